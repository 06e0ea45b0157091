package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;
import com.galrelin.ixdefen.zxing.view.StrToBitMap;

import java.io.File;

/**
 * 功    能：店铺二维码
 */

public class ShoperQcodeView extends LinearLayout{
	
	@ViewInject(R.id.iCompany)
	private TextView mCompanyName;
	
	@ViewInject(R.id.iAddress)
	private TextView mAddress;
	
	@ViewInject(R.id.iImPic)
	private ImageView mImgPic;
	
	@ViewInject(R.id.img)
	private XRoundAngleImageView mHead;

	private Bitmap qrBitmap = null; 
	
	private View rootView;
	private LayoutInflater inflater;
	
	private String companyName, address, headImageUrl, value4;
	@SuppressWarnings("unused")
	private String  companyId;
	
	private HttpNetUtilsImpl httpClientImpl = new HttpNetUtilsImpl();
	private BitmapNetUtils options; // 图片异步加载的配置
	private FragmentActivity mActivity;
	private DialogFlower dialog;
	/**
	 * Builds the store QR card. companyName is shown as the company name and used as the saved file
	 * name, address is the address, headImageUrl is the head image source, and companyId goes into the
	 * encoded store link.
	 */
	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public ShoperQcodeView(final Context context, final FragmentActivity activity, String companyName, String address, String headImageUrl, String value4, String companyId) {
		super(context);
		options = httpClientImpl.getDisplayImageOptions(context);
		mActivity = activity;
		this.companyName = companyName;
		this.address = address;
		this.headImageUrl = headImageUrl;
		this.value4 = value4;
		this.companyId = companyId;
		
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(LinearLayout.VERTICAL);
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.view_shoper_qcode, null);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rootView);
		// Injection reads views from rootView, so it must follow inflate; every @ViewInject field
		// used below is filled here.
		ViewNetUtils.inject(this, rootView);
		
		// The dialog must exist before show() is called below.
		initDialog();
		
		// Null or empty headImageUrl shows the placeholder instead of starting an async load.
		if(TextUtils.isEmpty(headImageUrl)) {
			mHead.setBackgroundResource(R.drawable.default_loading);
		}else {
			options.display(mHead, headImageUrl);
		}
		
		dialog.show();
		// On WriterException qrBitmap stays null, and the long-press handler falls back for that case.
		try {
			qrBitmap = StrToBitMap.Create2DCode("http://www.shop.example/store/" + companyId + ".html?companyID=" + companyId);
			mImgPic.setImageBitmap(qrBitmap);
			dialog.dismiss();
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		// A null value keeps the layout's text; an empty string still replaces it.
		if(companyName != null) {
			mCompanyName.setText(companyName);
		}
		
		if(address != null) {
			mAddress.setText(address);
		}
		
		mImgPic.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// The file is named after companyName, so saving twice for the same company writes the
				// same path, and a null companyName becomes "null.jpg".
				String path = SDCardUtils.getDicmDir(context) + File.separator +
						"DCIM" + File.separator + companyName + ".jpg";
				// Without a QR bitmap the default company image is saved instead; qrBitmap keeps it for
				// later presses.
				if(qrBitmap == null) {
					qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_company);
				}
				XBitmapUtils.SaveBitMap(mActivity, path, qrBitmap);
				XToast.showToast(mActivity, "保存成功");
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * Creates the dialog once; later calls reuse it.
	 */
	private void initDialog() {
		if(dialog == null) {
			dialog =  new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}
	
	@OnClick(R.id.iBack)
	private void onBack(View v) {
		mActivity.finish();
	}
}
