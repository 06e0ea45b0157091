/*
 * Lists all product categories with an icon, name and description, and opens the chosen category's
 * product screen. The layout comes from the ContentView annotation, and ViewNetUtils.inject fills
 * the annotated view fields. initData then builds the rows from two string arrays and a drawable
 * table matched by index, and initAdapter binds them to the list. The clicked position is passed
 * on as the category index together with the category's name.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.AllProductSort;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_all_product_sort)
public class HomeAllProductSortActivity extends BaseActivity {

	@ViewInject(R.id.iListAllProductSort)
	private ListView mListAllProductSort;

	@ViewInject(R.id.iLiack)
	private RelativeLayout mLtBack;

	CommonAdapter<AllProductSort> mAdapter;
	List<AllProductSort> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initAdapter, which uses the injected list view.
		ViewNetUtils.inject(this);
		
		initTitle();
		
		initData();
		
		initAdapter();
		
	}
	
	private void initTitle(){
		TitlebarHelper.defaultTitleBarInit(this, "全部分类", true, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch(optype){
				// Title action 5 closes the screen; other actions are ignored.
				case 5:
					finish();
					break;
				}
			}
		});
	}

	private void initData() {
		// The rows are built once per instance. The row count follows the title array, so the
		// content array and the drawable table must hold at least as many entries, in the same
		// order.
		if (mList == null) {
			mList = new ArrayList<AllProductSort>();
			String[] title = HomeAllProductSortActivity.this.getResources().getStringArray(R.array.productKinds);
			String[] content = HomeAllProductSortActivity.this.getResources().getStringArray(R.array.productContent);
			int[] picImg = { R.drawable.home_jcsc_zhuangshifucai_g,R.drawable.home_jcsc_shicai_g ,
					R.drawable.home_jcsc_muye_g,R.drawable.home_jcsc_boli_g,R.drawable.home_jcsc_taoci_g,R.drawable.home_jcsc_shimiancailiao_g,
					R.drawable.home_jcsc_diaodinggeduan_g,R.drawable.home_jcsc_diban_g,R.drawable.home_jcsc_louti_g,R.drawable.home_jcsc_menchuang_g,
					R.drawable.home_jcsc_wujin_g,R.drawable.home_jcsc_tuliao_g,R.drawable.home_jcsc_kaiguanchazuo_g,R.drawable.home_jcsc_zhaoming_g,
					R.drawable.home_jcsc_qiangzhiditan_g,R.drawable.home_jcsc_chuanglian_g,R.drawable.home_jcsc_chuguidianqi_g,R.drawable.home_jcsc_weiyujieju_g,
					R.drawable.home_jcsc_dianliao_g,R.drawable.home_jcsc_guancai_g,R.drawable.home_jcsc_fangshui_g,R.drawable.home_jcsc_baowenxisheng_g,
					R.drawable.home_jcsc_jienenghuanbao_g,R.drawable.home_jcsc_xinxingcailiao_g };
			for (int i = 0; i < title.length; i++) {
				AllProductSort allProductSort = new AllProductSort();
				allProductSort.setmProductName(title[i]);
				allProductSort.setmProductContent(content[i]);
				allProductSort.setmImgPic(picImg[i]);
				mList.add(allProductSort);
			}
		}
	}

	private void initAdapter() {
		// The adapter and the click listener are created only once. convert reads each row from
		// mList by position, and mList is the same list the adapter holds.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<AllProductSort>(
					HomeAllProductSortActivity.this, mList,
					R.layout.item_list_sort) {

				@Override
				public void convert(ViewHolder helper, AllProductSort item, int position) {
					helper.setImageResource(R.id.imgPic,
							mList.get(position).getmImgPic(),getApplicationContext());
					helper.setText(R.id.txTitle, mList.get(position)
							.getmProductName());
					helper.setText(R.id.txContent, mList.get(position)
							.getmProductContent());
				}
			};
			mListAllProductSort.setAdapter(mAdapter);

			mListAllProductSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gotoOneProductKindsActivity(position);
				}
			});
		}
	}
	
	/**
	 * 跳转到所选分类
	 */
	protected void gotoOneProductKindsActivity(int position) {

		Intent mIntent = new Intent(
				HomeAllProductSortActivity.this,
				BusinessProductOneActivity.class);
		// The position doubles as the category index in the productKinds order; for example,
		// tapping the third row sends 2, with that row's name as the title.
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME, position);
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE,
				mList.get(position).getmProductName());
		startActivity(mIntent);
	}
}
