/*
 * Displays the current user's company verification details: company name, legal person, registered
 * fund and a business-licence image. onCreate injects the annotated views, builds the image
 * display options, sets up a DynamicBox loading/error overlay over mContainer in initView, and
 * then requests the data through CompanyAuthEntity, which replies on mHandler. On success the
 * overlay is hidden and updateView fills the fields; on failure the error layout is shown and
 * tapping it retries. Tapping the licence thumbnail shows a zoomable full-size PhotoView, and a
 * tap on it or the back key hides it again.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.CompanyAuthEntity;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.photoview.PhotoView;

import mehdi.sakout.dynamicbox.DynamicBox;

@ContentView(R.layout.activity_owner_auth)
public class OwnerAuthActivity extends BaseActivity {
	@ViewInject(R.id.lay1_left)
	private LinearLayout mOnBack;
	@ViewInject(R.id.iTxCompanyNameValue)
	private TextView mCompanyName;
	@ViewInject(R.id.iEtLegalPerson)
	private TextView mLegalPerson;
	@ViewInject(R.id.iEtRegesterMonney)
	private TextView mMonney;
	@ViewInject(R.id.iImLiLicense)
	private ImageView mLicense;
	@ViewInject(R.id.iPhoto)
	private PhotoView mPhotoView;
	@ViewInject(R.id.iTxDetail)
	private TextView noticeTxt;
	
	@ViewInject(R.id.iLtContainer)
	private LinearLayout mContainer;
	@ViewInject(R.id.iMainCotainer)
	private FrameLayout MainCotainer;

	private BitmapNetUtils options;
	DialogFlower dialog;
	String currentData;
	DynamicBox box;
	private HttpNetUtilsImpl httpClientImpl;
	PopupWindow mSelectorWindow;
	PopupWindow photoSelectorPw;
	
	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_FAIL = 2;

	private CompanyAuthEntity entity = new CompanyAuthEntity();
	/**
	 * On GET_DATA_SUC, msg.obj must be a CompanyAuthEntity; it replaces the entity field, so a
	 * later retry through getNetData runs on the received object.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GET_DATA_SUC:
				box.hideAll();
				entity = (CompanyAuthEntity) msg.obj;
				updateView(entity);
				break;
			case GET_DATA_FAIL:
				box.hideAll();
				box.showExceptionLayout();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// The @ViewInject fields stay null until this injection, so it must precede
		// mPhotoView.setZoomable and every other view access below.
		ViewNetUtils.inject(this);
		
		httpClientImpl = new HttpNetUtilsImpl();
		// The display options built here are used in updateView to load the licence image into
		// both the thumbnail and the PhotoView.
		options = httpClientImpl.getDisplayImageOptions(this);
		mPhotoView.setZoomable(true);
		initTitle();
		initView();
		// getNetData calls box.showLoadingLayout, so initView must have created box first.
		getNetData();
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch(optype){
				case 5:
					finish();
					break;
				}
				
			}
		}, new String[]{"我的认证"});
	}
	private void initView() {
		String companyAuth = SesSharedReferences.getCompanyAuth(OwnerAuthActivity.this);
		// The stored auth value is parsed as an integer; 2 or 3 hides the notice text, and an
		// empty value leaves the notice visible.
		if (!TextUtils.isEmpty(companyAuth)) {
			int auth = Integer.parseInt(SesSharedReferences.getCompanyAuth(OwnerAuthActivity.this));
			if (auth==2||auth==3) {
				noticeTxt.setVisibility(View.GONE);
			}
		}
		//初始化加载中，网络异常，错误页面
		if (box == null) {
			box = new DynamicBox(OwnerAuthActivity.this, mContainer);
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击异常页面，重新加载数据。
					getNetData();
				}
			});
		}
	}
	private void getNetData() {
		// The loading layout is shown before each request, and both handler branches call hideAll
		// to remove it.
		box.showLoadingLayout();
		entity.getCompanyAuth(OwnerAuthActivity.this,mHandler);
	}
	
	// click
	@OnClick(R.id.lay1_left)
	public void onBack(View v) {
		finish();
	}

	/**
	 * True while the full-size PhotoView is showing, so that the back key closes the image instead
	 * of the screen.
	 */
	private Boolean isShowBig = false;
	@OnClick(R.id.iImLiLicense)
	private void onClick(View view) {
		isShowBig = true;
		mPhotoView.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.iPhoto)
	private void OnClickFinish(View view) {
		isShowBig = false;
		mPhotoView.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the image is enlarged only hides it and consumes the key; otherwise the
			// key goes to the default handling in super.
			if (isShowBig) {
				isShowBig = false;
				mPhotoView.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private void updateView(CompanyAuthEntity entity) {
		mCompanyName.setText(entity.getCompanyName());
		mLegalPerson.setText(entity.getLegalPerson());
		mMonney.setText(entity.getRegFund());
		// The same licence value feeds both the thumbnail and the enlarged PhotoView, so the two
		// always show the same image.
		options.display(mLicense,entity.getBusiLic());
		options.display(mPhotoView,entity.getBusiLic());
	}
}
