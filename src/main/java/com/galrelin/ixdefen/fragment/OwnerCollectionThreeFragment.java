/*
 * Shows the user's collected companies as a paged list where each row can be swiped to delete it.
 * onCreateView builds the DynamicBox overlay and progress dialog, then firstinit asks
 * OwnerCollectionCompanyBean for the first page. Each reply comes back to mHandler, which appends
 * rows, shows an empty or offline overlay, or marks the last page. index holds the last requested
 * page and mListData the rows shown; the load, retry, delete and resume paths all share both.
 * Tapping a row opens a shop screen and sets a flag, so onResume clears everything and reloads
 * from the first page.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyShopActivity;
import com.galrelin.ixdefen.activity.CompanyShopDecorationActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerCollectionCompanyBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class OwnerCollectionThreeFragment extends BaseFragment{
	DialogFlower dialog;
	DynamicBox box;
	@ViewInject(R.id.iLwOne)
	private SwipeMenuListView mListView;
	OwnerCollectionCompanyBean bean;
	/**
	 * Page number of the last request. 0 means none has been made yet, so the first online
	 * loadingNetData call asks for page 1.
	 */
	private int index=0;
	private Boolean isFirstInitFlag = true;
	/**
	 * Set when a row opens a shop screen. onResume reads it, clears it and reloads the list.
	 */
	private Boolean isGoToDetailView=false;
	View view;
	public static int count = 0;
	/**
	 * mHandler switches on these codes to decide how to show each reply from the bean.
	 */
	public static final int GET_COMPANY_COLLECT_SUC = 1;
	public static final int GET_COMPANY_COLLECT_EXC = 2;
	public static final int GET_COMPANY_COLLECT_FAIL = 3;
	public static final int NO_DATA = 4;
	public static final int NO_MORE = 5;
	public static final int NO_MORE_THEN_TEN = 6;
	public static final int CANCEL_COMPANY_DATA_FAIL=7;
	public static final int CANCEL_COMPANY_DATA_SUC=8;
	private List<OwnerCollectionCompanyBean> mListData;
	CommonAdapter<OwnerCollectionCompanyBean> mAdapter;
	Context mContext;
	FragmentActivity mActivity;
	/**
	 * Row position of the pending uncollect request, read back when CANCEL_COMPANY_DATA_SUC
	 * arrives.
	 */
	private int del_index;

	public OwnerCollectionThreeFragment() {
	}

	public OwnerCollectionThreeFragment(Context mContext, FragmentActivity mActivity) {
		this.mContext = mContext;
		this.mActivity = mActivity;
	}
	

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With the no-argument constructor, which the system uses when it recreates the fragment,
		// both references come from the host activity.
		if (mActivity==null) {
			mActivity=getActivity();
			mContext=mActivity;
		}
		view = inflater.inflate(R.layout.fragment_owner_collection_one, null);
		ViewNetUtils.inject(this, view);
		bean = new OwnerCollectionCompanyBean();
		// The list is kept across view recreation, so rows already loaded are not lost.
		if (mListData==null) {
			mListData = new ArrayList<OwnerCollectionCompanyBean>();
		}
		initView();
		firstinit();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// These null guards make the overlay and the dialog get built only once per fragment
		// instance.
		if (box==null) {
			box = new DynamicBox(mActivity, mListView);
			View view=mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			((ImageView)view.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_shoucang);
			((TextView)view.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_save_no_data));
			((TextView)view.findViewById(R.id.iTxContent)).setVisibility(View.GONE);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(view, "noData");
			// A tap on the overlay restarts paging from scratch, emptying the shown rows before
			// the reload.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					is_retry=true;
					mListData.clear();
					if (mAdapter!=null) {
						mAdapter.setData(mListData);
					}
					loadingNetData();
				}
			});
		}
		if (dialog==null) {
			dialog=new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}
	
	private void firstinit(){
		// When offline on first show, no request is sent and the offline overlay appears instead.
		if (iSNowNetWork()) {
			loadingNetData();
			isAddMore=false;
		}else {
			box.showInternetOffLayout();
		}
	}
	
	private Boolean isFirstGetNetData(){
		if (isFirstInitFlag) {
			isFirstInitFlag=false;
			return true;
		}else {
			return false;
		}
	}
	private Boolean iSNowNetWork(){
		if (Utils.isNetworkAvailable(getActivity())) {
			return true;
		}else {
			return false;
		}
	}
	private boolean is_retry=false;
	@Override
	public void loadingNetData() {
		super.loadingNetData();
		BasesetIsAddMore(false);
		BasesetVisibleView();
		// Loading stops here once a last-page reply (NO_MORE or NO_MORE_THEN_TEN) has set the end
		// flag.
		if (getIsLoadingEnd()) {
			return;
		}
		box.showLoadingLayout();
		// Offline, index is not advanced, so the same page is requested again; after a retry tap
		// it is forced back to 0 and the flag is cleared. Online, index is incremented first, e.g.
		// 0 after a retry becomes a request for page 1.
		if (!Utils.isNetworkAvailable(getActivity())) {
			
			if (is_retry) {
				index = 0;
				is_retry=false;
			}
		}else {
			index++;
		}
		bean.getCompanyCollectData(mContext, index, mHandler);
	}
	Handler mHandler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_COMPANY_COLLECT_SUC:
				box.hideAll();
				// Each page is appended to the existing rows, so earlier pages stay above it.
				mListData.addAll((List<OwnerCollectionCompanyBean>) msg.obj);
				displayAdapter();
				break;
			case GET_COMPANY_COLLECT_FAIL:
				//网络连接请求失败
				box.hideAll();
				BasesetIsAddMore(true);
				String error_msg=(String) msg.obj;
				// The offline overlay is shown only when the failure text is the network prompt or
				// mentions an unknown host; any other failure just hides the overlays.
				if (error_msg.equals("请连接您的网络")) {
					box.showInternetOffLayout();
				}else if (error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				}
				break;
			case GET_COMPANY_COLLECT_EXC:
				box.hideAll();
				break;
			case NO_DATA:
				box.hideAll();
				box.showCustomView("noData");
				break;
			// Final page: its rows are appended, loading is marked finished and the footer is
			// removed.
			case NO_MORE:
				box.hideAll();
				mListData.addAll((List<OwnerCollectionCompanyBean>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				reMoveFooter(mListView,mActivity);
				break;
			// Also a final page, but the footer is kept and BasesetVisibleView is called instead.
			case NO_MORE_THEN_TEN:
				box.hideAll();
				mListData.addAll((List<OwnerCollectionCompanyBean>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				BasesetVisibleView();
				break;
			case CANCEL_COMPANY_DATA_FAIL:
				dialog.dismiss();
				break;
			case CANCEL_COMPANY_DATA_SUC:
				dialog.dismiss();
				XToast.showToast(getActivity(), "取消收藏成功");
				// The row is removed by the position saved in deleteCompanySave. If that empties
				// the list, the noData view is shown.
				mListData.remove(del_index);
				mAdapter.setData(mListData);
				if (mListData.size()==0) {
					box.hideAll();
					box.showCustomView("noData");
				}
				break;
			default:
				break;
			}
		};
	};

	public void deleteCompanySave(String companyId, int position) {
		// The position is saved before any request, so the success reply knows which row to drop.
		del_index=position;
		String userId=SesSharedReferences.getUserId(mContext);
		// With no stored user id, the login screen opens instead of the delete request being sent.
		if (TextUtils.isEmpty(userId)) {
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent intent=new Intent(getActivity(), InitLoginActivity.class);
			startActivity(intent);
		}else {
			dialog.show();
			bean.delCompanyCollect(mContext, userId,companyId, mHandler);
		}
	}

	SwipeMenuCreator creater=new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            // set item background
            deleteItem.setBackground(R.color.red);
            // set item icon
            deleteItem.setIcon(R.drawable.ic_card_deletor);
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            // 80 dp is converted to pixels for the current display.
            deleteItem.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80));
            // add to menu
            menu.addMenuItem(deleteItem);
		}
	};
	private void displayAdapter() {
		if (mAdapter==null) {
			// convert reads each row from mListData by position and skips any field that is null.
			mAdapter=new CommonAdapter<OwnerCollectionCompanyBean>(getActivity(), mListData,R.layout.item_listview_fragment_owner_collection) {
				@Override
				public void convert(
						ViewHolder helper,
						OwnerCollectionCompanyBean item, int position) {
					if (mListData.get(position).getmTitle()!=null) {
						helper.setText(R.id.iTxTitle, mListData.get(position).getmTitle());
					}
					if (mListData.get(position).getmContent()!=null) {
						helper.setText(R.id.iTxContent, mListData.get(position).getmContent());
					}
					if (mListData.get(position).getmAuthCompany()!=null) {
						if (mListData.get(position).getmAuthCompany()) {
							((ImageView)helper.getView(R.id.iImAuthCompany)).setImageResource(R.drawable.wode_shoucang_qiyerenzheng);
						}else {
							((ImageView)helper.getView(R.id.iImAuthCompany)).setImageResource(R.drawable.wode_shoucang_qiyerenzheng_can);
						}
					}
				}
			};
			mListView.setMenuCreator(creater);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(int position, SwipeMenu arg1, int id) {
	                switch (id) {
	                // Id 0 is the only item on the menu, the delete item built in creater.
	                case 0:
	                    // delete
						deleteCompanySave(mListData.get(position).getCompanyId()+"",position);
	                    break;
	                }
	                return false;
	            }
	        });
			// The footer is added before setAdapter, because ListView on older platform versions
			// accepts footers only before an adapter is set.
			mListView.addFooterView(initFooter(getActivity()));
			mListView.setAdapter(mAdapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (!Utils.isNetworkAvailable(getActivity())) {
						XToast.showToast(getActivity(), "请连接您的网络");
					}else {
						// The size check excludes the footer row, whose position equals the list
						// size.
						if (arg2<mListData.size()&&mListData.get(arg2).getCompanyId()!=null) {
							Intent intent;
							// A shop decoration setting of 0 opens the plain shop screen; any
							// other value opens the decorated one.
							if (SesSharedReferences.getShopDecoration(getActivity())==0) {
								intent=new Intent(getActivity(), CompanyShopActivity.class);
							}else {
								intent=new Intent(getActivity(), CompanyShopDecorationActivity.class);
							}
							intent.putExtra("companyId", mListData.get(arg2).getCompanyId());
							if (!TextUtils.isEmpty(""+mListData.get(arg2).getmAuthCompany())) {
								intent.putExtra("isauth", mListData.get(arg2).getmAuthCompany());
							}
							if (!TextUtils.isEmpty(mListData.get(arg2).getmTitle())) {
								intent.putExtra("companyName", mListData.get(arg2).getmTitle());
							}
							intent.putExtra("logo", "");
							// Setting this flag makes onResume reload the list when the user comes
							// back.
							isGoToDetailView=true;
							startActivity(intent);
						}
					}
				}
			});
		}else {
			// On later pages the adapter already exists, so the grown list is just rebound.
			mAdapter.setData(mListData);
		}
		// The loading flag is cleared after every display, whether the adapter was created or
		// rebound.
		BasesetIsLoading(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mAdapter is non-null here, because the flag is set only from the adapter's item click
		// listener. The page index, bean and end flag are reset so that loadingNetData requests
		// page 1 again.
		if (mListData!=null&&isGoToDetailView) {
			isGoToDetailView=false;
			mListData.clear();
			mAdapter.setData(mListData);
			index=0;
			bean=new OwnerCollectionCompanyBean();
			isLoadingEnd=false;
			loadingNetData();
		}
	}
}
