/*
 * Sends HTTP requests on background threads and passes each result to a handler as an Android
 * Message whose what field is the request tag. An instance keeps a URL and tag; mHttpClientGetUrl,
 * also reached through the bound mHttpClientBinder, starts a thread that runs mGetUrl. Depending
 * on the tag, mGetUrl sends the body as a String, sends its raw bytes, or saves it as a cover
 * image under external storage and sends the file path. mHttpClientPostUrl runs mPostUrl, which
 * posts the stored content and forwards up to 64 KiB of reply. Both start methods return null at
 * once, so results arrive only through the handlers.
 */
package com.oppo.mediacontrol.net;

import android.app.Service;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.IpConnectActivity;
import com.oppo.mediacontrol.home.PlayerActivity;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.PlayerClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClient extends Service{
	
	private String getUrl;
	/**
	 * Body for mPostUrl; only the five-argument constructor sets it, from its cookie argument.
	 */
	private String postContent;
	/**
	 * After a successful mPostUrl this holds the parsed reply, cut to the length the player reply
	 * parser returns.
	 */
	private String mHttpResponse;
	private static final String TAG = "HttpClient";
	public static final String OppoMediaControl = "/oppomediacontrol";
    public static final String MusicLocalCoverFile = "/oppomediacontrol/musiclocalcover.jpg";
    public static final String MusicGnCoverFile    = "/oppomediacontrol/musicgncover.jpg";
    public static final String MovieGnCoverFile    = "/oppomediacontrol/videogncover.jpg";
    public static final String FilelistTempFile    = "/oppomediacontrol/filelist.tmp";
	/**
	 * 64 * 1024 = 65536 bytes, the most of a POST reply that mPostUrl reads and forwards.
	 */
	public static final int RESPONSE_MAX_LENGTH = 64*1024;
	
	/**
	 * Chooses how mGetUrl routes the body and becomes Message.what. The default -1 matches none of
	 * the file tags 4, 5, 6, 7 or 10, so such a reply goes out as a String.
	 */
	private int mHttpTag;
	
	/**
	 * Created anew by each mPostUrl call and closed at its end.
	 */
	private AndroidHttpClient mHttpClient;
	
	private String mUserAgent;
	
	private static final int  HTTP_CODE_200 = 200;
	/** A pool running requests; exit() shuts it down. Requests here run on their own threads. */
	public static ExecutorService m_pool;
	public HttpClient(String url) {
		super();
		getUrl = new String(url);
		mHttpTag = -1;
	}
	
	public HttpClient(String url, String response) {
		super();
		getUrl = new String(url);
		mHttpResponse = response;
		mHttpTag = -1;
	}
	
	
	/**
	 * Deletes the three cover files in a fixed order and stops at the first that still exists. For
	 * example, if the music Gracenote cover cannot be removed, the other two are not tried and the
	 * result is false. It returns true only when all three are gone; the file-list temp file is
	 * not touched.
	 */
	public static boolean  removetempfile(){
		boolean ret = false;
		String temp_file;
		String downloadPath;
		downloadPath = Environment.getExternalStorageDirectory().getPath();
		temp_file = new String(MusicGnCoverFile);
		File temp_file_obj = new File(downloadPath, temp_file);
		temp_file_obj.delete();
		if(temp_file_obj.exists()){
			Log.i(TAG, "remove file"+temp_file + "failed");
		}else{
			temp_file = new String(MusicLocalCoverFile);
			temp_file_obj = new File(downloadPath, temp_file);
			temp_file_obj.delete();
			if(temp_file_obj.exists()){
				Log.i(TAG, "remove file"+temp_file + "failed");
			}else{
				temp_file = new String(MovieGnCoverFile);
				temp_file_obj = new File(downloadPath, temp_file);
				temp_file_obj.delete();
				if(temp_file_obj.exists()){
					Log.i(TAG, "remove file"+temp_file + "failed");
				}else{
					ret = true;
					Log.i(TAG, "remove cover successed");
				}
			}
		}
      return ret;
	}
	
	public HttpClient(String useragent, String url, String response) {
		super();
		getUrl = new String(url);
		mHttpTag = -1;
	}
	
	/**
	 * The only constructor that sets postContent and mUserAgent, so mHttpClientPostUrl needs an
	 * instance built here.
	 */
	public HttpClient(String useragent, String url, String response, String cookie,int tag) {
		super();
		getUrl = new String(url);
		mHttpTag = tag;
		postContent =  new String(cookie);
		mUserAgent = useragent;
	}
	
	
	public HttpClient(String url, String response, int tag){
		getUrl = new String(url);
		mHttpResponse = response;
		mHttpTag = tag;
	}
	
	
	public HttpClient(String url, String response, int tag, PlayerActivity.PlayerMsgHandler mmsghandler){
		getUrl = new String(url);
		mHttpResponse = response;
		mHttpTag = tag;
	}

	/**
	 * Lets a bound client start a GET; geturl returns null because the body arrives later as a
	 * Message.
	 */
	public class mHttpClientBinder extends Binder{
        public String  geturl(String url){
         return mHttpClientGetUrl(url);
        }
   }
	
	/**
	 * Runs synchronously on the calling thread, so it is normally reached through
	 * mHttpClientGetUrl. Every call builds and shuts down its own DefaultHttpClient, so no
	 * connection is shared between requests.
	 */
	public void mGetUrl(final String url){

        final BasicHttpParams httpParameters = new BasicHttpParams();
	    // Set the timeout in milliseconds until a connection is established.
	    final int timeoutConnection = 10000;
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    // Set the default socket timeout (SO_TIMEOUT) 
	    // in milliseconds which is the timeout for waiting for data.
	    final int timeoutSocket = 30000;
	    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	    
	    HttpConnectionParams.setTcpNoDelay(httpParameters, true);
	    HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
	    // The linger value is in seconds, so closing a socket waits at most one second for unsent
	    // data.
	    HttpConnectionParams.setLinger(httpParameters, 1);
	    
	    DefaultHttpClient mtempHttpClient = new DefaultHttpClient(httpParameters);
	    
        HttpContext context = null;
        Log.i(TAG, "debug 1 url is " + url);
        HttpGet mgetrequset = new HttpGet(url);
        Log.i(TAG, "debug 2");
        try {
        	Log.i(TAG, "debug 3");
        	HttpResponse response = mtempHttpClient.execute(mgetrequset, context);
        	response.getStatusLine();
        	Log.i(TAG, "the response length is " + response.getHeaders("Content-Length").toString());
        	// A non-200 status only logs, so no Message is sent and the waiting handler gets
        	// nothing for this tag.
        	if(response.getStatusLine().getStatusCode() != HTTP_CODE_200){
        		Log.i(TAG, "the bd httpserver response error the id is "+mHttpTag);
        	}else{
        		Log.i(TAG, "debug 2 statusline is " + response.getStatusLine().getStatusCode());
        		// tags 4 and 10 fetch the file list, 5, 6 and 7 a cover image; these go through a file under OppoMediaControl
    			if(mHttpTag == 4||
    					mHttpTag == 10||
    					mHttpTag == 6||
    					mHttpTag == 5||
    					mHttpTag == 7){
    				String temp_file;
    				String downloadPath;
    				downloadPath = Environment.getExternalStorageDirectory().getPath();
    				temp_file = null;
    				String oppomctemp = new String(OppoMediaControl);
    				File oppofile = new File( downloadPath, oppomctemp);
    				// The directory must exist before the temp file can be created inside it.
    				if(!oppofile.exists()){
    					oppofile.mkdirs();
    				}
    				if(mHttpTag == 4 || mHttpTag == 10){
    					temp_file = new String(FilelistTempFile);
    				}
    				
    		        if(mHttpTag == 6){
    		            temp_file = new String(MusicGnCoverFile);
    		        	
    		        }else if(mHttpTag == 5){
    		            temp_file = new String(MusicLocalCoverFile);
    		        }else if(mHttpTag == 7){
    		            temp_file = new String(MovieGnCoverFile);
    		        }
    		        File file = new File(downloadPath, temp_file);
    		        // Deleting first means a shorter new download never leaves bytes of an older
    		        // file behind.
    		        file.delete();
    		        if(!file.exists()){
    		        	Log.i(TAG, "file not exists");
    		        	file.createNewFile();
    		        	if(file.exists()){
    		        		Log.i("mservice", "create file success");
    		        	}
    		        }
    		        Log.i(TAG, "the debug log 1");
    		        final HttpEntity oentity = response.getEntity();
    		        Log.i(TAG, "the debug log 2");
    		        Log.i(TAG, "the debug log 3");
    				// temp_file begins with "/", so plain concatenation gives a valid path under
    				// external storage.
    				FileOutputStream foutput = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+temp_file);
    				Log.i(TAG, "the debug log 4");
    				try {
    				
    				// Tags 5, 6 and 7 write the image to disk and send its path. Tags 4 and 10
    				// only truncate the file and send the bytes in the Message.
    				if(mHttpTag != 4 && mHttpTag != 10){
    					byte[] buffer = EntityUtils.toByteArray(oentity);
    					foutput.write(buffer);
    					Log.i(TAG, "the debug log 5");
    					final Message responsemsg = new Message();
    					responsemsg.what = mHttpTag;
    					responsemsg.obj = new String(Environment.getExternalStorageDirectory().getPath()+temp_file);
    					if(HttpClientRequest.mhttpclientlooperthread != null &&
    					   HttpClientRequest.mhttpclientlooperthread.mHandler != null){
    						// The message is sent before the stream is closed; the handler reads
    						// the file by path.
    						HttpClientRequest.mhttpclientlooperthread.mHandler.sendMessage(responsemsg);
    					}
    					Log.i(TAG, "have send the msg to httpclientlooperthread");
           				foutput.close();    			
    				}else{
    					Log.i(TAG, "the debug log 5");
    					byte[] buffer = EntityUtils.toByteArray(oentity);
    					Log.i(TAG, "the debug log 6");
    					final Message responsemsg = new Message();
    					responsemsg.what = mHttpTag;
    					responsemsg.obj = buffer;
    					if(HttpClientRequest.mhttpclientlooperthread != null &&
    					   HttpClientRequest.mhttpclientlooperthread.mHandler != null){
    						HttpClientRequest.mhttpclientlooperthread.mHandler.sendMessage(responsemsg);
    					}
    					Log.i(TAG, "have send the msg to httpclientlooperthread");
               			foutput.close();    			
    				}
    				} finally {
    					foutput.close();
    				}

    			}else{
        		// Tags outside the file set, including the default -1, end up here; EntityUtils
        		// decodes the body with the entity's charset.
        		final HttpEntity oentity = response.getEntity();
        		final Message responsemsg = new Message();
        		responsemsg.what = mHttpTag;
        		responsemsg.obj = new String(EntityUtils.toString(oentity));
        		if(HttpClientRequest.mhttpclientlooperthread != null &&
        		   HttpClientRequest.mhttpclientlooperthread.mHandler != null){
        			HttpClientRequest.mhttpclientlooperthread.mHandler.sendMessage(responsemsg);
        		}
        		}
        	}
	    } catch (SocketTimeoutException e) {
	    	Log.i(TAG, "timeout come!!!");
	    	e.printStackTrace();
	    	if (mHttpTag == 4 ||
	    		mHttpTag == 10) {
	    		HomeActivity.filelisthaveclicked = false;
	    	}
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	// no player answers at the address typed on the IP screen
	    	if (mHttpTag == HttpClientRequest.Getmainfirmwareversion && "IpConnectActivity".equals(DataManager.callerActivityTag)) {
	    		IpConnectActivity.mMsgHandler.sendMessage(IpConnectActivity.mMsgHandler.obtainMessage(IpConnectActivity.CONNECTION_FAILED_MSG));
	    	}
	    	} finally{
		   // Runs on every path, including non-200 replies and exceptions, so the per-call client
		   // never leaves connections open.
		   mtempHttpClient.getConnectionManager().shutdown();
		}
	}
		
	
	/**
	 * Runs synchronously and forwards its reply to HttpClientRequest.mHttpClientReqHandler, which
	 * differs from the looper-thread handler used by mGetUrl.
	 */
	public void mPostUrl(final String url, final String postContent) {
		
		 mHttpClient = AndroidHttpClient.newInstance(mUserAgent);
		 mHttpClient.enableCurlLogging("Curl", Log.VERBOSE);
         HttpContext context = null;
            HttpPost mpostrequset = new HttpPost(url);
        	mpostrequset.setHeader("Accept", "application/json");
            StringEntity entity = null;

            try {
    			// The body is sent as "?" followed by postContent, encoded as UTF-8.
    			entity = new StringEntity("?"+postContent.toString(), "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e1) {
				e1.printStackTrace();
			}  
            
            try {
    			// A StringEntity returns a fresh stream for each getContent call, so reading it
    			// here for logging leaves the body that is sent afterwards complete.
    			byte[] tempbuffer = new byte[RESPONSE_MAX_LENGTH];
    			entity.getContent().read(tempbuffer, 0, RESPONSE_MAX_LENGTH);
    			Log.i(TAG, new String(tempbuffer, 0, 1024));
			} catch (IOException e) {
				e.printStackTrace();
			}
            
            try {
               mpostrequset.setEntity(entity);
               final HttpResponse response = mHttpClient.execute(mpostrequset, context);
               response.getStatusLine();
               final InputStream ocontent = response.getEntity().getContent();
               byte[] buffer = new byte[RESPONSE_MAX_LENGTH];
               int i=0;
               for(i=0; i<RESPONSE_MAX_LENGTH; i++){
            	   buffer[i] = 0;
               }
               int got = 0;
               // Reads until the buffer is full or read returns -1. For a 300-byte reply, the
               // first read returns 300, the next returns -1, got ends at 300 and the rest of the
               // buffer stays zero.
               while (got < RESPONSE_MAX_LENGTH && (i = ocontent.read(buffer, got, RESPONSE_MAX_LENGTH - got)) > 0) {
            	   got += i;
               }
               // The parser gets the whole 64 KiB buffer, including trailing zeros, and msg_len
               // decides how much of it is kept.
               int msg_len = PlayerClass.ParseHttpResponseGetMsglength(new String(buffer, 0, RESPONSE_MAX_LENGTH));
               mHttpResponse = new String(buffer, 0, msg_len);
               final Message responsemsg = new Message();
               responsemsg.what = mHttpTag;
               responsemsg.obj = new String(buffer, 0, msg_len);
               HttpClientRequest.mHttpClientReqHandler.sendMessage(responsemsg);
               for(i=0; i<RESPONSE_MAX_LENGTH; i++){
            	   buffer[i] = 0;
               }
               ocontent.close();
               mHttpClient.close();
            } catch (IOException e) {
                   e.printStackTrace();
               } finally{
  		    	   mHttpClient.close();
    		}
		}

	
	/**
	 * Each bind gets its own binder, but all of them call into this one service instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new mHttpClientBinder();
	}


    /**
     * Starts a new thread for each call, with no pool and no limit, and returns null at once.
     */
    public String mHttpClientGetUrl(final String url){
        final Runnable getRun = new Runnable() {
            public void run() {
                 // run the download at a raised priority
                 android.os.Process.setThreadPriority(-19);
                 mGetUrl(url);
            }
       };
       final Thread getTh = new Thread(getRun);
       getTh.start();
       return null;
    }

	
   /**
    * Posts to the URL and content kept from the constructor, so the instance should come from the
    * five-argument constructor; otherwise postContent is null when mPostUrl builds the body.
    */
   public String mHttpClientPostUrl(final String url){
        final Runnable getRun = new Runnable() {
              public void run() {
                    mPostUrl(getUrl, postContent);
               }
         };
         final Thread getTh = new Thread(getRun);
         getTh.start();
         return null;
		}
}
