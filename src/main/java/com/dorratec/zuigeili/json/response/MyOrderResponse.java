/*
 * Adds a list of MyOrderModel records; getList returns the stored list, null until filled.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MyOrderModel;

import java.util.List;

public class MyOrderResponse extends BaseResponse{
    public List<MyOrderModel> list;

	public List<MyOrderModel> getList() {
		return list;
	}

	public void setList(List<MyOrderModel> list) {
		this.list = list;
	}
    
}
