/*
 * Carries a single page number for the money listing, copied from mpage.
 */
package com.dorratec.zuigeili.json.Request;

public class MyMoneyRequest extends BaseRequest {
	public int page;
	
	public MyMoneyRequest(int mpage){
		page = mpage;
	}
}
