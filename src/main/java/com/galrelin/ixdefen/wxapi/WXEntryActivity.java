/*
 * Has no code of its own, so all WeChat callback handling comes from Umeng's WXCallbackActivity
 * base class.
 */
package com.galrelin.ixdefen.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
