/*
 * Reads the bundled province, city and district XML through a SAX handler and flattens the tree
 * into arrays for pickers. Results come only through the callback, and because the whole asset is
 * parsed on the calling thread, a call from the UI thread holds it until parsing ends.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;

import com.galrelin.ixdefen.adapter.XmlParserHandler;
import com.galrelin.ixdefen.entity.CityModel;
import com.galrelin.ixdefen.entity.DistrictModel;
import com.galrelin.ixdefen.entity.ProvinceModel;
import com.galrelin.ixdefen.interfaces.AreaDataCallBack;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 解析assets里的province_data.xml。回调在initDatas返回前(同步)执行。
 * withId为true时各项为"名称?id"，回调getAreaData；否则只有名称，回调getArearDataWithoutId。
 * 市数组以省名为key，区数组以市名为key。
 */
public class ParseAreaDataHepler {

	public void initDatas(Context context, boolean withId, AreaDataCallBack callBack) {
		// Starts empty so the callback still runs after a failure: it gets empty data if the asset
		// cannot be opened or parsed, and the entries built so far, with nulls for the rest, if a
		// later step throws.
		String[] provinces = new String[0];
		HashMap<String, String[]> cities = new HashMap<String, String[]>();
		HashMap<String, String[]> districts = new HashMap<String, String[]>();
		try {
			InputStream input = context.getAssets().open("province_data.xml");
			XmlParserHandler handler = new XmlParserHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			input.close();
			List<ProvinceModel> provinceList = handler.getDataList();
			provinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceModel province = provinceList.get(i);
				provinces[i] = item(province.getName(), province.getProviceId(), withId);
				List<CityModel> cityList = province.getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					CityModel city = cityList.get(j);
					cityNames[j] = item(city.getName(), city.getCityId(), withId);
					List<DistrictModel> districtList = city.getDistrictList();
					String[] districtNames = new String[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel district = districtList.get(k);
						districtNames[k] = item(district.getName(), district.getDistrictId(), withId);
					}
					// Keys use the plain name even when items carry ids, so a lookup must strip
					// the "?id" part; a later city with the same name replaces the earlier entry.
					districts.put(city.getName(), districtNames);
				}
				cities.put(province.getName(), cityNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (withId) {
			callBack.getAreaData(provinces, cities, districts);
		} else {
			callBack.getArearDataWithoutId(provinces, cities, districts);
		}
	}

	private static String item(String name, String id, boolean withId) {
		// With withId, name 杭州市 and id 12 give "杭州市?12".
		return withId ? name + "?" + id : name;
	}
}
