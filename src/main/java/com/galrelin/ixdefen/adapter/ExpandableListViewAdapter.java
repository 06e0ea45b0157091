/*
 * Reads a province, city and district XML asset with SAX into arrays and maps, then shows
 * provinces as groups of an expandable list in which each group has one child row holding a nested
 * list of that province's cities. Some arrays and maps hold "name?id" strings and others hold bare
 * names. provinceDatas is the set on screen and filterData can narrow it, while list keeps every
 * province name in the same order as mProvinceDatas so a filtered position can be mapped back to
 * its id. A group-click listener set up in the constructor collapses the previously tapped group
 * when another is tapped. A tapped city is reported through ChooseLocationCallBack with the
 * province name and code and the city name and code.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.CityModel;
import com.galrelin.ixdefen.entity.DistrictModel;
import com.galrelin.ixdefen.entity.ProvinceModel;
import com.galrelin.ixdefen.interfaces.ChooseLocationCallBack;
import com.galrelin.ixdefen.utils.CharacterParser;
import com.galrelin.ixdefen.views.MyListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	/**
	 * Position of the last group tapped, or -1 before any tap; hideChildView uses it to decide
	 * whether to collapse, expand or toggle.
	 */
	private int lastClick = -1;
	private ExpandableListView mExpandableListView;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Parsed provinces as "name?id"; index i matches index i of list, not of the possibly filtered
	 * provinceDatas.
	 */
	protected String[] mProvinceDatas;
	protected String[] provinceDatas;
	/**
	 * Keyed by province name with "name?id" city entries; the district maps are keyed by city name
	 * only, so a later city with the same name replaces the earlier city's districts.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> citisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> districtDatasMap = new HashMap<String, String[]>();
	private CharacterParser characterParser;
	/**
	 * Every province name in parse order, filled once at the end of initProvinceDatas; filterData
	 * restores from it and the click handler looks positions up in it.
	 */
	private List<String> list;
	private ChooseLocationCallBack callBack;
	private LocationCityListAdapter locationCityListAdapter;
	ViewChild mViewChild;

	public ExpandableListViewAdapter(Context context, ExpandableListView expandableListView,
			ChooseLocationCallBack callBack) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.callBack = callBack;
		characterParser = CharacterParser.getInstance();
		list = new ArrayList<String>();
		mExpandableListView = expandableListView;
		// initProvinceDatas fills provinceDatas and list here, before the list view asks for
		// getGroupCount.
		initProvinceDatas();
		hideChildView();// 点击分组时同一时间只展开一个分组
	}

	/**
	 * 解析省市区的XML数据
	 * 
	 */

	public void initProvinceDatas() {
		AssetManager asset = context.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getDataList();
			for (int i = 0; i < provinceList.size(); i++) {
				// Removes provinces named 不限 so they never become a group.
				if (provinceList.get(i).getName().equals("不限")) {
					provinceList.remove(i);
				}
			}

			mProvinceDatas = new String[provinceList.size()];
			provinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName() + "?" + provinceList.get(i).getProviceId();
				provinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				String[] cityName = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName() + "?" + cityList.get(j).getCityId(); // 市的名称+市的id
					cityName[j] = cityList.get(j).getName();
					// 遍历省下面的所有市的数据
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					String[] distrinctNameArray = new String[districtList.size()];// 区域的名称+区域的id
					DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
					String[] distrinctNames = new String[districtList.size()];
					// Districts are stored in reverse: parsed [A, B, C] is stored as [C, B, A].
					for (int q = 0; q < districtList.size(); q++) {
						// 倒序遍历市下面所有区的数据，添加到区域数组中
						DistrictModel districtModel = new DistrictModel(districtList.get(districtList.size() - 1 - q)
								.getName(), districtList.get(districtList.size() - 1 - q).getDistrictId());
						distrinctArray[q] = districtModel;
						distrinctNameArray[q] = districtModel.getName() + "?" + districtModel.getDistrictId();
						distrinctNames[q] = districtModel.getName();
					}
					// 市-区/县的数据，保存到mDistrictDatasMap
					mDistrictDatasMap.put(cityName[j], distrinctNameArray);
					districtDatasMap.put(cityName[j], distrinctNames); // 不带id的数组
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
				citisDatasMap.put(provinceList.get(i).getName(), cityName);
			}

		} catch (Throwable e) {
			// A parse failure is only printed; maps keep whatever entries were added before it.
			e.printStackTrace();
		} finally {
			// Runs even after a failure, copying the displayed names into list as the full
			// unfiltered set.
			for (int i = 0; i < provinceDatas.length; i++) {
				list.add(provinceDatas[i]);
			}
		}
	}

	/**
	 * Returns the id of the first "name?id" city entry containing cityName, or "" when none
	 * matches. For "Foo?123" and query "Foo" it splits to ["Foo", "123"] and returns "123".
	 * HashMap key order is unspecified, so which province wins when several match is not fixed;
	 * the match also tests the id part.
	 */
	public String getCityCodeByCityName(String cityName) {
		Set<String> keys = mCitisDatasMap.keySet();
		Iterator<String> iterable = keys.iterator();
		String[] array;
		while (iterable.hasNext()) {
			String province = iterable.next();
			array = mCitisDatasMap.get(province);
			for (int i = 0; i < array.length; i++) {
				if (array[i].contains(cityName)) {
					return array[i].split("\\?")[1];
				}
			}
		}
		return "";
	}

	/**
	 * An empty filter restores every province from list; otherwise it keeps names that contain
	 * filterStr or whose getSelling result starts with it, always filtering the full list rather
	 * than the last result.
	 */
	public void filterData(String filterStr) {
		List<String> filterDateList = new ArrayList<String>();
		if (TextUtils.isEmpty(filterStr)) {
			provinceDatas = list.toArray(new String[list.size()]);
		} else {
			filterDateList.clear();
			// 总是在全部省份中筛选
			for (String name : list) {
				if (provinceDatas != null && (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString()))) {
					filterDateList.add(name);
				}
			}
			provinceDatas = filterDateList.toArray(new String[filterDateList.size()]);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns matching "name?id" city strings across all provinces, ordered by HashMap iteration.
	 */
	public List<String> filterCityData(String filterString) {
		List<String> cityNameList = new ArrayList<String>();
		Set<String> set = mCitisDatasMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String province = iterator.next();
			String[] cities = mCitisDatasMap.get(province);
			for (String city : cities) {
				if (city.contains(filterString)) {
					cityNameList.add(city);
				}
			}
		}
		return cityNameList;
	}

	// 二级列表
	@Override
	public Object getChild(int groupPostion, int childPosition) {
		// Returns the whole city array of the group, since each group has a single child row.
		return mCitisDatasMap.get(provinceDatas[groupPostion]);
	}

	@Override
	public long getChildId(int groupPostion, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPostion, int childPosition, boolean arg2, View convertView,
			ViewGroup arg4) {
		if (convertView == null) {
			mViewChild = new ViewChild();
			convertView = mInflater.inflate(R.layout.item_location_province, null);
			mViewChild.txProvince = (TextView) convertView.findViewById(R.id.tv_province);
			mViewChild.imgProvince = (ImageView) convertView.findViewById(R.id.img_province);
			mViewChild.listProvince = (MyListView) convertView.findViewById(R.id.list_province);
			mViewChild.rProvince = (RelativeLayout) convertView.findViewById(R.id.relat_province);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		// The child reuses the group layout, hiding the province row and showing only the nested
		// city list.
		mViewChild.rProvince.setVisibility(View.GONE);
		mViewChild.listProvince.setVisibility(View.VISIBLE);
		String province = provinceDatas[groupPostion];
		// A new city adapter with "name?id" entries is built on each bind.
		locationCityListAdapter = new LocationCityListAdapter(context, mCitisDatasMap.get(province));
		mViewChild.listProvince.setAdapter(locationCityListAdapter);
		mViewChild.listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 将地区数据以“?”分割成地区名称和地区代码，前一个地区名称后一个地区代码
				// list与mProvinceDatas顺序一致，筛选后需按名称找回原位置
				String provinceParts[] = mProvinceDatas[list.indexOf(provinceDatas[groupPostion])].split("\\?");
				// 地理位置回调接口的实现
				callBack.getLocation(provinceParts[0], provinceParts[1], (String) arg1.getTag(R.id.LOCATION_NAME),
						(String) arg1.getTag(R.id.LOCATION_CODE));
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each province has exactly one child: the nested city list.
		return 1;
	}

	// 一级列表
	@Override
	public Object getGroup(int groupPostion) {
		return provinceDatas[groupPostion];
	}

	@Override
	public int getGroupCount() {
		// Group count follows the filtered provinceDatas.
		return provinceDatas.length;
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(int groupPostion, boolean onSelectedGroup, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			mViewChild = new ViewChild();
			convertView = mInflater.inflate(R.layout.item_location_province, null);
			mViewChild.txProvince = (TextView) convertView.findViewById(R.id.tv_province);
			mViewChild.imgProvince = (ImageView) convertView.findViewById(R.id.img_province);
			mViewChild.rProvince = (RelativeLayout) convertView.findViewById(R.id.relat_province);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		// The flag is the expanded state passed to getGroupView and picks the arrow image.
		if (onSelectedGroup) {
			mViewChild.imgProvince.setImageResource(R.drawable.shaixuandiqu_xiaxuandsds);
		} else {
			mViewChild.imgProvince.setImageResource(R.drawable.shaixuandiqu_xiaxuan);
		}
		String province = provinceDatas[groupPostion];
		mViewChild.txProvince.setText(province);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	// 点击分组时同一时间只展开一个分组
	void hideChildView() {
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPostion, long id) {
				// Trace: first tap on 2 expands 2; tap on 5 collapses 2 and expands 5; tapping 5
				// again collapses it. Returning true consumes the click so the list's own expand
				// toggle does not also run.
				if (lastClick == -1) {
					mExpandableListView.expandGroup(groupPostion);
				}
				if (lastClick != -1 && lastClick != groupPostion) {
					mExpandableListView.collapseGroup(lastClick);
					mExpandableListView.expandGroup(groupPostion);
				} else if (lastClick == groupPostion) {
					if (mExpandableListView.isGroupExpanded(groupPostion)) {
						mExpandableListView.collapseGroup(groupPostion);
					} else if (!mExpandableListView.isGroupExpanded(groupPostion)) {
						mExpandableListView.expandGroup(groupPostion);
					}
				}
				lastClick = groupPostion;

				return true;
			}
		});
	}

	/**
	 * 根据城市名称展开其所在省份的分组，返回分组位置
	 * 
	 */
	public int expandChildView(String cityName) {
		// Searches the displayed provinces and expands the first whose city entries contain
		// cityName, returning its index. It returns 0 when nothing matches, which looks the same
		// as a match in the first group.
		for (int i = 0; i < provinceDatas.length; i++) {
			String[] child_city = mCitisDatasMap.get(provinceDatas[i]);
			for (int j = 0; j < child_city.length; j++) {
				if (child_city[j].contains(cityName)) {
					mExpandableListView.expandGroup(i);
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Holder shared by group and child rows; the group path never sets listProvince.
	 */
	static class ViewChild {

		// 城市列表
		protected MyListView listProvince;
		// 省份行
		protected RelativeLayout rProvince = null;
		// 地区
		protected TextView txProvince = null;
		// 子列表图标
		protected ImageView imgProvince = null;

	}
}
