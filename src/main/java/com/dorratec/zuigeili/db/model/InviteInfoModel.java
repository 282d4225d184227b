package com.dorratec.zuigeili.db.model;

/**
 * 邀请好友信息
 */
public class InviteInfoModel {
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 注册时间
	 */
	public String reg_time;
	/**
	 * 奖励金额
	 */
	public int total_award;
}
