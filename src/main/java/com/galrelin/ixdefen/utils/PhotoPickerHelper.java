/*
 * Scans the media store on a background thread and returns a flat list of image paths plus one
 * summary per folder. Each folder is summarized at its first row, so its cover is its most
 * recently modified image. Results reach the callback on the UI thread, also after a failure, when
 * they hold whatever was read before it.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.interfaces.PickPhotoCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 扫描手机里的jpg/png图片，按所在目录分组，在UI线程回调。
 */
public class PhotoPickerHelper {

	private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			// Case-sensitive, so a file ending in .JPG is not counted.
			return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
		}
	};

	public void getImageList(final Activity activity, final PickPhotoCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ImageFloder> folders = new ArrayList<ImageFloder>();
				final ArrayList<String> paths = new ArrayList<String>();
				HashSet<String> dirs = new HashSet<String>();
				Cursor cursor = null;
				try {
					cursor = activity.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA },
							MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED + " desc");
					while (cursor != null && cursor.moveToNext()) {
						String path = cursor.getString(0);
						paths.add(path);
						File dir = new File(path).getParentFile();
						// HashSet.add returns false for a folder already seen, so each folder is
						// summarized once.
						if (dir == null || !dirs.add(dir.getAbsolutePath())) {
							continue;
						}
						String[] images = dir.list(IMAGE_FILTER);
						ImageFloder folder = new ImageFloder();
						folder.setDir(dir.getAbsolutePath());
						folder.setFirstImagePath(path);
						folder.setName(dir.getName());
						// The count comes from listing the folder on disk, not from the query, so
						// it can differ from that folder's number of rows; an unreadable folder
						// counts 0.
						folder.setCount(images == null ? 0 : images.length);
						folders.add(folder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBack.photoCallBack(folders, paths);
					}
				});
			}
		}).start();
	}
}
