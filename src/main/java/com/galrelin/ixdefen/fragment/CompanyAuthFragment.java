/*
 * Shows a company's certification status and registration details. When the constructor receives
 * the detail bean, the fields are filled at once. Otherwise a loading dialog is shown and
 * CompanyResultBean.getCompanyData is asked for the data, and mHandler fills the fields on success
 * or shows the error text. updateView reads everything from mCompanyNetDatas, which must be set
 * before it runs.
 */
package com.galrelin.ixdefen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

public class CompanyAuthFragment extends BaseFragment {
	private String companyId;
	private CompanyDetailBean mCompanyNetDatas;
	public CompanyAuthFragment(String companyId, CompanyDetailBean mCompanyNetDatas) {
		this.companyId = companyId;
		this.mCompanyNetDatas = mCompanyNetDatas;
	}

	public CompanyAuthFragment() {
	}
	private TextView integrity,auth;
	private ImageView img01,img02,img03;
	private TextView companyName,buildYear,resigerNum,legalPerson,companyKind,operateDate,companyAddress;
	private CompanyResultBean bean;
	DialogFlower dialog;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View view = inflater.inflate(R.layout.fragment_company_auth, null);
		init();
		initView(view);
		initData();
		setClick();
		return view;
	}
	private void init(){
		// Request helper whose getCompanyData reports to mHandler.
		bean = new CompanyResultBean();
	}
	private void initView(View view){
		integrity = (TextView) view.findViewById(R.id.integrity);
		auth = (TextView) view.findViewById(R.id.auth);
		img01 = (ImageView) view.findViewById(R.id.img1);
		img02 = (ImageView) view.findViewById(R.id.img2);
		img03 = (ImageView) view.findViewById(R.id.img3);

		companyName = (TextView) view.findViewById(R.id.company_name_value);
		buildYear = (TextView) view.findViewById(R.id.build_year_value);
		resigerNum = (TextView) view.findViewById(R.id.register_num_value);
		legalPerson = (TextView) view.findViewById(R.id.legal_person_value);
		companyKind = (TextView) view.findViewById(R.id.company_type_value);
		operateDate = (TextView) view.findViewById(R.id.operate_date_value);
		companyAddress = (TextView) view.findViewById(R.id.company_address_value);

		// 默认加载界面初始化
		if (dialog == null) {
			// The dialog is created before the branch below, because initData shows it.
			dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
		}
		// Data passed in from the constructor is shown right away; otherwise it has to be loaded.
		if(mCompanyNetDatas != null){
			updateView();
		}else{
			initData();
		}
	}
	private void initData(){
		dialog.show();
		bean.getCompanyData(getActivity(),companyId,mHandler);
	}
	private void setClick(){
		img01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		img02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		img03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	Handler mHandler = new Handler(){
		// Code 26 carries a CompanyDetailBean, which is stored for updateView; codes 27 and 28
		// carry error text shown as a toast. All three dismiss the loading dialog.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 26:
					dialog.dismiss();
					mCompanyNetDatas = (CompanyDetailBean) msg.obj;
					updateView();
					break;
				case 27:
					dialog.dismiss();
					XToast.showToast(getActivity(), (String)msg.obj);
					break;
				case 28:
					XToast.showToast(getActivity(), (String)msg.obj);
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	private void updateView(){
		// For example, a login year of 5 gives "诚信企业5年".
		integrity.setText("诚信企业"+mCompanyNetDatas.getResult().getLoginYear()+"年");
		// Only certStatus 3 counts as certified; any other value shows the not-certified text and
		// icon.
		if(mCompanyNetDatas.getResult().getCertStatus() == 3){
			auth.setText("已通过  企业认证");
			Drawable drawable = getResources().getDrawable(R.drawable.company_renzheng_green);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without this the icon has no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			auth.setCompoundDrawables(drawable,null,null,null);
		}else{
			auth.setText("未通过  企业认证");
			Drawable drawable01 =  getResources().getDrawable(R.drawable.home_qiyexinxi_qiyerenzheng_no);
			drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),drawable01.getMinimumHeight());
			auth.setCompoundDrawables(drawable01, null, null, null);
		}
		companyName.setText(mCompanyNetDatas.getResult().getCompanyName());
		buildYear.setText(mCompanyNetDatas.getResult().getRegYear());
		resigerNum.setText("");
		legalPerson.setText(mCompanyNetDatas.getResult().getLegalPerson());
		companyKind.setText(mCompanyNetDatas.getResult().getCompanyType());
		operateDate.setText(mCompanyNetDatas.getResult().getRegYear());
		companyAddress.setText(mCompanyNetDatas.getResult().getDetailAddress());

	}
}
