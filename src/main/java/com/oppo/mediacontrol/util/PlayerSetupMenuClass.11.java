package com.oppo.mediacontrol.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {
	private JSONObject mCurTitleMenu;
	private Context mTheContext;
	private ArrayList<Integer> mCurMenuLayerScrollPos;
	private ArrayList<Integer> mCurMenuLayerIndex;
	
	/**
	 * Single-line, ellipsized menu label whose color shows whether the item is available.
	 */
	public class MenuItemNameView extends TextView {
		private boolean mIsAvailable = true;
		
		public MenuItemNameView(Context context) {
			super(context);
			
			setTextColor(mTheContext.getResources().getColor(R.color.white));
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			setMaxLines(1);
			setEllipsize(TextUtils.TruncateAt.END);
		}
		
		public void setAvailable(boolean available) {
			mIsAvailable = available;
			if (available) {
				setTextColor(mTheContext.getResources().getColor(R.color.white));
			}
			else {
				setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
			}
		}
	}
	
	private int mLineHeight;
	
	/**
	 * Builds one row of the menu body for leftMenu at array position index. A sub_menu array picks
	 * one set of display modes and its absence picks another, so the same mode name can build
	 * different rows.
	 */
	protected void createMenuItemJson(ViewGroup onePage, ViewGroup menuBody,
			JSONObject titleMenu, JSONObject leftMenu, int index) throws JSONException {
		int i = index;
		String menuName;
		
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
        // Row 0 sits at the top. Every other row is placed below the id built from the previous
        // array position, even when that entry produced no view.
        if (i != 0) {
            relLayoutParams.addRule(RelativeLayout.BELOW, 
            		makeMenuItemId(i - 1, 0));
        }
        
		String cldDisplayMode = leftMenu.optString("child_display_mode", "none");
		// A non-numeric child_display_index throws NumberFormatException, which the JSONException
		// handler in createMenuViewsByJson does not catch.
		int cldDisplayIdx = Integer.valueOf(leftMenu.optString("child_display_index", "0"));
        
        JSONArray subMenuArray = leftMenu.optJSONArray("sub_menu");
        
        Log.d("PlayerSetupMenuClass", "createMenuItemJson cldDisplayMode=" + cldDisplayMode +
        		", cldDisplayIdx=" + cldDisplayIdx);
        
        // cur_id is only consulted for "menu_lock" rows without a sub_menu.
        String cur_id = leftMenu.optString("cur_id","1111");
        
        if (subMenuArray != null) {
        	// find the sub menu item whose index matches child_display_index, else use the first one
        	int theMenuIdx;
        	for (theMenuIdx = 0; theMenuIdx < subMenuArray.length(); theMenuIdx++) {
            	// Every sub_menu entry must hold a "menu_item" object, or this throws
            	// JSONException.
            	JSONObject menuItem = subMenuArray.getJSONObject(theMenuIdx).getJSONObject("menu_item");
            	int menuIndex = Integer.valueOf(menuItem.optString("index", "0"));
            	if (menuIndex == cldDisplayIdx) {
            		break;
            	}
            }
        	// When no entry matches, the loop leaves theMenuIdx equal to the array length, so the
        	// first entry is used instead. An empty sub_menu array still reaches getJSONObject(0),
        	// which throws and stops the rest of the page from being built.
        	if (theMenuIdx >= subMenuArray.length()) {
        		theMenuIdx = 0;
        	}
        	Log.d("PlayerSetupMenuClass", "createMenuItemJson theMenuIdx=" + theMenuIdx);
        	
        	final JSONObject rightMenuItem = subMenuArray.getJSONObject(theMenuIdx).getJSONObject("menu_item");
    	    
        	if (isDisplayModeMatch(cldDisplayMode, "plain_string")) {
        		createMenuItemPlainStringJson(menuBody, leftMenu, rightMenuItem, index, cldDisplayMode);
        	}
			
        	else if (isDisplayModeMatch(cldDisplayMode, "click_string")) {
        		createMenuItemClickStringJson(menuBody, leftMenu, rightMenuItem, index);
        	}
        	
    	    else if (isDisplayModeMatch(cldDisplayMode, "on_off")) {
    	    	// on_off receives the requested index, not the position of the entry that matched
    	    	// it.
    	    	createMenuItemOnOffJson(menuBody, leftMenu, rightMenuItem, index, cldDisplayIdx);
    	    }
    	    
    	    else if (isDisplayModeMatch(cldDisplayMode, "parent_ctrl")) {
    	    	
    	    	createMenuItemParentCtrlJson(menuBody, leftMenu, rightMenuItem, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
    	    	// menu lock items with sub menus are not shown
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "click_arrow") || 
    	    		isDisplayModeMatch(cldDisplayMode, "info_menu") ||
    	    		isDisplayModeMatch(cldDisplayMode, "child_radio")) {
    	    	
    	    	createMenuItemClickArrowJson(menuBody, leftMenu, index);
    	    	
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "left_right")
        			|| isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
    	    	
    	    	createMenuItemLeftRightRadioJson(menuBody, leftMenu, subMenuArray, 
    	    			theMenuIdx, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "left_right_pic_adj")) {
    	    	createMenuItemLeftRightPicAdjustJson(onePage, menuBody, leftMenu, 
    	    			subMenuArray, theMenuIdx, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "dialog_item")
    	    		|| isDisplayModeMatch(cldDisplayMode, "dialog_radio_item")) {
    	    	
    	    	createMenuItemDialogJson(menuBody, leftMenu, index);
    	    }
    	    else if (isDisplayModeMatch(cldDisplayMode, "none")) {
    	    	// This is the only mode with a sub_menu that adds the plain name view. Unknown
    	    	// modes with a sub_menu add nothing.
    	    	relLayoutParams.width = LayoutParams.MATCH_PARENT;
    	    	menuBody.addView(tvMenuName, relLayoutParams);
    	    }
    	    else {
    	    	Log.d("PlayerSetupMenuClass", "createMenuItemJson mode not match any, cldDisplayMode=" + cldDisplayMode);
    	    }
    	    
        }
        else {
        	Log.d("PlayerSetupMenuClass", "createMenuItemJson[" + i + "] subMenuArray got null");
        	
        	if (isDisplayModeMatch(cldDisplayMode, "radio") ||
        			isDisplayModeMatch(cldDisplayMode, "added_lang")) {
        		
        		createMenuItemRadioJson(onePage, menuBody, titleMenu, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "player_name")) {
        		createMenuItemPlayerNameJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "change_pwd")) {
        		createMenuItemChangePwdJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "seek_bar")) {
        		createMenuItemSeekBarJson(menuBody, leftMenu, index, null);
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "radio_seek_bar")) {  // seekbar + 选择框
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
        		
        		// Without a sub_menu, "left_right" builds a seek bar instead of the radio row used
        		// above.
        		createMenuItemLeftRightSeekBarJson(menuBody, leftMenu, index);
        	}
        	
        	else if (isDisplayModeMatch(cldDisplayMode, "dialog_item")) {
        		createMenuItemDialogJson(menuBody, leftMenu, index);
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "menu_lock")) {
                Log.d("PlayerSetupMenuClass", "the leftMenu is " + leftMenu);
                Log.d("PlayerSetupMenuClass", "the menuBody is " + menuBody);
                Log.d("PlayerSetupMenuClass", "the cur_id is " + cur_id);
                if(cur_id.equals("521")){
                	createMenuItemUnLockSettingsJson(menuBody,leftMenu,null,index);
                }else{
        			createMenuItemLockSettingsJson(menuBody, leftMenu, index);
                }
        	}
        	else if (isDisplayModeMatch(cldDisplayMode, "exit")) {
        		Log.d("PlayerSetupMenuClass", "createMenuItemJson ItemDisplayMode_exit not show it");
        	}
        	else {
        		Log.d("PlayerSetupMenuClass", "createMenuItemJson no sub, but cldDisplayMode=" + cldDisplayMode);
        		// Unknown modes without a sub_menu still show the name, at content width.
        		menuBody.addView(tvMenuName, relLayoutParams);
        	}
        }
        
	}
	
	private void createMenuViewsByJson(ViewGroup onePage) {
		 closeInputMethodWindow(null);
		try {
			
			ImageButton btnGoBack= (ImageButton)onePage.findViewById(R.id.psm_btn_back);
			// The back button shows only when more than one layer is on the stack.
			if (mCurMenuLayerIndex.size() > 1) {
				btnGoBack.setVisibility(View.VISIBLE);
			}
			else {
				btnGoBack.setVisibility(View.GONE);
			}
			
			final JSONObject titleMenu = mCurTitleMenu;
			
			JSONArray leftMenuArray = titleMenu.getJSONArray("sub_menu");
			
			String titleName = titleMenu.getString("name");
			    
			final TextView titleNameView = (TextView)onePage.findViewById(R.id.psm_title_name);
			titleNameView.setText(titleName);
			titleNameView.setSelected(true);
			titleNameView.setEnabled(true);
			
			final ScrollView menuBodyScroll = (ScrollView)onePage.findViewById(R.id.psm_menu_body_scroll);
			if (menuBodyScroll != null) {
				Log.d("PlayerSetupMenuClass", "createMenuViewsByJson mCurMenuLayerIndex.size()=" + mCurMenuLayerIndex.size() + 
						", mCurMenuLayerScrollPos.size()=" + mCurMenuLayerScrollPos.size());
				// restore the saved scroll position of the current menu layer
				if ((mCurMenuLayerIndex.size() - 1) < mCurMenuLayerScrollPos.size()) {
					int posY = mCurMenuLayerScrollPos.get(mCurMenuLayerIndex.size() - 1);
					// onePage must carry a tag here, or toString() throws.
					Log.d("PlayerSetupMenuClass", "createMenuViewsByJson, onePageTag=" + onePage.getTag().toString()
							+ ", posY=" + posY);
				
					menuBodyScroll.scrollTo(0, posY);
				}
			}
			
			RelativeLayout menuBody = 
					(RelativeLayout)onePage.findViewById(R.id.psm_menu_body);
			// Row ids come from makeMenuItemId and repeat on every layer, so the previous layer's
			// rows are cleared before rebuilding.
			menuBody.removeAllViews();
			
			int i;
			JSONObject menuItem;
		    
		    for (i = 0; i < leftMenuArray.length(); i++) {
		    	// Entries without a "menu_item" object are skipped, but their position i is still
		    	// used for row ids.
		    	menuItem = leftMenuArray.getJSONObject(i).optJSONObject("menu_item");
		    	if (menuItem == null) {
		    		Log.d("PlayerSetupMenuClass", "create views: menuItem got null! continue!");
		    		continue;
		    	}
		        
		    	createMenuItemJson(onePage, menuBody, titleMenu, menuItem, i);
		    }
			
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
