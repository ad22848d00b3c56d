/*
 * Stand-in for the Android device that hosts the app: starts the stand-ins on loopback, then
 * runs LaunchRun under Robolectric (JUnit's runner drives it, as the tests are driven), and
 * stops the stand-ins. Usage: see README (mvn ... exec:exec@start)
 */
package stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("host: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
