/*
 * Walks the home tab's channel screens, messages, the region picker and sharing under a tall
 * screen configuration, so lists lay out more rows at once. Most tests reach a channel with
 * fromHome, which scrolls the home grid until the wanted entry exists, taps it and returns the
 * intent it started; the screen is then opened from that intent. Waits poll the view tree for
 * shown text through shows, and list rows are tapped through clickRow, which climbs from a text
 * view to its row. Results between screens are delivered by hand with receiveResult, and shares
 * are read from ShareAction's records.
 */
package com.galrelin.ixdefen.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.activity.CollectionDetailActivity;
import com.galrelin.ixdefen.activity.CollectionSpecialActiviy;
import com.galrelin.ixdefen.activity.CommonSetNowLocationActivity;
import com.galrelin.ixdefen.activity.HomeExhibitionActivity;
import com.galrelin.ixdefen.activity.HomeExhibitionDetailActivity;
import com.galrelin.ixdefen.activity.HomeInformationActivity;
import com.galrelin.ixdefen.activity.HomeInformationDetailActivity;
import com.galrelin.ixdefen.activity.HomeTenderActivity;
import com.galrelin.ixdefen.activity.HomeTenderDetatilActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.MessageActivity;
import com.galrelin.ixdefen.activity.ProductShiftActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.views.HomeQualityGoodsLEDView;
import com.igexin.sdk.PushConsts;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** The home tab's channels (quality goods, exhibitions, news, tenders, group purchase), messages, city, share. */
@Config(qualifiers = "w360dp-h1600dp")
public class ChannelJobsTest extends JobSupport {

	/** Home "灯具照明精选" → lighting products; the 室外灯具 tab lists the street lamp. */
	@Test
	public void qualityGoods() {
		Intent go = fromHome(R.id.iImLeft2);
		// The home entry passes 1 as go_to_common_activity, and the goods screen is then opened
		// from the same intent.
		assertEquals(1, go.getIntExtra("go_to_common_activity", -1));
		HomeQualityGoodsLEDView goods = open(HomeQualityGoodsLEDView.class, go);
		waitFor(() -> shows(goods, "LED吸顶灯 36W"));
		assertEquals("灯具照明精选", text(goods, R.id.center_text));
		clickText(goods, "室外灯具");
		waitFor(() -> shows(goods, "太阳能LED路灯"));
		// Switching tabs replaces the list rather than adding to it: the first tab's product is
		// gone.
		assertFalse(shows(goods, "LED吸顶灯 36W"));
	}

