/*
 * Pairs money totals with a list of MyMoneyModel records.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MyMoneyModel;

import java.util.List;

public class MyMoneyResponse extends BaseResponse{
	/**
	 * Both totals here are floats, while each record's money is a string, so records must be
	 * parsed before being compared with these totals.
	 */
	public float frozen_money;
	
	public float money;
	
    public List<MyMoneyModel> list;

	public float getFrozen_money() {
		return frozen_money;
	}

	public void setFrozen_money(float frozen_money) {
		this.frozen_money = frozen_money;
	}

	public List<MyMoneyModel> getList() {
		return list;
	}

	public void setList(List<MyMoneyModel> list) {
		this.list = list;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

    
}
