/*
 * Presents a form for entering purchasing information: text fields, plus turnover and expectation
 * values chosen from a wheel picker popup. Tapping either arrow image opens the same popup, built
 * on first use from the turnover and discount arrays and showing only the wheel for that field;
 * its confirm button writes both current wheel values into the two labels. A title action toggles
 * a drop-down menu that leads to the home or message screens, with popShow recording whether it is
 * open. A Handler dismisses the progress dialog on messages 26 to 28 and, for 27 and 28, also
 * shows the message text as a toast.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.wheel.ArrayWheelAdapter;
import com.galrelin.ixdefen.widget.wheel.OnWheelChangedListener;
import com.galrelin.ixdefen.widget.wheel.WheelView;

/**
 * @Description 采买信息
 * 
 */
public class CollectionAddInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText editCompanyName, editDecisionName, editCompanyTel, editCompanyMail, editCompanyQQ, editCustomExpect, editCompanySpeak;
	private TextView tvCompanyTurnover, tvCompanyExpect, tv_submit;
	private ImageView imgCompanyTurnover, imgCompanyExpect;
	private LinearLayout mLtPhoto;
	/**
	 * Title drop-down menu, created on the first showPop call and reused after that.
	 */
	private PopupWindow mSelectorWindow;
	DialogFlower dialog;
	/**
	 * Wheel picker popup, built once in showSelector and afterwards only shown again.
	 */
	PopupWindow selectorKindsPw;
	private View more;
	private HomeSearchPop homeSearchPop;
	private boolean popShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_add_info);
		initView();
		initTitle();
		setClick();
	}

	void initView() {

		editCompanyName = (EditText) findViewById(R.id.edit_company_name);
		editDecisionName = (EditText) findViewById(R.id.edit_decision_name);
		editCompanyTel = (EditText) findViewById(R.id.edit_company_tel);
		editCompanyMail = (EditText) findViewById(R.id.edit_company_mail);
		editCompanyQQ = (EditText) findViewById(R.id.edit_company_qq);
		editCustomExpect = (EditText) findViewById(R.id.edit_custom_expect);
		editCompanySpeak = (EditText) findViewById(R.id.edit_company_speak);
		tvCompanyTurnover = (TextView) findViewById(R.id.tv_company_turnover);
		tvCompanyExpect = (TextView) findViewById(R.id.tv_company_expect);
		tv_submit = (TextView) findViewById(R.id.tv_btn);
		imgCompanyTurnover = (ImageView) findViewById(R.id.img_company_turnover);
		imgCompanyExpect = (ImageView) findViewById(R.id.img_company_expect);
		mLtPhoto = (LinearLayout) findViewById(R.id.ltpopowindow);

		if (null == dialog) {
			dialog = new DialogFlower(this, R.style.DialogTheme1);
		}
		// Anchor view below which the title drop-down menu is shown.
		more = findViewById(R.id.right_horizontal);

	}

	void setClick() {
		imgCompanyTurnover.setOnClickListener(this);
		imgCompanyExpect.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	private void initTitle() {
		TitlebarHelper.productSearchTitleTopInit(this, "采购信息录入", "collection", new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					finish();
					break;
				case 12:
					// popShow records whether showPop last opened the menu, so this title action
					// toggles it. Choosing a menu item dismisses the menu and clears
					// popShow.
					if (null != mSelectorWindow && popShow) {
						mSelectorWindow.dismiss();
						popShow = false;
					} else {
						showPop();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	private void showPop() {
		// The menu is built once with two entries: item 1 goes to the home screen and item 2 to
		// the messages screen, and both dismiss the menu and clear popShow first.
		if (null == mSelectorWindow) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(this, R.drawable.home_more_bg, new String[] { "首页", "消息" },
					new int[] { R.drawable.product_search, R.drawable.msg_business }, true, new DialogCallBack() {
						@Override
						public void opType(int opType) {
							switch (opType) {
							case 1:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoHome();
								break;
							case 2:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoMessageActivity();
								break;
							}
						}
					});
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		} else {
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		}
	}

	WheelView mKindsWheelOne = null;
	WheelView mKindsWheelTwo = null;
	String turnoverStr, expectStr;
	@SuppressLint("InflateParams")
	private void showSelector(final String turnovers[],final String expects[],int type){
		
		// Built only on the first call, so the wheel contents come from the arrays passed then;
		// later calls reuse those contents whatever arrays they pass.
		if(null == selectorKindsPw){
			selectorKindsPw = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(R.layout.popowindow_kinds_selecter, null);
			selectorKindsPw.setContentView(view);
			selectorKindsPw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			selectorKindsPw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			selectorKindsPw.setAnimationStyle(R.style.popupAnimation);
			// ARGB colour with alpha 0xb0, a translucent black that dims the screen behind the
			// picker.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			selectorKindsPw.setBackgroundDrawable(dw);
			selectorKindsPw.setOutsideTouchable(false);
			selectorKindsPw.showAtLocation(mLtPhoto, Gravity.BOTTOM, 0, 0);
			
			mKindsWheelOne = (WheelView) view.findViewById(R.id.wheelKindsOne);
			mKindsWheelOne.setViewAdapter(new ArrayWheelAdapter<String>(this, turnovers));
			// Seven rows of each wheel are visible at a time.
			mKindsWheelOne.setVisibleItems(7);
			
			mKindsWheelTwo = (WheelView) view.findViewById(R.id.wheelKindsTwo);
			mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(this, expects));
			mKindsWheelTwo.setVisibleItems(7);
			
			final TextView mTxSure = (TextView) view.findViewById(R.id.txSure);
			
			// turnoverStr and expectStr start at each wheel's current item and change when a
			// wheel is turned.
			turnoverStr = turnovers[mKindsWheelOne.getCurrentItem()];
			expectStr = expects[mKindsWheelTwo.getCurrentItem()];
			mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					turnoverStr = turnovers[mKindsWheelOne.getCurrentItem()];
				}
			});
			mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					expectStr = expects[mKindsWheelTwo.getCurrentItem()];
				}
			});
		
			mTxSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Both labels are written on confirm even though only one wheel is visible, so
					// choosing a turnover also sets the expectation label to whatever the hidden
					// wheel holds. For example, turning the first wheel to index 2 and confirming
					// shows 300万 as the turnover.
					tvCompanyTurnover.setText(turnoverStr);
					tvCompanyExpect.setText(expectStr);
					selectorKindsPw.dismiss();
				}
			});
			
		}

		// Type 1 shows only the turnover wheel and type 2 only the expectation wheel; any other
		// type keeps the previous visibility.
		if(1== type){
			mKindsWheelOne.setVisibility(View.VISIBLE);
			mKindsWheelTwo.setVisibility(View.GONE);
		}
		else if(2== type){
			mKindsWheelOne.setVisibility(View.GONE);
			mKindsWheelTwo.setVisibility(View.VISIBLE);
		}
		selectorKindsPw.showAtLocation(mLtPhoto, Gravity.CENTER_VERTICAL, 0, 0);
		
	}
	
	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so these arrays
	 * already exist when onClick first uses them.
	 */
	String[] turnover = {"100万","200万","300万"};
	String[] expect = {"不打折","打9折","打8折"};

	@Override
	public void onClick(View v) {
		// Only the two arrow images are handled here; any other clicked view falls through to
		// default.
		switch (v.getId()) {
		case R.id.img_company_turnover:
			showSelector(turnover, expect, 1);
			break;
		case R.id.img_company_expect:
			showSelector(turnover, expect, 2);
			break;
		default:
			break;
		}
	}
	
	
    /**
     * Messages 27 and 28 must carry a String in obj, which is cast and shown as a toast; 26 only
     * dismisses the dialog.
     */
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26:
				dialog.dismiss();
				break;
			case 27:
				dialog.dismiss();
				XToast.showToast(CollectionAddInfoActivity.this, (String) msg.obj);
				break;
			case 28:
				XToast.showToast(CollectionAddInfoActivity.this, (String) msg.obj);
				dialog.dismiss();
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The red dot beside the title's right action is updated by TitlebarHelper on every
		// resume, not only when the activity is created.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
