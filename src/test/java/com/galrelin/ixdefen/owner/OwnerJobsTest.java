package com.galrelin.ixdefen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.OwnerInformationActivity;
import com.galrelin.ixdefen.activity.OwnerInformationDetailActivity;

import org.junit.Test;

/** The Owner tab's jobs: switch sides, profile, collections, certification, help, feedback, settings, updates. */
public class OwnerJobsTest extends JobSupport {

	/** Opens the main screen on the Owner tab, buyer side first. */
	private InitMainActivity ownerTab() {
		XConstants.BUY_SELL_CHANGE = false;
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.owner);
		return main;
	}

	@Test
	public void j41SwitchBetweenBuyerAndSeller() {
		logIn();
		InitMainActivity main = ownerTab();
		assertEquals("张三", text(main, R.id.buy_user_name));
		assertNull(main.findViewById(R.id.sell_user_shop));
		click(main, R.id.change_to_sell);
		waitFor(() -> main.findViewById(R.id.sell_user_shop) != null);
		assertEquals("张三", text(main, R.id.sell_user_name));
		assertEquals(View.GONE, main.findViewById(R.id.sell_user_score).getVisibility());
		long later = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > later); // a tap within 200 ms counts as a double tap
		click(main, R.id.change_to_buy);
		waitFor(() -> main.findViewById(R.id.buy_user_collect) != null);
		assertNotNull(main.findViewById(R.id.buy_user_help));
	}

	@Test
	public void j42EditMyProfile() {
		logIn("13800000002");
		InitMainActivity main = ownerTab();
		click(main, R.id.buy_user_head);
		OwnerInformationActivity info = open(OwnerInformationActivity.class, started(main));
		waitFor(() -> text(info, R.id.iTxNicknameValue).length() > 0);
		String nick = "李四" + System.currentTimeMillis() % 100000;
		click(info, R.id.iRtNickname);
		Intent edit = started(info);
		OwnerInformationDetailActivity detail = open(OwnerInformationDetailActivity.class, edit);
		assertEquals(text(info, R.id.iTxNicknameValue), text(detail, R.id.iEtModefy));
		type(detail, R.id.iEtModefy, nick);
		click(detail, R.id.iRtSave);
		waitFor(detail::isFinishing);
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(nick, text(info, R.id.iTxNicknameValue));
		OwnerInformationActivity again = open(OwnerInformationActivity.class);
		waitFor(() -> nick.equals(text(again, R.id.iTxNicknameValue)));
	}
}
