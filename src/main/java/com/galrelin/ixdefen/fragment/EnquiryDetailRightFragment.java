/*
 * Loads one enquiry bill's chat thread from the server into a list and lets the user post replies
 * to it. onCreateView inflates and injects the views, then getData requests the bill detail. On
 * success DecodeData fills the shared ChatBean and dataChatList and stores the sender fields, and
 * displayDataView binds or refreshes the list. Send copies the typed text into content, and
 * sendChatData posts it as JSON. On a success code the message is appended locally to dataChatList
 * and the list is refreshed, so DecodeData must have run before a send for those fields and that
 * list to exist.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.EnquiryBillDetailAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.EnquiryBillDetailBean;
import com.galrelin.ixdefen.entitydetail.ChatBean;
import com.galrelin.ixdefen.entitydetail.Offerreplylist;
import com.galrelin.ixdefen.entitydetail.RePlayBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetailRightFragment extends BaseFragment{
	View view;
	@ViewInject(R.id.iSend)
	private Button mSendButton;
	@ViewInject(R.id.iEtInput)
	private EditText mInputValue;
	
	@ViewInject(R.id.iListProduct)
	private ListView mLsitView;
	EnquiryBillDetailAdapter mAdapter;
	List<EnquiryBillDetailBean> mListData;
	/**
	 * index and pageSize go out as strings with every detail request; neither changes anywhere
	 * here, so the same first page is always requested.
	 */
	private int index = 1 ;
    private int pageSize = XConstants.page_size; 
    DialogFlower dialog;
    private String id;
    private String mode;
    ChatBean data;
    List<Offerreplylist> dataChatList;
    
	/**
	 * id and mode live only in these fields and are not put into an arguments bundle; mode later
	 * decides whether each reply's isreply is read from the response.
	 */
	public EnquiryDetailRightFragment(String id,String mode){
		this.id = id;
		this.mode = mode;
	}
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_inquiry_bill_detail_right, null);
		ViewNetUtils.inject(this, view);
		// Fetched before getData so that the touch listener set in displayDataView always has a
		// manager to hide the keyboard with.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(  
	            Context.INPUT_METHOD_SERVICE); 
		getData();
		return view;
	}
	
	/**
	 * Requests page index of the bill's detail for this id and mode. The response's result object
	 * goes through DecodeData and then displayDataView; any parse error is printed and leaves the
	 * list as it was, and a network failure is only logged.
	 */
	private void getData(){
		BusinessClinet.getBillDetail(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("info", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result.toString());
					// getString throws when retCode is absent, which skips both decoding and
					// display.
					json.getString("retCode");
					JSONObject contentObject = json.getJSONObject("result");
					DecodeData(contentObject);
					displayDataView();
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				XLog.LogOut("getZiXunInformation", msg);
			}
		}, getActivity(), id, mode, index+"", pageSize+"");
	}
	/**
	 * Requires DecodeData to have run first, since data is read on the first call. The adapter and
	 * data.getOfferreplylist() hold the same dataChatList, so later calls on the same list view only
	 * pass that list back to setDataRefreash.
	 */
	protected void displayDataView() {
		// onCreateView inflates a fresh ListView whose adapter is null, so this test also rebuilds
		// the adapter after the view is recreated, not only on the very first load.
		if (mAdapter == null || mLsitView.getAdapter() != mAdapter) {
			mAdapter = new EnquiryBillDetailAdapter(getActivity(), data.getOfferreplylist());
			mLsitView.setAdapter(mAdapter);
			// Hide the soft keyboard when the list is touched
			mLsitView.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
						if (getActivity().getCurrentFocus() != null)
							inputMethodManager.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS	);
					}
					// Returning false leaves the touch unconsumed, so the list still scrolls and
					// handles item clicks.
					return false;
				}
			});
		}else {
			// The adapter already holds this same list instance, so this refresh shows whatever
			// DecodeData or sendChatData has just put into it.
			mAdapter.setDataRefreash(dataChatList);
		}
	}
	
	private InputMethodManager inputMethodManager;
	
	/**
	 * data and dataChatList are created once and reused; each call clears the list before adding its
	 * replies. getString throws on a missing key, which makes a response without sellerid,
	 * sellername, userid, username or seekbuy.id abort here.
	 */
	protected void DecodeData(JSONObject result) throws JSONException {
		if (data == null) {
			data = new ChatBean();
		}
		if (dataChatList == null) {
			dataChatList = new ArrayList<Offerreplylist>();
		} else {
			dataChatList.clear();
		}
		
		if (result.getString("sellerid") != null) {
			data.setSellerid(result.getString("sellerid"));
		}
		if (result.getString("sellername") != null) {
			data.setSellername(result.getString("sellername"));
		}
		if (result.getString("userid") != null) {
			data.setUserid(result.getString("userid"));
		}
		if (result.getString("username") != null) {
			data.setUsername(result.getString("username"));
		}
		JSONObject seekbuy = result.getJSONObject("seekbuy");
		if (seekbuy.getString("id") != null) {
			data.setId(seekbuy.getString("id"));
		}
		Offerreplylist dataChat;
		// An exception inside the loop ends it early but keeps the entries already added, and data
		// still receives that partial list below.
		try {
			JSONArray array = result.getJSONArray("offerreplylist");
			// Walks the array from its last element to its first, so the list holds the replies in
			// reverse of the server's order: for [a, b, c] it holds c, b, a.
			for (int i = array.length()-1; i >=0 ; i--) {
				dataChat = new Offerreplylist();
				if (array.getJSONObject(i).getString("sendtime") != null) {
					dataChat.setSendtime(array.getJSONObject(i).getString("sendtime"));
				}
				if (array.getJSONObject(i).getString("isreply") != null) {
					// For modes "1", "2" and "3" the flag comes straight from the response; getInt
					// throws on a non-numeric value, which ends the loop through the catch below.
					if (mode.equals("1")||mode.equals("3")||mode.equals("2")) {
						dataChat.setIsreply(array.getJSONObject(i).getInt("isreply"));
					}else {
						if (dataChat.getIsreply() == 0) {
							dataChat.setIsreply(0);
						}else {
							dataChat.setIsreply(1);
						}
					}
				}
				if (array.getJSONObject(i).getString("content") != null) {
					dataChat.setContent(array.getJSONObject(i).getString("content"));
				}
				
				// isreply 0: message from the seller, 1: message from the user
				if (dataChat.getIsreply() == 0 || dataChat.getIsreply() == 1) {
					if (dataChat.getIsreply() == 0) {
						if (result.getString("sellername") != null) {
							dataChat.setName(result.getString("sellername"));
						}
					}else if (dataChat.getIsreply() == 1) {
						if (result.getString("username") != null) {
							dataChat.setName(result.getString("username"));
						}
					}
				}
				
				// A reply whose isreply is neither 0 nor 1 is still added, just without a name.
				dataChatList.add(dataChat);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.setOfferreplylist(dataChatList);
		// These four fields are only assigned here and feed every RePlayBean that sendChatData
		// builds: the thread's user id, this fragment's id as the offer id, a fixed user type of
		// "1", and the name stored by SesSharedReferences.
		userid = data.getUserid();
		offerid = id;
		usertype = "1";
		username = SesSharedReferences.getUserName(getActivity());
	}
	private String userid; 
	private String offerid;
	private String usertype;
	private String username;
	/**
	 * Closes the whole hosting activity, not just this fragment.
	 */
	@OnClick(R.id.iBtBack)
	private void OnBack(View view){
		getActivity().finish();
	}
	private String content;
	@OnClick(R.id.iSend)
	private void Send(View view){
		String input = mInputValue.getText().toString();
		// Empty input sends nothing. The box is cleared before the request goes out, and the text
		// is restored if the request fails.
		if (input.length()>0) {
			content = input;
			mInputValue.setText("");
			sendChatData(); 
		}
	}
	private void sendChatData() {
		// The utf-8 charset here matches the encoding used for the body entity below.
		RequestParams params = new RequestParams("utf-8");   
        String body;
		try {
			RePlayBean chat = new RePlayBean();
		   chat.setOfferid(offerid);
		   chat.setUserid(userid);
		   chat.setUsername(username);
		   chat.setUsertype(usertype);
		   chat.setContent(content);
		   // The reply is serialized to JSON and sent as the raw request body rather than as form
		   // fields.
		   body = GsonUtils.toJson(chat);
	        HttpEntity entity = new StringEntity(body,"utf-8");
	        params.setBodyEntity(entity);  
		// If the StringEntity constructor above throws, this call is never reached, nothing is
		// sent, and the cleared input is not put back.
		BusinessClinet.SendAndCallChat(new RequestCallBack<String>() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					XLog.LogOut("getProductList", responseInfo.result);
					JSONObject json = new JSONObject(responseInfo.result.toString());
					String retCode = json.getString("retCode");
					// Only a retCode equal to XConstants.RetCode counts as sent; any other code
					// shows the failure toast but, unlike onFailure, leaves the input box empty.
					if (retCode.equals(XConstants.RetCode)) {
						XToast.showToast(getActivity(), "发送成功");
						Offerreplylist offer = new Offerreplylist();
						offer.setContent(content);
						offer.setName(username);
						// isreply 1 marks the message as the user's, matching how DecodeData names
						// user replies, and its name is the locally stored username.
						offer.setIsreply(1);
						SimpleDateFormat fomate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						offer.setSendtime(fomate.format(new Date(System.currentTimeMillis())));
						dataChatList.add(offer);
						// Because the adapter already exists, this takes the refresh branch, so
						// the new message appears at the end of the list without a reload from the
						// server.
						displayDataView();
					}else {
						XToast.showToast(getActivity(), "发送失败");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				XToast.showToast(getActivity(), "发送失败");
				// Puts back the text that Send cleared so the user can retry.
				mInputValue.setText(content);
			}
		}, getActivity(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
