/*
 * Supplies a ViewPager with a list of fragments and matching tab titles. The full constructor
 * copies both lists and falls back to two default titles when none are given. getCount, getItem
 * and getPageTitle index those lists by page position. setPagerItems removes the old fragments
 * from the FragmentManager before it swaps in the new list, and reLoad calls a registered listener
 * before notifyDataSetChanged.
 */
package com.oppo.mediacontrol.tidal.artist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class MyArtistViewPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = MyArtistViewPagerAdapter.class.getSimpleName();
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	private ArrayList<String> mtitlelist = new ArrayList<String>();

	public MyArtistViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;

	}

	/**
	 * Kept so that setPagerItems can remove the old fragments through the same manager that the
	 * pager uses.
	 */
	private FragmentManager mFragmentManager;

	/**
	 * A null or empty fragment list returns early, leaving no pages and no titles.
	 */
	public MyArtistViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> FragmentList, ArrayList<String> titlelist) {
		super(fm);
		mFragmentManager = fm;
		if (FragmentList == null || FragmentList.size() == 0) {
			Log.d(TAG, "the viewlist is null or size is zero");
			return;
		}

		if (mFragmentList == null) {
			mFragmentList = new ArrayList<Fragment>();
		} else {
			mFragmentList.clear();
		}
		for (Fragment s : FragmentList) {
			mFragmentList.add(s);
		}

		// Without titles, only positions 0 and 1 get a title ("tab1" and "tab2").
		if (titlelist == null || titlelist.size() == 0) {

			mtitlelist = new ArrayList<String>();
			mtitlelist.add("tab1");
			mtitlelist.add("tab2");

		} else {

			if (mtitlelist == null) {
				mtitlelist = new ArrayList<String>();
			}
			mtitlelist.clear();
			for (String s : titlelist) {
				mtitlelist.add(s);
			}
		}
	}

	/**
	 * Replaces the page fragments with the elements of the given list. No notification is sent
	 * here, so notifyDataSetChanged or reLoad has to follow.
	 */
	public void setViewList(ArrayList<Fragment> Fragmentlist) {

		if (mFragmentList == null) {
			mFragmentList = new ArrayList<Fragment>();
		} else {
			mFragmentList.clear();
			for (Fragment s : Fragmentlist) {
				mFragmentList.add(s);
			}
		}
	}

	public void setTitleList(ArrayList<String> titlelist) {
		if (mtitlelist == null) {
			mtitlelist = new ArrayList<String>();

		} else {
			mtitlelist.clear();
			for (String s : titlelist) {
				mtitlelist.add(s);
			}
		}
	}

	@Override
	public int getCount() {
		Log.d(TAG, "getCount" + mFragmentList.size());
		return mFragmentList.size();
	}

	/**
	 * Indexes the titles directly, so there must be at least as many titles as pages.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return mtitlelist.get(position);
	}

	@Override
	public Fragment getItem(int arg0) {

		return mFragmentList.get(arg0);

	}

	@Override
	public int getItemPosition(Object object) {
		return (super.getItemPosition(object));
	}

	/**
	 * Each old fragment is removed in its own committed transaction. The list passed in is stored
	 * itself rather than copied, and null input leaves everything unchanged.
	 */
	public void setPagerItems(ArrayList<Fragment> items) {
		if (items != null) {
			for (int x = 0; x < mFragmentList.size(); x++) {
				mFragmentManager.beginTransaction().remove(mFragmentList.get(x)).commit();
			}
			mFragmentList = items;
		}
	}

	public interface OnReloadListener {
		public void onReload();
	}

	private OnReloadListener mListener;

	/**
	 * The listener runs first, so it can change the lists before the pager queries the count and
	 * items again.
	 */
	public void reLoad() {
		if (mListener != null) {
			mListener.onReload();
		}
		notifyDataSetChanged();
	}

	public void setOnReloadListener(OnReloadListener listener) {
		mListener = listener;
	}
}
