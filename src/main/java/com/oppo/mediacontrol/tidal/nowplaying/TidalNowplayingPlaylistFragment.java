/*
 * Shows the device's current play queue as a drag-sortable list and keeps the on-screen copy, the
 * shared sync playlist in PlaylistSyncManager and the remote device in step when tracks are
 * played, moved, removed or cleared. The current track's position lives in TidalNowplayingInfo and
 * every edit path adjusts it before the rows are redrawn, because row styling depends on it. Other
 * code and a background thread reach the fragment through the static handler, which exists from
 * onCreateView until onDestroy. A popup menu toggles edit mode, which switches row layouts and
 * enables dragging, and scrolling to the end while idle asks the device for the next chunk of
 * tracks.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;
import com.oppo.mediacontrol.tidal.sync.ChunkCal;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.utils.Category;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.whatsnew.OnItemLongClickDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAddToPlaylistDialog;
import com.oppo.mediacontrol.tidal.whatsnew.TidalCreateUserPlaylistDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android calls onCreateView, then onViewCreated, then onResume, so the list, adapter and popup
 * menu exist before onResume touches them.
 */
public class TidalNowplayingPlaylistFragment extends Fragment {
		
	public static final String TAG = "TidalNowplayingPlaylistFragment";
	

    DragSortListView dragListView = null;
    /**
     * Copy of the sync playlist that the adapter holds by reference; it is replaced wholesale on
     * each refresh message.
     */
    List<SyncMediaItem> playlist;
    Context mContext;
    List<Category> categoryList;
    ListView menuList = null;
	TidalPopupMenu popupMenu = null;

	/**
	 * Starts true and is only cleared by MSG_NO_MORE_DATA; it gates chunk requests and whether the
	 * loading footer row is shown.
	 */
	private boolean listHasMore = true;
	/**
	 * Set when a chunk is requested and cleared by the refresh message or on view creation, so an
	 * idle scroll does not request the same chunk twice.
	 */
	private boolean isLoading = false;

	public void setIsloading(boolean isloading) {
		this.isLoading = isloading;
	}

