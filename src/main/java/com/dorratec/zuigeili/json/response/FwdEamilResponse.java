/*
 * Adds a single string, email_goto_url, to the fields inherited from BaseResponse.
 */
package com.dorratec.zuigeili.json.response;

public class FwdEamilResponse extends BaseResponse{
	//邮件地址 web登录
	public String email_goto_url;

	public String getEmail_goto_url() {
		return email_goto_url;
	}

	public void setEmail_goto_url(String email_goto_url) {
		this.email_goto_url = email_goto_url;
	}
	
}
