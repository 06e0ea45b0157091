/*
 * Lets a logged-in user fill in and publish a purchase request, with an optional photo and a
 * two-level product category. A photo comes from the gallery or the camera, goes through
 * CommonActivity to be cropped, is shown on the form and is uploaded. The upload result reaches
 * mHandler as message 41 or 42, and message 41 stores the server path in mImgUrl. Categories are
 * read once from the local KindLeibie table into two linked wheels; confirming one stores its
 * numeric code in kindsOfPrduct. Sending checks every field in a fixed order, builds an
 * AddInquiryBean holding one Productlist and submits it; MSG_ADD_CODE then broadcasts and closes.
 * isShowOther records whether a bottom popup is open so the back key can close it first.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.entity.UploadImgBean;
import com.galrelin.ixdefen.entity.db.KindLeibie;
import com.galrelin.ixdefen.entity.inquiry.AddInquiryBean;
import com.galrelin.ixdefen.entity.inquiry.Productlist;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.KeyBoradHelper;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.wheel.ArrayWheelAdapter;
import com.galrelin.ixdefen.widget.wheel.OnWheelChangedListener;
import com.galrelin.ixdefen.widget.wheel.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发表求购
 *
 */
@SuppressLint("ResourceAsColor")
@ContentView(R.layout.activity_add_order)
public class AddActivity extends BaseActivity implements View.OnFocusChangeListener {
	/**
	 * Category popup, built on the first showSelector call and reused afterwards.
	 */
	PopupWindow selectorKindsPw;
	PopupWindow mSelectorWindow;
	/**
	 * Gallery/camera/cancel popup, created on the first setPhotoSelector call; the handler also
	 * dismisses it after a successful upload.
	 */
	SelectPopupHelper photoSelectorPw;
	/**
	 * Set only by handler message 41, so checkInput attaches an image only if the upload has
	 * already reported success.
	 */
	String mImgUrl;//网络上图片的路径
	
	@ViewInject(R.id.editTitle) private EditText mProductName;
	@ViewInject(R.id.editTitle_number) private EditText mNumber;
	@ViewInject(R.id.editTitle_kinds) private TextView mKinds;
	@ViewInject(R.id.phoneSelecter) private ImageView mPhoneSelecter;
	@ViewInject(R.id.kindsSelector) private RelativeLayout kindsSelector;
	@ViewInject(R.id.ltpopowindow)private LinearLayout mLtPhoto;
	@ViewInject(R.id.editTitle_name) private EditText mName;
	@ViewInject(R.id.editTitle_phone) private EditText mPhone;
	@ViewInject(R.id.editTitleDetail) private EditText mDetailContent;
	/**
	 * Local path of the cropped image, taken from the crop result and passed to LargeImageActivity
	 * as "img_url".
	 */
	String large_img_url;
	
	private Uri mHeadImageUri;
	private String urlPath;
	/**
	 * Message code the submit call reports success with; handleMessage shows a toast, broadcasts
	 * and finishes on it.
	 */
	public static final int MSG_ADD_CODE = 3;
	// startActivityForResult 的请求码
	private static final int GET_PIC_BY_LOCAL = 6;
	private static final int GET_PIC_BY_CROP = 8;
	/**
	 * Request code used to recognise the result that comes back from the crop screen in
	 * CommonActivity.
	 */
	private static final int GET_LARGE_PIC_BY_CROP = 32768;
	
	@ViewInject(R.id.delete) private ImageView mDeleteImg;
	@ViewInject(R.id.iScMainScrollor) private ScrollView mScrollView;
	@ViewInject(R.id.iSendOk) private Button mSendOk;
	@ViewInject(R.id.editTitleProductName) private EditText meditTitle;//求购标题
	/**
	 * Bound to the same view id as mLtPhoto; the SelectPopupHelper popups use it as their anchor.
	 */
	@ViewInject(R.id.ltpopowindow)private LinearLayout mContainer;

