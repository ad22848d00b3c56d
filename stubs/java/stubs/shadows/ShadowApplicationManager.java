/*
 * Stand-in for how Android treats util/ApplicationManager.onTerminate: a device never calls
 * Application.onTerminate (it is there for emulated processes), but Robolectric calls it when it
 * tears the application down after every test, where the app's System.exit(0) in it would end the
 * test JVM. Under Robolectric the call does nothing. (exit_activity calls System.exit(0) itself
 * after onTerminate.)
 * Registered with shadows= in src/test/resources/robolectric.properties.
 */
package stubs.shadows;

import com.oppo.mediacontrol.util.ApplicationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(ApplicationManager.class)
/** Extends ShadowApplication, as Robolectric takes the application's shadow for one. */
public class ShadowApplicationManager extends ShadowApplication {

	@Implementation
	public void onTerminate() {
	}
}
