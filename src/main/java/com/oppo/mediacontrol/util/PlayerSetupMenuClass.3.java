package com.oppo.mediacontrol.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.oppo.mediacontrol.net.HttpClientRequest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {

	private RelativeLayout mHolder;

	private ArrayList<Integer> mCurMenuLayerIndex;

	// for handle the keyboard
	private View mImeOwner;
	private Context mTheContext;

	private ArrayList<View> mPageList;
	private boolean mParentControlRight;

	// for multi level menu config
	private JSONObject mRootMenu;
	private JSONObject mCurTitleMenu;

	private int mFloatMultiFactor;
	private int mMaxVolume;

	// for setup menu is responding for database update
	private int mDatabaseParseState;
	private int mSetupMenuState;

	private boolean mTestToneOn;
	private long mSleepTimerStartTimeMillis;
	private boolean mIsNowPlaying;

	/**
	 * For menus with child_id 84, 85 or 86, drops an added_lang entry sitting second to last and
	 * lowers the last entry's index by one, so a last index of 4 becomes 3. Returns true for these
	 * three ids even when nothing is removed. A sub_menu with fewer than two entries throws
	 * JSONException to the caller.
	 */
	private boolean dealSpecialDeleteOtherLanguageItem(JSONObject destItem) throws JSONException {
		boolean dealed = false;
		final int destMenuCldId = destItem.optInt("child_id", -1);

		if (destMenuCldId == 84
				|| destMenuCldId == 85
				|| destMenuCldId == 86)
		{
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
				// removeMenuItemJson puts a new array under sub_menu, so the list is read again
				// here. The old subLangs reference still holds the removed entry and the old
				// length.
				JSONObject inputOther = subLangs.getJSONObject(subLangs.length() - 1).getJSONObject("menu_item");
				int oriIndex = inputOther.getInt("index");
				inputOther.remove("index");
				inputOther.put("index", oriIndex - 1);
				Log.d("PlayerSetupMenuClass", "Have deleted the added lang:" + oriOther.getJSONObject("menu_item").getString("name"));
			}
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
			final int curId = leftMenu.getInt("cur_id");
			final int itemIdx = leftMenu.getInt("index");
			if (curId == 31
					&& isSpeakerConfigSpeaker(itemIdx))
			{
				// The down mix mode comes from the second sub entry of the current title menu, so
				// mCurTitleMenu must be the page with cur_id 31.
				int downMixMode = mCurTitleMenu.getJSONArray("sub_menu").
						getJSONObject(1).getJSONObject("menu_item").
						getInt("child_display_index");
				hide = true; // hide by default
				Log.d("PlayerSetupMenuClass", "DownMix=" + downMixMode);
				// Modes 0 and 1 show indexes 3..5, mode 2 shows 2..7, and any other mode shows
				// 2..9. Indexes 0 and 1 never reach here.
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
			hide = false;
		}
		return hide;
	}
	/**
	 * Indexes 0 and 1 hold the test tone and down mix entries read above; the speakers start at 2.
	 */
	private boolean isSpeakerConfigSpeaker(int index) {
		return index >= 2;
	}
	private void dealSpecialMenuSpeakerConfigTurnOnTestTone(JSONObject leftMenu) {
		try {
			final int curId = leftMenu.getInt("cur_id");
			final int itemIdx = leftMenu.getInt("index");
			if (curId == 31
					&& isSpeakerConfigSpeaker(itemIdx))
			{
				int isOn = mCurTitleMenu.getJSONArray("sub_menu").
						getJSONObject(0).getJSONObject("menu_item")
						.getInt("child_display_index");

				// child_display_index 0 means the tone is on; only then is TestToneOn sent and
				// mTestToneOn set.
				if (isOn == 0) {
					String json = makeupUpdateJsonMenuItemToPlayer(leftMenu,
							mCurMenuLayerIndex, "TestToneOn",
							1);
					sendUpdateMenuInfoToPlayer(json);

					mTestToneOn= true;
					Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigTurnOnTestTone send TEST_TONE_ON");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entering page 31 forces the test tone entry to 1 locally and sends TestToneOff, so the page
	 * always opens with the tone off.
	 */
	private void dealSpecialMenuSpeakerConfigEnterSpeakerConfig(JSONObject leftMenu) {
		try {
			if (leftMenu.getInt("child_id") == 31) {
				Log.d("PlayerSetupMenuClass", "dealSpecialMenuSpeakerConfigEnterSpeakerConfig turn off the test tone");
				JSONObject testTone = leftMenu.getJSONArray("sub_menu")
						.getJSONObject(0).getJSONObject("menu_item");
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
				final int childId = mCurTitleMenu.getInt("child_id") ;
				Log.d("PlayerSetupMenuClass", "mCurTitleMenu = " + mCurTitleMenu.getString("name"));
				Log.d("PlayerSetupMenuClass", "mCurTitleMenu childId = " + mCurTitleMenu.getString("child_id"));
				// The tone is stopped once the title is no longer page 31 or the holder is hidden.
				// Otherwise it keeps playing and mTestToneOn stays true.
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

	private boolean dealSpecialIsParentControlMenu(boolean beforeGoUpper) {
		boolean isParentControl = false;
		try {
			String cldDisplayMode = mCurTitleMenu.getJSONArray("sub_menu")
					.getJSONObject(0).getJSONObject("menu_item")
					.getString("child_display_mode");

			// Before going up, the title menu's own display mode decides, not that of its first
			// sub entry.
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
		if (dealSpecialIsParentControlMenu(beforeGoUpper)) {
			if (beforeGoUpper) {
				createUpperUpperLayerViews((ViewGroup) mPageList
						.get(0));
			}
			else{
				createUpperLayerViews((ViewGroup) mPageList
						.get(0));
				gotoUpperMenuLayer(true);
			}

		}

	}

	/**
	 * while enter Power On Volume Control page,
	 * the VolumeLimit will be changed to suit the seek bar
	 */
	private void dealSpecialPowerOnVolumeControl(JSONObject seekbar) {
		try {
			int curId = seekbar.getInt("cur_id");
			int index = seekbar.getInt("index");
			int valCur = seekbar.getInt("value_cur");
			Log.d("PlayerSetupMenuClass", "dealSpecialPowerOnVolumeControl \uff1a curId = " + curId + ", index = " + index);
			// Example: with mMaxVolume 60 and value_cur 75, value_max becomes "60" and value_cur
			// becomes 60. value_max is stored as a String.
			if (curId == 214 && index == 1) {
				Log.d("PlayerSetupMenuClass", "mMaxVolume = " + mMaxVolume);
				seekbar.remove("value_max");
				seekbar.put("value_max", String.valueOf(mMaxVolume));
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
		try {
			int curId = seekbar.getInt("cur_id");
			int index = seekbar.getInt("index");
			if (curId == 523 && index == 0) {
				Log.d("PlayerSetupMenuClass", "dealSpecialMaxVolumeControl set the MaxVol to "+ curValueF );
				// The cast truncates, so 42.7 becomes 42.
				mMaxVolume = (int) curValueF;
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
		try {
			int cldId = menuItem.getInt("child_id");
			if (cldId == 179) {

				// Selected index 1 means the output volume is fixed; any other index means it is
				// not.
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
		try {
			int cldId = menuItem.getInt("child_id");
			int curId = menuItem.getInt("cur_id");
			int idx = menuItem.getInt("index");
			Log.d("PlayerSetupMenuClass", "dealSpecialInternetConnectionOsd child=" + cldId
					+ ", curId=" + curId + ", idx=" + idx);
			if (curId == 502 && idx == 0) {
				String subMenuName;
				if (rightMenuItem.optString("name").contentEquals(
						"Ethernet")) {
					subMenuName = queryOsdById(2140);
				} else {
					subMenuName = queryOsdById(2141);
				}
				// An empty OSD string keeps the name from the player.
				if (!subMenuName.isEmpty()) {
					rightMenuItem.remove("name");
					rightMenuItem.put("name", subMenuName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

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

	private void dealSpecialSleepTimerSetStartTimeFromPlayer(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			int timeSet = responseObj.getInt("time_set");
			int timeLeft = responseObj.getInt("time_left");
			if (timeSet > 0) {
				long now = System.currentTimeMillis();
				// Works back to the start time from the player's seconds. With time_set 1800 and
				// time_left 1200, 600000 ms have elapsed, so the start is 10 minutes before now.
				// Nothing changes when time_set is 0 or less.
				long timeElapse = (timeSet - timeLeft) * 1000;
				mSleepTimerStartTimeMillis = now - timeElapse;
				Log.d("PlayerSetupMenuClass", "sleep timer left time set to:" + timeLeft / 60);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private String dealSpecialSleepTimerCalculateRemainderTime(
			JSONObject menuItem, String showTime) {
		try {
			String s = "";
			final int cldId = menuItem.getInt("child_id");
			final int cldIndex = menuItem.getInt("child_display_index");
			if (cldId == 192) {
				long now = System.currentTimeMillis();
				// Whole minutes since the start, truncated. With child_display_index 2 (45) and 10
				// minutes elapsed, this shows "35 Min". Indexes outside 1..5 keep the showTime
				// passed in, and any child_id other than 192 returns "".
				long delta = (now - mSleepTimerStartTimeMillis) / (1000 * 60);
				String unit = menuItem.optString("tip", "Min");
				unit = " " + unit;
				Log.d("PlayerSetupMenuClass", "delta time=" + delta + unit);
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

	private boolean dealSpecialMyNetworkGetOrSetValue(boolean isSet, boolean isOn) {
		Log.d("PlayerSetupMenuClass", "dealSpecialMyNetworkGetOrSetValue isSet=" + isSet + ", isOn=" + isOn);
		try {

			// On maps to 0 and off to 1, matching the test in the get branch.
			int cldIndex = (isOn == true) ? 0 : 1;
			JSONObject updateItem = new JSONObject();
			// This is a menu item from player
			// set parent_id and parent_index is for update mRootMenu
			// set value is for make up the json
			updateItem.put("menu_id", 159);
			updateItem.put("parent_id", 38);
			updateItem.put("parent_index", 3);
			updateItem.put("value", cldIndex);
			if (isSet) {
				String json = makeupUpdateJsonMenuItemToPlayer(updateItem, mCurMenuLayerIndex,
						"", cldIndex);
				sendUpdateMenuInfoToPlayer(json);
				return updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
			} else {
				updateItem.put("enable", true);
				updateMenuItemsJsonFromPlayerPreorderRecursive(mRootMenu, updateItem);
				// child_display_index is read back from updateItem after the recursive call. If it
				// is missing, getInt throws and the method returns false.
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

		JSONObject titleMenu = mRootMenu;
		try {
			// from mRootMenu get the right json
			JSONArray leftMenuArray = mRootMenu.getJSONArray("sub_menu");

			// The first entry of indexArray is skipped; each later entry picks a sub_menu position
			// one layer down. For example, [0, 2, 1] reaches sub_menu[2] and then its sub_menu[1].
			// A one-entry list updates mRootMenu itself.
			int layerDepth = indexArray.size() - 1;

			for (int i = 0; i < layerDepth; i++) {
				int layerIdx = indexArray.get(i + 1).intValue();
				titleMenu = leftMenuArray.getJSONObject(layerIdx).getJSONObject("menu_item");
				leftMenuArray = titleMenu.optJSONArray("sub_menu");

			}
			titleMenu.remove(name);
			titleMenu.put(name, String.valueOf(value)); // ensure value is
														// String
			return titleMenu;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// On a failed lookup this returns the last menu reached, which may be mRootMenu or an
		// upper layer, not the target item.
		return titleMenu;
	}

	/**
	 * Forms up an update-Json String for the given menuItem to send
	 * back to player
	 */
	private String makeupUpdateJsonMenuItemToPlayer(JSONObject menuItem,
			ArrayList<Integer> indexArray, String name, Object value) {
		String updateStr = "";
		try {
			value = float2IntForSendToPlayer(value);
			// child_id is sent as menu_id, index as parent_index and cur_id as parent_id. On
			// failure "" is returned, and sendUpdateMenuInfoToPlayer then skips it.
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
			// Only an exact Float is scaled; Double, Integer and String pass through unchanged.
			// With a factor of 10, 2.57f becomes 25, because the cast truncates.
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
		if (updateInfoForPlayer.isEmpty()) {
			Log.d("PlayerSetupMenuClass", "update info is empty");
			return false;
		}
		String response = new String();
		HttpClientRequest.OHttpClientRequestUpdatePlayerSetupMenu(response,
				updateInfoForPlayer);
		return true;
	}
	/**
	 * this modify menuItemJson menu according the parameters
	 */
	private Object modifyMenuItemJson(JSONObject menuItem, String name, Object value) {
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
				// An index past the end leaves sub_menu untouched. A negative index rebuilds an
				// identical array. Both return null.
				if (index < subArray.length()) {
					JSONArray arrayNew = new JSONArray();
					for (int i = 0; i < subArray.length(); i++) {
						if (i != index) {
							arrayNew.put(subArray.get(i));
						}
						else {
							// The cast assumes every sub_menu entry is a JSONObject.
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

		// This overload stores the value as a String through doUpdateJsonMenuItem. Refresh type 1
		// redraws, 2 goes up one layer, and anything else does neither.
		JSONObject menuItem = doUpdateJsonMenuItem(indexArray, name, value);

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




	protected void onMenuItemStateChanged(JSONObject menuItem,
			ArrayList<Integer> indexArray, String name, Object value,
			int refreshType) {

		// Unlike the index-based overload, the value is stored as given, not converted to a
		// String.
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
	private void closeInputMethodWindow(View owner) {
		InputMethodManager imm = (InputMethodManager) mTheContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// An explicit owner takes precedence over the remembered one. Either way mImeOwner is
		// cleared once the keyboard is hidden.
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

}
