/*
 * Runs the seller's shop flows: opening a shop as a new member, reapplying after a refusal,
 * editing an approved shop and uploading extra qualification images. Sub-forms are opened from the
 * intent each click starts, filled in, and their results handed back with OwnerSupport.back.
 * fillIn and pickFromPopup bundle the two steps repeated most often. The checks rely on members
 * with fixed review states and on reopened screens to confirm what was saved.
 */
package com.galrelin.ixdefen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.ClipViewActivity;
import com.galrelin.ixdefen.activity.CompanyAddressSelectActivity;
import com.galrelin.ixdefen.activity.CompanyCertStatusActivity;
import com.galrelin.ixdefen.activity.CompanyInfoFillInActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.MainBusinessActivity;
import com.galrelin.ixdefen.activity.OpenShopActivity;
import com.galrelin.ixdefen.activity.OpenShopInfoFillInActivity;
import com.galrelin.ixdefen.activity.OpenShopMoreInfoActivity;
import com.galrelin.ixdefen.activity.ShopDecorationActivity;
import com.galrelin.ixdefen.activity.ShopDetailInfoActivity;
import com.galrelin.ixdefen.activity.ShopManagerActivity;
import com.galrelin.ixdefen.activity.ShowPhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The seller's shop jobs: open a shop, its review status, manage it, upload more qualification images. */
public class ShopJobsTest extends OwnerSupport {

	/** Taps a row that opens the one-field form, types the value and taps "完成". */
	private void fillIn(Activity caller, int row, String value) {
		click(caller, row);
		// The row must open CompanyInfoFillInActivity for a result. back then hands the form's
		// result to the caller, which is how the value reaches the caller's field.
		Intent request = started(caller);
		CompanyInfoFillInActivity form = open(CompanyInfoFillInActivity.class, request);
		type(form, R.id.input, value);
		click(form, R.id.simple_title_top_right);
		back(caller, request, form);
	}

	/** Picks the row of the latest pop-up list. */
	private static void pickFromPopup(Activity activity, int row) {
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.company_info_listview);
		// populateItems creates the list's child views so that getChildAt(row) is not null.
		// performItemClick passes the row as both position and id. The looper is idled so the
		// chosen value is shown before the caller reads it.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openAShop() {
		String photo = Gallery.install();
		newMember();
		InitMainActivity main = ownerTab(true);
		click(main, R.id.sell_user_shop);
		OpenShopActivity open = open(OpenShopActivity.class, started(main));
		// A millisecond-based suffix makes the company name differ between runs. For example,
		// millis ending in 1234567 give the suffix 234567.
		String company = "测试建材" + System.currentTimeMillis() % 1000000 + "有限公司";
		type(open, R.id.company_name_value, company);
		type(open, R.id.link_man_value, "王小明");
		type(open, R.id.link_phone_value, "13912345678");
		click(open, R.id.next);
		OpenShopInfoFillInActivity form = open(OpenShopInfoFillInActivity.class, started(open));
		assertEquals(company, text(form, R.id.company_name_value));

		click(form, R.id.main_business_rel);
		Intent request = started(form);
		MainBusinessActivity kinds = open(MainBusinessActivity.class, request);
		ListView child = (ListView) kinds.findViewById(R.id.product_kind_child);
		// The child category list loads asynchronously. Its first entry is picked, and the title
		// bar's right button then confirms the choice.
		waitFor(() -> child.getAdapter() != null && child.getAdapter().getCount() > 0);
		shadowOf(child).populateItems();
		child.performItemClick(child.getChildAt(0), 0, 0);
		click(kinds, R.id.simple_title_top_right);
		back(form, request, kinds);
		assertTrue(text(form, R.id.main_business_value).length() > 0);

		fillIn(form, R.id.main_business_range_rel, "吸顶灯,吊灯");

