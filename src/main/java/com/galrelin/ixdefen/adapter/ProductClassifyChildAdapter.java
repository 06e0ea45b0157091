/*
 * Shows classification names in a list and puts a check mark on each one found in a separately
 * held chosen list. setData replaces both lists and updateChooseData replaces only the chosen one,
 * each then asking the list to redraw. getView matches entries by equality of their classifyname
 * strings.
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

public class ProductClassifyChildAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private ArrayList<ClassifNameListDataBean> data = new ArrayList<ClassifNameListDataBean>();
    private ArrayList<ClassifNameListDataBean> chooseList = new ArrayList<ClassifNameListDataBean>();
    private Context context;
    private LayoutInflater inflater;

    public ProductClassifyChildAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(ArrayList<ClassifNameListDataBean> data, ArrayList<ClassifNameListDataBean> chooseList) {
        this.data = data;
        this.chooseList = chooseList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return data.size()>0?data.size():0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_product_child,null);
            holder.product = (TextView) view.findViewById(R.id.child);
            holder.check = (TextView) view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The name must be non-null, because equals is called on it below.
        ClassifNameListDataBean bean = data.get(position);
        String name=bean.getClassifyname();
        holder.product.setText(bean.getClassifyname());
        // The loop stops at the first chosen entry with the same name, which shows the check and
        // tags it true. When the chosen list is empty or has no match, the check is GONE and
        // tagged false. The Boolean tag records the state for code reading the view.
        if(chooseList.size()>0){
            for (int i = 0; i < chooseList.size(); i++) {
                ClassifNameListDataBean chooseBean = chooseList.get(i);
                String chooseName=chooseBean.getClassifyname();
                if(name.equals(chooseName)){
                    holder.check.setVisibility(View.VISIBLE);
                    holder.check.setTag(true);
                    break;
                }else{
                    holder.check.setVisibility(View.GONE);
                    holder.check.setTag(false);
                }
            }
        }else{
            holder.check.setVisibility(View.GONE);
            holder.check.setTag(false);
        }
        return view;
    }

    class ViewHolder {
        TextView product, check;
    }

    /**
     * The list is held by reference, not copied.
     */
    public void updateChooseData(ArrayList<ClassifNameListDataBean> chooseList) {
        this.chooseList = chooseList;
        notifyDataSetChanged();
    }
}
