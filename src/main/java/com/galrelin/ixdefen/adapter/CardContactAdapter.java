/*
 * Shows contacts grouped by initial letter. Each row shows its name, and shows its letter header
 * only when that letter differs from the previous row's letter, so the list must already be sorted
 * by letter for each header to appear once. As a SectionIndexer it lets an index bar jump by
 * character code to the first row with that letter. setData swaps the list without notifying, so
 * the caller must call notifyDataSetChanged.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.Content;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class CardContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<Content> mList;

	public CardContactAdapter(Context context, List<Content> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setData(List<Content> list) {
		this.mList = list;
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

	public class ViewHolder {
		TextView mLetter;
		TextView mName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_all_buy_contact, null);
			mHolder = new ViewHolder();

			mHolder.mName = (TextView) convertView.findViewById(R.id.title);
			mHolder.mLetter = (TextView) convertView
					.findViewById(R.id.iTxLetter);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final Content mContent = mList.get(position);
		// The first row has no row above it, so it always shows its letter.
		if (position == 0) {
			mHolder.mLetter.setVisibility(View.VISIBLE);
			mHolder.mLetter.setText(mContent.getLetter());
		} else {
			String lastCatalog = mList.get(position - 1).getLetter();
			// This comparison is exact and case-sensitive, while getPositionForSection upper-cases
			// before comparing. getLetter must be non-null here.
			if (mContent.getLetter().equals(lastCatalog)) {
				mHolder.mLetter.setVisibility(View.GONE);
			} else {
				mHolder.mLetter.setVisibility(View.VISIBLE);
				mHolder.mLetter.setText(mContent.getLetter());
			}
		}
		mHolder.mName.setText(mList.get(position).getName());

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// The '!' code jumps to the top. Any other code returns one past the index of the first
		// matching row: if the first row whose letter starts with 'B' is at index 2, the result is
		// 3. If no row matches, the result is -1. An empty letter string throws at charAt(0).
		if(sectionIndex == '!'){
			return 0;
		}else{
			for (int i = 0; i < getCount(); i++) {
				Content mContent = mList.get(i);
				String sortStr = mContent.getLetter();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i+1;
				}
			}
			return -1;
		}
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}
}
