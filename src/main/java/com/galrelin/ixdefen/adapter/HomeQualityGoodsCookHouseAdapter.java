/*
 * Feeds a list view with a mixed list of rows. A row whose state is 0 shows one banner image from
 * the URL given to the constructor, and a row whose state is 1 shows two products side by side.
 * getItemViewType and getCurrentView turn the state into one of two layouts. getView caches the
 * views it finds in a ViewHolder stored as the row's tag, then fills in images, titles and prices,
 * and a tap on either half opens BusinessProductDetailActivity with that half's ID.
 * setRefreashData swaps in a new list and makes sure a banner row sits at index 0 before the list
 * is redrawn.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksGoodsHouse;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;

import java.util.List;

/**
 * @Description 首页厨品好货
 */
public class HomeQualityGoodsCookHouseAdapter extends BaseAdapter {
    /**
     * Used only in the constructor, to obtain the image loader kept in options.
     */
    private HttpNetUtilsImpl httpClientImpl;
    /**
     * Image loader that getView uses to fill every ImageView from a URL.
     */
    private BitmapNetUtils options;
    List<HomeQualitGoodsCooksGoodsHouse> mListData;
    LayoutInflater inflater;
    private final int TYPE_HEAD = 0;
    private final int TYPE_CELL = 1;
    private Context mContext;
    /**
     * Every state-0 row shows this same URL; it is set at construction and setRefreashData does
     * not change it.
     */
    private String imgUrl = null; //模块banner
    public HomeQualityGoodsCookHouseAdapter(Context context, List<HomeQualitGoodsCooksGoodsHouse> mData,String url) {
        this.mListData = mData;
        this.mContext = context;
        this.imgUrl = url;
        this.inflater = LayoutInflater.from(context);
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(mContext);
    }

    @Override
    public int getCount() {
        // After setRefreashData this count includes the inserted banner row.
        return mListData.size();
    }

