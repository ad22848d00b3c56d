package com.oppo.mediacontrol.tidal.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.ShareActivity;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.share.ShareActivityforJp;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.nowplaying.TidalPopupMenu;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.OnItemLongClickDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAddToPlaylistDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalCreateUserPlaylistDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrRemoveDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrReorderWaitingDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalPlaylistRenameDialog;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TracksFragment extends Fragment {
    
    public static final String TAG = "TracksFragment";
    /**
     * Message codes understood by TracksFragmentHandler; MSG_NETWORK_ERROR only shows the error
     * panel when msg.obj prints as "0", and MSG_PLAYLIST_MOVE_TRACK only moves the row when
     * msg.obj prints as "200".
     */
    public static final int MSG_NETWORK_ERROR= 0;
    public static final int MSG_PLAYLIST_TRACKS_GET_DATA= 1;
    public static final int MSG_ALBUMS_TRACKS_GET_DATA= 2;
    public static final int MSG_FRESH_FAV_ALBUM= 3;
    public static final int MSG_FRESH_FAV_PLAYLIST= 4;
    public static final int MSG_ADD_TO_PLAYLIST_READY= 5;
    public static final int MSG_PLAYLIST_MOVE_TRACK = 6;
    public static final int MSG_ALBUM_GET_DATA = 7;
    public static final int MSG_EXIT_EDIT_MODE = 8;
    
    private ProgressBar mloadingProgressBar= null;        //刷新进度条
    
    /**
     * Reinflated with the root view in each onCreateView, after which initListView attaches
     * headers, footer, adapter and drag listeners to it again.
     */
    public DragSortListView tracksListView = null;
    /**
     * Shared rows of the open playlist or album; null until a load message arrives, and reset to
     * null in onCreateView so that onResume fetches again. For multi-volume albums it also holds
     * title rows tagged "Volume", so positions in it are list positions, not play-queue indexes.
     */
    public static List<Track> tracklist= null;
    private int mScrollY;              // 第一个可见项的位置
    private int moffset;               // 该项的顶部偏移
    private ImageButton moreBtn = null;
    /**
     * Copy of tracklist without volume title rows, rebuilt by getPlayItemList right before each
     * play or queue action.
     */
    private static List<Track> playingTrackList = null;
    private LinearLayout netError;
    private TextView trackhasnottracks_text = null;
    
    /**
     * Title of the playlist or album, shown in the cover header and the activity title bar;
     * MSG_FRESH_FAV_PLAYLIST overwrites it when the stored own-playlist title differs.
     */
    public static String coverExplain = null;
    
    /**
     * Value passed to Tidal.getPlaylistCoverUrl or Tidal.getAlbumCoverUrl, depending on wherefrom,
     * to build the image address for the header and the share intent.
     */
    private static String coverurl = null;
    private static String description = null;
    /**
     * Playlist identifier used in mode 0 for fetching tracks, favorite checks, rename, delete and
     * reorder requests.
     */
    private static String Uuid = null;
    /**
     * Album identifier used in modes 1 to 3 for fetching tracks and album details and for favorite
     * checks.
     */
    private static Integer albumId= null;
    /**
     * Handed to Artistfragment.setArtistId by the "Show artist" menu item.
     */
    private static Integer martistAlbumsId = null;
    
    private static String titletag = null;
    private static String albumCopyRight = null;
    /**
     * Root layout inflated in onCreateView; the popup menu is shown anchored on it and hideLoading
     * finds the progress bar through it.
     */
    private static View view = null;
    /**
     * Overflow menu built by showView; static so fitFav can push relabeled items into it without
     * an instance.
     */
    private static TidalPopupMenu popupMenu = null;
    private static String albumArtistName = null;
    private static String albumReleaseDate = null;
    /**
     * Set true only by the overload of changeToTrackFragment that takes IsOwnPlaylist; showView
     * then adds rename, delete and edit-mode items.
     */
    private static boolean IsOwnPlayListTrack = false;
    /**
     * Cleared on every changeToTrackFragment call.
     */
    public static boolean wait_to_delete = false;
    /**
     * Hosting activity context, copied from TidalMainActivity.mContext in onCreateView and
     * onResume; static methods use it for resource strings and dialogs.
     */
    static Context mContext= null;
    /**
     * Favorite icon in the second header; static so setAlubmOrPlaylistFavIcon and
     * setAlbumOrPlaylistFav can change it without an instance.
     */
    static ImageView btn_favorite;
    /**
     * Favorite label of the second header; the favorite-icon methods test it for null to know
     * whether that header has been built.
     */
    private static TextView tracks_favorite;
    
    public static final int Dialog_Queue_As_Next = 0;
    public static final int Dialog_Queue_As_Last = 1;
    public static final int Dialog_Add_To_Playlist = 2;
    public static final int Dialog_Add_To_Favorites = 3;
    public static final int Dialog_Share = 4;
    /**
     * Source mode: 0 is a playlist and 1 to 3 are albums. It selects headers, footer, fetch call,
     * favorite check, menu items, share text and cover URL builder; any other value falls through
     * every switch without effect.
     */
    public static int wherefrom = 0;
    /**
     * Popup menu labels in display order. Clicks are dispatched by comparing the label at the
     * clicked position with resource strings, so optional items can be present or absent without
     * shifting the handlers.
     */
    public static ArrayList<String> popMenuList = null;
    
    /**
     * Link put into share intents; changeToTrackFragment sets it only when the activity is not
     * finishing.
     */
    public static String tidalshareurl = null;
    
    /**
     * Album header's release-year and length line, assigned by initAlbumCoverHeader.
     */
    TextView albumTotalTime = null;
    
    /**
     * True when setItemList found a volume number above 1; rows are then numbered by track number
     * and clicks subtract title rows to get the play index.
     */
    private boolean IsHasVolume = false;
    
    /**
     * Adapter for the current list view, recreated by each initListView call.
     */
    private TracksListViewAdapter mTracksListViewAdapter = null;
    
    /**
     * initListView clears it, EnterEditmode and ExitEditmode toggle it, and getView reads it to
     * choose the drag-sort row layout.
     */
    public static boolean isEditmode = false;
    
    /**
     * Each onCreate replaces it with a handler for the new instance; the add-to-playlist worker
     * thread posts through it, and onDestroy drops its pending messages.
     */
    public static TracksFragmentHandler mTracksFragmentHandler = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracksFragmentHandler = new TracksFragmentHandler(this);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "oncreateview called");
        
        // Clearing both lists makes onResume fetch fresh tracks instead of showing rows left by a
        // previously opened playlist or album.
        tracklist = null;
        playingTrackList = null;
        // Inflated without a parent, hence the InflateParams suppression; the result is kept in
        // the static view field.
        view = inflater.inflate(R.layout.fragment_tidal_two_tracks, null);
        netError= (LinearLayout)view.findViewById(R.id.networkerror);
        mloadingProgressBar= (ProgressBar)view.findViewById(R.id.tidaltwotracks_loading);
        // The spinner stays visible until updateListView or a network error message hides it.
        mloadingProgressBar.setVisibility(View.VISIBLE);
        // showView runs before initListView because building the second header calls
        // setAlbumOrPlaylistFav, which relabels the favorite item in popMenuList through fitFav.
        showView();
        initListView();
        mContext= TidalMainActivity.mContext;
        return view;
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume called");
        
        TidalMainActivity.initBarsVisibility(this);
        // The title bar shows the stored playlist or album name.
        TidalMainActivity.title.setText(getCoverExplain());
        // The overflow button is hidden in onPause, so it is shown again here.
        if(moreBtn != null){
            moreBtn.setVisibility(View.VISIBLE);
        }
        mContext= TidalMainActivity.mContext;
        // tracklist is non-null here only if a load message arrived between onCreateView and
        // onResume; otherwise the tracks are requested again for the current mode.
        if(tracklist != null){
            updateListView();
            if (view != null) {
                mloadingProgressBar= (ProgressBar)view.findViewById(R.id.tidaltwotracks_loading);
                mloadingProgressBar.setVisibility(View.GONE);
            }
            if(mTracksListViewAdapter != null){
                mTracksListViewAdapter.notifyDataSetChanged();
            }
        }else{
            getData();
        }
        // Album modes show the artist subtitle; onStop hides it again.
        if(wherefrom == 1 || wherefrom == 3 || wherefrom == 2){
            TidalMainActivity.titleArtist.setVisibility(View.VISIBLE);
        }
        // Resumes the cover loads paused in onPause; every request made by this class carries the
        // same class-name tag.
        Picasso.with(getActivity()).resumeTag(TracksFragment.class.getSimpleName());
        if(this.tracksListView != null){
            this.tracksListView.postDelayed(new Runnable(){
                @Override
                public void run() {
                }
            }, 300);
        }
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so none are handled after the fragment is gone.
        mTracksFragmentHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        TidalMainActivity.titleArtist.setVisibility(View.GONE);
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Formats a duration in seconds as zero-padded minutes and seconds with no hour field, so 3725
     * gives "62:05" and 0 or a negative value gives "00:00"; duration must not be null because it
     * is unboxed.
     */
    private String getTimeFromDuration(Integer duration){
        String timeStr;
        if(duration <= 0){
            timeStr = "00:00";
        }else{
            int minute = duration / 60;
            int second = duration % 60;
            String minuteStr;
            String secondStr;
            if(minute >= 10){
                minuteStr = String.valueOf(minute);
            }else{
                minuteStr = "0" + String.valueOf(minute);
            }
            if(second >= 10){
                secondStr = String.valueOf(second);
            }else{
                secondStr = "0" + String.valueOf(second);
            }
            timeStr = minuteStr + ":" + secondStr;
        }
        return timeStr;
    }
    
    /**
     * Builds the album length shown after the release year by summing getDuration over every row
     * of tracklist, volume title rows included. A null or empty list returns "" and a non-positive
     * total returns "00:00:00".
     */
    private String getAlbumTotalTime(){
        String albumTotalDurationString="";
        int albumTotalDuration=0;
        if(tracklist != null && tracklist.size()>0){
            int tracklistsize = tracklist.size();
            for(int i=0;i<tracklistsize;i++){
                Log.i("TracksFragment", "tracklist i = " + i + ", time = " + tracklist.get(i).getDuration());
                albumTotalDuration += tracklist.get(i).getDuration();
            }
        }else{
            Log.i(TAG, "albumTotalDurationString: "+albumTotalDurationString);
            return albumTotalDurationString;
        }
        if(albumTotalDuration <= 0){
            return "00:00:00";
        }
        String hourString = null;
        String minuteString = null;
        String secondString = null;
        // Under an hour the result is "mm:ss" (754 gives "12:34"); otherwise the hour is unpadded,
        // so 3725 gives hour 1, minute (3725 - 3600) / 60 = 2, second 5, and "1:02:05".
        int hour = albumTotalDuration / 3600;
        int minute;
        if(hour > 0){
            minute = (albumTotalDuration - hour * 3600) / 60; 
        }else{
            minute = albumTotalDuration / 60;
        }
        int second = albumTotalDuration % 60;

        if(hour>0){
            hourString = String.valueOf(hour);
        }
        if(minute >= 10){
            minuteString = String.valueOf(minute);
        }else{
            minuteString = "0" + String.valueOf(minute);
        }
        if(second >= 10){
            secondString = String.valueOf(second);
        }else{
            secondString = "0" + String.valueOf(second);
        }

        if(hourString == null){
           albumTotalDurationString = minuteString+":"+secondString;     
        }else{
           albumTotalDurationString = hourString+":"+minuteString+":"+secondString;           
        }
        Log.i(TAG, "albumTotalDurationString: "+albumTotalDurationString);
        return albumTotalDurationString;
    }
    
    /**
     * Appends the tracks of tracklist2 to the static tracklist, which must already be a list,
     * tagging each track "a" in place. The highest getVolumeNumber decides the layout: above 1,
     * each volume from 1 up to it gets a title row tagged "Volume" with duration 0, followed by
     * that volume's tracks in input order; otherwise the tracks are copied in order.
     */
    private void setItemList(List<Track> tracklist2) {
        int num = 0;
        int temp_tracklistsize = tracklist2.size();
        for(int i = 0;i < temp_tracklistsize;i++){
            if(tracklist2.get(i).getVolumeNumber() > num){
                num = tracklist2.get(i).getVolumeNumber();
            }
        }
        // Example: volumes [1, 1, 2] give [Volume 1, t1, t2, Volume 2, t3]. In this branch a track
        // whose volume number is below 1 matches no volume and is left out.
        if(num > 1){
            setIsHasVolume(true);
            for(int i = 1;i < num + 1;i++){
                Track newTrack = new Track();
                newTrack.setTitle("Volume " + i);
                newTrack.setTidalvolumetag("Volume");
                newTrack.setTidalDuration(0);
                tracklist.add(newTrack);
                for(int j = 0;j < temp_tracklistsize;j++){
                    if(tracklist2.get(j).getVolumeNumber() == i){
                        tracklist2.get(j).setTidalvolumetag("a");
                        tracklist.add(tracklist2.get(j));
                    }
                }
            }
        }else{
            // Also reached for an empty input, which leaves tracklist empty and IsHasVolume false.
            setIsHasVolume(false);
            for(int j = 0;j < temp_tracklistsize;j++){
                tracklist2.get(j).setTidalvolumetag("a");
                tracklist.add(tracklist2.get(j));
            }
        }
    }
    
    /**
     * Returns a new list holding the same Track objects minus the title rows tagged "Volume", so
     * play and queue actions get only real tracks; null input returns null and tracklist itself is
     * not changed.
     */
    private List<Track> getPlayItemList(List<Track> tracklist){
        if(tracklist == null){
            return null;
        }
        List<Track> list = new ArrayList<Track>(tracklist);
        final String volume = new String("Volume");
        for(int i=0;i<list.size();i++){
            if(volume.equals(list.get(i).getTidalvolumetag())){
                list.remove(i);
                // Stepping i back keeps the element that slid into slot i from being skipped after
                // a removal.
                i--;
            }
        }
        return list;
    }
    
    @SuppressLint("InflateParams")
    private View initCoverHeader() {
        int image_size_height = dip2px(240);
        int image_size_width = (((TidalMainActivity) TidalMainActivity.mContext).getWindowManager().getDefaultDisplay()).getWidth();

        View coverHeader = LayoutInflater.from(TidalMainActivity.mContext).inflate(R.layout.track_tracks_item_cover, null);
        coverHeader.setEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(image_size_width, image_size_height);
        ImageView cover = (ImageView) coverHeader.findViewById(R.id.tracks_item_cover);
        cover.setLayoutParams(params);
        
        ImageView playall = (ImageView) coverHeader.findViewById(R.id.tracks_item_cover_explain_playbutton);
        TextView text_cover_explain = (TextView) coverHeader.findViewById(R.id.tracks_item_cover_explain);
        playall.setOnClickListener(new MyOnClickListener());
       
        text_cover_explain.setText(getCoverExplain());
        downLoadCoverByUrl(cover);
        return coverHeader;
    }

    @SuppressLint("InflateParams")
    private View initTrackFooterView() {
        View copyrightview = LayoutInflater.from(TidalMainActivity.mContext).inflate(R.layout.fragment_tidal_track_footer_layout, null, false);
        copyrightview.setEnabled(false);
        TextView footerCopyright = (TextView)copyrightview.findViewById(R.id.tidal_footer_copyright);        
        Log.d(TAG, "AlbumCopyRight is:" + getAlbumCopyRight());
        footerCopyright.setText(getAlbumCopyRight());
        return copyrightview;
    }
    
    @SuppressLint("InflateParams")
    private void setAlbumCoverHeader(){
        Log.i(TAG, "setAlbumCoverHeader()");
        View coverHeader = (View)tracksListView.findViewById(R.id.tracks_item_album_cover_layout);
        ImageView cover = (ImageView) coverHeader.findViewById(R.id.tracks_item_album_cover);
        TextView  albumName = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_name);
        TextView  albumArtist = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_artist);
        TextView  albumTotalTime = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_time);
        albumName.setText(getCoverExplain());
        albumArtist.setText(getAlbumArtistName());
        albumArtist.setVisibility(View.VISIBLE);
        if(getAlbumReleaseDate()!= null){
            albumTotalTime.setText(getAlbumReleaseDate().substring(0, 4)+" - "+getAlbumTotalTime());
        }
        downLoadCoverByUrl(cover);
        TidalMainActivity.title.setText(getCoverExplain());
        TidalMainActivity.titleArtist.setText(getAlbumArtistName());
    }
    
    @SuppressLint("InflateParams")
    private View initAlbumCoverHeader() {
        Log.i(TAG, "initAlbumCoverHeader()");
        int image_size_height = dip2px(360);
        int image_size_width = (((TidalMainActivity) TidalMainActivity.mContext).getWindowManager().getDefaultDisplay()).getWidth();

        View coverHeader = LayoutInflater.from(TidalMainActivity.mContext).inflate(R.layout.track_tracks_item_album_cover, null);
        coverHeader.setEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(image_size_width, image_size_height);
        ImageView cover = (ImageView) coverHeader.findViewById(R.id.tracks_item_album_cover);
        cover.setLayoutParams(params);
        
        ImageView playAll = (ImageView) coverHeader.findViewById(R.id.tracks_item_album_cover_explain_playbutton);
        TextView  albumName = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_name);
        TextView  albumArtist = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_artist);
        albumTotalTime = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_time);
        playAll.setOnClickListener(new MyOnClickListener());
       
        albumName.setText(getCoverExplain());
        albumArtist.setText(getAlbumArtistName());
        // A release date shorter than four characters throws from substring; the exception is only
        // printed and the line stays empty.
        try {
            if(getAlbumReleaseDate() != null){
                albumTotalTime.setText(getAlbumReleaseDate().substring(0, 4)+" - "+getAlbumTotalTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        downLoadCoverByUrl(cover);
        return coverHeader;
    }
    
    @SuppressLint("InflateParams")
    private View initCoverHeaderTwo() {
        View coverHeaderTwo = LayoutInflater.from(TidalMainActivity.mContext).inflate(R.layout.tidal_track_listview_two_header, null);
        coverHeaderTwo.setEnabled(false);
        
        RelativeLayout shareLayout = (RelativeLayout) coverHeaderTwo.findViewById(R.id.track_share_layout);
        shareLayout.setOnClickListener(new MyOnClickListener());
        
        btn_favorite = (ImageView) coverHeaderTwo.findViewById(R.id.track_fav_img);
        btn_favorite.setImageResource(R.drawable.tidal_track_fav);
        
        tracks_favorite = (TextView) coverHeaderTwo.findViewById(R.id.track_fav_text);
        
        RelativeLayout track_fav_layout = (RelativeLayout) coverHeaderTwo.findViewById(R.id.track_fav_layout);
        track_fav_layout.setOnClickListener(new MyOnClickListener());
        
        setAlbumOrPlaylistFav();
        
        return coverHeaderTwo;
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        tracksListView = (DragSortListView)view.findViewById(R.id.tidal_tracks);
        trackhasnottracks_text = (TextView)view.findViewById(R.id.trackhasnottracks_text);
        Log.d(TAG, "HeaderViewsCount0 is:" + tracksListView.getHeaderViewsCount());
        // Headers are only added to a list that has none; the list is freshly inflated before each
        // call, so the count is zero here after every onCreateView.
        if(tracksListView.getHeaderViewsCount() == 0){
            switch (getWherefrom()) {
                case 0:
                    tracksListView.addHeaderView(initCoverHeader(),null,false);
                    break;
                case 1:
                case 2:
                case 3:
                    tracksListView.addHeaderView(initAlbumCoverHeader(),null,false);
                    tracksListView.addFooterView(initTrackFooterView(),null,false);
                    // Album modes with no stored title or release date request the album itself;
                    // the reply arrives as MSG_ALBUM_GET_DATA and setAlbumCoverHeader fills the
                    // header.
                    if(getCoverExplain()==null || getCoverExplain().equals("") || getAlbumReleaseDate()==null || getAlbumReleaseDate().equals("")){
                        Tidal.getAlbum(getAlbumId());
                    }
                    break;
                default:
                    break;
            }
            // Added after the cover header, so the favorite and share row always sits directly
            // below the cover.
            tracksListView.addHeaderView(initCoverHeaderTwo(),null,false);
        }
        // Album modes already added a footer above, so this block finds one footer and adds none;
        // it adds one only when the first block was skipped.
        if(tracksListView.getFooterViewsCount() == 0){
            switch (getWherefrom()) {
                case 1:
                case 2:
                case 3:
                    tracksListView.addFooterView(initTrackFooterView(),null,false);
                    break;
                default:
                    break;
            }
        }

        mTracksListViewAdapter = new TracksListViewAdapter();
        tracksListView.setAdapter(mTracksListViewAdapter);
        tracksListView.setDropListener(onDrop);
        tracksListView.setRemoveListener(onRemove);
        tracksListView.setDragScrollProfile(ssProfile);
        // Each new view starts in normal mode with dragging off and fast scroll on, the same state
        // ExitEditmode sets.
        isEditmode = false;
        tracksListView.setDragEnabled(false);
        tracksListView.setFastScrollEnabled(true);
        mTracksListViewAdapter.notifyDataSetChanged();
        // Stays hidden until updateListView runs after a load.
        tracksListView.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner, rebinds the rows and reveals the list; called after each load and from
     * onResume when tracks are already present.
     */
    void updateListView(){
        hideLoading();
        if(mTracksListViewAdapter != null){
            mTracksListViewAdapter.notifyDataSetChanged();
        }
        if(tracksListView != null){
            tracksListView.invalidate();
            tracksListView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Looks the progress bar up again through the static root view; does nothing before any view
     * was inflated.
     */
    void hideLoading(){
        if (view != null) {
            mloadingProgressBar= (ProgressBar)view.findViewById(R.id.tidaltwotracks_loading);
            mloadingProgressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Opens the tracks screen for one of the user's own playlists. The other overload clears
     * IsOwnPlayListTrack, so the flag is set to true only after that call; reversing the two steps
     * would leave it false.
     */
    public static void changeToTrackFragment(int whereFrom, TidalMainActivity main, String tag, String _coverurl, String uuid, Integer albumsId, Integer artistAlbumsId, String _description, String url,String albumArtistName, String albumReleaseDate, String albumCopyRight, boolean IsOwnPlaylist){
        changeToTrackFragment(whereFrom, main, tag, _coverurl, uuid, albumsId, artistAlbumsId, _description, url, albumArtistName, albumReleaseDate, albumCopyRight);
        IsOwnPlayListTrack = true;
        Log.d(TAG, "set the playlist track to own tracklist");
    }  
    
    /**
     * Stores the target's metadata in static fields, resets the own-playlist and pending-delete
     * flags, then swaps in TracksDescriptionAlbumsMainFragment and requests up to 9999 tracks from
     * offset 0 for the chosen mode.
     */
    public static void changeToTrackFragment(int whereFrom, TidalMainActivity main, String tag, String _coverurl, String uuid, Integer albumsId, Integer artistAlbumsId, String _description, String url,String albumArtistName, String albumReleaseDate, String albumCopyRight){
        Log.i(TAG, "changeToFragment:" + tag);
        
        IsOwnPlayListTrack = false;
        wait_to_delete= false;
        Log.d(TAG, "set the playlist track to own tracklist false");
        setWherefrom(whereFrom);
        setUuid(uuid);
        setAlbumId(albumsId);
        setMartistAlbumsId(artistAlbumsId);
        setCoverExplain(tag);
        setCoverurl(_coverurl);
        setAlbumCopyRight(albumCopyRight);
        Log.i(TAG, "changeToTrackFragment description: "+_description);
        // An empty description is stored as null, the same as a missing one.
        if(_description == null || _description.isEmpty()){
            setDescription(null);
        }else{
            setDescription(_description);
        }
        setAlbumArtistName(albumArtistName);
        setAlbumReleaseDate(albumReleaseDate);
        Fragment fragment = new TracksDescriptionAlbumsMainFragment(whereFrom);
        // When the activity is finishing nothing is switched or requested, and the share URL keeps
        // its previous value.
        if (!main.isFinishing()) {
            main.switchContent(fragment, tag);
            // 0: playlist tracks, 1-3: album tracks
            switch (whereFrom) {
                case 1:
                case 2:
                case 3:
                    TidalMainActivity.titleArtist.setVisibility(View.VISIBLE);
                    TidalMainActivity.titleArtist.setText(getAlbumArtistName());
                    // Tracks are requested here; onResume requests them again through getData only
                    // while tracklist is still null. whereFrom values other than 0 to 3 request
                    // nothing.
                    Tidal.getAlbumTracks(albumsId,9999,0);
                    setTidalShareUrl(url);
                    Log.d(TAG, "tadilshareurl1 is:" + getTidalShareUrl());
                    break;
                case 0:
                    Tidal.getPlaylistTracks(uuid,"INDEX" ,"ASC",9999,0);
                    setTidalShareUrl(url);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Only copies the mode, cover, album title and artist of a SyncMediaItem into the static
     * fields; it neither switches fragments nor requests tracks.
     */
    public static void changeAlbumFragment(int whereFrom, Context context, SyncMediaItem item) {
        Log.i(TAG, "changeAlbumFragment() changeToFragment: album");
        wherefrom = whereFrom;
        setCoverurl(item.getCoverUrl());
        setCoverExplain(item.getAlbum());
        setAlbumArtistName(item.getArtist());
  }
    
    /**
     * Makes the favorite entry of the popup menu match MyMusicDatamanager: "Add to favorites"
     * becomes "Remove from favorites" when the playlist (mode 0, by Uuid) or album (modes 1 to 3,
     * by albumId) is a favorite, and the reverse otherwise. Labels are replaced in place, so the
     * menu order stays; popMenuList, popupMenu and mContext must already be set.
     */
    public static void fitFav() {
        Log.d(TAG, "the fitfav called!");
        switch(wherefrom){
        case 0: 
            for(int i = 0;i<popMenuList.size();i++){
                String str = popMenuList.get(i);   
                if(str.equals( mContext.getResources().getString(R.string.tidal_Add_to_favorites))&& MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                    popMenuList.set(i,mContext.getResources().getString(R.string.tidal_Remove_from_favorites));   
                    popupMenu.setMenuListData(popMenuList);
                    popupMenu.notifyDataChanged();
                }else if(str.equals(mContext.getResources().getString(R.string.tidal_Remove_from_favorites))&& !MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                    popMenuList.set(i, mContext.getResources().getString(R.string.tidal_Add_to_favorites));
                    popupMenu.setMenuListData(popMenuList);   
                    popupMenu.notifyDataChanged();
                }
            }
            break;
        case 1: 
        case 2:
        case 3:
            for(int i = 0;i<popMenuList.size();i++){
                String str = popMenuList.get(i); 
                if(str.equals(mContext.getResources().getString(R.string.tidal_Add_to_favorites))&& MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                    popMenuList.set(i,mContext.getResources().getString(R.string.tidal_Remove_from_favorites));    
                    popupMenu.setMenuListData(popMenuList);  
                    popupMenu.notifyDataChanged();
                }else if(str.equals(mContext.getResources().getString(R.string.tidal_Remove_from_favorites))&& !MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                    popMenuList.set(i, mContext.getResources().getString(R.string.tidal_Add_to_favorites));
                    popupMenu.setMenuListData(popMenuList); 
                    popupMenu.notifyDataChanged();
                }
            }
           break; 
        }   
    }
    
    /**
     * Sets the header icon from setIcon alone, not from MyMusicDatamanager; fitFav then relabels
     * the menu from MyMusicDatamanager, which may still hold the old state. Nothing happens before
     * the second header exists, since tracks_favorite is tested, or for modes outside 0 to 3.
     */
    public static void setAlubmOrPlaylistFavIcon(boolean setIcon){
        switch(wherefrom){
        case 1:
        case 2:
        case 3:
        if(setIcon&&tracks_favorite!=null){
            btn_favorite.setImageResource(R.drawable.tidal_artist_faved);
            fitFav();
        }else if(tracks_favorite!=null){
            btn_favorite.setImageResource(R.drawable.tidal_track_fav);
            fitFav();
        }
            break;
        case 0:
            if(setIcon&&tracks_favorite!=null){
                btn_favorite.setImageResource(R.drawable.tidal_artist_faved);
                fitFav();
            }else if(tracks_favorite!=null){
                btn_favorite.setImageResource(R.drawable.tidal_track_fav);
                fitFav();
            }
            break;
        }
    }
    
    /**
     * Sets the header icon from the favorite state stored in MyMusicDatamanager, then relabels the
     * menu through fitFav; it runs after each load, on favorite-refresh messages and when the
     * header is built. Any exception, such as one from static fields not yet set, is printed and
     * ignored.
     */
    public static void setAlbumOrPlaylistFav(){
        try {
            switch(wherefrom){
            case 1:
            case 2:
            case 3:
            if(tracks_favorite!=null&&MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                btn_favorite.setImageResource(R.drawable.tidal_artist_faved);
                fitFav();
            }else if(tracks_favorite!=null){
                btn_favorite.setImageResource(R.drawable.tidal_track_fav);
                fitFav();
            }
                break;
            case 0:
                if(tracks_favorite!=null&&MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                    btn_favorite.setImageResource(R.drawable.tidal_artist_faved);
                    fitFav();
                }else if(tracks_favorite!=null){
                    btn_favorite.setImageResource(R.drawable.tidal_track_fav);
                    fitFav();
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    /**
     * Toggles the favorite status from the popup menu. A current favorite gets the plain icon at
     * once and a TidalDeleteOrRemoveDialog (type 1 with albumId, or type 0 with Uuid); otherwise
     * the favorite is posted through Tidal and the faved icon is shown. The favorite row in
     * MyOnClickListener repeats this logic, so the two must change together.
     */
    private void FavoritOrRemove(){
        switch (wherefrom) {
        case 1:
        case 2:
        case 3:
            if(MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                setAlubmOrPlaylistFavIcon(false);
                TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog,1,albumId,-1);
                mDialog.show();
            }else {

                Tidal.postUserFavoriteAlbum(albumId);
                setAlubmOrPlaylistFavIcon(true);
            }
            break;
        case 0:
            if(MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                setAlubmOrPlaylistFavIcon(false);
                TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog,0,Uuid,-1);
                mDialog.show();
            }else {

                Tidal.postUserFavoritePlaylist(Uuid);
                setAlubmOrPlaylistFavIcon(true);
            }
            break;
    }
    }
//=======popmenu                                        
  private void showView(){
      // Builds the overflow menu: queue and add-to-playlist items, then rename, delete and
      // edit-mode items for own playlists, the favorite item for the current state, "Show artist"
      // for albums, and "Share" last. It also hooks the activity's popdown button to toggle the
      // menu.
      popMenuList = new ArrayList<String>();
      popMenuList.add(getResources().getString(R.string.tidal_Queue_as_next));
      popMenuList.add(getResources().getString(R.string.tidal_Queue_as_last));
      popMenuList.add(getResources().getString(R.string.tidal_Add_to_playlist));
      if(IsOwnPlayListTrack){
          popMenuList.add(getResources().getString(R.string.tidal_rename_playlist));
          popMenuList.add(getResources().getString(R.string.tidal_delete_playlist));
          if(isEditmode){
              popMenuList.add(getResources().getString(R.string.tidal_play_queue_menu_exit_edit_mode));
          }else{
              popMenuList.add(getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode));
          }
      }
      switch(wherefrom){
          case 0: 
              if(MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                  popMenuList.add(getResources().getString(R.string.tidal_Remove_from_favorites));
              }else{
                  popMenuList.add(getResources().getString(R.string.tidal_Add_to_favorites));
              }
                  
              break;
          case 1: 
          case 2:
          case 3:
              if(MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                  popMenuList.add(getResources().getString(R.string.tidal_Remove_from_favorites));
              }else{
                  popMenuList.add(getResources().getString(R.string.tidal_Add_to_favorites));
              }
              popMenuList.add(getResources().getString(R.string.tidal_Show_artist));
              break; 
          
      }                                                            
      popMenuList.add(getResources().getString(R.string.tidal_Share));
      popupMenu = new TidalPopupMenu(TidalMainActivity.mContext, popMenuList);
      popupMenu.getMenuList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
          
          @Override
          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
              Log.i(TAG, "popupMenu onItemClick: "+position);
              // Dispatch is by label text rather than by position, because the list's contents
              // vary with mode and ownership; a position outside popMenuList is only logged.
              if(position >= 0 && position < popMenuList.size()){
                  Log.i(TAG, "popMenuList position is "+popMenuList.get(position));
                  if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Queue_as_next))){
                      // Queue as next and queue as last send the same volume-free track list with
                      // list.get(0) as the start item, and differ only in the -1 or -2 argument of
                      // PlaySyncParas. An empty list returns early without closing the menu.
                      playingTrackList = getPlayItemList(tracklist);
                      if(playingTrackList == null || playingTrackList.size() == 0){
                          Log.w(TAG, "playingTrackList == null errro ");
                          return;
                      }
                      List<SyncMediaItem> list = new ArrayList<SyncMediaItem>(playingTrackList);
                      PlaylistSyncManager.setCanDelete(list,false);

                      PlayAndSyncMusic.syncTidalPlaylist(mContext,
                        new PlayAndSyncMusic.PlaySyncParas(list, list.get(0),
                        "tidalPlaylistId",0,false,-1,0),
                        1);
                       Toast.makeText(mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Queue_as_last))){
                      playingTrackList = getPlayItemList(tracklist);
                      if(playingTrackList == null || playingTrackList.size() == 0){
                          Log.w(TAG, "playingTrackList == null errro ");
                          return;
                      }
                      List<SyncMediaItem> list = new ArrayList<SyncMediaItem>(playingTrackList);
                      PlaylistSyncManager.setCanDelete(list,false);
                      PlayAndSyncMusic.syncTidalPlaylist(mContext,
                        new PlayAndSyncMusic.PlaySyncParas(list, list.get(0),
                        "tidalPlaylistId",0,false,-2,0),
                        1);
                        Toast.makeText(mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_rename_playlist))){
                      // The rename dialog gets the playlist Uuid and its current title.
                      TidalPlaylistRenameDialog mdialog= new TidalPlaylistRenameDialog(mContext, R.style.tidal_longclick_dialog, Uuid,coverExplain);
                      try{
                      mdialog.show();
                      } catch(Exception e){
                          
                      }
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_delete_playlist))){
                      // The menu is closed before the delete dialog opens; the playlist is looked
                      // up among the user's own playlists by Uuid.
                      popupMenu.dismiss();
                      Playlist tempPlaylist = MyMusicDatamanager.getInstance().getOwnPlayListByUuid(Uuid);
                      TidalDeleteOrRemoveDialog mdialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog, tempPlaylist,0,true);
                      try{
                      mdialog.show();
                      }catch(Exception e){
                          
                      }
                      
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode))){
                      EnterEditmode();
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_play_queue_menu_exit_edit_mode))){
                      ExitEditmode();
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Add_to_playlist))){
                      if(tracklist == null || tracklist.size() == 0 ){
                          Toast.makeText(mContext, R.string.tidal_add_empty_playlist_to_playlist_hint, Toast.LENGTH_SHORT).show();
                      }else{
                          // Fetching the user's playlists happens on a worker thread that polls
                          // isReadyAddTrackToPlaylist every 50 ms. When the flag turns true, the
                          // thread posts MSG_ADD_TO_PLAYLIST_READY, and the handler resets the
                          // flag before showing a dialog, so the next request waits again.
                          Runnable getRun = new Runnable() {
                              public void run() {
                                  Tidal.getUserPlaylistsForAddTracks("DATE" ,"DESC",9999,0);
                                  while (MyMusicDatamanager.getInstance().isReadyAddTrackToPlaylist() == false) {
                                      try {
                                          Thread.sleep(50);
                                      } catch (InterruptedException e) {
                                          e.printStackTrace();
                                      }
                                  }
                                  mTracksFragmentHandler.sendEmptyMessage(MSG_ADD_TO_PLAYLIST_READY);
                              }
                          };
                          Thread getTh = new Thread(getRun);
                          getTh.start();
                      }
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Remove_from_favorites))){
                      Log.d(TAG, "==========>tidal_Remove_from_favorites!");
                      FavoritOrRemove();
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Add_to_favorites))){
                      
                      FavoritOrRemove();

                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Show_artist))){
                      // Only album modes open the artist screen, using the artist id stored by
                      // changeToTrackFragment.
                      if(wherefrom == 1 || wherefrom == 3 || wherefrom == 2){
                          Artistfragment.setArtistId(getMartistAlbumsId());//change to artist fragment and show this artist's albums
                          Fragment newContent = new Artistfragment();
                          final TidalMainActivity main = (TidalMainActivity)TidalMainActivity.mContext;
                          main.switchContent(newContent, "artist");
                          main.getSlidingMenu().showContent();
                      }
                  }else if(popMenuList.get(position).equals(getResources().getString(R.string.tidal_Share))){
                      
                      // The share screen is chosen by device language: English, Japanese and
                      // Chinese each have their own activity, and any other language shares
                      // nothing.
                      String mNowLanguage=Locale.getDefault().getLanguage();
                      if (mNowLanguage.equals("en")) {
                          Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforEn.class);
                          setIntentForShare(mIntent);
                      } else if (mNowLanguage.equals("ja")) {
                          Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforJp.class);
                          setIntentForShare(mIntent);
                      } else if (mNowLanguage.equals("zh")) {
                          Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivity.class);
                          setIntentForShare(mIntent);
                      }

                  }
                // Every handled item, including share and rename, closes the menu here.
                popupMenu.dismiss();
              }else{
                  Log.d(TAG, "position errro " + position);
              }
          }
      });
      // The popdown button belongs to the activity, so it is shown here and hidden again in
      // onPause.
      moreBtn = (ImageButton) ((TidalMainActivity) TidalMainActivity.mContext).findViewById(R.id.tidal_search_popdown);
      moreBtn.setVisibility(View.VISIBLE);
      moreBtn.setOnClickListener(mOnClickListener);
      
      
  }
  
  /**
   * Toggles the overflow menu; fitFav runs before showing, so the favorite label reflects the
   * latest stored state.
   */
  View.OnClickListener mOnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (v.getId() == R.id.tidal_search_popdown) {
              Log.i(TAG, "tidal_popdown is clicked");
              if (popupMenu.isShowing()) {
                  Log.i(TAG, "dismissPopup.");
                  popupMenu.dismiss();
              } else {
                  Log.i(TAG, "showPopup." + IsOwnPlayListTrack);
                  fitFav();
                  Log.i(TAG, "height: "+popupMenu.getHeight()+", width: "+popupMenu.getWidth());
                  popupMenu.show(view);
              }
          }
      }
  };
