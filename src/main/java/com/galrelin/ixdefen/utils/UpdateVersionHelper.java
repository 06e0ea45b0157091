/*
 * Shows an update popup for a supplied UpdateBean, downloads the package from the bean's download
 * URL into a fixed file, and passes that file to the system installer. setUpdateBean must be
 * called before initUpdatePop, because the popup content and the url both come from the bean. The
 * popup's update action calls versionUpdate, and the download callbacks then drive the popup's
 * progress bar and buttons. The installer is started only when the downloaded archive has this
 * app's package name and the same signatures as the installed app.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.UpdateVersion;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.views.PopowindowUpdate;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionHelper {

	private Context context;
	/**
	 * Built from the static BaseActivity.context rather than the constructor argument, so that
	 * context must already be set when this helper is created; every download targets this same
	 * file name.
	 */
	private String filePath = SDCardUtils.getDicmDir(BaseActivity.context)
			+ File.separator + "ixdefen.apk";
	private String url;
	private UpdateBean bean;
	/**
	 * Assigned only in initUpdatePop and dereferenced by every download callback, so initUpdatePop
	 * must run before versionUpdate.
	 */
	public PopowindowUpdate update;

	/**
	 * Kept so the popup's cancel-update button can stop the download that versionUpdate started.
	 */
	private HttpHandler handler;

	public UpdateVersionHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Creates a new popup on each call, fills it from bean and centers it on the activity's decor
	 * view; if setUpdateBean has not been called, showContent receives null.
	 */
	public void initUpdatePop(Activity mActivity) {
		update = new PopowindowUpdate(context);
		update.showContent(bean);
		update.setUpdateVersion(new UpdateVersion() {
			@Override
			public void update() {
				versionUpdate();
			}
		});
		update.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Also caches the download URL; a null bean throws NullPointerException here.
	 */
	public void setUpdateBean(UpdateBean bean) {
		this.bean = bean;
		url = bean.getDloadUrl();
	}

	/**
	 * 下载apk文件
	 */
	public void versionUpdate() {
		// The returned handle is stored before any click can reach it, so the cancel-update
		// listener set up in onStart can use it.
		handler = new HttpNetUtilsImpl().getHttpClient(context).download(url,
				filePath, new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Percent of bytes received; for example, 512 of 2048 bytes gives 0.25 *
						// 100 = 25.
						update.progressBar
								.setProgress((int) (((double) current / total) * 100));
					}

					@Override
					public void onStart() {
						// Switches the popup from choice mode to download mode: the progress bar
						// and the cancel-update button are shown, and the cancel and update
						// buttons are hidden.
						update.progressBar.setVisibility(View.VISIBLE);
						update.cancelBtn.setVisibility(View.GONE);
						update.updateBtn.setVisibility(View.GONE);
						update.cancelUpdateBtn.setVisibility(View.VISIBLE);
						update.cancelUpdateBtn.setGravity(Gravity.CENTER);
						update.cancelUpdateBtn
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										update.dismiss();
										handler.cancel();
									}
								});
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// Printed only when XConstants.DEBUG is set, through XLog.
						XLog.LogOut("getNewEditionSrc",
								responseInfo.result.toString());
						update.dismiss();
						installApk();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						update.dismiss();
						XToast.showToast(context, "下载失败");
					}
				});
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// A missing file or a failed signature check ends here with a failure toast, and the
		// installer is not opened.
		File file = new File(filePath);
		if (!file.exists() || !matchesInstalledSignature(file)) {
			XToast.showToast(context, "安装失败");
			return;
		}
		// Stores the isFirstInstal preference as true just before the installer is opened.
		SesSharedReferences.isFirstInstal(context, true);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		// NEW_TASK is required because context is not guaranteed to be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures, or declares a
	 * different package name; otherwise compares the installed app's signature array with the
	 * archive's, element by element and in order. A NameNotFoundException also gives false.
	 */
	private boolean matchesInstalledSignature(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
