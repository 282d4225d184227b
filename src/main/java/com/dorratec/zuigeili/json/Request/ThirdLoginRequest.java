/*
 * Holds a third-party account type, its authorization code, imei and client_id.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 第三方登录
 * </pre>
 */
public class ThirdLoginRequest extends BaseRequest {

	/**第三方账号类型**/
	public String type;
	/**授权码 **/
	public String code;
	
	public String imei;
	
	public String client_id;
	
	/**
	 * The first argument fills code and the second fills type.
	 */
	public ThirdLoginRequest(String authCode,String type,String imei,String client_id){
		this.code=authCode;
		this.type = type;
		this.imei = imei;
		this.client_id = client_id;
	}
	
}
