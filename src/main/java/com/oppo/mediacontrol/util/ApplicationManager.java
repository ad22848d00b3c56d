/*
 * Holds process-wide state for the app and runs its shutdown. Static fields keep the registered
 * activities (one list for the main screens, one for TIDAL screens), a flag raised while exiting,
 * and the cached local IP and device model. exit() turns off the speaker test tone, restores
 * screen brightness, cancels timers and may send a logout request. It then closes the TIDAL
 * activities and then the main ones through exit_activity. exit_activity shuts the HTTP thread
 * pool, stops DataManager, stops local DMS playback if needed and ends the process through
 * onTerminate. isServiceExisted checks whether a service class is running.
 */
package com.oppo.mediacontrol.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.oppo.mediacontrol.dlna.center.DlnaService;
import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dms.LocalService;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.net.HttpClient;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerService;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.sync.ChunkCal;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.cybergarage.upnp.ControlPoint;

public class ApplicationManager extends Application {

	/* ShareReferences to store settings */
	public static SharedPreferences mPreferences;

	/* For mediacontrol server exit judgement */
	public static List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Set to true at the start of exit(); in the code here it is reset to false only when
	 * getInstance has to build a fresh instance.
	 */
	public static boolean fg_wait_logout_when_exit = false;
	/* For TIDAL */
	public static List<Activity> tidalActivityList = new LinkedList<Activity>();

	/* Android creates the application through this constructor */
	public ApplicationManager() {
	}

	/**
	 * Assigned in onCreate; getInstance falls back to a plain constructed object if it is read
	 * before the framework has created the application.
	 */
	private static ApplicationManager instance;

	@Override
	public void onCreate() {
		Log.i("ApplicationManager", "onCreate");
		// Chunk state is reset at every process start, before the instance is published for other
		// callers.
		ChunkCal.resetChunkCal();
		instance = this;
		super.onCreate();
	}

	/**
	 * Returns the instance set in onCreate. If called before onCreate, it builds one itself and
	 * resets the logout-wait flag.
	 */
	public static ApplicationManager getInstance() {
		if (instance == null) {
			instance = new ApplicationManager();
			fg_wait_logout_when_exit = false;
		}
		return instance;
	}

	/**
	 * Activities registered here are finished newest-first by exit_activity, which then clears the
	 * whole list.
	 */
	public void addActivity(Activity tag) {
		activityList.add(tag);
	}

	/**
	 * Same pattern for TIDAL screens; exitTidalActivities finishes them in reverse order and
	 * clears this list.
	 */
	public void addTidalActivity(Activity T) {
		tidalActivityList.add(T);
	}

	/**
	 * The order matters: the exit flag is raised and the timers are cancelled before any activity
	 * is finished, and TIDAL screens close before the normal ones.
	 */
	public void exit() {
		// 配置测试音	
		if (PlayerSetupMenuClass.getInstance(null) != null)
		{
			{				
				PlayerSetupMenuClass.getInstance(null).dealSpecialMenuSpeakerConfigTurnOffTestTone();			
			}
		}
		// Brightness is restored only if HomeActivity marked it as raised; the flag is cleared so
		// a repeated exit does not restore it again.
		if (HomeActivity.fglightbeenbright == true) { // 只调亮度 不用更新pref
			// 恢复亮度
			HomeActivity.mScreenLight.SetLightness(null,
					HomeActivity.mRemoteLight);
			HomeActivity.fglightbeenbright = false;
		}
		
		ApplicationManager.fg_wait_logout_when_exit = true;//退出标记
		
		if (HttpServerService.listen_player_timer != null)
			HttpServerService.listen_player_timer.cancel();
		// Logout is sent only when a server IP is known and the caller tag is not PlayerActivity;
		// DataManager.callerActivityTag must be non-null here, or equals throws.
		if (HttpClientRequest.mHttpServerIp != null && !DataManager.callerActivityTag.equals("PlayerActivity")) {
			HttpClientRequest.mHttpClientRequestLogout(null, null, 1);
		}
		if (HomeActivity.updatetimer != null) {
			HomeActivity.updatetimer.cancel();
			Log.i("exit()", "updatetime cancel when exit app");
		}
		exitTidalActivities();
		exit_activity(); // Exit Normal Activities

		stopService(new Intent(getApplicationContext(),
				HttpServerService.class));
		stopService(new Intent(getApplicationContext(),
				HttpClientRequest.class));
		stopService(new Intent(getApplicationContext(), LoginService.class));
		stopService(new Intent(getApplicationContext(), LocalService.class));
		stopService(new Intent(getApplicationContext(), DlnaService.class));
	}

