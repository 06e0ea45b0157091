package com.galrelin.ixdefen.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.entity.db.MessageBean;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.igexin.sdk.PushConsts;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles Getui broadcasts. A pushed message's payload is a JSON object with title and content;
 * it is kept for the logged-in user with the time it arrived, and the title bars' red dot is lit.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle.getInt(PushConsts.CMD_ACTION) != PushConsts.GET_MSG_DATA) {
			return;
		}
		MessageBean message = GsonUtils.fromJson(new String(bundle.getByteArray("payload"), StandardCharsets.UTF_8), MessageBean.class);
		message.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		message.setUserId(SesSharedReferences.getUserId(context));
		try {
			qrApp.getDbInstance().save(message);
			qrApp.setNewPush(true);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
