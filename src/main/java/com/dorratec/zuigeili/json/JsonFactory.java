/*
 * Sends requests to the server and turns each reply into a response object chosen by interface
 * number. getData merges common device and user fields with the request object's fields. It sends
 * them by GET for numbers above 10000 and by POST otherwise, then passes a non-empty HTTP 200
 * reply to analyzingJSON. That method reads status from the outer JSON: a status of 1 parses the
 * data member with Gson into the class mapped to the number, and any other value returns the
 * shared baseResponse with msg. Other failures go to failHandle, and getNewFactory hands out one
 * shared instance whose context is replaced on each call.
 */
package com.dorratec.zuigeili.json;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.dorratec.zuigeili.activity.BaseActivity;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.json.Request.BaseRequest;
import com.dorratec.zuigeili.json.response.AdviseListResponse;
import com.dorratec.zuigeili.json.response.ApsResponse;
import com.dorratec.zuigeili.json.response.BannerResponse;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.ChaofanResponse;
import com.dorratec.zuigeili.json.response.CommitAlipayResponse;
import com.dorratec.zuigeili.json.response.CommitPhoneResponse;
import com.dorratec.zuigeili.json.response.ConvertTaoResponse;
import com.dorratec.zuigeili.json.response.EmailBindResponse;
import com.dorratec.zuigeili.json.response.EmailCodeCheckResponse;
import com.dorratec.zuigeili.json.response.EmaillCodeResponse;
import com.dorratec.zuigeili.json.response.FeedbackResponse;
import com.dorratec.zuigeili.json.response.FwdEamilResponse;
import com.dorratec.zuigeili.json.response.FwdPhoneResponse;
import com.dorratec.zuigeili.json.response.HomeResponse;
import com.dorratec.zuigeili.json.response.InviteInfoResponse;
import com.dorratec.zuigeili.json.response.IsUpdateResponse;
import com.dorratec.zuigeili.json.response.JifenbaoResponse;
import com.dorratec.zuigeili.json.response.LoginReponse;
import com.dorratec.zuigeili.json.response.MallResponse;
import com.dorratec.zuigeili.json.response.MiaoshaResponse;
import com.dorratec.zuigeili.json.response.MobileCodeCheckResponse;
import com.dorratec.zuigeili.json.response.MyCenterResponse;
import com.dorratec.zuigeili.json.response.MyExchangeResponse;
import com.dorratec.zuigeili.json.response.MyHistoryResponse;
import com.dorratec.zuigeili.json.response.MyInviteResponse;
import com.dorratec.zuigeili.json.response.MyJifenbaoResponse;
import com.dorratec.zuigeili.json.response.MyMoneyResponse;
import com.dorratec.zuigeili.json.response.MyOrderResponse;
import com.dorratec.zuigeili.json.response.MySettingResponse;
import com.dorratec.zuigeili.json.response.NotifySwitchResponse;
import com.dorratec.zuigeili.json.response.PhoneCodeResponse;
import com.dorratec.zuigeili.json.response.PunchCardResponse;
import com.dorratec.zuigeili.json.response.RabateCashResponse;
import com.dorratec.zuigeili.json.response.SearchKeyResponse;
import com.dorratec.zuigeili.json.response.SearchResponse;
import com.dorratec.zuigeili.json.response.SurePunchCardResponse;
import com.dorratec.zuigeili.json.response.ThirdLoginResponse;
import com.dorratec.zuigeili.json.response.UpdateTokenResponse;
import com.dorratec.zuigeili.util.MyLogger;
import com.dorratec.zuigeili.util.NetworkUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 生成访问相关请求方法的工具类
 *
 */
public class JsonFactory {
	/**
	 * Reused across calls: analyzingJSON overwrites its interface number, status and response code
	 * on every parse, and msg on every error, so an error object returned earlier is the same
	 * object the next error fills in.
	 */
	private BaseResponse baseResponse;
	/**
	 * The single instance handed out by getNewFactory; it is created on first use and only
	 * assigned there.
	 */
	private static JsonFactory factory;              // json生成工具
	/**
	 * Replaced on every getNewFactory call, so the package name, NetWork and failure notifications
	 * use the most recently passed context.
	 */
	private Context context;                         // 上下文环境类
	/**
	 * Returned unchanged by getMessage; no method in this class assigns it.
	 */
	private String message = "服务器忙，请稍后再试...";// 返回json信息
	private MyLogger logger = MyLogger.getLogger("JsonFactory");
	/**
	 * HTTP status of the last request, or -1 when getData found no network; copied into
	 * baseResponse during parsing.
	 */
	private int responseCode;

