/*
 * Builds media files in a temporary "Stick" folder, logs Home into a player that serves the folder
 * as "usb:", and taps through the drive and file lists. It then checks both the phone's
 * now-playing screens and what the Player records. The file builders start from stock media under
 * stubs/media and splice in metadata. song puts an ID3v2.3 tag in front, movie adds two audio
 * tracks and optional boxes inside moov, and photo inserts an Exif APP1 block after the JFIF APP0
 * block. Waits go through until, which runs the device for up to eight seconds. Each test gets a
 * fresh Home, which tearDown stops.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;
import stubs.player.Player;

/** Playing the player's files from the home screen, and the now-playing views that follow. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Owns the simulated device and the player session; device is a shortcut to home.device.
	 */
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

	/**
	 * Files.copy fails if the target already exists, so each name can be used only once per
	 * folder.
	 */
	private static File copy(String media, File dir, String name) throws IOException {
		File f = new File(dir, name);
		Files.copy(Paths.get("stubs/media", media), f.toPath());
		return f;
	}

	/** An mp3 of tone.mp3's audio with ID3v2.3 title, artist, album and length frames. */
	private static File song(File dir, String name, String title, String artist, String album, int seconds) throws IOException {
		// A frame is a four-letter id and a four-byte size with only its low byte set, counting
		// the text plus one encoding byte. Two zero flag bytes and encoding byte 0 (ISO-8859-1)
		// come next, then the text. "First Light" is 11 bytes, so its size byte is 12. That single
		// byte limits a value to 254 bytes.
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		// TLEN is in milliseconds: 600 seconds gives "600000".
		String[][] tags = { { "TIT2", title }, { "TPE1", artist }, { "TALB", album }, { "TLEN", seconds * 1000 + "" } };
		for (String[] t : tags) {
			byte[] v = t[1].getBytes(StandardCharsets.ISO_8859_1);
			frames.write(t[0].getBytes(StandardCharsets.ISO_8859_1));
			frames.write(new byte[] { 0, 0, 0, (byte) (v.length + 1), 0, 0, 0 });
			frames.write(v);
		}
		int n = frames.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is "ID3", version 3.0 and no flags, then the tag size as 7-bit digits. Only
		// the last two digits are filled, so the frames must stay under 16384 bytes. For n = 200
		// the digits are 1 and 72.
		out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (n >> 7), (byte) (n & 127) });
		frames.writeTo(out);
		out.write(Files.readAllBytes(Paths.get("stubs/media/Music/tone.mp3")));
		File f = new File(dir, name);
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}

	/**
	 * An MP4 box: a big-endian four-byte size that counts its own 8-byte header, the
	 * four-character type, then the parts in order. A box with 4 payload bytes is 12 bytes long.
	 */
	private static byte[] box(String type, byte[]... parts) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] part : parts)
			b.write(part);
		return ByteBuffer.allocate(8 + b.size()).putInt(8 + b.size()).put(type.getBytes(StandardCharsets.ISO_8859_1))
				.put(b.toByteArray()).array();
	}

	private static byte[] audioTrack(String lang, String codec) throws IOException {
		// Packs the three-letter ISO 639 code as 5-bit letters, each char minus 0x60. For "eng"
		// that is 5, 14 and 7, so 5<<10 | 14<<5 | 7 = 5575.
		short l = (short) ((lang.charAt(0) - 0x60) << 10 | (lang.charAt(1) - 0x60) << 5 | lang.charAt(2) - 0x60);
		// mdhd holds 12 zero bytes for version, flags and both times, then timescale 1000,
		// duration 0 and the language. hdlr marks the track as sound. stsd holds one entry named
		// by the codec's four characters, which the settings list shows after the language.
		return box("trak", box("mdia", box("mdhd", new byte[12], ByteBuffer.allocate(10).putInt(1000).putInt(0).putShort(l).array()),
				box("hdlr", new byte[8], "soun".getBytes(StandardCharsets.ISO_8859_1)), box("minf", box("stbl",
						box("stsd", new byte[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 16 }, codec.getBytes(StandardCharsets.ISO_8859_1))))));
	}

	/** An iTunes-style tag: the item holding its data box (type 1 text, 13 JPEG). */
	private static byte[] tag(String type, int dataType, byte[] value) throws IOException {
		// The data box starts with the four-byte type indicator, followed by four zero bytes.
		return box(type, box("data", ByteBuffer.allocate(8).putInt(dataType).array(), value));
	}

	/** clip.mp4 made ten minutes long, with an English AC-3 and a French AAC audio track, and these boxes too. */
	private static File movie(File dir, String name, byte[]... more) throws IOException {
		byte[] clip = Files.readAllBytes(Paths.get("stubs/media/Movies/clip.mp4"));
		// 600000 at that scale is 600 seconds, the "00:10:00" the tests expect.
		ByteBuffer.wrap(clip).putInt(0x34, 600000); // mvhd duration, at 1000 a second
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		audio.write(audioTrack("eng", "ac-3"));
		audio.write(audioTrack("fra", "mp4a"));
		for (byte[] box : more)
			audio.write(box);
		// The new moov size is the old one (file length minus 0x14) plus the added bytes, so the
		// tracks and extra boxes become its last children.
		int moov = 0x14; // after ftyp; moov runs to the end of the file
		// Copies up to moov and writes the new size over the old four size bytes. It then copies
		// the rest of the file and appends the boxes.
		ByteBuffer out = ByteBuffer.allocate(clip.length + audio.size()).put(clip, 0, moov)
				.putInt(clip.length - moov + audio.size()).put(clip, moov + 4, clip.length - moov - 4).put(audio.toByteArray());
		File f = new File(dir, name);
		Files.write(f.toPath(), out.array());
		return f;
	}

	/** picture.jpg with an Exif block naming the camera's make and model and when it was taken. */
	private static File photo(File dir, String name, String make, String model, String time) throws IOException {
		byte[] jpg = Files.readAllBytes(Paths.get("stubs/media/Photos/picture.jpg"));
		// Each value is stored as ASCII (type 2), and its count includes the terminating NUL.
		String[] values = { make, model, time };
		short[] tags = { 0x10f, 0x110, 0x132 };
		ByteBuffer tiff = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] { 'I', 'I', 42, 0 })
				.putInt(8).putShort((short) 3);
		// Values start after the 8-byte header, the 2-byte entry count, three 12-byte entries and
		// the 4-byte next-IFD offset, which comes to 50.
		int data = 8 + 2 + 3 * 12 + 4;
		for (int i = 0; i < 3; i++) {
			// Each offset is a running total. "Loopcam" (8 bytes with NUL) sits at 50, "LC-100"
			// (7) at 58, and the 19-character time (20) at 65.
			tiff.putShort(tags[i]).putShort((short) 2).putInt(values[i].length() + 1).putInt(data);
			data += values[i].length() + 1;
		}
		// A zero next-IFD offset ends the chain. The values follow in entry order, each
		// NUL-terminated, so they land at the offsets computed above. The 256-byte buffer leaves
		// 206 bytes for them.
		tiff.putInt(0).put(String.join("\0", values).concat("\0").getBytes(StandardCharsets.ISO_8859_1));
		// APP0's length at bytes 4 and 5 counts its own two bytes but not the SOI and marker
		// before it, hence the added 4.
		int app0 = 4 + ((jpg[4] & 0xff) << 8 | jpg[5] & 0xff); // the APP1 block goes after JFIF's APP0
		// APP1's length counts itself (2), "Exif\0\0" (6) and the TIFF block. The buffer also
		// needs the 2-byte marker, hence 10 bytes over the two inputs.
		ByteBuffer out = ByteBuffer.allocate(jpg.length + tiff.position() + 10).put(jpg, 0, app0).putShort((short) 0xffe1)
				.putShort((short) (tiff.position() + 8)).put("Exif\0\0".getBytes(StandardCharsets.ISO_8859_1))
				.put(tiff.array(), 0, tiff.position()).put(jpg, app0, jpg.length - app0);
		File f = new File(dir, name);
		Files.write(f.toPath(), out.array());
		return f;
	}

	/** The type icon of the row showing this name in the file list on the screen. */
	private int icon(String name) {
		// Only rows currently laid out as children are searched, so a name that is scrolled off
		// screen gives 0, the same as no match.
		ListView l = (ListView) home.view(R.id.FilelistView);
		for (int i = 0; i < l.getChildCount(); i++) {
			TextView t = (TextView) l.getChildAt(i).findViewById(R.id.file_title);
			if (t != null && t.getText().toString().equals(name))
				return shadowOf(l.getChildAt(i).findViewById(R.id.file_type).getBackground()).getCreatedFromResId();
		}
		return 0;
	}

	private boolean until(BooleanSupplier condition) {
		return device.runUntil(8000, condition);
	}

	private int background(int id) {
		return shadowOf(home.view(id).getBackground()).getCreatedFromResId();
	}

	/** Drags the seek bar's thumb to this value and lets go. */
	private void slide(int id, int value) {
		SeekBar bar = (SeekBar) home.view(id);
		// Maps the value onto the track between the paddings. On a bar 640 wide with 20 padding on
		// each side and max 600, value 300 lands at x = 20 + 600 × 300 / 600 = 320.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value
				/ (float) bar.getMax();
		long t = SystemClock.uptimeMillis();
		// The press starts at the edge farthest from the target, so the move to x drags across the
		// bar instead of staying in place.
		float from = x > bar.getWidth() / 2 ? 0 : bar.getWidth();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	@Test
	public void tappingAFilePlaysItAndOpensItsNowPlayingView() throws IOException {
		File usb = tmp.newFolder("Stick");
		copy("Music/tone.mp3", usb, "tone.mp3");
		copy("Movies/clip.mp4", usb, "clip.mp4");
		copy("Photos/picture.jpg", usb, "picture.jpg");
		Player p = home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		home.tap(R.id.FilelistView, "tone.mp3");
		assertTrue(until(() -> "tone.mp3".equals(home.shown(R.id.NowplayingTitle))));
		assertEquals("/mnt/usb1/tone.mp3", p.playingPath());
		// The player's media types here are 0 for the mp3, 1 for the mp4 and 2 for the jpg.
		assertEquals(0, p.mediaType());
		// Music has no settings button; the movie below does.
		assertNull(home.onScreen(R.id.NowplayingSetting));

		// back in the list, the file playing is marked (play status 0, paused 56)
		home.view(R.id.MenuBrowse).performClick();
		// The list refreshes from the player: the playing row gets the now-playing icon and the
		// other rows keep their type icon.
		assertTrue(until(() -> icon("tone.mp3") == R.drawable.file_nowplaing && icon("clip.mp4") == R.drawable.list_itemtype_movie));
		// A pause on the player's side must reach the list, which switches tone.mp3 to the paused
		// icon.
		p.press("PAU");
		assertTrue(until(() -> icon("tone.mp3") == R.drawable.file_paused));
		home.tap(R.id.FilelistView, "clip.mp4");
		assertTrue(until(() -> "clip.mp4".equals(home.shown(R.id.NowplayingTitle)) && home.onScreen(R.id.NowplayingSetting) != null));
		assertEquals("/mnt/usb1/clip.mp4", p.playingPath());
		assertEquals(1, p.mediaType());

		home.view(R.id.MenuBrowse).performClick();
		home.tap(R.id.FilelistView, "picture.jpg");
		// A photo opens the photo view, whose title is PhotoTitleBack, not the now-playing title.
		assertTrue(until(() -> "picture.jpg".equals(home.shown(R.id.PhotoTitleBack))));
		assertEquals("/mnt/usb1/picture.jpg", p.playingPath());
		assertEquals(2, p.mediaType());
	}

	@Test
	public void musicNowPlayingShowsThePlayerAndItsControlsReachIt() throws IOException {
		File usb = tmp.newFolder("Stick");
		// The jpg that shares the first song's base name becomes its cover; the second song has
		// none.
		song(usb, "1 first.mp3", "First Light", "The Testers", "Loopback", 600);
		copy("Photos/picture.jpg", usb, "1 first.jpg");
		song(usb, "2 second.mp3", "Second Wind", "The Testers", "Loopback", 600);
		Player p = home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		home.tap(R.id.FilelistView, "1 first.mp3");

		// what the player reports: file, tags, size, cover and time
		assertTrue(until(() -> "1 first.mp3".equals(home.shown(R.id.NowplayingTitle))
				&& "First Light - The Testers - Loopback - 0.00M".equals(home.shown(R.id.NowplayingId3))
				&& ((ImageView) home.view(R.id.NowplayingThumbnail)).getDrawable() instanceof BitmapDrawable
				&& "00:10:00".equals(home.shown(R.id.NowplayingTimeTotle))));
		// A width of 32 pixels matches picture.jpg, so the bitmap shown is that cover and not a
		// default icon.
		Drawable cover = ((ImageView) home.view(R.id.NowplayingThumbnail)).getDrawable();
		assertEquals(32, cover.getIntrinsicWidth());
		// The elapsed time keeps updating while playing. A string comparison works because the
		// format is fixed-width.
		assertTrue(until(() -> home.shown(R.id.NowplayingTimeCurrent).compareTo("00:00:02") >= 0));

		// pause and play, from the phone and from the player's own remote
		home.view(R.id.NowplayingPlay).performClick();
		assertTrue(until(() -> p.playStatus() == Player.PAUSE));
		p.press("PLA");
		// A play key from the player's own remote turns the phone's button back to the pause icon.
		assertTrue(until(() -> background(R.id.NowplayingPlay) == R.drawable.nowplaying_pause));

		// seek, volume and mute
		slide(R.id.NowplayingTimeSeekbar, 300);
		// 300 on the 600-second bar moves the player to 5:00 or later, and the shown time follows.
		assertTrue(until(() -> p.position() >= 300 && home.shown(R.id.NowplayingTimeCurrent).startsWith("00:05:0")));
		slide(R.id.NowplayingVolumeSeekbar, 60);
		assertTrue(until(() -> p.volume() == 60));
		// A volume change on the player's side moves the phone's slider too.
		p.setVolume(25);
		assertTrue(until(() -> ((SeekBar) home.view(R.id.NowplayingVolumeSeekbar)).getProgress() == 25));
		home.view(R.id.NowplayingVolumeIcon).performClick();
		assertTrue(until(() -> p.muted() && background(R.id.NowplayingVolumeIcon) == R.drawable.nowplaying_mute));

		// next and previous
		home.view(R.id.NowplayingNext).performClick();
		assertTrue(until(() -> "2 second.mp3".equals(home.shown(R.id.NowplayingTitle))
				&& home.shown(R.id.NowplayingId3).startsWith("Second Wind")));
		home.view(R.id.NowplayingPrev).performClick();
		assertTrue(until(() -> "1 first.mp3".equals(home.shown(R.id.NowplayingTitle))));

		// the play modes: shuffle, random, repeat one, repeat all, normal
		int[] modes = { 1, 2, 3, 4, 0 };
		// Each Repeat click moves one step through shuffle 1, random 2, repeat one 3, repeat all 4
		// and normal 0, with the matching icon. playMode(0) reads the music mode.
		int[] icons = { R.drawable.nowplaying_shuffle, R.drawable.nowplaying_random, R.drawable.nowplaying_repeat_one,
				R.drawable.nowplaying_repeat, R.drawable.nowplaying_order };
		for (int i = 0; i < modes.length; i++) {
			home.view(R.id.NowplayingRepeat).performClick();
			int mode = modes[i], icon = icons[i];
			assertTrue(until(() -> p.playMode(0) == mode && background(R.id.NowplayingRepeat) == icon));
		}

		// at the end of a track the player goes on to the next; after the last one it stops
		slide(R.id.NowplayingTimeSeekbar, 598);
		assertTrue(until(() -> "2 second.mp3".equals(home.shown(R.id.NowplayingTitle))));
		slide(R.id.NowplayingTimeSeekbar, 598);
		assertTrue(until(() -> p.playStatus() == Player.STOP && home.shows(home.text(R.string.nowplaying_nomedia))));
	}

	@Test
	public void movieNowPlayingAndItsSubtitleAndAudioTrackSettings() throws IOException {
		File usb = tmp.newFolder("Stick");
		// The movie gets two audio tracks, and the two srt files beside it become its subtitles.
		movie(usb, "movie.mp4");
		Home.files(usb, "movie.en.srt", "movie.fr.srt");
		Player p = home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		home.tap(R.id.FilelistView, "movie.mp4");
		// Resolution and frame rate come from clip.mp4; the ten minutes come from the patched mvhd
		// duration.
		assertTrue(until(() -> "movie.mp4".equals(home.shown(R.id.NowplayingTitle))
				&& "320x240@25 - 00:10:00".equals(home.shown(R.id.NowplayingId3)) && "00:10:00".equals(home.shown(R.id.NowplayingTimeTotle))));

		home.view(R.id.NowplayingPlay).performClick();
		assertTrue(until(() -> p.playStatus() == Player.PAUSE));
		home.view(R.id.NowplayingPlay).performClick();
		assertTrue(until(() -> p.playStatus() == Player.PLAY));
		slide(R.id.NowplayingTimeSeekbar, 120);
		assertTrue(until(() -> p.position() >= 120 && home.shown(R.id.NowplayingTimeCurrent).startsWith("00:02:0")));
		home.view(R.id.NowplayingRepeat).performClick();
		// Movies keep their own play mode, read as playMode(1), and its first step is also
		// shuffle.
		assertTrue(until(() -> p.playMode(1) == 1 && background(R.id.NowplayingRepeat) == R.drawable.nowplaying_shuffle));

		// the settings list the player's subtitles and audio tracks; a choice goes to the player
		home.view(R.id.NowplayingSetting).performClick();
		// Subtitles start Off, and the audio item shows the first track as index/count, language
		// and codec.
		assertTrue(until(() -> "Off".equals(home.shown(R.id.MovieSettingSubtitleItem))
				&& "1/2 eng ac-3".equals(home.shown(R.id.MovieSettingAudioItem))));
		home.view(R.id.MovieSettingSubtitle).performClick();
		assertTrue(until(() -> home.rows(R.id.MovieSettingSubtitleList).equals(Arrays.asList("Off", "movie.en.srt", "movie.fr.srt"))));
		// Off is row 0, so the French file in the third row is subtitle 2 on the player.
		home.tap(R.id.MovieSettingSubtitleList, "movie.fr.srt");
		assertTrue(until(() -> p.subtitle() == 2));
		device.current().onBackPressed();
		assertTrue(until(() -> "movie.fr.srt".equals(home.shown(R.id.MovieSettingSubtitleItem))));
		home.view(R.id.MovieSettingAudio).performClick();
		assertTrue(until(() -> home.rows(R.id.MovieSettingAudioList).equals(Arrays.asList("1/2 eng ac-3", "2/2 fra mp4a"))));
		home.tap(R.id.MovieSettingAudioList, "2/2 fra mp4a");
		// The player counts audio tracks from 0, while the phone shows "2/2".
		assertTrue(until(() -> p.audioTrack() == 1));
		device.current().onBackPressed();
		assertTrue(until(() -> "2/2 fra mp4a".equals(home.shown(R.id.MovieSettingAudioItem))));
	}

	@Test
	public void photoNowPlayingShowsItsInfoItsKeysReachThePlayerAndItsSettingsAreSent() throws IOException {
		File usb = tmp.newFolder("Stick");
		// Only a.jpg has Exif data, and b.jpg is plain, so Forward and Reverse can be told apart
		// by title.
		photo(usb, "a.jpg", "Loopcam", "LC-100", "2014:05:06 07:08:09");
		copy("Photos/picture.jpg", usb, "b.jpg");
		Player p = home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		home.tap(R.id.FilelistView, "a.jpg");
		// Make, model and time come from the Exif block; the resolution is the picture's own 32 ×
		// 24.
		assertTrue(until(() -> "a.jpg".equals(home.shown(R.id.PhotoTitleBack)) && "Loopcam".equals(home.shown(R.id.PhotoMake))
				&& "LC-100".equals(home.shown(R.id.PhotoModel)) && "2014:05:06 07:08:09".equals(home.shown(R.id.PhotoTime))
				&& "32 X 24".equals(home.shown(R.id.PhotoResolution))));

		// paused, the slideshow leaves the settings page to open in peace
		home.view(R.id.PhotoPlay).performClick();
		// Both the player and the app's shared NowplayingInfo must report pause before Settings is
		// opened.
		assertTrue(until(() -> p.playStatus() == Player.PAUSE && DataManager.NowplayingInfo.playStatus == Player.PAUSE));
		// a photo reply that the data thread routes while the settings page is being created (as
		// when Settings is tapped right after Pause) reaches a screen, and the data thread lives on
		CountDownLatch routed = new CountDownLatch(1);
		// Runs before PhotoSettingActivity's onCreate. It sends the player's last photo-info reply
		// to the data handler and queues a countdown behind it. It then blocks for up to five
		// seconds, so the reply is handled while the activity is still being built.
		ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback((activity, stage) -> {
			if (activity instanceof PhotoSettingActivity && stage == Stage.PRE_ON_CREATE) {
				DataManager.mDateMsgHandler.obtainMessage(DataManager.RECEIVE_PHOTO_PLAY_INFO_MSG,
						HttpClientRequest.clientRequestResponse.get(HttpClientRequest.Getphotoplayinfo)).sendToTarget();
				// Handler messages run in order, so the countdown runs only after the reply, and
				// only if the data thread is still alive.
				DataManager.mDateMsgHandler.post(routed::countDown);
				try {
					routed.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		home.view(R.id.PhotoSetting).performClick();
		// Zero means the callback ran and the data thread handled both messages.
		assertEquals(0, routed.getCount());
		home.tap(R.id.PhotoSettingSpeedList, home.text(R.string.photosetting_fast));
		home.tap(R.id.PhotoSettingTransitionList, home.text(R.string.photosetting_wiperight));
		// Fast is speed 2 and wipe right is transition 1 on the player.
		assertTrue(until(() -> p.photoSpeed() == 2 && p.photoTransition() == 1));
		device.current().onBackPressed();

		home.view(R.id.PhotoRoteLeft).performClick();
		home.view(R.id.PhotoRoteRight).performClick();
		home.view(R.id.PhotoZoomIn).performClick();
		// each request goes on its own thread: they may come in either order
		assertTrue(until(() -> p.keysReceived().containsAll(Arrays.asList("NLT", "NRT")) && p.zoom() == 1));
		home.view(R.id.PhotoZoomOut).performClick();
		// Zoom Out brings the player's zoom back to 0.
		assertTrue(until(() -> p.zoom() == 0));
		home.view(R.id.PhotoFwd).performClick();
		// Forward moves the player to the next file in the folder, and the title follows.
		assertTrue(until(() -> "b.jpg".equals(home.shown(R.id.PhotoTitleBack)) && "/mnt/usb1/b.jpg".equals(p.playingPath())));
		home.view(R.id.PhotoRev).performClick();
		assertTrue(until(() -> "a.jpg".equals(home.shown(R.id.PhotoTitleBack)) && "/mnt/usb1/a.jpg".equals(p.playingPath())));
	}

	@Test
	public void thumbViewShowsTheBigCoverAndTheTextsOfWhatPlays() throws IOException {
		File usb = tmp.newFolder("Stick");
		song(usb, "1 first.mp3", "First Light", "The Testers", "Loopback", 600);
		copy("Photos/picture.jpg", usb, "1 first.jpg");
		song(usb, "2 second.mp3", "Second Wind", "The Others", "Elsewhere", 600);
		Player p = home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		home.tap(R.id.FilelistView, "1 first.mp3");
		// Waiting for the cover first means the thumb view opens with the cover already loaded.
		assertTrue(until(() -> ((ImageView) home.view(R.id.NowplayingThumbnail)).getDrawable() instanceof BitmapDrawable));

		device.launch(ThumbViewActivity.class);
		// For a song, the three text rows carry title, artist and album.
		assertTrue(until(() -> "1 first.mp3".equals(home.shown(R.id.ThumbViewTitle))
				&& Arrays.asList("First Light", "The Testers", "Loopback").equals(Arrays.asList(home.shown(R.id.thumb_text_1_1),
						home.shown(R.id.thumb_text_2_2), home.shown(R.id.thumb_text_3_3)))));
		assertEquals(32, ((ImageView) home.view(R.id.ThumbnailView)).getDrawable().getIntrinsicWidth());

		// it follows the player to the next track, which has no cover
		p.press("NXT");
		// NXT comes from the player's own remote, and the thumb view follows without any tap on
		// the phone.
		assertTrue(until(() -> "2 second.mp3".equals(home.shown(R.id.ThumbViewTitle)) && "Second Wind".equals(home.shown(R.id.thumb_text_1_1))
				&& "The Others".equals(home.shown(R.id.thumb_text_2_2))));
		// With no jpg for the second song, the view shows the music placeholder drawable.
		assertTrue(until(() -> shadowOf(((ImageView) home.view(R.id.ThumbnailView)).getDrawable())
				.getCreatedFromResId() == R.drawable.nowplaying_thumb_music));
	}

	@Test
	public void aMovieShowsTheDirectorYearGenreAndCoverOfItsOwnTags() throws IOException {
		File usb = tmp.newFolder("Stick");
		// meta has 4 zero bytes for version and flags before ilst. ilst holds type 1 text items
		// for director, date and genre, and a type 13 cover holding picture.jpg's bytes.
		movie(usb, "film.mp4", box("udta", box("meta", new byte[4], box("ilst",
				tag("\u00a9dir", 1, "Ada Reel".getBytes(StandardCharsets.UTF_8)), tag("\u00a9day", 1, "2014-05-06".getBytes(StandardCharsets.UTF_8)),
				tag("\u00a9gen", 1, "Drama".getBytes(StandardCharsets.UTF_8)),
				tag("covr", 13, Files.readAllBytes(Paths.get("stubs/media/Photos/picture.jpg")))))));
		home.logIn("usb:" + usb);
		home.tap(R.id.DeviceContentList, "Stick");
		// The now-playing line joins director, genre and only the year of the date, then
		// resolution and length.
		home.tap(R.id.FilelistView, "film.mp4");
		// the cover is the tag's picture (32 pixels wide)
		assertTrue(until(() -> "Ada Reel - Drama - 2014 - 320x240@25 - 00:10:00".equals(home.shown(R.id.NowplayingId3))
				&& ((ImageView) home.view(R.id.NowplayingThumbnail)).getDrawable().getIntrinsicWidth() == 32));

		device.launch(ThumbViewActivity.class);
		// The thumb view orders the rows director, year, genre, unlike the now-playing line's
		// director, genre, year.
		assertTrue(until(() -> "film.mp4".equals(home.shown(R.id.ThumbViewTitle)) && Arrays.asList("Ada Reel", "2014", "Drama")
				.equals(Arrays.asList(home.shown(R.id.thumb_text_1_1), home.shown(R.id.thumb_text_2_2), home.shown(R.id.thumb_text_3_3)))));
		assertTrue(until(() -> ((ImageView) home.view(R.id.ThumbnailView)).getDrawable().getIntrinsicWidth() == 32));
	}
}
