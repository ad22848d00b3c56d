/*
 * Shows a capped list of editorial tracks, each row with a cover, title, artist and album,
 * duration, and a normal or grey style depending on whether the track can play. A caller attaches
 * it through a showInstance overload, which sets the static row cap and the static type that
 * chooses the long-click handler for rows. Data arrives through setTracksList and is shown by
 * refresh or by the adapter notification in onResume. The adapter binds rows from the shared track
 * list and loads covers through Picasso under the fragment tag, and onDestroyView cancels those
 * loads.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.utils.MyListView;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EditorialTracksFragment extends Fragment {
	public final static String TAG = EditorialTracksFragment.class
			.getSimpleName();
	MyListView mTracksListView ;
	public MyTracksListAdapter mTracksListAdapter;
	/**
	 * Static, so the most recently inflated view is shared across instances; initView, refresh and
	 * hideLoading read child views through it.
	 */
	static View myView;
	public List<Track> mTracksList;
	Context mcontext;
	static int mnumColumns = 2;
	/**
	 * Upper bound on rows the adapter reports, set by showInstance; for example 12 tracks with a
	 * value of 4 show 4 rows.
	 */
	static int mgridlen = 4;
	/**
	 * Static; getView gives the long-click handler an extra true argument only while this equals
	 * "ARTIST", and a null value takes the other branch.
	 */
	public static String type = "ARTIST";
	private ViewGroup mcontainer;
	private LinearLayout networkError;			//网络错误

	public static EditorialTracksFragment getInstance(FragmentManager fm, int numcolumns) {
		EditorialTracksFragment fragment = (EditorialTracksFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = newInstance( fm, numcolumns);
		}
		return fragment;
	}
	public static EditorialTracksFragment newInstance(FragmentManager fm, int numcolumns) {
		EditorialTracksFragment fragment = new EditorialTracksFragment();
		mnumColumns = numcolumns;
		return fragment;
	}
	/**
	 * Always creates and attaches a new fragment under TAG, and resets type to an empty string so
	 * rows get the plain long-click handler.
	 */
	public static EditorialTracksFragment showInstance(FragmentManager fragmentManager, int fragmentviewid, int numcolumns, int gridlen) {
		EditorialTracksFragment fragment = (EditorialTracksFragment) fragmentManager.findFragmentByTag(TAG);
		Log.d(TAG, "new a fragment");
		fragment = EditorialTracksFragment.newInstance( fragmentManager,numcolumns);
		fragmentManager.beginTransaction().replace(fragmentviewid, fragment, TAG).commit();
		mgridlen = gridlen;
		type = "";
		return fragment;
	}
	/**
	 * Same as the four-argument form but stores the given type; passing "ARTIST" selects the
	 * long-click variant with the extra flag.
	 */
	public static EditorialTracksFragment showInstance(FragmentManager fragmentManager, int fragmentviewid, int numcolumns, int gridlen, String ttype) {
		EditorialTracksFragment fragment = (EditorialTracksFragment) fragmentManager.findFragmentByTag(TAG);
		Log.d(TAG, "new a fragment");
		fragment = EditorialTracksFragment.newInstance( fragmentManager,numcolumns);
		fragmentManager.beginTransaction().replace(fragmentviewid, fragment, TAG).commit();
		mgridlen = gridlen;
		type = ttype;
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(
				R.layout.fragment_tidal_editorialtracksfragemnt, container,
				false);
		networkError = (LinearLayout) myView.findViewById(R.id.networkerror);
		mcontext = TidalMainActivity.mContext;
		mcontainer = container;
		initView();
		Log.d(TAG, "oncreateview");
		return myView;
	}

	/**
	 * Copies the elements into the fragment's own list, reusing it when present; null or empty
	 * input leaves it empty. Nothing is notified here, so refresh or onResume must run for rows to
	 * change.
	 */
	public void setTracksList(List<Track> list) {
		if ((null!=list)&&(list.size() > 0)) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} else {

				mTracksList.clear();
			}
			for (Track track : list) {
				mTracksList.add(track);
			}
		} else {

			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} else {
				mTracksList.clear();
			}
		}
	}
	//显示网络错误提示
	public void showNetworkError(boolean flag){
		// networkError exists only after onCreateView, so this must not run earlier.
		if(flag){
			networkError.setVisibility(View.VISIBLE);
		}else{
			networkError.setVisibility(View.GONE);
		}
	}
	//刷新加载图标，不显示
	public void hideLoading(){
		// Unlike refresh, this tolerates a missing view or a layout without a loading view.
		if(null!=myView){
			if(null!=myView.findViewById(R.id.loading))
				myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}
	/**
	 * A new adapter is made on every view creation; the loading indicator stays visible unless
	 * tracks were set before the view existed.
	 */
	void initView() {
		Log.d(TAG, "initview called");
		mTracksListView = (MyListView) myView.findViewById(R.id.trackslistview);
		mTracksListAdapter = new MyTracksListAdapter();
		mTracksListView.setAdapter(mTracksListAdapter);
		
		//没有数据显示加载
		if((null!=mTracksList)&&(mTracksList.size()>0)){
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else{
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
		// Rebinding on every resume shows tracks set while the fragment was in the background; the
		// check covers a resume before any adapter exists.
		if(null!=mTracksListAdapter )
		mTracksListAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Needs onCreateView to have run, since the list view and myView are dereferenced; the loading
	 * indicator is hidden even when the list is empty.
	 */
	public void refresh() {
		if (null == mTracksListAdapter) {
			mTracksListAdapter = new MyTracksListAdapter();
		}
		if (null == mTracksListView.getAdapter()) {
			mTracksListView.setAdapter(mTracksListAdapter);
		}
		
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
			mTracksListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		Picasso picasso = Picasso.with(getActivity());
		// getView tags every cover load with TAG, so this drops pending loads into the rows being
		// destroyed.
		picasso.cancelTag(TAG);
		super.onDestroyView();
	}

	public class MyTracksListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = mTracksList == null ? 0 : mTracksList.size();
			// Caps at mgridlen; a null list counts as zero.
			count = count > mgridlen ? mgridlen : count;
			return count;
		}

		@Override
		public Object getItem(int position) {

			return mTracksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mholder;
			// When the parent is a MyListView reporting isMeasure() and a recycled row exists,
			// that row is returned without rebinding; otherwise the row is bound.
			if ((!(parent instanceof MyListView)) || (null == convertView)
					|| (!(((MyListView) parent).isMeasure()))) {
				// A recycled row without a ViewHolder tag is discarded and a new one inflated.
				if ((null == convertView) || (null == convertView.getTag())) {
					mholder = new ViewHolder();
					convertView = LayoutInflater.from(mcontext).inflate(
							R.layout.tidal_whatsnew_tracklist_item, null);
					mholder.trackcover = (ImageView) convertView
							.findViewById(R.id.trackcover);
					mholder.trackname = (TextView) convertView
							.findViewById(R.id.trackname);
					mholder.trackinfo = (TextView) convertView
							.findViewById(R.id.trackinfo);
					mholder.tracktime = (TextView) convertView
							.findViewById(R.id.tracktime);
					convertView.setTag(mholder);

				} else {
					mholder = (ViewHolder) convertView.getTag();
				}
				mholder.trackname.setText(mTracksList.get(position).getTitle());
				// The artist and album text is written only when both objects are present; otherwise it is cleared.
				if ((null!=mTracksList.get(position).getTidalArtistClass())&&(null!=mTracksList.get(position).getTidalAlbumClass())){
					mholder.trackinfo.setText(mTracksList.get(position).getArtist()+" - "+mTracksList.get(position).getAlbum());
				} else {
					// Clearing is needed because a recycled row would otherwise keep the previous
					// track's text.
					mholder.trackinfo.setText("");
				}
				String timestr = DataHelper.getMinuteWithZeroTimeFromint(mTracksList.get(position).getTidalDuration());
				mholder.tracktime.setText(timestr);
				Picasso.with(mcontext)
						.load(mTracksList.get(position).getSmallCoverUrl())
						.placeholder(R.drawable.tidal_album_placeholder_small)
						.error(R.drawable.tidal_album_placeholder_small)
						.resizeDimen(R.dimen.tidal_album_cover_size,
								R.dimen.tidal_album_cover_size).centerInside()
						.tag(TAG).into(mholder.trackcover);
				Log.d(TAG, "getview position is " + position);
				Log.d(TAG,
						"url is "
								+ mTracksList.get(position).getSmallCoverUrl());
				
				//判断是否能播放
				if(mTracksList.get(position).isCanPlay()){
					mholder.trackname.setTextAppearance(mcontext, R.style.TidalTrackNameText);
					mholder.trackinfo.setTextAppearance(mcontext, R.style.TidalTrackInfoText);
					mholder.tracktime.setTextAppearance(mcontext, R.style.TidalTrackTimeText);
					
				}else{
					mholder.trackname.setTextAppearance(mcontext, R.style.TidalTrackNameTextGrey);
					mholder.trackinfo.setTextAppearance(mcontext, R.style.TidalTrackInfoTextGrey);
					mholder.tracktime.setTextAppearance(mcontext, R.style.TidalTrackTimeTextGrey);
				}

				
				// Listeners are rebuilt per bind so the click and long-click handlers act on this
				// row's current position in mTracksList.
				convertView.setOnTouchListener(new TidalOnTouchListener(new Track(),convertView));
				convertView
						.setOnClickListener(new TidalOnClickListener(
								(TidalMainActivity) getActivity(), position,
								mTracksList, 1));
				if( "ARTIST".equals(type) ){
					convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext, position,mTracksList,true ));
				}else{
					convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext, position,mTracksList ));
				}
			}
			return convertView;
		}

		/**
		 * Both notification overrides only add a log line after the base behaviour.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Log.w(TAG, "notifyDataSetChanged called");
		}

		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
			Log.w(TAG, "notifyDataSetInvalidated called");
		}
		
		

	}

	class ViewHolder {
		ImageView trackcover;
		TextView trackname;
		TextView trackinfo;
		TextView tracktime;
	}
}
