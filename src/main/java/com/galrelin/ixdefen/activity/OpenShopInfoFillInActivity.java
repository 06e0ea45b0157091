/*
 * Collects the company details needed to open a shop, pre-fills them from data handed over by the
 * previous screen, and submits them to the server. Each row opens its own editor: a text-entry
 * activity, a bottom popup for company or business type, an address picker, an industry chooser or
 * a photo source popup. Results come back through onActivityResult; several are relayed as
 * messages to mHandler, which writes them into the row's TextView. The license photo goes from
 * album or camera to a clip screen and then to upload, and the returned server URL is kept in
 * mImgUrl. On submit every row is checked in turn, the values are copied into the OpenShopData
 * bean and openCompany sends it; message 31 then opens the pending-certification screen.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;
import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.entity.OpenShopDataBean;
import com.galrelin.ixdefen.entity.UploadImgBean;
import com.galrelin.ixdefen.interfaces.AreaDataCallBack;
import com.galrelin.ixdefen.interfaces.CompanyInfoSelectCallBack;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.PickPhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.ParseAreaDataHepler;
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
import java.util.HashMap;
import java.util.Map;

public class OpenShopInfoFillInActivity extends BaseActivity {

	// 主营行业requestcode
	private final int MAIN_BUSINESS_CODE = 1;
	// 主营行业处理
	private final int MAIN_BUSINESS_VIEW = 7;
	// 信息填写信息返回
	private final int INFO_FILL_BACK = 3;
	// 拍照照片
	private final int TACK_PICTRUE = 4;
	// 本地照片
	private final int LOCAL_PICTRUE = 5;
	// 裁剪照片
	private final int CLIP_CODE = 6;
	// 图集
	private final int IMAGE_CODE = 9;
	// 地址选择
	private final int ADDRESS_CODE = 10;

	/**
	 * Province and city names and the address strings; provice and city are overwritten by the
	 * address picker result and sent with the upload.
	 */
	private String provice;
	private String city;
	private String address;
	private String detailAddress;
	private String addressBack;
	private String type;
	private String oprateType;
	private String buildYear;
	private String registerMoney;
	private String legelPerson;
	private String qualificationImg;
	private String licenseImgPath;
	private String companyName;
	private String info;

	/**
	 * Which type popup is open: 1 for company type, 2 for business type. The shared popup callback
	 * reads it at click time to choose the row to update.
	 */
	private int selectorType = 0;
	/**
	 * Which text row was last sent to CompanyInfoFillInActivity: 1 detail address, 2 founding
	 * year, 3 registered capital, 10 main products, 11 legal person. Every text result comes back
	 * under the same request code, so only this value tells mHandler which row to fill.
	 */
	private int pageType = 0;
	/**
	 * Target file URI given to the camera; it is read back on request code 8 to find the photo.
	 */
	private Uri imgUri;
	/**
	 * Server URL of the uploaded license, taken from message 41; submit() treats it as the proof
	 * that a license was uploaded.
	 */
	private String mImgUrl;
	private boolean uploadSuc = false;
	/**
	 * True while the photo source popup is showing, so the hardware back key closes the popup
	 * instead of the screen.
	 */
	private boolean isShowOther = false;

	private TextView mainBusinessText;
	private TextView mainBusinessRangeText;
	private TextView addressText;
	private TextView detailAddressText;
	private TextView typText;
	private TextView oprateTypeText;
	private TextView buildYearText;
	private TextView registerMoneyText;
	private TextView legelPersonText;
	private TextView companyNameText;

	private ImageView selsectImg;

	private RelativeLayout mainBusinessRel;
	private RelativeLayout mainBusinessRangeRel;
	private RelativeLayout addressRel;
	private RelativeLayout detailAddressRel;
	private RelativeLayout typRel;
	private RelativeLayout oprateTypeRel;
	private RelativeLayout buildYearRel;
	private RelativeLayout registerMoneyRel;
	private RelativeLayout legelPersonRel;

	private XRoundAngleImageView licenseImg;

	private LinearLayout licenseUploadText;

	private Button submit;

	private String[] companyTypeList;
	private String[] operateTypeList;

	/**
	 * Numeric codes sent to the server for company type and business model, kept apart from the
	 * labels shown in the rows.
	 */
	private String type_int;
	private String oprateTypeInt;

	private ParseAreaDataHepler parseAreaDataHepler;

	private ViewGroup parent;
	private String mainBusiness;
	private String mainBusinessRange;
	// 主营分类
	private ArrayList<ClassifNameListDataBean> mainBusinessList;
	// 主营行业id的拼接
	private StringBuffer industyIds;
	private SelectPopupHelper photoSelectorPw;
	private CompanyInfoSelector selectorPop;
	private DialogFlower dialog;
	private DialogFlower submitDialog;
	/**
	 * 从上一个页面所传过来的数据bean
	 */
	private OpenShopDataBean openShopData;
	/**
	 * 向服务器上传的数据bean
	 */
	private OpenShopData bean;
	/**
	 * Province and city codes from the address picker, sent as the ids in setValueToUploadData.
	 */
	private String proviceCode;
	private String cityCode;
	/**
	 * Area tables filled by the ParseAreaDataHepler callback; each entry has the form name?id, and
	 * the city and district maps are keyed by province name.
	 */
	public String[] mProvinceDatas;
	protected HashMap<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected HashMap<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	private UploadImgBean uploadImgBean;
	/**
	 * Paths or URLs of the license image handed to the gallery screen; in this class it holds the
	 * current license picture.
	 */
	private ArrayList<String> images;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_open_shop_info_fill_in);
		// init must run before getPreData, since setData2View adds to images and uses
		// parseAreaDataHepler; initView must come first too, because both write to the views.
		init();
		initView();
		getPreData();
		initTitle();
		setClick();
	}

	/**
	 * Creates the collections, the helper and the empty upload bean, and reads the two option
	 * arrays shown by the type popup.
	 */
	private void init() {
		industyIds = new StringBuffer();
		bean = new OpenShopData();
		companyTypeList = getResources().getStringArray(R.array.company_type);
		operateTypeList = getResources().getStringArray(R.array.operate_type);
		mainBusinessList = new ArrayList<ClassifNameListDataBean>();
		images = new ArrayList<String>();
		parseAreaDataHepler = new ParseAreaDataHepler();
	}

	private void initView() {
		parent = (ViewGroup) findViewById(R.id.parent_info);
		companyNameText = (TextView) findViewById(R.id.company_name_value);
		mainBusinessText = (TextView) findViewById(R.id.main_business_value);
		mainBusinessRangeText = (TextView) findViewById(R.id.main_business_range_value);
		addressText = (TextView) findViewById(R.id.address_value);
		detailAddressText = (TextView) findViewById(R.id.detail_address_value);
		typText = (TextView) findViewById(R.id.company_type_value);
		oprateTypeText = (TextView) findViewById(R.id.business_type_value);
		buildYearText = (TextView) findViewById(R.id.build_year_value);
		registerMoneyText = (TextView) findViewById(R.id.company_register_money_value);
		legelPersonText = (TextView) findViewById(R.id.company_legel_value);
		licenseImg = (XRoundAngleImageView) findViewById(R.id.license_img);

		mainBusinessRel = (RelativeLayout) findViewById(R.id.main_business_rel);
		mainBusinessRangeRel = (RelativeLayout) findViewById(R.id.main_business_range_rel);
		addressRel = (RelativeLayout) findViewById(R.id.address_rel);
		detailAddressRel = (RelativeLayout) findViewById(R.id.detail_address_rel);
		typRel = (RelativeLayout) findViewById(R.id.company_type_rel);
		oprateTypeRel = (RelativeLayout) findViewById(R.id.business_type_rel);
		buildYearRel = (RelativeLayout) findViewById(R.id.build_year_rel);
		registerMoneyRel = (RelativeLayout) findViewById(R.id.company_register_money_rel);
		legelPersonRel = (RelativeLayout) findViewById(R.id.company_legel_rel);

		licenseUploadText = (LinearLayout) findViewById(R.id.license_upload);
		selsectImg = (ImageView) findViewById(R.id.select_img);

		submit = (Button) findViewById(R.id.submit);
		// dialog covers the image upload and submitDialog covers the final submit; each is
		// dismissed in mHandler when its result message arrives.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		if (submitDialog == null) {
			submitDialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	/**
	 * 获取前一个页面的数据
	 */
	private void getPreData() {
		companyName = getIntent().getStringExtra("companyName");
		openShopData = (OpenShopDataBean) getIntent().getSerializableExtra(
				"companyData");
		// 这里获取的数据是暂时存在向服务器上传的bean中的数据
		bean = (OpenShopData) getIntent().getSerializableExtra("uploadData");
		// Pre-fills every row only when the previous screen's data has a company name; otherwise
		// only the name passed on its own is shown. The bean created in init has already been
		// replaced by the "uploadData" extra.
		if (openShopData != null
				&& !TextUtils.isEmpty(openShopData.getResult()
						.getCompanyName())) {
			setData2View(openShopData);
		} else {
			companyNameText.setText(companyName);
		}

	}

	/**
	 * Title action 5 is the back button.
	 */
	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this,
				3, new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						// 返回按钮
						case 5:
							// An open type popup is closed first, so one back press does not leave
							// the screen while the popup is up.
							if (selectorPop != null && selectorPop.isShowing()) {
								selectorPop.dismiss();
							} else {
								finish();
							}
							break;
						}

					}
				}, new String[] { "正常开店" });

	}

	/**
	 * Copies each non-empty field from the server result into its row and the matching member,
	 * turning the stored codes back into labels; company type "3", for example, gives the label
	 * 股份制企业.
	 */
	private void setData2View(OpenShopDataBean data) {
		// 公司名称
		companyName = data.getResult().getCompanyName();
		if (!TextUtils.isEmpty(companyName)) {
			companyNameText.setText(companyName);
		}
		// 行业
		mainBusiness = data.getResult().getIndusty();
		if (!TextUtils.isEmpty(mainBusiness)) {
			mainBusinessText.setText(mainBusiness);
		}
		// 主营
		mainBusinessRange = data.getResult().getMainBusiness();
		if (!TextUtils.isEmpty(mainBusinessRange)) {
			mainBusinessRangeText.setText(mainBusinessRange);
		}
		// 所在地
		address = getAdressData(data.getResult().getProviceId(), data
				.getResult().getCityId());
		if (!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		}
		// 详细地址
		detailAddress = data.getResult().getDetailAddress();
		if (!TextUtils.isEmpty(detailAddress)) {
			detailAddressText.setText(detailAddress);
		}
		// 公司类型
		type_int = data.getResult().getCompanyType();
		if (!TextUtils.isEmpty(type_int)) {
			switch (type_int) {
			case "1":
				type = "有限责任公司";
				break;
			case "2":
				type = "国有企业";
				break;
			case "3":
				type = "股份制企业";
				break;
			case "4":
				type = "内资企业";
				break;
			case "5":
				type = "集体企业";
				break;
			case "6":
				type = "股份合作企业";
				break;
			case "7":
				type = "联营企业";
				break;
			case "8":
				type = "私营企业";
				break;
			}
			typText.setText(type);
		}

		if (!TextUtils.isEmpty(type)) {
			typText.setText(type);
		}

		// 经营模式
		oprateTypeInt = data.getResult().getBusinessModel();

		// Business model codes are 1, 2 and 4; there is no case for 3, matching the three options
		// in showTypeSelector.
		if (!TextUtils.isEmpty(oprateTypeInt)) {
			switch (oprateTypeInt) {
			case "1":
				oprateType = "建材生产商";
				break;
			case "2":
				oprateType = "建材贸易商";
				break;
			case "4":
				oprateType = "房地产商";
				break;
			}
			oprateTypeText.setText(oprateType);

		}
		// 成立年份
		buildYear = data.getResult().getRegYear();
		if (!TextUtils.isEmpty(buildYear)) {
			buildYearText.setText(buildYear);
		}

		// 注册资金
		registerMoney = data.getResult().getRegFund();
		if (!TextUtils.isEmpty(registerMoney)) {
			registerMoneyText.setText(registerMoney);
		}

		// 法人代表
		legelPerson = data.getResult().getLegalPerson();
		if (!TextUtils.isEmpty(legelPerson)) {
			legelPersonText.setText(legelPerson);
		}

		// 营业执照
		qualificationImg = data.getResult().getBusiLic();
		// The existing license is shown and added to images, so the gallery screen opens with it.
		if (!TextUtils.isEmpty(qualificationImg)) {
			disPlay(qualificationImg);
			images.add(qualificationImg);
		}

	}

	/**
	 * 由后台返回的省、市id，转换成地址名称
	 * 
	 * @param proviceId
	 *            省id
	 * @param cityId
	 *            市id
	 */
	private String getAdressData(String proviceId, String cityId) {

		// The area tables are loaded through the callback; the lookups below read the fields that
		// the callback sets.
		parseAreaDataHepler.initDatas(OpenShopInfoFillInActivity.this, true,
				new AreaDataCallBack() {

					@Override
					public void getAreaData(String[] mProvinceDatas,
							HashMap<String, String[]> mCitisDatasMap,
							HashMap<String, String[]> mDistrictDatasMap) {
						OpenShopInfoFillInActivity.this.mProvinceDatas = mProvinceDatas;
						OpenShopInfoFillInActivity.this.mCitisDatasMap = mCitisDatasMap;
						OpenShopInfoFillInActivity.this.mDistrictDatasMap = mDistrictDatasMap;
					}

					@Override
					public void getArearDataWithoutId(String[] province,
							Map<String, String[]> citis,
							Map<String, String[]> district) {
					}

				});

		// These locals hide the provice and city fields, so the name lookup here does not change
		// what is uploaded.
		String provice = null;
		String city = null;

		// Splits each province entry on "?" and compares the id part; for an entry "Name?12" and
		// id "12" the name becomes "Name".
		if (!TextUtils.isEmpty(proviceId)) {
			for (int i = 0; i < mProvinceDatas.length; i++) {
				// 每项格式为 名称?id，? 在正则中需转义
				String[] provinceParts = mProvinceDatas[i].split("\\?");
				if (proviceId.equals(provinceParts[1])) {
					provice = provinceParts[0];
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(cityId)) {
			// Cities are looked up under the province name found above and matched on their id in
			// the same way; the result is province name followed by city name.
			String[] cityArr = mCitisDatasMap.get(provice);
			for (int i = 0; i < cityArr.length; i++) {
				String[] cityParts = cityArr[i].split("\\?");
				if (cityId.equals(cityParts[1])) {
					city = cityParts[0];
					break;
				}
			}
		}
		return provice + city;
	}

	private void setClick() {
		mainBusinessRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoMainBusinessActivity();
			}
		});
		mainBusinessRangeRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pageType is set before the launch so the result, which carries only a string,
				// can be routed to this row.
				pageType = 10;
				String rangeText = mainBusinessRangeText.getText().toString()
						.trim();
				gotoCompanyInfoFillInActivity(pageType,
						"请填写主营产品，多个用逗号隔开，格式如：地板,...",
						rangeText,
						"请输入主营产品");
			}
		});
		addressRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OpenShopInfoFillInActivity.this,
						CompanyAddressSelectActivity.class);
				startActivityForResult(intent, ADDRESS_CODE);

			}
		});

		detailAddressRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageType = 1;
				// The editor starts with the detail address typed earlier on this screen, or else
				// the one from the previous screen's data.
				if (!TextUtils.isEmpty(addressBack)) {
					address = addressBack;
				} else {
					address = openShopData != null ? openShopData.getResult()
							.getDetailAddress() : null;
				}
				gotoCompanyInfoFillInActivity(pageType,
						"不需要再重复填写  省/市",
						address, "请输入详细地址");
			}
		});
		typRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// selectorType has to be set before the popup opens, because the shared callback
				// switches on it.
				selectorType = 1;
				showTypeSelector("企业类型",
						companyTypeList);
			}
		});
		oprateTypeRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectorType = 2;
				showTypeSelector("经营类型",
						operateTypeList);
			}
		});
		buildYearRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageType = 2;
				String year = buildYearText.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType,
						"四位数字年份，如：2004", year,
						"请输入年份");

			}
		});
		registerMoneyRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageType = 3;
				String money = registerMoneyText.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType,
						"单位: 万元", money,
						"请输入注册资金");
			}
		});
		legelPersonRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageType = 11;
				String legelPerson = legelPersonText.getText().toString().trim();
				gotoCompanyInfoFillInActivity(pageType,
						"由1-27个字母或汉字组成的姓名",
						legelPerson,
						"请输入法人代表");
			}
		});
		licenseUploadText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setPhotoSelector();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submitting is blocked with a toast when no network is available.
				if (!Utils.isNetworkAvailable(OpenShopInfoFillInActivity.this)) {
					XToast.showToast(OpenShopInfoFillInActivity.this,
							"请连接您的网络");
				} else {
					submit();
				}

			}
		});
		selsectImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OpenShopInfoFillInActivity.this,
						ImageGalleryActivity.class);
				// Opens the gallery at index 0 with the current license list; the edited list
				// comes back under IMAGE_CODE.
				intent.putExtra("index", 0);
				intent.putExtra("type", 1);
				intent.putExtra("list", images);
				startActivityForResult(intent, IMAGE_CODE);
			}
		});
	}

	/**
	 * 进入到主营行业选择
	 */
	private void gotoMainBusinessActivity() {
		// The current selection is passed on together with "has" = true; "has" = false tells the
		// chooser there is no "list" extra.
		Intent intent = new Intent(this, MainBusinessActivity.class);
		if (mainBusinessList.size() > 0) {
			intent.putExtra("has", true);
			intent.putExtra("list", mainBusinessList);
		} else {
			intent.putExtra("has", false);
		}
		startActivityForResult(intent, MAIN_BUSINESS_CODE);
	}

	/**
	 * 显示选择器 公司类型\经营模式
	 * 
	 * @param title
	 */
	private void showTypeSelector(String title, String[] content) {
		// One popup is built and reused; later calls only swap its options, and the callback
		// decides on selectorType as it stands when an option is picked.
		if (selectorPop != null) {
			selectorPop.updateData(content);
		} else {
			selectorPop = new CompanyInfoSelector(
					OpenShopInfoFillInActivity.this, title, content,
					new CompanyInfoSelectCallBack() {

						@Override
						public void callBack(String result, int position) {
							switch (selectorType) {
							case 1:
								typText.setText(result);
								// Company type position p maps to code 8 − p; position 0 gives "8"
								// and position 7 gives "1".
								switch (position) {
								case 0:
									type_int = "8";
									break;
								case 1:
									type_int = "7";
									break;
								case 2:
									type_int = "6";
									break;
								case 3:
									type_int = "5";
									break;
								case 4:
									type_int = "4";
									break;
								case 5:
									type_int = "3";
									break;
								case 6:
									type_int = "2";
									break;
								case 7:
									type_int = "1";
									break;
								}
								break;
							case 2:
								oprateTypeText.setText(result);
								// Business type positions 0, 1 and 2 map to codes "1", "2" and
								// "4", the codes setData2View decodes.
								switch (position) {
								case 0:
									oprateTypeInt = "1";
									break;
								case 1:
									oprateTypeInt = "2";
									break;
								case 2:
									oprateTypeInt = "4";
									break;
								}
								break;
							}
							// The popup is closed once a choice has been stored.
							selectorPop.dismiss();
						}
					});
		}
		selectorPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Starts the shared text editor; type, notice, current content and hint set it up, and the
	 * reply comes back as the "result" extra under INFO_FILL_BACK.
	 */
	private void gotoCompanyInfoFillInActivity(int type, String notice,
			String content, String hint) {
		Intent intent = new Intent(this, CompanyInfoFillInActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("notice", notice);
		intent.putExtra("content", content);
		intent.putExtra("hint", hint);
		startActivityForResult(intent, INFO_FILL_BACK);

	}

	/**
	 * 数据二次封装
	 * 
	 * @param beans
	 */
	private void showMainBusiness(ArrayList<ClassifNameListDataBean> beans) {
		// Joins the category names with commas for display and appends "parentId>classifyid" pairs
		// to industyIds; two beans (parent 3, id 12) and (parent 3, id 15) add "3>12,3>15".
		StringBuffer mainBusines = new StringBuffer();
		int count = beans.size();
		if (count > 0) {
			// A single bean is appended with no separator, so there is no trailing comma to
			// remove.
			if (count == 1) {
				mainBusines.append(beans.get(0).getClassifyname());
				industyIds.append(beans.get(0).getParentId() + ">"
						+ beans.get(0).getClassifyid());
			} else {
				for (int i = 0; i < count; i++) {
					mainBusines.append(beans.get(i).getClassifyname());
					mainBusines.append(",");

					industyIds.append(beans.get(i).getParentId() + ">"
							+ beans.get(i).getClassifyid());
					industyIds.append(",");
				}
				// Strips the comma left after the last item in both buffers.
				mainBusines.deleteCharAt(mainBusines.length() - 1);
				industyIds.deleteCharAt(industyIds.length() - 1);
			}
		}
		mainBusinessText.setText(mainBusines);
	}

	/**
	 * 选择打开相册或拍照的选择器
	 */
	private void setPhotoSelector() {
		// The popup is built once; choice 1 is the album, 2 the camera and 3 cancel, matching the
		// order of the string resources passed in.
		if (photoSelectorPw == null) {
			photoSelectorPw = new SelectPopupHelper(this, parent,
					R.string.pictrue, R.string.camera, R.string.cancel,
					0);
			photoSelectorPw.setCallBack(new PhotoCallBack() {

				@Override
				public void photoValue(int choice) {
					switch (choice) {
					case 1:
						FileUtils.getRootDir(XConstants.ROOT_DIR + "ixdefen",
								"seekbuy");
						getPhotoByLocal();
						photoSelectorPw.dismiss();
						isShowOther = false;
						break;
					case 2:
						// The camera needs the target URI before it starts, so imgUri is set
						// before createPicture.
						imgUri = FileUtils.getRootDir(XConstants.ROOT_DIR
								+ "ixdefen", "seekbuy");
						createPicture();
						photoSelectorPw.dismiss();
						isShowOther = false;
						break;
					case 3:
						if (photoSelectorPw.isShowing()) {
							photoSelectorPw.dismiss();
						}
						break;
					}
				}

			});
		}
		photoSelectorPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Marks the popup as open for onKeyDown; every branch that dismisses it sets this back to
		// false.
		isShowOther = true;
	}

	/**
	 * 判断是否可以提交
	 */
	private void submit() {
		// 获取填写的数据
		mainBusiness = mainBusinessText.getText().toString().trim();
		// Rows are checked from top to bottom; the first empty one shows its toast and stops the
		// submit.
		if (TextUtils.isEmpty(mainBusiness)) {
			XToast.showToast(this, "请选择主营行业");
		} else {
			mainBusinessRange = mainBusinessRangeText.getText().toString()
					.trim();
			if (TextUtils.isEmpty(mainBusinessRange)) {
				XToast.showToast(this, "请填写主营范围");
			} else {
				address = addressText.getText().toString().trim();
				if (TextUtils.isEmpty(address)) {
					XToast.showToast(this, "请选择地址");
				} else {
					detailAddress = detailAddressText.getText().toString()
							.trim();
					if (TextUtils.isEmpty(detailAddress)) {
						XToast.showToast(this, "请输入详细地址");
					} else {
						type = typText.getText().toString().trim();
						if (TextUtils.isEmpty(type)) {
							XToast.showToast(this, "请选择企业类型");
						} else {
							oprateType = oprateTypeText.getText().toString()
									.trim();
							if (TextUtils.isEmpty(oprateType)) {
								XToast.showToast(this, "请选择经营类型");
							} else {
								buildYear = buildYearText.getText().toString()
										.trim();
								if (TextUtils.isEmpty(buildYear)) {
									XToast.showToast(this, "请输入成立年份");
								} else {
									registerMoney = registerMoneyText.getText()
											.toString().trim();
									if (TextUtils.isEmpty(registerMoney)) {
										XToast.showToast(this, "请输入注册资金");
									} else {
										legelPerson = legelPersonText.getText()
												.toString().trim();
										if (TextUtils.isEmpty(legelPerson)) {
											XToast.showToast(this, "请输入法人代表");
										} else {
											// The license check passes when this session uploaded
											// one or when the previous screen's data already had a
											// license.
											if (TextUtils.isEmpty(mImgUrl)
													&& (openShopData == null || TextUtils
															.isEmpty(openShopData
																	.getResult()
																	.getBusiLic()))) {
												XToast.showToast(this, "请上传营业执照");
											} else {
												uploadDataToServer();
											}
										}
									}
								}

							}
						}

					}
				}
			}
		}

	}

	/**
	 * 向服务器上传数据
	 */
	private void uploadDataToServer() {
		// 把要上传的数据填充进入数据bean中
		setValueToUploadData();
		// The bean is filled before it is sent; openCompany reports back to mHandler, where
		// message 31 ends the flow.
		XLog.LogOut("上传的数据:", "" + bean);
		submitDialog.show();
		bean.openCompany(this, bean, mHandler);
	}

	/**
	 * 把要上传的数据填充进入数据bean中
	 */
	private void setValueToUploadData() {
		// Industry and main products come from the row texts read in submit(); the ids and names
		// come from the address picker.
		bean.setIndusty(mainBusiness);
		bean.setMainBusiness(mainBusinessRange);
		// 省市id
		bean.setProviceId(proviceCode);
		bean.setCityId(cityCode);
		bean.setProvice(provice);
		bean.setCity(city);
		// 详细地址
		if (!TextUtils.isEmpty(addressBack)) {
			bean.setDetailAddress(addressBack);
		} else {
			bean.setDetailAddress(openShopData.getResult().getDetailAddress());
		}
		// 企业类型
		bean.setCompanyType(type_int);
		// 经营类型
		bean.setBusinessModel(oprateTypeInt + "");
		// 成立年份
		bean.setRegYear(buildYear);
		// 注册资金
		bean.setRegFund(registerMoney);
		// 营业执照
		bean.setBusiLic(mImgUrl);
		// 法人代表
		bean.setLegalPerson(legelPerson);
		// 认证状态为已开店待认证
		bean.setCertStatus(2);
	}

	/**
	 * 打开相册选图
	 */
	protected void getPhotoByLocal() {
		// The helper collects image folders and paths, then ShowPhotoActivity opens with a limit
		// of one and no prior choice; the pick comes back under LOCAL_PICTRUE.
		PhotoPickerHelper photoPickerHelper = new PhotoPickerHelper();
		photoPickerHelper.getImageList(this, new PickPhotoCallBack() {
			@Override
			public void photoCallBack(ArrayList<ImageFloder> data,
					ArrayList<String> list) {
				Intent intent = new Intent(OpenShopInfoFillInActivity.this,
						ShowPhotoActivity.class);
				intent.putStringArrayListExtra("images", list);
				intent.putExtra("list", data);
				intent.putExtra("choose_list", new ArrayList<String>());
				intent.putExtra("count", 1);
				intent.putExtra("TAG", "OpenShopInfoFillInActivity");
				startActivityForResult(intent, LOCAL_PICTRUE);
			}
		});

	}

	/**
	 * 开始拍照
	 */
	private void createPicture() {
		// Request code 8 is the camera return, handled in onActivityResult; the photo is written
		// to imgUri.
		Intent camera = new Intent();
		camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(camera, 8);
	}

	/**
	 * 提交完信息资料，跳转到待认证提示页面
	 */
	private void gotoCertStatusActivity() {
		// certStatus 2 is the same value put on the upload bean; the company name and prior data
		// go along to the status screen.
		Intent intent = new Intent(this, CompanyCertStatusActivity.class);
		intent.putExtra("certStatus", 2);
		intent.putExtra("companyName", companyName);
		intent.putExtra("companyData", openShopData);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored, so every branch below can read extras from data.
		if (resultCode == RESULT_OK) {
			if (requestCode == MAIN_BUSINESS_CODE) {
				// The chosen categories replace the stored list and are passed to mHandler, which
				// redraws the industry row.
				mainBusinessList = (ArrayList<ClassifNameListDataBean>) data
						.getSerializableExtra("list");

				HandlerMessageUtils.sendNoMoreMsg(mHandler, MAIN_BUSINESS_VIEW,
						mainBusinessList);
			}
			if (requestCode == INFO_FILL_BACK) {
				// The edited text goes through mHandler, where pageType picks the row it belongs
				// to.
				String result = data.getStringExtra("result");
				HandlerMessageUtils
						.sendSucMsg(mHandler, INFO_FILL_BACK, result);
			}
			if (requestCode == LOCAL_PICTRUE) {
				ArrayList<String> result = data
						.getStringArrayListExtra("choose");
				// Only the first chosen path is used, as the picker was opened with a count of 1.
				gotoClipViewActivity(result.get(0));
			}
			// 拍照返回
			if (requestCode == 8) {
				// The camera URI is turned into a file path so the clip screen receives the same
				// kind of value as for an album pick.
				String url = CommonUtils.getPath(context, imgUri);
				gotoClipViewActivity(url);
			}
			if (requestCode == CLIP_CODE) {
				// The clipped image replaces any earlier one, so images holds exactly one path,
				// which is shown at once and uploaded behind the progress dialog.
				licenseImgPath = data.getStringExtra("value");
				if (images.size() > 0) {
					images.clear();
				}
				images.add(licenseImgPath);
				disPlay(licenseImgPath);
				dialog.show();
				sendImgToService(licenseImgPath);
			}
			if (requestCode == IMAGE_CODE) {
				// The gallery returns the edited list; its first entry becomes the license, and an
				// empty list brings back the upload prompt.
				images = data.getStringArrayListExtra("list");
				if (images.size() > 0) {
					disPlay(images.get(0));
					// 被后来的把原有的覆盖了以后，就会出现原有的图片数据是空的，但是我们还是要把这个数据当成图片进行界面上的加载
					// 所以这里做一个判断，当原有的数据等于现有的第一个数据，就不走上传的程序了
					if (images.get(0).equals(licenseImgPath))
						return;
					sendImgToService(images.get(0));
				} else {// 全部删除了，那就显示添加图标
					licenseUploadText.setVisibility(View.VISIBLE);
					selsectImg.setVisibility(View.GONE);
				}

			}
			// The picker's "addressCode" extra is stored as the city code.
			if (requestCode == ADDRESS_CODE) {
				provice = data.getStringExtra("provinceName");
				proviceCode = data.getStringExtra("provinceCode");
				city = data.getStringExtra("cityName");
				cityCode = data.getStringExtra("addressCode");

				hanldCity(provice, city);
			}

		}
	}

	/**
	 * For Beijing, Shanghai, Chongqing and Tianjin only the city name is shown; any other province
	 * shows province then city, so province A and city B give AB.
	 */
	private void hanldCity(String provice, String city) {
		if (provice.equals("北京") || provice.equals("上海")
				|| provice.equals("重庆") || provice.equals("天津")) {
			addressText.setText(city);
		} else {

			addressText.setText(provice + city);
		}

	}

	/**
	 * 跳转到剪切界面
	 * 
	 * @param url
	 */
	private void gotoClipViewActivity(String url) {
		// The clipped result comes back as the "value" extra under CLIP_CODE.
		Intent intent = new Intent(this, ClipViewActivity.class);
		intent.putExtra("value", url);
		startActivityForResult(intent, CLIP_CODE);
	}

	/**
	 * 显示执照
	 * 
	 * @param imgPath
	 */
	protected void disPlay(String imgPath) {
		// Hides the upload prompt and shows the preview view in its place, then loads the image
		// from the given path or URL.
		licenseUploadText.setVisibility(View.GONE);
		selsectImg.setVisibility(View.VISIBLE);

		DisplayImageHelper.display(OpenShopInfoFillInActivity.this, imgPath,
				selsectImg);
	}

	/**
	 * 把营业执照图片发送给服务器
	 * 
	 * @param local
	 *            图片的本地路径
	 */
	private void sendImgToService(String local) {
		// Uploads under the "company" category; the outcome arrives on mHandler as message 41 or
		// 42.
		uploadImgBean = new UploadImgBean();
		uploadImgBean.uploadFile(this, "company", local, mHandler);
	}

	/**
	 * Receives the relayed results of the sub-screens and the network callbacks; each case updates
	 * views here.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 由信息填写界面回调回来
			case INFO_FILL_BACK:
				info = (String) msg.obj;
				// Uses the pageType set when the editor was opened; the detail address is also
				// kept in addressBack for the upload.
				switch (pageType) {
				// 详细地址
				case 1:
					addressBack = info;
					detailAddressText.setText(addressBack);
					break;
				// 成立年份
				case 2:
					buildYearText.setText(info);
					break;
				// 注册资金
				case 3:
					registerMoneyText.setText(info);
					break;
				// 主营范围
				case 10:
					mainBusinessRangeText.setText(info);
					break;
				// 法人代表
				case 11:
					legelPersonText.setText(info);
					break;
				}
				break;
			case MAIN_BUSINESS_VIEW:
				// An empty selection leaves the industry row blank with a hint.
				if (mainBusinessList.size() > 0) {
					// 对数据进行二次封装
					showMainBusiness(mainBusinessList);
				} else {
					mainBusinessText.setHint("请填写");
				}
				break;
			// 营业执照图片上传成功
			case 41:
				dialog.dismiss();
				uploadSuc = true;
				// The reply is split on "*" and its first part is kept as the license URL.
				String[] arr = ((String) msg.obj).split("\\*");
				mImgUrl = arr[0];
				break;
			// 营业执照图片上传失败
			case 42:
				// A failed upload clears the upload flag and shows the error text from the
				// message.
				dialog.dismiss();
				XToast.showToast(context, (String) msg.obj);
				licenseImg.setBackgroundResource(R.drawable.default_error);
				uploadSuc = false;
				break;

				// 开店资料提交成功
			case 31:
				// After a successful submit the pending-certification screen opens.
				submitDialog.dismiss();
				gotoCertStatusActivity();
				break;

			}
		}

	};

	/**
	 * 物理键返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the photo popup is flagged as open; the flag is cleared even
		// if the popup was already gone.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowOther) {
			if (photoSelectorPw != null && photoSelectorPw.isShowing()) {
				photoSelectorPw.dismiss();
			}
			isShowOther = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the selected categories when the screen is destroyed.
		if (mainBusinessList.size() > 0) {
			mainBusinessList.clear();
		}

	}
}
