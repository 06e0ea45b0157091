/*
 * Holds the app's shared constants and a few static flags that screens set and read at run time,
 * as static fields only. The page links are built from BusinessClinet.HOST_UMS once, when the
 * class is initialised. The patterns, request codes and intent extra keys are plain values.
 */
package com.galrelin.ixdefen;

/**
 * App-wide constants and the few global flags the screens set at run time.
 */
public class XConstants {

	public static boolean DEBUG = false;

	/** 应用根目录(带结尾分隔符)，qrApp启动时赋值 */
	public static String ROOT_DIR;
	/** 正在打开登录页 */
	public static boolean IN_LOGIN_VIEW_STATE = false;
	/** true: 我的页面显示卖家面板 */
	public static boolean BUY_SELL_CHANGE = false;
	/** 手机绑定结果，true为已绑定 */
	public static boolean BIND_BACK_TYPE = false;
	/** 注册页返回次数(0..2)，到2时显示图形验证码 */
	public static int REGISTER_BACK_COUNT = 0;
	/** 启动时间 */
	public static long NowTime;
	/** 应用签名key，获取成功前为null */
	public static String singkey = null;

	/** 服务器成功返回码 */
	public static final String RetCode = "000000";
	/** 短信：重复发送间隔太短 */
	public static final String duanxinCommonCode = "100001";
	/** 短信：发送次数超出限制 */
	public static final String duanxinLimitCode = "100002";
	/** 短信：当天发送次数超出限制 */
	public static final String duanxinDayLimitCode = "100003";

	public static final int page_size = 10;

	public static final String DB_NAME = "ixdefen.db";
	public static final int DB_VERSION = 1;

	/**
	 * Each link is HOST_UMS followed by a fixed path, computed once at class initialisation; the
	 * fields are not final, so code may still reassign them.
	 */
	public static String HELP_URL = BusinessClinet.HOST_UMS + "/page/help.html";
	public static String SHARE_URL = BusinessClinet.HOST_UMS + "/page/share.html";
	public static String DOWNLOAD_URL = BusinessClinet.HOST_UMS + "/page/download.html";
	public static String REGISTER_URL = BusinessClinet.HOST_UMS + "/page/register.html";

	/** Intent keys */
	public static final String COMPANY_ID = "companyId";
	public static final String PRODUCT_TO_DETAIL_VIEW = "productCode";
	public static final String PRODUCT_ONE_KINDS_TO_LIST_DATA = "classifyId";
	public static final String OWNER_INFORMATION_DETAIL = "ownerInformationDetail";
	public static final String OWNER_INFORMATION_DETAIL_STATE = "ownerInformationDetailState";

	/** CompanyShopActivity.onActivityResult tests this code */
	public static final int REQUECT_CODE = 256;
	/** 最多选择的图片张数 */
	public static final int IMG_MAX_COUNT = 9;

	/** 性别，下标为性别值 */
	public static final String[] USER_NAME_SELECOTR = { "女", "男", "未知" };

	/**
	 * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9: 13000000000
	 * matches, but 12000000000 (second digit 2) and any 10-digit number do not.
	 */
	public static final String phoneExpress = "^1[3-9]\\d{9}$";
	public static final String emailExpress = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
	/**
	 * The http or https scheme is optional, the host needs at least two dot-separated labels, and
	 * an optional numeric port and a path without spaces may follow: example.com:8080/a matches,
	 * example alone does not.
	 */
	public static final String webSiteExpress = "^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?$";

	/** 后台RSA公钥(X.509, base64)，用于解密第三方关联查询返回的账号和密码 */
	public static final String RSAKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhSJBegkPTof9DL6l2n/WffbQrfyiR2L9kkROWKD7bzakSIMx3PynBrqqyIq9H+utGzpBk9uN5BloVx74DDsDW16ZtWfJl2j56SzGwkNEMQcoI7w5QVrig8Pa6y+P4vVe6cWCnvJgB+IwI4NpGJTKHYZYqPwg5+EXLiTNHQjkzlwIDAQAB";

	/** 分享平台的id和key (分享替身用的占位值) */
	public static final String WeixinId = "wx_placeholder_id";
	public static final String WeixinKey = "wx_placeholder_key";
	public static final String appId = "qq_placeholder_id";
	public static final String appKey = "qq_placeholder_key";
	public static final String WeiboId = "weibo_placeholder_id";
	public static final String WeiboKey = "weibo_placeholder_key";
}
