/*
 * Two-button confirmation dialog built on the dialog_save layout. Both buttons are looked up and
 * wired to this class's onClick when the dialog is created.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;

/**
 * Two-button dialog. Cancel dismisses it, and sure hands off to sureBack.
 */
public class DialogAsve extends Dialog implements View.OnClickListener {

    /**
     * 取消
     */
    Button mLeft;
    /**
     * 确认
     */
    Button mRight;
    getRecallBackSure sureBack;

    public DialogAsve(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only after setContentView runs here, so mLeft and mRight are null
        // until the dialog is first created.
        setContentView(R.layout.dialog_save);
        mLeft = (Button) findViewById(R.id.iBtCancel);
        mRight = (Button) findViewById(R.id.iBtSure);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    public DialogAsve(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets sureBack, and sureBack must be set before sure is tapped.
     */
    public DialogAsve(Context context, int theme, getRecallBackSure sureBack) {
        super(context, theme);
        this.sureBack = sureBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtCancel:
                dismiss();
                break;
            case R.id.iBtSure:
                // Passes the fixed value 1 to the callback. Unlike cancel, this branch does not
                // dismiss the dialog.
                sureBack.getCallBack(1);
                break;
        }
    }
}
