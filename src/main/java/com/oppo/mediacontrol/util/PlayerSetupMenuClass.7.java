package com.oppo.mediacontrol.util;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {
    private Context mTheContext;
    private int mCurRefreshType;

    private JSONObject mCurTitleMenu;
    private ArrayList<Integer> mCurMenuLayerIndex;
    private int mLineHeight;

    private String mParentControlPwd;
    private String mLockSettingsPwd;
    private boolean mParentControlRight;


    /**
     * Row layout with mItemWidth as its left and right padding.
     */
    protected class MenuItemContainer extends RelativeLayout {

        public MenuItemContainer(Context context) {
            super(context);
            setPadding(mItemWidth, 0, mItemWidth, 0);
        }

    }

    /**
     * Single-line menu label that ellipsizes at the end. It is white while available and dark gray
     * when marked unavailable.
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
         * Only the text color and the flag change; clicks are not blocked here.
         */
        public void setAvailable(boolean available) {
            mIsAvailable = available;
            if (available) {
                setTextColor(mTheContext.getResources().getColor(R.color.white));
            } else {
                setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
            }
        }

    }

    /**
     * Builds a parent-control password row: a tip line, a four-digit masked field below it, and a
     * digit keyboard. A correct entry opens the sub-menu, and a wrong one flashes the error tip
     * for 1200 ms.
     */
    protected void createMenuItemParentCtrlJson(final ViewGroup menuBody, JSONObject leftMenu,
                                                JSONObject rightMenuItem, final int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemParentCtrlJson right=" + mParentControlRight + ", mCurRefreshType=" + mCurRefreshType);
        if (mParentControlRight && mCurRefreshType != 3) {
        }

        // "tip" is split on "#" into a title and an error tip. For example, "Enter#Wrong" gives
        // "Enter" and "Wrong". A missing key yields "", which splits into one empty part, so both
        // tips stay empty.
        String[] tips = leftMenu.optString("tip").split("#");
        String inputValue = leftMenu.optString("extra_text");
        // A stored password overrides the menu's "extra_text". mParentControlPwd must be non-null
        // here.
        if (!mParentControlPwd.isEmpty()) {
            inputValue = mParentControlPwd;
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
        // Rows stack vertically: row N sits below the container id of row N-1. This only works if
        // the previous row was built with the same id scheme in the same menuBody.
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
        // The edit field is placed under the row, outside it, at twice the line height.
        relLayoutParams.addRule(RelativeLayout.BELOW, menuRowContainer.getId());
        menuBody.addView(spEdit, relLayoutParams);

        createDigitInputKeyboard(menuBody, spEdit, null);

        spEdit.setOnFinishInputListener(new SeparateEditText.OnFinishInputListener() {
            @Override
            public void onFinishInput(SeparateEditText editView) {
                String pwdInput = editView.getText().toString();
                Log.d("PlayerSetupMenuClass", "inputLength=" + pwdInput.length());
                if (pwdInput.length() == 4) {
                    // Only a full four-digit entry is compared; shorter input is ignored and the
                    // field keeps waiting.
                    if (pwdInput.contentEquals(mParentControlPwd)) {
                        setParentControlRight(true);
                        // A correct entry grants parent-control rights before moving into the
                        // first sub-menu layer.
                        gotoSubMenuLayer(0);
                    } else {
                        setParentControlRight(false);

                        // swap the normal and error tips
                        MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                        if (tvInputTip != null) {
                            String errorTip = tvInputTip.getTag().toString();
                            String normalTip = tvInputTip.getText().toString();
                            // The tag always holds whichever tip is not on screen, so one swap
                            // shows the error tip and a second swap restores the normal one.
                            tvInputTip.setTag(normalTip);
                            tvInputTip.setText(errorTip);
                        }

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
     * Builds a change-password row where the new password is entered twice. Only a matching second
     * entry is stored and written back to the parent menu item's "extra_text".
     */
    protected void createMenuItemChangePwdJson(final ViewGroup menuBody, JSONObject leftMenu, final int index) throws JSONException {
        // Unlike the parent-control item, all three tips are required: title, confirm and error.
        // With fewer parts, all three stay empty.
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
        // All three tips are kept under keyed tags so the listeners below can switch between them
        // without the JSON.
        tvMenuName.setTag(R.id.num0, tipTitle);
        tvMenuName.setTag(R.id.num1, tipConfirm);
        tvMenuName.setTag(R.id.num2, tipError);
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                mLineHeight);
        relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Without a previous row, the title goes at the top of menuBody.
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
                // The clear key puts the title tip back, which restarts the two-step entry at the
                // first step.
                if (v.getId() == R.id.clear_row) {
                    MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 0));
                    String titleTip = tvInputTip.getTag(R.id.num0).toString();
                    tvInputTip.setText(titleTip);
                }
            }
        });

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
                // The step is read from the tip on screen. The title tip means a first entry, and
                // the confirm or error tip means a confirmation. With fewer than three "#" parts,
                // all tips are empty, the text always matches the title, and every entry counts as
                // a first entry.
                if (curTip.contentEquals(titleTip)) {
                    // first entry: remember it and ask for confirmation
                    editView.setTag(pwdInput);
                    editView.clearText();
                    tvInputTip.setText(confirmTip);
                } else
                if (curTip.contentEquals(confirmTip) || curTip.contentEquals(errorTip)) {
                    String firstPwd = editView.getTag().toString();
                    if (firstPwd.contentEquals(pwdInput)) {
                        mParentControlPwd = pwdInput;

                        // This is a copy with the last index dropped, so the value is written one
                        // layer up. For example, [2, 0, 3] becomes [2, 0]. An empty
                        // mCurMenuLayerIndex makes remove(-1) throw IndexOutOfBoundsException.
                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);
                        doUpdateJsonMenuItem(layerIndex, "extra_text", pwdInput);

                        // Integer.valueOf drops leading zeros, so "0123" is reported as 123, while
                        // "extra_text" above keeps the string "0123". Non-digit input throws
                        // NumberFormatException.
                        onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex, "extra_text", Integer.valueOf(pwdInput), 2);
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
     * Builds the lock-settings password row. It uses the same two-step entry as the
     * change-password item, but stores the result in mLockSettingsPwd.
     */
    protected void createMenuItemLockSettingsJson(final ViewGroup menuBody, JSONObject leftMenu, final int index) throws JSONException {
        // "tip" must hold title, confirm and error separated by "#"; otherwise all three stay
        // empty.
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
                // The same tip-driven two-step flow as the change-password item; only the field it
                // writes to and the last argument of the state callback differ.
                if (curTip.contentEquals(titleTip)) {
                    // first entry: remember it and ask for confirmation
                    editView.setTag(pwdInput);
                    editView.clearText();
                    tvInputTip.setText(confirmTip);
                } else
                if (curTip.contentEquals(confirmTip) || curTip.contentEquals(errorTip)) {
                    String firstPwd = editView.getTag().toString();
                    if (firstPwd.contentEquals(pwdInput)) {
                        mLockSettingsPwd = pwdInput;

                        // This is the layer path with its last index dropped; mCurMenuLayerIndex
                        // must not be empty.
                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);
                        doUpdateJsonMenuItem(layerIndex, "extra_text", pwdInput);

                        // Integer.valueOf drops leading zeros, so "0123" is reported as 123.
                        // Non-digit input throws NumberFormatException.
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
     * Builds the unlock row: a four-digit entry is checked against mLockSettingsPwd, and a wrong
     * one flashes the error tip for 1200 ms.
     */
    protected void createMenuItemUnLockSettingsJson(final ViewGroup menuBody, JSONObject leftMenu,
                                                    JSONObject rightMenuItem, final int index) throws JSONException {
        Log.d("PlayerSetupMenuClass", "createMenuItemParentCtrlJson right=" + mParentControlRight + ", mCurRefreshType=" + mCurRefreshType);
        if (mParentControlRight && mCurRefreshType != 3) {
        }

        String[] tips = leftMenu.optString("tip").split("#");
        String inputValue = leftMenu.optString("extra_text");
        // A stored lock password overrides the menu's "extra_text". mLockSettingsPwd must be
        // non-null here.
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
        // Row N sits below the container of row N-1, so rows must be built in index order into the
        // same menuBody.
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
                // Only a full four-digit entry is compared against mLockSettingsPwd, which must be
                // non-null.
                if (pwdInput.length() == 4) {
                    if (pwdInput.contentEquals(mLockSettingsPwd)) {
                        ArrayList<Integer> layerIndex = new ArrayList<>(mCurMenuLayerIndex);
                        layerIndex.remove(mCurMenuLayerIndex.size() - 1);

                        // On a match, -1 is reported as "child_display_index" for the current menu
                        // path.
                        onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex, "child_display_index", Integer.valueOf(-1), 0);
                    } else {
                        // swap the normal and error tips
                        MenuItemNameView tvInputTip = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(index, 1));
                        if (tvInputTip != null) {
                            String errorTip = tvInputTip.getTag().toString();
                            String normalTip = tvInputTip.getText().toString();
                            tvInputTip.setTag(normalTip);
                            tvInputTip.setText(errorTip);
                        }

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
}
