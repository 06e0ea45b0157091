/*
 * Drives the app's start-up and account flows end to end under Robolectric. The tests open real
 * activities through the helpers inherited from JobSupport, then tap, type and follow the intent
 * each screen starts. They assert on toasts, dialogs, popups and the login data kept in
 * SesSharedReferences. Many tests first call newMember, which registers and logs in a fresh phone
 * number through UserBean, so the later steps act as that member. SMS codes are read from
 * Ums.codes, so the click that requests a code must come before smsCode. Login state,
 * XConstants.singkey and qrApp.DBinstance outlive a single screen, so tests clear or set them
 * where they need a known start.
 */
package com.galrelin.ixdefen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.AddActivity;
import com.galrelin.ixdefen.activity.BindNewPhoneActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.InitSpalishActivity;
import com.galrelin.ixdefen.activity.ModifyBindSucActivity;
import com.galrelin.ixdefen.activity.ModifyPhoneBindActivity;
import com.galrelin.ixdefen.activity.OwnerBangdingActivity;
import com.galrelin.ixdefen.activity.OwnerInformationActivity;
import com.galrelin.ixdefen.activity.OwnerfindPassWordOneActivity;
import com.galrelin.ixdefen.activity.OwnerfindPassWordThreeActivity;
import com.galrelin.ixdefen.activity.QuickLinkActivity;
import com.galrelin.ixdefen.activity.QuickLinkSucActivity;
import com.galrelin.ixdefen.activity.QuickRegisterActivity;
import com.galrelin.ixdefen.activity.RegisterActivity;
import com.galrelin.ixdefen.activity.RegisterSetPwdActivity;
import com.galrelin.ixdefen.activity.ThirdAccountLinkActivity;
import com.galrelin.ixdefen.activity.UserAccountSafeActivity;
import com.galrelin.ixdefen.backend.Ums;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The start-up and account jobs, each done through the app's own screens. */
public class AccountJobsTest extends JobSupport {

	/** The activity the manifest names as launcher, built from the launcher intent. */
	private InitSpalishActivity launch() {
		// The intent comes from the package manager, not from a hand-built one, so the next
		// assertion also checks that the manifest's launcher entry is the splash screen.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(InitSpalishActivity.class.getName(), intent.getComponent().getClassName());
		return open(InitSpalishActivity.class, intent);
	}

