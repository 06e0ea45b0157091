/*
 * Feeds a ListView with Offerreplylist entries and draws each one in one of two row layouts,
 * chosen by the entry's isreply flag (0 or 1). getItemViewType and getViewTypeCount tell the list
 * there are two kinds of row, so it only hands back a recycled view for a row of the same kind.
 * getView inflates a row through getCurrentView, caches that layout's three TextViews in a
 * ViewHolder stored as the view's tag, and then fills in the time, name and content.
 * setDataRefreash swaps in a new list and asks the list to redraw.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entitydetail.Offerreplylist;

import java.util.List;

@SuppressLint("InflateParams")
public class EnquiryBillDetailAdapter extends BaseAdapter {

	/**
	 * Only the read trio is looked up for isreply 0 rows and only the write trio for isreply 1
	 * rows, so the other three fields stay null in any given holder.
	 */
	public class ViewHolder {

		protected TextView mReadTime;
		protected TextView mWriteTime;

		protected TextView mReadName;
		protected TextView mWriteName;

		protected TextView mReadNameValue;
		protected TextView mWriteNameValue;

	}

	LayoutInflater inflater;
	List<Offerreplylist> mList;

	/**
	 * View type ids must lie in 0..getViewTypeCount()-1. Here they equal the isreply values, which
	 * lets getView pass isreply straight to getCurrentView.
	 */
	private final int TYPE_READ = 0;
	private final int TYPE_WRITE = 1;

	public EnquiryBillDetailAdapter(Context context, List<Offerreplylist> list) {
		mList = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	/**
	 * Replaces the list reference rather than copying it, then triggers a full redraw so getCount
	 * and every row read the new list.
	 */
	public void setDataRefreash(List<Offerreplylist> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps isreply 0 to TYPE_READ and 1 to TYPE_WRITE. Any other value falls through and keeps
	 * type 0.
	 */
	public int getItemViewType(int position) {
		int type = 0;
		switch (mList.get(position).getIsreply()) {
		case 0:
			type = TYPE_READ;
			break;

		case 1:
			type = TYPE_WRITE;
			break;
		}

		return type;

	}

	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("InflateParams")
	private View getCurrentView(int type) {

		View view = null;
		switch (type) {

		case TYPE_READ:
			view = inflater.inflate(
					R.layout.item_listview_enquiry_bill_read_tx, null);
			break;

		case TYPE_WRITE:
			view = inflater.inflate(
					R.layout.item_listview_enquiry_bill_write_tx, null);
			break;

		}

		return view;

	}

	public View getView(int position, View convertView, ViewGroup group) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// isreply doubles as the layout type, e.g. an entry with isreply 1 inflates the write
			// layout and fills the W-suffixed ids below.
			convertView = getCurrentView(mList.get(position).getIsreply());

			if (mList.get(position).getIsreply() == 0) {
				holder.mReadTime = (TextView) convertView
						.findViewById(R.id.ITxTime);
				holder.mReadName = (TextView) convertView
						.findViewById(R.id.iTxName);
				holder.mReadNameValue = (TextView) convertView
						.findViewById(R.id.iTxNameValue);
			}

			if (mList.get(position).getIsreply() == 1) {
				holder.mWriteTime = (TextView) convertView
						.findViewById(R.id.ITxTimeW);
				holder.mWriteName = (TextView) convertView
						.findViewById(R.id.iTxNameW);
				holder.mWriteNameValue = (TextView) convertView
						.findViewById(R.id.iTxNameValueW);
			}
			convertView.setTag(holder);
		} else {
			// The list passes back only views of the same type as this position, so the tagged
			// holder already has the fields this row's branch sets.
			holder = (ViewHolder) convertView.getTag();
		}

		// A null field clears whatever text the recycled row showed before.
		if (mList.get(position).getIsreply() == 0) {

			if (mList.get(position).getSendtime() != null) {
				holder.mReadTime.setText(mList.get(position).getSendtime());
			} else {
				holder.mReadTime.setText("");
			}

			if (mList.get(position).getName() != null) {
				holder.mReadName.setText(mList.get(position).getName());
			} else {
				holder.mReadName.setText("");
			}
			if (mList.get(position).getContent() != null) {
				holder.mReadNameValue.setText(mList.get(position).getContent());

			} else {
				holder.mReadNameValue.setText("");
			}

		}

		if (mList.get(position).getIsreply() == 1) {

			if (mList.get(position).getSendtime() != null) {
				holder.mWriteTime.setText(mList.get(position).getSendtime());
			} else {
				holder.mWriteTime.setText("");
			}
			if (mList.get(position).getName() != null) {
				holder.mWriteName.setText(mList.get(position).getName());
			} else {
				holder.mWriteName.setText("");
			}

			if (mList.get(position).getContent() != null) {
				holder.mWriteNameValue
						.setText(mList.get(position).getContent());
			} else {
				holder.mWriteNameValue.setText("");
			}
		}

		return convertView;

	}

}
