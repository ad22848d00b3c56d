/*
 * Tracks the app's activities and shuts the app down. exit stops the HTTP server, sets the static
 * wait flag, sends a logout request, and schedules a check 500 ms later. If the flag is still true
 * at that point, exit_activity finishes every registered non-null activity, stops DataManager and
 * ends the process.
 */
package com.oppo.mediacontrol.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ApplacationManager extends Application{
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ApplacationManager instance;
	
	/**
	 * Static flag shared with the delayed check in exit; in this code it is cleared only when
	 * getInstance first creates the instance.
	 */
	public static boolean fg_wait_logout_when_exit = false;
	
	private ApplacationManager(){
		
	}
	
	public static ApplacationManager getInstance(){
		if (null == instance){
			instance = new ApplacationManager();
			fg_wait_logout_when_exit = false;
		}
		return instance;
	}
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
	public void exit(){
		HttpServerRequest.stopHttpServer();

        ApplacationManager.fg_wait_logout_when_exit = true;
        HttpClientRequest.mHttpClientRequestLogout(null, null, 1);
        
        // fall back to closing the activities if logout has not finished in time
        Handler h_t = new Handler();
        h_t.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Reads the flag when the 500 ms delay ends, not when the task is posted, so a
            	// change in between stops the fallback.
            	if (ApplacationManager.fg_wait_logout_when_exit){
            		Log.w("exit()", "timeout exit_activity");
            		exit_activity();
            	}
            }
        
        }, 500);

	}
	/**
	 * Null entries in activityList are skipped; System.exit(0) runs after every activity has been
	 * finished and DataManager stopped.
	 */
	public void exit_activity(){
		Iterator<Activity> it = activityList.iterator();
		while(it.hasNext()){
			Activity activity = (Activity)it.next();
			if(activity!=null){
				Log.w("EXIT ",activity.toString());
				activity.finish();
			}
		}
		DataManager.DataManagerStop();
		System.exit(0);
	}
	

}
