/*
 * Holds the detail of one product and loads it. getProductDetail asks BusinessClinet for the
 * product view, stores the shop's other products in the static BusinessProductDetailActivity.list,
 * then parses the whole reply with Gson into ProductDetailDataBean and sends it to the Handler.
 * Fields have getters only; collproduct alone also has a setter, so it is the one value callers
 * can change after loading.
 */
package com.galrelin.ixdefen.entity.product_detail;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product's detail (result of ProductDetailDataBean): the product, its seller and shop, three
 * price tiers (feelist) and whether the user collected it (collproduct 1); and its loader.
 */
public class ProductDetailResultBean {

	private String productcode;
	private String productname;
	private String productdesc;
	private String productclassifyname;
	private String classifypathid;
	private String companycode;
	private String companyname;
	private String linkman;
	private String linkphone;
	private String userid;
	private String area;
	private String unit;
	/**
	 * stock is text; nothing here parses it, so a screen needing a number must convert it.
	 */
	private String stock;
	private String isfreight;
	private String whethertaxes;
	/**
	 * Six separate picture fields rather than a list, each with its own getter.
	 */
	private String imageurl;
	private String imageurl1;
	private String imageurl2;
	private String imageurl3;
	private String imageurl4;
	private String imageurl5;
	/**
	 * Gson leaves int fields at 0 when the reply lacks them, so a missing collproduct reads as not
	 * collected.
	 */
	private int collproduct;
	private int isauth;
	private int miniBuy;
	/**
	 * Null when the reply has no feelist, so callers check before iterating.
	 */
	private List<ProductDetailfeelDataBean> feelist;

	public String getProductcode() {
		return productcode;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public String getProductclassifyname() {
		return productclassifyname;
	}

	public String getClassifypathid() {
		return classifypathid;
	}

	public String getCompanycode() {
		return companycode;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public String getUserid() {
		return userid;
	}

	public String getArea() {
		return area;
	}

	public String getUnit() {
		return unit;
	}

	public String getStock() {
		return stock;
	}

	public String getIsfreight() {
		return isfreight;
	}

	public String getWhethertaxes() {
		return whethertaxes;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getImageurl1() {
		return imageurl1;
	}

	public String getImageurl2() {
		return imageurl2;
	}

	public String getImageurl3() {
		return imageurl3;
	}

	public String getImageurl4() {
		return imageurl4;
	}

	public String getImageurl5() {
		return imageurl5;
	}

	public int getCollproduct() {
		return collproduct;
	}

	public void setCollproduct(int collproduct) {
		this.collproduct = collproduct;
	}

	public int getIsauth() {
		return isauth;
	}

	public int getMiniBuy() {
		return miniBuy;
	}

	public List<ProductDetailfeelDataBean> getFeelist() {
		return feelist;
	}

	/**
	 * Loads the product; value is the product code, followed by "?userid=" and the user id when
	 * logged in. The shop's other products go to BusinessProductDetailActivity.list first, then 26
	 * carries the ProductDetailDataBean; 27 = server message, 28 = network error text.
	 */
	public void getProductDetail(Context context, String value, final Handler mHandler) {
		// value is passed on as is, so the caller builds the query suffix itself.
		BusinessClinet.getProductDetailView(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getProductDetailView", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A refused request returns here, before the shared list is touched, leaving
					// the previous list in place.
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendErrorMsg(mHandler, 27, json.optString("message"));
						return;
					}
					JSONArray recommend = json.getJSONObject("result").optJSONArray("recommendlist");
					// The list is set before message 26 is sent, so the screen finds it filled
					// when it handles that message; a null array becomes an empty one.
					BusinessProductDetailActivity.list = recommend == null ? new JSONArray() : recommend;
					// The reply is parsed a second time, whole, by Gson; the JSONObject above only
					// served the check and the list.
					HandlerMessageUtils.sendSucMsg(mHandler, 26, GsonUtils.fromJson(responseInfo.result, ProductDetailDataBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, 27, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
			}
		}, context, value);
	}
}
