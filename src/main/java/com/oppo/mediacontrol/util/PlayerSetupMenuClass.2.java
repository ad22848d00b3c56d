package com.oppo.mediacontrol.util;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup menu of the player: menu-layer navigation, database-reload handling and the logic
 * that applies updates pushed from the player to the menu tree.
 */
public class PlayerSetupMenuClass {
    private RelativeLayout mHolder = null;
    protected SQLiteDatabase mMenuDatabase;
    private int mDatabaseParseState = 0;
    private ArrayList<View> mPageList;
    private SetupPagerAdapter mPageAdapter;
    /**
     * Scroll Y of each page that was left, indexed by its depth.
     */
    private ArrayList<Integer> mCurMenuLayerScrollPos;
    /**
     * Entry 0 is a placeholder for the root. Each later entry is the position chosen in the
     * sub_menu of the layer above, so size minus one is the current depth.
     */
    private ArrayList<Integer> mCurMenuLayerIndex;
    private int mCurRefreshType;
    private Context mTheContext;
    private String mSetupLanguageName;
    private ImageButton mBtnReload;
    private TextView mFailedDatabase;
    private String mParentControlPwd;
    private JSONObject mRootMenu;
    private JSONObject mCurTitleMenu;

    private ProgressBar mLoadingProgress;
    private ChildViewPager mViewPager;

