/*
 * Fetches AVTransport GetDeviceCapabilities from the selected media renderer on a worker thread
 * and delivers the three output strings, PlayMedia, RecMedia and RecQualityModes, to a callback in
 * a DeviceCapabilities holder. The values are stored exactly as returned, without splitting or
 * checking.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCGetDeviceCapabilities {

	private static final CommonLog log = LogFactory.createLog();
	
	/**
	 * Plain holder of the three capability strings, each null until set; the constructor is
	 * package-private, so code outside this package gets instances only from this class.
	 */
	public static class DeviceCapabilities {
		private String mPlayMedia;
		private String mRecMedia;
		private String mRecQualityModes;

		DeviceCapabilities() {
			mPlayMedia = null;
			mRecMedia = null;
			mRecQualityModes = null;
		}
		
		public void setPlayMedia(String playMedia) {
			mPlayMedia = playMedia;
		}
		
		public void setRecMedia(String recMedia) {
			mRecMedia = recMedia;
		}
		
		public void setRecQualityModes(String recQualityModes) {
			mRecQualityModes = recQualityModes;
		}
		
		public String getPlayMedia() {
			return mPlayMedia;
		}
		
		public String getRecMedia() {
			return mRecMedia;
		}
		
		public String getRecQualityModes() {
			return mRecQualityModes;
		}
	}
	
	public interface DeviceCapabilitiesRequestCallback
	{
		public void onGetDeviceCapabilities(DeviceCapabilities deviceCapabilities);
	}
	
	public static void syncGetDeviceCapabilities(final Context context,final int instanceID, final DeviceCapabilitiesRequestCallback callback)
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// If GetDeviceCapabilities throws, the callback gets this empty holder with all
				// fields null. If it returns normally after a lookup or post failure, the callback
				// gets null instead, so callers must handle both forms.
				DeviceCapabilities deviceCapabilities = new DeviceCapabilities();
				try {					
					deviceCapabilities = GetDeviceCapabilities(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(callback!=null)
					callback.onGetDeviceCapabilities(deviceCapabilities);
			}
		});		
		// Returns at once; the request and the callback run on the new thread.
		thread.start();		
	}
	
	public static void syncGetDeviceCapabilities(final Context context, final DeviceCapabilitiesRequestCallback callback)
	{
		// Uses InstanceID 0.
		syncGetDeviceCapabilities(context, 0, callback);
	}
	
	/**
	 * Only AVTransport version 1 is looked up. Returns null when the renderer, service or action
	 * is missing or when the post fails; a holder is built only after a successful post.
	 */
	private static DeviceCapabilities GetDeviceCapabilities(Context context, int instanceID) throws Exception
	{	
		DeviceCapabilities deviceCapabilities = null;
		Device selDMRDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		
		if(selDMRDevice == null ) {
			log.e("no selDMRDevice!!!");
			return null;
		}
		
		Service avtService = selDMRDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if(avtService == null) {
			log.e("no service for AVTransport!!!");
			return null;
		}
			
		Action action = avtService.getAction("GetDeviceCapabilities");
		if(action == null) {
			log.e("action for GetDeviceCapabilities is null!!!");
			return null;
		}
		
		ArgumentList argList = action.getArgumentList();
			
		argList.getArgument("InstanceID").setValue(instanceID);
		
		if(action.postControlAction()) {				    
			ArgumentList outArgList = action.getOutputArgumentList();
			Argument outArg1 = outArgList.getArgument("PlayMedia");
			Argument outArg2 = outArgList.getArgument("RecMedia");
			Argument outArg3 = outArgList.getArgument("RecQualityModes");
			log.d("PlayMedia value = \n" + outArg1.getValue());
			log.d("RecMedia value = \n" + outArg2.getValue());
			log.d("RecQualityModes value = \n" + outArg3.getValue());
			deviceCapabilities = new DeviceCapabilities();
			deviceCapabilities.setPlayMedia(outArg1.getValue());
			deviceCapabilities.setRecMedia(outArg2.getValue());
			deviceCapabilities.setRecQualityModes(outArg3.getValue());
			
		} else {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
			
		return deviceCapabilities;	
	}
	
}
