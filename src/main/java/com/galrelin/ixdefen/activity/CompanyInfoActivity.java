/*
 * Shows a store's detail screen: a header with name, logo and certification state, a three-page
 * pager of store fragments, a save toggle, a call button and a title bar with a QR-code page and a
 * drop-down menu. onCreate asks CompanyResultBean for the store details and the user's saved
 * state, and those requests report back through the handler field by message code. Replies either
 * fill mCompanyNetDatas or fall back to the values passed in the launching Intent, and then redraw
 * the header through updateView. isSave is the one record of the saved state: it is sent with
 * every save request and flipped only when a save reply arrives.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.fragment.CompanyAuthFragment;
import com.galrelin.ixdefen.fragment.CompanyInfoFragment;
import com.galrelin.ixdefen.fragment.CompanyLinkFragment;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;

/**
 * 店铺详情Activity
 */
public class CompanyInfoActivity extends BaseActivity {

	private LinearLayout parent;// 上半部分
	private ImageView companyLogo;// 商家logo
	private TextView companyName;// 商家名称
	private ImageView companyRenzhengIcon;// 商家认证图标
	private TextView companyRenzhengInfo;// 商家认证信息

	private LinearLayout collect;// 收藏
	private ImageView collectIcon;// 收藏图标
	private TextView collectTextView;// 收藏textView

	private TextView companyInfo; // 商家信息
	private TextView companyLink;// 联系方式
	private TextView companyRenzheng;// 商家认证信息
	private View moreImg;// 更多

	private TextView noService;// 无客服按钮
	private TextView callPhone;// 呼叫按钮

	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private CommonFragmentViewPager adapter;
	private CompanyInfoFragment infoFragment;// 商家信息
	private CompanyLinkFragment linkFragment;// 联系方式
	private CompanyAuthFragment authFragment;// 认证

	private boolean isSave = false;
	private boolean popShow = false;// 判断更多pop是否是显示状态
	private DialogFlower dialog;// 数据交互提示框
	private HomeSearchPop homeSearchPop;// 右上角更多pop
	private PopupWindow morePop;
	private Dialog callDialog;// 电话
	private int isauth;
	private String preCompanyName;
	private String preCompanyId;// 传过来的店铺id
	private String preCompanyLogo;
	private BitmapNetUtils options;// 图片
	private HttpNetUtilsImpl httpClientImpl;

	private CompanyResultBean bean;

