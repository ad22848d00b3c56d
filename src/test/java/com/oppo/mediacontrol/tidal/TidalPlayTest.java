/*
 * Plays a track and then a whole album from an album page. After each step it checks that the
 * player plays a stream the service served and holds the same queue as the app. plays checks the
 * play status, the track's name and the stream path, while f.synced and f.playerQueue compare the
 * two queues.
 */
package com.oppo.mediacontrol.tidal;

import static com.oppo.mediacontrol.tidal.TidalFixture.dialogList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.player.Player;

/** Play and sync: a track or a whole album plays on the player, whose queue follows the app's. */
@RunWith(RobolectricTestRunner.class)
public class TidalPlayTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/** Whether the player comes to play this track from a stream the service gave. */
	private boolean plays(String track) {
		// The path must start with the service's base URL with "/v1" replaced by "/stream/", so a
		// base ending in /v1 gives a prefix ending in /stream/.
		return f.device.runUntil(20000, () -> f.player.playStatus() == Player.PLAY && f.player.tidalTrack() != null
				&& track.equals(f.player.tidalTrack().get("name"))
				&& f.player.playingPath().startsWith(f.service.baseUrl().replace("/v1", "/stream/")));
	}

	@Test
	public void tracksPlayOnThePlayerWithTheQueueInStep() {
		TidalMainActivity main = f.loginPaid("HIFI");
		f.item("Harbour Lights: The Collection").performClick();
		assertTrue(f.device.runUntil(20000, () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TracksDescriptionAlbumsMainFragment));
		assertTrue(f.device.runUntil(20000, () -> f.texts((AdapterView<?>) f.device.view(R.id.tidal_tracks)).contains("Northern Pier")));
		AdapterView<?> tracks = (AdapterView<?>) f.device.view(R.id.tidal_tracks);

		f.tap(tracks, "Northern Pier");
		assertTrue(plays("Northern Pier"));
		assertTrue(f.synced());
		f.row(tracks, "Lighthouse Keeper (Live)").performLongClick();
		f.tap(dialogList(), main.getString(R.string.tidal_Queue_as_next));
		assertTrue(f.toasted(R.string.tidal_added_to_play_queue));
		assertTrue(f.synced());
		f.row(tracks, "Paper Boats (Acoustic)").performLongClick();
		f.tap(dialogList(), main.getString(R.string.tidal_Queue_as_last));
		assertTrue(f.toasted(R.string.tidal_added_to_play_queue));
		assertTrue(f.synced());
		// Queue as next placed Lighthouse Keeper right after the playing track, and queue as last
		// placed Paper Boats at the end.
		assertEquals(Arrays.asList("Northern Pier", "Lighthouse Keeper (Live)", "Paper Boats (Acoustic)"), f.playerQueue());

		// play all: the album plays after the track now playing, the queued tracks after it
		f.entry(tracks, 0).findViewById(R.id.tracks_item_album_cover_explain_playbutton).performClick();
		assertTrue(plays("Lighthouse Keeper (Live)"));
		assertTrue(f.synced());
		// Six entries: the three already queued, followed by the album's three tracks.
		assertEquals(Arrays.asList("Northern Pier", "Lighthouse Keeper (Live)", "Paper Boats (Acoustic)", "Northern Pier",
				"Lighthouse Keeper (Live)", "Paper Boats (Acoustic)"), f.playerQueue());
	}
}
