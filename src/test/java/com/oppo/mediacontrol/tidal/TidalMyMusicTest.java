/*
 * Seeds the fake service with alice's favorites and two of her own playlists, signs in, and walks
 * My Music's pager. The playlists tab is checked under its favorites and own filters, with an A–Z
 * sort, a newly created playlist, and a return to the screen; then the later tabs are checked,
 * including an artist sort on albums. Helpers read a page's texts, poll until texts appear in a
 * given order, swipe the pager, and pick a choice from the sort dialog. The sort type follows the
 * current tab, so each swipe waits for it before sorting.
 */
package com.oppo.mediacontrol.tidal;

import static com.oppo.mediacontrol.tidal.TidalFixture.dialogList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Device;

/** My Music: the account's favorites and own playlists, sorted, filtered, and a playlist created. */
@RunWith(RobolectricTestRunner.class)
public class TidalMyMusicTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/** The texts of the pager's page, in order. */
	private List<String> page(int index) {
		// While the page is not built yet, an empty list comes back, which lets shows keep polling
		// instead of failing.
		List<String> texts = new ArrayList<String>();
		if (f.page(index) != null) Device.collect(f.page(index), texts);
		return texts;
	}

	/**
	 * Returns true once each text appears later than the one before it. For t = [A, B, C],
	 * shows(0, "A", "C") passes and shows(0, "C", "A") fails. A missing text has index -1, which
	 * is never above last, so it fails too, and so does a text given twice.
	 */
	private boolean shows(int page, String... inOrder) {
		return f.device.runUntil(20000, () -> {
			List<String> t = page(page);
			int last = -1;
			for (String s : inOrder) {
				if (t.indexOf(s) <= last) return false;
				last = t.indexOf(s);
			}
			return true;
		});
	}

	/** Swipes to the next tab and waits until it has settled, when the toolbar's sort follows it. */
	private void swipeTo(ViewPager pager, int tab) {
		f.device.swipe(pager, -1);
		// getSortType must equal tab + 1, so swiping to tab 1 waits for sort type 2.
		assertTrue(f.device.runUntil(20000, () -> TidalMainActivity.getSortType() == tab + 1));
	}

	private void sort(int choice) {
		f.device.view(R.id.tidal_sort_by_size).performClick();
		// Opens the sort dialog and taps the entry whose text matches the given string resource.
		f.tap(dialogList(), RuntimeEnvironment.getApplication().getString(choice));
	}

	@Test
	public void tabsShowFavoritesAndOwnPlaylistsSortedFilteredAndCreated() {
		f.service.favorite("alice", "playlists", "fa7b909a-6627-e77b-5a56-ef48a069a848"); // Late Night Jazz
		f.service.favorite("alice", "artists", 3002);
		f.service.favorite("alice", "albums", 40032); // Weathered, Granite Road
		f.service.favorite("alice", "albums", 40011); // Night Café, Mira Vale
		f.service.favorite("alice", "tracks", 500017);
		f.service.playlist("alice", "Apple Mix", 500001);
		f.service.playlist("alice", "Zebra Mix", 500002, 500003);
		TidalMainActivity main = f.loginPaid("HIFI");
		f.openRow(main, 5, MymusicFragment.class);
		// The favorites filter is the default and shows the favorited playlist.
		assertTrue(shows(0, "Late Night Jazz"));

		f.filter(R.id.own_layout);
		// Without a sort, own playlists appear in the reverse of their creation order: Apple Mix
		// was created first but shows last.
		assertTrue(shows(0, "Zebra Mix", "Apple Mix"));
		sort(R.string.tidal_sort_a_z);
		assertTrue(shows(0, "Apple Mix", "Zebra Mix"));
		// a new playlist joins the list in the chosen order, which My Music keeps when opened again
		f.device.view(R.id.tidal_playlist_create_button).performClick();
		TidalFixture.popup(R.id.create_new_playlist_text).performClick();
		((EditText) Device.dialog().findViewById(R.id.playlist_name_edittext)).setText("Mango Mix");
		Device.dialog().findViewById(R.id.ok).performClick();
		assertTrue(f.toasted(R.string.tidal_new_playlist_created));
		// The screen places Mango Mix by the A–Z sort, while the service keeps creation order, as
		// the next assert shows.
		assertTrue(shows(0, "Apple Mix", "Mango Mix", "Zebra Mix"));
		assertEquals(Arrays.asList("Apple Mix", "Zebra Mix", "Mango Mix"), new ArrayList<String>(f.service.playlists("alice").keySet()));
		f.openRow(main, 0, WhatsnewFragment.class);
		// Leaving for What's New and reopening My Music must keep the A–Z order.
		f.openRow(main, 5, MymusicFragment.class);
		assertTrue(shows(0, "Apple Mix", "Mango Mix", "Zebra Mix"));
		f.filter(R.id.fav_layout);
		assertTrue(shows(0, "Late Night Jazz"));

		ViewPager pager = (ViewPager) f.device.view(R.id.tidal_mymusic_pager);
		swipeTo(pager, 1);
		assertTrue(shows(1, "Mira Vale"));
		swipeTo(pager, 2);
		// By default the albums show Night Café before Weathered; sorting by artist reverses them
		// because Granite Road comes before Mira Vale.
		assertTrue(shows(2, "Night Café", "Weathered"));
		sort(R.string.tidal_sort_artist);
		assertTrue(shows(2, "Weathered", "Night Café"));
		swipeTo(pager, 3);
		assertTrue(shows(3, "Velvet"));
	}
}
