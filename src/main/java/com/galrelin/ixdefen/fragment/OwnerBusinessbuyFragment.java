/*
 * Shows a list of product categories built from two string-array resources and a fixed table of 24
 * drawables, and opens a per-category screen when a row is tapped. onCreateView inflates the
 * layout and wires the search and QR-code buttons to their activities. It then fills mList once
 * and binds it through a CommonAdapter. The list and the adapter are kept in fields and built only
 * while null, so a view recreated on the same fragment instance reuses them. The tapped row's
 * position and category name travel to the next activity as intent extras.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.activity.BusinessProductOneActivity;
import com.galrelin.ixdefen.activity.CommonQrMipcaActivityCapture;
import com.galrelin.ixdefen.activity.HomeSearchActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.AllProductSort;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 商家采购的主功能显示Fragment
 */
public final class OwnerBusinessbuyFragment extends Fragment {

	// 显示所有产品大类分类列表
	private ListView mListAllProductSort;

	/**
	 * Category entries, created in initData and read by index from both the adapter and the
	 * row-click handler.
	 */
	List<AllProductSort> mList;

	View mBusinessView;
	CommonAdapter<AllProductSort> mAdapter;

	LinearLayout mSearch;
	LinearLayout mQrCode;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBusinessView = inflater.inflate(R.layout.fragment_business_buy, null);
		// The order matters: initIDView must run first so mListAllProductSort is set before
		// initAdapter calls setAdapter on it, and initData must run before initAdapter so the
		// adapter receives a filled list.
		initIDView();
		initData();
		initAdapter();
		return mBusinessView;
	}

	private void initIDView() {
		mListAllProductSort = (ListView) mBusinessView
				.findViewById(R.id.business);
		mSearch = (LinearLayout) mBusinessView.findViewById(R.id.iLtSearch);
		mQrCode = (LinearLayout) mBusinessView.findViewById(R.id.home_top_right);
		
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						HomeSearchActivity.class);
				startActivity(intent);
			}
		});
		
		mQrCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CommonQrMipcaActivityCapture.class);
				startActivity(intent);
				}
		});
	}

	private void initData() {
		if (mList == null) {
			mList = new ArrayList<AllProductSort>();
			// title, content and picImg are matched by index, and the loop runs to title.length.
			// content and picImg must therefore each hold at least as many entries as title, or an
			// ArrayIndexOutOfBoundsException is thrown; picImg holds 24.
			String[] title = getResources().getStringArray(R.array.productKinds);
			String[] content = getResources().getStringArray(R.array.productContent);
			int[] picImg=new int[]{
					R.drawable.home_jcsc_zhuangshifucai,R.drawable.home_jcsc_shicai,
					R.drawable.home_jcsc_muye,R.drawable.home_jcsc_boli,
					R.drawable.home_jcsc_taoci,R.drawable.home_jcsc_shimiancailiao,
					R.drawable.home_jcsc_diaodinggeduan,R.drawable.home_jcsc_diban,
					R.drawable.home_jcsc_louti,R.drawable.home_jcsc_menchuang,
					R.drawable.home_jcsc_wujin,R.drawable.home_jcsc_tuliao,
					R.drawable.home_jcsc_kaiguanchazuo,R.drawable.home_jcsc_zhaoming,
					R.drawable.home_jcsc_qiangzhiditan,R.drawable.home_jcsc_chuanglian,
					R.drawable.home_jcsc_chuguidianqi,R.drawable.home_jcsc_weiyujieju,
					R.drawable.home_jcsc_dianliao,R.drawable.home_jcsc_guancai,
					R.drawable.home_jcsc_fangshui,R.drawable.home_jcsc_baowenxisheng,
					R.drawable.home_jcsc_jienenghuanbao,R.drawable.home_jcsc_xinxingcailiao
			};
			// Each index builds one row, e.g. title[3], content[3] and picImg[3] together form the
			// fourth entry.
			for (int i = 0; i < title.length; i++) {
				AllProductSort allProductSort = new AllProductSort();
				allProductSort.setmProductName(title[i]);
				allProductSort.setmProductContent(content[i]);
				allProductSort.setmImgPic(picImg[i]);
				mList.add(allProductSort);
			}

		}
	}

	// 主界面中显示所有产品列表
	private void initAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<AllProductSort>(getActivity(), mList,
					R.layout.item_list_sort) {
				@Override
				public void convert(ViewHolder helper, AllProductSort item,
						int position) {
					// Row data is read from mList by position rather than from the item argument.
					helper.setImageResource(R.id.imgPic, mList.get(position)
							.getmImgPic(), getActivity());
					helper.setText(R.id.txTitle, mList.get(position)
							.getmProductName());
					helper.setText(R.id.txContent, mList.get(position)
							.getmProductContent());
				}
			};
		}
		// Set on every onCreateView, because the ListView is new each time the layout is inflated
		// even when mAdapter is reused.
		mListAllProductSort.setAdapter(mAdapter);
		mListAllProductSort
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						gotoOneProductKindsActivity(position);
					}
				});
	}

	/**
	 * The ListView has no header, so position is also the index into mList. The index goes under
	 * ALL_KINDS_TO_ONE_KINDS_NAME and the category name under ALL_KINDS_TO_ONE_KINDS_TITLE.
	 */
	protected void gotoOneProductKindsActivity(int position) {
		Intent mIntent = new Intent(getActivity(), BusinessProductOneActivity.class);
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME, position);
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE, mList.get(position).getmProductName());
		startActivity(mIntent);
	}
	
}
