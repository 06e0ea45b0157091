/*
 * Shows the summary of one enquiry: its image, product, kind, quantity, area, end date, contact
 * and days left. onCreateView restores id, mode and address when needed, inflates and injects the
 * views, then getNetData requests the bill detail. DecodeData copies fields from the result's
 * seekbuy object and its first commodity into a new queryofferdetail, works out the days left, and
 * calls iniData, which writes the non-null values into the views. Every step after the request
 * runs in the network callback, so the views keep their layout text until a response decodes.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entitydetail.queryofferdetail;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.XLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetialLeftFragment extends BaseFragment {
	View view;
	@ViewInject(R.id.iImHead)
	private ImageView mImHead;
	@ViewInject(R.id.iTxTile)
	private TextView mTxTile;
	@ViewInject(R.id.iTxShoperValue)
	private TextView mTxShoperValue;	
	@ViewInject(R.id.iTxShoperKindsValue)
	private TextView mTxShoperKindsValue;
	@ViewInject(R.id.iTxNumberValue)
	private TextView  mTxNumberValue;
	@ViewInject(R.id.iTxAddressValue)
	private TextView mTxAddressValue;
	@ViewInject(R.id.iTxShuiValue)
	private TextView mTxShuiValue;	
	@ViewInject(R.id.iTxEffictiveValue)
	private TextView mTxEffictiveValue;	
	@ViewInject(R.id.iTxContactDetailValue)
	private TextView mTxContactDetail;
	@ViewInject(R.id.iTxTableContactNAme)
	private TextView mTxTableContactNAme;
	@ViewInject(R.id.iTxEffictiveLeaveTime)
	private TextView mEndTimeName;
	@ViewInject(R.id.iTxEffictiveLeaveTimeValue)
	private TextView mTxEffictiveLeaveTimeValue;	
	@ViewInject(R.id.iTxTablePhone)
	private TextView mTxTablePhone;
	@ViewInject(R.id.iBtSave)
	private Button mBtSave;
	String id;
	String mode;
	String address;
	/**
	 * The values go both into fields and into the arguments bundle so a copy recreated through the
	 * no-argument constructor can read them back in onCreateView.
	 */
	public EnquiryDetialLeftFragment(String id,String mode,String address) {
		this.id = id;
		this.mode = mode;
		this.address = address;
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("mode", mode);
		args.putString("address", address);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; id stays null here, which is what triggers the
	 * restore from arguments.
	 */
	public EnquiryDetialLeftFragment() {
	}
	queryofferdetail data;
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates takes its bill back from its arguments.
		if (id == null) {
			id = getArguments().getString("id");
			mode = getArguments().getString("mode");
			address = getArguments().getString("address");
		}
		view = inflater.inflate(R.layout.view_inquriy_detail_left, null);		
		ViewNetUtils.inject(this, view);
		getNetData();
		return view;
	}
	/**
	 * Always asks for page "1" with size "10" for this id and mode; a parse error or network
	 * failure is only printed or logged.
	 */
	public void getNetData() {
		BusinessClinet.getBillDetail(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getZiXunInformation", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result.toString());
					json.getString("retCode");
					JSONObject contentObject = json.getJSONObject("result");
					DecodeData(contentObject);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				XLog.LogOut("getZiXunInformation", msg);
			}
		}, getActivity(), id, mode, "1", "10");
	}
	
	
	
	@SuppressLint("SimpleDateFormat")
	protected void DecodeData(JSONObject result) {
		try {
			// A new object on each call, so a later response never keeps fields from an earlier
			// one.
			data = new queryofferdetail();
			JSONObject seekbuy = result.getJSONObject("seekbuy");
			data.setUrl(seekbuy.getString("url"));
			data.setCreatetime(seekbuy.getString("createtime"));
			data.setTitle(seekbuy.getString("title"));
			data.setEndtime(seekbuy.getString("endtime"));
			// The contact name is the seller's name from the result, while the area is the address
			// passed into the fragment, not a value from the response.
			data.setUsername(result.getString("sellername"));
			data.setArea(address);
			JSONArray array = seekbuy.getJSONArray("commodities");
			if (array != null) {
				// Only the first commodity is shown. An empty array makes getJSONObject(0) throw,
				// as does any missing key above, and the outer catch then skips iniData, so no
				// view is filled.
				JSONObject commodity = array.getJSONObject(0);
				data.setProductname(commodity.getString("productname"));
				data.setNum(commodity.getString("num"));
				data.setUnit(commodity.getString("unit"));
				data.setDetailed(commodity.getString("detailed"));
				data.setProductclassifyname(commodity.getString("productclassifyname"));
			}
			SimpleDateFormat fomate = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Days left until the end date; "-1" marks an expired enquiry
				Date dateEndtime = fomate.parse(data.getEndtime());
				// Whole days left, truncated toward zero, plus one, as queryofferdetail counts: an
				// end of tomorrow or today gives 1, and one of yesterday gives 0, which is expired.
				Long day = (dateEndtime.getTime()-System.currentTimeMillis())/1000/60/60/24+1;
				XLog.LogOut("time", day + "");
				if (day <= 0) {
					data.setEndDay("-1");
				}else {
					data.setEndDay(day + "");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			iniData();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void iniData() {
		if (data.getUrl() != null) {
			// The image is loaded through qrApp's display options, and only when a url is present.
			qrApp.getDisplayImageOptions(getActivity()).display(mImHead, data.getUrl());
		}
		
		if (data.getProductname() != null) {
			mTxShoperValue.setText(data.getProductname());
		}
		if (data.getProductclassifyname() != null) {
			mTxShoperKindsValue.setText(data.getProductclassifyname());
		}
		if (data.getNum() != null) {
			mTxNumberValue.setText(data.getNum());
		}
		if (data.getUnit() != null) {
			// When a unit is present, the number text is replaced by the number followed by the
			// unit, so num "100" and unit "kg" show as "100kg".
			mTxNumberValue.setText(data.getNum()+data.getUnit());
		}
		if (data.getArea() != null) {
			mTxAddressValue.setText(data.getArea());
		}
		if ("0".equals(data.getIstax())) {
			mTxShuiValue.setText("不含税");
		}else if ("1".equals(data.getIstax())) {
			mTxShuiValue.setText("含税");
		}
		if (data.getEndtime() != null) {
			mTxEffictiveValue.setText(data.getEndtime());
		}
		if (data.getDetailed() != null) {
			mTxContactDetail.setText(data.getDetailed());
		}
		if (data.getUsername() != null) {
			mTxTableContactNAme.setText(data.getUsername());
		}
		if (data.getLoseTime() != null) {
			mTxEffictiveLeaveTimeValue.setText(data.getLoseTime());
		}
		if (data.getPhone() != null) {
			mTxTablePhone.setText(data.getPhone());
		}
		// An endDay of "-1" hides the days value with INVISIBLE, which keeps its space in the
		// layout, and switches the label to the expired text; otherwise the value shows the count,
		// such as "3".
		if (data.getEndDay().equals("-1")) {
			mTxEffictiveLeaveTimeValue.setVisibility(View.INVISIBLE);
			mEndTimeName.setText("已过期");
		}else {
			mTxEffictiveLeaveTimeValue.setText(data.getEndDay());
		}
	}
}
