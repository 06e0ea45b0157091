/*
 * Vertical, white-background container that inflates the business card list layout, injects its
 * ListView, and wraps that list in a DynamicBox from the dynamicbox library. The class sets no
 * adapter or data of its own; box is package-visible, and the list is reached only through it.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;

import mehdi.sakout.dynamicbox.DynamicBox;

public class BusinessesCardListView extends LinearLayout {
    private Context mContext;
    private LayoutInflater inflater;
    private View rootView;
    private DialogFlower dialog;
    private FragmentActivity mActivity;
    @ViewInject(R.id.iListContainer)
    private ListView mListView;

    /**
     * Package-private; created around mListView in initAlertView.
     */
    DynamicBox box;

    public BusinessesCardListView(Context context,
                                  FragmentActivity mFragmentActivity) {
        super(context);
        mActivity = mFragmentActivity;
        mContext = context;
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_business_card_list, null);
        addView(rootView);
        // Injection must come first, because initAlertView passes the injected mListView to
        // DynamicBox.
        ViewNetUtils.inject(this, rootView);
        initAlertView();
    }

    private void initAlertView() {
        box = new DynamicBox(mActivity, mListView);
    }
}
