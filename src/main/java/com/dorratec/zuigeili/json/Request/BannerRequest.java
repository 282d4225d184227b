/*
 * Holds page, network and topic_id as public ints, and the constructor copies each renamed
 * argument onto its field.
 */
package com.dorratec.zuigeili.json.Request;

public class BannerRequest extends BaseRequest {
	
	
	public BannerRequest(int pagepos ,int putNetwork,int putTopicId){
		page = pagepos;
		network = putNetwork;
		topic_id=putTopicId;
	}

	public int page;
	
	public int network;
	
	public int topic_id;
}
