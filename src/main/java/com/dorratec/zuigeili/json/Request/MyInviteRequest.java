package com.dorratec.zuigeili.json.Request;

/**
 * <pre>
 * 邀请好友
 * </pre>
 */
public class MyInviteRequest extends BaseRequest {

}
