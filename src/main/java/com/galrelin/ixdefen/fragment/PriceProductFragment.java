/*
 * Lists a company's products page by page in a FooterListView and opens the detail screen for a
 * tapped row. initData raises index and asks ProductRecommendBean to fetch that page; the reply
 * arrives at handler as a message whose what chooses append, last page, retry or empty handling,
 * and display pushes the list to the adapter. A "product_price_change" broadcast, registered in
 * onActivityCreated and unregistered in onDestroy, sets a new sort order and page and reloads.
 * Reaching the footer asks for the next page through setOnBottomListener.
 */
package com.galrelin.ixdefen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.adapter.ProductLeftRightAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;
import com.galrelin.ixdefen.utils.DynamicBoxHelper;
import com.galrelin.ixdefen.utils.ListViewHeightMearuUtil;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;

import mehdi.sakout.dynamicbox.DynamicBox;

public class PriceProductFragment extends BaseFragment {

    private FooterListView listView;
    private ProductLeftRightAdapter adapter;

    private ProductRecommendBean bean;

    private DynamicBox box;

    private DynamicBoxHelper dynamicBoxHelper;

    private TextView notice;

    /**
     * Come from the two-argument constructor or, when absent, from the activity's intent extras.
     */
    public String companyId;
    public String productName;

    /**
     * Passed unchanged to every page request; they stay null unless something assigns them.
     */
    public String startDate;
    public String endDate;

    /**
     * Last page requested; initData raises it before each request, and handler lowers it again
     * when a page fails.
     */
    public int index = 0;
    /**
     * Sort order sent with each request; starts at 1 and is replaced by the broadcast's "order"
     * extra, which is 0 when missing.
     */
    public int orderby = 1;

    //接收广播
    private ReceiveBroadCast broadcast = null;

    private View priceView;

    public PriceProductFragment(String companyId, String productName) {
        this.companyId = companyId;
        this.productName = productName;
    }

    public PriceProductFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment that the system recreates has no arguments; its activity's intent holds them.
        if (companyId == null) {
            companyId = getActivity().getIntent().getStringExtra("companyId");
            productName = getActivity().getIntent().getStringExtra("productName");
        }
        // Order matters: init creates the helper and list used later, and initView must create box
        // and listView before initData shows the loading layout.
        View view = inflater.inflate(R.layout.fragment_all_product, null);
        init();
        initView(view);
        initData();
        setClick();
        return view;
    }

    private void init() {
        dynamicBoxHelper = new DynamicBoxHelper();

        bean = new ProductRecommendBean();
        // Created only when null, so rows already loaded survive a new view.
        if (list == null) {
            list = new ArrayList<ProductRecommendBean>();
        }
    }

    private void initView(View view) {
        notice = (TextView) view.findViewById(R.id.product_all_notice);
        listView = (FooterListView) view.findViewById(R.id.product_all_listView);

        adapter = new ProductLeftRightAdapter(getActivity());
        listView.setAdapter(adapter);

        // The overlay callback is empty, so tapping it starts no reload.
        box = dynamicBoxHelper.getDynamicBox(getActivity(), listView, new DynamicBoxCallBack() {
            @Override
            public void excCallBack() {

            }
        });

        priceView = getActivity().findViewById(R.id.company_price);
    }


    /**
     * Holds every page loaded so far; a page-1 reply replaces its rows and later pages append.
     */
    public ArrayList<ProductRecommendBean> list;

    /**
     * Offline, neither the loading layout nor index changes; online, index is raised before the
     * request, so the first call asks for page 1.
     */
    public void initData() {
        if (!isNetWork()) {
            XToast.showToast(getActivity(), "请连接您的网络");
        } else {
            box.showLoadingLayout();
            index++;
            bean.getCompanyAllProduct(getActivity(), index, companyId, orderby, productName, startDate, endDate, handler);
        }
    }

    private boolean isNetWork() {
        XLog.LogOut("getActivity", getActivity() + "");
        return Utils.isNetworkAvailable(getActivity());
    }

    private void setClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                gotoProductDetail(list.get(position).getmProductId());
            }
        });

        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Offline, the footer stays shown in its no-network state and the bottom load is
                // marked complete.
                if (!isNetWork()) {
                    XToast.showToast(getActivity(), "请连接您的网络");
                    listView.setShowFooterWhenNoMore(true);
                    listView.setHasNet(false);
                    listView.onBottomComplete();
                } else {
                    // Online, the footer is reset to expect more rows before the next page is
                    // requested.
                    listView.setHasNet(true);
                    listView.setHasMore(true);
                    initData();
                }
            }
        });

    }

    private void gotoProductDetail(String productId) {
        Intent mIntent = new Intent(getActivity(), BusinessProductDetailActivity.class);
        mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productId);
        startActivity(mIntent);
    }

    /**
     * Receives the replies of getCompanyAllProduct: cases 26 and 30 both append msg.obj, 26
     * keeping bottom loading on and 30 turning it off, while 29 shows the "nodata" view without
     * touching the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26:
                    XLog.LogOut("suc", "suc");
                    box.hideAll();
                    listView.setHasMore(true);
                    listView.setAutoLoadOnBottom(true);
                    // A reply for page 1, such as after a sort change, replaces the rows instead
                    // of adding to them.
                    if (index == 1) {
                        list.clear();
                    }
                    list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
                    display();
                    break;
                case 30:
                    XLog.LogOut("more", "more");
                    box.hideAll();
                    listView.setHasMore(false);
                    listView.setAutoLoadOnBottom(false);
                    if (index == 1) {
                        list.clear();
                    }
                    list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
                    display();
                    break;
                // Code 27 appends nothing; it lowers the page again and redraws the current list.
                case 27:
                    XLog.LogOut("exc", "exc");
                    index--;
                    box.hideAll();
                    display();
                    break;
                // 获取数据失败
                case 28:
                    XLog.LogOut("fail", "fail");
                    // The page failed, so the next load asks for it again.
                    index--;
                    box.hideAll();
                    box.showExceptionLayout();
                    display();
                    break;
                case 29:
                    //没有数据
                    box.hideAll();
                    box.showCustomView("nodata");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pushes list to the adapter, sizes listView to the total height of its rows, and ends the
     * footer's loading state.
     */
    private void display() {
        adapter.setData(list);
        ListViewHeightMearuUtil.setListViewHeightBasedOnChildren(listView);
        listView.setAutoLoadOnBottom(true);
        listView.onBottomComplete();
    }

    private void registerBroadcast() {
        // The null check stops a second registration if onActivityCreated runs again.
        if (broadcast == null) {
            broadcast = new ReceiveBroadCast();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("product_price_change");
            getActivity().registerReceiver(broadcast, mFilter);
        }
    }

    private void unregisterBroadcast() {
        if (broadcast != null) {
            getActivity().unregisterReceiver(broadcast);
            // Cleared so that a later registerBroadcast registers afresh.
            broadcast = null;
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("product_price_change")) {
                orderby = intent.getIntExtra("order", 0);
                // initData adds one to this value, so an "index" of 0, or none at all, reloads
                // from page 1.
                index = intent.getIntExtra("index", 0);
                XLog.LogOut("排序", orderby + "");
                // Old rows are dropped so results in the new order do not mix with the old ones.
                if (list.size() > 0) {
                    list.clear();
                }
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }
}