	@Test
	public void firstStartGuideDbSignKeyUpdateThenAutoLogin() {
		// a fresh process: no sign key, no database opened yet
		XConstants.singkey = null;
		qrApp.DBinstance = null;
		// Clearing both statics beforehand makes the splash run the first-start path that creates
		// the sign key and copies the database; otherwise a value left by an earlier test would
		// let the later assertNotNull pass without that path running.
		InitSpalishActivity splash = launch();
		ViewPager guide = (ViewPager) splash.findViewById(R.id.iViewPager);
		assertTrue(guide.isShown());
		assertEquals(3, guide.getAdapter().getCount());
		// Jumps to the last of the three guide pages without animation; idling the main looper
		// afterwards lets the pager lay out that page before its button is searched for.
		guide.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View go = null;
		// The pager keeps neighbouring pages as children, so several children can hold an
		// iViewGoHome view; only one with a click listener is kept, and if none has one, go stays
		// null and performClick throws NullPointerException.
		for (int i = 0; i < guide.getChildCount(); i++) {
			View goHome = guide.getChildAt(i).findViewById(R.id.iViewGoHome);
			if (goHome.hasOnClickListeners()) {
				go = goHome;
			}
		}
		go.performClick();
		Intent main = started(splash);
		assertEquals(InitMainActivity.class.getName(), main.getComponent().getClassName());
		// The first-install flag now reads false, which is why the later launch in this test no
		// longer shows the guide.
		assertFalse(SesSharedReferences.getInstalState(app));
		assertNotNull(XConstants.singkey);
		// the bundled DB is copied, with the CardInfo and MessageBean tables added
		assertEquals(2, SesSharedReferences.getDBVerSion(app));
		// Opens the copied file read-only from the app's SD-card root; the four table names are
		// bound as query arguments, so a count of 4 means every one of them exists as a table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SDCardUtils.getAbsRootDir(app) + "/" + XConstants.DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
		assertEquals(4, DatabaseUtils.longForQuery(db, "select count(*) from sqlite_master where type = 'table' and name in (?, ?, ?, ?)",
				new String[] {"city_china", "kind_leibie", "card_info", "message"}));
		db.close();
		// the stand-in's latest version is newer: the main screen shows the update pop-up
		assertTrue(main.getBooleanExtra("is_update", false));
		// is_update and update_content are extras the splash puts on the intent for the main
		// screen, which is then opened with exactly that intent so it can raise the update popup.
		assertEquals("2.0.0", ((UpdateBean) main.getSerializableExtra("update_content")).getVersionName());
		open(InitMainActivity.class, main);
		// The popup appears only after the main screen has started, so the test polls for a popup
		// that exists and is showing before reading its text.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("发现新版本"));

		// after a registration, the next start logs the new member in by itself
		newMember();
		String memberId = SesSharedReferences.getUserId(app);
		SesSharedReferences.setToken(app, null);
		splash = launch();
		// The install flag was cleared by the first launch, so this launch skips the guide pager.
		assertFalse(splash.findViewById(R.id.iViewPager).isShown());
		waitFor(() -> SesSharedReferences.getUsrLoginState(app) && SesSharedReferences.getToken(app) != null);
		assertEquals(memberId, SesSharedReferences.getUserId(app));
		assertEquals(InitMainActivity.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void offlineStartSaysSoAndOpensMain() {
		// Marking the first install as done skips the guide, and a null active network makes the
		// connectivity manager report no connection before the splash checks it.
		SesSharedReferences.isFirstInstal(app, false);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InitSpalishActivity splash = launch();
		Intent main = started(splash);
		assertEquals(InitMainActivity.class.getName(), main.getComponent().getClassName());
		waitForToast("请连接您的网络");
	}

	@Test
	public void tabsCentreButtonAndBackTwiceLeaves() {
		SesSharedReferences.isFirstInstal(app, false);
		final InitMainActivity main = open(InitMainActivity.class, started(launch()));
		assertTrue(tab(main).contains("全部分类"));
		// Both sizes are stored while the main screen is created, so a zero would show that step
		// did not run.
		assertTrue(SesSharedReferences.getScreenWidth(app) > 0 && SesSharedReferences.getScreenHeight(app) > 0);
		// the stand-in's recommended products come after the six head rows of the home list
		waitFor(() -> ((PullToRefreshGridView) main.findViewById(R.id.home_content_list)).getRefreshableView().getCount() > 6);
		click(main, R.id.buy);
		assertTrue(tab(main).contains("筛选"));
		click(main, R.id.find);
		assertTrue(tab(main).contains("名片夹"));
		click(main, R.id.owner);
		assertTrue(tab(main).contains("登录/注册"));
		// Logged out, the centre button leads to the login screen; once the login flag is set, the
		// same button opens AddActivity instead.
		click(main, R.id.add);
		assertEquals(InitLoginActivity.class.getName(), started(main).getComponent().getClassName());
		SesSharedReferences.setUsrLoginState(app, true);
		click(main, R.id.add);
		assertEquals(AddActivity.class.getName(), started(main).getComponent().getClassName());
		// Broadcasting this action switches the main screen back to its home tab, which the wait
		// then confirms from the tab's texts.
		main.sendBroadcast(new Intent("send_to_home_index"));
		waitFor(() -> tab(main).contains("全部分类"));
		click(main, R.id.find);
		click(main, R.id.home);
		assertTrue(tab(main).contains("全部分类"));
		// rebuilt after a rotation, it shows the home tab over the restored ones, with one home-tab receiver
		final InitMainActivity rotated = recreate(main);
		assertTrue(tab(rotated).contains("全部分类") && !tab(rotated).contains("筛选"));
		// After the rebuild exactly one receiver must match the action; a second match would mean
		// a registration survived from the replaced instance.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("send_to_home_index")).size());

		// The first back press only shows the toast and leaves the activity running.
		rotated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(rotated.isFinishing());
		// the second press ends the process; System.exit is stopped here so that the test run goes on
		SecurityManager before = System.getSecurityManager();
		// The replacement manager allows every permission check, so the rest of the test runs as
		// before, and turns System.exit into a SecurityException carrying the status; the finally
		// block restores the earlier manager even when an assertion fails.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			rotated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// isFinishing is true here, so finish was called on the activity before the exit attempt
		// was stopped.
		assertTrue(rotated.isFinishing());
	}

	@Test
	public void logInWithPhoneNameOrEmail() {
		InitLoginActivity login = open(InitLoginActivity.class);
		type(login, R.id.iEtInputName, "zhangsan");
		// A five-character password keeps the login button disabled; six characters enable it, and
		// a wrong six-character password gives the error toast.
		type(login, R.id.iEtInputPassword, "12345");
		assertFalse(login.findViewById(R.id.iBtLogin).isEnabled());
		type(login, R.id.iEtInputPassword, "654321");
		click(login, R.id.iBtLogin);
		waitForToast("账号或密码错误");
		for (String account : new String[] {"13800000001", "zhangsan", "zhangsan@example.com"}) {
			// cleanShare clears the previous pass's login, so each account form, phone, name or
			// email, logs in from a logged-out state and must reach the same member 10001.
			SesSharedReferences.cleanShare(app);
			login = open(InitLoginActivity.class);
			type(login, R.id.iEtInputName, account);
			type(login, R.id.iEtInputPassword, "123456");
			click(login, R.id.iBtLogin);
			assertEquals(InitMainActivity.class.getName(), started(login).getComponent().getClassName());
			assertTrue(SesSharedReferences.getUsrLoginState(app));
			assertEquals("10001", SesSharedReferences.getUserId(app));
			// The password is stored only as its hash, so the check compares against
			// Utils.Md5Encode of the typed text.
			assertEquals(Utils.Md5Encode("123456"), SesSharedReferences.getMd5SUserPassword(app));
			assertTrue(Arrays.asList(SesSharedReferences.getUserPhone(app), SesSharedReferences.getUserName(app),
					SesSharedReferences.getUserEmail(app)).contains(account));
		}
		// an account whose phone is not validated is asked to bind one
		SesSharedReferences.cleanShare(app);
		login = open(InitLoginActivity.class);
		type(login, R.id.iEtInputName, "wangwu");
		type(login, R.id.iEtInputPassword, "123456");
		click(login, R.id.iBtLogin);
		waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没绑定手机"));
		// opened by a gated action (value false), it only closes when logged in
		login = open(InitLoginActivity.class, new Intent(app, InitLoginActivity.class).putExtra("value", false));
		type(login, R.id.iEtInputName, "zhangsan");
		type(login, R.id.iEtInputPassword, "123456");
		click(login, R.id.iBtLogin);
		final InitLoginActivity gated = login;
		waitFor(() -> gated.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gated).getResultCode());
		assertEquals(null, shadowOf(gated).getNextStartedActivity());
	}

	@Test
	public void thirdPartyLogInThenLinkOrQuickRegister() {
		// A new random device id is set before any third-party login is tried in this test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + freshPhone());
		// QQ, not linked yet: link it to an existing member
		String member = newMember();
		SesSharedReferences.cleanShare(app);
		Intent linkScreen = thirdLogIn(R.id.iRtQQLogin);
		assertEquals(ThirdAccountLinkActivity.class.getName(), linkScreen.getComponent().getClassName());
		ThirdAccountLinkActivity third = open(ThirdAccountLinkActivity.class, linkScreen);
		assertTrue(text(third, R.id.thirdUserName).contains("亲爱的QQ用户"));
		click(third, R.id.quickLinkBtn);
		QuickLinkActivity link = open(QuickLinkActivity.class, started(third));
		type(link, R.id.quickLInputName, member);
		type(link, R.id.quickLInputPassword, "abc123");
		click(link, R.id.quickLFinish);
		waitForToast("关联成功");
		Intent suc = started(link);
		// The head image from the link screen's intent must reach the success screen as user_head.
		assertEquals(linkScreen.getStringExtra("third_head_img"), suc.getStringExtra("user_head"));
		QuickLinkSucActivity linked = open(QuickLinkSucActivity.class, suc);
		click(linked, R.id.quickRegisterBtn);
		assertEquals(InitMainActivity.class.getName(), started(linked).getComponent().getClassName());
		assertTrue(SesSharedReferences.getUsrLoginState(app));
		String memberId = SesSharedReferences.getUserId(app);
		// the linked QQ account now logs in by itself
		SesSharedReferences.cleanShare(app);
		// Once linked, the same QQ button goes straight to the main screen as the member just
		// linked.
		assertEquals(InitMainActivity.class.getName(), thirdLogIn(R.id.iRtQQLogin).getComponent().getClassName());
		assertEquals(memberId, SesSharedReferences.getUserId(app));

		// WeChat, not linked: register a new member with it
		SesSharedReferences.cleanShare(app);
		third = open(ThirdAccountLinkActivity.class, thirdLogIn(R.id.iRtWeixinLogin));
		click(third, R.id.quickRegisterBtn);
		QuickRegisterActivity register = open(QuickRegisterActivity.class, started(third));
		String phone = freshPhone();
		type(register, R.id.quickRegisterPhoneInput, phone);
		// The code request must come before smsCode, which waits for it; the image code is copied
		// from the text the screen shows.
		click(register, R.id.timeCountBtn);
		type(register, R.id.quickRegisterYzmInput, smsCode(phone));
		type(register, R.id.quickRegisterCode, text(register, R.id.quickRegisterImgCodeTxt));
		type(register, R.id.quickRegisterPwdInput, "abc123");
		click(register, R.id.quickRegisterFinish);
		// Without the agreement box checked, the first submit only gives this toast; the second
		// submit, after checking it, registers.
		waitForToast("请先同意品材汇用户协议");
		((CheckBox) register.findViewById(R.id.quickRegisterRuleCheck)).setChecked(true);
		click(register, R.id.quickRegisterFinish);
		waitForToast("注册成功");
		assertEquals(InitMainActivity.class.getName(), started(register).getComponent().getClassName());
		String newId = SesSharedReferences.getUserId(app);
		SesSharedReferences.cleanShare(app);
		assertEquals(InitMainActivity.class.getName(), thirdLogIn(R.id.iRtWeixinLogin).getComponent().getClassName());
		assertEquals(newId, SesSharedReferences.getUserId(app));
	}

	@Test
	public void registerWithPhoneAndSmsCode() {
		InitLoginActivity login = open(InitLoginActivity.class);
		click(login, R.id.simple_title_top_right);
		RegisterActivity register = open(RegisterActivity.class, started(login));
		assertFalse(register.findViewById(R.id.registerCodeLinear).isShown());
		String phone = freshPhone();
		type(register, R.id.phone, phone);
		click(register, R.id.get_code);
		type(register, R.id.code_value, smsCode(phone));
		click(register, R.id.registerNext);
		Intent next = started(register);
		assertEquals(phone, next.getStringExtra("register_phone"));
		RegisterSetPwdActivity password = open(RegisterSetPwdActivity.class, next);
		// The exclamation mark breaks the letters-and-digits rule, so this submit is refused;
		// abc123 then passes.
		type(password, R.id.iEtInputPassword, "abc12!");
		click(password, R.id.register_finish);
		waitForToast("请输入6-16位字母或数字及其组合");
		type(password, R.id.iEtInputPassword, "abc123");
		click(password, R.id.register_finish);
		waitForToast("注册成功");
		assertEquals(InitMainActivity.class.getName(), started(password).getComponent().getClassName());
		assertTrue(SesSharedReferences.getUsrLoginState(app));
		// The new phone and password must give the same what code from the login call that
		// newMember requires after its own login.
		assertEquals(3, reply(h -> new UserBean().login(app, 0, phone, "abc123", true, h)).what);
	}

	@Test
	public void resetForgottenPasswordAndChangePassword() {
		String phone = newMember();
		SesSharedReferences.setUserPhone(app, phone);
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.iRtChangeSercret);
		OwnerfindPassWordOneActivity change = open(OwnerfindPassWordOneActivity.class, started(info));
		// Opened from the owner screen, the shared screen shows the change-password title with the
		// stored phone filled in and the code button enabled; opened from the login screen, it
		// shows the find-password title instead.
		assertEquals("修改密码", text(change, R.id.simple_center_text));
		assertEquals(phone, text(change, R.id.phone));
		assertTrue(change.findViewById(R.id.get_code).isEnabled());

		SesSharedReferences.cleanShare(app);
		InitLoginActivity login = open(InitLoginActivity.class);
		click(login, R.id.iTxFindPassword);
		OwnerfindPassWordOneActivity find = open(OwnerfindPassWordOneActivity.class, started(login));
		assertEquals("找回密码", text(find, R.id.simple_center_text));
		type(find, R.id.phone, phone);
		click(find, R.id.get_code);
		type(find, R.id.code_value, smsCode(phone));
		click(find, R.id.iBtNext);
		OwnerfindPassWordThreeActivity set = open(OwnerfindPassWordThreeActivity.class, started(find));
		type(set, R.id.iEtInputPassword, "xyz789");
		click(set, R.id.finish);
		waitForToast("密码修改成功");
		assertEquals(InitMainActivity.class.getName(), started(set).getComponent().getClassName());
		// The old abc123 is replaced: xyz789 now gives the login call's expected what code.
		assertEquals(3, reply(h -> new UserBean().login(app, 0, phone, "xyz789", true, h)).what);
	}

