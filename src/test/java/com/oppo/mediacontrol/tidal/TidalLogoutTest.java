/*
 * Checks both ways a signed-in user ends up back on the login screen: confirming log out in
 * settings, and the service ending the session on its own. Both cases share
 * assertSignedOutOnThisPhone, which waits for the login activity and then reads the app's
 * "mediacontrol" preferences. The settings case also checks that the player drops the session id
 * and that the service's user record changes for the old session. The second case ends the session
 * with a raw HTTPS POST, bypassing the app.
 */
package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Device;

/** Leaving the streaming service: by the settings' log out, or when the service ends the session. */
@RunWith(RobolectricTestRunner.class)
public class TidalLogoutTest {
	private TidalFixture f;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	/**
	 * The check polls because the return to login is asynchronous. The defaults passed to
	 * getBoolean (true) and getString (null) make the asserts fail when the keys are removed, so
	 * the keys must stay present and be reset to false and the empty string.
	 */
	private void assertSignedOutOnThisPhone() {
		assertTrue(f.device.runUntil(20000, () -> f.device.current() instanceof TidalLoginActivity));
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("mediacontrol", 0);
		assertFalse(saved.getBoolean("UserExist", true));
		assertEquals("", saved.getString("UserSessionId", null));
	}

	@Test
	public void logoutSignsOutOfThePlayerAndTheService() throws Exception {
		TidalMainActivity main = f.loginPaid("HIFI");
		String session = Account.getSessionId();
		// The player must hold this session before logout, or the later null check would prove
		// nothing.
		assertTrue(f.device.runUntil(10000, () -> session.equals(f.player.tidalSetting("sessionID"))));
		// Row 6 of the sliding menu opens settings.
		f.openRow(main, 6, SettingsFragment.class);
		main.findViewById(R.id.tidal_settings_logout_rl).performClick();
		((AlertDialog) Device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSignedOutOnThisPhone();
		assertNull(f.player.tidalSetting("sessionID"));
		// The user record is fetched straight from the service with the old session id, and its
		// body is passed as the assert message so that a failure shows what came back.
		String user = Tidal.get(f.service.baseUrl() + "/users/21001?countryCode=US&sessionId=" + session, null, 29);
		assertTrue(user, user.contains("\"subStatus\":6001"));
	}

	@Test
	public void sessionTheServiceCallsInvalidReturnsToLogin() throws Exception {
		TidalMainActivity main = f.loginPaid("HIFI");
		// What's New has loaded (no answer still on its way), then the session ends on the service
		// (as when signed out elsewhere)
		assertTrue(f.device.runUntil(20000, () -> WhatsnewFragment.mTracksList != null && !WhatsnewFragment.mTracksList.isEmpty()));
		HttpsURLConnection end = (HttpsURLConnection) new URL(f.service.baseUrl() + "/logout?countryCode=US&sessionId="
				+ Account.getSessionId()).openConnection();
		end.setRequestMethod("POST");
		// A 204 response means the service accepted the logout with no body.
		assertEquals(204, end.getResponseCode());
		// My Music's requests meet the ended session (even before the screen is up)
		f.tapRow(main, 5);
		assertSignedOutOnThisPhone();
	}
}
