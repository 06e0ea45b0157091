/*
 * Shows the user's profile page as one of two panels, a seller panel and a buyer panel, hosted one
 * at a time in a frame and swapped with a pair of 3D turn animations. The global
 * XConstants.BUY_SELL_CHANGE flag decides which panel is shown: true means seller, and each
 * outgoing turn's end handler flips the flag, rebuilds the other panel and plays its incoming
 * turn. Panel rows and title buttons launch other activities, most of them only after a stored
 * login check, otherwise routing to the login screen. Replies to user-info, sign-key and
 * shop-status requests come back through mHandler, which dispatches on message codes.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyCertStatusActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.MessageActivity;
import com.galrelin.ixdefen.activity.OpenShopActivity;
import com.galrelin.ixdefen.activity.OwnerAuthActivity;
import com.galrelin.ixdefen.activity.OwnerCollectionActivity;
import com.galrelin.ixdefen.activity.OwnerHelpActivity;
import com.galrelin.ixdefen.activity.OwnerInformationActivity;
import com.galrelin.ixdefen.activity.OwnerQuotationActivity;
import com.galrelin.ixdefen.activity.OwnerSettingActivity;
import com.galrelin.ixdefen.activity.ShopManagerActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.entity.OpenShopDataBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogLogin;
import com.galrelin.ixdefen.widget.Rotate3d;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

@SuppressLint("InflateParams")
public class OwnerFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	/**
	 * Frame that holds one of the two panels at a time; each panel builder empties it before
	 * adding its panel.
	 */
	private FrameLayout mHostView;
	/**
	 * Both panels are inflated once in init and reused for every switch, so the child view
	 * references found in initView stay valid across switches.
	 */
	private LinearLayout sellPanel;
	private LinearLayout buyPanel;

	private Rotate3d mRotateSellView;
	private Rotate3d mRotateBuyView;
	private Rotate3d mRotateSellReturnView;
	private Rotate3d mRotateBuyReturnView;
	/**
	 * Pivot for every turn animation: half the screen size, set once in initMeasure before any
	 * animation is built.
	 */
	private float mCenterX;
	private float mCenterY;
	/**
	 * Marks the login screen opened from the buyer panel's login button, so onActivityResult can
	 * refresh the panels on return.
	 */
	private static final int REQUESTCODE = 100;
	// -----------for sell view -----------------//
	private TextView sellChange, sellName, sellUserType;
	private XRoundAngleImageView mSellHeader;
	private RelativeLayout sellShop, sellEnquiry, sellCollect, sellScore,
			sellAuth, sellHelpeCenter;

	// ----------for buy view------------------//
	private TextView buyChange, buyName, buyUserType;
	/**
	 * Login prompt on the buyer panel; visible only while logged out, when the name, type and
	 * switch button are hidden instead.
	 */
	private TextView login;
	private XRoundAngleImageView mBuyHeader;
	private RelativeLayout buyQuoted, buyCollect, buyScore, buyHelpCenter;
	private UserBean bean;
	/**
	 * Company id read from stored preferences in gotoCompany and later passed to the shop manager
	 * screen.
	 */
	private String companyId;
	private int certStatus;
	/**
	 * Last shop-status reply received as message 26; passed as an extra to the certification and
	 * open-shop screens.
	 */
	private OpenShopDataBean data;
	DialogLogin dialog;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_owner, null);
		rootView.setOnTouchListener(this);
		initTitle(rootView);
		init();
		return rootView;
	}

	/**
	 * 头
	 * 
	 * @param view
	 */
	private void initTitle(View view) {
		// Title action codes: 14 opens messages and 16 opens settings; any other code is ignored.
		TitlebarHelper.showLeftShowMiddleAndRight(view, "我的资料", "my",
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 14: // 消息
							goToMessage(false);
							break;
						case 16: // 设置
							goToSetting(false);
							break;
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	private void init() {
		
		// Used only to request user info, with the reply handed to mHandler.
		bean = new UserBean();
		mHostView = (FrameLayout) rootView.findViewById(R.id.own_fragment);
		sellPanel = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_owner_sell, null);
		buyPanel = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_owner_buy, null);
		// initView must run before either panel builder, because the builders write into the views
		// it looks up.
		initMeasure();
		initView();
		// The flag is static, so the side last switched to is the one shown when the fragment's
		// views are created again.
		if (XConstants.BUY_SELL_CHANGE) {
			initSellRotateView();
		} else {
			initBuyRotateView();
		}
	}

	private void initView() {
		// 卖方
		sellChange = (TextView) sellPanel.findViewById(R.id.change_to_buy);
		// The switch button's tag serves as a busy flag: 0 means no seller-to-buyer turn is
		// running, 1 means one is.
		sellChange.setTag(0);
		sellName = (TextView) sellPanel.findViewById(R.id.sell_user_name);
		sellUserType = (TextView) sellPanel
				.findViewById(R.id.sell_user_type);
		mSellHeader = (XRoundAngleImageView) sellPanel
				.findViewById(R.id.sell_user_head);
		sellShop = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_shop);
		sellEnquiry = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_euiqry);
		sellCollect = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_collect);
		sellScore = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_score);
		// The score row is hidden here yet still gets a click listener below; its id has no case
		// in onClick, so a click on it does nothing.
		sellScore.setVisibility(View.GONE);
		sellAuth = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_auth);
		sellHelpeCenter = (RelativeLayout) sellPanel
				.findViewById(R.id.sell_user_help);

		sellChange.setOnClickListener(this);
		mSellHeader.setOnClickListener(this);
		sellShop.setOnClickListener(this);
		sellEnquiry.setOnClickListener(this);
		sellCollect.setOnClickListener(this);
		sellScore.setOnClickListener(this);
		sellAuth.setOnClickListener(this);
		sellHelpeCenter.setOnClickListener(this);

		// 买方
		buyChange = (TextView) buyPanel.findViewById(R.id.change_to_sell);
		// Starts at 0; set to 1 together with the seller tag when a seller-to-buyer turn begins.
		buyChange.setTag(0);
		buyName = (TextView) buyPanel.findViewById(R.id.buy_user_name);
		buyUserType = (TextView) buyPanel.findViewById(R.id.buy_user_type);
		mBuyHeader = (XRoundAngleImageView) buyPanel
				.findViewById(R.id.buy_user_head);
		buyQuoted = (RelativeLayout) buyPanel
				.findViewById(R.id.buy_user_quoted);
		buyCollect = (RelativeLayout) buyPanel
				.findViewById(R.id.buy_user_collect);
		buyScore = (RelativeLayout) buyPanel
				.findViewById(R.id.buy_user_score);
		buyHelpCenter = (RelativeLayout) buyPanel
				.findViewById(R.id.buy_user_help);
		buyChange.setOnClickListener(this);
		mBuyHeader.setOnClickListener(this);
		buyQuoted.setOnClickListener(this);
		buyCollect.setOnClickListener(this);
		buyScore.setOnClickListener(this);
		buyHelpCenter.setOnClickListener(this);
		login = (TextView) buyPanel.findViewById(R.id.buy_login);
		login.setOnClickListener(this);

	}

	/**
	 * 检测网络
	 * 
	 * @return
	 */
	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	/**
	 * 设置中心点坐标
	 */
	private void initMeasure() {
		// Integer division happens before the value becomes a float, so an odd width such as 1081
		// pixels gives 540, not 540.5; a 1080x1920 screen gives the pivot (540, 960).
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		mCenterX = (dm.widthPixels) / 2;
		mCenterY = (dm.heightPixels) / 2;
	}

	/**
	 * 卖方视图
	 */
	public void initSellRotateView() {
		// Removing all children first detaches whichever panel is attached; adding a view that
		// still has a parent throws IllegalStateException.
		mHostView.removeAllViews();
		mHostView.addView(sellPanel);
		if (SesSharedReferences.getUsrLoginState(getActivity())) {
			String userName = SesSharedReferences.getUserNickName(getActivity());
			String userHead = SesSharedReferences.getUserHead(getActivity());
			if (!TextUtils.isEmpty(userName)) {
				sellName.setText(userName);
				
			}
			// A stored head value of the literal text "null" is treated like an empty one and
			// falls back to the default picture.
			if (!TextUtils.isEmpty(userHead)&& !userHead.equals("null")) {
				DisplayImageHelper.display(getActivity(), userHead, mSellHeader);
			} else {
				mSellHeader.setImageResource(R.drawable.user_info_head);
			}
			}
	}

	/**
	 * 买家视图
	 */
	private void initBuyRotateView() {
		if (mHostView != null) {
			mHostView.removeAllViews();
		}
		mHostView.addView(buyPanel);
		// Logged in shows name, type and switch button and hides the login prompt; logged out
		// reverses this and resets the picture to the default.
		if (SesSharedReferences.getUsrLoginState(getActivity())) {
			login.setVisibility(View.GONE);
			buyUserType.setVisibility(View.VISIBLE);
			buyName.setVisibility(View.VISIBLE);
			buyChange.setVisibility(View.VISIBLE);
			String userName = SesSharedReferences.getUserNickName(getActivity());
			String userHead = SesSharedReferences.getUserHead(getActivity());
			if (!TextUtils.isEmpty(userName)) {
				buyName.setText(userName);
			}
			if (!TextUtils.isEmpty(userHead) && !userHead.equals("null")) {
				DisplayImageHelper
						.display(getActivity(), userHead, mBuyHeader);
			} else {
				mBuyHeader.setImageResource(R.drawable.user_info_head);
			}
		} else {
			login.setVisibility(View.VISIBLE);
			buyChange.setVisibility(View.GONE);
			buyName.setVisibility(View.GONE);
			buyUserType.setVisibility(View.GONE);
			mBuyHeader.setImageResource(R.drawable.user_info_head);
		}
	}

	/**
	 * The flag argument is not read; the target screen is chosen by the integer extra under
	 * go_to_common_activity.
	 */
	protected void gotoMingpian(boolean flag2) {
		Intent intent = new Intent(getActivity(), CommonActivity.class);
		intent.putExtra("go_to_common_activity", 8);
		startActivity(intent);
	}

	/**
	 * 加载卖方动画
	 * 
	 * @param start
	 * @param end
	 */
	private void playAnimationForSellView(float start, float end) {
		// Outgoing turn: the click passes 0 to 90, run over 400 ms around the screen center with
		// 310.0f and a true flag; the incoming turns use false.
		mRotateSellView = new Rotate3d(start, end, mCenterX, mCenterY, 310.0f,
				true);
		mRotateSellView.setDuration(400);
		sellPanel.startAnimation(mRotateSellView);
		mRotateSellView.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panels swap only after the outgoing turn finishes: the flag moves to buyer
				// mode, the frame is rebuilt with the buyer panel, and that panel turns in from
				// -90 to 0.
				XConstants.BUY_SELL_CHANGE = false;
				initBuyRotateView();
				playAnimationForBuyReturnView(-90f, 0);
				
				// Clears the busy flag set by the click so the next seller-to-buyer switch can
				// start.
				sellChange.setTag(0);
			}
		});
	}

	/**
	 * 加载买方动画
	 * 
	 * @param start
	 * @param end
	 */
	private void playAnimationForBuyView(float start, float end) {
		// Mirror of the seller turn: the click passes 0 to -90, and the end handler switches to
		// seller mode and turns the seller panel in from 90 to 0.
		mRotateBuyView = new Rotate3d(start, end, mCenterX, mCenterY, 310.0f,
				true);
		mRotateBuyView.setDuration(400);
		buyPanel.startAnimation(mRotateBuyView);
		mRotateBuyView.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				XConstants.BUY_SELL_CHANGE = true;
				initSellRotateView();
				playAnimationForSellReturnView(90.0f, 0);
				
				buyChange.setTag(0);
			}
		});

	}

	/**
	 * 加载卖方翻转动画
	 * 
	 * @param start
	 * @param end
	 */
	private void playAnimationForSellReturnView(float start, float end) {
		mRotateSellReturnView = new Rotate3d(start, end, mCenterX, mCenterY,
				310.0f, false);
		// Incoming turns take 300 ms against 400 ms for the outgoing one, so a full switch takes
		// about 700 ms.
		mRotateSellReturnView.setDuration(300);
	
		sellPanel.startAnimation(mRotateSellReturnView);
		// Resets the busy flag as the incoming turn starts; the end handler that calls this resets
		// it as well.
		if (sellChange != null) {
			
			sellChange.setTag(0);
		}
	}

	/**
	 * 加载买方翻转动画
	 * 
	 * @param start
	 * @param end
	 */
	private void playAnimationForBuyReturnView(float start, float end) {
		mRotateBuyReturnView = new Rotate3d(start, end, mCenterX, mCenterY,
				310.0f, false);
		mRotateBuyReturnView.setDuration(300);
		buyPanel.startAnimation(mRotateBuyReturnView);
		if (buyChange != null) {
			buyChange.setTag(0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_user_head: // 买方进入用户信息
			if (!iSNowNetWork()) {
				XToast.showToast(getActivity(), "请连接您的网络");
				return;
			}
			if (SesSharedReferences.getUsrLoginState(getActivity())) {
				// Without a sign key the key is requested first with mHandler; the handler's case
				// 1 is what opens the user center, so this click does not open it directly.
				if (XConstants.singkey == null) {
					getAppSingKey();
				} else {
					gotoUsrCenter(true);

				}
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.buy_login:// 登录
			// Unlike gotoLoginActivity this waits for a result, so onActivityResult refreshes the
			// panel on return.
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
		    intent.putExtra("isFromLoginFlag", false);
			startActivityForResult(intent,REQUESTCODE);
			break;
		case R.id.change_to_sell: // 买方转卖

			if (!iSNowNetWork()) {
				XToast.showToast(getActivity(), "请连接您的网络");
				return;
			}
			// Returns early when isFastDoubleClick(200) reports a repeat click.
			if (CommonUtils.isFastDoubleClick(200)) {
				return;
			}else{
			// This direction starts the turn without reading the busy tag, and also requests fresh
			// user info whose reply goes to mHandler.
			playAnimationForBuyView(0f, -90f);
			bean.getUserInfo(getActivity(), mHandler);
			}
			break;
		case R.id.buy_user_quoted:
			goToQuotation(false);

			break;
		case R.id.buy_user_collect:
			goToCollection(false);
			break;
		case R.id.buy_user_help: // 帮助中心
			goToHelp(false);
			break;
		case R.id.sell_user_head: // 卖方进入用户信息
			if (!iSNowNetWork()) {
				XToast.showToast(getActivity(), "请连接您的网络");
				return;
			}
			if (SesSharedReferences.getUsrLoginState(getActivity())) {
				if (XConstants.singkey == null) {
					getAppSingKey();
				} else {
					gotoUsrCenter(true);
				}
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.change_to_buy: // 卖方转买方
			if (!iSNowNetWork()) {
				XToast.showToast(getActivity(), "请连接您的网络");
				return;
			}
			if (CommonUtils.isFastDoubleClick(200)) {
				return;
			}
			// Tags were set as Integer 0 or 1, so toString and parseInt give back that number; a
			// turn starts only on 0, and both tags stay 1 until the turn ends.
			int sellFlipBusy = Integer.parseInt(sellChange.getTag().toString());
			if (sellFlipBusy == 0) {
				
				sellChange.setTag(1);
				if (buyChange != null) {
					buyChange.setTag(1);
				}
				playAnimationForSellView(0f, 90f);
			}

			break;
		case R.id.sell_user_shop: // 进入用户商铺
			if (!Utils.isNetworkAvailable(getActivity())) {
				XToast.showToast(getActivity(), "请连接您的网络");
				return;
			}
			gotoCompany(false);

			break;
		case R.id.sell_user_euiqry: // 进入用户询价
			goToQuotation(true);
			break;
		case R.id.sell_user_collect: // 进入用户收藏
			goToCollection(true);
			break;
		case R.id.sell_user_auth: // 认证
			gotoSellAuth(false);
			break;
		case R.id.sell_user_help: // 帮助中心
			goToHelp(true);
			break;
		default:
			break;
		}

	}

	public void goToMessage(Boolean flag) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else {
			// The red dot is cleared before messages open; onHiddenChanged shows it again.
			TitlebarHelper.hideRedDot(rootView
					.findViewById(R.id.right_horizontal_red_dot));
			Intent intent = new Intent(getActivity(),
					MessageActivity.class);
			getActivity().startActivity(intent);
		}

	}

	public void goToCollection(Boolean flag) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else {
			Intent intent = new Intent(getActivity(),
					OwnerCollectionActivity.class);
			// value is true when reached from the seller panel and false from the buyer panel;
			// quotation and help follow the same convention.
			intent.putExtra("value", flag);
			getActivity().startActivity(intent);
		}
	}

	public void goToQuotation(Boolean flag) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else if (TextUtils.isEmpty(SesSharedReferences.getUserCompanyName(getActivity()))) {
			XToast.showToast(getActivity(), "亲，你还没有在示例平台官网注册公司呢");
		} else {
			Intent intent = new Intent(getActivity(),
					OwnerQuotationActivity.class);
			intent.putExtra("value", flag);
			getActivity().startActivity(intent);
		}

	}

	public void goToHelp(Boolean flag) {
		Intent intent = new Intent(getActivity(), OwnerHelpActivity.class);
		intent.putExtra("value", flag);
		getActivity().startActivity(intent);
	}

	public void goToSetting(Boolean flag) {
		Intent intent = new Intent(getActivity(),
				OwnerSettingActivity.class);
		intent.putExtra("value", flag);
		getActivity().startActivity(intent);
	}

	public void gotoUsrCenter(boolean flag) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else {
			Intent intent = new Intent(getActivity(),
					OwnerInformationActivity.class);
			intent.putExtra("value", flag);
			getActivity().startActivity(intent);
		}
	}

	public void gotoSellAuth(Boolean flag) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else {
			Intent intent = new Intent(getActivity(), OwnerAuthActivity.class);
			intent.putExtra("value", flag);
			getActivity().startActivity(intent);
		}
	}

	public void gotoCompany(boolean flag2) {
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			gotoLoginActivity();
		} else {
			companyId = SesSharedReferences.getCompanyId(getActivity());
			XLog.LogOut("companyID", companyId);
			// isEmpty is checked first, so parseInt only sees non-empty text. An empty id or -1
			// means no shop yet: the shop status is requested with the reply going to mHandler;
			// any other id opens the shop manager directly.
			if (TextUtils.isEmpty(companyId) || companyId.equals("")
					|| companyId == null
					|| Integer.parseInt(companyId) == -1) {
				OpenShopData openShopData = new OpenShopData();
				openShopData.getOpenShopInfo(getActivity(),
						SesSharedReferences.getUserId(getActivity()), mHandler);
			}else{
				gotoManaerShopActivity();
			}
		}
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(getActivity(),
				InitLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Rebuilds whichever panel the global flag selects; called from onResume and after the login
	 * result so the views match the current login state and profile.
	 */
	public void refreash() {
		if (XConstants.BUY_SELL_CHANGE) {
			initSellRotateView();

		} else {
			initBuyRotateView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreash();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so returning from that login screen by any means
		// refreshes the panels.
		if(requestCode==REQUESTCODE){
			refreash();
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread constructing the fragment, so its replies
	 * run on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity has nowhere to go.
			if (getActivity() == null) {
				return;
			}
			// Message codes: 1 opens the user center, 29 opens the open-shop screen with the name
			// check on, 26 carries an OpenShopDataBean whose certStatus picks the next screen.
			switch (msg.what) {
			case 1:
				gotoUsrCenter(true);
				break;
			
			case 29:

				// Passes whatever data the last 26 reply stored, which is null if none has arrived
				// yet.
				gotoOpenShopActivity(true);
				break;
			case 26:

				data = (OpenShopDataBean) msg.obj;
				gotoActivity(data.getResult().getCertStatus());
				break;

			default:
				break;
			}
		}
	};
	private void gotoActivity(int certStatus) {
		// certStatus 1 opens open-shop with the name check off, 2 and 4 open the certification
		// status screen, 3 opens the shop manager, and any other value does nothing; for example,
		// a reply with certStatus 4 opens CompanyCertStatusActivity with the bean as companyData.
		switch (certStatus) {
		case 1:
			 gotoOpenShopActivity(false);
			
			break;
		case 2:
			gotoCertStatusActivity();
			break;
		case 3:
			gotoManaerShopActivity();
			break;
		case 4:

			gotoCertStatusActivity();
			break;

		default:
			break;
		}

	}

	private void gotoCertStatusActivity() {
		Intent intent = new Intent(getActivity(), CompanyCertStatusActivity.class);
		intent.putExtra("companyData", data);
		startActivity(intent);
	}

	private void gotoOpenShopActivity(boolean isCompanyNameCheck) {
		Intent intent = new Intent(getActivity(), OpenShopActivity.class);
		intent.putExtra("shopData", data);
		intent.putExtra("isCheck", isCompanyNameCheck);
		startActivity(intent);
	}
	private void gotoManaerShopActivity() {
		Intent intent=new Intent(getActivity(), ShopManagerActivity.class);
		// companyId is whatever gotoCompany last read from preferences.
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}
	private void getAppSingKey() {
		GetAppSignKey.getSignKey(getActivity(), mHandler);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show: in seller mode it requests user info each time, and the
		// message red dot is shown whatever the hidden value.
		if (XConstants.BUY_SELL_CHANGE) {
			bean.getUserInfo(getActivity(), mHandler);
		}
		TitlebarHelper.showRedDot(rootView
				.findViewById(R.id.right_horizontal_red_dot));
	}
	
}
