/*
 * Adds a title, a banner string and a HomeModel list to the common response fields.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.HomeModel;

import java.util.List;

public class BannerResponse extends BaseResponse {
	public String title;

	public String banner;

	public List<HomeModel> list;
}
