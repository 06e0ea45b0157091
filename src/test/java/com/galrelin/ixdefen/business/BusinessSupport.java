package com.galrelin.ixdefen.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.InitSpalishActivity;
import com.galrelin.ixdefen.qrApp;

import java.util.ArrayList;
import java.util.List;

/** What the business and cards job tests share: the app's start, list rows, the view on show. */
abstract class BusinessSupport extends JobSupport {

	/** The app as a user starts it (not for the first time): splash, assets database, main screen. */
	protected InitMainActivity startApp() {
		qrApp.DBinstance = null;
		SesSharedReferences.isFirstInstal(app, false);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(InitMainActivity.class, started(open(InitSpalishActivity.class, launcher)));
	}

	/** The view with this id that the user sees, once there is one (screens that stack fragments hold several). */
	static View shown(Activity activity, int id) {
		final View[] found = new View[1];
		waitFor(() -> {
			List<View> views = new ArrayList<View>();
			views.add(activity.getWindow().getDecorView());
			for (int i = 0; i < views.size() && found[0] == null; i++) {
				View view = views.get(i);
				found[0] = view.getId() == id && view.isShown() ? view : null;
				for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
					views.add(((ViewGroup) view).getChildAt(j));
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The text of one view in each row of a list, as the rows show it. */
	static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}
}
