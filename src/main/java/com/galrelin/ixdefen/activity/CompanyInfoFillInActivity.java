/*
 * Lets the user edit one company profile field, chosen by the integer "type" extra, and hands the
 * trimmed text back to the caller. onCreate reads the extras first, then picks the title from
 * pageType, then builds the title bar with that title, then sets up the input. Each step depends
 * on the one before it. Tapping the title bar's finish action runs finished(), which checks the
 * text by type. If the text passes, finished() returns it under the "result" extra with RESULT_OK
 * and closes the screen. Leaving through the back action returns no result.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

import java.util.Calendar;

/**
 * 企业资料完善
 */
public class CompanyInfoFillInActivity extends BaseActivity {
    /**
     * Read from the "type" extra, with 0 when the extra is absent. Values 1 to 11 select a field;
     * any other value leaves title null and skips the per-type checks in finished().
     */
    private int pageType;
    private String title;
    private String notice;
    private EditText input;
    private TextView notceTxt;
    private String content;
    private String hint;
    /**
     * Only type 11 uses this pattern, passed to Utils.isValid.
     */
    private String nameExpress = "^[A-Za-z\u4e00-\u9fa5]+${1,27}";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_fill_in);
        // This order is required: init() needs pageType, and initTitle() passes the title that
        // init() sets.
        getPreData();
        init();
        initTitle();
        initView();
    }

    private void getPreData(){
            pageType = getIntent().getIntExtra("type", 0);
            notice = getIntent().getStringExtra("notice");
            content = getIntent().getStringExtra("content");
            hint = getIntent().getStringExtra("hint");
    }

    private void init(){
        // Types 9 and 10 get the same title, and neither has a check in finished().
        switch (pageType) {
            case 1:
                title = "详细地址";
                break;
            case 2:
                title = "成立年份";
                break;
            case 3:
                title = "注册资金";
                break;
            case 4:
                title = "邮箱";
                break;
            case 5:
                title = "联系人";
                break;
            case 6:
                title = "联系方式";
                break;
            case 7:
                title = "联营企业";
                break;
            case 8:
                title = "公司网址";
                break;
            case 9:
                title = "主营范围";
                break;
            case 10:
                title = "主营范围";
                break;
            case 11:
                title = "法人代表";
                break;
            default:
                break;
        }
    }

    private void initTitle(){
        // In the callback, code 5 closes without setting a result and code 11 runs finished(). The
        // array supplies the title text and the "完成" action label.
        TitlebarHelper.showSimpleTitle(this, -1, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        finish();
                        break;

                    case 11:
                        finished();
                        break;
                }
            }
        }, new String[] { title, "完成"});
    }

    private void initView(){
        input = (EditText)findViewById(R.id.input);
        // Types 2, 3 and 6 get a numeric keyboard. finished() still checks their content.
        if(pageType == 2 || pageType == 6 || pageType == 3){
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(pageType == 3){
            // setFilters replaces the whole filter list, so type 3 is capped at 5 characters while
            // typing. finished() checks that length again.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        if (pageType  == 11){
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(27)});
        }

        notceTxt = (TextView)findViewById(R.id.notice);

        // Existing content is shown for editing. The hint appears only when no content was passed.
        if(!TextUtils.isEmpty(content)){
            input.setText(content);
        }else{
            input.setHint(hint);
        }

        if(!TextUtils.isEmpty(notice)){
            notceTxt.setText(notice);
        }
    }

    private void finished(){
        // The text is trimmed first, so input made only of spaces counts as empty and triggers the
        // "请输入"+title prompt.
        String result = input.getText().toString().trim();
        if(TextUtils.isEmpty(result)){
            XToast.showToast(this, "请输入"+title);
            return;
        }else{
            switch (pageType) {
                case 1:
                    break;
                case 2:
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // The length test runs before parseInt, so strings longer than 4 digits never
                    // reach the parse.
                    if(result.length() > 4){
                        XToast.showToast(this, "不能超过五位数字");
                        return;
                    }
                    int inputYear = Integer.parseInt(result);

                    // Accepts years from 1989 up to the current calendar year. For example, "1988"
                    // is rejected and "1989" passes.
                    if(inputYear > year || inputYear < 1989){
                        XToast.showToast(this, "请输入1989~"+year+"区间的年份");
                        return;
                    }
                    break;
                case 3:
                    // Type 3 must be numeric and at most 5 characters: "12345" passes, "123456"
                    // fails.
                    if(!StringUtils.isNumeric(result)){
                        XToast.showToast(this, "输入的文字必须是数字");
                        return;
                    }
                    if(result.length() > 5){
                        XToast.showToast(this, "输入的字符不能超过5位");
                        return;
                    }
                    break;
                case 4:
                    if(!Utils.isValid(XConstants.emailExpress, result)){
                        XToast.showToast(this, "请输入正确的邮箱");
                        return;
                    }
                    break;
                case 5:
                    // Type 5 needs a length of 1 to 27 before Utils.isValidName is asked. Both
                    // failures show the same message.
                    if(result.length() <= 0 || result.length() > 27){
                        XToast.showToast(this, "请输入1-27个由字母、汉字、'-'、'.'与'_'组成的姓名");
                        return;
                    }else{
                        if(!Utils.isValidName(result)){
                            XToast.showToast(this, "请输入1-27个由字母、汉字、'-'、'.'与'_'组成的姓名");
                            return;
                        }
                    }
                    break;
                case 6:
                    if(!Utils.isValid(XConstants.phoneExpress, result)){
                        XToast.showToast(this, "请输入正确的电话号码");
                        return;
                    }
                    break;
                case 7:
                    break;
                case 8:
                    if(!Utils.isValid(XConstants.webSiteExpress, result)){
                        XToast.showToast(this, "请输入正确的网址");
                        return;
                    }
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    // The length filter set in initView already keeps type 11 input at 27
                    // characters or fewer.
                    if (!Utils.isValid(nameExpress, result)) {
                        XToast.showToast(this, "请输入1-27个由字母或汉字组成的姓名");
                        return;
                    }
                    break;
            }

            // The caller reads the accepted text in onActivityResult under the key "result".
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
