package com.galrelin.ixdefen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.utils.XToast;

/**
 * 商家信息 page of the company screen. Like CompanyAuthFragment it shows the CompanyDetailBean
 * passed in when present and fetches by companyId otherwise.
 */
public class CompanyInfoFragment extends BaseFragment {
	private String companyId;
	private CompanyDetailBean mCompanyNetDatas;
	protected View view;

	public CompanyInfoFragment(String companyId, CompanyDetailBean mCompanyNetDatas) {
		this.companyId = companyId;
		this.mCompanyNetDatas = mCompanyNetDatas;
	}

	public CompanyInfoFragment() {
	}

	protected int getLayoutId() {
		return R.layout.fragment_company_info;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		view = inflater.inflate(getLayoutId(), null);
		if (mCompanyNetDatas != null) {
			updateView(mCompanyNetDatas.getResult());
		} else {
			new CompanyResultBean().getCompanyData(getActivity(), companyId, mHandler);
		}
		return view;
	}

	/** 26 delivers a CompanyDetailBean, while 27 and 28 carry error text. */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 26) {
				mCompanyNetDatas = (CompanyDetailBean) msg.obj;
				updateView(mCompanyNetDatas.getResult());
			} else if (msg.what == 27 || msg.what == 28) {
				XToast.showToast(getActivity(), (String) msg.obj);
			}
		}
	};

	protected void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	protected void updateView(CompanyResultBean result) {
		setText(R.id.info_company_name, result.getCompanyName());
		setText(R.id.info_main_business, result.getMainBusiness());
		// The code is shown by its name, as OpenShopInfoFillInActivity does: 1 建材生产商, 2 建材贸易商, 4 房地产商.
		String model = result.getBusinessModel();
		setText(R.id.info_business_model, "1".equals(model) ? "建材生产商" : "2".equals(model) ? "建材贸易商" : "4".equals(model) ? "房地产商" : "");
		setText(R.id.info_industry, result.getIndusty());
		setText(R.id.info_reg_fund, result.getRegFund());
		setText(R.id.info_summary, result.getCompanySummary());
	}
}
