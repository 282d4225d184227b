/*
 * One exchange record carrying both a status text and a numeric status_flag.
 */
package com.dorratec.zuigeili.json.model;

public class MyExchangeModel {
	public String add_time;
	public String gift_name;
	public String pay;
	public String status;
	public int status_flag;
	public String type;
}
