/*
 * Controls a local HTTP server implemented in the native httpserver library, which is loaded when
 * the class initializes. startHttpServer makes an empty temp file under external storage and
 * passes its full path to the native start call.
 */
package com.oppo.mediacontrol.net;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class HttpServerRequest {

	 private static final String TAG = "HttpServerRequest";
	 
	 static{
		 System.loadLibrary("httpserver");
	 }
     public static native String starthttpserver(String path);
     public static native String stophttpserver();
     public native static boolean  ishttpserverstarted();   


	 public static void startHttpServer() {
		 String temp_file;
		 String downloadPath;
		 downloadPath = Environment.getExternalStorageDirectory().getPath();
		 temp_file = "/oppomediacontrol/mediacontroltempfile";
		 File file = new File(downloadPath, temp_file);
		 // Deleting and then recreating the file leaves the server root empty at every start.
		 file.delete();
		 if(!file.exists()){
			Log.i("mservice", "file not exists");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(file.exists()){
				Log.i("mservice", "create file success");
			}
		 }
		 Log.i(TAG, "the root httpserver path is "+downloadPath+temp_file);
		 starthttpserver(new String(downloadPath + temp_file));
	 }
	 
	 public static void stopHttpServer() {
		 Log.i(TAG + "JNI===========>", stophttpserver().toString());
	 }
	 
	 
     /**
      * Only logs the message it is given.
      */
     public static void notifyfromnative(String notifymsg) {
    	 Log.i(TAG, "===============the notify from native msg is " + notifymsg);
     }

}