	private JsonFactory(Context context) {
		this.context = context;
		this.baseResponse = new BaseResponse();
	}

	/**
	 * 将接口返回的内容返回到实例类中，若错误返回baseResponse
	 * @param string
	 * @param interfaceNo
	 * @return
	 * @throws Exception
	 */
	private Object analyzingJSON(String string, int interfaceNo) throws Exception {
		Log.e("-------->json", "string:" + string);

		// 解析第一层，取出错误码，如果有错误，返回错误信息在BaseResponse的错误信息里；如果没有错误，按接口号解析data
		JsonUtil jsonUtil = JsonUtil.newJsonUtil(string);
		// Only a status of exactly 1 selects a data parser below; every other value takes the
		// error branch.
		int errCode = jsonUtil.getInt("status");
		baseResponse.setInterfaceNo(interfaceNo);	// 存储该错误码是哪个接口的
		baseResponse.setStatus(errCode);			// 存储错误码
		// analyzingJSON is only called from getData after responseCode equals 200, so this stores
		// 200 whenever it is reached that way.
		baseResponse.setResponseCode(this.responseCode);
		Gson gson = new Gson();
		Object json = null;
		Log.e("errCode==",errCode+"");
		if (errCode == 1) {
			// Maps the interface number to a response class. Several numbers share a class: 1, 31
			// and 37 all parse into HomeResponse. Numbers without a case, such as 32, 33 or 35,
			// leave json null even when status is 1.
			switch (interfaceNo) {
			case 1:
				json = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				break;
			case 2:
				json = gson.fromJson(jsonUtil.getString("data"), MallResponse.class);
				break;
			case 3:
				IsUpdateResponse updateResponse = gson.fromJson(jsonUtil.getString("data"),  IsUpdateResponse.class);
				json = updateResponse;
				break;
			case 4:
				json = gson.fromJson(jsonUtil.getString("data"), FeedbackResponse.class);
				break;
			case 5:
				json = gson.fromJson(jsonUtil.getString("data"), MyCenterResponse.class);
				break;
			case 6:
				json = gson.fromJson(jsonUtil.getString("data"), LoginReponse.class);
				break;
			case 7:
				json = gson.fromJson(jsonUtil.getString("data"), FwdEamilResponse.class);
				break;
			case 8:
				json = gson.fromJson(jsonUtil.getString("data"), FwdPhoneResponse.class);
				break;
			case 9:
				json = gson.fromJson(jsonUtil.getString("data"), PunchCardResponse.class);
				break;
			case 10:
				json = gson.fromJson(jsonUtil.getString("data"), SurePunchCardResponse.class);
				break;
			case 11:
				json = gson.fromJson(jsonUtil.getString("data"), MyInviteResponse.class);
				break;
			case 12:
				json = gson.fromJson(jsonUtil.getString("data"), InviteInfoResponse.class);
				break;
			case 13:
				json = gson.fromJson(jsonUtil.getString("data"), MyMoneyResponse.class);
				break;
			case 14:
				json = gson.fromJson(jsonUtil.getString("data"), MyJifenbaoResponse.class);
				break;
			case 15:
				json = gson.fromJson(jsonUtil.getString("data"), MyOrderResponse.class);
				break;
			case 16:
				json = gson.fromJson(jsonUtil.getString("data"), MyHistoryResponse.class);
				break;
			case 17:
				json = gson.fromJson(jsonUtil.getString("data"), MyExchangeResponse.class);
				break;
			case 18:
				json = gson.fromJson(jsonUtil.getString("data"), MySettingResponse.class);
				break;
			case 19:
				json = gson.fromJson(jsonUtil.getString("data"), EmaillCodeResponse.class);
				break;
			case 20:
				json = gson.fromJson(jsonUtil.getString("data"), PhoneCodeResponse.class);
				break;
			case 21:
				json = gson.fromJson(jsonUtil.getString("data"), CommitAlipayResponse.class);
				break;
			case 22:
				json = gson.fromJson(jsonUtil.getString("data"), CommitPhoneResponse.class);
				break;
			case 23:
				json = gson.fromJson(jsonUtil.getString("data"), RabateCashResponse.class);
				break;
			case 24:
				json = gson.fromJson(jsonUtil.getString("data"), JifenbaoResponse.class);
				break;
			case 25:
				json = gson.fromJson(jsonUtil.getString("data"), ThirdLoginResponse.class);
				break;
			case 26:
				json = gson.fromJson(jsonUtil.getString("data"), ConvertTaoResponse.class);
				break;
			case 27:
				json = gson.fromJson(jsonUtil.getString("data"), SearchKeyResponse.class);
				break;
			case 28:
				json = gson.fromJson(jsonUtil.getString("data"), SearchResponse.class);
				break;
			case 29:
				json = gson.fromJson(jsonUtil.getString("data"), ApsResponse.class);
				break;
			case 30:
				json = gson.fromJson(jsonUtil.getString("data"), UpdateTokenResponse.class);
				break;
			case 31:
				json = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				break;
			case 34:
				json = gson.fromJson(jsonUtil.getString("data"), MiaoshaResponse.class);
				break;
			case 36:
				json = gson.fromJson(jsonUtil.getString("data"), ChaofanResponse.class);
				break;
			case 37:
				json = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				break;
			case 38:
				json = gson.fromJson(jsonUtil.getString("data"), NotifySwitchResponse.class);
				break;
			case 39:
				json = gson.fromJson(jsonUtil.getString("data"), EmailBindResponse.class);
				break;
			case 40:
				json = gson.fromJson(jsonUtil.getString("data"), AdviseListResponse.class);
				break;
			case 41:
				json = gson.fromJson(jsonUtil.getString("data"), MobileCodeCheckResponse.class);
				break;
			case 42:
				json = gson.fromJson(jsonUtil.getString("data"), EmailCodeCheckResponse.class);
				break;
			case 43:
				json = gson.fromJson(jsonUtil.getString("data"), BannerResponse.class);
				break;
			default:
				break;
			}
		} else {
			// On error, msg is copied from the outer object and the shared baseResponse itself is
			// returned, so the result is a BaseResponse rather than the interface's own class.
			baseResponse.setMsg(jsonUtil.getString("msg"));
			json = baseResponse;
		}

		return json;
	}

