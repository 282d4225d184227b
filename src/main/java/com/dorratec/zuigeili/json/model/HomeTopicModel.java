/*
 * One topic entry with only dis_type, an image and a title.
 */
package com.dorratec.zuigeili.json.model;

public class HomeTopicModel {
	public int dis_type;
	public String image;
	public String title;
}
