/*
 * Wraps each server endpoint of the app in a static helper that sends one HTTP request through an
 * HttpNetUtils client. Endpoint addresses are static strings joined from one of three base hosts
 * when the class is initialized. Each helper fetches a client with qrApp.getHttpClient(context)
 * and passes the method, the URL, the caller's RequestParams and the RequestCallBack to
 * client.send. Most helpers are POSTs whose payload lives in RequestParams. The GET helpers put
 * path segments or query values into the URL and pass no parameters. Every helper is void, so the
 * caller sees the response only through its callback.
 */
package com.galrelin.ixdefen;

import android.content.Context;

import com.galrelin.ixdefen.network.netutils.HttpNetUtils;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.HttpRequest.HttpMethod;

/**
 * Every member is static, so callers use the class without creating an instance. Its only state is
 * the set of public, non-final URL strings below.
 */
public class BusinessClinet {
	/**
	 * Base for the user-side endpoints. Each URL_ field that starts with HOST_UMS copies its value
	 * once, when the class is initialized. Assigning a new HOST_UMS later leaves those URLs on the
	 * old host.
	 */
	public static String HOST_UMS = "http://appuif-ums.b2b.example:8686/appumsuif";
	/**
	 * Base for the content endpoints. GetUserInformationUrl also reads HOST_CMS, but at call time
	 * rather than from a URL built at class load.
	 */
	public static String HOST_CMS = "http://appuif-cms.b2b.example:8989/appcmsuif";
	/**
	 * Base for the product, seek-buy and offer endpoints. Like the other hosts, it is joined into
	 * the URL_ fields once at class load; for example, URL_PRODUCT_LIST is fixed as HOST_OMS plus
	 * "/queryproduct".
	 */
	public static String HOST_OMS = "http://appuif-oms.b2b.example:8383/appomsruif";
	
	/**
	 * Separate web base addresses. No URL_ field in this class is joined from HOST_WEB_UMS or
	 * HOST_WEB_OMS.
	 */
	public static String HOST_WEB_UMS = "http://172.21.1.237:8089/umsuif";
	public static String HOST_WEB_OMS = "http://172.21.1.238:8090/omsruif";
	

	/**
	 * The endpoint fields are plain static Strings with non-constant initializers, so the compiler
	 * does not inline them. The helpers read the field each time they send, so a reassigned field
	 * takes effect on the next call.
	 */
	public static String URL_REGESTER = HOST_UMS + "/client/member/regist";
	/**
	 * IsUserExist and checkUserBind both POST to this one address, so changing it changes both
	 * requests.
	 */
	public static String URL_USEER_IS_EXIST = HOST_UMS + "/client/user/check";

	public static String URL_SEND_YANZHENGMA_REQUEST = HOST_UMS
			+ "/client/validatecode/send";
	/**
	 * SendYanzhengma posts here, while SendYanzhengmaRequest posts to URL_SEND_YANZHENGMA_REQUEST.
	 * The two names differ only by their suffix.
	 */
	public static String URL_SEND_YANZHENGMA = HOST_UMS
			+ "/client/validatecode/check";
	public static String URL_LOGIN_USR = HOST_UMS + "/client/member/login";
	/**
	 * LoginWithSigned posts to this address, while Login posts to URL_LOGIN_USR.
	 */
	public static String URL_LOGIN_SING_USR = HOST_UMS+ "/client/user/login";
	public static String URL_REFRESH_TOKEN = HOST_UMS + "/client/user/refreshtoken";
	public static String URL_FIND_PASSWORD = HOST_UMS + "/client/user/updatepasswd";
	public static String URL_BIND = HOST_UMS + "/client/member/bind";
	/**
	 * The field ends with a slash. GetUserInformation posts to it unchanged, with the data in
	 * RequestParams, so the request path keeps the trailing slash.
	 */
	public static String URL_GET_USER_INFORMATION = HOST_UMS
			+ "/client/member/get/";
	public static String URL_MODIFY_USER_INFORMATION = HOST_UMS
			+ "/client/member/update";
	public static String URL_USER_UP_PICTURE = HOST_UMS + "/client/upload/logo";
	public static String URL_SAVE_COMPANY_INFORMATION = HOST_UMS
			+ "/client/company/collect";
	
