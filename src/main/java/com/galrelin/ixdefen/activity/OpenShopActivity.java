/*
 * Runs the first step of opening a shop: the user checks or enters a company name, a contact
 * person and a contact phone. If the intent carries a "shopData" extra, its values are filled into
 * the three fields and noData becomes false. Three text watchers enable Next only while the name
 * has at least five characters, the contact is non-blank and the phone is 11 characters. A click
 * runs check(), which validates the fields and asks OpenShopData whether the name already exists,
 * with mHandler receiving the answer. On UN_EXIT, next() copies the inputs into that same
 * OpenShopData and starts OpenShopInfoFillInActivity with it.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.entity.OpenShopDataBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

/**
 * @Description: 开通店铺第一步 核对公司信息界面
 * @File: OpenShopActivity.java
 */
public class OpenShopActivity extends BaseActivity implements View.OnFocusChangeListener {

	/** 公司名字 布局组件 **/
	private EditText companyNameEdit; // 公司名字
	/** 联系人 布局组件 **/
	private EditText linkManEdit; // 联系人
	/** 联系电话 布局组件 **/
	private EditText linkPhoneEdit; // 联系电话
	/** 下一步 按钮 **/
	private Button next;

	/** 公司名字 输入值 **/
	private String inputCompanyName;
	/** 联系人 输入值 **/
	private String inputLinkMan;
	/** 联系电话 输入值 **/
	private String inputLinkPhone;

	/** 判断是否有之前信息 **/
	private String preCompanyName;
	/**
	 * Filled only from the "shopData" extra by setDataToView.
	 */
	private String preLinkMan;
	private String preLinkPhone;

	/**
	 * Used both to run the name-existence check and to carry the values sent on as "uploadData".
	 */
	private OpenShopData bean;
	private OpenShopDataBean data;
	/**
	 * The whole contact name must be characters in U+4E00–U+9FA5, ASCII letters or spaces; "ab c"
	 * passes, "ab2" fails.
	 */
	private String nameExpress = "^[\u4e00-\u9fa5a-zA-Z ]+$";
	/**
	 * replaceAll deletes every run that matches this pattern, and anything left counts as a
	 * special character; "AB公司" is deleted entirely and passes, while "公司&" leaves "&" and fails.
	 */
	String regEx = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";

	private boolean isCheck;

	// 判定公司名字是否已经存在
	public static final int EXIT = 3;
	public static final int UN_EXIT = 4;

