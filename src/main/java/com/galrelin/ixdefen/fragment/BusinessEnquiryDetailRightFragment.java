/*
 * Shows the message thread of one enquiry offer and lets the user add to it. onCreateView fetches
 * the thread with a GET keyed by offer id and mode. The reply is parsed into mChatData and
 * dataChatList. A second POST then looks up the other party's logo and name, while the list
 * adapter is built straight away. Mode decides whose messages count as the local user's and which
 * usertype goes out with each reply. Sending posts the typed text and, on an accepted retCode,
 * appends it locally instead of fetching the thread again.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.BusinessEnquiryBillDetailAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.EnquiryBillDetailBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.entitydetail.ChatBean;
import com.galrelin.ixdefen.entitydetail.Offerreplylist;
import com.galrelin.ixdefen.entitydetail.RePlayBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.TimeUtil;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家询价单详情
 * 
 *
 */
public class BusinessEnquiryDetailRightFragment extends BaseFragment {

	List<EnquiryBillDetailBean> mListData;
	/**
	 * Page number for the thread request; nothing in this class changes it, so only the first page
	 * of pageSize entries is fetched.
	 */
	private  int index =1;
	private  int pageSize=XConstants.page_size;
	@ViewInject(R.id.iListProduct)
	private ListView mLsitView;
	@ViewInject(R.id.iSend)
	private Button mSendButton;
	@ViewInject(R.id.iEtInput)
	private EditText mInputValue;
	
	BusinessEnquiryBillDetailAdapter mAdapter;

	View view;
	/**
	 * userid and usertype are set only by DecodeData, and content only by Send; sendChatData puts
	 * them, with offerid, into each outgoing reply.
	 */
	private String userid;
	private String offerid;
	private String usertype;
	private String content;
	/**
	 * Created once and only appended to: DecodeData adds the fetched messages and each accepted
	 * send adds one more.
	 */
	List<Offerreplylist> dataChatList;
	ChatBean mChatData;
	DialogFlower dialog;
	private String id;
	private String mode;
	private String username;
	private InputMethodManager inputMethodManager;
	/**
	 * mode is expected to be "1", "2" or "3"; those are the only values that set names, usertype
	 * and the lookup id below.
	 */
	public BusinessEnquiryDetailRightFragment(String id , String mode) {
		this.id =id;
		this.offerid = id;
		this.mode = mode;
	}

	public BusinessEnquiryDetailRightFragment() {
	}
	
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (id == null) {
			id = offerid = getActivity().getIntent().getStringExtra("value");
			mode = getActivity().getIntent().getStringExtra("mode");
		}
		view = inflater.inflate(R.layout.view_inquiry_bill_detail_right, null);
		ViewNetUtils.inject(this, view);
		inputMethodManager = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The logged-in user's name labels the local side's messages and goes out as username with
		// each reply.
		username = SesSharedReferences.getUserName(getActivity());
		dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
		
