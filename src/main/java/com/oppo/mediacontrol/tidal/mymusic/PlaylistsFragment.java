/*
 * Shows the user's favorite or own playlists in a list. Each playlist comes from a cached copy in
 * MyMusicDatamanager when one exists, and otherwise from a request to the Tidal service whose
 * reply arrives on the handler. onCreateView clears the shared list, loads the saved sort order
 * and calls getPlaylistsData, which either copies cached items and builds the adapter or sends a
 * request. PlaylistsListFragmentHandler stores each reply in the cache, refills the list when the
 * current filter matches, and rebuilds the adapter through showViewWithNotGetData. The list,
 * context, view, handler, adapter, filter and sort order are static, so every instance shares them
 * and they outlive a recreated view.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.comparator.PlaylistDateAddedComp;
import com.oppo.mediacontrol.tidal.comparator.PlaylistTitleComp;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PlaylistsFragment extends Fragment {
    public static final String TAG = "PlaylistsFragment";

    /**
     * Values for filtertype, which picks the cache and request that getPlaylistsData uses and
     * which handler reply may refill the visible list.
     */
    public final static int Filter_type_fav = 1;
    public final static int Filter_type_own = 2;

    /**
     * Values of Message.what handled by PlaylistsListFragmentHandler: a favorites reply, an
     * own-playlists reply, or an error whose obj is "0" or an error text.
     */
    public final static int MSG_GET_FAV_DATA = 0x0;
    public final static int MSG_GET_OWN_DATA = 0x1;
    public final static int MSG_GET_ERR = 0x2;

    /**
     * Backing list for the adapter, the item click listener and the row listeners, which all
     * receive this same list object. It is cleared by clearAndFreshList and by any matching reply
     * whose offset is 0.
     */
    static List<Playlist> playList = new ArrayList<Playlist>();

    /**
     * Taken from TidalMainActivity in onCreateView and onResume, and used for resources,
     * preferences, row inflation and Picasso requests.
     */
    static Context mContext;

    /**
     * Starts as favorites and, being static, keeps the last choice made by changeToFilterType when
     * the fragment is recreated.
     */
    static int filtertype = Filter_type_fav;

    static View myView;

    /**
     * Public and static so replies can be posted to it from elsewhere; each onCreateView replaces
     * it with a new handler bound to the thread that runs onCreateView.
     */
    public static PlaylistsListFragmentHandler mHandler;

    private static MyPlayListsAdapter madapter;

    /**
     * Paging state overwritten by each reply. getPlaylistsData reads it to decide whether to send
     * a first request or a next-page request; a limit of 9999 asks for everything in one page.
     */
    int offset = 0;
    int limit = 9999;
    int total = 0;

    /**
     * Holds the display text of the chosen sort. Only a match with the date-added string sorts by
     * date; any other text sorts by title.
     */
    public static String sortsubtype;
    private LinearLayout netError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and none of the
        // static views or the handler is replaced.
        if (container == null) {
            return null;
        }
        Log.i(TAG, "onCreateView");
        mContext = TidalMainActivity.mContext;
        Log.w(TAG, "the mContext is " + mContext);
        myView = inflater.inflate(R.layout.tidal_list, container, false);
        netError = (LinearLayout) myView.findViewById(R.id.networkerror);
        favPlaylistNoneView = (TextView) myView.findViewById(R.id.noitems);
        mHandler = new PlaylistsListFragmentHandler();
        // The "playlist_sort" file and its "sorttype" key are written by sortItem; without a saved
        // value the order falls back to date added.
        SharedPreferences share = mContext.getSharedPreferences("playlist_sort", Context.MODE_PRIVATE);
        sortsubtype = share.getString("sorttype", null);
        if (sortsubtype == null)
            sortsubtype = mContext.getResources().getString(R.string.tidal_sort_date_added);
        // The order of steps matters here. Clearing first lets getPlaylistsData append to an empty
        // list with paging reset to zero. The final call then shows the spinner if the list is
        // still empty because a request is pending.
        clearAndFreshList();
        getPlaylistsData();
        showViewWithNotGetData();

        Log.d(TAG, "the myview is " + myView);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // The context is refreshed on each resume because it is static and may have been set by an
        // earlier instance.
        TidalMainActivity.initBarsVisibility(this);
        mContext = TidalMainActivity.mContext;
        super.onResume();
    }

    /**
     * With an empty list this only shows the spinner. Otherwise it hides the empty text and builds
     * a fresh adapter. The adapter is sorted before it is attached, so the first layout shows the
     * saved order. When no view exists, only the static list is sorted.
     */
    private void showViewWithNotGetData() {

        if (playList == null || playList.size() == 0) {
            this.showWaiting(true);
        } else {

            this.showWaiting(false);
            if (myView != null) {
                favPlaylistNoneView = (TextView) myView.findViewById(R.id.noitems);
                if (favPlaylistNoneView != null)
                    favPlaylistNoneView.setVisibility(View.GONE);
            }

            if (myView != null) {
                Log.d(TAG, "setadapter");
                mListView = (ListView) myView.findViewById(R.id.tidal_list);
                madapter = new MyPlayListsAdapter();
                sortItem(1, sortsubtype);
                mListView.setAdapter(madapter);
            } else {
                Log.d(TAG, "myView is null");
                if (madapter == null)
                    madapter = new MyPlayListsAdapter();
                sortItem(1, sortsubtype);
            }

        }
    }

    ListView mListView;

    /**
     * Loads data and attaches a fresh adapter to a locally looked-up list view, without applying
     * the saved sort order.
     */
    private void showView() {
        this.getPlaylistsData();
        if (playList == null || playList.size() == 0) {
            this.showWaiting(true);
        } else {
            this.showWaiting(false);

            ListView mListView = (ListView) myView.findViewById(R.id.tidal_list);
            madapter = new MyPlayListsAdapter();
            mListView.setAdapter(madapter);
        }
    }

    private TextView favPlaylistNoneView;

    /**
     * Resetting offset and total to 0 is what makes getPlaylistsData send a first-page request
     * when the cache is empty.
     */
    public void clearAndFreshList() {
        if (playList != null) {
            playList.clear();
        }
        offset = 0;
        total = 0;
        if (favPlaylistNoneView != null)
            favPlaylistNoneView.setVisibility(View.GONE);
        else
            Log.d(TAG, "the favPlaylistNoneView is null");
        showWaiting(true);
    }

    /**
     * A non-empty cache is appended to playList item by item and shown at once, with no request.
     * Otherwise a request is sent and the list fills later from the handler.
     */
    private void getPlaylistsData() {
        Log.w(TAG, "the filtertype is " + filtertype);
        if (filtertype == Filter_type_fav) {
            if (MyMusicDatamanager.getInstance().getFavPlayList() != null
                    && MyMusicDatamanager.getInstance().getFavPlayList().size() != 0) {

                for (int i = 0; i < MyMusicDatamanager.getInstance().getFavPlayList().size(); i++) {
                    Playlist pl = (Playlist) MyMusicDatamanager.getInstance().getFavPlayList().get(i);
                    playList.add(pl);
                    Log.d(TAG, "ddddddd");
                }
                this.showViewWithNotGetData();
                return;
            } else {
                Log.d(TAG, "ffffffff");
                // Zero offset and total mean nothing has been fetched yet, so the first page is
                // requested. After a reply with offset 0, limit 50 and total 120, the next call
                // asks for the page at offset 50.
                if (offset == 0 && total == 0)
                    Tidal.getUserFavoritePlaylists(limit, offset);
                else if (offset + limit < total) {
                    Tidal.getUserFavoritePlaylists(limit, offset + limit);
                }
            }
        } else if (filtertype == Filter_type_own) {
            if (MyMusicDatamanager.getInstance().getOwnPlayList() != null
                    && MyMusicDatamanager.getInstance().getOwnPlayList().size() != 0) {
                for (int i = 0; i < MyMusicDatamanager.getInstance().getOwnPlayList().size(); i++) {
                    Playlist pl = (Playlist) MyMusicDatamanager.getInstance().getOwnPlayList().get(i);
                    playList.add(pl);
                }
                this.showViewWithNotGetData();
                return;
            } else {
                // Own playlists are requested at most once per reset of the paging state, always
                // as a single page starting at offset 0.
                if (offset == 0 && total == 0) {
                    Tidal.getUserPlaylists(9999, 0);
                    Log.w(TAG, "the command getuserplaylists sended");
                }
            }
        }
    }

    /**
     * Toggles the spinner and, on both calls, hides the info text and the network-error panel, so
     * any shown error is cleared when waiting starts or ends.
     */
    private void showWaiting(boolean isShow) {
        Log.i(TAG, "showWaiting:" + isShow);

        if (myView != null) {
            ProgressBar waiting = (ProgressBar) myView.findViewById(R.id.tidal_loading);
            if (waiting != null) {
                if (isShow) {
                    waiting.setVisibility(View.VISIBLE);
                } else {
                    waiting.setVisibility(View.GONE);
                }
            }
            TextView tv = (TextView) myView.findViewById(R.id.tidal_info);
            tv.setVisibility(View.GONE);
            if (netError != null)
                netError.setVisibility(View.GONE);
        }
    }

    /**
     * Connectivity is judged from the Wi-Fi state alone: only enabled or enabling counts as
     * connected. When not connected, the given text is replaced by the failed-connect text with an
     * icon above it; otherwise the text is shown with no icon.
     */
    private void showErrResult(String str) {
        boolean isConnected = true;
        WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(
                Context.WIFI_SERVICE);
        if ((mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
                && (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING)) {
            isConnected = false;
            Log.i(TAG, "no wifi connection");
        }
        TextView tv = (TextView) myView.findViewById(R.id.tidal_info);
        tv.setVisibility(View.VISIBLE);
        if (!isConnected) {
            tv.setText(R.string.tidal_failed_connect);
            Drawable topIcon = getResources().getDrawable(R.drawable.tidal_network_error);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, topIcon, null, null);
        } else {
            tv.setText(str);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Sorts the shared list in place and notifies the adapter. It creates an adapter if none
     * exists; that new adapter is not attached to any list here. It then saves the choice with a
     * synchronous commit. subtype must not be null, since equals is called on it.
     */
    public void sortItem(int type, String subtype) {

        if (subtype.equals(mContext.getResources().getString(R.string.tidal_sort_date_added))) {
            Collections.sort(playList, new PlaylistDateAddedComp());
        } else {
            Collections.sort(playList, new PlaylistTitleComp());
        }
        if (madapter == null)
            madapter = new MyPlayListsAdapter();
        madapter.notifyDataSetChanged();
        sortsubtype = subtype.toString();
        SharedPreferences pre = mContext
                .getSharedPreferences("playlist_sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("sorttype", sortsubtype);
        editor.commit();
    }

    /**
     * Returns the date-added text when nothing has been loaded or chosen yet, and stores it as the
     * current choice.
     */
    public String getSortSubtype() {
        if (sortsubtype == null)
            sortsubtype = mContext.getResources().getString(R.string.tidal_sort_date_added);
        return sortsubtype;
    }

    /**
     * Toggles the filter only when the argument equals the current filter: favorites switch to own
     * and own switch to favorites. A mismatched argument does nothing. After hiding the empty
     * text, getPlaylistsData either serves the new filter's cache or sends a request.
     */
    public void changeToFilterType(int current_type) {

        if (current_type == Filter_type_fav && filtertype == Filter_type_fav) {
            Log.w(TAG, "changeto type own");
            filtertype = Filter_type_own;
            if (favPlaylistNoneView != null)
                favPlaylistNoneView.setVisibility(View.GONE);
            else {
                favPlaylistNoneView = (TextView) myView.findViewById(R.id.noitems);
                favPlaylistNoneView.setVisibility(View.GONE);
                Log.d(TAG, "the favPlaylistNoneView is null");
            }
            getPlaylistsData();
        } else if (current_type == Filter_type_own && filtertype == Filter_type_own) {
            Log.w(TAG, "changeto type fav");
            if (favPlaylistNoneView != null) {
                favPlaylistNoneView.setVisibility(View.GONE);
            } else {
                favPlaylistNoneView = (TextView) myView.findViewById(R.id.noitems);
                favPlaylistNoneView.setVisibility(View.GONE);
            }
            filtertype = Filter_type_fav;
            getPlaylistsData();
        }
    }

    /**
     * Handles replies and errors on the thread that created it. Each reply updates the paging
     * fields and the cache before the visible list is touched.
     */
    public class PlaylistsListFragmentHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "PlaylistsFragmenthandler:" + msg);
            super.handleMessage(msg);
            // An obj whose text is all digits is treated as an error code and shown in a toast,
            // for example "error,code = 401"; any other obj is cast to a reply map.
            Pattern pattern = Pattern.compile("[0-9]{1,}");
            switch (msg.what) {
                case MSG_GET_FAV_DATA:
                    if (!pattern.matcher(msg.obj.toString()).matches()) {

                        List<Playlist> tempplayList = new ArrayList<Playlist>();
                        // All four keys must be present. Otherwise nothing is parsed, the paging
                        // fields keep their values, the cache is left alone, and tempplayList
                        // stays empty. The list sits under the literal key "List<Map<String,
                        // Object>>", and each entry holds its playlist under "Playlist".
                        if (((Map<String, Object>) msg.obj).get("offset") != null
                                && ((Map<String, Object>) msg.obj).get("limit") != null
                                && ((Map<String, Object>) msg.obj).get("totalNumberOfItems") != null
                                && ((Map<String, Object>) msg.obj).get("List<Map<String, Object>>") != null) {
                            offset = Integer.parseInt(((Map<String, Object>) msg.obj).get("offset").toString());
                            limit = Integer.parseInt(((Map<String, Object>) msg.obj).get("limit").toString());
                            total = Integer.parseInt(((Map<String, Object>) msg.obj)
                                    .get("totalNumberOfItems").toString());
                            List<Map<String, Object>> tmpList = (List<Map<String, Object>>) ((Map<String, Object>) msg.obj)
                                    .get("List<Map<String, Object>>");
                            for (int i = 0; i < tmpList.size(); i++) {
                                Playlist pl = (Playlist) tmpList.get(i).get("Playlist");
                                tempplayList.add(pl);
                            }

                            // The favorites cache is replaced even when the own filter is showing,
                            // so a later switch to favorites reads it without a new request.
                            MyMusicDatamanager.getInstance().setFavPlayList(tempplayList);
                        }

                        // A reply with offset 0 replaces the visible list, and later pages are
                        // appended to it. An empty result shows the no-favorites message in place
                        // of the list. Otherwise the adapter is rebuilt and sorted through
                        // showViewWithNotGetData.
                        if (filtertype == Filter_type_fav) {
                            if (offset == 0) {
                                playList.clear();
                                if (madapter != null) {
                                    madapter.notifyDataSetChanged();
                                }
                            }
                            for (int i = 0; tempplayList != null && i < tempplayList.size(); i++) {
                                playList.add(tempplayList.get(i));
                            }
                            if (playList == null || playList.size() == 0) {

                                showWaiting(false);
                                favPlaylistNoneView.setText(favPlaylistNoneView.getContext()
                                        .getResources()
                                        .getString(R.string.tidal_favorite_playlists_none));
                                favPlaylistNoneView.setVisibility(View.VISIBLE);
                            } else {
                                favPlaylistNoneView.setVisibility(View.GONE);
                                myView.findViewById(R.id.tidal_loading).setVisibility(View.GONE);
                                showViewWithNotGetData();
                            }
                        }
                    } else {
                        Toast.makeText(mContext,
                                "error,code = " + msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_GET_OWN_DATA:
                    if (!pattern.matcher(msg.obj.toString()).matches()) {

                        List<Playlist> tempplayList = new ArrayList<Playlist>();
                        // Same flow as the favorites reply, except the list sits under the literal
                        // key "List<Playlist>" and already holds Playlist objects.
                        if (((Map<String, Object>) msg.obj).get("offset") != null
                                && ((Map<String, Object>) msg.obj).get("limit") != null
                                && ((Map<String, Object>) msg.obj).get("totalNumberOfItems") != null
                                && ((Map<String, Object>) msg.obj).get("List<Playlist>") != null) {
                            offset = Integer.parseInt(((Map<String, Object>) msg.obj).get("offset").toString());
                            limit = Integer.parseInt(((Map<String, Object>) msg.obj).get("limit").toString());
                            total = Integer.parseInt(((Map<String, Object>) msg.obj)
                                    .get("totalNumberOfItems").toString());
                            List<Playlist> tmpList = (List<Playlist>) ((Map<String, Object>) msg.obj)
                                    .get("List<Playlist>");
                            for (int i = 0; i < tmpList.size(); i++) {
                                Playlist pl = tmpList.get(i);
                                tempplayList.add(pl);

                            }
                            MyMusicDatamanager.getInstance().setOwnPlayList(tempplayList);
                        }

                        // The own-playlists reply refills the visible list only while the own
                        // filter is selected, and it shows the no-own-playlists message when the
                        // result is empty.
                        if (filtertype == Filter_type_own) {
                            if (offset == 0) {
                                playList.clear();
                                if (madapter != null) {
                                    madapter.notifyDataSetChanged();
                                }
                            }
                            for (int i = 0; tempplayList != null && i < tempplayList.size(); i++) {

                                playList.add(tempplayList.get(i));
                            }
                            if (playList == null || playList.size() == 0) {

                                showWaiting(false);
                                favPlaylistNoneView.setText(favPlaylistNoneView.getContext()
                                        .getResources()
                                        .getString(R.string.tidal_own_playlist_none));
                                favPlaylistNoneView.setVisibility(View.VISIBLE);
                            } else {
                                favPlaylistNoneView.setVisibility(View.GONE);
                                myView.findViewById(R.id.tidal_loading).setVisibility(View.GONE);
                                showViewWithNotGetData();
                            }
                        }
                    } else {
                        Toast.makeText(mContext,
                                "error,code = " + msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                case MSG_GET_ERR:
                    // "0" means the network is unavailable; anything else is an error text
                    if (msg.obj.toString().equals("0")) {
                        PlaylistsFragment.this.showWaiting(false);
                        // The network-error panel is shown here and hidden again by showWaiting.
                        if(netError.getVisibility()==View.GONE){
                            netError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other error text goes to showErrResult, which swaps it for the
                        // failed-connect text when Wi-Fi is off.
                        String str = msg.obj.toString();
                        PlaylistsFragment.this.showWaiting(false);
                        PlaylistsFragment.this.showErrResult(str);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the track list for the clicked playlist, passing that playlist's title, image, uuid,
     * description and url. The position indexes the same static list the adapter shows.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TracksFragment.changeToTrackFragment(0, (TidalMainActivity) getActivity(), playList.get(
                    position).getTitle(), playList.get(position).getImage(), playList.get(position)
                    .getUuid(), 0, 0, playList.get(position).getDescription(), playList.get(
                    position).getUrl(), null, null, null, true);
        }
    }

    /**
     * Row views looked up once and stored as the row's tag, so recycled rows skip the findViewById
     * calls.
     */
    class ViewHolder {

        ImageView cover;
        TextView title;
        TextView number;
        TextView creator;
    }

    /**
     * Reads the static playList directly, so any change to that list appears only after
     * notifyDataSetChanged.
     */
    private class MyPlayListsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return playList == null ? 0 : playList.size();
        }

        @Override
        public Object getItem(int position) {
            return playList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean is_layout_item = false;

            // Position 0 requested for layout measuring while the list is scrolled
            if (mListView.getFirstVisiblePosition() != 0 && position == 0
                    && parent.getChildCount() == position)
                is_layout_item = true;

            // A recycled row with a holder tag is reused. Otherwise a new row is inflated and
            // tagged, except for the measuring call when an untagged convertView is passed in;
            // that view is returned as it is.
            ViewHolder holder = null;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                Log.d(TAG, "the inflate called the convertview is " + convertView);
                if (!is_layout_item || convertView == null) {
                    holder = new ViewHolder();

                    convertView = (View) LayoutInflater.from(mContext).inflate(
                            R.layout.tidal_playlist_list_item, null);

                    holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                    holder.title = (TextView) convertView.findViewById(R.id.tidal_playlist_name);
                    holder.number = (TextView) convertView
                            .findViewById(R.id.tidal_playlist_number);
                    holder.creator = (TextView) convertView
                            .findViewById(R.id.tidal_playlist_creator);

                    convertView.setTag(holder);
                }
            }

            // Binding is skipped for that same measuring call, so the scrolled list's visible rows
            // keep their listeners and content.
            if (!is_layout_item || convertView == null) {
                holder.title.setText(playList.get(position).getTitle());

                String str;
                // More than one track selects the plural text, exactly one the singular, and zero
                // or fewer the no-tracks text. The count itself is prefixed only when it is above
                // zero. For example, 12 tracks lasting 3725 seconds give "12 " plus the plural
                // text plus " (1:02:05)".
                if (playList.get(position).getNumberOfTracks() > 1) {
                    str = mContext.getResources().getString(
                            R.string.tidal_add_track_to_playlist_tracks);
                } else if (playList.get(position).getNumberOfTracks() > 0) {
                    str = mContext.getResources().getString(
                            R.string.tidal_add_track_to_playlist_track);
                } else {
                    str = mContext.getResources().getString(
                            R.string.tidal_add_track_to_playlist_no_tracks);
                }
                holder.number.setText((playList.get(position).getNumberOfTracks() > 0 ? (playList
                        .get(position).getNumberOfTracks() + " ") : "")
                        + str + " (" + getTimeStr(playList.get(position).getDuration()) + ")");

                String strCrt;
                // A creator id of 0 is labeled TIDAL; any other id is labeled as the user.
                if (playList.get(position).getCreator().getId() == 0) {
                    strCrt = "TIDAL";
                } else {
                    strCrt = "me";
                }
                holder.creator.setText("Created by " + strCrt);
                // Shows the default playlist image while the cover loads and when loading fails.
                // The request is tagged with the context and sized to the cover dimension.
                Picasso.with(mContext)
                        .load(Tidal.getPlaylistCoverUrl(playList.get(position).getImage()))
                        .placeholder(R.drawable.tidal_moods_playlists_default)
                        .error(R.drawable.tidal_moods_playlists_default).tag(mContext)
                        .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
                        .centerInside().into(holder.cover);

                // Listeners are re-created on every bind because a recycled row now stands for a
                // different position. Own playlists use the boolean constructor of the click
                // listener, and favorites use the int one.
                convertView.setOnTouchListener(new TidalOnTouchListener(new Playlist(), convertView));
                if (filtertype == Filter_type_own)
                    convertView.setOnClickListener(new TidalOnClickListener(
                            (TidalMainActivity) getActivity(),
                            position, playList, true));
                else
                    convertView.setOnClickListener(new TidalOnClickListener(
                            (TidalMainActivity) getActivity(),
                            position, playList, 0));
                convertView.setOnLongClickListener(new TidalOnLongClickListener(
                        mContext, position, playList));

            }
            return convertView;
        }

        /**
         * Converts seconds to h:mm:ss. Hours appear only when above zero and are not padded;
         * minutes and seconds are padded to two digits. For example, 3725 gives 1:02:05 and 59
         * gives 00:59. Because day is fixed at 0, 90000 gives 25:00:00. A null time throws when
         * unboxed.
         */
        String getTimeStr(Integer time) {
            Integer day = 0;
            Log.i("", "day = " + day);
            Integer hour = (time - day * 3600 * 24) / 3600;
            Log.i("", "hour = " + hour);
            Integer minute = (time - day * 3600 * 24 - hour * 3600) / 60;
            Log.i("", "minute = " + minute);
            Integer second = time - day * 3600 * 24 - hour * 3600 - minute * 60;
            Log.i("", "second = " + second);
            String str = "";
            if (day > 0) {
                str += day.toString() + ":";
            }
            if (day > 0) {
                if (hour > 0 && hour < 10) {
                    str += "0" + hour.toString() + ":";
                } else if (hour >= 10) {
                    str += hour.toString() + ":";
                }
            } else if (hour > 0) {
                str += hour.toString() + ":";
            }
            if (minute < 10) {
                str += "0" + minute.toString() + ":";
            } else {
                str += minute.toString() + ":";
            }

            if (second < 10) {
                str += "0" + second.toString();
            } else {
                str += second.toString();
            }
            return str;
        }
    };
}
