/*
 * Builds a titled confirm/cancel dialog from the dialog_show_cancel_edit layout and reports button
 * presses through DialogCallBack. The dialog is returned unshown, and clicking a button does not
 * close it, so the callback must dismiss it.
 */
package com.galrelin.ixdefen.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.DialogCallBack;

public class DialogHelper {

	public static Dialog creatDialog(Context context, String title,
			String rightContent, String leftContent,
			final DialogCallBack callBack) {
		// DialogTheme styles the window, and the title bar is removed before the content is set.
		final Dialog lDialog = new Dialog(context, R.style.DialogTheme);

		// 去掉Dialog自有标题栏
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialog_show_cancel_edit);

		TextView tvTitle = (TextView) lDialog.findViewById(R.id.iTxTitle);
		tvTitle.setText(title);

		// The right-hand "sure" button shows rightContent and reports 2.
		Button iBtSure = (Button) lDialog.findViewById(R.id.iBtSure);
		iBtSure.setText(rightContent);

		// The left-hand cancel button shows leftContent and reports 1.
		Button iBtCancle = (Button) lDialog.findViewById(R.id.iBtCancel);
		iBtCancle.setText(leftContent);

		((Button) lDialog.findViewById(R.id.iBtCancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						callBack.opType(1);
					}

				});
		((Button) lDialog.findViewById(R.id.iBtSure))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						callBack.opType(2);
					}

				});
		return lDialog;
	}
}
