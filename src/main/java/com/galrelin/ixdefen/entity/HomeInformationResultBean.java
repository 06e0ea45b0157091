package com.galrelin.ixdefen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * result of the news list: the total count and one page of entries.
 */
public class HomeInformationResultBean implements Serializable {

	private static final long serialVersionUID = 5370211473309823188L;

	private int count;
	private List<HomeInformationListBean> list;

	public int getCount() {
		return count;
	}

	public List<HomeInformationListBean> getList() {
		return list;
	}
}
