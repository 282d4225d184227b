/*
 * Carries a device imei and client_id as two public string fields, both set once by the
 * constructor.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * 获取推送<br/>
 *
 */
public class ApsRequest extends BaseRequest {
    public String imei;
    public String client_id;
    
    public ApsRequest(String imei,String client_id){
    	this.imei = imei;
    	this.client_id = client_id;
    }
}