		click(form, R.id.address_rel);
		request = started(form);
		CompanyAddressSelectActivity where = open(CompanyAddressSelectActivity.class, request);
		ExpandableListView provinces = (ExpandableListView) where.findViewById(R.id.expandableListView);
		// Expanding group 0 puts its child row at index 1, right after the group header, and that
		// child holds the city list.
		provinces.expandGroup(0);
		shadowOf(provinces).populateItems();
		ListView cities = (ListView) provinces.getChildAt(1).findViewById(R.id.list_province);
		shadowOf(cities).populateItems();
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		back(form, request, where);
		assertTrue(text(form, R.id.address_value).length() > 0);

		fillIn(form, R.id.detail_address_rel, "建设路1号");
		click(form, R.id.company_type_rel);
		pickFromPopup(form, 0);
		click(form, R.id.business_type_rel);
		pickFromPopup(form, 1);
		// The second row of the business-type pop-up must write its label into the form's value
		// field.
		assertEquals("建材贸易商", text(form, R.id.business_type_value));
		click(form, R.id.build_year_rel);
		CompanyInfoFillInActivity year = open(CompanyInfoFillInActivity.class, started(form));
		// An eleven-digit value is rejected with the five-digit-limit toast. fillIn then opens the
		// same row anew and enters 2010.
		type(year, R.id.input, "20100000000");
		click(year, R.id.simple_title_top_right);
		waitForToast("不能超过五位数字");
		fillIn(form, R.id.build_year_rel, "2010");
		fillIn(form, R.id.company_register_money_rel, "300");
		fillIn(form, R.id.company_legel_rel, "王小明");

		click(form, R.id.license_upload);
		pickFromGallery(form);
		assertEquals(photo, crop(form));
		// The test waits for the dialog to hide so that the form is not submitted before the
		// licence upload ends.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the licence is uploaded

