/*
 * Stand-in for cn.sharesdk.framework.Platform (the ShareSDK social sharing SDK), with the members
 * the app calls. A share or authorization is answered on the main looper, after the calling code
 * has run (the app sets its listener after calling share), through the listener with the SDK's
 * action codes: 1 for authorizing, 9 for sharing. A platform that needs a log-in and has no
 * account opens the SDK's login page (ShareSDKUIShell) first: after authorize() the listener hears
 * action 1 with no result; a share goes on by itself after the log-in, as the SDK's automatic
 * authorization does. Nothing leaves the machine.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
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
	/** What goes on once the login page has made an account. */
	private Runnable afterLogin;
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

	/** Opens the login page; once it has made an account, reports action 1 with no result map. */
	public void authorize() {
		login(new Runnable() {
			public void run() {
				PlatformActionListener l = listener;
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, null);
				}
			}
		});
	}

	/**
	 * Shares sp: a platform that needs a log-in and has no account opens the login page first.
	 * The share is kept in ShareSDK.shared() and reported as action 9 with its number and text, or
	 * reported through onError/onCancel when the platform or a run's switch turns it down.
	 */
	public void share(ShareParams sp) {
		final ShareSDK.Shared shared = new ShareSDK.Shared(name, sp);
		Runnable send = new Runnable() {
			public void run() {
				Throwable error = clientError();
				if (error == null) {
					error = ShareSDK.takeNextShareError();
				}
				if (error == null) {
					error = serviceError(shared);
				}
				boolean cancelled = error == null && ShareSDK.takeNextShareCancelled();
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
				int id = ShareSDK.record(shared);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", Integer.valueOf(id));
				res.put("text", shared.text);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		};
		if (needsLogin() && !db.isValid()) {
			login(send);
		} else {
			post(send);
		}
	}

	/** Starts the SDK's login page for this platform; then runs on the main looper. */
	private void login(Runnable then) {
		afterLogin = then;
		Context context = ShareSDK.context();
		Intent page = new Intent(context, ShareSDKUIShell.class);
		page.putExtra(ShareSDKUIShell.EXTRA_PLATFORM, name);
		page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(page);
	}

	/** Called by the login page when the user has signed in. */
	void loggedIn() {
		db.authorize(name);
		Runnable then = afterLogin;
		afterLogin = null;
		if (then != null) {
			post(then);
		}
	}

	/** Whether sharing here needs an account on the platform (the WeChat ones go through the WeChat app). */
	protected boolean needsLogin() {
		return true;
	}

	/** The error the platform's service answers this share with, if any. */
	protected Throwable serviceError(ShareSDK.Shared shared) {
		return null;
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
