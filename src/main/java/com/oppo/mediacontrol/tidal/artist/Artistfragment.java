/*
 * Shows an artist's page as a ViewPager with a single discography page, filling it from Tidal
 * requests and from results that Myhandler receives as MSG_* messages. Most state is static: the
 * inflated view, the artist id, the cached artist, the discography fragment and its scroll offset.
 * It outlives any one fragment instance and is shared with DiscographyFragment's static lists and
 * sub-fragments. setArtistId drops that state, so the next onCreateView inflates afresh and
 * onResume requests the artist, three album groups and top tracks. onPause saves the discography
 * scroll position, and onResume restores it after a delay.
 */
package com.oppo.mediacontrol.tidal.artist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.LineTabIndicator;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.List;

public class Artistfragment extends Fragment {
	public final static String TAG = Artistfragment.class.getSimpleName();

	/**
	 * Cached page view, reused by every onCreateView until setArtistId sets it back to null.
	 */
	static View myView = null;

	/**
	 * Id of the artist to show; onResume compares it with the cached mArtist to decide whether to
	 * fetch.
	 */
	static int mArtistId;

	/**
	 * The only pager page, created in initArtistViewPager; until then the static setters and
	 * offset helpers do nothing.
	 */
	private static DiscographyFragment mDiscographyFragment;
	private static int myOffset = 0;
	private ViewPager mViewPager;
	private MyArtistViewPagerAdapter mViewPagerAdaptor;
	private SocialFragment mSocialFragment;
	Context mcontext;
	/**
	 * Last artist received; reused by onResume while its id equals mArtistId.
	 */
	static Artist mArtist;
	/**
	 * Static page list, cleared and refilled on each initArtistViewPager, so it never holds more
	 * than the one discography page.
	 */
	private static ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * The MSG_* values are the msg.what codes dispatched by Myhandler; MSG_ERROR carries a status
	 * whose text is checked for "0" or "404".
	 */
	public static final int MSG_TRACKS = 2;
	public static final int MSG_ALBUM = 1;
	public static final int MSG_ARTIST = 3;
	public static final int MSG_FRESH_FAV = 4;
	public static final int MSG_EP_AND_SINGLES = 5;
	public static final int MSG_APPEARS_ON = 6;
	public static final int MSG_ERROR = 0;
	LineTabIndicator mLineTabIndicator;

	/**
	 * Number of top tracks asked for in onResume.
	 */
	public static final int TRACKSNUM = 3;
	/**
	 * Tab titles, kept parallel to mFragmentList and passed to the adapter together with it.
	 */
	ArrayList<String> mtitleList = new ArrayList<String>();
	/**
	 * Per-instance reference into the static view, so onCreateView looks it up again in both
	 * branches.
	 */
	private LinearLayout netError;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mcontext = getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Although an instance method, this writes the static cache; a matching id lets onResume skip
	 * Tidal.getArtist.
	 */
	public void setArtist(Artist a) {
		mArtist = a;
	}

	public static Artist getArtist() {
		return mArtist;
	}

	/**
	 * Scrolls the discography back to its saved offset; a zero offset, as left by setArtistId, is
	 * skipped so a new artist starts at the top.
	 */
	public static void reStoreOffset() {
		if (mDiscographyFragment != null && mDiscographyFragment.mScrolly != 0) {
			if (mDiscographyFragment.mdiscographyscrollview != null)
				mDiscographyFragment.mdiscographyscrollview.smoothScrollTo(0, mDiscographyFragment.mScrolly);
		}

	}

	/**
	 * Records the discography's current vertical scroll so reStoreOffset can return to it.
	 */
	public static void saveOffset() {
		if (mDiscographyFragment != null) {
			if (mDiscographyFragment.mdiscographyscrollview != null)
				mDiscographyFragment.mScrolly = mDiscographyFragment.mdiscographyscrollview.getScrollY();
		}
	}

