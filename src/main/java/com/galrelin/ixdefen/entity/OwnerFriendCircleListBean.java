/*
 * Describes one business card in the user's circle and loads the circle a page at a time.
 * getFriendCircleData builds a UserBean with the stored user id, the page index and the caller's
 * page size. It sends that as a UTF-8 JSON body to getContactCardList and parses each entry of
 * result.list into a new instance. It sets the static OwnerFriendCircleFragment.count before
 * posting, and it decides the end of the list itself from pageCount rather than
 * XConstants.page_size.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.OwnerFriendCircleFragment;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card in the user's business circle, and the loader of that list. The codes are
 * OwnerFriendCircleFragment's.
 */
public class OwnerFriendCircleListBean {

	private String id;
	private String name;
	/** true = male. */
	private boolean sex;
	private String email;
	private String urlImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getSex() {
		return sex;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUrlImg() {
		return urlImg;
	}

	public void setUrlImg(String urlImg) {
		this.urlImg = urlImg;
	}

	/**
	 * Page index (of pageCount cards) of the logged-in user's circle: GETE_DATA_SUC (more to
	 * come), NO_MORE (the last page) or NO_MORE_THAN_TEN (all fit on one page), each with that
	 * page; NO_DATA; GET_DATA_EXC (server error); GET_DATA_FAIL with the network error text. The
	 * total goes to OwnerFriendCircleFragment.count.
	 */
	public void getFriendCircleData(Context context, final int index, final int pageCount, final Handler mHandler) {
		// The user id comes from SesSharedReferences, so the call acts for whichever user is
		// stored there.
		UserBean body = new UserBean();
		body.setUserId(SesSharedReferences.getUserId(context));
		body.setCurrentPage(String.valueOf(index));
		body.setPageCount(String.valueOf(pageCount));
		RequestParams params = new RequestParams("utf-8");
		// Serialized inline rather than through a helper. Every Java runtime must support UTF-8,
		// so the catch is not expected to run.
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BusinessClinet.getContactCardList(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getContactCardList", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerFriendCircleFragment.GET_DATA_EXC);
						return;
					}
					JSONObject result = json.getJSONObject("result");
					int count = result.getInt("count");
					// Stored before any message is posted, so the fragment reads this reply's
					// total.
					OwnerFriendCircleFragment.count = count;
					if (count == 0) {
						HandlerMessageUtils.sendNoDataMsg(mHandler, OwnerFriendCircleFragment.NO_DATA);
						return;
					}
					JSONArray array = result.getJSONArray("list");
					List<OwnerFriendCircleListBean> list = new ArrayList<OwnerFriendCircleListBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						OwnerFriendCircleListBean item = new OwnerFriendCircleListBean();
						item.setId(obj.getString("id"));
						item.setName(obj.getString("name"));
						// Only the text "1" maps to true; any other value, including "0" or an
						// empty string, gives false.
						item.setSex("1".equals(obj.getString("sex")));
						item.setEmail(obj.getString("email"));
						item.setUrlImg(obj.getString("urlImg"));
						list.add(item);
					}
					// With pageCount 10, a total of 7 gives NO_MORE_THAN_TEN. With a total of 25,
					// index 1 and index 2 each bring 10 cards, and 10 and 20 are both under 25, so
					// both give GETE_DATA_SUC; index 3 brings 5 cards, fewer than 10, so NO_MORE.
					// With a total of 20, index 2 gives 20 >= 20, so NO_MORE even though the page
					// is full.
					if (count < pageCount) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerFriendCircleFragment.NO_MORE_THAN_TEN, list);
					} else if (array.length() < pageCount || index * pageCount >= count) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerFriendCircleFragment.NO_MORE, list);
					} else {
						HandlerMessageUtils.sendSucMsg(mHandler, OwnerFriendCircleFragment.GETE_DATA_SUC, list);
					}
				} catch (JSONException e) {
					// A missing key or a reply that is not JSON ends as GET_DATA_EXC.
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerFriendCircleFragment.GET_DATA_EXC);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerFriendCircleFragment.GET_DATA_FAIL, msg);
			}
		}, context, params);
	}
}
