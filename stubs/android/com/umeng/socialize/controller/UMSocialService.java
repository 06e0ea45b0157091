package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's older UMSocialService: the same sign-in as the UMShareAPI stand-in,
 * answered through the older listeners (a Bundle on authorisation, status 200 with the profile).
 */
public class UMSocialService {

    /**
     * The older listeners never get onError or onCancel here, and getPlatformInfo always answers
     * status 200; Umeng's service reports a failed or cancelled sign-in through those methods and
     * a failed profile request with another status.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new Adapter() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Bundle value = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    value.putString(entry.getKey(), entry.getValue());
                }
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new Adapter() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                listener.onComplete(200, new HashMap<String, Object>(data));
            }
        });
    }

    /**
     * The UMShareAPI stand-in only completes.
     */
    private abstract static class Adapter implements UMAuthListener {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    }
}
