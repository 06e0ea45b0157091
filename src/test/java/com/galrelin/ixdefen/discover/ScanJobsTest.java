/*
 * Feeds a generated camera frame holding a QR-encoded vCard to the scanner, then checks the detail
 * screen it opens and that saving stores the card in the local database. The scanner starts its
 * camera only once its preview surface reports creation. The test therefore fires the fake
 * holder's callbacks itself, reads the camera from the scanner's field and sizes the frame to that
 * camera's preview.
 */
package com.galrelin.ixdefen.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrelin.ixdefen.JobSupport;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.activity.CommonQrCodeDetailActivity;
import com.galrelin.ixdefen.activity.CommonQrMipcaActivityCapture;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.qrApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Scan a business card's QR code and keep the card. */
public class ScanJobsTest extends JobSupport {

	@Test
	public void scanAndSaveCard() throws Exception {
		InitMainActivity main = open(InitMainActivity.class);
		click(main, R.id.left_vertical);
		CommonQrMipcaActivityCapture scanner = open(CommonQrMipcaActivityCapture.class, started(main));
		// The preview SurfaceView is found by position: the first child of the first child of the
		// content view.
		SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		String card = "BEGIN:VCARD\nFN:赵六\nORG:杭州丝绸有限公司\nTITLE:采购经理\nEMAIL;WORK:zhaoliu@example.com\n"
				+ "ADR;WORK:杭州市西湖区\nTEL;CELL:13900000006\nEND:VCARD";
		// The code is a square as tall as the preview, encoded in UTF-8 so the Chinese fields come
		// through intact.
		BitMatrix code = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, size.height, size.height,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// The frame is a luma plane of width×height bytes followed by chroma at half that size; a
		// 640×480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is drawn, with dark modules at 0 and all else at 255;
				// columns past the code's width stay white, and the chroma bytes stay 0.
				frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
			}
		}
		// Handing the frame to the preview callback makes the scanner decode it and start the
		// detail screen.
		shadowOf(camera).invokePreviewCallback(frame);

		CommonQrCodeDetailActivity detail = open(CommonQrCodeDetailActivity.class, started(scanner));
		assertEquals("赵六", text(detail, R.id.iTxName));
		assertEquals("杭州丝绸有限公司", text(detail, R.id.editTitle));
		assertEquals("13900000006", text(detail, R.id.editTitle_number));
		click(detail, R.id.ibSave);
		PopupWindow choose = shadowOf(app).getLatestPopupWindow();
		// The save popup's first entry is the choice used, and the stored card is then found by
		// phone and the temporary flag.
		choose.getContentView().findViewById(R.id.first).performClick();
		waitForToast("保存成功");
		CardInfo saved = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where("phone", "=", "13900000006").and("temporary", "=", "1"));
		assertEquals("赵六", saved.getUsername());
	}
}