	/**
	 * Called directly from exit_activity rather than by the framework. It kills this package's
	 * background processes and then calls System.exit(0).
	 */
	public void onTerminate() {
		Log.e("ApplicationManager", "onTerminate()");
		
		super.onTerminate();
		System.gc();		
		Log.e("onTerminate", "killProcess");
		ActivityManager am = (ActivityManager) ApplicationManager.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		Log.e("onTerminate", "PackageName is: "
				+ ApplicationManager.getInstance().getPackageName());
		am.killBackgroundProcesses(ApplicationManager.getInstance()
				.getPackageName());
		System.exit(0);
	}

	/**
	 * Walks activityList from the last index to the first, so the most recently registered
	 * activity is finished first.
	 */
	public void exit_activity() {
		int size = activityList.size();

		for (int i = size - 1; i >= 0; i--) {
			if (activityList.get(i) != null) {
				Log.w("EXIT", activityList.get(i).toString());
				Log.w("EXIT", "is task root avtivity "
						+ activityList.get(i).isTaskRoot());
				activityList.get(i).toString().equals("HomeActivity");
				Activity act = activityList.get(i);
				// An activity embedded in a parent activity has a non-null getParent(), and that
				// parent is finished too.
				if (activityList.get(i).getParent() != null) {
					Log.w("EXIT 2", activityList.get(i).getParent().toString());
					activityList.get(i).getParent().finish();
				}
				// finish() is called only on activities that are not already finishing; the else
				// branch only logs.
				if (act.isFinishing() == false) {
					act.finish();
				} else {
					Log.w("EXIT", activityList.get(i).toString()
							+ "is now finishing");

					if (act.isFinishing() == true) {
						Log.w("EXIT", "waiting the " + act.toString()
								+ "finished");
					} else {
						Log.i("EXIT", "the " + act.toString() + " finished");
					}
				}
			}

		}
		// shutdownNow interrupts running pool tasks; the code waits at most one second for them
		// and then drops the pool reference whether or not they ended.
		if (HttpClient.m_pool != null) // 关闭线程池
		{
			HttpClient.m_pool.shutdownNow();
			try {
				// 参数为时间
				HttpClient.m_pool.awaitTermination(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HttpClient.m_pool = null;
		}
		DataManager.DataManagerStop();
		activityList.clear();
	
		Log.i("Exit app", "exit dmc");
		
		// 检查mediacontrol自己作为dms是不是正在放歌，若是，则发stop命令
		sendStopIfPlayingLocalDms();
		Log.i("Exit app", "exit dms");
		// Queues onTerminate on a separate Timer thread to run 1000 ms later, independent of the
		// direct call further down.
		Timer mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {				
				Log.e("ApplicationManager", "1000ms time is up, kill process...");
				Log.e("ApplicationManager", "end==============================><=====================");

				onTerminate();
			}
		}, 1000);
		// 强制关闭dlna的进程
		LocalService.mediaControlStopDMS();
		
		System.gc();

		Log.e("Mediacontrol", "end==============================><=====================");
		onTerminate();
		System.exit(0);
		
		// 清除程序后台进程（会将这个app的所有物理内存全部释放掉）
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		manager.killBackgroundProcesses(this.getPackageName());

		// 获取当前的pid，为了精确杀掉指定的进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void exitTidalActivities() {
		int size = tidalActivityList.size();

		for (int i = size - 1; i >= 0; i--) {
			if (tidalActivityList.get(i) != null) {
				Log.w("ExitTidal", tidalActivityList.get(i).toString());
				Log.w("ExitTidal", "is task root avtivity "
						+ tidalActivityList.get(i).isTaskRoot());
				Activity act = tidalActivityList.get(i);
				if (tidalActivityList.get(i).getParent() != null) {
					Log.w("ExitTidal 2", tidalActivityList.get(i).getParent()
							.toString());
					tidalActivityList.get(i).getParent().finish();
				}
				if (act.isFinishing() == false) {
					act.finish();
				} else {
					Log.w("ExitTidal", tidalActivityList.get(i).toString()
							+ "is now finishing");

					if (act.isFinishing() == true) {
						Log.w("ExitTidal", "waiting the " + act.toString()
								+ "finished");
					} else {
						Log.i("ExitTidal", "the " + act.toString()
								+ " finished");
					}
				}
			}

		}
		TidalMainActivity.cleanAllData();
		tidalActivityList.clear();
	}

