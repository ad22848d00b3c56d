/*
 * Shows a grid of album tiles for an artist's EPs and singles, capped at a configured number of
 * cells. Static factories look the fragment up by TAG in a FragmentManager or create a new one;
 * showInstance also commits a replace into a container and stores the grid length. Callers pass
 * albums through setAlbumLists and then call refresh, which hides the loading indicator and makes
 * the adapter rebuild from the shared list. Each tile gets its cover from Picasso and touch, click
 * and long-click listeners that receive the album list and the tile position.
 */
package com.oppo.mediacontrol.tidal.artist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.MyGridView;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EpAlbumsFragment extends Fragment {
	public static final String TAG = EpAlbumsFragment.class.getSimpleName();
	MyGridView mAlbumGridView;
	public MyAlbumsAdapter mAlbumAdapter;
	public List<Album> mAlbumList;
	/**
	 * Static, so every instance shares the last view inflated; hideLoading, refresh and initView
	 * all act on that view.
	 */
	static View myView;
	/**
	 * Column count, default 2. Every newInstance call overwrites it, and initView reads it
	 * whenever any instance builds its view.
	 */
	static int mnumColumns = 2;
	/**
	 * Upper bound on the cells the adapter reports, default 4. showInstance sets it even when it
	 * returns an existing fragment.
	 */
	static int mgridlen = 4;
	private ViewGroup mcontainer;
	Context mcontext;
	private LinearLayout networkError;

	/**
	 * Returns the fragment registered under TAG, or a new one that has not been added to any
	 * container yet.
	 */
	public static EpAlbumsFragment getInstance(FragmentManager paramFragmentManager, int numcolumns) {
		EpAlbumsFragment localEditorialAlbumsFragment = (EpAlbumsFragment) paramFragmentManager.findFragmentByTag(TAG);
		if (localEditorialAlbumsFragment == null) {
			localEditorialAlbumsFragment = newInstance(paramFragmentManager, numcolumns);
		}
		return localEditorialAlbumsFragment;
	}

	public static EpAlbumsFragment newInstance(FragmentManager paramFragmentManager, int numcolumns) {
		EpAlbumsFragment localEditorialAlbumsFragment = new EpAlbumsFragment();
		mnumColumns = numcolumns;
		return localEditorialAlbumsFragment;
	}

	/**
	 * Unlike getInstance, this adds a newly created fragment to fragmentviewid with replace; an
	 * existing fragment is returned as it is. With gridlen 6 the adapter can show up to six
	 * albums.
	 */
	public static EpAlbumsFragment showInstance(FragmentManager paramFragmentManager, int fragmentviewid, int numcolumns, int gridlen) {
		EpAlbumsFragment localEditorialAlbumsFragment = (EpAlbumsFragment) paramFragmentManager.findFragmentByTag(TAG);
		if (localEditorialAlbumsFragment == null) {
			Log.d(TAG, "new a fragment");
			localEditorialAlbumsFragment = newInstance(paramFragmentManager, numcolumns);
			paramFragmentManager.beginTransaction().replace(fragmentviewid, localEditorialAlbumsFragment, TAG).commit();
		}
		mgridlen = gridlen;
		return localEditorialAlbumsFragment;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view becomes the shared static view, and the network error layout is taken
		// from it.
		myView = inflater.inflate(R.layout.fragment_tidal_editorialalbumfragment, container, false);

		networkError = (LinearLayout) myView.findViewById(R.id.networkerror);
		mcontext = getActivity();
		mcontainer = container;
		initView();
		return myView;
	}

	/**
	 * Requires onCreateView to have run, because networkError is assigned there. GONE, unlike
	 * INVISIBLE, frees the space the layout took.
	 */
	public void showNetworkError(boolean flag) {

		if (flag) {
			networkError.setVisibility(View.VISIBLE);
		} else {
			networkError.setVisibility(View.GONE);
		}

	}

	public void hideLoading() {
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
	}

	/**
	 * The loading indicator stays visible until a non-empty album list exists, so a list set
	 * before the view is built hides it at once.
	 */
	void initView() {

		mAlbumGridView = (MyGridView) myView.findViewById(R.id.albumsgridview);
		mAlbumAdapter = new MyAlbumsAdapter();
		mAlbumGridView.setAdapter(mAlbumAdapter);
		mAlbumGridView.setNumColumns(mnumColumns);
		mAlbumGridView.setPadding(20, 20, 20, 20);
		mAlbumGridView.setVerticalSpacing(40);
		mAlbumGridView.setHorizontalSpacing(40);
		mAlbumGridView = (MyGridView) myView.findViewById(R.id.albumsgridview);

		if (mAlbumList != null && mAlbumList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Albums are added one by one into the fragment's own list instance. Null or empty input
	 * leaves an empty, non-null list. Nothing here redraws the grid, so refresh has to follow.
	 */
	public void setAlbumLists(List<Album> albumlists) {
		if (albumlists != null && albumlists.size() > 0) {
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			} else {
				mAlbumList.clear();
			}
			for (Album s : albumlists) {
				mAlbumList.add(s);
			}
		} else {
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			} else {
				mAlbumList.clear();
			}
		}
	}

	class MyAlbumsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is capped at mgridlen: 10 albums with mgridlen 4 gives 4 cells, and 3
			// albums gives 3.
			int size = mAlbumList == null ? 0 : mAlbumList.size();
			if (size > mgridlen) {
				size = mgridlen;
			}
			Log.i(TAG, "the playlists size is " + size);
			return size;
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
			// While the parent MyGridView's isMeasure returns true, a recycled view comes back
			// unchanged, so measuring passes neither rebind text nor reload covers.
			if (parent instanceof MyGridView && convertView != null && ((MyGridView) parent).isMeasure()) {
				return convertView;
			}

			boolean is_layout_item = false;
			// The flag is set only for position 0 while the grid is scrolled away from the top and
			// the parent has no children yet. In that case an existing convertView is returned
			// without being rebound.
			if (mAlbumGridView.getFirstVisiblePosition() != 0 && position == 0 && parent.getChildCount() == position) {
				is_layout_item = true;
			}
			Log.i(TAG, "the getview position is " + position);
			ViewHolder holder = null;
			// reuse the convertView if it already carries a holder
			if (convertView != null && convertView.getTag() != null) {

				holder = (ViewHolder) convertView.getTag();
			} else if (!is_layout_item || convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_albums_gridview_item, null);

				holder.cover = (ImageView) convertView.findViewById(R.id.cover);

				holder.maininfo = (TextView) convertView.findViewById(R.id.albummaininfo);
				holder.subinfo = (TextView) convertView.findViewById(R.id.albumsubinfo);
				convertView.setTag(holder);

			}

			// The placeholder goes in first so a recycled tile does not show the previous album's
			// cover until Picasso finishes. A missing artist shows the literal text "null".
			// Picasso requests carry TAG, so they can be handled as one group.
			if (!is_layout_item || convertView == null) {
				holder.cover.setImageDrawable(getResources().getDrawable(R.drawable.tidal_album_placeholder_small));
				holder.maininfo.setText(mAlbumList.get(position).getTitle());

				holder.subinfo.setText(mAlbumList.get(position).getArtist() == null ? "null" : mAlbumList.get(position).getArtist().getName());
				Picasso.with(mcontext).load(Tidal.getAlbumCoverUrl(mAlbumList.get(position).getCover())).placeholder(R.drawable.tidal_album_placeholder_small).error(R.drawable.tidal_album_placeholder_small).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside().tag(TAG).into(holder.cover);
				Log.d(TAG, "url is " + mAlbumList.get(position).getCover());

				convertView.setOnTouchListener(new TidalOnTouchListener(new Album(), convertView));
				convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity) getActivity(), position, mAlbumList, 2));
				convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext, position, mAlbumList));
			}

			return convertView;
		}

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * mAlbumList must be non-null here, since its size is logged, so setAlbumLists has to run
	 * before the first refresh.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is " + mAlbumList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		mAlbumAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Bar visibility in the hosting activity is set before the superclass resume runs.
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	class ViewHolder {
		ImageView cover;
		TextView maininfo;
		TextView subinfo;
	}

	class MyAlbumGridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Log.d(TAG, "TracksFromWhichFragmentClass is FROM_EPANDSINGLES!");

			TracksFragment.changeToTrackFragment(2, (TidalMainActivity) getActivity(),
					mAlbumList.get(position).getTitle(), mAlbumList.get(position).getCover(), null,
					mAlbumList.get(position).getId(), mAlbumList.get(position).getArtist().getId(), mAlbumList.get(position).getGenre(), mAlbumList.get(position).getUrl(), mAlbumList.get(position).getArtist().getName(), mAlbumList.get(position).getReleaseDate(), mAlbumList.get(position).getCopyright());
		}
	}

}
