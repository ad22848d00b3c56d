/*
 * Android service that runs a native media server. onStart copies the launcher icon to dms.png in
 * an oppomediacontrol folder on external storage. It then starts the native server on a new
 * thread, passing the storage root, the Wi-Fi IP and MAC address, and the device model. Static
 * wrappers let other code stop, restart, refresh the file list of, or wait on that server. Binding
 * returns no binder, and each start request reaches onStart through onStartCommand.
 */
package com.oppo.mediacontrol.dms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.oppo.mediacontrol.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LocalService extends Service
{
    /**
     * Loads the native library when the class loads, so the native methods below can resolve.
     */
    static
    {
        System.loadLibrary( "oppo_jni" );
    }

    private static final String TAG = "LocalService";

    /**
     * Set by onStart; a restart only happens once this is non-null.
     */
    private static Thread server_thread = null;

    @Override
    public IBinder onBind( Intent intent )
    {
        Log.i( TAG, "onBind" );
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.i( TAG, "onCreate" );
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        Log.i( TAG, "onDestroy" );
        super.onDestroy();
    }

    public static void mediaControlStopDMS()
    {
        Log.i( TAG, "mediaControlStopDMS" );
        stopDMS();

    }

    public static void mediaControlUpdateDMSFileList()
    {
        Log.i( TAG, "mediaControlUpdateDMSFileList" );
        updateDMSFileList();
    }

    public static void mediaControlRestartDMS( int local_ip_address )
    {
        Log.i( TAG, "mediaControlRestartDMS" );
        // With no prior start or a zero address this does nothing; otherwise the native restart
        // runs on a new thread that replaces server_thread.
        if ( server_thread != null && local_ip_address != 0 )
        {
            final int ipAddress = local_ip_address;
            Runnable run = new Runnable()
            {
                @Override
                public void run()
                {
                    restartDMS( ipAddress );
                    Log.i( TAG, "restartDMS end" );
                }
            };
            server_thread = new Thread( run );
            server_thread.start();
        }
    }

    public static void mediaControlWaitDMSIsReady()
    {
        Log.i( TAG, "waitDMSIsReady" );
        waitDMSIsReady();
    }

    /**
     * The only instance native here; onStart's worker thread calls it with WifiInfo's packed int
     * address.
     */
    public native void startDMS( String rootPath, int local_ip_address, String local_mac_address, String devicename );

    public static native void stopDMS();

    public static native void waitDMSIsReady();

    public static native void addDir( String fileName );

    public static native void restartDMS( int local_ip_address );

    public static native void updateDMSFileList();

    @Override
    public void onStart( Intent intent, int startId )
    {
        Log.i( TAG, "onStart" );
        super.onStart( intent, startId );

        // The storage root is also the root path handed to the native server.
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String logoDirPath = rootPath + "/oppomediacontrol";
        String LogoFilePath = logoDirPath + "/dms.png";

        File dir = new File( logoDirPath );
        if ( !dir.exists() )
        {
            Log.d( TAG, "demouser copyImage2Data----->dir not exist" );
        }
        // mkdirs runs whether or not the folder exists and returns false when it already does, so
        // a logged false here can be normal.
        boolean result = dir.mkdirs();
        Log.d( TAG, "dir.mkdirs()----->result = " + result );
        // The resource's raw bytes are copied unchanged, so dms.png holds them in whatever format
        // the resource is stored in.
        InputStream is = getResources().openRawResource( R.drawable.ic_launcher );
        Log.d( TAG, "copyImage2Data----->InputStream open" );
        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream( LogoFilePath );
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
            Log.e( TAG, "================= startDMS Failed =================" );
            closeQuietly( is );
            return;
        }
        // Copies in 8 KiB chunks; read returns -1 at end of stream, which ends the loop.
        byte buffer[] = new byte[ 8 * 1024 ];
        int count = 0;
        System.out.println( "3" );
        try
        {
            while ( ( count = is.read( buffer ) ) > 0 )
            {

                fos.write( buffer, 0, count );
                System.out.println( "4" );
            }
            // A copy failure is only printed, and the server is still started; finally closes both
            // streams if a read or write throws.
            fos.close();
            is.close();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly( fos );
            closeQuietly( is );
        }

        // The Wi-Fi lookup and the native start run off the main thread; getIpAddress gives 0 when
        // there is no connection, and that value is passed on unchanged.
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {

                WifiManager wifiMan = ( WifiManager )getSystemService( Context.WIFI_SERVICE );

                WifiInfo wifiInfo = wifiMan.getConnectionInfo();

                Log.i( TAG, "startDMS start" );
                Log.i( TAG, "info.getIpAddress() = " + wifiInfo.getIpAddress() );

                startDMS( rootPath, wifiInfo.getIpAddress(), wifiInfo.getMacAddress(), Build.MODEL );
                Log.i( TAG, "startDMS end" );

            }
        };
        server_thread = new Thread( run );
        server_thread.start();
        // Runs on the thread that called onStart, right after the worker starts, not inside the
        // worker.
        mediaControlWaitDMSIsReady();

    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        super.onStartCommand( intent, flags, startId );
        // super.onStartCommand forwards the request to onStart; START_NOT_STICKY tells the system
        // not to recreate the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Close failures are printed and swallowed, so cleanup never throws.
     */
    private static void closeQuietly( Closeable c )
    {
        try
        {
            c.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

}
