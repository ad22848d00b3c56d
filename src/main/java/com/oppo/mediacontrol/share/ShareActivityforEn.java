/*
 * Lets the user share a text post, with a cover image, to Twitter or Facebook through ShareSDK.
 * The Twitter and Facebook buttons mark one platform as selected in static flags, and each
 * selection rebuilds the draft text and preview image from the intent extras or from
 * DataManager.NowplayingInfo. The send button builds platform share parameters and starts the
 * share. The SDK listener sorts each outcome and posts a coded message to ShareEnMsgHandler, which
 * hides the progress bar and opens a result dialog. The same handler also serves lifecycle
 * messages that reload the draft or toggle the soft keyboard.
 */
package com.oppo.mediacontrol.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import cn.sharesdk.twitter.Twitter;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.ViewMainActivity;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.NowplayingInfoClass;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivityforEn extends Activity{
	
	/**
	 * Also used as the activity's caller tag: the delayed keyboard toggle after
	 * MSG_ACTIVITY_ONRESUME runs only when DataManager.callerActivityTag equals this value.
	 */
	private static final String TAG ="ShareActivityforEn";
	public static NowplayingInfoClass NowplayingShareInfo = new NowplayingInfoClass();
	/**
	 * Selection flags for the target platform. They are static, so they are shared by every
	 * instance of this activity. shareEnBtnProcess starts with Twitter selected.
	 * shareEnPlatformFlagSet clears the current one before a button sets its own, so at most one
	 * of the two is true after a touch.
	 */
	public static boolean twitter_touched_down=false;
	public static boolean facebook_touched_down=false;
	/**
	 * First-authorization markers, read by the listener's ACTION_AUTHORIZING and ACTION_USER_INFOR
	 * branches. Both are reset to false when an authorization completes.
	 */
	public static boolean facebook_first_authorize =false;
	public static boolean twitter_first_authorize =false;
	private static boolean facebook_author_success = false;
	private static boolean facebook_second_step_skip = false;
	private static int facebook_touched_counts = 0;
	/**
	 * Limits the resend after a failed Twitter authorization to one per send. It is reset at the
	 * start of every shareEnTwitterFacebook call.
	 */
	private boolean twitter_auth_retried = false;
	EditText mShareEdit;
	/**
	 * Keeps the last cover bitmap decoded from DataManager.NowplayingInfo.coverPath for the
	 * preview.
	 */
	private static Bitmap msharebm;
	public MyTextWatcher myTextWatcher;
	ImageButton shareTwitterButton;
	ImageButton shareFacebookButton;
	/**
	 * The platform and parameters of the most recent send. The listener reuses them to resend
	 * after authorization.
	 */
	Platform sharePlatform = null;
	Platform.ShareParams sp = null;
	/**
	 * Exact error texts compared against the messages parsed out of SDK error strings. A match
	 * selects a specific dialog instead of the generic failure dialog.
	 */
	private static final String FacebookEnRequestLimit="(#341) Feed action request limit reached";
	private static final String FacebookEnDuplicate="(#506) Duplicate status message";
	private static final String TwitterEnDuplicate="Status is a duplicate.";
	private static final String FacebookEnValidatingErrorType="OAuthException";
    public static ShareEnMsgHandler mShareEnMsgHandler;
    public static ShareActivity.ShareMsgHandler mShareMsgHandler;
	/**
	 * Result codes carried in msg.arg1 of an MSG_ACTION_CCALLBACK message. They are matched only
	 * inside the inner switch, so their values can equal msg.what codes, such as 2, without
	 * clashing.
	 */
	private static final int MSG_ENSHRAE_DUPLICATE=2;
	private static final int MSG_ENSHRAE_FAILED=3;
	private static final int MSG_ENSHRAE_SUCCESS=1;
	private static final int MSG_ENSHRAE_REQUEST_LIMIT=4;
	private static final int MSG_ENSHRAE_PROGRESS_GONE=5;
	private static final int MSG_ENNETWORK_CONNECTION_TIMEOUT=7;
	private static final int MSG_ACTION_CCALLBACK = 2;
	public static final int MSG_ENSHRAE_AUTH_SKIP_OR_ENSURE_MGR = 6;
	private static final int MSG_ENSHRAE_TWITTER_STATUS_OVER_140_CHARACTERS = 8;
	/**
	 * Codes for msg.what, matched by the outer switch of ShareEnMsgHandler.
	 */
	public static final int MSG_ACTIVITY_ONRESUME = 4;
	public static final int MSG_ACTIVITY_ONSTOP = 5;
	public static final int MSG_UPDATE_CONTENT = 6;
	public static final int MSG_KEYBOARD_OPEN = 7;
	private ProgressBar mProgressBar;
	/**
	 * Action codes compared against the action argument of the ShareSDK listener callbacks.
	 */
	public static final int ACTION_AUTHORIZING= 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	
	
	private GestureDetector mEnGestureDetector;
	/**
	 * Keeps the soft keyboard from covering the editor by resizing the window, registers the
	 * activity with ApplicationManager, and initializes ShareSDK before any platform lookup. The
	 * draft is built here only when the intent carries the tidaltrackplaylistshare extra.
	 * Otherwise the text stays empty until a platform button or a handler message calls
	 * shareEnDefaultEdittext.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		setContentView(R.layout.activity_share_en);
		ApplicationManager.getInstance().addActivity(this);
        ShareSDK.initSDK(this);
        shareEnBtnProcess();
        if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getBoolean("tidaltrackplaylistshare")))
        {
            shareEnDefaultEdittext(); 
        }
	}
	
	 /**
	  * Creates the message handler and wires the widgets. The handler is created on the calling
	  * thread, which is the UI thread from onCreate, so every result dialog later runs on that
	  * thread. Twitter starts selected with its colored icon, while Facebook starts unselected.
	  */
	 public void shareEnBtnProcess(){
		  mShareEnMsgHandler = new ShareEnMsgHandler();
		  shareTwitterButton = (ImageButton) findViewById(R.id.twitteren);
		  shareTwitterButton.setBackgroundColor(0);
		  shareTwitterButton.setImageResource(R.drawable.share_twitter);	
		  twitter_touched_down = true;
		  facebook_touched_down = false;
          shareFacebookButton= (ImageButton) findViewById(R.id.facebooken);
          shareFacebookButton.setBackgroundColor(0);
          mProgressBar = (ProgressBar)findViewById(R.id.ProgressBarShareEn);
          // On press, greys out the previously selected platform, selects Twitter, and rebuilds
          // the draft so the text fits Twitter. Returning false leaves the event unconsumed, so
          // normal view handling continues. myTextWatcher must already exist, which means
          // shareEnDefaultEdittext has run before the first touch.
          shareTwitterButton.setOnTouchListener(new View.OnTouchListener() {

  			@Override
  			public boolean onTouch(View v, MotionEvent event) {
  				if(event.getAction()==MotionEvent.ACTION_DOWN){
                    shareEnPlatformFlagSet();
                    myTextWatcher.setFirstSetText(true);
  		            shareTwitterButton.setImageResource(R.drawable.share_twitter);	
                    twitter_touched_down=true;
                    shareEnDefaultEdittext();
  					
  				}
  				return false;
  			} 	  
  		});
        // Same flow as the Twitter button, selecting Facebook instead.
        shareFacebookButton.setOnTouchListener(new View.OnTouchListener() {

  			@Override
  			public boolean onTouch(View v, MotionEvent event) {
  				if(event.getAction()==MotionEvent.ACTION_DOWN){
                    shareEnPlatformFlagSet();
                    myTextWatcher.setFirstSetText(true);
  		            shareFacebookButton.setImageResource(R.drawable.share_facebook);	
                    facebook_touched_down=true;
                    shareEnDefaultEdittext();
  				} 				  	
  				return false;
  			}
  		});
        final Button sharesendbutton = (Button)findViewById(R.id.ShareSenden);
        sharesendbutton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Dims the button while pressed. The share starts on press rather than on
                        // release, and only when a platform is selected.
                        sharesendbutton.getBackground().setAlpha(40);
                        if((twitter_touched_down == true)||(facebook_touched_down==true)) {
							if(facebook_touched_down) {
								facebook_touched_counts ++;
							}
                        	shareEnTwitterFacebook();	
                        }
                        break;
                	case MotionEvent.ACTION_UP:
                	    sharesendbutton.getBackground().setAlpha(-1);      	
                	    break;
                	default:
                	    break;
				}
				return false;
			}
        	
        });
		// Clears the preview, moves the main pager to its second-to-last page (index 3 when
		// viewList has 5 pages), and hides the progress bar. The activity finishes only in
		// track/playlist share mode.
		Button backBtn = (Button)findViewById(R.id.ShareTitleBacken);
		backBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(DataManager.NowplayingInfo.coverPath != null){
					ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
					sharePic.setImageBitmap(null);
				}
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
				shareEnSendProgressBarGone();
				if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getBoolean("tidaltrackplaylistshare")))
		        {
					finish();
		        }
			}	
		});
		// Gestures that reach onTouchEvent go to mListener, where a long rightward fling closes
		// the screen.
		mEnGestureDetector = new GestureDetector(this, new mListener());
	 }
	 /**
	  * Runs on the looper of the thread that created it. The SDK callbacks therefore post here,
	  * and the UI changes run on that looper rather than on the callback thread.
	  */
	 public class ShareEnMsgHandler extends Handler {  
	        @Override  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);      
	            switch (msg.what) {            
                // Rebuilds the draft, then toggles the keyboard 100 ms later on a Timer thread.
                // The toggle happens only when this activity is recorded as the caller. The timer
                // cancels itself inside run so its thread ends after one use.
                case MSG_ACTIVITY_ONRESUME:
                 	Log.w(TAG, "MSG_ACTIVITY_ONRESUME");
                 	shareEnDefaultEdittext();
         			final Timer newColumnTimer = new Timer();  
         			newColumnTimer.schedule(new TimerTask() {
         				public void run(){      
         					Log.i(TAG, "the not activity is " + DataManager.callerActivityTag);
         					newColumnTimer.cancel();
         					if(DataManager.callerActivityTag.equals(TAG))
             				{
         						InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         						m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
             				}
                 		}
              		}, 100);
                 	break;
                // Hides the keyboard using the editor's window token. mShareEdit is assigned only
                // in shareEnDefaultEdittext, so that method must have run first.
                case MSG_ACTIVITY_ONSTOP:
                 	Log.w(TAG, "MSG_ACTIVITY_ONSTOP");
                 	InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                 	m.hideSoftInputFromWindow(mShareEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                 	break;
                case MSG_ACTION_CCALLBACK:
                	// share callback results carry their kind in arg1
                	switch (msg.arg1) {
                	case MSG_ENSHRAE_SUCCESS:
                     	shareEnShowOk();
                     	break;
                	case MSG_ENSHRAE_PROGRESS_GONE:
                     	shareEnProgressingGone();
                     	break;
                	case MSG_ENNETWORK_CONNECTION_TIMEOUT:
                     	shareEnShowNetworkConnectionTimeout();
                     	break;
                	case MSG_ENSHRAE_TWITTER_STATUS_OVER_140_CHARACTERS:
                    	shareEnTwitterShowStatusOver140Characters();
                    	break;	
                	case MSG_ENSHRAE_REQUEST_LIMIT:
                    	shareEnShowRequestLimit();
                        break;
                	case MSG_ENSHRAE_DUPLICATE:
                     	shareEnShowDuplicate();
                     	break;
                	case MSG_ENSHRAE_FAILED:
                     	shareEnShowFailed();
                     	break;
                	default:
                		break;
                	}
                	break;
                // Rebuilds the draft text and image from the current now-playing state.
                case MSG_UPDATE_CONTENT:
                 	shareEnDefaultEdittext();
                 	break;
                // Toggles the soft keyboard after a 100 ms delay, with no caller check, unlike the
                // resume case.
                case MSG_KEYBOARD_OPEN:
                 	Log.e(TAG, "MSG_KEYBOARD_OPEN");
         			final Timer newColumn = new Timer();  
         			newColumn.schedule(new TimerTask() {
         				public void run(){      
         					newColumn.cancel();
         					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
                 		}
              		}, 100);
                 	break;
               default:  
           		 break;
	            }               
	        }
	}
	 /**
	  * Resets the editor and its 140 counter and picks the preview image and the default text. The
	  * image comes from the intent cover, the cover file, or a placeholder for the media kind. The
	  * text is chosen from the intent content or from the kind of media now playing. The builders
	  * append only when the captured cursor index is negative or at or past the end. Right after
	  * the clear the length is 0 and the index is 0, so 0 >= 0 holds and the text is appended.
	  */
	 public void shareEnDefaultEdittext(){
            mShareEdit = (EditText)findViewById(R.id.shareedittexten);
            // The old watcher is detached before the clear, so clearing the text doesn't go
            // through it. A new watcher with a fresh 140 limit is attached afterwards.
            if(myTextWatcher!=null){
                mShareEdit.removeTextChangedListener(myTextWatcher);
            }
            mShareEdit.setText("");
            final TextView mShareEditcounter = (TextView)findViewById(R.id.shareeditcounteren);
            int index = mShareEdit.getSelectionStart();
            Editable edit = mShareEdit.getEditableText();
            mShareEditcounter.setText("140");
            myTextWatcher = new MyTextWatcher(140,mShareEditcounter,mShareEdit); 
            mShareEdit.addTextChangedListener(myTextWatcher);   
            // In track/playlist mode, Picasso loads the cover from the intent extra, shows the
            // music placeholder while loading or on error, and fits it centered into the album
            // cover size.
            if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))&&(getIntent().getExtras().getString("tidalsharecover")!=null))
            {
                ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
                Picasso.with(ShareActivityforEn.this).load(getIntent().getExtras().getString("tidalsharecover")).placeholder(R.drawable.nowplaying_thumb_music).error(R.drawable.nowplaying_thumb_music).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside().into(sharePic);
                
            }else{
                // Without a cover file the placeholder follows the first true flag among audio,
                // video and disc. If none is set, the previous image stays.
                if(DataManager.NowplayingInfo.coverPath !=null){
                    Log.d(TAG, "=====>coverPath is:"+DataManager.NowplayingInfo.coverPath);
                    Bitmap bm= BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath);
                    ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
                    sharePic.setImageBitmap(bm);
                    msharebm=bm ;
                }else if(DataManager.NowplayingInfo.isAudioPlaying==true){
                    ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
                    sharePic.setImageResource(R.drawable.nowplaying_thumb_music);
                }else if(DataManager.NowplayingInfo.isVideoPlaying==true){
                    ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
                    sharePic.setImageResource(R.drawable.nowplaying_thumb_movie);
                }else if(DataManager.NowplayingInfo.isDiscPlaying==true){
                    ImageView sharePic =(ImageView)findViewById(R.id.sharepicen);
                    sharePic.setImageResource(R.drawable.nowplaying_thumb_music);
                }
            }
            
            if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getBoolean("tidaltrackplaylistshare")))
            {
                shareTidalTrackPlaylist(edit, index);
            }else{
                // Audio is tested first, so it wins over the disc, BDMV and video flags. Within
                // disc playback, file type 15 uses the CD text, 14 uses the DVD/BD text, and any
                // other type appends nothing. BDMV with bdtype 1 uses the DVD/BD text, and any
                // other bdtype uses the AVCHD text.
                if(DataManager.NowplayingInfo.isAudioPlaying == true){
                    Log.d(TAG, "SHARE MUSIC!");
                    shareDefaultMusicText(edit,index);                    
                }else if(DataManager.NowplayingInfo.isDiscPlaying == true)
                {   
                    if((DataManager.NowplayingInfo.isVideoPlaying == false)){
                        Log.d(TAG, "SHARE CD!");
                        shareDefaultCDDiscText(edit,index);
                    }else if(DataManager.NowplayingInfo.isVideoPlaying ==true){
                        Log.d(TAG, "SHARE DVD!");
                        if(DataManager.NowplayingInfo.getFileType() == 15){
                            shareDefaultCDDiscText(edit,index);
                        }else if(DataManager.NowplayingInfo.getFileType() == 14){
                            shareDefaultDVDorBDDiscText(edit,index);
                        }
                    }
                } else if(DataManager.NowplayingInfo.isBdmvPlaying == true){
                    if(DataManager.NowplayingInfo.bdtype == 1){
                        Log.d(TAG, "SHARE BD!");
                        shareDefaultDVDorBDDiscText(edit,index);
                    }else if(DataManager.NowplayingInfo.bdtype != 1){
                        Log.d(TAG, "SHARE AVCHD!");
                        shareDefaultAVCHDorISOorBDMVDiscText(edit,index);
                    }
                } else if(DataManager.NowplayingInfo.isVideoPlaying == true){
                    Log.d(TAG, "SHARE VIDEO!");
                    shareDefaultVideoText(edit,index);
                }

            }
	 }
	 /**
	  * Joins the intent content and URL with a space. Facebook also gets the shared-from line
	  * after a newline, while Twitter gets only content and URL. The text's length is given to the
	  * watcher as its default count when isFirstSetText reports true, before the append. It then
	  * appends regardless of the cursor index.
	  */
	 private void shareTidalTrackPlaylist(Editable edit,int index) {
	    	final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
	    	String shareContent = null;
            String tidalsharecontent = getIntent().getExtras().getString("tidalsharecontent");
            if(twitter_touched_down){
                shareContent =getIntent().getExtras().getString("tidalsharecontent")+" "+getIntent().getExtras().getString("tidalshareurl");
            }else{
                shareContent =getIntent().getExtras().getString("tidalsharecontent")+" "+getIntent().getExtras().getString("tidalshareurl")+"\n"+Shared_from_OPPO_BD_MediaControl_app; 
            }
            Log.d(TAG,"shareContent is:"+shareContent);      
            if(myTextWatcher!=null)
            {
            	myTextWatcher.setFirstSetText(true);
            	
	            if(myTextWatcher.isFirstSetText()==true){
	            		myTextWatcher.setDefaultCount(shareContent.length());
		                Log.d(TAG,"edit.append is:"+shareContent.length());
	            }
            }
	        edit.append(shareContent);
	}
	/**
	 * Builds the music sentence: the quoted title, an optional artist clause, the player type, and
	 * two newlines before the shared-from line.
	 */
	public void shareDefaultMusicText(Editable edit,int index){
		 final String Listening_to=getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
		 final String by=getString(R.string.Sharedefaulttexthave).toString();
		 final String on_my =getString(R.string.Sharedefaulttexonmy).toString();
		 final String on =getString(R.string.Sharedefaulttextandbd).toString();
		 final String Blu_ray_player =getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveMusicArtist = null;
		 String shareContentNotHaveMusicArtist = null;
		 String shareContent = null;
		 String musicTitle = null;
         // With a cue sheet the file name is taken whole. Otherwise the extension is cut only when
         // a dot appears after the first character: "song.flac" gives "song", while ".flac" has
         // the dot at index 0 and is kept as is.
         if (DataManager.NowplayingInfo.fileName != null) 
         {
			if (DataManager.NowplayingInfo.is_cue_playing == true) {				
				musicTitle = DataManager.NowplayingInfo.fileName;
			}else{
		        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
		        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
		        }else{
		            musicTitle = DataManager.NowplayingInfo.fileName.toString();		            
		        } 
			}
         }

         // A non-empty metadata title replaces the name derived from the file.
         if((DataManager.NowplayingInfo.musicTitle != null) &&
        		 !(DataManager.NowplayingInfo.musicTitle.equals(""))){
        	 musicTitle = DataManager.NowplayingInfo.musicTitle;
         }
         shareContentHaveMusicArtist =Listening_to+'"'+musicTitle+'"'+by+" "+DataManager.NowplayingInfo.musicArtist +" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         // Only a null artist selects the variant without the "by" clause; an empty artist still
         // uses the artist variant.
         if (DataManager.NowplayingInfo.musicArtist != null) 
         {
        	 shareContent=shareContentHaveMusicArtist;
         }else{
        	 shareContent=shareContentNotHaveMusicArtist;
         }
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
 
	/**
	 * Builds the video sentence from the file name without its extension, using the same dot rule
	 * as music. A non-null director adds the directed-by clause.
	 */
	public void shareDefaultVideoText(Editable edit,int index){
		 final String Watching=getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
		 final String on_my=getString(R.string.Sharedefaulttexonmy).toString();
		 final String directed_by=getString(R.string.Sharedefaulttextguidemovie).toString();
		 final String Blu_ray_player =getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveVideoArtist = null;
		 String shareContentNotHaveVideoArtist = null;
		 String shareContent = null;
		 String movieTitle = null;
         if (DataManager.NowplayingInfo.fileName != null) 
         {
	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	movieTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	        	movieTitle = DataManager.NowplayingInfo.fileName.toString();		            
	        } 
         }

         shareContentHaveVideoArtist =Watching+'"'+movieTitle+'"'+directed_by+" "+DataManager.NowplayingInfo.movieDirector +" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveVideoArtist=Watching+'"'+movieTitle+'"'+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         if (DataManager.NowplayingInfo.movieDirector != null) 
         {
        	 shareContent=shareContentHaveVideoArtist;
         }else{
        	 shareContent=shareContentNotHaveVideoArtist;
         }
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
	
	/**
	 * Builds the CD or disc-audio sentence in three forms: title with disc artist, title only, or
	 * a title-less disc phrase.
	 */
	public void shareDefaultCDDiscText(Editable edit,int index){
		final String Listening_to=getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
		final String Listening_to_disc=getString(R.string.Sharedefaulttextenjoyonbddisc).toString();
		final String by=getString(R.string.Sharedefaulttexthave).toString();
		final String on =getString(R.string.Sharedefaulttextandbd).toString();
		final String Blu_ray_player =getString(R.string.Sharedefaulttextenjoyonbd).toString();
		final String Collaborated_by=getString(R.string.shareyinghao).toString();
		final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
		String shareContentHaveMusicArtist = null;
		String shareContentNotHaveMusicArtist = null;
		String shareContentNotHaveMusicArtistAndMusicTitle = null;
		String shareContent = null;
		String musicTitle = null;
        if (DataManager.NowplayingInfo.fileName != null) 
        {

	        // A file name without a usable extension is replaced by dvdbdgntitle when it is
	        // present and a disc or BDMV is playing. A non-null trackTitle then overrides both.
	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	            musicTitle = DataManager.NowplayingInfo.fileName.toString();
	            if((DataManager.NowplayingInfo.dvdbdgntitle != null) &&
	        		 ((DataManager.NowplayingInfo.isBdmvPlaying == true)||(DataManager.NowplayingInfo.isDiscPlaying == true))){
	            	musicTitle = DataManager.NowplayingInfo.dvdbdgntitle.toString();
	            } 
	        } 
        }
        if(DataManager.NowplayingInfo.trackTitle != null){
        	musicTitle = DataManager.NowplayingInfo.trackTitle;
        }
        // Generic volume labels are not treated as titles. Setting musicTitle to null forces the
        // disc-level phrase, even when discArtist is set.
        if (("DVD Audio".equals(musicTitle))||("DVD Video".equals(musicTitle))||("BDAV".equals(musicTitle))||("BDMV".equals(musicTitle))) {
			musicTitle = null;
			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
		}
        shareContentNotHaveMusicArtistAndMusicTitle=Listening_to_disc+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        shareContentNotHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        shareContentHaveMusicArtist=Listening_to+'"'+musicTitle+'"'+by+" "+DataManager.NowplayingInfo.discArtist +" "+on+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
        if ((DataManager.NowplayingInfo.discArtist != null)&&(musicTitle !=null)) 
        {
       	 shareContent=shareContentHaveMusicArtist;
        }else if((DataManager.NowplayingInfo.discArtist == null)&&(musicTitle !=null)){
       	 shareContent=shareContentNotHaveMusicArtist;
        }else{
        	shareContent=shareContentNotHaveMusicArtistAndMusicTitle;
        }
        if((index < 0)||(index >= edit.length())){
        	edit.append(shareContent);
        }
	}
	/**
	 * Same title rules as the CD text, but with movieDirector as the optional credit. The
	 * title-less movie sentence ends with a period and a single newline, without the player-type
	 * suffix used by the other two forms.
	 */
	public void shareDefaultDVDorBDDiscText(Editable edit,int index){
		 final String Watch_movie=getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		 final String Watching=getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
		 final String on =getString(R.string.Sharedefaulttextandbd).toString();
		 final String on_my =getString(R.string.Sharedefaulttexonmy).toString();
		 final String directed_by=getString(R.string.Sharedefaulttextguidemovie).toString();
		 final String Blu_ray_player =getString(R.string.Sharedefaulttextenjoyonbd).toString();
		 final String Collaborated_by=getString(R.string.shareyinghao).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContentHaveVideoArtist = null;
		 String shareContentNotHaveVideoArtistAndVideoTitle = null;
		 String shareContentNotHaveVideoArtist = null;
		 String shareContent = null;
		 String musicTitle = null;
         if (DataManager.NowplayingInfo.fileName != null) 
         {
	        if(DataManager.NowplayingInfo.fileName.lastIndexOf(".")> 0){
	        	musicTitle = DataManager.NowplayingInfo.fileName.substring(0,DataManager.NowplayingInfo.fileName.lastIndexOf("."));
	        }else{
	            musicTitle = DataManager.NowplayingInfo.fileName.toString();	
	            if((DataManager.NowplayingInfo.dvdbdgntitle != null) && 
	            		((DataManager.NowplayingInfo.isBdmvPlaying == true)||(DataManager.NowplayingInfo.isDiscPlaying == true))){
	            	musicTitle = DataManager.NowplayingInfo.dvdbdgntitle.toString();
	            }
	        } 
         }
         
         if(DataManager.NowplayingInfo.trackTitle != null){
        	musicTitle = DataManager.NowplayingInfo.trackTitle;
         }
         if (("DVD Audio".equals(musicTitle))||("DVD Video".equals(musicTitle))||("BDAV".equals(musicTitle))||("BDMV".equals(musicTitle))) {
 			musicTitle = null;
 			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
 		}
         Log.d(TAG, "DataManager.NowplayingInfo.movieDirector is:" +DataManager.NowplayingInfo.movieDirector);
         Log.d(TAG, "DataManager.NowplayingInfo.dvdbdtitle is:" +DataManager.NowplayingInfo.dvdbdtitle);
         Log.d(TAG, "musicTitle is" +musicTitle);
         shareContentNotHaveVideoArtistAndVideoTitle=Watch_movie+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+"."+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentNotHaveVideoArtist=Watching+'"'+musicTitle+'"'+" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         shareContentHaveVideoArtist=Watching+'"'+musicTitle+'"'+directed_by+" "+DataManager.NowplayingInfo.movieDirector +" "+on_my+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+" "+Blu_ray_player+". "+"\n"+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         if ((DataManager.NowplayingInfo.movieDirector != null)&&(musicTitle != null)) 
         {
        	 shareContent=shareContentHaveVideoArtist;
         }else if((DataManager.NowplayingInfo.movieDirector == null)&&(musicTitle != null)){
        	 shareContent=shareContentNotHaveVideoArtist;
         }else{
        	 shareContent=shareContentNotHaveVideoArtistAndVideoTitle;
         }
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
	/**
	 * Fixed movie sentence with the player type. It uses no title or credit from the now-playing
	 * data.
	 */
	public void shareDefaultAVCHDorISOorBDMVDiscText(Editable edit,int index){
		 final String Watch_movie=getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		 final String on =getString(R.string.Sharedefaulttextandbd).toString();
		 final String Shared_from_OPPO_BD_MediaControl_app=getString(R.string.Sharedefaulttextsharecomefrom).toString();
		 String shareContent = null;
         shareContent =Watch_movie+" "+on+" "+"my"+" "+"OPPO"+" "+DataManager.NowplayingInfo.getPlayerType()+"."+"\n"+Shared_from_OPPO_BD_MediaControl_app;
         if((index < 0)||(index >= edit.length())){
         	edit.append(shareContent);
         }
	}
 
	/**
	 * Deselects whichever platform is selected and greys out its icon, testing Twitter first. The
	 * touch handlers then select their own platform, which keeps a single selection.
	 */
	public void shareEnPlatformFlagSet(){
    	if( twitter_touched_down == true ){
  		  shareTwitterButton.setImageResource(R.drawable.share_twitter_gray);
  		  twitter_touched_down=false;
    	}else if( facebook_touched_down == true ){
  		  shareFacebookButton.setImageResource(R.drawable.share_facebook_gray);
  		  facebook_touched_down=false;
    	}
	}
	
	/**
	 * Builds the parameters for the selected platform, sets the text from the editor, and attaches
	 * the image. Track/playlist mode uses the cover URL, and only when both the cover and the
	 * share URL extras exist. Otherwise the local cover path is used when present. The share then
	 * starts, the progress bar shows, and the listener is registered on the platform object.
	 */
	public void shareEnTwitterFacebook() {
		twitter_auth_retried = false;
		if(twitter_touched_down == true){
			sp = new Twitter.ShareParams();
			sharePlatform = ShareSDK.getPlatform(getApplicationContext(), Twitter.NAME);
		}else if(facebook_touched_down == true){
			sp = new Facebook.ShareParams();
			sharePlatform = ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME);
			// Facebook is set to use single sign-on, and the stored token is read from the
			// platform database before the share.
			sharePlatform.SSOSetting(true);
            sharePlatform.getDb().getToken();
		}
		EditText shareedit = (EditText)findViewById(R.id.shareedittexten);
		sp.text = shareedit.getText().toString();
        if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))&&(getIntent().getExtras().getString("tidalsharecover")!=null)&&(getIntent().getExtras().getString("tidalshareurl")!=null))
        {
            sp.setImageUrl(getIntent().getExtras().getString("tidalsharecover"));
        }else{
            if(DataManager.NowplayingInfo.coverPath !=null){
            	sp.imagePath = DataManager.NowplayingInfo.coverPath;	
            }
        }
        
		// 执行分享
		if (sp != null) {
        	// sharePlatform and sp are the fields kept for reuse: the listener resends the same
        	// parameters after authorization.
        	sharePlatform.share(sp);
        	shareEnShowProgressing();
        }
        PlatformActionListener paListener = new PlatformActionListener() {
			// A cancelled share removes the stored account for the selected platform, so the next
			// share starts from a fresh login. Any cancel hides the progress bar.
			@Override
			public void onCancel(Platform platform, int action) {
                switch(action){
                case ACTION_SHARE:
                    if(facebook_touched_down==true)
            		 {
                    	sharePlatform.removeAccount();
            		 }else  if(twitter_touched_down==true){
                        sharePlatform.removeAccount();
                   	 }
                }
                shareEnSendProgressBarGone();
			}
			// Sorts SDK errors by action, then turns the error text into at most one result
			// message. Example: a Twitter share failing with the message "Status is over 140
			// characters." posts the over-140 dialog. The generic parser then finds no top-level
			// errors array and falls back to the same Twitter message. That message is excluded,
			// so only the progress-gone message follows.
			@Override
			public void onError(Platform platform, int action, Throwable res) {
           	    Log.d(TAG, "onError platform:" + platform);
            	Log.d(TAG, "onError action:" + action);
            	Log.d(TAG, "onError res:" + res);
            	String facebookErrorsmessage = "";
            	String facebookErrorstype = "";
            	// Without a message there is nothing to parse, so only the progress bar is hidden.
            	if(res.getMessage() == null)
            	{
            		shareEnSendProgressBarGone();	
            	}else
            	{
            		switch(action){
            		// A failed Twitter authorization resends the same parameters once per
            		// send. A failed Facebook authorization is reported with the
            		// network-timeout dialog.
            		case ACTION_AUTHORIZING:
                    	if(twitter_touched_down==true)
                   		 {	 
                    		Log.i(TAG,"twitter validat failed,retry!");
               	            // Resends sp once. A second authorization failure in the same send
               	            // hides the progress bar instead.
               	            if ((sp !=null)&&(twitter_auth_retried==false)) 
               	            {
               	            	twitter_auth_retried=true;
               	            	sharePlatform.share(sp);
               	            	shareEnShowProgressing();
               	            }else{
               	            	shareEnSendProgressBarGone();
               	            }
                   		 }
                    	if(facebook_touched_down==true)
                   		 {	 
                    		shareEnSendNetworkConnectionTimeout();
                   		 }
                		break;
                    // During a first Facebook authorization, a user-info failure only records
                    // facebook_second_step_skip.
                    case ACTION_USER_INFOR:
                    	if(facebook_first_authorize==true){
                    		Log.i(TAG,"Auth failed1!");
                    		facebook_second_step_skip =true;
                        }
                		break;
                    case ACTION_SHARE:
                    	if(facebook_touched_down==true)
                   		 {
                       	 	facebookErrorstype=mParseEnFacebookTypeThrowable(res.getMessage());
                            // An OAuthException error type on a Facebook share starts a new
                            // Facebook authorization.
                            if((facebookErrorstype!=null)&&(facebookErrorstype.compareTo(FacebookEnValidatingErrorType)==0)){
                                Log.d(TAG, "facebookErrorstype is:" + facebookErrorstype);
                                Platform facebook = ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME);
                	    	  	facebook.authorize();
                            }
                    	}
                		break;
            		}
                	// Each dialog below is posted only when its parser finds the expected fields.
                	// When no parser matches, no result dialog is posted and the progress bar
                	// is hidden.
                	if(facebook_touched_down==true)
               		 {
                		facebookErrorsmessage=mParseEnFacebookMessageThrowable(res.getMessage());
                	 	if(facebookErrorsmessage!=null){
                	 		Log.e(TAG,"facebookErrorsmessage is:"+facebookErrorsmessage);
    	                    if(facebookErrorsmessage.compareTo(FacebookEnRequestLimit)==0){
    	               	 	shareEnSendRequestLimit();
    	                    }
                	 	}
               		 }else if(twitter_touched_down==true) {
               			String twitterErrorsmessage=mParseTwitterMessageThrowable(res.getMessage());
               			if((twitterErrorsmessage!=null)&&(twitterErrorsmessage.equals("Status is over 140 characters."))){
               				shareEnSendTwitterStatusIsOver140Characters();
               			}
               			
                       }
                	// The generic parser reads a top-level errors array. When it finds nothing on
                	// a share, the platform-specific message is used instead. Messages that
                	// already produced a request-limit or over-140 dialog, and OAuthException
                	// errors, are cleared so they don't also raise the failure dialog. Example:
                	// Facebook "(#506) Duplicate status message" isn't the request limit, so it
                	// reaches here and posts the duplicate dialog.
                	if((facebook_touched_down==true)||(twitter_touched_down==true)){
                		String Errorsmessage=mParseEnErrorThrowable(res.getMessage());
                		if((Errorsmessage==null)&&(action==ACTION_SHARE)){
                			Errorsmessage=(facebook_touched_down==true)?facebookErrorsmessage:mParseTwitterMessageThrowable(res.getMessage());
                			if(FacebookEnRequestLimit.equals(Errorsmessage)||"Status is over 140 characters.".equals(Errorsmessage)||FacebookEnValidatingErrorType.equals(facebookErrorstype)){
                				Errorsmessage=null;
                			}
                		}
                		Log.e("Errorsmessage", "Errorsmessage is:"+Errorsmessage);
    	                if(Errorsmessage!=null){
    	                		if((Errorsmessage.compareTo(FacebookEnDuplicate)==0)||(Errorsmessage.compareTo(TwitterEnDuplicate)==0)){
    	                			shareEnSendDuplicate();
    	                		}else{
    	                			shareEnSendFailed();
    	                		}

    	                	}else{
    	                		shareEnSendProgressBarGone();
    	                	}
                	}
            	} 
			}

			// A successful share posts the success result along with its platform and action. A
			// user-info result while facebook_author_success is false is reported as a failure,
			// and a valid Facebook session is removed.
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
                Log.i(TAG, "onComplete platform:" + platform);
                Log.i(TAG, "onComplete action:" + action);
                Log.i(TAG, "onComplete res:" + res);
				switch(action){
					case ACTION_SHARE:
						shareEnSendSuccess(platform,action,res );
						break;
					case ACTION_USER_INFOR:
						if(facebook_author_success==false){
							shareEnSendFailed();
							Platform validat = ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME);
							if(validat.isValid()){
								Platform facebook = ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME);
					            facebook.removeAccount();							
							}
						}
						break;
	                case ACTION_AUTHORIZING:
	                	Log.e(TAG, "action is 1");
				        // A null-result authorization during a first authorization resends the
				        // kept parameters. Both first-authorize flags are cleared afterwards, so
				        // this resend happens once per authorization.
				        if((res == null)&&(facebook_first_authorize==true||twitter_first_authorize==true)){
			        		if(sp !=null) {
				        	sharePlatform.share(sp);
				        	shareEnShowProgressing();
			        		}
				        }
				        facebook_first_authorize=false;
				        twitter_first_authorize=false;
		        }
					
			}
		};
		sharePlatform.setPlatformActionListener(paListener); // 设置分享事件回调
	}
 
    /**
     * Each send method posts a new MSG_ACTION_CCALLBACK message with its result code in arg1. The
     * matching UI method then runs on the handler's thread instead of the SDK callback thread.
     */
    public void shareEnSendProgressBarGone(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_PROGRESS_GONE;
	  	mShareEnMsgHandler.sendMessage(msg);

    }
    /**
     * arg2 and obj carry the action and platform, although the success branch of the handler
     * doesn't read them.
     */
    public void shareEnSendSuccess(Platform platform, int action,
			HashMap<String, Object> res){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_SUCCESS;
		msg.arg2 = action;
		msg.obj = platform;
	  	mShareEnMsgHandler.sendMessage(msg);	
    }
    public void shareEnSendFailed(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_FAILED;
	  	mShareEnMsgHandler.sendMessage(msg);
    }

    public void shareEnSendDuplicate(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_DUPLICATE;
	  	mShareEnMsgHandler.sendMessage(msg);
    }
    
    public void shareEnSendRequestLimit(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_REQUEST_LIMIT;
	  	mShareEnMsgHandler.sendMessage(msg);
    }
    public void shareEnSendNetworkConnectionTimeout(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENNETWORK_CONNECTION_TIMEOUT;
	  	mShareEnMsgHandler.sendMessage(msg);
    }
    
    public void shareEnSendTwitterStatusIsOver140Characters(){
        Message msg;
	  	msg = new Message();
	  	msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_TWITTER_STATUS_OVER_140_CHARACTERS;
	  	mShareEnMsgHandler.sendMessage(msg);
    }
    /**
     * Reads errors[0].message from a top-level object. Example: {"errors":[{"message":"Status is a
     * duplicate."}]} gives "Status is a duplicate.". Null input, invalid JSON, or a missing key
     * returns null.
     */
    public String mParseEnErrorThrowable(String res) {
        String message = null;
        if (res != null) {
            try {
                JSONObject jobj = new JSONObject(res);
                JSONArray jarr = jobj.getJSONArray("errors");
                JSONObject item = (JSONObject) jarr.opt(0);
                message = item.getString("message");
                Log.e("mParseThrowable", "message is:" + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return message;
    }
    /**
     * Reads a two-level format: the "error" value is re-parsed as JSON, its "errors" value is
     * parsed as an array, and the first item's message is returned. Example:
     * {"error":"{\"errors\":[{\"message\":\"Status is a duplicate.\"}]}"} gives "Status is a
     * duplicate.". A JSON failure returns null. There is no null check here; onError calls it only
     * after confirming the message is non-null.
     */
    public String mParseTwitterMessageThrowable(String res) {
        String message = null;
        try {
       	 	JSONObject jobj1 = new JSONObject(res);
            String error = jobj1.getString("error");
            Log.d(TAG, "error is:" + error);
            JSONObject jobj2 = new JSONObject(error);
            String errors = jobj2.getString("errors");
            Log.d(TAG, "errors is:" + errors);
            JSONArray jarr = new JSONArray(errors);
            JSONObject item = (JSONObject) jarr.get(0);
            message = item.getString("message");
            Log.d(TAG, "message is:" + message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
    /**
     * Returns error.message from a Facebook-style object such as
     * {"error":{"message":"...","type":"OAuthException"}}. Null input or any JSON failure returns
     * null.
     */
    public String mParseEnFacebookMessageThrowable(String res) {
        String message = null;
        if (res != null) {
            try {
                JSONObject jobj = new JSONObject(res);
                JSONObject item = jobj.getJSONObject("error");
                message = item.getString("message");
                Log.e("mParseThrowable", "message is:" + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }
    /**
     * Returns error.type from the same Facebook format, for example "OAuthException". A missing
     * key returns null.
     */
    public String mParseEnFacebookTypeThrowable(String res) {
        String mtype = null;
        if (res != null) {
            try {
                JSONObject jobj = new JSONObject(res);
                JSONObject item = jobj.getJSONObject("error");
                mtype = item.getString("type");
                Log.e("mtype", "mtype is:" + mtype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mtype;
    }

    public void shareEnShowProgressing(){
    	// a share's result may come on the share SDK's own thread
    	runOnUiThread(new Runnable() {
    		public void run() {
    			mProgressBar.setVisibility(View.VISIBLE);
    		}
    	});
    }
    
    /**
     * Called from the handler, so it already runs on the UI thread.
     */
    public void shareEnProgressingGone(){
        mProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Each result method hides the progress bar, then opens the DialogClass dialog with its own
     * id: 7 for success, 9 duplicate, 8 failure, 10 request limit, 18 network timeout, 31 over 140
     * characters.
     */
    public void shareEnShowOk(){
    	mProgressBar.setVisibility(View.GONE);
    	DialogClass.creatDialog(this,7);
    }

    public void shareEnShowDuplicate(){
    	mProgressBar.setVisibility(View.GONE);
    	DialogClass.creatDialog(this,9);
    }
    
    public void shareEnShowFailed(){
    	mProgressBar.setVisibility(View.GONE);
    	DialogClass.creatDialog(this,8);
    }
    
    public void shareEnShowRequestLimit(){
    	mProgressBar.setVisibility(View.GONE);
    	DialogClass.creatDialog(this,10);
    }
    public void shareEnShowNetworkConnectionTimeout(){
        mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 18);
    }

    public void shareEnTwitterShowStatusOver140Characters(){
    	mProgressBar.setVisibility(View.GONE);
    	DialogClass.creatDialog(this, 31);
    }
    
	/**
	 * Only touches that no child view consumes reach this method and the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mEnGestureDetector.onTouchEvent(event);
	}
	/**
	 * Horizontal flings longer than 120 pixels are handled here. Example: from x=100 to x=300 the
	 * difference is -200, so the activity finishes and slides out to the right. From 400 to 200
	 * the difference is +200, so the fling is consumed with no action. Shorter flings go to the
	 * default handler.
	 */
	public class mListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {
        	boolean flag = true;
        	if(e1!=null&&e2!=null)
        	{
        		Log.w(TAG, "onFling e1.getX() " + e1.getX() + " e2.getX() " + e2.getX());
	        	if(e1.getX() - e2.getX() > 120)
	        	{
	        	    flag = true;
	        	}
	        	else if(e1.getX() - e2.getX() < -120)
	        	{
	        		finish();
	        		ShareActivityforEn.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	        	}
	        	else
	        	{
	        		 flag = super.onFling(e1, e2, velocityX, velocityY);
	        	}
        	}
        	else
        	{
        		// A fling missing either event still returns true, so it counts as consumed.
        		Log.e(TAG, "e1 or e2 is null!");
        	}
        	return flag;
        }
    }
	
	/**
	 * Overrides back without calling super, so the activity stays open except in track/playlist
	 * mode. It clears the preview and moves the main pager to its second-to-last page, as the
	 * title back button does, but leaves the progress bar as it is.
	 */
	@Override
	public void onBackPressed() {
		if (DataManager.NowplayingInfo.coverPath != null) {
			ImageView sharePic = (ImageView) findViewById(R.id.sharepicen);
			sharePic.setImageBitmap(null);
		}
		ViewMainActivity.pager
				.setCurrentItem(ViewMainActivity.viewList.size() - 2);
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras()
						.getBoolean("tidaltrackplaylistshare"))) {
			finish();
		}
	}
}
