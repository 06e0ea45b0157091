/*
 * Shows a shop's product categories and a search box, then opens ProductAllActivity with the
 * shop's companyId and a productName filter. That filter comes from typed text, a tapped category,
 * or the all-kinds row. onCreate runs its steps in a fixed order: init creates the bean and
 * initView creates the loading dialog, and initData then uses both to show progress and request
 * the categories for the companyId that getPreData read. Results arrive as messages on mHandler,
 * which closes the dialog and hands the category list to displayData. A title button toggles a
 * drop-down menu whose visibility is tracked in popShow.
 */
package com.galrelin.ixdefen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.ProductClassify;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.util.ArrayList;

public class ProductAllKindActivity extends BaseActivity {

	private RelativeLayout allKind;
	private ListView listView;
	private View more;
	
	/**
	 * Holds whether the drop-down menu is believed visible. Only the title toggle and the two menu
	 * actions change it, so the title button dismisses the menu when this is true and shows it
	 * otherwise.
	 */
	private boolean popShow = false;
	private PopupWindow mSelectorWindow;
	private TextView rightTextView;
	private XClearEditText editText;
	private DialogFlower dialog;
	
	private HomeSearchPop homeSearchPop;
	
	private ProductClassify bean;
	/**
	 * Latest category list from mHandler. Item clicks index into it by row position, so it has to
	 * be the same list the adapter shows.
	 */
	private ArrayList<ProductClassify> list;
	
	private CommonAdapter<ProductClassify> adapter;
	/**
	 * Request counter passed to getProductClassfiyData. It is incremented before each request, so
	 * the first request sends 1.
	 */
	private int index = 0;
	private String companyId;
	/**
	 * Filter handed to ProductAllActivity. An empty string is used to browse every product instead
	 * of a named category or a search.
	 */
	private String productName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_all_kind);
		init();
		getPreData();
		initTitle();
		initView();
		initData();
		setClick();
	}
	
	private void init() {
		bean = new ProductClassify();
	}
	
	private void getPreData() {
		companyId = getIntent().getStringExtra("companyId");
	}
	
	private void initTitle() {
		TitlebarHelper.productSearchTitleTopInit(this, 
				"在店铺内搜索",
				"product_all", new TitleTopCallBack() {
					
					@Override
					public void titleOp(int optype) {
						// Operation 5 closes the screen and 12 toggles the drop-down menu; other
						// codes are ignored.
						switch (optype) {
							case 5:
								finish();
								break;
							case 12:
								if (mSelectorWindow != null && popShow) {
									mSelectorWindow.dismiss();
									popShow = false;
								}else{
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
		allKind = (RelativeLayout)findViewById(R.id.all_kind);
		listView = (ListView)findViewById(R.id.all_product_classify);
		more = findViewById(R.id.right_horizontal);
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
				// Non-empty text stores the trimmed query and makes the right label start a
				// search. Empty text only switches the wording back to cancel; this branch sets no
				// listener, so any listener from earlier typing stays attached.
				if(s.length() > 0) {
					// Text made only of spaces still counts as non-empty above but trims to "", so
					// a search then behaves like the all-kinds row.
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
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
		
		// The dialog has to exist before initData calls show on it, which is why initView runs
		// before initData in onCreate.
		if(dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		
	}
	
	private void initData() {
		// Without a network only a toast is shown: no request is made and index stays unchanged.
		if(Utils.isNetworkAvailable(this)) {
			dialog.show();
			index++;
			// Results come back as messages on mHandler, which dismisses the dialog shown above.
			bean.getProductClassfiyData(this,companyId,index,mHandler);
		} else {
			XToast.showToast(this, "请连接您的网络");
		}
	}
	
	private void setClick() {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Clears the hint once the field gains focus; losing focus does not restore
					// it.
					editText.setHint("");
				}
			}
		});
		
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled here; returning false for other
				// actions lets the default editor behaviour run.
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){
					InputMethodManager imm = (InputMethodManager) editText
		            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard through the focused view's window before leaving for the
					// results screen.
					imm.hideSoftInputFromWindow(
		            ProductAllKindActivity.this.getCurrentFocus().getWindowToken(),
			                InputMethodManager.HIDE_NOT_ALWAYS);
					productName = editText.getText().toString().trim();
					gotoProductAllActivity();
					return true;
				}
				return false;
			}
		});
		
		allKind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				productName = "";
				gotoProductAllActivity();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = list.get(position).getClassifyname();
				// The default-category entry is sent as an empty productName, the same filter as
				// the all-kinds row, rather than as a name.
				if(name.equals("默认分类")) {
					productName = "";
				} else {
					productName = name;
				}
				gotoProductAllActivity();
			}
		});
	}
	
	private void showPop() {
        // The popup is built once and reused, so later calls only show it again under the more
        // button.
        if (mSelectorWindow == null) {
        	homeSearchPop = new HomeSearchPop();
        	mSelectorWindow = homeSearchPop.creatSearchPop(ProductAllKindActivity.this,R.drawable.home_more_bg, new String[]{"首页","消息"}, 
        			new int[]{R.drawable.product_search,R.drawable.msg_business}, true, new DialogCallBack() {
						
						@Override
						public void opType(int opType) {
							// Menu item 1 goes home and item 2 opens messages; both dismiss the
							// popup and clear popShow before navigating.
							switch (opType) {
							case 1:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoHome();
								break;
							case 2:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoMessageActivity();
								break;
							default:
								break;
							}
						}
					});
        	mSelectorWindow.showAsDropDown(more);
        	popShow = true;
        } else {
            mSelectorWindow.showAsDropDown(more);
            popShow = true;
        }
	}
	
	private void displayData(ArrayList<ProductClassify> list) {
		// The first result creates the adapter and attaches it to the list view; later results
		// swap the new data into the same adapter.
		if(adapter == null) {
			adapter = new CommonAdapter<ProductClassify>(ProductAllKindActivity.this, list, R.layout.item_product_all_kind) {

				@Override
				public void convert(ViewHolder helper, ProductClassify item, int position) {
						helper.setText(R.id.classify_name, item.getClassifyname());
				}
			};
			listView.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
	}
	
	private void gotoProductAllActivity() {
		Intent intent = new Intent(ProductAllKindActivity.this,ProductAllActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("productName", productName);
		startActivity(intent);
	}
	
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On 26 the message object is cast to the category list, stored and displayed. 28 and
			// 29 only close the dialog and leave any earlier list in place.
			case 26:
				dialog.dismiss();
				list = (ArrayList<ProductClassify>) msg.obj;
				displayData(list);
				break;
			case 28:
				dialog.dismiss();
				break;
			case 29:
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the red dot on the more button each time the screen comes back into view.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
