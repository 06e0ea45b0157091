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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

		MainThrad mThread = new MainThrad();
		new Thread(mThread).start();
	}

	class MainThrad implements Runnable {// 开启线程 来检测数据库是否存在

		@Override
		public void run() {
			try {
				File file = new File(qrApp.getAbsRootDir() + "/"
						+ XConstants.DB_NAME);
				// The bundled database and journal are copied only when the database file is
				// missing, so existing data on the device is kept.
				if (file.exists()) {
				} else {
					try {
						putDbToLocal();
						putDbToLocalju();
						// Not set if a copy throws. Startup still continues to the main screen.
						SesSharedReferences.setFirstInputDbState(getApplicationContext(), true);
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
					}
				}
				// The splash screen shows for at least 500 ms after any copy.
				Thread.sleep(500);
				Message msg = new Message();
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void putDbToLocal() throws IOException {
		OutputStream os = new FileOutputStream(qrApp.getAbsRootDir() + "/"
				+ XConstants.DB_NAME);// 按指定路径创建文件
		// The asset is always "ixdefen.db", but it is written under XConstants.DB_NAME, the name
		// checked at startup.
		InputStream is = null;
		try {
			is = getAssets().open("ixdefen.db");

			byte[] buffer = new byte[1024];
			int len = is.read(buffer);
			// read returns -1 at the end of the stream, which ends the 1024-byte copy loop.
			while (len > 0) {
				os.write(buffer, 0, len);
				len = is.read(buffer);
			}
			os.flush();
		} finally {
			if (is != null) {
				is.close();
			}
			os.close();
		}
	}

	public void putDbToLocalju() throws IOException {
		OutputStream os = new FileOutputStream(qrApp.getAbsRootDir() + "/"
				+ "ixdefen.db-journal");// 按指定路径创建文件
		InputStream is = null;
		try {
			is = getAssets().open("ixdefen.db-journal");

			byte[] buffer = new byte[1024];
			int len = is.read(buffer);
			while (len > 0) {
				os.write(buffer, 0, len);
				len = is.read(buffer);
			}
			os.flush();
		} finally {
			if (is != null) {
				is.close();
			}
			os.close();
		}
	}
}
