/*
 * Builds a "what's new" screen with three featured sections (playlists, albums and tracks), each
 * drawn by a header fragment and an editorial child fragment placed into the layout by initView.
 * Results arrive as messages handled by Myhandler. Each message's list is pushed into the matching
 * child fragment and copied into this class's static cache. Because the caches and child
 * references are static, they outlive the view, so onResume replays the caches into the children
 * through loadDataCached and requests the "featured" category only when a cache is empty. The
 * vertical scroll position is also static: onPause saves it and onResume reapplies it 350 ms
 * later.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WhatsnewFragment extends Fragment {

    public static final String TAG = "WhatsnewFragment";

    /**
     * Values of Message.what understood by Myhandler; each one selects the section whose list
     * arrives in msg.obj.
     */
    static public final int MSG_PlAYLISTS = 1;
    static public final int MSG_ALBUM = 2;
    static public final int MSG_TRACKS = 3;

    /**
     * Static caches of the last successful lists, shared by every instance and kept after the view
     * is destroyed. Only setPlayLists, setAlbumLists and setTracksList replace their contents.
     */
    static public List<Playlist> mPlaylistList;
    static public List<Album> mAlbumList;
    static public List<Track> mTracksList;

    /**
     * Assigned in initView. Most methods dereference these without a null check, so initView must
     * have run first.
     */
    static EditorialPlaylistsFragment mEditorialPlaylistsFragment;
    static EditorialAlbumsFragment mEditorialAlbumsFragment;
    static EditorialTracksFragment mEditorialTracksFragment;

    private ViewGroup mcontainer;
    private LayoutInflater minflater;
    Context mcontext;
    public View myView = null;

    /**
     * Last saved vertical scroll in pixels, kept across view recreation; resetScrollOffset sets it
     * back to 0.
     */
    public static int scrollViewOffset = 0;
    /**
     * Points at the ScrollView of the most recently created view; onCreateView and initView
     * reassign it.
     */
    private static ScrollView msv = null;

    /**
     * Created once in onCreateView when null and then reused. The no-argument Handler constructor
     * binds it to the looper of the creating thread.
     */
    public static Myhandler mhandler = null;

    /**
     * Column count handed to all three child fragments; onCreateView sets it to 3 on a pad and 2
     * otherwise.
     */
    int mnumColumns = 2;

    /**
     * Grid length for the playlist and album children; 3 on a pad, 4 otherwise. The tracks child
     * always gets 20 instead.
     */
    private int mgridlen = 4;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onresume");
        TidalMainActivity.initBarsVisibility(this);
        ((TidalMainActivity) (TidalMainActivity.mContext)).showTitle(getResources().getString(R.string.tidal_whatsnew));
        // Resumes the Picasso requests tagged with TAG that onPause paused.
        Picasso.with(getActivity()).resumeTag(TAG);

        //if the data update in the background needs to be refresh
        Log.d(TAG, "onresume loaddatacached");
        // Cached lists are pushed into the children first, so a returning user sees old data while
        // any fetch runs.
        loadDataCached();
        // A single empty cache refetches the whole category. For example, if playlists and albums
        // are cached but tracks are empty, getCategorys("featured") is still called.
        if (mPlaylistList == null || mPlaylistList.size() == 0 ||
                mAlbumList == null || mAlbumList.size() == 0 ||
                mTracksList == null || mTracksList.size() == 0) {
            Tidal.getCategorys("featured");
        }

        // Restores the saved offset 350 ms later on the main handler rather than at once. This
        // relies on mhandler having been created in onCreateView.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreScrollOffset();
            }
        }, 350);
        TidalMainActivity.exitSearch(true, true);
    }

    /**
     * For each non-empty cache, this hands the list to the child, then refreshes the child when it
     * has an adapter. Sections with an empty or null cache are left untouched.
     */
    void loadDataCached() {
        Log.d(TAG, "loadDataCached called");
        if (mPlaylistList != null && mPlaylistList.size() > 0) {
            setEditorialPlayLists(mPlaylistList);
            if (mEditorialPlaylistsFragment.mPlayListAdapter != null) {
                // The flag starts true and nothing sets it false, so the refresh below runs
                // whenever the adapter exists. The loop only compares indexes present in both
                // lists and logs them.
                boolean need_to_load_again = true;
                if (mEditorialPlaylistsFragment.mPlaylistList != null) {
                    for (int i = 0; i < mPlaylistList.size() && i < mEditorialPlaylistsFragment.mPlaylistList.size(); i++) {
                        Log.d(TAG, "the playlist " + i + " is " + mEditorialPlaylistsFragment.mPlaylistList.get(i).getUuid() + ":" + mPlaylistList.get(i).getUuid());
                        if (!mEditorialPlaylistsFragment.mPlaylistList.get(i).getUuid().equals(mPlaylistList.get(i).getUuid())) {
                            need_to_load_again = true;
                            break;
                        }
                    }
                }

                if (need_to_load_again) {
                    if (mEditorialPlaylistsFragment.mPlayListAdapter != null) {
                        mEditorialPlaylistsFragment.setPlayLists(mPlaylistList);
                        mEditorialPlaylistsFragment.refresh();
                        Log.d(TAG, "loadDataCached refresh playlist");
                    }

                }
            }
        }
        // Unlike the playlist branch, the album comparison runs before any adapter check; the
        // adapter is checked only right before refreshing.
        if (mAlbumList != null && mAlbumList.size() > 0) {
            setEditorialAlbums(mAlbumList);

            boolean need_to_load_again = true;
            if (mEditorialAlbumsFragment.mAlbumList != null) {
                for (int i = 0; i < mAlbumList.size() && i < mEditorialAlbumsFragment.mAlbumList.size(); i++) {
                    Log.d(TAG, "the albumlist " + i + " is " + mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue() + ":" + mAlbumList.get(i).getId().intValue());
                    // Album ids are compared as int values. Track ids below are compared with
                    // equals.
                    if (mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue() != mAlbumList.get(i).getId().intValue()) {
                        need_to_load_again = true;
                        break;
                    }
                }
            }

            if (need_to_load_again || mEditorialAlbumsFragment.mAlbumList == null) {
                if (mEditorialAlbumsFragment.mAlbumAdapter != null) {
                    mEditorialAlbumsFragment.setAlbumLists(mAlbumList);
                    mEditorialAlbumsFragment.refresh();
                    Log.d(TAG, "loadDataCached refresh mAlbumList");
                }

            }

        }
        if (mTracksList != null && mTracksList.size() > 0) {
            setEditorialTracks(mTracksList);
            if (mEditorialTracksFragment.mTracksListAdapter != null) {
                boolean need_to_load_again = true;
                if (mEditorialTracksFragment.mTracksList != null) {
                    for (int i = 0; i < mTracksList.size() && i < mEditorialTracksFragment.mTracksList.size(); i++) {
                        Log.d(TAG, "the tracklist " + i + " is " + mEditorialTracksFragment.mTracksList.get(i).getId() + ":" + mTracksList.get(i).getId());
                        if (!mEditorialTracksFragment.mTracksList.get(i).getId().equals(mTracksList.get(i).getId())) {
                            need_to_load_again = true;
                            break;
                        }
                    }
                }

                if (need_to_load_again || mEditorialTracksFragment.mTracksList == null) {
                    if (mEditorialTracksFragment.mTracksListAdapter != null) {
                        mEditorialTracksFragment.setTracksList(mTracksList);
                        mEditorialTracksFragment.refresh();
                        Log.d(TAG, "loadDataCached refresh mTracksList");
                    }

                }
            }
        }
    }

    /**
     * For each section, when both the child's list and the cache are empty or null, the child
     * receives null. Otherwise the child's loading indicator is hidden only if the cache is
     * non-null. For example, a child that holds a list while the cache is null gets neither call.
     */
    void initdata() {
        if (getEditorialPlayLists() == null && (mPlaylistList == null || mPlaylistList.size() == 0)) {
            setEditorialPlayLists(null);
        } else {
            if (mPlaylistList != null) {
                mEditorialPlaylistsFragment.hideLoading();
            }
        }

        if (getEditorialAlbums() == null && (mAlbumList == null || mAlbumList.size() == 0)) {
            setEditorialAlbums(null);
        } else {
            if (mAlbumList != null) {
                mEditorialAlbumsFragment.hideLoading();
            }
        }

        if (getEditorialTracks() == null && (mTracksList == null || mTracksList.size() == 0)) {
            setEditorialTracks(null);
        } else {
            if (mTracksList != null) {
                mEditorialTracksFragment.hideLoading();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "oncreate called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no container, no view is made. The handler and child fragments are then not
        // created, and the static references keep whatever values they had.
        if (container == null) {
            return null;
        }

        ((TidalMainActivity) (TidalMainActivity.mContext)).showTitle(getResources().getString(R.string.tidal_whatsnew));
        if (null == mhandler) {
            mhandler = new Myhandler();
        }
        mcontext = TidalMainActivity.mContext;
        if (ScreenSizeHelper.isPad(mcontext)) {
            mnumColumns = 3;
            mgridlen = 3;
        } else {
            mnumColumns = 2;
            mgridlen = 4;
        }

        minflater = inflater;
        mcontainer = container;
        Log.w(TAG, "warning get tidal data");
        if (mPlaylistList != null && mPlaylistList.size() != 0 && mAlbumList != null && mAlbumList.size() != 0
                && mTracksList != null) {
            mTracksList.size();
        }
        myView = minflater.inflate(R.layout.tidal_fragment_whatsnew, mcontainer, false);
        msv = (ScrollView) myView.findViewById(R.id.whats_new_scrollview);
        // Only logs the scroll position on ACTION_UP. Returning false lets the ScrollView still
        // handle the touch and scroll normally.
        msv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "the ScrollView ontuch come the action is " + event.getAction() + " at view " + v);
                Log.d(TAG, "the msv is " + msv);
                // for scrollview top position
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "the offset is " + msv.getTop() + ":" + msv.getScrollX() + ":" + msv.getScrollY());
                }
                return false;

            }
        });

        // initView must come first because initdata reads the child fragment references that it
        // assigns.
        initView();
        initdata();
        return myView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing when no ScrollView has been created yet.
     */
    public static void saveScrollOffset() {
        if (msv != null) {
            Log.d(TAG, "the msv.getscrolly is " + msv.getScrollY());
            scrollViewOffset = msv.getScrollY();
        }
    }

    /**
     * Scrolls smoothly only when the saved offset differs from the current one. With a saved
     * offset of 600 and a current scrollY of 0, it calls smoothScrollTo(scrollX, 600) and keeps
     * the horizontal position.
     */
    public static void restoreScrollOffset() {
        Log.d(TAG, "the msv is " + msv);
        Log.d(TAG, "the offset is " + scrollViewOffset + ":" + msv.getScrollY());
        if (msv != null && scrollViewOffset != msv.getScrollY()) {
            Log.d(TAG, "the msv.smoothScrollTo is " + scrollViewOffset);
            msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
        }

    }

    /**
     * Clears the stored offset first, so a later restore also goes to the top.
     */
    public static void resetScrollOffset() {
        Log.d(TAG, "set the msv offset to zero");
        scrollViewOffset = 0;
        if (msv != null) {
            Log.d(TAG, "the msv.scroll to 0");
            msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
        }
    }

    /**
     * Places a header and a content fragment for each section into its own frame layout. Each
     * header gets a one-letter code, a label and the "featured" category.
     */
    void initView() {
        Log.d(TAG, "initview called");
        msv = (ScrollView) myView.findViewById(R.id.whats_new_scrollview);
        HeaderFragment.showInstance(getFragmentManager(), 'P', "PLAYLISTS", "featured", null, R.id.playlisttagframelayout);
        mEditorialPlaylistsFragment = EditorialPlaylistsFragment.showInstance(getFragmentManager(),
                R.id.playlistframelayout, mnumColumns, mgridlen);

        HeaderFragment.showInstance(getFragmentManager(), 'A', "ALBUMS", "featured", null, R.id.albumlisttagframelayout);
        mEditorialAlbumsFragment = EditorialAlbumsFragment.showInstance(getFragmentManager(), R.id.albumlistframelayout,
                mnumColumns, mgridlen);

        HeaderFragment.showInstance(getFragmentManager(), 'T', "TRACKS", "featured", null, R.id.tracklisttagframelayout);
        mEditorialTracksFragment = EditorialTracksFragment.showInstance(getFragmentManager(), R.id.tracklistframelayout,
                mnumColumns, 20);
    }

    /**
     * Fills the static cache with the given elements, reusing the existing list object when there
     * is one. A null or empty argument leaves the cache empty but non-null, so later size checks
     * do not need a null guard.
     */
    public void setPlayLists(List<Playlist> playlists) {
        if (playlists == null || playlists.size() <= 0) {
            if (mPlaylistList == null) {
                mPlaylistList = new ArrayList<Playlist>();
            } else {
                mPlaylistList.clear();
            }
            return;
        } else {
            if (mPlaylistList == null) {
                mPlaylistList = new ArrayList<Playlist>();
            } else {
                mPlaylistList.clear();
            }

            // Copies element references one by one, so later changes to the caller's list do not
            // change the cache.
            for (Playlist playlist : playlists) {
                mPlaylistList.add(playlist);
            }
        }
    }

    /**
     * Same rules as setPlayLists, applied to the album cache.
     */
    public void setAlbumLists(List<Album> albumlists) {

        if (albumlists == null || albumlists.size() <= 0) {
            if (mAlbumList == null) {
                mAlbumList = new ArrayList<Album>();
            } else {
                mAlbumList.clear();
            }
            return;
        } else {
            if (mAlbumList == null) {
                mAlbumList = new ArrayList<Album>();
            } else {
                mAlbumList.clear();
            }

            for (Album album : albumlists) {
                mAlbumList.add(album);
            }
        }
    }

    /**
     * Same rules as setPlayLists, applied to the track cache.
     */
    public void setTracksList(List<Track> tracklist) {
        if (tracklist == null || tracklist.size() <= 0) {
            if (mTracksList == null) {
                mTracksList = new ArrayList<Track>();
            } else {
                mTracksList.clear();
            }
            return;
        } else {
            if (mTracksList == null) {
                mTracksList = new ArrayList<Track>();
            } else {
                mTracksList.clear();
            }

            for (Track track : tracklist) {
                mTracksList.add(track);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses tagged image loads and records the scroll position while the ScrollView still
        // exists, before the superclass pause runs.
        Picasso.with(getActivity()).pauseTag(TAG);
        Log.w(TAG, "the picasso pausetag " + TAG);
        saveScrollOffset();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "ondestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending tagged image loads before the views they would fill are taken apart.
        Picasso.with(getActivity()).cancelTag(TAG);
        if (null != myView) {
            unbindDrawables(myView);
        }

        // Drops the reference to the root view. The static caches and child references are kept
        // for the next onCreateView.
        myView = null;
        super.onDestroyView();
    }

    /**
     * Walks the view tree depth-first and clears each background drawable's callback. Plain
     * ViewGroups have their children processed first and then removed; AdapterViews instead have
     * their adapter set to null. Any exception is printed and swallowed, so teardown can stop
     * partway without reaching the caller.
     */
    public static void unbindDrawables(View view) {
        if (null == view) {
            return;
        }

        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
            // setAdapter(null) runs once per current child; an AdapterView with no children keeps
            // its adapter.
            if (view instanceof AdapterView) {
                for (int i = 0; i < ((AdapterView) view).getChildCount(); i++) {
                    ((AdapterView) view).setAdapter(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the normal detach, reflection sets the support Fragment's private
     * mChildFragmentManager field to null. A missing field or refused access is rethrown as a
     * RuntimeException.
     */
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the child's list field directly and throws NullPointerException if initView has not
     * run. The same holds for the two getters below.
     */
    public List<Playlist> getEditorialPlayLists() {
        return mEditorialPlaylistsFragment.mPlaylistList;
    }

    public List<Album> getEditorialAlbums() {
        return mEditorialAlbumsFragment.mAlbumList;
    }

    public List<Track> getEditorialTracks() {
        return mEditorialTracksFragment.mTracksList;
    }

    /**
     * Static forwarders into the child fragments; they also require the static child references to
     * be set.
     */
    public static void setEditorialPlayLists(List<Playlist> whatisnewplaylists) {
        mEditorialPlaylistsFragment.setPlayLists(whatisnewplaylists);
    }

    public static void setEditorialAlbums(List<Album> whatisnewalbumlists) {
        mEditorialAlbumsFragment.setAlbumLists(whatisnewalbumlists);
    }

    public static void setEditorialTracks(List<Track> tracklist) {
        mEditorialTracksFragment.setTracksList(tracklist);
    }

    /**
     * An inner class, so the handler holds the fragment instance that created it. The list setters
     * it calls write the static caches, so they serve whichever instance is current. msg.obj must
     * be non-null: either an object whose string form is "0", meaning failure, or the list for
     * that section.
     */
    @SuppressLint("HandlerLeak")
    public class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PlAYLISTS: {
                    // Clears any earlier error before the new result is applied, so a later
                    // success removes the error view.
                    mEditorialPlaylistsFragment.showNetworkError(false);
                    if (msg.obj.toString().equals("0")) {
                        // A failure shows the error only when nothing is cached; otherwise the
                        // cached content stays visible without an error.
                        if (mPlaylistList == null || mPlaylistList.size() == 0) {
                            mEditorialPlaylistsFragment.hideLoading();
                            mEditorialPlaylistsFragment.showNetworkError(true);
                        }
                    } else {
                        try {
                            // The child is updated and refreshed only when its adapter exists, but
                            // the cache below is updated either way. An obj that is not a List
                            // throws ClassCastException, which is caught and printed.
                            if (mEditorialPlaylistsFragment.mPlayListAdapter != null) {
                                mEditorialPlaylistsFragment.setPlayLists((List<Playlist>) msg.obj);
                                mEditorialPlaylistsFragment.refresh();
                            }
                            setPlayLists((List<Playlist>) msg.obj);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }
                break;
                case MSG_ALBUM: {
                    // Same protocol as the playlist case: "0" means failure, anything else is the
                    // album list.
                    mEditorialAlbumsFragment.showNetworkError(false);
                    if (msg.obj.toString().equals("0")) {
                        if (mAlbumList == null || mAlbumList.size() == 0) {
                            mEditorialAlbumsFragment.hideLoading();
                            mEditorialAlbumsFragment.showNetworkError(true);
                        }
                    } else {
                        try {
                            if (mEditorialAlbumsFragment.mAlbumAdapter != null) {
                                mEditorialAlbumsFragment.setAlbumLists((List<Album>) msg.obj);
                                mEditorialAlbumsFragment.refresh();
                            }
                            setAlbumLists((List<Album>) msg.obj);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
                break;
                case MSG_TRACKS: {
                    Log.d(TAG, "msg_tracks come");
                    // Same protocol as the playlist case: "0" means failure, anything else is the
                    // track list.
                    mEditorialTracksFragment.showNetworkError(false);
                    if (msg.obj.toString().equals("0")) {
                        if (mTracksList == null || mTracksList.size() == 0) {
                            mEditorialTracksFragment.hideLoading();
                            mEditorialTracksFragment.showNetworkError(true);
                        }
                    } else {
                        try {
                            if (mEditorialTracksFragment.mTracksListAdapter != null) {
                                mEditorialTracksFragment.setTracksList((List<Track>) msg.obj);
                                mEditorialTracksFragment.refresh();
                            }
                            setTracksList((List<Track>) msg.obj);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
                break;
            }
        }
    }
}
