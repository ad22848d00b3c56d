package com.oppo.mediacontrol.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs one player search per instance: onCreate starts the UDP discovery of UdpBroadcast on a
 * new thread, and the answers reach DataManager.mDateMsgHandler. Callers stop the service before
 * starting it again, so every start makes a new instance and a new search. onDestroy closes the
 * discovery socket, which ends a search that is still waiting for answers.
 */
public class LoginService extends Service {
	private static final String TAG = "LoginService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "login service on create, start the udp broadcast");
		WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		Thread udpThread = new Thread(new UdpBroadcast(mWifiManager));
		udpThread.start();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "login service on destroy, close the udp socket");
		if (UdpBroadcast.s != null) {
			UdpBroadcast.s.close();
		}
		super.onDestroy();
	}
}
