/*
 * Bare activity that only shows the activity_test layout and ignores any activity result through
 * an empty onActivityResult.
 */
package com.galrelin.ixdefen.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrelin.ixdefen.R;

public class TestActivity extends Activity{
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
