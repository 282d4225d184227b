/*
 * Adds a list of MallModel entries; the getter returns that same list, null until filled.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MallModel;

import java.util.List;

public class MallResponse extends BaseResponse{
    public List<MallModel> list;

	public List<MallModel> getList() {
		return list;
	}

	public void setList(List<MallModel> list) {
		this.list = list;
	}

}
