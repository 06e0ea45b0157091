/*
 * Builds the help menu, whose rows each open OwnerHelpCenterActivity with an int extra "value"
 * selecting its page: 1 for the function introduction, 2 for the web help centre and 3 for seller
 * authentication.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

/**
 * 帮助界面
 */

@ContentView(R.layout.activity_owner_help)
public class OwnerHelpActivity extends BaseActivity {
	@ViewInject(R.id.iRtSellerBuy)
	private RelativeLayout mSellerBuy;
	
	private Boolean isSeller;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		Intent in = this.getIntent();
		// A missing extra counts as false, which hides the seller authentication row so page 3
		// cannot be reached from here.
		isSeller = in.getBooleanExtra("value", false);
		if (!isSeller) {
			mSellerBuy.setVisibility(View.GONE);
		}
		initTitle();
	}
	
	private void initTitle(){
		
		// Op code 5 from the title bar closes the screen; other codes do nothing.
		TitlebarHelper.showSimpleTitle(this, 
				3, 
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							OwnerHelpActivity.this.finish();
							break;
						default:
							break;
						}
						
					}
				}, new String[]{"帮助"});
	}
	
	@OnClick(R.id.iRtUseCenter)
	private void OnGotoCenter(View view) {
		// Only this row checks the network, since page 2 loads a web address while the other two
		// pages decode bundled images.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
		} else {
			Intent in = new Intent(OwnerHelpActivity.this,
					OwnerHelpCenterActivity.class);
			in.putExtra("value", 2);
			startActivity(in);
		}
	}
	
	@OnClick(R.id.iRtFuncIntroduction)
	private void goFunction(View view) {
		Intent in = new Intent(OwnerHelpActivity.this,
				OwnerHelpCenterActivity.class);
		in.putExtra("value", 1);
		startActivity(in);
	}
	
	@OnClick(R.id.iRtSellerBuy)
	private void goToSellBuy(View view) {
		Intent in = new Intent(OwnerHelpActivity.this,OwnerHelpCenterActivity.class);
		in.putExtra("value", 3);
		startActivity(in);
	}
	
	@OnClick(R.id.iBLack)
	public void onBack(View v) {

		finish();
	}

 

}
