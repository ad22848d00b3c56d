package com.oppo.mediacontrol.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONObject;

public class PlayerSetupMenuClass{

	public static final String TAG = "PlayerSetupMenuClass";
	private static PlayerSetupMenuClass mPlayerSetupInstance;

	private Context mTheContext;

	private ReentrantLock mDatabaseFileLock;
	private int mDatabaseParseState;

	private boolean mParentControlRight;	// 父控权值
	private String mParentControlPwd;
	private String mLockSettingsPwd;

	private String mSleepTimer;
	private boolean mTestToneOn;
	private boolean mIsNowPlaying;
	private long mSleepTimerStartTimeMillis;

	private String mSetupLanguageName;

	public Dialog mDialogMenu;

	private JSONObject mRootMenu;

	private JSONObject mCurTitleMenu;
	public static final String TIP_SEPARATOR = "#";

	/**
	 * Compared with child_id values, so a real child id can never be -1.
	 */
	public final static int MENU_LEAF_CHILD_ID = -1;	// 如果子项id为-1，即代表这是个子项的末端

	/** ViewPager **/
	private RelativeLayout mHolder;
	private ChildViewPager mViewPager;
	private ArrayList<View> mPageList;
	private SetupPagerAdapter mPageAdapter;
	private SetupOnPageChangeListener mPageChangeListener;
	private ProgressBar mLoadingProgress;
	private ImageButton mBtnReload;
	private TextView mFailedDatabase;

	private int mScreenWidth;
	private int mLineHeight;

	public final static int MSG_REQUEST_SETUP = 0;
	public final static int MSG_GOT_DATABASE = 1;
	public final static int MSG_FAIL_TO_GET_DATABASE = 2;
	public final static int MSG_PARSED_DATABASE = 3;
	public final static int MSG_UPDATE_MENU_ITEM = 4;
	public final static int MSG_UPDATE_MENU_ITEM_ENABLE = 5;
	public final static int MSG_UPDATE_MENU_ITEM_PLAY_ENABLE = 6;
	public final static int MSG_CHANGE_LANGUAGE = 7;
	public final static int MSG_ADD_OTHER_LANG = 8;
	public final static int MSG_UPG_PROGRESS_TIMEOUT = 9;
	public final static int MSG_SLEEP_TIMER = 10;
	public final static int MSG_RESET_FACTORY_DEFAULT = 11;


	public final static int DATA_PARSE_STATE_NONE = 0;		// 数据库的解析状态集合，需要根据它判断数据的有无来显示某些View；
	public final static int DATA_PARSE_STATE_GOT = 1;
	public final static int DATA_PARSE_STATE_PARSING = 2;
	public final static int DATA_PARSE_STATE_PARSED = 3;
	public final static int DATA_PARSE_STATE_FAILED = 4;
	public final static int DATA_PARSE_STATE_REQUESTING = 5;

	public final static int DIALOG_TYPE_CIRCLE = 1;
	public final static int DIALOG_TYPE_PROGRESS = 2;

	private int mSetupMenuState;

	public final static String DB_NAME = "playersetupmenu.db";
	public final static int DB_SETUP_LANG_MENU_ID = 83;
	public final static int DB_SETUP_LANG_DISC_MENU_MENU_ID = 84;
	public final static int DB_SETUP_LANG_AUDIO_MENU_ID = 85;
	public final static int DB_SETUP_LANG_SUBTITLE_MENU_ID = 86;
	public final static int DB_SETUP_LANG_EN_IDX = 0;
	public final static int DB_SETUP_LANG_ZH_IDX = 7;

	public final static int DIALOG_UNSURE_CLD_IDX = -1;

	public final static int FLOAT_MULTI_FACTOR = 100;

	public final static String KN_parent_id = "parent_id";
	public final static String KN_osd_id = "osd_id";
	public final static String KN_name = "name";
	public final static String KN_sub_menu = "sub_menu";
	public final static String KN_child_id = "child_id";
	public final static String KN_cld_dis_mode = "child_display_mode";
	public final static String KN_tip = "tip";
	public final static String KN_value = "value";
	public final static String KN_value_min = "value_min";
	public final static String KN_value_max = "value_max";
	public final static String KN_value_step = "value_step";
	public final static String KN_value_dis_mode = "value_display_mode";	// 显示模式增加多种类型的可能性

