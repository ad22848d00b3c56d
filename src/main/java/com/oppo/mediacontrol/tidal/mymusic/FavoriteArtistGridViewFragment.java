/*
 * Shows the user's favorite artists from the Tidal service in a paged grid, with one extra loading
 * cell at the end while more pages remain. onCreateView inflates the layout, builds the adapter in
 * initView, then calls getData. getData either copies the artist list cached in MyMusicDatamanager
 * or asks Tidal.getUserFavoriteArtists for a page. Replies reach the static Myhandler, which
 * merges them through setArtistLists, stores a copy back in the data manager, sorts and redraws.
 * The list, adapter, handler, context and sort choice are static, so every instance shares them.
 * The scroll listener requests the next page when the loading cell comes into view, and the sort
 * choice is saved in the "artist_sort" preferences under "sorttype".
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.comparator.ArtistDateAddedComp;
import com.oppo.mediacontrol.tidal.comparator.ArtistTitleComp;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.FavoriteArtist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FavoriteArtistGridViewFragment extends Fragment {

	/**
	 * Replaced in every onCreateView, so MSG_ERROR and MSG_ARTIST messages are handled against the
	 * most recently created view.
	 */
	public static Myhandler mhandler;
	public static final int MSG_ERROR = 0;
	public static final int MSG_ARTIST = 1;
	public static final String TAG = FavoriteArtistGridViewFragment.class.getSimpleName();

	/**
	 * newInstance sets this static, but onCreateView overwrites it: 3 columns when
	 * ScreenSizeHelper reports both tablet and pad, otherwise 2.
	 */
	static int mnumColumns = 2;

	/**
	 * The list and adapter are static, so they outlive the view. initView replaces the adapter,
	 * keeping its paging state, and a list already filled hides the spinner right away.
	 */
	public static List<FavoriteArtist> mArtistList;
	GridView mArtistGridView;
	public static MyartistAdapter mArtistAdapter;

	/**
	 * Taken from TidalMainActivity.mContext in onCreateView and onResume; used for inflating,
	 * Picasso, preferences and resources, and cast to TidalMainActivity on item click.
	 */
	static Context mcontext;

	String path;
	String type;
	View myView;

	/**
	 * Starts true, is cleared by the handler on any reply, and is set by the scroll listener just
	 * before it requests a page, so a second request cannot start while one is pending.
	 */
	boolean isLoading = true;

	private ViewGroup mcontainer;
	/**
	 * Page size passed on every getUserFavoriteArtists call.
	 */
	private Integer limit = Integer.valueOf(9999);

	private LinearLayout netError;
	private TextView favArtistNoneView;

	/**
	 * Holds the display string of the chosen sort. sortItem compares it with
	 * tidal_sort_date_added, and any other value sorts by title.
	 */
	public static String sortsubtype;

	/**
	 * Builds a fresh fragment through newInstance and copies path and type onto it. path feeds the
	 * Picasso tag, and the value "top" turns off paging in initView.
	 */
	public static FavoriteArtistGridViewFragment getInstance(FragmentManager fm, int numcolumns, String path, String type) {
		FavoriteArtistGridViewFragment fragment = (FavoriteArtistGridViewFragment) fm.findFragmentByTag(TAG);
		FavoriteArtistGridViewFragment localartistFragment = FavoriteArtistGridViewFragment.newInstance(fm, numcolumns);
		localartistFragment.path = path.toString();
		localartistFragment.type = type.toString();
		return localartistFragment;
	}

	/**
	 * Writes the column count to the shared static, so it affects every instance until
	 * onCreateView recomputes it.
	 */
	public static FavoriteArtistGridViewFragment newInstance(FragmentManager fm, int numcolumns) {
		FavoriteArtistGridViewFragment localartistFragment = new FavoriteArtistGridViewFragment();
		mnumColumns = numcolumns;
		return localartistFragment;
	}

	/**
	 * Reuses the fragment registered under TAG if one exists, and only otherwise creates one and
	 * commits a replace into fragmentviewid. path stays null for fragments made here, so their
	 * Picasso tag is TAG followed by "null".
	 */
	public static FavoriteArtistGridViewFragment showInstance(FragmentManager fm, int fragmentviewid, int numcolumns, int gridlen) {
		FavoriteArtistGridViewFragment localartistFragment = (FavoriteArtistGridViewFragment) fm.findFragmentByTag(TAG);

		if (localartistFragment == null) {
			Log.d(TAG, "new a fragment");
			localartistFragment = FavoriteArtistGridViewFragment.newInstance(fm, numcolumns);
			fm.beginTransaction().replace(fragmentviewid, localartistFragment, TAG).commit();
		}

		return localartistFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "oncreateview");
		mhandler = new Myhandler();
		// The layout must provide the loading, networkerror, noitems and albumgridview ids used
		// throughout this class.
		myView = inflater.inflate(
				R.layout.tidal_whatsnew_album_gridview_fragment, container,
				false);

		netError = (LinearLayout) myView.findViewById(R.id.networkerror);
		favArtistNoneView = (TextView)myView.findViewById(R.id.noitems);
		favArtistNoneView.setText(R.string.tidal_favorite_artists_none);

		mcontext = TidalMainActivity.mContext;

		if (ScreenSizeHelper.isTablet(getActivity())
				&& ScreenSizeHelper.isPad(getActivity()))
			mnumColumns = 3;
		else
			mnumColumns = 2;

		mcontainer = container;

		// A saved sort choice wins; with none saved, the date-added string is used.
		SharedPreferences sp = mcontext.getSharedPreferences("artist_sort",
				Context.MODE_PRIVATE);

		sortsubtype = sp.getString("sorttype", null);

		if (sortsubtype == null)
			sortsubtype = mcontext.getResources().getString(
					R.string.tidal_sort_date_added);

		// initView must run first, because getData reads mArtistAdapter's total and paging flag.
		initView();
		getData();

		return myView;
	}

	/**
	 * Uses the cached list when it is non-empty, otherwise fetches from offset 0, or from the
	 * current list size if the list already holds items. A freshly made first adapter has
	 * total_nums 0, so any non-empty cache turns paging off: with 40 cached artists, 40 >= 0
	 * clears hasmoredatatoload and no loading cell is shown.
	 */
	private void getData() {

		if (MyMusicDatamanager.getInstance().getFavArtist() != null
				&& MyMusicDatamanager.getInstance().getFavArtist().size() != 0) {

			if (mArtistList == null) {
				mArtistList = new ArrayList<FavoriteArtist>();
			}
			else{
				mArtistList.clear();
			}

			for (FavoriteArtist favart : MyMusicDatamanager.getInstance()
					.getFavArtist()) {
				mArtistList.add(favart);
			}

			Log.i(TAG, "mArtistList size is " + mArtistList.size());

			if (mArtistList.size() >= mArtistAdapter.getTotalNums())
				mArtistAdapter.hasmoredatatoload = false;

			sortItem(2, sortsubtype);
			mArtistAdapter.notifyDataSetChanged();
			hideloading();
		} else {
			if (mArtistList == null || mArtistList.size() == 0) {
				Tidal.getUserFavoriteArtists(limit, 0);
			} else {
				Tidal.getUserFavoriteArtists(limit, mArtistList.size());
			}
		}
	}

	/**
	 * Binds a new adapter to the freshly inflated grid, keeping the previous static adapter's
	 * total and paging flag so a recreated view does not reopen finished paging.
	 */
	void initView() {
		mArtistGridView = (GridView)myView.findViewById(R.id.albumgridview);

		MyartistAdapter oldAdapter = mArtistAdapter;
		mArtistAdapter = new MyartistAdapter();
		if (oldAdapter != null) {
			mArtistAdapter.total_nums = oldAdapter.total_nums;
			mArtistAdapter.hasmoredatatoload = oldAdapter.hasmoredatatoload;
		}

		// The "top" path never shows a loading cell or triggers page requests.
		if (path != null) {
			if (path.equals("top")) {
				mArtistAdapter.hasmoredatatoload = false;
			}
		}

		mArtistGridView.setAdapter(mArtistAdapter);
		mArtistGridView.setNumColumns(mnumColumns);

		mArtistGridView.setPadding(0, 0, 0, 0);
		mArtistGridView.setVerticalSpacing(0);
		mArtistGridView.setHorizontalSpacing(0);

		// The listener keeps this adapter, so its paging check reads the same hasmoredatatoload
		// that getCount uses.
		mArtistGridView
				.setOnScrollListener(new MyGridviewScrollListener(mArtistAdapter));

		// With items already present, both the spinner and the "no artists" text are hidden
		// immediately.
		if (mArtistList != null && mArtistList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
			favArtistNoneView.setVisibility(View.GONE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Appends instead of replacing; clearing for a first page happens in the handler when offset
	 * is 0. For example, with 50 held and a total of 120, adding 50 gives 100 and paging stays on,
	 * and the next 20 reach 120 and turn it off. Null or empty input empties the list.
	 */
	public void setArtistLists(List<FavoriteArtist> artistlists)
	{
		if (artistlists != null && artistlists.size() > 0) {
			if (mArtistList == null)
			{
				mArtistList = new ArrayList<FavoriteArtist>();
			}

			for (FavoriteArtist artist : artistlists){
				mArtistList.add(artist);
			}

			Log.i(TAG, "mArtistList size is " + mArtistList.size());

			if (mArtistList.size() >= mArtistAdapter.getTotalNums())
				mArtistAdapter.hasmoredatatoload = false;

			return;
		}

		if (mArtistList == null)
		{
			mArtistList = new ArrayList<FavoriteArtist>();
		}
		else
		{
			mArtistList.clear();
		}
		return;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Hides the spinner, re-sorts and redraws. mArtistList must already exist, since the log line
	 * reads its size.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is " + mArtistList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);

		sortItem(2, sortsubtype);

		mArtistAdapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		// Refreshes the activity's context, which may have changed while this fragment was paused.
		TidalMainActivity.initBarsVisibility(this);
		mcontext = TidalMainActivity.mContext;
		super.onResume();
	}

	/**
	 * Runs on the thread whose Looper it was created with, the one that ran onCreateView, so it
	 * can touch views directly.
	 */
	public class Myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ERROR:
				// Every error clears the loading flag and hides the spinner. Only the payload "0"
				// shows the network error view.
				setIsloading(false);
				myView.findViewById(R.id.loading).setVisibility(View.GONE);
				// msg.obj must be non-null here, because toString is called on it.
				if (msg.obj.toString().equals("0")) {

					myView.findViewById(R.id.loading).setVisibility(View.GONE);
					if(netError.getVisibility()==View.GONE){
						netError.setVisibility(View.VISIBLE);
					}
				}
				break;
			case MSG_ARTIST:
				// a purely numeric payload is an error code
				Pattern p = Pattern.compile("[0-9]{1,}");
				if (p.matcher(msg.obj.toString()).matches()) {
					Toast.makeText(mcontext,
							"error,code = " + msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Values travel in a map under literal string keys, including the two type-named
				// list keys, "offset", "totalNumberOfItems" and "commandType"; the casts are
				// unchecked.
				Map<String, Object> categoryartistMaps = (Map<String, Object>) msg.obj;

				List<Map<String, Object>> artistlistsmaps = (List<Map<String, Object>>) categoryartistMaps
						.get("List<Map<String, Object>>");
				List<FavoriteArtist> tempartistlists = (List<FavoriteArtist>) categoryartistMaps
						.get("List<FavoriteArtist>");

				// A reply missing offset or total is ignored entirely, leaving the loading flag
				// and spinner as they were.
				if (categoryartistMaps.get("offset") != null
						&& categoryartistMaps.get("totalNumberOfItems") != null) {
					int offset = (Integer) categoryartistMaps.get("offset");
					String commandType = (String) categoryartistMaps
							.get("commandType");

					int totalNumberOfItems = (Integer) categoryartistMaps
							.get("totalNumberOfItems");

					Log.i(TAG, "the artist commandtype is num is "
							+ commandType + ":" + totalNumberOfItems + ":"
							+ offset);

					setIsloading(false);

					// Offset 0 marks a first page, so earlier entries are dropped before
					// appending, which keeps a reload from duplicating artists.
					if (offset == 0) {
						if(mArtistList!=null)
							mArtistList.clear();
					}
					myView.findViewById(R.id.loading).setVisibility(View.GONE);

				// An empty page at or past the total shows the "no artists" text. A total of 0
				// also stores an empty list in the data manager, though getData still refetches
				// when the cache is empty.
				if (offset >= totalNumberOfItems
						&& (artistlistsmaps == null || artistlistsmaps
								.size() == 0)) {
					favArtistNoneView.setVisibility(View.VISIBLE);

					if(totalNumberOfItems == 0){
						MyMusicDatamanager.getInstance().setFavArtist(new ArrayList<FavoriteArtist>());
					}

					break;
				}else {
					favArtistNoneView.setVisibility(View.GONE);
				}

					myView.findViewById(R.id.loading).setVisibility(View.GONE);

					// Makes sure an adapter exists before its total is set.
					getAlbumAdapter();

					// The total must be set before setArtistLists, which compares the merged size
					// against it to end paging.
					mArtistAdapter.setTotalNums(totalNumberOfItems);

					setArtistLists(tempartistlists);

					// The data manager receives a copy of the merged list.
					MyMusicDatamanager.getInstance().setFavArtist(
							new ArrayList<FavoriteArtist>(mArtistList));

					sortItem(2, sortsubtype);

					mArtistAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyartistAdapter madapter;

		public MyGridviewScrollListener() {
		}

		public MyGridviewScrollListener(MyartistAdapter adapter) {
			madapter = adapter;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG,
					"view.getLastVisiblePosition() is "
							+ view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mArtistList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());

			// Only an idle grid triggers paging. Position mArtistList.size() is the loading cell.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// scrolled onto the loading item: fetch the next page
				if (view.getLastVisiblePosition() >= mArtistList.size()) {
					if (!getIsLoading() && madapter.hasmoredatatoload) {
						setIsloading(true);
						Tidal.getUserFavoriteArtists(limit, mArtistList.size());
					}
				}
				// Loads tagged TAG + path are resumed when scrolling stops and paused while it
				// moves, which spares image work during flings.
				Picasso picasso = Picasso
						.with(FavoriteArtistGridViewFragment.this.getActivity());
				picasso.resumeTag(TAG + path);
			} else {
				Picasso picasso = Picasso
						.with(FavoriteArtistGridViewFragment.this.getActivity());
				picasso.pauseTag(TAG + path);
				Log.w(TAG, "the picasso pausetag " + TAG + path);
			}
		}
	}

	/**
	 * Passes the tapped artist's id to Artistfragment through its static setter, then swaps the
	 * activity content to a new Artistfragment titled with the artist's name and closes the
	 * sliding menu.
	 */
	class MyArtistGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Artistfragment.setArtistId(mArtistList.get(position).getId());
			Fragment newContent = new Artistfragment();
			TidalMainActivity sca = (TidalMainActivity) mcontext;
			sca.switchContent(newContent, mArtistList.get(position).getName());
			sca.getSlidingMenu().showContent();
		}
	}

	public void setIsloading(boolean loading) {
		this.isLoading = loading;
	}

	public boolean getIsLoading() {
		return isLoading;
	}

	public MyartistAdapter getAlbumAdapter() {
		if (mArtistAdapter == null)
			mArtistAdapter = new MyartistAdapter();
		return mArtistAdapter;
	}

	class ViewHolder {
		ImageView cover;
		TextView maininfo;
	}

	/**
	 * Draws the shared static list directly; callers must call notifyDataSetChanged after changing
	 * it.
	 */
	public class MyartistAdapter extends BaseAdapter {

		/**
		 * Server-reported totalNumberOfItems, used to decide when paging ends.
		 */
		int total_nums;
		boolean hasmoredatatoload = true;

		public void setTotalNums(int num) {
			this.total_nums = num;
		}

		public int getTotalNums() {
			return total_nums;
		}

		/**
		 * With 30 artists and more to load this returns 31. An empty list returns 0, so no lone
		 * loading cell appears.
		 */
		@Override
		public int getCount() {
			int ret = mArtistList == null ? 0 : mArtistList.size();

			// one extra cell for the loading item
			if (hasmoredatatoload && mArtistList != null
					&& mArtistList.size() > 0)
				ret++;

			Log.i(TAG, "the playlists size is " + ret);

			return ret;
		}

		@Override
		public Object getItem(int position) {
			return mArtistList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Positions below the list size get artist cells, and the position equal to the size gets
		 * the loading cell while paging is on. Only tagged views are reused, and the loading cell
		 * carries no tag, so it is never rebound as an artist cell through the tag path.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "the getview position is " + position);
			if (mArtistList.size() > position) {

				// True only when the grid is scrolled away from the top, position 0 is requested
				// and the parent has no children yet; then an untagged convertView is adopted by
				// looking up its views instead of inflating.
				boolean is_layout_item = false;
				if (mArtistGridView.getFirstVisiblePosition() != 0
						&& position == 0) {
					if (parent.getChildCount() == position) {
						is_layout_item = true;
					}
				}
				ViewHolder holder;
				if ((convertView != null) && (convertView.getTag() != null))
					holder = (ViewHolder) convertView.getTag();
				else if (is_layout_item && (convertView != null)) {
					holder = new ViewHolder();

					holder.cover = (ImageView) convertView
							.findViewById(R.id.tidal_search_artist_image_item);
					holder.maininfo = (TextView) convertView
							.findViewById(R.id.tidal_search_artist_text_item);

					convertView.setTag(holder);
				} else {
					holder = new ViewHolder();
					Log.d(TAG, "the inflate called the convertview is "
							+ convertView);

					convertView = LayoutInflater.from(mcontext).inflate(
							R.layout.tidal_search_artist_gridview_item, null);
					holder.cover = (ImageView) convertView
							.findViewById(R.id.tidal_search_artist_image_item);
					holder.maininfo = (TextView) convertView
							.findViewById(R.id.tidal_search_artist_text_item);

					convertView.setTag(holder);
				}

				holder.maininfo.setText(mArtistList.get(position).getName());

				// The TAG + path tag lets the scroll listener pause and resume these loads. The
				// default artist image serves as both placeholder and error image, resized to the
				// album cover dimension.
				Picasso.with(mcontext)
						.load(Tidal.getSearchArtistCoverUrl(mArtistList
								.get(position).getPicture()))
						.placeholder(R.drawable.tidal_artists_grid_default)
						.error(R.drawable.tidal_artists_grid_default)
						.tag(TAG + path)
						.resizeDimen(R.dimen.tidal_album_cover_size,
								R.dimen.tidal_album_cover_size).centerInside()
						.into(holder.cover);

				Log.d(TAG, "url is " + mArtistList.get(position).getUrl());

				// Listeners are re-attached on every bind so they carry the current position and
				// the shared list.
				holder.cover.setOnTouchListener(new TidalOnTouchListener(
						new Artist(), holder.cover));

				holder.cover.setOnClickListener(new TidalOnClickListener(
						(TidalMainActivity) getActivity(), position,
						mArtistList, 1));

				holder.cover.setOnLongClickListener(new TidalOnLongClickListener(
						mcontext, position, mArtistList));

			} else if (mArtistList.size() == position && hasmoredatatoload) {
				convertView = LayoutInflater.from(
						FavoriteArtistGridViewFragment.this.getActivity())
						.inflate(R.layout.tidal_gridview_loading_item, null);
			}
			return convertView;
		}

	}

	/**
	 * The spinner stays visible whenever the list is null or empty, and nothing happens before the
	 * view exists.
	 */
	public void hideloading() {
		if (myView != null && mArtistList != null && mArtistList.size() > 0)
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		else if (myView != null) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sorts the shared list in place: ArtistDateAddedComp when subtype equals the date-added
	 * string, otherwise ArtistTitleComp. sortType is not read. sortsubtype only changes when the
	 * list has items, but the preference is written every time, so an empty list saves the
	 * previous choice. commit writes synchronously.
	 */
	public void sortItem(int sortType, String subtype) {

		if (mArtistList == null || (mArtistList != null && mArtistList.size() <= 0)) {
			Log.d(TAG, "the sortitem the martistlist is empty or null");
		} else {

			if (subtype.equals(mcontext.getResources().getString(
					R.string.tidal_sort_date_added))) {
				Collections.sort(mArtistList, new ArtistDateAddedComp());
				mArtistAdapter.notifyDataSetChanged();
			} else {
				Collections.sort(mArtistList, new ArtistTitleComp());
				mArtistAdapter.notifyDataSetChanged();
			}

			sortsubtype = subtype.toString();
		}

		SharedPreferences sp = mcontext.getSharedPreferences("artist_sort",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString("sorttype", sortsubtype);
		e.commit();
	}

	/**
	 * Falls back to the date-added string when nothing has been chosen or loaded yet.
	 */
	public String getSortSubtype() {
		if (sortsubtype == null)
			sortsubtype = mcontext.getResources().getString(
					R.string.tidal_sort_date_added);
		return sortsubtype;
	}

}
