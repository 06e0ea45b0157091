/*
 * Shows a screen that edits one profile field or shows a business card, chosen by an integer state
 * from the launching intent. onCreate reads the extras and builds the loading dialog.
 * getCurrentView then loads the sex, real-name or nickname layout for states 2, 3 and 4; any other
 * state loads nothing there. Each editor sends its value through SendModifyUserData with the same
 * state. mHandler, which is passed to every request, returns msg.obj as the RESULT_OK extra and
 * finishes for what codes 2 to 4, and shows an error toast for -1. The card views fill TextViews
 * and a WeCardEdityBean from a JSONObject, build a vCard QR code in a popup, and open the card
 * editor with request code 16, which triggers a refetch on return.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.entity.WeCardEdityBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;
import com.galrelin.ixdefen.zxing.view.StrToBitMap;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入资料修改与微名片修改
 * 
 */
public class OwnerInformationDetailActivity extends BaseActivity {
	/**
	 * Annotated fields are filled by ViewNetUtils.inject in onCreate from their view ids.
	 */
	@ViewInject(R.id.iMainCotainer)
	private LinearLayout mContainer;
	@ViewInject(R.id.iLiack)
	RelativeLayout onBack;
	private String nameExpress = "[\\u4e00-\\u9fa5]{2,8}";
	// --------------------成员列表----------------------------//
	private WeCardEdityBean mWeCardEdityBean;//存储名片数据
	private RelativeLayout mWeCardSee;
	private LinearLayout WeSeeQrCodePic;
	private RelativeLayout mRtManSelector;
	private RelativeLayout mRtGrilSelector;
	private ImageView mImManPic;
	private ImageView mImGirlPic;
	private RelativeLayout mLtSave;
	private RelativeLayout mLtBack;
	private ImageView mImDelete;
	private EditText mEtText;
	private RelativeLayout mWeCardLtBack;
	private TextView mWeCardBannerTitle;
	private RelativeLayout mWeCardShare;
	private RelativeLayout mWeCardEdit;
	private TextView mWeCardCompanyName;
	private XRoundAngleImageView mWeCardHead;
	private TextView mWeCardName;
	private TextView mWeCardDuty;
	private TextView mDutyName;
	private TextView mWeCardPhone;
	private TextView mWeCardEmail;
	private TextView mWeCardWEixin;
	private TextView mWeCardAddress;
	private LinearLayout mWeCardCalling;
	private ImageView mQrCodeImg;
	private BitmapNetUtils options;
	/**
	 * User id whose card is loaded: the intent's "value" extra, else the stored user id; kept so
	 * onActivityResult can fetch the same card again.
	 */
	private String weCard;
	/**
	 * Read from OWNER_INFORMATION_DETAIL_STATE with a default of 0; it picks the layout and is
	 * sent with every modify request.
	 */
	private int state = 0;// 需要操作的状态
	/**
	 * Current value from the OWNER_INFORMATION_DETAIL extra; gotoSexModify calls endsWith on it,
	 * so for state 2 it must be non-null.
	 */
	private String defaultValue = null;
	/**
	 * Text sent for a sex change, written only by setSexChoice: 女, 男 or 未知.
	 */
	private String SexValue = null;
	private HttpNetUtilsImpl httpClientImpl;
	/**
	 * Cleared when the card is refetched after returning from the editor.
	 */
	private boolean isshow = true;
	private UserBean bean;
	/**
	 * Created as a field while the activity is built on the main thread, so its messages run there
	 * and may touch views. Cases 2, 3 and 4 match the state values, so each editor's reply ends
	 * the same way: hide the dialog, return msg.obj under OWNER_INFORMATION_DETAIL with RESULT_OK,
	 * and finish.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be a non-null String here. The fixed offline text, or any text
			// containing UnknownHostException, becomes one network toast; other text is shown as
			// is. For example, a message naming java.net.UnknownHostException yields 请连接您的网络.
			case -1:
				String fail_msg = (String) msg.obj;
				if (fail_msg.equals("请连接您的网络")
						|| fail_msg.contains("UnknownHostException")) {
					XToast.showToast(context, "请连接您的网络");
				} else {
					XToast.showToast(context, fail_msg);
				}
				// There is no finish on failure, so the editor stays open for another try once the
				// dialog is gone.
				dialog.dismiss();
				break;
			// The caller receives msg.obj, not the local SexValue, as the new value.
			case 2:// 更改性别成功
				dialog.dismiss();
				Intent intentSex = new Intent();
				intentSex.putExtra(XConstants.OWNER_INFORMATION_DETAIL,
						(String) msg.obj);
				setResult(RESULT_OK, intentSex);
				finish();
				break;
			case 3:// 更改姓名成功
				dialog.dismiss();
				Intent intentTrueName = new Intent();
				intentTrueName.putExtra(XConstants.OWNER_INFORMATION_DETAIL,
						(String) msg.obj);
				setResult(RESULT_OK, intentTrueName);
				finish();
				break;
			case 4:// 修改昵称成功
				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL,
						(String) msg.obj);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	// --------------------成员变量----------------------------//
	private PopupWindow QrCodePopoWindow;
	private String trueName;
	/**
	 * Loading dialog shown before each request and dismissed in each handler case.
	 */
	DialogFlower dialog;
	private String nickName;

