/*
 * Inflates the score detail layout into a white, vertical LinearLayout that fills its parent; it
 * sets up no data or listeners of its own.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;

public class OwnerScoreDetailView extends LinearLayout{

	View mHomeView;
	private LayoutInflater inflater;
	private FragmentActivity mActivity;
	private Context context;
	
	@SuppressLint("InflateParams")
	public OwnerScoreDetailView(FragmentActivity mAc, Context nContext) {
		super(nContext);
		
		this.setBackgroundColor(getResources().getColor(R.color.white));
		this.setOrientation(LinearLayout.VERTICAL);
		// FILL_PARENT is the older name for MATCH_PARENT, so the view asks to fill its parent in
		// both directions.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		mActivity = mAc;
		context = nContext;
		
		inflater = (LayoutInflater) nContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mHomeView = inflater.inflate(R.layout.view_owner_score_detail, null);
		this.addView(mHomeView);
		
	}

}
