/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (the ShareSDK social sharing SDK's SinaWeibo platform). Shares are
 * kept by ShareSDK and never posted.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}

	public SinaWeibo(Context context) {
		super(context, NAME);
	}
}
