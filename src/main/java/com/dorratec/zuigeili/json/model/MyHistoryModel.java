/*
 * One history record with string amounts and a status given as both text and flag.
 */
package com.dorratec.zuigeili.json.model;

public class MyHistoryModel {
	public String add_time;
	public String alipay;
	public String jifenbao;
	public String money;
	public String status;
	public int status_flag;
}
