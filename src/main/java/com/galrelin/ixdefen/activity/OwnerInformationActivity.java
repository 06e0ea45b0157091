/*
 * Shows and edits the signed-in user's profile. onCreate builds the title and views, then fetches
 * the user record through UserBean, which reports back to mHandler by message code. A row click
 * opens a detail screen for a result, shows the photo or address picker, or asks to confirm
 * logout. An avatar change goes from gallery or camera through a clip screen to an upload, and an
 * address change goes from the wheel picker callback to an update request. The shared DialogFlower
 * is shown before each request and dismissed in every handled message code.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.AddressCallBack;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowAddressSelectors;
import com.galrelin.ixdefen.widget.ReboundScrollView;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

import java.io.File;

public class OwnerInformationActivity extends BaseActivity {

	private XRoundAngleImageView mHeadPic;
	private RelativeLayout mScore;
	private RelativeLayout mRtCard;
	private RelativeLayout mRtNickname;
	private RelativeLayout mRtSex;
	private RelativeLayout mRtAddress;
	private RelativeLayout mRtBudingAccount;
	private RelativeLayout mRtTrueName;
	private RelativeLayout mRtCompanyName;
	private RelativeLayout mRtChangeSercret;
	private RelativeLayout mRtLoginOff;
	private TextView mTxNicknameValue;
	private TextView mTxSexValue;
	private TextView mTxTrueNameValue;
	private TextView mAddressValue;
	private TextView mTxCompanyName;
	
	/**
	 * Starts as an empty UserBean that only issues the fetch. When code 14 arrives it is replaced
	 * by the returned record, whose logo restores the avatar after a failed upload.
	 */
	private UserBean bean;
	/**
	 * Created once in getNowUsrInformation during onCreate, so the later show() calls in
	 * sendImgToNet and upDateAddressData find it non-null.
	 */
	private DialogFlower dialog;
	/**
	 * Holds the first '*'-separated part of a successful upload reply, which is also saved as the
	 * user's head picture in shared preferences.
	 */
	private String mImgUrl; // url
	/**
	 * Request code for ClipViewActivity. It has to stay distinct from the codes 2, 3, 4, 6, 7 and
	 * 8 that onActivityResult also routes.
	 */
	private final int CLIP_CODE = 1;
	/**
	 * Local file path of the picked or captured image, set in startPhotoZoom and read by the
	 * no-argument disPlayHead and by request code 7.
	 */
	private String url;
	private String logo;
	/**
	 * Camera output target set by getRootDir. Request code 8 reads it back because the camera
	 * writes the capture to this file.
	 */
	private Uri mHeadImageUri; // uri
	private SelectPopupHelper photoSelectorPw;
	PopupWindow mAddressChice;
	private PopowindowAddressSelectors popowindowSelector;
	private Dialog logoutDialog;
	private String mProvince=null,mCity=null;
	/**
	 * Picker selection kept from the AddressCallBack until the update reply: the ids go into the
	 * request, and the names go onto the label on code 20.
	 */
	private String nowProvince,nowCityId,nowProvinceId;
	private LinearLayout mContainer;
	private ReboundScrollView mScrollView;
	private String nowCityName;
	@Override
	protected void onCreate(Bundle saveInstance) {
		// init must run before initData because sendNet calls into bean, and initView must run
		// before setClick and initData because both touch the views.
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_owner_information);
		init();
		initTitle();
		initView();
		initData();
		setClick();
	}

	private void init() {
		bean = new UserBean();
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this,
				3, new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5: // 返回
							finish();
							break;

						default:
							break;
						}
					}
				}, new String[]{"个人资料"});
	}

	private void initView() {
		mScrollView= (ReboundScrollView) findViewById(R.id.iReboundScrollView);
		mHeadPic = (XRoundAngleImageView) findViewById(R.id.userHead);
		mScore = (RelativeLayout) findViewById(R.id.iRtScore);
		mRtCard = (RelativeLayout) findViewById(R.id.iRtCard);
		mRtNickname = (RelativeLayout) findViewById(R.id.iRtNickname);
		mTxNicknameValue = (TextView) findViewById(R.id.iTxNicknameValue);
		mRtSex = (RelativeLayout) findViewById(R.id.iRtSex);
		mTxSexValue = (TextView) findViewById(R.id.iTxSexValue);
		mRtAddress = (RelativeLayout) findViewById(R.id.iRtAddress);
		mAddressValue = (TextView) findViewById(R.id.iTxAddressValue);
		mRtBudingAccount = (RelativeLayout) findViewById(R.id.iRtBudingAccount);
		mRtTrueName = (RelativeLayout) findViewById(R.id.iRtTrueName);
		mTxTrueNameValue = (TextView) findViewById(R.id.iTxTrueNameValue);
		mRtCompanyName = (RelativeLayout) findViewById(R.id.iRtCompanyName);
		mTxCompanyName = (TextView) findViewById(R.id.iTxCompanyNameValue);
		
		mRtChangeSercret = (RelativeLayout) findViewById(R.id.iRtChangeSercret);
		mRtLoginOff = (RelativeLayout) findViewById(R.id.iRtLoginOff);
		mContainer=(LinearLayout) findViewById(R.id.container);
	}

	private void initData() {
		getNowUsrInformation();
	}

	/**
	 * The loading dialog is built lazily here, the only place it is created, and then the fetch is
	 * sent.
	 */
	private void getNowUsrInformation() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		sendNet();
	}

	private void sendNet() {
		dialog.show();
		// The result comes back asynchronously as message 14 carrying the UserBean, or as 15 on
		// failure.
		bean.getUserInfo(this, mHandler);
	}

	private void setClick() {
		mHeadPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!Utils.isNetworkAvailable(OwnerInformationActivity.this)) {
					XToast.showToast(OwnerInformationActivity.this, "请链接您的网络");
				} else {
					setPhotoSelector();
				}
			}
		});
		mScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				XToast.showToast(getApplicationContext(), "功能暂时未开放");
			}
		});
		mRtCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onCard();
			}
		});
		mRtNickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onNickName();
			}
		});
		mRtSex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onSex();
			}
		});
		mRtAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onAddress();
			}
		});
		mRtBudingAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onAccount();
			}
		});
		mRtTrueName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onTrueName();
			}
		});
		mRtChangeSercret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onSercret();
			}
		});
		mRtLoginOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onLoginOff();
			}
		});
		mRtCompanyName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onCompanyName();
			}
		});
	}

	private void onCard() {
		if (!Utils.isNetworkAvailable(OwnerInformationActivity.this)) {
			XToast.showToast(OwnerInformationActivity.this, "请连接您的网络");
		} else {
			Intent intent = new Intent(this, SmallCardActivity.class);
			intent.putExtra("value", SesSharedReferences.getUserId(this));
			startActivity(intent);
		}
	}

	private void onNickName() {
		Intent intent = new Intent(this, OwnerInformationDetailActivity.class);
		// State 4 selects the nickname editor, and the same number is the request code, so
		// onActivityResult can route the reply. The current text is passed only when non-empty.
		intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL_STATE, 4);
		String ninknameString = mTxNicknameValue.getText().toString();
		if (!TextUtils.isEmpty(ninknameString)) {
			intent.putExtra("nick_name", ninknameString);
		}
		startActivityForResult(intent, 4);
	}

	private void onSex() {
		Intent intent = new Intent(this, OwnerInformationDetailActivity.class);
		// State and request code 2 select the sex editor; the label's current text goes along as
		// the initial value.
		intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL_STATE, 2);
		if (mTxSexValue.getText()!=null) {
			intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL, mTxSexValue.getText().toString());
		}
		startActivityForResult(intent, 2);
	}

	private void onAddress() {
		showSelector();
	}

	private void onAccount() {
		Intent intent=new Intent(this,UserAccountSafeActivity.class);
		intent.putExtra("name",SesSharedReferences.getUserName(this));
		startActivity(intent);
	}

	private void onTrueName() {
		Intent intent = new Intent(this, OwnerInformationDetailActivity.class);
		// State and request code 3 select the true-name editor; an empty label sends no initial
		// value.
		intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL_STATE, 3);
		String truenameString = mTxTrueNameValue.getText().toString();
		if (!TextUtils.isEmpty(truenameString)) {
			intent.putExtra("true_name", truenameString);
		}
		startActivityForResult(intent, 3);
	}
	private void onCompanyName() {
	}

	/**
	 * 重新设置密码
	 */
	private void onSercret() {
		Intent intent = new Intent(OwnerInformationActivity.this,
				OwnerfindPassWordOneActivity.class);
		intent.putExtra("mChatData", 1);
		intent.putExtra("reset", true);
		intent.putExtra("title", "修改密码");
		intent.putExtra("isLogin", true);
		startActivity(intent);
	}

	private void onLoginOff() {
		showCustomMessage();
	}

	private void showCustomMessage() {
		logoutDialog = DialogHelper.creatDialog(this, "是否退出登录？", "确定", "取消",
				new DialogCallBack() {

					@Override
					public void opType(int opType) {
						// Code 1 only closes the dialog; code 2 logs out.
						switch (opType) {
						case 1:
							logoutDialog.dismiss();
							break;
						case 2: // 退出登录
							// Shared preferences are wiped and the login flag is then written
							// false explicitly. BUY_SELL_CHANGE is a static field that outlives
							// this activity, so it is reset here as well.
							SesSharedReferences.cleanShare(context);
							logoutDialog.dismiss();
							SesSharedReferences.setUsrLoginState(
									getApplicationContext(), false);
							gotoHome();
							XConstants.BUY_SELL_CHANGE = false;
							break;
						}
					}
				});
		logoutDialog.show();
	}

	/**
	 * Receives every network result from UserBean. msg.what encodes both the operation and its
	 * outcome.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新头像
			case 18:
				dialog.dismiss();
				photoSelectorPw.dismiss();
				// Only the first '*'-separated part of the reply is kept, e.g. 'a.jpg*x' yields
				// 'a.jpg'.
				String[] arr = ((String) msg.obj).split("\\*");
				mImgUrl = arr[0];
				SesSharedReferences.setUserHead(OwnerInformationActivity.this,
						mImgUrl);
				break;
			// 更新头像失败
			case 19:
				dialog.dismiss();
				XToast.showToast(context, (String) msg.obj);
				// The local preview shown by sendImgToNet is replaced by the logo of the last
				// fetched record.
				disPlayHead(bean.getLogo());
				break;
			// 获取用户信息成功
			case 14:
				bean = (UserBean) msg.obj;
				updateView(bean);
				dialog.dismiss();
				break;
			// 获取用户信息失败
			case 15:
				XToast.showToast(getApplicationContext(), "获取数据异常");
				dialog.dismiss();
				break;
			// 修改地址成功
			case 20:
				dialog.dismiss();
				// The names saved by the picker callback are shown only now that the server has
				// accepted the ids.
				showValue(nowProvince,nowCityName);
				XToast.showToast(context, "修改成功");
				break;
			// 请求失败
			case 21:
				// Only two failure texts produce a toast: the exact no-network message, or any
				// text containing UnknownHostException. Other failures just close the dialog.
				String fail_msg = (String) msg.obj;
				if (fail_msg.equals("请连接您的网络")) {
					XToast.showToast(OwnerInformationActivity.this, "请连接您的网络");
				}if(fail_msg.contains("UnknownHostException")){
					XToast.showToast(OwnerInformationActivity.this, "请连接您的网络");
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Cancelled results are ignored, so data is dereferenced only for RESULT_OK.
		if (resultcode == RESULT_OK) {
			// Codes 2, 3 and 4 come from the detail screen and carry the new value in
			// OWNER_INFORMATION_DETAIL. Only the nickname is also persisted locally.
			if (requestcode == 2) {
				mTxSexValue.setText(data.getStringExtra(XConstants.OWNER_INFORMATION_DETAIL));
			}
			if (requestcode == 3) {
				mTxTrueNameValue.setText(data.getStringExtra(XConstants.OWNER_INFORMATION_DETAIL));
			}
			if (requestcode == 4) {
				mTxNicknameValue.setText(data.getStringExtra(XConstants.OWNER_INFORMATION_DETAIL));
				SesSharedReferences.setUserNickName(getApplicationContext(), data.getStringExtra(XConstants.OWNER_INFORMATION_DETAIL));
			}
			// 图库
			if (requestcode == 6) {
				// The picked content Uri goes to startPhotoZoom, which resolves a file path and
				// opens the clip screen.
				startPhotoZoom(data.getData());
			}
			// 上传到服务器，更换头像
			if (requestcode == 7) {
				// Uploads the path already stored in url, but only when a network is available.
				if (!Utils.isNetworkAvailable(OwnerInformationActivity.this)) {
					XToast.showToast(OwnerInformationActivity.this, "请连接您的网络");
				}else {
					sendImgToNet(url);
				}
			}
			if (requestcode == 8) { // 拍照
				// The capture is read from the file Uri fixed before the camera started, not from
				// data.
				startPhotoZoom(mHeadImageUri);
			}
			//截图
			if (requestcode == CLIP_CODE) {
				// The clip screen returns the cropped file path in "value"; it is kept in logo and
				// uploaded.
				logo = data.getStringExtra("value");
				sendImgToNet(logo);
			}
		}
	}

	/**
	 * Shows the local file at once as a preview and then uploads it. Handler code 18 keeps the
	 * preview, and 19 reverts it.
	 */
	private void sendImgToNet(String path) {
		dialog.show();
		disPlayHead(path);// 换图片
		bean.uploadImg(this, path, mHandler);
	}

	protected void disPlayHead(String url) {
		DisplayImageHelper.display(this, url, mHeadPic);
	}

	protected void disPlayHead() { // 本地
		// Builds the drawable straight from the file at url instead of going through
		// DisplayImageHelper.
		Drawable headImg = Drawable.createFromPath(url);
		mHeadPic.setImageDrawable(headImg);
	}

	/**
	 * 弹窗
	 */
	@SuppressLint("InflateParams")
	private void setPhotoSelector() {
		// The popup helper is built once with its callback wired. Later calls only show it at the
		// bottom of mContainer.
		if (photoSelectorPw == null) {
			photoSelectorPw = new SelectPopupHelper(this, mContainer,
					R.string.pictrue, R.string.camera, R.string.cancel, 0);
			photoSelectorPw.setCallBack(new PhotoCallBack() {

				@Override
				public void photoValue(int choice) {
					switch (choice) {
					case 1: // 图库
						getPhotoByLocal();
						photoSelectorPw.dismiss();
						break;
					case 2: // 拍照
						createPicture();
						photoSelectorPw.dismiss();
						break;
					case 3: // 取消
						if (photoSelectorPw.isShowing()) {
							photoSelectorPw.dismiss();
						}
						break;
					default:
						break;
					}
				}
			});
		} else {
			photoSelectorPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 拍照
	 */
	protected void createPicture() {
		// getRootDir has to run first so that mHeadImageUri is set before it is handed to the
		// camera as EXTRA_OUTPUT.
		getRootDir();
		Intent camera = new Intent();
		camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImageUri);
		startActivityForResult(camera, 8);
	}

	protected void getPhotoByLocal() {
		getRootDir();
		// Asks any app that can return an openable image; the result arrives as request code 6.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 6);
	}

	public void startPhotoZoom(Uri uri) {
		// A null Uri, e.g. a picker result without data, is only logged.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		} else {
			// CommonUtils turns the content Uri into a file path, which is kept in url for reuse.
			url = CommonUtils.getPath(this, uri);
			gotoClipViewActivity(url);
		}
	}

	private void getRootDir() {
		// Ensures the ImageHead folder exists under the SD root. mkdir creates only one level, so
		// the root must already exist. Each capture targets the same head.jpg and overwrites the
		// previous one.
		File file = new File(SDCardUtils.getAbsRootDir(context)
				+ File.separator + "ImageHead");
		if (!file.exists()) {
			file.mkdir();
		}
		mHeadImageUri = Uri.parse("file://"
				+ SDCardUtils.getAbsRootDir(context) + File.separator
				+ "ImageHead" + File.separator + "head.jpg");
	}

	private void gotoClipViewActivity(String url) {
		Intent intent = new Intent(this, ClipViewActivity.class);
		intent.putExtra("value", url);
		startActivityForResult(intent, CLIP_CODE);
	}
	@SuppressLint("InflateParams")
	private void showSelector() {
		// The current label is parsed into province and city strings so the wheel opens on the
		// current selection.
		String address = mAddressValue.getText().toString().trim();
		handAdress(address);
		// The selector and its callback are created once; afterwards SetWheel only repositions the
		// wheels before showing.
		if (popowindowSelector == null) {
			popowindowSelector = new PopowindowAddressSelectors(this,provinceString,cityString,districtString,1,
					new AddressCallBack() {

						@Override
						public void address(String ProvinceName,
								String CityName, String DistrictName,String proviceId,String cityId,String districtId) {
							// The callback only records names and ids and starts the update; the
							// label changes on success.
							nowCityName=CityName;
							nowProvince=ProvinceName;
							nowProvinceId=proviceId;
							nowCityId=cityId;
							upDateAddressData();
						}
					}
					);
					
		}else {
			popowindowSelector.SetWheel(provinceString, cityString, districtString);
		}
		popowindowSelector.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Initial wheel values derived from the label by handAdress; the district stays 不限.
	 */
	String provinceString;
	 String cityString;
	 String districtString="不限";
	/**
	 * Inverts showAddressHand. A bare municipality name gains the 市 suffix for the city wheel,
	 * 'A-B' splits into province A and city B, and 请选择 or an empty label maps both to 不限. Any
	 * other text, such as a lone province, leaves both fields at their previous values.
	 */
	private void handAdress(String address) {
		if (!TextUtils.isEmpty(address)) {
				if(address.equals("北京")){
					provinceString="北京";
					cityString="北京市";
				}else if(address.equals("上海")){
					provinceString="上海";
					cityString="上海市";
				}else if(address.equals("天津")){
					provinceString="天津";
					cityString="天津市";
				}else if(address.equals("重庆")){
					provinceString="重庆";
					cityString="重庆市";
				}else if(address.contains("-")){
					// Only the first two pieces are used, e.g. '广东-广州' gives 广东 and 广州.
					String[] addressArr = address.split("\\-");
					provinceString=addressArr[0];
					cityString=addressArr[1];
					XLog.LogOut("地址：", address);
					XLog.LogOut("pString：", provinceString);
					XLog.LogOut("cString：", cityString);
				}else if(address.equals("请选择")){
					provinceString="不限";
					cityString="不限";
				}
		}else {
			provinceString="不限";
			cityString="不限";
		}
		
	}
	protected void upDateAddressData() {
		// Sends only the ids; the reply arrives as code 20 or 21.
		dialog.show();
		bean.updataUserAdress(this, nowProvinceId, nowCityId, mHandler);
		
	}
	private void showValue(String provinceName, String cityName) {
		
		// Nothing is written unless both names are non-empty, so an incomplete pick leaves the old
		// label.
		if (!TextUtils.isEmpty(provinceName)&&!TextUtils.isEmpty(cityName)) {
			showAddressHand(provinceName,cityName);
		}
	}
	private void showAddressHand(String provinceName, String cityName) {
		// Municipalities and an unrestricted city show the province alone, e.g. (北京, 北京市) shows
		// 北京. A 不限 province shows 不限. Otherwise the label is 'province-city', e.g. (广东, 广州) gives
		// 广东-广州, the form that handAdress splits.
		if (provinceName.equals("北京")||provinceName.equals("上海")||
				provinceName.equals("天津")||provinceName.equals("重庆")||
				cityName.equals("不限")) {
			mAddressValue.setText(provinceName);
		}else if(provinceName.equals("不限")){
			mAddressValue.setText("不限");
		}
		
		else {
			mAddressValue.setText(provinceName+"-"+cityName);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Open popups are closed first, so Back does not leave the screen while a picker is
		// showing.
		if (photoSelectorPw != null && photoSelectorPw.isShowing()) {
			photoSelectorPw.dismiss();
		}else if(mAddressChice!=null&&mAddressChice.isShowing()){
			mAddressChice.dismiss();
		} else {
			finish();
		}
	}
	/**
	 * 根据用户信息刷新界面
	 * @param bean
	 */
	private void updateView(UserBean bean) {
		// The avatar comes from the head URL cached in shared preferences, which code 18 updates,
		// not from the fetched record. Without a cached URL a bundled drawable is shown.
		String logo = SesSharedReferences.getUserHead(this);
		if (!TextUtils.isEmpty(logo)) {
			DisplayImageHelper.display(this, logo, mHeadPic);
		}else {
			mHeadPic.setImageResource(R.drawable.head_green);
		}
		
		if (!TextUtils.isEmpty(bean.getNickName())) {// 昵称
			mTxNicknameValue.setText(bean.getNickName());
		}
		String sex = bean.getSex();
		if (!TextUtils.isEmpty(sex)) {// 显示具体是哪个性别
			// Expects a decimal string, and parseInt throws on other text. 0 and 1 index the label
			// array directly, while any other number, e.g. 5, falls back to index 1, as does an
			// empty value.
			int sex_int = Integer.parseInt(sex);
			if (sex_int >= 0 && sex_int < 2) {
				mTxSexValue.setText(XConstants.USER_NAME_SELECOTR[sex_int]);
			} else {
				mTxSexValue.setText(XConstants.USER_NAME_SELECOTR[1]);
			}
		} else {
			mTxSexValue.setText(XConstants.USER_NAME_SELECOTR[1]);
		}
		// 地址
		String provinceName=bean.getProvinceName();
		String cityName=bean.getCityName();
		// A province with no city is shown as is, and both names go through showValue. With no
		// province the label reads 请选择, which handAdress later maps to 不限.
		if (!TextUtils.isEmpty(provinceName)&&!provinceName.equals("")) {
			if (TextUtils.isEmpty(cityName)) {
				mAddressValue.setText(provinceName);
			}else {
				showValue(provinceName, cityName);
			}
		}else {
			mAddressValue.setText("请选择");
		}
		
		// 用户名 不显示
		String name = bean.getNickName();
		String phone = bean.getMobilePhone();
		// Company and true name overwrite their labels only when non-empty, so the layout's text
		// remains otherwise.
		if (!TextUtils.isEmpty(bean.getCompanyName())) {
			mTxCompanyName.setText(bean.getCompanyName());
		}
		if (!TextUtils.isEmpty(bean.getTrueName())) {
			mTxTrueNameValue.setText(bean.getTrueName());
		}
	}

}
