package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.mediacontrol.R;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.player.Player;

/** The remote pad of the home screen against the stand-in player: keys, held keys, the light button. */
@RunWith(RobolectricTestRunner.class)
public class RemotePadTest extends AgainstPlayer {

	/** Each button (its view id's name) and the key it sends; power last, as it turns the player off. */
	private static final String KEYS = "input SRC open EJT netflix NFX vudu VDU pureaudio PUR vol1 VDN vol2 VUP "
			+ "mute MUT num1 NU1 num2 NU2 num3 NU3 home HOM num4 NU4 num5 NU5 num6 NU6 pageup PUP pagedown PDN "
			+ "num7 NU7 num8 NU8 num9 NU9 clear CLR num0 NU0 gotobutton GOT info OSD top TTL pop MNU enter SEL "
			+ "up NUP down NDN left NLT right NRT option OPT returnbutton RET stop STP play PLA pause PAU prev PRE "
			+ "rev REV fwd FWD next NXT red RED green GRN blue BLU yellow YLW audio AUD subtitle SUB zoom ZOM "
			+ "threed M3D setup SET abreplay ATB repeat RPT dimmer DIM resolution HDM power POW";

	private Player living;

	private void openPad() throws IOException {
		living = loggedIn();
		device.view(R.id.MenuRemote).performClick();
	}

	private View button(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return device.view(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** Waits until the player has had no new key for half a second, and returns its keys. */
	private List<String> keysSettled() {
		int n;
		do {
			n = living.keysReceived().size();
			device.run(1000);
		} while (n != living.keysReceived().size());
		return living.keysReceived();
	}

	private float brightness() {
		return device.current().getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void eachKeySendsItsCodeHeldKeysRepeatAndTheLightFlashes() throws IOException {
		openPad();
		// the light button lights the screen fully for a moment, then puts the brightness back
		Settings.System.putInt(device.current().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		touch(button("light"), MotionEvent.ACTION_DOWN);
		touch(button("light"), MotionEvent.ACTION_UP);
		assertEquals(1f, brightness(), 0.001f);
		assertTrue(device.runUntil(2000, () -> Math.abs(brightness() - 100 / 255f) < 0.001f));
		// a held arrow repeats its key; a held setup button sends the long-press key only
		touch(button("left"), MotionEvent.ACTION_DOWN);
		assertTrue(device.runUntil(10000, () -> living.keysReceived().size() >= 3));
		touch(button("left"), MotionEvent.ACTION_UP);
		List<String> keys = keysSettled();
		assertEquals(keys.toString(), keys.size(), Collections.frequency(keys, "NLT"));
		touch(button("setup"), MotionEvent.ACTION_DOWN);
		assertTrue(device.runUntil(10000, () -> living.keysReceived().size() > keys.size()));
		touch(button("setup"), MotionEvent.ACTION_UP);
		assertEquals("SEH", keysSettled().get(keys.size()));
		assertEquals(keys.size() + 1, living.keysReceived().size());
		// a tap sends each key once
		String[] pad = KEYS.split(" ");
		for (int i = 0; i < pad.length; i += 2) {
			int n = living.keysReceived().size();
			touch(button(pad[i]), MotionEvent.ACTION_DOWN);
			touch(button(pad[i]), MotionEvent.ACTION_UP);
			assertTrue(pad[i], device.runUntil(3000, () -> living.keysReceived().size() == n + 1));
			assertEquals(pad[i + 1], living.keysReceived().get(n));
		}
		assertEquals(keys.size() + 1 + pad.length / 2, keysSettled().size());
	}

	@Test
	public void aHeldKeyRepeatsFromTwoSecondsOnEveryTenthOfASecondUntilReleased() throws IOException {
		openPad();
		View vol = button("vol2");
		long down = System.currentTimeMillis();
		touch(vol, MotionEvent.ACTION_DOWN);
		assertTrue(device.runUntil(10000, () -> !living.keysReceived().isEmpty()));
		assertTrue(System.currentTimeMillis() - down >= 2000);
		device.run(1000);
		touch(vol, MotionEvent.ACTION_UP);
		long held = System.currentTimeMillis() - down;
		int n = keysSettled().size();
		// repeats at 2.0, 2.1, 2.2 s ... while held, and one key on release
		assertTrue(n + " keys in " + held + " ms", n >= 5 && n <= (held - 2000) / 100 + 2);
		device.run(1000);
		assertEquals(n, living.keysReceived().size());
	}
}
