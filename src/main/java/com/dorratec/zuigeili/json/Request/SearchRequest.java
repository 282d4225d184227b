/*
 * Bundles a keyword, sort order, page and client version for a search; each m-prefixed constructor
 * argument maps to the field of the same name.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 搜索
 * </pre>
 */
public class SearchRequest extends BaseRequest {

	public SearchRequest(String mkeyword,int morder_type,int mpage,String mversion){
		this.keyword= mkeyword;
		this.order_type=morder_type;
		this.page=mpage;
		this.version=mversion;
	}
	/**
     * 关键词
     */
	public String keyword;

	 /**
     * 排序类型
     */
    public int order_type;

    public int page;

    public String version;// 版本
}
