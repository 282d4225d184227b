/*
 * Carries an email and an int type for the forgotten-email flow.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 忘记邮箱
 * </pre>
 */
public class FwdEamilRequest extends BaseRequest {

	/**
	 * This form leaves type at its default of 0.
	 */
	public FwdEamilRequest(String email)
	{
		this.email = email;
	}
	
	public FwdEamilRequest(String email,int type)
	{
		this.email = email;
		this.type = type;
	}
	
	public int type;
	
	public String email;
}
