/*
 * Full-screen popup that lists the given strings and reports the tapped item and its index to a
 * CompanyInfoSelectCallBack; a cancel text dismisses it. The constructor copies the array into
 * list, builds the adapter, wires the clicks and then sets up the window. updateData replaces the
 * array, rebuilds list and passes the new list to the adapter.
 */
package com.galrelin.ixdefen.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.interfaces.CompanyInfoSelectCallBack;

import java.util.ArrayList;

public class CompanyInfoSelector extends PopupWindow {

	private Activity context;
	private ListView listView;
	private TextView cancel;
	private View rootView;
	private CommonAdapter<String> adapter;
	private String title;
	private String[] content;
	private ArrayList<String> list;
	private CompanyInfoSelectCallBack callBack;

	/**
	 * content must be non-null, because initData reads its length; callBack is used on every item
	 * tap.
	 */
	public CompanyInfoSelector(Activity context, String title, String[] content, CompanyInfoSelectCallBack callBack) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.callBack = callBack;
		rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_company_info_select, null);
		
		initData();
		initView(rootView);
		setClick();
		
		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setTouchable(true);
		setAnimationStyle(R.style.popupAnimation);
		
		Drawable cloroDrawable = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		this.setBackgroundDrawable(cloroDrawable);
	}
	
	private void setTypeData(String[] type) {
		this.content = type;
	}
	
	/**
	 * Builds a new list on each call, copying content in array order.
	 */
	private void initData() {
		list = new ArrayList<String>();
		for (int i = 0; i < content.length; i++) {
			list.add(content[i]);
		}
	}
	
	private void initView(View rootView) {
		cancel = (TextView)rootView.findViewById(R.id.cancel);
		
		listView = (ListView)rootView.findViewById(R.id.company_info_listview);
		adapter = new CommonAdapter<String>(context, list, R.layout.item_company_info_selector) {
			@Override
			public void convert(ViewHolder helper, String item, int position) {
				// Reads the list field instead of item, so after updateData it reads the rebuilt
				// list.
				helper.setText(R.id.company_info_item, list.get(position));
			}
		};
		listView.setAdapter(adapter);
	}
	
	private void setClick() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no header, the position equals the array index. The popup stays open after
				// a tap unless the callback closes it.
				callBack.callBack(list.get(position), position);
			}
		});
	}
	
	/**
	 * The order matters: the array must be replaced before initData copies it, and the adapter
	 * then receives the new list object.
	 */
	public void updateData(String[] data) {
		setTypeData(data);
		initData();
		adapter.setData(list);
	}
}
