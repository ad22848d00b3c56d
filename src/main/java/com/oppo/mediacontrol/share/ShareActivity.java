/*
 * Lets the user pick one of five share targets (Sina Weibo, a WeChat chat, WeChat Moments,
 * Twitter, Facebook), prefills an editable message about what is playing or about the item passed
 * in the intent, and sends it through ShareSDK. Touching a platform icon clears all the static
 * *_touched_down flags, sets one, and rebuilds the default text; the send button then routes to
 * shareSinaTwitterFacebook or shareWechatFriendster. ShareSDK reports results to
 * MyPlatformActionListener, which posts Messages to ShareMsgHandler; the handler hides the
 * progress bar and shows one dialog per outcome. The fields sp and sharePlatform keep the last
 * Sina, Twitter or Facebook request, so authorization callbacks can send it again.
 */
package com.oppo.mediacontrol.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.ViewMainActivity;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.NowplayingInfoClass;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements DialogInterface.OnClickListener {
	
	private static final String TAG = "ShareActivity";
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// handler message codes
	public static final int MSG_ACTIVITY_ONRESUME = 4;
	public static final int MSG_ACTIVITY_ONSTOP = 5;
	public static final int MSG_ACTION_CCALLBACK = 2;
	public static final int MSG_UPDATE_CONTENT = 6;
	/**
	 * ACTION_ values are compared with the action argument that ShareSDK passes to
	 * MyPlatformActionListener; only ACTION_AUTHORIZING, ACTION_SHARE and ACTION_USER_INFOR are
	 * tested in this class.
	 */
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	/**
	 * MSG_SHRAE_* codes and MSG_NETWORK_CONNECTION_TIMEOUT travel in Message.arg1 under what ==
	 * MSG_ACTION_CCALLBACK, so they may reuse what-code values (MSG_SHRAE_DUPLICATE and
	 * MSG_ACTION_CCALLBACK are both 2) without clashing; among themselves the arg1 codes 1 through
	 * 9 are each distinct.
	 */
	public static final int MSG_SHRAE_FAILED = 3;
	public static final int MSG_SHRAE_SUCCESS = 1;
	private static final int MSG_SHRAE_DUPLICATE = 2;
	private static final int MSG_SHRAE_REQUEST_LIMIT = 4;
	private static final int MSG_SHRAE_VALIDAT_ERROR = 5;
	public static final int MSG_VALID_RETRY = 8;
	public static final int MSG_KEYBOARD_OPEN = 7;
	private static final int MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS = 9;
	private static final int MSG_SHRAE_WEIXIN_FRIEND_NOT_INSTALL = 8;	
	private static final int MSG_SHRAE_PROGRESS_GONE = 6;
	public static final int FRIENDSTR_SHRAE_SUCCESS = 5;
	private static final int MSG_NETWORK_CONNECTION_TIMEOUT = 7;
	// selected share platform
	public static boolean sina_touched_down = false;
	private static boolean friendster_touched_down = false;
	private static boolean wechat_touched_down = false;
	/**
	 * These two guards keep regToWx to one call per button until the title back button clears
	 * them; iwxapiregister guards the friendster button and iwxapifriendregister guards the wechat
	 * button.
	 */
	private static boolean iwxapiregister = false;
	private static boolean iwxapifriendregister = false;
	public static boolean twitter_touched_down = false;
	public static boolean facebook_touched_down = false;
	private static boolean facebook_first_author = false;
	/**
	 * onComplete reads these three flags and clears them: if any is true when an authorization
	 * completes with a null result, the pending sp is sent again.
	 */
	public static boolean facebook_first_authorize = false;
	public static boolean facebook_authorize_error = false;
	public static boolean twitter_first_authorize = false;
	public static boolean sina_first_authorize = false;
	/**
	 * Records whether shareShowProgressing ran more recently than shareProgressingGone, so
	 * onBackPressed hides the bar only when it may be visible.
	 */
	private static boolean fg_progressbar_on = false;
	/**
	 * Cleared at the start of every Sina, Twitter or Facebook send and set on the first Twitter
	 * authorization error, so each send is retried at most once.
	 */
	private boolean twitter_auth_retried = false;
	
	/**
	 * These texts are matched with compareTo(...) == 0 against messages parsed from the platforms'
	 * error JSON, so case, spacing and punctuation must match exactly.
	 */
	private static final String SinaDuplicate  = "repeat content!";
	private static final String FacebookDuplicate = "(#506) Duplicate status message";
	private static final String TwitterDuplicate = "Status is a duplicate.";
	private static final String FacebookRequestLimit = "(#341) Feed action request limit reached";
	private static final String FacebookValidatingErrorType = "OAuthException";
	
	public static NowplayingInfoClass NowplayingShareInfo = new NowplayingInfoClass();
	
	/**
	 * Hold the request built by shareSinaTwitterFacebook; the listener callbacks reuse them to
	 * resend after authorization, while the WeChat path builds local params and leaves them
	 * untouched.
	 */
	Platform sharePlatform = null;
	Platform.ShareParams sp = null;
	private Button sharesendbutton = null;
	private Button backBtn = null;
	private ImageButton shareSinaButton =null;
	private ImageButton shareFriendsterButton = null;
	private ImageButton shareWechatButton = null;
	private ImageButton shareTwitterButton = null;
	private ImageButton shareFacebookButton = null;
	private GestureDetector mGestureDetector;
	private IWXAPI api;



	private EditText mShareEdit;
	public MyTextWatcher myTextWatcher;
	/**
	 * Static and reassigned on every shareBtnProcess call, so both always refer to the most
	 * recently created ShareActivity's bar and handler.
	 */
	public static ProgressBar mProgressBar;
	public static ShareMsgHandler mShareMsgHandler;
	/**
	 * Local file path of the downloaded cover; it stays null until the background thread in
	 * shareDefaultEdittext finishes saving, and only the Sina share uses it.
	 */
	String tidalsharepicpath=null;
	Context context=null;

	/**
	 * Creates the WeChat API object for APP_ID and registers the app with it; the touch listener
	 * calls this at most once per guard flag.
	 */
	private void regToWx() {
		Log.d(TAG, "regToWx 111111!");

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);

		Log.d(TAG, "regToWx 222222!");
	}

	/**
	 * The content view must be set before shareBtnProcess looks up views, and ShareSDK must be
	 * initialised before any getPlatform call. The default text is filled here only for the
	 * "tidaltrackplaylistshare" extra; otherwise shareDefaultEdittext runs when the handler
	 * receives MSG_ACTIVITY_ONRESUME or MSG_UPDATE_CONTENT, or when a platform icon is touched.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resizing the window for the soft keyboard keeps the edit box and send button visible
		// while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_share);
		ApplicationManager.getInstance().addActivity(this);
		ShareSDK.initSDK(this);

		shareBtnProcess();
		
		if(getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true)
			{
			     shareDefaultEdittext();
			}
		
	}
	
	protected void onResume() {
		super.onResume();

	}

	
    @SuppressLint("ClickableViewAccessibility")
	public void shareBtnProcess()
    {
		mProgressBar = (ProgressBar)findViewById(R.id.ProgressBarShare);
		mShareMsgHandler = new ShareMsgHandler();
		
		shareSinaButton = (ImageButton)findViewById(R.id.sina);
		shareFriendsterButton = (ImageButton)findViewById(R.id.friendster);
		shareWechatButton = (ImageButton)findViewById(R.id.wechat);
		shareTwitterButton = (ImageButton)findViewById(R.id.twitter);
		shareFacebookButton = (ImageButton)findViewById(R.id.facebook);		
		shareSinaButton.setBackgroundColor(Color.TRANSPARENT);
		shareSinaButton.setImageResource(R.drawable.share_sina);
		friendster_touched_down = false;
		wechat_touched_down = false;
		twitter_touched_down = false;
		facebook_touched_down = false;
		sina_touched_down = true;

		shareFriendsterButton.setBackgroundColor(Color.TRANSPARENT);
		shareWechatButton.setBackgroundColor(Color.TRANSPARENT);
		shareTwitterButton.setBackgroundColor(Color.TRANSPARENT);
		shareFacebookButton.setBackgroundColor(Color.TRANSPARENT);
		sharesendbutton = (Button)findViewById(R.id.ShareSend);
		backBtn = (Button)findViewById(R.id.ShareTitleBack);
		// Each button gets its own MyOnTouchListener instance, and the listener dispatches by view
		// id.
		shareSinaButton.setOnTouchListener(new MyOnTouchListener());
		shareFriendsterButton.setOnTouchListener(new MyOnTouchListener());
		shareWechatButton.setOnTouchListener(new MyOnTouchListener());
		shareTwitterButton.setOnTouchListener(new MyOnTouchListener());
		shareFacebookButton.setOnTouchListener(new MyOnTouchListener());
		sharesendbutton.setOnTouchListener(new MyOnTouchListener());
		backBtn.setOnTouchListener(new MyOnTouchListener());
		// Receives the activity's unconsumed touches through onTouchEvent, so a horizontal fling
		// can close the screen.
		mGestureDetector = new GestureDetector(this,new mListener());

    }
    
	/**
	 * Clears the edit box, resets the counter to 140 and attaches a MyTextWatcher with that 140
	 * limit; then picks a cover preview and appends the default message. It runs on every platform
	 * tap as well as from onCreate and the handler, so the text is rebuilt for the newly selected
	 * platform.
	 */
	public void shareDefaultEdittext() 
    {
    	mShareEdit = (EditText)findViewById(R.id.shareedittext);
		mShareEdit.setText("");

    	TextView mShareEditcounter = (TextView) findViewById(R.id.shareeditcounter);		
    	mShareEditcounter.setText("140");
		int index = mShareEdit.getSelectionStart();
		Editable edit = mShareEdit.getEditableText();
		// Saved in a field so the background thread below can give Picasso a context.
		context = ShareActivity.this.getApplicationContext();
		myTextWatcher = new MyTextWatcher(140, mShareEditcounter, mShareEdit);
		mShareEdit.addTextChangedListener(myTextWatcher);
		
		
 // Cover choice, in order: the remote cover for an intent share, then the local now-playing cover
 // file, then a placeholder picked by playback type.
 if(getIntent().getExtras() != null
 				&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true
 				&&getIntent().getExtras().getString("tidalsharecover")!=null) {
		 ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
		 Picasso.with(this)
		 .load(getIntent().getExtras().getString("tidalsharecover"))
		 .placeholder(R.drawable.nowplaying_thumb_music)
		 .error(R.drawable.nowplaying_thumb_music)
		 .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
		 .centerInside()
		 .into(sharePic);
		 
		 // download the cover in the background and keep a local copy for sharing
		 new Thread(new Runnable() {      
		 @Override      
		 	public void run() {        
			 try {  
		        // Picasso's get() blocks until the image is loaded, so it runs on this worker
		        // thread; on an IOException the trace is printed and tidalsharepicpath keeps its
		        // previous value.
		        Bitmap bm = Picasso.with(ShareActivity.this.context)
		        		.load(ShareActivity.this.getIntent().getExtras().getString("tidalsharecover"))
		        		.get();		        
		        ShareActivity.this.tidalsharepicpath = saveBitmap(bm);
		        }
		        catch (IOException e) {		    
		        	e.printStackTrace();
		 }
			}      
		 }).start(); 



         }
           
		else if(DataManager.NowplayingInfo.coverPath != null)
		{

			  // Decodes the now-playing cover from its local path and shows it as the preview.
			  Bitmap bm = BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath);
			  ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
			  sharePic.setImageBitmap(bm);

		}		
		else
		{
			 // When no cover path exists, the placeholder depends on the play state; if none of
			 // the three flags is set, the view keeps its current image.
			 if(DataManager.NowplayingInfo.isAudioPlaying){
                     ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
	                 sharePic.setImageResource(R.drawable.nowplaying_thumb_music);	
				 }
				 else if(DataManager.NowplayingInfo.isVideoPlaying){
                     ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
	                 sharePic.setImageResource(R.drawable.nowplaying_thumb_movie);	
			    }
				 else if(DataManager.NowplayingInfo.isDiscPlaying){
                     ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
	                 sharePic.setImageResource(R.drawable.nowplaying_thumb_music);	
			    }		 
        }
		

		
