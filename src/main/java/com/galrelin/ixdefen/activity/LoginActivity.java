/*
 * Handles account login with an account name and password, plus a QQ authorization flow through
 * the Umeng social SDK. onLogin sorts the account name into phone, email or user name, hashes the
 * password and calls sendNet. sendNet posts them as JSON. On a success code, the returned user
 * fields and the login details are saved through SesSharedReferences. saveToLocalData then either
 * goes home or offers to bind a phone number, depending on the stored isMobileValid flag. The QQ
 * handlers are registered in onCreate, so they exist before the QQ button can be pressed.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主登录授权过程
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	/**
	 * 返回键
	 */
	@ViewInject(R.id.ltBack)
	private LinearLayout back;

	/**
	 * 登录账号
	 */
	@ViewInject(R.id.iEtInputName)
	private XClearEditText mInputName;

	/**
	 * 登录密码
	 */
	@ViewInject(R.id.iEtInputPassword)
	private XClearEditText mEtInputPassword;

	/**
	 * 显示密码
	 */
	@ViewInject(R.id.iImSecretDisplay)
	private ImageView mImSecretDisplay;

	/**
	 * 游客注册
	 */
	@ViewInject(R.id.contact_regester)
	private LinearLayout registerLayout;

	/**
	 * 登录按钮
	 */
	@ViewInject(R.id.iBtLogin)
	private Button mLogin;

	/**
	 * QQ登录
	 */
	@ViewInject(R.id.iRtQQLogin)
	private RelativeLayout mRtQQLogin;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		// Registers both the QQ and the QZone handlers with the SDK using appId and appKey.
		addQQQZonePlatform(); // 添加QQQZone平台
	}

	/**
	 * 游客注册
	 * 
	 * @param view
	 */
	@OnClick(R.id.contact_regester)
	private void onRegester(View view) {
		Intent intent = new Intent(this, OwnerRegesterOneActivity.class);
		startActivity(intent);

	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.iLtFindPassword)
	private void onFindPassword(View view) {
		Intent intent = new Intent(this, OwnerfindPassWordOneActivity.class);
		startActivity(intent);
	}

	// 按钮关闭
	@OnClick(R.id.back_login)
	private void onBack(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 是否显示
	 */
	private Boolean isShow = false;

	/**
	 * 密码显示和不显示
	 * 
	 * @param view
	 */
	@OnClick(R.id.iImSecretDisplay)
	private void ShowOrShadow(View view) {
		// isShow tracks the current mode. Each tap flips it, swaps the eye icon and switches
		// between masked and plain password display.
		if (isShow) {
			isShow = false;
			mImSecretDisplay.setImageResource(R.drawable.wode_icon_buxianshi);
			mEtInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			isShow = true;
			mEtInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mImSecretDisplay.setImageResource(R.drawable.wode_icon_xianshi);
		}
	}

	@Override
	public void onBackPressed() {
		// Explicitly finishes after the default handling, which goes through the finish override.
		super.onBackPressed();
		finish();
	}

	private String loginName;

	// 登录方式：0 手机号，1 邮箱，2 用户名
	private int accountType=0;
	@OnClick(R.id.iBtLogin)
	private void onLogin(View view) {
		// The account type is decided only after the name is known to be non-empty. Input that
		// passes Utils.is11Number counts as a phone number, then input that passes isEmail counts
		// as an email, and anything else counts as a user name.
		if (mInputName.getText().length() > 0) {
			loginName = mInputName.getText().toString();
			if (Utils.is11Number(this.loginName)) {
				accountType = 0;
			} else {
				if (Utils.isEmail(loginName)) {
					accountType = 1;
				} else {
					accountType = 2;
				}
			}
			if (mEtInputPassword.getText().length() > 0) {
				// The password is hashed once here, and the same hash is both sent to the server
				// and later saved by saveToLocalData.
				password = Utils.Md5Encode(mEtInputPassword.getText().toString());
				// The button stays disabled until a network callback re-enables it, which blocks
				// repeat submissions while a login is pending.
				mLogin.setEnabled(false);
				sendNet();
			} else {
				XToast.showToast(getApplicationContext(), "密码不为空");
			}
		} else {
			XToast.showToast(getApplicationContext(), "用户名不能为空");
		}
	}
	
	private String userId,password,nickName,logo;
	
	private void sendNet() {
		RequestParams params = new RequestParams("utf-8");
		UserBean bean = new UserBean();
		// Only the one bean field that matches accountType carries the name, so the server
		// receives the phone, email or user name alone.
		if (accountType == 0)
			bean.setMobilePhone(loginName);
		else if (accountType == 1)
			bean.setEmail(loginName);
		else
			bean.setUserName(loginName);
		bean.setPassword(this.password);
		String jsonData = GsonUtils.toJson(bean);
		try {
			HttpEntity entity = new StringEntity(jsonData, "UTF-8");
			params.setBodyEntity(entity);
			BusinessClinet.Login(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("value",responseInfo.result.toString());
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseInfo.result.toString());
						if (jsonObject.getString("retCode").equals(XConstants.RetCode)) {
							JSONObject object = jsonObject.getJSONObject("result");
							// Each field is saved only if the response contains it, because opt
							// returns null for a missing key.
							if (object.opt("userId") != null) {
								userId = (String) object.opt("userId");
								SesSharedReferences.setUserId(getApplicationContext(), userId);
							}
							if (object.opt("nickName") != null) {
								nickName = (String) object.opt("nickName");
								SesSharedReferences.setUserNickName(getApplicationContext(), nickName);
							}
							if (object.opt("logo")!= null) {
								logo = (String) object.opt("logo");
								SesSharedReferences.setUserHead(getApplicationContext(), logo);
							}
							if (object.opt("isMobileValid")!= null) {
								// Saved as text with toString, and saveToLocalData later compares
								// it against "0".
								SesSharedReferences.setisMobileValid(getApplicationContext(), object.opt("isMobileValid").toString());
							}
							saveToLocalData();
						}else {
							// When the server returns a non-success code, its message is shown and
							// nothing is saved.
							XToast.showToast(getApplicationContext(), jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						XToast.showToast(getApplicationContext(), "数据异常");
					}
					// Runs after both the success and the error branches, including a
					// JSONException, so the button is always usable again once a response arrives.
					mLogin.setEnabled(true);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					XToast.showToast(getApplicationContext(), "请检查网络连接情况");
					mLogin.setEnabled(true);
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存登录成功之后各种信息，密码
	 */
	protected void saveToLocalData() {
		// Saves the login name under the same kind of account it was sent as, so a user name is
		// never stored as a phone number.
		if (accountType == 0)
			SesSharedReferences.setUserPhone(getApplicationContext(), loginName);
		else if (accountType == 1)
			SesSharedReferences.setUserEmail(getApplicationContext(), loginName);
		else
			SesSharedReferences.setUserName(getApplicationContext(), loginName);
		SesSharedReferences.setMd5UserPassword(getApplicationContext(), password);
		SesSharedReferences.setUsrLoginState(getApplicationContext(), true);
		// 验证手机号码
		if ("0".equals(SesSharedReferences.getisMobileValid(getApplicationContext())) == false) {
			gotoHomeView();
		} else {
			showCustomMessage();
		}
	}

	/**
	 * 进入首页或关闭当前界面
	 */
	protected void gotoHomeView() {
		// When the flag is set, a refresh broadcast is sent before InitMainActivity starts.
		// Otherwise this screen just closes and returns to its caller.
		if (XConstants.IN_LOGIN_VIEW_STATE) {
			// 发送广播通知首页刷新数据
			Intent intent = new Intent("send_to_home_refreash_action");
			sendBroadcast(intent);

			Intent intentHome = new Intent(LoginActivity.this, InitMainActivity.class);
			startActivity(intentHome);
		} else {
			// 直接关闭该视图
			finish();
		}
	}

	/**
	 * 显示界面
	 */
	private void showCustomMessage() {
		// The cancel button only closes the dialog and leaves the user on the login screen, which
		// is already marked as logged in.
		final Dialog lDialog = new Dialog(this, R.style.DialogTheme);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialog_show_cancel_edit);

		Button bCancel = (Button) lDialog.findViewById(R.id.iBtCancel);
		Button bSure = (Button) lDialog.findViewById(R.id.iBtSure);
		bSure.setText("去绑定");

		bCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});

		bSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				// 跳转到绑定页面中的操作
				Intent intent = new Intent(LoginActivity.this, OwnerBangdingActivity.class);
				startActivity(intent);
			}
		});
		lDialog.show();
	}

	// ----------------SSO控件初始化开始----------------

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	String appId = "YOUR_QQ_APP_ID";

	String appKey = "YOUR_QQ_APP_KEY";

	// 腾讯QQ登录
	@OnClick(R.id.iRtQQLogin)
	private void loginQQ(View view) {
		login(SHARE_MEDIA.QQ);
	}

	/**
	 * 授权
	 */
	private void login(SHARE_MEDIA platform) {

		// The authorization result arrives in one of the listener's four callbacks. Only
		// onComplete with a non-empty uid goes on to fetch the profile.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);
				} else {
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void addQQQZonePlatform() {

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void getUserInfo(SHARE_MEDIA platform) {
		// The fetched profile map is only shown as a toast. It is not saved, and it does not log
		// the user in.
		mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (info != null) {
					Toast.makeText(LoginActivity.this, info.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
