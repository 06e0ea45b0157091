/*
 * Returns the list of picture URLs chosen in one selection.
 */
package com.galrelin.ixdefen.interfaces;

import java.util.List;

/**
 * 选择多张图片回调
 */
public interface ChoosePhotoCallBack {

	public void choosePhotoCallBack(List<String> picUrlList);
}