    /**刷新*/
    public void setRefreashData(List<HomeQualitGoodsCooksGoodsHouse> mList){
        // The list is kept by reference, and a banner row is added to it in place, so the caller's
        // own list gains the extra item and must support add (an unmodifiable list throws
        // UnsupportedOperationException). For example [cell, cell] becomes [head, cell, cell].
        // Passing that same list again finds state 0 first and adds nothing, so the banner is
        // never doubled.
        this.mListData = mList;
        // The size check runs first so get(0) is never called on an empty list; an empty list ends
        // up holding only the banner row.
        if(mListData.size() == 0 || mListData.get(0).getState() != 0){
            // The new bean carries only state 0; for such a row getView reads just the state and
            // the adapter's imgUrl.
            HomeQualitGoodsCooksGoodsHouse bean = new HomeQualitGoodsCooksGoodsHouse();
            bean.setState(0);
            mListData.add(0, bean);
        }
       notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Any state other than 1 is reported as type 0, which keeps the result within the two
        // types declared by getViewTypeCount. The list view only hands back a recycled view of the
        // same type, so a banner view never reaches the cell binding code.
        switch (mListData.get(position).getState()) {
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
            convertView = getCurrentView(mListData.get(position).getState());

            //banner
            if(mListData.get(position).getState() == 0){
                viewHolder.mHeadImg = (ImageView) convertView.findViewById(R.id.iImHead);
            }
            //cell
            if(mListData.get(position).getState() == 1){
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

            }
            // Storing the holder as the tag lets a recycled view skip every findViewById call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //对viewHolder里面控件赋值
        //banner
        if(mListData.get(position).getState() == 0){
            options.display(viewHolder.mHeadImg, imgUrl);
        }
        //cell
        if(mListData.get(position).getState() == 1){

            //cell(左)
            options.display(viewHolder.mImgListPicL, mListData.get(position).getmImgUrlL());
            if(mListData.get(position).getmTitleL() != null){
                viewHolder.mTxTitleL.setText(mListData.get(position).getmTitleL());
            }else{
                viewHolder.mTxTitleL.setText("");
            }

            // Rule for the current price: a null or empty string, or one that parses to zero,
            // shows 面议. Any other value shows ¥ followed by the string as received, so "12"
            // becomes "¥12". A non-numeric string makes parseDouble throw NumberFormatException.
            double priceLeftF ;
            String priceLeft = mListData.get(position).getmPriceL();
            if(!TextUtils.isEmpty(priceLeft)){
                priceLeftF = Double.parseDouble(priceLeft);
                if(priceLeftF != 0){
                    viewHolder.mTxPriceL.setText("¥" + priceLeft);
                }else{
                    viewHolder.mTxPriceL.setText("面议");
                }
            }else{
                viewHolder.mTxPriceL.setText("面议");
            }
            double priceLeftFOld ;
            String priceLeftOld = mListData.get(position).getmPriceOldL();
            if(!TextUtils.isEmpty(priceLeftOld)){
                // The old price is built from the parsed double rather than the string, so "12"
                // shows as "¥12.0", while the current price above shows "¥12".
                priceLeftFOld = Double.parseDouble(priceLeftOld);
                if(priceLeftFOld != 0){
                    viewHolder.mTxPriceOldL.setText("¥" +priceLeftFOld);
                }else{
                    viewHolder.mTxPriceOldL.setText("面议");
                }
            }else{
                viewHolder.mTxPriceOldL.setText("面议");
            }

            //cell(右)
            if(TextUtils.isEmpty(mListData.get(position).getmCompanyIDR())){  //如果companyIDR为空，隐藏右边
                viewHolder.mRtRight.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.mRtRight.setVisibility(View.VISIBLE);
                options.display(viewHolder.mImgListPicR, mListData.get(position).getmImgUrlR());
                if(mListData.get(position).getmTitleR() != null){
                    viewHolder.mTxTitleR.setText(mListData.get(position).getmTitleR());
                }else{
                    viewHolder.mTxTitleR.setText("");
                }
                double priceRight ;
                String priceR = mListData.get(position).getmPriceR();
                if(!TextUtils.isEmpty(priceR)){
                    priceRight = Double.parseDouble(priceR);
                    if(priceRight != 0){
                        viewHolder.mTxPriceR.setText("¥" + priceR);
                    }else{
                        viewHolder.mTxPriceR.setText("面议");
                    }
                }else{
                    viewHolder.mTxPriceR.setText("面议");
                }
                double priceRightOld ;
                String priceROld = mListData.get(position).getmPriceOldR();
                if(!TextUtils.isEmpty(priceROld)){
                    priceRightOld = Double.parseDouble(priceROld);
                    if(priceRightOld != 0){
                        viewHolder.mTxPriceOldR.setText("¥" + priceROld);
                    }else{
                        viewHolder.mTxPriceOldR.setText("面议");
                    }
                }else{
                    viewHolder.mTxPriceOldR.setText("面议");
                }
            }

           // Listeners are set on every bind, replacing the one a recycled view carried, and each
           // captures this call's position. The left tap starts the detail screen even when the
           // left ID is null, in which case the extra is null.
           viewHolder.mRtLeft.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(mContext,BusinessProductDetailActivity.class);
                   intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mListData.get(position).getmCompanyIDL());
                   mContext.startActivity(intent);
               }
           });
            viewHolder.mRtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right tap does nothing when the row or its right ID is null.
                    if(mListData.get(position) != null && mListData.get(position).getmCompanyIDR() != null) {
                        Intent intent = new Intent(mContext, BusinessProductDetailActivity.class);
                        intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mListData.get(position).getmCompanyIDR());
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

        /** 原价 **/
        protected TextView mTxPriceOldL,mTxPriceOldR;
        /** 价格 (左) (右) **/
        protected TextView mTxPriceL, mTxPriceR;
        /** 商品详情 **/
        protected RelativeLayout mRtLeft,mRtRight;
    }
}
