package org.cybergarage.util;

import android.util.Log;

/**
 * A log writer under one tag, used by the DLNA control code through LogFactory.
 */
public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void i(String msg) {
		Log.i(tag, msg);
	}

	public void w(String msg) {
		Log.w(tag, msg);
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
