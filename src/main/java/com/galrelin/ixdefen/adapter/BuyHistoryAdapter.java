/*
 * Shows purchase-history entries under one header row. Position 0 inflates the title layout, and
 * each later position maps to list[position - 1], showing company, title with price, expiry date
 * and quote count. getCount adds one for the header only when the list has entries, so an empty
 * list shows no rows at all, not even the header. getItemViewType, getViewTypeCount and getView
 * share the same 0/1 split, with one holder class per type stored as the view's tag.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;

import java.util.ArrayList;

public class BuyHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private final int VIEW_TYPE_COUNT = 2;

	private ArrayList<HomeBusinessEntitiy> list = new ArrayList<HomeBusinessEntitiy>();

	public BuyHistoryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<HomeBusinessEntitiy> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 entries give a count of 4: position 0 is the header and position 3 reads
		// list.get(2).
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The header position has no backing entry, so it yields null.
		return position > 0 ? list.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header type; VIEW_TYPE_COUNT must cover both types 0 and 1.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		TitleHolder titleHolder = null;
		int type = getItemViewType(position);
		if (null == convertView){
			switch (type){
				case 0 :
					titleHolder = new TitleHolder();
					convertView = inflater.inflate(R.layout.item_buy_history_title,null);
					// The header's text comes from its layout, and getView binds nothing to it.
					titleHolder.notice = (TextView) convertView.findViewById(R.id.notice);
					convertView.setTag(titleHolder);
					break;
				case 1 :
						vh = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_buy_history,null);
					vh.company = (TextView) convertView.findViewById(R.id.buy_company_name);
					vh.title = (TextView) convertView.findViewById(R.id.buy_title);
					vh.date = (TextView) convertView.findViewById(R.id.buy_date);
					vh.quotedPrice = (TextView) convertView.findViewById(R.id.buy_quoted);
					convertView.setTag(vh);
					break;
			}
		}else {
			switch (type){
				case 0 :
					titleHolder = (TitleHolder) convertView.getTag();
					break;
				case 1 :
					vh = (ViewHolder) convertView.getTag();
					break;
			}
		}
		if (type != 0){
			// 第一行是标题，数据从下一行开始
			HomeBusinessEntitiy entitiy = list.get(position - 1);
			vh.company.setText(entitiy.getCompanyname());
			// The entity's title and price are placed into HTML without escaping: the title is
			// shown in grey and " -price" in orange. Html.fromHtml parses the whole string, so any
			// markup inside those values is interpreted as well.
			vh.title.setText(Html.fromHtml("<font color='#666666'>"+entitiy.getmTitle()+"</font><font color='#fa4814'> -"+entitiy.getmPrice()+" "+"</font>"));
			// Appends a fixed Chinese suffix meaning "expires" to the date, and "vendors have
			// quoted" to the count on the next line.
			vh.date.setText(entitiy.getmDate()+"过期");
			vh.quotedPrice.setText(entitiy.getmShoperNumber()+"家已报价");
		}
		return convertView;
	}
	class TitleHolder{
		TextView notice;
	}
	class ViewHolder{
		TextView company;
		TextView title;
		TextView date;
		TextView quotedPrice;
		// 是否认证
		ImageView examin;
	}
}
