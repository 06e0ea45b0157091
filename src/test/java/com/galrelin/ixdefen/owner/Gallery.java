/*
 * Registers a content provider under the media store authority, so that image queries in tests
 * return one PNG written to the app's cache dir. install sets the provider up and returns the
 * photo's path. Every query builds a one-row cursor holding that path in the DATA column, whatever
 * its arguments. insert, delete and update return null or 0 and change nothing.
 */
package com.galrelin.ixdefen.owner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's media store (MediaStore, authority "media"): holds one photo, a PNG
 * file written on first use, and answers every image query with its path.
 */
public class Gallery extends ContentProvider {

	/** Puts the gallery in place and returns its one photo's path. */
	public static String install() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		return photo();
	}

	static String photo() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/photo.png");
		// The file is created only once per cache dir, so repeated installs and queries reuse the
		// same path and the same bytes.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.rgb(40, 160, 80));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// The IOException is rethrown unchecked so that photo can be called from query,
				// whose overridden signature declares no checked exception.
				throw new IllegalStateException(e);
			}
		}
		return file.getAbsolutePath();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { photo() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
