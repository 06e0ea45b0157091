/*
 * Backs a city picker list that has four row kinds, chosen by each entry's kinds-state value: a
 * current-location row, a row of fixed hot cities, a third kind with its own layout but no bound
 * views, and letter-grouped city rows. getItemViewType and getViewTypeCount let the list recycle
 * rows only within the same kind. getView inflates a row by its kind, caches that kind's views in
 * a ViewHolder and binds them. Tapping the current city or a hot city puts addressCode and address
 * extras into an Intent, sets it as the activity's OK result and finishes the activity.
 * NowCityLocation and setUpdata change the shared state and trigger a redraw.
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
public class CommonLocationAdapter extends BaseAdapter {

	List<LocationBean> mListData;
	LayoutInflater inflater;
	private Context context;
	private Activity activity;

	/**
	 * Row kinds equal the values getmKindsState returns, 0 to 3; ITEM_4 also serves as the first
	 * index that getPositionForSection searches.
	 */
	private final int ITEM_1 = 0;
	private final int ITEM_2 = 1;
	private final int ITEM_3 = 2;
	private final int ITEM_4 = 3;
	/**
	 * Letter headers can appear only while this is true; setUpdata is the only place that changes
	 * it.
	 */
	private Boolean state = true;		//判断控制城市字母的显示和隐藏状态
	/**
	 * The placeholder text also marks the not-yet-located state: while NowCity equals it, getView
	 * does not enable the current-city view.
	 */
	private String NowCity = "定位中...";	//显示当前定位的城市
	/**
	 * Must hold a decimal integer by the time the current-city row is tapped, because the click
	 * handler parses it with Integer.parseInt.
	 */
	private String NowCityId = "";			//当前城市ID
	
	public CommonLocationAdapter(Context context, List<LocationBean> list, Activity activity) {
		this.context = context;
		this.mListData = list;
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
	 * Replaces the list reference and the letter state together, then redraws every visible row.
	 */
	public void setUpdata(List<LocationBean> list, Boolean state){
		this.mListData = list;
		this.state = state;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 功能描述:重新定位当前城市
	 * 参数类型:String city, String cityID
	 * 返回类型:none
	 */
	public void NowCityLocation(String city,String cityID){
		// The current-city row reads these fields on its next bind, so notifyDataSetChanged is
		// what makes the new city appear.
		this.NowCity = city;
		this.NowCityId = cityID;
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * 功能描述:通过状态获取视图类型
	 * 参数类型:int position 需要获取的项标示
	 * 返回类型:int 项视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Any kinds-state outside 0 to 3 falls back to type 0, which keeps the result inside the
		// four types declared by getViewTypeCount.
		int viewType = 0;
		switch (mListData.get(position).getmKindsState()) {
		case 0:
			viewType = ITEM_1;
			break;
		case 1:
			viewType = ITEM_2;
			break;
		case 2:
			viewType = ITEM_3;
			break;
		case 3:
			viewType = ITEM_4;
			break;
		}
		return viewType;
	}
	
	/**
	 * 功能描述:根据ListView的当前位置获取分类的首字母的Char ascii值
	 * 			
	 * 参数描述:int position 当前项的位置
	 * 返回值:int 首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character of the entry's letter as its char code, so 'B' gives 66; no
		// case conversion is done here, and a null or empty letter throws.
		return mListData.get(position).getmCarecater().charAt(0);
	}
	
	/**
	 * 功能描述:根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 * 参数描述:int section 分类首字母的Char ascii值
	 * 返回值:int ListView中的位置
	 */

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan from index 3 upward that upper-cases each entry's letter before comparing.
		// With section 66, it returns the first entry at index 3 or later whose letter starts with
		// 'B' or 'b', or -1 when none matches.
		for (int i = ITEM_4; i < getCount(); i++) {
			String sortStr = mListData.get(i).getmCarecater();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * 功能描述:根据类型创建视图
	 * 参数类型:int viewType 类型标示
	 * 返回类型:View 项视图
	 */
	@SuppressLint("InflateParams")
	private View CreateViewByType(int viewType){
		// Each kind maps to its own layout, and a type outside 0 to 3 returns null.
		View mView = null;
		switch (viewType) {
		case ITEM_1:
			mView = inflater.inflate(
					R.layout.item_listview_location_one, null);
			break;
		case ITEM_2:
			mView = inflater.inflate(
					R.layout.item_listview_location_two, null);
			break;
		case ITEM_3:
			mView = inflater.inflate(
					R.layout.item_listview_location_three, null);
			break;
		case ITEM_4:
			mView = inflater.inflate(
					R.layout.item_listview_location_four, null);
			break;
		}
		return mView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, which is 0 to 3.
		return 4;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The kind decides both the layout and which holder fields are looked up. The binding
			// below reads only the fields of the same kind, and a recycled row always has that
			// kind because view types keep kinds apart.
			convertView = CreateViewByType(mListData.get(position).getmKindsState());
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
			holder = (ViewHolder) convertView.getTag();
		}
		
		/******************当前城市定位部分********************/
		if (mListData.get(position).getmKindsState() == ITEM_1) {
			// The view is enabled only once a real city name has replaced the placeholder, and
			// nothing here disables it again.
			holder.nowCity.setText(NowCity);
			if(!NowCity.equals("定位中...")){
				holder.nowCity.setEnabled(true);
			}

			// A new listener is attached on every bind; a tap sends the current name and its
			// parsed id back to the calling activity and closes it.
			holder.nowCity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("addressCode", Integer.parseInt(NowCityId));
					intent.putExtra("address", NowCity);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			});
		}
		/******************热门城市部分********************/
		if (mListData.get(position).getmKindsState() == ITEM_2) {
			// Each hot city returns a fixed code and name pair in the same two extras the
			// current-city row uses, so the caller reads every choice the same way.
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
		/******************列表城市部分********************/
		if (mListData.get(position).getmKindsState() == ITEM_4) {
			// A letter header shows only on the first row of its group and only while state is
			// true. For example, if rows 3 and 4 both have letter B, getPositionForSection(66)
			// gives 3, so row 3 shows B and row 4 hides it.
			int mSection = getSectionForPosition(position); // 根据当前位置获取分类首字母的Char ascii值
			if (mListData.get(position).getmCarecater() != null
					&& position == getPositionForSection(mSection) && state) {
				holder.CityLetter.setText(mListData.get(position).getmCarecater());
				holder.CityLetter.setVisibility(View.VISIBLE);
			} else {
				holder.CityLetter.setVisibility(View.GONE);
			}
			// Name binding is wrapped so that an exception is printed rather than propagating out
			// of getView.
			try {
				if (mListData.get(position).getmCityName() != null) {
					holder.CityName.setText(mListData.get(position).getmCityName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Holds the views of every row kind, but only the group matching the row's kind is filled, and
	 * the rest stay null.
	 */
	public class ViewHolder {
		/* 当前城市部分内容容器 */
		protected TextView nowCity = null;

		/* 热门城市部分内容容器 */
		protected TextView HotBeiJing = null;
		protected TextView HotChengDu = null;
		protected TextView HotChongQing = null;
		protected TextView HotGuangZhou = null;
		protected TextView HotHangZhou = null;
		protected TextView HotNanJing = null;
		protected TextView HotShangHai = null;
		protected TextView HotShenZhen = null;
		protected TextView HotTianJin = null;

		/* 列表城市部分内容容器 */
		protected TextView CityLetter = null;
		protected TextView CityName = null;
	}
}
