/*
 * Drives the TIDAL now-playing screen: it inflates the layout, fills it from the static
 * TidalNowplayingInfo state, and turns taps, swipes and seek-bar drags into remote-key, volume and
 * play-time requests through HttpClientRequest. Updates flow the other way through the static
 * mHandler, whose public message codes trigger a refresh of the title, time, volume, mute, play
 * state, next button or playlist, or open a dialog. The cover ViewPager holds one page per entry
 * of a local copy of the synced playlist, and swipes on it become next or previous commands. A
 * popup menu adds shuffle, repeat, favorite, share, track radio, add-to-playlist and navigation to
 * album, artist or track info. onViewCreated must have bound the views and popup items before
 * onResume, which reads them every time.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.share.ShareActivity;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.share.ShareActivityforJp;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.dialog.TidalTrackRadioDialog;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;
import com.oppo.mediacontrol.tidal.netcommand.TidalPlayModeControl;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAccountExpiredDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAddToPlaylistDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalCreateUserPlaylistDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrRemoveDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TrackinfoDialog;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TidalNowplayingFragment extends Fragment {
    private static final String TAG = "TidalNowplayingFragment";

    private Fragment mContent;
    /**
     * Local copy of the synced playlist taken by initPlaylistData; the cover pages and
     * onPageSelected index into it, so it must be refreshed before initViewPager rebuilds the
     * pages.
     */
    List<SyncMediaItem> playlist;
    TextView title;
    TextView subTitle;
    TextView currTime;
    TextView totalTime;
    ImageView more;
    ImageView speaker;
    TextView hifiText;
    ImageView nowplayingImgBlur;
    ImageButton playqueue;
    ImageButton prev;
    ImageButton next;
    ImageButton play;

    /**
     * Page last selected in the cover pager; onPageSelected compares the new page with it to
     * choose between a next and a previous command.
     */
    int currPosition = 0;
    /**
     * Set by any scroll-state change and cleared when the pager returns to idle or a selection has
     * been handled, so only a selection that arrives mid-gesture is sent to the player.
     */
    boolean isScrollViewPager = false;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onProgressChanged ignores changes
     * outside that window, such as progress set by updateVolume or updateMute while nothing is
     * being dragged.
     */
    boolean isSeekVolBar = false;

    ViewPager coverViewPager;
    /**
     * One inflated cover view per playlist entry, built by initViewPager and handed to
     * MyPagerAdapter.
     */
    ArrayList<View> trackCover;
    MyPagerAdapter pagerAdapter;
    SeekBar timeBar;
    SeekBar volBar;
    /**
     * Static so other classes and the add-to-playlist worker thread can post the codes below;
     * recreated in onCreateView and onResume and set to null in onDestroy, so a sender has to
     * check for null.
     */
    public static TidalNowplayingHandler mHandler;
    /**
     * Message codes handled by TidalNowplayingHandler; PLAY_MUSIC_TOTLETIME_MSG and
     * PLAY_MUSIC_COVER_MSG are accepted but change nothing.
     */
    public final static int PLAY_MUSIC_INFO_MSG = 0;
    public final static int PLAY_MUSIC_CURTIME_MSG = 1;
    public final static int PLAY_MUSIC_TOTLETIME_MSG = 2;
    public final static int PLAY_MUSIC_COVER_MSG = 3;
    public final static int PLAY_STATE_CHANGE_MSG = 4;
    public final static int PLAY_MUSIC_VOLUME_MSG = 5;
    public final static int TIDAL_ADD_TO_PLAYLIST_MSG = 6;
    public final static int TIDAL_REFESH_LIST_MSG = 7;
    public final static int PLAY_MUSIC_MUTE_MSG = 8;
    public final static int TIDAL_ACCOUNT_EXPIRED = 9;
    public final static int TIDAL_REMOVE_FAVORITE_CANCEL = 10;
    public final static int PLAY_STATE_STOP_FULL_MSG = 11;

    /**
     * Device-state codes; each opens a DialogClass dialog chosen by its own dialog code.
     */
    public final static int MSG_DEV_DISCONNECT = 12;
    public final static int MSG_DEV_POWER_OFF = 13;
    public final static int MSG_DEV_OTHER_CONNECTED = 14;
    public final static int UPDATE_NEXT_BTN_MSG = 15;
    public final static int MSG_HIFI_STATE_CHANGE = 16;
    public final static int MSG_OUTPUT_VOLUME_CHANGED = 17;
    public static FragmentManager fm;
    Context mContext;
    /**
     * Created in onViewCreated against myView; initPopView looks up its items, so it has to exist
     * first.
     */
    TidalNowplayingPopupMenu popupMenu;
    View myView = null;

    // 0 = off, 1 = all, 2 = single
    int repeatType = 0;
    LinearLayout showArtist;
    LinearLayout showAlbum;
    LinearLayout trackRadio;

    /**
     * Mirrors the saved shuffle setting; loaded in initShuffle and flipped by the shuffle popup
     * item.
     */
    boolean isShuffle = false;
    LinearLayout trackInfo;
    LinearLayout shuffle;
    LinearLayout repeat;
    LinearLayout favorite;
    LinearLayout share;
    LinearLayout addToPlaylist;

    /**
     * Only inflates the layout and creates the handler; the views are bound later in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a container nothing is inflated and null is returned.
        if (container == null) {
            return null;
        }

        mContext = getActivity();
        myView = inflater.inflate(R.layout.tidal_nowplaying_activity, container, false);
        mHandler = new TidalNowplayingHandler();

        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TidalMainActivity activity = (TidalMainActivity)getActivity();

        // The popup must exist before initPopView looks up its items; initView binds the main
        // controls once per view, while onResume refreshes their contents on every resume.
        popupMenu = new TidalNowplayingPopupMenu(mContext, myView);
        initView();
        initPopView();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");

        // The pending-sync flag is consumed here, so the now-playing playlist is requested from
        // the player once per time the flag is set.
        if (PlayAndSyncMusic.isNeedToSync()) {
            Log.i(TAG, "PlaylistControl.requestNowplayingPlaylist()");
            PlayAndSyncMusic.setNeedToSync(false);
            PlaylistControl.requestNowplayingPlaylist();
        }

        TidalMainActivity.initBarsVisibility(this);
        // Order matters: the playlist copy is refreshed before the pager is rebuilt from it, and
        // updateNowplayingInfo comes last because it moves the pager to the current index.
        initPlaylistData();
        initViewPager();
        initShuffle();
        initRepeat();
        initHifiText();
        updateFavoriteState();
        updateNowplayingInfo();

        // A fresh handler replaces the one made in onCreateView each time the fragment resumes.
        mHandler = new TidalNowplayingHandler();
        ((TidalMainActivity)TidalMainActivity.mContext).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onResume();
    }

    public boolean back() {

        return false;
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The add-to-playlist worker checks the handler for null, so after this it posts nothing
        // to the destroyed fragment.
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Created in lifecycle callbacks, so it runs on the main thread; each message code maps to a
     * view refresh or a dialog.
     */
    public class TidalNowplayingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "TidalNowplayingHandler msg: " + msg.what);
            switch (msg.what) {
                case PLAY_MUSIC_INFO_MSG: {
                    updateNowplayingInfo();
                    break;
                }
                case PLAY_MUSIC_CURTIME_MSG: {
                    updateCurrentTime();
                    break;
                }
                case PLAY_MUSIC_TOTLETIME_MSG: {
                    break;
                }
                case PLAY_MUSIC_COVER_MSG:
                    break;
                case PLAY_STATE_CHANGE_MSG: {
                    updatePlayState();
                    break;
                }
                // Both volume codes redraw the bar from the stored volume and the fixed-volume
                // state.
                case PLAY_MUSIC_VOLUME_MSG:
                case MSG_OUTPUT_VOLUME_CHANGED:
                    updateVolume();
                    break;
                case TIDAL_ADD_TO_PLAYLIST_MSG:
                    // Reached once the worker thread has seen the playlist fetch finish; with no
                    // own playlists the user is offered a new playlist for the track, otherwise
                    // the list of playlists to add it to.
                    if (TidalNowplayingInfo.getNowplayingItem() != null) {
                        if (MyMusicDatamanager.getInstance().getOwnPlayList() == null
                                || MyMusicDatamanager.getInstance().getOwnPlayList().size() <= 0) {
                            // Resetting the ready flag makes the next add-to-playlist request wait
                            // for a fresh fetch.
                            MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
                            TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(
                                    getActivity(), R.style.tidal_longclick_dialog,
                                    TidalNowplayingInfo.getNowplayingItem());
                            // Any exception from show is swallowed, so the action then simply
                            // shows nothing.
                            try {
                                mdialog.show();
                            } catch (Exception e) {
                            }

                        } else {
                            MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
                            TidalAddToPlaylistDialog mdialog = new TidalAddToPlaylistDialog(
                                    getActivity(), R.style.tidal_longclick_dialog,
                                    MyMusicDatamanager.getInstance().getOwnPlayList(),
                                    TidalNowplayingInfo.getNowplayingItem());
                            try {
                                mdialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                // The playlist copy and the pages are rebuilt together, since the pages are built
                // from that copy.
                case TIDAL_REFESH_LIST_MSG:
                    initPlaylistData();
                    initViewPager();
                    break;
                case PLAY_MUSIC_MUTE_MSG:
                    updateMute();
                    break;
                case TIDAL_ACCOUNT_EXPIRED:
                    TidalAccountExpiredDialog mdialog = new TidalAccountExpiredDialog(getActivity(),
                            R.style.tidal_longclick_dialog);
                    try {
                        mdialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Restores the loved flag that the favorite click cleared before showing the
                // removal dialog, then redraws the heart icon.
                case TIDAL_REMOVE_FAVORITE_CANCEL:
                    TidalNowplayingInfo.setLoved(true);
                    updateFavoriteState();
                    break;
                // Playback stopped: the current time is reset to 0, and both labels and the time
                // bar are redrawn from the stored total.
                case PLAY_STATE_STOP_FULL_MSG:
                    updatePlayState();
                    TidalNowplayingInfo.setCurrentTime(0);
                    currTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo
                            .getCurrentTime()));
                    totalTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo
                            .getTotalTime()));
                    timeBar.setMax(TidalNowplayingInfo.getTotalTime());
                    timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());
                    break;
                case MSG_DEV_DISCONNECT: {
                    DialogClass.creatDialog(getActivity(), 21);
                    break;
                }
                case MSG_DEV_POWER_OFF: {
                    DialogClass.creatDialog(getActivity(), 14);
                    break;
                }
                case MSG_DEV_OTHER_CONNECTED:
                    DialogClass.creatDialog(getActivity(), 12);
                    break;
                case UPDATE_NEXT_BTN_MSG:
                    updateNextBtn();
                    break;
                case MSG_HIFI_STATE_CHANGE:
                    initHifiText();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Copies the sync manager's list, so the pages and this list keep the same length until the
     * next refresh even if the manager's list changes.
     */
    private void initPlaylistData() {
        playlist = new ArrayList<SyncMediaItem>(PlaylistSyncManager.getInstance(mContext)
                .getSyncPlaylist());
    }

    /**
     * Binds the main controls once per view; all buttons share mOnClickListener, which dispatches
     * by view id, and both seek bars share mOnSeekBarChangeListener, which tells them apart by
     * identity.
     */
    private void initView() {

        title = (TextView)myView.findViewById(R.id.tidal_nowplaying_title_text);
        subTitle = (TextView)myView.findViewById(R.id.tidal_nowplaying_artist_text);

        nowplayingImgBlur = (ImageView)myView.findViewById(R.id.tidal_nowplaying_img_blur);
        coverViewPager = (ViewPager)myView.findViewById(R.id.tidal_nowplaying_cover_viewpager);
        play = (ImageButton)myView.findViewById(R.id.tidal_nowplaying_btn_play);
        next = (ImageButton)myView.findViewById(R.id.tidal_nowplaying_btn_next);
        prev = (ImageButton)myView.findViewById(R.id.tidal_nowplaying_btn_prev);
        speaker = (ImageView)myView.findViewById(R.id.tidal_nowplaying_speaker);
        more = (ImageView)myView.findViewById(R.id.tidal_nowplaying_more);

        currTime = (TextView)myView.findViewById(R.id.tidal_nowplaying_time_curr);
        hifiText = (TextView)myView.findViewById(R.id.tidal_nowplaying_hifi_text);
        totalTime = (TextView)myView.findViewById(R.id.tidal_nowplaying_time_total);
        timeBar = (SeekBar)myView.findViewById(R.id.tidal_nowplaying_time_seekbar);
        volBar = (SeekBar)myView.findViewById(R.id.tidal_nowplaying_vol_seekbar);

        // The right title button opens the now-playing queue.
        playqueue = (ImageButton)myView.findViewById(R.id.tidal_title_btn_right);

        coverViewPager.setOnClickListener(mOnClickListener);
        play.setOnClickListener(mOnClickListener);
        next.setOnClickListener(mOnClickListener);
        prev.setOnClickListener(mOnClickListener);
        speaker.setOnClickListener(mOnClickListener);
        more.setOnClickListener(mOnClickListener);
        playqueue.setOnClickListener(mOnClickListener);
        timeBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        volBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    /**
     * Binds the popup menu items to the same click listener as the main controls.
     */
    private void initPopView() {
        trackInfo = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_track_info);
        showArtist = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_artist);
        showAlbum = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_album);
        trackRadio = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_track_radio);
        shuffle = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_shuffle);
        repeat = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_repeat);
        favorite = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_favorite);
        share = (LinearLayout)popupMenu.getView().findViewById(R.id.tidal_nowplaying_pop_share);
        addToPlaylist = (LinearLayout)popupMenu.getView().findViewById(
                R.id.tidal_nowplaying_pop_add_to_playlist);

        trackInfo.setOnClickListener(mOnClickListener);
        showArtist.setOnClickListener(mOnClickListener);
        showAlbum.setOnClickListener(mOnClickListener);
        trackRadio.setOnClickListener(mOnClickListener);
        shuffle.setOnClickListener(mOnClickListener);
        repeat.setOnClickListener(mOnClickListener);
        favorite.setOnClickListener(mOnClickListener);
        share.setOnClickListener(mOnClickListener);
        addToPlaylist.setOnClickListener(mOnClickListener);
    }

    /**
     * Returns the first entry whose isCanPlay is true, falling back to the first entry when none
     * is; e.g. for [not playable, playable, playable] it returns the second. The only caller
     * passes a non-empty list, since get(0) on an empty list throws.
     */
    private SyncMediaItem getFirstAllowStreamedTrack(List<SyncMediaItem> list) {
        for (SyncMediaItem item : list) {
            if (item.isCanPlay()) {
                return item;
            }
        }
        return list.get(0);
    }

    /**
     * Fills the share extras from the now-playing item, which the caller has checked for null, and
     * starts the share activity chosen by the caller. The message reads e.g. Check out this track
     * in TIDAL:"Name" by Artist.
     */
    private void setIntentForShare(Intent mIntent) {
        mIntent.putExtra("tidaltrackplaylistshare", true);
        mIntent.putExtra("tidalsharecontent", "Check out this track in TIDAL:\""
                + TidalNowplayingInfo.getNowplayingItem().getName() + "\""
                + " by "
                + TidalNowplayingInfo.getNowplayingItem().getArtist());
        mIntent.putExtra("tidalshareurl", TidalNowplayingInfo.getNowplayingItem()
                .getShareUrl());
        mIntent.putExtra("tidalsharecover", TidalNowplayingInfo.getNowplayingItem()
                .getCoverUrl());
        startActivity(mIntent);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i(TAG, "nowplaying item is clicked.");

            // Read once per click; branches that need a track check it for null first.
            SyncMediaItem item = TidalNowplayingInfo.getNowplayingItem();

            switch (v.getId()) {
                case R.id.tidal_title_btn_right:
                    showNowplayingPlaylistFragment(new TidalNowplayingPlaylistFragment(),
                            "TidalNowplayingPlaylistFragment");
                    break;
                case R.id.tidal_nowplaying_speaker:
                    // MUT is sent as a toggle and the local flag is flipped to match; the icon and
                    // bar change only when updateMute runs.
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
                    if (TidalNowplayingInfo.isMute()) {
                        TidalNowplayingInfo.setMute(false);
                    }
                    else {
                        TidalNowplayingInfo.setMute(true);
                    }
                break;
                case R.id.tidal_nowplaying_more:
                    // The loved flag is recomputed from the cached favorites before the menu
                    // shows, so the heart icon matches the current track.
                    initFavoriteState();
                    popupMenu.showAtBottom();
                    break;
                case R.id.tidal_nowplaying_btn_play:
                    // The local play state is flipped before the command is sent; the play icon
                    // changes only when updatePlayState runs.
                    if (TidalNowplayingInfo.isPlay()) {
                        TidalNowplayingInfo.setPlay(false);
                        HttpClientRequest.OHttpClientRequestSendremotekey(null, "PAU");
                    }
                    else {
                        TidalNowplayingInfo.setPlay(true);
                        HttpClientRequest.OHttpClientRequestSendremotekey(null, "PLAY_TIDAL");
                    }
                break;
                case R.id.tidal_nowplaying_btn_prev:
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "PRE_TIDAL");
                    break;
                case R.id.tidal_nowplaying_btn_next:
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "NXT_TIDAL");
                    break;
                case R.id.tidal_nowplaying_pop_shuffle:
                    // Turning shuffle off only saves the setting; turning it on also saves it, has
                    // PlayAndSyncMusic sync the playlist around the current track and index, then
                    // reloads the local copy and rebuilds the cover pages.
                    if (isShuffle) {
                        isShuffle = false;
                        SharedPreferences preferences = ApplicationManager.getInstance()
                                .getSharedPreferences("TidalSettings", 0);
                        SettingsFragment.setShuffle(preferences, isShuffle);
                    }
                    else {
                        isShuffle = true;
                        SharedPreferences preferences = ApplicationManager.getInstance()
                                .getSharedPreferences("TidalSettings", 0);
                        SettingsFragment.setShuffle(preferences, isShuffle);
                        int index = TidalNowplayingInfo.getIndex();
                        PlayAndSyncMusic.syncTidalPlaylist(
                                ApplicationManager.getInstance(),
                                new PlayAndSyncMusic.PlaySyncParas(playlist, TidalNowplayingInfo.getNowplayingItem(),
                                        "tidalPlaylistId", index,
                                        false, -1, 2), 0);
                        // Re-read after the sync call so the pages follow the manager's list as it
                        // now stands.
                        playlist = new ArrayList<SyncMediaItem>(PlaylistSyncManager.getInstance(
                                mContext).getSyncPlaylist());
                        initViewPager();
                    }

                    updateShuffleState(isShuffle);
                    break;
                case R.id.tidal_nowplaying_pop_repeat:
                    // Cycles 0, 1, 2, 0; e.g. from Single (2), the increment gives 3 and 3 % 3 =
                    // 0, which is Off.
                    repeatType = (++repeatType) % 3;
                    SharedPreferences preferences = ApplicationManager.getInstance()
                            .getSharedPreferences("TidalSettings", 0);
                    // Saved as the same Off, All and Single strings that initRepeat maps back to
                    // numbers.
                    String repeat = "Off";
                    switch (repeatType) {
                        case 0:
                            repeat = "Off";
                            break;
                        case 1:
                            repeat = "All";
                            break;
                        case 2:
                            repeat = "Single";
                            break;
                        default:
                            break;
                    }
                    SettingsFragment.setRepeat(preferences, repeat);

                    updateRepeatState(repeatType);
                    // The next button depends on the repeat mode, so it is re-evaluated after the
                    // change; the new number is then sent to the player.
                    updateNextBtn();
                    TidalPlayModeControl.setTidalPlayMode(repeatType);
                    break;
                case R.id.tidal_nowplaying_pop_favorite:
                    if (item != null) {
                        // Removal goes through a confirmation dialog while the loved flag is
                        // cleared at once; adding posts the favorite directly and sets it.
                        // Integer.parseInt throws on a non-numeric track id.
                        if (TidalNowplayingInfo.isLoved()) {
                            TidalDeleteOrRemoveDialog dialog = new TidalDeleteOrRemoveDialog(
                                    getActivity(), R.style.tidal_longclick_dialog, item,
                                    -1);
                            try {
                                dialog.show();
                            } catch (Exception e) {
                            }
                            TidalNowplayingInfo.setLoved(false);
                        }
                        else {
                            Tidal.postUserFavoriteTrack(Integer.parseInt(item.getId()));
                            TidalNowplayingInfo.setLoved(true);
                        }
                        updateFavoriteState();
                    }
                    break;
                case R.id.tidal_nowplaying_pop_track_radio:
                    // A cached radio list for this track is played from its first playable entry
                    // and the radio dialog's handler is sent message 0; with nothing cached, the
                    // radio is requested from the service instead.
                    if (item != null) {
                        TidalTrackRadioDialog dialog = new TidalTrackRadioDialog(getActivity(),
                                R.style.tidal_longclick_dialog, item);
                        dialog.show();
                        List<SyncMediaItem> list = TidalTrackRadioRecorder.getInstance()
                                .getRadioListByKey(item);
                        if (list != null && list.size() > 0) {
                            SyncMediaItem firstItem = getFirstAllowStreamedTrack(list);

                            PlayAndSyncMusic.startPlayAndSyncMusic(
                                    mContext,
                                    new PlayAndSyncMusic.PlaySyncParas(list, firstItem,
                                            "tidalPlaylistId", 0));
                            TidalTrackRadioDialog.mHandler.sendEmptyMessage(0);
                        }
                        else {
                            Tidal.getTrackRadio(Integer.parseInt(item.getId()),
                                    100,
                                    0);
                        }
                    }
                    break;
                case R.id.tidal_nowplaying_pop_share:
                    // Only English, Japanese and Chinese locales get a share activity; for any
                    // other language the tap does nothing.
                    if (item == null) break;
                    String mNowLanguage = Locale.getDefault().getLanguage();
                    if (mNowLanguage.equals("en")) {
                        Intent mIntent = new Intent(getActivity(), ShareActivityforEn.class);
                        setIntentForShare(mIntent);
                    }
                    else if (mNowLanguage.equals("ja")) {
                        Intent mIntent = new Intent(getActivity(), ShareActivityforJp.class);
                        setIntentForShare(mIntent);
                    }
                    else if (mNowLanguage.equals("zh")) {
                        Intent mIntent = new Intent(getActivity(), ShareActivity.class);
                        setIntentForShare(mIntent);
                    }
                    break;
                case R.id.tidal_nowplaying_pop_add_to_playlist:
                    // Loads the user's playlists in the background, then asks the handler to show the dialog
                    Runnable getRun = new Runnable() {
                        public void run() {
                            Tidal.getUserPlaylistsForAddTracks("DATE", "DESC", 9999, 0);

                            // Polls every 50 ms until the data manager's ready flag is set; an
                            // interrupt is only logged and polling continues, so the thread ends
                            // only once that flag turns true.
                            while (!MyMusicDatamanager.getInstance().isReadyAddTrackToPlaylist()) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The handler is read after the wait, so a fragment destroyed in the
                            // meantime gets no message.
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(TIDAL_ADD_TO_PLAYLIST_MSG);
                        }
                    };
                    Thread myThread = new Thread(getRun);
                    myThread.start();
                    break;
                case R.id.tidal_nowplaying_pop_album:
                    Log.i(TAG, "go to album.");
                    // The popup is dismissed before navigating away; Integer.valueOf on the album
                    // and artist ids throws on non-numeric values.
                    popupMenu.dismiss();
                    if (item != null) {
                        // This local shadows the mContext field, cast to the host activity.
                        TidalMainActivity mContext = (TidalMainActivity)TidalNowplayingFragment.this.mContext;
                        TidalMainActivity.exitSearch(false, false);
                        TracksFragment.changeToTrackFragment(
                                1,
                                mContext, item.getAlbum(), item.getAlbum(),
                                null, Integer.valueOf(item.getAlbumId()),
                                Integer.valueOf(item.getArtistId()), null,
                                item.getShareUrl(), null, null, null);
                    }
                    else {
                        Log.w(TAG, "nowplaying item == null.");
                    }
                    break;
                case R.id.tidal_nowplaying_pop_artist:
                    Log.i(TAG, "go to artist.");
                    popupMenu.dismiss();
                    // The artist id is set statically before the fragment is created, then the
                    // content is switched and the sliding menu closed onto it.
                    if (item != null) {
                        Artistfragment.setArtistId(item.getArtistId());
                        Fragment newContent = new Artistfragment();
                        TidalMainActivity main = (TidalMainActivity)mContext;
                        TidalMainActivity.exitSearch(false, false);
                        main.switchContent(newContent, item.getArtist());
                        main.getSlidingMenu().showContent();
                    }
                    else {
                        Log.w(TAG, "nowplaying item == null.");
                    }
                    break;
                case R.id.tidal_nowplaying_pop_track_info:
                    popupMenu.dismiss();
                    if (item != null) {
                        // Contributors are requested first; the dialog from
                        // TrackinfoDialog.getInstance is then titled and shown for the same track
                        // id.
                        Tidal.getTrackContributors(Integer.valueOf(item.getId()), 999, 0);
                        TrackinfoDialog mdialog = TrackinfoDialog.getInstance(getActivity(),
                                R.style.tidal_longclick_dialog, Integer.valueOf(item.getId()));
                        mdialog.setTitle(getActivity().getResources().getString(
                                R.string.tidal_Show_trackinfo));
                        mdialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Linear search by id; returns the first match, or -1 when no entry has the item's id. E.g.
     * ids [7, 9, 9] searched for 9 give 1.
     */
    private int getItemIndex(List<SyncMediaItem> list, SyncMediaItem item) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(item.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Loads the saved shuffle flag and redraws its popup icon.
     */
    private void initShuffle() {
        isShuffle = Settings.isShuffle();
        updateShuffleState(isShuffle);
    }

    private void updateShuffleState(boolean isShuffle) {
        Log.i(TAG, "isShuffle is: " + isShuffle);
        if (isShuffle) {
            ((ImageView)shuffle.findViewById(R.id.tidal_nowplaying_pop_shuffle_img))
                    .setImageResource(R.drawable.tidal_nowplaying_shuffle_selected);
        }
        else {
            ((ImageView)shuffle.findViewById(R.id.tidal_nowplaying_pop_shuffle_img))
                    .setImageResource(R.drawable.tidal_nowplaying_shuffle);
        }
    }

    /**
     * Maps the saved repeat string to a number; an unrecognized string keeps the current
     * repeatType.
     */
    private void initRepeat() {
        if (Settings.getRepeat().equals("Off")) {
            repeatType = 0;
        }
        else if (Settings.getRepeat().equals("All")) {
            repeatType = 1;
        }
        else if (Settings.getRepeat().equals("Single")) {
            repeatType = 2;
        }
        updateRepeatState(repeatType);
    }

    /**
     * The HiFi label is enabled only when the reported quality is 0; any other value disables it.
     */
    private void initHifiText() {
        if (TidalNowplayingInfo.getQuality() == 0) {
            hifiText.setEnabled(true);
        }
        else {
            hifiText.setEnabled(false);
        }
    }

    /**
     * Selects the repeat icon for 0, 1 or 2; any other value leaves it unchanged.
     */
    private void updateRepeatState(int repeatType) {
        Log.i(TAG, "repeatType is: " + repeatType);
        switch (repeatType) {
            case 0:
                ((ImageView)repeat.findViewById(R.id.tidal_nowplaying_pop_repeat_img))
                        .setImageResource(R.drawable.tidal_nowplaying_repeat_off);
                break;
            case 1:
                ((ImageView)repeat.findViewById(R.id.tidal_nowplaying_pop_repeat_img))
                        .setImageResource(R.drawable.tidal_nowplaying_repeat_all);
                break;
            case 2:
                ((ImageView)repeat.findViewById(R.id.tidal_nowplaying_pop_repeat_img))
                        .setImageResource(R.drawable.tidal_nowplaying_repeat_one);
                break;
            default:
                break;
        }
    }

    /**
     * Derives the loved flag from the cached favorites; with no track playing, the flag and the
     * icon are left as they are.
     */
    private void initFavoriteState() {
        SyncMediaItem item = TidalNowplayingInfo.getNowplayingItem();
        if (item != null) {
            if (MyMusicDatamanager.getInstance().IsFavTrack(item)) {
                TidalNowplayingInfo.setLoved(true);
            }
            else {
                TidalNowplayingInfo.setLoved(false);
            }
            updateFavoriteState();
        }
    }

    /**
     * Only draws the popup's heart icon from the loved flag, so callers set the flag first.
     */
    private void updateFavoriteState() {
        Log.i(TAG, "updateFavoriteState");
        boolean isLoved = TidalNowplayingInfo.isLoved();

        ImageView favoriteImg = (ImageView)favorite
                .findViewById(R.id.tidal_nowplaying_pop_favorite_img);
        if (isLoved) {
            favoriteImg.setImageResource(R.drawable.tidal_nowplaying_favorite_selsected);
        }
        else {
            favoriteImg.setImageResource(R.drawable.tidal_nowplaying_favorite);
        }
    }

    /**
     * Rebuilds every page, and replaces the adapter and page listener each time. Only the current
     * track's cover is loaded here, both into its page and, box-blurred, into the background;
     * other pages get their cover when they are selected.
     */
    private void initViewPager() {
        trackCover = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        int index = TidalNowplayingInfo.getIndex();
        Log.i(TAG, "Playlist index is: " + index);

        for (int i = 0; i < playlist.size(); i++) {
            View v = mInflater.inflate(R.layout.tidal_nowplaying_cover_view, null);
            trackCover.add(v);

            // An index outside 0 to size - 1 matches no page, so no cover or background is loaded.
            if (i == index) {
                Picasso.with(getActivity())
                        .load(playlist.get(i).getCoverUrl())
                        .placeholder(R.drawable.tidal_albums_grid_default)
                        .error(R.drawable.tidal_albums_grid_default)
                        .tag(playlist.get(i).getCoverUrl())
                        .into((ImageView)v.findViewById(R.id.tidal_nowplaying_cover_img));

                Picasso.with(getActivity())
                        .load(playlist.get(i).getCoverUrl())
                        .placeholder(R.drawable.tidal_albums_grid_default_background)
                        .error(R.drawable.tidal_albums_grid_default_background)
                        .tag(playlist.get(i).getCoverUrl())
                        .transform(new Transformation() {

                            @Override
                            public Bitmap transform(Bitmap source) {
                                return TidalNowplayingCoverProcess.BoxBlurFilter(source);
                            }

                            // Picasso folds this key into the cache key of the transformed image,
                            // tying the blurred bitmap to the cover URL.
                            @Override
                            public String key() {
                                return playlist.get(index).getCoverUrl();
                            }

                        }).into(nowplayingImgBlur);
            }

        }
        pagerAdapter = new MyPagerAdapter(trackCover);
        coverViewPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are tracks keeps every page instantiated in the
        // pager.
        coverViewPager.setOffscreenPageLimit(playlist.size());
        coverViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // currPosition is set to match, so the next selection is compared against the page now
        // shown.
        coverViewPager.setCurrentItem(index, false);
        currPosition = index;
    }

    /**
     * Turns swipes on the cover pager into player commands, and loads the newly shown page's cover
     * and blurred background.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            Log.i(TAG, "onPageSelected: " + arg0);
            Log.i(TAG, "isScrollViewPager: " + isScrollViewPager);

            // One key is sent per selection, whatever the distance: moving from page 3 to 4 sends
            // NXT_TIDAL, from 3 to 1 a single PRE_TIDAL, and the same page sends nothing.
            if (isScrollViewPager) {
                if (currPosition < arg0) {
                    TidalNowplayingInfo.setIndex(arg0);
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "NXT_TIDAL");

                }
                else if (currPosition > arg0) {
                    TidalNowplayingInfo.setIndex(arg0);
                    HttpClientRequest.OHttpClientRequestSendremotekey(null, "PRE_TIDAL");
                }

                // Keeps the stored item in step with the index just set, so the menu actions act
                // on the swiped-to track.
                if (!TidalNowplayingInfo.getNowplayingItem().getId()
                        .equals(playlist.get(arg0).getId())) {
                    Log.w(TAG, "last nowplaying item is: "
                            + TidalNowplayingInfo.getNowplayingItem().getId());
                    Log.w(TAG, "new nowplaying item is: " + playlist.get(arg0).getId());
                    TidalNowplayingInfo.setNowplayingItem(playlist.get(arg0));
                }
            }
            currPosition = arg0;

            Picasso.with(getActivity())
                    .load(playlist.get(currPosition).getCoverUrl())
                    .placeholder(R.drawable.tidal_albums_grid_default)
                    .error(R.drawable.tidal_albums_grid_default)
                    .tag(playlist.get(currPosition).getCoverUrl())
                    .into((ImageView)pagerAdapter.getCurrView(currPosition).findViewById(
                            R.id.tidal_nowplaying_cover_img));

            Picasso.with(getActivity())
                    .load(playlist.get(currPosition).getCoverUrl())
                    .placeholder(R.drawable.tidal_albums_grid_default_background)
                    .error(R.drawable.tidal_albums_grid_default_background)
                    .tag(playlist.get(currPosition).getCoverUrl()).transform(new Transformation() {

                        @Override
                        public Bitmap transform(Bitmap source) {
                            return TidalNowplayingCoverProcess.BoxBlurFilter(source);
                        }

                        @Override
                        public String key() {
                            return playlist.get(currPosition).getCoverUrl();
                        }

                    }).into(nowplayingImgBlur);

            // Cleared so the next selection counts as a swipe only after another scroll-state
            // change.
            isScrollViewPager = false;

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Any state change marks a gesture in progress; state 0, idle, clears it, so selections
         * made while the pager is idle send no command.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.i(TAG, "onPageScrollStateChanged state: " + arg0);
            isScrollViewPager = true;
            if (arg0 == 0) {
                Log.i(TAG, "current position is: " + currPosition);
                isScrollViewPager = false;
            }
        }

    }

    /**
     * Serves the prebuilt cover views by position; each view is both the page and its key object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public MyPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(views.get(position));
            // Setting a listener, even an empty one, makes the page clickable, so it consumes
            // taps.
            views.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(views.get(position));
        }

        /**
         * Returns the prebuilt view for a position, whether or not it is attached.
         */
        public View getCurrView(int position) {
            View v = views.get(position);
            return v;
        }
    }

    /**
     * Refreshes the whole screen from the stored state; with no track playing only a log line is
     * written and the views keep their content.
     */
    private void updateNowplayingInfo() {
        Log.i(TAG, "updateNowplayingInfo");
        if (TidalNowplayingInfo.getNowplayingItem() == null) {
            Log.i(TAG, "mItem is null");
        }
        else {
            Log.i(TAG,
                    TidalNowplayingInfo.getNowplayingItem().getName() + " : "
                            + TidalNowplayingInfo.getNowplayingItem().getArtist());
            int index = TidalNowplayingInfo.getIndex();
            // The pager is moved without animation while idle, so no scroll state changes and no
            // command is sent.
            coverViewPager.setCurrentItem(index, false);
            currPosition = index;

            title.setText(TidalNowplayingInfo.getNowplayingItem().getName());
            // The marquee title only scrolls while it has focus
            title.requestFocus();
            title.requestFocusFromTouch();
            subTitle.setText(TidalNowplayingInfo.getNowplayingItem().getArtist());

            currTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo.getCurrentTime()));
            totalTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo.getTotalTime()));

            timeBar.setMax(TidalNowplayingInfo.getTotalTime());
            timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());

            // The volume bar runs from 0 to 100; the refresh steps below all read the same stored
            // state.
            volBar.setMax(100);
            updateVolume();
            updateMute();
            updateNextBtn();
            updatePlayMode();
            updatePlayState();
            initFavoriteState();

        }
    }

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Releasing the volume bar stores and sends the final level unless setMaxVolume capped it;
        // releasing the time bar sends a seek.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekVolBar = false;
            int progress = seekBar.getProgress();
            if (seekBar.equals(volBar)) {
                Log.i(TAG, "onStopTrackingTouch, vol progress: " + progress);

                if (setMaxVolume(progress)) {
                    TidalNowplayingInfo.setVolume(progress);
                    HttpClientRequest.OHttpClientRequestSetvolume(null, progress);
                }
            }
            else if (seekBar.equals(timeBar)) {
                Log.i(TAG, "onStopTrackingTouch, time progress: " + progress);

                // Splits the seconds into hours, minutes and seconds; e.g. 3725 gives h = 3725 /
                // 60 / 60 = 1, m = 3725 % 3600 / 60 = 2 and s = 3725 % 60 = 5.
                int s = progress % 60;
                int h = progress / 60 / 60;
                int m = progress % 3600 / 60;
                HttpClientRequest.OHttpClientRequestSetplaytime(null, h, m, s);

                seekBar.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeekVolBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The volume is sent continuously while dragging, and a drag while muted also stores
            // the level and clears the local mute flag. Time-bar drags are sent only on release.
            if (isSeekVolBar) {
                if (seekBar.equals(volBar)) {
                    Log.i(TAG, "onProgressChanged, vol progress: " + progress);
                    if (setMaxVolume(progress)) {
                        if (TidalNowplayingInfo.isMute()) {
                            TidalNowplayingInfo.setVolume(progress);
                            TidalNowplayingInfo.setMute(false);
                        }
                        HttpClientRequest.OHttpClientRequestSetvolume(null, progress);
                    }
                }
            }
        }

    };

    /**
     * The max is set before the progress so that a position beyond the old max isn't clamped by
     * the bar.
     */
    private void updateCurrentTime() {
        timeBar.setMax(TidalNowplayingInfo.getTotalTime());
        totalTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo.getTotalTime()));

        timeBar.setProgress(TidalNowplayingInfo.getCurrentTime());
        currTime.setText(TidalNowplayingInfo.ShowTime(TidalNowplayingInfo.getCurrentTime()));
    }

    private void updatePlayMode() {
        TidalNowplayingInfo.getPlayMode();

    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    private void updatePlayState() {
        boolean isPlay = TidalNowplayingInfo.isPlay();
        if (isPlay) {
            play.setImageResource(R.drawable.tidal_nowplaying_pause);
        }
        else {
            play.setImageResource(R.drawable.tidal_nowplaying_play);
        }
    }

    /**
     * With a fixed-volume output the bar shows the level but can't be dragged.
     */
    private void updateVolume() {
        volBar.setProgress(TidalNowplayingInfo.getVolume());
        if (DataManager.NowplayingInfo.isVolumeFixed() == true) {
            Log.i(TAG, "volBar enable fasle");

            volBar.setEnabled(false);
        }
        else {
            Log.i(TAG, "volBar enable true");

            volBar.setEnabled(true);
        }
    }

    /**
     * When not muted, a level above the device maximum snaps the bar back to that maximum and
     * returns false, so nothing is sent; e.g. max 80 and progress 90 leave the bar at 80. While
     * muted the bar is untouched and true is returned.
     */
    public boolean setMaxVolume(int progress) {
        boolean send = true;
        if (DataManager.NowplayingInfo.isMute == false) {
            if (progress > DataManager.NowplayingInfo.getMaxVolume()) {
                volBar.setProgress(DataManager.NowplayingInfo.getMaxVolume());
                send = false;
            }
            else {
                volBar.setProgress(progress);
            }
        }
        return send;
    }

    /**
     * Muted shows an empty bar and the mute icon; unmuted restores the stored level, so the stored
     * volume survives a mute.
     */
    private void updateMute() {
        boolean isMute = TidalNowplayingInfo.isMute();
        if (isMute) {
            Log.i(TAG, "updateMute true");
            volBar.setProgress(0);
            speaker.setImageResource(R.drawable.tidal_nowplaying_speaker_mute);
        }
        else {
            Log.i(TAG, "updateMute fasle");
            volBar.setProgress(TidalNowplayingInfo.getVolume());
            speaker.setImageResource(R.drawable.tidal_nowplaying_speaker);
        }
    }

    /**
     * Disables next with no track playing, or with repeat off on the last entry; e.g. 5 tracks and
     * index 4 disable it. With an empty playlist size - 1 is -1, so next is disabled whenever
     * repeat is off.
     */
    private void updateNextBtn() {
        if (TidalNowplayingInfo.getNowplayingItem() == null) {
            Log.i(TAG, "next btn disable.");
            next.setEnabled(false);
        }
        else if (repeatType == 0
                && TidalNowplayingInfo.getIndex() >= PlaylistSyncManager.getInstance(getActivity())
                        .getSyncPlaylist().size() - 1) {
            Log.i(TAG, "next btn disable.");
            next.setEnabled(false);
        }
        else {
            Log.i(TAG, "next btn enable.");
            next.setEnabled(true);
        }
    }

    /**
     * Slides a view up from below its parent's bottom edge over 200 ms. A TranslateAnimation moves
     * only the drawing, so the end listener lays the view out flush with the bottom; e.g. parent
     * 800 and view 100 end with the view at top 700.
     */
    public void moveIn(final View view) {
        Log.d(TAG, "moveIn");
        final View parentView = (View)view.getParent();
        view.clearAnimation();

        // Starts one full view height below the parent's bottom, so the upward translation ends
        // where the final layout puts it.
        view.layout(0, parentView.getHeight() , view.getRight(), parentView.getHeight()+ view.getHeight());
        view.setVisibility(View.VISIBLE);

        Log.d(TAG, "view.layout: 0 ," + parentView.getHeight() + " ," + view.getRight() + " ,"+ (parentView.getHeight() + view.getHeight()));

        TranslateAnimation ani = new TranslateAnimation(0, 0, 0, -view.getHeight());
        Log.d(TAG, "TranslateAnimation: " + (-view.getHeight()));
        ani.setDuration(200);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.layout(0, parentView.getHeight()  - view.getHeight() , view.getRight(), parentView.getHeight());

                Log.d(TAG, "view.layout: 0 ," +(parentView.getHeight()  - view.getHeight()) + " ," + view.getRight() + " ,"+ parentView.getHeight());
            }
        });
        view.startAnimation(ani);
    }

    /**
     * Slides a view down by its own height over 200 ms and hides it at the end; its layout
     * position is not changed.
     */
    public void moveOut(final View view) {
        Log.d(TAG, "moveOut");
        final View parentView = (View)view.getParent();
        view.clearAnimation();

        Log.d(TAG, "view.layout: 0 ," +(parentView.getHeight()  - view.getHeight()) + " ," + view.getRight() + " ," + parentView.getHeight());

        TranslateAnimation ani = new TranslateAnimation(0, 0, 0, view.getHeight());
        Log.d(TAG, "TranslateAnimation: " + view.getHeight());
        ani.setDuration(200);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();

                Log.d(TAG, "view.layout: 0 ," + (parentView.getHeight()) + " ," + view.getRight() + " ,"+ (parentView.getHeight() + view.getHeight()));
            }
        });
        view.startAnimation(ani);
    }

    /**
     * Fades from the current alpha to 0 over 300 ms, then hides the view, since once the animation
     * is cleared it would draw at its own alpha again.
     */
    public void fadeOut(final View view) {
        float beginAlpha = view.getAlpha();
        AlphaAnimation animation = new AlphaAnimation(beginAlpha, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Replaces the content frame with the given fragment under the tag, records it on the
     * activity's own fragment stack and on the back stack, then commits.
     */
    public void showNowplayingPlaylistFragment(Fragment newFragment, String tag) {
        FragmentTransaction transaction = TidalMainActivity.fm.beginTransaction();
        TidalMainActivity.pushStackFragment(newFragment);
        transaction.replace(R.id.content_frame, newFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
