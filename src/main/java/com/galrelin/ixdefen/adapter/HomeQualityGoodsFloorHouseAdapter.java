/*
 * Feeds a list view with banner rows (state 0) and two-product rows (state 1). Each product half
 * shows an image, a title, a current price and an old price with a strike line. getItemViewType
 * and getCurrentView choose one of two layouts from the state, and getView caches the found views
 * in a ViewHolder tag before binding. Prices are parsed and formatted to two decimals, with zero
 * shown as 面议, and a tap on a half opens BusinessProductDetailActivity with that half's ID.
 * setReafreashData only swaps the list, so any banner row must already be in the list the caller
 * supplies.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description 点击首页的柜台好货
 */
public class HomeQualityGoodsFloorHouseAdapter extends BaseAdapter {
    /**
     * Used only in the constructor, to obtain the image loader kept in options.
     */
    private HttpNetUtilsImpl httpClientImpl;
    /**
     * Image loader that getView uses to fill every ImageView from a URL.
     */
    private BitmapNetUtils options;
    List<HomeQualitGoodsCooksFloorHouseBean> mList;

    LayoutInflater inflater;
    private final int TYPE_HEAD = 0;
    private final int TYPE_CELL = 1;
    private Context mContext;
    /**
     * Every state-0 row shows this same banner URL.
     */
    private String imgUrl = null;

