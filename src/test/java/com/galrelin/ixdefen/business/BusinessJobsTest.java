package com.galrelin.ixdefen.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.AddActivity;
import com.galrelin.ixdefen.activity.BusinessEnqueryDetailActivity;
import com.galrelin.ixdefen.activity.BusinessEnquiryBillDetailActivity;
import com.galrelin.ixdefen.activity.BusinessSearchActivity;
import com.galrelin.ixdefen.activity.CommonSetNowLocationActivity;
import com.galrelin.ixdefen.activity.CommonShiftActivity;
import com.galrelin.ixdefen.activity.HomeSearchActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.OwnerQuotationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The business tab's enquiries, publishing one, my enquiries and quotes. */
public class BusinessJobsTest extends BusinessSupport {

	/** The business tab lists open enquiries, sorts them by days left and filters them by region. */
	@Test
	public void browseSortAndFilterEnquiries() {
		logIn();
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.buy);
		final ListView list = (ListView) main.findViewById(R.id.business);
		waitFor(() -> !rows(list, R.id.iTxTopLeftTitle).isEmpty());

		click(main, R.id.date);
		waitFor(() -> rows(list, R.id.iTxTopLeftTitle).contains("求购LED吸顶灯200套"));
		List<String> days = rows(list, R.id.iTxTopRightTimeValues);
		for (int i = 1; i < days.size(); i++) {
			assertTrue(days.toString(), Integer.parseInt(days.get(i - 1)) <= Integer.parseInt(days.get(i)));
		}

		click(main, R.id.overplus_day);
		Intent filter = started(main);
		CommonShiftActivity shift = open(CommonShiftActivity.class, filter);
		click(shift, R.id.lili_choice_address);
		Intent where = started(shift);
		CommonSetNowLocationActivity location = open(CommonSetNowLocationActivity.class, where);
		click(location, R.id.iTxShangHai);
		shadowOf(shift).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertEquals("上海", text(shift, R.id.iTxAddressName));
		click(shift, R.id.txEnsure);
		shadowOf(main).receiveResult(filter, shadowOf(shift).getResultCode(), shadowOf(shift).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> rows(list, R.id.iTxTopLeftTitle).contains("求购LED吸顶灯200套"));
		assertTrue(list.isShown());
		for (String city : rows(list, R.id.iTxBottomCity)) {
			assertTrue(city, city.equals("上海市") || city.equals("地区不限"));
		}

		int row = rows(list, R.id.iTxTopLeftTitle).indexOf("求购LED吸顶灯200套");
		list.getAdapter().getView(row, null, list).findViewById(R.id.iMain).performClick();
		Intent detail = started(main);
		assertEquals(BusinessEnqueryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3001", detail.getStringExtra("value"));
	}

	/** The business tab's search, set to enquiries, lists the matching ones with their quantity. */
	@Test
	public void searchEnquiries() {
		logIn();
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.buy);
		shown(main, R.id.iLtSearch).performClick();
		HomeSearchActivity search = open(HomeSearchActivity.class, started(main));
		assertEquals("求购单", text(search, R.id.iTxProduct));
		type(search, R.id.iEtInput, "墙纸");
		click(search, R.id.iTxSave);
		Intent found = started(search);
		assertEquals("墙纸", found.getStringExtra("value"));
		BusinessSearchActivity result = open(BusinessSearchActivity.class, found);
		final ListView list = (ListView) result.findViewById(R.id.business_search_listview);
		waitFor(() -> rows(list, R.id.iTxTopLeftTitle).contains("求购无纺墙纸500卷"));
		assertTrue(list.isShown());
		assertFalse(rows(list, R.id.iTxTopLeftTitle).contains("求购LED吸顶灯200套"));
		int row = rows(list, R.id.iTxTopLeftTitle).indexOf("求购无纺墙纸500卷");
		assertEquals("500卷", rows(list, R.id.iTxCenterLeftUnit).get(row));

