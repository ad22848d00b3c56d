package com.oppo.mediacontrol.dlna.util;

import org.cybergarage.util.CommonLog;

/**
 * Gives the DLNA classes their log, all under one tag.
 */
public class LogFactory {
	private static final String TAG = "MediaControlDlna";

	public static CommonLog createLog() {
		return new CommonLog(TAG);
	}
}
