/*
 * An Android screen for editing the user's business card. It pre-fills its fields from a
 * WeCardEdityBean passed as the intent extra "value". A head image picked from the gallery or
 * taken with the camera is scaled, written to ImageHead/wecard.jpg and uploaded with a progress
 * dialog. Saving validates the fields into a fresh bean and sends it through modifyWeCard. Both
 * network flows report back through mHandler, which shares uploadUrl, saveStarted and popupShowing
 * with the click and key handlers.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.WeCardEdityBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.AddressCallBack;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowAddressSelectors;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

import java.io.File;

/**
 * 名片编辑页面
 */
@ContentView(R.layout.view_owner_modify_small_card)
public class OwnerWeCardEditActivity extends BaseActivity {
	
	@ViewInject(R.id.iScView)
	private ScrollView mScView;
	@ViewInject(R.id.iCotainer)
	private LinearLayout mContainer;
	@ViewInject(R.id.iRtUpdateHead)
	private LinearLayout mRtUpdateHead;
	@ViewInject(R.id.iXRImHead)
	private XRoundAngleImageView mXRImHead;
	
	@ViewInject(R.id.iEtNameValue)
	private EditText mEtNameValue;//姓名
	@ViewInject(R.id.iEtCompanyName)
	private EditText mEtCompanyName;//公司名称
	@ViewInject(R.id.iEtPositionName)
	private EditText mEtPositionNmae;//职位名称
	@ViewInject(R.id.iEtDepartment)
	private EditText mEtDepartment;//部门名称
	@ViewInject(R.id.iEtPhoneName)
	private EditText mEtPhoneName;//手机号码
	@ViewInject(R.id.iEtEmailValue)
	private EditText mEtEmailValue;//邮箱
	@ViewInject(R.id.iEtWebSiteValue)
	private EditText mEtWebSiteValue;//主页地址
	@ViewInject(R.id.iTxAddressProvince)
	private TextView mProvince;//省份
	@ViewInject(R.id.iTxAddressCity)
	private TextView mTxAddressCity;//城市
	@ViewInject(R.id.iTxAddresRegion)
	private TextView mTxDistrict;//区县
	@ViewInject(R.id.iEtDetailAddress)
	private EditText mEtDetailAddress;//详细地址
	@ViewInject(R.id.iEtQQValue)
	private EditText mEtQQValue;//QQ
	@ViewInject(R.id.iEtWeiXinNumberValue)
	private EditText mEtWeiXinNumberValue;//微信
	@ViewInject(R.id.iEtWeiBoValue)
	private EditText mEtWeiBoValue;//微博
	@ViewInject(R.id.iEtFixPhoneValue)
	private EditText mEtFixPhoneValue;//固定电话
	@ViewInject(R.id.iEtFaxPhoneValue)
	private EditText mEtFaxPhoneValue;//传真
	@ViewInject(R.id.iEtRequestValue)
	private EditText mEtRequestValue;//供求
	/**
	 * Shown instead of the head-upload row whenever both province and city labels contain "不限";
	 * see checkefalueValueForAddress.
	 */
	@ViewInject(R.id.iTxShowDefaultAddress)
	private TextView mShowDefaultAddress;//未建立的默认地址
	/**
	 * Progress dialog for the save flow: created in getLastData, shown by saveData, and closed by
	 * mHandler or by OnFinsh after a validation failure.
	 */
	DialogFlower dialog ;
	/**
	 * Progress dialog for the head upload: shown by sendImgToNet and closed by message 18 or 19.
	 */
	DialogFlower headDialog;

	/**
	 * Created on the first call to setPhotoSelector and reused afterwards.
	 */
	SelectPopupHelper photoSelectorPw;
	/**
	 * Created on the first showSelector call; later calls only reset its wheels with SetWheel.
	 */
	PopowindowAddressSelectors popowindowSelector;

	/**
	 * Obtained from httpClientImpl in onCreate; initData uses it to load the card's logo URL into
	 * the round head view.
	 */
	private BitmapNetUtils options;
	private InputMethodManager inputMethodManager;//输入法
	/**
	 * Message codes that mHandler handles for the save flow.
	 */
	public static final int MODIFY_SUC = 1;
	public static final int MODIFY_FAIL = 2;

