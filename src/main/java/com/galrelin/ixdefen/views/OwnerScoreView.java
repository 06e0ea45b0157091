/*
 * Builds a full-screen vertical panel that shows the user's current score, a two-row rule list, a
 * link to a detail screen and a back control. The constructor inflates the layout, then
 * ViewNetUtils.inject fills the @ViewInject fields from that inflated tree and wires the @OnClick
 * methods. Only after that does it call initData and then initAdapter. The hosting
 * FragmentActivity is used both to start the detail activity and to close the screen.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.OwnerScoreDetailActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerScoreRuleBean;
import com.galrelin.ixdefen.interfaces.CommonSelectorActivityInterface;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class OwnerScoreView extends LinearLayout {

	FragmentActivity mActivity;
	Context context;
	CommonSelectorActivityInterface mCommonSelectorActivityInterface;
	LayoutInflater inflater;
	View homeView;
	@ViewInject(R.id.iTxScoreRule)
	private TextView mScoreRule;
	@ViewInject(R.id.iTxScoreShop)
	private TextView mScoreShop;
	@ViewInject(R.id.iTxScoreValue)
	private TextView nowScore;
	@ViewInject(R.id.iLWContent)
	private ListView mListView;

	/**
	 * Rows shown in the list. They are created once in initData and shared by reference with the
	 * adapter.
	 */
	ArrayList<OwnerScoreRuleBean> mListData;

	CommonAdapter<OwnerScoreRuleBean> mAdapter;
	
	@ViewInject(R.id.lay1_left)
	private LinearLayout mBackLayout;

	@SuppressLint("InflateParams")
	public OwnerScoreView(FragmentActivity activity, Context context,
			CommonSelectorActivityInterface commonSelectorActivityInterface) {

		super(context);
		setBackgroundColor(getResources().getColor(R.color.default_gray));
		setOrientation(VERTICAL);

		this.mActivity = activity;
		this.context = context;
		mCommonSelectorActivityInterface = commonSelectorActivityInterface;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		homeView = inflater.inflate(R.layout.view_owner_score, null);
		addView(homeView);
		// Injection has to run before initData, because getNowCore writes into nowScore, which
		// stays null until injection binds it.
		ViewNetUtils.inject(this, homeView);
		initData();
		initAdapter();
	}

	private void initData() {
		getNowCore();
		// The null check builds the two hard-coded rows only on the first call, so a later call
		// keeps the existing list.
		if (mListData == null) {
			mListData = new ArrayList<OwnerScoreRuleBean>();
			OwnerScoreRuleBean item1 = new OwnerScoreRuleBean();
			item1.setLeft("1天前");
			item1.setCenter("10积分");
			item1.setRight("登录APP");

			OwnerScoreRuleBean item2 = new OwnerScoreRuleBean();
			item2.setLeft("10天前");
			item2.setCenter("20积分");
			item2.setRight("完善个人信息");

			mListData.add(item1);
			mListData.add(item2);
		}
	}

	/**
	 * Shows the score stored in SesSharedReferences. When nothing is stored (null), the TextView
	 * keeps the text from the layout. The lookup runs twice, once for the check and once for the
	 * value.
	 */
	private void getNowCore() {
		if(SesSharedReferences.getUserNowScore(getContext())!=null){
			nowScore.setText(SesSharedReferences.getUserNowScore(getContext()));
		}
	}

	private void initAdapter() {
		// The adapter is created once and reused. setAdapter still runs on every call, so the
		// ListView is bound even when the adapter already existed.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerScoreRuleBean>(context,
					mListData, R.layout.item_view_owner_score) {
				@Override
				public void convert(ViewHolder helper, OwnerScoreRuleBean item,
						int position) {
					// Each row's texts are read from mListData by position rather than from the
					// item argument. With the two rows above, position 0 fills left, center and
					// right from the first entry and position 1 from the second.
					helper.setText(R.id.iTxLeft, mListData.get(position)
							.getLeft());
					helper.setText(R.id.iTxCenter, mListData.get(position)
							.getCenter());
					helper.setText(R.id.iTxRight, mListData.get(position)
							.getRight());
				}
			};
		}
		mListView.setAdapter(mAdapter);
	}

	@OnClick(R.id.iTxScoreShop)
	private void onGotoScoreShop(View view) {
		Intent intent = new Intent(mActivity, OwnerScoreDetailActivity.class);
		mActivity.startActivity(intent);
	}
	
	/**
	 * The back control finishes the whole hosting activity.
	 */
	@OnClick(R.id.lay1_left)
	private void OnBack(View view){
		mActivity.finish();
	}
}
