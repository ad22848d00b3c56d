/*
 * Checks that changes made on the player itself reach the home screen. These are drives added and
 * removed, play and pause, volume and mute, playback time, power-off, and another phone taking
 * over. Each test logs in through AgainstPlayer, acts on the Player object and waits for the
 * screen to follow. The last test adds a second player: its power message must be ignored, while
 * its takeover message is shown.
 */
package com.oppo.mediacontrol.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.AgainstPlayer;
import com.oppo.mediacontrol.home.PlayerActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;
import stubs.player.Player;

/** What the player tells the phone on its own (push messages), shown on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest extends AgainstPlayer {

	/**
	 * Returns the drawable resource the play button's background was made from, which flips
	 * between play and pause.
	 */
	private int playButton() {
		return shadowOf(device.view(R.id.NowplayingPlay).getBackground()).getCreatedFromResId();
	}

	/**
	 * The power-off text wraps the player's name. Its ending is power_off_3 after the power button
	 * and power_off_2 for the quick standby in the last test.
	 */
	private String poweredOff(String name, int end) {
		return text(R.string.power_off_1) + name + text(end);
	}

	private String takenBy(String phone) {
		return text(R.string.other_device_connected) + phone + text(R.string.connect);
	}

	@Test
	public void drivesPlaybackVolumeAndTimeChangedOnThePlayerShowOnTheHomeScreen() throws IOException {
		Player living = loggedIn();
		living.addDrive("Photos", "usb", new File("stubs/media/Photos"));
		// "media" stays listed; only the added drive comes and goes.
		assertTrue(device.runUntil(5000, () -> shows("media", "Photos")));
		living.removeDrive("Photos");
		assertTrue(device.runUntil(5000, () -> shows("media") && !shows("Photos")));
		// the now-playing tab shows nothing playing, then the movie the player starts
		device.view(R.id.MenuNowplaying).performClick();
		living.playFile("/mnt/usb1/Movies/clip.mp4");
		assertTrue(device.runUntil(5000, () -> shows("clip.mp4") && playButton() == R.drawable.nowplaying_pause));
		living.press("PAU");
		assertTrue(device.runUntil(5000, () -> playButton() == R.drawable.nowplaying_play));
		SeekBar volume = (SeekBar) device.view(R.id.NowplayingVolumeSeekbar);
		living.setVolume(60);
		assertTrue(device.runUntil(5000, () -> volume.getProgress() == 60));
		living.setMuted(true);
		// Muting shows as a volume bar at 0, even though the volume was 60.
		assertTrue(device.runUntil(5000, () -> volume.getProgress() == 0));
		living.press("PLA");
		SeekBar time = (SeekBar) device.view(R.id.NowplayingTimeSeekbar);
		// A time progress of at least 2 shows that playback is moving again after the resume.
		assertTrue(device.runUntil(5000, () -> playButton() == R.drawable.nowplaying_pause && time.getProgress() >= 2));
	}

	@Test
	public void powerButtonTurnsThePlayerOffAndItsMessageLeadsToThePlayerList() throws IOException {
		Player living = loggedIn();
		device.view(R.id.MenuMore).performClick();
		tap(R.id.MoreList, text(R.string.menu_selectPlayer));
		assertTrue(device.runUntil(5000, () -> device.view(R.id.PlayerPower) != null));
		device.view(R.id.PlayerPower).performClick();
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.dialog_poweroff_content))));
		// The confirm button carries the dialog's title text.
		device.button(text(R.string.dialog_poweroff_title)).performClick();
		assertTrue(device.runUntil(5000, () -> shows(poweredOff("Living Room", R.string.power_off_3))));
		assertFalse(living.isOn());
		device.button(text(R.string.sure)).performClick();
		assertTrue(device.runUntil(5000, () -> on(PlayerActivity.class)));
	}

	@Test
	public void anotherPhoneTakingOverIsNamedAndLeadsToThePlayerList() throws IOException {
		Player living = loggedIn();
		living.takeOver("127.0.0.5", "Galaxy Tab");
		assertTrue(device.runUntil(5000, () -> shows(takenBy("Galaxy Tab"))));
		device.button(text(R.string.sure)).performClick();
		assertTrue(device.runUntil(5000, () -> on(PlayerActivity.class)));
	}

	@Test
	public void onlyTheConnectedPlayerIsHeardExceptForAConnectionChange() throws IOException {
		Player living = loggedIn();
		// a second player the phone signed in to earlier, not the one it is connected to
		Player bedroom = player("127.0.0.2", "Bedroom", CURRENT);
		// A direct sign-in request to the second player, while the app stays connected to the
		// first.
		new URL("http://127.0.0.2:436/signin?" + URLEncoder.encode("{\"appIconType\":1}", "UTF-8")).openStream().close();
		bedroom.powerOff(true);
		// After 1.5 s no dialog shows for the power message of a player the app is not connected
		// to.
		device.run(1500);
		assertNull(Device.dialog());
		// A takeover reported by that same player is still shown.
		bedroom.takeOver("127.0.0.6", "Tablet");
		assertTrue(device.runUntil(5000, () -> shows(takenBy("Tablet"))));
		// the connected player going to quick standby
		living.powerOff(true);
		assertTrue(device.runUntil(5000, () -> shows(poweredOff("Living Room", R.string.power_off_2))));
	}
}
