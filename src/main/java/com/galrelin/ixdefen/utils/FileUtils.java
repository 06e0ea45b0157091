package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {
	public static final String TAG = "FileUtils";

	/**
	 * Copies an asset to the file at path, overwriting it, in 1024-byte chunks until read returns no
	 * more bytes. Both streams are closed, also when the copy fails.
	 */
	public static void copyAsset(Context context, String asset, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			InputStream in = context.getAssets().open(asset);
			try {
				byte[] buf = new byte[1024];
				int len = in.read(buf);
				while (len > 0) {
					out.write(buf, 0, len);
					len = in.read(buf);
				}
				out.flush();
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
	}

	/** Closes a stream that is only read or written once, ignoring a null stream and a failed close. */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSdcardExist() {
		boolean is_exist = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			is_exist = true;
		}
		return is_exist;
	}

	/**
	 * 裁剪后的Uri
	 * 
	 * @param imgPath
	 * @return
	 */
	public static Uri getRootDir(String imgPath, String temp) {
		String urlpath;
		File file = new File(imgPath);

		if (!file.exists()) {
			file.mkdir();
		}

		urlpath = imgPath + File.separator + temp
				+ System.currentTimeMillis() + ".jpg";

		return Uri.parse("file://" + urlpath);
	}

	/**
	 * 保存序列化对象
	 * 
	 * @param context
	 * @param ser
	 *            需要保存的对象
	 * @param file
	 *            保存在data/data/项目名称/files文件夹下的文件名
	 * @return true 保存成功
	 */
	public static boolean saveObject(Context context, Serializable ser,
			String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean flag = false;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 读取保存的序列化对象
	 * 
	 * @param context
	 * @param file
	 *            data/data/项目名称/files文件夹下的文件名称
	 * @return
	 */
	public static Serializable readObject(Context context, String file) {
		if (context == null || TextUtils.isEmpty(file))
			return null;
		File f = context.getFileStreamPath(file);
		if (!f.exists())
			return null;
		Serializable ser = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			ser = (Serializable) ois.readObject();

		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return ser;
	}

	/**
	 * 删除保存序列化的对象
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(Context context, String file) {
		boolean flag = true;
		File f = context.getFileStreamPath(file);
		if (f.exists()) {
			flag = f.delete();
		}
		return flag;
	}

	/**
	 * 保存序列化对象到sd卡
	 * 
	 * @param context
	 * @param ser
	 *            需要保存的对象
	 * @param file
	 *            保存在sd/ixdefen/user/root文件夹下的文件名
	 * @param root
	 *            子文件夹名称
	 * @return true 保存成功
	 */
	public static boolean saveExObject(Context context, Serializable ser,
			String file, String root) {
		if (!isSdcardExist()) {
			XLog.LogOut("FileUtils", "sd not found");
			return false;
		}
		String dirPath = Environment.getExternalStorageDirectory()
				+ "/ixdefen/user/" + root;
		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		File orgFile = new File(dirPath, file);
		if (orgFile.exists()) {
			Log.i(TAG, "del org file");
			orgFile.delete();
		}

		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(
					orgFile);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					outStream);
			objectOutputStream.writeObject(ser);
			objectOutputStream.close();
			outStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outStream);
		}

		return false;
	}

	/**
	 * 读取保存的sd卡序列化对象
	 * 
	 * @param context
	 * @param file
	 *            sd/ixdefen/user/root下的文件名称
	 * @param root
	 *            子文件夹名称
	 * @return
	 */
	public static Serializable readExObject(Context context, String file,
			String root) {
		if (!isSdcardExist()) {
			XLog.LogOut("FileUtils", "sd not found");
			return null;
		}
		String dirPath = Environment.getExternalStorageDirectory()
				+ "/ixdefen/user/" + root;

		File orgFile = new File(dirPath, file);
		if (!orgFile.exists()) {
			return null;
		}

		FileInputStream inStream = null;
		ObjectInputStream objectInputStream = null;
		Serializable ser = null;
		try {
			inStream = new FileInputStream(new File(dirPath, file));
			// Any app can write this shared folder, so only the JDK's collections and boxed values
			// and this app's own classes (and arrays of them) are read back.
			objectInputStream = new ObjectInputStream(inStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!desc.getName().matches("(\\[+L)?(java\\.lang|java\\.util|com\\.galrelin\\.ixdefen)\\..+|\\[+[ZBCSIJFD]")) {
						throw new InvalidClassException(desc.getName(), "not allowed in shared storage");
					}
					return super.resolveClass(desc);
				}
			};
			ser = (Serializable) objectInputStream.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(objectInputStream);
			closeQuietly(inStream);
		}
		return ser;
	}

	/**
	 * 删除保存在sd卡的序列化对象
	 * 
	 * @param context
	 * @param file
	 *            文件名称
	 * @param root
	 *            子文件夹名称
	 * @return
	 */
	public static boolean deleteExFile(Context context, String file, String root) {
		if (!isSdcardExist()) {
			XLog.LogOut("FileUtils", "sd not found");
			return false;
		}
		boolean flag = false;
		String dirPath = Environment.getExternalStorageDirectory()
				+ "/ixdefen/user/" + root;

		File orgFile = new File(dirPath, file);
		if (orgFile.exists()) {
			Log.i(TAG, "del org file");
			flag = orgFile.delete();
		}
		return flag;
	}
}
