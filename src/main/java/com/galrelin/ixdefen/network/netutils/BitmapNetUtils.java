/*
 * display answers from the memory cache on the calling thread when it can; otherwise it records
 * the uri against the view in latest and hands the work to a shared pool of three threads. A
 * worker maps an http(s) URL to a cache file named by its MD5, downloads it if absent, and decodes
 * the file scaled to the screen size. The result is posted to the main thread, where it is shown
 * and cached only if the view still waits for that uri. The pool is static, while each instance
 * has its own caches, latest map and display config.
 */
package com.galrelin.ixdefen.network.netutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from an http URL or a local file path in a view, loaded off the main thread and
 * scaled down to the screen size. Images are kept in a memory cache, and downloads as plain files
 * in the disk cache directory (oldest removed past its size). When one view is asked for several
 * images, only the last request is shown.
 */
public class BitmapNetUtils {
	/**
	 * Static, so every instance queues its loads on the same three threads.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final File diskCacheDir;
	private final long diskCacheSize;
	private final int maxWidth;
	private final int maxHeight;
	private final LruCache<String, Bitmap> memoryCache;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	/**
	 * Weak keys, so a view no longer referenced elsewhere can leave the map.
	 */
	private final Map<View, String> latest = Collections.synchronizedMap(new WeakHashMap<View, String>());

	public BitmapNetUtils(Context context, String diskCacheDir) {
		// An eighth of the heap for memory, e.g. 32 MB of a 256 MB heap, and 50 MB of disk.
		this(context, diskCacheDir, (int) (Runtime.getRuntime().maxMemory() / 8), 50 * 1024 * 1024);
	}

	/**
	 * Both sizes are in bytes, and at least 2 MB for memory and 10 MB for disk.
	 */
	public BitmapNetUtils(Context context, String diskCacheDir, int memoryCacheSize, int diskCacheSize) {
		this.diskCacheDir = new File(diskCacheDir);
		this.diskCacheSize = Math.max(diskCacheSize, 10 * 1024 * 1024);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxWidth = metrics.widthPixels;
		maxHeight = metrics.heightPixels;
		memoryCache = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 2 * 1024 * 1024)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per bitmap, so the cache limit counts bytes rather than entries.
				return bitmap.getByteCount();
			}
		};
	}

	public void configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.bitmapConfig = bitmapConfig;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/**
	 * uri may be an http(s) URL, a file path, or empty (which fails at once).
	 */
	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		// Forgets any earlier request first, so a load still running for this view no longer
		// matches and is dropped when it arrives.
		latest.remove(container);
		if (TextUtils.isEmpty(uri)) {
			cb.onLoadFailed(container, uri, config.loadFailedDrawable);
			return;
		}
		// A memory hit completes at once on the caller's thread, with no loading drawable shown.
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		latest.put(container, uri);
		if (config.loadingDrawable != null) {
			DefaultBitmapLoadCallBack.setDrawable(container, config.loadingDrawable);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Stays DISK_CACHE for a file path or an already downloaded URL; becomes URI only
				// when this run did the download.
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = null;
				try {
					File file = new File(uri);
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						// The same URL always maps to the same file, named by its MD5 in 32 hex
						// digits.
						file = new File(diskCacheDir, md5(uri));
						if (!file.exists()) {
							download(uri, file);
							from = BitmapLoadFrom.URI;
						}
					}
					// BitmapFactory gives null for a missing or undecodable file, which ends in
					// onLoadFailed.
					bitmap = decode(file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// Frees the cached bitmaps; bitmap stays null, so this is also reported as a
					// failure.
					memoryCache.evictAll();
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Another uri was requested for this view since, or the view was cleared;
						// this result is neither shown nor cached.
						if (!uri.equals(latest.get(container))) {
							return;
						}
						latest.remove(container);
						if (result == null) {
							cb.onLoadFailed(container, uri, config.loadFailedDrawable);
						} else {
							memoryCache.put(uri, result);
							cb.onLoadCompleted(container, uri, result, config, loadFrom);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample while half the sampled size still reaches the screen in either
		// dimension. E.g. a 4000x3000 image on a 1080x1920 screen: at 1, 2000 reaches 1080 so it
		// becomes 2; at 2, 1000 and 750 are both below, so it decodes at 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config.bitmapConfig;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes to a temporary file first, so a broken download never looks cached; then trims the
	 * directory to its size, oldest files first.
	 */
	private void download(String uri, File file) throws Exception {
		diskCacheDir.mkdirs();
		File part = new File(diskCacheDir, file.getName() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// An exception above skips this, so the cache file appears only after a complete copy.
		part.renameTo(file);
		File[] files = diskCacheDir.listFiles();
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Oldest last-modified time first, so trimming removes those; the file just written is the
		// newest.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// E.g. 52 MB in total with a 50 MB limit and a 3 MB oldest file deletes that one file and
		// stops.
		for (int i = 0; total > diskCacheSize && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// %032x restores leading zeros that BigInteger drops, so the name is always 32 characters.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
