/*
 * The start host's run under Robolectric: starts LaunchActivity as Android would, turns the
 * first-start guide's pages as a user swiping would, runs the main looper, prints each screen it
 * reaches (activity and visible texts) and saves a screenshot of the last one. The screens named
 * in -Dhost.open (activity classes, comma-separated) are started after it, one after another.
 */
package stubs.host;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.LaunchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

	private String lastScreen = "";

	@Test
	public void run() throws Exception {
		Device device = new Device();
		device.launch(LaunchActivity.class);
		print(device);
		ViewPager guide = (ViewPager) device.current().findViewById(R.id.guide_viewpager);
		if (guide != null && device.current().findViewById(R.id.PageGuide).getVisibility() == View.VISIBLE) {
			for (int page = 1; page < guide.getAdapter().getCount(); page++) {
				device.swipe(guide, -1);
				print(device);
			}
		}
		runFor(device);
		// screens of newer versions that nothing in this version opens: the host starts them
		for (String screen : System.getProperty("host.open", "").split(",")) {
			if (screen.length() > 0) {
				device.launch(Class.forName(screen).asSubclass(Activity.class));
				runFor(device);
			}
		}
		String shot = System.getProperty("host.screenshot", "target/screen.png");
		device.screenshot(shot);
		System.out.println("host: screenshot " + shot);
	}

	private void runFor(Device device) {
		long end = System.currentTimeMillis() + Long.getLong("host.seconds", 15) * 1000;
		while (System.currentTimeMillis() < end) {
			device.run(200);
			print(device);
		}
	}

	private void print(Device device) {
		Activity a = device.current();
		List<String> texts = device.texts();
		String screen = a.getClass().getSimpleName() + " " + texts;
		if (!screen.equals(lastScreen)) {
			lastScreen = screen;
			System.out.println("screen: " + screen);
		}
	}
}