	/**
	 * Created in onCreate and used to show or hide the soft keyboard from focus and click
	 * handlers.
	 */
	private KeyBoradHelper keyBoradHelper;
	/** 姓名校验正则*/
	String nameExpress = "^[\u4e00-\u9fa5a-zA-Z_]+$";
	
	/**
	 * showSelector, setPhotoSelector and backChoice set it to true; onKeyDown reads it and resets
	 * it.
	 */
	boolean isShowOther = false;//是否显示了其他视图控件
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection has to run first, because initTitle and initOnclick use the injected views.
		ViewNetUtils.inject(this);
		initTitle();
		initOnclick();
		keyBoradHelper = new KeyBoradHelper(this);
	}

	private void initTitle() {
		// The callback body is empty, so title-bar actions have no effect here.
		TitlebarHelper.defaultTitleBarInit(this, "发布求购", false, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				
			}
		});
		
	}

	// 添加某些事件监听
	private void initOnclick() {
		// Each form field reports focus changes to onFocusChange, which uses them to fill hints
		// and warn about an empty earlier field.
		meditTitle.setOnFocusChangeListener(this);
		mProductName.setOnFocusChangeListener(this);
		mNumber.setOnFocusChangeListener(this);
		mKinds.setOnFocusChangeListener(this);
		mName.setOnFocusChangeListener(this);
		mPhone.setOnFocusChangeListener(this);
		mDetailContent.setOnFocusChangeListener(this);
		mDetailContent.setOnFocusChangeListener(this);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@OnClick(R.id.phoneSelecter)
	private void showImage(View v){
		setPhotoSelector();
	}
	//选择货物的种类
	@OnClick(R.id.kindsSelector)
	private void kindsSelector(View v){
		// Hides the keyboard before the category wheels open, so it does not cover the popup.
		keyBoradHelper.hideKeyBoard(mKinds);
		showSelector();
	}

	@OnClick(R.id.delete)
	private void delete(View v) {
		backChoice();
	}

	@Override
	public void onBackPressed() {
		// Pressing back opens the cancel-confirmation popup instead of closing the screen at once;
		// only choice 2 in that popup calls finish.
		backChoice();
	}

	@SuppressLint("InflateParams")
	private void backChoice() {
		// The confirmation popup is built and given its callback once, and later calls only show
		// it again at the bottom of mContainer.
		if (mPoBackChoice == null) {
			mPoBackChoice = new SelectPopupHelper(AddActivity.this,mContainer,R.string.is_cancel,R.string.cancel_true,R.string.go_on,1);
			mPoBackChoice.setCallBack(new PhotoCallBack() {
				
				@Override
				public void photoValue(int choice) {
					// 1 does nothing, 2 closes the popup and leaves the screen, and 3 only closes
					// the popup; 2 and 3 also clear isShowOther.
					switch (choice) {
					case 1:
						break;
					case 2:
						isShowOther = false;
						mPoBackChoice.dismiss();
						finish();
						break;
						
					case 3:
						isShowOther = false;
						mPoBackChoice.dismiss();
						break;
					}
				}
			});
		}else{
			mPoBackChoice.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
		}
		isShowOther = true;
	}

	SelectPopupHelper mPoBackChoice;

	// 下方弹出对话框
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	private void setPhotoSelector() {
		// The picker is offered only when a network is available, because every chosen image is
		// then uploaded; without one, only a toast appears.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(context, "请连接您的网络", Toast.LENGTH_SHORT).show();
		}else{
			if (photoSelectorPw == null) {
				photoSelectorPw = new SelectPopupHelper(this,mContainer,R.string.pictrue,R.string.camera,R.string.cancel,0);
				photoSelectorPw.setCallBack(new PhotoCallBack() {

					@Override
					public void photoValue(int choice) {
						// 1 opens the gallery and 2 the camera; both close the popup at once and
						// report back through onActivityResult.
						switch (choice) {
						case 1://图像
							getPhotoByLocal();
							photoSelectorPw.dismiss();
							break;
						case 2://拍照
							createPicture();
							photoSelectorPw.dismiss();
							break;
						case 3://取消
							if (photoSelectorPw.isShowing()) {
								photoSelectorPw.dismiss();
							}
							break;
						}
					}
				});
			}else{
				photoSelectorPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
			}
			isShowOther = true;
		}
	}

	// 跳到大图页面
	private void gotoLargeImageActivity() {
		Intent intent = new Intent(AddActivity.this, LargeImageActivity.class);
		intent.putExtra("img_url", large_img_url);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While a bottom popup is open, back closes the category and photo popups, clears the flag
		// and consumes the key; otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowOther) {
			if (selectorKindsPw != null && selectorKindsPw.isShowing()) {
				selectorKindsPw.dismiss();
			}
			if (photoSelectorPw != null && photoSelectorPw.isShowing()) {
				photoSelectorPw.dismiss();
			}
			isShowOther = false;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 拍照得到图片
	protected void createPicture() {
		// Prepares a fresh target file; the camera saves the full photo to mHeadImageUri via
		// EXTRA_OUTPUT.
		getRootDir();
		// 启动拍照,并保存到临时文件
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImageUri);
		startActivityForResult(mIntent, GET_PIC_BY_CROP);
	}

	// 从图库中得到图片
	protected void getPhotoByLocal() {
		// Picks any openable image; the chosen content URI comes back in the result data under
		// GET_PIC_BY_LOCAL.
		getRootDir();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, GET_PIC_BY_LOCAL);
	}

	/**
	 * Turns the URI into a file path with CommonUtils.getPath and starts CommonActivity in mode 5
	 * with that path; flag is true for gallery images and false for camera photos.
	 */
	public void getCropView(Uri uri, Boolean flag) {
		// A null URI is only logged, and no crop screen starts.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		} else {
			String url;
			int sdk_version = Build.VERSION.SDK_INT;
			url = CommonUtils.getPath(context, uri);
			Intent intent = new Intent(AddActivity.this, CommonActivity.class);
			intent.putExtra("go_to_common_activity", 5);
			intent.putExtra("value", url);
			intent.putExtra("flag", flag);
			// The cropped result comes back under GET_LARGE_PIC_BY_CROP, with its path in the
			// "value" extra.
			startActivityForResult(intent, GET_LARGE_PIC_BY_CROP);
		}
	}

	private void getRootDir() {
		String dirPath = SDCardUtils.getAbsRootDir(context) + File.separator
				+ "ImageHead";
		File file = new File(dirPath);
		// mkdir creates only the last folder, so it relies on the root returned by SDCardUtils
		// already existing.
		if (!file.exists()) {
			file.mkdir();
		}
		// The current time in milliseconds makes each name unique, for example seekbuy plus the
		// millisecond count plus ".jpg" under ImageHead.
		urlPath = SDCardUtils.getAbsRootDir(context) + File.separator + "ImageHead"
				+ File.separator + "seekbuy" + System.currentTimeMillis() + ".jpg";
		mHeadImageUri = Uri.parse("file://" + urlPath);
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);

		// Cancelled or failed results are ignored, so the form keeps its earlier image.
		if (resultcode == Activity.RESULT_OK) {
			switch (requestcode) {
			// Gallery pick and camera capture both lead to the crop screen; only the crop result
			// reaches display and upload.
			case GET_PIC_BY_LOCAL:
				XLog.LogOut("*******data:", "" + data.getData());
				getCropView(data.getData(), true);
				break;

			case GET_LARGE_PIC_BY_CROP:// 通过裁剪之后得到的图片地址
				String url = data.getStringExtra("value");
				XLog.LogOut("*******url:", url);
				large_img_url = url;
				disPlayHead(url);//显示头像
				sendImgToNet(url);//发给服务器
				break;

			case GET_PIC_BY_CROP:// 通过拍照得到的图片
				// The camera returns no URI of its own here; the file prepared in getRootDir is
				// passed on.
				getCropView(mHeadImageUri, false);
				break;
			}
		}

	}
	
	protected void disPlayHead(String url){
		// createFromPath returns null when the file cannot be decoded, and the image view is then
		// left empty.
		Drawable headImg = Drawable.createFromPath(url);
		mPhoneSelecter.setImageDrawable(headImg);
	}

	/**
	 * 
	 * 功能描述：把本地的图片上传到服务器
	 */
	private void sendImgToNet(String url) {
		UploadImgBean uploadImgBean = new UploadImgBean();
		// The upload runs under the "seekbuy" label; its outcome arrives at mHandler as message 41
		// (success) or 42 (failure).
		uploadImgBean.uploadFile(this, "seekbuy", url, mHandler);
	}

	// 下方弹出对话框选择货物
	@SuppressLint("InflateParams")
	private void showSelector() {
		isShowOther = true;
		// The popup is built only once, so the category list and both wheels are set up a single
		// time.
		if (selectorKindsPw == null) {
			selectorKindsPw = new PopupWindow(AddActivity.this);
			View kindsView = LayoutInflater.from(AddActivity.this).inflate(
					R.layout.popowindow_kinds_selecter, null);
			
			selectorKindsPw.setContentView(kindsView);
			selectorKindsPw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			selectorKindsPw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			selectorKindsPw.setAnimationStyle(R.style.popupAnimation);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			selectorKindsPw.setBackgroundDrawable(dw);
			selectorKindsPw.setOutsideTouchable(false);
			selectorKindsPw.showAtLocation(mLtPhoto, Gravity.BOTTOM, 0, 0);
			
			// Has to run before the second wheel is set up, because that code reads group 0 of
			// mProductKindsTwo.
			getProductsKinds();//得到货物的种类
			String[] items = { "装饰辅料", "石材", "木业", "玻璃", "建筑陶瓷", "饰面材料", "吊顶隔断", "地板",
					"楼梯", "门窗", "五金", "涂料", "开关插座", "照明设备",
					"墙纸地毯", "窗帘", "厨房设备", "卫浴洁具", "电料", "管材", "防水防火",
					"保温吸声", "节能环保", "新型材料" };
			// Position i of this hard-coded list selects group i of mProductKindsTwo, so names and
			// groups match only by their order.
			WheelView mKindsWheelOne = (WheelView) kindsView.findViewById(R.id.wheelKindsOne);
			mKindsWheelOne.setViewAdapter(new ArrayWheelAdapter<String>(AddActivity.this, items));
			mKindsWheelOne.setVisibleItems(7);
			
			WheelView mKindsWheelTwo = (WheelView) kindsView.findViewById(R.id.wheelKindsTwo);
			mKindsWheelTwo.setCurrentItem(mProductKindsTwo.get(0).length / 2);
			mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(AddActivity.this, mProductKindsTwo.get(0)));
			mKindsWheelTwo.setVisibleItems(7);

			TextView mTxSure = (TextView) kindsView.findViewById(R.id.txSure);
			nowKindsValue = mProductKindsTwo.get(0)[0];
			
			// Changing the first wheel swaps the second wheel to that group, jumps to its first
			// entry and records the group in nowOneKinds, which the second wheel's listener needs.
			mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					if (oldValue != newValue) {
						mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(
								getApplicationContext(),
								mProductKindsTwo.get(newValue)));
						mKindsWheelTwo.setCurrentItem(0);
						nowKindsValue = mProductKindsTwo.get(newValue)[0];
						nowOneKinds = newValue;
					}
				}
			});
			
			mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					// Example: first wheel at 3 and second wheel at 2 give nowKindsValue =
					// mProductKindsTwo.get(3)[2].
					nowKindsValue = mProductKindsTwo.get(nowOneKinds)[newValue];
				}
			});
			
			mTxSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The field shows the chosen name, but checkInput needs the code looked up
					// below.
					mKinds.setText(nowKindsValue);
					KindLeibie data;
					try {
						// Takes the first KindLeibie row whose leiming2 equals the chosen name; if
						// none matches, kindsOfPrduct keeps its earlier value, which may be null.
						data = qrApp.getDbInstance().findFirst(Selector.from(KindLeibie.class).where("leiming2","=", nowKindsValue));
						if (data != null) {
							//得到在数据库存在的类型
							kindsOfPrduct = data.getCode() + "";
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					selectorKindsPw.dismiss();
				}
			});
		}
		// Every call ends here, so after the first time, opening the popup only shows the existing
		// window.
		selectorKindsPw.showAtLocation(mLtPhoto, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Second-level name currently shown on the wheels; the confirm button copies it into mKinds.
	 */
	private String nowKindsValue;
	
	/**
	 * One array of second-level names per first-level category, in database id order; built once
	 * and then reused.
	 */
	List<String[]> mProductKindsTwo;
	private int nowOneKinds = 0;//第一梯度种类
	/**
	 * 
	 * 功能描述：得到种类和父类的集合
	 * 
	 * 
	 */
	private void getProductsKinds() {
		try {
			// A list that is already loaded is kept, so the database is read only once per
			// activity.
			if (mProductKindsTwo!=null) {
				return;
			}
			mProductKindsTwo = new ArrayList<String[]>();
			List<String> mListKinds = new ArrayList<String>();
			String currentLeiming1 = null;
			List<KindLeibie> data = null;
			data = qrApp.getDbInstance().findAll(Selector.from(KindLeibie.class).where("leiming1", "!=", null).orderBy("id"));
			for (int i = 0; i < data.size(); i++) {
				// currentLeiming1 记录当前的一级类目，初始为 null
				if (!data.get(i).getLeiming1().equals(currentLeiming1)) {
					currentLeiming1 = data.get(i).getLeiming1();
					// On the first row the list is still empty, so no empty group is added before
					// the first category.
					if (mListKinds.size() != 0) {
						String[] value = new String[mListKinds.size()];
						for (int j = 0; j < mListKinds.size(); j++) {
							value[j] = mListKinds.get(j);
						}
						mListKinds.clear();
						mProductKindsTwo.add(value);
						mListKinds.add(data.get(i).getLeiming2());
					}else{
						mListKinds.add(data.get(i).getLeiming2());
					}
				}else{
					mListKinds.add(data.get(i).getLeiming2());
				}

			}
			// The last group is never closed by the loop and is added here; with no rows, one
			// empty array is added.
			String[] value = new String[mListKinds.size()];
			for (int j = 0; j < mListKinds.size(); j++) {
				value[j] = mListKinds.get(j);
			}
			mListKinds.clear();
			mProductKindsTwo.add(value);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// ****************发送求购数据
	@OnClick(R.id.iSendOk)
	private void onSend(View view) {
		// Without a network only a toast is shown and nothing is checked or sent.
		if (!Utils.isNetworkAvailable(AddActivity.this)) {
			XToast.showToast(AddActivity.this, "请连接您的网络");
			return;
		}
		checkInput();
	}
	
	// 检查输入的内容
	@SuppressLint("SimpleDateFormat")
	private void checkInput() {
		// A new item, list and bean are made on each attempt, so values from an earlier failed
		// attempt are not carried over.
		item = new Productlist();
		mList = new ArrayList<Productlist>();
		bean = new AddInquiryBean();
		
		String userId  = SesSharedReferences.getUserId(this);
		// Without a stored user id, the login screen opens and sending stops.
		if(userId!=null&& userId!=""&&!TextUtils.isEmpty(userId)){
			bean.setUserid(userId);
		}else{
			gotoLoginActiviy();
			return;
		}
		String title = meditTitle.getText().toString().trim();
		if (!TextUtils.isEmpty(title)) {
			// The limit counts characters of the trimmed title: 25 are accepted and 26 are
			// rejected.
			if(title.length()>25){
				XToast.showToast(getApplicationContext(), "输入的求购标题字数不能多于25个字符");
				return;
			}
			// The character check uses the untrimmed text, and the pattern allows spaces, so
			// leading and trailing spaces pass.
			if(!verificationInput(meditTitle.getText().toString())){
				XToast.showToast(getApplicationContext(), "标题不能含有表情符号");
				return;
			}
			bean.setTitle(title);
		} else {
			XToast.showToast(getApplicationContext(), "请输入求购标题");
			return;
		}
		String productName = mProductName.getText().toString().trim();
		if (!TextUtils.isEmpty(productName)) {
			// Names of more than 18 characters are rejected, so 18 is the longest accepted.
			if(productName.length()>18){
				XToast.showToast(getApplicationContext(), "输入的商品名称字数不能多于18个字符");
				return;
			}
			
			if(!verificationInput(mProductName.getText().toString())){
				XToast.showToast(getApplicationContext(), "商品名称不能含有表情符号");
				return;
			}
			item.setProductname(mProductName.getText().toString());
		}else{
			XToast.showToast(getApplicationContext(), "请输入商品名称");
			return;
		}
		// The image is optional; an upload that has not finished yet is simply left out.
		if (mImgUrl != null) {
			item.setUrl(mImgUrl);
		}
		String quantityText = mNumber.getText().toString().trim();
		if (!TextUtils.isEmpty(quantityText)) {
			try {
				// A value that does not parse, such as "abc" or "3000000000" (above int range), is
				// caught below; a toast is shown and sending stops.
				if (Integer.parseInt(quantityText) > 0) {
					item.setNum(quantityText);
				}else{
					XToast.showToast(getApplicationContext(), "请输入大于0的商品数量");
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				XToast.showToast(getApplicationContext(), "请输入正确的商品数量");
				return;
			}
		} else {
			XToast.showToast(getApplicationContext(), "请输入商品数量");
			return;
		}
		// Holds the category code from the wheel popup's confirm button; only a name typed into
		// mKinds would not set it.
		if (kindsOfPrduct != null&&kindsOfPrduct.length()>0) {
			item.setProductclassify(kindsOfPrduct);
		}else{
			XToast.showToast(getApplicationContext(), "请选择类目");
			return;
		}
		String contactName = mName.getText().toString().trim();
		XLog.LogOut("linkdfsfsff",contactName+"");
		if (!TextUtils.isEmpty(contactName)) {
			// The pattern is checked before the length. Example: "abc1" fails the pattern and a
			// one-letter name fails the length, while a two-character Chinese name passes both.
			if(!Utils.isValid(nameExpress, contactName)){
				XToast.showToast(getApplicationContext(), "请输入2-10个由字母、汉字组成的姓名");
				return;
			}
			if(contactName.length()<2){
				XToast.showToast(getApplicationContext(), "联系人不能少于2个字符");
				return;
			}
			if(contactName.length()>10){
				XToast.showToast(getApplicationContext(), "联系人不能多于10个字符");
				return;
			}
			
			bean.setLinkname(contactName);
		}else{
			XToast.showToast(getApplicationContext(), "请输入联系人名称");
			return;
		}
		if (mPhone.getText().toString() != null) {
			// Format checking is left to Utils.isMobileNO; the untrimmed text is both checked and
			// stored.
			if(!Utils.isMobileNO(mPhone.getText().toString())){
				XToast.showToast(getApplicationContext(), "请输入正确的手机号");
				return;
			}
			bean.setPhone(mPhone.getText().toString());
		}else{
			XToast.showToast(getApplicationContext(), "请输入手机号");
			return;
		}
		
		String detail = mDetailContent.getText().toString().trim();
		if (!TextUtils.isEmpty(detail)) {
			if(!verificationInput(mDetailContent.getText().toString())){
				XToast.showToast(getApplicationContext(), "商品详情不能含有表情符号");
				return;
			}
			bean.setRemarks(detail);
		}else{
			XToast.showToast(getApplicationContext(), "请输入商品详情");
			return;
		}
		// Every request carries one product, always counted in the fixed unit "件".
		item.setUnit("件");
		mList.add(item);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The end date is 29 days after today, written as year-month-day.
		calendar.add(Calendar.DATE, 29);
		Date date = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		bean.setEndtime(dateFormat.format(date));
		bean.setUsername(SesSharedReferences.getUserName(getApplicationContext()));
		// These fixed values are written on every request, whatever was entered in the form.
		bean.setIsopen("2");
		bean.setAreaid("-1");
		bean.setArea("地区不限");
		bean.setIstax("0");
		bean.setProductlist(mList);
		String companyId = SesSharedReferences.getCompanyId(this);
		// Company id, company name and e-mail are added only when stored and non-empty.
		if(companyId!=null&&!TextUtils.isEmpty(companyId)){
			bean.setUsercompanyid(companyId);
		}
		String companyName = SesSharedReferences.getUserCompanyName(this);
		if(companyName!=null&&!TextUtils.isEmpty(companyName)){
			bean.setFirmname(companyName);
		}
		
		String email = SesSharedReferences.getUserEmail(this);
		if(email!=null&&!TextUtils.isEmpty(email)){
			bean.setEmail(email);
		}
		
		bean.setSex(SesSharedReferences.getUserSex(getApplicationContext()));
		// Submits in the background; success comes back to mHandler as MSG_ADD_CODE.
		bean.addSeekBuy(this, bean, mHandler);
	}
	
	Productlist item = null;
	ArrayList<Productlist> mList = null;
	AddInquiryBean bean = null;
	private String kindsOfPrduct;
	
	// 处理发送结果
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where submit and upload results arrive; codes 41 and 42
			// come from UploadImgBean.
			switch (msg.what) {
			case MSG_ADD_CODE:
				XToast.showToast(context, "发布成功");
				
				// Sends a local broadcast so other screens that listen for this action can react
				// to the new request.
				Intent it = new Intent("android.intent.action.BUSINESS_BROADCAST");
				LocalBroadcastManager.getInstance(context).sendBroadcast(it);
				finish();
				break;
				
			case 42:// 图片上传失败
				XToast.showToast(AddActivity.this, (String)msg.obj);
				mPhoneSelecter.setBackgroundResource(R.drawable.default_error);
				break;
				
			case 41:// 图片上传成功
				// The success text is split on "*" and only the first part is kept. Example:
				// "p/x.jpg*abc" gives "p/x.jpg".
				String[] arr = ((String)msg.obj).split("\\*");
				mImgUrl = arr[0];
				XLog.LogOut("上传的路径：", mImgUrl);
				photoSelectorPw.dismiss();
				break;
				
			}
		}
	};
	
	private void gotoLoginActiviy(){
		// The flag is reset before the login screen starts; this screen stays underneath it.
		XConstants.IN_LOGIN_VIEW_STATE = false;
		Intent intent = new Intent(this, InitLoginActivity.class);
		startActivity(intent);
	}
	
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Focusing a field clears its own hint and warns if the field before it in the form is
		// still empty. Losing focus puts a hint back if the field is empty.
		switch (v.getId()) {//标题
			case R.id.editTitleProductName:
				if (hasFocus) {
					meditTitle.setHint("");
					// 输入法显示
					keyBoradHelper.showKeyBorad();
				} else {
					if (meditTitle.getText().toString().trim().length() == 0) {
						meditTitle.setHint(getResources().getString(R.string.buy_hint_title));
					}
				}
				break;
				// This id belongs to mProductName; the field checked before it is the title.
				case R.id.editTitle:
					if (hasFocus) {
						if (meditTitle.getText().toString().trim().length() == 0) {
							meditTitle.setHint(getResources().getString(R.string.buy_hint_title));
							XToast.showToast(getApplicationContext(), "标题不能为空");
						}
						mProductName.setHint("");
						// 输入法显示
						keyBoradHelper.showKeyBorad();
					} else {
						if (mProductName.getText().toString().trim().length() == 0) {
							mProductName.setHint(getResources().getString(R.string.buy_hint_product_name));
						}
					}
					break;
	
				case R.id.editTitle_number:
					if (hasFocus) {
						if (mProductName.getText().toString().trim().length() == 0) {
							mProductName.setHint(getResources().getString(R.string.buy_hint_product_name));
							XToast.showToast(getApplicationContext(), "商品名称不能为空");
						}
						mNumber.setHint("");
					} else {
						if (mNumber.getText().toString().trim().length() == 0) {
							mNumber.setHint(getResources().getString(R.string.buy_hint_product_num));
						}
					}
					break;
	
				case R.id.editTitle_kinds:
					if (hasFocus) {
						if (mNumber.getText().toString().trim().length() == 0) {
							mNumber.setHint("请输入商品数量");
							XToast.showToast(getApplicationContext(), "商品数量不能为空");
						}
						mKinds.setHint("");
					} else {
						if (mKinds.getText().toString().trim().length() == 0) {
							mKinds.setHint("类目不能为空");
						}
					}
					break;
	
				case R.id.editTitle_name:
					if (hasFocus) {
						if (mKinds.getText().toString().trim().length() == 0) {
							mKinds.setHint("类目不能为空");
							XToast.showToast(getApplicationContext(), "类目不能为空");
						}
						mName.setHint("");
						// 输入法显示
						keyBoradHelper.showKeyBorad();
					} else {
						if (mName.getText().toString().trim().length() == 0) {
							mName.setHint("请输入称呼");
						}
					}
					break;
	
				case R.id.editTitle_phone:
					if (hasFocus) {
						if (mName.getText().toString().trim().length() == 0) {
							mName.setHint("请输入称呼");
							XToast.showToast(getApplicationContext(), "称呼不能为空");
						} else {
							// Shows a toast only when the name does not match nameExpress; length
							// is not checked until checkInput.
							if (!TextUtils.isEmpty(mName.getText().toString().trim())) {
								if (!Utils.isValid(nameExpress, mName.getText().toString().trim())) {
									XToast.showToast(getApplicationContext(), "请输入2-10个由字母、汉字组成的姓名");
								}
							}
						}
					} else {
						if (mPhone.getText().toString().trim().length() == 0) {
							mPhone.setHint("请输入11位数字的手机号");
						}
					}
					break;
	
				case R.id.editTitleDetail:
					if (hasFocus) {
						if (mPhone.getText().toString().trim().length() == 0) {
							mPhone.setHint("11位数字的手机号");
							XToast.showToast(getApplicationContext(),
									"请输入11位数字的手机号");
						}
						keyBoradHelper.showKeyBorad();
					} else {
						if (mDetailContent.getText().toString().trim().length() == 0) {
							mDetailContent.setHint(getResources().getString(R.string.buy_hint_detail));
						}
					}
					break;
	
				default:
					break;
		}
		
	}
	
	//*********************详情字符验证********************************
	String expresString = "^[\\d\u4e00-\u9fa5a-zA-Z ,.?!:/@\u2026\";~()<>*&\\`#$%^_+-={}/[/]|\uff0c\u3002\uff1f\uff01\uff1a\u3001@\u2026\u2026\u201c\u201d\uff1b\u2018\u2019\uff5e.-\uff08\uff09\u300a\u300b\u3008\u3009\u3014\u3015*&\uff3b\uff3d\u3010\u3011\u2014\u2014\uff40#\uffe5%\u02c7\u2022+=\uff5b\uff5d\u02c9\u00a8\uff0e\uff5c\u3003\u2016\u300c\u300d\u300e\u300f\u3016\u3017\uff07\uff02\uff0f\uff0a\uff06\uff3c\uff03\uff04\uff05\ufe3f\uff3f\uff0b\uff0d\uff1d\uff1c\\n\\r]+$";
	/**
	 * 验证字符串是否只由允许的字符组成，是则返回true，否则返回false
	 * @param str
	 * @return
	 */
	public boolean verificationInput(String str){
		// The pattern lists digits, Latin letters, CJK characters, spaces and the escaped
		// punctuation; any other character, such as an emoji, makes this false.
		return Utils.isValid(expresString, str);  
	} 
}
