/*
 * Adds version and download strings to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

public class IsUpdateResponse extends BaseResponse {
	public String version;

	public String download;
}