	/**
	 * 将实体类中的属性转为http变量
	 * @param request
	 * @param paramMap
	 */
	private void copyParam(Object request, Map<String, String> paramMap) {
		// getDeclaredFields yields only fields declared on the request's own class, not inherited
		// ones. Fields are read without setAccessible, so an inaccessible field raises
		// IllegalAccessException, which is printed and skipped.
		Field[] fields = request.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			try {
				Object fieldValue = fields[i].get(request);
				if(fieldValue!=null){
					// Field names become parameter names, values go through toString, and null
					// fields are left out. A field with a common key such as userid replaces the
					// value getData put there first.
					paramMap.put(fieldName, fieldValue.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为日志显示的Map
	 * @param paramMap
	 * @return
	 */
	private String getMap(Map<String, String> paramMap) {

		// Joins entries as key=value pairs each followed by &, then cuts the last character. For
		// example, {device=android, userid=5} gives device=android&userid=5, in HashMap iteration
		// order.
		StringBuffer paramString = new StringBuffer();

		Object[] keys = null;
		if (paramMap != null) {
			Set keySet = paramMap.keySet();
			keys = keySet.toArray();
		}

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			Object value = paramMap.get(key);
			paramString.append(key + "=" + value).append("&");
		}

		return paramString.toString().substring(0,
				paramString.toString().length() - 1);
	}

	/**
	 * 生成JsonFactory实例。采用单例属性。
	 * 
	 * @param context
	 * @return
	 */
	public static JsonFactory getNewFactory(Context context) {
		// Creates the instance on first call only; later calls keep its baseResponse and
		// responseCode but swap in the new context.
		if (factory == null) {
			factory = new JsonFactory(context);
		}
		factory.context = context;
		return factory;
	}

	/**
	 * 请求接口
	 * 
	 * @param url
	 * @param request
	 * @param interfaceNo
	 * @return
	 */
	public Object getData(String url,Object request, int interfaceNo) {

		Object json = null;
		Log.e("request server url ", "URL=" + url);
		
		// 如果没有网络
		if (NetworkUtil.getNetworkType() == -1) {
			// With no network it returns null without calling failHandle and records -1, which
			// getResponseCode then reports.
			this.responseCode = -1;
			return json;
		}
		
		// Common parameters sent with every request; fields copied from the request afterwards can
		// override any of them.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("device", "android");
		paramMap.put("userid", String.valueOf(UserInfoUtil.getId()));
		paramMap.put("session_token",UserInfoUtil.getToken());		// 当前的TOKEN
		paramMap.put("package_name", context.getPackageName());		// 当前的包名称
		paramMap.put("version", SystemUtil.getVersion(MyApplication.applicationContext));	// 当前的版本号
		paramMap.put("device_info",Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE );//当前手机的具体版本号
		
		// baseRequest supplies the request type that is tested before parsing.
		BaseRequest baseRequest = new BaseRequest();

		if (request != null) {
			copyParam(request, paramMap);			// 如果不为空将实体类中的数据拷贝到map中，实际就是后台需要的http变量
		}

		Log.e("interfaceNo ", String.valueOf(interfaceNo));
		// 日志中不输出TOKEN
		HashMap<String, String> logMap = new HashMap<String, String>(paramMap);
		logMap.remove("session_token");
		Log.e("request param list ", getMap(logMap));

		NetWork network = new NetWork(this.context);
		String str = null;
		// 接口号大于10000时以GET请求，否则以POST请求
		if(interfaceNo > 10000)	{
			str = network.getString(network.requestHTTPClient(url,	paramMap, AppConst.HTTP_GET_REQUEST));
		} else {
			str = network.getString(network.requestHTTPClient(url,	paramMap, AppConst.HTTP_POST_REQUEST));
		}
		
		// Read right after the request, so the parsing branch and the failure codes reflect this
		// call's HTTP status.
		this.responseCode = network.getResponseCode();

		// 请求返回的网页正常，就开始解析；否则执行错误处理
		if (StringUtil.isNotEmpty(str)) {
			if (this.responseCode == 200) {
				if (baseRequest.getRequestType() == BaseRequest.REQUEST_JSON)
					try {
						json = analyzingJSON(str, interfaceNo);
					} catch (Exception e) {
						// Writes the full stack trace into a string so MyLogger records it as one
						// message.
						StringWriter stringWriter = new StringWriter();
						PrintWriter printWriter = new PrintWriter(stringWriter,true);
						e.printStackTrace(printWriter);
						logger.e("---------> exception: "+ stringWriter.toString());
						json = failHandle(interfaceNo, 10001);	// 解析出错
					}
				else
					// 如果不请求数据
					json = failHandle(interfaceNo, 10002);
			} else {
				// 如果responseCode != 200
				json = failHandle(interfaceNo, 10003);
			}
		} else {
			// 如果网页内容为空
			json = failHandle(interfaceNo, 10004);
		}
		return json;
	}

	/**
	 * 失败处理。3接口以外设置status为0及msg，并通知当前界面
	 * 
	 * @param interface_id
	 * @return
	 */
	private Object failHandle(int interface_id, int what) {

		// Builds a new BaseResponse instead of using the shared field, so a failure leaves
		// baseResponse as the last parse set it.
		BaseResponse baseResponse = new BaseResponse();
		// 3接口不在此设置失败信息
		if (interface_id != 3) {
			String errMsg = "亲，系统这会有点忙，稍后重试哈";
			baseResponse.setStatus(0);
			baseResponse.setMsg(errMsg);
			// Only a BaseActivity context is notified, through sendBackMessage with the failure
			// code; any other context receives nothing beyond the returned object.
			if(context instanceof BaseActivity){
				((BaseActivity)context).sendBackMessage(what,errMsg);
			}

		}
		return baseResponse;
	}
	


	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Returns the shared object last filled by analyzingJSON, which reflects the latest parsed
	 * reply, not the latest failHandle result.
	 */
	public BaseResponse getBaseResponse(){
		return this.baseResponse;
	}

	/**
	 * HTTP status from the last getData call, or -1 if that call stopped for lack of network.
	 */
	public int getResponseCode() {
		return this.responseCode;
	}

}
