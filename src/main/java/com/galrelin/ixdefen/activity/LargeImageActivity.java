/*
 * Shows one image full screen in a zoomable PhotoView, loading it from the URL passed as the
 * "img_url" extra; tapping the image closes the screen.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.widget.photoview.PhotoView;

/**
 * 点击大图显示
 * 
 */
@SuppressLint("HandlerLeak")
public class LargeImageActivity extends BaseActivity {
	private String imgUrl;
	private PhotoView photoView;
	private BitmapNetUtils options;
	private HttpNetUtilsImpl httpClientImpl;
	public Boolean isSendMsg = false;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_image);
		httpClientImpl = new HttpNetUtilsImpl();
		// The display options come from HttpNetUtilsImpl and are used in showImage to load the
		// image into the view.
		options = httpClientImpl.getDisplayImageOptions(this);
		// initView and getPreData must run before showImage, which needs both the view and the
		// URL.
		initView();
		getPreData();
		showImage();
	}

	private void initView() {
		photoView = (PhotoView) findViewById(R.id.largePhoto);
		photoView.setZoomable(true);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LargeImageActivity.this.finish();
			}
		});
	}

	/**
	 * 获取前一页面传递的图片路径
	 */
	private void getPreData() {
		imgUrl = getIntent().getStringExtra("img_url");
	}

	/**
	 * 加载图片
	 * 
	 */
	private void showImage() {
		options.display(photoView, imgUrl);
	}
}
