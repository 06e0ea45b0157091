/*
 * Shows an expandable address list and returns the province name and code, city name and address
 * code that the list's callback reports, as a RESULT_OK result, then closes. The title's back
 * action (op 5) closes without setting any result.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.ExpandableListViewAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.ChooseLocationCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.MyExpandableListView;

/**
 * 地址选择
 * 
 */
public class CompanyAddressSelectActivity extends BaseActivity {
	private MyExpandableListView expandableListView;
	private ExpandableListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_address_select);
		initTitle();
		initView();
	}

	// 初始化标题
	private void initTitle() {
		TitleTopCallBack instance = new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					CompanyAddressSelectActivity.this.finish();
					break;
				}
			}
		};
		// Only optype 5 is handled; other title actions do nothing.
		TitlebarHelper.showSimpleTitle(CompanyAddressSelectActivity.this, 3, instance, new String[] { "经营地址" });
	}

	private void initView() {
		expandableListView = (MyExpandableListView) findViewById(R.id.expandableListView);
		// The adapter gets the list view itself plus the callback, which it calls once a location
		// is picked; the codes come back as strings.
		adapter = new ExpandableListViewAdapter(this, expandableListView,
				new ChooseLocationCallBack() {
					@Override
					public void getLocation(String provinceName,String provinceCode, String cityName, String addressCode) {
						Intent intent = new Intent();
						intent.putExtra("provinceName", provinceName);
						intent.putExtra("provinceCode", provinceCode);
						intent.putExtra("cityName", cityName);
						intent.putExtra("addressCode", addressCode);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		expandableListView.setAdapter(adapter);
	}
}
