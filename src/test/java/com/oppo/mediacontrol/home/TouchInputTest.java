/*
 * Tests TouchInputActivity typing on a StandInPlayer. Each key press is sent to the player over
 * HTTP, and the tests compare the player's inputText with the expected string. One test walks
 * through the four panes with delete, space and enter. The other presses every character key of
 * every pane and checks that what the activity adds to Str matches what the player received.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The touch keyboard types on the stand-in player the app is connected to. */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
	/**
	 * Exactly one of these panes is visible at a time, which shownPane() checks.
	 */
	private static final int[] PANES = { R.id.Keybdcs, R.id.Keybdcb, R.id.Keybdnum, R.id.Keybdsym };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StandInPlayer fx;
	private TouchInputActivity keyboard;

	@Before
	public void setUp() throws Exception {
		fx = new StandInPlayer(tmp.getRoot());
		// Points the HTTP client at the StandInPlayer's address before the activity launches.
		HttpClientRequest.mHttpClientInit(StandInPlayer.IP, HttpClientRequest.bd_HTTPPORT);
		keyboard = fx.device.launch(TouchInputActivity.class);
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	/**
	 * Keys act through touch listeners, not clicks, so a down event and an up event at (1, 1) make
	 * a tap.
	 */
	private void press(View key) {
		long t = SystemClock.uptimeMillis();
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A finger on the key and off again; true when the player's text then reads typed. */
	private boolean tap(int id, String typed) {
		press(keyboard.findViewById(id));
		// runUntil returns false after 3 s without a match, so chained taps stop at the first one
		// that fails.
		return fx.device.runUntil(3000, () -> typed.equals(fx.player.inputText()));
	}

	private int shownPane() {
		// 0 means no pane is visible; a second visible pane fails the assert on 0.
		int shown = 0;
		for (int pane : PANES)
			if (keyboard.findViewById(pane).getVisibility() == View.VISIBLE) {
				assertEquals(0, shown);
				shown = pane;
			}
		return shown;
	}

	private void switchTo(int button, int pane) {
		keyboard.findViewById(button).performClick();
		assertEquals(pane, shownPane());
	}

	@Test
	public void keyboardsSwitchAndTypedTextDeleteSpaceAndEnterReachThePlayer() {
		assertEquals(R.id.Keybdcs, shownPane());
		assertTrue(tap(R.id.h, "h") && tap(R.id.i, "hi"));
		switchTo(R.id.cstocb, R.id.Keybdcb);
		assertTrue(tap(R.id.H, "hiH") && tap(R.id.delcb, "hi"));
		switchTo(R.id.cbtonum, R.id.Keybdnum);
		assertTrue(tap(R.id.keybd_num1, "hi1"));
		switchTo(R.id.numtosym, R.id.Keybdsym);
		assertTrue(tap(R.id.jinghao, "hi1#") && tap(R.id.spacesym, "hi1# "));
		switchTo(R.id.symtonum, R.id.Keybdnum);
		switchTo(R.id.numtoabc, R.id.Keybdcs);
		assertEquals("hi1# ", keyboard.Str);
		// Enter empties the player's input text, keeps the whole line as lastText and finishes the
		// keyboard.
		assertTrue(tap(R.id.entercs, ""));
		assertEquals("hi1# ", fx.player.lastText());
		assertTrue(keyboard.isFinishing());
	}

	@Test
	public void everyCharacterKeySendsTheCharacterItShows() {
		List<String> wrong = new ArrayList<String>();
		for (int pane : PANES) {
			List<View> keys = new ArrayList<View>();
			collectKeys(keyboard.findViewById(pane), keys);
			for (View key : keys) {
				// Str is null until the first key is typed.
				int shownBefore = keyboard.Str == null ? 0 : keyboard.Str.length();
				String sentBefore = fx.player.inputText();
				press(key);
				// A key that sends nothing uses the full 3 s and then counts as wrong, with an
				// empty sent part.
				fx.device.runUntil(3000, () -> !sentBefore.equals(fx.player.inputText()));
				String shown = keyboard.Str.substring(shownBefore), sent = fx.player.inputText().substring(sentBefore.length());
				if (!shown.equals(sent)) {
					wrong.add(key.getResources().getResourceEntryName(key.getId()) + " shows " + shown + ", sends " + sent);
				}
			}
		}
		// Collecting the mismatches first lists every wrong key in one failure.
		assertEquals(new ArrayList<String>(), wrong);
	}

	private static void collectKeys(View v, List<View> keys) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectKeys(((ViewGroup) v).getChildAt(i), keys);
		} else if (shadowOf(v).getOnTouchListener() != null) {
			String name = v.getResources().getResourceEntryName(v.getId());
			if (!name.startsWith("del") && !name.startsWith("space") && !name.startsWith("enter"))
				keys.add(v);
		}
	}
}
