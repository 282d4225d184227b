/*
 * Describes a home-page listing query: big and sub category ids, sort order, network state, page
 * and an optional biz_type.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 首页
 * </pre>
 */
public class HomeRequest extends BaseRequest {

	
	/**
	 * This form leaves biz_type at 0; use the six-argument constructor to set it.
	 */
	public HomeRequest(int pbig_category ,int pcategory ,int porder_type, int pnetwork,int ppage) {
	this.big_category=pbig_category;
	this.category= pcategory;
	this.order_type=porder_type;
	this.network=pnetwork;
	this.page=ppage;
	
	}
	
	/**
	 * Makes the same assignments as the five-argument constructor and also sets biz_type, so
	 * HomeRequest(1, 2, 0, 1, 3, 5) gives page 3 and biz_type 5.
	 */
	public HomeRequest(int pbig_category ,int pcategory ,int porder_type, int pnetwork,int ppage,int pbiz_type) {
		this.big_category=pbig_category;
		this.category= pcategory;
		this.order_type=porder_type;
		this.network=pnetwork;
		this.page=ppage;
		this.biz_type = pbiz_type;
		
		}
	/**
     * 大分类id
     */
    public int big_category;

    /**
     * 子分类id
     */
    public int category;
	/**
     * 排序类型
     */
    public int order_type;
    /**
     * 网络状态
     */
    public int network;
    
    public int page;
    
    public int biz_type;
    
}
