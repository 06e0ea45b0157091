/*
 * Exercises the Owner tab's screens through Robolectric. Each test logs in or registers a member,
 * opens the tab on the buyer or seller side, and follows the intents that each click starts.
 * Results come back to callers through receiveResult or OwnerSupport.back. State is checked both
 * in views and in SesSharedReferences. Several tests reopen a screen afterwards to show that a
 * change outlived the activity that made it.
 */
package com.galrelin.ixdefen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.ImageGalleryActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.OpenShopMoreInfoActivity;
import com.galrelin.ixdefen.activity.OwnerAdviceActivity;
import com.galrelin.ixdefen.activity.OwnerAuthActivity;
import com.galrelin.ixdefen.activity.OwnerCollectionActivity;
import com.galrelin.ixdefen.activity.OwnerHelpActivity;
import com.galrelin.ixdefen.activity.OwnerHelpCenterActivity;
import com.galrelin.ixdefen.activity.OwnerInformationActivity;
import com.galrelin.ixdefen.activity.OwnerInformationDetailActivity;
import com.galrelin.ixdefen.activity.OwnerSettingActivity;
import com.galrelin.ixdefen.entity.OwnerCollectionProductBean;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.OwnerCollectionTwoFragment;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.views.PopowindowUpdate;
import com.galrelin.ixdefen.widget.wheel.WheelView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The Owner tab's jobs: switch sides, profile, collections, certification, help, feedback, settings, updates. */
public class OwnerJobsTest extends OwnerSupport {

