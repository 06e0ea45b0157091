package com.galrelin.ixdefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;

/**
 * 修改真实姓名
 */
public class OwnerModifyTrueNameView extends LinearLayout {

	/**
	 * context is assigned before initView in every constructor because initView inflates through
	 * it; rootView is inflated with no parent and then added to this view.
	 */
	View rootView;
	Context context;
	public OwnerModifyTrueNameView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public OwnerModifyTrueNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public OwnerModifyTrueNameView(Context nContext) {
		super(nContext);
		this.context = nContext;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_owner_information_modify_name, null);
		addView(rootView);
	}
}
