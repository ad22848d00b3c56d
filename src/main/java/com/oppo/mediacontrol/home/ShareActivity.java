/*
 * Lets the user share text about the current media, plus the cover image for ShareSDK targets, to
 * one of five targets. Sina Weibo, Twitter and Facebook go through ShareSDK; WeChat chat or
 * timeline goes through the WeChat API. onCreate builds a default message from
 * DataManager.NowplayingInfo, then wires the buttons; that order matters because shareBtnProcess
 * creates the progress bar and the message handler that every result path posts to. Touching a
 * platform button clears the static selection flags and sets one, and the send button dispatches
 * on those flags. SDK results become Messages for ShareMsgHandler, which hides the progress bar
 * and opens a result dialog on the thread that created the handler.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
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

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.NowplayingInfoClass;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements
		DialogInterface.OnClickListener {
	public static NowplayingInfoClass NowplayingShareInfo = new NowplayingInfoClass();
	/*
	 * Message handler
	 */
	public static ShareMsgHandler mShareMsgHandler;
	private GestureDetector mGestureDetector;
	/**
	 * Static, so it points at the bar of the most recently created instance; shown through
	 * shareShowProgressing and hidden by the shareShow* methods and shareProgressingGone.
	 */
	public static ProgressBar mProgressBar = null;
	/* share EditText process */
	EditText mShareEdit = null;
	/**
	 * Kept so shareDefaultEdittext can remove the previous watcher before adding a new one;
	 * without that, each rebuild of the text would stack one more watcher on the same EditText.
	 */
	private TextWatcher mShareEditWatcher;
	/**
	 * Reset at the start of every ShareSDK send and set on the first Twitter authorization error,
	 * which limits the automatic resend to one per send.
	 */
	private boolean twitter_auth_retried = false;
	/**
	 * Selection flags for the five targets: each button's touch handler clears all of them through
	 * sharePlatformFlagSet and then sets its own. They are static, so a selection survives into a
	 * new instance of this activity.
	 */
	public static boolean sina_touched_down = false;
	private static boolean friendster_touched_down = false;
	private static boolean wechat_touched_down = false;
	/**
	 * Guards for the WeChat registration done on the first touch of the timeline and chat buttons
	 * respectively; the back button clears both so the next touch registers again.
	 */
	private static boolean iwxapiregister = false;
	private static boolean iwxapifriendregister = false;
	public static boolean twitter_touched_down = false;
	public static boolean facebook_touched_down = false;
	
	/**
	 * Never set to true in this class, so an ACTION_USER_INFOR completion is always handled as a
	 * failure.
	 */
	private static boolean facebook_first_author = false;
	/**
	 * When any of the three *_first_authorize flags is set, an ACTION_AUTHORIZING completion with
	 * a null result resends the pending ShareParams; all three are cleared after every authorizing
	 * completion. facebook_authorize_error is set when a Facebook share itself fails.
	 */
	public static boolean facebook_first_authorize = false;
	public static boolean facebook_authorize_error = false;
	public static boolean twitter_first_authorize = false;
	public static boolean sina_first_authorize = false;
	
	ImageButton shareSinaButton;	
	ImageButton shareFriendsterButton;
	ImageButton shareWechatButton;
	ImageButton shareTwitterButton;
	ImageButton shareFacebookButton;
	Platform sharePlatform = null;
	Platform.ShareParams sp = null;
	/**
	 * Holds the last cover bitmap decoded by shareDefaultEdittext.
	 */
	private static Bitmap msharebm;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String TAG = "ShareActivity";	
	/**
	 * Set as soon as the progress bar is requested and cleared only by shareProgressingGone;
	 * onBackPressed uses it to decide whether to hide the bar.
	 */
	private static boolean fg_progressbar_on = false;

	/**
	 * Matched exactly (compareTo == 0) against messages parsed from the JSON text of a share
	 * error, so any change in wording or spacing on the service side turns a duplicate or limit
	 * case into a plain failure.
	 */
	private static final String FacebookDuplicate = "(#506) Duplicate status message";
	private static final String FacebookRequestLimit = "(#341) Feed action request limit reached";
	private static final String FacebookValidatingErrorType = "OAuthException";
	private static final String SinaDuplicate = "repeat content!";
	private static final String TwitterDuplicate = "Status is a duplicate.";
        
    /**
     * Compared with the action argument that ShareSDK passes to the PlatformActionListener
     * callbacks.
     */
    public static final int ACTION_AUTHORIZING          = 1;
    public static final int ACTION_GETTING_FRIEND_LIST  = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER       = 6;
    public static final int ACTION_TIMELINE             = 7;
    public static final int ACTION_USER_INFOR           = 8;
    public static final int ACTION_SHARE                = 9;
    
    /*Friendster message info*/
    public static final int FRIENDSTR_SHRAE_SUCCESS = 5;
    
    private static final int MSG_TOAST = 1;
	
    /**
     * Codes carried in arg1 of an MSG_ACTION_CCALLBACK message; together with MSG_SHRAE_SUCCESS
     * (1) and MSG_SHRAE_FAILED (3) they form the distinct values 1 to 7 that the inner switch of
     * ShareMsgHandler reads.
     */
    private static final int MSG_SHRAE_DUPLICATE = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private static final int MSG_SHRAE_REQUEST_LIMIT = 4;
	private static final int MSG_SHRAE_VALIDAT_ERROR = 5;
	private static final int MSG_SHRAE_PROGRESS_GONE = 6;
	private static final int MSG_NETWORK_CONNECTION_TIMEOUT = 7;
	/**
	 * MSG_SHRAE_SUCCESS
	 * Platform obj 
	 * arg1 = MSG_SHRAE_SUCCESS
	 * int -- arg2 Action
	 */
	  public static final int MSG_SHRAE_SUCCESS = 1;
	  public static final int MSG_SHRAE_FAILED = 3;
	   
	  /**
	   * Values for Message.what; they share numbers with the arg1 codes but are read by the outer
	   * switch only, so the two sets do not clash.
	   */
	  public static final int MSG_ACTION_CCALLBACK = 2;
	  public static final int MSG_ACTIVITY_ONRESUME = 4;
	  public static final int MSG_ACTIVITY_ONSTOP = 5;
	  public static final int MSG_UPDATE_CONTENT = 6;
	  
	  public static final int MSG_KEYBOARD_OPEN = 7;
	  public static final int MSG_VALID_RETRY = 8;

    /**
     * Created by regToWx, lazily on the first WeChat button touch or at send time if still null.
     */
    private IWXAPI api;
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * Each call creates a new IWXAPI for APP_ID and registers the app, replacing any earlier
	 * instance in api.
	 */
	private void regToWx(){
   	 api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        Log.i("regToWx","222222222");
    }
	
    /**
     * SOFT_INPUT_ADJUST_RESIZE shrinks the layout when the keyboard opens so the editor and send
     * button stay visible; ShareSDK.initSDK must run before any ShareSDK.getPlatform call made at
     * send time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setSoftInputMode(
	        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_share);
        
        ApplicationManager.getInstance().addActivity(this);
        ShareSDK.initSDK(this);
        
        shareDefaultEdittext();
               
        shareBtnProcess();      
    }
    
    @Override
	protected void onResume() {
    	super.onResume();  	
	}
    
    /**
     * Binds the views, creates the handler and the progress bar reference, and preselects Sina
     * Weibo by lighting its icon and setting its flag. Every touch listener returns false, so the
     * button still gets its normal press handling after the selection changes.
     */
    public void shareBtnProcess(){
    	mProgressBar = (ProgressBar) findViewById(R.id.ProgressBarShare);
    	
    	mShareMsgHandler = new ShareMsgHandler();
    	
    	shareSinaButton = (ImageButton) findViewById(R.id.sina);
    	shareFriendsterButton = (ImageButton) findViewById(R.id.friendster);
    	shareWechatButton = (ImageButton) findViewById(R.id.wechat);
    	shareTwitterButton = (ImageButton) findViewById(R.id.twitter);
    	shareFacebookButton = (ImageButton) findViewById(R.id.facebook);
    	
    	shareSinaButton.setBackgroundColor(Color.TRANSPARENT);
    	shareSinaButton.setImageResource(R.drawable.share_sina);
    	sina_touched_down = true;
    	shareFriendsterButton.setBackgroundColor(Color.TRANSPARENT);
		shareWechatButton.setBackgroundColor(Color.TRANSPARENT);
		shareTwitterButton.setBackgroundColor(Color.TRANSPARENT);
		shareFacebookButton.setBackgroundColor(Color.TRANSPARENT);
		
        shareSinaButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The selection changes on ACTION_DOWN, the moment the finger lands, not on
					// release.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						sharePlatformFlagSet();
						
						shareSinaButton.setImageResource(R.drawable.share_sina);
						sina_touched_down = true;						
						break;

				}
				return false;
			}
		});
        
        shareFriendsterButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sharePlatformFlagSet();
					
					 shareFriendsterButton.setImageResource(R.drawable.share_friendster);				
					 // The chat and timeline buttons each have their own registration guard, so
					 // touching both can call regToWx twice and replace api.
					 if(!iwxapiregister){
				          regToWx();
				          iwxapiregister = true;
				      }
					 friendster_touched_down = true;
					
					break;
				}
				return false;
			}
		});
        
        shareWechatButton.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
		         switch (event.getAction()) {
			         case MotionEvent.ACTION_DOWN:
				          sharePlatformFlagSet();				
				          
				          if(!iwxapifriendregister){
				             regToWx();
				             iwxapifriendregister = true;
				          }
				          shareWechatButton.setImageResource(R.drawable.share_wechat);
				          wechat_touched_down = true;
					
				     break;
		       }
		          return false;
	        }
        });
        
        shareTwitterButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sharePlatformFlagSet();
					shareTwitterButton.setImageResource(R.drawable.share_twitter);
					twitter_touched_down = true;
					break;
				}
				
				return false;
			}
		});
        
        shareFacebookButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sharePlatformFlagSet();
					shareFacebookButton.setImageResource(R.drawable.share_facebook);
					facebook_touched_down = true;
					break;
				}
				return false;
			}
		});

		final Button sharesendbutton = (Button) findViewById(R.id.ShareSend);
		
		sharesendbutton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Dims the send button while pressed; 0x28 is 40 out of a full alpha of
						// 255.
						sharesendbutton.getBackground().setAlpha(0x28);
						
						// The ShareSDK targets are tested first, so if a ShareSDK flag and a
						// WeChat flag are both set, the ShareSDK path is taken.
						if(sina_touched_down || twitter_touched_down || facebook_touched_down){
							shareSinaTwitterFacebook();
						}
						else if (wechat_touched_down || friendster_touched_down){
							shareWechatFriendster();
						}
						break;
					case MotionEvent.ACTION_UP:
						sharesendbutton.getBackground().setAlpha(-1);
						break;
				}
				return false;
			}
		});
		
		Button backBtn = (Button) findViewById(R.id.ShareTitleBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Cleared so the next WeChat button touch registers with WeChat again.
				iwxapiregister = false;
           	    iwxapifriendregister = false;
				// The keyboard is toggled only when the input method manager reports it active.
				InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            		
				if (m.isActive()) {  	
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  	
				} 
    			// Moves the pager to its second-to-last page, for example index 3 when viewList
    			// holds five views, and posts a message that hides the progress bar.
    			ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
    			shareSendProgressBarGone();
			}
		});
		
		// Fed by onTouchEvent with touches that no child view consumed.
		mGestureDetector = new GestureDetector(this, new mListener());	
    }

    /**
     * Rebuilds the editor from scratch: clears the text, resets the counter to 140, reinstalls the
     * length watcher, shows the cover or a generic thumbnail, and appends a message assembled from
     * string resources and now-playing data. Whatever the user typed is discarded, which is also
     * what happens when ShareMsgHandler calls this on MSG_ACTIVITY_ONRESUME or MSG_UPDATE_CONTENT.
     */
    public void shareDefaultEdittext(){
       String I_am = getString(R.string.SharedefaulttextIam).toString();       
       String enjoy_on_bd = getString(R.string.Sharedefaulttextenjoyonbd).toString();
       String have = getString(R.string.Sharedefaulttexthave).toString();   
       String and_bd = getString(R.string.Sharedefaulttextandbd).toString();  
       String directed_by = getString(R.string.Sharedefaulttextguidemovie).toString();     
       String enjoy_on_bd_music = getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
       String enjoy_on_bd_video = getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
       String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom).toString();
       
       mShareEdit = (EditText)findViewById(R.id.shareedittext);
       mShareEdit.setText("");
       final TextView mShareEditcounter = (TextView)findViewById(R.id.shareeditcounter);
       mShareEditcounter.setText("140");
		// EditText addListener
       int index = mShareEdit.getSelectionStart();  
       Editable edit = mShareEdit.getEditableText();  
       
		if (mShareEditWatcher != null) {
			mShareEdit.removeTextChangedListener(mShareEditWatcher);
		}
		// The counter shows the characters left out of 140. When the text goes past 140, the range
		// from one character before the selection start to the selection end is deleted, which
		// removes the last typed character when nothing is selected, and the text and cursor are
		// set again.
		mShareEditWatcher = new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;  
            private int selectionEnd; 
            
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {	
				int number = 140 - s.length();		
				mShareEditcounter.setText("" + number);
		
				selectionStart = mShareEdit.getSelectionStart();  
                selectionEnd = mShareEdit.getSelectionEnd();  
                if (temp.length() > 140) { 
                   s.delete(selectionStart-1, selectionEnd);  
                   int tempSelection = selectionEnd;  
           
                   mShareEdit.setText(s);				
                   mShareEdit.setSelection(tempSelection);
                }
                			
			}
		};
		mShareEdit.addTextChangedListener(mShareEditWatcher);

        // Share pic
        if (DataManager.NowplayingInfo.coverPath != null) {
        	
        	 // BitmapFactory.decodeFile returns null when the file cannot be decoded, in which
        	 // case the image view is cleared.
        	 Bitmap bm = BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath); 
        	((ImageView) findViewById(R.id.sharepic)).setImageBitmap(bm);
		    msharebm = bm;
		    
		} else if (DataManager.NowplayingInfo.isAudioPlaying){
			((ImageView) findViewById(R.id.sharepic)).setImageResource(R.drawable.nowplaying_thumb_music);
		}else if (DataManager.NowplayingInfo.isVideoPlaying){
		    ((ImageView) findViewById(R.id.sharepic)).setImageResource(R.drawable.nowplaying_thumb_movie);	
	    } 
        
        // The title is the file name cut at its last dot, so "song.mp3" gives "song", "a.b.flac"
        // gives "a.b" and a name with no dot is kept whole. The template with an artist uses that
        // title; the one without an artist uses the raw file name. If both the audio and the video
        // flag are set, both templates are appended, audio first.
        if(DataManager.NowplayingInfo.isAudioPlaying){
       	String musicTitle = null;
           if (DataManager.NowplayingInfo.fileName != null){
             int dot = DataManager.NowplayingInfo.fileName.lastIndexOf(".");
      	     musicTitle = dot >= 0 ? DataManager.NowplayingInfo.fileName.substring(0, dot) : DataManager.NowplayingInfo.fileName;  
           }           
           if (index<0 || index >= edit.length()){  // cliked position is out of boundary  
        	   if(DataManager.NowplayingInfo.musicArtist != null){
                   edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd +
                		   DataManager.NowplayingInfo.musicArtist +  have  + "《" + musicTitle + "》。" +
                		   "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +
                		   "\n" + "@OPPO" + and_bd);
               }else{
            	   edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd_music + 
            			   "《" + DataManager.NowplayingInfo.fileName + "》" +
            			   "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app + 
            			   "\n" + "@OPPO" + and_bd);
               }           
           }else{  // clicked position is in boundary  
        	   if (DataManager.NowplayingInfo.musicArtist != null){
          	      edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd +
                	   DataManager.NowplayingInfo.musicArtist +  have  + "《" + musicTitle + "》。" +
                	   "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +  
                	   "\n" + "@OPPO" + and_bd);
              }else{
        	      edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd_music + 
        			   "《" + DataManager.NowplayingInfo.fileName + "》" +
        			   "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +
        			   "\n" + "@OPPO" + and_bd);
                 
              }  
           }      
       }
        // Same as the audio case with the director in place of the artist, except that both
        // templates use the title with the extension removed.
        if(DataManager.NowplayingInfo.isVideoPlaying){
        	String movieTitle = null;
            if (DataManager.NowplayingInfo.fileName != null){
               int dot = DataManager.NowplayingInfo.fileName.lastIndexOf(".");
        	     movieTitle = dot >= 0 ? DataManager.NowplayingInfo.fileName.substring(0, dot) : DataManager.NowplayingInfo.fileName;     	
            }            
            if (index<0 || index >= edit.length()){  // cliked position is out of boundary  
         	   if(DataManager.NowplayingInfo.movieDirector != null){
                    edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd  +
                        DataManager.NowplayingInfo.movieDirector +  directed_by  + "《" + movieTitle + "》。" +
                        "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app + 
                        "\n" + "@OPPO" + and_bd);
                }else{
            	   edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd_video + 
            			   "《" + movieTitle + "》" +
            				  "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +
            				  "\n" + "@OPPO" + and_bd);     	  	
                }           
            }else{  // clicked position is in boundary           
                if (DataManager.NowplayingInfo.movieDirector != null){
              	   edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd + 
                    	DataManager.NowplayingInfo.movieDirector +  directed_by  + "《" + movieTitle + "》。" +
                    	"\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +
                    	"\n" + "@OPPO" + and_bd);
                }else{
                   edit.append(I_am + DataManager.NowplayingInfo.getPlayerType() + enjoy_on_bd_video + 
                      "《" + movieTitle + "》" +
                      "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app +
                      "\n" + "@OPPO" + and_bd);           	            	  
                }              
            }            
       }
	}
	
	/**
	 * Grays all five icons and clears all five flags when any flag is set; if none is set it does
	 * nothing. Callers then light and flag the touched button.
	 */
	public void sharePlatformFlagSet(){
		
		 if(sina_touched_down ||friendster_touched_down
  			   ||wechat_touched_down || twitter_touched_down || facebook_touched_down){	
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
	 * Picks the ShareParams and platform from the first set flag in the order Sina Weibo, Twitter,
	 * Facebook, fills in the editor text and the cover path when one exists, starts the share and
	 * shows the progress bar. The listener built below is then attached to the same platform
	 * object, and it reuses sp and sharePlatform for any resend.
	 */
	public void shareSinaTwitterFacebook(){   // twitter, sina and facebook share process
		 twitter_auth_retried = false;
		 if(sina_touched_down){
		      sp = new SinaWeibo.ShareParams();
		      sharePlatform = ShareSDK.getPlatform(getApplicationContext(), "SinaWeibo");
		 }else if(twitter_touched_down){
			  sp = new Twitter.ShareParams();
	          sharePlatform = ShareSDK.getPlatform(getApplicationContext(), "Twitter");
		 }else if(facebook_touched_down){
			  sp = new Facebook.ShareParams();
		      sharePlatform = ShareSDK.getPlatform(getApplicationContext(), "Facebook");
		      // For Facebook, single sign-on is enabled and the user id stored by ShareSDK is
		      // logged before sharing.
		      sharePlatform.SSOSetting(true);
				String openId = sharePlatform.getDb().getUserId();
				Log.e(TAG, "openId:"+openId);
		 }
		 
		 EditText shareedit = (EditText)findViewById(R.id.shareedittext);
		 sp.text = shareedit.getText().toString();
		 
		 if (DataManager.NowplayingInfo.coverPath != null){
			  sp.imagePath = DataManager.NowplayingInfo.coverPath;
		 }
		  
		 if(sp != null){
		     sharePlatform.share(sp);	
		     shareShowProgressing();
		 }	
		  
		 PlatformActionListener paListener = new PlatformActionListener() {
	 			@Override
	 			public void onError(Platform platform, int action, Throwable res) {
	 				Log.e(TAG, "onErrorplatform:" + platform);
	 				Log.e(TAG, "onErroraction:" + action);
	 				Log.e(TAG, "onErrorres:" + res);
	 				
	 				String sinaErrormessage;
	 				String facebookErrorsmessage;
	 				String facebookErrorstype;
	 				
	 				// An error without a message only hides the progress bar; no dialog is shown.
	 				if(res.getMessage() == null){
	 					shareSendProgressBarGone();	 						
	 				}else{
	 					switch (action) {	 			
	 		                case ACTION_AUTHORIZING:
	 		                	// When Twitter authorization fails, the same ShareParams are sent
	 		                	// once more per send, and the progress bar is shown again.
	 		                	if(twitter_touched_down){
	 		                		 Log.i(TAG, "twitter validat failed,retry!");
	 		                		 if(sp != null && !twitter_auth_retried){
	 		                			 twitter_auth_retried = true;
	 		       		                 sharePlatform.share(sp);	
	 		       		                 shareShowProgressing();
	 		                		   }else{
	 		                			 shareSendProgressBarGone();
	 		                		   }
	 		                	}
	 		                	// A Facebook authorization error is reported with the
	 		                	// network-timeout dialog.
	 		                	if(facebook_touched_down){
	 		                		shareSendNetworkConnectionTimeout();
	 		                	}
	 		                    break;
	 		                case ACTION_SHARE:
	 		                	if(facebook_touched_down){
	 		                		facebook_authorize_error = true;
	 		                	}
	 		                	
	 		                	break;
	 		                default:
	 		                    break;
	 				          }
	 					
	 				      // Sina errors Message
	 				      if(sina_touched_down){
                              // Sina error text is parsed as JSON with a top-level "error" string;
                              // an exact match with SinaDuplicate gives the duplicate dialog,
                              // anything else, including a parse failure, gives the failure
                              // dialog.
                              sinaErrormessage = mParseSinaErrorThrowable(res.getMessage());
                              Log.e("TAG", "sinaErrormessage is:"+sinaErrormessage);
                              if(sinaErrormessage != null && SinaDuplicate.compareTo(sinaErrormessage) == 0){
		 				              shareSendDuplicate();                             
                              }else{
                            	  shareSendFailed();
                              }		
                          }else if(facebook_touched_down){
	 	                	// Facebook Errors Message 	 				
	 		                facebookErrorsmessage = mParseFacebookMessageThrowable(res.getMessage());
	 		                // If the error type is OAuthException, Facebook authorization is
	 		                // started again. Example: {"error":{"message":"(#341) Feed action
	 		                // request limit reached"}} posts the request-limit message here, and
	 		                // the "errors" lookup below then finds no array, so a progress-gone
	 		                // message follows; the handler shows the dialog first, then hides the
	 		                // bar.
	 		                facebookErrorstype = mParseFacebookTypeThrowable(res.getMessage());
		 				    if(facebookErrorsmessage != null){		 					    			
		 					    Log.e(TAG, "facebookErrorsmessage is:"+facebookErrorsmessage);
		 					    if (FacebookRequestLimit.compareTo(facebookErrorsmessage) == 0){
		 					    	 shareSendRequestLimit();
		 				        }		 			        
		 		            }
		 		            if(facebookErrorstype != null){
			 			        if(FacebookValidatingErrorType.compareTo(facebookErrorstype) == 0){
				 			       Log.e(TAG, "facebookErrorstype is:"+facebookErrorstype);
				 			       Log.e(TAG, "facebookErrorstype11111111"); 		        	        		
		 		               Platform facebook = ShareSDK.getPlatform(getApplicationContext(), "Facebook");
		 		               facebook.authorize();
			 			      }
		 		             }	
		 				  }
	 				
	 			        if(facebook_touched_down || twitter_touched_down){
			                // Reads errors[0].message; {"errors":[{"message":"Status is a
			                // duplicate."}]} gives the duplicate dialog, any other message gives
			                // the failure dialog, and a body without that shape only hides the
			                // progress bar.
			                String Errorsmessage = mParseErrorThrowable(res.getMessage());
			                Log.e("Errorsmessage", "Errorsmessage is:"+Errorsmessage);
			                if(Errorsmessage != null){
                                if(FacebookDuplicate.compareTo(Errorsmessage) == 0 || TwitterDuplicate.compareTo(Errorsmessage) == 0){	           
                                    shareSendDuplicate();
				                }else {		                 	 
				                    shareSendFailed();
			                    }
		                     }else{
		                    	 shareSendProgressBarGone();
		                     }
	 			        }
	 				}
	 	        }

	 			@Override
	 			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {				
	 				Log.e(TAG, "onCompleteplatform:" + platform);
	 				Log.e(TAG, "onCompleteaction:" + action);
	 				Log.e(TAG, "onCompleteres:" + res);
	 				Log.e(TAG, "facebook_author_success" + facebook_first_author);
	 				
	 				switch (action) {
	                 case ACTION_AUTHORIZING:
	                	 Log.e(TAG, "action is 1");
	                	 // A null result after a first authorization sends the pending ShareParams
	                	 // again. The three flags are cleared whatever the result, so this resend
	                	 // happens at most once per flag setting.
	                	 if(res == null && (facebook_first_authorize || twitter_first_authorize || sina_first_authorize)){
		                	 if(sp != null){
		                         sharePlatform.share(sp);
		                         shareShowProgressing();
	                         }
	                	 }
	                	 facebook_first_authorize = false;
	                	 twitter_first_authorize = false;
	                	 sina_first_authorize = false;
	                     
	                	 break;
	                 case ACTION_USER_INFOR:
	                	 // With facebook_first_author false this always shows the failure dialog
	                	 // and removes the stored Facebook account when ShareSDK reports it valid.
	                	 if (!facebook_first_author) {
	               		     shareSendFailed();
	               		     Log.e(TAG, "(action == 8) && (res != null)");
	               		     if(ShareSDK.getPlatform(getApplicationContext(), "Facebook").isValid()){
	               		         ShareSDK.getPlatform(getApplicationContext(), "Facebook").removeAccount();
	               		     }
	               	      } 
	                	  break;
	                 case ACTION_SHARE:
	     				 String openId1 = sharePlatform.getDb().getUserId();
	     				 Log.e(TAG, "openId1:"+openId1);
	                	
		                 // Posts the success message, then falls through to default, which only
		                 // breaks.
		                 shareSendSuccess(platform, action, res);
		                 
	                 default:
	                     break;
	                }
	             }
	 			@Override
	 			public void onCancel(Platform platform, int action) {
	 				Log.e(TAG, "onCancel platform:"+platform);
			        Log.e(TAG, "onCancel action:"+action);
			        
	 				switch (action) {
	                 case ACTION_SHARE:
	                	if(facebook_touched_down){
	                	   // A cancelled Facebook share removes the stored account; every cancel
	                	   // then hides the progress bar.
	                	   sharePlatform.removeAccount();
	                	}
	                      break;
	                 default:
	                     break;
	                } 
	 				shareSendProgressBarGone();
	 			}
	        };	
	        
	        sharePlatform.setPlatformActionListener(paListener);
	 }

	/**
	 * Sends the editor text as a WeChat text message. The timeline flag is tested after the chat
	 * flag, so it wins if both are set. The transaction id is the current time in milliseconds.
	 * The progress bar shown here is hidden when MSG_ACTIVITY_ONRESUME arrives while the chat flag
	 * is still set.
	 */
	public void shareWechatFriendster(){
		
		 if(api == null){
			regToWx();
		    Log.e(TAG,"regToWx");
		 }
      	 Log.e("Wechat_friendster_touched_down","Wechat_friendster_touched_down");
      	 // init text obj
             WXTextObject textObjf = new WXTextObject();
             EditText shareedit = (EditText)findViewById(R.id.shareedittext);
             String text = shareedit.getText().toString();
             textObjf.text = text;
      
            // init WXMediaMessage
             WXMediaMessage msg = new WXMediaMessage();
             msg.mediaObject = textObjf;
             msg.description = text;
      
            // init Req
             SendMessageToWX.Req req = new SendMessageToWX.Req();
             if(wechat_touched_down){
            	 req.scene = SendMessageToWX.Req.WXSceneSession;  
             }
             if(friendster_touched_down) {
                 req.scene = SendMessageToWX.Req.WXSceneTimeline; 
             }
             req.transaction = String.valueOf(System.currentTimeMillis());
             Log.e(TAG,"api.sendReq(req):"+req);
             Log.e(TAG,"msg:"+msg);
             Log.e(TAG,"api:"+api);
             req.message = msg;
      
             api.sendReq(req);	
             shareShowProgressing();
    }
	
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Returns the top-level "error" string of a JSON body, or null when the text is not JSON or
	 * lacks that key; for example {"error":"repeat content!"} gives "repeat content!".
	 */
	public String mParseSinaErrorThrowable(String res) {
		 String message = null;
		 try {
		     JSONObject  jsonObject = new JSONObject(res);
		     message = jsonObject.getString("error");		     
		     Log.e("mParseSinaErrorThrowable", "message is:"+message);
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
		 return message;
	}
	
	/**
	 * Returns the "message" of the first element of the "errors" array, or null when the JSON
	 * cannot be parsed or has no such array or key.
	 */
	public String mParseErrorThrowable(String res) {
		 String message = null;
		 try {
		     JSONObject  jsonObject = new JSONObject(res);
		     JSONArray errorsArray = jsonObject.getJSONArray("errors");
		     JSONObject  Localjsobject = (JSONObject) errorsArray.opt(0);
		     message = Localjsobject.getString("message");		     
		     Log.e("mParseThrowable", "message is111111111:"+message);
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
		 return message;
	}
	
	/**
	 * Both Facebook parsers read the nested "error" object, returning its "message" or its "type"
	 * string respectively, or null on any JSON failure.
	 */
	public String mParseFacebookMessageThrowable(String res) {
		 String message = null;
		 try {
		     JSONObject  jsonObject = new JSONObject(res);
		     JSONObject  Ms_JSONObject = jsonObject.getJSONObject("error");
		     message = Ms_JSONObject.getString("message");	
		     Log.e("mParseThrowable", "message is:"+message);
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
		 return message;
	}
	
	public String mParseFacebookTypeThrowable(String res) {
		 String mtype = null;
		 try {
		     JSONObject  jsonObject = new JSONObject(res);
		     JSONObject  Ms_JSONObject = jsonObject.getJSONObject("error");
		     mtype = Ms_JSONObject.getString("type");	
		     Log.e("mtype", "mtype is:"+mtype);
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
		 return mtype;
	}
	
	/**
	 * Each shareSend* method wraps one arg1 code in an MSG_ACTION_CCALLBACK message. Because the
	 * handler was created on the UI thread in shareBtnProcess, the views and dialogs it touches
	 * are handled there even when a ShareSDK callback runs on another thread.
	 */
	public void shareSendProgressBarGone(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_PROGRESS_GONE;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	/**
	 * Platform and action are placed in obj and arg2, but the handler reads only arg1.
	 */
	public void shareSendSuccess(Platform platform, int action, HashMap<String, Object> res){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_SUCCESS;
		msg.arg2 = action;
		msg.obj = platform;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public void shareSendFailed(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_FAILED;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public void shareSendDuplicate(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_DUPLICATE;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public void shareSendRequestLimit(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_REQUEST_LIMIT;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public void shareSendValidatingError(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_SHRAE_VALIDAT_ERROR;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public void shareSendNetworkConnectionTimeout(){
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_NETWORK_CONNECTION_TIMEOUT;
		mShareMsgHandler.sendMessage(msg);	
	}
	
	public String mParseSinaThrowable(String res) {
		 String message = null;
		 try {
		     JSONObject  jsonObject = new JSONObject(res);
		     message = jsonObject.getString("error");
		     Log.e("mParseThrowable", "message is:"+message);
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }

		 return message;
	}
	
	public void shareShowProgressing(){
		// a share's result may come on the share SDK's own thread
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		// The flag is set right away, before the posted runnable makes the bar visible.
		fg_progressbar_on = true;
	}
	
	/**
	 * Touches the view directly, so it must run on the UI thread; it is reached through the
	 * handler and from onBackPressed.
	 */
	public void shareProgressingGone(){
		mProgressBar.setVisibility(View.GONE);
		fg_progressbar_on = false;
	}
	
	/**
	 * The shareShow* methods each hide the bar and pass their own code to DialogClass.creatDialog;
	 * unlike shareProgressingGone they leave fg_progressbar_on set.
	 */
	public void shareShowOk(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 7);
	}
	
	public void shareShowDuplicate(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 9);
	}	
	
	public void shareShowFailed(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 8);
	}
	
	public void shareShowRequestLimit(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 10);
	}
	
	public void shareShowValidatError(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 11);
	}
	
	public void shareShowNetworkConnectionTimeout(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 18);
	}

	/**
	 * Dispatches result codes to the matching shareShow* method and handles the keyboard and
	 * content messages. interval_for_keyboard_open starts at 0, becomes 100 the first time
	 * MSG_KEYBOARD_OPEN arrives with a ShareSDK target selected, and is never reset, so later
	 * WeChat keyboard timers also wait 100 ms.
	 */
	public class ShareMsgHandler extends Handler {
		int interval_for_keyboard_open = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_ACTION_CCALLBACK:
				switch (msg.arg1) {
				case MSG_SHRAE_SUCCESS: {
					Log.e(TAG, "MSG_SHRAE_SUCCESS");
					shareShowOk();					
				}
				break;
				case MSG_SHRAE_DUPLICATE:
					shareShowDuplicate();
				break;
				case MSG_SHRAE_FAILED:
					shareShowFailed();
				break;
				case MSG_SHRAE_REQUEST_LIMIT:
					shareShowRequestLimit();
					break;
				case MSG_SHRAE_VALIDAT_ERROR:
					shareShowValidatError();
					break;
				case MSG_SHRAE_PROGRESS_GONE:
					shareProgressingGone();
					break;
				case MSG_NETWORK_CONNECTION_TIMEOUT:
					shareShowNetworkConnectionTimeout();
					break;
				default:
					break;
				}
				break;

			case MSG_ACTIVITY_ONRESUME:
		        // With the chat target selected, returning to this screen is taken as the end of
		        // the WeChat send, so the progress bar is hidden.
		        if(wechat_touched_down){	
		            Log.e(TAG, "MSG_ACTIVITY_ONRESUME");		        
		        	shareSendProgressBarGone();
		        }
		        shareDefaultEdittext();
		        
		        // The keyboard is toggled once on a Timer thread after 100 ms, and the timer
		        // cancels itself after that single run.
		        final Timer timer = new Timer();
		        timer.schedule(new TimerTask() 
		        { 
		            public void run() { 
	            		 InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            		
	            		 m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  	
	            		 timer.cancel();
		            } 
				 }, 100);
		    break;
			case MSG_ACTIVITY_ONSTOP: {
				InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            		
	            // Hides the keyboard opened for the share editor's window.
	            m.hideSoftInputFromWindow(mShareEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	            break;
			}
				
			case MSG_UPDATE_CONTENT:
				Log.i(TAG, "MSG_UPDATE_CONTENT");
				shareDefaultEdittext();
				break;
			
			case MSG_KEYBOARD_OPEN:				
				Log.e(TAG, "MSG_KEYBOARD_OPEN");
				// For a WeChat selection the keyboard is toggled immediately and toggled again by
				// the timer; for a ShareSDK selection only the timer toggles it.
				if(wechat_touched_down || friendster_touched_down ){
					  Log.e(TAG, "wechat_touched_down");
					  InputMethodManager m1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            		
					  m1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else  if(sina_touched_down ||friendster_touched_down
		  			   ||twitter_touched_down || facebook_touched_down){
				 Log.e(TAG, "friendster_touched_down");
				 interval_for_keyboard_open = 100;
				}
			    
				final Timer timer2 = new Timer();
				timer2.schedule(new TimerTask() 
		        { 
		            public void run() { 
	            		 InputMethodManager m2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            		
	            		 m2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	            		 timer2.cancel();
		            } 
				 },interval_for_keyboard_open);
				
				break;
			case MSG_VALID_RETRY:
				Log.e(TAG, "MSG_VALID_RETRY!");
				break;
			default:
				break;
			}
		}
	}
	
	/* a right swipe closes the share page */
	public class mListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.w("ShareActivity", "onFling e1.getX() " + e1.getX() + " e2.getX() " +
			                                e2.getX());
			 // dx is the start X minus the end X; a left swipe (dx > 120) is consumed with no
			 // action. A right swipe such as 300 to 500 gives -200, below -120, so the activity
			 // finishes with a slide-out animation.
			 if (e1.getX() - e2.getX() > 120) {
		      return true;
		     } else if (e1.getX() - e2.getX() < -120) {  
		    	  finish();  
		          overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);      
		          return true;  	         
	        }
	
	        return super.onFling(e1, e2, velocityX, velocityY);
	    }
	}
	
	/**
	 * Touches not consumed by a child view go to the gesture detector, which is what makes the
	 * swipe work.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		return mGestureDetector.onTouchEvent(event); 
    }
	
	/**
	 * super is not called, so Back does not finish this activity; it moves the pager to its
	 * second-to-last page and hides the progress bar if it was requested.
	 */
	@Override
	public void onBackPressed() {
		Log.i("ShareActivity", "onBackPressed");
	    ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
	    if(fg_progressbar_on){
			shareProgressingGone();		
	    }
    }
}
