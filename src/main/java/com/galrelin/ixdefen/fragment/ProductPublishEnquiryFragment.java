/*
 * Builds a purchase enquiry for one product and posts it to the server. The product detail comes
 * in through the constructor and is also kept as JSON in the arguments. onCreateView inflates the
 * layout, injects the views and fills in the picture, product name and unit. Two switches set the
 * tax and public flags. The submit click runs sendNet, which checks the form, fills an
 * AddInquiryBean with a single Productlist item and posts it as a UTF-8 JSON body through
 * BusinessClinet.addSeekProduct while a progress dialog shows. With no stored user id, sendNet
 * opens LoginActivity instead.
 */
package com.galrelin.ixdefen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.LoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.inquiry.AddInquiryBean;
import com.galrelin.ixdefen.entity.inquiry.Productlist;
import com.galrelin.ixdefen.entity.product_detail.ProductDetailDataBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPublishEnquiryFragment extends BaseFragment {
    // 返回
    @ViewInject(R.id.iLiack)
    private RelativeLayout mBack;
    // 是否含税
    @ViewInject(R.id.iImIstax)
    private ImageView mImIstax;
    // 图片
    @ViewInject(R.id.iImHead)
    private ImageView mImHead;
    // 是否公开
    @ViewInject(R.id.iImIsOpen)
    private ImageView mImIsOpen;
    // 标题
    @ViewInject(R.id.iEtTitle)
    private EditText mTitle;
    // 数量
    @ViewInject(R.id.iEtProductNumber)
    private EditText mNeedNumber;
    // 单位
    @ViewInject(R.id.iTxNumber)
    private TextView unit;
    // 产品名称
    @ViewInject(R.id.iEtProductName)
    private EditText mEtProductName;
    // 采购详情
    @ViewInject(R.id.iEtCaigou)
    private EditText mEtCaigou;
    // 联系人
    @ViewInject(R.id.iRtProductContact)
    private EditText mRtProductContact;
    // 联系电话
    @ViewInject(R.id.iRtProductMobile)
    private EditText mRtProductMobile;
    /**
     * Both flags start false and only the click handlers below change them; sendNet reads them to
     * choose "0"/"1" for tax and "2"/"1" for public.
     */
    private Boolean isTax = false;
    private Boolean isOpen = false;

    View view;
    DialogFlower dialog;
    /**
     * Built fresh on each sendNet call and holds exactly one item.
     */
    List<Productlist> mList;
    private ProductDetailDataBean mData;
    /**
     * Setting mData directly means the first onCreateView skips parsing; the JSON copy in the
     * arguments is only read when mData is still null.
     */
    public ProductPublishEnquiryFragment(ProductDetailDataBean mFirstGetNet) {// 带参数详细信息构造函数
        mData = mFirstGetNet;
        Bundle args = new Bundle();
        args.putString("data", GsonUtils.toJson(mFirstGetNet));
        setArguments(args);
    }

    /**
     * Leaves mData null, so onCreateView depends on a "data" argument being present.
     */
    public ProductPublishEnquiryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment that the system recreates takes the product back from its arguments.
        if (mData == null) {
            mData = GsonUtils.fromJson(getArguments().getString("data"), ProductDetailDataBean.class);
        }
        view = inflater.inflate(R.layout.fragment_product_publish_enquiry, null);
        // Injection must come before initView, which writes to the injected fields.
        ViewNetUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // 加载图片
        qrApp.getDisplayImageOptions(getActivity()).display(mImHead, mData.getResult().getImageurl1());
        // 加载产品名称
        mEtProductName.setText(mData.getResult().getProductname()+"");
        // 加载单位
        unit.setText(mData.getResult().getUnit() + "");
    }

    /**
     * 返回
     *
     * @param v 控件
     */
    @OnClick(R.id.iLiack)
    private void OnBack(View v){
        // Hands the tap to the activity's back handling, so leaving the form follows the host's
        // back behaviour.
        getActivity().onBackPressed();
    }

    /**
     * 是否含税
     *
     * @param view
     */
    @OnClick(R.id.iImIstax)
    private void setISTax(View view) {
        // Each tap flips the flag and swaps the icon, so the icon always shows the current flag
        // value.
        if (!isTax) {
            isTax = true;
            mImIstax.setImageResource(R.drawable.wode_icon_tuisong_on);
        } else {
            isTax = false;
            mImIstax.setImageResource(R.drawable.wode_icon_tuisong_off);
        }
    }

    /**
     * 是否公开
     *
     * @param view
     */
    @OnClick(R.id.iImIsOpen)
    private void setIsOpne(View view) {
        if (!isOpen) {
            isOpen = true;
            mImIsOpen.setImageResource(R.drawable.wode_icon_tuisong_on);
        } else {
            isOpen = false;
            mImIsOpen.setImageResource(R.drawable.wode_icon_tuisong_off);
        }
    }

    /**
     * The required fields are checked in this order: title, quantity, product name, contact,
     * phone. The first empty or invalid one shows a toast and returns before any request is made.
     * Since the bean and item are local, a failed check discards everything filled so far.
     */
    private void sendNet() {
        RequestParams params = new RequestParams("utf-8");
        AddInquiryBean bean = new AddInquiryBean();
        mList = new ArrayList<Productlist>();
        Productlist item = new Productlist();
        try {
            // 公司id
            if (mData.getResult().getCompanycode() != null) {
                bean.setCompanyid(mData.getResult().getCompanycode());
            }
            // 用户id
            if (SesSharedReferences.getUserId(getActivity()) != null
                    && SesSharedReferences.getUserId(getActivity()) != "") {
                bean.setUserid(SesSharedReferences.getUserId(getActivity()));
                // 产品图片
                if (mData.getResult().getImageurl1() != null) {
                    bean.setUrl(mData.getResult().getImageurl1());
                }
                // 产品标题
                if (mTitle.getText().toString() != null && mTitle.getText().toString().length()>0) {
                    bean.setTitle(mTitle.getText().toString());
                } else {
                    XToast.showToast(getActivity(), "请输入标题");
                    return;
                }
                // 数量
                if (mNeedNumber.getText().toString() != null && mNeedNumber.getText().toString().length()>0) {
                    // The quantity is sent as the typed string and is not checked as a number.
                    item.setNum(mNeedNumber.getText().toString());
                } else {
                    XToast.showToast(getActivity(), "请输入求购数量");
                    return;
                }
                // 产品单位
                item.setUnit(mData.getResult().getUnit());
                // 产品名称
                if (mEtProductName.getText() == null || mEtProductName.getText().length() <= 0) {
                    XToast.showToast(getActivity(), "请输入产品名称");
                    return;
                } else {
                    item.setProductname(mEtProductName.getText().toString());
                }
                // 采购详情
                if (mEtCaigou.getText() != null && mEtCaigou.getText().length()>0) {
                    item.setDetailed(mEtCaigou.getText().toString());
                }
                // 分类id 目前只传三级分类id
                if (mData.getResult().getClassifypathid() != null) {
                    // The classify path is split on '/', and the third segment is used. For
                    // example, "12/345/6789" gives array[2] = "6789", which is sent as "6789".
                    // parseLong also drops leading zeros, so "007" becomes "7". A path with fewer
                    // than three segments leaves productclassify unset.
                    String[] array = mData.getResult().getClassifypathid().split("\\/");
                    if (array.length >= 3) {
                        if(array[2] != null){
                           item.setProductclassify(Long.parseLong(array[2])+"");
                        }
                    }
                }
                // 联系人
                if (mRtProductContact.getText() == null || mRtProductContact.getText().length() == 0) {
                    XToast.showToast(getActivity(), "联系人不能为空");
                    return;
                } else {
                    // The entered contact name is the one sent with the bean.
                    bean.setLinkname(mRtProductContact.getText().toString());
                }
                // 联系电话
                if (mRtProductMobile.getText() == null || mRtProductMobile.getText().length() == 0) {
                    XToast.showToast(getActivity(), "联系电话不能为空");
                    return;
                } else if (mRtProductMobile.getText().length() != 11) {
                    XToast.showToast(getActivity(), "联系电话不正确");
                    return;
                } else {
                    bean.setPhone(mRtProductMobile.getText().toString());
                }
                // 是否含税
                if (!isTax) {
                    // Tax is encoded as "0" for off and "1" for on.
                    bean.setIstax("0");
                } else {
                    bean.setIstax("1");
                }
                /**
                 * 是否公开 公开 1 私有 2
                 */
                if (!isOpen) {
                    // Switch off sends "2", switch on sends "1".
                    bean.setIsopen("2");
                } else {
                    bean.setIsopen("1");
                }
                // 区域不限
                bean.setAreaid("-1");
                bean.setArea("地区不限");
                /**
                 * 性别
                */
                bean.setSex(SesSharedReferences.getUserSex(getActivity())+"");

                /**
                 * 登录名
                 */
                bean.setUsername(SesSharedReferences.getUserName(getActivity()));
                /**
                 * 真实姓名
                 */
                bean.setLinkname(mRtProductContact.getText().toString());
                // 公司全称
                bean.setCompanyname(mData.getResult().getCompanyname());
                // 发布者id
                bean.setSellerid(mData.getResult().getUserid());
                // 添加产品
                mList.add(item);
                // The list is attached after the single item is added, so the request always
                // carries a one-element product list.
                bean.setProductlist(mList);
                // 我的公司名称
                bean.setFirmname(SesSharedReferences.getUserCompanyName(getActivity()));
                // 我的公司ID
                bean.setUsercompanyid(SesSharedReferences.getCompanyId(getActivity()));
                // 公司姓名
                bean.setCompanyusername(mData.getResult().getLinkman());
                // 公司联系电话
                bean.setCompanyphone(mData.getResult().getLinkphone());
                // 截止时间
                Long value = System.currentTimeMillis() + 86400000L * 30;
                Date data = new Date(value);
                // getYear counts from 1900 and getMonth counts from 0, hence the +1900 and +1. The
                // fields are not zero-padded, so a single-digit month or day is written with one
                // digit.
                bean.setEndtime( (data.getYear() + 1900) + "-" + (data.getMonth() + 1) + "-" + (data.getDate()));
                // 转换
                String gson = GsonUtils.toJson(bean);
                XLog.LogOut("prductEnquery",gson);
                // This is the only call that can throw the UnsupportedEncodingException caught at
                // the end of the method.
                HttpEntity entity = new StringEntity(gson, "utf-8");
                params.setBodyEntity(entity);
                // The dialog is created on the first submit and reused on later ones.
                if (dialog == null) {
                    dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
                }
                dialog.show();
                BusinessClinet.addSeekProduct(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A retCode equal to XConstants.RetCode closes the screen; any other value
                        // stays on it. A JSON error is logged and reported as a failure.
                        if (getActivity() == null) {
                            // When the fragment is detached, this returns before the toast, the
                            // back navigation and the dialog dismissal.
                            return;
                        }
                        try {
                            XLog.LogOut("getProductList",responseInfo.result);
                            JSONObject json = new JSONObject(responseInfo.result.toString());
                            // If the retCode field is missing, getString throws JSONException,
                            // which is handled as a failed add.
                            String RetCode = json.getString("retCode");
                            if (RetCode.equals(XConstants.RetCode)) {
                                XToast.showToast(getActivity(), "添加成功");
                                getActivity().onBackPressed();
                            } else {
                                XToast.showToast(getActivity(), "添加失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            XToast.showToast(getActivity(), "添加失败");
                        }
                        // The dialog is dismissed after both the success and failure branches,
                        // including after onBackPressed.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure only closes the dialog; no message is shown and the
                        // form stays filled.
                        dialog.dismiss();
                    }
                }, getActivity(), params);
            } else {
                // The flag is cleared before the login screen opens; the enquiry is not sent, and
                // the form keeps its contents.
                XConstants.IN_LOGIN_VIEW_STATE = false;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认发布
     *
     * @param view
     */
    @OnClick(R.id.iBtSubmmit)
    private void onSure(View view) {
        // All checks and the request happen in sendNet; this handler only forwards the tap.
        sendNet();
    }

}
