/*
 * Lets the user search either products or supplier companies from one screen, switching between
 * the two through a drop-down popup. While the input is empty, a list shows six rotating
 * hot-search buttons, the saved history for the current mode and a clear button. Once text is
 * typed, each change fetches name suggestions from the server into a second list. Picking a hot
 * term, a history row or a suggestion, or pressing the search button, opens
 * CompanySearchListActivity or ProductDisplayListActivity. A picked suggestion or a search-button
 * term is also stored at the front of a history capped at ten entries and saved through
 * SesSharedReferences. The isCompany flag chooses the request, the history list and the target
 * screen throughout.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.CommonBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面 产品 供应商 搜索
 * 
 */
@ContentView(R.layout.activity_public_search)
public class SearchActivity extends BaseActivity {
	@ViewInject(R.id.iListWProduct)
	private ListView mListView;
	@ViewInject(R.id.iTxProduct)
	private TextView mTxProduct;
	@ViewInject(R.id.iTxSave)
	private TextView mCancel;
	@ViewInject(R.id.iLtBack)
	private RelativeLayout mRtBack;
	@ViewInject(R.id.iListSearch)
	private ListView mSearchListView;
	@ViewInject(R.id.iEtInput)
	private XClearEditText mEdit;

	/**
	 * The history list on screen; it refers to either companyHistory or ProductHisTory, not a
	 * copy, so adds and clears made through it change that list and switching modes later shows
	 * them.
	 */
	List<String> mHistoryDataList;
	/**
	 * List handed to mCommonAdapter when it is created; initData points it at the same list as
	 * mHistoryDataList.
	 */
	List<String> mDataList;
	List<String> companyHistory;
	List<String> ProductHisTory;
	/**
	 * Suggestions from the last accepted server response; the callbacks clear and refill this same
	 * object, so the search adapter bound to it sees the new rows.
	 */
	List<String> mSearchDataList;
	private CommonAdapter<String> mSearAdapter;
	/**
	 * True while the input holds text; it makes the iTxSave button submit a search instead of
	 * closing the screen.
	 */
	private Boolean isSearch = false;
	private Boolean isCompany = false;// 表示当前是否为 公司选择
	private Boolean isFromDisplayList = false;// 表示是否为 product

