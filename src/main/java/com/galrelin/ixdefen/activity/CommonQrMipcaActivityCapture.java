package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.utils.XToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

/**
 * 扫一扫: shows the camera preview, decodes each frame with zxing until a QR code is read, then
 * opens the scanned vCard in CommonQrCodeDetailActivity (extra "qrCode", the card as JSON).
 */
@SuppressWarnings("deprecation")
public class CommonQrMipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xFF000000);
		SurfaceView preview = new SurfaceView(this);
		root.addView(preview);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setTextColor(0xFFFFFFFF);
		root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			XToast.showToast(this, "无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false))));
			camera.setPreviewCallback(null);
			// The detail screen reads the card as JSON: each "KEY:value" line of the vCard (LF or CRLF) becomes a key.
			// It reads TEL;CELL before TEL;WORK and takes an empty TEL;CELL as none.
			JSONObject card = new JSONObject().put("TEL;CELL", "");
			for (String line : result.getText().split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					card.put(line.substring(0, colon), line.substring(colon + 1));
				}
			}
			Intent intent = new Intent(this, CommonQrCodeDetailActivity.class);
			intent.putExtra("qrCode", card.toString());
			startActivity(intent);
			finish();
		} catch (Exception e) {
			// No code in this frame: wait for the next one.
		}
	}
}
