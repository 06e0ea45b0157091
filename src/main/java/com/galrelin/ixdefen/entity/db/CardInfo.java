/*
 * Maps one stored business card to the card_info table through the Table and Column annotations.
 * Each field is tied to the column named in its annotation, and the row handling that EntityBase
 * supplies is inherited. Most fields have both a getter and a setter; temporary and companyid can
 * only be set through this class.
 */
package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;

/**
 * A business card kept on the phone. temporary "1" = a saved contact, "0" = a number only dialled;
 * nowtime is the time saved, in milliseconds.
 */
@Table(name = "card_info")
public class CardInfo extends EntityBase {

	/**
	 * Each annotation gives the stored column name, so renaming a field alone does not rename its
	 * column, while changing the string points the field at another column of card_info.
	 */
	@Column(column = "userid")
	private String userid;
	@Column(column = "temporary")
	private String temporary;
	@Column(column = "username")
	private String username;
	@Column(column = "nikename")
	private String nikename;
	@Column(column = "mobilephone")
	private String mobilephone;
	@Column(column = "phone")
	private String phone;
	@Column(column = "companyname")
	private String companyname;
	/**
	 * companyid is stored but has no getter here, unlike companyname.
	 */
	@Column(column = "companyid")
	private String companyid;
	@Column(column = "department")
	private String department;
	@Column(column = "position")
	private String position;
	@Column(column = "email")
	private String email;
	@Column(column = "address")
	private String address;
	@Column(column = "webSite")
	private String webSite;
	@Column(column = "wechat")
	private String wechat;
	@Column(column = "weibo")
	private String weibo;
	@Column(column = "mark")
	private String mark;
	@Column(column = "headurl")
	private String headurl;
	@Column(column = "businessproduct")
	private String businessproduct;
	/**
	 * nowtime holds the save time as a String, so any numeric comparison has to parse it first.
	 */
	@Column(column = "nowtime")
	private String nowtime;
	/**
	 * save and cllection are boxed Booleans, so an unset value reads as null, and assigning
	 * getSave() or getCllection() straight to a boolean then throws NullPointerException.
	 */
	@Column(column = "save")
	private Boolean save;
	@Column(column = "cllection")
	private Boolean cllection;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setTemporary(String temporary) {
		this.temporary = temporary;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getBusinessproduct() {
		return businessproduct;
	}

	public void setBusinessproduct(String businessproduct) {
		this.businessproduct = businessproduct;
	}

	public String getNowtime() {
		return nowtime;
	}

	public void setNowtime(String nowtime) {
		this.nowtime = nowtime;
	}

	public Boolean getSave() {
		return save;
	}

	public void setSave(Boolean save) {
		this.save = save;
	}

	public Boolean getCllection() {
		return cllection;
	}

	public void setCllection(Boolean cllection) {
		this.cllection = cllection;
	}
}