	/**
	 * Hot-search terms from R.array.hotSearch, shown six at a time in the header row.
	 */
	private String[] HotSearch;
	/**
	 * Which group of six hot terms is shown; group n covers HotSearch[6n] to HotSearch[6n+5].
	 */
	int hotSearchPage = 0;
	/**
	 * Last space-stripped term submitted through the search button.
	 */
	private String nowSearchValue = "";
	CommonAdapter<String> mCommonAdapter;
	Button mTopButton;
	Button mBottomButton;
	/**
	 * Built on first use by showSelectorPopowindow and reused on later opens.
	 */
	PopupWindow mSelectorWindow;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Reads the "product" extra, which stays false when absent; when true, product picks are
		// delivered by broadcast instead of by extras on the started activity.
		try {// 是否为 product 添加
			isFromDisplayList = getIntent().getBooleanExtra("product", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs before initData and initAdapter, since initAdapter calls methods on mListView, a
		// @ViewInject field.
		ViewNetUtils.inject(this);
		// initData must precede initAdapter: it loads HotSearch, whose first six entries
		// initAdapter writes into the header buttons.
		initData();
		initAdapter();
		// Every text change decides which list is visible; non-empty text also sends one
		// suggestion request per change, so typing "abc" character by character makes three
		// requests.
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					isSearch = true;
					mCancel.setText("搜索");
					mListView.setVisibility(View.GONE);
					mSearchListView.setVisibility(View.VISIBLE);
					if (isCompany) {
						getCompanySearchData(s.toString());
					} else {
						getProductNetData(s.toString());
					}
				} else {
					isSearch = false;
					mCancel.setText("取消");
					ShowRecommendView();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 公司名称提示
	private void getCompanySearchData(String keyWord) {
		// Asks for index 1 with XConstants.page_size rows; the keyword travels in a JSON body
		// built from CommonBean, not in the query string.
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("index", "1");
		requestParams.addQueryStringParameter("pageSize", String.valueOf(XConstants.page_size));
		CommonBean bean = new CommonBean();
		bean.setKeyword(keyWord);
		String gsonValue = GsonUtils.toJson(bean);

		HttpEntity entitys;
		try {
			// The StringEntity constructor can throw UnsupportedEncodingException for the charset;
			// then no request is sent and the list keeps its earlier suggestions.
			entitys = new StringEntity(gsonValue, "utf-8");
			requestParams.setBodyEntity(entitys);
			BusinessClinet.getCompanyListSearch(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject object = new JSONObject(responseInfo.result
								.toString());
						// Only a retCode equal to XConstants.RetCode is read; names come from
						// result.companys[i].companyname, and any missing key throws into the
						// catch below, leaving the list as it was.
						if (object.getString("retCode").equals(XConstants.RetCode)) {
							JSONArray companies = object
									.getJSONObject("result").getJSONArray(
											"companys");
							// An empty array keeps the previous suggestions rather than showing an
							// empty list.
							if (companies.length() > 0) {
								if (mSearchDataList == null) {
									mSearchDataList = new ArrayList<String>();
								}
								if (mSearchDataList.size() >= 0) {
									mSearchDataList.clear();
								}
								for (int i = 0; i < companies.length(); i++) {
									JSONObject company = companies
											.getJSONObject(i);
									mSearchDataList.add(company
											.getString("companyname"));

								}
								DispalySearchAdapter();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Failures are ignored, so the earlier suggestions stay on screen.
				@Override
				public void onFailure(HttpException error, String msg) {

				}
			}, getApplicationContext(), requestParams);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	// 产品名称提示
	private void getProductNetData(String keyWord) {
		// Same request shape as the company search, sent to the product endpoint.
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", "1");
		params.addQueryStringParameter("pageSize", String.valueOf(XConstants.page_size));
		CommonBean bean = new CommonBean();
		bean.setKeyword(keyWord);
		String gsonValue = GsonUtils.toJson(bean);

		HttpEntity entitys;
		try {
			entitys = new StringEntity(gsonValue, "utf-8");
			params.setBodyEntity(entitys);
			BusinessClinet.getProductListSearch(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject object = new JSONObject(responseInfo.result
								.toString());
						// Reads result.products[i].productname; unlike the company callback, only
						// JSONException is caught here.
						if (object.getString("retCode").equals(XConstants.RetCode)) {
							JSONArray products = object
									.getJSONObject("result").getJSONArray(
											"products");
							if (products.length() > 0) {
								if (mSearchDataList == null) {
									mSearchDataList = new ArrayList<String>();
								}
								if (mSearchDataList.size() >= 0) {
									mSearchDataList.clear();
								}
								for (int i = 0; i < products.length(); i++) {
									JSONObject product = products
											.getJSONObject(i);
									mSearchDataList.add(product
											.getString("productname"));
								}
								DispalySearchAdapter();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds the suggestion adapter and its click handler on the first call, bound to
	 * mSearchDataList; later calls only hand the refilled list back through setData.
	 */
	protected void DispalySearchAdapter() {// 搜索框显示
		if (mSearAdapter == null) {
			mSearAdapter = new CommonAdapter<String>(
					getApplicationContext(),
					mSearchDataList,
					R.layout.item_listview_search_product_user) {
				@Override
				public void convert(ViewHolder helper, String item, int position) {
					// The row text comes from mSearchDataList by position rather than from the
					// item argument.
					if (mSearchDataList.get(position) != null) {
						helper.setText(R.id.iTxTitle, mSearchDataList
								.get(position).toString());
					}
				}
			};
			mSearchListView.setAdapter(mSearAdapter);
			mSearchListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The chosen name goes to index 0 of the current history; at ten
							// entries the one at index 9 is dropped first, so ten entries plus a
							// pick stays ten, with the pick first and the former index-8 entry now
							// last.
							if (isCompany) {
								if (mHistoryDataList.size() >= 10) {
									mHistoryDataList.remove(9);
								}
								mHistoryDataList.add(0,
										mSearchDataList.get(position));
								SesSharedReferences
										.setCompanyHsitoryNameList(
												getApplicationContext(),
												mHistoryDataList);
								Intent intent = new Intent(SearchActivity.this,
										CompanySearchListActivity.class);
								intent.putExtra("keyword",
										mSearchDataList.get(position));
								startActivityForResult(intent, 1);
							} else {
								if (mHistoryDataList.size() >= 10) {
									mHistoryDataList.remove(9);
								}
								mHistoryDataList.add(0,
										mSearchDataList.get(position));
								SesSharedReferences
										.setComonhsitoryNameList(
												getApplicationContext(),
												mHistoryDataList);
								// When started with the "product" extra, the term goes out in a
								// broadcast with searchValue and search=1, and
								// ProductDisplayListActivity starts without extras; otherwise
								// those extras ride on the start intent.
								if (isFromDisplayList) {// 是否为 产品
									Intent intentBroad = new Intent(
											"send_to_product_list_refreash_action");
									intentBroad.putExtra("searchValue",
											mSearchDataList.get(position));
									intentBroad.putExtra("search", 1);
									sendBroadcast(intentBroad);
									Intent intent = new Intent(
											SearchActivity.this,
											ProductDisplayListActivity.class);
									startActivityForResult(intent, 1);
								} else {
									Intent intent = new Intent(
											SearchActivity.this,
											ProductDisplayListActivity.class);
									intent.putExtra("searchValue",
											mSearchDataList.get(position));
									intent.putExtra("search", 1);
									startActivityForResult(intent, 1);
								}
							}
						}
					});
		} else {
			mSearAdapter.setData(mSearchDataList);
		}
	}

	/**
	 * Opens the result screen for a hot-search term without adding it to the history.
	 */
	private void gotoSearchView(String name) {
		if (isCompany) {
			Intent intent = new Intent(SearchActivity.this,
					CompanySearchListActivity.class);
			intent.putExtra("keyword", name);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(SearchActivity.this,
					ProductDisplayListActivity.class);
			intent.putExtra("searchValue", name);
			intent.putExtra("search", 1);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * Reloads the history adapter whatever the request and result codes, so names added before a
	 * result screen opened show on return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加完数据 返回
		if (isCompany) {
			mCommonAdapter.setData(mHistoryDataList);
		} else {
			mCommonAdapter.setData(mHistoryDataList);
		}
	}

	/**
	 * Shows the hot-search and history list and hides the suggestions; the text watcher calls this
	 * when the input becomes empty.
	 */
	protected void ShowRecommendView() {
		mListView.setVisibility(View.VISIBLE);
		mSearchListView.setVisibility(View.GONE);
	}

	/**
	 * 历史适配器
	 */
	@SuppressLint("InflateParams")
	private void initAdapter() {
		// These null checks matter only if initAdapter runs without initData; after initData both
		// lists already point to the stored history.
		if (mHistoryDataList == null) {
			mHistoryDataList = new ArrayList<String>();
		}
		if (mDataList == null) {
			mDataList = new ArrayList<String>();
		}
		if (mCommonAdapter == null) {
			// convert reads mHistoryDataList by position, not mDataList, so the shown text follows
			// whichever history is current after setData.
			mCommonAdapter = new CommonAdapter<String>(getApplicationContext(),
					mDataList, R.layout.item_listview_search_product) {
				@Override
				public void convert(ViewHolder helper, String item, int position) {
					if (isCompany) {
						helper.setText(R.id.iTxTitle, mHistoryDataList.get(
								position).toString());
					} else {
						helper.setText(R.id.iTxTitle, mHistoryDataList.get(
								position).toString());
					}
				}
			};
		}
		// Six fixed buttons in a header row show the current group of hot terms; their handlers
		// read each button's text when tapped, so after a refresh they open the newly shown term.
		View topItem = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.item_listview_search_top, null);
		final Button one = (Button) topItem.findViewById(R.id.iBtOne);
		final Button two = (Button) topItem.findViewById(R.id.iBtTwo);
		final Button three = (Button) topItem.findViewById(R.id.iBtThree);
		final Button four = (Button) topItem.findViewById(R.id.iBtFour);
		final Button five = (Button) topItem.findViewById(R.id.iBtFive);
		final Button six = (Button) topItem.findViewById(R.id.iBtSix);
		// The first group uses indices 0–5, the same as hotSearchPage = 0. The first refresh tap
		// moves straight to group 1.
		one.setText(HotSearch[0]);
		two.setText(HotSearch[1]);
		three.setText(HotSearch[2]);
		four.setText(HotSearch[3]);
		five.setText(HotSearch[4]);
		six.setText(HotSearch[5]);
		topItem.findViewById(R.id.iTxSearchAgain).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// hotSearchPage cycles 0, 1, …, 6 and then back to 0. Each step shows
						// HotSearch[hotSearchPage*6] through HotSearch[hotSearchPage*6+5], so
						// hotSearchPage = 2 shows indices 12–17. The hotSearch array must
						// therefore hold at least 42 strings (7 groups of 6).
						if (hotSearchPage >= 6) {
							hotSearchPage = 0;
						} else {
							hotSearchPage = hotSearchPage + 1;
						}
						one.setText(HotSearch[hotSearchPage * 6]);
						two.setText(HotSearch[hotSearchPage * 6 + 1]);
						three.setText(HotSearch[hotSearchPage * 6 + 2]);
						four.setText(HotSearch[hotSearchPage * 6 + 3]);
						five.setText(HotSearch[hotSearchPage * 6 + 4]);
						six.setText(HotSearch[hotSearchPage * 6 + 5]);
					}
				});
		// Each button passes its current label to gotoSearchView.
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(one.getText().toString());
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(two.getText().toString());
			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(three.getText().toString());
			}
		});
		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(four.getText().toString());
			}
		});
		five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(five.getText().toString());
			}
		});
		six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearchView(six.getText().toString());
			}
		});
		View bottomItem = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.item_listview_search_bottom, null);
		// The header takes list position 0 and the footer follows the last history row, so history
		// entry i sits at list position i+1.
		mListView.addHeaderView(topItem);
		mListView.addFooterView(bottomItem);
		mListView.setAdapter(mCommonAdapter);

		// Clearing empties the current history in place, saves the empty list under the current
		// mode's key, and refreshes; with nothing stored it returns without saving.
		bottomItem.findViewById(R.id.iclear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isCompany) {
							if (mHistoryDataList.size() == 0) {
								return;
							}
							mHistoryDataList.clear();
							SesSharedReferences.setCompanyHsitoryNameList(
									getApplicationContext(), mHistoryDataList);
							mCommonAdapter.setData(mHistoryDataList);
						} else {
							if (mHistoryDataList.size() == 0) {
								return;
							}
							mHistoryDataList.clear();
							SesSharedReferences.setComonhsitoryNameList(
									getApplicationContext(), mHistoryDataList);
							mCommonAdapter.setData(mHistoryDataList);// 清空数据
						}
					}
				});
		// Position 0 is the header; with three history entries, positions 1 to 3 map to indices 0
		// to 2, and position 4, the footer, fails the check below.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// header and footer rows have no history entry
				if (position - 1 < 0 || position - 1 >= mHistoryDataList.size()) {
					return;
				}
				// History picks open the result screen without reordering the history.
				if (isCompany) {
					Intent intent = new Intent(SearchActivity.this,
							CompanySearchListActivity.class);
					intent.putExtra("keyword", mHistoryDataList.get(position - 1));
					startActivityForResult(intent, 1);
				} else {
					// The "product" extra routes the term by broadcast, as for suggestions.
					if (isFromDisplayList) {
						Intent intentBroad = new Intent(
								"send_to_product_list_refreash_action");
						intentBroad.putExtra("searchValue",
								mHistoryDataList.get(position - 1));
						intentBroad.putExtra("search", 1);
						sendBroadcast(intentBroad);
						Intent intent = new Intent(SearchActivity.this,
								ProductDisplayListActivity.class);
						startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(SearchActivity.this,
								ProductDisplayListActivity.class);
						intent.putExtra("searchValue",
								mHistoryDataList.get(position - 1));
						intent.putExtra("search", 1);
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initData() {
		// Both histories are loaded once; a null from storage becomes an empty list so later adds
		// and clears work.
		companyHistory = SesSharedReferences
				.getCompanyHitoryNameList(getApplicationContext());
		ProductHisTory = SesSharedReferences
				.getCommonHistoryNameList(getApplicationContext());
		if (companyHistory == null) {
			companyHistory = new ArrayList<String>();
		}
		if (ProductHisTory == null) {
			ProductHisTory = new ArrayList<String>();
		}
		// isCompany is still false here, so the screen starts in product mode with the product
		// history.
		mHistoryDataList = isCompany ? companyHistory : ProductHisTory;
		if (mSearchDataList == null) {
			mSearchDataList = new ArrayList<String>();
		}
		if (isCompany) {
			mDataList = mHistoryDataList;
		} else {
			mDataList = mHistoryDataList;
		}
		// Loaded here and read by initAdapter, which indexes up to HotSearch[5] at once.
		HotSearch = getResources().getStringArray(
				R.array.hotSearch);// 存放热搜
	}

	/**
	 * Tapping the mode label opens the product or supplier popup.
	 */
	@OnClick({ R.id.iLtSelector })
	private void onSelector(View view) {
		showSelectorPopowindow();
	}

	/**
	 * 展示产品或者供应商选择
	 */
	private void showSelectorPopowindow() {
		// The window, its content and both button handlers are created only once; every call then
		// drops the window below mTxProduct.
		if (mSelectorWindow == null) {
			mSelectorWindow = new PopupWindow(this);
			View view = LayoutInflater
					.from(getApplicationContext())
					.inflate(
							R.layout.popowindow_search_top_change_product_or_seller,
							null);
			mSelectorWindow.setContentView(view);// 设置弹窗视图
			mSelectorWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mSelectorWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// Together with the background drawable set below, lets a touch outside the window
			// close it.
			mSelectorWindow.setOutsideTouchable(true);
			Drawable mBg = getResources().getDrawable(
					R.drawable.ic_common_search_product_seller);
			mSelectorWindow.setBackgroundDrawable(mBg);// 设置背景

			if (mTopButton == null) {// 初始化顶部点击选项
				mTopButton = (Button) view.findViewById(R.id.iBtProduct);
				mTopButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Product mode: the label, hint and history switch to products; text
						// already typed and the suggestions shown are left as they are.
						mTxProduct.setText("产品");
						mEdit.setHint("请输入要搜索的产品名称");
						mHistoryDataList = ProductHisTory;
						mCommonAdapter.setData(mHistoryDataList);
						mSelectorWindow.dismiss();
						isCompany = false;
					}
				});
			}
			if (mBottomButton == null) {// 初始化底部点击选项
				mBottomButton = (Button) view.findViewById(R.id.iBtSeller);
				mBottomButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Supplier mode: the same switch toward companyHistory; later requests,
						// history saves and result screens take the company branch.
						mTxProduct.setText("供应商");
						mEdit.setHint("请输入要搜索的公司名称");
						mHistoryDataList = companyHistory;
						mCommonAdapter.setData(mHistoryDataList);
						mSelectorWindow.dismiss();
						isCompany = true;
					}
				});
			}
		}
		mSelectorWindow.showAsDropDown(mTxProduct);
	}

	public void saveData() {
	}

	/**
	 * 点击取消事件
	 */
	@OnClick({ R.id.iTxSave })
	private void onCancel(View view) {
		// With text present the button submits the search; otherwise it closes the screen.
		if (isSearch) {// 点击了搜索
			if (isCompany) {// 公司名称
				// Only plain spaces are removed, so "ab c" is sent as "abc", and input made only
				// of spaces counts as empty.
				if (mEdit.getText().toString().replace(" ", "").length() == 0) {
					XToast.showToast(getApplicationContext(), "请输入供应商");
					nowSearchValue = "";
					return;
				}
				nowSearchValue = mEdit.getText().toString().replace(" ", "");
				// A term already in the history is not added again and keeps its place; a new term
				// goes first, with the entry at index 9 dropped once there are ten.
				Boolean isSame = false;
				for (int i = 0; i < mHistoryDataList.size(); i++) {
					if (nowSearchValue.equals(mHistoryDataList.get(i))) {
						isSame = true;
					}
				}
				if (isSame == false) {// 说明不相同
					if (mHistoryDataList.size() >= 10) {
						mHistoryDataList.remove(9);
					}
					mHistoryDataList.add(0, nowSearchValue);
					SesSharedReferences.setCompanyHsitoryNameList(
							getApplicationContext(), mHistoryDataList);
				}
				// The supplier result screen receives the term as "keyword".
				Intent intent = new Intent(SearchActivity.this,
						CompanySearchListActivity.class);
				intent.putExtra("keyword", nowSearchValue);
				startActivityForResult(intent, 1);
			} else {// 产品
				// The same checks apply in product mode, and the history is saved under the
				// product key.
				if (mEdit.getText().toString().replace(" ", "").length() == 0) {
					XToast.showToast(getApplicationContext(), "请输入产品");
					return;
				}
				nowSearchValue = mEdit.getText().toString().replace(" ", "");
				Boolean isSame = false;
				for (int i = 0; i < mHistoryDataList.size(); i++) {
					if (nowSearchValue.equals(mHistoryDataList.get(i))) {
						isSame = true;
					}
				}
				if (isSame == false) {// 说明不相同
					if (mHistoryDataList.size() >= 10) {
						mHistoryDataList.remove(9);
					}
					mHistoryDataList.add(0, nowSearchValue);
					SesSharedReferences.setComonhsitoryNameList(
							getApplicationContext(), mHistoryDataList);
				}
				// As with suggestions, the "product" extra sends the term by broadcast and starts
				// ProductDisplayListActivity without extras.
				if (isFromDisplayList) {// 来自 产品 消息
					Intent intentBroad = new Intent(
							"send_to_product_list_refreash_action");
					intentBroad.putExtra("searchValue",
							nowSearchValue.toString());
					intentBroad.putExtra("search", 1);
					sendBroadcast(intentBroad);
					Intent intent = new Intent(SearchActivity.this,
							ProductDisplayListActivity.class);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(SearchActivity.this,
							ProductDisplayListActivity.class);
					intent.putExtra("searchValue", nowSearchValue);
					intent.putExtra("search", 1);
					startActivityForResult(intent, 1);
				}
			}
		} else {
			// With an empty input the button works as cancel and closes the screen.
			finish();
		}
	}
}
