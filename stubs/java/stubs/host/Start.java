/*
 * Stand-in for the Android device that hosts the app: starts the stand-ins on loopback (one player,
 * a BDP-103 "Living Room" on 127.0.0.1, current firmware, serving stubs/media as a USB drive; the streaming
 * service and the vendor's web pages, the app pointed at them by system properties), then runs
 * LaunchRun under Robolectric (JUnit's runner drives it, as the tests are driven), and stops the
 * stand-ins. Usage: see README (mvn ... exec:exec@start)
 */
package stubs.host;

import java.time.LocalDate;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.player.Player;
import stubs.streaming.StreamingService;
import stubs.web.VendorWeb;

public class Start {

	public static void main(String[] args) throws Exception {
		Player player = Player.start("127.0.0.1", "Living Room", "BDP-103", "BDP10X-81-0101", "usb:stubs/media");
		StreamingService streaming = StreamingService.start(0);
		VendorWeb web = VendorWeb.start(0, "1.0", "TRY90DAYS", LocalDate.now().plusYears(1).toString());
		System.setProperty("mediacontrol.streaming.base", streaming.baseUrl());
		System.setProperty("mediacontrol.streaming.images", streaming.imageUrl());
		System.setProperty("mediacontrol.streaming.im", streaming.imageUrl().replace("/images/", "/im/im"));
		System.setProperty("mediacontrol.coupon.url", web.couponUrl());
		Result result;
		try {
			result = JUnitCore.runClasses(LaunchRun.class);
		} finally {
			player.stop();
			web.stop();
			streaming.stop();
		}
		for (Failure failure : result.getFailures()) {
			System.out.println("host: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
