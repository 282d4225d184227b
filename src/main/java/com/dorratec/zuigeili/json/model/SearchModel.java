/*
 * One search hit; unlike HomeModel and ChaofanModel, price here is a float.
 */
package com.dorratec.zuigeili.json.model;

public class SearchModel {
	public String image;
	public String num_iid;
	public float price;
	public String title;
}
