/*
 * Full-screen popup with three buttons whose labels come from string resource ids; a tap reports
 * 1, 2 or 3 to PhotoCallBack.photoValue. The constructor inflates the layout and shows the popup
 * at the bottom of the given anchor view straight away. setCallBack must therefore be called
 * before the first tap, since every click handler calls callBack directly. setTextColor can then
 * recolour buttons on the visible popup.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;

public class SelectPopupHelper extends PopupWindow {

	private Button first;
	private Button cancel;
	private Button second;
	private LayoutInflater inflater;
	private Context context;
	private View view;

	/**
	 * Values passed to photoValue: the first button sends 1, the second 2 and cancel 3.
	 */
	private int FIRSTINDEX = 1;
	private int SECONDINDEX = 2;
	private int THIRDINDEX = 3;

	private int firstContentId;
	private int secondContentId;
	private int thirdContentId;
	/**
	 * A type of 1 colours the second button red and cancel blue; any other value leaves all three
	 * deep gray.
	 */
	private int type;

	public PhotoCallBack callBack;

	public SelectPopupHelper(Context context, View view, int firstContentId, int secondContentId, int thirdContentId,
			int type) {
		this.context = context;
		// The anchor for showAtLocation; initView declares a local with the same name that holds
		// the inflated layout.
		this.view = view;
		this.firstContentId = firstContentId;
		this.secondContentId = secondContentId;
		this.thirdContentId = thirdContentId;
		this.type = type;
		inflater = LayoutInflater.from(context);
		// initView reads context, type and the three ids, so they must be assigned before this
		// call.
		initView();
	}

	/** 初始化 */
	private void initView() {
		View view = inflater.inflate(R.layout.popowindow_photo_selecter, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popupAnimation);
		// Partly transparent black behind the buttons, covering the whole screen because width and
		// height both match the parent.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(false);
		// The popup is shown before the buttons are looked up, so their colours, text and
		// listeners are applied to content that is already visible.
		showAtLocation(this.view, Gravity.BOTTOM, 0, 0);

		first = (Button) view.findViewById(R.id.first);
		second = (Button) view.findViewById(R.id.second);
		cancel = (Button) view.findViewById(R.id.cancel);

		if (1 == type) {
			first.setTextColor(context.getResources().getColor(R.color.deep_gray));
			second.setTextColor(context.getResources().getColor(R.color.red));
			cancel.setTextColor(context.getResources().getColor(R.color.tx_blue));
		} else {
			first.setTextColor(context.getResources().getColor(R.color.deep_gray));
			second.setTextColor(context.getResources().getColor(R.color.deep_gray));
			cancel.setTextColor(context.getResources().getColor(R.color.deep_gray));
		}

		first.setText(context.getResources().getString(firstContentId));
		second.setText(context.getResources().getString(secondContentId));
		cancel.setText(context.getResources().getString(thirdContentId));

		first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.photoValue(FIRSTINDEX);
			}
		});

		second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.photoValue(SECONDINDEX);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.photoValue(THIRDINDEX);
			}
		});
	}

	public void setCallBack(PhotoCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Index 1 recolours the second button and index 2 the cancel button, each one lower than the
	 * value sent to the callback. The first button cannot be recoloured here, and any other index
	 * does nothing.
	 */
	public void setTextColor(int index, int colorid) {
		switch (index) {
		case 1:
			second.setTextColor(context.getResources().getColor(colorid));
			break;
		case 2:
			cancel.setTextColor(context.getResources().getColor(colorid));
			break;
		default:
			break;
		}
	}

}
