/*
 * Holds one enquiry record as plain fields, with no behaviour beyond its constructor, getters and
 * setters.
 */
package com.galrelin.ixdefen.entity.bill;

public class OwnerSendEnquiryBean {
	
	
	  private String id;
	  
	  private String title;
	  
	  /**
	   * Stored under the name time but filled and read only through the endtime constructor
	   * parameter and getEndtime/setEndtime.
	   */
	  private String time;
	  
	  private String linkname;
	  
	  private String area;
	  
	  private int endday;
	  
	  private int offercount;

	  

	/**
	 * There is no no-argument constructor, so every instance receives all seven values when it is
	 * created.
	 */
	public OwnerSendEnquiryBean(String id, String title,
			String endtime, String linkname, String area, int endday,
			int offercount) {
		super();
		this.id = id;
		this.title = title;
		this.time = endtime;
		this.linkname = linkname;
		this.area = area;
		this.endday = endday;
		this.offercount = offercount;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEndtime() {
		return time;
	}

	public void setEndtime(String endtime) {
		this.time = endtime;
	}

	public String getLinkname() {
		return linkname;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getEndday() {
		return endday;
	}

	public void setEndday(int endday) {
		this.endday = endday;
	}

	public int getOffercount() {
		return offercount;
	}

	public void setOffercount(int offercount) {
		this.offercount = offercount;
	}

}
