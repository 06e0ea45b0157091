package com.galrelin.ixdefen.resb;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import com.galrelin.ixdefen.R;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResBTmpTest {
	@Test
	public void all() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setTheme(R.style.AppTheme);
		LayoutInflater inf = LayoutInflater.from(a).cloneInContext(a);
		final StringBuilder missing = new StringBuilder();
		inf.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, android.content.Context c, AttributeSet attrs) {
				if (name.indexOf('.') < 0) return null;
				try { Class.forName(name); return null; } catch (Throwable t) { missing.append(name).append(' '); return new FrameLayout(c, attrs); }
			}
			public View onCreateView(String name, android.content.Context c, AttributeSet attrs) { return onCreateView(null, name, c, attrs); }
		});
		String only = System.getProperty("resb.layouts", "");
		StringBuilder err = new StringBuilder();
		for (Field f : R.layout.class.getFields()) {
			if (!only.isEmpty() && !(" " + only + " ").contains(" " + f.getName() + " ")) continue;
			try { inf.inflate(f.getInt(null), new FrameLayout(a), false); } catch (Throwable t) { err.append(f.getName()).append(": ").append(t).append(t.getCause() != null ? " / " + t.getCause() : "").append('\n'); }
		}
		for (Field f : R.drawable.class.getFields()) {
			try { a.getResources().getDrawable(f.getInt(null)); InputStream in = null; } catch (Throwable t) { err.append("drawable ").append(f.getName()).append(": ").append(t).append('\n'); }
		}
		for (Field f : R.anim.class.getFields()) AnimationUtils.loadAnimation(a, f.getInt(null));
		TypedArray ar = a.getResources().obtainTypedArray(R.array.productKindsName);
		for (int i = 0; i < ar.length(); i++) if (a.getResources().getStringArray(ar.getResourceId(i, 0)).length == 0) err.append("empty kinds " + i);
		new Dialog(a, R.style.DialogTheme).show();
		new Dialog(a, R.style.DialogTheme1).show();
		new Dialog(a, R.style.popupAnimation).show();
		a.getResources().openRawResource(R.drawable.sell_auth).close();
		a.getAssets().open("ixdefen.db").close();
		a.getAssets().open("ixdefen.db-journal").close();
		a.getAssets().open("province_data.xml").close();
		System.out.println("RESB missing classes: " + missing);
		System.out.println("RESB back_login=" + R.id.back_login + " " + (R.id.back_login == 2131558609));
		System.out.println("RESB errors:\n" + err);
	}
}
