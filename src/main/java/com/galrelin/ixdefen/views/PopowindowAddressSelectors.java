/*
 * Builds a bottom popup of three chained wheels, fed by the tables that ParseAreaDataHepler hands
 * to getAreaData. Entries are "name?id" strings: the wheels show only the name part, and the ok
 * button sends both parts. Turning the province wheel rebuilds the city wheel at its first item,
 * which in turn rebuilds the district wheel. So cities() and districts() always read the current
 * items of the wheels above them. The wheel adapters are built right after initDatas returns, so
 * they show whatever the callback has stored by then.
 */
package com.galrelin.ixdefen.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.AddressCallBack;
import com.galrelin.ixdefen.interfaces.AreaDataCallBack;
import com.galrelin.ixdefen.utils.ParseAreaDataHepler;
import com.galrelin.ixdefen.widget.wheel.ArrayWheelAdapter;
import com.galrelin.ixdefen.widget.wheel.OnWheelChangedListener;
import com.galrelin.ixdefen.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom popup with province, city and district wheels over the area data of the assets. Mode 2
 * shows all three wheels, the other modes only province and city. "确定" hands the names and ids
 * of the three current items to the callback (province, city, district, then their ids) and
 * closes the popup.
 */
public class PopowindowAddressSelectors extends PopupWindow {
	private Activity mActivity;
	/**
	 * These start empty so that item, cities and names still work if the callback stores nothing.
	 * item gives two empty strings for index 0 of an empty array, and the map lookups return null,
	 * which becomes an empty array.
	 */
	private String[] mProvinceDatas = new String[0];
	/**
	 * Looked up by the name part of the current province entry, as cities() does. The values are
	 * the city entries, split by item like the provinces.
	 */
	private HashMap<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Looked up by the name part of the current city entry, as districts() does.
	 */
	private HashMap<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	private WheelView mProvince, mCity, mDistrict;

	public PopowindowAddressSelectors(Activity activity, String province, String city, String district,
			int mode, final AddressCallBack callBack) {
		super(activity);
		mActivity = activity;
		// Only the tables with ids are kept. The id-less variant is ignored.
		new ParseAreaDataHepler().initDatas(activity, true, new AreaDataCallBack() {
			@Override
			public void getAreaData(String[] provinces, HashMap<String, String[]> citiesByProvince,
					HashMap<String, String[]> districtsByCity) {
				mProvinceDatas = provinces;
				mCitisDatasMap = citiesByProvince;
				mDistrictDatasMap = districtsByCity;
			}

			@Override
			public void getArearDataWithoutId(String[] provinces, Map<String, String[]> citiesByProvince,
					Map<String, String[]> districtsByCity) {
			}
		});

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		TextView cancel = button(bar, "取消");
		bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
		TextView sure = button(bar, "确定");
		content.addView(bar);
		LinearLayout wheels = new LinearLayout(activity);
		mProvince = wheel(wheels);
		mCity = wheel(wheels);
		mDistrict = wheel(wheels);
		// The district wheel is only hidden, not removed. It is still filled and read, so the ok
		// button reports the current district even in the two-wheel modes.
		if (mode != 2) {
			mDistrict.setVisibility(View.GONE);
		}
		content.addView(wheels);

		// names() strips the "?id" part, so the wheel shows names only.
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, names(mProvinceDatas)));
		// Fills the city wheel for the current province, and through updateDistricts the district
		// wheel for the first city.
		updateCities();
		// Every province change resets the city to item 0, and the city listener below then resets
		// the district to item 0.
		mProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		mCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDistricts();
			}
		});
		// Runs after the listeners are in place. The city and district lookups read the province
		// and city that are current at that moment.
		SetWheel(province, city, district);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each item() call gives {name, id}. An empty list yields two empty strings, so
				// the callback gets "" instead of an exception.
				String[] p = item(mProvinceDatas, mProvince.getCurrentItem());
				String[] c = item(cities(), mCity.getCurrentItem());
				String[] d = item(districts(), mDistrict.getCurrentItem());
				// Argument order: the three names, then the three ids.
				callBack.address(p[0], c[0], d[0], p[1], c[1], d[1]);
				dismiss();
			}
		});

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Turns the wheels to the given names; a name also matches an entry it begins or that begins
	 * it ("北京" and "北京市"). A name with no match leaves its wheel where it is.
	 */
	public void SetWheel(String province, String city, String district) {
		// Falls back to the wheel's current item, which is why a name with no match leaves the
		// wheel unchanged.
		mProvince.setCurrentItem(find(mProvinceDatas, province, mProvince.getCurrentItem()));
		mCity.setCurrentItem(find(cities(), city, mCity.getCurrentItem()));
		mDistrict.setCurrentItem(find(districts(), district, mDistrict.getCurrentItem()));
	}

	private void updateCities() {
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, names(cities())));
		// Resetting to 0 keeps the index inside the new, possibly shorter city list before the
		// districts are looked up.
		mCity.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		mDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, names(districts())));
		mDistrict.setCurrentItem(0);
	}

	private String[] cities() {
		// If the province has no entry in the map, the result is an empty array, so the city wheel
		// shows nothing and item() returns empty strings.
		String[] cities = mCitisDatasMap.get(item(mProvinceDatas, mProvince.getCurrentItem())[0]);
		return cities == null ? new String[0] : cities;
	}

	private String[] districts() {
		String[] districts = mDistrictDatasMap.get(item(cities(), mCity.getCurrentItem())[0]);
		return districts == null ? new String[0] : districts;
	}

	/**
	 * Name and id of a "name?id" entry, or two empty strings past the end.
	 */
	private static String[] item(String[] items, int index) {
		if (index >= items.length) {
			return new String[] { "", "" };
		}
		// The limit -1 keeps trailing empty parts. "北京?1" gives {"北京","1"}, "北京?" gives {"北京",""},
		// and "北京" gives {"北京"}, which is padded below. In "a?b?c" the callers use only the first
		// two parts.
		String[] parts = items[index].split("\\?", -1);
		return parts.length > 1 ? parts : new String[] { parts[0], "" };
	}

	private static String[] names(String[] items) {
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = item(items, i)[0];
		}
		return names;
	}

	/**
	 * The first entry in array order wins. For example, the name "北京市" matches the entry "北京"
	 * because name.startsWith(item) is true. A null or empty name returns otherwise at once.
	 */
	private static int find(String[] items, String name, int otherwise) {
		if (!TextUtils.isEmpty(name)) {
			for (int i = 0; i < items.length; i++) {
				String item = item(items, i)[0];
				if (item.startsWith(name) || name.startsWith(item)) {
					return i;
				}
			}
		}
		return otherwise;
	}

	private TextView button(LinearLayout bar, String text) {
		TextView button = new TextView(mActivity);
		// 14 dp in pixels. At density 2 this gives 28 px on every side.
		int padding = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		button.setGravity(Gravity.CENTER);
		button.setText(text);
		bar.addView(button);
		return button;
	}

	private WheelView wheel(LinearLayout wheels) {
		// Each wheel shows five rows and has equal weight. LinearLayout skips GONE children, so
		// with the district hidden the two remaining wheels each take half the width.
		WheelView wheel = new WheelView(mActivity, null);
		wheel.setVisibleItems(5);
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}
}
