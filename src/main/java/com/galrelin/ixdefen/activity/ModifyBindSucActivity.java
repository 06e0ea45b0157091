/*
 * Confirms a changed phone binding by showing the user's avatar and the new number passed in the
 * "phone" extra. The single button sends the user home and closes this screen; the title's back
 * action only closes it.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

public class ModifyBindSucActivity extends BaseActivity{
	private XRoundAngleImageView mHead;//个人头像
	private BitmapNetUtils options;
	private HttpNetUtilsImpl httpClientImpl;
	private Button start;//完成
	private String phone;//手机号码
	private TextView bindPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_phonebind3);
		init();
		getPreData();
		initTitle();
		initView();
		setClick();
	}
	
	/**
	 * Must run before initView, which uses options to load the avatar.
	 */
	private void init(){
		httpClientImpl=new HttpNetUtilsImpl();
		options=httpClientImpl.getDisplayImageOptions(context);
	}
	
	private void getPreData(){
		phone = getIntent().getStringExtra("phone");
	}
	
	private void initTitle() {
		String title[] = { "修改手机验证" };
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {

			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					finish();
					break;
				default:
					break;
				}

			}
		}, title);
	}
	
	private void initView(){
		start = (Button) findViewById(R.id.iBtNext);
		mHead = (XRoundAngleImageView) findViewById(R.id.userHead);
		bindPhone = (TextView) findViewById(R.id.bind_phone);
		// The avatar source comes from the stored user session.
		options.display(mHead, SesSharedReferences.getUserHead(this));
		// A missing or empty phone extra leaves the number field blank.
		if(!TextUtils.isEmpty(phone)){
			bindPhone.setText(phone);
		}else{
			bindPhone.setText("");
		}
	}
	
	private void setClick(){
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going home first, then finishing, keeps this confirmation screen out of the back
				// stack.
				gotoHome();
				finish();
			}
		});
	}

}