		list.getAdapter().getView(row, null, list).findViewById(R.id.iMain).performClick();
		assertEquals("3002", started(result).getStringExtra("value"));
	}

	/** An enquiry's detail shows the goods and the buyer; a seller collects it and saves the buyer's contact. */
	@Test
	public void viewCollectAndSaveContact() {
		logIn();
		XConstants.BUY_SELL_CHANGE = true; // the seller side, as the owner tab's flip sets it
		try {
			BusinessEnqueryDetailActivity detail = openEnquiry("3001");
			assertEquals("200套", text(detail, R.id.iTxNumberValue));
			assertEquals("李四", text(detail, R.id.iTxTableContactNAme));
			assertEquals("13800000002", text(detail, R.id.iTxTablePhone));
			click(detail, R.id.iImSave);
			waitForToast("收藏成功");

			BusinessEnqueryDetailActivity again = openEnquiry("3001");
			ImageView save = (ImageView) again.findViewById(R.id.iImSave);
			assertEquals(R.drawable.chanpinxiangqing_shoucang_lvse, shadowOf(save.getDrawable()).getCreatedFromResId());
			click(again, R.id.iImSave);
			waitForToast("取消收藏成功");

			click(again, R.id.iBtSave);
			waitForToast("保存成功");
			List<String> saved = new ArrayList<String>();
			for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
				for (String key : insert.getContentValues().keySet()) {
					saved.add(insert.getContentValues().getAsString(key));
				}
			}
			assertTrue(saved.toString(), saved.contains("李四") && saved.contains("13800000002"));
		} finally {
			XConstants.BUY_SELL_CHANGE = false;
		}
	}

	private BusinessEnqueryDetailActivity openEnquiry(String id) {
		Intent intent = new Intent(app, BusinessEnqueryDetailActivity.class);
		intent.putExtra("mode", 0);
		intent.putExtra("value", id);
		intent.putExtra("from", "BusinessFragment");
		final BusinessEnqueryDetailActivity detail = open(BusinessEnqueryDetailActivity.class, intent);
		waitFor(() -> text(detail, R.id.iTxShoperValue).equals("LED吸顶灯"));
		return detail;
	}

	/** The centre button opens the seek-buy form; once sent, the enquiry heads the business tab's list with the category picked. */
	@Test
	public void publishSeekBuy() {
		InitMainActivity main = startApp();
		logIn();
		click(main, R.id.buy);
		final ListView list = (ListView) main.findViewById(R.id.business);
		waitFor(() -> !rows(list, R.id.iTxTopLeftTitle).isEmpty());

		final String title = publish(main, true);
		waitFor(() -> rows(list, R.id.iTxTopLeftTitle).indexOf(title) == 0);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iMain).performClick();
		final BusinessEnqueryDetailActivity detail = open(BusinessEnqueryDetailActivity.class, started(main));
		waitFor(() -> text(detail, R.id.iTxShoperKindsValue).equals("胶粘剂")); // the category publish() picked
	}

	/** My sent enquiries list (tap opens it, swipe deletes it); as a seller, the enquiries sent to me. */
	@Test
	public void manageMyEnquiriesAndQuotes() {
		InitMainActivity main = startApp();
		logIn();
		String title = publish(main, false);
		click(main, R.id.owner);
		click(main, R.id.buy_user_quoted);
		// rebuilt after a rotation, it keeps its one tab, with no new one over it
		OwnerQuotationActivity bills = recreate(open(OwnerQuotationActivity.class, started(main)));
		assertEquals(1, ((ViewGroup) bills.findViewById(R.id.iMainContainer)).getChildCount());
		click(bills, R.id.iTxRight);
		assertEquals("发出的求购单", text(bills, R.id.iTxRight));
		final ListView sent = (ListView) shown(bills, R.id.iSMLV);
		waitFor(() -> rows(sent, R.id.iTitle).contains(title));
		int row = rows(sent, R.id.iTitle).indexOf(title);
		sent.performItemClick(null, row, 0);
		Intent detail = started(bills);
		assertEquals(BusinessEnqueryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("mode", 0));
		ViewGroup menu = (ViewGroup) ((ViewGroup) sent.getAdapter().getView(row, null, sent)).getChildAt(1);
		menu.getChildAt(0).performClick();
		waitForToast("删除成功");
		assertFalse(rows(sent, R.id.iTitle).contains(title));

		try {
			click(main, R.id.change_to_sell);
			waitFor(() -> main.findViewById(R.id.sell_user_euiqry) != null && main.findViewById(R.id.sell_user_euiqry).isShown());
			click(main, R.id.sell_user_euiqry);
			OwnerQuotationActivity seller = open(OwnerQuotationActivity.class, started(main));
			assertEquals("收到的询价单", text(seller, R.id.iTxLeft));
			final ListView received = (ListView) shown(seller, R.id.iSMLV);
			waitFor(() -> rows(received, R.id.iTitle).contains("求购LED吸顶灯200套"));
			received.performItemClick(null, rows(received, R.id.iTitle).indexOf("求购LED吸顶灯200套"), 0);
			Intent bill = started(seller);
			assertEquals(BusinessEnquiryBillDetailActivity.class.getName(), bill.getComponent().getClassName());
			assertEquals("5001", bill.getStringExtra("value"));
			assertEquals("3", bill.getStringExtra("mode"));
		} finally {
			XConstants.BUY_SELL_CHANGE = false;
		}
	}

	/** A seller answers an enquiry in the bill's conversation; his sent quotes then show the line as his. */
	@Test
	public void quoteInTheBillConversation() {
		logIn();
		BusinessEnquiryBillDetailActivity bill = openBill("3");
		final ListView chat = (ListView) shown(bill, R.id.iListProduct);
		waitFor(() -> chat(chat).contains("R:请问24W的吸顶灯200套最低什么价？"));
		// the other side's head comes with the lookup that follows the chat
		final int asked = chat(chat).indexOf("R:请问24W的吸顶灯200套最低什么价？");
		waitFor(() -> shadowOf(((ImageView) chat.getAdapter().getView(asked, null, chat).findViewById(R.id.sellerHead))
				.getDrawable()).getCreatedFromResId() != R.drawable.user_info_head);
		click(bill, R.id.iTxRight);
		String line = "含运费" + System.currentTimeMillis() % 100000 + "元";
		type(bill, R.id.iEtInput, line);
		// a reply that can't be read lets go of the dialog and gives the line back
		String send = BusinessClinet.URL_CHAT;
		BusinessClinet.URL_CHAT = BusinessClinet.HOST_OMS + "/page/help.html"; // a page, not JSON
		try {
			click(bill, R.id.iSend);
			waitForToast("发送失败");
		} finally {
			BusinessClinet.URL_CHAT = send;
		}
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(line, text(bill, R.id.iEtInput));
		click(bill, R.id.iSend);
		waitForToast("发送成功");
		List<String> shown = chat(chat);
		assertEquals("W:" + line, shown.get(shown.size() - 1));

		BusinessEnquiryBillDetailActivity sent = openBill("2");
		final ListView again = (ListView) shown(sent, R.id.iListProduct);
		waitFor(() -> chat(again).contains("W:" + line));
		assertEquals("求购LED吸顶灯200套", text(sent, R.id.iTxTile));
		// rebuilt after a rotation, both tabs load the bill again
		BusinessEnquiryBillDetailActivity rotated = recreate(sent);
		waitFor(() -> chat((ListView) shown(rotated, R.id.iListProduct)).contains("W:" + line));
		waitFor(() -> "求购LED吸顶灯200套".equals(text(rotated, R.id.iTxTile)));

		// a conversation that can't be fetched lets go of its waiting dialog
		String url = BusinessClinet.URL_GET_QUTATION;
		BusinessClinet.URL_GET_QUTATION = "http://localhost:9/offer";
		try {
			openBill("2");
			waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		} finally {
			BusinessClinet.URL_GET_QUTATION = url;
		}
	}

	/** Quote 5001 (zhangsan sells to lisi) as the bill screen shows it in this mode. */
	private BusinessEnquiryBillDetailActivity openBill(String mode) {
		Intent intent = new Intent(app, BusinessEnquiryBillDetailActivity.class);
		intent.putExtra("value", "5001");
		intent.putExtra("mode", mode);
		intent.putExtra("address", "上海");
		return open(BusinessEnquiryBillDetailActivity.class, intent);
	}

	/** A conversation's lines, "W:" for the user's own, "R:" for the other side's. */
	static List<String> chat(ListView list) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView mine = (TextView) row.findViewById(R.id.iTxNameValueW);
			lines.add(mine != null ? "W:" + mine.getText() : "R:" + ((TextView) row.findViewById(R.id.iTxNameValue)).getText());
		}
		return lines;
	}

	/** Fills and sends the seek-buy form from the centre button; checks a rule or two on the way when asked. */
	private String publish(InitMainActivity main, boolean rules) {
		click(main, R.id.add);
		AddActivity add = open(AddActivity.class, started(main));
		String title = "求购筒灯" + System.currentTimeMillis() % 100000 + "个";
		type(add, R.id.editTitleProductName, title);
		type(add, R.id.editTitle, rules ? "LED筒灯四寸暖光防眩嵌入式天花灯具" : "LED筒灯"); // 18 characters, the most it takes
		type(add, R.id.editTitle_number, rules ? "0" : "300");
		type(add, R.id.editTitle_name, "王经理");
		type(add, R.id.editTitle_phone, "13800000009");
		type(add, R.id.editTitleDetail, "4寸，暖光");
		if (rules) {
			click(add, R.id.iSendOk);
			waitForToast("请输入大于0的商品数量");
			type(add, R.id.editTitle_number, "3000000000");
			click(add, R.id.iSendOk);
			waitForToast("请输入正确的商品数量");
			type(add, R.id.editTitle_number, "300");
			click(add, R.id.iSendOk);
			waitForToast("请选择类目");
		}
		click(add, R.id.kindsSelector);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txSure).performClick();
		assertFalse(text(add, R.id.editTitle_kinds).isEmpty());
		click(add, R.id.iSendOk);
		waitForToast("发布成功");
		assertTrue(add.isFinishing());
		return title;
	}
}
