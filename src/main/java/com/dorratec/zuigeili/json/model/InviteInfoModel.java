/*
 * One invite record; reg_time and total_award arrive as unparsed strings.
 */
package com.dorratec.zuigeili.json.model;

public class InviteInfoModel {
	public String reg_time;
	public String total_award;
	public String username;
}
