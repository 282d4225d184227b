/*
 * Reuses HomeModel for its product list and adds dis_type, a time string and countdown_time as an
 * int.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.HomeModel;

import java.util.List;

public class MiaoshaResponse extends BaseResponse{
	public int dis_type;
	
	public String time;
	
	/**
	 * This is a plain int with no unit stated here, and it defaults to 0 when never set.
	 */
	public int countdown_time;
	
	public List<HomeModel> list;

	public int getCountdown_time() {
		return countdown_time;
	}

	public void setCountdown_time(int countdown_time) {
		this.countdown_time = countdown_time;
	}

	public int getDis_type() {
		return dis_type;
	}

	public void setDis_type(int dis_type) {
		this.dis_type = dis_type;
	}

	public List<HomeModel> getList() {
		return list;
	}

	public void setList(List<HomeModel> list) {
		this.list = list;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	
}
