/*
 * Lets the user post a short message about the current media, with its cover image, to either
 * Twitter or Facebook through ShareSDK. onCreate wires the platform toggle buttons and the send
 * button, then fills the text field from DataManager.NowplayingInfo and attaches a 140-character
 * counter. Sending builds ShareParams for the selected platform and starts the share; the
 * PlatformActionListener callbacks then retry, reauthorize or classify the error by parsing its
 * JSON message. Results are posted to ShareEnMsgHandler, which runs on the UI thread, hides the
 * progress bar and opens a result dialog through DialogClass. The selection and authorization
 * flags are static, so they outlive a single instance of the activity.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.NowplayingInfoClass;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for composing and sending a share; back navigation moves the main pager to another page
 * instead of finishing the activity.
 */
public class ShareActivityforEn extends Activity {
    private static final String TAG = "ShareActivityforEn";
    /**
     * Values for Message.what handled by ShareEnMsgHandler; MSG_ACTION_CCALLBACK carries a share
     * result in arg1.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    public static final int MSG_ACTIVITY_ONRESUME = 4;
    public static final int MSG_ACTIVITY_ONSTOP = 5;
    /**
     * Shares the value 6 with MSG_UPDATE_CONTENT, so the handler treats either code as a content
     * refresh.
     */
    public static final int MSG_ENSHRAE_AUTH_SKIP_OR_ENSURE_MGR = 6;
    public static final int MSG_UPDATE_CONTENT = 6;
    public static final int MSG_KEYBOARD_OPEN = 7;

    /**
     * Result codes placed in arg1 of an MSG_ACTION_CCALLBACK message; because they live in arg1,
     * their numbers overlapping the what codes above does not matter.
     */
    private static final int MSG_ENSHRAE_SUCCESS = 1;
    private static final int MSG_ENSHRAE_DUPLICATE = 2;
    private static final int MSG_ENSHRAE_FAILED = 3;
    private static final int MSG_ENSHRAE_REQUEST_LIMIT = 4;
    private static final int MSG_ENSHRAE_PROGRESS_GONE = 5;
    private static final int MSG_ENNETWORK_CONNECTION_TIMEOUT = 7;

    // Facebook Error Type
    private static final String FacebookEnValidatingErrorType = "OAuthException";
    // Facebook Error message
    private static final String FacebookEnDuplicate = "(#506) Duplicate status message";
    /**
     * Compared exactly, through compareTo, with the message parsed from a Facebook error's
     * error.message field; only an exact match shows the request-limit dialog.
     */
    private static final String FacebookEnRequestLimit = "(#341) Feed action request limit reached";

    // Twitter Error Charactor
    private static final String TwitterEnDuplicate = "Status is a duplicate.";

    public static ShareActivity.ShareMsgHandler mShareMsgHandler;
    /**
     * Created in shareEnBtnProcess on the UI thread, so it is bound to the main looper and SDK
     * callbacks on other threads can post here to touch views. Being public static, other code can
     * also post the lifecycle and refresh codes to it.
     */
    public static ShareEnMsgHandler mShareEnMsgHandler;
    public static NowplayingInfoClass NowplayingShareInfo = new NowplayingInfoClass();
    private static final String MediaControlDownloadLink = null;
    /**
     * Platform selection flags. shareEnBtnProcess starts with Twitter selected, and each button
     * press clears the current selection before setting its own, so a press switches platforms.
     */
    public static boolean twitter_touched_down = false;
    public static boolean facebook_touched_down = false;
    /**
     * Read by onComplete and onError around authorization; onComplete resets both to false after
     * an authorize action.
     */
    public static boolean facebook_first_authorize = false;
    public static boolean twitter_first_authorize = false;
    /**
     * While it is false, a completed user-info action is treated as a failed share and a valid
     * Facebook account is removed.
     */
    private static boolean facebook_author_success = false;
    private static boolean facebook_second_step_skip = false;
    private static int facebook_touched_counts = 0;
    /**
     * Keeps the last decoded cover bitmap when a cover path exists.
     */
    private static Bitmap msharebm;
    /**
     * Action codes compared against the action int ShareSDK passes to each PlatformActionListener
     * callback.
     */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private GestureDetector mEnGestureDetector;
    EditText mShareEdit;
    private TextWatcher mShareEditWatcher;

