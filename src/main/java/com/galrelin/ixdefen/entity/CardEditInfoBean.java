/*
 * Serializable data holder for the text fields of a contact card edit form: name, messaging
 * handles, phone, house number, department, unit, company, the products dealt in and the products
 * followed. Every field is a String with a plain getter and setter. Nothing is checked or trimmed,
 * so a field stays null until its setter runs, and callers read back exactly what they stored.
 * Because it is Serializable, a filled instance can be passed whole between components that accept
 * Serializable values.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

public class CardEditInfoBean implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 姓名
     */
    private String mName;

    /**
     * 微信
     */
    private String mWeixin;

    /**
     * QQ
     */
    private String mQQ;

    /**
     * 手机
     */
    private String mPhone;

    /**
     * 门牌号
     */
    private String mHouseNumber;

    /**
     * 部门
     */
    private String mDepartment;

    /**
     * 单位
     */
    private String mUnit;

    /**
     * 公司
     */
    private String mCompany;

    /**
     * 经营产品
     */
    private String mProduct;

    /**
     * 关注产品
     */
    private String mFork;


    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmWeixin() {
        return mWeixin;
    }


    public void setmWeixin(String mWeixin) {
        this.mWeixin = mWeixin;
    }


    public String getmQQ() {
        return mQQ;
    }


    public void setmQQ(String mQQ) {
        this.mQQ = mQQ;
    }


    public String getmPhone() {
        return mPhone;
    }


    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmHouseNumber() {
        return mHouseNumber;
    }

    public void setmHouseNumber(String mHouseNumber) {
        this.mHouseNumber = mHouseNumber;
    }

    public String getmDepartment() {
        return mDepartment;
    }


    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }


    public String getmUnit() {
        return mUnit;
    }


    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }


    public String getmCompany() {
        return mCompany;
    }


    public void setmCompany(String mCompany) {
        this.mCompany = mCompany;
    }


    public String getmProduct() {
        return mProduct;
    }


    public void setmProduct(String mProduct) {
        this.mProduct = mProduct;
    }


    public String getmFork() {
        return mFork;
    }


    public void setmFork(String mFork) {
        this.mFork = mFork;
    }


}
