/*
 * One order record whose amounts, such as total_real_price and user_commission, are strings, while
 * fanli_status and type are int codes.
 */
package com.dorratec.zuigeili.json.model;

public class MyOrderModel {
	public int fanli_status;
	public String get_time;
	public String mall_name;
	public String order_sn;
	public String product_name;
	public String status;
	public String total_real_price;
	public int type;
	//2:抢（通天塔） 9:外购（外购返） 10:内购（超返）
	
	//返佣
	public String user_commission;
}
