package com.galrelin.ixdefen.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.backend.BackEnd;
import com.galrelin.ixdefen.entity.user.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UserBean's log-in, registration and version check against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBeanTest {
	private Application app;

	/** Keeps the first message a request answers with. */
	static class Answer extends Handler {
		Message msg;

		Answer() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message m) {
			if (msg == null) {
				msg = Message.obtain(m);
			}
		}

		Message await() throws InterruptedException {
			for (int i = 0; i < 1000 && msg == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return msg;
		}
	}

	@Before
	public void setUp() {
		BackEnd.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginKeepsTheMemberAndRefusesAWrongPassword() throws Exception {
		Answer ok = new Answer();
		new UserBean().login(app, 0, "13800000001", "123456", true, ok);
		assertEquals(3, ok.await().what);
		assertEquals("10001", SesSharedReferences.getUserId(app));
		assertEquals("张三", SesSharedReferences.getUserNickName(app));
		assertEquals("20001", SesSharedReferences.getCompanyId(app));

		Answer wrong = new Answer();
		new UserBean().login(app, 1, "zhangsan", "654321", true, wrong);
		assertEquals(4, wrong.await().what);
		assertEquals("账号或密码错误", wrong.msg.obj);
	}

	@Test
	public void registerANewPhoneThenLogInAndRefuseATakenOne() throws Exception {
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		Answer registered = new Answer();
		new UserBean().register(app, phone, "abc123", "", false, null, registered);
		assertEquals(11, registered.await().what);
		assertEquals(phone + "*abc123", registered.msg.obj);
		Answer login = new Answer();
		new UserBean().login(app, 0, phone, "abc123", true, login);
		assertEquals(3, login.await().what);

		Answer taken = new Answer();
		new UserBean().register(app, "13800000001", "abc123", "", false, null, taken);
		assertEquals(13, taken.await().what);
		assertEquals("手机号码已被帐号绑定", taken.msg.obj);
	}

	@Test
	public void versionCheckGivesTheNewerVersion() throws Exception {
		Answer answer = new Answer();
		new UserBean().update(app, answer);
		assertEquals(5, answer.await().what);
		UpdateBean bean = (UpdateBean) answer.msg.obj;
		assertTrue(bean.isUpdate());
		assertEquals("2.0.0", bean.getVersionName());
		assertTrue(bean.getDloadUrl().endsWith("/download/ixdefen.apk"));
	}
}
