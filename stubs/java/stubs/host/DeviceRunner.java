/*
 * Stand-in for the app's own process on a device: Robolectric's runner, except that System.exit
 * called from the app's instrumented classes (robolectric.properties instrumentedPackages, e.g.
 * util/ApplicationManager's exit) returns, as the end of the app's process must not end the test
 * JVM; the code after it runs on as it would until the process is gone. No SecurityManager is used:
 * the call is left to Robolectric's interception, with no handler, so it does nothing.
 * For tests of a job that ends in the app's exit: @RunWith(DeviceRunner.class).
 */
package stubs.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

public class DeviceRunner extends RobolectricTestRunner {

	public DeviceRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInterceptedMethod(new MethodRef(System.class, "exit")).build();
	}
}
