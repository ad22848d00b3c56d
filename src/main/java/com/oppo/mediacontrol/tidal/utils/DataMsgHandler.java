/*
 * Turns each TIDAL request result into screen updates, cache writes, toasts or follow-up requests.
 * handleMessage switches on the request code, then tests the string form of obj against a
 * digits-only pattern to choose between a status path and a data path; the data path casts obj to
 * the type that request produces. The handler keeps no state of its own: it reads and writes
 * static state held elsewhere, namely the screens' static handlers, Tidal.mContext, Tidal.Uuid,
 * Tidal.ETag, Tidal.DestUuid and Tidal.Obj, and the MyMusicDatamanager singleton. Several results
 * start new requests through Tidal's static methods; for example, a favorite that is added or
 * removed reloads that whole favorites list.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.Discovery.DiscoveryFragment;
import com.oppo.mediacontrol.tidal.Rising.RisingFragment;
import com.oppo.mediacontrol.tidal.TidalLoginActivity;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.dialog.TidalArtistRadioDialog;
import com.oppo.mediacontrol.tidal.dialog.TidalTrackRadioDialog;
import com.oppo.mediacontrol.tidal.genres.GenresGridFragment;
import com.oppo.mediacontrol.tidal.genres.GenresListFragment;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteAlbumGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteArtistGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.FavoriteTrackGridViewFragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.mymusic.PlaylistsFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingMinibar;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsGridFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsMoodsFragment;
import com.oppo.mediacontrol.tidal.search.SearchResultViewPagerFragment;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.sync.TidalMusicPushCenter;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.track.TracksOtherAlbumsFragment;
import com.oppo.mediacontrol.tidal.whatsnew.AlbumGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.AlbumsViewPagerFragment;
import com.oppo.mediacontrol.tidal.whatsnew.PlaylistsGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.PlaylistsViewPagerFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TidalDeleteOrReorderWaitingDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TrackGridViewFragment;
import com.oppo.mediacontrol.tidal.whatsnew.TrackinfoDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TracksViewPagerFragment;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.oppo.mediacontrol.util.ApplicationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Handler for results posted by Tidal.DataManagerThread. Each result carries a request code in
 * what. Its obj is either a status code written as a digit-only string or a result object, usually
 * a Map. A result goes to the static handler of whichever screen is alive at that moment, and
 * screens whose handler is null are skipped. When no screen takes them, a few favorite and
 * playlist results are kept in MyMusicDatamanager instead.
 */
class DataMsgHandler extends Handler {
    final Tidal.DataManagerThread outerThread;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so it must be created on a thread that already has a Looper; handleMessage then
     * runs on that thread, one message at a time.
     */
    DataMsgHandler(Tidal.DataManagerThread thread) {
        outerThread = thread;
    }

