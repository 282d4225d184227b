/*
 * Carries the searched keyword, a search_url string and a list of SearchModel hits.
 */
package com.dorratec.zuigeili.json.response;

import com.dorratec.zuigeili.json.model.SearchModel;

import java.util.List;

public class SearchResponse extends BaseResponse{
	public String keyword;
	
	//跳转用taobao打开地址
	public String search_url;

	public List<SearchModel> list;



	public String getKeyword() {
		return keyword;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	/**
	 * Returns the stored list, not a copy, so changes made through it affect this response.
	 */
	public List<SearchModel> getList() {
		return list;
	}


	public void setList(List<SearchModel> list) {
		this.list = list;
	}


	public String getSearch_url() {
		return search_url;
	}


	public void setSearch_url(String search_url) {
		this.search_url = search_url;
	}
	
	
}
