/*
 * Shows one inquiry or purchase-request record fetched from the server by id, lets the user toggle
 * its favourite state, and saves its contact into the device contacts. onCreate reads id and mode
 * from the intent, picks the title and the user id to send, then calls getNetData. On a matching
 * retCode, DecodeData fills data and iniData copies it into the views. data stays null until a
 * response is decoded, and both tap handlers return early until then. The favourite toggle posts a
 * JSON body built from the current iscollection value and, once the server confirms, flips it and
 * redraws the icon.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.entitydetail.queryofferdetail;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_enquery_detail)
/**
 * 询价单or  求购单详情
 */
public class EnqueryDetailActivity extends BaseActivity {
	@ViewInject(R.id.iBtSave)
	private Button mBtSave;
	@ViewInject(R.id.iTxTile)
	private TextView mTxShopTitle;
	@ViewInject(R.id.iTxShoperValue)
	private TextView mTxShopValue;
	@ViewInject(R.id.iTxShoperKindsValue)
	private TextView mTxShopKinds;
	@ViewInject(R.id.iTxNumberValue)
	private TextView mTxShopNumber;
	@ViewInject(R.id.iTxAddressValue)
	private TextView mTxShopAddress;
	@ViewInject(R.id.iTxShuiValue)
	private TextView mTxIncludeShui;
	@ViewInject(R.id.iTxEffictiveValue)
	private TextView mTxEffictiveTime;
	@ViewInject(R.id.iTxContactDetailValue)
	private TextView mTxContactDetail;
	@ViewInject(R.id.iTxTableContactNAme)
	private TextView mTxContactName;
	@ViewInject(R.id.iTxEffictiveLeaveTimeValue)
	private TextView mtxLeftTime;
	@ViewInject(R.id.iTxTablePhone)
	private TextView mTxPhone;

	DialogFlower dialog;
	@ViewInject(R.id.iImHead)
	private ImageView mImHead;

	/**
	 * Holds the decoded record; null until DecodeData runs.
	 */
	queryofferdetail data;

	View view;
	@ViewInject(R.id.iImSave)
	private ImageView mSave;
	String id;
	String userId;
	/**
	 * 1 selects purchase-request mode; any other value, including a missing extra, is treated as
	 * an inquiry.
	 */
	int mode=0;

	@Override
	protected void onCreate(Bundle saveinstance) {
		super.onCreate(saveinstance);
		ViewNetUtils.inject(this);
		id =getIntent().getStringExtra("value");
		mode=getIntent().getIntExtra("mode", 0);
		// In mode 1 the record id is also sent as the user id; otherwise "-1" is sent.
		if(mode==1){
			userId =id;
			// This heading is replaced by the record title once iniData runs.
			mTxShopTitle.setText("求购单详情");
		}else{
			userId ="-1";
			mTxShopTitle.setText("询价单详情");
		}
		XLog.LogOut("canshu", "id="+id);
		// Exceptions are swallowed so the screen still opens with empty fields.
		try {
			getNetData();
		} catch (Exception e) {

		}
	}

	@OnClick(R.id.iImSave)
	private void onSave(View view){
		setSaveEnquery();
	}
	public void getNetData() {
		BusinessClinet.getEnqueryDetail(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				XLog.LogOut("getZiXunInformation", responseInfo.result);
				try {

					JSONObject json = new JSONObject(responseInfo.result
							.toString());
					// A missing retCode throws JSONException, which the catch below logs; any code
					// other than XConstants.RetCode leaves the screen as it is.
					String RetCode = json.getString("retCode");
					if (RetCode.equals(XConstants.RetCode)) {
						JSONObject result=json.getJSONObject("result");
						DecodeData(result);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				XLog.LogOut("getZiXunInformation", msg);
			}
		}, EnqueryDetailActivity.this, id,userId);


	}

