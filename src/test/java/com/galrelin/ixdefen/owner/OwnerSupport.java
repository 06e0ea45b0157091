package com.galrelin.ixdefen.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.ClipViewActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.ShowPhotoActivity;
import com.galrelin.ixdefen.entity.user.UserBean;


/** What the Owner tab's job tests share: a fresh member, the tab itself, and sub-screens opened for a result. */
abstract class OwnerSupport extends JobSupport {

	/** Registers a new member (no shop, nothing saved) and logs in as them; returns the phone. */
	String newMember() {
		String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
		assertEquals(11, reply(h -> new UserBean().register(app, phone, "123456", null, false, null, h)).what);
		logIn(phone);
		return phone;
	}

	/** The main screen on the Owner tab, on the seller's or the buyer's side. */
	InitMainActivity ownerTab(boolean seller) {
		XConstants.BUY_SELL_CHANGE = seller;
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.owner);
		return main;
	}

	/** Waits until the screen opened for a result closes, and hands its result to the caller. */
	static void back(Activity caller, Intent request, Activity screen) {
		waitFor(screen::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** In the photo pop-up the caller shows, picks the gallery, chooses its one photo and confirms. */
	void pickFromGallery(Activity caller) {
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.first).performClick();
		Intent request = started(caller);
		ShowPhotoActivity photos = open(ShowPhotoActivity.class, request);
		GridView grid = (GridView) photos.findViewById(R.id.img_gridView);
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		click(photos, R.id.sure);
		back(caller, request, photos);
	}

	/** Confirms the crop screen the caller has opened; returns the path of the photo it was given. */
	String crop(Activity caller) {
		Intent request = started(caller);
		ClipViewActivity clip = open(ClipViewActivity.class, request);
		click(clip, R.id.simple_right_text);
		back(caller, request, clip);
		return request.getStringExtra("value");
	}
}
