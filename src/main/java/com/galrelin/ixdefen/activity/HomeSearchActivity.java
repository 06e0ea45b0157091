/*
 * Runs a keyword search screen that sends each search to one of three result screens, chosen by
 * `choose_type`: 1 opens products, 2 opens companies and 3 opens business search. `onCreate` sets
 * the type from intent extras, and the selector popup can change it later. A typed keyword
 * (through `iTxSave`), a hot-search button in the list header and a history row all branch on that
 * type. One history list, `mHistoryDataList`, serves every type. It is loaded from and written
 * back to `SesSharedReferences`, and the adapter shows it between a header of six hot-search
 * buttons and a footer clear button. `initData` must run before `initAdapter`, because the header
 * reads `HotSearch` and the adapter wraps the loaded list.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_public_search)
public class HomeSearchActivity extends BaseActivity {
    /**
     * Footer button that is not injected; `initAdapter` assigns it. `saveSearchValue`, `cleanData`
     * and `onActivityResult` change its visibility, so they need `initAdapter` to have run first.
     */
    private Button cleanBtn;
    @ViewInject(R.id.iTxSave)
    private TextView mCancel;
    @ViewInject(R.id.iTxProduct)
    private TextView mTxProduct;
    @ViewInject(R.id.iEtInput)
    private XClearEditText mEdit;
    @ViewInject(R.id.iListWProduct)
    private ListView mListView;
    @ViewInject(R.id.iLtBack)
    private RelativeLayout mRtBack;
    /**
     * `initData` points this at the same list object as `mHistoryDataList`, so the adapter and the
     * history share one list until `onActivityResult` assigns a new history list.
     */
    List<String> mDataList;
    List<String> mHistoryDataList;
    CommonAdapter<String> mCommonAdapter;
    PopupWindow mSelectorWindow;
    Button mTopButton;
    Button mBottomButton;
    private Dialog cleanDialog;
    /**
     * True while the edit box holds any text. It decides whether an `iTxSave` click runs a search
     * or closes the screen.
     */
    private Boolean isSearch = false;
    /**
     * 1 means products, 2 companies and 3 business search, with 1 as the default. Every search
     * path, `cleanData` and `onResume` switch on this value.
     */
    private int choose_type = 1;
    private Boolean isFromDisplayList = false;
    private Boolean isFromBUsinessList = false;
    private boolean isCompany = false;
    /**
     * Records whether this activity last showed the selector popup. `onSelector` reads it to
     * choose between dismissing and showing.
     */
    private boolean popShow = false;
    /**
     * Index of the six-button page of hot searches now shown in the header, starting at page 0.
     */
    int hotSearchPage = 0;
    private HomeSearchPop homeSearchPop;
    /**
     * Last keyword taken from the edit box. `saveSearchValue` replaces it with the text after all
     * spaces are removed, or with "" when that text is empty.
     */
    private String nowSearchValue = "";

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        try {
            // The extras are read inside try. If reading fails, the flags keep their false
            // defaults and `choose_type` stays 1.
            isFromDisplayList = getIntent().getBooleanExtra("product", false);
            isFromBUsinessList = getIntent().getBooleanExtra("business",
                    false);
            isCompany = getIntent().getBooleanExtra("company", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The `@ViewInject` fields are used straight after this, by `initAdapter` and the text
        // listener, so injection has to come first.
        ViewNetUtils.inject(this);
        // Loads `HotSearch` and the history, which `initAdapter` reads on the next line.
        initData();
        initAdapter();
        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text made only of spaces still counts as length > 0 here, so the button shows
                // the search label. `saveSearchValue` then rejects it with a toast.
                if (s.length() > 0) {
                    isSearch = true;
                    mCancel.setText("搜索");
                } else {
                    isSearch = false;
                    mCancel.setText("取消");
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
        // The three checks run in order and a later match overwrites `choose_type`. For example,
        // with both "product" and "company" true, the type ends as 2 and the company label and
        // hint are shown.
        if (isFromDisplayList) {
            mTxProduct.setText("产品");
            mEdit.setHint("搜索产品");
            choose_type = 1;
        }
        if (isFromBUsinessList) {
            mTxProduct.setText("求购单");
            mEdit.setHint("搜索求购单");
            choose_type = 3;
        }
        if (isCompany) {
            mTxProduct.setText("供应商");
            mEdit.setHint("搜索供应商");
            choose_type = 2;
        }
    }

    /**
     * Filled by `initData` from the `hotSearch` resource array and read six entries at a time, one
     * page per group.
     */
    private String[] HotSearch;

    /**
     * Used by the hot-search buttons. It writes the keyword into the edit box first, because
     * `saveSearchValue` reads `mEdit` and not this argument. That `setText` also fires the text
     * listener, which sets `isSearch`.
     */
    private void gotoSearchView(String keyword) {
        mEdit.setText(keyword);
        switch (choose_type) {
            case 1:
                // `saveSearchValue` may return early on blank text, but navigation below goes
                // ahead with `keyword` either way.
                saveSearchValue();
                // When this screen was opened from the product list, the keyword goes back to that
                // list by broadcast and this screen closes. No new product screen is opened.
                if (isFromDisplayList) {
                    Intent intentBroad = new Intent(
                            "send_to_product_list_refreash_action");
                    intentBroad.putExtra("searchValue", keyword);
                    intentBroad.putExtra("search", 1);
                    sendBroadcast(intentBroad);
                    finish();
                    break;
                }
                gotoProductDisplay(keyword);
                break;
            case 2:
                saveSearchValue();
                gotoCompanyDisplay(keyword);
                break;
            case 3:
                saveSearchValue();
                Intent intent = new Intent(HomeSearchActivity.this,
                        BusinessSearchActivity.class);
                intent.putExtra("value", keyword);
                // Request code 1 makes `onActivityResult` reload the history when this screen
                // returns `RESULT_OK`.
                startActivityForResult(intent, 1);
                break;

        }
    }

    @SuppressLint("InflateParams")
    private void initAdapter() {
        // These null checks cover `initData` getting null back from `getCommonHistoryNameList`.
        if (mHistoryDataList == null) {
            mHistoryDataList = new ArrayList<String>();
        }
        if (mDataList == null) {
            mDataList = new ArrayList<String>();
        }
        if (mCommonAdapter == null) {
            mCommonAdapter = new CommonAdapter<String>(
                    getApplicationContext(), mDataList,
                    R.layout.item_listview_search_product) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    // All three types bind the same history text at the adapter position, because
                    // one history list serves every type.
                    switch (choose_type) {
                        case 1:
                            helper.setText(R.id.iTxTitle,
                                    mHistoryDataList.get(position).toString());
                            break;
                        case 2:
                            helper.setText(R.id.iTxTitle,
                                    mHistoryDataList.get(position).toString());
                            break;
                        case 3:
                            helper.setText(R.id.iTxTitle,
                                    mHistoryDataList.get(position).toString());
                            break;
                    }
                }
            };
        }
        // Inflated with no parent because it is added as a list header. This is what the
        // `InflateParams` suppression covers.
        View topView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.item_listview_search_top, null);
        final Button one = (Button) topView.findViewById(R.id.iBtOne);
        final Button two = (Button) topView.findViewById(R.id.iBtTwo);
        final Button three = (Button) topView.findViewById(R.id.iBtThree);
        final Button four = (Button) topView.findViewById(R.id.iBtFour);
        final Button five = (Button) topView.findViewById(R.id.iBtFive);
        final Button six = (Button) topView.findViewById(R.id.iBtSix);
        // The header starts on page 0, which is indices 0 to 5 and matches the initial
        // `hotSearchPage`.
        one.setText(HotSearch[0]);
        two.setText(HotSearch[1]);
        three.setText(HotSearch[2]);
        four.setText(HotSearch[3]);
        five.setText(HotSearch[4]);
        six.setText(HotSearch[5]);
        topView.findViewById(R.id.iTxSearchAgain).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cycles `hotSearchPage` through 0..6, which is seven pages. The last page reads
                        // indices 36..41, so the array must hold at least 42 entries or the click
                        // throws.
                        if (hotSearchPage >= 6) {
                            hotSearchPage = 0;
                        } else {
                            hotSearchPage++;
                        }
                        // Page p shows indices 6p to 6p+5. For example, page 2 shows entries 12 to
                        // 17.
                        one.setText(HotSearch[hotSearchPage * 6]);
                        two.setText(HotSearch[hotSearchPage * 6 + 1]);
                        three.setText(HotSearch[hotSearchPage * 6 + 2]);
                        four.setText(HotSearch[hotSearchPage * 6 + 3]);
                        five.setText(HotSearch[hotSearchPage * 6 + 4]);
                        six.setText(HotSearch[hotSearchPage * 6 + 5]);
                    }
                });
        // Each button searches with its current label. After paging, a click uses the new text.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(one.getText().toString());
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(two.getText().toString());
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(three.getText().toString());
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(four.getText().toString());
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(five.getText().toString());
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSearchView(six.getText().toString());
            }
        });
        View bottomView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.item_listview_search_bottom, null);
        // The header becomes list row 0, so history entry i sits at row i+1 and the footer follows
        // the last entry.
        mListView.addHeaderView(topView);
        mListView.addFooterView(bottomView);
        mListView.setAdapter(mCommonAdapter);
        cleanBtn = ((Button) bottomView.findViewById(R.id.iclear));
        // Visibility is set here from the history size at build time. Later changes are made by
        // `saveSearchValue`, `cleanData` and `onActivityResult`.
        if (mHistoryDataList.size() > 0) {
            cleanBtn.setVisibility(View.VISIBLE);
        } else {
            cleanBtn.setVisibility(View.GONE);
        }
        // The dialog callback's opType 2 clears the history after dismissing; opType 1 only
        // dismisses. Nothing opens when the history is already empty.
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHistoryDataList.size() > 0) {
                    cleanDialog = DialogHelper.creatDialog(
                            HomeSearchActivity.this, "确认删除全部历史记录",
                            "确认", "取消", new DialogCallBack() {
                                @Override
                                public void opType(int opType) {
                                    switch (opType) {
                                        case 1:
                                            cleanDialog.dismiss();
                                            break;
                                        case 2:
                                            cleanDialog.dismiss();
                                            cleanData();
                                            break;
                                    }
                                }
                            });
                    cleanDialog.show();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Header and footer rows carry no history entry
                if (position < 1 || position > mHistoryDataList.size()) {
                    return;
                }
                // Unlike typed and hot-search keywords, a chosen history row skips
                // `saveSearchValue`, so the order of the history stays the same.
                switch (choose_type) {
                    case 1:
                        if (isFromDisplayList) {
                            Intent intentBroad = new Intent(
                                    "send_to_product_list_refreash_action");
                            intentBroad.putExtra("searchValue",
                                    mHistoryDataList.get(position - 1));
                            intentBroad.putExtra("search", 1);
                            sendBroadcast(intentBroad);
                            finish();
                            break;
                        }
                        gotoProductDisplay(mHistoryDataList.get(position - 1));
                        break;
                    case 2:
                        gotoCompanyDisplay(mHistoryDataList.get(position - 1));
                        break;
                    case 3:
                        Intent intent = new Intent(HomeSearchActivity.this,
                                BusinessSearchActivity.class);
                        intent.putExtra("value", mHistoryDataList.get(position - 1));
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });

    }

    /**
     * Reads the stored history and the hot-search array. `mDataList` is set to the same list
     * object, not a copy.
     */
    private void initData() {
        mHistoryDataList = SesSharedReferences
                .getCommonHistoryNameList(getApplicationContext());
        mDataList = mHistoryDataList;
        HotSearch = getResources().getStringArray(R.array.hotSearch);
    }

    /**
     * Toggles the type selector. It dismisses when `popShow` is set and shows the popup otherwise.
     */
    @OnClick(R.id.iTxProduct)
    private void onSelector(View view) {
        XLog.LogOut("click", "click");
        if (mSelectorWindow != null && popShow) {
            XLog.LogOut("dismiss", mSelectorWindow.isShowing() + "");
            mSelectorWindow.dismiss();
            popShow = false;
        } else {
            XLog.LogOut("mSelectorWindow", mSelectorWindow + "");
            showSelectorPopowindow();
        }
    }

    @SuppressLint("InflateParams")
    private void showSelectorPopowindow() {

        // The popup is built on the first call and kept. Later calls only show it again under
        // `mRtBack`.
        if (mSelectorWindow == null) {
            homeSearchPop = new HomeSearchPop();
            mSelectorWindow = homeSearchPop
                    .creatSearchPop(
                            this,
                            R.drawable.home_search_bg,
                            new String[]{"产品", "供应商", "求购单"},
                            new int[]{R.drawable.product_search,
                                    R.drawable.compay_search,
                                    R.drawable.order_search}, false,
                            new DialogCallBack() {

                                @Override
                                public void opType(int opType) {
                                    // Options 1 to 3 set the label, the hint and `choose_type`.
                                    // Cases 1 and 2 also pass the shared history to the adapter
                                    // again.
                                    switch (opType) {
                                        case 1:
                                            mTxProduct.setText("产品");
                                            mEdit.setHint("搜索产品");
                                            mCommonAdapter
                                                    .setData(mHistoryDataList);
                                            mSelectorWindow.dismiss();
                                            popShow = false;
                                            choose_type = 1;
                                            break;
                                        case 2:
                                            mTxProduct.setText("供应商");
                                            mEdit.setHint("搜索供应商");
                                            mCommonAdapter
                                                    .setData(mHistoryDataList);
                                            mSelectorWindow.dismiss();
                                            popShow = false;
                                            choose_type = 2;
                                            break;
                                        case 3:
                                            mTxProduct.setText("求购单");
                                            mEdit.setHint("搜索求购单");
                                            mSelectorWindow.dismiss();
                                            popShow = false;
                                            choose_type = 3;
                                            break;
                                    }
                                }
                            });
            mSelectorWindow.showAsDropDown(mRtBack);
            popShow = true;
        } else {
            mSelectorWindow.showAsDropDown(mRtBack);
            popShow = true;

        }

    }

    public void saveData() {
    }

    /**
     * `iTxSave` acts as the search button while the box has text and as the close button when it
     * is empty.
     */
    @OnClick(R.id.iTxSave)
    private void onCancel(View view) {
        if (isSearch) {
            // This holds the raw text, spaces included. `saveSearchValue` then overwrites it, so
            // the searches below use the space-stripped text: "a b" is searched as "ab".
            nowSearchValue = mEdit.getText().toString();
            switch (choose_type) {
                case 1:
                    saveSearchValue();
                    if (isFromDisplayList) {
                        Intent intentBroad = new Intent(
                                "send_to_product_list_refreash_action");
                        intentBroad.putExtra("searchValue",
                                nowSearchValue.toString());
                        intentBroad.putExtra("search", 1);
                        sendBroadcast(intentBroad);
                        finish();
                        break;
                    }
                    gotoProductDisplay(nowSearchValue);
                    break;
                case 2:
                    saveSearchValue();
                    gotoCompanyDisplay(nowSearchValue);
                    break;
                case 3:
                    saveSearchValue();
                    Intent intent = new Intent(HomeSearchActivity.this,
                            BusinessSearchActivity.class);
                    intent.putExtra("value", nowSearchValue.toString());
                    startActivityForResult(intent, 1);
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Only the space character is removed; other whitespace is kept. A new keyword goes to the
     * front and the list is saved. A keyword already listed leaves the list in place and skips
     * saving.
     */
    void saveSearchValue() {
        if (mEdit.getText().toString().replace(" ", "").length() == 0) {
            XToast.showToast(getApplicationContext(), "请输入有效的关键字");
            nowSearchValue = "";
            return;
        } else {
            nowSearchValue = mEdit.getText().toString().replace(" ", "");
        }
        // With 10 entries and a keyword not yet listed, the one at index 9 is dropped. A new keyword
        // then goes in at index 0, so the list stays at 10. Example: 10 entries plus "abc" gives
        // "abc" followed by the first nine old entries.
        if (mHistoryDataList.size() >= 10 && !mHistoryDataList.contains(nowSearchValue)) {
            mHistoryDataList.remove(9);
        }
        // Scans for an exact match. For example, history [x, y] with keyword "y" stays [x, y],
        // with no insert, no save and no change of order.
        Boolean is_Same = false;
        for (int i = 0; i < mHistoryDataList.size(); i++) {
            if (nowSearchValue.equals(mHistoryDataList.get(i))) {
                is_Same = true;
            }
        }
        if (!is_Same) {
            mHistoryDataList.add(0, nowSearchValue);
            SesSharedReferences.setComonhsitoryNameList(getApplicationContext(),
                    mHistoryDataList);
            mCommonAdapter.notifyDataSetChanged();
            // The list now has at least one entry, so the clear footer is shown.
            cleanBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three cases do the same thing because every type shares one history. The list is cleared
     * in place, so the adapter's aliased list empties too.
     */
    private void cleanData() {
        XLog.LogOut("choose_type", choose_type + "");
        switch (choose_type) {
            case 1:
                if (mHistoryDataList.size() != 0) {
                    mHistoryDataList.clear();
                    cleanBtn.setVisibility(View.GONE);
                    // An empty list is stored, so the cleared history stays cleared the next time
                    // it is loaded.
                    SesSharedReferences.setComonhsitoryNameList(
                            getApplicationContext(), mHistoryDataList);
                    mCommonAdapter.setData(mHistoryDataList);
                }
                break;
            case 2:
                if (mHistoryDataList.size() != 0) {
                    mHistoryDataList.clear();
                    cleanBtn.setVisibility(View.GONE);
                    SesSharedReferences.setComonhsitoryNameList(
                            getApplicationContext(), mHistoryDataList);
                    mCommonAdapter.setData(mHistoryDataList);
                }
                break;
            case 3:
                if (mHistoryDataList.size() != 0) {
                    mHistoryDataList.clear();
                    cleanBtn.setVisibility(View.GONE);
                    SesSharedReferences.setComonhsitoryNameList(
                            getApplicationContext(), mHistoryDataList);
                    mCommonAdapter.setData(mHistoryDataList);
                }
                break;
        }
    }

    /**
     * Opens the product list with the keyword and a search flag of 1, using request code 1 like
     * the other result screens.
     */
    private void gotoProductDisplay(String keyWord) {
        Intent intent = new Intent(HomeSearchActivity.this,
                BusinessProductDisplayListActivity.class);
        intent.putExtra("searchValue", keyWord);
        intent.putExtra("search", 1);
        intent.putExtra("is_from_home_search", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the company list with the keyword under "value", using request code 1 like the other
     * result screens.
     */
    private void gotoCompanyDisplay(String keyword) {
        Intent intent = new Intent(HomeSearchActivity.this,
                CompanyRealShoperListActivity.class);
        intent.putExtra("value", keyword);
        intent.putExtra("is_from_home_search", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // The opened screen may have changed the stored history. The list is reloaded and handed
        // to the adapter, and a null result is shown as an empty history.
        if (resultcode == RESULT_OK && requestcode == 1) {
            mHistoryDataList = SesSharedReferences
                    .getCommonHistoryNameList(getApplicationContext());
            if (mHistoryDataList == null) {
                mHistoryDataList = new ArrayList<String>();
            }
            mCommonAdapter.setData(mHistoryDataList);
            mCommonAdapter.notifyDataSetChanged();
            // The footer button follows the reloaded list's size, so it hides when the returning
            // screen left no history.
            cleanBtn.setVisibility(mHistoryDataList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (choose_type) {
            case 1:
                mTxProduct.setText("产品");
                mEdit.setHint("搜索产品");
                break;
            case 2:
                mTxProduct.setText("供应商");
                mEdit.setHint("搜索供应商");
                break;
            case 3:
                mTxProduct.setText("求购单");
                mEdit.setHint("搜索求购单");
                break;
        }

    }
}
