/*
 * Shows one artist's page: a header with cover, name and play-all, favorite, share and radio
 * buttons, then four sections (tracks, albums, EP and singles, appears on), each built from a
 * header fragment and a content fragment. Most state is static (artist id, album and track lists,
 * header views, popup menu, inflated root), so getInstance stores the artist id before
 * onCreateView and initView use it, and the static helpers act on whichever view was inflated
 * last. Favorite status is shown in two places, the favorite button icon and entry 0 of the
 * overflow popup, and both are refreshed together. Scroll position is saved in onPause and
 * restored in onResume.
 */
package com.oppo.mediacontrol.tidal.artist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.share.ShareActivity;
import com.oppo.mediacontrol.share.ShareActivityforEn;
import com.oppo.mediacontrol.share.ShareActivityforJp;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.dialog.TidalArtistRadioDialog;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.nowplaying.TidalPopupMenu;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialAlbumsFragment;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialTracksFragment;
import com.oppo.mediacontrol.tidal.whatsnew.HeaderFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrRemoveDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscographyFragment extends Fragment{
	private static final String TAG = DiscographyFragment.class.getSimpleName();
	
	/**
	 * Labels of the overflow popup: index 0 is add or remove favorite, index 1 is share.
	 * setPopupWindow rebuilds it, and setArtistFavIcon rewrites index 0, so setPopupWindow must
	 * have run first.
	 */
	static ArrayList<String> popMenuList;
    /**
     * Vertical scroll offset kept across pause and resume. getInstance resets it to 0 so a newly
     * chosen artist opens at the top, and 0 also means no restore is done.
     */
    static int mScrolly = 0;
    
	/**
	 * Shared static lists filled by the setters below; each setter reuses the existing list object
	 * when there is one.
	 */
	public static ArrayList<Track> mTracksList;
    public static ArrayList<Album> mEpAlbumList;
    public static ArrayList<Album> mApAlbumList;
    public static ArrayList<Album> mAlbumList;
    /**
     * One listener for the header buttons and the activity's more button; it chooses the action by
     * the clicked view's id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.artistPlayall) {
				Log.i(TAG, "Start play all music");
				// Plays only when the tracks section has entries. It starts from the first track
				// PlayAndSyncMusic reports as streamable and passes a copy of the list, so later
				// changes to the child fragment's list do not alter the request.
				if(getEditorialTracks()!= null && getEditorialTracks().size()>0){
                    Track track = PlayAndSyncMusic.getFirstAllowStreamedTrack(getEditorialTracks());
                    Log.i(TAG, "the clicked item is: "+track.getTitle());
                    PlayAndSyncMusic.startPlayAndSyncMusic(getActivity(),new PlayAndSyncMusic.PlaySyncParas(
                            new ArrayList<Track>(getEditorialTracks()), track,                             
                            "tidalPlaylistId",0));
                }else{
                	Log.i(TAG, "tracklist.size() <= 0");
                }
			}
			else if (id == R.id.favorite) {
		        // If the artist is already a favorite, the icon flips to not-favorite at once and
		        // a removal dialog is shown for this artist id. Otherwise the favorite is posted
		        // and the icon flips to favorite. In both cases the icon changes before the
		        // request's outcome is known.
		        if(MyMusicDatamanager.getInstance().IsFavArtist(Artistfragment.getArtist())){
		        	setArtistFavIcon(false);
		        	TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mcontext, R.style.tidal_longclick_dialog, 
		   			 2, Integer.valueOf(mArtistId),-1);
		   			mDialog.show();
		        }else{
		        	Tidal.postUserFavoriteArtist(mArtistId);
		        	setArtistFavIcon(true);
		        }
			}
			else if (id == R.id.share) {
				// The share screen is chosen by the device language: en, ja and zh each open their
				// own share activity, and any other language does nothing.
				String mNowLanguage = Locale.getDefault().getLanguage();
				if(mNowLanguage.equals("en")){
					Intent mIntent = new Intent(getActivity(), ShareActivityforEn.class);
					DiscographyFragment.this.setIntentForShare(mIntent);
				}else if(mNowLanguage.equals("ja")){
					Intent mIntent = new Intent(getActivity(), ShareActivityforJp.class);
					DiscographyFragment.this.setIntentForShare(mIntent);
				}else if(mNowLanguage.equals("zh")){
					Intent mIntent = new Intent(getActivity(), ShareActivity.class);
					DiscographyFragment.this.setIntentForShare(mIntent);
				}
			}
			else if (id == R.id.artist_radio) {
				// Requests the radio for the current artist id, then opens a dialog titled with
				// the artist name, or with an empty title if the artist has not loaded yet.
				Tidal.getArtistRadio(mArtistId, 100, 0);
	        	TidalArtistRadioDialog mDialog = new TidalArtistRadioDialog(TidalMainActivity.mContext, R.style.tidal_longclick_dialog, mArtist != null ? mArtist.getName() : "");
	  			mDialog.show();
			}
			else if (id == R.id.tidal_search_popdown) {
				Log.i(TAG, "tidal_popdown is clicked");
				// Toggles the overflow popup, anchored to this fragment's root view.
				if(popupMenu.isShowing()){
					Log.i(TAG, "dismissPopup.");
	        		popupMenu.dismiss();
	        	}else{
	        		Log.i(TAG, "height: "+popupMenu.getHeight()
	        				+", width: "+popupMenu.getWidth());
	        		popupMenu.show(myView);
	        	}
			}
		}
	};
	    
	/**
	 * Refills the static list in place instead of replacing the reference, so code already holding
	 * the list sees the new contents. Null or empty input leaves an empty, non-null list.
	 */
	public void setAlbumLists(List<Album> albumlists) {
		  if(albumlists != null && albumlists.size() > 0){
		    if(mAlbumList == null)
		      mAlbumList = new ArrayList<Album>();
		    else
			  mAlbumList.clear();
		    
		    // Copies element by element, so later changes to the caller's list do not reach this
		    // one.
		    for(Album album : albumlists){
			  mAlbumList.add(album);
		    }
		  }else{
			if(mAlbumList == null)
			  mAlbumList = new ArrayList<Album>();
		    else
			  mAlbumList.clear();
		  }
	}
	
	/**
	 * Same refill-in-place rule as setAlbumLists, applied to the EP and singles list.
	 */
	public void setEpAlbumLists(List<Album> albumlists) {
		  if(albumlists != null && albumlists.size() > 0){
		    if(mEpAlbumList == null)
		      mEpAlbumList = new ArrayList<Album>();
		    else
			  mEpAlbumList.clear();
		    
		    for(Album album : albumlists){
			  mEpAlbumList.add(album);
		    }
		  }else{
			if(mEpAlbumList == null)
			  mEpAlbumList = new ArrayList<Album>();
		    else
			  mEpAlbumList.clear();
		  }
	}
	/**
	 * Same refill-in-place rule as setAlbumLists, applied to the appears-on list.
	 */
	public void setApAlbumLists(List<Album> albumlists) {
		  if(albumlists != null && albumlists.size() > 0){
		    if(mApAlbumList == null)
		      mApAlbumList = new ArrayList<Album>();
		    else
			  mApAlbumList.clear();
		    
		    for(Album album : albumlists){
			  mApAlbumList.add(album);
		    }
		  }else{
			if(mApAlbumList == null)
			  mApAlbumList = new ArrayList<Album>();
		    else
			  mApAlbumList.clear();
		  }
	}

	/**
	 * Same refill-in-place rule, applied to the track list; null or empty input leaves an empty
	 * list.
	 */
	public void setTracksList(List<Track> tracklist) {
		  if(tracklist != null && tracklist.size() > 0){
		    if(mTracksList == null)
		      mTracksList = new ArrayList<Track>();
		    else
		      mTracksList.clear();
		    
		    for(Track track : tracklist) {
			  mTracksList.add(track);
		    }
		  }else{
			if(mTracksList == null)
			  mTracksList = new ArrayList<Track>();
			else
			  mTracksList.clear();
		  }
	}
	
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }
	 
	@Override
	public void onResume() {
		// The popup is rebuilt and the icon refreshed on every resume, because the favorite status
		// may have changed on another screen while this one was paused.
		TidalMainActivity.initBarsVisibility(this);
		setPopupWindow();
		setArtistFav();
		super.onResume();
		// The offset is restored only when one was saved; 0 means stay at the top.
		if(mdiscographyscrollview != null && mScrolly != 0){
        	Log.d(TAG, "the mdiscographyscrollview set scrooll to "+mScrolly);
        	mdiscographyscrollview.scrollTo(0, mScrolly);
        }
	}
	
	@Override
	public void onPause() {		
		if(mdiscographyscrollview != null){
			// Remembered in the static field so the next onResume, possibly on a recreated view,
			// scrolls back to the same place.
			mScrolly = mdiscographyscrollview.getScrollY();
			Log.d(TAG, "the mdiscographyscrollview y is "+mScrolly);
        }
		super.onPause();
	}
	
	public static final String ARTIST_EP_AND_SINGLES = "EP AND SINGLES";
	public static final String ARTIST_APPEARS_ON = "APPEARS ON";
    
	/**
	 * Reuses the fragment registered under TAG if there is one. newInstance alone does not
	 * register it; showInstance does. The static id must be set here, before onCreateView, because
	 * initView passes it to the header fragments.
	 */
	public static DiscographyFragment getInstance(FragmentManager fragmentManager, int artistid) {
		DiscographyFragment fragment = (DiscographyFragment) fragmentManager
					.findFragmentByTag(TAG);
        if(fragment == null)
			fragment = newInstance(fragmentManager);
        
        mScrolly = 0;
        mArtistId = artistid;
        
        // A fragment just made by newInstance has no artist yet, so in that case an artist lookup
        // is always started.
        if(fragment.mArtist == null){
           Tidal.getArtist(mArtistId);
        }
        
        return fragment;
	}

	public static DiscographyFragment newInstance(FragmentManager fragmentManager) {
		DiscographyFragment fragment = new DiscographyFragment();
		return fragment;
	}

	/**
	 * Adds a new fragment under TAG in the container. The commit runs asynchronously, and a
	 * fragment that already exists is returned without being moved or re-added.
	 */
	public static DiscographyFragment showInstance(FragmentManager fragmentManager, int containerId) {
		DiscographyFragment fragment = (DiscographyFragment) fragmentManager
				.findFragmentByTag(TAG);
		if (fragment == null) {
			Log.d(TAG, "new a fragment");
			fragment = DiscographyFragment.newInstance(fragmentManager);
			fragmentManager.beginTransaction().replace(containerId, fragment, TAG)
					.commit();	
        }
		return fragment;
	}
	
	Artist mArtist;
	public ScrollView mdiscographyscrollview;

	/**
	 * The child fragments created by the last initView; getEditorialTracks reads its tracks from
	 * mEditorialTracksFragment.
	 */
	public static EpAlbumsFragment mEP_AND_SINGLES_AlbumsFragment;
	public static ApAlbumsFragment mAPPEARS_AlbumsFragment;
	public static EditorialAlbumsFragment mEditorialAlbumsFragment;
	public static EditorialTracksFragment mEditorialTracksFragment;
	
	private ViewGroup mcontainer;
	/**
	 * Column count and grid length passed to the album and track sections: 3 and 3 on a tablet
	 * that is also a pad, otherwise 2 and 4.
	 */
	private int mnumColumns;
	private int mgridlen;
	static int mArtistId;
	
    /**
     * The last inflated root. The static visibility setters and the popup anchor use it, so they
     * need onCreateView to have run.
     */
    static View myView;
	
	private static ImageView artistcover;
	private static TextView artistplaytitle;
	private static TextView artist_favorite;
	private static TextView artist_share;
	private static TextView artist_radio;
	private static ImageView artistplayall;
	private static FragmentActivity mcontext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment framework attaches the returned view to
		// the container itself.
		myView = inflater.inflate(
				R.layout.fragment_tidal_discography, container, false);
		mcontext = getActivity();
				
		// judge the screen size/orientation
		if (ScreenSizeHelper.isTablet(mcontext) && ScreenSizeHelper.isPad(mcontext)){
			mnumColumns = 3;
			mgridlen = 3;	     	
        }
        else{
        	mnumColumns = 2;
			mgridlen = 4;	        	
        }
				
		mcontainer = container;
		
		initView();	
        return myView;
	}
	
	/**
	 * Static helpers that show or hide each section's header or content frame, called with a View
	 * constant such as View.VISIBLE or View.GONE.
	 */
	public static void setTracklisttagframelayoutVisible(int visibility){
	    myView.findViewById(R.id.tracklisttagframelayout).setVisibility(visibility);
	}
	
	public static void setTracklistframelayoutVisible(int visibility){
		myView.findViewById(R.id.tracklistframelayout).setVisibility(visibility);
	}
	
	public static void setalbumlisttagframelayoutVisible(int visibility){
		myView.findViewById(R.id.albumlisttagframelayout).setVisibility(visibility);
	}
	public static void setalbumlistframelayoutVisible(int visibility){
		myView.findViewById(R.id.albumlistframelayout).setVisibility(visibility);
	}
	public static void setepandsinglestagframelayoutVisible(int visibility){
		myView.findViewById(R.id.epandsinglestagframelayout).setVisibility(visibility);
	}
	public static void setepandsinglesframelayoutVisible(int visibility){
		myView.findViewById(R.id.epandsinglesframelayout).setVisibility(visibility);
	}
	public static void setappearsontagframelayoutVisible(int visibility){
		myView.findViewById(R.id.appearsontagframelayout).setVisibility(visibility);
	}
	public static void setappearsonframelayoutVisible(int visibility){
		myView.findViewById(R.id.appearsonframelayout).setVisibility(visibility);
	}

	private void initView() {	
		// The header view references are cleared first so setArtist, which checks them for null,
		// can fill them once the artist arrives.
		mdiscographyscrollview  = (ScrollView) myView.findViewById(R.id.discographyscrollview);
		artistcover = (ImageView) myView.findViewById(R.id.artistcover);
		artistplaytitle = (TextView) myView.findViewById(R.id.artistheadername);
		artistplaytitle.setText("");
		artistplayall = (ImageView) myView.findViewById(R.id.artistPlayall);
		artist_favorite = (TextView) myView.findViewById(R.id.favorite);
		artist_share = (TextView) myView.findViewById(R.id.share);
		artist_radio = (TextView) myView.findViewById(R.id.artist_radio);

		//Tracks of Artist
		HeaderFragment.showInstance(getFragmentManager(), 'T', "TRACKS",
				"ARTIST", "ARTIST",
				R.id.tracklisttagframelayout, mArtistId);	
	    mEditorialTracksFragment = EditorialTracksFragment.showInstance(getChildFragmentManager(), 
	    		R.id.tracklistframelayout, mnumColumns, 3, "ARTIST");
	    
		//albums of the artists
		HeaderFragment.showInstance(getFragmentManager(), 'A', "ALBUMS",
				"ARTIST", "ARTIST",
				R.id.albumlisttagframelayout, mArtistId);	
	    mEditorialAlbumsFragment = EditorialAlbumsFragment.showInstance(getChildFragmentManager(), 
	    			R.id.albumlistframelayout, mnumColumns, mgridlen);
	    
	    //EP AND SINGLES ALBUMS
		    HeaderFragment.showInstance(getFragmentManager(), 'A', ARTIST_EP_AND_SINGLES,
					"ARTIST", ARTIST_EP_AND_SINGLES,
					R.id.epandsinglestagframelayout, mArtistId);	
	    mEP_AND_SINGLES_AlbumsFragment = EpAlbumsFragment.showInstance(getChildFragmentManager(), 
	    			R.id.epandsinglesframelayout, mnumColumns, mgridlen);
	    
	    
		//APPEARS ON ALBUMS
	    HeaderFragment.showInstance(getFragmentManager(), 'A', ARTIST_APPEARS_ON,
				"ARTIST", ARTIST_APPEARS_ON,
				R.id.appearsontagframelayout, mArtistId);
	    mAPPEARS_AlbumsFragment = ApAlbumsFragment.showInstance(getChildFragmentManager(), 
	    			R.id.appearsonframelayout, mnumColumns, mgridlen);
		
		// Register listeners
		artistplayall.setOnClickListener(mOnClickListener);
		artist_favorite.setOnClickListener(mOnClickListener);
		artist_share.setOnClickListener(mOnClickListener);
		artist_radio.setOnClickListener(mOnClickListener);
		// The more button is made visible before setPopupWindow looks it up and attaches the click
		// listener to it.
		setMoreButtonShow();
		setPopupWindow();
	}
	
	/**
	 * Both more-button helpers look the button up in the main activity and do nothing when the
	 * current layout has no such button.
	 */
	public static void setMoreButtonHide(){
		if(((TidalMainActivity)TidalMainActivity.mContext).
				findViewById(R.id.tidal_search_popdown) != null){
			((ImageButton)((TidalMainActivity)TidalMainActivity.mContext).
	              findViewById(R.id.tidal_search_popdown)).setVisibility(View.GONE);
		}
	}
	
	public static void setMoreButtonShow(){
		if(((TidalMainActivity)TidalMainActivity.mContext).
				findViewById(R.id.tidal_search_popdown) != null){
			((ImageButton)((TidalMainActivity)TidalMainActivity.mContext).
	              findViewById(R.id.tidal_search_popdown)).setVisibility(View.VISIBLE);
		}
	}
	
	private ImageButton moreBtn;
	private static TidalPopupMenu popupMenu = null;
	
	/**
	 * Builds a new popup on every call. Entry 0 is labelled from the current favorite status.
	 * Clicks are matched by label text, not by index, so an entry still works after
	 * setArtistFavIcon relabels it.
	 */
	public void setPopupWindow(){
		popMenuList = new ArrayList<String>();
		//add item
		if(MyMusicDatamanager.getInstance().IsFavArtist(mArtistId))
			popMenuList.add(getResources().getString(R.string.tidal_Remove_from_favorites));//0
		else
			popMenuList.add(getResources().getString(R.string.tidal_Add_to_favorites));//0
				
		popMenuList.add(getResources().getString(R.string.tidal_Share));//1
		
		popupMenu = new TidalPopupMenu(TidalMainActivity.mContext, popMenuList);		
		popupMenu.getMenuList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				Log.i(TAG, "popupMenu onItemClick: "+position);
				// Positions outside the list are only logged, and the popup is left open in that
				// case.
				if (position >= 0 && position < popMenuList.size()) {
					Log.i(TAG, "popMenuList position is "+popMenuList.get(position));
					
					// The text is compared against the resource string each time, so the match
					// follows the current locale's wording.
					if (popMenuList.get(position).equals(
							getResources().getString(R.string.tidal_Add_to_favorites))) {					    	
				    	Tidal.postUserFavoriteArtist(mArtistId);
			        	setArtistFavIcon(true);
					}else if (popMenuList.get(position).equals(
							getResources().getString(R.string.tidal_Remove_from_favorites))) {
						setArtistFavIcon(false);
						TidalDeleteOrRemoveDialog mDialog = new TidalDeleteOrRemoveDialog(mcontext, R.style.tidal_longclick_dialog, 
						   			 2, Integer.valueOf(mArtistId),-1);
						   	mDialog.show();
					}else if (popMenuList.get(position).equals(
							getResources().getString(R.string.tidal_Share))) {
						String mNowLanguage = Locale.getDefault().getLanguage();
						if(mNowLanguage.equals("en")){
							Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforEn.class);
							DiscographyFragment.this.setIntentForShare(mIntent);
						}else if(mNowLanguage.equals("ja")){
							Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivityforJp.class);
							DiscographyFragment.this.setIntentForShare(mIntent);
						}else if(mNowLanguage.equals("zh")){
							Intent mIntent = new Intent(TidalMainActivity.mContext, ShareActivity.class);
							DiscographyFragment.this.setIntentForShare(mIntent);
						}
					}
					popupMenu.dismiss();
				}
				else {
					Log.d(TAG, "position errro " + position);
				}				
			}
		});
		
		
    	// The more button belongs to the activity, not this fragment; its clicks go to the shared
    	// listener's popup-toggle branch.
    	moreBtn = (ImageButton)((TidalMainActivity)TidalMainActivity.mContext).findViewById(R.id.tidal_search_popdown);
    	moreBtn.setVisibility(View.VISIBLE);
    	
    	// Register listeners
        moreBtn.setOnClickListener(mOnClickListener);
	    
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Takes the share text, link and cover from Artistfragment.getArtist(), not from mArtist, then
	 * starts the chosen share activity.
	 */
	private void setIntentForShare(Intent aIntent) {
		aIntent.putExtra("tidaltrackplaylistshare", true);
		aIntent.putExtra("tidalsharecontent",
				"Check out this artist in TIDAL:"
				    +Artistfragment.getArtist().getName());
		aIntent.putExtra("tidalshareurl", Artistfragment.getArtist()
				.getUrl());
		aIntent.putExtra("tidalsharecover",
				Tidal.getArtistCoverUrl((Artistfragment.getArtist()
						.getPicture())));

		startActivity(aIntent);
	}

	/**
	 * Only updates the static id; it does not reload the artist or rebuild the sections.
	 */
	public void setAristId(int id){
		mArtistId = id;
	}
	
	/**
	 * The cover and title are filled only after initView has found those views; an artist set
	 * before that is stored but not shown. Picasso shows the default artist image while loading
	 * and when loading fails, and tags the request with TAG.
	 */
	public void setArtist(Artist artist) {
		mArtist = artist;
		Log.i(TAG,"the artist is "+mArtist);
		if (mArtist != null) {
			Log.i(TAG,"the artist name is "+mArtist.getName());
			if(artistcover != null && artistplaytitle != null){
				Picasso.with(mcontext)
				.load(Tidal.getArtistCoverUrl(mArtist.getPicture()))
				.placeholder(R.drawable.tidal_artists_grid_default)
				.resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
				.centerInside()
				.error(R.drawable.tidal_artists_grid_default)
				.tag(TAG)
				.into(artistcover);	
						
		        artistplaytitle.setText(mArtist.getName());
		        Log.i(TAG, "set the artist name is "+mArtist.getName());
		        
		        if(mcontext instanceof TidalMainActivity){
		        	((TidalMainActivity)mcontext).setTitle(mArtist.getName());
		        }
	      		        
		        // Re-reads the favorite status now that the artist is known, so the icon matches
		        // it.
		        setArtistFav();
			}
		}
	}
	
	/**
	 * Does nothing when the header has not been built. Otherwise it sets popup entry 0 and the
	 * favorite icon to the same state, which relies on setPopupWindow having created popMenuList
	 * and popupMenu.
	 */
	public static void setArtistFavIcon(boolean showIcon){
	    if( artist_favorite != null && showIcon){
	    			    	
	    	popMenuList.set(0, mcontext.getResources().getString(R.string.tidal_Remove_from_favorites));
	    	popupMenu.setMenuListData(popMenuList);
	    	popupMenu.notifyDataChanged();
	    					    	
	    	artist_favorite.setCompoundDrawablesWithIntrinsicBounds(
		    			mcontext.getResources().getDrawable(R.drawable.tidal_artist_faved), 
				    			null, 
				    			null, 
				    			null);
	    }else if( artist_favorite != null){	    		    	
	    	popMenuList.set(0, mcontext.getResources().getString(R.string.tidal_Add_to_favorites));
	    	popupMenu.setMenuListData(popMenuList);
	    	popupMenu.notifyDataChanged();
	    		    	
	    artist_favorite.setCompoundDrawablesWithIntrinsicBounds(
		    			mcontext.getResources().getDrawable(R.drawable.tidal_track_fav), 
				    			null, 
				    			null, 
				    			null);
	    }	    
	}
	    
	/**
	 * Sets only the favorite icon, from MyMusicDatamanager's status for the static id; unlike
	 * setArtistFavIcon it leaves the popup label unchanged.
	 */
	public static void setArtistFav(){
   	if( artist_favorite != null 
   			&& MyMusicDatamanager.getInstance().IsFavArtist(mArtistId)){
    			artist_favorite.setCompoundDrawablesWithIntrinsicBounds(
    			mcontext.getResources().getDrawable(R.drawable.tidal_artist_faved), 
    			null, 
    			null, 
    			null);
    }else if( artist_favorite != null){
    			artist_favorite.setCompoundDrawablesWithIntrinsicBounds(
			    			mcontext.getResources().getDrawable(R.drawable.tidal_track_fav), 
					    			null, 
					    			null, 
					    			null);
    }
    
}
	
	/**
	 * Reads the tracks straight from the child tracks fragment, so it needs initView to have
	 * created that fragment.
	 */
	public List<Track> getEditorialTracks(){
	    return mEditorialTracksFragment.mTracksList;
	}
}