	public static String URL_APP_SIGNED= HOST_UMS + "/client/auth/getsignkey";
	public static String URL_ZIXUN_SAVE = HOST_CMS
			+ "/client/content/collect";
	/**
	 * An absolute address not built from any host field, so changing HOST_UMS, HOST_CMS or
	 * HOST_OMS does not affect it. No helper in this class sends to it.
	 */
	public static String URL_JIGUANG_PUSH = "https://api.jpush.cn/v3/push";
	
	/**
	 * This field and the next are plain string keys, not endpoints, and neither is joined with a
	 * host.
	 */
	public static String ALL_KINDS_TO_ONE_KINDS_NAME = "whichKinds";
	public static String ALL_KINDS_TO_ONE_KINDS_TITLE = "whichTitle";
	public static String URL_CONTNT_LIST = HOST_CMS + "/client/content/list";
	public static String URL_EXHIBINTION = HOST_CMS
			+ "/client/exhibition/list";
	public static String URL_TENDER_LIST = HOST_CMS + "/client/bid/list";

	/**
	 * The trailing "3" is part of the fixed path. getThreeClassifyContent posts to it with its
	 * data in RequestParams.
	 */
	public static String URL_CLASSIFY_THREE_CONTENT = HOST_OMS
			+ "/queryclassifybyname/3";
	public static String URL_PRODUCT_LIST = HOST_OMS + "/queryproduct";
	/**
	 * Has no trailing slash, because getProductDetailView adds "/" and the id at call time.
	 */
	public static String URL_PRODUCT_DETAIL_VIEW = HOST_OMS
			+ "/queryproductdetail";
	public static String URL_PROUDUCT_ADD_SEEK_BUY = HOST_OMS
			+ "/addseekbuy";
	public static String URL_PROUDUCT_ADD_PRODUCT_SEEK_BUY = HOST_OMS
			+ "/addseekbuyforproduct";
	public static String URL_PRODUCT_SAVE = HOST_OMS
			+ "/collectionproduct";
	/**
	 * getInquiry adds two path segments per call. For example, user id "7" and type "1" give
	 * URL_PRODUCT_INQUIRY + "/7/1".
	 */
	public static String URL_PRODUCT_INQUIRY = HOST_OMS
			+ "/queryoffer";
	/**
	 * getBillDetail adds the offer id, the type and a query string to this base at call time.
	 */
	public static String URL_GET_QUTATION = HOST_OMS
			+ "/queryofferdetail";
   public static String URL_PRODUCT_LIST_SEARCH = HOST_OMS
		+ "/queryproductbysolr";
	public static String URL_COMPANY_LIST_SEARCH = HOST_OMS
	+ "/querycompanybysolr";  
	public static String URL_COMPANY_INFORMATION = HOST_UMS
	+ "/client/company/get";
	public static String URL_COMPANY_QUERY_RECOMMENDPRODUCT = HOST_OMS
	+ "/queryrecommendproduct";

	public static String URL_GET_ZIXUN = HOST_CMS
			+ "/client/content/collect/list";

	public static String URL_GET_SAVE_COMPANY = HOST_UMS
			+ "/client/company/collect/list";

	public static String URL_GET_SAVE_PRODUCT = HOST_OMS
			+ "/querycollection";
	public static String URL_OWNER_SYSTEM_MESSAGE = HOST_UMS
			+ "/client/message/list";
	public static String URL_GET_ENQUERY_LIST=HOST_OMS+"/queryseekbuy";
		public static String URL_GET_ENQUERY_SEARCH=HOST_OMS+"/queryseekbuybysolr";
       public static String URL_CHAT=HOST_OMS+"/addofferreply";
		/**
		 * getEnqueryDetail adds the seek-buy id and then the user id as path segments.
		 */
		public static String URL_ENQURY_DETAIL=HOST_OMS+"/queryseekbuydetails";
		public static String URL_DELETEQUOTE=HOST_OMS+"/deloffer";
		public static String URL_DELETE_ENQUERY=HOST_OMS+"/delseekbuys";
		public static String URL_GET_ENQUERY_COLLECTION = HOST_OMS
				+ "/querycollectionseekbuy";
		public static String URL_SAVECURRENT_ENQUERY_SATE = HOST_OMS
				+ "/collectionseekbuy";
 