	/**
	 * Starts a new artist: the view is discarded and the cached lists nulled, so onResume's size
	 * checks fail and every group is requested again.
	 */
	public static void setArtistId(int artistid) {
		Log.d(TAG, "setartistiid" + artistid);
		mArtistId = artistid;
		myView = null;
		if (mDiscographyFragment != null) {
			mDiscographyFragment.mScrolly = 0;
		}
		myOffset = 0;
		DiscographyFragment.mTracksList = null;
		DiscographyFragment.mAlbumList = null;
		DiscographyFragment.mApAlbumList = null;
		DiscographyFragment.mEpAlbumList = null;
		DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment = null;
		if (mDiscographyFragment != null)
			mDiscographyFragment.setAristId(mArtistId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d(TAG, "onCreateView");
		// Recreated on each view creation; being an inner class, the handler then checks isVisible
		// and netError on the current fragment.
		mhandler = new Myhandler();
		((TidalMainActivity) getActivity()).showTitle("");
		// The view is cached statically and reused until a new artist id is set
		if (myView == null) {
			myView = inflater.inflate(R.layout.tidal_fragment_artist, container, false);
			netError=(LinearLayout) myView.findViewById(R.id.networkerror);
			initArtistViewPager();
		} else {
			netError=(LinearLayout) myView.findViewById(R.id.networkerror);
			// A reused view may still be attached to the container it was given before; Android
			// refuses to add a view that already has a parent, so it is detached first.
			if (myView.getParent() != null) {
				ViewGroup parent = (ViewGroup) myView.getParent();
				if (parent != null) {
					parent.removeView(myView);
				}
			}
		}
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		TidalMainActivity.initBarsVisibility(this);
		// The discography gets the current id before any of the list requests below.
		if (mDiscographyFragment != null)
			mDiscographyFragment.setAristId(mArtistId);
		// The artist is fetched when none is cached for the current artist id; otherwise the cached
		// one is handed on.
		if (mArtist == null || mArtist.getId() != mArtistId) {
			Tidal.getArtist(mArtistId);
		} else {
			if (mDiscographyFragment != null && mArtistId == mArtist.getId())
				mDiscographyFragment.setArtist(mArtist);
		}

		// Each of the four groups follows one pattern: a cached non-empty list with an existing
		// sub-fragment is re-fed and refreshed; otherwise the group is cleared with null and
		// requested. Right after setArtistId all lists are null, so all four requests go out.
		if (mDiscographyFragment != null && DiscographyFragment.mAlbumList != null
				&& DiscographyFragment.mAlbumList.size() > 0) {
			if (DiscographyFragment.mEditorialAlbumsFragment != null) {
				DiscographyFragment.mEditorialAlbumsFragment.setAlbumLists(DiscographyFragment.mAlbumList);
				DiscographyFragment.mEditorialAlbumsFragment.refresh();
			}else{
				setEditorialAlbums(null);
				Tidal.getArtistAlbums(mArtistId, 10, 0);
			}
		} else {
			setEditorialAlbums(null);
			Tidal.getArtistAlbums(mArtistId, 10, 0);
		}

		if (mDiscographyFragment != null && DiscographyFragment.mEpAlbumList != null
				&& DiscographyFragment.mEpAlbumList.size() > 0) {
			if (DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment != null) {
				DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment
						.setAlbumLists(DiscographyFragment.mEpAlbumList);
				DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment.refresh();
			}else{
				setEpAndSinglesAlbums(null);
				// Same album request as above, narrowed by the "EPSANDSINGLES" type string.
				Tidal.getArtistAlbums(mArtistId, "EPSANDSINGLES", 10, 0);
			}
		} else {
			setEpAndSinglesAlbums(null);
			Tidal.getArtistAlbums(mArtistId, "EPSANDSINGLES", 10, 0);
		}

		if (mDiscographyFragment != null && DiscographyFragment.mApAlbumList != null
				&& DiscographyFragment.mApAlbumList.size() > 0) {
			if (DiscographyFragment.mAPPEARS_AlbumsFragment != null) {
				DiscographyFragment.mAPPEARS_AlbumsFragment.setAlbumLists(DiscographyFragment.mApAlbumList);
				DiscographyFragment.mAPPEARS_AlbumsFragment.refresh();
			}else{
				setAppearsOnAlbums(null);
				// Same request, narrowed by the "COMPILATIONS" type string for the appears-on
				// group.
				Tidal.getArtistAlbums(mArtistId, "COMPILATIONS", 10, 0);
			}
		} else {
			setAppearsOnAlbums(null);
			Tidal.getArtistAlbums(mArtistId, "COMPILATIONS", 10, 0);
		}

		if (mDiscographyFragment != null && DiscographyFragment.mTracksList != null
				&& DiscographyFragment.mTracksList.size() > 0) {
			if (DiscographyFragment.mEditorialTracksFragment != null) {
				DiscographyFragment.mEditorialTracksFragment.setTracksList(DiscographyFragment.mTracksList);
				DiscographyFragment.mEditorialTracksFragment.refresh();
			}else{
				setEditorialTracks(null);
				// Top tracks are asked for TRACKSNUM at a time, that is three.
				Tidal.getArtistTopTracks(mArtistId, TRACKSNUM, 0);
			}
		} else {
			setEditorialTracks(null);
			Tidal.getArtistTopTracks(mArtistId, TRACKSNUM, 0);
		}
		Log.d(TAG, "onresume");
		// The restore is posted 300 ms later instead of run here, so the scroll view has been laid
		// out first; scrolling earlier could be limited to a shorter content height.
		if (myView != null)
			myView.postDelayed(new Runnable() {
				public void run() {
					reStoreOffset();
				}
			}, 300);

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "ondestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		Log.d(TAG, "the onpause");
		// Saving before the pause keeps the position for the restore in onResume.
		saveOffset();
		super.onPause();
	}

	/**
	 * Runs only when a new view is inflated; it rebuilds the page and title lists and wires the
	 * adapter and tab indicator to the new pager.
	 */
	void initArtistViewPager() {
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<Fragment>();
		}
		mFragmentList.clear();
		if (mtitleList == null) {
			mtitleList = new ArrayList<String>();
		}
		mtitleList.clear();
		// Child fragment manager, since the page lives inside this fragment's view.
		mDiscographyFragment = DiscographyFragment.getInstance(getChildFragmentManager(),mArtistId);
		Bundle args = new Bundle();
		args.putInt("artistid", mArtistId);
		mDiscographyFragment.setArguments(args);
		mtitleList.add("Discography");
		mFragmentList.add(mDiscographyFragment);
		mViewPager = (ViewPager) myView.findViewById(R.id.artist_view_pager);
		mViewPagerAdaptor = new MyArtistViewPagerAdapter(getChildFragmentManager(), mFragmentList, mtitleList);
		mViewPagerAdaptor.setOnReloadListener(new MyArtistViewPagerAdapter.OnReloadListener() {
			@Override
			public void onReload() {

			}
		});
		mViewPager.setAdapter(mViewPagerAdaptor);
		mLineTabIndicator = (LineTabIndicator) myView.findViewById(R.id.artist_line_tab_indicator);
		mLineTabIndicator.setViewPager(mViewPager);
		// With a single page the tab strip has nothing to switch between, so it stays hidden.
		mLineTabIndicator.setVisibility(View.GONE);
	}

