/*
 * Carries the page and network ints for the flash-sale listing; the constructor sets both.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 秒杀
 * </pre>
 */
public class MiaoshaRequest extends BaseRequest {
	 public MiaoshaRequest(int page,int network){
		 this.page=page;
		 this.network=network;
	 }
	
	public int page;
	public int network;

}
