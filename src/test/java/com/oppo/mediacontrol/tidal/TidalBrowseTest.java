/*
 * Drives the editorial screens end to end through the fixture's service, signed-in app and
 * simulated device. It checks that What's New fills its sections and that each "more" opens a
 * pager which loads further pages as the user scrolls. It also opens Rising, Discovery, moods and
 * genres from the sliding-menu rows and drills into them. Two tests take the service down and
 * expect the network error view.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.Discovery.DiscoveryFragment;
import com.oppo.mediacontrol.tidal.Rising.RisingFragment;
import com.oppo.mediacontrol.tidal.genres.GenresGridFragment;
import com.oppo.mediacontrol.tidal.genres.GenresListFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsGridFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsMoodsFragment;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.whatsnew.AlbumGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.AlbumsViewPagerFragment;
import com.oppo.mediacontrol.tidal.whatsnew.PlaylistsViewPagerFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TrackGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TracksViewPagerFragment;

import java.util.List;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The editorial screens: What's New and its pagers, Rising, Discovery, moods and genres. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TidalBrowseTest {
	/**
	 * A new fixture for each test; tearDown stops it, so servers and the app's static state do not
	 * carry from one test into the next.
	 */
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/** Taps the "more" of the section whose header sits in frame; waits for the screen it opens. */
	private Fragment more(TidalMainActivity main, int frame, Class<?> screen) {
		// The frame must be shown, not just present, or the tap would land on a view with no size.
		assertTrue(f.device.runUntil(10000, () -> main.findViewById(frame) != null && main.findViewById(frame).isShown()));
		f.tap(main.findViewById(frame).findViewById(R.id.headermorelayout));
		// The screen must also be resumed, so its first request has started before the caller
		// reads it.
		assertTrue(screen.getSimpleName(), f.device.runUntil(10000, () -> screen.isInstance(f.content(main))
				&& f.content(main).isResumed()));
		return f.content(main);
	}

	/** The first page (20) fills the grid; scrolling to its end loads the next. */
	private void pages(Fragment grid, int list, IntSupplier size, int total) {
		// The result is ignored here; the assertion on the next line reports a first page that
		// never reached 20.
		f.device.runUntil(20000, () -> size.getAsInt() == 20);
		assertEquals(20, size.getAsInt());
		// Scrolling to the grid's end asks for the next page until the list size equals the
		// expected total.
		assertTrue(f.scrollUntil(grid.getView().findViewById(list), () -> size.getAsInt() == total));
	}

	@Test
	public void whatsNewFillsAndEachMoreOpensItsPagerThatPagesOnScroll() {
		TidalMainActivity main = f.loginPaid("HIFI");
		// phones: two columns, four playlists and albums, fifteen tracks
		assertTrue(f.shows("Party Starters", "Late Night Jazz", "Signals", "Weathered", "Signal One", "Kite String"));
		assertEquals(2, ((GridView) main.findViewById(R.id.playlistgridview)).getNumColumns());
		// Titles beyond what a phone section holds must not appear on the main screen.
		assertTrue(!f.device.texts().contains("Workout Drive") && !f.device.texts().contains("Low Tide"));

		more(main, R.id.playlisttagframelayout, PlaylistsViewPagerFragment.class);
		assertTrue(f.shows("Playlists", "New", "Recommended", "Exclusive", "Party Starters", "Rainy Day"));
		// Playlists and albums both total 21 and tracks 22, so one scroll-loaded page completes
		// each list.
		pages(PlaylistsViewPagerFragment.mNewPlayListfg, R.id.playlistgridview,
				() -> PlaylistsViewPagerFragment.mNewPlayListfg.mPlaylistList.size(), 21);
		// Back returns to What's New, where the next section's header can be tapped.
		main.onBackPressed();
		more(main, R.id.albumlisttagframelayout, AlbumsViewPagerFragment.class);
		assertTrue(f.shows("Albums", "New", "Recommended", "Top 20", "Signals", "Night Café"));
		pages(AlbumsViewPagerFragment.mNewAlbumfg, R.id.albumgridview,
				() -> AlbumsViewPagerFragment.mNewAlbumfg.mAlbumList.size(), 21);
		main.onBackPressed();
		more(main, R.id.tracklisttagframelayout, TracksViewPagerFragment.class);
		assertTrue(f.shows("Tracks", "New", "Recommended", "Top 20", "Signal One", "Morning Fog"));
		pages(TracksViewPagerFragment.mNewTrackfg, R.id.trackslistview,
				() -> TracksViewPagerFragment.mNewTrackfg.mTracksList.size(), 22);
	}

	@Test
	public void whatsNewShowsTheNetworkErrorWhenTheServiceIsDown() throws Exception {
		f.login("alice", "alice123");
		f.service.makePaid("alice", "HIFI");
		// signed in: the service goes down before the main screen asks for anything
		for (int i = 0; i < 200 && (Account.getSessionId() == null || Account.getSessionId().isEmpty()); i++) {
			Thread.sleep(50);
		}
		// The loop above waits at most 200 × 50 ms = 10 s for a session, then the service goes
		// down before the main screen asks for anything.
		f.service.setDown(true);
		assertTrue(f.device.runUntil(20000, () -> f.device.current() instanceof TidalMainActivity));
		TidalMainActivity main = (TidalMainActivity) f.device.current();
		// Up to 30 s, to leave time for the failed requests to end in the error view.
		assertTrue(f.device.runUntil(30000, () -> main.findViewById(R.id.networkerror).isShown()));
	}

	@Test
	public void risingAndDiscoveryFillTheirSectionsAndMoreGrids() {
		TidalMainActivity main = f.loginPaid("HIFI");
		// Rising is row 1 of the sliding menu; Discovery, moods and genres are rows 2, 3 and 4.
		f.openRow(main, 1, RisingFragment.class);
		assertTrue(f.shows("Rising", "Signals", "Weathered", "Signal Two", "Iron Sky"));
		// On these screens "more" opens a single album or track grid rather than a pager.
		more(main, R.id.albumlisttagframelayout, AlbumGridViewFragment.class);
		assertTrue(f.shows("Signals", "Weathered"));
		main.onBackPressed();
		more(main, R.id.tracklisttagframelayout, TrackGridViewFragment.class);
		assertTrue(f.shows("Signal One", "Iron Sky"));

		f.openRow(main, 2, DiscoveryFragment.class);
		assertTrue(f.shows("Discovery", "Harbour Lights: The Collection", "Autumn Standards", "Smoke Rings", "Night Garden"));
		more(main, R.id.albumlisttagframelayout, AlbumGridViewFragment.class);
		assertTrue(f.shows("Harbour Lights: The Collection", "Autumn Standards"));
		main.onBackPressed();
		more(main, R.id.tracklisttagframelayout, TrackGridViewFragment.class);
		assertTrue(f.shows("Lighthouse Keeper (Live)", "Night Garden"));
	}

	@Test
	public void moodsGridOpensAMoodsPlaylists() {
		TidalMainActivity main = f.loginPaid("HIFI");
		f.openRow(main, 3, PlaylistsGridFragment.class);
		assertTrue(f.shows("Party", "Relax", "Workout"));
		// Moods use the same two-column phone layout as the What's New grids.
		assertEquals(2, ((GridView) main.findViewById(R.id.tidal_gridview)).getNumColumns());
		f.click("Relax");
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof PlaylistsMoodsFragment));
		assertTrue(f.shows("Relax", "Sunday Morning", "Rainy Day", "Late Night Jazz"));
	}

	@Test
	public void genresGridOpensAGenresSectionsAndPlaysItsTracks() {
		TidalMainActivity main = f.loginPaid("HIFI");
		f.openRow(main, 4, GenresGridFragment.class);
		assertTrue(f.shows("Pop", "Jazz", "Electronic", "Rock"));
		f.click("Jazz");
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof GenresListFragment));
		assertTrue(f.shows("Jazz", "Late Night Jazz", "Night Café", "Autumn Standards", "Velvet (Single)", "Velvet Hours", "Velvet"));
		// Passes only if the header's play button makes the player switch to a new stream of the
		// service.
		assertTrue(f.plays(() -> main.findViewById(R.id.tidal_genres_header_play).performClick()));
		// a genre page opened from the menu again shows its own network error
		f.openRow(main, 4, GenresGridFragment.class);
		assertTrue(f.shows("Pop"));
		// The service goes down after the genres grid has loaded but before Pop is opened, so only
		// the genre page's own request fails.
		f.service.setDown(true);
		f.click("Pop");
		// The error view is looked up inside the genre fragment's view, not the activity's.
		assertTrue(f.device.runUntil(30000, () -> f.content(main) instanceof GenresListFragment
				&& f.content(main).getView().findViewById(R.id.networkerror).isShown()));
	}
}
