/*
 * One jifenbao record; all five fields, the amount included, are strings.
 */
package com.dorratec.zuigeili.json.model;

public class MyJifenbaoModel {
	public String add_time;
	public String desc;
	public String jifenbao;
	public String status;
	public String type;
}