	void initDiscography() {

	}

	/**
	 * Hands the main album list to both the albums sub-fragment and the discography's own copy; it
	 * does nothing unless both exist. onResume passes null before requesting fresh data.
	 */
	public static void setEditorialAlbums(List<Album> whatisnewalbumlists) {
		if (mDiscographyFragment != null)
			if (DiscographyFragment.mEditorialAlbumsFragment != null) {
				DiscographyFragment.mEditorialAlbumsFragment.setAlbumLists(whatisnewalbumlists);
				mDiscographyFragment.setAlbumLists(whatisnewalbumlists);
			}
	}

	/**
	 * Same pairing for top tracks: the tracks sub-fragment and the discography both receive the
	 * list.
	 */
	public static void setEditorialTracks(List<Track> tracklist) {
		if (mDiscographyFragment != null)
			if (DiscographyFragment.mEditorialTracksFragment != null) {
				DiscographyFragment.mEditorialTracksFragment.setTracksList(tracklist);
				mDiscographyFragment.setTracksList(tracklist);
			}
	}

	/**
	 * Same pairing for the EP-and-singles group, stored in the discography as its EP list.
	 */
	public static void setEpAndSinglesAlbums(List<Album> whatisnewalbumlists) {
		if (mDiscographyFragment != null)
			if (DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment != null) {
				DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment.setAlbumLists(whatisnewalbumlists);
				mDiscographyFragment.setEpAlbumLists(whatisnewalbumlists);
			}
	}

	/**
	 * Same pairing for the appears-on group, stored in the discography as its appears-on list.
	 */
	public static void setAppearsOnAlbums(List<Album> whatisnewalbumlists) {
		if (mDiscographyFragment != null)
			if (DiscographyFragment.mAPPEARS_AlbumsFragment != null) {
				DiscographyFragment.mAPPEARS_AlbumsFragment.setAlbumLists(whatisnewalbumlists);
				mDiscographyFragment.setApAlbumLists(whatisnewalbumlists);
			}
	}

	
	/**
	 * Static handle that receives the MSG_* results; it is replaced in each onCreateView.
	 */
	public  static Myhandler mhandler;

