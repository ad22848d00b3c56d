package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerService;
import com.oppo.mediacontrol.util.ApplicationManager;

import java.io.IOException;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;
import stubs.player.Player;

/** Finding players, logging in, switching player and exit, against the stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static final String CURRENT = Home.CURRENT;
	private Home home;
	private Device device;

	@Before
	public void setUp() {
		home = new Home();
		device = home.device;
	}

	@After
	public void tearDown() {
		home.stop();
	}

	private Player player(String address, String name, String firmware) throws IOException {
		return home.player(address, name, firmware, "usb:stubs/media");
	}

	@Test
	public void scanListsEveryPlayerAndPullingScansAgain() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		player("127.0.0.2", "Bedroom", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(10000, () -> home.on(PlayerActivity.class)
				&& home.shows("Living Room", "127.0.0.1", "Bedroom", "127.0.0.2")));
		player("127.0.0.3", "Study", CURRENT);
		device.pull(device.view(R.id.PlayerList));
		assertTrue(device.runUntil(10000, () -> home.shows("Living Room", "Bedroom", "Study", "127.0.0.3")));
		assertNull(living.phone());
	}

	@Test
	public void theOnlyPlayerLogsInAndHomeBrowsesItsDrives() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> home.on(ViewMainActivity.class) && home.shows("Devices", "media")));
		assertEquals("127.0.0.1", living.phone());
		View refresh = device.view(R.id.DeviceTitleRefresh);
		refresh.performClick();
		assertEquals(View.GONE, refresh.getVisibility());
		assertTrue(device.runUntil(5000, () -> refresh.getVisibility() == View.VISIBLE && home.shows("media")));
	}

	@Test
	public void oldFirmwareDialogButtons() throws IOException {
		Player living = player("127.0.0.1", "Living Room", "BDP10X-58-1101");
		device.launch(LaunchActivity.class);
		String tooOld = home.text(R.string.dialog_checkver_content);
		assertTrue(device.runUntil(15000, () -> home.shows(tooOld) && living.phone() != null));
		// Cancel signs out and stays on the player list
		device.button(home.text(R.string.title_cancel)).performClick();
		assertTrue(device.runUntil(5000, () -> living.phone() == null));
		assertTrue(home.on(PlayerActivity.class));
		// Later goes on to the home screen and asks again next time
		home.tap(R.id.PlayerList, "Living Room");
		assertTrue(device.runUntil(10000, () -> home.shows(tooOld)));
		device.button(home.text(R.string.dialog_checkver_later)).performClick();
		assertTrue(device.runUntil(10000, () -> home.on(ViewMainActivity.class) && home.shows("media")));
		assertTrue(PlayerActivity.needCheckVersion);
		// Check Again, asked on logging in from the home screen, goes on and stops asking
		device.view(R.id.MenuMore).performClick();
		home.tap(R.id.MoreList, home.text(R.string.menu_selectPlayer));
		home.tap(R.id.PlayerContentList, "Living Room");
		assertTrue(device.runUntil(10000, () -> home.shows(tooOld)));
		device.button(home.text(R.string.dialog_checkver_again)).performClick();
		assertTrue(device.runUntil(10000, () -> Device.dialog() == null && device.view(R.id.DeviceTitleRefresh) != null));
		assertFalse(PlayerActivity.needCheckVersion);
		// (whether the phone is still signed in is left open: logging in to the same player again
		// sends its sign-out and sign-in at once, and the one that arrives last decides)
	}

	@Test
	public void selectPlayerOnHomeSwitchesToAnotherPlayer() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		Player bedroom = player("127.0.0.2", "Bedroom", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(10000, () -> home.on(PlayerActivity.class) && home.shows("Living Room", "Bedroom")));
		home.tap(R.id.PlayerList, "Living Room");
		assertTrue(device.runUntil(10000, () -> home.on(ViewMainActivity.class) && home.shows("media")));
		assertEquals("127.0.0.1", living.phone());
		device.view(R.id.MenuMore).performClick();
		home.tap(R.id.MoreList, home.text(R.string.menu_selectPlayer));
		home.tap(R.id.PlayerContentList, "Bedroom");
		assertTrue(device.runUntil(10000, () -> "127.0.0.1".equals(bedroom.phone()) && living.phone() == null
				&& device.view(R.id.DeviceTitleRefresh) != null));
		assertEquals("127.0.0.2", HttpClientRequest.mHttpServerIp);
	}

	/** Stands for the end of the process: System.exit is recorded and goes no further. */
	private static final class ExitTrap extends SecurityManager {
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int s) {
			status = s;
			throw new SecurityException("exit " + s);
		}
	}

	@Test
	public void exitSignsOutFinishesTheScreensAndEndsTheProcess() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> home.on(ViewMainActivity.class) && home.shows("media")));
		device.current().onBackPressed();
		device.button(home.text(R.string.title_cancel)).performClick();
		device.run(1000);
		assertNull(Device.dialog());
		assertEquals("127.0.0.1", living.phone());
		assertTrue(home.on(ViewMainActivity.class));
		device.current().onBackPressed();
		ExitTrap exit = new ExitTrap();
		System.setSecurityManager(exit);
		try {
			try {
				device.button(home.text(R.string.menu_exit)).performClick();
				device.runUntil(5000, () -> exit.status != null);
			} catch (SecurityException e) {
				// System.exit on the main thread
			}
			// the answer to the sign-out ends the process again, on the thread that receives it
			assertTrue(device.runUntil(5000, () -> !HttpClientRequest.mhttpclientlooperthread.isAlive()));
		} finally {
			System.setSecurityManager(null);
			// the threads the exit ended (the process would end with them): the next start makes new ones
			HttpClientRequest.mhttpclientlooperthread = null;
			HttpServerService.mLooperThread = null;
			// a later test's sign-out answer must not end the process
			ApplicationManager.fg_wait_logout_when_exit = false;
		}
		assertEquals(Integer.valueOf(0), exit.status);
		assertNull(living.phone());
		for (ActivityController<? extends Activity> c : device.activities)
			assertTrue(c.get().isFinishing());
	}
}