    public HomeQualityGoodsFloorHouseAdapter(Context context, List<HomeQualitGoodsCooksFloorHouseBean> mData,String url) {
        this.mList = mData;
        this.mContext = context;
        this.imgUrl = url;
        this.inflater = LayoutInflater.from(context);
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(context);

    }
    /**刷新*/
    public void setReafreashData(List<HomeQualitGoodsCooksFloorHouseBean> mList){
        // Only the reference is replaced; nothing is copied or inserted, so the banner rows are
        // exactly the state-0 entries of the given list.
        this.mList = mList;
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
        int type = 0;
        // Any state other than 1 is reported as type 0, which keeps the result within the two
        // types declared by getViewTypeCount. A recycled view therefore always matches the layout
        // the current row needs.
        switch (mList.get(position).getState()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("InflateParams")
    private View getCurrentView(int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_HEAD:
                view = inflater.inflate(R.layout.item_listview_activity_home_qualit_goods_img, null);
                break;
            case TYPE_CELL:
                view = inflater.inflate(R.layout.item_listview_activity_home_qualit_goods, null);
                break;
        }
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The raw state is passed as the view type; it matches TYPE_HEAD and TYPE_CELL for
            // states 0 and 1.
            convertView = getCurrentView(mList.get(position).getState());

            //banner
            if(mList.get(position).getState() == 0){
                viewHolder.mHeadImg = (ImageView) convertView.findViewById(R.id.iImHead);
            }
            //cell
            if(mList.get(position).getState() == 1){
                viewHolder.mImgListPicL = (ImageView) convertView.findViewById(R.id.img_left);
                viewHolder.mImgListPicR = (ImageView) convertView.findViewById(R.id.img_right);
                viewHolder.mTxTitleL = (TextView) convertView.findViewById(R.id.iTxTitleL);
                viewHolder.mTxTitleR = (TextView) convertView.findViewById(R.id.iTxTitleR);
                viewHolder.mTxPriceL = (TextView) convertView.findViewById(R.id.iTxPriceL);
                viewHolder.mTxPriceR = (TextView) convertView.findViewById(R.id.iTxPriceR);
                viewHolder.mTxPriceOldL = (TextView) convertView.findViewById(R.id.iTxPriceOld);
                viewHolder.mTxPriceOldR = (TextView) convertView.findViewById(R.id.iTxPriceOldR);
                viewHolder.mRtLeft = (RelativeLayout) convertView.findViewById(R.id.iRtLeft);
                viewHolder.mRtRight = (RelativeLayout) convertView.findViewById(R.id.iRtRight);

                // These strike-line views exist only in the cell layout; the old-price branches
                // below show or hide them.
                viewHolder.VvDeleteL = convertView.findViewById(R.id.iVvDeleteL);
                viewHolder.VvDeleteR = convertView.findViewById(R.id.iVvDeleteR);
            }
            // Storing the holder as the tag lets a recycled view skip every findViewById call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //对viewHolder里面控件赋值
        //banner
        if(mList.get(position).getState() == 0){
            options.display(viewHolder.mHeadImg, imgUrl);
        }
        //cell
        if(mList.get(position).getState() == 1){

            //cell(左)
            if(mList.get(position).getmImgUrlL() != null){
                options.display(viewHolder.mImgListPicL, mList.get(position).getmImgUrlL());
            }else{
                viewHolder.mImgListPicL.setImageDrawable(null);
            }

            //cell(右)
            if(mList.get(position).getmImgUrlR() != null){
                options.display(viewHolder.mImgListPicR, mList.get(position).getmImgUrlR());
            }else{
                viewHolder.mImgListPicR.setImageDrawable(null);
            }

            // A null title becomes an empty string, so a recycled row does not keep the previous
            // product's title.
            if(mList.get(position).getmTitleL() != null){
                viewHolder.mTxTitleL.setText(mList.get(position).getmTitleL());
            }else{
                viewHolder.mTxTitleL.setText("");
            }

            if(mList.get(position).getmTitleR() != null){
                viewHolder.mTxTitleR.setText(mList.get(position).getmTitleR());
            }else{
                viewHolder.mTxTitleR.setText("");
            }

            // When a price is null its text view is not touched. A value of zero shows 面议, and any
            // other value is formatted with two decimals, so "12.5" becomes "¥12.50" and "3"
            // becomes "¥3.00". A non-numeric string makes parseDouble throw NumberFormatException.
            if(mList.get(position).getmPriceL() != null){
                Double priceLeft;
                    priceLeft = Double.parseDouble(mList.get(position).getmPriceL());
                    if(priceLeft == 0){
                        viewHolder.mTxPriceL.setText("面议");
                    }else{
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        viewHolder.mTxPriceL.setText("¥" + df.format(priceLeft));
                    }
            }
            if(mList.get(position).getmPriceR() != null){
                Double priceRight;
                priceRight = Double.parseDouble(mList.get(position).getmPriceR());
                if(priceRight == 0){
                    viewHolder.mTxPriceR.setText("面议");
                }else{
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    viewHolder.mTxPriceR.setText("¥" + df.format(priceRight));
                }
            }

            // For an old price of zero, the strike line is hidden with INVISIBLE (its space is
            // kept) and the text reads 面议. Any other value shows the strike line and the formatted
            // text, so "20" becomes "¥20.00". A null old price leaves both the line and the text
            // as they were.
            if(mList.get(position).getmPriceOldL() != null){
                Double priceLeftOld ;
                priceLeftOld= Double.parseDouble(mList.get(position).getmPriceOldL());
                if(priceLeftOld == 0){
                    viewHolder.VvDeleteL.setVisibility(View.INVISIBLE);
                    viewHolder.mTxPriceOldL.setText("面议");
                }else{
                    viewHolder.VvDeleteL.setVisibility(View.VISIBLE);
                    viewHolder.mTxPriceOldL.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    viewHolder.mTxPriceOldL.setText("¥" + df.format(priceLeftOld));
                }
            }
            if(mList.get(position).getmPriceOldR() != null){
                Double priceRightOld ;
                priceRightOld= Double.parseDouble(mList.get(position).getmPriceOldR());
                if(priceRightOld == 0){
                    viewHolder.VvDeleteR.setVisibility(View.INVISIBLE);
                    viewHolder.mTxPriceOldR.setText("面议");
                }else{
                    viewHolder.VvDeleteR.setVisibility(View.VISIBLE);
                    viewHolder.mTxPriceOldR.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    viewHolder.mTxPriceOldR.setText("¥" + df.format(priceRightOld));
                }
            }
            //点击左边
           viewHolder.mRtLeft.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(mList.get(position).getmCompanyIDL() != null) {
                       Intent intent = new Intent(mContext, BusinessProductDetailActivity.class);
                       intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mList.get(position).getmCompanyIDL());
                       mContext.startActivity(intent);
                   }
               }
           });
            //点击右边
            viewHolder.mRtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule for the right half: nothing happens while its ID is null.
                    if(mList.get(position).getmCompanyIDR() != null) {
                        Intent intent = new Intent(mContext, BusinessProductDetailActivity.class);
                        intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mList.get(position).getmCompanyIDR());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the view references for one row: banner rows fill only mHeadImg, and cell rows fill
     * all the other fields.
     */
    public class ViewHolder {
        /*** 首页模块分组1(首页公共商品的区块) **/
        protected ImageView mHeadImg;
        /** cell公用 (描述标题左)**/
        protected TextView mTxTitleL;
        /** cell公用(描述标题右) **/
        protected TextView mTxTitleR;
        /** cell公用 (图片左)**/
        protected ImageView mImgListPicL;
        /** cell公用 (图片右) **/
        protected ImageView mImgListPicR;
        /** 价格 (左) (右) **/
        protected TextView mTxPriceL, mTxPriceR;
        /** 删除线(左)(右)**/
        protected View VvDeleteL,VvDeleteR;
        /** 原价 **/
        protected TextView mTxPriceOldL,mTxPriceOldR;

        /** 商品详情 **/
        protected RelativeLayout mRtLeft,mRtRight;
    }
}
