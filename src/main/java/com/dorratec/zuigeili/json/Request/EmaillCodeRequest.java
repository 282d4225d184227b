/*
 * Bundles a verification code, a password and its repeat, imei and client_id. The constructor
 * stores the contact address in email or in mobile, depending on type.
 */
package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 获取邮件验证码
 * </pre>
 */
public class EmaillCodeRequest extends BaseRequest{
	
	public EmaillCodeRequest(int type , String code , String password , String re_password,String email,String imei,String client_id){
		this.type=type;
		this.code=code;
		this.password=password;
		this.re_password=re_password;
		this.imei = imei;
		this.client_id = client_id;
		// Type 1 sets email and type 2 sets mobile; any other value leaves both null, so type 3
		// sends neither address.
		if(type==1){
			this.email=email;
		}else if(type==2){
			mobile=email;
		}
	}
	
	public String email;
	
	public String mobile;
	
	/** 修改密码时要先知道是否用邮箱验证码还是手机号验证码 **/
	public int type ;// 1 邮箱 2 手机号
	/**验证码**/
	public String code;
	/**密码**/
	public String password;
	/**重复密码**/
    public String re_password;
    public String imei;
    public String client_id;
}
