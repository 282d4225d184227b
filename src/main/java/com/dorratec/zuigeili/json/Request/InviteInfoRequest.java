package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 邀请好友说明页面
 * </pre>
 */
public class InviteInfoRequest extends BaseRequest {

}
