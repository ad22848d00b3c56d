/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (the WeChat open SDK).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	public void onReq(BaseReq req);

	public void onResp(BaseResp resp);
}
