package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.host.Device;

/** The artist, album and playlist pages and the long-press dialog on items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TidalPagesTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private boolean shown(String... texts) {
		return f.device.runUntil(20000, () -> f.device.texts().containsAll(Arrays.asList(texts)));
	}

	@Test
	public void artistPageShowsItsSectionsPlaysFavoritesSharesAndStartsItsRadio() {
		TidalMainActivity main = f.loginPaid("HIFI");
		assertTrue(shown("Harbour Lights: The Collection"));
		f.longPress("Harbour Lights: The Collection");
		f.click(main.getString(R.string.tidal_Show_artist));
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
		// header, three top tracks, albums, EPs and singles, appears on
		assertTrue(shown("The Quiet Harbour", "TRACKS", "Low Tide", "Salt and Rain", "Northern Pier", "ALBUMS",
				"EP AND SINGLES", "Driftwood", "APPEARS ON", "Harbour Lights: The Collection"));
		assertFalse(f.device.texts().contains("Paper Boats"));

		assertTrue(f.plays(() -> main.findViewById(R.id.artistPlayall).performClick()));
		main.findViewById(R.id.favorite).performClick();
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().IsFavArtist(3001)));
		main.findViewById(R.id.favorite).performClick();
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !MyMusicDatamanager.getInstance().IsFavArtist(3001)));

		assertTrue(f.plays(() -> main.findViewById(R.id.artist_radio).performClick()));
		assertTrue(f.device.runUntil(10000, () -> Device.dialog() == null));

		main.findViewById(R.id.share).performClick();
		assertTrue(f.device.runUntil(10000, () -> f.device.current() instanceof ShareActivityforEn));
		assertEquals("Check out this artist in TIDAL:The Quiet Harbour",
				f.device.current().getIntent().getStringExtra("tidalsharecontent"));
	}

	/** Opens the page of the item with this title shown on What's New. */
	private TidalMainActivity open(String title) {
		TidalMainActivity main = f.loginPaid("HIFI");
		assertTrue(shown(title));
		f.click(title);
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof TracksDescriptionAlbumsMainFragment));
		return main;
	}

	/** Taps the favorite button: adds; taps it again and confirms: removes. */
	private void favorite(TidalMainActivity main, BooleanSupplier isFavorite) {
		main.findViewById(R.id.track_fav_layout).performClick();
		assertTrue(f.device.runUntil(20000, isFavorite));
		main.findViewById(R.id.track_fav_layout).performClick();
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !isFavorite.getAsBoolean()));
	}

	private void menu(TidalMainActivity main, String item) {
		main.findViewById(R.id.tidal_search_popdown).performClick();
		f.click(item);
	}

	@Test
	public void albumPageListsVolumesDescriptionAndOtherAlbumsPlaysAndFavorites() {
		TidalMainActivity main = open("Harbour Lights: The Collection");
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Northern Pier")));
		assertTrue(shown("Tracks", "Description", "Other albums", "Volume 1", "Lighthouse Keeper (Live)",
				"Paper Boats (Acoustic)", "Volume 2", "Northern Pier"));
		f.click("Description");
		assertTrue(shown("(P) 2015 Harbour Records", "Pop"));
		f.click("Other albums");
		assertTrue(shown("Low Tide"));
		f.click("Tracks");

		assertTrue(f.plays(() -> main.findViewById(R.id.tracks_item_album_cover_explain_playbutton).performClick()));
		assertTrue(f.plays(() -> f.click("Northern Pier")));
		favorite(main, () -> MyMusicDatamanager.getInstance().IsFavAlbum(40003));
		menu(main, main.getString(R.string.tidal_Show_artist));
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
	}

	@Test
	public void playlistPageListsTracksAndDescriptionPlaysFavoritesAndItsMenuActs() {
		TidalMainActivity main = open("Party Starters");
		String uuid = "bbe80955-7773-e606-ae94-6be7f3a61f53";
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Root System")));
		assertTrue(shown("Tracks", "Description", "Pollen", "Engine Smoke", "Paper Boats", "Root System", "Turn it up"));
		// the more menu: queue as next and last, favorites, add to a (new) playlist, share
		int queued = f.player.tidalQueue().size();
		menu(main, main.getString(R.string.tidal_Queue_as_next));
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 4));
		menu(main, main.getString(R.string.tidal_Queue_as_last));
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 8));
		menu(main, main.getString(R.string.tidal_Add_to_favorites));
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().IsFavPlayList(uuid)));
		menu(main, main.getString(R.string.tidal_Remove_from_favorites));
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !MyMusicDatamanager.getInstance().IsFavPlayList(uuid)));
		menu(main, main.getString(R.string.tidal_Add_to_playlist));
		f.click("OK");
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().getOwnPlayList() != null
				&& MyMusicDatamanager.getInstance().getOwnPlayList().size() == 1
				&& MyMusicDatamanager.getInstance().getOwnPlayList().get(0).getNumberOfTracks() == 4));
		assertEquals("Party Starters", MyMusicDatamanager.getInstance().getOwnPlayList().get(0).getTitle());

		assertTrue(f.plays(() -> main.findViewById(R.id.tracks_item_cover_explain_playbutton).performClick()));
		assertTrue(f.plays(() -> f.click("Engine Smoke")));
		favorite(main, () -> MyMusicDatamanager.getInstance().IsFavPlayList(uuid));
		menu(main, main.getString(R.string.tidal_Share));
		assertTrue(f.device.runUntil(10000, () -> f.device.current() instanceof ShareActivityforEn));
		assertEquals("Check out this playlist in TIDAL:Party Starters",
				f.device.current().getIntent().getStringExtra("tidalsharecontent"));
	}
}
