/*
 * Empty subclass that takes all its Weibo share callback behaviour from the Umeng activity.
 */
package com.galrelin.ixdefen.sinaapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
