/*
 * Drives the e-card screens for a logged-in member and for a new member who has no card yet. The
 * first test reads the card, taps call, decodes the QR pop-up's bitmap with ZXing and saves the
 * image by long-press. The second test follows the incomplete-card prompt into the edit screen and
 * checks that the card shows the typed values once it is back. Both tests open each screen from
 * the intent the previous one started, using the OwnerSupport helpers.
 */
package com.galrelin.ixdefen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.OwnerInformationActivity;
import com.galrelin.ixdefen.activity.OwnerWeCardEditActivity;
import com.galrelin.ixdefen.activity.SmallCardActivity;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** My e-card: view it, call, its QR; edit it. */
public class MyCardJobsTest extends OwnerSupport {

	@Test
	public void myECardAndItsQr() throws Exception {
		logIn();
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.iRtCard);
		SmallCardActivity card = open(SmallCardActivity.class, started(info));
		// The card fills in asynchronously, so the test waits for the name before reading the
		// other fields.
		waitFor(() -> "张三".equals(text(card, R.id.iTxUserName)));
		assertEquals("北京光明照明有限公司", text(card, R.id.iTxCompanyName));
		assertEquals("13800000001", text(card, R.id.iTxUserPhone));
		assertEquals("zhangsan", text(card, R.id.iTxUserWeixin));
		click(card, R.id.iLtCalling);
		Intent call = started(card);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		click(card, R.id.iTxUserQrCode);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ImageView qr = (ImageView) popup.getContentView().findViewById(R.id.iImQrCode);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// getPixels with a stride equal to the width gives a row-major ARGB array, which is the
		// layout RGBLuminanceSource takes, so ZXing can decode the QR straight from the drawn
		// bitmap.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String vcard = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The decoded text is passed as the failure message, so a mismatch shows the whole
		// payload.
		assertTrue(vcard, vcard.startsWith("BEGIN:VCARD\nFN:张三\nORG:北京光明照明有限公司\n") && vcard.contains("TEL;CELL:13800000001\n"));
		qr.performLongClick();
		waitForToast("保存成功");
		// The saved image is expected under getDicmDir. File.length() returns 0 for a missing
		// file, so a positive length shows that the save wrote bytes.
		assertTrue(new File(SDCardUtils.getDicmDir(app), "DCIM/zhangsan.jpg").length() > 0);
	}

	@Test
	public void editMyBusinessCard() {
		String phone = newMember();
		OwnerInformationActivity info = open(OwnerInformationActivity.class);
		click(info, R.id.iRtCard);
		SmallCardActivity card = open(SmallCardActivity.class, started(info));
		// Both conditions are needed: the latest dialog must be the prompt with the confirm
		// button, and it must be showing before that button is clicked.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure) != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog ask = ShadowDialog.getLatestDialog(); // no card yet
		assertEquals("微名片基本资料不够完整\n是否现在去完善", ((TextView) ask.findViewById(R.id.iTxTitle)).getText().toString());
		ask.findViewById(R.id.iBtSure).performClick();
		Intent request = started(card);
		OwnerWeCardEditActivity edit = open(OwnerWeCardEditActivity.class, request);
		type(edit, R.id.iEtNameValue, "赵小明");
		type(edit, R.id.iEtCompanyName, "明光灯具厂");
		type(edit, R.id.iEtPositionName, "经理");
		type(edit, R.id.iEtPhoneName, phone);
		type(edit, R.id.iEtEmailValue, "zhao@example.com");
		click(edit, R.id.iFinsh);
		back(card, request, edit); // the card reloads from the stand-in
		waitFor(() -> "赵小明".equals(text(card, R.id.iTxUserName)));
		assertEquals("明光灯具厂", text(card, R.id.iTxCompanyName));
		assertEquals("zhao@example.com", text(card, R.id.iTxUserEmail));
	}
}
