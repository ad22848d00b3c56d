/*
 * Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK (API 23). It keeps
 * the members the app calls and hands every request on to Apache httpclient 4.5, set up the way
 * the Android class was: 60 s connect and socket timeouts, no redirects, the given user agent,
 * and optional curl logging of each request.
 * The connection manager is built here with the JDK's TLS, because httpclient's own
 * SSLConnectionSocketFactory can't be initialised next to the old org.apache.http.conn.ssl
 * classes that android-all still carries.
 */
package android.net.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestWrapper;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {

	/** Timeout for connecting and for each socket read, as in the Android class. */
	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	/** Request bodies up to this size are put into the curl line. */
	private static final int MAX_CURL_DATA = 1024;

	private final CloseableHttpClient delegate;

	private volatile String curlTag;
	private volatile int curlLevel;

	private AndroidHttpClient(String userAgent) {
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(SOCKET_OPERATION_TIMEOUT)
				.setSocketTimeout(SOCKET_OPERATION_TIMEOUT)
				.setRedirectsEnabled(false)
				.build();
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", new TlsSocketFactory())
				.build();
		delegate = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config)
				.setUserAgent(userAgent)
				.addInterceptorLast(new CurlLogger())
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return delegate.execute(request, context);
	}

	/**
	 * Logs each later request as a curl command line under the tag name, when that tag is
	 * loggable at level.
	 */
	public void enableCurlLogging(String name, int level) {
		if (name == null) {
			throw new NullPointerException("name");
		}
		if (level < Log.VERBOSE || level > Log.ASSERT) {
			throw new IllegalArgumentException("Level is out of range [" + Log.VERBOSE + ".." + Log.ASSERT + "]");
		}
		curlLevel = level;
		curlTag = name;
	}

	/** Releases the connections; the client can't be used afterwards. */
	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
			Log.w("AndroidHttpClient", "close failed", e);
		}
	}

	/** TLS from the JDK's default context; the host name is checked during the handshake. */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			ssl.startHandshake();
			return ssl;
		}
	}

	private class CurlLogger implements HttpRequestInterceptor {
		public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
			String tag = curlTag;
			int level = curlLevel;
			if (tag != null && Log.isLoggable(tag, level)) {
				Log.println(level, tag, toCurl(request));
			}
		}
	}

	private static String toCurl(HttpRequest request) throws IOException {
		HttpRequest original = request;
		if (request instanceof HttpRequestWrapper) {
			original = ((HttpRequestWrapper) request).getOriginal();
		}
		StringBuilder builder = new StringBuilder();
		builder.append("curl ");
		builder.append("-X ").append(request.getRequestLine().getMethod()).append(" ");
		for (Header header : request.getAllHeaders()) {
			String name = header.getName();
			if (name.equals("Authorization") || name.equals("Cookie")) {
				continue;
			}
			builder.append("--header \"").append(header.toString().trim()).append("\" ");
		}
		if (original instanceof HttpUriRequest) {
			builder.append("\"").append(((HttpUriRequest) original).getURI()).append("\"");
		} else {
			builder.append("\"").append(original.getRequestLine().getUri()).append("\"");
		}
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
			if (entity != null && entity.isRepeatable()) {
				if (entity.getContentLength() >= 0 && entity.getContentLength() < MAX_CURL_DATA) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					entity.writeTo(stream);
					builder.append(" --data-ascii \"").append(stream.toString()).append("\"");
				} else {
					builder.append(" [TOO MUCH DATA TO INCLUDE]");
				}
			}
		}
		return builder.toString();
	}
}
