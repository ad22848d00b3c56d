/*
 * Shows album search results in a GridView. Each cell shows a cover loaded through Picasso, a
 * title and an artist name. Callers get the fragment through getInstance, newInstance or
 * showInstance, then add pages of albums with setAlbumLists, set the expected total on the
 * adapter, and call refresh to hide the loading view and redraw. The adapter reads the fragment's
 * mAlbumList directly, so that one list feeds the fragment, the adapter and the scroll listener.
 * The column count and the inflated root view are static, so every instance of this class shares
 * them.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumGridViewFragment extends Fragment {
	public String mSearchText;
	Context mContext;
	GridView mAlbumGridView;
	/**
	 * Static and written by newInstance, so it must be set before onCreateView for initView to
	 * apply it; the last value written applies to all instances.
	 */
	static int mnumColumns = 2;// 表示gridview每行显示的列数
	public List<Album> mAlbumList;
	public static final String TAG = SearchAlbumGridViewFragment.class
			.getSimpleName();
	/**
	 * Static, so a later instance's onCreateView replaces the view that earlier instances' refresh
	 * and hideloading act on.
	 */
	static View myView;
	boolean isLoading = true;
	/**
	 * Created together with the fragment, so getAlbumAdapter returns this same adapter unless the
	 * field has been set to null.
	 */
	public MyAlbumsAdapter mAlbumAdapter = new MyAlbumsAdapter();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the XML root's layout params are not resolved against the
		// container.
		myView = inflater.inflate(
				R.layout.tidal_whatsnew_album_gridview_fragment, null);
		mContext = getActivity();
		initView();

		return myView;
	}

	/**
	 * 初始化view控件，比如gridview和loading视图等。
	 * */
	void initView() {
		mAlbumGridView = (GridView) myView.findViewById(R.id.albumgridview);
		mAlbumGridView.setAdapter(mAlbumAdapter);
		mAlbumGridView.setNumColumns(mnumColumns);
		mAlbumGridView.setPadding(20, 20, 20, 20);
		mAlbumGridView.setVerticalSpacing(40);
		mAlbumGridView.setHorizontalSpacing(40);

		mAlbumGridView.setOnScrollListener(new MyGridviewScrollListener(
				mAlbumAdapter));
		// The loading view stays visible until albums arrive; if the view is recreated after data
		// was already set, it is hidden at once.
		if (mAlbumList != null && mAlbumList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns a new fragment from newInstance with the search text set; the fragment found by tag
	 * is not the one returned.
	 */
	public static SearchAlbumGridViewFragment getInstance(FragmentManager fm,
			int numcolumns, String searchtext) {
		SearchAlbumGridViewFragment mf = (SearchAlbumGridViewFragment) fm
				.findFragmentByTag(TAG);
		mf = newInstance(fm, numcolumns);
		mf.mSearchText = searchtext;
		return mf;
	}

	public static SearchAlbumGridViewFragment newInstance(FragmentManager fm,
			int numcolumns) {
		SearchAlbumGridViewFragment mf = new SearchAlbumGridViewFragment();
		// Writes the shared static column count; the new fragment reads it only later, in
		// initView.
		mnumColumns = numcolumns;
		return mf;
	}

	/**
	 * Reuses the fragment registered under TAG if there is one, and then numcolumns is not
	 * applied. Otherwise it creates a fragment and puts it in the container. The commit runs
	 * asynchronously, so the returned fragment has no view yet.
	 */
	public static SearchAlbumGridViewFragment showInstance(FragmentManager fm,
			int fragmentviewid, int numcolumns) {
		SearchAlbumGridViewFragment localAlbumsFragment = (SearchAlbumGridViewFragment) fm
				.findFragmentByTag(TAG);
		if (localAlbumsFragment == null) {
			Log.d(TAG, "new a fragment");
			localAlbumsFragment = newInstance(fm, numcolumns);
			// 直接使用replace，所以不用先remove
			fm.beginTransaction()
					.replace(fragmentviewid, localAlbumsFragment, TAG).commit();
		}
		return localAlbumsFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Appends each page to mAlbumList rather than replacing it. Once the size reaches the adapter
	 * total, more loading is marked done: with a total of 50 and two pages of 25, the second call
	 * gives 50 >= 50. If the total is left at 0, the first non-empty page already stops loading. A
	 * null or empty argument empties the list instead.
	 */
	public void setAlbumLists(List<Album> albumlists) {
		if (albumlists != null && albumlists.size() > 0) {
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			}
			for (Album a : albumlists) {
				mAlbumList.add(a);
			}
			Log.i(TAG, "mAlbumList size is " + mAlbumList.size());
			if (mAlbumList.size() >= mAlbumAdapter.getTotalNums()) {
				mAlbumAdapter.hasmoredatatoload = false;
			}
		} else {
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			} else {
				mAlbumList.clear();
			}

		}

	}

	/**
	 * Needs setAlbumLists to have created mAlbumList and onCreateView to have run, because both
	 * are used without null checks.
	 */
	public void refresh() {

		Log.d(TAG, "refresh the listsize is " + mAlbumList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		mAlbumAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	public void setIsloading(boolean loadingstate) {
		this.isLoading = loadingstate;
	}

	public boolean getIsLoading() {
		return this.isLoading;
	}

	public MyAlbumsAdapter getAlbumAdapter() {
		if (mAlbumAdapter == null) {
			mAlbumAdapter = new MyAlbumsAdapter();
		}
		return mAlbumAdapter;
	}

	/**
	 * Does nothing before the view exists; after that, it shows the loading view whenever no
	 * albums are held.
	 */
	public void hideloading() {
		if (myView != null && mAlbumList != null && mAlbumList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else if (myView != null) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * gridview的滑动事件监听器！
	 **/
	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyAlbumsAdapter madapter;

		public MyGridviewScrollListener() {
		}

		public MyGridviewScrollListener(MyAlbumsAdapter aa) {
			madapter = aa;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is "
					+ view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mAlbumList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			// Both branches only get the Picasso instance; no request is paused or resumed here.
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

	/** 专辑gridview的adapter类 */
	public class MyAlbumsAdapter extends BaseAdapter {
		/**
		 * Expected number of results; setAlbumLists compares it with the list size.
		 */
		int total_nums;

		public void setTotalNums(int n) {
			total_nums = n;
		}

		public int getTotalNums() {
			return total_nums;
		}

		boolean hasmoredatatoload = true;

		@Override
		public int getCount() {
			int l = 0;
			// A null list means no data has been set yet, shown as zero cells.
			if (mAlbumList == null) {
				l = 0;
			} else {
				l = mAlbumList.size();
			}

			Log.i(TAG, "the albums size is " + l);
			return l;
		}

		@Override
		public Object getItem(int position) {
			return mAlbumList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Log.i(TAG, "the getview position is " + position);
			Log.i(TAG, "the getview position is " + position);

			// Positions past the end of the list return convertView unchanged, which may be null.
			if (mAlbumList.size() > position) {
				boolean convertviewisnotlayoutitem = false;
				// If the grid is already scrolled and is asked for item 0 while no children are
				// attached, the call is treated as a measuring pass and no data is bound.
				if (mAlbumGridView.getFirstVisiblePosition() != 0
						&& position == 0
						&& parent.getChildCount() == position) { // 已滑动时对第0项的布局调用，不绑定数据
					convertviewisnotlayoutitem = true;
				}

				// A recycled view is reused only if its tag holds a ViewHolder; otherwise a new
				// item layout is inflated and tagged.
				if (convertView != null
						&& ((ViewHolder) convertView.getTag()) != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					Log.d(TAG, "the inflate called the convertview is "
							+ convertView);
					if (!convertviewisnotlayoutitem || convertView == null) {// 注意convertView需要先判断它是不是空！

						holder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(
								R.layout.tidal_whatsnew_albums_gridview_item,
								null);
						holder.cover = (ImageView) convertView
								.findViewById(R.id.cover);
						holder.maininfo = (TextView) convertView
								.findViewById(R.id.albummaininfo);
						holder.subinfo = (TextView) convertView
								.findViewById(R.id.albumsubinfo);
						convertView.setTag(holder);
					}

				}

				// A measuring pass with no convertView still inflates and binds a new view,
				// because a view must be returned.
				if (!convertviewisnotlayoutitem || convertView == null) {
					holder.cover.setImageDrawable(getResources().getDrawable(
							R.drawable.tidal_album_placeholder_small));
					holder.maininfo.setText(mAlbumList.get(position).getTitle());
					// Shows the literal text "null" when the album has no artist.
					holder.subinfo.setText(mAlbumList.get(position).getArtist() == null ? "null"
							: mAlbumList.get(position).getArtist().getName());

					// Sets the placeholder first so a recycled cell does not keep the previous
					// album's cover while Picasso loads the new one.
					Picasso.with(mContext)
							.load(Tidal.getSearchAlbumCoverUrl(mAlbumList
									.get(position).getCover()))
							.placeholder(R.drawable.tidal_album_placeholder_small).error(R.drawable.tidal_album_placeholder_small)
							.resizeDimen(R.dimen.tidal_album_cover_size,
									R.dimen.tidal_album_cover_size)
							.centerInside().into(holder.cover);
					Log.d(TAG, "url is "
							+ mAlbumList.get(position).getCover());
					// Listeners are rebuilt on every bind so they carry the current position and
					// list; the constant 1 is passed to the click listener unchanged.
					convertView.setOnTouchListener(new TidalOnTouchListener(
							new Album(), convertView));
					convertView
							.setOnClickListener(new TidalOnClickListener(
									(TidalMainActivity) getActivity(), position,
									mAlbumList,
									1));
					convertView
							.setOnLongClickListener(new TidalOnLongClickListener(
									mContext, position, mAlbumList));
				}
			}

			return convertView;
		}
	}

	class ViewHolder {
		ImageView cover;
		TextView maininfo;
		TextView subinfo;

	}

}
