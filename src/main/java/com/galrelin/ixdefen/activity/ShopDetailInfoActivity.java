/*
 * Lets the user edit a company profile received as a serialized OpenShopData under "shopData",
 * then saves it through OpenShopData.updateCompanyInfo. onCreate fills the rows from that data.
 * Each row either opens a sub-screen (free-text fill-in, main business picker, address picker,
 * photo pick or camera then clip) or a bottom popup selector. Sub-screen results come back through
 * onActivityResult, and some are relayed as messages to mHandler, which also receives the save and
 * logo-upload outcomes. pageType and selectorType must be set before a screen or selector opens,
 * because the shared result paths read them to decide which field to update.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;
import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.entity.UploadImgBean;
import com.galrelin.ixdefen.interfaces.CompanyInfoSelectCallBack;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.PickPhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.PhotoPickerHelper;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.CompanyInfoSelector;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

import java.util.ArrayList;

public class ShopDetailInfoActivity extends BaseActivity {
	private TextView limkMan;
	private TextView linkPhone;
	private TextView mainBusiness;
	private TextView companyAddress;
	private TextView companyDetailAddress;
	private TextView companyType;
	private TextView operateType;
	private TextView mainBusinessRange;
	private TextView companyBig;
	private TextView buildYear;
	private TextView registerMoney;
	private TextView legenPerson;
	private TextView webUrl;
	private TextView email;
	private String[] companyTypeList;
	private String[] companyBigList;
	private String[] operateTypeList;
	private RelativeLayout companyTypeRel;
	private RelativeLayout operateTypeRel;
	private RelativeLayout mainBusinessRangeRel;
	private RelativeLayout companyBigRel;
	private RelativeLayout buildYearRel;
	private RelativeLayout registerMoneyRel;
	private RelativeLayout limkManRel;
	private RelativeLayout linkPhoneRel;
	private RelativeLayout mainBusinessRel;
	private RelativeLayout companyAddressRel;
	private RelativeLayout companyDetailAddressRel;
	private TextView companyName;
	private RelativeLayout companyNameRel;
	private RelativeLayout webUrlRel;
	private RelativeLayout emailRel;
	private RelativeLayout legenPersonRel;
	/**
	 * Request codes for startActivityForResult; INFO_FILL_BACK doubles as a handler message code,
	 * and MAIN_BUSINESS_VIEW is used only as a handler message code. The camera request uses the
	 * literal 8, between LOCAL_PICTURE_CODE and CLIP_CODE.
	 */
	private final int INFO_FILL_BACK = 3;
	private final int MAIN_BUSINESS_CODE = 4;
	private final int MAIN_BUSINESS_VIEW = 5;
	private final int ADDRESS_CODE = 6;
	private final int LOCAL_PICTURE_CODE = 7;
	private final int CLIP_CODE = 9;
	private final int LINK_MAN = 10;
	private final int LINK_PHONE = 11;
	private OpenShopData data;
	/**
	 * Read inside the single CompanyInfoSelector callback at selection time, so it must be set
	 * before showTypeSelector is called.
	 */
	private int selectorType = 0;// 1.公司类型 2.经营类型 3.公司规模
	/**
	 * Set by each row click before the fill-in screen opens, and read only when its result reaches
	 * the INFO_FILL_BACK handler case.
	 */
	private int pageType = 0;// 0,默认 1.字段公司详细地址 2.成立年份 3.注册资金 4：邮箱 5：联系人6：联系方式,7：法定代表人,8;公司网址,9：主营范围
	private DialogFlower dialog;
	private DialogFlower imgDialog;
	private CompanyInfoSelector selectorPop;
	private SelectPopupHelper photoSelectorPw;
	private Uri imgUri;
	private XRoundAngleImageView companyLogo;
	private String mImgUrl;
	private UploadImgBean uploadImgBean;
	/**
	 * Set to true by the logo click, by showing a selector, and by the address, fill-in and
	 * main-business results. It gates the save toast and is returned to the caller as "refresh".
	 */
	private boolean isChange = false;// 数据是否发生改变
	private RelativeLayout companyLogoRel;// 公司logo
	private TextView titleLeft;
	private String companyNameValue;
	private String linkManValue;
	private String linkPhoneValue;
	private String mainBusinessValue;
	private String addressValue;
	private String detailAddressValue;
	private String typeValue;
	private String mainBusinessRangeValue;
	private String buildYearValue;
	private String registerMoneyValue;
	private String legenPersonValue;
	private String webUrlValue;
	private String emailValue;
	private String oprateTypeValue;
	/**
	 * Numeric company scale sent on save; 0 is treated as "not set" when the profile is loaded.
	 */
	private int bigIntValue;
	private String cityValue;
	private String typeIntValue;
	private String oprateTypeIntValue;
	private String bigValue;
	/**
	 * Seeded from the comma-separated industry string, then replaced by the list returned from
	 * MainBusinessActivity.
	 */
	private ArrayList<ClassifNameListDataBean> mainBusinessList;
	/**
	 * Province and city names are assigned only by the address result, and sendUpdateToService
	 * sends these two as province and city ids.
	 */
	private String provice;
	private String city;
	private String proviceCode;
	private String cityCode;
	private ViewGroup parent;
	private OpenShopData bean;
	private String logo;
	private StringBuffer industyIdsValue;
	private String cityCodeValue;
	private String proviceValue;
	private String proviceCodeValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init creates mainBusinessList before getPreData adds to it, and initView
		// binds the TextViews that getPreData writes and that setClick attaches listeners to.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail_info);
		init();
		initTitle();
		initView();
		getPreData();
		setClick();
	}

	private void init() {
		// Item order in these arrays fixes the positions that showTypeSelector's callback maps to
		// codes.
		companyTypeList = getResources().getStringArray(R.array.company_type);
		companyBigList = getResources().getStringArray(R.array.company_big);
		operateTypeList = getResources().getStringArray(R.array.operate_type);
		mainBusinessList = new ArrayList<ClassifNameListDataBean>();
	}

	/**
	 * Incoming data may be absent; the industry list is parsed whenever an industry string exists,
	 * but the fields are filled only when a non-empty company name is present.
	 */
	private void getPreData() {
		data = (OpenShopData) getIntent().getSerializableExtra("shopData");
		if (data != null && data.getIndusty() != null) {
			setDataToMainBusinessList();
		}
		if (data != null && !TextUtils.isEmpty(data.getCompanyName()) ) {
			setData2View(data);
		}
	}

	/** 设置数据到集合中 */
	private void setDataToMainBusinessList() {
		// Each comma-separated name becomes one bean, e.g. "steel,cement" gives two items and
		// "steel" gives one; split drops trailing empty pieces but keeps inner ones such as the
		// middle of "a,,b".
		String mainBusines = data.getIndusty();
		if (!TextUtils.isEmpty(mainBusines)) {
			if (mainBusines.contains(",")) {
				String[] mianBusines = mainBusines.split(",");
				for (int i = 0; i < mianBusines.length; i++) {
					ClassifNameListDataBean item = new ClassifNameListDataBean();
					item.setClassifyname(mianBusines[i]);
					mainBusinessList.add(item);
				}
			} else {
				ClassifNameListDataBean item = new ClassifNameListDataBean();
				item.setClassifyname(mainBusines);
				mainBusinessList.add(item);
			}
		}
	}

	private void initTitle() {
		// The callback switches on the optype code: 11 checks connectivity and then saves, and 5
		// closes any open selector before finishing without setting a result.
		TitlebarHelper.showSimpleTitle(this, -1, new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 11:
					// With no network the save is skipped and the screen stays open.
					if (!Utils.isNetworkAvailable(ShopDetailInfoActivity.this)) {
						XToast.showToast(ShopDetailInfoActivity.this, "请连接您的网络");
						break;
					}
					sendUpdateToService();
					break;
				case 5:
					if (selectorPop != null && selectorPop.isShowing()) {
						selectorPop.dismiss();
					}
					finish();
					break;
				}
			}
		}, new String[] { "公司信息", "完成" });
	}

	private void initView() {
		parent = (ViewGroup) findViewById(R.id.parent_info);
		companyLogoRel = (RelativeLayout) findViewById(R.id.shop);
		companyLogo = (XRoundAngleImageView) findViewById(R.id.logo);
		companyNameRel = (RelativeLayout) findViewById(R.id.company_name_rel);
		limkManRel = (RelativeLayout) findViewById(R.id.link_man_rel);
		linkPhoneRel = (RelativeLayout) findViewById(R.id.link_phone_rel);
		mainBusinessRel = (RelativeLayout) findViewById(R.id.main_business_rel);
		companyAddressRel = (RelativeLayout) findViewById(R.id.address_rel);
		companyDetailAddressRel = (RelativeLayout) findViewById(R.id.detail_address_rel);
		companyTypeRel = (RelativeLayout) findViewById(R.id.company_type_rel);
		operateTypeRel = (RelativeLayout) findViewById(R.id.operate_type_rel);
		mainBusinessRangeRel = (RelativeLayout) findViewById(R.id.main_business_range_rel);
		companyBigRel = (RelativeLayout) findViewById(R.id.company_big_rel);
		buildYearRel = (RelativeLayout) findViewById(R.id.build_year_rel);
		registerMoneyRel = (RelativeLayout) findViewById(R.id.company_register_money_rel);
		legenPersonRel = (RelativeLayout) findViewById(R.id.legal_person_rel);
		webUrlRel = (RelativeLayout) findViewById(R.id.company_web_url_rel);
		emailRel = (RelativeLayout) findViewById(R.id.company_email_rel);
		titleLeft = (TextView) findViewById(R.id.simple_left_text);
		// The left title text is replaced with the cancel string and drawn with no background.
		titleLeft.setText(getResources().getString(R.string.cancel));
		titleLeft.setBackground(null);

		companyName = (TextView) findViewById(R.id.company_name_value);
		limkMan = (TextView) findViewById(R.id.link_man_value);
		linkPhone = (TextView) findViewById(R.id.link_phone_value);
		mainBusiness = (TextView) findViewById(R.id.main_business_value);
		companyAddress = (TextView) findViewById(R.id.address_value);
		companyDetailAddress = (TextView) findViewById(R.id.detail_address_value);
		companyType = (TextView) findViewById(R.id.company_type_value);
		operateType = (TextView) findViewById(R.id.operate_type_value);
		mainBusinessRange = (TextView) findViewById(R.id.main_business_range_value);
		companyBig = (TextView) findViewById(R.id.company_big_value);
		buildYear = (TextView) findViewById(R.id.build_year_value);
		registerMoney = (TextView) findViewById(R.id.company_register_money_value);
		legenPerson = (TextView) findViewById(R.id.legal_person_value);
		webUrl = (TextView) findViewById(R.id.company_web_url_value);
		email = (TextView) findViewById(R.id.company_email_value);
		// Two separate progress dialogs: dialog covers the profile save and imgDialog covers the
		// logo upload, and mHandler dismisses each one.
		dialog = new DialogFlower(this, R.style.DialogTheme);
		imgDialog = new DialogFlower(this, R.style.DialogTheme);
	}

	private void setData2View(OpenShopData data) {
		DisplayImageHelper.display(this, data.getLogo(), companyLogo);
		// The name is known to be non-empty here because getPreData checks it before calling.
		companyNameValue = data.getCompanyName().toString().trim();
		if (!TextUtils.isEmpty(companyNameValue)) {
			companyName.setText(companyNameValue);
		}
		linkManValue = data.getLinkMan().toString().trim();
		if (!TextUtils.isEmpty(linkManValue)) {
			limkMan.setText(linkManValue);
		}
		linkPhoneValue = data.getMobilePhone();
		if (!TextUtils.isEmpty(linkPhoneValue)) {
			linkPhone.setText(linkPhoneValue);
		}
		mainBusinessValue = data.getIndusty();
		if (!TextUtils.isEmpty(mainBusinessValue)) {
			mainBusiness.setText(mainBusinessValue);
		}
		// A null id contributes nothing, so the text is only set when at least one id is present.
		addressValue = new StringBuilder(data.getProviceId() == null ? "" : data.getProviceId()).append(data.getCityId() == null ? "" : data.getCityId()).toString();
		if (!TextUtils.isEmpty(addressValue)) {
			companyAddress.setText(addressValue);
		}
		detailAddressValue = data.getDetailAddress();
		if (!TextUtils.isEmpty(detailAddressValue)) {
			companyDetailAddress.setText(detailAddressValue);
		}
		typeValue = data.getCompanyType();
		XLog.LogOut("typeValue：", typeValue);
		if (!TextUtils.isEmpty(typeValue)) {
			// Turns the stored type name into the code sent on save, e.g. "国有企业" gives "2"; any
			// other non-empty name falls back to "1", and an empty name leaves the code null.
			if(typeValue.equals("内资企业")){
				typeIntValue ="4";
			}else if(typeValue.equals("私营企业")){
				typeIntValue ="8";
			}else if(typeValue.equals("国有企业")){
				typeIntValue ="2";
			}else if(typeValue.equals("股份制企业")){
				typeIntValue ="3";
			}else if(typeValue.equals("联营企业")){
				typeIntValue ="7";
			}else if(typeValue.equals("集体企业")){
				typeIntValue ="5";
			}else if(typeValue.equals("股份合作企业")){
				typeIntValue ="6";
			}else{
				typeIntValue ="1";
			}
			companyType.setText(typeValue);
		}
		if (!TextUtils.isEmpty(typeValue)) {
			companyType.setText(typeValue);
		}
		oprateTypeValue = data.getBusinessModel();
		if (!TextUtils.isEmpty(oprateTypeValue)) {
			operateType.setText(oprateTypeValue);
			
			// Only these three names set a code; any other model leaves oprateTypeIntValue null
			// until the selector is used.
			switch (oprateTypeValue) {
			case "房地产商":
				oprateTypeIntValue = "4";
				break;
			case "建材生产商":
				oprateTypeIntValue = "1";
				break;
			case "建材贸易商":
				oprateTypeIntValue = "2";
				break;

			default:
				break;
			}
		}
		mainBusinessRangeValue = data.getMainBusiness();
		if (!TextUtils.isEmpty(mainBusinessRangeValue)) {
			mainBusinessRange.setText(mainBusinessRangeValue);
		}
		// Scale codes 1 to 5 map to headcount labels, e.g. 3 shows "100-499"; 0 skips the row.
		bigIntValue = data.getCompanyScale();
		if (bigIntValue != 0) {
			switch (bigIntValue) {
			case 1:
				bigValue = "1-49";
				break;
			case 2:
				bigValue = "50-99";
				break;
			case 3:
				bigValue = "100-499";
				break;
			case 4:
				bigValue = "500-999";
				break;
			case 5:
				bigValue = "1000人以上";
				break;
			default:
				break;
			}
			companyBig.setText(bigValue);
		}
		buildYearValue = data.getRegYear();
		if (!TextUtils.isEmpty(buildYearValue)) {
			buildYear.setText(buildYearValue);
		}
		registerMoneyValue = data.getRegFund();
		if (!TextUtils.isEmpty(registerMoneyValue)) {
			registerMoney.setText(registerMoneyValue);
		}
		legenPersonValue = data.getLegalPerson().toString().trim();
		if (!TextUtils.isEmpty(legenPersonValue)) {
			legenPerson.setText(legenPersonValue);
		}
		webUrlValue = data.getSiteUrl().toString().trim();
		if (!TextUtils.isEmpty(webUrlValue)) {
			webUrl.setText(webUrlValue);
		}
		emailValue = data.getEmail();
		if (!TextUtils.isEmpty(emailValue)) {
			email.setText(emailValue);
		}
	}

	private void setClick() {
		// Marks the profile as changed as soon as the logo is tapped, before any image is chosen.
		companyLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChange = true;
				setPhotoSelector();
			}
		});
		// 联系人
		limkManRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 5;
				// The current text is passed as content so the fill-in screen starts with it; the
				// returned text comes back under INFO_FILL_BACK.
				String linkperson = limkMan.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "输入1-27个由字母、数字、汉字、'-'、'.'与'_'组成的姓名", linkperson, "请输入联系人");
			}
		});
		// 联系方式
		linkPhoneRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 6;
				String linkphone = linkPhone.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "", linkphone, "请输入联系方式");
			}
		});
		// 主营
		mainBusinessRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMainBusinessActivity();
			}
		});
		// 公司地址
		companyAddressRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked province and city come back to onActivityResult under ADDRESS_CODE.
				Intent intent = new Intent(ShopDetailInfoActivity.this, CompanyAddressSelectActivity.class);
				startActivityForResult(intent, ADDRESS_CODE);
			}
		});
		// 公司详细地址
		companyDetailAddressRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 1;
				String address = companyDetailAddress.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "不需要再重复填写  省/市", address, "请输入详细地址");
			}
		});
		// 公司类型
		companyTypeRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectorType = 1;
				showTypeSelector("企业类型", companyTypeList);
			}
		});
		// 经营类型
		operateTypeRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectorType = 2;
				showTypeSelector("经营类型", operateTypeList);
			}
		});
		// 主营范围
		mainBusinessRangeRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 9;
				String businessRange = mainBusinessRange.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "", businessRange, "请输入经营范围");

			}
		});
		// 公司规模
		companyBigRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectorType = 3;
				showTypeSelector("企业规模", companyBigList);
			}
		});
		// 成立年份
		buildYearRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 2;
				String year = buildYear.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "四位数字年份，如：2004", year, "请输入成立年份");
			}
		});
		// 注册资金
		registerMoneyRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 3;
				String money = registerMoney.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "单位: 万元", money, "请输入注册资金");
			}
		});
		// 法定代表人
		legenPersonRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 7;
				String legelPerson = legenPerson.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "由1-27个由字母或汉字组成的姓名", legelPerson, "请输入法人代表");
			}
		});
		// 公司网址
		webUrlRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 8;
				String siteUrl = webUrl.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "如：www.shop-sample.example", siteUrl, "请输入公司网址");
			}
		});
		// 公司邮箱
		emailRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = 4;
				String value = email.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType, "格式如: username@xxx.com", value, "请输入公司邮箱");
			}
		});
	}

	/**
	 * The first call builds the popup and its callback; later calls reuse that instance and show
	 * it at the bottom of parent.
	 */
	private void setPhotoSelector() {
		if (photoSelectorPw == null) {
			photoSelectorPw = new SelectPopupHelper(ShopDetailInfoActivity.this, parent, R.string.pictrue, R.string.camera, R.string.cancel, 0);
			photoSelectorPw.setCallBack(new PhotoCallBack() {
				@Override
				public void photoValue(int choice) {
					switch (choice) {
					case 1:// 选择本地
						// Choice 1 ignores the returned Uri and opens the gallery picker. Choice 2
						// keeps the Uri in imgUri, which becomes the camera output target and is
						// read again when request 8 returns.
						FileUtils.getRootDir(XConstants.ROOT_DIR + "ixdefen", "seekbuy");
						getPhotoByLocal();
						photoSelectorPw.dismiss();
						break;
					case 2:// 照相
						imgUri = FileUtils.getRootDir(XConstants.ROOT_DIR + "ixdefen", "seekbuy");
						createPicture();
						photoSelectorPw.dismiss();
						break;
					case 3:
						if (photoSelectorPw.isShowing()) {
							photoSelectorPw.dismiss();
						}
						break;
					}
				}
			});
		} else {
			photoSelectorPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * PhotoPickerHelper collects the device images, and its callback opens ShowPhotoActivity with
	 * an empty preselection and a limit of 1. The chosen path returns under LOCAL_PICTURE_CODE in
	 * the "choose" list.
	 */
	protected void getPhotoByLocal() {
		new PhotoPickerHelper().getImageList(ShopDetailInfoActivity.this, new PickPhotoCallBack() {

			@Override
			public void photoCallBack(ArrayList<ImageFloder> data, ArrayList<String> list) {
				Intent intent = new Intent(ShopDetailInfoActivity.this, ShowPhotoActivity.class);
				intent.putStringArrayListExtra("images", list);
				intent.putExtra("list", data);
				intent.putExtra("choose_list", new ArrayList<String>());
				intent.putExtra("count", 1);
				intent.putExtra("TAG", "ShopDetailInfoActivity");
				startActivityForResult(intent, LOCAL_PICTURE_CODE);

			}
		});

	}

	/** 调用相机拍照 */
	private void createPicture() {
		Intent camera = new Intent();
		// This action string equals MediaStore.ACTION_IMAGE_CAPTURE; EXTRA_OUTPUT asks the camera
		// to write the photo to imgUri instead of returning a thumbnail.
		camera.setAction("android.media.action.IMAGE_CAPTURE");
		camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(camera, 8);
	}

	/** 跳转主营业务页面 */
	private void gotoMainBusinessActivity() {
		XLog.LogOut("选择的list:", mainBusinessList.size() + "");
		Intent intent = new Intent(ShopDetailInfoActivity.this, MainBusinessActivity.class);
		// The "has" flag tells MainBusinessActivity whether a current selection is attached under
		// "list".
		if (mainBusinessList.size() > 0) {
			intent.putExtra("has", true);
			intent.putExtra("list", mainBusinessList);
		} else {
			intent.putExtra("has", false);
		}
		startActivityForResult(intent, MAIN_BUSINESS_CODE);
	}

	/**
	 * Every text field shares this screen and the INFO_FILL_BACK request code, so the field to
	 * update is chosen later by pageType, not by the request code.
	 */
	private void gotoCompanyInfoFillInActivity(int type, String notice, String content, String hint) {
		Intent intent = new Intent(ShopDetailInfoActivity.this, CompanyInfoFillInActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("notice", notice);
		intent.putExtra("content", content);
		intent.putExtra("hint", hint);
		startActivityForResult(intent, INFO_FILL_BACK);

	}

	private void showTypeSelector(String title, String[] content) {
		// The popup is built only once, with the first title; later calls pass only the new item
		// array. The same callback serves all three lists by checking selectorType.
		if (selectorPop != null) {
			selectorPop.updateData(content);
		} else {
			selectorPop = new CompanyInfoSelector(ShopDetailInfoActivity.this, title, content, new CompanyInfoSelectCallBack() {
				@Override
				public void callBack(String result, int position) {
					switch (selectorType) {
					case 1:
						companyType.setText(result);
						switch (position) {
						case 0:
							// Company type positions map to codes in descending order, e.g.
							// position 0 gives "8" and position 7 gives "1".
							typeIntValue = "8";
							break;
						case 1:
							typeIntValue = "7";
							break;
						case 2:
							typeIntValue = "6";
							break;
						case 3:
							typeIntValue = "5";
							break;
						case 4:
							typeIntValue = "4";
							break;
						case 5:
							typeIntValue = "3";
							break;
						case 6:
							typeIntValue = "2";
							break;
						case 7:
							typeIntValue = "1";
							break;

						default:
							break;
						}
						break;
					case 2:// 经营类型
						operateType.setText(result);
						switch (position) {
						case 0:
							oprateTypeIntValue = "1";// 建材生产商
							break;
						case 1:
							oprateTypeIntValue = "2";// 建材贸易商
							break;
						case 2:
							oprateTypeIntValue = "4";// 房地产商
							break;

						default:
							break;
						}
						break;
					case 3:
						companyBig.setText(result);
						switch (position) {
						// Scale positions 0 to 3 map to codes 1, 2, 4 and 5, e.g. position 2
						// stores 4.
						case 0:
							bigIntValue = 1;
							break;
						case 1:
							bigIntValue = 2;
							break;
						case 2:
							bigIntValue = 4;
							break;
						case 3:
							bigIntValue = 5;
							break;
						default:
							break;
						}
						break;
					}
					selectorPop.dismiss();
				}
			});
		}
		selectorPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Showing the selector alone marks the profile as changed, even if the user picks nothing.
		isChange = true;
	}

	/** 发送更新sevice */
	private void sendUpdateToService() {
		dialog.show();
		// The saved bean is rebuilt from the current row texts and the code fields, not from the
		// loaded data. The logo is mImgUrl, which is set only after a successful upload, so it
		// stays null when no new logo was uploaded.
		bean = new OpenShopData();
		linkManValue = limkMan.getText().toString();
		linkPhoneValue = linkPhone.getText().toString();
		mainBusinessValue = mainBusiness.getText().toString();
		addressValue = companyAddress.getText().toString();
		detailAddressValue = companyDetailAddress.getText().toString();
		mainBusinessRangeValue = mainBusinessRange.getText().toString();
		buildYearValue = buildYear.getText().toString();
		registerMoneyValue = registerMoney.getText().toString();
		legenPersonValue = legenPerson.getText().toString();
		webUrlValue = webUrl.getText().toString();
		emailValue = email.getText().toString();

		bean.setCompanyId(SesSharedReferences.getCompanyId(this));
		bean.setLogo(mImgUrl);
		bean.setLinkMan(linkManValue);
		bean.setMobilePhone(linkPhoneValue);
		bean.setIndusty(mainBusinessValue);
		// The address sent is the displayed province-plus-city text.
		bean.setAddress(addressValue);
		bean.setDetailAddress(detailAddressValue);
		bean.setCompanyType(typeIntValue);
		bean.setBusinessModel(oprateTypeIntValue);
		bean.setMainBusiness(mainBusinessRangeValue);
		bean.setCompanyScale(bigIntValue);
		bean.setRegYear(buildYearValue);
		bean.setRegFund(registerMoneyValue);
		bean.setLegalPerson(legenPersonValue);
		bean.setSiteUrl(webUrlValue);
		bean.setEmail(emailValue);
		bean.setCurrency("1");
		bean.setProviceId(provice);
		bean.setCityId(city);
		// Reads the loaded data, so saving relies on the intent having carried "shopData".
		bean.setCertStatus(data.getCertStatus());
		XLog.LogOut("bean:", bean+"");
		// mHandler treats what 31 as a finished save and 33 as a failed one.
		bean.updateCompanyInfo(this, bean, mHandler);
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main thread and may update views directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAIN_BUSINESS_VIEW:
				isChange = true;
				if (mainBusinessList.size() > 0) {
					showMainBusiness(mainBusinessList);
				} else {
					mainBusiness.setHint("请填写");
				}
				break;
			// The success toast appears only if something was edited, and finished() then closes
			// the screen either way.
			case 31:
				dialog.dismiss();
				if (isChange) {
					XToast.showToast(ShopDetailInfoActivity.this, "保存成功");
				}
				finished();
				break;
			case 41:
				imgDialog.dismiss();
				// split takes a regex, so the asterisk is escaped; the text before the first '*'
				// becomes the logo URL, e.g. "img/a.png*x" gives "img/a.png".
				String[] arr = ((String) msg.obj).split("\\*");
				mImgUrl = arr[0];
				break;
			// The returned text goes to the row last opened, as recorded in pageType.
			case INFO_FILL_BACK: {
				isChange = true;
				String info = (String) msg.obj;
				switch (pageType) {
				case 1:
					companyDetailAddress.setText(info);
					break;
				case 2:
					buildYear.setText(info);
					break;
				case 3:
					registerMoney.setText(info);
					break;
				case 4:
					email.setText(info);
					break;
				case 5:
					limkMan.setText(info);
					break;
				case 6:
					linkPhone.setText(info);
					break;
				case 7:
					legenPerson.setText(info);
					break;
				case 8:
					if (info.startsWith("http://") || info.startsWith("https://")) {
						webUrl.setText(info);
					} else {
						webUrl.setText("http://" + info);
					}
					break;
				case 9:
					mainBusinessRange.setText(info);
					break;
				}
				break;
			}
			case 33:
				dialog.dismiss();
				XToast.showToast(ShopDetailInfoActivity.this, "保存失败");
				break;
			// A failed logo upload shows the error background behind the logo view.
			case 42:
				imgDialog.dismiss();
				companyLogo.setBackgroundResource(R.drawable.default_error);
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// The base call finishes the activity first; the selector popup is then dismissed so it
		// does not outlive the window.
		super.onBackPressed();
		if (selectorPop != null && selectorPop.isShowing()) {
			selectorPop.dismiss();
		}
	}

	/** 显示主营业务 */
	private void showMainBusiness(ArrayList<ClassifNameListDataBean> businesses) {
		// Joins the names with commas, e.g. A, B, C gives "A,B,C". The loop appends a comma after
		// each name and deleteCharAt removes the last one; an empty list leaves the text empty.
		StringBuffer mainBusines = new StringBuffer();
		int count = businesses.size();
		if (count > 0) {
			if (count == 1) {
				mainBusines.append(businesses.get(0).getClassifyname());
			} else {
				for (int i = 0; i < count; i++) {
					mainBusines.append(businesses.get(i).getClassifyname());
					mainBusines.append(",");
				}
				mainBusines.deleteCharAt(mainBusines.length() - 1);
			}
		}
		mainBusiness.setText(mainBusines);
	}

	/** 处理各页面返回结果 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled sub-screen changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == MAIN_BUSINESS_CODE) {
				// The whole selection is replaced and then rendered through the MAIN_BUSINESS_VIEW
				// handler case.
				mainBusinessList = (ArrayList<ClassifNameListDataBean>) data.getSerializableExtra("list");
				HandlerMessageUtils.sendNoMoreMsg(mHandler, MAIN_BUSINESS_VIEW, mainBusinessList);

			}
			if (requestCode == INFO_FILL_BACK) {
				String result = data.getStringExtra("result");
				HandlerMessageUtils.sendSucMsg(mHandler, INFO_FILL_BACK, result);
			}
			// 选择本地
			if (requestCode == LOCAL_PICTURE_CODE) {
				// The picker was limited to one image, so only the first chosen path is cropped.
				gotoClipViewActivity(data.getStringArrayListExtra("choose").get(0));
			}
			// 照相
			if (requestCode == 8) {
				// Converts the camera output Uri stored before capture into a file path for the
				// cropper.
				String url = CommonUtils.getPath(context, imgUri);
				gotoClipViewActivity(url);
			}
			// 获取剪切后图片的路径
			if (requestCode == CLIP_CODE) {
				// The cropped file is shown at once and uploaded in the background; the URL sent
				// on save changes only when the upload succeeds (handler case 41).
				logo = data.getStringExtra("value");
				disPlay(logo);
				sendImgToService(logo);
			}
			// 选择地址
			if (requestCode == ADDRESS_CODE) {
				isChange = true;
				provice = data.getStringExtra("provinceName");
				proviceCode = data.getStringExtra("provinceCode");
				city = data.getStringExtra("cityName");
				cityCode = data.getStringExtra("addressCode");
				// Shows the province name followed directly by the city name, with no separator.
				companyAddress.setText(new StringBuilder(String.valueOf(provice)).append(city).toString());
			}

		}

	}

	/**
	 * The cropped image path returns under CLIP_CODE in the "value" extra.
	 */
	private void gotoClipViewActivity(String url) {
		Intent intent = new Intent(ShopDetailInfoActivity.this, ClipViewActivity.class);
		intent.putExtra("value", url);
		startActivityForResult(intent, CLIP_CODE);
	}

	/** 头像显示 */
	protected void disPlay(String url) {
		// Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
		// logo view empty.
		Drawable headImg = Drawable.createFromPath(url);
		companyLogo.setImageDrawable(headImg);
	}

	/** 上传图片到服务器 */
	private void sendImgToService(String url) {
		// Uploads under the "company" category; mHandler receives 41 with the URL string or 42 on
		// failure.
		imgDialog.show();
		uploadImgBean = new UploadImgBean();
		uploadImgBean.uploadFile(this, "company", url, mHandler);

	}

	/** 结束activity */
	private void finished() {
		Intent intent = new Intent();
		XLog.LogOut("isChange", isChange + "");
		// The caller receives RESULT_OK with "refresh" telling whether anything was edited.
		intent.putExtra("refresh", isChange);
		setResult(RESULT_OK, intent);
		finish();
	}

}
