/*
 * Fragment for an artist's social page. getInstance returns the fragment registered under TAG or a
 * new one; showInstance also places a new fragment into a container with replace. onCreateView
 * inflates the social layout, keeps the activity and container, and sets the column count to 3 on
 * devices where both ScreenSizeHelper checks pass, otherwise to 2.
 */
package com.oppo.mediacontrol.tidal.artist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;

public class SocialFragment extends Fragment {

	private static final String TAG = SocialFragment.class.getSimpleName();
	private View myView;

	private int mnumColumns;
	private ViewGroup mcontainer;

	private FragmentActivity mcontext;

	public static SocialFragment getInstance(FragmentManager paramFragmentManager) {
		SocialFragment localSocialFragment = (SocialFragment) paramFragmentManager.findFragmentByTag(TAG);
		if (localSocialFragment == null) {
			localSocialFragment = newInstance(paramFragmentManager);
		}
		return localSocialFragment;
	}

	public static SocialFragment newInstance(FragmentManager paramFragmentManager) {
		SocialFragment localSocialFragment = new SocialFragment();
		return localSocialFragment;
	}

	/**
	 * An existing fragment is returned without any transaction; only a new one is committed into
	 * fragmentviewid under TAG.
	 */
	public static SocialFragment showInstance(FragmentManager paramFragmentManager, int fragmentviewid) {
		SocialFragment localSocialFragment = (SocialFragment) paramFragmentManager.findFragmentByTag(TAG);
		if (localSocialFragment == null) {
			Log.d(TAG, "new a fragment");
			localSocialFragment = newInstance(paramFragmentManager);
			paramFragmentManager.beginTransaction().replace(fragmentviewid, localSocialFragment, TAG).commit();
		}

		return localSocialFragment;
	}

	@Override
	public void onResume() {
		// Bar visibility is set before the superclass resume, the same order EpAlbumsFragment
		// uses.
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_tidal_social, container, false);

		mcontext = getActivity();
		// Both isTablet and isPad must return true to get 3 columns; if either returns false, 2
		// columns are used.
		if (ScreenSizeHelper.isTablet(mcontext) && ScreenSizeHelper.isPad(mcontext)) {
			mnumColumns = 3;
		} else {
			mnumColumns = 2;
		}
		mcontainer = container;
		initView();
		return myView;
	}

	private void initView() {

	}
}
