/*
 * Two-button confirm dialog that forwards the user's choice to a getRecallBackSure callback: the
 * sure button sends 1 and the cancel button sends 0. Neither button calls dismiss here, so the
 * dialog stays open until something else closes it.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;

public class DialogInterEnqueryFail extends Dialog implements View.OnClickListener {
    Button mLeft;
    Button mRight;
    com.galrelin.ixdefen.interfaces.getRecallBackSure sureBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enquery_fail);
        mLeft = (Button) findViewById(R.id.iBtCancel);
        mRight = (Button) findViewById(R.id.iBtSure);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    public DialogInterEnqueryFail(Context context) {
        super(context);
    }

    public DialogInterEnqueryFail(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This is the only constructor that stores the callback that onClick invokes on each button
     * press. The other two constructors leave sureBack unset.
     */
    public DialogInterEnqueryFail(Context context, int theme,
                                  com.galrelin.ixdefen.interfaces.getRecallBackSure sureBack) {
        super(context, theme);
        this.sureBack = sureBack;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Both buttons are registered in onCreate, so each of them
        // reaches one of the two cases.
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
