/*
 * Declares no members, so it holds only what BaseResponse defines.
 */
package com.dorratec.zuigeili.json.response;

public class FwdPhoneResponse extends BaseResponse{
}
