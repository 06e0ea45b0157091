/*
 * Reads id, mode and address from the launching intent and passes them to an EnquiryDetailView,
 * which becomes the content view. Besides that, the class handles the back tap and a Send tap that
 * adds the typed text to the message list.
 */
package com.galrelin.ixdefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.EnquiryBillDetailAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.EnquiryBillDetailBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.views.EnquiryDetailView;

import java.util.List;

@ContentView(R.layout.activity_enquiry_bill_detail)
/**
 * 询价单or  求购单详情
 */
public class EnquiryBillDetailActivity extends BaseActivity {
	private InputMethodManager inputMethodManager;
	@ViewInject(R.id.iListProduct)
	private ListView mLsitView;
	@ViewInject(R.id.iEtInput)
	private EditText mInputValue;		
	@ViewInject(R.id.iSend)
	private Button mSendButton;
	EnquiryBillDetailAdapter mAdapter;
	List<EnquiryBillDetailBean> mListData;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Unlike EnqueryDetailActivity, mode is read here as a String extra.
		String id=getIntent().getStringExtra("value");
		String mode=getIntent().getStringExtra("mode");
		String address=getIntent().getStringExtra("address");
		// Replaces the layout declared by @ContentView with the custom view.
		setContentView(new EnquiryDetailView(getApplicationContext(), this,id,mode,address));
	}

	
	@OnClick(R.id.iTxTopBack)
	private void OnBack(View view){
		finish();
	}
	@OnClick(R.id.iSend)
	private void Send(View view){
		String value=mInputValue.getText().toString();
		// Empty input is ignored. Otherwise the field is cleared and a state-2 item with a fixed
		// author and time is appended.
		if(value.length()>0){
		mInputValue.setText("");
		EnquiryBillDetailBean item=new EnquiryBillDetailBean();
		item.setState(2);
		item.setmWriteName("阿强");
		item.setmWriteTime("今天 14:30");
		item.setmWriteVaue(value);
			mListData.add(item);
			mAdapter.notifyDataSetChanged();
			// Scrolls to the last row so the newly added message is visible.
			mLsitView.setSelection(mAdapter.getCount()-1);
		}
	}
	
}
