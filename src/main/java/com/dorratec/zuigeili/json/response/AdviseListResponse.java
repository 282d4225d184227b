/*
 * Adds a list of AdviseModel entries to whatever BaseResponse holds.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.AdviseModel;

import java.util.List;

public class AdviseListResponse extends BaseResponse{

    public List<AdviseModel> list;

	/**
	 * Returns the field itself, not a copy, and null if never filled.
	 */
	public List<AdviseModel> getList() {
		return list;
	}

	public void setList(List<AdviseModel> list) {
		this.list = list;
	}

}
