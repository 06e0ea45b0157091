/*
 * Holds one row of a two-column product grid and also loads a page of a company's products into
 * such rows. getCompanyAllProduct posts the paging query and a JSON body. On success, parser
 * checks retCode and stores the total count in CompanyShopAllActivity.count, and GetNetData pairs
 * products two per row and adds the page size to CompanyShopAllActivity.nowCount. Results reach
 * the caller only as Handler messages: 28 when the network fails, 27 for a bad retCode or
 * unparseable JSON, 29 when the total is zero, and 30 or 26 with the row list. Each call replaces
 * the instance's mListData.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyShopAllActivity;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeEverydayRecommendBean implements Serializable {
	/**
	 * 天天 商品
	 * 
	 */
	private static final long serialVersionUID = 1050791829615826272L;

	/**
	 * Fields ending in L describe the left product of a row and those ending in R the right one;
	 * the R fields stay null on a last row that has only one product.
	 */
	private String	mImgUrlL;
	private String	mImgUrlR;
	private String	mTitleL;
	private String	mTitleR;
	private String	mPriceL;
	private String	mPriceR;
	private String	imageurl1;
	private String	mProductIdL;
	private String	mProductIdR;

	/**
	 * GetNetData does not fill the company fields or imageurl1, so rows built there keep 0 and
	 * null for them.
	 */
	private int		isauth;
	private String	companyname;
	private String	companyimageurl;

	public String getmProductIdL() {
		return mProductIdL;
	}

	public void setmProductIdL(String mProductIdL) {
		this.mProductIdL = mProductIdL;
	}

	public String getmProductIdR() {
		return mProductIdR;
	}

	public void setmProductIdR(String mProductIdR) {
		this.mProductIdR = mProductIdR;
	}

	public String getImageurl1() {
		return imageurl1;
	}

	public void setImageurl1(String imageurl1) {
		this.imageurl1 = imageurl1;
	}

	public String getmImgUrlL() {
		return mImgUrlL;
	}

	public void setmImgUrlL(String mImgUrlL) {
		this.mImgUrlL = mImgUrlL;
	}

	public String getmImgUrlR() {
		return mImgUrlR;
	}

	public void setmImgUrlR(String mImgUrlR) {
		this.mImgUrlR = mImgUrlR;
	}

	public String getmTitleL() {
		return mTitleL;
	}

	public void setmTitleL(String mTitleL) {
		this.mTitleL = mTitleL;
	}

	public String getmTitleR() {
		return mTitleR;
	}

	public void setmTitleR(String mTitleR) {
		this.mTitleR = mTitleR;
	}

	public String getmPriceL() {
		return mPriceL;
	}

	public void setmPriceL(String mPriceL) {
		this.mPriceL = mPriceL;
	}

	public String getmPriceR() {
		return mPriceR;
	}

	public void setmPriceR(String mPriceR) {
		this.mPriceR = mPriceR;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyimageurl() {
		return companyimageurl;
	}

	public void setCompanyimageurl(String companyimageurl) {
		this.companyimageurl = companyimageurl;
	}

	public int getIsauth() {
		return isauth;
	}

	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}

	@Override
	public String toString() {
		return "HomeEverydayRecommendBean [mImgUrlL=" + mImgUrlL
				+ ", mImgUrlR=" + mImgUrlR + ", mTitleL=" + mTitleL
				+ ", mTitleR=" + mTitleR + ", mPriceL=" + mPriceL + ", mPriceR="
				+ mPriceR + ", imageurl1=" + imageurl1 + ", mProductIdL="
				+ mProductIdL + ", mProductIdR=" + mProductIdR + ", isauth="
				+ isauth + ", companyname=" + companyname + ", companyimageurl="
				+ companyimageurl + "]";
	}

	// 企业商铺所有商品列表
	ArrayList<HomeEverydayRecommendBean>	mListData	= null;

	/**
	 * A request is sent only when companyCode is non-null. When it is null, nothing is posted and
	 * mHandler never gets a message.
	 */
	public void getCompanyAllProduct(Context context, int index,
			String companyCode, int orderBy, final Handler mHandler) {
		// index is sent unchanged, alongside the fixed page size from XConstants.page_size.
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", index + "");
		params.addQueryStringParameter("pageSize", XConstants.page_size + "");

		ProductListingListToJsonBean item;
		try {
			item = new ProductListingListToJsonBean();

			if (companyCode != null) {
				item.setCompanycode(companyCode);

				// Any orderBy other than 1 or 2 leaves orderby unset in the JSON body.
				if (orderBy == 1 || orderBy == 2) {
					item.setOrderby(orderBy + "");
				}
				String json = GsonUtils.toJson(item);
				HttpEntity entity;
				// If this throws UnsupportedEncodingException, the catch below only prints it, so
				// no request is sent and the handler gets no message.
				entity = new StringEntity(json, "utf-8");
				params.setBodyEntity(entity);
				new HttpClientImpl().post(new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// parser runs inside the HTTP callback, so every later message to mHandler
						// is sent from that callback.
						parser(responseInfo, mHandler);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
					}
				}, context, BusinessClinet.URL_PRODUCT_LIST, params);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 数据解析
	 * 
	 * @param responseInfo
	 * @param mHandler
	 */
	private void parser(ResponseInfo<String> responseInfo, Handler mHandler) {
		JSONObject result;
		JSONArray object_array;
		JSONObject object;
		String RetCode;
		try {
			XLog.LogOut("getProductList", responseInfo.result);
			result = new JSONObject(responseInfo.result.toString());
			// getString throws when retCode is missing, which lands in the catch and yields code
			// 27.
			RetCode = result.getString("retCode");
			if (RetCode.equals(XConstants.RetCode)) {
				object = result.getJSONObject("result");
				object_array = object.getJSONArray("productListMsg");
				// The cast requires count to arrive as a JSON integer; the catch below handles
				// only JSONException.
				int count = (Integer) object.get("count");
				// The total is published as a static field on the activity, so the last finished
				// request overwrites it.
				CompanyShopAllActivity.count = count;
				if (count != 0) {
					GetNetData(object_array, count, mHandler);
				} else {
					HandlerMessageUtils.sendErrorMsg(mHandler, 29);
				}

			} else {
				HandlerMessageUtils.sendErrorMsg(mHandler, 27);
			}
		} catch (JSONException e) {
			// A malformed body is logged and reported to the handler as a non-success reply.
			e.printStackTrace();
			HandlerMessageUtils.sendErrorMsg(mHandler, 27);
		}

	}

	protected void GetNetData(JSONArray object_array, int count,
			Handler mHandler) {
		// nowCount keeps a running sum over every page received and is never reset here; it also
		// counts products whose row is later dropped.
		CompanyShopAllActivity.nowCount += object_array.length();

		mListData = new ArrayList<HomeEverydayRecommendBean>();
		int productsLength = object_array.length();
		// Rows = half the products rounded up; for example, 5 products give 5/2 + 1 = 3 rows:
		// (0,1), (2,3) and (4) alone.
		int imod = productsLength % 2;

		// 每项左右两个商品
		HomeEverydayRecommendBean item;
		for (int i = 0; i < productsLength / 2 + imod; i++) {
			try {
				item = new HomeEverydayRecommendBean();

				// org.json getString throws for a missing key, so a product without imageurl1,
				// productname, price or productcode makes the catch below drop the whole row.
				if (object_array.getJSONObject(i * 2).getString("imageurl1") != null) {
					item.setmImgUrlL(object_array.getJSONObject(i * 2)
							.getString("imageurl1"));
				}
				if (object_array.getJSONObject(i * 2).getString("productname") != null) {
					item.setmTitleL(object_array.getJSONObject(i * 2)
							.getString("productname"));
				}
				if (object_array.getJSONObject(i * 2).getString("price") != null) {
					item.setmPriceL(object_array.getJSONObject(i * 2)
							.getString("price"));
				}
				if (object_array.getJSONObject(i * 2).getString("productcode") != null) {
					item.setmProductIdL(object_array.getJSONObject(i * 2)
							.getString("productcode"));
				}
				// The right slot is filled only when index i*2+1 exists, which is false only on
				// the last row of an odd-sized page.
				if (productsLength > i * 2 + 1) {

					if (object_array.getJSONObject(i * 2 + 1).getString(
							"imageurl1") != null) {
						item.setmImgUrlR(object_array.getJSONObject(i * 2 + 1)
								.getString("imageurl1"));
					}
					if (object_array.getJSONObject(i * 2 + 1).getString(
							"productname") != null) {
						item.setmTitleR(object_array.getJSONObject(i * 2 + 1)
								.getString("productname"));
					}
					if (object_array.getJSONObject(i * 2 + 1).getString("price") != null) {
						item.setmPriceR(object_array.getJSONObject(i * 2 + 1)
								.getString("price"));
					}
					if (object_array.getJSONObject(i * 2 + 1).getString(
							"productcode") != null) {
						item.setmProductIdR(object_array.getJSONObject(i * 2 + 1)
								.getString("productcode"));
					}
				}
				mListData.add(item);
			} catch (JSONException e) {
				// A failed row is skipped, and the loop goes on with the next pair.
				e.printStackTrace();
			}
		}
		// The message code depends on the server total and the rows on this page. With count 8,
		// the code is 30 whatever the page holds. With count 40 and 10 products there are 5 rows,
		// giving code 26. With count 40 and 7 products there are 4 rows, giving code 30.
		if (count < 12) {
			HandlerMessageUtils.sendSucMsg(mHandler, 30, mListData);
		} else {
			if (mListData.size() < 5) {
				HandlerMessageUtils.sendSucMsg(mHandler, 30, mListData);
			} else {
				HandlerMessageUtils.sendSucMsg(mHandler, 26, mListData);

			}
		}
	}

}
