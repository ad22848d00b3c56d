/*
 * Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX (the WeChat open SDK): sending a message
 * to a chat (WXSceneSession) or to Moments (WXSceneTimeline), and its answer.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		static final int TYPE = 2;

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
	}
}
