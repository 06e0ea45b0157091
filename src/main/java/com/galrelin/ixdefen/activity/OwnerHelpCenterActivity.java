/*
 * Shows one of three help pages, chosen by the int extra "value", each with its own layout and
 * title bar text: a bundled function introduction image, a web page loaded from
 * XConstants.HELP_URL, or a bundled seller authentication image. The layout is set in
 * getLastViewData rather than at the start of onCreate because it depends on that extra.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.io.InputStream;

/**
 * 帮助中心
 */
public class OwnerHelpCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private int value;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		getLastViewData();
	}

	private void getLastViewData() {
		
		Intent in = this.getIntent();
		
		// A missing extra falls back to 1; a value outside 1 to 3 sets no layout, so the screen
		// stays blank.
		value = in.getIntExtra("value", 1);
		
		switch (value) {
		case 1:
			setContentView(R.layout.activity_owner_function_description);
			
			ImageView img = (ImageView) findViewById(R.id.iImView);
			InputStream introInput = this.getResources().openRawResource(
					R.drawable.function_introduction);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving the decoded image's
			// memory; the purgeable flags only take effect on older Android versions.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Bitmap introBitmap = BitmapFactory.decodeStream(introInput, null, opt);
			// The stream is closed right after decoding, since the bitmap no longer needs it.
			FileUtils.closeQuietly(introInput);
			img.setImageBitmap(introBitmap);
			
			TitlebarHelper.showSimpleTitle(this, 3,
					new TitleTopCallBack() {

						@Override
						public void titleOp(int optype) {
							switch (optype) {
							case 5:
								OwnerHelpCenterActivity.this.finish();
								break;

							default:
								break;
							}
						}
					}, new String[]{"功能介绍"});
			break;

		case 2:
			setContentView(R.layout.view_owner_helper_center_detail);
			WebView helpView = (WebView)findViewById(R.id.helpView);
			
			helpView.loadUrl(XConstants.HELP_URL);
			
			TitlebarHelper.showSimpleTitle(this, 
					3, 
					new TitleTopCallBack() {
						
						@Override
						public void titleOp(int optype) {
							switch (optype) {
							case 5:
								OwnerHelpCenterActivity.this.finish();
								break;
							default:
								break;
							}
						}
					}, new String[]{"帮助中心"});
			break;
			
		case 3:
			setContentView(R.layout.view_sell_auth);
			
			ImageView sell_auth = (ImageView)findViewById(R.id.sell_auth);
			
			// Decoded with the same options as the page 1 image.
			InputStream auth_input = getResources().openRawResource(R.drawable.sell_auth);
			BitmapFactory.Options auth_opt = new BitmapFactory.Options();
			auth_opt.inPreferredConfig = Bitmap.Config.RGB_565;
			auth_opt.inPurgeable = true;
			auth_opt.inInputShareable = true;
			Bitmap auth_bitmap = BitmapFactory.decodeStream(auth_input,null,auth_opt);
			FileUtils.closeQuietly(auth_input);
			sell_auth.setImageBitmap(auth_bitmap);
			
			TitlebarHelper.showSimpleTitle(this, 
					3, 
					new TitleTopCallBack() {
						
						@Override
						public void titleOp(int optype) {
						 switch (optype) {
						case 5:
							OwnerHelpCenterActivity.this.finish();
							break;
						default:
							break;
						}
						}
					}, new String[]{"卖家认证"});
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// Only the iLiack view finishes the screen; clicks from any other view are ignored.
		switch (v.getId()) {

		case R.id.iLiack:
			finish();
			break;
		}

	}
}
