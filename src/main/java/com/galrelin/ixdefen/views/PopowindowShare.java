/*
 * Builds a popup with one row of platform buttons above a cancel button. Each button is bound to
 * the SHARE_MEDIA at the same index in PLATFORMS. share() builds a Umeng ShareAction from the
 * fields stored by the constructor and toasts the success, failure or cancel result on the
 * activity. OnlyShareToWeiXin runs the same share path without showing the board.
 */
package com.galrelin.ixdefen.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.utils.XToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share board shown at the bottom: one button per platform, then "取消". A tap shares the title,
 * text, link and picture (when the caller gives one) to that platform, closes the board, and the
 * outcome is toasted.
 */
public class PopowindowShare extends PopupWindow {
	/**
	 * PLATFORMS and NAMES are parallel arrays. The loop indexes NAMES by the position in
	 * PLATFORMS, so a platform added to one array needs its label in the other.
	 */
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };
	private static final String[] NAMES = { "微信", "朋友圈", "QQ", "QQ空间", "新浪微博" };

	private Activity mActivity;
	private String title, content, targetUrl, imageUrl;

	public PopowindowShare(Activity activity, String title, String content, String targetUrl, String imageUrl) {
		super(activity);
		this.mActivity = activity;
		this.title = title;
		this.content = content;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;

		LinearLayout board = new LinearLayout(activity);
		board.setOrientation(LinearLayout.VERTICAL);
		LinearLayout platforms = new LinearLayout(activity);
		for (int i = 0; i < PLATFORMS.length; i++) {
			// A final copy per iteration, so each listener shares to its own platform.
			final SHARE_MEDIA platform = PLATFORMS[i];
			button(platforms, NAMES[i], 1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share(platform);
					// The board closes as soon as sharing starts. The outcome arrives later
					// through the listener, which toasts on mActivity, not on this popup.
					dismiss();
				}
			});
		}
		board.addView(platforms);
		button(board, "取消", 0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(board);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Shares straight to WeChat, without the board.
	 */
	public void OnlyShareToWeiXin() {
		share(SHARE_MEDIA.WEIXIN);
	}

	private void share(SHARE_MEDIA platform) {
		ShareAction action = new ShareAction(mActivity);
		// The picture is attached only for a non-null URL. An empty string would still be passed
		// to UMImage.
		if (imageUrl != null) {
			action.withMedia(new UMImage(mActivity, imageUrl));
		}
		action.setPlatform(platform).withTitle(title).withText(content)
				.withTargetUrl(targetUrl).setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						XToast.showToast(mActivity, "分享成功");
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						XToast.showToast(mActivity, "分享失败");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						XToast.showToast(mActivity, "分享已取消");
					}
				}).share();
	}

	private TextView button(LinearLayout parent, String text, int weight) {
		TextView button = new TextView(mActivity);
		int padding = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
		button.setPadding(0, padding, 0, padding);
		button.setGravity(Gravity.CENTER);
		button.setText(text);
		// Weight 0 gives a full-width row, used for the cancel button. Weight 1 gives width 0 with
		// an equal share, so the five platform buttons split the row evenly.
		parent.addView(button, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return button;
	}
}
