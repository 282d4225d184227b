/*
 * Groups three lists from one response on top of BaseResponse: banners, products and topics, each
 * mapped to its own model type.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.HomeBannerModel;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.model.HomeTopicModel;

import java.util.List;

public class HomeResponse extends BaseResponse{
	public List<HomeBannerModel> banner;
	
    public List<HomeModel> list;
    
    public List<HomeTopicModel> topic;

	/**
	 * Each of the three getters returns its stored list itself rather than a copy, and a list is
	 * null if it was never filled.
	 */
	public List<HomeBannerModel> getBanner() {
		return banner;
	}

	public void setBanner(List<HomeBannerModel> banner) {
		this.banner = banner;
	}

	public List<HomeModel> getList() {
		return list;
	}

	public void setList(List<HomeModel> list) {
		this.list = list;
	}

	public List<HomeTopicModel> getTopic() {
		return topic;
	}

	public void setTopic(List<HomeTopicModel> topic) {
		this.topic = topic;
	}
	
}
