/*
 * Carries page, network and keyword for a Taobao search; the constructor takes them in that order.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * 
 * <淘宝搜索请求>
 */
public class TaoSearchRequest extends BaseRequest{

	public TaoSearchRequest(int page , int network,String keyword){
		this.page = page;
		this.network =network;
	    this.keyword = keyword;
	}
	
	public int page;
	
	public int network;
	/**搜索关键词**/
	public String keyword;
}
