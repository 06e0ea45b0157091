/*
 * Shows the current user's messages, fetched through MessageBean by the user id stored in
 * SesSharedReferences, as a one-column grid inside a pull-to-refresh widget. Every pull and scroll
 * load is switched off, so the list is built once in initAdapter with title, content and a
 * relative time per row. An empty result or any exception during loading shows the empty layout
 * instead.
 */
package com.galrelin.ixdefen.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixdefen.pro.pullrefresh.PullToRefreshBase;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.db.MessageBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TimeUtil;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageActivity extends BaseActivity{
	private PullToRefreshGridView pullToRefreshGridView;
	GridView gridMain;
	CommonAdapter<MessageBean> mCommonAdapter;
	private LinearLayout lEmpty;
	MessageBean bean;
	
	/**
	 * Pattern used to parse each message's stored time string before it becomes a relative
	 * description.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		initTitle();
		initAdapter();
		setClick();
	}
	
	private void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.list_message);
		gridMain = pullToRefreshGridView.getRefreshableView();
		// One stretched column makes the grid behave as a plain vertical list.
		gridMain.setNumColumns(1);
		// 设置滚动条
		gridMain.setVerticalScrollBarEnabled(false);
		// 自动适应的模式
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// 背景不随滚动而变化
		gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridMain.setCacheColorHint(Color.TRANSPARENT);
		
		// Refresh and load-more are off and no more data is reported, so nothing beyond the first
		// load is requested.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(false);
		pullToRefreshGridView.setPullRefreshEnabled(false);
		pullToRefreshGridView.setHasMoreData(false);
		
		lEmpty = (LinearLayout) findViewById(R.id.layout_empty);
	}
	
	private void initTitle(){
		TitlebarHelper.defaultTitleBarInit(this, "消息", true, new TitleTopCallBack() {

			@Override
			public void titleOp(int optype) {
				finish();
			}
		});
	}
	
	private void initAdapter(){
		try {
			// The bean is created only so its query method can be called.
			if(bean==null){
				bean = new MessageBean();
			}
			List<MessageBean> list = bean.getMessagesByUserId(SesSharedReferences.getUserId(getApplicationContext()));
			
			// Zero messages shows the empty layout and leaves the grid without an adapter.
			if(list.size()==0){
				lEmpty.setVisibility(View.VISIBLE);
			}else{
				// The adapter is built once and keeps the list from this call.
				if(mCommonAdapter==null){
					mCommonAdapter = new CommonAdapter<MessageBean>(getApplicationContext(),
							list, R.layout.item_message) {
						
						@Override
						public void convert(ViewHolder helper, MessageBean item, int position) {
							helper.setText(R.id.tv_title, list.get(position).getTitle());
							helper.setText(R.id.tv_content, list.get(position).getContent());
							// If parsing fails, time stays null and that null is what the row's
							// time field receives.
							String time = null;
							try {
								time = TimeUtil.getMSGDescriptionTimeFromTimestamp(timeFormat.parse(list.get(position).getTime()).getTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							helper.setText(R.id.tv_time, time);
						}
					};
				}
				gridMain.setAdapter(mCommonAdapter);
			}
		} catch (Exception e) {
			// Any failure in the query or adapter setup falls back to the empty layout.
			e.printStackTrace();
			lEmpty.setVisibility(View.VISIBLE);
		}		
		
	}
	
	private void setClick(){
		// Both callbacks are empty, in line with refreshing being disabled above.
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}
				});
	}

}
