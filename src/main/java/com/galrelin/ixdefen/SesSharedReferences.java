/*
 * Stores the user session, profile fields, screen size, flags and three search histories as
 * key-value pairs in one private SharedPreferences file, through static getter and setter pairs.
 * For each value, a setter gets a fresh Editor from getEditor, puts the value and calls commit, so
 * the value is written before the call returns. Getters read straight from getSharedPreferences
 * and fall back to a fixed default for each key when it is absent. A getter and setter agree only
 * while they use the same key string and type. History lists are flattened into numbered keys plus
 * a count key. cleanShare resets the login and profile keys by calling the setters one after
 * another.
 */
package com.galrelin.ixdefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 偏好设置
 */
@SuppressLint("CommitPrefEdits")
public class SesSharedReferences {
    // 文件名
    public static String SHAREPREFERENCE_NAME = "ixdefen";
    /**
     * These key-name fields are public and not final, so reassigning one changes the key that its
     * getter and setter use from then on. Values already stored under the old key remain in the
     * file.
     */
    public static String USER_NAME = "user_name";
    public static String USER_PASSWORD = "user_password";
    public static String USER_PHONE = "user_phone";
    public static String IsLoginState = "is_login_state";
    public static String BUY_SELL_STATE = "buy_sell_state";
    /**
     * Key for the boolean behind setFirstInputDbState and getFirstInPutDbState; it reads false
     * until written.
     */
    public static String IS_FIRST_SAVE = "is_first_save";
    public static String USER_ID = "usr_id";
    public static String USER_NICK_NAME = "user_nick_name";
    public static String USER_LOGO = "user_logo";
    public static String USER_WEI_CRAD_LOGO = "user_weicard_logo";
    public static String USER_SEX = "user_sex";
    public static String USER_PROVINCENAME = "user_provinceName";
    public static String USER_CITY = "user_city";
    public static String USER_TRUE_NAME = "user_true_name";
    public static String USER_COMPANY_NAME = "user_company_name";
    public static String USER_NOE_SCORE = "user_now_score";
    public static String USER_COMPANY_LOGO = "user_company_logo";

