/*
 * Reads the selected renderer's transport state, status and speed through the UPnP AVTransport
 * GetTransportInfo action, either once or at a fixed rate. The one-shot worker and
 * GetTransportInfoTimerTask both call GetTransportInfo under sQueryLock and copy the static
 * isSuccess and err before calling back. stopGetTransportInfoRepeat cancels the scheduled task,
 * and GetTransportInfo also calls it whenever a request fails.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCGetTransportInfo
{
	private static final CommonLog log = LogFactory.createLog();
	/**
	 * The scheduled repeating task, or null; repeat calls only schedule when it is null.
	 */
	private static GetTransportInfoTimerTask mTimerTask;
	/**
	 * Reset to a new status at the start of each query. It is set to code -1 when no renderer is
	 * selected and is replaced by the control status on failure.
	 */
	private static UPnPStatus err;
	/**
	 * Shared by every repeating task here, so their queries run one at a time on one thread.
	 */
	private static Timer mTimer = new Timer();
	private static boolean isSuccess = false;
	/**
	 * Held while a query runs and its result flags are read.
	 */
	private static final Object sQueryLock = new Object();
	/**
	 * Starting the worker is synchronized. The query and the callback run on the new thread.
	 */
	public static synchronized void syncGetTransportInfo(final Context context, final int instanceID,
	        final TransportInfoRequestCallback callback)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// Reaches the callback, with all fields null, only when the query throws; an early
				// return gives null.
				TransportInfo transportInfo = new TransportInfo();
				boolean success;
				UPnPStatus status;
				synchronized (sQueryLock)
				{
					try
					{
						transportInfo = GetTransportInfo(context, instanceID);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Copied under the lock so that a query starting on another thread cannot
					// replace them before the callback reads them.
					success = isSuccess;
					status = err;
				}
				// Called outside the lock on the worker thread, so a slow callback does not block
				// other queries.
				if (callback != null)
				{
					callback.onGetTransportInfo(success, status, transportInfo);
				}
			}
		});
		if (!thread.isAlive())
		{
			thread.start();
		}
	}
	/**
	 * Queries instance 0.
	 */
	public static synchronized void syncGetTransportInfo(final Context context,
	        final TransportInfoRequestCallback callback)
	{
		syncGetTransportInfo(context, 0, callback);
	}
	/**
	 * Runs immediately and then every period milliseconds, and the period must be positive. A
	 * second call while a task is scheduled is ignored, whatever its arguments.
	 */
	public static synchronized void syncGetTransportInfoRepeat(final Context context, final int instanceID,
	        final TransportInfoRequestCallback callback, final long period)
	{
		if (mTimerTask == null)
		{
			mTimerTask = new GetTransportInfoTimerTask(context, instanceID, callback);
			mTimer.scheduleAtFixedRate(mTimerTask, 0, period);
		}
	}
	
	public static synchronized void syncGetTransportInfoRepeat(final Context context,
	        final TransportInfoRequestCallback callback, final long period)
	{
		if (mTimerTask == null)
		{
			mTimerTask = new GetTransportInfoTimerTask(context, 0, callback);
			mTimer.scheduleAtFixedRate(mTimerTask, 0, period);
		}
	}
	/**
	 * Repeats the one-shot worker's steps with values fixed at construction. At a fixed rate,
	 * delayed runs are followed by catch-up runs.
	 */
	public static class GetTransportInfoTimerTask extends TimerTask
	{
		Context mContext;
		TransportInfoRequestCallback mCallback;
		int mInstanceID;
		GetTransportInfoTimerTask(Context context, int instatnceID, TransportInfoRequestCallback callback)
		{
			mContext = context;
			mCallback = callback;
			mInstanceID = instatnceID;
		}
		
		public void run()
		{
			TransportInfo transportInfo = new TransportInfo();
			boolean success;
			UPnPStatus status;
			synchronized (sQueryLock)
			{
				try
				{
					transportInfo = GetTransportInfo(mContext, mInstanceID);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				success = isSuccess;
				status = err;
			}
			if (mCallback != null)
			{
				mCallback.onGetTransportInfo(success, status, transportInfo);
			}
		}
	}
	
	/**
	 * A run already in progress still finishes and calls back. A null field allows a fresh task to
	 * be scheduled, because a cancelled one cannot be reused.
	 */
	public static synchronized void stopGetTransportInfoRepeat()
	{
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	private static TransportInfo GetTransportInfo(Context context, int instanceID) throws Exception
	{
		log.e("Action: GetTransportInfo is invoked.");
		TransportInfo transportInfo = null;
		isSuccess = false;
		err = new UPnPStatus();
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		if (selDevice == null)
		{
			log.e("no selDMRDevice!!!");
			// Only this exit sets a code; a missing service or action leaves err as the new status
			// with success false.
			err.setCode(-1);
			return transportInfo;
		}
		Service service = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if (service == null)
		{
			log.e("no service for AVTransport!!!");
			return transportInfo;
		}
		Action action = service.getAction("GetTransportInfo");
		if (action == null)
		{
			log.e("action for GetTransportInfo is null!!!");
			return transportInfo;
		}
		action.getArgumentList().getArgument("InstanceID").setValue(instanceID);
		if (action.postControlAction())
		{
			ArgumentList argumentList = action.getOutputArgumentList();
			Argument argCurrentTransportState = argumentList.getArgument("CurrentTransportState");
			Argument argCurrentTransportStatus = argumentList.getArgument("CurrentTransportStatus");
			Argument argCurrentSpeed = argumentList.getArgument("CurrentSpeed");
			log.d("CurrentTransportState value = \n" + argCurrentTransportState.getValue());
			log.d("CurrentTransportStatus value = \n" + argCurrentTransportStatus.getValue());
			log.d("CurrentSpeed value = \n" + argCurrentSpeed.getValue());
			transportInfo = new TransportInfo();
			transportInfo.setCurrentTransportState(argCurrentTransportState.getValue());
			transportInfo.setCurrentTransportStatus(argCurrentTransportStatus.getValue());
			transportInfo.setCurrentSpeed(argCurrentSpeed.getValue());
			isSuccess = true;
		}
		else
		{
			err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
			// Any failed request, even a one-shot one, cancels the repeating task.
			stopGetTransportInfoRepeat();
		}
		return transportInfo;
	}
	
	public static class TransportInfo
	{
		private String mCurrentTransportState = null;
		private String mCurrentTransportStatus = null;
		private String mCurrentSpeed = null;
		TransportInfo()
		{
		}
		
		public void setCurrentTransportState(String currentTransportState)
		{
			mCurrentTransportState = currentTransportState;
		}
		
		public void setCurrentTransportStatus(String currentTransportStatus)
		{
			mCurrentTransportStatus = currentTransportStatus;
		}
		
		public void setCurrentSpeed(String currentSpeed)
		{
			mCurrentSpeed = currentSpeed;
		}
		
		public String getCurrentTransportState()
		{
			return mCurrentTransportState;
		}
		
		public String getCurrentTransportStatus()
		{
			return mCurrentTransportStatus;
		}
		
		public String getCurrentSpeed()
		{
			return mCurrentSpeed;
		}
	}
	
	public interface TransportInfoRequestCallback
	{
		/**
		 * Runs on a worker or Timer thread. transportInfo is null, or has only null fields,
		 * whenever isSuccess is false.
		 */
		public void onGetTransportInfo(boolean isSuccess, UPnPStatus statusInfo, TransportInfo transportInfo);
	}
}
