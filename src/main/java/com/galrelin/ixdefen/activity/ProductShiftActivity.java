/*
 * Collects a product filter (address and price range) and returns it to the screen that started
 * this one. Starting values come from the launching intent. The seek bar reports price changes
 * through callBack, the location picker reports the address through onActivityResult, and reset
 * clears all four values. sure normalises the values, returns them in a RESULT_OK intent and
 * finishes. An empty string means no limit throughout, except that an empty minimum price is sent
 * back as "0".
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XSeekBar;

public class ProductShiftActivity extends BaseActivity implements XSeekBar.callBack {
	/**
	 * Request code that onActivityResult checks to recognise the location picker's reply.
	 */
	private static final int LOCATION_REQUEST_CODE = 1911;
	private XSeekBar mBar;
	private Button resetBtn;
	private RelativeLayout mLocationSelector;
	private TextView mAddressValue;
	private Button sureBtn;
	private LinearLayout mContainer;
	private String address, leftPrice, rightPrice, addressCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_shift);
		getPredata();
		initView();
		initTitle();
		setOnclickListener();
	}

	void initTitle() {
		// The title callback finishes for any operation code without calling setResult, so choices
		// made here are not returned.
		TitlebarHelper.defaultTitleBarInit(ProductShiftActivity.this, "筛选",
				true, new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						finish();
					}
				});
	}

	private void getPredata() {
		address = getIntent().getStringExtra("address");
		addressCode = getIntent().getStringExtra("addresCode");
		leftPrice = getIntent().getStringExtra("leftprice");
		rightPrice = getIntent().getStringExtra("rightprice");
	}

	private void initView() {

		mContainer = (LinearLayout) findViewById(R.id.iMainContainer);
		mBar = (XSeekBar) findViewById(R.id.iSeekBar);
		mLocationSelector = (RelativeLayout) findViewById(R.id.RtAddressSelector);
		mAddressValue = (TextView) findViewById(R.id.iTxAddressValue);

		resetBtn = (Button) findViewById(R.id.iBtReset);
		sureBtn = (Button) findViewById(R.id.iRtSure);

		// A missing or empty address shows the no-limit label instead.
		if (TextUtils.isEmpty(address)) {
			mAddressValue.setText("不限");
		} else {
			mAddressValue.setText(address);
		}

		mBar.setPriceCallBack(this);
	}

	private void setOnclickListener() {
		mLocationSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoLocationActiviity();
			}
		});

		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sure();
			}
		});
	}

	@Override
	public void callBack(String leftValue, String rightValue) {
		leftPrice = leftValue;
		rightPrice = rightValue;
		// Worked case: a bar value of "0" on the left and "无限制" on the right both become "",
		// meaning no bound. sure later turns the empty minimum back into "0".
		if ("0".equals(leftPrice)) {
			leftPrice = "";
		}
		if (rightPrice.equals("无限制")) {
			rightPrice = "";
		}
	}

	private void gotoLocationActiviity() {
		Intent intent = new Intent(ProductShiftActivity.this,
				CommonSetNowLocationActivity.class);
		startActivityForResult(intent, LOCATION_REQUEST_CODE);
	}

	private void reset() {
		XToast.showToast(ProductShiftActivity.this, "筛选条件已清空");
		address = "";
		addressCode = "";
		leftPrice = "";
		rightPrice = "";

		mAddressValue.setText("不限");
		// Only the fields, the address label and the bar are reset here. Nothing reaches the
		// caller until sure is pressed.
		mBar.initRect();
	}

	private void sure() {
		XLog.LogOut("addressCode", addressCode);
		Intent intent = new Intent();
		// A null or empty value becomes "", except the minimum price, which becomes "0". The
		// caller therefore receives four non-null strings.
		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		if (TextUtils.isEmpty(addressCode)) {
			addressCode = "";
		}
		if (TextUtils.isEmpty(leftPrice)) {
			leftPrice = "0";
		}
		if (TextUtils.isEmpty(rightPrice)) {
			rightPrice = "";
		}
		intent.putExtra("address", address);
		intent.putExtra("addressCode", addressCode);
		intent.putExtra("leftprice", leftPrice);
		intent.putExtra("rightprice", rightPrice);
		// The filter is handed back only through this RESULT_OK intent; leaving the screen any
		// other way returns no data.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies to other requests, or a picker that did not return RESULT_OK, leave the current
		// address unchanged.
		if (resultCode == RESULT_OK && requestCode == LOCATION_REQUEST_CODE) {
			// The picker sends the code as an int, and a missing extra defaults to 0. That 0
			// becomes "0" here and is then cleared to "", meaning no limit.
			addressCode = data.getIntExtra("addressCode", 0) + "";
			XLog.LogOut("addressCode:", addressCode);
			if ("0".equals(addressCode)) {
				addressCode = "";
			}
			address = data.getStringExtra("address");

			// An empty address clears the field and shows the same no-limit label that reset uses.
			if (TextUtils.isEmpty(address)) {
				address = "";
				mAddressValue.setText("不限");
			} else {
				mAddressValue.setText(address);
			}
		}
	}

}
