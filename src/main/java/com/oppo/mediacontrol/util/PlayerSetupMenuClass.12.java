package com.oppo.mediacontrol.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ScrollView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the setup menu tree read from the setupInfo, setupOSD and extraInfo tables, and renames it
 * when the setup language changes.
 */
public class PlayerSetupMenuClass {

    /**
     * database variables
     */

    protected SQLiteDatabase mMenuDatabase;
    /**
     * Column name of the current language in setupOSD. Every name query selects this column.
     */
    private String mSetupLanguageName;
    /**
     * After parsing, holds the root menu item. Each sub_menu is an array of {"menu_item": ...}
     * wrappers.
     */
    private JSONObject mRootMenu;
    private ChildViewPager mViewPager;
    // hold menu layer index.
    private ArrayList<Integer> mCurMenuLayerIndex;

    // hold menu scroll y position of each menu layer.
    private ArrayList<Integer> mCurMenuLayerScrollPos;
    /**
     * Filled while parsing, from EDITTEXT_CUR of the menu_lock item in menu 521.
     */
    private String mLockSettingsPwd;

    /**
     * Filled while parsing, from EDITTEXT_CUR of the parent_ctrl item.
     */
    private String mParentControlPwd;
    /**
     * Taken from value_cur of item 0 in menu 523 during parsing. It is 0 if that item has no range
     * value.
     */
    private int mMaxVolume;

    /**
     * Builds the menu tree under curId from setupInfo rows in ITEM_IDX order. Each item is wrapped
     * as {"menu_item": {...}}, and its children go into that item's "sub_menu" array. The database
     * must be open. Any JSON or cursor failure throws and leaves item partly built.
     */
    private void readFromDbToJsonPreorderRecursiveByChildIdLupeng(JSONObject item,
            int curId) throws JSONException, Exception {
        // given curId, query the setupInfo table by value of CUR_MENU_ID, order by ITEM_IDX ASC.
        if (curId == -1) {
            // Putting null removes the key in org.json, so a leaf wrapper ends with no "sub_menu"
            // key at all.
            item.put("sub_menu", null);
            return;

        }
        String query = new String("select * from setupInfo where CUR_MENU_ID=" + curId + " order by "
                + "ITEM_IDX" + " ASC" + ";");
        Log.d("PlayerSetupMenuClass", "query:" + query);
        Cursor cursor = mMenuDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            JSONArray subMenuArray = new JSONArray();
            do {
                JSONObject menuItem = new JSONObject();
                int osdId = 0;
                String osdName = "";
                int childId;
                if (cursor.getType(cursor.getColumnIndex("CHILD_MENU_ID")) != Cursor.FIELD_TYPE_NULL) {
                    childId = cursor.getInt(cursor
                            .getColumnIndex("CHILD_MENU_ID"));
                } else {
                    // null
                    childId = -1;
                }
                // Both 0 and 0xFFFF mean "no child", so recursion stops here. Recursing with 0
                // would also restart from the root menu.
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
                    Log.d("PlayerSetupMenuClass", "queryOsd:" + queryOsd);
                    Cursor cursorOsd = mMenuDatabase.rawQuery(queryOsd, null);
                    if (cursorOsd.moveToFirst()) {
                        osdName = cursorOsd.getString(0);
                    }
                    cursorOsd.close();
                    Log.d("PlayerSetupMenuClass", "osdName:" + osdName);
                }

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
                // Ids and indexes are stored as strings, while osd_id stays an int. Readers use
                // optInt, which converts the strings back.
                menuItem.put("index", String.valueOf(itemIndex));
                menuItem.put("child_display_index", String.valueOf(child_display_index));
                menuItem.put("child_display_mode", getSetupItemDisplayMode(child_display_mode));
                menuItem.put("cur_id", String.valueOf(curId));
                menuItem.put("child_id", String.valueOf(childId));
                menuItem.put("enable", itemEnable != 0 ? true : false);
                menuItem.put("play_enable", itemPlayEnable != 0 ? true : false);

                Log.d("PlayerSetupMenuClass", "lup:" + "curId=" + curId + ", childId=" + childId + ", osdName="
                        + osdName + ", itemIndex=" + itemIndex + ", " + "child_display_mode="
                        + child_display_mode);
                // These modes take a numeric range from extraInfo, keyed by menu id and item
                // index. Values are stored as float strings, e.g. "5.0". Without an extraInfo row
                // the value keys are absent.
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

                // These modes carry "name#tip" text plus an edited string in EDITTEXT_CUR.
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

                    if (tips.length > 1) {
                        menuItem.remove("name");
                        menuItem.put("name", tips[0]);
                        Log.d("PlayerSetupMenuClass", "osdName=" + osdName + ", tips0=" + tips[0]);
                    }
                    // With no "#", indexOf gives -1, so the tip is the whole name. With
                    // "Lock#Enter code", the name becomes "Lock" and the tip "Enter code". Only
                    // the first "#" splits off the tip.
                    menuItem.put("tip", osdName.substring(osdName.indexOf("#") + 1));

                    String queryExtInfo = new String("select EDITTEXT_CUR from extraInfo where CUR_MENU_ID="
                            + curId + " and " + "ITEM_IDX" + "="
                            + itemIndex + ";");
                    Log.d("PlayerSetupMenuClass", "queryExtInfo:" + queryExtInfo);
                    Cursor cursorExt = mMenuDatabase.rawQuery(queryExtInfo, null);
                    if (cursorExt.moveToFirst()) {
                        // put the edit text current string to the menu item.
                        menuItem.put("extra_text", String.valueOf((cursorExt.getString(cursorExt
                                .getColumnIndex("EDITTEXT_CUR")))));

                        // Passwords are captured as a side effect of parsing, and menu_lock only
                        // counts under menu 521. For player_name, the stored text replaces the OSD
                        // name.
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
                        // If this item also has a child menu with rows, the recursion below
                        // replaces this one-item sub_menu.
                        menuItem.put("sub_menu", subMenuArraySb);
                    }
                    cursorExt.close();
                }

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

