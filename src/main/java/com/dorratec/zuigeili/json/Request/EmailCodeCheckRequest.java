/*
 * Holds an email and a code; the constructor's mail argument fills the email field.
 */
package com.dorratec.zuigeili.json.Request;

public class EmailCodeCheckRequest extends BaseRequest{


    public String email;
    public String code;
    
  public  EmailCodeCheckRequest( String mail , String code){
    	this.email=mail;
    	this.code=code;
    }
	
}
