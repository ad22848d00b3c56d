/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (the ShareSDK social sharing SDK's WeChat platform).
 * Shares are kept by ShareSDK and never posted; while ShareSDK.setWechatInstalled(false) is in
 * force a share fails with WechatClientNotExistException, as it does without the WeChat app.
 * It needs no log-in: the WeChat app sends.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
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