	public final static String KN_value_cur = "value_cur";
	public final static String KN_value_default = "value_default";
	public final static String KN_value_unit = "value_unit";
	public final static String KN_value_prefix = "value_prefix";
	public final static String KN_value_precision = "value_precision";
	public final static String KN_cld_dis_idx = "child_display_index";

	public final static String KN_enable = "enable";
	public final static String KN_play_enable = "play_enable";
	public final static String KN_title = "title";

	public final static int INTERNET_CONNECTION_MENU_ID = 502;
	public final static int INTERNET_CONNECTION_MENU_INDEX = 0;
	public final static int OUTPUT_VOL_MENU_ID = 179;
	public final static int POWER_ON_VOL_CUR_ID = 214;
	public final static int OUTPUT_VOL_FIXED_INDEX = 1;
	public final static int PLAYER_NAME_MENU_ID = 528;
	public final static int PLAYER_NAME_INDEX = 0;
	public final static int SETTINGLOCK_ID = 215;
	public final static int SETTINGLOCK_IDX = 2;
	public final static int POWER_ON_VOL_INDEX = 1;
	public final static int MAX_VOL_INDEX = 0;
	public final static int MAX_VOL_CUR_ID = 523;
	public final static int MY_NETWORK_PARENT_ID = 38;
	public final static int MY_NETWORK_MENU_ID = 159;
	public final static int MY_NETWORK_INDEX = 3;
	public final static int SLEEP_TIMER_MENU_ID = 192;
	public final static int SLEEP_TIMER_OFF_INDEX = 0;
	public final static int SS_MENU_ID = 31;
	public final static int SS_MENU_TEST_TONE_ID = 507;
	public final static int SS_MENU_TEST_TONE_INDEX = 0;
	public final static int SS_MENU_DOWN_MIX_INDEX = 1;
	public final static int SS_MENU_FL_INDEX = 4;
	public final static int SS_MENU_FR_INDEX = 5;
	public final static int SS_MENU_C_INDEX = 2;
	public final static int SS_MENU_SW_INDEX = 3;
	public final static int SS_MENU_SL_INDEX = 6;
	public final static int SS_MENU_SR_INDEX = 7;
	public final static int SS_MENU_SBL_INDEX = 8;
	public final static int SS_MENU_SBR_INDEX = 9;
	public final static int ON_OFF_INDEX_ON = 0;
	public final static int ON_OFF_INDEX_OFF = 1;
	public final static int UNLOCKSETTINGS_ID = 521;
	public final static int LOCKSETTINGS_ID = 520;

	/** IC相关 **/
	public final static String IC_VAL_ETHERNET = "Ethernet";
	public final static String IC_VAL_WIRELESS = "Wireless";
	public final static int IC_OSDID_ETHERNET = 2140;
	public final static int IC_OSDID_WIRELESS = 2141;

	/** SleepTimer **/
	public final static int SLEEP_TIMER_LEFT_TIME_OSD_ID = 2672;
	public final static String KN_sleep_timer_time_left = "time_left";
	public final static String KN_sleep_timer_time_set = "time_set";

	/** SS_MENU_TEST_TONE_**/
	public final static int SS_MENU_TEST_TONE_ON = 1;
	public final static int SS_MENU_TEST_TONE_OFF = 0;
	public final static int SS_MENU_DOWN_MIX_LT_LR_INDEX = 0;
	public final static int SS_MENU_DOWN_MIX_STEREO_INDEX = 1;
	public final static int SS_MENU_DOWN_MIX_51CH_INDEX = 2;
	public final static int SS_MENU_DOWN_MIX_71CH_INDEX = 3;

	public final static String KN_type = "type";
	public final static String KN_type_msg_list = "msg_list";

	public final static String KN_location = "location";

	public final static String KN_item_info = "item_info";
	public final static String KN_command = "command";
	public final static String KN_menu_item = "menu_item";
	public final static String KN_msg = "message";
	public final static String ItemDisplayMode_exit = "exit";
	public final static String ItemDisplayMode_click_arrow = "click_arrow";
	public final static String ItemDisplayMode_click_string = "click_string";
	public final static String ItemDisplayMode_info_menu = "info_menu";
	public final static String ItemDisplayMode_plain_string = "plain_string";
	public final static String ItemDisplayMode_on_off = "on_off";
	public final static String ItemDisplayMode_seek_bar = "seek_bar";
	public final static String ItemDisplayMode_illegal = "illegal";
	public final static String ItemDisplayMode_none = "none";
	public final static String ItemDisplayMode_input_number = "input_number";
	public final static String ItemDisplayMode_parent_ctrl = "parent_ctrl";
	public final static String ItemDisplayMode_player_name = "player_name";

