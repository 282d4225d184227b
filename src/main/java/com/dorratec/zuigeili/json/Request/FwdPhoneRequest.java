/*
 * Carries a mobile number and an int type for the forgotten-phone flow; the constructor sets both.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 忘记手机
 * </pre>
 */
public class FwdPhoneRequest extends BaseRequest {

	public FwdPhoneRequest(String mobile,int type)
	{
		this.mobile = mobile;
		this.type = type;
	}
	
	
	public int type;
	
	public String mobile;
}
