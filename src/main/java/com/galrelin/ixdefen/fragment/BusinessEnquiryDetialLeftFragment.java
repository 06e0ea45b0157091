/*
 * Shows the details of one enquiry and lets the user save its contact phone. onCreateView resolves
 * id, mode and address, then loadingNetData passes them with mHandler to
 * queryofferdetail.getEnquiryDetailLeft. The outcome comes back as a message: on success the
 * message object replaces data and iniData fills the views. saveLink reads the same data, so
 * before a success it sees the empty bean made in onCreateView.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entitydetail.queryofferdetail;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

/**
 * 买家询价单详情
 * 
 *
 */
public class BusinessEnquiryDetialLeftFragment extends BaseFragment {
	@ViewInject(R.id.iTxTile)
	private TextView mTxTile;
	
	// 图片装载对象
	private BitmapNetUtils options;
	// Http工具类
	private HttpNetUtilsImpl httpClientImpl;
	@ViewInject(R.id.iImHead)
	private ImageView mImHead;
	//商品名称
	@ViewInject(R.id.iTxShoperValue)
	private TextView mTxShoperValue;
	//商品种类
	@ViewInject(R.id.iTxShoperKindsValue)
	private TextView mTxShoperKindsValue;
	//数量
	@ViewInject(R.id.iTxNumberValue)
	private TextView mTxNumberValue;
	//交易地
	@ViewInject(R.id.iTxAddressValue)
	private TextView mTxAddressValue;
	//发票
	@ViewInject(R.id.iTxShuiValue)
	private TextView mTxShuiValue;
	//商品有限期
	@ViewInject(R.id.iTxEffictiveValue)
	private TextView mTxEffictiveValue;
	//联系详情
	@ViewInject(R.id.iTxContactDetailValue)
	private TextView mTxContactDetail;
	//联系人
	@ViewInject(R.id.iTxTableContactNAme)
	private TextView mTxTableContactNAme;
	//离有效期
	@ViewInject(R.id.iTxEffictiveLeaveTime)
	private TextView mEndTimeName;
	
	@ViewInject(R.id.iTxEffictiveLeaveTimeValue)
	private TextView mTxEffictiveLeaveTimeValue;
	//联系人电话
	@ViewInject(R.id.iTxTablePhone)
	private TextView mTxTablePhone;
	//保存
	@ViewInject(R.id.iBtSave)
	private Button mBtSave;
	private DialogFlower dialog;