    ImageButton shareFacebookButton;
    ImageButton shareTwitterButton;
    private ProgressBar mProgressBar;

    /**
     * Set by shareEnTwitterFacebook and reused by the listener callbacks to retry sharing the same
     * parameters after authorization.
     */
    Platform sharePlatform = null;
    Platform.ShareParams sp = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout shrink above the soft keyboard so the text field and counter are not
        // covered while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_share_en);
        ApplicationManager.getInstance().addActivity(ShareActivityforEn.this);
        // ShareSDK is initialised here, before shareEnTwitterFacebook asks it for a platform.
        ShareSDK.initSDK(ShareActivityforEn.this);
        // Views and the handler are set up first, because shareEnDefaultEdittext uses mShareEdit,
        // which shareEnBtnProcess looks up.
        shareEnBtnProcess();
        shareEnDefaultEdittext();
    }
    /**
     * Looks up the views, creates the result handler and installs the touch listeners; Twitter
     * starts selected with its coloured icon.
     */
    public void shareEnBtnProcess(){

        mShareEnMsgHandler = new ShareEnMsgHandler();

        shareTwitterButton = (ImageButton)findViewById(R.id.twitteren);
        shareTwitterButton.setBackgroundColor(0);
        shareTwitterButton.setImageResource(R.drawable.share_twitter);
        twitter_touched_down = true;
        shareFacebookButton = (ImageButton)findViewById(R.id.facebooken);
        shareFacebookButton.setBackgroundColor(0);
        mProgressBar = (ProgressBar)findViewById(R.id.ProgressBarShareEn);
        mShareEdit = (EditText)findViewById(R.id.shareedittexten);
        shareTwitterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The platform selected so far is grayed out before Twitter is selected;
                        // returning false lets the button still process the touch normally.
                        shareEnPlatformFlagSet();
                        shareTwitterButton.setImageResource(R.drawable.share_twitter);
                        twitter_touched_down=true;
                        break;
                }
                return false;
            }
        });
        shareFacebookButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shareEnPlatformFlagSet();
                        shareFacebookButton.setImageResource(R.drawable.share_facebook);
                        facebook_touched_down=true;
                        break;
                }
                return false;
            }
        });
        // On press the button dims and, if a platform is selected, starts the share; release
        // restores the background alpha.
        final Button  sharesendbutton = (Button)findViewById(R.id.ShareSenden);
        sharesendbutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        sharesendbutton.getBackground().setAlpha(40);
                        if(twitter_touched_down || facebook_touched_down) {
                            if (facebook_touched_down) {
                                facebook_touched_counts++;
                            }
                            shareEnTwitterFacebook();
                        }
                        break;
                    }
                    case  MotionEvent.ACTION_UP :{
                        sharesendbutton.getBackground().setAlpha(-1);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });

        Button  backBtn = (Button)findViewById(R.id.ShareTitleBacken);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the second-to-last page of the main pager, for example page 3 when
                // viewList holds 5 views, and queues hiding of the progress bar.
                ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
                shareEnSendProgressBarGone();
            }
        });
        // Touch events on the activity itself are routed through mListener, which handles
        // horizontal flings.
        mEnGestureDetector = new GestureDetector(this, new mListener());

    }


    /**
     * Rebuilds the share text and cover from DataManager.NowplayingInfo; the handler also calls it
     * on resume and on content updates, so it replaces the old TextWatcher rather than stacking
     * another.
     */
    public void shareEnDefaultEdittext() {
        String Listening_to;
        String Watching;
        String by;
        String on;
        String on_my;
        String directed_by;
        String Blu_ray_player;
        String Shared_from_OPPO_BD_MediaControl_app;

        Listening_to =  getString(R.string.Sharedefaulttextenjoyonbdmusic).toString();
        Watching =  getString(R.string.Sharedefaulttextenjoyonbdvideo).toString();
        by =  getString(R.string.Sharedefaulttexthave).toString();
        on =  getString(R.string.Sharedefaulttextandbd).toString();
        on_my =  getString(R.string.Sharedefaulttexonmy).toString();
        directed_by =  getString(R.string.Sharedefaulttextguidemovie).toString();
        Blu_ray_player = getString(R.string.Sharedefaulttextenjoyonbd).toString();
        Shared_from_OPPO_BD_MediaControl_app = getString(R.string.Sharedefaulttextsharecomefrom).toString();

        // A non-null cover path shows the decoded cover; otherwise a music or movie placeholder is
        // chosen by which kind of playback is active.
        Bitmap bm = BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath);
        if (DataManager.NowplayingInfo.coverPath  != null) {
            ((ImageView) findViewById(R.id.sharepicen)).setImageBitmap(bm);
            msharebm = bm;
        }else if(DataManager.NowplayingInfo.isAudioPlaying) {
            ((ImageView) findViewById(R.id.sharepicen)).setImageResource(R.drawable.nowplaying_thumb_music);
        }else if(DataManager.NowplayingInfo.isVideoPlaying) {
            ((ImageView) findViewById(R.id.sharepicen)).setImageResource(R.drawable.nowplaying_thumb_movie);
        }

        // Clearing first means the templates below build the whole text from scratch.
        mShareEdit.setText("");
        int index = mShareEdit.getSelectionStart();//获取光标所在位置
        Editable edit = mShareEdit.getEditableText();//获取EditText的文字
        final TextView mShareEditcounter = (TextView) findViewById(R.id.shareeditcounteren);
        // The counter starts at 140 to match the empty field.
        mShareEditcounter.setText("140");
        // Without removing the previous watcher, each refresh would add one more counter updater
        // and truncator to the field.
        if (mShareEditWatcher != null) {
            mShareEdit.removeTextChangedListener(mShareEditWatcher);
        }
        mShareEditWatcher = new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;//光标开始位置
            private int selectionEnd;//光标结束位置
            private final int charMaxNum = 140;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the full text after each change; afterTextChanged uses its length to
                // detect overflow.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters: with 12 characters in the field the counter shows 128.
                int number = charMaxNum - s.length();
                mShareEditcounter.setText("" + number);
                selectionStart = mShareEdit.getSelectionStart();
                selectionEnd = mShareEdit.getSelectionEnd();
                // Overflow removes the character just before the cursor: typing a 141st character
                // at the end, with the cursor at 141, deletes the range 140 to 141 and writes the
                // shortened text back.
                if (temp.length() > charMaxNum) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mShareEdit.setText(s);
                    mShareEdit.setSelection(tempSelection);
                }
            }
        };
        mShareEdit.addTextChangedListener(mShareEditWatcher);

        // Audio template: quoted title, optional artist, player type, then the attribution line
        // after a blank line.
        if( DataManager.NowplayingInfo.isAudioPlaying) {
            String musicTitle = null;
            if (DataManager.NowplayingInfo.fileName != null) {
                // strip the file extension, if any
                int dotIndex = DataManager.NowplayingInfo.fileName.lastIndexOf(".");
                // Example: "track01.flac" becomes "track01"; a name without a dot is kept whole.
                musicTitle = dotIndex >= 0 ? DataManager.NowplayingInfo.fileName.substring(0, dotIndex) : DataManager.NowplayingInfo.fileName;
            }

            // The field was cleared above, so edit.length() is 0 and no index passes this test;
            // the else branch, using the extension-stripped title, is the one that runs.
            if (index >= 0 && index < edit.length()) {
                if (DataManager.NowplayingInfo.musicArtist != null) {
                    edit.append(Listening_to + "'" + DataManager.NowplayingInfo.fileName + "'" + " " + on + " " + DataManager.NowplayingInfo.musicArtist + by + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player + " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                } else {
                    edit.append(Listening_to + "'" + DataManager.NowplayingInfo.fileName + "'" + " " + on + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player + " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                }
            } else {
                if (DataManager.NowplayingInfo.musicArtist != null) {
                    edit.append(Listening_to + "'" + musicTitle +"'"+ by + " " + DataManager.NowplayingInfo.musicArtist + " " + on + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player + " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                } else {
                    edit.append(Listening_to + "'" + musicTitle +"'"+ by + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player + " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                }
            }
        }

        // The video test holds for any index on the cleared field, whose length is 0; the
        // director, and the artist if known, follow the title directly.
        if( DataManager.NowplayingInfo.isVideoPlaying) {
            String movieTitle = null;
            if (DataManager.NowplayingInfo.fileName != null) {
                // strip the file extension, if any
                int dotIndex = DataManager.NowplayingInfo.fileName.lastIndexOf(".");
                movieTitle = dotIndex >= 0 ? DataManager.NowplayingInfo.fileName.substring(0, dotIndex) : DataManager.NowplayingInfo.fileName;
            }

            if (index < 0 || index >= edit.length()) {
                if (DataManager.NowplayingInfo.movieDirector != null) {
                    edit.append(Watching + "'" + movieTitle +"'"+ directed_by + DataManager.NowplayingInfo.movieDirector + (DataManager.NowplayingInfo.musicArtist != null ? DataManager.NowplayingInfo.musicArtist : "") + " " + on_my + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player+ " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                } else {
                    edit.append(Watching + "'" + movieTitle +"'"+ on_my + " " + DataManager.NowplayingInfo.getPlayerType() +" "+ Blu_ray_player+ " " + "\n" +"\n" + Shared_from_OPPO_BD_MediaControl_app);
                }
            }
        }
    }

    /**
     * Deselects the current platform, Twitter checked before Facebook, and grays its icon; callers
     * then select the pressed platform.
     */
    public void shareEnPlatformFlagSet(){
        if(twitter_touched_down) {
            shareTwitterButton.setImageResource(R.drawable.share_twitter_gray);
            twitter_touched_down=false;
        }else if(facebook_touched_down) {
            shareFacebookButton.setImageResource(R.drawable.share_facebook_gray);
            facebook_touched_down=false;
        }
    }

    /**
     * Builds ShareParams for the selected platform, starts the share and shows the progress bar,
     * then attaches the listener whose callbacks report the outcome.
     */
    public void shareEnTwitterFacebook() {
        if(twitter_touched_down) {
            sp = new Twitter.ShareParams();
            sharePlatform=ShareSDK.getPlatform(getApplicationContext(), "Twitter");
        }else if(facebook_touched_down) {
            sp = new Facebook.ShareParams();
            sharePlatform=ShareSDK.getPlatform(getApplicationContext(), "Facebook");
            // Facebook is set to use single sign-on; the stored token and user id are read only
            // for logging, with the token masked.
            sharePlatform.SSOSetting(true);
            sharePlatform.getDb().getToken();
            String accessToken = sharePlatform.getDb().getToken();
            String openId = sharePlatform.getDb().getUserId();

            Log.e(TAG, "accessToken:"+(accessToken != null ? "<hidden>" : null));
            Log.e(TAG, "openId:"+openId);

        }
        EditText shareedit=(EditText) findViewById(R.id.shareedittexten);
        // The share text is whatever the field holds at send time, including the user's edits to
        // the default template.
        sp.text = shareedit.getText().toString();
        // The cover file is attached only when a cover path exists; otherwise the share is text
        // only.
        if(DataManager.NowplayingInfo.coverPath != null) {
            sp.imagePath = DataManager.NowplayingInfo.coverPath;
        }
        if(sp != null ) {
            sharePlatform.share(sp);
            shareEnShowProgressing();
        }

        // Callbacks may arrive off the UI thread, so their UI work goes through
        // shareEnShowProgressing's runOnUiThread or through messages to mShareEnMsgHandler.
        final PlatformActionListener paListener = new PlatformActionListener() {
            public void onCancel(Platform platform, int action) {
                // The callback called when user canceling share
                Log.e(TAG, "onCancel platform:"+platform);
                Log.e(TAG, "onCancel action:"+action);

                switch (action) {
                    case ACTION_AUTHORIZING:
                        break;
                    case ACTION_GETTING_FRIEND_LIST:
                        break;
                    case ACTION_FOLLOWING_USER:
                        break;
                    case ACTION_SENDING_DIRECT_MESSAGE:
                        break;
                    case ACTION_TIMELINE:
                        break;
                    case ACTION_USER_INFOR:
                        break;
                    // Cancelling a Facebook share clears the stored Facebook account.
                    case ACTION_SHARE:
                        if(facebook_touched_down) {
                            sharePlatform.removeAccount();
                        }
                        break;
                }
                // The progress bar is hidden for any cancelled action.
                shareEnSendProgressBarGone();
            }

            public void onComplete(Platform platform,
                                   int action, HashMap<String, Object> res
            ) {
                // The callback called when share successful, you can
                // do whatever you want
                Log.e(TAG, "onComplete platform:"+platform);
                Log.e(TAG, "onComplete action:"+action);
                Log.e(TAG, "onComplete res:"+res);

                switch (action) {
                    case ACTION_AUTHORIZING:
                        Log.e(TAG, "action is "+action );
                        // An authorization that completes with no result data retries the pending
                        // share if it was a first authorization; the first-authorize flags are
                        // cleared either way.
                        if (res == null)
                        {
                            if((facebook_first_authorize || twitter_first_authorize) && sp != null) {
                                sharePlatform.share(sp);
                                shareEnShowProgressing();
                            }
                        }
                        facebook_first_authorize = false;
                        twitter_first_authorize = false;
                        break;
                    case ACTION_GETTING_FRIEND_LIST:
                        break;
                    case ACTION_FOLLOWING_USER:
                        break;
                    case ACTION_SENDING_DIRECT_MESSAGE:
                        break;
                    case ACTION_TIMELINE:
                        break;
                    case ACTION_USER_INFOR:
                        // A user-info result without a confirmed Facebook authorization counts as
                        // a failure: the failure dialog is queued and a valid Facebook account is
                        // removed.
                        if(!facebook_author_success) {
                            shareEnSendFailed();
                            if (ShareSDK.getPlatform(getApplicationContext(), "Facebook").isValid()) {
                                ShareSDK.getPlatform(getApplicationContext(), "Facebook").removeAccount();
                            }else{
                                Log.e(TAG, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbb2");
                            }
                        }
                        break;
                    // Only a completed share action shows the success dialog.
                    case ACTION_SHARE:
                        // The callback called when share successful, you can
                        // do whatever you want
                        shareEnSendSuccess(platform, action, res);
                        break;
                }
            }
            public void onError(Platform platform,
                                int action, Throwable res) {
                Log.e(TAG, "onError platform:"+platform);
                Log.e(TAG, "onError action:"+action);
                Log.e(TAG, "onError res:"+res);
                Log.e("res.getMessage()", "res.getMessage() is:"+res.getMessage());

                // An error without a message gives nothing to classify, so only the progress bar
                // is hidden.
                if(res.getMessage() == null){
                    shareEnSendProgressBarGone();
                }else{

                    switch (action) {
                        case ACTION_AUTHORIZING:
                            // A failed Twitter authorization retries the share with the same
                            // params; a failed Facebook one is reported as a network timeout.
                            if(twitter_touched_down) {
                                Log.i(TAG, "twitter validat failed,retry!");
                                if (sp != null) {
                                    sharePlatform.share(sp);
                                    shareEnShowProgressing();
                                }
                            }
                            if(facebook_touched_down) {
                                shareEnSendNetworkConnectionTimeout();
                            }
                            break;
                        case ACTION_GETTING_FRIEND_LIST:
                            break;
                        case ACTION_FOLLOWING_USER:
                            break;
                        case ACTION_SENDING_DIRECT_MESSAGE:
                            break;
                        case ACTION_TIMELINE:
                            break;
                        case ACTION_USER_INFOR:
                            // Marks the Facebook second step as skipped when user info fails
                            // during a first authorization.
                            if(facebook_first_authorize) {
                                Log.i(TAG, "Auth failed1!");
                                facebook_second_step_skip = true;
                            }
                            break;
                        case ACTION_SHARE:
                            if (facebook_touched_down) {
                                // A Facebook share error whose error.type is OAuthException starts
                                // a fresh authorization, for a message shaped like
                                // {"error":{"type":"OAuthException"}}.
                                String facebookErrorstype = mParseEnFacebookTypeThrowable(res.getMessage());
                                if (facebookErrorstype != null && facebookErrorstype.compareTo(FacebookEnValidatingErrorType) == 0) {
                                    Log.e(TAG, "facebookErrorstype is:" + facebookErrorstype);
                                    Platform facebook = ShareSDK.getPlatform(getApplicationContext(), "Facebook");
                                    facebook.authorize();
                                }
                            }
                            break;
                    }
                    // These checks run in sequence, so one error can queue several messages, such
                    // as a request-limit dialog followed by a failure or progress-hide message;
                    // the handler runs them in posting order.
                    if(facebook_touched_down) {
                        String facebookErrorsmessage = mParseEnFacebookMessageThrowable(res.getMessage());
                        if (facebookErrorsmessage != null) {
                            Log.e(TAG, "facebookErrorsmessage is:" + facebookErrorsmessage);
                            if (facebookErrorsmessage.compareTo(FacebookEnRequestLimit) == 0) {
                                shareEnSendRequestLimit();
                            }
                        }
                    }
                    if(facebook_touched_down || twitter_touched_down) {
                        // The generic check reads errors[0].message: a match with either duplicate
                        // text shows the duplicate dialog, any other message the failure dialog,
                        // and JSON without that field only hides the progress bar. Example:
                        // {"errors":[{"message":"Status is a duplicate."}]} maps to the duplicate
                        // dialog.
                        String Errorsmessage = mParseEnErrorThrowable(res.getMessage());
                        Log.e("Errorsmessage", "Errorsmessage is:" + Errorsmessage);
                        if (Errorsmessage != null) {
                            if (Errorsmessage.compareTo(FacebookEnDuplicate) == 0 || Errorsmessage.compareTo(TwitterEnDuplicate) == 0) {
                                shareEnSendDuplicate();
                            } else {
                                shareEnSendFailed();
                            }
                        } else {
                            shareEnSendProgressBarGone();
                        }
                    }
                }
            }

        };
        sharePlatform.setPlatformActionListener(paListener);  // 设置分享事件回调

    }

    /**
     * These senders only queue a result code for the handler to apply on the UI thread, so SDK
     * callbacks on other threads can call them.
     */
    public void shareEnSendProgressBarGone(){
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENSHRAE_PROGRESS_GONE;
        mShareEnMsgHandler.sendMessage(msg);
    }

    /**
     * The platform and action travel with the message, though the handler reads only arg1.
     */
    public void shareEnSendSuccess(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENSHRAE_SUCCESS;
        msg.arg2 = action;
        msg.obj = platform;
        mShareEnMsgHandler.sendMessage(msg);
    }
    public void shareEnSendFailed() {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENSHRAE_FAILED;
        mShareEnMsgHandler.sendMessage(msg);
    }
    public void shareEnSendDuplicate() {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENSHRAE_DUPLICATE;
        mShareEnMsgHandler.sendMessage(msg);
    }

    public void shareEnSendRequestLimit() {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENSHRAE_REQUEST_LIMIT;
        mShareEnMsgHandler.sendMessage(msg);
    }

    public void shareEnSendNetworkConnectionTimeout(){
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ENNETWORK_CONNECTION_TIMEOUT;
        mShareEnMsgHandler.sendMessage(msg);
    }

    /** 通过JSON输出console错误信息 */
    public String mParseEnErrorThrowable(String res) {
        // Parses a body shaped like {"errors":[{"message":...}]} and returns the first error's
        // message; null input or a body lacking these keys yields null, with the JSONException
        // printed and swallowed.
        String message = null;
        if(res != null) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray errors = json.getJSONArray("errors");
                JSONObject errorsArray =  (JSONObject)errors.opt(0);
                message = errorsArray.getString("message");
                Log.e("mParseThrowable", "message is:" + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /** 通过JSON输出console错误信息 */
    public String mParseEnFacebookMessageThrowable(String res) {
        // Reads error.message from a body shaped like {"error":{"message":...}}; returns null when
        // the input is null or the keys are missing.
        String message = null;
        if(res != null) {
            try {
                JSONObject json = new JSONObject(res);
                JSONObject error = json.getJSONObject("error");
                message = error.getString("message");
                Log.e("mParseThrowable", "message is:" + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /** 通过JSON输出console错误信息 */
    public String mParseEnFacebookTypeThrowable(String res) {
        // Same parsing, but returns error.type, which onError compares with OAuthException.
        String mtype = null;
        if(res != null) {
            try {
                JSONObject json = new JSONObject(res);
                JSONObject error = json.getJSONObject("error");
                mtype = error.getString("type");
                Log.e("mtype", "mtype is:" + mtype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mtype;
    }

    /**
     * Dispatches on what: result codes in arg1 update the progress bar and dialogs, while the
     * lifecycle codes rebuild the text or toggle the keyboard.
     */
    public class ShareEnMsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_ACTION_CCALLBACK:{
                    switch (msg.arg1) {
                        case MSG_ENSHRAE_SUCCESS:{
                            shareEnShowOk();
                            break;
                        }
                        case MSG_ENSHRAE_DUPLICATE:{
                            shareEnShowDuplicate();
                            break;
                        }
                        case MSG_ENSHRAE_FAILED:{
                            shareEnShowFailed();
                            break;
                        }
                        case MSG_ENSHRAE_REQUEST_LIMIT:{
                            shareEnShowRequestLimit();
                            break;
                        }
                        case MSG_ENNETWORK_CONNECTION_TIMEOUT:{
                            shareEnShowNetworkConnectionTimeout();
                            break;
                        }
                        case MSG_ENSHRAE_PROGRESS_GONE:{
                            shareEnProgressingGone();
                            break;
                        }
                    }
                    break;
                }
                case MSG_ACTIVITY_ONRESUME:{
                    Log.e(TAG, "MSG_ACTIVITY_ONRESUME");
                    shareEnDefaultEdittext();

                    // After the text is refreshed, the keyboard is toggled 100 ms later on a
                    // one-shot timer; cancel() inside the task stops the timer's thread once it
                    // has run.
                    final java.util.Timer timer=new java.util.Timer();
                    TimerTask task=new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager m =(InputMethodManager) getSystemService("input_method");
                            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//打开软键盘
                            timer.cancel();
                        }
                    };
                    timer.schedule(task,100);
                    break;
                }
                case MSG_ACTIVITY_ONSTOP:{
                    // Hides the keyboard using the text field's window token.
                    InputMethodManager m =(InputMethodManager) getSystemService("input_method");
                    m.hideSoftInputFromWindow(mShareEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);//关闭输入法
                    break;
                }
                case MSG_UPDATE_CONTENT:{
                    shareEnDefaultEdittext();
                    break;
                }
                case MSG_KEYBOARD_OPEN:{
                    Log.e(TAG, "MSG_KEYBOARD_OPEN");
                    final java.util.Timer timer=new java.util.Timer();
                    TimerTask task=new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager m =(InputMethodManager) getSystemService("input_method");
                            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//打开软键盘
                            timer.cancel();
                        }
                    };
                    timer.schedule(task,100);
                    break;
                }
            }
        }
    }

    /**
     * Posted with runOnUiThread because SDK callbacks call it directly, not only the UI thread.
     */
    public void shareEnShowProgressing(){
        // a share's result may come on the share SDK's own thread
        runOnUiThread(new Runnable() {
        	public void run() {
        		mProgressBar.setVisibility(View.VISIBLE);
        	}
        });
    }
    /**
     * The methods below run from the handler on the UI thread; each hides the progress bar, and
     * all but this one then open the dialog DialogClass picks by numeric code.
     */
    public void shareEnProgressingGone(){
        mProgressBar.setVisibility(View.GONE);
    }
    public void shareEnShowOk(){
        mProgressBar.setVisibility(View.GONE);
        DialogClass.creatDialog(ShareActivityforEn.this, 7);
    }
    public void shareEnShowDuplicate(){
        mProgressBar.setVisibility(View.GONE);
        DialogClass.creatDialog(ShareActivityforEn.this, 9);
    }
    public void shareEnShowFailed(){
        mProgressBar.setVisibility(View.GONE);
        DialogClass.creatDialog(ShareActivityforEn.this, 8);
    }
    public void shareEnShowRequestLimit(){
        mProgressBar.setVisibility(View.GONE);
        DialogClass.creatDialog(ShareActivityforEn.this, 10);
    }
    public void shareEnShowNetworkConnectionTimeout(){
        mProgressBar.setVisibility(View.GONE);
        DialogClass.creatDialog(ShareActivityforEn.this, 18);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself rather than a child view go to the gesture
        // detector, which provides the fling-to-close gesture.
        return mEnGestureDetector.onTouchEvent(event);
    }

    public class mListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = true;
            Log.w(TAG, "onFling e1.getX() "+e1.getX()+ " e2.getX() "+e2.getX());

            // Distances are in pixels from the first to the last touch: starting at x 300 and
            // ending at 100 gives 200, a left fling, consumed without action; starting at 50 and
            // ending at 250 gives -200, which closes the screen sliding right.
            if (e1.getX() - e2.getX() > 120) {
                // left fling is consumed without action
            } else if (e1.getX() - e2.getX() < -120) {
                ShareActivityforEn.this.finish();
                ShareActivityforEn.this.overridePendingTransition(com.oppo.mediacontrol.R.anim.slide_in_from_left, com.oppo.mediacontrol.R.anim.slide_out_to_right);
            } else {
                result = super.onFling(e1, e2, velocityX, velocityY);
            }
            return result;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; like the title back button, it moves the main pager
        // to its second-to-last page.
        ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
    }


}
