/*
 * Builds a folder tree in a temporary folder, serves it to the player as a drive through Home, and
 * walks it on the home screen's file list. The test covers opening folders, the type filters shown
 * after a pull-down, search by button and by keyboard action, letter rows, jumps with the letter
 * bar, and back. Each test gets a fresh Home, whose device drives the screens, and tearDown stops
 * it.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.oppo.mediacontrol.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;

/** Browsing a drive of the player from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * The letter bar's entries from top to bottom, 27 in all; letter() finds a letter's band by
	 * its index here.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	/**
	 * A new folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Home home;
	private Device device;

	@Before
	public void setUp() {
		home = new Home();
		device = home.device;
	}

	@After
	public void tearDown() {
		home.stop();
	}

	private void filter(int tab, String... rows) {
		home.view(tab).performClick();
		// Each tab replaces the rows, which are compared as a whole list in order.
		assertEquals(Arrays.asList(rows), home.rows(R.id.FilelistView));
	}

	/** Touches the letter bar at this letter; the list then starts at the row shown. */
	private void letter(char c, String top) {
		View bar = home.view(R.id.righttool);
		// Aims at the middle of the letter's band: C has index 2, so on a bar 540 high y = 540 *
		// 2.5 / 27 = 50.
		float y = bar.getHeight() * (LETTERS.indexOf(c) + 0.5f) / LETTERS.length();
		long t = SystemClock.uptimeMillis();
		// The down and the up go to the same point, making a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		ListView l = (ListView) home.view(R.id.FilelistView);
		// The list must actually have scrolled, and the row at its top, counted without header
		// rows as rows() counts them, must be the expected one.
		assertTrue(device.runUntil(2000, () -> l.getFirstVisiblePosition() > 0
				&& top.equals(home.rows(R.id.FilelistView).get(l.getFirstVisiblePosition() - l.getHeaderViewsCount()))));
	}

	@Test
	public void foldersOpenAndGoBackFiltersSearchAndTheLetterBar() throws IOException {
		// notes.txt is not listed later, so only music, video, photo and folders appear, sorted by
		// name regardless of case.
		File usb = Home.files(tmp.newFolder("Stick"), "song.mp3", "clip.mp4", "picture.jpg", "notes.txt");
		// Nine files plus the Kiwi folder make ten entries, enough for letter rows.
		Home.files(new File(usb, "Many"), "zebra.mp3", "Yak.mp3", "10 intro.mp3", "Melon.mp3", "mango.mp3", "cherry.jpg",
				"banana.mp3", "Avocado.mp4", "apple.mp3");
		new File(usb, "Many/Kiwi").mkdir();
		home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		assertTrue(device.runUntil(5000, () -> home.listShows("Stick", "clip.mp4", "Many", "picture.jpg", "song.mp3")));

		// pulling the list down shows the search box and the filter tabs
		device.pull(home.view(R.id.FilelistView));
		// Each filter tab keeps only its kind: music, folders, video, photos, then everything
		// again.
		filter(R.id.filter_music, "song.mp3");
		filter(R.id.filter_floder, "Many");
		filter(R.id.filter_video, "clip.mp4");
		filter(R.id.filter_photo, "picture.jpg");
		filter(R.id.filter_all, "clip.mp4", "Many", "picture.jpg", "song.mp3");
		EditText search = (EditText) home.view(R.id.FileTopbarSearch);
		// "SON" finds song.mp3 despite the case, so the search ignores case.
		search.setText("SON");
		home.view(R.id.filter_seachbutton).performClick();
		assertEquals(Arrays.asList("song.mp3"), home.rows(R.id.FilelistView));
		// Searching from the keyboard's search action works like the button: "AN" keeps only Many.
		search.setText("AN");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("Many"), home.rows(R.id.FilelistView));

		// ten entries or more get letter rows; letters go first, pinyin and case aside, then "#"
		home.tap(R.id.FilelistView, "Many");
		// "10 intro.mp3" starts with no letter, so it goes under "#" at the end.
		List<String> sorted = Arrays.asList("A", "apple.mp3", "Avocado.mp4", "B", "banana.mp3", "C", "cherry.jpg", "K",
				"Kiwi", "M", "mango.mp3", "Melon.mp3", "Y", "Yak.mp3", "Z", "zebra.mp3", "#", "10 intro.mp3");
		assertTrue(device.runUntil(5000, () -> home.listShows("Many", sorted.toArray(new String[0]))));
		letter('C', "C");
		// a letter without entries goes to the next letter that has some
		letter('D', "K");

		// Back from the subfolder returns to the parent with its full rows again.
		device.current().onBackPressed();
		assertTrue(device.runUntil(5000, () -> home.listShows("Stick", "clip.mp4", "Many", "picture.jpg", "song.mp3")));
	}
}
