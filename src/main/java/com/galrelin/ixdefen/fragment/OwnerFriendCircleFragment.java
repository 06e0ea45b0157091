/*
 * Shows a paged list of friend-circle entries. onCreateView builds the views, then firstinit asks
 * OwnerFriendCircleListBean for page one, and the bean reports back through mHandler. Each result
 * code in mHandler adjusts the DynamicBox overlay, appends the delivered page to mListData and
 * calls display, which builds the adapter once and only refreshes it after that. Reaching the list
 * bottom requests the next page while fewer rows are loaded than the static count. mCurrentIndex
 * is advanced before each request and stepped back after a failed one, so the next request repeats
 * the failed page.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerFriendCircleListBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class OwnerFriendCircleFragment extends BaseFragment
{
	Context mContext;
	FragmentActivity mActivity;
	View rootView;
	DynamicBox box;
	private RelativeLayout mBack;
	// 请求数据类
	OwnerFriendCircleListBean bean;
	private HttpNetUtilsImpl httpClientImpl;
	// BITMAP NET ASYN
	private BitmapNetUtils options;
	// // 下拉刷新列表
	private FooterListView mListView;
	// ADAPTER
	CommonAdapter<OwnerFriendCircleListBean> adapter;
	// 展现预览-----展现list view--- >
	public static final int GETE_DATA_SUC = 0X01;
	public static final int GET_DATA_EXC = 0X02;
	public static final int GET_DATA_FAIL = 0X03;
	public static final int NO_DATA = 0X04;
	public static final int NO_MORE = 0X05;
	public static final int NO_MORE_THAN_TEN = 0X06;
	// # 加载数据页
	private int mCurrentIndex = 0;
	// ## 每页加载多少条
	private int pageCount = XConstants.page_size;

	// *** 标示符 是否是第一次初始化列表标示
	private Boolean isFirstInitFlag = true;
	// dialog
	DialogFlower dialog;

	// #### OWNER LIST DATA
	private List<OwnerFriendCircleListBean> mListData;
	/**
	 * Static, so every instance shares it. The bottom listener compares the loaded row count
	 * against it, so while it stays 0, reaching the bottom never loads another page.
	 */
	public static int count = 0;

	public OwnerFriendCircleFragment()
	{
	}

	/**
	 * A context and activity passed here take priority. onCreateView falls back to getActivity
	 * only when mActivity is null, as it is after the no-argument constructor.
	 */
	public OwnerFriendCircleFragment(Context mContext, FragmentActivity mActivity)
	{
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (mActivity == null)
		{
			mActivity = getActivity();
			mContext = mActivity;
		}
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(this.getActivity());
		rootView = inflater.inflate(R.layout.fragment_friend_circle_fragment, null);
		bean = new OwnerFriendCircleListBean();
		initView();
		firstinit();
		return rootView;
	}

	@SuppressLint("InflateParams")
	private void initView()
	{
		// Each view is set up only while its field is null, so a repeated call reuses the existing
		// views and listeners.
		if (mBack == null)
		{
			mBack = (RelativeLayout) rootView.findViewById(R.id.iLiack);
			mBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mActivity.finish();
				}
			});
		}

		if (mListView == null)
		{
			mListView = (FooterListView) rootView.findViewById(R.id.owner_freind_card_list);

		}

		if (box == null)
		{
			// The DynamicBox wraps mListView so that its loading, offline and custom layouts cover
			// the list. The view added under the noData key is the one the NO_DATA case shows.
			box = new DynamicBox(mActivity, mListView);
			View noDataView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			((ImageView) noDataView.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_wenjian);
			((TextView) noDataView.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_no_card_title));
			((TextView) noDataView.findViewById(R.id.iTxContent)).setVisibility(View.GONE);
			noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(noDataView, "noData");
			box.setClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping the box retries through loadingNetData, which is inherited from
					// BaseFragment because this class does not override it.
					loadingNetData();
				}
			});
		}

		if (dialog == null)
		{
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	/**
	 * Returns true only on the first call, because that call clears isFirstInitFlag and every
	 * later call returns false.
	 */
	private Boolean isFirstGetNetData()
	{
		Boolean flag = false;
		if (isFirstInitFlag)
		{
			isFirstInitFlag = false;
			flag = true;
		}
		return flag;
	}

	private Boolean iSNowNetWork()
	{
		return Utils.isNetworkAvailable(mActivity);
	}

	private void firstinit()
	{
		if (iSNowNetWork())
		{
			loadingData();
		}
		else
		{
			box.showInternetOffLayout();
		}
		
		// The handler's result cases append to this list, so it has to exist before any of them is
		// handled.
		if(mListData==null){
			mListData=new ArrayList<OwnerFriendCircleListBean>();
		}
		
	}

	// 加载下一页数据
	private void loadingData()
	{
		// Page numbers start at 1: the first call moves mCurrentIndex from 0 to 1 before the
		// request is sent.
		mCurrentIndex = mCurrentIndex + 1;
		box.showLoadingLayout();
		bean.getFriendCircleData(mContext, mCurrentIndex, pageCount, mHandler);
	}

	private void display()
	{

		if (adapter == null)
		{
			adapter = new CommonAdapter<OwnerFriendCircleListBean>(mContext, mListData, R.layout.item_listview_friend_circle) {
				@Override
				public void convert(ViewHolder helper, OwnerFriendCircleListBean item, int position)
				{
					// Each field is read from mListData by position rather than from item.
					options.display(helper.getView(R.id.img), mListData.get(position).getUrlImg());
					helper.setText(R.id.title, mListData.get(position).getName());
					helper.setText(R.id.company, mListData.get(position).getEmail());
					ImageView image = (ImageView) helper.getView(R.id.iImSave);
					image.setImageResource(mListData.get(position).getSex() ? R.drawable.wode_shangyou_nan : R.drawable.wode_shangyou_nv);
				}
			};
			mListView.setAdapter(adapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Loads another page only while fewer rows are loaded than count. For example,
					// with 20 rows and count 35 it requests the next page; with 40 rows it marks
					// the list as having no more and shows the footer.
					if (mListData.size() < count)
					{
						mListView.setHasMore(true);
						loadingData();
					}
					else
					{
						mListView.setHasMore(false);
						mListView.setShowFooterWhenNoMore(true);
						mListView.onBottomComplete();
					}

				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (mListData.get(position).getId() != null)
					{
						Intent intent = new Intent(mActivity, CommonActivity.class);
						intent.putExtra("go_to_common_activity", 151);
						// The id must be a decimal integer string, since Integer.parseInt throws
						// on anything else. It is sent with 151 under the go_to_common_activity
						// key.
						intent.putExtra("value", Integer.parseInt(mListData.get(position).getId()));
						startActivity(intent);
					}
				}
			});
		}
		else
		{
			adapter.setData(mListData);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// mListData is created by firstinit during onCreateView, so this relies on the view having
		// been created.
		mListData.clear();// 页面销毁时清除列表数据

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GETE_DATA_SUC:
				box.hideAll();
				mListData.addAll((List<OwnerFriendCircleListBean>) msg.obj);
				display();
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();
				break;
			case GET_DATA_EXC:
				box.hideAll();
				// Steps the page back so the next loadingData asks for the same page again. For
				// example, a failed request for page 2 leaves mCurrentIndex at 1.
				mCurrentIndex = mCurrentIndex - 1;
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();
				break;
			case GET_DATA_FAIL:
				box.hideAll();
				mCurrentIndex = mCurrentIndex - 1;
				// When offline with nothing loaded, the full offline layout is shown. When offline
				// with rows already shown, the rows stay, auto-loading is turned off and the
				// footer stays visible.
				if (!iSNowNetWork())
				{
					if (mListData == null || mListData.size() == 0)
					{
						box.showInternetOffLayout();
					}
					else
					{
						box.hideAll();
						mListView.setHasMore(true);
						mListView.setAutoLoadOnBottom(false);
						mListView.setShowFooterWhenNoMore(true);
					}
				}
				mListView.onBottomComplete();
				break;
			case NO_DATA:
				box.hideAll();
				mListView.onBottomComplete();
				box.hideAll();
				// hideAll runs before showCustomView so that only the noData view remains over the
				// list.
				box.showCustomView("noData");
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();
				break;
			case NO_MORE:
				box.hideAll();
				mListData.addAll((List<OwnerFriendCircleListBean>) msg.obj);
				display();
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();
				break;
			// This case ends paging by calling setHasMore(false) with the footer hidden, unlike
			// NO_MORE, which handles the page exactly like a success.
			case NO_MORE_THAN_TEN:
				box.hideAll();
				mListData.addAll((List<OwnerFriendCircleListBean>) msg.obj);
				display();
				mListView.setHasMore(false);
				mListView.setShowFooterWhenNoMore(false);
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();
				break;
			default:
				break;
			}
		};

	};
}
