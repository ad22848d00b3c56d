/*
 * Drives one user's own playlist through its whole life against the streaming service stub. A
 * three-track playlist is renamed, loses a track, is reordered, and gains a track, an album and a
 * favorite playlist; a second playlist is then made and deleted. Each step acts through the UI and
 * then checks the toast or dialog the app shows and the ordered track ids the service holds under
 * the playlist's title. The helper open leads from the main menu to a My Music page and into one
 * list entry, and is called again whenever the test needs a page reloaded. All steps share one
 * logged-in activity, so their order matters.
 */
package com.oppo.mediacontrol.tidal;

import static com.oppo.mediacontrol.tidal.TidalFixture.dialogList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrReorderWaitingDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Device;

/** Own playlists: renamed, tracks removed and reordered, tracks, albums and playlists added, deleted. */
@RunWith(RobolectricTestRunner.class)
public class TidalOwnPlaylistsTest {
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

	/** Opens My Music's page and taps an entry of its list. */
	private void open(int page, Integer filter, String entry) {
		// Swipes once per page index, so page 2 takes two swipes. The optional filter picks which
		// list the page shows (own playlists or favorites here), and null keeps the current one.
		// The helper then waits for the page, taps the entry by its text and waits until the track
		// page fills the content frame.
		f.openRow(main, 5, MymusicFragment.class);
		for (int i = 0; i < page; i++) f.device.swipe(f.device.view(R.id.tidal_mymusic_pager), -1);
		if (filter != null) f.filter(filter);
		assertTrue(f.device.runUntil(20000, () -> f.page(page) != null));
		f.tap(TidalFixture.first(f.page(page), AdapterView.class), entry);
		assertTrue(f.device.runUntil(10000, () -> main.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame) instanceof TracksDescriptionAlbumsMainFragment));
	}

	private AdapterView<?> tracks() {
		return (AdapterView<?>) f.device.view(R.id.tidal_tracks);
	}

	private boolean listed(String track, boolean is) {
		// Waits until the track's presence in the list equals is, so the same helper checks both
		// that a track appears and that it is gone.
		return f.device.runUntil(20000, () -> f.texts(tracks()).contains(track) == is);
	}

	private boolean kept(String title, Integer... tracks) {
		// Compares the whole ordered id list the service holds under this title, so order counts
		// and a title the service lacks never matches.
		return f.device.runUntil(20000, () -> Arrays.asList(tracks).equals(f.service.playlists("alice").get(title)));
	}

	/** Confirms the dialog open (rename, create: with a title). */
	private void confirm(String title, int button) {
		// A null title skips the text field, for dialogs that only need a button.
		if (title != null) ((EditText) Device.dialog().findViewById(R.id.titletextedit)).setText(title);
		Device.dialog().findViewById(button).performClick();
	}

	@Test
	public void renameRemoveReorderAddAndDelete() {
		f.service.favorite("alice", "albums", 40032); // Weathered: Weathered, Iron Sky, Cold Front
		f.service.favorite("alice", "playlists", "725c799e-c04d-7d81-901a-cee6e0e79e54"); // Sunday Morning
		f.service.playlist("alice", "Road Mix", 500025, 500026, 500027);
		main = f.loginPaid("HIFI");
		open(0, R.id.own_layout, "Road Mix");
		assertTrue(listed("Engine Smoke", true));

		f.menu(R.string.tidal_rename_playlist);
		confirm("Road Trip Mix", R.id.ok);
		assertTrue(f.toasted(R.string.tidal_playlist_renamed));
		assertTrue(kept("Road Trip Mix", 500025, 500026, 500027));
		assertTrue(f.device.runUntil(20000, () -> f.device.texts().contains("Road Trip Mix")));

		f.menu(R.string.tidal_play_queue_menu_enter_edit_mode);
		// Gives edit mode time to show its row handles before a row is touched.
		f.device.run(500);
		// A bare touch-down on the row's delete handle opens the confirm dialog that the next line
		// answers.
		f.row(tracks(), "Engine Smoke").findViewById(R.id.drag_delete)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		confirm(null, R.id.delete);
		assertTrue(f.toasted(R.string.tidal_playlist_track_removed));
		// Engine Smoke held the middle id, so 500025, 500026, 500027 becomes 500025, 500027.
		assertTrue(kept("Road Trip Mix", 500025, 500027));
		f.menu(R.string.tidal_play_queue_menu_exit_edit_mode);
		// (the page reloads the playlist named by the ETag request's answer, which may come after the
		// removal's: it is opened again to see the list)
		open(0, null, "Road Trip Mix");
		assertTrue(listed("Gravel and Chrome", true));
		assertTrue(listed("Engine Smoke", false));
		f.menu(R.string.tidal_play_queue_menu_enter_edit_mode);
		// a drag of the first track onto the second
		DragSortListView.DropListener drop = ReflectionHelpers.getField(tracks(), "mDropListener");
		drop.drop(0, 1);
		assertTrue(Device.dialog() instanceof TidalDeleteOrReorderWaitingDialog);
		// Moving index 0 to index 1 turns 500025, 500027 into 500027, 500025. The waiting dialog
		// is checked first, and the screen's order is only checked once that dialog has closed.
		assertTrue(kept("Road Trip Mix", 500027, 500025));
		assertTrue(f.device.runUntil(20000, () -> {
			List<String> t = f.texts(tracks());
			return Device.dialog() == null && t.indexOf("Gravel and Chrome") < t.indexOf("Mile Markers");
		}));

		// a track of an album, the album into a new playlist, a playlist
		open(2, null, "Weathered");
		assertTrue(listed("Iron Sky", true));
		f.row(tracks(), "Iron Sky").performLongClick();
		f.tap(dialogList(), main.getString(R.string.tidal_Add_to_playlist));
		// The playlist picker is known by its create button; the existing playlist is then tapped
		// by name.
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.createnewplaylist) != null));
		f.tap(dialogList(), "Road Trip Mix");
		assertTrue(f.toasted(R.string.tidal_track_added_to_playlist));
		// The added track's id goes first, ahead of the ids already there: 500030, then 500027,
		// 500025.
		assertTrue(kept("Road Trip Mix", 500030, 500027, 500025));
		f.menu(R.string.tidal_Add_to_playlist);
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.createnewplaylist) != null));
		// The create button leads to a second dialog that asks for the new title.
		confirm(null, R.id.createnewplaylist);
		confirm("Weathered Mix", R.id.ok);
		// The new playlist holds the whole album in album order, with the earlier-added 500030 in
		// the middle.
		assertTrue(kept("Weathered Mix", 500029, 500030, 500031));
		open(0, R.id.fav_layout, "Sunday Morning");
		assertTrue(listed("Morning Fog", true));
		f.menu(R.string.tidal_Add_to_playlist);
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() != null && Device.dialog().findViewById(R.id.createnewplaylist) != null));
		f.tap(dialogList(), "Road Trip Mix");
		// The favorite playlist's four tracks go ahead of the three already there, giving seven.
		assertTrue(kept("Road Trip Mix", 500001, 500010, 500005, 500014, 500030, 500027, 500025));

		open(0, R.id.own_layout, "Weathered Mix");
		f.menu(R.string.tidal_delete_playlist);
		confirm(null, R.id.delete);
		assertTrue(Device.dialog() instanceof TidalDeleteOrReorderWaitingDialog);
		assertTrue(f.toasted(R.string.tidal_playlist_deleted));
		Map<String, List<Integer>> left = f.service.playlists("alice");
		// Only the renamed playlist remains on the service, and the deleted playlist's page closes
		// back to My Music.
		assertEquals(Arrays.asList("Road Trip Mix"), Arrays.asList(left.keySet().toArray()));
		assertTrue(f.device.runUntil(20000, () -> Device.dialog() == null && main.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame) instanceof MymusicFragment));
	}
}
