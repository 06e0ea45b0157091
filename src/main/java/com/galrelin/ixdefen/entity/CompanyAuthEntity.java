/*
 * Company certification record that can also load its data from the server. getCompanyAuth posts
 * the company id saved in SesSharedReferences, wrapped in a UserBean, as a JSON body to
 * URL_GET_AUTHDATA. The callback parses the response into a new CompanyAuthEntity and delivers it
 * to a Handler under OwnerAuthActivity's GET_DATA_SUC code. It sends GET_DATA_FAIL when the
 * request itself fails. The instance the method is called on is not changed; results arrive only
 * through the Handler.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.OwnerAuthActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司 认证信息
 */
public class CompanyAuthEntity implements Serializable {

    /**
     * Fixed Java serialization version; changing it breaks deserialization of previously stored
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 营业执照号
     */
    private String busiLic;

    /**
     * 法人
     */
    private String legalPerson;

    /**
     * 成立年份
     */
    private String regYear;

    /**
     * 公司ID
     */
    private String companyId;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 注册资金
     */
    private String regFund;


    public String getBusiLic() {
        return busiLic;
    }

    public void setBusiLic(String busiLic) {
        this.busiLic = busiLic;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getRegYear() {
        return regYear;
    }

    public void setRegYear(String regYear) {
        this.regYear = regYear;
    }

    /**
     * getCompanyAuth never fills companyId or regYear from the response, so on a bean it delivers
     * both stay null.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRegFund() {
        return regFund;
    }

    public void setRegFund(String regFund) {
        this.regFund = regFund;
    }

    @Override
    public String toString() {
        return "CompanyAuthEntity [busiLic=" + busiLic + ", legalPerson="
                + legalPerson + ", regYear=" + regYear + ", companyId="
                + companyId + ", companyName=" + companyName + ", regFund="
                + regFund + "]";
    }

    /*
     * 获取认证信息数据
     */
    public void getCompanyAuth(final Context context, final Handler mHandler) {
        // The lookup key is the company id saved in SesSharedReferences for this context, not this
        // object's companyId field.
        RequestParams params = new RequestParams("utf-8");
        UserBean bean = new UserBean();
        bean.setCompanyId(SesSharedReferences.getCompanyId(context));
        String gson = GsonUtils.toJson(bean);
        try {
            HttpEntity entity = new StringEntity(gson, "utf-8");
            params.setBodyEntity(entity);

            // The client is created inside the try. If building the UTF-8 entity threw, no request
            // is sent and the handler gets no message.
            HttpClientImpl clientImpl = new HttpClientImpl();
            clientImpl.post(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    JSONObject json;
                    // This stays null unless retCode matches, so a non-matching retCode still
                    // reaches the handler as GET_DATA_SUC with a null payload.
                    CompanyAuthEntity bean = null;
                    XLog.LogOut("GetAuthData", responseInfo.result.toString());
                    try {
                        json = new JSONObject(responseInfo.result.toString());
                        String RetCode = json.getString("retCode");
                        if (RetCode.equals(XConstants.RetCode)) {
                            bean = new CompanyAuthEntity();
                            JSONObject resultobj = json.getJSONObject("result");

                            // getString throws JSONException for a missing key, which skips the
                            // send entirely. An empty value instead falls through to the
                            // saved-name fallback.
                            String companyName = resultobj
                                    .getString("companyName");
                            if (!TextUtils.isEmpty(companyName)) {
                                bean.setCompanyName(companyName);
                            } else {
                                // The fallback is the company name stored on the device. If both
                                // the server value and the saved value are empty, companyName
                                // stays null.
                                if (!TextUtils.isEmpty(SesSharedReferences.getUserCompanyName(context))) {
                                    bean.setCompanyName(SesSharedReferences
                                            .getUserCompanyName(context));
                                }
                            }

                            // The remaining fields are copied only when non-empty, so an empty
                            // value leaves null rather than an empty string. Each key must still
                            // be present, or the JSONException skips the send.
                            String legalPerson = resultobj
                                    .getString("legalPerson");
                            if (!TextUtils.isEmpty(legalPerson)) {
                                bean.setLegalPerson(legalPerson);
                            }
                            String regFund = resultobj.getString("regFund");
                            if (!TextUtils.isEmpty(regFund)) {
                                bean.setRegFund(regFund);
                            }
                            String busiLic = resultobj.getString("busiLic");
                            if (!TextUtils.isEmpty(busiLic)) {
                                bean.setBusiLic(busiLic);
                            }
                        }
                        // Sent after the retCode branch, so any response whose needed keys parse
                        // reaches the handler with this code.
                        HandlerMessageUtils.sendSucMsg(mHandler, OwnerAuthActivity.GET_DATA_SUC, bean);
                    } catch (JSONException e1) {
                        // A parse failure is only printed; the handler receives neither the
                        // success nor the failure code.
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures send GET_DATA_FAIL without the error text.
                    HandlerMessageUtils.sendErrorMsg(mHandler, OwnerAuthActivity.GET_DATA_FAIL);
                }
            }, context, BusinessClinet.URL_GET_AUTHDATA, params);
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is unsupported; in that case nothing is sent and the handler
            // gets no message.
            e.printStackTrace();
        }
    }
}
