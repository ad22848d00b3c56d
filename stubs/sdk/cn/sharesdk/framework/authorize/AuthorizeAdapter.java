/*
 * Stand-in for cn.sharesdk.framework.authorize.AuthorizeAdapter (the ShareSDK social sharing SDK):
 * the hook an app subclasses to change the SDK's login page. ShareSDKUIShell creates the app's
 * subclass and calls onCreate when the page opens.
 */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	private boolean logoHidden;

	public void onCreate() {
	}

	public void onResize(int w, int h, int oldw, int oldh) {
	}

	public void hideShareSDKLogo() {
		logoHidden = true;
	}
}