	/**
	 * Order matters. The dialog must exist before any request shows it. getCurrentState must set
	 * state and defaultValue before getCurrentView branches on them and gotoSexModify reads
	 * defaultValue.
	 */
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		/******************* 简单图片加载器 ***********************/
		httpClientImpl = new HttpNetUtilsImpl();
		// Image loader that setWeCardData uses for the card logo.
		options = httpClientImpl.getDisplayImageOptions(this);
		bean = new UserBean();
		initData();
		initDailog();
		getCurrentState();// 获得当前的操作的状态
		getCurrentView(state);
	}

	/**
	 * Prefill texts for the name and nickname editors; if either is null, that field stays empty.
	 */
	private void initData() {
		trueName = getIntent().getStringExtra("true_name");
		nickName = getIntent().getStringExtra("nick_name");
	}

	/**
	 * Creates the dialog only once; later calls keep the existing instance.
	 */
	private void initDailog() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	/**
	 * 获取当前view,根据信息修改的状态加载对应的view,该方法为总控，根据状态选择menu.
	 * 
	 * @param state
	 */
	private void getCurrentView(int state) {
		// States 2, 3 and 4 map to the sex, real-name and nickname editors; any other value,
		// including the default 0, sets no layout here.
		switch (state) {
		case 2:// 加载性别更改View
			gotoSexModify();
			break;
		case 3:// 加载修改姓名Vew
			gotoTrueNameView();
			break;
		case 4:// 加载修改昵称View
			gotoNikeNameView();
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定手机号码加载View
	 */
	private void gotoBingDingView() {
		// The layout must be set before the findViewById calls below, since they search this
		// content view.
		setContentView(R.layout.view_bind);// 加载绑定
		// 读出本地的姓名
		TextView usrName = (TextView) findViewById(R.id.iTxUsrNameValue);
		usrName.setText(SesSharedReferences.getUserName(getApplicationContext()));
		String phone = SesSharedReferences.getUserPhone(getApplicationContext());
		// 读出本地手机号码
		if (phone != null && phone.length() > 0) {
			findViewById(R.id.iImPhoneBangding).setVisibility(View.GONE);
			findViewById(R.id.iBangdingPhoneNumber).setVisibility(
					View.VISIBLE);
			((TextView) findViewById(R.id.iBangdingPhoneNumber)).setText(phone);
		} else {
			findViewById(R.id.iImPhoneBangding).setVisibility(View.VISIBLE);
			findViewById(R.id.iBangdingPhoneNumber)
					.setVisibility(View.GONE);
		}

		findViewById(R.id.iImPhoneBangding).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 加载重新绑定页面
						Intent intent = new Intent(
								OwnerInformationDetailActivity.this,
								OwnerBangdingActivity.class);
						startActivity(intent);
					}
				});
		// The row and the shown number both open CommonActivity with code 10 in
		// go_to_common_activity.
		findViewById(R.id.bindPhoneRel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								OwnerInformationDetailActivity.this,
								CommonActivity.class);
						intent.putExtra("go_to_common_activity", 10);
						startActivity(intent);
					}
				});
		findViewById(R.id.iBangdingPhoneNumber).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								OwnerInformationDetailActivity.this,
								CommonActivity.class);
						intent.putExtra("go_to_common_activity", 10);
						startActivity(intent);
					}
				});
		findViewById(R.id.iLiack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 小微名片加载State
	 */
	private void gotoSamllCardView() {
		// Loads another user's card when the caller passes an id in "value", otherwise the
		// logged-in user's own card.
		if (getIntent().getStringExtra("value") != null) {
			weCard = getIntent().getStringExtra("value");
		} else {
			weCard = SesSharedReferences.getUserId(getApplicationContext());
		}

		// Layout first, then view lookups, then the request, because the reply fills these views.
		setContentView(R.layout.view_small_card);
		initViewId();
		getWeCardNetData(weCard);
	}

	/**
	 * 二维码展示效果
	 * 
	 * @throws WriterException
	 */
	@SuppressLint("InflateParams") private void setPhotoSelector() throws WriterException {
		// The first call builds the popup and encodes the card's current text. Later calls only
		// show it again, so the bitmap keeps the data from that first build even after a refetch.
		if (QrCodePopoWindow == null) {
			QrCodePopoWindow = new PopupWindow();
			View view = LayoutInflater.from(this).inflate(
					R.layout.popowindow_qr_code_view, null);
			QrCodePopoWindow.setContentView(view);
			QrCodePopoWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			QrCodePopoWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			QrCodePopoWindow.setAnimationStyle(R.style.popupAnimation);
			// ARGB colour with alpha 0xb0, giving a translucent black layer over the whole screen.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			QrCodePopoWindow.setBackgroundDrawable(dw);
			QrCodePopoWindow.setOutsideTouchable(false);
			// The popup is shown before its image is set; the QR bitmap is assigned at the end of
			// this branch.
			QrCodePopoWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			view.findViewById(R.id.iCancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							QrCodePopoWindow.dismiss();
						}
					});
			// A long press writes qrBitmap to DCIM as the stored user name plus .jpg, so saves for
			// the same name reuse one path. Returning false leaves the event unconsumed.
			view.findViewById(R.id.iImQrCode).setOnLongClickListener(
					new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							String savePath = SDCardUtils
									.getDicmDir(context)
									+ File.separator
									+ "DCIM"
									+ File.separator
									+ SesSharedReferences
											.getUserName(getApplicationContext())
									+ ".jpg";
							XBitmapUtils.SaveBitMap(getApplicationContext(),
									savePath, qrBitmap);
							XToast.showToast(getApplicationContext(), "保存成功");
							// 存入本地SDcard
							return false;
						}
					});
			mQrCodeImg = (ImageView) view.findViewById(R.id.iImQrCode);
			// Builds vCard text line by line between BEGIN:VCARD and END:VCARD. FN is skipped when
			// the name view is empty, ORG when the bean has no company, and the other lines only
			// when their text is null. For example, a name N gives FN:N on its own line.
			String data = "BEGIN:VCARD\n";
			if (!TextUtils.isEmpty(mWeCardName.getText())) {
				data += "FN:" + mWeCardName.getText() + "\n";
			}
			if (mWeCardEdityBean.getCompanyName() != null) {
				data += "ORG:" + mWeCardEdityBean.getCompanyName() + "\n";
			}
			if (mWeCardDuty.getText() != null) {
				data += "TITLE:" + mWeCardDuty.getText() + "\n";
			}
			if (mWeCardEmail.getText() != null) {
				data += "EMAIL;WORK:" + mWeCardEmail.getText() + "\n";
			}
			if (mWeCardAddress.getText() != null) {
				data += "ADR;WORK:" + mWeCardAddress.getText() + "\n";
			}
			if (mWeCardPhone.getText() != null) {
				data += "TEL;CELL:" + mWeCardPhone.getText() + "\n";
			}
			data += "END:VCARD";
			// Create2DCode may throw WriterException, which propagates to the QR click listener in
			// initViewId, where it is printed.
			qrBitmap = StrToBitMap.Create2DCode(data);
			mQrCodeImg.setImageBitmap(qrBitmap);
		} else {
			QrCodePopoWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}

	Bitmap qrBitmap;

	/**
	 * 微名片ID初始化
	 */
	private void initViewId() {
		// Looks up the card layout's views, so it must run after setContentView(view_small_card).
		mWeCardLtBack = (RelativeLayout) findViewById(R.id.iLiack);// 返回
		mWeCardBannerTitle = (TextView) findViewById(R.id.iEtInput);// 显示标题
		mWeCardShare = (RelativeLayout) findViewById(R.id.iRtSave);// 分享
		// Sharing is hidden, so the share listener below cannot be reached by a tap.
		mWeCardShare.setVisibility(View.GONE);
		mWeCardCompanyName = (TextView) findViewById(R.id.iTxCompanyName);// 公司名称
		mWeCardHead = (XRoundAngleImageView) findViewById(R.id.iXRImHead);// 头像
		mWeCardName = (TextView) findViewById(R.id.iTxUserName);// 用户名
		mWeCardPhone = (TextView) findViewById(R.id.iTxUserPhone);// 用户电话
		mWeCardEmail = (TextView) findViewById(R.id.iTxUserEmail);// 用户邮件
		mWeCardWEixin = (TextView) findViewById(R.id.iTxUserWeixin);// 用户微信
		mWeCardAddress = (TextView) findViewById(R.id.iTxUserAddress);// 地址
		mWeCardCalling = (LinearLayout) findViewById(R.id.iLtCalling);// 点击打电话
		mWeCardEdit = (RelativeLayout) findViewById(R.id.iRtEdit);// 修改微名片
		mWeCardSee = (RelativeLayout) findViewById(R.id.iRtSeeWeCard);
		WeSeeQrCodePic = (LinearLayout) findViewById(R.id.iRtQrCode);
		/********** 设置监听 *****************/
		mWeCardShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopowindowShare ps = new PopowindowShare(
						OwnerInformationDetailActivity.this,
						"品材汇客户端",
						"我发现了一款很赞的应用，建材促销乐不停，手机下单，支付超便捷。。快来看看吧", null,
						null);
				ps.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
						0);
			}
		});
		// Editing needs a connection; an offline tap only shows a toast.
		mWeCardEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils
						.isNetWorkConnected(getApplicationContext())) {
					XToast.showToast(getApplicationContext(), "请连接您的网络");
				} else {
					gotoSmallCardDetail();
				}
			}
		});
		mWeCardLtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The popup encodes whatever text the views hold when first tapped, including text present
		// before the card data arrives.
		findViewById(R.id.iTxUserQrCode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							setPhotoSelector();
						} catch (WriterException e) {
							e.printStackTrace();
						}
					}
				});
		// Ensures the bean exists before setWeCardData fills it or the editor receives it; a bean
		// from an earlier load is kept.
		if (mWeCardEdityBean == null) {
			mWeCardEdityBean = new WeCardEdityBean();
		}

	}

	/**
	 * 获取网络数据
	 * 
	 * @param userId
	 */
	private void getWeCardNetData(String userId) {
		// Shows the loading dialog, then asks UserBean for userId's card with mHandler as the
		// reply target.
		dialog.show();
		bean.getUserWeiCardData(this, userId, mHandler);
	}

	/**
	 * 设置微名片数据
	 * 
	 * @param result
	 * @throws JSONException
	 */
	protected void setWeCardData(JSONObject result) throws JSONException {
		// Most fields have their own try, so a key missing from result (getString throws
		// JSONException) skips only that field. A non-empty name sets the title to the shortened
		// name plus 的微名片 (limits 12 and 11) and the name view (limits 10 and 9). An empty name
		// falls back to the stored user name and a generic title.
		try {
			if (!TextUtils.isEmpty(result.getString("name"))) {
				mWeCardBannerTitle.setText(StringUtils.getEllipsizeString(
						result.getString("name"), 12, 11) + "的微名片");
				mWeCardName.setText(StringUtils.getEllipsizeString(
						result.getString("name"), 10, 9));
				mWeCardEdityBean.setName(result.getString("name"));
			} else {
				if (!TextUtils.isEmpty(SesSharedReferences
						.getUserName(getApplicationContext()))) {
					mWeCardName.setText(SesSharedReferences
							.getUserName(getApplicationContext()));// 用户名
					mWeCardEdityBean.setName(SesSharedReferences
							.getUserName(getApplicationContext()));// 这里提前设置好后续进行重新赋值及数值判断
				}
				mWeCardBannerTitle.setText("您的微名片");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// companyName and mobilePhone test has() first; a missing key falls back to the stored
			// value, and the field stays blank only when that is empty too.
			if (result.has("companyName")) {
				mWeCardCompanyName.setText(result.getString("companyName"));// 公司名称
				mWeCardEdityBean.setCompanyName(result.getString("companyName"));
			} else {
				if (!TextUtils.isEmpty(SesSharedReferences
						.getUserCompanyName(getApplicationContext()))) {
					mWeCardCompanyName.setText(SesSharedReferences
							.getUserCompanyName(getApplicationContext()));
					mWeCardEdityBean.setCompanyName(SesSharedReferences
							.getUserCompanyName(getApplicationContext()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The logo URL is loaded into the round head image and kept in imgUrl and the bean.
			if (result.getString("logo") != null) {
				// 请求网络获取图片
				options.display(mWeCardHead, result.getString("logo"));
				mWeCardEdityBean.setLogo(result.getString("logo"));
				imgUrl = result.getString("logo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			if (result.getString("department") != null) {
				mWeCardDuty.setText(result.getString("department"));// 部门
				mWeCardEdityBean.setDepartment(result.getString("department"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (result.getString("position") != null) {
				mDutyName.setText(result.getString("position"));// 职务
				mWeCardEdityBean.setPosition(result.getString("position"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (result.has("mobilePhone")) {
				mWeCardPhone.setText(result.getString("mobilePhone"));// 电话
				mWeCardEdityBean.setMobilePhone(result.getString("mobilePhone"));
			} else {
				if (!TextUtils.isEmpty(SesSharedReferences
						.getUserPhone(getApplicationContext()))) {
					mWeCardPhone.setText(SesSharedReferences
							.getUserPhone(getApplicationContext()));// 手机号码，默认
					mWeCardEdityBean.setMobilePhone(SesSharedReferences
							.getUserPhone(getApplicationContext()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (result.getString("email") != null) {
				mWeCardEmail.setText(result.getString("email"));// 邮件
				mWeCardEdityBean.setEmail(result.getString("email"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (result.getString("wechat") != null) {
				mWeCardWEixin.setText(result.getString("wechat"));// 微信
				mWeCardEdityBean.setWechat(result.getString("wechat"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// This address text is replaced below whenever provice and city are readable.
			if (result.getString("companyAdderss") != null) {
				mWeCardAddress.setText(result.getString("companyAdderss"));// 公司地址
				mWeCardEdityBean.setCompanyAdderss(result
						.getString("companyAdderss"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 地址转换
		if (result.getString("provice") != null
				&& result.getString("city") != null) {
			if (CommonUtils.showRightAddress(result.getString("provice")) == null) {
				mWeCardAddress.setText(result.getString("provice")
						+ result.getString("city") + result.getString("district"));// 实际地址
			} else {
				mWeCardAddress.setText(CommonUtils.showRightAddress(result
						.getString("provice")) + result.getString("district"));// 实际地址
			}
		}
		// These values only go into the bean for the editor; no view here shows them.
		if (result.getString("siteUrl") != null) {
			mWeCardEdityBean.setSiteUrl(result.getString("siteUrl"));
		}
		if (result.getString("weibo") != null) {
			mWeCardEdityBean.setWeibo(result.getString("weibo"));
		}
		if (result.getString("qq") != null) {
			mWeCardEdityBean.setQq(result.getString("qq"));
		}
		if (result.getString("telephone") != null) {
			mWeCardEdityBean.setTelephone(result.getString("telephone"));
		}
		if (result.getString("fax") != null) {
			mWeCardEdityBean.setFax(result.getString("fax"));
		}
		if (result.getString("supply") != null) {
			mWeCardEdityBean.setSupply(result.getString("supply"));
		}
		if (result.getString("provice") != null) {
			mWeCardEdityBean.setProvince(result.getString("provice"));
		}
		// City holds the name from showRightAddress when that is non-empty, else the raw value.
		if (result.getString("city") != null) {// 设置城市
			String valueCity = CommonUtils.showRightAddress(result
					.getString("city"));
			if (TextUtils.isEmpty(valueCity)) {
				mWeCardEdityBean.setCity(result.getString("city"));
			} else {
				mWeCardEdityBean.setCity(valueCity);
			}
		}
		// An empty district is stored as an empty string.
		if (!TextUtils.isEmpty(result.getString("district"))) {
			mWeCardEdityBean.setDistrict(result.getString("district"));
		} else {
			mWeCardEdityBean.setDistrict("");
		}
		// ACTION_CALL dials at once, with no confirmation screen, and needs the CALL_PHONE
		// permission; the number is the phone view's text at tap time.
		mWeCardCalling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWeCardPhone.getText() != null) {
					// 直接启动的打电话的界面
					Intent intent = new Intent(
							"android.intent.action.CALL", Uri.parse("tel:"
									+ mWeCardPhone.getText()));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 16 is the request code from gotoSmallCardDetail. The card is refetched whatever
		// resultCode is, so a cancelled edit also reloads.
		if (requestCode == 16) {
			isshow = false;
			getWeCardNetData(weCard);
		}
	}

	/**
	 * 加载修改昵称View
	 */
	private void gotoNikeNameView() {
		// Nickname editor. It reuses the save, back, delete and text fields of the real-name
		// editor, since each instance loads only one layout.
		setContentView(R.layout.view_owner_modify_nike_name);
		mLtSave = (RelativeLayout) findViewById(R.id.iRtSave);
		mLtBack = (RelativeLayout) findViewById(R.id.iLtBack);
		mImDelete = (ImageView) findViewById(R.id.iImDelet);
		mEtText = (EditText) findViewById(R.id.iEtModefy);
		mEtText.setHint(getResources().getString(
				R.string.person_input_nick_name));
		findViewById(R.id.iTxSugest).setVisibility(View.GONE);
		((TextView) findViewById(R.id.iEtInput)).setText("修改昵称");
		// The prefill runs before the watcher is added, so the delete icon's first visibility
		// comes from the layout, not from this text.
		if (nickName != null) {
			mEtText.setText(nickName);
		}
		mEtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The delete icon shows only while the field has text.
				if (s.length() == 0) {
					mImDelete.setVisibility(View.GONE);
				} else {
					mImDelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mImDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtText.setText("");
				mImDelete.setVisibility(View.GONE);
			}
		});
		mLtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLtSave.setOnClickListener(new View.OnClickListener() {//发送修改昵称

			@Override
			public void onClick(View v) {
				// Input that is empty after trimming is rejected; otherwise the text is sent as
				// typed, surrounding spaces included.
				if (mEtText.getText().toString().trim() == null
						|| mEtText.getText().toString().trim().length() == 0) {
					XToast.showToast(getApplicationContext(), "昵称不能为空,请正确输入");
				} else {
					SendModifyUserData(mEtText.getText().toString());
				}
			}
		});
	}

	/**
	 * 加载修改姓名View
	 */
	private void gotoTrueNameView() {
		setContentView(R.layout.view_owner_modify_true_name);
		mLtSave = (RelativeLayout) findViewById(R.id.iRtSave);
		// In this layout the back control's id is iLiack, not iLtBack as in the nickname layout.
		mLtBack = (RelativeLayout) findViewById(R.id.iLiack);
		mImDelete = (ImageView) findViewById(R.id.iImDelet);
		mEtText = (EditText) findViewById(R.id.iEtModefy);
		mEtText.setHint(getResources().getString(
				R.string.person_input_true_name));
		if (trueName != null) {
			mEtText.setText(trueName);
		}
		mEtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					mImDelete.setVisibility(View.GONE);
				} else {
					mImDelete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mImDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtText.setText("");
				mImDelete.setVisibility(View.GONE);
			}
		});
		mLtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLtSave.setOnClickListener(new View.OnClickListener() {//发送修改网络真实姓名
			@Override
			public void onClick(View v) {
				// Empty input is refused first; then Utils.isValid checks nameExpress. When it
				// rejects, a length of 2 to 8 gets the characters-only toast and any other length
				// gets the length toast. For example, abc (length 3) takes the first toast.
				if (mEtText.getText().length() <= 0) {
					XToast.showToast(OwnerInformationDetailActivity.this,
							"真实姓名不能为空");
				} else {
					if (Utils.isValid(nameExpress, mEtText.getText().toString())) {
						SendModifyUserData(mEtText.getText().toString());

					} else {
						if (mEtText.getText().length() >= 2
								&& mEtText.getText().length() <= 8) {
							XToast.showToast(OwnerInformationDetailActivity.this,
									"姓名只能是汉字组成！");
						} else {
							XToast.showToast(OwnerInformationDetailActivity.this,
									"姓名长度为2-8个字符");
						}
					}
				}
			}
		});
	}

	/**
	 * 加载性别更改View
	 */
	private void gotoSexModify() {
		// Sex editor; it has no text field, and the chosen option is the value sent.
		setContentView(R.layout.activity_owner_sex_modefy);
		mRtManSelector = (RelativeLayout) findViewById(R.id.iRtManSelector);
		mRtGrilSelector = (RelativeLayout) findViewById(R.id.iRtGrilSelector);
		mImManPic = (ImageView) findViewById(R.id.iImManPic);
		mImGirlPic = (ImageView) findViewById(R.id.iImGirlPic);
		mLtSave = (RelativeLayout) findViewById(R.id.iRtSave);
		mLtBack = (RelativeLayout) findViewById(R.id.iLtBack);
		// Initial highlight from the last character of defaultValue: 女 selects 0, 男 selects 1, and
		// anything else selects 2 (neither).
		if (defaultValue.endsWith("女")) {
			setSexChoice(0);
		} else if (defaultValue.endsWith("男")) {
			setSexChoice(1);
		} else {
			setSexChoice(2);
		}
		// Tapping an option highlights it and sends at once; setSexChoice must run first because
		// it sets SexValue.
		mRtManSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSexChoice(1);
				SendModifyUserData(SexValue);
			}
		});
		mRtGrilSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSexChoice(0);
				SendModifyUserData(SexValue);
			}
		});
		mLtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mLtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 点击设置性别UI
	 * 
	 * @param value
	 */
	private void setSexChoice(int value) {
		// 0 and 1 give the pressed drawable to one icon; 2 resets both. Other values change
		// nothing and leave SexValue as it was.
		switch (value) {
		case 0:// 设置为女
			mImManPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
			mImGirlPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_press);
			SexValue = "女";
			break;
		case 1:// 性别为男
			mImManPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_press);
			mImGirlPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
			SexValue = "男";
			break;
		case 2:// 未知
			mImManPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
			mImGirlPic.setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
			SexValue = "未知";
			break;

		default:
			break;
		}
	}

	/**
	 * 获取当前的状态信息
	 */
	private void getCurrentState() {
		// state defaults to 0 when the extra is absent, so getCurrentView loads no layout.
		state = getIntent().getIntExtra(
				XConstants.OWNER_INFORMATION_DETAIL_STATE, 0);
		defaultValue = getIntent().getStringExtra(
				XConstants.OWNER_INFORMATION_DETAIL);
	}

	@OnClick(R.id.iLiack)
	private void onBack(View v) {
		finish();
	}

	/**
	 * Logo URL from the last card load.
	 */
	private String imgUrl = null;

	/**
	 * 将修改的用户数据发送到服务器
	 * 
	 * @param value
	 */
	private void SendModifyUserData(String value) {
		// state tells modifyUsrInfo which field the value belongs to, and the handler case with
		// the same number closes the screen.
		dialog.show();// 开启加载
		bean.modifyUsrInfo(this, state, value, mHandler);
	}

	/**
	 * Asks whether to complete the card: opType 2 dismisses and opens the card editor, and opType
	 * 1 only dismisses.
	 */
	private void showCustomMessage() {
		lDialog = DialogHelper.creatDialog(this,
				"微名片基本资料不够完整\n是否现在去完善", "确定", "取消", new DialogCallBack() {

					@Override
					public void opType(int opType) {
						switch (opType) {
						case 1:
							lDialog.dismiss();
							break;
						case 2:
							lDialog.dismiss();
							gotoSmallCardDetail();
							break;
						default:
							break;
						}

					}
				});
		lDialog.show();
	}

	Dialog lDialog;

	/**
	 * 开启新的activity进入详情修改页面
	 */
	private void gotoSmallCardDetail() {
		// Passes the bean from the last load as "value"; request code 16 makes onActivityResult
		// refetch on return.
		Intent intent = new Intent(OwnerInformationDetailActivity.this,
				OwnerWeCardEditActivity.class);
		intent.putExtra("value", mWeCardEdityBean);
		OwnerInformationDetailActivity.this.startActivityForResult(intent, 16);
	}
}
