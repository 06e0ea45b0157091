/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * types it in, and then moves on to OwnerfindPassWordThreeActivity. Tapping get-code first asks
 * bean.isUserRegister whether the number exists. A reply with code 10 calls getYanZhengma, which
 * requests the SMS and starts a 120-second countdown. Tapping next sends bean.checkCode, and a
 * reply with code 22 opens the next step with the phone number and finishes this screen. Network
 * replies and countdown ticks all arrive on the single mHandler, so the countdown uses what-code
 * 4, which none of the reply codes handled there equals. Two text watchers enable get-code for an
 * 11-character valid phone and next for a 6-character code.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

public class OwnerfindPassWordOneActivity extends BaseActivity {
  
  private XClearEditText mMobilePhone, codEditText;
  
  private Button next;
  private TextView getCode;
  /**
   * Read from the "title" intent extra and shown as the title-bar text; it is null if the caller
   * did not set that extra.
   */
  private String title;
  
  private UserBean bean;
  
  /**
   * Set by nameType just before each isUserRegister call; it stays 0 until then.
   */
  private int userNameType;

  /**
   * The message what-code for countdown ticks; a pending message with this code also tells the
   * phone watcher that a countdown is running.
   */
  private final int TIME_COUNT_DOWN = 4;
  
  /**
   * The number of seconds left in the countdown; it is reset to 120 when a countdown ends.
   */
  private int totalTime = 120;
  
  /**
   * Read from the "isLogin" extra; when true, the stored user phone is pre-filled.
   */
  private boolean isLogin = false;
  
  DialogFlower dialog;
  
  Dialog mDialog;
  
  @Override
  protected void onCreate(Bundle saveInstance) {
    super.onCreate(saveInstance);
    setContentView(R.layout.activity_find_password_one);
    init();
    getPreData();
    initTitle();
    initView();
    setClick();
  }

  private void init() {
    bean = new UserBean();
  }
  
  private void getPreData() {
    title = getIntent().getStringExtra("title");
    isLogin = getIntent().getBooleanExtra("isLogin", false);
  }
  
