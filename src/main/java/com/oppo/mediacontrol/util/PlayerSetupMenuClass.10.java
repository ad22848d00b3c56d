package com.oppo.mediacontrol.util;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {
    private Context mTheContext;
    private boolean mIsNowPlaying = false;
    private int mLineHeight;
    private JSONObject mCurTitleMenu;
    private ArrayList<Integer> mCurMenuLayerIndex = null;

    protected class MenuItemContainer extends RelativeLayout {

        public MenuItemContainer(Context context) {
            super(context);
            setPadding(mItemWidth, 0, mItemWidth, 0);
        }
    }

    public class MenuItemNameView extends TextView {
        private boolean mIsAvailable = true;

        /**
         * The name is kept to one line and cut with an ellipsis at the end.
         */
        public MenuItemNameView(Context context) {
            super(context);
            setTextColor(mTheContext.getResources().getColor(
                    R.color.white));
            setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    18);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * Only the text color changes, white when available and dark gray otherwise.
         */
        public void setAvailable(boolean available) {
            mIsAvailable = available;
            if(available){
                setTextColor(mTheContext.getResources().getColor(
                        R.color.white));
            }else{
                setTextColor(mTheContext.getResources().getColor(
                        R.color.darkgray));
            }
        }
    }

    /**
     * Builds one menu row for leftMenu at position index in menuBody. The row shows a tick for the
     * selected radio entry. On click it either reports a new radio choice or opens the chosen sub
     * menu.
     */
    protected void createMenuItemDialogJson(final ViewGroup menuBody,
                                            JSONObject leftMenu, int index) throws JSONException {
        final String leftName = leftMenu.optString("name");
        // Both flags default to true, so an item without these keys is enabled.
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        boolean itemPlayEnable = leftMenu.optBoolean("play_enable", true);
        // An item may be disabled outright or only while something is playing
        if(!itemEnable || (itemEnable && (mIsNowPlaying && !itemPlayEnable))){
            itemEnable = false;
        }else{
            itemEnable = true;
        }

        final int id = this.makeMenuItemId(index, 0);
        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(id);
        // The click handler reads the item back from this tag rather than from the enclosing
        // variable.
        menuRowContainer.setTag(R.id.psm_menu_index_tag, leftMenu);
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        menuRowContainer.setClickable(true);
        menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLineHeight);
        // Each row is placed below the row with the previous index, so rows must be built for
        // index 0, 1, 2 and so on. Row 0 has no rule and sits at the top.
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

        // A disabled row is only drawn gray and gets no click listener, though it stays clickable
        // and keeps the touch listener.
        if (itemEnable) {
            menuRowContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JSONObject leftMenu = (JSONObject) v.getTag(R.id.psm_menu_index_tag);
                    try {
                        if (isDisplayModeMatch(leftMenu.getString("child_display_mode"),
                                "dialog_radio_item")) {
                            String newIdx = leftMenu.optString("index");
                            String oriIdx = mCurTitleMenu.getString("child_display_index");
                            // The indexes are compared as text, so "01" and "1" count as
                            // different. Integer.valueOf throws NumberFormatException for a
                            // non-numeric index, which lands in the generic catch.
                            if (!oriIdx.contentEquals(newIdx)) {
                                dealSpecialDeleteOtherLanguageItem(mCurTitleMenu);
                                dealSpecialItemChangeSetupLanguage(mCurTitleMenu, Integer.valueOf(newIdx));
                                onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex,
                                        "child_display_index",
                                        Integer.valueOf(newIdx),
                                        1);
                            } else {
                                // Choosing the entry that is already selected only redraws the
                                // menu and reports no change.
                                refreshCurrentShownMenu();
                            }
                        }

                        // This runs for every enabled item, including radio items already handled
                        // above. getInt throws when child_display_index is missing, and the catch
                        // below only prints it.
                        int cldDisplayIdx = leftMenu.getInt("child_display_index");
                        Log.d("PlayerSetupMenuClass", "dialog cldDisplayIdx=" + cldDisplayIdx);
                        // A value of -1 means no child is chosen yet, so the result is awaited
                        // instead of opening a sub menu.
                        if (cldDisplayIdx != -1) {
                            JSONArray subMenuArray = leftMenu.optJSONArray("sub_menu");
                            if (subMenuArray != null) {
                                // getJSONObject throws when cldDisplayIdx is outside sub_menu, and
                                // no dialog is shown then.
                                JSONObject subMenu = subMenuArray.getJSONObject(
                                        cldDisplayIdx).getJSONObject("menu_item");
                                createDialogMenu(subMenu).show();
                            } else {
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

        final ImageView ivSelectedItem = new ImageView(mTheContext);
        ivSelectedItem.setId(makeMenuItemId(index, 2));

        // getString throws JSONException when child_display_mode is missing, and that leaves the
        // method after the row and its name view have already been added to menuBody.
        String cldDisplayMode = leftMenu.getString("child_display_mode");
        if (isDisplayModeMatch(cldDisplayMode, "dialog_radio_item")) {
            String menuIndex = leftMenu.optString("index");
            // The default "-1" means no row gets a tick when the title menu has no
            // child_display_index. A row without an index compares as "".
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
        // The marker is aligned to the bottom of the name view in the same row.
        relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                tvMenuName.getId());
        // The marker view is only added for radio rows.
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

        View.OnTouchListener btnOnTouchLster = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // The tags hold Integer drawable ids. A button without both tags throws here,
                    // and the catch leaves its background unchanged.
                    int resIdOriBg = Integer
                            .valueOf(v.getTag(R.id.num0).toString());
                    int resIdPressedBg = Integer
                            .valueOf(v.getTag(R.id.num1).toString());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(resIdPressedBg);
                    } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        v.setBackgroundResource(resIdOriBg);
                    }

                    // Only UP enters input, so a cancelled gesture does nothing. UP still counts
                    // when the finger has slid off the button.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The caller's listener runs before the digit reaches spEdit.
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClick(v);
                        }

                        // R.id.clear is the backspace key (one digit removed) and R.id.clear_row
                        // the clear key (all text removed), matching the buttons built below.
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
                            spEdit.popDigit();
                        } else if (v.getId() == R.id.clear_row) {
                            spEdit.clearText();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the Button's own touch handling run. Because a Button is
                // clickable, it keeps receiving the rest of the gesture.
                return false;
            }
        };

        int mWith = 0, mHeight = 0,btnWidth=0,btnHeight=0,topMargin=0;
        DisplayMetrics dm = mTheContext.getResources().getDisplayMetrics();

        // Sizes are scaled from a 1080x1920 design, with the width derived from the height
        int oriHeight = dm.heightPixels;
        // The width is derived from the height as 9:16, so the real screen width is ignored. For
        // example, a height of 1280 gives a width of 720, a box of 466x540, 100x100 buttons and a
        // 33 px margin (integer division truncates). A height of 1920 gives exactly the 700x810,
        // 150x150 and 50 design values.
        int oriWidth = oriHeight*9/16;
        mWith = oriWidth*700/1080;
        mHeight = oriHeight*810/1920;
        btnWidth = oriWidth*150/1080;
        btnHeight = oriHeight*150/1920;
        topMargin = oriHeight*50/1920;
        Log.d("PlayerSetupMenuClass", "mWith and mHeight:" + mWith + ":" + mHeight);
        RelativeLayout layoutButtonBox = new RelativeLayout(mTheContext);
        // These rules only take effect when menuBody is a RelativeLayout and spEdit is one of its
        // children with an id.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(mWith, mHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLayoutParams.addRule(RelativeLayout.BELOW, spEdit.getId());
        menuBody.addView(layoutButtonBox, relLayoutParams);

        Log.d("PlayerSetupMenuClass", "btnWidth" + btnWidth);
        Log.d("PlayerSetupMenuClass", "btnHeight" + btnHeight);

        // There are three columns: left holds 1, 4, 7 and clear, center holds 2, 5, 8 and 0, and
        // right holds 3, 6, 9 and backspace. The top button of each column has no BELOW rule, and
        // every button has topMargin above it, including the first row.
        Button btnNum1 = new Button(mTheContext);
        btnNum1.setId(R.id.num1);
        btnNum1.setTag(R.id.num0, R.drawable.remotebutton_num1);
        btnNum1.setTag(R.id.num1, R.drawable.remotebutton_num1_pressed);
        btnNum1.setOnTouchListener(btnOnTouchLster);
        btnNum1.setBackgroundResource(R.drawable.remotebutton_num1);
        relLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Four rows of btnHeight plus topMargin must fit in mHeight. For example, 4 x (150 + 50) =
        // 800 fits in 810 at the design size.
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
}
