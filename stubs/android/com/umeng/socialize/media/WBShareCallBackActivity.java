package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng's WBShareCallBackActivity: no Weibo app calls back here, so it just closes.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
