/*
 * Shows an image file in a crop view, crops it when the user confirms, saves the crop as a JPEG
 * and returns that file's path to the caller. The source path arrives in the "value" extra, and
 * the result path goes back under the same key. Both the title callback and the right-hand title
 * text lead to saveData.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.CommonClipImageView;
import com.galrelin.ixdefen.views.DialogFlower;

/**
 * @describe  裁剪图片
 **/

public class ClipViewActivity extends BaseActivity {
	private CommonClipImageView mClipView; 
	private RelativeLayout title;
	private TextView sure;
	String imgUrl;
	/**
	 * Passed to XBitmapUtils.decodeFile together with the source path when the image is loaded.
	 */
	int size = 800;
	Bitmap bitmap;

	LayoutInflater inflater;
	boolean flag;
	private Bitmap mBitmap = null;
	private DialogFlower dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_photo);
		getPreData();
		init();
		initTitle();
		initView();
		
		setClick();
	}

	private void getPreData() {
		// A missing or empty path leaves the crop view without an image, since initView decodes
		// only a non-empty path.
		imgUrl = getIntent().getStringExtra("value");
		flag = getIntent().getBooleanExtra("flag", false);
	}

	private void init() {

	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(ClipViewActivity.this, -1, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				// Title operation 5 closes without a result, and 19 saves in the same way as the
				// confirm text.
				case 5:
					finish();
					break;
				case 19:
					saveData();
					break;
				default:
					break;
				}
			}
		}, null);

		
	}
	
	private void initView(){

		mClipView = (CommonClipImageView)findViewById(R.id.src_pic);
		title = (RelativeLayout)findViewById(R.id.simple_title_top);
		title.setBackgroundColor(getResources().getColor(R.color.clip_view_bg));
		sure = (TextView)findViewById(R.id.simple_right_text);
		sure.setVisibility(View.VISIBLE);
		sure.setBackgroundResource(R.drawable.clip_view_sure);
		
		if (!TextUtils.isEmpty(imgUrl)) {
			bitmap = XBitmapUtils.decodeFile(imgUrl, size);
			mClipView.setImageBitmap(bitmap);// 待裁剪的图像
		}

		if (null == dialog) {
			dialog = new DialogFlower(this, R.style.popupAnimation);
		}
	}
	
	private void setClick(){
		sure.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveData();
			}
		});

	}
	private void saveData(){

		XLog.LogOut("dddd", "dddd");
		mBitmap = mClipView.clip();
		// The path is the root directory followed by seekbuy, the current time in milliseconds and
		// .jpg; at time 12345 it ends in seekbuy12345.jpg, so saves made at different milliseconds
		// get different files.
		imgUrl = XConstants.ROOT_DIR + "seekbuy" + System.currentTimeMillis() + ".jpg";
		XBitmapUtils.SaveBitMap(ClipViewActivity.this, imgUrl, mBitmap);
		// The clip is recycled only after SaveBitMap has used it. The displayed source bitmap
		// is recycled in onDestroy, once the clip view no longer draws it.
		if (mBitmap != null) {
			try {
				mBitmap.recycle();
			} catch (Exception e) {
			}
		}
		Intent intent = new Intent();
		// The caller reads the saved file's path from the value extra, the same key that carried
		// the source path in.
		intent.putExtra("value", imgUrl);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The source bitmap is recycled only after super.onDestroy, once the activity is being
		// torn down.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
