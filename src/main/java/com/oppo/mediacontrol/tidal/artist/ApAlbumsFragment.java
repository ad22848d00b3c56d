/*
 * Shows a capped grid of albums, each cell with a cover loaded by Picasso, a title and the artist
 * name. Callers get the fragment through the static factories, which reuse the one registered
 * under TAG or create a new one. They then pass data to setAlbumLists and call refresh, which
 * hides the loading indicator and redraws. The column count and item cap are static fields, so all
 * instances share them and the last factory call sets them.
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

public class ApAlbumsFragment extends Fragment {
    public static final String TAG = ApAlbumsFragment.class.getSimpleName();
    /**
     * Static, so it holds the view of whichever instance last ran onCreateView, and every
     * findViewById below searches that view.
     */
    static View myView;
    Context mcontext;
    public MyAlbumsAdapter mAlbumAdapter;
    public List<Album> mAlbumList;
    MyGridView mAlbumGridView;
    /**
     * Column count read by initView; newInstance overwrites it, so it only takes effect if set
     * before the view is created.
     */
    static int mnumColumns= 2;
    /**
     * Upper bound on the number of albums the adapter reports. showInstance sets it on every call,
     * even when it reuses an existing fragment.
     */
    static int mgridlen = 4;

    private LinearLayout networkError;
    private ViewGroup mcontainer;

    /**
     * Unlike showInstance, this commits no transaction and leaves mgridlen unchanged.
     */
    public static ApAlbumsFragment getInstance(FragmentManager fragmentManager, int numcolumns) {
        ApAlbumsFragment localEditorialAlbumsFragment = (ApAlbumsFragment) fragmentManager.findFragmentByTag(TAG);

        if (localEditorialAlbumsFragment == null) {
            localEditorialAlbumsFragment = newInstance(fragmentManager,numcolumns);
        }

        return localEditorialAlbumsFragment;
    }

    /**
     * Writes the shared static column count rather than a per-instance argument, so any instance
     * whose view is built afterwards uses it.
     */
    public static ApAlbumsFragment newInstance(FragmentManager fragmentManager, int numcolumns) {
        ApAlbumsFragment localEditorialAlbumsFragment = new ApAlbumsFragment();
        mnumColumns = numcolumns;
        return localEditorialAlbumsFragment;
    }

    /**
     * Only when no fragment is found by TAG does this add a new one into fragmentviewid, so
     * numcolumns matters only for that new fragment. The commit is scheduled, so the view does not
     * exist yet when this returns.
     */
    public static ApAlbumsFragment showInstance(FragmentManager fragmentManager, int fragmentviewid, int numcolumns, int gridlen){
        ApAlbumsFragment localEditorialAlbumsFragment = (ApAlbumsFragment) fragmentManager.findFragmentByTag(TAG);

        if (localEditorialAlbumsFragment == null) {
            Log.d(TAG,"new a fragment");
            localEditorialAlbumsFragment = newInstance(fragmentManager,numcolumns);
            fragmentManager.beginTransaction().replace(fragmentviewid,localEditorialAlbumsFragment, TAG).commit();
        }
        mgridlen = gridlen;
        return localEditorialAlbumsFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_tidal_editorialalbumfragment, container, false);
        networkError = (LinearLayout)myView.findViewById(R.id.networkerror);
        mcontext = getActivity();
        mcontainer = container;
        initView();

        return myView;
    }

    /**
     * Needs onCreateView to have run first, since networkError is assigned there.
     */
    public void showNetworkError(boolean on) {
        if(on)
            networkError.setVisibility(View.VISIBLE);
        else
            networkError.setVisibility(View.GONE);
    }

    public void hideLoading() {
        ((View) myView.findViewById(R.id.loading)).setVisibility(View.GONE);
    }

    /**
     * If a non-empty list was set before the view was built, the loading indicator is hidden at
     * once; otherwise it stays visible until refresh hides it.
     */
    void initView() {

        mAlbumGridView = ((MyGridView) myView.findViewById(R.id.albumsgridview));
        mAlbumAdapter = new MyAlbumsAdapter();
        mAlbumGridView.setAdapter(mAlbumAdapter);
        mAlbumGridView.setNumColumns(mnumColumns);
        mAlbumGridView.setPadding(20,20,20,20);
        mAlbumGridView.setVerticalSpacing(40);
        mAlbumGridView.setHorizontalSpacing(40);

        mAlbumGridView = (MyGridView) myView.findViewById(R.id.albumsgridview);
        if (mAlbumList != null && mAlbumList.size() > 0){
            ((View) myView.findViewById(R.id.loading)).setVisibility(View.GONE);
        }
        else {
            ((View)myView.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the entries into the fragment's own list, so later changes to the caller's list do
     * not reach the adapter. Null or empty input leaves an empty, non-null list. Nothing is
     * redrawn, so refresh must follow.
     */
    public void setAlbumLists(List<Album> albumlists) {
        if (albumlists != null && albumlists.size() > 0) {
            if (this.mAlbumList == null) {
                this.mAlbumList = new ArrayList<>();
            }else{
                this.mAlbumList.clear();
            }

            for (Album album : albumlists) {
                this.mAlbumList.add(album);
            }
        }
        else {
            if (this.mAlbumList == null) {
                this.mAlbumList = new ArrayList<>();
            }else{
                this.mAlbumList.clear();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Must follow setAlbumLists because it reads mAlbumList's size. It hides the loading indicator
     * even when the list is empty.
     */
    public void refresh() {
        Log.d(TAG,"refresh the listsize is "+mAlbumList.size());
        ((View) myView.findViewById(R.id.loading)).setVisibility(View.GONE);
        mAlbumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onresume");
        TidalMainActivity.initBarsVisibility(this);

        super.onResume();
    }

    class MyAlbumsAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The count is capped at mgridlen. With 10 albums and mgridlen 4 the grid shows 4
            // cells, with 3 albums it shows 3, and a null list gives 0.
            int size = mAlbumList == null ? 0 : mAlbumList.size();
            if (size > mgridlen) {
                size = mgridlen;
            }
            Log.i(TAG, "the playlists size is " + size);
            return size;
        }

        @Override
        public Object getItem(int position)
        {
            return mAlbumList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent)
        {
            // While the grid is only measuring, reuse the existing view without rebinding it
            if (parent instanceof MyGridView){
                if(convertView != null)
                    if(((MyGridView) parent).isMeasure())
                        return convertView;
            }
            // Detect an extra layout pass for position 0 so the item is not rebound
            boolean isLayout = false;
            // Position 0 can be requested while the grid is scrolled past it and has no children
            // yet. That call is treated as a layout pass, and a recycled view is returned without
            // rebinding.
            if (mAlbumGridView.getFirstVisiblePosition() !=0 )
                if (position == 0){
                    if(parent.getChildCount() == position)
                        isLayout = true;
                }
            Log.i(TAG,"the getview position is "+position);
            ViewHolder holder = null;
            // On a layout pass with a recycled but untagged view, holder stays null; the binding
            // block below is skipped under the same condition.
            if (convertView == null || convertView.getTag() == null)
            {
                if( !isLayout || convertView == null ) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_albums_gridview_item, null);
                    holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                    holder.maininfo = (TextView) convertView.findViewById(R.id.albummaininfo);
                    holder.subinfo = (TextView) convertView.findViewById(R.id.albumsubinfo);
                    convertView.setTag(holder);
                }
            }
            else
                holder = (ViewHolder) convertView.getTag();
            if(!isLayout || convertView == null ) {
                // Resetting to the placeholder first stops a recycled cell from showing the
                // previous album's cover while the new one loads.
                holder.cover.setImageDrawable(getResources().getDrawable(R.drawable.tidal_album_placeholder_small));
                holder.maininfo.setText(mAlbumList.get(position).getTitle());
                // When the album has no artist, the cell shows the literal text "null" instead of
                // calling getName.
                holder.subinfo.setText((mAlbumList.get(position).getArtist() == null) ? "null" : mAlbumList.get(position).getArtist().getName());


                // If the cover URL fails to load, the error drawable leaves the placeholder in
                // place.
                Picasso.with(mcontext)
                    .load(Tidal.getAlbumCoverUrl(mAlbumList.get(position).getCover()))
                    .placeholder(R.drawable.tidal_album_placeholder_small)
                    .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
                    .centerInside()
                    .error(R.drawable.tidal_album_placeholder_small)
                    .tag(TAG)
                    .into(holder.cover);
                Log.d(TAG, "url is " + mAlbumList.get(position).getCover());

                // 设置各种监听器
                convertView.setOnTouchListener(new TidalOnTouchListener(new Album(), convertView));
                // The listeners are rebuilt on each bind because a recycled view may now stand for
                // another position.
                convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity) getActivity(), position, mAlbumList, 3));
                convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext, position, mAlbumList));
            }
            return convertView;
        }
    }

    class ViewHolder
    {
        ImageView cover;
        TextView maininfo;
        TextView subinfo;
    }

    class MyAlbumGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "TracksFromWhichFragmentClass is FROM_APPEARSON!");
            TracksFragment.changeToTrackFragment(3, (TidalMainActivity) getActivity(), mAlbumList.get(position).getTitle(), mAlbumList.get(position).getCover(), null,mAlbumList.get(position).getId(), mAlbumList.get(position).getArtist().getId(), mAlbumList.get(position).getGenre(), mAlbumList.get(position).getUrl(), mAlbumList.get(position).getArtist().getName(), mAlbumList.get(position).getReleaseDate(), mAlbumList.get(position).getCopyright());
        }
    }

}
