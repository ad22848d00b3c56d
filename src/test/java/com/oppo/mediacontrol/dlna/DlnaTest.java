package com.oppo.mediacontrol.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.dlna.actions.*;
import com.oppo.mediacontrol.dlna.center.DlnaService;
import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.upnp.UpnpUtil;
import com.oppo.mediacontrol.dms.LocalService;
import com.oppo.mediacontrol.home.LaunchActivity;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DlnaIpHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cybergarage.net.HostInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.dlna.MediaServer;
import stubs.dlna.Renderer;
import stubs.host.Device;
import stubs.host.DeviceRunner;
import stubs.player.Player;
import stubs.shadows.ShadowLocalService;

/** DLNA: the search, the player's renderer driven by every DMC action, the local media server, exit. */
@RunWith(DeviceRunner.class)
public class DlnaTest {
	/**
	 * A synchronized map holds one entry per awaited callback, keyed by a name the test picks.
	 */
	private final Map<String, Object> got = Collections.synchronizedMap(new HashMap<String, Object>());
	private Application app;
	private Device device;
	private Renderer renderer;
	private Player player;

	@Before
	public void setUp() throws Exception {
		HostInterface.setInterface("127.0.0.1");
		ApplicationManager.setMyLocalIP("127.0.0.1");
		app = RuntimeEnvironment.getApplication();
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		// The file holds 1000 zero bytes; its content is never read, only its presence as one
		// item.
		Files.write(new File(music, "song.mp3").toPath(), new byte[1000]);
		renderer = new Renderer();
		// The renderer's name and address are the ones the selection and discovery tests look for.
		renderer.start("Living Room", "127.0.0.2");
		device = new Device();
	}

	@After
	public void tearDown() {
		ControlProxy.getInstance(app).exitSearch();
		// exitSearch only queues the service stop, and step runs it before the stubs go away.
		device.step();
		renderer.stop();
		LocalService.mediaControlStopDMS();
		if (player != null) {
			player.stop();
		}
		// Clearing the singleton makes the next getInstance build a fresh proxy with empty lists.
		ReflectionHelpers.setStaticField(ControlProxy.class, "mControlProxy", null);
		DataManager.NowplayingInfo.isDlnaPlaying = false;
		DataManager.NowplayingInfo.dmrSupportedProtocols = null;
		HttpClientRequest.mHttpServerIp = null;
		ApplicationManager.fg_wait_logout_when_exit = false;
	}

	@Test
	public void searchListsTheRendererAndTheLocalMediaServerDropsOneThatLeavesAndStops() {
		ControlProxy cp = search();
		assertEquals("Living Room", cp.getDMRDeviceList().get(0).getFriendlyName());
		assertEquals(Build.MODEL, cp.getDMSDeviceList().get(0).getFriendlyName());
		renderer.stop();
		// The renderer leaving drops it from the DMR list, while the local server stays listed.
		until(() -> cp.getDMRDeviceList().isEmpty());
		assertEquals(1, cp.getDMSDeviceList().size());
		cp.exitSearch();
		device.step();
		// The DlnaService is gone once the looper has stepped past exitSearch.
		assertFalse(device.services.containsKey(DlnaService.class.getName()));
	}

	@Test
	public void thePlayersRendererIsSelectedByItsAddressWithItsProtocols() {
		ControlProxy cp = search();
		DlnaIpHelper helper = new DlnaIpHelper();
		// An address no renderer has returns false and leaves the selection null.
		assertFalse(helper.selectDMRViaPlayerIp("127.0.0.3", app));
		assertNull(cp.getDMRSelectedDevice());
		assertTrue(helper.selectDMRViaPlayerIp("127.0.0.2", app));
		assertEquals("Living Room", cp.getDMRSelectedDevice().getFriendlyName());
		// The renderer's protocols arrive after the selection, so the test waits for them.
		until(() -> DataManager.NowplayingInfo.dmrSupportedProtocols != null);
		assertTrue(DataManager.NowplayingInfo.dmrSupportedProtocols.contains("http-get:*:audio/mpeg:*"));
	}

