package com.oppo.mediacontrol.util;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Builds setup-menu rows and dialogs from JSON menu entities. Dialog clicks, progress polling and
 * result handling all go through the single mDialogMenu field, so only one dialog is tracked at a
 * time.
 */
public class PlayerSetupMenuClass {

    private static final String LTAG = "PlayerSetupMenuClass";

    private static final String CHILD_PLAY_ENABLE = "play_enable";

    // menu json data
    private ArrayList<Integer> mCurMenuLayerIndex;
    private ArrayList<Integer> mCurMenuLayerScrollPos;

    private Context mTheContext;
    private RelativeLayout mHolder;

    public Dialog mDialogMenu;

    private JSONObject mCurTitleMenu;

    // display
    private int mItemWidth; // standard horizontal spacing.
    private int mLineHeight;
    private boolean mIsNowPlaying;

    protected class MenuItemContainer extends RelativeLayout {
        public MenuItemContainer(Context context) {
            super(context);
            // mItemWidth must be set before any row is built, because it is read here as the side
            // padding.
            setPadding(mItemWidth, 0, mItemWidth, 0);
        }
    }

    public class MenuItemNameView extends TextView {
        private boolean mIsAvailable = true;

        public MenuItemNameView(Context context) {
            super(context);
            setTextColor(mTheContext.getResources().getColor(R.color.white));// text color
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);// text size(18sp)
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
        }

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
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one.
     * The loading view is hidden after the delay whether or not a result has arrived.
     */
    private boolean showAutoHideLoadingProgress(long milliseconds) {
        showLoadingProgress();
        return new Handler().postDelayed(new Runnable() {
            public void run() {
                hideLoadingProgress();
            }
        }, milliseconds);
    }

    /**
     * With no holder nothing is built. The dialog is built but not shown while the holder is off
     * screen.
     */
    private void dealResultDialogFromPlayer(JSONObject dialogEntity) throws JSONException {
        if (mHolder != null) {
            hideLoadingProgress();
            createDialogMenu(dialogEntity); // menuItem is a dialog entity
            if (mHolder.isShown())
                mDialogMenu.show();
        }
    }

    /**
     * This only logs the entity, and only when a holder exists.
     */
    private void dealSpecialLockSettingsFromPlayer(JSONObject xxx) throws JSONException {
        if (mHolder != null) {
            Log.d(LTAG, "xxxx:" + xxx.toString());
        }
    }

    /**
     * The response must be JSON whose "upginfo" value is itself a JSON string. Forcing
     * child_display_mode makes createDialogMenu take the upgrade branch.
     */
    private void dealUpgInfoDialog(String response) throws JSONException {
        Log.d(LTAG, "dealUpgInfoDialog:" + response);
        JSONObject jsonObj = new JSONObject(response);
        String dialogStr = jsonObj.getString("upginfo");
        JSONObject dialogEntity = new JSONObject(dialogStr);
        dialogEntity.put("child_display_mode", "dialog_entity_upg");// |title|body|?btn_ok|btn_cancel
        if (mHolder != null) {
            hideLoadingProgress();
            createDialogMenu(dialogEntity).show(); // menuItem is a dialog entity
            if (mHolder.isShown())
                mDialogMenu.show();
        }
    }

    /**
     * This reads "upgprogress" and closes the dialog at 100 or more. It does nothing if the
     * current dialog has no psm_progress_bar.
     */
    private void updateProgressDialog(String response) throws JSONException {
        Log.d(LTAG, "updateProgressDialog:" + response);
        if (mDialogMenu != null) {
            ProgressBar sbSubMenu = ((ProgressBar) mDialogMenu
                    .findViewById(R.id.psm_progress_bar));
            if (sbSubMenu != null) {
                JSONObject jsonObj = new JSONObject(response);
                int progress = jsonObj.getInt("upgprogress");
                sbSubMenu.setProgress(progress);
                if (progress >= 100)// dismiss when progress >=100
                    mDialogMenu.dismiss();
            }
        }
    }

    /**
     * Changing the tag makes the polling thread stop at its next check.
     */
    private void updateProgressDialogTimeOut() {
        Log.d(LTAG, "updateProgressDialogTimeOut");
        if (mDialogMenu != null) {
            ProgressBar sbSubMenu = ((ProgressBar) mDialogMenu
                    .findViewById(R.id.psm_progress_bar));
            if (sbSubMenu != null) {
                sbSubMenu.setTag("timeout");// time out flag
            }
        }
    }

