/*
 * Exercises the main screen after a paid login: the sliding menu's header with the user's name and
 * photo, the subscription type, and switching to each of the seven menu rows. It also checks what
 * the main activity sends the player on start from settings saved earlier under the user's id.
 * NATIVE graphics mode is used so that the photo bitmap is decoded with its real width, which the
 * header check compares.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.Discovery.DiscoveryFragment;
import com.oppo.mediacontrol.tidal.Rising.RisingFragment;
import com.oppo.mediacontrol.tidal.genres.GenresGridFragment;
import com.oppo.mediacontrol.tidal.lib.SlidingMenu;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsGridFragment;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The streaming main screen: its sliding menu and what it tells the player on start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TidalMainTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	@Test
	public void slidingMenuShowsTheUserAndSwitchesScreens() {
		TidalMainActivity main = f.loginPaid("HIFI");
		SlidingMenu menu = main.getSlidingMenu();
		main.findViewById(R.id.tidal_menu_btn).performClick();
		// The menu opens with an animation, so its state is polled instead of read right away.
		assertTrue(f.device.runUntil(5000, menu::isMenuShowing));
		TextView name = (TextView) menu.findViewById(R.id.tidal_user_id);
		ImageView picture = (ImageView) menu.findViewById(R.id.tidal_user_photo);
		// The name and the photo load separately, so all three conditions are polled together
		// until both are in place; the photo is recognised by its decoded width of 210 px.
		assertTrue(f.device.runUntil(20000, () -> name.getText().toString().equals("Alice Archer")
				&& picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 210));
		// subScriptionInsideType is a static field on TidalMainActivity, compared here with the
		// type passed to loginPaid.
		assertTrue(f.device.runUntil(20000, () -> "HIFI".equals(TidalMainActivity.subScriptionInsideType)));

		// A screen's index in this list is its menu row, so row 5 gives MymusicFragment and row 6
		// gives SettingsFragment, which the other tests rely on.
		List<Class<? extends Fragment>> screens = Arrays.asList(WhatsnewFragment.class, RisingFragment.class,
				DiscoveryFragment.class, PlaylistsGridFragment.class, GenresGridFragment.class, MymusicFragment.class,
				SettingsFragment.class);
		// The loop walks from row 6 down to row 0, and openRow checks that each row's fragment
		// appears.
		for (int row = screens.size() - 1; row >= 0; row--) {
			f.openRow(main, row, screens.get(row));
		}
	}

	@Test
	public void startTellsThePlayerTheSessionAndSettings() {
		// alice signed in here before and chose these settings
		RuntimeEnvironment.getApplication().getSharedPreferences("TidalSettings", 0).edit()
				.putInt("UserId", 21001).putString("WifiStreamingQuality", "High").putString("Repeat", "All").commit();
		f.loginPaid("PREMIUM");
		// Repeat "All" reaches the player as play mode 1, compared with 2 for "Single" and 0 for
		// "Off" in the now-playing test. The wait also covers quality and country code, so the
		// asserts that follow read settled values.
		assertTrue(f.device.runUntil(10000, () -> f.player.tidalPlayMode() == 1
				&& f.player.tidalSetting("quality") != null && f.player.tidalSetting("countryCode") != null));
		assertEquals(Account.getSessionId(), f.player.tidalSetting("sessionID"));
		assertEquals("US", f.player.tidalSetting("countryCode"));
		// The "High" Wi-Fi quality arrives as 1, and the cast through Number lets any numeric type
		// the player stores compare as an int.
		assertEquals(1, ((Number) f.player.tidalSetting("quality")).intValue());
	}
}
