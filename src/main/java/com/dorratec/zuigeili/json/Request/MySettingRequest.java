package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 设置
 * </pre>
 */
public class MySettingRequest extends BaseRequest {

}
