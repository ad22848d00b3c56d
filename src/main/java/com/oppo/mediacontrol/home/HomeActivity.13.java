package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;

import java.util.ArrayList;

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,
									   MyVerticalScroll.OnViewChangeListener,
									   View.OnTouchListener {

	static ChildViewPager homePager=null;
	
	private static final String LinearLayout = null;
	private static final String ImageButton = null;
	
	private static boolean fgmlinearheaderviewshow_filter = false;

	public static class TestFragment extends Fragment {
		  /**
		   * content is not stored; every instance shows the same layout.
		   */
		  public static TestFragment newInstance(int content) {
		    TestFragment fragment = new TestFragment();
		    return fragment;
		  }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.page_remote_middle, container, false);
			return root;
		}
		}

	/**
	 * Reads the search text from the header's search field and shows a new adapter built for that
	 * text.
	 */
	private class OnFileFilterSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.i("HomeActivity",((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getText().toString());
			Log.i("HomeActivity","the inputtype is "+((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getInputType());
			String searchstr = ((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).getText().toString();
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
			// An empty search leaves the current adapter in place. The soft keyboard is toggled
			// either way.
			if(searchstr != null && searchstr.length() != 0) {
				m_list_adapter = new MyFileAdapter(HomeActivity.this,searchstr);
				mfilelistview.setAdapter(m_list_adapter);
			}
		}
		
	}

	private LinearLayout mlinear_headerView;
	
	private ListView mfilelistview;

	public static MyFileAdapter m_list_adapter;
	
	private boolean fgfirstscroolwhenhide = false; 
	
	private static boolean fgmlinearheaderviewshow = false; 
	
	public boolean fg_haveseclection = false;
	
	private int lastFirstVisibleItem = -1;
	
	/**
	 * Keeps a pinned section header in step with the list while scrolling, and shows or hides the
	 * search/filter header near the top.
	 */
	public class OnFileListScrollListener implements AbsListView.OnScrollListener {

		public ListView mlistview;
		public ArrayList<FileInfoClass> mlist;
		public View mview;
		public LinearLayout mheaderView;
		public ArrayList<FileInfoClass> mfilterlist;
		public OnFileListScrollListener(){
			super();
			mlistview = mfilelistview;
			mlist = null;
			mfilterlist = null;
		}
		
		public OnFileListScrollListener(ListView listview){
			super();
			mlistview = listview;
			mlist = null;
			mview = null;
			// Constructors reset the activity-wide lastFirstVisibleItem to -1, so the first
			// onScroll after attaching always refreshes the header text.
			lastFirstVisibleItem = -1; 
			mfilterlist = null;
		}
		
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = null;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,View v){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = v;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,View v,LinearLayout headerView){
			super();
			mlistview = listview;
			mlist = infolist;
			mview = v;
			mheaderView = headerView;
			lastFirstVisibleItem = -1;
			mfilterlist = null;
		}
		
		/**
		 * Both lists are shallow-copied, so later add/remove calls on the caller's lists do not
		 * change this listener. Both arguments must be non-null.
		 */
		public OnFileListScrollListener(ListView listview,ArrayList<FileInfoClass> infolist,ArrayList<FileInfoClass> filterlist,View v,LinearLayout headerView){
			super();
			mlistview = listview;
			mlist = (ArrayList)infolist.clone();
			mview = v;
			mheaderView = headerView;
			lastFirstVisibleItem = -1;
			mfilterlist = (ArrayList)filterlist.clone();
			Log.w("HomeActivity","the list size is "+mlist.size());
			Log.w("HomeActivity","the listview size is "+mlistview.getCount());
		}
		
		 @Override
		 public void onScroll(AbsListView view, int firstVisibleItem,
		   int visibleItemCount, int totalItemCount) {
			 
			// Set by the filter click just before the adapter is swapped. The next scroll event
			// only hides the pinned header and clears the flag, so header text is not worked out
			// from the list being replaced.
			if(fg_haveseclection) {
				Log.i("HomeActivity","==================>have selectioned return");
				if(mview == null) {
					Log.i("HomeActivity","debug 1 hide header array");
					((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
				} else {
					Log.i("HomeActivity","debug 2 hide header array");
					if(((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getVisibility() == View.VISIBLE)
						((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
				}
				fg_haveseclection = false;
				return;
			}
			
			((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
			// Header text and position are recomputed only when the first visible row changes.
			// topMargin is reset to 0 so that a header pushed up earlier starts fully visible
			// again.
			if (firstVisibleItem != lastFirstVisibleItem){
			 ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
		     		params.topMargin = 0;
				String Tagname;
				// Lookup source order: filter list first, then list with list view, then the
				// no-argument lookup.
				if(mfilterlist != null) {
					Tagname = getfirstvisiabletagname(mlistview,mfilterlist);
					Log.i("HomeActivity","the first tag name 0 is "+Tagname);
				}else if(mlist != null && mlistview != null) {
					Tagname = getfirstvisiabletagname(mlistview,mlist);
					Log.i("HomeActivity","the first tag name 1 is "+Tagname);
				} else { 
					Tagname = getfirstvisiabletagname();
					Log.i("HomeActivity","the first tag name 2 is "+Tagname);
				}
				// A null mview means the pinned header is in the activity's own layout. Otherwise
				// it is looked up inside mview.
				if(mview == null) {
					if(Tagname != null && Tagname.length() > 0) {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
						((TextView)HomeActivity.this.findViewById(R.id.file_list_item_tag12)).setText(Tagname);
						((TextView)HomeActivity.this.findViewById(R.id.file_list_item_tag12)).setVisibility(View.VISIBLE);
						((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
					}
				} else {
					if(Tagname != null && Tagname.length() > 0) {
						((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
						((TextView)mview.findViewById(R.id.file_list_item_tag12)).setText(Tagname);
						((TextView)mview.findViewById(R.id.file_list_item_tag12)).setVisibility(View.VISIBLE);
						((LinearLayout)mview.findViewById(R.id.file_list_header_array)).setVisibility(View.VISIBLE);
					} else {
						((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
					}
				}
			}
			
			int nextSecPosition;
			if(mfilterlist != null) {
				nextSecPosition = getfirstvisiabletag(mlistview,mfilterlist);
			} else if(mlist != null) {
				nextSecPosition = getfirstvisiabletag(mlistview,mlist);
			} else {
				nextSecPosition = getfirstvisiabletag();
			}

			// Push the pinned header up when the next section header reaches it
				if (nextSecPosition == firstVisibleItem) {  
					if(mview == null) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
							// The pinned header slides up with the row above the next section. For
							// example, a header height of 40 and a first-child bottom of 25 give
							// topMargin -15. Once bottom reaches 40 or more, the margin goes back
							// to 0.
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								// Move the header up and out of view   
								params.topMargin = (int)pushedDistance;
								((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}else if (params.topMargin != 0&&bottom>=titleHeight) {
								// reset header to its initial position   
								params.topMargin = 0;
								((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}
						}
					} else {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = ((LinearLayout) mview.findViewById(R.id.file_list_header_array)).getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) HomeActivity.this.findViewById(R.id.file_list_header_array)).getLayoutParams();  
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								// Move the header up and out of view   
								params.topMargin = (int)pushedDistance;
								((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}else if (params.topMargin != 0&&bottom>=titleHeight) {
								// reset header to its initial position   
								params.topMargin = 0;
								((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setLayoutParams(params);  
							}
						}
					}
				}

			lastFirstVisibleItem = firstVisibleItem;

			// At the very top the list's own first row is visible, so the pinned header is hidden.
			if(firstVisibleItem == 0) {
				((LinearLayout)HomeActivity.this.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}

			// Once scrolled past the list's header views, the search/filter header is hidden.
			if(mlistview.getHeaderViewsCount() > 0 && fgmlinearheaderviewshow) {
				if(firstVisibleItem > mlistview.getHeaderViewsCount() && fgmlinearheaderviewshow) {
					show_search_and_filter_view(mheaderView,mview,mlistview,false);
					fgfirstscroolwhenhide = true;
				}
			} 
			else if(mlistview.getHeaderViewsCount() > 0 && !fgmlinearheaderviewshow) {
				if(0 == mlistview.getHeaderViewsCount()) {
					fgfirstscroolwhenhide = true;
				}
			}
		 }

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
				if(view.getFirstVisiblePosition() == 0 && !fgmlinearheaderviewshow) {
					if(!fgfirstscroolwhenhide) {
						Log.w("HomeActivity","show search and filter view");
						show_search_and_filter_view(mheaderView,mview,(ListView) view,true);
						fgfirstscroolwhenhide = true;
					} else 
					{
						Log.w("HomeActivity","don't need to show search and filter view");
						fgfirstscroolwhenhide = false;
					}
				}
			}
		}
		}
	
	/**
	 * Steps the shared pager back by one page.
	 */
	public class OnFileBackclicklistener implements android.view.View.OnClickListener{
			@Override
			public void onClick(View view) {
				homePager.setCurrentItem(homePager.getCurrentItem() - 1);
			}		
	}


	/**
	 * filter_type 1 is the folder filter, which has no named constant.
	 */
	public static boolean filelisthaveclicked;
	public static int filter_type = 0;
	public static final int filter_all = 0;
	public static final int filter_music = 2;
	public static final int filter_video = 3;
	public static final int filter_photo = 4;
	
	
	/**
	 * Applies the file-type filter chosen from the header, either by requesting a new list or by
	 * filtering held lists.
	 */
	public class OnFileFilterItemClickListener implements android.view.View.OnClickListener {
		public View mView;
		public LinearLayout mheaderview;
		public ArrayList<FileInfoClass> mlist;
		public ListView mlistview;
		public ArrayList<FileInfoClass> mfilterlist;
		
		public OnFileFilterItemClickListener(){
			super();
			mView = null;
			mheaderview = null;
		}
		
		public OnFileFilterItemClickListener(View v,LinearLayout headerview,ArrayList<FileInfoClass> list,ListView listview){
			super();
			mView = v;
			mheaderview = headerview;
			mlist = list;
			mlistview = listview;
			// Keeps its own copy of the list as the filter source. list must be non-null.
			mfilterlist = (ArrayList)list.clone();
		}
		
		@Override
		public void onClick(View view) { 
			// Cleared on every filter click, before the list is rebuilt.
			filelisthaveclicked = false;
			if(mheaderview == null) {
				InitFileFilterItem();
			}else {
				InitFileFilterItem(mheaderview);
			}
			Log.i("HomeActivity","textview "+((TextView)view).getText()+" clicked");
			Log.i("HomeActivity","the parent_path is "+FileInfoClass.parent_path);
			String response = new String();
			String new_path = new String(FileInfoClass.parent_path);
			
			// These defaults serve filter_all and any unknown id. Folder uses file type 1. Music,
			// video and photo use media type 0, 1 and 2 with file type 2.
			int filetype=2;
			int filemediatype=3;
			switch(((TextView)view).getId()) {
				case R.id.filter_all: {
					filetype=2;
					filemediatype=3;
					filter_type = filter_all;
					Log.w("HomeActivity","the filter all clicked");
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_floder :{
					filetype=1;
					filemediatype=3;
					filter_type = 1;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_music: {
					filetype=2;
					filemediatype=0;
					filter_type = filter_music;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_video:{
					filetype=2;
					filemediatype=1;
					filter_type = filter_video;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				}break;
				case R.id.filter_photo: {
					filetype=2;
					filemediatype=2;
					filter_type = filter_photo;
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.blue));
				} break;
				// An unknown id only turns the text black. filter_type stays as it was.
				default :{
					((TextView)view).setTextColor(HomeActivity.this.getApplicationContext().getResources().getColor(R.color.black));
				}
			}
			if(FileInfoClass.device_type.equals("cifs")) {
				// With no samba mount path there is nothing to list, so only the pager is
				// refreshed.
				if(FileInfoClass.cifsmntpath == null) {
					Log.i("HomeActivity","no samba mntpath");
					homePager.getAdapter().notifyDataSetChanged();
				} else {
					new_path = new StringBuilder(String.valueOf(FileInfoClass.cifsmntpath)).append("/").append(FileInfoClass.getSambamountfolder()).toString();
					Log.i("HomeActivity","the filttype new_path is "+new_path);
					// At the share-folder level the filter is not applied; the pager is only
					// refreshed.
					if(FileInfoClass.getSambaparentfolder().equals(FileInfoClass.device_name)) {
						Log.i("HomeActivity","the filter can't work on samba share folder");
						homePager.getAdapter().notifyDataSetChanged();
					} else {
						// When the current folder is the mounted samba path itself, the mount path
						// is used without an extra sub-folder.
						if(FileInfoClass.getSambafolder().equals(FileInfoClass.cifsmntpath_sambapath)) {
							new_path = FileInfoClass.cifsmntpath;
						}else {
							new_path = new StringBuilder(String.valueOf(FileInfoClass.cifsmntpath)).append("/").append(FileInfoClass.getSambamountfolder()).toString();
						}
						// Without a header view, a new file list is requested for new_path with
						// the chosen type pair. With one, filtering is done locally on the lists
						// already held.
						if(mheaderview == null) {
							HttpClientRequest.OHttpClientRequestGetfilelist(response,new_path,filetype,filemediatype);
							FileInfoClass.setfileparentpath(new_path);
						} else {
							// Returns with no list change. The clicked view's colour and
							// filter_type have already been updated by this point.
							if(mlist == null || mlistview == null || mfilterlist == null) {
									 return ;
							} else {
							  Log.w("HomeActivity","hide the righttool view");
							  ((ImageButton)mView.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
							  ((Righttoolview)mView.findViewById(R.id.righttool)).setVisibility(View.GONE);
							  // Raised before the adapter is replaced so that the scroll callback
							  // it causes skips the header refresh once.
							  fg_haveseclection = true;
							  homePager.getAdapter().notifyDataSetChanged();
						
							  // Keep the non-tag entries that match the selected filter
							  ArrayList<FileInfoClass> list = new ArrayList<FileInfoClass>();
							  // Each click filters from the full mfilterlist snapshot, not from
							  // the last result, so switching filters never narrows step by step.
							  // Entries with fgtag set are always dropped here.
							  for(int i=0;i<mfilterlist.size();i++) {
								  if((filter_type == filter_music && mfilterlist.get(i).file_media_type == 0 && filetype == mfilterlist.get(i).file_type)|| 
										  (filter_type == 1 &&  filetype == mfilterlist.get(i).file_type)
										  || (filter_type == filter_photo && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 2)
										  || (filter_type == filter_video && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 1)
										  || filter_type == filter_all)
								  {
									  if(mfilterlist.get(i).fgtag) {
										  
									  }
									  else
									  list.add(mfilterlist.get(i));
								  }
							  }
							  FileInfoClass.sort_and_array_list(list);
							  // Only mlist takes the filtered copy. mfilterlist keeps the full
							  // source for the next filter click.
							  mlist = (ArrayList)list.clone();
				        	  mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview, mlist));
				        	  Log.w("HomeActivity","the list size is "+mlist.size());
				        	  mlistview.setAdapter(new MyFileAdapter(HomeActivity.this,mlist));
				        	  // The new listener gets the filtered list as both lists, so
				        	  // pinned-tag lookup runs over the filtered entries.
				        	  mlistview.setOnScrollListener(new OnFileListScrollListener(mlistview, mlist,mlist,mView,mheaderview));
				        	  showandhideRightToolView(mView,mheaderview, mlistview, mlist);
				        	  homePager.getAdapter().notifyDataSetChanged();
				        	  Log.w("HomeActivity","the listview size is "+mlistview.getCount());
				        	  return ;
							}
						}
					}	
				}
			} else 
			{
				Log.i("HomeActivity","the backpath is "+new_path);
				// Set only on this non-cifs path.
				fgmlinearheaderviewshow_filter = true;
				if(mheaderview == null) {
					HttpClientRequest.OHttpClientRequestGetfilelist(response,new_path,filetype,filemediatype);
					FileInfoClass.setfileparentpath(new_path);
				} else {
					if(mlist == null || mlistview == null || mfilterlist == null) {
						return ;
					} else {
						  Log.w("HomeActivity","hide the righttool view");
						  ((ImageButton)mView.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
						  ((Righttoolview)mView.findViewById(R.id.righttool)).setVisibility(View.GONE);
						  fg_haveseclection = true;
						  homePager.getAdapter().notifyDataSetChanged();
					
						  // Keep the non-tag entries that match the selected filter
						  ArrayList<FileInfoClass> list = new ArrayList<FileInfoClass>();
						  for(int i=0;i<mfilterlist.size();i++) {
							  if((filter_type == filter_music && mfilterlist.get(i).file_media_type == 0 && filetype == mfilterlist.get(i).file_type)|| 
									  (filter_type == 1 &&  filetype == mfilterlist.get(i).file_type)
									  || (filter_type == filter_photo && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 2)
									  || (filter_type == filter_video && filetype == mfilterlist.get(i).file_type && mfilterlist.get(i).file_media_type == 1)
									  || filter_type == filter_all)
							  {
								  if(mfilterlist.get(i).fgtag) {
									  
								  }
								  else
								  list.add(mfilterlist.get(i));
							  }
						  }
						  FileInfoClass.sort_and_array_list(list);
						  mlist = (ArrayList)list.clone();
			        	  mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview, mlist));
			        	  Log.w("HomeActivity","the list size is "+mlist.size());
			        	  mlistview.setAdapter(new MyFileAdapter(HomeActivity.this,mlist));
			        	  mlistview.setOnScrollListener(new OnFileListScrollListener(mlistview, mlist,mlist,mView,mheaderview));
			        	  showandhideRightToolView(mView,mheaderview, mlistview, mlist);
			        	  homePager.getAdapter().notifyDataSetChanged();
			        	  Log.w("HomeActivity","the listview size is "+mlistview.getCount());
			        	  return ;
						}
				}
			}
			
		}
	}
	
	public class OnRightSearchButtonClicklistener implements android.view.View.OnClickListener {
		public LinearLayout mheaderview;
		public ListView mlistview;
		public View mview;
		
		public OnRightSearchButtonClicklistener(){
			super();
			mheaderview = null;
			mlistview = null;
			mview = null;
		}
		
		public OnRightSearchButtonClicklistener(View v,ListView listview,LinearLayout headerview){
			super();
			mview = v;
			mlistview = listview;
			mheaderview = headerview;
		}
		
		@Override
		public void onClick(View v) {
			Log.i("HomeActivityrigthsearchclicked","on clicked");
			// All three views must be set to show the header in them. Otherwise the activity-level
			// overload is used.
			if(mview != null && mlistview != null && mheaderview != null) {
				show_search_and_filter_view(mheaderview,mview,mlistview,true);
			} else {
				show_search_and_filter_view(true);
			}
		}
	}

}
