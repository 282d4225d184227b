package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 确认签到
 * </pre>
 */
public class SurePunchCardRequest extends BaseRequest {

}
