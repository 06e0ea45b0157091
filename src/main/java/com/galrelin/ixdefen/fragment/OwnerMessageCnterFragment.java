/*
 * Shows a swipe-to-delete message list filled with sample entries built locally rather than
 * fetched data. onCreateView injects the list, then initData must run before initAdapter, because
 * the adapter is created over mListData. Each tap on the footer's load-more text appends another
 * ten identical sample items. Swiping a row and tapping its delete item removes it only from the
 * in-memory list.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerMsgCenter;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OwnerMessageCnterFragment extends BaseFragment {

	View view;
	@ViewInject(R.id.iLwMsgCtr)
	private SwipeMenuListView mListView;
	CommonAdapter<OwnerMsgCenter> mAdapter;
	List<OwnerMsgCenter> mListData;
	private int mState = 0;

	public OwnerMessageCnterFragment() {
	}

	public OwnerMessageCnterFragment(int state) {
		this.mState = state;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_owner_message_center, null);
		ViewNetUtils.inject(this, view);

		initData();
		initAdapter();
		return view;
	}

	/**
	 * Every call appends ten identical sample entries. The first call also creates the list; later
	 * calls, from the footer, refresh the adapter as well, so the adapter must exist by then.
	 */
	private void initData() {
		if (mListData == null) {

			mListData = new ArrayList<OwnerMsgCenter>();
			for (int i = 0; i < 10; i++) {
				OwnerMsgCenter item = new OwnerMsgCenter();
				item.setmTitle("报价单标题栏");
				item.setmContent("我们需要大量的沙子");
				item.setmTime("2015年5月6日");
				mListData.add(item);
			}
		} else {
			for (int i = 0; i < 10; i++) {
				OwnerMsgCenter item = new OwnerMsgCenter();
				item.setmTitle("报价单标题栏");
				item.setmContent("我们需要大量的沙子");
				item.setmTime("2015年5月6日");
				mListData.add(item);
			}
			mAdapter.setData(mListData);
		}
	}

	/**
	 * Requires mListData to be filled. The adapter is kept if the view is recreated, but the
	 * footer and listeners are attached to each new list view.
	 */
	private void initAdapter() {
		SwipeMenuCreator creater = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(getActivity());
				item.setBackground(R.color.red);
				item.setIcon(R.drawable.ic_card_deletor);
				item.setTitleColor(getResources().getColor(R.color.white));
				item.setWidth(dp2px(106));
				menu.addMenuItem(item);
			}
		};

		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerMsgCenter>(getActivity(), mListData, R.layout.item_listview_owner_msgcter) {
				@Override
				public void convert(com.galrelin.ixdefen.common.ViewHolder helper, OwnerMsgCenter item, int position) {
					if (mListData.get(position).getmTitle() != null) {
						helper.setText(R.id.iTxTitle, mListData.get(position).getmTitle());
					}
					if (mListData.get(position).getmContent() != null) {
						helper.setText(R.id.iTxContent, mListData.get(position).getmContent());
					}
					if (mListData.get(position).getmTime() != null) {
						helper.setText(R.id.iTxTimes, mListData.get(position).getmTime());
					}
				}
			};
		}
		// The footer's load-more text reuses initData, so each click adds ten more rows.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_footer, null);
		view.findViewById(R.id.iTxLoadingMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				initData();
			}
		});
		mListView.addFooterView(view);
		mListView.setAdapter(mAdapter);
		mListView.setMenuCreator(creater);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu arg1, int id) {
				switch (id) {
					case 0:
						// Removes the item only from the local list; no request is sent.
						mListData.remove(position);
						mAdapter.setData(mListData);
						break;

				}
				return false;
			}
		});
	}

	/**
	 * Converts dp to pixels using the screen's display metrics and truncates the result; for
	 * example, 106dp at density 2.0 gives 212px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
