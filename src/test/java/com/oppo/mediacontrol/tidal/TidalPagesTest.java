/*
 * Checks the artist, album and playlist pages and the long-press dialog on items. Each test logs a
 * paid user in against the streaming service stub and acts through the UI. Outcomes are read from
 * three places: the texts on screen, the favorites and own playlists in MyMusicDatamanager's
 * shared instance, and the player's queue size or play state. The helpers keep the tests short:
 * open enters a page from What's New, favorite runs an add and a confirmed remove, menu uses a
 * page's more menu, and offered and act read and tap the long-press dialog's rows. Growth of the
 * queue also gives an item's track count.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.search.SearchResultViewPagerFragment;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

	@Test
	public void artistPageShowsItsSectionsPlaysFavoritesSharesAndStartsItsRadio() {
		// An empty own playlist is made first so the EP can be added to it later; afterwards it
		// must hold exactly the EP's tracks.
		f.service.playlist("alice", "Road Mix");
		TidalMainActivity main = f.loginPaid("HIFI");
		assertTrue(f.shows("Harbour Lights: The Collection"));
		f.longPress("Harbour Lights: The Collection");
		// The long-press dialog on an album offers the way to its artist's page.
		f.clickOnDialog(main.getString(R.string.tidal_Show_artist));
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
		// header, three top tracks, albums, EPs and singles, appears on
		assertTrue(f.shows("The Quiet Harbour", "TRACKS", "Low Tide", "Salt and Rain", "Northern Pier", "ALBUMS",
				"EP AND SINGLES", "Driftwood", "APPEARS ON", "Harbour Lights: The Collection"));
		// A title the artist page must not list.
		assertFalse(f.device.texts().contains("Paper Boats"));

		assertTrue(f.plays(() -> main.findViewById(R.id.artistPlayall).performClick()));
		// The first tap adds the artist, id 3001, to favorites. The second tap asks for
		// confirmation, which the delete button gives.
		main.findViewById(R.id.favorite).performClick();
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().IsFavArtist(3001)));
		main.findViewById(R.id.favorite).performClick();
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !MyMusicDatamanager.getInstance().IsFavArtist(3001)));

		assertTrue(f.plays(() -> main.findViewById(R.id.artist_radio).performClick()));
		// No dialog may remain open once the radio has started playing.
		assertTrue(f.device.runUntil(10000, () -> Device.dialog() == null));

		main.findViewById(R.id.share).performClick();
		assertTrue(f.device.runUntil(10000, () -> f.device.current() instanceof ShareActivityforEn));
		// The share screen receives its text as an extra: a fixed prefix followed by the artist's
		// name.
		assertEquals("Check out this artist in TIDAL:The Quiet Harbour",
				f.device.current().getIntent().getStringExtra("tidalsharecontent"));

		// an EP opened from the page goes whole into an own playlist
		f.device.current().finish();
		// The share activity is closed and the test waits until the main activity is current and
		// resumed, so the next click lands on the artist page.
		assertTrue(f.device.runUntil(10000, () -> f.device.current() == main && main.isResumed()));
		f.click("Driftwood");
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof TracksDescriptionAlbumsMainFragment));
		// its tracks listed, the page has something to add
		assertTrue(f.device.runUntil(20000, () -> f.texts((AdapterView<?>) main.findViewById(R.id.tidal_tracks)).contains("Salt and Rain")));
		f.menu(R.string.tidal_Add_to_playlist);
		f.clickOnDialog("Road Mix");
		// Road Mix started empty, so it must now hold just the EP's two ids, in order.
		assertTrue(f.device.runUntil(20000, () -> Arrays.asList(500005, 500006).equals(f.service.playlists("alice").get("Road Mix"))));
	}

	/** Opens the page of the item with this title shown on What's New. */
	private TidalMainActivity open(String title) {
		// Logs in anew, so each test calls open once.
		TidalMainActivity main = f.loginPaid("HIFI");
		assertTrue(f.shows(title));
		f.click(title);
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof TracksDescriptionAlbumsMainFragment));
		return main;
	}

	/** Taps the favorite button: adds; taps it again and confirms: removes. */
	private void favorite(TidalMainActivity main, BooleanSupplier isFavorite) {
		// The first tap adds the item; the second opens a confirm dialog whose delete button
		// removes it. isFavorite is awaited as true, then as false.
		main.findViewById(R.id.track_fav_layout).performClick();
		assertTrue(f.device.runUntil(20000, isFavorite));
		main.findViewById(R.id.track_fav_layout).performClick();
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !isFavorite.getAsBoolean()));
	}

	private void menu(TidalMainActivity main, String item) {
		// The popdown button opens the page's more menu, and the item is then clicked by its
		// label.
		main.findViewById(R.id.tidal_search_popdown).performClick();
		f.click(item);
	}

	@Test
	public void albumPageListsVolumesDescriptionAndOtherAlbumsPlaysAndFavorites() {
		TidalMainActivity main = open("Harbour Lights: The Collection");
		// The list is scrolled until Northern Pier shows, so that the check after it can find
		// every row.
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Northern Pier")));
		assertTrue(f.shows("Tracks", "Description", "Other albums", "Volume 1", "Lighthouse Keeper (Live)",
				"Paper Boats (Acoustic)", "Volume 2", "Northern Pier"));
		// The Description and Other albums tabs replace the list. Tracks is chosen again so that
		// the play button and track rows used below are reachable.
		f.click("Description");
		assertTrue(f.shows("(P) 2015 Harbour Records", "Pop"));
		f.click("Other albums");
		assertTrue(f.shows("Low Tide"));
		f.click("Tracks");

		assertTrue(f.plays(() -> main.findViewById(R.id.tracks_item_album_cover_explain_playbutton).performClick()));
		assertTrue(f.plays(() -> f.click("Northern Pier")));
		// 40003 is the album's id as MyMusicDatamanager keeps it among favorites.
		favorite(main, () -> MyMusicDatamanager.getInstance().IsFavAlbum(40003));
		menu(main, main.getString(R.string.tidal_Show_artist));
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
	}

	@Test
	public void playlistPageListsTracksAndDescriptionPlaysFavoritesAndItsMenuActs() {
		TidalMainActivity main = open("Party Starters");
		// The playlist's uuid, used to read its favorite state.
		String uuid = "bbe80955-7773-e606-ae94-6be7f3a61f53";
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Root System")));
		assertTrue(f.shows("Tracks", "Description", "Pollen", "Engine Smoke", "Paper Boats", "Root System", "Turn it up"));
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
		// Pressing OK makes a new own playlist from this one: a single playlist with the same four
		// tracks, titled after its source.
		f.clickOnDialog("OK");
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().getOwnPlayList() != null
				&& MyMusicDatamanager.getInstance().getOwnPlayList().size() == 1
				&& MyMusicDatamanager.getInstance().getOwnPlayList().get(0).getNumberOfTracks() == 4));
		assertEquals("Party Starters", MyMusicDatamanager.getInstance().getOwnPlayList().get(0).getTitle());

		// Both the header's play button and a tap on a track row must start playback.
		assertTrue(f.plays(() -> main.findViewById(R.id.tracks_item_cover_explain_playbutton).performClick()));
		assertTrue(f.plays(() -> f.click("Engine Smoke")));
		favorite(main, () -> MyMusicDatamanager.getInstance().IsFavPlayList(uuid));
		menu(main, main.getString(R.string.tidal_Share));
		assertTrue(f.device.runUntil(10000, () -> f.device.current() instanceof ShareActivityforEn));
		assertEquals("Check out this playlist in TIDAL:Party Starters",
				f.device.current().getIntent().getStringExtra("tidalsharecontent"));
	}

	/** Long-presses the item: the actions its dialog offers, one per row. */
	private List<String> offered(String item) {
		f.longPress(item);
		return offered();
	}

	/**
	 * Waits until the dialog's list is shown, then reads each row's item as its label in row
	 * order, so tests can compare the whole list with equals.
	 */
	private List<String> offered() {
		assertTrue(f.device.runUntil(5000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.dialoglistview) != null
				&& Device.dialog().findViewById(R.id.dialoglistview).isShown()));
		ListAdapter rows = ((ListView) Device.dialog().findViewById(R.id.dialoglistview)).getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			labels.add((String) rows.getItem(i));
		}
		return labels;
	}

	/** Long-presses the item and taps the action. */
	private void act(String item, int action) {
		// The action must be offered before it is tapped, so a missing row fails here rather than
		// at the click.
		assertTrue(offered(item).contains(f.device.current().getString(action)));
		f.clickOnDialog(f.device.current().getString(action));
	}

	/**
	 * Resolves string ids against the current activity, in the order given, to match the dialog's
	 * rows.
	 */
	private List<String> labels(int... strings) {
		List<String> out = new ArrayList<String>();
		for (int s : strings) {
			out.add(f.device.current().getString(s));
		}
		return out;
	}

	@Test
	public void longPressOnAnAlbumOrPlaylistOffersItsActionsAndEachActs() {
		TidalMainActivity main = f.loginPaid("HIFI");
		MyMusicDatamanager music = MyMusicDatamanager.getInstance();
		assertTrue(f.shows("Signals", "Garden Beats"));
		// The album offers Show artist. The playlist below offers the same rows without it.
		assertEquals(labels(R.string.tidal_Play_now, R.string.tidal_Queue_as_next, R.string.tidal_Queue_as_last,
				R.string.tidal_Add_to_playlist, R.string.tidal_Add_to_favorites, R.string.tidal_Show_artist,
				R.string.tidal_Share), offered("Signals"));
		Device.dialog().dismiss();
		assertEquals(labels(R.string.tidal_Play_now, R.string.tidal_Queue_as_next, R.string.tidal_Queue_as_last,
				R.string.tidal_Add_to_playlist, R.string.tidal_Add_to_favorites, R.string.tidal_Share),
				offered("Garden Beats"));
		Device.dialog().dismiss();

		// Queue sizes give track counts. Signals adds 2 each time (queued + 2, then queued + 4),
		// and Garden Beats adds 6 (from queued + 4 to queued + 10).
		int queued = f.player.tidalQueue().size();
		act("Signals", R.string.tidal_Queue_as_next);
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 2));
		act("Signals", R.string.tidal_Queue_as_last);
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 4));
		act("Garden Beats", R.string.tidal_Queue_as_next);
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 10));
		// Both adds are checked together: album 40022 and the playlist's uuid.
		act("Signals", R.string.tidal_Add_to_favorites);
		act("Garden Beats", R.string.tidal_Add_to_favorites);
		assertTrue(f.device.runUntil(20000, () -> music.IsFavAlbum(40022) && music.IsFavPlayList("3661824d-f113-d80d-4a2c-c3127c239dff")));
		// Once the album is a favorite, its dialog offers removal, and removal asks for
		// confirmation.
		act("Signals", R.string.tidal_Remove_from_favorites);
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.device.runUntil(20000, () -> !music.IsFavAlbum(40022)));
		// a new playlist from the album, then the playlist's tracks added to it
		act("Signals", R.string.tidal_Add_to_playlist);
		// OK makes a playlist from the album's 2 tracks. Tapping that playlist's name, Signals,
		// then adds Garden Beats' 6 tracks, for 8.
		f.clickOnDialog("OK");
		assertTrue(f.device.runUntil(20000, () -> music.getOwnPlayList() != null && music.getOwnPlayList().size() == 1
				&& music.getOwnPlayList().get(0).getNumberOfTracks() == 2));
		act("Garden Beats", R.string.tidal_Add_to_playlist);
		f.clickOnDialog("Signals");
		assertTrue(f.device.runUntil(20000, () -> music.getOwnPlayList().get(0).getNumberOfTracks() == 8));

		assertTrue(f.plays(() -> act("Garden Beats", R.string.tidal_Play_now)));
		assertTrue(f.plays(() -> act("Signals", R.string.tidal_Play_now)));
		act("Signals", R.string.tidal_Show_artist);
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
		assertTrue(f.shows("Circuit Garden", "Signal One"));
		// Goes back to What's New before the next long-press.
		main.onBackPressed();
		act("Signals", R.string.tidal_Share);
		assertTrue(f.device.runUntil(10000, () -> f.device.current() instanceof ShareActivityforEn));
		// The shared text quotes the album's title and names its artist, exactly as asserted.
		assertEquals("Check out this ablum in TIDAL:\"Signals\" by Circuit Garden",
				f.device.current().getIntent().getStringExtra("tidalsharecontent"));
	}

	@Test
	public void longPressOnATrackOrArtistOffersItsActionsAndEachActs() {
		TidalMainActivity main = f.loginPaid("HIFI");
		assertTrue(f.shows("Signal One"));
		// A track's dialog adds radio, album, artist and track info to the queueing, playlist,
		// favorite and share rows.
		assertEquals(labels(R.string.tidal_Queue_as_next, R.string.tidal_Queue_as_last, R.string.tidal_Track_Radio,
				R.string.tidal_Add_to_playlist, R.string.tidal_Add_to_favorites, R.string.tidal_Show_album,
				R.string.tidal_Show_artist, R.string.tidal_Show_track_info, R.string.tidal_Share), offered("Signal One"));
		Device.dialog().dismiss();
		int queued = f.player.tidalQueue().size();
		act("Signal One", R.string.tidal_Queue_as_next);
		// A single track grows the queue by one on each action.
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 1));
		act("Signal One", R.string.tidal_Queue_as_last);
		assertTrue(f.device.runUntil(20000, () -> f.player.tidalQueue().size() == queued + 2));
		act("Signal One", R.string.tidal_Add_to_favorites);
		// Favorite tracks keep their id as a string, so 500023 is matched as text.
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().getFavTrack() != null
				&& MyMusicDatamanager.getInstance().getFavTrack().stream().anyMatch(t -> t.getId().equals("500023"))));
		act("Signal One", R.string.tidal_Add_to_playlist);
		// Adding opens a dialog with a title field; the new playlist takes the typed title and
		// holds the one track.
		assertTrue(f.device.runUntil(10000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.titletextedit) != null));
		((EditText) Device.dialog().findViewById(R.id.titletextedit)).setText("Signal mix");
		f.clickOnDialog("OK");
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().getOwnPlayList() != null
				&& MyMusicDatamanager.getInstance().getOwnPlayList().size() == 1
				&& MyMusicDatamanager.getInstance().getOwnPlayList().get(0).getNumberOfTracks() == 1));
		act("Signal One", R.string.tidal_Show_track_info);
		// Track info lists the track's contributors, each by role and name.
		assertTrue(f.shows("Producer", "J. Moreno", "Composer", "K. Lind"));
		Device.dialog().dismiss();
		assertTrue(f.plays(() -> act("Signal One", R.string.tidal_Track_Radio)));
		act("Signal One", R.string.tidal_Show_album);
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof TracksDescriptionAlbumsMainFragment));
		// Show album opens the album page, whose list is scrolled until another of its tracks
		// shows.
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Signal Two")));
		main.onBackPressed();
		act("Signal One", R.string.tidal_Show_artist);
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
		assertTrue(f.shows("Circuit Garden", "Chlorophyll"));

		// an artist found by search
		main.findViewById(R.id.tidal_title_btn_right).performClick();
		// The right title button opens search. The result pager keeps its artist tab in a static
		// field, which must be resumed and show the artist before the long-press.
		f.search(main, "circuit");
		assertTrue(f.device.runUntil(20000, () -> SearchResultViewPagerFragment.mArtistFragment != null
				&& SearchResultViewPagerFragment.mArtistFragment.isResumed() && f.device.texts().contains("Circuit Garden")));
		SearchResultViewPagerFragment.mArtistFragment.getView().findViewById(R.id.tidal_search_artist_image_item).performLongClick();
		// An artist found by search offers only two actions.
		assertEquals(labels(R.string.tidal_Add_to_favorites, R.string.tidal_Share), offered());
		f.clickOnDialog(main.getString(R.string.tidal_Add_to_favorites));
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().IsFavArtist(3003)));
	}
}
