/*
 * Uploads a batch of local images in the background and stops itself once every image has either
 * succeeded or failed. onStartCommand reads the path list and company id from the intent and
 * passes the list to MultipleImageLoaderHelper with mHandler. Each result comes back as a message
 * on mHandler. updateUpload then removes that path from the shared list and from the helper's map.
 * On success it also calls CompanyCertBean.cert with the uploaded URL.
 */
package com.galrelin.ixdefen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galrelin.ixdefen.entity.CompanyCertBean;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.utils.MultipleImageLoaderHelper;
import com.galrelin.ixdefen.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadMultipleImgService extends Service {
	private MultipleImageLoaderHelper helper;
	private CompanyCertBean bean;
	private HashMap<String, HttpHandler<?>> map;
	private ArrayList<String> list;
	private String companyId;
	private String mImgUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		helper = new MultipleImageLoaderHelper();
		bean=new CompanyCertBean();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no list, so the service stops for this start id instead of
		// uploading.
		if (intent == null) {
			stopSelf(startId);
			return super.onStartCommand(intent, flags, startId);
		}
		list = intent.getStringArrayListExtra("list");
		companyId=intent.getStringExtra("companyId");
		upload(list);
		return super.onStartCommand(intent, flags, startId);
	}

	private void upload(ArrayList<String> imgList) {
		helper.uploadImg(this, list, mHandler);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 41:
				// 多图片上传成功
				map = helper.getMap();
				// A success message carries "url*path" in obj; splitting on the escaped asterisk
				// turns "a*b" into the URL "a" at index 0 and the local path "b" at index 1.
				String[] arr = ((String) msg.obj).split("\\*");
				mImgUrl = arr[0];
				String path=arr[1];
				updateUpload(true, mImgUrl,path, map);
				break;

			case 42:
				// A failure carries only the local path, so the path is still dropped from the
				// pending list and the service does not wait on it forever.
				updateUpload(false, "", (String) msg.obj, map);
				break;
			}
		};
	};

	private void updateUpload(boolean isSuc, String certPath,String path,
			HashMap<String, HttpHandler<?>> map) {
		if (isSuc) {
			
			bean.cert(this, companyId, 1, certPath, mHandler);
		}

		// Only the first list entry equal to the path is removed. The service stops once nothing
		// is pending, whether each upload succeeded or failed.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(path)) {
					list.remove(list.get(i));
					break;
				}

			}
			try {
				if (map.containsKey(path)) {
					map.remove(path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			XLog.LogOut("后台上传的数组是否为0：", list.size() + "");
			if (list.size() == 0) {
				XLog.LogOut("停止服务", "停止服务");
				stopSelf();
			}
		}
	};
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	

}