	/**
	 * True when no "shopData" extra was passed; next() then also sets the first-step audit and
	 * step fields.
	 */
	private boolean noData;// 是否是首次开通店铺

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_shop);
		init();
		initView();
		// 读取之前开通店铺信息
		getPreData();
		initTitle();
		setClick();
	}

	// 读取之前开通店铺信息
	private void getPreData() {
		data = (OpenShopDataBean) getIntent().getSerializableExtra("shopData");
		if (data != null) {// 有之前跳进来
			noData = false;
			setDataToView();// 设置之前的公司，联系人，联系方式
		} else {
			noData = true;
		}
		isCheck = getIntent().getBooleanExtra("isCheck", false);
	}

	private void init() {
		bean = new OpenShopData();
	}

	/** 初始化标题 ***/
	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3,
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							OpenShopActivity.this.finish();
							break;

						default:
							break;
						}
					}
				}, new String[] { "开通店铺" });
	}

	/** 初始化组件 ***/
	private void initView() {

		companyNameEdit = (EditText) findViewById(R.id.company_name_value);
		linkManEdit = (EditText) findViewById(R.id.link_man_value);
		linkPhoneEdit = (EditText) findViewById(R.id.link_phone_value);
		next = (Button) findViewById(R.id.next);
		// Next starts disabled; each watcher rechecks all three fields whenever its own field
		// changes.
		next.setEnabled(false);

		TextWatcher nameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s.length() is untrimmed while the other fields are trimmed; a name of 1–4
				// characters disables Next, but clearing the name to empty leaves the button's
				// state as it was.
				if (s.length() >= 5
						&& !TextUtils.isEmpty(linkManEdit.getText().toString()
								.trim())
						&& (linkPhoneEdit.getText().toString().trim()
								.length() == 11)) {
					// 公司名字不少于5个字符且联系人不为空且长度为11位的联系电话
					next.setEnabled(true);
				} else if (!(s.length() == 0)) {
					if (s.toString().length() < 5) {
						next.setEnabled(false);
					}
				}
			}
		};
		TextWatcher manWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Disables Next only when the contact becomes empty; other failing cases leave the
				// state unchanged.
				if (!TextUtils.isEmpty(s.toString())
						&& companyNameEdit.getText().toString().trim()
								.length() >= 5
						&& (linkPhoneEdit.getText().toString().trim().length() == 11)) {
					next.setEnabled(true);
				} else if (TextUtils.isEmpty(s.toString())) {
					next.setEnabled(false);

				}
			}
		};

		TextWatcher phoneWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// When prefilled data is loaded, this is the watcher that enables Next, because
				// the name and contact are set while the phone is still empty; a phone of 1–10
				// characters disables it.
				if (s.toString().trim().length() == 11
						&& companyNameEdit.getText().toString().trim()
								.length() >= 5
						&& !TextUtils.isEmpty(linkManEdit.getText().toString()
								.trim())) {
					next.setEnabled(true);
				} else if (!(s.length() == 0)) {
					if (s.length() < 11) {
						next.setEnabled(false);
					}
				}
			}
		};

		companyNameEdit.addTextChangedListener(nameWatcher);
		linkManEdit.addTextChangedListener(manWatcher);
		linkPhoneEdit.addTextChangedListener(phoneWatcher);
		// 设置焦点监听
		companyNameEdit.setOnFocusChangeListener(this);
		linkManEdit.setOnFocusChangeListener(this);
		linkPhoneEdit.setOnFocusChangeListener(this);
	}

	/** 设置点击事件 ***/
	private void setClick() {
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();
			}
		});
	}

	/** 输入检查 ***/
	private void check() {
		// Stored in fields because next() reads them later, after the asynchronous name check
		// answers.
		inputCompanyName = companyNameEdit.getText().toString().trim();
		inputLinkMan = linkManEdit.getText().toString().trim();
		inputLinkPhone = linkPhoneEdit.getText().toString().trim();

		// Emptiness, name length, special characters, the contact pattern and
		// XConstants.phoneExpress all block here.
		if (TextUtils.isEmpty(inputCompanyName)) {
			XToast.showToast(this, "请输入公司名字");
			return;
		} else if (inputCompanyName.length() < 5) {
			XToast.showToast(this, "公司名字不能少于5个字符");
			return;
		} else if (inputCompanyName.replaceAll(regEx, "").length() > 0) {
			XToast.showToast(this, "公司名字不能包含特殊字符");
			return;
		} else if (TextUtils.isEmpty(inputLinkMan)) {
			XToast.showToast(this, "请输入联系人");
			return;
		} else if (!Utils.isValid(nameExpress, inputLinkMan)) {
			XToast.showToast(this, "联系人只能是中文或者英文");
			return;
		} else if (TextUtils.isEmpty(inputLinkPhone)) {
			XToast.showToast(this, "请输入联系方式");
			return;
		} else if (!Utils.isValid(XConstants.phoneExpress, inputLinkPhone)) {
			XToast.showToast(this, "请输入正确的电话号码");
			return;
		} else {
			// 判定公司是否存在
			bean.isCompanyNameExit(this, inputCompanyName, mHandler);
		}
	}

	/** 设置之前的公司，联系人，联系方式 **/
	private void setDataToView() {
		// The three setText calls below run in this order, so the watchers see the name, then the
		// contact, then the phone arriving.
		preCompanyName = data.getResult().getCompanyName();
		preLinkMan = data.getResult().getLinkMan();
		preLinkPhone = data.getResult().getMobilePhone();

		companyNameEdit.setText(preCompanyName);
		linkManEdit.setText(preLinkMan);
		linkPhoneEdit.setText(preLinkPhone);

	}

	/** 判定公司信息之后 跳到下一个界面 **/
	private void next() {
		bean.setUserId(SesSharedReferences.getUserId(this));
		bean.setCompanyName(inputCompanyName);
		bean.setLinkMan(inputLinkMan);
		bean.setMobilePhone(inputLinkPhone);
		bean.setUserType(2);
		// When editing earlier data, the audit status and step flag are not set here.
		if (noData) {
			// 开通店铺 第一步
			bean.setAuditStatus(1);
			bean.setStepFlag(0);
		}
		Intent intent = new Intent(this,
				OpenShopInfoFillInActivity.class);
		intent.putExtra("companyName", inputCompanyName);
		// When there was no earlier data, data is null and is still passed under "companyData".
		intent.putExtra("companyData", data);
		intent.putExtra("uploadData", bean);
		startActivity(intent);
	}

	/** 判定公司是否存在 **/
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT:
				XToast.showToast(OpenShopActivity.this, "公司名字已经被注册，请重新填入");
				break;
			case UN_EXIT:
				next();// 跳到下一步
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus clears a field's hint, and losing it while blank restores the hint from
		// resources.
		switch (v.getId()) {

		case R.id.company_name_value:
			if (hasFocus) {// 获取焦点
				companyNameEdit.setHint("");
			} else {
				// 响应失去焦点的事件
				if (companyNameEdit.getText().toString().trim().length() == 0) {
					companyNameEdit.setHint(getResources().getString(
							R.string.open_shop_hint_name));
				}
			}
			break;
		case R.id.link_man_value:
			String mLinkMan = linkManEdit.getText().toString().trim();
			if (hasFocus) {// 获取焦点
				// Repeats check()'s company-name rules as toasts only, so focus still moves even
				// when the name is invalid.
				String name = companyNameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					XToast.showToast(this, "请输入公司名字");
				} else if (name.length() < 5) {
					XToast.showToast(this, "公司名字不能少于5个字符");
				} else {
					if (name.replaceAll(regEx, "").length() > 0) {
						XToast.showToast(this, "公司名字不能包含特殊字符");
					}
				}
				linkManEdit.setHint("");
			} else {// 失去焦点
				if (mLinkMan.length() == 0) {
					linkManEdit.setHint(getResources().getString(
							R.string.open_shop_hint_link));
				}
			}
			break;

		case R.id.link_phone_value:
			String mLinkPhone = linkPhoneEdit.getText().toString().trim();
			if (hasFocus) {// 获取焦点
				String name = companyNameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					XToast.showToast(this, "请输入公司名字");
				} else if (name.length() < 5) {
					XToast.showToast(this, "公司名字不能少于5个字符");
				} else {
					if (name.replaceAll(regEx, "").length() > 0) {
						XToast.showToast(this, "公司名字不能包含特殊字符");
					}
				}
				// Also warns about the contact, which only check() enforces.
				String man = linkManEdit.getText().toString().trim();
				if (TextUtils.isEmpty(man)) {
					XToast.showToast(this, "请输入联系人名称");
				} else if (!Utils.isValid(nameExpress, man)) {
					XToast.showToast(this, "联系人只能是中文或者英文");
				}
				linkPhoneEdit.setHint("");
			} else {// 失去焦点
				if (mLinkPhone.length() == 0) {
					linkPhoneEdit.setHint(getResources().getString(
							R.string.open_shop_hint_link_phone));
				}
			}
			break;
		}

	}

}
