/*
 * Reads the selected renderer's playback position through the UPnP AVTransport GetPositionInfo
 * action and passes it to a caller's callback. syncGetPositionInfo runs one query on a new thread.
 * syncGetPositionInfoRepeat puts a GetPositionInfoTimerTask on the shared Timer, which queries at
 * a fixed rate until stopGetPositionInfoRepeat cancels it. Both paths call GetPositionInfo under
 * sQueryLock, copy isSuccess and err, and then call back outside the lock. A failed request also
 * cancels a running repeat, whichever path made it.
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

/**
 * Runs the AVTransport GetPositionInfo action on the selected renderer, once on a new thread or
 * repeatedly on a shared Timer. The result flags are static, so queries run one at a time and each
 * callback gets the flags its own query left.
 */
public class DMCGetPositionInfo
{
	private static final CommonLog log = LogFactory.createLog();
	/**
	 * The one scheduled repeating task, or null when none runs; while it is set, further repeat
	 * requests do nothing.
	 */
	private static GetPositionInfoTimerTask mTimerTask;
	/**
	 * Starts each query as a fresh UPnPStatus. It gets code -1 when no renderer is selected, and
	 * the action's control status when the request fails.
	 */
	private static UPnPStatus err;
	/**
	 * A single Timer thread serves every repeating task of this class, so repeated queries run one
	 * after another.
	 */
	private static Timer mTimer = new Timer();
	private static boolean isSuccess = false;
	private static final Object sQueryLock = new Object();
	/**
	 * Only creating the thread is synchronized, so this returns at once; the query and the
	 * callback run later on the new thread.
	 */
	public static synchronized void syncGetPositionInfo(final Context context, final int instanceID,
	        final PositionInfoRequestCallback callback)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// The callback gets this object, with every field null, only if the query throws;
				// an early return from the query gives null instead.
				PositionInfo positionInfo = new PositionInfo();
				boolean success;
				UPnPStatus status;
				synchronized (sQueryLock)
				{
					try
					{
						positionInfo = GetPositionInfo(context, instanceID);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Read before the lock is released, because the next query resets both fields
					// as soon as it takes the lock.
					success = isSuccess;
					status = err;
				}
				// The callback runs on the worker thread and outside the lock, so a slow callback
				// does not delay the next query.
				if (callback != null)
				{
					callback.onGetPositionInfo(success, status, positionInfo);
				}
			}
		});
		if (!thread.isAlive())
		{
			thread.start();
		}
	}
	public static synchronized void syncGetPositionInfo(final Context context,
	        final PositionInfoRequestCallback callback)
	{
		syncGetPositionInfo(context, 0, callback);
	}
	/**
	 * The first query runs at once (delay 0), then one runs every period milliseconds; Timer
	 * rejects a period that is not positive. While a task is scheduled, this call is ignored, even
	 * with another callback, instance or period.
	 */
	public static synchronized void syncGetPositionInfoRepeat(final Context context, final int instanceID,
	        final PositionInfoRequestCallback callback, final long period)
	{
		if (mTimerTask == null)
		{
			mTimerTask = new GetPositionInfoTimerTask(context, instanceID, callback);
			mTimer.scheduleAtFixedRate(mTimerTask, 0, period);
		}
	}
	
	public static synchronized void syncGetPositionInfoRepeat(final Context context,
	        final PositionInfoRequestCallback callback, final long period)
	{
		if (mTimerTask == null)
		{
			mTimerTask = new GetPositionInfoTimerTask(context, 0, callback);
			mTimer.scheduleAtFixedRate(mTimerTask, 0, period);
		}
	}
	
	/**
	 * Runs the same steps as the one-shot worker, with the context, instance and callback fixed
	 * when it is built. Because the rate is fixed, runs that fall behind are followed by catch-up
	 * runs in quick succession.
	 */
	public static class GetPositionInfoTimerTask extends TimerTask
	{
		Context mContext;
		PositionInfoRequestCallback mCallback;
		int mInstanceID;
		GetPositionInfoTimerTask(Context context, int instatnceID, PositionInfoRequestCallback callback)
		{
			mContext = context;
			mCallback = callback;
			mInstanceID = instatnceID;
		}
		
		public void run()
		{
			PositionInfo positionInfo = new PositionInfo();
			boolean success;
			UPnPStatus status;
			synchronized (sQueryLock)
			{
				try
				{
					positionInfo = GetPositionInfo(mContext, mInstanceID);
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
				mCallback.onGetPositionInfo(success, status, positionInfo);
			}
		}
	}
	
	/**
	 * Cancelling does not stop a run already in progress, so one more callback may arrive.
	 * Clearing the field lets a later call schedule a new task, because a cancelled TimerTask
	 * cannot be scheduled again.
	 */
	public static synchronized void stopGetPositionInfoRepeat()
	{
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	private static PositionInfo GetPositionInfo(Context context, int instanceID) throws Exception
	{
		log.e("Action: GetPositionInfo is invoked.");
		PositionInfo positionInfo = null;
		isSuccess = false;
		err = new UPnPStatus();
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		if (selDevice == null)
		{
			log.e("no selDMRDevice!!!");
			err.setCode(-1);
			return positionInfo;
		}
		Service service = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if (service == null)
		{
			log.e("no service for AVTransport!!!");
			return positionInfo;
		}
		Action action = service.getAction("GetPositionInfo");
		if (action == null)
		{
			log.e("action for GetPositionInfo is null!!!");
			return positionInfo;
		}
		action.getArgumentList().getArgument("InstanceID").setValue(instanceID);
		if (action.postControlAction())
		{
			ArgumentList argumentList = action.getOutputArgumentList();
			Argument argTrack = argumentList.getArgument("Track");
			Argument argTrackDuration = argumentList.getArgument("TrackDuration");
			Argument argTrackMetaData = argumentList.getArgument("TrackMetaData");
			Argument argTrackURI = argumentList.getArgument("TrackURI");
			Argument argRelTime = argumentList.getArgument("RelTime");
			Argument argAbsTime = argumentList.getArgument("AbsTime");
			Argument argRelCount = argumentList.getArgument("RelCount");
			Argument argAbsCount = argumentList.getArgument("AbsCount");
			log.d("Track value = \n" + argTrack.getValue());
			log.d("TrackDuration value = \n" + argTrackDuration.getValue());
			log.d("TrackURI value = \n" + argTrackURI.getValue());
			log.d("RelTime value = \n" + argRelTime.getValue());
			log.d("AbsTime value = \n" + argAbsTime.getValue());
			log.d("RelCount value = \n" + argRelCount.getValue());
			log.d("AbsCount value = \n" + argAbsCount.getValue());
			positionInfo = new PositionInfo();
			positionInfo.setTrack(argTrack.getValue());
			positionInfo.setTrackDuration(argTrackDuration.getValue());
			positionInfo.setTrackMetaData(argTrackMetaData.getValue());
			positionInfo.setTrackURI(argTrackURI.getValue());
			positionInfo.setRelTime(argRelTime.getValue());
			positionInfo.setAbsTime(argAbsTime.getValue());
			positionInfo.setRelCount(argRelCount.getValue());
			positionInfo.setAbsCount(argAbsCount.getValue());
			isSuccess = true;
		}
		else
		{
			err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
			// Any failed request, from a one-shot query or a timer run, ends the repeat; callers
			// must start it again.
			stopGetPositionInfoRepeat();
		}
		return positionInfo;
	}
	
	public static class PositionInfo
	{
		private String mTrack = null;
		private String mTrackDuration = null;
		private String mTrackMetaData = null;
		private String mTrackURI = null;
		private String mRelTime = null;
		private String mAbsTime = null;
		private String mRelCount = null;
		private String mAbsCount = null;
		PositionInfo()
		{
		}
		
		public void setTrack(String track)
		{
			mTrack = track;
		}
		
		public String getTrack()
		{
			return mTrack;
		}
		
		public void setTrackDuration(String trackDuration)
		{
			mTrackDuration = trackDuration;
		}
		
		public String getTrackDuration()
		{
			return mTrackDuration;
		}
		
		public void setTrackMetaData(String trackMetaData)
		{
			mTrackMetaData = trackMetaData;
		}
		
		public String getTrackMetaData()
		{
			return mTrackMetaData;
		}
		
		public void setTrackURI(String trackURI)
		{
			mTrackURI = trackURI;
		}
		
		public String getTrackURI()
		{
			return mTrackURI;
		}
		
		public void setRelTime(String relTime)
		{
			mRelTime = relTime;
		}
		
		public String getRelTime()
		{
			return mRelTime;
		}
		
		public void setAbsTime(String absTime)
		{
			mAbsTime = absTime;
		}
		
		public String getAbsTime()
		{
			return mAbsTime;
		}
		
		public void setRelCount(String relCount)
		{
			mRelCount = relCount;
		}
		
		public String getRelCount()
		{
			return mRelCount;
		}
		
		public void setAbsCount(String absCount)
		{
			mAbsCount = absCount;
		}
		
		public String getAbsCount()
		{
			return mAbsCount;
		}
	}
	
	/**
	 * Called on the worker or Timer thread. positionInfo is null, or has only null fields,
	 * whenever isSuccess is false.
	 */
	public interface PositionInfoRequestCallback
	{
		public void onGetPositionInfo(boolean isSuccess, UPnPStatus statusInfo, PositionInfo positionInfo);
	}
}
