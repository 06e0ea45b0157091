/*
 * Shows a filter panel over ProductDisplayListActivity and writes the price range and address into
 * that activity's public fields. The address is picked in CommonSetNowLocationActivity, and
 * onResume copies the activity's address back into the label. Prices arrive through the XSeekBar
 * callback, where "0" at the left and "无限制" at the right become empty strings. One back button
 * applies the prices and leaves, the other clears every filter and leaves, and reset clears
 * everything while staying on the panel.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.ProductDisplayListActivity;
import com.galrelin.ixdefen.activity.CommonSetNowLocationActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.widget.XSeekBar;

public class ProductShiftFragment extends BaseFragment implements XSeekBar.callBack {

    @ViewInject(R.id.iLiack)
    private RelativeLayout mRtBack;
    @ViewInject(R.id.iTxAddressValue)
    private TextView mAddressValue;
    @ViewInject(R.id.RtAddressSelector)
    private RelativeLayout mLocationSelector;
    @ViewInject(R.id.iSeekBar)
    private XSeekBar mBar;
    @ViewInject(R.id.iMainContainer)
    private LinearLayout mContainer;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the host is another activity, mActivity keeps the value passed to the constructor.
        if (getActivity() instanceof ProductDisplayListActivity) {
            mActivity = (ProductDisplayListActivity) getActivity();
        }
        view = inflater.inflate(R.layout.activity_product_shift, null);
        // Binds the annotated fields and click methods; mBar is null until this call.
        ViewNetUtils.inject(this, view);
        initTouchEvent();
        mBar.setPriceCallBack(this);
        return view;
    }

    private void initTouchEvent() {
        // 拦截触摸事件，避免穿透到下层界面
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps on empty parts of the panel never
                // reach the list underneath.
                return true;
            }

        });
    }

    @OnClick(R.id.RtAddressSelector)
    private void goToLocationView(View view) {
        Intent intent = new Intent(getActivity(), CommonSetNowLocationActivity.class);
        // Started from the activity, so the result with request code 1911 goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 1911);
    }
    @OnClick(R.id.iLiack)
    private void onBackApplyPrices(View view) {
        // Copies whatever the slider last reported; if it never reported, both fields are still
        // null.
        mActivity.leftPrice = leftPrice;
        mActivity.rightPrice = rightPrice;
        getActivity().onBackPressed();
    }
    @OnClick(R.id.iTxRset)
    private void OnRset(View view) {
        // Empty strings mean no filter, which is also what the price callback produces for an open
        // end.
        mActivity.address = "";
        mActivity.addressCode = "";
        mActivity.leftPrice = "";
        mActivity.rightPrice = "";
        mAddressValue.setText("不限");
        mBar.initRect();
    }
    @OnClick(R.id.iImBack)
    private void onBack(View v){
        mActivity.address = "";
        mActivity.addressCode = "";
        mActivity.leftPrice = "";
        mActivity.rightPrice = "";
        mAddressValue.setText("不限");
        mBar.initRect();
        getActivity().onBackPressed();
    }
    private View view;
    private String leftPrice;
    private String rightPrice;
    ProductDisplayListActivity mActivity;

    public ProductShiftFragment() {
    }

    public ProductShiftFragment(ProductDisplayListActivity productDisplayListActivity) {
        mActivity = productDisplayListActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings in an address set on the activity while the location screen was open.
        if (mActivity.address == "") {
            mAddressValue.setText("不限");
        } else {
            mAddressValue.setText(mActivity.address);
        }
    }

    @Override
    public void callBack(String leftValue, String rightValue) {
        leftPrice = leftValue;
        rightPrice = rightValue;
        // A left end of "0" and a right end of "无限制" both mean no bound, so they are stored as
        // empty strings like a reset value.
        if ("0".equals(leftPrice)) {
            leftPrice = "";
        }
        if (rightPrice.equals("无限制")) {
            rightPrice = "";
        }
    }

}
