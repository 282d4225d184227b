package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 意见和建议列表
 * </pre>
 */
public class AdviseListRequest extends BaseRequest {

}
