/*
 * Stand-in for the phone's push receiver in the native "httpserver" library, which can't be had:
 * a Robolectric shadow of net/HttpServerRequest's native methods. starthttpserver listens on
 * 127.0.0.1:4360 with httpcore (as net/WebServer does) and calls back into Java as the library
 * did, on the server's own threads: each "GET /sendPushMsg?<json>" goes through the app's
 * RequestCommandHandler, whose json is handed to HttpServerService.notifyfromnative; another
 * phone's "GET /c2crequest?<url-encoded json>" is answered with {"device_name": ...} from
 * HttpServerService.getdevicenamefromjava. stophttpserver closes the socket.
 * Registered with shadows= in src/test/resources/robolectric.properties.
 */
package stubs.shadows;

import android.content.Context;
import android.util.Log;

import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerRequest;
import com.oppo.mediacontrol.net.HttpServerService;
import com.oppo.mediacontrol.net.RequestCommandHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.config.SocketConfig;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HttpServerRequest.class)
public class ShadowHttpServerRequest {
	private static final String TAG = "httpserver";
	public static final int PORT = Integer.parseInt(HttpClientRequest.android_HTTPPORT);

	private static HttpServer server;

	/** The class only loads the native library: nothing to do here. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Starts the receiver; path is the empty temp file the app makes for it (unused here). */
	@Implementation
	protected static synchronized String starthttpserver(String path) {
		if (server != null) {
			return "httpserver already started on port " + PORT;
		}
		HttpServer s = ServerBootstrap.bootstrap()
				.setLocalAddress(InetAddress.getLoopbackAddress())
				.setListenerPort(PORT)
				// the port is taken again at once after a stop, its closed connections still waiting
				.setSocketConfig(SocketConfig.custom().setSoReuseAddress(true).build())
				.registerHandler("/sendPushMsg*", new PushHandler(RuntimeEnvironment.getApplication()))
				.registerHandler(HttpClientRequest.REQUEST_C2CREQUEST + "*", new DeviceNameHandler())
				.create();
		try {
			s.start();
		} catch (IOException e) {
			Log.w(TAG, "can't listen on port " + PORT, e);
			return "httpserver start failed: " + e.getMessage();
		}
		server = s;
		return "httpserver started on port " + PORT;
	}

	@Implementation
	protected static synchronized String stophttpserver() {
		if (server == null) {
			return "httpserver not started";
		}
		server.shutdown(1, TimeUnit.SECONDS);
		server = null;
		return "httpserver stopped";
	}

	@Implementation
	protected static synchronized boolean ishttpserverstarted() {
		return server != null;
	}

	/** The app's own handler for the request; the json goes where the library sent it. */
	static class PushHandler extends RequestCommandHandler {
		PushHandler(Context context) {
			super(context);
		}

		@Override
		public void processPushmsg(String jsonstring) {
			HttpServerService.notifyfromnative(jsonstring);
		}
	}

	/** Another phone asks for this phone's name. */
	static class DeviceNameHandler implements HttpRequestHandler {
		@Override
		public void handle(HttpRequest request, HttpResponse response, HttpContext context)
				throws HttpException, IOException {
			String uri = request.getRequestLine().getUri();
			int q = uri.indexOf('?');
			String requestcontent = q < 0 ? "" : decode(uri.substring(q + 1));
			String name = HttpServerService.getdevicenamefromjava(requestcontent, null);
			String body;
			try {
				body = new JSONObject().put("device_name", name).toString();
			} catch (JSONException e) {
				throw new HttpException("device name", e);
			}
			response.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				return s;
			}
		}
	}
}
