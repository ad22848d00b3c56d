/*
 * Drives the streaming service's login screen through a TidalFixture that each test builds fresh
 * in setUp and stops in tearDown, so fake service state set in one test never carries into the
 * next. The cases cover an unpaid account, a paid one, a wrong password, a service that is down,
 * the forgot-password dialog and the coupon banner. The fixture's login helpers enter the
 * credentials, and its shows check looks for the expected message string.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Device;

/** Signing in to the streaming service from its login screen. */
@RunWith(RobolectricTestRunner.class)
public class TidalLoginTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	@Test
	public void unpaidAccountIsRefusedAsNotPremium() {
		f.login("bob", "bob123");
		// bob's account is refused even with its correct password, and the app stays on the login
		// activity instead of moving on.
		assertTrue(f.shows(R.string.tidal_user_not_allowed_premium_client));
		assertTrue(f.device.current() instanceof TidalLoginActivity);
	}

	@Test
	public void paidAccountOpensTheMainScreen() {
		f.loginPaid("HIFI");
		// Success is judged by the user name saved in the "mediacontrol" preferences of whichever
		// activity is current after loginPaid returns.
		assertEquals("alice", f.device.current().getSharedPreferences("mediacontrol", 0).getString("UserName", ""));
	}

	@Test
	public void wrongPasswordShowsTheFailure() {
		f.login("alice", "nope");
		assertTrue(f.shows(R.string.tidal_login_failed_info));
	}

	@Test
	public void serviceDownShowsTheNetworkDialog() {
		// The service is set down before logging in, so the very first request already fails.
		f.service.setDown(true);
		f.login("alice", "alice123");
		assertTrue(f.shows(R.string.tidal_failed_connect));
	}

	@Test
	public void forgotPasswordSendsTheRecoveryRequest() {
		TidalLoginActivity login = f.device.launch(TidalLoginActivity.class);
		((EditText) login.findViewById(R.id.tidal_login_name)).setText("bob");
		login.findViewById(R.id.tidal_login_forgot).performClick();
		Dialog forgot = Device.dialog();
		// The dialog is pre-filled from the name typed on the login screen, here "bob".
		assertEquals("bob", ((EditText) forgot.findViewById(R.id.tidal_login_forgot_edit)).getText().toString());
		forgot.findViewById(R.id.tidal_login_forgot_ok).performClick();
		// The recovery request completes asynchronously, so the test polls for up to 20 s until
		// the latest toast equals the sent-email string.
		assertTrue(f.device.runUntil(20000, () -> login.getString(R.string.tidal_login_sendemail).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void couponShows() {
		TidalLoginActivity login = f.device.launch(TidalLoginActivity.class);
		TextView coupon = (TextView) login.findViewById(R.id.tidal_login_couponcode);
		// The coupon view becomes visible only once its text has loaded, so the test waits for
		// that before reading the text.
		assertTrue(f.device.runUntil(20000, () -> coupon.getVisibility() == View.VISIBLE));
		assertTrue(coupon.getText().toString().contains(TidalFixture.COUPON));
	}
}
