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
import static org.junit.Assert.fail;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import com.mobeta.android.dslv.DragSortItemView;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteAlbumGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteArtistGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteTrackGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.FilterPopupWindow;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.mymusic.PlaylistsFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAccountExpiredDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrReorderWaitingDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowToast;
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
		player = Player.start("127.0.0.1", "Living Room", "BDP-103", "BDP10X-75-0515");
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
		tapRow(main, row);
		assertTrue(screen.getSimpleName(), device.runUntil(10000, () -> !main.getSlidingMenu().isMenuShowing()
				&& screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
				&& main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed()));
	}

	/** Opens the sliding menu with its button and taps a row. */
	public void tapRow(TidalMainActivity main, int row) {
		main.findViewById(R.id.tidal_menu_btn).performClick();
		assertTrue(device.runUntil(5000, main.getSlidingMenu()::isMenuShowing));
		ListView rows = (ListView) main.getSlidingMenu().findViewById(R.id.tidal_menu_list);
		rows.performItemClick(rows.getChildAt(row), row, 0);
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

	/** The names in the player's streaming queue. */
	@SuppressWarnings("unchecked")
	public List<String> playerQueue() {
		List<String> names = new ArrayList<String>();
		for (Object t : player.tidalQueue()) names.add(String.valueOf(((Map<String, Object>) t).get("name")));
		return names;
	}

	/** The names in the queue the app keeps in step with the player's. */
	public static List<String> appQueue() {
		List<String> names = new ArrayList<String>();
		for (SyncMediaItem t : PlaylistSyncManager.getInstance(RuntimeEnvironment.getApplication()).getSyncPlaylist()) names.add(t.getName());
		return names;
	}

	/** Waits for the player's queue to be the app's, the index too. */
	public boolean synced() {
		return device.runUntil(20000, () -> playerQueue().equals(appQueue()) && player.tidalIndex() == TidalNowplayingInfo.getIndex());
	}

	/** Waits for this toast to be the last one shown since the last that was waited for. */
	public boolean toasted(int string) {
		String text = RuntimeEnvironment.getApplication().getString(string);
		boolean shown = device.runUntil(20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		return shown;
	}

	/** The list of the open dialog. */
	public static AdapterView<?> dialogList() {
		return (AdapterView<?>) Device.dialog().findViewById(R.id.dialoglistview);
	}

	/** The list of the popup last shown. */
	public static AdapterView<?> popupList() {
		return first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				AdapterView.class);
	}

	/** The list's entry at i as the user finds it: scrolled to if need be. */
	public View entry(AdapterView<?> list, int i) {
		for (int tries = 0; !shown(list, i) && tries < 50; tries++) {
			((AbsListView) list).scrollListBy((i < list.getFirstVisiblePosition() ? -1 : 1) * Math.max(1, list.getHeight() / 3));
			device.runUntil(2000, () -> !list.isLayoutRequested());
		}
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private boolean shown(AdapterView<?> list, int i) {
		if (!list.isAttachedToWindow()) {
			// a window Robolectric shows but does not lay out (a dialog's): laid out as the screen
			View root = list.getRootView(), screen = device.current().getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		return !list.isLayoutRequested() && i >= list.getFirstVisiblePosition()
				&& i - list.getFirstVisiblePosition() < list.getChildCount();
	}

	/** The texts of all the list's entries, in order. */
	public List<String> texts(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getCount(); i++) Device.collect(entry(list, i), texts);
		return texts;
	}

	/** The entry of the list that shows text. */
	public View row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			View v = entry(list, i);
			Device.collect(v, texts);
			// a drag-sort list wraps each row the adapter made
			if (texts.contains(text)) return v instanceof DragSortItemView ? ((ViewGroup) v).getChildAt(0) : v;
		}
		fail("no " + text + " in " + texts(list));
		return null;
	}

	/** Taps the entry of the list that shows text, as a finger would: its own listener, else the list's. */
	public void tap(AdapterView<?> list, String text) {
		View v = row(list, text);
		if (v.hasOnClickListeners()) v.performClick();
		else list.performItemClick(v, list.getPositionForView(v), 0);
	}

	/** The item of the current screen that shows text, as a finger finds it: the view that takes the touch. */
	public View item(String text) {
		assertTrue(text, device.runUntil(20000, () -> find(device.current().getWindow().getDecorView(), text) != null));
		View v = find(device.current().getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners() && !v.isLongClickable()) v = (View) v.getParent();
		return v;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Opens the title bar's more menu and taps an entry. */
	public void menu(int entry) {
		device.view(R.id.tidal_search_popdown).performClick();
		tap(popupList(), RuntimeEnvironment.getApplication().getString(entry));
	}

	/** A view of the popup last shown. */
	public static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Picks My Music's playlist filter (R.id.own_layout or fav_layout) as a finger would. */
	public void filter(int row) {
		device.view(R.id.tidal_playlist_sort_filter).performClick();
		popup(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** My Music's page at index when it is the one shown, else null. */
	public View page(int index) {
		ViewPager pager = (ViewPager) device.view(R.id.tidal_mymusic_pager);
		for (int i = 0; pager != null && pager.getCurrentItem() == index && i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		}
		return null;
	}

	/** The first view of this class in the tree, or null. */
	public static <T> T first(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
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
		// and the streaming screens' handlers, caches, lists and filters
		HomeActivity.mMsghandler = null;
		TidalNowplayingFragment.mHandler = null;
		TidalNowplayingPlaylistFragment.mHandler = null;
		TracksFragment.mTracksFragmentHandler = null;
		TracksFragment.isEditmode = false;
		TidalNowplayingInfo.setMute(false);
		FavoriteAlbumGridViewFragment.mhandler = null;
		FavoriteArtistGridViewFragment.mhandler = null;
		FavoriteTrackGridViewFragment.mhandler = null;
		PlaylistsFragment.mHandler = null;
		ReflectionHelpers.setStaticField(PlaylistsFragment.class, "filtertype", PlaylistsFragment.Filter_type_fav);
		ReflectionHelpers.setStaticField(FilterPopupWindow.class, "current_type", FilterPopupWindow.Type_Fav);
		ReflectionHelpers.setStaticField(MyMusicDatamanager.class, "minstance", null);
		ReflectionHelpers.setStaticField(PlaylistSyncManager.class, "mPlaylistSyncManager", null);
		ReflectionHelpers.setStaticField(TidalDeleteOrReorderWaitingDialog.class, "instance", null);
		ReflectionHelpers.setStaticField(TidalAccountExpiredDialog.class, "instance", null);
	}
}
