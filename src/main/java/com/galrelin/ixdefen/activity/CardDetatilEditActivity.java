/*
 * Loads one business card from the local database by the integer id passed as the "value" extra,
 * shows its fields in an editable form, and writes the edited values back. onCreate injects the
 * annotated views, reads the id, loads cardInfo and then builds the form, so cardInfo must be set
 * before initView runs. initView inflates the form once and adds mobile and landline rows to it,
 * and initViewID fills the other fields from cardInfo. When the save action passes validation,
 * saveData copies every field back into cardInfo, the row with the matching id is updated, and the
 * activity finishes with RESULT_OK.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.WhereBuilder;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

@ContentView(R.layout.activity_card_detail_edit)
public class CardDetatilEditActivity extends BaseActivity {

	@ViewInject(R.id.iTxSure)
	private TextView mSave;

	@ViewInject(R.id.iLiMainContainer)
	private LinearLayout mContainer;
	
	/**
	 * Used here only for its image display options, which load the card's head image from its URL.
	 */
	private HttpNetUtilsImpl httpClientImpl;
	/**
	 * Card id taken from the intent; -1 means the extra was absent, and the database lookup is
	 * then skipped.
	 */
	private int Id;

	ScrollView mScrollview;
	LinearLayout mainView;// 名片编辑视图
	private EditText mName;
	LinearLayout mLt;
	private XRoundAngleImageView mImHead;
	private EditText mobileInput;
	private EditText phoneInput;
	private EditText mDuty;
	private EditText mCompanyName;
	private EditText mDepartMent;
	private EditText mSupply;
	private EditText mAddress;
	private EditText mEmail;
	private EditText mWebSite;
	private EditText mWeibo;
	private EditText mWeixin;
	private EditText mNote;

	// 按上个页面传递的id从数据库读取的名片信息
	CardInfo cardInfo;
	/**
	 * Email pattern: one or more dot-separated local parts, an @, then one or more domain labels
	 * each ending in a dot and a final label. It is checked in onSave only when the email field is
	 * not empty.
	 */
	private String emailExpress = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
	/**
	 * Website pattern: an optional http or https scheme, then :// and www plus one more character,
	 * followed by any non-whitespace text.
	 */
	private String websiteExpress = "^((https|http)?:\\/\\/www.)[^\\s]+";
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		httpClientImpl = new HttpNetUtilsImpl();
		getIntentData();
		if (Id != -1) {
			getDbData();
		}
		initView();
	}

	private void getIntentData() {
		Id = getIntent().getIntExtra("value", -1);
		if (Id == -1) {
			XToast.showToast(getApplicationContext(), "获取数据异常");
		}
	}

	// 从数据库中获取该名片信息
	private void getDbData() {
		try {
			// findById can leave cardInfo null when no row has this id, and a DbException also
			// leaves it null; the check below covers both cases.
			cardInfo = qrApp.getDbInstance().findById(CardInfo.class, Id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (null == cardInfo) {
			// A blank card keeps the form usable. The mobile number is set to a single space,
			// which TextUtils.isEmpty treats as non-empty, so the mobile field starts out showing
			// that space.
			cardInfo = new CardInfo();
			cardInfo.setMobilephone(" ");
			XToast.showToast(getApplicationContext(), "不存在该用户信息");
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// The container is cleared and the scroll view emptied before re-adding, so a repeated
		// call never attaches mainView twice.
		mContainer.removeAllViews();
		if (null == mScrollview) {
			mScrollview = new ScrollView(this);
			mScrollview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			mScrollview.removeAllViews();
		}
		// The form is inflated only on the first call, and the phone rows and their values are set
		// up only then, while initViewID refills the other fields on each call.
		if (null == mainView) {
			mainView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view_detail_edit_layout_data,
					null);
			// 名片数据
			mName = (EditText) mainView.findViewById(R.id.iTxNameValue);

			mLt = (LinearLayout) mainView.findViewById(R.id.iLtView);
			View mobileRow = LayoutInflater.from(this).inflate(R.layout.item_listview_card_detail_edit_phone, null);
			TextView mobileLabel = (TextView) mobileRow.findViewById(R.id.iTxMobile);
			mobileLabel.setText("手机");
			mobileInput = (EditText) mobileRow.findViewById(R.id.iTxPhoneValue);

			View landlineRow = LayoutInflater.from(this).inflate(R.layout.item_listview_card_detail_phone_add, null);
			TextView landlineLabel = (TextView) landlineRow.findViewById(R.id.iTxMobile);
			phoneInput = (EditText) landlineRow.findViewById(R.id.iTxMobileValue);
			landlineLabel.setText("座机");
			// Mobile goes at index 0 and landline at index 1, ahead of any rows already in the
			// layout.
			mLt.addView(mobileRow, 0);
			mLt.addView(landlineRow, 1);
			if (!TextUtils.isEmpty(cardInfo.getMobilephone())) {
				mobileInput.setText(cardInfo.getMobilephone());
			}
			if (!TextUtils.isEmpty(cardInfo.getPhone())) {
				phoneInput.setText(cardInfo.getPhone());
			}

		}
		mScrollview.addView(mainView);
		mContainer.addView(mScrollview);

		// Runs after mainView is attached, because it looks up each field through the scroll view.
		initViewID(mScrollview);
	}

	private void initViewID(ScrollView mScrollView) {
		mName = (EditText) mScrollView.findViewById(R.id.iTxNameValue);
		// A null nickname is shown as an empty field.
		mName.setText(cardInfo.getNikename() == null ? "" : cardInfo.getNikename());
		mImHead = (XRoundAngleImageView) mScrollView.findViewById(R.id.iXRImHead);
		httpClientImpl.getDisplayImageOptions(this).display(mImHead, cardInfo.getHeadurl());
		mCompanyName = (EditText) mScrollView.findViewById(R.id.iTxCompanyValue);
		mCompanyName.setText(cardInfo.getCompanyname());

		mDepartMent = (EditText) mScrollView.findViewById(R.id.iTxDepartmentValue);
		mDepartMent.setText(cardInfo.getDepartment());

		mDuty = (EditText) mScrollView.findViewById(R.id.iTxDutyValue);
		mDuty.setText(cardInfo.getPosition());

		mSupply = (EditText) mScrollView.findViewById(R.id.iTxSupplyValue);
		mSupply.setText(cardInfo.getBusinessproduct());

		mAddress = (EditText) mScrollView.findViewById(R.id.iTxAddressValue);
		mAddress.setText(cardInfo.getAddress());

		mEmail = (EditText) mScrollView.findViewById(R.id.iTxEmailValue);
		mEmail.setText(cardInfo.getEmail());

		mWebSite = (EditText) mScrollView.findViewById(R.id.iTxWebsiteValue);
		mWebSite.setText(cardInfo.getWebSite());

		mWeibo = (EditText) mScrollView.findViewById(R.id.iTxWeiboValue);
		mWeibo.setText(cardInfo.getWeibo());

		mNote = (EditText) mScrollView.findViewById(R.id.iTxNoteValue);
		mNote.setText(cardInfo.getMark());

		mWeixin = (EditText) mScrollView.findViewById(R.id.iTxWeiXinValue);
		mWeixin.setText(cardInfo.getWechat());

	}

	private void saveData() {

		// Every text field is copied even when empty, so clearing a field stores an empty string
		// rather than keeping the old value.
		cardInfo.setNikename(mName.getText().toString());
		cardInfo.setCompanyname(mCompanyName.getText().toString());
		cardInfo.setDepartment(mDepartMent.getText().toString());
		cardInfo.setPosition(mDuty.getText().toString());
		cardInfo.setBusinessproduct(mSupply.getText().toString());
		cardInfo.setAddress(mAddress.getText().toString());
		cardInfo.setEmail(mEmail.getText().toString());
		cardInfo.setWebSite(mWebSite.getText().toString());
		cardInfo.setWeibo(mWeibo.getText().toString());
		cardInfo.setMark(mNote.getText().toString());
		cardInfo.setWechat(mWeixin.getText().toString());
		if (null != mobileInput.getText()) {
			cardInfo.setMobilephone(mobileInput.getText().toString());
			System.out.println("mobile==" + mobileInput.getText().toString());
		}
		if (null != phoneInput.getText()) {
			cardInfo.setPhone(phoneInput.getText().toString());
			System.out.println("phone==" + phoneInput.getText().toString());
		}

	}

	@OnClick(R.id.iLtBack)
	private void onBack(View view) {
		finish();
	}

	@OnClick(R.id.iTxSure)
	private void onSave(View view) {
		// Checks run in the order email, website, landline; the first failure shows its message
		// and nothing is saved. The mobile number is not validated.
		if (!TextUtils.isEmpty(mEmail.getText().toString()) && !Utils.isValid(emailExpress, mEmail.getText().toString())) {
			XToast.showToast(this, "请输入正确的联系人邮箱");
		} else if (!TextUtils.isEmpty(mWebSite.getText().toString())
				&& !mWebSite.getText().toString().startsWith("https://") && !mWebSite.getText().toString().startsWith("http://")
				&& !Utils.isValid(websiteExpress, "https://" + mWebSite.getText().toString())) {
			XToast.showToast(this, "请输入正确的联系人网址");
		} else if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())
				&& !Utils.isValid(XConstants.phoneExpress, phoneInput.getText().toString().trim())) {
			// Only the trimmed landline number is checked against XConstants.phoneExpress, and
			// only when it is non-empty.
			XToast.showToast(this, "请输入正确的电话号码");
		} else {
			// saveData must run before the update so that the edited values are the ones written.
			saveData();
			try {
				// The update matches on the id from the intent. A DbException is only printed, and
				// the activity still returns RESULT_OK.
				qrApp.getDbInstance().update(cardInfo, WhereBuilder.b("id", "=", Id));
			} catch (DbException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
