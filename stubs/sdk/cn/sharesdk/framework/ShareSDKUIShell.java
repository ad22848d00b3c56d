/*
 * Stand-in for cn.sharesdk.framework.ShareSDKUIShell (the ShareSDK social sharing SDK): the page
 * where the user signs in to a platform. As the SDK's page does, it creates the app's
 * AuthorizeAdapter named by its "AuthorizeAdapter" meta-data in the manifest and calls its
 * onCreate. There is no platform service to sign in to: the user is taken as signed in at once,
 * the platform gets a local account and goes on with what waited for it, and the page closes.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKUIShell extends Activity {

	static final String EXTRA_PLATFORM = "platform";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			String adapter = info.metaData == null ? null : info.metaData.getString("AuthorizeAdapter");
			if (adapter != null) {
				((AuthorizeAdapter) Class.forName(adapter).newInstance()).onCreate();
			}
		} catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ShareSDK.getPlatform(getIntent().getStringExtra(EXTRA_PLATFORM)).loggedIn();
		finish();
	}
}
