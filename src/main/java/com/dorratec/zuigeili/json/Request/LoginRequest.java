/*
 * Holds account and password plus the device imei and client_id; the constructor's maccount and
 * mpassword arguments fill account and password.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 登录
 * </pre>
 */
public class LoginRequest extends BaseRequest {
public LoginRequest(String maccount,String mpassword,String imei,String client_id){
		this.account=maccount;
		this.password= mpassword;
		this.imei = imei;
		this.client_id = client_id;
	}
	
	/**
	 * 账号
	 */
	public String account;
	
	/**
	 * 密码
	 */
	public String password;
	public String client_id;
	public String imei;
}
