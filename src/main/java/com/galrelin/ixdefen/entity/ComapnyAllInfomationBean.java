package com.galrelin.ixdefen.entity;

/**
 * 公司信息
 */
public class ComapnyAllInfomationBean {

	/**
	 * Logo
	 */
	private String logo;

	/**
	 * 公司名称
	 */
	private String companyName;

	/**
	 * 认证状态
	 */
	private String certStatus;
}
