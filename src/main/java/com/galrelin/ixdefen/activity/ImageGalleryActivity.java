/*
 * Shows a list of image paths from the Intent in a full-screen pager, opened at a given index,
 * with a title that reads position over total. Page swipes and deletions send a TITLE message to
 * mHandler, which rewrites that title from the index and the list size. Deleting removes the
 * current entry from the shared list. Every exit (the back button, the title back action, or
 * deleting the last image) returns RESULT_OK with the edited list under the same "list" key it
 * came in with.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.ImageGalleryPageAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;

import java.util.ArrayList;

/**ImageGalleryActivity
 * 类描述：查看大图
 */

public class ImageGalleryActivity extends BaseActivity {


	private View titleTop;
	private TextView title,right;
	private ViewPager viewPager;
	private ArrayList<String> images;
	private final int TITLE = 0;
	/**
	 * Zero-based page position, shown one higher in the title; onPageSelected keeps it in step
	 * with the pager.
	 */
	private int currentIndex = 0;
	private ImageGalleryPageAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallery);
		// This order matters: initTitle reads images and currentIndex, and setClick needs the
		// viewPager created in initView.
		getPreData();
		init();
		initTitle();
		initView();
		setClick();
	}

	private void getPreData() {
		images = getIntent().getStringArrayListExtra("list");
		currentIndex = getIntent().getIntExtra("index", 0);
	}


	private void init() {

	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(ImageGalleryActivity.this, -1,
				new TitleTopCallBack() {
					@Override
					public void titleOp(int opType) {
						switch (opType) {
						// These op types come from the title bar callback: 5 means back and 11
						// means delete.
						case 5: // back
							goBack();
							break;
						case 11: // delete
							delImage();
							break;
						}
					}
				}, new String[]{(currentIndex + 1) + "/" + images.size()});
	}

	private void initView() {
		titleTop = findViewById(R.id.simple_title_top);
		title = (TextView) findViewById(R.id.simple_center_text);
		title.setTextColor(getResources().getColor(R.color.white));
		titleTop.setBackgroundColor(getResources().getColor(R.color.clip_view_bg));
		
		right = (TextView) findViewById(R.id.simple_right_text);
		right.setBackgroundResource(R.drawable.del_image);
		
		viewPager = (ViewPager) findViewById(R.id.showImageViewpager);
		adapter = new ImageGalleryPageAdapter(ImageGalleryActivity.this);
		viewPager.setAdapter(adapter);
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_normal));
		adapter.setData(images);
		viewPager.setCurrentItem(currentIndex);// 默认的位置
	}

	private void setClick() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				XLog.LogOut("currentIndex", currentIndex+"");
				HandlerMessageUtils.sendSucMsg(mHandler, TITLE, currentIndex);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
    public void onBackPressed() {
		goBack();
	}
	
	private void delImage(){
		if(images.size() > 0){
			HandlerMessageUtils.sendSucMsg(mHandler, TITLE, currentIndex);
			// Deleting the only image leaves an empty list and closes the gallery instead of
			// showing an empty pager.
			if(images.size() == 1){
				images.remove(currentIndex);
				goBack();
			}else{
				images.remove(currentIndex);
				adapter.setData(images);
			}
		}
		
	}
	
	private void goBack(){
		Intent intent = new Intent();
		// images now holds every deletion made by delImage, so the caller receives the edited
		// list.
		intent.putStringArrayListExtra("list", images);
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TITLE://显示标题
				// msg.obj carries the zero-based index, so index 0 in a four-item list reads
				// "1/4".
				title.setText((((Integer)msg.obj) + 1) + "/" + images.size());
				break;
			
			}
		}
	};
}
