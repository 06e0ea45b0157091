/*
 * Holds the details of one offer or inquiry as plain fields and also fetches them from the server,
 * decoding the JSON reply into a fresh instance that is posted to a caller's Handler.
 * getEnqueryDetail and getEnqueryDetailByVolley request the same detail URL, one through
 * HttpClientImpl and one through a shared Volley queue; both check retCode and pass the result
 * object to the two-argument DecodeData, which reports 26 with the data or 28 on error.
 * getEnquiryDetailLeft requests the quotation URL and hands the result, mode and address to the
 * four-argument DecodeData, which fills the data field and reports 1 or 3. Results arrive on the
 * Handler, not as return values.
 */
package com.galrelin.ixdefen.entitydetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class queryofferdetail {

	private String url;
	
	private String title;

	private String productname;

	private String productclassifyname;
	
	private String num;

	private String unit;

	private String area;
	
	private String istax;

	private String createtime;

	private String endtime;

	/**
	 * The two-argument DecodeData fills this from the endday key.
	 */
	private String loseTime;

	private String detailed ;
	
	private String username;
	
	private String phone;
	
	private int iscollection;

	/**
	 * Days left until endtime as text, or "-1" once the end date has passed; only the
	 * four-argument DecodeData fills it.
	 */
	private String  endDay ;

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDetailed() {
		return detailed;
	}

	public void setDetailed(String detailed) {
		this.detailed = detailed;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductclassifyname() {
		return productclassifyname;
	}

	public void setProductclassifyname(String productclassifyname) {
		this.productclassifyname = productclassifyname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIstax() {
		return istax;
	}

	public void setIstax(String istax) {
		this.istax = istax;
	}

	/**
	 * Stores the int as its decimal text, so 1 becomes "1" and getIstax keeps returning a String.
	 */
	public void setIstax(int istax) {
		this.istax = String.valueOf(istax);
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getLoseTime() {
		return loseTime;
	}

	public void setLoseTime(String loseTime) {
		this.loseTime = loseTime;
	}

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

    /**
     * Sets each of the 21 fields from the parameter of the same name; nothing is checked, so nulls
     * are stored as given.
     */
    public queryofferdetail(String url, String title, String productname, String productclassifyname, String num,
            String unit, String area, String istax, String createtime, String endtime, String loseTime, String detailed,
            String username, String phone, int iscollection, String endDay, String linkman,String tel,String remarks,String telphone,String code) {
        super();
        this.url = url;
        this.title = title;
        this.productname = productname;
        this.productclassifyname = productclassifyname;
        this.num = num;
        this.unit = unit;
        this.area = area;
        this.istax = istax;
        this.createtime = createtime;
        this.endtime = endtime;
        this.loseTime = loseTime;
        this.detailed = detailed;
        this.username = username;
        this.phone = phone;
        this.iscollection = iscollection;
        this.endDay = endDay;
        this.linkman = linkman;
        this.tel=tel;
        this.remarks=remarks;
        this.telphone=telphone;
        this.code=code;
    }
    
    
	public String getTel() {
        return tel;
    }


    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getRemarks() {
        return remarks;
    }


    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    public String getTelphone() {
        return telphone;
    }


    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Leaves every String field null and iscollection 0; both DecodeData methods start from this
     * and fill only the keys they read.
     */
    public queryofferdetail() {
        super();
    }

    private String linkman ;
    private String tel;
    private  String remarks;
    private String telphone;
    private String code;
    @Override
	public String toString() {
		return "queryofferdetail [url=" + url + ", title=" + title + ", productname=" + productname
				+ ", productclassifyname=" + productclassifyname + ", num=" + num + ", unit=" + unit
				+ ", area=" + area + ", istax=" + istax + ", createtime=" + createtime + ", endtime="
				+ endtime + ", loseTime=" + loseTime + ", detailed=" + detailed + ", username=" + username
				+ ", phone=" + phone + ", iscollection=" + iscollection + ", endDay=" + endDay
				+ ", linkman=" + linkman + ", tel=" + tel + ", remarks=" + remarks + ", telphone="
				+ telphone + ", code=" + code + "]";
	}

    /**
     * Requests the detail for one id and user and reports through handler: decoding sends 26 or
     * 28, while a non-matching retCode or a transport failure sends 28 with the message.
     */
    public void getEnqueryDetail(final Context context,String id,String userId,final Handler handler){
          // The URL is the base plus two path segments, e.g. id "5" and userId "9" give
          // URL_ENQURY_DETAIL + "/5/9"; a null id becomes the segment null.
          String url=BusinessClinet.URL_ENQURY_DETAIL+"/"+id+"/"+userId;
          new HttpClientImpl().get(new RequestCallBack<String>() {
              @Override
              public void onSuccess(ResponseInfo<String> responseInfo) {
                  XLog.LogOut("getZiXunInformation",responseInfo.result);
                  try {
                      JSONObject json=new JSONObject(responseInfo.result.toString());
                      String RetCode=json.getString("retCode");
                      String msg=json.getString("message");
                      // Only a retCode equal to XConstants.RetCode leads to decoding; any other
                      // code forwards the server's message with 28.
                      if(RetCode.equals(XConstants.RetCode)){
                          JSONObject result=json.getJSONObject("result");
                          DecodeData(result, handler);  
                      }else{
                          HandlerMessageUtils.sendErrorMsg(handler, 28,msg);
                      }
                  } catch (Exception e) {
                      // Malformed JSON, or a missing retCode, message or result key, ends here,
                      // and the handler then receives code 28 with the exception text.
                      e.printStackTrace();
                      HandlerMessageUtils.sendErrorMsg(handler, 28,e.toString());
                  }
              }
              @Override
              public void onFailure(HttpException error, String msg) {
                  // A transport failure shows a toast on the given context as well as sending 28
                  // with the failure text.
                  XToast.showToast(context, "数据异常");
                  XLog.LogOut("getZiXunInformation",msg);
                  HandlerMessageUtils.sendErrorMsg(handler, 28,msg);
              }
          }, context,url);
    }

    

    /**
     * Kept static, so it outlives each queryofferdetail object and stays set for the rest of the
     * process.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Volley counterpart of getEnqueryDetail: same URL, same retCode check and the same 26 and 28
     * reports, but the body arrives already parsed as a JSONObject.
     */
    public void getEnqueryDetailByVolley(final Context context,String id,String userId,final Handler handler) {
        // One RequestQueue is built once and shared by all calls.
        if (sRequestQueue == null) {
            // Built from the application context, so the static queue keeps no reference to the
            // Context passed in, which may be short-lived.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        String url=BusinessClinet.URL_ENQURY_DETAIL+"/"+id+"/"+userId;
        // The cast selects the JsonObjectRequest constructor that takes a JSONObject body; passing
        // null there sends no body, so this is a plain GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    XLog.LogOut("bbb", response.toString());
                    String RetCode=response.getString("retCode");
                    String msg=response.getString("message");
                    if(RetCode.equals(XConstants.RetCode)){
                        JSONObject result=response.getJSONObject("result");
                        DecodeData(result, handler);
                    }else{
                        HandlerMessageUtils.sendErrorMsg(handler, 28,msg);
                    }
                } catch (JSONException e) {
                    // A JSONException here also sends what 28 to the handler.
                    e.printStackTrace();
                    HandlerMessageUtils.sendErrorMsg(handler, 28,e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors, including HTTP error statuses, show a toast and send 28 with the
                // error's text.
                XToast.showToast(context, "数据异常");
                XLog.LogOut("getZiXunInformation",error.toString());
                HandlerMessageUtils.sendErrorMsg(handler, 28,error.toString());
            }
        });

        // Adding to the queue starts the request; the listeners above run later, once the response
        // or error is delivered.
        sRequestQueue.add(jsonObjectRequest);
    }
    
    @SuppressLint("SimpleDateFormat")
    protected void DecodeData(JSONObject result, Handler handler) {
        try {
            queryofferdetail data=new queryofferdetail();
            data.setUrl(result.getString("url"));
            data.setTitle(result.getString("title"));
            data.setEndtime(result.getString("endtime"));
            data.setUsername(result.getString("username"));
            data.setLinkman(result.getString("linkman"));
            // loseTime is filled from the endday key; endDay itself stays null in this path.
            data.setLoseTime(result.getString("endday"));
            data.setPhone(result.getString("phone"));
            data.setTel(result.getString("tel"));
            data.setCode(result.getString("code"));
            data.setIstax(result.getString("istax"));
            data.setArea(result.getString("area"));
            // getInt accepts a number or numeric text; anything else throws and leads to 28.
            XLog.LogOut("是否收藏", result.getInt("iscollection")+"");
            data.setIscollection(result.getInt("iscollection"));
            JSONArray commodities=result.getJSONArray("commodities");
            if(commodities!=null){
                // Only the first commodity is read; an empty array makes getJSONObject(0) throw,
                // so the handler gets 28 rather than 26.
                JSONObject commodity=commodities.getJSONObject(0);
                data.setProductname(commodity.getString("productname"));
                data.setNum(commodity.getString("num"));
                data.setUnit(commodity.getString("unit"));
                // remarks is read from the outer result, not from the commodity, into the detailed
                // field.
                data.setDetailed(result.getString("remarks"));
                data.setProductclassifyname(commodity.getString("productclassifyname"));
                // The first commodity's url replaces the url set from the result at the top.
                data.setUrl(commodity.getString("url"));
            }
            HandlerMessageUtils.sendSucMsg(handler, 26,data);
        } catch (JSONException e) {
            e.printStackTrace();
            HandlerMessageUtils.sendErrorMsg(handler, 28,e.toString());
        }
    }
    
    /**
     * Fetches the first page of quotations for id and mode and passes the result object, mode and
     * address on to the four-argument DecodeData; a failed request or unreadable reply sends 3
     * without a message.
     */
    public void getEnquiryDetailLeft(Context context,String id,String mode,String address, final Handler mHandler) {
        // Page index is fixed at 1; e.g. id "7" and mode "2" give URL_GET_QUTATION +
        // "/7/2?index=1&pageSize=" followed by XConstants.page_size.
        String url = BusinessClinet.URL_GET_QUTATION+"/"+id+"/"+mode+"?index="+1+"&pageSize="+XConstants.page_size;
        new HttpClientImpl().get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                XLog.LogOut("getZiXunInformation", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result.toString());
                    JSONObject result=json.getJSONObject("result");
                    json.getString("retCode");
                    DecodeData(result,mode,address, mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    HandlerMessageUtils.sendErrorMsg(mHandler, 3);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                XLog.LogOut("getZiXunInformation", msg);
                HandlerMessageUtils.sendErrorMsg(mHandler, 3);
            }
        }, context, url);
    }
    
    /**
     * Holds the object built by the last four-argument DecodeData call; each call replaces it, and
     * this reference is what the handler receives.
     */
    queryofferdetail data;
    @SuppressLint("SimpleDateFormat")
    protected void DecodeData(JSONObject result,String mode,String address, Handler handler) {
        try {
            data=new queryofferdetail();
            JSONObject seekbuy=result.getJSONObject("seekbuy");
            data.setCreatetime(seekbuy.getString("createtime"));
            data.setTitle(seekbuy.getString("title"));
            data.setEndtime(seekbuy.getString("endtime"));
            data.setRemarks(seekbuy.getString("remarks"));
            
            // mode must parse as an int. Otherwise NumberFormatException escapes the JSONException
            // catch and is reported by the caller. Modes other than 1 to 3 leave username and phone null.
            if(Integer.parseInt(mode)==1){
                // Mode 1 takes the name from sellername; modes 2 and 3 both take it from username.
                data.setUsername(result.getString("sellername"));
            }else if(Integer.parseInt(mode) ==2){
                data.setUsername(result.getString("username"));
            }else if(Integer.parseInt(mode) ==3){
                data.setUsername(result.getString("username"));
            }
            
            if(Integer.parseInt(mode)==1){
                // Mode 1 reads the phone from result's offferphone key rather than from seekbuy.
                data.setPhone(result.getString("offferphone"));
            }else if(Integer.parseInt(mode) ==2){
                String detail=null;
                // Prefers seekbuyphone. Android's org.json returns a JSON null as the text "null",
                // so that text and an empty string both fall back to telphone; if telphone is also
                // empty, phone stays null.
                if(!TextUtils.isEmpty(seekbuy.getString("seekbuyphone"))&&!seekbuy.getString("seekbuyphone").equals("null")){
                    data.setPhone(seekbuy.getString("seekbuyphone")); 
                }else if(!TextUtils.isEmpty(seekbuy.getString("telphone"))){
                    data.setPhone(seekbuy.getString("telphone")); 
                }
                // offerreplylist is required in mode 2; without it a JSONException sends 3.
                JSONArray offerreplylist=result.getJSONArray("offerreplylist");
                if(offerreplylist.length()>0){
                    // The last reply supplies detailed, e.g. three replies give index 2; an empty
                    // list leaves detailed null.
                    JSONObject lastReply=offerreplylist.getJSONObject(offerreplylist.length()-1);
                    detail=lastReply.getString("content");
                }
                data.setDetailed(detail);
            }else if(Integer.parseInt(mode) ==3){

                // Same phone fallback as mode 2, but mode 3 reads no replies and leaves detailed
                // unset.
                if(!TextUtils.isEmpty(seekbuy.getString("seekbuyphone"))&&!seekbuy.getString("seekbuyphone").equals("null")){
                    data.setPhone(seekbuy.getString("seekbuyphone")); 
                }else if(!TextUtils.isEmpty(seekbuy.getString("telphone"))){
                    data.setPhone(seekbuy.getString("telphone")); 
                }
            }
            
            // area always comes from the caller's address, never from the reply.
            data.setArea(address);
            // istax defaults to "0" when the reply has it empty or as the text "null"; otherwise
            // its text is kept as is.
            if(!seekbuy.getString("istax").equals("null")&&!TextUtils.isEmpty(seekbuy.getString("istax"))){
                data.setIstax(seekbuy.getString("istax"));
            }else{
                data.setIstax("0");
            }
            JSONArray commodities=seekbuy.getJSONArray("commodities");
            // An empty commodities array is allowed here and leaves product name, num, unit, url
            // and class name null; only the first entry is read.
            if(commodities!=null&&commodities.length()>0){
                JSONObject commodity=commodities.getJSONObject(0);
                data.setProductname(commodity.getString("productname"));
                data.setNum(commodity.getString("num"));
                data.setUnit(commodity.getString("unit"));
                data.setUrl(commodity.getString("url"));
                data.setProductclassifyname(commodity.getString("productclassifyname"));
            }
            
            // Only the date part counts: parse reads the leading yyyy-MM-dd text and ignores any
            // time after it, so endTime is local midnight at the start of that day.
            SimpleDateFormat formateEnd=new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateEndtime = formateEnd.parse(data.getEndtime());
                long endTime=dateEndtime.getTime();
                long beginTime = System.currentTimeMillis();
                // The millisecond gap is divided by a day's 86,400,000 ms, truncated toward zero,
                // plus 1. E.g. 2.5 days ahead gives 2 + 1 = 3; an end date of today lies 0 to 1
                // day behind, giving 0 + 1 = 1; yesterday gives -1 + 1 = 0.
                Long value=(endTime-beginTime)/(1000*60*60*24)+1;
                XLog.LogOut("time",value+"");
                
                // A value of 0 or less, meaning the end date is before today, is stored as "-1".
                if(value<=0){
                    data.setEndDay("-1");
                }else{
                    data.setEndDay(value+"");
                }
            } catch (ParseException e1) {
                // An endtime that doesn't parse leaves endDay null but still falls through to the
                // success message.
                e1.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HandlerMessageUtils.sendErrorMsg(handler, 3);
            return;
        }
        // Reached only when decoding finished without a JSONException.
        HandlerMessageUtils.sendSucMsg(handler, 1,data);
    }

}