    private class OnClickListenerGotoUpperMenuLayer implements
            android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            gotoUpperMenuLayerPublic();
        }
    }

	private void gotoUpperMenuLayer(boolean refresh) {
        Log.d("PlayerSetupMenuClass", "gotoUpperMenuLayer oldPos:" + (mCurMenuLayerIndex.size() - 1));
        int oldPosition = mCurMenuLayerIndex.size() - 1;
        mCurRefreshType = 2;
        // With more than two entries, the new current layer still has a parent. A page for that
        // parent is built at position 0, and the existing page stays at position 1.
        if (mCurMenuLayerIndex.size() > 2) {
            mCurMenuLayerIndex.remove(oldPosition);
            LayoutInflater inflater = LayoutInflater.from(mTheContext);
            View onePage = inflater.inflate(R.layout.page_player_setup, mHolder, false);
            // Tag is the depth of the parent layer, one above the new current depth.
            onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1 - 1));
            ImageButton btnGoBack = onePage.findViewById(R.id.psm_btn_back);
            btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());
            createUpperLayerViews((ViewGroup) onePage);

            final View lastPage = mPageList.get(0);
            if (refresh)
                createMenuViewsByJson((ViewGroup) lastPage);

            mPageList.clear();
            mPageList.add(onePage);
            mPageList.add(lastPage);

            mViewPager.removeAllViews();
            mViewPager.setAdapter(new SetupPagerAdapter());

            mViewPager.setCurrentItem(1);

        } else if (mCurMenuLayerIndex.size() > 1) {
            Log.d("PlayerSetupMenuClass", "goto upper the root");
            mCurMenuLayerIndex.remove(oldPosition);
            final View lastPage = mPageList.get(0);

            // Resets mCurTitleMenu to the root before the page is rebuilt.
            gotoCurrentMenuLayer();
            createMenuViewsByJson((ViewGroup) lastPage);

            mPageList.clear();
            mPageList.add(lastPage);

            mViewPager.removeAllViews();
            mViewPager.setAdapter(new SetupPagerAdapter());

            mViewPager.setCurrentItem(0);
        }

        dealSpecialMenuSpeakerConfigTurnOffTestTone();
    }

	private void gotoSubMenuLayer(int index) {
        Log.d("PlayerSetupMenuClass", "gotoSubMenuLayer oldPos:" + (mCurMenuLayerIndex.size() - 1) + ", index=" + index);
        mCurMenuLayerIndex.add(index);
        mCurRefreshType = 3;

        LayoutInflater inflater = LayoutInflater.from(mTheContext);
        View onePage = inflater.inflate(R.layout.page_player_setup, mHolder, false);
        onePage.setTag(String.valueOf(mCurMenuLayerIndex.size() - 1));
        ImageButton btnGoBack	= onePage.findViewById(R.id.psm_btn_back);
        btnGoBack.setOnClickListener(new OnClickListenerGotoUpperMenuLayer());

        gotoCurrentMenuLayer();
        createMenuViewsByJson((ViewGroup) onePage);

        // The page list always ends up as [previous page, new page], so swiping back to item 0
        // shows the parent.
        final View lastPage = mPageList.get(mPageList.size() - 1);
        mPageList.clear();
        mPageList.add(lastPage);
        mPageList.add(onePage);

        mViewPager.removeAllViews();
        mViewPager.setAdapter(new SetupPagerAdapter());

        // Shows the old page at once, then animates to the new one after 100 ms so the user sees a
        // slide.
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
            // Stores the scroll Y of the page being left at its depth. For example, leaving depth
            // 1 for depth 2 writes slot 1. ArrayList.add at an index past the list size throws.
            mCurMenuLayerScrollPos.add(mCurMenuLayerIndex.size() - 2, menuBodyScroll.getScrollY());
        }
    }

    private void refreshCurrentShownMenu() {
        gotoCurrentMenuLayer();
        // Rebuilds the pager child at the current item's position.
        createMenuViewsByJson((ViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem()));
    }

    private void gotoCurrentMenuLayer() {
        try {
            mCurTitleMenu = mRootMenu;
            JSONArray leftMenuArray = mRootMenu.getJSONArray("sub_menu");

            int layerDepth = mCurMenuLayerIndex.size() - 1;

            // Example: [0, 3, 1] resolves to root.sub_menu[3].menu_item.sub_menu[1].menu_item.
            // Every layer passed through except the last must have a sub_menu.
            for (int i = 0; i < layerDepth; i++) {
                int layerIdx = mCurMenuLayerIndex.get(i + 1);
                JSONObject menuObject = leftMenuArray.getJSONObject(layerIdx).getJSONObject("menu_item");
                mCurTitleMenu = menuObject;
                leftMenuArray = menuObject.optJSONArray("sub_menu");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to a single blank root page, depth 0 and parse state 0. Does nothing when mHolder is
     * null.
     */
    private void removeAllSetupMenuView() {
        if (mHolder != null) {
            Log.d("PlayerSetupMenuClass", "removeAllSetupMenuView");
            mCurMenuLayerScrollPos = new ArrayList<>();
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

    /**
     * Unlike removeAllSetupMenuView, this keeps the saved scroll positions.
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

    protected void hideLoadingProgress() {
        try {
            if (mLoadingProgress != null) {
                mLoadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Undoes the INVISIBLE set in reloadDatabase. A first page that is GONE is left alone.
            if (mViewPager != null && mViewPager.getChildAt(0) != null
                    && mViewPager.getChildAt(0).getVisibility() == View.INVISIBLE) {
                mViewPager.getChildAt(0).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailedDatabase() {
        if (mFailedDatabase != null) {
            mFailedDatabase.setVisibility(View.VISIBLE);
        }
        if (mBtnReload != null) {
            mBtnReload.setVisibility(View.VISIBLE);
        }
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

    private void reloadDatabase() {
        Log.d("PlayerSetupMenuClass", "reloadDatabase()");
        try {
            removeAllSetupMenuViewAndFirstPage();
            showLoadingProgress();
            // The first page is hidden while the menu is fetched again. hideLoadingProgress shows
            // it again.
            if (mViewPager != null && mViewPager.getChildAt(0) != null
                    && mViewPager.getChildAt(0).getVisibility() == View.VISIBLE) {
                mViewPager.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            HttpClientRequest.OHttpClientRequestGetPlayerSetupMenu("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateJsonMenuItemsFromPlayer(String msg, int type) {
        try {
            // msg must contain '{'. Otherwise substring throws StringIndexOutOfBoundsException,
            // which is not caught here. Example: "abc{\"a\":1}" gives msgType "abc".
            String msgType = msg.substring(0, msg.indexOf("{"));
            String json = msg.substring(msg.indexOf("{"));
            Log.d("PlayerSetupMenuClass", "updateJsonMenuItemsFromPlayer:" + msgType + json);

            JSONObject updateItem = new JSONObject(json);
            // Types 5 and 8 replace any command carried in the JSON.
            if (type == 5) {
                updateItem.put("command", "enable");
            } else if (type == 8) {
                updateItem.put("command", "other_lang");
            }

            updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean updateMenuItemsJsonFromPlayerPreorderRecursive(JSONObject item, JSONObject updateItem) throws JSONException {
        if (item == null) {
            return false;
        }

        if (updateMenuItemChangeFromPlayer(item, updateItem)) {
            return true;
        }

        JSONArray subMenuArray = item.optJSONArray("sub_menu");
        if (subMenuArray != null) {
            for (int i = 0; i < subMenuArray.length(); i++) {
                JSONObject subMenu = subMenuArray.getJSONObject(i).getJSONObject("menu_item");
                // Stops at the first item that takes the update.
                if (updateMenuItemsJsonFromPlayerPreorderRecursive(subMenu, updateItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean updateMenuItemChangeFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        JSONArray msgList = updateItem.optJSONArray("msg_list");
        // For msg_list updates the handler always returns false, so the whole tree is walked and
        // every item is offered each message.
        return msgList != null ? dealUpdateMenuItemMsgListFromPlayer(destItem, updateItem) :
                dealUpdateMenuItemFromPlayer(destItem, updateItem);
    }

    private boolean dealUpdateMenuItemFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        String command = updateItem.optString("command", "");
        // All three ids are required. A missing one throws and aborts the whole tree walk.
        int menuId = updateItem.getInt("parent_id");
        int menuIdx = updateItem.getInt("parent_index");
        int childId = updateItem.getInt("menu_id");

        int destMenuId = destItem.optInt("cur_id", -1);
        // Items without cur_id are skipped here, but their sub-menus are still searched.
        if (destMenuId == -1) {
            Log.d("PlayerSetupMenuClass", "menuId is null, name=" + destItem.getString("name"));
            return false;
        }

        Log.w("PlayerSetupMenuClass", "dealUpdateMenuItemFromPlayer the destItem is " + destItem);
        Log.w("PlayerSetupMenuClass", "dealUpdateMenuItemFromPlayer the updateItem is " + updateItem);
        int destMenuIdx = destItem.getInt("index");
        int destMenuCldId = destItem.getInt("child_id");
        Log.d("PlayerSetupMenuClass", "menuId=" + menuId + ",menuIdx=" + menuIdx + ",childId=" + childId +
                ",destMenuId=" + destMenuId + ",destMenuIdx=" + destMenuIdx + ",destMenuCldId=" + destMenuCldId);

        if (menuId == 215 && menuIdx == 2) {// item for reset setup menu
            reloadDatabase();
            return true;
        }

        // Matches by parent id and index, or by child id when that id is not -1.
        if (menuId == destMenuId && menuIdx == destMenuIdx ||
                childId == destMenuCldId && childId != -1) {
            Log.d("PlayerSetupMenuClass", "[menuId=" + menuId + ",menuIdx=" + menuIdx
                    + ", === destMenuId=" + destMenuId + ",destMenuIdx=" + destMenuIdx
                    + "] .... [childId=" + childId + ",destMenuCldId=" + destMenuCldId + "]");
            Log.d("PlayerSetupMenuClass", "Found it[" + destItem.getString("name") + "], cmd=" + command);
            if (command.contentEquals("enable")) {
                int enable = updateItem.getInt("enable");
                destItem.remove("enable");
                // 1 is stored as true and any other number as false.
                destItem.put("enable", enable == 1);
            } else if (command.contentEquals("other_lang")) {
                dealSpecialAddOtherLanguageItem(destItem, updateItem);
            } else {
                // Only when no special handler claims the item is the raw value stored as
                // child_display_index.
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

    private boolean dealUpdateMenuItemMsgListFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        JSONArray msgList = updateItem.optJSONArray("msg_list");
        for (int i = 0; i < msgList.length(); i++) {
            JSONObject menuItem = msgList.getJSONObject(i);
            // An entry with a non-empty "enable" becomes an enable command. Otherwise it inherits
            // the outer command. Entries are changed in place.
            String ret = menuItem.optString("enable", "");
            if (!ret.isEmpty()) {
                menuItem.put("command", "enable");
            } else {
                menuItem.put("command", updateItem.optString("command", ""));
            }
            dealUpdateMenuItemFromPlayer(destItem, menuItem);
        }
        // False keeps the caller descending through the tree.
        return false;
    }

    // return true, dealed in this function, not deal in outside
    private boolean dealSpecialMenuUpdateFromPlayer(JSONObject destItem, JSONObject updateItem) throws JSONException {
        boolean result = false;
        String command = updateItem.optString("command", "");
        // Missing value yields "", not null.
        String value = updateItem.optString("value");
        int curId = updateItem.getInt("parent_id");
        int curIndex = updateItem.getInt("parent_index");
        int childId = updateItem.getInt("menu_id");

        String cldDisplayMode = destItem.getString("child_display_mode");
        Log.d("PlayerSetupMenuClass", destItem.getString("name") + ", cldDisplayMode=" + cldDisplayMode);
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
            if (curId == 214 && curIndex == 1) {// seekbar item for Power ON VOLUME
                if (command.contentEquals("value_max")) {
                    dealSpecialPowerOnVolumeControl(destItem);
                } else {
                    destItem.remove("value_cur");
                    destItem.put("value_cur", value);
                }
            } else {
                destItem.remove("value_cur");
                destItem.put("value_cur", value);
            }
            if (curId == 523 && curIndex == 0) { // seekbar item for MAX VOLUME
                try {
                    // A value that is not a number leaves value_cur updated but skips the
                    // max-volume handling.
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
            Object curVal = destItem.opt("value_cur");
            // Items that already carry value_cur keep their value there. Others store it as
            // child_display_index.
            if (curVal != null) {
                destItem.remove("value_cur");
                destItem.put("value_cur", value);
            } else {
                destItem.remove("child_display_index");
                destItem.put("child_display_index", value);
            }
            result = true;
        } else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
            dealSpecialLockSettingsFromPlayer(destItem);
            result = true;
        }

        // When this reports true, false is returned so the caller also writes child_display_index.
        if (dealSpecialDeleteOtherLanguageItem(destItem)) {
            return false;
        }

        if (childId == 83) {
            int oriLangIndex = destItem.getInt("child_display_index");
            int newLangIndex = -1;
            try {
                // An unparseable value leaves -1, which still counts as a change below.
                newLangIndex = Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Log.d("PlayerSetupMenuClass", "DB_SETUP_LANG_MENU_ID change language cmd from player, oriLangIndex=" +
                    oriLangIndex + ", newLangIndex=" + newLangIndex);
            if (oriLangIndex != newLangIndex) {
                dealSpecialItemChangeSetupLanguage(destItem, newLangIndex);
            }
            // False so the caller also stores the new index as child_display_index.
            return false;
        } else if (childId == 159) {
            boolean isDmcUse = updateItem.optBoolean("enable", false);
            if (isDmcUse) {
                int isOn = destItem.getInt("child_display_index");
                // Copies into updateItem, not destItem. The result is true only when "enable" is
                // true.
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
        // For ids 192 and 179 the result stays whatever the display-mode handling set.
        return result;
    }

    private boolean dealSpecialAddOtherLanguageItem(JSONObject destItem, JSONObject updateItem) throws JSONException {
        // The sub_menu must hold at least two entries: the last is the "input other" item and the
        // one before it is the last language.
        JSONArray subLangs = destItem.getJSONArray("sub_menu");
        JSONObject inputOther = subLangs.getJSONObject(subLangs.length() - 1);
        JSONObject inputOtherItem = subLangs.getJSONObject(subLangs.length() - 1).getJSONObject("menu_item");
        JSONObject oriOther = subLangs.getJSONObject(subLangs.length() - 2).getJSONObject("menu_item");
        int inputIndex = inputOtherItem.getInt("index");
        int oriIndex = oriOther.getInt("index");
        String cldDisplayMode = oriOther.getString("child_display_mode");

        JSONObject newLang = new JSONObject();
        // The language name is read from updateItem under the key held in mSetupLanguageName.
        // cur_id comes from the "input other" entry.
        newLang.put("name", updateItem.getString(mSetupLanguageName));
        newLang.put("cur_id", inputOtherItem.getInt("cur_id"));
        newLang.put("child_id", -1);
        newLang.put("enable", true);
        newLang.put("play_enable", true);
        newLang.put("child_display_mode", "added_lang");
        newLang.put("child_display_index", 0);
        newLang.put("osd_id", updateItem.getInt("osd_id"));

        if (isDisplayModeMatch(cldDisplayMode, "added_lang")) {
            newLang.put("index", oriIndex);

            JSONObject newLangItem = new JSONObject();
            newLangItem.put("menu_item", newLang);
            // JSONArray.put(int, value) replaces the element at that position, so when the entry
            // before "input other" is already an added language, the new language overwrites it
            // and reuses its index. Only one added language is kept.
            subLangs.put(subLangs.length() - 2, newLangItem);
        } else {
            newLang.put("index", inputIndex);

            JSONObject newLangItem = new JSONObject();
            newLangItem.put("menu_item", newLang);
            // Replaces the "input other" entry with the new language, then appends the "input
            // other" entry again with its index raised by one. Example: [lang 5, input 6] becomes
            // [lang 5, new 6, input 7].
            subLangs.put(subLangs.length() - 1, newLangItem);

            inputOtherItem.put("index", inputIndex + 1);
            subLangs.put(inputOther);
        }

        destItem.remove("child_display_index");
        destItem.put("child_display_index", newLang.getInt("index"));

        if (openMenuDatabase()) {
            StringBuilder sbLang = new StringBuilder();
            ArrayList<String> langValues = new ArrayList<>();
            String query = "select * from setupOSD where OSD_ID=0;";
            Cursor cursor = mMenuDatabase.rawQuery(query, null);
            // the row with OSD_ID 0 holds the language names of the columns
            if (cursor.moveToFirst()) {
                // Column 0 is OSD_ID, so language columns start at 1. Each gets one "?"
                // placeholder filled from updateItem by that column's language name, or "" when
                // the name is absent.
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    String langName = cursor.getString(i);
                    sbLang.append(",?");
                    langValues.add(updateItem.optString(langName));
                }
            }
            cursor.close();
            // OR IGNORE leaves an existing row with the same osd_id unchanged.
            query = "INSERT OR IGNORE INTO setupOSD" +
                    " VALUES (" + updateItem.getInt("osd_id") + sbLang + ");";
            Log.d("PlayerSetupMenuClass", "query lang:" + query);
            cursor = mMenuDatabase.rawQuery(query, langValues.toArray(new String[0]));
            // rawQuery only runs its statement when the cursor is stepped, so this moveToFirst is
            // what executes the INSERT.
            if (cursor.moveToFirst()) {
                Log.d("PlayerSetupMenuClass", "result:" + cursor.getType(0));
            }
            cursor.close();

            closeMenuDatabase();
        }

        // Always true, even when the database could not be opened.
        return true;
    }
}
