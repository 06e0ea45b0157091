/*
 * Builds a drop-down PopupWindow from a three-entry layout: creatSearchPop sets the background,
 * labels and left icons from the given arrays, and reports taps on entries 1, 2 and 3 to the
 * DialogCallBack. Passing isWhiteBgImg true hides the divider and third entry, leaving a two-entry
 * menu.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.DialogCallBack;

public class HomeSearchPop {

	private PopupWindow pop;
	private TextView productButton;
	private TextView companyButton;
	private TextView orderButton;
	private View line;
	private LinearLayout thirdBtn;

	/**
	 * ResNames must hold at least two names, and a third is used only when present. Icons are set
	 * for as many entries as bottonImgs holds, up to three, and a null array sets none. The window
	 * wraps its content and closes on outside touches; the fields keep the views of the last
	 * window built.
	 */
	public PopupWindow creatSearchPop(Context ctx,int ResBgId,String[] ResNames,int[] bottonImgs,boolean isWhiteBgImg,final DialogCallBack callback){
		pop = new PopupWindow(ctx);
		View view = LayoutInflater.from(ctx).inflate(R.layout.popowindow_search_top_change_product_or_seller, null);
		view.setBackgroundResource(ResBgId);
		pop.setContentView(view);
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		pop.setOutsideTouchable(true);
		BitmapDrawable mBg = new BitmapDrawable();
		pop.setBackgroundDrawable(mBg);
		productButton=(TextView) view.findViewById(R.id.iBtProduct);
		companyButton=(TextView) view.findViewById(R.id.iBtSeller);
		orderButton=(TextView) view.findViewById(R.id.iBtOrder);
		line = view.findViewById(R.id.secondLine);
		thirdBtn=(LinearLayout) view.findViewById(R.id.thirdBtn);
		productButton.setText(ResNames[0]);
		companyButton.setText(ResNames[1]);
		if(ResNames.length>=3)
		orderButton.setText(ResNames[2]);
		if(bottonImgs != null && bottonImgs.length >= 1){
			setLeftImg(ctx,bottonImgs[0],productButton);
			if(bottonImgs.length >= 2){
				setLeftImg(ctx,bottonImgs[1],companyButton);
			}
			if(bottonImgs.length >= 3){
				setLeftImg(ctx,bottonImgs[2],orderButton);
			}
		}
		
		if(isWhiteBgImg){
			line.setVisibility(View.GONE);
			thirdBtn.setVisibility(View.GONE);
			pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		productButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.opType(1);
			}
		});
		
		companyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.opType(2);
			}
		});
		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callback.opType(3);
			}
		});
		return pop;
	}
	
	/**
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing for
	 * a drawable without bounds.
	 */
	private void setLeftImg(Context ctx,int imgId,TextView textView){
		Drawable img = ctx.getResources().getDrawable(imgId); 
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		textView.setCompoundDrawables(img, null, null, null);
	}
}
