/*
 * Checks, without any network, the rules the browse screens follow. It covers how a playlists grid
 * grows page by page, the column and section counts on a large screen, and the order each list
 * comparator gives. The paging test feeds hand-built messages straight into a grid's handler. The
 * large-screen test signs in through the shared fixture. The sort test builds items from string
 * arrays and reads back one field after sorting.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.GridView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.comparator.AlbumArtistComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumOffLineDataAddedComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumReleaseDateComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumTitleComparator;
import com.oppo.mediacontrol.tidal.comparator.ArtistDateAddedComp;
import com.oppo.mediacontrol.tidal.comparator.ArtistTitleComp;
import com.oppo.mediacontrol.tidal.comparator.PlaylistDateAddedComp;
import com.oppo.mediacontrol.tidal.comparator.PlaylistTitleComp;
import com.oppo.mediacontrol.tidal.comparator.TrackAlbumComp;
import com.oppo.mediacontrol.tidal.comparator.TrackArtistComp;
import com.oppo.mediacontrol.tidal.comparator.TrackDataAddedComp;
import com.oppo.mediacontrol.tidal.comparator.TrackTitleComp;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.PlaylistsGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.PlaylistsViewPagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rules the browse screens rest on: paging of the grids, their columns, the sort orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TidalBrowseRulesTest {

	/**
	 * Builds the message a playlists grid's handler reads: the page's items plus limit, offset and
	 * total under the keys the handler looks up.
	 */
	private static Message page(int count, int limit, int offset, int total) {
		List<Playlist> list = new ArrayList<Playlist>();
		for (int i = 0; i < count; i++) {
			list.add(new Playlist());
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("List<Playlist>", list);
		map.put("limit", limit);
		map.put("offset", offset);
		map.put("totalNumberOfItems", total);
		// The message's what is MSG_PLAYLISTS and its obj is the map; no target handler is set,
		// because the test calls handleMessage itself.
		return Message.obtain(null, PlaylistsGridViewFragment.MSG_PLAYLISTS, map);
	}

	@Test
	public void aGridPagesWithALoadingCellUntilTheTotalOrAShortPage() {
		PlaylistsGridViewFragment grid = new PlaylistsGridViewFragment();
		// Myhandler is an inner class, so it needs the grid instance whose adapter it fills.
		PlaylistsGridViewFragment.Myhandler pages = grid.new Myhandler();
		pages.handleMessage(page(20, 20, 0, 45));
		// The first 20 items of 45 leave more to load, so the adapter adds one loading cell: 20 +
		// 1 = 21.
		assertEquals(21, grid.getPlayListAdapter().getCount());
		pages.handleMessage(page(20, 20, 20, 45));
		assertEquals(41, grid.getPlayListAdapter().getCount());
		pages.handleMessage(page(5, 20, 40, 45));
		// The page at offset 40 brings 5 items, so 40 + 5 reaches the total of 45 and no loading
		// cell is added.
		assertEquals(45, grid.getPlayListAdapter().getCount());

		// a short page ends paging even when the total says more
		grid = new PlaylistsGridViewFragment();
		grid.new Myhandler().handleMessage(page(13, 20, 0, 60));
		// 13 items is less than the limit of 20, so no loading cell is added although the total is
		// 60.
		assertEquals(13, grid.getPlayListAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void padsShowThreeColumnsAndThreeItemsPerSection() throws Exception {
		TidalFixture f = new TidalFixture();
		try {
			TidalMainActivity main = f.loginPaid("HIFI");
			// A playlist title on screen shows the What's New sections have been filled before
			// they are counted.
			assertTrue(f.device.runUntil(20000, () -> f.device.texts().contains("Sunday Morning")));
			GridView section = main.findViewById(R.id.playlistgridview);
			assertEquals(3, section.getNumColumns());
			assertEquals(3, section.getAdapter().getCount());
			f.tap(main.findViewById(R.id.playlisttagframelayout).findViewById(R.id.headermorelayout));
			// The pager sets this static field when it builds its New page; waiting for the page's
			// view too makes sure the grid exists before it is read.
			assertTrue(f.device.runUntil(10000, () -> PlaylistsViewPagerFragment.mNewPlayListfg != null
					&& PlaylistsViewPagerFragment.mNewPlayListfg.getView() != null));
			assertEquals(3, ((GridView) PlaylistsViewPagerFragment.mNewPlayListfg.getView()
					.findViewById(R.id.playlistgridview)).getNumColumns());
		} finally {
			f.stop();
		}
	}

	private static <T> List<String> sorted(List<T> items, java.util.Comparator<T> order, Function<T, String> key) {
		// The copy keeps the given lists in their made order; the lookups below find artists and
		// albums by their index in names, so sorting them in place would pair names with the wrong
		// objects.
		List<T> copy = new ArrayList<T>(items);
		Collections.sort(copy, order);
		List<String> keys = new ArrayList<String>();
		for (T t : copy) {
			keys.add(key.apply(t));
		}
		return keys;
	}

	/**
	 * Makes one item per value through the supplier and setter, in the order the values are given.
	 */
	private static <T> List<T> make(Supplier<T> make, BiConsumer<T, String> set, String... values) {
		List<T> out = new ArrayList<T>();
		for (String v : values) {
			T t = make.get();
			set.accept(t, v);
			out.add(t);
		}
		return out;
	}

	@Test
	public void namesSortAlphabeticallyIgnoringCaseAndDatesNewestFirst() {
		String[] names = { "beta", "Zulu", "Émile", "alpha" };
		List<String> byName = Arrays.asList("alpha", "beta", "Émile", "Zulu");
		List<Album> albums = make(Album::new, Album::setTitle, names);
		List<Artist> artists = make(Artist::new, Artist::setName, names);
		// Finds the Artist made from a name by the name's position, e.g. "Zulu" at index 1 gives
		// artists.get(1).
		Function<String, Artist> artist = v -> artists.get(Arrays.asList(names).indexOf(v));
		Function<String, Album> album = v -> albums.get(Arrays.asList(names).indexOf(v));
		assertEquals(byName, sorted(albums, new AlbumTitleComparator<Album>(), Album::getTitle));
		assertEquals(byName, sorted(artists, new ArtistTitleComp<Artist>(), Artist::getName));
		assertEquals(byName, sorted(make(Album::new, (a, v) -> a.setArtist(artist.apply(v)), names),
				new AlbumArtistComparator<Album>(), a -> a.getArtist().getName()));
		assertEquals(byName, sorted(make(Playlist::new, Playlist::setTitle, names), new PlaylistTitleComp<Playlist>(), Playlist::getTitle));
		assertEquals(byName, sorted(make(Track::new, Track::setTitle, names), new TrackTitleComp<Track>(), Track::getTitle));
		// Each track carries a whole Album, yet the key read back is a string from getAlbum, which
		// must follow the album's title.
		assertEquals(byName, sorted(make(Track::new, (t, v) -> t.setTidalAlbumClass(album.apply(v)), names),
				new TrackAlbumComp<Track>(), Track::getAlbum));
		assertEquals(byName, sorted(make(Track::new, (t, v) -> t.setTidalArtistClass(artist.apply(v)), names),
				new TrackArtistComp<Track>(), Track::getArtist));

		String[] dates = { "2014-08-01", null, "2015-02-14", "2013-05-14" };
		// Album, playlist and track date orders put the missing date first, then newest to oldest.
		List<String> newest = Arrays.asList(null, "2015-02-14", "2014-08-01", "2013-05-14");
		assertEquals(newest, sorted(make(Album::new, Album::setCreated, dates), new AlbumOffLineDataAddedComparator<Album>(), Album::getCreated));
		assertEquals(newest, sorted(make(Playlist::new, Playlist::setCreated, dates), new PlaylistDateAddedComp<Playlist>(), Playlist::getCreated));
		assertEquals(newest, sorted(make(Track::new, Track::setCreated, dates), new TrackDataAddedComp<Track>(), Track::getCreated));
		// artists added on no known date come last
		assertEquals(Arrays.asList("2015-02-14", "2014-08-01", "2013-05-14", null),
				sorted(make(Artist::new, Artist::setCreated, dates), new ArtistDateAddedComp<Artist>(), Artist::getCreated));
		// Release dates are checked without a null, newest first.
		assertEquals(Arrays.asList("2015-02-14", "2014-08-01", "2013-05-14"), sorted(make(Album::new, Album::setReleaseDate,
				"2014-08-01", "2015-02-14", "2013-05-14"), new AlbumReleaseDateComparator<Album>(), Album::getReleaseDate));
	}
}
