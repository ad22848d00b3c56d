/*
 * Stand-in for cn.sharesdk.twitter.Twitter (the ShareSDK social sharing SDK's Twitter platform). Shares are
 * kept by ShareSDK and never posted. Like Twitter, it turns down a status over 140 characters, a
 * link counting as its 23-character short link and a picture taking a space and its 23-character
 * link, with the error text the SDK hands on from Twitter.
 */
package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class Twitter extends Platform {
	public static final String NAME = "Twitter";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Twitter(Context context) {
		super(context, NAME);
	}

	@Override
	protected Throwable serviceError(ShareSDK.Shared shared) {
		String text = shared.text == null ? "" : shared.text.replaceAll("https?://\\S+", "x".repeat(23));
		boolean picture = shared.imagePath != null || shared.imageUrl != null;
		if (text.codePointCount(0, text.length()) + (picture ? 24 : 0) <= 140) {
			return null;
		}
		return new Throwable("{\"error\":\"{\\\"errors\\\":[{\\\"message\\\":\\\"Status is over 140 characters.\\\"}]}\"}");
	}
}
