/*
 * Adds a list of MyExchangeModel records; getList hands back the stored list itself.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MyExchangeModel;

import java.util.List;

public class MyExchangeResponse extends BaseResponse{
    public List<MyExchangeModel> list;

	public List<MyExchangeModel> getList() {
		return list;
	}

	public void setList(List<MyExchangeModel> list) {
		this.list = list;
	}
}
