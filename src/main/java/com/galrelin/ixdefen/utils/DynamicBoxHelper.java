/*
 * Wraps a target view in a DynamicBox and registers a "no data" page built from
 * popowindow_no_data, showing a smiling icon with the common no-data title and message. The caller
 * switches to that page by its tag. Any click on the box calls the caller's callback.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;

import mehdi.sakout.dynamicbox.DynamicBox;

public class DynamicBoxHelper {
	public DynamicBox getDynamicBox(final Context context, final View targetView,
			final DynamicBoxCallBack callBack) {
		final DynamicBox box = new DynamicBox(context, targetView);
		// The context must be an Activity, since its layout inflater is used directly.
		final View view = ((Activity)context).getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
		((ImageView)view.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_xiaolian);
		((TextView)view.findViewById(R.id.iTxTitle)).setText(context.getString(R.string.common_no_normal_data_title));
		((TextView)view.findViewById(R.id.iTxContent)).setText(R.string.common_no_normal_data_content);
		// The no-data page fills the whole area the box covers.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(params);
		// Callers show this page through the "noData" tag.
		box.addCustomView(view, "noData");
		// Clicks are handed to the caller, so the response, such as reloading, lives outside this
		// class.
		box.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callBack.excCallBack();
			}
		});		
		return box;
	}
}
