/*
 * Feeds a list with a reply thread of Offerreplylist entries, drawing each entry with one of two
 * row layouts chosen by its getIsreply() value: 0 gives a row with the seller's avatar and 1 a row
 * with the current user's avatar, which is read from SesSharedReferences. Rows are recycled
 * through a ViewHolder kept as the view's tag. Because getItemViewType and getViewTypeCount report
 * both types, the list only hands back a recycled view of the same type as the row.
 * setDataRefreash swaps the data and setSellerHead swaps the seller avatar, and each calls
 * notifyDataSetChanged so visible rows redraw.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.entitydetail.Offerreplylist;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.util.List;

@SuppressLint("InflateParams")
public class BusinessEnquiryBillDetailAdapter extends BaseAdapter {

	/**
	 * The two type values are 0 and 1 because getViewTypeCount returns 2 and list view types must
	 * lie in 0..count-1. getView passes getIsreply() straight to getCurrentView, so these
	 * constants must also equal the isreply values.
	 */
	private final int TYPE_READ = 0;
	private final int TYPE_WRITE = 1;

	private Context mcontext;
	List<Offerreplylist> mListData;
	LayoutInflater inflater;

	private HttpNetUtilsImpl httpClientImpl;
	private BitmapNetUtils options;

	private String mSellerHead;
	private String mSellerName;

	public BusinessEnquiryBillDetailAdapter(Context context,
			List<Offerreplylist> mData, String SellerHead, String SellerName) {
		mcontext = context;
		mListData = mData;
		mSellerHead = SellerHead;
		mSellerName = SellerName;
		XLog.LogOut("mcontext", "" + mcontext);
		// With a null context the inflater stays null, and getCurrentView relies on it to build
		// every row.
		if (mcontext != null) {
			inflater = LayoutInflater.from(mcontext);
		}

		httpClientImpl = new HttpNetUtilsImpl();
		// The image loader that draws both the seller avatar and the user avatar in getView.
		options = httpClientImpl.getDisplayImageOptions(context);
	}

	public int getCount() {
		// There is no null guard, so mListData must be set before the list asks for a count.
		return mListData.size();
	}

	public void setDataRefreash(List<Offerreplylist> mData) {
		// The caller's list reference is kept as is, so later changes to that list show up after
		// the next notify.
		this.mListData = mData;
		this.notifyDataSetChanged();
	}

	/**
	 * Takes the seller head that arrives after the adapter was built, and redraws all rows.
	 */
	public void setSellerHead(String SellerHead) {
		mSellerHead = SellerHead;
		this.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 这个函数获得当前view的类型，这个方法会要求传递position为参数。
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Any isreply value other than 0 or 1 keeps the default type 0.
		switch (mListData.get(position).getIsreply()) {
		case 0:
			type = TYPE_READ;
			break;
		case 1:
			type = TYPE_WRITE;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only half of these fields are filled for any one row: read rows fill the mRead* fields and
	 * mSellerHead, and write rows fill the mWrite* fields and muserHead.
	 */
	public class ViewHolder {
		protected TextView mReadTime;
		protected TextView mReadName;
		protected TextView mReadNameValue;
		protected TextView mWriteTime;
		protected TextView mWriteName;
		protected TextView mWriteNameValue;
		// 获取报给我价的头像名称
		private ImageView mSellerHead;
		// 我的头像
		private ImageView muserHead;

	}

	@SuppressLint("InflateParams")
	private View getCurrentView(int viewType) {
		// Returns null for any viewType other than TYPE_READ or TYPE_WRITE.
		View view = null;
		switch (viewType) {
		case TYPE_READ:
			view = inflater.inflate(R.layout.item_listview_enquiry_bill_read_tx, null);
			break;
		case TYPE_WRITE:
			view = inflater.inflate(R.layout.item_listview_enquiry_bill_write_tx, null);
			break;
		}
		return view;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// 这里会根据不同view的类型
			convertView = getCurrentView(mListData.get(position).getIsreply());

			if (mListData.get(position).getIsreply() == 0) {
				mViewHolder.mReadTime = (TextView) convertView
						.findViewById(R.id.ITxTime);
				mViewHolder.mReadName = (TextView) convertView
						.findViewById(R.id.iTxName);
				mViewHolder.mReadNameValue = (TextView) convertView
						.findViewById(R.id.iTxNameValue);
				mViewHolder.mSellerHead = (ImageView) convertView
						.findViewById(R.id.sellerHead);
			}
			if (mListData.get(position).getIsreply() == 1) {
				mViewHolder.mWriteTime = (TextView) convertView
						.findViewById(R.id.ITxTimeW);
				mViewHolder.mWriteName = (TextView) convertView
						.findViewById(R.id.iTxNameW);
				mViewHolder.mWriteNameValue = (TextView) convertView
						.findViewById(R.id.iTxNameValueW);
				mViewHolder.muserHead = (ImageView) convertView
						.findViewById(R.id.userHead);

			}

			convertView.setTag(mViewHolder);
		} else {
			// A recycled view matches this row's type, so the holder already has the fields for
			// this branch.
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (mListData.get(position).getIsreply() == 0) {
			
			// When sendtime or content is null, the TextView keeps whatever text the recycled row
			// showed last.
			if (mListData.get(position).getSendtime() != null) {
				mViewHolder.mReadTime.setText(mListData.get(position)
						.getSendtime());
			}
			mViewHolder.mReadName.setText(mListData.get(position).getName());
			if (mListData.get(position).getContent() != null) {
				mViewHolder.mReadNameValue.setText(mListData.get(position)
						.getContent());
			}

			// Every read row shows the same seller head, passed to the constructor or to
			// setSellerHead.
			options.display(mViewHolder.mSellerHead, mSellerHead);
		}
		if (mListData.get(position).getIsreply() == 1) {
		
			if (mListData.get(position).getSendtime() != null) {
				mViewHolder.mWriteTime.setText(mListData.get(position)
						.getSendtime());
			}
			if (mListData.get(position).getName() != null) {
				mViewHolder.mWriteName
						.setText(mListData.get(position).getName());
			}

			if (mListData.get(position).getContent() != null) {
				mViewHolder.mWriteNameValue.setText(mListData.get(position)
						.getContent());
			}

			// The user avatar is read from SesSharedReferences through mcontext every time a write
			// row is bound.
			options.display(mViewHolder.muserHead,
					SesSharedReferences.getUserHead(mcontext));

		}

		return convertView;
	}

}
