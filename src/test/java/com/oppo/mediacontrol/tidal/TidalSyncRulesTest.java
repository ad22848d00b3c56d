package com.oppo.mediacontrol.tidal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalShuffleHelper;
import com.oppo.mediacontrol.tidal.sync.ChunkCal;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic.PlaySyncParas;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.TidalConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the queue rests on: chunks and their order, shuffling, additions by type, playlist ETags. */
@RunWith(RobolectricTestRunner.class)
public class TidalSyncRulesTest {
	private TidalFixture f;

	@After
	public void tearDown() {
		if (f != null) f.stop();
		Settings.setShuffle(false);
	}

	private static List<SyncMediaItem> items(String... names) {
		List<SyncMediaItem> l = new ArrayList<SyncMediaItem>();
		for (String n : names) {
			SyncMediaItem i = new SyncMediaItem(SyncMediaItem.TYPE_USB_ITEM);
			i.setName(n);
			i.setId(n);
			l.add(i);
		}
		return l;
	}

	private static List<SyncMediaItem> items(int n) {
		String[] names = new String[n];
		for (int i = 0; i < n; i++) names[i] = "t" + i;
		return items(names);
	}

	private static PlaylistSyncManager manager() {
		return PlaylistSyncManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The chunks walked from the one holding item start of n items, as ids. */
	private static List<Integer> walk(int n, int start) {
		List<SyncMediaItem> l = items(n);
		manager().initSyncPlaylist(new PlaySyncParas(l, l.get(start), "p", start));
		List<Integer> ids = new ArrayList<Integer>(Arrays.asList(ChunkCal.getChunkId()));
		for (int id = ChunkCal.getNextChunkId(); id != -1; id = ChunkCal.getNextChunkId()) ids.add(id);
		return ids;
	}

	@Test
	public void chunksOfTwentyWalkedOutwardFromTheStartingOne() {
		assertEquals(Arrays.asList(1, 2, 0), walk(45, 25));
		assertEquals(Arrays.asList(20, 20, 5), Arrays.asList(ChunkCal.getChunkListsMap().get(0).size(),
				ChunkCal.getChunkListsMap().get(1).size(), ChunkCal.getChunkListsMap().get(2).size()));
		assertEquals(Arrays.asList(2, 3, 1, 4, 0), walk(100, 50));
		assertEquals(Arrays.asList(0, 1, 2, 3), walk(80, 0));
		assertEquals(Arrays.asList(3, 2, 1, 0), walk(80, 79));
		assertEquals(Arrays.asList(0), walk(20, 19));
	}

	@Test
	public void chunksReachThePlayerAsOneQueueInOrder() throws Exception {
		f = new TidalFixture();
		List<SyncMediaItem> l = items(45);
		PlaySyncParas paras = new PlaySyncParas(l, l.get(25), "usbPlaylist", 25);
		manager().initSyncPlaylist(paras);
		manager().synchronizePlaylist(paras);
		List<String> names = new ArrayList<String>();
		for (SyncMediaItem i : l) names.add(i.getName());
		assertTrue(f.device.runUntil(20000, () -> names.equals(f.playerQueue())));
	}

	@Test
	public void shuffleKeepsTheCurrentTrackAndAdditionsGoByType() {
		List<SyncMediaItem> l = items("a", "b", "c", "d", "e", "f");
		TidalShuffleHelper.shufflePlaylist(l, 1);
		assertEquals("abcdef", names(l)); // shuffle off: untouched
		Settings.setShuffle(true);
		for (int i = 0; i < 5; i++) {
			TidalShuffleHelper.shufflePlaylist(l, 0);
			assertEquals('a', names(l).charAt(0));
			TidalShuffleHelper.shufflePlaylist(l, 1);
			char[] sorted = names(l).toCharArray();
			Arrays.sort(sorted);
			assertEquals("abcdef", new String(sorted));
			l = items("a", "b", "c", "d", "e", "f");
		}

		// what the player's queue mirrors: next (-1) and last (-2) keep everything; 1 (play now)
		// lets the deletable tracks after the current one go and makes its first current; 2
		// (shuffled again) puts the tracks but their first, the current one, after the current one
		assertEquals("axybcd@0", add(0, -1, 0));
		assertEquals("abcdxy@0", add(0, -2, 0));
		assertEquals("axyc@1", add(0, -1, 1));
		assertEquals("aby@1", add(1, -1, 2));
	}

	/** The app's queue a b c d (c not deletable) with x y added, and the index of its current track. */
	private static String add(int current, int position, int type) {
		List<SyncMediaItem> q = items("a", "b", "c", "d");
		q.get(2).setCanDelete(false);
		manager().setSyncPlaylist(q);
		manager().addSyncTidalPlaylist(current, new PlaySyncParas(items("x", "y"), null, "p", 0, false, position, type));
		return names(manager().getSyncPlaylist()) + "@" + TidalNowplayingInfo.getIndex();
	}

	@Test
	public void playlistEditsSendTheETagFetchedJustBefore() throws Exception {
		f = new TidalFixture();
		String uuid = f.service.playlist("alice", "Mix", 500001, 500002, 500003);
		f.loginPaid("HIFI");
		Tidal.postUserPlaylistTracks(uuid, "500004", 0);
		assertTrue(f.device.runUntil(20000, () -> Arrays.asList(500004, 500001, 500002, 500003).equals(f.service.playlists("alice").get("Mix"))));
		// the ETag held from before that change is refused; the next edit fetches the new one
		String before = ReflectionHelpers.getStaticField(Tidal.class, "ETag");
		Tidal.postPlaylistTracks(uuid, "0", 3);
		assertTrue(f.device.runUntil(20000, () -> Arrays.asList(500001, 500002, 500003, 500004).equals(f.service.playlists("alice").get("Mix"))));
		ReflectionHelpers.setStaticField(Tidal.class, "ETag", before);
		assertEquals("{\"code\":\"412\"}", Tidal.post(TidalConstant.postPlaylistTracksUrl(uuid, "0"),
				Arrays.asList(new BasicNameValuePair("toIndex", "1")), 184));
	}

	private static String names(List<SyncMediaItem> l) {
		StringBuilder b = new StringBuilder();
		for (SyncMediaItem i : l) b.append(i.getName());
		return b.toString();
	}
}