		public static String URL_OWNER_SEE_WECARD = HOST_UMS
				+ "/client/wecard/get";
		public static String URL_MODIFY_WECARD = HOST_UMS
				+ "/client/wecard/save";
		public static String URL_MODIFY_SERCRET = HOST_UMS
				+ "/client/user/chgpasswd";
		public static String URL_SAVE_COMPANY_REGESTER = HOST_UMS
				+ "/client/company/saveauthinfo";
		public static String URL_GET_COMPANY_SAVE_STATE = HOST_UMS
				+ "/client/company/collectstatus";
		public static String URL_SEND_FILE = HOST_UMS
				+ "/client/upload/file";
		public static String URL_UMS_ADVICE_REPLAY = HOST_UMS
				+ "/client/feedback/save";
		public static String URL_ZIXUN_COLLECTION_STATE = HOST_CMS
				+ "/client/content/collectstatus";
		public static String URL_CONTACT_DETIAL = HOST_UMS
				+ "/client/vcard/detaillist";
		public static String URL_CONTACT_SAVE = HOST_UMS
				+ "/client/vcard/detaillistsave";
		public static String URL_CONTACT_CARD_LIST = HOST_UMS
				+ "/client/membercard/list";
		public static String URL_CONTACT_CARD_LIST_DETAIL = HOST_UMS
				+ "/client/membercard/get";
		public static String URL_UPDATA_EDITION = HOST_UMS
				+ "/client/version/getlatest";
		public static String URL_GET_AUTHDATA = HOST_UMS
				+ "/client/company/findbusilic";
		public static String URL_GET_USER_INFORMATION_FOR_ENQUERY= HOST_UMS
				+ "/client/member/getcontact";
		public static String URL_THIRD_QUERY = HOST_UMS
				+ "/client/third/query";
		public static String URL_THIRD_BIND_STATUS = HOST_UMS
				+ "/client/third/status";
		public static String URL_THIRD_UNBIND = HOST_UMS
				+ "/client/third/unbind";
		public static String URL_THIRD_LINK = HOST_UMS
				+ "/client/third/link";
		public static String URL_OPEN_SHOP_INFO_QUERY = HOST_UMS
				+ "/client/company/openinfo";
		public static String URL_COMPANY_NAME_CHECK = HOST_UMS
				+ "/client/company/checkname";
		public static String URL_COMPANY_ADD = HOST_UMS
				+ "/client/company/add";
		public static String URL_COMPANY_INFO_UPDATE = HOST_UMS
				+ "/client/company/update";
		public static String URL_COMPANY_CERT_SAVE = HOST_UMS
				+ "/client/company/cert/save";
		/**
		 * Ends with a slash, so a segment added to it follows directly without another separator.
		 */
		public static String URL_PRODUCT_CLASSIFY_QUERY = HOST_OMS
				+ "/queryappclassify/";
		public static String URL_COMPANY_CLASSIFY_INFO = HOST_OMS
				+ "/queryclassifydefine";
		   /**
		    * Posts the caller's parameters to the recommended-product endpoint. Whatever
		    * client.send returns is discarded, so responsHandler is the only way the caller sees
		    * the result.
		    */
		   public static void getEveryDayRecommendProduct(
					final RequestCallBack responsHandler, Context context,
					RequestParams parameters) {

				// The client is looked up from the context on every call rather than stored in a
				// field. Each helper therefore needs qrApp to supply a client for the context it
				// is given.
				HttpNetUtils client = qrApp.getHttpClient(context);
				client.send(HttpMethod.POST,
						URL_COMPANY_QUERY_RECOMMENDPRODUCT, parameters, responsHandler);

			}
		   
