/*
 * Shows playlist search results as a grid and loads more results as the user scrolls. A caller
 * gets a fragment from getInstance or showInstance, which store the column count in a static field
 * that is read when the view is built. Result pages arrive through setPlayLists, which appends
 * them to mPlaylistList and stops paging once the list reaches the adapter's total; refresh then
 * redraws the grid. The scroll listener asks Tidal for the next page when scrolling stops at the
 * end, and the isLoading flag keeps it from asking twice. The adapter binds each playlist's title,
 * track count, duration and cover into a cell.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.whatsnew.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaylistGridViewFragment extends Fragment {
	private static final String TAG = SearchPlaylistGridViewFragment.class.getSimpleName();
	private String mtype;
	public String mSearchText;
	GridView mPlayListGridView;
	/**
	 * Static, so the column count set by the latest newInstance call applies to every instance
	 * whose view is built after it.
	 */
	static int mnumColumns = 2;
	public final String[] title = new String[] { "New", "Recommended",
			"Exclusive" };
	Context mContext;
	public MyPlayListsAdapter mPlayListAdapter = new MyPlayListsAdapter();
	/**
	 * Starts true, so the scroll listener requests no further page until setIsloading(false) is
	 * called.
	 */
	boolean isLoading = true;
	class Myhandler extends Handler {
		
	}
	
	public static Myhandler mhandler;
	View myView;
	public List<Playlist> mPlaylistList;
	/**
	 * Returns a new fragment on every call, with the given column count and the search text that
	 * paging later uses as the query.
	 */
	public static SearchPlaylistGridViewFragment getInstance(
			FragmentManager fm, int numcolumns, String searchtext) {
		SearchPlaylistGridViewFragment searchPlaylistgGridViewFragment = (SearchPlaylistGridViewFragment) fm.findFragmentByTag(TAG);
			SearchPlaylistGridViewFragment SearchPlaylistgGridViewFragment2 = SearchPlaylistGridViewFragment
					.newInstance(fm, numcolumns);
			SearchPlaylistgGridViewFragment2.mSearchText = searchtext;
			return SearchPlaylistgGridViewFragment2;
	}

	public static SearchPlaylistGridViewFragment newInstance(FragmentManager fm, int numcolumns) {
		SearchPlaylistGridViewFragment mSearchPlaylistGridViewFragment = new SearchPlaylistGridViewFragment();
		mnumColumns = numcolumns;
		return mSearchPlaylistGridViewFragment;
	}

	/**
	 * Reuses the fragment already registered under TAG. Only when none exists does it create one
	 * and commit a replace into the given container, and only then is the column count changed.
	 */
	public static SearchPlaylistGridViewFragment showInstance(
			FragmentManager fm, int fragmentviewid, int mnumcolumns) {
		SearchPlaylistGridViewFragment searchPlaylistGridViewFragment = (SearchPlaylistGridViewFragment) fm.findFragmentByTag(TAG);
		if (searchPlaylistGridViewFragment == null) {
			searchPlaylistGridViewFragment = newInstance(fm, mnumcolumns);
			fm.beginTransaction().replace(fragmentviewid, searchPlaylistGridViewFragment, TAG)
			.commit();
		}
		return searchPlaylistGridViewFragment;		
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Shows the loading view while the list is null or empty and hides it once at least one
	 * playlist is held. Does nothing before onCreateView has set myView.
	 */
	public void hideloading() {
		if (myView != null) {
			if (mPlaylistList != null && mPlaylistList.size() > 0) {
				View loadingv = myView.findViewById(R.id.loading);
				loadingv.setVisibility(View.GONE);
			}else {
				View loadingv = myView.findViewById(R.id.loading);
				loadingv.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.tidal_whatsnew_playlist_gridview_fragemnt, null);
		mContext = getActivity();
		initView();
		return myView;

	}

	/**
	 * Reads mnumColumns at this point, so newInstance must have set it before the view is created.
	 */
	void initView() {
		mPlayListGridView = (GridView)myView.findViewById(R.id.playlistgridview);
		mPlayListGridView.setAdapter(mPlayListAdapter);
		mPlayListGridView.setNumColumns(mnumColumns);
		mPlayListGridView.setPadding(20, 20, 20, 20);
		mPlayListGridView.setHorizontalSpacing(40);
		mPlayListGridView.setVerticalSpacing(40);

		mPlayListGridView.setOnScrollListener(new MyGridviewScrollListener(mPlayListAdapter));

	}

	class ViewHolder {
		ImageView cover;
		TextView maininfo;
		TextView subinfo;
	}

	
	/**
	 * total_nums is the result count reported by the caller. setPlayLists compares it with the
	 * list size to clear hasmoredatatoload.
	 */
	public class MyPlayListsAdapter extends BaseAdapter {
		boolean hasmoredatatoload = true;
		int total_nums = 0;
		
		public void setTotalNums(int num) {
			total_nums = num;
		}
		
		public int getTotalNums() {
			return total_nums;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "the getview position is " + position);
			Log.i(TAG, "mPlaylistList.size() is " + mPlaylistList.size());
			boolean is_layout_item = false;
			// A position past the end of the held list gets back the recycled view unchanged.
			if( mPlaylistList.size() <= position) {
				return convertView;
			}
			// When the grid is scrolled away from the top and asks for position 0 while the parent
			// has no children, the call is treated as a layout pass and the cell is returned
			// without data bound to it.
			if (mPlayListGridView.getFirstVisiblePosition() != 0) {
				if (position == 0 && parent.getChildCount() == position) {
					is_layout_item = true;
				}
			}
			ViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder)convertView.getTag();
			} else {
				Log.d(TAG, "the inflate called the convertview is " + convertView);
				// During such a layout pass a recycled view without a holder tag is returned as it
				// is. Otherwise a new cell is inflated and its child views are kept in a holder.
				if (is_layout_item && convertView != null) {
				} else {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.tidal_whatsnew_playlists_gridview_item, null);
					holder.maininfo = (TextView) convertView.findViewById(R.id.playlistmaininfo);
					holder.subinfo = (TextView) convertView.findViewById(R.id.playlistsubinfo);
					holder.cover = (ImageView) convertView.findViewById(R.id.cover);
				}

			}

			if (is_layout_item) {
				return convertView;
			}	

			holder.maininfo.setText(mPlaylistList.get(position).getTitle());
			String timestring = DataHelper.getTimeFromint(mPlaylistList.get(position).getDuration());
			// For example, a playlist of 12 tracks gives "12 tracks(" followed by the DataHelper
			// duration string and ")".
			holder.subinfo.setText(mPlaylistList.get(position).getNumberOfTracks() + " tracks(" + timestring + ")");
			Log.i("", "mPlaylistList.get(position).getUuid() = " + mPlaylistList.get(position).getUuid());
			Log.i("", "mPlaylistList.get(position).getImage() = " + mPlaylistList.get(position).getImage());
			// The cover is loaded by uuid and resized to the square album cover dimension. The
			// placeholder shows until the image loads, and again if loading fails.
			Picasso.with(mContext).load(Tidal.getSearchPlaylistCoverUrl(
					mPlaylistList.get(position).getUuid()))
					.placeholder(R.drawable.tidal_playlist_placeholder_medium)
					.error(R.drawable.tidal_playlist_placeholder_medium)
					.resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
			.centerInside().into(holder.cover);
			
			// Listeners are set again on every bind, so a recycled cell acts on its current
			// position.
			convertView.setOnTouchListener(new TidalOnTouchListener(new Playlist(), convertView));
			convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(), position, mPlaylistList, 1));
			convertView.setOnLongClickListener(new TidalOnLongClickListener(mContext, position, mPlaylistList));
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return mPlaylistList.get(position);
		}

		public int getCount() {
			int count = 0;
			// A null list, as before any setPlayLists call, counts as zero cells.
			if(mPlaylistList == null) {
				count = 0;
			} else {
				count = mPlaylistList.size();
			}
			Log.i(TAG, "the playlists size is " + count);
			return count;
		}
		public long getItemId(int position) {
			return position;
		}



	}


	/**
	 * Non-empty input is appended, so each page extends the list. With a total of 45 and pages of
	 * 20, the third page brings the size to 45 and paging stops. If setTotalNums was never called,
	 * the total is 0 and the first page already stops paging. Null or empty input empties the list
	 * instead.
	 */
	public void setPlayLists(List<Playlist> pl) {
		if (pl != null && pl.size() > 0) {
			if (mPlaylistList == null) {
				mPlaylistList = new ArrayList<Playlist>();
			} 
			for (Playlist playlistitem: pl) {
				mPlaylistList.add(playlistitem);
			}
			Log.i(TAG, "mPlaylistList size is " + mPlaylistList.size());
			if (mPlaylistList.size() >= mPlayListAdapter.getTotalNums()) {
				mPlayListAdapter.hasmoredatatoload = false;
			}
		} else {
			if (mPlaylistList == null) {
				mPlaylistList = new ArrayList<Playlist>();
			} else {
				mPlaylistList.clear();
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Hides the loading view and redraws the grid. Both myView and mPlaylistList are dereferenced,
	 * so onCreateView must have run and the list must exist.
	 */
	public void refresh() {

		Log.d(TAG, "refresh the listsize is " + mPlaylistList.size());

		View loadingv = myView.findViewById(R.id.loading);
		loadingv.setVisibility(View.GONE);
		mPlayListAdapter.notifyDataSetChanged();
	}
	
	public void setIsloading(boolean isload) {
		isLoading = isload;
	}

	public boolean getIsLoading() {
		return isLoading;
	}
	

	/**
	 * Requests the tracks of the clicked playlist by its uuid, asking for 30 starting at offset 0.
	 */
	class MyPlayListGridViewOnItemClickListener implements AdapterView.OnItemClickListener {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.w(TAG, "the description is " + mPlaylistList.get(position).getDescription());
			Tidal.getPlaylistTracks(mPlaylistList.get(position).getUuid(), "", 30, 0);
		}


	}

	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyPlayListsAdapter madapter;
		public MyGridviewScrollListener() {
			
		}
		public MyGridviewScrollListener(MyPlayListsAdapter madapter) {
			this.madapter = madapter;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is " + view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mPlaylistList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// load the next page once the end of the list is reached
				if (view.getLastVisiblePosition() >= mPlaylistList.size()) {
					// The flag is set before the request, so later idle events send no new request
					// until it is cleared. The offset is the current size: with 40 playlists held,
					// the next 20 start at 40.
					if (getIsLoading() == false && madapter.hasmoredatatoload) {
					setIsloading(true);
					Tidal.getSearchPlaylists(mSearchText, 20, mPlaylistList.size());
					}
				}
				Picasso.with(getActivity());
				break;
			default:
				Picasso.with(getActivity());
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());
		}

	}	
	
	/**
	 * Creates a new adapter only if the field has been set to null; otherwise returns the adapter
	 * the grid was given.
	 */
	public MyPlayListsAdapter getPlayListAdapter() {
		if (mPlayListAdapter == null) {
			mPlayListAdapter = new MyPlayListsAdapter();
		}
		return mPlayListAdapter;
	}
}
