/*
 * Shows the user's library as a four-page pager of playlists, favorite artists, albums and tracks,
 * with a tab indicator, and asks the Tidal service to fetch any list the data manager holds empty.
 * onCreateView sets the title, picks a grid column count and starts the fetches, then showView
 * builds the page fragments, clears older children from the child manager, and wires the adapter
 * and indicator. The chosen page drives the main activity's sort type (page index plus one) and
 * its filter and create controls, both when paging settles and on resume. Static fields expose the
 * adapter and pages so sortItem can route a sort request by type. onPause saves the current page
 * and onResume restores it.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.user.UserFragment;
import com.oppo.mediacontrol.tidal.utils.LineTabIndicator;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MymusicFragment extends Fragment {

    private static final String TAG = MymusicFragment.class.getSimpleName();

    /**
     * When true, the page index is shared with UserFragment.mCurrentItemIndex and the
     * playlist-create control is hidden; it is set through setIsUserFragment.
     */
    public static boolean isUserFragment = false;

    private ArrayList<Fragment> fragmentList;

    /**
     * Static so sortItem can reach the pages without an instance; each showView call replaces the
     * adapter and all four page fields.
     */
    public static MyViewPagerAdapter mViewPagerAdapter;

    public static Fragment mfragment1;

    public static Fragment mfragment2;

    public static Fragment mfragment3;

    public static Fragment mfragment4;

    /**
     * Set to 3 or 2 in onCreateView before showView, which passes it to the grid fragment
     * factories.
     */
    private int mnumColumns;

    /**
     * Page to show, saved in onPause and applied in onResume through setCurrentItem.
     */
    public int currentItemindex = 0;

    ArrayList<String> mTitleList;

    View myView = null;

    ViewPager viewPager;

    public MymusicFragment() {
        currentItemindex = 0;
    }

    public static void setIsUserFragment(boolean IsUser) {
        isUserFragment = IsUser;
    }

    public void setCurrentItemIndex(int currentitem) {

    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "the oncreate called");
        currentItemindex = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent to attach to, no view is inflated and showView does not run, so viewPager
        // stays unset.
        if (container == null) {
            return null;
        }
        Log.i("MymusicFragment", "onCreateView");
        myView = inflater.inflate(R.layout.tidal_fragment_mymusic, container,
                false);
        String title = TidalMainActivity.mContext.getResources().getString(R.string.tidal_mymusic);

        // An argument "key" equal to "user" switches the title from the music string to the
        // profile string.
        if (getArguments() != null && (getArguments().getString("key").equals("user"))) {
            title = TidalMainActivity.mContext.getResources().getString(R.string.tidal_myprofile);
        }
        TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
        main.showTitle(title);

        // Both checks must pass for three columns; any other device gets two.
        if (ScreenSizeHelper.isTablet(getActivity())
                && ScreenSizeHelper.isPad(getActivity())) {
            mnumColumns = 3;
        } else {
            mnumColumns = 2;
        }
        // The same limit of 9999 and starting value 0 go to each of the five fetches below.
        int limit = 9999;
        // Each list is fetched only when the data manager holds it as null or empty, so lists
        // already loaded are reused when the view is rebuilt.
        if (MyMusicDatamanager.getInstance().getFavPlayList() == null || MyMusicDatamanager.getInstance().getFavPlayList().size() == 0)
            Tidal.getUserFavoritePlaylists("DATE", "DESC", "ALL", limit, 0);
        if (MyMusicDatamanager.getInstance().getFavArtist() == null || MyMusicDatamanager.getInstance().getFavArtist().size() == 0)
            Tidal.getUserFavoriteArtists("DATE", "DESC", "ALL", limit, 0);
        if (MyMusicDatamanager.getInstance().getFavAlbum() == null || MyMusicDatamanager.getInstance().getFavAlbum().size() == 0)
            Tidal.getUserFavoriteAlbums("DATE", "DESC", "ALL", limit, 0);
        if (MyMusicDatamanager.getInstance().getFavTrack() == null || MyMusicDatamanager.getInstance().getFavTrack().size() == 0)
            Tidal.getUserFavoriteTracks("DATE", "DESC", "ALL", limit, 0);
        if (MyMusicDatamanager.getInstance().getOwnPlayList() == null || MyMusicDatamanager.getInstance().getOwnPlayList().size() == 0)
            Tidal.getUserPlaylists("DATE", "DESC", limit, 0);
        showView();
        return myView;
    }

    /**
     * init viewpager
     */
    private void showView() {
        // Built fresh on each call; the order here must match mTitleList and the sort types 1 to 4
        // that sortItem routes.
        mfragment1 = newPlaylistsFragment();
        mfragment2 = newArtistsFragment();
        mfragment3 = newAlbumsFragment();
        mfragment4 = newTracksFragment();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);
        fragmentList.add(mfragment3);
        fragmentList.add(mfragment4);

        mTitleList = new ArrayList<String>();
        mTitleList.add(TidalMainActivity.mContext.getResources().getString(R.string.tidal_playlists));
        mTitleList.add(TidalMainActivity.mContext.getResources().getString(R.string.tidal_mymusic_artists));
        mTitleList.add(TidalMainActivity.mContext.getResources().getString(R.string.tidal_mymusic_albums));
        mTitleList.add(TidalMainActivity.mContext.getResources().getString(R.string.tidal_mymusic_tracks));

        viewPager = (ViewPager) myView
                .findViewById(R.id.tidal_mymusic_pager);
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // FragmentPagerAdapter reattaches any fragment it finds under a page's tag instead of
        // calling getItem, so children left from an earlier view are removed for the new fragments
        // to be used.
        List<Fragment> oldFragments = getChildFragmentManager().getFragments();
        if (oldFragments != null) {
            for (Fragment f : oldFragments) {
                if (f != null) {
                    ft.remove(f);
                }
            }
        }
        for (Fragment f : fragmentList) {
            ft.remove(f);
        }
        ft.commit();
        // Runs the removals at once, before the adapter is set and starts looking up fragments.
        getChildFragmentManager().executePendingTransactions();
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mViewPagerAdapter);

        LineTabIndicator mLineTabIndicator = (LineTabIndicator) myView
                .findViewById(R.id.tidal_mymusic_pagerindicator);
        mLineTabIndicator.setEnableExpand(false);
        mLineTabIndicator.setViewPager(viewPager);
        mLineTabIndicator.setOnPageChangeListener(new MyOnPageChangeListener());

        // In user mode a nonzero index saved by UserFragment takes over; a saved 0 leaves
        // currentItemindex as it is.
        if (isUserFragment && (UserFragment.mCurrentItemIndex != 0)) {
            currentItemindex = UserFragment.mCurrentItemIndex;
        }
        // The pager is not moved here; the controls follow the saved index, e.g. index 2 gives
        // sort type 3 and a hidden playlist filter, and onResume moves the pager.
        int currentitem = currentItemindex;
        TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
        main.setSortType(currentitem + 1);
        if (currentitem == 0) {
            main.showPlayListFilter();
        } else {
            main.hidePlayListFilter();
        }
        if (isUserFragment) {
            main.hidePlayListCreate();
        }
    }

    /**
     * Attached through the tab indicator, so the indicator receives the pager's events and passes
     * them on.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("MymusicFragment", "onPageScrollStateChanged:" + state);
            // State 0 is the ViewPager idle state, so the controls update once paging settles, not
            // on every scroll frame.
            if (state == 0) {
                int currentitem = viewPager.getCurrentItem();
                TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
                main.setSortType(currentitem + 1);
                if (currentitem == 0) {
                    main.showPlayListFilter();
                } else {
                    // Uses the in-pager hide variant, where showView uses hidePlayListFilter.
                    main.hidePlayListFilterInViewPager();
                }

                if (isUserFragment) {
                    main.hidePlayListCreate();
                    // Remembered so the next user-mode showView reopens the same page.
                    UserFragment.mCurrentItemIndex = currentitem;
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.i("MymusicFragment", "onPageScrolled");
            Log.i("MymusicFragment", "arg0:arg1:arg2 : " + arg0 + ":" + arg1 + ":" + arg2);
        }

        @Override
        public void onPageSelected(int arg0) {
            Log.i("MymusicFragment", "onPageSelected");
        }

    }

    /**
     * The type is 1-based, matching setSortType(currentitem + 1); e.g. type 3 goes to the albums
     * page. The instanceof checks also skip pages that are still null, and other types do nothing.
     */
    public static void sortItem(int type, String subtype) {
        switch (type) {
            case 1:
                if (mfragment1 instanceof PlaylistsFragment) {
                    ((PlaylistsFragment) mfragment1).sortItem(type, subtype);
                }
                break;
            case 2:
                if (mfragment2 instanceof FavoriteArtistGridViewFragment) {
                    ((FavoriteArtistGridViewFragment) mfragment2).sortItem(type, subtype);
                }
                break;
            case 3:
                if (mfragment3 instanceof FavoriteAlbumGridViewFragment) {
                    ((FavoriteAlbumGridViewFragment) mfragment3).sortItem(type, subtype);
                }
                break;
            case 4:
                if (mfragment4 instanceof FavoriteTrackGridViewFragment) {
                    ((FavoriteTrackGridViewFragment) mfragment4).sortItem(type, subtype);
                }
                break;
        }
    }

    /**
     * A non-static inner class, so it reads fragmentList and mTitleList from the fragment that
     * created it.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        FragmentManager mfm;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            mfm = fm;
        }

        @Override
        public Fragment getItem(int arg0) {

            Log.d(TAG, "getItem is " + fragmentList.get(arg0));
            // Returns the prebuilt page rather than a new one; the base adapter calls this only
            // when no fragment for that position is found in the manager.
            return fragmentList.get(arg0);

        }

        @Override
        public int getCount() {
            Log.d(TAG, "getcount is " + fragmentList.size());
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        /**
         * The base implementation detaches the fragment rather than removing it, so its instance
         * can be attached again later.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Log.d(TAG, "destroyItem " + position);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }

    /**
     * Every page gets "type" set to "user"; the playlists page is built directly, while the others
     * come from getInstance with the child manager and column count.
     */
    private Fragment newPlaylistsFragment() {
        Log.i("MymusicFragment", "newPlaylistsFragment");
        PlaylistsFragment sf = new PlaylistsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        sf.setArguments(bundle);
        return sf;
    }

    private Fragment newArtistsFragment() {
        FavoriteArtistGridViewFragment sf = FavoriteArtistGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "", "");
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Albums and tracks also get an empty "path" argument.
     */
    private Fragment newAlbumsFragment() {
        FavoriteAlbumGridViewFragment sf = FavoriteAlbumGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "", "");
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        bundle.putString("path", "");
        sf.setArguments(bundle);
        return sf;
    }

    private Fragment newTracksFragment() {
        FavoriteTrackGridViewFragment sf = FavoriteTrackGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "", "");
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        bundle.putString("path", "");
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Same page-to-controls mapping as the page listener, plus showSortBySize on non-playlist
     * pages; the null check covers calls made before showView has run.
     */
    public void updateFilterIcon() {
        if (viewPager != null) {
            int currentitem = viewPager.getCurrentItem();
            TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
            main.setSortType(currentitem + 1);
            if (currentitem == 0) {
                main.showPlayListFilter();
            } else {
                main.showSortBySize();
                main.hidePlayListFilterInViewPager();
            }
        }
    }

    @Override
    public void onResume() {
        Log.d("mymusicfragment", "onresume currentItemindex " + currentItemindex);
        super.onResume();
        TidalMainActivity.initBarsVisibility(this);
        // When visible, the pager moves to the saved page first, so the filter update after it
        // reads the restored page.
        if (isVisible()) {
            viewPager.setCurrentItem(currentItemindex);
            viewPager.getAdapter().notifyDataSetChanged();
            updateFilterIcon();
            if (isUserFragment) {
                TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
                main.hidePlayListCreate();
            }
        } else {
            Log.d(TAG, "my music is not visible");
        }
    }

    @Override
    public void onPause() {
        Log.d("mymusicfragment", "onPause + " + currentItemindex);
        // Saves the page for onResume to restore and hides the playlist filter while the fragment
        // is paused.
        currentItemindex = viewPager.getCurrentItem();
        TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
        main.hidePlayListFilter();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d("mymusicfragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d("mymusicfragment", "onDestroyView");
        Picasso picasso = Picasso.with(getActivity());
        // Cancels Picasso image requests tagged with this class's TAG.
        picasso.cancelTag(TAG);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        Log.d("mymusicfragment", "onStop");
        super.onStop();
    }

    @Override
    public boolean getUserVisibleHint() {
        Log.d(TAG, "super.getUserVisibleHint() is " + super.getUserVisibleHint());
        return super.getUserVisibleHint();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "the ondetach called");
        super.onDetach();
        try {
            // After detach, the Fragment base class's private child-manager field is cleared by
            // reflection, so the next getChildFragmentManager call builds a new one. If the field
            // is missing or cannot be set, the error is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
