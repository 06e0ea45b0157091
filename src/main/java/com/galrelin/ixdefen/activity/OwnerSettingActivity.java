/*
 * Runs the account settings screen: it shows the size of the "ImageResourse" folder under the
 * app's SD-card root, the stored push-notification flag and the app's version name, and wires a
 * click handler to each row. onCreate runs init, initTitle, initView, initData and setClick in
 * that order. The version check is asynchronous: getNewEditionRequest shows a progress dialog and
 * calls bean.update with mHandler. The handler then dismisses the dialog and either opens an
 * update popup or shows a toast. The push row reads and writes its state only through
 * SesSharedReferences, so the icon always mirrors the stored flag.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.UpdateVersionHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowShare;

import java.io.File;

public class OwnerSettingActivity extends BaseActivity {
  
  private ImageView mImTuiisong;
  
  private TextView mCacheSize;
  
  private TextView mTxUpdateValue;
  
  /**
   * Created in init and used only for the update request; it is handed mHandler so its results
   * come back as messages on the main thread.
   */
  private UserBean bean;

  private RelativeLayout cleanCache, evaluate, advice, recommend, update, service, attentionOnWeibo;
  
  /**
   * Created once in initView and shared by the update flow: getNewEditionRequest shows it, and
   * each of the handled result codes 5, 6 and 7 dismisses it.
   */
  private DialogFlower dialogFlower;
  
  @Override
  protected void onCreate(Bundle saveInstance) {
    super.onCreate(saveInstance);
    setContentView(R.layout.activity_owner_setting);
    init();
    initTitle();
    // initView must run before initData and setClick, because both dereference the views it looks
    // up and would throw NullPointerException on unassigned fields.
    initView();
    initData();
    setClick();
  }
  
  private void init() {
    bean = new UserBean();
  }

  private void initTitle() {
    // The title-bar callback closes the screen for op type 5 and ignores every other op type.
    TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
      
      @Override
      public void titleOp(int optype) {
        switch (optype) {
        case 5:
          finish();
          break;

        default:
          break;
        }
      }
    }, new String[] { "设置" });
  }

  private void initView() {
    cleanCache = (RelativeLayout) findViewById(R.id.iRtClearCache);
    evaluate = (RelativeLayout) findViewById(R.id.iRtTalk);
    advice = (RelativeLayout) findViewById(R.id.iRtAdvise);
    recommend = (RelativeLayout) findViewById(R.id.iRtFriend);
    update = (RelativeLayout) findViewById(R.id.iRtUpdate);
    service = (RelativeLayout) findViewById(R.id.iRtTerm);
    attentionOnWeibo = (RelativeLayout) findViewById(R.id.iRtAttention);
    mImTuiisong = (ImageView) findViewById(R.id.iImTuiisong);
    mCacheSize = (TextView) findViewById(R.id.iTxClearCacheValue);
    mTxUpdateValue = (TextView) findViewById(R.id.iTxUpdateValue);
    
    // The null check keeps a single dialog instance if initView is ever called again.
    if(dialogFlower == null) {
      dialogFlower = new DialogFlower(this, R.style.DialogTheme);
    }
  }
  
  private void initData() {
    // The size is totalled over the same path that the cache-clear handler deletes, so calling
    // initData after a clear makes the label show the new, smaller total.
    mCacheSize.setText(Utils.getTotaolFileSize(SDCardUtils.getAbsRootDir(context) + File.separator + "ImageResourse"));
    // The icon follows the stored flag rather than a field, so every call to initData, including
    // the one after a cache clear, redraws it correctly.
    if(SesSharedReferences.getTuisong(getApplicationContext())) {
      mImTuiisong.setImageResource(R.drawable.wode_icon_tuisong_on);
    }else {
      mImTuiisong.setImageResource(R.drawable.wode_icon_tuisong_off);
    }
    mTxUpdateValue.setText("v" + Utils.getVersionName(this));
  }

  private void setClick() {
    mImTuiisong.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        // The toggle reads the stored flag, writes its inverse and swaps the icon to match; for
        // example, a stored true becomes the "off" icon with false persisted.
        if(SesSharedReferences.getTuisong(getApplicationContext())) {
          mImTuiisong.setImageResource(R.drawable.wode_icon_tuisong_off);
          SesSharedReferences.setTuisong(getApplicationContext(), false);
        }else {
          mImTuiisong.setImageResource(R.drawable.wode_icon_tuisong_on);
          SesSharedReferences.setTuisong(getApplicationContext(), true);
        }
      }
    });
    
    cleanCache.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        // After the folder is cleared, initData refreshes all three labels, not only the cache
        // size; if clearCache throws, the refresh is skipped and the labels keep their old values.
        try {
          Utils.clearCache(SDCardUtils.getAbsRootDir(context) + File.separator + "ImageResourse");
          initData();
        } catch (Exception e) {
        }
      }
    });
    
    evaluate.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        XToast.showToast(getApplicationContext(), "暂未上架");
      }
    });
    
    advice.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        advice();
      }
    });
    
    recommend.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        shareToFriend();
      }
    });
    
    update.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        // The network is checked first. A tap that CommonUtils.isFastDoubleClick(300) flags is
        // then dropped, so quick repeated taps do not stack requests and progress dialogs.
        if(!Utils.isNetworkAvailable(OwnerSettingActivity.this)) {
          XToast.showToast(OwnerSettingActivity.this, "请连接您的网络");
        }
        else if(!CommonUtils.isFastDoubleClick(300)) {
          getNewEditionRequest();
        }
      }
    });
    
    service.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        service();
      }
    });
    
    attentionOnWeibo.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
      }
    });
  }
  
  @SuppressLint("SimpleDateFormat")
  private void getNewEditionRequest() {
    // The dialog is shown before the request starts, and mHandler dismisses it when any of codes
    // 5, 6 or 7 arrives.
    dialogFlower.show();
    bean.update(this, mHandler);
  }
  
  private void advice() {
    if (!Utils.isNetworkAvailable(this)) {
      XToast.showToast(this, "请连接您的网络");
    }
    else if(SesSharedReferences.getUsrLoginState(getApplicationContext())) {
     
      // Logged-in users go straight to the advice screen; anyone else is sent to InitLoginActivity
      // after XConstants.IN_LOGIN_VIEW_STATE is cleared.
      Intent intent = new Intent(this, OwnerAdviceActivity.class);
      startActivity(intent);
    }else {
      if (!Utils.isNetworkAvailable(this)) {
        XToast.showToast(this, "请连接您的网络");
      }else {
        XConstants.IN_LOGIN_VIEW_STATE = false;
        Intent intent = new Intent(this, InitLoginActivity.class);
        startActivity(intent);
      }
    }
  }

  private void shareToFriend() {
    if (!Utils.isNetworkAvailable(this)) {
      XToast.showToast(this, "请连接您的网络");
      return;
    }else {
      PopowindowShare shareBoard = new PopowindowShare(this, "品材汇", "我刚刚发现了一款超好用的建材APP，百万建材商品，在线询盘议价，你也来看看吧!", XConstants.SHARE_URL, null);
      // The share popup is anchored at the bottom of the window's decor view with zero offsets.
      shareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
  }
  
  private void service() {
    if(!Utils.isNetworkAvailable(this)) {
      XToast.showToast(this, "请连接您的网络");
    }else {
      Intent intent = new Intent(this, CommonActivity.class);
      // CommonActivity is started with the integer extra "go_to_common_activity" set to 6, which
      // is the value this screen sends from the iRtTerm row.
      intent.putExtra("go_to_common_activity", 6);
      startActivity(intent);
    }
  }
  
  private UpdateVersionHelper updateHelper;
  
  private UpdateBean updateBean;
  
  // 5: new version available, 6: already up to date, 7: request failed (obj is the error text)
  Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      // The payload is stored before the switch so that case 5's delayed runnable can read it;
      // when obj is an error String (case 7), updateBean keeps whatever value it had before.
      if (msg.obj instanceof UpdateBean) {
        updateBean = (UpdateBean)msg.obj;
      }
      switch (msg.what) {
      case 5:
       dialogFlower.dismiss();
       // The popup is built 500 ms after the dialog is dismissed, on a new Handler created on the
       // main thread; it receives the stored updateBean and this activity as its host.
       new Handler().postDelayed(new Runnable() {
        
        @Override
        public void run() {
          updateHelper = new UpdateVersionHelper(context);
          updateHelper.setUpdateBean(updateBean);
          updateHelper.initUpdatePop(OwnerSettingActivity.this);
        }
      }, 500);
       break;
       
      case 6:
        dialogFlower.dismiss();
        XToast.showToast(context, "目前已是最新版本");
      break;
      
      case 7:
        dialogFlower.dismiss();
        String error_msg = (String)msg.obj;
        // An explicit no-network message and any error text containing "SocketTimeoutException"
        // both map to the same connect-your-network toast; any other error text is shown as
        // received.
        if(error_msg.equals("请连接您的网络") || error_msg.contains("SocketTimeoutException")) {
          XToast.showToast(OwnerSettingActivity.this, "请连接您的网络");
        }
        else {
          XToast.showToast(OwnerSettingActivity.this, error_msg);
        }
      break;

      default:
      break;
      }
    }
  };

}
