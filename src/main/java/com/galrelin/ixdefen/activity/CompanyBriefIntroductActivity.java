/*
 * Shows one company's details in three tabs: basic information, contacts and certification. The
 * company id comes from the launching intent, and the data is fetched through CompanyResultBean,
 * which reports back through mHandler. A success message stores the result in mCompanyNetDatas and
 * opens the first tab. setCurrentItem builds each tab's view the first time it is shown and swaps
 * it into mContainer. Tapping a certification thumbnail opens a full-screen ViewPager overlay; the
 * close button, a tap on the picture or the back key hide it again.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from the ContentView annotation. Every tab depends on mCompanyNetDatas, which
 * stays null until the network request succeeds.
 */
@ContentView(R.layout.activity_company_brief_introduct)
/**
 * 公司简介
 */
public class CompanyBriefIntroductActivity extends BaseActivity {

	@ViewInject(R.id.iBtLeft)
	private Button mLeftBt;
	@ViewInject(R.id.iBtCenterBanner)
	private Button mCenterBt;
	@ViewInject(R.id.iBtRight)
	private Button mRightBt;
	@ViewInject(R.id.container)
	private FrameLayout mContainer;
	@ViewInject(R.id.iVp)
	private ViewPager mViewPager;
	@ViewInject(R.id.iTxNumberChange)
	private TextView mTxNumberChange;
	@ViewInject(R.id.iRtShowBigView)
	private RelativeLayout mRtBigShow;

	/**
	 * Stays null when the intent has no "companyId" extra, and then no request is made.
	 */
	private String companyId = null;
	/**
	 * Index of the tab whose view is in mContainer. It starts at 0, so the first time the left tab
	 * is shown only the creation branch adds its view.
	 */
	private int mCurrentState = 0;

	/**
	 * Each tab view is inflated and filled once; null means that tab has not been opened yet.
	 */
	View mLeftView;
	View mCenterView;
	View mRightView;
	

	
	private HttpNetUtilsImpl httpClientImpl;
	/**
	 * Image loader used for both the six thumbnails and the full-screen pages.
	 */
	private BitmapNetUtils options;
	//label for judge current whether displayLeft BigImageView;
	private Boolean isDispaLayNewBigView = false;
	
