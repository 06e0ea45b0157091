/*
 * Builds a fixed list of product categories and shows it in a ListView; tapping a row opens
 * ProductOneActivity for that category. The names and descriptions come from two string-array
 * resources and the icons from a drawable array, paired by index. onCreate runs initData before
 * initAdapter because the adapter and the click handler both read mList. The tapped position and
 * the category name are passed to the next screen as intent extras.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.AllProductSort;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_all_product_sort)
public class AllProductSortActivity extends BaseActivity {
	@ViewInject(R.id.iLiack)
	private RelativeLayout mLtBack;
	@ViewInject(R.id.iListAllProductSort)
	private ListView mListAllProductSort;
	/**
	 * Shared by the adapter, convert and the click handler; index i here is list row i.
	 */
	List<AllProductSort> mList;
	CommonAdapter<AllProductSort> mAdapter;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must run before initAdapter, since mListAllProductSort is only assigned through its
		// @ViewInject annotation.
		ViewNetUtils.inject(this);
		initData();
		initAdapter();
	}

	private void initData() {
		// The null check keeps repeated calls from adding a second copy of every category.
		if(mList==null){
			mList=new ArrayList<AllProductSort>();
			String[] title=this.getResources().getStringArray(R.array.productKinds);
			String[] content=this.getResources().getStringArray(R.array.productContent);
			// Entry i of this 24-entry array pairs with entry i of productKinds and
			// productContent, so the resource order must match this order.
			int[] picImg={R.drawable.home_jcsc_zhuangshifucai,
					R.drawable.home_jcsc_shicai,R.drawable.home_jcsc_muye,R.drawable.home_jcsc_boli,
					R.drawable.home_jcsc_taoci,R.drawable.home_jcsc_shimiancailiao,
					R.drawable.home_jcsc_diaodinggeduan,R.drawable.home_jcsc_diban,
					R.drawable.home_jcsc_louti,R.drawable.home_jcsc_menchuang,R.drawable.home_jcsc_wujin,
					R.drawable.home_jcsc_tuliao,R.drawable.home_jcsc_kaiguanchazuo,R.drawable.home_jcsc_zhaoming,R.drawable.home_jcsc_qiangzhiditan,
					R.drawable.home_jcsc_chuanglian,R.drawable.home_jcsc_chuguidianqi,R.drawable.home_jcsc_weiyujieju,
					R.drawable.home_jcsc_dianliao,R.drawable.home_jcsc_guancai,
					R.drawable.home_jcsc_fangshui,R.drawable.home_jcsc_baowenxisheng,
					R.drawable.home_jcsc_jienenghuanbao,R.drawable.home_jcsc_xinxingcailiao
					};
			// The loop length comes from title, so productContent and picImg need at least as many
			// entries or an ArrayIndexOutOfBoundsException ends onCreate.
			for(int i=0;i<title.length;i++){
				AllProductSort allProductSort=new AllProductSort();
				allProductSort.setmProductName(title[i]);
				allProductSort.setmProductContent(content[i]);
				allProductSort.setmImgPic(picImg[i]);
				mList.add(allProductSort);
			}
		}
	}

	@OnClick(R.id.iLiack)
	private void onBack(View v) {
		finish();
	}
	private void initAdapter(){
		if(mAdapter==null){
			
			mAdapter=new CommonAdapter<AllProductSort>(AllProductSortActivity.this, mList, R.layout.item_list_sort) {
				
				@Override
				public void convert(ViewHolder helper, AllProductSort item, int position) {
					// Values are read from mList by position rather than from item, so mList must
					// stay the same list the adapter was given.
					helper.setImageResource(R.id.imgPic, mList.get(position).getmImgPic(),getApplicationContext());
					helper.setText(R.id.txTitle, mList.get(position).getmProductName());
					helper.setText(R.id.txContent, mList.get(position).getmProductContent());
				}
			};
		// Inside the null check, so the adapter and the listener are attached only once.
		mListAllProductSort.setAdapter(mAdapter);
		mListAllProductSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoOneProductKindsActivity(position);

			}

		});
		}
	}
	protected void gotoOneProductKindsActivity(int position) {
		// Tapping the third row sends position 2 under ALL_KINDS_TO_ONE_KINDS_NAME and the name
		// from mList.get(2) as the title.
		Intent mIntent=new Intent(this,ProductOneActivity.class);
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME, position);
		mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE, mList.get(position).getmProductName());
		startActivity(mIntent);
	}
	
}
