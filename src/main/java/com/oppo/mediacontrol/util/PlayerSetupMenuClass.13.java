package com.oppo.mediacontrol.util;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {

    private boolean openMenuDatabase() {
        boolean isOpenOK = true;
        // An already open database returns true without taking the lock again.
        if (mMenuDatabase == null || !mMenuDatabase.isOpen()) {
            String dbPath = Environment.getExternalStorageDirectory().getPath();
            dbPath += "/oppomediacontrol/playersetupmenu.db";
            Log.d("PlayerSetupMenuClass", "openMenuDatabase:" + dbPath);
            File dbFile = new File(dbPath);
            if (dbFile.exists()){
                try {
                    // The lock is taken before the open attempt and stays held after it, even when
                    // the open throws. closeMenuDatabase releases one hold. ReentrantLock counts
                    // holds, so each successful call here needs its own close.
                    lockDatabaseFile();
                    try {
                        mMenuDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                        Log.d("PlayerSetupMenuClass", "openMenuDatabase succeed!");
                    } catch(Exception e) {
                        e.printStackTrace();
                        isOpenOK = false;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    isOpenOK = false;
                }
            } else {
                Log.d("PlayerSetupMenuClass", "openMenuDatabase failed");
                // A missing file leaves no stale handle, so the next call retries the whole open.
                mMenuDatabase = null;
                isOpenOK = false;
            }
        }
        return isOpenOK;
    }

    private void closeMenuDatabase() {
        unlockDatabaseFile();
        if (mMenuDatabase != null && mMenuDatabase.isOpen()) {
            mMenuDatabase.close();
            Log.d("PlayerSetupMenuClass", "closeMenuDatabase succeed!");
        }
    }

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
        public static final int OSD_COL_NAME_ROW_ID = 0;
    }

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

    public static boolean isDisplayModeMatch(String curDisplayMode, String checkedDisplayMode)
    {
        // curDisplayMode must not be null. checkedDisplayMode may be null and simply gives false.
        return curDisplayMode.equals(checkedDisplayMode);
    }

    public static String getSetupItemDisplayMode(int Id)
    {
        // Out-of-range ids, including negative ones, map to "none" instead of throwing.
        if(Id >= 0 && Id < SetupItemDisplayMode.length) {
            return SetupItemDisplayMode[Id];
        }
        return "none";
    }

    private int mDatabaseParseState;

    //declare member variable
    protected SQLiteDatabase mMenuDatabase;
    private ArrayList<Integer> mCurMenuLayerIndex;
    private ChildViewPager mViewPager;
    private ArrayList<View> mPageList;
    private RelativeLayout mHolder; // root
    private int mItemWidth;

    protected class MenuItemContainer extends RelativeLayout {
        public MenuItemContainer(Context context)
        {
            super(context);

            // mItemWidth is read here at construction time, so it must be set before any container
            // is created.
            setPadding(mItemWidth, 0, mItemWidth, 0);
        }
    }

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
                    // Returning false lets the normal click handling run after the colour change.
                    return false;
                }
            };
            setOnTouchListener(mOnTouchListener);
        }
        public void setAvailable(boolean isAvailable) {
            mIsAvailable = isAvailable;
            if (isAvailable) {
                setTextColor(mTheContext.getResources().getColor(R.color.white));
                setClickable(true);
                setOnTouchListener(mOnTouchListener);
            } else {
                setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
                setClickable(false);
                // Removing the listener stops the highlight on a disabled item as well as the
                // click.
                setOnTouchListener(null);
            }
        }
    }

    public class MenuItemNameView extends TextView{
        private boolean mIsAvailable = true;
        public MenuItemNameView(Context context) {
            super(context);
            // default color of item value
            this.setTextColor(mTheContext.getResources().getColor(R.color.white));
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//sp
            this.setMaxLines(1);
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
        public void setAvailable(boolean isAvailable) {
            mIsAvailable = isAvailable;
            if (isAvailable) {
                this.setTextColor(mTheContext.getResources().getColor(R.color.white));
            } else {
                this.setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
            }
        }
    }

    /*****************multi layer display****************/
    private class SetupOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            int curPageIndex = mViewPager.getCurrentItem();

            // slide left page is finished
            if (arg0 == ViewPager.SCROLL_STATE_IDLE && curPageIndex < mPageList.size() - 1) {
                gotoUpperMenuLayer(false);
                dealSpecialParentControlSkipInput(false);
            // slide left page is started
            } else if (arg0 == ViewPager.SCROLL_STATE_SETTLING && curPageIndex < mPageList.size() - 1 && mCurMenuLayerIndex.size() > 2){
                // onPageSelected reads this value to decide whether to skip opening the input
                // window.
                mCurRefreshType = 2; // sliding back to an upper layer

                ViewGroup currentPage = (ViewGroup) mPageList.get(0); // rewrite current page
                createUpperLayerViews(currentPage);

                if (dealSpecialIsParentControlMenu(true)) dealSpecialParentControlSkipInput(true); // special deal for parent control menu
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page 0 is never faded or scaled.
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
                    // Without this the fading left page would draw over the incoming page.
                    rightPage.bringToFront(); // make next page upper than current page
                }

                if (leftPage != null) {
                    ViewHelper.setAlpha(leftPage, 1.0f - positionOffset); // fade out

                    // scale out
                    mScale = SCALE_MAX + (1.0f - SCALE_MAX) * (1.0f - positionOffset);   //x: 0.9 --> 1
                    // Translating by the pixels scrolled cancels the pager's own movement, so the
                    // left page stays in place while the right page slides over it.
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

    protected int makeMenuItemId(int layerIndex, int itemIndex) {
        // The layer is offset by one and shifted into the bits above the low byte, so layer 0 item
        // 3 gives (1 << 8) + 3 = 259. itemIndex must stay within 0..255 or it spills into the
        // layer part.
        return ((layerIndex + 1) << 8) + itemIndex;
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
            // Every page view needs a non-null, unique tag, because the adapter keys pages by it
            // and calls equals on it.
            Object tag = arg0.getTag();
            return tag.equals(arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPageList.get(position);
            container.addView(view);
            // The key handed to the pager is the tag, which destroyItem later uses with
            // findViewWithTag.
            return view.getTag();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
    private class OnClickListenerGotoUpperMenuLayer implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            gotoUpperMenuLayerPublic();
        }
    }

    /*********************Message process**********************/
    private void gotResponseOfGetSetupMenu(String resString) {
        try {
            JSONObject res = new JSONObject(resString);
            String resMsg = res.getString("msg");
            // Only this exact reply triggers the failure view. A missing "msg" key throws
            // JSONException and is only logged.
            if (resMsg.contentEquals("unknown request.")) {
                Log.d("PlayerSetupMenuClass", "/GetSetupMenu response unknown request, show failed to load button");
                if (HomeActivity.mMsghandler != null) {
                    HomeActivity.mMsghandler.sendEmptyMessage(56);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void refreshSetupMenuViews(int what, Object msgObj) {
        Log.d("PlayerSetupMenuClass", "refreshSetupMenuViews called and try to refresh setup menu views, mode=" + what);
        // currently refresh los progress bar, menu listview, failed database button
        if (mHolder == null) return;
        // This runs for every message, before any case can show the failed view again.
        hideFailedDatabase(); // any msg process need called
        if (mHolder.isShown()) {
            hideLoadingProgress();
            // The scroll position is captured before any case rebuilds the visible menu.
            storeCurrentPageScrollPosition();
        }

        try {
            switch (what) {
            // Messages 50, 51 and 54 carry the JSON from sendMessage cases 4, 5 and 8 and pass
            // matching update types 4, 5 and 8. A null msgObj throws, and the outer catch only
            // logs it.
            case 50:
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 4);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 51:
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 5);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 52:
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 53:
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 54:
                updateJsonMenuItemsFromPlayer(msgObj.toString(), 8);
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
            case 55:
                if (mHolder != null && mHolder.isShown()) refreshCurrentShownMenu();
                break;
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
            case 57:
                try {
                    dealUpgInfoDialog(msgObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 58:
                try {
                    if (mDialogMenu != null) {
                        mDialogMenu.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 59:
                try {
                    updateProgressDialog(msgObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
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
        Log.d("PlayerSetupMenuClass", "PlayerSetupMsg sendMessage: " + sendWhat);
        switch (sendWhat) {
        case 0:
            // State values used here: 5 means the menu was requested, 2 means it is being parsed,
            // 4 means parsing failed, and 3 means the menu is ready. Cases 4 to 8 are dropped
            // unless the state is 3.
            mDatabaseParseState = 5;

            // sendEmptyMessage passes "", which makes JSONObject throw. gotResponseOfGetSetupMenu
            // catches that and only logs it.
            if (obj != null) gotResponseOfGetSetupMenu(obj.toString());

            // A cancelled Timer cannot schedule again, so a new one is made each time. Only one
            // failure timeout is pending at once.
            if (mRequestSetupTimer != null) {
                mRequestSetupTimer.cancel();
            }
            mRequestSetupTimer = new Timer();
            Log.d("PlayerSetupMenuClass", "PlayerSetupMsgHandler: schedule request setup timer, will show fail and reload after 20s");
            // If case 1 does not cancel this within 15000 ms, message 56 shows the failed-to-load
            // view.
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
            mDatabaseParseState = 2;

            if (mRequestSetupTimer != null) {
                mRequestSetupTimer.cancel();
                Log.d("PlayerSetupMenuClass", "PlayerSetupMsgHandler: schedule request setup timer Candceled");
            }

            readAndParseDatabase();
            break;
        case 2:
            mDatabaseParseState = 4;

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(56);
            }
            break;
        case 3:
            mDatabaseParseState = 3; // database is ready for updates

            if (HomeActivity.mMsghandler != null) {
                HomeActivity.mMsghandler.sendEmptyMessage(55);
            }

            HttpClientRequest.OHttpClientRequestSleepTimer();
            break;
        case 4:
            if (mDatabaseParseState != 3) {
                Log.d("PlayerSetupMenuClass", "Have not got player setup menu database yet, updatae has been ignored.");
                return;
            }

            if (HomeActivity.mMsghandler != null) {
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

            // parseBoolean returns true only for "true" in any letter case, so the "" from
            // sendEmptyMessage means not playing.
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
            updateProgressDialogTimeOut();
            break;
        case 10:
            dealSpecialSleepTimerSetStartTimeFromPlayer(obj.toString());
            break;
        case 11:
            Log.d("PlayerSetupMenuClass", "Have got MSG_RESET_FACTORY_DEFAULT from player, will lost connect in 10s...");
            Timer timer = new Timer();
            // Message 100 is posted 10000 ms after the factory reset notice, even if nothing else
            // happens.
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
    public void sendEmptyMessage(int sendWhat) {
        // An empty string rather than null is passed, so the obj.toString() calls in sendMessage
        // cannot hit null from this path.
        sendMessage(sendWhat, "");
    }

    private boolean mIsNowPlaying;
    private int mCurRefreshType;
    private Context mTheContext;
    protected Timer mRequestSetupTimer;
    private ReentrantLock mDatabaseFileLock;
    public Dialog mDialogMenu;

    public void lockDatabaseFile() {
        mDatabaseFileLock.lock();
    }
    public void unlockDatabaseFile() {
        // isLocked() is true when any thread holds the lock. An unlock from a thread that does not
        // own it throws IllegalMonitorStateException, which is caught here.
        if (mDatabaseFileLock.isLocked()) {
            try {
                mDatabaseFileLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected String float2String(float data, float accuracy) {
        String fputVal = String.valueOf(Math.abs((int) data));
        // The sign comes from data, not from the integer part, so -0.5 with accuracy 1 still gives
        // "-0.5" even though (int) -0.5 is 0.
        if (data < 0) {
            fputVal = "-" + fputVal;
        }
        if (accuracy <= 0) {
            return fputVal;
        }
        fputVal += ".";
        // append the fraction digits one by one
        for (int i = 1; i <= accuracy; i++) {
            // Each fraction digit is cut off rather than rounded, and abs() strips the sign a
            // negative data gives the remainder. Example: 3.14159 with accuracy 2 gives 31 % 10 =
            // 1, then 314 % 10 = 4, so "3.14". A fractional accuracy such as 1.5 yields one digit.
            fputVal += String.valueOf(Math.abs((int) (data * Math.pow(10, i)) % 10));
        }
        Log.d("PlayerSetupMenuClass", "float2String P[" + accuracy + "], [" + data + "]->[" + fputVal + "]");
        return fputVal;
    }

    public int dip2px(Context context, float dipValue)
    {
        float scale = 0;
        // scale hdpi->1.5 xhdpi->2 xxhdpi->3 xxxhdpi->4
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The + 0.5 rounds positive results to the nearest pixel, so 10 dp at density 1.5 gives
        // 15.5, which becomes 15. If the density lookup throws, scale stays 0 and the result is 0.
        return (int)(dipValue*scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue)
    {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the inverse of dip2px with the same rounding, so 15 px at density 1.5 gives 10.
        return (int)(pxValue/scale + 0.5f);
    }

}
