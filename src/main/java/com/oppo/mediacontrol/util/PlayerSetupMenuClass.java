/*
 * Holds the player's setup menu as one JSON tree, builds that tree from a SQLite file with
 * setupInfo, setupOSD and extraInfo tables, and draws one menu layer at a time as rows on
 * ViewPager pages. sendMessage moves mDatabaseParseState through requesting, parsing, parsed or
 * failed, and a background thread reads the file into mRootMenu. Player events are forwarded to
 * HomeActivity.mMsghandler, and refreshSetupMenuViews takes codes 50 to 59 and applies or redraws
 * them. Navigation keeps mCurMenuLayerIndex as a path of sub_menu positions; gotoCurrentMenuLayer
 * resolves it to mCurTitleMenu, and createMenuViewsByJson hands each child to a
 * createMenuItem...Json builder chosen by child_display_mode. User edits go through
 * onMenuItemStateChanged, which edits the tree, posts the change to the player and may redraw,
 * while player-pushed changes are matched into the tree by a preorder search.
 */
package com.oppo.mediacontrol.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import com.nineoldandroids.view.ViewHelper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.SlidingSwitch.OnSwitchChangedListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Setup menu of the player: menu-layer navigation, database-reload handling and the logic
 * that applies updates pushed from the player to the menu tree.
 *
 * Builds setup-menu rows and dialogs from JSON menu entities. Dialog clicks, progress polling and
 * result handling all go through the single mDialogMenu field, so only one dialog is tracked at a
 * time.
 *
 * Builds setup-menu rows from JSON inside a RelativeLayout. Each row's views get ids from
 * makeMenuItemId(row, column), so click handlers can find sibling views by row number alone.
 *
 * Holds the setup menu tree read from the setupInfo, setupOSD and extraInfo tables, and renames it
 * when the setup language changes.
 */
public class PlayerSetupMenuClass{

	public static final String TAG = "PlayerSetupMenuClass";
	/**
	 * Single shared instance, created lazily by getInstance and never cleared here, so its
	 * context, tree and navigation state outlive any one hosting view.
	 */
	private static PlayerSetupMenuClass mPlayerSetupInstance;
    
    /// context
    private Context mTheContext;

	/**
	 * Taken in openMenuDatabase only when the file has to be opened, and released in
	 * closeMenuDatabase. A call that finds the database already open takes no hold, so holds and
	 * closes are paired only for calls that really opened the file.
	 */
	private ReentrantLock mDatabaseFileLock;

	// for setup menu is responding for database update
	private int mDatabaseParseState;

	/**
	 * Set by the parent-control password row: true after a four-digit entry equal to
	 * mParentControlPwd, false after a mismatch.
	 */
	private boolean mParentControlRight;	// 父控权值

    /**
     * Current parent-control password: loaded from EDITTEXT_CUR of the parent_ctrl row, replaced
     * by a player update on a change_pwd node or by a confirmed entry in
     * createMenuItemChangePwdJson, and compared against by the parent-control row.
     */
    private String mParentControlPwd;
    /**
     * Lock-settings password: read from EDITTEXT_CUR only for a menu_lock row under menu 521, set
     * again after a confirmed entry in createMenuItemLockSettingsJson, and compared against by the
     * unlock row.
     */
    private String mLockSettingsPwd;

	private String mSleepTimer;
	/**
	 * True once a TestToneOn request was sent from the speaker page;
	 * dealSpecialMenuSpeakerConfigTurnOffTestTone only sends the off request while this is set,
	 * and clears it afterwards.
	 */
	private boolean mTestToneOn;
    
    /**
     * Set from player message 6; while true, rows whose play_enable is false are drawn and handled
     * as disabled even when enable is true.
     */
    private boolean mIsNowPlaying;
	/**
	 * Wall-clock start of the sleep timer in milliseconds. It is reset when the timer choice
	 * changes and back-dated from the player's time_set and time_left, and the remaining minutes
	 * are recomputed from it on every redraw.
	 */
	private long mSleepTimerStartTimeMillis;
    /**
     * Column of setupOSD used for every displayed name. The constructor guesses CHINESE or ENGLISH
     * from the device locale, and querySetupMenuLanguage replaces it with a name read from the
     * header row OSD_ID 0.
     */
    private String mSetupLanguageName;

	/**
	 * The dialog last built by createDialogMenu. Each new build dismisses the old one and replaces
	 * this field, and the upgrade progress code always looks for its bar in whatever dialog this
	 * holds at that moment.
	 */
	public Dialog mDialogMenu;
    /**
     * Root node of the menu tree. Every node is a menu_item object whose children sit in sub_menu
     * as wrappers of the form {menu_item: node}; navigation, drawing and player updates all read
     * and edit this one tree in place.
     */
    private JSONObject mRootMenu;

	/**
	 * Node of the layer now drawn, set by gotoCurrentMenuLayer from the path. Radio, dialog and
	 * input rows treat it as the parent whose child_display_index or extra_text they change.
	 */
	private JSONObject mCurTitleMenu;
	/**
	 * Separator inside tip and name strings: 'title#confirm#error' style texts are split on it by
	 * the password, player name, language and dialog builders.
	 */
	public static final String TIP_SEPARATOR = "#";

	public final static int MENU_LEAF_CHILD_ID = -1;	// 如果子项id为-1，即代表这是个子项的末端

	/** ViewPager **/
	private RelativeLayout mHolder;
	/**
	 * Holds either the current layer alone or two pages, the previous and the current layer, so a
	 * forward or backward slide can animate between them.
	 */
	private ChildViewPager mViewPager;
	/**
	 * Backing list of SetupPagerAdapter. Pages are matched by their String tag, so every page in
	 * it needs a distinct, non-null tag, which the navigation methods set from the layer depth.
	 */
	private ArrayList<View> mPageList;
	/**
	 * Adapter reused on first setup and on the full resets; layer moves install a fresh
	 * SetupPagerAdapter instead, which makes the pager drop and re-add its pages.
	 */
	private SetupPagerAdapter mPageAdapter;
	/**
	 * Listener that turns a completed backward slide into a pop of the layer path and animates the
	 * page being left.
	 */
	private SetupOnPageChangeListener mPageChangeListener;
	private ProgressBar mLoadingProgress;
	/**
	 * Shown together with mFailedDatabase when loading failed; a tap asks for the menu again,
	 * hides both and brings the spinner back.
	 */
	private ImageButton mBtnReload;
	/**
	 * Failure text, found in the container under the id R.id.psm_menu_index_tag, the same id other
	 * code uses as a view tag key.
	 */
	private TextView mFailedDatabase;
    
    /// screen size
    private int mScreenWidth;
	/**
	 * Row height in pixels, 50 dp converted in onCreateView; every row builder uses it, and seek
	 * bar blocks take about twice this height.
	 */
	private int mLineHeight;

	/**
	 * Codes for sendMessage: 0 request sent, 1 file available and parsing starts, 2 parse failed,
	 * 3 parsed, 4 to 6 player item, enable and play-enable updates, 7 language change, 8 added
	 * language, 9 upgrade timeout, 10 sleep timer info, 11 factory reset.
	 */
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
	/**
	 * For code 10, obj is the player's JSON reply carrying time_set and time_left in seconds.
	 */
	public final static int MSG_SLEEP_TIMER = 10;
	/**
	 * Code 11 only schedules code 100 to HomeActivity ten seconds later.
	 */
	public final static int MSG_RESET_FACTORY_DEFAULT = 11;

	/**
	 * The numbers do not follow the order of loading: REQUESTING is 5 though it comes before
	 * PARSING 2, so state checks compare for equality, never with less or greater.
	 */
	public final static int DATA_PARSE_STATE_NONE = 0;		// 数据库的解析状态集合，需要根据它判断数据的有无来显示某些View；
	public final static int DATA_PARSE_STATE_GOT = 1;
	public final static int DATA_PARSE_STATE_PARSING = 2;
	public final static int DATA_PARSE_STATE_PARSED = 3;
	public final static int DATA_PARSE_STATE_FAILED = 4;
	public final static int DATA_PARSE_STATE_REQUESTING = 5;

	/**
	 * Values of the upgrade dialog's type field: 1 puts a small spinner in place of the buttons, 2
	 * adds a 0 to 100 progress bar and starts a polling thread.
	 */
	public final static int DIALOG_TYPE_CIRCLE = 1;
	public final static int DIALOG_TYPE_PROGRESS = 2;

	/**
	 * Read and written only through the synchronized accessors below, so threads see a consistent
	 * value.
	 */
	private int mSetupMenuState;

	/**
	 * File name that openMenuDatabase appends to its folder under external storage.
	 */
	public final static String DB_NAME = "playersetupmenu.db";
	/**
	 * Child id 83 is the setup language menu: picking one of its entries switches the OSD column,
	 * and querySetupMenuLanguage reads the stored choice from the row whose CHILD_MENU_ID is 83.
	 */
	public final static int DB_SETUP_LANG_MENU_ID = 83;
	/**
	 * Menus 84 to 86 are the language lists that may hold one player-added language just before
	 * their trailing Other entry; dealSpecialDeleteOtherLanguageItem checks exactly these three
	 * ids.
	 */
	public final static int DB_SETUP_LANG_DISC_MENU_MENU_ID = 84;
	public final static int DB_SETUP_LANG_AUDIO_MENU_ID = 85;
	public final static int DB_SETUP_LANG_SUBTITLE_MENU_ID = 86;
	public final static int DB_SETUP_LANG_EN_IDX = 0;
	public final static int DB_SETUP_LANG_ZH_IDX = 7;

	/**
	 * A dialog row whose child_display_index is -1 asks the player for its dialog instead of
	 * building a child dialog locally.
	 */
	public final static int DIALOG_UNSURE_CLD_IDX = -1;

	/**
	 * Float values are multiplied by this factor, mirrored in mFloatMultiFactor, before they are
	 * sent, so 1.25 goes to the player as 125.
	 */
	public final static int FLOAT_MULTI_FACTOR = 100;

	/**
	 * Keys of a menu node in the JSON tree; the code spells the same literals inline, so renaming
	 * a key here alone changes nothing.
	 */
	public final static String KN_parent_id = "parent_id";
	public final static String KN_osd_id = "osd_id";
	public final static String KN_name = "name";
	public final static String KN_sub_menu = "sub_menu";
	public final static String KN_child_id = "child_id";
	public final static String KN_cld_dis_mode = "child_display_mode";
	public final static String KN_tip = "tip";
	/**
	 * Numeric fields such as value, value_min and value_max are stored as Strings like '10.0', and
	 * readers convert them with optInt, getInt, Float.valueOf or string comparison.
	 */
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
	/**
	 * Selected child of a node: it is compared with each child's index, not with the child's
	 * position in sub_menu.
	 */
	public final static String KN_cld_dis_idx = "child_display_index";

	/**
	 * enable and play_enable are booleans; a row is usable when enable is true and either
	 * play_enable is true or nothing is playing.
	 */
	public final static String KN_enable = "enable";
	public final static String KN_play_enable = "play_enable";
	/**
	 * Key of an upgrade dialog's title; dialog_entity nodes carry their title inside name instead.
	 */
	public final static String KN_title = "title";

	/**
	 * Menu ids and item positions matched by the dealSpecial* helpers. An item is found either by
	 * cur_id, the id of the menu holding it, together with its index, or by its child_id.
	 */
	public final static int INTERNET_CONNECTION_MENU_ID = 502;
	public final static int INTERNET_CONNECTION_MENU_INDEX = 0;
	/**
	 * Output volume is child 179; choice 1 (OUTPUT_VOL_FIXED_INDEX) is reported to DataManager as
	 * fixed volume.
	 */
	public final static int OUTPUT_VOL_MENU_ID = 179;
	/**
	 * Power On Volume is item 1 of menu 214 and Max Volume item 0 of menu 523; a Max Volume change
	 * rewrites the Power On Volume range and lowers its value when above.
	 */
	public final static int POWER_ON_VOL_CUR_ID = 214;
	public final static int OUTPUT_VOL_FIXED_INDEX = 1;
	/**
	 * Item 0 of menu 528 keeps its user-set name when the setup language changes.
	 */
	public final static int PLAYER_NAME_MENU_ID = 528;
	public final static int PLAYER_NAME_INDEX = 0;
	/**
	 * A player update naming item 2 of menu 215 reloads the whole menu from a new database file.
	 */
	public final static int SETTINGLOCK_ID = 215;
	public final static int SETTINGLOCK_IDX = 2;
	public final static int POWER_ON_VOL_INDEX = 1;
	public final static int MAX_VOL_INDEX = 0;
	public final static int MAX_VOL_CUR_ID = 523;
	/**
	 * My Network is child 159, item 3 of menu 38; index 0 is on.
	 */
	public final static int MY_NETWORK_PARENT_ID = 38;
	public final static int MY_NETWORK_MENU_ID = 159;
	public final static int MY_NETWORK_INDEX = 3;
	/**
	 * Sleep timer is child 192; choices 1 to 5 map to 30, 45, 60, 90 and 120 minutes in
	 * dealSpecialSleepTimerCalculateRemainderTime.
	 */
	public final static int SLEEP_TIMER_MENU_ID = 192;
	public final static int SLEEP_TIMER_OFF_INDEX = 0;
	/**
	 * Speaker page 31: item 0 is the test tone switch, item 1 the down mix, items 2 to 9 the
	 * speakers hidden or shown by the down mix choice.
	 */
	public final static int SS_MENU_ID = 31;
	/**
	 * The test tone child 507 is always loaded as index 1, off, whatever the database holds.
	 */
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
	/**
	 * An on_off row reads child_display_index 0 as on and 1 as off, and sends the same numbers
	 * back.
	 */
	public final static int ON_OFF_INDEX_ON = 0;
	public final static int ON_OFF_INDEX_OFF = 1;
	/**
	 * A menu_lock node with cur_id 521 is drawn as the unlock entry; other menu_lock leaves get
	 * the two-step lock entry.
	 */
	public final static int UNLOCKSETTINGS_ID = 521;
	public final static int LOCKSETTINGS_ID = 520;

	/** IC相关 **/
	public final static String IC_VAL_ETHERNET = "Ethernet";
	/**
	 * A plain_string row at item 0 of menu 502 is renamed from OSD 2140 when its value is exactly
	 * 'Ethernet', and from OSD 2141 otherwise.
	 */
	public final static String IC_VAL_WIRELESS = "Wireless";
	public final static int IC_OSDID_ETHERNET = 2140;
	public final static int IC_OSDID_WIRELESS = 2141;

	/** SleepTimer **/
	public final static int SLEEP_TIMER_LEFT_TIME_OSD_ID = 2672;
	/**
	 * Keys of the player's sleep timer reply, both in seconds.
	 */
	public final static String KN_sleep_timer_time_left = "time_left";
	public final static String KN_sleep_timer_time_set = "time_set";

	/** SS_MENU_TEST_TONE_**/
	public final static int SS_MENU_TEST_TONE_ON = 1;
	public final static int SS_MENU_TEST_TONE_OFF = 0;
	/**
	 * Down mix choices as read by dealSpecialMenuSpeakerConfigHideSpeaker: 0 and 1 show items 3 to
	 * 5, 2 shows items 2 to 7, any other value shows items 2 to 9.
	 */
	public final static int SS_MENU_DOWN_MIX_LT_LR_INDEX = 0;
	public final static int SS_MENU_DOWN_MIX_STEREO_INDEX = 1;
	public final static int SS_MENU_DOWN_MIX_51CH_INDEX = 2;
	public final static int SS_MENU_DOWN_MIX_71CH_INDEX = 3;

	/**
	 * Keys of player update messages: an update with msg_list carries several entries that are
	 * applied one by one.
	 */
	public final static String KN_type = "type";
	/**
	 * Presence of msg_list switches the update to dealUpdateMenuItemMsgListFromPlayer, which never
	 * stops the tree search early.
	 */
	public final static String KN_type_msg_list = "msg_list";

	public final static String KN_location = "location";

	/**
	 * Keys of player messages that wrap item data and commands.
	 */
	public final static String KN_item_info = "item_info";
	public final static String KN_command = "command";
	public final static String KN_menu_item = "menu_item";
	public final static String KN_msg = "message";
	/**
	 * Display mode names. The database stores an integer that getSetupItemDisplayMode maps through
	 * SetupItemDisplayMode to one of these strings, and every builder branches on the string.
	 */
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

	/**
	 * dialog_item rows open dialogs, dialog_entity nodes are the dialogs, dialog_radio_item is a
	 * choice that also opens a dialog, dialog_loading is a child that shows a spinner instead of
	 * buttons, and dialog_entity_upg is set only by dealUpgInfoDialog.
	 */
	public final static String ItemDisplayMode_dialog_item = "dialog_item";
	public final static String ItemDisplayMode_dialog_entity = "dialog_entity";
	public final static String ItemDisplayMode_dialog_radio_item = "dialog_radio_item";
	public final static String ItemDisplayMode_dialog_entity_upg = "dialog_entity_upg";
	public final static String ItemDisplayMode_dialog_loading = "dialog_loading";

	/**
	 * radio and added_lang leaves are single choices of their parent; child_radio rows open a sub
	 * layer and show no arrow.
	 */
	public final static String ItemDisplayMode_radio = "radio";
	public final static String ItemDisplayMode_child_radio = "child_radio";
	/**
	 * left_right stops at both ends, left_right_loop wraps around, left_right_pic_adj wraps and
	 * also draws the chosen child's own items below.
	 */
	public final static String ItemDisplayMode_left_right = "left_right";
	public final static String ItemDisplayMode_left_right_loop = "left_right_loop";
	public final static String ItemDisplayMode_left_right_pic_adj = "left_right_pic_adj";
	/**
	 * Password change, added language, language code entry and lock entry modes; their OSD names
	 * hold 'name#tip' texts split when loading.
	 */
	public final static String ItemDisplayMode_change_pwd = "change_pwd";
	/**
	 * added_lang marks an entry inserted from a player message, which the language code keeps at
	 * most one of per list.
	 */
	public final static String ItemDisplayMode_added_lang = "added_lang";
	public final static String ItemDisplayMode_other_lang = "other_lang";
	/**
	 * The string value is 'menu_lock', though the constant names lock settings; comparisons use
	 * the value.
	 */
	public final static String ItemDisplayMode_lock_settings = "menu_lock";
	public final static String ItemDisplayMode_radio_seek_bar = "radio_seek_bar";

	/**
	 * Position in this array equals the integer CHILD_DISPLAY_MODE of setupInfo, so the order must
	 * not change: 0 is click_arrow, 4 on_off, 22 exit, 25 none, and any value outside 0 to 25 maps
	 * to none.
	 */
	public static final String[] SetupItemDisplayMode = {"click_arrow", "click_string", "info_menu", "plain_string",
			"on_off", "seek_bar", "input_number", "player_name", "parent_ctrl", "change_pwd", "radio", "child_radio",
			"radio_seek_bar", "left_right", "left_right_loop", "left_right_pic_adj", "added_lang", "other_lang",
			"dialog_item", "dialog_entity", "dialog_loading", "dialog_radio_item", "exit", "menu_lock", "illegal",
			"none"};

	/**
	 * Keys of an update message: menu_id carries the item's child_id, parent_id its cur_id and
	 * parent_index its index, as makeupUpdateJsonMenuItemToPlayer writes them and
	 * dealUpdateMenuItemFromPlayer reads them.
	 */
	public final static String KN_menu_id = "menu_id";
	public final static String KN_menu_index = "parent_index";
	public final static String KN_cur_id = "cur_id";
	public final static String KN_msg_type = "msg_type";
	public final static String KN_state = "state";
	public final static String KN_btn = "button";

	/**
	 * Edit text stored with password, lock and player name items; for a password it is the current
	 * code.
	 */
	public final static String KN_extra_text = "extra_text";
	public final static String KN_index = "index";

	/**
	 * Commands added to an update before matching: enable sets a node's enable flag, other_lang
	 * inserts a language entry.
	 */
	public final static String KN_cmd_add_other_lang = "other_lang";
	public final static String KN_cmd_enable = "enable";

	/** upgrade **/
	public final static String KN_upg_info = "upginfo";
	/**
	 * Keys of the upgrade dialog JSON, read by dealUpgInfoDialog, updateProgressDialog and
	 * createDialogMenu.
	 */
	public final static String KN_upg_progress = "upgprogress";
	public final static String KN_upg_type = "type";
	public final static String KN_upg_title = "title";
	public final static String KN_upg_body = "body";
	public final static String KN_upg_ok = "btn_ok";
	public final static String KN_upg_cancel = "btn_cancel";
    /**
     * Saved vertical scroll per layer depth, read back in createMenuViewsByJson when the list is
     * long enough. Entries are inserted with add(index, value), which shifts later entries instead
     * of replacing them; storeCurrentPageScrollPosition uses set when the slot exists.
     */
    private ArrayList<Integer> mCurMenuLayerScrollPos;
    /**
     * Path from the root: entry 0 is a placeholder 0 that gotoCurrentMenuLayer skips, and each
     * later entry is a child position in its parent's sub_menu, so size - 1 is the depth. [0, 2,
     * 1] means the third root child, then its second child.
     */
    private ArrayList<Integer> mCurMenuLayerIndex;

	// for handle the keyboard
	private View mImeOwner;

	/**
	 * Values of mCurRefreshType and of the refreshType argument of onMenuItemStateChanged: 1
	 * redraws the shown layer, 2 goes back one layer, anything else changes no views there.
	 */
	protected final static int REFRESH_TYPE_NONE = 0;
	protected final static int REFRESH_TYPE_CUR_LAYER = 1;
	protected final static int REFRESH_TYPE_GO_BACK = 2;
	protected final static int REFRESH_TYPE_GO_SUB = 3;
	/**
	 * Last navigation kind: 2 after going up or starting a back slide, 3 after entering a sub
	 * layer; onPageSelected reads it to keep the keyboard closed after returning onto the
	 * parent-control layer.
	 */
	private int mCurRefreshType;

	public final static int INPUT_NUMBER_LENGTH = 4;

	/**
	 * Set to 100 in the constructor; float2IntForSendToPlayer multiplies Float values by it before
	 * sending.
	 */
	private int mFloatMultiFactor;

    // display
    private int mItemWidth; // standard horizontal spacing.
    /**
     * Max volume: loaded from item 0 of menu 523 and updated by dealSpecialMaxVolumeControl; it
     * becomes the value_max of the Power On Volume bar.
     */
    private int mMaxVolume;

	/**
	 * Watchdog started when a menu request goes out: if nothing cancels it within 15 seconds, it
	 * posts 56 to HomeActivity, the code refreshSetupMenuViews treats as a load failure. Code 1
	 * cancels it.
	 */
	protected Timer mRequestSetupTimer;

    /**
     * database variables
     */

    protected SQLiteDatabase mMenuDatabase;

	/**
	 * Tag values given to the arrow views of stepper rows; the code writes the same literals
	 * inline.
	 */
	protected final String LEFT_RIGHT_LEFT = "left";
	protected final String LEFT_RIGHT_RIGHT = "right";