    /**
     * This sends the chosen dialog item with the current layer path, then shows the loading view
     * for 2 s while the player answers.
     */
    private void waitForResultDialog(JSONObject dialogItem) {
        String json = makeupUpdateJsonMenuItemToPlayer(dialogItem, mCurMenuLayerIndex,
                "", 1);
        sendUpdateMenuInfoToPlayer(json);
        showAutoHideLoadingProgress(2000);
    }

    public Dialog createDialogMenu(JSONObject dialogEntity) {
        Log.d(LTAG, "createDialog " + dialogEntity.toString());
        // The previous dialog is dismissed before the field is replaced. Button listeners read the
        // mDialogMenu field when clicked, so they always dismiss whichever dialog is current at
        // that moment.
        if (mDialogMenu != null) {
            Log.d(LTAG, "createDialog dialog has being shown");
            mDialogMenu.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(mTheContext);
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
        mDialogMenu = new Dialog(mTheContext);
        mDialogMenu.setContentView(layout);
        mDialogMenu.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Any JSON error is caught here, leaving the dialog with whatever was set up before the
        // error.
        try {
            String cldDisMode = dialogEntity.getString("child_display_mode");

            if (isDisplayModeMatch(cldDisMode, "dialog_entity")) {
                // The name is split on '#': "Title#Body" gives the title "Title" and the message
                // "Body". Parts after the second are dropped. With no '#', the whole name becomes
                // the title.
                String[] tips = dialogEntity.getString("name").split("#");
                if (tips.length >= 2) {
                    tvTitle.setText(tips[0]);
                    tvMessage.setText(tips[1]);
                } else {
                    tvTitle.setText(tips[0]);
                }

                JSONArray subBtnArray = dialogEntity.getJSONArray("sub_menu");
                // Only one or two sub-items are handled. With any other count both buttons stay
                // INVISIBLE, so the dialog shows no buttons.
                if (subBtnArray.length() == 1) {
                    JSONObject btnMenu = subBtnArray.getJSONObject(0).getJSONObject("menu_item");
                    String subCldDisMode = btnMenu.getString("child_display_mode");
                    if (isDisplayModeMatch(subCldDisMode, "dialog_loading")) {
                        // seekbar --sub progress
                        ProgressBar progressBar = new ProgressBar(mTheContext, null, android.R.attr.progressBarStyleSmall);
                        progressBar.setId(R.id.psm_seek_bar);

                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        relLayoutParams.setMargins(0, 0, 0, mItemWidth);
                        // In loading mode the button row is replaced by a spinner. The dialog
                        // stays cancelable and ends when dismissed or replaced.
                        layout.removeView(layoutBtn);
                        layout.addView(progressBar, relLayoutParams);

                        progressBar.setTag(btnMenu);
                    } else {
                        btnNegative.setText(btnMenu.getString("name"));
                        btnNegative.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Side margins are seven item widths; for example, mItemWidth = 10 px
                        // gives 70 px on each side.
                        relLayoutParams.setMargins(mItemWidth * 7, 0, mItemWidth * 7, 0);
                        btnNegative.setLayoutParams(relLayoutParams);


                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mDialogMenu.dismiss();
                            }
                        });
                        layoutBtn.removeAllViews();
                        layoutBtn.setOrientation(LinearLayout.VERTICAL);
                        layoutBtn.addView(btnNegative);

                    }
                } else if (subBtnArray.length() == 2) {
                    // The first sub-item is the confirming choice and is sent to the player. The
                    // second only closes the dialog.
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
                // The upgrade dialog cannot be cancelled. It closes only through its buttons, a
                // replacing dialog, or progress reaching 100.
                mDialogMenu.setCancelable(false);
                final String title = dialogEntity.getString("title");
                final String msg = dialogEntity.getString("body");
                // optInt returns 0 when "type" is absent, and 0 adds no progress widget. Type 1
                // replaces the buttons with a spinner. Type 2 puts a progress bar above the
                // buttons.
                final int type = dialogEntity.optInt("type");
                tvTitle.setText(title);
                tvMessage.setText(msg);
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
                // If both labels are empty, both buttons stay INVISIBLE and the row still takes up
                // space.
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
                    View layoutSb = inflater.inflate(R.layout.player_setup_menu_progress_bar, null);
                    final ProgressBar sbSubMenu = (ProgressBar) layoutSb.findViewById(R.id.psm_progress_bar);
                    // This returns before the button row is removed, so the dialog keeps its
                    // buttons but has no bar.
                    if (sbSubMenu == null) {
                        Log.e(LTAG, "inflate progress bar failed! return");
                        return mDialogMenu;
                    }
                    // A maximum of 100 matches the ">= 100" completion checks here and in
                    // updateProgressDialog.
                    sbSubMenu.setMax(100);
                    sbSubMenu.setProgress(0);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    relLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    relLayoutParams.setMargins(0, 0, 0, mItemWidth);
                    layout.removeView(layoutBtn);
                    layout.addView(layoutSb, relLayoutParams);
                    // The button row is re-added below the bar only when at least one label is
                    // non-empty.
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
                            ProgressBar sbSubMenu = (ProgressBar) mDialogMenu
                                    .findViewById(R.id.psm_progress_bar);
                            if (sbSubMenu == null)
                                return;
                            sbSubMenu.setTag("progressing");// default flag
                            int progress = sbSubMenu.getProgress();
                            // The loop ends in one of three ways: progress reaches 100, the bar is
                            // no longer found in the current dialog, or the tag no longer reads
                            // "progressing". updateProgressDialogTimeOut sets that tag to
                            // "timeout". This thread only requests progress; updateProgressDialog
                            // writes the value it reads.
                            while (progress < 100) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                HttpClientRequest.OHttpClientUpgDialogProgress();
                                // The bar is looked up again on each pass because a later
                                // createDialogMenu call replaces mDialogMenu. If the new dialog
                                // has no psm_progress_bar, polling stops.
                                sbSubMenu = (ProgressBar) mDialogMenu.findViewById(R.id.psm_progress_bar);
                                if (sbSubMenu == null)
                                    break;
                                progress = sbSubMenu.getProgress();
                                if (progress >= 100) {
                                    mDialogMenu.dismiss();
                                    break;
                                }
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
        // This never returns null. It is the newly built dialog even when filling it failed.
        return mDialogMenu;
    }
    /*********************************** inflate json ****************************************************/

    protected void createMenuItemRadioJson(ViewGroup onePage, ViewGroup menuBody,
            JSONObject titleMenu, JSONObject leftMenu,
            int index) throws JSONException {
        int i = index;

        String leftName = leftMenu.optString("name");
        String menuIndex = leftMenu.optString("index");
        boolean itemEnable = leftMenu.optBoolean("enable", true);
        boolean itemPlayEnable = leftMenu.optBoolean(CHILD_PLAY_ENABLE, true);

        // A row is enabled only if "enable" is true and either play_enable is true or nothing is
        // playing. Both keys default to true, so a row missing both keys is enabled.
        if (itemEnable && (itemPlayEnable || mIsNowPlaying == false)) {
            itemEnable = true;
        } else {
            itemEnable = false;
        }

        RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
        menuRowContainer.setId(makeMenuItemId(i, 0));
        menuRowContainer.setTag(R.id.psm_menu_index_tag, menuIndex);// tag menu index
        menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);

        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mLineHeight);
        // Each row is placed below row i-1 by id. Rows must therefore be added in index order with
        // ids unique per row. Row 0 stays at the top.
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

