package com.oppo.mediacontrol.util;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds setup-menu rows from JSON inside a RelativeLayout. Each row's views get ids from
 * makeMenuItemId(row, column), so click handlers can find sibling views by row number alone.
 */
public class PlayerSetupMenuClass {
    private ArrayList<Integer> mCurMenuLayerIndex;
    private Context mTheContext;

    private int mItemWidth;
    private int mLineHeight;

    protected class MenuItemContainer extends RelativeLayout {
        public MenuItemContainer(Context context) {
            super(context);
            // Horizontal padding of one mItemWidth on each side. The arrow and value widths below
            // are multiples of the same unit.
            setPadding(PlayerSetupMenuClass.this.mItemWidth, 0, PlayerSetupMenuClass.this.mItemWidth, 0);
        }
    }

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
         * Only the colour changes here. Clickability of the arrows is decided separately from the
         * "enable" flag.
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

    // Row view ids per makeMenuItemId column: 0 container, 1 name, 2 right arrow, 3 value, 4 left arrow.
    protected void createMenuItemLeftRightRadioJson(ViewGroup menuBody, final JSONObject leftMenu, final JSONArray rightMenuArray, int menuItemIndex, int index) throws JSONException {
        final int i = index;
        View.OnClickListener leftRightClickLsner = null;
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        final String cldDisplayMode = leftMenu.optString("child_display_mode", "left_right");
        final ArrayList<Integer> menuIndexArray = new ArrayList<>();
        // Collects each entry's "index" string as an int, in array order. A missing index counts
        // as 0, and a non-numeric one throws NumberFormatException. Duplicate values make indexOf
        // and lastIndexOf disagree below.
        for (int j = 0; j < rightMenuArray.length(); j++) {
            menuIndexArray.add(Integer.valueOf(Integer.valueOf(rightMenuArray.getJSONObject(j).getJSONObject("menu_item").optString("index", "0")).intValue()));
        }
        // menuItemIndex picks the entry shown first by array position. It is also stored as the
        // tag and compared with index values, so it must be one of the values in menuIndexArray.
        JSONObject rightMenuItem = rightMenuArray.getJSONObject(menuItemIndex).getJSONObject("menu_item");
        final String subMenuName = rightMenuItem.getString("name");
        // With a single entry no listener is made, the arrows stay inert, and the tag holds the
        // "value_cur" string. The Integer cast in onClick therefore never meets that string.
        if (rightMenuArray.length() > 1) {
            final ViewGroup viewGroup = menuBody;
            leftRightClickLsner = new View.OnClickListener() {
                public void onClick(View v) {
                    MenuItemNameView tvSubMenuName = (MenuItemNameView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 3));
                    ImageView ivLeft = (ImageView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                    ImageView ivRight = (ImageView) viewGroup.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 2));
                    // The tag holds the index value currently shown, not its array position.
                    int itemIndex = ((Integer) tvSubMenuName.getTag(R.id.psm_menu_index_tag)).intValue();
                    Log.d("PlayerSetupMenuClass", "itemIndex=" + itemIndex);
                    if (v.getId() == ivLeft.getId()) {
                        if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right")) {
                            // Moving left leaves the last entry, so the right arrow hidden at the
                            // end is shown again.
                            if (!ivRight.isClickable()) {
                                ivRight.setClickable(true);
                                ivRight.setVisibility(0);
                            }
                            // Steps to the previous value. With values [0,1,2] and current 2,
                            // lastIndexOf gives 2, so the new value is get(1) = 1. From 1 it
                            // becomes 0, whose position is 0, so the left arrow hides itself.
                            itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) - 1)).intValue();
                            if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) <= 0) {
                                v.setVisibility(4);
                                v.setClickable(false);
                            }
                        } else if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
                            // Loop mode wraps instead of hiding. Left from the first value goes to
                            // the last, e.g. 0 becomes 2 for [0,1,2].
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
                        itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) + 1)).intValue();
                        // Mirror of the left case. Reaching the last position hides the right
                        // arrow.
                        if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) >= menuIndexArray.size() - 1) {
                            v.setVisibility(4);
                            v.setClickable(false);
                        }
                    } else if (PlayerSetupMenuClass.isDisplayModeMatch(cldDisplayMode, "left_right_loop")) {
                        // Right from the last value wraps to the first, e.g. 2 becomes 0 for
                        // [0,1,2].
                        if (menuIndexArray.indexOf(Integer.valueOf(itemIndex)) >= menuIndexArray.size() - 1) {
                            itemIndex = ((Integer) menuIndexArray.get(0)).intValue();
                        } else {
                            itemIndex = ((Integer) menuIndexArray.get(menuIndexArray.lastIndexOf(Integer.valueOf(itemIndex)) + 1)).intValue();
                        }
                    }
                    // For any other display mode, itemIndex is unchanged but the tag, text and
                    // callback still run.
                    Log.d("PlayerSetupMenuClass", "itemIndex changed=" + itemIndex);
                    // The tag must be updated before the next click, because each step starts from
                    // it.
                    tvSubMenuName.setTag(R.id.psm_menu_index_tag, Integer.valueOf(itemIndex));
                    JSONObject menuItem = null;
                    try {
                        // Maps the value back to its array position to read the entry's name.
                        menuItem = rightMenuArray.getJSONObject(menuIndexArray.indexOf(Integer.valueOf(itemIndex))).getJSONObject("menu_item");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String menuName = menuItem.optString("name", "");
                    if (tvSubMenuName != null) {
                        tvSubMenuName.setText(menuName);
                    }
                    // The last argument is 0 here and 1 in the picture-adjust row.
                    PlayerSetupMenuClass.this.onMenuItemStateChanged(leftMenu, PlayerSetupMenuClass.this.mCurMenuLayerIndex, "child_display_index", Integer.valueOf(itemIndex), 0);
                }
            };
        }
        RelativeLayout menuRowContainer = new MenuItemContainer(this.mTheContext);
        menuRowContainer.setId(makeMenuItemId(i, 0));
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(-1, this.mLineHeight);
        // Row 0 sits at the top. Every later row is placed BELOW (rule 3) the container of row
        // i-1, which must already be in menuBody.
        if (i != 0) {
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
        // Rule 9 is ALIGN_PARENT_LEFT, so the name is pinned to the left edge.
        relLayoutParams.addRule(9);
        menuRowContainer.addView(tvMenuName, relLayoutParams);
        ImageView ivRight = new ImageView(this.mTheContext);
        ivRight.setId(makeMenuItemId(i, 2));
        ivRight.setTag(R.id.psm_menu_index_tag, "right");
        // The "_na" image and no listener remain when the item is disabled.
        ivRight.setImageResource(R.drawable.player_setup_right_na);
        ivRight.setBackgroundResource(0);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        // Arrows are 4 units wide and the value 10. With mItemWidth 10 that is 40 and 100 px. The
        // chain runs right to left: right arrow at the parent's right (11), value LEFT_OF it (0),
        // left arrow LEFT_OF the value.
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 4, this.mLineHeight);
        relLayoutParams.addRule(15);
        relLayoutParams.addRule(11);
        menuRowContainer.addView(ivRight, relLayoutParams);
        if (itemEnable) {
            ivRight.setImageResource(R.drawable.btn_psm_right_selector);
            ivRight.setOnClickListener(leftRightClickLsner);
        }
        // The initial arrow state compares menuItemIndex with the last index value, not the last
        // position. Only non-looping mode hides the arrow.
        if (isDisplayModeMatch(cldDisplayMode, "left_right") && menuItemIndex >= ((Integer) menuIndexArray.get(menuIndexArray.size() - 1)).intValue()) {
            ivRight.setClickable(false);
            ivRight.setVisibility(4);
        }
        MenuItemNameView tvSubMenuName = new MenuItemNameView(this.mTheContext);
        tvSubMenuName.setGravity(17);
        tvSubMenuName.setText(subMenuName);
        tvSubMenuName.setAvailable(itemEnable);
        tvSubMenuName.setId(makeMenuItemId(i, 3));
        relLayoutParams = new RelativeLayout.LayoutParams(this.mItemWidth * 10, this.mLineHeight);
        relLayoutParams.addRule(0, ivRight.getId());
        // Rule 8 is ALIGN_BOTTOM, lining the value up with the name.
        relLayoutParams.addRule(8, tvMenuName.getId());
        menuRowContainer.addView(tvSubMenuName, relLayoutParams);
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
        // Mirror check against the first index value, which hides the left arrow at the start.
        if (isDisplayModeMatch(cldDisplayMode, "left_right") && menuItemIndex <= ((Integer) menuIndexArray.get(0)).intValue()) {
            ivLeft.setClickable(false);
            ivLeft.setVisibility(4);
        }
    }

    /**
     * Picture-adjust variant. It always wraps like "left_right_loop", always attaches the listener
     * and ignores "enable". It then appends the chosen entry's sub_menu rows to the same menuBody.
     */
    protected void createMenuItemLeftRightPicAdjustJson(ViewGroup onePage, final ViewGroup menuBody, final JSONObject leftMenu, final JSONArray rightMenuArray, int menuItemIndex, int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemLeftRightPicAdjustJson");
        final int i = index;
        final ArrayList<Integer> menuIndexArray = new ArrayList<>();
        for (int j = 0; j < rightMenuArray.length(); j++) {
            menuIndexArray.add(Integer.valueOf(Integer.valueOf(rightMenuArray.getJSONObject(j).getJSONObject("menu_item").optString("index", "0")).intValue()));
        }
        JSONObject rightMenuItem = rightMenuArray.getJSONObject(menuItemIndex).getJSONObject("menu_item");
        String subMenuName = rightMenuItem.getString("name");
        View.OnClickListener leftRightClickLsner = new View.OnClickListener() {
            public void onClick(View v) {
                MenuItemNameView tvSubMenuName = (MenuItemNameView) menuBody.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 3));
                ImageView ivLeft = (ImageView) menuBody.findViewById(PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                int itemIndex = ((Integer) tvSubMenuName.getTag(R.id.psm_menu_index_tag)).intValue();
                Log.d("PlayerSetupMenuClass", "L&R v_id=" + v.getId() + ", left=" + PlayerSetupMenuClass.this.makeMenuItemId(i, 4));
                Log.d("PlayerSetupMenuClass", "itemIndex=" + itemIndex);
                if (v.getId() == ivLeft.getId()) {
                    // With one entry, both directions land back on the same value.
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
        JSONArray subMenuArray = rightMenuItem.optJSONArray("sub_menu");
        // Without "sub_menu" the adjust row itself is still built. Only the sub rows are skipped.
        if (subMenuArray == null) {
            Log.d("PlayerSetupMenuClass", "left&right pic adj, subMenuArray got null");
            return;
        }
        for (int jj = 0; jj < subMenuArray.length(); jj++) {
            // Sub rows get positions starting at 1, counted without regard to i, and are built
            // from the currently chosen entry.
            createMenuItemJson(onePage, menuBody, rightMenuItem, subMenuArray.getJSONObject(jj).getJSONObject("menu_item"), jj + 1);
        }
    }
}
