/*
 * Shows artist search results in a GridView; each cell is an artist picture loaded through Picasso
 * plus the artist's name. As in the album search grid, callers create or find the fragment with
 * the static factory methods, add pages with setArtistLists, store the expected total on the
 * adapter and call refresh to hide the loading view and redraw. The adapter reads mArtistList from
 * the enclosing fragment, so the fragment, adapter and scroll listener all share that list. The
 * column count is a static field that all instances share, read when the view is built.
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
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchArtistGridViewFragment extends Fragment {
	GridView mAritstGridView;
	Context mContext;
	/**
	 * Static; newInstance writes it and initView reads it, so the latest factory call decides the
	 * columns for any view built afterwards.
	 */
	static int mnumColumns = 2;
	public List<Artist> mArtistList;
	public String mSearchText;
	private static final String TAG = SearchArtistGridViewFragment.class
			.getSimpleName();
	public final String[] title = {"New", "Recommended", "Exclusive"};
	private String mtype;
	public static Myhandler mhandler;
	View myView;
	boolean isLoading = true;
	/**
	 * Created with the fragment; getArtistAdapter recreates it only if this field has been set to
	 * null.
	 */
	public MyArtistsAdapter mArtistAdapter = new MyArtistsAdapter();

	/**
	 * Always builds a new fragment with newInstance and attaches the search text; a fragment
	 * already registered under TAG is not reused.
	 */
	public static SearchArtistGridViewFragment getInstance(FragmentManager fm,
			int numcolumns, String searchtext) {
		SearchArtistGridViewFragment mf = (SearchArtistGridViewFragment) fm.findFragmentByTag(TAG);
		mf = newInstance(fm, numcolumns);

		mf.mSearchText = searchtext;

		return mf;
	}

	public static SearchArtistGridViewFragment newInstance(FragmentManager fm, int numcolumns) {
		SearchArtistGridViewFragment mf = new SearchArtistGridViewFragment();
		mnumColumns = numcolumns;
		return mf;
	}

	/**
	 * Reuses the fragment under TAG if there is one, and then the column argument is ignored.
	 * Otherwise the new fragment replaces the container's content. The commit runs later, so no
	 * view exists yet on return.
	 */
	public static SearchArtistGridViewFragment showInstance(FragmentManager fm, int fragmentviewid,
			int mnumcolumns) {
		SearchArtistGridViewFragment mf = (SearchArtistGridViewFragment) fm.findFragmentByTag(TAG);
		if (mf == null) {
			mf = newInstance(fm, mnumcolumns);
			fm.beginTransaction().replace(fragmentviewid, mf, TAG).commit();
		}
		return mf;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Does nothing until onCreateView has run; after that, the loading view is visible exactly
	 * when no artists are held.
	 */
	public void hideloading() {
		if (myView != null
				&& mArtistList != null
				&& mArtistList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else if (myView != null) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the playlist grid layout, so initView looks up the grid by the playlist grid id.
		myView = inflater
				.inflate(R.layout.tidal_whatsnew_playlist_gridview_fragemnt, null);
		mContext = getActivity();

		initView();

		return myView;
	}
	/**
	 * 初始化view控件，这里是gridview。
	 * */
	void initView() {
		mAritstGridView = (GridView) myView.findViewById(R.id.playlistgridview);
		mAritstGridView.setAdapter(mArtistAdapter);
		mAritstGridView.setNumColumns(mnumColumns);
		// Zero padding and spacing place the artist pictures edge to edge, unlike the album grid.
		mAritstGridView.setPadding(0,0,0,0);
		mAritstGridView.setVerticalSpacing(0);
		mAritstGridView.setHorizontalSpacing(0);

		mAritstGridView.setOnScrollListener(new MyGridviewScrollListener(mArtistAdapter));
	}

	/**
	 * gridview的点击事件监听器！
	 */
	class MyArtistGridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

	}

	/**
	 * gridview的滑动事件监听器！
	 **/
	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyArtistsAdapter madapter;

		public MyGridviewScrollListener() {
		}

		public MyGridviewScrollListener(MyArtistsAdapter aa) {
			madapter = aa;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is "
					+ view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mArtistList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			// Each branch only gets the Picasso instance; nothing is paused or resumed.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Picasso.with(getActivity());
			} else {
				Picasso.with(getActivity());
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());
		}

	}
	/**艺人gridview的adapter类*/
	public class MyArtistsAdapter extends BaseAdapter {
		/**
		 * setArtistLists clears it once the list reaches total_nums; within this file it is only
		 * logged.
		 */
		boolean hasmoredatatoload = true;
		int total_nums=0;

		public void setTotalNums(int n) {
			total_nums = n;
		}

		public int getTotalNums(){
			return total_nums;
		}

		@Override
		public int getCount() {
			int l = 0;
			// Null before the first setArtistLists call, shown as an empty grid.
			if (mArtistList == null) {
				l = 0;
			} else {
				l = mArtistList.size();
			}
			Log.i(TAG, "the artists size is " + l);
			return l;
		}

		@Override
		public Object getItem(int position) {
			return mArtistList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Positions outside the list get convertView back unchanged.
			if (mArtistList.size() > position) {
				boolean convertviewisnotlayoutitem = false;
				// A call for item 0 while the grid is scrolled and the parent has no children is
				// treated as measuring, not display, so no data is bound.
				if (mAritstGridView.getFirstVisiblePosition() != 0
						&& position == 0
						&& parent.getChildCount() == position) { // 已滑动时对第0项的布局调用，不绑定数据
					convertviewisnotlayoutitem = true;
				}
				// A recycled view is reused only when its tag holds a ViewHolder; otherwise a new
				// item layout is inflated and its views are looked up.
				if (convertView != null
						&& ((ViewHolder) convertView.getTag()) != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					Log.d(TAG, "the inflate called the convertview is "
							+ convertView);
					if (!convertviewisnotlayoutitem || convertView == null) {// 注意convertView需要先判断它是不是空！

						holder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(
								R.layout.tidal_search_artist_gridview_item, null);
						holder.cover = (ImageView) convertView
								.findViewById(R.id.tidal_search_artist_image_item);
						holder.maininfo = (TextView) convertView
								.findViewById(R.id.tidal_search_artist_text_item);
					}

				}

				// Binding also happens in a measuring pass that had no convertView, since a new
				// view was inflated for it.
				if (!convertviewisnotlayoutitem || convertView == null) {
					holder.maininfo.setText(mArtistList.get(position).getName());

					Log.i("", "position = "+position);
					Log.i("", "mArtistList.get(position).getPicture() = "+mArtistList.get(position).getPicture());
					// Placeholder and error image are both the default artist drawable; the
					// request is tagged with the context so Picasso can group requests by it.
					Picasso.with(mContext)
					.load(Tidal.getSearchArtistCoverUrl(mArtistList.get(position).getPicture()))
					.placeholder(R.drawable.tidal_artists_grid_default)
					.error(R.drawable.tidal_artists_grid_default)
					.resizeDimen(R.dimen.tidal_album_cover_size,
											R.dimen.tidal_album_cover_size)
					.centerInside().tag(mContext).into(holder.cover);
					// Listeners go on the picture only, not the whole cell, and are rebuilt on
					// each bind so they carry the current position and list.
					holder.cover.setOnTouchListener(new TidalOnTouchListener(new Artist(), holder.cover));
					holder.cover.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(), position, mArtistList, 1));
					holder.cover.setOnLongClickListener(new TidalOnLongClickListener(
							mContext,position,mArtistList));
				}
			}

			return convertView;
		}

	}

	/**
	 * Appends the page to mArtistList. With a total of 30 and pages of 20 and 10, the second call
	 * gives 30 >= 30 and more loading is marked done. If the total is left at 0, loading stops
	 * after the first page. Null or empty input clears the list instead.
	 */
	public void setArtistLists(List<Artist> artistlists) {
		if (artistlists != null && artistlists.size() > 0) {
			if (mArtistList == null) {
				mArtistList = new ArrayList<Artist>();
			}
			for (Artist a : artistlists) {
				mArtistList.add(a);
			}
			Log.i(TAG, "mArtistList size is " + mArtistList.size());
			if (mArtistList.size() >= mArtistAdapter.getTotalNums()) {
				mArtistAdapter.hasmoredatatoload = false;
			}
		} else {
			if (mArtistList == null) {
				mArtistList = new ArrayList<Artist>();
			}else {
				mArtistList.clear();
			}

		}

	}

	class Myhandler extends Handler {
	}

	class ViewHolder {
		ImageView cover;
		TextView maininfo;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Needs mArtistList and myView to exist, so setArtistLists and onCreateView must both have
	 * run.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is " + mArtistList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		mArtistAdapter.notifyDataSetChanged();
	}

	public void setIsloading(boolean loadingstate) {
		this.isLoading = loadingstate;
	}

	public boolean getIsLoading() {
		return this.isLoading;
	}
	public MyArtistsAdapter getArtistAdapter() {
		if (mArtistAdapter == null) {
			mArtistAdapter = new MyArtistsAdapter();
		}
		return mArtistAdapter;
	}


}