                // OSD entry 2672 supplies the tip for child 192. changeAllMenuItemNameRecursive
                // refreshes the same pair on a language change, so keep both in step.
                if (childId == 192) {
                    String queryOsd = new String("select " + mSetupLanguageName + " from "
                            + "setupOSD" + " where " + "OSD_ID"
                            + "=2672;");
                    Cursor cursorOsd = mMenuDatabase.rawQuery(queryOsd, null);
                    if (cursorOsd.moveToFirst()) {
                        String leftTimeOsd = cursorOsd.getString(0);
                        menuItem.put("tip", leftTimeOsd);
                        Log.d("PlayerSetupMenuClass", "leftTimeOsd:" + leftTimeOsd);
                    }
                    cursorOsd.close();
                }
                if (childId == 507) {
                    menuItem.remove("child_display_index");
                    // Stored as a number, unlike the string indexes elsewhere.
                    menuItem.put("child_display_index", 1); // default set to 1
                }
                if (curId == 523) {
                    if (itemIndex == 0) {
                        // Relies on the extraInfo read above having set "value_cur". optInt turns
                        // "80.0" into 80, and gives 0 when the key is missing.
                        mMaxVolume = menuItem.optInt("value_cur");
                        Log.d("PlayerSetupMenuClass", "mMaxVolume = " + mMaxVolume);
                    }
                }
                if (childId == 179) {
                    dealSpecialOutputVolumeControl(menuItem, child_display_index);
                }

