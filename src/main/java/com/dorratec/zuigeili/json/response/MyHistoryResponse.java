/*
 * Adds a list of MyHistoryModel records; getList hands back the stored list itself.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MyHistoryModel;

import java.util.List;

public class MyHistoryResponse extends BaseResponse{
    public List<MyHistoryModel> list;

	public List<MyHistoryModel> getList() {
		return list;
	}

	public void setList(List<MyHistoryModel> list) {
		this.list = list;
	}
}
