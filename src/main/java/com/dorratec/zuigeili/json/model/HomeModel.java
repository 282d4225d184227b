/*
 * One product entry whose is_ flags and status are ints, while prices and dates stay strings, so
 * callers must parse them before comparing or doing arithmetic.
 */
package com.dorratec.zuigeili.json.model;

public class HomeModel {
	public String begin_date;
	public String end_date;
	public String image;
	public int is_baoyou;
	public int is_miaosha;
	public int is_new;
	public int is_paigai;
	public int leave_time;
	public String now_price;
	public String num_iid;
	public String price;
	public String robbed_date;
	public int status;
	public String title;
}
