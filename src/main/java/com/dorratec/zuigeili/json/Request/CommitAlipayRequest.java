/*
 * Carries an Alipay account, a real-name string and a code, each stored unchanged by the
 * constructor in a public string field.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 提交支付宝信息
 * </pre>
 */
public class CommitAlipayRequest extends BaseRequest {
	
	public CommitAlipayRequest(String alipay_account,String code,String alipay_realname)
	{
		this.alipay_account = alipay_account;
		this.code = code;
		this.alipay_realname = alipay_realname;
	}
	
	public String alipay_account;
	public String code;
	public String alipay_realname;
	

}
