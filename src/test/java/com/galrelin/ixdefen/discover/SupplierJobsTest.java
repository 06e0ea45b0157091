/*
 * Drives a supplier's screens end to end through the JobSupport helpers: from the shop into the
 * company profile, its tabs, collecting and calling, and from the profile to the QR card, which is
 * decoded, saved and shared. Each step opens the activity a tap started, then waits for text that
 * the server's answer fills in, so the assertions follow the loads instead of racing them. The
 * profile test logs in and fetches the sign key before it opens the shop.
 */
package com.galrelin.ixdefen.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyInfoActivity;
import com.galrelin.ixdefen.activity.CompanyQrCodeActivity;
import com.galrelin.ixdefen.activity.CompanyShopActivity;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.utils.SDCardUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** A supplier's profile and its QR card. */
public class SupplierJobsTest extends JobSupport {

	/** Shop → profile; contacts page, collect, call. */
	@Test
	public void profileContactsCollectCall() {
		logIn();
		signKey();
		// The shop of company 20002, whose profile fields are checked below.
		Intent shop = new Intent(app, CompanyShopActivity.class).putExtra("companyId", "20002");
		CompanyShopActivity shopScreen = open(CompanyShopActivity.class, shop);
		click(shopScreen, R.id.shop_produce);
		// started(shopScreen) gives the intent the tap launched, and opening it builds the profile
		// screen.
		CompanyInfoActivity info = open(CompanyInfoActivity.class, started(shopScreen));
		waitFor(() -> text(info, R.id.company_name).equals("广州美居墙纸有限公司"));
		assertEquals("已通过  企业认证", text(info, R.id.company_renzheng_info));
		// hor_second shows the contacts tab; waiting on the mobile number lets that tab's load
		// finish first.
		click(info, R.id.hor_second);
		waitFor(() -> "13800000003".equals(text(info, R.id.link_mobile)));
		assertEquals("王五", text(info, R.id.link_man));
		click(info, R.id.hor_third);
		waitFor(() -> "王五".equals(text(info, R.id.legal_person_value)));
		assertEquals("诚信企业2016年", text(info, R.id.integrity));

		// The current collect label decides which toast and label to expect, so the test passes
		// whether or not 20002 starts collected; for example "已收藏" expects "取消收藏成功" and then "收藏"
		// on the reopened page.
		boolean saved = text(info, R.id.company_collect).equals("已收藏");
		click(info, R.id.collect);
		waitForToast(saved ? "取消收藏成功" : "收藏成功");
		// A fresh profile screen shows the state the server kept, not just the label the tap
		// changed.
		CompanyInfoActivity again = open(CompanyInfoActivity.class, new Intent(app, CompanyInfoActivity.class).putExtra("companyId", "20002"));
		waitFor(() -> text(again, R.id.company_collect).equals(saved ? "收藏" : "已收藏"));

		click(info, R.id.company_call_phone_txt);
		// The call tap opens a confirm dialog whose title is the number to dial.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("13800000003", ((TextView) call.findViewById(R.id.iTxTitle)).getText().toString());
		call.findViewById(R.id.iBtSure).performClick();
		// Sure starts an ACTION_CALL intent with a tel: URI for that same number.
		Intent dial = started(info);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000003", dial.getDataString());
		// rebuilt after a rotation, the shown page fetches the company again
		CompanyInfoActivity rotated = recreate(info);
		waitFor(() -> "王五".equals(text(rotated, R.id.legal_person_value)));
	}

	/** Profile → shop QR card: the code holds the store link; save it, share it. */
	@Test
	public void shopQrCard() throws Exception {
		CompanyInfoActivity info = open(CompanyInfoActivity.class, new Intent(app, CompanyInfoActivity.class).putExtra("companyId", "20001"));
		waitFor(() -> text(info, R.id.company_name).equals("北京光明照明有限公司"));
		click(info, R.id.right_horizontal_img1);
		// The QR icon's tap starts the card screen for company 20001.
		CompanyQrCodeActivity card = open(CompanyQrCodeActivity.class, started(info));
		assertEquals("张三", text(card, R.id.link_name));
		// The drawable must be a BitmapDrawable for its pixels to be read.
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Pixels come out as ARGB ints row by row, with the width as stride, which is the form
		// RGBLuminanceSource takes; QRCodeReader throws if it finds no code, and that fails the
		// test.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
		assertEquals("http://www.storefront.example/store/20001.html?companyID=20001", read.getText());

		click(card, R.id.download_qr_code);
		waitForToast("保存成功");
		// The saved picture is named after the company and must not be empty.
		assertTrue(new File(SDCardUtils.getDicmDir(app), "DCIM/北京光明照明有限公司.jpg").length() > 0);

		click(card, R.id.share_qr_code);
		// The records are cleared after the share tap but before a platform is picked, so the
		// record at index 0 belongs to this share.
		ShareAction.getShareRecords().clear();
		// The first entry of the share board is tapped, and its record must name WEIXIN as the
		// platform.
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		((ViewGroup) ((ViewGroup) board.getContentView()).getChildAt(0)).getChildAt(0).performClick();
		waitForToast("分享成功");
		Map<String, String> shared = ShareAction.getShareRecords().get(0);
		assertEquals("WEIXIN", shared.get("platform"));
		assertEquals("北京光明照明有限公司", shared.get("title"));
		// The shared link is XConstants.SHARE_URL, not the store link the QR code holds.
		assertEquals(XConstants.SHARE_URL, shared.get("url"));
	}

	/** The app's sign key, as the splash screen fetches it. */
	private void signKey() {
		// The answer is posted to a handler on the main looper; the wait ends once the key is
		// stored in XConstants.singkey.
		GetAppSignKey.getSignKey(app, new Handler(Looper.getMainLooper()));
		waitFor(() -> XConstants.singkey != null);
	}
}
