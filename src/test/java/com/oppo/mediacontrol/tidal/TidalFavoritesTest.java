package com.oppo.mediacontrol.tidal;

import static com.oppo.mediacontrol.tidal.TidalFixture.dialogList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;

/** Favorites added and removed from the long-press menus and the album, playlist and artist pages. */
@RunWith(RobolectricTestRunner.class)
public class TidalFavoritesTest {
	private TidalFixture f;
	private TidalMainActivity main;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private boolean kept(String kind, Object... keys) {
		List<String> want = Arrays.asList(Arrays.stream(keys).map(String::valueOf).toArray(String[]::new));
		return f.device.runUntil(20000, () -> want.equals(f.service.favorites("alice", kind)));
	}

	/** Long-presses an item and picks an entry of its menu (once the menu offers it: it follows the favorites). */
	private void press(String item, int entry) {
		assertTrue(f.device.runUntil(20000, () -> {
			f.item(item).performLongClick();
			boolean offered = f.texts(dialogList()).contains(main.getString(entry));
			if (!offered) Device.dialog().dismiss();
			return offered;
		}));
		f.tap(dialogList(), main.getString(entry));
	}

	private void open(String item, Class<? extends Fragment> page) {
		f.item(item).performClick();
		assertTrue(f.device.runUntil(20000, () -> page.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))));
	}

	/** Confirms the removal dialog. */
	private void remove() {
		Device.dialog().findViewById(R.id.delete).performClick();
		assertTrue(f.toasted(R.string.tidal_favorite_removed));
	}

	/** Whether the heart (of the page's list header, else the screen's) comes to show this drawable. */
	private boolean heart(int id, int drawable) {
		return f.device.runUntil(20000, () -> {
			View v = f.device.view(R.id.tidal_tracks) != null ? f.entry((AdapterView<?>) f.device.view(R.id.tidal_tracks), 1).findViewById(id) : f.device.view(id);
			Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable()
					: v instanceof TextView ? ((TextView) v).getCompoundDrawables()[0] : null;
			return d != null && shadowOf(d).getCreatedFromResId() == drawable;
		});
	}

	@Test
	public void addedAndRemovedWithToastsAndHearts() {
		main = f.loginPaid("HIFI");
		press("Harbour Lights: The Collection", R.string.tidal_Add_to_favorites);
		assertTrue(f.toasted(R.string.tidal_favorite_added));
		assertTrue(kept("albums", 40003));
		press("Garden Beats", R.string.tidal_Add_to_favorites);
		assertTrue(f.toasted(R.string.tidal_favorite_added));
		assertTrue(kept("playlists", "3661824d-f113-d80d-4a2c-c3127c239dff"));
		press("Salt and Rain", R.string.tidal_Add_to_favorites);
		assertTrue(f.toasted(R.string.tidal_favorite_added));
		assertTrue(kept("tracks", 500006));
		// the menu follows: it now offers the removal
		press("Salt and Rain", R.string.tidal_Remove_from_favorites);
		remove();
		assertTrue(kept("tracks"));

		// the album's page shows its heart set; tapping it removes the album
		open("Harbour Lights: The Collection", TracksDescriptionAlbumsMainFragment.class);
		assertTrue(heart(R.id.track_fav_img, R.drawable.tidal_artist_faved));
		f.entry((AdapterView<?>) f.device.view(R.id.tidal_tracks), 1).findViewById(R.id.track_fav_layout).performClick();
		remove();
		assertTrue(kept("albums"));
		assertTrue(heart(R.id.track_fav_img, R.drawable.tidal_track_fav));
		// its artist's page: the heart adds and removes
		f.menu(R.string.tidal_Show_artist);
		assertTrue(f.device.runUntil(20000, () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Artistfragment));
		assertTrue(heart(R.id.favorite, R.drawable.tidal_track_fav));
		f.device.view(R.id.favorite).performClick();
		assertTrue(f.toasted(R.string.tidal_favorite_added));
		assertTrue(kept("artists", 3001));
		assertTrue(heart(R.id.favorite, R.drawable.tidal_artist_faved));
		// the heart is set at once; a second tap removes once the app has its favorites again
		assertTrue(f.device.runUntil(20000, () -> MyMusicDatamanager.getInstance().IsFavArtist(3001)));
		f.device.view(R.id.favorite).performClick();
		remove();
		assertTrue(kept("artists"));

		f.openRow(main, 0, WhatsnewFragment.class);
		open("Garden Beats", TracksDescriptionAlbumsMainFragment.class);
		assertTrue(heart(R.id.track_fav_img, R.drawable.tidal_artist_faved));
		f.entry((AdapterView<?>) f.device.view(R.id.tidal_tracks), 1).findViewById(R.id.track_fav_layout).performClick();
		remove();
		assertTrue(kept("playlists"));
		assertTrue(heart(R.id.track_fav_img, R.drawable.tidal_track_fav));
	}
}
