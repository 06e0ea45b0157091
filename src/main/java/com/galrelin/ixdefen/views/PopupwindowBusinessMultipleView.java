/*
 * As soon as it is constructed, shows a full-width drop-down under the given anchor with up to
 * three choice rows. Tapping a row shows only that row's check image, colours its text tx_green
 * and the others default_ttile, and reports a fixed index 1, 2 or 3 through PhotoCallBack. The
 * three int arguments are string resource ids for the labels. Zero keeps the layout's text for the
 * first two rows and hides the third row entirely. setCallBack must be called before any row is
 * tapped, because the listeners call the callback without a check.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;

public class PopupwindowBusinessMultipleView extends PopupWindow {
	private LinearLayout first, second, third;
	private View firstView, secondView;
	private TextView firstTxt, secondTxt, thirdTxt;
	private LayoutInflater inflater;

	/**
	 * Values handed to PhotoCallBack. Only FIRSTINDEX, SECONDINDEX and THIRDINDEX are used by the
	 * listeners.
	 */
	private int FIRSTINDEX = 1;
	private int SECONDINDEX = 2;

	private int contentFirstId;
	private int contentSecondId;
	private int contentThirdId;

	private int THIRDINDEX = 3;
	private int FORTHINDEX = 4;
	private int FIFTHINDEX = 5;
	private ImageView firstImg, secondImg, thirdImg;

	private Context context;
	private View layout_view;
	public PhotoCallBack callBack;

	public PopupwindowBusinessMultipleView(Context context, View layout_view,
			int contentFirstId, int contentSecondId, int contentThirdId) {
		this.context = context;
		this.layout_view = layout_view;
		this.contentFirstId = contentFirstId;
		this.contentSecondId = contentSecondId;
		this.contentThirdId = contentThirdId;
		inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * The popup is shown before initViewData looks up its child views, and the row listeners are
	 * attached only after that lookup. All of this runs in the constructor.
	 */
	private void initView() {

		// 一个自定义的布局，作为显示的内容
		View view = inflater.inflate(R.layout.popupwindow_business_selecter,
				null);

		setContentView(view);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		setBackgroundDrawable(dw);
		this.setOutsideTouchable(false);
		this.showAsDropDown(layout_view);

		initViewData(view);

		// Example: tapping the first row shows firstImg, hides secondImg and thirdImg, colours
		// firstTxt tx_green and the other two texts default_ttile, then calls photoValue(1).
		first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				firstImg.setVisibility(View.VISIBLE);
				secondImg.setVisibility(View.GONE);
				thirdImg.setVisibility(View.GONE);
				firstTxt.setTextColor(context.getResources().getColor(
						R.color.tx_green));
				secondTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));
				thirdTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));

				callBack.photoValue(FIRSTINDEX);

			}
		});

		second.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				firstImg.setVisibility(View.GONE);
				secondImg.setVisibility(View.VISIBLE);
				thirdImg.setVisibility(View.GONE);
				firstTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));
				secondTxt.setTextColor(context.getResources().getColor(
						R.color.tx_green));
				thirdTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));

				callBack.photoValue(SECONDINDEX);
			}
		});

		third.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				firstImg.setVisibility(View.GONE);
				secondImg.setVisibility(View.GONE);
				thirdImg.setVisibility(View.VISIBLE);
				firstTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));
				secondTxt.setTextColor(context.getResources().getColor(
						R.color.default_ttile));
				thirdTxt.setTextColor(context.getResources().getColor(
						R.color.tx_green));
				callBack.photoValue(THIRDINDEX);
			}
		});
	}

	public void setCallBack(PhotoCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Looks up the row, label and image views the click listeners rely on, then applies the
	 * labels. It must run before the listeners are set, or those fields are still null.
	 */
	public void initViewData(View view) {
		first = (LinearLayout) view.findViewById(R.id.firstClickLl);
		second = (LinearLayout) view.findViewById(R.id.secondClickLl);
		third = (LinearLayout) view.findViewById(R.id.thirdClickLl);

		firstTxt = (TextView) view.findViewById(R.id.firstClick);
		secondTxt = (TextView) view.findViewById(R.id.secondClick);
		thirdTxt = (TextView) view.findViewById(R.id.thirdClick);

		firstImg = (ImageView) view.findViewById(R.id.firstImg);
		secondImg = (ImageView) view.findViewById(R.id.secondImg);
		thirdImg = (ImageView) view.findViewById(R.id.thirdImg);

		firstView = view.findViewById(R.id.first_view);
		secondView = view.findViewById(R.id.second_view);

		// Zero means no label was supplied. setText(int) would treat the value as a resource id,
		// so the check keeps the layout text instead.
		if (contentFirstId != 0) {
			firstTxt.setText(contentFirstId);
		}

		if (contentSecondId != 0) {
			secondTxt.setText(contentSecondId);
		}

		// Example: arguments (a, b, 0) label the first two rows and hide the third, so only
		// indices 1 and 2 can be reported.
		if (contentThirdId == 0) {
			third.setVisibility(View.GONE);
		} else {
			thirdTxt.setText(contentThirdId);
		}
	}
}