	/**
	 * The card as received, or empty if no extra was passed; it only pre-fills the form and, in
	 * saveData, decides whether department is set a second time.
	 */
	private WeCardEdityBean mWeCardEdityBean;
	private HttpNetUtilsImpl httpClientImpl;
	/**
	 * File URI of ImageHead/wecard.jpg, set by getRootDir before either picker starts; the camera
	 * writes there and request 8 reads it back.
	 */
	private Uri mHeadImageUri;//图片处理过的Uri
	/**
	 * Used only to start the head upload in sendImgToNet.
	 */
	private UserBean bean ;
	/**
	 * Null until message 18 stores an uploaded head URL; saveData sends it as the logo, and
	 * MODIFY_SUC saves it to shared preferences.
	 */
	private String uploadUrl;
	/**
	 * Set just before modifyWeCard and cleared on MODIFY_FAIL, so OnFinsh can tell a started
	 * request from a validation early return.
	 */
	private boolean saveStarted = false;

	@SuppressWarnings("unused")
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MODIFY_SUC:
					dialog.dismiss();
					// uploadUrl is stored only when a new head was uploaded in this session; otherwise
					// the stored head is kept.
					if(!TextUtils.isEmpty(uploadUrl)){
						SesSharedReferences.setUserWeicardHead(OwnerWeCardEditActivity.this, uploadUrl);
					}
					
					//返回
					OwnerWeCardEditActivity.this.setResult(16, null);
					OwnerWeCardEditActivity.this.finish();
					break;
					
				case MODIFY_FAIL:
					saveStarted = false;
					dialog.dismiss();
					break;
					
