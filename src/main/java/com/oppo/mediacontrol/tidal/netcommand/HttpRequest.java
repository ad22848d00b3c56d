/*
 * Sends commands to the device at HttpClientRequest.mHttpServerIp as HTTP GET or POST requests,
 * each carrying a map serialized to JSON and URL-encoded as UTF-8. The public send methods build
 * the URL and hand it to get or post, which submit the blocking work to one shared cached thread
 * pool and return its Future. The Future's value is the response status line, or null when no
 * response arrived. A GET with a command type other than -1 also has its body parsed by
 * handleHttpGetResponse, and sendCommandandgetfile writes its response body to a file instead.
 */
package com.oppo.mediacontrol.tidal.netcommand;

import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    private static final String TAG = "HttpRequest";
    public static final String  IOS_HTTPPORT        = "4361";
    public static final String  ANDROID_HTTPPORT    = "4361";

    /**
     * Shared by all three submit paths; created on first use and not shut down in this class, so
     * its worker threads are reused across requests.
     */
    private static ExecutorService m_pool = null;
    
    /**
     * Command type that makes getUrl pass the response body to handleHttpGetResponse; -1 means the
     * body is not parsed.
     */
    public static final int REQUEST_SET_TIDAL_PLAY_MODE = 0;
    
    protected static Future  get(final String url,final String postContent,final int commandType) {
        Callable getCallable = new Callable() {
            public Object call() throws Exception {
                // Sets the priority of the pooled worker thread itself, so it stays raised for
                // later tasks that reuse the same thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                String response = getUrl(url,postContent, commandType);
                Log.i(TAG, "response = " + response);
                return response;
            }
        };
        Future ft = null;
        if (m_pool == null)
            m_pool = Executors.newCachedThreadPool();
            // Callers read the status line, or null, through this Future's get, which blocks until
            // the request ends.
            if (m_pool != null) {
                ft = m_pool.submit((Callable<?>) getCallable);
            }
        return ft;
    }
    /* 用于处理同步的get请求 */
    private static  String getUrl(String Url ,String postContent, int commandType) {
        // Each call uses a new client with default parameters. An exception from execute is
        // swallowed, and the method then returns null after shutting the client down. Otherwise
        // the whole body is read in 4 KB chunks and decoded with the platform default charset.
        // Unless commandType is -1, it is passed to handleHttpGetResponse. Failures while reading
        // are only logged, and the status line, such as "HTTP/1.1 200 OK", is still returned.
        Log.i(TAG,"HttpRequest get=============>begin");
        DefaultHttpClient mtempHttpClient;
        HttpResponse response = null;
        Integer i=0;
        HttpParams __connectionParams = new BasicHttpParams();
        mtempHttpClient = new DefaultHttpClient(__connectionParams);
        HttpContext localContext = null; 
        HttpGet mGetReuqest = new HttpGet(Url);
        try {
            response = mtempHttpClient.execute(mGetReuqest, localContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
        	mtempHttpClient.getConnectionManager().shutdown();
        	return null;
        }
        
        try {
            InputStream content = response.getEntity().getContent();
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = content.read(buffer)) != -1) {
                byteOutput.write(buffer, 0, count);
            }
            byte[] byteData = byteOutput.toByteArray();
            {
                if (commandType != -1) {
                	String tmpResponse = new String(byteData);
                	Log.d(TAG, "Http GET commandType: " + commandType + ", response: " + tmpResponse);
                    handleHttpGetResponse(commandType, tmpResponse);
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, ex.toString());
        }
        finally{
        	// Each request builds its own client, and this shuts down its connection manager once
        	// the body has been read.
        	ClientConnectionManager ccm = mtempHttpClient.getConnectionManager();
        	ccm.shutdown();
        }
        
        // The status line is still readable after the connection manager is shut down because it
        // was parsed along with the response headers.
        return response.getStatusLine().toString();
    }
    
    /* 用于处理post请求 */
    protected static Future  post(final String url,final String postContent) {
        // Same pool and thread priority as get; the result is postUrl's status line or null.
        Callable getCallable = new Callable() {
            public Object call() throws Exception {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                String response = postUrl(url,postContent);
                Log.i(TAG, "response = " + response);
                return response;
            }
        };
        Future ft = null;
        if (m_pool == null)
            m_pool = Executors.newCachedThreadPool();
            if (m_pool != null) {
                ft = m_pool.submit((Callable<?>) getCallable);
            }
        return ft;
    }
    
    /**
     * postContent becomes the string body; the shown caller, sendPostCommand, passes URL-encoded
     * text, which is plain ASCII.
     */
    private static  String postUrl(String Url ,String postContent) {
        Log.i(TAG,"HttpRequest post=============>begin");
        DefaultHttpClient mtempHttpClient;
        HttpResponse response = null;
        Integer i=0;
        HttpParams __connectionParams = new BasicHttpParams();
        mtempHttpClient = new DefaultHttpClient(__connectionParams);
        HttpContext localContext = null;         
        HttpPost mpostrequset = new HttpPost(Url);
        try {
			mpostrequset.setEntity(new StringEntity(postContent));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        try {
            response = mtempHttpClient.execute(mpostrequset, localContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
        	// The connection manager is shut down before the response is examined, so the body is
        	// never read; only the status line is returned, or null if execute threw.
        	ClientConnectionManager ccm = mtempHttpClient.getConnectionManager();
        	ccm.shutdown();
        }
        if (response == null)
            return null;
        Log.w(TAG, "response is " + response.toString());
        
    
        return response.getStatusLine().toString();
    }
    
    /**
     * Only REQUEST_SET_TIDAL_PLAY_MODE is handled: the body must be a JSON object with a boolean
     * "success", and when it is false "playMode" and "msg" are also read and logged. A body that
     * is not JSON or lacks one of these keys raises JSONException, which ends handling silently;
     * other command types are ignored.
     */
    private static void handleHttpGetResponse(int commandType, String response) {
    	
    	switch (commandType) {
		case REQUEST_SET_TIDAL_PLAY_MODE:
			try {
				JSONObject jsonRoot = new JSONObject(response);
				boolean success = jsonRoot.getBoolean("success");
				Log.i(TAG, "REQUEST_SET_TIDAL_PLAY_MODE success: " + success);
				if (!success) {
					int playMode = jsonRoot.getInt("playMode");
					String message = jsonRoot.getString("msg");
					Log.w(TAG, "playMode: " + playMode + ", message: " + message);
				}
			} catch (JSONException e) {
				break;
			}
			break;

		default:
			break;
		}
    }
    
    protected static String getTargetUrl() {
    	// Built on each call from the static server address, so a change to that field takes
    	// effect for the next request.
    	String url = new String("http://" + HttpClientRequest.mHttpServerIp + ":" + "436");
    	return url;
    }
    
    protected static String getTestTargetUrl() {
    	// Fixed base URL in the same form as getTargetUrl, independent of the server address
    	// field.
    	String url = new String("http://192.168.1.102:436");
    	return url;
    }

    /**
     * Builds base + command + "?" + encoded JSON with no parameter name: for a map {"a":1}, Gson
     * gives {"a":1} and URLEncoder turns it into %7B%22a%22%3A1%7D, which becomes the whole query.
     */
    public static  Future sendGetCommand(String command, int commandType,
			Map<String, Object> map, boolean isNeedGroupInfo) {
		Log.i(TAG, "sendCommand: " + command);
		String turl = "";
		String request_content = "";
		Gson gson = new Gson();
		try {
			request_content = gson.toJson(map);
			turl = URLEncoder.encode(request_content, "UTF-8");// 这里必须对中文进行编码
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = getTargetUrl();
		Log.i(TAG, "target url is: " + url);
		Future future = null;
		if (url.equals("")) {
			Log.w(TAG, "target url is null, so return");
		} else {
			// Logs the unencoded JSON for readability; the URL actually sent uses turl.
			Log.i(TAG, "post content: \n" + url + command + "?"
					+ request_content);
			String url1 = url + command + "?" + turl;
			future = get(url1, command, commandType);
		}
		return future;
	}

    public static  Future sendGetCommand(String command, int commandType,
            Map<String, Object> map) {
    	return sendGetCommand(command, commandType, map, false);
    }
    
    public static  Future sendGetCommand(String command,Map<String, Object> map) {
        // Passes -1, so the response body is read but not handed to handleHttpGetResponse.
        return sendGetCommand(command, -1, map, false);
    }

	/**
	 * The URL has no query; the request body is the URL-encoded JSON rather than raw JSON, so
	 * {"a":1} is sent as %7B%22a%22%3A1%7D.
	 */
	public static Future sendPostCommand(String command,
			Map<String, Object> map, boolean isNeedGroupInfo) {
		Log.i(TAG, "sendCommand: " + command);
		Gson gson = new Gson();
		String request_content = "";
		String turl = "";
		try {
			request_content = gson.toJson(map);
			turl = URLEncoder.encode(request_content, "UTF-8");// 这里必须对中文进行编码
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = getTargetUrl();
		Future future = null;

		if (url.equals("")) {
			Log.w(TAG, "target url is null, so return");
		} else {
			Log.i(TAG, "post url: \n" + url + command);
			Log.i(TAG, "post body (decoded): \n" + request_content);
			String url1 = url + command;
			future = post(url1, turl);
		}
		return future;
	}
	
	public static Future sendPostCommand(String command,
			Map<String, Object> map) {
		return sendPostCommand(command, map, false);
	}
	
	public static void get(String url, String filepath, String command) {
	}
	
	/**
	 * Builds the same query URL as sendGetCommand but sends it through the file-saving post, which
	 * writes the response body to filepath/filename. The returned Future is dropped, so the caller
	 * cannot wait for the file to be complete.
	 */
	public static void sendCommandandgetfile(String command, String filepath,
			String filename, Map<String, Object> map, int tag) {
		Log.i(TAG, "sendCommand: " + command);
		Gson gson = new Gson();
		String request_content = null;
		request_content = gson.toJson(map);
		String turl = null;
		try {
			turl = URLEncoder.encode(request_content, "UTF-8");// 这里必须对中文进行编码
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = getTargetUrl();
		Log.i(TAG, "target url is: " + url);
		if (url.equals("")) {
			Log.w(TAG, "target url is null, so return");
		} else {
			Log.i(TAG, "post content: \n" + url + command + request_content);
			String url1 = url + command + "?" + turl;
			post(url1, command, filename, filepath, tag);
		}
	}

	/* 用于处理post请求，并将响应内容保存到文件 */
	protected static Future post(final String url, final String postContent,
			final String filename, final String filepath, final int tag) {
		// Same pool and thread priority as the other submit paths; resolves to the status line or
		// null.
		Callable getCallable = new Callable() {
			public Object call() throws Exception {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				String response = postUrl(url, filepath, filename, postContent,
						tag);
				Log.i(TAG, "response = " + response);
				return response;
			}
		};
		Future ft = null;
		if (m_pool == null)
			m_pool = Executors.newCachedThreadPool();
		if (m_pool != null) {
			ft = m_pool.submit((Callable<?>) getCallable);
		}
		return ft;
	}

	private static String postUrl(String Url, String filepath, String filename,
			String postContent, int tag) {
		Log.i(TAG, "HttpRequest post=============>begin");
		DefaultHttpClient mtempHttpClient;
		HttpResponse response = null;
		Integer i = 0;
		File file = null;
		HttpParams __connectionParams = new BasicHttpParams();
		mtempHttpClient = new DefaultHttpClient(__connectionParams);
		HttpContext localContext = null;
		HttpPost mpostrequset = new HttpPost(Url);
		// Any existing file is deleted and an empty one is created before the request runs, so a
		// failed request leaves an empty file rather than stale content.
		file = new File(filepath, filename);
		file.delete();
		if (!file.exists()) {
			Log.i(TAG, "file not exists");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (file.exists()) {
				Log.i("mservice", "create file success");
			}
		}
		try {
			// The request carries no body; all data travels in the URL's query. The whole entity
			// is loaded into memory before it is written. An IOException from the request is only
			// logged, which leaves response null.
			response = mtempHttpClient.execute(mpostrequset, localContext);
			HttpEntity entity = response.getEntity();
			FileOutputStream fileOutput = null;
			try {
				fileOutput = new FileOutputStream(filepath + '/' + filename);
				byte[] data = EntityUtils.toByteArray(entity);
				fileOutput.write(data);
				fileOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing again in finally releases the stream even when toByteArray or write
				// throws; a second close on an already closed FileOutputStream has no effect.
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ClientConnectionManager ccm = mtempHttpClient
					.getConnectionManager();
			ccm.shutdown();
		}
		if (response == null)
			return null;
		return response.getStatusLine().toString();
	}

	
	public static void sendGetCommand(String command, int commandType) {
	    Log.i(TAG, "sendCommand: " + command);
	    // The empty map serializes to {} and is encoded as %7B%7D, so the URL ends in "?%7B%7D";
	    // the body is parsed unless commandType is -1.
	    Map<String, Object> map =new HashMap<String, Object>();
		sendGetCommand(command,commandType,map);
	}
}
