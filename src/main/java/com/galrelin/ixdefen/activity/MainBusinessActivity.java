/*
 * Lets the user pick up to six second-level industry categories and hands the picks back to the
 * caller. Top-level categories load first; their reply, delivered to mHandler with what 26, fills
 * the left list and triggers a request for the first category's children, and each tap on the left
 * list requests that category's children. Tapping a child row toggles it in chooseList and
 * rebuilds the tag strip from the snapshot kept in list, and tapping a tag removes it again. The
 * done title action returns chooseList as the result, and a caller can pre-fill it through the
 * "has" and "list" extras.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdefen.textviewgroup.Tag;
import com.ixdefen.textviewgroup.TagButton;
import com.ixdefen.textviewgroup.TagButtonLayout;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.ProductClassifyChildAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.util.ArrayList;
import java.util.List;

public class MainBusinessActivity extends BaseActivity {
	private TagButtonLayout mTagButtonLayout;
	private List<Tag> mTags;
	private LinearLayout chooseProductLinear;
	private ListView productTypeListView;
	private ListView productTypeChildListView;
	
	private ClassifNameListDataBean bean;
	private ArrayList<ClassifNameListDataBean> mListData;
	private ArrayList<ClassifNameListDataBean> mListDataChild;
	private CommonAdapter<ClassifNameListDataBean> mOneProuductKindsAdapter;
	private ProductClassifyChildAdapter adapter;
	private ArrayList<Tag> list;
	private ArrayList<ClassifNameListDataBean> chooseList;
	/**
	 * Level of the latest request (1 top, 2 children); the single handler uses it to decide which
	 * list a reply fills, so a reply is read by whichever level was requested last.
	 */
	private int dataType = 0;
	/**
	 * Row of the left list drawn in green; convert reads it so the highlight survives row
	 * recycling.
	 */
	private int selectedKindPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_business);
		// init and initView must run before getPreData, which needs chooseList, the child adapter
		// and chooseProductLinear.
		init();
		initView();
		getPreData();
		initTitle();
		initData();
		setClick();
	}

	private void init() {
		bean = new ClassifNameListDataBean();
		chooseList = new ArrayList<ClassifNameListDataBean>();
	}
	
	/**
	 * If "has" is false or the list extra is empty, chooseList stays the empty list made in init.
	 */
	private void getPreData(){
		boolean has = getIntent().getBooleanExtra("has", false);
		if(has){
			chooseList = (ArrayList<ClassifNameListDataBean>) getIntent().getSerializableExtra("list");
			if(chooseList!=null && chooseList.size()>0){
				adapter.updateChooseData(chooseList);
				chooseProductLinear.setVisibility(View.VISIBLE);
				// Builds a non-null list from the current tags before addChooseTag appends to it.
				getChooseTags();
				for(int i=0;i<chooseList.size();i++){
					addChooseTag(chooseList.get(i));
				}
				updateChooseView(list);
			}
			
		}
	}
	
	private void initTitle() {
		String title[] = { "行业类目选择", "完成" };
		TitlebarHelper.showSimpleTitle(this, -1, new TitleTopCallBack() {

			@Override
			public void titleOp(int optype) {
				switch (optype) {
				// Done action: returns chooseList with RESULT_OK only when something is chosen;
				// otherwise the activity closes without setting a result.
				case 11:
					if(chooseList.size()>0){
						Intent it = new Intent();
						it.putExtra("list", chooseList);
						setResult(RESULT_OK, it);
						finish();
					}else{
						finish();
					}
					
					break;
				case 5:
					finish();
					break;
				default:
					break;
				}

			}
		}, title);
	}

	private void initView() {
		chooseProductLinear = (LinearLayout) findViewById(R.id.choose_product);
		mTagButtonLayout = (TagButtonLayout) findViewById(R.id.button_group);

		productTypeListView = (ListView) findViewById(R.id.product_kind);
		productTypeChildListView = (ListView) findViewById(R.id.product_kind_child);
		
		adapter = new ProductClassifyChildAdapter(MainBusinessActivity.this);
		productTypeChildListView.setAdapter(adapter);
	}

	private void initData() {
		// Parent id "-1" with level "1" asks for the top-level categories.
		getData("-1", "1");
	}

	private void setClick() {

		productTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getChildCount covers only the row views currently on screen, so only those are
				// reset; off-screen rows pick up the colour from selectedKindPosition in convert.
				for (int i = 0; i < parent.getChildCount(); i++) {
					TextView tx = ((TextView) parent.getChildAt(i)
							.findViewById(R.id.txTitle));
					tx.setTextColor(getResources()
							.getColor(R.color.default_ttile));
				}
				TextView tx = ((TextView) view.findViewById(R.id.txTitle));
				tx.setTextColor(getResources().getColor(R.color.tx_green));
				selectedKindPosition = position;

				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					XToast.showToast(
							getApplicationContext(),
							"请连接您的网络");
				} else {
					// Child reply arrives in mHandler with dataType 2 and replaces the right list.
					getData(mListData.get(position).getAppclassifyid().toString(), "2");
				}
				
			}
		});

		productTypeChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The Boolean tag on the check view records whether this row is currently chosen.
				TextView check = ((TextView) view.findViewById(R.id.check));
				XLog.LogOut("onitemclick", "onitemclick" + check.getTag());
				if((Boolean) check.getTag()){
					XLog.LogOut("true", "true");
					
					// Snapshot the tags first so getDelData can find the matching Tag in list.
					getChooseTags();
					check.setTag(false);
					check.setVisibility(View.GONE);
					//移除
					String delName = mListDataChild.get(position).getClassifyname();
					//移除chooseList中的数据
					delChooseTag(getChooseData(delName),getDelData(delName));
					
					updateChooseView(list);
				}else{
					XLog.LogOut("false", "false");
					chooseProductLinear.setVisibility(View.VISIBLE);
					ClassifNameListDataBean bean = mListDataChild.get(position);
					// Limit of six: with six chosen, a seventh tap shows a toast and the row stays
					// unchecked.
					if(chooseList.size()>=6){
						XToast.showToast(MainBusinessActivity.this, "最多只能选择6项");
						check.setVisibility(View.GONE);
						check.setTag(false);
					}else{
						
						// Snapshot existing tags, append the new one, then push the whole list
						// back to the strip.
						getChooseTags();
						check.setTag(true);
						check.setVisibility(View.VISIBLE);
						
						chooseList.add(bean);
						addChooseTag(bean);
						updateChooseView(list);
					}
				}
			}
		});
		
		mTagButtonLayout.setOnTagClickListener(new TagButtonLayout.OnTagClickListener() {
			@Override
			public void onTagClick(TagButton tagButton, Tag tag) {
				// Tag deletion reuses the last snapshot in list, then refreshes the child adapter
				// so the row's check mark follows chooseList.
				delChooseTag(tag.getBean(), tag);
				adapter.updateChooseData(chooseList);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Only levels "1" and "2" change dataType; any other level leaves the previous value.
	 */
	private void getData(String appclassifyid,String classifylevel) {
		if(classifylevel.equals("1")){
			dataType = 1;
		}else if(classifylevel.equals("2")){
			dataType = 2;
		}
		bean.getClassifyList(this, appclassifyid, classifylevel, mHandler);
	}

	/**
	 * Only what 26 is handled; msg.obj carries the category list for the level in dataType.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 26:
				switch (dataType) {
				case 1:
					mListData = (ArrayList<ClassifNameListDataBean>) msg.obj;
					showData();
					break;
				case 2:
					mListDataChild = (ArrayList<ClassifNameListDataBean>) msg.obj;
					showChildData();
					break;
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 数据显示视图
	 */
	public void showData() {
		// Each bind colours the title by selectedKindPosition, so only one row shows green.
		mOneProuductKindsAdapter = new CommonAdapter<ClassifNameListDataBean>(
				getApplicationContext(), mListData,
				R.layout.item_list_products_detail) {

			@Override
			public void convert(ViewHolder helper, ClassifNameListDataBean item,
					int position) {
				helper.setText(R.id.txTitle,
						mListData.get(position).getClassifyname());
				TextView tx = ((TextView) helper.getView(R.id.txTitle));
				if (position == selectedKindPosition) {// 默认选中第一项
					tx.setTextColor(getResources().getColor(R.color.tx_green));
				} else {
					tx.setTextColor(getResources().getColor(R.color.default_ttile));
				}
			}
		};
		// Resets the highlight to the first row and loads its children at once; this reads
		// mListData.get(0), so it expects a non-empty reply.
		selectedKindPosition = 0;
		productTypeListView.setAdapter(mOneProuductKindsAdapter);
		getData(mListData.get(0).getAppclassifyid().toString(), "2");
	}

	
	private void showChildData() {
		adapter.setData(mListDataChild,chooseList);
	}
	
	/**
	 * Copies the strip's tags into a fresh list, then clears mTags, so later setTags calls receive
	 * the copy.
	 */
	private void getChooseTags() {
		 mTags = mTagButtonLayout.getTags();
		 list = new ArrayList<Tag>();
		if (mTags.size() > 0) {
			XLog.LogOut("--------", "----------");
			for (int i = 0; i < mTags.size(); i++) {
				list.add(mTags.get(i));
			}
		}
		XLog.LogOut("list", list+"");
		mTags.clear();
	}

	/**
	 * Adds only to list; updateChooseView must follow to show it. The id is parsed from
	 * appclassifyid only when that is non-empty, and a non-numeric id throws.
	 */
	private void addChooseTag(ClassifNameListDataBean bean) {
		Tag tag = new Tag();
		if (!TextUtils.isEmpty(bean.getAppclassifyid())) {
			tag.setId(Integer.parseInt(bean.getAppclassifyid()));
		}
		tag.setTitle(bean.getClassifyname());
		tag.setChecked(true);
		tag.setBean(bean);
		list.add(tag);
	}

	
	/**
	 * 选择删除tag的时候删除List中对应的tag
	 * @param title
	 * @return
	 */
	private Tag getDelData(String title){
		// Scans the whole list and keeps the last tag whose bean name equals title; null when none
		// match.
		Tag delTag = null;
		for (int i = 0; i < list.size(); i++) {
			ClassifNameListDataBean tagBean = list.get(i).getBean();
			if (title.equals(tagBean.getClassifyname())) {
				delTag = list.get(i);
			}
		}
		return delTag;
	}
	
	/**
	 * 选择删除tag的时候查找chooseList中对应的数据
	 * @param title
	 * @return
	 */
	private ClassifNameListDataBean getChooseData(String title){
		// Same scan over chooseList: last match by name, or null.
		ClassifNameListDataBean match = null;
		for (int i = 0; i < chooseList.size(); i++) {
			if (title.equals(chooseList.get(i).getClassifyname())) {
				match = chooseList.get(i);
			}
		}
		return match;
	}
	
	/**
	 * 删除某个TAG
	 * @param bean
	 * @param tag
	 */
	private void delChooseTag(ClassifNameListDataBean bean,Tag tag) {
		// Removes the pick from chooseList, the strip and the snapshot, and hides the strip once
		// nothing is chosen.
		chooseList.remove(bean);
		mTagButtonLayout.removeTag(tag);
		XLog.LogOut("del-before", list+"");
		list.remove(tag);
		XLog.LogOut("del-after", list+"");
		if (chooseList.size() == 0) {
			chooseProductLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新
	 */
	private void updateChooseView(ArrayList<Tag> list) {
		// Delete mode is set on every refresh before the tags are replaced.
		mTagButtonLayout.setDeleteMode(true);
		mTagButtonLayout.setTags(list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties both selection lists and the strip's tags when the screen is destroyed.
		if(list!=null && list.size()>0){
			list.clear();
		}
		if(chooseList.size()>0){
			chooseList.clear();
		}
		mTagButtonLayout.cleanTags();
	}
}
