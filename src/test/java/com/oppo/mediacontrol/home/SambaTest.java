package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.SambaDeviceAccount;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;
import stubs.player.Player;

/** An SMB server in the player's device list: its account, its shares and their files. */
@RunWith(RobolectricTestRunner.class)
public class SambaTest {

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

	@Test
	public void accountLoginSharesMountAndTheSavedAccount() throws IOException {
		Player p = home.logIn("usb:" + tmp.newFolder("Stick"));
		p.addCifsDrive("NAS", "alice", "secret");
		p.addCifsShare("NAS", "Public", Home.files(tmp.newFolder("public"), "song.mp3", "clip.mp4"), null, null);
		p.addCifsShare("NAS", "Private", tmp.newFolder("private"), null, null);
		home.tap(R.id.DeviceContentList, "NAS");

		// no account yet: the login page asks for one; a wrong password fails
		assertTrue(device.runUntil(5000, () -> "NAS".equals(home.shown(R.id.LoginTitle))));
		((EditText) home.view(R.id.LoginUsername)).setText("alice");
		((EditText) home.view(R.id.LoginPassword)).setText("guess");
		home.view(R.id.ButtonLogin).performClick();
		assertTrue(device.runUntil(5000, () -> home.shows(home.text(R.string.dialog_loginerr_title),
				home.text(R.string.dialog_loginerr_content))));
		device.button(home.text(R.string.title_cancel)).performClick();
		((EditText) home.view(R.id.LoginPassword)).setText("secret");
		home.view(R.id.ButtonLogin).performClick();
		assertTrue(device.runUntil(5000, () -> home.listShows("NAS", "Private", "Public")));

		// a share is mounted and browsed
		home.tap(R.id.FilelistView, "Public");
		assertTrue(device.runUntil(5000, () -> home.listShows("Public", "clip.mp4", "song.mp3")));

		// the account is saved: after a new start of the app only the samba_account table knows it
		SambaDeviceAccount.mdeviceaccountlist.clear();
		device.current().onBackPressed();
		assertTrue(device.runUntil(5000, () -> home.listShows("NAS", "Private", "Public")));
		device.current().onBackPressed();
		home.tap(R.id.DeviceContentList, "NAS");
		assertTrue(device.runUntil(5000, () -> home.listShows("NAS", "Private", "Public")));
		assertNull(home.onScreen(R.id.LoginTitle));
	}
}