	public final static String ItemDisplayMode_dialog_item = "dialog_item";
	public final static String ItemDisplayMode_dialog_entity = "dialog_entity";
	public final static String ItemDisplayMode_dialog_radio_item = "dialog_radio_item";
	public final static String ItemDisplayMode_dialog_entity_upg = "dialog_entity_upg";
	public final static String ItemDisplayMode_dialog_loading = "dialog_loading";

	public final static String ItemDisplayMode_radio = "radio";
	public final static String ItemDisplayMode_child_radio = "child_radio";
	public final static String ItemDisplayMode_left_right = "left_right";
	public final static String ItemDisplayMode_left_right_loop = "left_right_loop";
	public final static String ItemDisplayMode_left_right_pic_adj = "left_right_pic_adj";
	public final static String ItemDisplayMode_change_pwd = "change_pwd";
	public final static String ItemDisplayMode_added_lang = "added_lang";
	public final static String ItemDisplayMode_other_lang = "other_lang";
	public final static String ItemDisplayMode_lock_settings = "menu_lock";
	public final static String ItemDisplayMode_radio_seek_bar = "radio_seek_bar";

	public static final String[] SetupItemDisplayMode = {"click_arrow", "click_string", "info_menu", "plain_string",
			"on_off", "seek_bar", "input_number", "player_name", "parent_ctrl", "change_pwd", "radio", "child_radio",
			"radio_seek_bar", "left_right", "left_right_loop", "left_right_pic_adj", "added_lang", "other_lang",
			"dialog_item", "dialog_entity", "dialog_loading", "dialog_radio_item", "exit", "menu_lock", "illegal",
			"none"};

	public final static String KN_menu_id = "menu_id";
	/**
	 * The JSON key is "parent_index", not "menu_index".
	 */
	public final static String KN_menu_index = "parent_index";
	public final static String KN_cur_id = "cur_id";
	public final static String KN_msg_type = "msg_type";
	public final static String KN_state = "state";
	public final static String KN_btn = "button";

	public final static String KN_extra_text = "extra_text";
	public final static String KN_index = "index";

	public final static String KN_cmd_add_other_lang = "other_lang";
	public final static String KN_cmd_enable = "enable";

	/** upgrade **/
	public final static String KN_upg_info = "upginfo";
	public final static String KN_upg_progress = "upgprogress";
	/**
	 * Same key string as KN_type, so both read the same field.
	 */
	public final static String KN_upg_type = "type";
	public final static String KN_upg_title = "title";
	public final static String KN_upg_body = "body";
	public final static String KN_upg_ok = "btn_ok";
	public final static String KN_upg_cancel = "btn_cancel";

	private ArrayList<Integer> mCurMenuLayerScrollPos;
	private ArrayList<Integer> mCurMenuLayerIndex;

	private View mImeOwner;

	protected final static int REFRESH_TYPE_NONE = 0;
	protected final static int REFRESH_TYPE_CUR_LAYER = 1;
	protected final static int REFRESH_TYPE_GO_BACK = 2;
	protected final static int REFRESH_TYPE_GO_SUB = 3;
	private int mCurRefreshType;

	public final static int INPUT_NUMBER_LENGTH = 4;

	private int mFloatMultiFactor;

	private int mItemWidth;

	private int mMaxVolume;

	protected Timer mRequestSetupTimer;
	protected SQLiteDatabase mMenuDatabase;

	protected final String LEFT_RIGHT_LEFT = "left";
	protected final String LEFT_RIGHT_RIGHT = "right";