  private void initTitle() {
    TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
      
      @Override
      public void titleOp(int optype) {
        switch (optype) {
        case 5:
          OwnerfindPassWordOneActivity.this.finish();
          break;
        }
      }
    }, new String[] {title});
  }
  
  private void initView() {
    this.mMobilePhone = (XClearEditText) findViewById(R.id.phone);
    this.codEditText = (XClearEditText) findViewById(R.id.code_value);
    this.getCode = (TextView) findViewById(R.id.get_code);
    // get-code starts disabled and is enabled only by an 11-character phone number.
    getCode.setEnabled(false);
    this.next = (Button) findViewById(R.id.iBtNext);
    if(isLogin) {
      String phone = SesSharedReferences.getUserPhone(this);
      if(!TextUtils.isEmpty(phone)) {
        mMobilePhone.setText(phone);
        // This setText runs before the watcher below is attached, so it does not fire the watcher;
        // that is why get-code is enabled by hand here, and only when the trimmed stored phone has
        // 11 characters.
        if(mMobilePhone.getText().toString().trim().length() == 11) {
          getCode.setTextColor(getResources().getColor(R.color.tx_green));
          getCode.setEnabled(true);
        }
      }
    }
    mMobilePhone.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }
      
      @Override
      public void afterTextChanged(Editable arg0) {
        // Only an input of exactly 11 characters is checked against XConstants.phoneExpress; any
        // other length disables both buttons and greys out get-code.
        if (arg0.length() == 11) {
          if (!Utils.isValid(XConstants.phoneExpress,
              arg0.toString())) {
            XToast.showToast(
                OwnerfindPassWordOneActivity.this,
                "请输入正确的手机号码");
          } else {
            String code = codEditText.getText().toString().trim();
            if (code.length() == 6) {
              next.setTextColor(getResources().getColor(R.color.white));
              next.setEnabled(true);
            } 
            // While a countdown runs, a TIME_COUNT_DOWN message is always pending, so editing the
            // phone number does not re-enable get-code mid-countdown.
            if (!mHandler.hasMessages(TIME_COUNT_DOWN)) {
              getCode.setTextColor(getResources().getColor(R.color.tx_green));
              getCode.setEnabled(true);
            }
          }
        } else {
          next.setEnabled(false);
          getCode.setTextColor(getResources().getColor(R.color.default_content));
          getCode.setEnabled(false);
        }
      }
    });
    codEditText.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        
      }
      
      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        
      }
      
      @Override
      public void afterTextChanged(Editable arg0) {
        String phone = mMobilePhone.getText().toString().trim();
        // next is enabled when the phone has 11 characters and the code has 6; this watcher never
        // disables it, so shortening the code leaves next in its current state.
        if (phone.length() == 11 && arg0.length() == 6) {
          next.setTextColor(getResources().getColor(R.color.white));
          next.setEnabled(true);
        } 
      }
    });
    
    if(dialog == null) {
      dialog = new DialogFlower(this, R.style.DialogTheme);
    }
  }
  
  private void setClick() {
    getCode.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        isUserExist();
      }
    });
    next.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (!Utils.isNetworkAvailable(OwnerfindPassWordOneActivity.this)) {
          XToast.showToast(OwnerfindPassWordOneActivity.this, "请连接您的网络");
        } 
        else {
            // checkCode receives the trimmed phone and code, and its reply arrives on mHandler,
            // where code 22 moves to the next step.
            String phone = mMobilePhone.getText().toString().trim();
            String code = codEditText.getText().toString().trim();
            bean.checkCode(OwnerfindPassWordOneActivity.this, phone, code, mHandler);
        }
      }
    });
  }
  
  private void isUserExist(){
    // The dialog is shown before the lookup; replies 10, 11, 12 and 26 dismiss it, and 10 goes on
    // to send the SMS code.
    dialog.show();
    String userName = mMobilePhone.getText().toString();
    nameType(userName);
    bean.isUserRegister(this, userNameType, userName, 0, mHandler);
  }
  
  protected void getYanZhengma(String value) {
    dialog.show();
    bean.getIdentifyingCode(this, mMobilePhone.getText().toString(), 3, mHandler);
    // The label reads "sending" at once; 2000 ms later the runnable disables get-code, shows 120
    // seconds and schedules the first tick one second after that.
    getCode.setText("发送中...");
    mHandler.postDelayed(new Runnable() {
      
      @Override
      public void run() {
        getCode.setEnabled(false);
        getCode.setText("已发送("+totalTime+")s");
        mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
      }
    }, 2000);
  }
  
  Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 22:
        // This is the success path of checkCode.
        goToNextFindView();
        
        break;
     
      case 9:
        dialog.dismiss();
        next.setTextColor(getResources().getColor(R.color.white));
        next.setEnabled(false);
        break;
        
      case 11:
        dialog.dismiss();
        XToast.showToast(getApplicationContext(), "手机未被注册,请注册");
        next.setEnabled(false);
        break;
        
      case 8:
        dialog.dismiss();
        // msg.obj is a result-code String that updateView matches against XConstants codes.
        updateView((String)msg.obj);
        break;
        
      case 23:
        // The server text is shown as a toast; the progress dialog is not dismissed on this path.
        XToast.showToast(context, (String)msg.obj);
       break;
       
      case 10:
        dialog.dismiss();
        getYanZhengma((String)msg.obj);
       break;
       
      case 12:
        dialog.dismiss();
        XToast.showToast(getApplicationContext(), "手机未被注册,请注册");
        next.setEnabled(false);
        break;
        
      case 26:
        dialog.dismiss();
        XToast.showToast(getApplicationContext(), "手机未被注册,请注册");
        next.setEnabled(false);
        break;
        
      case TIME_COUNT_DOWN:
        // Trace: the label starts at 120, and each tick subtracts 1 and reschedules itself after
        // 1000 ms. After the 120th tick totalTime reaches 0, so the label resets, get-code turns
        // green and is enabled, and totalTime goes back to 120, about two minutes after the
        // 2-second send delay.
        totalTime -= 1;
        if(totalTime <= 0) {
          getCode.setText("获取短信验证码");
          getCode.setEnabled(true);
          getCode.setTextColor(getResources().getColor(R.color.tx_green));
          totalTime = 120;
        }else {
          getCode.setText("已发送(" + totalTime + ")s");
          getCode.setEnabled(false);
          getCode.setTextColor(getResources().getColor(R.color.tx_green));
          mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
        }
      break;

      default:
      break;
      }
    }
   };
   
   protected void goToNextFindView() {
     Intent intent = new Intent(this, OwnerfindPassWordThreeActivity.class);
     // The untrimmed phone text is passed on, and finish removes this step from the back stack.
     intent.putExtra("phone", mMobilePhone.getText().toString());
     startActivity(intent);
     finish();
  }
   
  @Override
  protected void onDestroy() {
    // This drops pending countdown ticks and the 2-second send runnable, so they cannot touch the
    // views of a destroyed activity.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private void updateView(String code) {
    dialog.dismiss();
    // RetCode only turns the next text white. The daily-limit and general-limit codes share one
    // message, and any code not listed falls through to the generic error string.
    if (code.equals(XConstants.RetCode)) {
      next.setTextColor(getResources().getColor(R.color.white));
    } else if (code.equals(XConstants.duanxinCommonCode)) {
      XToast.showToast(this,
          getResources().getString(R.string.person_yanzhengma_common));
    } else if (code.equals(XConstants.duanxinDayLimitCode)
        || code.equals(XConstants.duanxinLimitCode)) {
      XToast.showToast(this,
          getResources().getString(R.string.person_yanzhengma_limit));
    } else {
      XToast.showToast(this,
          getResources().getString(R.string.person_yanzhengma_error));
    }
  }
  
  // 0: phone number, 2: e-mail, 1: plain user name
  private void nameType(String userName){
    // A null or empty name leaves userNameType at its previous value (initially 0); the 11-digit
    // check runs before the e-mail check.
    if(!TextUtils.isEmpty(userName)){
      if(Utils.is11Number(userName)) {
        userNameType = 0;
      }
      else if(Utils.isEmail(userName)) {
        userNameType = 2;
      }
      else {
        userNameType = 1;
      }
    }
  }
}