        // Disabled rows get no click listener. setAvailable only changes the text colour, so this
        // check is what blocks the click.
        if (itemEnable) {
            menuRowContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String newIdx = String.valueOf(v.getTag(R.id.psm_menu_index_tag));
                    try {
                        String oriIdx = mCurTitleMenu.getString("child_display_index");
                        // Choosing the already selected entry sends nothing and only redraws the
                        // menu.
                        if (oriIdx.contentEquals(newIdx) == false) {
                            dealSpecialDeleteOtherLanguageItem(mCurTitleMenu);
                            dealSpecialItemChangeSetupLanguage(mCurTitleMenu,
                                    Integer.valueOf(newIdx));
                            dealSpecialSleepTimerResetStartTime(mCurTitleMenu);
                            dealSpecialOutputVolumeControl(mCurTitleMenu,
                                    Integer.valueOf(newIdx));

                            ScrollView menuBodyScroll = (ScrollView) onePage
                                    .findViewById(R.id.psm_menu_body_scroll);
                            if (menuBodyScroll != null) { // save pos for title
                                Log.d(LTAG, "radio select posY=" + menuBodyScroll.getScrollY());
                                // This inserts at position size()-1, shifting later scroll entries
                                // rather than overwriting one. mCurMenuLayerIndex must be
                                // non-empty here. An index of -1 throws, the catch below takes it,
                                // and onMenuItemStateChanged is then skipped.
                                mCurMenuLayerScrollPos.add(mCurMenuLayerIndex.size() - 1,
                                        menuBodyScroll.getScrollY());
                            }
                            onMenuItemStateChanged(mCurTitleMenu, mCurMenuLayerIndex,
                                    "child_display_index", Integer.valueOf(newIdx), 1);
                        } else {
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

        // When child_display_index is absent the default "-1" is used, so no row is marked unless
        // its own index is "-1".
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

}
