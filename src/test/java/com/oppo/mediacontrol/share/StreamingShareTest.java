/*
 * Shares streaming items from the screens of a TidalFixture session. It logs in with a paid
 * account, long-presses a track, album or playlist, and picks Share in the row's dialog, which
 * opens the share screen for the phone's language. Each test checks the extras the screen was
 * opened with and the preset text, then sends to platforms and compares ShareSDK's record. Native
 * graphics mode decodes and scales the cover bitmap for real, so its width can be checked. The
 * locale and ShareSDK state are static and are put back after every test.
 */
package com.oppo.mediacontrol.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.sharesdk.framework.ShareSDK;
import stubs.host.Device;

/** Sharing a streaming track, album or playlist from its screen, by the phone's language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamingShareTest {
	private final Locale locale = Locale.getDefault();
	private TidalFixture f;
	private Device device;

	@Before
	public void setUp() throws Exception {
		f = new TidalFixture();
		device = f.device;
	}

	@After
	public void tearDown() {
		f.stop();
		Locale.setDefault(locale);
		ShareSDK.reset();
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The row of a shown list or grid that shows this text. */
	private static View row(View v, String text) {
		List<String> texts = new ArrayList<String>();
		Device.collect(v, texts);
		if (!texts.contains(text)) {
			return null;
		}
		if (v.getParent() instanceof AdapterView) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = row(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Signed in with a paid account, in this language, What's New showing its tracks. */
	private Activity main(Locale language) {
		Locale.setDefault(language);
		Activity main = f.loginPaid("HIFI");
		// Waits up to 20 s for a known What's New track to appear.
		assertTrue(device.runUntil(20000, () -> device.texts().contains("Signal One")));
		return main;
	}

	/** Long press on the row, then Share in its dialog. */
	private void shareByLongPress(Activity main, String item) {
		row(main.getWindow().getDecorView(), item).performLongClick();
		// A one-slot array lets the lambda hand back the row it found.
		View[] share = new View[1];
		assertTrue(device.runUntil(5000, () -> (share[0] = row(Device.dialog().getWindow().getDecorView(), s(R.string.tidal_Share))) != null));
		((ListView) share[0].getParent()).performItemClick(share[0], ((ListView) share[0].getParent()).getPositionForView(share[0]), 0);
		device.run(100);
	}

	/** Picks the platform (0: the one picked) and sends; waits for the result's dialog and taps its OK. */
	private void send(int platform, int send, int result) {
		// 0 keeps the platform already picked.
		if (platform != 0) {
			device.press(device.view(platform));
		}
		device.press(device.view(send));
		assertTrue(s(result), device.runUntil(10000, () -> device.texts().contains(s(result))));
		device.button(s(R.string.ShareSure)).performClick();
		// Waits for the dialog to close, so the next send does not find the old one.
		assertTrue(device.runUntil(5000, () -> Device.dialog() == null));
	}

	/** The item and its link the screen was opened with, after checking what they name. */
	private String item(String content, String link) {
		String url = device.current().getIntent().getStringExtra("tidalshareurl");
		assertEquals(content, device.current().getIntent().getStringExtra("tidalsharecontent"));
		// Any port is accepted, but the path is fixed. The returned "content url" is the text
		// Twitter receives.
		assertTrue(url, url.matches("https://localhost:\\d+/" + link));
		return content + " " + url;
	}

	private String text(int edit) {
		return ((EditText) device.view(edit)).getText().toString();
	}

	@Test
	public void aTrackGoesToEveryPlatformInChinese() {
		shareByLongPress(main(Locale.CHINA), "Signal One");
		assertTrue(device.current() instanceof ShareActivity);
		String item = item("Check out this track in TIDAL:\"Signal One \"by Circuit Garden", "track/500023");
		String from = "\n" + s(R.string.Sharedefaulttextsharecomefrom);
		// The Chinese preset adds the "shared from" line and a handle line to the item.
		assertEquals(item + from + "\n@ExampleVendor" + s(R.string.Sharedefaulttextandbd), text(R.id.shareedittext));
		ImageView cover = (ImageView) device.view(R.id.sharepic);
		// The cover is saved to this file as well as shown, and Weibo later receives this path.
		File saved = new File(Environment.getExternalStorageDirectory(), "tidalsharepic");
		// the cover, fitted to 160 dp (the placeholder is 256 pixels wide)
		assertTrue(device.runUntil(10000, () -> cover.getDrawable() instanceof BitmapDrawable && saved.length() > 0
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 160));

		send(R.id.sina, R.id.ShareSend, R.string.ShareSuccessful);
		send(R.id.twitter, R.id.ShareSend, R.string.ShareSuccessful);
		// Twitter is picked, so the field shows only the item and its link.
		assertEquals(item, text(R.id.shareedittext));
		((EditText) device.view(R.id.shareedittext)).append(" " + "x".repeat(50));
		// The 51 characters added after the item are cut at 140. Sending that full text to Twitter
		// gives the over-140 notice and records no share.
		assertEquals(140, text(R.id.shareedittext).length());
		send(0, R.id.ShareSend, R.string.ShareTwitterOver140);
		send(R.id.facebook, R.id.ShareSend, R.string.ShareSuccessful);
		send(R.id.wechat, R.id.ShareSend, R.string.ShareSuccessful);
		send(R.id.friendster, R.id.ShareSend, R.string.ShareSuccessful);
		ShareSDK.setWechatInstalled(false);
		// With WeChat reported as not installed, the send gives the not-installed notice and is
		// not recorded.
		send(R.id.wechat, R.id.ShareSend, R.string.ShareWeixinNotInstall);

		List<ShareSDK.Shared> shared = ShareSDK.shared();
		// Five shares are recorded, in send order; the refused sends are absent.
		assertEquals("[SinaWeibo, Twitter, Facebook, Wechat, WechatMoments]", shared.stream().map(x -> x.platform).toList().toString());
		// Each platform received a different part: Weibo the saved file, Twitter the item,
		// Facebook the cover URL, WeChat the item plus the "shared from" line, and Moments the
		// link.
		assertEquals(saved.getPath(), shared.get(0).imagePath);
		assertEquals(item, shared.get(1).text);
		assertEquals(device.current().getIntent().getStringExtra("tidalsharecover"), shared.get(2).imageUrl);
		assertEquals(item + from, shared.get(3).text);
		assertEquals(device.current().getIntent().getStringExtra("tidalshareurl"), shared.get(4).url);
	}

	/** Twitter is picked when the page opens: it gets the item and its link, Facebook the "shared from" line too. */
	private void twitterAndFacebook(String item, int edit, int twitter, int facebook, int send) {
		assertEquals(item, text(edit));
		send(twitter, send, R.string.ShareSuccessful);
		send(facebook, send, R.string.ShareSuccessful);
		// Once Facebook is picked, the field gains the "shared from" line, and that full text is
		// what Facebook received.
		assertEquals(item + "\n" + s(R.string.Sharedefaulttextsharecomefrom), text(edit));
		List<ShareSDK.Shared> shared = ShareSDK.shared();
		assertEquals("[Twitter: " + item + ", Facebook: " + text(edit) + "]", shared.toString());
		assertEquals(device.current().getIntent().getStringExtra("tidalsharecover"), shared.get(1).imageUrl);
	}

	@Test
	public void anAlbumGoesToTwitterAndFacebookInEnglish() {
		shareByLongPress(main(Locale.US), "Signals");
		assertTrue(device.current() instanceof ShareActivityforEn);
		twitterAndFacebook(item("Check out this ablum in TIDAL:\"Signals\" by Circuit Garden", "album/40022"),
				R.id.shareedittexten, R.id.twitteren, R.id.facebooken, R.id.ShareSenden);
	}

	@Test
	public void aPlaylistGoesToTwitterAndFacebookInJapanese() {
		shareByLongPress(main(Locale.JAPAN), "Sunday Morning");
		assertTrue(device.current() instanceof ShareActivityforJp);
		twitterAndFacebook(item("Check out this playlist in TIDAL:\"Sunday Morning\"", "playlist/725c799e-c04d-7d81-901a-cee6e0e79e54"),
				R.id.shareedittextjp, R.id.twitterjp, R.id.facebookjp, R.id.ShareSendjp);
		// an error that no parser reads still ends the spinner
		ShareSDK.failNextShare(new Throwable("Connection reset"));
		device.press(device.view(R.id.ShareSendjp));
		assertTrue(device.runUntil(10000, () -> device.view(R.id.ProgressBarShareJp) == null));
		// The failed send adds no record, so only the two earlier shares remain.
		assertEquals(2, ShareSDK.shared().size());
	}
}
