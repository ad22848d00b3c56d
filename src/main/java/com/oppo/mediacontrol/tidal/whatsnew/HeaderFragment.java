/*
 * Shows one section header in the Tidal browsing screens: a titled label with a type icon, plus a
 * touchable "more" area that opens the full list for that section. Callers use showInstance, which
 * builds the fragment through newInstance (icon char and title in the arguments bundle), sets
 * type, path and optionally an artist id or category name on the instance, and replaces the
 * container's content. onCreate restores those extra fields from saved state and reads the
 * arguments, onCreateView wires an inner mycallback holding title, type and path, and
 * onActivityCreated picks the icon from the title. On a finished touch the callback chooses a
 * destination fragment from the type and title pair, starts the matching Tidal request and hands
 * the fragment to TidalMainActivity.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.DiscographyFragment;
import com.oppo.mediacontrol.tidal.utils.MyRelativeLayout;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link HeaderFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class HeaderFragment extends Fragment {

    /**
     * Also the prefix of every transaction tag that showInstance builds.
     */
    public static final String TAG = HeaderFragment.class.getSimpleName();

    /**
     * Keys for the arguments bundle, written by newInstance and read back in onCreate.
     */
    private static final String ARG_ICON_CHAR = "iconChar";
    private static final String ARG_TITLE = "title";
    /**
     * Keys for the saved instance state; onSaveInstanceState writes all four, and onCreate reads
     * them back only when a saved bundle exists.
     */
    private static final String STATE_TYPE = "type";
    private static final String STATE_PATH = "path";
    private static final String STATE_NAME = "name";
    private static final String STATE_ARTIST_ID = "artistId";

    private char mIconChar;
    /**
     * setContent and mycallback compare this against fixed upper-case literals, so it must be
     * non-null and spelled exactly like them for an icon or a destination to be chosen.
     */
    private String mTitle;

    private TextView mIconFontTextView;
    private TextView mTitleTextView;
    /**
     * The touchable "more" area; its callback drives both the highlight of the more label and the
     * navigation.
     */
    private MyRelativeLayout headermorelayout;
    private TextView more;
    /**
     * Static, so every HeaderFragment shares it; each onCreate overwrites it with
     * TidalMainActivity.mContext, and setMoreTouchedBG resolves its colors through it.
     */
    private static Context mcontext;
    /**
     * Only the icon char and title travel in the arguments bundle. type, path, name and mArtistid
     * are assigned directly by showInstance after construction and are carried across
     * recreation through the saved instance state.
     */
    String type;
    String path;
    String name;
    /**
     * Stays 0, and name stays null, when the fragment comes from an overload that does not set
     * them.
     */
    int mArtistid;
    /**
     * Use this factory method to create a new instance of this fragment using the
     * provided parameters.
     *
     * @return A new instance of fragment HeaderFragment.
     */
    public static HeaderFragment newInstance(char iconChar, String title) {
        // Only the icon and title go into the bundle, so the caller must set type and the other
        // fields before the fragment is created, as showInstance does.
        HeaderFragment fragment = new HeaderFragment();
        Bundle args = new Bundle();
        args.putChar(ARG_ICON_CHAR, iconChar);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the title into the icon view and puts a drawable at its left, chosen by exact title
     * match. "EP AND SINGLES" and "APPEARS ON" reuse the albums drawable, and any other title,
     * such as "PLAYLIST", gets no drawable. It needs mIconFontTextView from onCreateView and a
     * non-null mTitle.
     */
    private void setContent() {
        mIconFontTextView.setText(mTitle);
        Log.d(TAG,"the mtitle is "+mTitle);
        if(mTitle.equals("PLAYLISTS")){
            mIconFontTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tidal_type_playlists), null, null, null);
        }else if(mTitle.equals("ALBUMS")){
            mIconFontTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tidal_type_albums), null, null, null);
        }else if(mTitle.equals("TRACKS")){
            mIconFontTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tidal_type_tracks), null, null, null);
        }else if(mTitle.equals("EP AND SINGLES")){
            mIconFontTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tidal_type_albums), null, null, null);
        }else if(mTitle.equals("APPEARS ON")){
            mIconFontTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tidal_type_albums), null, null, null);
        }
    }
    /**
     * Builds the tag from container id, title, icon char and type. For example, containerId 7,
     * title "ALBUMS", icon 'a' and type "featured" give "HeaderFragment7ALBUMSafeatured". The new
     * instance then replaces whatever the container holds. type must be non-null because toString
     * is called on it, while a null path is simply left unset.
     */
    public static void showInstance(FragmentManager fragmentManager, char iconChar,
                                    String title,String type, String path,int containerId) {
        String tag = TAG + containerId + title + iconChar + type;
            HeaderFragment instance = newInstance(iconChar, title);
            instance.type = type.toString();
            if(path!=null)
                instance.path = path.toString();
            // The fields are assigned before commit, which runs the transaction later, so they are
            // already in place when onCreate and onCreateView read them.
            fragmentManager.beginTransaction()
                    .replace(containerId, instance, tag)
                    .commit();
    }
    /**
     * Same as the overload above, but also stores the artist id that the ARTIST branches of
     * mycallback pass to the grid fragment and to the Tidal artist requests.
     */
    public static void showInstance(FragmentManager fragmentManager, char iconChar,
                                    String title,String type, String path,int containerId,int artistid) {
        String tag = TAG + containerId + title + iconChar + type;
        HeaderFragment instance = newInstance(iconChar, title);
        instance.type = type.toString();
        if(path!=null)
            instance.path = path.toString();
        instance.mArtistid = artistid;
        fragmentManager.beginTransaction()
                .replace(containerId, instance, tag)
                .commit();
    }
    /**
     * Same as the first overload, but also stores the category name that the genres branches pass
     * on to the grid fragments.
     */
    public static void showInstance(FragmentManager fragmentManager, char iconChar,
                                    String title,String type, String path,int containerId,String categoryname) {
        String tag = TAG + containerId + title + iconChar + type;
        HeaderFragment instance = newInstance(iconChar, title);
        instance.type = type.toString();
        if(path!=null)
            instance.path = path.toString();
        instance.name = categoryname;
        fragmentManager.beginTransaction()
                .replace(containerId, instance, tag)
                .commit();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run by this point, so mIconFontTextView is set when setContent
        // uses it.
        setContent();
    }

    public HeaderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshed on every creation; setMoreTouchedBG reads its colors through this static
        // rather than through getActivity().
        mcontext = TidalMainActivity.mContext;
        // On recreation, the fields that showInstance assigned are gone, so they come back from
        // the bundle written in onSaveInstanceState. On a first creation they keep the values
        // showInstance set.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString(STATE_TYPE);
            path = savedInstanceState.getString(STATE_PATH);
            name = savedInstanceState.getString(STATE_NAME);
            mArtistid = savedInstanceState.getInt(STATE_ARTIST_ID);
        }
        // A fragment built without newInstance has no arguments, which leaves mTitle null, and
        // setContent would then fail on mTitle.equals.
        if (getArguments() != null) {
            mIconChar = getArguments().getChar(ARG_ICON_CHAR);
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tidal_playlists_albums_tracks_header_fragment, container, false);
        mIconFontTextView = (TextView) view.findViewById(R.id.iconfont);
        headermorelayout = (MyRelativeLayout) view.findViewById(R.id.headermorelayout);
        // The callback copies mTitle, type and path at this moment, so later changes to those
        // fields do not reach it. mArtistid and name are read from the fragment only when a touch
        // ends.
        headermorelayout.setOnEffectTouchListener(new mycallback(mTitle,type,path));
        // setMoreTouchedBG changes the background of this label, not of the whole layout.
        more = (TextView)view.findViewById(R.id.more);
        return view;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fields outside the arguments are saved; mTitle and mIconChar need no saving
        // because the fragment's arguments bundle survives recreation.
        outState.putString(STATE_TYPE, type);
        outState.putString(STATE_PATH, path);
        outState.putString(STATE_NAME, name);
        outState.putInt(STATE_ARTIST_ID, mArtistid);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onresume");
        TidalMainActivity.initBarsVisibility(this);
        super.onResume();
    }

    /**
     * An inner, non-static class: besides its own copies, it reads the fragment's path, name and
     * mArtistid, and calls getActivity and getChildFragmentManager.
     */
    class mycallback implements MyRelativeLayout.onEffectTouchCallback{
        String mtitle;
        String mtype;
        String mpath;
        public  mycallback(String title,String type,String path){
            mtitle = title;
            mtype = type;
            mpath = path;
        }
        @Override
        public void onEffectTouch(MotionEvent event) {
            Log.d(TAG,"the mtitle is "+mtitle+" action is "+event.getAction());
            Log.d(TAG,"the mtype is "+mtype);
            Log.d(TAG,"the mpath is "+mpath);
            int mnumColumns ;
            // Grid column count for the destination is 3 only when the screen counts as both
            // tablet and pad, otherwise 2. For example, a tablet that is not a pad gets 2.
            if(ScreenSizeHelper.isTablet(getActivity()) && ScreenSizeHelper.isPad(getActivity())) {
                mnumColumns = 3;
            }else{
                mnumColumns = 2;
            }

            switch(event.getAction())
            {
                // A press highlights the more label, and every way the gesture ends below restores
                // the normal grey.
                case MotionEvent.ACTION_DOWN:
                {
                    setMoreTouchedBG(true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    // Only a release leads to navigation, and only when the type and title pair
                    // matches a branch. An unmatched pair, such as type "rising" with title
                    // "PLAYLISTS", just clears the highlight.
                    setMoreTouchedBG(false);
                    Fragment newContent = null;
                    // The activity comes from TidalMainActivity's static context rather than
                    // getActivity(), cast so that switchContent and getSlidingMenu are available.
                    TidalMainActivity main = (TidalMainActivity)TidalMainActivity.mContext;
                    // Each featured branch stores WhatsnewFragment's scroll offset, clears the
                    // pager class's static myView, and opens a new pager fragment carrying type
                    // and path in its arguments, tagged with the class name. This playlists branch
                    // stores the offset both before and after the switch.
                    if(mtype.equals("featured") && mtitle.equals("PLAYLISTS")){
                        WhatsnewFragment.saveScrollOffset();
                        PlaylistsViewPagerFragment.myView = null;
                        newContent = new PlaylistsViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent,PlaylistsViewPagerFragment.class.getSimpleName());
                        main.getSlidingMenu().showContent();
                        //record the scroll height
                        WhatsnewFragment.saveScrollOffset();
                    }else if(mtype.equals("featured") && mtitle.equals("ALBUMS")){
                        WhatsnewFragment.saveScrollOffset();
                        AlbumsViewPagerFragment.myView = null;
                        newContent = new AlbumsViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent,AlbumsViewPagerFragment.class.getSimpleName());
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("featured") && mtitle.equals("TRACKS")){
                        WhatsnewFragment.saveScrollOffset();
                        TracksViewPagerFragment.myView = null;
                        newContent = new TracksViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent,TracksViewPagerFragment.class.getSimpleName());
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("genres") && (mtitle.equals("PLAYLIST") || mtitle.equals("PLAYLISTS"))){
                        Log.i(TAG, "change to playlist more fragment ");
                        newContent = PlaylistsGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "genres",name);
                        Tidal.getCategoryPlaylists("genres", path,
                                20,0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent, PlaylistsGridViewFragment.TAG+path);

                    }else if(mtype.equals("genres") && mtitle.equals("ALBUMS")){
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "genres",name);
                        Tidal.getCategoryAlbums("genres", path,
                                20,0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent, AlbumGridViewFragment.TAG+path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("genres") && mtitle.equals("TRACKS")){
                        newContent = TrackGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "genres",name);
                        Tidal.getCategoryTracks("genres", path,
                                20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type",mtype);
                        bundle.putString("path",mpath);
                        newContent.setArguments(bundle);
                        main.switchContent(newContent, TrackGridViewFragment.TAG+path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("ARTIST")&&mtitle.equals("TRACKS")) {
                        newContent = TrackGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "ARTIST",
                                mArtistid);
                        DiscographyFragment.setMoreButtonHide();
                        Tidal.getArtistTopTracks(mArtistid, 20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("ARTIST")&&mtitle.equals("ALBUMS")) {
                        DiscographyFragment.setMoreButtonHide();
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "ARTIST",
                                mArtistid);
                        Tidal.getArtistAlbums(mArtistid,20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("ARTIST")&&mtitle.equals("EP AND SINGLES")) {
                        DiscographyFragment.setMoreButtonHide();
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, "EPSANDSINGLES", "ARTIST", mArtistid);
                        Tidal.getArtistAlbums(mArtistid,"EPSANDSINGLES", 20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", "EPSANDSINGLES");
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("ARTIST")&&mtitle.equals("APPEARS ON")) {
                        DiscographyFragment.setMoreButtonHide();
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, "COMPILATIONS", "ARTIST", mArtistid);
                        Tidal.getArtistAlbums(mArtistid,"COMPILATIONS", 20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", "COMPILATIONS");
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("rising")&&mtitle.equals("TRACKS")) {
                        newContent = TrackGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns,path, "rising");
                        Tidal.getCategoryTracks("rising", path,
                                20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("rising")&&mtitle.equals("ALBUMS")) {
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "rising");
                        Tidal.getCategoryAlbums("rising", path,
                                20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("discovery")&&mtitle.equals("TRACKS")) {
                        newContent = TrackGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns, path, "discovery");
                        Tidal.getCategoryTracks("discovery", path,
                                20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }else if(mtype.equals("discovery")&&mtitle.equals("ALBUMS")) {
                        newContent = AlbumGridViewFragment.getInstance(getChildFragmentManager(),
                                mnumColumns,  path, "discovery");
                        Tidal.getCategoryAlbums("discovery", path,
                                20, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", mtype);
                        bundle.putString("path", mpath);
                        newContent.setArguments(bundle);
                        main.switchContentWithoutChangeTitle(newContent, path);
                        main.getSlidingMenu().showContent();
                    }

                    break;
                }
                // A move ends the highlight even while the finger is still down, so dragging never
                // leaves the label highlighted.
                case MotionEvent.ACTION_MOVE:
                {
                    setMoreTouchedBG(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    setMoreTouchedBG(false);
                    break;
                }
            }
        }

        @Override
        public void onUnEffectTouch(MotionEvent event) {
            Log.d(TAG,"the mtitle is "+mtitle+" action is "+event.getAction());
            Log.d(TAG,"the mtype is "+mtype);
            switch(event.getAction())
            {
                case MotionEvent.ACTION_UP:
                {
                    setMoreTouchedBG(false);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    setMoreTouchedBG(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    setMoreTouchedBG(false);
                    break;
                }
            }
        }
    }

    /**
     * true sets the lightgrey color resource as the background, false sets grey; getDrawable on a
     * color resource yields a ColorDrawable. It needs more from onCreateView and mcontext from
     * onCreate.
     */
    void setMoreTouchedBG(boolean ishighlight){
        if(ishighlight){
            more.setBackgroundDrawable(mcontext.getResources().getDrawable(R.color.lightgrey));
        }else{
            more.setBackgroundDrawable(mcontext.getResources().getDrawable(R.color.grey));
        }
    }
}
