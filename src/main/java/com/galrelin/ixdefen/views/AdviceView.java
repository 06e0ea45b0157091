/*
 * Feedback form as a vertical LinearLayout that wraps an inflated layout and prefills the contact
 * field with the stored phone number. On submit it requires an 11-character contact and non-empty
 * content. It then posts a UserBean with contact, content and user id as a UTF-8 JSON body through
 * BusinessClinet.applayAdvice, and shows the server's message. Without a stored user id it opens
 * LoginActivity instead. The back click finishes the host activity.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.LoginActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
@SuppressLint("InflateParams")
public class AdviceView extends LinearLayout {

    /**
     * This activity serves as the context for preferences, toasts, the progress dialog and the
     * login intent, and it is the activity that back finishes.
     */
    FragmentActivity mActivty;
    /**
     * 内容
     */
    @ViewInject(R.id.iTxSugest)
    private EditText mInputWord;
    /**
     * 联系方式
     */
    @ViewInject(R.id.iEtModefy)
    private EditText mInputContact;

    View view;
    DialogFlower dialog;

    /**
     * The layout is inflated without a parent, then added to this full-size vertical layout.
     * Injection runs after addView and before initData, because initData writes to mInputContact.
     */
    @SuppressLint("InflateParams")
    public AdviceView(Context context, FragmentActivity mActivty) {
        super(context);
        this.mActivty = mActivty;
        view = LayoutInflater.from(context).inflate(R.layout.activity_owner_request, null);
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
        ViewNetUtils.inject(this,view);
        initData();
    }

    private void initData() {
        // The stored phone is used as the contact only when present; otherwise the field keeps its
        // layout default.
        if(SesSharedReferences.getUserPhone(mActivty) != null){
            mInputContact.setText(SesSharedReferences.getUserPhone(mActivty));
        }
    }

    @OnClick(R.id.back_advice)
    private void onBack(View view){
        mActivty.finish();
    }

    /**
     * 确认申请
     *
     * @param view
     */
    @OnClick(R.id.iBtSubmit)
    private void onApplay(View view) {
        // The contact is checked before the content, so a bad contact is reported first. Length
        // counts characters, so exactly 11 are needed and digits are not checked.
        if (mInputContact == null || mInputContact.length() == 0) {
            XToast.showToast(mActivty, "联系方式不能为空~");
            return;
        } else if (mInputContact.length() != 11) {
            XToast.showToast(mActivty, "联系方式不对");
            return;
        }
        if (mInputWord == null || mInputWord.length() == 0) {
            XToast.showToast(mActivty, "提交的数据不能为空~");
            return;
        }
        getNetData();
    }

    private void getNetData() {
        RequestParams params = new RequestParams("utf-8");
        try {
            UserBean bean = new UserBean();
            // 设置手机号码
            bean.setContact(mInputContact.getText().toString());
            // 设置反馈
            bean.setContent(mInputWord.getText().toString());
            // 设置用户id
            if (SesSharedReferences.getUserId(mActivty) != null
                    && !SesSharedReferences.getUserId(mActivty).equals("")) {
                bean.setUserId(SesSharedReferences.getUserId(mActivty));
                String gson = GsonUtils.toJson(bean);
                // This is the call that can throw the UnsupportedEncodingException caught below.
                HttpEntity entity = new StringEntity(gson, "utf-8");
                params.setBodyEntity(entity);
                // The dialog is created on the first submit and reused afterwards.
                if (dialog == null) {
                    dialog = new DialogFlower(mActivty, R.style.DialogTheme);
                }
                dialog.show();
                BusinessClinet.applayAdvice(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        XLog.LogOut("advice", responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result.toString());
                            // The server's "message" text is shown as is, whether or not the
                            // submit succeeded. If the field is missing, the JSONException is only
                            // printed and no toast is shown, but the dialog is still dismissed.
                            String message = json.getString("message");
                            XToast.showToast(mActivty, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure only closes the dialog, with no message to the user.
                        dialog.dismiss();
                    }
                }, mActivty, params);
            } else {
                // The flag is cleared and the login screen is opened; the typed feedback is not
                // sent but stays in the form.
                XConstants.IN_LOGIN_VIEW_STATE = false;
                Intent intent = new Intent(mActivty, LoginActivity.class);
                mActivty.startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
