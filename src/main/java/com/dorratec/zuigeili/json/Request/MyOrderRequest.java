/*
 * Carries type, then page, as ints for an order list query.
 */
package com.dorratec.zuigeili.json.Request;

public class MyOrderRequest extends BaseRequest {
    
	public MyOrderRequest(int mtype, int mpage){
		this.type=mtype;
		this.page=mpage;
		
	}
	public int type;
	public int page;

}
