package com.dorratec.zuigeili.json;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.dorratec.zuigeili.activity.BaseActivity;
import com.dorratec.zuigeili.app.MyApplication;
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
	private BaseResponse baseResponse;
	private static JsonFactory factory;              // json生成工具
	private Context context;                         // 上下文环境类
	private String message = "服务器忙，请稍后再试...";// 返回json信息
	private MyLogger logger = MyLogger.getLogger("JsonFactory");
	private int responseCode;

	private JsonFactory(Context paramContext) {
		this.context = paramContext;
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
		int errCode = jsonUtil.getInt("status");
		baseResponse.setInterfaceNo(interfaceNo);	// 存储该错误码是哪个接口的
		baseResponse.setStatus(errCode);			// 存储错误码
		baseResponse.setResponseCode(this.responseCode);
		Gson gson = new Gson();
		Object json = null;
		Log.e("errCode==",errCode+"");
		if (errCode == 1) {
			switch (interfaceNo) {
			case 1:
				HomeResponse registerResponse = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				json = registerResponse;
				break;
			case 2:
				MallResponse loginResponse = gson.fromJson(jsonUtil.getString("data"), MallResponse.class);
				json = loginResponse;
				break;
			case 3:
				IsUpdateResponse updateResponse = gson.fromJson(jsonUtil.getString("data"),  IsUpdateResponse.class);
				json = updateResponse;
				break;
			case 4:
				FeedbackResponse isLineResponse = gson.fromJson(jsonUtil.getString("data"), FeedbackResponse.class);
				json = isLineResponse;
				break;
			case 5:
				MyCenterResponse userCheckResponse = gson.fromJson(jsonUtil.getString("data"), MyCenterResponse.class);
				json = userCheckResponse;
				break;
			case 6:
				LoginReponse loginResponse2 = gson.fromJson(jsonUtil.getString("data"), LoginReponse.class);
				json = loginResponse2;
				break;
			case 7:
				FwdEamilResponse checkCodeResponse = gson.fromJson(jsonUtil.getString("data"), FwdEamilResponse.class);
				json = checkCodeResponse;
				break;
			case 8:
				FwdPhoneResponse updatePSWResponse = gson.fromJson(jsonUtil.getString("data"), FwdPhoneResponse.class);
				json = updatePSWResponse;
				break;
			case 9:
				PunchCardResponse userInfoResponse = gson.fromJson(jsonUtil.getString("data"), PunchCardResponse.class);
				json = userInfoResponse;
				break;
			case 10:
				SurePunchCardResponse userImageInfoResponse = gson.fromJson(jsonUtil.getString("data"), SurePunchCardResponse.class);
				json = userImageInfoResponse;
				break;
			case 11:
				MyInviteResponse uploadBigImageResponse = gson.fromJson(jsonUtil.getString("data"), MyInviteResponse.class);
				json = uploadBigImageResponse;
				break;
			case 12:
				InviteInfoResponse registerCodeResponse = gson.fromJson(jsonUtil.getString("data"), InviteInfoResponse.class);
				json = registerCodeResponse;
				break;
			case 13:
				MyMoneyResponse introRegisterResponse = gson.fromJson(jsonUtil.getString("data"), MyMoneyResponse.class);
				json = introRegisterResponse;
				break;
			case 14:
				MyJifenbaoResponse phoneRegisterResponse = gson.fromJson(jsonUtil.getString("data"), MyJifenbaoResponse.class);
				json = phoneRegisterResponse;
				break;
			case 15:
				MyOrderResponse validationRegisterResponse = gson.fromJson(jsonUtil.getString("data"), MyOrderResponse.class);
				json = validationRegisterResponse;
				break;
			case 16:
				MyHistoryResponse editInfoResponse = gson.fromJson(jsonUtil.getString("data"), MyHistoryResponse.class);
				json = editInfoResponse;
				break;
			case 17:
				MyExchangeResponse userPhoneResponse = gson.fromJson(jsonUtil.getString("data"), MyExchangeResponse.class);
				json = userPhoneResponse;
				break;
			case 18:
				MySettingResponse bindPhoneResponse = gson.fromJson(jsonUtil.getString("data"), MySettingResponse.class);
				json = bindPhoneResponse;
				break;
			case 19:
				EmaillCodeResponse emailCodeResponse = gson.fromJson(jsonUtil.getString("data"), EmaillCodeResponse.class);
				json = emailCodeResponse;
				break;
			case 20:
				PhoneCodeResponse commitPhoneResponse = gson.fromJson(jsonUtil.getString("data"), PhoneCodeResponse.class);
				json = commitPhoneResponse;
				break;
			case 21:
				CommitAlipayResponse emailCodeResponseSubmit = gson.fromJson(jsonUtil.getString("data"), CommitAlipayResponse.class);
				json = emailCodeResponseSubmit;
				break;
			case 22:
				CommitPhoneResponse jifenbaoResponse = gson.fromJson(jsonUtil.getString("data"), CommitPhoneResponse.class);
				json = jifenbaoResponse;
				break;
			case 23:
				RabateCashResponse rabateCashResponse = gson.fromJson(jsonUtil.getString("data"), RabateCashResponse.class);
				json = rabateCashResponse;
				break;
			case 24:
				JifenbaoResponse jifenbaoIntegralResponse = gson.fromJson(jsonUtil.getString("data"), JifenbaoResponse.class);
				json = jifenbaoIntegralResponse;
				break;
			case 25:
				ThirdLoginResponse thirdLoginResponse = gson.fromJson(jsonUtil.getString("data"), ThirdLoginResponse.class);
				json = thirdLoginResponse;
				break;
			case 26:
				ConvertTaoResponse convertTaoResponse = gson.fromJson(jsonUtil.getString("data"), ConvertTaoResponse.class);
				json = convertTaoResponse;
				break;
			case 27:
				SearchKeyResponse searchKeyResponse = gson.fromJson(jsonUtil.getString("data"),SearchKeyResponse.class);
				json = searchKeyResponse;
				break;
			case 28:
				SearchResponse searchResponse = gson.fromJson(jsonUtil.getString("data"),SearchResponse.class);
				json = searchResponse;
				break;
			case 29:
				ApsResponse apsResponse = gson.fromJson(jsonUtil.getString("data"), ApsResponse.class);
				json = apsResponse;
				break;
			case 30:
				UpdateTokenResponse updateTokenResponse = gson.fromJson(jsonUtil.getString("data"), UpdateTokenResponse.class);
				json = updateTokenResponse;
				break;
			case 31:
				HomeResponse homeResponse = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				json = homeResponse;
				break;
			case 34:
				MiaoshaResponse miaoshaResponse = gson.fromJson(jsonUtil.getString("data"), MiaoshaResponse.class);
				json = miaoshaResponse;
				break;
			case 36:
				ChaofanResponse chaofanResponse = gson.fromJson(jsonUtil.getString("data"), ChaofanResponse.class);
				json = chaofanResponse;
				break;
			case 37:
				HomeResponse homeResponse2 = gson.fromJson(jsonUtil.getString("data"), HomeResponse.class);
				json = homeResponse2;
				break;
			case 38:
				NotifySwitchResponse notifySwitchResponse = gson.fromJson(jsonUtil.getString("data"), NotifySwitchResponse.class);
				json = notifySwitchResponse;
				break;
			case 39:
				EmailBindResponse emailBindResponse = gson.fromJson(jsonUtil.getString("data"), EmailBindResponse.class);
				json = emailBindResponse;
				break;
			case 40:
				AdviseListResponse adviseListResponse = gson
						.fromJson(jsonUtil.getString("data"), AdviseListResponse.class);
				json = adviseListResponse;
				break;
			case 41:
				MobileCodeCheckResponse mobileCodeCheckResponse = gson.fromJson(jsonUtil.getString("data"), MobileCodeCheckResponse.class);
				json = mobileCodeCheckResponse;
				break;
			case 42:
				EmailCodeCheckResponse emailCodeCheckResponse = gson.fromJson(jsonUtil.getString("data"), EmailCodeCheckResponse.class);
				json = emailCodeCheckResponse;
				break;
			case 43:
				BannerResponse bannerResponse = gson.fromJson(jsonUtil.getString("data"), BannerResponse.class);
				json = bannerResponse;
				break;
			default:
				break;
			}
		} else {
			baseResponse.setMsg(jsonUtil.getString("msg"));
			json = baseResponse;
		}

		return json;
	}

	/**
	 * 将实体类中的属性转为http变量
	 * @param paramObj
	 * @param paramMap
	 */
	private void copyParam(Object paramObj, Map<String, String> paramMap) {
		Field[] fields = paramObj.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();
			try {
				Object fieldValue = fields[i].get(paramObj);
				if(fieldValue!=null){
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

		StringBuffer paramString = new StringBuffer();

		Object[] keys = null;
		if (paramMap != null) {
			paramString = new StringBuffer();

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
	 * @param paramContext
	 * @return
	 */
	public static JsonFactory getNewFactory(Context paramContext) {
		if (factory == null) {
			factory = new JsonFactory(paramContext);
		}
		factory.context = paramContext;
		return factory;
	}

	/**
	 * 请求接口
	 * 
	 * @param paramString
	 * @param paramRequest
	 * @param interfaceNo
	 * @return
	 */
	public Object getData(String paramString,Object paramRequest, int interfaceNo) {

		Object json = null;
		Log.e("request server url ", "URL=" + paramString);
		
		// 如果没有网络
		if (NetworkUtil.getNetworkType() == -1) {
			this.responseCode = -1;
			return json;
		}
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("device", "android");
		paramMap.put("userid", String.valueOf(UserInfoUtil.getId()));
		paramMap.put("session_token",UserInfoUtil.getToken());		// 当前的TOKEN
		paramMap.put("package_name", context.getPackageName());		// 当前的包名称
		paramMap.put("version", SystemUtil.getVersion(MyApplication.applicationContext));	// 当前的版本号
		paramMap.put("device_info",Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE );//当前手机的具体版本号
		
		BaseRequest baseRequest = new BaseRequest();

		if (paramRequest != null) {
			copyParam(paramRequest, paramMap);			// 如果不为空将实体类中的数据拷贝到map中，实际就是后台需要的http变量
		}

		Log.e("interfaceNo ", String.valueOf(interfaceNo));
		// 日志中不输出TOKEN
		HashMap<String, String> logMap = new HashMap<String, String>(paramMap);
		logMap.remove("session_token");
		Log.e("request param list ", getMap(logMap));

		NetWork network = new NetWork(this.context);
		String str = null;
		// 接口号大于10000时以方式0请求，否则以方式1请求
		if(interfaceNo > 10000)	{
			str = network.getString(network.requestHTTPClient(paramString,	paramMap, 0));
		} else {
			str = network.getString(network.requestHTTPClient(paramString,	paramMap, 1));
		}
		
		this.responseCode = network.getResponseCode();

		// 请求返回的网页正常，就开始解析；否则执行错误处理
		if (StringUtil.isNotEmpty(str)) {
			if (this.responseCode == 200) {
				if (baseRequest.getRequestType() == 0)
					try {
						json = analyzingJSON(str, interfaceNo);
					} catch (Exception e) {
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

		BaseResponse baseResponse = new BaseResponse();
		// 3接口不在此设置失败信息
		if (interface_id != 3) {
			String errMsg = "亲，系统这会有点忙，稍后重试哈";
			baseResponse.setStatus(0);
			baseResponse.setMsg(errMsg);
			if(context instanceof BaseActivity){
				((BaseActivity)context).sendBackMessage(what,errMsg);
			}

		}
		return (Object) baseResponse;
	}
	


	public String getMessage() {
		return this.message;
	}
	
	public BaseResponse getBaseResponse(){
		return this.baseResponse;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

}
