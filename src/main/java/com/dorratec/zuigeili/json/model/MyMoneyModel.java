/*
 * One money record; all five fields, the amount included, are strings.
 */
package com.dorratec.zuigeili.json.model;

public class MyMoneyModel {
	public String add_time;
	public String desc;
	public String money;
	public String status;
	public String type;
}
