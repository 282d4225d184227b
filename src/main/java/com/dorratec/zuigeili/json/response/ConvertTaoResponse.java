/*
 * Adds a single url string to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

public class ConvertTaoResponse extends BaseResponse {
	public String url;
}
