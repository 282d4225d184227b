/*
 * Adds a banner string and a list of ChaofanModel items to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.ChaofanModel;

import java.util.List;

public class ChaofanResponse extends BaseResponse {
	public String banner;

	public List<ChaofanModel> list;
}
