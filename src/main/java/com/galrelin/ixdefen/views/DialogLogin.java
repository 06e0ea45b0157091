/*
 * Confirmation dialog whose sure button starts InitLoginActivity from the stored context and then
 * dismisses the dialog, while its cancel button only dismisses. onCreate labels the sure button
 * with the text passed to the four-argument constructor and sets a fixed title text. Every
 * constructor stores the context, so the sure button can start the activity whichever constructor
 * built the dialog.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.InitLoginActivity;

public class DialogLogin extends Dialog implements View.OnClickListener {
    Context context;

    private TextView TxTitle;
    private Button RightButton;
    private String rightButtonValue;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_off_line);

        TxTitle = (TextView) findViewById(R.id.iTxTitle);
        RightButton = (Button) findViewById(R.id.iBtSure);
        // rightButtonValue is assigned only by the four-argument constructor. When another
        // constructor was used, it is still null at this point.
        RightButton.setText(rightButtonValue);
        // The title shown is this literal; it does not use the title argument kept by the
        // four-argument constructor.
        TxTitle.setText("即将跳转到登陆界面");
        RightButton.setOnClickListener(this);
        findViewById(R.id.iBtCancel).setOnClickListener(this);
    }

    public DialogLogin(Context context) {
        super(context);

        this.context = context;
    }

    public DialogLogin(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public DialogLogin(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public DialogLogin(Context context, int theme, String right, String title) {
        super(context, theme);
        this.context = context;
        this.rightButtonValue = right;
        this.title = title;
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
                // The Intent is built from the context captured at construction, not from the
                // dialog's own getContext.
                Intent intent = new Intent(context, InitLoginActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.iBtCancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
