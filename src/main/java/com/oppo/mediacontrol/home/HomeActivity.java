package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.nineoldandroids.view.ViewHelper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DBhelper;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;
import com.oppo.mediacontrol.util.SambaDeviceAccount;
import com.oppo.mediacontrol.util.ScrollForeverTextView;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home screen with pages for device and file browsing, now playing, remote and more, plus the
 * one-second tick that drives the now-playing clock.
 *
 * Main screen. A bottom menu switches among browse, now playing, remote and more pages, and the
 * page in use is tracked by the static mViewIndex.
 *
 * The activity itself receives touch events from the file lists through setOnTouchListener(this).
 *
 * Activity holding the home pages: remote control, player selection and the "more" list. Many
 * fields are static so other classes read and write them directly.
 *
 * Home screen of the controller. Server replies arrive as Handler messages and move between the
 * views held in homePager, chosen by mViewIndex.
 *
 * Activity holding the remote-control buttons. The long-press state and timings below are static,
 * so every instance of this class and of remotebuttonlistener reads and writes the same values.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
    private static final int FILE_FLING_MIN_DISTANCE = 150;
    private static final int FILE_FLING_MIN_VELOCITY = 200;
    private static final int FILE_FLING_Y_MINDSITANCE = 150;

    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;
    private static final int FLING_Y_MINDSITANCE = 100;

	public static final String TAG = "HomeActivity";
	public static final String SAMBA_AUCCOUNT_TABLENAME = "samba_account";
	
	public static final int filter_all = 0;
	public static final int filter_folder = 1;
	public static final int filter_music = 2;
	public static final int filter_video = 3;
	public static final int filter_photo = 4;
	
	public static final int fileperpage = 10;
	private ImageButton mfileback;
	private TextView mfiletitle;

	public static final int VIEW_BROWSER_DEV = 0;
	public static final int VIEW_BROWSER_FILE = 1;
	/**
	 * mViewIndex is compared with the literals 2 and 3 in updateTimeBegin, so these values must
	 * stay in step with it.
	 */
	public static final int VIEW_NOWPLAYING_MUSIC = 2;
	public static final int VIEW_NOWPLAYING_MOVIE = 3;
	public static final int VIEW_REMOTE = 4;
	public static final int VIEW_MORE = 5;
	public static final int VIEW_NOWPLAYING_NONE = 6;
	
	public static final int START_FEEDBACK_ACTIVITY =  0; 
	public static final int FILE_LIST_MSG = 0;
	public static final int BEGIN_PLAY_MSG = 1;
	public static final int BEGIN_PLAYMOVIE_MSG = 2;
	public static final int GET_VOLUME_MSG = 3;
	public static final int GET_GLOBAL_INFO = 4;
	public static final int GET_MUSIC_PLAY_INFO = 5;
	public static final int GET_PLAYING_TIME = 6;
	public static final int SET_PLAY_TIME = 7;
	public static final int GET_MUSIC_FILE_GN_COVER = 8;
	public static final int GET_MUSIC_FILE_LOCAL_COVER = 9;
	public static final int GET_PLAY_MODE = 10;
	public static final int DEVICE_LIST_MSG = 11;
	
	public static final int GET_MOVIE_FILE_GN_COVER= 12;
	public static final int GET_MOVIE_FILE_GN_INFO= 13;
	public static final int GET_PLAY_STATUS_INFO= 14;
	public static final int DEVICE_NEED_LOGIN_MSG= 15;
	public static final int GET_MOVIE_PLAY_INFO= 16;
	public static final int PLAYER_REFREASH_MSG= 17;
	public static final int PLAYER_LOGOUT_MSG= 18;
	public static final int  PLAYER_VERSION_MSG = 19;
	public static final int  DEV_INFO_MSG = 20;
	public static final int MOUNT_SHAREDFOLDER= 21;
	public static final int SHOW_POWER_OFF_MSG= 22;
	public static final int UPDATA_TIME_MSG= 23;
	public static final int GOTO_SELECTPLAYER= 24;
	public static final int START_PLAYERACTIVITY= 25;
	public static final int POWER_OFF_MSG= 26;
	public static final int HOME_LOGIN_CIFS_SUCCESS_MSG = 27;
	public static final int NOWPLAYING_ID3_MSG = 28;
	public static final int HOMEACTIVITY_START_FEEDBACK_ACTIVITY_MSG = 29;

	/**
	 * The values cover 0 to 63 without gaps but are not listed in numeric order; STEP_R is 49.
	 */
	public static final int BD_PLAY_STATUS_PLAY = 0;
	public static final int BD_PLAY_STATUS_PLAY_STILL = 1;
	public static final int BD_PLAY_STATUS_FF_1X = 2;
	public static final int BD_PLAY_STATUS_FF_2X = 3;
	public static final int BD_PLAY_STATUS_FF_4X = 4;
	public static final int BD_PLAY_STATUS_FF_5X = 5;
	public static final int BD_PLAY_STATUS_FF_7X = 6;
	public static final int BD_PLAY_STATUS_FF_8X = 7;
	public static final int BD_PLAY_STATUS_FF_10X = 8;
	public static final int BD_PLAY_STATUS_FF_16X = 9;
	public static final int BD_PLAY_STATUS_FF_20X = 10;
	public static final int BD_PLAY_STATUS_FF_30X = 11;
	public static final int BD_PLAY_STATUS_FF_32X = 12;
	public static final int BD_PLAY_STATUS_FF_50X = 13;
	public static final int BD_PLAY_STATUS_FF_64X = 14;
	public static final int BD_PLAY_STATUS_FF_100X = 15;
	public static final int BD_PLAY_STATUS_FF_120X = 16;
	public static final int BD_PLAY_STATUS_SF_1_2X = 17;
	public static final int BD_PLAY_STATUS_SF_1_4X = 18;
	public static final int BD_PLAY_STATUS_SF_1_8X = 19;
	public static final int BD_PLAY_STATUS_SF_1_16X = 20;
	public static final int BD_PLAY_STATUS_SF_1_32X = 21;
	public static final int BD_PLAY_STATUS_STEP_F = 22;
	public static final int BD_PLAY_STATUS_FSPLAY_1_0X = 23;
	public static final int BD_PLAY_STATUS_FSPLAY_1_1X = 24;
	public static final int BD_PLAY_STATUS_FSPLAY_1_2X = 25;
	public static final int BD_PLAY_STATUS_FSPLAY_1_3X = 26;
	public static final int BD_PLAY_STATUS_FSPLAY_1_4X = 27;
	public static final int BD_PLAY_STATUS_FSPLAY_1_5X = 28;
	public static final int BD_PLAY_STATUS_FR_1X = 29;
	public static final int BD_PLAY_STATUS_FR_2X = 30;
	public static final int BD_PLAY_STATUS_FR_4X = 31;
	public static final int BD_PLAY_STATUS_FR_5X = 32;
	public static final int BD_PLAY_STATUS_FR_7X = 33;
	public static final int BD_PLAY_STATUS_FR_8X = 34;
	public static final int BD_PLAY_STATUS_FR_10X = 35;
	public static final int BD_PLAY_STATUS_FR_16X = 36;
	public static final int BD_PLAY_STATUS_FR_20X = 37;
	public static final int BD_PLAY_STATUS_FR_30X = 38;
	public static final int BD_PLAY_STATUS_FR_32X = 39;
	public static final int BD_PLAY_STATUS_FR_50X = 40;
	public static final int BD_PLAY_STATUS_FR_64X = 41;
	public static final int BD_PLAY_STATUS_FR_100X = 42;
	public static final int BD_PLAY_STATUS_FR_120X = 43;
	public static final int BD_PLAY_STATUS_SR_1_2X = 44;
	public static final int BD_PLAY_STATUS_SR_1_4X = 45;
	public static final int BD_PLAY_STATUS_SR_1_8X = 46;
	public static final int BD_PLAY_STATUS_SR_1_16X = 47;
	public static final int BD_PLAY_STATUS_SR_1_32X = 48;
	public static final int BD_PLAY_STATUS_FSPLAY_0_6X = 50;
	public static final int BD_PLAY_STATUS_FSPLAY_0_7X = 51;
	public static final int BD_PLAY_STATUS_FSPLAY_0_8X = 52;
	public static final int BD_PLAY_STATUS_FSPLAY_0_9X = 53;
	public static final int BD_PLAY_STATUS_PLAY_POS_END = 54;
	public static final int BD_PLAY_STATUS_STEP_R = 49;
	public static final int BD_PLAY_STATUS_LOADING = 55;
	public static final int BD_PLAY_STATUS_PAUSE = 56;
	public static final int BD_PLAY_STATUS_STOP_RESUME = 57;
	public static final int BD_PLAY_STATUS_STOP_FULL = 58;
	public static final int BD_PLAY_STATUS_SWITCHING_DISC = 59;
	public static final int BD_PLAY_STATUS_STOP_PARSE = 60;
	public static final int BD_PLAY_STATUS_PREV_NEXT = 61;
	public static final int BD_PLAY_STATUS_UNKNOWN = 62;
	public static final int BD_PLAY_STATUS_MAX = 63;
	
	private ListView mfilelistview; 
	public static RefreshableListView mlistView;	
	
	public static MyFileAdapter m_list_adapter = null;

	//for fileexplorer
	public static ArrayList<FileInfoClass> mfileinfo_list;
	public static ArrayList<FileInfoClass> msearchfileinfo_list;
	public static RefreshableListView mPlayerList;
	public static HomeActivityMsghandler mMsghandler;
	private LinearLayout mlinear_headerView = null;
	private ScrollView mscrollview;
	private ImageButton msearchButton;
	private MyVerticalScroll mScrollLayout;
	private LinearLayout[] mlinearLayout;
	private ImageView[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private Button devRefreashBtn;

	/* for file explorer */
	ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();

	/**
	 * Set once a swipe back has trimmed a page.
	 */
	static boolean canChange = false;
	public static int selectIndex;
	public static Timer updatetimer;
	public static int timeseekbar_touched = 0;
	/**
	 * Shared by all instances. 0 all, 1 folder, 2 music, 3 video, 4 photo; other values are shown
	 * as "all".
	 */
	public static int filter_type = 0;
	public static boolean isSearchfilelist = false;
	public static boolean canbuttonontouch = false;

    /**
     * Set while a seek is waiting for the player to report the new position. The target
     * timeseekto is static too, as updateTimeBegin is.
     */
    public static boolean fgwaitesetplaytime = false;
	public static boolean isRemotebuttonDown = false;
	public static int[] remotebutton_id_array = {R.id.power, R.id.input, R.id.open, R.id.netflix, R.id.vudu,
			R.id.pureaudio, R.id.vol1, R.id.vol2, R.id.mute, R.id.num1, R.id.num2, R.id.num3, R.id.home, R.id.num4,
			R.id.num5, R.id.num6, R.id.pageup, R.id.pagedown, R.id.num7, R.id.num8, R.id.num9, R.id.clear, R.id.num0,
			R.id.gotobutton, R.id.info, R.id.top, R.id.pop, R.id.enter, R.id.up, R.id.down, R.id.left, R.id.right,
			R.id.option, R.id.returnbutton, R.id.stop, R.id.play, R.id.pause, R.id.prev, R.id.rev, R.id.fwd, R.id.next,
			R.id.red, R.id.green, R.id.blue, R.id.yellow, R.id.audio, R.id.subtitle, R.id.zoom, R.id.threed, R.id.setup,
			R.id.abreplay, R.id.repeat, R.id.dimmer, R.id.resolution, R.id.light};
	/**
	 * Static, so a pending suppression survives across activity instances until one hide request
	 * consumes it.
	 */
	static private boolean fgmlinearheaderviewshow_filter = false;
	private static boolean fgmlinearheaderviewshow = false;
	private static final String ImageButton = null;
	private static final String LinearLayout = null;
	public static boolean fg_shareactivityforen = false;
    /**
     * Time position tracked while the update timer runs, used in place of reported times that lag
     * behind.
     */
    public static int manualnewTime = 0;
	public static boolean havedevicedeteched = false;
	/**
	 * Only one long press is tracked at a time. isLongtouchon is true from the ACTION_DOWN that
	 * starts remotetimer until the release or cancel event that stops it. isLongtouchbackground becomes true
	 * once the timer task has run at least once.
	 */
	public static boolean isLongtouchon = false;
	public static boolean isLongtouchbackground = false;
	/**
	 * Set by the timer task when a held setup button fires its long-press key. The setup release
	 * reads it to skip the short-press key, then clears it.
	 */
	public static boolean remotesetuplongpress = false;
	/**
	 * All three timings are milliseconds, passed to Handler.postDelayed and Timer.schedule. With
	 * 50, 2000 and 100, a release shows the pressed image for about 50 ms. A held repeat button
	 * first repeats 2000 ms after the press, then every 100 ms.
	 */
	public static int remotebuttondelay = 50;
	public static int remotebuttonlongpressstarttimestart = 2000;
	public static int remotebuttonlongpresstimeinterval = 100;
	
	/**
	 * Shared by every instance. It stays 0 until remoteFitScreenResolutionScriptandEmpty sets it.
	 */
	public static int remote_text_size = 0;
	public static int remote_empty_text_size = 0;
	public static int remote_eight_empty_text_lines = 0;
	/**
	 * Brightness read when the light button is released. The delayed runnable writes it back after
	 * the 50 ms flash.
	 */
	public static int mRemoteLight = 0;
	/**
	 * Set while the screen is held bright; exit() then puts mRemoteLight back through
	 * mScreenLight.
	 */
	public static boolean fglightbeenbright = false;
	public static ScreenLight mScreenLight = new ScreenLight();

	/**
	 * Sets the brightness of an activity's window on the 0-255 scale of setScreenBrightness.
	 * Without an activity there is no window to set.
	 */
	public static class ScreenLight {
		public void SetLightness(Activity activity, int value) {
			if (activity != null) {
				setScreenBrightness(activity, value);
			}
		}
	}
	/** True while the streaming screens are shown. */
	public static boolean isTidalDisplaying = false;
	/** The text typed on the touch keyboard when it was closed by a touch outside it. */
	public static String Str_InputTouchText;
	static ChildViewPager homePager = null;

    /**
     * Static, so every instance shares the page list and pager. Its size also decides which browse
     * index the bottom menu opens.
     */
    static final ArrayList<View> homePagerList = new ArrayList<View>();

    /**
     * Set to 0 on the device list and when the browsed device disappears, 1 after a file list
     * arrives, 2 or 3 when audio or video starts, and 6 once nothing plays. Message 20 also reacts
     * to 5.
     */
    public static int mViewIndex;
	private GestureDetector RemoteGesture;
	private GestureDetector detector;
	public static DBhelper bdhelper;
	private Righttoolview mright_tool;
	protected boolean fg_buttom_browse;
	GestureDetector mGestureDetector;
	private int mCurrentLayoutState;
	private boolean fgGotoparentpath;
	private boolean fg_refreshtheplayericelist;
	private int gotoparentindex;
	private ViewFlipper mFlipper;
	/**
	 * Replaced with a new task on every touch event. After the ACTION_DOWN that scheduled it, this
	 * field may already point at a later, unscheduled task, so stopping is done through
	 * remotetimer rather than this field.
	 */
	TimerTask remotetask;
	private boolean isBrowserFile = false;
	private boolean fgfirstscroolwhenhide = false;
	public boolean fg_not_need_to_update_adapter = false;	

    public boolean fg_refreshthedevicelist = false;
	public boolean fg_aboutfeedbackactivityfromhomeactivity=false;
	/**
	 * Null until the first ACTION_DOWN on a repeat or setup button. A new Timer is made for each
	 * press because a cancelled Timer cannot schedule again.
	 */
	public static Timer remotetimer;

    /**
     * Chooses the page opened on play start: 0 audio, 1 video, 2 photo, the same codes passed to
     * the play-mode requests.
     */
    public static int mediaType;
	private ProgressBar refreshBar; 

	/**
	 * filter_type 1 is the folder filter, which has no named constant.
	 */
	public static boolean filelisthaveclicked;
	public static int timeseekto = 0;
	
	/**
	 * State of the file now playing. nowplayingindex indexes the list chosen by isSearchfilelist.
	 */
	public String nowplayingfileparent=null;
	public String nowplayingfilename = null;
	public int nowplayingindex = 0;
	public int nowplayingfiltertype = 0;
	public boolean fgneedtoshowplaystate = false;
		
	private int lastFirstVisibleItem = -1;
	public boolean fg_haveseclection = false;

	// On release of the time seek bar, send the chosen position to the player as h:m:s
	private View.OnTouchListener seekbarTimerTouchListerner = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			SeekBar timerseekbar = (SeekBar) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i(TAG, "the seekbar is touch down the progress is " + timerseekbar.getProgress());
				break;
			case MotionEvent.ACTION_UP:
				Log.i(TAG, "the seekbar is touch up the progress is " + timerseekbar.getProgress());
				// Stop the one-second tick first so it cannot move the position away from the
				// released value before the player applies it.
				updateTimeStop();
				// Set before the request so the next updateTimeBegin counts from timeseekto.
				fgwaitesetplaytime = true;
				int progress = timerseekbar.getProgress();
				Log.i("seek time to ", "" + progress);
				// Progress is in whole seconds and is split into hours, minutes and seconds for
				// the player, e.g. 3725 gives h=1, m=2, s=5.
				int s = progress % 60;
				int h = progress / 60 / 60;
				int m = progress % 3600 / 60;
				HttpClientRequest.OHttpClientRequestSetplaytime(null, h, m, s);
				timeseekbar_touched = 0;
				timerseekbar.setProgress(progress);
				timeseekto = progress;
				manualnewTime = timeseekto;
				break;
			default:
				break;
			}
			// Returning false leaves the event to the SeekBar itself, so dragging still moves the
			// thumb.
			return false;
		}
	};

	private SeekBar.OnSeekBarChangeListener seekbarTimeListener = new SeekBar.OnSeekBarChangeListener() {
		int h = 0;
		int m = 0;
		int s = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			Log.i("seek time to ", "" + progress);
			// Same seconds split as the touch listener, e.g. 59 gives h=0, m=0, s=59.
			s = progress % 60;
			h = progress / 60 / 60;
			m = progress % 3600 / 60;
			HttpClientRequest.OHttpClientRequestSetplaytime(null, h, m, s);
			seekBar.setProgress(progress);
			timeseekto = progress;
			manualnewTime = timeseekto;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Marks a drag in progress; onProgressChanged acts on it once and then clears it.
			timeseekbar_touched++;
			updateTimeStop();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only the first change after a drag starts acts here: the counter is reset to 0
			// below, so later changes in the same drag skip this block. The position reaches the
			// player only in onStopTrackingTouch.
			if (timeseekbar_touched > 0) {
				if (updatetimer != null) {
					updatetimer.cancel();
				}
				fgwaitesetplaytime = true;
				Log.i("seek time to ", "" + progress);
				s = progress % 60;
				h = progress / 60 / 60;
				m = progress % 3600 / 60;
				timeseekbar_touched = 0;
				seekBar.setProgress(progress);
				timeseekto = progress;
				manualnewTime = timeseekto;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekbarVolumeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Volume is sent once on release, not on every change while dragging.
			HttpClientRequest.OHttpClientRequestSetvolume(null, seekBar.getProgress());
			// At zero the icon is left as it is; any positive level sets the normal volume icon.
			if (seekBar.getProgress() > 0) {
				((Button) findViewById(R.id.NowplayingVolumeIcon))
						.setBackgroundResource(R.drawable.nowplaying_vol);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 	
		setContentView(R.layout.activity_home);
		ApplicationManager.getInstance().addActivity(this); 
		Log.i(TAG, "onCreate");

		// The handler is static and replaced on every onCreate; timer tasks post to whichever
		// instance is current.
		mMsghandler = new HomeActivityMsghandler();
		// Request global info from the player
		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
		getBottomMenu();
		initHomePager();// Init ViewPager

		DataManager.cleanAllFileInfo();
		
		// Page 0 is the device browser; the index is set before showView so both agree.
		mViewIndex = 0;// Set to first page, the browser device page
		showView(mViewIndex);// Display the first page
		// bdhelper is static, so the helper and the samba account table are set up once per
		// process and reused by later instances.
		if(bdhelper==null)// If previous DB is not create,create it here
		{
		bdhelper=new DBhelper(this);
		bdhelper.create_a_samba_account_table(SAMBA_AUCCOUNT_TABLENAME);// Create a table in DB for samba accounts
		}
		mGestureDetector = new GestureDetector(this);
		mCurrentLayoutState = 0;
		havedevicedeteched=false;
		this.fg_not_need_to_update_adapter = true;
		this.fg_buttom_browse=false;
		filelisthaveclicked=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this activity as the caller in DataManager each time it comes to the foreground,
		// not only on creation.
		DataManager.callerActivityTag = "HomeActivity";
		Log.i(TAG, "onResume");	
	}

	public static void updateTimeBegin() {
		Log.i(TAG, "updateTimeBegin");

		// Cancel any earlier timer so only one tick runs at a time; a cancelled Timer cannot be
		// scheduled again, hence the new one below.
		updateTimeStop();

		// While a set-time request is pending, count from the chosen position instead of the last
		// time the player reported.
		if (fgwaitesetplaytime == true) {
			manualnewTime = timeseekto;
		} else {
			manualnewTime = DataManager.NowplayingInfo.currentTimeInt;
		}

		updatetimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "the manualnewTime is " + manualnewTime);
				// 2 and 3 are VIEW_NOWPLAYING_MUSIC and VIEW_NOWPLAYING_MOVIE; on any other page,
				// or when nothing is playing, the tick neither advances nor posts.
				if (mViewIndex == 2 && DataManager.NowplayingInfo.isAudioPlaying == true) {
					// Holds at totleTimeInt so the shown time never passes the total, e.g. a 240 s
					// track stops counting at 240.
					if (manualnewTime < DataManager.NowplayingInfo.totleTimeInt) {
						manualnewTime++;
					}
					// The task runs on the Timer thread, so the view update is handed to the
					// handler.
					mMsghandler.sendMessage(mMsghandler.obtainMessage(
							HomeActivity.UPDATA_TIME_MSG));
				} else if (mViewIndex == 3
						&& (DataManager.NowplayingInfo.isVideoPlaying == true || DataManager.NowplayingInfo.isBdmvPlaying == true)) {
					if (manualnewTime < DataManager.NowplayingInfo.totleTimeInt) {
						manualnewTime++;
					}
					mMsghandler.sendMessage(mMsghandler.obtainMessage(
							HomeActivity.UPDATA_TIME_MSG));
				}

			}

		};
		// First tick at once, then every 1000 ms, one second of play per tick.
		updatetimer.schedule(task, 0, 1000);
	}

	public static void updateTimeStop() {
		if (updatetimer != null) {
			updatetimer.cancel();
		}
	}

	public void setTitleName() {
		TextView title = (TextView) findViewById(R.id.NowplayingTitle);
		title.setText(DataManager.NowplayingInfo.fileName);
	}

	public void setCover() {

		ImageView gnLogo = (ImageView) findViewById(R.id.NowplayingGnLogo);
		// A local cover takes precedence: the logo is hidden even when isGnCover is also set.
		if (DataManager.NowplayingInfo.isLocalCover) {
			gnLogo.setVisibility(View.GONE);
		} else if (DataManager.NowplayingInfo.isGnCover) {
			gnLogo.setVisibility(View.VISIBLE);
		} else {
			gnLogo.setVisibility(View.GONE);
		}

		ImageView cover = (ImageView) findViewById(R.id.NowplayingThumbnail);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = width;
		// The cover is a square 60% of the display width, e.g. a 1080 px wide display gives 648 x
		// 648.
		width = 6 * width / 10;
		height = width;
		Log.i(TAG, "width: " + width + "  height: " + height);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		cover.setLayoutParams(param);
		cover.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// A null or empty path falls back to a built-in thumbnail; if neither audio nor video is
		// playing, the previous image stays.
		if (DataManager.NowplayingInfo.coverPath != null && DataManager.NowplayingInfo.coverPath.length() > 0) {
			Log.i(TAG, "setCover true " +  DataManager.NowplayingInfo.coverPath);
			// If the file cannot be decoded, decodeFile returns null and the cover is cleared.
			Bitmap bm = BitmapFactory.decodeFile( DataManager.NowplayingInfo.coverPath);
			cover.setImageBitmap(bm);
		} else {
			Log.i(TAG, "setCover null " +  DataManager.NowplayingInfo.coverPath);
			if (DataManager.NowplayingInfo.isAudioPlaying) {
				cover.setImageResource(R.drawable.nowplaying_thumb_music);
			} else if(DataManager.NowplayingInfo.isVideoPlaying){
				cover.setImageResource(R.drawable.nowplaying_thumb_movie);
			}
		}
	}

    public void setMusicId3Info()
    {
        ((TextView)findViewById(R.id.thumb_text_1)).setText(R.string.music_title);
        ((TextView)findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.musicTitle);
        ((TextView)findViewById(R.id.thumb_text_2)).setText(R.string.music_artist);
        ((TextView)findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.musicArtist);
        ((TextView)findViewById(R.id.thumb_text_3)).setText(R.string.music_album);
        ((TextView)findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.musicAlbum);
        ((TextView)findViewById(R.id.thumb_text_4)).setText(R.string.music_genre);
        ((TextView)findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.musicGenre);
        ((TextView)findViewById(R.id.thumb_text_5)).setText(R.string.music_year);
        ((TextView)findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.musicYear);
    }

    public void setMovieId3Info()
    {
        ((TextView)findViewById(R.id.thumb_text_1)).setText(R.string.movie_director);
        ((TextView)findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.movieDirector);
        ((TextView)findViewById(R.id.thumb_text_2)).setText(R.string.movie_released);
        ((TextView)findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.movieReleased);
        ((TextView)findViewById(R.id.thumb_text_3)).setText(R.string.movie_genre);
        ((TextView)findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.movieGenre);
        ((TextView)findViewById(R.id.thumb_text_4)).setText(R.string.movie_totletime);
        ((TextView)findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.movieTotalTime);
        ((TextView)findViewById(R.id.thumb_text_5)).setText(R.string.movie_resolution);
        ((TextView)findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.movieResolution);
    }

    public void setRepeatMode()
    {
        int repeatMode = DataManager.NowplayingInfo.repeatMode;
        Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
        // Values 0 to 4 each pick an icon; any other value shows the same icon as 0.
        switch(repeatMode)
        {
            case 0:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
                break;
            case 1:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
                break;
            case 2:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
                break;
            case 3:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
                break;
            case 4:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);
                break;
            default:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
                break;
        }
    }

    public void setPlayStatus()
    {
        // Statuses not matched below also stop the timer. The play button icon changes only for
        // pause and play.
        if (58 == DataManager.NowplayingInfo.playStatus ) {//stop
            Log.i("HomeActivity", "status change to stop full");
            updateTimeStop();
        } 
        else if (56 == DataManager.NowplayingInfo.playStatus)//pause
		{
            Log.i("HomeActivity", "status change to pause");
            // The file list adapter is refreshed so its rows redraw with the new play state.
            if (m_list_adapter != null) {
                m_list_adapter.notifyDataSetChanged();
            }
            if (mfilelistview != null) {
                mfilelistview.invalidate();
            }
            updateTimeStop();
            ((Button)findViewById(R.id.NowplayingPlay)).setBackgroundResource(R.drawable.nowplaying_play);
        } 
        else if (0 == DataManager.NowplayingInfo.playStatus)//play
		{
            Log.i("HomeActivity", "status change to play");
            updateTimeBegin();
            ((Button)findViewById(R.id.NowplayingPlay)).setBackgroundResource(R.drawable.nowplaying_pause);
            // Starting playback while the no-media page is shown moves to the matching now-playing
            // page. Video with a picture also playing, or no match, keeps index 6, and showView(6)
            // only redraws that page.
            if (mViewIndex == 6) {
                if (DataManager.NowplayingInfo.isAudioPlaying) {
                    mViewIndex = 2;
                } else if (DataManager.NowplayingInfo.isVideoPlaying
                        && !DataManager.NowplayingInfo.isPicPlaying) {
                    mViewIndex = 3;
                } else if (DataManager.NowplayingInfo.isBdmvPlaying) {
                    mViewIndex = 3;
                }
                showView(mViewIndex);
            }
            if (m_list_adapter != null) {
                m_list_adapter.notifyDataSetChanged();
            }

            if (mfilelistview != null) {
                mfilelistview.invalidate();
            }
        } 
        else if (57 == DataManager.NowplayingInfo.playStatus)//stop
		{ 
            Log.i("HomeActivity", "status change to stop resume");
            updateTimeStop();
        } 
        else {
            updateTimeStop();
        }

    }

    public void setNowplayingID3()
    {
        ScrollForeverTextView tv = (ScrollForeverTextView)findViewById(R.id.NowplayingId3);
        String str = null;
        // Joins each non-null field with " - ", in this order. With title "A", artist null and
        // album "B" the text is "A - B". Indices other than 2 and 3 leave the text as it was.
        if (mViewIndex == 2) {
            if (DataManager.NowplayingInfo.musicTitle != null) {
                str = DataManager.NowplayingInfo.musicTitle;
            }
            if (DataManager.NowplayingInfo.musicArtist != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicArtist;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicArtist;
                }
            }
            if (DataManager.NowplayingInfo.musicAlbum != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicAlbum;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicAlbum;
                }
            }
            if (DataManager.NowplayingInfo.musicGenre != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicGenre;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicGenre;
                }
            }
            if (DataManager.NowplayingInfo.musicYear != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicYear;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicYear;
                }
            }
            if (DataManager.NowplayingInfo.musicSize != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicSize;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicSize;
                }
            }
            // With every field null the view gets a single space.
            if (str == null) {
                str = " ";
            }
            Log.i("HomeActivity", "setNowplayingID3:" + str);
            tv.setText(str);
        } 
        else if (mViewIndex == 3) {
            // This order is director, genre, released, resolution, total time, which differs from
            // the row order in setMovieId3Info.
            if (DataManager.NowplayingInfo.movieDirector != null) {
                str = DataManager.NowplayingInfo.movieDirector;
            }
            if (DataManager.NowplayingInfo.movieGenre != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieGenre;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieGenre;
                }
            }
            if (DataManager.NowplayingInfo.movieReleased != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieReleased;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieReleased;
                }
            }
            if (DataManager.NowplayingInfo.movieResolution != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieResolution;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieResolution;
                }
            }
            if (DataManager.NowplayingInfo.movieTotalTime != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieTotalTime;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieTotalTime;
                }
            }
            if (str == null) {
                str = " ";
            }
            Log.i("HomeActivity", "setNowplayingID3:" + str);
            tv.setText(str);
        }

    }

    public void setVolume()
    {
        // The seek bar and icon are looked up on every call, so the now-playing layout must
        // already be inflated.
        SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
        // The bar runs 0..100. While muted it shows 0 and the stored volume stays unchanged.
        sbar.setMax(100);
        if (DataManager.NowplayingInfo.isMute) {
            ((Button)findViewById(R.id.NowplayingVolumeIcon)).setBackgroundResource(R.drawable.nowplaying_mute);
            sbar.setProgress(0);
        } else {
            ((Button)findViewById(R.id.NowplayingVolumeIcon)).setBackgroundResource(R.drawable.nowplaying_vol);
            sbar.setProgress(DataManager.NowplayingInfo.volume);
        }
    }

    //set play seek bar information
    public void setSeekBarTime()
    {
        ((SeekBar)findViewById(R.id.NowplayingTimeSeekbar)).setMax(DataManager.NowplayingInfo.totleTimeInt);
        // While a seek is pending, progress and the current-time text are not redrawn, so reports
        // of the old position cannot pull the bar back. The wait ends once the reported time is
        // within 2 of timeseekto; with a seek to 120, a report of 119 clears it but 117 does not.
        if (fgwaitesetplaytime) {
            if (Math.abs(DataManager.NowplayingInfo.currentTimeInt - timeseekto) < 2) {
                fgwaitesetplaytime = false;
            }
        } else if (!DataManager.NowplayingInfo.timeChange && updatetimer != null) {
            // With the timer running and no time change flagged, manualnewTime only moves forward:
            // a report of 40 after the timer reached 42 leaves it at 42.
            if (manualnewTime <= DataManager.NowplayingInfo.currentTimeInt)
                manualnewTime = DataManager.NowplayingInfo.currentTimeInt;

        } else {
            // The flag is cleared here so later calls fall back to the timer branch until the next
            // reported change.
            DataManager.NowplayingInfo.timeChange = false;
            manualnewTime = DataManager.NowplayingInfo.currentTimeInt;
            ((SeekBar)findViewById(R.id.NowplayingTimeSeekbar)).setProgress(DataManager.NowplayingInfo.currentTimeInt);
            ((TextView)findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.NowplayingInfo.currentTime);
        }
        ((TextView)findViewById(R.id.NowplayingTimeTotle)).setText(DataManager.NowplayingInfo.totleTime);
    }

    private void getBottomMenu()
    {
        Button bottomBrowse = (Button)findViewById(R.id.MenuBrowse);
        Button bottomNowplaying = (Button)findViewById(R.id.MenuNowplaying);
        Button bottomRemote = (Button)findViewById(R.id.MenuRemote);
        Button bottomMore = (Button)findViewById(R.id.MenuMore);
        bottomBrowse.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v)
			{
                // One page in homePagerList gives index 0, any other count gives 1.
                if (1 == homePagerList.size()) {
                    mViewIndex = 0;
                } else {
                    mViewIndex = 1;
                }
                Log.i("HomeActivity", "the viewpager is show by button bottom");
                // Clearing filelisthaveclicked and redrawing the pager happens before showView, so
                // the pager rebuilds with the browse state.
                fg_buttom_browse = true;
                filelisthaveclicked = false;
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                homePager.invalidate();
                showView(mViewIndex);
            }
        });
        bottomNowplaying.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                Log.i("HomeActivity", "the mViewIndex is " + mViewIndex);

                // Checked in order audio, picture, video, bdmv. Picture wins over video here, so a
                // picture with video opens index 6.
                if (DataManager.NowplayingInfo.isAudioPlaying) {
                    mViewIndex = 2;
                } else if (DataManager.NowplayingInfo.isPicPlaying) {
                    mViewIndex = 6;
                } else if (DataManager.NowplayingInfo.isVideoPlaying) {
                    mViewIndex = 3;
                } else if (DataManager.NowplayingInfo.isBdmvPlaying) {
                    mViewIndex = 3;
                } else {
                    mViewIndex = 6;
                }
                showView(mViewIndex);
            }
        });
        bottomRemote.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                mViewIndex = 4;
                showView(mViewIndex);
            }
        });
        bottomMore.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                mViewIndex = 5;
                showView(mViewIndex);
            }
        });
    }

    /**
     * Every page is hidden and every menu button reset to its unselected icon and white text
     * first; each case then selects its own. Only cases 0, 1 and 4 store mViewIndex, so for 2, 3,
     * 5 and 6 the caller sets it. An index outside 0..6 leaves every page hidden.
     */
    public void showView(int viewIndex) {
        Log.w("HomeActivity", "show view index " + viewIndex);
        findViewById(R.id.PageDevice).setVisibility(View.GONE);
        findViewById(R.id.PageBrowse).setVisibility(View.GONE);
        findViewById(R.id.PageMore).setVisibility(View.GONE);
        findViewById(R.id.PageNowplaying).setVisibility(View.GONE);
        findViewById(R.id.PageRemote).setVisibility(View.GONE);
        findViewById(R.id.PagePlayer).setVisibility(View.GONE);
        findViewById(R.id.PageNoMedia).setVisibility(View.GONE);
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.white));
        Button btnNowplaying = (Button)findViewById(R.id.MenuNowplaying);
        btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying), null, null);
        btnNowplaying.setTextColor(getResources().getColor(R.color.white));
        Button btnRemote = (Button)findViewById(R.id.MenuRemote);
        btnRemote.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_remote), null, null);
        btnRemote.setTextColor(getResources().getColor(R.color.white));
        Button btnMore = (Button)findViewById(R.id.MenuMore);
        btnMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_more), null, null);
        btnMore.setTextColor(getResources().getColor(R.color.white));
        switch (viewIndex) {
            case 0:
				mViewIndex = 0;
                isBrowserFile = false;
                homePager.setVisibility(View.VISIBLE);
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                // homePager and its adapter must already be set, or indices 0 and 1 fail here.
                homePager.getAdapter().notifyDataSetChanged();
                btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
                btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
                // Browse pages pan for the soft keyboard instead of resizing.
                ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
			
            case 1:
				mViewIndex = 1;
                isBrowserFile = true;
                homePager.setVisibility(View.VISIBLE);
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                homePager.getAdapter().notifyDataSetChanged();
                btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
                btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
                ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            case 2:
                showMusicNowplayingView();
                homePager.setVisibility(View.GONE);
                break;
            case 3:
                homePager.setVisibility(View.GONE);
                showMovieNowplayingView();
                break;
            case 4:
				mViewIndex = 4;
                homePager.setVisibility(View.GONE);
                showRemoteView();
                break;
            case 5:
                homePager.setVisibility(View.GONE);
                showMoreView();
                break;
            case 6:
                homePager.setVisibility(View.GONE);
                findViewById(R.id.PageNoMedia).setVisibility(View.VISIBLE);
                btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
                btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));
                break;
        }
    }

    private void showDevView() {
        findViewById(R.id.PageDevice).setVisibility(View.VISIBLE);
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
        devRefreashBtn = (Button)findViewById(R.id.DeviceTitleRefresh);
        devRefreashBtn.setVisibility(View.VISIBLE);
        devRefreashBtn.setOnClickListener(new onDevRefreashClick());
        refreshBar = (ProgressBar)findViewById(R.id.DeviceTitleRefreshBar);
        refreshBar.setVisibility(View.GONE);
        mlistView = (RefreshableListView)findViewById(R.id.DeviceContentList);
        MyDevAdapter mAdapter = new MyDevAdapter(this);
        mlistView.setAdapter(mAdapter);
        // The activity itself receives the list's touch events.
        mlistView.setOnTouchListener(this);
        mlistView.setonRefreshListener(new RefreshableListView.OnRefreshListener()  {
            public void onRefresh() {
                Log.i("HomeActivity", "need to refresh the device list");
                // The flag stops repeated pull gestures from sending overlapping device-list
                // requests.
                if(!fg_refreshthedevicelist)
                {
                    fg_refreshthedevicelist = true;
                    HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
                }
            }
        });
        mlistView.setOnItemClickListener(new onDevItemClick());
        mlistView.onRefreshComplete();
    }

    private void showDevListView(View v)
	{
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
        // Same setup as showDevView, but the views are looked up inside v rather than in the
        // activity layout.
        devRefreashBtn = (Button)v.findViewById(R.id.DeviceTitleRefresh);
        devRefreashBtn.setVisibility(View.VISIBLE);
        devRefreashBtn.setOnClickListener(new onDevRefreashClick());
        refreshBar = (ProgressBar)v.findViewById(R.id.DeviceTitleRefreshBar);
        refreshBar.setVisibility(View.GONE);
        mlistView = (RefreshableListView)v.findViewById(R.id.DeviceContentList);
        MyDevAdapter mAdapter = new MyDevAdapter(this);
        mlistView.setAdapter(mAdapter);
        mlistView.setOnTouchListener(this);
        mlistView.setonRefreshListener(new RefreshableListView.OnRefreshListener()
		{
            public void onRefresh() {
                Log.i("HomeActivity", "need to refresh the device list");
                if(!fg_refreshthedevicelist){
                    fg_refreshthedevicelist = true;
                    HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
                    // stop the refresh indicator if no answer arrived after 10 seconds
                    mlistView.postDelayed(new Runnable() {
                        public void run()
						{
                            if (fg_refreshthedevicelist && mlistView != null)
							{
                                mlistView.onRefreshComplete();
                                fg_refreshthedevicelist = false;
                            }
                        }
                    }, 10000L);
                }
            }
        });
        mlistView.setOnItemClickListener(new onDevItemClick());
        // Called once at setup so the list starts with no refresh indicator showing.
        mlistView.onRefreshComplete();

    }
	
	/**
	 * This resets the filter tabs to black and clears the search text, but only inside the given
	 * header. The no-argument overload does the same through the activity's own views.
	 */
	private void InitFileFilterItem(LinearLayout headerview){

		((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((EditText) headerview.findViewById(R.id.FileTopbarSearch)).setText(null);
		this.fgfirstscroolwhenhide = false;
	}
	
	/**
	 * This is the activity-level counterpart of the header-scoped reset. Both clear
	 * fgfirstscroolwhenhide.
	 */
	private void InitFileFilterItem(){
		
		((TextView) findViewById(R.id.filter_all)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_floder)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_music)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_video)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_photo)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((EditText) findViewById(R.id.FileTopbarSearch)).setText(null);
		this.fgfirstscroolwhenhide = false;
	}
	
	public void freshTheRightToolView(){
	}
	
	private void showFileView(){
		
		Button btnBrowser = (Button) findViewById(R.id.MenuBrowse);
		btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
		btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
		// The header is inflated once and kept. Its filter and search listeners are attached only
		// on that first inflation.
		if(mlinear_headerView == null){
			mlinear_headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_file_search, null);
			mlinear_headerView.findViewById(R.id.filter_all).setClickable(true);
			((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_seachbutton)).setOnClickListener(new OnFileFilterSearchClickListener());
			((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).setOnEditorActionListener(new FilelistTopbarSearch());
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}else{
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}
			
		if(mfilelistview == null){
			mfilelistview = (ListView) findViewById(R.id.FilelistView);
			mfilelistview.setHorizontalScrollBarEnabled(false);
			mfilelistview.setVerticalScrollBarEnabled(false);
			mfilelistview.setOnItemClickListener(new onFilelistItemClick());
			mfilelistview.setOnTouchListener(this);
		}else{
			mfilelistview.setOnItemClickListener(new onFilelistItemClick());
		}
		
		// The header is added only while the list has none, so repeated calls never stack a second
		// copy. This check also runs before any setAdapter below, which keeps the
		// add-header-before-adapter order that older ListView releases require.
		if(mfilelistview.getHeaderViewsCount() == 0){
			Log.i("HomeActivity","addheaderView");
			mfilelistview.addHeaderView(mlinear_headerView);
		}
		
		// Once an adapter has been built, later calls skip the rebuild, the title refresh and the
		// position restore. This lasts until something sets the flag back to false.
		if(fg_not_need_to_update_adapter){
			Log.i("HomeActivity","not need to updata the adapter");
		}else{
			
			// The old adapter is detached before the new MyFileAdapter is attached. m_list_adapter
			// is static, so the newest adapter replaces the one any other code reads.
			if(mfilelistview.getAdapter()!= null){
				mfilelistview.setAdapter(null);
			}
			
			m_list_adapter = new MyFileAdapter(this);
			mfilelistview.setAdapter(m_list_adapter);

			mfiletitle = (TextView)findViewById(R.id.FileTitleName);
			// An empty list leaves the previous title in place. mfileinfo_list is static and
			// shared, so it must be non-null by this point.
			if(!mfileinfo_list.isEmpty())
			{
				Log.i("HomeActivity","debug 111" + FileInfoClass.getfileparentpath());
				mfiletitle.setText(getfilelisttitlename());
				
			}
			mfiletitle.setOnClickListener(new OnFileBackclicklistener());
			mfileback = (ImageButton)findViewById(R.id.filepathback);
			mfileback.setOnClickListener(new OnFileBackclicklistener());

			Log.i("HomeActivity","the visbleposition is " + mfilelistview.getLastVisiblePosition() + "the" + mfilelistview.getFirstVisiblePosition() 
					+ "headerview count is " + mfilelistview.getHeaderViewsCount() + " count is " + mfilelistview.getCount());
			
			// The parent-folder position is applied only once and then the flag is cleared. The
			// row lands 5 pixels below the list top. ListView positions count header rows, so this
			// index includes the header.
			if(fgGotoparentpath){
				mfilelistview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}

			fg_not_need_to_update_adapter = true;
		}
		

	}
	
	/**
	 * This variant works on a caller-supplied list and page instead of the activity fields. The
	 * local header and title variables hide the fields of the same name. Unlike the no-argument
	 * version, it rebinds every listener on each call.
	 */
	private void showFileView(ListView listview,View view,ArrayList<FileInfoClass> list,LinearLayout headerview){
		ListView mlistview = listview;
		LinearLayout mlinear_headerView = headerview;
		if(mlinear_headerView == null){
			mlinear_headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_file_search, null);
			mlinear_headerView.findViewById(R.id.filter_all).setClickable(true);
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}else{
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}
		
		if(mlistview == null){
			Log.i("HomeActivity","the view pager listview is null");
			mlistview = (ListView) view.findViewById(R.id.FilelistView);
		}


			mlistview.setHorizontalScrollBarEnabled(false);
			mlistview.setVerticalScrollBarEnabled(false);
			mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview,list));
			mlistview.setOnTouchListener(this);
			((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_seachbutton)).setOnClickListener(new OnFileFilterSearchClickListener());
			((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).setOnEditorActionListener(new FilelistTopbarSearch(mlinear_headerView,mlistview,list));

		
		if(mlistview.getHeaderViewsCount() == 0){
			Log.i("HomeActivity","addheaderView");
			mlistview.addHeaderView(mlinear_headerView);
		}
		
		if(fg_not_need_to_update_adapter){
			Log.i("HomeActivity","not need to updata the adapter");
		}else{
			
			if(mlistview.getAdapter()!= null){
				mlistview.setAdapter(null);
			}
			
			mlistview.setAdapter(new MyFileAdapter(this,list));

			TextView mfiletitle = (TextView)findViewById(R.id.FileTitleName);
			if(!list.isEmpty())
			{
				Log.i("HomeActivity","debug 111" + FileInfoClass.getfileparentpath());
				// The title is still taken from FileInfoClass state, not from the list passed in.
				// The list only decides whether the title is updated.
				mfiletitle.setText(getfilelisttitlename());
				
			}
			mfiletitle.setOnClickListener(new OnFileBackclicklistener());
			ImageButton mfileback = (ImageButton)findViewById(R.id.filepathback);
			mfileback.setOnClickListener(new OnFileBackclicklistener());

			Log.i("HomeActivity","the visbleposition is " + mlistview.getLastVisiblePosition() + "the" + mlistview.getFirstVisiblePosition() 
					+ "headerview count is " + mlistview.getHeaderViewsCount() + " count is " + mlistview.getCount());
			
			// When the header is visible after a rebuild, it is shown again with false as the last
			// argument, the opposite of the search button's true.
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				show_search_and_filter_view(mlinear_headerView,view,mlistview,false);
			}
			
			if(fgGotoparentpath){
				mlistview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}

			fg_not_need_to_update_adapter = true;
		}
		

	}
	
	// The letter index and search button are shown only for lists with more than 10 rows.
	public void showandhideRightToolView(View view,LinearLayout headerview,ListView listview,ArrayList<FileInfoClass> list){
		// getCount() includes header rows. With the search header attached, 10 files plus the
		// header gives 11, which already shows the tools.
		if (10 < listview.getCount()) {
			Log.i("HomeActivity","the visbleposition is " + listview.getLastVisiblePosition() + "the" + listview.getFirstVisiblePosition() + " " + listview.getHeaderViewsCount() + 
					"count is " + listview.getCount());
			ImageButton msearchButton = (ImageButton) view.findViewById(R.id.righttool_search);
			msearchButton.setOnClickListener(new OnRightSearchButtonClicklistener(view,listview,headerview));
			msearchButton.setVisibility(View.VISIBLE);
			// This holds 26 letters plus '#', one entry per index cell handed to the right tool
			// view.
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			Righttoolview mright_tool = (Righttoolview) view.findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener(listview,list,view));  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) view.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) view.findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}

	/**
	 * This overload binds the letter listener to the given list but sets no click listener on the
	 * search button.
	 */
	public void showandhideRightToolView(View view,ListView list,ArrayList<FileInfoClass> filelist) {

		if (10 < list.getCount()) {
			ImageButton msearchButton = (ImageButton) view.findViewById(R.id.righttool_search);
			msearchButton.setVisibility(View.VISIBLE);
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			Righttoolview mright_tool = (Righttoolview) view.findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener(list,filelist,view));  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) view.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) view.findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}

	public void showandhideRightToolView() {

		if (10 < mfilelistview.getCount()) {
			msearchButton = (ImageButton) findViewById(R.id.righttool_search);
			msearchButton.setOnClickListener(new OnRightSearchButtonClicklistener());
			msearchButton.setVisibility(View.VISIBLE);
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			  
			mright_tool = (Righttoolview) findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener());  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}
	
	// Returns the last segment of the current folder path, or the device name at the device root.
	public String getfilelisttitlename(){
		String file_title_name = null;
		// For cifs devices, the title comes from the Samba parent folder rather than the file
		// parent path. In both branches, compareTo(...) != 0 is a plain inequality test against
		// the root.
		if(FileInfoClass.device_type.equals("cifs")){
			Log.i("HomeActivity","the sambaparentfolder is " + FileInfoClass.getSambaparentfolder() + " devicename " + FileInfoClass.getdevicename());
			if(FileInfoClass.getSambaparentfolder().toString().compareTo(FileInfoClass.getdevicename()) != 0){
				int j = FileInfoClass.getSambaparentfolder().toString().length();
				int i = j-1;
				// This scans back from the last character to the last '/', so the path must
				// contain at least one '/'. If it has none, charAt(-1) throws
				// StringIndexOutOfBoundsException. For example, "/mnt/usb/Music" stops at index 8,
				// and i++ makes the title start at index 9, giving "Music".
				while(FileInfoClass.getSambaparentfolder().toString().charAt(i) != '/'){
					i--;
				}
				i++;
				file_title_name = FileInfoClass.getSambaparentfolder().toString().substring(i, j);
				file_title_name = new String(file_title_name);
			}else{
				file_title_name = new String(FileInfoClass.getdevicename());
			}
		}else{
			if(FileInfoClass.getfileparentpath().toString().compareTo(FileInfoClass.getdevicepath()) != 0){
				int j = FileInfoClass.getfileparentpath().toString().length();
				int i = j-1;
				// This is the same backward scan as the cifs branch, applied to the local parent
				// path. The device path itself is handled in the else branch, so the root shows
				// the device name instead of a path segment.
				while(FileInfoClass.getfileparentpath().toString().charAt(i) != '/'){
					i--;
				}
				i++;
				file_title_name = FileInfoClass.getfileparentpath().toString().substring(i, j);
				file_title_name = new String(file_title_name);
			}else{
				file_title_name = new String(FileInfoClass.getdevicename());
			}
		}
		return file_title_name;
	}
	public void gotoparentpath() {
		hideInputKeyBoard();
		if (FileInfoClass.device_type.equals("cifs")) {
			Log.i("HomeActivity", "the parent_path is "
					+ FileInfoClass.parent_path);
			Log.i("HomeActivity",
					"the samba parent_folder is "
							+ FileInfoClass.getSambaparentfolder());

			String response = new String();
			String back_path;
			String back_path_;
			String sambabackpath;
			int i;
			int j = 0;
			back_path_ = FileInfoClass.getdevicepath();
			// When the current samba folder equals the device path, there is no parent to go to,
			// and the home view is shown instead.
			if (FileInfoClass.getSambaparentfolder().toString()
					.compareTo(back_path_) != 0) { // 共享文件夹下
				// The folder must contain a '/', or this backward scan reaches index -1 and
				// throws. For "dev/share/a" it stops at the last '/', so back_path becomes
				// "dev/share".
				for (i = FileInfoClass.getSambaparentfolder().length() - 1; FileInfoClass
						.getSambaparentfolder().charAt(i) != '/'; i--)
					;
				Log.i("HomeActivity", "now the getSambaparentfolder path is "
						+ FileInfoClass.getSambaparentfolder());
				back_path = FileInfoClass.getSambaparentfolder().substring(j, i);
				Log.i("HomeActivity", "the backpath is " + back_path);

				// The current folder is backed up here, before any branch below changes it.
				FileInfoClass.setmountbackupsambaparentfolder(FileInfoClass.getSambaparentfolder());
				
				// Leaving the share root (device_name/cifsmntpath_sambapath) goes back to the
				// device's list entry path and logs in to samba again, instead of listing a parent
				// folder.
				if (back_path
						.compareTo(back_path_) == 0
							&& FileInfoClass
									.getSambaparentfolder()
									.equals(FileInfoClass.device_name
											+ "/"
											+ FileInfoClass.cifsmntpath_sambapath)) {
					FileInfoClass
							.setSambaparentfolder(DataManager.mDeviceList.get(
									selectIndex).path);

					Log.i("HomeActivity", "the FileInfoClass.devicesambausername is "
							+ FileInfoClass.devicesambausername);
					Log.i("HomeActivity", "the FileInfoClass.devicesambapassword is "
							+ (FileInfoClass.devicesambapassword == null ? "null" : "***"));
					Log.i("HomeActivity", "the FileInfoClass.foldersambausername is "
							+ FileInfoClass.foldersambausername);
					Log.i("HomeActivity", "the FileInfoClass.foldersambapassword is "
							+ (FileInfoClass.foldersambapassword == null ? "null" : "***"));

					// The stored account for this device replaces the device credentials before
					// login. Passwords are logged only as "null" or "***".
					SambaDeviceAccount.Account sambaAccount = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
					FileInfoClass.devicesambausername = sambaAccount.username;
					FileInfoClass.devicesambapassword = sambaAccount.password;
					Log.i("HomeActivity", "the FileInfoClass.devicesambausername 2 is "
							+ FileInfoClass.devicesambausername);
					Log.i("HomeActivity", "the FileInfoClass.devicesambapassword 2 is "
							+ (FileInfoClass.devicesambapassword == null ? "null" : "***"));
					Log.i("HomeActivity", "the FileInfoClass.foldersambausername 2 is "
							+ FileInfoClass.foldersambausername);
					Log.i("HomeActivity", "the FileInfoClass.foldersambapassword 2 is "
							+ (FileInfoClass.foldersambapassword == null ? "null" : "***"));
					// A null or empty user name logs in without an ID. Any other name logs in with
					// the device name and password.
					if (FileInfoClass.devicesambausername == null
							|| FileInfoClass.devicesambausername.length() == 0) {
						Log.i("HomeActivity", "login samba without id");
						HttpClientRequest.OHttpClientRequestLoginSambaWithOutID(null, FileInfoClass.device_name);
					} else {	
						Log.i("HomeActivity", "login samba with device_name and password");
						HttpClientRequest.OHttpClientRequestLoginSambaWithID(
								null, FileInfoClass.device_name,
								FileInfoClass.devicesambausername, FileInfoClass.devicesambapassword, 1);
					}
				} else if (back_path.equals(FileInfoClass.device_name + "/"
						+ FileInfoClass.cifsmntpath_sambapath)) {// 到达了share文件夹目录
					FileInfoClass.setSambaparentfolder(back_path);

					sambabackpath = FileInfoClass.cifsmntpath;
					HttpClientRequest.OHttpClientRequestGetfilelist(response,
							sambabackpath, 0x02, 3);
					fgfirstscroolwhenhide = false;
				} else {
					// Deeper folders are listed at the mount path plus "/" plus the mount folder.
					FileInfoClass.setSambaparentfolder(back_path);
					sambabackpath = FileInfoClass.cifsmntpath + "/"
							+ FileInfoClass.getSambamountfolder();
					HttpClientRequest.OHttpClientRequestGetfilelist(response,
							sambabackpath, 0x02, 3);
					fgfirstscroolwhenhide = false;
				}
			} else {
				showView(0);
			}
		} else {
			Log.i("HomeActivity", "the parent_path is "
					+ FileInfoClass.parent_path);
			String response = new String();
			String back_path;
			String back_path_;
			int i;
			int j = 0;
			back_path_ = FileInfoClass.parent_path;
			if (back_path_.toString().compareTo(FileInfoClass.getdevicepath()) != 0) { // 非device目录下
				// The same rule applies here: parent_path must contain a '/'. For "usb/a/b" the
				// parent requested is "usb/a".
				for (i = FileInfoClass.parent_path.length() - 1; FileInfoClass.parent_path
						.charAt(i) != '/'; i--)
					;
				back_path = FileInfoClass.parent_path.substring(j, i);
				Log.i("HomeActivity", "the backpath is " + back_path);
				HttpClientRequest.OHttpClientRequestGetfilelist(response,
						back_path, 0x02, 3);
				FileInfoClass.setfileparentpath(back_path);
				// This is set only when a parent listing was actually requested, not when the
				// device root falls back to showView(0).
				fgGotoparentpath = true;
			} else {
				showView(0);
			}
			fgfirstscroolwhenhide = false;
			fg_haveseclection = true;
		}
	}

	private int getfirstvisiabletag() {
		int tag_position = 0;
		for (int i = mfilelistview.getFirstVisiblePosition(); i < mfilelistview
				.getCount(); i++) {
			// The list view's count can differ from the list size, so positions past the list are
			// skipped.
			if (i < mfileinfo_list.size() && mfileinfo_list.get(i).fgtag) {
				tag_position = i;
				break;
			}
		}
		// Returns 0 both when position 0 is the first tag and when no tag is visible.
		return tag_position;
	}

	private String getfirstvisiabletagname() {
		String tagname = null;
		// Returns the section name of the item just above the first visible one. It returns null
		// when the first visible position is 0 or past the end of the list.
		if ((mfilelistview.getFirstVisiblePosition() < mfileinfo_list.size())
				&& mfilelistview.getFirstVisiblePosition() > 0) {
			tagname = mfileinfo_list
					.get(mfilelistview.getFirstVisiblePosition() - 1).cursectionname;
		}
		return tagname;
	}

	private int getfirstvisiabletag(ListView listview,
			ArrayList<FileInfoClass> fileinfolist) {
		int tag_position = 0;
		for (int i = listview.getFirstVisiblePosition(); i < listview
				.getCount(); i++) {
			// The list view's count can differ from the list size, so positions past the list are
			// skipped. Returns 0 when no tag is found.
			if (i < fileinfolist.size() && fileinfolist.get(i).fgtag) {
				tag_position = i;
				break;
			}
		}
		return tag_position;
	}

	private String getfirstvisiabletagname(ListView listview,
			ArrayList<FileInfoClass> fileinfolist) {
		String tagname = null;
		// Returns null when the first visible position is 0 or past the end of fileinfolist.
		if (listview.getFirstVisiblePosition() < fileinfolist.size()
				&& listview.getFirstVisiblePosition() > 0) {
			tagname = fileinfolist.get(listview.getFirstVisiblePosition() - 1).cursectionname;
		}
		return tagname;
	}
	public boolean isWord(String str) {

		// Matches only ASCII letters, at least one. An empty string and accented letters give
		// false.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$"); 

		Matcher isNum = pattern.matcher(str);

		return isNum.matches();

		}

	public void show_search_and_filter_view(LinearLayout headerview,View view,ListView listview, boolean fg_show) {
		if (fg_show == true) {
			Log.i("HomeActivityshow searchandfilter view", "is visible");

			if (headerview == null) {
				Log.w("HomeActivity", "the headerview is nullll");
			} else {
				Log.i("HomeActivity", "the headerview is not null");
				headerview.setVisibility(View.VISIBLE);
				headerview.findViewById(R.id.FileTopbarSearchlayout)
						.setVisibility(View.VISIBLE);
				headerview.findViewById(R.id.FileTopbarOptionlayout)
						.setVisibility(View.VISIBLE);
				freshTheRightToolView();

				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((EditText) headerview.findViewById(R.id.FileTopbarSearch)).setText(null);
				fgfirstscroolwhenhide = false;
			}
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// Filter types map to 0 all, 1 folder, 2 music, 3 video and 4 photo. Any other value
			// highlights "all".
			switch (filter_type) {
			case 0:
				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 1:
				((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 2:
				((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 3:
				((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 4:
				((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			default:
				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			}
			// The list scrolls to the top so the search and filter bar is in view when it appears.
			if (listview.getFirstVisiblePosition() != 0) {
				listview.setSelectionFromTop(0, 0);
			}
			fgmlinearheaderviewshow = true;
			if(view != null){
				Log.i("HomeActivity","show the mview's header array");
				((LinearLayout) view.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}else{
		 		Log.i("HomeActivity","hide the header array");
		 		((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}
		} else {
			// This is a one-shot suppression. When the flag is set, one hide request is skipped
			// and the flag is cleared, so the next hide goes through.
			if (fgmlinearheaderviewshow_filter == true) {
				Log.i("HomeActivity","other place derect don't want to hide filelistheaderview");
				fgmlinearheaderviewshow_filter = false;
			} else {
				Log.i("HomeActivityshow searchandfilter view", "is not visible");
				headerview.findViewById(R.id.FileTopbarSearchlayout)
						.setVisibility(View.GONE);
				headerview.findViewById(R.id.FileTopbarOptionlayout)
						.setVisibility(View.GONE);
				headerview.setVisibility(View.GONE);
				fgmlinearheaderviewshow = false;
			}
		}
	}
	public void show_search_and_filter_view(boolean fg_show) {
		if(fg_show == true){
			Log.i("HomeActivityshow searchandfilter view","is visible");
			 Log.i("HomeActivitydebug ###","the first position is "+mfilelistview.getFirstVisiblePosition());
			 if (mlinear_headerView != null){
		 		mlinear_headerView.setVisibility(View.VISIBLE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarSearchlayout).setVisibility(View.VISIBLE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarOptionlayout).setVisibility(View.VISIBLE);
		 		freshTheRightToolView();

	 		}
	 		InitFileFilterItem();

	 		switch(filter_type){
			case 0:
				((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 1:
				((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 2:
				((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 3:
				((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 4:
				((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			default:
				((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			}

	 		if(mfilelistview.getFirstVisiblePosition() != 0)
	 		{
	 			mfilelistview.setSelectionFromTop(0, 0);
	 		}
	 		fgmlinearheaderviewshow = true;
	 		((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
		}else{
			// Same one-shot suppression as the other overload. The early return also skips the
			// soft-input mode reset at the end.
			if(fgmlinearheaderviewshow_filter == true){
				Log.i("HomeActivity","other place derect don't want to hide filelistheaderview");
				fgmlinearheaderviewshow_filter = false;
				return;
			}else{
				Log.i("HomeActivityshow searchandfilter view","is not visible");
		 		mlinear_headerView.findViewById(R.id.FileTopbarSearchlayout).setVisibility(View.GONE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarOptionlayout).setVisibility(View.GONE);
		 		mlinear_headerView.setVisibility(View.GONE);
		 		fgmlinearheaderviewshow = false;
			}
		}
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	@SuppressWarnings("deprecation")
	private void showMusicNowplayingView()
	{
		Button btnNowplaying = (Button)findViewById(R.id.MenuNowplaying);
		btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
		btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));

		((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setOnSeekBarChangeListener(seekbarTimeListener);
		((SeekBar) findViewById(R.id.NowplayingVolumeSeekbar)).setOnSeekBarChangeListener(seekbarVolumeListener);

		((Button) findViewById(R.id.NowplayingSetting)).setVisibility(View.GONE);


		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);

		ImageView mMusicThumb = (ImageView)findViewById(R.id.NowplayingThumbnail);
		// The default thumbnail is set only when there is no cover path. Otherwise the current
		// image is left as it is.
		if(DataManager.NowplayingInfo.coverPath == null || DataManager.NowplayingInfo.coverPath.length() <= 0)
		{
			Log.i("HomeActivity", "showMusicNowplayingView set cover " + DataManager.NowplayingInfo.coverPath);
			mMusicThumb.setImageResource(R.drawable.nowplaying_thumb_music);
		}
		
		mMusicThumb.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {

			}
		});

		Button ButtonPrev = (Button)findViewById(R.id.NowplayingPrev);
		ButtonPrev.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {

				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "prev");
			}
		});
		Button ButtonNext = (Button)findViewById(R.id.NowplayingNext);
		ButtonNext.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.i("HomeActivity","NowplayingNext");
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "next");
			}
		});
		
		Button ButtonPlay = (Button)findViewById(R.id.NowplayingPlay);
		

		ButtonPlay.setOnClickListener(new Button.OnClickListener(){

			// Starts at 1, meaning playing, so the first click sends "pause". This flag is not
			// read back from the device.
			private int playflag = 1;
			public void onClick(View v) {

				if(playflag==1){
					playflag=0;
					updateTimeStop();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_play);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "pause");
				}
				else{
					playflag=1;
					updateTimeBegin();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_pause);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "play");
				}
			}
		});
		
		Button buttonMute = (Button)findViewById(R.id.NowplayingVolumeIcon);

		buttonMute.setOnClickListener(new Button.OnClickListener(){
			// The mute state is copied when the listener is created. After that, each click flips
			// it locally and sends the toggle key "MUT".
			private boolean isMute = DataManager.NowplayingInfo.isMute;
			public void onClick(View v) {
				Log.i("HomeActivity","buttonMute onClick");

				if(isMute==true){
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_vol);
					isMute = false;
					SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
					// Unmuting restores the seek bar to the stored volume. Muting shows 0 without
					// changing the stored volume.
					sbar.setProgress(DataManager.NowplayingInfo.volume);
				}else{
	  				findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_mute);
					isMute = true;
					SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
					sbar.setProgress(0);
				}
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
				DataManager.NowplayingInfo.setMute(isMute);
			}
		});
		
		Button buttonRepeatMode = (Button)findViewById(R.id.NowplayingRepeat);
		buttonRepeatMode.setOnClickListener(new Button.OnClickListener(){
			// The mode is copied once, when the listener is created. Later changes to
			// NowplayingInfo.repeatMode do not reach this counter.
			private int repeatMode = DataManager.NowplayingInfo.repeatMode;
			public void onClick(View v) {
				Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
				// cycle through the five play modes, advancing one step per click
				switch(repeatMode){
				case 0: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "shuffle_random");
					repeatMode = 1;
					break;
				case 1: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "shuffle_random");
					repeatMode = 2;
					break;
				case 2: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 3;
					break;
				case 3: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 4;
					break;
				case 4: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 0;
					break;
				}
				DataManager.NowplayingInfo.setRepeatMode(repeatMode);
			}
		});
		Button mButtonShare = (Button)findViewById(R.id.NowplayingShare);
		mButtonShare.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// English locales open the English share page. The flag records which share page
				// was opened.
				if(Locale.getDefault().getLanguage().equals("en")){
					ViewMainActivity.setViewSlide("ShareActivityforEn",ShareActivityforEn.class);
					fg_shareactivityforen = true;
				}else{
					ViewMainActivity.setViewSlide("ShareActivity",ShareActivity.class);
					fg_shareactivityforen = false;
				}				
			}
			
		});

		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);

		
		setTitleName();
		setNowplayingID3();
		
	}

	private void showMovieNowplayingView() {

		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);
		Button btnNowplaying = (Button) findViewById(R.id.MenuNowplaying);
		btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
		btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));
		
		SeekBar seekbarTime = (SeekBar) findViewById(R.id.NowplayingTimeSeekbar);
		seekbarTime.setOnSeekBarChangeListener(seekbarTimeListener);
		seekbarTime.setOnTouchListener(seekbarTimerTouchListerner);
		
		SeekBar seekbarVolume = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
		seekbarVolume.setOnSeekBarChangeListener(seekbarVolumeListener);

		// == Setting ==
		Button mSetting = (Button) findViewById(R.id.NowplayingSetting);
		mSetting.setVisibility(View.VISIBLE);
		mSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ViewMainActivity.setViewSlide("MovieSettingActivity", MovieSettingActivity.class);
			}
		});

		// == Thumb ==
		ImageView mMovieThumb = (ImageView) findViewById(R.id.NowplayingThumbnail);
		// The placeholder is used only when there is no cover path (null or empty). Otherwise the
		// view keeps whatever image it already has.
		if (DataManager.NowplayingInfo.coverPath==null || DataManager.NowplayingInfo.coverPath.length()<=0) {
			mMovieThumb.setImageResource(R.drawable.nowplaying_thumb_movie);
		} 
		mMovieThumb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
			}
		});
		
		// Requests global info and the audio and subtitle menu lists each time this page is shown.
		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
		
		HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
		HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);
		Button Buttonprev = (Button) findViewById(R.id.NowplayingPrev);
		Buttonprev.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "prev");
			}
		});
		
		Button ButtonNext = (Button)findViewById(R.id.NowplayingNext);
		ButtonNext.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "next");
			}
		});
		
		
		Button ButtonPlay = (Button)findViewById(R.id.NowplayingPlay);
		ButtonPlay.setOnClickListener(new View.OnClickListener(){
			// Starts at 1 on the assumption that playback is running, so the first tap sends "PAU"
			// and stops the time updates.
			private int playflag = 1;
			public void onClick(View v){
				
				
				if(playflag == 1){
					playflag = 0;
					updateTimeStop();

					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_play);
					HttpClientRequest.OHttpClientRequestSendremotekey(null, "PAU");
				}else{
					playflag = 1;
					updateTimeBegin();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_pause);
					HttpClientRequest.OHttpClientRequestSendremotekey(null, "PLA");
					
				}
			}
		});
		
		
		
		
		
		Button buttonMute = (Button)findViewById(R.id.NowplayingVolumeIcon);
		buttonMute.setOnClickListener(new View.OnClickListener(){
			// The mute state is read once, when the listener is built. Later changes to
			// DataManager reach this button only through its own taps.
			private boolean isMute = DataManager.NowplayingInfo.isMute;
			public void onClick(View v) {

				if(isMute )
				{
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_vol);
					isMute = false;
					SeekBar sbar = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
					// Unmuting restores the slider from the stored volume. Muting sets it to 0
					// without touching that stored value.
					sbar.setProgress(DataManager.NowplayingInfo.volume);
				}
				else
				{
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_mute);
					isMute = true;
					SeekBar sbar = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
					sbar.setProgress(0);
				}
				// "MUT" is sent on every tap in both directions, so the device is expected to
				// toggle and isMute has to stay in step with it.
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
				DataManager.NowplayingInfo.setMute(isMute);
			}
		});
		
		
		
		
		Button buttonRepeatMode = (Button)findViewById(R.id.NowplayingRepeat);
		buttonRepeatMode.setOnClickListener(new View.OnClickListener(){
			private int repeatMode = DataManager.NowplayingInfo.repeatMode;
			
			public void onClick(View v) {
				Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
				// Cycles 0→1→2→3→4→0. The first two steps send "shuffle_random" and the last three
				// send "repeat". A value outside 0-4 stays unchanged but is still saved below.
				switch(repeatMode){
				case 0:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
					
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "shuffle_random");
					
					repeatMode = 1;
					break;
				case 1:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "shuffle_random");
					repeatMode = 2;
					break;
				case 2:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");	
					repeatMode = 3;
					break;
				case 3:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);				
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");
					repeatMode = 4;
					break;
				case 4:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");
					repeatMode = 0;
					break;	
				default:
					break;
				}
				
				DataManager.NowplayingInfo.setRepeatMode(repeatMode);
			}
		});
		
		
		// == Share ==

		Button mButtonShare = (Button) findViewById(R.id.NowplayingShare);
		mButtonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String mNowLanguage = Locale.getDefault().getLanguage();
				// The soft input mode is switched to resize before the share page slides in.
				ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Only the exact language code "en" selects the English share page. Every other
				// locale, including "en" variants reported under other codes, goes to
				// ShareActivity.
				if(mNowLanguage.equals("en"))
				{
					ViewMainActivity.setViewSlide("ShareActivityforEn", ShareActivityforEn.class);
					fg_shareactivityforen = true;
				}
				else
				{
					ViewMainActivity.setViewSlide("ShareActivity", ShareActivity.class);
					fg_shareactivityforen = false;
				}
			}
		});
		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);
		// Title and ID3 text are filled in after all listeners are attached.
		setTitleName();
		setNowplayingID3();

	}
	
	/**
	 * Slides from one parent height below (fromY 1.0) up to the resting position over 500 ms,
	 * accelerating.
	 */
	protected Animation inFromTopAnimation() {  
		  Log.i("inFromTopAnimation","1111111111");
	      Animation inTopRight = new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  
	                  Animation.RELATIVE_TO_PARENT, 0.0f );  

	      inTopRight.setDuration(500); 
	      inTopRight.setInterpolator(new AccelerateInterpolator());
	      return inTopRight;  
	     
	}
	
	/**
	 * Uses the same deltas as inFromTopAnimation: from one parent height below to rest, 500 ms,
	 * accelerating.
	 */
	protected Animation outToButtomAnimation() {  
		  Log.i("outToButtomAnimation","2222222222");
	      Animation outtoButtom = new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  
	                  Animation.RELATIVE_TO_PARENT, 0.0f );  
	      outtoButtom.setDuration(500); 
	      outtoButtom.setInterpolator(new AccelerateInterpolator());
	      return outtoButtom;  
	     
	}
	
	/**
	 * Slides from rest down to one parent height below (toY 1) over 500 ms, accelerating.
	 */
	protected Animation inFromButtomAnimation() {  
		  Log.i("inFromButtomAnimation","3333333333");
	      Animation inFromButtom= new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  
	                  Animation.RELATIVE_TO_PARENT, 1 );  
	    
	      inFromButtom.setDuration(500); 
	      inFromButtom.setInterpolator(new AccelerateInterpolator());
	      return inFromButtom;  
	     
	} 

	/**
	 * Same deltas as inFromButtomAnimation: from rest to one parent height below, 500 ms.
	 */
	protected Animation outToTopAnimation() { 
		 Log.i("outToTopAnimation","4444444444");
	     Animation outtoTop= new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  
	                  Animation.RELATIVE_TO_PARENT, 1 );  
	      outtoTop.setDuration(500); 
	      outtoTop.setInterpolator(new AccelerateInterpolator());
	      return outtoTop;  
	     
	} 
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if(mViewIndex == 4){
			Log.i("onFling","1111onFling22222222222");
		}
		// Index 1 is the page that uses mfilelistview; other indices ignore flings.
		if (mViewIndex == 1) {
			
			// a horizontal fling to the right goes up to the parent folder
			if(e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200 && Math.abs(e2.getY() - e1.getY()) < 150){
				mfilelistview.setOnItemClickListener(null);
				gotoparentpath();
				Log.i("HomeActivity","the filelistview is flinged");
			}
			else if(e2.getY() - e1.getY() > 150 && fgmlinearheaderviewshow == false && mfilelistview.getFirstVisiblePosition() <= 1 && fgfirstscroolwhenhide == true){
				fgfirstscroolwhenhide = false;
			}
			

		}
		// Returning false leaves the fling unconsumed.
		return false;
	}
	
	/**
	 * Every id must name an ImageButton, or the cast throws ClassCastException. Each button gets
	 * its own remotebuttonlistener instance.
	 */
	public void fetchRemoteButtonId(int[] id){
		Log.i("fetchRemoteButtonId", "111111111");
		((ImageButton)findViewById(R.id.pageup)).getBackground().setAlpha(0);
		((ImageButton)findViewById(R.id.pagedown)).getBackground().setAlpha(0);
		for(int i1 = 0;i1 < id.length ; i1++){
			((ImageButton)findViewById(id[i1])).setClickable(true);
			((ImageButton)findViewById(id[i1])).setOnTouchListener(new remotebuttonlistener());
		}
		
	}
	
	/**
	 * All sizes come from remote_text_size, which must be set before this is called. Width and
	 * height are not read here.
	 */
	public void remoteFitScreenResolutionSetText(int width ,int Height){
		TextView power = (TextView)findViewById(R.id.power_charactor);
			power.setTextSize(remote_text_size);
		TextView input =	(TextView)findViewById(R.id.input_charactor);
			input.setTextSize(remote_text_size);
		TextView open =	(TextView)findViewById(R.id.open_charactor);
			open.setTextSize(remote_text_size);
		TextView pureaudio =	(TextView)findViewById(R.id.pureaudio_charactor);
			pureaudio.setTextSize(remote_text_size);
		TextView vol1 = (TextView)findViewById(R.id.vol1_charactor);
			vol1.setTextSize(remote_text_size);
		TextView vol2 = (TextView)findViewById(R.id.vol2_charactor);
			vol2.setTextSize(remote_text_size);
		TextView mute = (TextView)findViewById(R.id.mute_charactor);
			mute.setTextSize(remote_text_size);
		TextView home = (TextView)findViewById(R.id.home_charactor);
			home.setTextSize(remote_text_size);
		TextView clear = (TextView)findViewById(R.id.clear_charactor);
			clear.setTextSize(remote_text_size);
		TextView goto_charactor = (TextView)findViewById(R.id.goto_charactor);
			goto_charactor.setTextSize(remote_text_size);
		TextView info = (TextView)findViewById(R.id.info_charactor);
			info.setTextSize(remote_text_size);
		TextView top = (TextView)findViewById(R.id.top_charactor);
			top.setTextSize(remote_text_size);
		TextView pop = (TextView)findViewById(R.id.pop_charactor);
			pop.setTextSize(remote_text_size);
		TextView option = (TextView)findViewById(R.id.option_charactor);
			option.setTextSize(remote_text_size);
		TextView return_charactor = (TextView)findViewById(R.id.return_charactor);
			return_charactor.setTextSize(remote_text_size);
		TextView num0_charactor = (TextView)findViewById(R.id.num0_charactor);
			num0_charactor.setTextSize(remote_text_size);
		TextView prev = (TextView)findViewById(R.id.prev_charactor);
			prev.setTextSize(remote_text_size);
		TextView rev = (TextView)findViewById(R.id.rev_charactor);
			rev.setTextSize(remote_text_size);
		TextView fwd = (TextView)findViewById(R.id.fwd_charactor);
			fwd.setTextSize(remote_text_size);
		TextView next = (TextView)findViewById(R.id.next_charactor);
			next.setTextSize(remote_text_size);
		TextView red = (TextView)findViewById(R.id.red_charactor);
			red.setTextSize(remote_text_size);
		TextView green = (TextView)findViewById(R.id.green_charactor);
			green.setTextSize(remote_text_size);
		TextView blue = (TextView)findViewById(R.id.blue_charactor);
			blue.setTextSize(remote_text_size);
		TextView yellow = (TextView)findViewById(R.id.yellow_charactor);
			yellow.setTextSize(remote_text_size);
		TextView audio = (TextView)findViewById(R.id.audio_charactor);
			audio.setTextSize(remote_text_size);
		TextView subtitle = (TextView)findViewById(R.id.subtitle_charactor);
			subtitle.setTextSize(remote_text_size);
		TextView zoom = (TextView)findViewById(R.id.zoom_charactor);
			zoom.setTextSize(remote_text_size);
		TextView threed = (TextView)findViewById(R.id.threeddcharactor);
			threed.setTextSize(remote_text_size);
		TextView setup = (TextView)findViewById(R.id.setup_charactor);
			setup.setTextSize(remote_text_size);
		TextView abreplay = (TextView)findViewById(R.id.abreplay_charactor);
			abreplay.setTextSize(remote_text_size);
		TextView repeat = (TextView)findViewById(R.id.repeat_charactor);
			repeat.setTextSize(remote_text_size);
		TextView dimmer = (TextView)findViewById(R.id.dimmer_charactor);
			dimmer.setTextSize(remote_text_size);
		TextView resolution = (TextView)findViewById(R.id.resolution_charactor);
			resolution.setTextSize(remote_text_size);
		TextView light = (TextView)findViewById(R.id.light_charactor);
			light.setTextSize(remote_text_size);
			
	}
	
	public void remoteFitScreenResolutionScriptandEmpty(){
		Display mDisplay= getWindowManager().getDefaultDisplay();
		int With = mDisplay.getWidth();
		int Hight = mDisplay.getHeight();
		// A 1080x1920 display gets size 11; any other display gets 10, and one narrower than 720
		// is then redone at 8. The sizes are in sp, the default unit of
		// TextView.setTextSize(float).
		if(With == 1080 && Hight == 1920){
			remote_text_size = 11;
			remoteFitScreenResolutionSetText(With, Hight);
		}else{
			remote_text_size = 10;
			remoteFitScreenResolutionSetText(With, Hight);
			if(With < 720){
			remote_text_size = 8;
			remoteFitScreenResolutionSetText(With, Hight);
			}
		}		
	}
	
	/**
	 * get the brightness of phone system**/
	
	public static int getScreenBrightness(Activity activity){
		ContentResolver contentResolver = activity.getContentResolver();
		int value= 0;
		try {
			// SCREEN_BRIGHTNESS is on the 0-255 scale that setScreenBrightness divides by. If the
			// setting is missing, the method returns 0.
			value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			
		}
		return value;
	}
	
	/**
	 * set the brightness of phone screen*/
	public static void setScreenBrightness(Activity activity,float value){
		// an embedded page (as HomeActivity is in ViewMainActivity) has no window on screen of its own
		if (activity.getParent() != null) activity = activity.getParent();
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Maps the 0-255 system brightness scale onto the window's 0.0-1.0 range, e.g. 128 / 255 ≈
		// 0.50 and 255 gives full brightness.
		params.screenBrightness = value / 255;
		activity.getWindow().setAttributes(params);
		
	}

	/**
	 * Sizes and anchors every panel, row, caption and icon of the top remote area from the screen
	 * height alone. It must run after the content view holding all these ids is set. findViewById
	 * returns null for a missing id, so the next call on it throws, and a view of another type
	 * fails its cast.
	 */
	public void remoteTopDynamicLayout(){
		int mWith = 0;
		int mHeight = 0;
		int w = 0;
		int h = 0;
		int tmpwith = 0;

		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		int height = mDisplay.getHeight();
		// 9:16 reference width derived from the screen height
		tmpwith = height*9/16;
		// Integer math multiplies before dividing, so only the final value is truncated. Height
		// 1280 gives tmpwith 720, mWith 720*974/1080 = 649 and mHeight 1280*1427/1920 = 951.
		// Height 1920 gives exactly 974 and 1427.
		mWith = tmpwith*974/1080;
		mHeight = height*1427/1920;
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		RelativeLayout r_top_Layout_groud = (RelativeLayout)this.findViewById(R.id.r_top_Layout_groud);
		// A fresh LayoutParams has no margins or rules, and setLayoutParams replaces whatever the
		// XML declared. Every rule the view needs must therefore be added here. These are
		// RelativeLayout params, so they only apply when the view's parent is a RelativeLayout.
		LayoutParams r_top_Layout_groud_param = new LayoutParams(mWith,mHeight);
		// For parent rules such as CENTER_IN_PARENT, ALIGN_PARENT_* and CENTER_HORIZONTAL, the id
		// only acts as a nonzero "on" flag. The view is always placed against its own parent,
		// never against the view the id names.
		r_top_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_top);
		r_top_Layout_groud.setBackgroundResource(R.drawable.remotebutton_topgroud);
		r_top_Layout_groud.setLayoutParams(r_top_Layout_groud_param);
		mWith = tmpwith*809/1080;
		mHeight = height*1333/1920;
		RelativeLayout r_top_Layout = (RelativeLayout)this.findViewById(R.id.r_top_Layout);
		LayoutParams r_top_Layout_param = new LayoutParams(mWith,mHeight);
		r_top_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_top_Layout_groud);
		r_top_Layout.setLayoutParams(r_top_Layout_param);
		/*1--open*/
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_open_row = (RelativeLayout)this.findViewById(R.id.open_button);
		LayoutParams r_open_row_param = new LayoutParams(w,h);
		// r_top_Layout is only the "on" flag here too, so this row sits in the top right corner of
		// its own parent.
		r_open_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_open_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		r_open_row.setLayoutParams(r_open_row_param);
		w = tmpwith*140/1080;
		h = height*50/1920;
		TextView r_c_open = (TextView)this.findViewById(R.id.open_charactor);
		// The caption box has a fixed height of 50 or 70 units. Centering the text inside it keeps
		// captions level across rows with different text lengths.
		r_c_open.setGravity(Gravity.CENTER);
		LayoutParams r_c_open_param = new LayoutParams(w,h);
		r_c_open_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.open_button);
		r_c_open.setLayoutParams(r_c_open_param);
		w = tmpwith*165/1080;
		h = height*164/1920;
		// Caption 50 plus icon 164 is 214, which fits the 250-high open row. The icon hangs below
		// the caption box, so the caption height sets where the icon starts.
		ImageButton r_open = (ImageButton)this.findViewById(R.id.open);
		LayoutParams r_open_param = new LayoutParams(w,h);
		r_open_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.open_button);
		r_open_param.addRule(RelativeLayout.BELOW,R.id.open_charactor);
		r_open.setLayoutParams(r_open_param);
		//2--input
		w = tmpwith*250/1080;
		h = height*250/1920;
		RelativeLayout r_input_row = (RelativeLayout)this.findViewById(R.id.input_button);
		LayoutParams r_input_row_param = new LayoutParams(w,h);
		r_input_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		// Input is placed against open's left edge rather than the parent's, so changing open's
		// width shifts input with it.
		r_input_row_param.addRule(RelativeLayout.LEFT_OF,R.id.open_button);
		r_input_row.setLayoutParams(r_input_row_param);
		w = tmpwith*120/1080;
		h = height*70/1920;
		TextView r_c_input = (TextView)this.findViewById(R.id.input_charactor);
		r_c_input.setGravity(Gravity.CENTER);
		LayoutParams r_c_input_param = new LayoutParams(w,h);
		r_c_input_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.input_button);
		r_c_input.setLayoutParams(r_c_input_param);
		w = tmpwith*115/1080;
		h = height*115/1920;
		ImageButton r_input = (ImageButton)this.findViewById(R.id.input);
		LayoutParams r_input_param = new LayoutParams(w,h);
		r_input_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.input_button);
		r_input_param.addRule(RelativeLayout.BELOW,R.id.input_charactor);
		r_input.setLayoutParams(r_input_param);
		//3--vudu
		w = tmpwith*350/1080;
		h = height*109/1920;
		RelativeLayout r_vudu_row = (RelativeLayout)this.findViewById(R.id.vudu_button);
		LayoutParams r_vudu_row_param = new LayoutParams(w,h);
		r_vudu_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_vudu_row_param.addRule(RelativeLayout.BELOW,R.id.open_button);
		r_vudu_row.setLayoutParams(r_vudu_row_param);
		w = tmpwith*350/1080;
		// The vudu icon has no vertical rule, so it sits at the top of its 109-high row and leaves
		// 19 units below it.
		h = height*90/1920;		
		ImageButton r_vudu = (ImageButton)this.findViewById(R.id.vudu);
		LayoutParams r_vudu_param = new LayoutParams(w,h);
		r_vudu_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vudu_button);
		r_vudu.setLayoutParams(r_vudu_param);
		//4--mute
		w = tmpwith*165/1080;
		h = height*155/1920;
		RelativeLayout r_mute_row = (RelativeLayout)this.findViewById(R.id.mute_button);
		LayoutParams r_mute_row_param = new LayoutParams(w,h);
		r_mute_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_mute_row_param.addRule(RelativeLayout.BELOW,R.id.vudu_button);
		r_mute_row.setLayoutParams(r_mute_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;		
		TextView r_c_mute = (TextView)this.findViewById(R.id.mute_charactor);
		r_c_mute.setGravity(Gravity.CENTER);
		LayoutParams r_c_mute_param = new LayoutParams(w,h);
		r_c_mute_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.mute_button);
		r_c_mute.setLayoutParams(r_c_mute_param);
		w = tmpwith*158/1080;
		// Caption 50 plus icon 90 is 140, which fits the 155-high mute row. Vol1, vol2 and
		// pureaudio use 50 plus 89 in the same 155-high row.
		h = height*90/1920;
		ImageButton r_mute = (ImageButton)this.findViewById(R.id.mute);
		LayoutParams r_mute_param = new LayoutParams(w,h);
		r_mute_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.mute_button);
		r_mute_param.addRule(RelativeLayout.BELOW,R.id.mute_charactor);
		r_mute.setLayoutParams(r_mute_param);
		//5--home
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_home_row = (RelativeLayout)this.findViewById(R.id.home_button);
		LayoutParams r_home_row_param = new LayoutParams(w,h);
		r_home_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_home_row_param.addRule(RelativeLayout.BELOW,R.id.mute_button);
		r_home_row.setLayoutParams(r_home_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;		
		TextView r_c_home = (TextView)this.findViewById(R.id.home_charactor);
		r_c_home.setGravity(Gravity.CENTER);
		LayoutParams r_c_home_param = new LayoutParams(w,h);
		r_c_home_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.home_button);
		r_c_home.setLayoutParams(r_c_home_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		ImageButton r_home = (ImageButton)this.findViewById(R.id.home);
		LayoutParams r_home_param = new LayoutParams(w,h);
		r_home_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.home_button);
		r_home_param.addRule(RelativeLayout.BELOW,R.id.home_charactor);
		r_home.setLayoutParams(r_home_param);
		//6--page
		w = tmpwith*148/1080;
		// Page is narrower (148) than the 165 column above it but stays flush with the right edge,
		// so its left edge sits further right than home's.
		h = height*350/1920;
		LayoutParams r_page_param = new LayoutParams(w,h);
		r_page_param.addRule(RelativeLayout.BELOW,R.id.home_button);
		r_page_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		RelativeLayout r_pagebutton = (RelativeLayout)this.findViewById(R.id.pagebutton);
		r_pagebutton.setLayoutParams(r_page_param);
		//7--info
		w = tmpwith*165/1080;
		h = height*210/1920;
		RelativeLayout r_info_row = (RelativeLayout)this.findViewById(R.id.info_button);
		LayoutParams r_info_row_param = new LayoutParams(w,h);
		r_info_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_info_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_top_Layout);
		r_info_row.setLayoutParams(r_info_row_param);
		w = tmpwith*90/1080;
		h = height*50/1920;
		TextView r_c_info = (TextView)this.findViewById(R.id.info_charactor);
		r_c_info.setGravity(Gravity.CENTER);
		LayoutParams r_c_info_param = new LayoutParams(w,h);
		r_c_info_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.info_button);
		r_c_info.setLayoutParams(r_c_info_param);
		w = tmpwith*150/1080;
		// Caption 50 plus icon 150 is 200, which fits the 210-high info row. The clear, num0 and
		// goto rows use the same split.
		h = height*150/1920;		
		ImageButton r_info = (ImageButton)this.findViewById(R.id.info);
		LayoutParams r_info_param = new LayoutParams(w,h);
		r_info_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.info_button);
		r_info_param.addRule(RelativeLayout.BELOW,R.id.info_charactor);
		r_info.setLayoutParams(r_info_param);
		//8--power
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_power_row = (RelativeLayout)this.findViewById(R.id.power_button);
		LayoutParams r_power_row_param = new LayoutParams(w,h);
		r_power_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		r_power_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		r_power_row.setLayoutParams(r_power_row_param);
		w = tmpwith*148/1080;
		h = height*50/1920;
		TextView r_c_power = (TextView)this.findViewById(R.id.power_charactor);
		r_c_power.setGravity(Gravity.CENTER);
		LayoutParams r_c_power_param = new LayoutParams(w,h);
		r_c_power_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.power_button);
		r_c_power.setLayoutParams(r_c_power_param);
		w = tmpwith*148/1080;
		h = height*148/1920;
		ImageButton r_power = (ImageButton)this.findViewById(R.id.power);
		LayoutParams r_power_param = new LayoutParams(w,h);
		r_power_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.power_button);
		r_power_param.addRule(RelativeLayout.BELOW,R.id.power_charactor);
		r_power.setLayoutParams(r_power_param);
		//9--netflix
		w = tmpwith*350/1080;
		h = height*109/1920;
		RelativeLayout r_netflix_row = (RelativeLayout)this.findViewById(R.id.netflix_button);
		LayoutParams r_netflix_row_param = new LayoutParams(w,h);
		r_netflix_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		// Netflix takes vudu's bottom edge. Both rows are 109 high, so their tops match too. A
		// change to one height must be made to the other or the pair goes out of line.
		r_netflix_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.vudu_button);
		r_netflix_row.setLayoutParams(r_netflix_row_param);
		w = tmpwith*350/1080;
		h = height*89/1920;		
		ImageButton r_netflix = (ImageButton)this.findViewById(R.id.netflix);
		LayoutParams r_netflix_param = new LayoutParams(w,h);
		r_netflix_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.netflix_button);
		r_netflix.setLayoutParams(r_netflix_param);
		//10--pureaudio
		w = tmpwith*165/1080;
		h = height*155/1920;
		LayoutParams r_pure_row_param = new LayoutParams(w,h);
		// Pureaudio mirrors mute's row the same way. Both are 155 high and bottom-aligned.
		r_pure_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_pure_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_pure_row = (RelativeLayout)this.findViewById(R.id.pureaudio_button);
		r_pure_row.setLayoutParams(r_pure_row_param);
		w = tmpwith*100/1080;
		h = height*50/1920;	
		LayoutParams r_c_pure_param = new LayoutParams(w,h);
		r_c_pure_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pureaudio_button);
		TextView r_c_pure = (TextView)this.findViewById(R.id.pureaudio_charactor);
		r_c_pure.setGravity(Gravity.CENTER);
		r_c_pure.setLayoutParams(r_c_pure_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_pure_param = new LayoutParams(w,h);
		r_pure_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pureaudio_button);
		r_pure_param.addRule(RelativeLayout.BELOW,R.id.pureaudio_charactor);
		ImageButton r_pureaudio = (ImageButton)this.findViewById(R.id.pureaudio);
		r_pureaudio.setLayoutParams(r_pure_param);
		//11--num1
		w = tmpwith*165/1080;
		h = height*250/1920;
		LayoutParams r_num1_row_param = new LayoutParams(w,h);
		// num1 mirrors home: both are 250 high and bottom-aligned. The num2, num3 rows repeat
		// this, so all four stay in one line.
		r_num1_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		r_num1_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num1_row = (RelativeLayout)this.findViewById(R.id.num1_button);
		r_num1_row.setLayoutParams(r_num1_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num1_param = new LayoutParams(w,h);
		r_num1_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num1_button);
		ImageButton r_num1 = (ImageButton)this.findViewById(R.id.num1);
		r_num1.setLayoutParams(r_num1_param);
		//12--num4
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num4_row_param = new LayoutParams(w,h);
		// num4 takes page's top edge and num7 (below) takes its bottom edge. Within the 350-high
		// page strip the two 150-high rows leave a 50-unit gap.
		r_num4_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		r_num4_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num4_row = (RelativeLayout)this.findViewById(R.id.num4_button);
		r_num4_row.setLayoutParams(r_num4_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num4_param = new LayoutParams(w,h);
		r_num4_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num4_button);
		ImageButton r_num4 = (ImageButton)this.findViewById(R.id.num4);
		r_num4.setLayoutParams(r_num4_param);
		//13--num7
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num7_row_param = new LayoutParams(w,h);
		r_num7_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num7_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num7_row = (RelativeLayout)this.findViewById(R.id.num7_button);
		r_num7_row.setLayoutParams(r_num7_row_param);
		w  = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num7_param = new LayoutParams(w,h);
		r_num7_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num7_button);
		ImageButton r_num7 = (ImageButton)this.findViewById(R.id.num7);
		r_num7.setLayoutParams(r_num7_param);
		//14--clear
		w = tmpwith*165/1080;
		h = height*210/1920;
		LayoutParams r_clear_row_param = new LayoutParams(w,h);
		// Clear mirrors info: both are 210 high and bottom-aligned, so this bottom row stays
		// pinned to the panel bottom through info.
		r_clear_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_clear_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_clear_row = (RelativeLayout)this.findViewById(R.id.clear_row);
		r_clear_row.setLayoutParams(r_clear_row_param);
		// The caption size is passed inline, so w and h still hold the row size until they are
		// reassigned just below.
		LayoutParams r_c_clear_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_clear_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.clear_row);
		TextView r_c_clear = (TextView)this.findViewById(R.id.clear_charactor);
		r_c_clear.setGravity(Gravity.CENTER);
		r_c_clear.setLayoutParams(r_c_clear_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_clear_param = new LayoutParams(w,h);
		r_clear_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.clear_row);
		r_clear_param.addRule(RelativeLayout.BELOW,R.id.clear_charactor);
		ImageButton r_clear = (ImageButton)this.findViewById(R.id.clear);
		r_clear.setLayoutParams(r_clear_param);
		//15--vol1
		w = tmpwith*270/1080;
		h = height*155/1920;
		LayoutParams r_vol1_row_param = new LayoutParams(w,h);
		r_vol1_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_vol1_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.pureaudio_button);
		RelativeLayout r_vol1_row = (RelativeLayout)this.findViewById(R.id.vol1_button);
		r_vol1_row.setLayoutParams(r_vol1_row_param);
		w = tmpwith*110/1080;
		h = height*50/1920;	
		LayoutParams r_c_vol1_param = new LayoutParams(w,h);
		r_c_vol1_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol1_button);
		TextView r_c_vol1 = (TextView)this.findViewById(R.id.vol1_charactor);
		r_c_vol1.setGravity(Gravity.CENTER);
		r_c_vol1.setLayoutParams(r_c_vol1_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_vol1_param = new LayoutParams(w,h);
		r_vol1_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol1_button);
		r_vol1_param.addRule(RelativeLayout.BELOW,R.id.vol1_charactor);
		ImageButton r_vol1 = (ImageButton)this.findViewById(R.id.vol1);
		r_vol1.setLayoutParams(r_vol1_param);
		//16--num2
		w = tmpwith*180/1080;
		h = height*250/1920;
		LayoutParams r_num2_row_param = new LayoutParams(w,h);
		r_num2_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		// num3_button's params are only set further down. This still works because RelativeLayout
		// resolves sibling rules at the next layout pass, not when addRule is called.
		r_num2_row_param.addRule(RelativeLayout.LEFT_OF,R.id.num3_button);
		RelativeLayout r_num2_row = (RelativeLayout)this.findViewById(R.id.num2_button);
		r_num2_row.setLayoutParams(r_num2_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num2_param = new LayoutParams(w,h);
		r_num2_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num2_button);
		ImageButton r_num2 = (ImageButton)this.findViewById(R.id.num2);
		r_num2.setLayoutParams(r_num2_param);
		//17--num5
		w = tmpwith*180/1080;
		h = height*150/1920;
		LayoutParams r_num5_row_param = new LayoutParams(w,h);
		r_num5_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		// num5 and num8 share num2's left edge instead of chaining off num3. Moving num2 therefore
		// moves that whole column.
		r_num5_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num5_row = (RelativeLayout)this.findViewById(R.id.num5_button);
		r_num5_row.setLayoutParams(r_num5_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num5_param = new LayoutParams(w,h);
		r_num5_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num5_button);
		ImageButton r_num5 = (ImageButton)this.findViewById(R.id.num5);
		r_num5.setLayoutParams(r_num5_param);
		//18--num8
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num8_row_param = new LayoutParams(w,h);
		r_num8_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num8_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num8_row = (RelativeLayout)this.findViewById(R.id.num8_button);
		r_num8_row.setLayoutParams(r_num8_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num8_param = new LayoutParams(w,h);
		r_num8_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num8_button);
		ImageButton r_num8 = (ImageButton)this.findViewById(R.id.num8);
		r_num8.setLayoutParams(r_num8_param);
		//19--num0
		w = tmpwith*165/1080;
		h = height*210/1920;
		LayoutParams r_num0_row_param = new LayoutParams(w,h);
		r_num0_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_num0_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num0_row = (RelativeLayout)this.findViewById(R.id.num0_button);
		r_num0_row.setLayoutParams(r_num0_row_param);
		LayoutParams r_c_num0_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_num0_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.num0_button);
		TextView r_c_num0 = (TextView)this.findViewById(R.id.num0_charactor);
		r_c_num0.setGravity(Gravity.CENTER);
		r_c_num0.setLayoutParams(r_c_num0_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num0_param = new LayoutParams(w,h);
		r_num0_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.num0_button);
		r_num0_param.addRule(RelativeLayout.BELOW,R.id.num0_charactor);
		ImageButton r_num0 = (ImageButton)this.findViewById(R.id.num0);
		r_num0.setLayoutParams(r_num0_param);
		//20--vol2
		w = tmpwith*250/1080;
		h = height*155/1920;
		LayoutParams r_vol2_row_param = new LayoutParams(w,h);
		r_vol2_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_vol2_row_param.addRule(RelativeLayout.LEFT_OF,R.id.mute_button);
		RelativeLayout r_vol2_row = (RelativeLayout)this.findViewById(R.id.vol2_button);
		r_vol2_row.setLayoutParams(r_vol2_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;	
		LayoutParams r_c_vol2_param = new LayoutParams(w,h);
		r_c_vol2_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol2_button);
		TextView r_c_vol2 = (TextView)this.findViewById(R.id.vol2_charactor);
		r_c_vol2.setGravity(Gravity.CENTER);
		r_c_vol2.setLayoutParams(r_c_vol2_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_vol2_param = new LayoutParams(w,h);
		r_vol2_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol2_button);
		r_vol2_param.addRule(RelativeLayout.BELOW,R.id.vol2_charactor);
		ImageButton r_vol2 = (ImageButton)this.findViewById(R.id.vol2);
		r_vol2.setLayoutParams(r_vol2_param);
		//21--num3
		w = tmpwith*250/1080;
		h = height*250/1920;
		LayoutParams r_num3_row_param = new LayoutParams(w,h);
		r_num3_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		// The row chain runs home, then num3 left of it, then num2 left of num3. With num1 on the
		// left edge this spans 165+250+180+165 = 760 of the 809-wide inner panel, leaving about 49
		// units between num1 and num2 at the reference.
		r_num3_row_param.addRule(RelativeLayout.LEFT_OF,R.id.home_button);
		RelativeLayout r_num3_row = (RelativeLayout)this.findViewById(R.id.num3_button);
		r_num3_row.setLayoutParams(r_num3_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num3_param = new LayoutParams(w,h);
		r_num3_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num3_button);
		ImageButton r_num3 = (ImageButton)this.findViewById(R.id.num3);
		r_num3.setLayoutParams(r_num3_param);
		//22--num6
		w = tmpwith*250/1080;
		h = height*150/1920;
		LayoutParams r_num6_row_param = new LayoutParams(w,h);
		r_num6_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		r_num6_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_num6_row_param.addRule(RelativeLayout.LEFT_OF,R.id.pagebutton);
		RelativeLayout r_num6_row = (RelativeLayout)this.findViewById(R.id.num6_button);
		r_num6_row.setLayoutParams(r_num6_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num6_param = new LayoutParams(w,h);
		r_num6_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num6_button);
		ImageButton r_num6 = (ImageButton)this.findViewById(R.id.num6);
		r_num6.setLayoutParams(r_num6_param);
		//23--num9
		w = tmpwith*250/1080;
		h = height*150/1920;
		LayoutParams r_num9_row_param = new LayoutParams(w,h);
		r_num9_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num9_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_num9_row_param.addRule(RelativeLayout.LEFT_OF,R.id.pagebutton);
		RelativeLayout r_num9_row = (RelativeLayout)this.findViewById(R.id.num9_button);
		r_num9_row.setLayoutParams(r_num9_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num9_param = new LayoutParams(w,h);
		r_num9_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num9_button);
		ImageButton r_num9 = (ImageButton)this.findViewById(R.id.num9);
		r_num9.setLayoutParams(r_num9_param);
		//24--goto
		w = tmpwith*250/1080;
		h = height*210/1920;
		LayoutParams r_goto_row_param = new LayoutParams(w,h);
		r_goto_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_goto_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_goto_row_param.addRule(RelativeLayout.LEFT_OF,R.id.info_button);
		RelativeLayout r_goto_row = (RelativeLayout)this.findViewById(R.id.goto_button);
		r_goto_row.setLayoutParams(r_goto_row_param);
		LayoutParams r_c_goto_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_goto_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.goto_button);
		TextView r_c_goto = (TextView)this.findViewById(R.id.goto_charactor);
		r_c_goto.setGravity(Gravity.CENTER);
		r_c_goto.setLayoutParams(r_c_goto_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_goto_param = new LayoutParams(w,h);
		r_goto_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.goto_button);
		r_goto_param.addRule(RelativeLayout.BELOW,R.id.goto_charactor);
		ImageButton r_goto = (ImageButton)this.findViewById(R.id.gotobutton);
		r_goto.setLayoutParams(r_goto_param);
	}

	/*
	 * Sizes and places the remote-control views. Every size is scaled from a
	 * 1080x1920 design onto a 9:16 area derived from the display height.
	 */
	@SuppressWarnings("deprecation")
	public void remoteMiddleDynamicLayout(){
		// Must run after setContentView with a layout holding every id used below. Otherwise
		// findViewById returns null and the first call on that view throws. A view of another type
		// makes its cast throw ClassCastException. The deprecated getters report the size in the
		// current orientation, so in landscape the short side drives every size.
		Display mDisplay = getWindowManager().getDefaultDisplay(); 
		int mWith = mDisplay.getWidth(); 
		int Height = mDisplay.getHeight();
		
		// All widths come from this 9:16 width, not from the display width, so two screens of
		// equal height get the same sizes. Integer division truncates: a height of 1920 gives
		// 1080, and 1280 gives 720.
		int tmpwith = Height*9/16;
		// The code multiplies before dividing so the fraction survives integer math. A 1280 tall
		// display gives 720*974/1080 = 649 (649.3 truncated), and a 1920 tall one gives 974. The
		// products stay far inside int range for any real display height.
		mWith = tmpwith*974/1080;
		// Heights scale from the real height over 1920: 1280 gives 951 and 1920 gives 1427.
		int mHeight = Height*1427/1920;
		
		
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		
		RelativeLayout r_middle_Layout_groud = (RelativeLayout)findViewById(R.id.r_middle_Layout_groud);
		RelativeLayout.LayoutParams r_middle_Layout_groud_param = new RelativeLayout.LayoutParams(mWith, mHeight);
		// Parent alignment and centering rules always act on the view's own parent. RelativeLayout
		// only checks that the second argument is nonzero, so the id passed here does not choose
		// what the view is centered in.
		r_middle_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_middle);	
		r_middle_Layout_groud.setBackgroundResource(R.drawable.remotebutton_middlebackground);	

		r_middle_Layout_groud.setLayoutParams(r_middle_Layout_groud_param);  

		// The inner panel is 810 wide, centered in the 974 wide background, which leaves 82 design
		// pixels on each side.
		int mWith1 = tmpwith*810/1080;
		int mHeight1 = Height*1333/1920;

		RelativeLayout r_middle_Layout= (RelativeLayout)findViewById(R.id.r_middle_Layout);
		RelativeLayout.LayoutParams r_middle_Layout_param = new RelativeLayout.LayoutParams(mWith1, mHeight1);
		r_middle_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_Layout_groud);	
		r_middle_Layout.setLayoutParams(r_middle_Layout_param);  
		
		int w_direction = tmpwith*810/1080;
		// The direction block spans the panel's width and takes the top 940 of its 1333 height.
		// The stop line and transport rows sit below it.
		int h_direction = Height*940/1920;
		RelativeLayout r_middle_Layout_direction = (RelativeLayout)findViewById(R.id.r_middle_Layout_direction);
		RelativeLayout.LayoutParams r_middle_Layout_direction_param = new RelativeLayout.LayoutParams(w_direction, h_direction);
		r_middle_Layout_direction_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout);	
		r_middle_Layout_direction.setLayoutParams(r_middle_Layout_direction_param);  
		
		int w_direction_cycle = tmpwith*640/1080;
		// 1080/1920 is exactly 9/16, so tmpwith/1080 and Height/1920 are the same scale up to
		// truncation. Equal design numbers therefore give equal pixels, which keeps this ring, the
		// enter button and the 136 icons square. Changing the 9/16 factor would stretch them.
		int h_direction_cycle = Height*640/1920;
		RelativeLayout r_middle_Layout_direction_cycle = (RelativeLayout)findViewById(R.id.r_middle_cycle);
		RelativeLayout.LayoutParams r_middle_Layout_direction_cycle_param = new RelativeLayout.LayoutParams(w_direction_cycle, h_direction_cycle);
		r_middle_Layout_direction_cycle_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_Layout_direction);	
		r_middle_Layout_direction_cycle.setLayoutParams(r_middle_Layout_direction_cycle_param);
		
		int w_enter = tmpwith*250/1080;
		int h_enter = Height*250/1920;
		RelativeLayout.LayoutParams r_enter_param = new RelativeLayout.LayoutParams(w_enter, h_enter);
		r_enter_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.enter)).setLayoutParams(r_enter_param); ;
		
		int w_up = tmpwith*400/1080;
		// Up and down are 400 wide by 168 tall. Left and right use the same pair swapped (167 by
		// 399), so the four arrow bands match when rotated.
		int h_up = Height*168/1920;
		RelativeLayout.LayoutParams r_up_param = new RelativeLayout.LayoutParams(w_up, h_up);
		r_up_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_cycle);	
		r_up_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.up)).setLayoutParams(r_up_param); ;
		
		int w_down = tmpwith*400/1080;
		int h_down = Height*168/1920;
		RelativeLayout.LayoutParams r_down_param = new RelativeLayout.LayoutParams(w_down, h_down);
		r_down_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_cycle);	
		r_down_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.down)).setLayoutParams(r_down_param);
		
		int w_left = tmpwith*167/1080;
		int h_left = Height*399/1920;
		RelativeLayout.LayoutParams r_left_param = new RelativeLayout.LayoutParams(w_left, h_left);
		r_left_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_cycle);	
		r_left_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.left)).setLayoutParams(r_left_param);
		
		int w_right = tmpwith*167/1080;
		int h_right = Height*399/1920;
		RelativeLayout.LayoutParams r_right_param = new RelativeLayout.LayoutParams(w_right, h_right);
		r_right_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_cycle);	
		r_right_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.right)).setLayoutParams(r_right_param);
		
		
		
		int w_top_row = tmpwith*160/1080;
		int h_top_row = Height*280/1920;
		RelativeLayout r_top_row = (RelativeLayout)findViewById(R.id.top_row);
		RelativeLayout.LayoutParams r_top_row_param = new RelativeLayout.LayoutParams(w_top_row, h_top_row);
		// top_row and pop_row take the top corners of the direction block. option_row and
		// return_row take its bottom corners.
		r_top_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout_direction);	
		r_top_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout_direction);
		
		r_top_row.setLayoutParams(r_top_row_param);
		
		int w_top = tmpwith*136/1080;
		int h_top = Height*136/1920;
		ImageButton r_top = (ImageButton)findViewById(R.id.top); 
		RelativeLayout.LayoutParams r_top_param = new RelativeLayout.LayoutParams(w_top, h_top);
		r_top_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.top_row);	
		r_top.setLayoutParams(r_top_param);
		
		int w_c_top = tmpwith*136/1080;
		int h_c_top = Height*100/1920;
		TextView r_c_top = (TextView)findViewById(R.id.top_charactor); 
		// Every caption box has a fixed size that does not follow the text length, so the text is
		// centered inside it.
		r_c_top.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_top_param = new RelativeLayout.LayoutParams(w_c_top, h_c_top);
		r_c_top_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.top_row);	
		// BELOW only works when top is a sibling in the same RelativeLayout. In the top rows the
		// icon comes first with the caption under it: 136 + 100 = 236 fits in the 280 high row.
		r_c_top_param.addRule(RelativeLayout.BELOW,R.id.top);
		r_c_top.setLayoutParams(r_c_top_param);
		
		
		
		int w_pop_row = tmpwith*160/1080;
		int h_pop_row = Height*280/1920;
		RelativeLayout r_pop_row = (RelativeLayout)findViewById(R.id.pop_row);
		RelativeLayout.LayoutParams r_pop_row_param = new RelativeLayout.LayoutParams(w_pop_row, h_pop_row);
		r_pop_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout_direction);	
		r_pop_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout_direction);	
		r_pop_row.setLayoutParams(r_pop_row_param);
		
		int w_pop = tmpwith*136/1080;
		int h_pop = Height*136/1920;
		ImageButton r_pop = (ImageButton)findViewById(R.id.pop); 
		RelativeLayout.LayoutParams r_pop_param = new RelativeLayout.LayoutParams(w_pop, h_pop);
		r_pop_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pop_row);	
		r_pop.setLayoutParams(r_pop_param);
		
		int w_c_pop = tmpwith*156/1080;
		int h_c_pop = Height*100/1920;
		TextView r_c_pop = (TextView)findViewById(R.id.pop_charactor); 
		r_c_pop.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_pop_param = new RelativeLayout.LayoutParams(w_c_pop, h_c_pop);
		r_c_pop_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pop_row);	
		r_c_pop_param.addRule(RelativeLayout.BELOW,R.id.pop);
		r_c_pop.setLayoutParams(r_c_pop_param);
		
		
		int w_option_row = tmpwith*160/1080;
		int h_option_row = Height*220/1920;
		RelativeLayout r_option_row = (RelativeLayout)findViewById(R.id.option_row);
		RelativeLayout.LayoutParams r_option_row_param = new RelativeLayout.LayoutParams(w_option_row, h_option_row);
		r_option_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout_direction);	
		r_option_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout_direction);	
		r_option_row.setLayoutParams(r_option_row_param);
		
		int w_c_option = tmpwith*150/1080;
		int h_c_option = Height*50/1920;
		TextView r_c_option = (TextView)findViewById(R.id.option_charactor); 
		r_c_option.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_option_param = new RelativeLayout.LayoutParams(w_c_option, h_c_option);
		r_c_option_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.option_row);	
		r_c_option.setLayoutParams(r_c_option_param);
		
		int w_option = tmpwith*136/1080;
		int h_option = Height*136/1920;
		ImageButton r_option = (ImageButton)findViewById(R.id.option); 
		RelativeLayout.LayoutParams r_option_param = new RelativeLayout.LayoutParams(w_option, h_option);
		// In the lower rows the order flips, with the caption at the top of the row and the icon
		// below it. 50 + 136 = 186 fits in the 220 high row.
		r_option_param.addRule(RelativeLayout.BELOW,R.id.option_charactor);	
		r_option_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.option_row);	
		r_option.setLayoutParams(r_option_param);
		
		int w_return_row = tmpwith*160/1080;
		int h_return_row = Height*220/1920;
		RelativeLayout r_return_row = (RelativeLayout)findViewById(R.id.return_row);
		RelativeLayout.LayoutParams r_return_row_param = new RelativeLayout.LayoutParams(w_return_row, h_return_row);
		r_return_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout_direction);	
		r_return_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout_direction);	
		r_return_row.setLayoutParams(r_return_row_param);
		
		int w_c_return = tmpwith*160/1080;
		int h_c_return = Height*50/1920;
		TextView r_c_return = (TextView)findViewById(R.id.return_charactor); 
		r_c_return.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_return_param = new RelativeLayout.LayoutParams(w_c_return, h_c_return);
		r_c_return_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.return_row);	
		r_c_return.setLayoutParams(r_c_return_param);
		
		int w_return = tmpwith*136/1080;
		int h_return = Height*136/1920;
		ImageButton r_return = (ImageButton)findViewById(R.id.returnbutton); 
		RelativeLayout.LayoutParams r_return_param = new RelativeLayout.LayoutParams(w_return, h_return);
		r_return_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.return_row);	
		r_return_param.addRule(RelativeLayout.BELOW,R.id.return_charactor);	
		r_return.setLayoutParams(r_return_param);
		
		
		
		
		
		
		int w_stop_line = tmpwith*809/1080;
		int h_stop_line = Height*220/1920;
		RelativeLayout r_stop_line = (RelativeLayout)findViewById(R.id.stop_line);
		RelativeLayout.LayoutParams r_stop_line_param = new RelativeLayout.LayoutParams(w_stop_line, h_stop_line);
		// The stop line starts right under the direction block, so 940 + 220 = 1160 of the panel's
		// 1333 height is used.
		r_stop_line_param.addRule(RelativeLayout.BELOW,R.id.r_middle_Layout_direction);	
		r_stop_line.setLayoutParams(r_stop_line_param);
		
		int w_stop = tmpwith*218/1080;
		int h_stop = Height*154/1920;
		ImageButton r_stop = (ImageButton)findViewById(R.id.stop); 
		RelativeLayout.LayoutParams r_stop_param = new RelativeLayout.LayoutParams(w_stop, h_stop);
		// Stop sits at the left, play in the center and pause at the right. Three buttons of 218
		// in 809 leave about 77 design pixels between neighbours.
		r_stop_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.stop_line);	
		r_stop_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.stop_line);	
		r_stop.setLayoutParams(r_stop_param);
		
		int w_play = tmpwith*218/1080;
		int h_play = Height*154/1920;
		ImageButton r_play = (ImageButton)findViewById(R.id.play); 
		RelativeLayout.LayoutParams r_play_param = new RelativeLayout.LayoutParams(w_play, h_play);
		r_play_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.stop_line);	
		r_play.setLayoutParams(r_play_param);
		
		int w_pause = tmpwith*218/1080;
		int h_pause = Height*154/1920;
		ImageButton r_pause = (ImageButton)findViewById(R.id.pause); 
		RelativeLayout.LayoutParams r_pause_param = new RelativeLayout.LayoutParams(w_pause, h_pause);
		r_pause_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.stop_line);	
		r_pause_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.stop_line);	
		r_pause.setLayoutParams(r_pause_param);
		
		
		
		
		
		
		
		int w_prev_row = tmpwith*160/1080;
		int h_prev_row = Height*160/1920;
		RelativeLayout r_prev_row = (RelativeLayout)findViewById(R.id.prev_row);
		RelativeLayout.LayoutParams r_prev_row_param = new RelativeLayout.LayoutParams(w_prev_row, h_prev_row);
		// prev_row and next_row take the bottom corners of the inner panel. rev_row and fwd_row
		// are placed beside them with RIGHT_OF and LEFT_OF, so all four ids must stay siblings in
		// the same RelativeLayout.
		r_prev_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_prev_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout);	
		r_prev_row.setLayoutParams(r_prev_row_param);
		
		int w_c_prev = tmpwith*100/1080;
		int h_c_prev = Height*50/1920;
		TextView r_c_prev = (TextView)findViewById(R.id.prev_charactor); 
		r_c_prev.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_prev_param = new RelativeLayout.LayoutParams(w_c_prev, h_c_prev);
		r_c_prev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_c_prev.setLayoutParams(r_c_prev_param);
		
		int w_prev = tmpwith*157/1080;
		int h_prev = Height*112/1920;
		ImageButton r_prev = (ImageButton)findViewById(R.id.prev); 
		RelativeLayout.LayoutParams r_prev_param = new RelativeLayout.LayoutParams(w_prev, h_prev);
		r_prev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_prev_param.addRule(RelativeLayout.BELOW,R.id.prev_charactor);	
		r_prev.setLayoutParams(r_prev_param);
		
		int w_rev_row = tmpwith*260/1080;
		int h_rev_row = Height*160/1920;
		RelativeLayout r_rev_row = (RelativeLayout)findViewById(R.id.rev_row);
		RelativeLayout.LayoutParams r_rev_row_param = new RelativeLayout.LayoutParams(w_rev_row, h_rev_row);
		r_rev_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		// This anchor is resolved when RelativeLayout measures its children, not in statement
		// order, so prev_row's params being set earlier does not matter.
		r_rev_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.prev_row);	
		r_rev_row.setLayoutParams(r_rev_row_param);
		
		int w_c_rev = tmpwith*80/1080;
		int h_c_rev = Height*50/1920;
		TextView r_c_rev = (TextView)findViewById(R.id.rev_charactor); 
		r_c_rev.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_rev_param = new RelativeLayout.LayoutParams(w_c_rev, h_c_rev);
		r_c_rev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_c_rev.setLayoutParams(r_c_rev_param);
		
		int w_rev = tmpwith*157/1080;
		int h_rev = Height*112/1920;
		ImageButton r_rev = (ImageButton)findViewById(R.id.rev); 
		RelativeLayout.LayoutParams r_rev_param = new RelativeLayout.LayoutParams(w_rev, h_rev);
		r_rev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_rev_param.addRule(RelativeLayout.BELOW,R.id.rev_charactor);	
		r_rev.setLayoutParams(r_rev_param);
		
		
		
		
		int w_next_row = tmpwith*160/1080;
		int h_next_row = Height*160/1920;
		RelativeLayout r_next_row = (RelativeLayout)findViewById(R.id.next_row);
		RelativeLayout.LayoutParams r_next_row_param = new RelativeLayout.LayoutParams(w_next_row, h_next_row);
		r_next_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_next_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout);	
		r_next_row.setLayoutParams(r_next_row_param);
		
		int w_c_next = tmpwith*100/1080;
		int h_c_next = Height*50/1920;
		TextView r_c_next = (TextView)findViewById(R.id.next_charactor); 
		r_c_next.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_next_param = new RelativeLayout.LayoutParams(w_c_next, h_c_next);
		r_c_next_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.next_row);	
		r_c_next.setLayoutParams(r_c_next_param);
		
		int w_next = tmpwith*157/1080;
		int h_next = Height*112/1920;
		ImageButton r_next = (ImageButton)findViewById(R.id.next); 
		RelativeLayout.LayoutParams r_next_param = new RelativeLayout.LayoutParams(w_next, h_next);
		r_next_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.next_row);	
		r_next_param.addRule(RelativeLayout.BELOW,R.id.next_charactor);	
		r_next.setLayoutParams(r_next_param);
		
		int w_fwd_row = tmpwith*260/1080;
		int h_fwd_row = Height*160/1920;
		RelativeLayout r_fwd_row = (RelativeLayout)findViewById(R.id.fwd_row);
		RelativeLayout.LayoutParams r_fwd_row_param = new RelativeLayout.LayoutParams(w_fwd_row, h_fwd_row);
		r_fwd_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_fwd_row_param.addRule(RelativeLayout.LEFT_OF,R.id.next_row);	
		r_fwd_row.setLayoutParams(r_fwd_row_param);
		
		int w_c_fwd = tmpwith*86/1080;
		int h_c_fwd = Height*50/1920;
		TextView r_c_fwd = (TextView)findViewById(R.id.fwd_charactor); 
		r_c_fwd.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_fwd_param = new RelativeLayout.LayoutParams(w_c_fwd, h_c_fwd);
		r_c_fwd_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.fwd_row);	
		r_c_fwd.setLayoutParams(r_c_fwd_param);
		
		int w_fwd = tmpwith*157/1080;
		int h_fwd = Height*112/1920;
		ImageButton r_fwd = (ImageButton)findViewById(R.id.fwd); 
		RelativeLayout.LayoutParams r_fwd_param = new RelativeLayout.LayoutParams(w_fwd, h_fwd);
		r_fwd_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.fwd_row);	
		r_fwd_param.addRule(RelativeLayout.BELOW,R.id.fwd_charactor);	
		r_fwd.setLayoutParams(r_fwd_param);
	}
	
	/*
	 * Sizes and positions the rows, labels and buttons of the remote control's
	 * bottom panel, scaling each view from the screen height.
	 */
	public void remoteBottomDynamicLayout(){
		// Must run after the content view holding all the ids below is set; findViewById returns
		// null otherwise, and the first setter call on that view throws. The height is read in the
		// current orientation, so in landscape every size here derives from the short side.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		int Height = mDisplay.getHeight();	 
		// The width basis comes from the height at a 9:16 ratio, not from the display width. The
		// panel therefore keeps its proportions on any screen, and its width ignores the real
		// screen width. With Height 1920 this gives 1080, so every tmpwith*N/1080 and
		// Height*N/1920 equals N pixels. The constants throughout are pixel sizes on a 1080x1920
		// reference screen.
		int tmpwith = Height*9/16;
		// Multiply before dividing, because integer division truncates. For Height 1280: tmpwith
		// is 720, mWith is 720*974/1080 = 649, and mHeight is 1280*1427/1920 = 951. The products
		// stay far below int overflow for any real display height.
		int mWith = tmpwith*974/1080;
		int mHeight = Height*1427/1920;
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		RelativeLayout r_bottom_Layout_groud = (RelativeLayout) findViewById(R.id.r_bottom_Layout_groud);
		LayoutParams r_bottom_Layout_groud_param = new LayoutParams(mWith,mHeight);
		// For verb rules such as CENTER_IN_PARENT, CENTER_HORIZONTAL and the ALIGN_PARENT_* rules,
		// RelativeLayout only tests that the value is nonzero. The id passed here, and in later
		// calls of this kind, acts as an on flag and names no anchor. The view is placed relative
		// to its own parent.
		r_bottom_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_bottom);
		r_bottom_Layout_groud.setBackgroundResource(R.drawable.remotebutton_buttombackground);
		r_bottom_Layout_groud.setLayoutParams(r_bottom_Layout_groud_param);
		
		// The 810x1250 inner area sits centered in the 974x1427 background. That leaves 82 units
		// at each side, (974-810)/2, and about 88 above and below, (1427-1250)/2.
		int mWith1 = tmpwith*810/1080;
		int mHeight1 = Height*1250/1920;
		RelativeLayout r_bottom_Layout = (RelativeLayout) findViewById(R.id.r_bottom_Layout);
		LayoutParams r_bottom_Layout_param = new LayoutParams(mWith1,mHeight1);
		r_bottom_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_bottom_Layout_groud);
		r_bottom_Layout.setLayoutParams(r_bottom_Layout_param);
		// The button area is 810 by 982 units. The left column's stacked rows take 240+220+250 =
		// 710 of its height, and the bottom-pinned resolution row takes 210, leaving 62 units
		// between them.
		int w_button_layout = tmpwith*810/1080;
		int h_button_layout = Height*982/1920;
		RelativeLayout r_button_layout = (RelativeLayout) findViewById(R.id.r_button_Layout);
		LayoutParams r_button_layout_param = new LayoutParams(w_button_layout, h_button_layout);
		r_button_layout_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.r_bottom_Layout_groud);
		r_button_layout.setLayoutParams(r_button_layout_param);
		
		// The left column's rows set the vertical grid. Each row in the other columns is
		// bottom-aligned to the left row at its level and repeats that row's height (240, 220,
		// 250). A height change here must be copied to those rows, or their tops no longer line
		// up.
		int w_red_row = tmpwith*220/1080;
		int h_red_row = Height*240/1920;
		RelativeLayout r_red_row = (RelativeLayout) findViewById(R.id.red_row);
		LayoutParams r_red_row_param = new LayoutParams(w_red_row, h_red_row);
		r_red_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.r_button_Layout);
		r_red_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_red_row.setLayoutParams(r_red_row_param);
		int w_c_red = tmpwith*100/1080;
		int h_c_red = Height*50/1920;
		// Each row holds a 50-unit label on top with its button directly below via BELOW. Label
		// and button must stay children of the same row for BELOW to resolve.
		TextView r_c_red = (TextView) findViewById(R.id.red_charactor);
		r_c_red.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_red_param = new LayoutParams(w_c_red, h_c_red);
		r_c_red_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.red_charactor);
		r_c_red.setLayoutParams(r_c_red_param);
		// The colour buttons are 156x89 units, and most others are square at 122x122, with
		// resolution and light at 162. Since tmpwith/1080 equals Height/1920 up to truncation,
		// width and height get the same scale, so square buttons stay square on any screen. With
		// Height 1280, a 122 button becomes 81x81: 720*122/1080 and 1280*122/1920 both truncate to
		// 81.
		int w_red = tmpwith*156/1080;
		int h_red = Height*89/1920;
		ImageButton r_red = (ImageButton) findViewById(R.id.red);
		LayoutParams r_red_param = new LayoutParams(w_red, h_red);
		r_red_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.red_row);
		r_red_param.addRule(RelativeLayout.BELOW, R.id.red_charactor);
		r_red.setLayoutParams(r_red_param);
		
		int w_audio_row = tmpwith*220/1080;
		int h_audio_row = Height*220/1920;
		RelativeLayout r_audio_row = (RelativeLayout) findViewById(R.id.audio_row);
		LayoutParams r_audio_row_param = new LayoutParams(w_audio_row, h_audio_row);
		// RIGHT_OF, BELOW and ALIGN_BOTTOM name sibling ids that RelativeLayout resolves at layout
		// time. The order of these setLayoutParams calls therefore does not matter, but each
		// anchor must be a sibling in the same RelativeLayout.
		r_audio_row_param.addRule(RelativeLayout.BELOW, R.id.red_row);
		r_audio_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_audio_row.setLayoutParams(r_audio_row_param);
		int w_c_audio = tmpwith*120/1080;
		int h_c_audio = Height*50/1920;
		TextView r_c_audio = (TextView) findViewById(R.id.audio_charactor);
		r_c_audio.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_audio_param = new LayoutParams(w_c_audio, h_c_audio);
		r_c_audio_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.audio_row);
		r_c_audio.setLayoutParams(r_c_audio_param);
		int w_audio = tmpwith*122/1080;
		int h_audio = Height*122/1920;
		ImageButton r_audio = (ImageButton) findViewById(R.id.audio);
		LayoutParams r_audio_param = new LayoutParams(w_audio, h_audio);
		r_audio_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.audio_row);
		r_audio_param.addRule(RelativeLayout.BELOW, R.id.audio_charactor);
		r_audio.setLayoutParams(r_audio_param);
		
		int w_setup_row = tmpwith*220/1080;
		int h_setup_row = Height*250/1920;
		RelativeLayout r_setup_row = (RelativeLayout) findViewById(R.id.setup_row);
		LayoutParams r_setup_row_param = new LayoutParams(w_setup_row, h_setup_row);
		r_setup_row_param.addRule(RelativeLayout.BELOW, R.id.audio_row);
		r_setup_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_setup_row.setLayoutParams(r_setup_row_param);
		int w_c_setup = tmpwith*120/1080;
		int h_c_setup = Height*50/1920;
		TextView r_c_setup = (TextView) findViewById(R.id.setup_charactor);
		r_c_setup.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_setup_param = new LayoutParams(w_c_setup, h_c_setup);
		r_c_setup_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.setup_row);
		r_c_setup.setLayoutParams(r_c_setup_param);
		int w_setup = tmpwith*122/1080;
		int h_setup = Height*122/1920;
		ImageButton r_setup = (ImageButton) findViewById(R.id.setup);
		LayoutParams r_setup_param = new LayoutParams(w_setup, h_setup);
		r_setup_param.addRule(RelativeLayout.BELOW, R.id.setup_charactor);
		r_setup_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.setup_row);
		r_setup.setLayoutParams(r_setup_param);
		
		int w_resolution_row = tmpwith*240/1080;
		int h_resolution_row = Height*210/1920;
		RelativeLayout r_resolution_row = (RelativeLayout) findViewById(R.id.resolution_row);
		LayoutParams r_resolution_row_param = new LayoutParams(w_resolution_row, h_resolution_row);
		// This row is pinned to the bottom rather than stacked BELOW setup_row, so its position
		// does not depend on the heights of the rows above.
		r_resolution_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.r_button_Layout);
		r_resolution_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_resolution_row.setLayoutParams(r_resolution_row_param);
		int w_c_resolution = tmpwith*240/1080;
		int h_c_resolution = Height*50/1920;
		TextView r_c_resolution = (TextView) findViewById(R.id.resolution_charactor);
		r_c_resolution.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_resolution_param = new LayoutParams(w_c_resolution, h_c_resolution);
		r_c_resolution_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.resolution_row);
		r_c_resolution.setLayoutParams(r_c_resolution_param);
		int w_resolution = tmpwith*162/1080;
		int h_resolution = Height*162/1920;
		ImageButton r_resolution = (ImageButton) findViewById(R.id.resolution);
		LayoutParams r_resolution_param = new LayoutParams(w_resolution, h_resolution);
		r_resolution_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.resolution_row);
		r_resolution_param.addRule(RelativeLayout.BELOW, R.id.resolution_charactor);
		r_resolution.setLayoutParams(r_resolution_param);
		
		int w_green_row = tmpwith*190/1080;
		int h_green_row = Height*240/1920;
		RelativeLayout r_green_row = (RelativeLayout) findViewById(R.id.green_row);
		LayoutParams r_green_row_param = new LayoutParams(w_green_row, h_green_row);
		// The two middle columns are 190 units wide each and chain from the left column with
		// RIGHT_OF. Widening one shifts every column chained after it.
		r_green_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.red_row);
		r_green_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		r_green_row.setLayoutParams(r_green_row_param);
		int w_c_green = tmpwith*120/1080;
		int h_c_green = Height*50/1920;
		TextView r_c_green = (TextView) findViewById(R.id.green_charactor);
		r_c_green.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_green_param = new LayoutParams(w_c_green, h_c_green);
		r_c_green_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.green_row);
		r_c_green.setLayoutParams(r_c_green_param);
		int w_green = tmpwith*156/1080;
		int h_green = Height*89/1920;
		ImageButton r_green = (ImageButton) findViewById(R.id.green);
		LayoutParams r_green_param = new LayoutParams(w_green, h_green);
		r_green_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.green_row);
		r_green_param.addRule(RelativeLayout.BELOW, R.id.green_charactor);
		r_green.setLayoutParams(r_green_param);
		
		int w_subtitle_row = tmpwith*190/1080;
		int h_subtitle_row = Height*220/1920;
		RelativeLayout r_subtitle_row = (RelativeLayout) findViewById(R.id.subtitle_row);
		LayoutParams r_subtitle_row_param = new LayoutParams(w_subtitle_row, h_subtitle_row);
		r_subtitle_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.audio_row);
		r_subtitle_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_subtitle_row.setLayoutParams(r_subtitle_row_param);
		int w_c_subtitle = tmpwith*180/1080;
		int h_c_subtitle = Height*50/1920;
		TextView r_c_subtitle = (TextView) findViewById(R.id.subtitle_charactor);
		r_c_subtitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_subtitle_param = new LayoutParams(w_c_subtitle, h_c_subtitle);
		r_c_subtitle_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.subtitle_row);
		r_c_subtitle.setLayoutParams(r_c_subtitle_param);
		int w_subtitle = tmpwith*122/1080;
		int h_subtitle = Height*122/1920;
		ImageButton r_subtitle = (ImageButton) findViewById(R.id.subtitle);
		LayoutParams r_subtitle_param = new LayoutParams(w_subtitle, h_subtitle);
		r_subtitle_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.subtitle_row);
		r_subtitle_param.addRule(RelativeLayout.BELOW, R.id.subtitle_charactor);
		r_subtitle.setLayoutParams(r_subtitle_param);
		
		int w_abreplay_row = tmpwith*190/1080;
		int h_abreplay_row = Height*250/1920;
		RelativeLayout r_abreplay_row = (RelativeLayout) findViewById(R.id.abreplay_row);
		LayoutParams r_abreplay_row_param = new LayoutParams(w_abreplay_row, h_abreplay_row);
		r_abreplay_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.setup_row);
		r_abreplay_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_abreplay_row.setLayoutParams(r_abreplay_row_param);
		int w_c_abreplay = tmpwith*140/1080;
		int h_c_abreplay = Height*50/1920;
		TextView r_c_abreplay = (TextView) findViewById(R.id.abreplay_charactor);
		r_c_abreplay.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_abreplay_param = new LayoutParams(w_c_abreplay, h_c_abreplay);
		r_c_abreplay_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.abreplay_row);
		r_c_abreplay.setLayoutParams(r_c_abreplay_param);
		int w_abreplay = tmpwith*122/1080;
		int h_abreplay = Height*122/1920;
		ImageButton r_abreplay = (ImageButton) findViewById(R.id.abreplay);
		LayoutParams r_abreplay_param = new LayoutParams(w_abreplay, h_abreplay);
		r_abreplay_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.abreplay_row);
		r_abreplay_param.addRule(RelativeLayout.BELOW, R.id.abreplay_charactor);
		r_abreplay.setLayoutParams(r_abreplay_param);
		
		int w_blue_row = tmpwith*190/1080;
		int h_blue_row = Height*240/1920;
		RelativeLayout r_blue_row = (RelativeLayout) findViewById(R.id.blue_row);
		LayoutParams r_blue_row_param = new LayoutParams(w_blue_row, h_blue_row);
		r_blue_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.green_row);
		// This row is aligned to red_row rather than green_row. The result is the same, since
		// green_row is itself bottom-aligned to red_row.
		r_blue_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		r_blue_row.setLayoutParams(r_blue_row_param);
		int w_c_blue = tmpwith*100/1080;
		int h_c_blue = Height*50/1920;
		TextView r_c_blue = (TextView) findViewById(R.id.blue_charactor);
		r_c_blue.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_blue_param = new LayoutParams(w_c_blue, h_c_blue);
		r_c_blue_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.blue_row);
		r_c_blue.setLayoutParams(r_c_blue_param);
		int w_blue = tmpwith*156/1080;
		int h_blue = Height*89/1920;
		ImageButton r_blue = (ImageButton) findViewById(R.id.blue);
		LayoutParams r_blue_param = new LayoutParams(w_blue, h_blue);
		r_blue_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.blue_row);
		r_blue_param.addRule(RelativeLayout.BELOW, R.id.blue_charactor);
		r_blue.setLayoutParams(r_blue_param);
		
		int w_zoom_row = tmpwith*190/1080;
		int h_zoom_row = Height*220/1920;
		RelativeLayout r_zoom_row = (RelativeLayout) findViewById(R.id.zoom_row);
		LayoutParams r_zoom_row_param = new LayoutParams(w_zoom_row, h_zoom_row);
		r_zoom_row_param.addRule(RelativeLayout.RIGHT_OF,  R.id.subtitle_row);
		r_zoom_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_zoom_row.setLayoutParams(r_zoom_row_param);
		int w_c_zoom = tmpwith*120/1080;
		int h_c_zoom = Height*50/1920;
		TextView r_c_zoom = (TextView) findViewById(R.id.zoom_charactor);
		r_c_zoom.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_zoom_param = new LayoutParams(w_c_zoom, h_c_zoom);
		r_c_zoom_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.zoom_row);
		r_c_zoom.setLayoutParams(r_c_zoom_param);
		int w_zoom = tmpwith*122/1080;
		int h_zoom = Height*122/1920;
		ImageButton r_zoom = (ImageButton) findViewById(R.id.zoom);
		LayoutParams r_zoom_param = new LayoutParams(w_zoom, h_zoom);
		r_zoom_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.zoom_row);
		r_zoom_param.addRule(RelativeLayout.BELOW, R.id.zoom_charactor);
		r_zoom.setLayoutParams(r_zoom_param);
		
		int w_repeat_row = tmpwith*190/1080;
		int h_repeat_row = Height*250/1920;
		RelativeLayout r_repeatrow = (RelativeLayout) findViewById(R.id.repeat_row);
		LayoutParams r_repeat_row_param = new LayoutParams(w_repeat_row, h_repeat_row);
		r_repeat_row_param.addRule(RelativeLayout.RIGHT_OF,  R.id.abreplay_row);
		r_repeat_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_repeatrow.setLayoutParams(r_repeat_row_param);
		int w_c_repeat = tmpwith*140/1080;
		int h_c_repeat = Height*50/1920;
		TextView r_c_repeat = (TextView) findViewById(R.id.repeat_charactor);
		r_c_repeat.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_repeat_param = new LayoutParams(w_c_repeat, h_c_repeat);
		r_c_repeat_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.repeat_row);
		r_c_repeat.setLayoutParams(r_c_repeat_param);
		int w_repeat = tmpwith*122/1080;
		int h_repeat = Height*122/1920;
		ImageButton r_repeat = (ImageButton) findViewById(R.id.repeat);
		LayoutParams r_repeat_param = new LayoutParams(w_repeat, h_repeat);
		r_repeat_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.repeat_row);
		r_repeat_param.addRule(RelativeLayout.BELOW, R.id.repeat_charactor);
		r_repeat.setLayoutParams(r_repeat_param);
		
		int w_yellow_row = tmpwith*240/1080;
		int h_yellow_row = Height*240/1920;
		RelativeLayout r_yellow_row = (RelativeLayout) findViewById(R.id.yellow_row);
		LayoutParams r_yellow_row_param = new LayoutParams(w_yellow_row, h_yellow_row);
		r_yellow_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		// The right column is pinned to the parent's right edge instead of chained RIGHT_OF the
		// blue column. Its x position therefore does not depend on the widths of the columns to
		// its left.
		r_yellow_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_yellow_row.setLayoutParams(r_yellow_row_param);
		int w_c_yellow = tmpwith*160/1080;
		int h_c_yellow = Height*50/1920;
		TextView r_c_yellow = (TextView) findViewById(R.id.yellow_charactor);
		r_c_yellow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_yellow_param = new LayoutParams(w_c_yellow, h_c_yellow);
		r_c_yellow_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.yellow_row);
		r_c_yellow.setLayoutParams(r_c_yellow_param);
		int w_yellow = tmpwith*156/1080;
		int h_yellow = Height*89/1920;
		ImageButton r_yellow = (ImageButton) findViewById(R.id.yellow);
		LayoutParams r_yellow_param = new LayoutParams(w_yellow, h_yellow);
		r_yellow_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.yellow_row);
		r_yellow_param.addRule(RelativeLayout.BELOW, R.id.yellow_charactor);
		r_yellow.setLayoutParams(r_yellow_param);
		
		int w_threed_row = tmpwith*240/1080;
		int h_threed_row = Height*220/1920;
		RelativeLayout r_threed_row = (RelativeLayout) findViewById(R.id.threed_row);
		LayoutParams r_threed_row_param = new LayoutParams(w_threed_row, h_threed_row);
		r_threed_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_threed_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_threed_row.setLayoutParams(r_threed_row_param);
		// This label gets only 60 width units against 100 to 240 for the others, so longer text
		// here is clipped first.
		int w_c_threed = tmpwith*60/1080;
		int h_c_threed = Height*50/1920;
		TextView r_c_threed = (TextView) findViewById(R.id.threeddcharactor);
		r_c_threed.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_threed_param = new LayoutParams(w_c_threed, h_c_threed);
		r_c_threed_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.threed_row);
		r_c_threed.setLayoutParams(r_c_threed_param);
		int w_threed = tmpwith*122/1080;
		int h_threed = Height*122/1920;
		ImageButton r_threed = (ImageButton) findViewById(R.id.threed);
		LayoutParams r_threed_param = new LayoutParams(w_threed, h_threed);
		r_threed_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.threed_row);
		r_threed_param.addRule(RelativeLayout.BELOW, R.id.threeddcharactor);
		r_threed.setLayoutParams(r_threed_param);
		
		int w_dimmer_row = tmpwith*240/1080;
		int h_dimmer_row = Height*250/1920;
		RelativeLayout r_dimmer_row = (RelativeLayout) findViewById(R.id.dimmer_row);
		LayoutParams r_dimmer_row_param = new LayoutParams(w_dimmer_row, h_dimmer_row);
		r_dimmer_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_dimmer_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_dimmer_row.setLayoutParams(r_dimmer_row_param);
		int w_c_dimmer = tmpwith*160/1080;
		int h_c_dimmer = Height*50/1920;
		TextView r_c_dimmer = (TextView) findViewById(R.id.dimmer_charactor);
		r_c_dimmer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_dimmer_param = new LayoutParams(w_c_dimmer, h_c_dimmer);
		r_c_dimmer_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.dimmer_row);
		r_c_dimmer.setLayoutParams(r_c_dimmer_param);
		int w_dimmer = tmpwith*122/1080;
		int h_dimmer = Height*122/1920;
		ImageButton r_dimmer = (ImageButton) findViewById(R.id.dimmer);
		LayoutParams r_dimmer_param = new LayoutParams(w_dimmer, h_dimmer);
		r_dimmer_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.dimmer_row);
		r_dimmer_param.addRule(RelativeLayout.BELOW, R.id.dimmer_charactor);
		r_dimmer.setLayoutParams(r_dimmer_param);
		
		int w_light_row = tmpwith*240/1080;
		// This row mirrors the resolution row at the bottom-right corner with the same 240x210
		// size. Its 162-unit button matches the resolution button.
		int h_light_row = Height*210/1920;
		RelativeLayout r_light_row = (RelativeLayout) findViewById(R.id.light_row);
		LayoutParams r_light_row_param = new LayoutParams(w_light_row, h_light_row);
		r_light_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.r_button_Layout);
		r_light_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_light_row.setLayoutParams(r_light_row_param);
		int w_c_light = tmpwith*120/1080;
		int h_c_light = Height*50/1920;
		TextView r_c_light = (TextView) findViewById(R.id.light_charactor);
		r_c_light.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_light_param = new LayoutParams(w_c_light, h_c_light);
		r_c_light_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.light_row);
		r_c_light.setLayoutParams(r_c_light_param);
		int w_light = tmpwith*162/1080;
		int h_light = Height*162/1920;
		ImageButton r_light = (ImageButton) findViewById(R.id.light);
		LayoutParams r_light_param = new LayoutParams(w_light, h_light);
		r_light_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.light_row);
		r_light_param.addRule(RelativeLayout.BELOW, R.id.light_charactor);
		r_light.setLayoutParams(r_light_param);
	}

	/**
	 * Clears the known players and resets playerIndex, restarts LoginService, then reads
	 * DataManager.mPlayerList 3000 ms later and shows it or opens dialog 1.
	 */
	public void refreashPlayerlist()
	{	
		 if (!DataManager.mPlayerList.isEmpty())
	        {
	            DataManager.mPlayerList.clear();
	            DataManager.playerIndex=0;
	        }
	        
			// Stopping first ends any running LoginService, so startService creates a new instance
			// instead of only sending a new start to the running one.
			stopService(new Intent(getApplicationContext(),LoginService.class));
			Intent mintent=new Intent(getApplicationContext(), LoginService.class);
			startService(mintent);
			ServiceConnection mConn = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
					Log.i("HomeActivity", "bind loginbinder init");
				}

				public void onServiceDisconnected(ComponentName name) {
					Log.i("HomeActivity", "Service Disconnected");
				}
			};
			
			// Nothing signals when the service has finished. Whatever reached
			// DataManager.mPlayerList within 3000 ms is what gets shown. The Handler posts to the
			// calling thread's Looper, so this must run on a thread that has one.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					((Button) findViewById(R.id.PlayerTitleRefresh)).setVisibility(View.VISIBLE);
					((ProgressBar) findViewById(R.id.PlayerTitleRefreshBar)).setVisibility(View.GONE);
					
					if(DataManager.mPlayerList.isEmpty())
					{
						Log.i("HomeActivity", "no player was finded");
						// The flag is set only by a pull-to-refresh in onRefresh.
						// onRefreshComplete is called just in that case, and clearing the flag
						// lets the next pull start a new refresh.
						if(fg_refreshtheplayericelist)
					    {
					        mPlayerList.onRefreshComplete();
					        fg_refreshtheplayericelist=false;

					    }
						DialogClass.creatDialog(HomeActivity.this,1);
					}
					else
					{
						Log.i("HomeActivity", "receive playerlist,show playerlist activity");
						//first clear the mdata we had,avoid to accumulate
				        if (!PlayerActivity.mData.isEmpty())
				        {
				        	PlayerActivity.mData.clear();
				        }
				        PlayerActivity.mData = PlayerActivity.getData();
						if(fg_refreshtheplayericelist)
						{
						    mPlayerList.onRefreshComplete();
						    fg_refreshtheplayericelist=false;

						}
						mPlayerList.setAdapter(PlayerActivity.mAdapter);
					}
				}
			}, 3000);
	}
	
	/**
	 * Marks the player as no longer connecting, hides the clicked row's select, progress and power
	 * views, then sends the logout request.
	 */
	public void playerLogout()
	{
		PlayerActivity.isConnectting = false;
		PlayerActivity.mViewHolder.select.setVisibility(View.GONE);
		PlayerActivity.mViewHolder.progress.setVisibility(View.GONE);
		PlayerActivity.mViewHolder.power.setVisibility(View.GONE);
		HttpClientRequest.mHttpClientRequestLogout(null,null,1);
	}
	
	/**
	 * When needCheckVersion is set, the device list is requested only if cmpVersion accepts the
	 * version; otherwise dialog 5 opens and no request is sent.
	 */
	public void playerCheckVersion(String version)
	{
	    if(PlayerActivity.needCheckVersion)
	    {
	    	if(PlayerActivity.cmpVersion(version))
	        {
	        	HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
	        }
	        else
	        {
	            DialogClass.creatDialog(this, 5);
	        }
	        
	    }
	    else
	    {

	        HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
	    }
	}
	    
	/**
	 * Moves the selection marks from the previously selected row to the row last clicked
	 * (clickIndex and mViewHolder, set in the player list click handler).
	 */
	public void getPlayerDeviceList()
	{
	    // The old row's marks are hidden only while its index is still inside the current player
	    // list.
	    if(PlayerActivity.isSelectItem!=null&&PlayerActivity.isSelectedIndex< DataManager.mPlayerList.size())
	    {
	        PlayerActivity.isSelectItem.select.setVisibility(View.GONE);
	        PlayerActivity.isSelectItem.power.setVisibility(View.GONE);
	    }
	    PlayerActivity.isSelectedIndex=PlayerActivity.clickIndex;
	    PlayerActivity.isSelectItem=PlayerActivity.mViewHolder;
	    // clickIndex must be a valid index into mData, or get throws IndexOutOfBoundsException.
	    PlayerActivity.isSelectedIp=(String) PlayerActivity.mData.get(PlayerActivity.clickIndex).get("ip");
	    Log.i("HomeActivity", "DEV_INFO_MSG isSelectedIp "+PlayerActivity.isSelectedIp);
	    PlayerActivity.mViewHolder.progress.setVisibility(View.GONE);
	    PlayerActivity.mViewHolder.select.setVisibility(View.VISIBLE);
	    PlayerActivity.mViewHolder.power.setVisibility(View.VISIBLE);
	    PlayerActivity.isConnectting = false;
	
	    // The home pager is rebuilt and switched to page 0 after 500 ms.
	    new Handler().postDelayed(new Runnable() {
	        public void run() {
	        	Log.i("HomeActivity", "receive device list,turn to device list page");
	        	initHomePager();
	        	mViewIndex=0;  //the index is main page
	            showView(mViewIndex);
	        }
	    }, 500);	    
	}
	   
	/**
	 * Acts only when the input method is active and a focused view with a window token exists.
	 */
	public void hideInputKeyBoard()
	{
		InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(m.isActive()&&getCurrentFocus()!=null)
        {
            if (getCurrentFocus().getWindowToken()!=null)
            {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
	}
	
	public void showInputKeyBoard()
	{
		InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(m.isActive()&&getCurrentFocus()!=null)
		{
			if (getCurrentFocus().getWindowToken()!=null)
			{
				m.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(),InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	/**
	 * Always returns 0.
	 */
	public int updatefilelistplaystate()
	{
		return 0;
	}
	
	/**
	 * Looks for the first entry after nowplayingindex whose fgtag is false, and asks the player to
	 * play it only if its file_type equals the current entry's. Example: current index 2, entries
	 * 3 and 4 tagged, entry 5 untagged, so entry 5 is chosen. If every later entry is tagged, or
	 * the list ends, nothing changes. nowplayingindex must be a valid index into that list.
	 */
	public boolean playnextfile()
	{
		int index;
		int nextaudioindex;
		String playpath;
		ArrayList<FileInfoClass> tempfilelist;
		boolean ret=false;
		
		Log.i("HomeActivity", "nowplayingfileparent:"+nowplayingfileparent +
				"nowplayingfile:" + nowplayingfilename);
		Log.i("HomeActivity", "position " + nowplayingindex + "position");
		index=nowplayingindex;
		
		Log.i("HomeActivity", "index " + index + "pressed");
		
		// Search results and the normal listing are separate lists, so the index means different
		// files depending on this flag.
		if(isSearchfilelist)
		{
			tempfilelist=msearchfileinfo_list;
			Log.i("HomeActivity", "search file list");
		}	
		else
		{
			tempfilelist=mfileinfo_list;
			Log.i("HomeActivity", "normal file list");
		}			
		
		Log.i("HomeActivity", "the file_type:"+tempfilelist.get(index).file_type+"file:"+tempfilelist.get(index).file_name);
		
		// skip the entries flagged by fgtag
		for(nextaudioindex=index+1;nextaudioindex<tempfilelist.size()&&tempfilelist.get(nextaudioindex).fgtag;nextaudioindex++)
		{
		}
		if(nextaudioindex>=tempfilelist.size())
		{
			return ret;
		}
		Log.i("HomeActivity", "the file_type:"+tempfilelist.get(nextaudioindex).file_type+"file:"+tempfilelist.get(nextaudioindex).file_name);
		
		if(tempfilelist.get(index).file_type==tempfilelist.get(nextaudioindex).file_type)
		{
			nowplayingfilename=new String(tempfilelist.get(nextaudioindex).file_name);
			nowplayingindex=nextaudioindex;
			nowplayingfiltertype=HomeActivity.filter_type;
			nowplayingfiltertype=HomeActivity.filter_type;
			fgneedtoshowplaystate=true;
			
			playpath = nowplayingfileparent + "/" + tempfilelist
					.get(nowplayingindex).file_name;
			Log.i("HomeActivity", "the next play file is " + playpath);
			HttpClientRequest.OHttpClientRequestPlaynormalfile(null, playpath, nowplayingindex,
					tempfilelist.get(nowplayingindex).file_media_type,
					FileInfoClass.getappdevicetype(), null);
			ret=true;
		}
		else
		{
			Log.i("HomeActivity", "the next file not the same type as nowplaying,just don't play it");
		}
		
		return ret;
	}
	
	/**
	 * Restores the refresh button, hides the progress bar and puts a new MyDevAdapter on
	 * mlistView.
	 */
	private void showDeviceList()
	{
	    Log.i("HomeActivity", "showDeviceList");
	    devRefreashBtn.setVisibility(View.VISIBLE);
	    refreshBar.setVisibility(View.GONE);
	    
	    MyDevAdapter mAdapter=new MyDevAdapter(this);
	    mlistView.setAdapter(mAdapter);
	    
	    
	}

	private void showRemoteView() {
		findViewById(R.id.PageRemote).setVisibility(View.VISIBLE);
		Button btnRemote = (Button) findViewById(R.id.MenuRemote);
		btnRemote.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.menu_remote_select),
				null, null);
		btnRemote.setTextColor(getResources().getColor(R.color.menu_blue));
		
		// Chinese locales get separate enter and page button images.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			((ImageButton)findViewById(R.id.enter)).setBackgroundResource(R.drawable.remotebutton_directionenter_cn);
			((RelativeLayout)findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
		}
		
		
		fetchRemoteButtonId(remotebutton_id_array);
		
		remoteTopDynamicLayout();
		remoteMiddleDynamicLayout();
		remoteBottomDynamicLayout();
		remoteFitScreenResolutionScriptandEmpty();


		// One indicator ImageView per page of the scroll layout. llayout needs at least as many
		// children as scrolllayout, or getChildAt returns null and the loop throws.
		mScrollLayout = (MyVerticalScroll) findViewById(R.id.scrolllayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnTouchListener(this);
			// The tag holds the page index that onClick reads back.
			mImageViews[i].setTag(i);

		}
		// Page 1 starts as current, so the layout needs at least two pages. A disabled indicator
		// marks the current page.
		mCurSel = 1;
		mImageViews[mCurSel].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(this);
		mScrollLayout.setOnTouchListener(this);
		
		Log.i("HomeActivity","1234568");
	}

	private void showPlayerView() {
		findViewById(R.id.PageMore).setVisibility(View.GONE);
		findViewById(R.id.PagePlayer).setVisibility(View.VISIBLE);

		Button playerTitleBack = (Button) findViewById(R.id.PlayerTitleBack);
		playerTitleBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.PageMore).setVisibility(View.VISIBLE);
				findViewById(R.id.PagePlayer).setVisibility(View.GONE);
			}
		});

		final ProgressBar refreshBar = (ProgressBar) findViewById(R.id.PlayerTitleRefreshBar);
		final Button playerRefresh = (Button) findViewById(R.id.PlayerTitleRefresh);
		playerRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playerRefresh.setVisibility(View.GONE);
				refreshBar.setVisibility(View.VISIBLE);
				mMsghandler.sendMessage(mMsghandler.obtainMessage(17));

			}
		});

		mPlayerList = (RefreshableListView) findViewById(R.id.PlayerContentList);
		if (!PlayerActivity.mData.isEmpty()) {
			PlayerActivity.mData.clear();
		}
		PlayerActivity.mData = PlayerActivity.getData();
		mPlayerList.setAdapter(PlayerActivity.mAdapter);
		mPlayerList.setOnTouchListener(this);
		mPlayerList
				.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
					public void onRefresh() {
						Log.i("HomeActivity", "need to refresh the device list");
						if(fg_refreshtheplayericelist==false)
						{
							fg_refreshtheplayericelist=true;
							mMsghandler.sendMessage(mMsghandler.obtainMessage(17));							
						}
					}
				});
		
		mPlayerList.onRefreshComplete();
		mPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// Skip the header views when mapping the position to the data index.
				int index;
				// Example: with one header row, a tap at position 3 reads mData entry 2.
				if (mPlayerList.getHeaderViewsCount() > 0)
					index = position - mPlayerList.getHeaderViewsCount();
				else
					index = position;

				Log.i("HomeActivity", "the index is " + index);

				Log.i("Playerlist_click", "index " + Integer.toString(position)
						+ " IP " + PlayerActivity.mData.get(index).get("ip"));

				PlayerActivity.clickIndex = index;

				PlayerActivity.mViewHolder = (PlayerActivity.ViewHolder) PlayerActivity.mAdapter
						.getView(index, v, null).getTag();

				
				PlayerActivity.isConnectting = true;				
				
				if (PlayerActivity.mViewHolder != null) {
												
					PlayerActivity.mViewHolder.select = ((ImageView) v
							.findViewById(R.id.PlayerSelect));
					PlayerActivity.mViewHolder.progress = ((ProgressBar) v
							.findViewById(R.id.ProgressBarPlayer));

						
					
					PlayerActivity.mViewHolder.select.setVisibility(View.GONE);
					PlayerActivity.mViewHolder.progress.setVisibility(View.VISIBLE);
					
					
					Log.w("HomeActivity","the last ip =============> is "+HttpClientRequest.mHttpServerIp);
					// Logs out of the previous server before switching. This is skipped when no
					// server IP has been set yet.
					if(HttpClientRequest.mHttpServerIp!=null)
					{
						HttpClientRequest.mHttpClientRequestLogout(null, null, 1);
					}
					Log.w("HomeActivity","the new ip is"+(String) PlayerActivity.mData.get(index).get("ip"));
					// Init must come before login so the login goes to the new IP and port.
					HttpClientRequest.mHttpClientInit((String) PlayerActivity.mData.get(index).get("ip"),
							(String) PlayerActivity.mData.get(index).get("port"));
					
					HttpClientRequest.mHttpClientRequestLogin(null, null, 1);					
					
					// The version and global info requests go out 1000 ms after the login request,
					// not in answer to its reply.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							HttpClientRequest.OHttpClientRequestGetmainfirmwareversion(null,null);
							HttpClientRequest.OHttpClientRequestGetglobalinfo(null,null);
						}
					}, 1000);					
					
					
					DataManager.NowplayingInfo.setPlayerName((String)PlayerActivity.mData.get(index).get("name"));
					DataManager.NowplayingInfo.setPlayerType((String)PlayerActivity.mData.get(index).get("type"));
				}

			}
		});
		

	}
	
	@Override
	public void OnViewChange(int view) {
		setCurPoint(view);
	}

	/**
	 * Ignores an index out of range or equal to the current one. Exactly one indicator stays
	 * disabled, marking the current page.
	 */
	private void setCurPoint(int index) {

		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}

		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}
	
	public void onClick(View v) {
		
		// The tag must be the Integer set in showRemoteView, or the cast throws.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
		
	}

	private void showMoreView() {
		findViewById(R.id.PageMore).setVisibility(View.VISIBLE);
		Button btnMore = (Button) findViewById(R.id.MenuMore);
		btnMore.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.menu_more_select),
				null, null);
		btnMore.setTextColor(getResources().getColor(R.color.menu_blue));

		ListView mMoreList = (ListView) findViewById(R.id.MoreList);
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, getMoreList(),
				R.layout.list_more, new String[] { "icon", "name" },
				new int[] { R.id.MoreIcon, R.id.MoreName });
		mMoreList.setAdapter(mSimpleAdapter);
		mMoreList.setOnItemClickListener(new onMoreItemClick());
	}

	/**
	 * The entry order here sets the positions that onMoreItemClick switches on.
	 */
	private List<Map<String, Object>> getMoreList() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.player_type105);
		map.put("name", getString(R.string.menu_selectPlayer));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.more_about);
		map.put("name", getString(R.string.menu_about));
		list.add(map);

		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		case R.id.MenuExit:
			Log.i("HomeActivity", "------------MenuExit");
            DialogClass.creatDialog(this, 2);
			break;
		case R.id.MenuSelectPlayer:
			Log.i("HomeActivity", "------------MenuSelectPlayer");
			startActivity(new Intent(this, PlayerActivity.class));
			break;
		case R.id.MenuAbout:
			Log.i("HomeActivity", "------------MenuAbout");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;		
		}
				

		// Reports every item as handled, including ids not listed above.
		return true;
	}
	
	@Override
	  public void onBackPressed() {	
	    Log.i("HomeActivity", "onBackPressed");
	    // From the home screen: on view index 1 the pager steps back one page; otherwise the exit
	    // dialog opens.
	    if (DataManager.callerActivityTag.equals("HomeActivity"))
	    {
	        if(mViewIndex==1)
	        {
	            homePager.setCurrentItem(homePager.getCurrentItem() - 1);
	        }
	        else
	        {
	            DialogClass.creatDialog(HomeActivity.this, 2);
	        }

	    }
	  
	    else
	    {
	        // Otherwise the pager moves to the second-to-last view. Example: a viewList of size 3
	        // selects item 1.
	        if(ViewMainActivity.viewList.size()>1) //make sure there is more than one view in the viewlist
	        {
	            ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
	        }

	    }

	}

	/**
	 * Returning false leaves the touch unconsumed, so the scroll layout and lists still handle it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("HomeActivity", "the home ontouch y is "+event.getY());
		return false;
	}

	/**
	 * None of these gesture callbacks consume the event.
	 */
	public boolean onDown(MotionEvent e) {
		Log.i("HomeActivity", "onDown");
		return false;
	}

	public void onLongPress(MotionEvent e) {
		Log.i("HomeActivity", "onLongPress");
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i("HomeActivity", "onScroll");
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("HomeActivity", "onSingleTapUp");
		return false;
	}

    /**
     * Pushes a snapshot of the current folder listing onto fileListList, with its title, parent
     * folder, first visible index 0 and filter code.
     */
    private void addFileListView() {
        Map<String, Object> map = new HashMap<String, Object>();
        ArrayList<FileInfoClass> mList = new ArrayList<FileInfoClass>();
        // clone copies the list but not the FileInfoClass objects, so later changes to
        // mfileinfo_list don't change this entry, while changes to the shared items do.
        mList = (ArrayList<FileInfoClass>) HomeActivity.mfileinfo_list.clone();

        map.put("title", getfilelisttitlename());
        map.put("list", mList);       
                
        // device_type must not be null here, since equals is called on it. Samba shares use the
        // stored samba folder name instead of the parent path.
        if (FileInfoClass.device_type.equals("cifs"))
        {
            map.put("parentfolder", FileInfoClass.samba_parentfoldername);
            Log.w("HomeActivity", "add file list "+ FileInfoClass.samba_parentfoldername);
        }        	
        else {
            map.put("parentfolder", FileInfoClass.getfileparentpath());
            Log.w("HomeActivity", "add file list 2"+ FileInfoClass.getfileparentpath());
        }
        map.put("firstvisiableidx", 0);
        
        filter_type=0;
        Log.w("HomeActivity", "the filter type is "+filter_type);
        
        int tempfilter_type=new Integer(filter_type);
        
        Log.w("HomeActivity", "the filter type is "+tempfilter_type);
        
        // Cases 3 and 4 store swapped codes (3 stores 4, 4 stores 3), so the stored filtertype
        // does not always equal filter_type.
        switch(tempfilter_type)
        {
        case 0:
            Log.w("HomeActivity", "the filter all clicked");
            map.put("filtertype", 0);
            break;
        case 1:
            Log.w("HomeActivity", "the filter_folder clicked");
            map.put("filtertype", 1);            
            break;
        case 2:
            Log.w("HomeActivity", "the filter_music clicked");
            map.put("filtertype", 2);
            break;  
        case 3:
            Log.w("HomeActivity", "the filter_video clicked");
            map.put("filtertype", 4);
            break;
        case 4:
            Log.w("HomeActivity", "the filter_photo clicked");
            map.put("filtertype", 3);
            break;
        default:
            Log.w("HomeActivity", "the filter_all clicked");
            map.put("filtertype", 0);
            break;
        }
                
        fileListList.add(map);
               
        Log.i("HomeActivity", "fileListList size: " + fileListList.size());
    }

	/**
	 * Starts over with only the device page: all listings and pages are dropped. homePagerList is
	 * static, so this clear is what resets it for a new activity instance.
	 */
	private void initHomePager() {

		homePager = (ChildViewPager) findViewById(R.id.homeviewpage);
		fileListList.clear();
		homePagerList.clear();
		homePager.removeAllViews();
		getLayoutInflater();
		View v = LayoutInflater.from(this).inflate(R.layout.page_device, null);
		showDevListView(v);
		homePagerList.add(v);
		Log.i("initHomePager", "" + (homePagerList.get(0)));
		homePager.setAdapter(new HomePagerAdapter(homePagerList));
		// Keeps one neighbour page built on each side of the shown page.
		homePager.setOffscreenPageLimit(1);
		homePager.setViewPagerScrollSpeed(homePager);
		// Page change animation lasts 250 ms.
		ChildViewPager.mScroller.setmDuration(250);
		homePager.setCurrentItem(0);
		homePager.setOnTouchListener(this);
		homePager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Rebinds row clicks on the shown list to the last entry's file list, then refreshes the
	 * pager. Does nothing when fileListList is empty.
	 */
	private void resetLastHomePagerView() {
		int max = 0;

		max = fileListList.size();
		Log.w("HomeActivity", "the filelistlist size is " + max);
		Log.w("HomeActivity", "the homePagerList size is "
				+ homePagerList.size());
		if (max == 0) {
			Log
					.w("HomeActivity",
							"the filelistlist size is 0, don't set the homepagerview");
			return;
		}

		View tempview = homePagerList.get(homePagerList.size() - 1);
		ListView templistview = (ListView) tempview
				.findViewById(R.id.FilelistView);
		Log.w("HomeActivity", "the homepager current item is  "
				+ homePager.getCurrentItem() + "pager size is "
				+ homePagerList.size());
		// The live child at the current position is preferred; the last page in homePagerList is
		// the fallback when that child is not attached.
		View tempview2 = homePager.getChildAt(homePager.getCurrentItem());

		// Only logs each child; changes no state.
		for (int k = 0; k < homePagerList.size(); k++) {
			if (homePager.getChildAt(k) != null) {
				Log.w("HomeActivity", "the" + k + " is "
						+ homePager.getChildAt(k).toString());
			} else {
				Log.w("HomeActivity", "the" + k + " is " + null);
			}

		}

		ListView templistview2 = null;
		if (tempview2 != null) {
			templistview2 = (ListView) tempview2.findViewById(R.id.FilelistView);
		}

		ArrayList<FileInfoClass> mlist = (ArrayList<FileInfoClass>) fileListList.get(
				fileListList.size() - 1).get("list");
		if (templistview2 != null) {
			Log
					.w(
							"HomeActivity",
							"debug the homePager.getChildAt(homePager.getCurrentItem()) homePager.getCurrentItem() "
									+ homePager.getCurrentItem());
			templistview2.setClickable(true);
			templistview2.setOnItemClickListener(new onFilelistItemClick(
					templistview2, mlist));
		} else if (templistview != null) {
			Log.w("HomeActivity", "debug set homePager.getCurrentItem() "
					+ homePager.getCurrentItem());
			templistview.setClickable(true);
			templistview.setOnItemClickListener(new onFilelistItemClick(
					templistview, mlist));
			Log.w("HomeActivity", "the templistview first visible item is "
					+ templistview.getFirstVisiblePosition());
		} else {
			Log.w("HomeActivity", "templistview is null");
		}
		if (templistview != null) {
			templistview.invalidate();
		}
		Log.w("HomeActivity", "debug 11111");

		homePager.getAdapter().notifyDataSetChanged();
	}

	private void addHomePagerView() {
		int max;

		max = fileListList.size();
		Log.w("HomeActivity", "the filelistlist size is " + max);

		// stop the scroll listener of the page that is shown now
		View tempview = homePagerList.get(max - 1);
		ListView templistview = (ListView) tempview
				.findViewById(R.id.FilelistView);
		Log.w("HomeActivity", "the homepager current item is "
				+ homePager.getCurrentItem());
		View tempview2 = homePager.getChildAt(homePager.getCurrentItem());
		ListView templistview2 = null;
		if (tempview2 != null) {
			templistview2 = (ListView) tempview2
					.findViewById(R.id.FilelistView);
		}
		if (templistview2 != null) {
			Log
					.w(
							"HomeActivity",
							"debug the homePager.getChildAt(homePager.getCurrentItem()) homePager.getCurrentItem() "
									+ homePager.getCurrentItem());
			// Only the newest page keeps an OnFileListScrollListener; the page about to be left
			// loses its listener before the new one is added.
			templistview2.setOnScrollListener(null);
		} else if (templistview != null) {
			Log.w("HomeActivity", "debug set homePager.getCurrentItem() "
					+ homePager.getCurrentItem());
			templistview.setOnScrollListener(null);
		} else {
			Log.w("HomeActivity", "templistview is null");
		}
		// set adapter
		homePager.getAdapter().notifyDataSetChanged();
		// i is always max - 1 in this method, so both i == max - 1 checks below take their first
		// branch.
		int i = max - 1;
		getLayoutInflater();
		View v = LayoutInflater.from(this).inflate(R.layout.page_browse, null);
		Log.i("HomeActivity", "resetHomePagerView index:" + i + " view:" + v);

		// set title and sumtitle
		TextView title = (TextView) v.findViewById(R.id.FileTitleName);
		title.setText(getfilelisttitlename());

		String name = fileListList.get(i).get("title").toString();
		title.setText(name);
		Log.i("HomeActivity", "resetHomePagerView title:" + name);
		title.setOnClickListener(new OnFileBackclicklistener());

		// the filelist about data
		ListView listview = (ListView) v.findViewById(R.id.FilelistView);
		ArrayList<FileInfoClass> mList = (ArrayList<FileInfoClass>) fileListList
				.get(i).get("list");

		// init topbar_search filt ties
		LinearLayout tlinear_headerView = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.list_file_search, null);

		// filter_all is made clickable explicitly; the other filters get a listener only.
		tlinear_headerView.findViewById(R.id.filter_all).setClickable(true);

		listview.setHorizontalScrollBarEnabled(false);
		listview.setVerticalScrollBarEnabled(false);
		// set onitem listerer
		listview.setOnItemClickListener(new onFilelistItemClick(listview, mList));
		Log.i("HomeActivity",
				"set viewpager listview onsrolllistener i = " + i
						+ " max = " + max);
		if (i == max - 1) {
			Log.i("HomeActivity",
					"debug 111 set viewpager listview onsrolllistener i = " + i
							+ " max = " + max);
			listview.setOnScrollListener(new OnFileListScrollListener(listview,
					mList, v, tlinear_headerView));
		} else {
			Log.w("HomeActivity", "set listview scrolllistener null");
			listview.setOnScrollListener(null);
		}

		// filter textview
		((TextView) tlinear_headerView.findViewById(R.id.filter_all))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_floder))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_music))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_photo))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_video))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));

		// search textview
		((TextView) tlinear_headerView.findViewById(R.id.filter_seachbutton))
				.setOnClickListener(new OnFileFilterSearchClickListener(tlinear_headerView, listview, mList));

		((EditText) tlinear_headerView.findViewById(R.id.FileTopbarSearch))
				.setOnEditorActionListener(new FilelistTopbarSearch(
						tlinear_headerView, listview, mList));

		// Guards against stacking a second search header on the list.
		if (listview.getHeaderViewsCount() == 0) {
			Log.i("HomeActivity", "addheaderView");
			listview.addHeaderView(tlinear_headerView);
		}

		// fg_not_need_to_update_adapter gates a one-time pass: the first build after it is cleared
		// resets the adapter, closes the search header and restores the parent position, then sets
		// it so later builds skip all of that.
		if (fg_not_need_to_update_adapter) {
			Log.i("HomeActivity", "not need to updata the adapter");
		} else {
			if (listview.getAdapter() != null) {
				listview.setAdapter(null);
			}
			Log.i("HomeActivity",
					"the visbleposition is "
							+ listview.getLastVisiblePosition()
							+ "the"
							+ listview.getFirstVisiblePosition()
							+ "headerview count is "
							+ listview.getHeaderViewsCount() + " count is "
							+ listview.getCount());

			if (tlinear_headerView.getVisibility() == View.VISIBLE) {
				show_search_and_filter_view(tlinear_headerView, v, listview,
						false);
			}

			// One-shot: restores the row the user left when moving up to a parent, with its top 5
			// px below the list top, then clears the flag so it is not applied again.
			if (fgGotoparentpath) {
				listview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}
			fg_not_need_to_update_adapter = true;
		}

		if (i == max - 1) {
			// m_list_adapter is static and always refers to the adapter of the newest page; the
			// search listener replaces it with a filtered adapter.
			m_list_adapter = new MyFileAdapter(this, mList);
			listview.setAdapter(m_list_adapter);
		} else {
			listview.setAdapter(new MyFileAdapter(this, mList));
		}
		// update the listview and the details around it
		listview.invalidate();
		showandhideRightToolView(v, tlinear_headerView, listview, mList);
		// The array header inside the page layout is always hidden; the inflated search view
		// serves as the list header.
		v.findViewById(R.id.file_list_header_array).setVisibility(View.GONE);

		Log.w("HomeActivity", "the current type before the add homePagerList is "
				+ filter_type);
		homePagerList.add(v);
	}

	/**
	 * Rebuilds every browse page from fileListList while keeping the existing device page at index
	 * 0. Each entry needs "title", "list" and an Integer under "firstvisiableidx"; a missing index
	 * fails on unboxing.
	 */
	private void resetHomePagerView() {
		int max = 0;

		max = fileListList.size();
		View vDev = homePagerList.get(0);
		homePagerList.clear();
		homePagerList.add(vDev);
		for (int i = 0; i < max; i++) {
			getLayoutInflater();
			View v = LayoutInflater.from(this).inflate(R.layout.page_browse,
					null);
			Log.i("HomeActivity", "resetHomePagerView index:" + i + " view:"
					+ v);
			// set title and sumtitle
			TextView title = (TextView) v.findViewById(R.id.FileTitleName);
			String name = fileListList.get(i).get("title").toString();
			title.setText(name);
			Log.i("HomeActivity", "resetHomePagerView title:" + name);
			title.setOnClickListener(new OnFileBackclicklistener());

			// the filelist about data
			ListView listview = (ListView) v.findViewById(R.id.FilelistView);
			ArrayList<FileInfoClass> mList = (ArrayList<FileInfoClass>) fileListList
					.get(i).get("list");

			// init topbar_search filt ties
			LinearLayout tlinear_headerView = (LinearLayout) LayoutInflater
					.from(this).inflate(R.layout.list_file_search, null);

			tlinear_headerView.findViewById(R.id.filter_all).setClickable(true);

			listview.setHorizontalScrollBarEnabled(false);
			listview.setVerticalScrollBarEnabled(false);
			listview.setClickable(true);
			// set onitem listerer
			listview.setOnItemClickListener(new onFilelistItemClick(listview, mList));
			Log.i("HomeActivity",
					"set viewpager listview onsrolllistener i = "
							+ i + " max = " + max);
			if (i == max - 1) {
				Log
						.i(
								"HomeActivity",
								"debug 111 set viewpager listview onsrolllistener i = "
										+ i + " max = " + max);
				listview.setOnScrollListener(new OnFileListScrollListener(
						listview, mList, v, tlinear_headerView));
			} else {
				Log.w("HomeActivity", "set listview scrolllistener null");
				listview.setOnScrollListener(null);
			}
			// filter textview
			((TextView) tlinear_headerView.findViewById(R.id.filter_all))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_floder))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_music))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_photo))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_video))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));

			// search textview
			((TextView) tlinear_headerView
					.findViewById(R.id.filter_seachbutton))
					.setOnClickListener(new OnFileFilterSearchClickListener(tlinear_headerView, listview, mList));
			((EditText) tlinear_headerView
					.findViewById(R.id.FileTopbarSearch))
					.setOnEditorActionListener(new FilelistTopbarSearch(
							tlinear_headerView, listview, mList));

			if (listview.getHeaderViewsCount() == 0) {
				Log.i("HomeActivity", "addheaderView");
				listview.addHeaderView(tlinear_headerView);
			}

			if (fg_not_need_to_update_adapter) {
				Log.i("HomeActivity", "not need to updata the adapter");
			} else {
				if (listview.getAdapter() != null) {
					listview.setAdapter(null);
				}
				TextView mfiletitle = (TextView) findViewById(R.id.FileTitleName);
				if (!mList.isEmpty()) {
					Log
							.i("HomeActivity", "debug 111"
									+ FileInfoClass.getfileparentpath());
					mfiletitle.setText(getfilelisttitlename());
				}
				mfiletitle.setOnClickListener(new OnFileBackclicklistener());

				ImageButton mfileback = (ImageButton) findViewById(R.id.filepathback);
				mfileback.setOnClickListener(new OnFileBackclicklistener());
				Log.i("HomeActivity", "the visbleposition is "
						+ listview.getLastVisiblePosition() + "the"
						+ listview.getFirstVisiblePosition()
						+ "headerview count is "
						+ listview.getHeaderViewsCount() + " count is "
						+ listview.getCount());

				if (tlinear_headerView.getVisibility() == View.VISIBLE) {
					show_search_and_filter_view(tlinear_headerView, v,
							listview, false);
				}

				if (fgGotoparentpath) {
					fgGotoparentpath = false;
				}
				fg_not_need_to_update_adapter = true;
			}
			listview.setClickable(true);
			listview.setOnItemClickListener(new onFilelistItemClick(listview,
					mList));
			if (i == max - 1) {
				m_list_adapter = new MyFileAdapter(this, mList);
				listview.setAdapter(m_list_adapter);
			} else {
				listview.setAdapter(new MyFileAdapter(this, mList));
			}
			((Integer) fileListList.get(i).get("filtertype")).intValue();

			Log.w("HomeActivity", i + "filelist first visibl "
					+ (Integer) fileListList.get(i).get("firstvisiableidx"));
			// Restores each page's scroll position from the index saved in its entry, with the row
			// flush to the top.
			listview.setSelectionFromTop(
					(Integer) fileListList.get(i).get("firstvisiableidx"), 0);

			listview.invalidate();
			showandhideRightToolView(v, tlinear_headerView, listview, mList);
			v.findViewById(R.id.file_list_header_array).setVisibility(
					View.GONE);

			homePagerList.add(v);
		}
	}

	public void setHomeViewSlide() {
		// fg_buttom_browse is a one-shot skip: when set, no page is built and the flag is cleared
		// so the next call builds again.
		if (!fg_buttom_browse) {
			addFileListView();
			addHomePagerView();

			homePager.setAdapter(new HomePagerAdapter(homePagerList));
			// Jumping to the previous page without animation, then animating to the new last page
			// 200 ms later, makes the new listing slide in after the adapter was replaced. With 3
			// pages this goes to 1 at once, then to 2.
			homePager.setCurrentItem(homePagerList.size() - 2, false);
			homePager.postDelayed(new Runnable() {
				public void run() {
					Log.w("HomeActivity", "the current item is set to "
							+ (homePagerList.size() - 1));
					homePager.setCurrentItem(homePagerList.size() - 1, true);
				}
			}, 200);
		} else {
			fg_buttom_browse = false;
		}
	}
    /**
     * Each click sends a new request. It does not check or set fg_refreshthedevicelist, so it can
     * run while a pull refresh is pending. The button hides and the progress bar shows until
     * something else restores them.
     */
    private class onDevRefreashClick implements View.OnClickListener
	{
        public void onClick(View v) {
            Log.i("HomeActivity", "Refreash device list");
            devRefreashBtn.setVisibility(View.GONE);
            refreshBar.setVisibility(View.VISIBLE);
            HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
        }
    }
	
	public class OnFileBackclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View view) {					
			// The back arrow and the title text share this handler, which moves the pager back one
			// page.
			homePager.setCurrentItem(homePager.getCurrentItem() - 1);
		}
	}
	
	public class OnRightSearchButtonClicklistener implements View.OnClickListener {
		public ListView mlistview;
		public LinearLayout mheaderview;
		public View mview;
		
		public OnRightSearchButtonClicklistener(){
			super();
			mheaderview = null;mlistview = null; mview = null;
		}
		public OnRightSearchButtonClicklistener(View view, ListView list, LinearLayout headerview){
			super();
			mview = view; mlistview = list; mheaderview = headerview;
		}
		@Override
		public void onClick(View view) {					
			Log.i("HomeActivityrigthsearchclicked","on clicked");
			// A listener built with the no-argument constructor has null fields. It falls back to
			// the activity-level overload, which works on the layout found by findViewById.
			if(mview != null && mlistview != null && mheaderview != null){
				show_search_and_filter_view(mheaderview,mview,mlistview,true);
			}else{
				show_search_and_filter_view(true);
			}
			
		}
	}
    private class onMoreItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("HomeActivity", "onMoreItemClick index " + Integer.toString(position)+ " is select");
            selectIndex = position;
            // Position is used as-is here, with no header offset. Row 0 opens the player and row 1
            // opens About.
            switch(position) {
            case 0:
                showPlayerView();
                break;
            case 1:
                ViewMainActivity.setViewSlide("AboutActivity",AboutActivity.class);
                break;
            default:
                break;
            }
        }
    }
	//for listview of device
	public class DevViewHolder{
		public TextView name;
		public ImageView enter;
	}
	//for listview of inner storage
	public class FileViewHolder{
		public ImageButton file_type;
		public TextView file_title;
		public TextView file_subtitle;
		public ImageButton enter_folder;
	}

	private class FilelistTopbarSearch implements TextView.OnEditorActionListener {

		public LinearLayout mheaderview;
		public ListView mlistview;
		public ArrayList<FileInfoClass> mfilelist;
		public ArrayList<FileInfoClass> msfilelist;

		public FilelistTopbarSearch() {
			mheaderview = null;
			mlistview = null;
		}

		public FilelistTopbarSearch(LinearLayout headview, ListView listview,
				ArrayList<FileInfoClass> filelist) {
			mheaderview = headview;
			mlistview = listview;
			mfilelist = filelist;
			msfilelist = new ArrayList<FileInfoClass>();
		}

		/**
		 * Matching is case-insensitive using the default locale and is a plain substring test, so
		 * "abc" matches "My ABC.mp3". Entries with fgtag set never match.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				Log.i("HomeActivity",
						((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getText().toString());
				Log.i("HomeActivity", "the inputtype is "
						+ ((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getInputType());
				String searchstr = ((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getText().toString();

				if (mfilelist == null || mfilelist.isEmpty()) {
					Log.i("HomeActivity",
							"the fileinfo list is null"
									+ ",can't search anything"
									);
				}

				if (msfilelist != null && !msfilelist.isEmpty()) {
					msfilelist.clear();
				}
				// A fresh list each time, so an adapter built by an earlier search keeps its own
				// results.
				msfilelist =  new ArrayList<FileInfoClass>();

				for (int i = 0; i < mfilelist.size(); i++) {
					Locale locale = Locale.getDefault();
					String tempfile_name = mfilelist.get(i).file_name.toUpperCase(locale);

					Log.i("HomeActivitythe file name is ", tempfile_name);

					// tagged entries are never search results
					if (mfilelist.get(i).fgtag) {
						continue;
					}

					if (tempfile_name.contains(searchstr.toUpperCase(
							locale).subSequence(0, searchstr.toUpperCase(
							locale).length()))) {
						Log.i("HomeActivity", "the search string is "
								+ searchstr + "the filename is "
								+ mfilelist.get(i).file_name);
						msfilelist.add(mfilelist.get(i));
					}

				}

				// An empty search string leaves the current adapter in place; the matches
				// collected above are dropped.
				if (searchstr == null || searchstr.length() == 0) {

					return false;
				}

				// The adapter gets both the full list and the matches; the click listener gets
				// only the matches so positions map to the filtered rows.
				m_list_adapter = new MyFileAdapter(HomeActivity.this,
						mfilelist, msfilelist, searchstr);
				mlistview.setAdapter(m_list_adapter);
				mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview,
						msfilelist));
			}

			// Always returns false, so the editor action is never reported as consumed.
			return false;
		}

	}

    /**
     * Runs on the thread whose Looper it was created with. msg.what selects the reply type, and
     * msg.obj carries JSON text or raw bytes depending on the message.
     */
    public class HomeActivityMsghandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 4:
                    Log.i("HomeActivity", "GET_GLOBAL_INFO");

                    // Volume is refreshed only for audio, video or BDMV playback, not for photos.
                    if (DataManager.NowplayingInfo.isAudioPlaying == true || DataManager.NowplayingInfo.isVideoPlaying == true || DataManager.NowplayingInfo.isBdmvPlaying == true)
                    {
                        setVolume();
                    }

                    // IMO: get playing info.
                    if (DataManager.NowplayingInfo.isAudioPlaying)
                    {
                        Log.i("HomeActivity", "is audio playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);

                        HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);
                        HttpClientRequest.OHttpClientRequestGetmusicplayinfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetplaymode(null, 0);
                    }
                    else if (DataManager.NowplayingInfo.isVideoPlaying)
                    {
                        Log.i("HomeActivity", "is video playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);

                        if (DataManager.NowplayingInfo.isBdmvPlaying)
                        {
                            Log.i("HomeActivity", "the bdmv is playing");
                            HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                            HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);
                        }
                        else
                        {
                            HttpClientRequest.OHttpClientRequestGetmovieplayinfo(null, null);
                            HttpClientRequest.OHttpClientRequestGetplaymode(null, 1);
                        }
                    }
                    else if (DataManager.NowplayingInfo.isPicPlaying)
                    {
                        Log.i("HomeActivity", "is photo playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetplaymode(null, 2);

                    }
                    else if (DataManager.NowplayingInfo.isBdmvPlaying)
                    {
                        Log.i("HomeActivity", "the bdmv is playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
                        
                        HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                        HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);

                    }
                    else
                    {
                        DataManager.NowplayingInfo.setNothingPlaying(true);
                        Log.i("HomeActivity", "nothing is playing nnnnnnn");

                        // Views 2 and 3 are the audio and video now-playing pages set on play
                        // start. They are left for view 6 once nothing plays.
                        if (mViewIndex == 2 || mViewIndex == 3)
                        {
                            // need to update the view, to this page.
                            mViewIndex = 6;
                            showView(6);
                        }

                        if (m_list_adapter != null)
                        {
                            m_list_adapter.notifyDataSetChanged();
                        }
                        if (mfilelistview != null)
                        {
                            mfilelistview.invalidate();
                        }
                        // homePager must be set before this message arrives; its adapter is used
                        // without a null check.
                        homePager.getAdapter().notifyDataSetChanged();

                        updateTimeStop();
                    }
                    break;

                case 0:

                    // msg.obj must be a byte[]. The list is parsed before the view switches, so
                    // view 1 shows the new entries.
                    FileInfoClass.getfileinfofrombuff((byte[]) (msg.obj));
                    Log.w("HomeActivity", "FILE_LIST_MSG show view index " + mViewIndex);

                    mViewIndex = 1;
                    fg_not_need_to_update_adapter = false;
                    fg_buttom_browse = false;
                    showView(mViewIndex);

                    setHomeViewSlide();

                    break;

                case 1:
                    Log.i("HomeActivity", "BEGIN_PLAY_MSG");
                    // File info is cleared before any play view is shown. mediaType 0 opens view
                    // 2, 1 opens view 3, 2 slides to the photo page, and any other value only
                    // clears.
                    DataManager.cleanAllFileInfo();
                    if (mediaType == 0)
                    {
                        mViewIndex = 2;
                        showView(mViewIndex);

                        // The seek bar and time label are reset to zero before the timer starts,
                        // so the previous track's position is not shown.
                        manualnewTime = 0;
                        ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                        ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));

                        updateTimeBegin();
                    }
                    else if (mediaType == 1)
                    {
                        mViewIndex = 3;
                        showView(mViewIndex);

                        manualnewTime = 0;
                        ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                        ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));

                        updateTimeBegin();
                    }
                    else if (mediaType == 2)
                    {
                        ViewMainActivity.setViewSlide("PhotoNowplayingActivity", PhotoNowplayingActivity.class);
                    }
                    break;

                case 5:
                    Log.i("HomeActivity", "GET_MUSIC_PLAY_INFO");
                    setTitleName();
                    setNowplayingID3();
                    setCover();
                    
                    // The screen is first filled from the info already held, then local and online
                    // ID3 and cover data are requested.
                    HttpClientRequest.OHttpClientRequestGetmusiclocalid3info(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicfilelocalcover(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicgnid3info(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicfilegncover(null,null);                    

                    if (m_list_adapter != null)
                    {
                        m_list_adapter.notifyDataSetChanged();
                    }
                    if (mfilelistview != null)
                    {
                        mfilelistview.invalidate();
                    }
                    homePager.getAdapter().notifyDataSetChanged();
                    break;

                case 16:
                    Log.i("HomeActivity", "GET_MOVIE_PLAY_INFO");
                    setTitleName();
                    setNowplayingID3();

                    setCover();

                    HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
                    HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
                    HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                    HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);

                    if (m_list_adapter != null)
                    {
                        m_list_adapter.notifyDataSetChanged();
                    }
                    if (mfilelistview != null)
                    {
                        mfilelistview.invalidate();
                    }
                    homePager.getAdapter().notifyDataSetChanged();
                    break;

                case 7:
                    updateTimeBegin();
                    break;

                case 10:
                    setRepeatMode();
                    break;

                case 11:
                    showDeviceList();
                    break;

                case 14:
                    setPlayStatus();
                    break;

                case 8:
                case 9:
                case 12:
                    setCover();
                    break;

                case 15:
                    Log.i("HomeActivity", "DEVICE_NEED_LOGIN_MSG !!!");
                    // 0 marks a device login, against 1 for a folder-mount login.
                    LoginActivity.mountloginflag = 0;
                    ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                    break;

                case 3:
                    setVolume();
                    break;

                case 6:
                    // nothing is playing any more: ask for the global info again
                    if (!DataManager.NowplayingInfo.isAudioPlaying && !DataManager.NowplayingInfo.isVideoPlaying
                            && !DataManager.NowplayingInfo.isBdmvPlaying)
                    {
                        HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
                        // The break skips setSeekBarTime, so the seek bar is only updated while
                        // audio, video or BDMV plays.
                        break;
                    }
                    setSeekBarTime();
                    break;

                case 23:
                    ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                    ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));
                    HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);
                    break;

                case 26:
                    Log.w("HomeActivity", "the power off msg is =====>" + msg.obj.toString());
                    boolean mmsg = false;
                    try
                    {
                        // A JSONException covers both unparsable text and a missing "quick_start"
                        // key. Either way mmsg stays false and dialog 14 is shown; only true gives
                        // dialog 13.
                        mmsg = new JSONObject(msg.obj.toString()).getBoolean("quick_start");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (mmsg == false)
                        DialogClass.creatDialog(HomeActivity.this, 14);
                    else
                        DialogClass.creatDialog(HomeActivity.this, 13);
                    break;

                case 27:
                    HttpClientRequest.OHttpClientRequestGetSambaShareFolderlist(null, null);
                    break;

                case 28:
                    setNowplayingID3();
                    break;

                case 24:
                    Log.i("HomeActivity", "the bdplayer is connect by another mobile, so goto select player");
                    DialogClass.creatDialog(HomeActivity.this, 12);
                    break;

                case 25:
                    startActivity(new Intent(HomeActivity.this, PlayerActivity.class));
                    break;

                case 17:
                    refreashPlayerlist();
                    break;

                case 18:
                    playerLogout();
                    break;

                case 19:
                    playerCheckVersion(msg.obj.toString());
                    break;

                case 21:
                    Log.i("HomeActivity", "handlemessage" + msg.obj.toString());
                    boolean mountflag = DataManager.parseSuccess(msg.obj.toString());
                    if (mountflag == false)
                    {
                        // ret_info starts empty. If "retInfo" is absent, the failed branch is
                        // skipped and the login page opens.
                        String ret_info = new String();
                        Log.w("HomeActivity", "the mountfold msg is " + msg.obj.toString());
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(msg.obj.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            ret_info = obj.getString("retInfo");
                            Log.i("HomeActivity", "the success flag is failed, return");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // Only the literal "failed" keeps the user on this page and clears
                        // filelisthaveclicked. Both branches first restore the Samba parent folder
                        // from the backup.
                        if (ret_info != null && ret_info.equals("failed"))
                        {
                            Log.w("HomeActivity", "mount folder failed");
                            Log.i("HomeActivity", "backup mount folder is " + FileInfoClass.getmountbackupfolder());
                            FileInfoClass.setSambaparentfolder(FileInfoClass.getmountbackupfolder());

                            filelisthaveclicked = false;
                            Log.i("HomeActivity", "the device name is " + FileInfoClass.device_name + " the cifsmntpath_sambapath " + FileInfoClass.cifsmntpath_sambapath);
                        }
                        else
                        {
                            Log.i("HomeActivity", "backup mount folder is " + FileInfoClass.getmountbackupfolder());
                            FileInfoClass.setSambaparentfolder(FileInfoClass.getmountbackupfolder());
                            Log.i("HomeActivity", "the device name is " + FileInfoClass.device_name + " the cifsmntpath_sambapath " + FileInfoClass.cifsmntpath_sambapath);
                            if (LoginActivity.mMsgHandler != null)
                            {
                                new Intent(HomeActivity.this, LoginActivity.class).putExtra("mountflag", 1);
                                Log.w("HomeActivity", "the debug 123456");
                                // mountloginflag 1 marks a folder-mount login, against 0 set for
                                // the device login in message 15.
                                LoginActivity.mountloginflag = 1;
                                ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                            }
                            else
                            {
                                new Intent(HomeActivity.this, LoginActivity.class).putExtra("mountflag", 1);
                                Log.w("HomeActivity", "the debug 123");
                                LoginActivity.mountloginflag = 1;
                                ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                            }
                        }
                    }
                    else
                    {
                        // Credentials are copied from LoginActivity before the file list request
                        // that uses the mounted path.
                        FileInfoClass.foldersambausername = LoginActivity.foldersambausername;
                        FileInfoClass.foldersambapassword = LoginActivity.foldersambapassword;

                        FileInfoClass.cifsmntpath = DataManager.parsecifsmntpath(msg.obj.toString());
                        // The parent path is set before the file list is requested.
                        // cifsmntpath_sambapath is taken from getSambafolder only after that
                        // request has been sent.
                        FileInfoClass.setfileparentpath(FileInfoClass.cifsmntpath);
                        Log.i("HomeActivity", "debug 1234");
                        HttpClientRequest.OHttpClientRequestGetfilelist(null, FileInfoClass.cifsmntpath, 2, 3);
                        FileInfoClass.cifsmntpath_sambapath = FileInfoClass.getSambafolder();
                        Log.i("HomeActivity", "debug 1234 the sambapath is " + FileInfoClass.getSambafolder());
                    }
                    break;

                case 22:
                    DialogClass.creatDialog(HomeActivity.this, 3);
                    break;

                case 20:
                    // The pull-to-refresh spinner is closed first, whatever view is shown.
                    if (fg_refreshthedevicelist && mlistView != null)
                    {
                        mlistView.onRefreshComplete();
                        fg_refreshthedevicelist = false;
                    }
                    Log.w("HomeActivity", "the view index is" + mViewIndex);
                    if (mViewIndex == 0)
                    {
                        // have found the device
                        showDeviceList();
                        if (fg_refreshthedevicelist)
                        {
                            mlistView.onRefreshComplete();
                            fg_refreshthedevicelist = false;
                        }
                    }
                    else if (mViewIndex == 5)
                    {
                        getPlayerDeviceList();
                    }
                    else if ((mViewIndex == 1 || mViewIndex == 3 || mViewIndex == 2 || mViewIndex == 6)
                            && havedevicedeteched == true)
                    {
                        // An empty file list skips the device check, but havedevicedeteched is
                        // still cleared below.
                        if (mfileinfo_list != null && !mfileinfo_list.isEmpty())
                        {
                            boolean hasdevice = false;
                            for (int i = 0; i < DataManager.mDeviceList.size(); i++)
                            {
                                Log.i("HomeActivity", "===>" + DataManager.mDeviceList.get(i).getName() + FileInfoClass.device_name); // for test
                                // Names are compared exactly, so a device that changed name counts
                                // as gone.
                                if (DataManager.mDeviceList.get(i).getName().equals(FileInfoClass.device_name))
                                {
                                    hasdevice = true;
                                    break;
                                }

                            }
                            if (hasdevice == false)
                            {
                                Log.i("HomeActivity", "need to turn to dev view");

                                mViewIndex = 0;
                                isBrowserFile = false;
                                initHomePager();
                                // Set again after initHomePager so the view shown is 0 whatever
                                // that call left in mViewIndex.
                                mViewIndex = 0;
                                showView(mViewIndex);
                            }
                            else
                            {
                                Log.i("HomeActivity", "have the dev, don't need to change to dev view");
                            }
                        }
                        // Cleared so the device check runs once for each detection and not on
                        // every later message 20.
                        havedevicedeteched = false;
                    }
                    break;

                case 29:
                    ViewMainActivity.setViewSlide("AboutFeedbackActivity", AboutFeedbackActivity.class);
                    Log.i("HomeActivity", "HOMEACTIVITY_START_FEEDBACK_ACTIVITY_MSG");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * Pager over a fixed list of Views. Each page object is the View itself.
     */
    public static class HomePagerAdapter extends PagerAdapter
    {

        List<View> list = new ArrayList<View>();

        public HomePagerAdapter(ArrayList<View> list)
        {
            this.list = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            Log.i("home destroyItem", position + "");
            // Positions past the end of the current list are not removed from the container.
            if (position < list.size())
            {
                View v = (View) object;
                ((ViewPager) container).removeView(v);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        /**
         * Each position returns its own View as the key, which is what isViewFromObject compares
         * against.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1)
        {
            Log.i("home instantiateItem", arg1 + "");
            ViewPager pViewPager = ((ViewPager) arg0);
            pViewPager.addView(list.get(arg1));
            return list.get(arg1);
        }

        /**
         * Overridden without calling super, so calls on this adapter only log. The pager is not
         * told to re-query its items.
         */
        @Override
        public void notifyDataSetChanged()
        {
            Log.i("home notifyDataSetChanged", list.size() + "");
        }

    }

    /**
     * Jumps the file list to the first section tag matching the touched index letter.
     */
    public class LetterListViewListener implements Righttoolview.OnTouchingLetterChangedListener
    {
        public LetterListViewListener(ListView mlistview, ArrayList<FileInfoClass> mlist, View mview)
        {
            this.mlistview = mlistview;
            // The shallow clone keeps the index scan independent of later adds or removes on the
            // source list. The FileInfoClass elements are still shared.
            this.mlist = (ArrayList<FileInfoClass>) mlist.clone();
            this.mview = mview;
        }

        public LetterListViewListener(ListView mlistview, ArrayList<FileInfoClass> mlist)
        {
            this.mlistview = mlistview;
            this.mlist = (ArrayList<FileInfoClass>) mlist.clone();
            this.mview = null;
        }

        public LetterListViewListener()
        {
            this.mlistview = mfilelistview;
            // mfileinfo_list must be non-null here; the default constructor clones it directly.
            this.mlist = (ArrayList<FileInfoClass>) mfileinfo_list.clone();
            this.mview = null;
        }

        @Override
        public void onTouchingLetterChanged(String s)
        {
            int num = 1;
            // With an empty list nothing scrolls, the header array stays as it is and
            // fg_haveseclection is left unchanged.
            if (!mlist.isEmpty())
            {
                // num starts at 1, so list position num is always one past the matching index in
                // mlist. Non-tag rows (files) only add one. With mlist [A-tag, a1, B-tag, b1] and
                // s "B": A-tag sorts below "B" (2), a1 (3), B-tag stops the loop, so the jump goes
                // to position 3. The loop is bounded by both the ListView count and mlist size.
                for (int i = 0; (i < mlistview.getCount() && i < mlist.size()); i++)
                {
                    if (!mlist.get(i).fgtag)
                    {
                        num++;
                    }
                    else
                    {
                        // When "#" is touched, every row before the "#" tag is skipped, whatever
                        // its name.
                        if ("#".compareTo(new String(s)) == 0)
                        {// find the #
                            if ((mlist.get(i).file_name.compareTo("#") == 0))
                            {
                                break;
                            }
                            else
                            {
                                num++;
                                continue;
                            }
                        }
                        // For any letter other than "#", the "#" tag ends the search, so a letter
                        // past every tag lands on the "#" section.
                        if (mlist.get(i).file_name.equals("#"))
                        {
                            break;
                        }
                        // String.compareTo is case-sensitive and compares by char value. The first
                        // tag at or after s wins, so a letter with no tag of its own jumps to the
                        // next tag.
                        if (mlist.get(i).file_name.compareTo(new String(s)) >= 0)
                        {
                            Log.i("HomeActivity", "the num is " + num);
                            break;
                        }
                        else
                        {
                            num++;
                        }
                    }
                }
                if (num < 2)
                {
                    mlistview.setSelectionFromTop(num, 0);
                }
                else
                {
                    mlistview.setSelectionFromTop(num, 0);
                }
                // After the jump the header array is hidden, in mview when one was given,
                // otherwise in this activity's layout.
                if (mview != null)
                {
                    Log.i("HomeActivity", "hide the mview's header array");
                    ((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
                }
                else
                {
                    Log.i("HomeActivity", "hide the header array");
                    ((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
                }
                fg_haveseclection = true;
            }
            else
            {
                Log.i("HomeActivity", "the file list is null or Empty");
            }
        }

        public ArrayList<FileInfoClass> mlist;
        public ListView mlistview;
        public View mview;
    }

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		@Override
		public void onPageSelected(int position) {
			Log.i("home onPageSelected", position + "/" + (homePagerList.size()-1)); 
			homePagerList.size();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("home onPageScrollStateChanged state:", state+""); 
			Log.i("home onPageScrollStateChanged index:", homePager.getCurrentItem()+"/" + (homePagerList.size()-1)); 

			// State 0 is the pager's idle state. Stopping idle on any page but the last means the
			// user swiped back to a parent folder, so the child page to its right and its list
			// entry are dropped. A pending folder click skips this so a newly added page survives.
			if(	state == 0
					&& homePager.getCurrentItem() < homePagerList.size()-1
					&& !filelisthaveclicked)
			{
				canChange = true;
				Log.w("HomeActivity","fileListList size: "+fileListList.size());
				// Expects at least one entry in fileListList; its last entry belongs to the page
				// removed next, so the two lists shrink together.
				fileListList.remove(fileListList.size() - 1);
				Log.w("HomeActivity","fileListList size: "+fileListList.size());

				homePagerList.remove(homePager.getCurrentItem()+1);
				resetHomePagerView();

				// A new adapter is set so the pager rebuilds from the shortened list; the current
				// item then goes to the new last page.
				homePager.setAdapter(new HomePagerAdapter(homePagerList));	
				homePager.setCurrentItem(homePagerList.size()-1);
				//this part is for the cifs file system to find the directory path
				if(FileInfoClass.device_type.equals("cifs")) {

					Log.i("HomeActivity","the parent_path is "+FileInfoClass.parent_path);
					Log.i("HomeActivity","the samba parent_folder is "+FileInfoClass.getSambaparentfolder());
					String path2 = new String(FileInfoClass.getdevicepath());
					// At the device root there is no parent to trim, so the view switches to index
					// 0 instead.
					if(FileInfoClass.getSambaparentfolder().toString().compareTo(path2) != 0) {
						String new_path;
						int i = 0;
						// step back to the last '/' to get the parent folder
						for (i = FileInfoClass.getSambaparentfolder().length()-1; FileInfoClass.getSambaparentfolder().charAt(i)!='/'; i--);
						Log.i("HomeActivity", "now the getSambaparentfolder path is "+FileInfoClass.getSambaparentfolder());
						new_path = FileInfoClass.getSambaparentfolder().substring(0, i);
						Log.i("HomeActivity", "debug 123");
						FileInfoClass.setSambaparentfolder(new_path);
						fgfirstscroolwhenhide = false;
					}
					else {
						showView(0);
					}
				}
				//this part is for the local file system to find the directory path

				else {
					if(fileListList.size()-1 >= 0) {
						@SuppressWarnings("unchecked")
						ArrayList<FileInfoClass> mlist = (ArrayList<FileInfoClass>) fileListList.get((fileListList.size()-1)).get("list");
						if(mlist.size()-1 >= 0)
						{
							if(FileInfoClass.parent_path.toString().compareTo(FileInfoClass.getdevicepath()) != 0)
							{
								int i=0;
								String new_path;
								FileInfoClass fileList = mlist.get(mlist.size()-1);
								// Scans back to the last '/' and stops at index 0 if none is
								// found, so i is never negative. For example, "/mnt/usb/music"
								// cuts at index 8, giving "/mnt/usb".
								for (i = FileInfoClass.parent_path.length()-1; i > 0; i--)
								{
									fileList = mlist.get(mlist.size()-1);
									if (FileInfoClass.parent_path.charAt(i)=='/')
									{
										break;					
									}
								}
								if(i >= 0) {
									fileList = mlist.get(mlist.size()-1);
									new_path = FileInfoClass.parent_path.substring(0, i);
									Log.i("HomeActivity", "the backpath is "+new_path);
									FileInfoClass.setfileparentpath(new_path);
									fileList = mlist.get(mlist.size()-1);
									Log.w("HomeActivity", "the current parent path is "+ FileInfoClass.parent_path);
								}
							}
							else {
								FileInfoClass fileList = mlist.get(mlist.size()-1);
								Log.w("HomeActivity", "now the parent path is "+ FileInfoClass.parent_path);
							}
						}
					}
				}
				Log.w("HomeActivity", "reset homepagerview when return to parent folder");
				hideInputKeyBoard();

				// 0 when only the root page remains, 1 when a folder page is still shown.
				if (homePagerList.size() == 1) {
					mViewIndex = 0;
				}
				else {
					mViewIndex = 1;
				}
			}
			// Once the pager rests on the last page, the click flag is cleared, so a later idle
			// stop on an earlier page trims pages again.
			if(state == 0
					&& homePager.getCurrentItem() == homePagerList.size()-1){
				filelisthaveclicked = false;
			}
		}


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.i("onPageScrolled", "position:" + position + " positionOffset:" + positionOffset);
			final float SCALE_MAX = 0.90f;
			// Indexes homePagerList by pager position, so the list must stay in the same order as
			// the pager's pages.
			View mLeft =  (View)homePagerList.get(position);
			View mRight = null;
			if(position < (homePagerList.size() -1)){
				mRight = (View)homePagerList.get(position+1);
			}
			if(mRight!=null){
				// The incoming page is raised so it draws over the fading left page.
				mRight.bringToFront();
			}
			if(mLeft != null)
			{
				ViewHelper.setAlpha(mLeft, 1 - positionOffset);
				// Scale runs from 1.0 at offset 0 down to SCALE_MAX at offset 1. At offset 0.5 the
				// left page is drawn at 0.95 scale and 0.5 alpha.
				float mScale = SCALE_MAX + (1 - SCALE_MAX) * (1 - positionOffset);
				float mTrans = positionOffsetPixels;
				ViewHelper.setScaleX(mLeft,mScale);
				ViewHelper.setScaleY(mLeft,mScale);	
				// Shifting right by the scrolled pixels cancels the pager's own scroll, so the
				// left page stays in place while it shrinks and fades under the incoming page.
				ViewHelper.setTranslationX(mLeft,mTrans);
			}
		}
	}

	public class MyFragmentAdapter extends FragmentPagerAdapter {
		protected final int[] CONTENT = new int[] {
				R.drawable.remotebutton_3d,
				R.drawable.remotebutton_abreplay,
				R.drawable.remotebutton_audio_pressed
		};

		LayoutInflater mInflater = getLayoutInflater();
		Fragment currentFragment;

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return (position==(CONTENT.length-1))
					? TestFragment.newInstance(CONTENT[position]) 
							: null;
		}

		@Override
		public int getCount() {
			return 0;
		}
	}

	public static class TestFragment extends Fragment {
		  /**
		   * content is not stored; every instance shows the same layout.
		   */
		  public static TestFragment newInstance(int content) {
		    TestFragment fragment = new TestFragment();
		    return fragment;
		  }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.page_remote_middle, container, false);
			return root;
		}
		}

	/**
	 * List adapter for file rows. Tag rows (fgtag) use a header layout; other rows show an icon, a
	 * title and the now-playing state.
	 */
	public class MyFileAdapter extends BaseAdapter {
		
		public List<FileInfoClass> tempfilelist;
		private LayoutInflater mInflater;
		private LayoutInflater mTagInflater;

		public MyFileAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// Shares the static list itself, so changes to mfileinfo_list show in this adapter.
			this.tempfilelist = HomeActivity.mfileinfo_list;
			// isSearchfilelist is static, so whichever adapter was built last decides the value
			// that every adapter's getItemId returns.
			isSearchfilelist =false;
		}
		
		public MyFileAdapter(Context context, String strsearch){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// getsearchfile runs before msearchfileinfo_list is read, so the adapter takes
			// whatever that call leaves in the list.
			FileInfoClass.getsearchfile(strsearch);
			this.tempfilelist = HomeActivity.msearchfileinfo_list;
			isSearchfilelist= true;
		}
		
		
		public MyFileAdapter(Context context,ArrayList<FileInfoClass> tempfilelist){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			
			this.tempfilelist = tempfilelist;
			isSearchfilelist =false;
		}

		public MyFileAdapter(Context context,ArrayList<FileInfoClass> tempfilelist, ArrayList<FileInfoClass> searcflist,String searchstr){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// Only searcflist is shown; the other list and the search string are not stored.
			this.tempfilelist = searcflist;
			isSearchfilelist= true;
		}
		
		@Override
		public int getCount() {
			return tempfilelist.size();
		}
		@Override
		public Object getItem(int position) {
			Log.i("HomeActivity","fileadaptor get item at " + position);
			View convertView = mInflater.inflate(R.layout.list_file, null);
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			// Every row shares one id: 1 in search mode, 0 otherwise.
			if(isSearchfilelist)
				return 1;
			else
				return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FileViewHolder holder = null;

			if (convertView == null) {
				if(tempfilelist.get(position).fgtag) {
					convertView = mTagInflater.inflate(R.layout.list_file_tag, null);
				} else {
					holder = new FileViewHolder();
					convertView = mInflater.inflate(R.layout.list_file, null);
					holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
					holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
					holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
					holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
					convertView.setTag(holder);
				}

			} else {
				// Tag rows are always freshly inflated, even when a view is offered for reuse.
				if(tempfilelist.get(position).fgtag) {
					convertView = mTagInflater.inflate(R.layout.list_file_tag, null);
					((TextView)convertView.findViewById(R.id.file_list_item_tag)).setText(tempfilelist.get(position).file_name);
				} else {
					// A recycled view from a tag row carries no holder, so holder stays null and a
					// new file row is inflated below.
					holder = (FileViewHolder)convertView.getTag();
				}
			}
			
			if(tempfilelist.get(position).fgtag) {
				((TextView)convertView.findViewById(R.id.file_list_item_tag)).setText(tempfilelist.get(position).file_name);
			} else {
				if(holder == null)
				{
					// This new view gets no tag, so if it is recycled it is inflated again.
					holder = new FileViewHolder();
					convertView = mInflater.inflate(R.layout.list_file, null);
					holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
					holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
					holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
					holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
				}
				
				if(holder!=null &&holder.file_title!=null){
					holder.file_title.setText(tempfilelist.get(position).file_name);
				}
				// 1: folder, 2: file
				switch(tempfilelist.get(position).file_type){
				// Any file_type other than 1 or 2 leaves the row's icon and colours as they were
				// on the reused view.
				case 1:
					if(holder!=null &&holder.file_type!=null &&holder.enter_folder != null) {
						holder.file_type.setBackgroundResource(R.drawable.list_itemtype_folder);
						holder.enter_folder.setVisibility(View.VISIBLE);
					}
					holder.file_title.setTextColor(getResources().getColor(R.color.black));
					break;
				case 2:
					if(holder!=null && holder.enter_folder != null) {
						holder.enter_folder.setVisibility(View.GONE);

						// media type 0: music, 1: video, 2: photo
						int file_media_type = tempfilelist.get(position).file_media_type;
						if (file_media_type == 0)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_music);
						else if (file_media_type == 2)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_photo);
						else if (file_media_type == 1)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_movie);
						Log.i("HomeActivity", "the play file is" + DataManager.NowplayingInfo.getFilePath());

						if (FileInfoClass.device_type.equals("cifs")) {
							String temppath = null;
							if (FileInfoClass.getSambamountfolder() != null && FileInfoClass.getSambamountfolder().equals(FileInfoClass.getSambafolder())) {
								// When the mounted folder is the share folder itself, files sit
								// directly under cifsmntpath. For example, "/mnt/cifs" plus
								// "song.mp3" gives "/mnt/cifs/song.mp3". Otherwise the mount
								// folder is inserted between them.
								temppath = FileInfoClass.cifsmntpath + "/"+ tempfilelist.get(position).file_name;
							}
							else if (FileInfoClass.getSambamountfolder() != null){
								temppath = FileInfoClass.cifsmntpath + "/" + FileInfoClass.getSambamountfolder() + "/" + tempfilelist.get(position).file_name;
							}
							else if (temppath == null){
								Log.e("HomeActivity", "fileadapter get view temppath null");
								break;
							}

							// play status 0: playing, 56: paused
							if (DataManager.NowplayingInfo.isNothingPlaying != true && temppath.equals(DataManager.NowplayingInfo.getFilePath())) {
								Log.w("HomeActivity", "the temppath is " + temppath + " the play file path is " + DataManager.NowplayingInfo.getFilePath()); 
								if (DataManager.NowplayingInfo.playStatus == 0) {
									holder.file_type.setBackgroundResource(R.drawable.file_nowplaing);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									// A repeat limit of -1 loops the marquee without end. The
									// marquee only runs while the view is selected, hence
									// setSelected(true).
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								} 
								else if (DataManager.NowplayingInfo.playStatus == 56) {
									holder.file_type.setBackgroundResource(R.drawable.file_paused);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else{
									holder.file_title.setTextColor(getResources().getColor(R.color.black));
									holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
								}
							}
							else if (DataManager.NowplayingInfo.isNothingPlaying != true && temppath.equals(DataManager.NowplayingInfo.getFilePath())) {
							}
							else {
								// Recycled rows may still carry the blue marquee style from a
								// playing file, so non-matching rows are reset to black with end
								// ellipsis.
								holder.file_title.setTextColor(getResources().getColor(R.color.black));
								holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
							}
						} 
						else {
							int playStatus = DataManager.NowplayingInfo.playStatus;

							// Locally, a row matches the playing file when parent_path, a "/" and
							// the file name equal its full path.
							if (DataManager.NowplayingInfo.isNothingPlaying != true && (FileInfoClass.parent_path + "/" + tempfilelist.get(position).file_name).equals(DataManager.NowplayingInfo.getFilePath())) {
								Log.i("HomeActivity", "123456");
								if(playStatus == 0) {
									holder.file_type.setBackgroundResource(R.drawable.file_nowplaing);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else if(playStatus == 56){
									holder.file_type.setBackgroundResource(R.drawable.file_paused);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else {
									holder.file_title.setTextColor(getResources().getColor(R.color.black));
									holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
								}
							}
							else if (DataManager.NowplayingInfo.isNothingPlaying != true && (FileInfoClass.parent_path + "/" + tempfilelist.get(position).file_name).equals(DataManager.NowplayingInfo.getFilePath())) {
							}
							else {
								holder.file_title.setTextColor(getResources().getColor(R.color.black));
								holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
							}
						}
					} else {
						Log.i("HomeActivity","the enter_folder is null");
					}

					break;
				}
			}
			return convertView;
		}
	}

	public class MyDevAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;

		public MyDevAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return DataManager.mDeviceList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			DevViewHolder holder;
			
			if(convertView == null) {
				holder = new DevViewHolder();
				convertView = mInflater.inflate(R.layout.list_device, null);
				holder.name = (TextView) convertView.findViewById(R.id.DeviceName);
				holder.enter = (ImageView)convertView.findViewById(R.id.DeviceEnter);
				convertView.setTag(holder);
			} else {
				holder = (DevViewHolder)convertView.getTag();
			}
			
			if(position>= 0 && position < DataManager.mDeviceList.size())
				holder.name.setText(DataManager.mDeviceList.get(position).name);
			else
			{
				Log.i("HomeActivity", "the index outoufbounds");
				// An out-of-range position returns null instead of a row.
				convertView = null;
			}
			
			return convertView;
		}
	}

	public class MyFileListAdapter extends BaseAdapter {

		private ArrayList<FileInfoClass> mFileList;
		private LayoutInflater mInflater;

		/**
		 * This constructor leaves mFileList unset, so getCount needs the list constructor.
		 */
		public MyFileListAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		public MyFileListAdapter(Context context,ArrayList<FileInfoClass> filelist){
			this.mInflater = LayoutInflater.from(context);
			this.mFileList = filelist;
		}

		@Override
		public int getCount() {
			return mFileList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FileViewHolder holder;

			if (convertView == null) {
				holder = new FileViewHolder();
				convertView = mInflater.inflate(R.layout.list_file, null);
				holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
				holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
				holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
				holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
				convertView.setTag(holder);
			} else {
				holder = (FileViewHolder)convertView.getTag();	
			}

			// Every row here gets the folder icon, whatever its type.
			holder.file_type.setBackgroundResource(R.drawable.list_itemtype_folder);
			holder.file_title.setText(mFileList.get(position).file_name);
			Log.i("HomeActivity","file name " + mFileList.get(position).file_name);
			notifyDataSetChanged();
			return convertView;
		}
	}

	/**
	 * Reads the search text from the header's search field and shows a new adapter built for that
	 * text.
	 */
	private class OnFileFilterSearchClickListener implements View.OnClickListener {
		private LinearLayout mheaderview;
		private ListView mlistview;
		private ArrayList<FileInfoClass> mlist;

		public OnFileFilterSearchClickListener() {
		}

		public OnFileFilterSearchClickListener(LinearLayout headerview, ListView listview, ArrayList<FileInfoClass> list) {
			mheaderview = headerview;
			mlistview = listview;
			mlist = list;
		}

		@Override
		public void onClick(View v) {
			if (mheaderview != null) {
				new FilelistTopbarSearch(mheaderview, mlistview, mlist).onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
				return;
			}
			Log.i("HomeActivity",((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getText().toString());
			Log.i("HomeActivity","the inputtype is "+((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getInputType());
			String searchstr = ((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getText().toString();
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
			// An empty search leaves the current adapter in place. The soft keyboard is toggled
			// either way.
			if(searchstr != null && searchstr.length() != 0) {
				m_list_adapter = new MyFileAdapter(HomeActivity.this,searchstr);
				mfilelistview.setAdapter(m_list_adapter);
			}
		}
		
	}
	
	/**
	 * Keeps a pinned section header in step with the list while scrolling, and shows or hides the
	 * search/filter header near the top.
	 */
	public class OnFileListScrollListener implements AbsListView.OnScrollListener {

		public ListView mlistview;
		public ArrayList<FileInfoClass> mlist;
		public View mview;
		public LinearLayout mheaderView;
		public ArrayList<FileInfoClass> mfilterlist;
		public OnFileListScrollListener(){
			super();
			mlistview = mfilelistview;
			mlist = null;
			mfilterlist = null;
		}
		
		public OnFileListScrollListener(ListView listview){
			super();
			mlistview = listview;
			mlist = null;
			mview = null;
			// Constructors reset the activity-wide lastFirstVisibleItem to -1, so the first
			// onScroll after attaching always refreshes the header text.
			lastFirstVisibleItem = -1; 
			mfilterlist = null;
		}
		
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = null;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,View v){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = v;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,View v,LinearLayout headerView){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = v;
			mheaderView = headerView;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		
		/**
		 * Both lists are shallow-copied, so later add/remove calls on the caller's lists do not
		 * change this listener. Both arguments must be non-null.
		 */
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,ArrayList<FileInfoClass> filterlist,View v,LinearLayout headerView){
			super();
			mlistview = listview;
			mlist = (ArrayList)infolist.clone();
			mview = v;
			mheaderView = headerView;
			lastFirstVisibleItem = -1;
			mfilterlist = (ArrayList)filterlist.clone();
			Log.w("HomeActivity","the list size is "+mlist.size());
			Log.w("HomeActivity","the listview size is "+mlistview.getCount());
		}
		
		 @Override
		 public void onScroll(AbsListView view, int firstVisibleItem,
		   int visibleItemCount, int totalItemCount) {
			 
			// Set by the filter click just before the adapter is swapped. The next scroll event
			// only hides the pinned header and clears the flag, so header text is not worked out
			// from the list being replaced.
			if(fg_haveseclection) {
				Log.i("HomeActivity","==================>have selectioned return");
				if(mview == null) {
					Log.i("HomeActivity","debug 1 hide header array");
					((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
				} else {
					Log.i("HomeActivity","debug 2 hide header array");
					if(((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getVisibility() == View.VISIBLE)
						((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
				}
				fg_haveseclection = false;
				return;
			}
			
			((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
			// Header text and position are recomputed only when the first visible row changes.
			// topMargin is reset to 0 so that a header pushed up earlier starts fully visible
			// again.
			if (firstVisibleItem != lastFirstVisibleItem){
			 ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
		     		params.topMargin = 0;
				String Tagname;
				// Lookup source order: filter list first, then list with list view, then the
				// no-argument lookup.
				if(mfilterlist != null) {
					Tagname = getfirstvisiabletagname(mlistview,mfilterlist);
					Log.i("HomeActivity","the first tag name 0 is "+Tagname);
				}else if(mlist != null && mlistview != null) {
					Tagname = getfirstvisiabletagname(mlistview,mlist);
					Log.i("HomeActivity","the first tag name 1 is "+Tagname);
				} else { 
					Tagname = getfirstvisiabletagname();
					Log.i("HomeActivity","the first tag name 2 is "+Tagname);
				}
				// A null mview means the pinned header is in the activity's own layout. Otherwise
				// it is looked up inside mview.
				if(mview == null) {
					if(Tagname != null && Tagname.length() > 0) {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
						((TextView)HomeActivity.this.findViewById(R.id.file_list_item_tag12)).setText(Tagname);
						((TextView)HomeActivity.this.findViewById(R.id.file_list_item_tag12)).setVisibility(View.VISIBLE);
						((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
					}
				} else {
					if(Tagname != null && Tagname.length() > 0) {
						((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
						((TextView)mview.findViewById(R.id.file_list_item_tag12)).setText(Tagname);
						((TextView)mview.findViewById(R.id.file_list_item_tag12)).setVisibility(View.VISIBLE);
						((LinearLayout)mview.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
					}
				}
			}
			
			int nextSecPosition;
			if(mfilterlist != null) {
				nextSecPosition = getfirstvisiabletag(mlistview,mfilterlist);
			} else if(mlist != null) {
				nextSecPosition = getfirstvisiabletag(mlistview,mlist);
			} else {
				nextSecPosition = getfirstvisiabletag();
			}

			// Push the pinned header up when the next section header reaches it
				if (nextSecPosition == firstVisibleItem) {  
					if(mview == null) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
							// The pinned header slides up with the row above the next section. For
							// example, a header height of 40 and a first-child bottom of 25 give
							// topMargin -15. Once bottom reaches 40 or more, the margin goes back
							// to 0.
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								// Move the header up and out of view   
								params.topMargin = (int)pushedDistance;
								((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}else if (params.topMargin != 0&&bottom>=titleHeight) {
								// reset header to its initial position   
								params.topMargin = 0;
								((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}
						}
					} else {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = ((LinearLayout) mview.findViewById(R.id.file_list_header_array)).getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								// Move the header up and out of view   
								params.topMargin = (int)pushedDistance;
								((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}else if (params.topMargin != 0&&bottom>=titleHeight) {
								// reset header to its initial position   
								params.topMargin = 0;
								((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}
						}
					}
				}

			lastFirstVisibleItem = firstVisibleItem;

			// At the very top the list's own first row is visible, so the pinned header is hidden.
			if(firstVisibleItem == 0) {
				((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}

			// Once scrolled past the list's header views, the search/filter header is hidden.
			if(mlistview.getHeaderViewsCount() > 0 && fgmlinearheaderviewshow) {
				if(firstVisibleItem > mlistview.getHeaderViewsCount() && fgmlinearheaderviewshow) {
					show_search_and_filter_view(mheaderView,mview,mlistview,false);
					fgfirstscroolwhenhide = true;
				}
			} 
			else if(mlistview.getHeaderViewsCount() > 0 && !fgmlinearheaderviewshow) {
				if(0 == mlistview.getHeaderViewsCount()) {
					fgfirstscroolwhenhide = true;
				}
			}
		 }

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
				if(view.getFirstVisiblePosition() == 0 && !fgmlinearheaderviewshow) {
					if(!fgfirstscroolwhenhide) {
						Log.w("HomeActivity","show search and filter view");
						show_search_and_filter_view(mheaderView,mview,(ListView) view,true);
						fgfirstscroolwhenhide = true;
					} else 
					{
						Log.w("HomeActivity","don't need to show search and filter view");
						fgfirstscroolwhenhide = false;
					}
				}
			}
		}
		}
	
	/**
	 * Applies the file-type filter chosen from the header, either by requesting a new list or by
	 * filtering held lists.
	 */
	public class OnFileFilterItemClickListener implements android.view.View.OnClickListener {
		public View mView;
		public LinearLayout mheaderview;
		public ArrayList<FileInfoClass> mlist;
		public ListView mlistview;
		public ArrayList<FileInfoClass> mfilterlist;
		
		public OnFileFilterItemClickListener(){
			super();
			mView = null;
			mheaderview = null;
		}
		
		public OnFileFilterItemClickListener(View v,LinearLayout headerview,ArrayList<FileInfoClass> list,ListView listview){
			super();
			mView = v;
			mheaderview = headerview;
			mlist = list;
			mlistview = listview;
			// Keeps its own copy of the list as the filter source. list must be non-null.
			mfilterlist = (ArrayList)list.clone();
		}
		
		@Override
		public void onClick(View view) { 
			// Cleared on every filter click, before the list is rebuilt.
			filelisthaveclicked = false;
			if(mheaderview == null) {
				InitFileFilterItem();
			}else {
				InitFileFilterItem(mheaderview);
			}
			Log.i("HomeActivity","textview "+((TextView)view).getText()+" clicked");
			Log.i("HomeActivity","the parent_path is "+FileInfoClass.parent_path);
			String response = new String();
			String new_path = new String(FileInfoClass.parent_path);
			
			// These defaults serve filter_all and any unknown id. Folder uses file type 1. Music,
			// video and photo use media type 0, 1 and 2 with file type 2.
			int filetype=2;
			int filemediatype=3;
			switch(((TextView)view).getId()) {
				case R.id.filter_all: {
					filetype=2;
					filemediatype=3;
					filter_type = filter_all;
					Log.w("HomeActivity","the filter all clicked");
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_floder :{
					filetype=1;
					filemediatype=3;
					filter_type = 1;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_music: {
					filetype=2;
					filemediatype=0;
					filter_type = filter_music;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_video:{
					filetype=2;
					filemediatype=1;
					filter_type = filter_video;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_photo: {
					filetype=2;
					filemediatype=2;
					filter_type = filter_photo;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				} break;
				// An unknown id only turns the text black. filter_type stays as it was.
				default :{
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.black));
				}
			}
			if(FileInfoClass.device_type.equals("cifs")) {
				// With no samba mount path there is nothing to list, so only the pager is
				// refreshed.
				if(FileInfoClass.cifsmntpath == null) {
					Log.i("HomeActivity","no samba mntpath");
					homePager.getAdapter().notifyDataSetChanged();
				} else {
					new_path = new StringBuilder(String.valueOf(FileInfoClass.cifsmntpath)).append("/").append(FileInfoClass.getSambamountfolder()).toString();
					Log.i("HomeActivity","the filttype new_path is "+new_path);
					// At the share-folder level the filter is not applied; the pager is only
					// refreshed.
					if(FileInfoClass.getSambaparentfolder().equals(FileInfoClass.device_name)) {
						Log.i("HomeActivity","the filter can't work on samba share folder");
						homePager.getAdapter().notifyDataSetChanged();
					} else {
						// When the current folder is the mounted samba path itself, the mount path
						// is used without an extra sub-folder.
						if(FileInfoClass.getSambafolder().equals(FileInfoClass.cifsmntpath_sambapath)) {
							new_path = FileInfoClass.cifsmntpath;
						}else {
							new_path = new StringBuilder(String.valueOf(FileInfoClass.cifsmntpath)).append("/").append(FileInfoClass.getSambamountfolder()).toString();
						}
						// Without a header view, a new file list is requested for new_path with
						// the chosen type pair. With one, filtering is done locally on the lists
						// already held.
						if(mheaderview == null) {
							HttpClientRequest.OHttpClientRequestGetfilelist(response,new_path,filetype,filemediatype);
							FileInfoClass.setfileparentpath(new_path);
						} else {
							// Returns with no list change. The clicked view's colour and
							// filter_type have already been updated by this point.
							if(mlist == null || mlistview == null || mfilterlist == null) {
									 return ;
							} else {
							  Log.w("HomeActivity","hide the righttool view");
							  ((ImageButton)mView.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
							  ((Righttoolview)mView.findViewById(R.id.righttool)).setVisibility(View.GONE);
							  // Raised before the adapter is replaced so that the scroll callback
							  // it causes skips the header refresh once.
							  fg_haveseclection = true;
							  homePager.getAdapter().notifyDataSetChanged();
						
							  // Keep the non-tag entries that match the selected filter
							  ArrayList<FileInfoClass> list = new ArrayList<FileInfoClass>();
							  // Each click filters from the full mfilterlist snapshot, not from
							  // the last result, so switching filters never narrows step by step.
							  // Entries with fgtag set are always dropped here.
							  for(int i=0;i<mfilterlist.size();i++) {
								  if((filter_type == filter_music && mfilterlist.get(i).file_media_type == 0 && filetype == mfilterlist.get(i).file_type)|| 
										  (filter_type == 1 &&  filetype == mfilterlist.get(i).file_type)
										  || (filter_type == filter_photo && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 2)
										  || (filter_type == filter_video && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 1)
										  || filter_type == filter_all)
								  {
									  if(mfilterlist.get(i).fgtag) {
										  
									  }
									  else
									  list.add(mfilterlist.get(i));
								  }
							  }
							  FileInfoClass.sort_and_array_list(list);
							  // Only mlist takes the filtered copy. mfilterlist keeps the full
							  // source for the next filter click.
							  mlist = (ArrayList)list.clone();
				        	  mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview, mlist));
				        	  Log.w("HomeActivity","the list size is "+mlist.size());
				        	  mlistview.setAdapter(new MyFileAdapter(HomeActivity.this,mlist));
				        	  // The new listener gets the filtered list as both lists, so
				        	  // pinned-tag lookup runs over the filtered entries.
				        	  mlistview.setOnScrollListener(new OnFileListScrollListener(mlistview, mlist,mlist,mView,mheaderview));
				        	  showandhideRightToolView(mView,mheaderview, mlistview, mlist);
				        	  homePager.getAdapter().notifyDataSetChanged();
				        	  Log.w("HomeActivity","the listview size is "+mlistview.getCount());
				        	  return ;
							}
						}
					}	
				}
			} else 
			{
				Log.i("HomeActivity","the backpath is "+new_path);
				// Set only on this non-cifs path.
				fgmlinearheaderviewshow_filter = true;
				if(mheaderview == null) {
					HttpClientRequest.OHttpClientRequestGetfilelist(response,new_path,filetype,filemediatype);
					FileInfoClass.setfileparentpath(new_path);
				} else {
					if(mlist == null || mlistview == null || mfilterlist == null) {
						return ;
					} else {
						  Log.w("HomeActivity","hide the righttool view");
						  ((ImageButton)mView.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
						  ((Righttoolview)mView.findViewById(R.id.righttool)).setVisibility(View.GONE);
						  fg_haveseclection = true;
						  homePager.getAdapter().notifyDataSetChanged();
					
						  // Keep the non-tag entries that match the selected filter
						  ArrayList<FileInfoClass> list = new ArrayList<FileInfoClass>();
						  for(int i=0;i<mfilterlist.size();i++) {
							  if((filter_type == filter_music && mfilterlist.get(i).file_media_type == 0 && filetype == mfilterlist.get(i).file_type)|| 
									  (filter_type == 1 &&  filetype == mfilterlist.get(i).file_type)
									  || (filter_type == filter_photo && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 2)
									  || (filter_type == filter_video && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 1)
									  || filter_type == filter_all)
							  {
								  if(mfilterlist.get(i).fgtag) {
									  
								  }
								  else
								  list.add(mfilterlist.get(i));
							  }
						  }
						  FileInfoClass.sort_and_array_list(list);
						  mlist = (ArrayList)list.clone();
			        	  mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview, mlist));
			        	  Log.w("HomeActivity","the list size is "+mlist.size());
			        	  mlistview.setAdapter(new MyFileAdapter(HomeActivity.this,mlist));
			        	  mlistview.setOnScrollListener(new OnFileListScrollListener(mlistview, mlist,mlist,mView,mheaderview));
			        	  showandhideRightToolView(mView,mheaderview, mlistview, mlist);
			        	  homePager.getAdapter().notifyDataSetChanged();
			        	  Log.w("HomeActivity","the listview size is "+mlistview.getCount());
			        	  return ;
						}
				}
			}
			
		}
	}
    private class onDevItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("HomeActivity", "index " + Integer.toString(position) + " is select.Request file list and goto browse files.");
            // The position includes header views. For example, with one header, position 3 selects
            // device 2.
            if(HomeActivity.mlistView.getHeaderViewsCount() > 0)
                selectIndex = position - HomeActivity.mlistView.getHeaderViewsCount();
            else
                selectIndex = position;
            Log.i("HomeActivity", "the index" + selectIndex + "selected");
            String response = new String();

            Log.i("HomeActivity", "the file list is " + DataManager.mDeviceList.get(selectIndex).path);
            
            FileInfoClass.setfileparentpath(DataManager.mDeviceList.get(selectIndex).path);
            FileInfoClass.setdevicename(DataManager.mDeviceList.get(selectIndex).getName());
            FileInfoClass.setdevicepath(DataManager.mDeviceList.get(selectIndex).getPath());
            FileInfoClass.setdevicetype(DataManager.mDeviceList.get(selectIndex).getType());
            // Folder credentials from a previously selected device are cleared before the new
            // device is handled.
            FileInfoClass.foldersambausername=null;
            FileInfoClass.foldersambapassword=null;
            if (FileInfoClass.device_type.equals("cifs")) {
                Log.w("HomeActivity", "device is cifs");
                
                FileInfoClass.setSambaparentfolder(DataManager.mDeviceList.get(selectIndex).path);
                SambaDeviceAccount.Account deviceAccount = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
                // A missing account and the placeholder username/password pair are treated the
                // same way: the device has no stored credentials, so the database is consulted
                // instead.
                if (deviceAccount==null || 
                deviceAccount.username.equals("defaultUserName&withoutUserName")&&
                deviceAccount.password.equals("defaultPassword&withoutPassword")){
                    boolean database_hava_account=false;
                    String temp_username = new String();
                    String temp_password = new String();
                    Cursor s = bdhelper.query("samba_account");
                    
                    while(s.moveToNext())
                    {
                        Log.w("HomeActivity", "the s device name is " + s.getString(s.getColumnIndex("devicename")));
                        Log.w("HomeActivity", "the s user name is " + s.getString(s.getColumnIndex("user_name")));
                        // The first database row whose devicename matches wins. Any later rows for
                        // the same device are never read.
                        if(FileInfoClass.device_name.equals(s.getString(s.getColumnIndex("devicename"))))
                        {
                            database_hava_account=true;
                             temp_username = s.getString(s.getColumnIndex("user_name"));
                             temp_password = s.getString(s.getColumnIndex("user_password"));
                            break;
                        }
                    }
                    s.close();
                    // The database account is used to log in and is then cached in
                    // SambaDeviceAccount. The next click on this device then takes the
                    // cached-account branch below.
                    if(database_hava_account)
                    {
                            Log.w("HomeActivity","use the database account to login");
                            HttpClientRequest.OHttpClientRequestLoginSambaWithID(null,FileInfoClass.device_name,temp_username,temp_password,1);
                            
                            //add to database manager
                             if((temp_username!=null))
                             {
                                 SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name, temp_username,temp_password );
                             }
                    }
                    else
                    {
                            Log.i("HomeActivity", "loginsambawithoutid failed");
                            // What is posted here is only the value 15. No account was found in
                            // either the cache or the database.
                            Message msg = new Message();
                            msg.what = 15;
                            mMsghandler.sendMessage(msg);
                    }
                }
                else{
                    FileInfoClass.devicesambausername = deviceAccount.username;
                    FileInfoClass.devicesambapassword = deviceAccount.password;
                    HttpClientRequest.OHttpClientRequestLoginSambaWithID(null, FileInfoClass.device_name,FileInfoClass.devicesambausername,FileInfoClass.devicesambapassword,1);
                }

                
            }
            else {
                Log.i("HomeActivity", "the file type is "  + FileInfoClass.device_type + " meidatype is 3");
                // Non-cifs devices are listed directly with no login, and the filter is reset to 0
                // for the new device.
                HttpClientRequest.OHttpClientRequestGetfilelist(response, DataManager.mDeviceList.get(selectIndex).path,0,3);
                filter_type = 0;
            }
            // The first-scroll-when-hidden state is reset for every device selection, whichever
            // branch ran.
            fgfirstscroolwhenhide = false;
        }
    }
    public class onFilelistItemClick implements AdapterView.OnItemClickListener{
        public ListView mlistview;
        public ArrayList<FileInfoClass> tempfilelist;
        /**
         * The list is chosen from isSearchfilelist at construction. Changing the flag later does
         * not affect a listener that already exists.
         */
        public onFilelistItemClick(){
            mlistview = mfilelistview;
            if(isSearchfilelist ){
            tempfilelist = msearchfileinfo_list;
            Log.i("HomeActivity", "search file list");
            }
            else{
            tempfilelist = mfileinfo_list;
            Log.i("HomeActivity", "normal file list");
            }
        }
        /**
         * The caller supplies both the list view and the list it indexes, so the two stay paired.
         */
        public onFilelistItemClick(ListView listview,ArrayList<FileInfoClass> mlist){
            mlistview = listview;
            tempfilelist = mlist;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // This flag is set only when a folder is opened. While it is true, every click on this
            // listener is ignored, and this listener never clears it.
            if(filelisthaveclicked)
            {
            Log.w("HomeActivity", "the filelist have clicked ,return");
            return;
            }
            int index;
            Log.i("HomeActivity", "position " + position + "position");
            // Header views are subtracted. For example, with two headers, position 2 maps to file
            // 0.
            if(mlistview.getHeaderViewsCount() > 0)
                index = position - mlistview.getHeaderViewsCount();
            else
                index = position;
            Log.i("HomeActivity", "index " + index + "pressed");
            // An empty list or an index past its end means nothing can be opened, so the click is
            // dropped.
            if(tempfilelist.isEmpty()){
                Log.i("HomeActivity", "the file list is Empty return");
                return;
            }
            if (index >= tempfilelist.size()) {
                Log.e("HomeActivity", "the index clicked is > the file_list size return");
                return;
            }
            // The keyboard is hidden only after the click has passed the guards above.
            hideInputKeyBoard();
            if(FileInfoClass.device_type.equals("cifs")){
                String response = new String();
                String servername= new String(FileInfoClass.device_name);
                String foldername = new String(tempfilelist.get(index).file_name);
                String foldersambapassword;
                String foldersambausername;
                int bwithid = 1;
                int bremeberid = 1;
                Log.i("HomeActivity", "debug 12222222");
                if(tempfilelist.get(index).file_type == 1) {
                    filelisthaveclicked = true;
                    String new_path = String.valueOf(FileInfoClass.getSambaparentfolder());
                    new_path += "/" + tempfilelist.get(index).file_name;
                    Log.i("HomeActivity", "position is " + index + "enter new path " + new_path);
                    Log.i("HomeActivity", "samba folder is " + FileInfoClass.getSambafolder() + " samba parent folder is " + FileInfoClass.getSambaparentfolder());
                    
                    Log.i("HomeActivity", "the cifsmntpath is " + FileInfoClass.cifsmntpath);
                    //has mounted cifs folder
                    if(FileInfoClass.cifsmntpath !=null&&(!FileInfoClass.getSambaparentfolder().equals(FileInfoClass.device_name))) 
                    {

                        FileInfoClass.setSambaparentfolder(new_path);
                        new_path = FileInfoClass.cifsmntpath + "/" +FileInfoClass.getSambamountfolder();

                        HttpClientRequest.OHttpClientRequestCheckfolderhasBDMV(null,new_path);
                        // The last entry of fileListList belongs to the folder being left. It
                        // stores that folder's filter type and scroll position alongside its
                        // listing.
                        Map<String, Object> map = fileListList.get(fileListList.size() - 1);
                        map.put("filtertype", new Integer(filter_type));
                        //request mounted folder file list and save the folder list
                        HttpClientRequest.OHttpClientRequestGetfilelist(response, new_path,2,3);
                        // The header count is added back, so the stored value is an adapter
                        // position rather than a data index. For example, first visible 5 with one
                        // header stores 6.
                        gotoparentindex = mlistview.getFirstVisiblePosition() + mlistview.getHeaderViewsCount();
                        fgGotoparentpath = false;
                        Map<String, Object> map2 = fileListList.get(fileListList.size() - 1);
                        map2.put("firstvisiableidx", new Integer(gotoparentindex));
                        fgfirstscroolwhenhide = false;
                        return;
                    }
                    // The current parent folder is backed up before it is overwritten with the
                    // folder being entered.
                    FileInfoClass.setmountbackupsambaparentfolder(FileInfoClass.getSambaparentfolder());
                    FileInfoClass.setSambaparentfolder(new_path);
                    new_path = FileInfoClass.getSambafolder();
                    
                    
                    SambaDeviceAccount.Account deviceAccount_2 = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
                    FileInfoClass.devicesambausername = deviceAccount_2.username;
                    FileInfoClass.devicesambapassword = deviceAccount_2.password;
                    SambaDeviceAccount.Account folderAccount_2 = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name+"/"+FileInfoClass.getSambafolder());
                    FileInfoClass.foldersambausername = folderAccount_2.username;
                    FileInfoClass.foldersambapassword = folderAccount_2.password;
                    // A database account for the device takes precedence over the folder and
                    // device accounts just read. The method returns right after mounting with it.
                    Cursor s = bdhelper.query("samba_account");
                    boolean database_hava_account=false;
                    String temp_username = new String();
                    String temp_password = new String();
                    while(s.moveToNext())
                    {
                        Log.w("HomeActivity", "the s device name is " + s.getString(s.getColumnIndex("devicename")));
                        Log.w("HomeActivity", "the s user name is " + s.getString(s.getColumnIndex("user_name")));
                        if(FileInfoClass.device_name.equals(s.getString(s.getColumnIndex("devicename"))))
                        {
                            database_hava_account=true;
                             temp_username = s.getString(s.getColumnIndex("user_name"));
                             temp_password = s.getString(s.getColumnIndex("user_password"));
                            break;
                        }
                    }
                    s.close();
                    if(database_hava_account)
                    {
                            Log.w("HomeActivity","use the database account to login");
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(null, servername ,new_path,bwithid ,temp_username,temp_password,bremeberid);
                                //add to database manager
                            if((temp_username!=null))
                            {
                                SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name, temp_username,temp_password );
                            }
                            return;
                    }
                    else
                    {
                        
                        // A folder account holding the placeholder pair counts as no folder
                        // account.
                        if(FileInfoClass.foldersambausername.equals("defaultUserName&withoutUserName")&&
                            FileInfoClass.foldersambapassword.equals("defaultPassword&withoutPassword"))
                        {
                            FileInfoClass.foldersambausername = null;
                            FileInfoClass.foldersambapassword = null;
                        }
                        // The folder account is used when it is non-empty and either names a
                        // different user than the device account or has a real password. Otherwise
                        // the device account is used. If both are empty, the placeholder pair
                        // itself is sent.
                        if(FileInfoClass.foldersambausername!=null&&FileInfoClass.foldersambausername.length()!=0&&
                            (!FileInfoClass.foldersambausername.equals(FileInfoClass.devicesambausername)||
                            !FileInfoClass.foldersambapassword.equals("defaultPassword&withoutPassword")))
                        {
                            foldersambausername = FileInfoClass.foldersambausername;
                            foldersambapassword = FileInfoClass.foldersambapassword;
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                        else if(FileInfoClass.devicesambausername !=null&&FileInfoClass.devicesambausername.length()!=0)
                        {
                            foldersambausername = FileInfoClass.devicesambausername;
                            foldersambapassword = FileInfoClass.devicesambapassword;
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                        else
                        {
                            foldersambausername = "defaultUserName&withoutUserName";
                            foldersambapassword = "defaultPassword&withoutPassword";
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                    }
                }
                else if(tempfilelist.get(index).file_type == 2) {
                    // Only media types 0, 1 and 2 are played. Other file types are ignored.
                    if(tempfilelist.get(index).file_media_type == 0||
                        tempfilelist.get(index).file_media_type == 2||
                        tempfilelist.get(index).file_media_type== 1 ){
                            
                        String response1 = new String();
                        String playpath = null;
                        // When the mount folder is the current samba folder, the file sits at the
                        // mount root. Otherwise the mount folder is inserted. For example,
                        // "/mnt/x" + "a" + "b.mp3" gives "/mnt/x/a/b.mp3".
                        if(FileInfoClass.getSambamountfolder()!=null&&FileInfoClass.getSambamountfolder().equals(FileInfoClass.getSambafolder()))
                        {
                            
                            playpath = FileInfoClass.cifsmntpath +"/"+ tempfilelist.get(index).file_name;
                        }
                        else if(FileInfoClass.getSambamountfolder()!=null)
                        {
                            playpath = FileInfoClass.cifsmntpath +"/"+ FileInfoClass.getSambamountfolder()+ "/" + tempfilelist.get(index).file_name;
                        }
                        // the file is already playing: switch to its player view instead of replaying it
                        if(!DataManager.NowplayingInfo.isNothingPlaying&&
                           playpath.equals(DataManager.NowplayingInfo.getFilePath()) &&
                           		tempfilelist.get(index).file_media_type !=2)
                        {
                            // For any other play status the method returns without changing view
                            // or replaying.
                            if(DataManager.NowplayingInfo.playStatus == 0x00 ||
                            		DataManager.NowplayingInfo.playStatus == 0x38)
                            {

                            
                                // The flags are tested in this order, so audio wins if several are
                                // set. The fallback view is 6.
                                if(DataManager.NowplayingInfo.isAudioPlaying)
                                {
                                    mViewIndex = 2;
                                }
                                else if(DataManager.NowplayingInfo.isPicPlaying){
                                    mViewIndex = 6;
                                }
                                else if(DataManager.NowplayingInfo.isVideoPlaying){
                                    mViewIndex = 3;
                                }
                                else if(DataManager.NowplayingInfo.isBdmvPlaying) {
                                    mViewIndex = 3;
                                }
                                else
                                {
                                    mViewIndex = 6;
                                }
                                showView(mViewIndex);
                            }
                            return;
                        }
                            String netpath = FileInfoClass.getdevicename();
                            // For cifs the device name is passed as the network path. The local
                            // branch passes null instead.
                            HttpClientRequest.OHttpClientRequestPlaynormalfile(response1, playpath, index,tempfilelist.get(index).file_media_type,FileInfoClass.getappdevicetype(),netpath);
                            mediaType = tempfilelist.get(index).file_media_type;
                    }
                }
			}
            else {
                if(tempfilelist.get(index).file_type == 1){ //folder
                	filelisthaveclicked = true;
                    String response = new String();
                    
                    String new_path = String.valueOf(FileInfoClass.parent_path);
                    new_path += "/" + tempfilelist.get(index).file_name;
                    Log.i("HomeActivity", "position is " + index + "enter new path " + new_path);
                    // An AVCHD folder is only checked for BDMV. The parent path, filter type and
                    // scroll position are not updated here, although the click flag is already
                    // set.
                    if (tempfilelist.get(index).file_name.equals("AVCHD"))
                    {
                        Log.i("HomeActivity", "select AVCHD folder");
                        HttpClientRequest.OHttpClientRequestCheckfolderhasBDMV(null,new_path);
                    }
                    else
                    {
                        HttpClientRequest.OHttpClientRequestGetfilelist(response, new_path,2,3);
                        fgfirstscroolwhenhide = false;
                        FileInfoClass.setfileparentpath(new_path);
                        // Same as the mounted case: the stored position is the first visible row
                        // plus the header count.
                        gotoparentindex = mlistview.getFirstVisiblePosition() + mlistview.getHeaderViewsCount();
                        fgGotoparentpath = false;
                        Map<String, Object> map = fileListList.get(fileListList.size() - 1);
                        map.put("filtertype", new Integer(filter_type));
                        Map<String, Object> map2 = fileListList.get(fileListList.size() - 1);
                        map2.put("firstvisiableidx", new Integer(gotoparentindex));
                    }
                }
                else if(tempfilelist.get(index).file_type == 2){ //file 
                	
                    if(tempfilelist.get(index).file_media_type == 0||
                        tempfilelist.get(index).file_media_type == 2||
                        tempfilelist.get(index).file_media_type== 1 ){
                    	FileInfoClass nowplayinfo = tempfilelist.get(index);
                   
                        if(!DataManager.NowplayingInfo.isNothingPlaying)
                        {
                            String new_path = String.valueOf(FileInfoClass.parent_path);
                            new_path += "/" + tempfilelist.get(index).file_name;
                            // the file is already playing: switch to its player view instead of replaying it
                			if(new_path.equals(DataManager.NowplayingInfo.getFilePath()) &&
                					tempfilelist.get(index).file_media_type !=2)
                			{
                				if(DataManager.NowplayingInfo.playStatus == 0x00 ||
                						DataManager.NowplayingInfo.playStatus == 0x38)
                				{
                                
                        
                        			if(DataManager.NowplayingInfo.isAudioPlaying)
                        			{
                        				mViewIndex = 2;
                        			}
                        			else if(DataManager.NowplayingInfo.isPicPlaying){
                        				mViewIndex = 6;
                        			}
                        			else if(DataManager.NowplayingInfo.isVideoPlaying){
                        				mViewIndex = 3;
                        			}
                        			else if(DataManager.NowplayingInfo.isBdmvPlaying) {
                                        mViewIndex = 3;
                                    }
                                    else
                                    {
                                        mViewIndex = 6;
                                    }
                                    showView(mViewIndex);
                			}
                                    return;
                            }
                            
                        }
                        String response = new String();
                        // A local play path is the parent path plus "/" plus the file name, the
                        // same form compared against the now-playing path above.
                        String playpath = String.valueOf(FileInfoClass.parent_path);
                        playpath += "/" + tempfilelist.get(index).file_name;

                        HttpClientRequest.OHttpClientRequestPlaynormalfile(response, playpath, index,tempfilelist.get(index).file_media_type,FileInfoClass.getappdevicetype(),null);
                        mediaType = tempfilelist.get(index).file_media_type;
                        // record the position's selected info
                        
                        FileInfoClass nowplaying_info;
                        nowplaying_info = tempfilelist.get(index);
                        // The index stored here is the data index, with header views already
                        // subtracted.
                        FileInfoClass.nowplaying_index = index;
                        View view1 = (View) mlistview.getItemAtPosition(index);
                        if(view1 == null){
                        	Log.i("HomeActivity", "the filelistview get item nullll");
                        }
                        
                    }
                }
            }
        }
    }

	/**
	 * Sends the remote key of the touched button when it is released, and repeats
	 * the volume, direction and setup keys while the button is held down.
	 */
	public class remotebuttonlistener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Created with no Looper argument, so it posts to the looper of the thread calling
            // onTouch, the UI thread. That is what lets mrunnable change view backgrounds.
            final Handler handler = new Handler();
            // Second half of a release: runs remotebuttondelay ms after ACTION_UP, sends the
            // button's key and restores its normal image. Ids not listed here do nothing.
            // ResponentString is always null as passed.
            final Runnable mrunnable = new Runnable() {
                public void run() {
                    String ResponentString = null;
                    Log.i("mrunnable", "mrunnable1111111111");
                    if (v.getId() == R.id.power) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "POW");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_power);
                    } else if (v.getId() == R.id.input) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SRC");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_input);
                    } else if (v.getId() == R.id.open) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "EJT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_open);
                    } else if (v.getId() == R.id.netflix) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NFX");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_netflix);
                    } else if (v.getId() == R.id.vudu) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vudu);
                    } else if (v.getId() == R.id.pureaudio) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PUR");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pureaudio);
                    } else if (v.getId() == R.id.vol1) {
                        // Also runs on the release that ends a long press. A held volume or
                        // direction button therefore sends one more key on release, on top of the
                        // timer repeats.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1);
                    } else if (v.getId() == R.id.vol2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VUP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2);
                    } else if (v.getId() == R.id.mute) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "MUT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_mute);
                    } else if (v.getId() == R.id.num1) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU1");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num1);
                    } else if (v.getId() == R.id.num2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU2");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num2);
                    } else if (v.getId() == R.id.num3) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU3");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num3);
                    } else if (v.getId() == R.id.home) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "HOM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_home);
                    } else if (v.getId() == R.id.num4) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU4");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num4);
                    } else if (v.getId() == R.id.num5) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU5");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num5);
                    } else if (v.getId() == R.id.num6) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU6");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num6);
                    } else if (v.getId() == R.id.num7) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU7");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num7);
                    } else if (v.getId() == R.id.num8) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU8");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num8);
                    } else if (v.getId() == R.id.num9) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU9");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num9);
                    } else if (v.getId() == R.id.pageup) {
                        // Page up and page down share one background on the pagebutton layout
                        // rather than on v. Either release restores that shared image, using the
                        // _cn art when the default locale language is "zh".
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PUP");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
                        } else {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page);
                        }
                    } else if (v.getId() == R.id.pagedown) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PDN");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
                        } else {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page);
                        }
                    } else if (v.getId() == R.id.clear) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "CLR");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_clear);
                    } else if (v.getId() == R.id.num0) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU0");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num0);
                    } else if (v.getId() == R.id.gotobutton) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "GOT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_goto);
                    } else if (v.getId() == R.id.info) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "OSD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_info);
                    } else if (v.getId() == R.id.top) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "TTL");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_top);
                    } else if (v.getId() == R.id.pop) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "MNU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pop);
                    } else if (v.getId() == R.id.up) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NUP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup);
                    } else if (v.getId() == R.id.down) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NDN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown);
                    } else if (v.getId() == R.id.left) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NLT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft);
                    } else if (v.getId() == R.id.right) {
                        Log.i(" R.id.right", " R.id.right");
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NRT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright);
                    } else if (v.getId() == R.id.enter) {
                        // The enter art also has a "zh" variant, chosen again here because the
                        // locale is read fresh on every call.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SEL");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_cn);
                        } else {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter);
                        }
                    } else if (v.getId() == R.id.option) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "OPT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_option);
                    } else if (v.getId() == R.id.returnbutton) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RET");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_return);
                    } else if (v.getId() == R.id.stop) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "STP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_stop);
                    } else if (v.getId() == R.id.play) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PLA");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_play);
                    } else if (v.getId() == R.id.pause) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PAU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pause);
                    } else if (v.getId() == R.id.prev) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PRE");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_prev);
                    } else if (v.getId() == R.id.rev) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "REV");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_rev);
                    } else if (v.getId() == R.id.fwd) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "FWD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_fwd);
                    } else if (v.getId() == R.id.next) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NXT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_next);
                    } else if (v.getId() == R.id.red) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RED");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_red);
                    } else if (v.getId() == R.id.green) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "GRN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_green);
                    } else if (v.getId() == R.id.blue) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "BLU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_blue);
                    } else if (v.getId() == R.id.yellow) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "YLW");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_yellow);
                    } else if (v.getId() == R.id.audio) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "AUD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_audio);
                    } else if (v.getId() == R.id.subtitle) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SUB");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_subtitle);
                    } else if (v.getId() == R.id.zoom) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "ZOM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_zoom);
                    } else if (v.getId() == R.id.threed) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "M3D");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_3d);
                    } else if (v.getId() == R.id.setup) {
                        // Posted only for a short setup press. After a long press the release
                        // skips posting, so only the long-press key is sent.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SET");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_setup);
                    } else if (v.getId() == R.id.abreplay) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "ATB");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_abreplay);
                    } else if (v.getId() == R.id.repeat) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RPT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_repeat);
                    } else if (v.getId() == R.id.dimmer) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "DIM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_dimmer);
                    } else if (v.getId() == R.id.resolution) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "HDM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_resolution);
                    } else if (v.getId() == R.id.light) {
                        // restore the brightness saved when the button was pressed
                        setScreenBrightness(HomeActivity.this, mRemoteLight);
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_light);
                    } 
                }
            };
            // Runs on the Timer's own thread, not the UI thread. It changes only static flags and
            // sends keys, never touches a view, and does nothing for buttons other than volume,
            // direction and setup.
            remotetask = new TimerTask() {
                public void run() {
                    String ResponentString = null;
                    // Set before the send so the next touch event on the UI thread switches to the
                    // pressed image, even while this send is still in progress.
                    isLongtouchbackground = true;
                    if (v.getId() == R.id.vol1) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDN");
                    } else if (v.getId() == R.id.vol2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VUP");
                    } else if (v.getId() == R.id.up) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NUP");
                    } else if (v.getId() == R.id.down) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NDN");
                    } else if (v.getId() == R.id.left) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NLT");
                    } else if (v.getId() == R.id.right) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NRT");
                    } else if (v.getId() == R.id.setup) {
                        // Set before sending SEH so the setup release, which may arrive at any
                        // time after this point, sees it and suppresses the short-press SET.
                        remotesetuplongpress = true;
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SEH");
                    }
                }
            };
            if (event.getAction() == MotionEvent.ACTION_CANCEL && isLongtouchon) {
                remotetimer.cancel();
                isLongtouchon = false;
                isLongtouchbackground = false;
                remotesetuplongpress = false;
            }
            Log.i("remotebuttonlistener", "button event !");
            // Buttons without long-press handling react only to ACTION_UP. Down and move events
            // change nothing, so no pressed image shows while the finger is down. The release
            // shows it briefly before mrunnable restores the normal art.
            if (v.getId() == R.id.power) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_power_pressed);
                    // Posting instead of sending now gives the pressed image about 50 ms on screen
                    // before mrunnable sends the key and swaps the image back.
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.input) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_input_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.open) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_open_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.netflix) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_netflix_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.vudu) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vudu_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pureaudio) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pureaudio_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.vol1) {
                // Volume down repeats while held. The release always posts mrunnable for one key,
                // then stops the repeat timer if one is running.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    // Guarded because remotetimer stays null until a press has started it. A tap
                    // shorter than 2000 ms cancels the timer before its first run, so exactly one
                    // key is sent.
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        // Cleared together with isLongtouchon so the next press starts with the
                        // normal image during its 2000 ms wait.
                        isLongtouchbackground = false;
                    }
                } else {
                    // Any event other than ACTION_UP lands here. Only ACTION_DOWN starts the
                    // timer; moves and other events just refresh the image below.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // With isLongtouchon already set, a second repeat button pressed while
                        // another is held starts no timer. Releasing either button cancels the one
                        // running timer.
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            // A TimerTask can be scheduled only once, so the task built for this
                            // very event is used. Holding for 3000 ms gives runs at 2000, 2100, …
                            // 2900 ms, about ten repeats, plus the key sent on release.
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    // While held, the image stays normal until the first repeat and is pressed
                    // afterwards. It changes only when a touch event arrives, not when the timer
                    // fires.
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.vol2) {
                // Same long-press handling as volume down, with VUP as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.mute) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_mute_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num1) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num1_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num2) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num2_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num3) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num3_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.home) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_home_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num4) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num4_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num5) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num5_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num6) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num6_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num7) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num7_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num8) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num8_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num9) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num9_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pageup) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The pressed art goes on the shared pagebutton layout, showing the page up
                    // half. The "zh" locale selects the _cn variant.
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pageup_pressed_cn);
                    } else {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pageup_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pagedown) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same as page up, with the page down pressed art on the shared layout.
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pagedown_pressed_cn);
                    } else {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pagedown_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.clear) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_clear_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num0_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.gotobutton) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_goto_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.info) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_info_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.top) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_top_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pop) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pop_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.up) {
                // Same long-press handling as volume down, with NUP as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.down) {
                // Same long-press handling as volume down, with NDN as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.left) {
                // Same long-press handling as volume down, with NLT as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.right) {
                // Same long-press handling as volume down, with NRT as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.enter) {
                // The pressed art for enter also depends on the "zh" locale, matching the normal
                // art restored in mrunnable.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_pressed_cn);
                    } else {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.option) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_option_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.returnbutton) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_return_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.stop) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_stop_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.play) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_play_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pause) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pause_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.prev) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_prev_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.rev) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_rev_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.fwd) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_fwd_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.next) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_next_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.red) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_red_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.green) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_green_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.blue) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_blue_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.yellow) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_yellow_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.audio) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_audio_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.subtitle) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_subtitle_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.zoom) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_zoom_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.threed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_3d_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.setup) {
                // Setup has two actions. A release before 2000 ms sends SET. Holding past 2000 ms
                // sends SEH once from the timer, and the release then sends nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // While the long-press flag is set, the pressed image and the delayed SET are
                    // both skipped.
                    if (!remotesetuplongpress) {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_setup_pressed);
                        handler.postDelayed(mrunnable, remotebuttondelay);
                    }
                    // Stops a pending one-shot timer on a short press. The long-press flag is
                    // cleared only here, so it stays set until this release.
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        remotesetuplongpress = false;
                    }
                } else {
                    // Unlike the repeat buttons, non-UP events never change the setup image.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            // No period argument, so the task runs at most once, 2000 ms after the
                            // press.
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart);
                            isLongtouchon = true;
                        }
                    }
                }
            } else if (v.getId() == R.id.abreplay) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_abreplay_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.repeat) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_repeat_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.dimmer) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_dimmer_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.resolution) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_resolution_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.light) {
                // The light button raises the screen brightness for about remotebuttondelay ms,
                // then mrunnable puts the value read here back.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_light_pressed);
                     // Read before raising, so the restore returns to the brightness in effect
                     // just before this release.
                     mRemoteLight = getScreenBrightness(HomeActivity.this);  
                            // Values below 255 are raised to 255. At 255 or above the brightness
                            // is left unchanged, and the later restore writes back that same
                            // value.
                            if(mRemoteLight<255)
                            {
                               setScreenBrightness(HomeActivity.this, 255);  
                            }
                    // Posted last so the restore runs after the brightness has been raised.
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } 
    
            // True also for ids not handled above, so their events are consumed without any key
            // being sent.
            return true;
        }
    }
}
