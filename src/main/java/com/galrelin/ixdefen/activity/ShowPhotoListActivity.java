/*
 * Lists the image folders received in the "folder" extra, each row showing its first image, name
 * and count. Tapping a folder collects the .jpg, .png and .jpeg files in that directory and
 * returns their absolute paths as the "return" result, then finishes. The title's cancel action
 * (optype 11) starts whichever of three screens TAG names.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有照片列表
 * 
 * 
 */
public class ShowPhotoListActivity extends BaseActivity {

	/**
	 * Compared against three screen names to pick the activity that the cancel action opens.
	 */
	private String TAG;

	// 返回图片目录
	private ArrayList<String> returnList;
	private ArrayList<ImageFloder> list;
	private File mImgDir;
	private List<String> mImgs;
	private ListView listView;
	private CommonAdapter<ImageFloder> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show_list);

		getPreData();
		init();
		initTitle();
		initView();
		setClick();
	}

	private void getPreData() {
		list = (ArrayList<ImageFloder>) getIntent().getSerializableExtra(
				"folder");
		TAG = getIntent().getStringExtra("TAG");
	}

	private void init() {
		// Created once; a folder tap appends to it and then finishes the screen, so each result
		// holds a single folder's files.
		returnList = new ArrayList<String>();
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 1,
				new TitleTopCallBack() {
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 11:
						
							Intent intent = null;
							// Exact string comparison against fixed activity names; the matching
							// screen is started as a new activity, not returned to with a result.
							if (TAG.equals("OpenShopMoreInfoActivity")) {// 更多上传活动中传递过来
								intent = new Intent(ShowPhotoListActivity.this,
										OpenShopMoreInfoActivity.class);
							} else if (TAG.equals("OpenShopInfoFillInActivity")) {// 开店填写信息
								intent = new Intent(ShowPhotoListActivity.this,
										OpenShopInfoFillInActivity.class);
							} else if (TAG.equals("ShopDetailInfoActivity")) {// 详细信息编辑修改
								intent = new Intent(ShowPhotoListActivity.this,
										ShopDetailInfoActivity.class);
							}
							startActivity(intent);
						

							break;
						default:
							break;
						}
					}
				}, new String[]{"选择相册", "取消"});

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.id_list_dir);
		adapter = new CommonAdapter<ImageFloder>(this, list,
				R.layout.activity_photo_show_list_item) {

			@Override
			public void convert(ViewHolder helper, ImageFloder item, int position) {

				ImageView firstImg = helper.getView(R.id.id_dir_item_image);
				TextView dir = helper.getView(R.id.id_dir_item_name);
				TextView count = helper.getView(R.id.id_dir_item_count);
				// A new HttpNetUtilsImpl is created for every row bound, to load the folder's
				// first image.
				new HttpNetUtilsImpl()
						.getDisplayImageOptions(ShowPhotoListActivity.this)
						.display(firstImg, item.getFirstImagePath());
				dir.setText(item.getName());
				// Concatenating with "" turns the numeric count into text for setText.
				count.setText(item.getCount() + "");

			}
		};
		listView.setAdapter(adapter);
	}

	private void setClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				mImgDir = new File(list.get(position).getDir());
				String[] names = mImgDir.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						// Suffix matching is case-sensitive, so a name like "a.JPG" is left out.
						if (filename.endsWith(".jpg")
								|| filename.endsWith(".png")
								|| filename.endsWith(".jpeg"))
							return true;

						return false;
					}
				});
				// File.list returns null when the path is not a readable directory, so an empty
				// array keeps the loop and the result valid.
				if (names == null) {
					names = new String[0];
				}
				mImgs = Arrays.asList(names);
				for (int i = 0; i < mImgs.size(); i++) {
					// Paths are joined with "/" onto the directory's absolute path, in the order
					// File.list returned them.
					returnList.add(mImgDir.getAbsolutePath() + "/"
							+ mImgs.get(i));
				}

				Intent intent = new Intent();
				intent.putStringArrayListExtra("return", returnList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
