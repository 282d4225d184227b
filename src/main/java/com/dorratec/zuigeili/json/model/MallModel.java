/*
 * One mall entry; show_commission_rate is kept as a string, not a number.
 */
package com.dorratec.zuigeili.json.model;

public class MallModel {
	public String jump_url;
	public String mall_name;
	public String show_commission_rate;
	public String slogo;
}
