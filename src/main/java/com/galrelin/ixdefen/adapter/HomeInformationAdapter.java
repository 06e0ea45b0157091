/*
 * Binds a list of news-style entries to list rows, one inflated row per entry. getView reads the
 * entry at the row's position, sends its picture URL to an image loader, and writes its title,
 * description, formatted release date and source into views cached in a ViewHolder.
 * setDataRefreash swaps in a new list and triggers a redraw.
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
import com.galrelin.ixdefen.entity.HomeInformationListBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * @Description 全部资讯
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class HomeInformationAdapter extends BaseAdapter {

    private final int Head = -100;
    // Held by reference, not copied; it must be non-null because getCount reads its size directly.
    List<HomeInformationListBean> mList;
    LayoutInflater inflater;
    private Context mContext;
    private HttpNetUtilsImpl httpClientImpl;
    // Loader built in the constructor from HttpNetUtilsImpl; getView hands it each row's picture
    // view and URL.
    private BitmapNetUtils options;

    public HomeInformationAdapter(Context content, List<HomeInformationListBean> mData) {
        mList = mData;
        mContext = content;
        inflater = LayoutInflater.from(content);
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    // Replaces the list reference, then calls notifyDataSetChanged so the view asks getCount and
    // getView again against the new data.
    public void setDataRefreash(List<HomeInformationListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View getCurrentView(int value) {
        return inflater.inflate(R.layout.item_listview_home_information, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its children looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getCurrentView(mList.get(position).getChannelId());
            holder.mLeftImg = (ImageView) convertView.findViewById(R.id.iIMPic);
            holder.mTxTitle = (TextView) convertView.findViewById(R.id.iTxTitle);
            holder.mTxContent = (TextView) convertView.findViewById(R.id.iTxContent);
            holder.mTxFromSource = (TextView) convertView.findViewById(R.id.iTxAddress);
            holder.mTxTime = (TextView) convertView.findViewById(R.id.iTxTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList.get(position).getTitleImg() != null) {
            options.display(holder.mLeftImg, mList.get(position).getTitleImg());
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous entry's picture
            // when this entry has none.
            holder.mLeftImg.setImageDrawable(null);
        }
        if (mList.get(position).getTitle() != null) {
            // Every space is removed, e.g. "Top News" shows as "TopNews".
            holder.mTxTitle.setText(mList.get(position).getTitle().replace(" ", ""));
        } else {
            holder.mTxTitle.setText("");
        }
        if (mList.get(position).getDescription() != null) {
            holder.mTxContent.setText(mList.get(position).getDescription().replace(" ", ""));
        } else {
            holder.mTxContent.setText("");
        }
        if (mList.get(position).getReleaseDate() != null) {
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The release date is a string of epoch milliseconds, shown as year-month-day in
                // the device time zone. A non-numeric string throws NumberFormatException, which
                // is caught and printed, and the time text is left unchanged.
                Date date = new Date(Long.parseLong(mList.get(position).getReleaseDate()));
                holder.mTxTime.setText(formate.format(date.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mList.get(position).getSourse() != null) {
            holder.mTxFromSource.setText(mList.get(position).getSourse());
        }
        return convertView;
    }

    // Child views of one row, looked up once at inflation and kept in the row's tag.
    public class ViewHolder {

        protected ImageView mLeftImg;
        protected ImageView mHeadImg;
        protected TextView mTxTitle;
        protected TextView mTxContent;
        protected TextView mTxFromSource;
        protected TextView mTxTime;
    }
}
