package com.oppo.mediacontrol.home;

import com.oppo.mediacontrol.net.HttpServerRequest;
import com.oppo.mediacontrol.util.DataManager;

import java.io.File;
import java.io.IOException;

import stubs.host.Device;
import stubs.player.Player;

/** Setup shared by the IP-connect, no-player and touch-keyboard tests: the device and one stand-in player. */
final class StandInPlayer {
	static final String IP = "127.0.0.1", NAME = "Living Room", DRIVE = "Movies";
	final Device device = new Device();
	final Player player;

	StandInPlayer(File dir) throws IOException {
		System.setProperty("mediacontrol.udp.broadcast", "127.255.255.255");
		File drive = new File(dir, DRIVE);
		drive.mkdirs();
		player = Player.start(IP, NAME, "BDP-103", "BDP10X-81-0101", drive.getPath());
		// the launch screen has started the data thread before any of these screens shows
		if (DataManager.mDateMsgHandler == null) {
			DataManager.DataManagerStart();
		}
	}

	void stop() {
		player.stop();
		// the push receiver a connect starts
		HttpServerRequest.stopHttpServer();
		DataManager.mPlayerList.clear();
		DataManager.playerIndex = 0;
		DataManager.mDeviceList.clear();
	}
}
