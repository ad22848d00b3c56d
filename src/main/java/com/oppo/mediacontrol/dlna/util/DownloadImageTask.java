/*
 * Fetches a bitmap from a URL on a background thread, decoding it at half width and height, and
 * delivers it on the UI thread. A Device, given by constructor or setDevice, acts as the icon
 * cache: if it already holds user data the download is skipped, otherwise the decoded bitmap is
 * stored as its user data. onPostExecute shows a non-null result in the ImageView, if one was
 * given, and passes the result, possibly null, to the listener.
 */
package com.oppo.mediacontrol.dlna.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.cybergarage.upnp.Device;

/**
 * Downloads one image off the UI thread and hands it to an ImageView, a Device's icon (kept as the
 * Device's user data), a listener, or any mix of these.
 */
public class DownloadImageTask extends AsyncTask< String, Void, Bitmap >
{
    /**
     * Target view; when null, onPostExecute updates no view.
     */
    private ImageView bmImage = null;
    private IIconDownloadListener mIconDownloadListener;
    private Device device = null;
    private static final String TAG = "DownloadImageTask";

    public DownloadImageTask()
    {
        bmImage = null;
        device = null;
    }

    public DownloadImageTask( ImageView bmImage )
    {
        this.bmImage = bmImage;
        this.device = null;
    }

    public DownloadImageTask( Device device )
    {
        this.device = device;
        this.bmImage = null;
    }

    public void setListener( IIconDownloadListener AListener )
    {
        mIconDownloadListener = AListener;
    }

    public void setDevice( Device adevice )
    {
        device = adevice;
    }

    /**
     * Called on the UI thread; the bitmap is null when the download was skipped, decoding failed,
     * or the device already had an icon.
     */
    public interface IIconDownloadListener
    {
        public void onIconDownloaded( Bitmap bitmap );
    }

    protected Bitmap doInBackground( String... urls )
    {
        Bitmap mIcon11 = null;
        Log.i( TAG, "doinbackground" );
        // Only the first URL is used; any further arguments are ignored.
        String urldisplay = urls[ 0 ];
        Log.d( TAG, "the urldisplay is: " + urldisplay );
        // A device that already carries user data skips the network, so the task returns null and
        // the listener receives null.
        if ( device != null && device.getUserData() != null )
        {
            Log.i( TAG, "no need to download." );
        }
        else
        {
            InputStream in = null;
            try
            {
                in = new URL( urldisplay ).openStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, a 200x100 image decodes to 100x50, a quarter of the pixels.
                options.inSampleSize = 2;// 图片长宽各缩小二分之一
                mIcon11 = BitmapFactory.decodeStream( in, null, options );
            }
            catch ( Exception e )
            {
                // Any failure opening or decoding leaves mIcon11 null, and the device step below
                // still runs.
                Log.w( TAG, "doInBackground url error." );
                e.printStackTrace();
            }
            finally
            {
                // Closing in finally releases the stream whether or not decoding succeeded.
                if ( in != null )
                {
                    try
                    {
                        in.close();
                    }
                    catch ( IOException e )
                    {
                        Log.w( TAG, "close stream error." );
                    }
                }
            }
            if ( device != null )
            {
                // Checked again because the user data may have been set elsewhere during the
                // download; if decoding failed, this stores null.
                if ( device.getUserData() == null )
                {
                    Log.i( TAG, "setIconBitmap" );
                    device.setUserData( mIcon11 );
                }
                else
                {
                    Log.w( TAG, "device icon exist, recycle bitmap." );
                    // The existing icon is kept, so the fresh copy is recycled and null is
                    // returned, and no caller receives a recycled bitmap.
                    if ( mIcon11 != null )
                    {
                        mIcon11.recycle();
                        mIcon11 = null;
                    }
                }
            }
        }
        return mIcon11;
    }

    protected void onPostExecute( Bitmap result )
    {
        // A null result leaves the view's current image in place.
        if ( bmImage != null && result != null )
        {
            bmImage.setImageBitmap( result );
        }
        Log.i( "download asynctask ", "onPostExecute" );
        if ( mIconDownloadListener != null )
        {
            mIconDownloadListener.onIconDownloaded( result );
        }
    }
}
