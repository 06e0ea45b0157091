/*
 * Holds an enquiry's end time, area and title as three private strings.
 */
package com.galrelin.ixdefen.entity;

/**
 * 询单实体类
 */
public class EnquiryListBean {
	private String endtime;
	private String area;
	private String title;
}