	/**
	 * Only GET_DATA_SUC replaces data and fills the views. All three codes dismiss the dialog, while
	 * the fragment is attached.
	 */
	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_EXC = 2;
	public static final int GET_DATA_FAIL = 3;
	/**
	 * Starts as an empty bean that also issues the request, and is replaced by the bean delivered
	 * with GET_DATA_SUC.
	 */
	queryofferdetail data;
	View view;
	String id;
	String mode;
	@SuppressLint("HandlerLeak")
	Handler mHandler =  new Handler(){
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity has nowhere to go; its
			// dialog went with the activity's window.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case GET_DATA_SUC:
				dialog.dismiss();
				data = (queryofferdetail) msg.obj;
				iniData();
				
				
				break;
			case GET_DATA_EXC:
				dialog.dismiss();
				break;
			case GET_DATA_FAIL:
				dialog.dismiss();
				break;

			default:
				break;
			}
			
			
		};
	};
	String address;

	public BusinessEnquiryDetialLeftFragment( String id,String mode, String address) {
		this.id= id;
		this.mode = mode;
		this.address = address;
	}

	public BusinessEnquiryDetialLeftFragment() {
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (id == null) {
			id = getActivity().getIntent().getStringExtra("value");
			mode = getActivity().getIntent().getStringExtra("mode");
			address = getActivity().getIntent().getStringExtra("address");
		}
		view = inflater.inflate(R.layout.view_inquriy_detail_left, null);
		ViewNetUtils.inject(this, view);
		data = new queryofferdetail();
		httpClientImpl = new HttpNetUtilsImpl();
		// options is what iniData uses to load the head image from its URL into mImHead.
		options = httpClientImpl.getDisplayImageOptions(getActivity());
		
		initDialog();
		loadingNetData();
		
		return view;
	}
	
	
	private void initDialog(){
		dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
	}
	@Override
	public void loadingNetData() {
		dialog.show();
		
		// The request ends by sending one of the three codes to mHandler; it gets the id, mode and
		// address resolved in onCreateView.
		data.getEnquiryDetailLeft(getActivity(), id, mode, address, mHandler);
		
		
		
	}
	
	private void iniData(){
		
		String title = data.getTitle();
		// Most fields are set only when present, so a missing one keeps the layout's text; area,
		// remarks and the literal "null" cases below clear theirs instead.
		if(!TextUtils.isEmpty(title)) {
			mTxTile.setText(title);
		}
		if (data.getUrl()!=null) {
			options.display(mImHead, data.getUrl());
		}
		if (data.getProductname()!=null) {
			mTxShoperValue.setText(data.getProductname());
		}
		//商品分类
		if (data.getProductclassifyname()!=null) {
			mTxShoperKindsValue.setText(data.getProductclassifyname());
		}
		if (data.getNum()!=null) {
			mTxNumberValue.setText(data.getNum());
		}
		//单位
		if (data.getUnit()!=null) {
			
			
			// A non-null unit replaces the number text with number and unit joined: num "5" with
			// unit "kg" shows "5kg".
			mTxNumberValue.setText(data.getNum()+data.getUnit());
		}
		
		// A missing area and the literal text "null" both clear the field; otherwise
		// showRightAddress formats it, and if that returns null the raw area is shown.
		if(!TextUtils.isEmpty(data.getArea()) && !data.getArea().equals("null")){
			
			String  address =CommonUtils.showRightAddress(data.getArea());
			if(address == null){
				mTxAddressValue.setText(data.getArea());
			}else{
				mTxAddressValue.setText(address);
			}
			
		}else{
			mTxAddressValue.setText("");
		}
		// Appending "" turns istax into text before parsing, so any non-zero number shows the yes
		// text and zero the no text; a value that isn't a number throws.
		boolean istax  = Integer.parseInt(data.getIstax()+"") != 0?true:false;
		//是否含税
		if(istax){
			mTxShuiValue.setText("是");
		}else{
			mTxShuiValue.setText("否");
		}
		if (data.getEndtime()!=null) {
			mTxEffictiveValue.setText(data.getEndtime());
		}
		
		String remarks = data.getRemarks();
		if(!TextUtils.isEmpty(remarks)&& !remarks.equals("null")){
			mTxContactDetail.setText(remarks);
		}else {
			mTxContactDetail.setText("");
		}
		
		
		if (data.getUsername()!=null) {
			// The literal text "null" is shown as empty here and for the phone below.
			if(data.getUsername().equals("null")) {
				mTxTableContactNAme.setText("");
			}else{
				mTxTableContactNAme.setText(data.getUsername());
			}
			
		}
		if (data.getLoseTime()!=null) {
			mTxEffictiveLeaveTimeValue.setText(data.getLoseTime());
		}
		if (data.getPhone()!=null) {
			if(data.getPhone().equals("null")){
				mTxTablePhone.setText("");
			}else{
				mTxTablePhone.setText(data.getPhone());
			}
			
		}
		
		// endDay decides the countdown and must not be null: "-1" hides the value and turns the
		// label into the expired text, and any other value replaces the loseTime text set above.
		if(data.getEndDay().equals("-1")){
			mTxEffictiveLeaveTimeValue.setVisibility(View.INVISIBLE);
			mEndTimeName.setText("已过期");
			mEndTimeName.setTextColor(getResources().getColor(R.color.red));
		}else {
			mTxEffictiveLeaveTimeValue.setText(data.getEndDay());
			mEndTimeName.setTextColor(getResources().getColor(R.color.red));
		}
		
		
		
	}
	
	@OnClick(R.id.iBtSave)
	private void saveLink(View view){
		String name ;
		// With no username the contact is named "PC" followed by the current time in milliseconds.
		if(data.getUsername() ==null){
			name ="PC"+System.currentTimeMillis();
		}else{
			name = data.getUsername();
		}
		
		// A missing phone or the literal "null" stops the save with a toast; if the insert returns
		// false nothing is shown.
		if(data.getPhone()==null || data.getPhone().equals("null")){
			XToast.showToast(getActivity(), "联系方式不存在");
		}else{
			boolean save = Utils.insertDataToSystemSqlite(getActivity(), name, data.getPhone(), null, null, null);
			 if(save){
				 XToast.showToast(getActivity(), "保存成功");
			 }
		}
	}
}