//======mydraglistview event    
  private int mFrom=0;
  /**
   * Positions of the last drop, kept until the server answers with MSG_PLAYLIST_MOVE_TRACK, which
   * then moves the row from mFrom to mTo in tracklist.
   */
  private int mTo=0;
  
  /**
   * A drop to a new position does not change the list yet. A non-cancelable waiting dialog opens,
   * and 50 ms after it shows, the move is posted with Tidal.postPlaylistTracks, passing the Uuid,
   * the source as text and the target. If the dialog is not showing, nothing is posted.
   */
  private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
      @Override
      public void drop(final int from, final int to) {
          Log.i(TAG, "on drop from:to " + from + ":" + to);
          if (from != to) {
              final int from1=from;
              final int to1=to;
              mFrom=from;
              mTo=to;
              
              final Handler handler=new Handler(){
                  @Override
                  public void handleMessage(Message msg) {
                        Tidal.postPlaylistTracks(getUuid(), Integer.toString(from1), to1);
                  }
              };
              
              TidalDeleteOrReorderWaitingDialog mdialog = TidalDeleteOrReorderWaitingDialog.getInstance(mContext, R.style.tidal_longclick_dialog,null);
              mdialog.setCancelable(false);
              try{
              mdialog.show();
              }catch(Exception e){
              }
              if(mdialog.isShowing()){
                  // post the reorder request shortly after the waiting dialog is shown
                  new Handler().postDelayed(new Runnable() {
                      public void run() {
                          handler.sendEmptyMessage(0);
                      }
                  }, 50);
              }
          }
      }
  };  
  
  /**
   * Removes the row's Track from tracklist by equality; the server is not contacted here.
   */
  private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
      @Override
      public void remove(int which) {
          Log.i(TAG, "on remove which " + which);
          mTracksListViewAdapter.remove(mTracksListViewAdapter.getItem(which));
      }
  };
  
  private DragSortListView.DragScrollProfile ssProfile =  new DragSortListView.DragScrollProfile() {
      @Override
      public float getSpeed(float w, long t) {
          // Past 0.8 of the drag-scroll zone, the speed is the row count divided by 0.001, so 20
          // rows give 20000; below that it grows linearly, with w = 0.5 giving 5.
          if (w > 0.8f) {
              // Traverse all views in a millisecond
              return ((float) mTracksListViewAdapter.getCount()) / 0.001f;
          } else {
              return 10.0f * w;
          }
      }
  };
  
  /**
   * Saves the first visible position and its top offset; the offset is 0 when no child is
   * visible.
   */
  public void saveScrollY() {  
      // 取出当前滚动条的位置  
      if(tracksListView != null){
          mScrollY  = tracksListView.getFirstVisiblePosition();  
          // 找到当前位置对应的View  
          if (tracksListView.getChildAt(0) != null) {  
              moffset = (tracksListView.getChildAt(0)).getTop();  
          } else {  
              moffset = 0;  
          }  
          Log.d(TAG, "saveScrollY mScrolly is "+ mScrollY + ":" + moffset);  
      }
  }  
  
  /**
   * Restores what saveScrollY stored. Position 0 is treated as nothing saved, so an offset on the
   * first row is not restored; the handler zeroes both values on each load.
   */
  public void restoreScrollY() {  
      if (tracksListView != null && mScrollY != 0) {   
          tracksListView.setSelectionFromTop(mScrollY, moffset);    
          Log.d(TAG, "restoreScrollY mScrolly is "+ mScrollY + ":" + moffset);  
      }
  }  
  
  /**
   * Serves rows straight from the static tracklist, so every change to that list must be followed
   * by notifyDataSetChanged.
   */
  private class TracksListViewAdapter extends BaseAdapter{

    @Override
        public int getCount() {         
            // With no list there are no rows; headers and footer are counted by the list view
            // separately.
            return tracklist == null? 0 : tracklist.size();
        }

    @Override
        public Track getItem(int arg0) {
            return tracklist!=null? tracklist.get(arg0) : null;
        }

    @Override
        public long getItemId(int arg0) {
            return arg0;
        }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public boolean isEnabled(int position){
        return getItem(position) == null || getItem(position).getTidalvolumetag() == null ||
                !getItem(position).getTidalvolumetag().equals("Volume");
    }
    
    /**
     * insert and remove act on the static tracklist directly and do not notify; the caller must
     * refresh.
     */
    public void insert(Track item , int to){
        tracklist.add(to,item);
    }
    
    public void remove(Track item){
        tracklist.remove(item);
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        try {
            View coverHeader = (View)tracksListView.findViewById(R.id.tracks_item_album_cover_layout);
            TextView  albumTotalTime = (TextView) coverHeader.findViewById(R.id.tracks_item_album_cover_time);
            if(getAlbumReleaseDate()!= null){
                albumTotalTime.setText(getAlbumReleaseDate().substring(0, 4)+" - "+getAlbumTotalTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
          View view;
          Log.d(TAG, "the editmode is "+ isEditmode);
          if(isEditmode){
              Log.d(TAG, "==========>position0 is:" + position);
              LayoutInflater inflater= LayoutInflater.from(TidalMainActivity.mContext);    
                    TrackHolderItem mTrackHolderItem = new TrackHolderItem(); 
              if(getItem(position) != null && getItem(position).getTidalvolumetag() != null 
                    && getItem(position).getTidalvolumetag().equals("Volume")){
                  view = inflater.inflate(R.layout.tidal_trackalbum_volumetitle,parent,false);                                                          
                  mTrackHolderItem.track_name = (TextView) view.findViewById(R.id.tidaltrackalbumvolumetitle);  
                  mTrackHolderItem.track_name.setText(getItem(position).getTitle());
                                
              }else {
                  view = inflater.inflate(R.layout.track_tracks_dragsort_item,parent,false);
                  mTrackHolderItem.drag_delete = (ImageView)view.findViewById(R.id.drag_delete);
                  mTrackHolderItem.track_num = (TextView) view.findViewById(R.id.track_num);
                  mTrackHolderItem.track_name = (TextView) view.findViewById(R.id.track_name);
                  mTrackHolderItem.track_info = (TextView) view.findViewById(R.id.track_artist);
                  mTrackHolderItem.track_time = (TextView) view.findViewById(R.id.track_time);
                  mTrackHolderItem.drag_handler = (ImageView) view.findViewById(R.id.drag_handle);
                  final int position1 = position;
                  mTrackHolderItem.drag_delete.setOnTouchListener(new View.OnTouchListener() {
                      @Override
                      public boolean onTouch(View v, MotionEvent event) {
                          // Touching the delete icon opens a TidalDeleteOrRemoveDialog with a new
                          // Track and this row's position; returning false lets the touch continue
                          // to other handlers.
                          TidalDeleteOrRemoveDialog mdialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog,
                                  new Track(),position1);
                          try{
                              mdialog.show();
                          } catch (Exception e){
                              
                          }
                          return false;
                      }
                  });                  
                  view.setTag(mTrackHolderItem);
                  
                  
                  // Tracks that cannot be played get the deselected text styles, the others the
                  // normal ones; styles are set on every bind because rows are never reused.
                  if(!getItem(position).isCanPlay()){
                      mTrackHolderItem.track_num.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
                      mTrackHolderItem.track_name.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectText);
                      mTrackHolderItem.track_info.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectTextSmall);
                      mTrackHolderItem.track_time.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectTextSmall); 
                  }else {
                      mTrackHolderItem.track_num.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
                      mTrackHolderItem.track_name.setTextAppearance(mContext,R.style.TidalPlayqueueNormalText);
                      mTrackHolderItem.track_info.setTextAppearance(mContext,R.style.TidalPlayqueueNormalTextSmall);
                      mTrackHolderItem.track_time.setTextAppearance(mContext,R.style.TidalPlayqueueNormalTextSmall);
                  } 
                  // Edit-mode rows are always numbered by list position plus one.
                  mTrackHolderItem.track_num.setText(""+(position+1)+".");                  
                  mTrackHolderItem.track_name.setText(getItem(position).getTitle()); 
                  mTrackHolderItem.track_time.setText(getTimeFromDuration(getItem(position).getTidalDuration()));
                  view.setOnTouchListener(new MyOnTouchListener(view));
                  view.setOnLongClickListener(new MyOnLongClickListener(TidalMainActivity.mContext, position,TracksFragment.tracklist));
                  view.setOnClickListener(new MyTrackOnClickListener(position, TracksFragment.tracklist));
                  // Playlist rows show the artist and album, album rows only the artist.
                  switch(wherefrom){
                  case 0:
                      mTrackHolderItem.track_info.setText(tracklist.get(position).getArtist()+" - "+tracklist.get(position).getAlbum());
                      break;
                  case 1:
                  case 2:
                  case 3:
                      mTrackHolderItem.track_info.setText(tracklist.get(position).getArtist());
                      break;
                  }
              }
          }else {
              Log.d(TAG, "==========>position1 is:" + position);
              LayoutInflater inflater= LayoutInflater.from(TidalMainActivity.mContext);    
              TrackHolderItem mTrackHolderItem = new TrackHolderItem(); 
              if(getItem(position) != null && getItem(position).getTidalvolumetag() != null 
                    && getItem(position).getTidalvolumetag().equals("Volume")){
                  view = inflater.inflate(R.layout.tidal_trackalbum_volumetitle,parent,false);                                                          
                  mTrackHolderItem.track_name = (TextView) view.findViewById(R.id.tidaltrackalbumvolumetitle);  
                  mTrackHolderItem.track_name.setText(getItem(position).getTitle());
                                
              }else {
                  view = inflater.inflate(R.layout.track_tracks_item,parent,false);
                  mTrackHolderItem.track_num = (TextView) view.findViewById(R.id.track_num);
                  mTrackHolderItem.track_name = (TextView) view.findViewById(R.id.track_name);
                  mTrackHolderItem.track_info = (TextView) view.findViewById(R.id.track_artist);
                  mTrackHolderItem.track_time = (TextView) view.findViewById(R.id.track_time);                  
                  view.setTag(mTrackHolderItem);
                  // Multi-volume albums number rows by the track's own number, since positions
                  // count title rows: in [Volume 1, t1, t2, Volume 2, t3], t3 sits at position 4
                  // and would otherwise read "5.".
                  if(isIsHasVolume()){
                      mTrackHolderItem.track_num.setText(TracksFragment.tracklist.get(position).getTrackNumber()+".");
                  }else{
                      mTrackHolderItem.track_num.setText(""+(position+1)+".");
                  }
                  mTrackHolderItem.track_name.setText(getItem(position).getTitle()); 
                  mTrackHolderItem.track_time.setText(getTimeFromDuration(getItem(position).getTidalDuration()));
                  if(!getItem(position).isCanPlay()){
                      mTrackHolderItem.track_num.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
                      mTrackHolderItem.track_name.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectText);
                      mTrackHolderItem.track_info.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectTextSmall);
                      mTrackHolderItem.track_time.setTextAppearance(mContext,R.style.TidalPlayqueueDeselectTextSmall); 
                  }else {
                      mTrackHolderItem.track_num.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
                      mTrackHolderItem.track_name.setTextAppearance(mContext,R.style.TidalPlayqueueNormalText);
                      mTrackHolderItem.track_info.setTextAppearance(mContext,R.style.TidalPlayqueueNormalTextSmall);
                      mTrackHolderItem.track_time.setTextAppearance(mContext,R.style.TidalPlayqueueNormalTextSmall);
                  } 
                  view.setOnTouchListener(new MyOnTouchListener(view));
                  view.setOnLongClickListener(new MyOnLongClickListener(TidalMainActivity.mContext, position,TracksFragment.tracklist));
                  view.setOnClickListener(new MyTrackOnClickListener(position, TracksFragment.tracklist));
                  switch(wherefrom){
                  case 0:
                      mTrackHolderItem.track_info.setText(tracklist.get(position).getArtist()+" - "+tracklist.get(position).getAlbum());
                      break;
                  case 1:
                  case 2:
                  case 3:
                      mTrackHolderItem.track_info.setText(tracklist.get(position).getArtist());
                      break;
                  }
              }
          }
            return view;
        }
    }
  
   /**
    * Views of one inflated row; title rows fill only track_name.
    */
   private class TrackHolderItem{
        ImageView drag_delete;
        ImageView drag_handler;
        TextView track_name;
        TextView track_info;
        TextView track_num;
        TextView track_time; 
    }
  
   /**
    * Press feedback for a track row. On ACTION_DOWN the background alpha drops by 50 and a Timer
    * ticks every 10 ms, each tick posting message 1 to MyHandler, which lowers alpha by 2 while it
    * is above 50. ACTION_UP or ACTION_CANCEL stops the timer and restores 255. From 255 the fade
    * runs 205, 203, and so on down to 49, which is 78 ticks, or about 0.8 s.
    */
   private class MyOnTouchListener implements View.OnTouchListener{
       
       private int alpha = 255;//透明度
       private View view;
       private MyHandler handler;
       private Object obj;
       private TimerTask task;
       private Timer timer;
       
       public MyOnTouchListener(View view) {
           this.view=view;
           // The handler is created while the row is built, so timer ticks from the Timer thread
           // are handled on that thread, where setAlpha may touch the view.
           handler = new MyHandler();
       }
       
       @Override
       public boolean onTouch(View v, MotionEvent event) {
           Log.i("onTouch", "event.getAction() = "+event.getAction());
           if(timer==null){
               timer=new Timer();
           }
           // A TimerTask cannot be scheduled twice, so it is recreated after each release sets it
           // to null.
           if(task==null){
               task=new TimerTask() {   
                   @Override
                   public void run() {
                       Message message = new Message();
                       message.what = 1;
                       handler.sendMessage(message);
                   }
               };
           }

           if(event.getAction() == MotionEvent.ACTION_DOWN){
               alpha -=50;
               timer.schedule(task, 0,10);    
               
           }else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
               alpha=255;
               if(timer!=null){
                   if(task!= null){
                        task.cancel();  
                        task=null;
                   }
                   timer.cancel();
                   timer=null;
               }
               handler.removeMessages(1);
               setAlpha(alpha);
           }       
            // Returning false leaves the click and long-click listeners working.
            return false;
        }
       
       /**
        * Changes the alpha of the background drawable of the row's trackinfolayout.
        */
       private void setAlpha(int alpha) {
           RelativeLayout trackinfolayout = (RelativeLayout) view.findViewById(R.id.trackinfolayout);
           trackinfolayout.getBackground().setAlpha(alpha);
       }
       
       private class MyHandler extends Handler {
           @Override
           public void handleMessage(Message msg) {
               switch(msg.what){
               case 1:
                   if(alpha>50){//控制透明度，0为完全透明，255为不透明（完全不透明）
                       alpha=alpha-2;
                       setAlpha(alpha);
                   }
                   break;
               }
               
               super.handleMessage(msg);
           }
       }
   }
  
   /**
    * Opens OnItemLongClickDialog for the pressed track, titled with its name; the dialog type is 9
    * for albums and 4 for playlists, and position indexes the list captured when the row was
    * bound.
    */
   private class MyOnLongClickListener implements View.OnLongClickListener{
       
       private Context context;
       private int position;
       private List<?> list;
       public MyOnLongClickListener(Context context,int position,List<?> list) {
           this.context=context;
           this.list=list;
           this.position=position;
       }
       
       @Override
       public boolean onLongClick(View v) {
           int type = 0;
           switch(wherefrom){
           case 1:
           case 2:
           case 3:
               type = 9;
               break;
           case 0:
               type = 4;
               break;
           }
           OnItemLongClickDialog mdialog= new OnItemLongClickDialog(context, R.style.tidal_longclick_dialog, type, (Track)list.get(position));
           mdialog.setTitle(((Track)list.get(position)).getTitle());
           mdialog.show();
           return true;
       }
   }
   
   /**
    * Starts playback of the clicked track with the volume-free list as the queue.
    */
   private class MyTrackOnClickListener implements View.OnClickListener{

       private List<Track> list;
       private int position;
       
       public MyTrackOnClickListener(int position, List<Track> list) {
           this.list=list;
           this.position=position;
       }
       
       @Override
       public void onClick(View v) {
           if(list != null){
               Track track = list.get(position);
               Log.i(TAG, "the clicked item is: " + track.getTitle());
               playingTrackList = getPlayItemList(tracklist);
               final int index;
               if(isIsHasVolume()){
                   // volume title rows are not part of the play list, so skip them in the index
                   int num = 0;
                   // Example: in [Volume 1, t1, t2, Volume 2, t3], clicking t3 at position 4
                   // counts the title rows at 0 and 3, so num is 2 and the play index is 2, which
                   // is t3's slot in [t1, t2, t3].
                   index = position;
                   final String volume = new String("Volume");
                   for(int i=0;i<position;i++){
                       
                       if(volume.equals(list.get(i).getTidalvolumetag())){
                           num++;
                       }
                   }
                   int index_temp = position - num;
                   playingTrackList = getPlayItemList(tracklist);
                   PlayAndSyncMusic.startPlayAndSyncMusic(TidalMainActivity.mContext, 
                           new PlayAndSyncMusic.PlaySyncParas(playingTrackList, track, "tidalPlaylistId", index_temp));
               }else{
                   // Without volumes, the list and the play list line up, so the position is used
                   // unchanged.
                   index = position;
                   playingTrackList = getPlayItemList(tracklist);
                   PlayAndSyncMusic.startPlayAndSyncMusic(TidalMainActivity.mContext, 
                           new PlayAndSyncMusic.PlaySyncParas(playingTrackList, track, "tidalPlaylistId", index));
               }
           }
       }
   }
