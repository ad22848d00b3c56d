/*
 * Stand-in for cn.sharesdk.facebook.Facebook (the ShareSDK social sharing SDK's Facebook platform). Shares are
 * kept by ShareSDK and never posted.
 */
package cn.sharesdk.facebook;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
	public static final String NAME = "Facebook";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Facebook(Context context) {
		super(context, NAME);
	}
}
