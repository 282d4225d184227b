/*
 * Carries one int num, assigned by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class SearchKeyRequest extends BaseRequest {

	public int num;
	
	public SearchKeyRequest(int num)
	{
		this.num = num;
	}
}
