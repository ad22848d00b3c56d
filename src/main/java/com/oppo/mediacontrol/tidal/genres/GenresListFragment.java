/*
 * Shows one genre page: a header with the genre name, a cover and a play-all button, followed by
 * playlist, album and track sections. Each section has a header fragment plus a child list
 * fragment. onCreateView takes name, path and image from setData or from the arguments bundle,
 * picks the column and row counts, and creates the static handler. onResume builds the sections
 * and sends three requests. Replies arrive on mhandler, which passes each list to its section
 * through static fields and refreshes it. Those fields are static, so they always point at the
 * sections of the most recently resumed page.
 */
package com.oppo.mediacontrol.tidal.genres;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialAlbumsFragment;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialPlaylistsFragment;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialTracksFragment;
import com.oppo.mediacontrol.tidal.whatsnew.HeaderFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GenresListFragment  extends Fragment {
    public static final String TAG = "GenresListFragment";

    public static final int MSG_ERROR = 0;
    public static final int MSG_PlAYLISTS = 1;
    public static final int MSG_ALBUM = 2;
    public static final int MSG_TRACKS = 3;

    /**
     * Genre name, request path and cover image; set by setData, or filled from the arguments keys
     * key, path and img when empty.
     */
    public String name;
    public String path;
    public String img;
    View myView = null;

    /**
     * Assigned in initView and read by the static setters, the getters and the handler, so
     * initView must run before any of them.
     */
    static EditorialAlbumsFragment      mEditorialAlbumsFragment;
    static EditorialTracksFragment      mEditorialTracksFragment;
    static EditorialPlaylistsFragment   mEditorialPlaylistsFragment;

    private LinearLayout netError;
    Context mcontext;
    private ViewGroup mcontainer;
    private LayoutInflater minflater;

    /**
     * Made again with each view, so replies reach the page shown.
     */
    public static Myhandler mhandler;
    /**
     * Number of playlists and albums requested and shown per section: 4 on phones, 3 when the
     * screen is both a tablet and a pad.
     */
    private int mgridlen;

    int  mnumColumns;

    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG,"onresume");
        TidalMainActivity.initBarsVisibility(this);
        TidalMainActivity tmp = (TidalMainActivity) TidalMainActivity.mContext;
        tmp.showTitle(name);
        Picasso.with(getActivity()).resumeTag(TAG);
        // initView must come before initdata, because initdata reads the section fragments it
        // creates; the requests go last so replies find the sections in place. Each resume sends
        // the requests again.
        initView();
        initdata();

         //get New PlayLists
        Tidal.getCategoryPlaylists("genres", path,mgridlen,0);
        //get New albums
        Tidal.getCategoryAlbums( "genres", path, mgridlen, 0);
        // Tracks always use a count of 15, matching the size given to the tracks section.
        Tidal.getCategoryTracks("genres", path, 15,  0);
    }

    public void setData(String name,String path,String img){
        this.name = name;
        this.path = path;
        this.img = img;
    }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
       if (container == null){
           return null;
       }
       mhandler = new Myhandler();

        mcontext = getActivity();
        // Three columns need both checks to be true; anything else falls back to two.
        if(ScreenSizeHelper.isTablet(mcontext)&&ScreenSizeHelper.isPad(mcontext)) {
            mnumColumns = 3;
            mgridlen = 3;
        } else {
            mnumColumns = 2;
            mgridlen = 4;
        }

       minflater = inflater;
       mcontainer = container;
       Bundle args = getArguments();
       
       // setData values win; the bundle fills in only when a field is null or empty, as when the
       // instance was created without setData.
       if(path==null||path.length()==0){
          path = args.getString("path");
       }
       if(name==null||name.length()==0){
         name = args.getString("key");
       }
       Log.d(TAG,"the path is " +path);
       myView = minflater.inflate(R.layout.tidal_fragment_genres_list, mcontainer, false);
       netError=(LinearLayout)myView.findViewById(R.id.networkerror);
       
       return myView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    private void initView(){

        initHeader();

        // Each section header goes through the activity's fragment manager with a letter and a
        // title, while the list fragments go into this fragment's child manager.
        HeaderFragment.showInstance(getFragmentManager(), 'P', "PLAYLISTS", "genres",path,R.id.playlisttagframelayout,name);
        mEditorialPlaylistsFragment = EditorialPlaylistsFragment.showInstance( getChildFragmentManager(), R.id.playlistframelayout, mnumColumns,mgridlen);

        HeaderFragment.showInstance(getFragmentManager(), 'A', "ALBUMS", "genres",path,R.id.albumlisttagframelayout,name);
        mEditorialAlbumsFragment = EditorialAlbumsFragment.showInstance( getChildFragmentManager(), R.id.albumlistframelayout, mnumColumns,mgridlen);

        HeaderFragment.showInstance(getFragmentManager(), 'T', "TRACKS", "genres",path,R.id.tracklisttagframelayout,name);
        mEditorialTracksFragment = EditorialTracksFragment.showInstance( getChildFragmentManager(),   R.id.tracklistframelayout, mnumColumns,15);
    }

    private void initHeader(){

        if(name == null){
          name = getArguments().getString("key");
        }
        if(img == null){
          img = getArguments().getString("img");
        }
        ImageButton button = (ImageButton) myView.findViewById(R.id.tidal_genres_header_play);
        button.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v){
            Log.i(TAG,"Start play all music");

             // Playback starts only with a non-empty track list: it begins at the first track
             // PlayAndSyncMusic reports as allowed to stream and receives a copy of the whole
             // list.
             if(getEditorialTracks() != null && getEditorialTracks().size()>0){
                 Track curTrack = PlayAndSyncMusic.getFirstAllowStreamedTrack(getEditorialTracks());
               Log.i(TAG,"the clicked item is: " + curTrack.getTitle());
               
               PlayAndSyncMusic.startPlayAndSyncMusic(GenresListFragment.this.getActivity(), new PlayAndSyncMusic.PlaySyncParas(
                                 new ArrayList<Track>(getEditorialTracks()), curTrack,
                                 "tidalPlaylistId", 0));
                                 
              } else {
                 Log.i(TAG,"tracklist.size() <= 0");
              }
          }
        });

        TextView  headerText = (TextView) myView.findViewById(R.id.tidal_genres_header_tital);
        ImageView headerImg  = (ImageView) myView.findViewById(R.id.tidal_genres_header_bg);
        headerText.setText(name);
        // The header cover uses the detail cover address, tagged with TAG so the lifecycle calls
        // pause and cancel it.
        Picasso.with(getActivity()).load(Tidal.getCategoryDetailCoverUrl("genres",img)).
            placeholder(R.color.tidal_item_bg).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).
            centerInside().error(R.color.tidal_item_bg).tag(TAG).into(headerImg);
    }

    @Override
    public void onPause(){
        Picasso.with(getActivity()).pauseTag(TAG);
        super.onPause();
    }

    @Override
    public void onDestroy(){
        Log.w(TAG,"ondestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        Picasso.with(getActivity()).cancelTag(TAG);
        super.onDestroyView();
    }

    public  class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PlAYLISTS:
                    setEditorialPlayLists((List<Playlist>) msg.obj);
                    // The list is stored in every case, but the section is only redrawn once its
                    // adapter exists.
                    if( mEditorialPlaylistsFragment.mPlayListAdapter != null){
                        mEditorialPlaylistsFragment.refresh();
                    }
                    break;
                case MSG_ALBUM:
                    setEditorialAlbums(( List<Album>) msg.obj);
                    if( mEditorialAlbumsFragment.mAlbumAdapter != null){
                        mEditorialAlbumsFragment.refresh();
                    }
                    break;
                case MSG_TRACKS:
                    setEditorialTracks((List<Track>) msg.obj);
                    if( mEditorialTracksFragment.mTracksListAdapter != null){
                        mEditorialTracksFragment.refresh();
                    }
                    break;
                case MSG_ERROR:
                    // Only an error whose text is "0" shows the network-error panel; other error
                    // values change nothing.
                    if(msg.obj.toString().equals("0")){
                        if(netError.getVisibility() == View.GONE){
                            netError.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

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
     * Each getter returns the section's own list field, not a copy.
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
      * Hands null to each section whose list is still null, before any reply has arrived.
      */
     void initdata(){
         if (getEditorialPlayLists()== null ){
             setEditorialPlayLists(null);
         }
         if (getEditorialAlbums()== null ){
             setEditorialAlbums(null);
         }
         if (getEditorialTracks()== null ){
             setEditorialTracks(null);
         }
     }
}
