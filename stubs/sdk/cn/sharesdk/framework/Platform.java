/*
 * Stand-in for cn.sharesdk.framework.Platform (the ShareSDK social sharing SDK), with the members
 * the app calls. A share or authorization is answered on the main looper, after the calling code
 * has run (the app sets its listener after calling share), through the listener with the SDK's
 * action codes: 1 for authorizing, 9 for sharing. Nothing leaves the machine.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String text;
		public String imagePath;
		String url;
		String imageUrl;
		int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private volatile PlatformActionListener listener;
	/** SSOSetting(true) turns off logging in through the platform's own app. */
	private boolean ssoDisabled;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isValid();
	}

	public void removeAccount() {
		db.removeAccount();
	}

	/** Makes an account for this platform and reports action 1 with no result map. */
	public void authorize() {
		post(new Runnable() {
			public void run() {
				db.authorize(name);
				PlatformActionListener l = listener;
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, null);
				}
			}
		});
	}

	/**
	 * Shares sp: without an account one is made first (the stand-in has no login page), then the
	 * share is kept in ShareSDK.shared() and reported as action 9 with its number and text.
	 */
	public void share(ShareParams sp) {
		final ShareSDK.Shared shared = new ShareSDK.Shared(name, sp);
		Throwable clientError = clientError();
		final Throwable error = clientError != null ? clientError : ShareSDK.takeNextShareError();
		final boolean cancelled = error == null && ShareSDK.takeNextShareCancelled();
		post(new Runnable() {
			public void run() {
				PlatformActionListener l = listener;
				if (error != null) {
					if (l != null) {
						l.onError(Platform.this, ACTION_SHARE, error);
					}
					return;
				}
				if (cancelled) {
					if (l != null) {
						l.onCancel(Platform.this, ACTION_SHARE);
					}
					return;
				}
				if (!db.isValid()) {
					db.authorize(name);
				}
				int id = ShareSDK.record(shared);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", Integer.valueOf(id));
				res.put("text", shared.text);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		});
	}

	/** The error a share on this platform meets before it starts, if any. */
	protected Throwable clientError() {
		return null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	public String toString() {
		return name;
	}
}