	// 菜单项按下时延时高亮，抬起时短暂高亮后恢复背景
	protected View.OnTouchListener mItemContainerTouchListener = new View.OnTouchListener() {
		// Shared by every row using this listener: the last action and the last touched row, read
		// later by the delayed runnables, so a second touch overrides the first.
		private int mEvent;
		private View mView;

		// Highlights a row 250 ms after ACTION_DOWN only if no other action arrived in between, so
		// a scroll that moves or cancels the touch does not flash it. ACTION_UP highlights at once
		// and restores the normal background 20 ms later. Returning false lets the row's click
		// listener still run.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "sbContainer ACTION_DOWN, id=" + v.getId());
				mEvent = MotionEvent.ACTION_DOWN;
				mView = v;
				// The Handler binds to the looper of the thread handling touches, the UI thread,
				// so the delayed background change runs there.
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
				// The release highlight is set at once so a quick tap still shows feedback, even
				// when the down runnable has not fired yet.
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
				mEvent = event.getAction();
				// Move, cancel and other actions reset the background and also block the pending
				// down highlight by changing mEvent.
				v.setBackgroundResource(R.drawable.list_item_bg);
			}
			return false;
		}
	};

    private static final String LTAG = "PlayerSetupMenuClass";

    private static final String CHILD_PLAY_ENABLE = "play_enable";

	/**
	 * Private; getInstance is the only way in. The language column is guessed from the locale so
	 * names can be read before querySetupMenuLanguage has read the stored choice, and the layer
	 * path is seeded with the root placeholder.
	 */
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
		mSleepTimerStartTimeMillis = System.currentTimeMillis();
		String locale_language = java.util.Locale.getDefault().getLanguage();
		String locale_country = java.util.Locale.getDefault().getCountry();
		Log.d(TAG, "lang=" + locale_language + ", country=" + locale_country);
		// Locale.CHINESE has the language code 'zh', so any Chinese locale picks the CHINESE
		// column; every other locale starts with ENGLISH.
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
		// Seeds the path with the root placeholder so size - 1 is 0 at the root.
		mCurMenuLayerIndex.add(0);
		mCurRefreshType = REFRESH_TYPE_NONE;

		// Same value as FLOAT_MULTI_FACTOR; kept in a field so float2IntForSendToPlayer reads it
		// from here.
		mFloatMultiFactor = 100;

		return ;
	}

	/**
	 * Returns the existing instance whatever con is; only the first call with a non-null context
	 * creates it, and a null context before that gives null. A later context is ignored here;
	 * imHomeActivity replaces it.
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
	 * Replaces the stored context when con is non-null and returns one of two fixed strings
	 * telling which branch ran.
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

	/**
	 * Binds the views inside container and resets navigation to the root, then acts on
	 * mDatabaseParseState: PARSED draws the root at once, FAILED shows the reload button, NONE
	 * sends the first request and shows the spinner, REQUESTING only shows the spinner; the
	 * parsing states draw nothing until a later refresh. mTheContext must be an Activity because
	 * of the cast.
	 */
	public void onCreateView(ViewGroup container){
		Log.d(TAG, "onCreateView called");

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mTheContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// dip2px rounds: at density 3.0, 50 dp gives 150 px rows and 10 dp gives 30 px spacing.
		mLineHeight = dip2px(mTheContext, 50);
		mItemWidth = dip2px(mTheContext, 10);
		Log.d(TAG, "iH=" + mLineHeight + ", iW=" + mItemWidth);

		Log.d(TAG, "onCreateView reset all views whatever they are already initialized");
		mHolder = (RelativeLayout)container;
		// The layout ids are looked up afresh on every call, so a recreated container is picked
		// up.
		mViewPager = (ChildViewPager) container.findViewById(R.id.psm_view_pager);
		mLoadingProgress = (ProgressBar) container.findViewById(R.id.psm_loading_progress);
		mBtnReload = (ImageButton) container.findViewById(R.id.psm_btn_reload);
		mFailedDatabase = (TextView) container.findViewById(R.id.psm_menu_index_tag);
		// The reload button re-requests the menu, hides the failure view and shows the spinner
		// until an answer is processed.
		mBtnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
				v.setVisibility(View.GONE);
				mFailedDatabase.setVisibility(View.GONE);
				showLoadingProgress();
			}
		});

		// Inflated without a parent so the adapter can add it to the pager; its tag, '0', is the
		// adapter's key for it.
		View onePage = LayoutInflater.from(mTheContext).inflate(R.layout.page_player_setup, null);
		ImageButton btnGoBack = (ImageButton) onePage.findViewById(R.id.psm_btn_back);
		btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());

		// 默认进Setup Menu都从第一级开始
		mCurMenuLayerIndex.clear();
		mCurMenuLayerIndex.add(0);	// 默认初始层级为第一层
		// The tag is the layer depth as a String; SetupPagerAdapter uses it to match views with
		// pages.
		onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));

		// Only a parsed tree can be drawn; the other states show the spinner or the failure view
		// instead.
		if (mDatabaseParseState == DATA_PARSE_STATE_PARSED){
			hideLoadingProgress();
			hideFailedDatabase();
			// gotoCurrentMenuLayer must run first, because createMenuViewsByJson draws
			// mCurTitleMenu.
			gotoCurrentMenuLayer();
			createMenuViewsByJson((ViewGroup) onePage);
		} else if (mDatabaseParseState == DATA_PARSE_STATE_FAILED){
			hideLoadingProgress();
			showFailedDatabase();
		} else if (mDatabaseParseState == DATA_PARSE_STATE_NONE){
			HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
			hideFailedDatabase();
			showLoadingProgress();						// image 的操作一定得在主线程里做
		}else if (mDatabaseParseState == DATA_PARSE_STATE_REQUESTING){
			hideFailedDatabase();
			showLoadingProgress();						// image 的操作一定得在主线程里做
		}

		// Resets the pager to this single page; removeAllViews before setAdapter detaches views of
		// earlier pages so the page can be added again.
		mPageList.clear();
		mPageList.add(onePage);
		mViewPager.removeAllViews();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		// One page on each side is kept alive, enough for the two-page layout used while moving
		// between layers.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * Back action. With a layer above the current one, it redraws page 0 with the parent, scrolls
	 * there with animation and, 200 ms later, rebuilds the pager one level up and skips a
	 * parent-control password layer when needed. Returns false at the root, where nothing changes.
	 */
	public boolean gotoUpperMenuLayerPublic(){
		boolean gotoUpperMenuDone;
		if (mCurMenuLayerIndex.size() > 1) {
			Log.d(TAG, "gotoUpperMenuLayerPublic size>1");
			// Page 0 is the page left of the current one, so the animated scroll shows the
			// parent's content.
			createUpperLayerViews((ViewGroup) mPageList.get(0));
			mViewPager.setCurrentItem(0, true);
			// The rebuild waits for the scroll animation; doing it at once would replace the
			// adapter in the middle of the slide.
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
	 * Draws the layer two levels above into newPage without changing navigation: it pops the last
	 * two path entries, resolves and draws, then pushes them back in their old order and resolves
	 * again so mCurTitleMenu is restored. Needs more than two path entries; otherwise nothing
	 * happens.
	 */
	private void createUpperUpperLayerViews(ViewGroup newPage){
		if (mCurMenuLayerIndex.size() > 2){
			// The last entry is removed first, so the pushes below restore it last and the path
			// order is unchanged.
			int oldOldPosition = mCurMenuLayerIndex.remove(mCurMenuLayerIndex.size() - 1);
			int oldPosition = mCurMenuLayerIndex.remove(mCurMenuLayerIndex.size() - 1);
			gotoCurrentMenuLayer();
			createMenuViewsByJson(newPage);
			mCurMenuLayerIndex.add(oldPosition);
			mCurMenuLayerIndex.add(oldOldPosition);
			gotoCurrentMenuLayer();
		}
	}

	/**
	 * Draws the parent layer into newPage and leaves the path and mCurTitleMenu as they were; at
	 * the root nothing happens.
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

	/**
	 * Pops one layer. With more than two path entries, it draws the layer above the new current
	 * one on a new left page and keeps page 0, which already shows the new current layer, on the
	 * right, so another back slide is possible; refresh redraws that right page. With exactly two
	 * entries it returns to a single root page. The test tone check runs in every case.
	 */
	private void gotoUpperMenuLayer(boolean refresh) {
        Log.d("PlayerSetupMenuClass", "gotoUpperMenuLayer oldPos:" + (mCurMenuLayerIndex.size() - 1));
        int oldPosition = mCurMenuLayerIndex.size() - 1;
        // 2 is REFRESH_TYPE_GO_BACK; onPageSelected and the parent-control row read it.
        mCurRefreshType = 2;
        if (mCurMenuLayerIndex.size() > 2) {
            mCurMenuLayerIndex.remove(oldPosition);
            LayoutInflater inflater = LayoutInflater.from(mTheContext);
            View onePage = inflater.inflate(R.layout.page_player_setup, mHolder, false);
            // The new left page shows the layer one above the new current one, and its tag is that
            // layer's depth.
            onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1 - 1));
            ImageButton btnGoBack = onePage.findViewById(R.id.psm_btn_back);
            btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());
            createUpperLayerViews((ViewGroup) onePage);

            // Page 0 showed the parent before the pop, which is the new current layer after it.
            final View lastPage = mPageList.get(0);
            if (refresh)
                createMenuViewsByJson((ViewGroup) lastPage);

            // Left page first so that, at position 1, the current layer is shown and a slide to
            // the left reveals its parent.
            mPageList.clear();
            mPageList.add(onePage);
            mPageList.add(lastPage);

            mViewPager.removeAllViews();
            // A fresh adapter makes the pager ask for every page again with the new tags.
            mViewPager.setAdapter(new SetupPagerAdapter());

            mViewPager.setCurrentItem(1);

        } else if (mCurMenuLayerIndex.size() > 1) {
            // Back at the root there is no parent page, so the pager holds one page and the back
            // button is hidden by createMenuViewsByJson.
            Log.d("PlayerSetupMenuClass", "goto upper the root");
            mCurMenuLayerIndex.remove(oldPosition);
            final View lastPage = mPageList.get(0);

            // After the pop the path is just the root placeholder, so this resolves mCurTitleMenu
            // to mRootMenu.
            gotoCurrentMenuLayer();
            createMenuViewsByJson((ViewGroup) lastPage);

            mPageList.clear();
            mPageList.add(lastPage);

            mViewPager.removeAllViews();
            mViewPager.setAdapter(new SetupPagerAdapter());

            mViewPager.setCurrentItem(0);
        }

        // Runs after every pop so a test tone still playing is stopped once the speaker page is no
        // longer current.
        dealSpecialMenuSpeakerConfigTurnOffTestTone();
    }

	/**
	 * Pushes the child position index, draws its layer on a new page right of the page being
	 * shown, jumps to that old page without animation and slides to the new one 100 ms later. The
	 * old page's scroll is saved at its depth so going back can restore it.
	 */
	private void gotoSubMenuLayer(int index) {
        Log.d("PlayerSetupMenuClass", "gotoSubMenuLayer oldPos:" + (mCurMenuLayerIndex.size() - 1) + ", index=" + index);
        // Example: at path [0, 2], opening the child at position 1 gives [0, 2, 1].
        mCurMenuLayerIndex.add(index);
        // 3 is REFRESH_TYPE_GO_SUB; only logs and an empty check in the password rows read it.
        mCurRefreshType = 3;

        LayoutInflater inflater = LayoutInflater.from(mTheContext);
        View onePage = inflater.inflate(R.layout.page_player_setup, mHolder, false);
        // Tag is the new depth, distinct from the old page's tag, so the adapter can tell the two
        // apart.
        onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));
        ImageButton btnGoBack	= onePage.findViewById(R.id.psm_btn_back);
        btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());

        // Resolve first, then draw: the new page shows mCurTitleMenu of the pushed path.
        gotoCurrentMenuLayer();
        createMenuViewsByJson((ViewGroup) onePage);

        // The page being shown is the last one in the list, whether the list held one or two
        // pages.
        final View lastPage = mPageList.get(mPageList.size() - 1);
        mPageList.clear();
        mPageList.add(lastPage);
        mPageList.add(onePage);

        mViewPager.removeAllViews();
        mViewPager.setAdapter(new SetupPagerAdapter());

        // The adapter was just replaced, so the pager starts on the old page and only animates to
        // the new one after the layout pass.
        mViewPager.setCurrentItem(0, false);
        mViewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                mViewPager.setCurrentItem(1, true);
            }
        }, 100);

        // remember the scroll position of the page that is left
        ScrollView menuBodyScroll = lastPage.findViewById(R.id.psm_menu_body_scroll);
        if (menuBodyScroll != null) {
            Log.d("PlayerSetupMenuClass", "gotoSubMenuLayer posX:" + menuBodyScroll.getScrollX() + ", posY=" + menuBodyScroll.getScrollY());
            // Inserts at the old depth, size - 2 after the push; add(index, value) needs the list
            // to hold at least that many entries already.
            mCurMenuLayerScrollPos.add(mCurMenuLayerIndex.size() - 2, menuBodyScroll.getScrollY());
        }
    }

    /**
     * Re-resolves the current layer from the path and redraws the pager child at the current
     * item's position, used after edits that change what a row shows.
     */
    private void refreshCurrentShownMenu() {
        gotoCurrentMenuLayer();
        createMenuViewsByJson((ViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem()));
    }

    /**
     * Walks mRootMenu along mCurMenuLayerIndex, skipping entry 0, and leaves mCurTitleMenu on the
     * last node reached. For [0, 2, 1] it takes the root's sub_menu[2].menu_item, then that node's
     * sub_menu[1].menu_item. A JSON error stops the walk with mCurTitleMenu at the deepest node
     * found. Needs mRootMenu to be parsed.
     */
    private void gotoCurrentMenuLayer() {
        try {
            mCurTitleMenu = mRootMenu;
            JSONArray leftMenuArray = mRootMenu.getJSONArray("sub_menu");

            // The depth counts the entries after the root placeholder; at the root the loop does
            // not run and mCurTitleMenu stays mRootMenu.
            int layerDepth = mCurMenuLayerIndex.size() - 1;

            for (int i = 0; i < layerDepth; i++) {
                int layerIdx = mCurMenuLayerIndex.get(i + 1);
                JSONObject menuObject = leftMenuArray.getJSONObject(layerIdx).getJSONObject("menu_item");
                mCurTitleMenu = menuObject;
                // optJSONArray returns null for a leaf, which is fine as long as the path does not
                // go below it.
                leftMenuArray = menuObject.optJSONArray("sub_menu");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full reset used when loading failed: clears saved scroll positions and the layer path, sets
     * the parse state back to NONE (0) and leaves one blank page in the pager. Does nothing before
     * onCreateView has set mHolder.
     */
    private void removeAllSetupMenuView() {
        if (mHolder != null) {
            Log.d("PlayerSetupMenuClass", "removeAllSetupMenuView");
            // Fresh lists instead of clear, so no saved position of the old tree is restored into
            // the new one.
            mCurMenuLayerScrollPos = new ArrayList<>();
            View onePage = LayoutInflater.from(mTheContext).inflate(R.layout.page_player_setup, null);
            mCurMenuLayerIndex = new ArrayList<>();
            mCurMenuLayerIndex.add(0);
            // 0 is DATA_PARSE_STATE_NONE, so the next onCreateView sends a new request.
            mDatabaseParseState = 0;
            onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));

            mPageList.clear();
            mPageList.add(onePage);

            mViewPager.removeAllViews();
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Same reset as removeAllSetupMenuView, except that the saved scroll positions are kept;
     * reloadDatabase uses it.
     */
    private void removeAllSetupMenuViewAndFirstPage() {
        if (mHolder != null) {
            Log.d("PlayerSetupMenuClass", "removeAllSetupMenuView");
            View onePage = LayoutInflater.from(mTheContext).inflate(R.layout.page_player_setup, null);
            mCurMenuLayerIndex = new ArrayList<>();
            mCurMenuLayerIndex.add(0);
            mDatabaseParseState = 0;
            onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));

            mPageList.clear();
            mPageList.add(onePage);

            mViewPager.removeAllViews();
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(0);
        }
    }

    protected void showLoadingProgress() {
        try {
            if (mLoadingProgress != null) {
                mLoadingProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also shows the first pager child again, undoing reloadDatabase, which hides it while the
     * menu reloads.
     */
    protected void hideLoadingProgress() {
        try {
            if (mLoadingProgress != null) {
                mLoadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each step is guarded separately so a failure of one view does not skip the other.
        try {
            if (mViewPager != null && mViewPager.getChildAt(0) != null
                    && mViewPager.getChildAt(0).getVisibility() == View.INVISIBLE) {
                mViewPager.getChildAt(0).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the failure text and reload button, then resets navigation, pages and parse state
     * through removeAllSetupMenuView so the next load starts from the root.
     */
    private void showFailedDatabase() {
        if (mFailedDatabase != null) {
            mFailedDatabase.setVisibility(View.VISIBLE);
        }
        if (mBtnReload != null) {
            mBtnReload.setVisibility(View.VISIBLE);
        }
        // The reset also sets the parse state to NONE, so a later onCreateView requests the menu
        // again.
        removeAllSetupMenuView();
    }

    private void hideFailedDatabase() {
        if (mFailedDatabase != null) {
            mFailedDatabase.setVisibility(View.GONE);
        }
        if (mBtnReload != null) {
            mBtnReload.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from a player update to item 2 of menu 215: resets the pager, shows the spinner over
     * an invisible blank page and asks for the menu again; hideLoadingProgress makes the page
     * visible once a later message is handled.
     */
    private void reloadDatabase() {
        Log.d("PlayerSetupMenuClass", "reloadDatabase()");
        try {
            removeAllSetupMenuViewAndFirstPage();
            showLoadingProgress();
            // The blank page is hidden so nothing half-drawn shows under the spinner.
            if (mViewPager != null && mViewPager.getChildAt(0) != null
                    && mViewPager.getChildAt(0).getVisibility() == View.VISIBLE) {
                mViewPager.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            // Same request as the reload button; the answer arrives through sendMessage.
            HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * msg is a type prefix followed by a JSON object, split at the first '{': 'X{...}' gives the
     * prefix 'X' and the object. type 5 adds command enable, type 8 command other_lang, any other
     * type adds none, then the update is applied by the preorder search from mRootMenu. A msg
     * without '{' makes substring throw a StringIndexOutOfBoundsException, which is not a
     * JSONException and leaves this method.
     */
    private void updateJsonMenuItemsFromPlayer(String msg, int type) {
        try {
            String msgType = msg.substring(0, msg.indexOf("{"));
            String json = msg.substring(msg.indexOf("{"));
            Log.d("PlayerSetupMenuClass", "updateJsonMenuItemsFromPlayer:" + msgType + json);

            JSONObject updateItem = new JSONObject(json);
            // 5 and 8 are the update kinds refreshSetupMenuViews passes for codes 51 and 54.
            if (type == 5) {
                updateItem.put("command", "enable");
            } else if (type == 8) {
                updateItem.put("command", "other_lang");
            }

            // Needs a parsed tree; sendMessage drops updates before the state is PARSED.
            updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preorder search: tries the node itself, then each child's menu_item in order, and stops at
     * the first node for which the update applies. Returns false when nothing matched or item is
     * null. A msg_list update returns false at every node, so it is tried on the whole tree.
     */
    private boolean updateMenuItemsJsonFromPlayerPreorderRecursive(JSONObject item, JSONObject updateItem) throws JSONException {
        if (item == null) {
            return false;
        }

        // The node is tested before its children, so a parent that matches hides any matching node
        // below it.
        if (updateMenuItemChangeFromPlayer(item, updateItem)) {
            return true;
        }

        // Children are wrapped as {menu_item: node}; getJSONObject throws when a wrapper lacks
        // menu_item, which ends the whole search.
        JSONArray subMenuArray = item.optJSONArray("sub_menu");
        if (subMenuArray != null) {
            for (int i = 0; i < subMenuArray.length(); i++) {
                JSONObject subMenu = subMenuArray.getJSONObject(i).getJSONObject("menu_item");
                if (updateMenuItemsJsonFromPlayerPreorderRecursive(subMenu, updateItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes by the presence of msg_list: a list applies each entry, a single update is matched
     * directly.
     */
    private boolean updateMenuItemChangeFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        JSONArray msgList = updateItem.optJSONArray("msg_list");
        return msgList != null ? dealUpdateMenuItemMsgListFromPlayer(destItem, updateItem) :
                dealUpdateMenuItemFromPlayer(destItem, updateItem);
    }

    /**
     * Matches destItem when parent_id and parent_index equal its cur_id and index, or when menu_id
     * equals its child_id and is not -1. A match sets enable, inserts a language, runs a special
     * handler or stores value as child_display_index. Nodes without cur_id are skipped. An update
     * for item 2 of menu 215 reloads everything at the first node that has a cur_id, whatever that
     * node is.
     */
    private boolean dealUpdateMenuItemFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        String command = updateItem.optString("command", "");
        int menuId = updateItem.getInt("parent_id");
        int menuIdx = updateItem.getInt("parent_index");
        int childId = updateItem.getInt("menu_id");

        // cur_id is stored as a String such as '31'; optInt converts it, and -1 marks a node that
        // has none.
        int destMenuId = destItem.optInt("cur_id", -1);
        if (destMenuId == -1) {
            Log.d("PlayerSetupMenuClass", "menuId is null, name=" + destItem.getString("name"));
            return false;
        }

        Log.w("PlayerSetupMenuClass", "dealUpdateMenuItemFromPlayer the destItem is " + destItem);
        Log.w("PlayerSetupMenuClass", "dealUpdateMenuItemFromPlayer the updateItem is " + updateItem);
        // index and child_id must be present on any node that has a cur_id, or getInt throws and
        // the search stops.
        int destMenuIdx = destItem.getInt("index");
        int destMenuCldId = destItem.getInt("child_id");
        Log.d("PlayerSetupMenuClass", "menuId=" + menuId + ",menuIdx=" + menuIdx + ",childId=" + childId +
                ",destMenuId=" + destMenuId + ",destMenuIdx=" + destMenuIdx + ",destMenuCldId=" + destMenuCldId);

        // Checked before matching, so this reset never depends on finding the node.
        if (menuId == 215 && menuIdx == 2) {// item for reset setup menu
            reloadDatabase();
            return true;
        }

        // && binds tighter than ||, so this reads (cur_id and index match) or (child_id matches
        // and is not -1).
        if (menuId == destMenuId && menuIdx == destMenuIdx ||
                childId == destMenuCldId && childId != -1) {
            Log.d("PlayerSetupMenuClass", "[menuId=" + menuId + ",menuIdx=" + menuIdx
                    + ", === destMenuId=" + destMenuId + ",destMenuIdx=" + destMenuIdx
                    + "] .... [childId=" + childId + ",destMenuCldId=" + destMenuCldId + "]");
            Log.d("PlayerSetupMenuClass", "Found it[" + destItem.getString("name") + "], cmd=" + command);
            // Example: {parent_id 31, parent_index 2, enable 0, command enable} disables item 2 of
            // menu 31.
            if (command.contentEquals("enable")) {
                int enable = updateItem.getInt("enable");
                destItem.remove("enable");
                // Stored as a boolean, the same type the database reader writes, so optBoolean
                // reads it back correctly.
                destItem.put("enable", enable == 1);
            } else if (command.contentEquals("other_lang")) {
                dealSpecialAddOtherLanguageItem(destItem, updateItem);
            } else {
                // A special handler that returns true has stored the value itself; otherwise value
                // becomes the selected child.
                if (!dealSpecialMenuUpdateFromPlayer(destItem, updateItem)) {
                    Object value = updateItem.get("value");
                    destItem.remove("child_display_index");
                    destItem.put("child_display_index", value);
                    Log.d("PlayerSetupMenuClass", "change child_display_index to " + value);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Each entry is handled as its own update against destItem: entries with an enable field
     * become enable commands, the rest take the outer command. Always returns false, so the tree
     * search goes on to every node and each entry can match a different one.
     */
    private boolean dealUpdateMenuItemMsgListFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        JSONArray msgList = updateItem.optJSONArray("msg_list");
        for (int i = 0; i < msgList.length(); i++) {
            JSONObject menuItem = msgList.getJSONObject(i);
            // optString turns a numeric enable such as 0 into '0', so only a missing field counts
            // as empty.
            String ret = menuItem.optString("enable", "");
            if (!ret.isEmpty()) {
                menuItem.put("command", "enable");
            } else {
                menuItem.put("command", updateItem.optString("command", ""));
            }
            dealUpdateMenuItemFromPlayer(destItem, menuItem);
        }
        return false;
    }

    // return true, dealed in this function, not deal in outside
    private boolean dealSpecialMenuUpdateFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        boolean result = false;
        String command = updateItem.optString("command", "");
        // optString gives '' when value is missing, which the parses below reject.
        String value = updateItem.optString("value");
        int curId = updateItem.getInt("parent_id");
        int curIndex = updateItem.getInt("parent_index");
        int childId = updateItem.getInt("menu_id");

        // getString throws when the node has no child_display_mode, which ends the search with the
        // update not applied.
        String cldDisplayMode = destItem.getString("child_display_mode");
        Log.d("PlayerSetupMenuClass", destItem.getString("name") + ", cldDisplayMode=" + cldDisplayMode);
        // For a password change pushed from the player only the cached password changes; the node
        // keeps its old extra_text.
        if (isDisplayModeMatch(cldDisplayMode, "change_pwd")) {
            mParentControlPwd = value;
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "dialog_entity")) {
            dealResultDialogFromPlayer(destItem);
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "player_name")) {
            destItem.remove("name");
            destItem.put("name", value);
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "seek_bar") ||
                isDisplayModeMatch(cldDisplayMode, "radio_seek_bar") ||
                isDisplayModeMatch(cldDisplayMode, "input_number")) {
            // A value_max command for Power On Volume re-clamps its range to mMaxVolume instead of
            // setting the value.
            if (curId == 214 && curIndex == 1) {// seekbar item for Power ON VOLUME
                if (command.contentEquals("value_max")) {
                    dealSpecialPowerOnVolumeControl(destItem);
                } else {
                    destItem.remove("value_cur");
                    // value is kept as the String received, which the bar builders parse with
                    // Float.valueOf.
                    destItem.put("value_cur", value);
                }
            } else {
                destItem.remove("value_cur");
                destItem.put("value_cur", value);
            }
            // A new Max Volume is also pushed into the Power On Volume range; a non-numeric value
            // is logged and skipped.
            if (curId == 523 && curIndex == 0) { // seekbar item for MAX VOLUME
                try {
                    float valMaxVol = Float.valueOf(value);
                    dealSpecialMaxVolumeControl(destItem, valMaxVol);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "left_right") ||
                isDisplayModeMatch(cldDisplayMode, "left_right_loop") ||
                isDisplayModeMatch(cldDisplayMode, "left_right_pic_adj")) {
            // Rows that carry value_cur are numeric steppers and get the value; the rest are
            // choices and get the selected index.
            Object curVal = destItem.opt("value_cur");
            if (curVal != null) {
                destItem.remove("value_cur");
                destItem.put("value_cur", value);
            } else {
                destItem.remove("child_display_index");
                destItem.put("child_display_index", value);
            }
            // result true tells the caller the value is already stored.
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
            dealSpecialLockSettingsFromPlayer(destItem);
            result = true;
        }

        // Menus 84 to 86 drop any added language and return false, so the caller stores value as
        // the new selection.
        if (dealSpecialDeleteOtherLanguageItem(destItem)) {
            return false;
        }

        // For the language menu, a new index switches the OSD column and renames the tree. A parse
        // failure leaves -1, which differs from any stored index; with -1 the column is read back
        // from the stored choice in setupInfo.
        if (childId == 83) {
            int oriLangIndex = destItem.getInt("child_display_index");
            int newLangIndex = -1;
            try {
                newLangIndex = Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Log.d("PlayerSetupMenuClass", "DB_SETUP_LANG_MENU_ID change language cmd from player, oriLangIndex=" +
                    oriLangIndex + ", newLangIndex=" + newLangIndex);
            // false lets the caller write value into child_display_index, keeping the tree in step
            // with the player.
            if (oriLangIndex != newLangIndex) {
                dealSpecialItemChangeSetupLanguage(destItem, newLangIndex);
            }
            return false;
        } else if (childId == 159) {
            boolean isDmcUse = updateItem.optBoolean("enable", false);
            if (isDmcUse) {
                int isOn = destItem.getInt("child_display_index");
                updateItem.put("child_display_index", isOn);
                result = true;
            } else {
                result = false;
            }
        } else if (childId == 192) {
            dealSpecialSleepTimerResetStartTime(destItem);
        } else if (childId == 179) {
            try {
                int selectedIndex = Integer.parseInt(value.toString());
                dealSpecialOutputVolumeControl(destItem, selectedIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Inserts a player-added language before the trailing Other entry of a language list and
     * selects it. If the second-last entry is already added_lang, the new one replaces it with the
     * same index; otherwise it takes Other's index and Other moves to the end with index + 1.
     * Entries 0 to 5 with Other at 5 become 0 to 4, new 5, Other 6. The names are then stored in
     * setupOSD. Needs at least two entries.
     */
    private boolean dealSpecialAddOtherLanguageItem(JSONObject destItem, JSONObject updateItem) throws JSONException {
        JSONArray subLangs = destItem.getJSONArray("sub_menu");
        // The wrapper of Other is kept so it can be appended again after its slot is taken.
        JSONObject inputOther = subLangs.getJSONObject(subLangs.length() - 1);
        JSONObject inputOtherItem = subLangs.getJSONObject(subLangs.length() - 1).getJSONObject("menu_item");
        JSONObject oriOther = subLangs.getJSONObject(subLangs.length() - 2).getJSONObject("menu_item");
        int inputIndex = inputOtherItem.getInt("index");
        int oriIndex = oriOther.getInt("index");
        String cldDisplayMode = oriOther.getString("child_display_mode");

        JSONObject newLang = new JSONObject();
        // The update carries one name per language column, keyed by setupOSD column names, so the
        // current column picks the displayed name.
        newLang.put("name", updateItem.getString(mSetupLanguageName));
        // The new entry borrows Other's cur_id so player updates for this list can match it by
        // cur_id and index.
        newLang.put("cur_id", inputOtherItem.getInt("cur_id"));
        newLang.put("child_id", -1);
        newLang.put("enable", true);
        newLang.put("play_enable", true);
        newLang.put("child_display_mode", "added_lang");
        newLang.put("child_display_index", 0);
        newLang.put("osd_id", updateItem.getInt("osd_id"));

        // At most one added language is kept: a second one overwrites the first instead of growing
        // the list.
        if (isDisplayModeMatch(cldDisplayMode, "added_lang")) {
            newLang.put("index", oriIndex);

            JSONObject newLangItem = new JSONObject();
            newLangItem.put("menu_item", newLang);
            // JSONArray.put(index, value) replaces the element at that position.
            subLangs.put(subLangs.length() - 2, newLangItem);
        } else {
            newLang.put("index", inputIndex);

            JSONObject newLangItem = new JSONObject();
            newLangItem.put("menu_item", newLang);
            subLangs.put(subLangs.length() - 1, newLangItem);

            // Other's index grows by one so the new entry can take its old index without a clash.
            inputOtherItem.put("index", inputIndex + 1);
            subLangs.put(inputOther);
        }

        // Selects the new entry; its index is whichever branch above assigned.
        destItem.remove("child_display_index");
        destItem.put("child_display_index", newLang.getInt("index"));

        // Builds one '?' per language column found in the header row OSD_ID 0, in column order,
        // filled with the update's names looked up by column name. INSERT OR IGNORE keeps an
        // existing row with the same OSD_ID, so a repeated language is stored once.
        if (openMenuDatabase()) {
            StringBuilder sbLang = new StringBuilder();
            ArrayList<String> langValues = new ArrayList<>();
            String query = "select * from setupOSD where OSD_ID=0;";
            Cursor cursor = mMenuDatabase.rawQuery(query, null);
            // the row with OSD_ID 0 holds the language names of the columns
            if (cursor.moveToFirst()) {
                // Column 0 is OSD_ID itself, so the language columns start at 1.
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    String langName = cursor.getString(i);
                    sbLang.append(",?");
                    langValues.add(updateItem.optString(langName));
                }
            }
            cursor.close();
            // The OSD_ID comes from getInt, an integer, so only the names go in as bound
            // arguments.
            query = "INSERT OR IGNORE INTO setupOSD" +
                    " VALUES (" + updateItem.getInt("osd_id") + sbLang + ");";
            Log.d("PlayerSetupMenuClass", "query lang:" + query);
            cursor = mMenuDatabase.rawQuery(query, langValues.toArray(new String[0]));
            // rawQuery runs its statement when the cursor is first stepped, which moveToFirst
            // does; the insert happens here.
            if (cursor.moveToFirst()) {
                Log.d("PlayerSetupMenuClass", "result:" + cursor.getType(0));
            }
            cursor.close();

            closeMenuDatabase();
        }

        return true;
    }

	/**
	 * For language lists 84 to 86, removes an added_lang entry sitting just before Other and
	 * lowers Other's index by one, undoing dealSpecialAddOtherLanguageItem. Returns true for those
	 * three menus whether or not anything was removed, false for any other node. Needs at least
	 * two entries in sub_menu.
	 */
	private boolean dealSpecialDeleteOtherLanguageItem(JSONObject destItem) throws JSONException {
		boolean dealed = false;
		// optInt converts the stored String child id; -1 means the node has none.
		final int destMenuCldId = destItem.optInt("child_id", -1);

		if (destMenuCldId == 84
				|| destMenuCldId == 85
				|| destMenuCldId == 86)
		{
			// Only nodes that hold a language list get here; getJSONArray throws when sub_menu is
			// missing.
			Log.d("PlayerSetupMenuClass", "dealSpecialDeleteOtherLanguageItem : " + destItem.getString("name"));
			JSONArray subLangs = destItem.getJSONArray("sub_menu");
			// the second last item may be an added language
			JSONObject oriOther = subLangs.getJSONObject(subLangs.length() - 2);
			// if it is added_lang, delete current
			if (isDisplayModeMatch(oriOther.getJSONObject("menu_item").getString("child_display_mode"), "added_lang")) {
				// delete added lang item
				removeMenuItemJson(destItem, subLangs.length() - 2);
				// change the original "Other" index
				subLangs = destItem.getJSONArray("sub_menu");
				// Read from the new array: removeMenuItemJson puts a fresh JSONArray into
				// sub_menu, and Other is now the last element of it.
				JSONObject inputOther = subLangs.getJSONObject(subLangs.length() - 1).getJSONObject("menu_item");
				int oriIndex = inputOther.getInt("index");
				inputOther.remove("index");
				inputOther.put("index", oriIndex - 1);
				Log.d("PlayerSetupMenuClass", "Have deleted the added lang:" + oriOther.getJSONObject("menu_item").getString("name"));
			}
			// true marks the node as a language list even when no added language was present.
			dealed = true;
		}
		return dealed;
	}
	/**
	 * On the speaker configuration page, decides from the down mix mode
	 * whether the speaker item at the given index is hidden.
	 * @param leftMenu
	 * @return true if the speaker item must be hidden
	 */
	private boolean dealSpecialMenuSpeakerConfigHideSpeaker(JSONObject leftMenu) {
		boolean hide = false;
		try {
			// Only speaker rows of menu 31 can be hidden; every other row is shown.
			final int curId = leftMenu.getInt("cur_id");
			final int itemIdx = leftMenu.getInt("index");
			if (curId == 31
					&& isSpeakerConfigSpeaker(itemIdx))
			{
				// The down mix is read from item 1 of mCurTitleMenu, the page being drawn, so the
				// answer follows the choice stored there.
				int downMixMode = mCurTitleMenu.getJSONArray("sub_menu").
						getJSONObject(1).getJSONObject("menu_item").
						getInt("child_display_index");
				hide = true; // hide by default
				Log.d("PlayerSetupMenuClass", "DownMix=" + downMixMode);
				// Example: down mix 2 shows items 2 to 7 and hides 8 and 9; items 0 and 1 never
				// reach this switch.
				switch (downMixMode)
				{
					case 0:
						if(itemIdx == 3 || itemIdx == 4 || itemIdx == 5) {
							hide = false;
						}
						break;
					case 1:
						if(itemIdx == 3 || itemIdx == 4 || itemIdx == 5) {
							hide = false;
						}
						break;
					case 2:
						if(itemIdx == 2 || itemIdx == 3 || itemIdx == 4
						|| itemIdx == 5 || itemIdx == 6 || itemIdx == 7) {
							hide = false;
						}
						break;
					default:
						if(itemIdx == 2 || itemIdx == 3 || itemIdx == 4
						|| itemIdx == 5 || itemIdx == 6 || itemIdx == 7
						|| itemIdx == 8 || itemIdx == 9) {
							hide = false;
						}
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error shows the row rather than hiding it.
			hide = false;
		}
		return hide;
	}
	/**
	 * Items from index 2 on are speakers; 0 and 1 are the test tone switch and the down mix.
	 */
	private boolean isSpeakerConfigSpeaker(int index) {
		return index >= 2;
	}
	/**
	 * Opening a speaker row of menu 31 while its test tone switch, item 0 of the page, reads 0
	 * (on) asks the player for a tone on that speaker and sets mTestToneOn.
	 */
	private void dealSpecialMenuSpeakerConfigTurnOnTestTone(JSONObject leftMenu) {
		try {
			final int curId = leftMenu.getInt("cur_id");
			final int itemIdx = leftMenu.getInt("index");
			if (curId == 31
					&& isSpeakerConfigSpeaker(itemIdx))
			{
				// Item 0 of the speaker page is the test tone switch; index 0 means on.
				int isOn = mCurTitleMenu.getJSONArray("sub_menu").
						getJSONObject(0).getJSONObject("menu_item")
						.getInt("child_display_index");

				// The request carries the speaker row's own child, index and menu id with value 1.
				if (isOn == 0) {
					String json = makeupUpdateJsonMenuItemToPlayer(leftMenu,
							mCurMenuLayerIndex, "TestToneOn",
							1);
					sendUpdateMenuInfoToPlayer(json);

					// Remembered so the tone can be stopped when the page is left.
					mTestToneOn= true;
					Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigTurnOnTestTone send TEST_TONE_ON");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the row opens menu 31 itself, its test tone switch is reset to off (index 1) in the
	 * tree and in the player, so every visit starts silent.
	 */
	private void dealSpecialMenuSpeakerConfigEnterSpeakerConfig(JSONObject leftMenu) {
		try {
			// child_id is the menu this row opens, so 31 means the row leads into the speaker
			// page.
			if (leftMenu.getInt("child_id") == 31) {
				Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigEnterSpeakerConfig turn off the test tone");
				JSONObject testTone = leftMenu.getJSONArray("sub_menu")
						.getJSONObject(0).getJSONObject("menu_item");
				// The tree is changed first so the page drawn next shows the switch off.
				testTone.remove("child_display_index");
				testTone.put("child_display_index", 1);
				mTestToneOn = false;
				String json = makeupUpdateJsonMenuItemToPlayer(testTone, mCurMenuLayerIndex
						, "TestToneOff", 1);
				sendUpdateMenuInfoToPlayer(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends TestToneOff to the player while the test tone is on and the
	 * speaker config page is no longer shown.
	 */
    public void dealSpecialMenuSpeakerConfigTurnOffTestTone() {
    	Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigTurnOffTestTone called");
		if (mTestToneOn) {
			try {
				// mCurTitleMenu has already moved when gotoUpperMenuLayer calls this, so it tells
				// whether the speaker page is still current.
				final int childId = mCurTitleMenu.getInt("child_id") ;
				Log.d("PlayerSetupMenuClass", "mCurTitleMenu = " + mCurTitleMenu.getString("name"));
				Log.d("PlayerSetupMenuClass", "mCurTitleMenu childId = " + mCurTitleMenu.getString("child_id"));
				// The tone also stops when the setup view is no longer on screen, even if the
				// speaker page is still the current layer.
				if (childId != 31
						|| !mHolder.isShown())
				{
					HttpClientRequest.OHttpClientSetTestToneOff();
					mTestToneOn = false;
					Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigTurnOffTestTone send TEST_TONE_OFF");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Tells whether the relevant layer is the parent-control password layer: normally by the
	 * display mode of the first child of mCurTitleMenu, and with beforeGoUpper by the mode of
	 * mCurTitleMenu itself. A layer without children makes the lookup throw, and false is
	 * returned.
	 */
	private boolean dealSpecialIsParentControlMenu(boolean beforeGoUpper) {
		boolean isParentControl = false;
		try {
			String cldDisplayMode = mCurTitleMenu.getJSONArray("sub_menu")
					.getJSONObject(0).getJSONObject("menu_item")
					.getString("child_display_mode");

			// Before going up, the current node is the one leading back, so its own mode decides.
			if(beforeGoUpper) {
				cldDisplayMode = mCurTitleMenu.getString("child_display_mode");
			}
			if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "parent_ctrl")) {
				Log.d("PlayerSetupMenuClass", "it is ParentControl");
				isParentControl = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isParentControl;
	}
	/**
	 * While the current menu is the parent control menu, skips the
	 * password input layer by rebuilding the upper layer views.
	 */
	private void dealSpecialParentControlSkipInput(boolean beforeGoUpper) {
		// Skips the password layer when moving back over it, so the user does not land on the code
		// entry again.
		if (dealSpecialIsParentControlMenu(beforeGoUpper)) {
			// Before a back slide, page 0 is redrawn two levels up so the slide ends on the layer
			// above the password page; after a pop, one more layer is popped.
			if (beforeGoUpper) {
				createUpperUpperLayerViews((ViewGroup) mPageList
						.get(0));
			}
			else{
				createUpperLayerViews((ViewGroup) mPageList
						.get(0));
				// The extra pop is done with a redraw so the page left showing is the layer above
				// the password page.
				gotoUpperMenuLayer(true);
			}

		}

	}

	/**
	 * while enter Power On Volume Control page,
	 * the VolumeLimit will be changed to suit the seek bar
	 */
	private void dealSpecialPowerOnVolumeControl(JSONObject seekbar) {
		// Only item 1 of menu 214 changes: value_max becomes mMaxVolume as a String and value_cur
		// is lowered to it when above. Example: mMaxVolume 80 and value_cur 90 give value_cur 80.
		// getInt also reads float strings such as '90.0'.
		try {
			int curId = seekbar.getInt("cur_id");
			int index = seekbar.getInt("index");
			int valCur = seekbar.getInt("value_cur");
			Log.d("PlayerSetupMenuClass", "dealSpecialPowerOnVolumeControl \uff1a curId = " + curId + ", index = " + index);
			// The check repeats here because the bar builder calls this for every seek bar.
			if (curId == 214 && index == 1) {
				Log.d("PlayerSetupMenuClass", "mMaxVolume = " + mMaxVolume);
				seekbar.remove("value_max");
				seekbar.put("value_max", String.valueOf(mMaxVolume));
				// Values at or below the new maximum are kept.
				if (valCur > mMaxVolume) {
					seekbar.remove("value_cur");
					seekbar.put("value_cur", mMaxVolume);
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	/**
	 * while enter MaxVolume Control,
	 * the PowerOnVolume limit will be updated to suit the seek bar
	 */
	private boolean dealSpecialMaxVolumeControl(JSONObject seekbar, float curValueF) {
		// For item 0 of menu 523, stores the new maximum locally and in DataManager, then runs a
		// value_max update through the tree search so the Power On Volume bar is re-clamped.
		// Returns true only for that item.
		try {
			int curId = seekbar.getInt("cur_id");
			int index = seekbar.getInt("index");
			if (curId == 523 && index == 0) {
				Log.d("PlayerSetupMenuClass", "dealSpecialMaxVolumeControl set the MaxVol to "+ curValueF );
				// The cast truncates, so 80.7 becomes 80.
				mMaxVolume = (int) curValueF;
				// DataManager keeps its own copy for other screens.
				DataManager.NowplayingInfo.setMaxVolume(mMaxVolume);
				Log.d("PlayerSetupMenuClass", "dealSpecialMaxVolumeControl the titleMenu is " + mCurTitleMenu.getString("name"));
				JSONObject updateItem = new JSONObject();
				// This is not a menu item from player
				// set menu_id to -1 for cannot find the menu item
				// set parent_id and parent_index is for update mRootMenu
				// set value is for make up the json
				updateItem.put("menu_id", -1);
				updateItem.put("parent_id", 214);
				updateItem.put("parent_index", 1);
				updateItem.put("value", mMaxVolume);
				updateItem.put("command", "value_max");
				// The search reaches the Power On Volume node by cur_id 214 and index 1 and hands
				// it to dealSpecialPowerOnVolumeControl.
				updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * while output volume fixed is changed,
	 * the status will also be updated to NowPlaying
	 */
	private void dealSpecialOutputVolumeControl(JSONObject menuItem, int selectedIndex) {
		// Only the output volume node, child 179, is reported; any other node is ignored.
		try {
			int cldId = menuItem.getInt("child_id");
			if (cldId == 179) {

				// Choice 1 is OUTPUT_VOL_FIXED_INDEX; every other choice reports variable volume.
				DataManager.NowplayingInfo.setVolumeFixed((selectedIndex == 1));
				Log.d("PlayerSetupMenuClass", "dealSpecialOutputVolumeControl selectedIndex=" + selectedIndex);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * judge if it is wired or wireless connection and set the matching name
	 */
	private void dealSpecialInternetConnectionOsd(JSONObject menuItem, JSONObject rightMenuItem) {
		// Renames the value shown for item 0 of menu 502 in place with a localized OSD name: 2140
		// when the value is exactly 'Ethernet', 2141 otherwise.
		try {
			int cldId = menuItem.getInt("child_id");
			int curId = menuItem.getInt("cur_id");
			int idx = menuItem.getInt("index");
			Log.d("PlayerSetupMenuClass", "dealSpecialInternetConnectionOsd child=" + cldId
					+ ", curId=" + curId + ", idx=" + idx);
			// Matched by the row's parent menu and position, not by its child id.
			if (curId == 502 && idx == 0) {
				String subMenuName;
				if (rightMenuItem.optString("name").contentEquals(
						"Ethernet")) {
					subMenuName = queryOsdById(2140);
				} else {
					subMenuName = queryOsdById(2141);
				}
				// An empty lookup, for example with the file missing, leaves the name as it was.
				if (!subMenuName.isEmpty()) {
					rightMenuItem.remove("name");
					rightMenuItem.put("name", subMenuName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Restarts the local countdown when the node is the sleep timer, child 192; any other node is
	 * ignored.
	 */
	private void dealSpecialSleepTimerResetStartTime(JSONObject menuItem) {
		try {
			final int cldId = menuItem.getInt("child_id");
			if (cldId == 192) {
				mSleepTimerStartTimeMillis = System.currentTimeMillis();
				Log.d("PlayerSetupMenuClass", "StartTimeMillis=" + mSleepTimerStartTimeMillis);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back-dates the start by the seconds already run. Example: time_set 1800 and time_left 1500
	 * give 300 s elapsed, so the start becomes now minus 300000 ms. time_set 0 means no timer and
	 * leaves the start alone.
	 */
	private void dealSpecialSleepTimerSetStartTimeFromPlayer(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			int timeSet = responseObj.getInt("time_set");
			int timeLeft = responseObj.getInt("time_left");
			if (timeSet > 0) {
				long now = System.currentTimeMillis();
				// The product is computed in int before it widens to long.
				long timeElapse = (timeSet - timeLeft) * 1000;
				mSleepTimerStartTimeMillis = now - timeElapse;
				// Logs the remaining minutes, rounded down by integer division.
				Log.d("PlayerSetupMenuClass", "sleep timer left time set to:" + timeLeft / 60);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * For the sleep timer row, replaces the shown value with the minutes left for the chosen
	 * preset: choices 1 to 5 count down from 30, 45, 60, 90 and 120. Choice 2 set ten minutes ago
	 * shows '35 Min' when tip is missing. Choice 0 keeps showTime, any other row returns '' and
	 * the caller keeps its own text.
	 */
	private String dealSpecialSleepTimerCalculateRemainderTime(
			JSONObject menuItem, String showTime) {
		try {
			String s = "";
			final int cldId = menuItem.getInt("child_id");
			final int cldIndex = menuItem.getInt("child_display_index");
			if (cldId == 192) {
				long now = System.currentTimeMillis();
				// Whole minutes elapsed, rounded down.
				long delta = (now - mSleepTimerStartTimeMillis) / (1000 * 60);
				// tip holds the localized unit read from OSD 2672; 'Min' is used when it is
				// missing.
				String unit = menuItem.optString("tip", "Min");
				unit = " " + unit;
				Log.d("PlayerSetupMenuClass", "delta time=" + delta + unit);
				// Nothing caps the result, so a preset that ran out without being reset shows a
				// negative number.
				switch (cldIndex) {
				case 1:
					showTime = String.valueOf(30L - delta) + unit;
					break;
				case 2:
					showTime = String.valueOf(45L - delta) + unit;
					break;
				case 3:
					showTime = String.valueOf(60L - delta) + unit;
					break;
				case 4:
					showTime = String.valueOf(90L - delta) + unit;
					break;
				case 5:
					showTime = String.valueOf(120L - delta) + unit;
					break;
				default:
					break;
				}
				s = showTime;
			}
			return s;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads or sets the My Network switch, item 3 of menu 38 with child 159, through the tree
	 * search. A set sends the index to the player and stores it; a get adds enable so
	 * dealSpecialMenuUpdateFromPlayer copies the current index back into updateItem. Index 0 means
	 * on. When no node matches, getInt throws and false is returned.
	 */
	private boolean dealSpecialMyNetworkGetOrSetValue(boolean isSet, boolean isOn) {
		Log.d("PlayerSetupMenuClass", "dealSpecialMyNetworkGetOrSetValue isSet=" + isSet + ", isOn=" + isOn);
		try {

			// Same convention as on_off rows: 0 is on, 1 is off.
			int cldIndex = (isOn == true) ? 0 : 1;
			JSONObject updateItem = new JSONObject();
			// This is a menu item from player
			// set parent_id and parent_index is for update mRootMenu
			// set value is for make up the json
			updateItem.put("menu_id", 159);
			updateItem.put("parent_id", 38);
			updateItem.put("parent_index", 3);
			updateItem.put("value", cldIndex);
			// The set path has no enable flag, so the special handler leaves it and the caller
			// stores value as the selection.
			if (isSet) {
				String json = makeupUpdateJsonMenuItemToPlayer(updateItem, mCurMenuLayerIndex,
						"", cldIndex);
				sendUpdateMenuInfoToPlayer(json);
				return updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
			} else {
				// enable true tells dealSpecialMenuUpdateFromPlayer this is a read request, not a
				// change.
				updateItem.put("enable", true);
				updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
				// Filled in by the matched node; a missing key throws here.
				int curIndex = updateItem.getInt("child_display_index");
				return curIndex==0?true:false;
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return false;
	}

	private boolean getMyNetworkSetting() {
		return dealSpecialMyNetworkGetOrSetValue(false, false);
	}
	private boolean setMyNetworkSetting(boolean isOn) {
		return dealSpecialMyNetworkGetOrSetValue(true, isOn);
	}

	/**
	 * Walks mRootMenu along indexArray (skipping its first entry) and
	 * stores value as a String under name in the menu item found.
	 */
	private JSONObject doUpdateJsonMenuItem(ArrayList<Integer> indexArray,
			String name, Object value) {

		// If the walk fails, the node reached so far, possibly the root, is returned without the
		// new value.
		JSONObject titleMenu = mRootMenu;
		try {
			// from mRootMenu get the right json
			JSONArray leftMenuArray = mRootMenu.getJSONArray("sub_menu");

			// Same walk as gotoCurrentMenuLayer, but on any path and without touching
			// mCurTitleMenu.
			int layerDepth = indexArray.size() - 1;

			// Example: [0, 2, 1] ends at the root's sub_menu[2], then its sub_menu[1].
			for (int i = 0; i < layerDepth; i++) {
				int layerIdx = indexArray.get(i + 1).intValue();
				titleMenu = leftMenuArray.getJSONObject(layerIdx).getJSONObject("menu_item");
				leftMenuArray = titleMenu.optJSONArray("sub_menu");

			}
			// remove then put replaces the key even when the old value had another type.
			titleMenu.remove(name);
			titleMenu.put(name, String.valueOf(value)); // ensure value is
														// String
			return titleMenu;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return titleMenu;
	}

	/**
	 * Forms up an update-Json String for the given menuItem to send
	 * back to player
	 */
	private String makeupUpdateJsonMenuItemToPlayer(JSONObject menuItem,
			ArrayList<Integer> indexArray, String name, Object value) {
		// The message names the item only by its child_id, index and cur_id plus the value, for
		// example {menu_id 507, parent_index 0, parent_id 31, value 1}. A missing key returns '',
		// which sendUpdateMenuInfoToPlayer skips.
		String updateStr = "";
		try {
			// Converted before building the JSON, so a Float such as 2.5 is sent as 250.
			value = float2IntForSendToPlayer(value);
			// child_id goes out under menu_id and cur_id under parent_id; player updates use the
			// same mapping.
			int menuId = menuItem.getInt("child_id");
			int menuIndex = menuItem.getInt("index");
			int menuCurId = menuItem.getInt("cur_id");
			JSONObject item_info = new JSONObject();
			item_info.put("menu_id", menuId);
			item_info.put("parent_index", menuIndex);
			item_info.put("parent_id", menuCurId);
			item_info.put("value", value);
			updateStr = item_info.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (NumberFormatException e) {

			e.printStackTrace();
		}
		Log.d("PlayerSetupMenuClass", "updateJsonMenuItemToPlayer :" + updateStr);
		return updateStr;
	}
	/**
	 * if value is a Float, must mul the mFloatMultiFactor
	 * to change to a Integer, and send the Integer to Player.
	 * Any other value is returned unchanged.
	 */
	private Object float2IntForSendToPlayer(Object value) {
		try {
			String s1 = value.getClass().getName();
			// Exact class name check, so only Float is scaled and a Double or Integer passes
			// unchanged. 1.25f becomes 125, and the cast truncates, so 0.333f becomes 33.
			if (s1.equals(Float.class.getName())) {
				value = (int) ((Float) value * mFloatMultiFactor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("PlayerSetupMenuClass", "Float.class.getName() :" + Float.class.getName()
				+ ", and the value is " + value);
		return value;
	}
	/**
	 * send a String in json format to player
	 * @return false if the String is empty
	 */
	private boolean sendUpdateMenuInfoToPlayer(String updateInfoForPlayer) {
		// Returns false for an empty update without sending; true means the request was started,
		// not that the player took it.
		if (updateInfoForPlayer.isEmpty()) {
			Log.d("PlayerSetupMenuClass", "update info is empty");
			return false;
		}
		// A Java String cannot be changed by the called method, so nothing comes back through
		// response.
		String response = new String();
		HttpClientRequest.OHttpClientRequestUpdatePlayerSetupMenu(response,
				updateInfoForPlayer);
		return true;
	}
	/**
	 * this modify menuItemJson menu according the parameters
	 */
	private Object modifyMenuItemJson(JSONObject menuItem, String name, Object value) {
		// Replaces name with value in menuItem, keeping the value's own type, and returns the old
		// value, or null when it was absent or menuItem is null.
		Object objRemoved = null;
		if (menuItem != null) {
			objRemoved = menuItem.remove(name);
			try {
				menuItem.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return objRemoved;
	}

	/**
	 * JSONArray here has no remove method, so put a new JSONArray to refresh it
	 * @return the removed item, or null
	 */
	private JSONObject removeMenuItemJson(JSONObject destItem, int index)
	{
		JSONObject objRemoved = null;
		try {
			if (destItem != null) {
				JSONArray subArray = destItem.getJSONArray("sub_menu");
				// An index past the end leaves sub_menu untouched and returns null; a negative
				// index matches no element, so the array is rebuilt unchanged.
				if (index < subArray.length()) {
					JSONArray arrayNew = new JSONArray();
					for (int i = 0; i < subArray.length(); i++) {
						if (i != index) {
							arrayNew.put(subArray.get(i));
						}
						else {
							// The removed wrapper is returned, of the form {menu_item: node}.
							objRemoved = (JSONObject) subArray.get(i);
						}
					}
					destItem.remove("sub_menu");
					destItem.put("sub_menu", arrayNew);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objRemoved;
	}

	/**
	 * Change the mRootMenu's state to the value, send it to the player
	 * and refresh the menu according to refreshType
	 */
	protected void onMenuItemStateChanged(ArrayList<Integer> indexArray,
			String name, Object value, int refreshType) {

		// Edits the node at the end of indexArray, sends the change, then redraws: refreshType 1
		// redraws the current layer, 2 goes up one layer, 0 leaves the views as they are for
		// controls that already show the new value.
		JSONObject menuItem = doUpdateJsonMenuItem(indexArray, name, value);

		String json = makeupUpdateJsonMenuItemToPlayer(menuItem, indexArray,
				name, value);

		sendUpdateMenuInfoToPlayer(json);

		// The send comes before any redraw, so the player has the change even when the redraw
		// fails.
		switch (refreshType) {
		case 1:
			refreshCurrentShownMenu();
			break;
		case 2:
			gotoUpperMenuLayer(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Same three steps, but edits the given node directly and keeps value's type, where the path
	 * version stores a String.
	 */
	protected void onMenuItemStateChanged(JSONObject menuItem,
			ArrayList<Integer> indexArray, String name, Object value,
			int refreshType) {

		// The node may be mCurTitleMenu or a row node; either way the tree object itself is
		// changed.
		modifyMenuItemJson(menuItem, name, value);

		String json = makeupUpdateJsonMenuItemToPlayer(menuItem, indexArray,
				name, value);

		sendUpdateMenuInfoToPlayer(json);

		switch (refreshType) {
		case 1:
			refreshCurrentShownMenu();
			break;
		case 2:
			gotoUpperMenuLayer(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Hides the soft keyboard for owner, else for the last view that opened it, and forgets that
	 * view; with neither, it only logs.
	 */
	private void closeInputMethodWindow(View owner) {
		InputMethodManager imm = (InputMethodManager) mTheContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The application window token is enough to hide the keyboard whichever view had focus.
		if (owner != null) {
			imm.hideSoftInputFromWindow(owner.getApplicationWindowToken(),
					0);
			mImeOwner = null;
		} else if (mImeOwner != null) {
			imm.hideSoftInputFromWindow(
					mImeOwner.getApplicationWindowToken(), 0);
			mImeOwner = null;
		} else {
			Log.d("PlayerSetupMenuClass", "closeInputMethodWindow can NOT close the InputMethodWindow");
		}

	}

	/**
	 * Shows the keyboard for owner and remembers it; with null it reopens for the remembered view,
	 * which onPageSelected uses after a page change.
	 */
	private void openInputMethodWindow(View owner) {
		if (owner != null) {
			InputMethodManager imm = (InputMethodManager) mTheContext
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(owner, 0);
			mImeOwner = owner;
		} else if (mImeOwner != null) {
			InputMethodManager imm = (InputMethodManager) mTheContext
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mImeOwner, 0);
		}

	}

	private void setParentControlRight(boolean right) {
		this.mParentControlRight = right;
	}
	public synchronized int getSetupMenuState() {
		return this.mSetupMenuState;
	}

	public synchronized void setSetupMenuState(int setupMenuState) {
		this.mSetupMenuState = setupMenuState;
	}

	public int getDatabaseParseState() {
		return mDatabaseParseState;
	}
	public void setDatabaseParseState(int state) {
		this.mDatabaseParseState = state;
	}

	public boolean getIsNowPlaying() {

		return mIsNowPlaying;
	}

	public void setIsNowPlaying(boolean isNowPlaying) {
		this.mIsNowPlaying = isNowPlaying;
	}

    /**
     * Shows the spinner and hides it after milliseconds; returns postDelayed's result. new
     * Handler() needs a thread with a Looper, so this runs on the UI thread.
     */
    private boolean showAutoHideLoadingProgress(long milliseconds) {
        showLoadingProgress();
        // hideLoadingProgress also makes the first page visible, which is harmless when it already
        // is.
        return new Handler().postDelayed(new Runnable() {
            public void run() {
                hideLoadingProgress();
            }
        }, milliseconds);
    }

    /**
     * Builds the dialog whenever the setup view exists, but shows it only while that view is on
     * screen.
     */
    private void dealResultDialogFromPlayer(JSONObject dialogEntity) throws JSONException {
        if (mHolder != null) {
            // Clears a spinner left by waitForResultDialog before the dialog appears.
            hideLoadingProgress();
            createDialogMenu(dialogEntity); // menuItem is a dialog entity
            // mDialogMenu is the dialog just built by createDialogMenu.
            if (mHolder.isShown())
                mDialogMenu.show();
        }
    }

    private void dealSpecialLockSettingsFromPlayer(JSONObject xxx) throws JSONException {
        if (mHolder != null) {
            Log.d(LTAG, "xxxx:" + xxx.toString());
        }
    }

    /**
     * upginfo holds a JSON string that is parsed a second time into the dialog entity; forcing
     * dialog_entity_upg selects the upgrade layout in createDialogMenu.
     */
    private void dealUpgInfoDialog(String response) throws JSONException {
        Log.d(LTAG, "dealUpgInfoDialog:" + response);
        JSONObject jsonObj = new JSONObject(response);
        String dialogStr = jsonObj.getString("upginfo");
        JSONObject dialogEntity = new JSONObject(dialogStr);
        // The forced mode overrides any mode sent by the player.
        dialogEntity.put("child_display_mode", "dialog_entity_upg");// |title|body|?btn_ok|btn_cancel
        if (mHolder != null) {
            hideLoadingProgress();
            // The dialog is shown whenever the setup view exists, not only while it is on screen.
            createDialogMenu(dialogEntity).show(); // menuItem is a dialog entity
            if (mHolder.isShown())
                mDialogMenu.show();
        }
    }

    /**
     * Sets the upgrade bar to upgprogress and closes the dialog at 100 or more; the polling thread
     * started in createDialogMenu reads the same bar and stops once it sees 100.
     */
    private void updateProgressDialog(String response) throws JSONException {
        Log.d(LTAG, "updateProgressDialog:" + response);
        if (mDialogMenu != null) {
            ProgressBar sbSubMenu = ((ProgressBar) mDialogMenu
                    .findViewById(R.id.psm_progress_bar));
            if (sbSubMenu != null) {
                JSONObject jsonObj = new JSONObject(response);
                int progress = jsonObj.getInt("upgprogress");
                // The bar's maximum is 100, so the value is a percentage.
                sbSubMenu.setProgress(progress);
                // Dismissing here also ends polling, since the thread sees the progress at 100 on
                // its next pass.
                if (progress >= 100)// dismiss when progress >=100
                    mDialogMenu.dismiss();
            }
        }
    }

    /**
     * Changing the tag from 'progressing' to 'timeout' makes the polling thread stop after its
     * next pass; the dialog stays open.
     */
    private void updateProgressDialogTimeOut() {
        Log.d(LTAG, "updateProgressDialogTimeOut");
        if (mDialogMenu != null) {
            ProgressBar sbSubMenu = ((ProgressBar) mDialogMenu
                    .findViewById(R.id.psm_progress_bar));
            if (sbSubMenu != null) {
                // The tag is the only channel between this method and the polling thread.
                sbSubMenu.setTag("timeout");// time out flag
            }
        }
    }

    /**
     * Sends value 1 for dialogItem and shows the spinner for two seconds; a dialog_entity update
     * from the player is then shown through dealResultDialogFromPlayer.
     */
    private void waitForResultDialog(JSONObject dialogItem) {
        String json = makeupUpdateJsonMenuItemToPlayer(dialogItem, mCurMenuLayerIndex,
                "", 1);
        sendUpdateMenuInfoToPlayer(json);
        // The spinner hides itself after two seconds whether or not an answer came.
        showAutoHideLoadingProgress(2000);
    }

    /**
     * Builds but does not show a Dialog for a dialog_entity or dialog_entity_upg node and stores
     * it in mDialogMenu. For dialog_entity the name is split on '#' into title and message; one
     * child gives a spinner or a single close button, two children give a confirm button that
     * sends the first child and a cancel button. The upgrade layout reads title, body and labels
     * from their own keys. Errors are logged and the partly built dialog returned.
     */
    public Dialog createDialogMenu(JSONObject dialogEntity) {
        Log.d(LTAG, "createDialog " + dialogEntity.toString());
        // Only one dialog is tracked, so any earlier one is closed first.
        if (mDialogMenu != null) {
            Log.d(LTAG, "createDialog dialog has being shown");
            mDialogMenu.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(mTheContext);
        // Inflated fresh each time, so removing or reordering views below never affects a later
        // dialog.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_layout, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_layout_title);

        TextView tvMessage = (TextView) layout.findViewById(R.id.dialog_layout_message);
        Button btnPositive = (Button) layout.findViewById(R.id.positiveButton);
        Button btnNegative = (Button) layout.findViewById(R.id.negativeButton);
        Button btnNeutral = (Button) layout.findViewById(R.id.neutralButton);
        LinearLayout layoutBtn = (LinearLayout) layout.findViewById(R.id.dialog_layout_btn);
        // reinit dialog creating params
        tvTitle.setText("");
        tvMessage.setText("");
        btnPositive.setVisibility(View.INVISIBLE);
        btnNegative.setVisibility(View.INVISIBLE);
        btnNeutral.setVisibility(View.GONE);
        btnPositive.setText("OK");
        btnNegative.setText("Cancel");
        // A plain Dialog with a transparent window, so only the inflated layout's own background
        // shows.
        mDialogMenu = new Dialog(mTheContext);
        mDialogMenu.setContentView(layout);
        mDialogMenu.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        try {
            // getString throws for a node without a mode, and the dialog stays with the defaults.
            String cldDisMode = dialogEntity.getString("child_display_mode");

            if (isDisplayModeMatch(cldDisMode, "dialog_entity")) {
                // 'Reset#Are you sure?' gives the title 'Reset' and the message 'Are you sure?';
                // without '#' the whole name is the title.
                String[] tips = dialogEntity.getString("name").split("#");
                if (tips.length >= 2) {
                    tvTitle.setText(tips[0]);
                    tvMessage.setText(tips[1]);
                } else {
                    tvTitle.setText(tips[0]);
                }

                JSONArray subBtnArray = dialogEntity.getJSONArray("sub_menu");
                // Dialogs with zero or more than two children keep the default invisible buttons.
                if (subBtnArray.length() == 1) {
                    JSONObject btnMenu = subBtnArray.getJSONObject(0).getJSONObject("menu_item");
                    String subCldDisMode = btnMenu.getString("child_display_mode");
                    // A dialog_loading child replaces the button row with a small spinner, tagged
                    // with the child node.
                    if (isDisplayModeMatch(subCldDisMode, "dialog_loading")) {
                        // seekbar --sub progress
                        ProgressBar progressBar = new ProgressBar(mTheContext, null, android.R.attr.progressBarStyleSmall);
                        progressBar.setId(R.id.psm_seek_bar);

                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        relLayoutParams.setMargins(0, 0, 0, mItemWidth);
                        // The whole button row is taken out, so such a dialog can only be closed
                        // from elsewhere.
                        layout.removeView(layoutBtn);
                        layout.addView(progressBar, relLayoutParams);

                        progressBar.setTag(btnMenu);
                    } else {
                        // The single child's name labels the only button, which just closes the
                        // dialog.
                        btnNegative.setText(btnMenu.getString("name"));
                        btnNegative.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Side margins of seven spacing units keep the lone full-width button
                        // narrower than the dialog.
                        relLayoutParams.setMargins(mItemWidth * 7, 0, mItemWidth * 7, 0);
                        btnNegative.setLayoutParams(relLayoutParams);


                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mDialogMenu.dismiss();
                            }
                        });
                        // The row is rebuilt vertically with just this button so it is centred.
                        layoutBtn.removeAllViews();
                        layoutBtn.setOrientation(LinearLayout.VERTICAL);
                        layoutBtn.addView(btnNegative);

                    }
                } else if (subBtnArray.length() == 2) {
                    // Only the first child is sent on confirm; the second child only labels the
                    // cancel button, which just closes.
                    final JSONObject dialogItem = subBtnArray.getJSONObject(0).getJSONObject("menu_item");
                    btnPositive.setText(dialogItem.getString("name"));
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mDialogMenu.dismiss();
                            waitForResultDialog(dialogItem);
                        }
                    });
                    JSONObject dialogItemC = subBtnArray.getJSONObject(1).getJSONObject("menu_item");
                    btnNegative.setText(dialogItemC.getString("name"));
                    btnNegative.setVisibility(View.VISIBLE);
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mDialogMenu.dismiss();
                        }
                    });
                }
            } else if (isDisplayModeMatch(cldDisMode, "dialog_entity_upg")) {
                // The upgrade dialog cannot be closed with back or by touching outside, only by
                // its buttons or by progress reaching 100.
                mDialogMenu.setCancelable(false);
                final String title = dialogEntity.getString("title");
                final String msg = dialogEntity.getString("body");
                // type selects the extra widget: 1 spinner, 2 progress bar, anything else none.
                final int type = dialogEntity.optInt("type");
                tvTitle.setText(title);
                tvMessage.setText(msg);
                // Missing labels come back as '', which hides the matching button below.
                final String btnOk = dialogEntity.optString("btn_ok");
                final String btnCancel = dialogEntity.optString("btn_cancel");
                btnPositive.setText(btnOk);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialogMenu.dismiss();
                        HttpClientRequest.OHttpClientUpgDialogOk();
                    }
                });
                btnNegative.setText(btnCancel);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialogMenu.dismiss();
                        HttpClientRequest.OHttpClientUpgDialogCancel();
                    }
                });
                // Both labels keep the side-by-side row; one label gets a full-width button with
                // side margins of seven spacing units; no label leaves both buttons invisible.
                if (!btnOk.isEmpty() && !btnCancel.isEmpty()) {
                    btnPositive.setVisibility(View.VISIBLE);
                    btnNegative.setVisibility(View.VISIBLE);
                } else if (!btnOk.isEmpty()) {
                    btnPositive.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    relLayoutParams.setMargins(mItemWidth * 7, 0, mItemWidth * 7, 0);
                    layoutBtn.removeAllViews();
                    layoutBtn.setOrientation(LinearLayout.VERTICAL);
                    layoutBtn.addView(btnPositive, relLayoutParams);
                } else if (!btnCancel.isEmpty()) {
                    btnNegative.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    relLayoutParams.setMargins(mItemWidth * 7, 0, mItemWidth * 7, 0);
                    layoutBtn.removeAllViews();
                    layoutBtn.setOrientation(LinearLayout.VERTICAL);
                    layoutBtn.addView(btnNegative, relLayoutParams);
                }

                // 1 is DIALOG_TYPE_CIRCLE: the button row is emptied and shows only a small
                // spinner, so the labels set above are not shown.
                if (type == 1) {
                    Log.d(LTAG, "createDialog dialog DIALOG_TYPE_CIRCLE");
                    ProgressBar progressBar = new ProgressBar(mTheContext, null, android.R.attr.progressBarStyleSmall);
                    progressBar.setId(R.id.psm_seek_bar);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    relLayoutParams.setMargins(0, 0, 0, mItemWidth);
                    layoutBtn.removeAllViews();
                    layoutBtn.setOrientation(LinearLayout.VERTICAL);
                    layoutBtn.addView(progressBar, relLayoutParams);
                } else if (type == 2) {
                    // The bar comes from its own layout so its look is defined there; without it
                    // the dialog is returned at once and no polling starts.
                    View layoutSb = inflater.inflate(R.layout.player_setup_menu_progress_bar, null);
                    final ProgressBar sbSubMenu = (ProgressBar) layoutSb.findViewById(R.id.psm_progress_bar);
                    if (sbSubMenu == null) {
                        Log.e(LTAG, "inflate progress bar failed! return");
                        return mDialogMenu;
                    }
                    // A 0 to 100 scale, the same percentage updateProgressDialog writes.
                    sbSubMenu.setMax(100);
                    sbSubMenu.setProgress(0);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    relLayoutParams.setMargins(0, 0, 0, mItemWidth);
                    // The button row is moved below the bar.
                    layout.removeView(layoutBtn);
                    layout.addView(layoutSb, relLayoutParams);
                    // The row is put back only when at least one label exists.
                    if (!btnOk.isEmpty() || !btnCancel.isEmpty()) {
                        LinearLayout.LayoutParams relLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        relLayoutParams1.setMargins(0, mItemWidth, 0, mItemWidth);
                        layout.addView(layoutBtn, relLayoutParams1);
                    }

                    // poll the upgrade progress once a second until it completes or is flagged otherwise
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The bar is looked up through mDialogMenu each pass, so once a newer
                            // dialog without this bar replaces it, the loop ends.
                            ProgressBar sbSubMenu = (ProgressBar) mDialogMenu
                                    .findViewById(R.id.psm_progress_bar);
                            if (sbSubMenu == null)
                                return;
                            // 'progressing' marks an active poll; updateProgressDialogTimeOut
                            // replaces it to stop the loop.
                            sbSubMenu.setTag("progressing");// default flag
                            int progress = sbSubMenu.getProgress();
                            // Progress is only changed by updateProgressDialog, which sets it from
                            // the player's reply to the request below.
                            while (progress < 100) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Asks the player for progress once a second.
                                HttpClientRequest.OHttpClientUpgDialogProgress();
                                sbSubMenu = (ProgressBar) mDialogMenu.findViewById(R.id.psm_progress_bar);
                                if (sbSubMenu == null)
                                    break;
                                progress = sbSubMenu.getProgress();
                                // At 100 the thread closes the dialog itself.
                                if (progress >= 100) {
                                    mDialogMenu.dismiss();
                                    break;
                                }
                                // Any other tag, such as 'timeout', ends polling.
                                if (!sbSubMenu.getTag().toString().contentEquals("progressing"))
                                    break;
                            }
                        }
                    }
                    ).start();
                }
            }
        } catch (Exception v) {
            v.printStackTrace();
        }
        // Returned for the caller to show; only some callers do.
        return mDialogMenu;
    }
    /*********************************** inflate json ****************************************************/

    protected void createMenuItemRadioJson(ViewGroup onePage, ViewGroup menuBody,
            JSONObject titleMenu, JSONObject leftMenu,
            int index) throws JSONException {
        // One choice of a radio list. The row is tagged with its own index, and a click compares
        // it with the parent's child_display_index. A new choice first runs the language, sleep
        // timer and output volume side effects and saves the scroll position, then stores, sends
        // and redraws; the same choice only redraws.
        int i = index;

        String leftName = leftMenu.optString("name");
        String menuIndex = leftMenu.optString("index");
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        boolean itemPlayEnable = leftMenu.optBoolean(CHILD_PLAY_ENABLE, true);

        // Enabled only if enable is set and either play_enable is set or nothing is playing.
        if (itemEnable && (itemPlayEnable || mIsNowPlaying == false)) {
            itemEnable = true;
        } else {
            itemEnable = false;
        }

        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(i, 0));
        // The index is read back from this tag on click, so the listener needs no reference to the
        // node.
        menuRowContainer.setTag(R.id.psm_menu_index_tag, menuIndex);// tag menu index
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);

        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mLineHeight);
        // Row 0 sits at the top; every later row is placed below the row id of the previous one.
        if (i != 0)// not first raw
        {
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(i - 1, 0));
        }
        menuBody.addView(menuRowContainer, relLayoutParams);

        // menuitem name
        final MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setId(makeMenuItemId(i, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuRowContainer.addView(tvMenuName, relLayoutParams);

        // A disabled row gets no click listener, so tapping it does nothing.
        if (itemEnable) {
            menuRowContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String newIdx = String.valueOf(v.getTag(R.id.psm_menu_index_tag));
                    try {
                        // Both are compared as Strings, so '3' equals an Integer 3 stored earlier.
                        String oriIdx = mCurTitleMenu.getString("child_display_index");
                        if (oriIdx.contentEquals(newIdx) == false) {
                            // An added language is dropped when the user picks another entry; the
                            // call returns early for other lists.
                            dealSpecialDeleteOtherLanguageItem(mCurTitleMenu);
                            dealSpecialItemChangeSetupLanguage(mCurTitleMenu,
                                    Integer.valueOf(newIdx));
                            dealSpecialSleepTimerResetStartTime(mCurTitleMenu);
                            dealSpecialOutputVolumeControl(mCurTitleMenu,
                                    Integer.valueOf(newIdx));

                            // Saved before the redraw so createMenuViewsByJson scrolls back to
                            // where the user was.
                            ScrollView menuBodyScroll = (ScrollView) onePage
                                    .findViewById(R.id.psm_menu_body_scroll);
                            if (menuBodyScroll != null) { // save pos for title
                                Log.d(LTAG, "radio select posY=" + menuBodyScroll.getScrollY());
                                // Inserted at the current depth so the redraw finds it at that
                                // position.
                                mCurMenuLayerScrollPos.add(mCurMenuLayerIndex.size() - 1,
                                        menuBodyScroll.getScrollY());
                            }
                            // refreshType 1 redraws the layer so the checkmark moves to the new
                            // choice.
                            onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex,
                                    "child_display_index", Integer.valueOf(newIdx), 1);
                        } else {
                            // The same choice is a no-op apart from the redraw.
                            refreshCurrentShownMenu();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // A parent without child_display_index uses '-1', which matches no index, so no checkmark
        // is drawn.
        String selected_idx_str = mCurTitleMenu.optString("child_display_index", "-1");
        if (selected_idx_str.equals(menuIndex)) {
            ImageView ivSelectedItem = new ImageView(mTheContext);
            ivSelectedItem.setId(makeMenuItemId(i, 2));
            ivSelectedItem.setImageResource(R.drawable.list_item_select);
            ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);
            relLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    mLineHeight);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_TOP, tvMenuName.getId());
            menuRowContainer.addView(ivSelectedItem, relLayoutParams);
        }
    }

	/**
	 * A choice that also carries a value: the selected choice is drawn as a full seek bar with a
	 * checkmark, the others as plain rows. Tapping an unselected row draws a seek bar block for
	 * it, then stores the choice and redraws the layer.
	 */
	protected void createMenuItemRadioSeekBarJson(final ViewGroup menuBody, final JSONObject seekBarItem,
			final int index) throws JSONException {

		// Copied into a final local so the click listener can use it.
		final int itemIndex = index;
		String menuName = seekBarItem.optString("name");
		String menuIndex = seekBarItem.optString("index");
		 // Same String comparison as in radio rows; a missing index gives '-1' and nothing is
		 // selected.
		 String selected_idx = mCurTitleMenu.optString("child_display_index","-1");
		if (selected_idx.equals(menuIndex)) {
			ImageView ivSelectedItem = new ImageView(mTheContext);
			ivSelectedItem.setImageResource(R.drawable.list_item_select);
			ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);
			// The checkmark is handed to the bar builder, which places it in column 6 of the row.
			createMenuItemSeekBarJson(menuBody, seekBarItem, itemIndex, ivSelectedItem);
		}else {

            RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
            menuRowContainer.setId(makeMenuItemId(itemIndex, 0));
            menuRowContainer.setTag(R.id.psm_menu_index_tag,menuIndex);
            menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
            // Clickable is set explicitly because the touch listener returns false and the click
            // listener must still fire.
            menuRowContainer.setClickable(true);
			menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    mLineHeight);
            if (itemIndex != 0)
                relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(itemIndex - 1, 0));
            menuBody.addView(menuRowContainer, relLayoutParams);

            MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
			tvMenuName.setText(menuName);
			tvMenuName.setId(makeMenuItemId(itemIndex, 1));
            tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					mLineHeight);
            relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            menuRowContainer.addView(tvMenuName, relLayoutParams1);

			menuRowContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String idx = String.valueOf(v.getTag(R.id.psm_menu_index_tag));

					try {
						// getString throws when the parent has no selection yet; the exception is
						// logged and nothing changes.
						String selected_idx = mCurTitleMenu.getString("child_display_index");
						if (!selected_idx.equals(idx)) {

							ImageView ivSelectedItem = new ImageView(mTheContext);
							ivSelectedItem.setImageResource(R.drawable.list_item_select);
							ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);

							// The block is drawn first so the new choice shows its bar right away.
							createMenuItemSeekBarJson(menuBody, seekBarItem, itemIndex, ivSelectedItem);

							// refreshType 1 then redraws the whole layer with the new selection.
							onMenuItemStateChanged(mCurTitleMenu,mCurMenuLayerIndex, "child_display_index", Integer.valueOf(idx), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Two-line block: name and ' : value' on top, then min button, seek bar and max button. Bar
	 * positions count steps from min: max is (max - min) / step and progress is (cur - min) /
	 * step, so min -10, max 10, step 0.5, cur 2 give max 40 and progress 24. The value is sent
	 * when dragging stops, every 500 ms while dragging if it moved, and on each min or max tap.
	 */
	protected void createMenuItemSeekBarJson(final ViewGroup menuBody, final JSONObject seekBarItem,
			final int index, View selected) throws JSONException {

		final int itemIndex = index;
		boolean itemEnable = seekBarItem.optBoolean("enable", true);
		String subMenuName = seekBarItem.optString("name", "");

		// Clamps Power On Volume to mMaxVolume before its range is read below.
		dealSpecialPowerOnVolumeControl(seekBarItem);

		final String subMenuValUnit = seekBarItem.optString("value_unit");
		seekBarItem.optString("value_display_mode");
		// All numbers are read as Strings and parsed with Float.valueOf, so a non-numeric value
		// throws out of the builder.
		final String subMenuValCur = seekBarItem.optString("value_cur", "0");
		final String subMenuValMax = seekBarItem.optString("value_max", "0");
		final String subMenuValMin = seekBarItem.optString("value_min", "0");
		seekBarItem.optString("value_default", "0");
		// step divides every conversion between value and position, so it is expected to be above
		// 0.
		final String subMenuValStp = seekBarItem.optString("value_step", "0");
		// value_prefix 0 means no sign; any other number adds '+' before positive values and the
		// max label.
		String subMenuValPfx = seekBarItem.optInt("value_prefix", 0) == 0 ? "": "+";
		// Number of decimals shown; below 0.9 the value is also sent as a whole number.
		final float subMenuValPrc = (float) seekBarItem.optDouble("value_precision", 0);
		// A negative top margin of two spacing units pulls the second line up under the name; the
		// block height below subtracts the same amount.
		int SEEK_BAR_MARGIN_TOP = -2 * mItemWidth;
		int SEEK_BAR_MARGIN_LR = 0;
		final String subMenuValPfxFinal = subMenuValPfx;
		// Min and max buttons move the bar by one step, then recompute, show and send the value
		// from the new position. With step 0.5 and min -10, position 25 gives 2.5.
		View.OnClickListener onLeftRightClickLster = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sibling views are found by makeMenuItemId(row, column): 2 value text, 3 min
				// button, 5 bar.
				MenuItemNameView tvValCur = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(itemIndex, 2));
				MenuItemNameButton tvValMin = (MenuItemNameButton) menuBody
						.findViewById(makeMenuItemId(itemIndex, 3));
				SeekBar seekBar = (SeekBar) menuBody.findViewById(makeMenuItemId(itemIndex, 5));
				// Ends stop the step: at position 0 the min button and at the bar's maximum the
				// max button do nothing.
				int curValue = seekBar.getProgress();
				if (v.getId() == tvValMin.getId()) {
					if (curValue <= 0) {
						return;
					}
					seekBar.setProgress(curValue - 1);
				} else {
					if (curValue >= seekBar.getMax()) {
						return;
					}
					seekBar.setProgress(curValue + 1);
				}
				// Same position to value mapping as the drag listener, so both show the same
				// number.
				float curValueF = seekBar.getProgress() * Float.valueOf(subMenuValStp)
						+ Float.valueOf(subMenuValMin);
					String curValueStr = float2String(curValueF, subMenuValPrc) + subMenuValUnit;
					// The prefix goes only before positive values; zero and negatives are shown as
					// formatted.
					if (curValueF > 0) {
						curValueStr = subMenuValPfxFinal + curValueStr;
					}
				// ' : ' matches the text set when the row was built, so taps and drags look the
				// same.
				curValueStr = " : " + curValueStr;
				tvValCur.setText(curValueStr);

				// The path of this row is the layer path plus the row index.
				ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
				idxArray.add(itemIndex);
				// Precision below 0.9 sends an Integer; otherwise a Float, which
				// float2IntForSendToPlayer multiplies by 100, so 2.5 goes out as 250.
				if (subMenuValPrc < 0.9) {
					onMenuItemStateChanged(seekBarItem,idxArray, "value_cur", Integer.valueOf((int) curValueF), 0);
				} else {
					onMenuItemStateChanged(seekBarItem,idxArray, "value_cur", Float.valueOf(curValueF), 0);
				}

				// A Max Volume bar also re-clamps the Power On Volume range.
				dealSpecialMaxVolumeControl(seekBarItem, curValueF);
			}
		};

        // Column 0 is the container, so the next row can be placed below this block.
        RelativeLayout sbContainer = new MenuItemContainer(mTheContext);
        sbContainer.setId(makeMenuItemId(itemIndex, 0));
        // Uses the bar row background instead of the plain list background.
        sbContainer.setBackgroundResource(R.drawable.player_setup_seekbar_row_bg);

        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(subMenuName);
		tvMenuName.setId(makeMenuItemId(itemIndex, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        sbContainer.addView(tvMenuName, relLayoutParams);

            // The current value is formatted with the node's precision and unit, for example '2.5
            // dB' for precision 1.
            String curValueStr = float2String(Float.valueOf(subMenuValCur), subMenuValPrc) + subMenuValUnit;
            final MenuItemNameView tvValCur = new MenuItemNameView(mTheContext);
            tvValCur.setId(makeMenuItemId(itemIndex, 2));
            // Only positive values get the prefix.
            if(Float.valueOf(subMenuValCur) > 0){
                curValueStr = subMenuValPfx + curValueStr;
            }
            curValueStr = " : " + curValueStr;
            tvValCur.setText(curValueStr);
            tvValCur.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, mLineHeight);
            relLayoutParams1.addRule(RelativeLayout.RIGHT_OF, tvMenuName.getId());
            sbContainer.addView(tvValCur, relLayoutParams1);

        // Min end shows the bare minimum without unit or prefix; tapping it steps down.
        MenuItemNameButton tvValMin = new MenuItemNameButton(mTheContext);
		tvValMin.setId(makeMenuItemId(itemIndex, 3));
		tvValMin.setText(float2String(Float.valueOf(subMenuValMin), subMenuValPrc));
        tvValMin.setGravity(Gravity.CENTER);
        tvValMin.setPadding(0, 0, 0, 0);
        // Both end buttons are seven spacing units wide, and the bar fills the space between them.
        RelativeLayout.LayoutParams relLayoutParams2 = new RelativeLayout.LayoutParams(7 * mItemWidth,
				mLineHeight);
        relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams2.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		// Same negative margin as the bar, so the end labels line up with it.
		relLayoutParams2.setMargins(0, SEEK_BAR_MARGIN_TOP, 0, 0);
		sbContainer.addView(tvValMin, relLayoutParams2);
		tvValMin.setOnClickListener(onLeftRightClickLster);

        // Max end shows the maximum with the prefix but no unit; tapping it steps up.
        MenuItemNameButton tvValMax = new MenuItemNameButton(mTheContext);
		tvValMax.setId(makeMenuItemId(itemIndex, 4));
		tvValMax.setText(subMenuValPfx
				+ float2String(Float.valueOf(subMenuValMax), subMenuValPrc));
        tvValMax.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams relLayoutParams3 = new RelativeLayout.LayoutParams(7 * mItemWidth,
				mLineHeight);
        relLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams3.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		relLayoutParams3.setMargins(0, SEEK_BAR_MARGIN_TOP, 0, 0);
		sbContainer.addView(tvValMax, relLayoutParams3);
		tvValMax.setOnClickListener(onLeftRightClickLster);


		LayoutInflater inflater = LayoutInflater.from(mTheContext);
		// The bar comes from its own layout so its drawables are defined there.
		View view = inflater.inflate(R.layout.player_setup_menu_seek_bar, null);
		final SeekBar sbSubMenu = (SeekBar) view.findViewById(R.id.psm_seek_bar);
		// Without the bar nothing below runs: the block is never added and the next row has no row
		// above it to follow.
		if (sbSubMenu == null) {
			Log.e("PlayerSetupMenuClass", "inflate seek bar failed! return");
		} else {
			 // A disabled bar gets grey thumb and track drawables; the thumb offset of 11 dp keeps
			 // the grey thumb inside the track.
			 if(!itemEnable){
		    	 Drawable thumbNa = mTheContext.getResources().getDrawable(R.drawable.player_setup_seekbar_thumb_na);
				 Drawable progressNa = mTheContext.getResources().getDrawable(R.drawable.seekbar_img_na);
		    	 sbSubMenu.setThumb(thumbNa);
		    	 sbSubMenu.setThumbOffset(dip2px(mTheContext,11));
		    	 sbSubMenu.setProgressDrawable(progressNa);
			 }
			sbSubMenu.setId(makeMenuItemId(itemIndex, 5));
			// Example: min 0, max 100, step 5 give 20 positions.
			sbSubMenu.setMax((int) ((Float.valueOf(subMenuValMax) - Float.valueOf(subMenuValMin)) / Float
					.valueOf(subMenuValStp)));
			// Example: cur 35 in that range gives position 7.
			sbSubMenu.setProgress((int) ((Float.valueOf(subMenuValCur) - Float.valueOf(subMenuValMin)) / Float
					.valueOf(subMenuValStp)));
            // The bar spans from the min button to the max button below the name.
            RelativeLayout.LayoutParams relLayoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLineHeight);
            relLayoutParams4.addRule(RelativeLayout.RIGHT_OF, tvValMin.getId());
            relLayoutParams4.addRule(RelativeLayout.LEFT_OF, tvValMax.getId());
            relLayoutParams4.addRule(RelativeLayout.BELOW, tvMenuName.getId());
            relLayoutParams4.setMargins(SEEK_BAR_MARGIN_LR, SEEK_BAR_MARGIN_TOP, SEEK_BAR_MARGIN_LR, 0);
            sbContainer.addView(view, relLayoutParams4);
            // The radio variant passes a checkmark, shown right of the name in column 6.
            if (selected != null) {
                selected.setId(makeMenuItemId(itemIndex, 6));
                RelativeLayout.LayoutParams relLayoutParams5 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, mLineHeight);
                relLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relLayoutParams5.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
                sbContainer.addView(selected, relLayoutParams5);
            }

            // Block height is two rows minus the overlap: 150 px rows and 30 px spacing give 300 -
            // 60 = 240 px.
            RelativeLayout.LayoutParams relLayoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					mLineHeight * 2 + SEEK_BAR_MARGIN_TOP);
            relLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Rows after the first go below the previous row's column-0 view, which the block's
            // container now is.
            if (itemIndex != 0)
                relLayoutParams5.addRule(RelativeLayout.BELOW, makeMenuItemId(itemIndex - 1, 0));
            menuBody.addView(sbContainer, relLayoutParams5);

            // A disabled row greys every part and removes the end buttons' click listeners; the
            // bar gets no change listener.
            if (!itemEnable) {
                tvMenuName.setAvailable(false);
                tvValCur.setAvailable(false);
                tvValMin.setAvailable(false);
                tvValMin.setOnClickListener(null);
                tvValMax.setAvailable(false);
                tvValMax.setOnClickListener(null);
                sbSubMenu.setEnabled(false);
            } else {
                sbSubMenu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Log.d("PlayerSetupMenuClass", "onStopTrackingTouch");

                        // The final value when the finger lifts; it is always sent, even if a drag
                        // report already sent it.
                        float curValue = seekBar.getProgress() * Float.valueOf(subMenuValStp)
                                + Float.valueOf(subMenuValMin);

                        ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
                        idxArray.add(itemIndex);

                        // Tag 'stop' ends the drag reporter thread started in
                        // onStartTrackingTouch.
                        seekBar.setTag(R.id.psm_menu_index_tag, "stop");

                        // Same Integer or Float choice as for the end buttons.
                        if (subMenuValPrc < 0.9) {
                            onMenuItemStateChanged(seekBarItem, idxArray, "value_cur", Integer.valueOf((int) curValue), 0);
                        } else {
                            onMenuItemStateChanged(seekBarItem, idxArray, "value_cur", Float.valueOf(curValue), 0);
                        }

                        // Max Volume drags also re-clamp the Power On Volume range.
                        dealSpecialMaxVolumeControl(seekBarItem, curValue);

                    }

                    // Only updates the shown text; sending is left to the tracking callbacks and
                    // the end buttons.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // The shown value follows every position change, including those set by
                        // code.
                        float curValue = progress * Float.valueOf(subMenuValStp)
                                + Float.valueOf(subMenuValMin);
                        String curValueStr = float2String(curValue, subMenuValPrc) + subMenuValUnit;
                        if (curValue > 0) {
                            curValueStr = subMenuValPfxFinal + curValueStr;
                        }

                        curValueStr = " : " + curValueStr;

                        // The text view is looked up through the row container so only this row's
                        // value changes.
                        RelativeLayout sbContainer = (RelativeLayout) menuBody.findViewById(makeMenuItemId(itemIndex, 0));
                        if (sbContainer != null) {
                            MenuItemNameView tvValCur = (MenuItemNameView) sbContainer.findViewById(makeMenuItemId(itemIndex, 2));
                            if (tvValCur != null) {
                                tvValCur.setText(curValueStr);
                            }
                        }

                    }

                    // Starts a thread that, every 500 ms while dragging, posts a send to the UI
                    // thread when the bar moved. It ends on the 'stop' tag, when the last entry of
                    // the layer path changes, or when the setup view is no longer shown.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                        // Reports the value every 500 ms while the thumb is being dragged
                        new Thread(new Runnable() {
                            @Override
							public void run() {

                                // Remembers the last path entry at the start, to notice a move to
                                // another layer.
                                int startTrackLayer = mCurMenuLayerIndex.get(mCurMenuLayerIndex.size() - 1);
                                final SeekBar seekBar = (SeekBar) menuBody.findViewById(makeMenuItemId(itemIndex, 5));
                                if (seekBar != null) {
                                    seekBar.setTag(R.id.psm_menu_index_tag, "start");
                                    Log.d("PlayerSetupMenuClass", "onStartTrackingTouch start");
                                    // Leaving the setup screen ends the loop.
                                    while (mHolder.isShown()) {

                                        int curLayer = mCurMenuLayerIndex.get(mCurMenuLayerIndex.size() - 1);
                                        // Moving to another layer ends the loop even when no stop
                                        // tag was set.
                                        if (curLayer != startTrackLayer) {
                                            Log.d("PlayerSetupMenuClass", "onStartTrackingTouch leave seekbar layer, return");
                                            return;
                                        }
                                        // onStopTrackingTouch sets this tag, so the thread ends
                                        // after at most one more pass.
                                        Object stop = seekBar.getTag(R.id.psm_menu_index_tag);
                                        if (stop != null && stop.toString().contentEquals("stop")) {
                                            Log.d("PlayerSetupMenuClass", "onStartTrackingTouch stop");
                                            return;
                                        }
                                        Log.d("PlayerSetupMenuClass", "onStartTrackingTouch ing...");

                                        try {
                                            // Compares positions 500 ms apart; a bar held still
                                            // sends nothing.
                                            int lastValue = seekBar.getProgress();
                                            Thread.sleep(500);
                                            int curValue = seekBar.getProgress();

                                            // The send is posted to the bar's thread so the tree
                                            // and views are changed on the UI thread.
                                            if (lastValue != curValue) {
                                                seekBar.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                // The path is copied at send time, so a send after a
                                                // layer change would use the new path.
                                                ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
                                                idxArray.add(itemIndex);

                                                float curValueF = seekBar.getProgress()
                                                        * Float.valueOf(subMenuValStp)
                                                        + Float.valueOf(subMenuValMin);

                                                if (subMenuValPrc < 0.9) {
                                                    onMenuItemStateChanged(seekBarItem, idxArray, "value_cur",
                                                            Integer.valueOf((int) curValueF), 0);
                                                } else {
                                                    onMenuItemStateChanged(seekBarItem, idxArray, "value_cur",
                                                            Float.valueOf(curValueF), 0);
                                                }

                                                dealSpecialMaxVolumeControl(seekBarItem, curValueF);
                                                    }
                                                });
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Log.d("PlayerSetupMenuClass", "onStartTrackingTouch leave setup menu, return");
                                }
                            }
                        }).start();

                    }
                });
            }
        }
	}
    
    /**
     * Switch row: child_display_index 0 shows on. Toggling sends 0 for on and 1 for off for the
     * row's node, found again in mCurTitleMenu by row position, without a redraw.
     */
    protected void createMenuItemOnOffJson(ViewGroup menuBody,final JSONObject leftMenu,final JSONObject menuItem,final int index,final int cldDisplayIdx) throws JSONException{
        
        final String leftName = leftMenu.getString("name");
        boolean itemEnable = leftMenu.optBoolean("enable",true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable",true);
        // Enabled only if enable is set and either play_enable is set or nothing is playing.
        if(itemEnable && (itemPlayEnable||(!mIsNowPlaying))) {
            itemEnable=true;
        } else {
            itemEnable=false;
        }
        
        final int rowIndex=index;
        // Column 0 is the container, which later rows use as their anchor.
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        
        /// left menu item name
        MenuItemNameView tvMenuName=new MenuItemNameView(mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setId(makeMenuItemId(rowIndex, 1));
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuRowContainer.addView(tvMenuName,relLayoutParams);
        
        /// child display index 0 means on
        boolean isOn = false;
        // Any index other than 0 is shown as off.
        if(cldDisplayIdx == 0){
            isOn = true;
        }
        
        // The switch is right-aligned and vertically centred in the row.
        SlidingSwitch swSubMenu = new SlidingSwitch(mTheContext);
        swSubMenu.setChecked(isOn);
        swSubMenu.setId(makeMenuItemId(rowIndex, 2));
        swSubMenu.setAvailable(itemEnable);
        // The listener runs when the switch changes, so the new state is already shown.
        swSubMenu.setOnSwitchChangedListener(new OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlidingSwitch switchView,
                    boolean isChecked) {
                // Unchecked means off, index 1.
                int selectedIdx = 0;
                Log.d("PlayerSetupMenuClass", "onSwitchChanged isChecked=" + isChecked);
                if(!isChecked){
                    selectedIdx = 1;
                }
                
                try{
                    // The node is looked up again instead of captured, so the current tree is
                    // edited even after a reload.
                    JSONArray leftMenuArray=mCurTitleMenu.getJSONArray("sub_menu");
                    final JSONObject leftMenuItem = leftMenuArray.getJSONObject(rowIndex).getJSONObject("menu_item");
                    ArrayList<Integer> idxArray=new ArrayList<Integer>(mCurMenuLayerIndex);
                    idxArray.add(rowIndex);
                    // refreshType 0: the switch already shows the new state, so no redraw is
                    // needed.
                    onMenuItemStateChanged(leftMenuItem,idxArray,"child_display_index",selectedIdx,0);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
        // Vertically centred because the switch is shorter than the row.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuRowContainer.addView(swSubMenu,relLayoutParams);
        
        /// decide the layout place
        relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
    }
    
    /**
     * Row that opens a sub layer. A click first handles the speaker test tone, then pushes
     * rowIndex into the path. Speaker rows hidden by the down mix are still added, as GONE
     * containers, so the next row keeps a valid anchor; child_radio rows show no arrow.
     */
    protected void createMenuItemClickArrowJson(ViewGroup menuBody,final JSONObject leftMenu,final int index) throws JSONException{
        
        final String leftName = leftMenu.getString("name");
        String displayMode = leftMenu.getString("child_display_mode");
        boolean itemEnable = leftMenu.optBoolean("enable",true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable",true);
        if(itemEnable && (itemPlayEnable||(!mIsNowPlaying))) {
            itemEnable=true;
        } else {
            itemEnable=false;
        }
        
        final int rowIndex=index;
        // Order matters: the test tone checks read mCurTitleMenu before gotoSubMenuLayer moves it
        // to the new layer.
        OnClickListener gotoSubMenuClickLsner = new OnClickListener(){
            public void onClick(View v){
                // Starts the tone for a speaker row while the test tone switch is on.
                dealSpecialMenuSpeakerConfigTurnOnTestTone(leftMenu);
                dealSpecialMenuSpeakerConfigEnterSpeakerConfig(leftMenu);
                // rowIndex is the position in sub_menu, which is what the path stores.
                gotoSubMenuLayer(rowIndex);
            }
        };
        
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
        // The shared listener gives delayed press feedback and returns false, so the click still
        // fires.
        menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
        
        /// decide the layout place
        RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
        
        // Disabled rows keep the touch feedback but get no click listener.
        if(itemEnable) {
            menuRowContainer.setOnClickListener(gotoSubMenuClickLsner);
        }
        
        // Hidden speaker rows are kept as GONE views, so the BELOW chain of the rows after them
        // stays intact.
        boolean isSpeakerConfigHideordisplay = dealSpecialMenuSpeakerConfigHideSpeaker(leftMenu);
        if(isSpeakerConfigHideordisplay){
            menuRowContainer.setVisibility(View.GONE);
        } else{
            // Name and arrow are only added to visible rows.
            MenuItemNameView tvMenuName=new MenuItemNameView(mTheContext);
            tvMenuName.setText(leftName);
            tvMenuName.setId(makeMenuItemId(rowIndex, 1));
            tvMenuName.setAvailable(itemEnable);
            tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relLayoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
            relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            menuRowContainer.addView(tvMenuName,relLayoutParams1);
            
            /// the arrow of click arrow
            ImageView ivSelectedItem=new ImageView(mTheContext);
            ivSelectedItem.setId(makeMenuItemId(rowIndex, 2));
            ivSelectedItem.setImageResource(R.drawable.list_enter);
            ivSelectedItem.setScaleType(ScaleType.CENTER);
            RelativeLayout.LayoutParams relLayoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
            relLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow is aligned with the bottom of the name, which has the row height, so both
            // line up.
            relLayoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,tvMenuName.getId());
            
            /// child_radio rows show no arrow
            if(!isDisplayModeMatch(displayMode,"child_radio")){
                // child_radio rows are entered the same way but show no arrow.
                menuRowContainer.addView(ivSelectedItem,relLayoutParams2);
            }
        }
    }
    
    /**
     * Row that opens a sub layer and shows the selected child's name on the right. Bar children
     * show their formatted value and the sleep timer shows the minutes left instead. The name
     * takes 55% of the screen width and the value a third of it.
     */
    protected void createMenuItemClickStringJson(ViewGroup menuBody,final JSONObject leftMenu,final JSONObject rightMenuItem,final int index) throws JSONException{
        final String leftName = leftMenu.getString("name");  
        boolean itemEnable = leftMenu.optBoolean("enable",true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable",true);
        if(itemEnable && (itemPlayEnable||(!mIsNowPlaying))) {
            itemEnable=true;
        } else {
            itemEnable=false;
        }
        
        final int rowIndex=index;
        // No test tone handling here, unlike arrow rows.
        OnClickListener gotoSubMenuClickLsner = new OnClickListener(){
            public void onClick(View v){
                gotoSubMenuLayer(rowIndex);
            }
        };
        
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
        // The shared listener gives delayed press feedback without blocking the click.
        menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
        
        /// decide the layout place
        RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
        
        if(itemEnable) {
            menuRowContainer.setOnClickListener(gotoSubMenuClickLsner);
        }
        
        MenuItemNameView tvMenuName=new MenuItemNameView(mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setId(makeMenuItemId(rowIndex, 1));
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A half spacing unit keeps the name and the arrow apart.
        relLayoutParams1.rightMargin = mItemWidth/2;
        // Fixed width so a long name ends in '…' before it reaches the value.
        relLayoutParams1.width = (int)(mScreenWidth*0.55);
        menuRowContainer.addView(tvMenuName,relLayoutParams1);
        
        /// the arrow of click string
        ImageView ivSelectedItem=new ImageView(mTheContext);
        ivSelectedItem.setId(makeMenuItemId(rowIndex, 2));
        ivSelectedItem.setImageResource(R.drawable.list_enter);
        ivSelectedItem.setScaleType(ScaleType.CENTER);
        RelativeLayout.LayoutParams relLayoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The arrow is pinned to the right edge of the row.
        relLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,makeMenuItemId(rowIndex, 1));
        relLayoutParams2.leftMargin = mItemWidth/2;
        menuRowContainer.addView(ivSelectedItem,relLayoutParams2);
        
        // Name of the child whose index equals child_display_index, or of the first child, picked
        // by createMenuItemJson.
        String subMenuName = rightMenuItem.optString("name");
        String subMenuDisMode = rightMenuItem.getString("child_display_mode");
        
        // For a bar child the stored value is shown instead of a name, for example '35' for
        // precision 0.
        if(isDisplayModeMatch(subMenuDisMode, "seek_bar") 
            || isDisplayModeMatch(subMenuDisMode, "radio_seek_bar")){
            /// seek bar rows show their current value
            String subMenuValCur = rightMenuItem.optString("value_cur", "0");
            // float2String truncates, so precision 0 shows 35.9 as '35'.
            float subMenuValPrc = (float)rightMenuItem.optDouble("value_precision", 0);
            subMenuName = float2String(Float.valueOf(subMenuValCur), subMenuValPrc);
        }
        
        /// sleep timer shows its remaining time instead
        String time = dealSpecialSleepTimerCalculateRemainderTime(leftMenu, subMenuName);
        // Only the sleep timer row returns text; for every other row the name above stays.
        if(!time.isEmpty()){
            subMenuName = time;
        }
         
       
        /// display current value
        MenuItemNameView tvSubMenuName=new MenuItemNameView(mTheContext);
        // Right-aligned so the value sits next to the arrow.
        tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        tvSubMenuName.setText(subMenuName);
        tvSubMenuName.setAvailable(itemEnable);
        tvSubMenuName.setId(makeMenuItemId(rowIndex, 3));
        RelativeLayout.LayoutParams relLayoutParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams3.addRule(RelativeLayout.LEFT_OF,ivSelectedItem.getId());
        relLayoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM,tvMenuName.getId());
        relLayoutParams3.leftMargin = mItemWidth/2;
        // A third of the screen width, so the name's 55% and the arrow still fit.
        relLayoutParams3.width = mScreenWidth/3;
        menuRowContainer.addView(tvSubMenuName,relLayoutParams3);
    }
    
    /**
     * Row with a numeric field of up to three characters. Touching the row focuses the field and
     * opens the keyboard, touching elsewhere in the scroll view closes it. On Done, Send or
     * unspecified, the number is clamped to value_min..value_max with a toast when out of range,
     * then sent without a redraw. Range 0 to 100 with input 250 gives 100.
     */
    protected void createMenuItemInputNumberJson(ViewGroup onePage,final ViewGroup menuBody,final JSONObject leftItem,final int index) throws JSONException{
        final String leftName = leftItem.optString("name","");
        String subMenuValCur = leftItem.optString("value_cur", "0");
        boolean itemEnable = leftItem.optBoolean("enable",true);
        
        final int rowIndex=index;
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        // The row can take focus so it can pull focus away from the field after input.
        menuRowContainer.setFocusable(true);  
        menuRowContainer.setFocusableInTouchMode(true);  
        
        /// decide the layout place
        /// rows after the first go below the previous row
        RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
        
        MenuItemNameView tvMenuName=new MenuItemNameView(mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setId(makeMenuItemId(rowIndex, 1));
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuRowContainer.addView(tvMenuName,relLayoutParams1);
        
        // Shown without decimals, so '42.0' appears as '42'.
        float subMenuValPrc = 0;
        // value_cur is a float string from the database, for example '42.0'.
        String subMenuName = float2String(Float.valueOf(subMenuValCur),subMenuValPrc);
        final EditText editItem = new EditText(mTheContext);
        editItem.setId(makeMenuItemId(rowIndex, 3));
        editItem.setText(subMenuName);
        editItem.setBackgroundResource(R.drawable.login_edit_blank);
        editItem.setGravity(Gravity.CENTER_VERTICAL);
        editItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        editItem.setSingleLine();
        // At most three characters, so input can never exceed 999.
        editItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // The action label is set with EditorInfo.IME_ACTION_DONE as its action id.
        editItem.setImeActionLabel("imeOptions", EditorInfo.IME_ACTION_DONE);
        
        //input rect
        RelativeLayout.LayoutParams relLayoutParams2=new RelativeLayout.LayoutParams(mItemWidth*5,mLineHeight*3/4);
        relLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuRowContainer.addView(editItem,relLayoutParams2);
        
            
        // A disabled row keeps its field but gets no touch or editor listeners.
        if(itemEnable){
            /// touching the row focuses the input field and opens the keyboard
            menuRowContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isTouchEventOccur = false;
                    Log.d("PlayerSetupMenuClass", "menuRowContainer onTouch, event="+event.getAction());
                    // Only ACTION_DOWN is consumed, which focuses the field, selects all and opens
                    // the keyboard.
                    if(event.getAction()==MotionEvent.ACTION_DOWN) {
                        EditText editItem = (EditText)menuBody.findViewById(makeMenuItemId(rowIndex, 3));
                        if(editItem!=null) {
                            editItem.setVisibility(View.VISIBLE);
                            editItem.requestFocus();
                            editItem.selectAll();
                            
                            openInputMethodWindow(editItem);
                            isTouchEventOccur = true;
                        }
                    }
                    // Returning true for the down event keeps the rest of the gesture from
                    // reaching the row.
                    return isTouchEventOccur;
                }
            });
            
            // The scroll view's listener closes the keyboard when the user touches outside the
            // field.
            ScrollView menuBodyScroll = 
                (ScrollView)onePage.findViewById(R.id.psm_menu_body_scroll);
            if((menuBodyScroll)!=null) {
                // This replaces any touch listener the scroll view had; only one row per page
                // should set it.
                menuBodyScroll.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View editItem, MotionEvent event) {
                        Log.d("PlayerSetupMenuClass", "psm_menu_body_scroll onTouch, event="+event.getAction());
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            closeInputMethodWindow(null);
                        }
                        return false;
                    }
                });
            }
            
            // A touch on the field itself opens the keyboard and lets the EditText handle the
            // rest.
            editItem.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View editItem, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            openInputMethodWindow(editItem);
                        }
                        return false;
                }
            });
            
            editItem.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isMenuItemChanged = false;
                    Log.d("PlayerSetupMenuClass", "actionId="+actionId);
                    // Enter keys report IME_NULL, which has the same value 0 as
                    // IME_ACTION_UNSPECIFIED, so they confirm too.
                    if(actionId==EditorInfo.IME_ACTION_SEND 
                        || actionId==EditorInfo.IME_ACTION_DONE   
                        || actionId==EditorInfo.IME_ACTION_UNSPECIFIED) {
                        
                        int inputValueInt = 0;
                        try{
                            // An empty field fails to parse, shows the range tip and keeps the
                            // keyboard open.
                            inputValueInt = (int)Integer.valueOf(v.getText().toString());
                        } catch (NumberFormatException e){
                            Log.d("PlayerSetupMenuClass", "only access numeric");
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // optInt reads float strings such as '100.0' from the database, giving
                        // 100.
                        int subMenuValMax = leftItem.optInt("value_max");
                        int subMenuValMin = leftItem.optInt("value_min");
                        // Out-of-range input is clamped, not rejected, and a toast explains the
                        // range.
                        if(inputValueInt>subMenuValMax) {
                            inputValueInt = subMenuValMax;
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                        } else if(inputValueInt<subMenuValMin) {
                            inputValueInt = subMenuValMin;
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                        }
                            
                        // The field shows the clamped number so it matches what is sent.
                        v.setText(String.valueOf(inputValueInt));
                        closeInputMethodWindow(v);
                        
                        // Moving focus to the row takes the cursor out of the field.
                        RelativeLayout menuRow = (RelativeLayout)menuBody.findViewById(makeMenuItemId(rowIndex, 0));
                        if(menuRow!=null){
                            menuRow.requestFocus();
                        }
                        
                        // The path of this row is the layer path plus the row index.
                        ArrayList<Integer> idxArray=new ArrayList<Integer>(mCurMenuLayerIndex);
                        idxArray.add(rowIndex);
                        // Sent as an Integer, so no scaling by 100 happens.
                        onMenuItemStateChanged(leftItem,idxArray,"value_cur",inputValueInt,0);
                        isMenuItemChanged = true;
                    }
                    return isMenuItemChanged;
                }
            });
        }
    }
    
    /**
     * Shows the first tip part above a code entry with a keypad. When the entry is complete, the
     * number becomes the parent's child_display_index, is sent, and the view goes back one layer
     * with a one-second spinner.
     */
    protected void createMenuItemOtherLangInputJson(ViewGroup menuBody,final JSONObject leftMenu,final int index) throws JSONException{
        final int rowIndex=index;
        // Only the part before the first '#' is shown; a tip without '#' is shown whole.
        String[] tips = leftMenu.optString("tip").split("#");
        String tipTitle = "";
        if(tips.length > 1){
            tipTitle = tips[0];
            Log.d("PlayerSetupMenuClass", "tipTitle="+tipTitle);
        } else if(tips.length > 0){
            tipTitle = tips[0];
        }
        
        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(tipTitle);
        // Column 0 id, so the entry field and any later row can be placed below this title.
        tvMenuName.setId(makeMenuItemId(rowIndex, 0));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(tvMenuName,relLayoutParams);
        
        // The code field uses column 4 of this row and sits below the title.
        SeparateEditText spEdit = new SeparateEditText(mTheContext);
        spEdit.setId(makeMenuItemId(rowIndex, 4));
        RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight*2);
        relLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams1.addRule(RelativeLayout.BELOW,tvMenuName.getId());
        menuBody.addView(spEdit,relLayoutParams1);
        
        // No extra listener: the keypad only feeds digits into the field.
        createDigitInputKeyboard(menuBody,spEdit,null);

        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
                @Override
                public void onFinishInput(SeparateEditText editView) {
                    String inputValue = editView.getText().toString();
                    // The keypad only produces digits, so the entry parses as a number.
                    int inputNum = Integer.valueOf(inputValue);
                    
                    // The code is stored on the parent page's node, where the language list keeps
                    // its selection.
                    onMenuItemStateChanged(mCurTitleMenu,mCurMenuLayerIndex,"child_display_index",inputNum,0);
                    // Goes up right after sending, so the list of languages is shown again.
                    gotoUpperMenuLayer(true);
                    
                    // The spinner covers the time until the player's answer arrives as an
                    // added-language update.
                    showAutoHideLoadingProgress(1000);
                }
            });
    }

    /**
     * Password gate. Tip part 0 is the prompt and part 1 the error text, kept in the prompt's tag.
     * A complete four-digit entry equal to mParentControlPwd opens child 0; a mismatch swaps
     * prompt and error for 1.2 seconds.
     */
    protected void createMenuItemParentCtrlJson(final ViewGroup menuBody, JSONObject leftMenu,
                                                JSONObject rightMenuItem, final int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemParentCtrlJson right=" + mParentControlRight + ", mCurRefreshType=" + mCurRefreshType);
        if (mParentControlRight && mCurRefreshType != 3) {
        }

        // A tip without '#' gives only a prompt and an empty error text.
        String[] tips = leftMenu.optString("tip").split("#");
        String inputValue = leftMenu.optString("extra_text");
        if (!mParentControlPwd.isEmpty()) {
            inputValue = mParentControlPwd;
        }
        String tipTitle = "";
        String tipError = "";
        // Two parts give prompt and error; more parts are ignored.
        if (tips.length > 1) {
            tipTitle = tips[0];
            tipError = tips[1];
        } else if (tips.length > 0) {
            tipTitle = tips[0];
        }

        // The container holds only the prompt; the code field and keypad go into menuBody below
        // it.
        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(index, 0));
        menuRowContainer.setBackgroundColor(mTheContext.getResources().getColor(R.color.list_item_bg));
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (index != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(index - 1, 0));
        }

        menuBody.addView(menuRowContainer, relLayoutParams);

        // tip text; the tag holds the alternate (error) tip
        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        // The tag holds the text to swap in on a mismatch.
        tvMenuName.setText(tipTitle);
        tvMenuName.setTag(tipError);
        tvMenuName.setId(makeMenuItemId(index, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        menuRowContainer.addView(tvMenuName, relLayoutParams);

        // Code field with masked digits, placed below the prompt row.
        final SeparateEditText spEdit = new SeparateEditText(mTheContext);
        spEdit.setId(makeMenuItemId(index, 1));
        // Digits are masked as they are typed.
        spEdit.setIsPassword(true);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight * 2);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, menuRowContainer.getId());
        menuBody.addView(spEdit, relLayoutParams);

        // No extra listener: taps only edit the code.
        createDigitInputKeyboard(menuBody, spEdit, null);

        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
            @Override
            public void onFinishInput(SeparateEditText editView) {
                String pwdInput = editView.getText().toString();
                Log.d("PlayerSetupMenuClass", "inputLength=" + pwdInput.length());
                // Entries shorter than four digits do nothing.
                if (pwdInput.length() == 4) {
                    // Compared as text, so '0123' matches only '0123'.
                    if (pwdInput.contentEquals(mParentControlPwd)) {
                        setParentControlRight(true);
                        gotoSubMenuLayer(0);
                    } else {
                        // A mismatch leaves the user on this page.
                        setParentControlRight(false);

                        // swap the normal and error tips
                        MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                        // The prompt and error swap places between text and tag, so doing the same
                        // swap again restores them.
                        if (tvInputTip != null) {
                            String errorTip = tvInputTip.getTag().toString();
                            String normalTip = tvInputTip.getText().toString();
                            tvInputTip.setTag(normalTip);
                            tvInputTip.setText(errorTip);
                        }

                        // Lets the field show the mismatch and clear itself.
                        editView.passwordMismatched();
                        // swap the tips back after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1.2 seconds later and swaps back, so the prompt returns.
                                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                                if (tvInputTip != null) {
                                    String normalTip = tvInputTip.getTag().toString();
                                    String errorTip = tvInputTip.getText().toString();
                                    tvInputTip.setTag(errorTip);
                                    tvInputTip.setText(normalTip);
                                }

                            }
                        }, 1200);

                    }
                }
            }
        });
    }

    /**
     * Two-step code entry steered by the prompt text: under the title it stores the first entry in
     * the field's tag and asks to confirm; under the confirm or error text it compares. A match
     * stores the password, writes it to extra_text one level above and on the shown layer, sends
     * it and goes back one layer; a mismatch shows the error for 1.2 seconds. Clear resets the
     * prompt to the title, restarting at step one.
     */
    protected void createMenuItemChangePwdJson(final ViewGroup menuBody, JSONObject leftMenu, final int index) throws JSONException {
        // Needs three '#' parts, title, confirm and error; with fewer all three stay empty and the
        // steps cannot be told apart.
        String[] tips = leftMenu.optString("tip").split("#");
        String tipTitle = "";
        String tipConfirm = "";
        String tipError = "";
        if (tips.length >= 3) {
            tipTitle = tips[0];
            tipConfirm = tips[1];
            tipError = tips[2];
        }

        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(tipTitle);
        tvMenuName.setId(makeMenuItemId(index, 0));
        // The three texts are kept in tags keyed by R.id.num0 to num2 so the listeners can switch
        // between them.
        tvMenuName.setTag(R.id.num0, tipTitle);
        tvMenuName.setTag(R.id.num1, tipConfirm);
        tvMenuName.setTag(R.id.num2, tipError);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (index != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(index - 1, 0));
        }
        // Column 0 id, so the code field can be placed below it.
        menuBody.addView(tvMenuName, relLayoutParams);

        // Masked code field below the prompt, column 1.
        final SeparateEditText spEdit = new SeparateEditText(mTheContext);
        spEdit.setId(makeMenuItemId(index, 1));
        spEdit.setIsPassword(true);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight * 2);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, tvMenuName.getId());
        menuBody.addView(spEdit, relLayoutParams);

        // The extra keypad listener runs before the digit handling, so clear-all also resets the
        // prompt.
        createDigitInputKeyboard(menuBody, spEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear_row is the clear-all key; backspace keeps the current step.
                if (v.getId() == R.id.clear_row) {
                    MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                    String titleTip = tvInputTip.getTag(R.id.num0).toString();
                    tvInputTip.setText(titleTip);
                }
            }
        });

        // Called by the code field when an entry is complete.
        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
            @Override
            public void onFinishInput(SeparateEditText editView) {
                String pwdInput = editView.getText().toString();
                Log.d("PlayerSetupMenuClass", "inputLength=" + pwdInput.length());

                // Which step applies is read from the prompt text, not from a separate flag.
                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                String titleTip = tvInputTip.getTag(R.id.num0).toString();
                String confirmTip = tvInputTip.getTag(R.id.num1).toString();
                String errorTip = tvInputTip.getTag(R.id.num2).toString();
                String curTip = tvInputTip.getText().toString();
                if (curTip.contentEquals(titleTip)) {
                    // first entry: remember it and ask for confirmation
                    editView.setTag(pwdInput);
                    // The field is emptied for the confirmation entry.
                    editView.clearText();
                    tvInputTip.setText(confirmTip);
                } else
                if (curTip.contentEquals(confirmTip) || curTip.contentEquals(errorTip)) {
                    // The first entry was kept in the field's tag during step one.
                    String firstPwd = editView.getTag().toString();
                    // Compared as text, so leading zeros count.
                    if (firstPwd.contentEquals(pwdInput)) {
                        mParentControlPwd = pwdInput;

                        // Removing the last entry addresses the node one level above the shown
                        // layer.
                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);
                        // Stored as a String in the tree by doUpdateJsonMenuItem.
                        doUpdateJsonMenuItem(layerIndex, "extra_text", pwdInput);

                        // The shown layer gets extra_text as an Integer, which is what is sent;
                        // refreshType 2 goes back one layer.
                        onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex, "extra_text", Integer.valueOf(pwdInput), 2);
                    } else {
                        // The field is cleared and the error text shown; the next entry is
                        // compared with the first entry again.
                        editView.clearText();
                        editView.passwordMismatched();
                        tvInputTip.setText(errorTip);

                        // restore the confirmation tip after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                                if (tvInputTip != null) {
                                    String confirmTip = tvInputTip.getTag(R.id.num1).toString();
                                    tvInputTip.setText(confirmTip);
                                }
                            }
                        }, 1200);
                    }

                }
            }
        });
    }

    /**
     * Same two-step entry as the password change, but stores mLockSettingsPwd and stays on the
     * page after sending, refresh type 0.
     */
    protected void createMenuItemLockSettingsJson(final ViewGroup menuBody, JSONObject leftMenu, final int index) throws JSONException {
        String[] tips = leftMenu.optString("tip").split("#");
        String tipTitle = "";
        String tipConfirm = "";
        String tipError = "";
        if (tips.length >= 3) {
            tipTitle = tips[0];
            tipConfirm = tips[1];
            tipError = tips[2];
        }

        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(tipTitle);
        tvMenuName.setId(makeMenuItemId(index, 0));
        tvMenuName.setTag(R.id.num0, tipTitle);
        tvMenuName.setTag(R.id.num1, tipConfirm);
        tvMenuName.setTag(R.id.num2, tipError);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (index != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(index - 1, 0));
        }
        menuBody.addView(tvMenuName, relLayoutParams);

        final SeparateEditText spEdit = new SeparateEditText(mTheContext);
        spEdit.setId(makeMenuItemId(index, 1));
        spEdit.setIsPassword(true);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight * 2);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, tvMenuName.getId());
        menuBody.addView(spEdit, relLayoutParams);

        createDigitInputKeyboard(menuBody, spEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.clear_row) {
                    MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                    String titleTip = tvInputTip.getTag(R.id.num0).toString();
                    tvInputTip.setText(titleTip);
                }
            }
        });

        // Called by the code field when an entry is complete.
        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
            @Override
            public void onFinishInput(SeparateEditText editView) {
                String pwdInput = editView.getText().toString();
                Log.d("PlayerSetupMenuClass", "inputLength=" + pwdInput.length());

                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                String titleTip = tvInputTip.getTag(R.id.num0).toString();
                String confirmTip = tvInputTip.getTag(R.id.num1).toString();
                String errorTip = tvInputTip.getTag(R.id.num2).toString();
                String curTip = tvInputTip.getText().toString();
                if (curTip.contentEquals(titleTip)) {
                    // first entry: remember it and ask for confirmation
                    editView.setTag(pwdInput);
                    editView.clearText();
                    tvInputTip.setText(confirmTip);
                } else
                if (curTip.contentEquals(confirmTip) || curTip.contentEquals(errorTip)) {
                    String firstPwd = editView.getTag().toString();
                    if (firstPwd.contentEquals(pwdInput)) {
                        // Kept for the unlock entry, which compares against it.
                        mLockSettingsPwd = pwdInput;

                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);
                        doUpdateJsonMenuItem(layerIndex, "extra_text", pwdInput);

                        // refreshType 0: the page stays as it is after sending.
                        onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex, "extra_text", Integer.valueOf(pwdInput), 0);
                    } else {
                        editView.clearText();
                        editView.passwordMismatched();
                        tvInputTip.setText(errorTip);

                        // restore the confirmation tip after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                                if (tvInputTip != null) {
                                    String confirmTip = tvInputTip.getTag(R.id.num1).toString();
                                    tvInputTip.setText(confirmTip);
                                }
                            }
                        }, 1200);
                    }

                }
            }
        });
    }

    /**
     * Four-digit entry compared with mLockSettingsPwd: a match sends child_display_index -1 for
     * the shown layer without a redraw; a mismatch swaps prompt and error for 1.2 seconds.
     */
    protected void createMenuItemUnLockSettingsJson(final ViewGroup menuBody, JSONObject leftMenu,
                                                    JSONObject rightMenuItem, final int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemParentCtrlJson right=" + mParentControlRight + ", mCurRefreshType=" + mCurRefreshType);
        if (mParentControlRight && mCurRefreshType != 3) {
        }

        String[] tips = leftMenu.optString("tip").split("#");
        // A loaded lock password takes the place of the row's extra_text.
        String inputValue = leftMenu.optString("extra_text");
        if (!mLockSettingsPwd.isEmpty()) {
            inputValue = mLockSettingsPwd;
        }
        String tipTitle = "";
        String tipError = "";
        if (tips.length > 1) {
            tipTitle = tips[0];
            tipError = tips[1];
        } else if (tips.length > 0) {
            tipTitle = tips[0];
        }

        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(index, 0));
        menuRowContainer.setBackgroundColor(mTheContext.getResources().getColor(R.color.list_item_bg));
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (index != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(index - 1, 0));
        }

        menuBody.addView(menuRowContainer, relLayoutParams);

        // tip text; the tag holds the alternate (error) tip
        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(tipTitle);
        tvMenuName.setTag(tipError);
        tvMenuName.setId(makeMenuItemId(index, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        menuRowContainer.addView(tvMenuName, relLayoutParams);

        final SeparateEditText spEdit = new SeparateEditText(mTheContext);
        spEdit.setId(makeMenuItemId(index, 1));
        spEdit.setIsPassword(true);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight * 2);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, menuRowContainer.getId());
        menuBody.addView(spEdit, relLayoutParams);

        createDigitInputKeyboard(menuBody, spEdit, null);

        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
            @Override
            public void onFinishInput(SeparateEditText editView) {
                String pwdInput = editView.getText().toString();
                Log.d("PlayerSetupMenuClass", "inputLength=" + pwdInput.length());
                // Entries shorter than four digits do nothing.
                if (pwdInput.length() == 4) {
                    // Compared as text with the password read from the database or set by the lock
                    // entry.
                    if (pwdInput.contentEquals(mLockSettingsPwd)) {
                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);

                        // Only the value -1 is sent; the layer is neither redrawn nor left.
                        onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex, "child_display_index", Integer.valueOf(-1), 0);
                    } else {
                        // swap the normal and error tips
                        MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                        // Same text and tag swap as in the parent-control row.
                        if (tvInputTip != null) {
                            String errorTip = tvInputTip.getTag().toString();
                            String normalTip = tvInputTip.getText().toString();
                            tvInputTip.setTag(normalTip);
                            tvInputTip.setText(errorTip);
                        }

                        // Lets the field show the mismatch and clear itself.
                        editView.passwordMismatched();
                        // swap the tips back after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                                if (tvInputTip != null) {
                                    String normalTip = tvInputTip.getTag().toString();
                                    String errorTip = tvInputTip.getText().toString();
                                    tvInputTip.setTag(errorTip);
                                    tvInputTip.setText(normalTip);
                                }

                            }
                        }, 1200);

                    }
                }
            }
        });
    }

	/**
	 * Row layout: container { tvMenuName; editItem; tvErrorInfo; }
	 */
	protected void createMenuItemPlayerNameJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final int index) throws JSONException {
		// Text field of up to 12 characters prefilled with the current name, which is also kept in
		// its tag. On Done, Send or Enter, a changed name is stored, sent and the view goes back
		// one layer; an unchanged one only goes back. The prompt needs a tip with at least two
		// parts, else it stays empty.
		final String leftName = leftMenu.getString("name");
		String[] tips = leftMenu.optString("tip").split("#");
		String tipTitle = "";
		// A tip with a single part leaves the prompt empty.
		if(tips.length >= 2) {
			tipTitle = tips[0];
		}

		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundColor(mTheContext.getResources()
				.getColor(R.color.list_item_bg));
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(tipTitle);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		EditText editItem = new EditText(mTheContext);
		editItem.setId(makeMenuItemId(index, 2));
		editItem.setText(leftName);
		// The original name in the tag tells a real change from an unchanged confirm.
		editItem.setTag(R.id.psm_menu_index_tag, leftName);
		editItem.setBackgroundResource(R.drawable.login_edit_blank);
		editItem.setGravity(Gravity.CENTER_VERTICAL);
		editItem.setInputType(InputType.TYPE_CLASS_TEXT);
		// Names longer than twelve characters cannot be typed.
		editItem.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		editItem.setSingleLine();
		// 6 is the value of EditorInfo.IME_ACTION_DONE.
		editItem.setImeActionLabel("imeOptions", 6);
		// Focus and selection are set right away so typing replaces the old name.
		editItem.requestFocus();
		editItem.selectAll();
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 20, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relLayoutParams.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		menuRowContainer.addView(editItem, relLayoutParams);
		// The keyboard is asked for at build time, without a touch.
		openInputMethodWindow(editItem);

		MenuItemNameView tvErrorInfo = new MenuItemNameView(mTheContext);
		tvErrorInfo.setText("");
		// Space for an error text is reserved below the field, starting invisible and empty.
		tvErrorInfo.setVisibility(RelativeLayout.INVISIBLE);
		tvErrorInfo.setId(makeMenuItemId(index, 3));
		tvErrorInfo.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, editItem.getId());
		relLayoutParams.addRule(RelativeLayout.BELOW, editItem.getId());
		menuRowContainer.addView(tvErrorInfo, relLayoutParams);

		// Enter keys report IME_NULL, so a hardware Enter confirms like Done.
		editItem.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				Log.d("PlayerSetupMenuClass", "actionId=" + actionId);
				// The name the row was built with.
				String name = (String) v
						.getTag(R.id.psm_menu_index_tag);
				if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
						String inputValue = v.getText().toString();
						// An unchanged name sends nothing.
						if (!name.equals(inputValue)) {
							ArrayList<Integer> layerIndex = new ArrayList<Integer>(
									mCurMenuLayerIndex);
							layerIndex.add(0);
							// refreshType 2 goes back one layer after the name is sent.
							onMenuItemStateChanged(leftMenu, layerIndex,
									"name", inputValue, 2);
							closeInputMethodWindow(v);
						} else {
							// Unchanged: the keyboard closes and the view goes back without
							// sending.
							closeInputMethodWindow(v);
							gotoUpperMenuLayer(true);
						}
					ret = true;
				}
				return ret;
			}

		});
	}

	protected void createMenuItemPlainStringJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final JSONObject rightMenuItem,
			final int index, final String cldDisplayMode)
			throws JSONException {
		// Read-only row: the node's name on the left, the selected child's name on the right, with
		// the connection type renamed first for item 0 of menu 502.
		final String leftName = leftMenu.getString("name");
		final boolean itemEnable = leftMenu.optBoolean("enable", true);

		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mLineHeight);
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(leftName);
		tvMenuName.setAvailable(itemEnable);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		// Runs before the right-hand name is read so the localized name is shown.
		dealSpecialInternetConnectionOsd(leftMenu, rightMenuItem);
		
		// For rows loaded as plain_string, this child is the synthetic item named by EDITTEXT_CUR.
		String subMenuName = rightMenuItem.optString("name");

		MenuItemNameView tvSubMenuName = new MenuItemNameView(mTheContext);
		tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		tvSubMenuName.setText(subMenuName);
		tvSubMenuName.setAvailable(itemEnable);
		tvSubMenuName.setId(makeMenuItemId(index, 2));
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
		menuRowContainer.addView(tvSubMenuName, relLayoutParams);
	}

	/**
	 * Stepper without a bar: the arrows change value_cur by value_step within
	 * value_min..value_max, the value kept as text in the middle view's tag. A tap steps once on
	 * release; holding for one second repeats a step every 400 ms until release. Each step is sent
	 * at once without redraw. With min 0, max 10 and step 1 at 10, right does nothing and is
	 * greyed.
	 */
	protected void createMenuItemLeftRightSeekBarJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final int index)
			throws JSONException {
		// Disabled rows keep grey arrows without listeners.
		final boolean itemEnable = leftMenu.optBoolean("enable", true);
		final String subMenuValCur = leftMenu.optString("value_cur", "0");
		final float subMenuValPrc = (float) leftMenu.optDouble(
				"value_precision", 0);

		// The initial text, for example '5 dB' with precision 0.
		final String subMenuName = float2String(
				Float.valueOf(subMenuValCur), subMenuValPrc)
				+ leftMenu.getString("value_unit");
		// One listener object serves both arrows; mClickedView tells which one was touched last.
		View.OnTouchListener LeftRightTouchLinstener = new View.OnTouchListener() {
			// Shared with the repeat thread: false while a finger is down, and setting it back
			// ends the repeat loop.
			public boolean mIsUp = true;
			// The view that received the last touch; the handler branches on its id.
			private View mClickedView;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("PlayerSetupMenuClass", "LR-SB onTouch event=" + event.getAction());
				mClickedView = v;
				// true is returned for every action, so the arrows get the whole gesture and no
				// click listener runs.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch DOWN");
					mIsUp = false;
					// View changes go through the handler so they stay on the UI thread, including
					// steps requested by the repeat thread.
					mTouchHandler.sendEmptyMessage(TOUCH_DOWN);
					// A new repeat thread per press; it checks mIsUp, so each ends after its
					// release.
					LeftRightLongClickThread	mLrlcThread = new LeftRightLongClickThread();
					mLrlcThread.start();
					break;
				case MotionEvent.ACTION_UP:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch UP");
					// Release resets the pressed image, then steps once.
					mIsUp = true;
					mTouchHandler.sendEmptyMessage(TOUCH_LEAVE);
					// The step on release makes a short tap a single step; a long press adds this
					// one to the repeated ones.
					mTouchHandler.sendEmptyMessage(ONE_CLICK);
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch CANCEL");
					mIsUp = true;
					// Cancel only resets the image, without a step.
					mTouchHandler.sendEmptyMessage(TOUCH_LEAVE);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch MOVE");
					break;
				default:
					mIsUp = true;
					break;
				}
				// Consuming the event keeps the row from seeing it.
				return true;
			}

			// Message codes of mTouchHandler.
			private final int ONE_CLICK = 1;
			private final int TOUCH_DOWN = 2;
			private final int TOUCH_LEAVE = 3;
			// Created on the UI thread when the row is built, so handleMessage runs there.
			Handler mTouchHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					Log.d("PlayerSetupMenuClass", "LR-SB mTouchHandler what=" + msg.what);
					// Views are looked up by row and column: 3 value text, 4 left arrow, 2 right
					// arrow.
					MenuItemNameView tvSubMenuName = (MenuItemNameView) menuBody
							.findViewById(makeMenuItemId(index, 3));
					ImageView ivLeft = (ImageView) menuBody.findViewById(makeMenuItemId(
							index, 4));
					ImageView ivRight = (ImageView) menuBody.findViewById(makeMenuItemId(
							index, 2));
					String subMenuValUnt = leftMenu.optString("value_unit", "");
					String subMenuValMax = leftMenu.optString("value_max", "0");
					String subMenuValMin = leftMenu.optString("value_min", "0");
					String subMenuValStp = leftMenu.optString("value_step", "0");
					float subMenuValPrc = (float) leftMenu.optDouble(
							"value_precision", 0);
					// The current value is kept in the tag as a String, starting from value_cur; a
					// bad tag leaves 0.
					Object curValue = tvSubMenuName
							.getTag(R.id.psm_menu_index_tag);
					float curValueF = 0;
					try {
						curValueF = Float.valueOf(curValue.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.d("PlayerSetupMenuClass", "curVlaue=" + curValueF);

					// ONE_CLICK steps and sends; TOUCH_DOWN and TOUCH_LEAVE only swap arrow
					// images.
					switch (msg.what) {
					case ONE_CLICK:
						if (mClickedView.getId() == ivLeft.getId()) {

							// At the lower bound nothing changes and nothing is sent.
							if (curValueF <= Float.valueOf(subMenuValMin)) {
								Log.d("PlayerSetupMenuClass", "curVlaue is overflow, return");
								break;
							}
							ivRight.isClickable();
							ivRight.setImageResource(R.drawable.player_setup_right);

							// Example: 2.5 with step 0.5 becomes 2.0.
							curValueF -= Float.valueOf(subMenuValStp);
							if (curValueF <= Float.valueOf(subMenuValMin)) {
								Log.d("PlayerSetupMenuClass", "disable left");
								ivLeft.setImageResource(R.drawable.player_setup_left_na);
							}
						} else {
							if (curValueF >= Float.valueOf(subMenuValMax)) {
								Log.d("PlayerSetupMenuClass", "curVlaue is overflow, return");
								break;
							}
							ivLeft.isClickable();
							ivLeft.setImageResource(R.drawable.player_setup_left);

							curValueF += Float.valueOf(subMenuValStp);
							// Reaching the upper bound greys the right arrow.
							if (curValueF >= Float.valueOf(subMenuValMax)) {
								Log.d("PlayerSetupMenuClass", "disable right");
								ivRight.setImageResource(R.drawable.player_setup_right_na);
							}
						}
						// set curVlaue changed 
						Log.d("PlayerSetupMenuClass", "curValue changed ="+curValueF);
						// The tag keeps the float text, for example '2.0', which the next step
						// parses.
						tvSubMenuName.setTag(R.id.psm_menu_index_tag,
								String.valueOf(curValueF));
						tvSubMenuName.setText(float2String(Float.valueOf(curValueF), subMenuValPrc)
								+ subMenuValUnt);
						// The path of this row is the layer path plus the row index.
						ArrayList<Integer> layerIndex = new ArrayList<Integer>(
								mCurMenuLayerIndex);
						layerIndex.add(index);
						// Sent as a Float, so the player receives it multiplied by 100: 2.5 goes
						// out as 250.
						onMenuItemStateChanged(leftMenu, layerIndex,
								"value_cur", curValueF, 0);

						break;
					case TOUCH_DOWN:

						// The pressed image shows only while a step in that direction is possible.
						if (mClickedView.getId() == ivLeft.getId()) {

							if (curValueF > Float.valueOf(subMenuValMin)) {
								ivLeft.setImageResource(R.drawable.player_setup_left_pressed);
							}
						} else {
							if (curValueF < Float.valueOf(subMenuValMax)) {
								ivRight.setImageResource(R.drawable.player_setup_right_pressed);
							}
						}
						break;
					case TOUCH_LEAVE:

						// On release the normal image returns unless the value sits at that bound.
						if (mClickedView.getId() == ivLeft.getId()) {

							if (curValueF > Float.valueOf(subMenuValMin)) {
								ivLeft.setImageResource(R.drawable.player_setup_left);
							}
						} else {
							if (curValueF < Float.valueOf(subMenuValMax)) {
								ivRight.setImageResource(R.drawable.player_setup_right);
							}
						}
						break;
					}
				}

			};
			// Repeats single steps while the button stays pressed after a first delay
			class LeftRightLongClickThread extends Thread {

				@Override
				public void run() {

					// The first repeat waits one second, so short taps do not repeat.
					try {
						sleep(1000);
						// Each pass steps once, then waits 400 ms in 10 ms slices so a release is
						// noticed quickly.
						while (!mIsUp) {
							Log.d("PlayerSetupMenuClass", "LR-SB onLongClick ing...");
							mTouchHandler.sendEmptyMessage(ONE_CLICK);
							// 40 slices of 10 ms make 400 ms between repeated steps.
							int count = 4*10;
							while (!mIsUp && count-- > 0) {
								sleep(10);
							}
						}
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		};

		// Column 0 container; the next row is placed below it.
		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mLineHeight);
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		final String leftName = leftMenu.optString("name");
		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(leftName);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setAvailable(itemEnable);
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		ImageView ivRight = new ImageView(mTheContext);

		ivRight.setId(makeMenuItemId(index, 2));
		// Each arrow carries 'left' or 'right' in its tag.
		ivRight.setTag(R.id.psm_menu_index_tag, "right");
		// The arrows start grey; enabled rows switch them to the normal image below.
		ivRight.setImageResource(R.drawable.player_setup_right_na);
		ivRight.setBackgroundResource(0);
		ivRight.setScaleType(ScaleType.CENTER);
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 4,
				mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuRowContainer.addView(ivRight, relLayoutParams);
		// Only enabled rows get the touch listener that steps the value.
		if (itemEnable) {

			ivRight.setImageResource(R.drawable.player_setup_right);
			ivRight.setClickable(true);

			ivRight.setOnTouchListener(LeftRightTouchLinstener);// press status switch
		}

		MenuItemNameView tvSubMenuName = new MenuItemNameView(mTheContext);
		tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		tvSubMenuName.setText(subMenuName);
		tvSubMenuName.setAvailable(itemEnable);
		tvSubMenuName.setId(makeMenuItemId(index, 3));
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 10, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.LEFT_OF, ivRight.getId());
		relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
		menuRowContainer.addView(tvSubMenuName, relLayoutParams);
		// The tag is the value the handler reads and updates; the visible text is only its
		// formatted form.
		tvSubMenuName.setTag(R.id.psm_menu_index_tag,
				leftMenu.getString("value_cur"));

		ImageView ivLeft = new ImageView(mTheContext);
		ivLeft.setId(makeMenuItemId(index, 4));
		ivLeft.setTag(R.id.psm_menu_index_tag, "left");
		ivLeft.setImageResource(R.drawable.player_setup_left_na);
		ivLeft.setBackgroundResource(0);
		ivLeft.setScaleType(ScaleType.CENTER);
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 4, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relLayoutParams.addRule(RelativeLayout.LEFT_OF, tvSubMenuName.getId());

		menuRowContainer.addView(ivLeft, relLayoutParams);
		// Built after the value text so it can be placed left of it.
		if (itemEnable) {

			ivLeft.setImageResource(R.drawable.player_setup_left);
			ivLeft.setClickable(true);

			ivLeft.setOnTouchListener(LeftRightTouchLinstener);
		}

	}

    // Row view ids per makeMenuItemId column: 0 container, 1 name, 2 right arrow, 3 value, 4 left arrow.
    protected void createMenuItemLeftRightRadioJson(ViewGroup menuBody, final JSONObject leftMenu, final JSONArray rightMenuArray, int menuItemIndex, int index) throws JSONException {
        // Cycles a choice with arrows. menuIndexArray lists each child's index in order, the
        // arrows move to the neighbour in that order, and the chosen index is kept in the middle
        // view's tag. left_right hides the arrow at either end; left_right_loop wraps. With
        // indexes [0, 2, 5] at 2, left gives 0 and hides left, right gives 5 and hides right.
        final int i = index;
        // Stays null for a single child, so the arrows have no click listener.
        View.OnClickListener leftRightClickLsner = null;
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        // A node without a mode is treated as left_right, which stops at the ends.
        final String cldDisplayMode = leftMenu.optString("child_display_mode", "left_right");
        final ArrayList<Integer> menuIndexArray = new ArrayList<>();
        // Indexes may have gaps, so stepping goes through this list rather than adding 1.
        for (int j = 0; j < rightMenuArray.length(); j++) {
            menuIndexArray.add(Integer.valueOf(Integer.valueOf(rightMenuArray.getJSONObject(j).getJSONObject("menu_item").optString("index", "0")).intValue()));
        }
        // menuItemIndex is the position picked by createMenuItemJson from child_display_index.
        JSONObject rightMenuItem = rightMenuArray.getJSONObject(menuItemIndex).getJSONObject("menu_item");
        final String subMenuName = rightMenuItem.getString("name");
        // With one child there is nothing to cycle, so no listener is made.
        if (rightMenuArray.length() > 1) {
            final ViewGroup viewGroup = menuBody;
            leftRightClickLsner = new View.OnClickListener() {
                public void onClick(View v) {
                    // Views are found by row and column: 3 value, 4 left arrow, 2 right arrow.
                    MenuItemNameView tvSubMenuName = (MenuItemNameView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 3));
                    ImageView ivLeft = (ImageView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                    ImageView ivRight = (ImageView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 2));
                    // The tag holds the current child index as an Integer.
                    int itemIndex = ((Integer) tvSubMenuName.getTag(R.id.psm_menu_index_tag)).intValue();
                    Log.d("PlayerSetupMenuClass", "itemIndex=" + itemIndex);
                    if (v.getId() == ivLeft.getId()) {
                        if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right")) {
                            if (!ivRight.isClickable()) {
                                ivRight.setClickable(true);
                                ivRight.setVisibility(0);
                            }
                            // Steps to the previous index in the list; the arrow is only clickable
                            // when one exists.
                            itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) - 1)).intValue();
                            if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) <= 0) {
                                v.setVisibility(4);
                                v.setClickable(false);
                            }
                        } else if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
                            // Looping from the first index jumps to the last.
                            if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) <= 0) {
                                itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.size() - 1)).intValue();
                            } else {
                                itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) - 1)).intValue();
                            }
                        }
                    } else if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right")) {
                        if (!ivLeft.isClickable()) {
                            ivLeft.setClickable(true);
                            ivLeft.setVisibility(0);
                        }
                        // Steps to the next index; the arrow is only clickable when one exists.
                        itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) + 1)).intValue();
                        if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) >= menuIndexArray.size() - 1) {
                            v.setVisibility(4);
                            v.setClickable(false);
                        }
                    } else if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
                        // Looping from the last index jumps to the first.
                        if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) >= menuIndexArray.size() - 1) {
                            itemIndex = ((Integer) menuIndexArray.get(0)).intValue();
                        } else {
                            itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) + 1)).intValue();
                        }
                    }
                    Log.d("PlayerSetupMenuClass", "itemIndex changed=" + itemIndex);
                    // The tag is updated before the name so a quick second tap starts from the new
                    // index.
                    tvSubMenuName.setTag(R.id.psm_menu_index_tag, Integer.valueOf(itemIndex));
                    JSONObject menuItem = null;
                    try {
                        // The child is found by its position in the list, so its name matches the
                        // new index.
                        menuItem = rightMenuArray.getJSONObject(menuIndexArray.indexOf(Integer.valueOf(itemIndex))).getJSONObject("menu_item");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String menuName = menuItem.optString("name", "");
                    if (tvSubMenuName != null) {
                        tvSubMenuName.setText(menuName);
                    }
                    // Sent without redraw; the row already shows the new name.
                    PlayerSetupMenuClass.this.onMenuItemStateChanged(leftMenu, PlayerSetupMenuClass.this.mCurMenuLayerIndex, "child_display_index", Integer.valueOf(itemIndex), 0);
                }
            };
        }
        RelativeLayout menuRowContainer = new MenuItemContainer(this.mTheContext);
        menuRowContainer.setId(makeMenuItemId(i, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        // Raw platform constants: -1 is MATCH_PARENT and -2 WRAP_CONTENT; rule 3 is BELOW, 9
        // ALIGN_PARENT_LEFT, 11 ALIGN_PARENT_RIGHT, 15 CENTER_VERTICAL, 0 LEFT_OF, 8 ALIGN_BOTTOM;
        // gravity 16 is CENTER_VERTICAL and 17 CENTER; visibility 0 is VISIBLE and 4 INVISIBLE.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(-1, this.mLineHeight);
        if (i != 0) {
            // Rows after the first go below the previous row's container.
            relLayoutParams.addRule(3, makeMenuItemId(i - 1, 0));
        }
        menuBody.addView(menuRowContainer, relLayoutParams);
        String leftName = leftMenu.optString("name");
        MenuItemNameView tvMenuName = new MenuItemNameView(this.mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setId(makeMenuItemId(i, 1));
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setGravity(16);
        relLayoutParams = new RelativeLayout.LayoutParams(-2, this.mLineHeight);
        relLayoutParams.addRule(9);
        menuRowContainer.addView(tvMenuName, relLayoutParams);
        ImageView ivRight = new ImageView(this.mTheContext);
        ivRight.setId(makeMenuItemId(i, 2));
        ivRight.setTag(R.id.psm_menu_index_tag, "right");
        ivRight.setImageResource(R.drawable.player_setup_right_na);
        ivRight.setBackgroundResource(0);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 4, this.mLineHeight);
        relLayoutParams.addRule(15);
        relLayoutParams.addRule(11);
        menuRowContainer.addView(ivRight, relLayoutParams);
        if (itemEnable) {
            ivRight.setImageResource(R.drawable.btn_psm_right_selector);
            ivRight.setOnClickListener(leftRightClickLsner);
        }
        // In left_right mode the right arrow starts hidden and unclickable when the shown choice
        // is already at the end.
        if (isDisplayModeMatch(cldDisplayMode, "left_right") && menuItemIndex >= ((Integer) menuIndexArray.get(menuIndexArray.size() - 1)).intValue()) {
            ivRight.setClickable(false);
            ivRight.setVisibility(4);
        }
        // The middle value sits left of the right arrow, ten spacing units wide.
        MenuItemNameView tvSubMenuName = new MenuItemNameView(this.mTheContext);
        tvSubMenuName.setGravity(17);
        tvSubMenuName.setText(subMenuName);
        tvSubMenuName.setAvailable(itemEnable);
        tvSubMenuName.setId(makeMenuItemId(i, 3));
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 10, this.mLineHeight);
        relLayoutParams.addRule(0, ivRight.getId());
        relLayoutParams.addRule(8, tvMenuName.getId());
        menuRowContainer.addView(tvSubMenuName, relLayoutParams);
        // With one child the tag holds value_cur instead, and no listener reads it.
        if (rightMenuArray.length() > 1) {
            tvSubMenuName.setTag(R.id.psm_menu_index_tag, Integer.valueOf(menuItemIndex));
        } else {
            tvSubMenuName.setTag(R.id.psm_menu_index_tag, rightMenuItem.getString("value_cur"));
        }
        ImageView ivLeft = new ImageView(this.mTheContext);
        ivLeft.setId(makeMenuItemId(i, 4));
        ivLeft.setTag(R.id.psm_menu_index_tag, "left");
        ivLeft.setImageResource(R.drawable.player_setup_left_na);
        ivLeft.setBackgroundResource(0);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 4, this.mLineHeight);
        relLayoutParams.addRule(15);
        relLayoutParams.addRule(0, tvSubMenuName.getId());
        menuRowContainer.addView(ivLeft, relLayoutParams);
        if (itemEnable) {
            ivLeft.setImageResource(R.drawable.btn_psm_left_selector);
            ivLeft.setOnClickListener(leftRightClickLsner);
        }
        // Same end check for the left arrow at the start of the list.
        if (isDisplayModeMatch(cldDisplayMode, "left_right") && menuItemIndex <= ((Integer) menuIndexArray.get(0)).intValue()) {
            ivLeft.setClickable(false);
            ivLeft.setVisibility(4);
        }
    }

    /**
     * Looping selector whose chosen child has its own items drawn below it as extra rows 1 to n.
     * Choosing another child sends the index with a redraw, so the new child's rows replace the
     * old ones.
     */
    protected void createMenuItemLeftRightPicAdjustJson(ViewGroup onePage, final ViewGroup menuBody, final JSONObject leftMenu, final JSONArray rightMenuArray, int menuItemIndex, int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemLeftRightPicAdjustJson");
        final int i = index;
        // Child indexes in order, so the arrows can step through indexes with gaps.
        final ArrayList<Integer> menuIndexArray = new ArrayList<>();
        for (int j = 0; j < rightMenuArray.length(); j++) {
            menuIndexArray.add(Integer.valueOf(Integer.valueOf(rightMenuArray.getJSONObject(j).getJSONObject("menu_item").optString("index", "0")).intValue()));
        }
        JSONObject rightMenuItem = rightMenuArray.getJSONObject(menuItemIndex).getJSONObject("menu_item");
        String subMenuName = rightMenuItem.getString("name");
        // Always wraps around at both ends.
        View.OnClickListener leftRightClickLsner = new View.OnClickListener() {
            public void onClick(View v) {
                MenuItemNameView tvSubMenuName = (MenuItemNameView) menuBody.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 3));
                ImageView ivLeft = (ImageView) menuBody.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                int itemIndex = ((Integer) tvSubMenuName.getTag(R.id.psm_menu_index_tag)).intValue();
                Log.d("PlayerSetupMenuClass", "L&R v_id=" + v.getId() + ", left=" + PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                Log.d("PlayerSetupMenuClass", "itemIndex=" + itemIndex);
                if (v.getId() == ivLeft.getId()) {
                    // At the first index, left jumps to the last.
                    if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) <= 0) {
                        itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.size() - 1)).intValue();
                    } else {
                        itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) - 1)).intValue();
                    }
                } else if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) >= menuIndexArray.size() - 1) {
                    itemIndex = ((Integer) menuIndexArray.get(0)).intValue();
                } else {
                    itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) + 1)).intValue();
                }
                Log.d("PlayerSetupMenuClass", "itemIndex changed =" + itemIndex);
                tvSubMenuName.setTag(R.id.psm_menu_index_tag, Integer.valueOf(itemIndex));
                JSONObject menuItem = null;
                try {
                    menuItem = rightMenuArray.getJSONObject(menuIndexArray.indexOf(Integer.valueOf(itemIndex))).getJSONObject("menu_item");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String menuName = menuItem.optString("name", "");
                tvSubMenuName.setText(menuName);
                // refreshType 1 redraws the layer so the new child's own items are shown.
                PlayerSetupMenuClass.this.onMenuItemStateChanged(leftMenu, PlayerSetupMenuClass.this.mCurMenuLayerIndex, "child_display_index", Integer.valueOf(itemIndex), 1);
            }
        };
        RelativeLayout menuRowContainer = new MenuItemContainer(this.mTheContext);
        menuRowContainer.setId(makeMenuItemId(i, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(-1, this.mLineHeight);
        if (i != 0) {
            relLayoutParams.addRule(3, makeMenuItemId(i - 1, 0));
        }
        menuBody.addView(menuRowContainer, relLayoutParams);
        String leftName = leftMenu.optString("name");
        MenuItemNameView tvMenuName = new MenuItemNameView(this.mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setId(makeMenuItemId(i, 1));
        tvMenuName.setGravity(16);
        relLayoutParams = new RelativeLayout.LayoutParams(-2, this.mLineHeight);
        relLayoutParams.addRule(9);
        menuRowContainer.addView(tvMenuName, relLayoutParams);
        ImageView ivRight = new ImageView(this.mTheContext);
        ivRight.setId(makeMenuItemId(i, 2));
        ivRight.setTag(R.id.psm_menu_index_tag, "right");
        // Both arrows are always active here, even for a disabled node.
        ivRight.setImageResource(R.drawable.btn_psm_right_selector);
        ivRight.setBackgroundResource(0);
        ivRight.setOnClickListener(leftRightClickLsner);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 4, this.mLineHeight);
        relLayoutParams.addRule(15);
        relLayoutParams.addRule(11);
        relLayoutParams.addRule(8, tvMenuName.getId());
        menuRowContainer.addView(ivRight, relLayoutParams);
        MenuItemNameView tvSubMenuName = new MenuItemNameView(this.mTheContext);
        tvSubMenuName.setGravity(17);
        tvSubMenuName.setText(subMenuName);
        tvSubMenuName.setId(makeMenuItemId(i, 3));
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 10, this.mLineHeight);
        relLayoutParams.addRule(0, ivRight.getId());
        relLayoutParams.addRule(8, tvMenuName.getId());
        menuRowContainer.addView(tvSubMenuName, relLayoutParams);
        // The tag holds the position picked from child_display_index, read back as the current
        // index on tap.
        tvSubMenuName.setTag(R.id.psm_menu_index_tag, Integer.valueOf(menuItemIndex));
        ImageView ivLeft = new ImageView(this.mTheContext);
        ivLeft.setId(makeMenuItemId(i, 4));
        ivLeft.setTag(R.id.psm_menu_index_tag, "left");
        ivLeft.setImageResource(R.drawable.btn_psm_left_selector);
        ivLeft.setBackgroundResource(0);
        ivLeft.setOnClickListener(leftRightClickLsner);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 4, this.mLineHeight);
        relLayoutParams.addRule(15);
        relLayoutParams.addRule(0, tvSubMenuName.getId());
        relLayoutParams.addRule(8, tvMenuName.getId());
        menuRowContainer.addView(ivLeft, relLayoutParams);
        // Without own items only the selector row is drawn.
        JSONArray subMenuArray = rightMenuItem.optJSONArray("sub_menu");
        if (subMenuArray == null) {
            Log.d("PlayerSetupMenuClass", "left&right pic adj, subMenuArray got null");
            return;
        }
        // Each item of the chosen child is drawn by the general dispatcher as row jj + 1, below
        // the selector.
        for (int jj = 0; jj < subMenuArray.length(); jj++) {
            createMenuItemJson(onePage, menuBody, rightMenuItem, subMenuArray.getJSONObject(jj).getJSONObject("menu_item"), jj + 1);
        }
    }

    protected void createMenuItemDialogJson(final ViewGroup menuBody,
                                            JSONObject leftMenu, int index) throws JSONException {
        // Row that opens a dialog, with its node stored in the row's tag. dialog_radio_item rows
        // first act as a radio choice. Then child_display_index picks which child dialog to build
        // and show; with -1, or without children, the player is asked and a spinner shown. Only
        // dialog_radio_item rows show an icon, the checkmark when selected.
        final String leftName = leftMenu.optString("name");
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable", true);
        // An item may be disabled outright or only while something is playing
        if(!itemEnable || (itemEnable && (mIsNowPlaying && !itemPlayEnable))){
            itemEnable = false;
        }else{
            itemEnable = true;
        }

        // Column 0 id, which later rows use as their anchor.
        final int id = this.makeMenuItemId(index, 0);
        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(id);
        // The node travels with the row view, so the listener reads it from the clicked view.
        menuRowContainer.setTag(R.id.psm_menu_index_tag, leftMenu);
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
        menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLineHeight);
        if (index != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW,
                    makeMenuItemId(index - 1, 0));
        }
        menuBody.addView(menuRowContainer, relLayoutParams);

        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
        tvMenuName.setText(leftName);
        tvMenuName.setAvailable(itemEnable);
        tvMenuName.setId(makeMenuItemId(index, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuRowContainer.addView(tvMenuName, relLayoutParams);

        if (itemEnable) {
            menuRowContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The same node as leftMenu, taken from the tag.
                    JSONObject leftMenu = (JSONObject) v.getTag(R.id.psm_menu_index_tag);
                    try {
                        // A radio dialog item first becomes the selection of the shown layer, with
                        // the language side effects.
                        if (isDisplayModeMatch(leftMenu.getString("child_display_mode"),
                                "dialog_radio_item")) {
                            String newIdx = leftMenu.optString("index");
                            String oriIdx = mCurTitleMenu.getString("child_display_index");
                            if (!oriIdx.contentEquals(newIdx)) {
                                dealSpecialDeleteOtherLanguageItem(mCurTitleMenu);
                                dealSpecialItemChangeSetupLanguage(mCurTitleMenu, Integer.valueOf(newIdx));
                                onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex,
                                        "child_display_index",
                                        Integer.valueOf(newIdx),
                                        1);
                            } else {
                                refreshCurrentShownMenu();
                            }
                        }

                        // getInt throws for a node without child_display_index, and no dialog
                        // opens.
                        int cldDisplayIdx = leftMenu.getInt("child_display_index");
                        Log.d("PlayerSetupMenuClass", "dialog cldDisplayIdx=" + cldDisplayIdx);
                        // -1 is DIALOG_UNSURE_CLD_IDX: the dialog to show is not known locally.
                        if (cldDisplayIdx != -1) {
                            JSONArray subMenuArray = leftMenu.optJSONArray("sub_menu");
                            if (subMenuArray != null) {
                                JSONObject subMenu = subMenuArray.getJSONObject(
                                        cldDisplayIdx).getJSONObject("menu_item");
                                // Uses the child at position child_display_index, not the one
                                // whose index equals it.
                                createDialogMenu(subMenu).show();
                            } else {
                                // No local dialog: the player is asked with value 1.
                                waitForResultDialog(leftMenu);
                            }
                        } else {
                            Log.d("PlayerSetupMenuClass", "ask for dialog menu id");
                            waitForResultDialog(leftMenu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The icon exists for every row but is only added for radio dialog items.
        final ImageView ivSelectedItem = new ImageView(mTheContext);
        ivSelectedItem.setId(makeMenuItemId(index, 2));

        String cldDisplayMode = leftMenu.getString("child_display_mode");
        // The checkmark shows when this item's index equals the shown layer's selection.
        if (isDisplayModeMatch(cldDisplayMode, "dialog_radio_item")) {
            String menuIndex = leftMenu.optString("index");
            String selected_idx_str = mCurTitleMenu.optString(
                    "child_display_index", "-1");
            if (selected_idx_str.contentEquals(menuIndex)) {
                ivSelectedItem.setImageResource(R.drawable.list_item_select);
            }
        } else {
            ivSelectedItem.setImageResource(R.drawable.list_enter);
        }
        ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);
        relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                tvMenuName.getId());
        // Plain dialog rows show no icon, though list_enter was set on it above.
        if (isDisplayModeMatch(cldDisplayMode, "dialog_radio_item")) {
            menuRowContainer.addView(ivSelectedItem, relLayoutParams);
        }
    }

    /*
     * Builds a 4x3 keypad (digits, clear and backspace) below spEdit. Each button keeps its
     * normal background id under tag R.id.num0 and its pressed background id under tag R.id.num1.
     */
    protected void createDigitInputKeyboard(ViewGroup menuBody,
                                            final SeparateEditText spEdit,
                                            final View.OnClickListener onButtonClickListener) {

        // On down the pressed background is shown, on any other action except move the normal one.
        // On up the extra listener runs first, then the digit or edit action is chosen by button
        // id. The ids R.id.num0 and num1 double as the tag keys holding the two background ids.
        View.OnTouchListener btnOnTouchLster = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A button without both background tags throws, which is caught and ends the
                // handling.
                try {
                    int resIdOriBg = Integer
                            .valueOf(v.getTag(R.id.num0).toString());
                    int resIdPressedBg = Integer
                            .valueOf(v.getTag(R.id.num1).toString());
                    // Move leaves the pressed look on, so a small finger slide does not flicker.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(resIdPressedBg);
                    } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        v.setBackgroundResource(resIdOriBg);
                    }

                    // Input happens on release only, so a press that slides off still enters its
                    // key.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The extra listener runs before the key, so it sees the field before the
                        // change.
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClick(v);
                        }

                        // Each digit button id maps to the digit it types.
                        if (v.getId() == R.id.num0) {
                            spEdit.putDigit(0);
                        } else if (v.getId() == R.id.num1) {
                            spEdit.putDigit(1);
                        } else if (v.getId() == R.id.num2) {
                            spEdit.putDigit(2);
                        } else if (v.getId() == R.id.num3) {
                            spEdit.putDigit(3);
                        } else if (v.getId() == R.id.num4) {
                            spEdit.putDigit(4);
                        } else if (v.getId() == R.id.num5) {
                            spEdit.putDigit(5);
                        } else if (v.getId() == R.id.num6) {
                            spEdit.putDigit(6);
                        } else if (v.getId() == R.id.num7) {
                            spEdit.putDigit(7);
                        } else if (v.getId() == R.id.num8) {
                            spEdit.putDigit(8);
                        } else if (v.getId() == R.id.num9) {
                            spEdit.putDigit(9);
                        } else if (v.getId() == R.id.clear) {
                            // clear removes the last digit.
                            spEdit.popDigit();
                        } else if (v.getId() == R.id.clear_row) {
                            // clear_row empties the whole entry.
                            spEdit.clearText();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // false lets the button keep its own touch handling.
                return false;
            }
        };

        // All sizes are in pixels and derived from the screen height.
        int mWith = 0, mHeight = 0,btnWidth=0,btnHeight=0,topMargin=0;
        DisplayMetrics dm = mTheContext.getResources().getDisplayMetrics();

        // Sizes are scaled from a 1080x1920 design, with the width derived from the height
        int oriHeight = dm.heightPixels;
        // Sizes are scaled from a 1080 by 1920 design, with the width taken as 9/16 of the height.
        // A 1920 px tall screen gives a 700 by 810 box, 150 px buttons and 50 px gaps; 1280 px
        // gives a width of 720, a 466 by 540 box, 100 px buttons and 33 px gaps.
        int oriWidth = oriHeight*9/16;
        mWith = oriWidth*700/1080;
        mHeight = oriHeight*810/1920;
        btnWidth = oriWidth*150/1080;
        btnHeight = oriHeight*150/1920;
        topMargin = oriHeight*50/1920;
        Log.d("PlayerSetupMenuClass", "mWith and mHeight:" + mWith + ":" + mHeight);
        RelativeLayout layoutButtonBox = new RelativeLayout(mTheContext);
        // The box is centred horizontally below the code field.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(mWith, mHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchored below the field's id; a field id shared with another view in menuBody makes
        // this anchor ambiguous.
        relLayoutParams.addRule(RelativeLayout.BELOW, spEdit.getId());
        menuBody.addView(layoutButtonBox, relLayoutParams);

        Log.d("PlayerSetupMenuClass", "btnWidth" + btnWidth);
        Log.d("PlayerSetupMenuClass", "btnHeight" + btnHeight);

        // Three columns: 1, 4, 7 and clear-all on the left, 2, 5, 8 and 0 in the middle, 3, 6, 9
        // and backspace on the right, each stacked below the key above.
        Button btnNum1 = new Button(mTheContext);
        btnNum1.setId(R.id.num1);
        // Tag R.id.num0 holds the normal background and tag R.id.num1 the pressed one, read by the
        // touch listener.
        btnNum1.setTag(R.id.num0, R.drawable.remotebutton_num1);
        btnNum1.setTag(R.id.num1, R.drawable.remotebutton_num1_pressed);
        btnNum1.setOnTouchListener(btnOnTouchLster);
        btnNum1.setBackgroundResource(R.drawable.remotebutton_num1);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum1, relLayoutParams);

        Button btnNum4 = new Button(mTheContext);
        btnNum4.setId(R.id.num4);
        btnNum4.setTag(R.id.num0, R.drawable.remotebutton_num4);
        btnNum4.setTag(R.id.num1, R.drawable.remotebutton_num4_pressed);
        btnNum4.setOnTouchListener(btnOnTouchLster);
        btnNum4.setBackgroundResource(R.drawable.remotebutton_num4);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num1);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum4, relLayoutParams);

        Button btnNum7 = new Button(mTheContext);
        btnNum7.setId(R.id.num7);
        btnNum7.setTag(R.id.num0, R.drawable.remotebutton_num7);
        btnNum7.setTag(R.id.num1, R.drawable.remotebutton_num7_pressed);
        btnNum7.setOnTouchListener(btnOnTouchLster);
        btnNum7.setBackgroundResource(R.drawable.remotebutton_num7);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num4);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum7, relLayoutParams);

        Button btnClear = new Button(mTheContext);
        btnClear.setId(R.id.clear_row);
        btnClear.setTag(R.id.num0, R.drawable.remotebutton_clear);
        btnClear.setTag(R.id.num1, R.drawable.remotebutton_clear_pressed);
        btnClear.setOnTouchListener(btnOnTouchLster);
        btnClear.setBackgroundResource(R.drawable.remotebutton_clear);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num7);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnClear, relLayoutParams);

        // The middle column is centred in the box.
        Button btnNum2 = new Button(mTheContext);
        btnNum2.setId(R.id.num2);
        btnNum2.setTag(R.id.num0, R.drawable.remotebutton_num2);
        btnNum2.setTag(R.id.num1, R.drawable.remotebutton_num2_pressed);
        btnNum2.setOnTouchListener(btnOnTouchLster);
        btnNum2.setBackgroundResource(R.drawable.remotebutton_num2);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum2, relLayoutParams);

        Button btnNum5 = new Button(mTheContext);
        btnNum5.setId(R.id.num5);
        btnNum5.setTag(R.id.num0, R.drawable.remotebutton_num5);
        btnNum5.setTag(R.id.num1, R.drawable.remotebutton_num5_pressed);
        btnNum5.setOnTouchListener(btnOnTouchLster);
        btnNum5.setBackgroundResource(R.drawable.remotebutton_num5);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num2);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum5, relLayoutParams);

        Button btnNum8 = new Button(mTheContext);
        btnNum8.setId(R.id.num8);
        btnNum8.setTag(R.id.num0, R.drawable.remotebutton_num8);
        btnNum8.setTag(R.id.num1, R.drawable.remotebutton_num8_pressed);
        btnNum8.setOnTouchListener(btnOnTouchLster);
        btnNum8.setBackgroundResource(R.drawable.remotebutton_num8);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num5);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum8, relLayoutParams);

        Button btnNum0 = new Button(mTheContext);
        btnNum0.setId(R.id.num0);
        btnNum0.setTag(R.id.num0, R.drawable.remotebutton_num0);
        btnNum0.setTag(R.id.num1, R.drawable.remotebutton_num0_pressed);
        btnNum0.setOnTouchListener(btnOnTouchLster);
        btnNum0.setBackgroundResource(R.drawable.remotebutton_num0);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num8);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum0, relLayoutParams);

        // The right column is pinned to the box's right edge.
        Button btnNum3 = new Button(mTheContext);
        btnNum3.setId(R.id.num3);
        btnNum3.setTag(R.id.num0, R.drawable.remotebutton_num3);
        btnNum3.setTag(R.id.num1, R.drawable.remotebutton_num3_pressed);
        btnNum3.setOnTouchListener(btnOnTouchLster);
        btnNum3.setBackgroundResource(R.drawable.remotebutton_num3);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum3, relLayoutParams);

        Button btnNum6 = new Button(mTheContext);
        btnNum6.setId(R.id.num6);
        btnNum6.setTag(R.id.num0, R.drawable.remotebutton_num6);
        btnNum6.setTag(R.id.num1, R.drawable.remotebutton_num6_pressed);
        btnNum6.setOnTouchListener(btnOnTouchLster);
        btnNum6.setBackgroundResource(R.drawable.remotebutton_num6);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num3);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum6, relLayoutParams);

        Button btnNum9 = new Button(mTheContext);
        btnNum9.setId(R.id.num9);
        btnNum9.setTag(R.id.num0, R.drawable.remotebutton_num9);
        btnNum9.setTag(R.id.num1, R.drawable.remotebutton_num9_pressed);
        btnNum9.setOnTouchListener(btnOnTouchLster);
        btnNum9.setBackgroundResource(R.drawable.remotebutton_num9);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num6);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnNum9, relLayoutParams);

        // Backspace uses the return artwork and the clear id.
        Button btnBackspace = new Button(mTheContext);
        btnBackspace.setId(R.id.clear);
        btnBackspace.setTag(R.id.num0, R.drawable.remotebutton_return);
        btnBackspace.setTag(R.id.num1, R.drawable.remotebutton_return_pressed);
        btnBackspace.setOnTouchListener(btnOnTouchLster);
        btnBackspace.setBackgroundResource(R.drawable.remotebutton_return);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.num9);
        relLayoutParams.setMargins(0, topMargin, 0, 0);
        layoutButtonBox.addView(btnBackspace, relLayoutParams);
    }
	
	/**
	 * Dispatcher for one child row. Nodes with sub_menu pick the child whose index equals
	 * child_display_index, falling back to the first, and branch on the display mode; nodes
	 * without sub_menu are leaves with their own builders. An unknown mode without sub_menu gets a
	 * bare name row; an unknown mode with sub_menu draws nothing.
	 */
	protected void createMenuItemJson(ViewGroup onePage, ViewGroup menuBody,
			JSONObject titleMenu, JSONObject leftMenu, int index) throws JSONException {
		int i = index;
		String menuName;
		
	    // The bare name view is built first and only used by the none mode and the fallback.
	    menuName = leftMenu.optString("name");
	    
	    MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
	    tvMenuName.setText(menuName);
	    tvMenuName.setId(makeMenuItemId(i, 0));
	    tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
	    
	    //layout param
        RelativeLayout.LayoutParams relLayoutParams = 
       		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
       				mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Rows after the first go below the previous row.
        if (i != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, 
            		makeMenuItemId(i - 1, 0));
        }
        
		// A node without a mode counts as none.
		String cldDisplayMode = leftMenu.optString("child_display_mode", "none");
		// The stored selection, for example '2'; '0' when absent.
		int cldDisplayIdx = Integer.valueOf(leftMenu.optString("child_display_index", "0"));
        
        // Presence of sub_menu splits nodes into choosers with children and leaves.
        JSONArray subMenuArray = leftMenu.optJSONArray("sub_menu");
        
        Log.d("PlayerSetupMenuClass", "createMenuItemJson cldDisplayMode=" + cldDisplayMode +
        		", cldDisplayIdx=" + cldDisplayIdx);
        
        // Read as a String, '1111' when absent, and only used to pick the lock or unlock entry.
        String cur_id = leftMenu.optString("cur_id","1111");
        
        // Nodes with children show or cycle one chosen child.
        if (subMenuArray != null) {
        	// find the sub menu item whose index matches child_display_index, else use the first one
        	int theMenuIdx;
        	// Children with indexes 0, 1, 2 and a selection of 2 pick the third; a selection of 7
        	// falls back to the first.
        	for (theMenuIdx = 0; theMenuIdx < subMenuArray.length(); theMenuIdx++) {
            	JSONObject menuItem = subMenuArray.getJSONObject(theMenuIdx).getJSONObject("menu_item");
            	int menuIndex = Integer.valueOf(menuItem.optString("index", "0"));
            	if (menuIndex == cldDisplayIdx) {
            		break;
            	}
            }
        	if (theMenuIdx >= subMenuArray.length()) {
        		theMenuIdx = 0;
        	}
        	Log.d("PlayerSetupMenuClass", "createMenuItemJson theMenuIdx=" + theMenuIdx);
        	
        	// The chosen child whose name or value is shown on the right.
        	final JSONObject rightMenuItem = subMenuArray.getJSONObject(theMenuIdx).getJSONObject("menu_item");
    	    
        	// plain_string rows show the chosen child's name read-only.
        	if (isDisplayModeMatch(cldDisplayMode, "plain_string")) {
        		createMenuItemPlainStringJson(menuBody, leftMenu, rightMenuItem, index, cldDisplayMode);
        	}
			
        	else if (isDisplayModeMatch(cldDisplayMode, "click_string")) {
        		createMenuItemClickStringJson(menuBody, leftMenu, rightMenuItem, index);
        	}
        	
    	    else if (isDisplayModeMatch(cldDisplayMode, "on_off")) {
    	    	// The stored selection decides the switch state directly.
    	    	createMenuItemOnOffJson(menuBody, leftMenu, rightMenuItem, index, cldDisplayIdx);
    	    }
    	    
    	    else if (isDisplayModeMatch(cldDisplayMode, "parent_ctrl")) {
    	    	
    	    	// Parent-control rows draw their own code entry and keypad.
    	    	createMenuItemParentCtrlJson(menuBody, leftMenu, rightMenuItem, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
    	    	// menu lock items with sub menus are not shown
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "click_arrow") || 
    	    		isDisplayModeMatch(cldDisplayMode, "info_menu") ||
    	    		isDisplayModeMatch(cldDisplayMode, "child_radio")) {
    	    	
    	    	// Arrow rows open the child layer when tapped.
    	    	createMenuItemClickArrowJson(menuBody, leftMenu, index);
    	    	
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "left_right")
        			|| isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
    	    	
    	    	// The picked position is passed along so the stepper starts on the right child.
    	    	createMenuItemLeftRightRadioJson(menuBody, leftMenu, subMenuArray, 
    	    			theMenuIdx, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "left_right_pic_adj")) {
    	    	// onePage is passed so the chosen child's own rows can be drawn.
    	    	createMenuItemLeftRightPicAdjustJson(onePage, menuBody, leftMenu, 
    	    			subMenuArray, theMenuIdx, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "dialog_item")
    	    		|| isDisplayModeMatch(cldDisplayMode, "dialog_radio_item")) {
    	    	
    	    	// Dialog rows keep the node in their tag and open the dialog on tap.
    	    	createMenuItemDialogJson(menuBody, leftMenu, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "none")) {
    	    	// A none row with children only shows its name, stretched over the row.
    	    	relLayoutParams.width = LayoutParams.MATCH_PARENT;
    	    	menuBody.addView(tvMenuName, relLayoutParams);
    	    }
    	    else {
    	    	Log.d("PlayerSetupMenuClass", "createMenuItemJson mode not match any, cldDisplayMode=" + cldDisplayMode);
    	    }
    	    
        }
        else {
        	Log.d("PlayerSetupMenuClass", "createMenuItemJson[" + i + "] subMenuArray got null");
        	
        	// Leaves: radio and added languages are single choices of the shown layer.
        	if (isDisplayModeMatch(cldDisplayMode, "radio") ||
        			isDisplayModeMatch(cldDisplayMode, "added_lang")) {
        		
        		// titleMenu is the shown layer, the parent whose selection these rows change.
        		createMenuItemRadioJson(onePage, menuBody, titleMenu, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "player_name")) {
        		createMenuItemPlayerNameJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "change_pwd")) {
        		createMenuItemChangePwdJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "seek_bar")) {
        		// No checkmark for a plain bar.
        		createMenuItemSeekBarJson(menuBody, leftMenu, index, null);
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "radio_seek_bar")) {  // seekbar + 选择框
        		// A bar that also acts as a choice of its parent.
        		createMenuItemRadioSeekBarJson(menuBody, leftMenu, index);
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "input_number")) {
        		
        		createMenuItemInputNumberJson(onePage, menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "other_lang")) {
        		
        		createMenuItemOtherLangInputJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "left_right")
        			|| isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
        		
        		// A leaf stepper changes its own value_cur instead of cycling children.
        		createMenuItemLeftRightSeekBarJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "dialog_item")) {
        		// Leaf dialog rows ask the player for their dialog.
        		createMenuItemDialogJson(menuBody, leftMenu, index);
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
                Log.d("PlayerSetupMenuClass", "the leftMenu is " + leftMenu);
                Log.d("PlayerSetupMenuClass", "the menuBody is " + menuBody);
                Log.d("PlayerSetupMenuClass", "the cur_id is " + cur_id);
                // Under menu 521 the lock row is the unlock entry.
                if(cur_id.equals("521")){
                	createMenuItemUnLockSettingsJson(menuBody,leftMenu,null,index);
                }else{
        			createMenuItemLockSettingsJson(menuBody, leftMenu, index);
                }
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "exit")) {
        		// Exit entries are not drawn, which leaves no view with this row's id for the next
        		// row to follow.
        		Log.d("PlayerSetupMenuClass", "createMenuItemJson ItemDisplayMode_exit not show it");
        	}
        	else {
        		Log.d("PlayerSetupMenuClass", "createMenuItemJson no sub, but cldDisplayMode=" + cldDisplayMode);
        		// Unknown leaf modes get a bare name row so the row chain stays intact.
        		menuBody.addView(tvMenuName, relLayoutParams);
        	}
        }
        
	}
	
	/**
	 * Redraws a page for mCurTitleMenu, so gotoCurrentMenuLayer must have set it first: shows the
	 * back button below the root, sets the title, restores the saved scroll of this depth, clears
	 * the body and builds one row per child. Child i gets ids from makeMenuItemId(i, column), so
	 * each row hangs below row i - 1.
	 */
	private void createMenuViewsByJson(ViewGroup onePage) {
		 // The keyboard is closed first so no field of the old content keeps it open.
		 closeInputMethodWindow(null);
		try {
			
			ImageButton btnGoBack= (ImageButton)onePage.findViewById(R.id.psm_btn_back);
			// The back button shows whenever the path goes below the root.
			if (mCurMenuLayerIndex.size() > 1) {
				btnGoBack.setVisibility(View.VISIBLE);
			}
			else {
				btnGoBack.setVisibility(View.GONE);
			}
			
			// Captured once so every row of this pass uses the same parent.
			final JSONObject titleMenu = mCurTitleMenu;
			
			JSONArray leftMenuArray = titleMenu.getJSONArray("sub_menu");
			
			String titleName = titleMenu.getString("name");
			    
			final TextView titleNameView = (TextView)onePage.findViewById(R.id.psm_title_name);
			titleNameView.setText(titleName);
			// Selected lets a long title scroll as a marquee.
			titleNameView.setSelected(true);
			titleNameView.setEnabled(true);
			
			// The saved scroll is applied before the body is rebuilt.
			final ScrollView menuBodyScroll = (ScrollView)onePage.findViewById(R.id.psm_menu_body_scroll);
			if (menuBodyScroll != null) {
				Log.d("PlayerSetupMenuClass", "createMenuViewsByJson mCurMenuLayerIndex.size()=" + mCurMenuLayerIndex.size() + 
						", mCurMenuLayerScrollPos.size()=" + mCurMenuLayerScrollPos.size());
				// restore the saved scroll position of the current menu layer
				if ((mCurMenuLayerIndex.size() - 1) < mCurMenuLayerScrollPos.size()) {
					int posY = mCurMenuLayerScrollPos.get(mCurMenuLayerIndex.size() - 1);
					Log.d("PlayerSetupMenuClass", "createMenuViewsByJson, onePageTag=" + onePage.getTag().toString()
							+ ", posY=" + posY);
				
					// Restores the position saved when this depth was left.
					menuBodyScroll.scrollTo(0, posY);
				}
			}
			
			RelativeLayout menuBody = 
					(RelativeLayout)onePage.findViewById(R.id.psm_menu_body);
			// All old rows go, so their ids cannot clash with the new ones.
			menuBody.removeAllViews();
			
			int i;
			JSONObject menuItem;
		    
		    // Rows are built in array order, so position i is also the row number used for ids.
		    for (i = 0; i < leftMenuArray.length(); i++) {
		    	menuItem = leftMenuArray.getJSONObject(i).optJSONObject("menu_item");
		    	if (menuItem == null) {
		    		Log.d("PlayerSetupMenuClass", "create views: menuItem got null! continue!");
		    		continue;
		    	}
		        
		    	// A bad row throws a JSONException that ends the whole loop, leaving the later
		    	// rows undrawn.
		    	createMenuItemJson(onePage, menuBody, titleMenu, menuItem, i);
		    }
			
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds the subtree of menu curId into item: each setupInfo row with CUR_MENU_ID equal to
     * curId becomes a menu_item in ITEM_IDX order, named from setupOSD in the current column, with
     * extra fields from extraInfo for some modes; rows with a child id recurse before being added.
     * For curId 0 the first row itself becomes item's menu_item, which makes the root; for other
     * ids the rows become item's menu_item.sub_menu. The caller must hold the database open.
     */
    private void readFromDbToJsonPreorderRecursiveByChildIdLupeng(JSONObject item,
            int curId) throws JSONException, Exception {
        // given curId, query the setupInfo table by value of CUR_MENU_ID, order by ITEM_IDX ASC.
        if (curId == -1) {
            // put with a null value removes the key, so a leaf ends up without sub_menu.
            item.put("sub_menu", null);
            return;

        }
        // curId is an int, so the query text is built from numbers only.
        String query = new String("select * from setupInfo where CUR_MENU_ID=" + curId + " order by "
                + "ITEM_IDX" + " ASC" + ";");
        Log.d("PlayerSetupMenuClass", "query:" + query);
        // The cursor stays open while children are read recursively, so several cursors are open
        // at once on deep trees.
        Cursor cursor = mMenuDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            JSONArray subMenuArray = new JSONArray();
            do {
                JSONObject menuItem = new JSONObject();
                int osdId = 0;
                String osdName = "";
                int childId;
                // A NULL child id means a leaf.
                if (cursor.getType(cursor.getColumnIndex("CHILD_MENU_ID")) != Cursor.FIELD_TYPE_NULL) {
                    childId = cursor.getInt(cursor
                            .getColumnIndex("CHILD_MENU_ID"));
                } else {
                    // null
                    childId = -1;
                }
                // Child ids 0 and 0xFFFF are treated like NULL: no child, no recursion.
                if (childId == 0 || childId == 0xFFFF) {
                    childId = -1;
                }

                // check if has the OSD_ID. if yes, get the name if this OSD_ID.
                if (cursor.getType(cursor.getColumnIndex("ITEM_OSD_ID")) != Cursor.FIELD_TYPE_NULL) {
                    osdId = cursor.getInt(cursor.getColumnIndex("ITEM_OSD_ID"));

                    // query the setupOSD to get the name of this OSD_ID.
                    String queryOsd = new String("select " + mSetupLanguageName + " from "
                            + "setupOSD" + " where " + "OSD_ID"
                            + "=" + osdId + ";");
                    // One extra query per row for its name in the current language column.
                    Log.d("PlayerSetupMenuClass", "queryOsd:" + queryOsd);
                    // A missing OSD row leaves the name empty.
                    Cursor cursorOsd = mMenuDatabase.rawQuery(queryOsd, null);
                    if (cursorOsd.moveToFirst()) {
                        osdName = cursorOsd.getString(0);
                    }
                    cursorOsd.close();
                    Log.d("PlayerSetupMenuClass", "osdName:" + osdName);
                }

                // Stored as an integer and mapped through SetupItemDisplayMode below.
                int child_display_mode = cursor.getInt(cursor
                        .getColumnIndex("CHILD_DISPLAY_MODE"));

                int child_display_index = cursor.getInt(cursor
                        .getColumnIndex("CHILD_ITEM_IDX"));
                int itemIndex = cursor.getInt(cursor.getColumnIndex("ITEM_IDX"));
                int itemEnable = cursor.getInt(cursor
                        .getColumnIndex("ITEM_ENABLE"));
                int itemPlayEnable = cursor.getInt(cursor
                        .getColumnIndex("ITEM_PLAY_ENABLE"));

                menuItem.put("name", osdName);
                menuItem.put("osd_id", osdId);
                // Numbers are stored as Strings; readers use optInt, getInt or string comparison,
                // which all accept that.
                menuItem.put("index", String.valueOf(itemIndex));
                menuItem.put("child_display_index", String.valueOf(child_display_index));
                // Converts the stored mode number, for example 4 to on_off.
                menuItem.put("child_display_mode", getSetupItemDisplayMode(child_display_mode));
                // cur_id is the menu holding this row and child_id the menu it opens; player
                // updates match on both.
                menuItem.put("cur_id", String.valueOf(curId));
                menuItem.put("child_id", String.valueOf(childId));
                // Booleans are stored here, and the builders read them with optBoolean.
                menuItem.put("enable", itemEnable != 0 ? true : false);
                menuItem.put("play_enable", itemPlayEnable != 0 ? true : false);

                Log.d("PlayerSetupMenuClass", "lup:" + "curId=" + curId + ", childId=" + childId + ", osdName="
                        + osdName + ", itemIndex=" + itemIndex + ", " + "child_display_mode="
                        + child_display_mode);
                // Stepper and bar modes get their range from the extraInfo row with the same menu
                // and item index, stored as float strings such as '0.0'.
                if (isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                        "left_right")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "left_right_loop")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "seek_bar")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "radio_seek_bar")) {

                    // get all info from the extraInfo table, value of PROGRESS_CUR for default
                    // progress.
                    String querySeekBar = new String("select * from extraInfo where CUR_MENU_ID="
                            + curId + " and " + "ITEM_IDX" + "="
                            + itemIndex + ";");
                    Log.d("PlayerSetupMenuClass", "querySeekBar:" + querySeekBar);
                    // A row without extraInfo keeps no range, and the builders fall back to '0'
                    // strings.
                    Cursor cursorExt = mMenuDatabase.rawQuery(querySeekBar, null);
                    if (cursorExt.moveToFirst()) {
                        // given min, cur, max, step, accuracy, unit and prefix.
                        menuItem.put("value_cur", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_CUR"))));
                        menuItem.put("value_min", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_MIN"))));
                        menuItem.put("value_max", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_MAX"))));
                        menuItem.put("value_step", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_STEP"))));
                        menuItem.put("value_precision", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_ACCURACY"))));
                        menuItem.put("value_unit", String.valueOf((cursorExt.getString(cursorExt
                                .getColumnIndex("PROGRESS_UNIT")))));
                        menuItem.put("value_prefix", String.valueOf((cursorExt.getString(cursorExt
                                .getColumnIndex("PROGRESS_PREFIX")))));
                    }
                    cursorExt.close();
                }

                // For text-entry modes the OSD name holds 'name#tip': the part before the first
                // '#' becomes the name when a '#' is present, and everything after it the tip;
                // without '#' the tip is the whole name.
                if (isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                        "parent_ctrl")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "change_pwd")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "other_lang")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "player_name")
                        || isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "menu_lock")) {

                    // get the real menu name, and tip string.
                    String[] tips = osdName.split("#");

                    // Only names with a '#' are shortened.
                    if (tips.length > 1) {
                        menuItem.remove("name");
                        menuItem.put("name", tips[0]);
                        Log.d("PlayerSetupMenuClass", "osdName=" + osdName + ", tips0=" + tips[0]);
                    }
                    // indexOf gives -1 without '#', so substring(0) keeps the whole text.
                    menuItem.put("tip", osdName.substring(osdName.indexOf("#") + 1));

                    // The stored edit text sits in extraInfo next to the same menu and item index.
                    String queryExtInfo = new String("select EDITTEXT_CUR from extraInfo where CUR_MENU_ID="
                            + curId + " and " + "ITEM_IDX" + "="
                            + itemIndex + ";");
                    Log.d("PlayerSetupMenuClass", "queryExtInfo:" + queryExtInfo);
                    Cursor cursorExt = mMenuDatabase.rawQuery(queryExtInfo, null);
                    if (cursorExt.moveToFirst()) {
                        // put the edit text current string to the menu item.
                        menuItem.put("extra_text", String.valueOf((cursorExt.getString(cursorExt
                                .getColumnIndex("EDITTEXT_CUR")))));

                        // The stored text becomes the parent-control password, the lock password
                        // for menu_lock rows under menu 521, or the player's name.
                        if (isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                "parent_ctrl")) {
                            mParentControlPwd = menuItem.getString("extra_text");
                        } else if (521 == curId
                                && isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                                        "menu_lock")) {
                            mLockSettingsPwd = menuItem.getString("extra_text");
                            Log.d("PlayerSetupMenuClass", "the mLockSettingsPwd is " + mLockSettingsPwd);
                        } else if (isDisplayModeMatch(
                                getSetupItemDisplayMode(child_display_mode),
                                "player_name")) {
                            menuItem.remove("name");
                            menuItem.put("name", menuItem.getString("extra_text"));
                        }

                    }
                    cursorExt.close();

                }

                // A plain_string row gets a synthetic single child named by EDITTEXT_CUR, which
                // the plain row shows on the right.
                if (isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                        "plain_string")) {

                    String queryExtInfo = new String("select EDITTEXT_CUR from extraInfo where CUR_MENU_ID="
                            + curId + " and " + "ITEM_IDX" + "="
                            + itemIndex + ";");
                    Log.d("PlayerSetupMenuClass", "queryExtInfo:" + queryExtInfo);
                    Cursor cursorExt = mMenuDatabase.rawQuery(queryExtInfo, null);
                    if (cursorExt.moveToFirst()) {
                        // create a new item, type is none, name is the value of EDITTEXT_CUR

                        JSONObject pcItem = new JSONObject();
                        // Index '0' matches the default selection '0', so this child is the one
                        // picked.
                        pcItem.put("index", "0");
                        pcItem.put("name", cursorExt.getString(cursorExt
                                .getColumnIndex("EDITTEXT_CUR")));
                        pcItem.put("child_display_mode", "none");
                        // create a new sub-menu, add the above created item to this sub-menu, and
                        // add the new sub-menu to current item as "sub_menu".
                        JSONObject menuItemItem = new JSONObject();
                        menuItemItem.put("menu_item", pcItem);

                        JSONArray subMenuArraySb = new JSONArray();
                        subMenuArraySb.put(menuItemItem);
                        // The synthetic child has no cur_id or child_id, so no player update can
                        // match it.
                        menuItem.put("sub_menu", subMenuArraySb);
                    }
                    cursorExt.close();
                }

                // Number rows get their value and range from extraInfo; no step is read.
                if (isDisplayModeMatch(getSetupItemDisplayMode(child_display_mode),
                        "input_number")) {

                    String queryExtInfo = new String("select *  from extraInfo where CUR_MENU_ID="
                            + curId + " and " + "ITEM_IDX" + "="
                            + itemIndex + ";");
                    Log.d("PlayerSetupMenuClass", "queryExtInfo:" + queryExtInfo);
                    Cursor cursorExt = mMenuDatabase.rawQuery(queryExtInfo, null);
                    if (cursorExt.moveToFirst()) {
                        // put the number range values to the menu item.

                        menuItem.put("value_cur", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_CUR"))));
                        menuItem.put("value_min", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_MIN"))));
                        menuItem.put("value_max", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_MAX"))));
                        menuItem.put("value_precision", String.valueOf(cursorExt.getFloat(cursorExt
                                .getColumnIndex("PROGRESS_ACCURACY"))));
                    }
                    cursorExt.close();
                }

                // The sleep timer's tip is the localized unit text of OSD 2672,
                // SLEEP_TIMER_LEFT_TIME_OSD_ID.
                if (childId == 192) {
                    String queryOsd = new String("select " + mSetupLanguageName + " from "
                            + "setupOSD" + " where " + "OSD_ID"
                            + "=2672;");
                    Cursor cursorOsd = mMenuDatabase.rawQuery(queryOsd, null);
                    if (cursorOsd.moveToFirst()) {
                        String leftTimeOsd = cursorOsd.getString(0);
                        // The unit text is appended to the minutes left.
                        menuItem.put("tip", leftTimeOsd);
                        Log.d("PlayerSetupMenuClass", "leftTimeOsd:" + leftTimeOsd);
                    }
                    cursorOsd.close();
                }
                // The test tone always starts off, index 1, whatever the database holds.
                if (childId == 507) {
                    menuItem.remove("child_display_index");
                    menuItem.put("child_display_index", 1); // default set to 1
                }
                // Item 0 of menu 523 is Max Volume; its value caps the Power On Volume bar.
                if (curId == 523) {
                    if (itemIndex == 0) {
                        mMaxVolume = menuItem.optInt("value_cur");
                        Log.d("PlayerSetupMenuClass", "mMaxVolume = " + mMaxVolume);
                    }
                }
                // Output volume reports its fixed state while loading.
                if (childId == 179) {
                    dealSpecialOutputVolumeControl(menuItem, child_display_index);
                }

                // Each node is wrapped as {menu_item: node}, the shape the rest of the class
                // expects.
                JSONObject menuItemItem = new JSONObject();
                menuItemItem.put("menu_item", menuItem);
                Log.d("PlayerSetupMenuClass", "menu item:" + menuItemItem.toString());
                // The wrapper is passed down, and the child level stores its rows in the wrapper's
                // menu_item.sub_menu.
                if (childId != -1) {
                    readFromDbToJsonPreorderRecursiveByChildIdLupeng(menuItemItem, childId);
                }
                // Added after its subtree is built, so the array holds complete nodes.
                subMenuArray.put(menuItemItem);

            } while (cursor.moveToNext());

            Log.d("PlayerSetupMenuClass", "item:" + item.toString(2));
            // For curId 0 only the first row is kept, so the root is the single row of CUR_MENU_ID
            // 0 and its own children come from its child id.
            if (curId != 0) {
                JSONObject menuItemItem = item.getJSONObject("menu_item");
                menuItemItem.put("sub_menu", subMenuArray);
            } else {
                // The root wrapper gets that row's node as its menu_item.
                item.put("menu_item", subMenuArray.getJSONObject(0).getJSONObject("menu_item"));
            }
            cursor.close();
        } else {
            // No rows: sub_menu is removed, and the root call sets no menu_item, so the parse
            // thread then fails on the missing key and reports failure.
            item.put("sub_menu", null);
            cursor.close();
            return;
        }
    }

    /**
     * This method is constructed to parse the database.
     * 
     **/

    private void readAndParseDatabase() {

        // Parses on a background thread: reads the stored language, builds a new tree into
        // mRootMenu, then reports 3 (parsed) or 2 (failed) through sendEmptyMessage.
        Thread parseDbThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs before opening because querySetupMenuLanguage opens and closes the file
                // itself.
                querySetupMenuLanguage(-1);
                if (!openMenuDatabase()) {
                    Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
                } else {
                    try {
                        // The tree is built inside a wrapper object whose menu_item becomes the
                        // root below.
                        mRootMenu = new JSONObject();
                        readFromDbToJsonPreorderRecursiveByChildIdLupeng(mRootMenu, 0);
                        Log.d("PlayerSetupMenuClass", "root menu:" + mRootMenu.toString(0));
                        // Unwraps the root: mRootMenu ends up as the first node of menu 0.
                        mRootMenu = mRootMenu.getJSONObject("menu_item");
                        Log.d("PlayerSetupMenuClass", "Parse setup menu database succeed!");

                        // 3 is MSG_PARSED_DATABASE, which marks the tree ready and asks
                        // HomeActivity for a redraw.
                        sendEmptyMessage(3);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including a missing root, reports failure with code 2.
                        sendEmptyMessage(2);
                    } finally {
                        // Closing also releases the file lock taken by openMenuDatabase.
                        closeMenuDatabase();
                    }
                }
            }
        });
        parseDbThread.start();
    }

    /**
     * Renames every node from newOsdMap by its osd_id, or queries the database per node when the
     * map is null. Text-entry modes split 'name#tip' again, player name rows keep their user-set
     * name, and the sleep timer also gets a new unit tip. Nodes with osd_id 0 keep their names,
     * but their children are still visited.
     */
    private void changeAllMenuItemNameRecursive(JSONObject rootItem,
            HashMap<Integer, String> newOsdMap) throws JSONException {
        if (rootItem == null) {
            return;
        }
        // The synthetic plain_string child has no osd_id and keeps its name.
        int osdId = rootItem.optInt("osd_id");
        if (osdId != 0) {
            // With a map no query is made, so the database may already be closed.
            if (newOsdMap != null) {
                String osdName = newOsdMap.get(osdId);
                if (osdName != null) {
                    String child_display_mode = rootItem.getString("child_display_mode");

                    // player_name is missing from this list, unlike in the loader, so it reaches
                    // the next branch and keeps its name.
                    if (isDisplayModeMatch(child_display_mode, "parent_ctrl")
                            || isDisplayModeMatch(child_display_mode, "change_pwd")
                            || isDisplayModeMatch(child_display_mode, "other_lang")
                            || isDisplayModeMatch(child_display_mode, "menu_lock")) {
                        // get the real menu name, and tip string.
                        String[] tips = osdName.split("#");

                        if (tips.length > 1) {
                            rootItem.remove("name");
                            rootItem.put("name", tips[0]);
                            rootItem.remove("tip");
                            rootItem.put("tip", osdName.substring(osdName.indexOf("#") + 1));
                            Log.d("PlayerSetupMenuClass", "osdName=" + osdName + ", tips0=" + tips[0]);
                        }
                    } else if (isDisplayModeMatch(child_display_mode, "player_name")
                            || (rootItem.optInt("cur_id", -1) == 528 && rootItem.optInt("index", -1) == 0)) {
                        // player name.
                        Log.d("PlayerSetupMenuClass", "Player Name, osdName=" + osdName + ", child_display_mode="
                                + child_display_mode + ", menuId="
                                + rootItem.optInt("cur_id", -1));
                    } else {
                        // Ordinary nodes take the whole OSD text as their name.
                        rootItem.remove("name");
                        rootItem.put("name", osdName);
                    }

                    // The sleep timer also gets the unit text of OSD 2672 in the new language.
                    if (rootItem.optInt("child_id", -1) == 192) {
                        String leftTimeOsd = newOsdMap.get(2672);
                        if (leftTimeOsd != null) {
                            rootItem.remove("tip");
                            rootItem.put("tip", leftTimeOsd);
                        }
                    }
                }
            } else {
                // query the setupOSD to get the name of this OSD_ID.
                String queryOsd = new String("select " + mSetupLanguageName + " from "
                        + "setupOSD" + " where " + "OSD_ID" + "="
                        + osdId + ";");
                Log.d("PlayerSetupMenuClass", "queryOsd:" + queryOsd);
                // Without a map, one query per node; this path needs the database open.
                Cursor cursor = mMenuDatabase.rawQuery(queryOsd, null);
                if (cursor.moveToFirst()) {
                    String osdName = cursor.getString(0);
                    rootItem.remove("name");
                    rootItem.put("name", osdName);
                }

                cursor.close();
            }
        }

        // Children are visited after the node itself.
        JSONArray subMenuArray = rootItem.optJSONArray("sub_menu");
        if (subMenuArray != null) {
            for (int i = 0; i < subMenuArray.length(); i++) {
                JSONObject subMenu = subMenuArray.getJSONObject(i).getJSONObject("menu_item");
                changeAllMenuItemNameRecursive(subMenu, newOsdMap);
            }
        }
    }

    /**
     * Loads all OSD names of the current column with one query into a map keyed by OSD_ID, then
     * renames the whole tree from it. mSetupLanguageName must already hold the new column, which
     * querySetupMenuLanguage sets.
     */
    private void changeSetupLanguage() {
        if (!openMenuDatabase()) {
            Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
        } else {
            // read all menu item's OSD from database, indexed by OSD_ID, to retrieve the new osd names.
            HashMap<Integer, String> newOsdMap = new HashMap<Integer, String>();
            // Two columns per row: the id and the name in the current language.
            String queryOsd = new String("select OSD_ID, " + mSetupLanguageName + " from "
                    + "setupOSD" + ";");
            Log.d("PlayerSetupMenuClass", "queryOsd:" + queryOsd);
            try {
                Cursor cursor = mMenuDatabase.rawQuery(queryOsd, null);

                if (cursor.moveToFirst()) {
                    do {
                        int osdId = cursor.getInt(0);
                        String osdName = cursor.getString(1);
                        // One entry per OSD row.
                        newOsdMap.put(osdId, osdName);
                        Log.d("PlayerSetupMenuClass", "osd id:" + osdId + ", new name:" + osdName);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("PlayerSetupMenuClass", "changeAllMenuItemNameRecursive start ============ mSetupLanguageName="
                    + mSetupLanguageName);
            try {
                // Runs even when the query failed, in which case the map is empty and no names
                // change.
                changeAllMenuItemNameRecursive(mRootMenu, newOsdMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("PlayerSetupMenuClass", "changeAllMenuItemNameRecursive end ==========");

            // Closed once the map is built; the recursion no longer needs the file.
            closeMenuDatabase();
        }
    }

    /**
     * Acts only for the language menu, child 83: reads the column name for newPosition, then posts
     * code 7, which renames the tree and asks HomeActivity for a redraw. Returns true in that
     * case.
     */
    private boolean dealSpecialItemChangeSetupLanguage(JSONObject menuItem, int newPosition)
            throws JSONException {
        boolean result = false;
        // child menu 83 is the setup language menu.
        if (menuItem.getInt("child_id") == 83) {
            Log.d("PlayerSetupMenuClass", "dealSpecialItemChangeSetupLanguage that is it");
            // Returns false only when the file cannot be opened, so the tree keeps its names.
            if (querySetupMenuLanguage(newPosition)) {
                // change all menu name based on the new language.
                sendEmptyMessage(7);
                // Code 7 is ignored until the tree is parsed.
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets mSetupLanguageName to a column name read from the header row OSD_ID 0 of setupOSD.
     * Column 0 is OSD_ID, so index n reads column n + 1: index 0 reads column 1. With a negative
     * index the stored choice, CHILD_ITEM_IDX of the row whose child is 83, is used. Returns false
     * only when the file cannot be opened.
     */
    private boolean querySetupMenuLanguage(int langIndex) {
        boolean result = false;

        if (!openMenuDatabase()) {
            Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
        } else {
            // read the selected language index from setupInfo,
            // then the language column name from row OSD_ID 0 of setupOSD.

            // if index less than zero, read the currently selected language
            Log.d("PlayerSetupMenuClass", "querySetupMenuLanguage start langIndex:" + langIndex
                    + ", mSetupLanguageName:" + mSetupLanguageName);
            // A negative index means the choice stored in the database is wanted, which the parse
            // thread asks for.
            if (langIndex < 0) {
                String query = new String("select CHILD_ITEM_IDX from setupInfo where "
                        + "CHILD_MENU_ID=83;");
                Log.d("PlayerSetupMenuClass", "query lang:" + query);
                Cursor cursor = mMenuDatabase.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    // The stored index of the selected language.
                    langIndex = cursor.getInt(0);
                }
                cursor.close();
            }

            {
                String query = new String("select * from " + "setupOSD" + " where "
                        + "OSD_ID=0;");
                Log.d("PlayerSetupMenuClass", "query lang:" + query);

                Cursor cursor = mMenuDatabase.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    // The header row lists column names, so the value read is the column to select
                    // from afterwards.
                    mSetupLanguageName = cursor.getString(langIndex + 1);
                }
                Log.d("PlayerSetupMenuClass", "querySetupMenuLanguage end langIndex:" + langIndex
                        + ", mSetupLanguageName:" + mSetupLanguageName);

                cursor.close();
            }

            closeMenuDatabase();

            // true even when no row was found and the column stayed unchanged.
            result = true;
        }

        return result;
    }

    /**
     * Looks up one OSD name in the current language, opening and closing the file around the
     * query; returns '' when the file or the row is missing or the query fails.
     */
    private String queryOsdById(int osdId) {
        String result = "";

        if (!openMenuDatabase()) {
            Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
        } else {
            // query the setupOSD to get the name of this OSD_ID.
            String queryOsd = new String("select " + mSetupLanguageName + " from "
                    + "setupOSD" + " where " + "OSD_ID" + "="
                    + osdId + ";");
            try {
                Cursor cursor = mMenuDatabase.rawQuery(queryOsd, null);
                if (cursor.moveToFirst()) {
                    // The first and only column is the name in the current language.
                    result = cursor.getString(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            closeMenuDatabase();
        }

        return result;
    }

    /**
     * Saves the current page's scroll at the depth of the shown layer before a message redraws it.
     */
    private void storeCurrentPageScrollPosition() {
        ViewGroup curPage = (ViewGroup) mViewPager.getChildAt(mViewPager
                .getCurrentItem());
        // The pager child at the current item's position; null when the pager has no such child.
        if (curPage == null) {
            Log.d("PlayerSetupMenuClass", "storeCurrentPageScrollPosition get current page failed!");
        } else {
            ScrollView menuBodyScroll = (ScrollView) curPage
                    .findViewById(R.id.psm_menu_body_scroll);
            if (menuBodyScroll != null) {
                Log.d("PlayerSetupMenuClass", "gotoSubMenuLayer posY=" + menuBodyScroll.getScrollY());
                // Stores at the last layer's position, replacing any entry already there, so the
                // scroll list lines up with mCurMenuLayerIndex. With 3 layers the value goes to
                // index 2. Needs at least one layer, and a scroll list with at least size - 1
                // entries, or add throws.
                if (mCurMenuLayerIndex.size() - 1 < mCurMenuLayerScrollPos.size()) {
                    mCurMenuLayerScrollPos.set(
                            mCurMenuLayerIndex.size() - 1,
                            menuBodyScroll.getScrollY());
                } else {
                    mCurMenuLayerScrollPos.add(
                            mCurMenuLayerIndex.size() - 1,
                            menuBodyScroll.getScrollY());
                }
            }
        }
    }

    /**
     * Opens the menu file under external storage read-write if it is not open yet. Returns true at
     * once when it is open, without taking the lock; false when the file is missing or opening
     * fails.
     */
    private boolean openMenuDatabase() {
        boolean isOpenOK = true;
        // An already open database is reused, so nested callers share one connection.
        if (mMenuDatabase == null || !mMenuDatabase.isOpen()) {
            String dbPath = Environment.getExternalStorageDirectory().getPath();
            dbPath += "/oppomediacontrol/playersetupmenu.db";
            Log.d("PlayerSetupMenuClass", "openMenuDatabase:" + dbPath);
            File dbFile = new File(dbPath);
            // A missing file clears the field and returns false, so callers skip their queries.
            if (dbFile.exists()){
                try {
                    // The lock is taken before the open attempt and stays held after a successful
                    // open; it is released again when the open throws. closeMenuDatabase releases
                    // one hold. ReentrantLock counts holds, so each successful call here needs its
                    // own close.
                    lockDatabaseFile();
                    try {
                        // Opened read-write because the added-language code inserts into setupOSD.
                        mMenuDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                        Log.d("PlayerSetupMenuClass", "openMenuDatabase succeed!");
                    } catch(Exception e) {
                        e.printStackTrace();
                        // A failed open gives the lock back at once, so the next call can try
                        // again.
                        unlockDatabaseFile();
                        isOpenOK = false;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    isOpenOK = false;
                }
            } else {
                Log.d("PlayerSetupMenuClass", "openMenuDatabase failed");
                mMenuDatabase = null;
                isOpenOK = false;
            }
        }
        return isOpenOK;
    }

    /**
     * Gives up one hold of the lock, if it is held at all, and closes the file. isLocked is true
     * for any holder, so a call from a thread holding nothing makes unlock throw, and
     * unlockDatabaseFile logs that.
     */
    private void closeMenuDatabase() {
        // Unlocks before closing, so the lock no longer covers the close.
        unlockDatabaseFile();
        if (mMenuDatabase != null && mMenuDatabase.isOpen()) {
            mMenuDatabase.close();
            Log.d("PlayerSetupMenuClass", "closeMenuDatabase succeed!");
        }
    }

    /**
     * Exact, case-sensitive comparison of mode strings.
     */
    public static boolean isDisplayModeMatch(String curDisplayMode, String checkedDisplayMode)
    {
        // curDisplayMode must not be null; the callers pass values read with defaults or
        // getString.
        return curDisplayMode.equals(checkedDisplayMode);
    }

    /**
     * Maps a stored mode number to its name: 4 gives on_off, 25 none, and -1 or 30 give none too.
     */
    public static String getSetupItemDisplayMode(int Id)
    {
        if(Id >= 0 && Id < SetupItemDisplayMode.length) {
            return SetupItemDisplayMode[Id];
        }
        return "none";
    }

    /**
     * Packs a row and column into a view id as (row + 1) * 256 + column: row 0 column 2 gives 258,
     * row 3 column 5 gives 1029. Columns stay below 256 so rows never share ids, and the + 1 keeps
     * every id at 256 or above.
     */
    protected int makeMenuItemId(int layerIndex, int itemIndex) {
        return ((layerIndex + 1) << 8) + itemIndex;
    }

    /*********************Message process**********************/
    private void gotResponseOfGetSetupMenu(String resString) {
        try {
            JSONObject res = new JSONObject(resString);
            String resMsg = res.getString("msg");
            // Any other msg leaves the request waiting for the file.
            if (resMsg.contentEquals("unknown request.")) {
                Log.d("PlayerSetupMenuClass", "/GetSetupMenu response unknown request, show failed to load button");
                if (HomeActivity.mMsghandler != null) {
                    // The handler may not exist yet, in which case nothing is posted.
                    HomeActivity.mMsghandler.sendEmptyMessage(56);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies codes posted through HomeActivity: 50, 51 and 54 apply player updates of kinds 4, 5
     * and 8 to the tree, 52, 53 and 55 only redraw, 56 shows the failure view, 57 to 59 drive the
     * upgrade dialog. Before any code it hides the failure view and, while the view is shown, the
     * spinner, and saves the scroll; redraws happen only while the view is shown. Exceptions are
     * logged.
     */
    public void refreshSetupMenuViews(int what, Object msgObj) {
        Log.d("PlayerSetupMenuClass", "refreshSetupMenuViews called and try to refresh setup menu views, mode=" + what);
        // currently refresh los progress bar, menu listview, failed database button
        if (mHolder == null) return;
        // Every code hides the failure view first; code 56 shows it again.
        hideFailedDatabase(); // any msg process need called
        // While shown, any message ends the spinner and saves the scroll before redrawing.
        if (mHolder.isShown()) {
            hideLoadingProgress();
            // Saved so the redraw below scrolls back to the same place.
            storeCurrentPageScrollPosition();
        }

        try {
            // Codes 50 to 55 are the ones sendMessage posts for player events.
            switch (what) {
            case 50:
                // Kind 4 adds no command, so the update sets a value or runs a special handler.
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 4);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 51:
                // Kind 5 marks the update as an enable change.
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 5);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 52:
                // Play state changed: rows are redrawn with the new mIsNowPlaying.
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 53:
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 54:
                // Kind 8 inserts an added language.
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 8);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 55:
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            // Shows the failure view, which also resets the pages and the parse state.
            case 56:
                try {
                    if (mHolder != null) {
                        hideLoadingProgress();
                        showFailedDatabase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Builds and shows the upgrade dialog from the player's JSON.
            case 57:
                try {
                    dealUpgInfoDialog(msgObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Closes any dialog currently tracked.
            case 58:
                try {
                    if (mDialogMenu != null) {
                        mDialogMenu.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Sets the upgrade progress from the player's JSON.
            case 59:
                try {
                    updateProgressDialog(msgObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 83 is not used; it only logs.
            case 83:
                Log.d("PlayerSetupMenuClass", "refreshSetupMenuViews: you are using a msg that not use now");
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*********************Message process**********************/


    public void sendMessage(int sendWhat, Object obj) {
        // Loading and event codes: 0 marks requesting and starts the 15-second watchdog, 1 stops
        // it and parses, 2 marks failed, 3 marks parsed, asks HomeActivity for a redraw and
        // requests sleep timer info. Codes 4 to 8 are dropped until parsed and otherwise forwarded
        // to HomeActivity as 50, 51, 52, 53 and 54; 9 to 11 handle upgrade timeout, sleep timer
        // info and factory reset.
        Log.d("PlayerSetupMenuClass", "PlayerSetupMsg sendMessage: " + sendWhat);
        switch (sendWhat) {
        case 0:
            // 5 is DATA_PARSE_STATE_REQUESTING.
            mDatabaseParseState = 5;

            // obj is the request's reply text, checked for an unknown-request answer.
            if (obj != null) gotResponseOfGetSetupMenu(obj.toString());

            // Only one watchdog runs; a new request replaces the old one.
            if (mRequestSetupTimer != null) {
                mRequestSetupTimer.cancel();
            }
            mRequestSetupTimer = new Timer();
            Log.d("PlayerSetupMenuClass", "PlayerSetupMsgHandler: schedule request setup timer, will show fail and reload after 20s");
            // Fires 15 seconds after the request unless code 1 cancels it.
            mRequestSetupTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (HomeActivity.mMsghandler != null) {
                        HomeActivity.mMsghandler.sendEmptyMessage(56);
                    }
                }
            }, 15000);
            break;
        case 1:
            // 2 is DATA_PARSE_STATE_PARSING; the parse thread later sends 3 or 2.
            mDatabaseParseState = 2;

            if (mRequestSetupTimer != null) {
                mRequestSetupTimer.cancel();
                Log.d("PlayerSetupMenuClass", "PlayerSetupMsgHandler: schedule request setup timer Candceled");
            }

            // Parsing runs on its own thread; this returns at once.
            readAndParseDatabase();
            break;
        case 2:
            // 4 is DATA_PARSE_STATE_FAILED; code 56 shows the failure view.
            mDatabaseParseState = 4;

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(56);
            }
            break;
        case 3:
            // From here on player updates are accepted.
            mDatabaseParseState = 3; // database is ready for updates

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(55);
            }

            // The sleep timer start can only be set once the tree exists.
            HttpClientRequest.OHttpClientRequestSleepTimer();
            break;
        case 4:
            // Updates before parsing are dropped, since there is no tree to apply them to.
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            if (HomeActivity.mMsghandler != null) {
                // obj carries the raw update text to refreshSetupMenuViews.
                HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(50, obj));
            }
            break;
        case 5:
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(51, obj));
            }
            break;
        case 6:
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            // obj is 'true' or 'false'; anything else parses as false.
            mIsNowPlaying = Boolean.parseBoolean(obj.toString());
            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(52);
            }
            break;
        case 7:
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            // The tree is renamed here, before the redraw code 53 is posted.
            changeSetupLanguage();
            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(53);
            }
            break;
        case 8:
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(54, obj));
            }
            break;
        case 9:
            // Upgrade progress stopped: the polling thread is told to end.
            updateProgressDialogTimeOut();
            break;
        case 10:
            // obj is the player's sleep timer JSON.
            dealSpecialSleepTimerSetStartTimeFromPlayer(obj.toString());
            break;
        case 11:
            Log.d("PlayerSetupMenuClass", "Have got MSG_RESET_FACTORY_DEFAULT from player, will lost connect in 10s...");
            // After a factory reset, code 100 goes to HomeActivity ten seconds later.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (HomeActivity.mMsghandler != null) {
                        HomeActivity.mMsghandler.sendEmptyMessage(100);
                    }
                }
            }, 10000);
            break;
        default:
            break;
        }
    }
    /**
     * Passes '' as the object; the codes that read obj as text get an empty string.
     */
    public void sendEmptyMessage(int sendWhat) {
        sendMessage(sendWhat, "");
    }

    /**
     * Blocks until the calling thread holds the lock; a thread can hold it several times.
     */
    public void lockDatabaseFile() {
        mDatabaseFileLock.lock();
    }
    /**
     * Releases one hold; does nothing when no thread holds the lock.
     */
    public void unlockDatabaseFile() {
        // isLocked is true for any holder, so a thread without a hold reaches unlock, which
        // throws; the exception is logged.
        if (mDatabaseFileLock.isLocked()) {
            try {
                mDatabaseFileLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats by truncation, not rounding: the whole part, then one digit per unit of accuracy
     * taken from data times 10 to the i. 3.14159 with accuracy 2 gives '3.14'; -0.5 with accuracy
     * 1 gives '-0.5' because the sign is added separately; accuracy 0 or below gives only the
     * whole part, so 2.9 shows '2'.
     */
    protected String float2String(float data, float accuracy) {
        // The sign is handled apart so that -0.5, whose whole part is 0, still shows as negative.
        String fputVal = String.valueOf(Math.abs((int) data));
        if (data < 0) {
            fputVal = "-" + fputVal;
        }
        // Precision below 1, such as 0 or 0.5, gives no decimals at all.
        if (accuracy <= 0) {
            return fputVal;
        }
        fputVal += ".";
        // append the fraction digits one by one
        for (int i = 1; i <= accuracy; i++) {
            // Each digit is the last digit of the value shifted left by i places.
            fputVal += String.valueOf(Math.abs((int) (data * Math.pow(10, i)) % 10));
        }
        Log.d("PlayerSetupMenuClass", "float2String P[" + accuracy + "], [" + data + "]->[" + fputVal + "]");
        return fputVal;
    }

    /**
     * Converts dp to px with rounding to the nearest pixel: 10 dp at density 1.5 gives 15.
     */
    public int dip2px(Context context, float dipValue)
    {
        float scale = 0;
        // scale hdpi->1.5 xhdpi->2 xxhdpi->3 xxxhdpi->4
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding 0.5 before the cast rounds positive values to the nearest integer.
        return (int)(dipValue*scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 150 px at density 3 gives 50 dp.
     */
    public int px2dip(Context context, float pxValue)
    {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int)(pxValue/scale + 0.5f);
    }

    /**
     * Back button listener used on every page; it goes through gotoUpperMenuLayerPublic so the
     * slide and delayed rebuild are the same as for any other back call.
     */
    private class OnClickListenerGotoUpperMenuLayer implements
            android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            gotoUpperMenuLayerPublic();
        }
    }

    /**
     * Row container with one spacing unit of padding on the left and right; each builder gives it
     * the row's column-0 id so the next row can follow it.
     */
    protected class MenuItemContainer extends RelativeLayout {
        public MenuItemContainer(Context context) {
            super(context);
            // Padding reads mItemWidth, so containers built before onCreateView get none.
            setPadding(PlayerSetupMenuClass.this.mItemWidth, 0, PlayerSetupMenuClass.this.mItemWidth, 0);
        }
    }

    /**
     * Single-line label, 18 sp, ending in '…' when too long. setAvailable only switches the colour
     * between white and dark grey; it does not block clicks.
     */
    public class MenuItemNameView extends TextView {
        private boolean mIsAvailable = true;

        public MenuItemNameView(Context context) {
            super(context);
            setTextColor(PlayerSetupMenuClass.this.mTheContext.getResources().getColor(R.color.white));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
            setTextSize(2, 18.0f);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * Only the colour changes; callers remove listeners themselves for disabled rows.
         */
        public void setAvailable(boolean available) {
            this.mIsAvailable = available;
            if (available) {
                setTextColor(PlayerSetupMenuClass.this.mTheContext.getResources().getColor(R.color.white));
            } else {
                setTextColor(PlayerSetupMenuClass.this.mTheContext.getResources().getColor(R.color.darkgray));
            }
        }
    }

    /**
     * Column names of setupInfo, one row per menu entry; the queries spell the same names inline.
     */
    public class TableSetupInfo {
        // define table name
        public static final String TABLE_NAME = "setupInfo";
        // define column name
        public static final String ITEM_CUR_ID = "CUR_MENU_ID" ;
        public static final String ITEM_TYPE = "ITEM_TYPE" ;
        public static final String ITEM_ENABLE = "ITEM_ENABLE" ;
        public static final String ITEM_PLAY_ENABLE = "ITEM_PLAY_ENABLE" ;
        public static final String ITEM_CHILD_ID = "CHILD_MENU_ID" ;
        public static final String ITEM_LAYER = "ITEM_LAYER" ;
        public static final String ITEM_INDEX = "ITEM_IDX" ;
        public static final String CHILD_DISPLAY_MODE = "CHILD_DISPLAY_MODE";
        public static final String CHILD_DISPLAY_IDX = "CHILD_ITEM_IDX";
        public static final String ITEM_OSD_ID = "ITEM_OSD_ID";
        public static final String ITEM_NAME = "ITEM_NAME";
    }

    /**
     * Column names of setupOSD; row OSD_ID 0 (OSD_COL_NAME_ROW_ID) holds the language column
     * names, which querySetupMenuLanguage reads by position.
     */
    public class TableSetupOSD {
        // define table name
        public static final String TABLE_NAME = "setupOSD";
        // define column name
        public static final String OSD_ID = "OSD_ID" ;
        public static final String OSD_ENGLISH = "ENGLISH" ;
        public static final String OSD_SPANISH = "SPANISH" ;
        public static final String OSD_FRENCH = "FRENCH" ;
        public static final String OSD_DUTCH = "DUTCH" ;
        public static final String OSD_SWEDISH = "SWEDISH" ;
        public static final String OSD_ITALIAN = "ITALIAN" ;
        public static final String OSD_RUSSIAN = "RUSSIAN" ;
        public static final String OSD_CHINESE = "CHINESE" ;
        public static final String OSD_TRA_CHINESE = "TRA_CHINESE" ;
        public static final String OSD_GERMAN = "GERMAN" ;
        public static final String OSD_JAPANESE = "JAPANESE" ;
        /**
         * The header row's id; its cells are column names rather than texts.
         */
        public static final int OSD_COL_NAME_ROW_ID = 0;
    }

    /**
     * Column names of extraInfo, which adds ranges and edit text to the entry with the same menu
     * id and item index.
     */
    public class TableExtraInfo {
        // define table name
        public static final String TABLE_NAME = "extraInfo";
        // define column names
        public static final String EXT_CUR_MENU_ID = "CUR_MENU_ID" ;
        public static final String EXT_ITEM_IDX = "ITEM_IDX" ;
        public static final String EXT_PROGRESS_MAX = "PROGRESS_MAX" ;
        public static final String EXT_PROGRESS_MIN = "PROGRESS_MIN" ;
        public static final String EXT_PROGRESS_CUR = "PROGRESS_CUR" ;
        public static final String EXT_PROGRESS_STEP = "PROGRESS_STEP" ;
        public static final String EXT_PROGRESS_ACCURACY = "PROGRESS_ACCURACY" ;
        public static final String EXT_PROGRESS_UNIT = "PROGRESS_UNIT" ;
        public static final String EXT_PROGRESS_PREFIX = "PROGRESS_PREFIX" ;
        public static final String EXT_EDITTEXT_CUR = "EDITTEXT_CUR" ;
    }

    /**
     * Text-only button for the bar's min and max ends: blue text while pressed, white otherwise.
     * setAvailable also removes clickability and the touch highlight; the click listener is
     * cleared by the caller.
     */
    public class MenuItemNameButton extends Button{
        private boolean mIsAvailable = true;
        private android.view.View.OnTouchListener mOnTouchListener;
        public MenuItemNameButton(Context context) {
            super(context);
            // default color of item name
            setTextColor(mTheContext.getResources().getColor(R.color.white));
            setBackgroundResource(0);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//sp
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            // Returns false so the button's own click handling still runs after the colour change.
            mOnTouchListener = new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("PlayerSetupMenuClass", "MenuItemNameButton ACTION_DOWN");
                        ((Button) v).setTextColor(mTheContext.getResources().getColor(R.color.list_item_hight_blue));
                    } else {
                        Log.d("PlayerSetupMenuClass", "MenuItemNameButton ACTION= " + event.getAction());
                        ((Button) v).setTextColor(mTheContext.getResources().getColor(R.color.white));
                    }
                    return false;
                }
            };
            setOnTouchListener(mOnTouchListener);
        }
        /**
         * Disabling removes the highlight listener and click ability, so a grey end cannot be
         * tapped.
         */
        public void setAvailable(boolean isAvailable) {
            mIsAvailable = isAvailable;
            if (isAvailable) {
                setTextColor(mTheContext.getResources().getColor(R.color.white));
                setClickable(true);
                setOnTouchListener(mOnTouchListener);
            } else {
                setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
                setClickable(false);
                setOnTouchListener(null);
            }
        }
    }

    /*****************multi layer display****************/
    private class SetupOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // A slide to a page left of the last one is a back move. When it starts settling with
            // more than two path entries, page 0 is redrawn with the parent layer; when it comes
            // to rest, the path is popped without redraw and a password layer is skipped.
            int curPageIndex = mViewPager.getCurrentItem();

            // slide left page is finished
            if (arg0 == ViewPager.SCROLL_STATE_IDLE && curPageIndex < mPageList.size() - 1) {
                gotoUpperMenuLayer(false);
                dealSpecialParentControlSkipInput(false);
            // slide left page is started
            } else if (arg0 == ViewPager.SCROLL_STATE_SETTLING && curPageIndex < mPageList.size() - 1 && mCurMenuLayerIndex.size() > 2){
                // 2 is REFRESH_TYPE_GO_BACK, read by onPageSelected.
                mCurRefreshType = 2; // sliding back to an upper layer

                // Page 0 is the page being slid to.
                ViewGroup currentPage = (ViewGroup) mPageList.get(0); // rewrite current page
                // Redraws page 0 with the parent layer while the slide settles.
                createUpperLayerViews(currentPage);

                // A parent-control password layer is passed over by drawing two levels up instead.
                if (dealSpecialIsParentControlMenu(true)) dealSpecialParentControlSkipInput(true); // special deal for parent control menu
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                // do nothing
            } else {
                View leftPage = mPageList.get(position);
                View rightPage = null;
                if (position < mPageList.size() - 1) {
                    rightPage = mPageList.get(position + 1);
                }

                float SCALE_MAX = 0.9f; // max scale of deep zoom out
                float mScale = 0;
                float mTrans = 0;

                if(rightPage != null)
                {
                    rightPage.bringToFront(); // make next page upper than current page
                }

                if (leftPage != null) {
                    ViewHelper.setAlpha(leftPage, 1.0f - positionOffset); // fade out

                    // scale out
                    mScale = SCALE_MAX + (1.0f - SCALE_MAX) * (1.0f - positionOffset);   //x: 0.9 --> 1
                    mTrans = positionOffsetPixels;// fixed at the left central of the screen
                    ViewHelper.setScaleX(leftPage, mScale);
                    ViewHelper.setScaleY(leftPage, mScale);
                    ViewHelper.setTranslationX(leftPage, mTrans);
                }
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            boolean needOpenInputWin = true;

            if (dealSpecialIsParentControlMenu(false) && mCurRefreshType == 2) {
                needOpenInputWin = false; // special process for parent control
            }

            if (needOpenInputWin) openInputMethodWindow(null);
        }
    }

    /*****************multi layer display****************/

    private class SetupPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < mPageList.size(); i++) {
                View objTag = (View) mPageList.get(i);
                Object tag = objTag.getTag();
                if (object.equals(tag)) {
                    return POSITION_UNCHANGED; // page still in the list
                }
            }
            return POSITION_NONE; // page removed, it needs to be recreated
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < mPageList.size()) {
                View viewChild = (View) container.findViewWithTag(object);
                container.removeView(viewChild);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            Object tag = arg0.getTag();
            return tag.equals(arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPageList.get(position);
            container.addView(view);
            return view.getTag();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
 }
