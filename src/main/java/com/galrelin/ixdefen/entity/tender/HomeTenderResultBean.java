package com.galrelin.ixdefen.entity.tender;

import java.io.Serializable;
import java.util.List;

/**
 * result of the tender list: the total count and one page of entries.
 */
public class HomeTenderResultBean implements Serializable {

	private static final long serialVersionUID = 1904413256810734461L;

	private int count;
	private List<HomeTender> list;

	public int getCount() {
		return count;
	}

	public List<HomeTender> getList() {
		return list;
	}
}
