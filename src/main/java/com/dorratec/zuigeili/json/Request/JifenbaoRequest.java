/*
 * Carries a single int jifenbao amount, assigned by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class JifenbaoRequest extends BaseRequest {
	
	public JifenbaoRequest(int jifenbao){
		this.jifenbao = jifenbao;
	}
	
	public int jifenbao;
}
