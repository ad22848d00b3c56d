/*
 * Tests how discovery replies become PlayerClass entries in DataManager.mPlayerList, and the
 * firmware number check used at log-in. The list and the selected index are static, so setUp
 * clears them before each test.
 */
package com.oppo.mediacontrol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oppo.mediacontrol.home.PlayerActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the player search and log-in rest on: the discovery reply and the firmware number. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	@Before
	public void setUp() {
		DataManager.mPlayerList.clear();
		DataManager.playerIndex = 0;
	}

	/** A discovery reply as UdpBroadcast hands it on: in its zeroed 1024-byte buffer. */
	private static String reply(String type, String name, String address) {
		// Builds the reply text, type and name joined by "_", then the address with port 436. It
		// is padded with zero bytes to 1024, so the parser must ignore the trailing NULs.
		byte[] text = (type + "_" + name + " REPORT ADDRESS TO OREMOTE: " + address + ":436").getBytes(StandardCharsets.UTF_8);
		return new String(Arrays.copyOf(text, 1024), StandardCharsets.UTF_8);
	}

	@Test
	public void replyGivesNameTypeAddressAndPort() {
		// The type is read from before the first underscore; the name keeps its space.
		PlayerClass p = new PlayerClass(reply("BDP-105D", "Living Room", "192.168.1.20"));
		assertEquals("Living Room", p.getName());
		assertEquals("BDP-105D", p.getType());
		assertEquals("192.168.1.20", p.getIp_s());
		assertEquals("436", p.getPort_s());
	}

	@Test
	public void onlyTheFourModelsAreListedAndEachReplyOnce() {
		// Of these six types, BDP-93 and UDP-203 must be rejected; lowercase "bdp-103d" is
		// accepted.
		for (String type : new String[] { "BDP-103", "bdp-103d", "BDP-93", "BDP-105", "UDP-203", "BDP-105D" })
			DataManager.parsePlayer(reply(type, "Player " + type, "10.0.0.1"));
		DataManager.parsePlayer(reply("BDP-103", "Player BDP-103", "10.0.0.1"));
		DataManager.parsePlayer("NOTIFY OREMOTE LOGIN");
		List<String> types = new ArrayList<String>();
		for (PlayerClass p : DataManager.mPlayerList)
			types.add(p.getType());
		assertEquals(Arrays.asList("BDP-103", "bdp-103d", "BDP-105", "BDP-105D"), types);
	}

	@Test
	public void firmwareNumberAfterTheFirstDashMustBeAbove60() {
		// The number between the first and second dashes is compared as a number: 61 passes, 60
		// fails, and 9 fails even though "9" sorts after "60" as text.
		assertTrue(PlayerActivity.cmpVersion("{\"bbkver\":\"BDP10X-61-0101\"}"));
		assertFalse(PlayerActivity.cmpVersion("{\"bbkver\":\"BDP10X-60-0101\"}"));
		assertFalse(PlayerActivity.cmpVersion("{\"bbkver\":\"BDP10X-9-0101\"}"));
		// A reply with no bbkver field passes.
		assertTrue(PlayerActivity.cmpVersion("{}"));
	}
}
