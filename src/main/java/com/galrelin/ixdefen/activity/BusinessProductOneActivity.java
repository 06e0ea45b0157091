/*
 * Shows a two-pane product category picker. The left list holds second-level category names, read
 * from a resource array chosen by the index passed in the Intent. The right list holds third-level
 * categories fetched from the server for the selected name. onCreate must inject views, read
 * extras and build mOneProductList before it requests the first name and wires the adapters. Each
 * request hides the right list behind a loading view, and mHandler's reply restores it through
 * updateView or updateFailView. Third-level rows are reordered and deduplicated before display,
 * and tapping one opens the product list screen with its category id.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.BusinessProductOneAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;
import com.galrelin.ixdefen.entity.ClassifynameDataBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品种类
 */
@ContentView(R.layout.activity_one_product_kinds)
public class BusinessProductOneActivity extends BaseActivity {
    @ViewInject(R.id.iLiack)
    private LinearLayout mLtBack;
    @ViewInject(R.id.iEtInput)
    private TextView mTitleName;
    @ViewInject(R.id.iListOneProduct)
    private ListView mListViewOneProduct;
    @ViewInject(R.id.iListOneProductNext)
    private ListView mListViewOneProductNext;
    @ViewInject(R.id.iRtLoading)
    private RelativeLayout mLoadingView;
    /**
     * Left-pane adapter over mOneProductList; each row's color comes from mSelectedPosition.
     */
    CommonAdapter<String> mOneProuductKindsAdapter;
    List<String> mOneProductList;
    List<String> mThreeProductList;
    private int mWhichKinds;//那个种类
    /**
     * Right-pane adapter, created in initAdapter after the first request is sent, which is why
     * SetThreeClassifData checks it for null before use.
     */
    BusinessProductOneAdapter mThreeProductKindsAdapter;
     private String titleName;
    private List<ClassifNameListDataBean> mThreeDataList;//三级分类的数据
    private Boolean isShowFlag = false;
    /**
     * Read by convert so that rows rebound after scrolling keep the right highlight.
     */
    private int mSelectedPosition = 0;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Injection must run first, because initView and every later step use the @ViewInject
        // fields.
        ViewNetUtils.inject(this);
        initView();
        getDataFromLastActivity();
        initTitle();
        initData();
        if (!Utils.isNetworkAvailable(this)) XToast.showToast(getApplicationContext(), "请连接您的网络");
        // mOneProductList must be non-empty here since get(0) is read; the request is sent even
        // when the network check above fails.
        getClassyFileNetData(mOneProductList.get(0));//默认显示第一个
        initAdapter();
        
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // 展示加载中图片
        mLoadingView.setVisibility(View.VISIBLE);
                
    }

    /**
     * 从上一个Activity 获取数据     传递过来的一级分类序号和标题
     */
    private void getDataFromLastActivity() {
        // Defaults to 0 when the extra is missing, which selects the first group in
        // productKindsName.
        mWhichKinds=getIntent().getIntExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME, 0);
        titleName = getIntent().getStringExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE);
    }

    private void initTitle() {
        // Op type 5 from the title bar closes the screen; any other type is ignored.
        TitlebarHelper.defaultTitleBarInit(this, titleName, true, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 通过一级分类序号 确定二级分类
     */
    @SuppressLint("Recycle")
    private void initData() {
        // productKindsName holds references to string arrays, and getResourceId(mWhichKinds, 0)
        // picks one of them; for example, index 2 yields the third referenced array.
        TypedArray typedArray=getResources().obtainTypedArray(R.array.productKindsName);
       String[] value= getResources().getStringArray(typedArray.getResourceId(mWhichKinds, 0));
       // Recycled right after the id is read, since the TypedArray is not used again.
       typedArray.recycle();
       
        mOneProductList=new ArrayList<String>();
        for (int i = 0; i < value.length; i++) {
            mOneProductList.add(value[i]);
        }
    }

    private void initAdapter() {
        mOneProuductKindsAdapter=new CommonAdapter<String>(getApplicationContext(), mOneProductList,
                R.layout.item_list_products_detail) {

            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.txTitle, mOneProductList.get(position));
                // Only the selected row is green; the first row starts selected, matching the request made for it in onCreate.
                if (position == mSelectedPosition) {
                    ((TextView) helper.getView(R.id.txTitle)).setTextColor(getResources().getColor(R.color.tx_green));
                } else {
                    ((TextView) helper.getView(R.id.txTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
                }
            }
        };
        mListViewOneProduct.setAdapter(mOneProuductKindsAdapter);
        mListViewOneProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
               if (!isShowFlag) isShowFlag=true;
               mSelectedPosition = position;
                 // Resets every visible row to the default color and then greens the tapped one,
                 // because convert only runs when rows are rebound.
                 for (int i = 0; i < parent.getChildCount(); i++) {
                       ((TextView) parent.getChildAt(i).findViewById(R.id.txTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
                  }
                  ((TextView) v.findViewById(R.id.txTitle)).setTextColor(getResources().getColor(R.color.tx_green));
                 
                   // Without a network the highlight still moves but no request is sent, so the
                   // right pane keeps its previous rows.
                   if (!Utils.isNetworkAvailable(getApplicationContext())) {
                	   XToast.showToast(getApplicationContext(), "请连接您的网络");
                   }else {
                	   //根据类别名称拿到服务器数据
                	   getClassyFileNetData(mOneProductList.get(position));
				}
            }
        });
         
        if (mThreeProductKindsAdapter == null) {
			mThreeProductKindsAdapter=new BusinessProductOneAdapter(this);
		}
        mListViewOneProductNext.setAdapter(mThreeProductKindsAdapter);
        mListViewOneProductNext.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
				// Marks the tapped row in the adapter before the next screen opens.
				mThreeProductKindsAdapter.setPosition(position);
				mThreeProductKindsAdapter.notifyDataSetChanged();
         		// 选择Item 跳转页面
                Intent intent = new Intent(getApplicationContext(), BusinessProductDisplayListActivity.class);
      			// Indexes mThreeDataList by row position; this lines up with the adapter because
      			// changeList reorders that same list in place and returns it.
      			intent.putExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA,mThreeDataList.get(position).getClassifyid());
                startActivity(intent);
        		
			}
		}); 
    }

    /**
     * 刷新产品三级分类展示
     */
 	private void SetThreeClassifData(ClassifynameDataBean mThreeListData) {

		if (mThreeDataList != null) {
			mThreeDataList.clear();
		} else mThreeDataList = new ArrayList<ClassifNameListDataBean>();
		
		// When the bean or its result is null, the adapter is emptied to match the cleared list.
		if (mThreeListData != null&& mThreeListData.getResult()!= null) {
		
			// Replaces the cleared list with the server's list object, so the next call clears
			// this one.
			mThreeDataList = mThreeListData.getResult().getClassifylist();
			if (mThreeDataList != null && !mThreeDataList.equals("null")
					&& mThreeDataList.size() > 0) {
				//将“其他”移到末尾并去重
				List<ClassifNameListDataBean> list = changeList(mThreeDataList);
			
				if (null != mThreeProductKindsAdapter) {
					mThreeProductKindsAdapter.setData(list);
				}
				
			} else {
				// 没有数据
				if (null != mThreeProductKindsAdapter) {
					mThreeProductKindsAdapter.setData(new ArrayList<ClassifNameListDataBean>());
				}
			}
		} else if (null != mThreeProductKindsAdapter) {
			// Covers a null bean or a null result, for example a reply that carried no data.
			mThreeProductKindsAdapter.setData(new ArrayList<ClassifNameListDataBean>());
		}
	}
	
	/**网络请求
	 * @param typeName   产品种类名字
	 */
	private void getClassyFileNetData(String typeName) {
		// INVISIBLE keeps the list's space in the layout while the loading view shows; updateView
		// or updateFailView reverses both.
		mListViewOneProductNext.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);		
		ClassifNameListDataBean cnListDataBean = new ClassifNameListDataBean();
		// The reply arrives through mHandler as message 26 on success or 28 on failure.
		cnListDataBean.getClassifNameList(this, typeName, mHandler);
	}
	
	// 三级分类 ---将“其他”移到末尾，再去除重复项
	private List<ClassifNameListDataBean> changeList(List<ClassifNameListDataBean> list) {
		 
		int size = list.size();
		
		// Appending at index size before removing index i moves the first 其他 to the end: [A, 其他,
		// B] becomes [A, 其他, B, 其他], then [A, B, 其他]. Only the first match moves, because the loop
		// breaks there.
		for (int i = 0; i < size; i++) {
			if (list.get(i).getClassifyname().equals("其他")) {
				ClassifNameListDataBean c = list.get(i);
				list.add(size, c);
				list.remove(i);
				break;
			}
		}
		return cleanRepeat(list);
	}

	/**
	 * 去除重复项
	 */
	public  List<ClassifNameListDataBean> cleanRepeat(List<ClassifNameListDataBean> list) {
		// Keeps the first item with each name and drops later ones, changing the list in place;
		// j-- rechecks the item shifted into the removed slot, so [A, B, A, A] becomes [A, B].
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).getClassifyname() .equals(list.get(j).getClassifyname())) {
					list.remove(j);
					j--;
				}
			}
		}
		return list;
	}
	
	private void updateView(ClassifynameDataBean bean) {
    	SetThreeClassifData(bean);
    	mListViewOneProductNext.setVisibility(View.VISIBLE);
    	// 隐藏加载中
        mLoadingView.setVisibility(View.GONE);
    }
    
    /**
     * On failure the right pane keeps what it showed before; only the loading state is undone.
     */
    private void updateFailView() {
    	mListViewOneProductNext.setVisibility(View.VISIBLE);
    	// 隐藏加载中
        mLoadingView.setVisibility(View.GONE);
    	}
    
     
  /**
   * Created while the activity is built, so it handles messages on that thread's looper and can
   * touch views directly; codes other than 26 and 28 are ignored.
   */
  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case 26:
                	// obj carries the parsed ClassifynameDataBean, which may be null and is
                	// handled by SetThreeClassifData.
                	updateView((ClassifynameDataBean) msg.obj);
                break;
                
            case 28:
            	updateFailView();
                break;
            }
        }
    };
    

    /**
     * The back area in the layout closes the screen as well.
     */
    @OnClick(R.id.iLiack)
   private void onBack(View v){
	   finish();
   }

}
