/*
 * Runs the launch screen: on first install it shows three guide pages, otherwise it starts
 * background setup right away. The setup task copies the bundled database from assets to storage
 * when it is missing or its stored version is not 2, then asks for the app's sign key. Results
 * arrive as message codes on the shared handler, which checks for updates, logs the stored user
 * back in and finally opens InitMainActivity with the update flag and data. enterNext is the
 * single exit point: it starts the main screen and finishes this one.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.InitFirstLoadingPagerAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.entity.db.CityChina;
import com.galrelin.ixdefen.entity.db.MessageBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CharacterParser;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动界面的activity
 * 
 */
public class InitSpalishActivity extends BaseActivity {
	/**
	 * Set when the last guide page's button is tapped; the null check there lets the setup task
	 * start only once.
	 */
	Thread childThred;
	ViewPager mViewPager;
	ImageView mLogo;
	InitFirstLoadingPagerAdapter mViewPagerAdapter;
	/**
	 * Keys 0 to 2 give the page order of the three guide views.
	 */
	Map<Integer, View> mViewPagerList;
	// 联系人汉字转拼音
	CharacterParser characterParser;
	// 根据拼音排序的比较器
	CommonSetNowLocationActivity.mPinginComparator pinyinComparator;
	List<CityChina> mCitData;
	private UpdateBean updateBean;
	/**
	 * Message code for "no network"; the handler shows a toast for it.
	 */
	private final int ERROR_CODE = -1;
	private boolean is_update = false;
	private UserBean bean;

	/**
	 * The handler is passed to GetAppSignKey and to UserBean's login and update calls, which can
	 * post back through these codes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ERROR_CODE:
				XToast.showToast(InitSpalishActivity.this, "请连接您的网络");
				break;
			case 1:
				// 检查版本更新，有用户信息时自动登录
				versionUpdate();
				// Auto-login runs only when a non-empty user id is stored; the version check in
				// versionUpdate runs either way.
				if (SesSharedReferences
						.getUserId(getApplicationContext()) != null
						&& !"".equals(SesSharedReferences
								.getUserId(getApplicationContext()))) {
					try {
						reloadding();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				// 进入主界面
				enterNext();
				break;
			case 3:
				// 记录登录状态
				SesSharedReferences.setUsrLoginState(getApplicationContext(),
						true);
				break;
			case 5:
				// 获取到版本更新信息
				updateBean = (UpdateBean) msg.obj;
				// Codes 5 and 6 are handled the same way: keep the update data and its flag, then
				// open the main screen.
				is_update = updateBean.isUpdate();
				enterNext();
				break;
			case 6: {
				updateBean = (UpdateBean) msg.obj;
				is_update = updateBean.isUpdate();
				enterNext();
				break;
			}
			case 7: {
				// 无需更新
				is_update = false;
				enterNext();
				break;
			}

			default:
				break;
			}
		};

	};

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalish);
		PushManager.getInstance().initialize(getApplicationContext());
		bean = new UserBean();
		// True on the first install: the guide pages are shown and the flag is cleared, so later
		// launches go straight to the setup task.
		if (SesSharedReferences.getInstalState(this)) {
			initViews();
			SesSharedReferences.isFirstInstal(this, false);
		} else {
			// Later launches run setup on a worker thread, so the file copy and database work stay
			// off the main thread.
			MainThrad mainTask = new MainThrad();
			new Thread(mainTask).start();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "UseSparseArrays" })
	private void initViews() {
		// The null check keeps the guide pages from being built twice.
		if (mViewPager == null) {
			mViewPager = (ViewPager) findViewById(R.id.iViewPager);
			mLogo = (ImageView) findViewById(R.id.iLogo);
			mLogo.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			View view = getLayoutInflater().inflate(
					R.layout.view_init_spalish_viewpaer, null);
			ImageView bg = (ImageView) view.findViewById(R.id.iImBg);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
			// of the three full-screen images.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			InputStream is = getResources().openRawResource(
					R.drawable.yindaoyemian_1080_yemian);
			InputStream is2 = getResources().openRawResource(
					R.drawable.yindaoyemian_1080_2yemian);
			InputStream is3 = getResources().openRawResource(
					R.drawable.yindaoyemian_1080_3yemian);
			Bitmap mBitMap = BitmapFactory.decodeStream(is, null, opt);
			Bitmap mBitMap2 = BitmapFactory.decodeStream(is2, null, opt);
			Bitmap mBitMap3 = BitmapFactory.decodeStream(is3, null, opt);
			// The streams are closed once decoding is done; the bitmaps no longer need them.
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(is2);
			FileUtils.closeQuietly(is3);
			bg.setImageBitmap(mBitMap);
			View view2 = getLayoutInflater().inflate(
					R.layout.view_init_spalish_viewpaer, null);
			ImageView bg2 = (ImageView) view2.findViewById(R.id.iImBg);
			bg2.setImageBitmap(mBitMap2);
			View view3 = getLayoutInflater().inflate(
					R.layout.view_init_spalish_viewpaer, null);
			ImageView bg3 = (ImageView) view3.findViewById(R.id.iImBg);
			bg3.setImageBitmap(mBitMap3);
			// Created here so the button on the last page can start it in a thread.
			mainTask = new MainThrad();
			view3.findViewById(R.id.iViewGoHome).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (childThred == null) {
								childThred = new Thread(mainTask);
								childThred.start();
							}
						}
					});
			mViewPagerList = new HashMap<Integer, View>();
			mViewPagerList.put(0, view);
			mViewPagerList.put(1, view2);
			mViewPagerList.put(2, view3);
			mViewPagerAdapter = new InitFirstLoadingPagerAdapter(this,
					mViewPagerList);
			mViewPager.setAdapter(mViewPagerAdapter);
		}
	}

	MainThrad mainTask;

	class MainThrad implements Runnable {
		public void run() {
			// The copy target is the storage root returned by SDCardUtils plus XConstants.DB_NAME.
			File db = new File(SDCardUtils.getAbsRootDir(context) + "/"
					+ XConstants.DB_NAME);
			// A copy is made when the file is missing or the stored database version differs from
			// 2.
			if ((!db.exists())
					|| SesSharedReferences
							.getDBVerSion(getApplicationContext()) != 2) {

				try {
					putDbToLocal();
					putDbToLocalju();
					// The version is recorded only after both copies succeed; an IOException skips
					// it, so the copy is tried again on the next launch.
					SesSharedReferences.setDbVerSion(getApplicationContext(),
							2);
					try {
						// A DbException here is caught apart from the copy, so the version number
						// stays recorded even if a table fails.
						qrApp.getDbInstance().createTableIfNotExist(
								CardInfo.class);
						qrApp.getDbInstance().createTableIfNotExist(
								MessageBean.class);
					} catch (DbException e) {
						e.printStackTrace();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				getAppSingKey();
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获得APP的唯一标识
	 */
	private void getAppSingKey() {
		// Without network the error toast is queued and enterNext runs at once on the calling
		// thread, which is the worker thread here.
		if (!Utils.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(ERROR_CODE);
			enterNext();
		} else {
			GetAppSignKey.getSignKey(this, handler);
		}

	}

