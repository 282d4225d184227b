/*
 * Adds userid, session_token, avatar and username to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

public class ThirdLoginResponse extends BaseResponse {
	public int userid;

	public String session_token;

	public String avatar;

	public String username;
}
