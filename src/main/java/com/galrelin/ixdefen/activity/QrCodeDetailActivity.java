/*
 * Shows a contact card read from a QR code: the "qrCode" intent extra is parsed as a JSON object
 * whose keys, such as FN, ORG or TEL;CELL, fill the text views. Each field found is also stored as
 * a key/value row through saveDb, which skips pairs that are already stored. The save button only
 * writes all stored rows to the log.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.qrCodeSavebean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_qrcode_detail)
public class QrCodeDetailActivity extends BaseActivity{

	
	@ViewInject(R.id.editTitle_name)
	private TextView mAddress;
	
	@ViewInject(R.id.editTitle)
	private TextView mCompanyName;
	
	@ViewInject(R.id.iTxDuty)
	private TextView mDuty;
	
	@ViewInject(R.id.editTitle_kinds)
	private TextView mEmail;
	
	@ViewInject(R.id.editTitle_number)
	private TextView mMobile;
	@ViewInject(R.id.iTxName)
	private TextView mName;
	
	String mData;
	
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		// mData must be set before initData parses it; anything initData lets through is caught in
		// onCreate.
		getPreData();
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getPreData() {
		mData = getIntent().getStringExtra("qrCode");
		
	}
	private void initData() {
		try {
			JSONObject data = new JSONObject(mData);
			try {
				// Each key has its own try, so a missing key, for which getString throws, skips
				// only that field and the rest still load and save.
				if (null != data.getString("FN")) {
					mName.setText(data.get("FN")+"");
					saveDb("FN", data.get("FN")+"");
				}
			} catch (Exception e) {
			}
			try {
				if (null != data.getString("TITLE")) {
					mDuty.setText(data.get("TITLE")+"");
					saveDb("TITLE", data.get("TITLE")+"");
				}
			} catch (Exception e) {
			}
			try {
				if (null != data.getString("ORG")) {
					mCompanyName.setText(data.get("ORG")+"");
					saveDb("ORG", data.get("ORG")+"");
				}
			} catch (Exception e) {
			}
			try {
				if (null != data.getString("TEL;WORK")) {
					mMobile.setText(data.get("TEL;WORK")+"");
					saveDb("TEL;WORK", data.get("TEL;WORK")+"");
				}
			} catch (Exception e) {
			}
			
			try {
				// TEL;CELL is written to the same view after TEL;WORK, so the cell number is shown
				// when both exist, while both are saved.
				if (null != data.getString("TEL;CELL")) {
					mMobile.setText(data.get("TEL;CELL")+"");
					saveDb("TEL;CELL", data.get("TEL;CELL")+"");
				}
			} catch (Exception e) {
			}
			
			try {
				if (null != data.getString("EMAIL;WORK")) {
					mEmail.setText(data.get("EMAIL;WORK")+"");
					saveDb("EMAIL;WORK", data.get("EMAIL;WORK")+"");
				}
			} catch (Exception e) {
			}
			
			try {
				if (null != data.getString("ADR;WORK")) {
					mAddress.setText(data.get("ADR;WORK")+"");
					saveDb("ADR;WORK", data.get("ADR;WORK")+"");
				}
			} catch (Exception e) {
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存到数据库
	 * @param key
	 * @param value
	 */
	public void saveDb(String key , String value)
	{
		try {
			// Rows are matched by key and value; if such a row exists, it is not stored again and a
			// toast is shown.
			if (null != qrApp.getDbInstance().findFirst(Selector.from(qrCodeSavebean.class).where("key", "=", key).and("value", "=", value))) {
				// The check runs once per field, so rescanning a card whose seven fields are all
				// stored shows the toast seven times.
				XToast.showToast(this, "已经保存");
			}else {
				qrCodeSavebean qrsave = new qrCodeSavebean();
				qrsave.setKey(key);
				qrsave.setValue(value);
				qrApp.getDbInstance().save(qrsave);
				qrApp.getDbInstance().close();
			}
		

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.back_qrcode_detail)
	private void onBack(View view) {
		finish();
	}
	
	@OnClick(R.id.saveQrCode)
	private void onSave(View view) {
		try {
			// Nothing is saved here: every stored row is read back and printed to the log under
			// the tag "dbGet".
			XLog.LogOut("dbGet",qrApp.getDbInstance().findAll(qrCodeSavebean.class).toString());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	

}
