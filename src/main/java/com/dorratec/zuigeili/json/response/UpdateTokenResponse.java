/*
 * Adds the update_session flag, a session_token and an avatar to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

public class UpdateTokenResponse extends BaseResponse {
	// 1: token已更新
	public int update_session;

	public String session_token;

	public String avatar;
}
