/*
 * Drives IpConnectActivity and NoPlayerActivity on the simulated device, with a StandInPlayer
 * whose files live in a new temporary folder for each test. A test types an address through
 * connect, which launches the IP screen, fills the edit box and presses Connect. It then polls the
 * device with runUntil until the expected screen, text or received key appears. The checks isIpv4
 * and cmpVersion are called directly, on an activity built with new outside any lifecycle.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oppo.mediacontrol.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;

/** Connect by IP and the no-player screen, against the stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class IpConnectTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Built in setUp over the temporary folder's root and stopped in tearDown after each test.
	 */
	private StandInPlayer fx;

	@Before
	public void setUp() throws Exception {
		fx = new StandInPlayer(tmp.getRoot());
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	/**
	 * Returns the IP screen right after the click without waiting, since connecting finishes
	 * later; callers poll for the outcome.
	 */
	private IpConnectActivity connect(String address) {
		IpConnectActivity screen = fx.device.launch(IpConnectActivity.class);
		((EditText) screen.findViewById(R.id.IpConnectEdit)).setText(address);
		screen.findViewById(R.id.IpConnectBtnConnect).performClick();
		return screen;
	}

	@Test
	public void typingThePlayersAddressConnectsAndOpensItsHomeScreen() {
		connect(StandInPlayer.IP);
		assertTrue(fx.device.runUntil(20000, () -> fx.device.current() instanceof ViewMainActivity
				&& fx.device.texts().contains(StandInPlayer.DRIVE)));
		// The player records the address of the phone that logged in; with both on loopback this
		// equals StandInPlayer.IP.
		assertEquals(StandInPlayer.IP, fx.player.phone());
	}

	@Test
	public void noPlayerAtTheAddressShowsTheFailureDialogKeepsThePlayerBeforeAndAMalformedOneIsRefused() {
		connect(StandInPlayer.IP);
		assertTrue(fx.device.runUntil(20000, () -> fx.device.texts().contains(StandInPlayer.DRIVE)));
		// A well-formed address where nothing answers, unlike the malformed one further down.
		connect("127.0.0.9");
		assertTrue(fx.device.runUntil(20000, () -> fx.device.texts().contains("Connection failed")));
		assertTrue(fx.device.current() instanceof IpConnectActivity);
		// Dismissing the failure dialog leaves the IP screen open, and its Back button then
		// returns home.
		Device.dialog().findViewById(R.id.positiveButton).performClick();
		// back on the home screen, the remote's keys go to the player connected before
		fx.device.current().findViewById(R.id.IpConnectBtnBack).performClick();
		fx.device.run(100);
		fx.device.view(R.id.MenuRemote).performClick();
		fx.device.press(fx.device.view(R.id.play));
		assertTrue(fx.device.runUntil(5000, () -> fx.player.keysReceived().contains("PLA")));

		// 256 is outside an octet's 0 to 255 range, so the address is refused before any
		// connection starts.
		IpConnectActivity screen = connect("127.0.0.256");
		fx.device.run(500);
		// After 500 ms the progress indicator is still hidden and no dialog has opened, so the
		// refusal neither starts a request nor reports a failure.
		assertEquals(View.GONE, screen.findViewById(R.id.IpConnectProgress).getVisibility());
		assertNull(Device.dialog());
	}

	@Test
	public void theIpCheckTakesOnlyFourDecimalOctetsAndTheFirmwareMustBeAbove78() {
		IpConnectActivity screen = new IpConnectActivity();
		// Both bounds, 0 and 255, are accepted, and so is a leading zero, as "09" shows.
		for (String ok : new String[] { "127.0.0.1", "0.0.0.0", "255.255.255.255", "10.249.1.09" })
			assertTrue(ok, screen.isIpv4(ok));
		// Refused: empty, three or five parts, an octet over 255, a trailing space, letters, and
		// an empty part.
		for (String bad : new String[] { "", "127.0.0", "127.0.0.1.1", "256.1.1.1", "1.2.3.4 ", "a.b.c.d", "1..2.3" })
			assertFalse(bad, screen.isIpv4(bad));
		// The number after the model in bbkver decides: 79 passes and 78 does not, so the cut lies
		// strictly above 78.
		assertTrue(IpConnectActivity.cmpVersion("{\"bbkver\":\"BDP10X-79-0101\"}"));
		assertFalse(IpConnectActivity.cmpVersion("{\"bbkver\":\"BDP10X-78-0101\"}"));
	}

	@Test
	public void noPlayerScreenBuildsTheMailOpensTheIpScreenAndRescansToThePlayerList() {
		NoPlayerActivity screen = fx.device.launch(NoPlayerActivity.class);
		screen.findViewById(R.id.NoPlayerFeedback).performClick();
		// Feedback starts a chooser, and the mail intent travels in its EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(screen.getString(R.string.Aboutfeedbacksubjectname) + " " + screen.getString(R.string.app_viewversion),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("message/rfc822", mail.getType());
		// back from the mail app: the thanks dialog, whose button closes it
		fx.device.activities.get(0).pause().stop().restart().resume();
		Device.dialog().findViewById(R.id.negativeButton).performClick();
		assertNull(Device.dialog());

		screen.findViewById(R.id.NoPlayerAdd).performClick();
		assertTrue(fx.device.runUntil(5000, () -> fx.device.current() instanceof IpConnectActivity));
		fx.device.current().findViewById(R.id.IpConnectBtnBack).performClick();

		// Back on the no-player screen, Rescan reaches the player list and finds the player by its
		// name.
		screen.findViewById(R.id.NoPlayerRescan).performClick();
		assertTrue(fx.device.runUntil(10000, () -> fx.device.current() instanceof PlayerActivity
				&& fx.device.texts().contains(StandInPlayer.NAME)));
	}
}
