/*
 * Handles JPush broadcasts. When a notification is opened, it logs the event and reports the
 * message id back through JPushInterface. On every broadcast it also sets the alias "sample_alias"
 * with no tags, and the callback result is ignored.
 */
package com.galrelin.ixdefen.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class ChatReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = new Bundle();
		bundle=intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED==intent.getAction()){
			String regId=bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		}else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			 Log.d("cc", "[MyReceiver] 用户点击打开了通知");
			 // The message id from the intent extras identifies which notification was opened, and
			 // it is passed straight to reportNotificationOpened; the extras bundle has to be
			 // present or this lookup throws.
			 String id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			 JPushInterface.reportNotificationOpened(context, id);
		}
		
		//主要是设置别名
		JPushInterface.setAliasAndTags(context, "sample_alias", null, new TagAliasCallback() {
			
			@Override
			public void gotResult(int statues, String alise, Set<String> tags) {
				}
			});
	}
}
