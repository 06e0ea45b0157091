/*
 * Category record that also issues the network calls that load category data and reports each
 * outcome to an Android Handler as a numbered message. getClassifNameList posts a JSON body
 * holding a category name and hands the whole Gson-mapped ClassifynameDataBean to the handler.
 * getClassifyList issues a GET whose path carries the category id and level. Its success callback
 * runs parser, which checks retCode and calls getNetData to build mListData from the
 * appclassifylist array before sending that list. mListData is replaced, not appended to, on every
 * successful list load.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类 Bean
 */
public class ClassifNameListDataBean implements Serializable {


    /**
     * Fixed Java serialization version; changing it breaks deserialization of instances stored
     * under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Server category id, filled by getNetData from the classifyid key and kept apart from
     * appclassifyid.
     */
    private String classifyid;

    /**
     * App分类ID
     */
    private String appclassifyid;

    /**
     * 分类名称
     */
    private String classifyname;

    /**
     * 分类等级
     */
    private String classifylevel;

    /**
     * Filled from each entry's remarks key; getNetData needs the key to be present.
     */
    private String remarks;
    /**
     * Package-private result of the last getNetData run. It is null until a list load gets a
     * non-empty array, and toString leaves it out.
     */
    ArrayList<ClassifNameListDataBean> mListData;

    /**
     * 分类父节点
     */
    private String parentId;

    public String getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(String classifyid) {
        this.classifyid = classifyid;
    }

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }

    public String getClassifylevel() {
        return classifylevel;
    }

    public void setClassifylevel(String classifylevel) {
        this.classifylevel = classifylevel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAppclassifyid() {
        return appclassifyid;
    }

    public void setAppclassifyid(String appclassifyid) {
        this.appclassifyid = appclassifyid;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        // mListData is left out, so logging an item prints only its own scalar fields.
        return "ClassifNameListDataBean [classifyname=" + classifyname
                + ", appclassifyid=" + appclassifyid + ", classifyid="
                + classifyid + ", classifylevel=" + classifylevel
                + ", parentId=" + parentId + ", remarks=" + remarks + "]";
    }

    /**
     * Looks up categories by name. The name is wrapped in a ClassifyNameToJsonBean, serialized
     * with Gson and posted as a UTF-8 body to URL_CLASSIFY_THREE_CONTENT. Results arrive later on
     * the callback, not as a return value.
     */
    public void getClassifNameList(final Context context, String classiyName,
                                   final Handler mHandler) {
        RequestParams params = new RequestParams("utf-8");
        ClassifyNameToJsonBean item = new ClassifyNameToJsonBean();
        item.setClassifyname(classiyName);

        String gson = GsonUtils.toJson(item);

        try {
            // StringEntity throws only for an unsupported charset. If that happened, the exception
            // is printed and the post below still runs without a body entity.
            HttpEntity entity = new StringEntity(gson, "utf-8");
            params.setBodyEntity(entity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClientImpl clientImpl = new HttpClientImpl();
        clientImpl.post(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                XLog.LogOut("reslut：", responseInfo.result.toString());
                // retCode is not inspected here. The handler receives the mapped object under code
                // 26 and must check it itself.
                ClassifynameDataBean bean = GsonUtils.fromJson(responseInfo.result.toString(), ClassifynameDataBean.class);
                HandlerMessageUtils.sendSucMsg(mHandler, 26, bean);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                XLog.LogOut("error_msg：", msg);
                // A failed request sends code 28 with no payload; msg is only logged.
                HandlerMessageUtils.sendSucMsg(mHandler, 28);
            }
        }, context, BusinessClinet.URL_CLASSIFY_THREE_CONTENT, params);
    }

    /**
     * Fetches the child categories of one category. classifyid and classifylevel are appended as
     * path segments, so id 12 and level 2 give the URL constant followed by 12/2.
     */
    public void getClassifyList(final Context context, String classifyid,
                                final String classifylevel, final Handler mHandler) {
        String URL = BusinessClinet.URL_PRODUCT_CLASSIFY_QUERY + classifyid + "/" + classifylevel;
        HttpClientImpl clientImpl = new HttpClientImpl();
        clientImpl.get(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // classifylevel is passed through because getNetData copies it onto every parsed
                // item rather than reading a level from the response.
                parser(classifylevel, responseInfo, mHandler);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // This failure message carries the error text, unlike the payload-free 28 sent by
                // parser.
                HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
            }
        }, context, URL);
    }

    /**
     * Handler outcomes: a matching retCode with a non-empty appclassifylist sends what 26 with
     * mListData. A matching retCode with an empty array sends 29, and any other retCode sends 28.
     * Bad JSON or a missing key prints a stack trace and sends 28.
     */
    private void parser(String classifylevel,
                        ResponseInfo<String> responseInfo, Handler mHandler) {
        XLog.LogOut("getZiXunInformation", responseInfo.result);

        JSONObject json;
        try {
            json = new JSONObject(responseInfo.result.toString());
            String RetCode = json.getString("retCode");
            if (RetCode.equals(XConstants.RetCode)) {
                JSONObject objResult = json.getJSONObject("result");
                JSONArray list = objResult.getJSONArray("appclassifylist");

                if (list != null && list.length() > 0) {

                    // Must run before the send, because getNetData replaces mListData and the
                    // handler is given that new list. If an entry lacks a key, the list holds only
                    // the entries before it, and that shorter list is still sent with 26.
                    getNetData(classifylevel, list);

                    XLog.LogOut("list", mListData + "");
                    HandlerMessageUtils.sendSucMsg(mHandler,
                            26, mListData);

                } else {
                    HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
                }

            } else {
                HandlerMessageUtils.sendNoDataMsg(mHandler, 28);
            }

        } catch (Exception e) {

            e.printStackTrace();
            HandlerMessageUtils.sendNoDataMsg(mHandler, 28);
        }
    }

    /**
     * Builds mListData from the array in order, one new bean per entry. Each bean gets the given
     * level plus the entry's classifyid, appclassifyid, appclassifyname and remarks. For example,
     * a two-entry array at level 2 yields two items that both have classifylevel 2.
     */
    private void getNetData(String classifylevel, JSONArray list) {
        ClassifNameListDataBean item;
        // A fresh list is assigned before parsing, so earlier results are dropped even if the
        // first entry fails.
        mListData = new ArrayList<ClassifNameListDataBean>();
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                item = new ClassifNameListDataBean();
                item.setClassifylevel(classifylevel);
                item.setClassifyid(obj.getString("classifyid"));
                item.setAppclassifyid(obj.getString("appclassifyid"));
                // The response key appclassifyname is stored as classifyname.
                item.setClassifyname(obj.getString("appclassifyname"));
                item.setRemarks(obj.getString("remarks"));
                mListData.add(item);
            }

        } catch (JSONException e) {
            // A missing key or a non-object entry ends the loop. Items already added stay in
            // mListData, and no error reaches the caller.
            e.printStackTrace();
        }

    }

}
