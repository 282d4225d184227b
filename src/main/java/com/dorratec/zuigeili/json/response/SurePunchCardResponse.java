/*
 * Adds only an int jifenbao, 0 when never set, to BaseResponse.
 */
package com.dorratec.zuigeili.json.response;

public class SurePunchCardResponse extends BaseResponse{
	public int jifenbao;
}
