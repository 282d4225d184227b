/*
 * Declares no members; it carries only what BaseResponse defines.
 */
package com.dorratec.zuigeili.json.response;

public class FeedbackResponse extends BaseResponse{
}
