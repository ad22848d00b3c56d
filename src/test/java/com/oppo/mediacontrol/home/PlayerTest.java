/*
 * Runs the launch, scan, login, firmware check, player switch and exit flows against Player
 * instances on loopback addresses, using helpers inherited from AgainstPlayer. Each test starts
 * its players, launches LaunchActivity and polls the device until the expected screen and texts
 * appear. It then reads each player's phone() to see which one is logged in.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;
import stubs.host.DeviceRunner;
import stubs.player.Player;

/** Finding players, logging in, switching player and exit, against the stand-in player. */
@RunWith(DeviceRunner.class)
public class PlayerTest extends AgainstPlayer {

	@Test
	public void scanListsEveryPlayerAndPullingScansAgain() throws IOException {
		// Living Room is given no model and is listed as BDP-103; Bedroom is a BDP-105.
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		Player bedroom = player("127.0.0.2", "Bedroom", "BDP-105", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(10000, () -> on(PlayerActivity.class)
				&& shows("Living Room", "BDP-103", "127.0.0.1", "Bedroom", "BDP-105", "127.0.0.2")));
		// each shown with its model's picture
		ListView list = (ListView) device.view(R.id.PlayerList);
		// Starts after the header views and covers only rows on screen. A row must show the 105
		// picture if its texts include BDP-105, and the 103 picture otherwise.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			Device.collect(list.getChildAt(i), texts);
			int icon = shadowOf(list.getChildAt(i).findViewById(R.id.PlayerIcon).getBackground()).getCreatedFromResId();
			assertEquals(texts.toString(), texts.contains("BDP-105") ? R.drawable.player_type105 : R.drawable.player_type103, icon);
		}
		Player study = player("127.0.0.3", "Study", CURRENT);
		// Pulling the list rescans and adds players started since. Scanning by itself logs no
		// player in, as living.phone() stays null.
		device.pull(device.view(R.id.PlayerList));
		assertTrue(device.runUntil(10000, () -> shows("Living Room", "Bedroom", "Study", "127.0.0.3")));
		assertNull(living.phone());
		// a pull that finds no player ends with the no-player dialog, and the next pull scans again
		living.stop();
		bedroom.stop();
		study.stop();
		device.pull(device.view(R.id.PlayerList));
		// With every player stopped the scan ends in the no-player dialog, which is dismissed
		// before the next pull.
		assertTrue(device.runUntil(10000, () -> Device.dialog() != null));
		Device.dialog().dismiss();
		player("127.0.0.4", "Hall", CURRENT);
		device.pull(device.view(R.id.PlayerList));
		assertTrue(device.runUntil(10000, () -> shows("Hall", "127.0.0.4")));
	}

	@Test
	public void theOnlyPlayerLogsInAndHomeBrowsesItsDrives() throws IOException {
		// When exactly one player is found, launching logs in by itself and goes straight to the
		// home screen.
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> on(ViewMainActivity.class) && shows("Devices", "media")));
		assertEquals("127.0.0.1", living.phone());
		View refresh = device.view(R.id.DeviceTitleRefresh);
		refresh.performClick();
		// Refresh hides its button at once, and the button returns when the drive list has loaded
		// again.
		assertEquals(View.GONE, refresh.getVisibility());
		assertTrue(device.runUntil(5000, () -> refresh.getVisibility() == View.VISIBLE && shows("media")));
	}

	@Test
	public void oldFirmwareDialogButtons() throws IOException {
		// 58 in the firmware string is below the 79 that cmpVersion needs, so the too-old dialog
		// appears.
		Player living = player("127.0.0.1", "Living Room", "BDP10X-58-1101");
		device.launch(LaunchActivity.class);
		String tooOld = text(R.string.dialog_checkver_content);
		// The dialog comes after the login, so the player already holds the phone's address.
		assertTrue(device.runUntil(15000, () -> shows(tooOld) && living.phone() != null));
		// Cancel signs out and stays on the player list
		device.button(text(R.string.title_cancel)).performClick();
		assertTrue(device.runUntil(5000, () -> living.phone() == null));
		assertTrue(on(PlayerActivity.class));
		// Later goes on to the home screen and asks again next time
		tap(R.id.PlayerList, "Living Room");
		assertTrue(device.runUntil(10000, () -> shows(tooOld)));
		device.button(text(R.string.dialog_checkver_later)).performClick();
		assertTrue(device.runUntil(10000, () -> on(ViewMainActivity.class) && shows("media")));
		// Later leaves the check on, so the next login asks again.
		assertTrue(PlayerActivity.needCheckVersion);
		// Check Again, asked on logging in from the home screen, goes on and stops asking
		device.view(R.id.MenuMore).performClick();
		// Select Player in the More menu logs in from the home screen instead of the player list.
		tap(R.id.MoreList, text(R.string.menu_selectPlayer));
		tap(R.id.PlayerContentList, "Living Room");
		assertTrue(device.runUntil(10000, () -> shows(tooOld)));
		device.button(text(R.string.dialog_checkver_again)).performClick();
		assertTrue(device.runUntil(10000, () -> Device.dialog() == null && device.view(R.id.DeviceTitleRefresh) != null));
		// Check Again turns the check off for later logins.
		assertFalse(PlayerActivity.needCheckVersion);
	}

	@Test
	public void selectPlayerOnHomeSwitchesToAnotherPlayer() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		Player bedroom = player("127.0.0.2", "Bedroom", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(10000, () -> on(PlayerActivity.class) && shows("Living Room", "Bedroom")));
		tap(R.id.PlayerList, "Living Room");
		assertTrue(device.runUntil(10000, () -> on(ViewMainActivity.class) && shows("media")));
		assertEquals("127.0.0.1", living.phone());
		device.view(R.id.MenuMore).performClick();
		tap(R.id.MoreList, text(R.string.menu_selectPlayer));
		tap(R.id.PlayerContentList, "Bedroom");
		// The player sees the phone's loopback address, so Bedroom reports 127.0.0.1. Switching
		// logs Living Room out, and the app now talks to 127.0.0.2.
		assertTrue(device.runUntil(10000, () -> "127.0.0.1".equals(bedroom.phone()) && living.phone() == null
				&& device.view(R.id.DeviceTitleRefresh) != null));
		assertEquals("127.0.0.2", HttpClientRequest.mHttpServerIp);
	}

	@Test
	public void exitSignsOutAndFinishesTheScreens() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> on(ViewMainActivity.class) && shows("media")));
		// The first back press opens the exit dialog; Cancel keeps the login and the home screen.
		device.current().onBackPressed();
		device.button(text(R.string.title_cancel)).performClick();
		device.run(1000);
		assertNull(Device.dialog());
		assertEquals("127.0.0.1", living.phone());
		assertTrue(on(ViewMainActivity.class));
		device.current().onBackPressed();
		// DeviceRunner: the app's System.exit at the end of this path returns
		device.button(text(R.string.menu_exit)).performClick();
		assertTrue(device.runUntil(5000, () -> living.phone() == null));
		// Fetched before the screens are torn down, so it can still be checked after the home
		// screen is destroyed.
		Activity home = ViewMainActivity.manager.getActivity("HomeActivity");
		for (ActivityController<? extends Activity> c : device.activities) {
			assertTrue(c.get().isFinishing());
			// Only ViewMainActivity is driven to destroy, so the page checked below ends through
			// the home screen's own teardown.
			if (c.get() instanceof ViewMainActivity) c.pause().stop().destroy();
		}
		// the pages held by the home screen end with it
		assertTrue(home.isDestroyed());
	}
}
