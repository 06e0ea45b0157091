/*
 * Holds process-wide state for the app: onCreate stores the instance in mInstance, sets the root
 * directory and registers the sharing platform keys. The static getters create the HTTP client,
 * image options and database object on first call and reuse them afterwards. Several helpers read
 * mInstance, so they are meant for use after onCreate. A list of activities supplied from outside
 * can be finished in one call.
 */
package com.galrelin.ixdefen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.DbNetUtils;
import com.galrelin.ixdefen.network.netutils.HttpNetUtils;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.List;

public class qrApp extends Application {
	/**
	 * Null until onCreate runs; initDbConfiger, initDbConfigerCity and getAbsRootDir pass it on as
	 * the context.
	 */
	public static qrApp mInstance = null;
	private static HttpNetUtils client = null;
	private static BitmapNetUtils options = null;
	private static boolean isNewPush = false;
	/**
	 * Shared by getDbInstance and getDbInstanceCity; whichever runs first creates it with
	 * initDbConfiger, and the other returns the same object.
	 */
	public static DbNetUtils DBinstance = null;
	/**
	 * Only setmActivty assigns this list; finsihActivity does nothing while it is null.
	 */
	private List<Activity> mActivty;

	private static Context currentContext;
	
	public boolean IsKey = true;
	
	
	
	public List<Activity> getmActivty() {
		return mActivty;
	}

	public void setmActivty(List<Activity> mActivty) {
		this.mActivty = mActivty;
	}

	/**
	 * Calls finish on each listed activity in order, but does not clear the list.
	 */
	public void finsihActivity(){
		if(mActivty!=null){
			for(int i = 0;i<mActivty.size();i++){
				mActivty.get(i).finish();
			}
		}
	}

	
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		
		// The trailing separator lets other code append file names directly to ROOT_DIR.
		XConstants.ROOT_DIR = SDCardUtils.getAbsRootDir(mInstance) + File.separator;
		
		PlatformConfig.setWeixin(XConstants.WeixinId, XConstants.WeixinKey);
		PlatformConfig.setQQZone(XConstants.appId, XConstants.appKey);
		PlatformConfig.setSinaWeibo(XConstants.WeiboId, XConstants.WeiboKey);
	}

	public static qrApp getInstance() {
		return mInstance;
	}

	public static DbNetUtils.DaoConfig initDbConfiger() {

		DbNetUtils.DaoConfig configer = new DbNetUtils.DaoConfig(mInstance);
		configer.setDbDir(SDCardUtils.getAbsRootDir(mInstance));
		configer.setDbName(XConstants.DB_NAME);

		return configer;
	}

	/**
	 * Same as initDbConfiger, but also sets XConstants.DB_VERSION.
	 */
	public static DbNetUtils.DaoConfig initDbConfigerCity() {

		DbNetUtils.DaoConfig configer = new DbNetUtils.DaoConfig(mInstance);
		configer.setDbDir(SDCardUtils.getAbsRootDir(mInstance));
		configer.setDbName(XConstants.DB_NAME);
		configer.setDbVersion(XConstants.DB_VERSION);

		return configer;
	}

	public static DbNetUtils getDbInstance() {

		if (DBinstance == null) {
			DBinstance = DbNetUtils.create(qrApp.initDbConfiger());
		}

		return DBinstance;
	}

	public static DbNetUtils getDbInstanceCity() {

		if (DBinstance == null) {
			DBinstance = DbNetUtils.create(qrApp.initDbConfiger());
		}

		return DBinstance;
	}

	/**
	 * One client for the whole process, built by HttpNetUtilsImpl on first use.
	 */
	public static HttpNetUtils getHttpClient(Context context) {
		// Created on the first call; later calls return it whatever context they pass.
		if (client == null) {
			client = new HttpNetUtilsImpl().getHttpClient(context);
		}
		return client;
	}

	/**
	 * One image loader for the whole process, built by HttpNetUtilsImpl on first use.
	 */
	public static BitmapNetUtils getDisplayImageOptions(Context context) {
		// Built once; the context given on later calls is not used.
		if (options == null) {
			options = new HttpNetUtilsImpl().getDisplayImageOptions(context);
		}
		return options;
	}

	public static String getAbsRootDir() {
		return SDCardUtils.getAbsRootDir(mInstance);
	}

	public static boolean isNewPush() {
		return isNewPush;
	}

	public static void setNewPush(boolean newPush) {
		isNewPush = newPush;
	}

	/**
	 * Returns only what setCurrentContext last stored, and null before the first call.
	 */
	public static Context getCurrentContext() {
		return currentContext;
	}

	public static void setCurrentContext(Context ctx) {
		currentContext = ctx;
	}
}
