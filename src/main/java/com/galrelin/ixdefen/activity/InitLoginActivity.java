/*
 * Drives the sign-in screen, where a user logs in with an account name and password or through QQ
 * or WeChat authorization. onCreate binds the views, title bar and listeners in a fixed order.
 * Network results come back as messages on mHandler, which branches on msg.what to save the
 * session, show errors, open the account-link screen or go home. The fields loginName, password,
 * accountType and the third-party ids are shared state: the click handlers fill them and the
 * handler callbacks read them later.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.ThirdLoginCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.ThirdLoginHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class InitLoginActivity extends BaseActivity {
	private XClearEditText mInputName;
	private XClearEditText mEtInputPassword;

	private TextView findPassword;
	private ImageView mImSecretDisplay;

	private Button mLogin;
	private RelativeLayout mRtQQLogin;
	private RelativeLayout weixinLogin;
	/**
	 * Request code for the phone-binding screen; onActivityResult matches it to decide whether to
	 * retry login.
	 */
	private final int REQUEST_CODE = 100;
	private Dialog lDialog;

	private UMShareAPI mShareAPI;

	/**
	 * Set by login and nameType to 0 for a name passing is11Number, 2 for one passing isEmail, and
	 * 1 otherwise; saveToLocalData uses it to pick which preference field receives loginName.
	 */
	private int accountType = 0;

	/**
	 * Tracks whether the password is currently shown as plain text; the eye icon flips it.
	 */
	private Boolean isShow = false;

	/**
	 * Read from the "value" intent extra, default true; gotoHomeView uses it to choose between
	 * opening the main screen and just returning RESULT_OK.
	 */
	private Boolean isFromLoginFlag = true;

	private String loginName;
	private String password;
	private String isValued;

	private String openId;

	private UserBean bean;

	private DialogFlower dialog;
	private third thirdLoginBean;

	private String unionId;
	private String thirdAccountUserName;
	private String thirdAccountHeadImg;

	/**
	 * 1 for WeChat, 2 for QQ; passed to the third-party helper and later to the account-link
	 * screen when message 12 arrives.
	 */
	private int thirdType = 0;

	/**
	 * Set only by message 11; makes saveToLocalData store the password as received instead of
	 * passing it through Md5Encode.
	 */
	private boolean linkPwd = false;

	private ThirdLoginHelper thirdLoginHelper;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_login);
		// init creates the helpers and initView binds the widgets before anything uses them;
		// initLoginData and setClick rely on both, so this order must be kept.
		init();
		initView();
		initTitle();
		getPreData();
		initLoginData();
		setClick();
	}

	private void init(){
		bean = new UserBean();
		mShareAPI = UMShareAPI.get(this);
		thirdLoginHelper = new ThirdLoginHelper(this);
	}

	private void initView() {
		mInputName = (XClearEditText) findViewById(R.id.iEtInputName);
		mEtInputPassword = (XClearEditText) findViewById(R.id.iEtInputPassword);
		mLogin = (Button) findViewById(R.id.iBtLogin);
		// Starts disabled; the two watchers below enable it only when the name is non-empty and
		// the password has at least six characters.
		mLogin.setEnabled(false);
		findPassword = (TextView) findViewById(R.id.iTxFindPassword);
		mImSecretDisplay = (ImageView) findViewById(R.id.iImSecretDisplay);
		mRtQQLogin = (RelativeLayout) findViewById(R.id.iRtQQLogin);

		weixinLogin = (RelativeLayout) findViewById(R.id.iRtWeixinLogin);

		TextWatcher nameWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwd = mEtInputPassword.getText().toString().trim();
				// Example: name "ab" with password "12345" keeps the button off; typing a sixth
				// password character lets pwdWatcher switch it on.
				if (TextUtils.isEmpty(s.toString()) || pwd.length() < 6) {
					mLogin.setEnabled(false);
				} else {
					mLogin.setTextColor(getResources().getColor(R.color.white));
					mLogin.setEnabled(true);
				}
			}
		};

		TextWatcher pwdWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = mInputName.getText().toString().trim();
				// Mirrors the name watcher so that editing either field re-evaluates the button;
				// both must keep the same six-character minimum.
				if (s.length() >= 6 && !TextUtils.isEmpty(name)) {
					mLogin.setTextColor(getResources().getColor(R.color.white));
					mLogin.setEnabled(true);
				} else {
					mLogin.setEnabled(false);
				}
			}
		};
		mInputName.addTextChangedListener(nameWatcher);
		mEtInputPassword.addTextChangedListener(pwdWatcher);
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, -1, new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				// Title-bar operation codes: 5 closes the screen and 11 opens registration; other
				// codes are ignored.
				switch (optype) {
				case 5:
					finish();
					break;
				case 11:
					gotoRegister();
					break;
				default:
					break;
				}
			}
		}, new String[]{"登录", "注册"});
	}

	private void getPreData() {
		isFromLoginFlag = getIntent().getBooleanExtra("value", true);
	}

	private void initLoginData() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		// Pre-fills the name field only from the saved user name, not from the saved phone or
		// email fields.
		if (!TextUtils.isEmpty(SesSharedReferences
				.getUserName(getApplicationContext()))) {
			mInputName.setText(SesSharedReferences
					.getUserName(getApplicationContext()));
		}
	}

	private void setClick() {
		mImSecretDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches between the masking and the plain transformation method and the
				// matching icon, flipping isShow each time.
				if (isShow) {
					isShow = false;
					mImSecretDisplay
							.setImageResource(R.drawable.wode_icon_buxianshi);
					mEtInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					isShow = true;
					mEtInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mImSecretDisplay
							.setImageResource(R.drawable.wode_icon_xianshi);
				}
			}
		});

		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetworkAvailable(InitLoginActivity.this)) {
					XToast.showToast(InitLoginActivity.this, "请连接您的网络");
					// Without a network the button is disabled and stays so until a text change
					// lets a watcher enable it again.
					mLogin.setEnabled(false);
				} else {
					login();
				}
			}
		});

		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InitLoginActivity.this,
						OwnerfindPassWordOneActivity.class);
				intent.putExtra("title", "找回密码");
				startActivity(intent);
			}
		});

		mRtQQLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks within 500 ms of the previous one are dropped, so one tap does not start
				// two authorizations.
				if (!CommonUtils.isFastDoubleClick(500)) {
					thirdType = 2;
					thirdLoginHelper.thirdLogin(SHARE_MEDIA.QQ, thirdType, true, new ThirdLoginCallBack() {
						@Override
						public void loginBack(Map<String, String> value) {
							if (null == thirdLoginBean) {
								thirdLoginBean = new third();
							}
							XLog.LogOut("QQ登录结果：", value + "");
							// QQ results are keyed openid, screen_name and profile_image_url; they
							// are kept in fields for gotoThirdAccountActivity, and the query sends
							// an empty union id with type "2".
							openId = value.get("openid");
							thirdAccountUserName = value.get("screen_name");
							thirdAccountHeadImg = value.get("profile_image_url");
							thirdLoginBean.thirdQuery(InitLoginActivity.this, openId, "", "2", mHandler);
						}

						@Override
						public void authBack(boolean isSuc) {
						}
					});
				}
			}
		});

		weixinLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick(500)) {
					thirdType = 1;
					thirdLoginHelper.thirdLogin(SHARE_MEDIA.WEIXIN, thirdType, true, new ThirdLoginCallBack() {
						@Override
						public void loginBack(Map<String, String> value) {
							XLog.LogOut("result:", value.toString());
							if (null == thirdLoginBean) {
								thirdLoginBean = new third();
							}
							// WeChat results use openid, unionid, nickname and headimgurl, and the
							// union id is sent along with type "1".
							openId = value.get("openid");
							unionId = value.get("unionid");
							thirdAccountUserName = value.get("nickname");
							thirdAccountHeadImg = value.get("headimgurl");
							thirdLoginBean.thirdQuery(InitLoginActivity.this, openId, unionId, "1", mHandler);
						}

						@Override
						public void authBack(boolean isSuc) {
						}
					});
				}
			}
		});
	}

	private void gotoRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void login() {
		// Both fields are re-read on each attempt, so a retry from onActivityResult uses whatever
		// is typed at that moment.
		if (mInputName.getText().length() > 0) {
			loginName = mInputName.getText().toString();
			// The phone test runs first, so a string passing both is11Number and isEmail counts as
			// a phone.
			if (Utils.is11Number(loginName)) {
				accountType = 0;
			} else if (Utils.isEmail(loginName)) {
				accountType = 2;
			} else {
				accountType = 1;
			}
			if (mEtInputPassword.getText().length() > 0) {
				password = mEtInputPassword.getText().toString();
				// Disabled while the request runs; failure (message 4) keeps it disabled, as do
				// the success paths 14 and 15.
				mLogin.setEnabled(false);
				// With no sign key yet, getAppSingKey runs first, and sendNet is reached later
				// through message 1 on mHandler.
				if (XConstants.singkey == null) {
					getAppSingKey();
				} else {
					sendNet();
				}
			} else {
				XToast.showToast(getApplicationContext(),"密码不为空");
			}
		} else {
			XToast.showToast(getApplicationContext(),"用户名不能为空");
		}
	}

	@SuppressLint({"TrulyRandom"})
	private void sendNet() {
		dialog.show();
		// The result comes back on mHandler; this path passes true for the flag that
		// sendLoginSingedNet sets to false.
		bean.login(this, accountType, loginName, password, true, mHandler);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					sendNet();
					break;
				// Login success: marks the user logged in, then saveToLocalData decides which
				// request follows.
				case 3:
					dialog.dismiss();
					SesSharedReferences.setUsrLoginState(getApplicationContext(), true);
					saveToLocalData();
					break;
				case 4:
					// msg.obj must be a String here, because it is cast for the toast.
					dialog.dismiss();
					mLogin.setEnabled(false);
					XToast.showToast(InitLoginActivity.this, (String) msg.obj);
					break;
				case 12:
					// finish runs before the link screen starts, so this screen is not left
					// beneath it.
					finish();
					gotoThirdAccountActivity(thirdType);
					break;
				case 14:
					mLogin.setEnabled(false);
					gotoHomeView();
					break;
				case 15:
					mLogin.setEnabled(false);
					gotoHomeView();
					break;
				case 11:
					// The result text is split into account and password, the account type is
					// recomputed, and login is sent again with false as the last flag; with no
					// break, control then falls into default, which only breaks.
					linkPwd = true;
					getRegisterValue((String) msg.obj);
					nameType(loginName);
					sendLoginSingedNet(loginName, password, false);
				default:
					break;
			}
		}
	};

	protected void saveToLocalData() {
		// Example: accountType 0 stores loginName as the phone, 1 as the user name, and 2 falls to
		// the else branch and stores it as the email.
		if (accountType == 0) {
			SesSharedReferences.setUserPhone(this, loginName);
		} else if (accountType == 1) {
			SesSharedReferences.setUserName(this, loginName);
			XLog.LogOut("username", SesSharedReferences.getUserName(this));
		} else {
			SesSharedReferences.setUserEmail(this, loginName);
		}
		if (linkPwd){
			SesSharedReferences.setMd5UserPassword(this, password);
		}else {
			SesSharedReferences.setMd5UserPassword(this, Utils.Md5Encode(password));
		}
		SesSharedReferences.setUsrLoginState(this, true);
		isValued = SesSharedReferences.getisMobileValid(this);
		// A value of "0" from getisMobileValid shows the binding prompt instead of fetching user
		// info.
		if ("0".equals(isValued)) {
			showCustomMessage();
		} else {
			getUserInformationForEnquery();
		}
	}

	private void getUserInformationForEnquery() {
		bean.getUserInfo(this, mHandler);
	}

	protected void gotoHomeView() {
		// With the flag true, the refresh broadcast is sent and the main screen started, but this
		// activity is not finished here.
		if (isFromLoginFlag) {
			Intent intent = new Intent("send_to_home_refreash_action");
			sendBroadcast(intent);
			Intent intentHome = new Intent(this, InitMainActivity.class);
			startActivity(intentHome);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void showCustomMessage() {
		lDialog = DialogHelper.creatDialog(this, "还没绑定手机", "确定", "取消",
				new DialogCallBack() {

					@Override
					public void opType(int opType) {
						// opType 1 calls SesSharedReferences.cleanShare and closes the dialog; 2
						// closes it and opens the binding screen under REQUEST_CODE, whose outcome
						// arrives in onActivityResult.
						switch (opType) {
						case 1:
							SesSharedReferences.cleanShare(InitLoginActivity.this);
							lDialog.dismiss();
							break;
						case 2:
							lDialog.dismiss();
							Intent intent = new Intent(InitLoginActivity.this,
									OwnerBangdingActivity.class);
							startActivityForResult(intent, REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				});
		lDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to UMShareAPI so the UMeng SDK can complete QQ and WeChat
		// authorization; this must happen for all request codes, not only REQUEST_CODE.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// After binding, a true XConstants.BIND_BACK_TYPE retries login with the current
			// fields; otherwise cleanShare is called and any open prompt is dismissed.
			if(XConstants.BIND_BACK_TYPE){
				login();
			}else{
				SesSharedReferences.cleanShare(context);
				if (lDialog!= null && lDialog.isShowing()){
					lDialog.dismiss();
				}
			}

		}
	}

	private void getAppSingKey() {
		GetAppSignKey.getSignKey(this, mHandler);
	}

	private void gotoThirdAccountActivity(int loginType) {
		// The extras carry the identity gathered in loginBack; unionId is only assigned by the
		// WeChat path, so it stays null if only QQ has run in this activity.
		Intent intent = new Intent(this, ThirdAccountLinkActivity.class);
		intent.putExtra("open_id", openId);
		intent.putExtra("union_id", unionId);
		intent.putExtra("third_user_name", thirdAccountUserName);
		intent.putExtra("third_head_img", thirdAccountHeadImg);
		intent.putExtra("login_type", loginType);
		startActivity(intent);
	}

	// result holds the account and the password separated by '*'
	private void getRegisterValue(String result) {
		// Example: "13800000000*abc123" gives loginName "13800000000" and password "abc123"; the
		// input needs at least one '*', or reading index 1 throws ArrayIndexOutOfBoundsException.
		String[] result_arr = result.split("\\*");
		loginName = result_arr[0];
		password = result_arr[1];
		XLog.LogOut("registerUserPhone", loginName);
		SesSharedReferences.setMd5UserPassword(this, password);
	}

	private void nameType(String account) {
		// An empty or null account leaves accountType unchanged.
		if (!TextUtils.isEmpty(account)) {
			if (Utils.is11Number(account)) {
				accountType = 0;
			} else if (Utils.isEmail(account)) {
				accountType = 2;
			} else {
				accountType = 1;
			}
		}
	}

	/**
	 * Works like sendNet but takes the account, password and flag explicitly; message 11 uses it
	 * after reading the account and password from its result text.
	 */
	private void sendLoginSingedNet(String account, String pwd, boolean isMd5) {
		dialog.show();
		bean.login(this, accountType, account, pwd, isMd5, mHandler);
	}
}
