/*
 * Shows the signed-in user's profile header and embeds a MymusicFragment below it as a child
 * fragment. The name and picture come from static fields on TidalMainActivity. onCreate resets the
 * shared static tab index to 0. onCreateView sets the activity title and builds the header and the
 * child through showView. onResume copies the child's current item index back into
 * mCurrentItemIndex when that index is non-zero. Because the index is static and is handed to each
 * new child, a view rebuilt on the same instance reopens the same tab.
 */
package com.oppo.mediacontrol.tidal.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.utils.CircleImageView;
import com.squareup.picasso.Picasso;

public class UserFragment extends Fragment {

    private static final String TAG = UserFragment.class.getSimpleName();
    View myView = null;
    /**
     * Static, so every UserFragment instance shares it and it outlives a destroyed view;
     * newFragment reads it when it builds the child.
     */
    public static int mCurrentItemIndex = 0;

    /**
     * The child made by the latest newFragment call; it stays null until onCreateView has run
     * once.
     */
    MymusicFragment sf;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated, and showView is not run, so sf keeps its
        // previous value.
        if (container == null) {
            return null;
        }
        myView = inflater.inflate(R.layout.tidal_fragment_user, container, false);
        // The next two calls cast the host activity, so this fragment must be hosted by a
        // TidalMainActivity or a ClassCastException is thrown.
        Log.d(TAG,"oncreateview mCurrentItemIndex is "+mCurrentItemIndex);
        ((TidalMainActivity) getActivity()).showTitle(getResources().getString(R.string.tidal_myprofile));
        ((TidalMainActivity) getActivity()).hidePlayListCreate();

        showView();
        return myView;
    }

    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate mCurrentItemIndex is "+mCurrentItemIndex);
        // Runs on each new instance, so a new fragment starts at index 0 whatever an earlier
        // instance left behind.
        mCurrentItemIndex =0;
    }

    @Override
    public void onResume() {
        TidalMainActivity.initBarsVisibility(this);
        // A child index of 0 is ignored, so the stored index only moves to non-zero items: the
        // child at 2 stores 2, and the child later back at 0 leaves 2 in place.
        if(sf!=null&&sf.currentItemindex!=0) {
            Log.d(TAG,"onresume called mymusic currentItemindex is "+sf.currentItemindex);
            mCurrentItemIndex =sf.currentItemindex;
        }
        Log.d(TAG,"onResume mCurrentItemIndex is "+mCurrentItemIndex+":"+(sf != null ? sf.currentItemindex : 0));
        super.onResume();
    }

    private void showView(){
        CircleImageView icn = (CircleImageView)myView.findViewById(R.id.tidal_user_title_photo);
        TextView txt = (TextView)myView.findViewById(R.id.tidal_user_title_id);
        // Falls back to a string resource when no user name is known.
        if (TidalMainActivity.userName != null) {
            txt.setText(TidalMainActivity.userName);
        }else{
            txt.setText(R.string.tidal_username);
        }

        // With no picture the layout's own image stays as it is. Otherwise the default drawable
        // shows while loading and again on failure, and the request is tagged with the activity so
        // Picasso can pause or cancel it by that tag.
        if(TidalMainActivity.userPic!=null) {
            Picasso.with(getActivity())
                    .load(TidalMainActivity.userPic)
                    .placeholder(R.drawable.tidal_user_default)
                    .error(R.drawable.tidal_user_default)
                    .tag(getActivity())
                    .into(icn);
        }
        // A new child is built each time the view is created, and it replaces whatever sat in the
        // container.
        changeToFragment(newFragment());
    }

    private void changeToFragment(Fragment fragment){
        // The child goes through this fragment's child fragment manager, so it is restored
        // together with this fragment's view, which holds the container id.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tidal_user_fragment, fragment )
                .commit();
    }

    private Fragment newFragment(){
        // sf is replaced here, so onResume always reads the newest child.
        sf=new MymusicFragment();
        MymusicFragment.setIsUserFragment(true);
        Log.d(TAG,"newFragment mCurrentItemIndex is "+mCurrentItemIndex);
        // Hands the saved index to the child so it opens on that item.
        sf.setCurrentItemIndex(mCurrentItemIndex);
        Bundle bundle = new Bundle();
        bundle.putString("key", "user");
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onPause() {
        Log.d(TAG,"onPause mCurrentItemIndex is "+mCurrentItemIndex);
        super.onPause();
    }
}
