/*
 * Shows a long-press options dialog for one list item. It picks the dialog mode by the type of the
 * list's first element and titles the dialog with the clicked item's name or title. Returning true
 * consumes the long press, so the view's click listener does not also fire.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.Context;
import android.view.View;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.OnItemLongClickDialog;

import java.util.List;

public class TidalOnLongClickListener implements View.OnLongClickListener {
	private Context context;
	private int position;
	private List<?> list;
	/**
	 * Set only by the four-argument constructor; for track lists it selects the dialog's other
	 * track mode.
	 */
	boolean withoutArtist=false;

	public TidalOnLongClickListener(Context context, int position, List<?> list){
		this.context = context;
		this.list = list;
		this.position = position;
	}
	public TidalOnLongClickListener(Context context, int position, List<?> list,boolean withoutArtist){
		this.context = context;
		this.list = list;
		this.position = position;
		this.withoutArtist = withoutArtist;
	}

	@Override
	public boolean onLongClick(View v) {

		if (list != null) {
			// Each type passes its own mode number to OnItemLongClickDialog: 1 artist, 2 playlist,
			// 3 album, 4 or 10 track. Only element 0 is type-tested, so the list must be
			// non-empty.
			if (list.get(0) instanceof Artist ) {
				OnItemLongClickDialog mdialog = new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog,1,((Artist)list.get(position)),1);
				mdialog.setTitle(((Artist)list.get(position)).getName());
				mdialog.show();
			} else if (list.get(0) instanceof Playlist) {
				// A playlist with a null or empty title gets the no-title dialog style, though the
				// title is still set with that value.
				if(((Playlist)list.get(position)).getTitle()!=null&&!((Playlist)list.get(position)).getTitle().equals("")){
					OnItemLongClickDialog mdialog = new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog,2,((Playlist)list.get(position)));
					mdialog.setTitle(((Playlist)list.get(position)).getTitle());
					mdialog.show();
					 
				}else{
					OnItemLongClickDialog mdialog =new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog_notitle,2,((Playlist)list.get(position)));
					mdialog.setTitle(((Playlist)list.get(position)).getTitle());
					mdialog.show();
				}
			} else if (list.get(0) instanceof Album) {
				OnItemLongClickDialog mdialog = new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog,3,((Album)list.get(position)));
				mdialog.setTitle(((Album)list.get(position)).getTitle());
				mdialog.show();
			} else if (list.get(0) instanceof Track) {
				OnItemLongClickDialog mdialog;
				if(withoutArtist){
					mdialog = new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog,10,((Track)list.get(position)));
				} else {
					mdialog = new OnItemLongClickDialog(context,R.style.tidal_longclick_dialog,4,((Track)list.get(position)));
				}
				mdialog.setTitle(((Track)list.get(position)).getTitle());
				mdialog.show();
			}
		}
		return true;
	}

}
