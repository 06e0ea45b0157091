/*
 * Loads the stored user's inquiry offers from the server page by page, shows them in a swipe list,
 * deletes one on swipe and opens a detail screen on tap. onCreateView injects the views, initView
 * builds the DynamicBox overlay and the progress dialog, and firstinit starts the first load.
 * loadingNetData posts one page request per call, parses "offerlist" into mListData and hands it
 * to displayAdapter. displayAdapter wires the adapter, swipe menu, footer and click handlers on
 * its first call and only refreshes data afterwards. Paging state is shared through index, count
 * and the loading flags kept in BaseFragment.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessEnquiryBillDetailActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.bill.OwnerGetQuoteBillBean;
import com.galrelin.ixdefen.entity.inquiry.OwnerEnqueryAndQuoteBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家版接受询价报价界面
 *
 */
public class OwnerSendQuoteBillFragment extends BaseFragment {

    /**
     * Filled by ViewNetUtils.inject in onCreateView and null until then, so initView must run
     * after the injection.
     */
    @ViewInject(R.id.iSMLV)
    private SwipeMenuListView mListView;

    View view;
    /**
     * Accumulates every page fetched so far; created on the first page with a non-zero count, so
     * it stays null until then, and the row, click and delete code all index into it by list
     * position.
     */
    private List<OwnerGetQuoteBillBean> mListData;
    /**
     * Built once by displayAdapter and kept; later pages only call setData on it.
     */
    CommonAdapter<OwnerGetQuoteBillBean> mAdapter;
    /**
     * Set by the two-argument constructor, or taken from getActivity in onCreateView when the
     * no-argument constructor was used.
     */
    Context mContext;

    // 第一次加载数据
    private Boolean isFirstInitFlag = true;
    // 页码
    private int index = 0;
    // 每页条数
    private int pageSize = XConstants.page_size;
    // 总数
    int count = 0;

    /**
     * Overlay around mListView that switches between the loading, offline and custom "noData"
     * layouts and the plain list.
     */
    DynamicBox box;
    /**
     * Progress dialog shown while a delete request runs; a page-load failure after the first one
     * also dismisses it.
     */
    DialogFlower dialog;
    FragmentActivity mActivity;
    /**
     * Set by the overlay's retry click so that a retry made while offline puts index back to 0;
     * the offline branch of loadingNetData clears it.
     */
    boolean is_retry = false;

    /**
     * Used when the system recreates the fragment; onCreateView then fills mActivity and mContext
     * from getActivity.
     */
    public OwnerSendQuoteBillFragment() {
    }

    public OwnerSendQuoteBillFragment(Context Mcontext, FragmentActivity mActivity) {
        this.mContext = Mcontext;
        this.mActivity = mActivity;
    }

    @SuppressLint({"HandlerLeak", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_enquiry_quote_bill, null);
        if (mActivity == null) {
            mActivity = getActivity();
            mContext = mActivity;
        }
        // Injection must come before initView, which wraps mListView in the DynamicBox.
        ViewNetUtils.inject(OwnerSendQuoteBillFragment.this, view);
        initView();
        firstinit();
        return view;
    }

