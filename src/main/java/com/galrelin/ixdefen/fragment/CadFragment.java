/*
 * Shows the current user's saved cards from the local database in a list whose rows open a delete
 * item when swiped. initDatas queries the cards and display either shows a "noData" placeholder
 * through DynamicBox or fills the list, building the adapter, swipe menu and click listeners the
 * first time only. Tapping a row or its image opens a call confirmation dialog that places the
 * call. The title's left text toggles an edit mode that changes what the right text does: open the
 * contacts screen for a result, or clear the listed cards after confirmation. A result code of 100
 * from another screen reloads the list.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.CardAllContactActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.TimeUtil;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 名片Fragment
 */
public class CadFragment extends BaseFragment implements View.OnClickListener {
    // 显示声明带context参数的构造方法。
    FragmentActivity mActivity;
    /**
     * Kept as mActivity for the user id lookup and for the no-data button, which casts it to
     * InitMainActivity to switch tabs.
     */
    public CadFragment(InitMainActivity context) {
        mActivity = context;
    }

    public CadFragment() {
    }
    // 侧滑菜单列表
    @ViewInject(R.id.contact_list)
    SwipeMenuListView mSWListView;
    /**
     * Created once by the first display call; later calls only pass new data to it.
     */
    CommonAdapter<CardInfo> adapter;

    DialogFlower dialog;
    private TextView txright, txleft;
    View homeView = null;

