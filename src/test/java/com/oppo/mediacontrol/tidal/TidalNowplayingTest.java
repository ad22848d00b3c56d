/*
 * Covers playback from the app: the minibar and full now-playing screen driving a fake player, the
 * editable play queue, track and artist radios, and a play attempt after the account expires. Each
 * test starts with play, which signs in, opens the album, taps a track, and waits until the player
 * reports that track and the fixture's synced check passes. The helpers poll because player
 * commands and service replies arrive asynchronously. play sets main, and shown uses it to find
 * the fragment in the content frame.
 */
package com.oppo.mediacontrol.tidal;

import static com.oppo.mediacontrol.tidal.TidalFixture.dialogList;
import static com.oppo.mediacontrol.tidal.TidalFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAccountExpiredDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Device;
import stubs.player.Player;

/** Now playing: the minibar and screen, the player's controls, the queue, track info, radios, expiry. */
@RunWith(RobolectricTestRunner.class)
public class TidalNowplayingTest {
	private TidalFixture f;
	/**
	 * main is set only by play, so shown cannot be used before play has run.
	 */
	private TidalMainActivity main;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private void shown(Class<? extends Fragment> screen) {
		// The check looks at the fragment currently in content_frame, so it reflects what is on
		// screen now rather than the back stack.
		assertTrue(f.device.runUntil(20000, () -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))));
	}

	/** Signs in, opens the album Harbour Lights and plays its track as the user taps it. */
	private void play(String track) {
		main = f.loginPaid("HIFI");
		f.item("Harbour Lights: The Collection").performClick();
		shown(TracksDescriptionAlbumsMainFragment.class);
		// The album's tracks load after its fragment appears, so the list is polled before the
		// tap.
		assertTrue(f.device.runUntil(20000, () -> f.texts(list(R.id.tidal_tracks)).contains(track)));
		f.tap(list(R.id.tidal_tracks), track);
		assertTrue(plays(track));
		assertTrue(f.synced());
	}

	private AdapterView<?> list(int id) {
		return (AdapterView<?>) f.device.view(id);
	}

	private boolean plays(String track) {
		return f.device.runUntil(20000, () -> f.player.tidalTrack() != null && track.equals(f.player.tidalTrack().get("name")));
	}

	private boolean shows(int id, String text) {
		return f.device.runUntil(20000, () -> f.device.view(id) != null && text.equals(((TextView) f.device.view(id)).getText().toString()));
	}

	/** A finger put on the bar at this fraction of its width and lifted. */
	private void touch(int bar, float at) {
		View v = f.device.view(bar);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// DOWN and UP use the same point, at the given fraction of the width and at half the
			// height, so a seek bar sees a tap there; 0.9 on a 189 s bar falls at about 170 s.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * at, v.getHeight() / 2f, 0));
		}
	}

	private boolean status(int status) {
		// The status is polled because a button's command reaches the player asynchronously.
		return f.device.runUntil(10000, () -> f.player.playStatus() == status);
	}

	@Test
	public void minibarAndScreenShowTheTrackAndDriveThePlayer() {
		// alice chose repeat one here before
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("TidalSettings", 0);
		// UserId 21001 ties these saved settings to alice so the app applies them at sign-in, and
		// "Single" reaches the player as play mode 2.
		settings.edit().putInt("UserId", 21001).putString("Repeat", "Single").commit();
		play("Lighthouse Keeper (Live)");
		assertEquals(2, f.player.tidalPlayMode());
		assertTrue(shows(R.id.nowplaying_minibar_title, "Lighthouse Keeper (Live)"));
		assertTrue(shows(R.id.nowplaying_minibar_artist, "The Quiet Harbour"));
		// The first click finds the minibar shown as paused, so it sends play, which is checked by
		// the key the player received.
		f.device.view(R.id.nowplaying_minibar_play).performClick(); // shown as paused: play
		assertTrue(f.device.runUntil(10000, () -> f.player.keysReceived().contains("PLAY_TIDAL")));
		// The second click on the same button pauses.
		f.device.view(R.id.nowplaying_minibar_play).performClick();
		assertTrue(status(Player.PAUSE));

		f.device.view(R.id.tidal_nowplaying_minibar).performClick();
		shown(TidalNowplayingFragment.class);
		assertTrue(shows(R.id.tidal_nowplaying_title_text, "Lighthouse Keeper (Live)"));
		f.device.view(R.id.tidal_nowplaying_btn_play).performClick();
		// Each press on the large play button toggles, so three presses go play, pause, play.
		assertTrue(status(Player.PLAY));
		f.device.view(R.id.tidal_nowplaying_btn_play).performClick();
		assertTrue(status(Player.PAUSE));
		f.device.view(R.id.tidal_nowplaying_btn_play).performClick();
		assertTrue(status(Player.PLAY));
		f.device.view(R.id.tidal_nowplaying_btn_next).performClick();
		// Next moves to the album's following track, and prev returns to the first one.
		assertTrue(plays("Paper Boats (Acoustic)"));
		f.device.view(R.id.tidal_nowplaying_btn_prev).performClick();
		assertTrue(plays("Lighthouse Keeper (Live)"));
		// one touch sends the volume twice (as the bar moves and as it is let go), each on its own
		// thread: both have to be in before the speaker's mute, which a later volume would clear
		int volumes = f.player.received("/setvolume");
		// The count is taken before the touch, so only the two volume requests sent by this touch
		// are awaited.
		touch(R.id.tidal_nowplaying_vol_seekbar, 0.9f);
		assertTrue(f.device.runUntil(10000, () -> f.player.received("/setvolume") == volumes + 2));
		// At 0.9 of the bar, the volume must land above 80.
		assertTrue(f.player.volume() > 80);
		f.device.view(R.id.tidal_nowplaying_speaker).performClick();
		assertTrue(f.device.runUntil(10000, () -> f.player.muted()));
		// the bar spans the track once its length has come
		assertTrue(f.device.runUntil(10000, () -> ((SeekBar) f.device.view(R.id.tidal_nowplaying_time_seekbar)).getMax() == 189));
		touch(R.id.tidal_nowplaying_time_seekbar, 0.9f);
		assertTrue(f.device.runUntil(10000, () -> f.player.position() > 150)); // of 189 s

		// the menu: repeat and shuffle show the settings, are kept as settings and reach the player;
		// the track's favorite and its contributors
		f.device.view(R.id.tidal_nowplaying_more).performClick();
		// The repeat icon reflects the "Single" setting saved before play.
		assertEquals(R.drawable.tidal_nowplaying_repeat_one,
				shadowOf(((ImageView) popup(R.id.tidal_nowplaying_pop_repeat_img)).getDrawable()).getCreatedFromResId());
		popup(R.id.tidal_nowplaying_pop_repeat).performClick();
		// One tap moves repeat from one to off: the player gets play mode 0 and the setting
		// becomes "Off".
		assertTrue(f.device.runUntil(10000, () -> f.player.tidalPlayMode() == 0));
		assertEquals("Off", settings.getString("Repeat", ""));
		popup(R.id.tidal_nowplaying_pop_shuffle).performClick();
		// Shuffle is kept as a boolean setting and must also reach the player, which synced then
		// checks.
		assertTrue(settings.getBoolean("Shuffle", false));
		assertTrue(f.synced());
		popup(R.id.tidal_nowplaying_pop_favorite).performClick();
		assertTrue(f.toasted(R.string.tidal_favorite_added));
		// After the toast, the service's track favorites must hold exactly the one id 500007.
		assertTrue(f.device.runUntil(10000, () -> f.service.favorites("alice", "tracks").equals(Arrays.asList("500007"))));
		popup(R.id.tidal_nowplaying_pop_track_info).performClick();
		// Track info lists contributors together with their roles, such as a producer and the
		// producer's name.
		assertTrue(f.device.runUntil(20000, () -> f.texts(dialogList()).containsAll(Arrays.asList("Producer", "J. Moreno"))));
	}

	@Test
	public void queueListsPlaysEditsEmptiesAndIsSaved() {
		play("Lighthouse Keeper (Live)");
		f.device.view(R.id.tidal_nowplaying_minibar).performClick();
		shown(TidalNowplayingFragment.class);
		// The queue screen opens from the title bar's right button on the now-playing screen.
		f.device.view(R.id.tidal_title_btn_right).performClick();
		shown(TidalNowplayingPlaylistFragment.class);
		assertTrue(f.device.runUntil(10000, () -> f.texts(list(R.id.tidal_dslv)).contains("Northern Pier")));

		f.tap(list(R.id.tidal_dslv), "Northern Pier");
		assertTrue(plays("Northern Pier"));
		assertTrue(f.synced());
		f.menu(R.string.tidal_play_queue_menu_enter_edit_mode);
		// In edit mode each row has a trash icon. Removing Lighthouse Keeper leaves two tracks, so
		// the queue held three.
		f.row(list(R.id.tidal_dslv), "Lighthouse Keeper (Live)").findViewById(R.id.tidal_nowplaying_playlist_trash).performClick();
		assertTrue(f.synced());
		assertEquals(Arrays.asList("Paper Boats (Acoustic)", "Northern Pier"), f.playerQueue());
		// a drag of the track now playing to the top
		DragSortListView.DropListener drop = ReflectionHelpers.getField(list(R.id.tidal_dslv), "mDropListener");
		// drop(1, 0) moves the row at position 1, Northern Pier, to the top. It is called on the
		// list's drop listener, read by reflection, instead of a simulated drag.
		drop.drop(1, 0);
		assertTrue(f.synced());
		assertEquals(Arrays.asList("Northern Pier", "Paper Boats (Acoustic)"), f.playerQueue());
		// The list can redraw after the player has already updated, so its order is polled.
		assertTrue(f.device.runUntil(10000, () -> {
			java.util.List<String> t = f.texts(list(R.id.tidal_dslv));
			return t.indexOf("Northern Pier") < t.indexOf("Paper Boats (Acoustic)");
		}));

		f.menu(R.string.tidal_play_queue_menu_add_to_playlist);
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.titletextedit) != null));
		((EditText) Device.dialog().findViewById(R.id.titletextedit)).setText("Queue Mix");
		Device.dialog().findViewById(R.id.ok).performClick();
		// The new playlist takes the queue in its current order, Northern Pier then Paper Boats,
		// which the service stores as 500009 and 500008.
		assertTrue(f.device.runUntil(20000, () -> Arrays.asList(500009, 500008).equals(f.service.playlists("alice").get("Queue Mix"))));
		f.menu(R.string.tidal_play_queue_menu_empty_play_queue);
		assertTrue(f.synced());
		// Emptying the queue keeps only the track now playing, and playback goes on.
		assertEquals(Arrays.asList("Northern Pier"), f.playerQueue());
		// After emptying, the second text read from the list must be the remaining track.
		assertEquals(Arrays.asList("Northern Pier"), f.texts(list(R.id.tidal_dslv)).subList(1, 2));
		assertTrue(plays("Northern Pier"));
	}

	@Test
	public void radiosPlayTheirListsAndAnExpiredStreamIsSaidSo() {
		play("Lighthouse Keeper (Live)");
		f.device.view(R.id.tidal_nowplaying_minibar).performClick();
		shown(TidalNowplayingFragment.class);
		f.device.view(R.id.tidal_nowplaying_more).performClick();
		popup(R.id.tidal_nowplaying_pop_track_radio).performClick();
		// the radio's tracks (the catalogue's 42, this one first) follow the track now playing
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == 1 + 42));
		assertTrue(f.synced());

		f.device.view(R.id.tidal_nowplaying_more).performClick();
		popup(R.id.tidal_nowplaying_pop_artist).performClick();
		shown(Artistfragment.class);
		// The artist screen opens from the now-playing menu for the track's artist.
		assertTrue(shows(R.id.artistheadername, "The Quiet Harbour"));
		f.device.view(R.id.artist_radio).performClick();
		// The artist radio must leave the player at index 2 with a track whose name matches queue
		// entry 2, so the index and the track agree.
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalIndex() == 2 && f.player.tidalTrack() != null
				&& f.player.tidalTrack().get("name").equals(f.playerQueue().get(2))));
		assertTrue(f.synced());

		// alice's subscription is expired on the service, so the next tap on a track must bring up
		// the expired-account dialog instead of playing.
		f.service.expire("alice");
		f.item("Harbour Lights: The Collection").performClick();
		shown(TracksDescriptionAlbumsMainFragment.class);
		assertTrue(f.device.runUntil(20000, () -> f.texts(list(R.id.tidal_tracks)).contains("Northern Pier")));
		f.tap(list(R.id.tidal_tracks), "Northern Pier");
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() instanceof TidalAccountExpiredDialog));
	}
}
