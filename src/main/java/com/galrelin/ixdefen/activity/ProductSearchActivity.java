/*
 * Lets the user search a shop's products by name or open the shop's full product list. Either way
 * it passes the companyId from the launching intent and a productName filter to
 * ProductAllActivity. A text watcher keeps productName and the right label's wording and action in
 * step with the input, while the all-products row sends an empty productName.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.widget.XClearEditText;

public class ProductSearchActivity extends BaseActivity {

	private RelativeLayout allProduct;
	private TextView rightTextView;
	private XClearEditText editText;
	
	private String companyId;
	private String productName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);
		init();
		getPreData();
		initTitle();
		initView();
		setClick();
	}

	private void init() {

	}

	private void getPreData() {
		companyId = getIntent().getStringExtra("companyId");
	}

	private void initTitle() {
		// The title callback handles only operation 5, which closes the screen.
		TitlebarHelper.hideLeftShowMiddleAndRight(this,
				"在店铺内搜索", "product_search", new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							finish();
							break;
						default:
							break;
						}
					}
				});
	}

	private void initView() {
		allProduct = (RelativeLayout)findViewById(R.id.all_product);
		rightTextView = (TextView)findViewById(R.id.right_text);
		
		editText = (XClearEditText)findViewById(R.id.center_input);
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text is trimmed into productName and turns the right label into a
				// search button. Empty text restores the cancel label and its close action.
				if(s.length() > 0) {
					// Reading the trimmed text on every change means the label's search always
					// uses the latest query. Text made only of spaces is non-empty here but trims
					// to "", which matches the all-products filter.
					productName = editText.getText().toString().trim();
					rightTextView.setText(getResources().getString(R.string.company_serach_banner_right_ser));
					rightTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							gotoProductAllActivity();
						}
					});
				}else if(s.length() == 0) {
					rightTextView.setText(getResources().getString(R.string.cancel));
					rightTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
	}

	private void setClick() {
		allProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty productName asks ProductAllActivity for every product rather than a
				// name match, and it overwrites any query typed so far.
				productName = "";
				gotoProductAllActivity();
			}
		});
	}
	
	/**
	 * Starts the results screen on top of this one without finishing it, so going back returns to
	 * the search.
	 */
	private void gotoProductAllActivity() {
		Intent intent = new Intent(ProductSearchActivity.this,ProductAllActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("productName", productName);
		startActivity(intent);
	}
}