	/**
	 * 网络请求得到的数据
	 */
	private CompanyDetailBean mCompanyNetDatas;
	
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// The injected view fields and click handlers are used by everything below, so injection
		// has to come before firstInit.
		ViewNetUtils.inject(this);
		httpClientImpl=new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(CompanyBriefIntroductActivity.this);
		firstInit();
	}

	private void firstInit() {
		// Without a network the activity only shows a toast and stays empty, because no request is
		// sent.
		if (iSNowNetWork()) {
			getPreActivityData();
			// The loading dialog is created before the request so that getNetComapnyData and the
			// handler can show and dismiss it.
			if (companyId != null) {
				initView();
				getNetComapnyData();
			}
		} else {
			/* 向用户提示 请联网 */
			XToast.showToast(getApplicationContext(), "请连接您的网络");
		}
	}
	
	/**
	 * 获取上一个activity的数据
	 */
	private void getPreActivityData() {
		companyId = getIntent().getStringExtra("companyId");
	}
	
	DialogFlower dialog;
	
	/**
	 * Receives the result that getCompanyData posts, on the main thread. Every case dismisses the
	 * loading dialog.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26:// 请求成功
				dialog.dismiss();
				// The success payload arrives as msg.obj. Opening tab 0 only works after this
				// assignment, because setCurrentItem returns early while the data is null.
				mCompanyNetDatas = (CompanyDetailBean) msg.obj; // 得到公司数据
				setCurrentItem(0);
				break;
			case 27:// 请求失败
				// On failure msg.obj holds the text to show, and the activity closes because it
				// has nothing to display.
				dialog.dismiss();
				XToast.showToast(context, (String) msg.obj);
				CompanyBriefIntroductActivity.this.finish();
				break;
			// Shows the message text but, unlike 27, leaves the activity open.
			case 28:
				XToast.showToast(context, (String) msg.obj);
				dialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	TextView telPhoneTextView;

	/**
	 * Thumbnails of the six certification images, looked up when the certification tab is first
	 * built.
	 */
	ImageView mImOne;
	ImageView mImTwo;
	ImageView mImThree;
	ImageView mImFour;
	ImageView mImFive;
	ImageView mImSix;

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(CompanyBriefIntroductActivity.this);
	}
	
	private void initView() {
		// Creates the dialog only once, so repeated calls reuse the same instance.
		if (dialog == null) {
			dialog = new DialogFlower(CompanyBriefIntroductActivity.this,
					R.style.DialogTheme);
		}
	}

	/**
	 * 从服务器获取公司信息
	 */
	private void getNetComapnyData() {
		
		// The dialog stays up until mHandler gets message 26, 27 or 28.
		dialog.show();
		CompanyResultBean bean = new CompanyResultBean();
		bean.getCompanyData(this, companyId, mHandler);
	}
	
	/**
	 * 初始化左边的view
	 */
	private void initLeftView(){
           // Company name uses an emptiness check, so both null and "" fall back to the label
           // alone.
           if (!TextUtils.isEmpty(mCompanyNetDatas.getResult().getCompanyName())) {
        	   ((TextView) mLeftView.findViewById(R.id.iTxCompanyName)).setText("公司名称:  "+ mCompanyNetDatas.getResult().getCompanyName());
		    }else{
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyName)).setText("公司名称:  ");
		    }
		    // The address is cleaned by replaceAddressValue before display. For example, "北京北京市朝阳"
		    // becomes "北京市朝阳".
		    if (mCompanyNetDatas.getResult().getAddress() != null) {
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyAddressName)).setText("公司地址: "+ replaceAddressValue(mCompanyNetDatas.getResult().getAddress()));
		    }else{
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyAddressName)).setText("公司地址: ");
		    }
		    
		    String oprateType=mCompanyNetDatas.getResult().getBusinessModel();
		    if (!TextUtils.isEmpty(oprateType)) {
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyBusinessMode)).setText("经营模式:  " + oprateType);
		    }else{
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyBusinessMode)).setText("经营模式:  ");
		    }
		    
		    // The registered capital is shown with the unit "万" appended, for example 500 gives
		    // "注册资本:  500万".
		    if (mCompanyNetDatas.getResult().getRegFund() != null) {
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyRegesterMonney)).setText("注册资本:  " + mCompanyNetDatas.getResult().getRegFund() + "万");
		    }else{
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyRegesterMonney)).setText("注册资本:  ");
		    }
		    
		    // With no legal person the text keeps whatever the layout defines, unlike the fields
		    // around it, which get an empty label.
		    if (mCompanyNetDatas.getResult().getLegalPerson() != null) {
		    	((TextView) mLeftView.findViewById(R.id.iTxCompanyLegalPerson)).setText("法定代表:  " + mCompanyNetDatas.getResult().getLegalPerson());
		    }
		   
		    if (mCompanyNetDatas.getResult().getMainBusiness() != null) {
		    	((TextView)mLeftView.findViewById(R.id.iTxCompanyProduct)).setText("主营范围: "+ mCompanyNetDatas.getResult().getMainBusiness());
		    }else{
		    	((TextView)mLeftView.findViewById(R.id.iTxCompanyProduct)).setText("主营范围: ");
		    }
		    // The tax authority is derived from the city, for example a city value of "杭州" gives
		    // "杭州税务局".
		    if (mCompanyNetDatas.getResult().getCity() != null) {
		    	((TextView)mLeftView.findViewById(R.id.iTxCompanyLoginUnit)).setText("税务机关: "+ mCompanyNetDatas.getResult().getCity()+"税务局");
		    }else{
		    	((TextView)mLeftView.findViewById(R.id.iTxCompanyLoginUnit)).setText("税务机关: ");
		    }
		  
		    if (mCompanyNetDatas.getResult().getCompanySummary() != null) {
		    	((TextView)mLeftView.findViewById(R.id.iTxCompanyBrif)).setText(mCompanyNetDatas.getResult().getCompanySummary());
		    }
	}
	
    /**
     * 初始化中间的view
     */
	private void initCenterView(){
		// Kept in a field so the landline text can be set here.
		telPhoneTextView=((TextView)mCenterView.findViewById(R.id.iTxTelphone));
		   if (mCompanyNetDatas.getResult().getLinkMan() != null) {
			   ((TextView)mCenterView.findViewById(R.id.iTxConnectionName)).setText(mCompanyNetDatas.getResult().getLinkMan());
		    }
		    // Empty or missing numbers are replaced with a placeholder text, so the field never
		    // shows blank.
		    if (!TextUtils.isEmpty(mCompanyNetDatas.getResult().getTelephone())) {
		    	telPhoneTextView.setText(mCompanyNetDatas.getResult().getTelephone());
		    }else{
		    	telPhoneTextView.setText("暂无座机联系方式");
		    }
		    
		    if (!TextUtils.isEmpty(mCompanyNetDatas.getResult().getMobilePhone())) {
		    	((TextView)mCenterView.findViewById(R.id.iTxMobilePhone)).setText(mCompanyNetDatas.getResult().getMobilePhone());;
		    }else{
		    	((TextView)mCenterView.findViewById(R.id.iTxMobilePhone)).setText("暂无手机联系方式");
		    }
		    
		    
		   // Saves the contact person and numbers to the device.
		   RelativeLayout linkTxt= (RelativeLayout) mCenterView.findViewById(R.id.saveLinkToLocal);
		   linkTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Saving needs at least one of the two numbers; with neither, only a toast is
				// shown.
				if (TextUtils.isEmpty(mCompanyNetDatas.getResult().getTelephone())&&TextUtils.isEmpty(mCompanyNetDatas.getResult().getMobilePhone())) {
					XToast.showToast(getApplicationContext(), "联系方式不存在");
				}else{
				 boolean isSuc= Utils.insertDataToSystemSqlite(CompanyBriefIntroductActivity.this, mCompanyNetDatas.getResult().getLinkMan(), 
						mCompanyNetDatas.getResult().getMobilePhone(), mCompanyNetDatas.getResult().getTelephone(), null, null);
				   // Only success is reported; a false result gives no message.
				   if (isSuc) {
					    XToast.showToast(getApplicationContext(), "保存成功");
				   }
				}
			 
			}
		});
	}
	
	/**
	 * The three tab buttons map to indices 0, 1 and 2 of setCurrentItem.
	 */
	@OnClick(R.id.iBtLeft)
	private void onLeft(View view) {
		setCurrentItem(0);
	}

	@OnClick(R.id.iBtCenterBanner)
	private void onCenter(View view) {
		setCurrentItem(1);
	}

	@OnClick(R.id.iBtRight)
	private void onRight(View view) {
		setCurrentItem(2);
	}

	/**
	 * 切换顶部标签，并显示对应的view：
	 * 0 基本信息，1 联系方式，2 认证信息
	 * 每个view只在第一次显示时创建
	 * 
	 * @param item：position
	 */
	@SuppressLint("InflateParams")
	private void setCurrentItem(int item) {
		// Tab taps before the data has arrived do nothing.
		if (mCompanyNetDatas == null) {
			return;
		}
		switch (item) {
		case 0:
			// The selected tab gets a white background and green text, the other two the framed
			// background and the default title colour.
			mLeftBt.setBackgroundResource(R.color.white);
			mCenterBt.setBackgroundResource(R.drawable.beijingkuang);
			mRightBt.setBackgroundResource(R.drawable.beijingkuang);
			mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
			mCenterBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile));

			// First visit: inflate, fill from the data, and make this view the only child of the
			// container.
			if (mLeftView == null) {
				mLeftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_company_brief_introduction_basic_inforamtion, null);
				initLeftView();
				if (mContainer != null) {
					mContainer.removeAllViews();
				}
				mContainer.addView(mLeftView);
			}
			// Later visits from another tab swap the cached view back in. Going 0 to 1 to 0, for
			// example, inflates the left view once and re-adds it when returning.
			if (mCurrentState != 0) {
				if (mContainer != null) {
					mContainer.removeAllViews();
				}
				mContainer.addView(mLeftView);
			}
			mCurrentState = 0;
			break;
		case 1:
			mLeftBt.setBackgroundResource(R.drawable.beijingkuang);
			mCenterBt.setBackgroundResource(R.color.white);
			mRightBt.setBackgroundResource(R.drawable.beijingkuang);
			mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mCenterBt.setTextColor(getResources().getColor(R.color.tx_green));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile));

			if (mCenterView == null) {
				mCenterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_company_brief_introduction_connection_information, null);
				initCenterView();
				if (mContainer != null) {
					mContainer.removeAllViews();
				}
				mContainer.addView(mCenterView);
			}
			if (mCurrentState != 1) {
				if (mContainer != null) {
					mContainer.removeAllViews();
				}
				mContainer.addView(mCenterView);
			}
			mCurrentState = 1;
			break;
		case 2:
			mLeftBt.setBackgroundResource(R.drawable.beijingkuang);
			mCenterBt.setBackgroundResource(R.drawable.beijingkuang);
			mRightBt.setBackgroundResource(R.color.white);
			mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mCenterBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mRightBt.setTextColor(getResources().getColor(R.color.tx_green));

			// The certification view is built and filled only on its first visit, like the other
			// two tabs.
			if (mRightView == null) {
				mRightView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_company_brief_introduction_basic_auth, null);
			    //公司信息
				    if (mCompanyNetDatas.getResult().getCompanyName() != null) {
				    	((TextView)mRightView.findViewById(R.id.iTxCompanyNameValue)).setText(mCompanyNetDatas.getResult().getCompanyName());
				    }
				   
				    if (mCompanyNetDatas.getResult().getAddress() != null) {
				    	((TextView)mRightView.findViewById(R.id.iTxCompanyAddressValue)).setText(mCompanyNetDatas.getResult().getAddress());
				    }
				   
				    // The registration year is shown with "年" appended, for example "2008" gives
				    // "2008年".
				    String creat_time=mCompanyNetDatas.getResult().getRegYear();
				    if (!TextUtils.isEmpty(creat_time)) {
				    	((TextView)mRightView.findViewById(R.id.iTxCreateTimeValue)).setText(creat_time+"年");
				    }
				   
				    String mainBusiness=mCompanyNetDatas.getResult().getSupply();
				    if (!TextUtils.isEmpty(mainBusiness)) {
				    	((TextView)mRightView.findViewById(R.id.companyOperateValue)).setText(mainBusiness);
				    }
				    
				    String legal=mCompanyNetDatas.getResult().getLegalPerson();
				    if (!TextUtils.isEmpty(legal)) {
				    	((TextView)mRightView.findViewById(R.id.companyLegalValue)).setText(legal);
				    }
				 
				    String companyType=mCompanyNetDatas.getResult().getCompanyType();
				    
				    if (!TextUtils.isEmpty(companyType)) {
				    	((TextView)mRightView.findViewById(R.id.companyKindValue)).setText(companyType);
				    }
				    
				    //是否认证
				    TextView renzhengTxt= (TextView) mRightView.findViewById(R.id.iTxComapnyAuthState);
				    Drawable drawable= getResources().getDrawable(R.drawable.home_qiyexinxi_qiyerenzheng);
				    Drawable drawableNo= getResources().getDrawable(R.drawable.home_qiyexinxi_qiyerenzheng_no);
				    // Only status 3 counts as certified; any other value shows the not-certified
				    // text and icon.
				    if (mCompanyNetDatas.getResult().getCertStatus()==3) {
				    	renzhengTxt.setText("企业认证");
				    	// setCompoundDrawables draws using the drawable's own bounds, so the
				    	// bounds are set to its minimum size first.
				    	drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				    	renzhengTxt.setCompoundDrawables(drawable, null, null, null);
				    }else{
				    	renzhengTxt.setText("企业未认证");
				    	drawableNo.setBounds(0,0,drawableNo.getMinimumWidth(),drawableNo.getMinimumHeight());
				    	renzhengTxt.setCompoundDrawables(drawableNo, null, null, null);
				    }

				    mImOne=(ImageView)mRightView.findViewById(R.id.iImOne);
					mImTwo=(ImageView)mRightView.findViewById(R.id.iImTwo);
					mImThree=(ImageView)mRightView.findViewById(R.id.iImThree);;
					mImFour=(ImageView)mRightView.findViewById(R.id.iImFour);
					mImFive=(ImageView)mRightView.findViewById(R.id.iImFive);
					mImSix=(ImageView)mRightView.findViewById(R.id.iImSix);
					
					XLog.LogOut("options",options+"");
					// Indices 0 to 5 are read directly, so the certification path array must have
					// at least six entries.
					options.display(mImOne,mCompanyNetDatas.getResult().getCertPathList()[0]);
					options.display(mImTwo,mCompanyNetDatas.getResult().getCertPathList()[1]);
					options.display(mImThree,mCompanyNetDatas.getResult().getCertPathList()[2]);
					options.display(mImFour,mCompanyNetDatas.getResult().getCertPathList()[3]);
					options.display(mImFive,mCompanyNetDatas.getResult().getCertPathList()[4]);
					options.display(mImSix,mCompanyNetDatas.getResult().getCertPathList()[5]);
					
				    // Each thumbnail opens the overlay at its own 1-based position and marks the
				    // overlay as showing, so back closes it.
				    mRightView.findViewById(R.id.iImOne).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							displayView(1);
							isDispaLayNewBigView=true;
						}
					});
					mRightView.findViewById(R.id.iImTwo).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							displayView(2);
							isDispaLayNewBigView=true;
						}
					});
					mRightView.findViewById(R.id.iImThree).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							displayView(3);
							isDispaLayNewBigView=true;
						}
					});
					mRightView.findViewById(R.id.iImFour).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							displayView(4);
							isDispaLayNewBigView=true;
						}
					});
					mRightView.findViewById(R.id.iImFive).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							displayView(5);
							isDispaLayNewBigView=true;
						}
					});
					mRightView.findViewById(R.id.iImSix).setOnClickListener(new View.OnClickListener() {
					   @Override
						public void onClick(View v) {
						   displayView(6);
						   isDispaLayNewBigView=true;
					  }
				   });
				
				
					if (mContainer != null) {
						mContainer.removeAllViews();
					}
					mContainer.addView(mRightView);
			}
			if (mCurrentState != 2) {
				if (mContainer != null) {
					mContainer.removeAllViews();
				}
				mContainer.addView(mRightView);
			}
			mCurrentState = 2;
			break;
		default:
			break;
		}
	}
	
	
	@OnClick(R.id.iImBack)
	public void onBack(View v){
		finish();
	}

	@OnClick(R.id.iBtHideMySelf)
	private void OnFinishView(View view){
		// Plays the shrink animation, then hides the overlay and clears the flag that onKeyDown
		// checks.
		mRtBigShow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_to_center));
		mRtBigShow.setVisibility(View.GONE);
		isDispaLayNewBigView=false;
	}

	/**
	 * The six full-screen pages, built on the first call to displayView and reused afterwards.
	 */
	List<View> mCertPageViews;
	@SuppressLint("InflateParams")
	public void displayView(int currentPosition) {
		mRtBigShow.setVisibility(View.VISIBLE);
		mRtBigShow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_from_center));
		if (mCertPageViews == null) {
			mCertPageViews=new ArrayList<View>();
			// One page per certification image, loaded from the same paths as the thumbnails.
			for (int i = 0; i <6; i++) {
				View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_company_breif_auth_detail, null);
                mCertPageViews.add(view);
		        PhotoView photoView= ((PhotoView) view.findViewById(R.id.image));
		        options.display(photoView, mCompanyNetDatas.getResult().getCertPathList()[i]);
		        photoView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping a page turns off zooming on all six pages and hides the overlay.
						// The next displayView call turns zooming back on.
						for (int i = 0; i < 6; i++) {
							((PhotoView) mCertPageViews.get(i).findViewById(R.id.image)).setZoomable(false);
						}
						mRtBigShow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_to_center));
						mRtBigShow.setVisibility(View.GONE);
						isDispaLayNewBigView=false;
					}
				});
			}
			mViewPager.setAdapter(new mYPageAdapter(getApplicationContext(), mCertPageViews));
			// Updates the counter as the user swipes: selecting index 2 shows "3/6".
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					position=index;
					mTxNumberChange.setText((position+1)+"/6");
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}else{
			// On later openings the pages already exist, so zooming is only switched back on
			// because the closing paths turned it off.
			for (int i = 0; i < 6; i++) {
				((PhotoView) mCertPageViews.get(i).findViewById(R.id.image)).setZoomable(true);
			}
		}
		// Converts the 1-based thumbnail number to the pager's 0-based index.
		mViewPager.setCurrentItem((currentPosition-1));
	}
	
	
	/**
	 * Last page index reported by onPageSelected.
	 */
	int position=0;
	/**
	 * Pages are prebuilt views, so the page object is the view itself and isViewFromObject
	 * compares by identity.
	 */
	public class mYPageAdapter extends PagerAdapter {
		private List<View> mList;
		@Override
		public int getCount() {
			return mList.size();
		}
		public mYPageAdapter(Context context,List<View> mList) {
			this.mList=mList;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int pagePosition, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		/**
		 * Adds the cached view for this position to the pager and returns that same view as the
		 * page key.
		 */
		public Object instantiateItem(View container, int pagePosition) {
			((ViewPager)container).addView(mList.get(pagePosition));
			return mList.get(pagePosition);
		}	
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the overlay is showing only closes the overlay and consumes the key, so the
		// activity stays open. mCertPageViews exists here because the flag is set only after
		// displayView has built it.
		if (keyCode==KeyEvent.KEYCODE_BACK&&isDispaLayNewBigView) {
			for (int i = 0; i < 6; i++) {
				((PhotoView) mCertPageViews.get(i).findViewById(R.id.image)).setZoomable(false);
			}
		    mRtBigShow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_to_center));
		    mRtBigShow.setVisibility(View.GONE);
			isDispaLayNewBigView=false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 对地址进行容错处理
	 * @param address 原始的公司地址
	 * @return  返回处理后的地址
	 */
	public String replaceAddressValue(String address){
		// Collapses a doubled municipality name into one name followed by "市", then passes the
		// result to replaceValue. For example, "上海上海市浦东" matches the first check, becomes
		// "上海市市浦东", and replaceValue turns that into "上海市浦东". Addresses without these patterns
		// come back unchanged.
		if (address.contains("上海上海")) {
			return replaceValue(address.replace("上海上海","上海市"));
		}else if(address.contains("上海上海市")){
			return replaceValue(address.replace("上海上海市","上海市"));
		}else if(address.contains("北京北京")){
			return replaceValue(address.replace("北京北京","北京市"));
		}else if (address.contains("北京北京市")) {
			return replaceValue(address.replace("北京北京市","北京市"));
		}else if(address.contains("天津天津")){
			return replaceValue(address.replace("天津天津","天津市"));
		}else if(address.contains("天津天津市")){
			return replaceValue(address.replace("天津天津市","天津市"));
		}else if (address.contains("重庆重庆")) {
			return replaceValue(address.replace("重庆重庆","重庆市"));
		}else if(address.contains("重庆重庆市")){
			return replaceValue(address.replace("重庆重庆市","重庆市"));
		}
		return address;
	}
	/**
	 *  对地址进行二次容错处理
	 * @param value 第一次处理后的地址
	 * @return 去掉重复"市"后的地址
	 */
	private String replaceValue(String value){
		// Removes the extra "市" that the first pass leaves when the source already ended in "市".
		// Only the first matching city is handled.
		if (value.contains("上海市市")) {
		   return value.replace("上海市市", "上海市");
	   }else if(value.contains("北京市市")){
		   return value.replace("北京市市", "北京市");
	   }else if (value.contains("天津市市")) {
		   return value.replace("天津市市", "天津市");
	   }else if (value.contains("重庆市市")) {
		   return value.replace("重庆市市", "重庆市");
	   }
		return value;
	}
}
