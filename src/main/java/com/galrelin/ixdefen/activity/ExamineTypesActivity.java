/*
 * Lets the user pick one of two review statuses and returns it to the caller. The "status" extra
 * passed in marks the current choice. Tapping a row marks it, sets result code 100 with "status"
 * set to "2" for the reviewed row or "1" for the pending row, and then finishes. Back closes the
 * screen without setting a result.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;

public class ExamineTypesActivity extends BaseActivity implements
        View.OnClickListener {

    /* 返回上一页 */
    private RelativeLayout lBack;
    // 审核
    private RelativeLayout lExamine;
    // 待审核
    private RelativeLayout lUnexamine;
    // 审核icon
    private ImageView imgExamine;
    // 待审核icon
    private ImageView imgUnexamine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_choice);

        initView();

        setClick();
    }

    void initView() {
        lBack = (RelativeLayout) findViewById(R.id.iLiack);
        lExamine = (RelativeLayout) findViewById(R.id.layout_examine);
        lUnexamine = (RelativeLayout) findViewById(R.id.layout_unexamine);

        imgExamine = (ImageView) findViewById(R.id.img_examine);
        imgUnexamine = (ImageView) findViewById(R.id.img_unexamine);

        // Only a non-empty status extra marks a choice on opening; otherwise both icons keep their
        // layout images.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("status"))) {
            changeExamineIcon(this.getIntent().getStringExtra("status"));
        }
    }

    void setClick() {
        lBack.setOnClickListener(this);
        lExamine.setOnClickListener(this);
        lUnexamine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iLiack:
                finish();
                break;
            case R.id.layout_examine:
                // The icon change shows only briefly, because the activity finishes right after
                // setting the result.
                changeExamineIcon("2");
                intent = new Intent();
                intent.putExtra("status", "2");
                this.setResult(100, intent);
                finish();
                break;
            case R.id.layout_unexamine:
                changeExamineIcon("1");
                intent = new Intent();
                intent.putExtra("status", "1");
                this.setResult(100, intent);
                finish();
                break;
        }
    }

    /**
     * 改变icon
     *
     */
    void changeExamineIcon(String status) {
        // Status "1" highlights the pending icon and "2" highlights the reviewed icon by swapping
        // the pressed and normal drawables. Any other value leaves both icons unchanged, and a
        // switch on a null String would throw.
        switch (status) {
            case "1":
                imgExamine
                        .setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
                imgUnexamine
                        .setImageResource(R.drawable.wode_icon_xiugaixingbie_press);
                break;
            case "2":
                imgExamine
                        .setImageResource(R.drawable.wode_icon_xiugaixingbie_press);
                imgUnexamine
                        .setImageResource(R.drawable.wode_icon_xiugaixingbie_normal);
                break;
        }
    }

}