		// The dialog shown by this request is dismissed by displayDataView or by either failure
		// path.
		getChatData();
		return view;
	}
	
	/**
	 * 
	 * 获取聊天数据
	 */
	
	private void getChatData(){
		dialog.show();
		// With offerid 42 and mode 2 the path ends in /42/2?index=1&pageSize= followed by the
		// configured page size.
		String url  = BusinessClinet.URL_GET_QUTATION +"/"+offerid+"/"+mode+"?"+"index="+index+"&pageSize="+pageSize;
		new HttpClientImpl().get(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 XLog.LogOut("info", responseInfo.result);
				 try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						System.out.println("chat==="+json);
						JSONObject result = json.getJSONObject("result");
						
						// The order matters. DecodeData fills mChatData, which getSellInformation
						// then reads. displayDataView runs as soon as the seller request is sent;
						// its reply hands the other side's head to the adapter.
						DecodeData(result);
						
						getSellInformation(result);
						
						
						displayDataView();
						
					} catch (Exception e) {
						// Any failure in the three steps, such as a missing key or a non-numeric
						// mode, ends here, where only the dialog is dismissed.
						e.printStackTrace();
						if (getActivity() != null) {
							dialog.dismiss();
						}
					}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				XLog.LogOut("getZiXunInformation", msg);
				// After the fragment has left its activity, the dialog went with its window.
				if (getActivity() != null) {
					dialog.dismiss();
				}
			}
		}, getActivity(), url);
	}
	
	
	
	@SuppressLint("SimpleDateFormat")
	protected void DecodeData(JSONObject result) throws JSONException {
		// The bean and the list are reused if an earlier load created them, so a second call
		// appends to the messages already held.
		if(mChatData==null){
			mChatData = new  ChatBean();
		}
		if(dataChatList==null){
			dataChatList =  new ArrayList<>();
		}
		
	
	if(result.getString("sellerid")!=null){
		mChatData.setSellerid(result.getString("sellerid"));
	}
	if(result.getString("sellername")!=null){
		mChatData.setSellername(result.getString("sellername"));
	}
		
	if(result.getString("userid")!=null){
		mChatData.setUserid(result.getString("userid"));
	}

	// In modes 2 and 3 the other party's name comes from the reply; in any other mode the local
	// name is stored instead.
	if (mode.equals("2")|| mode.equals("3")){
		mChatData.setUsername(result.getString("username"));
	}
	else{
		mChatData.setUsername(username);
	}
	JSONObject seekbuy = result.getJSONObject("seekbuy");
	
	if(seekbuy.getString("id")!=null){
		mChatData.setId(seekbuy.getString("id"));
	}
	
	
	try {
		JSONArray offerreplylist = result.getJSONArray("offerreplylist");
		// Walks the array from its end, so the list holds the entries in reverse of server order:
		// with three entries it adds index 2, then 1, then 0.
		for(int i = offerreplylist.length()-1; i>=0;i--){
			Offerreplylist  item = new Offerreplylist();
		
			if (offerreplylist.getJSONObject(i).getString("sendtime")!=null) {
				String value = offerreplylist.getJSONObject(i).getString("sendtime");
				
				// sendtime must carry milliseconds in this pattern; a value without them makes
				// parse throw, which ends the loop.
				SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				String parseValue = TimeUtil.getDescriptionTimeFromTimestamp(timeFormat.parse(value).getTime());
				item.setSendtime(parseValue);
			}
			if (offerreplylist.getJSONObject(i).getString("isreply")!=null) {
				
				// isreply is rewritten so that 1 marks the local user's message and 0 the other
				// side's, with the matching name. In modes 2 and 3 the server's 0 is the local
				// side; in mode 1 its 1 is. In any other mode the value is kept and no name is
				// set.
				item.setIsreply(offerreplylist.getJSONObject(i).getInt("isreply"));
				if(mode.equals("3")){
					if(item.getIsreply()==0){
						item.setIsreply(1);
						item.setName(username);
					}else {
						item.setIsreply(0);
						item.setName(mChatData.getUsername());
					}
					
				}
				if(mode.equals("2")){
					if(item.getIsreply()==0){
						item.setIsreply(1);
						item.setName(username);
					}else {
						item.setIsreply(0);
						item.setName(mChatData.getUsername());
					}
					
				}
				if(mode.equals("1")){
					if(item.getIsreply()==1){
						item.setIsreply(1);
						item.setName(username);
					}else {
						item.setIsreply(0);
						item.setName(mChatData.getSellername());
					}
					
				}
				
				
				
			}
			if (offerreplylist.getJSONObject(i).getString("content")!=null) {
				item.setContent(offerreplylist.getJSONObject(i).getString("content"));
			}
			dataChatList.add(item);
		}
	} 
		catch (Exception e) { 
			// A bad entry stops the loop; entries added before it stay in the list, and the steps
			// below still run.
			e.printStackTrace();
		}
		
		mChatData.setOfferreplylist(dataChatList);

		// 解析发送消息的提交数据
		userid = mChatData.getUserid();
		offerid = id;
		// Modes 2 and 3 send usertype "2", mode 1 sends "1", and any other number leaves usertype
		// as it was; a non-numeric mode throws to getChatData's catch.
		if(Integer.parseInt(mode)==3){
			usertype = "2"; 
		}
		if(Integer.parseInt(mode)==2){
			usertype = "2"; 
		}
		if(Integer.parseInt(mode)==1){
			usertype = "1";
		}
	}  



	/**
	 * Chooses whose profile to fetch: the seller id in mode 1, the enquiry's userid in modes 2 and
	 * 3. An id of "-1" means no lookup; in modes 2 and 3 the reply's username then becomes
	 * sellername, which displayDataView hands to the new adapter.
	 */
	private void getSellInformation(JSONObject result) throws JSONException {
		RequestParams params = new RequestParams("utf-8");
		UserBean bean = new UserBean();
		if(mode.equals("1")){
			if(mChatData.getSellerid().equals("-1")){
				return;
			}else {
				bean.setUserId(mChatData.getSellerid());
			}
		}
		if(mode.equals("3")||mode.equals("2")){
			if(mChatData.getUserid().equals("-1")){
				mChatData.setSellername(result.getString("username"));
				return;
			}else{
				bean.setUserId(mChatData.getUserid());
			}
			
		}
		// In any mode other than 1, 2 or 3 the bean goes out with no user id set.
		String gson = GsonUtils.toJson(bean);
		
		try {
			HttpEntity  entity = new StringEntity(gson);
			params.setBodyEntity(entity);
			params.setContentType("utf-8");
			
			HttpClientImpl httpClient = new HttpClientImpl();
			httpClient.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject result;
					try {
						result = new JSONObject(responseInfo.result.toString());
						XLog.LogOut("sell_卖家信息:", responseInfo.result.toString());
						JSONObject data = result.getJSONObject("result");
						String RetCode  = result.getString("retCode");
						// Here retCode only has to end with the success code, while sendChatData
						// requires an exact match.
						if (RetCode != null&& RetCode.endsWith(XConstants.RetCode)) {
							if (data.getString("logo")!=null) {
								String logo = data.getString("logo"); 
								mChatData.setSellerImgSrc(logo);
							}
							if (data.getString("userName")!=null) {
								String  sellerName = data.getString("userName");
								mChatData.setSellername(sellerName);
							}
							// The adapter took the head when it was built, before this reply.
							if (mAdapter != null) {
								mAdapter.setSellerHead(mChatData.getSellerImgSrc());
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A failed lookup changes nothing; mChatData keeps the image and name it already
				// had.
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			}, getActivity(), BusinessClinet.URL_GET_USER_INFORMATION_FOR_ENQUERY, params);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	
	
		
	}


	/**
	 * The first call builds the adapter around the list from mChatData, which is the same object
	 * as dataChatList. Seller image and name are captured at that moment, and the seller reply
	 * hands the image on again. Later calls just refresh the list.
	 */
	protected void displayDataView() { 
		if(mAdapter==null){
			mAdapter = new BusinessEnquiryBillDetailAdapter(getActivity(), mChatData.getOfferreplylist(),mChatData.getSellerImgSrc(),mChatData.getSellername());
			mLsitView.setAdapter(mAdapter);
			// Touching the list hides the keyboard when a view has focus; returning false lets the
			// list still handle the touch and scroll.
			mLsitView.setOnTouchListener(new OnTouchListener() {
	            @Override
	            @SuppressLint("ClickableViewAccessibility") 
	            public boolean onTouch(View v, MotionEvent event) {
	                if (getActivity().getWindow().getAttributes().softInputMode
	                        != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	                    if (getActivity().getCurrentFocus() != null) {
	                    	inputMethodManager.hideSoftInputFromWindow(
	                    			getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                    }
	                }
	                return false;
	            }
	        });
		}else{
			// Refreshes with dataChatList, which by now includes any message a send appended.
			mAdapter.setDataRefreash(dataChatList);
			
		}
		// Each call ends the progress dialog started by getChatData or sendChatData.
		dialog.dismiss();
		
	}


	@OnClick(R.id.tv_addCollection)
	private void OnBack(View view){
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}
	@OnClick(R.id.iSend)
	private void Send(View view){
		
		// Offline, only a toast is shown and the typed text stays in the field.
		if (!Utils.isNetworkAvailable(getActivity())) {
			XToast.showToast(getActivity(), "请连接您的网络");
			return;
		}
		// Empty input returns without a request. Otherwise the field is cleared before the send
		// result is known, and it is restored on failure.
		String value =  mInputValue.getText().toString();
		if (value.length()>0) {
			// content keeps the text after the field is cleared: the request body, the appended
			// item and sendFailed's restore all read it.
			content = value;
			mInputValue.setText("");
		}else {
			return;
		}
			sendChatData();
	}
	private void sendChatData() {
		dialog.show();
		
		RequestParams params = new RequestParams("utf-8");
		try {
			RePlayBean  bean = new  RePlayBean();
			bean.setOfferid(offerid);
			bean.setUserid(userid);
			bean.setUsername(username);
			bean.setUsertype(usertype);
			bean.setContent(content);
			bean.setFirmname(SesSharedReferences.getUserCompanyName(getActivity()));
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() { 
				
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						 XLog.LogOut("getProductList", responseInfo.result);
						 JSONObject object = new JSONObject(responseInfo.result.toString());
						 String RetCode = object.getString("retCode");
						 // Only an exact retCode match counts; any other code, or a body that
						 // isn't JSON, goes to sendFailed.
						 if (RetCode.equals(XConstants.RetCode)) {
							 XToast.showToast(getActivity(), "发送成功");
							 Offerreplylist data = new Offerreplylist();
							 data.setContent(content);
							 data.setName(username);
							 // isreply 1 marks it as the local user's message, the same way
							 // DecodeData labels fetched ones; its time comes from the device
							 // clock, not from the server.
							 data.setIsreply(1);
							 long chatNowTime = System.currentTimeMillis();
							 String parseValue = TimeUtil
										.getDescriptionTimeFromTimestamp(chatNowTime);
							data.setSendtime(parseValue);
							 dataChatList.add(data);
							 // This refreshes the adapter and dismisses the dialog shown at the
							 // start of the send.
							 displayDataView();
						}else{
							sendFailed();
						}

						 
					} catch (JSONException e) {
						e.printStackTrace();
						sendFailed();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					sendFailed();
				}

				
			}, getActivity(), BusinessClinet.URL_CHAT, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** A send that is refused, can't be read or doesn't get through: says so and puts the text back. */
	private void sendFailed() {
		dialog.dismiss();
		XToast.showToast(getActivity(), "发送失败");
		mInputValue.setText(content);
	}
}
