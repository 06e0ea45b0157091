/*
 * Sets up the title bars shared by activities and fragment roots. Each init method looks up fixed
 * view ids, so the layout must contain them or the cast and setter calls throw
 * NullPointerException. Each one shows or hides parts and picks icons and text by a pageType
 * string, then installs click listeners that report an integer code to a TitleTopCallBack. For an
 * unknown pageType the switches fall to default, so the layout keeps its inflated look and the
 * buttons that depend on pageType report nothing. showSimpleTitle records its centre TextView in a
 * static field for changeSimpleTitle, and showRedDot and hideRedDot tie the right-hand dot to
 * qrApp's new push flag.
 */
package com.galrelin.ixdefen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.widget.XClearEditText;

public class TitlebarHelper {

	/**
	 * Set by showSimpleTitle and used by changeSimpleTitle. It points at the view from the most
	 * recent showSimpleTitle call and is null before the first call and while that view is
	 * detached from its window.
	 */
	static TextView title;

	/**
	 * Instance field; the static methods use a local variable of the same name instead of reading
	 * this.
	 */
	View backgroud;

	/**
	 * Shows the centre title with the given text and hides the top right group with INVISIBLE, so
	 * that group still takes its space. The back arrow is made visible only when isBackShow is
	 * true, but it is never hidden here, so a bar that already shows it keeps it. Its drawable and
	 * its click listener are set either way, and a tap reports code 5.
	 */
	@SuppressLint("NewApi")
	public static void defaultTitleBarInit(final Activity aty,
			String titlebarTitle, boolean isBackShow,
			final TitleTopCallBack callBack) {
		View backView = aty.findViewById(R.id.left_back);
		View back = aty.findViewById(R.id.left_text);
		TextView title = (TextView) aty.findViewById(R.id.center_text);
		title.setVisibility(View.VISIBLE);
		title.setText(titlebarTitle);
		aty.findViewById(R.id.title_top_right).setVisibility(View.INVISIBLE);
		if (isBackShow) {
			backView.setVisibility(View.VISIBLE);
		}
		back.setBackground(aty.getResources().getDrawable(R.drawable.back));
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.titleOp(5);
			}
		});

	}

	/**
	 * Takes a root view, so it serves fragments as well as activities. hintContent goes both to
	 * the static search label and, as a hint, to the clearable input. The left, centre and right
	 * groups are always made visible. pageType then only restyles icons and labels, and the two
	 * home types also make the bar background transparent and the side labels white.
	 */
	@SuppressLint("ResourceAsColor")
	public static void searchTitleBarInit(final View root, final Activity context,
			String hintContent, final String pageType,
			final TitleTopCallBack callback) {
		View center = root.findViewById(R.id.iLtSearch);
		View backgroud = root.findViewById(R.id.title_top);
		View left = root.findViewById(R.id.left_vertical);
		ImageView img_left = (ImageView) root.findViewById(R.id.left_vertical_img);
		TextView txt_left = (TextView) root.findViewById(R.id.left_vertical_txt);
		ImageView img_right = (ImageView) root.findViewById(R.id.right_vertical_img);
		TextView txt_right = (TextView) root.findViewById(R.id.right_vertical_txt);
		TextView centerTxt = (TextView) root.findViewById(R.id.iTxEnqueryTitle);
		centerTxt.setText(hintContent);
		XClearEditText cleanText = (XClearEditText) root
				.findViewById(R.id.center_input);
		cleanText.setHint(hintContent);
		View right = root.findViewById(R.id.right_vertical);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		center.setVisibility(View.VISIBLE);
		// A switch on a String throws NullPointerException when pageType is null, so null fails
		// here before any listener is set.
		switch (pageType) {
		case "home_page":
			backgroud.setBackgroundResource(R.color.transparent);
			img_left.setBackgroundResource(R.drawable.ic_top_list);
			txt_left.setText(R.string.activity_home_top_kind);
			txt_left.setTextColor(context.getResources().getColor(R.color.white));
			img_right.setBackgroundResource(R.drawable.home_saoyisao_white);
			txt_right.setText(R.string.activity_home_top_shaoerweima);
			txt_right.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case "home_page_other":
			backgroud.setBackgroundResource(R.color.transparent);
			img_left.setBackgroundResource(R.drawable.home_saoyisao_white);
			txt_left.setText(R.string.activity_home_top_shaoerweima);
			txt_left.setTextColor(context.getResources().getColor(R.color.white));
			img_right.setBackgroundResource(R.drawable.xiaoxi_white);
			txt_right.setText(R.string.activity_home_msg);
			txt_right.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case "home_business":
			img_left.setBackgroundResource(R.drawable.home_saoyisao);
			txt_left.setText(R.string.activity_home_top_shaoerweima);
			img_right.setBackgroundResource(R.drawable.msg_business);
			txt_right.setText(R.string.activity_home_msg);
			break;
		default:
			break;
		}
		// Reports 1 for "home_page" and 3 for the other two known types, so the code follows
		// whichever icon the first switch put on the left. Unknown types report nothing.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "home_page":
					callback.titleOp(1);
					break;
				case "home_page_other":
				case "home_business":
					callback.titleOp(3);
					break;
				default:
					break;
				}

			}
		});
		// The centre and right listeners do not depend on pageType: the centre always reports 2
		// and the right group always reports 14.
		center.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(2);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(14);
			}
		});

	}

	/**
	 * Puts hintContent as the text, not the hint, of the input, and also on the search label and
	 * the centre text, so whichever of these a type shows displays it. Every known type shows the
	 * back button and the right horizontal group. "product_all" shows the input box,
	 * "product_kind" and "company" show the search label group, and "collection" shows the plain
	 * centre text. All known types except "product_kind" hide the first image. The second image
	 * becomes the more icon and the dot follows the push flag.
	 */
	@SuppressLint("NewApi")
	public static void productSearchTitleTopInit(final Activity aty,
			String hintContent, String pageType,
			final TitleTopCallBack callback) {
		View backView = aty.findViewById(R.id.left_back);
		View back = aty.findViewById(R.id.left_text);
		View center = aty.findViewById(R.id.iLtSearch);
		View center_search = aty.findViewById(R.id.homeSearch);
		XClearEditText et = (XClearEditText) center_search
				.findViewById(R.id.center_input);
		et.setText(hintContent);
		TextView searchTxt = (TextView) aty.findViewById(R.id.iTxEnqueryTitle);
		TextView center_text = (TextView) aty.findViewById(R.id.center_text);
		searchTxt.setText(hintContent);
		center_text.setText(hintContent);
		View right = aty.findViewById(R.id.right_horizontal);
		ImageView img01 = (ImageView) right.findViewById(R.id.right_horizontal_img1);
		ImageView img02 = (ImageView) right.findViewById(R.id.right_horizontal_img2);
		ImageView imgDot = (ImageView) right.findViewById(R.id.right_horizontal_red_dot);
		switch (pageType) {
		case "product_all":
			backView.setVisibility(View.VISIBLE);
			center_search.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			img01.setVisibility(View.GONE);
			back.setBackground(aty.getResources().getDrawable(R.drawable.back));
			img02.setBackgroundResource(R.drawable.more);
			showRedDot(imgDot);
			break;
		case "product_kind":
			backView.setVisibility(View.VISIBLE);
			center.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			back.setBackground(aty.getResources().getDrawable(R.drawable.back));
			img02.setBackgroundResource(R.drawable.more);
			showRedDot(imgDot);
			break;
		case "company":
			backView.setVisibility(View.VISIBLE);
			center.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			img01.setVisibility(View.GONE);
			back.setBackground(aty.getResources().getDrawable(R.drawable.back));
			img02.setBackgroundResource(R.drawable.more);
			showRedDot(imgDot);
			break;
		case "collection":
			backView.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			img01.setVisibility(View.GONE);
			back.setBackground(aty.getResources().getDrawable(R.drawable.back));
			img02.setBackgroundResource(R.drawable.more);
			center_text.setVisibility(View.VISIBLE);
			showRedDot(imgDot);
			break;
		default:
			break;
		}
		// The listeners here are fixed: back reports 5, the search group 2, the first image 8 and
		// the right group 12. The first image has its own listener, so a tap on it reports 8 and
		// not the group's 12.
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(5);
			}
		});
		center.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(2);
			}
		});
		img01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(8);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(12);
			}
		});
	}

	/**
	 * Root-view variant: makes the centre and right text visible, but only "home_card" fills the
	 * centre with showContent and gives the right text its drawable. The left side is not touched,
	 * so it stays as inflated. A tap on the right group reports 7 for every pageType.
	 */
	public static void hideLeftShowMiddleAndRight(View root, String showContent,
			final String pageType, final TitleTopCallBack callback) {
		View rightView = root.findViewById(R.id.title_top_right);
		TextView centerTxt = (TextView) root.findViewById(R.id.center_text);
		TextView rightTxt = (TextView) root.findViewById(R.id.right_text);
		centerTxt.setVisibility(View.VISIBLE);
		rightTxt.setVisibility(View.VISIBLE);
		switch (pageType) {
		case "home_card":
			centerTxt.setText(showContent);
			rightTxt.setBackgroundResource(R.drawable.wodo_mingpiani_cn);
			break;
		default:
			break;
		}
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack(callback, 7);
			}
		});
	}

	/**
	 * Unlike the root variant, this shows the centre text only for "home_card". "product_search"
	 * instead shows the search input with showContent as its hint and puts the cancel string on
	 * the right text. The right group reports 5 for "product_search" and 7 for "home_card", and
	 * nothing otherwise. The centre group reports 2 for every type.
	 */
	public static void hideLeftShowMiddleAndRight(Activity aty,
			String showContent, final String pageType,
			final TitleTopCallBack callback) {
		View rightView = aty.findViewById(R.id.title_top_right);
		View centerView = aty.findViewById(R.id.title_top_center);
		TextView centerTxt = (TextView) aty.findViewById(R.id.center_text);
		TextView rightTxt = (TextView) aty.findViewById(R.id.right_text);
		rightTxt.setVisibility(View.VISIBLE);
		switch (pageType) {
		case "product_search":

			View centerEdit = aty.findViewById(R.id.homeSearch);
			XClearEditText edt = (XClearEditText) centerEdit
					.findViewById(R.id.center_input);
			edt.setHint(showContent);
			centerEdit.setVisibility(View.VISIBLE);
			rightTxt.setText(aty.getResources().getString(R.string.cancel));
			break;
		case "home_card":
			centerTxt.setVisibility(View.VISIBLE);
			centerTxt.setText(showContent);
			rightTxt.setBackgroundResource(R.drawable.wodo_mingpiani_cn);
			break;
		default:
			break;
		}
		centerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(2);
			}
		});
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "product_search":
					callBack(callback, 5);
					break;
				case "home_card":
					callBack(callback, 7);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Makes the left, centre and right groups and the centre text visible for every pageType, then
	 * picks the left icon, the right images and the title per type. "product_all",
	 * "product_detail" and "company" give the first image a drawable and show the dot by the push
	 * flag. "my" sets only the second image and does not touch the dot.
	 */
	public static void showLeftShowMiddleAndRight(Activity activity,
			String showContent, final String pageType,
			final TitleTopCallBack callback) {
		View left = activity.findViewById(R.id.left_back);
		View center = activity.findViewById(R.id.title_top_center);
		View right = activity.findViewById(R.id.title_top_right);

		TextView leftText = (TextView) activity.findViewById(R.id.left_text);
		TextView ceter_tex = (TextView) activity.findViewById(R.id.center_text);
		left.setVisibility(View.VISIBLE);
		center.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		ceter_tex.setVisibility(View.VISIBLE);
		View right_horizontal = activity.findViewById(R.id.right_horizontal);
		ImageView img1 = (ImageView) activity.findViewById(R.id.right_horizontal_img1);
		ImageView img2 = (ImageView) activity.findViewById(R.id.right_horizontal_img2);
		ImageView imgDot = (ImageView) activity .findViewById(R.id.right_horizontal_red_dot);
		switch (pageType) {
		case "product_all":
			leftText.setBackgroundResource(R.drawable.back);
			ceter_tex.setText(showContent);
			img1.setImageResource(R.drawable.search);
			img2.setBackgroundResource(R.drawable.more);
			right_horizontal.setVisibility(View.VISIBLE);
			showRedDot(imgDot);
			break;
		case "product_detail":
			leftText.setBackgroundResource(R.drawable.back);
			ceter_tex.setText(showContent);
			img1.setImageResource(R.drawable.home_share_button);
			img2.setBackgroundResource(R.drawable.more);
			right_horizontal.setVisibility(View.VISIBLE);
			showRedDot(imgDot);
			break;
		case "my":
			leftText.setBackgroundResource(R.drawable.user_info_setting);
			img2.setImageResource(R.drawable.user_info_msg);
			ceter_tex.setText(showContent);
			right_horizontal.setVisibility(View.VISIBLE);
			break;
		case "company":
			leftText.setBackgroundResource(R.drawable.back);
			img1.setImageResource(R.drawable.company_qrcode);
			img2.setImageResource(R.drawable.more);
			ceter_tex.setText(showContent);
			right_horizontal.setVisibility(View.VISIBLE);
			showRedDot(imgDot);
			break;
		default:
			break;
		}
		// Reports 5 for the three types that get the back drawable; for "my" and unknown types a
		// tap does nothing.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "my":
					break;
				case "product_all":
				case "product_detail":
				case "company":
					callback.titleOp(5);
					break;
				default:
					break;
				}

			}
		});
		// First image: "product_all" reports 5, "product_detail" 9 and "company" 15; other types
		// report nothing.
		img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "product_all":
					callback.titleOp(5);
					break;
				case "product_detail":
					callback.titleOp(9);
					break;
				case "company":
					callback.titleOp(15);
					break;
				default:
					break;
				}
			}
		});
		// Second image: "product_all" and "company" report 13 through callBack, "product_detail"
		// reports 10, and "my" reports nothing.
		img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "my":
					break;
				case "product_all":
				case "company":
					callBack(callback, 13);
					break;
				case "product_detail":
					callback.titleOp(10);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Root-view variant that styles only "my": a settings label and drawable on the left, the
	 * message icon on the second image, and the dot set by the push flag. For "my", left reports
	 * 16 and the second image 14. The first image's listener is empty, so taps on it are taken
	 * without a report.
	 */
	public static void showLeftShowMiddleAndRight(View root,
			String showContent, final String pageType,
			final TitleTopCallBack callback) {
		View left = root.findViewById(R.id.left_back);
		View center = root.findViewById(R.id.title_top_center);
		View right = root.findViewById(R.id.title_top_right);

		TextView leftText = (TextView) root.findViewById(R.id.left_text);
		TextView ceter_tex = (TextView) root.findViewById(R.id.center_text);
		left.setVisibility(View.VISIBLE);
		center.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		ceter_tex.setVisibility(View.VISIBLE);
		View right_horizontal = root.findViewById(R.id.right_horizontal);
		ImageView img1 = (ImageView) root.findViewById(R.id.right_horizontal_img1);
		ImageView img2 = (ImageView) root.findViewById(R.id.right_horizontal_img2);
		ImageView imgDot = (ImageView) root.findViewById(R.id.right_horizontal_red_dot);
		switch (pageType) {
		case "my":
			leftText.setBackgroundResource(R.drawable.user_info_setting);
			leftText.setText("设置");
			img2.setImageResource(R.drawable.user_info_msg);
			ceter_tex.setText(showContent);
			right_horizontal.setVisibility(View.VISIBLE);
			showRedDot(imgDot);
			break;
		default:
			break;
		}
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "my":
					callback.titleOp(16);
					break;
				default:
					break;
				}
			}
		});
		img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pageType) {
				case "my":
					callback.titleOp(14);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The trackTitle call must come before the params block, because the title is then written
	 * through the static field it sets. The back button reports 5 and the right group 11, whatever
	 * hide is.
	 */
	public static void showSimpleTitle(Activity activity, int hide,
			final TitleTopCallBack callback, String[] params) {
		View back = activity.findViewById(R.id.simple_left_back);
		View right = activity.findViewById(R.id.simple_title_top_right);
		View center = activity.findViewById(R.id.simple_title_top_center);

		trackTitle((TextView) activity.findViewById(R.id.simple_center_text));
		TextView rightTextView = (TextView) activity
				.findViewById(R.id.simple_right_text);
		// params[0] becomes the centre title and params[1] the right label. Null params clear the
		// title, while an empty array leaves both texts as they were. Appending "" turns a null
		// element into the text "null".
		if (params != null) {
			if (params.length > 0) {
				title.setText(params[0] + "");
			}
			if (params.length >= 2) {
				rightTextView.setText(params[1] + "");
			}
		} else {
			title.setText("");
		}
		// hide picks one part to set GONE: back for 1, centre for 2, right for 3. Other values
		// hide nothing, and nothing here makes a hidden part visible again.
		switch (hide) {
		case 1:
			back.setVisibility(View.GONE);
			break;
		case 2:
			center.setVisibility(View.GONE);
			break;
		case 3:
			right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(5);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(11);
			}
		});
	}

	/**
	 * Same steps as the Activity overload, with the views looked up under root. A call to either
	 * overload points changeSimpleTitle at the title of the views it was given.
	 */
	public static void showSimpleTitle(View root, int hide,
			final TitleTopCallBack callback, String[] params) {
		View back = root.findViewById(R.id.simple_left_back);
		View right = root.findViewById(R.id.simple_title_top_right);
		View center = root.findViewById(R.id.simple_title_top_center);
		trackTitle((TextView) root.findViewById(R.id.simple_center_text));
		TextView rightTextView = (TextView) root .findViewById(R.id.simple_right_text);
		if (params != null) {
			if (params.length > 0) {
				title.setText(params[0] + "");
			}
			if (params.length >= 2) {
				rightTextView.setText(params[1] + "");
			}
		} else {
			title.setText("");
		}
		switch (hide) {
		case 1:
			back.setVisibility(View.GONE);
			break;
		case 2:
			center.setVisibility(View.GONE);
			break;
		case 3:
			right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(5);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.titleOp(11);
			}
		});
	}

	/**
	 * Does nothing if title is null. It updates the screen that called showSimpleTitle last.
	 */
	public static void changeSimpleTitle(String title) {
		if (TitlebarHelper.title != null) {
			TitlebarHelper.title.setText(title);
		}
	}

	/**
	 * Makes view the current title target and adds a listener that keeps the static field off
	 * detached views. On detach it clears the field only if the field still points at this view.
	 * On reattach it takes the field only while the field is empty, so a newer screen's title is
	 * not replaced. A null view throws NullPointerException when the listener is added.
	 */
	private static void trackTitle(TextView view) {
		title = view;
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (title == null) {
					title = (TextView) v;
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (title == v) {
					title = null;
				}
			}
		});
	}

	/**
	 * Plain forwarding to titleOp; some listeners use it and others call titleOp directly, with
	 * the same effect.
	 */
	private static void callBack(TitleTopCallBack callBack, int kind) {
		callBack.titleOp(kind);
	}

	/**
	 * Hides the dot and clears the application-wide flag, so later showRedDot calls on any screen
	 * leave their dots hidden until something sets the flag true again.
	 */
	public static void hideRedDot(View imgDot) {
		imgDot.setVisibility(View.INVISIBLE);
		qrApp.setNewPush(false);
	}

	/**
	 * Reads the flag once per call, so a dot reflects the flag at the moment its title bar was set
	 * up, not later changes. INVISIBLE keeps the dot's space in the layout.
	 */
	public static void showRedDot(View imgDot) {
		if (qrApp.isNewPush()) {
			imgDot.setVisibility(View.VISIBLE);
		}else {
			imgDot.setVisibility(View.INVISIBLE);
		}
	}
}
