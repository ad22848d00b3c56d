/*
 * Wraps a music service's REST API for the rest of the app. Each public request method builds form
 * parameters and a URL from TidalConstant, then httpReq runs post, get or delete on a cached
 * thread pool and hands the reply text to parse. parse turns the JSON into model objects, usually
 * a Map keyed by literal type strings such as "List<Track>", or a status string when only
 * {"code":"N"} came back, and sends it as a Message whose what is the request constant.
 * mDataMsgHandler receives these on DataManagerThread, a looper thread started when the class
 * loads. Playlist edits share static state: synPlaylistETag fills ETag, which post and delete then
 * send as If-None-Match.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the warnings raised by the Apache HttpClient classes used below, which the Android SDK
 * marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class Tidal {

    /**
     * Log tag shared by every Log call in this class, including the request URLs, the status codes
     * and the client identity logged on each retry attempt.
     */
    private static final String TAG = "<Tidal>";
	/**
	 * Target of every result Message built in parse. It is assigned only on DataManagerThread,
	 * after that thread's Looper has been prepared, so it stays null until the thread started by
	 * the static initializer has run that far.
	 */
	private static Handler mDataMsgHandler = null;
	/**
	 * Set by the constructor. Because the field is static, each new Tidal instance replaces the
	 * context stored by the previous one; none of the static request methods read it.
	 */
	static Context mContext = null;
	/**
	 * Cleared to null by synPlaylistETag before it waits, and its wait loop would also end if this
	 * became non-null; no code in this class assigns it any other value.
	 */
	static String Uuid = null;
	/**
	 * Holds the ETag header of the last GET_PLAYLIST reply, or the empty string when that request
	 * ended without one. post sends it as If-None-Match for POST_USER_PLAYLIST_TRACKS and
	 * POST_PLAYLIST_TRACKS, and delete sends it for REMOVE_PLAYLIST_TRACKS.
	 */
	static String ETag = null;

	// Login and Logout
	private static final int LOGIN = 1;                            // login
	private static final int LOGOUT = 2;                           // logout
	
    /**
     * Each of these values is both the command passed to httpReq and the Message.what that parse
     * sends back, so the receiving handler switches on the same numbers; two commands sharing a
     * number would make their replies indistinguishable.
     */
    private static final int GET_USER_FAVORITE_ALBUMS = 3;         // get user's favorite albums
    private static final int POST_USER_FAVORITE_ALBUM = 4;         // post a new favorite album
	private static final int REMOVE_USER_FAVORITE_ALBUM = 5;       // remove a user's favorite album
    private static final int GET_USER_FAVORITE_ARTISTS = 6;        // get user's favorite artists

    private static final int POST_USER_FAVORITE_ARTIST = 7;        // post a new favorite artist
	private static final int REMOVE_USER_FAVORITE_ARTIST = 8;      // remove a user's favorite artist
    private static final int GET_USER_FAVORITE_PLAYLISTS = 9;      // get user's favorite playlists
	private static final int POST_USER_FAVORITE_PLAYLIST = 10;     // post a new favorite playlist

	private static final int REMOVE_USER_FAVORITE_PLAYLIST = 11;   // remove a user's favorite playlist
    private static final int GET_USER_FAVORITE_TRACKS = 12;        // get user's favorite tracks
    private static final int POST_USER_FAVORITE_TRACK = 13;        // post a new favorite track
	private static final int REMOVE_USER_FAVORITE_TRACK = 14;      // remove a user's favorite track

	private static final int GET_USER_FAVORITES = 15;              // get user's favorites
    private static final int GET_USER_CLIENTS = 16;                // retrieve clients for certain user
    private static final int POST_USER_CLIENT = 17;                // register client
                                                                  
	private static final int GET_USER_CLIENT_OFFLINE_ALBUMS = 20;        // get user's offline albums
    private static final int POST_USER_CLIENT_OFFLINE_ALBUM = 21;        // post a new offline album
	private static final int REMOVE_USER_CLIENT_OFFLINE_ALBUMS = 22;	// remove offline albums
    private static final int GET_USER_CLIENT_OFFLINE_PLAYLISTS = 23;		// get user's offline playlists

	private static final int POST_USER_CLIENT_OFFLINE_PLAYLIST = 24;		// post a new offline playlist
	private static final int REMOVET_USER_CLIENT_OFFLINE_PLAYLIST = 25;	// remove offline playlist
    private static final int REMOVET_USER_CLIENT_OFFLINE_ALL = 26;        // remove all offline
    private static final int POST_USER_CLIENT_OFFLINE = 27;               // post offline client
                                                                  
	private static final int REMOVE_USER_CLIENT_OFFLINE = 28;	            // remove offline client
	private static final int GET_USER = 29;                               // get user profile
	private static final int POST_USER = 30;                              // post user profile

	private static final int GET_USER_FRIENDS = 31;                       // get user's friends
	private static final int POST_USER_FRIEND = 32;                       // add a new friend
    private static final int REMOVE_USER_FRIEND = 33;	                    // remove a friend

	private static final int GET_USER_PLAYLISTS = 34;                     // get user's playlists
	private static final int POST_USER_PLAYLIST = 35;                     // put a new user Playlist
    private static final int GET_USER_PROFILEURL = 36;	                  // get user profile url

	private static final int GET_USER_SHARING = 37;                     // get user sharing
	private static final int POST_USER_SHARING = 38;                    // update user sharing
	private static final int POST_USER_PASSWORD = 39;	                  // update user's password

	private static final int GET_USER_RECOVERPASSWORD = 40;             // get user's recover password

	private static final int GET_TRACK = 41;	                          // get track info
	private static final int GET_TRACK_RADIO = 42;                        // get track's radio tacks
	private static final int GET_TRACK_CONTRIBUTORS = 43;                 // get track's Contributors

	private static final int GET_TRACK_STREAMURL = 44;                    // get track stream url
	private static final int GET_TRACK_OFFLINEURL = 45;                   // get track offline url
	private static final int POST_USER_PLAYLIST_TRACKS = 46;              // add tracks to playlist
	/**
	 * Its number, like 46 for POST_USER_PLAYLIST_TRACKS, is tested as a literal in post to attach
	 * the If-None-Match header, so renumbering either constant also needs that literal test
	 * changed.
	 */
	private static final int POST_PLAYLIST_TRACKS = 184;              // post playlist tracks

	/**
	 * get compares the command with the literal 100 to capture the ETag header, and
	 * synPlaylistETag issues this command and then waits for that header to arrive.
	 */
	private static final int GET_PLAYLIST = 100;                            // get playlist by uuid
	private static final int POST_PLAYLIST = 101;	                        // posts a user's playlist by uuid
	private static final int REMOVE_PLAYLIST = 102;                         // remove a playlist by uuid

	private static final int GET_PLAYLIST_TRACKS = 103;                     // get tracks of a playlist
    private static final int GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST = 104;                     // get tracks of a playlist
	/**
	 * Together with 148 to 152 this is listed in parse as a command whose reply is a JSON array,
	 * so parse does not try to build a JSONObject from it first.
	 */
	private static final int GET_ALBUMS = 110;                             // get albums
    private static final int GET_ALBUM_TRACKS = 111;	                   // get tracks of an album
    private static final int GET_ALBUM_TRACKS_FOR_ADD_TO_PLAYLIST = 112;	                   // get tracks of an album
	private static final int GET_ALBUM = 113;	                        // get album by Id

	private static final int GET_ARTIST_PLAYLISTSCREATEDBY = 114;          // get playlists created by artist
	private static final int GET_ARTIST = 115;                             // get artist info
	private static final int GET_ARTIST_ALBUMS = 116;	                  // get aritist's albums
	private static final int GET_ARTIST_VIDEOS = 117;                         // get artist's videos
	private static final int GET_ARTIST_PLAYLISTSINCLUDING = 118;                         // get artist included Playlists
	private static final int GET_ARTIST_TOPTRACKS = 119;                        // get artist's top tracks
	private static final int GET_ARTIST_RADIO = 120;	                  // get artist's artist radio
	private static final int GET_SEARCH_TRACKS = 130;                     // get search tracks
	private static final int GET_SEARCH_ARTISTS = 131;	                  // get search artist 
	private static final int GET_SEARCH_ALBUMS = 132;                     // get search albums

	private static final int GET_SEARCH_PLAYLISTS = 133;                     // get search playlists
	private static final int GET_SEARCH_TRACK = 134;                     // search a single track
	private static final int GET_SEARCH_AUTOCOMPLETE = 135;	                   // get search autocomplete
	private static final int GET_SUBSCRIPTION = 139;                         // get subscription
	private static final int GET_SESSION_CLIENT = 140;                         // get session client
	private static final int GET_SESSION = 141;                             // get session
	/**
	 * The five top-level category commands, 148 to 152, all arrive as JSON arrays and share
	 * parseCategorys; getCategorys picks one of them from the category name it is given.
	 */
	private static final int GET_CATEGORY_RISING = 148;                        // get category rising
	private static final int GET_CATEGORY_DISCOVERY = 149;                        // get category discovery
	private static final int GET_CATEGORY_WHATISNEW = 150;                         // get category whatisnew

	private static final int GET_CATEGORY_MOODS = 151;                              // get category moods
	private static final int GET_CATEGORY_GENRES = 152;                             // get category genres
	private static final int GET_CATEGORY = 153;                                    // get category detail page
	/**
	 * Each category content kind has five commands, one per category name. parse sends all five
	 * through one parser but keeps the specific number as msg.what so the receiver knows which
	 * category the page belongs to.
	 */
	private static final int GET_CATEGORY_RISING_VIDEOS             = 154;               // get all category rising videos 
	private static final int GET_CATEGORY_DISCOVERY_VIDEOS      = 155;          // get category discovery videos
	private static final int GET_CATEGORY_WHATISNEW_VIDEOS      = 156;               // get category whatisnew videos

	private static final int GET_CATEGORY_MOODS_VIDEOS              = 157;              // get category moods videos
	private static final int GET_CATEGORY_GENRES_VIDEOS         = 158;                         // get category genres videos
	private static final int GET_CATEGORY_RISING_PLAYLISTS          = 159;              // get category rising playlists
	private static final int GET_CATEGORY_DISCOVERY_PLAYLISTS   = 160;         // get category discovery playlists
	private static final int GET_CATEGORY_WHATISNEW_PLAYLISTS   = 161;          // get category whatisnew playlists

	private static final int GET_CATEGORY_MOODS_PLAYLISTS           = 162;              // get category moods playlists
	private static final int GET_CATEGORY_GENRES_PLAYLISTS          = 163;             // get category genres playlists
	private static final int GET_CATEGORY_RISING_ALBUMS         = 164;                   // get category rising albums
	private static final int GET_CATEGORY_DISCOVERY_ALBUMS      = 165;          // get category discovery albums
	private static final int GET_CATEGORY_WHATISNEW_ALBUMS      = 166;               // get category whatisnew albums

	private static final int GET_CATEGORY_MOODS_ALBUMS              = 167;              // get category moods albums
	private static final int GET_CATEGORY_GENRES_ALBUMS         = 168;                      // get category genres albums
	private static final int GET_CATEGORY_RISING_ARTISTS            = 169;             // get category rising artist s
	private static final int GET_CATEGORY_DISCOVERY_ARTISTS         = 170;        // get category discovery artists
	private static final int GET_CATEGORY_WHATISNEW_ARTISTS     = 171;               // get category whatisnew artists

	private static final int GET_CATEGORY_MOODS_ARTISTS             = 172;              // get category moods artists
	private static final int GET_CATEGORY_GENRES_ARTISTS        = 173;                      // get category genres artists
	private static final int GET_CATEGORY_RISING_TRACKS             = 174;             // get category rising tracks
	private static final int GET_CATEGORY_DISCOVERY_TRACKS      = 175;           // get category discovery tracks
	private static final int GET_CATEGORY_WHATISNEW_TRACKS      = 176;               // get category whatisnew tracks

	private static final int GET_CATEGORY_MOODS_TRACKS              = 177;              // get category moods tracks
	private static final int GET_CATEGORY_GENRES_TRACKS         = 178;                      // get category genres tracks
    
    /**
     * These playback and queue variants always request the first page, with offset 0, and reuse
     * the album or playlist track parsers; only msg.what tells the receiver whether to play the
     * tracks or queue them next or last.
     */
    private static final int GET_ALBUM_TRACKS_FOR_PLAYING = 179;
    private static final int GET_PLAYLIST_TRACKS_FOR_PLAYING = 180;
    private static final int GET_PLAYLIST_TRACKS_FOR_QUEUE_NEXT = 185;
    private static final int GET_PLAYLIST_TRACKS_FOR_QUEUE_LAST = 186;
    private static final int GET_ALBUM_TRACKS_FOR_QUEUE_NEXT = 187;
    private static final int GET_ALBUM_TRACKS_FOR_QUEUE_LAST = 188;

	/**
	 * Sent by parse instead of the request's own number whenever the reply object contains a
	 * subStatus field; msg.obj then carries that subStatus value and the request's command is
	 * lost.
	 */
	private static final int ERROR_CASE = 189;
	
	/**
	 * These reuse the URLs of POST_USER_PLAYLIST and GET_USER_PLAYLISTS but carry their own
	 * numbers, so a handler can tell a playlist created or listed while adding tracks from an
	 * ordinary create or list.
	 */
	private static final int POST_USER_PLAYLIST_FOR_ADD_TRACKS = 182;
	private static final int GET_USER_PLAYLISTS_FOR_ADD_TRACKS = 181;
	
	/**
	 * delete checks the literal 183 to attach the If-None-Match header; removePlaylistTracks calls
	 * synPlaylistETag first so the header holds the playlist's current tag.
	 */
	private static final int REMOVE_PLAYLIST_TRACKS = 183;
	/**
	 * For this command parse forwards the whole reply object as msg.obj without reading a code or
	 * mapping any fields.
	 */
	private static final int GET_COUPON_CODE = 190;
	
	/**
	 * Looper thread that owns mDataMsgHandler; DataManagerStart creates and starts it only while
	 * this field is still null.
	 */
	private static DataManagerThread mDataManagerThread;

	
	/**
	 * Destination playlist uuid stored by getPlaylistTracksForAddToPlaylist and
	 * getAlbumTracksForAddToPlaylist just before their requests go out; it is one static slot, so
	 * each such call replaces the previous value.
	 */
	static String DestUuid = null;
	/**
	 * Object handed to postUserPlaylistForAddTracks, kept in a static slot that each call to that
	 * method replaces; nothing else in this class assigns it.
	 */
	static Object Obj = null;
	
    private static final int COMMAND = 0;
	
	/**
	 * httpReq compares httpType with the literals 0, 1 and 2, which are these three values; any
	 * other number runs no transport at all and leaves the response null.
	 */
	private static final int HTTPTYPE_POST = 0;
	private static final int HTTPTYPE_GET = 1;
	private static final int HTTPTYPE_DELETE = 2;

    /**
     * Stores the context in the static mContext; the request methods themselves are static and
     * need no instance.
     */
    public Tidal(Context context) {
        mContext = context;
    }

    /**
     * Reads the hardware address reported for the current Wi-Fi connection through WifiManager;
     * the context passed in must be able to obtain the Wi-Fi system service.
     */
    public String getLocalMacAddress(Context context) {
        //获取wifi服务
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
	
	/**
	 * Starts the looper thread that creates mDataMsgHandler. The static initializer calls it when
	 * the class is first loaded, and later calls do nothing once mDataManagerThread has been set.
	 */
	public static void DataManagerStart(){
        if(mDataManagerThread == null) {
        	mDataManagerThread = new DataManagerThread();
        	mDataManagerThread.start();
        }
    }
	public static void test(){
	}
	
	
	/**
	 * Runs one request off the caller's thread and routes the reply through parse with no
	 * commandType. Example: url "search/a b" with httpType 1 becomes a GET of "search/a%20b", and
	 * the returned body, or a {"code":"N"} string, goes to parse under the given command.
	 */
	public static void httpReq(final String url, final List<NameValuePair> params, final int httpType, final int command){
        Runnable getRun = new Runnable(){

            @Override
            public void run() {
                String response = null;
                // Raises the worker's priority to the urgent-audio level; pool threads are reused,
                // so the raised priority stays with that thread for whatever task it runs next.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                Log.i(TAG, "url = " + url);
                // Only spaces are escaped, since the pattern is a single space; every other
                // character reaches the HTTP client exactly as the URL builder produced it.
                String urlNew = url.replaceAll(" ", "%20");
                Log.i(TAG, "urlNew = " + urlNew);
                // A JSONException from any of the three transports is printed and leaves response
                // null, which parse then treats as no reply.
                if(httpType == 0) {
                    try {
                        response = post(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(httpType == 1){             
                    try {
                        response = get(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(httpType == 2){
                    try {
                        response = delete(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Called even when response is null; parse then does nothing and no message is
                    // sent. The overload below checks for null before calling parse instead.
                    Tidal.parse(response, command, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
            
        };
        // The Thread object is used only as a Runnable for the pool; its own start is used only if
        // no pool exists at this point.
        Thread getTh = new Thread(getRun);
        // The pool is created lazily on the first request. A cached pool creates a new thread when
        // none is idle and reuses threads that have finished, so requests run concurrently and
        // replies may arrive in any order.
        if(m_pool == null) {
        	m_pool = Executors.newCachedThreadPool();
        }
        
        if(m_pool != null) {
        	m_pool.execute(getTh);
        } else {
		    getTh.start();
        }
    }
	
    /**
     * Same flow as the overload above, except that commandType is passed to parse, which adds it
     * under the key "commandType" to any Map result so a receiver can tell overlapping requests of
     * one command apart; a null response skips parse entirely.
     */
    public static void httpReq(final String url, final List<NameValuePair> params, final int httpType, final int command, final String commandType){
        Runnable getRun = new Runnable(){

            @Override
            public void run() {
                String response = null;
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                Log.i(TAG, "url = " + url);
                String urlNew = url.replaceAll(" ", "%20");
                Log.i(TAG, "urlNew = " + urlNew);
                if(httpType == 0) {
                    try {
                        response = post(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(httpType == 1){             
                    try {
                        response = get(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(httpType == 2){
                    try {
                        response = delete(urlNew, params, command);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(response != null) {
                    try {
                        Tidal.parse(response, command, commandType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }                
                }
            }
            
        };
        Thread getTh = new Thread(getRun);
        if(m_pool == null) {
        	m_pool = Executors.newCachedThreadPool();
        }
        if(m_pool != null) {
        	m_pool.execute(getTh);
        } else {
		    getTh.start();
        }
    }
    
	/**
	 * Sends a form-encoded POST in up to three attempts and returns the response body or a
	 * synthetic {"code":"N"} string. Only exceptions lead to another attempt; any status received
	 * ends the loop. Example: two timeouts then status 500 give three attempts and {"code":"500"};
	 * if all three attempts throw, code stays 0 and {"code":"0"} is returned.
	 */
	public static String post(String url, List<NameValuePair> params, int command) throws JSONException {
        Integer code = 0;
        String s = null;
        HttpEntity oentity;
        HttpResponse response;
        byte[]b = null;

        HttpParams httpParameters = new BasicHttpParams();  
         
        // Only https on port 443 is registered, so a URL with any other scheme fails inside
        // execute, is caught like a network error and ends as {"code":"0"} after three attempts.
        SchemeRegistry schReg = new SchemeRegistry();  
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
        // One thread-safe connection manager serves all attempts and is shut down on each exit
        // path: the 204 return, the body return and the fall-through after the loop.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParameters, schReg);
        
        boolean isSuccess = false;
        int times = 0;
        do{
            // A fresh client for each attempt, built over the shared connection manager and the
            // same empty parameter set.
            DefaultHttpClient mtempHttpClient = new DefaultHttpClient(conMgr, httpParameters);
            
            Log.i(TAG, "post mtempHttpClient0 = " + mtempHttpClient.toString());

            // With a null context the client creates its own default execution context for the
            // call.
            HttpContext context = null;
            HttpPost mPostRequset = new HttpPost(url);
            // Literals 46 and 184 are POST_USER_PLAYLIST_TRACKS and POST_PLAYLIST_TRACKS; their
            // callers run synPlaylistETag first, so ETag holds the tag just read from the playlist
            // when this header is set.
            if(command == 46 || command == 184) {
                Log.i(TAG, "old ETag = " + ETag);
                mPostRequset.setHeader("If-None-Match", ETag);
            }
            // Parameters become an application/x-www-form-urlencoded body in UTF-8; with a null
            // list the POST is sent without a body.
            if(params != null){

                try {
                    mPostRequset.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            try {
                response = mtempHttpClient.execute(mPostRequset, context);
                code = response.getStatusLine().getStatusCode();            
                Log.i(TAG, "code = " +code);
                // Any POST answered with 204 clears the stored account information through Account
                // before returning {"code":"204"}; the receiver sees only that code string.
                if(code == 204) {
                    Account.clearAccountInfo();
                    conMgr.shutdown();

                    s = "{\"code\":\""+code+"\"}";
                    return s;  
                }
                else if(code == 200 || code == 201 || code == 405 || code == 401){
                    oentity = response.getEntity();
                    b = EntityUtils.toByteArray(oentity);            
                    // The bytes are decoded with the platform default charset, which on Android is
                    // UTF-8.
                    s = new String(b, 0, b.length);
                    Log.i(TAG, "the response string length = " + s.length());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    // an empty body ends the retries and the status code is returned instead
                    if(s == null || s.equals("")) {
                        isSuccess = true;
                    } else {
                        Log.i(TAG, "post mtempHttpClient1 = " + mtempHttpClient.toString());
                        conMgr.shutdown();
                        return s;
                    }
                } else {
                    // Any other status ends the retries at once; that status becomes the code
                    // returned after the loop, for example a 404 gives {"code":"404"}.
                    isSuccess = true;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                // The count rises in finally, so it also runs when the try returns a body; it
                // matters only for the loop condition.
                times = times + 1;
                Log.i(TAG, "post mtempHttpClient2 = " + mtempHttpClient.toString());
            }
        } while (!isSuccess && times < 3);    
        conMgr.shutdown();
        
        // Example: a 201 with an empty body ends here as {"code":"201"}, which the POST_* cases in
        // parse deliver as the string "201".
        s = "{\"code\":\""+code+"\"}";
        return s;
    }

    /**
     * Same retry rules as post: up to three attempts, repeated only on exceptions, returning the
     * body for 200, 201, 401 and 405 when it is not empty and {"code":"N"} otherwise. There is no
     * 204 branch, so a 204 simply ends the loop as {"code":"204"} without touching Account. For
     * GET_PLAYLIST it also fills ETag, which synPlaylistETag polls.
     */
    public static String get(String url, List<NameValuePair> params, int command) throws JSONException {
        Integer code = 0;
        String s;
        HttpEntity oentity;
        HttpResponse response;
        byte[]b = null;

        HttpParams httpParameters = new BasicHttpParams();  
        
        // Declared outside the loop so the finally block can log it; each attempt replaces it with
        // a new client over the shared manager.
        DefaultHttpClient mtempHttpClient = null;
        
        SchemeRegistry schReg = new SchemeRegistry();  
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParameters, schReg);
        
        boolean isSuccess = false;
        int times = 0;
        do{
            try {
                mtempHttpClient = new DefaultHttpClient(conMgr,httpParameters);
                
                Log.i(TAG, "get mtempHttpClient0 = " + mtempHttpClient.toString());
                
                HttpContext context = null;
                HttpGet mGetRequset = new HttpGet(url);

                response = mtempHttpClient.execute(mGetRequset, context);   
    
                code = response.getStatusLine().getStatusCode();            
                Log.i(TAG, "code = " +code);
                
                if(code == 200 || code == 201 || code == 405 || code == 401){
                    // 100 is GET_PLAYLIST. The header is stored before the body is read, so a
                    // caller waiting in synPlaylistETag can resume while this thread is still
                    // reading the body and before parse runs.
                    if(command == 100) {
                        Header header =  response.getFirstHeader("ETag");
                        ETag = header.getValue();
                        Log.i(TAG, "GET_PLAYLIST ETag = " + ETag);
                    }
                    oentity = response.getEntity();
                    b = EntityUtils.toByteArray(oentity);
                    s = new String(b, 0, b.length);
                    Log.i(TAG, "the response string length = " + s.length());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // An empty body with a success status ends the loop and falls through to the
                    // code string built after it.
                    if(s == null || s.equals("")) {
                        isSuccess = true;
                    } else {
                        Log.i(TAG, "get mtempHttpClient1 = " + mtempHttpClient.toString());
                        conMgr.shutdown();
                        return s;
                    }
                } else {
                    isSuccess = true; 
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                times = times + 1;
                Log.i(TAG, "get mtempHttpClient2 = " + mtempHttpClient.toString());
            }
        } while (!isSuccess && times < 3);
        conMgr.shutdown();
        // a playlist that brought no ETag ends the wait in synPlaylistETag, as its error reply does
        if(command == GET_PLAYLIST && ETag == null) ETag = "";
        // Example: status 404 gives {"code":"404"}; parse then sends that string as msg.obj for
        // any GET command whose case reads code before calling a parse helper.
        s = "{\"code\":\""+code+"\"}";
        return s;
    }
    
    /**
     * Sends a DELETE in up to three attempts with the same status rules as get; params is not
     * used. Here a new scheme registry, client and connection manager are built for every attempt,
     * and finally shuts that attempt's manager down each time, including after the body has been
     * returned.
     */
    public static String delete(String url, List<NameValuePair> params, int command) throws JSONException {
        Integer code = 0;
        String s;
        HttpEntity oentity;
        HttpResponse response;
        byte[]b = null;
        
        boolean isSuccess = false;
        int times = 0;
        do{
            SchemeRegistry schReg = new SchemeRegistry();  
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
            HttpParams httpParameters = new BasicHttpParams();  
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParameters, schReg);
            
            DefaultHttpClient mtempHttpClient = new DefaultHttpClient(conMgr,httpParameters);
            
            Log.i(TAG, "delete mtempHttpClient0 = " + mtempHttpClient.toString());
            
            HttpDelete mDeleteRequset = new HttpDelete(url);    
            // 183 is REMOVE_PLAYLIST_TRACKS; removePlaylistTracks runs synPlaylistETag before
            // queuing this request, so ETag holds the playlist's current tag.
            if(command == 183) {
                Log.i(TAG, "REMOVE_PLAYLIST_TRACKS ETag = " + ETag);
                mDeleteRequset.setHeader("If-None-Match", ETag);
            }
            try{
                // Uses the execute overload without a context, unlike post and get.
                response = mtempHttpClient.execute(mDeleteRequset); 
                code = response.getStatusLine().getStatusCode();
                Log.i(TAG, "code = " +code);            
                if(code == 200 || code == 201 || code == 405 || code == 401){
                    oentity = response.getEntity();
                    b = EntityUtils.toByteArray(oentity);            
                    s = new String(b, 0, b.length);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(s == null || s.equals("")) {
                        isSuccess = true;
                    }
                    else {
                        Log.i(TAG, "delete mtempHttpClient1 = " + mtempHttpClient.toString());
                        return s;
                    }
                } else {
                    // A 204 answer lands here and ends the loop, so it is returned as
                    // {"code":"204"}.
                    isSuccess = true;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                times = times + 1;
                Log.i(TAG, "delete mtempHttpClient2 = " + mtempHttpClient.toString());
                conMgr.shutdown();
            }
        } while(!isSuccess && times < 3);
        
        s = "{\"code\":\""+code+"\"}";
        return s;
    }
    
    /**
     * Turns one reply string into one Message for mDataMsgHandler. A reply object with a subStatus
     * field always becomes ERROR_CASE. Otherwise most read commands try data.get("code") first: it
     * succeeds on the {"code":"N"} strings from post, get and delete, and its JSONException means
     * a real body, which the matching helper converts. A JSONException escaping here is caught by
     * httpReq and no message is sent.
     */
    private static void parse(String resSrc, int command, String commandType)throws JSONException {
        if(resSrc != null) {
            // Rewrites JSON nulls as empty strings before parsing, so string fields read as ""
            // rather than as JSON null; example: {"version":null} becomes {"version":""}. Only the
            // exact text :null is matched, so a null written with a space after the colon is left
            // as it is.
            String res = resSrc.replaceAll(":null", ":\"\"");
            JSONObject data = null;
            // these commands answer with a JSON array, parsed per case below
            if(command != 110 && command != 150 && command != 151 && command != 152 && command != 148 && command != 149) {
                // For every command not listed above the reply must be a JSON object; array text
                // makes this constructor throw, which ends parse without a message.
                data = new JSONObject(res); 
            }

            // One Message per reply; until a case sets them, msg.what is 0 and msg.obj is null.
            Message msg = new Message();
            
            if(data != null) {
                // get throws when the key is absent and the empty catch lets the switch run; the
                // array commands skip this check because data is still null for them.
                try{
                    msg.obj = data.get("subStatus");
                    msg.what = ERROR_CASE;
                    mDataMsgHandler.sendMessage(msg);
                    return; 
                } catch (JSONException e) {
                }
            }
            
            // Cases fall into two groups. Reads try code first and then call a parse helper.
            // Writes and deletes set msg.obj to data.get("code") alone, so their reply must be the
            // synthetic code string or carry a code field; otherwise the JSONException leaves
            // parse and no message is sent.
            switch (command) {
            case LOGIN:
                msg.what = LOGIN;
                try{
                    // Example: three failed attempts produce {"code":"0"}, delivered as the string
                    // "0"; a real body without a code goes to parseLogin, which stores the session
                    // fields in Account.
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseLogin(data);
                }
                break;
            case LOGOUT:
                msg.what = LOGOUT;
                try{
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseLogout(data);
                }
                break;
            case GET_USER_FAVORITE_ALBUMS:
                msg.what = GET_USER_FAVORITE_ALBUMS;
                try{
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFavoriteAlbums(data);
                }
                break;
            case POST_USER_FAVORITE_ALBUM:
                msg.what = POST_USER_FAVORITE_ALBUM;
                // An add answered with an empty-bodied 200 arrives here as {"code":"200"}, so
                // msg.obj is the string "200".
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_FAVORITE_ALBUM:
                msg.what = REMOVE_USER_FAVORITE_ALBUM;
                msg.obj = data.get("code");
                break;
                
            case GET_USER_FAVORITE_ARTISTS:
                msg.what = GET_USER_FAVORITE_ARTISTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFavoriteArtists(data);
                }
                break;
            case POST_USER_FAVORITE_ARTIST:
                msg.what = POST_USER_FAVORITE_ARTIST;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_FAVORITE_ARTIST:
                msg.what = REMOVE_USER_FAVORITE_ARTIST;
                msg.obj = data.get("code");
                break;
            case GET_USER_FAVORITE_PLAYLISTS:
                msg.what = GET_USER_FAVORITE_PLAYLISTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFavoritePlaylists(data);
                }
                break;
            case POST_USER_FAVORITE_PLAYLIST:
                msg.what = POST_USER_FAVORITE_PLAYLIST;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_FAVORITE_PLAYLIST:
                msg.what = REMOVE_USER_FAVORITE_PLAYLIST;
                msg.obj = data.get("code");
                break;
                
            case GET_USER_FAVORITE_TRACKS:
                msg.what = GET_USER_FAVORITE_TRACKS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFavoriteTracks(data);
                }
                break;
            case POST_USER_FAVORITE_TRACK:
                msg.what = POST_USER_FAVORITE_TRACK;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_FAVORITE_TRACK:
                msg.what = REMOVE_USER_FAVORITE_TRACK;
                msg.obj = data.get("code");
                break;
                
            case GET_USER_FAVORITES:
                msg.what = GET_USER_FAVORITES;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFavorites(data);
                }
                break;
            case GET_USER_CLIENTS:
                msg.what = GET_USER_CLIENTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserClients(data);
                }
                break;
            case GET_USER_CLIENT_OFFLINE_ALBUMS:
                msg.what = GET_USER_CLIENT_OFFLINE_ALBUMS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserClientOfflineAlbums(data);
                }
                break;
            case POST_USER_CLIENT_OFFLINE_ALBUM:
                msg.what = POST_USER_CLIENT_OFFLINE_ALBUM;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_CLIENT_OFFLINE_ALBUMS:
                msg.what = REMOVE_USER_CLIENT_OFFLINE_ALBUMS;
                msg.obj = data.get("code");
                break;
            case GET_USER_CLIENT_OFFLINE_PLAYLISTS:
                msg.what = GET_USER_CLIENT_OFFLINE_PLAYLISTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserClientOfflinePlaylists(data);
                }
                break;
            case POST_USER_CLIENT_OFFLINE_PLAYLIST:
                msg.what = POST_USER_CLIENT_OFFLINE_PLAYLIST;
                msg.obj = data.get("code");
                break;
            case REMOVET_USER_CLIENT_OFFLINE_PLAYLIST:
                msg.what = REMOVET_USER_CLIENT_OFFLINE_PLAYLIST;
                msg.obj = data.get("code");
                break;
            case REMOVET_USER_CLIENT_OFFLINE_ALL:
                msg.what = REMOVET_USER_CLIENT_OFFLINE_ALL;
                msg.obj = data.get("code");
                break;
            case POST_USER_CLIENT_OFFLINE:
                msg.what = POST_USER_CLIENT_OFFLINE;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_CLIENT_OFFLINE:
                msg.what = REMOVE_USER_CLIENT_OFFLINE;
                msg.obj = data.get("code");
                break;
            case GET_USER:
                msg.what = GET_USER;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUser(data);
                }
                break;
            case POST_USER:
                msg.what = POST_USER;
                msg.obj = data.get("code");
                break;
            
            case GET_USER_FRIENDS:
                msg.what = GET_USER_FRIENDS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserFriends(data);
                }
                break;
            case POST_USER_FRIEND:
                msg.what = POST_USER_FRIEND;
                msg.obj = data.get("code");
                break;
            case REMOVE_USER_FRIEND:
                msg.what = REMOVE_USER_FRIEND;
                msg.obj = data.get("code");
                break;
            case GET_USER_RECOVERPASSWORD:
                msg.what = GET_USER_RECOVERPASSWORD;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseRecoverPassword(data);
                }
                break;
            case GET_USER_PLAYLISTS:
            case GET_USER_PLAYLISTS_FOR_ADD_TRACKS:
                // Both commands share one URL and one parser; msg.what keeps the caller's command
                // so the handler can route a list fetched for adding tracks separately from an
                // ordinary playlist list.
                if(command == GET_USER_PLAYLISTS_FOR_ADD_TRACKS) {
                    msg.what = GET_USER_PLAYLISTS_FOR_ADD_TRACKS;
                } else {
                    msg.what = GET_USER_PLAYLISTS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserPlaylists(data);
                }
                break;
            case POST_USER_PLAYLIST:
            case POST_USER_PLAYLIST_FOR_ADD_TRACKS:
                if(command == POST_USER_PLAYLIST) {
                    msg.what = POST_USER_PLAYLIST;
                } else {
                    msg.what = POST_USER_PLAYLIST_FOR_ADD_TRACKS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    // parseUserPlaylist returns a bare Playlist, not a Map, so the commandType
                    // step after the switch never applies to this case.
                    msg.obj = parseUserPlaylist(data);
                }
                break;
            case GET_USER_PROFILEURL:
                msg.what = GET_USER_PROFILEURL;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserProfileUrl(data);
                }
                break;
            case GET_USER_SHARING:
                msg.what = GET_USER_SHARING;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseUserSharing(data);
                }
                break;
            case POST_USER_SHARING:
                msg.what = POST_USER_SHARING;
                msg.obj = data.get("code");
                break;
            case POST_USER_PASSWORD:
                // No fields are set for a password change, so the message goes out with what 0 and
                // a null obj; neither the code nor the reply body is forwarded.
                break;
            case GET_TRACK:
                msg.what = GET_TRACK;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseTrack(data);
                }
                break;
            case GET_TRACK_RADIO:
                msg.what = GET_TRACK_RADIO;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseTrackRadio(data);
                }
                break;

            case GET_TRACK_CONTRIBUTORS:
                msg.what = GET_TRACK_CONTRIBUTORS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseTrackContributors(data);
                }
                break;
            case GET_TRACK_STREAMURL:
                msg.what = GET_TRACK_STREAMURL;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    // The StreamUrl is sent directly as msg.obj rather than inside a Map.
                    msg.obj = parseTrackStreamUrl(data);
                }
                break;

            case GET_TRACK_OFFLINEURL:
                msg.what = GET_TRACK_OFFLINEURL;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseTrackOfflineUrl(data);
                }
                break; 
            case POST_USER_PLAYLIST_TRACKS:
                msg.what = POST_USER_PLAYLIST_TRACKS;
                msg.obj = data.get("code");
                break;
            // This case still sends a message when the request came from synPlaylistETag, so the
            // handler also receives a GET_PLAYLIST reply for each playlist track edit.
            case GET_PLAYLIST:
                msg.what = GET_PLAYLIST;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parsePlaylist(data);
                }
                break;
            case REMOVE_PLAYLIST:
                msg.what = REMOVE_PLAYLIST;
                msg.obj = data.get("code");
                break;
            case POST_PLAYLIST:
                msg.what = POST_PLAYLIST;
                msg.obj = data.get("code");
                break;
            case GET_ALBUMS:
                msg.what = GET_ALBUMS;
                try{
                    // For array replies the code check reparses res as an object: the {"code":"N"}
                    // string parses, while array text throws and leads to the JSONArray branch.
                    // Example: "[{...},{...}]" yields a List<Album> of two. An object reply
                    // without code fails both and ends parse without a message.
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    msg.obj = parseAlbums(new JSONArray(res));
                }
                break;
			case GET_ALBUM_TRACKS:
            case GET_ALBUM_TRACKS_FOR_ADD_TO_PLAYLIST:
                if(command == GET_ALBUM_TRACKS) {
                    msg.what = GET_ALBUM_TRACKS;
                } else {
                    msg.what = GET_ALBUM_TRACKS_FOR_ADD_TO_PLAYLIST;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    // The plain and add-to-playlist album fetches share parseAlbumTracks; only
                    // msg.what differs between them.
                    msg.obj = parseAlbumTracks(data);
                }
                break;
			case GET_ALBUM:
                msg.what = GET_ALBUM;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseAlbum(data);
                }
                break;
			case GET_ARTIST_PLAYLISTSCREATEDBY:
			    msg.what = GET_ARTIST_PLAYLISTSCREATEDBY;
                try{
                    msg.obj = data.get("code");
                }catch (JSONException e) {
			        msg.obj = parseArtistPlaylistsCreatedby(data);
                }
				break;
			case GET_ARTIST:
                msg.what = GET_ARTIST;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseArtist(data);
                }
				break;
			case GET_ARTIST_ALBUMS:
                msg.what = GET_ARTIST_ALBUMS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseArtistAlbums(data);
                }
                break;
			case GET_ARTIST_VIDEOS:
                msg.what = GET_ARTIST_VIDEOS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseArtistVideos(data);
                }
				break;
			case GET_ARTIST_PLAYLISTSINCLUDING:
                msg.what = GET_ARTIST_PLAYLISTSINCLUDING;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseArtistPlaylistsIncluding(data);
                }
				break;
			case GET_ARTIST_TOPTRACKS:
                msg.what = GET_ARTIST_TOPTRACKS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseArtistTopTracks(data);
                }
				break;
			case GET_ARTIST_RADIO:
	            msg.what = GET_ARTIST_RADIO;
                    try {
                        msg.obj = data.get("code");
                    } catch (JSONException e) {
                        msg.obj = parseArtistRadio(data);
                    }
				break;
			case GET_SEARCH_TRACKS:
                msg.what = GET_SEARCH_TRACKS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchTracks(data);
                }
				break;
			case GET_SEARCH_ARTISTS:
                msg.what = GET_SEARCH_ARTISTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchArtists(data);
                }
				break;
			case GET_SEARCH_ALBUMS:
	            msg.what = GET_SEARCH_ALBUMS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchAlbums(data);
                }
				break;
			case GET_SEARCH_PLAYLISTS:
                msg.what = GET_SEARCH_PLAYLISTS;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchPlaylists(data);
                }
				break;
			case GET_SEARCH_TRACK:
                msg.what = GET_SEARCH_TRACK;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchTrack(data);
                }
				break;
			case GET_SEARCH_AUTOCOMPLETE:
                msg.what = GET_SEARCH_AUTOCOMPLETE;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSearchAutocomplete(data);
                }
				break;
			case GET_SESSION_CLIENT:
                msg.what = GET_SESSION_CLIENT;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSessionClient(data);
                }
                break;
            case GET_SESSION:
                msg.what = GET_SESSION;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSession(data);
                }
                break;
			case GET_SUBSCRIPTION:
                msg.what = GET_SUBSCRIPTION;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseSubscription(data);
                }
                break;
            case GET_CATEGORY_RISING:
                msg.what = GET_CATEGORY_RISING;
                try{
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    // Same object-then-array test as GET_ALBUMS; each array element becomes one
                    // Category in reply order.
                    msg.obj = parseCategorys(new JSONArray(res));
                }
                break;
            case GET_CATEGORY_DISCOVERY:
                msg.what = GET_CATEGORY_DISCOVERY;
                try {
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategorys(new JSONArray(res));
                }
                break;
            case GET_CATEGORY_WHATISNEW:
                msg.what = GET_CATEGORY_WHATISNEW;
                try{
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategorys(new JSONArray(res));
                }
                break;
            case GET_CATEGORY_MOODS:
                msg.what = GET_CATEGORY_MOODS;
                try{
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategorys(new JSONArray(res));
                }
                break;
            case GET_CATEGORY_GENRES:
                msg.what = GET_CATEGORY_GENRES;
                try{
                    msg.obj = new JSONObject(res).get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategorys(new JSONArray(res));
                }
                break;
            case GET_CATEGORY:
                msg.what = GET_CATEGORY;
                try {
                    msg.obj = data.get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategory(data);
                }
                break;
            case GET_CATEGORY_RISING_VIDEOS:
            case GET_CATEGORY_DISCOVERY_VIDEOS:
            case GET_CATEGORY_WHATISNEW_VIDEOS:
            case GET_CATEGORY_MOODS_VIDEOS:
            case GET_CATEGORY_GENRES_VIDEOS:
                // The five category variants share parseCategoryVideos; this chain restores the
                // exact command, with the genres command as the remaining default.
                if(command == GET_CATEGORY_RISING_VIDEOS) {
                    msg.what = GET_CATEGORY_RISING_VIDEOS;
                } else if(command == GET_CATEGORY_DISCOVERY_VIDEOS) {
                    msg.what = GET_CATEGORY_DISCOVERY_VIDEOS;
                } else if(command == GET_CATEGORY_WHATISNEW_VIDEOS) {
                    msg.what = GET_CATEGORY_WHATISNEW_VIDEOS;
                } else if(command == GET_CATEGORY_MOODS_VIDEOS) {
                    msg.what = GET_CATEGORY_MOODS_VIDEOS;
                } else {
                    msg.what = GET_CATEGORY_GENRES_VIDEOS;
                }
                try {
                    msg.obj = data.get("code");
                }catch (JSONException e) {
                    msg.obj = parseCategoryVideos(data);
                }
                break;
            case GET_CATEGORY_RISING_PLAYLISTS:
            case GET_CATEGORY_DISCOVERY_PLAYLISTS:
            case GET_CATEGORY_WHATISNEW_PLAYLISTS:
            case GET_CATEGORY_MOODS_PLAYLISTS:
            case GET_CATEGORY_GENRES_PLAYLISTS:
                if(command == GET_CATEGORY_RISING_PLAYLISTS) {
                    msg.what = GET_CATEGORY_RISING_PLAYLISTS;
                } else if(command == GET_CATEGORY_DISCOVERY_PLAYLISTS) {
                    msg.what = GET_CATEGORY_DISCOVERY_PLAYLISTS;
                } else if(command == GET_CATEGORY_WHATISNEW_PLAYLISTS) {
                    msg.what = GET_CATEGORY_WHATISNEW_PLAYLISTS;
                } else if(command == GET_CATEGORY_MOODS_PLAYLISTS) {
                    msg.what = GET_CATEGORY_MOODS_PLAYLISTS;
                } else {
                    msg.what = GET_CATEGORY_GENRES_PLAYLISTS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseCategoryPlaylists(data);
                }
                break;
            case GET_CATEGORY_RISING_ARTISTS:
            case GET_CATEGORY_DISCOVERY_ARTISTS:
            case GET_CATEGORY_WHATISNEW_ARTISTS:
            case GET_CATEGORY_MOODS_ARTISTS:
            case GET_CATEGORY_GENRES_ARTISTS:
                if(command == GET_CATEGORY_RISING_ARTISTS) {
                    msg.what = GET_CATEGORY_RISING_ARTISTS;
                } else if(command == GET_CATEGORY_DISCOVERY_ARTISTS) {
                    msg.what = GET_CATEGORY_DISCOVERY_ARTISTS;
                } else if(command == GET_CATEGORY_WHATISNEW_ARTISTS) {
                    msg.what = GET_CATEGORY_WHATISNEW_ARTISTS;
                } else if(command == GET_CATEGORY_MOODS_ARTISTS) {
                    msg.what = GET_CATEGORY_MOODS_ARTISTS;
                } else {
                    msg.what = GET_CATEGORY_GENRES_ARTISTS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseCategoryArtists(data);
                }
                break;
            case GET_CATEGORY_RISING_ALBUMS:
            case GET_CATEGORY_DISCOVERY_ALBUMS:
            case GET_CATEGORY_WHATISNEW_ALBUMS:
            case GET_CATEGORY_MOODS_ALBUMS:
            case GET_CATEGORY_GENRES_ALBUMS:
                if(command == GET_CATEGORY_RISING_ALBUMS) {
                    msg.what = GET_CATEGORY_RISING_ALBUMS;
                } else if(command == GET_CATEGORY_DISCOVERY_ALBUMS) {
                    msg.what = GET_CATEGORY_DISCOVERY_ALBUMS;
                } else if(command == GET_CATEGORY_WHATISNEW_ALBUMS) {
                    msg.what = GET_CATEGORY_WHATISNEW_ALBUMS;
                } else if(command == GET_CATEGORY_MOODS_ALBUMS) {
                    msg.what = GET_CATEGORY_MOODS_ALBUMS;
                } else {
                    msg.what = GET_CATEGORY_GENRES_ALBUMS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseCategoryAlbums(data);
                }
                break;
            case GET_CATEGORY_RISING_TRACKS:
            case GET_CATEGORY_DISCOVERY_TRACKS:
            case GET_CATEGORY_WHATISNEW_TRACKS:
            case GET_CATEGORY_MOODS_TRACKS:
            case GET_CATEGORY_GENRES_TRACKS:
                if(command == GET_CATEGORY_RISING_TRACKS) {
                    msg.what = GET_CATEGORY_RISING_TRACKS;
                } else if(command == GET_CATEGORY_DISCOVERY_TRACKS) {
                    msg.what = GET_CATEGORY_DISCOVERY_TRACKS;
                } else if(command == GET_CATEGORY_WHATISNEW_TRACKS) {
                    msg.what = GET_CATEGORY_WHATISNEW_TRACKS;
                } else if(command == GET_CATEGORY_MOODS_TRACKS) {
                    msg.what = GET_CATEGORY_MOODS_TRACKS;
                } else {
                    msg.what = GET_CATEGORY_GENRES_TRACKS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseCategoryTracks(data);
                }
                break;
            // Playback and queue variants reuse the album and playlist track parsers; the receiver
            // decides what to do with the tracks from msg.what alone.
            case GET_ALBUM_TRACKS_FOR_PLAYING:
                msg.what = GET_ALBUM_TRACKS_FOR_PLAYING;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parseAlbumTracks(data);
                }
                break;
            case GET_PLAYLIST_TRACKS_FOR_PLAYING:
                msg.what = GET_PLAYLIST_TRACKS_FOR_PLAYING;
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parsePlaylistTracks(data);
                }
                break;
            case GET_PLAYLIST_TRACKS_FOR_QUEUE_NEXT:
                msg.what = GET_PLAYLIST_TRACKS_FOR_QUEUE_NEXT;
                try{
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parsePlaylistTracks(data);
                }
                break;
            case GET_PLAYLIST_TRACKS_FOR_QUEUE_LAST:
                msg.what = GET_PLAYLIST_TRACKS_FOR_QUEUE_LAST;
                try{
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parsePlaylistTracks(data);
                }
                break;
            case GET_PLAYLIST_TRACKS:
            case GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST:
                if(command == GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST) {
                    msg.what = GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST;
                } else {
                    msg.what = GET_PLAYLIST_TRACKS;
                }
                try {
                    msg.obj = data.get("code");
                } catch (JSONException e) {
                    msg.obj = parsePlaylistTracks(data);
                }
                break;
            case GET_ALBUM_TRACKS_FOR_QUEUE_NEXT:
                msg.what = GET_ALBUM_TRACKS_FOR_QUEUE_NEXT;
                try{
                    msg.obj = data.get("code");
                }catch (JSONException e) {
                    msg.obj = parseAlbumTracks(data);
                }
                break;
            case GET_ALBUM_TRACKS_FOR_QUEUE_LAST:
                msg.what = GET_ALBUM_TRACKS_FOR_QUEUE_LAST;
                try{
                    msg.obj = data.get("code");
                }catch (JSONException e) {
                    msg.obj = parseAlbumTracks(data);
                }
                break;
            case REMOVE_PLAYLIST_TRACKS:
                msg.what = REMOVE_PLAYLIST_TRACKS;
                msg.obj = data.get("code");
                break;
            case POST_PLAYLIST_TRACKS:
                msg.what = POST_PLAYLIST_TRACKS;
                msg.obj = data.get("code");
                break;
            case GET_COUPON_CODE:
                msg.what = GET_COUPON_CODE;
                // The whole parsed object goes out as msg.obj, so even a reply carrying a code
                // field is delivered as an object for this command.
                msg.obj = data;
                break;
            
            }
            // Only Map results get the extra key; a String code or a Track, Playlist or StreamUrl
            // result is sent without it. Example: getArtistAlbums with filter "X" yields a map
            // whose "commandType" is "X".
            if(commandType != null) {
                if(msg.obj instanceof Map) {
                    ((Map)msg.obj).put("commandType", commandType);
                }
            }
            // Sent from the pool worker; the handler then processes the message on
            // DataManagerThread's looper, not on the thread that started the request.
            mDataMsgHandler.sendMessage(msg);
        }
    }

	/**
	 * Returns the string "200" after storing userId, sessionId and countryCode in Account, or the
	 * reply's code. getString throws when code is absent, and that exception is what leads into
	 * the session branch; a missing userId, sessionId or countryCode there throws out of
	 * parseLogin.
	 */
	private static String parseLogin(JSONObject data)throws JSONException {
		try{
		    if(data.getString("code") != null) {
	            // A code in the body means no session was granted; the username that login stored
	            // before the request is cleared.
	            Account.setUsername(null);     
		        return data.getString("code");
		    }
		}catch(Exception e) {
            Account.setUserId(data.getInt("userId"));
            Account.setSessionId(data.getString("sessionId"));
            Account.setCountryCode(data.getString("countryCode"));
            // Example: a userId of 0 counts as not logged in even when sessionId and countryCode
            // are present.
            if(Account.getUserId() == 0 || Account.getSessionId() == null || Account.getCountryCode() == null) return data.getString("code");
            else {    
                return ""+200;
            }
		    
		}
		return data.getString("code");
	}

    /**
     * Wraps one User under the key "User"; missing fields leave parts of the User unset rather
     * than failing the message.
     */
    private static Map<String, Object> parseUser(JSONObject data)throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        User user = getUserFromJson(data); 
        map.put("User", user);
        return map;
    }

	/**
	 * Returns the reply's code, or "500" when the body has none; getString throwing on a missing
	 * key is what selects "500".
	 */
	private static String parseLogout(JSONObject data) throws JSONException{
		try{
			if(data.getString("code") != null)
                return data.getString("code");
		}
		catch(Exception e) {
			
		}
		return ""+500;
	}

	/**
	 * Wraps one Playlist under "Playlist"; getPlaylistFromJson never fails on missing fields, so
	 * this map always has the entry.
	 */
	private static Map<String, Object> parsePlaylist(JSONObject data) throws JSONException {
    	Map<String, Object> map = new HashMap<String, Object>();
    	Playlist playlist = getPlaylistFromJson(data);
      	map.put("Playlist", playlist);
    	return map;
    }
    
	/**
	 * Builds a page map: "limit", "offset" and "totalNumberOfItems" as Integers plus
	 * "List<Track>". All reads share one try, so the first missing key stops the rest; a reply
	 * without totalNumberOfItems, for example, yields a map with only limit and offset and no
	 * track list, which the receiver must allow for.
	 */
	private static Map<String, Object> parsePlaylistTracks(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray tracksJSON = data.getJSONArray("items");
	    	JSONObject j;
	    	Track track;
	    	List<Track> tracks = new ArrayList<Track>();
	    	// Each item is the track object itself, unlike the favourites replies, where the track
	    	// sits under an item field.
	    	for(int i = 0; i < tracksJSON.length(); i++)	{
		    	j = tracksJSON.getJSONObject(i);
			    track = getTrackFromJson(j);
	    		tracks.add(track);
	    	}
	    	map.put("List<Track>", tracks);
		}
		catch(JSONException e){}
		
	    return map;
	}
	
	/**
	 * Takes the bare JSON array of GET_ALBUMS. There is no try here, so an element that is not an
	 * object throws out of the method and ends parse without a message.
	 */
	private static Map<String, Object> parseAlbums(JSONArray data) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

    	JSONObject j;
    	Album album;
    	List<Album> albums = new ArrayList<Album>();
    	for(int i = 0; i < data.length(); i++)
    	{
	    	j = data.getJSONObject(i);
	    	album = getAlbumFromJson(j);
    		albums.add(album);
    	}
		map.put("List<Album>", albums);
	    return map;
	}
	
	/**
	 * Same page layout and failure rule as parsePlaylistTracks; used by the plain,
	 * add-to-playlist, playback and queue album commands.
	 */
	private static Map<String, Object> parseAlbumTracks(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
		 
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray tracksJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Track track;
	    	List<Track> tracks = new ArrayList<Track>();
	    	for(int i = 0; i < tracksJSON.length(); i++)
	    	{
		    	j = tracksJSON.getJSONObject(i);
		    	track = getTrackFromJson(j);
	    		tracks.add(track);
	    	}
		    map.put("List<Track>", tracks);
		}catch(JSONException e){}
	    
		return map;
	}

	private static Map<String, Object> parseAlbum(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
	    
	    Album album = getAlbumFromJson(data);
	    map.put("Album", album);
	    
		return map;
	}

	/**
	 * Items here wrap the playlist under item with a created timestamp beside it. The timestamp is
	 * copied onto the Playlist and also kept in each inner map, so the result holds a list of maps
	 * rather than a list of playlists.
	 */
	private static Map<String, Object> parseArtistPlaylistsCreatedby(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray playlistsJSON = data.getJSONArray("items");
			
            JSONObject j;
            Playlist playlist;
	    	List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
	    	for(int i = 0; i < playlistsJSON.length(); i++)
	    	{
	    	    Map<String, Object> mapInside = new HashMap<String, Object>();
	    	    
		    	j = playlistsJSON.getJSONObject(i);
		    	
		    	String created = j.getString("created");
		    	mapInside.put("created", created);
		    	Log.d(TAG, "the created is " + created);

		    	// Setting created after the playlist is built replaces whatever the inner object's
		    	// own created field supplied.
		    	playlist = getPlaylistFromJson(j.getJSONObject("item"));
		    	playlist.setCreated(created);
		    	mapInside.put("Playlist", playlist);
	    		mapsInside.add(mapInside);
	    	}
		    map.put("List<Map<String, Object>>", mapsInside);
		}catch(JSONException e){
		    
		}
		
		return map;
	}
	
	/**
	 * Wraps one Artist under "Artist"; an artist without id or name comes back with those fields
	 * unset.
	 */
	private static Map<String, Object> parseArtist(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
	    Artist artist = getArtistFromJson(data);
	    map.put("Artist", artist);
		return map;
	}
	
	/**
	 * Page map with "List<Album>", where each item is the album object itself; a missing paging
	 * key drops the list as in the other page parsers.
	 */
	private static Map<String, Object> parseArtistAlbums(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{

	    map.put("limit", data.getInt("limit"));
	    map.put("offset", data.getInt("offset"));
	    map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

		JSONArray albumsJSON = data.getJSONArray("items");
    	
        JSONObject j;
        Album album;
    	List<Album> albums = new ArrayList<Album>();
    	for(int i = 0; i < albumsJSON.length(); i++){
	    	j = albumsJSON.getJSONObject(i);
	    	album = getAlbumFromJson(j);
    		albums.add(album);
    	}
	    map.put("List<Album>", albums);
		}catch(JSONException e) {
		    
		}
		return map;
	}
	
	/**
	 * Page map with "List<Video>"; a video missing a field stops being filled at that field but is
	 * still added to the list.
	 */
	private static Map<String, Object> parseArtistVideos(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray videosJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Video video;
	    	List<Video> videos = new ArrayList<Video>();
	    	for(int i = 0; i < videosJSON.length(); i++) {
		    	j = videosJSON.getJSONObject(i);
		    	video = getVideoFromJson(j);
	    		videos.add(video);
	    	}
		    map.put("List<Video>", videos);
		    
		}catch(JSONException e) {
		    
		}
		return map;
	}
	/**
	 * Page map with "List<Playlist>" built from plain playlist items, unlike the created-by
	 * variant, which unwraps an item field.
	 */
	private static Map<String, Object> parseArtistPlaylistsIncluding(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray playlistsJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Playlist playlist;
	    	List<Playlist> playlists = new ArrayList<Playlist>();
	    	for(int i = 0; i < playlistsJSON.length(); i++) {
		    	j = playlistsJSON.getJSONObject(i);
		    	playlist = getPlaylistFromJson(j);
		    	playlists.add(playlist);
	    	}
		    map.put("List<Playlist>", playlists);
		}catch(JSONException e) {
		    
		}
	    return map;
	}
	
	/**
	 * Page map with "List<Track>" whose order follows the reply's items array.
	 */
	private static Map<String, Object> parseArtistTopTracks(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray tracksJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Track track;
	    	List<Track> tracks = new ArrayList<Track>();
	    	for(int i = 0; i < tracksJSON.length(); i++) {
		    	j = tracksJSON.getJSONObject(i);
				track = getTrackFromJson(j);
	    		tracks.add(track);
	    	}
		    map.put("List<Track>", tracks);
		}catch(JSONException e){
		    
		}
	    return map;
	}
	/**
	 * Same page layout as the top tracks; each item is a full track object read by
	 * getTrackFromJson.
	 */
	private static Map<String, Object> parseArtistRadio(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
	    
	    try{
	    	map.put("limit", data.getInt("limit"));
	    	map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

            JSONArray tracksJSON = data.getJSONArray("items");
	    	
            JSONObject j;
			Track track;
	    	List<Track> tracks = new ArrayList<Track>();
	    	for(int i = 0; i < tracksJSON.length(); i++)
	    	{
	    		j = tracksJSON.getJSONObject(i);
				track = getTrackFromJson(j);
	    		tracks.add(track);
	    	}
	    	map.put("List<Track>", tracks);
	    }catch(JSONException e) {
	        
	    }
	    return map;
	}
	/**
	 * Page map with "List<Track>"; the paging values are copied exactly as the service returned
	 * them, so offset tells the receiver which page arrived.
	 */
	private static Map<String, Object> parseSearchTracks(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
			
			JSONArray tracksJSON = data.getJSONArray("items");
			
			JSONObject j;
			Track track;
			List<Track> tracks = new ArrayList<Track>();
			for(int i = 0; i < tracksJSON.length(); i++) {
				j = tracksJSON.getJSONObject(i);
				track = getTrackFromJson(j);
				tracks.add(track);
			}
			map.put("List<Track>", tracks);
		}catch(JSONException e) {
			
		}
	    return map;
	}
	/**
	 * Page map with "List<Artist>"; the logged count is the number of items in this page, not
	 * totalNumberOfItems.
	 */
	private static Map<String, Object> parseSearchArtists(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray artistsJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Artist artist;
	    	List<Artist> artists = new ArrayList<Artist>();
	    	Log.i(TAG, "artistsJSON.length() = " + artistsJSON.length());
	    	for(int i = 0; i < artistsJSON.length(); i++) {
		    	j = artistsJSON.getJSONObject(i);
		    	artist = getArtistFromJson(j);
	    		artists.add(artist);
	    	}
	    	map.put("List<Artist>", artists);
		}catch(JSONException e) {
		    
		}
	    return map;
	}
	/**
	 * Page map with "List<Album>" built from plain album items.
	 */
	private static Map<String, Object> parseSearchAlbums(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
	
			JSONArray albumsJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Album album;
	    	List<Album> albums = new ArrayList<Album>();
	    	for(int i = 0; i < albumsJSON.length(); i++)
	    	{
	    		j = albumsJSON.getJSONObject(i);
		    	album = getAlbumFromJson(j);
	    		albums.add(album);
	    	}
		    map.put("List<Album>", albums);
		}catch(JSONException e){
		    
		}
	    
	    return map;
	    
	}
	/**
	 * Page map with "List<Playlist>" built from plain playlist items.
	 */
	private static Map<String, Object> parseSearchPlaylists(JSONObject data)throws JSONException{
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			map.put("limit", data.getInt("limit"));
			map.put("offset", data.getInt("offset"));
			map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			JSONArray playlistsJSON = data.getJSONArray("items");
	    	
            JSONObject j;
            Playlist playlist;
	    	List<Playlist> playlists = new ArrayList<Playlist>();
	    	for(int i = 0; i < playlistsJSON.length(); i++)
	    	{
		    	j = playlistsJSON.getJSONObject(i);
		    	playlist = getPlaylistFromJson(j);
	    		playlists.add(playlist);
	    	}
		    map.put("List<Playlist>", playlists);
		}catch(JSONException e){
		    
		}
	    
	    return map;
	}
	/**
	 * The single-track search reply is one track object, wrapped under "Track" with no paging
	 * keys.
	 */
	private static Map<String, Object> parseSearchTrack(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
	    
		Track track = getTrackFromJson(data);
		map.put("Track", track);
	    return map;
	}
	/**
	 * Accepts two reply shapes and, when it gets that far, emits four lists: "List<Playlist>",
	 * "List<Artist>", "List<Album>" and "List<Track>". limit and offset are copied only when
	 * present and not negative, each in its own try, so one can be missing without losing the
	 * other.
	 */
	private static Map<String, Object> parseSearchAutocomplete(JSONObject data)throws JSONException{
	    Map<String, Object> map = new HashMap<String, Object>();
	   
	    try{
	        int limit = data.getInt("limit");
	        // A negative value is left out of the map rather than stored.
	        if(limit >= 0) {
	            map.put("limit", limit);
	        }
	    }catch(JSONException e) {
	        
	    }
        try{
            int offset = data.getInt("offset");
            if(offset >= 0) {
                map.put("offset", offset);
            }
        }catch(JSONException e) {
            
        }
	    
	    try{
	    	List<Playlist> playlists = new ArrayList<Playlist>();
	    	List<Artist> artists = new ArrayList<Artist>();
	    	List<Album> albums = new ArrayList<Album>();
	    	List<Track> tracks = new ArrayList<Track>();
	    	
	    	JSONArray arrayJSON;
            JSONObject j;
            String type;
            Playlist playlist;
            Artist artist;
            Album album;
            Track track;

            JSONObject itemJSON;
	    	// Flat shape: totalNumberOfItems plus items, each {"type":..., "item":{...}}; types
	    	// other than the four tested are skipped. Example: items of types TRACK, VIDEO and
	    	// ARTIST give one track, one artist and nothing for the video. Missing
	    	// totalNumberOfItems or items sends control to the grouped shape below.
	    	try{
                map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));

			    arrayJSON = data.getJSONArray("items");
		    	
		    	for(int i = 0; i < arrayJSON.length(); i++)	{
			    	j = arrayJSON.getJSONObject(i);
	
			    	type = j.getString("type"); 
			    	itemJSON = j.getJSONObject("item");
					if(type.equals("PLAYLIST")){
						playlist = getPlaylistFromJson(itemJSON);
			    		playlists.add(playlist);
					}else if(type.equals("ARTIST")){
						artist = getArtistFromJson(itemJSON);
						artists.add(artist);
					}else if(type.equals("ALBUM")){
						album = getAlbumFromJson(itemJSON);
				    	albums.add(album);
					}else if(type.equals("TRACK")){
						track = getTrackFromJson(itemJSON);
			    		tracks.add(track);
					}		    
		    	}
		    		

	    	} catch(JSONException e2) {
	    		// fall back to the grouped response with one array per type
	    		JSONArray playlistsJSON;
	    		JSONArray artistsJSON;
	    		JSONArray albumsJSON;
	    		JSONArray tracksJSON;
	    		JSONObject j2;

	    		// Playlists are optional in the grouped shape; a missing playlists array is
	    		// ignored and that list stays empty.
	    		try{

			    	playlistsJSON = data.getJSONArray("playlists");
			    	
			    	for(int i = 0; i < playlistsJSON.length(); i++)	{
				    	j2 = playlistsJSON.getJSONObject(i);
						playlist = getPlaylistFromJson(j2);
			    		playlists.add(playlist);
			    	}
	    		}catch(JSONException e3){
	    		    
	    		}
		    	// artists, albums and tracks are required here. If any is missing, the exception
		    	// leaves this catch block and the outer catch skips all four list entries, so the
		    	// map holds only the paging values read so far. Example: a grouped reply without
		    	// tracks yields no lists at all.
		    	artistsJSON = data.getJSONArray("artists");
		    	for(int i = 0; i < artistsJSON.length(); i++)	{
			    	j2 = artistsJSON.getJSONObject(i);
					artist = getArtistFromJson(j2);
		    		artists.add(artist);

		    	}
		    	albumsJSON = data.getJSONArray("albums");
		    	for(int i = 0; i < albumsJSON.length(); i++)	{
			    	j2 = albumsJSON.getJSONObject(i);
				    album = getAlbumFromJson(j2);
			    	albums.add(album);
		    	}
		    	tracksJSON = data.getJSONArray("tracks");
		    	for(int i = 0; i < tracksJSON.length(); i++)	{
			    	j2 = tracksJSON.getJSONObject(i);
			    	track = getTrackFromJson(j2);
		    		tracks.add(track);
		    	}    		
		    	
	    	}
	       	map.put("List<Playlist>", playlists);
	       	map.put("List<Artist>", artists);
	       	map.put("List<Album>", albums);
	       	map.put("List<Track>", tracks);
	    }catch(JSONException e){
	        
	    }
	    return map;
	}
	
    /**
     * Wraps one Client under "Client"; the nested application is parsed by getClientFromJson.
     */
    private static Map<String, Object> parseSessionClient(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        Client client = getClientFromJson(data);
        map.put("Client", client);
        return map;
    }

    /**
     * Wraps one Session under "Session", including its nested Client.
     */
    private static Map<String, Object> parseSession(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        Session session = getSessionFromJson(data);
        map.put("Session", session);
        return map;
    }

    /**
     * Wraps one Subscription under "Subscription", including its nested subscription object.
     */
    private static Map<String, Object> parseSubscription(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        Subscription subscription = getSubscriptionFromJson(data);
        map.put("Subscription", subscription);
        return map;
    }

    /**
     * Wraps one Category under "Category" for the category detail page.
     */
    private static Map<String, Object> parseCategory(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        Category category= getCategoryFromJson(data);
        map.put("Category", category);
        return map;
    }
    
    /**
     * Turns the top-level category array into "List<Category>" in reply order; like parseAlbums it
     * has no try, so a non-object element ends parse.
     */
    private static Map<String, Object> parseCategorys(JSONArray data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();

        JSONObject j;
        Category category;
        List<Category> categorys = new ArrayList<Category>();

        for(int i = 0; i < data.length(); i++) {
            j = data.getJSONObject(i);
            category = getCategoryFromJson(j);
            categorys.add(category);
        }
        map.put("List<Category>", categorys);
        return map;
    }

    /**
     * Page map with "List<Playlist>" for one category page; the category and path the receiver
     * asked for come back only through commandType.
     */
    private static Map<String, Object> parseCategoryPlaylists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray playlistsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Playlist playlist;
            List<Playlist> playlists = new ArrayList<Playlist>();
            for(int i = 0; i < playlistsJSON.length(); i++) { 
                j = playlistsJSON.getJSONObject(i);
                playlist = getPlaylistFromJson(j);
                playlists.add(playlist);
            }
            map.put("List<Playlist>", playlists);
        }catch(JSONException e){
            
        }
        return map;
    }
    
    /**
     * Page map with "List<Artist>", built from plain artist items.
     */
    private static Map<String, Object> parseCategoryArtists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray ArtistsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Artist artist;
            List<Artist> artists = new ArrayList<Artist>();
            for(int i = 0; i < ArtistsJSON.length(); i++) {
                j = ArtistsJSON.getJSONObject(i);
                artist = getArtistFromJson(j);
                artists.add(artist);
            }
            map.put("List<Artist>", artists);
        }catch(JSONException e){
            
        }
        return map;
    }
    
    /**
     * Page map with "List<Album>", built from plain album items.
     */
    private static Map<String, Object> parseCategoryAlbums(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray albumsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Album album;
            List<Album> albums = new ArrayList<Album>();
            for(int i = 0; i < albumsJSON.length(); i++) {
                j = albumsJSON.getJSONObject(i);
                album = getAlbumFromJson(j);
                albums.add(album);
            }
            map.put("List<Album>", albums);
        }catch(JSONException e){
            
        }
        
        return map;
    }
    
    /**
     * Page map with "List<Track>", built from plain track items.
     */
    private static Map<String, Object> parseCategoryTracks(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray tracksJSON = data.getJSONArray("items");
            
            JSONObject j;
            Track track;
            List<Track> tracks = new ArrayList<Track>();
            for(int i = 0; i < tracksJSON.length(); i++) {
                j = tracksJSON.getJSONObject(i);
                track = getTrackFromJson(j);
                tracks.add(track);
            }
            map.put("List<Track>", tracks);
        }catch(JSONException e){
            
        }
        return map;
    }
    
    /**
     * Page map with "List<Video>", built from plain video items.
     */
    private static Map<String, Object> parseCategoryVideos(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray videosJSON = data.getJSONArray("items");
            
            JSONObject j;
            Video video;
            List<Video> videos = new ArrayList<Video>();
            for(int i = 0; i < videosJSON.length(); i++) {
                j = videosJSON.getJSONObject(i);
                video = getVideoFromJson(j);
                videos.add(video);
            }
            map.put("List<Video>", videos);
        }catch(JSONException e){
            
        }
        return map;
    }

    /**
     * Produces two parallel lists of the same length and order: "List<Map<String, Object>>", with
     * "created" and "Album" per entry, and "List<FavoriteAlbum>", pairing the same Album with its
     * created value, which is also set on the Album itself. A missing created on any item stops
     * the loop, and neither list is stored.
     */
    private static Map<String, Object> parseUserFavoriteAlbums(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
    
            JSONArray albumsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Album album;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            List<FavoriteAlbum> favalbumlist = new ArrayList<FavoriteAlbum>();
            for(int i = 0; i < albumsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = albumsJSON.getJSONObject(i);
            
                String created = j.getString("created");
                mapInside.put("created", created);
                
                FavoriteAlbum favalbum = new FavoriteAlbum();
                album = getAlbumFromJson(j.getJSONObject("item"));
                favalbum.setAlbum(album);
                favalbum.setCreated(created);
                album.setCreated(created);
                mapInside.put("Album", album);
                mapsInside.add(mapInside);
                favalbumlist.add(favalbum);
            }
            map.put("List<Map<String, Object>>", mapsInside);
            map.put("List<FavoriteAlbum>", favalbumlist);
        }catch(JSONException e){
            
        }
    
        return map;
    }
    /**
     * Same two-list layout as the favourite albums, using FavoriteArtist; both lists refer to the
     * same Artist instances.
     */
    private static Map<String, Object> parseUserFavoriteArtists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray artistsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Artist artist;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            List<FavoriteArtist> favartistlist = new ArrayList<FavoriteArtist>();
            for(int i = 0; i < artistsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = artistsJSON.getJSONObject(i);
                
                String created = j.getString("created");
                mapInside.put("created", created);
                
                artist = getArtistFromJson(j.getJSONObject("item"));
                artist.setCreated(created);
                mapInside.put("Artist", artist);
            
                FavoriteArtist favartist = new FavoriteArtist();
                favartist.setArtist(artist);
                favartist.setCreated(created);
                mapsInside.add(mapInside);
                favartistlist.add(favartist);
            }
            map.put("List<FavoriteArtist>", favartistlist);
            map.put("List<Map<String, Object>>", mapsInside);
        }catch(JSONException e){
            
        }
        return map;
    }
    /**
     * Unlike the album, artist and track favourites, only the list of maps is produced here; no
     * FavoritePlaylist list is built.
     */
    private static Map<String, Object> parseUserFavoritePlaylists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray playlistsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Playlist playlist;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            for(int i = 0; i < playlistsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = playlistsJSON.getJSONObject(i);
                
                String created = j.getString("created");
                mapInside.put("created", created);
                
                playlist = getPlaylistFromJson(j.getJSONObject("item"));
                playlist.setCreated(created);
                mapInside.put("Playlist", playlist);            
                mapsInside.add(mapInside);
            }
            map.put("List<Map<String, Object>>", mapsInside);
        }catch(JSONException e){
            
        }
        return map;
    }
    /**
     * Same two-list layout as the favourite albums, using FavoriteTrack; created is set on the
     * Track, on the FavoriteTrack and in the inner map.
     */
    private static Map<String, Object> parseUserFavoriteTracks(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray tracksJSON = data.getJSONArray("items");
            
            JSONObject j;
            Track track;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            List<FavoriteTrack> favtracklist = new ArrayList<FavoriteTrack>();
            for(int i = 0; i < tracksJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = tracksJSON.getJSONObject(i);
                
                String  created = j.getString("created");
                mapInside.put("created", created);
            
                FavoriteTrack favtrack = new FavoriteTrack();
                track = getTrackFromJson(j.getJSONObject("item"));
                track.setCreated(created);
                favtrack.setTrack(track);
                favtrack.setCreated(created);
                mapInside.put("Track", track);
                favtracklist.add(favtrack);
                mapsInside.add(mapInside);
            }
            map.put("List<FavoriteTrack>", favtracklist);
            map.put("List<Map<String, Object>>", mapsInside);
        }catch(JSONException e){
            
        }
        return map;
    }

    /**
     * The favourites summary becomes one Profile under "Profile", holding the update stamps read
     * by getProfileFromJson.
     */
    private static Map<String, Object> parseUserFavorites(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        
        Profile profile = getProfileFromJson(data); 
        map.put("Profile", profile);
        
        return map;
    }
    
    /**
     * Each item wraps a client under item; only the Client goes into each inner map, with no
     * created stamp.
     */
    private static Map<String, Object> parseUserClients(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray playlistsJSON = data.getJSONArray("items");
            
            Client client;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            for(int i = 0; i < playlistsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                client  = getClientFromJson(playlistsJSON.getJSONObject(i).getJSONObject("item"));
                mapInside.put("Client", client);
                mapsInside.add(mapInside);
            }
            map.put("List<Map<String, Object>>", mapsInside);
        }catch(JSONException e){
            
        }
        return map;
    }
    
    /**
     * Like the favourite albums but with only the list of maps; each entry's created value is also
     * set on its Album.
     */
    private static Map<String, Object> parseUserClientOfflineAlbums(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray albumsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Album album;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            for(int i = 0; i < albumsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = albumsJSON.getJSONObject(i);
                
                String created = j.getString("created");
                mapInside.put("created", created);
                
                album = getAlbumFromJson(j.getJSONObject("item"));
                album.setCreated(created);
                mapInside.put("Album", album);
                mapsInside.add(mapInside);
            }
            map.put("List<Map<String, Object>>", mapsInside);            
        }catch(JSONException e){
            
        }
        return map;
    }
    /**
     * Like the offline albums, with Playlists instead of Albums.
     */
    private static Map<String, Object> parseUserClientOfflinePlaylists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray playlistsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Playlist playlist;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>();
            for(int i = 0; i < playlistsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = playlistsJSON.getJSONObject(i);
                
                String created = j.getString("created");
                mapInside.put("created", created);
                
                playlist = getPlaylistFromJson(j.getJSONObject("item"));
                playlist.setCreated(created);
                mapInside.put("Playlist", playlist);            
                mapsInside.add(mapInside);
            }
            map.put("List<Map<String, Object>>", mapsInside);   
        }catch(JSONException e){
            
        }
        return map;
    }
    /**
     * Each inner map carries "madeFriendDate", "type" and the friend's "User" read from the user
     * field; a missing field on any item drops the whole list.
     */
    private static Map<String, Object> parseUserFriends(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
        map.put("limit", data.getInt("limit"));
        map.put("offset", data.getInt("offset"));
        map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
        
        JSONArray friendsJSON = data.getJSONArray("items");
        JSONObject j;
        User user;
        Map<String, Object> mapInside;
        List<Map<String, Object>> mapsInside= new ArrayList<Map<String, Object>>();
        for(int i = 0; i < friendsJSON.length(); i++) {
            mapInside = new HashMap<String, Object>();
            j = friendsJSON.getJSONObject(i);
            
            String madeFriendDate = j.getString("madeFriendDate");
            mapInside.put("madeFriendDate", madeFriendDate);
            String type = j.getString("type");
            mapInside.put("type", type);
            user = getUserFromJson(j.getJSONObject("user"));
            mapInside.put("User", user);
            
            mapsInside.add(mapInside);
        }
        map.put("List<Map<String, Object>>", mapsInside);   

        }catch(JSONException e){
            
        }
        return map;
    }
    
    /**
     * Returns the reply's code if it has one; otherwise it returns "200" only when statusMessage
     * is exactly "OK".
     */
    private static String parseRecoverPassword(JSONObject data)throws JSONException{
        
        try {
            if(data.getString("code") != null) {
                return data.getString("code");
            }
        }catch(Exception e) {
            
        }
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        String statusMessage = data.getString("statusMessage");
        map.put("statusMessage", statusMessage);
        String communicationChannel = data.getString("communicationChannel");
        map.put("communicationChannel", communicationChannel);
        String responseStatus = data.getString("responseStatus");
        map.put("responseStatus", responseStatus);
        if(statusMessage.equals("OK")) return "200";
        else {
            return data.getString("code");
        }
    }
    
    /**
     * Page map with "List<Playlist>"; here a failure is printed and logged rather than ignored
     * silently, and the map keeps whatever paging keys were read before it.
     */
    private static Map<String, Object> parseUserPlaylists(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
        
        map.put("limit", data.getInt("limit"));
        map.put("offset", data.getInt("offset"));
        map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
        
        JSONArray playlistsJSON = data.getJSONArray("items");
        JSONObject j;
        Playlist playlist;
        List<Playlist> playlists = new ArrayList<Playlist>();
        for(int i = 0; i < playlistsJSON.length(); i++) {
            j = playlistsJSON.getJSONObject(i);
            playlist = getPlaylistFromJson(j);
            playlists.add(playlist);
        }
        Log.d(TAG, "############the playlists size is " + playlists.size());
        
        map.put("List<Playlist>", playlists);
        }catch(JSONException e){
            e.printStackTrace();
            Log.d(TAG, "############the playlists size is ");
        }
        return map;
    }

    /**
     * Returns a bare Playlist, so the caller's message carries no paging data and no commandType.
     */
    private static Playlist parseUserPlaylist(JSONObject data)throws JSONException{
        Playlist playlist = getPlaylistFromJson(data);
        return playlist;
    }
    
    /**
     * Returns only the url string from the reply.
     */
    private static String parseUserProfileUrl(JSONObject data)throws JSONException{
        String url = data.getString("url");
        return url;
    }
    
    /**
     * Four Boolean flags read in order in one try, so a missing favoriteAlbums also drops
     * favoriteTracks and favoritePlaylists from the map.
     */
    private static Map<String, Object> parseUserSharing(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
        map.put("favoriteArtists", data.getBoolean("favoriteArtists"));
        map.put("favoriteAlbums", data.getBoolean("favoriteAlbums"));
        map.put("favoriteTracks", data.getBoolean("favoriteTracks"));
        map.put("favoritePlaylists", data.getBoolean("favoritePlaylists"));
        }catch(JSONException e) {
        
        }
        return map;
    }

    /**
     * Returns a bare Track rather than a Map.
     */
    private static Track parseTrack(JSONObject data)throws JSONException{
        Track track = getTrackFromJson(data);
        return track;
    }
    /**
     * Page map with "List<Track>" in the order the radio reply lists them.
     */
    private static Map<String, Object> parseTrackRadio(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
        
        map.put("limit", data.getInt("limit"));
        map.put("offset", data.getInt("offset"));
        map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
        
        JSONArray tracksJSON = data.getJSONArray("items");
        JSONObject j;
        Track track;
        List<Track> tracks = new ArrayList<Track>();
        for(int i = 0; i < tracksJSON.length(); i++) {
            j = tracksJSON.getJSONObject(i);
            track = getTrackFromJson(j);
            tracks.add(track);
        }
        
        map.put("List<Track>", tracks);
        }catch(JSONException e){
        }
        return map;
    }
    /**
     * Each inner map holds only a "Contributor" with name and role; the track id the request was
     * for comes back through commandType.
     */
    private static Map<String, Object> parseTrackContributors(JSONObject data)throws JSONException{
        Map<String, Object> map = new HashMap<String, Object>();
        try{
            map.put("limit", data.getInt("limit"));
            map.put("offset", data.getInt("offset"));
            map.put("totalNumberOfItems", data.getInt("totalNumberOfItems"));
            
            JSONArray ContributorsJSON = data.getJSONArray("items");
            
            JSONObject j;
            Contributor contributor;
            Map<String, Object> mapInside;
            List<Map<String, Object>> mapsInside = new ArrayList<Map<String, Object>>(); 
            for(int i = 0; i < ContributorsJSON.length(); i++) {
                mapInside = new HashMap<String, Object>();
                j = ContributorsJSON.getJSONObject(i);
            
                contributor = getContributorFromJson(j);
                mapInside.put("Contributor", contributor);
    
                mapsInside.add(mapInside);
            }
            map.put("List<Map<String, Object>>", mapsInside);
        }catch(JSONException e){
        
        }
        return map;
    }
    
    /**
     * Stream and offline URL replies share one layout and both become a StreamUrl.
     */
    private static StreamUrl parseTrackStreamUrl(JSONObject data)throws JSONException{
        StreamUrl streamUrl = getStreamUrlFromJson(data);
        return streamUrl;
    }

    /**
     * Same conversion as parseTrackStreamUrl; only msg.what distinguishes the two results.
     */
    private static StreamUrl parseTrackOfflineUrl(JSONObject data)throws JSONException{
        StreamUrl streamUrl = getStreamUrlFromJson(data);
        return streamUrl;
    }

 
    /**
     * Reads id and then name; a missing id leaves both unset.
     */
    private static Creator getCreatorFromJson(JSONObject data)throws JSONException {
        Creator creator = new Creator();
        try{
        creator.setId(data.getInt("id"));
        creator.setName(data.getString("name"));
        
        }catch(JSONException e) {
            
        }
        return creator;
    }

    /**
     * Fills fields in a fixed order inside one try, so the first missing or mistyped field leaves
     * it and every later one unset; the creator is read last. Missing fields never make it throw,
     * so callers always get a Playlist object.
     */
    private static Playlist getPlaylistFromJson(JSONObject data)throws JSONException {
        Playlist playlist = new Playlist();
        try{
        playlist.setUuid(data.getString("uuid"));
        playlist.setTitle(data.getString("title"));
        playlist.setImage(data.getString("image"));
        playlist.setNumberOfTracks(data.getInt("numberOfTracks"));
        playlist.setDescription(data.getString("description"));
        playlist.setDuration(data.getInt("duration"));
        playlist.setLastUpdated(data.getString("lastUpdated"));
        playlist.setCreated(data.getString("created"));
        playlist.setType(data.getString("type"));
        // getBoolean accepts a boolean or the text "true" or "false"; any other value, including
        // the empty string made from a null, throws here and leaves url and creator unset.
        playlist.setPublicPlaylist(data.getBoolean("publicPlaylist"));
        playlist.setUrl(data.getString("url"));
        
        JSONObject creatorJSON = data.getJSONObject("creator");
        playlist.setCreator(getCreatorFromJson(creatorJSON));
        
        }catch(JSONException e) {
            
        }
        return playlist;
    }
    
    private static Track getTrackFromJson(JSONObject data)throws JSONException {
        Track track = new Track();
        try{
        track.setTidalId(data.getInt("id"));
        track.setTitle(data.getString("title"));
    
        JSONObject albumJSON = data.getJSONObject("album");
        track.setTidalAlbumClass(getAlbumFromJson(albumJSON));
        JSONObject artistJSON = data.getJSONObject("artist");
        track.setTidalArtistClass(getArtistFromJson(artistJSON));

        }catch(JSONException e) {
            // Without id, title, album or artist the remaining two stages are skipped and the
            // partly filled track is returned.
            return track;
        }

        // Playback details; these stop at the first missing field but do not block the record
        // label stage below.
        try{
        track.setTidalDuration(data.getInt("duration"));
        track.setAllowStreaming(data.getBoolean("allowStreaming"));
        track.setStreamReady(data.getBoolean("streamReady"));
        track.setStreamStartDate(data.getString("streamStartDate"));
        track.setPremiumStreamingOnly(data.getBoolean("premiumStreamingOnly"));
        track.setTrackNumber(data.getInt("trackNumber"));
        track.setVolumeNumber(data.getInt("volumeNumber"));
        track.setVersion(data.getString("version"));
        track.setPopularity(data.getInt("popularity"));
        track.setCopyright(data.getString("copyright"));
        track.setUrl(data.getString("url"));

        }catch(JSONException e) {
        }

        // Record label and sales data, read last and independently of the stage above.
        try{
    
        JSONObject recordLabelJSON = data.getJSONObject("recordLabel");
        track.setRecordLabel(getRecordLabelFromJson(recordLabelJSON));
        track.setSalesStartDate(data.getString("salesStartDate"));
        track.setSalesReady(data.getBoolean("salesReady"));
        track.setAlbumOnly(data.getBoolean("albumOnly"));
        track.setPriceCode(data.getString("priceCode"));
        
        }catch(JSONException e) {
            
        }
        return track;
    }

    /**
     * Same staged approach as tracks: id, title and cover are required to continue, then a second
     * stage from artist to url and a third for record label and sales data, each stopping at its
     * own first missing field.
     */
    private static Album getAlbumFromJson(JSONObject data)throws JSONException {
        Album album = new Album();
        try{
        album.setId(data.getInt("id"));
        album.setTitle(data.getString("title"));
        album.setCover(data.getString("cover"));
        
        }catch(JSONException e) {
            return album;
        }
        
        // A missing nested artist object stops this stage before duration, leaving every later
        // field of it unset.
        try {
        JSONObject artistJSON = data.getJSONObject("artist");
        album.setArtist(getArtistFromJson(artistJSON));
        album.setDuration(data.getInt("duration"));
        album.setStreamReady(data.getBoolean("streamReady"));
        album.setSalesStartDate(data.getString("streamStartDate"));
        album.setAllowStreaming(data.getBoolean("allowStreaming"));
        album.setPremiumStreamingOnly(data.getBoolean("premiumStreamingOnly"));
        album.setNumberOfTracks(data.getInt("numberOfTracks"));
        album.numberOfVolumes = data.getInt("numberOfVolumes");
        album.setReleaseDate(data.getString("releaseDate"));
        album.setCopyright(data.getString("copyright"));
        album.setType(data.getString("type"));
        album.setVersion(data.getString("version"));
        album.setUrl(data.getString("url"));
        
        }catch(JSONException e) {
            
        }
        
        // Runs even when the previous stage stopped early, so sales data can be present while
        // duration is missing.
        try {
        album.setAlbumCover(data.getString("albumCover"));
        album.setPartialNumberOfTracks(data.getInt("partialNumberOfTracks"));
        album.setGenre(data.getString("genre"));
        
        JSONObject recordLabelJSON = data.getJSONObject("recordLabel");
        album.setRecordLabel(getRecordLabelFromJson(recordLabelJSON));
        
        album.setSalesStartDate(data.getString("salesStartDate"));
        album.setSalesReady(data.getBoolean("salesReady"));
        album.setAlbumOnly(data.getBoolean("albumOnly"));
        album.setTrackOnly(data.getBoolean("trackOnly"));
        album.setPriceCode(data.getString("priceCode"));
        }catch(JSONException e) {
            
        }
        return album;
    }

    /**
     * id and name are required; url and picture are each read in their own try, so either may be
     * absent without losing the other. Example: an artist object with id, name and picture only
     * gets its picture set.
     */
    private static Artist getArtistFromJson(JSONObject data)throws JSONException {
        Artist artist = new Artist();
        try{
        artist.setId(data.getInt("id"));
        artist.setName(data.getString("name"));
        }catch(JSONException e) {
            return artist;
        }
        try{
        artist.setUrl(data.getString("url"));
        }catch(JSONException e){
            
        }
        try{
        artist.setPicture(data.getString("picture"));
        }catch(JSONException e){
            
        }
        
        return artist;
    }
    
    /**
     * One try for everything: fields fill in order until the first missing one. videoContent is
     * stored before artists is read, so a video without an artists array still keeps its content
     * list.
     */
    private static Video getVideoFromJson(JSONObject data)throws JSONException{
        Video video = new Video();
        try{
        video.setId(data.getInt("id"));
        video.setTitle(data.getString("title"));
        video.setReleaseDate(data.getString("releaseDate"));
        video.setImagePath(data.getString("imagePath"));
        video.setImageId(data.getString("imageId"));
        JSONObject artistJSON = data.getJSONObject("artist");
        video.setArtist(getArtistFromJson(artistJSON));
        video.setDuration(data.getInt("duration"));
        video.setLabel(data.getString("label"));
        video.setQuality(data.getString("quality"));
        video.setStreamReady(data.getBoolean("streamReady"));
        video.setStreamStartDate(data.getString("streamStartDate"));
        
        // Each element becomes a VideoContent holding only width and height.
        JSONArray videoContentsJSON = data.getJSONArray("videoContent");
        List<VideoContent> videoContents = new ArrayList<VideoContent>();
        for(int i = 0; i < videoContentsJSON.length(); i++){
            videoContents.add(getVideoContentFromJson(videoContentsJSON.getJSONObject(i)));
        }  
        video.setVideoContent(videoContents);
        
        JSONArray artistsJSON = data.getJSONArray("artists");
        List<Artist> artists = new ArrayList<Artist>();
        for(int i = 0; i < artistsJSON.length(); i++){
            artists.add(getArtistFromJson(artistsJSON.getJSONObject(i)));
        }  
        video.setArtists(artists);
        
        }catch(JSONException e){
            
        }
        return video;
    }
    
    /**
     * Reads width and then height; a missing width leaves both unset.
     */
    private static VideoContent getVideoContentFromJson(JSONObject data)throws JSONException{
        VideoContent videoContent = new VideoContent();
        try{
        videoContent.setWidth(data.getInt("width"));
        videoContent.setHeight(data.getInt("height"));
        }catch(JSONException e){
            
        }
        return videoContent;
    }
    
    /**
     * Reads label id, name, sub-label and provider in order, stopping at the first missing field.
     */
    private static RecordLabel getRecordLabelFromJson(JSONObject data)throws JSONException {
        RecordLabel recordLabel = new RecordLabel();
        try{
        recordLabel.setId(data.getInt("id"));
        recordLabel.setName(data.getString("name"));
        recordLabel.setSubLabelId(data.getInt("subLabelId"));
        recordLabel.setSubLabelName(data.getString("subLabelName"));
        recordLabel.setProviderId(data.getInt("providerId"));
        recordLabel.setProviderName(data.getString("providerName"));
        }catch(JSONException e) {
            
        }
        return recordLabel;
    }

    /**
     * Reads the profile id and the update stamps in order, stopping at the first missing field.
     */
    private static Profile getProfileFromJson(JSONObject data)throws JSONException {
        Profile profile = new Profile();
        try{
        profile.setId(data.getInt("id"));
        profile.setUpdatedVideoPlaylists(data.getString("updatedVideoPlaylists"));
        profile.setUpdatedFavoriteArtists(data.getString("updatedFavoriteArtists"));
        profile.setUpdatedFavoriteAlbums(data.getString("updatedFavoriteAlbums"));
        profile.setUpdatedFavoriteTracks(data.getString("updatedFavoriteTracks"));
        profile.setUpdatedFavoritePlaylists(data.getString("updatedFavoritePlaylists"));
        profile.setUpdatedPlaylists(data.getString("updatedPlaylists"));
        
        }catch(JSONException e) {
            
        }
        return profile;
    }

    /**
     * Reads the client fields in order; the nested application is read before uniqueKey, so a
     * missing application object also leaves every later field unset.
     */
    private static Client getClientFromJson(JSONObject data)throws JSONException{
        Client client = new Client();
        try{
        client.setId(data.getInt("id"));
        client.setName(data.getString("name"));
        
        // getApplicationFromJson catches its own errors, but getJSONObject here throws when the
        // field is absent.
        JSONObject applicationJSON = data.getJSONObject("application");
        client.setApplication(getApplicationFromJson(applicationJSON));
        
        client.setUniqueKey(data.getString("uniqueKey"));
        client.setAuthorizedForOffline(data.getBoolean("authorizedForOffline"));
        client.setAuthorizedForOfflineDate(data.getString("authorizedForOfflineDate"));
        client.setLastLogin(data.getString("lastLogin"));
        client.setCreated(data.getString("created"));
        client.setNumberOfOfflineAlbums(data.getInt("numberOfOfflineAlbums"));
        client.setNumberOfOfflinePlaylists(data.getInt("numberOfOfflinePlaylists"));
        
        }catch(JSONException e){
            
        }
        return client;
    }

    /**
     * Reads the session fields in order; client is nested and parsed with getClientFromJson.
     */
    private static Session getSessionFromJson(JSONObject data)throws JSONException{
        Session session = new Session();
        try {        
        session.setSessionId(data.getString("sessionId"));
        session.setUserId(data.getInt("userId"));
        session.setProfileId(data.getInt("profileId"));
        session.setCountryCode(data.getString("countryCode"));
        session.setChannelGroupId(data.getInt("channelGroupId"));
        session.setChannelId(data.getInt("channelId"));
        session.setPartnerId(data.getInt("partnerId"));    
        // A missing client object leaves subscriptionType, highestSoundQuality and service unset.
        JSONObject clientJSON = data.getJSONObject("client");
        session.setClient(getClientFromJson(clientJSON));
        session.setSubscriptionType(data.getString("subscriptionType"));
        session.setHighestSoundQuality(data.getString("highestSoundQuality"));
        session.setService(data.getString("service"));
        }catch(JSONException e) {
            
        }
        return session;
    }

    /**
     * The nested subscription object is read between status and highestSoundQuality, so its
     * absence drops the last two fields.
     */
    private static Subscription getSubscriptionFromJson(JSONObject data)throws JSONException{
        Subscription subscription = new Subscription();
        try{
        subscription.setValidUntil(data.getString("validUntil"));
        subscription.setStatus(data.getString("status"));
        JSONObject subscriptionInsideJSON = data.getJSONObject("subscription");
        subscription.setSubscriptionInside(getSubscriptionInsideFromJson(subscriptionInsideJSON));
        subscription.setHighestSoundQuality(data.getString("highestSoundQuality"));
        subscription.setPremiumAccess(data.getBoolean("premiumAccess"));
        
        
        }catch(JSONException e) {
            
        }
        return subscription;
    }

    /**
     * Reads type and offlineGracePeriod; a missing type leaves both unset.
     */
    private static SubscriptionInside getSubscriptionInsideFromJson(JSONObject data)throws JSONException{
        SubscriptionInside subscriptionInside = new SubscriptionInside();
        try {
        subscriptionInside.setType(data.getString("type"));
        subscriptionInside.setOfflineGracePeriod(data.getInt("offlineGracePeriod"));
        
        }catch(JSONException e) {
            
        }
        return subscriptionInside;
    }

    /**
     * Reads name, path, the five has-flags and image in that order; image comes last, so a missing
     * flag also loses the image.
     */
    private static Category getCategoryFromJson(JSONObject data)throws JSONException{
        Category category = new Category();
        try{
        category.setName(data.getString("name"));
        category.setPath(data.getString("path"));
        category.setHasPlaylists(data.getBoolean("hasPlaylists"));
        category.setHasArtists(data.getBoolean("hasArtists"));
        category.setHasAlbums(data.getBoolean("hasAlbums"));
        category.setHasTracks(data.getBoolean("hasTracks"));
        category.setHasVideos(data.getBoolean("hasVideos"));
        category.setImage(data.getString("image"));
    
        }catch(JSONException e) {
            
        }
        return category;

    }

    /**
     * The nested type object is parsed separately; its absence leaves service unset.
     */
    private static Application getApplicationFromJson(JSONObject data)throws JSONException{
        Application application = new Application();
        try{
        application.setName(data.getString("name"));
        JSONObject applicationTypeJSON = data.getJSONObject("type");
        application.setType(getApplicationTypeFromJson(applicationTypeJSON));
        application.setService(data.getString("service"));
    
        }catch(JSONException e) {
            
        }
    
        return application;
    }

    /**
     * Reads id and then name; a missing id leaves both unset.
     */
    private static ApplicationType getApplicationTypeFromJson(JSONObject data)throws JSONException{
        ApplicationType applicationType = new ApplicationType();
         
        try {
        applicationType.setId(data.getInt("id"));
        applicationType.setName(data.getString("name"));
    
        }catch(JSONException e) {
            
        }
        return applicationType;
    }

    /**
     * Fields are filled in order up to the first missing or mistyped one; facebookUid must be
     * numeric to reach the final picture read.
     */
    private static User getUserFromJson(JSONObject data)throws JSONException {
        User user = new User();
        try{
        user.setId(data.getInt("id"));
        user.setUsername(data.getString("username"));
        user.setFirstName(data.getString("firstName"));
        user.setLastName(data.getString("lastName"));
        user.setGender(data.getString("gender"));
        user.setEmail(data.getString("email"));
        user.setPicture(data.getString("picture"));
        user.setDateOfBirth(data.getString("dateOfBirth"));
        user.setNewsletter(data.getString("newsletter"));
        user.setFacebookUid(data.getInt("facebookUid"));
        user.setPicture(data.getString("picture"));
        }catch(JSONException e){
            
        }
        return user;
    }

    /**
     * Reads name and then role.
     */
    private static Contributor getContributorFromJson(JSONObject data)throws JSONException{
        Contributor contributor = new Contributor();
        try{
        contributor.setName(data.getString("name"));
        contributor.setRole(data.getString("role"));
        }catch(JSONException e){
            
        }
        return contributor;
    }

    /**
     * url is read first, so a reply with only url still yields a StreamUrl carrying it, with the
     * other fields unset.
     */
    private static StreamUrl getStreamUrlFromJson(JSONObject data)throws JSONException{
        StreamUrl streamUrl = new StreamUrl();
        try{
        streamUrl.setUrl(data.getString("url"));
        streamUrl.setTrackId(data.getInt("trackId"));
        streamUrl.setPlayTimeLeftInMinutes(data.getInt("playTimeLeftInMinutes"));
        streamUrl.setEncryptionKey(data.getString("encryptionKey"));
        streamUrl.setSoundQuality(data.getString("soundQuality"));
        }catch(JSONException e){
            
        }
       
        return streamUrl;
    }
    
	/**
	 * Posts the credentials and client identity; the reply comes back as a LOGIN message once
	 * parse has run.
	 */
	public static void login(String username, String password, String clientUniqueKey, String clientVersion){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The username is stored in Account as soon as the request is built, before any reply;
		// parseLogin clears it again when the reply carries a code.
		params.add(new BasicNameValuePair("username", username));Account.setUsername(username);
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("clientUniqueKey", clientUniqueKey));
		params.add(new BasicNameValuePair("clientVersion", clientVersion));
		httpReq(TidalConstant.getLoginUrl(), params, HTTPTYPE_POST, LOGIN);
	}
	
	/**
	 * Posts an empty form; the reply comes back as a LOGOUT message holding a code string.
	 */
	public static void logout(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		httpReq(TidalConstant.getLogoutUrl(), params, HTTPTYPE_POST, LOGOUT);
	}
	
	/**
	 * The ordered and filtered overload; both overloads deliver the same GET_USER_FAVORITE_ALBUMS
	 * message layout.
	 */
	public static void getUserFavoriteAlbums(String order, String orderDirection, String filter, Integer limit, Integer offset){
	    String url = TidalConstant.getUserFavoriteAlbumsUrl(order, orderDirection, filter, limit, offset);
		httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_ALBUMS);
	}
	
	/**
	 * Paging-only overload; ordering and filtering are left to whatever TidalConstant builds for
	 * this URL.
	 */
	public static void getUserFavoriteAlbums(Integer limit, Integer offset){
        String url = TidalConstant.getUserFavoriteAlbumsUrl(limit, offset);
        Log.i(TAG, "url = " + url);
        httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_ALBUMS);
    }
	
	/**
	 * Ids are sent as decimal text; a null Integer becomes the text "null".
	 */
	public static void postUserFavoriteAlbum(Integer albumId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("albumId", ""+albumId));

		String url = TidalConstant.postUserFavoriteAlbumUrl();
		Log.i(TAG, "url = " + url);
		
		httpReq(url, params, HTTPTYPE_POST, POST_USER_FAVORITE_ALBUM);
	}
	
	/**
	 * The album id travels in the URL of a DELETE, with no form parameters.
	 */
	public static void removeUserFavoriteAlbum(Integer albumId){
        String url = TidalConstant.removeUserFavoriteAlbumUrl(albumId);
        Log.i(TAG, "url = " + url);
				
		httpReq(url, null, HTTPTYPE_DELETE, REMOVE_USER_FAVORITE_ALBUM);
	}
	
	/**
	 * Ordered and filtered favourite artists; the reply layout matches the paging-only overload.
	 */
	public static void getUserFavoriteArtists(String order, String orderDirection, String filter, Integer limit, Integer offset){
	    
	    String url = TidalConstant.getUserFavoriteArtistsUrl(order, orderDirection, filter, limit, offset);
        Log.i(TAG, "url = " + url);
	    
        httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_ARTISTS);
	}

	public static void getUserFavoriteArtists(Integer limit, Integer offset){
        String url = TidalConstant.getUserFavoriteArtistsUrl(limit, offset);
        Log.i(TAG, "url = " + url);
        
		httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_ARTISTS);
	}

	/**
	 * Adds a favourite artist by posting its id as text; the reply is delivered as a code string.
	 */
	public static void postUserFavoriteArtist(Integer artistId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("artistId", ""+artistId));
		
		String url = TidalConstant.postUserFavoriteArtistUrl();
        Log.i(TAG, "url = " + url);
		
		httpReq(url, params, HTTPTYPE_POST, POST_USER_FAVORITE_ARTIST);
	}

	public static void removeUserFavoriteArtist(Integer artistId){
        String url = TidalConstant.removeUserFavoriteArtistUrl(artistId);
        Log.i(TAG, "url = " + url);

		httpReq(url, null, HTTPTYPE_DELETE, REMOVE_USER_FAVORITE_ARTIST);
	}

	public static void getUserFavoritePlaylists(String order, String orderDirection, String filter, Integer limit, Integer offset){
        String url = TidalConstant.getUserFavoritePlaylistsUrl(order, orderDirection, filter, limit, offset);
        Log.i(TAG, "url = " + url);
        
		httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_PLAYLISTS);
	}

	public static void getUserFavoritePlaylists(Integer limit, Integer offset){
	    String url = TidalConstant.getUserFavoritePlaylistsUrl(limit, offset);
        Log.i(TAG, "url = " + url);
		httpReq(url, null, HTTPTYPE_GET, GET_USER_FAVORITE_PLAYLISTS);
	}

	/**
	 * Playlists are identified by uuid rather than by a numeric id.
	 */
	public static void postUserFavoritePlaylist(String uuid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		
		String url = TidalConstant.postUserFavoritePlaylistUrl();
        Log.i(TAG, "url = " + url);
        
		httpReq(url, params, HTTPTYPE_POST, POST_USER_FAVORITE_PLAYLIST);
	}

	/**
	 * The playlist uuid goes into the DELETE URL.
	 */
	public static void removeUserFavoritePlaylist(String uuid){
        httpReq(TidalConstant.removeUserFavoritePlaylistUrl(uuid), null, HTTPTYPE_DELETE, REMOVE_USER_FAVORITE_PLAYLIST);
		
	}

	/**
	 * Ordered and filtered favourite tracks; reply handled by parseUserFavoriteTracks.
	 */
	public static void getUserFavoriteTracks(String order, String orderDirection, String filter, Integer limit, Integer offset){
		httpReq(TidalConstant.getUserFavoriteTracksUrl(order, orderDirection, filter, limit, offset), null, HTTPTYPE_GET, GET_USER_FAVORITE_TRACKS);
	}

	public static void getUserFavoriteTracks(Integer limit, Integer offset){
		httpReq(TidalConstant.getUserFavoriteTracksUrl(limit, offset), null, HTTPTYPE_GET, GET_USER_FAVORITE_TRACKS);
	}

	/**
	 * Posts the track id as text; a null id is sent as "null".
	 */
	public static void postUserFavoriteTrack(Integer trackId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("trackId", ""+trackId));
		httpReq(TidalConstant.postUserFavoriteTrackUrl(), params, HTTPTYPE_POST, POST_USER_FAVORITE_TRACK);
	}

	public static void removeUserFavoriteTrack(Integer trackId){
		httpReq(TidalConstant.removeUserFavoriteTracksUrl(trackId), null, HTTPTYPE_DELETE, REMOVE_USER_FAVORITE_TRACK);
	}

	/**
	 * Fetches the favourites summary, delivered as a Profile.
	 */
	public static void getUserFavorites(){
		httpReq(TidalConstant.getUserFavoritesUrl(), null, HTTPTYPE_GET, GET_USER_FAVORITES);
	}

	/**
	 * Registers a client without a body; the overload below also sends pushToken and name.
	 */
	public static void postUserClient (Integer clientId){
		httpReq(TidalConstant.postUserClientUrl(clientId), null, HTTPTYPE_POST, POST_USER_CLIENT);
    }

    /**
     * Both overloads send POST_USER_CLIENT, which has no case in parse, so its reply goes out with
     * what 0 and a null obj.
     */
    public static void postUserClient (Integer clientId, String pushToken, String name){
        List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("pushToken", pushToken));
        params.add(new BasicNameValuePair("name", name));
        httpReq(TidalConstant.postUserClientUrl(clientId), params, HTTPTYPE_POST, POST_USER_CLIENT);
    }
	
	/**
	 * Filtered client list; reply handled by parseUserClients.
	 */
	public static void getUserClients(String clientFilter, Integer limit, Integer offset){
		httpReq(TidalConstant.gettUserClientUrl(clientFilter, limit, offset), null, HTTPTYPE_GET, GET_USER_CLIENTS);
	}
	
	public static void getUserClients(Integer limit, Integer offset){
	    httpReq(TidalConstant.gettUserClientUrl(limit, offset), null, HTTPTYPE_GET, GET_USER_CLIENTS);
    }
	
	/**
	 * Offline albums of one client, one page at a time.
	 */
	public static void getUserClientsOfflineAlbums(Integer clientId, Integer limit, Integer offset){
		httpReq(TidalConstant.getUserClientOfflineAlbumsUrl(clientId, limit, offset), null, HTTPTYPE_GET, GET_USER_CLIENT_OFFLINE_ALBUMS);
	}

	/**
	 * Posts the album id as text to the client's offline albums URL.
	 */
	public static void postUserClientsOfflineAlbum(Integer clientId, Integer albumId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("albumId", ""+albumId));
		httpReq(TidalConstant.postUserClientOfflineAlbumUrl(clientId), params, HTTPTYPE_POST, POST_USER_CLIENT_OFFLINE_ALBUM);
	}

	public static void removeUserClientsOfflineAlbums(Integer clientId, Integer albumId){
		httpReq(TidalConstant.removeUserClientOfflineAlbumsUrl(clientId, albumId), null, HTTPTYPE_DELETE, REMOVE_USER_CLIENT_OFFLINE_ALBUMS);
	}

	public static void getUserClientsOfflinePlaylists(Integer clientId, Integer limit, Integer offset){
		httpReq(TidalConstant.getUserClientOfflinePlaylistsUrl(clientId, limit, offset), null, HTTPTYPE_GET, GET_USER_CLIENT_OFFLINE_PLAYLISTS);
	}

	/**
	 * Posts the playlist uuid to the client's offline playlists URL.
	 */
	public static void postUserClientsOfflinePlaylist(Integer clientId, String playlistUuid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("playlistUuid", playlistUuid));
		httpReq(TidalConstant.postUserClientOfflinePlaylistUrl(clientId), params, HTTPTYPE_POST, POST_USER_CLIENT_OFFLINE_PLAYLIST);
	}

	public static void removeUserClientsOfflinePlaylists(Integer clientId, String playlistUuid){
		httpReq(TidalConstant.removeUserClientOfflinePlaylistsUrl(clientId, playlistUuid), null, HTTPTYPE_DELETE, REMOVET_USER_CLIENT_OFFLINE_PLAYLIST);
	}

	public static void removeUserClientsOfflineAll(Integer clientId){
		httpReq(TidalConstant.removeUserClientOfflineAllUrl(clientId), null, HTTPTYPE_GET, REMOVET_USER_CLIENT_OFFLINE_ALL);
	}

	/**
	 * Posts both clientId and name as form fields rather than putting the id in the URL.
	 */
	public static void postUserClientsOffline(Integer clientId, String name){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("clientId", ""+clientId));
		params.add(new BasicNameValuePair("name", name));
		httpReq(TidalConstant.postUserClientOfflineUrl(), params, HTTPTYPE_POST, POST_USER_CLIENT_OFFLINE);
	}

	/**
	 * The client id goes into the DELETE URL.
	 */
	public static void removeUserClientsOffline(Integer clientId){
		httpReq(TidalConstant.removeUserClientOfflineUrl(clientId), null, HTTPTYPE_DELETE, REMOVE_USER_CLIENT_OFFLINE);
	}

	/**
	 * Fetches the signed-in user's profile, delivered inside a map under "User".
	 */
	public static void getUser(){
		httpReq(TidalConstant.getUserUrl(), null, HTTPTYPE_GET, GET_USER);
	}

	/**
	 * Only firstName, lastName and newsletter are always sent; gender, dateOfBirth and email are
	 * added only when they pass the checks below and are otherwise left out without notice to the
	 * caller.
	 */
	public static void postUser(String firstName, String lastName, String gender, String dateOfBirth, String newsletter, String email){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("firstName", firstName));
		params.add(new BasicNameValuePair("lastName", lastName));
		// Gender must be exactly "male" or "female"; any other value, including a different letter
		// case, is omitted.
		if(gender != null && (gender.equals("male") || gender.equals("female"))) {
		    params.add(new BasicNameValuePair("gender", gender));
		}
		if(dateOfBirth != null && !dateOfBirth.equals("")) {
            // only send a date of birth that parses as yyyy-MM-dd
            try{
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                // SimpleDateFormat is lenient by default and this parse accepts trailing text, so
                // "2001-02-30" and "2001-02-03 extra" both pass; only strings whose start does not
                // fit the pattern are dropped.
                myFmt.parse(dateOfBirth);
                params.add(new BasicNameValuePair("dateOfBirth", dateOfBirth));
            }catch (ParseException e) {
            }
		}
		// newsletter is always added, whatever its value.
		params.add(new BasicNameValuePair("newsletter", newsletter));
		if(email != null && !email.equals("")){
		    // The pattern wants alphanumeric runs, each optionally followed by a hyphen, pipe or
		    // dot, ending in an alphanumeric before the at sign; then domain labels with at most
		    // one inner hyphen each, each followed by a dot; then at least two letters.
		    String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		    Pattern pattern = Pattern.compile(check);
		    Matcher matcher = pattern.matcher(email);
		    if(matcher.matches()) {
		        params.add(new BasicNameValuePair("email", email));   
		    }
		}
		// The reply to the profile update arrives as a POST_USER code string.
		httpReq(TidalConstant.postUserUrl(), params, HTTPTYPE_POST, POST_USER);
	}

	/**
	 * Friends list, one page at a time, delivered as a list of maps by parseUserFriends.
	 */
	public static void getUserFriends(Integer limit, Integer offset){
		httpReq(TidalConstant.getUserFriendsUrl(limit, offset), null, HTTPTYPE_GET, GET_USER_FRIENDS);
	}

	/**
	 * Posts the friend's user id as text.
	 */
	public static void postUserFriend(Integer friendUserId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("friendUserId", ""+friendUserId));
		httpReq(TidalConstant.postUserFriendUrl(), params, HTTPTYPE_POST, POST_USER_FRIEND);
	}

	public static void removeUserFriend(Integer friendUserId){
		httpReq(TidalConstant.removeUserFriendUrl(friendUserId), null, HTTPTYPE_DELETE, REMOVE_USER_FRIEND);
	}
	
	/**
	 * The user name goes into the URL; parseRecoverPassword turns a real reply into "200" when its
	 * status message is OK.
	 */
	public static void getUserRecoverPassword(String userName){
		httpReq(TidalConstant.getUserRecoverPasswordUrl(userName), null, HTTPTYPE_GET, GET_USER_RECOVERPASSWORD);
	}

	/**
	 * Ordered user playlists; reply layout from parseUserPlaylists.
	 */
	public static void getUserPlaylists(String order, String orderdirection, Integer limit, Integer offset){
		httpReq(TidalConstant.getUserPlaylistsUrl(order, orderdirection, limit, offset), null, HTTPTYPE_GET, GET_USER_PLAYLISTS);
	}
	
	/**
	 * Same request as the ordered getUserPlaylists, tagged with the add-tracks command so its
	 * reply is routed apart.
	 */
	public static void getUserPlaylistsForAddTracks(String order, String orderdirection, Integer limit, Integer offset){
        httpReq(TidalConstant.getUserPlaylistsUrl(order, orderdirection, limit, offset), null, HTTPTYPE_GET, GET_USER_PLAYLISTS_FOR_ADD_TRACKS);
    }

	public static void getUserPlaylists(Integer limit, Integer offset){
		httpReq(TidalConstant.getUserPlaylistsUrl(limit, offset), null, HTTPTYPE_GET, GET_USER_PLAYLISTS);
	}

	/**
	 * Creates a playlist from title and description; the reply is delivered as the new Playlist.
	 */
	public static void postUserPlaylist(String title, String description){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("description", description));
		httpReq(TidalConstant.postUserPlaylistUrl(), params, HTTPTYPE_POST, POST_USER_PLAYLIST);
	}
	
	/**
	 * The obj argument is stored in the static Obj before the request goes out; the reply arrives
	 * as POST_USER_PLAYLIST_FOR_ADD_TRACKS carrying the new Playlist.
	 */
	public static void postUserPlaylistForAddTracks(String title, String description, Object obj){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("description", description));
        Obj = obj;
        httpReq(TidalConstant.postUserPlaylistUrl(), params, HTTPTYPE_POST, POST_USER_PLAYLIST_FOR_ADD_TRACKS);
    }

	/**
	 * Blocks in synPlaylistETag until the playlist's ETag is known, then posts the track ids and
	 * target index; post attaches that ETag as If-None-Match for this command.
	 */
	public static void postUserPlaylistTracks(String uuid, String trackIds, Integer toIndex) throws InterruptedException{
        // Must run before the POST is queued, because post reads the static ETag when it builds
        // the request.
        synPlaylistETag(uuid);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("trackIds", trackIds));
		params.add(new BasicNameValuePair("toIndex", ""+toIndex));
		httpReq(TidalConstant.postUserPlaylistTracksUrl(uuid), params, HTTPTYPE_POST, POST_USER_PLAYLIST_TRACKS);
	}
	
	// requests the playlist and waits until its ETag has arrived
	private static synchronized void synPlaylistETag(String uuid) {
	    // Synchronized on the class, so two playlist edits run their fetch-and-wait one after the
	    // other instead of both clearing the shared fields at once.
	    Uuid = null;
	    ETag = null;
        getPlaylist(uuid);
        // Polls every 50 ms with no time limit; the loop ends when get stores a header value, or
        // the empty string after a GET_PLAYLIST that ended without one. An interrupt is swallowed
        // and polling continues.
        while(Uuid == null && ETag == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }
	
	/**
	 * Fetches the profile URL, delivered as a plain string.
	 */
	public static void getUserProfileUrl(){
		httpReq(TidalConstant.getUserProfileUrlUrl(), null, HTTPTYPE_GET, GET_USER_PROFILEURL);
	}
	
	/**
	 * Fetches the sharing flags, delivered as a map of four Booleans.
	 */
	public static void getUserSharing(){
		httpReq(TidalConstant.getUserSharingUrl(), null, HTTPTYPE_GET, GET_USER_SHARING);
	}

	/**
	 * Booleans are sent as the text "true" or "false".
	 */
	public static void postUserSharing(boolean favoriteArtists, boolean favoriteAlbums, boolean favoriteTracks, boolean favoritePlaylists){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("favoriteArtists", ""+favoriteArtists));
		params.add(new BasicNameValuePair("favoriteAlbums", ""+favoriteAlbums));
		params.add(new BasicNameValuePair("favoriteTracks", ""+favoriteTracks));
		params.add(new BasicNameValuePair("favoritePlaylists", ""+favoritePlaylists));
		httpReq(TidalConstant.postUserSharingUrl(), params, HTTPTYPE_POST, POST_USER_SHARING);
	}

	/**
	 * The reply to a password change is sent with what 0, since parse sets nothing for
	 * POST_USER_PASSWORD.
	 */
	public static void postUserPassword(String oldPassword, String newPassword){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPassword", oldPassword));
		params.add(new BasicNameValuePair("newPassword", newPassword));
		httpReq(TidalConstant.postUserPasswordUrl(), params, HTTPTYPE_POST, POST_USER_PASSWORD);
	}

	public static void postUserImage(){
		httpReq(TidalConstant.postUserPasswordUrl(), null, HTTPTYPE_POST, POST_USER_PASSWORD);
	}

	/**
	 * Fetches one track, delivered as a bare Track.
	 */
	public static void getTrack(Integer id){
		httpReq(TidalConstant.getTrackUrl(id), null, HTTPTYPE_GET, GET_TRACK);
	}

	/**
	 * Radio tracks based on one track, one page at a time.
	 */
	public static void getTrackRadio(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getTrackRadioUrl(id, limit, offset), null, HTTPTYPE_GET, GET_TRACK_RADIO);
	}
	
	public static void getTrackContributors(Integer id, Integer limit, Integer offset){
	    String url = TidalConstant.getTrackContributorsUrl(id, limit, offset);
		// The track id, as text, is passed as commandType so each contributors result map carries
		// the id it belongs to. Example: id 42 gives "commandType" "42".
		httpReq(url, null, HTTPTYPE_GET, GET_TRACK_CONTRIBUTORS, ""+id);
	}

	/**
	 * Sound quality and playlist uuid go into the URL; the reply becomes a StreamUrl.
	 */
	public static void getTrackStreamUrl(Integer id, String soundQuality, String playlistUuid){
		httpReq(TidalConstant.getTrackStreamUrlUrl(id, soundQuality, playlistUuid), null, HTTPTYPE_GET, GET_TRACK_STREAMURL);
	}

	/**
	 * Same StreamUrl layout as the stream request, under the offline command.
	 */
	public static void getTrackOfflineUrl(Integer id, String soundQuality){
		httpReq(TidalConstant.getTrackOfflineUrlUrl(id, soundQuality), null, HTTPTYPE_GET, GET_TRACK_OFFLINEURL);
	}

	/**
	 * Also issued by synPlaylistETag, whose wait depends on get reading this reply's ETag header.
	 */
	public static void getPlaylist(String uuid){
		httpReq(TidalConstant.getPlaylistUrl(uuid), null, HTTPTYPE_GET, GET_PLAYLIST);
	}

	/**
	 * Updates title and description of an existing playlist; delivered as a code string.
	 */
	public static void postPlaylist(String uuid, String title, String description){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("description", description));
		httpReq(TidalConstant.postPlaylistUrl(uuid), params, HTTPTYPE_POST, POST_PLAYLIST);
	}

	/**
	 * The uuid goes into the DELETE URL; delivered as a code string.
	 */
	public static void removePlaylist(String uuid){
		httpReq(TidalConstant.removePlaylistUrl(uuid), null, HTTPTYPE_DELETE, REMOVE_PLAYLIST);
	}

	public static void getPlaylistTracks(String uuid, String orderDirection, Integer limit, Integer offset){
		httpReq(TidalConstant.getPlaylistTracksUrl(uuid, limit, offset), null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS);
	}

	/**
	 * Ordered playlist tracks; every argument goes into the URL.
	 */
	public static void getPlaylistTracks(String uuid, String order, String orderDirection, Integer limit, Integer offset){
		httpReq(TidalConstant.getPlaylistTracksUrl(uuid, order, orderDirection, limit, offset), null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS);
	}
	
	/**
	 * Fetches the tracks of srcUuid and stores destUuid in the static DestUuid before the request;
	 * the reply comes back as GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST.
	 */
	public static void getPlaylistTracksForAddToPlaylist(String srcUuid, String destUuid, String order, String orderDirection, Integer limit, Integer offset){
        String url = TidalConstant.getPlaylistTracksUrl(srcUuid, order, orderDirection, limit, offset);
	    DestUuid = destUuid;
        httpReq(url, null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST);
    }
	
	/**
	 * Always the first page: offset is fixed at 0 and limit decides how many tracks come back.
	 */
	public static void getPlaylistTracksForPlaying(String uuid, String order, String orderDirection, Integer limit) {
	    httpReq(TidalConstant.getPlaylistTracksUrl(uuid, order, orderDirection, limit, 0), null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS_FOR_PLAYING);
	}
	/**
	 * Same first-page request as for playing, tagged for queueing next; the queue-last variant
	 * below differs only in its command.
	 */
	public static void getPlaylistTracksForQueueNext(String uuid, String order, String orderDirection, Integer limit) {
	    httpReq(TidalConstant.getPlaylistTracksUrl(uuid, order, orderDirection, limit, 0), null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS_FOR_QUEUE_NEXT);
	}
	public static void getPlaylistTracksForQueueLast(String uuid, String order, String orderDirection, Integer limit) {
        httpReq(TidalConstant.getPlaylistTracksUrl(uuid, order, orderDirection, limit, 0), null, HTTPTYPE_GET, GET_PLAYLIST_TRACKS_FOR_QUEUE_LAST);
    }


    /**
     * Waits for the current ETag, then sends a DELETE that carries it; the indices string goes
     * into the URL.
     */
    public static void removePlaylistTracks(String uuid, String indices) {
        synPlaylistETag(uuid);
        httpReq(TidalConstant.removePlaylistTracksUrl(uuid, indices), null, HTTPTYPE_DELETE, REMOVE_PLAYLIST_TRACKS);
    }
    

    /**
     * Waits for the current ETag, then posts toIndex with the indices in the URL; post attaches
     * the ETag for this command.
     */
    public static void postPlaylistTracks(String uuid, String indices, Integer toIndex){
        synPlaylistETag(uuid);
	    List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("toIndex", ""+toIndex));
        httpReq(TidalConstant.postPlaylistTracksUrl(uuid, indices), params, HTTPTYPE_POST, POST_PLAYLIST_TRACKS);
	}

	/**
	 * The reply is a JSON array, handled by the array branch in parse.
	 */
	public static void getAlbums(String id){
		httpReq(TidalConstant.getAlbumsUrl(id), null, HTTPTYPE_GET, GET_ALBUMS);
	}

	public static void getAlbumTracks(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getAlbumTracksUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ALBUM_TRACKS);
	}
	
	/**
	 * Stores destUuid in DestUuid, as the playlist variant does, before requesting the album's
	 * tracks.
	 */
	public static void getAlbumTracksForAddToPlaylist(Integer id, String destUuid, Integer limit, Integer offset){
        String url = TidalConstant.getAlbumTracksUrl(id, limit, offset);
        DestUuid = destUuid;
        httpReq(url, null, HTTPTYPE_GET, GET_ALBUM_TRACKS_FOR_ADD_TO_PLAYLIST);
    }

	/**
	 * Fetches one album, delivered inside a map under "Album".
	 */
	public static void getAlbum(Integer id){
		httpReq(TidalConstant.getAlbumUrl(id), null, HTTPTYPE_GET, GET_ALBUM);
	}
	
	/**
	 * First page of the album's tracks for playback, offset fixed at 0.
	 */
	public static void getAlbumTracksForPlaying(Integer id, Integer limit) {
	    httpReq(TidalConstant.getAlbumTracksUrl(id, limit, 0), null, HTTPTYPE_GET, GET_ALBUM_TRACKS_FOR_PLAYING);
	}
	
	public static void getAlbumTracksForQueueNext(Integer id, Integer limit) {
	    httpReq(TidalConstant.getAlbumTracksUrl(id, limit, 0), null, HTTPTYPE_GET, GET_ALBUM_TRACKS_FOR_QUEUE_NEXT);
    }
	
	public static void getAlbumTracksForQueueLast(Integer id, Integer limit) {
        httpReq(TidalConstant.getAlbumTracksUrl(id, limit, 0), null, HTTPTYPE_GET, GET_ALBUM_TRACKS_FOR_QUEUE_LAST);
    }

	/**
	 * Playlists created by an artist, delivered as a list of maps with created stamps.
	 */
	public static void getArtistPlaylistsCreatedby(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getArtistPlaylistsCreatebyUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_PLAYLISTSCREATEDBY);
	}

	public static void getArtist(Integer id){
		httpReq(TidalConstant.getArtistUrl(id), null, HTTPTYPE_GET, GET_ARTIST);
	}

	public static void getArtistAlbums(Integer id, Integer limit, Integer offset){
	    // Passes an empty filter and an empty commandType, so the result map's "commandType" is
	    // "".
	    httpReq(TidalConstant.getArtistAlbumsUrl(id, "", limit, offset), null, HTTPTYPE_GET, GET_ARTIST_ALBUMS, "");
	}
	    
    public static void getArtistAlbums(Integer id, String filter, Integer limit, Integer offset){
        // The filter doubles as commandType, so replies fetched with different filters can be told
        // apart.
        httpReq(TidalConstant.getArtistAlbumsUrl(id, filter, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_ALBUMS, filter);
    }

    /**
     * Lets the caller choose commandType independently of the filter.
     */
    public static void getArtistAlbums(Integer id, String filter, Integer limit, Integer offset, String commandtype){
        httpReq(TidalConstant.getArtistAlbumsUrl(id, filter, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_ALBUMS, commandtype);
    }

	/**
	 * Artist videos, one page at a time, delivered as "List<Video>".
	 */
	public static void getArtistVideo(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getArtistVideoUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_VIDEOS);
	}

	public static void getArtistPlaylistsIncluding(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getArtistPlaylistsIncludingUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_PLAYLISTSINCLUDING);
	}

	public static void getArtistTopTracks(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getArtistTopTracksUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_TOPTRACKS);
	}

	public static void getArtistRadio(Integer id, Integer limit, Integer offset){
		httpReq(TidalConstant.getArtistRadioUrl(id, limit, offset), null, HTTPTYPE_GET, GET_ARTIST_RADIO);
	}

	/**
	 * The query goes into the URL; httpReq later turns any spaces in it into %20.
	 */
	public static void getSearchTracks(String query, Integer limit, Integer offset){
		httpReq(TidalConstant.getSearchTracksUrl(query, limit, offset), null, HTTPTYPE_GET, GET_SEARCH_TRACKS);
	}

	public static void getSearchArtists(String query, Integer limit, Integer offset){
		httpReq(TidalConstant.getSearchArtistsUrl(query, limit, offset), null, HTTPTYPE_GET, GET_SEARCH_ARTISTS);
	}

	public static void getSearchAlbums(String query, Integer limit, Integer offset){
		httpReq(TidalConstant.getSearchAlbumsUrl(query, limit, offset), null, HTTPTYPE_GET, GET_SEARCH_ALBUMS);
	}

	public static void getSearchPlaylists(String query, Integer limit, Integer offset){
		httpReq(TidalConstant.getSearchPlaylistsUrl(query, limit, offset), null, HTTPTYPE_GET, GET_SEARCH_PLAYLISTS);
	}

	/**
	 * Every argument goes into the URL; the reply is a single track under "Track".
	 */
	public static void getSearchTrack(String artist, String albumArtist, String trackTitle, String albumTitle, String albumReleaseYear, Integer albumTrackCount, Integer trackNumber){
		httpReq(TidalConstant.getSearchTrackUrl(artist, albumArtist, trackTitle, albumTitle, albumReleaseYear, albumTrackCount, trackNumber), null, HTTPTYPE_GET, GET_SEARCH_TRACK);
	}

	/**
	 * Sends no commandType, so the result map has no "commandType" key.
	 */
	public static void getSearchAutoComplete(String query, String types, Integer limit, Integer offset){
		httpReq(TidalConstant.getSearchAutoCompleteUrl(query, types, limit, offset), null, HTTPTYPE_GET, GET_SEARCH_AUTOCOMPLETE);
	}
	public static void getSearchAutoComplete(String query, String types, boolean group, Integer limit, Integer offset){
        String url = TidalConstant.getSearchAutoCompleteUrl(query, types, group, limit, offset);
        // The query goes along as commandType, so each autocomplete result map carries the query
        // text it answers.
        httpReq(url, null, HTTPTYPE_GET, GET_SEARCH_AUTOCOMPLETE, query);
    }

	/**
	 * Fetches the subscription, delivered inside a map under "Subscription".
	 */
	public static void getSubscription(){
		httpReq(TidalConstant.getSubscriptionUrl(), null, HTTPTYPE_GET, GET_SUBSCRIPTION);
	}

	/**
	 * Fetches the client of a session, delivered inside a map under "Client".
	 */
	public static void getSessionClient(String id){
		httpReq(TidalConstant.getSessionClientUrl(id), null, HTTPTYPE_GET, GET_SESSION_CLIENT);
	}

	public static void getSession(String id){
		httpReq(TidalConstant.getSessionUrl(id), null, HTTPTYPE_GET, GET_SESSION);
	}
	/**
	 * Maps a category name to its list command; "featured" selects the WHATISNEW command, and any
	 * name other than the five listed sends no request at all.
	 */
	public static void getCategorys(String category){
		String url = TidalConstant.getCategoryUrl(category);
		// The URL is built before this test, even for a name that sends nothing.
		if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW);
		}else if(category.equals("moods")) {
		    httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS);
		}else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES);
		}else if(category.equals("rising")){
		    httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING);
		}else if(category.equals("discovery")){
		    httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY);
		}
	}
	public static void getCategory(String category, String name){
		httpReq(TidalConstant.getCategoryUrl(category, name), null, HTTPTYPE_GET, GET_CATEGORY);
	}
	/**
	 * Same name-to-command mapping as getCategorys; path is passed as commandType so the result
	 * map names the page it came from.
	 */
	public static void getCategoryVideos(String category, String path, Integer limit, Integer offset){
        String url = TidalConstant.getCategoryVideosUrl(category, path, limit, offset);
        if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW_VIDEOS, path);
        }else if(category.equals("moods")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS_VIDEOS, path);
        }else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES_VIDEOS, path);
        }else if(category.equals("rising")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING_VIDEOS, path);
        }else if(category.equals("discovery")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY_VIDEOS, path);
        }
    }
    /**
     * Playlists of one category page; same name mapping and path as commandType.
     */
    public static void getCategoryPlaylists(String category, String path, Integer limit, Integer offset){
        String url = TidalConstant.getCategoryPlaylistsUrl(category, path, limit, offset);
        if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW_PLAYLISTS, path);
        }else if(category.equals("moods")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS_PLAYLISTS, path);
        }else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES_PLAYLISTS, path);
        }else if(category.equals("rising")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING_PLAYLISTS, path);
        }else if(category.equals("discovery")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY_PLAYLISTS, path);
        }
	}
	/**
	 * Albums of one category page; same name mapping and path as commandType.
	 */
	public static void getCategoryAlbums(String category, String path, Integer limit, Integer offset){
        String url = TidalConstant.getCategoryAlbumsUrl(category, path, limit, offset);
        if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW_ALBUMS, path);
        }else if(category.equals("moods")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS_ALBUMS, path);
        }else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES_ALBUMS, path);
        }else if(category.equals("rising")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING_ALBUMS, path);
        }else if(category.equals("discovery")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY_ALBUMS, path);
        }
	}
    /**
     * Artists of one category page; same name mapping and path as commandType.
     */
    public static void getCategoryArtists(String category, String path, Integer limit, Integer offset){
        String url = TidalConstant.getCategoryArtistsUrl(category, path, limit, offset);
        if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW_ARTISTS, path);
        }else if(category.equals("moods")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS_ARTISTS, path);
        }else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES_ARTISTS, path);
        }else if(category.equals("rising")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING_ARTISTS, path);
        }else if(category.equals("discovery")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY_ARTISTS, path);
        }
	}
	/**
	 * Tracks of one category page; same name mapping and path as commandType.
	 */
	public static void getCategoryTracks(String category, String path, Integer limit, Integer offset){
        String url = TidalConstant.getCategoryTracksUrl(category, path, limit, offset);
        if(category.equals("featured")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_WHATISNEW_TRACKS, path);
        }else if(category.equals("moods")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_MOODS_TRACKS, path);
        }else if(category.equals("genres")) {
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_GENRES_TRACKS, path);
        }else if(category.equals("rising")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_RISING_TRACKS, path);
        }else if(category.equals("discovery")){
            httpReq(url, null, HTTPTYPE_GET, GET_CATEGORY_DISCOVERY_TRACKS, path);
        }
	}
	/**
	 * Dashes in the image id become path separators. Example: image "ab-cd" with category "moods"
	 * gives getImagebaseurl() followed by "ab/cd/320x320.jpg"; a category other than moods or
	 * genres gets no size suffix at all.
	 */
	public static String getCategoryCoverUrl(String category, String image){
		String url = TidalConstant.getImagebaseurl();
		// replace on a char swaps every dash, not only the first.
		url += image.replace('-', '/');
		if(category.equals("moods")) {
		    url += "/320x320.jpg";
		}else if(category.equals("genres")) {
		    url += "/480x320.jpg";
		}
		return url;
	}
	/**
	 * Same id rewrite with the wide detail sizes; again only moods and genres get a size suffix.
	 */
	public static String getCategoryDetailCoverUrl(String category, String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
        if(category.equals("moods")) {
            url += "/1080x420.jpg";
        }else if(category.equals("genres")) {
            url += "/1080x590.jpg";
        }
		return url;
	}
	/**
	 * Video images use a different scheme: the id is not rewritten but appended as the img query
	 * value to a resizing endpoint, taken from the system property mediacontrol.streaming.im or
	 * its built-in default, at 480 by 320.
	 */
	public static String getVideoCoverUrl(String image){
		String url = System.getProperty("mediacontrol.streaming.im", "http://images.tidalhifi.com/im/im") + "?w=480&h=320&img=";
		return url + image;
	}
	/**
	 * Playlist covers use the 320x214 size after the dash-to-slash rewrite.
	 */
	public static String getPlaylistCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		return url + "/320x214.jpg";
	}
	/**
	 * Album covers use the 640x640 size after the dash-to-slash rewrite.
	 */
	public static String getAlbumCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		return url + "/640x640.jpg";
	}
	/**
	 * Artist pictures use the same 320x214 size as playlist covers.
	 */
	public static String getArtistCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		url += "/320x214.jpg";
		Log.i(TAG, "artistCoverUrl = " + url);
		return url;
	}
	/**
	 * Track covers use the small 80x80 size and are built from the album's cover id.
	 */
	public static String getTrackCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		return url + "/80x80.jpg";
	}
	/**
	 * Picks the cover helper by runtime type, testing Video first; a Track uses its album's cover
	 * id, and any other type, or null, gives null.
	 */
	public static String getCoverUrl(Object obj){
		if(obj instanceof  Video) return getVideoCoverUrl(((Video) obj).getImagePath());
		else if(obj instanceof  Playlist) return getPlaylistCoverUrl(((Playlist) obj).getImage());
		else if(obj instanceof  Album) return getAlbumCoverUrl(((Album) obj).getCover());
		else if(obj instanceof  Artist) return getArtistCoverUrl(((Artist) obj).getPicture());
		else if(obj instanceof  Track) return getTrackCoverUrl(((Track) obj).getTidalAlbumClass().getCover());
		else return null;
	}
	/**
	 * Same 640x640 size and rewrite as the album cover, logged for tracing.
	 */
	public static String getNowplayingCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		url += "/640x640.jpg";
		Log.i(TAG, "url = " + url);
		return url;
	}
	/**
	 * Search playlist covers pass the uuid to the resizing endpoint with cols=3 and rows=2 instead
	 * of building an image path.
	 */
	public static String getSearchPlaylistCoverUrl(String image){
		String url = System.getProperty("mediacontrol.streaming.im", "http://images.tidalhifi.com/im/im") + "?w=480&h=320&uuid=";
		url += image;
		url += "&cols=3&rows=2&artimg";
		Log.i(TAG, "playlistCoverUrl = " + url);
		return url;
	}
	/**
	 * Identical result to getAlbumCoverUrl for the same id.
	 */
	public static String getSearchAlbumCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		return url + "/640x640.jpg";
	}
	/**
	 * Identical result to getArtistCoverUrl for the same id.
	 */
	public static String getSearchArtistCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		url+= "/320x214.jpg";
		Log.i(TAG, "artistCoverUrl = " + url);
		return url;
	}
	/**
	 * Search results use a 160x160 track cover, twice the size used by getTrackCoverUrl.
	 */
	public static String getSearchTrackCoverUrl(String image){
		String url = TidalConstant.getImagebaseurl();
		url += image.replace('-', '/');
		return url + "/160x160.jpg";
	}
    /**
     * User images use the 210x210 size.
     */
    public static String getUserImageCoverUrl(String image){
        String url = TidalConstant.getImagebaseurl();
        url += image.replace('-', '/');
        url += "/210x210.jpg";
        Log.i(TAG, "url = " + url);
        return url;
    }
    
    /**
     * Artist detail headers use the wide 1024x256 size.
     */
    public static String getArtistDetailCoverUrl(String image){
        String url = TidalConstant.getImagebaseurl();
        url += image.replace('-', '/');
        url += "/1024x256.jpg";
        Log.i(TAG, "url = " + url);
        return url;
    }

    /**
     * Playlist detail headers use the 1080x720 size.
     */
    public static String getPlaylistDetailCoverUrl(String image){
        String url = TidalConstant.getImagebaseurl();
        url += image.replace('-', '/');
        url += "/1080x720.jpg";
        Log.i(TAG, "url = " + url);
        return url;
    }

    /**
     * Album detail covers use the 320x320 size, smaller than the list cover.
     */
    public static String getAlbumDetailCoverUrl(String image){
        String url = TidalConstant.getImagebaseurl();
        url += image.replace('-', '/');
        url += "/320x320.jpg";
        Log.i(TAG, "url = " + url);
        return url;
    }
    
    /**
     * The endpoint comes from the system property mediacontrol.coupon.url when it is set,
     * otherwise from a built-in default; the reply object is forwarded whole as GET_COUPON_CODE.
     */
    public static void getCouponCode(){
        String url = System.getProperty("mediacontrol.coupon.url", "https://vendor.example/WebService/TidalPromo.asmx/GetCouponCode?r=controlapp");
        httpReq(url, null, HTTPTYPE_GET, GET_COUPON_CODE);
    }
    
	/**
	 * Looper thread whose only job is to host mDataMsgHandler, so every result message is handled
	 * on it rather than on the pool workers.
	 */
	static class DataManagerThread extends Thread {

		/**
		 * Private, so only code inside Tidal creates it, which happens in DataManagerStart.
		 */
		private DataManagerThread() {
		}

		@Override
		public void run() {
			// Gives this thread a Looper before the handler is built, which a Handler created here
			// without an explicit looper requires.
			Looper.prepare();
			// results reach the screens through this handler
			mDataMsgHandler = new DataMsgHandler(this);
	        // Blocks here, dispatching queued messages on this thread until the looper quits.
	        Looper.loop();
		}
	}

	static {
		// Runs once at class initialization, so the first use of any static member starts the
		// looper thread.
		DataManagerStart();
	}

	/**
	 * Shared by both httpReq overloads; null until the first request creates a cached pool. It is
	 * public and static, so code outside this class can reach it.
	 */
	public static ExecutorService m_pool = null;
    
}