	@SuppressLint("SimpleDateFormat") protected void DecodeData(JSONObject result) {
		
		try {
			data = new queryofferdetail();
			// Each getString or getInt throws JSONException when its key is absent, which skips
			// the rest of the decode and iniData, so the views stay unfilled.
			data.setUrl(result.getString("url"));
			data.setTitle(result.getString("title"));
			data.setEndtime(result.getString("endtime"));
			data.setUsername(result.getString("username"));
			data.setLinkman(result.getString("linkman"));
			data.setLoseTime(result.getString("endday"));				
			data.setPhone(result.getString("phone"));
			data.setIstax(result.getInt("istax"));
			data.setArea(result.getString("area"));
			data.setIscollection( result.getInt("iscollection"));

			// only the first commodity is shown
			JSONArray commodities = result.getJSONArray("commodities");
			// With an empty commodities array the product fields stay unset, and iniData skips
			// them.
			if(commodities!=null&&commodities.length()>0){
				
				JSONObject commodity= commodities.getJSONObject(0);
				data.setProductname(commodity.getString("productname"));
				data.setNum(commodity.getString("num"));
				data.setUnit(commodity.getString("unit"));
				data.setDetailed(commodity.getString("detailed"));
				data.setProductclassifyname(commodity.getString("productclassifyname"));

			}
			
			// Runs only after every field is set, because iniData reads data without rechecking
			// it.
			iniData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void setSaveEnquery() {
		// Taps before the detail has loaded are ignored.
		if(data==null) return;
		RequestParams params = new RequestParams("utf-8");
		StringEntity entity = null;
		try {
			UserBean bean=new UserBean();
			// optype "0" is sent when the record is not collected and "1" when it is; any other
			// value leaves optype unset.
			if(data.getIscollection()==0){
				
				bean.setOptype("0");
			}else if(data.getIscollection()==1){
				
				bean.setOptype("1");
			}
			bean.setSeekbuyid(id);
				// Only a stored, non-empty user id allows the request; otherwise the login screen
				// opens instead.
				if(SesSharedReferences.getUserId(this)!=null&&!"".equals(SesSharedReferences.getUserId(this))){
					
					bean.setUserid(SesSharedReferences.getUserId(this));
					String gson =GsonUtils.toJson(bean);
					XLog.LogOut("gson", gson);
					entity= new StringEntity(gson, "utf-8");
					params.setBodyEntity(entity);
					// The dialog is created on first use and reused for later toggles.
					if(dialog==null)
					dialog=new DialogFlower(this, R.style.DialogTheme);
					dialog.show();
					
					BusinessClinet.setEnquerySave(new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								XLog.LogOut("getProductList",
										responseInfo.result);
								JSONObject json = new JSONObject(
										responseInfo.result.toString());
								String RetCode = json.getString("retCode");
								if (RetCode.equals(XConstants.RetCode)) {
									
									// The flag changes only after the server confirms. For
									// example, with iscollection 0 the request carries optype "0";
									// on success it becomes 1 and the icon switches to
									// mingpian_shoucangc.
									if(data.getIscollection()==0){
										data.setIscollection(1);
										XToast
										.showToast(EnqueryDetailActivity.this,
												"收藏成功");
									}else if(data.getIscollection()==1){
										
										data.setIscollection(0);
										XToast
										.showToast(EnqueryDetailActivity.this,
												"取消收藏成功");
										
									}
									
									setSaveState(data.getIscollection());
								}
							} catch (JSONException e) {
							 e.printStackTrace();
							}
							
							// Reached whether or not retCode matched and after a JSONException, so
							// the dialog closes in those cases too.
							dialog.dismiss();
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							
						}
					}, this.getApplicationContext(), params);
				}
			
			else  {
				// Clears XConstants.IN_LOGIN_VIEW_STATE before opening LoginActivity.
				XConstants.IN_LOGIN_VIEW_STATE=false;
				Intent intent=new Intent(EnqueryDetailActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	
	}

	private void setSaveState(int collectionState) {
		// 1 shows mingpian_shoucangc and 0 shows mingpian_shoucang; any other value leaves the
		// icon unchanged.
		if(collectionState==1){
			mSave.setImageResource(R.drawable.mingpian_shoucangc);
		}else if(collectionState==0){
			mSave.setImageResource(R.drawable.mingpian_shoucang);
			
			
		}
		
	}

	private void iniData() {
		
		setSaveState(data.getIscollection());
		if (data.getTitle() != null) {
			mTxShopTitle.setText(data.getTitle());
		}
		if(data.getUrl()!=null){
			qrApp.getDisplayImageOptions(this).display(mImHead, data.getUrl());
		}
		if(data.getProductname()!=null){
			mTxShopValue.setText(data.getProductname());
		}
		// The literal text "null" counts as missing, because getString returns it for a JSON null.
		if(data.getProductclassifyname()!=null&&!data.getProductclassifyname().equals("null")){
			mTxShopKinds.setText(data.getProductclassifyname());
		}
		if(data.getNum()!=null){
			mTxShopNumber.setText(data.getNum());
		}
		// When a unit is present it replaces the bare number, so num "20" with unit "kg" shows
		// "20kg".
		if( data.getUnit()!=null){
			mTxShopNumber.setText(data.getNum()+data.getUnit());
		}
		if( data.getArea()!=null&&!data.getArea().equals("null")){
			mTxShopAddress.setText(data.getArea());
		}
		if("0".equals(data.getIstax())){
			mTxIncludeShui.setText("不含税");
		}else if("1".equals(data.getIstax())){
			mTxIncludeShui.setText("含税");
		}
		if(data.getEndtime()!=null){
			mTxEffictiveTime.setText(data.getEndtime());
		}
		if(data.getDetailed()!=null&&!data.getDetailed().equals("null")){
			mTxContactDetail.setText(data.getDetailed());
		}
		if(data.getLinkman()!=null){
			mTxContactName.setText(data.getLinkman());
		}
		if(data.getLoseTime()!=null){
			mtxLeftTime.setText(data.getLoseTime());
		}
		if(data.getPhone()!=null){
			mTxPhone.setText(data.getPhone());
		}
		
	}
	@OnClick(R.id.iBtSave)
	private void saveLink(View view){
		String contactName=null;
		if(data==null) return;
			// Without a username the contact is named "PC" followed by the current time in
			// milliseconds.
			if(data.getUsername()==null){
				contactName="PC"+System.currentTimeMillis();
			}else{
				contactName=data.getUsername();
			}
			// A contact cannot be saved without a phone number, so the user is told and nothing is
			// written.
			if(data.getPhone()==null){
				XToast.showToast(getApplicationContext(), "为获取联系方式，不能保存");
				return;
			}
			// Passes the name and phone, with the last three arguments null.
			Utils.insertDataToSystemSqlite(this,contactName,data.getPhone(),null,null,null);
	 }

	@OnClick(R.id.iTxTopBack)
	private void onBack(View view) {

		finish();
	}

}
