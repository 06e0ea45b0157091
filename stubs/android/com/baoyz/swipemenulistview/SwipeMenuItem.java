/*
 * Stores one menu button's settings; createView turns them into a centred TextView with the icon
 * above and no title text.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for baoyz's SwipeMenuItem: one button of a swipe menu, a background (drawable or
 * colour resource) with an icon.
 */
public class SwipeMenuItem {
    private final Context context;
    private int background;
    private int icon;
    private int titleColor;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(titleColor);
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        return view;
    }
}
