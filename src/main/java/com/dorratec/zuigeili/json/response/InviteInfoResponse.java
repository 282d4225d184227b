/*
 * Adds a list of InviteInfoModel records to BaseResponse.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.InviteInfoModel;

import java.util.List;

public class InviteInfoResponse extends BaseResponse{
    public List<InviteInfoModel> list;

	/**
	 * Returns the stored list directly, and null until it is filled.
	 */
	public List<InviteInfoModel> getList() {
		return list;
	}

	public void setList(List<InviteInfoModel> list) {
		this.list = list;
	}
}
