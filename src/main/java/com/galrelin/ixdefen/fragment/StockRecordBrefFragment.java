/*
 * Shows a company's main business, address, summary, contact name and phone. When the creator
 * passes a CompanyDetailBean, the fields are filled at once. Otherwise the fragment asks
 * CompanyResultBean for the data by companyId and waits for mHandler to receive the result.
 * onCreateView drives the order: resolve companyId, inflate, create the bean, bind the views, then
 * either render or fetch.
 */
package com.galrelin.ixdefen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

public class StockRecordBrefFragment extends BaseFragment {
	private String companyId;
	private TextView mianBusiness;
	private TextView address;
	private TextView moreDes;
	private TextView linkMan;
	private TextView linkPhone;
	/**
	 * Holds the loaded details; when it is non-null, updateView can run without a fetch.
	 */
	private CompanyDetailBean mCompanyNetDatas;
	private CompanyResultBean bean;
	private TextView telPhone;
	private TextView telPhoneNotice;
	private View line;
	/**
	 * Created once in initView; the handler dismisses it for each of the three result codes it
	 * handles.
	 */
	DialogFlower dialog;

	/**
	 * Lets a caller hand over details that are already loaded, which skips the network request in
	 * initView.
	 */
	public StockRecordBrefFragment(String companyId,
			CompanyDetailBean mCompanyNetDatas) {
		this.companyId = companyId;
		this.mCompanyNetDatas = mCompanyNetDatas;
	}

	public StockRecordBrefFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View view = inflater.inflate(R.layout.fragment_stock_record, null);
		// Must run before initView, because initView may call initData, and initData uses bean.
		init();
		initView(view);
		return view;
	}

	private void init() {
		bean = new CompanyResultBean();
	}

	private void initView(View view) {
		mianBusiness = (TextView) view.findViewById(R.id.main_business_value);
		address = (TextView) view.findViewById(R.id.address_value);
		moreDes = (TextView) view.findViewById(R.id.more_info_value);
		linkMan = (TextView) view.findViewById(R.id.link_man_value);
		linkPhone = (TextView) view.findViewById(R.id.link_phone_value);
		telPhoneNotice = (TextView) view.findViewById(R.id.tel_phone);
		telPhone = (TextView) view.findViewById(R.id.tel_phone_value);
		line = view.findViewById(R.id.line07);

		if (null == dialog) {
			dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
		}

		// The views are bound just above, so updateView can write to them here.
		if (mCompanyNetDatas != null) {
			updateView();
		} else {
			initData();
		}
	}

	private void initData() {
		bean.getCompanyData(getActivity(), companyId, mHandler);
	}

	/**
	 * Created when the fragment is constructed, so it is tied to that thread's looper and
	 * handleMessage runs there. Code 26 carries a CompanyDetailBean; codes 27 and 28 carry a
	 * String that is shown as a toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 26:
				dialog.dismiss();
				mCompanyNetDatas = (CompanyDetailBean) msg.obj;
				updateView();
				break;
			case 27:
				dialog.dismiss();
				XToast.showToast(getActivity(), (String) msg.obj);
				break;
			case 28:
				XToast.showToast(getActivity(), (String) msg.obj);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void updateView() {
		mianBusiness.setText(mCompanyNetDatas.getResult()
				.getMainBusiness());
		address.setText(mCompanyNetDatas.getResult().getAddress());
		moreDes.setText(mCompanyNetDatas.getResult().getCompanySummary());
		linkMan.setText(mCompanyNetDatas.getResult().getLinkMan());

		// The mobile number wins over the landline, and TextUtils.isEmpty treats null and ""
		// alike. So a mobile of "" and a telephone of "12345" shows 12345, and if both are empty,
		// phone stays null.
		String phone = null;
		if (!TextUtils.isEmpty(mCompanyNetDatas.getResult()
				.getMobilePhone())) {
			phone = mCompanyNetDatas.getResult().getMobilePhone();
		} else if (!TextUtils.isEmpty(mCompanyNetDatas.getResult()
				.getTelephone())) {
			phone = mCompanyNetDatas.getResult().getTelephone();
		}
		linkPhone.setText(phone);
	}

}
