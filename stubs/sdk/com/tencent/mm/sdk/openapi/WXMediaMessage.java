/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage (the WeChat open SDK): the message a
 * SendMessageToWX.Req carries.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {

	/** What a message carries: text, picture, web page and so on. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String description;
}