	/** Two messages pushed to the member light the Owner tab's red dot; its message button lists both. */
	@Test
	public void readMessages() {
		logIn();
		// Each push is a broadcast handled on the main looper before the next one is sent, so the
		// two messages are stored in this order.
		push("报价提醒", "您的询价收到新报价");
		push("展会提醒", "中国国际照明展即将开幕");
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.owner);
		// After the switch to the Owner tab, the fragment in the fragment_home container holds the
		// red dot and the message button.
		View owner = main.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getView();
		assertEquals(View.VISIBLE, owner.findViewById(R.id.right_horizontal_red_dot).getVisibility());
		owner.findViewById(R.id.right_horizontal_img2).performClick();
		MessageActivity messages = open(MessageActivity.class, started(main));
		List<String> shown = texts(messages.getWindow().getDecorView());
		assertTrue(shown.contains("您的询价收到新报价"));
		int first = shown.indexOf("报价提醒");
		// The first title must be present and must come before the second in the order texts walks
		// the view tree.
		assertTrue(first >= 0 && first < shown.indexOf("展会提醒"));
		// Opening the message list clears the app's new-push flag that lit the dot.
		assertFalse(qrApp.isNewPush());
	}

	/** Filter → region: typing "广州" and picking 广州市 returns its code to the filter. */
	@Test
	public void pickCity() {
		ProductShiftActivity filter = open(ProductShiftActivity.class);
		click(filter, R.id.RtAddressSelector);
		// The region picker is started for a result; pick is kept so all three pickers below
		// answer that one request.
		Intent pick = started(filter);
		CommonSetNowLocationActivity cities = open(CommonSetNowLocationActivity.class, pick);
		type(cities, R.id.iTEdit, "广州");
		waitFor(() -> shows(cities, "广州市"));
		clickRow(cities, "广州市");
		// Tapping a search row finishes the picker with an addressCode extra, which is read from
		// its result intent.
		Intent chosen = shadowOf(cities).getResultIntent();
		assertEquals(440100, chosen.getIntExtra("addressCode", 0));
		// The result is handed to the filter by hand, and the filter then shows the city name.
		shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals("广州市", text(filter, R.id.iTxAddressValue));
		// Each new picker is opened from the same pick intent; the hot-city button returns a code
		// without any search.
		CommonSetNowLocationActivity hot = open(CommonSetNowLocationActivity.class, pick);
		click(hot, R.id.iTxHangZhou);
		assertEquals(330100, shadowOf(hot).getResultIntent().getIntExtra("addressCode", 0));
		// once located, the label shows the city (here as the location callback writes it), and a tap picks it
		CommonSetNowLocationActivity located = open(CommonSetNowLocationActivity.class, pick);
		// type sets the located-city label as the location callback would, and tapping the label
		// then returns the code for that city.
		type(located, R.id.iTxTrueCity, "杭州市");
		click(located, R.id.iTxTrueCity);
		assertEquals(330100, shadowOf(located).getResultIntent().getIntExtra("addressCode", 0));
	}

	/** Home 展会 → upcoming shows; 国外展会 narrows them; a past show opens its page. */
	@Test
	public void exhibitions() {
		HomeExhibitionActivity before = open(HomeExhibitionActivity.class, fromHome(R.id.relatino_zhanhui));
		// Both shows must be listed before the recreate, so the reload after it starts from a
		// known list.
		waitFor(() -> shows(before, "中国国际照明展") && shows(before, "北京厨卫展"));
		// rebuilt after a rotation, the shows load again and the type choice reaches them
		HomeExhibitionActivity shows = recreate(before);
		waitFor(() -> shows(shows, "中国国际照明展") && shows(shows, "北京厨卫展"));
		click(shows, R.id.exhibitionType);
		clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "国外展会");
		// The popup choice narrows the list so that only the second show remains.
		waitFor(() -> shows(shows, "北京厨卫展") && !shows(shows, "中国国际照明展"));
		// iBtRight switches to another list where the past show appears; its row opens a detail
		// page whose WebView loads that show's id.
		click(shows, R.id.iBtRight);
		waitFor(() -> shows(shows, "上海建材博览会"));
		clickRow(shows, "上海建材博览会");
		HomeExhibitionDetailActivity page = open(HomeExhibitionDetailActivity.class, started(shows));
		WebView web = page.findViewById(R.id.iWwMain);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/exhibition.html?id=2"));
	}

	/** Home 资讯 → news list → article page; collect it (saved for the member), share it. */
	@Test
	public void news() {
		logIn();
		HomeInformationActivity before = open(HomeInformationActivity.class, fromHome(R.id.relatino_zixun));
		waitFor(() -> shows(before, "墙纸选购的五个要点"));
		// rebuilt after a rotation, the channel loads again
		HomeInformationActivity list = recreate(before);
		waitFor(() -> shows(list, "墙纸选购的五个要点"));
		// The expected text is today's date less three days in ISO yyyy-MM-dd form, so the check
		// does not go stale.
		assertTrue(shows(list, LocalDate.now().minusDays(3).toString())); // its release date, three days ago
		clickRow(list, "墙纸选购的五个要点");
		HomeInformationDetailActivity article = open(HomeInformationDetailActivity.class, started(list));
		WebView web = article.findViewById(R.id.iWwMain);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/content.html?id=3"));
		ImageView save = article.findViewById(R.id.iImSave);
		waitFor(() -> save.getDrawable() != null);
		// The saved state is read from the icon before the tap, because the member's collection
		// may already hold the article; the expected toast and the icon after reopening both
		// follow from it.
		boolean saved = icon(save) == R.drawable.company_collected;
		click(article, R.id.iImSave);
		waitForToast(saved ? "取消收藏成功" : "收藏成功");
		// A second detail screen opened from the same intent loads the state again, proving the
		// toggle was stored and not just drawn.
		ImageView state = open(HomeInformationDetailActivity.class, article.getIntent()).findViewById(R.id.iImSave);
		waitFor(() -> state.getDrawable() != null);
		assertEquals(saved ? R.drawable.home_collection_button_normal : R.drawable.company_collected, icon(state));

		click(article, R.id.iImShare);
		// Records are cleared after the share popup opens and before a platform is chosen, so
		// index 0 is this share.
		ShareAction.getShareRecords().clear();
		clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "朋友圈");
		waitForToast("分享成功");
		Map<String, String> shared = ShareAction.getShareRecords().get(0);
		assertEquals("WEIXIN_CIRCLE", shared.get("platform"));
		assertEquals("墙纸选购的五个要点", shared.get("title"));
	}

	/** Home 招标 → tenders; 中标 lists award notices; a notice opens its page. */
	@Test
	public void tenders() {
		logIn();
		HomeTenderActivity tenders = open(HomeTenderActivity.class, fromHome(R.id.relatino_zhaobiao));
		waitFor(() -> shows(tenders, "某办公楼照明改造招标公告"));
		click(tenders, R.id.iBtRight);
		// iBtRight switches from tender notices to award notices, and the wait holds until the
		// award row shows.
		waitFor(() -> shows(tenders, "市政路灯项目中标公示"));
		clickRow(tenders, "市政路灯项目中标公示");
		HomeTenderDetatilActivity notice = open(HomeTenderDetatilActivity.class, started(tenders));
		// The page title and the WebView URL both come from the tapped notice, id 3 here.
		assertEquals("中标详情", text(notice, R.id.iTxTitle));
		WebView web = notice.findViewById(R.id.iWbDisplay);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/bid.html?id=3"));
		// rebuilt after a rotation, the shown page lists its notices again
		HomeTenderActivity rotated = recreate(tenders);
		waitFor(() -> shows(rotated, "市政路灯项目中标公示"));
	}

	/** A product's title share → QQ; the share carries the product's name and link. */
	@Test
	public void shareProduct() {
		BusinessProductDetailActivity detail = open(BusinessProductDetailActivity.class,
				new Intent(app, BusinessProductDetailActivity.class).putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, "P2001"));
		waitFor(() -> shows(detail, "无纺墙纸 欧式"));
		click(detail, R.id.right_horizontal_img1);
		ShareAction.getShareRecords().clear();
		clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "QQ");
		waitForToast("分享成功");
		Map<String, String> shared = ShareAction.getShareRecords().get(0);
		assertEquals("QQ", shared.get("platform"));
		assertEquals("无纺墙纸 欧式", shared.get("title"));
		// The shared link equals the app-wide share URL constant.
		assertEquals(XConstants.SHARE_URL, shared.get("url"));
	}

	/** Home 集采 → sample projects → a project: call its contact, then keep the card. */
	@Test
	public void groupPurchase() throws Exception {
		logIn();
		CollectionSpecialActiviy zone = open(CollectionSpecialActiviy.class, fromHome(R.id.relatino_caiji));
		clickRow(zone, "墙纸");
		CollectionDetailActivity project = open(CollectionDetailActivity.class, started(zone));
		assertEquals("黄先生", text(project, R.id.tv_person_name));
		click(project, R.id.iBtCall);
		Dialog numbers = ShadowDialog.getLatestDialog();
		// The call button lists numbers in a dialog, and tapping a number row starts the dial
		// intent.
		clickRow(numbers.getWindow().getDecorView(), "137 0000 0000");
		Intent dial = started(project);
		assertEquals("tel:137 0000 0000", dial.getDataString());
		// After the dial result is returned by hand, the project screen shows a new dialog. The
		// wait compares dialog identity so the number list is not mistaken for it, and that
		// dialog's sure button keeps the card.
		shadowOf(project).receiveResult(dial, Activity.RESULT_OK, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != numbers);
		ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
		// The kept card is looked up in the local database by mobilephone and the temporary flag,
		// and its company name is checked.
		CardInfo card = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where("mobilephone", "=", "10086").and("temporary", "=", "1"));
		assertEquals("中国移动", card.getCompanyname());
	}

	/**
	 * Returns the resource id the drawable was created from, so tests can tell which icon an
	 * ImageView shows.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Takes the push server's part: Getui's broadcast of a pushed message to the app. */
	private void push(String title, String content) {
		// The action string carries this app's package name, and GET_MSG_DATA marks the broadcast
		// as a message carrying a payload.
		Intent intent = new Intent("com.igexin.sdk.action.com.galrelin.ixdefen");
		intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
		// The payload is a UTF-8 JSON object with title and content, built by joining strings.
		intent.putExtra("payload", ("{\"title\":\"" + title + "\",\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
		// Idling the main looper runs the receiver before returning, so callers find the message
		// already stored.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view with this id in the home tab's list and returns the screen it opens. */
	private Intent fromHome(int id) {
		InitMainActivity main = open(InitMainActivity.class);
		// The home list is a pull-to-refresh wrapper; its inner GridView holds the entries.
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.home_content_list)).getRefreshableView();
		// The search starts only after the grid holds more than six entries, so the home content
		// has loaded.
		waitFor(() -> grid.getCount() > 6);
		// A grid creates views only for positions near the screen, so the selection moves one
		// position at a time until the view with this id exists or the grid ends.
		for (int i = 0; main.findViewById(id) == null && i < grid.getCount(); i++) {
			grid.setSelection(i);
			// A waitFor whose condition is already true lets pending layout run after each scroll.
			waitFor(() -> true);
		}
		click(main, id);
		return started(main);
	}

	/**
	 * True when any view under the window's decor view shows exactly this text.
	 */
	private static boolean shows(Activity activity, String text) {
		return texts(activity.getWindow().getDecorView()).contains(text);
	}

	private static void clickText(Activity activity, String text) {
		clickText(activity.getWindow().getDecorView(), text);
	}

	private static void clickRow(Activity activity, String text) {
		clickRow(activity.getWindow().getDecorView(), text);
	}

	/** Taps the list row that shows this text. */
	private static void clickRow(View root, String text) {
		View row = find(root, text);
		// Climbs from the text view to the ancestor whose parent is the list; that ancestor is the
		// row view the AdapterView has a position for.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// The item id comes from the adapter, so listeners that read it see the real value.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// Lets posted work, such as a started activity or a dialog, run before returning.
		waitFor(() -> true);
	}
}
