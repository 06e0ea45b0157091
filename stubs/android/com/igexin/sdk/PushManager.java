package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's PushManager. There is no push server to register with, so initialising
 * does nothing; a pushed message reaches the app only as Getui's broadcast (see PushConsts), which
 * ChannelJobsTest.readMessages sends in the server's place.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
