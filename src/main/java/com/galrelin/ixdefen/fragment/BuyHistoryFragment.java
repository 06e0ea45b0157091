/*
 * Loads a company's buy history page by page into a one-column grid inside a pull-to-refresh view.
 * onCreateView resolves the company id, creates the list state, configures the grid and adapter,
 * requests the first page and then attaches the refresh listener. Requests go through
 * CompanyResultBean.getBuyHistory, which reports back through the handler. The handler appends
 * each page to list and passes the whole list to the adapter. The index field is shared by the
 * first load, pull-down, pull-up and the handler, which rolls it back on errors.
 */
package com.galrelin.ixdefen.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixdefen.pro.pullrefresh.PullToRefreshBase;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.BuyHistoryAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.util.ArrayList;
import java.util.List;

public class BuyHistoryFragment extends BaseFragment {
	private CompanyDetailBean mCompanyNetDatas;
	private String companyId;
	public BuyHistoryFragment(String companyId, CompanyDetailBean mCompanyDetailBean) {
		this.companyId = companyId;
		this.mCompanyNetDatas = mCompanyDetailBean;
	}

	public BuyHistoryFragment() {
	}
	private GridView gridMain;
	private PullToRefreshGridView pullToRefreshGridView;
 	private CompanyResultBean bean;
	private BuyHistoryAdapter adapter;
	/**
	 * Holds every row loaded so far; each page is appended to it and only a pull-down empties it.
	 */
	private ArrayList<HomeBusinessEntitiy> list;
	/**
	 * Last page number requested; 0 means nothing has been requested yet, so the first initData
	 * asks for page 1.
	 */
	private int index = 0;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View view = inflater.inflate(R.layout.fragment_buy_histroy, null);
		// init must run before initData, which uses bean, and initView before setClick, which
		// needs pullToRefreshGridView.
		init();
		initView(view);
		initData();
		setClick();
		return view;
	}
	private void init(){
		bean = new CompanyResultBean();
		list = new ArrayList<>();
	}
	private void initView(View view){
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.listview);
		gridMain = pullToRefreshGridView.getRefreshableView();
		// A single stretched column makes the grid behave like a plain list, and the zero-colour
		// selector removes the press highlight.
		gridMain.setNumColumns(1);
		gridMain.setVerticalScrollBarEnabled(false);
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridMain.setSelector(new ColorDrawable(0));
		gridMain.setCacheColorHint(getResources().getColor(R.color.transparent));
		// Pulling up by hand is off; more rows are requested by scrolling to the end instead.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		adapter = new BuyHistoryAdapter(getActivity());
		gridMain.setAdapter(adapter);
	}
	private void initData(){
		if(isNet()){
			// The page number goes up before the request; an exception or failure message (27, 28) lowers it again,
			// so the same page is asked for next time.
			index++;
			bean.getBuyHistory(getActivity(),index,companyId,handler);
		}else{
			XToast.showToast(getActivity(), "请连接您的网络");
		}
	}
	private void setClick(){
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				XLog.LogOut("down", "down");
				if (isNet()) {
					// Pull-down clears the rows, requests page 1 and turns "more data" back on; the next
					// pull-up then asks for page 2.
					list.clear();
					adapter.setData(list);
					index = 1;
					bean.getBuyHistory(getActivity(),index,companyId,handler);
					pullToRefreshGridView.setHasMoreData(true);
				} else {
					XToast.showToast(getActivity(), "请连接您的网络");
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (isNet()) {
					// initData checks the network again and advances index, so a pull-up after
					// page 2 has loaded requests page 3.
					initData();
				} else {
					XToast.showToast(getActivity(), "请连接您的网络");
				}
			}
		});
	}
	private boolean isNet() {
		return Utils.isNetworkAvailable(getActivity());
	}
	/**
	 * Codes: 26 page loaded, 27 exception text, 28 failure text, 29 no data, 30 last page. 27 and 28
	 * roll back index.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 26:
					XLog.LogOut("suc", "suc");
					// The message object must be the page's list of rows; it is added to the end
					// of what is already shown, not put in its place.
					List<HomeBusinessEntitiy> datas = (ArrayList<HomeBusinessEntitiy>) msg.obj;
					list.addAll(datas);
					XLog.LogOut("list:",list+"");
					displayData();
					break;
				case 27:
					XLog.LogOut("exc", "exc");
					index--;
					String exc_message = (String) msg.obj;
					XToast.showToast(getActivity(), exc_message);
					pullToRefreshGridView.onPullUpRefreshComplete();
					pullToRefreshGridView.onPullDownRefreshComplete();
					break;
				case 28:
					XLog.LogOut("fail", "fail");
					index--;
					String errormsg = (String) msg.obj;
					XToast.showToast(getActivity(), errormsg);
					pullToRefreshGridView.onPullUpRefreshComplete();
					pullToRefreshGridView.onPullDownRefreshComplete();
					break;
				case 30:
					XLog.LogOut("no-more", "no-more");
					list.addAll((ArrayList<HomeBusinessEntitiy>) msg.obj);
					displayData();
					// After the last page is appended, further loading stays off until a pull-down
					// turns it back on.
					pullToRefreshGridView.setHasMoreData(false);
					break;
				case 29:
					XLog.LogOut("no_data", "no_data");
					XToast.showToast(getActivity(), "暂无数据");
					// Code 29 does not roll back index, unlike the error codes.
					pullToRefreshGridView.onPullUpRefreshComplete();
					pullToRefreshGridView.onPullDownRefreshComplete();
					pullToRefreshGridView.setHasMoreData(false);
					break;
			}
		}

	};
	private void displayData() {
		// The adapter always receives the whole list. Both refresh indicators are stopped because
		// either gesture may have started this load.
		adapter.setData(list);
		pullToRefreshGridView.onPullUpRefreshComplete(); // 加载更多完成
		pullToRefreshGridView.onPullDownRefreshComplete(); // 刷新完成
	}
}