//==================================
   
   private void setIntentForShare(Intent mIntent) {
       // Fills the share intent with a flag, a text naming the playlist or album, the share link
       // and a cover URL built for that kind, then starts it; for modes outside 0 to 3 it is
       // started with no extras.
       switch(wherefrom){
       case 0:
           mIntent.putExtra("tidaltrackplaylistshare", true);
           mIntent.putExtra("tidalsharecontent", "Check out this playlist in TIDAL:" + getCoverExplain());
           mIntent.putExtra("tidalshareurl", getTidalShareUrl());
           mIntent.putExtra("tidalsharecover", Tidal.getPlaylistCoverUrl(getCoverurl()));
           break;
       case 1:
       case 2:
       case 3:
           mIntent.putExtra("tidaltrackplaylistshare", true);
           mIntent.putExtra("tidalsharecontent", "Check out this album in TIDAL:" + getCoverExplain());
           mIntent.putExtra("tidalshareurl", getTidalShareUrl());
           mIntent.putExtra("tidalsharecover", Tidal.getAlbumCoverUrl(getCoverurl()));
           break;
       }
       startActivity(mIntent); 
   }
   
  /**
   * Loads the header cover with Picasso, using the playlist or album URL builder and placeholder
   * for the mode. The class-name tag lets onPause, onResume and onDestroyView pause, resume and
   * cancel these loads together; modes outside 0 to 3 load nothing.
   */
  public void downLoadCoverByUrl(ImageView cover){
      switch(wherefrom){
      case 0:
            Picasso.with(TidalMainActivity.mContext).load(Tidal.getPlaylistCoverUrl(getCoverurl()))
              .placeholder(R.drawable.tidal_playlist_placeholder_medium)
              .error(R.drawable.tidal_playlist_placeholder_medium)
              .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside()
              .tag(TracksFragment.class.getSimpleName())
              .into(cover);
            break;
        case 1:
        case 2:
        case 3:
            Picasso.with(TidalMainActivity.mContext).load(Tidal.getAlbumCoverUrl(getCoverurl()))
            .placeholder(R.drawable.tidal_track_album_cover_bg)
            .error(R.drawable.tidal_track_album_cover_bg)
            .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside()
            .tag(TracksFragment.class.getSimpleName())
            .into(cover);
            break;
        }
  }
    /**
     * Converts dp to pixels with rounding: 240 dp at density 3.0 gives 240 × 3.0 + 0.5 = 720.5,
     * truncated to 720.
     */
    public int dip2px(float dpValue) {
        final float scale = TidalMainActivity.mContext.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }     
    public static void setTitleTag(String _tag){
        titletag = _tag;
    }
    public static String getTitleTag(){
        return titletag;
    }
    public static void setTidalShareUrl(String url){
        tidalshareurl = url;
    }
    public static String getTidalShareUrl(){
        return tidalshareurl;
    }
    public static void setCoverExplain(String tag){
        coverExplain = tag;
    }
    public static String getCoverExplain(){
        return coverExplain;
    }
    public static String getAlbumCopyRight() {
        return albumCopyRight;
    }
    public static void setAlbumCopyRight(String albumCopyRight) {
        TracksFragment.albumCopyRight = albumCopyRight;
    }
    public static void setCoverurl(String _coverurl){
        coverurl = _coverurl;
    }
    public String getCoverurl(){
        return coverurl;
    }
    public static String getDescription() {
        return description;
    }
    public static void setDescription(String _description) {
        description = _description;
    }
    public static String getUuid() {
        return Uuid;
    }
    public static void setUuid(String uuid) {
        Uuid = uuid;
    }
    public static Integer getAlbumId() {
        return albumId;
    }
    public static void setAlbumId(Integer albumId) {
        TracksFragment.albumId = albumId;
    }
    public static String getAlbumArtistName() {
        return albumArtistName;
    }
    public static void setAlbumArtistName(String albumArtistName) {
        TracksFragment.albumArtistName = albumArtistName;
    }
    public static String getAlbumReleaseDate() {
        return albumReleaseDate;
    }
    public static void setAlbumReleaseDate(String albumReleaseDate) {
        TracksFragment.albumReleaseDate = albumReleaseDate;
    }
    public static int getWherefrom() {
        return wherefrom;
    }
    public static void setWherefrom(int wherefrom) {
        TracksFragment.wherefrom = wherefrom;
    }
    
    /**
     * Returns the shared list as displayed, including title rows for multi-volume albums.
     */
    public static List<Track> getTracklist() {
        return tracklist;
    }
    /**
     * Replaces the shared list without refreshing the adapter.
     */
    public static void setTracklist(List<Track> tracklist) {
        TracksFragment.tracklist = tracklist;
    }

    public static Integer getMartistAlbumsId() {
        return martistAlbumsId;
    }
    public static void setMartistAlbumsId(Integer martistAlbumsId) {
        TracksFragment.martistAlbumsId = martistAlbumsId;
    }
    
    public static TidalPopupMenu getPopupMenu() {
        return popupMenu;
    }
    public static void setPopupMenu(TidalPopupMenu popupMenu) {
        TracksFragment.popupMenu = popupMenu;
    }
    
    public static ArrayList<String> getPopMenuList() {
        return popMenuList;
    }
    public static void setPopMenuList(ArrayList<String> popMenuList) {
        TracksFragment.popMenuList = popMenuList;
    }
    
    public boolean isIsHasVolume() {
        return IsHasVolume;
    }
    public void setIsHasVolume(boolean isHasVolume) {
        this.IsHasVolume = isHasVolume;
    }
    
    /**
     * Handles the header buttons: the two play-all buttons, the share row and the favorite row.
     */
    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tracks_item_cover_explain_playbutton) {
                Log.i(TAG, "play all is clicked");
                // Play-all starts from the first streamable track picked by
                // PlayAndSyncMusic.getFirstAllowStreamedTrack while passing index 0; an empty or
                // missing list is only logged.
                playingTrackList = getPlayItemList(tracklist);
                if(playingTrackList!= null && playingTrackList.size() > 0){
                    Track track = PlayAndSyncMusic.getFirstAllowStreamedTrack(playingTrackList);
                    Log.i(TAG, "the clicked item is: " + track.getTitle());
                    PlayAndSyncMusic.startPlayAndSyncMusic(TidalMainActivity.mContext, 
                            new PlayAndSyncMusic.PlaySyncParas(playingTrackList, track, "tidalPlaylistId", 0));
                }else{
                    Log.i(TAG, "tracklist.size() <= 0");
                }
            }else if(id == R.id.tracks_item_album_cover_explain_playbutton){
                Log.i(TAG, "album play all is clicked");
                playingTrackList = getPlayItemList(tracklist);
                if(playingTrackList!= null && playingTrackList.size() > 0){
                    Track track = PlayAndSyncMusic.getFirstAllowStreamedTrack(playingTrackList);
                    Log.i(TAG, "album the clicked item is: " + track.getTitle());
                    PlayAndSyncMusic.startPlayAndSyncMusic(TidalMainActivity.mContext, 
                            new PlayAndSyncMusic.PlaySyncParas(playingTrackList, track, "tidalPlaylistId", 0));
                }else{
                    Log.i(TAG, "album tracklist.size() <= 0");
                }
            }else if(id==R.id.track_share_layout){
                // Same language choice as the menu's Share item: only English, Japanese and
                // Chinese open a share screen.
                String mNowLanguage=Locale.getDefault().getLanguage();
                if (mNowLanguage.equals("en")) {
                    Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforEn.class);
                    setIntentForShare(mIntent);
                } else if (mNowLanguage.equals("ja")) {
                    Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforJp.class);
                    setIntentForShare(mIntent);
                } else if (mNowLanguage.equals("zh")) {
                    Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivity.class);
                    setIntentForShare(mIntent);
                }
            }else if(id==R.id.track_fav_layout){
                // Same toggle as FavoritOrRemove: the plain icon and removal dialog for a current
                // favorite, otherwise a favorite post and the faved icon.
                switch (wherefrom) {
                case 1:
                case 2:
                case 3:
                    if(MyMusicDatamanager.getInstance().IsFavAlbum(albumId)){
                        setAlubmOrPlaylistFavIcon(false);
                        TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog,1,albumId,-1);
                        mDialog.show();
                    }else {

                        Tidal.postUserFavoriteAlbum(albumId);
                        setAlubmOrPlaylistFavIcon(true);
                    }
                    break;
                case 0:
                    if(MyMusicDatamanager.getInstance().IsFavPlayList(Uuid)){
                        setAlubmOrPlaylistFavIcon(false);
                        TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mContext,R.style.tidal_longclick_dialog,0,Uuid,-1);
                        mDialog.show();
                    }else {
    
                        Tidal.postUserFavoritePlaylist(Uuid);
                        setAlubmOrPlaylistFavIcon(true);
                    }
                    break;
                default:
                    break;
            }
        }    
    }
    }
    
    /**
     * Switches to edit mode. It relabels the menu item to "exit edit mode", enables dragging,
     * turns off fast scroll and rebinds rows so track rows use the drag-sort layout. It then sends
     * message 1 to TracksDescriptionAlbumsMainFragment.myHandler when that handler exists.
     * popMenuList and popupMenu must already be built.
     */
    public void EnterEditmode(){
        for(int i = 0;i<popMenuList.size();i++){
            String str = popMenuList.get(i);   
            if(str.equals(getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode))){
                popMenuList.set(i,getResources().getString(R.string.tidal_play_queue_menu_exit_edit_mode));   
            }
        }
        popupMenu.setMenuListData(popMenuList);
        popupMenu.notifyDataChanged();
        isEditmode = true;
        if(tracksListView != null){
            tracksListView.setDragEnabled(true);
            tracksListView.setFastScrollEnabled(false);
        }
        if(mTracksListViewAdapter != null){
            mTracksListViewAdapter.notifyDataSetChanged();
        }
        if(TracksDescriptionAlbumsMainFragment.myHandler != null){
            TracksDescriptionAlbumsMainFragment.myHandler.sendEmptyMessage(1);
        }
    }
    
    /**
     * Reverses EnterEditmode but sends nothing to TracksDescriptionAlbumsMainFragment;
     * MSG_EXIT_EDIT_MODE lets other code trigger it through the handler.
     */
    public void ExitEditmode(){
        for(int i = 0;i<popMenuList.size();i++){
            String str = popMenuList.get(i);   
            if(str.equals(getResources().getString(R.string.tidal_play_queue_menu_exit_edit_mode))){
                popMenuList.set(i,getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode));   
            }
        }
        popupMenu.setMenuListData(popMenuList);
        popupMenu.notifyDataChanged();
        isEditmode = false;
        if(tracksListView != null){
            tracksListView.setDragEnabled(false);
            tracksListView.setFastScrollEnabled(true);
        }
        if(mTracksListViewAdapter != null){
            mTracksListViewAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPause() {
        Log.d(TAG, "onpause called");
        // popupMenu must have been built by showView, since it is read here without a null check.
        if (popupMenu.isShowing()) {
            Log.i(TAG, "dismissPopup.");
            popupMenu.dismiss();
        }
        if (moreBtn != null) {
            moreBtn.setVisibility(View.GONE);
        }
        Picasso.with(this.getActivity()).pauseTag(TracksFragment.class.getSimpleName());
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        // Cancels outstanding cover loads so that none land in the views being destroyed.
        Picasso.with(this.getActivity()).cancelTag(TracksFragment.class.getSimpleName());
        super.onDestroyView();
    }
    
    /**
     * Requests the tracks again for the current mode with the same arguments as
     * changeToTrackFragment; the handler expects the result as MSG_PLAYLIST_TRACKS_GET_DATA or
     * MSG_ALBUMS_TRACKS_GET_DATA.
     */
    private void getData() {        
      TidalMainActivity mContext= (TidalMainActivity)TracksFragment.mContext;
      switch (wherefrom) {
      case 0:
        Tidal.getPlaylistTracks(Uuid,"INDEX" ,"ASC",9999,0);     
          break; 
      case 1:       
      case 2:
      case 3:
              Tidal.getAlbumTracks(albumId,9999,0);
          break; 
        }
    }
    
    /**
     * Handles messages on the thread that ran onCreate. As an inner class, it touches the views of
     * the instance that created it; the weak reference is only tested for null before a message is
     * handled.
     */
    @SuppressLint("HandlerLeak")
    public class TracksFragmentHandler extends Handler {        // 接收网络数据消息

        private final WeakReference<TracksFragment> mTracksFragment;
        public TracksFragmentHandler(TracksFragment tracksFragment) {
            mTracksFragment = new WeakReference<TracksFragment>(tracksFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            TracksFragment tracksFragment = mTracksFragment.get();
            if(tracksFragment != null)
            switch (msg.what) {
            // msg.obj must be non-null; only the text "0" hides the spinner and shows the network
            // error panel.
            case MSG_NETWORK_ERROR:
                Log.i(TAG, "msg.obj.toString()1 = " + msg.obj.toString());
                if(msg.obj.toString().equals("0")){
                    mloadingProgressBar.setVisibility(View.GONE);
                    if(netError.getVisibility() == View.GONE){
                        netError.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MSG_PLAYLIST_TRACKS_GET_DATA:
                Log.d(TAG, "==========>MSG_PLAYLIST_TRACKS_GET_DATA0!");
                mloadingProgressBar.setVisibility(View.GONE);
                
                // Playlist results replace tracklist as delivered, without volume grouping. A null
                // list leaves the screen as it is apart from the hidden spinner; otherwise the
                // saved scroll position is reset before the rows are shown.
                tracklist = (ArrayList<Track>) msg.obj;
                
            if(tracklist != null){
                    
                    Log.d(TAG, "the tracklist is " + tracklist.size());
                    mScrollY = 0;
                    moffset = 0;
                    updateListView();
                    if(tracklist.size() == 0){
                        trackhasnottracks_text.setVisibility(View.VISIBLE);
                    }else{
                        trackhasnottracks_text.setVisibility(View.INVISIBLE);
                    }
                }else{
                    Log.d(TAG, "the fragment is not visible");
                }
                // The favorite icon and menu label are resynced after every load, whatever the
                // result.
                setAlbumOrPlaylistFav();
                
                break;
            case MSG_ALBUMS_TRACKS_GET_DATA:
                Log.d(TAG, "==========>MSG_ALBUMS_TRACKS_GET_DATA1!");
                mloadingProgressBar.setVisibility(View.GONE);
                ArrayList<Track> temp_tracklist = (ArrayList<Track>) msg.obj;
                // Album results are regrouped by setItemList into a new list, so tracklist is
                // never null here; msg.obj must hold a list.
                tracklist = new ArrayList<Track>();
                setItemList(temp_tracklist);
                
                if(tracklist != null){
                    mScrollY = 0;
                    moffset = 0;
                    updateListView();
                    if(tracklist.size() == 0){
                        trackhasnottracks_text.setVisibility(View.VISIBLE);
                    }else{
                        trackhasnottracks_text.setVisibility(View.INVISIBLE);
                    }
                }else{
                    Log.d(TAG, "the fragment is not visible");
                }
                setAlbumOrPlaylistFav();
                break;
            case MSG_FRESH_FAV_ALBUM:
                Log.d(TAG, "msg fav album");
                TracksFragment.setAlbumOrPlaylistFav();
                break;
            case MSG_FRESH_FAV_PLAYLIST:
                Log.d(TAG, "msg fav playlist");
                TracksFragment.setAlbumOrPlaylistFav();
                
                // When the user's own playlist is stored under another title, the stored title,
                // the activity title and the header text are updated to match MyMusicDatamanager;
                // the stored title must not be null.
                if(MyMusicDatamanager.getInstance().IsOwnPlayList(Uuid)){
                    Playlist tempplaylist = MyMusicDatamanager.getInstance().getOwnPlayListByUuid(Uuid);
                    if(!TracksFragment.getCoverExplain().equals(tempplaylist.getTitle())){
                        TracksFragment.setCoverExplain(tempplaylist.getTitle());
                        TidalMainActivity activity =(TidalMainActivity)TidalMainActivity.mContext;
                        activity.setTitle(tempplaylist.getTitle());
                        TextView covertitle = (TextView) tracksListView.findViewById(R.id.tracks_item_cover_explain);
                        if(covertitle != null){
                            covertitle.setText(tempplaylist.getTitle());
                            if(mTracksListViewAdapter != null){
                                mTracksListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                
                
                break;
            case MSG_ADD_TO_PLAYLIST_READY: {
                Object o = null;
                // The dialog gets an Album carrying only the id in album modes, or the whole
                // tracklist for a playlist.
                if(TracksFragment.wherefrom == 1 || TracksFragment.wherefrom == 2 || TracksFragment.wherefrom == 3){
                    Album album = new Album();
                    album.setId(TracksFragment.getAlbumId());
                    o = album;
                }else if(TracksFragment.wherefrom == 0){
                    o = tracklist;
                }
                // Users who have playlists choose one in TidalAddToPlaylistDialog; users without
                // get the create-playlist dialog. The ready flag is reset in both cases.
                if(MyMusicDatamanager.getInstance().getOwnPlayList()!= null && MyMusicDatamanager.getInstance().getOwnPlayList().size() > 0){
                    MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
                    TidalAddToPlaylistDialog mdialog = new TidalAddToPlaylistDialog(mContext, R.style.tidal_longclick_dialog,MyMusicDatamanager.getInstance().getOwnPlayList(),o);
                    try{
                        mdialog.show();
                    }catch(Exception e){
                        
                    }
                }else{
                    MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
                    TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(mContext, R.style.tidal_longclick_dialog,o);
                    try{
                        mdialog.show();
                    }catch(Exception e){
                        
                    }
                }              
                break;
            }
                case MSG_PLAYLIST_MOVE_TRACK:
                    // On "200" the row moves from mFrom to mTo: with [a, b, c, d], a move from 1
                    // to 3 removes b to give [a, c, d] and inserts it at 3 for [a, c, d, b].
                    // Removal is by equality, and the adapter is notified before the move, so the
                    // new order appears on the next refresh.
                    if(msg.obj.toString().equals("200")){
                        if(mTracksListViewAdapter.getItem(mFrom) instanceof Track){
                            Track item = mTracksListViewAdapter.getItem(mFrom);
                            mTracksListViewAdapter.notifyDataSetChanged();
                            mTracksListViewAdapter.remove(item);
                            mTracksListViewAdapter.insert(item, mTo);
                        }
                    }
                    break;
                    case MSG_ALBUM_GET_DATA:
                        Log.i(TAG, "MSG_ALBUM_GET_DATA");
                        // Album details arrive in a map under the key "Album"; the genre is stored
                        // as the description before the header is rebuilt.
                        Map<Object, Album> map = (Map<Object, Album>) msg.obj;
                        Album album = (Album) map.get("Album");
                        
                        setCoverExplain(album.getTitle());
                        setCoverurl(album.getCover());
                        setDescription(album.getGenre());
                        setAlbumArtistName(album.getArtist().getName());
                        setAlbumReleaseDate(album.getReleaseDate());
                        setAlbumCoverHeader();
                        break;
                    case MSG_EXIT_EDIT_MODE:
                        ExitEditmode();
                        break;
                }
        }
    }
}
