/*
 * Shows the contact cards stored in the local database (rows whose "temporary" column is "1") as a
 * list sorted by the first letter of each name's pinyin, with a side letter index and a search box
 * that filters by name or pinyin prefix. A long press opens an inline menu on a row and records
 * that row's SortModel in sortModel, which every later menu action (copy, remove, edit, share,
 * change number) uses as its target. After any change to the database, mDbData is reloaded and
 * SourceDateList is rebuilt from it, sorted and pushed to the adapter. The upload button either
 * sends the current cards through bean.saveContant, with mHandler receiving the result codes, or
 * on its first use wipes the card table and fetches again.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.CommonSortAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.CardContactDetailBean;
import com.galrelin.ixdefen.entity.SortModel;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.db.sqlite.WhereBuilder;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CToast;
import com.galrelin.ixdefen.utils.CharacterParser;
import com.galrelin.ixdefen.utils.LetterCompare;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogUpdateAttr;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XClearEditText;
import com.galrelin.ixdefen.widget.XSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.activity_all_contact)
@SuppressLint("DefaultLocale")
public class CardAllContactActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Message codes read by mHandler, which is handed to bean.saveContant; RESULT_EXC_CODE is
	 * accepted but does nothing.
	 */
	public final static int RESULT_SUC_CODE = 1;
	public final static int RESULT_EXC_CODE = 2;
	public final static int RESULT_FAIL_CODE = 3;	
	public final static int RESULT_GET_DATA_SUC = 4;
	
	private ListView sortListView;
	@ViewInject(R.id.iUpload)
	private ImageView mUpLoad;
	
	@ViewInject(R.id.sideBar)
	XSideBar indexBar;			
	@ViewInject(R.id.dialog)
	private TextView mDialogText;
	
	private RelativeLayout CardOperationL;
	private TextView shareMessage,shareWeixin,updatePhone,cancle;
	private SortModel sortModel;
	
	/**
	 * Passed unchanged to bean.saveContant; nothing in this activity changes it.
	 */
	private int otptype = 2;
	
	CharacterParser characterParser;	
	/**
	 * Derived from mDbData by filledData; each reload replaces both together so they stay in step.
	 */
	List<SortModel> SourceDateList;	
	List<CardInfo>  mDbData;
	
	XClearEditText mClearEditText;	
	LetterCompare pinyinComparator;
	CommonSortAdapter adapter;
	
	private CardContactDetailBean bean;
	DialogUpdateAttr dialogDelete,dialogUpdateAttr;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * handleMessage runs on the UI thread and may touch the adapter directly.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			// A successful save is followed by a fresh fetch of the contact data.
			case RESULT_SUC_CODE:
				LoadNewData();	
				break;
			case RESULT_EXC_CODE:
				break;
			case RESULT_FAIL_CODE:
				XToast.showToast(context, (String)msg.obj);
				break;
			case RESULT_GET_DATA_SUC:
		        // The fetched cards first replace the stored contacts in the database, then the
		        // in-memory list is rebuilt, sorted and handed to the adapter.
		        mDbData = (List<CardInfo>) msg.obj;
		        try {
					// Removing the temporary = "1" rows first makes the fetched list replace the
					// stored cards instead of adding to them; both calls share one try, so if the
					// delete throws, nothing is saved.
					qrApp.getDbInstance().delete(CardInfo.class, WhereBuilder.b("temporary", "=", "1"));
					qrApp.getDbInstance().saveAll(mDbData);
				} catch (DbException e) {
					e.printStackTrace();
				}
		        // The old list object may still be held by the adapter, so it is emptied before
		        // the field is pointed at the new list.
		        if (SourceDateList != null)
		        {
		        	SourceDateList.clear();
		        }
		        SourceDateList = filledData(mDbData);
		        Collections.sort(SourceDateList, pinyinComparator);
		        adapter.updateListView(SourceDateList);
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		ViewNetUtils.inject(this);
		bean = new CardContactDetailBean();
		initTitle();
		initViews();
	}
	private void initTitle()
	{
		// Title style 3 with a single title string; operation 5 ends the screen with result 100,
		// the same as the back button.
		TitlebarHelper.showSimpleTitle(CardAllContactActivity.this, 3,
				new TitleTopCallBack() {
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							setResult(100);
							finish();
							break;

						default:
							break;
						}
					}
				}, new String[] { "所有联系人" });
	}
	@SuppressLint("DefaultLocale")
	private void initViews()
	{
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new LetterCompare();
		mDialogText = (TextView) findViewById(R.id.dialog);
		
		CardOperationL = (RelativeLayout)findViewById(R.id.layout_card_operation);
		shareMessage = (TextView)findViewById(R.id.tv_share_message);
		shareWeixin = (TextView)findViewById(R.id.tv_share_weixin);
		updatePhone = (TextView)findViewById(R.id.tv_update_phone);
		cancle = (TextView)findViewById(R.id.tv_cancle);
		indexBar.setTextView(mDialogText);		
		indexBar.setOnTouchingLetterChangedListener(new XSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});	
		
		sortListView = (ListView) findViewById(R.id.buy_contact);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Any inline menu left open is closed first; whatever result comes back,
				// onActivityResult reloads the list.
				HideItemMenu();
				Intent intent = new Intent(getApplicationContext(), CardDetailActivity.class);
				intent.putExtra("value", ((SortModel) adapter.getItem(position)).getId());
				startActivityForResult(intent, 768);
			}
		});
		sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				HideItemMenu();
				// Shows the long-pressed row's own menu and takes its SortModel from the view tag;
				// returning true consumes the event so the normal item click does not also fire.
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_menu);
				ll.setVisibility(View.VISIBLE);
				sortModel=(SortModel) view.getTag(R.id.OPERATION_CARD);
				return true;
			}
		});
		
		if (SourceDateList == null)
		{
			SourceDateList = new ArrayList<SortModel>();
		}
		try {
			// Only cards flagged temporary = "1" are listed; if the query throws, mDbData keeps
			// its previous value.
			mDbData =qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary", "=", "1"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		SourceDateList = filledData(mDbData);			
		Collections.sort(SourceDateList, pinyinComparator);
		// The activity is passed as both the context and the third argument of the adapter.
		adapter = new CommonSortAdapter(this, SourceDateList,this);
		sortListView.setAdapter(adapter);
		
		mClearEditText = (XClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {			
			}
		});	
		shareMessage.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		updatePhone.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<CardInfo> mDbData) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for (int i = 0; i < mDbData.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(mDbData.get(i).getUsername());
			sortModel.setIsSave(mDbData.get(i).getSave());
			sortModel.setUserId(mDbData.get(i).getUserid());
			sortModel.setId(mDbData.get(i).getId());
			
			sortModel.setHeadImg(mDbData.get(i).getHeadurl());
			sortModel.setProduct(mDbData.get(i).getBusinessproduct());
			sortModel.setCompanyName(mDbData.get(i).getCompanyname());
			sortModel.setMobilephone(mDbData.get(i).getMobilephone());
			sortModel.setPhone(mDbData.get(i).getMobilephone());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mDbData.get(i).getUsername());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetter(sortString.toUpperCase());
			} else {
				sortModel.setSortLetter("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}
	/**
	 * An empty query shows SourceDateList itself, sorted in place. Otherwise a card is kept if the
	 * query occurs anywhere in its name or starts its pinyin: "zh" keeps a name whose pinyin
	 * begins with "zh" even if the query is not in the name.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	@OnClick(R.id.btn_back)
	public void back(View v) {
		setResult(100);
		finish();
	}	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) 
	{
		super.onActivityResult(arg0, arg1, arg2);
		if (mDbData != null)
		{
			mDbData.clear();
		}
		if (SourceDateList != null)
		{
			SourceDateList.clear();
		}
		try {
			mDbData =qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary", "=", "1"));
		} catch (DbException e) {
			
			e.printStackTrace();
		}
		SourceDateList = filledData(mDbData);			
		Collections.sort(SourceDateList, pinyinComparator);
		adapter.updateListView(SourceDateList);
	}
	
	@OnClick(R.id.iUpload)
	private void onUpLoad(View v)
	{
		if (SesSharedReferences.IsFistLoad(getApplicationContext()))
		{
			OnUpdate();
		}
		else
		{
			try {
				SesSharedReferences.setFirstLoad(getApplicationContext(), true);
				qrApp.getDbInstance().deleteAll(CardInfo.class);
				LoadNewData();
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		}
	}
	private void OnUpdate()
	{
		bean.saveContant(this, SesSharedReferences.getUserId(this), otptype,
            mDbData, mHandler);
	
	}
	private void LoadNewData()
	{
	   	bean.getContantData(this);
	} 
	private void HideItemMenu()
	{
		int count = sortListView.getChildCount();
		LinearLayout ll;
		for (int i=0;i<count;i++)
		{
			ll = (LinearLayout)sortListView.getChildAt(i).findViewById(R.id.item_menu);
			ll.setVisibility(View.GONE);
		}
	}
	private void CardCopy()
	{
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (sortModel.getMobilephone() == null || sortModel.getMobilephone().length()<=0)
		{
			if (sortModel.getPhone() == null || sortModel.getPhone().length()<=0)
			{
				CToast.showToast(this, "该名片的联系方式为空");
			}
			else
			{
				cmb.setText(sortModel.getPhone());
				CToast.showToast(this, "复制成功");
			}
		}
		else
		{
			cmb.setText(sortModel.getMobilephone());
			CToast.showToast(this, "复制成功");
		}		
	}
	private void CardRemove()
	{
		if (dialogDelete == null)
		{
			dialogDelete = new DialogUpdateAttr(this, R.style.DialogTheme, "确定删除此联系人", false,
					new getRecallBackSure() {
						@Override
						public void getCallBack(int value) {
							if (value==0)
							{
								HideItemMenu();
								dialogDelete.dismiss();
							}
							else
							{
								try {
									qrApp.getDbInstance().delete(CardInfo.class, WhereBuilder.b("id", "=", sortModel.getId()));
								} catch (DbException e) {									
									e.printStackTrace();
								}
								if(mDbData != null)
								{
									mDbData.clear();
								}
								if (SourceDateList != null)
								{
									SourceDateList.clear();
								}
								try {
									mDbData = qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary", "=", "1"));
								} catch (DbException e) {
									e.printStackTrace();
								}
						        SourceDateList = filledData(mDbData);			
						        Collections.sort(SourceDateList, pinyinComparator);
						        adapter.updateListView(SourceDateList);	
								HideItemMenu();
								dialogDelete.dismiss();
							}
						}
					});
		}
		dialogDelete.show();
	}
	
	private void CardShareMessage()
	{
		CardOperationL.setVisibility(View.GONE);		
		if (sortModel.getMobilephone() == null || sortModel.getMobilephone().length()<=0)
		{
			XToast.showToast(this, "该名片没有手机号码");
		}
		else
		{
			doSendSMSTo(sortModel.getMobilephone(), sortModel.getMobilephone());
		}
	}
	private void CardShareWeiXin()
	{
		String sharePhone = null;
		if (sortModel.getMobilephone() == null || sortModel.getMobilephone().length()<=0)
		{
			if (sortModel.getPhone() == null || sortModel.getPhone().length()<=0)
			{
			}
			else
			{
				sharePhone = sortModel.getPhone();
			}
		}
		else
		{
			sharePhone = sortModel.getMobilephone();
		}		
		CardOperationL.setVisibility(View.GONE);
		PopowindowShare shareBoard = new PopowindowShare(this,sortModel.getName(),
				sharePhone,XConstants.SHARE_URL,"");
		shareBoard.OnlyShareToWeiXin();
	}
	
	private void CardMore()
	{	
		CardOperationL.setVisibility(View.GONE);
		if (dialogUpdateAttr == null)
		{
			dialogUpdateAttr = new DialogUpdateAttr(this, R.style.DialogTheme, 
					"编辑呼叫", true,
					new getRecallBackSure() {						
						@Override
						public void getCallBack(int value) {
							if (value==0)
							{								
								dialogUpdateAttr.dismiss();
							}
							else
							{
								try {
									for (CardInfo cardInfo :mDbData)
									{
										if (cardInfo.getId() ==sortModel.getId())
										{
											UpdateLatelyLinkPhone(dialogUpdateAttr.getAttr(), cardInfo.getMobilephone());
											cardInfo.setMobilephone(dialogUpdateAttr.getAttr());		
											 qrApp.getDbInstance().update(cardInfo, WhereBuilder.b("id", "=", cardInfo.getId()), "mobilephone");
										}
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
								if(mDbData != null)
								{
									mDbData.clear();
								}
								try {
									mDbData =qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary", "=", "1"));
								} catch (DbException e) {			
									e.printStackTrace();
								}
								SourceDateList = filledData(mDbData);			
								Collections.sort(SourceDateList, pinyinComparator);
								adapter.updateListView(SourceDateList);
								dialogUpdateAttr.dismiss();
							}
						}
					});
		}
		dialogUpdateAttr.show();
	}
	public void doSendSMSTo(String phoneNumber,String message)
	{   
		if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber))
		{          
			Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));      
			intent.putExtra("sms_body", message);         
			startActivity(intent);   
		}
	}	
	
	public void UpdateLatelyLinkPhone(String newphone,String oldphone)
	{
		List<CardInfo> lateList  = new ArrayList<CardInfo>();
		try
		{
			if (lateList != null && lateList.size() >0)
			{
				lateList.clear();				
			}
			String userId = SesSharedReferences.getUserId(this);
			lateList =  qrApp.getDbInstance().findAll(Selector.from(CardInfo.class).where("temporary", "=", "0").and("userid", "=", userId));	
			for (CardInfo cardInfo :lateList)
			{
				if (cardInfo.getMobilephone() != null && cardInfo.getMobilephone().equals(oldphone))
				{			
					cardInfo.setMobilephone(newphone);		
					 qrApp.getDbInstance().update(cardInfo, WhereBuilder.b("id", "=", cardInfo.getId()), "mobilephone");
				}
			}
		} 
		catch (DbException e) {	
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_share_message:
			HideItemMenu();
			CardShareMessage();
			break;
		case R.id.tv_share_weixin:
			HideItemMenu();
			CardShareWeiXin();
			break;
		case R.id.tv_update_phone:
			HideItemMenu();
			CardMore();			
			break;
		case R.id.tv_cancle:
			CardOperationL.setVisibility(View.GONE);
			break;
		case R.id.menu_edit:
			HideItemMenu();
			
			Intent intent = new Intent(this, CardDetatilEditActivity.class);
			intent.putExtra("value", sortModel.getId());
			startActivityForResult(intent, 1);
			break;
		case R.id.menu_copy:
			HideItemMenu();
			CardCopy();			
			break;
		case R.id.menu_remove:
			HideItemMenu();
			CardRemove();
			break;
		case R.id.menu_share:
			HideItemMenu();
			shareMessage.setVisibility(View.VISIBLE);
			shareWeixin.setVisibility(View.VISIBLE);
			updatePhone.setVisibility(View.GONE);
			CardOperationL.setVisibility(View.VISIBLE);
			break;
		case R.id.menu_more:
			HideItemMenu();
			shareMessage.setVisibility(View.GONE);
			shareWeixin.setVisibility(View.GONE);
			updatePhone.setVisibility(View.VISIBLE);
			CardOperationL.setVisibility(View.VISIBLE);			
			break;
		}
		
	}
}
