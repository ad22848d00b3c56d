/*
 * Shows up to mgridlen similar artists in a grid and opens an options dialog for an artist on a
 * long press. The static factories find or create the fragment registered under TAG and set the
 * static column count and item cap that all instances share. Callers then pass data to
 * setArtistLists and call refresh to hide the loading indicator and redraw. onCreateView inflates
 * the layout, and initView attaches MyArtistsAdapter, whose item count depends on mArtistList and
 * mgridlen.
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

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.MyGridView;
import com.oppo.mediacontrol.tidal.whatsnew.OnItemLongClickDialog;

import java.util.ArrayList;
import java.util.List;

public class ArtistSimilarArtistsFragmentCompact extends Fragment {
    public static final String TAG = ArtistSimilarArtistsFragmentCompact.class.getSimpleName();
    /**
     * Static, so all instances share the last inflated view, which initView and refresh search.
     */
    static View myView;
    Context mcontext;
    public MyArtistsAdapter mArtistAdapter;
    public List<Artist> mArtistList;
    MyGridView mArtistGridView;
    static int mnumColumns= 2;
    /**
     * Item cap read by getCount. showInstance overwrites it on each call, whether or not it reuses
     * a fragment.
     */
    static int mgridlen = 4;

    private ViewGroup mcontainer;

    public static ArtistSimilarArtistsFragmentCompact getInstance(FragmentManager fragmentManager, int numcolumns) {
        ArtistSimilarArtistsFragmentCompact localEditorialArtistsFragment = (ArtistSimilarArtistsFragmentCompact) fragmentManager.findFragmentByTag(TAG);

        if (localEditorialArtistsFragment == null) {
            localEditorialArtistsFragment = newInstance(fragmentManager,numcolumns);
        }

        return localEditorialArtistsFragment;
    }

    /**
     * Writes the shared column count, which only a view built later picks up in initView.
     */
    public static ArtistSimilarArtistsFragmentCompact newInstance(FragmentManager fragmentManager, int numcolumns) {
        ArtistSimilarArtistsFragmentCompact localEditorialArtistsFragment = new ArtistSimilarArtistsFragmentCompact();
        mnumColumns = numcolumns;
        return localEditorialArtistsFragment;
    }

    /**
     * Only when no fragment is found by TAG does this commit a replace into fragmentviewid, so
     * numcolumns affects only that new fragment. gridlen applies in both cases.
     */
    public static ArtistSimilarArtistsFragmentCompact showInstance(FragmentManager fragmentManager, int fragmentviewid, int numcolumns, int gridlen) {
        ArtistSimilarArtistsFragmentCompact localEditorialArtistsFragment = (ArtistSimilarArtistsFragmentCompact) fragmentManager.findFragmentByTag(TAG);

        if (localEditorialArtistsFragment == null) {
            Log.d(TAG,"new a fragment");
            localEditorialArtistsFragment = newInstance(fragmentManager,numcolumns);
            fragmentManager.beginTransaction().replace(fragmentviewid,localEditorialArtistsFragment, TAG).commit();
        }
        mgridlen = gridlen;
        return localEditorialArtistsFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_tidal_editorialartistfragment, container, false);
        mcontext = getActivity();
        mcontainer = container;
        initView();

        return myView;
    }

    void initView() {

        mArtistGridView = ((MyGridView) myView.findViewById(R.id.artistgridview));
        mArtistAdapter = new MyArtistsAdapter();
        mArtistGridView.setAdapter(mArtistAdapter);
        mArtistGridView.setNumColumns(mnumColumns);
        // Uses zero padding and spacing of 2 pixels vertically and 10 horizontally, unlike the
        // album grid's 20 and 40.
        mArtistGridView.setPadding(0,0,0,0);
        mArtistGridView.setVerticalSpacing(2);
        mArtistGridView.setHorizontalSpacing(10);
        if (mArtistList != null && mArtistList.size() > 0){
            ((View) myView.findViewById(R.id.loading)).setVisibility(View.GONE);
        }
        else {
            ((View)myView.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        }

        mArtistGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog receives the artist at the pressed position. Returning true consumes
                // the long press, so the item click listener is not also called.
                final OnItemLongClickDialog mdialog = new OnItemLongClickDialog(getActivity(), R.style.tidal_longclick_dialog, 5, mArtistList.get(position));
                mdialog.setTitle(mArtistList.get(position).getName());
                mdialog.show();
                return true;
            }
        });
        mArtistGridView.setOnItemClickListener(new MyArtistGridViewOnItemClickListener());
    }

    /**
     * Copies the entries into the fragment's own list. Null or empty input leaves it empty but
     * non-null, which refresh relies on.
     */
    public void setArtistLists(List<Artist> Artistlists) {
        if (Artistlists != null && Artistlists.size() > 0) {
            if (this.mArtistList == null) {
                this.mArtistList = new ArrayList<>();
            }else{
                this.mArtistList.clear();
            }

            for (Artist Artist : Artistlists) {
                this.mArtistList.add(Artist);
            }
        }
        else {
            if (this.mArtistList == null) {
                this.mArtistList = new ArrayList<>();
            }else{
                this.mArtistList.clear();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must follow setArtistLists because it reads mArtistList's size. It hides the loading
     * indicator even for an empty list.
     */
    public void refresh() {
        Log.d(TAG,"refresh the listsize is "+mArtistList.size());
        ((View)myView.findViewById(R.id.loading)).setVisibility(View.GONE);
        mArtistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onresume");
        TidalMainActivity.initBarsVisibility(this);

        super.onResume();
    }

    class MyArtistsAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // With 6 artists and mgridlen 4 the grid reports 4 items. A null list reports 0, so
            // the grid stays empty until data arrives.
            int size = mArtistList == null ? 0 : mArtistList.size();
            if (size > mgridlen) {
                size = mgridlen;
            }
            Log.i(TAG, "the playlists size is " + size);
            return size;
        }

        @Override
        public Object getItem(int position)
        {
            return mArtistList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent)
        {
            // Returns convertView as given, which is null when the grid has no recycled view, so
            // no artist data is bound here.
            Log.i(TAG, "the getview position is " + position);
            return convertView;
        }
    }

    class MyArtistGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }


}
