/*
 * Builds an enquiry form for one product, filling it from the product data and sending it as an
 * AddInquiryBean. The product comes from the constructor, or from the "data" argument when the
 * system recreates the fragment. The fragment registers itself with BusinessProductDetailActivity,
 * so that activity can close the address popup. Taps on the submit view run sendNet, which checks
 * the fields in order and stops at the first failure with a toast. Otherwise it shows the progress
 * dialog and hands the bean and mHandler to Productlist.add. The delivery address picked in the
 * popup is kept in nowProvince, nowCityName and nowCityId, and sendNet reads those fields, not the
 * label text.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.inquiry.AddInquiryBean;
import com.galrelin.ixdefen.entity.inquiry.Productlist;
import com.galrelin.ixdefen.entity.product_detail.ProductDetailDataBean;
import com.galrelin.ixdefen.interfaces.AddressCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowAddressSelectors;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductSendEnquiryRequestFragment extends BaseFragment implements getRecallBackSure {
	private ProductDetailDataBean mData;
	private BusinessProductDetailActivity mActivity;
	private EditText mEtCaigou;
	private TextView mEtProductName;
	private ImageView mImHead;
	private EditText mNeedNumber;
	private EditText mRtProductContact, mRtProductMobile;
	String provinceName, cityName;
	private EditText mTitle;
	private ImageView mImIstax;
	private ImageView mImIsOpen;
	private TextView mAddressValue;
	View view;
	/**
	 * 联系人姓名正则：2-10个字母或汉字
	 */
	private String nameExpresS = "[a-zA-Z\\u4e00-\\u9fa5]{2,10}";

	private Boolean isTax = false;
	private Boolean isOpen = false;
	DialogFlower dialog;
	private TextView unit;
	private TextView sure;
	List<Productlist> mList;

	/**
	 * 构造函数
	 */
	public ProductSendEnquiryRequestFragment(Object activity, ProductDetailDataBean mFirstGetNet) {
		// Keeps the product both in the field and as JSON in the arguments, because only the
		// arguments survive when the system rebuilds the fragment through the no-argument
		// constructor.
		mData = mFirstGetNet;
		mActivity = (BusinessProductDetailActivity) activity;
		// Registers for getCallBack, which the activity uses to close the address popup.
		mActivity.setCallBack(this);
		Bundle args = new Bundle();
		args.putString("data", GsonUtils.toJson(mFirstGetNet));
		setArguments(args);
	}

	public ProductSendEnquiryRequestFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates takes the product back from its arguments, and
		// registers with its new activity.
		if (mData == null) {
			mData = GsonUtils.fromJson(getArguments().getString("data"), ProductDetailDataBean.class);
			mActivity = (BusinessProductDetailActivity) getActivity();
			mActivity.setCallBack(this);
		}
		// Inflates with a null parent, so the layout's root layout params are ignored; that is
		// what the lint suppression covers.
		view = inflater.inflate(R.layout.fragment_product_publish_enquiry, null);
		initTitle(view);
		initView(view);
		// Must come after initView, which binds every view this method writes to.
		setDataToView();
		setClick();
		return view;
	}

	private void initTitle(View view) {
		// Only the back action (type 5) is handled; the title bar's other actions do nothing here.
		TitlebarHelper.showSimpleTitle(view, 3, new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					getActivity().onBackPressed();
					break;
				default:
					break;
				}
			}

		}, new String[] { "询价单" });
	}

	private void initView(View view) {
		mImHead = (ImageView) view.findViewById(R.id.iImHead);
		mTitle = (EditText) view.findViewById(R.id.iEtTitle);
		mNeedNumber = (EditText) view.findViewById(R.id.iEtProductNumber);
		unit = (TextView) view.findViewById(R.id.iTxNumber);
		mRtProductContact = (EditText) view.findViewById(R.id.iRtProductContact);
		mRtProductMobile = (EditText) view.findViewById(R.id.iRtProductMobile);
		mEtProductName = (TextView) view.findViewById(R.id.iEtProductName);
		mImIstax = (ImageView) view.findViewById(R.id.iImIstax);
		mImIsOpen = (ImageView) view.findViewById(R.id.iImIsOpen);
		mEtCaigou = (EditText) view.findViewById(R.id.iEtCaigou);
		mAddressValue = (TextView) view.findViewById(R.id.iTxAddressValue);
		sure = (TextView) view.findViewById(R.id.iTxSure);
        // The progress dialog is created once and reused for every submit; sendNet shows it and
        // mHandler dismisses it.
        if (dialog == null) {
            dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
        }
	}

	private void setDataToView() {
		DisplayImageHelper.display(mActivity, mData.getResult().getImageurl1(), mImHead);

		mEtProductName.setText(mData.getResult().getProductname() + "");
		int needNum = mData.getResult().getMiniBuy();
		// A minimum order of 0 would prefill 0, so the field starts at 1 instead; any other
		// minimum, such as 5, is prefilled as is.
		if (needNum == 0) {
			mNeedNumber.setText("1");
		} else {
			mNeedNumber.setText(needNum + "");
		}
		unit.setText(mData.getResult().getUnit()+"");
		// The tax switch starts at the product's own tax flag.
		if ("1".equals(mData.getResult().getWhethertaxes())) {
			// Works only because isTax starts false here, so the toggle turns it on.
			setISTax();
		}
	}

	/**
	 * 设置点击事件
	 */
	private void setClick() {
		mImIstax.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setISTax();
			}
		});
		mImIsOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setIsOpne();
			}
		});
		mAddressValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSelector();
			}
		});
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a connection the form is not validated at all; nothing is checked until
                // the network is back.
                if (!Utils.isNetworkAvailable(mActivity)) {
                    XToast.showToast(mActivity,"请连接您的网络");
                    return;
                } else {
                    sendNet();
                }
            }
        });
	}

	/**
	 * 切换是否含税
	 */
	private void setISTax() {
		// The flag and the icon always change together, so the icon shows what sendNet will send.
		if (!isTax) {
			isTax = true;
			mImIstax.setImageResource(R.drawable.wode_icon_tuisong_on);
		} else {
			isTax = false;
			mImIstax.setImageResource(R.drawable.wode_icon_tuisong_off);
		}
	}

	/**
	 * 切换是否公开
	 */
	private void setIsOpne() {
		if (!isOpen) {
			isOpen = true;
			mImIsOpen.setImageResource(R.drawable.wode_icon_tuisong_on);
		} else {
			isOpen = false;
			mImIsOpen.setImageResource(R.drawable.wode_icon_tuisong_off);
		}

	}

    /**
     * 发送网络请求
     */
    private void sendNet() {
    	// The bean collects the enquiry and item is its single product line; mList is rebuilt on
    	// every submit so repeated taps never pile up entries.
    	AddInquiryBean bean=new AddInquiryBean();
    	mList=new ArrayList<Productlist>();
    	Productlist item=new Productlist();
    	if (!TextUtils.isEmpty(mData.getResult().getProductcode())) {
    		bean.setProductid(mData.getResult().getProductcode());
		}
    	if (mData.getResult().getCompanycode()!=null) {
    		bean.setCompanyid(mData.getResult().getCompanycode());
		}
    	// Without a stored user id the form is abandoned and the login screen opens; no field is
    	// checked first.
    	if (!TextUtils.isEmpty(SesSharedReferences.getUserId(getActivity()))) {
			bean.setUserid(SesSharedReferences.getUserId(getActivity()));
		}else {
			//跳登录页面
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			startActivity(intent);
			return;
		}
    	String buyTitle=mTitle.getText().toString().trim();
    	if (!TextUtils.isEmpty(buyTitle)) {
    		// A title of 26 characters or more is rejected after trimming, so surrounding spaces
    		// do not count.
    		if (buyTitle.length()>25) {
				XToast.showToast(getActivity(), "询价主题不能多于25个字符");
				return;
			}
			bean.setTitle(buyTitle);
		}else {
			XToast.showToast(getActivity(), "请输入询价主题");
			return;
		}
    	if (!TextUtils.isEmpty(mNeedNumber.getText().toString())) {
    		int inputCount;
    		try {
    			// Text that is not an integer, such as "2.5" or one past Integer.MAX_VALUE, ends
    			// here with a toast.
    			inputCount=Integer.parseInt(mNeedNumber.getText().toString());
    		} catch (NumberFormatException e) {
    			XToast.showToast(getActivity(), "请输入正确的求购数量");
    			return;
    		}
    		int minCount=mData.getResult().getMiniBuy();
    		// The upper bound is the stock, parsed from its string form, so a miniBuy of 10 and a
    		// stock of 500 accept 10 through 500.
    		int maxCount=Integer.parseInt(mData.getResult().getStock());
    		String inputunit=mData.getResult().getUnit();
    		if (inputCount<minCount) {
    			XToast.showToast(getActivity(), "输入的数量不能小于"+minCount+inputunit);
    			return;
			}
    		if (inputCount>maxCount) {
    			XToast.showToast(getActivity(), "输入的数量不能大于库存"+maxCount+inputunit);
    			return;
			}
    		item.setNum(mNeedNumber.getText().toString());
    		item.setUnit(mData.getResult().getUnit());
    		item.setProductname(mEtProductName.getText().toString());
			// The remarks are optional, but once typed they must be at least 10 characters; 1 to 9
			// characters block the submit.
			if (mEtCaigou.getText()!=null&&mEtCaigou.getText().length()>0) {
				if (mEtCaigou.getText().length()<10) {
					XToast.showToast(getActivity(), "详细说明不能少于10个字符");
					return;
				}
				bean.setRemarks(mEtCaigou.getText().toString());
			}
			if (mData.getResult().getImageurl1()!=null) {
				item.setUrl(mData.getResult().getImageurl1());
			}
			if (mData.getResult().getClassifypathid()!=null) {
				// Takes the third segment of the slash-separated path, and parsing it as a long
				// drops leading zeros, so "12/345/0067" gives "67".
				String [] array=mData.getResult().getClassifypathid().split("\\/");
				if (array.length>=3&&array[2] != null) {
					item.setProductclassify(""+Long.parseLong(array[2]));
				}
			}
			// A non-empty label is not enough: the address must also have come through the popup
			// callback, which sets nowProvince.
			if (TextUtils.isEmpty(mAddressValue.getText().toString())) {
				XToast.showToast(getActivity(), "请选择交货地址");
				return;
			}else if(nowProvince == null || nowProvince.equals("不限")){
				XToast.showToast(getActivity(), "请选择交货地址");
				return;
			}else {
				// The city id and the province plus city name come from the last popup choice.
				bean.setAreaid(nowCityId);
				bean.setArea(nowProvince+nowCityName);
			}
			String buyLink=mRtProductContact.getText().toString().trim();
			if (TextUtils.isEmpty(buyLink)) {
				XToast.showToast(getActivity(), "联系人不能为空");
				return;
			}else if (!Utils.isValid(nameExpresS, buyLink)) {
				XToast.showToast(getActivity(), "联系人由2-10个字母与汉字组成");
					return;
			}else {
				bean.setLinkname(buyLink);
			}
			// Only numbers accepted by Utils.isMobileNO pass; other phone forms get the
			// mobile-only toast.
			if (mRtProductMobile.getText()==null||mRtProductMobile.getText().length()==0) {
				XToast.showToast(getActivity(), "联系电话不能为空");
				return;
			}else if (!Utils.isMobileNO(mRtProductMobile.getText().toString())) {
					XToast.showToast(getActivity(), "暂时只支持输入手机号");
					return;
			}else {
				bean.setPhone(mRtProductMobile.getText().toString());
			}
			// The tax switch maps to "1" when on and "0" when off.
			if (!isTax) {
				bean.setIstax("0");
			}else {
				bean.setIstax("1");
			}
			// The open switch maps to "1" (public) when on and "2" (private) when off.
			if (!isOpen) {
				bean.setIsopen("2");
			}else {
				bean.setIsopen("1");
			}
			// Buyer details come from the stored session, and seller details come from the product
			// data.
			bean.setSex(SesSharedReferences.getUserSex(getActivity()));
			bean.setUsername(SesSharedReferences.getUserName(getActivity()));
			bean.setCompanyname(mData.getResult().getCompanyname());
			bean.setSellerid(mData.getResult().getUserid());
			mList.add(item);
			bean.setProductlist(mList);
			bean.setFirmname(SesSharedReferences.getUserCompanyName(getActivity()));
			bean.setUsercompanyid(SesSharedReferences.getCompanyId(getActivity()));
			bean.setCompanyusername(mData.getResult().getLinkman());
			bean.setCompanyphone(mData.getResult().getLinkphone());
			bean.setEmail(SesSharedReferences.getUserEmail(mActivity));
			// 截止时间为30天后
			Long value = System.currentTimeMillis()+2592000000L;
			// The offset is 30 × 86,400,000 ms; the date is written as year-month-day without zero
			// padding, so month 3 and day 5 appear as 3 and 5.
			Date data=new Date(value);
			bean.setEndtime(data.getYear()+1900+"-"+((data.getMonth()+1))+"-"+data.getDate());
			// The dialog stays up until mHandler receives what 26, 27 or 28.
			dialog.show();
			// Sends the single product line and the bean, with mHandler as the channel for the
			// outcome.
			item.add(mActivity, bean, mHandler);
		}else {
			XToast.showToast(getActivity(), "请输入求购数量");
			return;
		}
    }
    /**
     * A handler built without a Looper binds to the creating thread's looper, which here is the UI
     * thread, so the UI work below runs there.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			// Case 26 shows the message, leaves the form and closes the dialog; case 27 shows the
			// message but keeps the form for another try.
			case 26:
				// Once the fragment is detached the message is dropped, so the dialog is not
				// dismissed in that case.
				if (getActivity() == null) {
					break;
				}
				XToast.showToast(getActivity(), (String)msg.obj);
				getActivity().onBackPressed();
				dialog.dismiss();
				break;
			case 27:
				if (getActivity() == null) {
					break;
				}
				XToast.showToast(getActivity(), (String)msg.obj);
				dialog.dismiss();
				break;
			// Case 28 only closes the dialog, with no message.
			case 28:
				dialog.dismiss();
				break;
			default:
				break;
			}
        };
    };
    PopowindowAddressSelectors popowindowSelector;

    /**
     * Passed as the district on every opening and never changed.
     */
    String districtName = "不限";
	private String nowCityId;
	
    private void showSelector() {
    	// This static flag stays true while the popup is open and is cleared only when an address
    	// is picked.
    	BusinessProductDetailActivity.onBack=true;
        String address = mAddressValue.getText().toString().trim();
        // Seeds provinceName and cityName from the current text so the wheel opens on the shown
        // address.
        handAdress(address);
		XLog.LogOut("地址：", address);
        
        // The popup is built once with its callback; later openings only move its wheel to the
        // address currently shown.
        if (popowindowSelector == null) {
            popowindowSelector = new PopowindowAddressSelectors(getActivity(), provinceName, cityName, districtName, 3, new AddressCallBack() {
                @Override
                public void address(String ProvinceName, String CityName, String DistrictName, String proviceId, String cityId, String districtId) {
                    nowCityName = CityName;
                    nowProvince = ProvinceName;
        			nowCityId = cityId;
                    showValue(nowProvince, nowCityName);
                    BusinessProductDetailActivity.onBack=false;
					}
            	});
        	} else {
            popowindowSelector.SetWheel(provinceName, cityName, districtName);
        	}
	        popowindowSelector.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 切割字符串
     */
    private void handAdress(String address) {
        // Reverses the label that showAddressHand writes: "province-city" splits at the dash, a
        // bare municipality name gets its matching city, and the placeholder or empty text falls
        // back to 北京. Text matching none of these leaves the previous names unchanged.
        if (!TextUtils.isEmpty(address)) {
            if (address.equals("北京")) {
                provinceName = "北京";
                cityName = "北京市";
            } else if (address.equals("上海")) {
                provinceName = "上海";
                cityName = "上海市";
            } else if (address.equals("天津")) {
                provinceName = "天津";
                cityName = "天津市";
            } else if (address.equals("重庆")) {
                provinceName = "重庆";
                cityName = "重庆市";
            } else if (address.contains("-")) {
                String[] addressArr = address.split("\\-");
                // Assumes a dash is followed by a city part; "a-" would give a one-element array.
                provinceName = addressArr[0];
                cityName = addressArr[1];
				XLog.LogOut("address",address);
				XLog.LogOut("pString",provinceName);
				XLog.LogOut("cString",cityName);
            } else if (address.equals("请选择")) {
                provinceName = "北京";
                cityName = "北京市";
            }

        } else {
            provinceName = "北京";
            cityName = "北京市";
        }
    }
    private String nowProvince;
    private String nowCityName;
    /**
     * 选中地址
     */
    private void showValue(String nowProvince, String nowCityName) {
        // A pick with an empty province or city leaves the label untouched.
        if (!TextUtils.isEmpty(nowProvince)) {
            if (!TextUtils.isEmpty(nowCityName)) {
                showAddressHand(nowProvince, nowCityName);
            }
        }
    }

    /**
     * 展示当前地址
     */
    private void showAddressHand(String nowProvince, String nowCityName) {
        // The four municipalities show only their name; the other provinces show "province-city",
        // and "不限" resets the label to the placeholder in the muted colour.
        if (!nowProvince.equals("北京") && !nowProvince.equals("上海") && !nowProvince.equals("天津") && !nowProvince.equals("重庆")) {
            if (nowProvince.equals("不限")) {
                mAddressValue.setText("请选择");
                mAddressValue.setTextColor(getActivity().getResources().getColor(R.color.default_content));
            } else {
                mAddressValue.setText(nowProvince + "-" + nowCityName);
                mAddressValue.setTextColor(getActivity().getResources().getColor(R.color.default_ttile));
            }
        } else {
            mAddressValue.setText(nowProvince);
            mAddressValue.setTextColor(getActivity().getResources().getColor(R.color.default_ttile));
        }
    }

	/**
	 * 回调时关闭地址选择弹窗
	 */
	@Override
	public void getCallBack(int value) {
		// Assumes showSelector has already created the popup; before the first opening this field
		// is null.
		if (popowindowSelector.isShowing()) {
			popowindowSelector.dismiss();
		}
	}
}
