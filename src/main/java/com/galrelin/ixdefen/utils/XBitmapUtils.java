/*
 * Writes bitmaps as JPEG files and decodes image files shrunk by a power of two to fit given
 * bounds.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

public class XBitmapUtils {

	/** 保存为jpg，并通知媒体库扫描该文件(图库可见) */
	public static void SaveBitMap(Context context, String path, Bitmap bitmap) {
		SaveBitMap(path, bitmap);
		// Sent after the file is written so the scanner finds the finished file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** 保存为jpg，必要时创建目录 */
	public static void SaveBitMap(String path, Bitmap bitmap) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Always JPEG at quality 90, whatever extension path has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}
	}

	/** 按2的幂缩小解码，使长边不超过maxSize */
	public static Bitmap decodeFile(String path, int maxSize) {
		return ratios(path, maxSize, maxSize);
	}

	/** 按2的幂缩小解码，使宽高都不超过width x height */
	public static Bitmap ratios(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// 4000x3000 with bounds 1000x1000 gives 2000x1500 at sample 2, then 1000x750 at sample 4.
		// An unreadable file leaves outWidth at -1, so sample stays 1 and the real decode returns
		// null.
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
