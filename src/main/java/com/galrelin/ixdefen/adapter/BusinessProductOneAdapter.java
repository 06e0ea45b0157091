/*
 * Lists category names from ClassifNameListDataBean and highlights one row: the row whose index
 * equals click_position is drawn in tx_green and every other row in default_ttile. setData
 * replaces the list and redraws. setPosition only records the index, so the caller must trigger a
 * redraw itself to move the highlight.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.ClassifNameListDataBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessProductOneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ClassifNameListDataBean> dataBeans = new ArrayList<>();
    /**
     * This defaults to 0, so the first row is highlighted until setPosition is called.
     */
    private int click_position;

    public BusinessProductOneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ClassifNameListDataBean> list) {
        // This empties the list object stored by the previous setData call. That object is the
        // caller's own list, because the reference is kept rather than copied.
        if (dataBeans.size() > 0) {
            dataBeans.clear();
        }
        this.dataBeans = list;
        notifyDataSetChanged();
    }

    public void setPosition(int click_position) {
        this.click_position = click_position;
    }

    @Override
    public int getCount() {
        int size = dataBeans.size();
        // size is never negative, so this always returns size itself.
        return size > 0 ? size : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (null == view) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_three_brand, null);
            vh.classNameTextView = (TextView) view.findViewById(R.id.iTxThreeTitle);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Both branches set a colour because a recycled row keeps the colour it was last given.
        if (click_position == position) {
            vh.classNameTextView.setTextColor(context.getResources().getColor(R.color.tx_green));
        } else {
            vh.classNameTextView.setTextColor(context.getResources().getColor(R.color.default_ttile));

        }
        ClassifNameListDataBean bean = dataBeans.get(position);
        vh.classNameTextView.setText(bean.getClassifyname());
        return view;
    }

    class ViewHolder {
        TextView classNameTextView;
    }

}
