/*
 * Links DLNA devices to IP addresses. The dotted IP is pulled out of a device description URL or a
 * media resource URL and compared with the phone's first IPv4 address on a wlan interface. That
 * comparison tells whether a device is this phone's own media server, and it picks the renderer
 * whose IP matches a given player. After a renderer is selected, this helper acts as the
 * protocol-info callback and stores the renderer's sink protocols in DataManager.
 * isNetworkAvailable reports whether any network is connected.
 */
package com.oppo.mediacontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.oppo.mediacontrol.dlna.actions.DMCGetProtocolInfo;
import com.oppo.mediacontrol.dlna.proxy.ControlProxy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.cybergarage.upnp.Device;

public class DlnaIpHelper implements DMCGetProtocolInfo.ProtocolInfoRequestCallback {
	private static String TAG = "DlnaIpHelper";

	/**
	 * The selection is cleared first, so when no renderer matches, none stays selected. The first
	 * renderer whose location IP equals selectedIP wins.
	 */
	public boolean selectDMRViaPlayerIp(final String selectedIP, Context context) {
		if (selectedIP == null) {
			Log.e(TAG, "selectedIP is null");
			return false;
		}
		ControlProxy cp = ControlProxy.getInstance(context);
		List<Device> allDmrList = cp.getDMRDeviceList();
		cp.setDMRSelectedDevice(null);
		for (Device dmr : allDmrList) {
			String ip = getDlnaDeviceIP(dmr);
			if (ip.equals(selectedIP)) {
				cp.setDMRSelectedDevice(dmr);
				// This helper is passed as the callback, so the result lands in onGetProtocolInfo.
				DMCGetProtocolInfo.syncGetProtocolInfo(context, this);
				Log.w(TAG, "DMR device is: " + dmr.getFriendlyName()
						+ "  ip is: " + ip);
				return true;
			}

		}

		Log.e(TAG, "No DMR device is selected.");
		return false;
	}

	/**
	 * 获取locate的ip段
	 * 
	 * @return 192.168.1.2 ...
	 */
	public static String getDlnaDeviceIP(Device d) {
		String location = d.getLocation();

		String ip = getDlnaDeviceIP(location);

		return ip;
	}

	/**
	 * locate是 xml url的路径 或res是文件路径 也符合
	 * 
	 * @param locate
	 * @return
	 */
	public static String getDlnaDeviceIP(String locate) {
		String myreg = ".*?((\\d{0,3}\\.){3}\\d{0,3}).*";
		String rep = "$1";
		String ip = locate.replaceAll(myreg, rep);

		return ip;

	}

	/**
	 * 获取wlan网卡上第一个非回环的IPv4地址
	 * 
	 * @return
	 */
	public static String getLocalIP() {
		// Only interfaces whose name contains "wlan" are searched. The first non-loopback IPv4
		// address wins; null is returned when none exists or enumeration throws.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().contains("wlan")) {

					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& InetAddressUtils.isIPv4Address(inetAddress
										.getHostAddress())) {

							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * 判断device dlna设备是否是local角色并且是dms 根据这个结果会进行dlna设备的切换（否则虽然owner相同已经通过获取ip的方式则无法区分）
	 * 
	 * @param d
	 * @return
	 */
	public static boolean isLocalIpAddress(Device d) {
		// The result is true only when both addresses are known and equal as strings.
		String ip = DlnaIpHelper.getDlnaDeviceIP(d);
		String localIP = ApplicationManager.getMyLocalIP();
		return ip != null && localIP != null && ip.equals(localIP);
	}

	/**
	 * 根据是否为local 以及 friendlyname和modelname进行判断是否为自己的dms
	 * 
	 * @param d
	 * @return 返回是否为local dlnaDevice，且friendlyname是手机型号，modelname
	 *         是OPPO MediaControl
	 */
	public static boolean isLocalDMS(Device d) {
		boolean flag = false;

		// All three must hold: the device's IP equals the local IP, its friendly name equals the
		// cached Build.MODEL, and its model name equals the fixed string.
		if (isLocalIpAddress(d)
				&& d.getFriendlyName().equals(
						ApplicationManager.getMyModelNumber())
						&& (d.getModelName() != null && d.getModelName().equals(
								"OPPO MediaControl"))) {
			flag = true;
		} else
			flag = false;
		return flag;
	}
	
	@Override
	public void onGetProtocolInfo(DMCGetProtocolInfo.ProtocolInfo info){
		// A null result clears the field, so a previous renderer's sink list is not kept.
		if (info != null){
			DataManager.NowplayingInfo.dmrSupportedProtocols = info.getSink();
		}
		else {
			DataManager.NowplayingInfo.dmrSupportedProtocols = null;
		}


	}
	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or no
	 * networks gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
        {
            Log.i(TAG + " NetWorkState", "Unavailabel");
           return false;
        } 
        else
        {
             NetworkInfo[] info = connectivity.getAllNetworkInfo();
             if (info != null)
             {
             	for(int i = 0; i < info.length; i++)
             	{
             		if(info[i].getState() == NetworkInfo.State.CONNECTED)
                 	{
                 		Log.i(TAG + "NetWorkState", "Availabel");
                 		
                 		return true;
                 	}
             	}    
             }
         }
        	return false;
 	}
}
