/*
 * Shows a two-pane product category browser: the left list holds names read from a resource array
 * picked by an integer intent extra, and the right list holds sub-categories fetched from the
 * network for the selected name. onCreate has to inject views, then read the intent, then load the
 * names before the first request and the adapter setup, because both read mOneProductList. Each
 * request hides the right list behind a loading view until its callback returns. On success the
 * parsed list becomes the right adapter's data, and tapping a sub-category opens the product list
 * screen with that entry's id.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;
import com.galrelin.ixdefen.entity.ClassifyNameToJsonBean;
import com.galrelin.ixdefen.entity.ClassifynameDataBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@SuppressLint("InflateParams")
@ContentView(R.layout.activity_one_product_kinds)
public class ProductOneActivity extends BaseActivity{
	
	@ViewInject(R.id.iListOneProduct)
	private ListView mListViewOneProduct;
	@ViewInject(R.id.iListOneProductNext)
	private ListView mListViewOneProductNext;
	@ViewInject(R.id.iLiack)
	private LinearLayout mLtBack;
	@ViewInject(R.id.iRtLoading)
	private RelativeLayout mLoadingView;
	
	List<String> mOneProductList;
	List<String> mThreeProductList;
	CommonAdapter<String> mOneProuductKindsAdapter;
	CommonAdapter<ClassifNameListDataBean> mThreeProductKindsAdapter;
	@ViewInject(R.id.iRtTop)
	private RelativeLayout mRtTop;
	@ViewInject(R.id.iEtInput)
	private TextView mTitleName;
	private List<ClassifNameListDataBean> mThreeDataList;
	
	private int mWhichKinds;
	Handler handler;
	private Boolean isShowFlag = false;
	
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle saveInstance){
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		
		initView();
		getDataFromLastActivity();
		initData();
		//如果断网了
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(getApplicationContext() , "网络出问题了");
		}
		// The first name is requested at start-up, which matches the left adapter painting row 0
		// green; an empty name array would make get(0) throw here.
		getClassyFileNetData(mOneProductList.get(0));
		initAdapter();
	}

	private void initView() {
		mLoadingView.setVisibility(View.VISIBLE);
		
	}



	private void getDataFromLastActivity() {
		// A missing extra gives 0, so the first entry of productKindsName is used.
		mWhichKinds = getIntent().getIntExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME, 0);
		String titleName = getIntent().getStringExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE);
		if (null != titleName) {
			mTitleName.setText(titleName);
		}
		
	}

	@OnClick(R.id.iLiack)
	private void onBack(View v) {
		finish();
	}
	
	/**
	 * 从资源数组中加载所选大类下的分类名称
	 */
	@SuppressLint("Recycle") 
	private void initData() {
		TypedArray ar = getResources().obtainTypedArray(R.array.productKindsName);
		// Each entry of productKindsName refers to another string array, and mWhichKinds picks
		// which one, e.g. 2 selects the array referenced by the third entry; an index outside the
		// array yields id 0, which getStringArray rejects with Resources.NotFoundException.
		String[] value = getResources().getStringArray(ar.getResourceId(mWhichKinds, 0));
		ar.recycle();
		mOneProductList = new ArrayList<String>();
		
		for (int x = 0; x < value.length; x++) {
			mOneProductList.add(value[x]);
		}
	}


	
	/**
	 * 设置适配器
	 */
	private void initAdapter() {
		mOneProuductKindsAdapter = new CommonAdapter<String>(getApplicationContext(), mOneProductList, R.layout.item_list_products_detail) {
			@Override
			public void convert(ViewHolder helper, String item, int position) {
				helper.setText(R.id.txTitle, mOneProductList.get(position));
				// convert runs again whenever a row is rebuilt, so row 0 is painted green again on
				// redraw, whichever row was last clicked.
				if (0 == position) {
					((TextView)helper.getView(R.id.txTitle)).setTextColor(getResources().getColor(R.color.tx_green));
				} else {
					((TextView)helper.getView(R.id.txTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
				}
				
			}
		};
		mListViewOneProduct.setAdapter(mOneProuductKindsAdapter);
		mListViewOneProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!isShowFlag) {
					isShowFlag = true;
				}
				// Only rows that currently have child views are reset to the default colour; the
				// tapped view is then painted green after its sub-categories are requested.
				for (int i = 0; i < parent.getChildCount(); i++) {
					TextView txView = (TextView) parent.getChildAt(i).findViewById(R.id.txTitle);
					txView.setTextColor(getResources().getColor(R.color.default_ttile));
				}
				getClassyFileNetData(mOneProductList.get(position));
				((TextView)view.findViewById(R.id.txTitle)).setTextColor(getResources().getColor(R.color.tx_green));
				
			}
		});
		
		
	}
	
	/**
	 * Replaces the right-hand list with the result of a request. The adapter and its click
	 * listener are created on the first call only, and later calls pass the new list to that same
	 * adapter; convert reads the field mThreeDataList rather than its item argument, so it always
	 * shows the latest list.
	 */
	private void SetThreeClassifData (ClassifynameDataBean mThreeListData) {
		
		if (null != mThreeDataList)
		{
			// The old list is emptied before the field is pointed at the new one, so the list the
			// adapter last held no longer keeps stale rows.
			mThreeDataList.clear();
		}
		mThreeDataList = mThreeListData.getResult().getClassifylist();
		if (null == mThreeProductKindsAdapter) {
			
			mThreeProductKindsAdapter = new CommonAdapter<ClassifNameListDataBean>(getApplicationContext(), mThreeDataList, R.layout.item_list_three_brand) {
				@Override
				public void convert(ViewHolder helper, ClassifNameListDataBean item, int position) {
					
					helper.setText(R.id.iTxThreeTitle, mThreeDataList.get(position).getClassifyname());
					((TextView)helper.getView(R.id.iTxThreeTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
				}
			};
			mListViewOneProductNext.setAdapter(mThreeProductKindsAdapter);
			mListViewOneProductNext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					
					for (int i = 0; i < parent.getChildCount(); i++)
					{
						// Child indexes count from the first visible row, so the adapter position
						// is shifted: with first visible position 5 and a tap on position 7, child
						// 2 turns green and every other visible child is reset.
						if (i == position - parent.getFirstVisiblePosition())
						{
							((TextView)parent.getChildAt(i).findViewById(R.id.iTxThreeTitle)).setTextColor(getResources().getColor(R.color.tx_green));
						}else {
							((TextView)parent.getChildAt(i).findViewById(R.id.iTxThreeTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
						}
					}
					
					Intent i = new Intent(getApplicationContext(), ProductDisplayListActivity.class);
					// The next screen receives only the classifyid of the tapped sub-category.
					i.putExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA, mThreeDataList.get(position).getClassifyid());
					startActivity(i);
				}
			});
		}else {
			mThreeProductKindsAdapter.setData(mThreeDataList);
		}
		
	}
	
	private void getClassyFileNetData(String classiyName)
	{
		
		// The request body is a UTF-8 JSON object carrying just the classifyname; if the encoding
		// were rejected, the request would still be sent without a body.
		RequestParams params = new RequestParams("utf-8");
		ClassifyNameToJsonBean body = new ClassifyNameToJsonBean();
		body.setClassifyname(classiyName);
		String json = GsonUtils.toJson(body);
		
		/** 将json数据添加到请求的参数实体 */
		try {
			HttpEntity entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The right list stays hidden while the request runs, and both callbacks make it visible
		// again and hide the loading view. A failure therefore shows the previous sub-categories
		// unchanged.
		mListViewOneProductNext.setVisibility(View.INVISIBLE);
		mLoadingView.setVisibility(View.VISIBLE);
		BusinessClinet.getThreeClassifyContent(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				ClassifynameDataBean data = GsonUtils.fromJson(responseInfo.result.toString(), ClassifynameDataBean.class);
				SetThreeClassifData(data);
				mListViewOneProductNext.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mListViewOneProductNext.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}
		}, this, params);
		
	}
	
}
