/*
 * Carries page and status ints, taken from the constructor's mpage and mstatus arguments.
 */
package com.dorratec.zuigeili.json.Request;

public class MyExchangeRequest extends BaseRequest {
	
	
	public MyExchangeRequest(int mpage,int mstatus){
		this.page=mpage;
		this.status=mstatus;
	}
	
	public int page;
	
	public int status;

}
