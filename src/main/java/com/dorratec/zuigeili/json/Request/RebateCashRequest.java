/*
 * Carries a float money amount, assigned directly by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class RebateCashRequest extends BaseRequest {
	public float money ;
	public RebateCashRequest(float money){
		this.money = money;
	}
}
