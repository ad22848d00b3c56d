package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Device;
import stubs.player.Player;

/** What the tests of the app against stand-in players share: the device, the players and a user's steps. */
public abstract class AgainstPlayer {

	protected static final String CURRENT = "BDP10X-78-0120";
	private final List<Player> players = new ArrayList<Player>();
	protected Device device;

	@Before
	public void setUp() {
		// not the first start: the launch page scans at once
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
		// a new start: no player to sign out of first, no file known as playing, no screens of an
		// earlier test left for exit to close
		HttpClientRequest.mHttpServerIp = null;
		PlayerActivity.isConnectting = false;
		DataManager.cleanAllFileInfo();
		ApplicationManager.activityList.clear();
		ApplicationManager.tidalActivityList.clear();
		device = new Device();
	}

	@After
	public void tearDown() {
		for (Player p : players)
			p.stop();
		HttpServerRequest.stopHttpServer();
		PlayerActivity.needCheckVersion = true;
		ApplicationManager.fg_wait_logout_when_exit = false;
	}

	protected Player player(String address, String name, String firmware) throws IOException {
		return player(address, name, "BDP-103", firmware);
	}

	protected Player player(String address, String name, String model, String firmware) throws IOException {
		Player p = Player.start(address, name, model, firmware, "usb:stubs/media");
		players.add(p);
		return p;
	}

	/** Starts the app with "Living Room" the only player and waits for the home screen showing its drive. */
	protected Player loggedIn() throws IOException {
		Player living = player("127.0.0.1", "Living Room", CURRENT);
		device.launch(LaunchActivity.class);
		assertTrue(device.runUntil(15000, () -> on(ViewMainActivity.class) && shows("media")));
		return living;
	}

	protected String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected boolean shows(String... texts) {
		return device.texts().containsAll(Arrays.asList(texts));
	}

	protected boolean on(Class<? extends Activity> screen) {
		return screen.isInstance(device.current());
	}

	/** Taps the row of the shown list that shows this text, once it is laid out. */
	protected void tap(int list, String text) {
		View[] row = new View[1];
		assertTrue(text + " not in " + device.texts(), device.runUntil(5000, () -> {
			ListView l = (ListView) device.view(list);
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
