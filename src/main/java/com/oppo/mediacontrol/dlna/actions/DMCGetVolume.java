/*
 * Reads the selected renderer's current volume for one channel through the UPnP RenderingControl
 * GetVolume action on a new thread and passes it to a callback as an int. Every failure is
 * reported as -1, with no status.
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

public class DMCGetVolume
{
	private static final CommonLog log = LogFactory.createLog();
	
	public static void syncGetVolume(final Context context, final int instanceID, final String Channel,
	        final VolumeRequestCallback callback)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// Stays -1 if the query throws, the same value the query returns on every other
				// failure.
				int volume = -1;
				try
				{
					volume = getVolume(context, instanceID, Channel);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (callback != null)
				{
					callback.onGetVolume(volume);
				}
			}
		});
		thread.start();
	}
	public static void syncGetVolume(final Context context, final String Channel, final VolumeRequestCallback callback)
	{
		syncGetVolume(context, 0, Channel, callback);
	}

	private static int getVolume(Context context, int instanceID, String Channel) throws Exception
	{
		// Returned unchanged when the renderer, service or action is missing or the request fails,
		// so the caller cannot tell which step failed.
		int volume = -1;
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		if (selDevice == null)
		{
			log.e("no selDMRDevice!!!");
			return volume;
		}
		Service service = selDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
		if (service == null)
		{
			log.e("no service for RenderingControl!!!");
			return volume;
		}
		Action action = service.getAction("GetVolume");
		if (action == null)
		{
			log.e("action for GetVolume is null!!!");
			return volume;
		}
		ArgumentList argumentList = action.getArgumentList();
		argumentList.getArgument("InstanceID").setValue(instanceID);
		// The Channel string is passed to the renderer as given, without checking it here.
		argumentList.getArgument("Channel").setValue(Channel);
		if (action.postControlAction())
		{
			ArgumentList outArgumentList = action.getOutputArgumentList();
			Argument argCurrentVolume = outArgumentList.getArgument("CurrentVolume");
			log.d("CurrentVolume value = \n" + argCurrentVolume.getValue());
			// The output string is converted with getIntegerValue; it is logged as received just
			// before.
			volume = argCurrentVolume.getIntegerValue();
		}
		else
		{
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
		return volume;
	}
	
	public interface VolumeRequestCallback
	{
		/**
		 * Called on the worker thread with the volume, or -1 on failure.
		 */
		public void onGetVolume(int volume);
	}
}
