/*
 * Carries the cid and page ints for a mall listing; the constructor sets both.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 商城
 * </pre>
 */
public class MallRequest extends BaseRequest {
	 public MallRequest(int cid,int page){
		 this.cid=cid;
		 this.page=page;
	 }
	
	public int cid;
	public int page;

}
