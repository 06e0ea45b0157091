/*
 * Two-button confirm dialog that reports the choice to a getRecallBackSure callback: the sure
 * button sends 1 and the cancel button sends 0. The dialog is not dismissed here.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;

public class DialogSave extends Dialog implements View.OnClickListener {
	Button mLeft;

	Button mRight;

	getRecallBackSure sureBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_save);
		mLeft = (Button) findViewById(R.id.iBtCancel);
		mRight = (Button) findViewById(R.id.iBtSure);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);

	}

	public DialogSave(Context context) {
		super(context);
	}

	public DialogSave(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * This is the only constructor that stores the callback used by onClick.
	 */
	public DialogSave(Context context, int theme, getRecallBackSure sureBack) {
		super(context, theme);
		this.sureBack = sureBack;
	}

	@Override
	public void onClick(View v) {
		// Each of the two buttons wired in onCreate maps to one callback value.
		switch (v.getId()) {
		case R.id.iBtSure:
			sureBack.getCallBack(1);
			break;
		case R.id.iBtCancel:
			sureBack.getCallBack(0);
			break;
		default:
			break;
		}
	}
}
