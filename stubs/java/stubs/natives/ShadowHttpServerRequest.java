/*
 * Stand-in for the native "httpserver" library behind HttpServerRequest (the phone's push receiver),
 * as a Robolectric shadow of its native methods: an HTTP listener on loopback port 4360 that hands
 * "GET /sendPushMsg?<json>" from a player to HttpServerService.notifyfromnative (the JSON as sent,
 * not URL-decoded) and answers another phone's "/c2crequest" with the name
 * HttpServerService.getdevicenamefromjava gives.
 */
package stubs.natives;

import com.oppo.mediacontrol.net.HttpServerRequest;
import com.oppo.mediacontrol.net.HttpServerService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HttpServerRequest.class, isInAndroidSdk = false)
public class ShadowHttpServerRequest {
	public static final int PORT = 4360;
	private static ServerSocket server;

	@Implementation
	protected static synchronized String starthttpserver(String path) {
		if (server != null) {
			return "httpserver already started";
		}
		try {
			final ServerSocket s = new ServerSocket();
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
			server = s;
			Thread t = new Thread(() -> {
				while (!s.isClosed()) {
					try (Socket c = s.accept()) {
						answer(c);
					} catch (IOException | JSONException | RuntimeException e) {
						// a broken request or the listener closing
					}
				}
			}, "httpserver");
			t.setDaemon(true);
			t.start();
			return "httpserver started on " + PORT;
		} catch (IOException e) {
			return "httpserver failed: " + e.getMessage();
		}
	}

	@Implementation
	protected static synchronized String stophttpserver() {
		if (server == null) {
			return "httpserver not started";
		}
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
		server = null;
		return "httpserver stopped";
	}

	@Implementation
	protected static synchronized boolean ishttpserverstarted() {
		return server != null;
	}

	private static void answer(Socket c) throws IOException, JSONException {
		c.setSoTimeout(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
		String[] line = String.valueOf(in.readLine()).split(" ");
		for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
			// headers are not needed
		}
		String target = line.length > 1 ? line[1] : "";
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
		String type = "text/html", status = "200 OK", body;
		if (path.equals("/sendPushMsg")) {
			HttpServerService.notifyfromnative(query);
			body = "<h1>Home</h1>";
		} else if (path.equals("/c2crequest")) {
			String request = URLDecoder.decode(query, "UTF-8");
			body = new JSONObject().put("device_name", HttpServerService.getdevicenamefromjava(request, null)).toString();
			type = "application/json; charset=UTF-8";
		} else {
			status = "404 Not Found";
			body = "<h1>Not found</h1>";
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = c.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(b);
		out.flush();
	}
}