                JSONObject menuItemItem = new JSONObject();
                menuItemItem.put("menu_item", menuItem);
                Log.d("PlayerSetupMenuClass", "menu item:" + menuItemItem.toString());
                if (childId != -1) {
                    // Preorder: this item's fields are complete before its children are read. The
                    // children attach to the same menuItem object the wrapper already holds.
                    readFromDbToJsonPreorderRecursiveByChildIdLupeng(menuItemItem, childId);
                }
                subMenuArray.put(menuItemItem);

            } while (cursor.moveToNext());

            Log.d("PlayerSetupMenuClass", "item:" + item.toString(2));
            if (curId != 0) {
                // For any menu but 0, the caller has already stored this item's fields under
                // "menu_item", so the children attach there, next to them, and not on the wrapper.
                JSONObject menuItemItem = item.getJSONObject("menu_item");
                menuItemItem.put("sub_menu", subMenuArray);
            } else {
                // Only the first row of menu 0 becomes the root item. Further rows of menu 0 are
                // still read and recursed into, then dropped. The caller unwraps this "menu_item"
                // afterwards.
                item.put("menu_item", subMenuArray.getJSONObject(0).getJSONObject("menu_item"));
            }
            cursor.close();
        } else {
            // No rows under this id is treated the same as having no child.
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

        // The language is read first because that call opens and closes the database on its own.
        // The parse then opens it again.
        Thread parseDbThread = new Thread(new Runnable() {
            @Override
            public void run() {

                querySetupMenuLanguage(-1);
                if (!openMenuDatabase()) {
                    Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
                } else {
                    try {
                        mRootMenu = new JSONObject();
                        readFromDbToJsonPreorderRecursiveByChildIdLupeng(mRootMenu, 0);
                        Log.d("PlayerSetupMenuClass", "root menu:" + mRootMenu.toString(0));
                        mRootMenu = mRootMenu.getJSONObject("menu_item");
                        Log.d("PlayerSetupMenuClass", "Parse setup menu database succeed!");

                        // Message 3 is sent only once mRootMenu holds the unwrapped root item. On
                        // any failure message 2 is sent instead, and mRootMenu may hold a partial
                        // tree. The database is closed in both cases.
                        sendEmptyMessage(3);

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendEmptyMessage(2);
                    } finally {
                        closeMenuDatabase();
                    }
                }
            }
        });
        parseDbThread.start();
    }

    /**
     * Renames every item for the current language. With a map, names come from it, and ids missing
     * from it keep their names. With null, each item is read from setupOSD, which needs the
     * database open. Items with osd_id 0, such as the plain_string child, are left alone.
     */
    private void changeAllMenuItemNameRecursive(JSONObject rootItem,
            HashMap<Integer, String> newOsdMap) throws JSONException {
        if (rootItem == null) {
            return;
        }
        int osdId = rootItem.optInt("osd_id");
        if (osdId != 0) {
            if (newOsdMap != null) {
                String osdName = newOsdMap.get(osdId);
                if (osdName != null) {
                    String child_display_mode = rootItem.getString("child_display_mode");

                    if (isDisplayModeMatch(child_display_mode, "parent_ctrl")
                            || isDisplayModeMatch(child_display_mode, "change_pwd")
                            || isDisplayModeMatch(child_display_mode, "other_lang")) {
                        // get the real menu name, and tip string.
                        String[] tips = osdName.split("#");

                        // Here name and tip change only when there is text after "#". "Name#"
                        // splits into one part and changes nothing.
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
                        rootItem.remove("name");
                        rootItem.put("name", osdName);
                    }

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
                Cursor cursor = mMenuDatabase.rawQuery(queryOsd, null);
                if (cursor.moveToFirst()) {
                    String osdName = cursor.getString(0);
                    rootItem.remove("name");
                    rootItem.put("name", osdName);
                }

                cursor.close();
            }
        }

        JSONArray subMenuArray = rootItem.optJSONArray("sub_menu");
        if (subMenuArray != null) {
            for (int i = 0; i < subMenuArray.length(); i++) {
                JSONObject subMenu = subMenuArray.getJSONObject(i).getJSONObject("menu_item");
                changeAllMenuItemNameRecursive(subMenu, newOsdMap);
            }
        }
    }

    private void changeSetupLanguage() {
        if (!openMenuDatabase()) {
            Log.d("PlayerSetupMenuClass", "Can not read database, not open!");
        } else {
            // read all menu item's OSD from database, indexed by OSD_ID, to retrieve the new osd names.
            HashMap<Integer, String> newOsdMap = new HashMap<Integer, String>();
            // One query loads the whole column for the new language, so renaming costs one query
            // instead of one per item. The map is never null here. If the query fails, the map
            // stays empty and every name is kept.
            String queryOsd = new String("select OSD_ID, " + mSetupLanguageName + " from "
                    + "setupOSD" + ";");
            Log.d("PlayerSetupMenuClass", "queryOsd:" + queryOsd);
            try {
                Cursor cursor = mMenuDatabase.rawQuery(queryOsd, null);

                if (cursor.moveToFirst()) {
                    do {
                        int osdId = cursor.getInt(0);
                        String osdName = cursor.getString(1);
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
                changeAllMenuItemNameRecursive(mRootMenu, newOsdMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("PlayerSetupMenuClass", "changeAllMenuItemNameRecursive end ==========");

            closeMenuDatabase();
        }
    }

    /**
     * Returns true only for the language menu, and only when the database could be opened. The
     * renaming then runs through message 7.
     */
    private boolean dealSpecialItemChangeSetupLanguage(JSONObject menuItem, int newPosition)
            throws JSONException {
        boolean result = false;
        // child menu 83 is the setup language menu.
        if (menuItem.getInt("child_id") == 83) {
            Log.d("PlayerSetupMenuClass", "dealSpecialItemChangeSetupLanguage that is it");
            if (querySetupMenuLanguage(newPosition)) {
                // change all menu name based on the new language.
                sendEmptyMessage(7);
                result = true;
            }
        }
        return result;
    }

    /**
     * A langIndex below zero means use the language currently selected in setupInfo. Returns true
     * whenever the database opened, even if no row was found. It ends with closeMenuDatabase, so
     * call it before, not inside, another open/close pair.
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
            if (langIndex < 0) {
                String query = new String("select CHILD_ITEM_IDX from setupInfo where "
                        + "CHILD_MENU_ID=83;");
                Log.d("PlayerSetupMenuClass", "query lang:" + query);
                Cursor cursor = mMenuDatabase.rawQuery(query, null);
                if (cursor.moveToFirst()) {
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
                    // Column 0 is OSD_ID, so language i sits in column i + 1; index 2 reads column
                    // 3.
                    mSetupLanguageName = cursor.getString(langIndex + 1);
                }
                Log.d("PlayerSetupMenuClass", "querySetupMenuLanguage end langIndex:" + langIndex
                        + ", mSetupLanguageName:" + mSetupLanguageName);

                cursor.close();
            }

            closeMenuDatabase();

            result = true;
        }

        return result;
    }

    /**
     * Returns "" when the database cannot be opened, the id has no row, or the query throws.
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

    private void storeCurrentPageScrollPosition() {
        ViewGroup curPage = (ViewGroup) mViewPager.getChildAt(mViewPager
                .getCurrentItem());
        if (curPage == null) {
            Log.d("PlayerSetupMenuClass", "storeCurrentPageScrollPosition get current page failed!");
        } else {
            ScrollView menuBodyScroll = (ScrollView) curPage
                    .findViewById(R.id.psm_menu_body_scroll);
            if (menuBodyScroll != null) {
                Log.d("PlayerSetupMenuClass", "gotoSubMenuLayer posY=" + menuBodyScroll.getScrollY());
                // Inserts rather than replaces, at the last layer's position, so the scroll list
                // lines up with mCurMenuLayerIndex. With 3 layers the value goes to index 2. Needs
                // at least one layer, and a scroll list with at least size - 1 entries, or add
                // throws.
                mCurMenuLayerScrollPos.add(
                        mCurMenuLayerIndex.size() - 1,
                        menuBodyScroll.getScrollY());
            }
        }
    }

}
