/*
 * Checks that ViewNetUtils.inject fills annotated fields from a view tree by id and wires
 * annotated click handlers, running under Robolectric so real Android views can be built. A holder
 * with three annotated fields is injected against a layout holding one TextView and one Button.
 * Clicks on each view then confirm that the one shared handler receives it.
 */
package com.galrelin.ixdefen.network.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewNetUtilsTest {

	static class Holder {
		@ViewInject(android.R.id.text1)
		private TextView title;
		/**
		 * The view with this id is a Button, which is not an ImageView, so the test expects this
		 * field to be left null rather than cause a cast failure.
		 */
		@ViewInject(android.R.id.button1)
		private ImageView wrongType;
		/**
		 * No view in the tree has this id, so the field must stay null.
		 */
		@ViewInject(android.R.id.empty)
		private View missing;
		private View clicked;

		@OnClick({ android.R.id.button1, android.R.id.text1 })
		private void onClick(View v) {
			clicked = v;
		}
	}

	@Test
	public void bindsFieldsByIdAndClickHandlersSkippingWhatDoesNotFit() {
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		TextView text = new TextView(root.getContext());
		text.setId(android.R.id.text1);
		Button button = new Button(root.getContext());
		button.setId(android.R.id.button1);
		root.addView(text);
		root.addView(button);
		Holder holder = new Holder();

		ViewNetUtils.inject(holder, root);

		assertSame(text, holder.title);
		assertNull(holder.wrongType);
		assertNull(holder.missing);
		button.performClick();
		assertSame(button, holder.clicked);
		text.performClick();
		assertEquals(text, holder.clicked);
	}
}
