/*
 * Shows a contact card parsed from the JSON text in the "qrCode" intent extra and lets the user
 * store it. onCreate injects the views, reads the extra, then initData fills the text views and a
 * CardInfo field by field, hiding rows whose keys are absent. The save button drives a
 * SelectPopupHelper popup. Its choice 1 writes a CardInfo row to the app database through
 * saveLinkToDB and save. Choice 2 inserts the name and numbers into the system contacts. Both read
 * the same info object, so they depend on initData having filled it.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.NoUnderlineSpan;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码页面显示
 *
 */

@ContentView(R.layout.activity_qrcode_detail)
public class CommonQrCodeDetailActivity extends BaseActivity {


    /**
     * Raw JSON from the "qrCode" extra; a parse failure is a JSONException caught inside initData,
     * and any other exception from initData is caught in onCreate.
     */
    String mData;

    @ViewInject(R.id.iTxName)
    private TextView mName;
    @ViewInject(R.id.iTxDuty)
    private TextView mDuty;
    @ViewInject(R.id.editTitle)
    private TextView mCompanyName;
    @ViewInject(R.id.editTitle_number)
    private TextView mMobile;
    @ViewInject(R.id.editTitle_kinds)
    private TextView mEmail;
    @ViewInject(R.id.editTitle_name)
    private TextView mAddress;

    @ViewInject(R.id.address_rel)
    private RelativeLayout addressLayout;

    @ViewInject(R.id.company_rel)
    private RelativeLayout companyRLayout;

    @ViewInject(R.id.phone_rel)
    private RelativeLayout phoneLayout;

    @ViewInject(R.id.kindsSelector)
    private RelativeLayout emailLayout;