	/**
	 * Inner, non-static class so it can reach the enclosing fragment; the lint annotation silences
	 * the leak warning this pattern triggers.
	 */
	@SuppressLint("HandlerLeak")
	public class Myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Errors are shown only while this fragment is visible: the loading indicator and the
			// activity's search button are hidden and the network error layout is shown.
			case MSG_ERROR:
				if (Artistfragment.this.isVisible()) {
					if (msg.obj.toString().equals("0") || msg.obj.toString().equals("404")) {
						myView.findViewById(R.id.loading).setVisibility(View.GONE);
						if(((TidalMainActivity)((TidalMainActivity)TidalMainActivity.mContext)).findViewById(R.id.tidal_search_popdown)!=null)
							((ImageButton) ((TidalMainActivity)((TidalMainActivity) TidalMainActivity.mContext)).findViewById(R.id.tidal_search_popdown)).setVisibility(View.GONE);
						if(netError.getVisibility()==View.GONE)
						netError.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Applies an album result and refreshes it; an empty adapter hides both the album list
			// and its heading, otherwise both are shown.
			case MSG_ALBUM:
				Log.d(TAG, "msg album");
				if (DiscographyFragment.mEditorialAlbumsFragment != null) {
					setEditorialAlbums((List<Album>) msg.obj);
					DiscographyFragment.mEditorialAlbumsFragment.refresh();
					if (DiscographyFragment.mEditorialAlbumsFragment.mAlbumAdapter.getCount() == 0) {
						DiscographyFragment.setalbumlistframelayoutVisible(View.GONE);
						DiscographyFragment.setalbumlisttagframelayoutVisible(View.GONE);
					} else {
						DiscographyFragment.setalbumlistframelayoutVisible(View.VISIBLE);
						DiscographyFragment.setalbumlisttagframelayoutVisible(View.VISIBLE);
					}
				}
				break;
			// Same handling for top tracks, toggling the track list and its heading.
			case MSG_TRACKS:
				Log.d(TAG, "msg track");
				if (DiscographyFragment.mEditorialTracksFragment != null) {
					setEditorialTracks((List<Track>) msg.obj);
					DiscographyFragment.mEditorialTracksFragment.refresh();
					if (DiscographyFragment.mEditorialTracksFragment.mTracksListAdapter.getCount() == 0) {
						DiscographyFragment.setTracklistframelayoutVisible(View.GONE);
						DiscographyFragment.setTracklisttagframelayoutVisible(View.GONE);
					} else {
						DiscographyFragment.setTracklistframelayoutVisible(View.VISIBLE);
						DiscographyFragment.setTracklisttagframelayoutVisible(View.VISIBLE);
					}
				}
				break;
			// The artist is cached only when the discography exists, so a later onResume with the
			// same id reuses it instead of fetching.
			case MSG_ARTIST:
				if (mDiscographyFragment != null) {
					mDiscographyFragment.setArtist((Artist) msg.obj);

					mArtist = (Artist) msg.obj;
					if (mViewPagerAdaptor != null)
						mViewPagerAdaptor.notifyDataSetChanged();
				}
				break;
			// Tells the discography to update its favourite state.
			case MSG_FRESH_FAV:
				Log.d(TAG, "msg fav");
				DiscographyFragment.setArtistFav();
				break;
			// Same handling as albums for the EP-and-singles group and its heading.
			case MSG_EP_AND_SINGLES:
				Log.d(TAG, "msg MSG_EP_AND_SINGLES");
				if (DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment != null) {
					setEpAndSinglesAlbums((List<Album>) msg.obj);
					DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment.refresh();
					if (DiscographyFragment.mEP_AND_SINGLES_AlbumsFragment.mAlbumAdapter.getCount() == 0) {
						DiscographyFragment.setepandsinglesframelayoutVisible(View.GONE);
						DiscographyFragment.setepandsinglestagframelayoutVisible(View.GONE);
					} else {
						DiscographyFragment.setepandsinglesframelayoutVisible(View.VISIBLE);
						DiscographyFragment.setepandsinglestagframelayoutVisible(View.VISIBLE);
					}
				}
				break;
			// Same handling for the appears-on group and its heading.
			case MSG_APPEARS_ON:
				Log.d(TAG, "msg MSG_APPEARS_ON");
				if (DiscographyFragment.mAPPEARS_AlbumsFragment != null) {
					setAppearsOnAlbums((List<Album>) msg.obj);
					DiscographyFragment.mAPPEARS_AlbumsFragment.refresh();
					if (DiscographyFragment.mAPPEARS_AlbumsFragment.mAlbumAdapter.getCount() == 0) {
						DiscographyFragment.setappearsonframelayoutVisible(View.GONE);
						DiscographyFragment.setappearsontagframelayoutVisible(View.GONE);
					} else {
						DiscographyFragment.setappearsonframelayoutVisible(View.VISIBLE);
						DiscographyFragment.setappearsontagframelayoutVisible(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
