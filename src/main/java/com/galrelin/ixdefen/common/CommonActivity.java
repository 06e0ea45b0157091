/*
 * Hosts many unrelated screens in one activity, chosen by the integer extra
 * "go_to_common_activity", which defaults to 0. initCrrentView builds the custom view, web page or
 * fragment for a state and installs it as content. mStackLsitView records states to return to.
 * When a screen opens another through the selector callback, the calling state is pushed, and
 * onBackPressed pops it and rebuilds that screen instead of closing the activity.
 */
package com.galrelin.ixdefen.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.fragment.OwnerFriendCircleFragment;
import com.galrelin.ixdefen.interfaces.CommonSelectorActivityInterface;
import com.galrelin.ixdefen.views.BusinessEnquerySearchView;
import com.galrelin.ixdefen.views.CompanySearchView;
import com.galrelin.ixdefen.views.FriendCircleDetailView;
import com.galrelin.ixdefen.views.HomeQualityGoodsFloorView;
import com.galrelin.ixdefen.views.OwnerMessageDetailView;
import com.galrelin.ixdefen.views.OwnerReBindView1;
import com.galrelin.ixdefen.views.OwnerReBindView2;
import com.galrelin.ixdefen.views.OwnerReBindView3;
import com.galrelin.ixdefen.views.OwnerScoreDetailView;
import com.galrelin.ixdefen.views.OwnerScoreView;
import com.galrelin.ixdefen.views.OwnerServierItemView;
import com.galrelin.ixdefen.views.SeekBuyClipView;
import com.galrelin.ixdefen.views.ShoperQcodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取详情的
 *
 */
public class CommonActivity extends BaseActivity{
	
	/**
	 * Holds the state read from the intent; later transitions and back presses pass their own
	 * state to initCrrentView and leave this field unchanged.
	 */
	private int currentSatate;
	private FragmentManager manager;

	/**
	 * Last-in-first-out list of states; only the score screen pushes here.
	 */
	List<Integer> mStackLsitView ; //栈状态列表
	
	/**
	 * 获取详情的
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStackLsitView = new ArrayList<Integer>();
		currentSatate = getIntent().getIntExtra("go_to_common_activity", 0);
		initCrrentView(currentSatate);
	}
	
	/**
	 * Kept in a field so startAnimation can reach the view just installed.
	 */
	View view;
	@SuppressLint("SetJavaScriptEnabled")
	private void initCrrentView(int currentSatate) {
		// Any value without a case sets no content, leaving the activity blank.
		switch (currentSatate) {
		case 0://精品楼层界面
			setContentView(new HomeQualityGoodsFloorView(CommonActivity.this,this));
			break;
		case 2://我的积分界面
			setContentView(new OwnerScoreView(CommonActivity.this,this,new CommonSelectorActivityInterface() {
				
				@Override
				public void selectorNextView(int state) {
					// For example, the score screen asks for state 3: 2 is pushed and the detail
					// view is shown; Back then pops 2 and builds a fresh score view, losing its
					// earlier state.
					mStackLsitView.add(2);
					initCrrentView(state);
				}
			}));
			break;
		case 3://积分详情界面
			view = new OwnerScoreDetailView(CommonActivity.this,CommonActivity.this);
			setContentView(view);
			// Must follow the assignment to view, because startAnimation animates that field.
			startAnimation();
			break;
		case 5:
			setContentView(new SeekBuyClipView(CommonActivity.this,CommonActivity.this,
					getIntent().getStringExtra("value"),getIntent().getBooleanExtra("flag", false)));
			break;
		case 6://服务界面
			setContentView(new OwnerServierItemView(CommonActivity.this,getApplicationContext()));
			break;
		case 7:
			String messageUrl = getIntent().getStringExtra("mChatData");
			setContentView(new OwnerMessageDetailView(getApplicationContext(),this,messageUrl));
			
			setContentView(R.layout.view_owner_message_detail);
			findViewById(R.id.iLiack).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			final WebView webView = (WebView) findViewById(R.id.iWbDisplay);
			webView.loadUrl(messageUrl);
			
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			// Every link followed inside the page is loaded into this same WebView, and returning
			// true stops the system from handling the URL itself.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webView.loadUrl(url);
					return true;
				}
			});
			break;
		case 8:
			gotoFreindCardFragment();
			break;
		case 9:
			setContentView(new ShoperQcodeView(getApplicationContext(),this,
					
					getIntent().getStringExtra("data1"),
					getIntent().getStringExtra("data2"),
					getIntent().getStringExtra("data3"),
					getIntent().getStringExtra("data4"),
					getIntent().getStringExtra("companyId")));
			break;
		case 10://重新绑定手机页面
			setContentView(new OwnerReBindView1(getApplicationContext(),this));
			break;
		case 11://重新绑定手机页面
			setContentView(new OwnerReBindView2(getApplicationContext(),this));
			break;
		case 12://重新绑定手机页面
			setContentView(new OwnerReBindView3(getApplicationContext(),this));
			break;
			
			
		case 152://公司搜索
			setContentView(new CompanySearchView(getApplicationContext(),CommonActivity.this));
			break;
		case 153://商机搜索
			setContentView(new BusinessEnquerySearchView(this,CommonActivity.this));
			break;
		case 151://朋友圈详情
			setContentView(new FriendCircleDetailView(getApplicationContext(),CommonActivity.this,getIntent().getIntExtra("value", 0)));
			break;

		default:
			break;
		}
	}
	
	/**
	 *  跳转到朋友圈界面
	 */
	private void gotoFreindCardFragment() {
		
		// This layout supplies the iMainContainer that the fragment replaces.
		setContentView(R.layout.activity_common);
		
		// Created on first use and reused on later visits.
		if (manager == null)
			manager = getSupportFragmentManager();
	
		FragmentTransaction transLation = manager.beginTransaction();
		transLation.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
		transLation.replace(R.id.iMainContainer, new OwnerFriendCircleFragment(CommonActivity.this,CommonActivity.this));
		transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transLation.setTransition(FragmentTransaction.TRANSIT_NONE);
		transLation.commit();
	}

	/**
	 * 启动的动画
	 */
	protected void startAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_in_from_right);
		// Keeps the view at the animation's final position once it ends instead of snapping back.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Pops the most recent state and rebuilds it; once the list is empty, Back closes the
		// activity as usual.
		if (mStackLsitView != null && !mStackLsitView.isEmpty()) {
			initCrrentView(mStackLsitView.remove(mStackLsitView.size() - 1));
			return;
		}
		super.onBackPressed();
	}
}
