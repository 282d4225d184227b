/*
 * Adds nothing of its own; all of its data comes from BaseResponse.
 */
package com.dorratec.zuigeili.json.response;

public class JifenbaoResponse extends BaseResponse{
}
