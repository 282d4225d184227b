package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 更新Token
 * </pre>
 */
public class UpdateTokenRequest extends BaseRequest {

}
