/*
 * One advice message entry holding a timestamp string, the text and the sender type.
 */
package com.dorratec.zuigeili.json.model;

public class AdviseModel {
	public String datetime;
	public String message;
	public int type;//1:人物 2:系统
}
