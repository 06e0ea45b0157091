/*
 * Wraps UMShareAPI to authorize the user on a social platform and, if asked, to fetch the platform
 * profile. thirdLogin or auth stores the flag and callback in fields, then starts OAuth with
 * umAuthListener. On success that listener either reports authBack(true) or, when profile data was
 * requested, chains into getPlatformInfo, whose listener hands the data map to loginBack. Both
 * listeners read the shared fields, so a second call before the first finishes changes which
 * callback and flag the pending result uses.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;

import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.interfaces.DelAuth;
import com.galrelin.ixdefen.interfaces.ThirdLoginCallBack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginHelper {
	Activity context;

	third bean;

	boolean isGetInfo = false;

	int thirdAccount;

	ThirdLoginCallBack callBack;

	UMShareAPI mShareAPI;

	public ThirdLoginHelper(Activity context) {
		super();
		this.context = context;
		this.mShareAPI = UMShareAPI.get(context);
	}

	public void thirdLogin(SHARE_MEDIA platform, int thirdAccount,
			boolean isGetInfo, ThirdLoginCallBack callBack) {
		this.thirdAccount = thirdAccount;
		this.callBack = callBack;
		this.isGetInfo = isGetInfo;
		XLog.LogOut("---开始授权-----", "---开始授权-----");
		auth(platform, isGetInfo, callBack);

	}

	public void auth(SHARE_MEDIA platform, boolean isGetInfo,
			ThirdLoginCallBack callBack) {
		this.isGetInfo = isGetInfo;
		this.callBack = callBack;
		mShareAPI.doOauthVerify(context, platform, umAuthListener);

	}

	/**
	 * 授权回调监听
	 */
	UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			XLog.LogOut("授权失败", "授权失败");
		}

		// Only success moves forward here; onError and onCancel in this listener only log, so the
		// callback is not called for those outcomes.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			XLog.LogOut("授权成功", "授权成功");
			if (isGetInfo) {
				mShareAPI.getPlatformInfo(context, platform, platformInfoListener);
			} else {
				callBack.authBack(true);
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			XLog.LogOut("授权取消", "授权取消");
		}
	};

	/**
	 * Second step, reached only after successful authorization with isGetInfo set: an error
	 * reports authBack(false), success passes the raw data map to loginBack, and a cancel calls
	 * nothing.
	 */
	UMAuthListener platformInfoListener = new UMAuthListener() {
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			callBack.authBack(false);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			XLog.LogOut("result:", data.toString());
			callBack.loginBack(data);

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * Removes the stored authorization for the platform. It takes its own callback, not the shared
	 * field: completion reports del(true), and cancel and error both report del(false).
	 */
	public void delAuth(Activity context, SHARE_MEDIA platform,
			final DelAuth callBack) {
		mShareAPI.deleteOauth(context, platform, new UMAuthListener() {
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				callBack.del(false);
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				XLog.LogOut("map:", data+"");
				callBack.del(true);
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				callBack.del(false);
			}

		});
	}

}
