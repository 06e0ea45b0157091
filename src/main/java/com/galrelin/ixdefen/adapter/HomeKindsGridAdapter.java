/*
 * Shows one page of a kinds list as grid rows, two kinds per row. The constructor copies up to
 * APP_PAGE_SIZE entries, starting at page * APP_PAGE_SIZE, into its own list. getView fills a
 * row's left and right halves from entries position*2 and position*2+1. A click on either half
 * opens BusinessProductOneActivity with that kind's index in the full list and its name.
 */
package com.galrelin.ixdefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.activity.BusinessProductOneActivity;
import com.galrelin.ixdefen.entity.HomeKinds;

import java.util.ArrayList;
import java.util.List;

/**
 * 品类中的GridView adapter
 */
public class HomeKindsGridAdapter extends BaseAdapter {
	/**
	 * Kinds per page; at two per row, a full page fills four rows.
	 */
	public static final int APP_PAGE_SIZE = 8;

	private Context mContext;
	private List<HomeKinds> mList;
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Used to slice the list in the constructor and to rebuild absolute indexes on click; setPage
	 * changes only the click indexes, not the slice already copied.
	 */
	private int page;
	Activity mActivity;

	public HomeKindsGridAdapter(Activity activity, Context context,
			List<HomeKinds> list, int page) {
		this.mActivity = activity;
		mContext = context;
		this.page = page;
		mList = new ArrayList<HomeKinds>();
		// Example: page 2 over a 20-entry list copies indexes 16 to 19, four entries; a page past
		// the end copies nothing and gives zero rows.
		int startIndex = page * APP_PAGE_SIZE;
		int endIndex = startIndex + APP_PAGE_SIZE;
		for (int i = startIndex; i < list.size() && i < endIndex; i++) {
			mList.add(list.get(i));
		}
	}

	/**
	 * Integer division: five copied entries give two rows, and the fifth entry gets no row.
	 */
	@Override
	public int getCount() {
		// Two entries a row.
		return mList.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_list_kinds_item_item, parent, false);
			holder.imgSrc = (ImageView) convertView.findViewById(R.id.imgJC);
			holder.imgSrc1 = (ImageView) convertView.findViewById(R.id.imgJC1);
			holder.title = (TextView) convertView.findViewById(R.id.txTitle);
			holder.title1 = (TextView) convertView.findViewById(R.id.txTitle1);
			holder.content = (TextView) convertView
					.findViewById(R.id.txContent);
			holder.content1 = (TextView) convertView
					.findViewById(R.id.txContent1);
			holder.mRtLeft = (RelativeLayout) convertView
					.findViewById(R.id.iLtL);
			holder.mRtRight = (RelativeLayout) convertView
					.findViewById(R.id.iLtR);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image views take resource ids from getHomeKindsUrlId, so these are drawable ids, not
		// URLs.
		holder.imgSrc.setImageResource(mList.get(position * 2)
				.getHomeKindsUrlId());
		holder.imgSrc1.setImageResource(mList.get(position * 2 + 1)
				.getHomeKindsUrlId());
		holder.title.setText(mList.get(position * 2).getHomeKindsName());
		holder.title1.setText(mList.get(position * 2 + 1).getHomeKindsName());

		holder.content.setText(mList.get(position * 2).getHomeKindsContent());
		holder.content1.setText(mList.get(position * 2 + 1)
				.getHomeKindsContent());

		// Listeners are set on every bind so a recycled row opens the kind at its current
		// position, not the one it was first built for.
		holder.mRtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext,
						BusinessProductOneActivity.class);
				// The index is in the full list: page 1, row 2, left half gives 1*8 + 2*2 = 12,
				// and the right half adds one, giving 13.
				mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME,
						page * APP_PAGE_SIZE + position * 2);
				mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE, mList.get(
						position * 2).getHomeKindsName());
				mActivity.startActivity(mIntent);
			}
		});
		holder.mRtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext,
						BusinessProductOneActivity.class);
				mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_NAME,
						page * APP_PAGE_SIZE + position * 2 + 1);
				mIntent.putExtra(BusinessClinet.ALL_KINDS_TO_ONE_KINDS_TITLE, mList.get(
						position * 2 + 1).getHomeKindsName());
				mActivity.startActivity(mIntent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView imgSrc;
		ImageView imgSrc1;
		TextView title;
		TextView title1;
		TextView content;
		TextView content1;
		RelativeLayout mRtLeft;
		RelativeLayout mRtRight;
	}

}
