/*
 * Drives the whole share flow against a running player. It logs in, plays a file from a temporary
 * USB drive, opens Share from the now-playing view and sends to each platform. It then compares
 * the preset, counter and picture with what ShareSDK and WXAPIFactory recorded. The sign-in flags
 * on ShareActivity, the default Locale and both SDK records are static, so noSignInYet and restore
 * set them before and after every test. The chosen locale decides which share screen, and so which
 * view ids, are used.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.DataManager;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;
import stubs.player.Player;

/** Sharing what the player plays, from the now-playing view, through the social SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AgainstPlayer {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Captured when the test object is built, before any test changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void noSignInYet() {
		// With all three flags false, the first send to each platform goes through the SDK's
		// sign-in. The music test checks this by seeing all three turn true.
		ShareActivity.sina_first_authorize = ShareActivity.twitter_first_authorize = ShareActivity.facebook_first_authorize = false;
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
		// Clears recorded shares, queued failures and sent WeChat requests, so each test's lists
		// start empty.
		ShareSDK.reset();
		WXAPIFactory.reset();
	}

	/** Logged in, the now-playing view showing the file the player started, then Share tapped. */
	private Player shareWhilePlaying(Locale language, String file) throws IOException {
		// Set before logging in, so the share page opened later takes its language layout from it.
		Locale.setDefault(language);
		Player living = loggedIn();
		File songs = folder.getRoot();
		// The picture copied next to the song gives it a cover. The wait below holds for song.mp3
		// until coverPath is set, and for any other file only until its name shows.
		Files.copy(new File("stubs/media/Music/tone.mp3").toPath(), new File(songs, "song.mp3").toPath());
		Files.copy(new File("stubs/media/Photos/picture.jpg").toPath(), new File(songs, "song.jpg").toPath());
		living.addDrive("Songs", "usb", songs);
		device.view(R.id.MenuNowplaying).performClick();
		living.playFile(file);
		String name = new File(file).getName();
		assertTrue(device.runUntil(10000, () -> shows(name)
				&& (DataManager.NowplayingInfo.coverPath != null || !name.equals("song.mp3"))));
		device.view(R.id.NowplayingShare).performClick();
		// the share page slides in over the home page
		assertTrue(device.runUntil(5000, () -> ViewMainActivity.pager.getCurrentItem() == 1));
		device.run(100);
		return living;
	}

	/**
	 * Picks the platform and sends, then waits up to 10 s for the result string, which doubles as
	 * the assertion message. It then taps OK to close the dialog, so the next send starts on a
	 * bare page.
	 */
	private void send(int platform, int send, int result) {
		device.press(device.view(platform));
		device.press(device.view(send));
		assertTrue(text(result), device.runUntil(10000, () -> shows(text(result))));
		device.run(100);
		device.button(text(R.string.ShareSure)).performClick();
	}

	@Test
	public void musicGoesToWeiboTwitterFacebookAndWechat() throws IOException {
		shareWhilePlaying(Locale.CHINA, "/mnt/usb2/song.mp3");
		// Here the Chinese preset keeps the file's extension inside 《》 and ends with the handle
		// line.
		String preset = text(R.string.SharedefaulttextIam) + "BDP-103" + text(R.string.Sharedefaulttextenjoyonbdmusic)
				+ "《song.mp3》\n\n" + text(R.string.Sharedefaulttextsharecomefrom) + "\n@OPPO" + text(R.string.Sharedefaulttextandbd);
		EditText edit = (EditText) device.view(R.id.shareedittext);
		TextView counter = (TextView) device.view(R.id.shareeditcounter);
		assertEquals(preset, edit.getText().toString());
		assertEquals("" + (140 - preset.length()), counter.getText().toString());
		assertEquals(32, ((BitmapDrawable) ((ImageView) device.view(R.id.sharepic)).getDrawable()).getBitmap().getWidth());
		edit.append(" #hifi");
		// " #hifi" is 6 characters, so the counter drops from 140 - length to 134 - length.
		assertEquals("" + (134 - preset.length()), counter.getText().toString());

		// Weibo is chosen when the page opens; the first share to each signs in on the SDK's page
		send(R.id.sina, R.id.ShareSend, R.string.ShareSuccessful);
		send(R.id.twitter, R.id.ShareSend, R.string.ShareSuccessful);
		send(R.id.facebook, R.id.ShareSend, R.string.ShareSuccessful);
		List<ShareSDK.Shared> shared = ShareSDK.shared();
		// Only the Weibo share carries the appended tag; the expected list has Twitter and
		// Facebook receiving the bare preset.
		assertEquals("[SinaWeibo: " + preset + " #hifi, Twitter: " + preset + ", Facebook: " + preset + "]", shared.toString());
		for (ShareSDK.Shared s : shared) {
			// Every platform received the playing file's cover path as its image.
			assertEquals(DataManager.NowplayingInfo.coverPath, s.imagePath);
		}
		assertTrue(ShareActivity.sina_first_authorize && ShareActivity.twitter_first_authorize && ShareActivity.facebook_first_authorize);

		// A failure whose message carries the repeat-content error ends in the duplicate notice
		// rather than the plain failure.
		ShareSDK.failNextShare(new Throwable("{\"error\":\"repeat content!\"}"));
		send(R.id.sina, R.id.ShareSend, R.string.ShareDuplicate);

		// WeChat sends itself; its answer comes back through WXEntryActivity
		device.press(device.view(R.id.wechat));
		device.press(device.view(R.id.ShareSend));
		// The request is recorded as soon as send is pressed, so it is read without waiting; it
		// holds the preset without the tag.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(preset, ((WXTextObject) req.message.mediaObject).text);
		// The answer code decides the dialog: 0 shows the success text, and -4 below shows the
		// failure text.
		WXAPIFactory.respond(0);
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.ShareSuccessful))));
		device.button(text(R.string.ShareSure)).performClick();
		// The friendster button sends to the timeline scene rather than the session scene.
		device.press(device.view(R.id.friendster));
		device.press(device.view(R.id.ShareSend));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sentRequests().get(1)).scene);
		WXAPIFactory.respond(-4);
		assertTrue(device.runUntil(5000, () -> shows(text(R.string.ShareFailed))));
	}

	@Test
	public void movieGoesToTwitterAndFacebookInEnglishAndAFacebookLoginThatRanOutIsRenewed() throws IOException {
		Player living = shareWhilePlaying(Locale.US, "/mnt/usb1/Movies/clip.mp4");
		// The English movie preset puts the file name without its extension in single quotes. A
		// trailing space comes before the blank line.
		String preset = text(R.string.Sharedefaulttextenjoyonbdvideo) + "'clip'" + text(R.string.Sharedefaulttexonmy)
				+ " BDP-103 " + text(R.string.Sharedefaulttextenjoyonbd) + " \n\n" + text(R.string.Sharedefaulttextsharecomefrom);
		assertEquals(preset, ((EditText) device.view(R.id.shareedittexten)).getText().toString());
		assertEquals("" + (140 - preset.length()), ((TextView) device.view(R.id.shareeditcounteren)).getText().toString());
		// A movie with no cover shows the movie thumbnail resource.
		assertEquals(R.drawable.nowplaying_thumb_movie,
				shadowOf(((ImageView) device.view(R.id.sharepicen)).getDrawable()).getCreatedFromResId());
		send(R.id.twitteren, R.id.ShareSenden, R.string.ShareSuccessful);
		send(R.id.facebooken, R.id.ShareSenden, R.string.ShareSuccessful);
		// Facebook no longer takes the account: the app signs in again and sends what waited
		ShareSDK.failNextShare(new Throwable("{\"error\":{\"message\":\"Session expired\",\"type\":\"OAuthException\"}}"));
		// The token is kept to prove that the sign-in was renewed.
		String token = ShareSDK.getPlatform("Facebook").getDb().getToken();
		send(R.id.facebooken, R.id.ShareSenden, R.string.ShareSuccessful);
		assertNotEquals(token, ShareSDK.getPlatform("Facebook").getDb().getToken());
		// The failed send is not recorded, but the retry after renewal is, so Facebook appears
		// twice.
		assertEquals("[Twitter: " + preset + ", Facebook: " + preset + ", Facebook: " + preset + "]", ShareSDK.shared().toString());

		// a movie the player starts while this page is open: the settings list its own subtitles
		Files.copy(new File("stubs/media/Movies/clip.mp4").toPath(), new File(folder.getRoot(), "film.mp4").toPath());
		// An empty film.en.srt beside film.mp4 is enough for the subtitle list to name it.
		new File(folder.getRoot(), "film.en.srt").createNewFile();
		living.playFile("/mnt/usb2/film.mp4");
		assertTrue(device.runUntil(10000, () -> DataManager.mSubtitleList.contains("film.en.srt")));
		// Going back from the share page leaves a single view in ViewMainActivity.viewList, where
		// the settings button is reached.
		device.current().onBackPressed();
		assertTrue(device.runUntil(5000, () -> ViewMainActivity.viewList.size() == 1));
		device.view(R.id.NowplayingSetting).performClick();
		assertTrue(device.runUntil(5000, () -> device.view(R.id.MovieSettingSubtitle) != null));
		device.view(R.id.MovieSettingSubtitle).performClick();
		assertTrue(device.runUntil(5000, () -> shows("film.en.srt")));
	}
}
