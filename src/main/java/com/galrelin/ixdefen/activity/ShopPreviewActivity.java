/*
 * Shows a preview image of the shop decoration style stored in shared preferences, with a
 * title-bar menu popup that leads to the home or message screens. ShowPreviewImg picks one of two
 * bundled drawables by the stored index and decodes it with reduced-memory options. The popup is
 * built lazily on its first opening and reused afterwards, and popShow lets the title button
 * toggle it.
 */
package com.galrelin.ixdefen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.io.InputStream;

/**
 * 预览中
 * */
public class ShopPreviewActivity extends BaseActivity{
	private HomeSearchPop homeSearchPop; //首页搜索弹框
	private PopupWindow mSelectorWindow;
	private ImageView previewImg;
	/**
	 * Set true whenever the popup is shown; cleared when the title button or a menu item dismisses
	 * it.
	 */
	private boolean popShow = false;
	private View more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_preview);
		
		initView();
		initTitle();
		ShowPreviewImg();
	}
	
	void initView(){
		previewImg = (ImageView) findViewById(R.id.iImBg);
		more = findViewById(R.id.right_horizontal);
		
	}
	
	// 装修风格的渲染
	void ShowPreviewImg() {
		// Stored index 0 selects the first drawable and 1 selects the second.
		int decoration  = SesSharedReferences.getShopDecoration(context);
		BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for this
        // opaque image; the purgeable flags are hints to the decoder.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        InputStream is = null;
		if (decoration == 0) {
			is = getResources().openRawResource(R.drawable.shop_decoration_1);
		}else if(decoration == 1){
			is = getResources().openRawResource(R.drawable.shop_decoration_2);
		}
		Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
		// The stream is closed as soon as decoding has read it.
		FileUtils.closeQuietly(is);
		previewImg.setImageBitmap(bm);
				
	}

	// 标题栏
	private void initTitle(){
		TitlebarHelper.productSearchTitleTopInit(this, "预览中", "collection",
				new TitleTopCallBack() {
					
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							finish();
							break;
						case 12:
							// Acts as a toggle: the first press shows the popup and a second press
							// while it is showing dismisses it.
							if(mSelectorWindow==null||!popShow)
								showPop();
							else
								if(mSelectorWindow!=null&&popShow){
								mSelectorWindow.dismiss();
								popShow=false;
								}
						}
						  
					}
				});
	}
	
	private void showPop(){
		// The window and its menu callback are created only once; later presses just re-anchor the
		// same window under the more button.
		if (mSelectorWindow == null) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(ShopPreviewActivity.this,
					R.drawable.home_more_bg,new String[]{"首页","消息"},
					new int[] { R.drawable.product_search,
							R.drawable.msg_business}, true,
					new DialogCallBack() {
						@Override
						public void opType(int opType) {
							
							switch (opType) {
							case 1:// 首页
								mSelectorWindow.dismiss();
								popShow=false;
								gotoHome();
								break;
							case 2:// 消息
								mSelectorWindow.dismiss();
								popShow=false;
								gotoMessageActivity();
								break;
							
							}
						}
					});
			mSelectorWindow.showAsDropDown(more);
			popShow=true;
		} else {
			mSelectorWindow.showAsDropDown(more);
			popShow=true;
		}
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Refreshes the red dot on each return to the foreground.
		 TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
