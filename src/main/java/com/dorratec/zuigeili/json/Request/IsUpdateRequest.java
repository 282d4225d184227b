/*
 * Sends the client's version string, set by the constructor, in the update check.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * 获取是否有版本更新<br/>
 *
 */
public class IsUpdateRequest extends BaseRequest {

	public IsUpdateRequest(String version) {
		this.version=version;
	}
	public String version;

}
