/*
 * Tests the static parsing and formatting rules that browsing and now playing use. These rules
 * turn the player's binary file list into HomeActivity.mfileinfo_list, sorted, with letter rows.
 * They also format times, read play info JSON into DataManager.NowplayingInfo, and accept a cover
 * only at its announced size. All results land in static fields that outlive a test, so setUp
 * resets the filter type, the device name and paths, and the stored file info before each one. The
 * helpers write records the way the player sends them: a little-endian length, the UTF-8 name,
 * then two little-endian ints.
 */
package com.oppo.mediacontrol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oppo.mediacontrol.home.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules browsing and now playing rest on: the player's file list, its order, times, covers and play info. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// These values are static and shared, so leftovers from an earlier test would change how
		// the list is built.
		HomeActivity.filter_type = 0;
		FileInfoClass.setdevicename("Stick");
		FileInfoClass.setdevicepath("/mnt/usb1");
		FileInfoClass.setfileparentpath("/mnt/usb1");
		DataManager.cleanAllFileInfo();
	}

	private static void le(ByteArrayOutputStream out, int v) {
		// Writes v as four little-endian bytes; 7 becomes 07 00 00 00.
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(), 0, 4);
	}

	/** Records of name, file type and media type as the player sends them, then its two counts. */
	private static ByteArrayOutputStream records(Object... fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Fields come in threes: name, file type, media type. The length prefix counts UTF-8
		// bytes, so "北京.mp3" is written with length 10 (6 for the two characters plus 4).
		for (int i = 0; i < fields.length; i += 3) {
			byte[] name = ((String) fields[i]).getBytes(StandardCharsets.UTF_8);
			le(out, name.length);
			out.write(name, 0, name.length);
			le(out, (Integer) fields[i + 1]);
			le(out, (Integer) fields[i + 2]);
		}
		// The trailing pair of counts is not added here; each test appends it.
		return out;
	}

	private static List<String> names(List<FileInfoClass> list) {
		List<String> out = new ArrayList<String>();
		for (FileInfoClass f : list)
			out.add(f.file_name);
		return out;
	}

	private static List<FileInfoClass> files(String... names) {
		List<FileInfoClass> out = new ArrayList<FileInfoClass>();
		for (String n : names) {
			FileInfoClass f = new FileInfoClass();
			f.file_name = n;
			// File type 2 is what the records in these tests use for files; folders use 1.
			f.file_type = 2;
			out.add(f);
		}
		return out;
	}

	@Test
	public void fileListRecordsAreReadUpToTheReturnedCountAndATruncatedRecordEndsTheList() {
		ByteArrayOutputStream b = records("Music", 1, 4, "北京.mp3", 2, 0, "clip.mp4", 2, 1);
		// The trailing pair here is 7 then 3. Only three records exist, and all three are read.
		le(b, 7);
		le(b, 3);
		FileInfoClass.getfileinfofrombuff(b.toByteArray());
		List<FileInfoClass> list = HomeActivity.mfileinfo_list;
		// With fewer than ten entries there are no letter rows, and the folder "Music" comes after
		// the two files.
		assertEquals(Arrays.asList("北京.mp3", "clip.mp4", "Music"), names(list));
		// Each entry keeps the file type and media type of its own record: 2/0, 2/1, then 1/4.
		assertEquals(Arrays.asList(2, 0, 2, 1, 1, 4), Arrays.asList(list.get(0).file_type, list.get(0).file_media_type,
				list.get(1).file_type, list.get(1).file_media_type, list.get(2).file_type, list.get(2).file_media_type));

		b = records("a.mp3", 2, 0, "b.mp3", 2, 0);
		// The third record claims a 50-byte name, but only "c.m" and the two counts follow. The
		// reader runs out of bytes and keeps just the two complete records.
		le(b, 50);
		b.write("c.m".getBytes(StandardCharsets.UTF_8), 0, 3);
		le(b, 3);
		le(b, 3);
		FileInfoClass.getfileinfofrombuff(b.toByteArray());
		assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(HomeActivity.mfileinfo_list));
	}

	@Test
	public void tenEntriesOrMoreGetLetterRowsInPinyinOrderLettersFirstWithoutDuplicatesOrEmptyLetters() {
		// Eleven records with a duplicate "song.mp3", a Chinese name, mixed case, a digit-led name
		// and a folder.
		ByteArrayOutputStream b = records("zebra.mp3", 2, 0, "Apple.mp3", 2, 0, "song.mp3", 2, 0, "apple.mp3", 2, 0,
				"北京.mp3", 2, 0, "banana.mp3", 2, 0, "song.mp3", 2, 0, "cherry.jpg", 2, 2, "10 intro.mp3", 2, 0,
				"Mango", 1, 4, "melon.mp3", 2, 0);
		le(b, 11);
		le(b, 11);
		FileInfoClass.getfileinfofrombuff(b.toByteArray());
		List<FileInfoClass> list = HomeActivity.mfileinfo_list;
		// Letter rows are added only for letters that have entries. "北京" sorts by its pinyin under
		// B, after "banana". "Apple" comes before "apple", "song.mp3" appears once, and the
		// digit-led name goes under a final "#" row.
		assertEquals(Arrays.asList("A", "Apple.mp3", "apple.mp3", "B", "banana.mp3", "北京.mp3", "C", "cherry.jpg", "M",
				"Mango", "melon.mp3", "S", "song.mp3", "Z", "zebra.mp3", "#", "10 intro.mp3"), names(list));
		// Index 3 is the "B" letter row, which is flagged by fgtag.
		assertTrue(list.get(3).fgtag);
		assertEquals("B", list.get(5).cursectionname);
		// Index 16 is "10 intro.mp3"; the entries after a letter row carry that row's section
		// name.
		assertEquals("#", list.get(16).cursectionname);
	}

	@Test
	public void filteredListsGetLetterRowsAboveTenEntriesAndSearchSkipsThem() {
		ArrayList<FileInfoClass> ten = new ArrayList<FileInfoClass>(files("j", "i", "h", "g", "f", "e", "d", "c", "b", "a"));
		FileInfoClass.sort_and_array_list(ten);
		// Ten entries are only sorted, with no letter rows.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j"), names(ten));
		ArrayList<FileInfoClass> eleven = new ArrayList<FileInfoClass>(files("Kiwi", "melon", "Mango", "banana", "Apple",
				"cherry", "date", "fig", "grape", "lime", "1 one"));
		FileInfoClass.sort_and_array_list(eleven);
		assertEquals(Arrays.asList("A", "Apple", "B", "banana", "C", "cherry", "D", "date", "F", "fig", "G", "grape", "K",
				"Kiwi", "L", "lime", "M", "Mango", "melon", "#", "1 one"), names(eleven));

		ArrayList<FileInfoClass> found = new ArrayList<FileInfoClass>();
		// The match ignores case ("Apple", "Mango") and skips the letter row "A". Hits keep the
		// list's order.
		FileInfoClass.getsearchfile("a", eleven, found);
		assertEquals(Arrays.asList("Apple", "banana", "date", "grape", "Mango"), names(found));
	}

	@Test
	public void timesShowAsHoursMinutesAndSecondsAndANewTotalMarksAChange() {
		// Seconds become hours, minutes and seconds: 3725 gives 01:02:05. Hours are not capped at
		// two digits, so 360000 gives 100:00:00.
		assertEquals(Arrays.asList("00:00:00", "00:00:59", "01:02:05", "100:00:00"), Arrays.asList(DataManager.ShowTime(0),
				DataManager.ShowTime(59), DataManager.ShowTime(3725), DataManager.ShowTime(360000)));
		DataManager.NowplayingInfo.timeChange = false;
		// 61 seconds shows as 00:01:01, and a total of 600 is new, so timeChange is set.
		DataManager.parseTime("{\"cur_time\":61,\"total_time\":600}");
		assertTrue(DataManager.NowplayingInfo.timeChange);
		assertEquals("00:01:01", DataManager.NowplayingInfo.currentTime);
		DataManager.NowplayingInfo.timeChange = false;
		// Only the current time moves while the total stays 600, so timeChange stays false.
		DataManager.parseTime("{\"cur_time\":62,\"total_time\":600}");
		assertFalse(DataManager.NowplayingInfo.timeChange);
	}

	@Test
	public void musicPlayInfoTellsANewFileFromAStatusChange() {
		String info = "{\"success\":true,\"playinfo\":{\"file_path\":\"/mnt/usb1/%s\",\"e_play_status\":%d,"
				+ "\"total_size\":\"3145728\"},\"id3info\":{\"localcoversize\":0}}";
		// The size string 3145728 bytes is 3 × 1048576, shown as "3.00M".
		DataManager.parseMusicPlayInfo(String.format(info, "a.mp3", 0));
		assertTrue(DataManager.NowplayingInfo.fileChange);
		assertEquals("a.mp3", DataManager.NowplayingInfo.fileName);
		assertEquals("3.00M", DataManager.NowplayingInfo.musicSize);
		// A title set here shows whether the next call for the same file keeps it.
		DataManager.NowplayingInfo.setMusicTitle("A");
		// the same file paused: only its state changes
		DataManager.parseMusicPlayInfo(String.format(info, "a.mp3", 56));
		assertFalse(DataManager.NowplayingInfo.fileChange);
		assertEquals(56, DataManager.NowplayingInfo.playStatus);
		assertEquals("A", DataManager.NowplayingInfo.musicTitle);
		// another file: what was known of the last one goes
		DataManager.parseMusicPlayInfo(String.format(info, "b.mp3", 0));
		assertTrue(DataManager.NowplayingInfo.fileChange);
		assertNull(DataManager.NowplayingInfo.musicTitle);
	}

	@Test
	public void aCoverIsTakenOnlyWhenItsFileHasTheAnnouncedSize() throws IOException {
		File cover = tmp.newFile("cover.jpg");
		// The cover file is exactly 10 bytes, which later announced sizes are compared against.
		Files.write(cover.toPath(), new byte[10]);
		String info = "{\"success\":true,\"playinfo\":{\"file_path\":\"/mnt/usb1/a.mp3\",\"e_play_status\":0,"
				+ "\"total_size\":\"1\"},\"id3info\":{\"localcoversize\":%d}}";
		// The announced local cover size of 10 matches the file, so parseLocalCover takes the
		// path.
		DataManager.parseMusicPlayInfo(String.format(info, 10));
		DataManager.parseLocalCover(cover.getPath());
		assertEquals(cover.getPath(), DataManager.NowplayingInfo.coverPath);
		// the online cover never replaces a local one
		DataManager.parseMusicGnId3Info("{\"userdata\":{\"gncoversize\":10,\"localcoversize\":10,\"title\":\"\","
				+ "\"album\":\"\",\"artist\":\"\",\"genre\":\"\",\"year\":\"\"}}");
		// The online info still announces a local cover of size 10, so this online path leaves the
		// local cover in place.
		DataManager.parseGnCover(tmp.getRoot().getPath() + "/gn.jpg");
		assertEquals(cover.getPath(), DataManager.NowplayingInfo.coverPath);
		// a cover of another size than announced is not shown
		DataManager.parseMusicPlayInfo(String.format(info, 11));
		DataManager.parseLocalCover(cover.getPath());
		assertNull(DataManager.NowplayingInfo.coverPath);
		// without a local cover the online one is taken, at its size too
		DataManager.parseMusicGnId3Info("{\"userdata\":{\"gncoversize\":10,\"localcoversize\":0,\"title\":\"\","
				+ "\"album\":\"\",\"artist\":\"\",\"genre\":\"\",\"year\":\"\"}}");
		DataManager.parseGnCover(cover.getPath());
		assertEquals(cover.getPath(), DataManager.NowplayingInfo.coverPath);
	}
}