	private static ControlPoint mControlPoint;

	public static void setControlPoint(ControlPoint controlPoint) {
		mControlPoint = controlPoint;
	}

	/**
	 * Returns DlnaService's control point; the value stored by setControlPoint is not read here.
	 */
	public static ControlPoint getControlPoint() {
		return DlnaService.getControlPoint();
	}

	/**
	 * Filled lazily from the wlan interface. A null lookup result is not cached, so the next call
	 * tries again; a found value stays until setMyLocalIP replaces it.
	 */
	private static String myLocalIp = null;

	public static String getMyLocalIP() {
		if (myLocalIp == null) {
			myLocalIp = DlnaIpHelper.getLocalIP();
		}
		return myLocalIp;
	}

	/**
	 * A null argument is ignored and the cached address is kept.
	 */
	public static void setMyLocalIP(String ip) {
		if (ip != null) {
			myLocalIp = ip;
		}
	}

	private static String myModelNumber = null;

	/**
	 * Cached Build.MODEL; DlnaIpHelper.isLocalDMS compares it to a device's friendly name.
	 */
	public static String getMyModelNumber() {
		if (myModelNumber == null) {
			myModelNumber = Build.MODEL;
		}
		return myModelNumber;
	}

	/**
	 * 判断服务是否存在
	 * 
	 * @param ctx
	 * @param className
	 * @return
	 */
	public static boolean isServiceExisted(Context ctx, String className) {
		// Matches the full class name of each running service and returns on the first match.
		// Since Android 8.0, getRunningServices reports only the caller's own services.
		boolean isExisted = false;

		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return isExisted;
		} else {
			for (int i = 0; i < serviceList.size(); i++) {
				ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
				ComponentName serviceName = serviceInfo.service;

				if (serviceName.getClassName().equals(className)) {
					isExisted = true;
					return isExisted;
				}
			}

			return isExisted;
		}
	}

	/**
	 * mediacontrol在退出前，
	 * 先以dmc的身份向dms(如果选择了mediacontrol自身的dms)发送停止指令
	 */
	public void sendStopIfPlayingLocalDms() {
		ControlProxy cp = ControlProxy.getInstance(ApplicationManager.getInstance());
		MediaItem item = null;

		if (DataManager.NowplayingInfo.isDlnaPlaying()) {
			item = cp.getDMSSelectedItem();
		}

		// 本地没在播，直接退出search
		if (item == null) {
			cp.exitSearch();
		} else // 本地在播
		{
			// 比较播放链接ip和本机ip
			DlnaIpHelper helper = new DlnaIpHelper();
			String nowPlayingFileIp = helper.getDlnaDeviceIP(item.getRes());
			String localIP = ApplicationManager.getMyLocalIP();

			// 获取ip失败则直接退出
			if (nowPlayingFileIp == null || localIP == null) {
				cp.exitSearch();
			} else if (nowPlayingFileIp.equals(localIP)) // 如果播放文件是本机播放文件，发停止命令
			{
				Log.i("Exit app", "Send Stop action 'cause locale dms is working");
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "STP");
				cp.exitSearch();
			} else
			// 不属于dlna自身，则直接退出
			{
				Log.i("Exit app", "Exit Dlna ControlProxy");
				cp.exitSearch();
			}
		}
	}
}