    private HttpNetUtilsImpl httpClientImpl;
    private BitmapNetUtils options = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(getActivity());
        homeView = inflater.inflate(R.layout.fragment_card, null);
        homeView.setOnTouchListener(this);
        // Fills the @ViewInject fields, such as mSWListView, from homeView; this must happen
        // before initView gives mSWListView to DynamicBox.
        ViewNetUtils.inject(this, homeView);
        txleft = (TextView) homeView.findViewById(R.id.tv_left);
        txright = (TextView) homeView.findViewById(R.id.tv_right);
        txleft.setOnClickListener(this);
        txright.setOnClickListener(this);
        // Any exception from building the views or loading data is only printed, and the inflated
        // view is still returned.
        try {
            initView();
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeView;
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // The null check keeps one DynamicBox and its placeholder for the life of this fragment
        // instance.
        if (box == null) {
            box = new DynamicBox(getActivity(), mSWListView);
            View v = getActivity().getLayoutInflater().inflate(R.layout.popowindow_error, null);
            ((ImageView) v.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_lianxiren);
            ((TextView) v.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_contact_title));
            ((TextView) v.findViewById(R.id.iTxContent)).setText(R.string.common_contact_content);
            ((TextView) v.findViewById(R.id.iReLoad)).setText(R.string.common_contact_detail);
            v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.findViewById(R.id.iTxContent).setVisibility(View.VISIBLE);
            // Registered under the key "noData", which display uses to show it.
            box.addCustomView(v, "noData");
            ((TextView) v.findViewById(R.id.iReLoad)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InitMainActivity) mActivity).setTabSelection(0);
                }
            });
        }
        // 默认加载界面初始化
        if (dialog == null) {
            dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
        }
    }

    DynamicBox box;

    private List<CardInfo> infodata;

    /**
     * 初始化数据
     */
    public void initDatas() {
        try {
            if (infodata != null && infodata.size() > 0) {
                // Old rows are cleared first and findAll then replaces infodata with a new result
                // list. If a later query throws, infodata stays the cleared list, so display shows
                // the empty state.
                infodata.clear();
            }
            // 查询本人的名片
            String userid = SesSharedReferences.getUserId(mActivity);
            // Both conditions compare against string values.
            infodata = qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary","=","0").and("userid","=", userid));

        } catch (DbException e) {
            e.printStackTrace();
        }
        // infodata is null only if the first query failed; then nothing is shown.
        if (infodata != null) {
            display();
        }
    }
    /**
     * 显示增加名片数据
     */
    private void display() {
        // An empty list hides the list behind the "noData" view; otherwise hideAll removes any
        // placeholder so the list shows.
        if (infodata.size() == 0) {
            box.hideAll();
            box.showCustomView("noData");
        } else
            box.hideAll();
        if (adapter != null) {
            adapter.setData(infodata);
        } else {
            // 创建滑动模式
            SwipeMenuCreator creater = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(R.color.red);
                    deleteItem.setIcon(R.drawable.ic_card_deletor);
                    // Converts 80dp to pixels; at a display density of 2.0 the delete item is 160
                    // pixels wide.
                    deleteItem.setWidth(dp2px(80));
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            adapter = new CommonAdapter<CardInfo>(getActivity(), infodata, R.layout.item_card_list) {
                @Override
                public void convert(ViewHolder helper, CardInfo item, final
                int position) {
                    // The title falls back to the company name when the user name is empty.
                    if (!TextUtils.isEmpty(infodata.get(position).getUsername())) {
                        helper.setText(R.id.title, infodata.get(position).getUsername());
                    } else {
                        helper.setText(R.id.title, infodata.get(position).getCompanyname());
                    }
                    // getNowtime must hold a numeric timestamp string; Long.parseLong throws
                    // NumberFormatException on anything else.
                    helper.setText(R.id.ITxTime, TimeUtil.getDescriptionTimeFromTimestamp(Long.parseLong(infodata.get(position).getNowtime())));
                    helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The landline number is preferred over the mobile number; when both
                            // are empty the tap does nothing.
                            String phone = infodata.get(position).getPhone();
                            if (!TextUtils.isEmpty(phone)) {
                                call(phone);
                            } else {
                                String mobilephone = infodata.get(position).getMobilephone();
                                if (!TextUtils.isEmpty(mobilephone)) {
                                    call(mobilephone);
                                }
                            }
                        }
                    });

                }
            };
            mSWListView.setAdapter(adapter);
            mSWListView.setMenuCreator(creater);

            // listener menu item click event
            mSWListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 is the single delete item added by the menu creator. The row is
                    // removed from the list even when the database delete throws, and display then
                    // redraws, showing the placeholder if nothing is left.
                    switch (index) {
                        case 0:
                            // delete
                            try {
                                qrApp.getDbInstance().delete(infodata.get(position));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            infodata.remove(position);
                            display();
                            break;
                    }
                    return false;
                }
            });
            // item click
            mSWListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the same choice of number as the image button in each row.
                    String phone = infodata.get(position).getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        call(phone);
                    } else {
                        String mobilephone = infodata.get(position).getMobilephone();
                        if (!TextUtils.isEmpty(mobilephone)) {
                            call(mobilephone);
                        }
                    }
                }
            });
        }
    }

    private Dialog callDialog;
    private void call(final String phone) {
        // opType 1 only dismisses the dialog; opType 2 dismisses it and starts ACTION_CALL with a
        // tel: URI, which dials at once and on Android needs the CALL_PHONE permission.
        callDialog = DialogHelper.creatDialog(getActivity(), phone, "呼叫", "取消", new DialogCallBack() {
            @Override
            public void opType(int opType) {
                switch (opType) {
                    case 1:
                        callDialog.dismiss();
                        break;
                    case 2:
                        callDialog.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
                        startActivity(callIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        callDialog.show();
    }
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    private Dialog clearDialog;
    private void showEnsureDialog() {

        clearDialog = DialogHelper.creatDialog(getActivity(), "确定要清空名片列表吗？", "确定", "取消", new DialogCallBack() {
            @Override
            public void opType(int opType) {
                switch (opType) {
                    case 1:
                        clearDialog.dismiss();
                        break;
                    case 2:
                        try {
                            // Only the listed cards of the current user are removed. The reload
                            // uses the same filter as initDatas.
                            for (CardInfo card : infodata) {
                                // If one delete throws, the loop and the reload stop, but the
                                // dialog is still dismissed after the catch.
                                qrApp.getDbInstance().delete(card);
                            }
                            infodata = qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary","=","0").and("userid","=", SesSharedReferences.getUserId(mActivity)));
                            adapter.setData(infodata);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        clearDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        clearDialog.show();

    }

    private LinearLayout mMore;
    PopupWindow popShow;

    @ViewInject(R.id.title_top)
    private RelativeLayout mBanner;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 reloads the list; requestCode is not checked, although the contacts
        // screen is started with request code 1.
        if (resultCode == 100) {
            initDatas();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The left text acts as the edit-mode state, switching between "编辑" and "完成". It
                // also sets the right text, whose action is chosen below by comparing these exact
                // strings, so the two must stay in step.
                if (txleft.getText().toString().equals("编辑")) {
                    txleft.setText("完成");
                    txright.setText("清空列表");
                } else if (txleft.getText().toString().equals("完成")) {
                    txleft.setText("编辑");
                    txright.setText("联系人");
                }
                break;
            case R.id.tv_right:
                if (txright.getText().toString().equals("联系人")) {
                    Intent intent = new Intent(getActivity(), CardAllContactActivity.class);
                    startActivityForResult(intent, 1);
                } else if (txright.getText().toString().equals("清空列表")) {
                    showEnsureDialog();
                }
                break;
            default:
                break;
        }
    }
}
