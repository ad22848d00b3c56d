/*
 * Stand-in for com.tencent.mm.sdk.openapi.BaseReq (the WeChat open SDK): a request to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	/** The command: 2 send a message to WeChat, 3 get a message from WeChat, 4 show one. */
	public abstract int getType();
}
