package com.dorratec.zuigeili.db.model;

/**
 * 我的零钱消息
 */
public class MyMoneyModel {
	/**
	 * 余额变动类型
	 */
	public String type;
	/**
	 * 余额变动状态
	 */
	public String status;
	/**
	 * 添加时间
	 */
	public String add_time;
	/**
	 * 金额变动值
	 */
	public String money;
	/**
	 * 账户变动说明
	 */
	public String desc;

}