	/**
	 * Login, LoginWithSigned and refreshToken have the same shape and differ only in the endpoint
	 * field. The caller decides which login path to use and what the body holds.
	 */
	public static void Login(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_LOGIN_USR, parameters, responsHandler);

	}
	public static void LoginWithSigned(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_LOGIN_SING_USR, parameters, responsHandler);

	}
	/**
	 * The body is entirely the caller's RequestParams; this method adds nothing to it.
	 */
	public static void refreshToken(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_REFRESH_TOKEN, parameters, responsHandler);

	}

	public static void RegesterUser(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_REGESTER, parameters, responsHandler);

	}

	/**
	 * Sends the same request as checkUserBind, since both post to URL_USEER_IS_EXIST.
	 */
	public static void IsUserExist(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_USEER_IS_EXIST, parameters,
				responsHandler);

	}

	/**
	 * Posts to URL_FIND_PASSWORD, a different endpoint from the one SetModifySecret uses.
	 */
	public static void FindUserPassword(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_FIND_PASSWORD, parameters,
				responsHandler);

	}

	/**
	 * Posts to the send endpoint. SendYanzhengma posts to the check endpoint instead.
	 */
	public static void SendYanzhengmaRequest(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SEND_YANZHENGMA_REQUEST, parameters,
				responsHandler);

	}

	/**
	 * Posts to the field as it stands, including its trailing slash. Any identifying data must
	 * travel in parameters.
	 */
	public static void GetUserInformation(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_USER_INFORMATION, parameters,
				responsHandler);

	}

	/**
	 * Issues a GET with no RequestParams and puts url directly after HOST_CMS with no separator,
	 * so url must start with "/". For example, "/client/x" becomes HOST_CMS + "/client/x", while
	 * "client/x" would merge into the last segment of the host path. A null url would be added as
	 * the text "null".
	 */
	public static void GetUserInformationUrl(final RequestCallBack responsHandler,
			Context context, String url) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		// Uses the send overload without parameters, so everything the server receives is in the
		// URL.
		client.send(HttpMethod.GET, HOST_CMS+url,
				responsHandler);

	}
	public static void UserBind(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_BIND, parameters, responsHandler);

	}

	public static void ModifyUserInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_MODIFY_USER_INFORMATION, parameters,
				responsHandler);

	}

	/**
	 * Identical to IsUserExist apart from its name: same endpoint, same method, same pass-through
	 * of parameters.
	 */
	public static void checkUserBind(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_USEER_IS_EXIST, parameters,
				responsHandler);

	}

	/**
	 * Posts to the check endpoint, URL_SEND_YANZHENGMA.
	 */
	public static void SendYanzhengma(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SEND_YANZHENGMA, parameters,
				responsHandler);

	}

	/**
	 * The picture upload uses the same POST path as an ordinary form. Any file content must
	 * already be part of parameters.
	 */
	public static void SendHeadPicture(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_USER_UP_PICTURE, parameters,
				responsHandler);

	}

	
    /**
     * Posts to the latest-version endpoint on the UMS host. Any version details come from the
     * caller's parameters.
     */
    public static void CheckEdition(final RequestCallBack responsHandler, Context context,
                                     RequestParams parameters) {

        HttpNetUtils client = qrApp.getHttpClient(context);
        client.send(HttpMethod.POST, URL_UPDATA_EDITION, parameters,
                responsHandler);

    }
    /**
     * Uses a separate contact endpoint from GetUserInformation, though both are on HOST_UMS.
     */
    public static void GetUserInformationForEnquery(final RequestCallBack responsHandler, Context context,
                                     RequestParams parameters) {

        HttpNetUtils client = qrApp.getHttpClient(context);
        client.send(HttpMethod.POST, URL_GET_USER_INFORMATION_FOR_ENQUERY, parameters,
                responsHandler);

    }

	/**
	 * Like SendHeadPicture, but it posts to the general upload endpoint instead of the logo one.
	 */
	public static void SendFile(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SEND_FILE, parameters,
				responsHandler);

	}
	
	
	/**
	 * Posts to URL_MODIFY_SERCRET, which is distinct from the URL_FIND_PASSWORD endpoint used by
	 * FindUserPassword.
	 */
	public static void SetModifySecret(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_MODIFY_SERCRET, parameters,
				responsHandler);

	}
	
	/**
	 * Requests the sign key from the UMS host. The request body is whatever the caller puts in
	 * parameters.
	 */
	public static void SetAppSigned(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_APP_SIGNED, parameters,
				responsHandler);

	}

	/**
	 * Posts to the company collect endpoint. getCompanySaveInformation reads the matching list and
	 * getCompanyInformationState reads the status.
	 */
	public static void SaveCompanyInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SAVE_COMPANY_INFORMATION, parameters,
				responsHandler);

	}
	
	/**
	 * The method name and the field name differ. This method posts to URL_GET_COMPANY_SAVE_STATE.
	 */
	public static void getCompanyInformationState(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_COMPANY_SAVE_STATE, parameters,
				responsHandler);

	}

	/**
	 * Posts to the CMS collect endpoint. getZiXunInformation and getZixunState read the related
	 * list and status.
	 */
	public static void SaveZiXunInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_ZIXUN_SAVE, parameters, responsHandler);

	}

	public static void getZiXunInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_ZIXUN, parameters, responsHandler);

	}

	public static void getCompanySaveInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_SAVE_COMPANY, parameters,
				responsHandler);

	}

	public static void getSaveProductInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_SAVE_PRODUCT, parameters,
				responsHandler);

	}
	/**
	 * Reads the collection status from the CMS host. The company equivalent is on HOST_UMS.
	 */
	public static void getZixunState(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_ZIXUN_COLLECTION_STATE, parameters,
				responsHandler);

	}
	

	/**
	 * Posts the list query to URL_GET_ENQUERY_LIST. getquerySearch posts to the search endpoint
	 * instead.
	 */
	public static void getqueryList(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_ENQUERY_LIST, parameters,
				responsHandler);

	}
	public static void getquerySearch(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_GET_ENQUERY_SEARCH, parameters,
				responsHandler);

	}

	/**
	 * This method and the next two are CMS list requests; only the endpoint field differs.
	 */
	public static void getExhibitionData(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_EXHIBINTION, parameters,
				responsHandler);

	}

	public static void getHomeInformationData(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_CONTNT_LIST, parameters,
				responsHandler);

	}

	public static void getTenderListData(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_TENDER_LIST, parameters,
				responsHandler);

	}

	public static void getThreeClassifyContent(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_CLASSIFY_THREE_CONTENT, parameters,
				responsHandler);

	}

	/**
	 * getProductListSearch posts to a separate search endpoint on the same host.
	 */
	public static void getProductList(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_PRODUCT_LIST, parameters,
				responsHandler);

	}

	/**
	 * Here parameters is a single String, not RequestParams, and it becomes the last path segment.
	 * For example, "42" gives URL_PRODUCT_DETAIL_VIEW + "/42". A null value would be added as the
	 * text "null".
	 */
	public static void getProductDetailView(
			final RequestCallBack responsHandler, Context context,
			String parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.GET, URL_PRODUCT_DETAIL_VIEW + "/" + parameters,
				responsHandler);

	}

	/**
	 * addSeekBuy and addSeekProduct differ only in the endpoint they post to.
	 */
	public static void addSeekBuy(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_PROUDUCT_ADD_SEEK_BUY, parameters,
				responsHandler);

	}
	public static void addSeekProduct(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_PROUDUCT_ADD_PRODUCT_SEEK_BUY, parameters,
				responsHandler);

	}
	/**
	 * Collect requests for products and for seek-buys use separate endpoints on HOST_OMS.
	 */
	public static void setProductSave(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_PRODUCT_SAVE, parameters,
				responsHandler);

	}
	
	public static void setEnquerySave(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SAVECURRENT_ENQUERY_SATE, parameters,
				responsHandler);

	}


	/**
	 * UserId and type are inserted as path segments, and parameters still travels as the POST
	 * body, so the request carries both. Values are joined as given, with no escaping in this
	 * method.
	 */
	public static void getInquiry(final RequestCallBack responsHandler,
			Context context, String UserId, String type, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_PRODUCT_INQUIRY + "/" + UserId
				+ "/" + type, parameters, responsHandler);

	}
	/**
	 * Builds the whole request in the URL. For example, offerid "5", type "2", index "1" and
	 * pageSize "20" give URL_GET_QUTATION + "/5/2?index=1&pageSize=20". Callers must pass values
	 * that need no escaping, because a character such as "&" would start a new query field.
	 */
	public static void getBillDetail(final RequestCallBack responsHandler,
			Context context, String offerid, String type,String index,String pageSize) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.GET, URL_GET_QUTATION + "/" + offerid
				+ "/" + type+"?index="+index+"&pageSize="+pageSize, responsHandler);

	}

	/**
	 * Posts the reply content from parameters to URL_CHAT.
	 */
	public static void SendAndCallChat(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_CHAT, parameters, responsHandler);

	}
	/**
	 * The order of segments matters: seekbuyid comes first and userId second, each preceded by
	 * "/".
	 */
	public static void getEnqueryDetail(final RequestCallBack responsHandler,
			Context context, String seekbuyid,String userId) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.GET, URL_ENQURY_DETAIL + "/" + seekbuyid+ "/" + userId, responsHandler);

	}
	/**
	 * Removes an offer through a POST, with the targets in parameters.
	 */
	public static void deleteQueto(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_DELETEQUOTE, parameters, responsHandler);

	}
	/**
	 * Removes seek-buys through a POST, with the targets in parameters.
	 */
	public static void deleteEquery(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_DELETE_ENQUERY, parameters, responsHandler);

	}
	
    /**
     * Reads the seek-buy collection list that setEnquerySave adds to.
     */
    public static void getEnqueryCollection(
                    final RequestCallBack responsHandler, Context context,
                    RequestParams parameters) {

            HttpNetUtils client = qrApp.getHttpClient(context);
            client.send(HttpMethod.POST, URL_GET_ENQUERY_COLLECTION, parameters,
                            responsHandler);

    }
   /**
    * Product search uses its own endpoint, separate from getProductList.
    */
   public static void getProductListSearch(
                   final RequestCallBack responsHandler, Context context,
                   RequestParams parameters) {

           HttpNetUtils client = qrApp.getHttpClient(context);
           client.send(HttpMethod.POST, URL_PRODUCT_LIST_SEARCH, parameters,
                           responsHandler);

   }
  /**
   * Company search goes to HOST_OMS, while getCompanyInformation below goes to HOST_UMS.
   */
  public static void getCompanyListSearch(
                  final RequestCallBack responsHandler, Context context,
                  RequestParams parameters) {

          HttpNetUtils client = qrApp.getHttpClient(context);
          client.send(HttpMethod.POST, URL_COMPANY_LIST_SEARCH, parameters,
                          responsHandler);

  }
	/**
	 * Posts to the UMS company endpoint, so which company is returned depends only on parameters.
	 */
	public static void getCompanyInformation(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_COMPANY_INFORMATION, parameters,
				responsHandler);

	}

	
	/**
	 * Reads the card through URL_OWNER_SEE_WECARD. modifyWecard writes it through a separate save
	 * endpoint.
	 */
	public static void getWeCard(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_OWNER_SEE_WECARD, parameters,
				responsHandler);

	}

	/**
	 * Reads the message list from the UMS host, with any paging values supplied in parameters.
	 */
	public static void getUserSystemMessageList(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_OWNER_SYSTEM_MESSAGE, parameters,
				responsHandler);

	}
	public static void modifyWecard(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_MODIFY_WECARD, parameters,
				responsHandler);

	}
	
	/**
	 * Posts to the save-auth-info endpoint, which is separate from URL_COMPANY_CERT_SAVE.
	 */
	public static void saveCompanyRegester(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_SAVE_COMPANY_REGESTER, parameters,
				responsHandler);

	}
	/**
	 * Posts feedback to URL_UMS_ADVICE_REPLAY on the UMS host.
	 */
	public static void applayAdvice(final RequestCallBack responsHandler,
			Context context, RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_UMS_ADVICE_REPLAY, parameters,
				responsHandler);

	}

	/**
	 * getContactDetail reads the detail list, and setContactDetailSave writes it through the
	 * matching save endpoint.
	 */
	public static void getContactDetail(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_CONTACT_DETIAL,
				parameters, responsHandler);

	}

	public static void setContactDetailSave(
			final RequestCallBack responsHandler, Context context,
			RequestParams parameters) {

		HttpNetUtils client = qrApp.getHttpClient(context);
		client.send(HttpMethod.POST, URL_CONTACT_SAVE,
				parameters, responsHandler);

	}
	

    /**
     * getContactCardList and getContactCardDetail read the member-card list and a single card.
     * Which card is read is set in parameters.
     */
    public static void getContactCardList(
                    final RequestCallBack responsHandler, Context context,
                    RequestParams parameters) {

        HttpNetUtils client = qrApp.getHttpClient(context);
        client.send(HttpMethod.POST, URL_CONTACT_CARD_LIST,
                        parameters, responsHandler);

    }

    public static void getContactCardDetail(
                    final RequestCallBack responsHandler, Context context,
                    RequestParams parameters) {

        HttpNetUtils client = qrApp.getHttpClient(context);
        client.send(HttpMethod.POST, URL_CONTACT_CARD_LIST_DETAIL,
                        parameters, responsHandler);

    }
}
