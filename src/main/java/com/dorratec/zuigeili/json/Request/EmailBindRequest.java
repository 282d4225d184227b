/*
 * Holds an email address and a code, both assigned directly by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class EmailBindRequest extends BaseRequest{


    public String email;
    public String code;
    
  public  EmailBindRequest( String email , String code){
    	this.email=email;
    	this.code=code;
    }
	
}
