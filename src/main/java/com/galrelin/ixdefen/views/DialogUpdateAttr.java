package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;

/**
 * Dialog with a title, an optional text field and two buttons; the sure button sends 1 and the
 * cancel button sends 0 to a getRecallBackSure callback. That callback can read the typed text
 * through getAttr. The title and whether the field is shown come from the five-argument
 * constructor and are applied in onCreate.
 */
public class DialogUpdateAttr extends Dialog implements View.OnClickListener {
    Button mLeft;
    Button mRight;
    TextView txtitle;
    EditText editAttr;
    private String attr;
    com.galrelin.ixdefen.interfaces.getRecallBackSure sureBack;
    private String title;
    private boolean isShowEdit;

    /**
     * Re-reads the field on every call and caches the result in attr. editAttr is only looked up
     * in onCreate, so this must be called after the dialog has been created. For example, after
     * the user types "blue" it returns "blue", and with nothing typed it returns an empty string.
     */
    public String getAttr() {
        if (editAttr.getText() != null) {
            attr = editAttr.getText().toString();
        }
        return this.attr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_attribute);
        mLeft = (Button) findViewById(R.id.iBtCancel);
        mRight = (Button) findViewById(R.id.iBtSure);
        txtitle = (TextView) findViewById(R.id.tv_title);
        editAttr = (EditText) findViewById(R.id.edit_attr);
        txtitle.setText(title);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        // GONE, rather than INVISIBLE, keeps the hidden field from taking space. getAttr still
        // reads the field's text even when it is hidden.
        if (isShowEdit) {
            editAttr.setVisibility(View.VISIBLE);
        } else {
            editAttr.setVisibility(View.GONE);
        }

    }

    public DialogUpdateAttr(Context context) {
        super(context);
    }

    public DialogUpdateAttr(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The title, the edit flag and the callback are stored here and applied only in onCreate.
     * Changing them after the dialog is created has no effect on what is shown.
     */
    public DialogUpdateAttr(Context context, int theme, String title, boolean isShowEdit,
                            com.galrelin.ixdefen.interfaces.getRecallBackSure sureBack) {
        super(context, theme);
        this.title = title;
        this.sureBack = sureBack;
        this.isShowEdit = isShowEdit;
    }

    @Override
    public void onClick(View v) {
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
