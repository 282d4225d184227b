/*
 * Holds account settings: mobile and email strings, several int flags, and the alipay data left as
 * a raw Gson JsonObject.
 */
package com.dorratec.zuigeili.json.response;

import com.google.gson.JsonObject;

public class MySettingResponse extends BaseResponse{
	
	/**
	 * Kept as a JsonObject rather than a model class, so callers read its members by key through
	 * Gson's API and must handle absent keys themselves.
	 */
	public JsonObject alipay;

	public int alipay_need_code;

	public String mobile;

	public String email;
	
	/**
	 * The three is_validate_ flags and alipay_need_code are plain ints that default to 0 when
	 * never set.
	 */
	public int is_validate_account;
	
	public int is_validate_email;
	
	public int is_validate_mobile;

	public JsonObject getAlipay() {
		return alipay;
	}

	public void setAlipay(JsonObject alipay) {
		this.alipay = alipay;
	}

	public int getAlipay_need_code() {
		return alipay_need_code;
	}

	public void setAlipay_need_code(int alipay_need_code) {
		this.alipay_need_code = alipay_need_code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getIs_validate_account() {
		return is_validate_account;
	}

	public void setIs_validate_account(int is_validate_account) {
		this.is_validate_account = is_validate_account;
	}

	public int getIs_validate_email() {
		return is_validate_email;
	}

	public void setIs_validate_email(int is_validate_email) {
		this.is_validate_email = is_validate_email;
	}

	public int getIs_validate_mobile() {
		return is_validate_mobile;
	}

	public void setIs_validate_mobile(int is_validate_mobile) {
		this.is_validate_mobile = is_validate_mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
