/*
 * Stand-in for com.tencent.mm.sdk.openapi.BaseResp (the WeChat open SDK): WeChat's answer to a
 * request; errCode 0 ok, -2 user cancel, -4 auth denied.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
	public String transaction;
}
