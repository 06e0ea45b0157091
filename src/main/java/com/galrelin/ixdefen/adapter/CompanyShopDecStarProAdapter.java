/*
 * Binds the star products, which the parent samples as at most three, to image-only grid cells.
 * The parent pushes its star list through setData on each bind of its star row. Each cell is
 * tagged with its product ID under R.id.PRODUCT_ID for the parent's click handler.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 商店-明星商品适配器
 */
public class CompanyShopDecStarProAdapter extends BaseAdapter{

	private HttpNetUtilsImpl httpClientImpl;
	private Context mContext;
	/**
	 * Starts empty, so the grid shows nothing until setData is called.
	 */
	List<ProductRecommendBean> mListData = new ArrayList<ProductRecommendBean>();
	
	public CompanyShopDecStarProAdapter(Context context){
		super();
		mContext = context;
        httpClientImpl = new HttpNetUtilsImpl(); 
	}
	/**
     * @描述 填充数据
     * **/
    public void setData(List<ProductRecommendBean> list) {
		// Keeps the parent's list by reference, and the refresh redraws the grid.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_comp_shop_dec_star_pro, null);
			break;

		default:
			break;
		}
  	  return view;
     }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createView(0);
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imgProduct.getLayoutParams();
			// Three columns share the width minus a 33 dp margin. For example, if dip2px gives 99,
			// a 1080-wide screen yields (1080-99)/3 = 327.
			params.height = (SesSharedReferences.getScreenWidth(mContext) - Utils.dip2px(mContext, 33))/3;
			holder.imgProduct.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An image load failure is logged, and the ID tag below is still set.
		try {
			showImage(holder.imgProduct, mListData.get(position).getmImgUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The parent's item-click handler reads this tag to open the matching product detail.
		convertView.setTag(R.id.PRODUCT_ID, mListData.get(position).getmProductId());
		return convertView;
	}
	
	/**
	 * @描述 加载图片
	 * **/
	private void showImage(ImageView view, String url){
		httpClientImpl.getDisplayImageOptions(mContext).display(view, url);
	}
	
	public class ViewHolder{
		protected ImageView imgProduct;
	}
}
