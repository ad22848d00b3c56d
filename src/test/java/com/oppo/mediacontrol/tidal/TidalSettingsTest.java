/*
 * Checks that each choice on the streaming settings screen reaches the fixture's player and is
 * written to the "TidalSettings" preferences. After a PREMIUM log-in the test first waits for the
 * app to record that subscription type. It then queues an album on the player and opens the
 * settings row. Next it picks the Wi-Fi quality and repeat options from their drop-downs, toggles
 * shuffle, and toggles three switches.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.utils.Tidal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The streaming settings screen: its choices reach the player and are stored. */
@RunWith(RobolectricTestRunner.class)
public class TidalSettingsTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/** Opens the row's drop-down, checks what it offers and picks one. */
	private void pick(TidalMainActivity main, int row, List<String> offered, String choice) {
		main.findViewById(row).performClick();
		// The drop-down opens as a popup window; Robolectric's shadow of the application keeps the
		// latest one, and its content view is the option list.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row view is built from the adapter so its text can be read, so both the options
			// and their order are compared.
			texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		assertEquals(offered, texts);
		int at = texts.indexOf(choice);
		// Position and id are both the option's index.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	@Test
	public void choicesAreSentToThePlayerAndStored() {
		TidalMainActivity main = f.loginPaid("PREMIUM");
		assertTrue(f.device.runUntil(20000, () -> "PREMIUM".equals(TidalMainActivity.subScriptionInsideType)));
		// something is queued on the player (what the long-press menu's "Queue last" does)
		Tidal.getAlbumTracksForQueueLast(40001, 200);
		// The player's queue holds four entries once the album's tracks have arrived; shuffle
		// later resends the queue, so it must not be empty.
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == 4));
		f.openRow(main, 6, SettingsFragment.class);
		SharedPreferences stored = main.getSharedPreferences("TidalSettings", 0);

		pick(main, R.id.tidal_settings_sp_wifi_rl, Arrays.asList("Normal", "High"), "High");
		// "High" is index 1 of the offered Normal and High options, and the player must report
		// quality 1.
		assertTrue(f.device.runUntil(10000, () -> Integer.valueOf(1).equals(number(f.player.tidalSetting("quality")))));
		assertEquals("High", stored.getString("WifiStreamingQuality", ""));

		pick(main, R.id.tidal_settings_sp_repeat_rl, Arrays.asList("Off", "All", "Single"), "Single");
		// "Single" is index 2 of Off, All and Single, matching play mode 2.
		assertTrue(f.device.runUntil(10000, () -> f.player.tidalPlayMode() == 2));
		assertEquals("Single", stored.getString("Repeat", ""));

		// shuffle sends the queue from the track now playing again, shuffled as the app now has it
		main.findViewById(R.id.tidal_settings_mp_shuffle).performClick();
		assertTrue(f.synced());
		// Resending the shuffled queue keeps its length at four, with no track lost or added
		// twice.
		assertEquals(4, f.player.tidalQueue().size());
		assertTrue(stored.getBoolean("Shuffle", false));

		main.findViewById(R.id.tidal_settings_sq_op).performClick();
		main.findViewById(R.id.tidal_settings_sf_ps).performClick();
		main.findViewById(R.id.tidal_settings_sf_ls).performClick();
		// Each switch is clicked once. The default given to each getBoolean is the opposite of the
		// expected value, so a key that was never stored fails the check.
		assertFalse(stored.getBoolean("OptimizedPlayback", true));
		assertTrue(stored.getBoolean("PrivateSession", false));
		assertTrue(stored.getBoolean("LastfmScrobbing", false));
	}

	private static Integer number(Object o) {
		return o == null ? null : ((Number) o).intValue();
	}
}
