/*
 * Drives the cards tab and the contacts book through the real screens after startApp and logIn.
 * Each test first goes through contacts(), whose first cloud tap restores the three-entry book
 * from the server. Cards are then opened with card(), which records the opening intent in opened
 * so that a card's result can be handed back to the book. Robolectric does not deliver activity
 * results by itself, so each result is passed on with receiveResult in the order the screens would
 * close. menu() reaches a row's menu by calling the long-press listener directly.
 */
package com.galrelin.ixdefen.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.CardAllContactActivity;
import com.galrelin.ixdefen.activity.CardDetailActivity;
import com.galrelin.ixdefen.activity.CardDetatilEditActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The cards tab's recent cards and the contacts book. */
public class CardJobsTest extends BusinessSupport {

	/** Numbers called from a contact's card become recent cards; a row calls, a swipe deletes, edit mode clears the list, not the contacts book. */
	@Test
	public void recentCardsCallDeleteClear() {
		InitMainActivity main = startApp();
		logIn();
		CardAllContactActivity contacts = contacts(main);
		// Calling from two cards in this order makes the recent list hold them in the same order,
		// which the next assertion checks.
		for (String name : new String[]{"赵六", "钱七"}) {
			CardDetailActivity card = card(contacts, name);
			card.findViewById(R.id.iImCall).performClick();
			assertEquals(Intent.ACTION_CALL, started(card).getAction());
		}
		// The tab is left and entered again before the list is read, so the rows read are the ones
		// the tab shows on entry.
		click(main, R.id.home);
		click(main, R.id.find);
		ListView recent = (ListView) main.findViewById(R.id.contact_list);
		assertEquals(Arrays.asList("赵六", "钱七"), rows(recent, R.id.title));

		recent.performItemClick(null, 0, 0);
		// Tapping a recent row asks for confirmation in a dialog; only its sure button starts the
		// call, dialled to the first row's number.
		ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
		Intent call = started(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000057", call.getDataString());

		// getView builds a fresh row, and its delete button is reached by child index (the second
		// child, then that child's first child) and clicked without a swipe gesture, so a change
		// to the row's layout breaks this step.
		ViewGroup swiped = (ViewGroup) recent.getAdapter().getView(0, null, recent);
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(Collections.singletonList("钱七"), rows(recent, R.id.title));
		// Entering the tab again after the delete shows that the removal persists.
		click(main, R.id.home);
		click(main, R.id.find);
		assertEquals(Collections.singletonList("钱七"), rows(recent, R.id.title));

		// tv_left turns on edit mode, in which the right-hand label becomes the clear-list action.
		click(main, R.id.tv_left);
		assertEquals("清空列表", text(main, R.id.tv_right));
		click(main, R.id.tv_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
		assertTrue(rows(recent, R.id.title).isEmpty());
		// Clearing the recent list leaves the contacts book untouched: a newly opened book still
		// holds all three entries in A-Z order.
		assertEquals(Arrays.asList("安娜", "钱七", "赵六"), rows((ListView) open(CardAllContactActivity.class).findViewById(R.id.buy_contact), R.id.title));
	}

	/** The contacts book, restored from the server, sorted A-Z and filtered (a filtered row opens its own card); a row's menu copies, changes the number, shares by SMS and WeChat; the card is edited; the book syncs back. */
	@Test
	public void contactsBook() {
		InitMainActivity main = startApp();
		logIn();
		CardAllContactActivity contacts = contacts(main);
		ListView list = (ListView) contacts.findViewById(R.id.buy_contact);
		// Typing into the filter narrows the rows; card() then opens the row at the name's index
		// in the filtered list, here position 0.
		type(contacts, R.id.filter_edit, "zh");
		assertEquals(Collections.singletonList("赵六"), rows(list, R.id.title));
		card(contacts, "赵六");
		type(contacts, R.id.filter_edit, "");

		menu(contacts, "钱七", R.id.menu_more);
		click(contacts, R.id.tv_update_phone);
		// The new number is typed into the dialog's field before its sure button saves it; the
		// copy that follows proves the change through the clipboard text.
		type(ShadowDialog.getLatestDialog().findViewById(R.id.edit_attr), "13900000099");
		ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
		menu(contacts, "钱七", R.id.menu_copy);
		waitForToast("复制成功");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("13900000099", clipboard.getText().toString());
		// The third contact has no number, so copying it shows a toast instead of filling the
		// clipboard.
		menu(contacts, "安娜", R.id.menu_copy);
		waitForToast("该名片的联系方式为空");

		menu(contacts, "赵六", R.id.menu_share);
		click(contacts, R.id.tv_share_message);
		assertEquals("smsto:13900000057", started(contacts).getDataString());
		menu(contacts, "赵六", R.id.menu_share);
		click(contacts, R.id.tv_share_weixin);
		waitForToast("分享成功");
		// Share records build up across calls, so the last entry is the one this tap made.
		assertEquals("赵六", ShareAction.getShareRecords().get(ShareAction.getShareRecords().size() - 1).get("title"));

		CardDetailActivity card = card(contacts, "赵六");
		card.findViewById(R.id.iImXinxi).performClick();
		assertEquals("smsto:13900000057", started(card).getDataString());
		click(card, R.id.iReSetting);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iBtProduct).performClick();
		Intent editing = started(card);
		// The editor is opened from the very intent the card started, so its result can be matched
		// to that request below.
		CardDetatilEditActivity edit = open(CardDetatilEditActivity.class, editing);
		type(edit, R.id.iTxEmailValue, "zhaoliu@");
		click(edit, R.id.iTxSure);
		waitForToast("请输入正确的联系人邮箱");
		type(edit, R.id.iTxEmailValue, "zl@zhao.example");
		click(edit, R.id.iTxSure);
		assertTrue(edit.isFinishing());
		// The finished editor's result is passed to the card by hand; the card then shows the
		// saved email.
		shadowOf(card).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("zl@zhao.example", text(card, R.id.iTxEmailValue));
		click(card, R.id.iImCancel);
		// Closing the card hands its result to the book under the intent that opened it, kept in
		// opened by card().
		shadowOf(contacts).receiveResult(opened, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

		// a later tap uploads the book, then shows the book the server gives back (over the filter)
		type(contacts, R.id.filter_edit, "zh");
		// This second tap uploads instead of restoring; the list then shows all three server rows
		// even though the filter still holds the typed text.
		click(contacts, R.id.iUpload);
		waitFor(() -> rows(list, R.id.title).size() == 3);
		// The server copy is fetched once for each checked value and must hold both the edited
		// email and the changed number.
		assertTrue(contactsOnServer().contains("zl@zhao.example") && contactsOnServer().contains("13900000099"));
		CardAllContactActivity again = open(CardAllContactActivity.class);
		assertEquals(Arrays.asList("安娜", "钱七", "赵六"), rows((ListView) again.findViewById(R.id.buy_contact), R.id.title));
	}

	/** What the stand-in keeps as zhangsan's contacts book. */
	private static String contactsOnServer() {
		// Writing a body makes HttpURLConnection send a POST; the JSON user id goes to the contact
		// detail address, and the reply body comes back as UTF-8 text. Any IOException becomes an
		// AssertionError, so the calling test fails with the cause.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(BusinessClinet.URL_CONTACT_DETIAL).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write("{\"userId\":\"10001\"}".getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Cards tab, "联系人", then the first tap of the cloud button, which restores the user's contacts from the server. */
	private CardAllContactActivity contacts(InitMainActivity main) {
		click(main, R.id.find);
		assertEquals("联系人", text(main, R.id.tv_right));
		click(main, R.id.tv_right);
		final CardAllContactActivity contacts = open(CardAllContactActivity.class, started(main));
		// The first cloud tap restores from the server; the wait holds until the three names
		// arrive in A-Z order, so callers can rely on that list.
		click(contacts, R.id.iUpload);
		final ListView list = (ListView) contacts.findViewById(R.id.buy_contact);
		waitFor(() -> rows(list, R.id.title).equals(Arrays.asList("安娜", "钱七", "赵六")));
		return contacts;
	}

	/** The intent of the card last opened from the book. */
	private Intent opened;

	/** A contact's card, opened from the book. */
	private CardDetailActivity card(CardAllContactActivity contacts, String name) {
		ListView list = (ListView) contacts.findViewById(R.id.buy_contact);
		// indexOf is taken from the rows as they are shown at that moment, filtered or not; a name
		// that is not shown gives -1.
		list.performItemClick(null, rows(list, R.id.title).indexOf(name), 0);
		opened = started(contacts);
		final CardDetailActivity card = open(CardDetailActivity.class, opened);
		// The card fills its name field after it opens, so the wait holds until that field exists
		// and shows the expected name.
		waitFor(() -> card.findViewById(R.id.iTxNameValue) != null && text(card, R.id.iTxNameValue).equals(name));
		return card;
	}

	/** Long-presses a contact's row, then taps one item of the menu it shows. */
	private static void menu(CardAllContactActivity contacts, String name, int item) {
		// Running the main looper for a short time first lets the list lay out its rows, since
		// getChildAt only sees rows on screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = (ListView) contacts.findViewById(R.id.buy_contact);
		int position = rows(list, R.id.title).indexOf(name);
		// ListView children cover only the visible rows, so the adapter position is shifted by the
		// first visible position to find the row view.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The long-press listener is called directly rather than through a touch, and the menu
		// item is then looked up inside that same row.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		row.findViewById(item).performClick();
		// Idling afterwards runs what the item posted, such as a dialog or a toast, before the
		// caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Setting the text directly, with no key events, still notifies any TextWatcher on the view.
	 */
	private static void type(View view, String text) {
		((TextView) view).setText(text);
	}
}
