/*
 * Pairs jifenbao totals with a list of MyJifenbaoModel records.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.MyJifenbaoModel;

import java.util.List;

public class MyJifenbaoResponse extends BaseResponse{
	/**
	 * Both totals here are ints, while each record's jifenbao is a string, so records must be
	 * parsed before being compared with these totals.
	 */
	public int frozen_jifenbao;
	
	public int jifenbao;
	
    public List<MyJifenbaoModel> list;

	public int getFrozen_jifenbao() {
		return frozen_jifenbao;
	}

	public void setFrozen_jifenbao(int frozen_jifenbao) {
		this.frozen_jifenbao = frozen_jifenbao;
	}

	public int getJifenbao() {
		return jifenbao;
	}

	public void setJifenbao(int jifenbao) {
		this.jifenbao = jifenbao;
	}

	public List<MyJifenbaoModel> getList() {
		return list;
	}

	public void setList(List<MyJifenbaoModel> list) {
		this.list = list;
	}
    
}
