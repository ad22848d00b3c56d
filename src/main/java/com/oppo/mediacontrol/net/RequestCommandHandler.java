/*
 * Handles HTTP push requests from a player. The query part of the request URI is taken as a JSON
 * notification, checked for the required keys and handed to HttpServerService's looper thread as a
 * PUSH_MSG. Every request gets the same fixed HTML page back.
 */
package com.oppo.mediacontrol.net;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestCommandHandler implements HttpRequestHandler{
	private static final String TAG = "HomeCommandHandler";
	public Context mcontext = null;
	

    /*
     *Msg key define 
     */
    private static final String MSGTYPE = "msg_type";
    private static final String QUICKSTART = "quick_start";
    private static final String TARGETADDR = "target_addr";
    private static final String SOURCEADDR = "source_addr";
    
    
	public RequestCommandHandler(Context context) {
		super();
        this.mcontext = context;
	}
	
	public Context getContext() {
		return mcontext;
	}
	

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		
        Log.i(TAG,request.toString());
        Log.i(TAG,context.toString());
        {
        	String request_url = request.getRequestLine().getUri();
			// Keeps at most the first 12 characters, the length of "/sendPushMsg", and the path
			// itself is never compared. The content then starts one character later, past the '?';
			// for "/sendPushMsg?{...}" that is index 13. A URI of 13 characters or fewer yields an
			// empty string, which fails JSON parsing and is dropped.
			request_url = request_url.substring(0, Math.min(request_url.length(), "/sendPushMsg".length()));
			//now shall get the content ,like{req_count:xxx, req_send_time:yyyy-mm-dd hh-mm-ss} another and so on
			String request_content = request.getRequestLine().getUri();
		  	//for now add the len of "?", we can get the value we need
			request_content = request_content.substring(Math.min(request_content.length(), request_url.length() + 1));					    
			Log.i(TAG,("the request content json is " + request_content));
			
			/*
			 * Processing after get the request content
			 */
			processPushmsg(request_content);
        }

		// The body is written only when the entity is sent. It is the same for every request,
		// whether or not the push was accepted.
		HttpEntity entity = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outstream) throws IOException {
                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                String response = "<html><head></head><body><h1>Home<h1><p>This is the response from mediacontrol app(Anroid).</p></body></html>";
                writer.write(response);
                writer.flush();
            }
        });
        response.setHeader("Content-Type", "text/html");
        response.setEntity(entity);	

	}
	
	/**
	 * The four keys are read only as a check: a missing key, or a quick_start that is not a
	 * boolean, throws and nothing is forwarded. The raw string is posted, since
	 * notifyfromnative_handler parses it again.
	 */
	public void processPushmsg(String jsonstring){
		try {
			JSONObject mJsonObject = new JSONObject(jsonstring);				
			String msg_type = mJsonObject.getString(MSGTYPE);
			boolean isfastmsg = mJsonObject.getBoolean(QUICKSTART);
			String targetaddr = mJsonObject.getString(TARGETADDR);
			String sourceaddr = mJsonObject.getString(SOURCEADDR);
			
			Message msgpushmsg = new Message();
			msgpushmsg.what = HttpServerService.PUSH_MSG;
			msgpushmsg.obj = new String(jsonstring);
			// Needs HttpServerService.onCreate to have started the looper thread.
			HttpServerService.mLooperThread.mHandler.sendMessage(msgpushmsg);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