	@Test
	public void browsingTheLocalMediaServerListsFoldersAndItemsAndEachBrowseNamesItsServer() throws Exception {
		ControlProxy cp = search();
		cp.setDMSClickedDevice(cp.getDMSDeviceList().get(0));
		cp.setDMSSelectedDevice(cp.getDMSDeviceList().get(0));
		// The fourth callback argument is the server the browse went to; it must be the clicked
		// one.
		DMCBrowse.syncGetDirectory(app, (ok, err, items, dms) -> {
			got.put("rootServer", dms);
			got.put("root", items);
		});
		List<MediaItem> root = result("root");
		assertSame(cp.getDMSClickedDevice(), got.get("rootServer"));
		assertEquals(2, root.size()); // Music and the logo's folder
		assertTrue(UpnpUtil.isContainer(root.get(0)));
		assertTrue(root.get(0).getMetaData().contains("<dc:title>Music</dc:title>"));
		MediaItem song = song();
		assertTrue(UpnpUtil.isAudioItem(song));
		assertTrue(song.getRes().startsWith("http://127.0.0.1:"));
		assertTrue(song.getprotocolInfo().startsWith("http-get:*:audio/mpeg:"));
		// Asked with false for the song's own id, the browse gives back the same item and the same
		// res.
		DMCBrowse.syncGetItems(app, "0/Music/song.mp3", false, 0, 0, (ok, err, items, dms) -> got.put("meta", items));
		assertEquals(song.getRes(), this.<List<MediaItem>>result("meta").get(0).getRes());
		DMCBrowse.syncGetItems(app, "0/None", true, 0, 10, (ok, err, items, dms) -> got.put("none", err.getCode()));
		// An id that does not exist fails with the ContentDirectory error 701, "no such object".
		assertEquals(701, (int) result("none"));

		// then the top level of another server: the browse names that one
		MediaServer den = new MediaServer();
		// The second server shares the same Music folder but has its own name and address,
		// 127.0.0.4.
		den.start("Den", "127.0.0.4", "00:00:00:00:00:04", new File(Environment.getExternalStorageDirectory(), "Music"), null);
		try {
			until(() -> cp.getDMSDeviceList().size() == 2);
			cp.setDMSClickedDevice(cp.getDMSDeviceList().stream().filter(d -> d.getFriendlyName().equals("Den")).findFirst().get());
			DMCBrowse.syncGetDirectory(app, (ok, err, items, dms) -> got.put("den", dms));
			assertSame(cp.getDMSClickedDevice(), result("den"));
		} finally {
			den.stop();
		}
	}

	@Test
	public void everyDmcActionReachesTheRendererAndReportsItsResult() {
		ControlProxy cp = search();
		new DlnaIpHelper().selectDMRViaPlayerIp("127.0.0.2", app);
		cp.setDMSClickedDevice(cp.getDMSDeviceList().get(0));
		cp.setDMSSelectedDevice(cp.getDMSDeviceList().get(0));
		MediaItem song = song();
		cp.setDMSSelectedItem(song);
		// The renderer receives the song's res as its URI, with metadata that carries the title.
		DMCSetAVTransportURI.syncSetAVTransportURI(app, (ok, err) -> got.put("uri", ok));
		assertTrue(result("uri"));
		assertEquals(song.getRes(), renderer.uri());
		assertTrue(renderer.uriMetaData().contains("<dc:title>song.mp3</dc:title>"));
		DMCSetNextAVTransportURI.syncSetNextAVTransportURI(app, (ok, err) -> got.put("next", ok));
		assertTrue(result("next"));
		assertEquals(song.getRes(), renderer.nextUri());
		DMCPlay.syncPlay(app);
		until(() -> Renderer.PLAYING.equals(renderer.transportState()));
		// The stub's next URI empties after Next and returns after Previous, which shows both
		// actions arrived.
		DMCNext.syncNext(app);
		until(() -> renderer.nextUri().isEmpty());
		DMCPrevious.syncPrevious(app);
		until(() -> !renderer.nextUri().isEmpty());
		DMCPause.syncPause(app);
		until(() -> Renderer.PAUSED_PLAYBACK.equals(renderer.transportState()));
		// This relative seek sets the time that GetPositionInfo reads back below.
		DMCSeek.syncSeek(app, UpnpUtil.UPNP_AVT_A_ARG_TYPE_SEEKMODE_REL_TIME, "00:01:05");
		until(() -> "00:01:05".equals(renderer.relTime()));
		DMCSetPlayMode.syncSetPlayMode(app, UpnpUtil.UPNP_AVT_CURRENT_PLAYMODE_REPEAT_ALL);
		until(() -> "REPEAT_ALL".equals(renderer.playMode()));
		DMCSetVolume.syncSetVolume(app, "Master", 30);
		until(() -> renderer.volume() == 30);
		DMCSetMute.syncSetMute(app, "Master", UpnpUtil.UPNP_RDC_MUTE_TRUE);
		until(() -> renderer.mute());
		DMCPrepareForConnection.syncPrepareForConnection(app);
		// PrepareForConnection adds a second connection beside the stub's first one.
		until(() -> renderer.connections().size() == 2);

		// Each getter below reads back a value that an earlier setter wrote to the renderer.
		DMCGetPositionInfo.syncGetPositionInfo(app, (ok, err, i) -> got.put("pos", ok + i.getTrackURI() + i.getRelTime()));
		assertEquals("true" + song.getRes() + "00:01:05", result("pos"));
		DMCGetTransportInfo.syncGetTransportInfo(app, (ok, err, i) -> got.put("state", i.getCurrentTransportState()));
		assertEquals(Renderer.PAUSED_PLAYBACK, result("state"));
		DMCGetMediaInfo.syncGetMediaInfo(app, i -> got.put("media", i.getCurrentURI() + " " + i.getNextURI()));
		assertEquals(song.getRes() + " " + song.getRes(), result("media"));
		DMCGetTransportSettings.syncGetTransportSettings(app, s -> got.put("mode", s.getPlayMode()));
		assertEquals("REPEAT_ALL", result("mode"));
		DMCGetDeviceCapabilities.syncGetDeviceCapabilities(app, c -> got.put("caps", c.getPlayMedia()));
		assertEquals("NETWORK", result("caps"));
		DMCGetCurrentTransportActions.syncGetCurrentTransportActions(app, a -> got.put("actions", a));
		assertEquals("Play,Stop,Seek,Next", result("actions"));
		DMCGetVolume.syncGetVolume(app, "Master", v -> got.put("volume", v));
		assertEquals(30, (int) result("volume"));
		DMCGetMute.syncGetMute(app, "Master", m -> got.put("mute", m));
		// Mute comes back as the string "1", not as a boolean.
		assertEquals("1", result("mute"));
		DMCListPresets.syncListPresets(app, p -> got.put("presets", p));
		assertEquals("FactoryDefaults,InstallationDefaults", result("presets"));
		DMCSelectPreset.syncSelectPreset(app, UpnpUtil.UPNP_RDC_A_ARG_TYPE_PRESET_NAME_FACTORY);
		// The factory preset puts the stub back to volume 50 and unmuted.
		until(() -> renderer.volume() == 50 && !renderer.mute());
		DMCStop.syncStop(app, (ok, err) -> got.put("stop", ok));
		assertTrue(result("stop"));
		assertEquals(Renderer.STOPPED, renderer.transportState());

		// failAction makes the stub reject Stop; the callback then gets false and UPnP error 501,
		// "action failed".
		renderer.failAction("Stop");
		DMCStop.syncStop(app, (ok, err) -> got.put("failed", ok + " " + err.getCode()));
		assertEquals("false 501", result("failed"));
	}

