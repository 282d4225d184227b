/*
 * Pairs a mobile number with a code in two public fields, both filled by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 提交手机号码
 * </pre>
 */
public class CommitPhoneRequest extends BaseRequest{


    public CommitPhoneRequest(String mobile,String code){
    	this.mobile = mobile;
    	this.code = code;
    }
	
	public String mobile;
	public String code;
	
}
