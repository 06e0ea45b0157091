/*
 * Shows the shop management screen for the company whose id arrives in the launching intent, and
 * fills in its name, logo and membership label from an OpenShopData fetch. Every load goes through
 * getNetData. If XConstants has no sign key yet, the key is requested first, and the handler calls
 * getCompanyInfo when message 1 arrives. The result comes back as message 26 (data) or 28
 * (failure), and both dismiss the shared dialog. onCreate loads with the dialog shown and onResume
 * reloads without it, so a first launch sends two requests. The rows open detail, preview, QR
 * code, decoration and upload screens, copy a store link, or open a share popup.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

public class ShopManagerActivity extends BaseActivity{
	
	private String companyId;//要查看的公司ID
	/**
	 * Starts as an empty placeholder from init and is replaced by the object delivered in message
	 * 26. The same instance is handed to the QR code and detail screens.
	 */
	private OpenShopData data;
	private XRoundAngleImageView companyLogo;//客户logo
	private TextView companyName;//客户公司名称
	/**
	 * Holds the last mapped label. It stays null until a response with a non-empty level arrives,
	 * and in that case setDataToView still passes it to levelText.
	 */
	private String companyLevel;//客户等级
	private TextView levelText;
	private RelativeLayout companyInfo;//公司信息
	private LinearLayout look;//查看
	private LinearLayout qrCode;//二维码
	private LinearLayout copyLink;//复制链接
	private LinearLayout shareLink;//分享链接
	private RelativeLayout decoration;//店铺装修
	private RelativeLayout moreUpload;//更多上传
	/**
	 * Created once in initView and shared by getNetData and the handler. The handler dismisses it
	 * on 26 and 28 even after silent reloads that never showed it.
	 */
	private Dialog dialog;

	/**
	 * Built on the main thread during activity construction, so messages are handled on the UI
	 * thread and can touch views directly.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://获取signkey接口
				getCompanyInfo();
				break;
			case 26://获取公司信息接口
				dialog.dismiss();
				// The sender is expected to put an OpenShopData in obj, and the cast fails on
				// anything else.
				data = (OpenShopData) msg.obj;
				setDataToView();
				break;
			case 28:
				dialog.dismiss();
				XToast.showToast(ShopManagerActivity.this, "获取数据异常");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_manager);
		
		// Order matters: data, companyId and the dialog must all exist before getNetData, which
		// shows the dialog and calls data.getCompanyInfo with companyId.
		init();
		
		getPreData();
		
		initTitle();
		
		initView();
		
		getNetData(true);
		
		setClick();
	}

	private void init() {
		data = new OpenShopData();
	}

	private void getPreData() {
		Intent intent = getIntent();
		// Null if the extra is absent; it is passed on to the request and to later intents
		// unchanged.
		companyId = intent.getStringExtra("companyId");
	}


	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				// Only optype 5 is acted on; every other title action is ignored.
				switch (optype) {
				case 5:
					finish();
					break;

				default:
					break;
				}
			}
		}, new String[]{"店铺管理"});
	}

	//公司logo，companyLogo，公司名称，公司等级，公司信息，店铺查看，二维码，复制链接，分享链接，店铺装修，更多上传，
	private void initView() {
		companyLogo = (XRoundAngleImageView) findViewById(R.id.company_logo);
		companyName = (TextView) findViewById(R.id.company_name);
		levelText = (TextView) findViewById(R.id.company_member);
		companyInfo = (RelativeLayout) findViewById(R.id.shop);
		look = (LinearLayout) findViewById(R.id.company_look);
		qrCode = (LinearLayout) findViewById(R.id.company_code);
		copyLink = (LinearLayout) findViewById(R.id.copy_link);
		shareLink = (LinearLayout) findViewById(R.id.share_link);
		decoration = (RelativeLayout) findViewById(R.id.shop_decoration);
		moreUpload = (RelativeLayout) findViewById(R.id.more_upload);
		if(dialog==null){
			dialog = new Dialog(ShopManagerActivity.this, R.style.DialogTheme);
		}
	}

	private void getNetData(boolean isShow) {
		if(isShow){
			dialog.show();
		}
		// The sign key is cached globally. When it is missing, the company request is chained
		// behind the key request through message 1 instead of being sent directly.
		if (XConstants.singkey == null) {
			GetAppSignKey.getSignKey(ShopManagerActivity.this, mHandler);
		}else {
			getCompanyInfo();
		}
	}
	
	//获取公司信息接口
	private void getCompanyInfo() {
		data.getCompanyInfo(ShopManagerActivity.this, companyId, mHandler);
	}
	
	//公司信息，查看，二维码，复制链接，分享链接，店铺装修，更多上传，
	private void setClick() {
		//公司信息
		companyInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoShopDetailInfoActivity();
			}
		});
		//查看
		look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoShopPreview();
			}
		});
		//二维码
		qrCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopManagerActivity.this, CompanyQrCodeActivity.class);
				intent.putExtra("companyId", companyId);
				intent.putExtra("is_open_shop", true);
				intent.putExtra("company",data);
				startActivity(intent);
			}
		});
		//复制链接
		copyLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// companyId appears in both the path and the query. A null id becomes the text
				// "null" through string concatenation.
				String companyUrl = "http://www.shop-site.example/store/"+companyId+".html?companyID="+companyId;
				copy(companyUrl);
			} 
		});
		//分享链接
		shareLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
		//店铺装修
		decoration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoShopDecoration();
			}
		});
		//更多上传
		moreUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoMoreInfoActivity();
			}
		});
	}
	
	// 实现文本复制功能
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void copy(String content) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the text-only clipboard call, whose deprecation warning is suppressed above.
		// Surrounding whitespace is trimmed before copying.
		cmb.setText(content.trim());
		XToast.showToast(ShopManagerActivity.this, "复制成功");
	}
	
	// 分享选项弹框
	private void share() {
		// Stops with a toast when offline. Otherwise the popup shares the app download URL and
		// fixed text, not this company's link.
		if (!Utils.isNetworkAvailable(ShopManagerActivity.this)) {// 本地网络是否可用
			XToast.showToast(ShopManagerActivity.this, "请连接您的网络");
			return;
		}

		//快你分享弹框
		PopowindowShare shareBoard = new PopowindowShare(ShopManagerActivity.this, "品材汇", "我刚刚发现了一款超好用的建材APP，百万建材商品，在线询盘议价，你也来看看吧!",XConstants.DOWNLOAD_URL,null);
		
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	private void setDataToView() {
		if(data!=null){
			String name = data.getCompanyName();
			// Empty name or logo leaves whatever the view already shows, so a reload with partial
			// data keeps the earlier values.
			if(!TextUtils.isEmpty(name)){
				companyName.setText(name);
			}
			
			String logo = data.getLogo();
			if (!TextUtils.isEmpty(logo)) {
				DisplayImageHelper.display(ShopManagerActivity.this, logo, companyLogo);
			}
			
			String level = data.getCompanyLevel();
			if (!TextUtils.isEmpty(level)) {
				// Maps 100, 200, 300 and 400 to successive tiers, and -1 or any other code to the
				// ordinary label. For example, "250" falls through to the ordinary label.
				if (level.equals("-1")) {
					companyLevel = "普通会员";
				}
				else if (level.equals("100")) {
					companyLevel = "白银版会员";
				}
				else if (level.equals("200")) {
					companyLevel = "黄金版会员";
				}
				else if (level.equals("300")) {
					companyLevel = "钻石版会员";
				}
				else if (level.equals("400")) {
					companyLevel = "皇冠版会员";
				}
				else {
					companyLevel = "普通会员";
				}
			}
			levelText.setText(companyLevel);
		}
	}
	
	//com.galrelin.ixdefen.activity.ShopDetailInfoActivity
			private void gotoShopDetailInfoActivity() {
				Intent intent = new Intent(ShopManagerActivity.this, ShopDetailInfoActivity.class);
				// Sends whatever data holds at click time, which is the empty placeholder if the
				// fetch has not finished yet.
				intent.putExtra("shopData", data);
				startActivity(intent);
			}
			
			//com.galrelin.ixdefen.activity.OpenShopMoreInfoActivity
			public void gotoMoreInfoActivity() {
				Intent intent = new Intent(ShopManagerActivity.this, OpenShopMoreInfoActivity.class);
				intent.putExtra("companyId", companyId);
				startActivity(intent);
			}
			
			//重写父类的onResume方法
			@Override
			protected void onResume() {
				super.onResume();
				XLog.LogOut("====onResume=====", "====onResume=====");
				// Refreshes on every return to the foreground without the dialog. On first start
				// this runs right after onCreate's load.
				getNetData(false);//更新页面数据
		    }
			
			//重写父类的onActivityResult方法
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			}
		
			//  com.galrelin.ixdefen.activity.ShopDecorationActivity
			public void gotoShopDecoration() {
				Intent intent = new Intent(ShopManagerActivity.this, ShopDecorationActivity.class);
				startActivity(intent);
			}
			
			//  com.galrelin.ixdefen.activity.ShopPreviewActivity
			public void gotoShopPreview() {
				// No extras are sent; the preview reads the decoration choice from shared
				// preferences itself.
				Intent intent = new Intent(ShopManagerActivity.this, ShopPreviewActivity.class);
				startActivity(intent);
			}
}
