/*
 * Stand-in for the vendor's web pages the app reads, on 127.0.0.1 only:
 * - the version page of the app's version check (home/AboutActivity reads the elements of class
 *   "content": the one whose attributes name softwareVersion holds the version number, the one
 *   naming softwareURL the download address), over HTTP on the port given (0 = any free port);
 * - the streaming-service coupon web service (tidal/utils/Tidal.getCouponCode, shown by
 *   TidalLoginActivity: JSON with CouponCode and ExpDate "yyyy-MM-dd"), over HTTPS on a free
 *   port, because the app's request only speaks https. Its certificate is the key pair in
 *   stubs/streaming-keystore.p12 (localhost), which the JVM of a run trusts through
 *   javax.net.ssl.trustStore. Both listeners serve every path.
 * The version number and the coupon are given at start; without a coupon the service answers
 * with empty fields. The download address is this server's own /Download/controlapp/ path; no
 * package is served there. Run from the project root (the keystore path is relative).
 */
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.streaming.StreamingService;

public class VendorWeb {
	public static final String VERSION_PATH = "/Download/controlapp/appver.html";
	public static final String DOWNLOAD_PATH = "/Download/controlapp/MediaControl.apk";
	public static final String COUPON_PATH = "/WebService/TidalPromo.asmx/GetCouponCode";
	static final String KEYSTORE = "stubs/streaming-keystore.p12";
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();

	private final String version;
	private final String couponCode;
	private final String couponExpDate;
	private final HttpServer http;
	private final HttpsServer https;

	/**
	 * Starts the pages on 127.0.0.1:port (0 = any free port). version is what the version page
	 * offers; couponCode and couponExpDate ("yyyy-MM-dd") what the coupon service hands out, or
	 * null for none.
	 */
	public static VendorWeb start(int port, String version, String couponCode, String couponExpDate)
			throws IOException, GeneralSecurityException {
		return new VendorWeb(port, version, couponCode, couponExpDate);
	}

	private VendorWeb(int port, String version, String couponCode, String couponExpDate)
			throws IOException, GeneralSecurityException {
		this.version = version;
		this.couponCode = couponCode == null ? "" : couponCode;
		this.couponExpDate = couponExpDate == null ? "" : couponExpDate;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
			keys.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, STORE_PASSWORD);
		// under Robolectric the JDK's own TLS server fails its handshakes: see StreamingService.tls
		SSLContext ssl = StreamingService.tls();
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", this::handle);
		https.createContext("/", this::handle);
		http.start();
		https.start();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** What the version page's address must become, e.g. http://127.0.0.1:8080/Download/controlapp/appver.html */
	public String versionPageUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + VERSION_PATH;
	}

	/** The download address the version page gives. */
	public String downloadUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + DOWNLOAD_PATH;
	}

	/** What the coupon service's address must become, with the app's query. */
	public String couponUrl() {
		return "https://localhost:" + https.getAddress().getPort() + COUPON_PATH + "?r=controlapp";
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		if (!"GET".equals(x.getRequestMethod())) {
			send(x, 405, "text/plain; charset=UTF-8", "method not allowed");
		} else if (path.equals(VERSION_PATH)) {
			send(x, 200, "text/html; charset=UTF-8", versionPage());
		} else if (path.equals(COUPON_PATH)) {
			send(x, 200, "application/json; charset=UTF-8", "{\"CouponCode\":\"" + json(couponCode)
					+ "\",\"ExpDate\":\"" + json(couponExpDate) + "\"}");
		} else {
			send(x, 404, "text/plain; charset=UTF-8", "not found");
		}
	}

	private String versionPage() {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Media Control</title></head><body>\n"
				+ "<h1>Media Control for Android</h1>\n"
				+ "<p>Version: <span class=\"content\" itemprop=\"softwareVersion\">" + html(version) + "</span></p>\n"
				+ "<p>Download: <span class=\"content\" itemprop=\"softwareURL\">" + html(downloadUrl()) + "</span></p>\n"
				+ "</body></html>\n";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private static void send(HttpExchange x, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}
}
