/*
 * Shows the detail of an enquiry bill by building an EnquiryDetailView from the intent's "value",
 * "mode" and "address" extras and making it the whole content view. The back button closes the
 * screen.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.BusinessEnquiryBillDetailAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.EnquiryBillDetailBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.views.EnquiryDetailView;

import java.util.List;

public class BusinessEnquiryBillDetailActivity extends BaseActivity {


    BusinessEnquiryBillDetailAdapter mAdapter;
    List<EnquiryBillDetailBean>      mListData;


    @ViewInject(R.id.iListProduct)
    private ListView                 mLsitView;
    @ViewInject(R.id.iEtInput)
    private EditText                 mInputValue;
    @ViewInject(R.id.iSend)
    private Button                   mSendButton;


    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ViewNetUtils.inject(this);
        // All three extras are read as strings, including mode, and passed to the view unchanged.
        String id = getIntent().getStringExtra("value");
        String mode = getIntent().getStringExtra("mode");
        String address = getIntent().getStringExtra("address");
        // Replaces any layout with this view; the application context and the activity are both
        // handed to it.
        setContentView(new EnquiryDetailView(getApplicationContext(), this, id, mode,address));
    }

    @OnClick(R.id.iBack)
    private void OnBack(View view) {
        finish();
    }
}
