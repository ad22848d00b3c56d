/*
 * Builds a share screen that fills an edit box with a default message about what is playing, or
 * about a track or playlist passed in the intent, and posts it with a cover image to Twitter or
 * Facebook through ShareSDK. The selected platform lives in the static twitter_touched_down and
 * facebook_touched_down flags, which the touch handlers, the text builders, the send routine and
 * the SDK listener all read. Share results reach a PlatformActionListener, which turns them into
 * codes through the shareJpSend* methods. ShareJpMsgHandler receives those codes, and its
 * shareJpShow* calls hide the progress bar and open a dialog. The same handler accepts lifecycle,
 * refresh and keyboard messages posted from outside.
 */
package com.oppo.mediacontrol.share;

import static com.oppo.mediacontrol.util.DataManager.NowplayingInfo;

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

/**
 * The handler and the platform flags are static and outlive any single instance; each onCreate
 * replaces mShareJpMsgHandler, so messages posted through that field go to the newest instance.
 */
public class ShareActivityforJp extends Activity {

	/**
	 * Compared with the action argument that ShareSDK passes to onError, onComplete and onCancel;
	 * the listener branches only on 1, 8 and 9, and the other values are not referenced in this
	 * class.
	 */
	public final static int ACTION_AUTHORIZING = 1;
	public final static int ACTION_GETTING_FRIEND_LIST = 2;
	public final static int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public final static int ACTION_FOLLOWING_USER = 6;
	public final static int ACTION_TIMELINE = 7;
	public final static int ACTION_USER_INFOR = 8;
	public final static int ACTION_SHARE = 9;

	public final static int MSG_ENSHRAE_AUTH_SKIP_OR_ENSURE_MGR = 6;

	/**
	 * Result codes carried in arg1 of a MSG_ACTION_CCALLBACK message. They reuse numbers from the
	 * what codes below, but they are read only in the inner switch of ShareJpMsgHandler, so the
	 * two sets never collide.
	 */
	private static final int MSG_ENSHRAE_SUCCESS = 1;
	private static final int MSG_ENSHRAE_DUPLICATE = 2;
	private static final int MSG_ENSHRAE_FAILED = 3;
	private static final int MSG_ENSHRAE_REQUEST_LIMIT = 4;
	private static final int MSG_ENNETWORK_CONNECTION_TIMEOUT = 7;//由于网络原因导致分享失败
	private static final int MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS = 8;
	
	private static final int MSG_ENSHRAE_PROGRESS_GONE = 5;

	/**
	 * What codes handled by ShareJpMsgHandler; the public ones let other classes post lifecycle,
	 * refresh and keyboard requests to mShareJpMsgHandler.
	 */
	public static final int MSG_UPDATE_CONTENT = 6;
	public static final int MSG_ACTIVITY_ONRESUME = 4;
	public static final int MSG_ACTIVITY_ONSTOP = 5;
	public static final int MSG_KEYBOARD_OPEN = 7;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * Exact texts matched against messages parsed from the SDK's error JSON; compareTo(...) == 0
	 * is an exact, case-sensitive match, so a reworded message no longer matches.
	 */
	private static final String TwitterEnDuplicate = "Status is a duplicate.";
	private static final String FacebookEnDuplicate = "(#506) Duplicate status message";
	private static final String FacebookEnValidatingErrorType = "OAuthException";
	private static final String FacebookEnRequestLimit = "(#341) Feed action request limit reached";
	private static final String MediaControlDownloadLink = null;

	public static NowplayingInfoClass NowplayingShareInfo = new NowplayingInfoClass();
	public static ShareJpMsgHandler mShareJpMsgHandler;
	/**
	 * The selected platform. After any platform touch in this class, only the touched flag is
	 * true, because shareJpPlatformFlagSet clears the current one before the touched one is set.
	 * Being static, the choice survives a new instance.
	 */
	public static boolean twitter_touched_down = false;
	public static boolean facebook_touched_down = false;
	/**
	 * Read in onComplete to replay a share once an authorization finishes; both are cleared on
	 * every completed authorization.
	 */
	public static boolean facebook_first_authorize = false;
	public static boolean twitter_first_authorize = false;
	/**
	 * While false, a completed ACTION_USER_INFOR counts as a failed share.
	 * facebook_second_step_skip is set when user info fails during a first Facebook authorization,
	 * and facebook_touched_counts grows by one for each Facebook send press.
	 */
	private static boolean facebook_author_success = false;
	private static boolean facebook_second_step_skip = false;
	private static int facebook_touched_counts = 0;
	public static ShareActivity.ShareMsgHandler mShareMsgHandler;

	ImageButton shareTwitterButton;
	ImageButton shareFacebookButton;

	private ProgressBar mProgressBar;

	private static final String TAG = "ShareActivityforJp";

	/**
	 * Last cover decoded from NowplayingInfo.coverPath; it is held statically, so it stays
	 * referenced after the preview image is cleared.
	 */
	private static Bitmap msharebm;


	/**
	 * Rebuilt on every send and reused by the listener's retries, so a retry resends the same text
	 * and image.
	 */
	Platform sharePlatform = null;
	EditText mShareEdit;;