	public void refreashData() {
	}

	/**
	 * 程序初始化时判断是否有之前的用户信息，如果有则登陆，如果没有就跳过Login下次登陆之前的账号
	 * 
	 * @throws Exception
	 */

	@SuppressLint("TrulyRandom")
	protected void reloadding() throws Exception {
		String pwd;
		String account = null;
		int userNameType = -1;
		String phoneNumber = SesSharedReferences
				.getUserPhone(getApplicationContext());
		String userName = SesSharedReferences
				.getUserName(getApplicationContext());
		String email = SesSharedReferences
				.getUserEmail(getApplicationContext());

		// The account is chosen in the order phone, user name, email, giving type 0, 1 or 2. If
		// none is stored, account stays null and the type stays -1.
		if (!TextUtils.isEmpty(phoneNumber)) {
			account = phoneNumber;
			userNameType = 0;
		} else if (!TextUtils.isEmpty(userName)) {
			account = userName;
			userNameType = 1;
		} else if (!TextUtils.isEmpty(email)) {
			account = email;
			userNameType = 2;
		}
		// The stored MD5 password and the chosen account and type go to UserBean.login with the
		// handler it may post to.
		pwd = SesSharedReferences.getMd5SUserPassword(getApplicationContext());
		bean.login(this, userNameType, account, pwd, false, handler);

	}

	/**
	 * 直接检验版本升级
	 */
	private void versionUpdate() {
		getNewEditionRequest();
	}

	public void putDbToLocal() throws IOException {
		// Copies the asset "ixdefen.db" to the same path that MainThrad checks for.
		FileUtils.copyAsset(this, "ixdefen.db",
				SDCardUtils.getAbsRootDir(context) + "/" + XConstants.DB_NAME);
	}

	public void putDbToLocalju() throws IOException {
		FileUtils.copyAsset(this, "ixdefen.db-journal",
				SDCardUtils.getAbsRootDir(context) + "/"
						+ "ixdefen.db-journal");
	}

	/**
	 * 从网络获取最新的APP版本号
	 */

	private void getNewEditionRequest() {
		bean.update(this, handler);
	}

	/**
	 * 转到主界面
	 */
	private void enterNext() {
		// Stores the launch time in the shared XConstants.NowTime before leaving.
		XConstants.NowTime = System.currentTimeMillis();
		Intent intent = new Intent(InitSpalishActivity.this,
				InitMainActivity.class);
		// These extra keys match the ones InitMainActivity reads in onCreate.
		intent.putExtra("is_update", is_update);
		if (is_update) {
			intent.putExtra("update_content", updateBean);
		}
		startActivity(intent);
		// Finishing keeps Back on the main screen from returning to this launch screen.
		finish();
	}

}
