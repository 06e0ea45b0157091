/*
 * Shows the popowindow_add_order layout as a full-screen, focusable popup, with the popupAnimation
 * style and a translucent dark background.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrelin.ixdefen.R;

/**
 * 添加新的提单
 */
public class AddNewOrder extends PopupWindow{

    View mOrderView;

    public AddNewOrder(Context context, DisplayMetrics mMetrics) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOrderView = mInflater.inflate(R.layout.popowindow_add_order, null);
        this.setContentView(mOrderView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.popupAnimation);
        // In ARGB, 0xb0000000 is black with alpha 0xb0 (176 of 255, about 69% opaque), which dims
        // the screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }
}
