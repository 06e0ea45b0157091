/*
 * Edits one business card. The screen is filled from a bean passed in the intent extra "value", or
 * starts blank when there is none. The user can set a head image from the gallery or the camera;
 * it is shrunk, written to the fixed file ImageHead/wecard.jpg, and uploaded, and the returned
 * fileUrl is kept in imgUrl. Province and city come from two linked wheels fed by CityChina rows
 * in the local database, and the chosen names are kept in nowProvince and nowCityName. On finish,
 * saveData builds a new bean from the form, imgUrl and the looked-up region codes, sends it as
 * JSON, and on success returns result code 16. The static popupShowing flag, shared with
 * onKeyDown, lets Back close an open popup before it leaves the screen.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.WeCardEdityBean;
import com.galrelin.ixdefen.entity.db.CityChina;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.MultipartEntity;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.FileBody;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.StringBody;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;
import com.galrelin.ixdefen.widget.wheel.ArrayWheelAdapter;
import com.galrelin.ixdefen.widget.wheel.OnWheelChangedListener;
import com.galrelin.ixdefen.widget.wheel.WheelView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from the ContentView annotation, and the fields below are tied to the view ids
 * in their ViewInject annotations.
 */
@ContentView(R.layout.view_owner_modify_small_card)
public class WeCardEditActivity extends BaseActivity {

	@ViewInject(R.id.iScView)
	private ScrollView mScView;

	@ViewInject(R.id.iCotainer)
	private LinearLayout mContainer;

	@ViewInject(R.id.iXRImHead)
	private XRoundAngleImageView mXRImHead;

	@ViewInject(R.id.iEtNameValue)
	private EditText mEtNameValue;

	@ViewInject(R.id.iEtCompanyName)
	private EditText mEtCompanyName;

	@ViewInject(R.id.iEtPositionName)
	private EditText mEtPositionNmae;

	@ViewInject(R.id.iEtDepartment)
	private EditText mEtDepartment;

	@ViewInject(R.id.iEtPhoneName)
	private EditText mEtPhoneName;

	@ViewInject(R.id.iEtEmailValue)
	private EditText mEtEmailValue;

	@ViewInject(R.id.iEtWebSiteValue)
	private EditText mEtWebSiteValue;

	@ViewInject(R.id.iEtQQValue)
	private EditText mEtQQValue;

	@ViewInject(R.id.iEtWeiXinNumberValue)
	private EditText mEtWeiXinNumberValue;

	@ViewInject(R.id.iEtWeiBoValue)
	private EditText mEtWeiBoValue;

	@ViewInject(R.id.iEtFixPhoneValue)
	private EditText mEtFixPhoneValue;

	@ViewInject(R.id.iEtFaxPhoneValue)
	private EditText mEtFaxPhoneValue;

	@ViewInject(R.id.iEtRequestValue)
	private EditText mEtRequestValue;

	@ViewInject(R.id.iTxAddressProvince)
	private TextView mProvince;

	@ViewInject(R.id.iTxAddressCity)
	private TextView mTxAddressCity;

	@ViewInject(R.id.iEtDetailAddress)
	private EditText mEtDetailAddress;

	@ViewInject(R.id.iBtfinish)
	PopupWindow photoSelectorPw;

	/* 创建一个popWindow */
	private PopupWindow mAddressChice;
	/**
	 * Static, so every instance of this activity shares it. It is set when either popup opens and
	 * cleared on the dismiss paths; while it is true, onKeyDown takes Back.
	 */
	private static Boolean popupShowing = false;

	/* 拍照 */
	private Uri mHeadImageUri;

	/**
	 * Stays null until an upload in this session succeeds; saveData sends it as the logo only when
	 * it is set.
	 */
	private String imgUrl = null;

	/**
	 * Index into provinceNames and cityNamesByProvince of the province now shown on the first
	 * wheel; the city wheel listener and the confirm button read it.
	 */
	private int nowProvinceValue = 0;

	private Boolean isOnclick = false;

