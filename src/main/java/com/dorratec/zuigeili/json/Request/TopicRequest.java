/*
 * Carries the page, network, dis_type and order_type ints for a topic listing, assigned in the
 * order the constructor takes them.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 专题
 * </pre>
 */
public class TopicRequest extends BaseRequest {

	public TopicRequest(int page , int network ,int dis_type,int order_type) {
		this.page=page;
		this.network = network;
		this.dis_type = dis_type;
		this.order_type = order_type;
	}
	
	public int page;
	
	public int network;
	
	public int dis_type;
	
	public int order_type;
}
