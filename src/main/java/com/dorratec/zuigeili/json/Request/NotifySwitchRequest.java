/*
 * Carries one int status for the notification switch, set by the constructor.
 */
package com.dorratec.zuigeili.json.Request;

public class NotifySwitchRequest extends BaseRequest{

	 public NotifySwitchRequest(int status){
		 this.status = status;
	 }
	 
	 public int status;
}
