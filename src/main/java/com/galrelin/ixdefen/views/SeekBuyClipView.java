/*
 * Full-screen black cropping screen. The image path passed in is decoded into a
 * CommonClipImageView. The sure button saves the cropped region and the cancel button saves the
 * whole decoded bitmap; either way the bitmap is written to a new JPEG, its path is returned to
 * the calling activity as the "value" extra with RESULT_OK, and the activity finishes. The back
 * button finishes without setting a result. A DialogFlower is shown while saving.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.XBitmapUtils;

import java.io.File;

@SuppressLint("InflateParams")
public class SeekBuyClipView extends LinearLayout {

	@ViewInject(R.id.src_pic)
	CommonClipImageView mClipView;
	// 裁切大小
	int size = 800;
	Bitmap mBitmap = null;
	FragmentActivity mActivty;
	Context context;
	// 上个页面传递过来的图片地址
	String imgUrl;
	// true代表，返回时需要返回裁切后的值,false则传递返回上个页面传递过来的值
	Boolean returnClipped;
	LayoutInflater inflater;
	View rootView;
	Bitmap bitmap;
	private DialogFlower dialog;

	public SeekBuyClipView(Context context, FragmentActivity mActivty,
			String imgUrl, Boolean returnClipped) {
		super(context);
		this.mActivty = mActivty;
		this.context = context;
		this.imgUrl = imgUrl;
		this.returnClipped = returnClipped;
		setBackgroundColor(getResources().getColor(R.color.black));
		setOrientation(LinearLayout.VERTICAL);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.clip_seekbuy_photo, null);
		addView(rootView);
		ViewNetUtils.inject(this, rootView);
		// Decoding happens only when a path was given.
		if (imgUrl != null) {
			bitmap = XBitmapUtils.decodeFile(imgUrl, this.size);
			mClipView.setImageBitmap(bitmap);
		}
		if( dialog == null ){
			dialog = new DialogFlower(mActivty, R.style.popupAnimation);
		}
	}

	@OnClick(R.id.iBtBack)
	private void onBack(View view) {
		mActivty.finish();
	}

	@OnClick(R.id.iBtCancel)
	private void onCancel(View view) {
			saveData(false);
	}

	@OnClick(R.id.iBtSure)
	private void onSure(View view) {
			saveData(true);
	}

	/**
	 * 保存图片，并把保存地址返回上个页面
	 * 
	 * @param returnClipped
	 *            true代表，返回时需要返回裁切后的值,false则传递返回上个页面传递过来的值
	 */
	private void saveData(Boolean returnClipped) {
		dialog.show();
		if (returnClipped) {
			// 裁切bitmap
			mBitmap = mClipView.clip();
		} else {
			mBitmap = bitmap;
		}
		// Each save builds a new file name from the current time in milliseconds under ImageHead
		// in the app root directory. imgUrl is overwritten, so the new path is the one returned.
		imgUrl = SDCardUtils.getAbsRootDir(context) + File.separator + "ImageHead"
				+ File.separator +"seekbuy"+ System.currentTimeMillis() + ".jpg";
		XBitmapUtils.SaveBitMap(mActivty, imgUrl, mBitmap);
		// The image view is cleared before the bitmaps are recycled so it no longer draws them.
		// Both the saved bitmap and the source are recycled, and any exception from recycling is
		// ignored.
		if (mBitmap != null) {
			mClipView.setImageBitmap(null);
			try {
				mBitmap.recycle();
				bitmap.recycle();
			} catch (Exception e) {
			}
		}
		// The result intent carries only the new file path, under the key "value".
		Intent intent = new Intent();
		intent.putExtra("value", imgUrl);
		mActivty.setResult(mActivty.RESULT_OK, intent);
		dialog.dismiss();
		mActivty.finish();
	}
}