// Intent shares get text built from the intent extras; otherwise the text describes the current
// playback.
if(getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true) 
 {
		shareTidalTrackPlaylist(edit,index);		 
 }
else { 	 
    	// The first matching branch wins: audio is checked before disc, BDMV and video, so when
    	// isAudioPlaying and isVideoPlaying are both true the music text is used. A disc with
    	// video gets the DVD/BD text and one without video gets the CD text. If no flag is set,
    	// nothing is appended and the box stays empty.
    	if(DataManager.NowplayingInfo.isAudioPlaying){
    		Log.d(TAG, "SHARE MUSIC!");
    		shareDefaultContent.getInstance().shareDefaultMusicText(edit,index,getApplicationContext());
	    }
	    else if(DataManager.NowplayingInfo.isDiscPlaying){
	    	if(!DataManager.NowplayingInfo.isVideoPlaying) 
	    	{
	    		Log.d(TAG, "SHARE CD!");
		    	shareDefaultContent.getInstance().shareDefaultCDDiscText(edit,index,getApplicationContext());
	    	}
	    	else if(DataManager.NowplayingInfo.isVideoPlaying)
	    	{
	    		Log.d(TAG, "SHARE DVD!");
		    	shareDefaultContent.getInstance().shareDefaultDVDorBDDiscText(edit,index,getApplicationContext());
		    }
    	}
		else if(DataManager.NowplayingInfo.isBdmvPlaying){
			
			// A bdtype of 1 reuses the DVD/BD text; any other bdtype value gets the AVCHD/ISO/BDMV
			// text.
			if(DataManager.NowplayingInfo.bdtype==1){
	    		Log.d(TAG, "SHARE BD!");
		    	shareDefaultContent.getInstance().shareDefaultDVDorBDDiscText(edit,index,getApplicationContext());		    	
			}
			else if(DataManager.NowplayingInfo.bdtype!=1){
	    		Log.d(TAG, "SHARE AVCHD!");
	    		Log.d(TAG, "DataManager.NowplayingInfo.bdtype is:"+ DataManager.NowplayingInfo.bdtype);
		    	shareDefaultContent.getInstance().shareDefaultAVCHDorISOorBDMVDiscText(edit,index,getApplicationContext());					
			}
		}
		else if(DataManager.NowplayingInfo.isVideoPlaying)
	    {
	    	Log.d(TAG, "SHARE VIDEO!");
	    	shareDefaultContent.getInstance().shareDefaultVideoText(edit,index,getApplicationContext());
	    }
    	
	}
    }
    

	/**
	 * Builds the intent-share message from the "tidalsharecontent" and "tidalshareurl" extras and
	 * appends it to the edit box. For example, with content "Song" and url "U", Twitter gets "Song
	 * U" (6 characters), while the other platforms get extra lines from string resources after it.
	 */
	public void shareTidalTrackPlaylist(Editable edit,int index) {
		String Shared_from_OPPO_BD_MediaControl_app = ShareActivity.this
				.getString(R.string.Sharedefaulttextsharecomefrom)
				.toString();
		String and_bd = ShareActivity.this.getString(R.string.Sharedefaulttextandbd).toString();										
		String tidalsharecontent = ShareActivity.this.getIntent().getExtras().getString("tidalsharecontent");
		String shareContent = null;

// Sina gets content, url, the "come from" line and a mention line; Twitter gets only content and
// url; every other platform gets content, url and the "come from" line.
if (sina_touched_down) {

			shareContent = getIntent().getExtras().getString(
					"tidalsharecontent")
					+ " "
					+ getIntent().getExtras().getString("tidalshareurl")
					+ "\n" + Shared_from_OPPO_BD_MediaControl_app + "\n"
					+ "@ExampleVendor" + and_bd;
		} else if (twitter_touched_down){
			shareContent = getIntent().getExtras().getString(
					"tidalsharecontent")
					+ " "
					+ getIntent().getExtras().getString("tidalshareurl");
		}
		else{
			shareContent = getIntent().getExtras().getString(
					"tidalsharecontent")
					+ " "
					+ getIntent().getExtras().getString("tidalshareurl")
					+ "\n" + Shared_from_OPPO_BD_MediaControl_app;
		}


		Log.d(TAG, "shareContent is:" + shareContent);
		// The watcher is marked as being on its first set and given the message length through
		// setDefaultCount before the append, so it already holds that count when the append fires
		// its text-change callbacks.
		if (myTextWatcher != null) {
			myTextWatcher.setFirstSetText(true);
			if (myTextWatcher.isFirstSetText()) {
				/* save default count */
				myTextWatcher.setDefaultCount(shareContent.length());
				Log.d(TAG, "edit.append is:" + shareContent.length());
			}
		}
		// Appends at the end of the Editable, which shareDefaultEdittext has just cleared.
		edit.append(shareContent);

		Log.d(TAG, "the edit is " + edit.toString());
		Log.d(TAG, "the edit len  is " + edit.length());
	}
    
	/**
	 * Greys all five icons and clears all five flags, but only when one of the flags is set. Each
	 * caller then colours one icon and sets one flag, so after a tap exactly one platform flag is
	 * true in this class's code.
	 */
	public void sharePlatformFlagSet() 
	{
		if(sina_touched_down || friendster_touched_down || wechat_touched_down || twitter_touched_down || facebook_touched_down)
		{
			shareSinaButton.setImageResource(R.drawable.share_sina_gray);
			shareFriendsterButton.setImageResource(R.drawable.share_friendster_gray);
			shareWechatButton.setImageResource(R.drawable.share_wechat_gray);
			shareTwitterButton.setImageResource(R.drawable.share_twitter_gray);
			shareFacebookButton.setImageResource(R.drawable.share_facebook_gray);

			sina_touched_down = false;
			friendster_touched_down = false;
			wechat_touched_down = false;
			twitter_touched_down = false;
			facebook_touched_down = false;
		}

	}
	
	 /**
	  * The wechat flag sends to the Wechat platform and the friendster flag sends to
	  * WechatMoments. The text comes from the edit box, and a URL is attached only for an intent
	  * share whose "tidalshareurl" is non-null. The listener is attached before share() is called,
	  * and this path does not show the progress bar.
	  */
	 public void shareWechatFriendster()  
	 {
		 if(wechat_touched_down)
		 {
 			Log.d(TAG, "---------->wechat_touched_down<----------!");
			String text = ((EditText) findViewById(R.id.shareedittext)).getText().toString();

			Facebook.ShareParams wechat = new Facebook.ShareParams();
			wechat.setText(text);
			
			if(getIntent().getExtras() != null
					&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true) {
				 if(getIntent().getExtras().getString("tidalshareurl")!=null )
				   wechat.setUrl(getIntent().getExtras().getString("tidalshareurl"));				
			}
			
			wechat.setShareType(1);
			
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			weixin.setPlatformActionListener(new MyPlatformActionListener());
			weixin.share(wechat);

        }
		 else if(friendster_touched_down)
		 {
  		   Log.d(TAG, "---------->friendster_touched_down<----------!");
			   String text = ((EditText) findViewById(R.id.shareedittext)).getText().toString();
   			   
   			   Facebook.ShareParams sp = new Facebook.ShareParams();
			   sp.setText(text);
			   
				if(getIntent().getExtras() != null
						&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true) {
					 if(	getIntent().getExtras().getString("tidalshareurl")!=null )
					 sp.setUrl(getIntent().getExtras().getString("tidalshareurl"));
				}		   
			   Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			   wechatMoments.setPlatformActionListener(new MyPlatformActionListener());
			   sp.setShareType(1);
			   wechatMoments.share(sp);
	
		 }
	 }
	 
	 /**
	  * Builds sp and sharePlatform for whichever of Sina, Twitter or Facebook is selected, in that
	  * order of checks. It attaches an image if one is available, sends the request and shows the
	  * progress bar. The retry flag is reset first, so onError can retry this send once.
	  */
	 public void shareSinaTwitterFacebook() 
	 {
		 twitter_auth_retried = false;
		 if(sina_touched_down)
		 {
		     sp = new SinaWeibo.ShareParams();
	         sharePlatform= ShareSDK.getPlatform(getApplicationContext(),SinaWeibo.NAME);
		 }
         else if(twitter_touched_down) 
         {
		    sp = new Twitter.ShareParams();
		    sharePlatform = ShareSDK.getPlatform(getApplicationContext(),Twitter.NAME);
         }
         else if(facebook_touched_down) 
         {
				sp = new Facebook.ShareParams();
				sharePlatform= ShareSDK.getPlatform(getApplicationContext(),Facebook.NAME);
				sharePlatform.SSOSetting(true);
         }

			EditText shareedit  = (EditText)findViewById(R.id.shareedittext); 
			// The text is read at send time, so whatever the user has typed over the default
			// message is what gets sent.
			sp.text= shareedit.getText().toString();
			
			
			// For an intent share that has both a cover and a url, Sina gets the locally saved
			// file (tidalsharepicpath is null if the download has not finished) and the others get
			// the remote cover URL. Otherwise the local now-playing cover is used if present, and
			// if neither applies no image is attached.
			if(getIntent().getExtras() != null
					&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true
					&&getIntent().getExtras().getString("tidalsharecover")!=null
					&&getIntent().getExtras().getString("tidalshareurl")!=null)	{
				if(sina_touched_down)
		        { 
					sp.imagePath = this.tidalsharepicpath;		
		        }
				else
				{
					sp.setImageUrl(getIntent().getExtras().getString("tidalsharecover"));	
				}
			}
			else if(DataManager.NowplayingInfo.coverPath != null)
			{
			  sp.imagePath = DataManager.NowplayingInfo.coverPath;
			}
			if(sp!= null )
			{
				sharePlatform.share(sp);
				shareShowProgressing();
			}
		    sharePlatform.setPlatformActionListener(new MyPlatformActionListener());

	 }
	 
     /**
      * Receives ShareSDK's outcome for each request. Every path ends by posting a Message through
      * the shareSend* helpers or by starting a new request, instead of touching views directly.
      */
     private class MyPlatformActionListener implements PlatformActionListener {

		/**
		 * A cancelled share on Facebook or Twitter calls removeAccount on the current
		 * sharePlatform; every cancel then hides the progress bar.
		 */
		public void onCancel(Platform platform, int action) 
		{
        	Log.e(TAG, "onCancel platform:"+platform);
        	Log.e(TAG, "onCancel action:"+action);

            switch(action) {
            case ACTION_SHARE: 
            	if(facebook_touched_down)
            	  sharePlatform.removeAccount();
            	else if(twitter_touched_down)
            	  sharePlatform.removeAccount();
            	break;
            }		 
           shareSendProgressBarGone();
           
        }
		
		public void onComplete(Platform platform,
				int action, HashMap<String, Object> res) 
		{	

			Log.d(TAG, "platform is:" + platform );			
			Log.d(TAG, "action is:" + action);
        	Log.d(TAG, "res is:" + res);

			{

				switch (action) 
				{
				
				// A completed authorization with a null result resends the pending sp when any
				// first-authorize flag is set. The flags are cleared in every case, so each
				// setting of a flag gives at most one resend.
				case ACTION_AUTHORIZING:					
					if (res == null)
					{
						if(facebook_first_authorize||twitter_first_authorize||sina_first_authorize)  {
							if(sp!= null  )
							{
								sharePlatform.share(sp);
								shareShowProgressing();
							}
						}
					}
    				facebook_first_authorize = false;
    				twitter_first_authorize = false;
    				sina_first_authorize = false;
					break;
				case ACTION_SHARE: {
					// The success message also carries the platform in obj and the action in arg2,
					// but handleMessage reads only arg1.
					shareSendSuccess(platform,action,res);

					break;
				}

				case ACTION_USER_INFOR: {
    				// A user-info result while facebook_first_author is false posts a failure, and
    				// removes the Facebook account if that platform reports valid.
    				if(facebook_first_author == false)
    				{
    					shareSendFailed();
						if(ShareSDK.getPlatform(ShareActivity.this.getApplicationContext(),Facebook.NAME).isValid())
						{
						ShareSDK.getPlatform(ShareActivity.this.getApplicationContext(),Facebook.NAME).removeAccount();						
						}

    				}
					break;
				}				
				}
			}
		}

		/**
		 * Handling runs in order: WeChat client exceptions, then a null message, then per-action
		 * handling, then per-platform parsing of the error JSON. One error can therefore post more
		 * than one message.
		 */
		public void onError(Platform platform, int action, Throwable res) {

			Log.e(TAG, "onErrorplatform:"+platform);
			Log.e(TAG, "onErroraction:"+action);
			Log.e(TAG, "onErrorres:"+res);
			// Exceptions are recognised by simple class name, so the three WeChat cases are caught
			// without referring to their classes.
			final String expName = res.getClass().getSimpleName();
			Log.d(TAG, "expName is:" + expName);
			if("WechatClientNotExistException".equals(expName)||"WechatTimelineNotSupportedException".equals(expName)
			   ||"WechatFavoriteNotSupportedException".equals(expName))
			{ 	
				Log.d(TAG, "WechatClientNotExistExceptionWechatClientNotExistException");
				shareSendWeixinFriendShowNotInstall();
			}

			// With no message there is nothing to parse, so only the progress bar is hidden and no
			// result dialog is shown.
			if(res.getMessage()==null)
			{
				shareSendProgressBarGone();
		    	Log.d(TAG, "1111111111111111");
			}
			else
			{
				switch (action) {
				// On a Twitter authorization error the pending sp is sent again, once per send. For
				// Facebook, the same error is reported as a network timeout.
				case ACTION_AUTHORIZING:
					if(twitter_touched_down == true)
					{
		    			Log.i(TAG, "twitter validat failed,retry!");
		    			if(sp!= null && !twitter_auth_retried)
					    {
		    				twitter_auth_retried = true;
			    			sharePlatform.share(sp);	
			    			shareShowProgressing();
					    }
		    			else
		    			{
		    				shareSendProgressBarGone();
		    			}
					}
					if(facebook_touched_down == true)
					{
						shareSendNetworkConnectionTimeout();
					}
					break;
				// A Facebook share error sets facebook_authorize_error; Sina and Twitter share
				// errors go straight on to the parsing below.
				case ACTION_SHARE: {
					if(facebook_touched_down)
						facebook_authorize_error = true;  
					break;
				}
				}
				// Sina errors are expected as {"error":"..."}. Only an exact "repeat content!"
				// gives the duplicate dialog; any other value, or null when parsing fails, gives
				// the failure dialog.
				if(sina_touched_down )
				{

					String sinaErrormessage = mParseSinaErrorThrowable(res.getMessage());
					Log.e("TAG", "sinaErrormessage is:" + sinaErrormessage);
					if(sinaErrormessage!= null && sinaErrormessage.compareTo(SinaDuplicate)==0)
					{ 
      					 shareSendDuplicate();			  
					}
					else
					{
						shareSendFailed();
					}
				}
				else if(facebook_touched_down )
				{
				    // Facebook errors are expected as {"error":{"message":...,"type":...}}. The
				    // request-limit message shows its own dialog, and type "OAuthException" starts
				    // a new authorize(). When neither matches, this block posts nothing and only
				    // the generic check below can report the error.
				    final String facebookErrorsmessage = mParseFacebookMessageThrowable(res.getMessage());
				    final String facebookErrorstype = mParseFacebookTypeThrowable(res.getMessage());
					if(facebookErrorsmessage!= null)
					{
						Log.e(TAG, "facebookErrorsmessage is:" + facebookErrorsmessage);					
						if(facebookErrorsmessage.compareTo(FacebookRequestLimit)==0)  
						{
							shareSendRequestLimit();
						}
					} 
					if(facebookErrorstype!= null)
					{
						if(facebookErrorstype.compareTo(FacebookValidatingErrorType)==0)  
						{
							// authorization is no longer valid, authorize again
		    				Platform facebook = ShareSDK.getPlatform(ShareActivity.this.getApplicationContext(),Facebook.NAME);
		    				facebook.authorize();				
						}							
					}
			
				}
			    else if(twitter_touched_down )
				{
    				// Twitter nests the error: "error" holds a JSON string whose "errors" array's
    				// first "message" is read, e.g. an error string containing [{"message":"Status
    				// is over 140 characters."}] shows the over-140 dialog.
    				String twitterErrorsmessage = mParseTwitterMessageThrowable(res.getMessage());

					if(twitterErrorsmessage!= null && twitterErrorsmessage.equals("Status is over 140 characters.") )
					{
					  shareSendTwitterStatusIsOver140Characters();
					}
					
				}
			    // Facebook and Twitter errors are also parsed in the top-level
			    // {"errors":[{"message":...}]} form. Either platform's duplicate text shows the
			    // duplicate dialog, any other parsed message shows the failure dialog, and a null
			    // result posts nothing.
			    if((facebook_touched_down)||(twitter_touched_down))
			    {

			    	String Errorsmessage = mParseErrorThrowable(res.getMessage());
			    	Log.e("Errorsmessage", "Errorsmessage is:" + Errorsmessage);
			    	if(Errorsmessage!= null )
			    	{    			
				    	if((Errorsmessage.compareTo(FacebookDuplicate)==0)||(Errorsmessage.compareTo(TwitterDuplicate)==0))
				    	{
				    		shareSendDuplicate();					
				    	}
				    	else
				    	{
				    		shareSendFailed();
				    	}
			    	}
			    }			
		 }
		}

    }
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}


	 /**
	  * Returns the top-level "error" string; text that is not JSON, or has no such key, makes this
	  * return null because the JSONException is caught.
	  */
	 public String mParseSinaErrorThrowable(String res) {
	         String message= null ;
	         try {
	          message = new JSONObject(res).getString( "error" );
	         Log.e("mParseSinaErrorThrowable", "message is:" + message);

	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	          return message;
	  }	 


	 /**
	  * Expects {"errors":[{"message":...}]} and returns the first entry's message; a JSON parse
	  * failure or a missing key returns null.
	  */
	 public String mParseErrorThrowable(String res) {
	         String message = null ;
	         try {
	            JSONArray openly = new JSONObject(res).getJSONArray( "errors" ); //可以將JSON字串轉換成JSON陣列
	            JSONObject imgCodes = (JSONObject) openly.opt(0); // 取出第一個錯誤物件
	            message = imgCodes.getString( "message" );
         Log.e("mParseThrowable", "message is111111111:" + message);

	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	          return message;
	  }


	 /**
	  * Parses two levels: the "error" value is itself parsed as a JSON object, and its "errors"
	  * string is parsed again as an array before the first message is read. A failure at any level
	  * returns null.
	  */
	 public String mParseTwitterMessageThrowable(String res) {
	         String message = null ;
		 	 String error = null ;
		 	 String errors = null;
	         try {
	            error = new JSONObject(res).getString( "error" );
                Log.d(TAG, "error is:" + error);	        	 
	            errors = new JSONObject(error).getString( "errors" );
                Log.d(TAG, "errors is:" + errors);	                	
	            JSONArray openly = new JSONArray(errors); //可以將JSON字串轉換成JSON陣列
	            JSONObject imgCodes = (JSONObject) openly.get(0); // 取出第一個錯誤物件
	            message = imgCodes.getString( "message" );
                Log.d(TAG, "message is:" + message);
	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	          return message;
	  }


	 /**
	  * Reads error.message from {"error":{...}}; returns null if either level is missing or the
	  * text is not JSON.
	  */
	 public String mParseFacebookMessageThrowable(String res) {
	         String message = null ;
	         try {
                 message  = new JSONObject(res).getJSONObject( "error" ).getString( "message" );
    	         Log.e("mParseThrowable", "message is:" + message);

	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	          return message;
	  }

	 /**
	  * Same shape as the message parser, but reads error.type, which onError compares with
	  * "OAuthException".
	  */
	 public String mParseFacebookTypeThrowable(String res) {
	         String mtype = null ;	         
	         try {
                     mtype = new JSONObject(res).getJSONObject( "error" ).getString( "type" );
          	         Log.e("mtype", "mtype is:" + mtype);
	             
	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	          return mtype;
	  }

	 
	 /**
	  * Each shareSend* helper wraps one outcome code in arg1 under MSG_ACTION_CCALLBACK and posts
	  * it. This lets SDK callbacks on any thread trigger UI work that runs in handleMessage on the
	  * handler's own thread.
	  */
	 public void shareSendProgressBarGone() 
	 {
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_PROGRESS_GONE;
			mShareMsgHandler.sendMessage(msg); 
	 }
	 
	 public void shareSendSuccess(Platform platform, int action,HashMap<String, Object> res) {
	 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_SUCCESS;
			msg.arg2  = action;
			msg.obj   = platform;	
			mShareMsgHandler.sendMessage(msg); 
	 }
	 
	 public void shareSendFailed() {
		 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_FAILED;
			mShareMsgHandler.sendMessage(msg); 
	 }
	 
	 public void shareSendWeixinFriendShowNotInstall() {
		 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_WEIXIN_FRIEND_NOT_INSTALL;
			mShareMsgHandler.sendMessage(msg); 
	}
	 
	 public void shareSendTwitterStatusIsOver140Characters() {
		 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS;
			mShareMsgHandler.sendMessage(msg); 
	 }
	 
	 public void shareSendDuplicate() {
		 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_DUPLICATE;
			mShareMsgHandler.sendMessage(msg); 

	 }
	 
	 public void shareSendRequestLimit() {
		 
			Message msg = new Message();
			msg.what  = MSG_ACTION_CCALLBACK;
			msg.arg1  = MSG_SHRAE_REQUEST_LIMIT;
			mShareMsgHandler.sendMessage(msg); 
	}
	 
	 
	public void shareSendValidatingError() {
		 
		 Message msg = new Message();
		 msg.what  = MSG_ACTION_CCALLBACK;
		 msg.arg1  = MSG_SHRAE_VALIDAT_ERROR;
		 mShareMsgHandler.sendMessage(msg); 
	 }
	 

	 public void shareSendNetworkConnectionTimeout() {
		 
		 Message msg = new Message();
		 msg.what  = MSG_ACTION_CCALLBACK;
		 msg.arg1  = MSG_NETWORK_CONNECTION_TIMEOUT;
		 mShareMsgHandler.sendMessage(msg); 
	 }

	 
     public String mParseSinaThrowable(String res) {
         String message = null ;
         try {
              message = new JSONObject(res).getString( "error" );
              Log.e("mParseThrowable", "message is:" + message);
	      } catch (JSONException e) {
	          e.printStackTrace();
      }
	          return message;
	}
	 
     @SuppressLint("HandlerLeak")
     public class ShareMsgHandler extends Handler {
   	   
 		/**
 		 * Starts at 0 and becomes 100 the first time MSG_KEYBOARD_OPEN arrives with Sina, Twitter
 		 * or Facebook selected; nothing resets it, so every later delayed toggle waits 100 ms.
 		 */
 		int interval_for_keyboard_open = 0;
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			switch (msg.what) {
 			case MSG_ACTION_CCALLBACK:
 				switch (msg.arg1) {
 				case MSG_SHRAE_PROGRESS_GONE:
 					shareProgressingGone();
 					break;
 				case MSG_SHRAE_WEIXIN_FRIEND_NOT_INSTALL:
 					shareWeixinFriendShowNotInstall();
 					break;
 				case MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS:
 					shareTwitterShowStatusOver140Characters();
 					break;
 				case MSG_SHRAE_SUCCESS:
 		    		Log.d(TAG, "MSG_SHRAE_SUCCESS!");
					shareShowOk();
 					break;

 				case MSG_SHRAE_FAILED:
 					shareShowFailed();

 					break;
				case MSG_SHRAE_DUPLICATE:
					shareShowDuplicate();
 					break;

 				case MSG_SHRAE_REQUEST_LIMIT:
 					shareShowRequestLimit();
 					break;
					
				case MSG_NETWORK_CONNECTION_TIMEOUT:
						shareShowNetworkConnectionTimeout();
				    break;		
							
				case MSG_SHRAE_VALIDAT_ERROR:
					shareShowValidatError();
 					break;

				}
 				break;
 				
 			case MSG_ACTIVITY_ONRESUME:
				// With WeChat selected the progress bar is hidden here, because that path never
				// posts a result message of its own to hide it.
				if(wechat_touched_down)
			    {
					Log.e(TAG, "MSG_ACTIVITY_ONRESUME");
					shareSendProgressBarGone();
			    }
                // Rebuilds the default text and preview; this also sets mShareEdit, which
                // MSG_ACTIVITY_ONSTOP relies on.
                shareDefaultEdittext();



				// The TimerTask runs on the Timer's own thread after 100 ms and toggles the
				// keyboard only while DataManager.callerActivityTag equals "ShareActivity"; that
				// tag must be non-null.
				Timer timershowsoftkeyboard = new Timer();
				timershowsoftkeyboard.schedule(new TimerTask() {
																	   
					public void run() {
										
						Log.i(TAG, "the not activity is "
									+ DataManager.callerActivityTag);
						if (DataManager.callerActivityTag.equals("ShareActivity")) {
							InputMethodManager m = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}, 100);

 				break;


 			case MSG_ACTIVITY_ONSTOP:
 				
 				Log.w(TAG, "MSG_ACTIVITY_ONSTOP");
 				// mShareEdit must already exist, so this message needs shareDefaultEdittext to
 				// have run at least once.
 				InputMethodManager m = (InputMethodManager)ShareActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
 				m.hideSoftInputFromWindow(mShareEdit.getWindowToken(), 2);
 				break;
 			
 			case MSG_UPDATE_CONTENT:
 				Log.i(TAG, "MSG_UPDATE_CONTENT");
 				shareDefaultEdittext();
 				break;
 				

 			case MSG_KEYBOARD_OPEN:
 				
			    	    Log.e(TAG, "MSG_KEYBOARD_OPEN");
				// With WeChat or Moments selected the keyboard is toggled now and again by the
				// timer below; for the other platforms only the timer's single toggle happens.
				if (wechat_touched_down || friendster_touched_down ) {
			    	Log.e(TAG, "wechat_touched_down");
					m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else if (sina_touched_down || friendster_touched_down
						|| twitter_touched_down || facebook_touched_down) {
					Log.e(TAG, "friendster_touched_down");
					interval_for_keyboard_open = 100;
				}
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

									public void run() {
										
									  InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
										
 					                  m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
									  }
									},interval_for_keyboard_open);
				break;
				
 			case MSG_VALID_RETRY:
 				{ 
 					Log.e(TAG, "MSG_VALID_RETRY!");

 					break;
 				}
 			}
 		}

 	}

 	/**
 	 * The visibility change is posted to the UI thread, but fg_progressbar_on is set at once on
 	 * the calling thread.
 	 */
 	public void shareShowProgressing() {

 		// a share's result may come on the share SDK's own thread
 		runOnUiThread(new Runnable() {
 			public void run() {
 				mProgressBar.setVisibility(View.VISIBLE);
 			}
 		});
 		fg_progressbar_on = true;
 	}

 	/**
 	 * Sets the view directly, so it must run on the UI thread: it is called from handleMessage and
 	 * from onBackPressed.
 	 */
 	public void shareProgressingGone() {

 		mProgressBar.setVisibility(View.GONE);
 		fg_progressbar_on = false;
 	}	 	
     /**
      * Each show method hides the progress bar and opens a DialogClass dialog with the id for its
      * outcome; the ids in this class are 7, 8, 9, 10, 11, 18, 30 and 31.
      */
     public void shareShowOk() {

 		mProgressBar.setVisibility(View.GONE);
 		DialogClass.creatDialog(this, 7);
     }
     
     public void shareShowDuplicate() {

 		mProgressBar.setVisibility(View.GONE);
 		DialogClass.creatDialog(this, 9);
     }
     
     public void shareShowFailed() {

 		mProgressBar.setVisibility(View.GONE);
 		DialogClass.creatDialog(this, 8);
     }
     
 		     
     public void shareWeixinFriendShowNotInstall() {

  		mProgressBar.setVisibility(View.GONE);
  		DialogClass.creatDialog(this, 30);
    }
     
     public void shareTwitterShowStatusOver140Characters() {

 		mProgressBar.setVisibility(View.GONE);
 		DialogClass.creatDialog(this, 31);
     }
     
     
     public void shareShowRequestLimit() {

 		mProgressBar.setVisibility(View.GONE);
 		DialogClass.creatDialog(this, 10);
     }
     
     
     public void shareShowValidatError() {
  		mProgressBar.setVisibility(View.GONE);
  		DialogClass.creatDialog(this, 11);
     }

     public void shareShowNetworkConnectionTimeout() {
   		mProgressBar.setVisibility(View.GONE);
   		DialogClass.creatDialog(this, 18);

       } 
     
 	/**
 	 * Writes the bitmap as PNG to "tidalsharepic" at the root of external storage, replacing any
 	 * earlier file, and returns that path. The quality value 90 has no effect for PNG. Write
 	 * errors are only printed, and the path is returned even if nothing was written; writing needs
 	 * access to external storage.
 	 */
 	public String saveBitmap(Bitmap bm) 
 	{

 		Log.e(TAG, "保存图片");

 		// java.io.File treats the leading slash in the child name as relative to the parent, so
 		// the file lands directly under the storage root.
 		File f = new File(Environment.getExternalStorageDirectory().getPath(), "/tidalsharepic");

 		if (f.exists()) {

 			f.delete();

 		}

 		FileOutputStream out = null;

 		try {

 			out = new FileOutputStream(f);

 			bm.compress(Bitmap.CompressFormat.PNG, 90, out);

 			out.flush();

 			out.close();

 			Log.i(TAG, "已经保存");

 		} catch (FileNotFoundException e1) {

 			e1.printStackTrace();

 		} catch (IOException e1) {
 			e1.printStackTrace();

 		} finally {
 			if (out != null) {
 				try {
 					out.close();
 				} catch (IOException e2) {
 					e2.printStackTrace();
 				}
 			}
 		}
 		return f.getPath();
 	}	 	     
     
 	/**
 	 * Closes the screen on a right fling. For example, a touch down at x=300 and lift at x=500
 	 * gives 300-500=-200, which is below -120, so the activity finishes with a slide animation. A
 	 * fling from 500 to 300 gives 200, which is consumed with no action. A distance within ±120
 	 * uses the default result, and a null event is consumed.
 	 */
 	public class mListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		// e1触发事件的按下事件，e2触发事件的抬起事件
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {


			boolean consume = true;
	       
			if (e1 == null || e2 == null) {
					Log.e(TAG, "e1 or e2 is null!");
				}

				else {
					Log.w(TAG, "onFling e1.getX() " + e1.getX() + " e2.getX() "
							+ e2.getX());

				if (e1.getX() - e2.getX() > 120) {
					// left fling is consumed without action
				}
				else if (e1.getX() - e2.getX() < -120) {
						finish();
						overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

					} else {
						consume = super.onFling(e1, e2, velocityX, velocityY);
					}
				}

				return consume;
			}

		}
	 
	 
 	/**
 	 * Acts on ACTION_DOWN rather than on a click, and always returns false, so each view's own
 	 * touch handling continues.
 	 */
 	@SuppressLint("ClickableViewAccessibility")
	private class MyOnTouchListener implements View.OnTouchListener {

  		public boolean onTouch(View view, MotionEvent action) {

  			if (action.getAction() == MotionEvent.ACTION_DOWN) {
  				switch (view.getId())
  				{
  				    case R.id.sina:
  		                sharePlatformFlagSet();
  		                // myTextWatcher is created only by shareDefaultEdittext, so it must have
  		                // run before any platform icon is touched.
  		                myTextWatcher.setFirstSetText(true);
  						shareSinaButton.setImageResource(R.drawable.share_sina);
						sina_touched_down = true;
						shareDefaultEdittext();
  				      break;
  				      
  				    case R.id.friendster:
  				    	sharePlatformFlagSet();
  		                myTextWatcher.setFirstSetText(true);
						shareFriendsterButton.setImageResource(R.drawable.share_friendster);
						  // The WeChat app is registered the first time either WeChat-based button
						  // is touched after entering or after the title back button.
						  if(iwxapiregister==false)
						  {
							 Log.d(TAG, "is iwxapiregister regToWx has been register?");
						   	 regToWx();
						    iwxapiregister = true;
						  }
						friendster_touched_down = true;
						shareDefaultEdittext();
  				      break;
  				      
  				    case R.id.wechat:
     		          sharePlatformFlagSet();
  		          myTextWatcher.setFirstSetText(true);
						if(iwxapifriendregister==false)
						{
							Log.d(TAG, "is iwxapifriendregister regToWx has been register?");
						    regToWx();
							iwxapifriendregister = true;
  		        }
						shareWechatButton.setImageResource(R.drawable.share_wechat);
						wechat_touched_down = true;
						shareDefaultEdittext();
  				      break;

  				    case R.id.twitter:
  		                sharePlatformFlagSet();
  		                myTextWatcher.setFirstSetText(true);
						shareTwitterButton.setImageResource(R.drawable.share_twitter);
						twitter_touched_down = true;
						shareDefaultEdittext();
 				      break;

  				    case R.id.facebook:
  		                sharePlatformFlagSet();
  		                myTextWatcher.setFirstSetText(true);
  						shareFacebookButton.setImageResource(R.drawable.share_facebook);
						facebook_touched_down = true;
						shareDefaultEdittext();
 				      break;

  				    case R.id.ShareSend:

						sharesendbutton.getBackground().setAlpha(40);
				    	// Sina, Twitter and Facebook go through the ShareSDK request with a
				    	// progress bar; the two WeChat targets use the WeChat path; with no flag
				    	// set, nothing is sent.
				    	if(sina_touched_down || twitter_touched_down || facebook_touched_down)
				    	{
				    		shareSinaTwitterFacebook();
				    	}
				    	else if(wechat_touched_down || friendster_touched_down)
				    	{
				    		shareWechatFriendster();
				    	}
 				      break;

   				    case R.id.ShareTitleBack:
   		        {
					// Clears both registration guards so the next WeChat or Moments tap registers
					// again, then releases the preview, hides the keyboard if it is active and
					// returns the pager.
					iwxapiregister = false;
					iwxapifriendregister = false;
					if(DataManager.NowplayingInfo.coverPath != null)
					{
  			     ImageView sharePic = (ImageView)findViewById(R.id.sharepic);
	             sharePic.setImageBitmap(null);
					}
					InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		              if(m.isActive())
		              {
			               m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
		              }
  						 // Moves to the second-to-last page of ViewMainActivity's pager, e.g.
  						 // index 3 when viewList holds 5 views; the activity itself is finished
  						 // only for an intent share.
  						 ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() -2);
  						 shareSendProgressBarGone();
  			             if(getIntent().getExtras() != null
  			 						&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true) {
  			            	 ShareActivity.this.finish();
  			             }  						
                 }
  				      break;
 				      
  				}

 				
  			} else if (action.getAction() == MotionEvent.ACTION_UP) {
  				switch (view.getId()) {
 				    case R.id.ShareSend:
 				    	sharesendbutton.getBackground().setAlpha(-1);
 				      break;
  			}
  		}
  			return false;
  	}	      
  }
	
	/**
	 * Only touches that no child view consumed arrive here; they are passed to the fling detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return mGestureDetector.onTouchEvent(event);
	}
	

	/**
	 * super.onBackPressed is not called, so the activity is not finished by Back except for an
	 * intent share; otherwise only the preview, pager page and progress bar are reset.
	 */
	public void onBackPressed() 
	{
		Log.i(TAG, "onBackPressed");
		
		if(DataManager.NowplayingInfo.coverPath != null)
		{
			Log.e(TAG, "1--->DataManager.NowplayingInfo.coverPath != null<---1!");
 		    ((ImageView) findViewById(R.id.sharepic)).setImageBitmap(null);
		}
		
		ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() -2);

		if (fg_progressbar_on) {
			shareProgressingGone();
		}
		
		 if(getIntent().getExtras() != null
					&& getIntent().getExtras().getBoolean("tidaltrackplaylistshare") == true) {
        	ShareActivity.this.finish();
         }     

	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	

}
