/*
 * Shows the feedback layout named in @ContentView and binds its click handlers for the send and
 * back views.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.view.View;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

/**
 * 卖家 ---意见反馈
 * 
 */
@ContentView(R.layout.activity_owner_request)
public class OwnerRequestAdvice extends BaseActivity {

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Inject sets the annotated layout and wires the @OnClick methods to their views.
		ViewNetUtils.inject(this);
	}

	@OnClick(R.id.iTxSend)
	private void onSend(View view) {

	}

	@OnClick(R.id.iIBack)
	private void onBack(View view) {
		// Back simply finishes the activity.
		finish();
	}
}