	@Test
	public void theLocalServiceStartsTheMediaServerAndStopsIt() {
		// search is not used here, because this test starts the service on its own and checks what
		// it does.
		ControlProxy cp = ControlProxy.getInstance(app);
		cp.startSearch();
		app.startService(new Intent(app, LocalService.class));
		// step lets the service start, which writes the server's logo file checked next.
		device.step();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "oppomediacontrol/dms.png").length() > 0);
		until(() -> cp.getDMSDeviceList().size() == 1);
		assertTrue(DlnaIpHelper.isLocalDMS(cp.getDMSDeviceList().get(0)));
		// Stopping the server makes it leave the search's list.
		LocalService.mediaControlStopDMS();
		until(() -> cp.getDMSDeviceList().isEmpty());
	}

	@Test
	public void exitStopsThePlayerPlayingFromTheLocalMediaServerAndClosesTheSearch() throws Exception {
		// The Player stub sits at the renderer's address, and HttpClientRequest is aimed at it.
		player = Player.start("127.0.0.2", "Living Room", "BDP-103", "BDP10X-81-0101");
		HttpClientRequest.mHttpClientInit("127.0.0.2", null);
		ControlProxy cp = search();
		cp.setDMSClickedDevice(cp.getDMSDeviceList().get(0));
		cp.setDMSSelectedItem(song());
		// This flag marks the DLNA playback that the exit path must stop.
		DataManager.NowplayingInfo.isDlnaPlaying = true;
		device.launch(LaunchActivity.class).onBackPressed();
		// The dialog's negative button is the choice that exits here, as the player then receives
		// STP.
		Device.dialog().findViewById(R.id.negativeButton).performClick();
		until(() -> player.keysReceived().contains("STP"));
		// step runs the queued service stop before the checks below.
		device.step();
		assertFalse(device.services.containsKey(DlnaService.class.getName()));
		assertTrue(cp.getDMRDeviceList().isEmpty());
		assertFalse(ShadowLocalService.server().running());
	}

	/** Starts the local media server and the search, and waits until both devices are listed. */
	private ControlProxy search() {
		app.startService(new Intent(app, LocalService.class));
		ControlProxy cp = ControlProxy.getInstance(app);
		cp.startSearch();
		// Each list must hold exactly one device before the test goes on.
		until(() -> cp.getDMRDeviceList().size() == 1 && cp.getDMSDeviceList().size() == 1);
		return cp;
	}

	/** The song in the local media server's Music folder (the clicked server). */
	private MediaItem song() {
		// Children 0 to 10 of Music are requested; the folder holds only song.mp3.
		DMCBrowse.syncGetItems(app, "0/Music", true, 0, 10, (ok, err, items, dms) -> got.put("music", items));
		List<MediaItem> music = result("music");
		assertEquals(1, music.size());
		return music.get(0);
	}

	private void until(BooleanSupplier condition) {
		// The device is stepped until the condition holds, up to a limit of 20000; if the limit
		// passes, the test fails.
		assertTrue(device.runUntil(20000, condition));
	}

	@SuppressWarnings("unchecked")
	private <T> T result(String key) {
		// The value is cast to whatever type the caller expects, without a check.
		until(() -> got.containsKey(key));
		return (T) got.get(key);
	}
}