	@Test
	public void bindPhone() {
		// a member without a phone yet
		assertEquals(3, reply(h -> new UserBean().login(app, 1, "wushi", "123456", true, h)).what);
		SesSharedReferences.setUsrLoginState(app, true);
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.iRtBudingAccount);
		UserAccountSafeActivity safe = open(UserAccountSafeActivity.class, started(info));
		click(safe, R.id.iImPhoneBangding);
		OwnerBangdingActivity bind = open(OwnerBangdingActivity.class, started(safe));
		String phone = freshPhone();
		type(bind, R.id.iEtInputMobile, phone);
		click(bind, R.id.iBtTimeCount);
		type(bind, R.id.iEtInput, smsCode(phone));
		click(bind, R.id.iBtNext);
		waitForToast("绑定成功");
		// After binding, the screen closes itself and the new phone is stored with isMobileValid
		// set to 1.
		assertTrue(bind.isFinishing());
		assertEquals(phone, SesSharedReferences.getUserPhone(app));
		assertEquals("1", SesSharedReferences.getisMobileValid(app));
		assertEquals(3, reply(h -> new UserBean().login(app, 0, phone, "123456", true, h)).what);
	}

	@Test
	public void changeBoundPhone() {
		String old = newMember();
		SesSharedReferences.setUserPhone(app, old);
		UserAccountSafeActivity safe = open(UserAccountSafeActivity.class);
		click(safe, R.id.bindPhoneRel);
		ModifyPhoneBindActivity check = open(ModifyPhoneBindActivity.class, started(safe));
		assertTrue(text(check, R.id.iTxMobilePhoneNumber).contains(old));
		// The code sent to the current phone must be entered before the screen for the new phone
		// is started.
		click(check, R.id.iBtTimeCount);
		type(check, R.id.iEtInput, smsCode(old));
		click(check, R.id.iBtNext);
		BindNewPhoneActivity bind = open(BindNewPhoneActivity.class, started(check));
		String phone = freshPhone();
		type(bind, R.id.phone, phone);
		click(bind, R.id.get_code);
		type(bind, R.id.code_value, smsCode(phone));
		click(bind, R.id.iBtNext);
		waitForToast("绑定成功");
		ModifyBindSucActivity done = open(ModifyBindSucActivity.class, started(bind));
		assertEquals(phone, text(done, R.id.bind_phone));
		assertEquals(phone, SesSharedReferences.getUserPhone(app));
		click(done, R.id.iBtNext);
		assertEquals(InitMainActivity.class.getName(), started(done).getComponent().getClassName());
		// The new phone, with the member's password, must now give the login call's expected what
		// code.
		assertEquals(3, reply(h -> new UserBean().login(app, 0, phone, "abc123", true, h)).what);
	}

	@Test
	public void bindAndUnbindWeChatAndQq() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + freshPhone());
		newMember();
		UserAccountSafeActivity safe = open(UserAccountSafeActivity.class);
		// A pause comes before every third-party tap, the first one included, so each tap lands
		// more than 500 ms after the previous one.
		pause();
		click(safe, R.id.iImWeixinBangding);
		waitForToast("绑定成功");
		pause();
		click(safe, R.id.iImWeixinBangding);
		waitForToast("解除绑定成功");
		// Clears the recorded toasts so the next wait for the bind-success text cannot be met by
		// the toast from the WeChat bind.
		ShadowToast.reset();
		pause();
		click(safe, R.id.iImQQBangding);
		waitForToast("绑定成功");
		// the same QQ account cannot be bound to a second member
		newMember();
		safe = open(UserAccountSafeActivity.class);
		pause();
		click(safe, R.id.iImQQBangding);
		waitForToast("您的QQ号已经绑定其他的品材汇帐号");
	}

	@Test
	public void logOut() {
		logIn();
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.iRtLoginOff);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出登录？"));
		// Tapping the dialog's confirm button logs out and returns to the main screen, with the
		// login flag cleared and the user id null.
		dialog.findViewById(R.id.iBtSure).performClick();
		assertEquals(InitMainActivity.class.getName(), started(info).getComponent().getClassName());
		assertFalse(SesSharedReferences.getUsrLoginState(app));
		assertEquals(null, SesSharedReferences.getUserId(app));
	}

	/** Taps a third-party log-in on the log-in screen: the screen it goes on to. */
	private Intent thirdLogIn(int button) {
		// The pause before the click keeps this tap clear of one made less than 500 ms earlier in
		// the same test.
		InitLoginActivity login = open(InitLoginActivity.class);
		pause();
		click(login, button);
		return started(login);
	}

	/** A user's pause between taps: the third-party buttons ignore a tap within 0.5 s of the one before. */
	private static void pause() {
		// Waits on wall-clock time, so the call blocks for at least 500 ms whatever the looper is
		// doing.
		final long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** A phone number no member has yet. */
	private static String freshPhone() {
		// Zero-pads a random value below 100000000 to eight digits after 139, so every result has
		// 11 digits; for example 1234 gives 13900001234.
		return String.format("139%08d", new Random().nextInt(100000000));
	}

	/** The SMS code the stand-in sends to the phone, once it has sent one. */
	private static String smsCode(final String phone) {
		// Waits until a code has been recorded for exactly this phone, so it returns only after
		// the screen's code request was made.
		waitFor(() -> Ums.codes.containsKey(phone));
		return Ums.codes.get(phone);
	}

	/** Registers a new member (password abc123) and logs in as it, as the register screens do: its phone. */
	private String newMember() {
		final String phone = freshPhone();
		// A what of 11 from register is required before going on; cleanShare then drops whatever
		// register stored, so the login that follows alone sets the member's data.
		assertEquals(11, reply(h -> new UserBean().register(app, phone, "abc123", "", false, null, h)).what);
		SesSharedReferences.cleanShare(app);
		assertEquals(3, reply(h -> new UserBean().login(app, 0, phone, "abc123", true, h)).what);
		// The login flag is set by hand because the login call alone is not relied on to set it.
		SesSharedReferences.setUsrLoginState(app, true);
		return phone;
	}

	/** The texts of the main screen's shown tab. */
	private static List<String> tab(InitMainActivity main) {
		// The tab's texts are read from the fragment_home container, so they reflect whichever tab
		// is currently placed there.
		return texts(main.findViewById(R.id.fragment_home));
	}
}
