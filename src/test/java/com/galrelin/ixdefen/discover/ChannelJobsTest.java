package com.galrelin.ixdefen.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.views.HomeQualityGoodsLEDView;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J24-J32: the home tab's channels (quality goods, exhibitions, news, tenders, group purchase), messages, city, share. */
@Config(qualifiers = "w360dp-h1600dp")
public class ChannelJobsTest extends JobSupport {

	/** J24: home "灯具照明精选" → lighting products; the 室外灯具 tab lists the street lamp. */
	@Test
	public void qualityGoods() {
		Intent go = fromHome(R.id.iImLeft2);
		assertEquals(1, go.getIntExtra("go_to_common_activity", -1));
		HomeQualityGoodsLEDView goods = open(HomeQualityGoodsLEDView.class, go);
		waitFor(() -> texts(goods.getWindow().getDecorView()).contains("LED吸顶灯 36W"));
		assertEquals("灯具照明精选", text(goods, R.id.center_text));
		clickText(goods, "室外灯具");
		waitFor(() -> texts(goods.getWindow().getDecorView()).contains("太阳能LED路灯"));
		assertTrue(!texts(goods.getWindow().getDecorView()).contains("LED吸顶灯 36W"));
	}

	/** Taps the view with this id in the home tab's list and returns the screen it opens. */
	private Intent fromHome(int id) {
		InitMainActivity main = open(InitMainActivity.class);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.home_content_list)).getRefreshableView();
		waitFor(() -> grid.getCount() > 6);
		for (int i = 0; main.findViewById(id) == null && i < grid.getCount(); i++) {
			grid.setSelection(i);
			waitFor(() -> true);
		}
		click(main, id);
		return started(main);
	}

	private static void clickText(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}
}
