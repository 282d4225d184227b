/*
 * Holds the fields every response shares. msg is public because callers read it directly, for
 * example InviteActivity shows it in a toast.
 */
package com.dorratec.zuigeili.json.response;

/**
 * 所有接口返回的父类: 状态、错误信息、接口号和HTTP返回码
 */
public class BaseResponse {
	public String msg;

	private int status;

	private int interfaceNo;

	private int responseCode;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInterfaceNo(int interfaceNo) {
		this.interfaceNo = interfaceNo;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

}
