package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.oppo.mediacontrol.util.ApplicationManager;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Device;
import stubs.player.Player;
import stubs.streaming.StreamingService;
import stubs.web.VendorWeb;

/**
 * Shared setup of the streaming tests: the stand-in streaming service, coupon page and player,
 * the app pointed at them and signed in to the player by its own request.
 */
public class TidalFixture {
	public static final String COUPON = "TRY90DAYS";
	public final StreamingService service;
	public final VendorWeb web;
	public final Player player;
	public final Device device = new Device();

	public TidalFixture() throws Exception {
		reset();
		service = StreamingService.start(0);
		web = VendorWeb.start(0, "1.0", COUPON, LocalDate.now().plusYears(1).toString());
		System.setProperty("mediacontrol.streaming.base", service.baseUrl());
		System.setProperty("mediacontrol.streaming.images", service.imageUrl());
		System.setProperty("mediacontrol.coupon.url", web.couponUrl());
		player = Player.start("127.0.0.1", "Living Room", "BDP10X-75-0515");
		HttpClientRequest.mHttpClientInit(player.address(), "436");
		HttpClientRequest.mHttpClientRequestLogin(null, null, 1);
		assertTrue(device.runUntil(10000, () -> player.address().equals(player.phone())));
	}

	/** Opens the login screen and signs in as a user would; the result is left to the caller. */
	public TidalLoginActivity login(String user, String password) {
		TidalLoginActivity login = device.launch(TidalLoginActivity.class);
		((EditText) login.findViewById(R.id.tidal_login_name)).setText(user);
		((EditText) login.findViewById(R.id.tidal_login_password)).setText(password);
		login.findViewById(R.id.tidal_login_login).performClick();
		return login;
	}

	/** Signs in with a paid account (the test's own purchase) and waits for the main screen. */
	public TidalMainActivity loginPaid(String type) {
		service.makePaid("alice", type);
		login("alice", "alice123");
		assertTrue(device.runUntil(20000, () -> device.current() instanceof TidalMainActivity));
		return (TidalMainActivity) device.current();
	}

	/** Opens the sliding menu with its button and taps a row; waits for the menu to close on that screen. */
	public void openRow(TidalMainActivity main, int row, Class<? extends Fragment> screen) {
		main.findViewById(R.id.tidal_menu_btn).performClick();
		assertTrue(device.runUntil(5000, main.getSlidingMenu()::isMenuShowing));
		ListView rows = (ListView) main.getSlidingMenu().findViewById(R.id.tidal_menu_list);
		rows.performItemClick(rows.getChildAt(row), row, 0);
		assertTrue(screen.getSimpleName(), device.runUntil(10000, () -> !main.getSlidingMenu().isMenuShowing()
				&& screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
				&& main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed()));
	}

	/** A finger tapping the middle of the view (down, then up). */
	public void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	/** Scrolls the list on with the finger until the condition holds; returns whether it does. */
	public boolean scrollUntil(View list, BooleanSupplier done) {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			device.scroll(list);
		}
		return device.runUntil(10000, done);
	}

	/** Taps the item showing this text on the current screen (or its dialog). */
	public void click(String text) {
		click(find(text));
	}

	/** Taps the item the view belongs to: its own listener, else its list's. */
	public void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemClickListener() != null) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				list.performItemClick(c, list.getPositionForView(c), 0);
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + v);
	}

	/** Taps the row showing this text on the open dialog, once the dialog shows it. */
	public void clickOnDialog(String text) {
		View[] v = new View[1];
		assertTrue(text, device.runUntil(10000, () -> Device.dialog() != null
				&& (v[0] = in(Device.dialog().getWindow().getDecorView(), text)) != null));
		click(v[0]);
	}

	/** Presses the item showing this text on the current screen until its long-press action runs. */
	public void longPress(String text) {
		for (View c = find(text); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.isLongClickable() && c.performLongClick()) {
				return;
			}
		}
		throw new AssertionError("nothing to press at " + text);
	}

	/** The shown text view with this text: on the open popup, else the open dialog, else the current screen. */
	public View find(String text) {
		View[] v = new View[1];
		if (!device.runUntil(10000, () -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			Dialog d = Device.dialog();
			for (View root : new View[] { p != null && p.isShowing() ? p.getContentView() : null,
					d == null ? null : d.getWindow().getDecorView(), device.current().getWindow().getDecorView() }) {
				if (root != null && (v[0] = in(root, text)) != null) {
					return true;
				}
			}
			return false;
		})) {
			throw new AssertionError("not shown: " + text);
		}
		return v[0];
	}

	/** The shown text view with this text under root (a popup's content, say), or null. */
	public static View in(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = in(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Types the text into the search box and presses the keyboard's search key. */
	public void search(TidalMainActivity main, String text) {
		EditText box = main.findViewById(R.id.tidal_search_text);
		tap(box);
		box.setText(text);
		device.step();
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The fragment shown in the main screen's content frame. */
	public Fragment content(TidalMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Does what the user does and tells whether the player was then told to play a new stream of
	 * the service (the rest of playing is the player's).
	 */
	public boolean plays(Runnable action) {
		String before = player.playingPath(), streams = service.baseUrl().replace("/v1", "/stream/");
		action.run();
		return device.runUntil(20000, () -> player.playingPath() != null && !player.playingPath().equals(before)
				&& player.playingPath().startsWith(streams));
	}

	/** Whether the current screen (or its dialog) comes to show all these texts. */
	public boolean shows(String... texts) {
		return device.runUntil(20000, () -> device.texts().containsAll(Arrays.asList(texts)));
	}

	public boolean shows(int string) {
		return device.runUntil(20000, () -> device.texts().contains(device.current().getString(string)));
	}

	public void stop() {
		player.stop();
		web.stop();
		service.stop();
		for (String address : new String[] { "streaming.base", "streaming.images", "coupon.url" }) {
			System.clearProperty("mediacontrol." + address);
		}
		reset();
	}

	/**
	 * The app keeps the account, its streaming screens and their context in static fields, and a
	 * timer that syncs the queue to the player two seconds after a play.
	 */
	private static void reset() {
		ReflectionHelpers.callStaticMethod(PlayAndSyncMusic.class, "stopTimer");
		Account.clearAccountInfo();
		ApplicationManager.tidalActivityList.clear();
		TidalMainActivity.subScriptionInsideType = "";
		ReflectionHelpers.setStaticField(Tidal.class, "mContext", null);
		WhatsnewFragment.mPlaylistList = null;
		WhatsnewFragment.mAlbumList = null;
		WhatsnewFragment.mTracksList = null;
	}
}
