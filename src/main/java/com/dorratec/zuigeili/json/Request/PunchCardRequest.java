package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 是否可以签到
 * </pre>
 */
public class PunchCardRequest extends BaseRequest {

}
