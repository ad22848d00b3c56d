package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Device;
import stubs.player.Player;

/** The device and the stand-in players of a test, up to the home screen logged in, and what the user sees there. */
final class Home {

	static final String CURRENT = "BDP10X-78-0120";
	final Device device;
	private final List<Player> players = new ArrayList<Player>();

	Home() {
		// not the first start: the launch page scans at once
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
		device = new Device();
	}

	Player player(String address, String name, String firmware, String... folders) throws IOException {
		Player p = Player.start(address, name, "BDP-103", firmware, folders);
		players.add(p);
		return p;
	}

	/** Starts the player "Living Room" with these drives and opens the home screen logged in to it, the drive list shown. */
	Player logIn(String drive, String... more) throws IOException {
		List<String> folders = new ArrayList<String>(Arrays.asList(more));
		folders.add(0, drive);
		Player p = player("127.0.0.1", "Living Room", CURRENT, folders.toArray(new String[0]));
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> on(ViewMainActivity.class) && shows("Devices")
				&& p.phone() != null && onScreen(R.id.DeviceContentList) != null));
		return p;
	}

	/** Stops the players, the push receiver, the app's clock and its screens (their windows share the app's static page lists). */
	void stop() {
		for (Player p : players)
			p.stop();
		for (ActivityController<? extends Activity> c : device.activities)
			if (!c.get().isDestroyed())
				c.destroy();
		HttpServerRequest.stopHttpServer();
		HomeActivity.updateTimeStop();
		PlayerActivity.needCheckVersion = true;
		// a new start knows no player yet: it signs out of none before signing in
		HttpClientRequest.mHttpServerIp = null;
	}

	/** Empty files with these names in the folder, made if missing. */
	static File files(File dir, String... names) throws IOException {
		dir.mkdirs();
		for (String n : names)
			new File(dir, n).createNewFile();
		return dir;
	}

	String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text of the view with this id on the screen, or null. */
	String shown(int id) {
		View v = onScreen(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Whether the file list on the screen has this title and these rows. */
	boolean listShows(String title, String... rows) {
		return title.equals(shown(R.id.FileTitleName)) && rows(R.id.FilelistView).equals(Arrays.asList(rows));
	}

	boolean shows(String... texts) {
		return device.texts().containsAll(Arrays.asList(texts));
	}

	boolean on(Class<? extends Activity> screen) {
		return screen.isInstance(device.current());
	}

	/** The view with this id on the page each pager rests on (not on a page beside it or sliding in), or null. */
	View onScreen(int id) {
		List<View> found = new ArrayList<View>();
		find(device.current().getWindow().getDecorView(), id, found);
		for (View v : found)
			if (v.isShown() && resting(v))
				return v;
		return null;
	}

	/** Waits for the view with this id to be on the screen (see onScreen) and returns it. */
	View view(int id) {
		assertTrue("no view " + id + " on " + device.current(), device.runUntil(5000, () -> onScreen(id) != null));
		return onScreen(id);
	}

	private static boolean resting(View v) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent())
			if (c.getParent() instanceof ViewPager && (c.getLeft() != ((View) c.getParent()).getScrollX()
					|| (Integer) ReflectionHelpers.getField(c.getParent(), "mScrollState") != ViewPager.SCROLL_STATE_IDLE))
				return false;
		return true;
	}

	private static void find(View v, int id, List<View> out) {
		if (v.getId() == id)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), id, out);
	}

	/** The texts of every row of the list on the screen with this id, as its adapter makes them, header rows aside. */
	List<String> rows(int list) {
		ListView l = (ListView) onScreen(list);
		List<String> out = new ArrayList<String>();
		for (int i = l == null ? 0 : l.getHeaderViewsCount(); l != null && i < l.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			Device.collect(l.getAdapter().getView(i, null, l), texts);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/** Taps the row of the list on the screen that shows this text, once it is laid out. */
	void tap(int list, String text) {
		View[] row = new View[1];
		assertTrue(text + " not in " + device.texts(), device.runUntil(5000, () -> {
			ListView l = (ListView) onScreen(list);
			for (int i = 0; l != null && i < l.getChildCount(); i++) {
				List<String> texts = new ArrayList<String>();
				Device.collect(l.getChildAt(i), texts);
				if (texts.contains(text)) row[0] = l.getChildAt(i);
			}
			return row[0] != null;
		}));
		ListView l = (ListView) row[0].getParent();
		l.performItemClick(row[0], l.getPositionForView(row[0]), 0);
	}
}
