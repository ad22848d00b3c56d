/*
 * Stand-in for cn.sharesdk.twitter.Twitter (the ShareSDK social sharing SDK's Twitter platform). Shares are
 * kept by ShareSDK and never posted.
 */
package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
	public static final String NAME = "Twitter";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Twitter(Context context) {
		super(context, NAME);
	}
}
