package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng's UMShareAPI: a sign-in that needs no platform app. Each call completes on
 * the main thread. The ids are derived from the platform and the device
 * (Settings.Secure.ANDROID_ID), so the same device always signs in as the same user.
 */
public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 0, data(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 2, data(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 1, new HashMap<String, String>(), listener);
    }

    /**
     * No platform screen is opened, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
            final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * The keys QQ (openid, screen_name, profile_image_url) and WeChat (openid, unionid,
     * nickname, headimgurl) answer with, plus the uid the older API reads. No picture: the urls are empty.
     */
    private Map<String, String> data(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = id(platform + ":" + device);
        String name = platform.name().toLowerCase(Locale.ROOT) + "_" + openid.substring(0, 6);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("unionid", id(platform + ":union:" + device));
        data.put("screen_name", name);
        data.put("nickname", name);
        data.put("profile_image_url", "");
        data.put("headimgurl", "");
        return data;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
    }
}