		click(form, R.id.submit);
		CompanyCertStatusActivity status = open(CompanyCertStatusActivity.class, started(form));
		assertTrue(text(status, R.id.company_certstatus).contains("审核中"));
		click(status, R.id.btn);
		assertEquals(InitMainActivity.class.getName(), started(status).getComponent().getClassName());
		main = ownerTab(true);
		click(main, R.id.sell_user_shop); // the member now carries the shop under review, which opens its management
		assertEquals(ShopManagerActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void shopRefusedReapply() {
		logIn("13800000004");
		InitMainActivity main = ownerTab(true);
		click(main, R.id.sell_user_shop);
		CompanyCertStatusActivity status = open(CompanyCertStatusActivity.class, started(main));
		assertTrue(text(status, R.id.company_certstatus).contains("审核未通过"));
		assertEquals("重新开店", text(status, R.id.btn));
		TextView hotLine = status.findViewById(R.id.company_call_phone);
		// A refused shop offers to reopen, and the hotline text carries a tel: URLSpan, read here
		// from its first span.
		assertEquals("tel:400-000-0000", ((Spanned) hotLine.getText()).getSpans(0, hotLine.length(), URLSpan.class)[0].getURL());
		click(status, R.id.btn);
		OpenShopActivity again = open(OpenShopActivity.class, started(status));
		// Reapplying fills the form from the refused application, so only one field is changed
		// before resubmitting.
		assertEquals("上海鑫达装饰材料有限公司", text(again, R.id.company_name_value));
		assertEquals("孙八", text(again, R.id.link_man_value));
		click(again, R.id.next);
		OpenShopInfoFillInActivity form = open(OpenShopInfoFillInActivity.class, started(again));
		assertEquals("五金工具", text(form, R.id.main_business_range_value));
		fillIn(form, R.id.company_register_money_rel, "80");
		click(form, R.id.submit);
		status = open(CompanyCertStatusActivity.class, started(form));
		assertTrue(text(status, R.id.company_certstatus).contains("审核中"));
	}

	@Test
	public void manageMyShop() {
		logIn("13800000005");
		InitMainActivity main = ownerTab(true);
		click(main, R.id.sell_user_shop);
		Intent manage = started(main);
		ShopManagerActivity shop = open(ShopManagerActivity.class, manage);
		waitFor(() -> "苏州石韵石材有限公司".equals(text(shop, R.id.company_name)));
		click(shop, R.id.copy_link);
		waitForToast("复制成功");
		click(shop, R.id.shop_decoration);
		ShopDecorationActivity decoration = open(ShopDecorationActivity.class, started(shop));
		((ViewPager) decoration.findViewById(R.id.shopViewPager)).setCurrentItem(1);
		// Paging the ViewPager to index 1 before applying stores template 1 in
		// SesSharedReferences.
		click(decoration, R.id.tv_decoration);
		assertEquals(1, SesSharedReferences.getShopDecoration(app)); // the second template, kept on the phone
		click(shop, R.id.shop);
		ShopDetailInfoActivity info = open(ShopDetailInfoActivity.class, started(shop));
		assertEquals("大理石、花岗岩", text(info, R.id.main_business_range_value));
		// A letter from A to Z after the surname varies the contact name between runs. For
		// example, millis ending in 27 give 27%26=1, which is 'B'.
		String man = "周" + (char) ('A' + System.currentTimeMillis() % 26);
		click(info, R.id.company_type_rel);
		// Row 6 of the company-type list sets the value that the final check expects after a later
		// save.
		pickFromPopup(info, 6);
		fillIn(info, R.id.link_man_rel, man);
		// saveAndReopen saves, waits for the page to close, then opens management and details
		// again from the same intent, so the values shown come from a fresh load.
		ShopDetailInfoActivity again = saveAndReopen(info, manage);
		assertEquals(man, text(again, R.id.link_man_value)); // the stand-in now holds the new contact
		fillIn(again, R.id.link_man_rel, man + "2"); // a save of another field keeps the type
		assertEquals("国有企业", text(saveAndReopen(again, manage), R.id.company_type_value));
	}

	private ShopDetailInfoActivity saveAndReopen(ShopDetailInfoActivity info, Intent manage) {
		// Saving shows a toast and then closes the page. Both are awaited so that the reopened
		// screens load after the save.
		click(info, R.id.simple_title_top_right);
		waitForToast("保存成功");
		waitFor(info::isFinishing);
		ShopManagerActivity later = open(ShopManagerActivity.class, manage);
		waitFor(() -> "苏州石韵石材有限公司".equals(text(later, R.id.company_name))); // not the layout's placeholder 公司名称
		click(later, R.id.shop);
		return open(ShopDetailInfoActivity.class, started(later));
	}

	@Test
	public void uploadMoreQualificationImages() {
		Gallery.install();
		logIn("13800000005");
		InitMainActivity main = ownerTab(true);
		click(main, R.id.sell_user_shop);
		ShopManagerActivity shop = open(ShopManagerActivity.class, started(main));
		click(shop, R.id.more_upload);
		OpenShopMoreInfoActivity more = open(OpenShopMoreInfoActivity.class, started(shop));
		click(more, R.id.finish);
		// Finishing with no photo chosen is refused with a toast.
		waitForToast("请选择照片");
		click(more, R.id.zizhi_upload);
		pickFromGallery(more);
		assertEquals(View.VISIBLE, more.findViewById(R.id.showImgGridView).getVisibility());
		// an upload that fails lets go of the dialog and says so; the page stays
		String upload = BusinessClinet.URL_SEND_FILE;
		// URL_SEND_FILE is a public static field. It is swapped for an address expected to fail
		// and restored in finally, so later tests upload normally.
		BusinessClinet.URL_SEND_FILE = "http://localhost:9/upload";
		try {
			click(more, R.id.finish);
			waitForToast("上传失败");
		} finally {
			BusinessClinet.URL_SEND_FILE = upload;
		}
		// After the failure no dialog may still be showing, so the progress dialog does not stay
		// over the page.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		click(more, R.id.finish);
		waitForToast("上传成功，可前往 PC端-品材汇 进行查看");
		waitFor(more::isFinishing); // closes once the stand-in has saved the certificate
	}
}
