/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (the ShareSDK social sharing SDK), with the members
 * the app calls. It posts nothing anywhere: each share is kept in a list a run can read through
 * shared(), and reported back to the platform's listener as the SDK would. A run can make the
 * next share fail (failNextShare), be cancelled (cancelNextShare), or make the WeChat platforms
 * behave as if WeChat were not installed (setWechatInstalled(false)).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	/** One share that went through: the platform's name and what was handed over. */
	public static final class Shared {
		public final String platform;
		public final String text;
		public final String imagePath;
		public final String imageUrl;
		public final String url;
		public final int shareType;

		Shared(String platform, Platform.ShareParams sp) {
			this.platform = platform;
			this.text = sp.text;
			this.imagePath = sp.imagePath;
			this.imageUrl = sp.imageUrl;
			this.url = sp.url;
			this.shareType = sp.shareType;
		}

		@Override
		public String toString() {
			return platform + ": " + text;
		}
	}

	private static Context appContext;
	/** One platform object per name, as the SDK keeps them, so its account stays with it. */
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static final List<Shared> shares = new ArrayList<Shared>();
	private static Throwable nextShareError;
	private static boolean nextShareCancelled;
	private static boolean wechatInstalled = true;

	/** Keeps the application the SDK starts its pages from (the newest, when a run starts the app again). */
	public static synchronized void initSDK(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	static synchronized Context context() {
		return appContext;
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return getPlatform(name);
	}

	/** Null for a name the SDK does not know. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (Facebook.NAME.equals(name)) {
				platform = new Facebook(appContext);
			} else if (Twitter.NAME.equals(name)) {
				platform = new Twitter(appContext);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(appContext);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(appContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(appContext);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/** The shares that went through, oldest first. */
	public static synchronized List<Shared> shared() {
		return Collections.unmodifiableList(new ArrayList<Shared>(shares));
	}

	/** The next share is reported through onError with this throwable and not kept. */
	public static synchronized void failNextShare(Throwable error) {
		nextShareError = error;
	}

	/** The next share is reported through onCancel and not kept. */
	public static synchronized void cancelNextShare() {
		nextShareCancelled = true;
	}

	/** With false, the WeChat platforms report WechatClientNotExistException for a share. */
	public static synchronized void setWechatInstalled(boolean installed) {
		wechatInstalled = installed;
	}

	public static synchronized boolean isWechatInstalled() {
		return wechatInstalled;
	}

	/** Forgets the shares, the platforms with their accounts, and the switches. */
	public static synchronized void reset() {
		shares.clear();
		platforms.clear();
		nextShareError = null;
		nextShareCancelled = false;
		wechatInstalled = true;
	}

	static synchronized Throwable takeNextShareError() {
		Throwable error = nextShareError;
		nextShareError = null;
		return error;
	}

	static synchronized boolean takeNextShareCancelled() {
		boolean cancelled = nextShareCancelled;
		nextShareCancelled = false;
		return cancelled;
	}

	/** Keeps the share and returns its number in the list. */
	static synchronized int record(Shared shared) {
		shares.add(shared);
		return shares.size() - 1;
	}
}
