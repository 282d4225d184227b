/*
 * Wraps the num_iid and tc strings for the Taobao link conversion call; the constructor sets both.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 淘宝转链接口
 * </pre>
 */
public class ConvertTaoRequest extends BaseRequest {
	
	public String num_iid;
	public String tc;
	
	public ConvertTaoRequest(String num_iid,String tc){
		this.num_iid = num_iid;
		this.tc = tc;
	}

}
