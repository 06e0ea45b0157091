/*
 * Binds SortModel cards to contact rows and hooks the shared click listener to each row's menu
 * buttons. A letter header appears only on the first row of each letter, as found by
 * getPositionForSection, which scans the whole list. Every SortModel needs a non-empty sort
 * letter, because its first char is read.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.SortModel;

import java.util.List;

/**
 * 名片通讯录: cards sorted by the first letter of the name, with a letter header where the letter
 * changes and a row menu whose buttons go to the given listener. Each row carries its SortModel
 * as the OPERATION_CARD tag.
 */
public class CommonSortAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<SortModel> mList;
	private View.OnClickListener mListener;

	public CommonSortAdapter(Context context, List<SortModel> list, View.OnClickListener listener) {
		this.mContext = context;
		this.mList = list;
		this.mListener = listener;
	}

	public void updateListView(List<SortModel> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The listener is attached only when a row is inflated; a recycled row already carries it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_contact, null);
			int[] menus = { R.id.menu_edit, R.id.menu_copy, R.id.menu_remove, R.id.menu_share, R.id.menu_more };
			for (int id : menus) {
				convertView.findViewById(id).setOnClickListener(mListener);
			}
		}
		SortModel model = mList.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.iTxLetter);
		// Example: letters A, A, B give headers on rows 0 and 2, the first match for each letter.
		if (position == getPositionForSection(model.getSortLetter().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetter());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		// The menu is hidden on every bind, so a recycled row starts with it closed.
		convertView.findViewById(R.id.item_menu).setVisibility(View.GONE);
		convertView.setTag(R.id.OPERATION_CARD, model);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first row whose letter is the given char, or -1. */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, compared against the upper-cased first char, so each getView
		// call costs one pass over the list.
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).getSortLetter().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the first char's code, so 'B' gives 66.
		return mList.get(position).getSortLetter().charAt(0);
	}
}
