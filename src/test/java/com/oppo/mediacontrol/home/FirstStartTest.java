/*
 * Runs the launch screen with no player on the network. On the first start a six-page guide is
 * shown whose dots follow the page, and the blank last page starts the scan through LoginService;
 * a Chinese locale uses its own pictures. A second start skips the guide and reports no player,
 * and without wifi the scan ends at once. Each test gets a new Device; unlike Home and
 * AgainstPlayer, setUp writes no start count, so the first launch counts as a first start.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.Device;

/** First start and the scan that follows, with no player on the network. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	/**
	 * One dot for each of the five picture pages; the sixth, blank page has none.
	 */
	private static final int[] DOTS = { R.id.dot0, R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4 };
	private Device device;

	@Before
	public void setUp() {
		device = new Device();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The picture of the guide's first page (the pager's first child). */
	private int picture(ViewPager guide) {
		// Reads the resource id that the first page's picture background was created from.
		return shadowOf(guide.getChildAt(0).findViewById(R.id.GuidePicture).getBackground()).getCreatedFromResId();
	}

	/** Starts the app a second time: the guide is not shown again and the scan starts at once. */
	private LaunchActivity secondStart() {
		// The first launch counts as the first start; finishing it and launching again gives the
		// second start.
		device.launch(LaunchActivity.class).finish();
		return device.launch(LaunchActivity.class);
	}

	@Test
	public void guideDotsFollowThePageAndTheBlankLastPageStartsTheScan() {
		LaunchActivity a = device.launch(LaunchActivity.class);
		ViewPager guide = (ViewPager) a.findViewById(R.id.guide_viewpager);
		assertEquals(View.VISIBLE, a.findViewById(R.id.PageGuide).getVisibility());
		assertEquals(6, guide.getAdapter().getCount());
		assertEquals(R.drawable.guide_pic1, picture(guide));
		// On each of pages 1 to 4 only that page's dot is disabled: on page 2, dot2 is off and the
		// other four are on.
		for (int page = 1; page < 5; page++) {
			device.swipe(guide, -1);
			assertEquals(page, guide.getCurrentItem());
			for (int d = 0; d < DOTS.length; d++)
				assertEquals(d != page, a.findViewById(DOTS[d]).isEnabled());
		}
		// The scan service is not started while the guide is still being read.
		assertFalse(device.services.containsKey(LoginService.class.getName()));
		// Swiping onto the sixth, blank page hides the guide, shows the launch page and starts
		// LoginService.
		device.swipe(guide, -1);
		assertEquals(View.GONE, a.findViewById(R.id.PageGuide).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.PageLaunch).getVisibility());
		assertTrue(device.services.containsKey(LoginService.class.getName()));
		// With no player answering, the scan ends in the no-player dialog within ten seconds.
		assertTrue(device.runUntil(10000, () -> device.texts().contains(text(R.string.dialog_NoPlayer_title))));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseGuideHasItsOwnPictures() {
		ViewPager guide = (ViewPager) device.launch(LaunchActivity.class).findViewById(R.id.guide_viewpager);
		// The zh qualifier makes the first page use guide_pic1_zh instead of guide_pic1.
		assertEquals(R.drawable.guide_pic1_zh, picture(guide));
	}

	@Test
	public void secondStartScansAndShowsNoPlayerAfterThreeSeconds() {
		long start = SystemClock.uptimeMillis();
		LaunchActivity a = secondStart();
		assertEquals(View.VISIBLE, a.findViewById(R.id.PageLaunch).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.PageGuide).getVisibility());
		assertTrue(device.runUntil(10000, () -> Device.dialog() != null));
		// The no-player dialog comes only after at least three seconds of uptime since the second
		// start began.
		assertTrue(SystemClock.uptimeMillis() - start >= 3000);
		assertTrue(device.texts().contains(text(R.string.dialog_NoPlayer_title)));
	}

	@Test
	public void withoutWifiTheScanEndsAtOnceAndBackAsksToExit() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		LaunchActivity a = secondStart();
		assertTrue(device.texts().contains(text(R.string.dialog_NotConnect_title)));
		// LoginService is never started in that case.
		assertNull(device.services.get(LoginService.class.getName()));
		a.onBackPressed();
		// Back on the launch screen then asks whether to exit.
		assertTrue(device.texts().contains(text(R.string.dialog_exit)));
	}
}
