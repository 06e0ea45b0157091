/*
 * Starts one upload for each image path through a single UploadImgBean and stores the HttpHandler
 * it returns, keyed by that path; getMap exposes the stored handlers.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.entity.UploadImgBean;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class MultipleImageLoaderHelper {

	private HashMap<String, HttpHandler<?>> map = new HashMap<>();
	HttpHandler<?> httpHandler;
	UploadImgBean bean;
	
	public void uploadImg(Context context, ArrayList<String> imagePathList, Handler mHandler) {
		bean = new UploadImgBean();
		for (int i = 0; i < imagePathList.size(); i++) {
			String image = imagePathList.get(i);
			httpHandler = bean.uploadFile(context, "company", image, mHandler);
			// A repeated path replaces the earlier handler, and this class never clears the map,
			// so handlers from earlier calls stay in it.
			map.put(image, httpHandler);
		}
	}
	
	public HashMap<String, HttpHandler<?>> getMap() {
		return map;
	}

}
