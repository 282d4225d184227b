/*
 * One product entry whose prices are strings, while zhekou is a float and leave_time an int.
 */
package com.dorratec.zuigeili.json.model;

public class ChaofanModel {
	public String begin_date;
	public String fanli_price;
	public String image;
	public int leave_time;
	public String now_price;
	public String num_iid;
	public String price;
	public int status;
	public String title;
	public float zhekou;
}
