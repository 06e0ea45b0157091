package com.galrelin.ixdefen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessEnqueryDetailActivity;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.activity.BusinessProductDisplayListActivity;
import com.galrelin.ixdefen.activity.BusinessProductOneActivity;
import com.galrelin.ixdefen.activity.BusinessSearchActivity;
import com.galrelin.ixdefen.activity.CompanyRealShoperListActivity;
import com.galrelin.ixdefen.activity.CompanyShopActivity;
import com.galrelin.ixdefen.activity.HomeAllProductSortActivity;
import com.galrelin.ixdefen.activity.HomeSearchActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.ProductAllActivity;
import com.galrelin.ixdefen.activity.ProductAllKindActivity;
import com.galrelin.ixdefen.activity.ProductSearchActivity;
import com.galrelin.ixdefen.activity.ProductShiftActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.qrApp;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab, product lists and details, shops. A tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest extends JobSupport {

	/** The home tab lists the newest products two by two; a tile opens its detail. */
	@Test
	public void browseHome() {
		InitMainActivity main = open(InitMainActivity.class);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.home_content_list)).getRefreshableView();
		waitFor(() -> grid.getCount() > 6);
		grid.setSelection(6);
		waitFor(() -> texts(grid, R.id.iTxTitleL).contains("不锈钢扳手套装"));
		View row = grid.getChildAt(6 - grid.getFirstVisiblePosition());
		assertEquals("整体橱柜 定制", text(row, R.id.iTxTitleR));
		assertEquals("¥ 66.00", text(row, R.id.iTxPriceL));
		row.findViewById(R.id.iRtEveryDayRecommendRight).performClick();
		assertEquals("P2003", started(main).getStringExtra(XConstants.PRODUCT_TO_DETAIL_VIEW));
	}

	/** All categories, 照明设备, level 2 吸顶灯, level 3 LED吸顶灯, then its products. */
	@Test
	public void browseCategories() {
		HomeAllProductSortActivity all = open(HomeAllProductSortActivity.class);
		clickRow(all, R.id.iListAllProductSort, 13);
		BusinessProductOneActivity one = open(BusinessProductOneActivity.class, started(all));
		waitFor(() -> !one.findViewById(R.id.iRtLoading).isShown());
		clickRow(one, R.id.iListOneProduct, 2);
		waitForRows(one.findViewById(R.id.iListOneProductNext), R.id.iTxThreeTitle, "LED吸顶灯");
		clickRow(one, R.id.iListOneProductNext, 0);
		Intent list = started(one);
		assertEquals("9051", list.getStringExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA));
		BusinessProductDisplayListActivity products = open(BusinessProductDisplayListActivity.class, list);
		waitForRows(pager(products, R.id.home_content_list), R.id.iTxBigTitle, "LED吸顶灯 36W", "LED吸顶灯 24W");
	}

	/** Products of 照明设备, newest first; by price up, then down; big pictures; a price limit. */
	@Test
	public void sortAndFilterProducts() {
		BusinessProductDisplayListActivity before = open(BusinessProductDisplayListActivity.class,
				new Intent(app, BusinessProductDisplayListActivity.class).putExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA, "878"));
		waitForRows(pager(before, R.id.home_content_list), R.id.iTxBigTitle, "太阳能LED路灯", "水晶吊灯", "LED吸顶灯 36W", "LED吸顶灯 24W");
		// rebuilt after a rotation, the list loads again and the sort and filter reach it
		BusinessProductDisplayListActivity list = recreate(before);
		View all = pager(list, R.id.home_content_list), byPrice = pager(list, R.id.product_price_content_list);
		waitForRows(all, R.id.iTxBigTitle, "太阳能LED路灯", "水晶吊灯", "LED吸顶灯 36W", "LED吸顶灯 24W");
		assertFalse(loading((View) all.getParent()));
		// The price page makes its own first load; an answer to it after the taps below would undo their sort.
		waitFor(() -> !loading((View) byPrice.getParent()));
		click(list, R.id.iRtCenter);
		waitForRows(byPrice, R.id.iTxBigTitle, "水晶吊灯", "LED吸顶灯 24W", "LED吸顶灯 36W", "太阳能LED路灯");
		click(list, R.id.iRtCenter);
		waitForRows(byPrice, R.id.iTxBigTitle, "太阳能LED路灯", "LED吸顶灯 36W", "LED吸顶灯 24W", "水晶吊灯");
		click(list, R.id.right_horizontal_img1);
		View big = list.findViewById(R.id.product_price_big_list);
		waitForRows(big, R.id.iTxTitleL, "太阳能LED路灯", "LED吸顶灯 24W");
		assertFalse(byPrice.isShown());

		click(list, R.id.iBtRight);
		ProductShiftActivity shift = open(ProductShiftActivity.class, started(list));
		View bar = shift.findViewById(R.id.iSeekBar);
		float x = bar.getWidth() - 81, y = bar.getHeight() / 2f;
		// Dragged left and back past its end first: the thumb must still take the next drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x - bar.getWidth() / 4f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 8, MotionEvent.ACTION_MOVE, x + 20, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x + 20, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - bar.getWidth() / 4f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - bar.getWidth() / 4f, y, 0));
		click(shift, R.id.iRtSure);
		Intent limit = shadowOf(shift).getResultIntent();
		assertTrue(shift.isFinishing());
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, limit);
		waitFor(() -> texts(all, R.id.iTxBigTitle).size() == 3);
		assertFalse(texts(all, R.id.iTxBigTitle).contains("太阳能LED路灯"));

		// a list whose request fails online shows the error page, and a tap on it loads again
		String url = BusinessClinet.URL_PRODUCT_LIST;
		BusinessClinet.URL_PRODUCT_LIST = "http://localhost:9/queryproduct";
		BusinessProductDisplayListActivity failed;
		try {
			failed = open(BusinessProductDisplayListActivity.class,
					new Intent(app, BusinessProductDisplayListActivity.class).putExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA, "878"));
			waitFor(() -> find((View) pager(failed, R.id.home_content_list).getParent(), "加载出错，点击重试") != null);
		} finally {
			BusinessClinet.URL_PRODUCT_LIST = url;
		}
		find((View) pager(failed, R.id.home_content_list).getParent(), "加载出错，点击重试").performClick();
		waitForRows(pager(failed, R.id.home_content_list), R.id.iTxBigTitle, "太阳能LED路灯", "水晶吊灯", "LED吸顶灯 36W", "LED吸顶灯 24W");
	}

	/** A product search opens the list of matches and is kept in the history, from which a supplier search runs. */
	@Test
	public void searchWithHistory() {
		HomeSearchActivity search = open(HomeSearchActivity.class);
		type(search, R.id.iEtInput, "吸顶灯");
		click(search, R.id.iTxSave);
		Intent found = started(search);
		assertEquals("吸顶灯", found.getStringExtra("searchValue"));
		BusinessProductDisplayListActivity list = open(BusinessProductDisplayListActivity.class, found);
		waitForRows(pager(list, R.id.home_content_list), R.id.iTxBigTitle, "LED吸顶灯 36W", "LED吸顶灯 24W");

		HomeSearchActivity again = open(HomeSearchActivity.class);
		ListView history = (ListView) again.findViewById(R.id.iListWProduct);
		assertEquals("吸顶灯", texts(history, R.id.iTxTitle).get(0));
		click(again, R.id.iTxProduct);
		PopupWindow types = shadowOf(app).getLatestPopupWindow();
		clickText(types.getContentView(), "供应商");
		clickRow(again, R.id.iListWProduct, 1);
		Intent shops = started(again);
		assertEquals(CompanyRealShoperListActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("吸顶灯", shops.getStringExtra("value"));
	}

	/** Suppliers whose trade holds 照明; a row opens the shop. */
	@Test
	public void browseSuppliers() {
		CompanyRealShoperListActivity shops = open(CompanyRealShoperListActivity.class,
				new Intent(app, CompanyRealShoperListActivity.class).putExtra("value", "照明"));
		waitForRows(shops.findViewById(R.id.iLwContent), R.id.iTxTitle, "北京光明照明有限公司");
		clickRow(shops, R.id.iLwContent, 0);
		Intent shop = started(shops);
		assertEquals(CompanyShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("20001", shop.getStringExtra("companyId"));
	}

	/** A product's name, price tiers, stock and seller. */
	@Test
	public void productDetail() {
		BusinessProductDetailActivity detail = detail("P2001");
		assertEquals("无纺墙纸 欧式", text(detail, R.id.iTxHeadDescrption));
		assertEquals("20卷起批", text(detail, R.id.iPricevalue1));
		assertEquals("¥45.00", text(detail, R.id.iPrice1));
		assertEquals("200~999卷", text(detail, R.id.iPricevalue2));
		assertEquals("10000卷", text(detail, R.id.stockNum));
		assertEquals("广州美居墙纸有限公司", text(detail, R.id.iTxSeeller));
		assertEquals("13800000003", text(detail, R.id.iTxShoperPhone));
		click(detail, R.id.enterShopL);
		assertEquals("20002", started(detail).getStringExtra("companyId"));
		assertEquals("面议", text(detail("P1003"), R.id.iPrice1)); // a negotiable price
	}

	/** An enquiry on another company's product, checked field by field; once sent it is among the enquiries. */
	@Test
	public void sendEnquiry() {
		logIn();
		BusinessProductDetailActivity own = detail("P1001");
		click(own, R.id.enquiryL);
		waitForToast("不能对自己的商品询价!");

		BusinessProductDetailActivity before = detail("P2001");
		click(before, R.id.enquiryL);
		// a rotation keeps the open form, product and all
		BusinessProductDetailActivity detail = recreate(before);
		assertEquals("20", text(detail, R.id.iEtProductNumber));
		// the tax switch starts at the product's own flag (taxed), and the enquiry sends what it shows
		ImageView tax = (ImageView) detail.findViewById(R.id.iImIstax);
		assertEquals(R.drawable.wode_icon_tuisong_on, shadowOf(tax.getDrawable()).getCreatedFromResId());
		click(detail, R.id.iImIstax);
		click(detail, R.id.iTxSure);
		waitForToast("请输入询价主题");
		String title = "询价墙纸" + System.currentTimeMillis() % 100000;
		type(detail, R.id.iEtTitle, title);
		type(detail, R.id.iEtProductNumber, "19");
		click(detail, R.id.iTxSure);
		waitForToast("输入的数量不能小于20卷");
		type(detail, R.id.iEtProductNumber, "99999999999");
		click(detail, R.id.iTxSure);
		waitForToast("请输入正确的求购数量");
		type(detail, R.id.iEtProductNumber, "300");
		click(detail, R.id.iTxSure);
		waitForToast("请选择交货地址");
		click(detail, R.id.iTxAddressValue);
		clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定");
		assertEquals("北京", text(detail, R.id.iTxAddressValue));
		type(detail, R.id.iRtProductContact, "张三");
		type(detail, R.id.iRtProductMobile, "010-8888");
		click(detail, R.id.iTxSure);
		waitForToast("暂时只支持输入手机号");
		type(detail, R.id.iRtProductMobile, "13800000001");
		click(detail, R.id.iTxSure);
		waitForToast("发布成功");
		waitFor(() -> detail.findViewById(R.id.iTxSure) == null);

		BusinessSearchActivity enquiries = open(BusinessSearchActivity.class, new Intent(app, BusinessSearchActivity.class).putExtra("value", title));
		waitForRows(enquiries.findViewById(R.id.business_search_listview), R.id.iTxTopLeftTitle, title);
		enquiries.findViewById(R.id.business_search_listview).findViewById(R.id.iMain).performClick();
		BusinessEnqueryDetailActivity sent = open(BusinessEnqueryDetailActivity.class, started(enquiries));
		waitFor(() -> "否".equals(text(sent, R.id.iTxShuiValue)));
	}

	/** Collect a product, then uncollect it; the stand-in's collection follows. */
	@Test
	public void collectProduct() {
		logIn();
		BusinessProductDetailActivity detail = detail("P2002");
		assertEquals("收藏", text(detail, R.id.collect_txt));
		click(detail, R.id.collectL);
		waitForToast("收藏成功");
		assertEquals("已收藏", text(detail, R.id.collect_txt));
		assertEquals("已收藏", text(detail("P2002"), R.id.collect_txt));
		click(detail, R.id.collectL);
		waitForToast("已取消收藏");
		assertEquals("收藏", text(detail("P2002"), R.id.collect_txt));
	}

	/** Call the seller from a product (logging in first), then keep the seller's card in both card lists. */
	@Test
	public void callAndSaveCard() throws Exception {
		qrApp.DBinstance = null;
		BusinessProductDetailActivity detail = detail("P2004");
		click(detail, R.id.iBtCall);
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		logIn();
		shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog numbers = ShadowDialog.getLatestDialog();
		clickRow(numbers, R.id.iLtList, 0);
		ShadowActivity.IntentForResult call = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CALL, call.intent.getAction());
		assertEquals("tel:13800000003", call.intent.getDataString());
		shadowOf(detail).receiveResult(call.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
		for (String temporary : new String[] { "0", "1" }) {
			CardInfo card = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where("mobilephone", "=", "13800000003").and("temporary", "=", temporary));
			assertEquals("王五", card.getNikename());
		}
	}

	/** A shop shows its name, certificate and products; a buyer (lisi) collects it and uncollects it. */
	@Test
	public void visitAndCollectShop() {
		logIn("13800000002");
		CompanyShopActivity shop = shop();
		assertEquals("广州美居墙纸有限公司", text(shop, R.id.iTxTopCompanyName));
		assertEquals("已通过  企业认证", text(shop, R.id.iTxTopLeftcompany));
		waitForRows(page(shop, R.id.shopViewPager), R.id.iTxTitleL, "不锈钢扳手套装", "无缝墙布 提花");
		click(shop, R.id.collect);
		waitForToast("收藏成功");
		assertEquals("已收藏", text(shop, R.id.iBtSave));
		CompanyShopActivity again = shop();
		waitFor(() -> text(again, R.id.iBtSave).equals("已收藏"));
		click(again, R.id.collect);
		waitForToast("取消收藏成功");
		assertEquals("收藏", text(again, R.id.iBtSave));

		// its product page: 新品 lists only new ones, and 综合 then lists every product again
		again.findViewById(R.id.company_all).performClick();
		View all = page(again, R.id.shopViewPager);
		all.findViewById(R.id.company_new_product).performClick();
		waitFor(() -> texts(all, R.id.iTxTitleL).isEmpty());
		all.findViewById(R.id.company_index).performClick();
		waitFor(() -> texts(all, R.id.iTxTitleL).contains("不锈钢扳手套装"));
		// rebuilt after a rotation, the shop's pages load again
		CompanyShopActivity rotated = recreate(again);
		waitFor(() -> texts(page(rotated, R.id.shopViewPager), R.id.iTxTitleL).contains("不锈钢扳手套装"));
	}

	private CompanyShopActivity shop() {
		CompanyShopActivity shop = open(CompanyShopActivity.class, new Intent(app, CompanyShopActivity.class)
				.putExtra("companyId", "20002").putExtra("companyName", "广州美居墙纸有限公司"));
		waitFor(() -> "广州美居墙纸有限公司".equals(text(shop, R.id.iTxTopCompanyName))); // not the layout's placeholder 公司名称
		return shop;
	}

	/** A shop's categories lead to its products; a search in the shop lists matches, then by price. */
	@Test
	public void shopProducts() {
		CompanyShopActivity shop = shop();
		click(shop, R.id.shop_all);
		ProductAllKindActivity kinds = open(ProductAllKindActivity.class, started(shop));
		waitForRows(kinds.findViewById(R.id.all_product_classify), R.id.classify_name, "无纺墙纸");
		clickRow(kinds, R.id.all_product_classify, 0);
		ProductAllActivity products = open(ProductAllActivity.class, started(kinds));
		waitForRows(page(products, R.id.product_viewPager), R.id.iTxTitleL, "无纺墙纸 欧式");

		ProductSearchActivity search = open(ProductSearchActivity.class, new Intent(app, ProductSearchActivity.class).putExtra("companyId", "20002"));
		type(search, R.id.center_input, "墙");
		click(search, R.id.right_text);
		ProductAllActivity found = open(ProductAllActivity.class, started(search));
		click(found, R.id.company_price);
		waitFor(() -> texts(page(found, R.id.product_viewPager), R.id.iTxTitleL).equals(Arrays.asList("无纺墙纸 欧式")));
		waitForRows(page(found, R.id.product_viewPager), R.id.iTxTitleR, "无缝墙布 提花");
		// rebuilt after a rotation, the price page lists them again
		ProductAllActivity rotated = recreate(found);
		waitForRows(page(rotated, R.id.product_viewPager), R.id.iTxTitleR, "无缝墙布 提花");
	}

	private BusinessProductDetailActivity detail(String code) {
		BusinessProductDetailActivity detail = open(BusinessProductDetailActivity.class,
				new Intent(app, BusinessProductDetailActivity.class).putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, code));
		waitFor(() -> !loading((View) detail.findViewById(R.id.iMainMenu).getParent()));
		return detail;
	}

	/** A view of the product list's pages (the screen's layout has unused lists with the same ids). */
	private static View pager(Activity list, int id) {
		return list.findViewById(R.id.productListViewPager).findViewById(id);
	}

	/** The page a pager is set to show. */
	static View page(Activity activity, int pagerId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Whether a loading wheel shows under root. */
	static boolean loading(View root) {
		if (root instanceof ProgressBar) {
			return root.isShown();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (loading(((ViewGroup) root).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the row at this position of a list on the screen. */
	static void clickRow(Activity activity, int listId, int position) {
		clickRow(activity.getWindow(), listId, position);
	}

	static void clickRow(Dialog dialog, int listId, int position) {
		clickRow(dialog.getWindow(), listId, position);
	}

	private static void clickRow(Window window, int listId, int position) {
		AbsListView list = (AbsListView) window.findViewById(listId);
		waitFor(() -> list.getCount() > position);
		list.setSelection(position);
		waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list shows these rows (their texts in the views with this id). */
	static void waitForRows(View list, int id, String... rows) {
		try {
			waitFor(() -> texts(list, id).equals(Arrays.asList(rows)));
		} catch (AssertionError e) {
			throw new AssertionError("rows shown: " + texts(list, id), e);
		}
	}

	/** The texts shown in the views with this id under root, in order. */
	static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		if (root.isShown()) {
			if (root.getId() == id && root instanceof TextView) {
				texts.add(((TextView) root).getText().toString());
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
				}
			}
		}
		return texts;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