	public boolean getIsLoading() {
		return isLoading;
	}
	/**
	 * Message codes handled by TidalNowplayingPlaylistFragmentHandler.
	 */
	public static final int MSG_REFESH_LIST_DATA = 0x0;
	public static final int MSG_NO_MORE_DATA = 0x1;
	public static final int MSG_REMOVE_PLAYQUEUE_ITEM = 0x2;
	public static final int MSG_ADD_TO_PLAYLIST_READY = 0x3;
    /**
     * Static so other classes and the add-to-playlist thread can post here; it is null before
     * onCreateView and after onDestroy, so senders must check it.
     */
    public static TidalNowplayingPlaylistFragmentHandler mHandler = null;
    /**
     * Checked before a refresh message replaces the list data.
     */
    private boolean allowUpdateListData = true;
	View myView = null;
	ImageButton moreBtn = null;
	TidalPlaylistDragAdapter mAdapter = null;
	
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	   
    /**
     * Creating the handler here, on the main thread, makes every posted message run on the UI
     * thread; with no container the fragment has no view and returns null early.
     */
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
      	if (container == null)  return null;
     	mContext = getActivity();
        myView = inflater.inflate(R.layout.tidal_fragment_nowplaying_playlist, container, false);
    	mHandler = new TidalNowplayingPlaylistFragmentHandler();
        return myView;
	}

	/**
	 * showView needs the activity's popdown button and showList builds the adapter that later
	 * callbacks rely on.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TidalMainActivity activity = ((TidalMainActivity)getActivity());
		activity.showTitle(getResources().getString(R.string.tidal_playqueue));

	    showView();
	    showList();
	    setIsloading(false);
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Requests a chunk only outside edit mode and only when the last visible position is at or
	 * past the list size while more data remains, e.g. with 20 items it needs a last visible
	 * position of 20 or more.
	 */
	private void requestNextChunk() {
		Log.i(TAG, "view.getLastVisiblePosition() is " + dragListView.getLastVisiblePosition());
		Log.i(TAG, "view.getPositionForView(footer) is " + mAdapter.getList().size());
		Log.i(TAG, "hasmoredatatoload is " + listHasMore);
		Log.i(TAG, "getIsLoading is " + getIsLoading());
		if(!mAdapter.isEditView()) {
			if(dragListView.getLastVisiblePosition() >= mAdapter.getList().size() 
				&& listHasMore) {
				Log.i(TAG, "request new chunk.");
				setIsloading(true);
				PlaylistControl.requestChunk(ChunkCal.getMaxChunkId(), 0);
			}
			else {
				Log.i(TAG, "NO NEED to request new chunk.");
			}
		}
			
	}

	/**
	 * Redraws the rows so styles match the current index, scrolls to that track, and asks the
	 * device for the queue only when the shared sync playlist is null or empty.
	 */
	@Override
	public void onResume() {
		Log.i(TAG, "onResume.");
		TidalMainActivity.initBarsVisibility(this);
		int index = TidalNowplayingInfo.getIndex();
		mAdapter.notifyDataSetChanged();
		Log.i(TAG,"dragListView.setSelection: " + index );
		dragListView.setSelection( index );
		
		
		if (PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist() == null ||
        		PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().size() <= 0) {
        	Log.i(TAG, "PlaylistControl.requestNowplayingPlaylist()");
        	PlaylistControl.requestNowplayingPlaylist();
        }
		TidalMainActivity mainActivity = (TidalMainActivity)TidalMainActivity.mContext;
		TidalMainActivity.exitSearch(true, false);
		super.onResume();
	}
	
	@Override
	public void onStop() {
    	Log.i(TAG, "onStop");
		super.onStop();
	}
	
	/**
	 * Clearing the static handler makes later senders drop their messages instead of reaching a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		mHandler = null;
		super.onDestroy();
	}

	/**
	 * Returns true when the back press was used to leave edit mode, false when the fragment did
	 * nothing with it.
	 */
	public boolean back() {
		boolean pass = false;
		if(mAdapter.isEditView) {
			changeEditView();
			pass = true;
		}
		return pass;
	}
	
	/**
	 * Menu positions 0, 1 and 2 map to add-to-playlist, empty queue and edit mode; changeEditView
	 * replaces only the third label, so the positions stay valid.
	 */
	private void showView() {
    	ArrayList<String> menuValueList = new ArrayList<String>();
		menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_add_to_playlist));
		menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_empty_play_queue));
		menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode));
		popupMenu = new TidalPopupMenu(getActivity(), menuValueList);
		popupMenu.getMenuList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				switch(position) {
				// The user playlists load off the UI thread; the thread polls the readiness flag
				// every 50 ms and then hands over to the handler, which shows the dialog on the UI
				// thread.
				case 0:
					// Load the user's playlists in the background, then show the add dialog
					Runnable getRun = new Runnable() {
						@Override
						public void run() {
							Tidal.getUserPlaylistsForAddTracks("DATE", "DESC", 9999, 0);
							while(!MyMusicDatamanager.getInstance().isReadyAddTrackToPlaylist()) {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Reading the static field once makes the null check and the send use
							// the same reference even if onDestroy clears it in between.
							TidalNowplayingPlaylistFragmentHandler handler = mHandler;
							if (handler != null) {
								handler.sendEmptyMessage(MSG_ADD_TO_PLAYLIST_READY);
							}
						}
					};
					Thread getTh = new Thread(getRun);
					getTh.start();
					break;
				// The current index goes to 0 because emptyPlayQueue leaves only the now-playing
				// track, at position 0.
				case 1:
					TidalNowplayingInfo.setIndex(0);
					emptyPlayQueue();
					break;
				case 2:
					changeEditView();
					break;
				default:
					break;
				}
				// The menu closes after any choice, including unknown positions.
				popupMenu.dismiss();
			}
		});

		// The popdown button belongs to the activity layout, so it is looked up through the
		// activity rather than this fragment's view.
		moreBtn = (ImageButton)getActivity().findViewById(R.id.tidal_search_popdown);
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * One listener serves both the popdown button and every row's trash icon, told apart by view
	 * id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.tidal_search_popdown:
				Log.i(TAG, "tidal_popdown is clicked");
				if(popupMenu.isShowing()) {
					Log.i(TAG, "dismissPopup.");
					popupMenu.dismiss();
				}
				else {
					Log.i(TAG, "showPopup.");
					Log.i(TAG, "height: " + popupMenu.getHeight() + ", width: " + popupMenu.getWidth());
					popupMenu.show(myView);
				}
				break;
			
			case R.id.tidal_nowplaying_playlist_trash:
				// getView stores the row position as an Integer tag on each trash icon.
				removePlayQueueItem((Integer)v.getTag());
				break;	
				
			default:
				break;
			}
		}
	};

	/**
	 * The adapter gets a copy of the sync playlist, so the drop and trash paths must update the
	 * adapter list and the sync playlist separately.
	 */
	private void showList() {
		dragListView = (DragSortListView)myView.findViewById(R.id.tidal_dslv);
		playlist = new ArrayList<SyncMediaItem>(PlaylistSyncManager.getInstance(mContext).getSyncPlaylist());
		mAdapter = new TidalPlaylistDragAdapter(myView.getContext(), playlist); 
		dragListView.setAdapter(mAdapter);
        dragListView.setDropListener(onDrop);
        dragListView.setRemoveListener(onRemove);
        dragListView.setDragScrollProfile(ssProfile);
        dragListView.setOnScrollListener(mOnScrollListener);
        // Scrolls to the current track so it is on screen when the list first appears.
        int index = TidalNowplayingInfo.getIndex();
        dragListView.setSelection( index );
        Log.i(TAG, "playlist.size(): " + playlist.size());
        Log.i(TAG,"dragListView.getSelectedItemPosition(): " + index );
	}
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
	        if(!mAdapter.isEditView()) {
				final SyncMediaItem item = (SyncMediaItem)adapterView.getItemAtPosition(position);
				TidalNowplayingInfo.setIndex(position);
				Log.w(TAG, "playlistfragment 458");
				TidalNowplayingInfo.setNowplayingItem(item);
				PlaylistControl.playByIndex(position, PlaylistSyncManager.getInstance(getActivity()).getCurrentSyncPlaylistId());
				mAdapter.notifyDataSetChanged();	
	        }
		}
	};
	/**
	 * Edit mode enables dragging and trash icons; leaving it disables dragging. The menu is
	 * rebuilt with the third label swapped, and notifyDataSetChanged makes getView switch layouts.
	 */
	public void changeEditView() {
		if(mAdapter != null) {
		   	boolean previousState = mAdapter.isEditView();
 			if(previousState) {
				ArrayList<String> menuValueList = new ArrayList<String>();
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_add_to_playlist));
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_empty_play_queue));
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_enter_edit_mode));
				popupMenu.setMenuListData(menuValueList);
				dragListView.setDragEnabled(false);
			}
			else {

				ArrayList<String> menuValueList = new ArrayList<String>();
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_add_to_playlist));
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_empty_play_queue));
				menuValueList.add(getResources().getString(R.string.tidal_play_queue_menu_exit_edit_mode));
				popupMenu.setMenuListData(menuValueList);
				dragListView.setDragEnabled(true);
			}

 			mAdapter.setEditView(!previousState);
 			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Tells the device to delete the current playlist, then cuts both the adapter list and the
	 * sync playlist down to the now-playing track so it stays visible at index 0.
	 */
	private void emptyPlayQueue() {
		PlaylistControl.deletePlaylist(PlaylistSyncManager.getInstance(getActivity()).getCurrentSyncPlaylistId());
		mAdapter.getList().clear();
		mAdapter.getList().add(TidalNowplayingInfo.getNowplayingItem());
		PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().clear();
		PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().add(TidalNowplayingInfo.getNowplayingItem());
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends the move to the device and shifts the current index so the same track stays current.
	 * With current 5, a move from 8 to 3 pushes it to 6, a move from 2 to 7 pulls it to 4, and
	 * moving the current track itself from 5 to 9 makes it 9; moves entirely on one side leave it
	 * alone.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@SuppressWarnings("unchecked")
		public void drop(int from, int to) {
			Log.i(TAG, "on drop from:to " + from + ":" + to);
			if (from == to) {
				return;
			}
			if (mAdapter.getItem(from) instanceof SyncMediaItem) {			    
				SyncMediaItem obj = (SyncMediaItem) mAdapter.getItem(from);
				String pId = PlaylistSyncManager.getInstance(getActivity()).getCurrentSyncPlaylistId();
				PlaylistControl.setTrackPosition(pId, from, to);	
				int curIndex = TidalNowplayingInfo.getIndex();
				int tempIndex = curIndex;
				if(from > curIndex && to <= curIndex) {
					tempIndex ++;
				}
				else if (from < curIndex && to >= curIndex){
					tempIndex --;
				}
				else if (from == curIndex) {
					tempIndex = to;
				}
				TidalNowplayingInfo.setIndex(tempIndex);
				mAdapter.notifyDataSetChanged();
				// The adapter list is rearranged by object, then the sync playlist is rearranged
				// by position the same way so both orders match.
				mAdapter.remove(obj);
				mAdapter.insert(obj, to);
				
				SyncMediaItem movedMediaItem = (SyncMediaItem) PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().get(from);
				PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().remove(movedMediaItem);
				PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().add(to, movedMediaItem);
			}
		}
	};
	
	/**
	 * Only the adapter's list changes here; neither the device nor the sync playlist is told about
	 * the removal.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			Log.i(TAG, "on remove which " + which);
			mAdapter.remove(mAdapter.getItem(which));
		}
	};

	/**
	 * Negative positions are rejected. Removing a track before the current one shifts the current
	 * index down, e.g. current 5 and removal at 2 gives 4. The device deletes by position, the
	 * sync playlist removes by index and the adapter removes by object.
	 */
	private void removePlayQueueItem(int index) {
		Log.i(TAG, "trash is clicked: " + index);
		if(index < 0) {
			Log.w(TAG, "Error:index illegal.");
			return;
		}
		if (index < TidalNowplayingInfo.getIndex()) {
			TidalNowplayingInfo.setIndex(TidalNowplayingInfo.getIndex() - 1);
		}
		List<String> trackIdListWillToDel = new ArrayList<String>();
		SyncMediaItem item = mAdapter.getItem(index);
		trackIdListWillToDel.add(item.getId());
		PlaylistControl.deleteTrack(PlaylistSyncManager.getInstance(getActivity()).getCurrentSyncPlaylistId(), index);
		PlaylistSyncManager.getInstance(getActivity()).getSyncPlaylist().remove(index);
		mAdapter.remove(mAdapter.getItem(index));
		mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * w is how deep the drag sits in the scroll zone. Above 0.8 the speed is the item count
	 * divided by 0.001, e.g. 50 items give 50000 and the list jumps to its end; below that it
	 * grows linearly, e.g. w 0.5 gives 5.
	 */
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) mAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	/**
	 * Acts only once scrolling stops and outside edit mode, and also requires that no chunk is
	 * already loading; setting isLoading first blocks repeat requests until the refresh message
	 * clears it.
	 */
	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Log.i(TAG, "view.getLastVisiblePosition() is " + view.getLastVisiblePosition());
				Log.i(TAG, "view.getPositionForView(footer) is " + mAdapter.getList().size());
				Log.i(TAG, "hasmoredatatoload is " + listHasMore);
				Log.i(TAG, "getIsLoading is " + getIsLoading());
				if(!mAdapter.isEditView()) {
					if(view.getLastVisiblePosition() >= mAdapter.getList().size() 
						&& !getIsLoading()
						&& listHasMore) {
						Log.i(TAG, "request new chunk.");
						setIsloading(true);
						PlaylistControl.requestChunk(ChunkCal.getMaxChunkId(), 0);
					}
					else {
						Log.i(TAG, "NO NEED to request new chunk.");
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Holds the list by reference and picks between the edit-mode row layout, with drag handle and
	 * trash icon, and the plain layout.
	 */
	private class TidalPlaylistDragAdapter extends BaseAdapter {
		
		List<SyncMediaItem> mlist;
		LayoutInflater mInflater;
		private boolean isEditView = false;
		
		public TidalPlaylistDragAdapter(Context context, List<SyncMediaItem> list) {
			this.mlist = list;
			mInflater = LayoutInflater.from(context);
		}

		public List<SyncMediaItem> getList() {
			return mlist;
		}

		public void setList(List<SyncMediaItem> list) {
			this.mlist = list;
		}
		
		/**
		 * insert and remove change the backing list without notifying the view, so callers must
		 * call notifyDataSetChanged afterwards.
		 */
		public void insert(SyncMediaItem item, int to) {
			mlist.add(to, item);
		}
		
		public void remove(SyncMediaItem item) {
			mlist.remove(item);
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public SyncMediaItem getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public boolean isEditView() {
			return isEditView;
		}

		public void setEditView(boolean isEditView) {
			this.isEditView = isEditView;
		}

		/**
		 * Each call inflates a fresh row and ignores convertView, so no view recycling takes
		 * place. Rows are styled by their position relative to the current index: current, earlier
		 * or later. A position equal to the list size builds the loading footer.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "getView");
		   	if (isEditView) {
				if (position < mlist.size()) {
					Holder holder = new Holder();
					convertView = mInflater.inflate(R.layout.tidal_nowplaying_playlist_drag_item, null);
					holder.num = ((TextView)convertView.findViewById(R.id.tidal_nowplaying_playlist_item_num));
					holder.title = ((TextView)convertView.findViewById(R.id.tidal_nowplaying_playlist_item_name));	
					holder.info = ((TextView)convertView.findViewById(R.id.tidal_nowplaying_playlist_item_info));	
					holder.duration = ((TextView)convertView.findViewById(R.id.tidal_nowplaying_playlist_item_duration));
					holder.handler = ((ImageView)convertView.findViewById(R.id.drag_handle));
					holder.trash = ((ImageView)convertView.findViewById(R.id.tidal_nowplaying_playlist_trash));
					
					SyncMediaItem sItem = mlist.get(position);
			        // The current row hides its trash icon, so the playing track cannot be removed
			        // from the list.
			        if (position == TidalNowplayingInfo.getIndex()) {
			        	holder.trash.setVisibility(View.INVISIBLE);
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        }
			        else if (position < TidalNowplayingInfo.getIndex()) {
			        	holder.trash.setVisibility(View.VISIBLE);
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        }
			        else if (position > TidalNowplayingInfo.getIndex()) {
			        	holder.trash.setVisibility(View.VISIBLE);
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueNormalText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        }
			        // Numbers are 1-based: position 0 is shown as "1.".
			        holder.num.setText((position + 1) + ".");
			        holder.title.setText(sItem.getName());
			        holder.info.setText(sItem.getArtist() + "-" + sItem.getAlbum());
			        holder.duration.setText(TidalNowplayingInfo.ShowTime(sItem.getDuration()));
			        // The tag carries the position to mOnClickListener, which passes it to
			        // removePlayQueueItem.
			        holder.trash.setTag(position);
			        holder.trash.setOnClickListener(mOnClickListener);
				}
				else if(mlist.size() == position) {
					convertView = mInflater.inflate(R.layout.tidal_track_gridview_loading_item, null);
					convertView.setVisibility(View.GONE);
					LinearLayout footerLayout = ((LinearLayout)convertView.findViewById(R.id.loadinglayout));
					footerLayout.setVisibility(View.GONE);
					footerLayout.setPadding(0, -(footerLayout.getHeight()), 0, 0);
				}
			}
			else {
				if (position < mlist.size()) {
					Holder holder = new Holder();
					convertView = mInflater.inflate(R.layout.tidal_nowplaying_playlist_item, null);
					holder.num = ((TextView)convertView.findViewById(R.id.tidal_playlist_item_num));
					holder.title = ((TextView)convertView.findViewById(R.id.tidal_playlist_item_name));	
					holder.info = ((TextView)convertView.findViewById(R.id.tidal_playlist_item_info));	
					holder.duration = ((TextView)convertView.findViewById(R.id.tidal_playlist_item_duration));
					
					SyncMediaItem sItem = mlist.get(position);
			        if (position == TidalNowplayingInfo.getIndex()) {
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueNowplayingTextSmall);
			        }
			        else if (position < TidalNowplayingInfo.getIndex()) {
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueDeselectTextSmall);
			        }
			        else if (position > TidalNowplayingInfo.getIndex()) {
			        	holder.num.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        	holder.title.setTextAppearance(mContext, R.style.TidalPlayqueueNormalText);
			        	holder.info.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        	holder.duration.setTextAppearance(mContext, R.style.TidalPlayqueueNormalTextSmall);
			        }
			        holder.num.setText((position + 1) + ".");
			        holder.title.setText(sItem.getName());
			        holder.info.setText(sItem.getArtist() + "-" + sItem.getAlbum());
			        holder.duration.setText(TidalNowplayingInfo.ShowTime(sItem.getDuration()));
			        // Each plain row gets its own press-feedback, long-click and click listeners,
			        // which capture this position and list.
			        convertView.setOnTouchListener(new MyOnTouchListener(convertView));
			        convertView.setOnLongClickListener(new MyOnLongClickListener(mContext, position, mlist));
			        convertView.setOnClickListener(new MyOnClickListener(position, mlist));
				}
				else if(mlist.size() == position) {
					convertView = mInflater.inflate(R.layout.tidal_track_gridview_loading_item, null);
					// The footer shows while the device may have more tracks and is collapsed once
					// MSG_NO_MORE_DATA arrives.
					if(listHasMore) {
						convertView.setVisibility(View.VISIBLE);
						}
					else {
						convertView.setVisibility(View.GONE);
						LinearLayout footerLayout = ((LinearLayout)convertView.findViewById(R.id.loadinglayout));
						footerLayout.setVisibility(View.GONE);
						footerLayout.setPadding(0, -(footerLayout.getHeight()), 0, 0);
					}
				}
			}
			return convertView;
		}
		
		public class Holder {
			public TextView num;
			public TextView title;
			public TextView info;
			public TextView duration;
			public ImageView handler;
			public ImageView trash;
		}
		

		/**
		 * Ignored in edit mode; otherwise it makes the captured position current, asks the device
		 * to play that index in the current sync playlist, and redraws so row styles follow the
		 * new index.
		 */
		private class MyOnClickListener implements View.OnClickListener {
			private int position;
			private List<SyncMediaItem> list;

			public MyOnClickListener(int position, List<SyncMediaItem> list) {
				this.list = list;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
			    if(!mAdapter.isEditView()) {
					final SyncMediaItem item = list.get(position);
					TidalNowplayingInfo.setIndex(position);
					Log.w(TAG, "playlistfragment 900");
					TidalNowplayingInfo.setNowplayingItem(item);
					PlaylistControl.playByIndex(position, PlaylistSyncManager.getInstance(getActivity()).getCurrentSyncPlaylistId());
					mAdapter.notifyDataSetChanged();	
			    }
			}
		}
		
		/**
		 * Shows the item's long-click dialog titled with the track name, only outside edit mode
		 * and only when the list holds SyncMediaItem objects. Returning true consumes the event,
		 * so no click follows the long press.
		 */
		private class MyOnLongClickListener implements View.OnLongClickListener {
			private List<?> list;
			private Context context;
			private int position;

			public MyOnLongClickListener(Context context, int position, List<?> list) {
				this.context = context;
				this.list = list;
				this.position = position;
			}

			@Override
			public boolean onLongClick(View v) {
			    if(!mAdapter.isEditView()) {
			    	if(list != null) {
				    	if(list.get(0) instanceof SyncMediaItem) {
				    		final OnItemLongClickDialog mdialog = new OnItemLongClickDialog(context, R.style.tidal_longclick_dialog, 7, ((SyncMediaItem)list.get(position)), position);
				    		mdialog.setTitle(((SyncMediaItem)list.get(position)).getName() );
							mdialog.show();
				    	}
			    	}
			    }
				return true;
			}
		}

		/**
		 * Press feedback: ACTION_DOWN drops the row background alpha by 50 at once, then a timer
		 * posts message 1 every 10 ms and MyHandler lowers alpha by 2 while it is above 50. From
		 * 255 this gives 205, 203 down to 49. Up or cancel stops the timer, drops queued ticks and
		 * restores 255.
		 */
		private class MyOnTouchListener implements View.OnTouchListener {
			private TimerTask task;
			private Timer timer;
			private MyHandler handler;
			private int alpha = 255;
			private View view;
			private Object obj;
			
			public MyOnTouchListener(View view) {
				this.view = view;
				// The listener is built in getView on the UI thread, so this handler applies timer
				// ticks on the UI thread rather than the timer's thread.
				handler = new MyHandler();
			}

			public boolean onTouch(View v, MotionEvent event) {
				Log.i("onTouch", "event.getAction() = " + event.getAction());
				if (timer == null) {
					timer = new Timer();
				}
				if (task == null) {
					task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					alpha = alpha - 50;
					// 立即執行 repeating
					timer.schedule(task, 0, 10);
				} else {
					if (event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_UP) {
						alpha = 255;
						if (timer != null) {
							if (task != null) {
								task.cancel();
								task = null;
							}
							timer.cancel();
							timer = null;
						}
						handler.removeMessages(1);
						setAlpha(alpha);
					}
				}
				// Returning false lets the click and long-click listeners still receive the
				// gesture.
				return false;
			}

			/**
			 * Changes the alpha of the background drawable of the row's track-info layout.
			 */
			private void setAlpha(int alpha) {
				LinearLayout trackinfolayout = ((LinearLayout)view.findViewById(R.id.trackinfolayout));
				trackinfolayout.getBackground().setAlpha(alpha);		
			}

			private class MyHandler extends Handler {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if (alpha > 50) {
							alpha = alpha - 2;
							setAlpha(alpha);
						}
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			}
		}
	}

	private void changeToFragment(Fragment fragment, String string) {
		Log.i(TAG, "changeToFragment:" + string);
		TidalMainActivity activity = ((TidalMainActivity)getActivity());
		activity.switchContent(fragment, string);
	}
	
	private Fragment newFragment(String string, String string2, String string3) {
		TidalNowplayingPlaylistFragment sf = new TidalNowplayingPlaylistFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", string);
		bundle.putString("img", string2);
		bundle.putString("path", string3);
		sf.setArguments(bundle);
		
		return sf;
	}
	
	/**
	 * Runs on the main thread because it is created in onCreateView.
	 */
	public class TidalNowplayingPlaylistFragmentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage: " + msg.what);
			switch (msg.what) {
			// Takes a fresh copy of the sync playlist after new data arrives and clears isLoading
			// so the next idle scroll can request another chunk.
			case MSG_REFESH_LIST_DATA:
				if(allowUpdateListData) {
					Log.i(TAG, "allowUpdateListData");
					setIsloading(false);
					playlist = new ArrayList<SyncMediaItem>(PlaylistSyncManager.getInstance(mContext).getSyncPlaylist());
					mAdapter.setList(playlist);
					mAdapter.notifyDataSetChanged();
				}
				break;
			// Stops further chunk requests and redraws so the loading footer collapses.
			case MSG_NO_MORE_DATA:
				listHasMore = false;
				mAdapter.notifyDataSetChanged();
				break;
			// msg.arg1 carries the row position to remove.
			case MSG_REMOVE_PLAYQUEUE_ITEM:
				int itemid = msg.arg1;
				removePlayQueueItem(itemid);
				break;
			// Resets the readiness flag so the next add request waits for fresh data, then offers
			// the whole queue either to an existing user playlist or, when the user has none, to a
			// new one. Exceptions from show() are swallowed so the fragment keeps running.
			case MSG_ADD_TO_PLAYLIST_READY:
				List<SyncMediaItem> list = mAdapter.getList();
				if(MyMusicDatamanager.getInstance().getOwnPlayList() != null &&
						MyMusicDatamanager.getInstance().getOwnPlayList().size() > 0) {
					MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
					TidalAddToPlaylistDialog mdialog = new TidalAddToPlaylistDialog(mContext, R.style.tidal_longclick_dialog, MyMusicDatamanager.getInstance().getOwnPlayList(), list);
					try {
						mdialog.show();
					}catch(Exception e) {}
				}
				else {
					MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
					final TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(mContext, R.style.tidal_longclick_dialog, list);
					try {
						mdialog.show();
					}catch(Exception e) {}
				}
				break;
			default:
				break;
			}
		}
	}
}
