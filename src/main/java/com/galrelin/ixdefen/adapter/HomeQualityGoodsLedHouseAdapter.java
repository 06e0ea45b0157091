/*
 * Feeds a list view in which every row is one product: a picture sized from the screen width, a
 * title and a price. Tapping the row opens BusinessProductDetailActivity with the product's code.
 * Only the left-hand fields of each bean are read (image URL, title, price and ID). getView
 * inflates a single layout, sets the picture height once per inflated view and caches the views in
 * a ViewHolder tag. setReafreashData swaps in a new list and redraws.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description 首页led
 */
public class HomeQualityGoodsLedHouseAdapter extends BaseAdapter {
    private HttpNetUtilsImpl httpClientImpl;
    private BitmapNetUtils options;
    List<HomeQualitGoodsCooksFloorHouseBean> mList;

    LayoutInflater inflater;
    private Context mContext;
    private String imgUrl = null;

    /**
     * This constructor leaves mList null, and getCount calls mList.size(), so setReafreashData
     * must run before the list view asks for the count.
     */
    public HomeQualityGoodsLedHouseAdapter(Context context,String url) {
        this.mContext = context;
        this.imgUrl = url;
        this.inflater = LayoutInflater.from(context);
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(context);

    }
    public HomeQualityGoodsLedHouseAdapter(Context context, List<HomeQualitGoodsCooksFloorHouseBean> mData,String url) {
        this.mList = mData;
        this.mContext = context;
        this.imgUrl = url;
        this.inflater = LayoutInflater.from(context);
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(context);

    }
    /**刷新*/
    public void setReafreashData(List<HomeQualitGoodsCooksFloorHouseBean> mList){
        this.mList = mList;
        // Logs the new list's string form each time the list is replaced.
        XLog.LogOut("######mlist:",""+mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 只有一种布局
        mList.get(position).getState();
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_activity_home_qualit_goods_img,null);
            viewHolder.imgJC = (ImageView) convertView.findViewById(R.id.imgJC);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            viewHolder.iLt = (RelativeLayout) convertView.findViewById(R.id.iLt);
            //设置图片的高度
            RelativeLayout.LayoutParams img = (RelativeLayout.LayoutParams) viewHolder.imgJC.getLayoutParams();
            img.height = (SesSharedReferences.getScreenWidth(mContext)- Utils.dip2px(mContext,16))/2;
            viewHolder.imgJC.setLayoutParams(img);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        //对viewHolder里面控件赋值
        //cell
            if(mList.get(position).getmImgUrlL() != null){
                // viewHolder is assigned in both branches above, so it is not effectively final
                // and cannot be used inside the anonymous callback; this final copy can.
                final  ViewHolder holder =viewHolder;
                options.display(viewHolder.imgJC, mList.get(position).getmImgUrlL(), new BitmapLoadCallBack<View>()
                {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from)
                    {


                        // A non-null bitmap is shown as is. A null bitmap here, or a failed load
                        // below, both show default_error.
                        if(bitmap != null)
                        {
                            holder.imgJC.setImageBitmap(bitmap);
                        }else
                        {
                            holder.imgJC.setImageResource(R.drawable.default_error);
                        }


                    }
                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable)
                    {
                        holder.imgJC.setImageResource(R.drawable.default_error);

                    }
                });



            }else{
                // A null URL clears the picture, so a recycled row does not keep the previous
                // product's image.
                viewHolder.imgJC.setImageDrawable(null);
            }

            // A null title leaves the text as it was.
            if(mList.get(position).getmTitleL() != null){
                viewHolder.tv_product_name.setText(mList.get(position).getmTitleL());
            }
            // A null price clears the text. A non-numeric string makes parseDouble throw
            // NumberFormatException.
            if(mList.get(position).getmPriceL() != null){
                Double priceLeft= Double.parseDouble(mList.get(position).getmPriceL());
                if(priceLeft == 0){
                    viewHolder.tv_product_price.setText("面议");
                }else{
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    viewHolder.tv_product_price.setText("¥" + df.format(priceLeft));
                }
            }else{
                viewHolder.tv_product_price.setText("");
            }

            //跳转点击
            viewHolder.iLt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,BusinessProductDetailActivity.class);
                    // The intent is created on every tap but started only when the product code is
                    // neither null nor empty.
                    String productCode = mList.get(position).getmCompanyIDL();
                    if (!TextUtils.isEmpty(productCode)){
                        intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productCode);
                        mContext.startActivity(intent);
                    }

                }
            });
        return convertView;
    }

    /**
     * Holds the four views of a row so that a recycled view skips every findViewById call.
     */
    public class ViewHolder {
        private ImageView imgJC;
        private TextView tv_product_name;
        private TextView tv_product_price;
        private RelativeLayout iLt;
    }
}
