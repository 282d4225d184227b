/*
 * One banner entry holding an image, a title, a link string and dis_type.
 */
package com.dorratec.zuigeili.json.model;

public class HomeBannerModel {
	public int dis_type;
	public int id;
	public String image;
	public String title;
	public String url;
}
