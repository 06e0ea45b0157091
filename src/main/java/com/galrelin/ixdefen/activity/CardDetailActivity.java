/*
 * Shows one stored card record, looked up by the integer "value" extra, and lets the user mark it
 * as collected, call or text its number, edit it in CardDetatilEditActivity, or delete it.
 * onCreate only builds the HTTP and image helpers and posts a delayed message. The handler then
 * runs getIntentData, getDbData, initView and initViewData in that order, because each step reads
 * fields the one before it set. Id, cardDetailData, phone and mobile are shared by the click
 * listeners, the popup and dialog callbacks, and saveLink. When the edit screen returns,
 * onActivityResult reloads the record on RESULT_OK and rewrites the views already bound through
 * showNewView.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.db.sqlite.WhereBuilder;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogUpdateAttr;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_card_detail)
public class CardDetailActivity extends BaseActivity {
	@ViewInject(R.id.iLiMainContainer)
	private LinearLayout mContainer;
	@ViewInject(R.id.iLtShow)
	private LinearLayout mLtShow;
	CommonAdapter<String> adapter;
	private TextView mTxName;
	private TextView mCompanyName;
	private TextView mDepartMent;
	private TextView mDuty;
	private TextView mSupply;
	private TextView mAddress;
	private TextView mPhone;
	private TextView mMobile;
	private TextView mEmail;
	private TextView mWebSite;
	private TextView mWeibo;
	private TextView mNote;
	private TextView mWeixin;
	private ImageView mImCollection;
	private XRoundAngleImageView mImHead;

	private BitmapNetUtils options;
	private HttpNetUtilsImpl httpClientImpl;

	private DialogUpdateAttr delDialog;
	private View more;
	/**
	 * Boxed flag that stays null until initViewData sets it; onSave unboxes it, so it must have
	 * been set before the save button is handled.
	 */
	private Boolean isCollection;

	LinearLayout mainView;
	ScrollView mScrollView;
	private PopupWindow mSelectorWindow;
	LinearLayout mLt;
	private String phone;
	private String mobile;
	Handler handler;

	List<String> mPhoneData = new ArrayList<String>();

	CardInfo cardDetailData = null;

	private HomeSearchPop homeSearchPop;

	/**
	 * Records whether showPop displayed the popup, so a second tap on the settings button
	 * dismisses it instead of showing it again.
	 */
	private boolean popShow = false;

	String mobileExpress = "0?(13|14|15|18)[0-9]{9}";// 1是手机 2是 号码
	/**
	 * Landline pattern, with two alternatives: three digits, a dash and eight digits, or four
	 * digits, a dash and seven or eight digits.
	 */
	String phoneExpresString = "\\d{3}-\\d{8}|\\d{4}-\\d{7,8}";

	int Id;

	@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(this);
		// Each message re-runs the whole load; initView copes with a rerun by reusing mScrollView
		// and mainView instead of inflating again.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				getIntentData();
				getDbData();
				initView();
				initViewData();
			}
		};
		// The delay is 200 ms, and handleMessage ignores the what value of 1.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	private void getIntentData() {
		// Defaults to 0 when the extra is missing, so findById then looks up id 0.
		Id = getIntent().getIntExtra("value", 0);
	}

	private void getDbData() {
		try {
			cardDetailData = qrApp.getDbInstance().findById(CardInfo.class, Id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A DbException or a missing row both end here. An empty CardInfo replaces null so that
		// later getter calls never fail on a null record, and a toast tells the user.
		if (cardDetailData == null) {
			cardDetailData = new CardInfo();
			XToast.showToast(getApplicationContext(), "不存在该用户信息");
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		phone = cardDetailData.getPhone();
		mobile = cardDetailData.getMobilephone();
		more = findViewById(R.id.iImEdit);
		// Both parents are emptied before re-adding, since Android throws if a view that still has
		// a parent is added again.
		mContainer.removeAllViews();
		if (mScrollView == null) {
			mScrollView = new ScrollView(this);
			mScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			mScrollView.removeAllViews();
		}
		// The main layout, the phone row and its listeners are built only on the first call. On
		// later calls the phone and mobile texts set below are not refreshed here; showNewView
		// does that.
		if (mainView == null) {
			mainView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view_detail_layout_data, null);
			mLt = (LinearLayout) mainView.findViewById(R.id.iLtView);
			View phoneView = LayoutInflater.from(this).inflate(R.layout.item_listview_card_detail_phone, null);
			phoneView.findViewById(R.id.iImCall).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The landline number wins. The mobile number is used only when the landline
					// is empty, and nothing happens when both are empty. ACTION_CALL needs the
					// CALL_PHONE permission.
					if (!TextUtils.isEmpty(phone)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
						// Records the dialled number as a contact row once the call intent has
						// started.
						saveLink(phone);
					} else {
						if (!TextUtils.isEmpty(mobile)) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
							startActivity(intent);
							saveLink(mobile);
						}
					}

				}
			});
			phoneView.findViewById(R.id.iImXinxi).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(phone)) {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
						startActivity(intent);
					} else {
						if (!TextUtils.isEmpty(mobile)) {
							Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
							startActivity(intent);
						}
					}

				}
			});
			// Index 0 places the phone row first inside iLtView.
			mLt.addView(phoneView, 0);
			mPhone = (TextView) phoneView.findViewById(R.id.iTxPhoneValue);
			mMobile = (TextView) phoneView.findViewById(R.id.iTxMobileValue);

			if (!TextUtils.isEmpty(phone))
				mPhone.setText(phone);
			if (!TextUtils.isEmpty(mobile))
				mMobile.setText(mobile);

		}

		mScrollView.addView(mainView);
		mContainer.addView(mScrollView);
		// Must run after mainView is added, because the field views are found by searching inside
		// the scroll view.
		initViewID(mScrollView);
	}

	private void initViewID(ScrollView mScrollView) {
		mTxName = (TextView) mScrollView.findViewById(R.id.iTxNameValue);
		// Only the name maps null to an empty string; the other fields go to setText as they are.
		mTxName.setText(cardDetailData.getNikename() == null ? "" : cardDetailData.getNikename());
		mImHead = (XRoundAngleImageView) mScrollView.findViewById(R.id.iXRImHead);
		options.display(mImHead, cardDetailData.getHeadurl());
		mCompanyName = (TextView) mScrollView.findViewById(R.id.iTxCompanyValue);
		mCompanyName.setText(cardDetailData.getCompanyname());
		mDepartMent = (TextView) mScrollView.findViewById(R.id.iTxDepartmentValue);
		mDepartMent.setText(cardDetailData.getDepartment());
		mDuty = (TextView) mScrollView.findViewById(R.id.iTxDutyValue);
		mDuty.setText(cardDetailData.getPosition());
		mSupply = (TextView) mScrollView.findViewById(R.id.iTxSupplyValue);
		mSupply.setText(cardDetailData.getBusinessproduct());
		mAddress = (TextView) mScrollView.findViewById(R.id.iTxAddressValue);
		mAddress.setText(cardDetailData.getAddress());
		mEmail = (TextView) mScrollView.findViewById(R.id.iTxEmailValue);
		mEmail.setText(cardDetailData.getEmail());
		mWebSite = (TextView) mScrollView.findViewById(R.id.iTxWebsiteValue);
		mWebSite.setText(cardDetailData.getWebSite());
		mWeibo = (TextView) mScrollView.findViewById(R.id.iTxWeiboValue);
		mWeibo.setText(cardDetailData.getWeibo());
		mNote = (TextView) mScrollView.findViewById(R.id.iTxNoteValue);
		mNote.setText(cardDetailData.getMark());
		mWeixin = (TextView) mScrollView.findViewById(R.id.iTxWeiXinValue);
		mWeixin.setText(cardDetailData.getWechat());
	}

	protected void initViewData() {
		if (mImCollection == null) {
			mImCollection = (ImageView) findViewById(R.id.iImSave);
		}
		// A null collection flag is treated as not collected.
		if (cardDetailData.getCllection() != null && cardDetailData.getCllection() == true) {
			isCollection = true;
			mImCollection.setImageResource(R.drawable.mingpian_shoucangc);
		} else {
			mImCollection.setImageResource(R.drawable.mingpian_shoucang_white);
			isCollection = false;
		}
	}

	@OnClick(R.id.iImCancel)
	private void onBack(View view) {
		this.finish();
	}

	@OnClick(R.id.iRlSave)
	private void onSave(View view) {
		// Both branches flip the flag and the icon, then write the whole record back to the row
		// whose id equals Id. A DbException is only logged, so the icon can show a state that was
		// never saved.
		if (!isCollection) {
			cardDetailData.setCllection(true);
			isCollection = true;
			mImCollection.setImageResource(R.drawable.mingpian_shoucangc);
			try {
				qrApp.getDbInstance().update(cardDetailData, WhereBuilder.b("id", "=", Id));
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			cardDetailData.setCllection(false);
			isCollection = false;
			mImCollection.setImageResource(R.drawable.mingpian_shoucang_white);
			try {
				qrApp.getDbInstance().update(cardDetailData, WhereBuilder.b("id", "=", Id));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("InflateParams")
	@OnClick(R.id.iReSetting)
	private void onShowPopo(View view) {
		if (mSelectorWindow != null && popShow == true) {
			mSelectorWindow.dismiss();
			popShow = false;
		} else {
			showPop();
		}

	}

	private void showPop() {
		if (mSelectorWindow == null) {
			homeSearchPop = new HomeSearchPop();
			// The popup is created only once and then reused. Callback opType 1 opens the editor,
			// 2 asks before deleting, and any other value is ignored.
			mSelectorWindow = homeSearchPop.creatSearchPop(this, R.drawable.home_more_bg, new String[] { "编辑联系人", "清空记录" },
					new int[] { R.drawable.wode_mingpian_lianxi_2bianji, R.drawable.wode_mingpian_lianxi_2shanchu }, true,
					new DialogCallBack() {
						@Override
						public void opType(int opType) {
							switch (opType) {
							case 1: {
								mSelectorWindow.dismiss();
								Intent intent = new Intent(CardDetailActivity.this, CardDetatilEditActivity.class);
								intent.putExtra("value", Id);
								// Request code 1 is sent, but onActivityResult does not check the
								// request code.
								startActivityForResult(intent, 1);
								mSelectorWindow.dismiss();
								popShow = false;
								break;
							}
							case 2: {
								mSelectorWindow.dismiss();
								popShow = false;
								showEnsureDialog();
								break;
							}
							default:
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

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode==" + resultCode);
		// Only RESULT_OK reloads from the database. Otherwise showNewView redraws the record
		// already in memory, and a deleted row turns into an empty CardInfo.
		if (resultCode == RESULT_OK) {
			if (cardDetailData != null) {
				cardDetailData = null;
			}
			getDbData();
		}
		showNewView();
	}

	/**
	 * Depends on the views bound by initViewID. Unlike initView, it writes phone and mobile even
	 * when they are empty, which clears those labels.
	 */
	private void showNewView() {
		mTxName.setText(cardDetailData.getNikename() == null ? "" : cardDetailData.getNikename());
		options.display(mImHead, cardDetailData.getHeadurl());
		mCompanyName.setText(cardDetailData.getCompanyname());
		mDepartMent.setText(cardDetailData.getDepartment());
		mDuty.setText(cardDetailData.getPosition());
		mSupply.setText(cardDetailData.getBusinessproduct());
		mAddress.setText(cardDetailData.getAddress());
		mEmail.setText(cardDetailData.getEmail());
		mWebSite.setText(cardDetailData.getWebSite());
		mWeibo.setText(cardDetailData.getWeibo());
		mNote.setText(cardDetailData.getMark());
		mWeixin.setText(cardDetailData.getWechat());

		phone = cardDetailData.getPhone();
		mobile = cardDetailData.getMobilephone();
		mPhone.setText(phone);
		mMobile.setText(mobile);

	}

	private void showEnsureDialog() {
		// The dialog is created once. Callback value 0 closes it, and any other value deletes the
		// row whose id equals Id.
		if (delDialog == null) {
			delDialog = new DialogUpdateAttr(CardDetailActivity.this, R.style.DialogTheme, "确定要删除此联系人吗?", false,
					new getRecallBackSure() {
						@Override
						public void getCallBack(int value) {

							if (value == 0) {
								mSelectorWindow.dismiss();
								delDialog.dismiss();
							} else {
								try {
									qrApp.getDbInstance().delete(CardInfo.class, WhereBuilder.b("id", "=", Id));
									// finish runs only if the delete succeeds. On a DbException
									// the dialog closes and the screen stays open.
									finish();
								} catch (DbException e) {
									e.printStackTrace();
								}
								delDialog.dismiss();
							}
						}
					});
		}
		delDialog.show();
	}

	// 1: mobile number, 2: landline number, 0: neither
	private int mobileOrPhone(String num) {
		// Both patterns are tested and the mobile match wins. For example, "13812345678" is 0?,
		// then 13, then nine digits, so it returns 1, while "0755-1234567" fits the four-digit
		// landline branch and returns 2.
		boolean isMobile = Utils.isValid(mobileExpress, num);
		boolean isPhone = Utils.isValid(phoneExpresString, num);
		if (isMobile) {
			return 1;
		} else if (isPhone) {
			return 2;
		} else {
			return 0;
		}
	}

	public void saveLink(String phone) {
		try {
			CardInfo existingInfo = null;
			String phoneColumn = "phone";
			// A number of type 0 keeps the default "phone" column.
			if (mobileOrPhone(phone) == 1) {
				phoneColumn = "mobilephone";
			} else if (mobileOrPhone(phone) == 2) {
				phoneColumn = "phone";
			}
			// Looks for a row with temporary "0" that holds this number in the chosen column. A
			// new row is inserted only when none is found, so dialling the same number again adds
			// no duplicate.
			existingInfo = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where(phoneColumn, "=", phone)
					.and("temporary", "=", "0"));
			if (existingInfo == null) {
				try {

					CardInfo info = new CardInfo();
					// The new row takes the card's username, not its nikename. An empty name is
					// replaced by one placeholder in both fields.
					String name = cardDetailData.getUsername();
					if (TextUtils.isEmpty(name)) {
						info.setNikename("未知");
						info.setUsername("未知");
					} else {
						info.setNikename(name);
						info.setUsername(name);
					}
					info.setUserid(SesSharedReferences.getUserId(this));
					info.setHeadurl(cardDetailData.getHeadurl());
					info.setCompanyname(cardDetailData.getCompanyname());
					if ("mobilephone".equals(phoneColumn))
						info.setMobilephone(phone);
					else if ("phone".equals(phoneColumn))
						info.setPhone(phone);
					// Stored as epoch milliseconds turned into a string.
					info.setNowtime(System.currentTimeMillis() + "");
					info.setSave(false);
					// Setting temporary to "0" lets the lookup above find this row on the next
					// call.
					info.setTemporary("0");
					info.setBusinessproduct(cardDetailData.getBusinessproduct());
					qrApp.getDbInstance().save(info);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}
}
