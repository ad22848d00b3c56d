package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.util.ApplicationManager;

import java.time.LocalDate;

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

	/** The app keeps the account, its streaming screens and their context in static fields. */
	private static void reset() {
		Account.clearAccountInfo();
		ApplicationManager.tidalActivityList.clear();
		TidalMainActivity.subScriptionInsideType = "";
		ReflectionHelpers.setStaticField(Tidal.class, "mContext", null);
	}
}
