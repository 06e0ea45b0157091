/*
 * Full-screen, animated update prompt over a half-transparent backdrop. The caller fills its texts
 * with showContent, supplies an UpdateVersion through setUpdateVersion, and then shows it. Cancel
 * dismisses the popup, while update swaps the description for the RoundProgressBar and calls
 * UpdateVersion.update. The buttons and progress bar are public so the caller can drive progress
 * and the cancel-update button, which gets no listener here.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.interfaces.UpdateVersion;
import com.galrelin.ixdefen.utils.Utils;

public class PopowindowUpdate extends PopupWindow implements
		View.OnClickListener {
	private Context mContext;
	private View rootView;
	public Button cancelBtn;
	public Button updateBtn;
	public UpdateVersion updateVersion;
	public Button cancelUpdateBtn;
	public RoundProgressBar progressBar;
	private TextView updateVersionName;
	private TextView updateSize;
	private TextView updateContent;
	private TextView updatePro;
	private UpdateBean updateBean;

	@SuppressLint("InflateParams")
	public PopowindowUpdate(Context context) {
		// Uses the no-argument PopupWindow constructor. The context is kept only for inflation, dp
		// conversion and colour lookup.
		super();
		this.mContext = context;
		// 初始化布局
		rootView = LayoutInflater.from(context).inflate(
				R.layout.popowindow_update, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Side margins of 30dp, converted to pixels by Utils.dip2px.
		layoutParams.leftMargin = Utils.dip2px(mContext, 30.0F);
		layoutParams.rightMargin = Utils.dip2px(mContext, 30.0F);
		rootView.setLayoutParams(layoutParams);
		// 设置contentView
		this.setContentView(rootView);
		updateVersionName = (TextView) rootView
				.findViewById(R.id.update_versionname);
		updateSize = (TextView) rootView.findViewById(R.id.update_size);
		updateContent = (TextView) rootView.findViewById(R.id.update_content);
		updatePro = (TextView) rootView.findViewById(R.id.updateTxt);

		cancelBtn = (Button) rootView.findViewById(R.id.iBtCancel);
		cancelBtn.setOnClickListener(this);
		updateBtn = (Button) rootView.findViewById(R.id.iBtUpdate);
		updateBtn.setOnClickListener(this);
		cancelUpdateBtn = (Button) rootView.findViewById(R.id.cancelUpdate);
		progressBar = (RoundProgressBar) rootView.findViewById(R.id.progress);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.popupAnimation);

		// 实例化一个ColorDrawable颜色为半透明
		Drawable cloroDrawable = new ColorDrawable(mContext
				.getResources().getColor(R.color.half_transparent));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(cloroDrawable);
		this.setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtCancel:
			dismiss();
			break;
		// Relies on setUpdateVersion having run first. INVISIBLE, unlike GONE, keeps the
		// description's space in the layout while the progress bar is shown.
		case R.id.iBtUpdate:
			updatePro.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			updateVersion.update();
			 break;
		default:
			break;
		}
	}

	public void setUpdateVersion(UpdateVersion updateVersion) {
		this.updateVersion = updateVersion;
	}

	/**
	 * Fills the version name, the package size with an M suffix, and a fixed label. The
	 * description goes into updatePro, which the update button later hides.
	 */
	public void showContent(UpdateBean updateBean) {
		updateVersionName.setText("最新版本:" + updateBean.getVersionName());
		updateSize.setText("大小:" + updateBean.getPackageSize() + "M");
		updateContent.setText("更新内容:");
		updatePro.setText(updateBean.getDescription());

	}
}