	@Test
	public void switchBetweenBuyerAndSeller() {
		logIn();
		// ownerTab(false) clears XConstants.BUY_SELL_CHANGE before opening the main screen, so the
		// tab starts on the buyer side and the seller's shop row must be absent.
		InitMainActivity main = ownerTab(false);
		assertEquals("张三", text(main, R.id.buy_user_name));
		assertNull(main.findViewById(R.id.sell_user_shop));
		click(main, R.id.change_to_sell);
		waitFor(() -> main.findViewById(R.id.sell_user_shop) != null);
		assertEquals("张三", text(main, R.id.sell_user_name));
		assertEquals(View.GONE, main.findViewById(R.id.sell_user_score).getVisibility());
		// 300 ms leaves a 100 ms margin over the double-tap window, so the switch back counts as a
		// fresh tap.
		long later = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > later); // a tap within 200 ms counts as a double tap
		click(main, R.id.change_to_buy);
		waitFor(() -> main.findViewById(R.id.buy_user_collect) != null);
		assertNotNull(main.findViewById(R.id.buy_user_help));
	}

	@Test
	public void editMyProfile() {
		logIn("13800000002");
		InitMainActivity main = ownerTab(false);
		click(main, R.id.buy_user_head);
		OwnerInformationActivity info = open(OwnerInformationActivity.class, started(main));
		waitFor(() -> text(info, R.id.iTxNicknameValue).length() > 0);
		// A time-based suffix makes each run's nickname differ from the one already stored, so the
		// reopen check at the end cannot pass on old data. For example, millis ending in 1234567
		// give the suffix 34567.
		String nick = "李四" + System.currentTimeMillis() % 100000;
		click(info, R.id.iRtNickname);
		Intent edit = started(info);
		OwnerInformationDetailActivity detail = open(OwnerInformationDetailActivity.class, edit);
		assertEquals(text(info, R.id.iTxNicknameValue), text(detail, R.id.iEtModefy));
		type(detail, R.id.iEtModefy, nick);
		click(detail, R.id.iRtSave);
		waitFor(detail::isFinishing);
		// The detail screen's result intent is handed to the caller by hand through the shadow.
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(nick, text(info, R.id.iTxNicknameValue));
		String place = text(info, R.id.iTxAddressValue);
		click(info, R.id.iRtAddress);
		ViewGroup selector = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		// The selector's second child holds the wheels, with the province wheel first. Its first
		// child is the title bar, whose third child is the confirm button.
		WheelView province = (WheelView) ((ViewGroup) selector.getChildAt(1)).getChildAt(0);
		province.setCurrentItem(province.getCurrentItem() + 1); // a flick to the next province
		((ViewGroup) selector.getChildAt(0)).getChildAt(2).performClick(); // 确定
		waitForToast("修改成功");
		String moved = text(info, R.id.iTxAddressValue);
		assertNotEquals(place, moved);
		// A fresh activity loads the profile again, so a matching nickname and address confirm
		// that both edits were saved, not only shown.
		OwnerInformationActivity again = open(OwnerInformationActivity.class);
		waitFor(() -> nick.equals(text(again, R.id.iTxNicknameValue)));
		assertEquals(moved, text(again, R.id.iTxAddressValue));
	}

	@Test
	public void myCollections() {
		newMember();
		String user = SesSharedReferences.getUserId(app);
		// Saving a product directly through the bean, where what==1 means success, seeds the
		// collection so the list has a row without going through the product screen.
		assertEquals(1, reply(h -> new ProductListingListToJsonBean().saveProduct(app, user, 0, "P2002", h)).what);
		InitMainActivity main = ownerTab(false);
		click(main, R.id.buy_user_collect);
		OwnerCollectionActivity saved = open(OwnerCollectionActivity.class, started(main));
		assertEquals(View.GONE, saved.findViewById(R.id.iBtLeft).getVisibility()); // a buyer has no enquiries tab
		ListView products = shownList(saved);
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		// The row is built from the adapter directly, which gives access to its title and to the
		// delete item of its swipe menu.
		ViewGroup row = (ViewGroup) products.getAdapter().getView(0, null, products);
		assertEquals("无缝墙布 提花", ((TextView) row.findViewById(R.id.iTxTitle)).getText().toString());
		products.performItemClick(row, 0, 0);
		assertEquals("P2002", started(saved).getStringExtra(XConstants.PRODUCT_TO_DETAIL_VIEW));
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the row swiped aside: its delete item
		waitForToast("取消收藏成功");
		assertEquals(0, products.getAdapter().getCount());
		// Querying page 1 after the delete must answer NO_DATA, which shows that the removal
		// reached the stored collection and not only the adapter.
		assertEquals(OwnerCollectionTwoFragment.NO_DATA, reply(h -> new OwnerCollectionProductBean().getCollectData(app, 1, h)).what);

		// The shop is seeded the same way. The centre banner then switches to the shops tab, whose
		// list shownList finds by its visibility.
		assertEquals(1, reply(h -> new CompanyResultBean().saveCompany(app, user, "20002", false, h)).what);
		click(saved, R.id.iBtCenterBanner);
		ListView shops = shownList(saved);
		waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
		View shop = shops.getAdapter().getView(0, null, shops);
		assertEquals("广州美居墙纸有限公司", ((TextView) shop.findViewById(R.id.iTxTitle)).getText().toString());
	}

	/** The list of the collections tab on show. */
	private static ListView shownList(OwnerCollectionActivity saved) {
		ViewGroup tabs = (ViewGroup) saved.findViewById(R.id.iMainContainer);
		// The first visible child's iLwOne list is taken as the active tab. If no child is
		// visible, the test fails instead of returning null.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) tabs.getChildAt(i).findViewById(R.id.iLwOne);
			}
		}
		throw new AssertionError("no tab shown");
	}

	@Test
	public void viewMyCertification() {
		logIn("13800000007"); // a shop under review shows its certification too
		InitMainActivity review = ownerTab(true);
		click(review, R.id.sell_user_auth);
		OwnerAuthActivity pending = open(OwnerAuthActivity.class, started(review));
		waitFor(() -> "杭州钱塘建材有限公司".equals(text(pending, R.id.iTxCompanyNameValue)));
		logIn("13800000005");
		InitMainActivity main = ownerTab(true);
		click(main, R.id.sell_user_auth);
		OwnerAuthActivity auth = open(OwnerAuthActivity.class, started(main));
		waitFor(() -> "苏州石韵石材有限公司".equals(text(auth, R.id.iTxCompanyNameValue)));
		assertEquals("周九", text(auth, R.id.iEtLegalPerson));
		assertEquals("100", text(auth, R.id.iEtRegesterMonney));
		assertEquals(View.GONE, auth.findViewById(R.id.iTxDetail).getVisibility()); // approved: no notice
		ImageView large = (ImageView) auth.findViewById(R.id.iPhoto);
		click(auth, R.id.iImLiLicense);
		assertEquals(View.VISIBLE, large.getVisibility());
		waitFor(() -> large.getDrawable() != null); // the licence picture
		// The Back key hides the enlarged licence picture instead of closing the screen, which the
		// GONE check and the not-finishing check confirm.
		auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, large.getVisibility());
		assertFalse(auth.isFinishing());
	}

	@Test
	public void helpCentre() {
		// On the buyer side the seller certification row is hidden. The later seller-side help
		// screen shows that row and opens its page.
		InitMainActivity main = ownerTab(false);
		click(main, R.id.buy_user_help);
		OwnerHelpActivity buyerHelp = open(OwnerHelpActivity.class, started(main));
		assertEquals(View.GONE, buyerHelp.findViewById(R.id.iRtSellerBuy).getVisibility());
		logIn();
		main = ownerTab(true);
		click(main, R.id.sell_user_help);
		OwnerHelpActivity help = open(OwnerHelpActivity.class, started(main));
		click(help, R.id.iRtUseCenter);
		OwnerHelpCenterActivity centre = open(OwnerHelpCenterActivity.class, started(help));
		assertEquals("帮助中心", text(centre, R.id.simple_center_text));
		// The help centre loads its page into a WebView, and the shadow records the last URL
		// passed to it.
		assertEquals(XConstants.HELP_URL, shadowOf((WebView) centre.findViewById(R.id.helpView)).getLastLoadedUrl());
		click(help, R.id.iRtFuncIntroduction);
		OwnerHelpCenterActivity intro = open(OwnerHelpCenterActivity.class, started(help));
		assertEquals("功能介绍", text(intro, R.id.simple_center_text));
		assertNotNull(((ImageView) intro.findViewById(R.id.iImView)).getDrawable());
		click(help, R.id.iRtSellerBuy);
		OwnerHelpCenterActivity seller = open(OwnerHelpCenterActivity.class, started(help));
		assertEquals("卖家认证", text(seller, R.id.simple_center_text));
		assertNotNull(((ImageView) seller.findViewById(R.id.sell_auth)).getDrawable());
	}

	/** Opens settings from the Owner tab's title bar. */
	private OwnerSettingActivity settings() {
		InitMainActivity main = ownerTab(false);
		((View) main.findViewById(R.id.own_fragment).getParent()).findViewById(R.id.left_back).performClick();
		return open(OwnerSettingActivity.class, started(main));
	}

	@Test
	public void sendFeedback() {
		logIn();
		OwnerSettingActivity settings = settings();
		click(settings, R.id.iRtAdvise);
		OwnerAdviceActivity advice = open(OwnerAdviceActivity.class, started(settings));
		click(advice, R.id.btn_submit);
		waitForToast("提交的数据不能为空~");
		type(advice, R.id.iTxSugest, "希望增加按地区筛选供应商");
		// The counter shows the characters typed out of a 200 limit. The typed suggestion has 12
		// characters, which gives 12/200.
		assertEquals("12/200", text(advice, R.id.tv_count));
		click(advice, R.id.btn_submit);
		waitForToast("感谢您的反馈"); // the stand-in's answer once it has stored the feedback
		assertTrue(advice.isFinishing());
	}

	@Test
	public void changeSettings() throws Exception {
		OwnerSettingActivity settings = settings();
		// The push flag is read first, so the test only checks that one tap flips whatever state
		// it finds.
		boolean push = SesSharedReferences.getTuisong(app);
		click(settings, R.id.iImTuiisong);
		assertEquals(!push, SesSharedReferences.getTuisong(app));
		File cache = new File(SDCardUtils.getAbsRootDir(app), "ImageResourse");
		cache.mkdirs();
		// 2048 zero bytes in the image cache dir are expected to show as 2.00KB, that is 2048/1024
		// with two decimals, once settings is reopened on the next line.
		Files.write(new File(cache, "p1.png").toPath(), new byte[2048]);
		settings = settings();
		assertEquals("2.00KB", text(settings, R.id.iTxClearCacheValue));
		click(settings, R.id.iRtClearCache);
		assertEquals("0B", text(settings, R.id.iTxClearCacheValue));
		click(settings, R.id.iRtTalk);
		waitForToast("暂未上架");
		click(settings, R.id.iRtTerm);
		// The terms row must start an activity with go_to_common_activity set to 6. The default of
		// 0 in getIntExtra makes a missing extra fail the check.
		assertEquals(6, started(settings).getIntExtra("go_to_common_activity", 0));
		click(settings, R.id.iRtAdvise); // feedback needs a log-in first
		assertEquals(InitLoginActivity.class.getName(), started(settings).getComponent().getClassName());
	}

	@Test
	public void checkForAnUpdate() {
		OwnerSettingActivity settings = settings();
		click(settings, R.id.iRtUpdate);
		// The update check answers asynchronously, so the test waits until the latest pop-up is
		// the update window.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof PopowindowUpdate);
		PopowindowUpdate update = (PopowindowUpdate) shadowOf(app).getLatestPopupWindow();
		assertEquals("最新版本:2.0.0", ((TextView) update.getContentView().findViewById(R.id.update_versionname)).getText().toString());
		update.updateBtn.performClick();
		File apk = new File(SDCardUtils.getDicmDir(app), "ixdefen.apk");
		// the stand-in's package is no build of this app signed as it is, so the installer is not started
		waitForToast("安装失败");
		// The APK must have content even though installing fails, and the pop-up must be dismissed
		// afterwards.
		assertTrue(apk.length() > 0);
		assertFalse(update.isShowing());
	}

	@Test
	public void pickCropAndReviewPhotos() {
		// install runs before anything queries the media store, so the picked content URI resolves
		// to the written PNG.
		String photo = Gallery.install();
		newMember();
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.userHead);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.first).performClick();
		Intent pick = started(info);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Any media URI works here, because the provider answers every query with the one photo's
		// path. The crop screen must then receive that path.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1"))); // the gallery's answer
		assertEquals(photo, crop(info));
		waitFor(() -> SesSharedReferences.getUserHead(app).contains("/files/member/")); // uploaded as the new head
		String head = SesSharedReferences.getUserHead(app);
		// Fetching the member again stores the head as returned for them in SesSharedReferences,
		// so an unchanged value shows that the upload was kept.
		reply(h -> new UserBean().getUserInfo(app, h)); // the member as the stand-in now holds it
		assertEquals(head, SesSharedReferences.getUserHead(app));

		OpenShopMoreInfoActivity more = open(OpenShopMoreInfoActivity.class, new Intent(app, OpenShopMoreInfoActivity.class));
		click(more, R.id.zizhi_upload);
		pickFromGallery(more);
		GridView chosen = (GridView) more.findViewById(R.id.showImgGridView);
		// populateItems lays out the grid's children, so getChildAt(0) is not null when it is
		// clicked.
		shadowOf(chosen).populateItems();
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		Intent review = started(more);
		ImageGalleryActivity gallery = open(ImageGalleryActivity.class, review);
		assertEquals("1/1", text(gallery, R.id.simple_center_text));
		click(gallery, R.id.simple_title_top_right); // delete the only photo
		back(more, review, gallery);
		// Deleting the only photo returns the page to its empty state, with the upload button
		// shown and the grid hidden.
		assertEquals(View.VISIBLE, more.findViewById(R.id.zizhi_upload).getVisibility());
		assertEquals(View.GONE, chosen.getVisibility());
	}
}