    @Override
    public void handleMessage(Message inputMessage)
    {
        // Handler's own handleMessage is empty, so this call changes nothing and the switch below
        // does all the work.
        super.handleMessage(inputMessage);
        // a purely numeric payload is a status or error code instead of data
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        // matches() tests the whole string, so "200", "404" and "5003" count as codes, while "-1"
        // or a Map's toString() do not and take the data branch instead.
        Log.i("<Tidal>", " ApplicationManager.getInstance() = " + ApplicationManager.getInstance());
        Log.i("<Tidal>", " ApplicationManager.getInstance().getApplicationContext() = " + ApplicationManager.getInstance().getApplicationContext());
        // The Toasts below use Tidal.mContext. Falling back to the application context lets them
        // show even when no screen has set it, and that context outlives any activity.
        if (Tidal.mContext == null)
        {
            Tidal.mContext = ApplicationManager.getInstance().getApplicationContext();
        }
        // Every case calls obj.toString(), so obj must never be null for any what; a null obj
        // throws NullPointerException before any routing. A what with no case below is dropped
        // without a log.
        switch (inputMessage.what)
        {
            // This case and case 189 both send error codes to the login screen as what 1 with the
            // code string, while case 190 uses what 2 for everything it forwards.
            case 1:  // 1
                // 200 goes to the login screen as what 0, and any other numeric code as what 1
                // with the code. A non-numeric result is not forwarded.
                if (!inputMessage.obj.toString().equals("200"))
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (TidalLoginActivity.mHandler != null)
                        {
                            // A fresh Message is built for every send because a Message that is
                            // already queued cannot be sent again; a code of "401", for example,
                            // reaches the login screen as what 1 with obj "401".
                            Message ms = new Message();
                            ms.what = 1;
                            ms.obj = (String)inputMessage.obj.toString();
                            TidalLoginActivity.mHandler.sendMessage(ms);
                        }
                    }
                }
                else if (TidalLoginActivity.mHandler != null)
                {
                    // what 0 tells the login screen the request succeeded; obj is always the
                    // string "200" here, because this branch is reached only when the string form
                    // equals "200".
                    Message ms = new Message();
                    ms.what = 0;
                    ms.obj = (String)inputMessage.obj.toString();
                    TidalLoginActivity.mHandler.sendMessage(ms);
                }
                break;
            case 2:  // 2
                // For this request 204 is the success code and goes to the settings screen as what
                // 0 with the code. Any other code only sends an empty what 1.
                if (!inputMessage.obj.toString().equals("204"))
                {
                    // A result that is neither "204" nor numeric, such as a Map, fails this test
                    // and the case ends without telling the settings screen anything.
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (SettingsFragment.mHandler != null)
                        {
                            SettingsFragment.mHandler.sendEmptyMessage(1);
                        }
                    }
                }
                else if (SettingsFragment.mHandler != null)
                {
                    // Unlike the error path, success carries obj, which here is always the string
                    // "204".
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = (String)inputMessage.obj.toString();
                    SettingsFragment.mHandler.sendMessage(msg);
                }
                break;
            // Any numeric code, 200 included, counts as an error for the favorite album list: it
            // goes to the grid as what 0 with the code string, is never cached, and is dropped if
            // the grid is gone.
            case 3:  // 3
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (FavoriteAlbumGridViewFragment.mhandler != null)
                    {
                        Message mAlbumfgmsg = new Message();
                        mAlbumfgmsg.what = 0;
                        mAlbumfgmsg.obj = (String)inputMessage.obj.toString();
                        FavoriteAlbumGridViewFragment.mhandler.sendMessage(mAlbumfgmsg);
                    }
                    break;
                }
                else
                {
                    // While the grid screen is alive, the map goes there as what 1 and
                    // MyMusicDatamanager is not updated; the cache takes the list only when the
                    // screen is gone.
                    Map tempalbummaps  = (Map)inputMessage.obj;
                    if (FavoriteAlbumGridViewFragment.mhandler != null)
                    {
                        Message mAlbumfgmsg = new Message();
                        mAlbumfgmsg.what = 1;
                        // The whole map is forwarded, so the grid receives the album list together
                        // with offset, totalNumberOfItems and commandType.
                        mAlbumfgmsg.obj = (Map)tempalbummaps;
                        FavoriteAlbumGridViewFragment.mhandler.sendMessage(mAlbumfgmsg);
                    }
                    else
                    {
                        Map categoryAlbumsMaps = (Map)tempalbummaps;
                        List tempalbumstringlists = (List)categoryAlbumsMaps.get("List<Map<String, Object>>");
                        // The map must hold "List<FavoriteAlbum>"; the generic cast is unchecked,
                        // so a list of another element type is stored without error and fails only
                        // where an element is later read as FavoriteAlbum.
                        List<FavoriteAlbum> tempalbumlists = (List)categoryAlbumsMaps.get("List<FavoriteAlbum>");
                        // offset and totalNumberOfItems are unboxed only for the log below, yet an
                        // absent key still throws NullPointerException.
                        int offset = ((Integer)categoryAlbumsMaps.get("offset")).intValue();
                        String commandType = (String)categoryAlbumsMaps.get("commandType");
                        int totalNumberOfItems = ((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                        Log.i("<Tidal>", "the album commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        // Replaces the stored favorite albums with this page whatever its offset,
                        // whereas favorite tracks in case 12 append later pages.
                        MyMusicDatamanager.getInstance().setFavAlbum(((List)tempalbumlists));
                    }
                }
                break;
            case 4: // 4
                // On 200 a toast is shown and the list is reloaded. Any other numeric code ends
                // the case, and a non-numeric result reloads without a toast.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_added, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                // Reloads favorite albums from offset 0 with a limit of 9999, as a single page.
                Tidal.getUserFavoriteAlbums("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 5: // 5
                // Same flow as case 4, with the removal toast.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_removed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoriteAlbums("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 6: // 6
                // Error codes for the favorite artist list reach FavoriteArtistGridViewFragment as
                // what 0 with the code string and are never cached.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (FavoriteArtistGridViewFragment.mhandler != null)
                    {
                        Message mTrackfgmsg = new Message();
                        mTrackfgmsg.what = 0;
                        mTrackfgmsg.obj = (String)inputMessage.obj.toString();
                        FavoriteArtistGridViewFragment.mhandler.sendMessage(mTrackfgmsg);
                    }
                    break;
                }
                else
                {
                    // Same routing as case 3: an alive grid gets the map as what 1, otherwise
                    // MyMusicDatamanager takes the favorite artists, replacing the stored ones.
                    Map tempartistmaps= (Map)inputMessage.obj;
                    if (FavoriteArtistGridViewFragment.mhandler != null)
                    {
                        Message mTrackfgmsg = new Message();
                        mTrackfgmsg.what = 1;
                        mTrackfgmsg.obj = (Map)tempartistmaps;
                        FavoriteArtistGridViewFragment.mhandler.sendMessage(mTrackfgmsg);
                    }
                    else
                    {
                        Map categoryartistMaps = (Map)inputMessage.obj;
                        List tempartiststringlists = (List)categoryartistMaps.get("List<Map<String, Object>>");
                        List<FavoriteArtist> tempartistlists = (List)categoryartistMaps.get("List<FavoriteArtist>");
                        // As in case 3, offset and totalNumberOfItems are unboxed from Integer
                        // only for the log, yet a missing key throws NullPointerException before
                        // setFavArtist runs.
                        int offset = ((Integer)categoryartistMaps.get("offset")).intValue();
                        String commandType = (String)categoryartistMaps.get("commandType");
                        int totalNumberOfItems = ((Integer)categoryartistMaps.get("totalNumberOfItems")).intValue();
                        Log.i("<Tidal>", "the artist commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        MyMusicDatamanager.getInstance().setFavArtist(((List)tempartistlists));
                    }
                }
                break;
            case 7: // 7
                // Same flow as case 4 for favorite artists.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_added, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoriteArtists("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 8: // 8
                // Same flow as case 7, with the removal toast.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_removed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoriteArtists("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 9:  // 9
                // 404 is tested before the general code test, so PlaylistsFragment gets the text
                // "res not found" instead of the code; both forms use what 2.
                if (inputMessage.obj.toString().equals("404"))
                {
                    String s = "res not found";
                    if (PlaylistsFragment.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 2;
                        ms.obj = (String)s;
                        PlaylistsFragment.mHandler.sendMessage(ms);
                    }
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (PlaylistsFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 2;
                            ms.obj = (String)inputMessage.obj.toString();
                            PlaylistsFragment.mHandler.sendMessage(ms);
                        }
                        break;
                    }
                    else
                    {
                        // For the cache path below, the map must hold "offset", "limit",
                        // "totalNumberOfItems" and "List<Map<String, Object>>"; the alive-screen
                        // path forwards it without looking inside.
                        Map<String, Object> userFavPlaylistsMaps = (Map)inputMessage.obj;
                        if (PlaylistsFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 0;
                            // Favorite playlists go to PlaylistsFragment as what 0, while case 34
                            // sends the user's own playlists to the same handler as what 1, and
                            // error codes here use what 2.
                            ms.obj = (Map)userFavPlaylistsMaps;
                            PlaylistsFragment.mHandler.sendMessage(ms);
                            // This break skips the caching below, so MyMusicDatamanager only takes
                            // the favorite playlists when no PlaylistsFragment is alive.
                            break;
                        }
                        // These starting values are always overwritten before use: the three parse
                        // lines below either assign all of them or throw.
                        int offset = 0;
                        int limit = 99999;
                        int totalnum = 99999;
                        // playList is created for each message, so the clear at offset 0 finds it
                        // empty. setFavPlayList receives only this page's playlists, which replace
                        // what was stored.
                        List<Playlist> playList = new ArrayList<Playlist>();
                        // Values go through toString() and parseInt, so Integer and digit-string
                        // values both work. A non-numeric value in any of the three keys throws
                        // NumberFormatException.
                        offset = Integer.parseInt(((Map)inputMessage.obj).get("offset").toString());
                        limit = Integer.parseInt(((Map)inputMessage.obj).get("limit").toString());
                        totalnum = Integer.parseInt(((Map)inputMessage.obj).get("totalNumberOfItems").toString());
                        if (offset == 0)
                        {
                            playList.clear();
                        }

                        // Each entry wraps its Playlist under the key "Playlist", whereas case 34
                        // reads a plain "List<Playlist>".
                        List<Map<String, Object>> tmpList = (List<Map<String, Object>>)((Map)inputMessage.obj).get("List<Map<String, Object>>");
                        // tmpList must not be null; an entry without a "Playlist" key adds a null
                        // element, which ArrayList accepts.
                        for (int i=0; i<tmpList.size(); i++)
                        {
                            Map<String, Object> maps = (Map)tmpList.get(i);
                            Playlist pl = (Playlist)maps.get("Playlist");
                            playList.add(pl);
                        }
                        MyMusicDatamanager.getInstance().setFavPlayList(playList);
                    }
                }
                break;
            case 10: // 10
                // Same flow as case 4 for favorite playlists.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_added, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoritePlaylists("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            // Removing a favorite playlist differs from cases 4 to 10: the error branch is empty
            // and has no break, so a numeric code falls through to the reload just like 200 or
            // data, and only 200 shows a toast.
            case 11: // 11
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_removed, Toast.LENGTH_SHORT).show();
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                // Same arguments as the reload in case 10: up to 9999 favorite playlists from
                // offset 0.
                Tidal.getUserFavoritePlaylists("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 12: // 12
                // Error codes reach FavoriteTrackGridViewFragment as what 0 with the code string,
                // and no follow-up page is requested.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (FavoriteTrackGridViewFragment.mhandler != null)
                    {
                        Message mTrackfgmsg = new Message();
                        mTrackfgmsg.what = 0;
                        mTrackfgmsg.obj = (String)inputMessage.obj.toString();
                        FavoriteTrackGridViewFragment.mhandler.sendMessage(mTrackfgmsg);
                    }
                    break;
                }
                else
                {
                    // Same routing as case 3, except that the cache path below also pages through
                    // the remaining favorites.
                    Map temptrackmaps= (Map)inputMessage.obj;
                    // While the grid is alive it gets every page as what 1, and the cache path
                    // with its follow-up request below does not run.
                    if (FavoriteTrackGridViewFragment.mhandler != null)
                    {
                        Message mTrackfgmsg = new Message();
                        mTrackfgmsg.what = 1;
                        mTrackfgmsg.obj = (Map)temptrackmaps;
                        FavoriteTrackGridViewFragment.mhandler.sendMessage(mTrackfgmsg);
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;
                        List temptrackstringlists = (List)categoryTracksMaps.get("List<Map<String, Object>>");
                        List<FavoriteTrack> tempalbumlists = (List)categoryTracksMaps.get("List<FavoriteTrack>");
                        String commandType = (String)categoryTracksMaps.get("commandType");
                        // Both counts must be Integer values here, because they drive the append
                        // decision and the follow-up request below as well as the log.
                        int totalNumberOfItems = ((Integer)categoryTracksMaps.get("totalNumberOfItems")).intValue();
                        int offset = ((Integer)categoryTracksMaps.get("offset")).intValue();
                        Log.i("<Tidal>", "the track commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        // A page at offset 0 starts a fresh stored list and any later page is
                        // appended, so the offset-0 page must be handled first.
                        if (offset == 0)
                        {
                            MyMusicDatamanager.getInstance().setFavTrack(((List)tempalbumlists));
                        }
                        else
                        {
                            MyMusicDatamanager.getInstance().addFavTrack(((List)tempalbumlists));
                        }

                        // Asks for the rest of the favorites in one more request: the limit is the
                        // total minus the end of this page, and the offset is the end of this page. With
                        // 250 favorites and a first page of 100, the follow-up asks for 150 items
                        // starting at 100.
                        if (offset + tempalbumlists.size() < totalNumberOfItems)
                        {
                            // Uses the two-argument form, limit first and offset second, whereas
                            // cases 13 and 14 reload with the five-argument form from offset 0.
                            // While no grid is alive, each reply that still ends short of the
                            // total asks again from its own end, so pages keep coming until offset
                            // plus size reaches totalNumberOfItems.
                            Tidal.getUserFavoriteTracks(Integer.valueOf(totalNumberOfItems - offset - tempalbumlists.size()),Integer.valueOf(offset + tempalbumlists.size()));
                        }
                    }
                }
                break;
            case 13: // 13
                // Same flow as case 4 for favorite tracks.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_added, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoriteTracks("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 14: // 14
                // Same flow as case 13, with the removal toast.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_favorite_removed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserFavoriteTracks("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 15:  // 15
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Profile profile = (Profile)inputMessage.obj;
                }
                break;
            case 16:  //16
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map subscriptionMaps = (Map)inputMessage.obj;
                }
                break;
            case 20:  // 20
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map mediaMaps = (Map)inputMessage.obj;
                }
                break;
            case 21:  // 21
                if (inputMessage.obj.toString().equals("204"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 22:  // 22
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 23:  // 23
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map outprofileMaps = (Map)inputMessage.obj;
                }
                break;
            case 24:  // 24
                if (inputMessage.obj.toString().equals("204"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 25:  // 25
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 26:  // 26
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 27:  // 27
                if (inputMessage.obj.toString().equals("204"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 28:  // 28
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            // Numeric codes end this case with no effect; a user-info map goes to the main screen
            // as what 0 and is not cached anywhere.
            case 29:  // 29
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map<String, Object> userInfoMaps = (Map)inputMessage.obj;
                    if (TidalMainActivity.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 0;
                        ms.obj = userInfoMaps;
                        TidalMainActivity.mHandler.sendMessage(ms);
                    }
                }
                break;
            case 30:  // 30
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 31:  // 31
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map subscriptionMaps = (Map)inputMessage.obj;
                }
                break;
            case 32:  // 32
                if (inputMessage.obj.toString().equals("200"))
                {
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                break;
            case 33:  // 33
                if (inputMessage.obj.toString().equals("200"))
                {
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                break;
            case 181:
                // The flag is set for every result of this request, error codes included, and then
                // case 34 handles the payload.
                MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(true);
                // falls through to case 34
            case 34:  // 34
                // For a 181 result that is a code, the flag set above is the only effect; for a
                // plain 34 result, a code has no effect at all.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map<String, Object> userPlaylistsMaps = (Map)inputMessage.obj;
                    Log.w("<Tidal>","the userplaylistsmaps is  " + userPlaylistsMaps.toString());
                    // While PlaylistsFragment is alive it receives the map as what 1, distinct
                    // from what 0 for favorite playlists in case 9, and the cache below is
                    // skipped.
                    if (PlaylistsFragment.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = (Map)userPlaylistsMaps;
                        PlaylistsFragment.mHandler.sendMessage(ms);
                    }
                    else
                    {
                        // These defaults are never stored: either the null checks pass and all
                        // three values are parsed again, or nothing is written to the cache.
                        int offset = 0;
                        int limit = 99999;
                        int totalnum = 99999;
                        List<Playlist> playList = new ArrayList<Playlist>();
                        // All four keys must be present, otherwise the stored own playlists are
                        // left untouched; there is no partial update.
                        if (((Map)userPlaylistsMaps).get("offset") != null
                                && ((Map)userPlaylistsMaps).get("limit") != null
                                && ((Map)userPlaylistsMaps).get("totalNumberOfItems") != null
                                && ((Map)userPlaylistsMaps).get("List<Playlist>") != null)
                        {
                            // Parsed through toString(), so Integer and digit-string values both
                            // work; a non-numeric value still throws NumberFormatException even
                            // though the null checks passed.
                            offset = Integer.parseInt(((Map)userPlaylistsMaps).get("offset").toString());
                            limit = Integer.parseInt(((Map)userPlaylistsMaps).get("limit").toString());
                            totalnum = Integer.parseInt(((Map)userPlaylistsMaps).get("totalNumberOfItems").toString());
                            if (offset == 0)
                            {
                                playList.clear();
                            }

                            // Entries here are Playlist objects directly, copied into a new
                            // ArrayList, so the stored list is not the same object as the list in
                            // the map.
                            List<Playlist> tmpList = (List<Playlist>)((Map)userPlaylistsMaps).get("List<Playlist>");
                            for (int i=0; i<tmpList.size(); i++)
                            {
                                Playlist pl = (Playlist)tmpList.get(i);
                                playList.add(pl);
                            }
                            // Replaces the stored own playlists with this page whatever its
                            // offset, as setFavPlayList does for favorites in case 9.
                            MyMusicDatamanager.getInstance().setOwnPlayList(playList);
                        }
                    }
                }
                break;
            case 35:  // 35
                // An error code for this request shows nothing and refreshes nothing; only a
                // non-numeric result reaches the toast and the reload.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    // Only case 35 reaches this block, so the toast appears for every non-numeric
                    // result.
                    if (inputMessage.what == 35)
                    {
                        Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_new_playlist_created), Toast.LENGTH_SHORT).show();
                    }

                    Playlist userPlaylistForAddTracks = (Playlist)inputMessage.obj;
                    // Refreshes the user's own playlists with the two-argument form; cases 46,
                    // 101, 102 and 183 use the form that also takes order and direction.
                    Tidal.getUserPlaylists(Integer.valueOf(9999), Integer.valueOf(0));
                }
                break;
            case 36:  // 36
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    String uuid = (String)inputMessage.obj;
                }
                break;
            case 37:  // 37
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map playlistMaps = (Map)inputMessage.obj;
                }
                break;
            case 38:  // 38
                if (inputMessage.obj.toString().equals("200"))
                {}
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {}
                break;
            case 40:  // 40
                // 200 shows the email toast. Among the other codes only 404 has its own toast, and
                // the rest end without one.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_login_sendemail), Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (inputMessage.obj.toString().equals("404"))
                        {
                            Toast.makeText(Tidal.mContext, R.string.tidal_forgot_password_username_wrong, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                break;
            case 41:  // 41
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Track outtrack = (Track)inputMessage.obj;
                }
                break;
            case 42:
                // Error codes for a track radio are dropped, and a result that arrives while the
                // dialog is closed is discarded without being cached.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map outTrackRadioMaps = (Map)inputMessage.obj;
                    if (TidalTrackRadioDialog.mHandler != null)
                    {
                        // "List<Track>" must be present, because its size() is read for the log
                        // before sending.
                        List trackList = (List)outTrackRadioMaps.get("List<Track>");
                        Log.d("GET_TRACK_RADIO", "list.size(): " + trackList.size());
                        Message trackRadioMsg = new Message();
                        trackRadioMsg.what = 0;
                        // Only the track list travels, as what 0, so the dialog never sees the
                        // map's other keys.
                        trackRadioMsg.obj = trackList;
                        TidalTrackRadioDialog.mHandler.sendMessage(trackRadioMsg);
                    }
                }
                break;
            case 43:
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    Map trackinfoMaps = (Map)inputMessage.obj;
                    // The contributor list must be present; a missing "List<Map<String, Object>>"
                    // throws NullPointerException at size() before the try is reached.
                    List<Map<String, Object>> trackinfo = (List)trackinfoMaps.get("List<Map<String, Object>>");
                    // Every entry must hold a non-null "Contributor". This loop runs outside the
                    // try below, so a bad entry throws out of handleMessage.
                    for (int i=0; i<trackinfo.size(); i++)
                    {
                        Map<String, Object> trackinfo_one = (Map)trackinfo.get(i);
                        Contributor contributor = (Contributor)trackinfo_one.get("Contributor");
                        Log.d("<Tidal>", "the " + i + " trackinfo is " + contributor.getName() + ":" + contributor.getRole());
                    }

                    int id = 0;
                    try
                    {
                        // In this result commandType carries the track id as a string. Any failure
                        // here is swallowed (a null, non-numeric or non-String value), and
                        // TrackinfoDialog is then not told.
                        String trackId = (String)trackinfoMaps.get("commandType");
                        // Integer.valueOf parses the text and the result is unboxed into id, so
                        // "12345" gives 12345, while "12a" throws NumberFormatException and is
                        // swallowed by the catch below.
                        id = Integer.valueOf(trackId);
                        if(TrackinfoDialog.mhandler!= null)
                        {
                            Message infomsg = new Message();
                            infomsg.what = 1;
                            // The dialog receives the contributor entries as obj and the parsed
                            // track id in arg1, alongside what 1.
                            infomsg.obj = trackinfo;
                            infomsg.arg1 = id;
                            TrackinfoDialog.mhandler.sendMessage(infomsg);
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
                break;
            case 44:  // 44
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // Only 401 is acted on. The now-playing screen gets 9 if it is alive,
                    // otherwise the main screen gets 5; the two are never both told. Code 5003 in
                    // case 189 is routed the same way.
                    if (inputMessage.obj.toString().equals("401"))
                    {
                        if (TidalNowplayingFragment.mHandler != null)
                        {
                            TidalNowplayingFragment.mHandler.sendEmptyMessage(9);
                        }
                        else if (TidalMainActivity.mHandler != null)
                        {
                            TidalMainActivity.mHandler.sendEmptyMessage(5);
                        }
                    }
                    break;
                }
                else
                {
                    // A non-numeric result must be a StreamUrl; any other type throws
                    // ClassCastException before the push center is reached.
                    StreamUrl outstreamUrl = (StreamUrl)inputMessage.obj;
                    // The stream is handed to the push center before PlayAndSyncMusic is told with
                    // what 1.
                    TidalMusicPushCenter.getInstance(Tidal.mContext).pushCenterPlayMediaItem(outstreamUrl);
                    if (PlayAndSyncMusic.mHandler != null)
                    {
                        // obtainMessage(1) takes a pooled Message already targeted at
                        // PlayAndSyncMusic.mHandler, so it arrives as what 1 with no obj.
                        Message msg = PlayAndSyncMusic.mHandler.obtainMessage(1);
                        PlayAndSyncMusic.mHandler.sendMessage(msg);
                    }
                }
                break;
            case 45:  // 45
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    break;
                }
                else
                {
                    StreamUrl streamUrl = (StreamUrl)inputMessage.obj;
                }
                break;
            case 46:  // 46
                // Adding tracks to a playlist follows the case 4 flow: 200 shows a toast, any
                // other code ends the case, and 200 or data reloads the user's own playlists with
                // the four-argument getUserPlaylists.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_track_added_to_playlist), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }
                Tidal.getUserPlaylists("DATE", "DESC", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 100:
            {
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // An error clears both Uuid and ETag. A success sets only Uuid and keeps the
                    // previous ETag. Case 183 reloads the tracks of Tidal.Uuid.
                    Tidal.Uuid = "";
                    Tidal.ETag = "";
                }
                else
                {
                    Map playlistMaps = (Map)inputMessage.obj;
                    // The map must hold a non-null "Playlist", since getUuid is called on it
                    // directly.
                    Playlist playlist = (Playlist)playlistMaps.get("Playlist");

                    Tidal.Uuid = playlist.getUuid();
                }
            }
            break;
            case 101: // 101
            {
                // A rename reports 200; any other code ends the case without reloading, while 200
                // or a data result leads to both reloads below.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_playlist_renamed), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        break;
                    }
                }

                Tidal.getUserPlaylists("DATE", "DESC", Integer.valueOf(9999), Integer.valueOf(0));
                // A rename refreshes both own and favorite playlists, since the renamed playlist
                // can appear in either list.
                Tidal.getUserFavoritePlaylists("DATE", "DESC", "ALL", Integer.valueOf(9999), Integer.valueOf(0));
            }
            break;
            case 102: // 102
            {
                // A delete reports success as 204. Other codes dismiss the waiting dialog and
                // end the case without reloading.
                if (inputMessage.obj.toString().equals("204"))
                {
                    Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_playlist_deleted), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        TidalDeleteOrReorderWaitingDialog.getInstance(Tidal.mContext, R.style.tidal_longclick_dialog, null).dismiss();
                        break;
                    }
                }
                // Dismisses the dialog returned by TidalDeleteOrReorderWaitingDialog.getInstance
                // with the same arguments that cases 183 and 184 use.
                TidalDeleteOrReorderWaitingDialog dialog1 = TidalDeleteOrReorderWaitingDialog.getInstance(Tidal.mContext, R.style.tidal_longclick_dialog, null);
                dialog1.dismiss();
                // Reached by a 204 or a data result only; the main screen gets an empty what 6
                // before the user's playlists are requested again.
                if (TidalMainActivity.mHandler != null)
                {
                    TidalMainActivity.mHandler.sendEmptyMessage(6);
                }
                Tidal.getUserPlaylists("DATE", "DESC", Integer.valueOf(9999), Integer.valueOf(0));
            }
            break;
            case 103: // 103
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    try
                    {
                        // Sleeps 100 ms on the thread running this handler before forwarding the
                        // error, which delays every message queued behind it. An interrupt only
                        // prints the trace, and the error is still forwarded.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (TracksFragment.mTracksFragmentHandler != null)
                    {
                        Message msg = new Message();
                        msg.what = 0;
                        // Errors reach TracksFragment as what 0 with the code string, after the
                        // pause above.
                        msg.obj = (String)inputMessage.obj.toString();
                        TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                    }
                    break;
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_PLAYLIST_TRACKS!");
                    Map playlistTracksMaps = (Map)inputMessage.obj;

                    if (TracksFragment.mTracksFragmentHandler != null)
                    {
                        // Only the "List<Track>" value travels on; if that key is absent, obj is
                        // null and TracksFragment still gets what 1.
                        List tracklist = (List)playlistTracksMaps.get("List<Track>");

                        Message msg = new Message();
                        // what 1 marks playlist tracks. Case 111 sends album tracks to the same
                        // handler as what 2, and errors from both use what 0.
                        msg.what = 1;
                        msg.obj = tracklist;
                        TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                    }
                }
                break;
            case 104: // 104
                // An error code for this request ends the case without adding tracks or telling
                // any screen.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.i("<Tidal>", "==========>GET_PLAYLIST_TRACKS_FOR_ADD_TO_PLAYLIST!");
                    Map output6Maps = (Map)inputMessage.obj;
                    // trackList must be present, since size() is called on it.
                    List<Track> trackList = (List)output6Maps.get("List<Track>");

                    // Joins the ids with commas and no trailing comma: ids 11, 22 and 33 give
                    // "11,22,33".
                    String trackIds = "";
                    for (int i=0; i<trackList.size(); i++)
                    {
                        if (i == trackList.size() - 1)
                        {
                            trackIds += trackList.get(i).getId();
                        }
                        else
                        {
                            trackIds += trackList.get(i).getId() + ",";
                        }
                    }

                    try
                    {
                        // The tracks go to the playlist whose uuid is in Tidal.DestUuid at the
                        // moment this result is handled.
                        Tidal.postUserPlaylistTracks(Tidal.DestUuid, trackIds, 0);
                    }
                    catch (InterruptedException e)
                    {
                        // postUserPlaylistTracks declares InterruptedException; an interrupt is
                        // only printed, and the tracks are not posted again.
                        e.printStackTrace();
                    }
                }
                break;
            case 110: // 110
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // The raw code is shown in a fixed, untranslated toast, for example
                    // "error,code = 401".
                    Toast.makeText(Tidal.mContext, "error,code = " + inputMessage.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Map<String, Object> userFavTracks = (Map)inputMessage.obj;
                }
                break;
            case 111: // 111
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    try
                    {
                        // The same 100 ms pause as in case 103 before the error reaches
                        // TracksFragment.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (TracksFragment.mTracksFragmentHandler != null)
                    {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = (String)inputMessage.obj.toString();
                        TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                    }
                    break;
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_ALBUM_TRACKS!");
                    Map albumTracksMaps = (Map)inputMessage.obj;

                    if (TracksFragment.mTracksFragmentHandler != null)
                    {
                        // As in case 103, only the "List<Track>" value travels on, but as what 2.
                        List tracklist = (List)albumTracksMaps.get("List<Track>");

                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = tracklist;
                        TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                    }
                }
                break;
            case 112: // 112
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.i("<Tidal>", "==========>GET_ALBUM_TRACKS_FOR_ADD_TO_PLAYLIST!");
                    Map output10Maps = (Map)inputMessage.obj;
                    // trackList must be present, as in case 104.
                    List<Track> trackList = (List)output10Maps.get("List<Track>");

                    // Ids are joined the same way as in case 104.
                    String trackIds = "";
                    for (int i=0; i<trackList.size(); i++)
                    {
                        if (i == trackList.size() - 1)
                        {
                            trackIds += trackList.get(i).getId();
                        }
                        else
                        {
                            trackIds += trackList.get(i).getId() + ",";
                        }
                    }

                    try
                    {
                        // As in case 104, the destination is whatever Tidal.DestUuid holds when
                        // this result is handled, not when the request was made.
                        Tidal.postUserPlaylistTracks(Tidal.DestUuid, trackIds, 0);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case 113:
            {
                // Error codes for this request are dropped without telling either screen.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map albumMaps = (Map)inputMessage.obj;
                    // When both are alive, the auto-search handler (as what 1) and TracksFragment
                    // (as what 7) receive the same map.
                    if (TidalMainActivity.mAutoSearchHandler != null)
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = (Map)inputMessage.obj;
                        TidalMainActivity.mAutoSearchHandler.sendMessage(msg);
                    }
                    if (TracksFragment.mTracksFragmentHandler != null)
                    {
                        Message msg = new Message();
                        msg.what = 7;
                        // Both messages carry the same Map instance rather than copies.
                        msg.obj = albumMaps;
                        TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                    }
                }
            }
            break;
            case 114:  // 114
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map TrackRadioMaps = (Map)inputMessage.obj;

                }
                break;
            case 115: // 115
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (Artistfragment.mhandler != null)
                    {
                        Message artistmsg = new Message();
                        artistmsg.what = 0;
                        artistmsg.obj = (String)inputMessage.obj.toString();
                        Artistfragment.mhandler.sendMessage(artistmsg);
                    }
                    break;
                }
                else
                {
                    Map artistMaps = (Map)inputMessage.obj;
                    // artist is null when the map lacks "Artist", and the what 3 message is still
                    // sent carrying that null.
                    Artist artist = (Artist)artistMaps.get("Artist");
                    if (Artistfragment.mhandler != null)
                    {
                        Message artistmsg = new Message();
                        // The artist goes as what 3, while errors use what 0.
                        artistmsg.what = 3;
                        artistmsg.obj = (Artist)artist;
                        Artistfragment.mhandler.sendMessage(artistmsg);
                    }
                }
                break;
            case 116: // 116
            {
                Log.d("<Tidal>", "==========>GET_ARTIST_ALBUMS!");
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // The error goes to both the album grid and the artist screen, each as what 0.
                    if (AlbumGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }

                    if (Artistfragment.mhandler != null)
                    {
                        Message artistAlbumMsg = new Message();
                        artistAlbumMsg.what = 0;
                        artistAlbumMsg.obj = (String)inputMessage.obj.toString();
                        Artistfragment.mhandler.sendMessage(artistAlbumMsg);
                    }
                    break;
                }
                else
                {
                    Map ArtistAlbumsMaps = (Map)inputMessage.obj;
                    // offset and totalNumberOfItems are unboxed, so the map must hold both as
                    // Integer; an absent key throws NullPointerException.
                    int offset = (Integer) ArtistAlbumsMaps.get("offset");
                    String commandType = (String) ArtistAlbumsMaps.get("commandType");
                    int totalNumberOfItems = ((Integer)ArtistAlbumsMaps.get("totalNumberOfItems")).intValue();
                    Log.i("<Tidal>", "the album num is :" + totalNumberOfItems + ":" + offset);
                    Log.d("<Tidal>", "the commandType is " + commandType);

                    // For example, a first page with a null commandType reaches only the artist
                    // screen as what 1, while a first page with "EPSANDSINGLES" skips that branch
                    // but reaches the album grid as what 1 and the artist screen as what 5; a
                    // later page of "EPSANDSINGLES" reaches only the grid.
                    if (offset == 0)
                    {
                        // A null commandType and an empty one are handled alike: only the first
                        // page (offset 0) goes to the artist screen, as what 1.
                        if(null == commandType)
                        {
                            if(Artistfragment.mhandler != null)
                            {
                                List<Album> albumlist = (List)ArtistAlbumsMaps.get("List<Album>");
                                Message genreplaylistmsg = new Message();
                                genreplaylistmsg.what = 1;
                                genreplaylistmsg.obj = albumlist;
                                Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                            }
                        }
                        else if(commandType != null && (commandType.equals("")))
                        {
                            if(Artistfragment.mhandler != null)
                            {
                                List<Album> albumlist = (List)ArtistAlbumsMaps.get("List<Album>");
                                Message genreplaylistmsg = new Message();
                                genreplaylistmsg.what = 1;
                                genreplaylistmsg.obj = albumlist;
                                Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                            }
                        }
                    }

                    if (AlbumGridViewFragment.mhandler!= null)
                    {
                        // The grid gets every page as the whole map, but only when commandType is
                        // non-null and not ALBUMS_ARTIST_OTHERALBUM. Those results go to
                        // TracksOtherAlbumsFragment below instead.
                        if(commandType != null && !commandType.equals("ALBUMS_ARTIST_OTHERALBUM"))
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 1;
                            genreplaylistmsg.obj = ArtistAlbumsMaps;
                            AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }

                    // The first pages of EPSANDSINGLES and COMPILATIONS go to the artist screen as
                    // what 5 and what 6, alongside the main albums' what 1.
                    if (commandType != null && commandType.equals("EPSANDSINGLES")
                            && offset == 0 && Artistfragment.mhandler != null)
                    {
                        List<Album> albumlist = (List)ArtistAlbumsMaps.get("List<Album>");
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 5;
                        genreplaylistmsg.obj = albumlist;
                        Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                    }


                    if (commandType != null && commandType.equals("COMPILATIONS")
                            && offset == 0 && Artistfragment.mhandler != null)
                    {
                        List<Album> albumlist = (List)ArtistAlbumsMaps.get("List<Album>");
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 6;
                        genreplaylistmsg.obj = albumlist;
                        Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                    }

                    if (TracksOtherAlbumsFragment.mTracksOtherAlbumsFragmentHandler != null
                            && commandType != null && commandType.equals("ALBUMS_ARTIST_OTHERALBUM"))
                    {
                        Log.d("<Tidal>", " ==========>mTracksOtherAlbumsFragmentHandler is not null!");
                        // ALBUMS_ARTIST_OTHERALBUM results reach TracksOtherAlbumsFragment on
                        // every page, since no offset check applies here, as what 0 with just the
                        // album list.
                        List<Album> albumlist = (List<Album>)ArtistAlbumsMaps.get("List<Album>");
                        Message artistAlbumMsg = new Message();
                        artistAlbumMsg.what = 0;
                        artistAlbumMsg.obj = albumlist;
                        TracksOtherAlbumsFragment.mTracksOtherAlbumsFragmentHandler.sendMessage(artistAlbumMsg);
                    }
                    else
                    {
                        // This else also runs for every commandType other than
                        // ALBUMS_ARTIST_OTHERALBUM, so the message is logged even while that
                        // handler is set.
                        Log.d("<Tidal>", "==========>mTracksOtherAlbumsFragmentHandler is null!");
                    }
                }
            }
            break;
            case 117:  // 117
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map artistTopTracksMaps = (Map)inputMessage.obj;
                }
                break;
            case 118:  // 118
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map artistRadioMaps = (Map)inputMessage.obj;
                }
                break;
            case 119: // 119
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (Artistfragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                    // The error goes to both the artist screen and the track grid, each as what 0.
                    if (TrackGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        TrackGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                    break;
                }
                else
                {
                    Map artistTopTracksMaps = (Map)inputMessage.obj;
                    // Both counts are unboxed from Integer; a missing key throws
                    // NullPointerException before either screen is told.
                    int totalNumberOfItems = (Integer)artistTopTracksMaps.get("totalNumberOfItems");
                    int offset = (Integer)artistTopTracksMaps.get("offset");
                    Log.i("<Tidal>", "the  is num is :" + totalNumberOfItems + ":" + offset);
                    Log.i("<Tidal>", "TrackGridViewFragment.mhandler " + TrackGridViewFragment.mhandler);
                    // Only the first page goes to the artist screen, as a plain track list with
                    // what 2. The grid gets every page as the whole map.
                    if (offset == 0)
                    {
                        if (Artistfragment.mhandler != null)
                        {
                            List<Track> tracklist = (List)artistTopTracksMaps.get("List<Track>");
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 2;
                            genreplaylistmsg.obj = tracklist;
                            Artistfragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }

                    if (TrackGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 1;
                        genreplaylistmsg.obj = artistTopTracksMaps;
                        TrackGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                }
                break;
            case 120: // 120
                // Error codes for this request are dropped; only a result that arrives while
                // TidalArtistRadioDialog is open is used.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map artistRadioMaps = (Map)inputMessage.obj;
                    if (TidalArtistRadioDialog.mHandler != null)
                    {
                        // "List<Track>" must be present, because its size() is read for the log
                        // before sending.
                        List trackList = (List)artistRadioMaps.get("List<Track>");
                        Log.d("GET_ARTIST_RADIO", "list.size(): " + trackList.size());
                        Message trackRadioMsg = new Message();
                        trackRadioMsg.what = 0;
                        trackRadioMsg.obj = trackList;
                        TidalArtistRadioDialog.mHandler.sendMessage(trackRadioMsg);
                    }
                }
                break;
            // Error codes go to the search pager as what 0 with obj itself, not its string form.
            // Data maps use what 4 here, and what 1, 2 and 3 for artists, albums and playlists.
            case 130:  // 130search tracks
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    Log.i("<Tidal>", "mContext = " + Tidal.mContext);

                    // The Message is built before the null check, so it is simply discarded when
                    // the pager is gone.
                    Message searchTracksMsg = new Message();
                    searchTracksMsg.what = 0;
                    searchTracksMsg.obj = inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchTracksMsg);
                    }
                }
                else
                {
                    Map outsearchTracksMaps = (Map)inputMessage.obj;

                    Message searchTracksMsg = new Message();
                    searchTracksMsg.what = 4;
                    searchTracksMsg.obj = (Map)inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchTracksMsg);
                    }
                }
                break;
            case 131: //search artists
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    Message searchArtistsMsg = new Message();
                    searchArtistsMsg.what = 0;
                    searchArtistsMsg.obj = inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchArtistsMsg);
                    }
                }
                else
                {
                    Map outsearchArtistsMaps = (Map)inputMessage.obj;

                    Message searchArtistsMsg = new Message();
                    searchArtistsMsg.what = 1;
                    searchArtistsMsg.obj = (Map)inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchArtistsMsg);
                    }
                }
                break;
            case 132: //search albums
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    Message searchAlbumsMsg = new Message();
                    searchAlbumsMsg.what = 0;
                    searchAlbumsMsg.obj = inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchAlbumsMsg);
                    }
                }
                else
                {
                    Map outsearchAlbumsMaps = (Map)inputMessage.obj;

                    Message searchAlbumsMsg = new Message();
                    searchAlbumsMsg.what = 2;
                    searchAlbumsMsg.obj = (Map)inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchAlbumsMsg);
                    }
                }
                break;
            case 133: //search playlists
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    Message searchPlaylistsMsg = new Message();
                    searchPlaylistsMsg.what = 0;
                    searchPlaylistsMsg.obj = inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchPlaylistsMsg);
                    }
                }
                else
                {
                    Map outsearchPlaylistsMaps = (Map)inputMessage.obj;

                    Message searchPlaylistsMsg = new Message();
                    searchPlaylistsMsg.what = 3;
                    searchPlaylistsMsg.obj = (Map)inputMessage.obj;

                    if (SearchResultViewPagerFragment.mHander != null)
                    {
                        SearchResultViewPagerFragment.mHander.sendMessage(searchPlaylistsMsg);
                    }
                }
                break;
            case 134:
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                break;
            case 135: //searchmixed
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map searchMixedMaps = (Map)inputMessage.obj;
                    // In this result commandType carries the query text, not a type name.
                    String query = (String) searchMixedMaps.get("commandType");
                    // A null query fails this test, so the result is dropped even when the
                    // suggestion handler is set.
                    if (TidalMainActivity.mAutoSearchHandler != null && query != null)
                    {
                        // A reply is dropped unless the query it answered, carried in commandType,
                        // still equals the search box text, so a reply to an older keystroke
                        // cannot replace newer suggestions. searchEditText must be set whenever
                        // mAutoSearchHandler is.
                        if (query.equals(TidalMainActivity.searchEditText.getText().toString()))
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = (Map)inputMessage.obj;
                            // The whole map goes to the suggestion handler as what 0; the same
                            // handler takes album maps as what 1 in case 113.
                            TidalMainActivity.mAutoSearchHandler.sendMessage(msg);
                        }
                    }
                }
                break;
            case 139: // subscription
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map<String, Object> subscriptionMaps = (Map)inputMessage.obj;
                    Log.i("<Tidal>", "subscriptionMaps: " + subscriptionMaps);
                    Subscription subscription = (Subscription)subscriptionMaps.get("Subscription");
                    Log.i("<Tidal>", "Subscription: " + subscription);
                    Log.i("<Tidal>", "enter case GET_SUBSCRIPTION");
                    // A map without "Subscription" ends the case after the logs above, leaving the
                    // main screen untold.
                    if (subscription != null)
                    {
                        // getSubscriptionInside must not return null. Only a non-empty type
                        // reaches the main screen, as what 2.
                        SubscriptionInside subscriptionInside = subscription.getSubscriptionInside();
                        String type = subscriptionInside.getType();
                        Log.i("<Tidal>", "SubscriptionInside type " + type);
                        // Only the type string is forwarded as what 2, so the main screen never
                        // receives the map or the Subscription object.
                        if (type != null && !type.equals("") && TidalMainActivity.mHandler != null)
                        {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = type;
                            TidalMainActivity.mHandler.sendMessage(msg);
                        }
                    }
                }
                break;
            case 140:
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map upgrade = (Map)inputMessage.obj;
                }
                break;
            case 141:
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map proxy = (Map)inputMessage.obj;
                }
                break;
            case 148: // rising
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map<String, Object> categoryRisingMaps = (Map<String, Object>)inputMessage.obj;
                    // catalogues must be present; a missing "List<Category>" throws
                    // NullPointerException as the loop starts.
                    List<Category> catalogues = (List)categoryRisingMaps.get("List<Category>");
                    Log.d("<Tidal>", "the msg RISING come");
                    Category newcg = new Category();
                    for (Category ca : catalogues)
                    {
                        newcg.setName(ca.getName());
                        newcg.setPath(ca.getPath());
                        newcg.setHasPlaylists(ca.isHasPlaylists());
                        newcg.setHasArtists(ca.isHasArtists());
                        newcg.setHasAlbums(ca.isHasAlbums());
                        newcg.setHasTracks(ca.isHasTracks());
                        newcg.setHasVideos(ca.isHasVideos());
                        newcg.setImage(ca.getImage());
                        // Each rising category with albums or tracks repeats the same request,
                        // with 6 albums or 15 tracks from offset 0.
                        if (ca.isHasAlbums())
                        {
                            Log.d("<Tidal>", "RISING getCategoryAlbums");
                            Tidal.getCategoryAlbums("rising", "new", 6, 0);
                        }
                        if (ca.isHasTracks())
                        {
                            Log.d("<Tidal>", "RISING getCategoryTracks");
                            Tidal.getCategoryTracks("rising", "new", 15, 0);
                        }
                    }
                }
                break;
            case 149: // discovery
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Map<String, Object> categoryDiscoveryMaps = (Map<String, Object>)inputMessage.obj;
                    // As in case 148, the category list must be present or the loop throws
                    // NullPointerException.
                    List<Category> catalogues = (List)categoryDiscoveryMaps.get("List<Category>");
                    Log.d("<Tidal>", "the msg DISCOVERY come");
                    Category newcg = new Category();
                    for (Category ca : catalogues)
                    {
                        newcg.setName(ca.getName());
                        newcg.setPath(ca.getPath());
                        newcg.setHasPlaylists(ca.isHasPlaylists());
                        newcg.setHasArtists(ca.isHasArtists());
                        newcg.setHasAlbums(ca.isHasAlbums());
                        newcg.setHasTracks(ca.isHasTracks());
                        newcg.setHasVideos(ca.isHasVideos());
                        newcg.setImage(ca.getImage());
                        // Same as case 148, with "discovery" as the category.
                        if (ca.isHasAlbums())
                        {
                            Log.d("<Tidal>", "DISCOVERY getCategoryAlbums");
                            Tidal.getCategoryAlbums("discovery", "new", 6, 0);
                        }
                        if (ca.isHasTracks())
                        {
                            Log.d("<Tidal>", "DISCOVERY getCategoryTracks");
                            Tidal.getCategoryTracks("discovery", "new", 15, 0);
                        }
                    }
                }
                break;
            case 150: //Category whatisnew
            {
                Log.d("<Tidal>", "the msg GET_CATEGORY_WHATISNEW come");
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // An error code for the category list still requests featured playlists,
                    // albums and tracks, with the fixed sizes 6, 6 and 15 from offset 0. So those
                    // sections are fetched whether or not the category list arrived.
                    Tidal.getCategoryPlaylists("featured", "new", 6, 0);
                    Tidal.getCategoryAlbums("featured", "new", 6, 0);
                    Tidal.getCategoryTracks("featured", "new", 15, 0);
                    break;
                }
                else
                {
                    Map<String, Object> categoryWhatisnewMaps = (Map<String, Object>)inputMessage.obj;
                    // The category list must be present here as well; unlike the error path, a
                    // missing list throws before any featured section is requested.
                    List<Category> catalogues = (List)categoryWhatisnewMaps.get("List<Category>");
                    Log.d("<Tidal>", "the msg what's new come");
                    Category newcg = new Category();
                    for (Category ca : catalogues)
                    {
                        newcg.setName(ca.getName());
                        newcg.setPath(ca.getPath());
                        newcg.setHasPlaylists(ca.isHasPlaylists());
                        newcg.setHasArtists(ca.isHasArtists());
                        newcg.setHasAlbums(ca.isHasAlbums());
                        newcg.setHasTracks(ca.isHasTracks());
                        newcg.setHasVideos(ca.isHasVideos());
                        newcg.setImage(ca.getImage());
                        // Each category flagged for playlists, albums or tracks sends the matching
                        // featured request with the same arguments, so two categories with albums
                        // send the albums request twice.
                        if (ca.isHasPlaylists())
                        {
                            Log.d("<Tidal>", "getCategoryPlaylists");
                            Tidal.getCategoryPlaylists("featured", "new", 6, 0);
                        }
                        if (ca.isHasAlbums())
                        {
                            Log.d("<Tidal>", "getCategoryAlbums");
                            Tidal.getCategoryAlbums("featured", "new", 6, 0);
                        }
                        if (ca.isHasTracks())
                        {
                            Log.d("<Tidal>", "getCategoryTracks");
                            Tidal.getCategoryTracks("featured", "new", 15, 0);
                        }
                    }
                }
            }
            break;
            case 151: //Category moods
                // 404 is tested first, so PlaylistsGridFragment gets the text "res not found".
                // Both error forms use what 1, and data uses what 0.
                if (inputMessage.obj.toString().equals("404"))
                {
                    String s = "res not found";
                    if (PlaylistsGridFragment.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = (String)s;
                        PlaylistsGridFragment.mHandler.sendMessage(ms);
                    }
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (PlaylistsGridFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 1;
                            ms.obj = (String)inputMessage.obj.toString();
                            PlaylistsGridFragment.mHandler.sendMessage(ms);
                        }
                        break;
                    }
                    else
                    {
                        Map<String, Object> categoryMoodsMaps = (Map<String, Object>)inputMessage.obj;
                        if (PlaylistsGridFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 0;
                            ms.obj = (Map)categoryMoodsMaps;
                            PlaylistsGridFragment.mHandler.sendMessage(ms);
                        }
                    }
                }
                break;
            case 152: //Category genres
                // Same routing as case 151, for GenresGridFragment.
                if (inputMessage.obj.toString().equals("404"))
                {
                    String s = "res not found";
                    if (GenresGridFragment.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = (String)s;
                        GenresGridFragment.mHandler.sendMessage(ms);
                    }
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        if (GenresGridFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 1;
                            ms.obj = (String)inputMessage.obj.toString();
                            GenresGridFragment.mHandler.sendMessage(ms);
                        }
                        break;
                    }
                    else
                    {
                        Map<String, Object> categoryGenresMaps = (Map<String, Object>)inputMessage.obj;

                        if (GenresGridFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 0;
                            ms.obj = (Map)categoryGenresMaps;
                            GenresGridFragment.mHandler.sendMessage(ms);
                        }
                    }
                }
                break;
            case 153:
                // A 404 shows the literal, untranslated toast "res not found", and any other code
                // ends the case without effect; cases 154 to 158, 167, 169 to 173 and 177 treat
                // their codes the same way.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryFeaturedMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 154:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map playlistItemsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 155:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryAlbumsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 156:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 157:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryArtistsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 158:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryVediosMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 159:
                // Unlike case 153, a 404 here shows no toast; case 160 behaves the same.
                if (inputMessage.obj.toString().equals("404"))
                {
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTextMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 160:
                if (inputMessage.obj.toString().equals("404"))
                {
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryImagesMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 161: //Category playlists
            {
                Log.d("<Tidal>", "the whatisnew playlists come");
                // A 404 ends this case without telling either screen, unlike the other codes.
                if (inputMessage.obj.toString().equals("404"))
                {
                    break;
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // Errors reach WhatsnewFragment as what 1 but the pager as what 0.
                    if (WhatsnewFragment.mhandler != null)
                    {
                        Message mNewPlayListfgmsg = new Message();
                        mNewPlayListfgmsg.what = 1;
                        mNewPlayListfgmsg.obj = (String)inputMessage.obj.toString();
                        WhatsnewFragment.mhandler.sendMessage(mNewPlayListfgmsg);
                    }

                    if (PlaylistsViewPagerFragment.mhandler != null)
                    {
                        Message mNewPlayListfgmsg = new Message();
                        mNewPlayListfgmsg.what = 0;
                        mNewPlayListfgmsg.obj = (String)inputMessage.obj.toString();
                        Log.i("<Tidal>", "msg.obj.toString() = " + inputMessage.obj.toString());
                        PlaylistsViewPagerFragment.mhandler.sendMessage(mNewPlayListfgmsg);
                    }
                    break;
                }
                else
                {
                    Map categoryPlaylistsMaps = (Map)inputMessage.obj;
                    List<Playlist> whatisnewplaylists = (List)categoryPlaylistsMaps.get("List<Playlist>");
                    String commandType = (String)categoryPlaylistsMaps.get("commandType");
                    // Both counts are unboxed for every data page, even one whose commandType no
                    // branch below handles, so a page missing either key throws
                    // NullPointerException.
                    int totalNumberOfItems = ((Integer)categoryPlaylistsMaps.get("totalNumberOfItems")).intValue();
                    int offset = ((Integer)categoryPlaylistsMaps.get("offset")).intValue();
                    if (offset == 0)
                    {
                        if ((commandType != null && commandType.equals("new")))
                        {
                            if (WhatsnewFragment.mhandler != null)
                            {
                                Message mNewPlayListfgmsg = new Message();
                                mNewPlayListfgmsg.what = 1;
                                // This uses what 1, the same as the error path above, so
                                // WhatsnewFragment must tell the two apart by obj being a String
                                // code or a List.
                                mNewPlayListfgmsg.obj = whatisnewplaylists;
                                WhatsnewFragment.mhandler.sendMessage(mNewPlayListfgmsg);
                            }
                        }
                    }

                    if (PlaylistsViewPagerFragment.mhandler != null)
                    {
                        // The adapter is created if needed and given the total before the page
                        // message is sent, so the total is in place when that message is handled.
                        // Only "new" carries the offset in arg1; "recommended" and "exclusive"
                        // leave arg1 at 0.
                        if ((commandType != null && commandType.equals("new")) && PlaylistsViewPagerFragment.mNewPlayListfg != null)
                        {
                            if(PlaylistsViewPagerFragment.mNewPlayListfg.mPlayListAdapter == null)
                            {
                                // The adapter is fetched from getPlayListAdapter only when the
                                // field is still null, and setTotalNums on the next line relies on
                                // that getter not returning null.
                                PlaylistsViewPagerFragment.mNewPlayListfg.mPlayListAdapter = PlaylistsViewPagerFragment.mNewPlayListfg.getPlayListAdapter();
                            }
                            PlaylistsViewPagerFragment.mNewPlayListfg.mPlayListAdapter.setTotalNums(totalNumberOfItems);
                            // For example, a "new" page at offset 20 with totalNumberOfItems 120
                            // sets the adapter total to 120 and sends what 1 with arg1 20;
                            // WhatsnewFragment is not told, since only offset 0 reaches it.
                            Message mNewPlayListfgmsg = new Message();
                            mNewPlayListfgmsg.what = 1;
                            mNewPlayListfgmsg.obj = whatisnewplaylists;
                            mNewPlayListfgmsg.arg1= offset;
                            PlaylistsViewPagerFragment.mhandler.sendMessage(mNewPlayListfgmsg);
                        }
                        else if ((commandType != null && commandType.equals("recommended")) && PlaylistsViewPagerFragment.mRecPlayListfg != null)
                        {
                            if(PlaylistsViewPagerFragment.mRecPlayListfg.mPlayListAdapter == null)
                            {
                                PlaylistsViewPagerFragment.mRecPlayListfg.mPlayListAdapter = PlaylistsViewPagerFragment.mRecPlayListfg.getPlayListAdapter();
                            }
                            PlaylistsViewPagerFragment.mRecPlayListfg.mPlayListAdapter.setTotalNums(totalNumberOfItems);
                            Message mRecPlayListfgmsg = new Message();
                            // Recommended pages use what 2 and exclusive pages what 3 on the same
                            // pager handler.
                            mRecPlayListfgmsg.what = 2;
                            mRecPlayListfgmsg.obj = whatisnewplaylists;
                            PlaylistsViewPagerFragment.mhandler.sendMessage(mRecPlayListfgmsg);
                        }
                        else if ((commandType != null && commandType.equals("exclusive")) && PlaylistsViewPagerFragment.mExcPlayListfg != null)
                        {
                            if(PlaylistsViewPagerFragment.mExcPlayListfg.mPlayListAdapter == null)
                            {
                                PlaylistsViewPagerFragment.mExcPlayListfg.mPlayListAdapter = PlaylistsViewPagerFragment.mExcPlayListfg.getPlayListAdapter();
                            }
                            PlaylistsViewPagerFragment.mExcPlayListfg.mPlayListAdapter.setTotalNums(totalNumberOfItems);

                            Message mExcPlayListfgmsg = new Message();
                            mExcPlayListfgmsg.what = 3;
                            mExcPlayListfgmsg.obj = whatisnewplaylists;
                            PlaylistsViewPagerFragment.mhandler.sendMessage(mExcPlayListfgmsg);
                        }
                    }
                }
            }
            break;
            case 162: //PlaylistItemsMoods
                // A 404 toasts "res not found", other error codes are dropped, and a data map goes
                // to PlaylistsMoodsFragment as what 0.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryMoodPlaylistsMaps = (Map)inputMessage.obj;

                        if (PlaylistsMoodsFragment.mHandler != null)
                        {
                            Message ms = new Message();
                            ms.what = 0;
                            ms.obj = (Map)categoryMoodPlaylistsMaps;
                            PlaylistsMoodsFragment.mHandler.sendMessage(ms);
                        }
                    }
                }
                break;
            case 163: //Category genrePlaylists
            {
                Log.i("<Tidal>", "msg.obj.toString() = " + inputMessage.obj.toString());
                // Error codes reach both GenresListFragment and PlaylistsGridViewFragment as what
                // 0 with the code string.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if (GenresListFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        GenresListFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                    if (PlaylistsGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        PlaylistsGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                    break;
                }
                else
                {
                    Map categoryPlaylistsMaps = (Map)inputMessage.obj;
                    List<Playlist> playlists = (List)categoryPlaylistsMaps.get("List<Playlist>");
                    String commandType = (String)categoryPlaylistsMaps.get("commandType");
                    // Both counts are unboxed from Integer and must be present, even though offset
                    // alone decides the routing below.
                    int totalNumberOfItems = ((Integer)categoryPlaylistsMaps.get("totalNumberOfItems")).intValue();
                    int offset = ((Integer)categoryPlaylistsMaps.get("offset")).intValue();
                    Log.i("<Tidal>", "the commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                    // GenresListFragment gets only the first page, as a list with what 1.
                    // PlaylistsGridViewFragment gets every page as the whole map.
                    if (offset == 0)
                    {
                        if (GenresListFragment.mhandler != null)
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 1;
                            genreplaylistmsg.obj = playlists;
                            GenresListFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }

                    if (PlaylistsGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 1;
                        genreplaylistmsg.obj = categoryPlaylistsMaps;
                        PlaylistsGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                }
                break;
            }
            case 164:
                // A 404 toasts "res not found" and other error codes are dropped; data feeds
                // RisingFragment and the album grid below.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {

                    }
                    else
                    {
                        Map categoryAlbumsMaps = (Map)inputMessage.obj;
                        List<Album> whatisnewalbumlists = (List)categoryAlbumsMaps.get("List<Album>");
                        // offset and totalNumberOfItems must be Integer values; a missing one
                        // throws NullPointerException before either screen is told.
                        int offset = ((Integer)categoryAlbumsMaps.get("offset")).intValue();
                        String commandType = (String)categoryAlbumsMaps.get("commandType");
                        int totalNumberOfItems = ((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                        Log.i("<Tidal>", "DISCOVERY the album commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        if (offset == 0)
                        {
                            // The first "new" page goes to RisingFragment as what 2, and the album
                            // grid gets every page as the whole map.
                            if (commandType != null && commandType.equals("new"))
                            {
                                if(RisingFragment.mhandler != null)
                                {
                                    Message mNewAlbumfgmsg = new Message();
                                    mNewAlbumfgmsg.what = 2;
                                    mNewAlbumfgmsg.obj = whatisnewalbumlists;
                                    RisingFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                                }
                            }
                        }

                        if(AlbumGridViewFragment.mhandler != null)
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 1;
                            genreplaylistmsg.obj = categoryAlbumsMaps;
                            AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }
                }
                break;
            case 165: //DISCOVERY Category newAlbums
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        // DiscoveryFragment receives both the error code and the first "new" page
                        // as what 2, so the String or List in obj is what tells them apart.
                        if(DiscoveryFragment.mhandler != null)
                        {
                            Message mNewAlbumfgmsg = new Message();
                            mNewAlbumfgmsg.what = 2;
                            mNewAlbumfgmsg.obj = (String)inputMessage.obj.toString();
                            DiscoveryFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                        }
                        break;
                    }
                    else
                    {
                        Map categoryAlbumsMaps = (Map)inputMessage.obj;
                        List<Album> whatisnewalbumlists = (List)categoryAlbumsMaps.get("List<Album>");
                        int offset =((Integer)categoryAlbumsMaps.get("offset")).intValue();
                        String commandType = (String)categoryAlbumsMaps.get("commandType");
                        int totalNumberOfItems = ((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                        Log.i("<Tidal>", "DISCOVERY the album commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        if (offset == 0)
                        {
                            if (commandType != null && commandType.equals("new"))
                            {

                                if( DiscoveryFragment.mhandler != null)
                                {
                                    Message mNewAlbumfgmsg = new Message();
                                    mNewAlbumfgmsg.what = 2;
                                    mNewAlbumfgmsg.obj = whatisnewalbumlists;
                                    DiscoveryFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                                }
                            }
                        }

                        if(AlbumGridViewFragment.mhandler != null)
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 1;
                            genreplaylistmsg.obj = categoryAlbumsMaps;
                            AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }
                }
                break;
            case 166: //whats'new albums
            {
                Log.d("<Tidal>", "the whatisnew albums come");
                // A 404 ends this case without telling either screen.
                if (inputMessage.obj.toString().equals("404"))
                {
                    break;
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // Errors go to WhatsnewFragment as what 2 and to the albums pager as what 0.
                    if (WhatsnewFragment.mhandler != null)
                    {
                        Message mNewAlbumfgmsg = new Message();
                        mNewAlbumfgmsg.what = 2;
                        mNewAlbumfgmsg.obj = (String)inputMessage.obj.toString();
                        WhatsnewFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                    }
                    if(AlbumsViewPagerFragment.mhandler!= null)
                    {
                        Message mNewAlbumfgmsg = new Message();
                        mNewAlbumfgmsg.what = 0;
                        mNewAlbumfgmsg.obj = (String)inputMessage.obj.toString();
                        AlbumsViewPagerFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                    }
                    break;
                }
                else
                {
                    Map categoryAlbumsMaps = (Map)inputMessage.obj;
                    List<Album> whatisnewalbumlists = (List)categoryAlbumsMaps.get("List<Album>");
                    // Both counts are unboxed for every data page, so each must be present as an
                    // Integer.
                    int offset = ((Integer)categoryAlbumsMaps.get("offset")).intValue();
                    String commandType = (String)categoryAlbumsMaps.get("commandType");
                    int totalNumberOfItems = ((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                    Log.i("<Tidal>", "whats'new the album commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                    if (offset == 0)
                    {
                        // Only the first "new" page goes to WhatsnewFragment as what 2, the same
                        // what as the error path above.
                        if (commandType != null && commandType.equals("new"))
                        {
                            if (WhatsnewFragment.mhandler != null)
                            {
                                Message mNewAlbumfgmsg = new Message();
                                mNewAlbumfgmsg.what = 2;
                                mNewAlbumfgmsg.obj = whatisnewalbumlists;
                                WhatsnewFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                            }
                        }
                    }

                    if (AlbumsViewPagerFragment.mhandler != null)
                    {
                        // Same order as case 161: the adapter gets the total before the page is
                        // sent, and only "new" carries the offset in arg1.
                        if ((commandType != null && commandType.equals("new")) && AlbumsViewPagerFragment.mNewAlbumfg != null )
                        {
                            if(AlbumsViewPagerFragment.mNewAlbumfg.mAlbumAdapter == null)
                            {
                                AlbumsViewPagerFragment.mNewAlbumfg.mAlbumAdapter = AlbumsViewPagerFragment.mNewAlbumfg.getAlbumAdapter();
                            }
                            AlbumsViewPagerFragment.mNewAlbumfg.mAlbumAdapter.setTotalNums(totalNumberOfItems);
                            Message mNewAlbumfgmsg = new Message();
                            mNewAlbumfgmsg.what = 1;
                            mNewAlbumfgmsg.arg1 = offset;
                            mNewAlbumfgmsg.obj = whatisnewalbumlists;
                            AlbumsViewPagerFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                        }
                        else if ((commandType != null && commandType.equals("recommended")) && AlbumsViewPagerFragment.mRecAlbumfg != null)
                        {
                            if(AlbumsViewPagerFragment.mRecAlbumfg.mAlbumAdapter == null)
                            {
                                AlbumsViewPagerFragment.mRecAlbumfg.mAlbumAdapter = AlbumsViewPagerFragment.mRecAlbumfg.getAlbumAdapter();
                            }
                            AlbumsViewPagerFragment.mRecAlbumfg.mAlbumAdapter.setTotalNums(totalNumberOfItems);
                            Message mRecAlbumfgmsg = new Message();
                            mRecAlbumfgmsg.what = 2;
                            mRecAlbumfgmsg.obj = whatisnewalbumlists;
                            AlbumsViewPagerFragment.mhandler.sendMessage(mRecAlbumfgmsg);
                        }
                        else if ((commandType != null && commandType.equals("top")) && AlbumsViewPagerFragment.mTopAlbumfg != null)
                        {
                            // For example, a "top" page at offset 0 is not sent to
                            // WhatsnewFragment, which takes only "new", but it sets the total on
                            // mTopAlbumfg's adapter and goes to the pager as what 3 without arg1.
                            if(AlbumsViewPagerFragment.mTopAlbumfg.mAlbumAdapter == null)
                            {
                                AlbumsViewPagerFragment.mTopAlbumfg.mAlbumAdapter = AlbumsViewPagerFragment.mTopAlbumfg.getAlbumAdapter();
                            }
                            AlbumsViewPagerFragment.mTopAlbumfg.mAlbumAdapter.setTotalNums(totalNumberOfItems);
                            Message mTopAlbumfgmsg = new Message();
                            mTopAlbumfgmsg.what = 3;
                            mTopAlbumfgmsg.obj = whatisnewalbumlists;
                            AlbumsViewPagerFragment.mhandler.sendMessage(mTopAlbumfgmsg);
                        }
                    }
                }
            }
            break;
            case 167:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryFeaturedAlbumsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 168: //168
                // Error codes go only to the album grid as what 0, with no 404 toast, and
                // GenresListFragment is not told.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    if(AlbumGridViewFragment.mhandler != null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 0;
                        genreplaylistmsg.obj = (String)inputMessage.obj.toString();
                        AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                    break;
                }
                else
                {
                    Map categoryAlbumsMaps = (Map)inputMessage.obj;
                    List<Album> albumlists = (List)categoryAlbumsMaps.get("List<Album>");
                    int offset = ((Integer)categoryAlbumsMaps.get("offset")).intValue();
                    String commandType = (String)categoryAlbumsMaps.get("commandType");
                    int totalNumberOfItems = ((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                    Log.i("<Tidal>", "the album commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                    // The first page goes to GenresListFragment as what 2, and the album grid gets
                    // every page as the whole map.
                    if (offset == 0)
                    {
                        if (GenresListFragment.mhandler != null)
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 2;
                            genreplaylistmsg.obj = albumlists;
                            GenresListFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }
                    if (AlbumGridViewFragment.mhandler!= null)
                    {
                        Message genreplaylistmsg = new Message();
                        genreplaylistmsg.what = 1;
                        genreplaylistmsg.obj = categoryAlbumsMaps;
                        AlbumGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                    }
                }
                break;
            case 169:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTopsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 170:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryDiscoveryMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 171:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map algorithmsMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 172:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map DiscoveryImagesMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 173:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map exclusiveMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 174:
                // A 404 toasts "res not found" and other error codes are dropped; a data map feeds
                // RisingFragment and the track grid below.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;

                        {
                            List<Track> tracklist = (List)categoryTracksMaps.get("List<Track>");
                            String commandType = (String)categoryTracksMaps.get("commandType");
                            int totalNumberOfItems = ((Integer)categoryTracksMaps.get("totalNumberOfItems")).intValue();
                            // offset and totalNumberOfItems are unboxed from Integer; a missing
                            // key throws NullPointerException before either screen is told.
                            int offset = ((Integer)categoryTracksMaps.get("offset")).intValue();
                            Log.i("<Tidal>", "the track commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                            // The first "new" page goes to RisingFragment as what 3, and the track
                            // grid gets every page as the whole map.
                            if (offset == 0)
                            {
                                if (commandType != null && commandType.equals("new"))
                                {
                                    if(RisingFragment.mhandler!= null)
                                    {
                                        Message msg_new_tracks = new Message();
                                        msg_new_tracks.what = 3;
                                        msg_new_tracks.obj = tracklist;
                                        RisingFragment.mhandler.sendMessage(msg_new_tracks);
                                    }
                                }
                            }

                            if(TrackGridViewFragment.mhandler != null)
                            {
                                Message genreplaylistmsg = new Message();
                                genreplaylistmsg.what = 1;
                                genreplaylistmsg.obj = categoryTracksMaps;
                                TrackGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                            }
                        }
                    }
                }
                break;
            case 175:
                // Same error handling as case 174; the data path differs only in telling
                // DiscoveryFragment instead of RisingFragment.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;
                        List<Track> tracklist = (List)categoryTracksMaps.get("List<Track>");
                        String commandType = (String)categoryTracksMaps.get("commandType");
                        int totalNumberOfItems = ((Integer)categoryTracksMaps.get("totalNumberOfItems")).intValue();
                        int offset = ((Integer)categoryTracksMaps.get("offset")).intValue() ;
                        Log.i("<Tidal>", "the track commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                        // The first "new" page goes to DiscoveryFragment as what 3, and the track
                        // grid gets every page as the whole map.
                        if (offset == 0)
                        {
                            if (commandType != null && commandType.equals("new"))
                            {
                                if(DiscoveryFragment.mhandler!= null)
                                {
                                    Message msg_new_tracks = new Message();
                                    msg_new_tracks.what = 3;
                                    msg_new_tracks.obj = tracklist;
                                    DiscoveryFragment.mhandler.sendMessage(msg_new_tracks);
                                }
                            }
                        }

                        if(TrackGridViewFragment.mhandler != null)
                        {
                            Message genreplaylistmsg = new Message();
                            genreplaylistmsg.what = 1;
                            genreplaylistmsg.obj = categoryTracksMaps;
                            TrackGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                        }
                    }
                }
                break;
            case 176:  // whatisnew tracks
            {
                Log.d("<Tidal>", "the whatisnew tracks come");
                // Unlike cases 161 and 166, a 404 here shows the "res not found" toast instead of
                // ending silently.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                    // Errors reach WhatsnewFragment as what 3, while the tracks pager gets what 0.
                    if (WhatsnewFragment.mhandler != null)
                    {
                        Message msg_new_tracks = new Message();
                        msg_new_tracks.what = 3;
                        msg_new_tracks.obj = (String)inputMessage.obj.toString();
                        WhatsnewFragment.mhandler.sendMessage(msg_new_tracks);
                    }
                    if (TracksViewPagerFragment.mhandler != null)
                    {
                        // The albums pager hears of a track error only while the tracks pager
                        // handler is also set.
                        if (AlbumsViewPagerFragment.mhandler != null)
                        {
                            Message mNewAlbumfgmsg = new Message();
                            mNewAlbumfgmsg.what = 0;
                            mNewAlbumfgmsg.obj = (String)inputMessage.obj.toString();
                            AlbumsViewPagerFragment.mhandler.sendMessage(mNewAlbumfgmsg);
                        }

                        Message msg_new_tracks = new Message();
                        msg_new_tracks.what = 0;
                        msg_new_tracks.obj = (String)inputMessage.obj.toString();
                        TracksViewPagerFragment.mhandler.sendMessage(msg_new_tracks);
                    }
                    break;
                }
                else
                {
                    Map categoryTracksMaps = (Map)inputMessage.obj;
                    List<Track> tracklist = (List)categoryTracksMaps.get("List<Track>");
                    String commandType = (String)categoryTracksMaps.get("commandType");
                    int totalNumberOfItems = ((Integer)categoryTracksMaps.get("totalNumberOfItems")).intValue();
                    int offset = ((Integer)categoryTracksMaps.get("offset")).intValue();
                    Log.i("<Tidal>", "the track commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                    if (offset == 0)
                    {
                        if (commandType != null && commandType.equals("new"))
                        {
                            // what 3 carries both this list and the error code above, so
                            // WhatsnewFragment must tell them apart by obj being a List or a
                            // String.
                            if (WhatsnewFragment.mhandler != null)
                            {
                                Message msg_new_tracks = new Message();
                                msg_new_tracks.what = 3;
                                msg_new_tracks.obj = tracklist;
                                WhatsnewFragment.mhandler.sendMessage(msg_new_tracks);
                            }
                        }
                    }

                    if (TracksViewPagerFragment.mhandler != null)
                    {
                        // Same order as case 161: the adapter gets the total before the page is
                        // sent, and only "new" carries the offset in arg1.
                        if ((commandType != null && commandType.equals("new")) && TracksViewPagerFragment.mNewTrackfg != null)
                        {
                            if(TracksViewPagerFragment.mNewTrackfg.mTracksListAdapter== null)
                            {
                                TracksViewPagerFragment.mNewTrackfg.mTracksListAdapter = TracksViewPagerFragment.mNewTrackfg.getTrackAdapter();
                            }
                            TracksViewPagerFragment.mNewTrackfg.mTracksListAdapter.setTotalNums(totalNumberOfItems);
                            // For example, a "new" page at offset 50 with totalNumberOfItems 300
                            // sets the new-tracks adapter total to 300 and sends what 1 with arg1
                            // 50.
                            Message msg_new_tracks = new Message();
                            msg_new_tracks.what = 1;
                            msg_new_tracks.obj = tracklist;
                            msg_new_tracks.arg1= offset;
                            TracksViewPagerFragment.mhandler.sendMessage(msg_new_tracks);
                        }
                        else if ((commandType != null && commandType.equals("recommended")) && TracksViewPagerFragment.mRecTrackfg != null)
                        {
                            if(TracksViewPagerFragment.mRecTrackfg.mTracksListAdapter== null)
                            {
                                TracksViewPagerFragment.mRecTrackfg.mTracksListAdapter = TracksViewPagerFragment.mRecTrackfg.getTrackAdapter();
                            }
                            TracksViewPagerFragment.mRecTrackfg.mTracksListAdapter.setTotalNums(totalNumberOfItems);
                            Message msg_rec_tracks = new Message();
                            msg_rec_tracks.what = 2;
                            msg_rec_tracks.obj = tracklist;
                            TracksViewPagerFragment.mhandler.sendMessage(msg_rec_tracks);
                        }
                        else if ((commandType != null && commandType.equals("top")) && TracksViewPagerFragment.mTopTrackfg != null)
                        {
                            if(TracksViewPagerFragment.mTopTrackfg.mTracksListAdapter== null)
                            {
                                TracksViewPagerFragment.mTopTrackfg.mTracksListAdapter = TracksViewPagerFragment.mTopTrackfg.getTrackAdapter();
                            }
                            TracksViewPagerFragment.mTopTrackfg.mTracksListAdapter.setTotalNums(totalNumberOfItems);
                            Message msg_top_tracks = new Message();
                            msg_top_tracks.what = 3;
                            msg_top_tracks.obj = tracklist;
                            TracksViewPagerFragment.mhandler.sendMessage(msg_top_tracks);
                        }
                    }
                }
            }
            break;
            case 177:
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;
                    }
                }
                break;
            case 178: // 178
                // A 404 toasts "res not found" and other error codes are dropped; data feeds
                // GenresListFragment and the track grid.
                if (inputMessage.obj.toString().equals("404"))
                {
                    Toast.makeText(Tidal.mContext, "res not found", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                    else
                    {
                        Map categoryTracksMaps = (Map)inputMessage.obj;

                        {
                            List<Track> tracklist = (List)categoryTracksMaps.get("List<Track>");
                            String commandType = (String)categoryTracksMaps.get("commandType");
                            int totalNumberOfItems = ((Integer)categoryTracksMaps.get("totalNumberOfItems")).intValue();
                            int offset = ((Integer)categoryTracksMaps.get("offset")).intValue();
                            Log.i("<Tidal>", "the track commandtype is num is " + commandType + ":" + totalNumberOfItems + ":" + offset);
                            // The first page goes to GenresListFragment as what 3, and the track
                            // grid gets every page as the whole map.
                            if (offset == 0)
                            {
                                if (GenresListFragment.mhandler != null)
                                {
                                    Message genreplaylistmsg = new Message();
                                    genreplaylistmsg.what = 3;
                                    genreplaylistmsg.obj = tracklist;
                                    GenresListFragment.mhandler.sendMessage(genreplaylistmsg);
                                }

                            }

                            if(TrackGridViewFragment.mhandler != null)
                            {
                                Message genreplaylistmsg = new Message();
                                genreplaylistmsg.what = 1;
                                genreplaylistmsg.obj = categoryTracksMaps;
                                TrackGridViewFragment.mhandler.sendMessage(genreplaylistmsg);
                            }
                        }
                    }
                }
                break;
            case 179:  // album tracks for play
                // An error code for this request is dropped, so nothing starts playing and no
                // screen is told.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_ALBUM_TRACKS_FOR_PLAYING!");
                    Map albumTracksMapsForPlaying = (Map)inputMessage.obj;
                    List<Track> trackListForPlaying = (List)albumTracksMapsForPlaying.get("List<Track>");

                    // An empty or absent list only logs.
                    if (trackListForPlaying != null && trackListForPlaying.size() > 0)
                    {
                        // getFirstAllowStreamedTrack must return a non-null track, since its title
                        // is read directly. The whole list goes to playback with that track as the
                        // starting item.
                        Track item = PlayAndSyncMusic.getFirstAllowStreamedTrack(trackListForPlaying);
                        Log.i("<Tidal>", "the clicked item is: " + item.getTitle());
                        // The list, the chosen track, the literal "tidalPlaylistId" and 0 are
                        // bundled into PlaySyncParas; the play and queue cases below pass the same
                        // literal.
                        PlayAndSyncMusic.startPlayAndSyncMusic(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(trackListForPlaying, item, "tidalPlaylistId", 0));
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_ALBUM_TRACKS error, return");
                    }
                }
                break;
            case 180:  // playlist tracks for play
                // Same as case 179, for the tracks of a playlist instead of an album.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_PLAYLIST_TRACKS_FOR_PLAYING!");
                    Map playlistTracksMapsForPLaying = (Map)inputMessage.obj;
                    List<Track> trackListForPlaying = (List)playlistTracksMapsForPLaying.get("List<Track>");

                    if (trackListForPlaying != null && trackListForPlaying.size() > 0)
                    {
                        Track item = PlayAndSyncMusic.getFirstAllowStreamedTrack(trackListForPlaying);
                        Log.i("<Tidal>", "the clicked item is: " + item.getTitle());
                        PlayAndSyncMusic.startPlayAndSyncMusic(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(trackListForPlaying, item, "tidalPlaylistId", 0));
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_PLAYLIST_TRACKS error, return");
                    }
                }
                break;
            case 182:
                // An error code for this request ends the case, with no toast and no tracks added.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    // The toast shows before Tidal.Obj is checked, so it appears even when Obj
                    // matches none of the types below and nothing is added.
                    Toast.makeText(Tidal.mContext, Tidal.mContext.getResources().getString(R.string.tidal_new_playlist_created), Toast.LENGTH_SHORT).show();
                    Playlist userPlaylistForAddTracks = (Playlist)inputMessage.obj;
                    // Tidal.Obj decides where the tracks for the new playlist come from. The
                    // checks run in the order Playlist, Album, single item, List, and any other
                    // type adds nothing.
                    if (Tidal.Obj instanceof Playlist)
                    {
                        // A playlist or album source is fetched first, with limit 9999 from offset
                        // 0, and the new playlist's uuid is passed along.
                        Tidal.getPlaylistTracksForAddToPlaylist(((Playlist) Tidal.Obj).getUuid(), userPlaylistForAddTracks.getUuid(), "DATE", "DESC", 9999, 0);
                    }
                    else if (Tidal.Obj instanceof Album)
                    {
                        Tidal.getAlbumTracksForAddToPlaylist(((Album) Tidal.Obj).getId(),userPlaylistForAddTracks.getUuid(),9999,0);
                    }
                    else if (Tidal.Obj instanceof Track || Tidal.Obj instanceof SyncMediaItem)
                    {
                        try
                        {
                            // The item is cast to SyncMediaItem, so a Track reaching this line
                            // must also be a SyncMediaItem, otherwise the cast throws
                            // ClassCastException.
                            Tidal.postUserPlaylistTracks(userPlaylistForAddTracks.getUuid(), ((SyncMediaItem)Tidal.Obj).getId().toString(), 0);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Tidal.Obj instanceof List)
                    {
                        try
                        {
                            // The elements must be SyncMediaItem. Their ids are joined with commas
                            // and no trailing comma, for example "11,22,33".
                            List<SyncMediaItem> tracklist = (List<SyncMediaItem>)Tidal.Obj;
                            String trackIds = "";
                            for (int i=0; i<tracklist.size(); i++)
                            {
                                if (i == tracklist.size()-1)
                                {
                                    trackIds += tracklist.get(i).getId();
                                }
                                else
                                {
                                    trackIds += tracklist.get(i).getId() + ",";
                                }
                            }

                            Tidal.postUserPlaylistTracks(userPlaylistForAddTracks.getUuid(), trackIds, 0);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 183:
                // 200 shows a toast; a data result skips the toast but still dismisses the dialog
                // and reloads, like 200 does.
                if (inputMessage.obj.toString().equals("200"))
                {
                    Toast.makeText(Tidal.mContext, R.string.tidal_playlist_track_removed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // As in case 102, an error code here also dismisses the waiting dialog, and
                    // then ends the case without reloading.
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                        TidalDeleteOrReorderWaitingDialog dlg = TidalDeleteOrReorderWaitingDialog.getInstance(Tidal.mContext, R.style.tidal_longclick_dialog, null);
                        dlg.dismiss();
                        break;
                    }
                }
                TidalDeleteOrReorderWaitingDialog delDlg = TidalDeleteOrReorderWaitingDialog.getInstance(Tidal.mContext, R.style.tidal_longclick_dialog, null);
                delDlg.dismiss();
                // Reloads the tracks of the playlist in Tidal.Uuid first, then the user's
                // playlists.
                Tidal.getPlaylistTracks(Tidal.Uuid, "DATE", Integer.valueOf(9999), Integer.valueOf(0));
                Tidal.getUserPlaylists("DATE", "DESC", Integer.valueOf(9999), Integer.valueOf(0));
                break;
            case 184:
                if (inputMessage.obj.toString().equals("200"))
                {
                }
                else
                {
                    if (pattern.matcher(inputMessage.obj.toString()).matches())
                    {
                    }
                }
                // Every result, success or error, is forwarded as what 6 with its code string, and
                // the waiting dialog is dismissed afterwards.
                if (TracksFragment.mTracksFragmentHandler != null)
                {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = (String)inputMessage.obj.toString();
                    TracksFragment.mTracksFragmentHandler.sendMessage(msg);
                }

                TidalDeleteOrReorderWaitingDialog waitingDlg = TidalDeleteOrReorderWaitingDialog.getInstance(Tidal.mContext, R.style.tidal_longclick_dialog, null);
                waitingDlg.dismiss();
                break;
            case 185: // 185
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_PLAYLIST_TRACKS_FOR_QUEUE_NEXT!");
                    Map playlistTracksMapsForQueueNext = (Map)inputMessage.obj;
                    // Read from "List<Track>" but typed as SyncMediaItem, so the elements must be
                    // SyncMediaItem for setCanDelete and get(0) to work.
                    List<SyncMediaItem> trackListForQueueNext = (List)playlistTracksMapsForQueueNext.get("List<Track>");

                    if (trackListForQueueNext != null && trackListForQueueNext.size() > 0)
                    {
                        // The items are marked not deletable before they are synced into the
                        // queue.
                        PlaylistSyncManager.setCanDelete(trackListForQueueNext, false);
                        // The first item becomes the current item, unlike cases 179 and 180, which
                        // pick theirs through getFirstAllowStreamedTrack.
                        SyncMediaItem item = trackListForQueueNext.get(0);

                        // -1 here and in case 187, against -2 in cases 186 and 188, is what tells
                        // next from last in PlaySyncParas. Afterwards the three now-playing views
                        // are told with 15, 5 and 0.
                        PlayAndSyncMusic.syncTidalPlaylist(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(trackListForQueueNext, item, "tidalPlaylistId", 0, false, -1, 0),1);
                        if (TidalNowplayingFragment.mHandler != null)
                        {
                            TidalNowplayingFragment.mHandler.sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null)
                        {
                            TidalNowplayingMinibar.mHandler.sendEmptyMessage(5);
                        }
                        if (TidalNowplayingPlaylistFragment.mHandler != null)
                        {
                            TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
                        }
                        // The toast shows only after the queue is synced and the three views are
                        // told.
                        Toast.makeText(Tidal.mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_PLAYLIST_TRACKS error, return");
                    }
                }
                break;
            case 186: // 186
                // Same steps as case 185, with -2 in place of -1.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_PLAYLIST_TRACKS_FOR_QUEUE_LAST!");
                    Map playlistTracksMapsForQueueLast = (Map)inputMessage.obj;
                    List<SyncMediaItem> trackListForQueueLast = (List)playlistTracksMapsForQueueLast.get("List<Track>");

                    if (trackListForQueueLast != null && trackListForQueueLast.size() > 0)
                    {
                        PlaylistSyncManager.setCanDelete(trackListForQueueLast, false);
                        SyncMediaItem item = trackListForQueueLast.get(0);

                        PlayAndSyncMusic.syncTidalPlaylist(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(trackListForQueueLast, item, "tidalPlaylistId", 0, false, -2, 0), 1);
                        if (TidalNowplayingFragment.mHandler != null)
                        {
                            TidalNowplayingFragment.mHandler.sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null)
                        {
                            TidalNowplayingMinibar.mHandler.sendEmptyMessage(5);
                        }
                        if (TidalNowplayingPlaylistFragment.mHandler != null)
                        {
                            TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
                        }
                        Toast.makeText(Tidal.mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_PLAYLIST_TRACKS error, return");
                    }
                }
                break;
            case 187:  // album tracks for queue next
                // Same steps as case 185, for album tracks, again with -1.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_ALBUM_TRACKS_FOR_QUEUE_NEXT!");
                    Map albumTracksMapsForQueueNext = (Map)inputMessage.obj;
                    List<SyncMediaItem> albumTracksNext = (List)albumTracksMapsForQueueNext.get("List<Track>");

                    if (albumTracksNext != null && albumTracksNext.size() > 0)
                    {
                        PlaylistSyncManager.setCanDelete(albumTracksNext, false);
                        SyncMediaItem item = albumTracksNext.get(0);

                        PlayAndSyncMusic.syncTidalPlaylist(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(albumTracksNext, item, "tidalPlaylistId", 0, false, -1, 0),1);
                        if (TidalNowplayingFragment.mHandler != null)
                        {
                            TidalNowplayingFragment.mHandler.sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null)
                        {
                            TidalNowplayingMinibar.mHandler.sendEmptyMessage(5);
                        }
                        if (TidalNowplayingPlaylistFragment.mHandler != null)
                        {
                            TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
                        }
                        Toast.makeText(Tidal.mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_ALBUM_TRACKS error, return");
                    }
                }
                break;
            case 188:  // album tracks for queue last
                // Same steps as case 186, for album tracks, again with -2.
                if (pattern.matcher(inputMessage.obj.toString()).matches())
                {
                }
                else
                {
                    Log.d("<Tidal>", "==========>GET_ALBUM_TRACKS_FOR_QUEUE_LAST!");
                    Map albumTracksMapsForQueueLast = (Map)inputMessage.obj;
                    List<SyncMediaItem> albumTracksLast = (List)albumTracksMapsForQueueLast.get("List<Track>");

                    if (albumTracksLast != null && albumTracksLast.size() > 0)
                    {
                        PlaylistSyncManager.setCanDelete(albumTracksLast, false);
                        SyncMediaItem item = albumTracksLast.get(0);

                        PlayAndSyncMusic.syncTidalPlaylist(Tidal.mContext,new PlayAndSyncMusic.PlaySyncParas(albumTracksLast, item, "tidalPlaylistId", 0, false, -2, 0),1);
                        if (TidalNowplayingFragment.mHandler != null)
                        {
                            TidalNowplayingFragment.mHandler.sendEmptyMessage(15);
                        }
                        if (TidalNowplayingMinibar.mHandler != null)
                        {
                            TidalNowplayingMinibar.mHandler.sendEmptyMessage(5);
                        }
                        if (TidalNowplayingPlaylistFragment.mHandler != null)
                        {
                            TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
                        }
                        Toast.makeText(Tidal.mContext, R.string.tidal_added_to_play_queue, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Log.w("<Tidal>", "GET_ALBUM_TRACKS error, return");
                    }
                }
                break;
            case 189:
                Log.i("<Tidal>", "msg.obj = " + inputMessage.obj);
                // Only 6001, 3001, 5001 and 5003 are acted on, and other values are only logged.
                // 3001 and 5001 reach the login screen the same way error codes do in case 1: as
                // what 1 with the code.
                if (inputMessage.obj.toString().equals("6001"))
                {
                    // 6001 reaches the main screen as an empty what 7.
                    if (TidalMainActivity.mHandler != null)
                    {
                        TidalMainActivity.mHandler.sendEmptyMessage(7);
                    }
                }
                else if (inputMessage.obj.toString().equals("3001"))
                {
                    if (TidalLoginActivity.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = (String)inputMessage.obj.toString();
                        TidalLoginActivity.mHandler.sendMessage(ms);
                    }
                }
                else if (inputMessage.obj.toString().equals("5001"))
                {
                    if (TidalLoginActivity.mHandler != null)
                    {
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = (String)inputMessage.obj.toString();
                        TidalLoginActivity.mHandler.sendMessage(ms);
                    }
                }
                else if (inputMessage.obj.toString().equals("5003"))
                {
                    // Same routing as a 401 in case 44.
                    if (TidalNowplayingFragment.mHandler != null)
                    {
                        TidalNowplayingFragment.mHandler.sendEmptyMessage(9);
                    }
                    else if (TidalMainActivity.mHandler != null)
                    {
                        TidalMainActivity.mHandler.sendEmptyMessage(5);
                    }
                }
                break;
            case 190:
                Log.i("<Tidal>", "msg.obj = " + inputMessage.obj);
                // When the login screen is gone, the result is dropped after the log above.
                if (TidalLoginActivity.mHandler != null)
                {
                    Message ms = new Message();
                    ms.what = 2;
                    // obj is forwarded unchanged, whatever its type, without testing it against
                    // the digit pattern.
                    ms.obj = inputMessage.obj;
                    TidalLoginActivity.mHandler.sendMessage(ms);
                }
                break;
        }
    }
}
