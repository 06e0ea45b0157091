package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng's older UMQQSsoHandler. The sign-in stand-in needs no QQ app, so there is
 * nothing to add.
 */
public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
