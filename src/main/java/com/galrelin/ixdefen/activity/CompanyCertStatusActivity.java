/*
 * Shows a shop's certification status, for status 2 and 4, with matching text, a service-line link
 * and a bottom button. The status comes from the serialized companyData bean when its result has a
 * company name, otherwise from the certStatus int extra (default 0). onCreate needs init before
 * updataView uses the helper, and initView before updataView and setClick touch the views. For any
 * other status the layout text stays and the button does nothing. The button goes home for status
 * 2 and, for status 4, reopens OpenShopActivity with the bean marked as status 2.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.OpenShopDataBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.SpannableStringHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;

/**
 * 店铺认证状态类
 */
public class CompanyCertStatusActivity extends BaseActivity {
	private int certStatus;// 2-审核中 4-审核失败
	private TextView notice;// 提示语句
	private TextView callPhone;// 服务热线
	private Button btn;// 底部操作按钮
	private OpenShopDataBean data;
	private SpannableStringHelper spannableStringHelper;
	private String name;
	private TextView companyName;// 公司名称显示
	private TextView companyProgress;// 店铺认证进度
	private TextView certStatusText;// 公司认证状态文本
	private TextView companyAuth;// 公司凭证
	private View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_certstatus);
		init();
		getPreData();
		initTitle();
		initView();
		updataView();
		setClick();
	}

	private void init() {
		spannableStringHelper = new SpannableStringHelper();
	}

	/**
	 * 获取前一页预传数据
	 */
	private void getPreData() {
		data = (OpenShopDataBean) getIntent().getSerializableExtra("companyData");
		// Both branches read the user name from shared preferences; only the status source
		// differs.
		if(data!=null&&!TextUtils.isEmpty(data.getResult().getCompanyName())){
			certStatus = data.getResult().getCertStatus();
			name = SesSharedReferences.getUserName(CompanyCertStatusActivity.this);
		}else{
			certStatus = getIntent().getIntExtra("certStatus", 0);
			name = SesSharedReferences.getUserName(CompanyCertStatusActivity.this);
		}
	}

	/**
	 * The callback ignores every op and initView hides the title's back view, so the title bar
	 * offers no way back.
	 */
	private void initTitle() {
		TitleTopCallBack instance = new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
			}

		};
		TitlebarHelper.showSimpleTitle(this, 3, instance, new String[] { "状态查询" });
	}

	private void initView() {
		companyName = (TextView) findViewById(R.id.company_name);
		companyProgress = (TextView) findViewById(R.id.company_progress_notice);
		certStatusText = (TextView) findViewById(R.id.company_certstatus);
		notice = (TextView) findViewById(R.id.company_notice);
		callPhone = (TextView) findViewById(R.id.company_call_phone);
		companyAuth = (TextView) findViewById(R.id.company_auth);
		btn = (Button) findViewById(R.id.btn);
		back = findViewById(R.id.simple_left_back);
		back.setVisibility(View.GONE);
	}

	// 根据状态码，显示不同的提示文字及操作按钮
	private void updataView() {
		switch (certStatus) {
		case 2:
			certStatusing();
			break;
		case 4:
			certStatusRefused();
			break;
		}
	}

	// 审核中
	private void certStatusing() {
		companyName.setText(Html.fromHtml("<font color='#111111'>亲爱的：</font><font color='#28c83c'> "+ name + " </font>"));
		companyProgress.setTextColor(getResources().getColor(R.color.black));
		companyProgress.setText(Html.fromHtml(getResources().getString(R.string.open_shop_progress_ing)));
		certStatusText.setText(Html.fromHtml("<font color='#111111'>当前状态为：</font><font color='#28c83c'>审核中 </font>"));
		certStatusText.setBackgroundColor(getResources().getColor(R.color.open_shop_certstatus_bg));
		String service_phone = getResources().getString(R.string.open_shop_call_phone);
		// Dials the text after the first 11 characters, the same range the span covers; substring
		// needs the string to be at least 11 characters long.
		String phone = service_phone.substring(11, service_phone.length());
		XLog.LogOut("phone:", phone);
		spannableStringHelper.setPhoneColor(this, callPhone, service_phone,"tel:" + phone, 11,service_phone.length(),
				getResources().getColor(R.color.home_title), Color.RED);
		notice.setText("接下来，您还可以");
		btn.setText("返回首页");
	}

	// 审核失败
	private void certStatusRefused() {
		companyName.setText(Html.fromHtml("<font color='#111111'>亲爱的：</font><font color='#28c83c'> "+ name + " </font>"));
		// Unlike the in-review case, the notice line keeps its layout text here.
		companyProgress.setText(Html.fromHtml("<font color='#ff0000'>很抱歉，</font><font color='#333333'> 您提交的资料不符合品材汇的标准 </font>"));
		certStatusText.setText(Html.fromHtml("<font color='#111111'>当前状态为：</font><font color='#ff0000'>审核未通过 </font>"));
		certStatusText.setBackgroundColor(getResources().getColor(R.color.open_shop_refuse_bg));
		String service_phone = getResources().getString(R.string.open_shop_call_phone);
		String phone = service_phone.substring(11, service_phone.length());
		XLog.LogOut("phone:", phone);
		// Same link span as the in-review case, but with black text.
		spannableStringHelper.setPhoneColor(this, callPhone, service_phone,"tel:" + phone, 11, service_phone.length(),Color.BLACK, Color.RED);
		btn.setText("重新开店");
	}

	/**
	 * 点击事件设置
	 */
	private void setClick() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (certStatus) {
				case 2:
					// 去首页
					gotoHome();
					break;
				case 4:
					// 去商家提交资料页面
					Intent intent = new Intent(CompanyCertStatusActivity.this,OpenShopActivity.class);
					// The same bean is changed to status 2 before being sent as shopData.
					data.getResult().setCertStatus(2);
					intent.putExtra("shopData", data);
					startActivity(intent);
					break;
				}
			}
		});
	}

}
