package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's PushManager. There is no push server to register with, so initialising
 * does nothing and no message ever arrives.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