    /**
     * 获取Editor
     */
    public static Editor getEditor(Context pContext) {
        // Each call builds a new Editor, and nothing put on it reaches the file until commit or
        // apply is called on that same Editor.
        SharedPreferences sp = getSharedPreferences(pContext);
        return sp.edit();
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context pContext) {
        // MODE_PRIVATE limits the file to this app. Within a process the same name returns the
        // same SharedPreferences instance, so all methods here share one in-memory copy.
        return pContext.getSharedPreferences(
                SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context mContext) {
        // Reads 0 until setScreenWidth has stored a value.
        return getSharedPreferences(mContext).getInt(
                "width", 0);
    }

    /**
     * 设置屏幕的宽度
     */
    public static void setScreenWidth(Context mContext, int width) {
        Editor editor = getEditor(mContext);
        editor.putInt("width", width);
        // commit writes synchronously and returns a success flag, which these setters discard.
        editor.commit();
    }

    /**
     * 获取安装状态
     */
    public static Boolean getInstalState(Context mContext) {
        // Defaults to true, so an install with nothing stored reads true until isFirstInstal
        // stores false.
        return getSharedPreferences(mContext).getBoolean(
                "install_state", true);
    }

    /**
     * 设置安装状态
     */
    public static void isFirstInstal(Context mContext, Boolean state) {
        // putBoolean takes a primitive, so passing a null Boolean here throws NullPointerException
        // when it is unboxed. The same applies to every Boolean setter in this class.
        Editor editor = getEditor(mContext);
        editor.putBoolean("install_state", state);
        editor.commit();
    }

    /**
     * 获取数据库版本
     */
    public static int getDBVerSion(Context mContext) {
        // Defaults to 1, so before setDbVerSion runs the version reads as 1.
        return getSharedPreferences(mContext).getInt(
                "db_version", 1);
    }

    /**
     * 设置数据库版本
     */
    public static void setDbVerSion(Context mContext, int ver) {
        Editor editor = getEditor(mContext);
        editor.putInt("db_version", ver);
        editor.commit();
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context mContext) {
        // Reads 0 until setScreenHeight has stored a value.
        return getSharedPreferences(mContext).getInt(
                "height", 0);
    }

    /**
     * 设置屏幕的高度
     */
    public static void setScreenHeight(Context mContext, int height) {
        Editor editor = getEditor(mContext);
        editor.putInt("height", height);
        editor.commit();
    }

    /**
     * 存储AESKEY
     * @param mContext
     * @param key
     */
    public static void setAESKey(Context mContext, String key) {
        // Stored as a string under aesKey. getAESKey returns null until this has run, and
        // cleanShare does not reset it.
        Editor editor = getEditor(mContext);
        editor.putString("aesKey", key);
        editor.commit();
    }

    /**
     * 获取用户的电话
     * @param mContext
     * @return
     */
    public static String getUserTellPhone(Context mContext) {
        // Uses the tellphone key, which is separate from the user_phone key behind getUserPhone,
        // so the two phone values are stored independently. cleanShare resets both.
        return getSharedPreferences(mContext).getString("tellphone", null);
    }

    /**
     * 存储用户的电话
     * @param mContext
     * @param phone
     */
    public static void setUserTellPhone(Context mContext, String phone) {
        Editor editor = getEditor(mContext);
        editor.putString("tellphone", phone);
        editor.commit();
    }


    /**
     * 获取用户公司认证字段
     * @param mContext
     * @return
     */
    public static String getCompanyAuth(Context mContext) {
        // Returns null when nothing has been stored, and also after cleanShare has written null.
        return getSharedPreferences(mContext).getString("companyAuth", null);
    }

    /**
     * 存储用户公司认证字段
     * @param mContext
     * @param companyAuth
     */
    public static void setCompanyAuth(Context mContext, String companyAuth) {
        Editor editor = getEditor(mContext);
        editor.putString("companyAuth", companyAuth);
        editor.commit();
    }

    /**
     * 获取AESKEY
     * @param mContext
     * @return
     */
    public static String getAESKey(Context mContext) {
        return getSharedPreferences(mContext).getString("aesKey", null);
    }

    /**
     * 保存token
     * @param mContext
     */
    public static void setToken(Context mContext,String token) {
        Editor editor = getEditor(mContext);
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * 获取Token
     * @param mContext
     * @return
     */
    public static String getToken(Context mContext) {
        // cleanShare touches neither token nor refreshtoken, so both keep their values across that
        // reset unless these setters are called.
        return getSharedPreferences(mContext).getString("token", null);
    }
    /**
     * 保存refreshtoken
     * @param mContext
     */
    public static void setRefreshToken(Context mContext,String refreshToken) {
        Editor editor = getEditor(mContext);
        editor.putString("refreshtoken", refreshToken );
        editor.commit();
    }

    /**
     * 获取refreshtoken
     * @param mContext
     * @return
     */
    public static String getRefreshToken(Context mContext) {
        return getSharedPreferences(mContext).getString("refreshtoken", null);
    }


    /**
     * 获取登录用户名
     */
    public static String getUserName(Context contex) {
        // user_name is not reset by cleanShare.
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_NAME, null);
    }

    /**
     * 设置登录用户名
     */
    public static void setUserName(Context pContext, String pName) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_NAME, pName);
        editor.commit();
    }

    /**
     * 设置邮箱
     * @param mContext
     * @param email
     */
    public static void setUserEmail(Context mContext, String email) {
        Editor editor = getEditor(mContext);
        editor.putString("email", email);
        editor.commit();
    }

    /**
     * 获取邮箱
     * @param mContext
     * @return
     */
    public static String getUserEmail(Context mContext) {
        // Returns null until setUserEmail stores a value, and again after cleanShare.
        return getSharedPreferences(mContext).getString("email", null);
    }

    /**
     * 保存Common历史记录
     * @param mContext
     * @param namelist
     */
    public static void setComonhsitoryNameList(Context mContext, List<String> namelist) {
        // Writes each element under name0, name1 and so on, with one commit per element, then
        // writes the count under companytotal. For example, ["a","b"] stores name0=a, name1=b and
        // companytotal=2. A later ["c"] overwrites name0 and sets the count to 1; name1 stays in
        // the file but is never read. A null list throws at size().
        for (int i = 0; i < namelist.size(); i++) {
            Editor editor = getEditor(mContext);
            editor.putString("name" + i, namelist.get(i));
            editor.commit();

        }
        // The count is the only bound the getter uses. An empty list writes 0, which
        // getCommonHistoryNameList turns into null.
        Editor editor = getEditor(mContext);
        editor.putInt("companytotal", namelist.size());
        editor.commit();
    }

    /**
     * 获取历史记录
     * @param mContext
     * @return
     */
    public static List<String> getCommonHistoryNameList(Context mContext) {
        SharedPreferences sp = getSharedPreferences(mContext);
        // A count of 0, whether never saved or saved empty, gives null instead of an empty list,
        // so callers must check for null.
        int total = sp.getInt("companytotal", 0);
        if (total != 0) {
            List<String > mData = new ArrayList<String>();
            for (int m = 0; m < total; m++) {
                // A missing indexed key adds a null element, so the list length always equals the
                // stored count.
                mData.add(sp.getString("name" + m, null));
            }
            return mData;
        } else {
            return null;
        }
    }


    /**
     * 保存公司历史记录
     * @param mContext
     * @param namelist
     */
    public static void setCompanyHsitoryNameList(Context mContext, List<String> namelist) {
        // Uses the same layout as setComonhsitoryNameList, but with the Companyname prefix and the
        // comTotal count, which getCompanyHitoryNameList reads back.
        for (int i = 0; i < namelist.size(); i++) {
            Editor editor = getEditor(mContext);
            editor.putString("Companyname" + i, namelist.get(i));
            editor.commit();

        }
        Editor editor = getEditor(mContext);
        editor.putInt("comTotal", namelist.size());
        editor.commit();
    }

    /**
     * 保存Enquery历史记录
     * @param mContext
     * @param namelist
     */
    public static void setBusinessEnquerySearchList(Context mContext, List<String> namelist) {
        // Uses the Enquery prefix and the EnqueryTotal count, which getBusinessEnquerySearchList
        // reads back. A shorter list leaves old higher-index keys unread.
        for (int i = 0; i < namelist.size(); i++) {
            Editor editor = getEditor(mContext);
            editor.putString("Enquery" + i, namelist.get(i));
            editor.commit();

        }
        Editor editor = getEditor(mContext);
        editor.putInt("EnqueryTotal", namelist.size());
        editor.commit();


    }

    /**
     * 获取公司历史记录
     * @param mContext
     * @return
     */
    public static List<String> getCompanyHitoryNameList(Context mContext) {
        SharedPreferences sp = getSharedPreferences(mContext);
        // Returns null when comTotal is absent or 0; otherwise returns exactly comTotal entries,
        // with null where a Companyname key is missing.
        int total = sp.getInt("comTotal", 0);
        if (total != 0) {
            List<String > mData = new ArrayList<String > ();
            for (int m = 0; m < total; m++) {
                mData.add(sp.getString("Companyname" + m, null));
            }
            return mData;
        } else {
            return null;
        }


    }


    /**
     * 获取Enquery历史记录
     * @param mContext
     * @return
     */
    public static List<String> getBusinessEnquerySearchList(Context mContext) {
        SharedPreferences sp = getSharedPreferences(mContext);
        // Returns null when EnqueryTotal is absent or 0.
        int total = sp.getInt("EnqueryTotal", 0);
        if (total != 0) {
            List<String > mData = new ArrayList<String > ();
            for (int m = 0; m < total; m++) {
                mData.add(sp.getString("Enquery" + m, null));
            }
            return mData;
        } else {
            return null;
        }


    }

    /**
     * 设置usr_ID
     */
    public static void setUserId(Context pContext, String pUserId) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_ID, pUserId);
        editor.commit();
    }

    /**
     * 获取usr_id
     */
    public static String getUserId(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Returns null until setUserId runs, and again after cleanShare.
        return sp.getString(USER_ID, null);
    }

    /**
     * 设置companyId
     */
    public static void setCompanyId(Context pContext, String pCompanyId) {
        Editor editor = getEditor(pContext);
        editor.putString("companyId", pCompanyId);
        editor.commit();
    }

    /**
     * 获取CompanyId
     */
    public static String getCompanyId(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Defaults to "-1" instead of null. Writing null through putString removes the key, so
        // after cleanShare this returns "-1".
        return sp.getString("companyId", "-1");
    }


    /**
     * 设置昵称
     */
    public static void setUserNickName(Context pContext, String pName) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_NICK_NAME, pName);
        editor.commit();
    }

    /**
     * 获取昵称
     */
    public static String getUserNickName(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_NICK_NAME, null);
    }

    /**
     * 设置头像
     */
    public static void setUserHead(Context pContext, String pHeadUrl) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_LOGO, pHeadUrl);
        editor.commit();
    }

    /**
     * 获取头像
     */
    public static String getUserHead(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_LOGO, null);
    }

    /**
     * 设置weicard头像
     */
    public static void setUserWeicardHead(Context pContext, String pHeadUrl) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_WEI_CRAD_LOGO, pHeadUrl);
        editor.commit();
    }

    /**
     * 获取weicard头像
     */
    public static String getUserWeicardHead(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_WEI_CRAD_LOGO, null);
    }


    /**
     * 设置性别
     */
    public static void setUserSex(Context pContext, int pSex) {
        Editor editor = getEditor(pContext);
        editor.putInt(USER_SEX, pSex);
        editor.commit();
    }

    /**
     * 获取性别
     */
    public static int getUserSex(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Defaults to 1, the same value cleanShare writes, so a reset state and a never-set state
        // read alike.
        return sp.getInt(USER_SEX, 1);
    }

    /**
     * 设置省
     */
    public static void setUserProvinceName(Context pContext, String pProvince) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_PROVINCENAME, pProvince);
        editor.commit();
    }

    /**
     * 获取省
     */
    public static String getUserProvinceName(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_PROVINCENAME, null);
    }

    /**
     * 设置城市
     */
    public static void setUserCity(Context pContext, String pCity) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_CITY, pCity);
        editor.commit();
    }

    /**
     * 获取城市
     */
    public static String getUserCity(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_CITY, null);
    }

    /**
     * 设置真实姓名
     */
    public static void setUserTrueName(Context pContext, String pTruName) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_TRUE_NAME, pTruName);
        editor.commit();
    }

    /**
     * 获取真实姓名
     */
    public static String getUserTrueName(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_TRUE_NAME, null);
    }


    /**
     * 设置公司名称
     */
    public static void setUserCompanyName(Context pContext, String pCName) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_COMPANY_NAME, pCName);
        editor.commit();
    }

    /**
     * 获取公司名称
     */
    public static String getUserCompanyName(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_COMPANY_NAME, null);
    }


    /**
     * 获取公司Logo
     */
    public static String getUserCompanyLogo(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(USER_COMPANY_LOGO, null);
    }

    /**
     * 设置公司logo
     */
    public static void setUserCompanyLogo(Context pContext, String logo) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_COMPANY_LOGO, logo);
        editor.commit();
    }

    /**
     * 设置用户的登录状态
     */
    public static void setUsrLoginState(Context pContext, Boolean isLogin) {
        Editor editor = getEditor(pContext);
        editor.putBoolean(IsLoginState, isLogin);
        editor.commit();
    }

    /**
     *获取用户的登录状态
     */
    public static Boolean getUsrLoginState(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Reads false until setUsrLoginState(true) has run.
        return sp.getBoolean(IsLoginState,false);
    }


    /**
     *获取用户的登录电话
     */
    public static String getUserPhone(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        return sp.getString(USER_PHONE,null);
    }
    /**
     * 设置用户的登录电话
     */
    public static void setUserPhone(Context pContext, String phone) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_PHONE, phone);
        editor.commit();
    }

    /**
     *获取加密后的用户密码
     */
    public static String getMd5SUserPassword(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Returns exactly what setMd5UserPassword stored; this class does no hashing or encryption
        // itself.
        return sp.getString(USER_PASSWORD,null);
    }



    /**
     * 设置加密后的用户密码
     */
    public static void setMd5UserPassword(Context pContext, String pPassword) {
        Editor editor = getEditor(pContext);
        editor.putString(USER_PASSWORD, pPassword);
        editor.commit();
    }


    /**
     *设置首次保存数据状态
     */
    public static void setFirstInputDbState(Context pContext, Boolean isSaved) {
        Editor editor = getEditor(pContext);
        editor.putBoolean(IS_FIRST_SAVE, isSaved);
        editor.commit();
    }


    /**
     *获取数据保存状态
     */
    public static Boolean getFirstInPutDbState(Context contex) {
        SharedPreferences sp = getSharedPreferences(contex);
        // Reads false until setFirstInputDbState stores true.
        return sp.getBoolean(IS_FIRST_SAVE,false);
    }

    /**
     *保存用户分数
     */
    public static void setUserNowScore(Context pContext, String pScore) {
        Editor editor = getEditor(pContext);
        // The score is kept as a String, not a number, so callers parse it themselves.
        editor.putString(USER_NOE_SCORE, pScore);
        editor.commit();
    }

    /**
     * 获取用户分数
     */
    public static String getUserNowScore(Context pContext) {
        SharedPreferences sp = getSharedPreferences(pContext);
        return sp.getString(USER_NOE_SCORE,null);
    }





    /**
     * 获取手机认证状态
     * @param mContext
     * @return
     */
    public static String getisMobileValid(Context mContext) {
        // isMobileValid is not reset by cleanShare.
        return getSharedPreferences(mContext).getString("isMobileValid", "");
    }


    /**
     * 设置推送状态
     * @param mContext
     */
    public static void setTuisong(Context mContext, Boolean issetTuisong) {
        Editor editor = getEditor(mContext);
        editor.putBoolean("tuisong", issetTuisong);
        editor.commit();
    }

    /**
     * 获取推送状态
     * @param mContext
     * @return
     */
    public static Boolean getTuisong(Context mContext) {
        // Reads false until setTuisong stores true; cleanShare leaves it unchanged.
        return getSharedPreferences(mContext).getBoolean("tuisong", false);
    }




    /**
     * 设置认证状态
     * @param mContext
     * @param ismobile
     */
    public static void setisMobileValid(Context mContext, String ismobile) {
        Editor editor = getEditor(mContext);
        editor.putString("isMobileValid", ismobile);
        editor.commit();
    }


    /**
     * 保存首次加载状态
     * @param mContext
     * @param isFirstLoad
     */
    public static void setFirstLoad(Context mContext, Boolean isFirstLoad) {
        Editor editor = getEditor(mContext);
        editor.putBoolean("isfirstget", isFirstLoad);
        editor.commit();
    }



    /**
     * 获取首次加载状态
     * @param mContext
     * @return
     */
    public static Boolean IsFistLoad(Context mContext) {
        // Reads false until setFirstLoad stores a value.
        return getSharedPreferences(mContext).getBoolean("isfirstget",false);
    }


    /**
     * 设置店铺装修类型
     * @param mContext
     * @param decoratetype
     */
    public static void setShopDecoration(Context mContext, int decoratetype) {
        Editor editor = getEditor(mContext);
        editor.putInt("decorationtype", decoratetype);
        editor.commit();
    }


    /**
     * 获取店铺装修类型
     * @param mContext
     * @return
     */
    public static int getShopDecoration(Context mContext) {
        // Defaults to 0, the same value cleanShare writes.
        return getSharedPreferences(mContext).getInt("decorationtype", 0);
    }


    /**
     * Resets the login and profile keys through 18 separate setter calls, each with its own
     * commit. String keys receive null, which removes them, so their getters fall back to their
     * defaults. For example, getCompanyId then returns "-1". Login state becomes false, sex 1 and
     * shop decoration 0. Token, refresh token, AES key, user name, screen size, install and
     * database version, push and first-load flags, mobile-validation state and all three history
     * lists are left as they are.
     */
    public static void cleanShare(Context context){
        // The login flag is committed first, so getUsrLoginState already reads false while the
        // remaining keys are being reset.
        SesSharedReferences.setUsrLoginState(context, false);
        SesSharedReferences.setUserId(context, null);
        SesSharedReferences.setUserCity(context, null);
        SesSharedReferences.setUserCompanyName(context, null);
        SesSharedReferences.setCompanyId(context, null);
        SesSharedReferences.setMd5UserPassword(context, null);
        SesSharedReferences.setUserHead(context, null);
        SesSharedReferences.setUserWeicardHead(context, null);
        SesSharedReferences.setUserNickName(context, null);
        SesSharedReferences.setUserNowScore(context, null);
        SesSharedReferences.setUserPhone(context, null);
        SesSharedReferences.setUserProvinceName(context, null);
        SesSharedReferences.setUserSex(context, 1);
        SesSharedReferences.setUserTrueName(context, null);
        SesSharedReferences.setUserTellPhone(context,null);
        SesSharedReferences.setCompanyAuth(context, null);
        SesSharedReferences.setUserEmail(context, null);
        SesSharedReferences.setShopDecoration(context,0);
    }

}