	Platform.ShareParams sp = null;
	private GestureDetector mJpGestureDetector;
	private MyTextWatcher myTextWatcher = null;
	/**
	 * Limits the retry after a Twitter authorization error to one resend per send press; reset at
	 * the start of shareJpTwitterFacebook.
	 */
	private boolean twitter_auth_retried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize mode shrinks the layout when the keyboard opens, so the edit box stays visible
		// above it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_share_jp);
		ApplicationManager.getInstance().addActivity(this);
		// Must run before shareJpTwitterFacebook calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);	
		shareJpBtnProcess();
		// The default text is filled here only for the tidaltrackplaylistshare extra; otherwise it
		// waits for an MSG_ACTIVITY_ONRESUME or MSG_UPDATE_CONTENT message.
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))) {
			shareJpDefaultEdittext();
		}
	}

	/**
	 * Creates the handler on the UI thread, so messages posted from SDK threads run there, and
	 * wires the two platform buttons, the send button and the back button. The screen starts with
	 * Twitter selected, showing the colored icon and a true flag, and Facebook unselected.
	 */
	public void shareJpBtnProcess() {
		mShareJpMsgHandler = new ShareJpMsgHandler();
		shareTwitterButton = (ImageButton) findViewById(R.id.twitterjp);
		shareTwitterButton.setBackgroundColor(0);
		shareTwitterButton.setImageResource(R.drawable.share_twitter);
		twitter_touched_down = true;
		facebook_touched_down = false;

		shareFacebookButton = (ImageButton) findViewById(R.id.facebookjp);
		shareFacebookButton.setBackgroundColor(0);
		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBarShareJp);
		shareTwitterButton.setOnTouchListener(new View.OnTouchListener() {
			/**
			 * facebook and twitter share logo touch
			 * 
			 */
			public boolean onTouch(View v, MotionEvent event) {
				// On press, the previously selected platform is grayed and cleared, the touched
				// one is shown colored and flagged, and the text is rebuilt for the new platform.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shareJpPlatformFlagSet();
					myTextWatcher.setFirstSetText(true);
					shareTwitterButton.setImageResource(R.drawable.share_twitter);
					twitter_touched_down = true;
					shareJpDefaultEdittext();
				}
				// Returning false leaves the event unconsumed, so the button still gets its normal
				// press handling.
				return false;
			}

		});
		shareFacebookButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shareJpPlatformFlagSet();
					myTextWatcher.setFirstSetText(true);
					shareFacebookButton.setImageResource(R.drawable.share_facebook);
					facebook_touched_down = true;
					shareJpDefaultEdittext();
				}
				return false;
			}

		});
		Button sharesendbutton = (Button) findViewById(R.id.ShareSendjp);
		sharesendbutton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Sending happens on press, not on release; alpha 40 dims the background while
					// the button is held.
					sharesendbutton.getBackground().setAlpha(40);
					// Nothing is sent unless a platform is selected.
					if (twitter_touched_down || facebook_touched_down) {
						if (facebook_touched_down) {
							facebook_touched_counts++;
						}

						shareJpTwitterFacebook();
					}
					break;
				case MotionEvent.ACTION_UP:
					sharesendbutton.getBackground().setAlpha(-1);
					break;
				}
				return false;
			}

		});
		Button CancelBtn = (Button) findViewById(R.id.ShareTitleBackjp);
		CancelBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The preview bitmap is cleared only when a file cover was shown. The pager then
				// moves to index viewList.size() - 2, for example 3 when it holds 5 entries.
				if (NowplayingInfo.coverPath != null) {
					ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);
					sharepic.setImageBitmap(null);

				}
				ViewMainActivity.pager
						.setCurrentItem(ViewMainActivity.viewList.size() - 2);
				shareJpSendProgressBarGone();
				// Only a screen opened with the tidaltrackplaylistshare extra closes itself;
				// otherwise it stays alive after the pager switch.
				if ((getIntent().getExtras() != null)
						&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))) {
					finish();
				}
			}
		});
		
		// Used by onTouchEvent for the fling-to-close gesture.
		mJpGestureDetector = new GestureDetector(this, new mListener());
	}

	/**
	 * Resets the edit box to a fresh default message and preview. The old watcher is removed
	 * before setText("") so the clear does not reach it. A new watcher with limit 140 and the
	 * counter reset to "140" is attached before any text is appended, so the appended default
	 * passes through the new watcher.
	 */
	public void shareJpDefaultEdittext() {
		mShareEdit = (EditText) findViewById(R.id.shareedittextjp);
		if (myTextWatcher != null) {
			mShareEdit.removeTextChangedListener(myTextWatcher);
		}
		mShareEdit.setText("");

		TextView mShareEditcounter = (TextView) findViewById(R.id.shareeditcounterjp);
		// Read after the clear. On the empty field edit.length() is 0, so every index satisfies
		// index < 0 || index >= edit.length() in the builders, and the default text is always
		// appended.
		int index = mShareEdit.getSelectionStart();
		Editable edit = mShareEdit.getEditableText();

		mShareEditcounter.setText("140");
		myTextWatcher = new MyTextWatcher(140, mShareEditcounter, mShareEdit);
		mShareEdit.addTextChangedListener(myTextWatcher);
		// Image choice: first a cover URL from the intent, loaded by Picasso with the music thumb
		// as placeholder and on error; then the decoded local cover file; then a thumb picked by
		// what is playing. When nothing is playing, the view is left unchanged.
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))
				&& (getIntent().getExtras().getString("tidalsharecover") != null)) {
			ImageView sharePic = (ImageView) findViewById(R.id.sharepicjp);
			Picasso.with(this)
					.load(getIntent().getExtras().getString("tidalsharecover"))
					.placeholder(R.drawable.nowplaying_thumb_music)
					.error(R.drawable.nowplaying_thumb_music)
					.resizeDimen(R.dimen.tidal_album_cover_size,
							R.dimen.tidal_album_cover_size).centerInside()
					.into(sharePic);

		} else if (NowplayingInfo.coverPath != null) {
			Bitmap bm = BitmapFactory.decodeFile(NowplayingInfo.coverPath);
			ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);
			sharepic.setImageBitmap(bm);
			msharebm = bm;
		} else {

			if (NowplayingInfo.isAudioPlaying) {
				ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);				
				sharepic.setImageResource(R.drawable.nowplaying_thumb_music);
			} else if (NowplayingInfo.isVideoPlaying) {
				ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);				
				sharepic.setImageResource(R.drawable.nowplaying_thumb_movie);
			} else if (NowplayingInfo.isDiscPlaying) {
				ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);				
				sharepic.setImageResource(R.drawable.nowplaying_thumb_music);
			}
		}
		// Text choice: the intent's track or playlist comes first, then audio. Next is disc, where
		// a non-video disc or file type 15 gets CD text, type 14 gets DVD/BD text, and any other
		// type appends nothing. Then BDMV, where bdtype 1 gets DVD/BD text and any other value
		// gets the fixed AVCHD text; plain video comes last.
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))) {
			shareTidalTrackPlaylist(edit, index);

		} else {
			if (NowplayingInfo.isAudioPlaying) {
				Log.d(TAG, "SHARE MUSIC!");
				shareDefaultMusicText(edit, index);
			} else if (NowplayingInfo.isDiscPlaying) {
				if(!NowplayingInfo.isVideoPlaying){
					Log.d(TAG, "SHARE CD!");
					shareDefaultCDDiscText( edit,  index);
				}
				else if(NowplayingInfo.isVideoPlaying){
					Log.d(TAG, "SHARE DVD!");
					if (NowplayingInfo.getFileType() == 15) {
						shareDefaultCDDiscText( edit,  index);
					} else if (NowplayingInfo.getFileType() == 14) {
						shareDefaultDVDorBDDiscText( edit,  index);
					}
					
				}
			} else if(NowplayingInfo.isBdmvPlaying)
			{
				if (NowplayingInfo.bdtype == 1) {
					Log.d(TAG, "SHARE BD!");
					shareDefaultDVDorBDDiscText( edit,  index);
				}
				else if(NowplayingInfo.bdtype != 1)
				{
					Log.d(TAG, "SHARE AVCHD!");
					shareDefaultAVCHDorISOorBDMVDiscText( edit,  index);
				}
			} else if (NowplayingInfo.isVideoPlaying) {
				Log.d(TAG, "SHARE VIDEO!");
				shareDefaultVideoText(edit, index);
			}
		}
	}

	/**
	 * Joins the intent's tidalsharecontent and tidalshareurl with a space; for Facebook the app
	 * credit string follows on a new line. For example, content "A" and URL "u" give "A u" for
	 * Twitter. The text is appended whatever the index.
	 */
	private void shareTidalTrackPlaylist(Editable edit, int index){
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom)
				.toString();
		String shareContent;
		getIntent().getExtras().getString("tidalsharecontent");
		if (twitter_touched_down) {
			shareContent = getIntent().getExtras().getString("tidalsharecontent")+ " "+getIntent().getExtras().getString("tidalshareurl");
		} else {
			shareContent = getIntent().getExtras().getString("tidalsharecontent") + " "+getIntent().getExtras().getString("tidalshareurl")
					+ "\n" + Shared_from_OPPO_BD_MediaControl_app;
		}
		Log.d(TAG, "shareContent is:" + shareContent);
		if(null != myTextWatcher){
			myTextWatcher.setFirstSetText(true);
		    if(myTextWatcher.isFirstSetText()){
			    myTextWatcher.setDefaultCount(shareContent.length()); // reset text count
			    Log.d(TAG, "edit.append is:" + shareContent.length());
		    }
		}
		
		edit.append(shareContent);
		
	}

	/**
	 * Builds the audio message. The title comes from the file name, kept whole for cue playback
	 * and otherwise cut at the last dot past position 0: "song.flac" gives "song", while ".flac"
	 * stays whole. A non-empty musicTitle replaces it. A non-null musicArtist picks the template
	 * that starts with title and artist; otherwise the player-first template is used.
	 */
	public void shareDefaultMusicText(Editable edit, int index) {
		String Listening_to = getString(R.string.Sharedefaulttextenjoyonbdmusic)
				.toString();
		String by = getString(R.string.Sharedefaulttexthave).toString();
		String my = getString(R.string.Sharedefaulttexonmy).toString();
		String on = getString(R.string.Sharedefaulttextandbd).toString();
		String Blu_ray_player = getString(R.string.Sharedefaulttextenjoyonbd)
				.toString();
		String from = getString(R.string.shareyinghao).toString();
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom)
				.toString();
		String musicTitle = null;
		if (NowplayingInfo.fileName != null) {
			if (NowplayingInfo.is_cue_playing) {
				musicTitle = NowplayingInfo.fileName;
			} else {
				if (NowplayingInfo.fileName.lastIndexOf(".") > 0) {
					musicTitle = NowplayingInfo.fileName.substring(0,
							NowplayingInfo.fileName.lastIndexOf("."));
				} else {
					musicTitle = NowplayingInfo.fileName.toString();
				}
			}
		}
		if ((NowplayingInfo.musicTitle != null && !NowplayingInfo.musicTitle
				.equals(""))) {
			musicTitle = NowplayingInfo.musicTitle;
		}
		String shareContentHaveMusicArtist;
		String shareContentNotHaveMusicArtist;
		String shareContent;
		shareContentHaveMusicArtist = musicTitle + " " + by + " "
				+ NowplayingInfo.musicArtist + " " + on + " " + "OPPO" + " "
				+ NowplayingInfo.getPlayerType() + " " + Blu_ray_player
				+ Listening_to + "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app;
		shareContentNotHaveMusicArtist = "OPPO" + " "
				+ NowplayingInfo.getPlayerType() + " " + Blu_ray_player
				+ musicTitle + " " + on + "  " + Listening_to + "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app;
		if (NowplayingInfo.musicArtist != null) {
			shareContent = shareContentHaveMusicArtist;
		} else {
			shareContent = shareContentNotHaveMusicArtist;
		}
		// Appends only when the caret is outside the current text; when called from
		// shareJpDefaultEdittext the field is empty, so this always appends.
		if (index < 0 || index >= edit.length()) {
			
			edit.append(shareContent);
		}
	}

	/**
	 * Uses the same title stripping as the music builder, but without the cue case or a metadata
	 * override. A non-null movieDirector picks the title-and-director template, otherwise the
	 * player-first one; both end with two newlines and the app credit.
	 */
	public void shareDefaultVideoText(Editable edit, int index) {
		String Watching = getString(R.string.Sharedefaulttextenjoyonbdvideo)
				.toString();
		String on = getString(R.string.Sharedefaulttextandbd).toString();
		String on_my = getString(R.string.Sharedefaulttexonmy).toString();
		String directed_by = getString(R.string.Sharedefaulttextguidemovie)
				.toString();
		String with = getString(R.string.Sharedefaulttextenjoyonbd).toString();
		String from = getString(R.string.shareyinghao).toString();
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom)
				.toString();
		String movieTitle = null;
		if (NowplayingInfo.fileName != null) {
			if (NowplayingInfo.fileName.lastIndexOf(".") > 0) {
				movieTitle = NowplayingInfo.fileName.substring(0,
						NowplayingInfo.fileName.lastIndexOf("."));
			} else {
				movieTitle = NowplayingInfo.fileName.toString();
			}
		}
		String shareContentHaveVideoArtist;
		String shareContentNotHaveVideoArtist;
		String shareContent;
		shareContentHaveVideoArtist = movieTitle + directed_by + " "
				+ NowplayingInfo.movieDirector + " " + on + " " + on_my + " " + "OPPO" + " "
				+ NowplayingInfo.getPlayerType() + "で" + Watching + "\n"+"\n" + Shared_from_OPPO_BD_MediaControl_app;
		shareContentNotHaveVideoArtist = on_my +
				"OPPO" + " " + NowplayingInfo.getPlayerType() + " " + "で" + " " + movieTitle + on + Watching + "\n"+"\n" + Shared_from_OPPO_BD_MediaControl_app;
		if (NowplayingInfo.movieDirector != null) {
			shareContent = shareContentHaveVideoArtist;
		} else {
			shareContent = shareContentNotHaveVideoArtist;
		}
		if (index < 0 || index >= edit.length()) {
			edit.append(shareContent);
		}
	}

	/**
	 * Title priority, from lowest to highest: the file name cut at its last dot; for a name with
	 * no dot past position 0, dvdbdgntitle when a BDMV or disc is playing; then trackTitle when it
	 * is set.
	 */
	public void shareDefaultCDDiscText(Editable edit, int index) {
		String Listening_to = getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
		String Listening_to_disc = getString(R.string.Sharedefaulttextenjoyonbddisc).toString();
		String by = getString(R.string.Sharedefaulttexthave).toString();
		String on = getString(R.string.Sharedefaulttextandbd).toString();
		String Blu_ray_player = getString(R.string.Sharedefaulttextenjoyonbd).toString();
		String from = getString(R.string.shareyinghao).toString();
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom).toString();
		String musicTitle = null;
			if (NowplayingInfo.fileName != null) {
				if (NowplayingInfo.fileName.lastIndexOf(".") > 0) {
					musicTitle = NowplayingInfo.fileName.substring(0,
							NowplayingInfo.fileName.lastIndexOf("."));
				} else {
					musicTitle = NowplayingInfo.fileName.toString();
					if (NowplayingInfo.dvdbdgntitle != null
							&& (NowplayingInfo.isBdmvPlaying || NowplayingInfo.isDiscPlaying)) {
						musicTitle = NowplayingInfo.dvdbdgntitle.toString();
					}
				}
			}
		if (NowplayingInfo.trackTitle != null) {
				musicTitle = NowplayingInfo.trackTitle;
		}
		// Generic names such as "BDMV" are cleared so they never appear as a title; a null title
		// selects the title-less template below.
		if ( "DVD Audio".equals(musicTitle) 
				|| "DVD Video".equals(musicTitle)
				|| "BDAV".equals(musicTitle)
				|| "BDMV".equals(musicTitle)) {
			musicTitle = null;
			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
		}
		String shareContentNotHaveMusicArtistAndMusicTitle;
		String shareContentNotHaveMusicArtist;
		String shareContentHaveMusicArtist;
		String shareContent;
			shareContentNotHaveMusicArtistAndMusicTitle = "OPPO" + " "+ NowplayingInfo.getPlayerType() + " " + Blu_ray_player
					+ Listening_to_disc + "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app;
			shareContentNotHaveMusicArtist = "OPPO" + " "+ NowplayingInfo.getPlayerType() + " " + Blu_ray_player
					+ musicTitle + " " + on + "  " + Listening_to + "\n" + "\n"+ Shared_from_OPPO_BD_MediaControl_app;
			shareContentHaveMusicArtist = musicTitle + " " + by + " " + NowplayingInfo.discArtist+ " " + on + " " + "OPPO" + " "+ NowplayingInfo.getPlayerType() 
					+ " " + Blu_ray_player+ Listening_to + "\n" + "\n" + Shared_from_OPPO_BD_MediaControl_app;
			
			// Three cases: artist and title, title only, or neither. An artist with no title also
			// gets the neither template.
			if (NowplayingInfo.discArtist != null && musicTitle != null) {
				shareContent = shareContentHaveMusicArtist;
			} else if (NowplayingInfo.discArtist == null && musicTitle != null) {
				shareContent = shareContentNotHaveMusicArtist;
			} else {
				shareContent = shareContentNotHaveMusicArtistAndMusicTitle;
			}
		if (index < 0 || index >= edit.length()) {
				edit.append(shareContent);
		}
	}

	/**
	 * Resolves the title the same way as the CD builder, and movieDirector plays the role that
	 * discArtist plays there, with the three templates chosen the same way. The title-less
	 * template has a single newline before the credit; the others have two.
	 */
	public void shareDefaultDVDorBDDiscText(Editable edit, int index) {
		String Watch_movie = getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		String Watching = getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
		String on = getString(R.string.Sharedefaulttextandbd).toString();
		String on_my = getString(R.string.Sharedefaulttexonmy).toString();
		String directed_by = getString(R.string.Sharedefaulttextguidemovie).toString();
		String with = getString(R.string.Sharedefaulttextenjoyonbd).toString();
		String from = getString(R.string.shareyinghao).toString();
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom).toString();

		String musicTitle = null;
			if (NowplayingInfo.fileName != null) {
				if (NowplayingInfo.fileName.lastIndexOf(".") > 0) {
					musicTitle = NowplayingInfo.fileName.substring(0,
							NowplayingInfo.fileName.lastIndexOf("."));
				} else {
					musicTitle = NowplayingInfo.fileName.toString();
					if (NowplayingInfo.dvdbdgntitle != null
							&& (NowplayingInfo.isBdmvPlaying || NowplayingInfo.isDiscPlaying)) {
						musicTitle = NowplayingInfo.dvdbdgntitle.toString();
					}
				}
			} 
		if (NowplayingInfo.trackTitle != null) {
				musicTitle = NowplayingInfo.trackTitle;
		}
		if ( "DVD Audio".equals(musicTitle) 
				|| "DVD Video".equals(musicTitle)
				|| "BDAV".equals(musicTitle)
				|| "BDMV".equals(musicTitle)) {
			musicTitle = null;
			Log.d(TAG, "musicTitle is DVD Audio or DVD Video or BDAV or BDMV!");
		}
		String shareContentHaveVideoArtist;
		String shareContentNotHaveVideoArtist;
		String shareContentNotHaveVideoArtistAndVideoTitle;
		String shareContent;
		Log.d(TAG, "DataManager.NowplayingInfo.movieDirector is:"
				+ NowplayingInfo.movieDirector);
		Log.d(TAG, "DataManager.NowplayingInfo.dvdbdtitle is:"
				+ NowplayingInfo.dvdbdtitle);
		Log.d(TAG, "musicTitle is" + musicTitle);
			
			shareContentNotHaveVideoArtistAndVideoTitle = on_my+ "OPPO" + " " + NowplayingInfo.getPlayerType()
					+ "で" + Watch_movie + "\n" + Shared_from_OPPO_BD_MediaControl_app;
			shareContentNotHaveVideoArtist = on_my +
					"OPPO" + " " + NowplayingInfo.getPlayerType() + " " + "で" + " " + musicTitle + on + Watching + "\n"+"\n" + Shared_from_OPPO_BD_MediaControl_app;
			shareContentHaveVideoArtist = musicTitle + directed_by + " "
					+ NowplayingInfo.movieDirector + " " + on  + " " + on_my + " " + "OPPO" + " "
					+ NowplayingInfo.getPlayerType() + " " + "で" + " " + Watching + "\n" + "\n"+ Shared_from_OPPO_BD_MediaControl_app;
			if (NowplayingInfo.movieDirector != null && musicTitle != null) {
				shareContent = shareContentHaveVideoArtist;
			} else if (NowplayingInfo.movieDirector == null&& musicTitle != null) {
				shareContent = shareContentNotHaveVideoArtist;
			} else {
				shareContent = shareContentNotHaveVideoArtistAndVideoTitle;
			}
		if (index < 0 || index >= edit.length()) {
				edit.append(shareContent);
		}
	}
	
	/**
	 * Fixed text with no title or metadata beyond the player type; used for BDMV content whose
	 * bdtype is not 1.
	 */
	public void shareDefaultAVCHDorISOorBDMVDiscText(Editable edit, int index) {
		String Watch_movie = getString(R.string.Sharedefaulttextenjoyonbdmovie).toString();
		String on = getString(R.string.Sharedefaulttextandbd).toString();
		String on_my = getString(R.string.Sharedefaulttexonmy).toString();
		String Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom).toString();
		
		String shareContent;
		shareContent = on_my + "OPPO" + " " + NowplayingInfo.getPlayerType()
					+ "で" + Watch_movie + "\n" + Shared_from_OPPO_BD_MediaControl_app;
			if (index < 0 || index >= edit.length()) {
				edit.append(shareContent);
			}
	}

	/**
	 * Grays and clears only the first selected flag it finds, checking Twitter before Facebook;
	 * callers then set the newly touched platform.
	 */
	public void shareJpPlatformFlagSet() {
		if (twitter_touched_down) {
			shareTwitterButton.setImageResource(R.drawable.share_twitter_gray);
			twitter_touched_down = false;
		} else if (facebook_touched_down) {
			shareFacebookButton
					.setImageResource(R.drawable.share_facebook_gray);
			facebook_touched_down = false;
		}
	}

	/**
	 * Builds ShareParams for the selected platform from the edit box text plus an image, starts
	 * the share with the progress bar shown, and installs the listener that maps results to
	 * handler messages. The send button calls it only when a platform flag is true.
	 */
	public void shareJpTwitterFacebook() {
		twitter_auth_retried = false;
		if (twitter_touched_down) {
			sp = new Twitter.ShareParams();
			sharePlatform = ShareSDK.getPlatform(getApplicationContext(),
					Twitter.NAME);
		} else if (facebook_touched_down) {
			sp = new Facebook.ShareParams();
			sharePlatform = ShareSDK.getPlatform(getApplicationContext(),
					Facebook.NAME);

			sharePlatform.SSOSetting(true);
			String token = sharePlatform.getDb().getToken();
		}

		EditText shareedit = (EditText) findViewById(R.id.shareedittextjp);
		// Sends whatever the user left in the field, not necessarily the generated default.
		sp.text = shareedit.getText().toString();
		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))
				&& (getIntent().getExtras().getString("tidalsharecover") != null)) {
			// The intent's cover URL takes precedence; a local cover path is attached only without
			// it, and no image is attached when neither exists.
			sp.setImageUrl(getIntent().getExtras().getString("tidalsharecover"));
		} else {
			if (NowplayingInfo.coverPath != null) {
				sp.imagePath = NowplayingInfo.coverPath;
			}
		}

		if (sp != null) {
			sharePlatform.share(sp);
			shareJpShowProgressing();
		}

		PlatformActionListener paListener = new PlatformActionListener() {

			public void onError(Platform platform, int action, Throwable res) {
				Log.d(TAG, "onError platform:" + platform);
				Log.d(TAG, "onError action:" + action);
				Log.d(TAG, "onError res:" + res);
				// An error with no message only hides the progress bar and skips every dialog.
				if (res.getMessage() == null) {
					shareJpSendProgressBarGone();
				} else {
					switch (action) {
					// A Facebook share rejected with error type OAuthException starts a new
					// Facebook authorization.
					case ACTION_SHARE: {
						if (facebook_touched_down) {
							String facebookErrorstype = mParseJpFacebookTypeThrowable(res
									.getMessage());
							if (facebookErrorstype != null
									&& facebookErrorstype
											.compareTo(FacebookEnValidatingErrorType) == 0) {
								Log.d(TAG, "facebookErrorstype is:"
										+ facebookErrorstype);

								Platform facebook = ShareSDK
										.getPlatform(getApplicationContext(),
												Facebook.NAME);
								facebook.authorize();

							}
						}
					}
						break;

					case ACTION_AUTHORIZING: {

						// A Twitter authorization error resends sp once per send press; a second
						// one only hides the progress bar. For Facebook the same action posts the
						// network-timeout code.
						if (twitter_touched_down) {
							Log.i(TAG, "twitter validat failed,retry!");
							if (sp != null && !twitter_auth_retried) {
								twitter_auth_retried = true;
								sharePlatform.share(sp);
								shareJpShowProgressing();
							} else {
								shareJpSendProgressBarGone();
							}
						}
						if (facebook_touched_down) {
							shareJpSendNetworkConnectionTimeout();//由于网络原因导致分享失败
						}
					}
							break;

					case ACTION_USER_INFOR: {
						// Marks the second step as skipped when user info fails during a first
						// Facebook authorization.
						if (facebook_first_authorize) {
							Log.i(TAG, "Auth failed1!");							
							facebook_second_step_skip = true;
						}

					}
							break;

					}
					// These checks run after the action switch and in addition to it. Facebook's
					// request-limit text posts the request-limit code, and Twitter's
					// over-140-characters text posts its own code.
					if (facebook_touched_down) {
						String facebookErrorsmessage = mParseJpFacebookMessageThrowable(res
								.getMessage());
						if (facebookErrorsmessage != null) {
							Log.d(TAG, "facebookErrorsmessage is:"
									+ facebookErrorsmessage);
							if (facebookErrorsmessage
									.compareTo(FacebookEnRequestLimit) == 0) {
								shareJpSendRequestLimit();
							}

						}
					}else if(twitter_touched_down){
						String twitterErrorsmessage = mParseTwitterMessageThrowable(res
								.getMessage());
						if(twitterErrorsmessage!= null && twitterErrorsmessage.equals("Status is over 140 characters.")){
				        	  shareSendTwitterStatusIsOver140Characters();								
						}
					}
					// Generic check on errors[0].message. A duplicate text from either service
					// shows the duplicate dialog, any other parsed message shows the failure
					// dialog, and an unparseable body only hides the progress bar.
					if (facebook_touched_down || twitter_touched_down) {

						String Errorsmessage = mParseJpErrorThrowable(res
								.getMessage());
						Log.d("Errorsmessage", "Errorsmessage is:"
								+ Errorsmessage);
						if (Errorsmessage != null) {
							if (Errorsmessage.compareTo(FacebookEnDuplicate) == 0
									|| Errorsmessage.compareTo(TwitterEnDuplicate) == 0) {
								shareJpSendDuplicate();
							} else {
								shareJpSendFailed();
							}

						} else {
							shareJpSendProgressBarGone();
						}
					}
				}
			}

			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {

				Log.i(TAG, "onComplete platform:" + platform);
				Log.i(TAG, "onComplete action:" + action);
				Log.i(TAG, "onComplete res:" + res);
				switch (action) {
				case ACTION_AUTHORIZING: {
					Log.e(TAG, "action is 1");
					// Replays sp once after a first authorization completes with a null result.
					// Both first-authorize flags are cleared on every completed authorization, so
					// the replay happens at most once.
					if ((res == null) && (facebook_first_authorize || twitter_first_authorize)
							&& (sp != null)) {				
						sharePlatform.share(sp);
						shareJpShowProgressing();
					}
					facebook_first_authorize = false;
					twitter_first_authorize = false;

				}
					break;

				case ACTION_SHARE: {
					shareJpSendSuccess(platform, action, res);
				}
					break;
				// Unless facebook_author_success is set, a completed user-info request is reported
				// as a failed share, and a valid Facebook account is removed.
				case ACTION_USER_INFOR: {
					if (!facebook_author_success) {
						shareJpSendFailed();
						if (ShareSDK.getPlatform(getApplicationContext(),
								Facebook.NAME).isValid()) {
							ShareSDK.getPlatform(getApplicationContext(),
									Facebook.NAME).removeAccount();
						}
					}

				}
					break;

				}
			}

			public void onCancel(Platform platform, int action) {
				Log.e(TAG, "onCancel platform:" + platform);
				Log.e(TAG, "onCancel action:" + action);
				// A cancelled share removes the selected platform's account; the progress bar is
				// hidden for any cancelled action.
				switch (action) {
				case ACTION_SHARE: {
					if (facebook_touched_down) {
						sharePlatform.removeAccount();
					} else if (twitter_touched_down) {
						sharePlatform.removeAccount();
					}
				}
					break;

				}
				shareJpSendProgressBarGone();

			}
		};
		sharePlatform.setPlatformActionListener(paListener);
	}

	/**
	 * Each shareJpSend* method wraps one outcome code in arg1 of a MSG_ACTION_CCALLBACK message
	 * and posts it to mShareJpMsgHandler, so SDK callbacks change views only on the handler's
	 * thread.
	 */
	public void shareJpSendProgressBarGone() {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_PROGRESS_GONE;
		mShareJpMsgHandler.sendMessage(msg);
	}

	public void shareJpSendSuccess(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_SUCCESS;
		// arg2 and obj carry the action and the platform, but the handler reads only arg1.
		msg.arg2 = action;
		msg.obj = platform;
		mShareJpMsgHandler.sendMessage(msg);
	}

	public void shareJpSendFailed() {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_FAILED;
		mShareJpMsgHandler.sendMessage(msg);
	}

	public void shareJpSendDuplicate() {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_DUPLICATE;
		mShareJpMsgHandler.sendMessage(msg);
	}

	public void shareJpSendRequestLimit() {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_ENSHRAE_REQUEST_LIMIT;
		mShareJpMsgHandler.sendMessage(msg);
	}
	   public void shareJpSendNetworkConnectionTimeout(){
		   Message msg = new Message();
		   msg.what = MSG_ACTION_CCALLBACK;
		   msg.arg1 = MSG_ENNETWORK_CONNECTION_TIMEOUT;
		   mShareJpMsgHandler.sendMessage(msg);
	   }	   
	   public void shareSendTwitterStatusIsOver140Characters(){	       
	       Message msg = new Message();
    	   msg.what= MSG_ACTION_CCALLBACK;
    	   msg.arg1=MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS;
    	   mShareJpMsgHandler.sendMessage(msg);
	   }
	/**
	 * Parses the first entry of the "errors" array of an error response.
	 * 
	 * @param res
	 * @return content of error
	 */
	public String mParseJpErrorThrowable(String res) {

		// Expects a body such as {"errors":[{"message":"Status is a duplicate."}]} and returns
		// that message; a null input or a JSON mismatch returns null after printing the stack
		// trace.
		String message = null;
		JSONObject messagejson = null;
		if (res != null) {
			try {
				messagejson = new JSONObject(res);
				JSONArray root = messagejson.getJSONArray("errors");
				message = ((JSONObject) root.opt(0)).getString("message");
				Log.e("mParseThrowable", "message is:" + message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return message;
	}

	/**
	 * Parses the error message of a Facebook error response.
	 * 
	 * @param res
	 * @return message of error
	 */
	public String mParseJpFacebookMessageThrowable(String res) {

		// Reads error.message from a body such as
		// {"error":{"message":"...","type":"OAuthException"}}; a null input or a missing field
		// gives null.
		String message = null;
		JSONObject messagejson = null;
		if (res != null) {
			try {
				messagejson = new JSONObject(res);
				JSONObject root = messagejson.getJSONObject("error");
				message = root.getString("message");
				Log.e("mParseThrowable", "message is:" + message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return message;
	}
	/**
	 * Parses the error message of a Twitter error response.
	 * 
	 * @param res
	 * @return message of error
	 */
	public String mParseTwitterMessageThrowable(String res){
			 // Here error holds a JSON string rather than an object, so it is parsed a second
			 // time. For example, {"error":"{\"errors\":[{\"message\":\"Status is over 140
			 // characters.\"}]}"} yields that message. onError calls it only after checking the
			 // message is non-null.
			 JSONObject messagejson=null;
			 JSONObject errorsjsonobject=null;
			 JSONObject errorsmessagejson=null;
			 String message=null;
	           
	       try {
	    	   messagejson=new JSONObject(res);
	    	   String error=messagejson.getString("error");
	    	   Log.d(TAG,"error is:"+error);
	    	   errorsjsonobject=new JSONObject(error);
	    	   String errors= errorsjsonobject.getString("errors");
	    	   Log.d(TAG,"errors is:"+errors);
	    	   JSONArray root=new JSONArray(errors);
	    	   errorsmessagejson=(JSONObject) root.get(0);
	    	   message = errorsmessagejson.getString("message");
	    	   Log.d(TAG, "message is:"+message);
	        } catch (JSONException e) {
	     	e.printStackTrace();
	        }
	        return message;
	 	   
	    }
	   
	    
	/**
	 * Parses the error type of a Facebook error response.
	 * 
	 * @param res
	 * @return type of error
	 */
	public String mParseJpFacebookTypeThrowable(String res) {

		// Same shape as the Facebook message parser, but it returns error.type, which onError
		// compares with OAuthException.
		String mtype = null;
		JSONObject messagejson = null;
		if (res != null) {
			try {
				messagejson = new JSONObject(res);
				JSONObject root = messagejson.getJSONObject("error");
				mtype = root.getString("type");
				Log.e("mtype", "mtype is:" + mtype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mtype;
	}

	public void shareJpShowProgressing() {
		// a share's result may come on the share SDK's own thread
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Touches the view directly, so it must run on the UI thread; it is reached through
	 * ShareJpMsgHandler.
	 */
	public void shareJpProgressingGone() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Each shareJpShow* method hides the progress bar and opens a DialogClass dialog chosen by its
	 * numeric id; only the id differs between them.
	 */
	public void shareJpShowOk() {
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 7);
	}

	public void shareJpShowDuplicate() {
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 9);
	}

	public void shareJpShowFailed() {
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 8);
	}

	public void shareJpShowRequestLimit() {
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 10);
	}
	public void shareJpShowNetworkConnectionTimeout(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 18);
	}
	public void shareTwitterShowStatusOver140Characters(){
		mProgressBar.setVisibility(View.GONE);
		DialogClass.creatDialog(this, 31);
	}
	/**
	 * Dispatches on what. MSG_ACTION_CCALLBACK is split again by arg1 into the result views, and
	 * the other codes handle lifecycle, text refresh and keyboard requests. Unknown codes are
	 * ignored.
	 */
	public class ShareJpMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ACTION_CCALLBACK:
				switch (msg.arg1) {
				case MSG_ENSHRAE_SUCCESS:
					shareJpShowOk();
					break;
				case MSG_ENSHRAE_DUPLICATE:
					shareJpShowDuplicate();
					break;
				case MSG_ENSHRAE_FAILED:
					shareJpShowFailed();
					break;
				case MSG_ENSHRAE_REQUEST_LIMIT:
					shareJpShowRequestLimit();
					break;
				case MSG_ENSHRAE_PROGRESS_GONE:
					shareJpProgressingGone();
					break;
				case MSG_ENNETWORK_CONNECTION_TIMEOUT:
					shareJpShowNetworkConnectionTimeout();   
					break;
				case  MSG_SHRAE_TWITTER_STATUS_OVER_140_CHARACTERS:
					shareTwitterShowStatusOver140Characters();
					break;
				}
				break;
			case MSG_ACTIVITY_ONRESUME:
				Log.w(TAG, "MSG_ACTIVITY_ONRESUME");
				shareJpDefaultEdittext();
				// The keyboard toggle runs 100 ms later on the Timer's thread, and only when
				// DataManager.callerActivityTag equals this class's TAG; the timer cancels itself
				// after its single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() { // delay so the keyboard can be shown
					public void run() {
						Log.i(TAG,"the not activity is "+DataManager.callerActivityTag);
						if((DataManager.callerActivityTag).equals(TAG)){
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
						timer.cancel();

					}
				}, 100);
				break;
			case MSG_ACTIVITY_ONSTOP: {
				Log.w(TAG, "MSG_ACTIVITY_ONSTOP");
				// Uses mShareEdit's window token, so shareJpDefaultEdittext must have run before
				// this message arrives.
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(mShareEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
				break;
			case MSG_UPDATE_CONTENT:
				shareJpDefaultEdittext();
				break;
			case MSG_KEYBOARD_OPEN:
				Log.e(TAG, "MSG_KEYBOARD_OPEN");
				// Same delayed toggle as on resume, but without the caller-tag check.
				final Timer timer2 = new Timer();
				timer2.schedule(new TimerTask() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						timer2.cancel();
					}
				}, 100);
				break;

			}
		}
	}

	/**
	 * Handles horizontal flings over 120 pixels: right-to-left is consumed with no action, and
	 * left-to-right closes the screen with a slide-right animation. For example, start x 50 and
	 * end x 250 give -200, which is below -120, so the activity finishes.
	 */
	public class mListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.w(TAG, "onFling e1.getX() " + e1.getX() + " e2.getX() "
					+ e2.getX());
			boolean returnValue;
			if ((e1 != null) && (e2 != null)) {

				int RIGHT_TO_LEFT_FLING_DISTANCE = 120;// pixel
				int LEFT_TO_RIGHT_FLING_DISTANCE = 120;// pixel

				if (e1.getX() - e2.getX() > RIGHT_TO_LEFT_FLING_DISTANCE) {
					returnValue = true;
				} else if (e1.getX() - e2.getX() < -LEFT_TO_RIGHT_FLING_DISTANCE) {
					ShareActivityforJp.this.finish();
					ShareActivityforJp.this.overridePendingTransition(
							R.anim.slide_in_from_left,
							R.anim.slide_out_to_right);
					returnValue = true;
				} else {
					returnValue = super.onFling(e1, e2, velocityX, velocityY);
				}
			} else {
				Log.e(TAG, "e1 or e2 is null!");
				// A fling with a missing event is still reported as handled.
				returnValue = true;
			}
			return returnValue;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Feeds touches that no child view consumed to the fling detector.
		return mJpGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back does not call super. It clears a file cover, moves the pager to viewList.size() -
		// 2, and finishes only for the tidaltrackplaylistshare extra; unlike the cancel button, it
		// leaves the progress bar as it is.
		if (NowplayingInfo.coverPath != null) {
			ImageView sharepic = (ImageView) findViewById(R.id.sharepicjp);
			sharepic.setImageBitmap(null);

		}

		ViewMainActivity.pager
				.setCurrentItem(ViewMainActivity.viewList.size() - 2);

		if ((getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("tidaltrackplaylistshare"))) {
			finish();
		}
	}

}
