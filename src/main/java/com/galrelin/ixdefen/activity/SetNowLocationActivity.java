/*
 * Shows a searchable city list and returns the chosen city's name and code to the caller as the
 * activity result. onCreate builds three fixed header rows. It then loads rank "c2" cities from
 * the database on a background HandlerThread, which appends one row per city to the shared
 * mListData. When the load finishes it messages the main thread, which attaches the adapter and
 * only then starts a Baidu location request; the first city found is matched to a database record
 * and pushed into the adapter. Typing swaps the adapter between the full list and a filtered copy,
 * and isShiftAddress tells the click handler which list the positions refer to.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.LocationAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.LocationBean;
import com.galrelin.ixdefen.entity.db.CityChina;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.CharacterParser;
import com.galrelin.ixdefen.widget.XClearEditText;
import com.galrelin.ixdefen.widget.XSideBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_set_now_location)
public class SetNowLocationActivity extends BaseActivity {

	/**
	 * Rows loaded by getDataThread; each one with a non-null character becomes a row in mListData.
	 */
	List<CityChina> mDataList;
	/**
	 * Records matching the located city; the first one supplies nowCityId.
	 */
	List<CityChina> mCityData;
	private getDataThread mThread;
	LocationAdapter mAdapter;
	/**
	 * Shared list behind the adapter: header rows at positions 0 to 2, followed by city rows
	 * appended on the background thread.
	 */
	List<LocationBean> mListData;
	private Handler MainHandler;
	@ViewInject(R.id.dialog)
	private TextView mDialog;
	@ViewInject(R.id.iTEdit)
	private XClearEditText mEdit;
	@ViewInject(R.id.iLwLocation)
	private ListView mListView;
	@ViewInject(R.id.xSideBar1)
	private XSideBar mXsideBar;
	private Handler mHandler;
	CharacterParser characterParser;
	mPinginComparator pinyinComparator;
	HandlerThread thread;
	/**
	 * True while the search box holds text, meaning list positions index filterDateList rather
	 * than mListData.
	 */
	private Boolean isShiftAddress = false;
	LocationClient mLocClient = null;
	BDLocationListener myListener = new MyLocationListener();
	private String NowCity = null;
	private int nowCityId = 0;
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewNetUtils.inject(this);
		thread = new HandlerThread("mData");
		thread.start();
		// Runnables posted to mHandler run on the "mData" background thread, so the database query
		// stays off the main thread.
		mHandler = new Handler(thread.getLooper());
		mThread = new getDataThread();
		// Created on the main thread with no looper argument, so it delivers on the main looper;
		// location must start after the adapter exists because the location callback calls into
		// mAdapter.
		MainHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				inAdapter();
				LocationNowPosition();
			};
		};
		String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G","H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z"};
		mXsideBar.setLettters(letters);
		initListData();
		initData();
		// Posting runs getDataThread's run on the HandlerThread; the Thread object itself is never
		// started.
		mHandler.post(mThread);
	}

	private void initListData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new mPinginComparator();
	}

	private void initData() {
		// The guard stops the header rows and text watcher from being added a second time if this
		// runs again.
		if (mListData == null) {
			mListData = new ArrayList<LocationBean>();
			LocationBean mLocationData = new LocationBean();
			// Kind states 0, 1 and 2 mark the three header rows; city rows use 3.
			mLocationData.setmKindsState(0);
			mListData.add(mLocationData);
			LocationBean mLocationData2 = new LocationBean();
			mLocationData2.setmKindsState(1);
			mLocationData2.setmCarecater("定位");
			mListData.add(mLocationData2);
			LocationBean mLocationData3 = new LocationBean();
			mLocationData3.setmKindsState(2);
			mLocationData3.setmCarecater("热门");
			mListData.add(mLocationData3);
			mEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					filterData(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		
		mXsideBar.setTextView(mDialog);
		mXsideBar
				.setOnTouchingLetterChangedListener(new XSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						if (mAdapter == null) {
							return;
						}
						// Jumps to the first row of the touched letter's section; -1 means no such
						// row, so the list stays where it is.
						int position = mAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});
		
	}

	

	@SuppressWarnings("unchecked")
	private void inAdapter() {
		if (mAdapter == null) {
			mAdapter = new LocationAdapter(getApplicationContext(), mListData,
					this);
		}
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!isShiftAddress) {
							// Positions 0 to 2 are the header rows, so clicks on them are ignored
							// while the list is unfiltered.
							if (position >= 3) {
								Intent intent = new Intent();
								intent.putExtra("address",
										mListData.get(position).getmCityName());
								intent.putExtra("addressCode", mListData.get(position).getCode());
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							// In filter mode the adapter shows filterDateList, which holds only
							// rows with city names, so every position there is a city.
							Intent intent = new Intent();
							intent.putExtra("address",
									filterDateList.get(position).getmCityName());

							intent.putExtra("addressCode", filterDateList.get(position).getCode());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the load if it has not started yet, then stops the background looper.
		mHandler.removeCallbacks(mThread);
		thread.quit();
		MainHandler.removeCallbacksAndMessages(null);
		stopLocation();
	}

	/**
	 * Reused on each keystroke: cleared, refilled and handed to the adapter.
	 */
	List<LocationBean> filterDateList = new ArrayList<LocationBean>();

	private void filterData(String filterStr) {
		if (mAdapter == null) {
			return;
		}
		if (!TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
			isShiftAddress = true;
			for (LocationBean sortModel : mListData) {
				// Header rows have no city name and are skipped, so they never appear in filtered
				// results.
				if(null!=sortModel.getmCityName()){
				String name = sortModel.getmCityName();
				// A row matches if its name contains the text anywhere, or if
				// characterParser.getSelling of the name starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
				}
			}
			mAdapter.setUpdata(filterDateList,false);
		} else {
			// Empty text restores the full list, header rows included.
			mAdapter.setUpdata(mListData,true);
			isShiftAddress = false;
		}
	}

	/**
	 * 取消按钮
	 * 
	 * @param v
	 */
	@OnClick({ R.id.back_lay })
	private void OnBack(View v) {
		finish();
	}

	/**
	 * 定位。。
	 */
	private void LocationNowPosition() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, but the listener stops the client after the first non-null
		// location, so only one result is used.
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 定位回调，把定位的城市返回。。
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				NowCity = location.getCity();
				if (NowCity != null) {
					try {
						if (NowCity != null) {
							// Looks up the city both as reported and with its last character
							// dropped, so a reported name "ABC" matches a record named "ABC" or
							// "AB".
							mCityData = qrApp.getDbInstance().findAll(Selector.from(CityChina.class).where("name", "in", new String[]{NowCity,NowCity.substring(0, NowCity.length()-1)}));
							if (mCityData != null && !mCityData.isEmpty()) {
								// Only the first record is used when both names match.
								nowCityId = mCityData.get(0).getCode();
								mAdapter.NowCityLocation(NowCity, nowCityId+"");
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// Runs for any non-null location, even one with no city, so updates stop after the
				// first such callback.
				stopLocation();
			}
		}
	}

	/**
	 * Does nothing if location never started, as when onDestroy runs before the database load has
	 * finished.
	 */
	private void stopLocation() {
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	public class getDataThread extends Thread {
		public void run() {
			try {
				mDataList = qrApp.getDbInstance().findAll(
						Selector.from(CityChina.class).where("rank", "=", "c2").orderBy("character"));
				for (int i = 0; i < mDataList.size(); i++) {
					// Rows with a null character get no list row.
					if(mDataList.get(i).getCharacter()!=null){
						LocationBean mLocationData = new LocationBean();
						mLocationData.setmKindsState(3);
						mLocationData.setmCityName(mDataList.get(i).getName());
						mLocationData.setmCarecater(mDataList.get(i).getCharacter());
						mLocationData.setCode(mDataList.get(i).getCode());
						mListData.add(mLocationData);
					}
				}
				// Reached only on success; after a DbException no message is sent, so no adapter
				// is attached and location never starts.
				MainHandler.sendEmptyMessage(1);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public class mPinginComparator {

		public int compare(LocationBean o1, LocationBean o2) {
			// "@" sorts before everything and "#" after everything; other names use
			// String.compareTo, so comparing "@" with "X" gives -1.
			if (o1.getmCityName().equals("@") || o2.getmCityName().equals("#")) {
				return -1;
			} else if (o1.getmCityName().equals("#")
					|| o2.getmCityName().equals("@")) {
				return 1;
			} else {
				return o1.getmCityName().compareTo(o2.getmCityName());
			}
		}
	}
	
	
}
