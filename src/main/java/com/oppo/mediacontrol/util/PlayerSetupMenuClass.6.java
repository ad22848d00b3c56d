package com.oppo.mediacontrol.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.SlidingSwitch.OnSwitchChangedListener;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This file is an excerpt of a larger class. It holds the menu-row builders that create
// on/off, click-arrow, click-string, number-input and other-language input rows, and the
// nested row views they use. Members it uses but that are declared elsewhere in the class:
//   protected View.OnTouchListener mItemContainerTouchListener
//   private void gotoUpperMenuLayer(boolean refresh)
//   private void gotoSubMenuLayer(int index)
//   private boolean dealSpecialMenuSpeakerConfigHideSpeaker(JSONObject leftMenu)
//   private void dealSpecialMenuSpeakerConfigTurnOnTestTone(JSONObject leftMenu)
//   private void dealSpecialMenuSpeakerConfigEnterSpeakerConfig(JSONObject leftMenu)
//   private String dealSpecialSleepTimerCalculateRemainderTime(JSONObject menuItem, String showTime)
//   protected void onMenuItemStateChanged(ArrayList<Integer> indexArray, String name, Object value, int refreshType)
//   protected void onMenuItemStateChanged(JSONObject menuItem, ArrayList<Integer> indexArray, String name, Object value, int refreshType)
//   private void closeInputMethodWindow(View owner)
//   private void openInputMethodWindow(View owner)
//   private boolean showAutoHideLoadingProgress(long delayMillis)
//   protected void createDigitInputKeyboard(ViewGroup menuBody, SeparateEditText spEdit, View.OnClickListener onButtonClickListener)
//   protected int makeMenuItemId(int rowIndex, int index)
//   protected String float2String(float f, float precision)
//   public static boolean isDisplayModeMatch(String curMode, String destMode)
public class PlayerSetupMenuClass {
    
    /// context
    private Context mTheContext;
    
    /// widgets cfg
    private int mItemWidth;
    private int mLineHeight;
    /// layer
    private ArrayList<Integer> mCurMenuLayerIndex;
    private JSONObject mCurTitleMenu;
    
    /// screen size
    private int mScreenWidth;

    /**
     * Row container that insets its children by mItemWidth on the left and right.
     */
    protected class MenuItemContainer extends RelativeLayout {
        public MenuItemContainer(Context context) {
            super(context);

            /// add padding
            setPadding(mItemWidth, 0, mItemWidth, 0);
        }
    }
    
