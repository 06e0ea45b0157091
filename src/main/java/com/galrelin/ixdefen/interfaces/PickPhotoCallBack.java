/*
 * Hands back a list of ImageFloder entries together with a list of image URL strings.
 */
package com.galrelin.ixdefen.interfaces;

import com.galrelin.ixdefen.entity.ImageFloder;

import java.util.ArrayList;

public interface PickPhotoCallBack {

	public void photoCallBack(ArrayList<ImageFloder> imageFolders,ArrayList<String> imgUrls);
	
}
