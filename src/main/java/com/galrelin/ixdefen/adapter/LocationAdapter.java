/*
 * Backs a city-picker list with four row kinds, chosen by each LocationBean's kinds state: a
 * current-location row (0), a row of fixed popular cities (1), a third layout with nothing bound
 * to it (2), and a city row with an optional letter header (3). getView inflates each kind via
 * CreateViewByType, caches that row's TextViews in a ViewHolder tag, and binds text and click
 * handlers. Tapping the current city or a popular city puts an int addressCode and a string
 * address into an Intent, sets it as RESULT_OK on the hosting activity and finishes that activity.
 * NowCityLocation and setUpdata change the shown location, the data and the header flag, then
 * redraw.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.LocationBean;

import java.util.List;

@SuppressLint("InflateParams")
public class LocationAdapter extends BaseAdapter {

	/**
	 * Only the fields for the row's own kind are looked up, so the rest stay null in that holder.
	 */
	public class ViewHolder {

		protected TextView nowCity = null;
		protected TextView HotBeiJing = null;
		protected TextView HotChengDu = null;
		protected TextView HotChongQing = null;
		protected TextView HotGuangZhou = null;
		protected TextView HotHangZhou = null;
		protected TextView HotNanJing = null;
		protected TextView HotShangHai = null;
		protected TextView HotShenZhen = null;
		protected TextView HotTianJin = null;

		protected TextView CityLetter = null;
		protected TextView CityName = null;

	}

	private Context context;
	private Activity activity;
	
	LayoutInflater inflater;

	List<LocationBean> mListData;
	
	private final int ITEM_1 = 0;
	private final int ITEM_2 = 1;
	private final int ITEM_3 = 2;
	private final int ITEM_4 = 3;
	
	/**
	 * When false, every city row hides its letter header, whatever its position.
	 */
	private Boolean state = true;
	
	/**
	 * Shown in the current-location row until NowCityLocation supplies a city. While NowCity still
	 * equals this initial text, getView does not switch that row's view to enabled.
	 */
	private String NowCity = "定位中...";  // 当前所在的城市
	
	/**
	 * Parsed as an int when the current-location row is tapped, so it must hold a decimal number
	 * by then.
	 */
	private String NowCityId = "";


	public LocationAdapter(Context context, List<LocationBean> mListData,Activity activity) {
		this.context = context;
		this.mListData = mListData;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the new list by reference and the header flag together, so a single redraw reflects
	 * both.
	 */
	public void setUpdata(List<LocationBean> list, Boolean showLetters) {
		this.mListData = list;
		this.state = showLetters;
		notifyDataSetChanged();
	}
	
	/**
	 * The redraw rebinds the current-location row with the new name and id, and its click then
	 * returns them.
	 */
	public void NowCityLocation(String nowCity,String NowCityId) {
		this.NowCity = nowCity;
		this.NowCityId = NowCityId;		
		notifyDataSetChanged();
	}


	/**
	 * Kinds state 0..3 maps one-to-one to ITEM_1..ITEM_4. Other values fall through to type 0.
	 */
	public int getItemViewType(int position) {

		int type = 0;
		switch (mListData.get(position).getmKindsState()) {
		case 0:
			type = ITEM_1;
			break;
		case 1:
			type = ITEM_2;
			break;
		case 2:
			type = ITEM_3;
			break;

		case 3:
			type = ITEM_4;
			break;
		}
		return type;

	}

	/**
	 * Returns the char code of the sort key's first character unchanged, e.g. a key starting with
	 * "B" yields 66.
	 */
	public int getSectionForPosition(int position) {
		return mListData.get(position).getmCarecater().charAt(0);
	}

	/**
	 * Returns the first row, from index 3 on, whose upper-cased sort key starts with the section
	 * char, or -1 if none does; rows 0 to 2 are never searched. With keys "A", "A", "B" at indexes
	 * 3, 4 and 5, section 66 returns 5.
	 */
	@SuppressLint("DefaultLocale") public int getPositionForSection(int section) {
		for (int i = 3; i < getCount(); i++) {
			String sortStr = mListData.get(i).getmCarecater();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@SuppressLint("InflateParams")
	private View CreateViewByType(int type) {

		View view = null;
		
		switch (type) {
		case ITEM_1:
			view = inflater.inflate(R.layout.item_listview_location_one,null);
			break;
		case ITEM_2:
			view = inflater.inflate(R.layout.item_listview_location_two, null);
			break;
		case ITEM_3:
			view = inflater.inflate(R.layout.item_listview_location_three, null);
			break;

		case ITEM_4:
			view = inflater.inflate(R.layout.item_listview_location_four, null);
			break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// The kinds state is passed straight in as the view type, since ITEM_1..ITEM_4 equal
			// 0..3.
			convertView = CreateViewByType(mListData.get(position)
					.getmKindsState());

			if (mListData.get(position).getmKindsState() == ITEM_1) {
				holder.nowCity = (TextView) convertView
						.findViewById(R.id.iTxTrueCity);
			}

			if (mListData.get(position).getmKindsState() == ITEM_2) {
				holder.HotBeiJing = (TextView) convertView
						.findViewById(R.id.iTxBeiJing);
				holder.HotChengDu = (TextView) convertView
						.findViewById(R.id.iTxChengDu);
				holder.HotChongQing = (TextView) convertView
						.findViewById(R.id.iTxChongQing);
				holder.HotGuangZhou = (TextView) convertView
						.findViewById(R.id.iTxGuangzhou);
				holder.HotHangZhou = (TextView) convertView
						.findViewById(R.id.iTxHangZhou);
				holder.HotNanJing = (TextView) convertView
						.findViewById(R.id.iTxNanJing);
				holder.HotShangHai = (TextView) convertView
						.findViewById(R.id.iTxShangHai);
				holder.HotShenZhen = (TextView) convertView
						.findViewById(R.id.iTxShengZhen);
				holder.HotTianJin = (TextView) convertView
						.findViewById(R.id.iTxTianJin);
			}

			if (mListData.get(position).getmKindsState() == ITEM_4) {
				holder.CityLetter = (TextView) convertView
						.findViewById(R.id.iTxCityLetter);
				holder.CityName = (TextView) convertView
						.findViewById(R.id.iTxCityName);
			}
			convertView.setTag(holder);
		} else {
			// Recycled views come only from rows of the same type, so the tagged holder already
			// has this kind's fields.
			holder = (ViewHolder) convertView.getTag();
		}

		if (mListData.get(position).getmKindsState() == ITEM_1) {
			holder.nowCity.setText(this.NowCity);
			if(!NowCity.equals("定位中...")){
				holder.nowCity.setEnabled(true);
			}
			
			// The listener reads the NowCity and NowCityId fields at tap time, so it returns the
			// latest values from NowCityLocation.
			holder.nowCity.setOnClickListener(new View.OnClickListener()  // 设置当前地址
			{
				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   // Integer.parseInt throws NumberFormatException if NowCityId is not a
					   // decimal integer.
					   intent.putExtra("addressCode", Integer.parseInt(NowCityId));
					   intent.putExtra("address", NowCity);
					   // The caller receives addressCode as an int and address as a string.
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
		}

		if (mListData.get(position).getmKindsState() == ITEM_2) {
			// Each popular city returns a fixed code and name in the same two extras the
			// current-location row uses, then closes the picker. The listeners are set again on
			// every bind, replacing the previous ones.
			holder.HotBeiJing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 110000);
					   intent.putExtra("address", "北京");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotChengDu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 510100);
					   intent.putExtra("address", "成都");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotChongQing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 500000);
					   intent.putExtra("address", "重庆");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotGuangZhou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 440100);
					   intent.putExtra("address", "广州");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotHangZhou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 330100);
					   intent.putExtra("address", "杭州");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotNanJing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 320100);
					   intent.putExtra("address", "南京");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			holder.HotShangHai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 310000);
					   intent.putExtra("address", "上海");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			
			
			holder.HotShenZhen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 440300);
					   intent.putExtra("address", "深圳");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
			

			holder.HotTianJin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   Intent intent = new Intent();
					   intent.putExtra("addressCode", 120000);
					   intent.putExtra("address", "天津");
					   activity.setResult(Activity.RESULT_OK, intent); 
					   activity.finish();
				}
			});
		}

		if (mListData.get(position).getmKindsState() == ITEM_4) {

			// A header shows only on the first row of its letter group and only while state is
			// true. With keys "A", "A", "B" at indexes 3, 4 and 5, getPositionForSection gives 3
			// for rows 3 and 4, and 5 for row 5, so headers appear at rows 3 and 5.
			int mSection = getSectionForPosition(position);
			if (mListData.get(position).getmCarecater() != null
					&& position == getPositionForSection(mSection) && state) {
				holder.CityLetter.setText(mListData.get(position)
						.getmCarecater());
				holder.CityLetter.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the header's space and also hides a header left over from a
				// recycled row.
				holder.CityLetter.setVisibility(View.GONE);
			}

			try {
				// A null name leaves the TextView's existing text unchanged.
				if (mListData.get(position).getmCityName() != null) {
					holder.CityName.setText(mListData.get(position)
							.getmCityName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

}
