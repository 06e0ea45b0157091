/*
 * Splash screen that makes sure the city database exists before moving on. A plain background
 * thread checks for XConstants.DB_NAME under the app root directory. If it is absent, the thread
 * copies the database and its journal from assets and records the first-import flag. It then waits
 * 500 ms and messages the main-thread handler, which opens InitMainActivity.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.CityChina;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CharacterParser;
import com.galrelin.ixdefen.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SpalishActivity extends BaseActivity {

	Handler handler;
	List<CityChina> mCitData;
	CharacterParser characterParser;
	SetNowLocationActivity.mPinginComparator pinyinComparator;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalish);
		// Any message opens InitMainActivity and closes the splash screen.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				statActivity(SpalishActivity.this, InitMainActivity.class);
				finish();
			};
		};

		// The handler is assigned before the worker starts, so the worker's message always has a
		// handler to reach.
		MainThrad mThread = new MainThrad();
		new Thread(mThread).start();
	}

	class MainThrad implements Runnable {// 开启线程 来检测数据库是否存在

		@Override
		public void run() {
			try {
				File file = new File(qrApp.getAbsRootDir() + "/"
						+ XConstants.DB_NAME);
				if (file.exists()) {
				} else {
					try {
						putDbToLocal();
						putDbToLocalju();
						// Set only when both copies succeed.
						SesSharedReferences.setFirstInputDbState(getApplicationContext(), true);
					} catch (IOException e) {
						e.printStackTrace();
						// Removing the database file after a failed copy makes the existence check
						// fail on the next launch, so the copy is tried again.
						file.delete();
					}
				}
				// Keeps the splash visible for at least 500 ms, even when the database already
				// exists.
				Thread.sleep(500);
				Message msg = new Message();
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void putDbToLocal() throws IOException {
		// The asset is always "ixdefen.db", but it is written under XConstants.DB_NAME, the name
		// checked at startup.
		FileUtils.copyAsset(this, "ixdefen.db", qrApp.getAbsRootDir() + "/"
				+ XConstants.DB_NAME);// 按指定路径创建文件
	}

	public void putDbToLocalju() throws IOException {
		// Unlike the database, the journal keeps its asset name rather than XConstants.DB_NAME.
		FileUtils.copyAsset(this, "ixdefen.db-journal", qrApp.getAbsRootDir() + "/"
				+ "ixdefen.db-journal");// 按指定路径创建文件
	}
}
