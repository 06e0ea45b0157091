/*
 * Shows one contact's profile for the given Id: name, sex icon, head image, mobile, telephone,
 * email and WeChat, all loaded over the network. The constructor sets up image display options,
 * inflates and injects the layout, creates a loading dialog and calls getNetData. getNetData shows
 * the dialog and asks Enquery.getEnqueryInfo to post the result to mHandler. On GET_DATA_SUC the
 * handler dismisses the dialog and fills the views from the JSONObject; on GET_DATA_FAIL it
 * dismisses the dialog and shows the message text as a toast.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.Enquery;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleDetailView extends LinearLayout {
    private FragmentActivity mActivity;

    @ViewInject(R.id.iNameValue)
    private TextView mName;

    @ViewInject(R.id.img)
    private ImageView mHead;

    @ViewInject(R.id.iTxPhone)
    private TextView mPhone;

    @ViewInject(R.id.iImSave)
    private ImageView mSex;

    @ViewInject(R.id.iTxWeixinValue)
    private TextView mWeixin;

    @ViewInject(R.id.iTxEmail)
    private TextView mEmail;

    @ViewInject(R.id.iTxCallValue)
    private TextView mCall;

    /**
     * Values of msg.what that mHandler expects. A success message carries a JSONObject in obj, and
     * a failure message carries a String.
     */
    public static final int GET_DATA_SUC = 1;

    public static final int GET_DATA_FAIL = 2;

    private int Id;

    private LayoutInflater inflater;

    private View rootView;

    private HttpNetUtilsImpl httpClientImpl;
    private BitmapNetUtils options;

    @SuppressLint({"InflateParams", "HandlerLeak"})
    public FriendCircleDetailView(Context context, FragmentActivity activity, int Id) {
        super(context);
        XLog.LogOut("****************", "************");
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(context);
        mActivity = activity;
        this.Id = Id;
        setBackgroundColor(getResources().getColor(R.color.home_back_gray));
        setOrientation(LinearLayout.VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_friend_circle_detail_fragment, null);
        addView(rootView);
        ViewNetUtils.inject(this, rootView);
        // The dialog must exist before getNetData shows it. mHandler is a field initializer, so it
        // is already set when this constructor body runs.
        dialog = new DialogFlower(mActivity, R.style.DialogTheme);
        getNetData();

    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that created the
     * view. handleMessage therefore runs on that thread, where the views can be updated.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUC:
                    dialog.dismiss();
                    try {
                        // A JSONException, for example from a missing key, is printed. Fields that
                        // come after the failing key in initData are left unfilled.
                        initData((JSONObject) msg.obj);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                // Falls through into default, which only breaks.
                case GET_DATA_FAIL:
                    dialog.dismiss();
                    XToast.showToast(mActivity, (String) msg.obj);
                default:
                    break;
            }
        }
    };

    DialogFlower dialog;

    private void getNetData() {
        dialog.show();
        new Enquery().getEnqueryInfo(mActivity, Id, mHandler);

    }

    /**
     * Fills the views in a fixed order from the response. getString throws JSONException when a
     * key is absent, and that exception stops the remaining fields from being set.
     */
    private void initData(JSONObject jsonObject) throws JSONException {
        if (jsonObject.getString("name") != null) {
            mName.setText(jsonObject.getString("name"));
        }
        // A sex value of "1" selects wode_shangyou_nan; any other value, including "0" or an empty
        // string, selects wode_shangyou_nv.
        if (jsonObject.getString("sex").equals("1")) {
            mSex.setImageResource(R.drawable.wode_shangyou_nan);
        } else {
            mSex.setImageResource(R.drawable.wode_shangyou_nv);
        }

        // Passes the logo string to the BitmapNetUtils display call, which loads the image into
        // mHead using the options created in the constructor.
        options.display(mHead, jsonObject.getString("logo"));

        if (jsonObject.getString("mobilePhone") != null) {
            mPhone.setText(jsonObject.getString("mobilePhone"));
        }
        if (jsonObject.getString("telephone") != null) {
            mCall.setText(jsonObject.getString("telephone"));
        }
        if (jsonObject.getString("email") != null) {
            mEmail.setText(jsonObject.getString("email"));
        }
        if (jsonObject.getString("wechat") != null) {
            mWeixin.setText(jsonObject.getString("wechat"));
        }
    }

    /**
     * Bound by ViewNetUtils.inject; closes the hosting activity.
     */
    @OnClick({R.id.iTxBack})
    private void onBack(View view) {
        mActivity.finish();
    }

}
