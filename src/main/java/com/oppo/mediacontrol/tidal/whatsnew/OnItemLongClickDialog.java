/*
 * Shows a list of actions for a long-pressed TIDAL item (artist, playlist, album, track, category
 * or play-queue entry) and carries out the action the user taps. A DialogData holds the item kind
 * and its one object. onCreate calls initDialogView, where initData builds the list of labels that
 * MyAdapter displays. MyOnItemClickListener matches the tapped label against the same string
 * resources and hands off to Tidal requests, follow-up dialogs, playback sync or fragment
 * switches. Add to playlist polls MyMusicDatamanager on a worker thread and then signals the
 * handler, which opens the next dialog; data and title must be set before show() because onCreate
 * reads them.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.ShareActivity;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.share.ShareActivityforJp;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.dialog.TidalTrackRadioDialog;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingMinibar;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalTrackRadioRecorder;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Category;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OnItemLongClickDialog extends Dialog {
    private static final String TAG = OnItemLongClickDialog.class.getSimpleName();

    /**
     * Title captured by the setTitle override; onCreate hides the title area when this is null or
     * empty, so it only counts if setTitle runs before the dialog is first shown.
     */
    private String mtitle;
    /**
     * Context the dialog was built with; used for resources, toasts, starting activities and, in
     * several click branches, cast to TidalMainActivity.
     */
    private Context mContext = null;
    /**
     * Kind of item plus the item itself; null until a data-carrying constructor or SetDialogData
     * supplies it, in which case initData logs a warning and builds no list.
     */
    private DialogData mDialogData;

    /** Dialog Types */
    final static public int Dialog_Type_Artist = 1;
    /**
     * Each value picks a label set in initData and a branch in every click case; 0 is left unused
     * and treated as "no type".
     */
    final static public int Dialog_Type_PlayList = 2;
    final static public int Dialog_Type_Album = 3;
    final static public int Dialog_Type_Track = 4;
    final static public int Dialog_Type_SIMILAR_ARTISTS = 5;
    final static public int Dialog_Type_CategoryList = 6;
    final static public int Dialog_Type_Play_Queue = 7;
    final static public int Dialog_Type_Share = 8;
    /**
     * The two "within" variants suppress the Show album or Show artist label in initData, after
     * which the type is rewritten to Dialog_Type_Track.
     */
    final static public int Dialog_Type_Track_WithinAlbum = 9;
    final static public int Dialog_Type_Track_WithinArtist = 10;

    /**
     * Labels shown in the list, in display order; built by initData and read by the adapter and
     * click listener, null until initData has run with data.
     */
    List<String> mitemlist;
    /**
     * Adapter over mitemlist, created in initDialogView after the list is built.
     */
    MyAdapter madapter;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the dialog; the add-to-playlist worker thread posts here so the next dialog
     * is shown on that thread rather than on the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // Runs once the user's own playlists have loaded, picks the object to add based on the
        // dialog type, and opens either the add-to-playlist dialog or the create-playlist dialog.
        @Override
        public void handleMessage(Message msg) {
            Object object = null;
            // Clears the ready flag that the worker thread polls, so a later Add to playlist tap
            // waits for a fresh load instead of passing straight through.
            MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
            if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_PlayList) {
                object = mDialogData.mPlaylist;
                // A playlist with zero tracks has nothing to copy, so the user gets a hint toast
                // and no dialog opens.
                if (mDialogData.mPlaylist.getNumberOfTracks().intValue() == 0) {
                    Toast.makeText(mContext, R.string.tidal_add_empty_playlist_to_playlist_hint,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Album) {
                object = mDialogData.mAlbum;
            } else if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Track
                    || mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum) {
                object = mDialogData.mTrack;
            } else if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Play_Queue) {
                object = mDialogData.mSyncMediaItem;
            }
            // If the user owns at least one playlist, they pick a target from it; with no list or
            // an empty one, the only option is to create a playlist around the object.
            if (MyMusicDatamanager.getInstance().getOwnPlayList() != null
                    && MyMusicDatamanager.getInstance().getOwnPlayList().size() > 0) {
                MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
                TidalAddToPlaylistDialog mdialog = new TidalAddToPlaylistDialog(mContext,
                        R.style.tidal_longclick_dialog, MyMusicDatamanager.getInstance()
                                .getOwnPlayList(), object);
                // Any exception from show() is caught so it does not escape handleMessage.
                try {
                    mdialog.show();
                } catch (Exception e) {

                }
            } else {
                TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(mContext,
                        R.style.tidal_longclick_dialog, object);
                try {
                    mdialog.show();
                } catch (Exception e) {

                }
            }
        }

    };

    /**
     * Item payload: each constructor stores the type plus exactly one object field, leaving the
     * other object fields null; setIntentForShare depends on that to find which kind of item to
     * share.
     */
    public static class DialogData {
        public DialogData(int dialogtype, Playlist playlist) {
            this.dialogtype = dialogtype;
            this.mPlaylist = playlist;
        }

        public DialogData(int dialogtype, Album album) {
            this.dialogtype = dialogtype;
            this.mAlbum = album;
        }

        public DialogData(int dialogtype, Artist artist) {
            this.dialogtype = dialogtype;
            this.mArtist = artist;
        }

        public DialogData(int dialogtype, Category category) {
            this.dialogtype = dialogtype;
            this.mCategory = category;
        }

        public DialogData(int dialogtype, Track track) {
            this.dialogtype = dialogtype;
            this.mTrack = track;
        }

        /**
         * Only the play-queue constructor sets index, the entry's position in the queue, which
         * Remove from play queue compares with the now-playing index.
         */
        public DialogData(int dialogtype, SyncMediaItem track, int index) {
            this.dialogtype = dialogtype;
            this.mSyncMediaItem = track;
            this.index = index;
        }

        /**
         * 0 means no type; getCount and initData both treat it like missing data.
         */
        int dialogtype = 0;
        Album mAlbum;
        Artist mArtist;
        Category mCategory;
        Track mTrack;
        SyncMediaItem mSyncMediaItem;
        /**
         * -1 unless set by the play-queue constructor.
         */
        int index = -1;
        Playlist mPlaylist;
    }

    /**
     * Replaces the payload; it must be called before the first show(), because onCreate builds the
     * label list from mDialogData only once.
     */
    public void SetDialogData(DialogData mdatad) {
        mDialogData = mdatad;
    }

    /**
     * Inflates the layout, then either hides the title area or restyles every TextView in the
     * window, and finally fills the list; the restyle runs before initDialogView, so list rows
     * created later are not affected by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tidal_whatsnew_longclick_dialog);

        if (mtitle == null || mtitle.length() == 0) {
            setDialogTitleGone();
        } else {
            // Restyling walks the whole decor view, so every TextView present at this point gets
            // size 20, a height of 64dp, at most two lines and the light blue colour.
            setDialogFontSize(this, 20);
        }
        initDialogView();
    }

    /**
     * Hides the view with id tidal_light_blue from the inflated layout, which serves as the title
     * area when no title was given.
     */
    private void setDialogTitleGone() {
        View mDialog = this.findViewById(R.id.tidal_light_blue);

        mDialog.setVisibility(View.GONE);
    }

    /**
     * Stores an empty string for a null title so the empty check in onCreate covers both cases,
     * and still passes the original value to Dialog.
     */
    @Override
    public void setTitle(CharSequence title) {
        mtitle = (title == null) ? "" : title.toString();
        super.setTitle(title);
    }

    /**
     * initData has to run before the adapter is attached, because getCount and getView read
     * mitemlist straight away.
     */
    void initDialogView() {
        ListView mlistview = (ListView) this.findViewById(R.id.dialoglistview);

        //init data.
        initData();
        madapter = new MyAdapter();

        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * Applies setViewFontSize to the window's decor view, which reaches every view in the dialog.
     */
    private void setDialogFontSize(Dialog dialog, int newFontSize) {
        Window mwindow = dialog.getWindow();
        View mview = mwindow.getDecorView();
        setViewFontSize(mview, newFontSize);
    }

    /**
     * Depth-first walk: ViewGroups recurse into each child, leaf TextViews are restyled, and any
     * other view is left as it is.
     */
    private void setViewFontSize(View mview, int newFontSize) {
        if (mview instanceof ViewGroup) {
            ViewGroup mviewgroup = (ViewGroup) mview;
            int mviewcount = mviewgroup.getChildCount();
            for (int i = 0; i < mviewcount; i++) {
                setViewFontSize(mviewgroup.getChildAt(i), newFontSize);
            }
        } else if (mview instanceof TextView) {
            TextView mtextview = (TextView) mview;
            mtextview.setTextSize(newFontSize);
            mtextview.setGravity(Gravity.CENTER_VERTICAL);
            // The fixed height is given in dp and converted with dip2px, so rows are the same
            // physical size on every screen density.
            mtextview.setHeight(dip2px(mContext, 64));
            mtextview.setMaxLines(2);
            mtextview.setTextColor(mContext.getResources().getColor(R.color.tidal_light_blue));
        }
    }

    // when the flag is set, a text view is collapsed to zero height
    private void setViewFontSize(View mview, int newFontSize, boolean blackground) {
        if (mview instanceof ViewGroup) {
            ViewGroup mviewgroup = (ViewGroup) mview;
            int mviewcount = mviewgroup.getChildCount();
            for (int i = 0; i < mviewcount; i++) {
                setViewFontSize(mviewgroup.getChildAt(i), newFontSize);
            }
        } else if (mview instanceof TextView) {
            if (blackground) {
                TextView mtextview = (TextView) mview;
                mtextview.setTextSize(newFontSize);
                mtextview.setGravity(Gravity.CENTER_VERTICAL);
                mtextview.setHeight(0);
                mtextview.setMaxLines(2);
            } else {
                TextView mtextview = (TextView) mview;
                mtextview.setTextSize(newFontSize);
                mtextview.setGravity(Gravity.CENTER_VERTICAL);
                mtextview.setHeight(dip2px(mContext, 64));
                mtextview.setMaxLines(2);
                mtextview.setTextColor(mContext.getResources().getColor(R.color.tidal_light_blue));
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; for example 64dp at
     * density 2.0 gives 128.5, which becomes 128, and at density 1.5 gives 96.5, which becomes 96.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * List adapter over mitemlist; the row id is simply the position, and rows show the label text
     * only.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no data or type 0, initData never creates mitemlist, so this returns 0 rather
            // than reading a null list.
            if (mDialogData == null || mDialogData.dialogtype == 0) {
                return 0;
            } else {
                switch (mDialogData.dialogtype) {
                    default:
                        // Every type that reaches here uses the size of the list initData built.
                        return mitemlist.size();
                }
            }

        }

        @Override
        public Object getItem(int position) {
            return mitemlist.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused; inflating with a
            // null parent is what the InflateParams suppression covers.
            View mview = LayoutInflater.from(mContext).inflate(
                    R.layout.tidal_longclick_dialog_listview_item, null);
            TextView itemtitle = (TextView) mview.findViewById(R.id.itemtitle);
            itemtitle.setText(mitemlist.get(position));

            return mview;
        }

    }

    /**
     * Builds the label list for the current type, querying MyMusicDatamanager for favourite,
     * ownership and playlist-membership state at build time; labels are resource strings, and the
     * click listener matches them by text.
     */
    void initData() {
        // Leaves mitemlist unset in this case, and getCount returns 0 to match.
        if (mDialogData == null || mDialogData.dialogtype == 0) {
            Log.w(TAG, "the mDialogdata is null");
        } else {
            mitemlist = new ArrayList<String>();
            switch (mDialogData.dialogtype) {
                // Artists only get the favourite toggle and Share; the toggle shows Remove when
                // IsFavArtist says the artist is already a favourite.
                case Dialog_Type_Artist:
                    if (MyMusicDatamanager.getInstance().IsFavArtist(mDialogData.mArtist)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Remove_from_favorites));
                    } else {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Add_to_favorites));
                    }
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Share));
                    break;
                // Category rows show the full set of play, queue, playlist, favourite and share
                // labels with no state checks.
                case Dialog_Type_CategoryList:

                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Play_now));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_next));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_last));
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Add_to_playlist));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Add_to_favorites));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Share));
                    break;
                // Example: for a playlist the user owns and has favourited, the list reads Play
                // now, Queue as next, Queue as last, Rename, Delete, Add to playlist, Remove from
                // favorites, Share.
                case Dialog_Type_PlayList:
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Play_now));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_next));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_last));
                    // Rename and delete are offered only for the user's own playlists.
                    if (MyMusicDatamanager.getInstance().isOwnPlayList(mDialogData.mPlaylist)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_rename_playlist));
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_delete_playlist));
                    }

                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Add_to_playlist));
                    if (MyMusicDatamanager.getInstance().isFavPlayList(mDialogData.mPlaylist)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Remove_from_favorites));
                    } else {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Add_to_favorites));
                    }

                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Share));
                    break;
                case Dialog_Type_Album:
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Play_now));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_next));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Queue_as_last));
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Add_to_playlist));
                    if (MyMusicDatamanager.getInstance().IsFavAlbum(mDialogData.mAlbum)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Remove_from_favorites));
                    } else {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Add_to_favorites));
                    }

                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Show_artist));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Share));
                    break;
                // The three track types share one label builder; the type checks below decide
                // whether Show album and Show artist appear.
                case Dialog_Type_Track:
                case OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum:
                case OnItemLongClickDialog.Dialog_Type_Track_WithinArtist:
                    // Queue options appear only when the track exists and isCanPlay reports it
                    // playable; a null track skips them but still reaches the calls below.
                    if (mDialogData.mTrack != null && mDialogData.mTrack.isCanPlay()) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Queue_as_next));
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Queue_as_last));
                    }
                    mitemlist
                            .add(mContext.getResources().getString(R.string.tidal_Track_Radio));
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Add_to_playlist));
                    // Remove from playlist appears only when MyMusicDatamanager reports the track
                    // as belonging to a user playlist.
                    if (MyMusicDatamanager.getInstance().IsUserPlaylistTrack(mDialogData.mTrack)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_remove_from_playlist));
                    }

                    if (MyMusicDatamanager.getInstance().IsFavTrack(mDialogData.mTrack)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Remove_from_favorites));
                    } else {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Add_to_favorites));
                    }
                    // Inside an album the Show album entry is dropped, and the type is then
                    // rewritten to plain Track, so the next check fails and Show artist is still
                    // added. The click listener therefore only ever sees Dialog_Type_Track for
                    // these rows.
                    if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum) {
                        mDialogData.dialogtype = OnItemLongClickDialog.Dialog_Type_Track;
                    } else {
                        mitemlist.add(mContext.getResources().getString(R.string.tidal_Show_album));
                    }
                    // Mirrors the album case: WithinArtist has already added Show album above,
                    // here it drops Show artist and is rewritten to Track.
                    if (mDialogData.dialogtype == OnItemLongClickDialog.Dialog_Type_Track_WithinArtist) {
                        mDialogData.dialogtype = OnItemLongClickDialog.Dialog_Type_Track;
                    } else {
                        mitemlist.add(mContext.getResources()
                                .getString(R.string.tidal_Show_artist));
                    }

                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Show_track_info));
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Share));

                    break;
                // Queue entries are always offered removal from the queue, plus the track actions;
                // the favourite check is made against the SyncMediaItem.
                case Dialog_Type_Play_Queue:
                    mitemlist.add(mContext.getResources().getString(
                            R.string.tidal_remove_from_play_queue));
                    mitemlist
                            .add(mContext.getResources().getString(R.string.tidal_Track_Radio));
                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Add_to_playlist));
                    if (MyMusicDatamanager.getInstance().IsFavTrack(mDialogData.mSyncMediaItem)) {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Remove_from_favorites));
                    } else {
                        mitemlist.add(mContext.getResources().getString(
                                R.string.tidal_Add_to_favorites));
                    }
                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Show_album));

                    mitemlist.add(mContext.getResources().getString(R.string.tidal_Show_artist));

                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Show_track_info));

                    mitemlist.add(mContext.getResources()
                            .getString(R.string.tidal_Share));

                    break;
            }

        }

    }

    /**
     * Handles a tap by comparing the tapped label's text with each action's resource string, then
     * switching on the dialog type to pick the object and call.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "onDialogItemClick: " + mitemlist.get(position));
            Log.i(TAG, "onDialogItemClick case: " + mDialogData.dialogtype);
            // These guards stop a tap that falls outside the current list from indexing past its
            // end.
            if (mitemlist == null) {
                return;
            }
            if (mitemlist.size() <= position) {
                return;
            }
            // Labels are matched by string value, not by position, so the order of labels in
            // initData can change without affecting which action runs.
            if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Show_artist))) {
                // Every branch casts mContext to TidalMainActivity, so this action requires the
                // dialog to have been built with that activity; the artist id is handed over
                // through the static setter before the fragment is created.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_Play_Queue:
                        Artistfragment.setArtistId(mDialogData.mSyncMediaItem.getArtistId());
                        Fragment newContent = new Artistfragment();
                        // Unlike the album and track branches, the queue branch does not call
                        // exitSearch before switching.
                        TidalMainActivity main = (TidalMainActivity) mContext;
                        main.switchContent(newContent, "artist");
                        main.getSlidingMenu().showContent();
                        break;
                    case Dialog_Type_Album:
                        Artistfragment.setArtistId(mDialogData.mAlbum.getArtist().getId());
                        newContent = new Artistfragment();
                        main = (TidalMainActivity) mContext;
                        // Leaves search mode before the artist fragment replaces the current
                        // content.
                        TidalMainActivity.exitSearch(false, false);
                        main.switchContent(newContent, "artist");
                        main.getSlidingMenu().showContent();
                        break;
                    case Dialog_Type_Track:
                    case Dialog_Type_Track_WithinAlbum:
                        Artistfragment.setArtistId(mDialogData.mTrack.getArtistId());
                        newContent = new Artistfragment();
                        main = (TidalMainActivity) mContext;
                        TidalMainActivity.exitSearch(false, false);
                        main.switchContent(newContent, "artist");
                        main.getSlidingMenu().showContent();
                        break;
                }
                dismiss();
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Show_album))) {
                // Opens the album's track list through changeToTrackFragment, passing the album
                // name twice plus its album and artist ids parsed as integers.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_Play_Queue:
                        // The queue branch passes getShareUrl as the link, while the track branch
                        // below passes getUrl.
                        TracksFragment.changeToTrackFragment(1, (TidalMainActivity) mContext,
                                mDialogData.mSyncMediaItem.getAlbum(),
                                mDialogData.mSyncMediaItem.getAlbum(), null,
                                Integer.valueOf(mDialogData.mSyncMediaItem.getAlbumId()),
                                Integer.valueOf(mDialogData.mSyncMediaItem.getArtistId()), null,
                                mDialogData.mSyncMediaItem.getShareUrl(),
                                null, null, null);
                        break;
                    case Dialog_Type_Track:
                        TidalMainActivity activity = (TidalMainActivity) mContext;
                        TidalMainActivity.exitSearch(false, false);
                        TracksFragment.changeToTrackFragment(1, (TidalMainActivity) mContext,
                                mDialogData.mTrack.getAlbum(),
                                mDialogData.mTrack.getAlbum(), null, Integer.valueOf(mDialogData.mTrack.getAlbumId()),
                                Integer.valueOf(mDialogData.mTrack.getArtistId()), null, mDialogData.mTrack.getUrl(),
                                null, null, null);
                        break;
                }

                dismiss();
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Add_to_favorites))) {
                // Sends the favourite request straight to Tidal using the id form each endpoint
                // expects: an artist or album id, a track's TIDAL id, a playlist uuid, or a queue
                // item's string id parsed as an int.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_Artist:
                        Tidal.postUserFavoriteArtist(mDialogData.mArtist.getId());
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Track:
                    case OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum:
                        Tidal.postUserFavoriteTrack(mDialogData.mTrack.getTidalId());
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Album:
                        Tidal.postUserFavoriteAlbum(mDialogData.mAlbum.getId());
                        break;
                    case Dialog_Type_PlayList:
                        Tidal.postUserFavoritePlaylist(mDialogData.mPlaylist.getUuid());
                        break;
                    case Dialog_Type_Play_Queue:
                        // Integer.parseInt throws NumberFormatException if the queue item's id is
                        // not numeric.
                        Tidal.postUserFavoriteTrack(Integer.parseInt(mDialogData.mSyncMediaItem.getId()));
                        break;
                }
                dismiss();
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Remove_from_favorites))) {
                // This dialog closes before the confirmation dialog opens; the integer passed to
                // TidalDeleteOrRemoveDialog is 0 for artist, album and playlist and -1 for track
                // and queue entries.
                dismiss();
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_Artist:
                        TidalDeleteOrRemoveDialog dialog = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mArtist, 0);
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Track:
                    case OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum:
                        TidalDeleteOrRemoveDialog dialog1 = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mTrack, -1);
                        try {
                            dialog1.show();
                        } catch (Exception e) {

                        }
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Album:
                        TidalDeleteOrRemoveDialog dialog2 = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mAlbum, 0);
                        try {
                            dialog2.show();
                        } catch (Exception e) {

                        }
                        break;
                    case OnItemLongClickDialog.Dialog_Type_PlayList:
                        TidalDeleteOrRemoveDialog mdialog = new TidalDeleteOrRemoveDialog(
                                mContext, R.style.tidal_longclick_dialog, mDialogData.mPlaylist, 0);
                        // The playlist confirmation is marked as a remove, unlike Delete playlist
                        // below, which marks it as a delete on the same dialog class.
                        mdialog.setIsRemoveTitle(true);
                        try {
                            mdialog.show();
                        } catch (Exception e) {

                        }
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Play_Queue:
                        TidalDeleteOrRemoveDialog dialog3 = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mSyncMediaItem, -1);
                        try {
                            dialog3.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Play_now))) {
                // Playback starts with a fetch of the tracks: up to 500 playlist tracks ordered by
                // INDEX ascending, or up to 200 album tracks.
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_PlayList:
                        Tidal.getPlaylistTracksForPlaying(mDialogData.mPlaylist.getUuid(),
                                "INDEX", "ASC", 500);
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Album:
                        Tidal.getAlbumTracksForPlaying(mDialogData.mAlbum.getId(), 200);
                        break;
                }

                dismiss();
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_rename_playlist))) {
                // Closes this dialog and opens the rename dialog for the playlist.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_PlayList:
                        dismiss();
                        TidalPlaylistRenameDialog dialog = new TidalPlaylistRenameDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mPlaylist);
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_remove_from_playlist))) {
                // The position passed to the confirmation dialog comes from MyMusicDatamanager's
                // stored index for the track within the user's playlist, not from this dialog.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_Track:
                    case Dialog_Type_Track_WithinAlbum:
                        dismiss();
                        TidalDeleteOrRemoveDialog dialog = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mTrack, MyMusicDatamanager.getInstance()
                                .getTrackIndexInOwnPlalist().intValue());
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_delete_playlist))) {
                // Same confirmation dialog as removing a favourite, but flagged as a delete.
                switch (mDialogData.dialogtype) {
                    case Dialog_Type_PlayList:
                        dismiss();
                        TidalDeleteOrRemoveDialog mdialog = new TidalDeleteOrRemoveDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mPlaylist, 0);
                        mdialog.setIsDeleteTitle(true);
                        try {
                            mdialog.show();
                        } catch (Exception e) {

                        }
                        break;
                }
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Add_to_playlist))) {
                // Loads the user's playlists in the background, then continues in handleMessage on
                // the handler's thread.
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_Track:
                    case Dialog_Type_Track_WithinAlbum:
                    case OnItemLongClickDialog.Dialog_Type_Album:
                    case OnItemLongClickDialog.Dialog_Type_PlayList:
                    case OnItemLongClickDialog.Dialog_Type_Play_Queue:
                        dismiss();
                        // The worker requests up to 9999 of the user's playlists, newest first by
                        // DATE, starting at offset 0, then waits for MyMusicDatamanager to report
                        // that they are ready.
                        Runnable getRun = new Runnable() {
                            @Override
                            public void run() {
                                Tidal.getUserPlaylistsForAddTracks("DATE", "DESC", 9999, 0);
                                // Checks every 50 ms with no time limit; if the ready flag never
                                // becomes true, the thread keeps running and no dialog opens.
                                while (!MyMusicDatamanager.getInstance()
                                        .isReadyAddTrackToPlaylist()) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Hands control back to the handler, whose first step is to clear
                                // the ready flag this loop waited on.
                                handler.sendEmptyMessage(0);
                            }
                        };
                        new Thread(getRun).start();

                        break;
                }

            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_remove_from_play_queue))) {
                // Nothing is removed unless the now-playing playlist fragment has a live handler;
                // the dialog closes either way.
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_Play_Queue:
                        if (TidalNowplayingPlaylistFragment.mHandler != null) {
                            // The entry at the now-playing index is never removed; the dialog just
                            // closes.
                            if (mDialogData.index == TidalNowplayingInfo.getIndex()) {
                                Log.w(TAG, "remove_from_play_queue: nowplaying track cannot be deleted.");
                                dismiss();
                                return;
                            }
                            // The playlist fragment receives what 2 together with the queue index
                            // and the item; the now-playing fragment and minibar are then sent
                            // their own codes, each only if its handler exists.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.arg1 = mDialogData.index;
                            msg.obj = mDialogData.mSyncMediaItem;
                            TidalNowplayingPlaylistFragment.mHandler.sendMessage(msg);
                            if (TidalNowplayingFragment.mHandler != null) {
                                TidalNowplayingFragment.mHandler
                                        .sendEmptyMessage(15);
                            }
                            if (TidalNowplayingMinibar.mHandler != null) {
                                TidalNowplayingMinibar.mHandler
                                        .sendEmptyMessage(5);
                            }
                        }
                        break;
                }
                dismiss();
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Track_Radio))) {
                // Opens the radio dialog first; if TidalTrackRadioRecorder already holds a
                // non-empty radio list for the track, playback starts from it and the dialog is
                // told to refresh, otherwise a radio of up to 100 tracks is requested from Tidal.
                dismiss();
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_Track:
                        TidalTrackRadioDialog dialog = new TidalTrackRadioDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mTrack);
                        dialog.show();
                        // The list is used only when it is non-null and non-empty, which
                        // getFirstAllowStreamedTrack needs for its fallback to element 0.
                        final List<SyncMediaItem> list = TidalTrackRadioRecorder.getInstance().getRadioListByKey(mDialogData.mTrack);
                        if (list != null && list.size() > 0) {
                            SyncMediaItem audiotrack = getFirstAllowStreamedTrack(list);
                            PlayAndSyncMusic.startPlayAndSyncMusic(mContext,
                                    new PlayAndSyncMusic.PlaySyncParas(list, audiotrack, "tidalPlaylistId", 0));

                            //update the radio list info in TidalTrackRadio Dialog
                            TidalTrackRadioDialog.mHandler.sendEmptyMessage(0);
                        } else {
                            Tidal.getTrackRadio(mDialogData.mTrack.getTidalId(), 100, 0);
                        }
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Play_Queue:
                        // Unlike the track branch, the queue branch requests the radio before
                        // checking the cache, so with no cached list the request is made twice.
                        Tidal.getTrackRadio(Integer.parseInt(mDialogData.mSyncMediaItem.getId()), 100, 0);

                        dialog = new TidalTrackRadioDialog(mContext, R.style.tidal_longclick_dialog,
                                mDialogData.mSyncMediaItem);
                        dialog.show();
                        final List<SyncMediaItem> list2 = TidalTrackRadioRecorder.getInstance().getRadioListByKey(mDialogData.mSyncMediaItem);
                        if (list2 != null && list2.size() > 0) {
                            SyncMediaItem audiotrack = getFirstAllowStreamedTrack(list2);
                            PlayAndSyncMusic.startPlayAndSyncMusic(mContext,
                                    new PlayAndSyncMusic.PlaySyncParas(list2, audiotrack, "tidalPlaylistId", 0));

                            //update the radio list info in TidalTrackRadio Dialog
                            TidalTrackRadioDialog.mHandler.sendEmptyMessage(0);
                        } else {
                            Tidal.getTrackRadio(Integer.parseInt(mDialogData.mSyncMediaItem.getId()), 100, 0);
                        }
                        break;
                }

            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Queue_as_next))) {
                // Single tracks are synced into the queue immediately with a toast; albums (up to
                // 200 tracks) and playlists (up to 9999) are fetched from Tidal first and handed
                // on by those calls.
                dismiss();
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_Track:
                    case OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum:
                        // A one-element list holding the tapped track; setCanDelete is called on
                        // it with false before it is synced.
                        List<SyncMediaItem> list = new ArrayList<SyncMediaItem>();
                        list.add(mDialogData.mTrack);
                        PlaylistSyncManager.setCanDelete(list, false);
                        // The PlaySyncParas here differs from the Queue as last branch only in the
                        // sixth argument, -1 here and -2 there.
                        PlayAndSyncMusic.syncTidalPlaylist(mContext,
                                new PlayAndSyncMusic.PlaySyncParas(list, mDialogData.mTrack,
                                        "tidalPlaylistId", 0, false, -1, 0),
                                1);
                        // After the queue changes, the now-playing fragment and the minibar are
                        // each poked if their handler exists.
                        if (TidalNowplayingFragment.mHandler != null) {
                            TidalNowplayingFragment.mHandler
                                    .sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null) {
                            TidalNowplayingMinibar.mHandler
                                    .sendEmptyMessage(5);
                        }
                        Toast.makeText(mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Album:
                        Tidal.getAlbumTracksForQueueNext(mDialogData.mAlbum.getId(), 200);
                        break;
                    case OnItemLongClickDialog.Dialog_Type_PlayList:
                        Tidal.getPlaylistTracksForQueueNext(mDialogData.mPlaylist.getUuid(),
                                "INDEX", "ASC", 9999);
                        break;
                }

            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Queue_as_last))) {
                // Same flow as Queue as next, but the single-track branch passes -2 and albums and
                // playlists use the QueueLast fetches.
                dismiss();
                switch (mDialogData.dialogtype) {
                    case OnItemLongClickDialog.Dialog_Type_Track:
                    case OnItemLongClickDialog.Dialog_Type_Track_WithinAlbum:
                        List<SyncMediaItem> list = new ArrayList<SyncMediaItem>();
                        list.add(mDialogData.mTrack);
                        PlaylistSyncManager.setCanDelete(list, false);
                        PlayAndSyncMusic.syncTidalPlaylist(mContext,
                                new PlayAndSyncMusic.PlaySyncParas(list, mDialogData.mTrack,
                                        "tidalPlaylistId", 0, false, -2, 0),
                                1);
                        if (TidalNowplayingFragment.mHandler != null) {
                            TidalNowplayingFragment.mHandler
                                    .sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null) {
                            TidalNowplayingMinibar.mHandler
                                    .sendEmptyMessage(5);
                        }
                        Toast.makeText(mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case OnItemLongClickDialog.Dialog_Type_Album:
                        Tidal.getAlbumTracksForQueueLast(mDialogData.mAlbum.getId(), 200);
                        break;
                    case OnItemLongClickDialog.Dialog_Type_PlayList:
                        Tidal.getPlaylistTracksForQueueLast(mDialogData.mPlaylist.getUuid(),
                                "INDEX", "ASC", 9999);
                        break;
                }

            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_Show_track_info))) {
                // Asks Tidal for up to 999 contributors of the track, then shows the shared
                // TrackinfoDialog for the same TIDAL id; the queue branch parses its string id
                // with Integer.valueOf.
                dismiss();

                switch (mDialogData.dialogtype) {

                    case Dialog_Type_Track:
                    case Dialog_Type_Track_WithinAlbum:
                        Tidal.getTrackContributors(mDialogData.mTrack.getTidalId(), 999, 0);
                        // Falls back to the window's context when mContext is unset, since the
                        // next lines need it for resources.
                        if (mContext == null) {
                            mContext = (Context) getWindow().getContext();
                        }
                        TrackinfoDialog mdialog = TrackinfoDialog.getInstance(mContext,
                                R.style.tidal_longclick_dialog, mDialogData.mTrack.getTidalId());
                        mdialog.setTitle(mContext.getResources().getString(R.string.tidal_trackinfo));
                        mdialog.show();
                        break;
                    case Dialog_Type_Play_Queue:
                        Tidal.getTrackContributors(Integer.valueOf(mDialogData.mSyncMediaItem.getId()), 999, 0);
                        if (mContext == null) {
                            mContext = (Context) getWindow().getContext();
                        }
                        TrackinfoDialog mdialog2 = TrackinfoDialog.getInstance(mContext,
                                R.style.tidal_longclick_dialog, Integer.valueOf(mDialogData.mSyncMediaItem.getId()));
                        mdialog2.setTitle(mContext.getResources().getString(R.string.tidal_Show_trackinfo));
                        mdialog2.show();
                        break;
                }
            } else if (mitemlist.get(position).equals(
                    mContext.getResources().getString(R.string.tidal_share))) {
                // Picks a share activity based on the default locale's language code: en, ja and
                // zh each have their own activity, and for any other language nothing starts.
                Log.d(TAG,"==========>tidal_share!");
                String mNowLanguage = Locale.getDefault().getLanguage();
                if(mNowLanguage.equals("en")){
                    Log.d(TAG,"mNowLanguage is:" + mNowLanguage);
                    Intent mIntent = new Intent(mContext,ShareActivityforEn.class);
                    setIntentForShare(mIntent);
                }else if(mNowLanguage.equals("ja")){
                    Intent mIntent = new Intent(mContext,ShareActivityforJp.class);
                    setIntentForShare(mIntent);
                }else if(mNowLanguage.equals("zh")){
                    Intent mIntent = new Intent(mContext,ShareActivity.class);
                    setIntentForShare(mIntent);
                }
            }
        }

    }

    /**
     * the constructor of OnItemLongClickDialog
     */
    public OnItemLongClickDialog(Context context) {
        // Leaves mDialogData null, so SetDialogData must be called before show() or the list stays
        // empty.
        super(context);
        mContext = context;
    }

    /**
     * Themed variant with no payload; SetDialogData supplies the item.
     */
    public OnItemLongClickDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * The only data constructor that stores dialogtype as given, which is how callers choose
     * Track, Track_WithinAlbum or Track_WithinArtist.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Track track) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(dialogtype, track);
    }

    /**
     * No theme is applied, and the dialogtype argument is not read: the type is always
     * Dialog_Type_Track.
     */
    public OnItemLongClickDialog(Context context, int dialogtype, Track track) {
        super(context);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_Track, track);
    }

    /**
     * The dialogtype argument is not read; the type is fixed to Dialog_Type_PlayList.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Playlist playlist) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_PlayList, playlist);
    }

    /**
     * The dialogtype argument is not read; the type is fixed to Dialog_Type_Album.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Album album) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_Album, album);
    }

    /**
     * The dialogtype argument is not read; the type is fixed to Dialog_Type_Artist.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Artist artist) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_Artist, artist);
    }

    /**
     * Neither dialogtype nor type is read; this builds the same artist payload as the constructor
     * above.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Artist artist,
            int type) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_Artist, artist);
    }

    /**
     * The dialogtype argument is not read; the type is fixed to Dialog_Type_CategoryList.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, Category category) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_CategoryList, category);
    }

    /**
     * The dialogtype argument is not read; the type is Dialog_Type_Play_Queue, and index records
     * the entry's queue position.
     */
    public OnItemLongClickDialog(Context context, int theme, int dialogtype, SyncMediaItem track,
            int index) {
        super(context, theme);
        mContext = context;
        mDialogData = new DialogData(Dialog_Type_Play_Queue, track, index);
    }

    /**
     * Passes the cancel settings through to Dialog and leaves mDialogData null.
     */
    protected OnItemLongClickDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Returns the first item whose isCanPlay is true; if none is playable it returns element 0, so
     * the list must not be empty. Example: with items [locked, playable, playable], the second
     * item is returned; with [locked, locked], the first is.
     */
    private SyncMediaItem getFirstAllowStreamedTrack(List<SyncMediaItem> list) {
        Iterator<SyncMediaItem> iterator = list.iterator();
        SyncMediaItem object = null;
        while (iterator.hasNext()) {
            object = iterator.next();
            if (object.isCanPlay()) {
                return object;
            }
        }
        //all streamed can not be played ,return streamed[0];
        return list.get(0);
    }

    //set the intent values if clicking the item :tidal_share
    private void setIntentForShare(Intent mIntent) {
        // The flag marks the intent as a TIDAL share; content text, link and cover are then taken
        // from whichever payload object is set.
        mIntent.putExtra("tidaltrackplaylistshare", true);
        // Each DialogData constructor sets only one object field, so normally exactly one branch
        // applies; if none is set, only the flag is sent.
        if (mDialogData.mTrack != null) {
            mIntent.putExtra("tidalsharecontent", "Check out this track in TIDAL:\"" + mDialogData.mTrack.getName() + " \"by " + mDialogData.mTrack.getArtist());
            mIntent.putExtra("tidalshareurl", mDialogData.mTrack.getShareUrl());
            mIntent.putExtra("tidalsharecover", mDialogData.mTrack.getCoverUrl());
            Log.d(TAG, "getSmallCoverUrl is:" + mDialogData.mTrack.getSmallCoverUrl());
        }
        else if (mDialogData.mPlaylist != null){
            mIntent.putExtra("tidalsharecontent", "Check out this playlist in TIDAL:\"" + mDialogData.mPlaylist.getTitle() + "\"");
            mIntent.putExtra("tidalshareurl", mDialogData.mPlaylist.getUrl());
            mIntent.putExtra("tidalsharecover", Tidal.getPlaylistCoverUrl(mDialogData.mPlaylist.getImage()));
        }
        else if (mDialogData.mAlbum != null){
            mIntent.putExtra("tidalsharecontent", "Check out this ablum in TIDAL:\"" + mDialogData.mAlbum.getTitle() + "\" by " + mDialogData.mAlbum.getArtist().getName());
            mIntent.putExtra("tidalshareurl", mDialogData.mAlbum.getUrl());
            mIntent.putExtra("tidalsharecover", Tidal.getAlbumCoverUrl(mDialogData.mAlbum.getCover()));
        }
        else if (mDialogData.mArtist != null){
            mIntent.putExtra("tidalsharecontent", "Check out this artist in TIDAL:" + mDialogData.mArtist.getName());
            mIntent.putExtra("tidalshareurl", mDialogData.mArtist.getUrl());
            mIntent.putExtra("tidalsharecover", Tidal.getArtistCoverUrl(mDialogData.mArtist.getPicture()));
        }else if(mDialogData.mSyncMediaItem != null){
            mIntent.putExtra("tidalsharecontent", "Check out this track in TIDAL:\"" + mDialogData.mSyncMediaItem.getName() + " \"by " + mDialogData.mSyncMediaItem.getArtist());
            mIntent.putExtra("tidalshareurl", mDialogData.mSyncMediaItem.getShareUrl());
            mIntent.putExtra("tidalsharecover", mDialogData.mSyncMediaItem.getCoverUrl());
            Log.d(TAG, "getCoverUrl is:" + mDialogData.mSyncMediaItem.getCoverUrl());
        }
        // Starts the chosen share activity from mContext; this dialog itself is not dismissed
        // here.
        mContext.startActivity(mIntent);
    }
}
