package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 获取手机验证码
 * </pre>
 */
public class PhoneCodeRequest extends BaseRequest {

}
