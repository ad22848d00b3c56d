package com.oppo.mediacontrol.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;

/**
 * The phone's push receiver written in Java: an HTTP server that hands every
 * "GET /sendPushMsg?<json>" from the player to RequestCommandHandler, which passes the json to
 * HttpServerService's looper thread. It listens on the loopback address only.
 */
public class WebServer {
	private static final String TAG = "WebServer";
	private static final String PUSH_MSG_PATTERN = "/sendPushMsg*";

	private final HttpServer server;

	public WebServer(Context context, int port) {
		server = ServerBootstrap.bootstrap()
				.setLocalAddress(InetAddress.getLoopbackAddress())
				.setListenerPort(port)
				.registerHandler(PUSH_MSG_PATTERN, new RequestCommandHandler(context))
				.create();
	}

	public void startServer() throws IOException {
		Log.i(TAG, "start the push msg server");
		server.start();
	}

	public void stopServer() {
		Log.i(TAG, "stop the push msg server");
		server.shutdown(1, TimeUnit.SECONDS);
	}
}
