/*
 * Lists the user's playlists in a dialog so that an item can be added to one of them. The
 * constructor takes the playlists and the item (a playlist, album, track, a SyncMediaItem, or a
 * list of them); onCreate inflates the layout, and MyAdapter fills one row per playlist. Tapping a
 * row dismisses the dialog and sends the matching Tidal request that adds the item's tracks to
 * that playlist. "Create new" opens TidalCreateUserPlaylistDialog with the same item instead.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class TidalAddToPlaylistDialog extends Dialog {
	private Context mContext;
	private TextView mCancel;
	private TextView mCreateNew;
	private List<Playlist> mPlaylistList;
	/**
	 * Item to add; its runtime type picks the Tidal call in MyOnClickListener.
	 */
	private Object mObj;
	private MyAdapter madapter;

	public TidalAddToPlaylistDialog(Context context) {
		super(context);
	}

	protected TidalAddToPlaylistDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public TidalAddToPlaylistDialog(Context context, int theme,
			List<Playlist> mPlaylist_List, Object obj) {
		super(context, theme);
		mContext = context;
		mPlaylistList = mPlaylist_List;
		mObj = obj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_add_to_playlist_layout);
		initDialogView();
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i("", "v.getId() = " + v.getId());
			int id = v.getId();
			switch (id) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.createnewplaylist:
				dismiss();
				// This dialog is dismissed first, then the create dialog gets the same item so it
				// can add it to the new playlist.
				TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(
						mContext, R.style.tidal_longclick_dialog, mObj);
				// An exception thrown by show is caught and ignored.
				try {
					mdialog.show();
				} catch (Exception e) {

				}
				break;
			}

		}
	};

	void initDialogView() {
		ListView mlistview = (ListView) findViewById(R.id.dialoglistview);
		madapter = new MyAdapter();
		mlistview.setAdapter(madapter);

		mCancel = (TextView) findViewById(R.id.cancel);
		mCreateNew = (TextView) findViewById(R.id.createnewplaylist);

		mCancel.setOnClickListener(mOnClickListener);
		mCreateNew.setOnClickListener(mOnClickListener);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null playlist list shows as an empty list rather than failing.
			return mPlaylistList == null ? 0 : mPlaylistList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPlaylistList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Log.i("", "position = " + position);
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// view references cached in their tag.
			if (v == null) {
				v = getLayoutInflater().inflate(
						R.layout.tidal_add_track_to_playlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.v = (ImageView) v.findViewById(R.id.cover);
				viewHolder.t1 = (TextView) v.findViewById(R.id.playlistid);
				viewHolder.t2 = (TextView) v
						.findViewById(R.id.numsandduration);
				viewHolder.t3 = (TextView) v.findViewById(R.id.creator);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			Playlist obj = mPlaylistList.get(position);
			Picasso mPicasso = Picasso.with(mContext);

			RequestCreator creator;
			creator = mPicasso
					.load(Tidal.getSearchPlaylistCoverUrl(obj.getUuid()))
					.placeholder(R.drawable.tidal_track_cover_bg)
					.error(R.drawable.tidal_track_cover_bg);
			creator.into(viewHolder.v);
			viewHolder.t1.setText(obj.getTitle());
			String name = "";
			// Picks the word by track count: more than 1 uses the plural string, exactly 1 the
			// singular, and 0 the no-tracks string.
			if (obj.getNumberOfTracks() > 1) {
				name = mContext.getResources().getString(
						R.string.tidal_add_track_to_playlist_tracks);
			} else {
				if (obj.getNumberOfTracks() > 0) {
					name = mContext.getResources().getString(
							R.string.tidal_add_track_to_playlist_track);
				} else {
					name = mContext.getResources().getString(
							R.string.tidal_add_track_to_playlist_no_tracks);
				}
			}
			// The count prefix appears only when it is above 0, so 12 tracks lasting 3725 s read
			// "12 " plus the plural word plus " (1:02:05)".
			String str = (obj.getNumberOfTracks() > 0 ? obj.getNumberOfTracks()
					+ " " : "")
					+ name + " (" + getTimeStr(obj.getDuration()) + ")";
			viewHolder.t2.setText(str);
			viewHolder.t3.setText(R.string.tidal_add_track_to_playlist_creator);

			// New listeners are attached on every bind, so a recycled row always carries its
			// current position.
			v.setOnTouchListener(new MyOnTouchListener(v));
			v.setOnClickListener(new MyOnClickListener(position));
			v.setOnLongClickListener(new MyOnLongClickListener());
			return v;
		}

		// Formats a duration in seconds as [h:]mm:ss
		String getTimeStr(Integer duration) {

			// day is fixed at 0, so only the unpadded hour branch applies: 3725 s gives hour 1,
			// minute 2, second 5, shown as "1:02:05", and 125 s shows as "02:05".
			Integer day = 0;
			Log.i("", "day = " + day);
			Integer hour = (duration - day * 3600 * 24) / 3600;
			Log.i("", "hour = " + hour);
			Integer minute = (duration - day * 3600 * 24 - hour * 3600) / 60;
			Log.i("", "minute = " + minute);
			Integer second = duration - day * 3600 * 24 - hour * 3600 - minute
					* 60;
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
			} else {
				if (hour > 0) {
					str += hour.toString() + ":";
				}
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


		private class MyOnClickListener implements View.OnClickListener {

			private int position;

			public MyOnClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				// The dialog closes before the request is sent, whichever branch runs.
				dismiss();
				// Subtypes are tested before List, and an object matching none of the types sends
				// nothing.
				if (mObj instanceof com.oppo.mediacontrol.tidal.utils.Playlist) {
					// A source playlist is added by fetching its tracks (newest first, up to 9999
					// from offset 0), along with the target playlist's uuid.
					Tidal.getPlaylistTracksForAddToPlaylist(
							((Playlist) mObj).getUuid(),
							mPlaylistList.get(position).getUuid(), "DATE",
							"DESC", 9999, 0);
				} else if (mObj instanceof com.oppo.mediacontrol.tidal.utils.Album) {
					Tidal.getAlbumTracksForAddToPlaylist(((Album) mObj)
							.getId(), mPlaylistList.get(position).getUuid(),
							9999, 0);
				} else if (mObj instanceof com.oppo.mediacontrol.tidal.utils.Track) {
					try {
						Tidal.postUserPlaylistTracks(mPlaylistList.get(
								position).getUuid(), ((Track) mObj).getId()
								.toString(), 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (mObj instanceof SyncMediaItem) {
					try {
						Tidal.postUserPlaylistTracks(mPlaylistList.get(
								position).getUuid(), ((SyncMediaItem) mObj)
								.getId(), 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (mObj instanceof List) {
					try {
						List<SyncMediaItem> mSyncMediaItem_List = ((List<SyncMediaItem>) mObj);
						String trackIds = "";
						// Joins the ids with commas and no trailing comma, so ids a, b, c give
						// "a,b,c"; an empty list posts an empty string.
						for (int i = 0; i < mSyncMediaItem_List.size(); i++) {
							if(i == mSyncMediaItem_List.size() -1){
								trackIds += mSyncMediaItem_List.get(i).getId();
							}
							else{
								trackIds += mSyncMediaItem_List.get(i).getId() + "," ;
							}
						}
						Tidal.postUserPlaylistTracks(mPlaylistList.get(position).getUuid(), trackIds, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		}

		private class MyOnLongClickListener implements View.OnLongClickListener {

			public MyOnLongClickListener() {
			}

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so a click does not also fire after it.
				return true;

			}

		}

		private class MyOnTouchListener implements View.OnTouchListener {
			private View view;
			private int alpha = 255;
			private Object obj;

			public MyOnTouchListener(View view) {
				this.view = view;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.i("onTouch", "event.getAction() = " + event.getAction());

				// Dims the row background to alpha 50 on press and restores 255 on release or
				// cancel.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setAlpha(50);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					setAlpha(255);
				}
				// Returns false so the click and long-click listeners still receive the event.
				return false;
			}

			private void setAlpha(int alpha) {
				LinearLayout playlistinfolayout = (LinearLayout) view
						.findViewById(R.id.playlistinfolayout);
				playlistinfolayout.getBackground().setAlpha(alpha);
			}
		}
	}

	/**
	 * Caches a row's cover, title, count-and-duration and creator views so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView v;
		TextView t1;
		TextView t2;
		TextView t3;
	}

}