	private CompanyDetailBean mCompanyNetDatas;// 网络获取的店铺信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		init();
		// Intent extras must be read before initData, because both requests use preCompanyId.
		getPreData();
		// The requests start before initView finds the views, so handler replies assume the header
		// and collect views already exist when they are handled.
		initData();
		initTitle();
		initView();
		setClick();
	}

	private void init() {
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(this);
		fragments = new ArrayList<Fragment>();
		bean = new CompanyResultBean();
	}

	private void getPreData() {
		preCompanyId = getIntent().getStringExtra("companyId");
		preCompanyLogo = getIntent().getStringExtra("companyLogo");
		preCompanyName = getIntent().getStringExtra("companyName");
		// A missing auth extra counts as 0, which updateView shows as not certified when no
		// network details exist.
		isauth = getIntent().getIntExtra("companyAuth", 0);
	}

	// 标题
	private void initTitle() {
		// Each optype from the title bar maps to one action; codes without a case are ignored.
		TitlebarHelper.showLeftShowMiddleAndRight(this, "店铺详情", "company", new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					// Closing from the title bar returns RESULT_OK, the same result onKeyDown
					// gives for the hardware back key.
					setResult(RESULT_OK);
					finish();
					break;
				// 二维码
				case 15:
					Intent intent = new Intent(CompanyInfoActivity.this, CompanyQrCodeActivity.class);
					intent.putExtra("companyId", preCompanyId);
					// mCompanyNetDatas is still null if the detail reply has not arrived yet.
					intent.putExtra("company", mCompanyNetDatas);
					startActivity(intent);
					break;
				// 更多
				case 13:
					// popShow is cleared here and when a menu item is chosen, so this branch
					// decides whether a second tap closes the menu or shows it again.
					if (morePop != null && popShow) {
						morePop.dismiss();
						popShow = false;
					} else {
						showPop();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		// 商家名字图片
		parent = (LinearLayout) findViewById(R.id.public_hori);
		// The header strip is drawn at 30% opacity over its background colour.
		parent.setAlpha(0.3f);
		parent.setBackgroundColor(getResources().getColor(R.color.company_info_top_bg));
		companyLogo = (ImageView) findViewById(R.id.company_logo);
		companyName = (TextView) findViewById(R.id.company_name);
		companyRenzhengIcon = (ImageView) findViewById(R.id.company_renzheng_icon);
		companyRenzhengInfo = (TextView) findViewById(R.id.company_renzheng_info);
		// 收藏图标的LinearLayout
		collect = (LinearLayout) findViewById(R.id.collect);
		collectIcon = (ImageView) findViewById(R.id.collect_img);
		collectTextView = (TextView) findViewById(R.id.company_collect);
		// 暗条信息，右侧更多
		companyInfo = (TextView) findViewById(R.id.hor_first);
		companyLink = (TextView) findViewById(R.id.hor_second);
		companyRenzheng = (TextView) findViewById(R.id.hor_third);
		// Tab 0 starts highlighted in white, matching viewPager.setCurrentItem(0) below and the
		// first case of updateTitle.
		companyInfo.setText(getResources().getString(R.string.company_msg));
		companyLink.setText(getResources().getString(R.string.company_link));
		companyRenzheng.setText(getResources().getString(R.string.company_rengzheng));
		companyInfo.setTextColor(getResources().getColor(R.color.white));
		companyLink.setTextColor(getResources().getColor(R.color.company_info_top_txt));
		companyRenzheng.setTextColor(getResources().getColor(R.color.company_info_top_txt));
		moreImg = findViewById(R.id.right_horizontal);
		// 底部按钮，服务和呼叫
		noService = (TextView) findViewById(R.id.company_no_service_txt);
		callPhone = (TextView) findViewById(R.id.company_call_phone_txt);
		// viewpager初始化
		viewPager = (ViewPager) findViewById(R.id.shopViewPager);
		// The fragments get mCompanyNetDatas as it is now; the handler later assigns the field but
		// never passes the new value to them.
		infoFragment = new CompanyInfoFragment(preCompanyId, mCompanyNetDatas);
		fragments.add(infoFragment);
		linkFragment = new CompanyLinkFragment(preCompanyId, mCompanyNetDatas);
		fragments.add(linkFragment);
		authFragment = new CompanyAuthFragment(preCompanyId, mCompanyNetDatas);
		fragments.add(authFragment);
		adapter = new CommonFragmentViewPager(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		dialog = new DialogFlower(this, R.style.DialogTheme);
	}

	private void initData() {
		getCompanyInfo();// 店铺信息
		getCompanyShoperSaveState();// 收藏状态
	}

	private void setClick() {
		// 收藏
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
		// 暗条
		companyInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab sets its highlight and then moves the pager; onPageSelected also calls
				// updateTitle, so swiping keeps the tab colours in step.
				updateTitle(0);
				viewPager.setCurrentItem(0);
			}
		});
		companyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTitle(1);
				viewPager.setCurrentItem(1);
			}
		});
		companyRenzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTitle(2);
				viewPager.setCurrentItem(2);
			}
		});
		// 底部
		// 暂无在线客服
		noService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XToast.showToast(CompanyInfoActivity.this, "暂无客服");
			}
		});
		// 呼叫联系人
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 店铺信息未获取到时没有可拨打的电话
				if (mCompanyNetDatas == null) {
					XToast.showToast(CompanyInfoActivity.this, "暂无联系人");
					return;
				}
				// 首先判断电话是否存在
				String phoneNumber = "";
				// A mobile number is preferred over a landline: with an empty mobile and a set
				// telephone, the telephone is dialled, and with both empty a toast is shown and no
				// dialog opens.
				String mobilePhone = mCompanyNetDatas.getResult().getMobilePhone();
				String telPhone = mCompanyNetDatas.getResult().getTelephone();
				if (!TextUtils.isEmpty(mobilePhone)) {
					phoneNumber = mobilePhone;
				} else if (!TextUtils.isEmpty(telPhone)) {
					phoneNumber = telPhone;
				} else {
					XToast.showToast(CompanyInfoActivity.this, "暂无联系人");
					return;
				}
				showCallDialog(phoneNumber);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * *判断是否连接网络*/
	private boolean isNetWork() {
		return Utils.isNetworkAvailable(CompanyInfoActivity.this);
	}

	// 保存店铺
	private void onSave() {
		// Saving needs a network and a logged-in user; when logged out the user is sent to the
		// login screen and no request is made.
		if (!isNetWork()) {
			XToast.showToast(CompanyInfoActivity.this, "请连接您的网络");
			return;
		}

		if (SesSharedReferences.getUsrLoginState(CompanyInfoActivity.this)) {
			dialog.show();
			saveCompany();
		} else {
			gotoLoginActivity(CompanyInfoActivity.this);
		}
	}

	/**
	 * 保存或者取消收藏商家
	 */
	public void saveCompany() {
		dialog.show();
		// The current isSave goes with the request so it can choose between saving and cancelling;
		// the reply arrives as message 0x1 or 0x2.
		bean.saveCompany(this, SesSharedReferences.getUserId(this), preCompanyId, isSave, handler);
	}

	// 异步获取商家详情
	private void getCompanyInfo() {
		if (isNetWork()) {
			bean.getCompanyData(this, preCompanyId, handler);
		} else {
			XToast.showToast(this, "请连接您的网络");
		}
	}

	/**
	 * 获取用户是否收藏这个店铺的接口
	 */
	private void getCompanyShoperSaveState() {
		String userId = SesSharedReferences.getUserId(CompanyInfoActivity.this);
		// With no stored user id the saved-state query is skipped, so isSave stays false and the
		// collect views keep their layout defaults.
		if (!TextUtils.isEmpty(userId)) {
			bean.getCompanySaveState(this, userId, preCompanyId, handler);
		}
	}

	/** handler，异步获取数据 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Store details arrived: the name and certification come from the network, but the
			// logo still comes from the Intent extra.
			case 0x1a:
				mCompanyNetDatas = (CompanyDetailBean) msg.obj;
				updateView(mCompanyNetDatas.getResult().getCompanyName(), preCompanyLogo,
						mCompanyNetDatas.getResult().getCertStatus());
				break;
			case 0x1b:
			// Both codes redraw the header from the Intent extras alone, so the screen still shows
			// a name, logo and auth state when the detail request does not succeed.
			case 0x1c:// 使用传入的店铺数据刷新
				updateView(preCompanyName, preCompanyLogo, isauth);
				break;
			// 收藏或取消收藏按钮异步数据刷新UI数据
			case 0x1:
				// A save or cancel succeeded, so the state is flipped: a saved store becomes
				// unsaved with the 收藏 text, and an unsaved one becomes 已收藏.
				dialog.dismiss();
				collectTextView.requestFocus();
				if (isSave) {// 改变图标和文字颜色,表示取消收藏
					isSave = false;
					collectTextView.setText("收藏");
					collectIcon.setImageResource(R.drawable.company_collect);
					XToast.showToast(CompanyInfoActivity.this, "取消收藏成功");
				} else {// 改变图标和文字颜色，表示已经收藏
					isSave = true;
					XToast.showToast(CompanyInfoActivity.this, "收藏成功");
					collectTextView.setText("已收藏");
					collectIcon.setImageResource(R.drawable.company_collected);
				}
				break;
			case 0x2:
				// Both branches leave isSave as it was, so the icon and text stay unchanged and
				// only the progress dialog is closed.
				if (isSave) {// 已经收藏
					isSave = true;
				} else {// 没有收藏
					isSave = false;
				}
				collectTextView.requestFocus();
				dialog.dismiss();
				break;
			// 获取该店铺收藏状态接口返回的数据
			case 0x6:
				// The reply is a String: "0" means not saved, and any other value is shown as
				// saved.
				if (((String) msg.obj).equals("0")) {
					collectTextView.setText("收藏");
					collectIcon.setImageResource(R.drawable.company_collect);
					isSave = false;
				} else {
					collectTextView.setText("已收藏");
					collectIcon.setImageResource(R.drawable.company_collected);
					isSave = true;
				}
				break;
			default:
				break;
			}
		}
	};

	/** 更新view */
	protected void updateView(String companyname, String companylogo, int isauth) {
		// 商家名字
		if (!TextUtils.isEmpty(companyname) && !companyname.equals("null")) {
			companyName.setText(companyname);
		} else {
			companyName.setText("");
		}
		// An empty logo URL shows the error image at once; otherwise the image loader's callback
		// shows the error image on failure or on a null bitmap.
		if (!TextUtils.isEmpty(companylogo)) {
			options.display(companyLogo, companylogo, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					if (bitmap != null) {
						companyLogo.setImageBitmap(bitmap);
					} else {
						companyLogo.setImageResource(R.drawable.default_error);
					}
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					companyLogo.setImageResource(R.drawable.default_error);
				}
			});
		} else {
			companyLogo.setImageResource(R.drawable.default_error);
		}

		// Without network details the isauth argument decides: 1 is certified, 0 is not, and any
		// other value leaves the certification views untouched. With network details, isauth is
		// ignored.
		if (mCompanyNetDatas == null) {
			if (isauth == 1) {
				renzheng();
			} else if (isauth == 0) {
				unrenzheng();
			}
		} else if (mCompanyNetDatas.getResult().getCertStatus() == 3) {// 已通过
			renzheng();
		} else {
			unrenzheng();
		}
	}

	// 已认证
	private void renzheng() {
		companyRenzhengInfo.setText("已通过  企业认证");
		companyRenzhengIcon.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng);
	}

	// 未认证
	private void unrenzheng() {
		companyRenzhengInfo.setText("未通过  企业认证");
		companyRenzhengIcon.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng_no);
	}

	// 设置暗条
	private void updateTitle(int type) {
		// The selected index turns white and the other two tabs take the dimmed colour; an index
		// outside 0 to 2 changes nothing.
		switch (type) {
		case 0:
			companyInfo.setTextColor(getResources().getColor(R.color.white));
			companyLink.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			companyRenzheng.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			break;
		case 1:
			companyInfo.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			companyLink.setTextColor(getResources().getColor(R.color.white));
			companyRenzheng.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			break;
		case 2:
			companyInfo.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			companyLink.setTextColor(getResources().getColor(R.color.company_info_top_txt));
			companyRenzheng.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * 更多
	 */
	private void showPop() {
		// The popup is built on first use and reused afterwards, so its menu callback is
		// registered only once.
		if (morePop == null) {
			homeSearchPop = new HomeSearchPop();
			morePop = homeSearchPop.creatSearchPop(CompanyInfoActivity.this, R.drawable.pop_right_bg,
					new String[] { "首页", "消息" }, new int[] { R.drawable.product_search,
							R.drawable.compay_search }, true, new DialogCallBack() {
						@Override
						public void opType(int opType) {
							switch (opType) {
							// Both menu items only close the popup and clear popShow.
							case 1:// 首页
								morePop.dismiss();
								popShow = false;
								break;
							case 2:// 消息
								morePop.dismiss();
								popShow = false;
								break;
							default:
								break;
							}
						}
					});
			morePop.showAsDropDown(moreImg);
			// popShow lets the title bar's more button close an open popup instead of showing it
			// again.
			popShow = true;
		} else {
			morePop.showAsDropDown(moreImg);
			popShow = true;
		}
	}

	/**
	 * 调用系统拨号显示对话框
	 */
	private void showCallDialog(final String phone) {
		// A new dialog is built on each tap and replaces callDialog, so the callback always closes
		// the dialog that is currently shown.
		callDialog = DialogHelper.creatDialog(CompanyInfoActivity.this, phone, "呼叫", "取消",
				new DialogCallBack() {
					@Override
					public void opType(int opType) {
						switch (opType) {
						case 1:// cancel参数
							callDialog.dismiss();
							break;
						case 2:// ok参数
							callDialog.dismiss();
							call(phone);
							break;
						default:
							break;
						}
					}
				});
		callDialog.show();
	}

	/**
	 * 拨打电话
	 */
	private void call(String phone) {
		// ACTION_CALL dials straight away without the dialer's confirmation step, and Android
		// requires the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK and consumes the key; all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
