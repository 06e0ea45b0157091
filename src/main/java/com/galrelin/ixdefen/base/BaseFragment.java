/*
 * Adds a shared "load more" footer and a no-data overlay to list screens, and drives paging from
 * three flags. initFooter inflates the footer once and caches it. Scrolling to the last row or
 * tapping the footer calls loadingNetData, which does nothing here, so a subclass override
 * supplies the actual load. isLoading blocks repeat loads until BasesetIsLoading clears it.
 * isLoadingEnd and isAddMore choose which footer widgets setViewExist shows, and the no-data
 * overlay is added to and removed from a FrameLayout separately.
 */
package com.galrelin.ixdefen.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

public class BaseFragment extends Fragment implements View.OnTouchListener{

	/**
	 * Boxed Booleans are unboxed by the scroll check, so setting any of these to null makes that
	 * check throw.
	 */
	public Boolean isLoading = false;//是否正在加载
	public Boolean isLoadingEnd = false;//是否加载结束
	public Boolean isAddMore = false;//是否可以添加更多
	/**
	 * Inflated once per fragment and reused by every add, remove and refresh call.
	 */
	private View footerView;
	public PopupWindow BasePopoWindow;

	/**
	 * Returns the same footer on every call, so the list-specific add and remove overloads share
	 * one view.
	 */
	public View initFooter(Context context){
		if(footerView ==null){
			footerView = LayoutInflater.from(context).inflate(R.layout.footer, null);
			// Must run before the listener and setViewExist below, since they use the widgets it
			// looks up.
			initView();
			
			iTxclickMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断网络是否连接
					if(!Utils.isNetworkAvailable(getActivity())){
						XToast.showToast(getActivity(), "请连接您的网络");
					}else {
						loadingNetData();
					}
				}
			});
			
			// Disabling the footer keeps the list from treating it as a selectable row, while the
			// inner click text still receives taps.
			footerView.setEnabled(false); 
			footerView.setFocusable(false);
			setViewExist();
		}
		return footerView;
	}
	
	private TextView iTxNoMore,iTxLoaing,iTxclickMore;
	private ProgressBar progressBar1;
	
	private void initView() {
		iTxNoMore = (TextView) footerView.findViewById(R.id.iTxNoMore);
		iTxLoaing = (TextView) footerView.findViewById(R.id.iTxLoaing);
		progressBar1 = (ProgressBar) footerView.findViewById(R.id.progressBar1);
		iTxclickMore = (TextView) footerView.findViewById(R.id.iTxclickMore);
		
	}
	public void addFooter(SwipeMenuListView listview,Context context){
		listview.addFooterView(initFooter(context));
	}
	public void addFooter(ListView listview,Context context){
		listview.addFooterView(initFooter(context));
	}
	
	/**
	 * Because initFooter is called, removing before any add still inflates a footer that was never
	 * attached.
	 */
	public void reMoveFooter(SwipeMenuListView listview,Context context){
		listview.removeFooterView(initFooter(context));
	}
	public void reMoveFooter(ListView listview,Context context){
		listview.removeFooterView(initFooter(context));
	}
	
	/**
	 * 设置滑动到底部，自动加载数据
	 */
	public void BasesetToBottom(SwipeMenuListView listview,Context context){
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动状态改变的时候调用的方法
			 }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {//滚动过程中调用的方法，第一个可见的item,可见的item个数,总共的item
					
				// For example, first 5 plus 5 visible equals 10 total, so the last row is on
				// screen. An empty list gives 0 + 0 == 0 and also triggers a load.
				if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading && !isLoadingEnd) {
						// Set before the load call, so further onScroll events at the bottom do
						// nothing until a subclass resets it.
						isLoading =  true;
						loadingNetData();
						}
					}
				});
	}
	
	/**
	 * 设置滑动到底部，自动加载数据
	 */
	public void BasesetToBottom(ListView listview,Context context){
	
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动状态改变的时候调用的方法
			 }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {//滚动过程中调用的方法，第一个可见的item,可见的item个数,总共的item
					
				if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading && !isLoadingEnd) {
						isLoading =  true;
						loadingNetData();
						}
					}
				});
	}
	
	/**
	 * 加载数据
	 */
	public void loadingNetData(){}

	public Boolean getIsLoading() {
		return isLoading;
	}

	public void BasesetIsLoading(Boolean isLoading) {
		this.isLoading = isLoading;
	}

	public Boolean getIsLoadingEnd() {
		return isLoadingEnd;
	}

	public void BasesetIsLoadingEnd(Boolean isLoadingEnd) {
		this.isLoadingEnd = isLoadingEnd;
	}

	public Boolean BasegetIsAddMore() {
		return isAddMore;
	}

	public void BasesetIsAddMore(Boolean isAddMore) {
		this.isAddMore = isAddMore;
	}
	
	/**
	 * Does nothing until initFooter has created the footer; afterwards it re-reads the flags into
	 * the widgets.
	 */
	public void BasesetVisibleView(){
		if(footerView!=null){
			initView();
			setViewExist();
		}
	}

	/**
	 * Needs initFooter to have run first. The end flag wins over isAddMore, so end plus add-more
	 * still shows "no more". With neither flag set, the footer shows retry text when offline and
	 * the spinner when online.
	 */
	public void setViewExist() {
		if(isLoadingEnd){
			iTxLoaing.setVisibility(View.GONE);
			progressBar1.setVisibility(View.GONE);
			iTxclickMore.setVisibility(View.GONE);
			iTxNoMore.setVisibility(View.VISIBLE);
		}else if(isAddMore){
			iTxLoaing.setVisibility(View.GONE);
			progressBar1.setVisibility(View.GONE);
			iTxNoMore.setVisibility(View.GONE);
			iTxclickMore.setVisibility(View.VISIBLE);
		}else {
			if(!Utils.isNetworkAvailable(getActivity())){
				iTxLoaing.setVisibility(View.GONE);
				progressBar1.setVisibility(View.GONE);
				iTxNoMore.setVisibility(View.GONE);
				iTxclickMore.setVisibility(View.VISIBLE);
				iTxclickMore.setText("点击重试");
			}else {
				iTxLoaing.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.VISIBLE);
				iTxNoMore.setVisibility(View.GONE);
				iTxclickMore.setVisibility(View.GONE);
			}				
		}
	}
	
	public void BaseinitPopoWindow(View popoView){
		
	}
	
	@SuppressLint("InflateParams")
	public void BaseinitPopoWindowDown(View view){
	}
	
	/**
	 * 释放popowindow
	 */
	public void BasePopoWindowDismiss(){
		// Dismisses only a window that exists and is showing, so repeated calls are harmless.
		if(BasePopoWindow!=null&&BasePopoWindow.isShowing()){
			BasePopoWindow.dismiss();
		}
	}
	
	View mNodataView;
	@SuppressLint("InflateParams")
	public void AddPopoView(FrameLayout container,Boolean isBackgound){
		
		// The no-data overlay is inflated and added only when none is present. Later calls add
		// nothing until dismissNodataView removes it, even with a different container.
		if(mNodataView==null){
			mNodataView = LayoutInflater.from(getActivity()).inflate(R.layout.popowindow_no_data, null);
			ViewGroup.LayoutParams params 
			= new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.FILL_PARENT);
			
			mNodataView.setLayoutParams(params);
			// An empty click listener makes the overlay clickable, so taps on it are consumed
			// rather than reaching views beneath it in the FrameLayout.
			mNodataView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {}
			});
		
			container.addView(mNodataView); 
		}
		
		if (isBackgound) {
		}
	}
	
	/**
	 * Must get the same container passed to AddPopoView. Clearing the field allows a later
	 * AddPopoView to inflate a fresh overlay.
	 */
	public void dismissNodataView(FrameLayout container){
		if(mNodataView != null){
			container.removeView(mNodataView);
			mNodataView = null;
		}	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event on a view this listener is registered with.
		return true;
	}
}
