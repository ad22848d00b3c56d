/*
 * Checks the share texts that the share screens and the shareDefaultContent builders derive from
 * DataManager.NowplayingInfo, and the 140-character limit kept by the share edit fields and by
 * MyTextWatcher. Every step mutates one NowplayingInfoClass that the screens read through the
 * static DataManager field, so the order of the flag changes within a test decides which text is
 * expected. tearDown puts a fresh object back.
 */
package com.oppo.mediacontrol.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.MyTextWatcher;
import com.oppo.mediacontrol.share.shareDefaultContent;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.NowplayingInfoClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import stubs.host.Device;

/** The share texts built from what is playing, and the 140-character counter and its trimming. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
	/**
	 * The same object is stored in the static field and kept here, so each play() call or flag
	 * change below is what the share screens read when they launch.
	 */
	private final NowplayingInfoClass playing = DataManager.NowplayingInfo = new NowplayingInfoClass();
	private final Device device = new Device();

	@After
	public void tearDown() {
		// A fresh object keeps the flags set in this test from reaching later tests through the
		// static field.
		DataManager.NowplayingInfo = new NowplayingInfoClass();
		ShareSDK.reset();
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Sets exactly one of the audio and video flags and nulls the unused name, so a movie after a
	 * song carries no artist. It leaves musicTitle and the disc flags and titles as they were, so
	 * later steps of a test still see them.
	 */
	private void play(String file, boolean music, String artistOrDirector) {
		playing.playerType = "BDP-105";
		playing.fileName = file;
		playing.isAudioPlaying = music;
		playing.isVideoPlaying = !music;
		playing.musicArtist = music ? artistOrDirector : null;
		playing.movieDirector = music ? null : artistOrDirector;
	}

	/**
	 * Returns the text the screen put in its edit field while launching, before any typing.
	 */
	private String preset(Class<? extends Activity> screen, int edit) {
		return ((EditText) device.launch(screen).findViewById(edit)).getText().toString();
	}

	/** What the share screens for the player's own playback write for the user to send. */
	private String content(boolean music) {
		// The buffer starts empty and is written from offset 0, so the result is only what the
		// chosen builder inserted. The flags pick the music, BDMV or DVD/BD builder.
		Editable edit = new SpannableStringBuilder();
		if (music) {
			shareDefaultContent.getInstance().shareDefaultMusicText(edit, 0, RuntimeEnvironment.getApplication());
		} else if (playing.isBdmvPlaying) {
			shareDefaultContent.getInstance().shareDefaultAVCHDorISOorBDMVDiscText(edit, 0, RuntimeEnvironment.getApplication());
		} else {
			shareDefaultContent.getInstance().shareDefaultDVDorBDDiscText(edit, 0, RuntimeEnvironment.getApplication());
		}
		return edit.toString();
	}

	@Test
	public void presetTextsTellWhatIsPlayingByWhomOnWhichPlayer() {
		// The presets end with a blank line followed by the "shared from" string.
		String from = "\n\n" + s(R.string.Sharedefaulttextsharecomefrom);
		play("Blue.Train.flac", true, "Coltrane");
		// The Chinese screen drops the last extension ("Blue.Train.flac" becomes "Blue.Train") and
		// wraps the name in 《》. The English screen below quotes it in single quotes instead.
		assertEquals(s(R.string.SharedefaulttextIam) + "BDP-105" + s(R.string.Sharedefaulttextenjoyonbd) + "Coltrane"
				+ s(R.string.Sharedefaulttexthave) + "《Blue.Train》。" + from + "\n@OPPO" + s(R.string.Sharedefaulttextandbd),
				preset(ShareActivity.class, R.id.shareedittext));
		assertEquals(s(R.string.Sharedefaulttextenjoyonbdmusic) + "'Blue.Train'" + s(R.string.Sharedefaulttexthave)
				+ " Coltrane " + s(R.string.Sharedefaulttextandbd) + " BDP-105 " + s(R.string.Sharedefaulttextenjoyonbd) + " " + from,
				preset(ShareActivityforEn.class, R.id.shareedittexten));
		// the track's own title wins over the file's name
		playing.musicTitle = "Blue Train";
		// With musicTitle set, the builder shows it in double quotes in place of the file name and
		// ends with ". " before the blank line.
		assertEquals(s(R.string.Sharedefaulttextenjoyonbdmusic) + "\"Blue Train\"" + s(R.string.Sharedefaulttexthave)
				+ " Coltrane " + s(R.string.Sharedefaulttextandbd) + " OPPO BDP-105 " + s(R.string.Sharedefaulttextenjoyonbd) + ". " + from,
				content(true));

		// play() clears isAudioPlaying, so the movie wording applies even though musicTitle is
		// still set.
		play("Heat", false, "Mann");
		assertEquals(s(R.string.SharedefaulttextIam) + "BDP-105" + s(R.string.Sharedefaulttextenjoyonbd) + "Mann"
				+ s(R.string.Sharedefaulttextguidemovie) + "《Heat》。" + from + "\n@OPPO" + s(R.string.Sharedefaulttextandbd),
				preset(ShareActivity.class, R.id.shareedittext));
		// a disc's online title stands for a file name without an extension; a bare volume name for none
		playing.isDiscPlaying = true;
		playing.dvdbdgntitle = "Heat (1995)";
		// With isDiscPlaying set, the online title dvdbdgntitle is quoted, and the director
		// follows the guide-movie string.
		assertEquals(s(R.string.Sharedefaulttextenjoyonbdvideo) + "\"Heat (1995)\"" + s(R.string.Sharedefaulttextguidemovie)
				+ " Mann" + " " + s(R.string.Sharedefaulttexonmy) + " OPPO BDP-105 " + s(R.string.Sharedefaulttextenjoyonbd) + ". " + from,
				content(false));
		playing.trackTitle = "BDMV";
		// A track title of "BDMV" leaves no title at all. The text is one line ending in ".\n"
		// plus the "shared from" string, with no blank line.
		assertEquals(s(R.string.Sharedefaulttextenjoyonbdmovie) + " " + s(R.string.Sharedefaulttexonmy) + " OPPO BDP-105.\n"
				+ s(R.string.Sharedefaulttextsharecomefrom), content(false));
		playing.isBdmvPlaying = true;
		// isBdmvPlaying switches content() to the AVCHD/ISO/BDMV builder, whose wording differs
		// only before the player type.
		assertEquals(s(R.string.Sharedefaulttextenjoyonbdmovie) + " " + s(R.string.Sharedefaulttextandbd) + " my OPPO BDP-105.\n"
				+ s(R.string.Sharedefaulttextsharecomefrom), content(false));
	}

	/**
	 * Clears the preset first. Typing 5 characters leaves 140 - 5 = 135. Adding 150 more would
	 * reach 155, so the field is cut to 140 and the counter reads 0.
	 */
	private void counts(Class<? extends Activity> screen, int text, int count) {
		Activity page = device.launch(screen);
		EditText edit = (EditText) page.findViewById(text);
		TextView counter = (TextView) page.findViewById(count);
		edit.setText("");
		edit.append("12345");
		assertEquals("135", counter.getText().toString());
		edit.append("x".repeat(150));
		assertEquals(140, edit.length());
		assertEquals("0", counter.getText().toString());
	}

	@Test
	public void counterShowsWhatIsLeftOf140AndLongerTextIsCut() {
		// Gives both share screens something playing to launch with; counts() clears their preset
		// anyway.
		play("a.mp3", true, null);
		counts(ShareActivity.class, R.id.shareedittext, R.id.shareeditcounter);
		counts(ShareActivityforEn.class, R.id.shareedittexten, R.id.shareeditcounteren);
		// streaming shares: the preset stays whole even past 140 and bounds what may be added to it
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		TextView counter = new TextView(RuntimeEnvironment.getApplication());
		MyTextWatcher watcher = new MyTextWatcher(140, counter, edit);
		edit.addTextChangedListener(watcher);
		// A default count of 160 lets a 160-character preset stand whole, and the counter reads
		// 140 - 160 = -20. The four characters added next are refused, leaving the length at 160.
		watcher.setDefaultCount(160);
		edit.append("p".repeat(160));
		assertEquals("-20", counter.getText().toString());
		edit.append("more");
		assertEquals(160, edit.length());
		// With a default count of 100, below the limit, 150 typed characters are cut to 140 as
		// usual.
		watcher.setDefaultCount(100);
		edit.setText("");
		edit.append("t".repeat(150));
		assertEquals(140, edit.length());
		watcher.setDefaultCount(0);
	}
}
