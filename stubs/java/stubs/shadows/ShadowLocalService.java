/*
 * Stands in for the native library oppo_jni behind dms/LocalService (the phone's own DLNA media server),
 * which can't be had: under Robolectric each native method of LocalService gets an implementation here
 * that does the library's work in Java with stubs.dlna.MediaServer, on loopback only.
 * startDMS serves the folder it is given under the device name it is given; the Wi-Fi address it is
 * given is used when it is a loopback address, otherwise the server takes 127.0.0.1 (the stand-ins bind
 * loopback only). waitDMSIsReady blocks until the latest start or restart has finished (at most 60 s),
 * stopDMS stops the server, restartDMS starts it again on another address, addDir adds a folder to serve
 * and updateDMSFileList tells control points the files changed.
 * Registered in src/test/resources/robolectric.properties (shadows=, with com.oppo.mediacontrol.dms in
 * instrumentedPackages).
 */
package stubs.shadows;

import com.oppo.mediacontrol.dms.LocalService;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

import stubs.dlna.MediaServer;

@Implements(LocalService.class)
public class ShadowLocalService extends ShadowService {
	/** Where LocalService.onStart copies the logo, below the root it serves. */
	private static final String LOGO = "oppomediacontrol/dms.png";

	private static final MediaServer server = new MediaServer();
	private static CountDownLatch ready = new CountDownLatch(1);
	private static String rootPath, macAddress, deviceName;

	@Implementation
	protected void startDMS(String rootPath, int local_ip_address, String local_mac_address, String devicename) {
		synchronized (ShadowLocalService.class) {
			ShadowLocalService.rootPath = rootPath;
			ShadowLocalService.macAddress = local_mac_address;
			ShadowLocalService.deviceName = devicename;
		}
		start(local_ip_address);
	}

	@Implementation
	protected static void stopDMS() {
		server.stop();
		synchronized (ShadowLocalService.class) {
			if (ready.getCount() == 0) {
				ready = new CountDownLatch(1);
			}
		}
	}

	@Implementation
	protected static void waitDMSIsReady() {
		CountDownLatch latch;
		synchronized (ShadowLocalService.class) {
			latch = ready;
		}
		try {
			latch.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Implementation
	protected static void addDir(String fileName) {
		try {
			server.addDir(new File(fileName));
		} catch (java.io.IOException e) {
			System.err.println("oppo_jni stand-in: cannot add " + fileName + ": " + e);
		}
	}

	@Implementation
	protected static void restartDMS(int local_ip_address) {
		synchronized (ShadowLocalService.class) {
			if (rootPath == null) {
				return;
			}
		}
		server.stop();
		start(local_ip_address);
	}

	@Implementation
	protected static void updateDMSFileList() {
		server.update();
	}

	/** The running server, for tests. */
	public static MediaServer server() {
		return server;
	}

	private static void start(int ip) {
		String root, mac, name;
		CountDownLatch latch;
		synchronized (ShadowLocalService.class) {
			root = rootPath;
			mac = macAddress;
			name = deviceName;
			if (ready.getCount() == 0) {
				ready = new CountDownLatch(1);
			}
			latch = ready;
		}
		try {
			server.start(name, address(ip), mac, new File(root), new File(root, LOGO));
		} catch (Exception e) {
			System.err.println("oppo_jni stand-in: media server did not start: " + e);
		} finally {
			latch.countDown();
		}
	}

	/** WifiInfo.getIpAddress order (first octet lowest); anything but a loopback address gives 127.0.0.1. */
	private static String address(int ip) {
		String dotted = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
		return (ip & 0xff) == 127 ? dotted : "127.0.0.1";
	}
}
