/*
 * Adds the returned alipay_account string to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

public class CommitAlipayResponse extends BaseResponse {
	public String alipay_account;
}
