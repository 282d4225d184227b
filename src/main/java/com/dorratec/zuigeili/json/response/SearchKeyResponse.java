/*
 * Adds a list of plain strings to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

import java.util.List;

public class SearchKeyResponse extends BaseResponse {
	public List<String> list;
}
