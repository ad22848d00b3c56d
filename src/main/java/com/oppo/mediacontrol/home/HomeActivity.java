package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplacationManager;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DBhelper;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen with pages for device and file browsing, now playing, remote and more, plus the
 * one-second tick that drives the now-playing clock.
 */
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
	public static MyFileAdapter m_list_adapter;
	public static ArrayList<FileInfoClass> mfileinfo_list;
	public static ArrayList<FileInfoClass> msearchfileinfo_list;
	public static RefreshableListView mPlayerList;
	public static HomeActivityMsghandler mMsghandler;
	private LinearLayout mlinear_headerView;
	private ScrollView mscrollview;
	private ImageButton msearchButton;
	private MyVerticalScroll mScrollLayout;
	private LinearLayout[] mlinearLayout;
	private ImageView[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private Button devRefreashBtn;
	ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();

	static boolean canChange;
	public static int selectIndex;
	public static Timer updatetimer;
	public static int timeseekbar_touched = 0;
	public static int filter_type = 0;
	public static boolean isSearchfilelist = false;
	public static boolean canbuttonontouch = false;
	public static boolean fgwaitesetplaytime = false;
	public static boolean isRemotebuttonDown = false;
	public static int[] remotebutton_id_array = {R.id.power, R.id.input, R.id.open, R.id.netflix, R.id.vudu,
			R.id.pureaudio, R.id.vol1, R.id.vol2, R.id.mute, R.id.num1, R.id.num2, R.id.num3, R.id.home, R.id.num4,
			R.id.num5, R.id.num6, R.id.pageup, R.id.pagedown, R.id.num7, R.id.num8, R.id.num9, R.id.clear, R.id.num0,
			R.id.gotobutton, R.id.info, R.id.top, R.id.pop, R.id.enter, R.id.up, R.id.down, R.id.left, R.id.right,
			R.id.option, R.id.returnbutton, R.id.stop, R.id.play, R.id.pause, R.id.prev, R.id.rev, R.id.fwd, R.id.next,
			R.id.red, R.id.green, R.id.blue, R.id.yellow, R.id.audio, R.id.subtitle, R.id.zoom, R.id.threed, R.id.setup,
			R.id.abreplay, R.id.repeat, R.id.dimmer, R.id.resolution, R.id.light};
	private static boolean fgmlinearheaderviewshow_filter = false;
	private static boolean fgmlinearheaderviewshow = false;
	private static final String ImageButton = null;
	private static final String LinearLayout = null;
	public static boolean fg_shareactivityforen = false;
	public static int manualnewTime = 0;
	public static boolean havedevicedeteched = false;
	public static boolean isLongtouchon = false;
	public static boolean isLongtouchbackground = false;
	public static boolean remotesetuplongpress = false;
	public static int remotebuttondelay = 50;
	public static int remotebuttonlongpressstarttimestart = 2000;
	public static int remotebuttonlongpresstimeinterval = 100;
	public static int remote_text_size = 0;
	public static int remote_empty_text_size = 0;
	public static int remote_eight_empty_text_lines = 0;
	public static int mRemoteLight = 0;
	static ChildViewPager homePager = null;
	static final ArrayList<View> homePagerList = new ArrayList<View>();

	public static int mViewIndex = 0;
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
	TimerTask remotetask;
	private boolean isBrowserFile = false;
	private boolean fgfirstscroolwhenhide = false;
	public boolean fg_not_need_to_update_adapter;
	public boolean fg_refreshthedevicelist=false;
	public boolean fg_aboutfeedbackactivityfromhomeactivity=false;
	public static Timer remotetimer;
	public int mediaType;
	private ProgressBar refreshBar; 
	public static boolean filelisthaveclicked;
	public int timeseekto = 0;
	public String nowplayingfileparent = null;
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
		ApplacationManager.getInstance().addActivity(this); 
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

	public void updateTimeBegin() {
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

	public void updateTimeStop() {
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

}
