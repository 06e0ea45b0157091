/*
 * Describes one product in a list and loads category and search lists through BusinessClinet. Each
 * loader fills a ProductListingListToJsonBean with only the filters that are set. params then
 * sends it as a UTF-8 JSON body, with index and pageSize as query parameters. Each loader passes
 * an anonymous ListCallBack that knows which array key to read and how to map one JSON object. The
 * shared onSuccess handles retCode, the empty case and the last page. showPrice turns prices into
 * display text before they are stored.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product in a product list (an element of productListMsg), and the loaders of the category
 * list and the search list. Both answer 1 = a page with more to come, 5 = the last page (each
 * with that page's products), 4 = no products, 2 = server error, 3 = network error text.
 */
public class ProductListingListDataBean {

	/**
	 * Once a loader fills it, price holds showPrice's display text, not a number.
	 */
	private String productcode;
	private String productname;
	private String price;
	private String imageurl1;
	private String area;

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageurl1() {
		return imageurl1;
	}

	public void setImageurl1(String imageurl1) {
		this.imageurl1 = imageurl1;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Products of a category, ordered by orderBy ("1" price up, "2" price down, "3" default) and
	 * filtered by price range and area when those are given.
	 */
	public void getProductNet(Context context, final int index, String classifyId, String orderBy, String leftPrice,
			String rightPrice, String addressCode, final Handler mHandler) {
		ProductListingListToJsonBean body = new ProductListingListToJsonBean();
		body.setProductclassify(classifyId);
		// Null or "3" sends no orderby, so the server keeps its default order; any other value is
		// sent as it is.
		if (orderBy != null && !orderBy.equals("3")) {
			body.setOrderby(orderBy);
		}
		// TextUtils.isEmpty is true for both null and "", so blank filters are left out of the
		// body.
		if (!TextUtils.isEmpty(leftPrice)) {
			body.setMinprice(leftPrice);
		}
		if (!TextUtils.isEmpty(rightPrice)) {
			body.setMaxprice(rightPrice);
		}
		if (!TextUtils.isEmpty(addressCode)) {
			body.setAreaid(addressCode);
		}
		// Category replies list products under productListMsg, with keys that match the field
		// names.
		BusinessClinet.getProductList(new ListCallBack(index, "productListMsg", mHandler) {
			@Override
			ProductListingListDataBean item(JSONObject obj) throws JSONException {
				ProductListingListDataBean item = new ProductListingListDataBean();
				item.setProductcode(obj.getString("productcode"));
				item.setProductname(obj.getString("productname"));
				item.setPrice(showPrice(obj.getString("price")));
				item.setImageurl1(obj.getString("imageurl1"));
				item.setArea(obj.getString("area"));
				return item;
			}
		}, context, params(index, body));
	}

	/**
	 * Products whose name or category holds searchValue; orderBy "1"/"2" sorts by price up/down.
	 * form is the screen's mode and does not change the request.
	 */
	public void getNetSearchList(Context context, final int index, String orderBy, int form, String searchValue,
			String leftPrice, String rightPrice, String addressCode, final Handler mHandler) {
		ProductListingListToJsonBean body = new ProductListingListToJsonBean();
		// Search sorts by naming the productprice field and putting the direction in flag. Any
		// other orderBy, null included, sends neither.
		if ("1".equals(orderBy) || "2".equals(orderBy)) {
			body.setOrderby("productprice");
			body.setFlag(orderBy);
		}
		// The keyword is set on every search, even when searchValue is empty.
		body.setKeyword(searchValue);
		if (!TextUtils.isEmpty(leftPrice)) {
			body.setStartprice(leftPrice);
		}
		if (!TextUtils.isEmpty(rightPrice)) {
			body.setEndprice(rightPrice);
		}
		if (!TextUtils.isEmpty(addressCode)) {
			body.setAreaid(addressCode);
		}
		// Search replies use the products key and other field names, mapped here onto the same
		// fields: productid goes to productcode, productpic to imageurl1 and productarea to area.
		BusinessClinet.getProductListSearch(new ListCallBack(index, "products", mHandler) {
			@Override
			ProductListingListDataBean item(JSONObject obj) throws JSONException {
				ProductListingListDataBean item = new ProductListingListDataBean();
				item.setProductcode(obj.getString("productid"));
				item.setProductname(obj.getString("productname"));
				item.setPrice(showPrice(obj.getString("productprice")));
				item.setImageurl1(obj.getString("productpic"));
				item.setArea(obj.getString("productarea"));
				return item;
			}
		}, context, params(index, body));
	}

	/**
	 * index and pageSize go in the query string and the filters in the body. Every Java runtime
	 * must support UTF-8, so the catch is not expected to run.
	 */
	private static RequestParams params(int index, ProductListingListToJsonBean body) {
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(XConstants.page_size));
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * A price as the lists show it: 0 is "面议" (to be agreed), else "￥12.50".
	 */
	static String showPrice(String price) {
		// parseDouble throws on null or non-numeric text; inside a ListCallBack that is caught,
		// and the page is reported as code 2.
		double value = Double.parseDouble(price);
		// "0" and "0.00" both give 面议, and "12.5" gives ￥12.50. A DecimalFormat built from a
		// pattern uses the default locale, so the decimal mark follows that locale.
		return value == 0 ? "面议" : "￥" + new DecimalFormat("0.00").format(value);
	}

	/**
	 * Reads {count, listKey:[...]} and answers as the class comment says.
	 */
	private abstract static class ListCallBack extends RequestCallBack<String> {
		/**
		 * index, listKey and handler are fixed per request, so each loader call builds its own
		 * ListCallBack.
		 */
		final int index;
		final String listKey;
		final Handler handler;

		ListCallBack(int index, String listKey, Handler handler) {
			this.index = index;
			this.listKey = listKey;
			this.handler = handler;
		}

		/**
		 * Maps one array element to a product; an exception thrown here fails the whole page as
		 * code 2.
		 */
		abstract ProductListingListDataBean item(JSONObject obj) throws JSONException;

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Both loaders log under this one tag.
			XLog.LogOut("getProductList", responseInfo.result);
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				if (!json.getString("retCode").equals(XConstants.RetCode)) {
					HandlerMessageUtils.sendErrorMsg(handler, 2);
					return;
				}
				JSONObject result = json.getJSONObject("result");
				int count = result.getInt("count");
				// A zero total is reported before the array is read, so the reply need not carry
				// listKey in that case.
				if (count == 0) {
					HandlerMessageUtils.sendNoDataMsg(handler, 4);
					return;
				}
				JSONArray array = result.getJSONArray(listKey);
				List<ProductListingListDataBean> list = new ArrayList<ProductListingListDataBean>();
				for (int i = 0; i < array.length(); i++) {
					list.add(item(array.getJSONObject(i)));
				}
				// There is no separate one-page code here, and no static count is written. Whether
				// a page is the last is left entirely to Utils.isLastPage.
				if (Utils.isLastPage(index, array.length(), count)) {
					HandlerMessageUtils.sendNoMoreMsg(handler, 5, list);
				} else {
					HandlerMessageUtils.sendSucMsg(handler, 1, list);
				}
			} catch (Exception e) {
				// Catching Exception also covers number errors from showPrice, so any failure
				// inside the try becomes code 2.
				e.printStackTrace();
				HandlerMessageUtils.sendErrorMsg(handler, 2);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// msg is the network layer's error text, forwarded with code 3.
			HandlerMessageUtils.sendErrorMsg(handler, 3, msg);
		}
	}
}
