/*
 * Holds one tender notice for display and for Serializable transfer, and loads a page of such
 * notices. getHomeTenderData posts params through BusinessClinet, parses the reply with Gson into
 * HomeTenderDataBean, writes the total to the static HomeTenderFragment.count and picks a Handler
 * code from the page's size.
 */
package com.galrelin.ixdefen.entity.tender;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.fragment.HomeTenderFragment;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.util.List;

/**
 * A tender (or winning bid) notice, opened in a WebView at wapUrl, and the tender list loader.
 */
public class HomeTender implements Serializable {

	private static final long serialVersionUID = 4806725630213447112L;

	private String title;
	private String company;
	private String startDate;
	private String endDate;
	private String wapUrl;

	public String getTitle() {
		return title;
	}

	public String getCompany() {
		return company;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	/**
	 * Loads a page of notices; params holds the type and page. 26 = a page with more to come,
	 * 30 = the last page, 29 = none, 27 = server error, 28 = network error text. The total goes to
	 * HomeTenderFragment.count.
	 */
	public void getHomeTenderData(Context context, RequestParams params, final Handler mHandler) {
		BusinessClinet.getTenderListData(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getTenderListData", responseInfo.result);
				// data stays null when Gson throws, so a parse error takes the same error path as
				// a bad retCode.
				HomeTenderDataBean data = null;
				try {
					data = GsonUtils.fromJson(responseInfo.result.trim(), HomeTenderDataBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The constant comes first, so a null retCode counts as failure instead of
				// throwing.
				if (data == null || !XConstants.RetCode.equals(data.getRetCode()) || data.getResult() == null) {
					HandlerMessageUtils.sendErrorMsg(mHandler, 27);
					return;
				}
				int count = data.getResult().getCount();
				// Stored before the list is checked, so the fragment sees 0 when there is no data.
				HomeTenderFragment.count = count;
				List<HomeTender> list = data.getResult().getList();
				// With a page size of 10: count 0 or a null list gives 29, 4 items give 30, and 10
				// give 26. An empty list with a count above 0 gives 30, not 29.
				if (count == 0 || list == null) {
					HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
				} else if (list.size() < XConstants.page_size) {
					HandlerMessageUtils.sendNoMoreMsg(mHandler, 30, list);
				} else {
					HandlerMessageUtils.sendSucMsg(mHandler, 26, list);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
			}
		}, context, params);
	}
}