    @ViewInject(R.id.ltpopowindow)
    private View mContainer;
    /**
     * Built on the first save tap and reused afterwards.
     */
    private SelectPopupHelper saveLinkPw;
    /**
     * Collects the parsed fields; both save choices read from this object rather than from the
     * views.
     */
    CardInfo info = null;
    @Override
    protected void onCreate(Bundle saveInstance) {
    	super.onCreate(saveInstance);
    	ViewNetUtils.inject(this);
        // Must run before initData, which parses mData.
        getPreData();
        try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void getPreData(){
        mData = getIntent().getStringExtra("qrCode");
    }

    /**
     * Each field sits in its own try, so a missing key or bad value only skips that field; the
     * rest of the card still fills.
     */
    private void initData(){
        info = new CardInfo();
        try {
            JSONObject data = new JSONObject(mData);
            try {
                // getString throws JSONException for a missing key, which the empty catch
                // swallows, so with no FN the name view keeps its layout text and info has no
                // username.
                if (data.getString("FN") != null){
                        mName.setText(data.get("FN") + "");
                        info.setUsername(data.get("FN") + "");
                    }
            }catch (Exception e){

            }

            try {
                // A missing TITLE also throws from getString, so mDuty keeps its layout text when
                // the key is absent.
                if (data.getString("TITLE") != null){
                    mDuty.setText(data.get("TITLE") + "");
                }else{
                    mDuty.setText("");
                }
            }catch (Exception e){

            }

            try {
                // optString with a null fallback returns null only when the key is absent, so the
                // row is hidden only then; an empty ORG value still shows an empty row.
                if (data.optString("ORG", null) != null){
                    mCompanyName.setText( data.get("ORG") + "");
                    info.setCompanyname(data.getString("ORG"));
                }else{
                    companyRLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }

            try {
                // optString returns "" for a missing key, so isEmpty covers both missing and
                // empty. The cell number wins; the work number is used only when there is no cell
                // number, and it is stored in mobilephone, not phone. Example: {"TEL;WORK":"123"}
                // shows 123 and leaves phone unset.
                String cellNumber = data.optString("TEL;CELL");
                if (!TextUtils.isEmpty(cellNumber)){
                    mMobile.setText(cellNumber+"");
                    // Runs after setText because it restyles whatever text the view holds at that
                    // moment.
                    cleanUnderLine(mMobile);
                    info.setPhone(cellNumber);
                }else{
                    String workNumber = data.optString("TEL;WORK");
                    if (!TextUtils.isEmpty(workNumber)){
                        mMobile.setText(workNumber+"");
                        cleanUnderLine(mMobile);
                        info.setMobilephone(workNumber);
                    }else{
                        phoneLayout.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){

            }



            try {
                // Same absent-only rule as ORG.
                if (data.optString("EMAIL", null) != null){
                    mEmail.setText(data.get("EMAIL") + "");
                    info.setEmail(data.getString("EMAIL"));
                }else{
                    emailLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }

            try {
                // Runs after the EMAIL block, so when both keys exist the work email replaces the
                // plain one in both view and info, and it re-shows a row the EMAIL block hid.
                if (data.getString("EMAIL;WORK") != null){
                    emailLayout.setVisibility(View.VISIBLE);
                    mEmail.setText(data.get("EMAIL;WORK") + "");
                    info.setEmail(data.getString("EMAIL;WORK"));
                }
            }catch (Exception e){

            }

            try {
                // Unlike ORG and EMAIL, an empty address also hides the row.
                if (!TextUtils.isEmpty(data.optString("ADR;WORK"))){
                    mAddress.setText(data.get("ADR;WORK") + "");
                    info.setAddress(data.getString("ADR;WORK"));
                }else{
                    addressLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iBtnBack)
    private void onBack(View view){
        finish();
    }

    @OnClick(R.id.ibSave)
    private void onSave(View view){
        if(saveLinkPw==null){
            // The callback receives the popup choice as 1, 2 or 3; later taps show the same popup
            // at the bottom of mContainer.
            saveLinkPw = new SelectPopupHelper(this,mContainer,R.string.save_mingpian, R.string.save_link, R.string.cancel, 0);
            saveLinkPw.setCallBack(new PhotoCallBack() {

                @Override
                public void photoValue(int choice) {
                    switch (choice) {
                        case 1:
                            // Choice 1: store the card in the app's own CardInfo table.
                            saveLinkToDB();
                            break;
                        case 2:
                            // Choice 2: writes name, phone and mobilephone to the system contacts;
                            // the popup closes only when the insert reports success.
                            boolean is_suc = Utils.insertDataToSystemSqlite(CommonQrCodeDetailActivity.this, info.getUsername(), info.getPhone(), info.getMobilephone(), null, null);
                            if (is_suc) {
                                XToast.showToast(CommonQrCodeDetailActivity.this, "保存成功");
                                saveLinkPw.dismiss();
                            }
                            break;
                        case 3:

                            if (saveLinkPw.isShowing()) {
                                saveLinkPw.dismiss();
                            }
                            break;

                        default:
                            break;
                    }

                }
            });
        }else{
            saveLinkPw.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 保存联系人到数据库中
     */
    private void saveLinkToDB() {

        // The lookup column follows initData's split: a cell number is saved under "phone",
        // otherwise a work number under "mobilephone". With neither, only a toast shows and
        // nothing is written.
        if (!TextUtils.isEmpty(info.getPhone())) {
            save("phone", info.getPhone());
        } else if (!TextUtils.isEmpty(info.getMobilephone())) {
            save("mobilephone", info.getMobilephone());
        } else {
            XToast.showToast(this, "联系方式不存在");
            saveLinkPw.dismiss();
        }

    }

    /**
     * Looks for an existing row with temporary "1" whose column equals value, and inserts a new
     * row only when none is found, so saving the same card twice gives an "already saved" toast
     * instead of a duplicate.
     */
    public void save(String column, String value) {

        try {
            // column is a CardInfo field name passed in by saveLinkToDB, not user input.
            CardInfo info_save = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where(column, "=", value).and("temporary", "=", "1"));
            if (info_save == null) {
                CardInfo info_link = new CardInfo();

                String userId = SesSharedReferences.getUserId(this);
                String userHead = SesSharedReferences.getUserHead(this);

                // An empty or absent stored user id is saved as "0".
                if (!TextUtils.isEmpty(userId)) {
                    info_link.setUserid(userId + "");

                } else {
                    info_link.setUserid("0");
                }

                String userName = info.getUsername();
                //vcard解析不了，用户名是""
                if (TextUtils.isEmpty(userName)) {
                    info_link.setNikename("未知");
                    info_link.setUsername("未知");
                } else {
                    info_link.setNikename(info.getUsername());
                    info_link.setUsername(info.getUsername());
                }

                if (!TextUtils.isEmpty(userHead)) {
                    info.setHeadurl(userHead);
                }
                info_link.setPhone(info.getPhone());
                info_link.setMobilephone(info.getMobilephone());
                info_link.setCompanyname(info.getCompanyname());
                info_link.setEmail(info.getEmail());
                info_link.setDepartment(info.getDepartment());
                info_link.setAddress(info.getAddress());
                // Save time as epoch milliseconds in string form.
                info_link.setNowtime(System.currentTimeMillis() + "");

                info_link.setSave(false);
                // The "1" marker is what the lookup at the top of this method matches on later
                // saves.
                info_link.setTemporary("1");
                info_link.setBusinessproduct("");
                qrApp.getDbInstance().save(info_link);
                XToast.showToast(this, "保存成功");
                saveLinkPw.dismiss();
            } else {  //已保存
                XToast.showToast(this, "已保存到名片列表中");
                saveLinkPw.dismiss();
            }

        } catch (DbException e) {
            // Database errors are only printed; the popup stays open and no toast is shown.
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(saveLinkPw != null){
            if (saveLinkPw.isShowing()){
                saveLinkPw.dismiss();
            }
        }else{
            finish();
        }
    }

    //清除电话号码中的下划线
    private void cleanUnderLine(TextView view) {
        // The span covers the whole text, but only when the view holds Spannable text; plain
        // String text is left unchanged.
        NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
        if(view.getText() instanceof Spannable){
            Spannable s = (Spannable) view.getText();
            s.setSpan(mNoUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }
}
