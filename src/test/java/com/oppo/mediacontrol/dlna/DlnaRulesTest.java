/*
 * Checks DLNA rules that need no running device: turning a DIDL-Lite browse result into
 * MediaItems, classing devices by their type URN, matching an item's protocolInfo against a
 * renderer's sink list, and spotting the phone's own media server by address and model. The device
 * helper builds each Device from a minimal description and a location URL, and the address checks
 * read that URL. tearDown clears ApplicationManager's static local IP, which one test sets, so no
 * later test sees it.
 */
package com.oppo.mediacontrol.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.upnp.UpnpUtil;
import com.oppo.mediacontrol.dlna.util.ParseUtil;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DlnaIpHelper;

import java.util.List;

import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules the DLNA jobs rest on: DIDL-Lite results, device types, protocol support, addresses. */
@RunWith(RobolectricTestRunner.class)
public class DlnaRulesTest {
	/**
	 * A protocolInfo value has four colon-separated fields: protocol, network, MIME type and DLNA
	 * extras.
	 */
	private static final String MP3 = "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01";

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(ApplicationManager.class, "myLocalIp", null);
	}

	@Test
	public void aBrowseResultGivesItsContainersAndItemsInOrder() {
		// One container with no res, and one item with two res elements: an mp3 first, then a wav.
		String didl = UpnpUtil.DIDL_LITE_HEAD
				+ "<container id=\"1\" parentID=\"0\"><dc:title>Music</dc:title>"
				+ "<upnp:class>object.container.storageFolder</upnp:class></container>"
				+ "<item id=\"2\" parentID=\"0\"><dc:title>Song</dc:title><upnp:class>object.item.audioItem.musicTrack"
				+ "</upnp:class><res protocolInfo=\"" + MP3 + "\">http://192.168.1.20:8200/2.mp3</res>"
				+ "<res protocolInfo=\"http-get:*:audio/wav:*\">http://192.168.1.20:8200/2.wav</res></item>"
				+ UpnpUtil.DIDL_LITE_TAIL;
		List<MediaItem> items = ParseUtil.parseResult(new Argument("Result", didl), true);
		assertEquals(2, items.size());
		assertTrue(UpnpUtil.isContainer(items.get(0)));
		assertNull(items.get(0).getRes());
		MediaItem song = items.get(1);
		assertTrue(UpnpUtil.isAudioItem(song) && !UpnpUtil.isContainer(song));
		// The song's res is its first res element, so the wav is never picked.
		assertEquals("http://192.168.1.20:8200/2.mp3", song.getRes());
		assertEquals(MP3, song.getprotocolInfo());
		// The extension is taken from the end of the res URL.
		assertEquals(".mp3", song.getExtention());
		// the item's own element, which a renderer gets wrapped as a DIDL-Lite document
		assertTrue(song.getMetaData().contains("<dc:title>Song</dc:title>") && !song.getMetaData().contains("Music"));
		// An unterminated document gives an empty list; an exception there would fail the test.
		assertEquals(0, ParseUtil.parseResult(new Argument("Result", "<DIDL-Lite><item>"), true).size());
	}

	@Test
	public void devicesAreServersOrRenderersByType() throws Exception {
		// Versions 1 to 3 of MediaServer count as servers, whatever the case of "mediaserver", and
		// so does MediaControl:1.
		for (String type : new String[] { "urn:schemas-upnp-org:device:MediaServer:1",
				"urn:schemas-upnp-org:device:mediaserver:2", "urn:schemas-upnp-org:device:MediaServer:3",
				"urn:schemas-upnp-org:device:MediaControl:1" }) {
			assertTrue(type, UpnpUtil.isMediaServerDevice(device(type, "127.0.0.1")));
		}
		// Version 4 is outside that set.
		assertFalse(UpnpUtil.isMediaServerDevice(device("urn:schemas-upnp-org:device:MediaServer:4", "127.0.0.1")));
		// A server type is never a renderer, whatever its address.
		assertFalse(UpnpUtil.isValidRenderDevice(device(UpnpUtil.DLNA_MEDIA_SERVER_V1, "127.0.0.2")));
		// a loopback renderer is no address of this host's network
		assertTrue(UpnpUtil.isValidRenderDevice(device(UpnpUtil.DLNA_MEDIA_RENDERER_V1, "127.0.0.2")));
		assertFalse(UpnpUtil.isLocalIpAddress("127.0.0.1"));
	}

	@Test
	public void aRendererSupportsAnItemWhoseTypeItsSinkLists() {
		MediaItem item = new MediaItem();
		item.setprotocolInfo(MP3);
		// With no sink list known, every item counts as supported.
		assertTrue(UpnpUtil.isSupportProtocol(null, item));
		// A sink entry matches on the MIME type; a wildcard in the last field accepts any DLNA
		// extras.
		assertTrue(UpnpUtil.isSupportProtocol("http-get:*:audio/mpeg:*,http-get:*:video/mp4:*", item));
		// A trailing comma in the sink list does no harm, and an entry with the same extras
		// matches as well.
		assertTrue(UpnpUtil.isSupportProtocol("http-get:*:audio/mpeg:DLNA.ORG_PN=MP3,", item));
		// Other MIME types, such as audio/wav or video/mpeg, do not match audio/mpeg.
		assertFalse(UpnpUtil.isSupportProtocol("http-get:*:audio/wav:*,http-get:*:video/mpeg:*", item));
		// what the renderer is sent: the protocolInfo the code knows better for the extension
		item.setRes("http://192.168.1.20:8200/3.MKA?x=1");
		item.setMetaData("<item><res protocolInfo=\"" + MP3 + "\">x</res></item>");
		// The extension is read past the query string and regardless of case, so ".MKA?x=1" still
		// replaces the stored mp3 protocolInfo.
		assertTrue(item.getFixedMetaData().contains("protocolInfo=\"http-get:*:audio/L16:\""));
	}

	@Test
	public void theLocalServerIsTheOneAtThisPhonesAddressUnderItsModel() throws Exception {
		// The address is the host part of the description URL, without its port.
		assertEquals("192.168.1.20", DlnaIpHelper.getDlnaDeviceIP("http://192.168.1.20:49152/description.xml"));
		Device dms = device(UpnpUtil.DLNA_MEDIA_SERVER_V1, "192.168.1.20");
		dms.setFriendlyName(Build.MODEL);
		dms.setModelName("OPPO MediaControl");
		assertFalse(DlnaIpHelper.isLocalDMS(dms)); // this phone's address not known
		ApplicationManager.setMyLocalIP("192.168.1.2");
		assertFalse(DlnaIpHelper.isLocalDMS(dms));
		ApplicationManager.setMyLocalIP("192.168.1.20");
		assertTrue(DlnaIpHelper.isLocalDMS(dms));
		dms.setModelName("Windows Media Player");
		assertFalse(DlnaIpHelper.isLocalDMS(dms));
	}

	private static Device device(String type, String ip) throws Exception {
		Device d = new Device();
		// Only deviceType is given, which is all that isMediaServerDevice and isValidRenderDevice
		// are checked against.
		d.loadDescription("<root><device><deviceType>" + type + "</deviceType></device></root>");
		d.setLocation("http://" + ip + ":4004/description.xml");
		return d;
	}
}
