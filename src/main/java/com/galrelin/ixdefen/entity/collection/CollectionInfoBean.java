/*
 * Plain holder with a getter and setter for each field of one collection detail row. amount is the
 * only numeric field and is 0 until set; the string fields start as null.
 */
package com.galrelin.ixdefen.entity.collection;

/**
 * One entry of a collection detail list.
 */
public class CollectionInfoBean {

	private String title;
	private String addr;
	private String endDate;
	private String offer;
	private String person;
	/**
	 * residualTime is kept as text, like endDate, so this class does no time arithmetic.
	 */
	private String residualTime;
	private int amount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getResidualTime() {
		return residualTime;
	}

	public void setResidualTime(String residualTime) {
		this.residualTime = residualTime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