    @SuppressLint("InflateParams")
    private void initView() {

        // The null checks keep a single overlay and dialog for the fragment; a later onCreateView
        // reuses them.
        if (box == null) {
            box = new DynamicBox(mActivity, mListView);
            View v = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
            ((ImageView) v.findViewById(R.id.iIError))
                    .setImageResource(R.drawable.tongyong_xiaolian);
            ((TextView) v.findViewById(R.id.iTxTitle))
                    .setText(getResources().getString(R.string.common_no_normal_data_title));
            ((TextView) v.findViewById(R.id.iTxContent))
                    .setText(R.string.common_no_normal_data_content);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The "noData" key is the name showCustomView uses in loadingNetData and
            // deleteQuoteBill.
            box.addCustomView(v, "noData");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from the first page: index goes to 0 and the online branch of
                    // loadingNetData raises it to 1, while clearing the list and the adapter drops
                    // rows from earlier pages.
                    index = 0;
                    is_retry = true;
                    if (mListData != null) {
                        mListData.clear();
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(mListData);
                    }
                    loadingNetData();
                }
            });
        }

        if (dialog == null) {
            dialog = new DialogFlower(mActivity, R.style.DialogTheme);
        }
    }

    /**
     * Requests data only when a connection exists; otherwise the offline layout is shown and
     * nothing is sent.
     */
    private void firstinit() {
        if (iSNowNetWork()) {
            loadingNetData();
            isAddMore = false;
        } else {
            box.showInternetOffLayout();
        }
    }

    /**
     * Returns true on its first call only and flips the flag, so whichever runs first, a
     * successful page or a failure, gets the first-load handling and every later call returns
     * false.
     */
    private Boolean isFirstGetNetData() {
        Boolean isFirst = false;
        if (isFirstInitFlag) {
            isFirstInitFlag = false;
            isFirst = true;
        } else {
            isFirst = false;
        }
        return isFirst;
    }

    /**
     * 查询网络连接
     *
     * @return
     */
    private Boolean iSNowNetWork() {
        return Utils.isNetworkAvailable(getActivity());
    }

    /**
     * Does nothing once BaseFragment reports that paging has ended. Each online call raises index
     * by one, so successive calls fetch pages 1, 2, 3 and so on.
     */
    @Override
    public void loadingNetData() {
        super.loadingNetData();
        BasesetIsAddMore(false);
        BasesetVisibleView();
        if (!getIsLoadingEnd()) {
            box.showLoadingLayout();
            // Offline, index is not raised, so the request below still goes out for the current
            // page, or for page 0 when a retry reset it.
            if (!Utils.isNetworkAvailable(getActivity())) {
                XToast.showToast(getActivity(), "请连接您的网络");
                if (is_retry) {
                    index = 0;
                    is_retry = false;
                }
            } else {
                index += 1;
            }

            // Page number and size travel in the query string; the body is the JSON of a new,
            // empty UserBean.
            RequestParams params = new RequestParams("utf-8"); // 编码
            params.addQueryStringParameter("index", index + ""); // 添加参数
            params.addQueryStringParameter("pageSize", pageSize + "");

            UserBean mUser = new UserBean();
            String body = GsonUtils.toJson(mUser);
            try {
                HttpEntity entity = new StringEntity(body, "utf-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException mException) {
                mException.printStackTrace();
            }
            // The path is the inquiry URL, then the user id from SesSharedReferences, then the
            // fixed segment 2.
            String url = BusinessClinet.URL_PRODUCT_INQUIRY + "/" + SesSharedReferences.getUserId(getActivity()) + "/" + 2;
            new HttpClientImpl().post(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    XLog.LogOut("getZiXunInformation", responseInfo.result);
                    try {
                        JSONObject mJson = new JSONObject(responseInfo.result.toString());
                        String RetCode = mJson.getString("retCode");
                        // Only a retCode equal to XConstants.RetCode is processed; any other code
                        // changes neither the list nor the overlays.
                        if (RetCode.equals(XConstants.RetCode)) {

                            JSONObject mJsonResault = mJson.getJSONObject("result");
                            // count is the server's total; zero shows the "noData" view without
                            // creating or touching the list.
                            count = mJsonResault.getInt("count");
                            if (count == 0) {
                                box.hideAll();
                                box.showCustomView("noData");
                            } else {

                                if (mListData == null) {
                                    mListData = new ArrayList<OwnerGetQuoteBillBean>();
                                }

                                JSONArray mArray = mJsonResault.getJSONArray("offerlist");
                                // An empty page hides the overlays and ends paging. The adapter
                                // is not touched.
                                if (mArray == null || mArray.length() == 0) {
                                    box.hideAll();
                                    BasesetIsLoadingEnd(true);
                                    BasesetIsLoading(false);
                                } else {
                                    // Each offer's id, title, endtime, username and area become
                                    // one bean appended after the rows of earlier pages; a missing
                                    // key throws JSONException and lands in the catch below.
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject offer = mArray.getJSONObject(i);
                                        OwnerGetQuoteBillBean mData = new OwnerGetQuoteBillBean(
                                                offer.getString("id"),
                                                offer.getString("title"),
                                                offer.getString("endtime"),
                                                offer.getString("username"),
                                                offer.getString("area"));
                                        mListData.add(mData);
                                    }
                                    displayAdapter();

                                    // Consumes the first-load flag so that later failures dismiss
                                    // the dialog instead of hiding the box.
                                    isFirstGetNetData();
                                    box.hideAll();

                                    // A total below 8 ends paging after this page and removes the
                                    // footer, so count 5 loads once. Otherwise paging ends when a
                                    // page returns fewer rows than pageSize, and
                                    // BasesetVisibleView is called again.
                                    if (count < 8) {
                                        BasesetIsLoadingEnd(true);
                                        reMoveFooter(mListView, mActivity);
                                    } else {
                                        if (mArray.equals("null") || mArray.length() < pageSize) {
                                            BasesetIsLoadingEnd(true);
                                            BasesetVisibleView();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error hides the overlays and clears the loading flag.
                        e.printStackTrace();
                        box.hideAll();
                        BasesetIsLoading(false);
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The test also clears the flag: a failure before any page has loaded hides
                    // the box, and any later failure dismisses the dialog.
                    if (isFirstGetNetData()) {
                        box.hideAll();
                    } else {
                        dialog.dismiss();
                    }
                    // Sets BaseFragment's add-more flag back to true, the reverse of what
                    // loadingNetData set when it began.
                    BasesetIsAddMore(true);
                    // The offline layout appears only for this exact message or an unknown-host
                    // error; other failures just hide the box or dismiss the dialog.
                    if (msg.equals("请连接您的网络") || msg.contains("UnknownHostException")) {
                        box.showInternetOffLayout();
                    }
                }
            }, getActivity(), url, params);
        }
    }

    /**
     * 删除
     *
     * @param quoteId
     * @param position
     */
    public void deleteQuoteBill(String quoteId, final int position) {
        // Sends a delete for one quote as a JSON body holding type 2, a one-element ids array and
        // the stored user id.
        RequestParams params = new RequestParams("utf-8");

        OwnerEnqueryAndQuoteBean bean = new OwnerEnqueryAndQuoteBean();
        bean.setType(2);
        String[] ids = new String[1];
        ids[0] = quoteId;
        bean.setIds(ids);
        bean.setUserid(SesSharedReferences.getUserId(getActivity()));

        String json = GsonUtils.toJson(bean);
        try {
            HttpEntity entity = new StringEntity(json, "utf-8");
            params.setBodyEntity(entity);// 设置body

            // The dialog may still be null if initView has not run, so it is created here on
            // demand.
            if (dialog == null) {
                dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
            }
            dialog.show();

            new HttpClientImpl().post(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        XLog.LogOut("getProductList", responseInfo.result);
                        JSONObject mJson = new JSONObject(responseInfo.result.toString());
                        String RetCode = mJson.getString("retCode");
                        if (RetCode.equals(XConstants.RetCode)) {
                            XToast.showToast(getActivity(), "删除成功");
                            // The row is removed by the position captured at swipe time, so the
                            // list must not shift between the swipe and the response.
                            mListData.remove(position);
                            mAdapter.setData(mListData);
                            // Deleting the last row shows the "noData" view.
                            if (mListData.size() == 0) {
                                box.showCustomView("noData");
                            }
                        } else {
                            XToast.showToast(getActivity(), "删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after a success code, a failure code or a JSON parse error, because
                    // the catch sits inside, so the dialog closes in each of these cases.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                }
            }, getActivity(), BusinessClinet.URL_DELETEQUOTE, params);
        } catch (UnsupportedEncodingException mException) {
            mException.printStackTrace();
        }
    }

    /**
     * Each row gets one red delete item 80 dp wide, so menu index 0 in displayAdapter is always
     * delete.
     */
    SwipeMenuCreator creater = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem(getActivity());
            item.setBackground(R.color.red);
            item.setIcon(R.drawable.ic_card_deletor);
            item.setTitleColor(getResources().getColor(R.color.white));
            item.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80));
            menu.addMenuItem(item);
        }
    };

    @SuppressLint("SimpleDateFormat")
    private void displayAdapter() {
        // The first call builds the adapter and wires the list; later calls pass the grown list to
        // setData. Either way BaseFragment's loading flag is cleared at the end.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<OwnerGetQuoteBillBean>(getActivity(), mListData, R.layout.item_listview_fragment_owner_get_quote) {
                @Override
                public void convert(ViewHolder helper, OwnerGetQuoteBillBean item, int position) {
                    // Rows are read from mListData by position rather than from item, so mListData
                    // and the adapter's data must hold the same rows.
                    helper.setText(R.id.iTitle, mListData.get(position).getTitle());
                    helper.setText(R.id.iTxLinkName, mListData.get(position).getname());
                    helper.setText(R.id.iTxTime, mListData.get(position).getEndtime());
                    String address = mListData.get(position).getArea();
                    // CommonUtils.showRightAddress is tried first; a null result falls back to the
                    // raw area text.
                    if (CommonUtils.showRightAddress(address) == null) {
                        helper.setText(R.id.iTxAddress, mListData.get(position).getArea());
                    } else {
                        helper.setText(R.id.iTxAddress, CommonUtils.showRightAddress(address));
                    }
                }
            };

            mListView.setMenuCreator(creater);
            mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            // Index 0 is the only menu item; the id is turned into a string before
                            // the delete request.
                            deleteQuoteBill(mListData.get(position).getId() + "", position);
                            break;
                    }
                    return false;
                }
            });

            // The footer is added before setAdapter, then BasesetToBottom receives the list with
            // its adapter in place.
            mListView.addFooterView(initFooter(getActivity()));
            mListView.setAdapter(mAdapter);
            BasesetToBottom(mListView, getActivity());
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    if (!Utils.isNetworkAvailable(getActivity())) {
                        XToast.showToast(getActivity(), "请连接您的网络");
                    } else {
                        // The footer row's position equals the list size, so this bound keeps
                        // footer taps away from mListData.
                        if (position < mListData.size()) {
                            if (mListData.get(position).getId() != null) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(getActivity(), BusinessEnquiryBillDetailActivity.class);
                                mIntent.putExtra("value", mListData.get(position).getId());
                                // The detail screen receives the id as "value", the fixed mode "2"
                                // and the raw area under "address".
                                mIntent.putExtra("mode", "2");
                                mIntent.putExtra("address", mListData.get(position).getArea());
                                startActivity(mIntent);
                            } else {
                        /* 点击底部view，无动作 */
                            }
                        }
                    }
                }
            });

        } else {
            mAdapter.setData(mListData);
        }
        BasesetIsLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
