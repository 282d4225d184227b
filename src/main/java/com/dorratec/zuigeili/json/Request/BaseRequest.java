/*
 * Base for every request class here: it holds a private requestType, which stays 0 (equal to
 * REQUEST_JSON) until setRequestType changes it, and the REQUEST_TYPE_KEY and REQUEST_XML
 * constants name the other type setting.
 */
package com.dorratec.zuigeili.json.Request;

public class BaseRequest  {

	public static final String REQUEST_TYPE_KEY = "request_data_type";
	
	public static final int REQUEST_JSON = 0;
	
	public static final int REQUEST_XML = 1;
	
    private int requestType;
	
	public  int getRequestType() {
		return requestType;
	}
	
	public  void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	@Override
	public String toString() {
		return "BaseRequest [ version="+ ", requestType=" + requestType + "]";
	}

}