					//上传成功
				case 18:
					if(photoSelectorPw != null && photoSelectorPw.isShowing()){
						photoSelectorPw.dismiss();
					}
					popupShowing = false;
					headDialog.dismiss();
					uploadUrl = (String)msg.obj;
					disPlayHead();
					break;
				// Upload failure: obj is shown as the toast text, and uploadUrl is left as it was,
				// so an earlier successful upload is still used.
				case 19:
					XToast.showToast(getApplicationContext(),(String)msg.obj);
					headDialog.dismiss();
					popupShowing = false;
					break;
				default:
					break;
				}
			
			
		};
	};
	/**
	 * Set only by the address selector callback; if the user never picks an address in this
	 * session they stay null and saveData sends no region ids.
	 */
	private String nowProvinceId = null;
	private String nowCityId =null;
	private String nowDistrictId=null;
	/**
	 * True while a picker popup is treated as open; onKeyDown then uses the back key to close
	 * popups instead of finishing.
	 */
	public Boolean popupShowing=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before init and getLastData touch them, and options must exist
		// before initData loads the logo.
		ViewNetUtils.inject(this);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(this);
		init();
		initTitle();
		getLastData();
		
	}
	private void init() {
		bean =new UserBean();
		
	}
	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					finish();
					break;

				default:
					break;
				}
				
			}
		}, new String[]{"填写个人信息"});
	}
	/**
	 * Loads the passed card, or an empty one, and fills the form before the dialogs and the
	 * keyboard listener are set up.
	 */
	private void getLastData() {
		if(getIntent().getSerializableExtra("value") != null){
			mWeCardEdityBean = (WeCardEdityBean)getIntent().getSerializableExtra("value");
			XLog.LogOut("传递过来的数据：", mWeCardEdityBean+"");
		}else{
			mWeCardEdityBean = new WeCardEdityBean();
		}
		
		initData();
		if(dialog == null){
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		if(headDialog == null){
			headDialog = new DialogFlower(this, R.style.DialogTheme);
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//隐藏输入法
		mScView.setOnTouchListener(new View.OnTouchListener() {

			// Hides the keyboard for the focused view on any touch of the scroll view unless the
			// window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN; returning false lets
			// the scroll view still scroll.
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//隐藏键盘
				if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
					if(getCurrentFocus() != null){
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});
	}
	/**
	 * Null text fields keep their layout default, while the three region labels fall back to "不限"
	 * for null or empty values, and the head row visibility is then set from them.
	 */
	private void initData() {
		if(mWeCardEdityBean.getLogo() != null){
			options.display(mXRImHead, mWeCardEdityBean.getLogo());
		}
		if(mWeCardEdityBean.getName() != null){
			mEtNameValue.setText(mWeCardEdityBean.getName());//姓名
		}
		if(mWeCardEdityBean.getCompanyName() != null){
			mEtCompanyName.setText(mWeCardEdityBean.getCompanyName());//公司名称
		}
		if(mWeCardEdityBean.getDepartment() != null){
			mEtDepartment.setText(mWeCardEdityBean.getDepartment());//部门
		}
		if(mWeCardEdityBean.getPosition() != null){
			mEtPositionNmae.setText(mWeCardEdityBean.getPosition());//职位名称
		}
		if(mWeCardEdityBean.getMobilePhone() != null){
			mEtPhoneName.setText(mWeCardEdityBean.getMobilePhone());//手机号码
		}
		if(mWeCardEdityBean.getEmail() != null){
			mEtEmailValue.setText(mWeCardEdityBean.getEmail());//邮件
		}
		if(mWeCardEdityBean.getSiteUrl() != null){
			mEtWebSiteValue.setText(mWeCardEdityBean.getSiteUrl());//主页
		}
		if(mWeCardEdityBean.getWeibo() != null){
			mEtWeiBoValue.setText(mWeCardEdityBean.getWeibo());//微博
		}
		if(mWeCardEdityBean.getQq() != null){
			mEtQQValue.setText(mWeCardEdityBean.getQq());//qq
		}
		if(mWeCardEdityBean.getWechat() != null){
			mEtWeiXinNumberValue.setText(mWeCardEdityBean.getWechat());//微信号
		}
		if(mWeCardEdityBean.getTelephone() != null){
			mEtFixPhoneValue.setText(mWeCardEdityBean.getTelephone());//固定电话
		}
		if(mWeCardEdityBean.getFax() != null){
			mEtFaxPhoneValue.setText(mWeCardEdityBean.getFax());//传真号
		}
		if(mWeCardEdityBean.getSupply() != null){
			mEtRequestValue.setText(mWeCardEdityBean.getSupply());//供求
		}
		if(mWeCardEdityBean.getCompanyAdderss() != null){
			mEtDetailAddress.setText(mWeCardEdityBean.getCompanyAdderss());//详细地址
		}
		if(!TextUtils.isEmpty(mWeCardEdityBean.getProvince())){
			mProvince.setText(mWeCardEdityBean.getProvince());
		}else{
			mProvince.setText("不限");
		}
		
		if(!TextUtils.isEmpty(mWeCardEdityBean.getCity())){
			mTxAddressCity.setText(mWeCardEdityBean.getCity());
		}else{
			mTxAddressCity.setText("不限");
		}
		
		if(!TextUtils.isEmpty(mWeCardEdityBean.getDistrict())){
			mTxDistrict.setText(mWeCardEdityBean.getDistrict());
		}else{
			mTxDistrict.setText("不限");
		}
		//检查地址是否为默认值
		checkefalueValueForAddress();
	}
	
	@OnClick(R.id.iRtUpdateHead)
	private void onPhoto(View view){
		// Head changes need the network because the picked image is uploaded at once.
		if(!Utils.isNetworkAvailable(this)){
			XToast.showToast(this, "请连接您的网络");
		}else{
			setPhotoSelector();
		}
	}
	/**
	 * Province and city labels open the same selector.
	 */
	@OnClick(R.id.iTxAddressProvince)
	private void OnProvince(View view){
		showSelector();
	}
	@OnClick(R.id.iTxAddressCity)
	private void OnCity(View view){
		showSelector();
	}
	@OnClick(R.id.iFinsh)
	private void OnFinsh(View view){
		// The network check runs before saveData, so offline taps show no dialog and validate
		// nothing.
		if(!Utils.isNetworkAvailable(this)){
			XToast.showToast(this, "请连接您的网络");
		}else{
			saveData();
			// saveData shows this dialog before validating, and its early returns leave it open;
			// this closes it unless the save request was started.
			if(dialog.isShowing() && !saveStarted){
				dialog.dismiss();
			}
		}

	}
	/**
	 * 修改数据
	 */
	private void saveData() {
		if(dialog == null ){
			dialog = new DialogFlower(this, R.style.popupAnimation);
		}
		dialog.show();
		// Builds a fresh bean instead of editing mWeCardEdityBean, so any field not set below
		// stays at the bean's default, and the logo is sent only after a successful upload.
		WeCardEdityBean  mBean = new WeCardEdityBean();
		if(!TextUtils.isEmpty(uploadUrl)){
			mBean.setLogo(uploadUrl);//头像
		}
		
		// Name and company are trimmed, required and checked with Utils.isValidName; each failure
		// shows a toast and returns before any request.
		String name = mEtNameValue.getText().toString().trim();//姓名
		if(!TextUtils.isEmpty(name)){
			if(!Utils.isValidName(name)){
				XToast.showToast(this, "请输入1-27个由字母、数字、汉字、\'-\'、\'.\'与\'_\'组成的姓名");
				return;
			}else{
				mBean.setName(name);
			}
		}else{
			XToast.showToast(this, "姓名不能为空");
			return;
		}
		String companyName = mEtCompanyName.getText().toString().trim();//公司名称
		if(!TextUtils.isEmpty(companyName)){
			if(!Utils.isValidName(companyName)){
				XToast.showToast(getApplicationContext(), "请输入1-27个由字母、数字、汉字、\'-\'、\'.\'与\'_\'组成的公司名");
				return ;
			}else{
				mBean.setCompanyName(companyName);
			}
		}else{
			XToast.showToast(this, "公司名不能为空");
			return;
		}
		// Position is optional and not trimmed: it is checked only when non-empty but always set,
		// even as an empty string.
		String positionName = mEtPositionNmae.getText().toString();//职位名称
		if(!TextUtils.isEmpty(positionName)){
			if(!Utils.isValidName(positionName)){
				XToast.showToast(getApplicationContext(), "请输入正确的职位名称");
				return ;
			}
		}
		mBean.setPosition(positionName);
		// Department is set here unconditionally; the later check at the original department only
		// sets the same text again.
		String departName=mEtDepartment.getText().toString();//部门名称
		mBean.setDepartment(departName);
		
		// The mobile number is required and must pass XConstants.phoneExpress.
		if(mEtPhoneName.getText() != null && mEtPhoneName.getText().length() != 0){
			if(!Utils.isValid(XConstants.phoneExpress, mEtPhoneName.getText().toString())){
				XToast.showToast(getApplicationContext(), "请输入正确的手机号码");
				return ;
			}
			mBean.setMobilePhone(mEtPhoneName.getText().toString());//手机号码
		}else{
			XToast.showToast(getApplicationContext(), "请输入手机号码");
			return ;
		}
		
		//省份
		if(!TextUtils.isEmpty(nowProvinceId)){
			mBean.setProviceId(nowProvinceId);
		}
		if(!TextUtils.isEmpty(nowCityId)){
			mBean.setCityId(nowCityId);
		}
		if(!TextUtils.isEmpty(nowDistrictId)){
			mBean.setDistrictId(nowDistrictId);
		}
		// Email is optional: an empty value skips the check and is still set as an empty string.
		if(!TextUtils.isEmpty(mEtEmailValue.getText().toString()) && !Utils.isValid(XConstants.emailExpress,mEtEmailValue.getText().toString()))
		{
			XToast.showToast(getApplicationContext(), "请输入正确的邮箱");
			return ;
		}else{
			mBean.setEmail(mEtEmailValue.getText().toString());//电子邮件
		}
		
		if(mWeCardEdityBean.getDepartment() != null && mWeCardEdityBean.getDepartment().length() != 0){
			mBean.setDepartment(mEtDepartment.getText().toString());//部门
		}
		// Homepage is validated with webSiteExpress only when non-empty, then set either way.
		if(!TextUtils.isEmpty(mEtWebSiteValue.getText().toString())){
			if(!Utils.isValid(XConstants.webSiteExpress, mEtWebSiteValue.getText().toString())){
				XToast.showToast(getApplicationContext(), "请输入正确的主页网址");
				return;
			}
		}
		mBean.setSiteUrl(mEtWebSiteValue.getText().toString());//主页
		// QQ has no format check and is set only when non-empty.
		if(mEtQQValue.getText() != null && mEtQQValue.getText().length() != 0){
			mBean.setQq(mEtQQValue.getText().toString());//QQ号码
		}

		String wechat = mEtWeiXinNumberValue.getText().toString();
		String reg="[.\\s0-9A-Za-z\u4e00-\u9fa5_-]+";
		if(!TextUtils.isEmpty(wechat)){
			if(!Utils.isValid(reg,wechat)){
				XToast.showToast(getApplicationContext(), "请输入正确的微信号");
				return;

			}else if(wechat.length()>20){
				XToast.showToast(getApplicationContext(), "输入的固定号码，长度不能大于20");
				return;

			}
		}

		mBean.setWechat(wechat);//微信号
		// Weibo uses the same website pattern as the homepage field.
		if(!TextUtils.isEmpty(mEtWeiBoValue.getText().toString())){
			if(!Utils.isValid(XConstants.webSiteExpress, mEtWeiBoValue.getText().toString())){
				XToast.showToast(getApplicationContext(), "请输入正确的微博网址");
				return;
			}
		}
		mBean.setWeibo(mEtWeiBoValue.getText().toString());//微博
		// Fixed phone and fax have no pattern, only a 20-character limit when non-empty.
		String gdianhua = mEtFixPhoneValue.getText().toString();
		if (!TextUtils.isEmpty(gdianhua)&&gdianhua.length()>20){
			XToast.showToast(getApplicationContext(), "输入的固定号码，长度不能大于20");
			return;
		}
		mBean.setTelephone(gdianhua);//固定电话
		String chuanzhen = mEtFaxPhoneValue.getText().toString();
		if (!TextUtils.isEmpty(chuanzhen)&&chuanzhen.length()>20){
			XToast.showToast(getApplicationContext(), "输入的传真号，长度不能大于20");
			return;
		}
		mBean.setFax(chuanzhen);//传真
		
		mBean.setSupply(mEtRequestValue.getText().toString());//供求
		mBean.setCompanyAdderss(mEtDetailAddress.getText().toString());//详细地址
		// The user id comes from shared preferences, not from the passed card.
		mBean.setUserId(SesSharedReferences.getUserId(getApplicationContext()));
		dialog.show();
		// Set before the request so that OnFinsh leaves the dialog open until mHandler closes it.
		saveStarted = true;
		mBean.modifyWeCard(this,mBean,mHandler);
	}
	/**
	 *  图片选择器
	 */
	@SuppressLint("InflateParams")
	private void setPhotoSelector() {
		// Marked as showing before the popup exists, so the back key will also clear the flag.
		popupShowing = true;
		if(photoSelectorPw == null){
			photoSelectorPw = new SelectPopupHelper(this, mContainer,  R.string.pictrue, R.string.camera, R.string.cancel, 0);
			photoSelectorPw.setCallBack(new PhotoCallBack() {
				
				@Override
				public void photoValue(int choice) {
					// Choice 1 opens the gallery, 2 the camera, and 3 only closes the popup.
					switch (choice) {
					case 1:
						getPhotoByLocal();
						photoSelectorPw.dismiss();
						break;
					case 2:
						createPicture();
						photoSelectorPw.dismiss();
						break;
					case 3:
						if(photoSelectorPw.isShowing()){
							photoSelectorPw.dismiss();
						}
						break;

					default:
						break;
					}
					// Cleared after every choice, because each branch closes the popup.
					popupShowing = false;
				}
			});
		}else{
			// A later call shows the existing popup at the bottom of the container.
			photoSelectorPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 *  调出摄像头
	 */
	protected void  createPicture() {
		// getRootDir must run first so that mHeadImageUri exists; the camera writes the full image
		// there and returns under request code 8.
		getRootDir();
		Intent  camera = new Intent();
		camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImageUri);
		startActivityForResult(camera,8);
	}
	/**
	 * 获取本地图片
	 */
	protected void getPhotoByLocal() {
		// getRootDir is needed here too, because getSmallBitmap writes the compressed copy into
		// ImageHead; the gallery result returns under request code 6.
		getRootDir();
		Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
		picture.addCategory(Intent.CATEGORY_OPENABLE);
		picture.setType("image/*");
		startActivityForResult(picture, 6);
	}
	
	/**
	 * 获取小图片
	 * @param uri
	 */
	public void getSmallBitmap(Uri uri) {
		// Resolves the URI to a file path, scales it with the 500 by 500 limits, overwrites
		// ImageHead/wecard.jpg and uploads that file; for a camera shot, source and destination
		// are the same file.
		if(uri == null){
			Log.i("tag", "The uri is not exist.");
			return;
		}
		@SuppressWarnings("deprecation")
		String filePath = CommonUtils.getPath(context, uri);
		Bitmap pic = XBitmapUtils.ratios(filePath, 500, 500);
		String path = SDCardUtils.getAbsRootDir(context)+File.separator+"ImageHead"+File.separator+"wecard.jpg";
		//保存压缩后的图片
		XBitmapUtils.SaveBitMap(this, path, pic);

		// The bitmap is no longer needed once saved, and any failure while recycling it is
		// ignored.
		try {
			pic.recycle();
		} catch (Exception e) {
		}
		//上传头像
		sendImgToNet(path);
	}
	private void getRootDir(){
		// File.mkdir creates only the last segment, so the root directory from SDCardUtils must
		// already exist.
		File existFile = new File(SDCardUtils.getAbsRootDir(context)+File.separator+"ImageHead");
		if(!existFile.exists()){
			existFile.mkdir();
		}
		// The same fixed path is used by getSmallBitmap and disPlayHead, so each new pick replaces
		// the previous head file.
		mHeadImageUri = Uri.parse("file://"+ SDCardUtils.getAbsRootDir(context)+File.separator+"ImageHead"+ File.separator+"wecard.jpg");
	}
	
	/**
	 * 照相和相册的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed picks do nothing; request 6 takes the URI from the result, and
		// request 8 reads the file the camera wrote.
		if (resultCode == RESULT_OK) {
			
			if (requestCode == 6) {
				XLog.LogOut("图片路径", data.getData()+"");
				getSmallBitmap(data.getData());
			}
			if(requestCode == 8){
				getSmallBitmap(mHeadImageUri);
			}
		}
	}
	/**
	 * 上传头像图片
	 * @param path
	 */
	private void sendImgToNet(String path) {
		// The dialog stays up until mHandler gets message 18 or 19.
		headDialog.show();
		bean.uploadImg(this, path, mHandler);
	}
	/**
	 * 选择器
	 */

	@SuppressLint("InflateParams")
	private void showSelector() {
		
		 popupShowing = true;
		
		// The current labels are passed in so the selector opens on the region already shown.
		String pString = mProvince.getText().toString();
		String cString = mTxAddressCity.getText().toString();
		String dString = mTxDistrict.getText().toString();
		if(popowindowSelector == null){
			// The callback copies names into the labels and ids into the now fields, clears
			// popupShowing and rechecks the head row visibility.
			popowindowSelector = new PopowindowAddressSelectors(this,pString,cString,dString, 2, new AddressCallBack() {
				
				@Override
				public void address(String provinceName, String cityName,
						String districtName,String proviceId,String cityId,String districtId) {
					mProvince.setText(provinceName);
					mTxAddressCity.setText(cityName);
					mTxDistrict.setText(districtName);
					nowProvinceId = proviceId;
					nowCityId = cityId;
					nowDistrictId = districtId;
					popupShowing = false;
					checkefalueValueForAddress();
				}
			});
		}else{
			popowindowSelector.SetWheel(pString, cString, dString);
		}
		
		// Both the first and later calls show the selector at the bottom of the container.
		popowindowSelector.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
	}


	/**
	 * 检测地址是否为默认值，如果为默认值，则不显示上传图片
	 */
	protected void checkefalueValueForAddress() {
		// Uses contains and needs both levels: a picked province with city still "不限" shows the
		// head row, and both "不限" hides it; INVISIBLE keeps its layout space.
		if(mProvince.getText().toString().contains("不限") && mTxAddressCity.getText().toString().contains("不限") ){
			mShowDefaultAddress.setVisibility(View.VISIBLE);
			mRtUpdateHead.setVisibility(View.INVISIBLE);
		}else{
			mShowDefaultAddress.setVisibility(View.INVISIBLE);
			mRtUpdateHead.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示头像
	 */
	protected void disPlayHead() {
		// Reads the local compressed file rather than the uploaded URL, so the image appears
		// without another download.
		Drawable d = Drawable.createFromPath(SDCardUtils.getAbsRootDir(context)+File.separator+"ImageHead"+ File.separator+"wecard.jpg");
		mXRImHead.setImageDrawable(d);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a popup flagged, back closes whichever popups are showing and is consumed;
		// otherwise the activity finishes and the event still reaches the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(popupShowing){
				if(photoSelectorPw != null && photoSelectorPw.isShowing()){
					photoSelectorPw.dismiss();
				}
				if(popowindowSelector != null && popowindowSelector.isShowing()){
					popowindowSelector.dismiss();
				}
				popupShowing = false;
				return true;
			}else{
					finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
