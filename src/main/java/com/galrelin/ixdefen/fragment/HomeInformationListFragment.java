/*
 * Shows one channel's paged list of information items, fetched from the network, with pull-down
 * refresh, load-more at the bottom, and opening of a detail screen on tap. The tab index in state
 * is mapped to a channel id by getChanneId, and loadingNetData builds a JSON page request from it.
 * HomeInformationListBean.getNewsListData sends that request and reports back through handler,
 * whose message codes append rows to mNetDataList and update the list footer, header and
 * DynamicBox overlays. firstLoading must be called after onCreateView, because it uses the box
 * that initView creates. nowPosition tracks the last page requested and is shared by every load
 * path.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.HomeInformationDetailActivity;
import com.galrelin.ixdefen.adapter.HomeInformationAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.HomeInformationDataBean;
import com.galrelin.ixdefen.entity.HomeInformationListBean;
import com.galrelin.ixdefen.entity.HomeInformationToGsonBean;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.DropDownListView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@SuppressLint("InflateParams")
public class HomeInformationListFragment extends BaseFragment {
    View rootView;
    public FragmentManager manager = null;
    /** 页面标志 **/
    private int state = 0;
    /** ListView **/
    private DropDownListView mListView;
    /** Adapter **/
    HomeInformationAdapter mAdapter;
    /** 联网数据 **/
    List<HomeInformationListBean> mNetDataList = new ArrayList<HomeInformationListBean>();
    /** 活动页面的Activity信息 **/
    private FragmentActivity mActivity;
    /** 下拉刷新的标志类 **/
    private Boolean RefreashNetDataFlag = false;
    private Boolean isFirstLoadingView = true;
    DynamicBox box;
    DialogFlower dialog;
    /**
     * Last page number requested: each online load adds one before sending, reset paths set it to
     * 0 so the next request asks for page 1, and an error message takes one back off.
     */
    private int nowPosition = 0;
    private int pageSize = XConstants.page_size;
    private boolean isFirstInitFlag = true;
    private boolean is_retry = false;
    public static int count = 0;
    /** 下载数据处理器 **/
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each case sets isFirstInitFlag to false, so only requests made before the first
            // reply are sent with the first-load flag.
            switch (msg.what) {
                case 26: // 刷新数据返回
                    isFirstInitFlag = false;
                    box.hideAll();
                    // On a refresh the old rows are dropped before the new page is appended, so a
                    // refreshed page replaces the list instead of being added below it.
                    if(RefreashNetDataFlag){
                        RefreashNetDataFlag = false;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yy-dd HH:mm:ss");
                        mListView.onDropDownComplete("上次更新：" + dateFormat.format(new Date()));
                        mNetDataList.clear();
                        mAdapter.setDataRefreash(mNetDataList);
                    }
                    mNetDataList.addAll((List<HomeInformationListBean>) msg.obj);
                    displayView();
                    mListView.onBottomComplete();
                    break;
                case 30: // 加载更多数据
                    isFirstInitFlag = false;
                    mNetDataList.addAll((List<HomeInformationListBean>) msg.obj);
                    displayView();
                    // After this message no more pages are loaded automatically, and no footer is
                    // shown.
                    mListView.setHasMore(false);
                    mListView.setShowFooterWhenNoMore(false);
                    mListView.onDropDownComplete();
                    mListView.onBottomComplete();
                    break;
                case 28: // 请求出错
                    isFirstInitFlag = false;
                    // Undoes the increment made by loadingNetData, so the next load asks for the
                    // same page again. For example, after page 2 fails nowPosition returns to 1
                    // and the next bottom load requests 2.
                    nowPosition = nowPosition - 1;
                    box.hideAll();
                    if (!Utils.isNetworkAvailable(mActivity)) {
                        box.showInternetOffLayout();
                        break;
                    }
                    else {
                        // If rows are already shown they stay visible, and the footer returns with
                        // auto-load turned off so that a later load must come from the footer. An
                        // empty list shows the exception overlay instead.
                        if (null != mNetDataList && 0 != mNetDataList.size()) {
                            box.hideAll();
                            mListView.setHasMore(true);
                            mListView.setAutoLoadOnBottom(false);
                            mListView.setShowFooterWhenNoMore(true);
                        }
                        else {
                            box.showExceptionLayout();
                        }
                    }
                    mListView.onDropDownComplete();
                    mListView.onBottomComplete();
                    break;
                case 27: // 无数据
                    isFirstInitFlag = false;
                    box.hideAll();
                    // Shows the no-data view that initView registered under the same "noDataX"
                    // tag.
                    box.showCustomView("noDataX");
                    break;
                case 29:
                    isFirstInitFlag = false;
                    break;
                default:
                    break;
            }
        }
    };
    HomeInformationDataBean mUpdataListData;
    HomeInformationListBean bean;

    /**
     * Keeps the activity and tab index directly and also stores the index in the arguments, so an
     * instance made by the no-argument constructor can recover it.
     */
    public HomeInformationListFragment(int state, FragmentActivity activity) {
        this.mActivity = activity;
        this.state = state;
        Bundle args = new Bundle();
        args.putInt("state", state);
        setArguments(args);
    }

    public HomeInformationListFragment() {
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A null activity means this instance was made without the two-argument constructor, so
        // the activity and tab index come from the framework and the arguments.
        if (mActivity == null) {
            mActivity = getActivity();
            state = getArguments().getInt("state");
        }
        // The inflated view is built only once and reused each time the view is created again.
        // onDestroyView detaches it from its old parent so it can be returned here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_information_list, null);
            initView();
        }
        bean = new HomeInformationListBean();
        return rootView;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat"})
    private void initView() {
        // get ListView
        if (mListView == null) {
            mListView = (DropDownListView) rootView.findViewById(R.id.iLWContent);
        }
        if (box == null) {
            // The DynamicBox overlays the list with loading, offline, exception and custom
            // layouts. The custom no-data view is built once and registered under a tag.
            box = new DynamicBox(mActivity, mListView);
            View view = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
            ImageView iIError = (ImageView) view.findViewById(R.id.iIError);
            iIError.setImageResource(R.drawable.tongyong_xiaolian);
            ((TextView) view.findViewById(R.id.iTxTitle))
                    .setText(getResources().getString(R.string.common_no_normal_data_title));
            ((TextView) view.findViewById(R.id.iTxContent))
                    .setText(R.string.common_no_normal_data_content);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            box.addCustomView(view, "noDataX");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry restarts paging, so the request asks for page 1 and the shown rows
                    // are dropped.
                    nowPosition = 0;
                    is_retry = true;
                    mNetDataList.clear();
                    if (mAdapter != null) {
                        mAdapter.setDataRefreash(mNetDataList);
                    }
                    loadingNetData(getChanneId(state));
                }
            });
        }
        if (dialog == null) {
            // The dialog is created here only once and is not used anywhere else in this class.
            dialog = new DialogFlower(mActivity, R.style.DialogTheme);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yy-dd HH:mm:ss");
        mListView.setHeaderSecondText("当前时间：" + dateFormat.format(new Date()));
    }

    private void firstinit() {
        // 连接网络获取数据
        if (iSNowNetWork()) {
            // The sign key is requested first, and only when it is missing. Both calls report
            // through the same handler.
            if (XConstants.singkey == null) {
                getAppSingKey();
            }
            loadingNetData(getChanneId(state));
        }
        else {
            // Offline at first load: no request is sent and only the offline overlay is shown.
            box.showInternetOffLayout();
        }
        if (mUpdataListData == null) {
            mUpdataListData = new HomeInformationDataBean();
        }
    }

    private Boolean iSNowNetWork() {
        return Utils.isNetworkAvailable(mActivity);
    }

    /**
     * The first load runs only once per instance. Later calls do nothing, even if that first
     * attempt found no network.
     */
    public void firstLoading() {
        if (isFirstLoadingView) {
            firstinit();
            isFirstLoadingView = false;
        }
    }

    private int getChanneId(int state) {
        // Tabs 0 and 1 both map to 101, and tabs 2 to 8 map to 100 plus the tab. Any other value
        // is sent unchanged: tab 9 gives 9.
        int id = state;
        switch (state) {
            case 0:
                id = 101;
                break;
            case 1:
                id = 101;
                break;
            case 2:
                id = 102;
                break;
            case 3:
                id = 103;
                break;
            case 4:
                id = 104;
                break;
            case 5:
                id = 105;
                break;
            case 6:
                id = 106;
                break;
            case 7:
                id = 107;
                break;
            case 8:
                id = 108;
                break;
        }
        return id;
    }

    public void loadingNetData(int channelId) {
        // The loading overlay is shown on every load, including pull-down and bottom loads.
        box.showLoadingLayout();
        if (!Utils.isNetworkAvailable(getActivity())) {
            XToast.showToast(getActivity(), "请连接您的网络");
            // When offline, the page counter is not advanced and the request is still built and
            // sent. An offline retry also resets the counter to 0 and ends retry mode.
            if (is_retry) {
                nowPosition = 0;
                is_retry = false;
            }
        }
        else {
            nowPosition++;
        }
        RequestParams params = new RequestParams();
        try {
            HomeInformationToGsonBean body = new HomeInformationToGsonBean();
            // The body asks for one channel only. Page number and page size go into the JSON as
            // strings, for example "1" and the configured page size.
            int[] channelIds = { channelId };
            body.setChannelIds(channelIds);
            body.setCurrentPage(nowPosition + "");
            body.setPageCount(pageSize + "");
            String gson = GsonUtils.toJson(body);
            HttpEntity entity = new StringEntity(gson);
            params.setBodyEntity(entity);
        }
        catch (UnsupportedEncodingException e) {
            // If the entity cannot be built, the params are sent without a body.
            e.printStackTrace();
        }
        getNetData(params);
    }

    public void getNetData(RequestParams params) {
        // The refresh and first-load flags are read at the moment of sending, so they must be set
        // before loadingNetData is called.
        bean.getNewsListData(getActivity(), RefreashNetDataFlag, isFirstInitFlag, params, handler);
    }

    private void displayView() {
        // The adapter and all list listeners are set up on the first result only. Later results
        // just hand the shared row list to the existing adapter.
        if (mAdapter == null) {
            mAdapter = new HomeInformationAdapter(mActivity, mNetDataList);
            mListView.setAdapter(mAdapter);
            // 滑动到底部时自动加载
            mListView.setAutoLoadOnBottom(true);
            mListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onDropDown() {
                    if (!iSNowNetWork()) {
                        XToast.showToast(getActivity(), "请连接您的网络");
                    }
                    else {
                        // A refresh restarts at page 1 and turns load-more and the footer back on,
                        // because an earlier load-more result may have switched them off.
                        nowPosition = 0;
                        mListView.setHasMore(true);
                        mListView.setAutoLoadOnBottom(true);
                        mListView.setShowFooterWhenNoMore(true);
                        RefreashNetDataFlag = true;
                        loadingNetData(getChanneId(state));
                    }
                }
            });

            mListView.setOnBottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iSNowNetWork() == false) {
                        XToast.showToast(getActivity(), "请连接您的网络");
                        mListView.setShowFooterWhenNoMore(true);
                        mListView.setHasNet(false);
                        mListView.onBottomComplete();
                        return;
                    }
                    mListView.setHasNet(true);
                    // Loading stops once the row count reaches the static total in count. For
                    // example, with a count of 20 and 20 rows shown, the footer shows no-more and
                    // no request is sent.
                    if (mNetDataList.size() >= count) {
                        mListView.setHasMore(false);
                        mListView.setShowFooterWhenNoMore(true);
                        mListView.onBottomComplete();
                        return;
                    }
                    else {
                        mListView.setHasMore(true);
                        mListView.setShowFooterWhenNoMore(false);
                    }
                    loadingNetData(getChanneId(state));
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        XToast.showToast(getActivity(), "请连接您的网络");
                        return;
                    }
                    // The click position is shifted down by one, so position 1 opens the first row
                    // of mNetDataList.
                    goToDetailView(mNetDataList.get(position - 1));
                }
            });
        }
        else {
            mAdapter.setDataRefreash(mNetDataList);
        }
    }

    protected void goToDetailView(HomeInformationListBean item) {
        Intent intent = new Intent(getActivity(),HomeInformationDetailActivity.class);
        // The whole clicked row is passed to the detail screen as the "mChatData" extra.
        intent.putExtra("mChatData", item);
        getActivity().startActivity(intent);
    }

    /***
     * 页面被替换的时候回被调用
     * 
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 获取APP签名的值
     */
    private void getAppSingKey() {
        // The result arrives through handler, the same one that handles list messages.
        GetAppSignKey.getSignKey(getActivity(), handler);
    }
}
