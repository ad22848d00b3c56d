/*
 * Shows a dialog listing a track's contributors, with names that share a role merged into one row.
 * getInstance clears the shared static list and creates a dialog tagged with a request id.
 * onCreate inflates the layout, binds MyAdapter to the list view and creates the static Myhandler
 * on first use. A MSG_TRACKINFO message is accepted only when its arg1 matches the id of the
 * dialog from the latest getInstance call. Its obj, a list of maps keyed "Contributor", is grouped
 * by role into the static list, and the adapter is refreshed. The list, adapter, handler and
 * current dialog are static, so a handler message needs getInstance and onCreate to have run
 * first.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.utils.Contributor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackinfoDialog extends Dialog{
    public static final String TAG = TrackinfoDialog.class.getSimpleName();

	Context mContext;
     
	public static final int MSG_TRACKINFO=1;
	public static final int MSG_TRACKINFO_NOT=2;
	public static final int TYPE_PLAYLISTS=1;
	public static final int TYPE_ARTISTS=2;
	public static final int TYPE_ALBUMS=3;
	public static final int TYPE_TRACKS=4;
	/**
	 * Created once by the first onCreate and reused by every later dialog, so senders keep posting
	 * to the same instance.
	 */
	public static Myhandler mhandler;
	int type;
	/**
	 * Request id, compared with msg.arg1 in Myhandler to drop results meant for an earlier dialog.
	 */
	int id;
	int selection=0;
	/**
	 * Shared by the dialog, MyAdapter and Myhandler; each entry is a map whose "Contributor" key
	 * holds a Contributor.
	 */
	static List<Map<String, Object>> mlist;
	private static TrackinfoDialog mTrackinfoDialog;
	private static MyAdapter madapter;
	/**
	 * True once a null or empty result arrives, which switches the loading row to its failed view;
	 * getInstance and any non-empty result reset it.
	 */
	private static boolean hasNotTrackInfo=false;
	
	 public TrackinfoDialog(Context context) {
			super(context);
			mContext=context;
		}
	    public TrackinfoDialog(Context context, int theme) {
			super(context, theme);
			mContext=context;
		}
	    public TrackinfoDialog(Context context, int theme,int id) {
			super(context, theme);
			mContext=context;
			this.id=id;
		}
	    protected TrackinfoDialog(Context context, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			mContext=context;
		}
	    
	    @Override
	    public void show() {
	    	super.show();
	    	View loading=(View) findViewById(R.id.trackinfoloading);
	    	Log.d(TAG, "the trackinfo dialog is show");
	    }
	    
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.tidal_track_info_dialog);
	        Log.d(TAG, "oncreate");
	        initview();
	        if(mhandler==null)
	        	mhandler=new Myhandler();
	        // Runs after initview so the walk covers the inflated layout; rows that MyAdapter
	        // inflates later during layout are not restyled by it.
	        setDialogFontSize(this, 18);
	    }
	    
	    private void setDialogFontSize(Dialog dialog, int size) {
	    	Window w = dialog.getWindow();
	        View v = w.getDecorView();
	        setViewFontSize(v, size);
		}
	    
	    /**
	     * Recurses through ViewGroups and restyles each leaf TextView: the int size is in sp, and
	     * height and padding go through dip2px.
	     */
	    private void setViewFontSize(View view, int size) {
	        if (view instanceof ViewGroup) { 
	            ViewGroup parent = (ViewGroup) view; 
	            int count = parent.getChildCount(); 
	            for (int i = 0; i < count; i++) { 
                   setViewFontSize(parent.getChildAt(i), size); 
             } 
            } else if (view instanceof TextView) {
            	TextView tv=(TextView)view;
                 tv.setTextSize(size);
                 tv.setGravity(Gravity.BOTTOM);
				 tv.setHeight(dip2px(mContext, 68));
				 tv.setPadding(dip2px(mContext, 15), 0, 0, dip2px(mContext, 2));
				 tv.getPaint().setFakeBoldText(true);
             }
		}
	   

		/**
		 * The dialog-level failed view is hidden here, because the failed state is shown inside
		 * the list's loading row instead.
		 */
		void initview()
	    {
	    	ListView mlistview=(ListView) findViewById(R.id.dialoglistview);
	        madapter=new MyAdapter();
	        int count=0;
	        if(mlist!=null)
	        	count=mlist.size();
	        View trackinfoloadfailedornotexisted=(View) findViewById(R.id.trackinfoloadfailedornotexisted);
	        trackinfoloadfailedornotexisted.setVisibility(View.GONE);
	        TextView cancel=(TextView) findViewById(R.id.close);
			cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});//取消对话框监听
			mlistview.setAdapter(madapter);
	    }
	    
	    /**
	     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 68dp at density 1.5
	     * gives 102.5, then 102.
	     */
	    public static int dip2px(Context context, float dpValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    }  
	    public static  TrackinfoDialog getInstance(Context context,int style,int id){
	    	// The list is cleared so the new dialog does not show the previous track's
	    	// contributors before its own result arrives.
	    	if(mlist==null)
	    		mlist= new ArrayList<Map<String,Object>>();
	    	else
	    		mlist.clear();
	    	mTrackinfoDialog=new TrackinfoDialog(context, R.style.tidal_longclick_dialog,id);
	    	hasNotTrackInfo=false;
	    	return mTrackinfoDialog;
	    }
	    class MyAdapter extends BaseAdapter
	    {

			@Override
			public int getCount() {
				// With no data there are two rows, loading or failed at 0 and close at 1;
				// otherwise the close row follows the data, e.g. 3 roles give 4 rows with close at
				// index 3.
				if(mlist==null||mlist.size()==0){
					return 2;//返回的是 正在加载，在最后面加一项信息
				}
				return mlist.size()+1;//最后面加的一项应该是添加 “关闭” 的按钮。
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
			public View getView(int position, View convertView,
					ViewGroup parent) {
				
				// convertView is not reused: every call inflates a fresh row, chosen by whether
				// any contributor data has arrived.
				if(mlist!=null&&mlist.size()!=0){
					if(position==mlist.size()){
						convertView =LayoutInflater.from(mContext).inflate(R.layout.tidal_trackinfo_dialog_listview_item_close, null);
				        
						TextView cancel=(TextView) convertView.findViewById(R.id.close);
						cancel.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								dismiss();
							}
						});//取消对话框监听
					}else{
						convertView = LayoutInflater.from(mContext).inflate(R.layout.tidal_trackinfo_dialog_listview_tiem, null);
						TextView itemtitle=(TextView) convertView.findViewById(R.id.itemtitle);
				        TextView itemsubtitle=(TextView) convertView.findViewById(R.id.itemsubtitle);
				        Contributor contributor=(Contributor) mlist.get(position).get("Contributor");
				        // The role is the title and the comma-joined names are the subtitle.
				        itemtitle.setText(contributor.getRole());
				        itemsubtitle.setText(contributor.getName());
				        }
				}else{
					if(position==0){
						convertView = LayoutInflater.from(mContext).inflate(R.layout.tidal_trackinfo_loading, null);
						// hasNotTrackInfo decides whether row 0 shows the spinner or the
						// load-failed message.
						if(hasNotTrackInfo){
							convertView.findViewById(R.id.loading).setVisibility(View.GONE);
							convertView.findViewById(R.id.trackinfoloadfailedornotexisted).setVisibility(View.VISIBLE);
						}else{
							convertView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.trackinfoloadfailedornotexisted).setVisibility(View.GONE);
						}
					}
					else if(position==1)//只有一项数据，该项就是取消对话框的选择，
					{
						convertView = LayoutInflater.from(mContext).inflate(R.layout.tidal_trackinfo_dialog_listview_item_close, null);
						TextView cancel=(TextView) convertView.findViewById(R.id.close);
						cancel.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								dismiss();
							}
						});//取消对话框监听
					}
						
				}
				
				return convertView;
			}
	    	
	    }
		public static class Myhandler extends Handler{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case MSG_TRACKINFO:
					// mTrackinfoDialog must already be set by getInstance, or reading its id
					// fails.
					if(msg.arg1==mTrackinfoDialog.id){
						if(mlist==null)
							mlist= new ArrayList<Map<String,Object>>();
						else
							mlist.clear();
						List<Map<String,Object> > trackinfo=(List<Map<String,Object>> )msg.obj;
						Map<String,Object> trackinfo_one;
						// A null or empty result marks the failed state and refreshes the list,
						// leaving it empty so getCount keeps the two-row layout.
						if(trackinfo==null||trackinfo.size()==0){
							hasNotTrackInfo=true;
							madapter.notifyDataSetChanged();
							break;
						}
						hasNotTrackInfo=false;
						// Rows keep the order in which each role first appears, e.g. Composer:A,
						// Lyricist:B, Composer:C gives Composer "A,C" and Lyricist "B".
						for(int i=0;i<trackinfo.size();i++){//把 "Contributor": "wombat"这类信息，角色相同的组合在一起，名字用，相连
							trackinfo_one=trackinfo.get(i);
							Contributor contributor=(Contributor) trackinfo_one.get("Contributor");
							Log.d(TAG, "the "+i+" trackinfo is "+contributor.getName()+":"+contributor.getRole());
							if(mlist.size()!=0){
								int j=0;
								Map<String,Object> obj;
								for( j=0;j<mlist.size();j++){
									obj=mlist.get(j);
									Contributor contributor2=(Contributor)obj.get("Contributor");
									if(contributor2.getRole().equals(contributor.getRole())){
										// A new Contributor replaces the old value, but the map
										// being updated is the sender's own map, because mlist
										// holds the maps from msg.obj directly.
										Contributor contributortemp=new Contributor();
										contributortemp.setRole(contributor2.getRole());
										contributortemp.setName(contributor2.getName()+","+contributor.getName());
										obj.put("Contributor", contributortemp);
										break;
									}
								}
								// j reaches the list size only when the inner loop found no
								// matching role, so the entry starts a new row.
								if(j==mlist.size())
									mlist.add(trackinfo_one);
							}else
								mlist.add(trackinfo_one);
						}
								
						madapter.notifyDataSetChanged();
					}else{
						Log.w(TAG, "the received data ID is NOT right.");
					}
					break;
				}
			}
			
		}
}
