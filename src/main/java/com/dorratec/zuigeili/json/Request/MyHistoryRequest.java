/*
 * Carries type and page ints; the constructor takes type first, then page.
 */
package com.dorratec.zuigeili.json.Request;

public class MyHistoryRequest extends BaseRequest {
    
	public MyHistoryRequest(int mtype, int mpage){
		this.type=mtype;
		this.page=mpage;
		
	}
	public int type;
	public int page;

}
