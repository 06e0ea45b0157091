/*
 * Shows the detail of one enquiry or purchase request, lets the user toggle whether it is
 * collected, and copies its contact into the device contacts. onCreate reads the intent extras,
 * sets the title and button visibility, and, when both the record id and the stored user id are
 * present and the network is up, calls getNetData. Results come back as Messages to mhandler,
 * which dismisses the progress dialog, keeps the loaded record in the shared data field and calls
 * iniData to fill the views. The collect toggle and the contact save both read data and return
 * early while it is null.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.entitydetail.queryofferdetail;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

@ContentView(R.layout.activity_enquery_detail)
public class BusinessEnqueryDetailActivity extends BaseActivity {
    /**
     * Record id taken from the "value" extra; it is used both to load the detail and to toggle
     * collection.
     */
    String                      id;
    @ViewInject(R.id.iBtSave)
    private Button              mBtSave;

    @ViewInject(R.id.iImHead)
    private ImageView           mImHead;
    @ViewInject(R.id.iImSave)
    private ImageView           mSave;

    @ViewInject(R.id.iTxTile)
    private TextView            mTxTile;
    @ViewInject(R.id.iTxShoperValue)
    private TextView            mTxShoperValue;
    @ViewInject(R.id.iTxShoperKindsValue)
    private TextView            mTxShoperKindsValue;

    @ViewInject(R.id.iTxNumberValue)
    private TextView            mTxNumberValue;
    @ViewInject(R.id.iTxAddressValue)
    private TextView            mTxAddressValue;
    @ViewInject(R.id.iTxShuiValue)
    private TextView            mTxShuiValue;

    @ViewInject(R.id.iTxTableContactNAme)
    private TextView            mTxTableContactNAme;
    @ViewInject(R.id.iTxTablePhone)
    private TextView            mTxTablePhone;
    @ViewInject(R.id.iTxContactDetailValue)
    private TextView            mTxContactDetail;
    @ViewInject(R.id.iTxEffictiveValue)
    private TextView            mTxEffictiveValue;
    @ViewInject(R.id.iTxEffictiveLeaveTimeValue)
    private TextView            mTxEffictiveLeaveTimeValue;
    @ViewInject(R.id.iTxEffictiveLeaveTime)
    private TextView            LeaveTimeDes;

    /**
     * Taken from the "mode" extra; 1 switches to the purchase-request title and hides the collect
     * icon.
     */
    int                         mode     = 0;
    String                      userId, tag = null;
    View                        view;
    DialogFlower                dialog;

    /**
     * Null until getNetData runs, which first assigns an empty instance and is later replaced by
     * the object delivered in message 26.
     */
    queryofferdetail            data;

    /**
     * All network callbacks land here; every handled code first dismisses the dialog, so it must
     * already exist from initView.
     */
    Handler                     mhandler = new Handler() {
                                             public void handleMessage(Message msg) {
                                                 switch (msg.what) {
                                                 case 26:
                                                     dialog.dismiss();
                                                     // msg.obj for this code is cast to queryofferdetail,
                                                     // so the sender must put that type there.
                                                     data = (queryofferdetail) msg.obj;
                                                     iniData();
                                                     break;
                                                 case 1:
                                                     dialog.dismiss();
                                                     if (data != null) {
                                                         // Only the local flag is flipped, from 0 to 1 or
                                                         // from 1 to 0, then the icon is redrawn; any other
                                                         // value leaves both the flag and the icon as they
                                                         // are.
                                                         if (data.getIscollection() == 0) {
                                                             data.setIscollection(1);
                                                             XToast.showToast(BusinessEnqueryDetailActivity.this, "收藏成功");
                                                         }
                                                         else if (data.getIscollection() == 1) {
                                                             data.setIscollection(0);
                                                             XToast.showToast(BusinessEnqueryDetailActivity.this, "取消收藏成功");
                                                         }
                                                         setSaveState(data.getIscollection());
                                                     }
                                                     break;
                                                 case 5:
                                                     dialog.dismiss();
                                                     // For this code msg.obj is shown directly as toast
                                                     // text, so it must be a String.
                                                     XToast.showToast(BusinessEnqueryDetailActivity.this, (String) msg.obj);
                                                     break;
                                                 case 28:
                                                     dialog.dismiss();

                                                     break;
                                                 case 2:
                                                     dialog.dismiss();
                                                     break;
                                                 default:
                                                     break;
                                                 }
                                             };
                                         };

    protected void onCreate(Bundle saveinstance) {
        super.onCreate(saveinstance);
        ViewNetUtils.inject(this);
        id = getIntent().getStringExtra("value");
        mode = getIntent().getIntExtra("mode", 0);
        tag = getIntent().getStringExtra("from");
        // When the "from" extra names OwnerSendEnquiryBillFragment, the button that saves the
        // contact is hidden.
        if (tag.equals("OwnerSendEnquiryBillFragment")) {
            mBtSave.setVisibility(View.GONE);
        }
        userId = SesSharedReferences.getUserId(getApplicationContext());
        // Title set here is a placeholder; iniData overwrites it with the record's own title when
        // one is present.
        if (mode == 1) {
            mTxTile.setText("求购单详情");
            mSave.setVisibility(View.GONE);
        }
        else
            mTxTile.setText("询价单详情");
        // Must run before getNetData, because getNetData and the handler both call methods on
        // dialog.
        initView();
        // Can hide the collect icon a second time; it stays hidden in mode 1 whatever the flag is.
        initCollentBtn();

        // With no id or no stored user id, no request is made and the views keep their layout
        // defaults.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId)) {
            if (!iSNowNetWork()) {
                XToast.showToast(this, "请连接您的网络");
            }
            else {
                getNetData();
            }
        }

    }

    private void initView() {
        // Creates the dialog only once, so repeated calls reuse the same instance.
        if (dialog == null) {
            dialog = new DialogFlower(this, R.style.DialogTheme);
        }
    }

    private void initCollentBtn() {
        if (!XConstants.BUY_SELL_CHANGE) {
            mSave.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.iImSave)
    private void onSave(View view) {
        setSaveEnquery();
    }

    public void getNetData() {
        dialog.show();
        data = new queryofferdetail();
        // Passes mhandler so the result can be delivered back as a Message.
        data.getEnqueryDetailByVolley(this, id, userId, mhandler);
    }

    private void setSaveEnquery() {
        // Nothing is sent before getNetData has created data.
        if (data == null)
            return;
        dialog.show();
        UserBean bean = new UserBean();
        // Sends the current collection state; the local flag is only changed later, in the
        // handler's case 1.
        bean.saveEnquery(this, userId, data.getIscollection(), id, mhandler);
    }

    private void setSaveState(int state) {
        // Only 1 and 0 change the icon; any other value keeps the previous image.
        if (state == 1)
            mSave.setImageResource(R.drawable.chanpinxiangqing_shoucang_lvse);
        else if (state == 0)
            mSave.setImageResource(R.drawable.home_collection_button_normal);
    }

    /**
     * Each field is set only when the value is non-null and, for several fields, not the literal
     * text "null"; otherwise the layout's default text stays.
     */
    private void iniData() {
        setSaveState(data.getIscollection());
        if (data.getTitle() != null)
            mTxTile.setText(data.getTitle());
        if (data.getUrl() != null)
            DisplayImageHelper.display(this, data.getUrl(), mImHead);
        if (data.getProductname() != null)
            mTxShoperValue.setText(data.getProductname());
        if (data.getProductclassifyname() != null && !"null".equals(data.getProductclassifyname()))
            mTxShoperKindsValue.setText(data.getProductclassifyname());
        if (data.getNum() != null)
            mTxNumberValue.setText(data.getNum());
        // Overwrites the plain count with count plus unit, e.g. num "10" and unit "吨" give "10吨".
        if (data.getUnit() != null)
            mTxNumberValue.setText(data.getNum() + data.getUnit());
        if (data.getArea() != null && !"null".equals(data.getArea()))
            mTxAddressValue.setText(replaceAddressValue(data.getArea()));
        XLog.LogOut("是否要税：", data.getIstax());
        // Empty or "null" shows 否; otherwise the value is parsed, so "0" shows 否 and any other
        // number, e.g. "2", shows 是.
        if (TextUtils.isEmpty(data.getIstax()) || data.getIstax().equals("null")) {
            mTxShuiValue.setText("否");
        }
        else {
            if (Integer.parseInt(data.getIstax()) == 0)
                mTxShuiValue.setText("否");
            else
                mTxShuiValue.setText("是");
        }

        if (data.getEndtime() != null)
            mTxEffictiveValue.setText(data.getEndtime());
        if (data.getDetailed() != null && !data.getDetailed().equals("null"))
            mTxContactDetail.setText(data.getDetailed());
        if (!TextUtils.isEmpty(data.getLinkman())) {
            mTxTableContactNAme.setText(data.getLinkman());
        }
        else {
            mTxTableContactNAme.setText("");
        }

        // A remaining time of "0" or "-3" shows 已过期 and hides the label; "5" is shown as it is
        // with the label visible.
        if (data.getLoseTime() != null) {
            if (Integer.parseInt(data.getLoseTime()) <= 0) {
                mTxEffictiveLeaveTimeValue.setText("已过期");
                LeaveTimeDes.setVisibility(View.INVISIBLE);
            }
            else {
                LeaveTimeDes.setVisibility(View.VISIBLE);
                mTxEffictiveLeaveTimeValue.setText(data.getLoseTime());
            }
        }
        // Mobile number wins; otherwise the landline is shown with its area code, e.g. code "021"
        // and tel "1234" give "021-1234", or alone if there is no code.
        if (!TextUtils.isEmpty(data.getPhone()) && !data.getPhone().equals("null")) {
            mTxTablePhone.setText(data.getPhone());
        }
        else if (!TextUtils.isEmpty(data.getTel())) {
            if (!TextUtils.isEmpty(data.getCode())) {
                mTxTablePhone.setText(data.getCode() + "-" + data.getTel());
            }
            else {
                mTxTablePhone.setText(data.getTel());
            }
        }
        else {
            mTxTablePhone.setText("");
        }

    }

    @OnClick(R.id.iBtSave)
    private void saveLink(View view) {
        if (data == null)
            return;
        String personName;
        // A missing contact name is replaced with "PC" plus the current time in milliseconds, so
        // every saved entry gets a name.
        if (data.getLinkman() == null) {
            personName = "PC" + System.currentTimeMillis();
        }
        else {
            personName = data.getLinkman();
        }
        String tel = data.getPhone();
        // Only the mobile number is saved; the landline and area code are not used here.
        if (tel == null || "null".equals(tel)) {
            XToast.showToast(getApplicationContext(), "联系方式不存在");
        }
        else {
            // A toast is shown only when the insert helper returns true; a false result gives no
            // feedback.
            if (Utils.insertDataToSystemSqlite(this, personName, tel, null, null, null))
                XToast.showToast(getApplicationContext(), "保存成功");
        }
    }

    @OnClick(R.id.iBack)
    private void onBack(View v) {
        finish();
    }

    private boolean iSNowNetWork() {
        return Utils.isNetworkAvailable(this);
    }

    // Collapses a doubled municipality name (e.g. "上海上海") into its single "市" form
    public String replaceAddressValue(String address) {
        String content = address;
        // Example: "上海上海市浦东" becomes "上海市市浦东" here, and replaceValue turns it into "上海市浦东"; only
        // the first matching branch runs.
        if (content.contains("上海上海")) {
            content = content.replace("上海上海", "上海市");
            content = replaceValue(content);
        }
        else if (content.contains("上海上海市")) {
            content = content.replace("上海上海市", "上海市");
            content = replaceValue(content);
        }
        else if (content.contains("北京北京")) {
            content = content.replace("北京北京", "北京市");
            content = replaceValue(content);
        }
        else if (content.contains("北京北京市")) {
            content = content.replace("北京北京市", "北京市");
            content = replaceValue(content);
        }
        else if (content.contains("天津天津")) {
            content = content.replace("天津天津", "天津市");
            content = replaceValue(content);
        }
        else if (content.contains("天津天津市")) {
            content = content.replace("天津天津市", "天津市");
            content = replaceValue(content);
        }
        else if (content.contains("重庆重庆")) {
            content = content.replace("重庆重庆", "重庆市");
            content = replaceValue(content);
        }
        else if (content.contains("重庆重庆市")) {
            content = content.replace("重庆重庆市", "重庆市");
            content = replaceValue(content);
        }
        return content;
    }

    /**
     * Removes a doubled "市" left by replaceAddressValue, for the first of the four cities whose
     * doubled form is found.
     */
    private String replaceValue(String value) {
        String content = value;
        if (content.contains("上海市市")) {
            content = content.replace("上海市市", "上海市");
        }
        else if (content.contains("北京市市")) {
            content = content.replace("北京市市", "北京市");
        }
        else if (content.contains("天津市市")) {
            content = content.replace("天津市市", "天津市");
        }
        else if (content.contains("重庆市市")) {
            content = content.replace("重庆市市", "重庆市");
        }

        return content;

    }

}
