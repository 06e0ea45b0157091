/*
 * Shows a grid of image paths for the user to pick from, taking all paths, already chosen paths, a
 * maximum count and a folder list from the intent. On confirm, each selected file is compressed in
 * place, and the same paths are returned as the "choose" result. A title action opens the folder
 * list for a result. The paths that come back replace the grid contents through a fresh adapter,
 * while chooseList and maxCount carry over.
 */
package com.galrelin.ixdefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.PickImageAdapter;
import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowPhotoActivity extends Activity {

	private ArrayList<ImageFloder> list;// 相册
	/**
	 * Request code that onActivityResult matches to recognise the folder list's reply.
	 */
	private final int FOLDER_LIST_CODE=1;
	private GridView mGirdView;// 照片
	private PickImageAdapter mAdapter;
	private ArrayList<String> images;// 全部照片
	private ArrayList<String> chooseList;// 选择照片
	/**
	 * Defaults to 0 when the "count" extra is missing, and is passed straight to the adapter as
	 * its limit.
	 */
	private int maxCount=0;
	private TextView sure;
	/**
	 * Not used here except to be forwarded to the folder list, which uses it to choose its cancel
	 * target.
	 */
	private String TAG;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);
		
		getPreData();
		init();
		initTitle();
		setClick();
	}

	// 接受前面的全部图片和选中的图片
	private void getPreData() {
		// 接受相片数组
		list = (ArrayList<ImageFloder>) getIntent().getSerializableExtra(
				"list");
		images = getIntent().getStringArrayListExtra("images");
		maxCount = getIntent().getIntExtra("count", 0);
		chooseList=getIntent().getStringArrayListExtra("choose_list");
		TAG = getIntent().getStringExtra("TAG");
	}

	private void init() {
		mGirdView = (GridView) findViewById(R.id.img_gridView);
		mAdapter = new PickImageAdapter(this, images, chooseList,
				R.layout.grid_item, maxCount);
		mGirdView.setAdapter(mAdapter);
		
		sure=(TextView) findViewById(R.id.sure);
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this,
				-1, new TitleTopCallBack() {
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 11:
							finish();
							break;
						case 5:
							gotoPhotoListActivity();
							break;
						default:
							break;
						}
					}
				}, new String[]{"全部照片", "取消"});
	}
	
	private void setClick(){
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				List<String> chooseResult=mAdapter.getmSelectedImage();
				ArrayList<String> data = new ArrayList<String>();
				for(int i=0;i<chooseResult.size();i++){
					// Compression overwrites the original files before the result is sent; the
					// returned paths are unchanged.
					compressPicture(chooseResult.get(i));
					data.add(chooseResult.get(i));
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("choose", data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}
	
	
	
	/**
	 * 实现本地图片的压缩
	 * 
	 * @param srcPath
	 */
	public static void compressPicture(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads dimensions. If it fails, outWidth and outHeight are -1, both
		// branches below are skipped, scale stays 1, and the full decode then returns null.
		options.inJustDecodeBounds = true;
		// 不加载bitmap到内存中
		BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;

		float w = options.outWidth;
		float h = options.outHeight;
		float maxHeight = 480f;
		float maxWidth = 320f;

		// Example: 1920x1080 landscape gives scale = 1920/320 = 6 and a 320x180 target. 1080x1920
		// portrait gives scale = 1920/480 = 4 and 270x480. Square images and images within 320x480
		// keep scale = 1.
		float scale = 1.0f;
		if (w > h && w > maxWidth) {
			scale = w / maxWidth;
		} else if (w < h && h > maxHeight) {
			scale = h / maxHeight;
		}
		if (scale <= 0) {
			scale = 1.0f;
		}
		// The decoder rounds inSampleSize down to a power of two. Scale 6 for 1920x1080 samples by
		// 4 to 480x270, and the resize below then brings that to 320x180.
		options.inSampleSize = (int) scale;// 设置缩放比例,这个数字越大,图片大小越小.

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// 无法解码的文件保持原样
		if (bitmap == null) {
			return;
		}
		// 以上完成图片的等比例缩放
		int desWidth = (int) (w / scale);
		int desHeight = (int) (h / scale);
		bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);

		try {
			FileOutputStream fos = new FileOutputStream(srcPath);
			try {
				if (bitmap != null) {
					   // Always encodes as JPEG at quality 100, even when the path ends in .png.
					   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.flush();
			} finally {
				// Closing in finally releases the file even if compress or flush throws.
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void gotoPhotoListActivity() {
		Intent intent = new Intent(this, ShowPhotoListActivity.class);
		intent.putExtra("folder", list);
		intent.putExtra("TAG", TAG);
		startActivityForResult(intent, FOLDER_LIST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == FOLDER_LIST_CODE) {
			images = data.getStringArrayListExtra("return");
			// The adapter is rebuilt rather than updated, reusing chooseList so earlier picks stay
			// marked.
			mAdapter = new PickImageAdapter(this, images, chooseList,
					R.layout.grid_item, maxCount);
			mGirdView.setAdapter(mAdapter);
		}

	};

}
