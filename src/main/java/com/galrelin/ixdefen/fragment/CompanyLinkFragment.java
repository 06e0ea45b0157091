/*
 * Reuses the base fragment's loading and message handling and changes only the layout and the
 * fields shown, which are filled once the base has a CompanyResultBean, whether passed in or
 * fetched.
 */
package com.galrelin.ixdefen.fragment;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;

/**
 * 联系方式 page of the company screen.
 */
public class CompanyLinkFragment extends CompanyInfoFragment {

	public CompanyLinkFragment(String companyId, CompanyDetailBean mCompanyNetDatas) {
		super(companyId, mCompanyNetDatas);
	}

	/**
	 * The base then reads companyId from the activity's intent.
	 */
	public CompanyLinkFragment() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_link;
	}

	@Override
	protected void updateView(CompanyResultBean result) {
		setText(R.id.link_man, result.getLinkMan());
		setText(R.id.link_mobile, result.getMobilePhone());
		setText(R.id.link_telephone, result.getTelephone());
		setText(R.id.link_address, result.getDetailAddress());
	}
}
