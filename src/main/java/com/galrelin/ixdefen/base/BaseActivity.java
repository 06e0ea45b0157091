package com.galrelin.ixdefen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.MessageActivity;

/**
 * Base of the app's screens. The static context always points at the screen in front, for the
 * helpers and dialogs that are built without one.
 */
public class BaseActivity extends FragmentActivity {

	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	public void statActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public void gotoLoginActivity(Context context) {
		Intent intent = new Intent(context, InitLoginActivity.class);
		intent.putExtra("value", false);
		context.startActivity(intent);
	}

	/** Back to the main screen, on its home tab. */
	public void gotoHome() {
		sendBroadcast(new Intent("send_to_home_index"));
		Intent intent = new Intent(this, InitMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void gotoMessageActivity() {
		startActivity(new Intent(this, MessageActivity.class));
	}
}