	// 菜单项按下时延时高亮，抬起时短暂高亮后恢复背景
	protected View.OnTouchListener mItemContainerTouchListener = new View.OnTouchListener() {
		private int mEvent;
		private View mView;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shared by every item it is attached to, so mEvent and mView hold only the most
			// recent touch, whichever view it was on.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "sbContainer ACTION_DOWN, id=" + v.getId());
				mEvent = MotionEvent.ACTION_DOWN;
				mView = v;
				// The highlight waits 250 ms and shows only if no other event came in meanwhile,
				// so a press that turns into a scroll never flashes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mEvent == MotionEvent.ACTION_DOWN) {
							mView.setBackgroundResource(R.color.list_item_hight_blue);
						}
					}
				}, 250);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d(TAG, "sbContainer ACTION_UP");
				mEvent = MotionEvent.ACTION_UP;
				// Highlights at once, even when the delayed down highlight never ran, then
				// restores the normal background 20 ms later.
				v.setBackgroundResource(R.color.list_item_hight_blue);
				mView = v;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.setBackgroundResource(R.drawable.list_item_bg);
					}
				}, 20);
			} else {
				Log.d(TAG, "sbContainer ACTION= " + event.getAction());
				// Any other action, such as a move or cancel, changes mEvent, which stops a
				// pending down highlight from applying.
				mEvent = event.getAction();
				v.setBackgroundResource(R.drawable.list_item_bg);
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
	};

	/**
	 * Once an instance exists, con is ignored. Before that, a null con returns null and creates
	 * nothing.
	 */
	public static PlayerSetupMenuClass getInstance(Context con){
		Log.d(TAG, "PlayerSetupMenuClass getInstance called");
		if (mPlayerSetupInstance != null)
			return mPlayerSetupInstance;
		else if (con == null){
			return null;
		}else {
			mPlayerSetupInstance = new PlayerSetupMenuClass(con);
			return mPlayerSetupInstance;
		}
	}

	/**
	 * A non-null context replaces the stored one; null leaves it unchanged. Only the returned
	 * fixed string tells the two cases apart.
	 */
	public String imHomeActivity(Context con){
		String beShortImHomHe;
		if (con != null){
			mTheContext = con;
			beShortImHomHe = "Hello HomeActivity";
		}else {
			beShortImHomHe = "axiba, jing ran pian wo";
		}
		return beShortImHomHe;
	}

	private PlayerSetupMenuClass(Context con) {
		mTheContext = con;
		mDatabaseFileLock = new ReentrantLock();
		mDatabaseParseState = DATA_PARSE_STATE_NONE;
		mParentControlRight = false;
		mParentControlPwd = new String();
		mLockSettingsPwd = new String();
		mSleepTimer = new String();
		mTestToneOn = false;
		mIsNowPlaying = false;
		// Starts at construction time, before any sleep timer has been set.
		mSleepTimerStartTimeMillis = System.currentTimeMillis();
		String locale_language = java.util.Locale.getDefault().getLanguage();
		String locale_country = java.util.Locale.getDefault().getCountry();
		Log.d(TAG, "lang=" + locale_language + ", country=" + locale_country);
		// Only the language is compared and the country is ignored, so every Chinese locale gives
		// CHINESE and every other language gives ENGLISH.
		if (locale_language.contentEquals(java.util.Locale.CHINESE.getLanguage())){
			mSetupLanguageName = "CHINESE";
		}else {
			mSetupLanguageName = "ENGLISH";
		}

		mPageList = new ArrayList<View>();
		mPageAdapter = new SetupPagerAdapter();
		mPageChangeListener = new SetupOnPageChangeListener();

		mCurMenuLayerScrollPos = new ArrayList<Integer>();
		mCurMenuLayerIndex = new ArrayList<Integer>();
		// Each entry is the chosen item index at one menu depth, starting from the top layer. Size
		// 1 means the top layer, and the shown code never leaves the list empty.
		mCurMenuLayerIndex.add(0);
		mCurRefreshType = REFRESH_TYPE_NONE;

		mFloatMultiFactor = 100;

		return ;
	}

	public void onCreateView(ViewGroup container){
		Log.d(TAG, "onCreateView called");

		// The stored context is cast to Activity, so onCreateView needs an Activity context or the
		// cast throws.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mTheContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// One menu line is 50 dp high and the item width is 10 dp, both converted to pixels for
		// this display.
		mLineHeight = dip2px(mTheContext, 50);
		mItemWidth = dip2px(mTheContext, 10);
		Log.d(TAG, "iH=" + mLineHeight + ", iW=" + mItemWidth);

		Log.d(TAG, "onCreateView reset all views whatever they are already initialized");
		mHolder = (RelativeLayout)container;
		mViewPager = (ChildViewPager) container.findViewById(R.id.psm_view_pager);
		mLoadingProgress = (ProgressBar) container.findViewById(R.id.psm_loading_progress);
		mBtnReload = (ImageButton) container.findViewById(R.id.psm_btn_reload);
		mFailedDatabase = (TextView) container.findViewById(R.id.psm_menu_index_tag);
		mBtnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the menu again, then hides the button and the failure text and shows
				// progress until the result comes back.
				HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
				v.setVisibility(View.GONE);
				mFailedDatabase.setVisibility(View.GONE);
				showLoadingProgress();
			}
		});

		View onePage = LayoutInflater.from(mTheContext).inflate(R.layout.page_player_setup, null);
		ImageButton btnGoBack = (ImageButton) onePage.findViewById(R.id.psm_btn_back);
		btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());

		// 默认进Setup Menu都从第一级开始
		mCurMenuLayerIndex.clear();
		mCurMenuLayerIndex.add(0);	// 默认初始层级为第一层
		// The tag is the page's depth, size minus one, so "0" here.
		onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));

		// GOT and PARSING match no branch, so the loading and failure views keep whatever state
		// they are in.
		if (mDatabaseParseState == DATA_PARSE_STATE_PARSED){
			hideLoadingProgress();
			hideFailedDatabase();
			// Throughout this class, gotoCurrentMenuLayer is called after mCurMenuLayerIndex
			// changes and before createMenuViewsByJson builds views from it.
			gotoCurrentMenuLayer();
			createMenuViewsByJson((ViewGroup) onePage);
		} else if (mDatabaseParseState == DATA_PARSE_STATE_FAILED){
			hideLoadingProgress();
			showFailedDatabase();
		} else if (mDatabaseParseState == DATA_PARSE_STATE_NONE){
			// Only NONE sends a request. REQUESTING shows progress without asking again, so an
			// open request is not duplicated.
			HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
			hideFailedDatabase();
			showLoadingProgress();						// image 的操作一定得在主线程里做
		}else if (mDatabaseParseState == DATA_PARSE_STATE_REQUESTING){
			hideFailedDatabase();
			showLoadingProgress();						// image 的操作一定得在主线程里做
		}

		// The pager always holds exactly this one page. Going up or down rebuilds its views in
		// place instead of adding pages.
		mPageList.clear();
		mPageList.add(onePage);
		mViewPager.removeAllViews();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	private class OnClickListenerGotoUpperMenuLayer implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			gotoUpperMenuLayerPublic();
		}
	}

	/**
	 * Returns false at the top layer, where the caller must handle back itself. Otherwise returns
	 * true once the move is scheduled.
	 */
	public boolean gotoUpperMenuLayerPublic(){
		boolean gotoUpperMenuDone;
		if (mCurMenuLayerIndex.size() > 1) {
			Log.d(TAG, "gotoUpperMenuLayerPublic size>1");
			// The parent layer's views are built right away, but mCurMenuLayerIndex is popped only
			// in the delayed task. A second call within those 200 ms still sees the old depth.
			createUpperLayerViews((ViewGroup) mPageList.get(0));
			mViewPager.setCurrentItem(0, true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					gotoUpperMenuLayer(true);
					dealSpecialParentControlSkipInput(false);
				}
			}, 200);
			gotoUpperMenuDone = true;
		}else {
			gotoUpperMenuDone = false;
		}
		return gotoUpperMenuDone;
	}

	/**
	 * Builds views two layers up without changing the net layer state. With the index list
	 * [0,3,2,1], views are built for [0,3] and the list ends as [0,3,2,1] again. Does nothing
	 * unless there are more than two entries.
	 */
	private void createUpperUpperLayerViews(ViewGroup newPage){
		if (mCurMenuLayerIndex.size() > 2){
			int oldOldPosition = mCurMenuLayerIndex.remove(mCurMenuLayerIndex.size() - 1);
			int oldPosition = mCurMenuLayerIndex.remove(mCurMenuLayerIndex.size() - 1);
			gotoCurrentMenuLayer();
			createMenuViewsByJson(newPage);
			// Entries are added back in the reverse order they were removed, which restores the
			// original order.
			mCurMenuLayerIndex.add(oldPosition);
			mCurMenuLayerIndex.add(oldOldPosition);
			// Re-resolves the layer so later code sees the deeper layer again, not the one just
			// built.
			gotoCurrentMenuLayer();
		}
	}

	/**
	 * Like createUpperUpperLayerViews but one layer up: [0,3,2] builds views for [0,3] and then
	 * returns to [0,3,2]. Needs at least two entries.
	 */
	private void createUpperLayerViews(ViewGroup newPage){
		if (mCurMenuLayerIndex.size() > 1){
			int oldPosition = mCurMenuLayerIndex.remove(mCurMenuLayerIndex.size() - 1);
			gotoCurrentMenuLayer();
			createMenuViewsByJson(newPage);
			mCurMenuLayerIndex.add(oldPosition);
			gotoCurrentMenuLayer();
		}
	}
 }
