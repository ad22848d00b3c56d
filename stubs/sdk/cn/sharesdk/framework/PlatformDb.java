/*
 * Stand-in for cn.sharesdk.framework.PlatformDb (the ShareSDK social sharing SDK): the account a
 * platform holds. The stand-in makes a local account when a platform authorizes; no service is
 * asked.
 */
package cn.sharesdk.framework;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformDb {

	private static final AtomicInteger nextUser = new AtomicInteger(1);

	private String token;
	private String userId;

	public synchronized String getToken() {
		return token;
	}

	public synchronized String getUserId() {
		return userId;
	}

	synchronized boolean isValid() {
		return token != null;
	}

	synchronized void authorize(String platformName) {
		token = UUID.randomUUID().toString();
		userId = platformName + "-" + nextUser.getAndIncrement();
	}

	synchronized void removeAccount() {
		token = null;
		userId = null;
	}
}
