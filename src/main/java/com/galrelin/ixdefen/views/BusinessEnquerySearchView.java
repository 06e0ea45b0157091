/*
 * Search input with a recent-search history; the chosen term opens BusinessSearchActivity.
 * initViews loads the history from SesSharedReferences and attaches a text watcher, and dispaly
 * shows the history in a list that has a header and a footer row. onSelector runs when the search
 * button is pressed and adds new terms, while the footer's clear button empties the history; both
 * write the list back to preferences. The watcher switches the button between search and cancel
 * modes, and isSearch carries that mode into onSelector.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.BusinessSearchActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.util.ArrayList;
import java.util.List;

public class BusinessEnquerySearchView extends LinearLayout {
    FragmentActivity mActivity;
    Context mContext;
    LayoutInflater inflater;
    View rootView;
    @ViewInject(R.id.iEtInput)
    private XClearEditText mInput;
    @ViewInject(R.id.iTxSearch)
    private TextView mSearch;

    private ListView mListView;
    private View headerView;
    private View footerView;
    private DialogFlower dialog;

    /**
     * List the adapter shows. When stored history exists it becomes the same object as
     * mListBusinessEnqueryData, otherwise the two stay separate lists.
     */
    private List<String> mListData;
    private List<String> mListBusinessEnqueryData;

    /**
     * True while the input holds at least one character; onSelector then searches instead of
     * finishing the activity.
     */
    private Boolean isSearch = false; // 判断是否显示再输入界面还是为搜索后的待搜索状态
    /**
     * Set by onSelector or by a list tap, and read by toBusinessSearchActivity as the "value"
     * extra.
     */
    private String nowSearchValue = null; // 当前搜索内容
    private CommonAdapter<String> adapter;

    @SuppressLint("InflateParams")
    public BusinessEnquerySearchView(Context context, FragmentActivity activity) {
        super(context);
        mActivity = activity;
        mContext = context;
        setBackgroundColor(getResources().getColor(R.color.default_gray));
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_business_enquery_search, null);
        addView(rootView);
        // Must come before initViews, which uses the injected mInput and mSearch fields.
        ViewNetUtils.inject(this, rootView);

        initViews();
        dispaly();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (dialog == null) {
            dialog = new DialogFlower(mContext, R.style.DialogTheme);
        }
        if (mListData == null) {
            mListData = new ArrayList<String>();
        }

        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_company_search_header, null);
        }
        if (footerView == null) {
            footerView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_company_search_footer, null);
            // Clears both lists, refreshes the adapter and saves the now-empty history; when both
            // fields point to the same list, the second clear finds nothing to remove.
            footerView.findViewById(R.id.iclear).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListBusinessEnqueryData.clear();
                            mListData.clear();
                            adapter.setData(mListData);
                            SesSharedReferences.setBusinessEnquerySearchList(
                                    mActivity, mListBusinessEnqueryData);
                        }
                    });
        }
        if (mListView == null) {
            // Looked up directly in rootView, because it has no @ViewInject annotation.
            mListView = (ListView) rootView.findViewById(R.id.i_listview);
        }
        // Stored history replaces mListData only when it is non-null; otherwise a new empty
        // history list is used.
        mListBusinessEnqueryData = SesSharedReferences
                .getBusinessEnquerySearchList(mContext);
        if (mListBusinessEnqueryData != null) {
            mListData = mListBusinessEnqueryData;
        } else {
            mListBusinessEnqueryData = new ArrayList<String>();
        }

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any character counts here, so typing "a" sets the label to search and clearing
                // the field sets it back to cancel; whitespace-only input is rejected later in
                // onSelector.
                if (s.length() > 0) {
                    isSearch = true;
                    mSearch.setText("搜索");
                } else {
                    isSearch = false;
                    mSearch.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The first call creates the adapter, adds the header and footer before setAdapter (on older
     * Android releases, addHeaderView must precede setAdapter) and sets the click handler. Any
     * later call only passes mListData to the adapter.
     */
    private void dispaly() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(mActivity, mListData,
                    R.layout.item_listview_search_product) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    TextView title = (TextView) helper.getView(R.id.iTxTitle);
                    title.setText(mListData.get(position));
                }
            };
            mListView.addHeaderView(headerView);
            mListView.addFooterView(footerView);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position 0 is the header and history item i sits at position i + 1; with 3
                    // entries, positions 1 to 3 map to indexes 0 to 2, and the footer at position
                    // 4 is skipped by the size check.
                    if (position != 0 && position <= mListData.size()) {
                        nowSearchValue = mListData.get(position - 1);
                        toBusinessSearchActivity();
                    }
                }
            });
        } else {
            adapter.setData(mListData);
        }
    }

    @OnClick(R.id.iTxSearch)
    private void onSelector(View v) {
        if (isSearch) {
            // Only the space character is removed: "  " is treated as empty and shows a toast,
            // while "a b" is searched as "ab".
            if (mInput.getText().toString().replace(" ", "").length() == 0) {
                XToast.showToast(mActivity, "请输入有效的关键字");
                nowSearchValue = "";
            } else {
                nowSearchValue = mInput.getText().toString().replace(" ", "");

                // At 10 or more entries, index 9 is dropped before the duplicate check runs. A
                // list of 10 shrinks to 9, and a new term then brings it back to 10.
                if (mListBusinessEnqueryData.size() >= 10) {
                    mListBusinessEnqueryData.remove(9);
                }
                // A repeated term leaves the order unchanged and nothing is saved, so in that case
                // the trim above exists only in memory.
                Boolean isSame = false;
                for (int i = 0; i < mListBusinessEnqueryData.size(); i++) {
                    if (nowSearchValue.equals(mListBusinessEnqueryData.get(i))) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    // New terms go to the front, so the history stays newest first.
                    mListBusinessEnqueryData.add(0, nowSearchValue);
                    SesSharedReferences.setBusinessEnquerySearchList(mActivity,
                            mListBusinessEnqueryData);
                }
                // Runs for both new and repeated terms.
                toBusinessSearchActivity();
            }
        } else {
            // In cancel mode the button closes the host activity.
            mActivity.finish();
        }
    }

    /**
     * Opens BusinessSearchActivity with nowSearchValue, which may be null if it was never set, as
     * the "value" extra.
     */
    public void toBusinessSearchActivity() {
        Intent intent = new Intent(mActivity, BusinessSearchActivity.class);
        intent.putExtra("value", nowSearchValue);
        mActivity.startActivity(intent);
    }
}
