/*
 * Shows a list of strings in a themed dialog and reports which row the user taps through a
 * getNumber callback, while a cancel text dismisses the dialog. The list and callback come from
 * the four-argument constructor. onCreate inflates the layout, finds the list and cancel views,
 * then calls initDisplay, which builds the adapter once and wires the row click to the callback.
 */
package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.interfaces.getNumber;

import java.util.ArrayList;
import java.util.List;

public class DialogCall extends Dialog implements View.OnClickListener {
	ListView mListView;

	TextView mTxCancel;

	private List<String> mList;

	getNumber numberBack;

	CommonAdapter<String> adapter;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_view);
		mListView = (ListView) findViewById(R.id.iLtList);
		mTxCancel = (TextView) findViewById(R.id.iTxCancel);
		mTxCancel.setOnClickListener(this);
		initDisplay();
	}

	public DialogCall(Context context) {
		super(context);
	}

	public DialogCall(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * A null list is replaced by an empty one so the adapter built in initDisplay always has a
	 * list to bind. A non-null list is stored as given, not copied.
	 */
	public DialogCall(Context context, List<String> mList, int theme,
			getNumber numberBack) {
		super(context, theme);
		this.numberBack = numberBack;
		this.context = context;
		if (mList == null) {
			this.mList = new ArrayList<String>();
		} else {
			this.mList = mList;
		}
	}

	/**
	 * Builds the adapter only when none exists, so a second call keeps the existing adapter and
	 * listener. It uses mListView, so it must run after onCreate has found the views.
	 */
	private void initDisplay() {
		if (adapter == null) {
			adapter = new CommonAdapter<String>(context, mList,
					R.layout.item_common_string) {
				@Override
				public void convert(ViewHolder helper, String item, int position) {
					// The row text is read from mList at the row position, so the adapter and this
					// lookup must see the same list.
					helper.setText(R.id.iTxName, mList.get(position));
				}
			};
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Passes the tapped row index to the callback, for example 2 for the third
					// entry. The dialog stays open after a row is picked.
					numberBack.getMumber(arg2);

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iTxCancel:
			dismiss();
			break;
		default:
			break;
		}

	}
}
