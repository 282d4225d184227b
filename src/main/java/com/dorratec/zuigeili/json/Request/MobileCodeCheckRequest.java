/*
 * Holds a mobile number and a code, both assigned unchanged by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class MobileCodeCheckRequest extends BaseRequest{


    public String mobile;
    public String code;
    
    public MobileCodeCheckRequest( String mobile , String code){
    	this.mobile=mobile;
    	this.code=code;
    }
	
}
