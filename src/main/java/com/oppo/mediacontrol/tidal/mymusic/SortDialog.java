/*
 * Shows a list of sort choices for one of four collection categories, followed by a final cancel
 * row, and reports the picked choice back to MymusicFragment. onCreate must set the layout first.
 * It then fills mlist and selection from string resources and from the current subtype of the
 * matching static fragment, and then builds the ListView adapter, which reads both. A click on a
 * choice calls MymusicFragment.sortItem with the category number and the choice's label, marks
 * that row as selected and dismisses the dialog; the cancel row only dismisses.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

import java.util.ArrayList;

public class SortDialog extends Dialog {
	/**
	 * Labels of the sort choices in display order; a row's adapter position is its index here.
	 */
	ArrayList<String> mlist;
	Context mContext;
    /**
     * Category, one of the TYPE_ constants; every constructor overwrites this default, and it
     * decides both the choices shown and the number sent to sortItem.
     */
    int type = TYPE_PLAYLISTS;
    /**
     * Index into mlist of the row drawn as selected; stays 0 when the matching fragment is not of
     * the expected class.
     */
    int selection=0;
    
    private MyAdapter madapter;
    /**
     * The values 1 to 4 are the same numbers onItemClick passes to MymusicFragment.sortItem.
     */
    public static final int TYPE_PLAYLISTS=1;
    public static final int TYPE_ARTISTS =2;
    public static final int TYPE_ALBUMS =3;
    public static final int TYPE_TRACKS=4;
    
	public SortDialog(Context context,int type) {
		super(context);
		this.type=type;
		mContext = context; 
	}

	public SortDialog(Context context, int theme,int type) {
		super(context, theme);
		this.type=type;
		mContext = context; 
	}

	protected SortDialog(Context context, boolean cancelable,OnCancelListener cancelListener,int type) {
		super(context, cancelable, cancelListener);
		this.type=type;
		mContext = context; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, whose findViewById looks up the list in it;
		// initData must run before initview because the adapter reads mlist and selection.
		setContentView(R.layout.tidal_mymusic_sort_dialog);
		initData();
		initview();
        // Only covers views already under the decor view at this point, not the rows the adapter
        // builds later during layout.
        setDialogFontSize(this, 18);
	}
	
    private void setDialogFontSize(Dialog dialog, int size) {
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        setViewFontSize(decorView, size);
    }
    /**
     * Depth-first walk: containers recurse into each child, and any other TextView, including
     * subclasses such as CheckBox, gets the given size in scaled pixels, bottom gravity, a 58 dp
     * height, 15 dp left and 2 dp bottom padding, and fake bold; other views are left unchanged.
     */
    private void setViewFontSize(View view, int size) {
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            int count = vp.getChildCount();
            for (int i = 0; i < count; i++) {
                setViewFontSize(vp.getChildAt(i), size);
            }
        } else if (view instanceof TextView) {
            TextView textview = (TextView) view;
            textview.setTextSize(size);
            int gravity = Gravity.BOTTOM;
            textview.setGravity(gravity);
            textview.setHeight(dip2px(mContext, 58));
            textview.setPadding(dip2px(mContext, 15), 0, 0, dip2px(mContext, 2));
            TextPaint tp = textview.getPaint(); 
            tp.setFakeBoldText(true); 
        }
    }
    
	/**
	 * Each category adds its labels in a fixed order, and the fragment's current subtype is
	 * matched against those same resource strings to set selection. A subtype matching none of the
	 * earlier labels falls to the last index: 1 for playlists and artists, 3 (release date) for
	 * albums, 3 (artist) for tracks. An unknown type gets the two basic choices and keeps
	 * selection 0.
	 */
	void initData(){
		mlist = new ArrayList<String>();
		
	    switch (type) {
        case TYPE_PLAYLISTS:
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_date_added));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_a_z));
            if(MymusicFragment.mfragment1 instanceof PlaylistsFragment){
                String subtype=((PlaylistsFragment) MymusicFragment.mfragment1).getSortSubtype();
                if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_date_added))){
                    selection=0;
                }else{
                    selection=1;
                }
            }
            break;           
        case TYPE_ARTISTS:
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_date_added));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_a_z));
            if(MymusicFragment.mfragment2 instanceof FavoriteArtistGridViewFragment){
                String subtype=((FavoriteArtistGridViewFragment) MymusicFragment.mfragment2).getSortSubtype();
                if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_date_added))){
                    selection=0;
                }else {
                    selection=1;
                } 
            }
            break;
        case TYPE_ALBUMS:
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_date_added));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_a_z));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_artist));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_releasedate));
            if(MymusicFragment.mfragment3 instanceof FavoriteAlbumGridViewFragment){
                String subtype=((FavoriteAlbumGridViewFragment) MymusicFragment.mfragment3).getSortSubtype();
                if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_date_added))){
                    selection=0;
                }else if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_a_z))){
                    selection=1;
                }else if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_artist))){
                    selection=2;
                }else {
                    selection=3;
                }
            }  
            break;
        case TYPE_TRACKS:
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_date_added));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_a_z));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_album));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_artist));
            if(MymusicFragment.mfragment4 instanceof FavoriteTrackGridViewFragment){
                String subtype=((FavoriteTrackGridViewFragment) MymusicFragment.mfragment4).getSortSubtype();
                if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_date_added))){
                    selection=0;
                }else if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_a_z))){
                    selection=1;
                }else if(subtype.equals(getContext().getResources().getString(R.string.tidal_sort_album))){
                    selection=2;
                }else {
                    selection=3;
                }
            }  
            break;
        default:
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_date_added));
            mlist.add(getContext().getResources().getString(R.string.tidal_sort_a_z));
            break;
        }
	}
	
	/* 初始化显示的菜单 */
	void initview(){
		
		ListView mlistview=(ListView) findViewById(R.id.dialoglistview);
		madapter=new MyAdapter();
		mlistview.setAdapter(madapter);
		mlistview.setOnItemClickListener(new MyOnItemClickListener());
	}

	/* listview适配器 */
	class MyAdapter extends BaseAdapter{
		/**
		 * Rows 0 to mlist.size()-1 are the choices and one extra row at position mlist.size() is
		 * cancel; for albums that makes 5 rows with cancel at 4.
		 */
		@Override
		public int getCount() {
			return mlist.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/* 定义菜单的最后一行，是取消 */
			 View view=null;
			// A new row is inflated on every call and convertView is not reused, so each row's
			// listener and drawable are set fresh.
			if(position==mlist.size()){
				 view = LayoutInflater.from(mContext).inflate(
	                        R.layout.tidal_sort_dialog_listview_item_cancel, null);
				 TextView cancel=(TextView) view.findViewById(R.id.cancel);
				 cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 dismiss();
					}
				});
			}else{
			 	view = LayoutInflater.from(mContext).inflate(
	                        R.layout.tidal_sort_dialog_listview_item, null);
				 TextView itemtitle=(TextView) view.findViewById(R.id.itemtitle);
				 itemtitle.setText(mlist.get(position));
				 CheckBox ischecked=(CheckBox) view.findViewById(R.id.ischecked);
                 // The mark is shown through the selected state and the button drawable, not
                 // through the CheckBox's checked state.
                 if(position==selection){
                     ischecked.setSelected(true);
                     ischecked.setButtonDrawable(R.drawable.tidal_selectbox_btn_selected);
                 }else{
                     ischecked.setSelected(false);
                     ischecked.setButtonDrawable(R.drawable.tidal_selectbox_btn);
                 }
			} 
			return view;
		}
	}
	

	/* listview的点击事件 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		/**
		 * The range check excludes the cancel row, whose own click listener handles dismissal.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position>=0&&position<mlist.size()){
				
				// For a type outside 1 to 4 no sort is requested, but the row is still marked and
				// the dialog still closes.
				switch (type) {
	            case TYPE_PLAYLISTS:
				    MymusicFragment.sortItem(1,mlist.get(position));
                    break;           
	            case TYPE_ARTISTS:
				    MymusicFragment.sortItem(2,mlist.get(position));
                    break;
	            case TYPE_ALBUMS:
                    MymusicFragment.sortItem(3,mlist.get(position));
                    break;
	            case TYPE_TRACKS:
                    MymusicFragment.sortItem(4,mlist.get(position));
                    break;
                default:
                    break;
                }
				selection=position;
				if(parent instanceof ListView){
				    ListView lv=(ListView) parent;
				    // getChildAt takes an index among the rows on screen, so the adapter position
				    // is shifted by the first visible position: with rows 2 onward visible, a
				    // click on position 3 updates child 1. The previous row's mark is not cleared
				    // because the dialog is dismissed right after.
				    CheckBox ischecked=(CheckBox) lv.getChildAt(position-lv.getFirstVisiblePosition()).findViewById(R.id.ischecked);
	                ischecked.setSelected(true);
	                ischecked.setButtonDrawable(R.drawable.tidal_selectbox_btn_selected);
				}
				
				dismiss();
			}
		}
	}

    public  static  int dip2px(Context context, float dpValue) {
        // Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
        // truncating: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
