package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 个人中心
 * </pre>
 */
public class MyCenterRequest extends BaseRequest {

}
