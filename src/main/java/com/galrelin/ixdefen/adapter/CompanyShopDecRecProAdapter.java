/*
 * Binds recommended products to grid cells that show an image, title, price and area. The parent
 * adapter passes its list through setData and sets this adapter on its recommended grid. Each
 * bound cell is tagged with its product ID under R.id.PRODUCT_ID, which the parent's item-click
 * listener reads to open the detail screen.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 商店-精品商品适配器
 */
public class CompanyShopDecRecProAdapter extends BaseAdapter{

	private HttpNetUtilsImpl httpClientImpl;
	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	List<ProductRecommendBean> mListData = new ArrayList<ProductRecommendBean>();
	
	public CompanyShopDecRecProAdapter(Context context){
		super();
		mContext = context;
        httpClientImpl = new HttpNetUtilsImpl(); 
	}
	/**
     * @描述 填充数据
     * **/
    public void setData(List<ProductRecommendBean> list) {
		// The list reference is kept rather than copied, so later changes to the parent's list
		// appear on the next refresh.
		this.mListData = list;
		notifyData();
	}
	public void notifyData() {
		notifyDataSetChanged();
   }
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
     * @描述 选择Item
     * */
    @SuppressLint("InflateParams")
    public View createView(int viewType){
   	 // Only viewType 0 inflates a layout; any other value returns null.
   	 View view = null;
   	 switch (viewType) {
		case 0:
			view = LayoutInflater.from(mContext).inflate(R.layout.item_comp_shop_dec_rec_pro, null);
			break;

		default:
			break;
		}
  	  return view;
     }
	/**
	 * @描述 装载产品
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createView(0);
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
			holder.mTxTitleL = (TextView) convertView.findViewById(R.id.iTxTitleL);
			holder.mTxAddr = (TextView) convertView.findViewById(R.id.iTxAddr);
			holder.mTxPriceL = (TextView) convertView.findViewById(R.id.iTxPriceL);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgProduct.getLayoutParams();
			// Two columns share the screen width minus a 33 dp margin. For example, if dip2px
			// gives 99, a 1080-wide screen yields (1080-99)/2 = 490.
			params.height = (SesSharedReferences.getScreenWidth(mContext) - Utils.dip2px(mContext, 33))/2;
			holder.imgProduct.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A failure while binding text or the image is logged and swallowed, so the product ID tag
		// below is still set.
		try {
			if (!TextUtils.isEmpty(mListData.get(position).getmTitle())) {
				holder.mTxTitleL.setText(mListData.get(position).getmTitle());
			} else {
				holder.mTxTitleL.setText("");
			}
			if (!TextUtils.isEmpty(mListData.get(position).getmPrice())) {
				// A price such as "12.5" is shown as "¥12.50". A value that cannot be parsed
				// leaves the price empty; area and image are still bound for that cell.
				try {
					Double value2 = Double.parseDouble((mListData.get(position).getmPrice()));
					holder.mTxPriceL.setText("¥" + new DecimalFormat("0.00").format(value2));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					holder.mTxPriceL.setText("");
				}
			} else {
				holder.mTxPriceL.setText("");
			}
			if (!TextUtils.isEmpty(mListData.get(position).getArea())) {
				holder.mTxAddr.setText(mListData.get(position).getArea());
			} else {
				holder.mTxAddr.setText("");
			}
			
			showImage(holder.imgProduct, mListData.get(position).getmImgUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Set outside the try so the click handler always finds an ID for this position.
		convertView.setTag(R.id.PRODUCT_ID, mListData.get(position).getmProductId());
		return convertView;
	}
	/**
	 * @描述 加载图片
	 * **/
	private void showImage(ImageView view, String url){
		// Image loading is delegated to the display object that HttpNetUtilsImpl returns.
		httpClientImpl.getDisplayImageOptions(mContext).display(view, url);
	}
	public class ViewHolder{
		private ImageView imgProduct;
		private TextView mTxTitleL,mTxPriceL,mTxAddr;
	}
}
