package com.oppo.mediacontrol.dlna.center;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.util.CommonLog;

/**
 * Owns the UPnP control point. ControlProxy starts it with SEARCH_DEVICE (search, starting the
 * control point first if needed) or RESET_SEARCH_DEVICE (stop and start again, a new search), and
 * stops it by class. The devices the control point finds and loses are handed to ControlProxy.
 * The network work runs on one worker thread, in the order the requests came.
 */
public class DlnaService extends Service {
	private static final CommonLog log = LogFactory.createLog();

	public static final String SEARCH_DEVICE = "com.oppo.mediacontrol.dlna.search_device";
	public static final String RESET_SEARCH_DEVICE = "com.oppo.mediacontrol.dlna.reset_search_device";

	private static ControlPoint mControlPoint;
	private boolean mStarted;
	private ExecutorService mWorker;

	public static ControlPoint getControlPoint() {
		return mControlPoint;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		log.i("DlnaService onCreate");
		mWorker = Executors.newSingleThreadExecutor();
		final ControlPoint controlPoint = new ControlPoint();
		controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
			@Override
			public void deviceAdded(Device dev) {
				ControlProxy.getInstance(getApplicationContext()).addDevice(dev);
			}

			@Override
			public void deviceRemoved(Device dev) {
				ControlProxy.getInstance(getApplicationContext()).removeDevice(dev);
			}
		});
		mControlPoint = controlPoint;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final boolean reset = intent != null && RESET_SEARCH_DEVICE.equals(intent.getAction());
		final ControlPoint controlPoint = mControlPoint;
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				if (reset && mStarted) {
					controlPoint.stop();
					mStarted = false;
				}
				if (!mStarted) {
					// start() sends the first search itself
					mStarted = controlPoint.start();
					log.i("DlnaService control point started: " + mStarted);
				} else {
					controlPoint.search();
				}
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		log.i("DlnaService onDestroy");
		final ControlPoint controlPoint = mControlPoint;
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				if (mStarted) {
					controlPoint.stop();
					mStarted = false;
				}
			}
		});
		mWorker.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
