/*
 * Holds feedback text and contact details; the constructor takes content first, then connect.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 意见反馈
 * </pre>
 */
public class FeedbackRequest extends BaseRequest {
	public FeedbackRequest(String content,String connect){
		this.connect=connect;
		this.content=content;
	}
	
	public String connect;//联系方式
	public String content;//意见反馈内容
}
