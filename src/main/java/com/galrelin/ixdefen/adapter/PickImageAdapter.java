/*
 * Drives a photo picker grid in which each item is an image path. The selection lives in
 * mSelectedImage, seeded from chooseList in the constructor and exposed through getmSelectedImage.
 * convert resets a cell's icon and tint, loads the image, then installs a click toggle that adds
 * or removes the path, bounded by maxCount. A selected cell is drawn with a checked icon and a
 * dark translucent tint.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.interfaces.ChoosePhotoCallBack;
import com.galrelin.ixdefen.utils.XToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 相册选择adapter
 *
 */
public class PickImageAdapter extends CommonAdapter<String> {
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 照片选择接口
	 */
	private ChoosePhotoCallBack callBack;

	/**
	 * Returns the live list rather than a copy, so callers see every later tap.
	 */
	public List<String> getmSelectedImage() {
		return mSelectedImage;
	}


	/**
	 * 最多选择的图片的张数
	 */
	private int maxCount = 0;

	/**
	 * chooseList must be non-null. Its paths are copied in order, and duplicates are kept.
	 */
	public PickImageAdapter(Context context, List<String> mDatas,
			ArrayList<String> chooseList, int itemLayoutId, int maxCount) {
		super(context, mDatas, itemLayoutId);
		this.maxCount = maxCount;
		if(chooseList.size()>0){
			for (int i = 0; i < chooseList.size(); i++) {
				mSelectedImage.add(chooseList.get(i));
			}
		}
	}

	@Override
	public void convert(final ViewHolder helper, final String item, final int position) {
		// The placeholder is set before the URL load so a recycled cell does not keep showing the
		// previous photo meanwhile.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		if(mSelectedImage.size()>0){
			for (int i = 0; i < mSelectedImage.size(); i++) {
				if (mSelectedImage.get(i).equals(item)) {
					helper.setImageResource(R.id.id_item_select,
							R.drawable.pictures_selected);
				} else {
					helper.setImageResource(R.id.id_item_select,
							R.drawable.picture_unselected);
				}
			}
		}else{
			helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		}
		helper.setImageByUrl(R.id.id_item_image, item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// The tint is cleared first because the cell may be recycled from a selected item. The
		// check at the end reapplies it when needed.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已达到最多选择的张数
				if (mSelectedImage.size() >= maxCount) {
					if (mSelectedImage.contains(item)) {
						mSelectedImage.remove(item);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						// 未选择该图片
						XToast.showToast(mContext, "最多选择"+maxCount+"张照片");
					}
				} else {
					if (mSelectedImage.contains(item)) {
						// 已经选择过该图片
						mSelectedImage.remove(item);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						// 未选择该图片
						mSelectedImage.add(item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
				}
			}
		});
		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(item)) {
			// This runs after the icon loop above, so for a selected path it decides the final
			// icon and adds the tint.
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}
}
