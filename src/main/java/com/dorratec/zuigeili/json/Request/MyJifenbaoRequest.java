/*
 * Carries only a page number, set from the constructor's mpage argument.
 */
package com.dorratec.zuigeili.json.Request;

public class MyJifenbaoRequest extends BaseRequest {
	public int page;
	
	public MyJifenbaoRequest(int mpage){
		page = mpage;
	}
}
