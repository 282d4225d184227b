/*
 * Holds a user summary: name and photo strings, jifenbao and money as floats, and two int flags
 * for exchange and withdraw.
 */
package com.dorratec.zuigeili.json.response;

public class MyCenterResponse extends BaseResponse{
	//username:用户名,photo:头像,money:经费,jifenbao:积分宝
	public String username;
	
	public String photo;

	/**
	 * Kept as a float here, unlike the string amounts used in the list models such as
	 * MyJifenbaoModel.
	 */
	public float jifenbao;
	
	public float money;
	
	/**
	 * Both flags are plain ints and default to 0 when never set.
	 */
	public int exchangeFlag;
	
	public int withdrawFlag;

	public int getExchangeFlag() {
		return exchangeFlag;
	}

	public void setExchangeFlag(int exchangeFlag) {
		this.exchangeFlag = exchangeFlag;
	}

	public float getJifenbao() {
		return jifenbao;
	}

	public void setJifenbao(float jifenbao) {
		this.jifenbao = jifenbao;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getWithdrawFlag() {
		return withdrawFlag;
	}

	public void setWithdrawFlag(int withdrawFlag) {
		this.withdrawFlag = withdrawFlag;
	}
	
}
