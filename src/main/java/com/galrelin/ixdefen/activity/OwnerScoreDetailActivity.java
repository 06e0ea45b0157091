/*
 * Shows a list built entirely from fixed local data through OwnerScoreDetailListAdapter; nothing
 * is loaded at runtime. onCreate sets the layout, injects views, fills the list and then binds the
 * adapter, in that order.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.OwnerScoreDetailListAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.OwnerScoreDtailListBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class OwnerScoreDetailActivity extends BaseActivity {
	/**
	 * Created once in initAdapter and given the list together with a fixed image URL string.
	 */
	OwnerScoreDetailListAdapter mAdapter;
	List<OwnerScoreDtailListBean> mDataLsit;
	@ViewInject(R.id.iLWContent)
	private ListView mLsitView;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// There is no @ContentView here, so the layout is set explicitly before inject, which
		// needs mLsitView to exist in it.
		setContentView(R.layout.view_owner_score_detail);
		ViewNetUtils.inject(this);
		initData();
		initAdapter();
	}
	
	/**
	 * Builds 21 entries: one entry with state 0 first, then 10 iterations that each add two
	 * state-1 entries. Every state-1 entry carries a left and a right product, each with its own
	 * image, title, price, a number and an availability flag.
	 */
	private void initData() {
		if (mDataLsit == null) {
			mDataLsit = new ArrayList<OwnerScoreDtailListBean>();
		}
		OwnerScoreDtailListBean mItem2 = new OwnerScoreDtailListBean();
		mItem2.setState(0);
		mDataLsit.add(mItem2);
		
		for (int i = 0; i < 10; i++) {
			OwnerScoreDtailListBean mItem = new OwnerScoreDtailListBean();
			mItem.setmImgUrlL("http://misc.jifen.xunlei.com/files/goodimgs/b/201501081457167274.jpg");
			mItem.setmImgUrlR("http://misc.jifen.xunlei.com/files/goodimgs/b/201504271553425008.jpg");

			mItem.setmTitleL("超强真空车载手机架");
			mItem.setmTitleR("超薄便携充电宝");
			mItem.setmPriceL("10.00");
			mItem.setmPriceR("24.00");
			mItem.setmLeaveL(300);
			mItem.setmLeaveR(100);
			mItem.setIsHavingL(true);
			mItem.setIsHavingR(true);
			mItem.setState(1);
			mDataLsit.add(mItem);

			OwnerScoreDtailListBean mItem1 = new OwnerScoreDtailListBean();
			mItem1.setmImgUrlL("http://misc.jifen.xunlei.com/files/goodimgs/b/201502101049592044.jpg");
			mItem1.setmImgUrlR("http://misc.jifen.xunlei.com/files/goodimgs/b/201411241738027150.jpg");

			mItem1.setmTitleL("迅雷限量版雷鸟披肩（天空蓝）");
			mItem1.setmTitleR("创意LED金属夹子护眼USB台灯");
			mItem1.setmPriceL("0.00");
			mItem1.setmPriceR("50.00");
			mItem1.setmLeaveL(100);
			mItem1.setmLeaveR(50);
			mItem1.setIsHavingL(true);
			// The only entry with a right-hand availability flag set to false; every other side is
			// true.
			mItem1.setIsHavingR(false);
			mItem1.setState(1);
			mDataLsit.add(mItem1);
		}
	}
	private void initAdapter() {
		// The null check means a repeated call reuses the existing adapter but still sets it on
		// the list.
		if (mAdapter == null) {
			mAdapter = new OwnerScoreDetailListAdapter(
					context,
					mDataLsit,
					"http://g.picphotos.baidu.com/album/s%3D550%3Bq%3D90%3Bc%3Dxiangce%2C100%2C100/sign=001d7fcf2d381f309a198dac993a3d35/060828381f30e92426abd1c649086e061d95f73e.jpg?referer=ec3c7434d2ca7bcb246cf31f31d4&x=.jpg");
		}
		mLsitView.setAdapter(mAdapter);
	}
	@OnClick(R.id.iIBack)
	private void OnBack(View view) {
		finish();
	}
}
