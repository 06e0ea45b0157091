/*
 * Lists city entries of the form name?id. On each bind an entry is split into the name that is
 * shown and the id that is kept as a row tag.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelin.ixdefen.R;

/**
 * 城市列表. Each item is "name?id"; a row shows the name and carries the name and the id as the
 * LOCATION_NAME and LOCATION_CODE tags.
 */
public class LocationCityListAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mItems;

	public LocationCityListAdapter(Context context, String[] items) {
		this.mContext = context;
		this.mItems = items;
	}

	public void setData(String[] items) {
		this.mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array gives an empty list.
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_city, null);
		}
		// The ? is escaped because split takes a regex: "name?42" gives name and 42.
		String[] item = mItems[position].split("\\?");
		TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
		name.setText(item[0]);
		convertView.setTag(R.id.LOCATION_NAME, item[0]);
		// An entry without ? gets an empty id; with more than one ?, only the first two parts are
		// used.
		convertView.setTag(R.id.LOCATION_CODE, item.length > 1 ? item[1] : "");
		return convertView;
	}
}
