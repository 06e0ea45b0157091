package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng's older QZoneSsoHandler. The sign-in stand-in needs no QZone app, so there is
 * nothing to add.
 */
public class QZoneSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
