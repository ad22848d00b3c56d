/*
 * Drives the search flow of the streaming section end to end on a Robolectric device: a paid
 * log-in, the recent-search page, suggestions after two typed letters, a result page, a query with
 * no results, clearing the history, and the activity being recreated with results open. Each test
 * gets a new fixture in setUp and stops it in tearDown. The search helper always waits for the
 * expected fragment before the test goes on, so each step starts from a settled screen.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.search.SearchHistoryFragment;
import com.oppo.mediacontrol.tidal.search.SearchResultViewPagerFragment;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Search: history, suggestions, results and the none-found page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TidalSearchTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/** Taps the search button, or types the text and presses the keyboard's search key. */
	private void search(TidalMainActivity main, String text, Class<?> screen) {
		// A null text opens the recent-search page through the title bar's right button, without
		// typing a query.
		if (text == null) {
			main.findViewById(R.id.tidal_title_btn_right).performClick();
		} else {
			f.search(main, text);
		}
		// Polls the fixture's device until the shown content is an instance of the expected screen
		// class, and fails if the 10000 limit passes first.
		assertTrue(f.device.runUntil(10000, () -> screen.isInstance(f.content(main))));
	}

	@Test
	public void searchKeepsHistoryAndShowsSuggestionsResultsAndNoneFound() {
		TidalMainActivity main = f.loginPaid("HIFI");
		search(main, null, SearchHistoryFragment.class);
		assertTrue(f.shows("Recent searches"));
		// two letters: suggestions; picking one opens its page and keeps it in the history
		((EditText) main.findViewById(R.id.tidal_search_text)).setText("ha");
		f.find("Low Tide");
		f.click("The Quiet Harbour");
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof Artistfragment));
		assertTrue(f.shows("The Quiet Harbour", "Northern Pier"));

		// The suggestion that was picked, not the two typed letters, must now be listed in the
		// history.
		search(main, null, SearchHistoryFragment.class);
		assertTrue(f.shows("Recent searches", "The Quiet Harbour"));
		search(main, "night", SearchResultViewPagerFragment.class);
		// For "night" the result pager shows all four tabs; the artist tab is empty while an item
		// named "Night Café" is listed.
		assertTrue(f.shows("Artists", "Albums", "Playlists", "Tracks", "No artists found", "Night Café"));
		f.click("Night Café");
		assertTrue(f.device.runUntil(10000, () -> f.content(main) instanceof TracksDescriptionAlbumsMainFragment));
		// The track may sit below the visible rows, so the track list is scrolled until its title
		// appears.
		assertTrue(f.scrollUntil(main.findViewById(R.id.tidal_tracks), () -> f.device.texts().contains("Slow Rain on Fifth")));

		search(main, null, SearchHistoryFragment.class);
		search(main, "zzqx", SearchResultViewPagerFragment.class);
		assertTrue(f.shows(R.string.tidal_search_result_all_none));
		search(main, null, SearchHistoryFragment.class);
		// The history holds both typed queries and the picked suggestion, including "zzqx", which
		// found nothing.
		assertTrue(f.shows("night", "zzqx", "The Quiet Harbour"));
		main.findViewById(R.id.tidal_search_popdown).performClick();
		f.click(main.getString(R.string.tidal_search_history_clear));
		assertTrue(f.device.runUntil(5000, () -> !f.device.texts().contains("night")));
		// Also checks the helper's stored rows, so clearing must reach storage and not only the
		// visible list.
		assertEquals(0, SearchHistoryFragment.myHelper.searchAllItems().size());

		// the screen made again by the system (a turn of the phone) with results open
		search(main, "night", SearchResultViewPagerFragment.class);
		// Only the controller that owns this activity is recreated; any other activities stay as
		// they are.
		for (ActivityController<? extends Activity> c : f.device.activities) {
			if (c.get() == main) c.recreate();
		}
		// After recreation a new activity instance is current, and the test expects it to show the
		// "What's New" page rather than the search results.
		assertTrue(f.device.runUntil(10000, () -> f.device.current() != main && f.device.texts().contains("What's New")));
	}
}
