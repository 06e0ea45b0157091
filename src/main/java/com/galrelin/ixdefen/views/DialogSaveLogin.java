/*
 * Single-button dialog whose sure button clears stored shared data through SesSharedReferences,
 * sets XConstants.IN_LOGIN_VIEW_STATE to false, starts InitLoginActivity and dismisses itself.
 * Both the clearing and the activity start use the static BaseActivity.context rather than the
 * dialog's own context field. That static must therefore hold a live context whenever the button
 * is pressed.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseActivity;

public class DialogSaveLogin extends Dialog implements View.OnClickListener {
    Context context;
    private Button RightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_login);

        RightButton = (Button) findViewById(R.id.iBtSure);
        // Only iBtSure is registered with this listener, which is why onClick handles a single id.
        RightButton.setOnClickListener(this);
    }

    public DialogSaveLogin(Context context) {
        super(context);

        this.context = context;
    }

    public DialogSaveLogin(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public DialogSaveLogin(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The right and title arguments are accepted but not stored; only the context is kept.
     */
    public DialogSaveLogin(Context context, int theme, String right, String title) {
        super(context, theme);
        this.context = context;
    }

    // 可重写此方法，监测Dialog是否出现
    @Override
    public void onStart() {
        super.onStart();
    }

    // 可重写此方法，监测Dialog取消
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtSure:
                // The stored data is cleared and the flag reset before the login screen is
                // started. By the time InitLoginActivity is launched, both steps have already run.
                SesSharedReferences.cleanShare(BaseActivity.context);
                XConstants.IN_LOGIN_VIEW_STATE = false;
                Intent intent = new Intent(BaseActivity.context, InitLoginActivity.class);
                BaseActivity.context.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
