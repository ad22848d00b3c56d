/*
 * Shows a single message saying that a search of a given type found nothing. getInstance builds a
 * new fragment and stores the search type. onCreateView then inflates the layout, and initView
 * joins the prefix string, the type and the suffix string into the text view. showInstance instead
 * reuses or adds the fragment under TAG without setting a type.
 */
package com.oppo.mediacontrol.tidal.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;

public class SearchResultNoneFragment extends Fragment {
	private static final String TAG = SearchArtistGridViewFragment.class.getSimpleName();
	private String mtype;
	TextView mResultNone;
	
	public String mSearchType;
	
	
	public final String[] title = new String[] { "New", "Recommended",
			"Exclusive" };
	boolean isLoading = true;
	
	View myView;
	/**
	 * Returns a new fragment on every call. The type must be stored here, before onCreateView,
	 * because initView reads it only once.
	 */
	public static SearchResultNoneFragment getInstance(
			FragmentManager fm, String searchType) {
		SearchResultNoneFragment searchArtistFragment = (SearchResultNoneFragment) fm.findFragmentByTag(TAG);
			SearchResultNoneFragment searchArtistGridViewFragment = SearchResultNoneFragment
					.newInstance(fm);
			searchArtistGridViewFragment.mSearchType = searchType;
			return searchArtistGridViewFragment;
	}

	public static SearchResultNoneFragment newInstance(FragmentManager fm) {
		SearchResultNoneFragment mhomeFragment = new SearchResultNoneFragment();
		return mhomeFragment;
	}

	/**
	 * Creates a fragment and commits a replace only when none is registered under TAG; mSearchType
	 * is left unset on the new one.
	 */
	public static SearchResultNoneFragment showInstance(
			FragmentManager fm, int fragmentviewid) {
		SearchResultNoneFragment searchArtistGridViewFragment = (SearchResultNoneFragment) fm.findFragmentByTag(TAG);
		if (searchArtistGridViewFragment == null) {
			searchArtistGridViewFragment = newInstance(fm);
			fm.beginTransaction().replace(fragmentviewid, searchArtistGridViewFragment, TAG)
			.commit();
		}
		return searchArtistGridViewFragment;		
	}

	@Override
	public void onResume() {
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.tidal_search_result_none, null);
		initView();
		return myView;

	}

	void initView() {
		mResultNone = (TextView)myView.findViewById(R.id.tidal_search_result_none); 
		String prefixstr = getResources().getString(R.string.tidal_search_none_prefix);
		String suffixstr = getResources().getString(R.string.tidal_search_none_suffix);
		// With the type "albums", the text becomes the prefix, a space, "albums", a space and the
		// suffix.
		mResultNone.setText(prefixstr + " " + mSearchType + " " +suffixstr);
	}

}