    /**
     * Single-line name label, cut with an ellipsis at the end.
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
        
        /**
         * This changes only the text color, white or dark gray; it does not block clicks or
         * touches.
         */
        public void setAvailable(boolean available){
            mIsAvailable = available;
            if(mIsAvailable) {
                setTextColor(mTheContext.getResources().getColor(R.color.white));
            } else {
                setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
            }
        }
    }
    
    /**
     * While true, rows whose "play_enable" is false are shown disabled.
     */
    private boolean mIsNowPlaying;
    
    protected void createMenuItemOnOffJson(ViewGroup menuBody,final JSONObject leftMenu,final JSONObject menuItem,final int index,final int cldDisplayIdx) throws JSONException{
        
        final String leftName = leftMenu.getString("name");
        boolean itemEnable = leftMenu.optBoolean("enable",true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable",true);
        // A row is enabled only when "enable" is true and either "play_enable" is true or nothing
        // is playing. Both keys default to true when absent.
        if(itemEnable && (itemPlayEnable||(!mIsNowPlaying))) {
            itemEnable=true;
        } else {
            itemEnable=false;
        }
        
        final int rowIndex=index;
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        // Child ids by column: 0 container, 1 name, 2 switch or arrow, 3 value or edit field, 4
        // separate edit.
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
        // Only index 0 shows the switch as on; every other index, including values above 1, shows
        // it as off.
        if(cldDisplayIdx == 0){
            isOn = true;
        }
        
        SlidingSwitch swSubMenu = new SlidingSwitch(mTheContext);
        swSubMenu.setChecked(isOn);
        swSubMenu.setId(makeMenuItemId(rowIndex, 2));
        swSubMenu.setAvailable(itemEnable);
        swSubMenu.setOnSwitchChangedListener(new OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlidingSwitch switchView,
                    boolean isChecked) {
                int selectedIdx = 0;
                Log.d("PlayerSetupMenuClass", "onSwitchChanged isChecked=" + isChecked);
                // The reverse of the build-time mapping: checked sends index 0, unchecked sends
                // index 1.
                if(!isChecked){
                    selectedIdx = 1;
                }
                
                try{
                    // The listener reads the item from mCurTitleMenu when the switch flips, not
                    // from leftMenu as it was at build time, so rowIndex must still match this
                    // row's position in "sub_menu".
                    JSONArray leftMenuArray=mCurTitleMenu.getJSONArray("sub_menu");
                    final JSONObject leftMenuItem = leftMenuArray.getJSONObject(rowIndex).getJSONObject("menu_item");
                    // Copy the layer path before appending rowIndex so mCurMenuLayerIndex itself
                    // stays unchanged.
                    ArrayList<Integer> idxArray=new ArrayList<Integer>(mCurMenuLayerIndex);
                    idxArray.add(rowIndex);
                    onMenuItemStateChanged(leftMenuItem,idxArray,"child_display_index",selectedIdx,0);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuRowContainer.addView(swSubMenu,relLayoutParams);
        
        /// decide the layout place
        relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            // The anchor is the previous row's container id (column 0), so rows must be built in
            // index order. Every row must give column 0 to the view that the next row should sit
            // below.
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
    }
    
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
        OnClickListener gotoSubMenuClickLsner = new OnClickListener(){
            public void onClick(View v){
                // The speaker config hooks run before the layer change, while leftMenu still
                // describes the row that was clicked.
                dealSpecialMenuSpeakerConfigTurnOnTestTone(leftMenu);
                dealSpecialMenuSpeakerConfigEnterSpeakerConfig(leftMenu);
                gotoSubMenuLayer(rowIndex);
            }
        };
        
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
        menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
        
        /// decide the layout place
        RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mLineHeight);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(menuRowContainer,relLayoutParams);
        
        // The touch listener is attached to every row, but only enabled rows get the click that
        // opens the sub menu.
        if(itemEnable) {
            menuRowContainer.setOnClickListener(gotoSubMenuClickLsner);
        }
        
        // A hidden speaker row is still added, just GONE, so the id that the next row's BELOW rule
        // names still exists in menuBody.
        boolean isSpeakerConfigHideordisplay = dealSpecialMenuSpeakerConfigHideSpeaker(leftMenu);
        if(isSpeakerConfigHideordisplay){
            menuRowContainer.setVisibility(View.GONE);
        } else{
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
            // Bottom-align the arrow with the name so both share one baseline inside the row
            // height.
            relLayoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,tvMenuName.getId());
            
            /// child_radio rows show no arrow
            if(!isDisplayModeMatch(displayMode,"child_radio")){
                menuRowContainer.addView(ivSelectedItem,relLayoutParams2);
            }
        }
    }
    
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
        OnClickListener gotoSubMenuClickLsner = new OnClickListener(){
            public void onClick(View v){
                gotoSubMenuLayer(rowIndex);
            }
        };
        
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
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
        relLayoutParams1.rightMargin = mItemWidth/2;
        // The name gets 55% of the screen width and the value one third, e.g. 1080 px gives 594 px
        // and 360 px.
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
        // The arrow is pinned both to the parent's right and to the name's right edge.
        relLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,makeMenuItemId(rowIndex, 1));
        relLayoutParams2.leftMargin = mItemWidth/2;
        menuRowContainer.addView(ivSelectedItem,relLayoutParams2);
        
        String subMenuName = rightMenuItem.optString("name");
        String subMenuDisMode = rightMenuItem.getString("child_display_mode");
        
        // Seek bar items show their current value formatted with "value_precision" instead of
        // their name. "value_cur" must parse as a float.
        if(isDisplayModeMatch(subMenuDisMode, "seek_bar") 
            || isDisplayModeMatch(subMenuDisMode, "radio_seek_bar")){
            /// seek bar rows show their current value
            String subMenuValCur = rightMenuItem.optString("value_cur", "0");
            float subMenuValPrc = (float)rightMenuItem.optDouble("value_precision", 0);
            subMenuName = float2String(Float.valueOf(subMenuValCur), subMenuValPrc);
        }
        
        /// sleep timer shows its remaining time instead
        String time = dealSpecialSleepTimerCalculateRemainderTime(leftMenu, subMenuName);
        if(!time.isEmpty()){
            subMenuName = time;
        }
         
       
        /// display current value
        MenuItemNameView tvSubMenuName=new MenuItemNameView(mTheContext);
        tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        tvSubMenuName.setText(subMenuName);
        tvSubMenuName.setAvailable(itemEnable);
        tvSubMenuName.setId(makeMenuItemId(rowIndex, 3));
        RelativeLayout.LayoutParams relLayoutParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        // The value sits left of the arrow and is bottom-aligned with the name.
        relLayoutParams3.addRule(RelativeLayout.LEFT_OF,ivSelectedItem.getId());
        relLayoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM,tvMenuName.getId());
        relLayoutParams3.leftMargin = mItemWidth/2;
        relLayoutParams3.width = mScreenWidth/3;
        menuRowContainer.addView(tvSubMenuName,relLayoutParams3);
    }
    
    protected void createMenuItemInputNumberJson(ViewGroup onePage,final ViewGroup menuBody,final JSONObject leftItem,final int index) throws JSONException{
        final String leftName = leftItem.optString("name","");
        String subMenuValCur = leftItem.optString("value_cur", "0");
        // Unlike the other row types, this one checks only "enable" and ignores "play_enable".
        boolean itemEnable = leftItem.optBoolean("enable",true);
        
        final int rowIndex=index;
        RelativeLayout menuRowContainer=new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(rowIndex, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        // The row must be focusable so focus can be moved off the edit field after input.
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
        
        float subMenuValPrc = 0;
        // Precision 0 is passed for the starting text. "value_cur" must parse as a float.
        String subMenuName = float2String(Float.valueOf(subMenuValCur),subMenuValPrc);
        final EditText editItem = new EditText(mTheContext);
        editItem.setId(makeMenuItemId(rowIndex, 3));
        editItem.setText(subMenuName);
        editItem.setBackgroundResource(R.drawable.login_edit_blank);
        editItem.setGravity(Gravity.CENTER_VERTICAL);
        editItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        editItem.setSingleLine();
        // With the number class and no signed flag, at most three digits fit, so typed values run
        // from 0 to 999 before clamping.
        editItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // This sets the label "imeOptions" on the Done action key.
        editItem.setImeActionLabel("imeOptions", EditorInfo.IME_ACTION_DONE);
        
        //input rect
        RelativeLayout.LayoutParams relLayoutParams2=new RelativeLayout.LayoutParams(mItemWidth*5,mLineHeight*3/4);
        relLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuRowContainer.addView(editItem,relLayoutParams2);
        
            
        if(itemEnable){
            /// touching the row focuses the input field and opens the keyboard
            menuRowContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_DOWN consumes the gesture, so the row's other touch
                    // handling does not run for it.
                    boolean isTouchEventOccur = false;
                    Log.d("PlayerSetupMenuClass", "menuRowContainer onTouch, event="+event.getAction());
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
                    return isTouchEventOccur;
                }
            });
            
            // Every enabled input row installs this on the shared scroll view, and each call
            // replaces the previous listener.
            ScrollView menuBodyScroll = 
                (ScrollView)onePage.findViewById(R.id.psm_menu_body_scroll);
            if((menuBodyScroll)!=null) {
                menuBodyScroll.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View editItem, MotionEvent event) {
                        Log.d("PlayerSetupMenuClass", "psm_menu_body_scroll onTouch, event="+event.getAction());
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            closeInputMethodWindow(null);
                        }
                        // Returning false lets the scroll view still scroll after the keyboard is
                        // closed.
                        return false;
                    }
                });
            }
            
            editItem.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View editItem, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN) {
                            openInputMethodWindow(editItem);
                        }
                        // Returning false keeps the EditText's own cursor and selection handling.
                        return false;
                }
            });
            
            editItem.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isMenuItemChanged = false;
                    Log.d("PlayerSetupMenuClass", "actionId="+actionId);
                    // Send and unspecified actions are handled the same as Done.
                    if(actionId==EditorInfo.IME_ACTION_SEND 
                        || actionId==EditorInfo.IME_ACTION_DONE   
                        || actionId==EditorInfo.IME_ACTION_UNSPECIFIED) {
                        
                        int inputValueInt = 0;
                        try{
                            // Empty or non-numeric text makes Integer.valueOf throw. The action is
                            // then consumed with a range tip and nothing is sent.
                            inputValueInt = (int)Integer.valueOf(v.getText().toString());
                        } catch (NumberFormatException e){
                            Log.d("PlayerSetupMenuClass", "only access numeric");
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // optInt gives 0 for a missing bound, so with no "value_max" every
                        // positive entry is clamped to 0.
                        int subMenuValMax = leftItem.optInt("value_max");
                        int subMenuValMin = leftItem.optInt("value_min");
                        // Out-of-range entries are clamped, not rejected. The tip is shown and the
                        // clamped value is still sent, e.g. min 32, max 200, input 250 sends 200.
                        if(inputValueInt>subMenuValMax) {
                            inputValueInt = subMenuValMax;
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                        } else if(inputValueInt<subMenuValMin) {
                            inputValueInt = subMenuValMin;
                            String errTip = mTheContext.getResources().getString(R.string.psm_err_tip_3d_tv_size_num_range);
                            Toast.makeText(mTheContext, errTip, Toast.LENGTH_SHORT).show();
                        }
                            
                        // Write the clamped value back so the field shows what was actually sent.
                        v.setText(String.valueOf(inputValueInt));
                        closeInputMethodWindow(v);
                        
                        // Move focus to the focusable row so the edit field loses focus once input
                        // is done.
                        RelativeLayout menuRow = (RelativeLayout)menuBody.findViewById(makeMenuItemId(rowIndex, 0));
                        if(menuRow!=null){
                            menuRow.requestFocus();
                        }
                        
                        ArrayList<Integer> idxArray=new ArrayList<Integer>(mCurMenuLayerIndex);
                        idxArray.add(rowIndex);
                        onMenuItemStateChanged(leftItem,idxArray,"value_cur",inputValueInt,0);
                        isMenuItemChanged = true;
                    }
                    return isMenuItemChanged;
                }
            });
        }
    }
    
    protected void createMenuItemOtherLangInputJson(ViewGroup menuBody,final JSONObject leftMenu,final int index) throws JSONException{
        final int rowIndex=index;
        // The tip is split on '#' and only the first part is shown. A missing or empty tip gives
        // one empty part, so the title is empty.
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
        // The tip text takes column 0, so it is the view that later rows anchor below.
        tvMenuName.setId(makeMenuItemId(rowIndex, 0));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        /// rows after the first go below the previous row
        if(rowIndex!=0){
            relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(rowIndex-1, 0));
        }
        menuBody.addView(tvMenuName,relLayoutParams);
        
        SeparateEditText spEdit = new SeparateEditText(mTheContext);
        // Column 4 keeps this id apart from the columns 0 to 3 used by the other row types.
        spEdit.setId(makeMenuItemId(rowIndex, 4));
        RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mLineHeight*2);
        relLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams1.addRule(RelativeLayout.BELOW,tvMenuName.getId());
        menuBody.addView(spEdit,relLayoutParams1);
        
        createDigitInputKeyboard(menuBody,spEdit,null);

        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
                @Override
                public void onFinishInput(SeparateEditText editView) {
                    String inputValue = editView.getText().toString();
                    // The text must parse as a decimal integer for the change to be sent.
                    int inputNum = Integer.valueOf(inputValue);
                    
                    // This writes to the current title menu with the unextended layer path, so the
                    // entered number becomes that menu's "child_display_index", not a value of
                    // this row.
                    onMenuItemStateChanged(mCurTitleMenu,mCurMenuLayerIndex,"child_display_index",inputNum,0);
                    // Go up one layer with a refresh, then show a loading indicator that hides
                    // itself after 1000 ms.
                    gotoUpperMenuLayer(true);
                    
                    showAutoHideLoadingProgress(1000);
                }
            });
    }
}
