/*
 * Shows a now-playing strip with the current track's title, artist, cover, a progress bar and
 * play/pause and next buttons. It can appear as its own popup docked at the bottom of a parent
 * view, or bind to a layout that already exists. All displayed values are read from the static
 * TidalNowplayingInfo. Other code refreshes the strip by sending message codes to the static
 * mHandler. Button taps send remote-key commands through HttpClientRequest, and tapping the strip
 * itself opens the now-playing fragment through showFragment.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.tidal.MenuLeftFragment;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.squareup.picasso.Picasso;

public class TidalNowplayingMinibar extends PopupWindow {
    private static final String TAG = "TidalNowplayingMinibar";
    private Context mContext;
    private LayoutInflater inflater;
    private RelativeLayout miniBar;

    private TextView title;
    private TextView artist;
    private ImageView cover;
    private SeekBar timeBar;
    private ImageButton btnPlay;
    private ImageButton btnNext;

    /**
     * Message codes for mHandler: handleMessage maps each `what` value to one refresh routine, and
     * it ignores unknown codes.
     */
    public static final int PLAY_MUSIC_INFO_MSG = 0x00;
    public static final int PLAY_MUSIC_CURTIME_MSG = 0x01;
    public static final int PLAY_MUSIC_TOTLETIME_MSG = 0x02;
    public static final int PLAY_MUSIC_COVER_MSG = 0x03;
    public static final int PLAY_STATE_CHANGE_MSG = 0x04;
    public static final int UPDATE_NEXT_BTN_MSG = 0x05;
    public static final int PLAY_STATE_STOP_FULL_MSG = 0x06;

    /**
     * Static so that other code can post refreshes without a reference to the strip. Each
     * constructor overwrites it, so messages reach the most recently built instance.
     */
    public static NowplayingMinibarMsghandler mHandler = null;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructed the strip, and every view update below happens there.
     */
    public class NowplayingMinibarMsghandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "NowplayingMinibarMsghandler msg:" + msg.what);
            switch (msg.what) {
            case PLAY_MUSIC_INFO_MSG:
                updateNowplayingInfo();
                break;
            case PLAY_MUSIC_CURTIME_MSG:
                updateCurrentTime();
                break;
            case PLAY_MUSIC_TOTLETIME_MSG:
                updateTotleTime();
                break;
            case PLAY_MUSIC_COVER_MSG:
                showCover();
                break;
            case PLAY_STATE_CHANGE_MSG:
                updatePlayState();
                break;
            case UPDATE_NEXT_BTN_MSG:
                updateNextBtn();
                break;
            // The shared current time is reset to 0 before the bar reads it, so after a stop the
            // progress drops to the start while the maximum stays at the track length.
            case PLAY_STATE_STOP_FULL_MSG:
                updatePlayState();
                TidalNowplayingInfo.setCurrentTime(0);
                timeBar.setMax(TidalNowplayingInfo.getTotalTime());
                timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i(TAG, "miniBar button clicked");
            // With no track loaded, both buttons do nothing, and the local play flag is left
            // unchanged too.
            if (TidalNowplayingInfo.getNowplayingItem() == null) {
                Log.w(TAG, "NO media playing, return.");
                return;
            }

            int viewID = v.getId();
            if (viewID == R.id.nowplaying_minibar_play) {
                // The flag is flipped locally before the command is sent. The button icon is not
                // redrawn here; it changes only when updatePlayState runs later.
                if (TidalNowplayingInfo.isPlay()) {
                    TidalNowplayingInfo.setPlay(false);
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "PAU");
                } else {
                    // set play mark as true, will display pause
                    TidalNowplayingInfo.setPlay(true);
                    // send play to the player
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "PLAY_TIDAL");
                }
            } else if (viewID == R.id.nowplaying_minibar_next) {
                HttpClientRequest.OHttpClientRequestSendremotekey(null, "NXT_TIDAL");
            }
        }
    };

    /**
     * Inflates its own layout and shows itself at once, docked full-width at the bottom of parent.
     * The views are looked up and filled after showing.
     */
    public TidalNowplayingMinibar(Context context, View parent) {
        super(context);
        Log.i(TAG, "init NowplayingMinibar 1");
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        miniBar = (RelativeLayout) inflater.inflate(
                R.layout.tidal_nowplaying_minibar, null);
        mHandler = new NowplayingMinibarMsghandler();

        setContentView(miniBar);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
        miniBar.setFocusable(true);
        miniBar.setFocusableInTouchMode(true);
        // Show MiniBar on the screen
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        initNowplayingMinibarView();
        btnClickProcess();
        updateNowplayingInfo();
    }

    /**
     * Wraps a layout that is already in a screen. setContentView and showAtLocation are not
     * called, so the popup window itself is never shown, and the given layout is driven in place.
     */
    public TidalNowplayingMinibar(Context context, RelativeLayout miniBar) {
        super(context);
        Log.i(TAG, "init NowplayingMinibar 2");
        mContext = context;
        this.miniBar = miniBar;
        mHandler = new NowplayingMinibarMsghandler();
        initNowplayingMinibarView();
        btnClickProcess();
        updateNowplayingInfo();
    }

    private void initNowplayingMinibarView() {
        title = (TextView) miniBar.findViewById(R.id.nowplaying_minibar_title);
        artist = (TextView) miniBar
                .findViewById(R.id.nowplaying_minibar_artist);
        cover = (ImageView) miniBar.findViewById(R.id.nowplaying_minibar_cover);
        timeBar = (SeekBar) miniBar.findViewById(R.id.nowplaying_minibar_timebar);
        btnPlay = (ImageButton) miniBar.findViewById(R.id.nowplaying_minibar_play);
        btnNext = (ImageButton) miniBar.findViewById(R.id.nowplaying_minibar_next);

        timeBar.setClickable(false);
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        timeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnPlay.setOnClickListener(mOnClickListener);
        btnNext.setOnClickListener(mOnClickListener);
    }

    public void updateNowplayingInfo() {
        Log.i(TAG, "updateNowplayingInfo");
        // With no track, only the next button changes; the title, artist, cover and progress keep
        // whatever they showed before.
        if (TidalNowplayingInfo.getNowplayingItem() == null) {
            Log.i("NowplayingMinibar", "mItem is null");
            btnNext.setEnabled(false);
        } else {
            Log.i("NowplayingMinibar",
                    TidalNowplayingInfo.getNowplayingItem().getName() + ":"
                            + TidalNowplayingInfo.getNowplayingItem().getArtist());
            title.setText(TidalNowplayingInfo.getNowplayingItem().getName());
            // get focus
            title.requestFocus();
            title.requestFocusFromTouch();
            artist.setText(TidalNowplayingInfo.getNowplayingItem().getArtist());
            // get current time
            timeBar.setMax(TidalNowplayingInfo.getTotalTime());
            timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());
            // get cover image
            showCover();
            // get playmode
            updateNextBtn();
            updatePlayMode();
            updatePlayState();
        }
    }

    private void updatePlayMode() {
        TidalNowplayingInfo.getPlayMode();
    }

    /**
     * Maps the repeat setting to 0/1/2. Any string other than "All" or "Single" stays 0 and is
     * treated as no repeat. Example: with repeat "All", next is enabled at any index. With "Off",
     * index 4 in a 5-item synced playlist gives 4 >= 4, so next is disabled.
     */
    private void updateNextBtn() {
        int mRepeat = 0;
        // 0:no repeat
        // 1:all repeat
        // 2:single repeat
        if (Settings.getRepeat().equals("Off")) {
            mRepeat = 0;
        } else if (Settings.getRepeat().equals("All")) {
            mRepeat = 1;
        } else if (Settings.getRepeat().equals("Single")) {
            mRepeat = 2;
        }

        // check next btn
        if (!(mRepeat == 0)) {
            Log.i(TAG, "next btn enable.");
            // if repeat isn't no, then next btn enable
            btnNext.setEnabled(true);
        } else if (TidalNowplayingInfo.getIndex() >= (PlaylistSyncManager
                .getInstance(mContext).getSyncPlaylist().size() - 1)) {
            // if current index is >= the last one, then disable next btn
            Log.i(TAG, "next btn disable.");
            btnNext.setEnabled(false);
        } else {
            Log.i(TAG, "next btn enable.");
            btnNext.setEnabled(true);
        }
    }

    /**
     * Shows the pause drawable while playing and the play drawable otherwise, so the button always
     * offers the opposite action.
     */
    private void updatePlayState() {
        boolean bCurPlayState = TidalNowplayingInfo.isPlay();
        if (bCurPlayState) {
            // set play btn to pause
            btnPlay.setBackgroundResource(R.drawable.tidal_playbar_pause_selector);
        } else {
            btnPlay.setBackgroundResource(R.drawable.tidal_playbar_play_selector);
        }
    }

    private void resetNoMediaPlaying() {

    }

    private void updateCurrentTime() {
        timeBar.setMax(TidalNowplayingInfo.getTotalTime());
        timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());
    }

    private void updateTotleTime() {
        timeBar.setMax(TidalNowplayingInfo.getTotalTime());
    }

    /**
     * Picasso loads the image asynchronously, showing the small placeholder while loading or on
     * error. A null or empty URL leaves the previous image in place.
     */
    private void showCover() {
        if (TidalNowplayingInfo.getNowplayingItem() != null) {
            String url = getSmallCover(TidalNowplayingInfo.getNowplayingItem()
                    .getCoverUrl());
            if (url != null && url.length() != 0) {
                Picasso.with(mContext).load(url)
                        .placeholder(R.drawable.tidal_album_placeholder_small)
                        .error(R.drawable.tidal_album_placeholder_small).tag(url)
                        .into(cover);
            }
        }
    }

    /**
     * Example: ".../640x640.jpg" becomes ".../160x160.jpg". A URL without that suffix, an empty
     * one or null is returned unchanged.
     */
    private String getSmallCover(String mCover) {
        String cover = mCover;
        try {
            if (cover != null && cover.length() != 0) {
                if (cover.contains("640x640.jpg")) {
                    cover = cover.replace("640x640.jpg", "160x160.jpg");

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cover error.");
            e.printStackTrace();
        }

        return cover;
    }

    private void getNowplayingCover() {
        Log.i(TAG, "getcover");
    }

    /**
     * Button click listener
     */
    public void btnClickProcess() {

        // A tap on the strip outside its buttons (the buttons handle their own clicks) opens the
        // full now-playing screen, but only while a track is loaded.
        miniBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "miniBar onClick");
                if (TidalNowplayingInfo.getNowplayingItem() == null) {
                    Log.w(TAG, "NO media playing, return.");
                    return;
                }
                showFragment(new TidalNowplayingFragment(), "TidalNowplayingFragment");
            }
        });
    }

    /**
     * Rounds to the nearest pixel for positive values; example: 10dp at density 1.5 gives 15 + 0.5
     * = 15.5, which truncates to 15.
     */
    public static int dip2px(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px; example: 45px at density 3.0 gives 15 + 0.5 = 15.5, which truncates to
     * 15.
     */
    public static int px2dip(Context mContext, float pxValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showFragment(Fragment newFragment, String tag) {

        // For every fragment except WhatsnewFragment, MenuLeftFragment.clickIndex is set to -2.
        if (!(newFragment instanceof WhatsnewFragment)) {
            MenuLeftFragment.clickIndex = -2;
        }
        FragmentTransaction ft = TidalMainActivity.fm.beginTransaction();

        // The fragment is pushed onto TidalMainActivity's own stack before the transaction
        // replaces content_frame. The transaction is added to the back stack under the same tag,
        // so Back returns to the previous content.
        TidalMainActivity.pushStackFragment(newFragment);
        ft.replace(R.id.content_frame, newFragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

}