	/* 修改名片实体类 */
	private WeCardEdityBean mWeCardEdityBean;
	/* 菊花圆圈 */
	DialogFlower dialog;

	/* 省、地级市省、市 和地级市的数据 */
	private String nowProvince;
	/**
	 * Stay null until showSelector has run at least once, and saveData looks up region codes only
	 * for values that are set.
	 */
	private String nowCityName;
	private String[] provinceNames;
	/**
	 * Runs parallel to provinceNames: entry i holds the city names for province i.
	 */
	private List<String[]> cityNamesByProvince;
	/* 输入法 */
	private InputMethodManager inputMethodManager;

	/**
	 * Holds the rank "c" rows; null means the region tables have not been loaded yet.
	 */
	private List<CityChina> mProvinceData;

	/**
	 * Wheel indexes for province and city. They are reused between openings of the selector and
	 * between the wheel listeners and the confirm button.
	 */
	private int oldprovince = 0;
	private int oldcity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLastData reads the annotated view fields, so this call has to come before it.
		ViewNetUtils.inject(this);
		getLastData();
	}

	/**
	 * Picks the card to edit, fills the form, loads the region tables, creates the wait dialog,
	 * and makes touches on the scroll view hide the keyboard.
	 */
	private void getLastData() {
		// Without the extra, an empty bean is used, so initData leaves every widget at its layout
		// default.
		if (this.getIntent().getSerializableExtra("value") != null) {
			mWeCardEdityBean = (WeCardEdityBean) this
					.getIntent().getSerializableExtra("value");
		} else {
			mWeCardEdityBean = new WeCardEdityBean();
		}
		initData();
		// Has to run before showSelector, which indexes provinceNames and cityNamesByProvince.
		this.getProvinceName();
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme1);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		mScView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The keyboard is hidden only while some view has focus, because
				// hideSoftInputFromWindow needs that view's window token.
				if (WeCardEditActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (WeCardEditActivity.this.getCurrentFocus() != null) {
						inputMethodManager
								.hideSoftInputFromWindow(WeCardEditActivity.this
										.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
	}

	/**
	 * Copies each non-null bean field into its widget. A null field keeps the widget's existing
	 * text.
	 */
	private void initData() {
		if (mWeCardEdityBean.getLogo() != null) {
			// The logo value goes to the app's display options together with the round head view.
			qrApp.getDisplayImageOptions(getApplicationContext()).display(
					mXRImHead, mWeCardEdityBean.getLogo());
		}

		if (mWeCardEdityBean.getName() != null) {
			mEtNameValue.setText(mWeCardEdityBean.getName());
		}

		if (mWeCardEdityBean.getCompanyName() != null) {
			mEtCompanyName.setText(mWeCardEdityBean.getCompanyName());
		}

		if (mWeCardEdityBean.getDepartment() != null) {
			mEtDepartment.setText(mWeCardEdityBean.getDepartment());
		}

		if (mWeCardEdityBean.getPosition() != null) {
			mEtPositionNmae.setText(mWeCardEdityBean.getPosition());
		}

		if (mWeCardEdityBean.getMobilePhone() != null) {
			mEtPhoneName.setText(mWeCardEdityBean.getMobilePhone());
		}

		if (mWeCardEdityBean.getEmail() != null) {
			mEtEmailValue.setText(mWeCardEdityBean.getEmail());
		}

		if (mWeCardEdityBean.getSiteUrl() != null) {
			mEtWebSiteValue.setText(mWeCardEdityBean.getSiteUrl());
		}

		if (mWeCardEdityBean.getWeibo() != null) {
			mEtWeiBoValue.setText(mWeCardEdityBean.getWeibo());
		}

		if (mWeCardEdityBean.getQq() != null) {
			mEtQQValue.setText(mWeCardEdityBean.getQq());
		}

		if (mWeCardEdityBean.getWechat() != null) {
			mEtWeiXinNumberValue.setText(mWeCardEdityBean.getWechat());
		}

		if (mWeCardEdityBean.getTelephone() != null) {
			mEtFixPhoneValue.setText(mWeCardEdityBean.getTelephone());
		}

		if (mWeCardEdityBean.getFax() != null) {
			mEtFaxPhoneValue.setText(mWeCardEdityBean.getFax());
		}

		if (mWeCardEdityBean.getSupply() != null) {
			mEtRequestValue.setText(mWeCardEdityBean.getSupply());
		}

		if (mWeCardEdityBean.getCompanyAdderss() != null) {
			mEtDetailAddress.setText(mWeCardEdityBean.getCompanyAdderss());
		}

		if (mWeCardEdityBean.getProvince() != null) {
			mProvince.setText(mWeCardEdityBean.getProvince());
		}

		if (mWeCardEdityBean.getCity() != null) {
			mTxAddressCity.setText(mWeCardEdityBean.getCity());
		}
	}

	@OnClick(R.id.iBtIndexMore)
	private void onPhoto(View view) {
		setPhotoSelector();
	}

	@OnClick(R.id.iTxAddressCity)
	private void OnCity(View view) {
		showSelector();
	}

	@OnClick(R.id.iBtFinish)
	private void OnFinsh(View view) {
		// saveData shows the dialog; a refused field or the server's answer closes it.
		saveData();
	}

	/**
	 * 
	 * @title: saveData
	 * @description: 保存数据
	 * @return: void
	 */
	private void saveData() {

		// getLastData normally creates the dialog already; this fallback only runs if it is
		// missing, and it uses a different style.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.popupAnimation);
		}
		dialog.show();
		// A new bean is built, so only the fields set below are sent. An empty widget leaves its
		// field unset, with one exception: department falls back to the old value further down.
		WeCardEdityBean data = new WeCardEdityBean();

		// The name is required. An empty name shows a toast, closes the dialog and sends nothing.
		if (mEtNameValue.getText() != null
				&& mEtNameValue.getText().length() != 0) {
			data.setName(mEtNameValue.getText().toString());
		} else {
			XToast.showToast(getApplicationContext(), "姓名不为空");
			dialog.dismiss();
			return;
		}

		if (mEtCompanyName.getText() != null
				&& mEtCompanyName.getText().length() != 0) {
			data.setCompanyName(mEtCompanyName.getText().toString());
		}

		if (mEtPositionNmae.getText() != null
				&& mEtPositionNmae.getText().length() != 0) {
			data.setPosition(mEtPositionNmae.getText().toString());
		}

		if (mEtDepartment.getText() != null
				&& mEtDepartment.getText().length() != 0) {
			data.setDepartment(mEtDepartment.getText().toString());
		}

		if (mEtPhoneName.getText() != null
				&& mEtPhoneName.getText().length() != 0) {
			// An entered mobile number must be exactly 11 characters long. For example, 10 digits
			// are refused, while an empty field skips this check.
			if (mEtPhoneName.getText().length() != 11) {
				XToast.showToast(getApplicationContext(), "手机位数错误");
				dialog.dismiss();
				return;
			}
			data.setMobilePhone(mEtPhoneName.getText().toString());
		}

		if (nowProvince != null) {
			try {
				// Looks up the first CityChina row whose name equals the chosen province. Its
				// integer code is sent as text, so a code of 110000 becomes "110000". A database
				// error is only logged, and the id is then left unset.
				CityChina mCityChina = qrApp.getDbInstance().findFirst(
						Selector.from(CityChina.class).where("name", "=",
								nowProvince));
				if (mCityChina != null) {
					data.setProviceId(mCityChina.getCode() + "");
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}

		if (nowCityName != null) {
			try {
				// Matches on name alone, so the first row with that city name supplies the code.
				CityChina nowData = qrApp
						.getDbInstance()
						.findFirst(
								Selector.from(CityChina.class).where("name",
										"=", nowCityName));
				if (nowData != null) {
					data.setCityId(nowData.getCode() + "");
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}

		if (mEtEmailValue.getText() != null
				&& mEtEmailValue.getText().length() != 0) {
			data.setEmail(mEtEmailValue.getText().toString());
		}
		// Keeps the department the card already had when the field was left empty.
		if (data.getDepartment() == null
				&& mWeCardEdityBean.getDepartment() != null
				&& mWeCardEdityBean.getDepartment().length() != 0) {
			data.setDepartment(mWeCardEdityBean.getDepartment());
		}

		if (mEtWebSiteValue.getText() != null
				&& mEtWebSiteValue.getText().length() != 0) {
			data.setSiteUrl(mEtWebSiteValue.getText().toString());
		}

		if (mEtQQValue.getText() != null && mEtQQValue.getText().length() != 0) {
			data.setQq(mEtQQValue.getText().toString());
		}

		if (mEtWeiXinNumberValue.getText() != null
				&& mEtWeiXinNumberValue.getText().length() != 0) {
			data.setWechat(mEtWeiXinNumberValue.getText().toString());
		}
		if (mEtWeiBoValue.getText() != null
				&& mEtWeiBoValue.getText().length() != 0) {
			data.setWeibo(mEtWeiBoValue.getText().toString());
		}
		if (mEtFixPhoneValue.getText() != null
				&& mEtFixPhoneValue.getText().length() != 0) {
			data.setTelephone(mEtFixPhoneValue.getText().toString());
		}
		if (mEtFaxPhoneValue.getText() != null
				&& mEtFaxPhoneValue.getText().length() != 0) {
			data.setFax(mEtFaxPhoneValue.getText().toString());
		}
		if (mEtRequestValue.getText() != null
				&& mEtRequestValue.getText().length() != 0) {
			data.setSupply(mEtRequestValue.getText().toString());
		}
		if (mEtDetailAddress.getText() != null
				&& mEtDetailAddress.getText().length() != 0) {
			data.setCompanyAdderss(mEtDetailAddress.getText().toString());
		}
		// The user id is read from shared preferences and is not part of the form.
		data.setUserId(SesSharedReferences.getUserId(getApplicationContext()));

		// The logo is set only when an upload in this session succeeded. Otherwise the new bean
		// carries no logo.
		if (imgUrl != null) {
			data.setLogo(imgUrl);
		}
		RequestParams params = new RequestParams("utf-8");

		try {
			String value = GsonUtils.toJson(data);
			// The whole bean goes out as one UTF-8 JSON string body.
			HttpEntity jsontitle = new StringEntity(value, "utf-8");
			params.setBodyEntity(jsontitle);
			dialog.show();
			BusinessClinet.modifyWecard(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("getCompanyInformation", responseInfo.result);
					JSONObject object;
					try {
						object = new JSONObject(responseInfo.result);
						// Only a retCode equal to XConstants.RetCode sets result 16 and closes the
						// screen. Any other code just closes the dialog and keeps the form open.
						if (object.getString("retCode").equals(
								XConstants.RetCode)) {
							WeCardEditActivity.this.setResult(16, null);
							WeCardEditActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the parse whether or not the code matched, or the JSON was
					// malformed.
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
				}
			}, context, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置PopWindow压入底端
	@SuppressLint("InflateParams")
	private void setPhotoSelector() {
		// The popup is built and its three buttons wired on the first call only; later calls show
		// the same instance again.
		popupShowing = true;
		if (photoSelectorPw == null) {
			/* 压下 PopWindow */
			photoSelectorPw = new PopupWindow();
			View view = LayoutInflater.from(this).inflate(
					R.layout.popowindow_photo_selecter, null);
			photoSelectorPw.setContentView(view);
			photoSelectorPw.setWidth(LayoutParams.MATCH_PARENT);
			photoSelectorPw.setHeight(LayoutParams.MATCH_PARENT);
			photoSelectorPw.setAnimationStyle(R.style.popupAnimation);
			// The background is a translucent black, with an alpha of 0xb0, which is 176 of 255.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			photoSelectorPw.setBackgroundDrawable(dw);
			photoSelectorPw.setOutsideTouchable(false);
			photoSelectorPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);

			/* 从相册选择 */
			final Button mPhotoFile = (Button) view.findViewById(R.id.photo);
			mPhotoFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getPhotoByLocal();
					// popupShowing stays set here; it is cleared when the upload finishes, fails,
					// or back is pressed.
					photoSelectorPw.dismiss();
				}
			});

			/* 拍照按钮 */
			final Button mTakePicture = (Button) view
					.findViewById(R.id.take_pictures);
			mTakePicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The camera path clears popupShowing at once. The gallery path leaves it set
					// until the upload ends.
					createPicture();
					photoSelectorPw.dismiss();
					popupShowing = false;
				}
			});

			/* 取消照片选择器 */
			final Button mBtCancel = (Button) view.findViewById(R.id.cancel);

			mBtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					photoSelectorPw.dismiss();
					popupShowing = false;
				}
			});
		} else {
			photoSelectorPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
		}
	}

	/*------------------------------------------拍照-----------------------------------------------------*/
	/**
	 * 
	 * @title: createPicture
	 * @description: 创建一个照片
	 * @return: void
	 */
	protected void createPicture() {
		// getRootDir must run first: it creates the folder and sets mHeadImageUri, which the
		// camera writes the photo to.
		getRootDir();
		Intent camera = new Intent();
		camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImageUri);
		// Request code 8 is the one onActivityResult treats as a camera shot.
		startActivityForResult(camera, 8);// 先保存到本地
	}

	// 打开相册
	protected void getPhotoByLocal() {
		// Makes sure the ImageHead folder exists, because getSmallBitmap later writes the shrunken
		// copy there.
		getRootDir();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 6 is the one onActivityResult treats as a gallery pick.
		startActivityForResult(intent, 6);
	}

	/**
	 * 
	 * @title: getSmallBitmap
	 * @description: 将照片进行压缩
	 * @param uri
	 *            void
	 */
	public void getSmallBitmap(Uri uri) {
		// A null uri is only logged, and nothing is saved or uploaded.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		} else {
			// 把URI转化为路径，缩小后保存
			Bitmap bitmap = XBitmapUtils.decodeFile(
					CommonUtils.getPath(context, uri), 960);
			XBitmapUtils.SaveBitMap(qrApp.getAbsRootDir() + File.separator
					+ "ImageHead" + File.separator + "wecard.jpg", bitmap);
			try {
				// The bitmap is freed once it is saved; any error from recycle is ignored.
				bitmap.recycle();
			} catch (Exception e) {
			}
			/* 保存到本地后上传到服务器 */
			sendImgToNet();
		}
	}

	/**
	 * Gives every image path a single location, ImageHead/wecard.jpg under the app root. mkdir
	 * creates only the last folder, so the app root itself must already exist.
	 */
	private void getRootDir() {
		File rootdir = new File(qrApp.getAbsRootDir() + File.separator
				+ "ImageHead");
		if (!rootdir.exists()) {
			rootdir.mkdir();
		}
		mHeadImageUri = Uri.parse("file://" + qrApp.getAbsRootDir()
				+ File.separator + "ImageHead" + File.separator + "wecard.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			/* 手动选择图片 */
			if (requestCode == 6) {
				// The gallery returns the chosen image's uri in the result intent.
				getSmallBitmap(data.getData());
			}
			/* 直接在系统拍照的属于 */
			if (requestCode == 8) {
				// The camera saved to EXTRA_OUTPUT, so the known uri is used instead of the result
				// intent.
				getSmallBitmap(mHeadImageUri);
			}
		}
	}

	/**
	 * 
	 * @title: sendImgToNet
	 * @description: 把图片同步到服务器
	 * @return: void
	 */
	private void sendImgToNet() {
		// Uploads wecard.jpg as a multipart request. The part formFile holds the image, and
		// formParam holds a JSON description with the user id, the sub-folder "member" and the
		// file type "images".
		RequestParams params = new RequestParams("utf-8");
		UserBean uploadInfo = new UserBean();
		uploadInfo.setUserId(SesSharedReferences
				.getUserId(getApplicationContext()));
		uploadInfo.setSubDir("member");
		uploadInfo.setFileType("images");
		String value = GsonUtils.toJson(uploadInfo);
		StringBody descript;
		try {
			descript = new StringBody(value);
			FileBody file = new FileBody(new File(qrApp.getAbsRootDir()
					+ File.separator + "ImageHead" + File.separator
					+ "wecard.jpg"));
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("formFile", file);
			reqEntity.addPart("formParam", descript);
			params.setReqEntity(reqEntity);
			// Asks the server to close the connection after this request.
			params.setHeader("Connection", "close");
			BusinessClinet.SendFile(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("imgurl", responseInfo.result.toString());
					try {
						JSONObject object = new JSONObject(responseInfo.result
								.toString());
						// On a success code, the returned fileUrl becomes imgUrl for the next
						// saveData. The head view then shows the local file, not the URL.
						if (object.getString("retCode").equals(XConstants.RetCode)) {
							JSONObject obj = object.getJSONObject("result");
							imgUrl = obj.getString("fileUrl");
							photoSelectorPw.dismiss();
							popupShowing = false;
							disPlayHead();
						} else {
							// On an error code, only a toast is shown, and imgUrl keeps its
							// earlier value.
							XToast.showToast(getApplicationContext(), "上传不成功");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only clears the flag, and imgUrl is left as it was.
					popupShowing = false;
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 地区选择
	 */
	private void showSelector() {
		// Builds the two-wheel region picker once, starting it on the province and city currently
		// shown in the labels. Later calls only show it again.
		popupShowing = true;
		if (mAddressChice == null) {
			mAddressChice = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.popowindow_kinds_selecter, null);
			/* 加载布局 */
			mAddressChice.setContentView(view);
			/* 设置宽高 */
			mAddressChice.setWidth(LayoutParams.MATCH_PARENT);
			mAddressChice.setHeight(LayoutParams.MATCH_PARENT);
			mAddressChice.setAnimationStyle(R.style.popupAnimation);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mAddressChice.setBackgroundDrawable(dw);
			mAddressChice.setOutsideTouchable(false);
			mAddressChice.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);

			final WheelView mKindsWheelOne = (WheelView) view
					.findViewById(R.id.wheelKindsOne);
			mKindsWheelOne
					.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
			mKindsWheelOne.setVisibleItems(5);

			final WheelView mKindsWheelTwo = (WheelView) view
					.findViewById(R.id.wheelKindsTwo);
			// Finds the label's province in provinceNames, with the last match winning. With no
			// match, oldprovince keeps its earlier value, which starts at 0.
			for (int i = 0; i < provinceNames.length; i++) {
				if (provinceNames[i].equals(mProvince.getText())) {
					oldprovince = i;
				}
			}

			mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(this,
					cityNamesByProvince.get(oldprovince)));
			mKindsWheelTwo.setVisibleItems(1);

			TextView mTxSure = (TextView) view.findViewById(R.id.txSure);

			for (int i = 0; i < provinceNames.length; i++) {
				if (provinceNames[i].equals(mProvince.getText())) {
					oldprovince = i;
				}
			}
			// Index 0 is left at the wheels' starting position, so the label's city is searched
			// only for a later province.
			if (oldprovince != 0) {
				/* 控制省 */
				mKindsWheelOne.setCurrentItem(oldprovince);
				for (int i = 0; i < cityNamesByProvince.get(oldprovince).length; i++) {
					if (cityNamesByProvince.get(oldprovince)[i].equals(mTxAddressCity
							.getText())) {
						/* 控制市 */
						mKindsWheelTwo.setCurrentItem(i);
						oldcity = i;
					}
				}
			}

			// Seeds the chosen names from the start indexes, so saveData has a selection even if
			// neither wheel is moved.
			nowCityName = cityNamesByProvince.get(oldprovince)[oldcity] + "";
			nowProvince = provinceNames[oldprovince];
			nowProvinceValue = oldprovince;

			mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (oldValue != newValue) {
						isOnclick = true;
					}
					mKindsWheelTwo
							.setViewAdapter(new ArrayWheelAdapter<String>(
									getApplicationContext(), cityNamesByProvince
											.get(newValue)));
					nowProvinceValue = newValue;
					oldcity = 0;
					mKindsWheelTwo.setCurrentItem(0);
					nowCityName = cityNamesByProvince.get(newValue)[0] + "";
					nowProvince = provinceNames[newValue];
				}
			});

			mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int val, int newValue) {
					// The city index only has meaning within the province at nowProvinceValue.
					oldcity = newValue;
					nowCityName = cityNamesByProvince.get(nowProvinceValue)[newValue] + "";
				}
			});

			mTxSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Only this confirm button writes the labels, and they are what the next
					// opening matches against.
					mProvince.setText(provinceNames[nowProvinceValue]);
					mTxAddressCity.setText(cityNamesByProvince.get(nowProvinceValue)[oldcity]
							+ "");
					mAddressChice.dismiss();
					popupShowing = false;

				}

			});
		}
		// Each call shows the picker again, centred vertically.
		mAddressChice.showAtLocation(mContainer, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/*
	 * 得到数据
	 */
	private void getProvinceName() {

		// The tables are loaded once per screen; if the query fails, provinceNames and
		// cityNamesByProvince are left unset.
		if (mProvinceData == null) {
			try {
				// Province rows are those with rank "c", and their order fixes the index that both
				// wheels and the parallel lists use.
				mProvinceData = qrApp.getDbInstance().findAll(
						Selector.from(CityChina.class).where("rank", "=", "c")
								.and("name", "!=", "null"));

				provinceNames = new String[mProvinceData.size()];

				for (int i = 0; i < mProvinceData.size(); i++) {
					provinceNames[i] = mProvinceData.get(i).getName();
				}

				cityNamesByProvince = new ArrayList<String[]>();
				for (int i = 0; i < mProvinceData.size(); i++) {
					// Cities are rows of rank "c2" whose code falls between the province code and
					// that code plus 9999; for a province coded 110000 this takes codes 110000 to
					// 119999. Entry i of cityNamesByProvince therefore always belongs to entry i of
					// provinceNames, and the selector relies on that alignment.
					List<CityChina> data = qrApp.getDbInstance().findAll(
							Selector.from(CityChina.class)
									.where("rank", "=", "c2")
									.and("code",
											"between",
											new int[] {
													mProvinceData.get(i).getCode(),
													mProvinceData.get(i).getCode() + 9999 })
									.and("name", "!=", "null")
									.and("name", "!=", ""));

					String[] cityNames = new String[data.size()];
					for (int j = 0; j < data.size(); j++) {
						cityNames[j] = data.get(j).getName() + "";
					}
					cityNamesByProvince.add(cityNames);
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * @title: disPlayHead
	 * @description: 显示头像
	 * @return: void
	 */
	protected void disPlayHead() {
		// Shows the locally saved wecard.jpg, not the uploaded URL.
		Drawable headImg = Drawable.createFromPath(qrApp.getAbsRootDir()
				+ File.separator + "ImageHead" + File.separator + "wecard.jpg");
		mXRImHead.setImageDrawable(headImg);
	}

	@OnClick(R.id.iBtBack)
	private void OnBack(View view) {
		// Leaves without saving and without setting a result.
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean backValue;

		// While a popup flag is set, Back closes whichever popup is showing and is taken here, so
		// the screen stays open. Otherwise the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupShowing) {
			if (mAddressChice != null && mAddressChice.isShowing()) {
				mAddressChice.dismiss();
			}

			if (photoSelectorPw != null && photoSelectorPw.isShowing()) {
				photoSelectorPw.dismiss();
			}
			popupShowing = false;
			backValue = true;
		} else {
			backValue = super.onKeyDown(keyCode, msg);
		}
		return backValue;
	}
}
