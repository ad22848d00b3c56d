/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (the ShareSDK social sharing SDK's WeChat platform).
 * Shares are kept by ShareSDK and never posted; while ShareSDK.setWechatInstalled(false) is in
 * force a share fails with WechatClientNotExistException, as it does without the WeChat app.
 * It needs no log-in: the WeChat app sends.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME);
	}

	@Override
	protected boolean needsLogin() {
		return false;
	}

	@Override
	protected Throwable clientError() {
		return ShareSDK.isWechatInstalled() ? null : new WechatClientNotExistException();
	}
}
