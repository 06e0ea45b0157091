/*
 * Assorted helpers: network and screen-density checks, regex validation of user input, paging,
 * MD5, writing a contact into the system address book, and sizing or clearing a cache directory.
 * Most are independent static calls; insertDataToSystemSqlite calls insertData once per field
 * against the same new raw contact.
 */
package com.galrelin.ixdefen.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.galrelin.ixdefen.XConstants;

import java.io.File;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 3dp at density 2.75 is
		// 8.25px and gives 8, while 5dp is 13.75px and gives 14.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** input是否匹配正则regex */
	public static boolean isValid(String regex, String input) {
		// Pattern.matches needs the whole string to match, so a valid value followed by a space
		// fails; null is rejected before matching.
		return input != null && Pattern.matches(regex, input);
	}

	/** 11位数字(作为手机号登录名) */
	public static boolean is11Number(String value) {
		return isValid("\\d{11}", value);
	}

	public static boolean isMobileNO(String mobiles) {
		return isValid(XConstants.phoneExpress, mobiles);
	}

	public static boolean isEmail(String email) {
		return isValid(XConstants.emailExpress, email);
	}

	/** 密码：6-16位字母或数字及其组合 */
	public static boolean isPass(String pass) {
		return isValid("^[A-Za-z0-9]{6,16}$", pass);
	}

	/** 1-27个由字母、数字、汉字、'-'、'.'与'_'组成 */
	public static boolean isValidName(String name) {
		return isValid("^[A-Za-z0-9\\u4e00-\\u9fa5._-]{1,27}$", name);
	}

	/** A page of a paged list is the last when it is short, or when no rows are left after it. */
	public static boolean isLastPage(int index, int rows, int count) {
		// With a page size of 10: a page of 7 rows is last; page 3 with 10 rows is last when count
		// is 30 or less, since 3 × 10 covers it; page 2 with 10 rows and count 25 is not.
		return rows < XConstants.page_size || index * XConstants.page_size >= count;
	}

	/** 32位小写十六进制MD5 */
	public static String Md5Encode(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two hex digits, so the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null value, gives null.
			return null;
		}
	}

	/**
	 * 把联系人写入系统通讯录，空值不写。成功返回true。
	 */
	public static boolean insertDataToSystemSqlite(Context context, String name, String phone,
			String tel, String email, String address) {
		try {
			// An empty raw contact is inserted first, and its id links every data row below; a
			// failure part way leaves the rows already written and returns false.
			Uri rawUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
			long rawId = ContentUris.parseId(rawUri);
			// -1 adds no type column, as a name row takes none.
			insertData(context, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, name, -1);
			insertData(context, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone, Phone.TYPE_MOBILE);
			insertData(context, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, tel, Phone.TYPE_WORK);
			insertData(context, rawId, Email.CONTENT_ITEM_TYPE, Email.DATA, email, Email.TYPE_WORK);
			insertData(context, rawId, StructuredPostal.CONTENT_ITEM_TYPE,
					StructuredPostal.FORMATTED_ADDRESS, address, StructuredPostal.TYPE_WORK);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void insertData(Context context, long rawId, String mimeType, String column,
			String value, int type) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mimeType);
		values.put(column, value);
		if (type >= 0) {
			// Phone.TYPE names the shared data2 type column, so it also sets the email and postal
			// types.
			values.put(Phone.TYPE, type);
		}
		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// An empty string when the package info cannot be read.
			return "";
		}
	}

	/** 目录大小，如 "1.25MB" */
	public static String getTotaolFileSize(String dirPath) {
		double size = getFileSize(new File(dirPath));
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		// Divides until under 1024 or at GB: 1310720 bytes give "1.25MB", 512 give "512B" with no
		// decimals.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// String.format uses the default locale, so some locales print a comma as the decimal
		// separator.
		return i == 0 ? (long) size + units[0] : String.format("%.2f%s", size, units[i]);
	}

	private static long getFileSize(File file) {
		if (!file.isDirectory()) {
			// A missing file reports length 0, so a bad path sizes to "0B".
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for an unreadable directory, which then counts 0.
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/** 删除目录下的所有文件，保留目录本身 */
	public static void clearCache(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Emptied first because File.delete fails on a directory that still has contents.
				clearCache(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	public static boolean haveSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
