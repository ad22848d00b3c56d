/*
 * Stand-in for the native "httpserver" library as net/HttpServerService loads it: the service's
 * static initializer only loads that library, which can't be had, so this Robolectric shadow
 * skips it. The library's work (the push receiver on port 4360) is in ShadowHttpServerRequest,
 * which shadows the native methods the service's server thread calls.
 * Registered with shadows= in src/test/resources/robolectric.properties.
 */
package stubs.shadows;

import com.oppo.mediacontrol.net.HttpServerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@Implements(HttpServerService.class)
/** Extends ShadowService, as Robolectric takes a service's shadow for one. */
public class ShadowHttpServerService extends ShadowService {

	/** Besides the library load the initializer only sets mLooperThread to null, its default. */
	@Implementation
	protected static void __staticInitializer__() {
	}
}
