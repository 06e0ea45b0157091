package com.galrelin.ixdefen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * result of the exhibition list: the total count and one page of entries.
 */
public class HomeExhibitionResultBean implements Serializable {

	private static final long serialVersionUID = -2113360318823040567L;

	private int count;
	private List<HomeExhibition> list;

	public int getCount() {
		return count;
	}

	public List<HomeExhibition> getList() {
		return list;
	}
}
