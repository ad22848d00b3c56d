package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;

import java.util.ArrayList;

/**
 * The activity itself receives touch events from the file lists through setOnTouchListener(this).
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
	
	private boolean fgfirstscroolwhenhide = false;
	
	public static ArrayList<FileInfoClass> mfileinfo_list;
	private static final String ImageButton = null;
	private static final String LinearLayout = null;
	private ListView mfilelistview;
	private TextView mfiletitle;
	private ImageButton mfileback;
	private ImageButton msearchButton;
	private Righttoolview mright_tool;
	private LinearLayout mlinear_headerView = null;
	
	public static MyFileAdapter m_list_adapter = null;
	public boolean fg_not_need_to_update_adapter = false;	
	private boolean fgGotoparentpath;
	private int gotoparentindex;
	
	public class OnFileBackclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View view) {					
			// The back arrow and the title text share this handler, which moves the pager back one
			// page.
			homePager.setCurrentItem(homePager.getCurrentItem() - 1);
		}
	}
	
	/**
	 * This resets the filter tabs to black and clears the search text, but only inside the given
	 * header. The no-argument overload does the same through the activity's own views.
	 */
	private void InitFileFilterItem(LinearLayout headerview){

		((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((EditText) headerview.findViewById(R.id.FileTopbarSearch)).setText(null);
		this.fgfirstscroolwhenhide = false;
	}
	
	/**
	 * This is the activity-level counterpart of the header-scoped reset. Both clear
	 * fgfirstscroolwhenhide.
	 */
	private void InitFileFilterItem(){
		
		((TextView) findViewById(R.id.filter_all)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_floder)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_music)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_video)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.filter_photo)).setTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
		((EditText) findViewById(R.id.FileTopbarSearch)).setText(null);
		this.fgfirstscroolwhenhide = false;
	}
	
	public class OnRightSearchButtonClicklistener implements View.OnClickListener {
		public ListView mlistview;
		public LinearLayout mheaderview;
		public View mview;
		
		public OnRightSearchButtonClicklistener(){
			super();
			mheaderview = null;mlistview = null; mview = null;
		}
		public OnRightSearchButtonClicklistener(View view, ListView list, LinearLayout headerview){
			super();
			mview = view; mlistview = list; mheaderview = headerview;
		}
		@Override
		public void onClick(View view) {					
			Log.i("HomeActivityrigthsearchclicked","on clicked");
			// A listener built with the no-argument constructor has null fields. It falls back to
			// the activity-level overload, which works on the layout found by findViewById.
			if(mview != null && mlistview != null && mheaderview != null){
				show_search_and_filter_view(mheaderview,mview,mlistview,true);
			}else{
				show_search_and_filter_view(true);
			}
			
		}
	}
	
	public void freshTheRightToolView(){
	}
	
	
	private void showFileView(){
		
		Button btnBrowser = (Button) findViewById(R.id.MenuBrowse);
		btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
		btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
		// The header is inflated once and kept. Its filter and search listeners are attached only
		// on that first inflation.
		if(mlinear_headerView == null){
			mlinear_headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_file_search, null);
			mlinear_headerView.findViewById(R.id.filter_all).setClickable(true);
			((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setOnClickListener(new OnFileFilterItemClickListener());
			((TextView) mlinear_headerView.findViewById(R.id.filter_seachbutton)).setOnClickListener(new OnFileFilterSearchClickListener());
			((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).setOnEditorActionListener(new FilelistTopbarSearch());
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}else{
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}
			
		if(mfilelistview == null){
			mfilelistview = (ListView) findViewById(R.id.FilelistView);
			mfilelistview.setHorizontalScrollBarEnabled(false);
			mfilelistview.setVerticalScrollBarEnabled(false);
			mfilelistview.setOnItemClickListener(new onFilelistItemClick());
			mfilelistview.setOnTouchListener(this);
		}else{
			mfilelistview.setOnItemClickListener(new onFilelistItemClick());
		}
		
		// The header is added only while the list has none, so repeated calls never stack a second
		// copy. This check also runs before any setAdapter below, which keeps the
		// add-header-before-adapter order that older ListView releases require.
		if(mfilelistview.getHeaderViewsCount() == 0){
			Log.i("HomeActivity","addheaderView");
			mfilelistview.addHeaderView(mlinear_headerView);
		}
		
		// Once an adapter has been built, later calls skip the rebuild, the title refresh and the
		// position restore. This lasts until something sets the flag back to false.
		if(fg_not_need_to_update_adapter){
			Log.i("HomeActivity","not need to updata the adapter");
		}else{
			
			// The old adapter is detached before the new MyFileAdapter is attached. m_list_adapter
			// is static, so the newest adapter replaces the one any other code reads.
			if(mfilelistview.getAdapter()!= null){
				mfilelistview.setAdapter(null);
			}
			
			m_list_adapter = new MyFileAdapter(this);
			mfilelistview.setAdapter(m_list_adapter);

			mfiletitle = (TextView)findViewById(R.id.FileTitleName);
			// An empty list leaves the previous title in place. mfileinfo_list is static and
			// shared, so it must be non-null by this point.
			if(!mfileinfo_list.isEmpty())
			{
				Log.i("HomeActivity","debug 111" + FileInfoClass.getfileparentpath());
				mfiletitle.setText(getfilelisttitlename());
				
			}
			mfiletitle.setOnClickListener(new OnFileBackclicklistener());
			mfileback = (ImageButton)findViewById(R.id.filepathback);
			mfileback.setOnClickListener(new OnFileBackclicklistener());

			Log.i("HomeActivity","the visbleposition is " + mfilelistview.getLastVisiblePosition() + "the" + mfilelistview.getFirstVisiblePosition() 
					+ "headerview count is " + mfilelistview.getHeaderViewsCount() + " count is " + mfilelistview.getCount());
			
			// The parent-folder position is applied only once and then the flag is cleared. The
			// row lands 5 pixels below the list top. ListView positions count header rows, so this
			// index includes the header.
			if(fgGotoparentpath){
				mfilelistview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}

			fg_not_need_to_update_adapter = true;
		}
		

	}
	
	/**
	 * This variant works on a caller-supplied list and page instead of the activity fields. The
	 * local header and title variables hide the fields of the same name. Unlike the no-argument
	 * version, it rebinds every listener on each call.
	 */
	private void showFileView(ListView listview,View view,ArrayList<FileInfoClass> list,LinearLayout headerview){
		ListView mlistview = listview;
		LinearLayout mlinear_headerView = headerview;
		if(mlinear_headerView == null){
			mlinear_headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_file_search, null);
			mlinear_headerView.findViewById(R.id.filter_all).setClickable(true);
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}else{
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				Log.i("HomeActivity","the headerview is visible");
				Log.i("HomeActivity", "the headerview height is " + mlinear_headerView.getHeight());
			}
		}
		
		if(mlistview == null){
			Log.i("HomeActivity","the view pager listview is null");
			mlistview = (ListView) view.findViewById(R.id.FilelistView);
		}


			mlistview.setHorizontalScrollBarEnabled(false);
			mlistview.setVerticalScrollBarEnabled(false);
			mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview,list));
			mlistview.setOnTouchListener(this);
			((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setOnClickListener(new OnFileFilterItemClickListener(view,mlinear_headerView,list,mlistview));
			((TextView) mlinear_headerView.findViewById(R.id.filter_seachbutton)).setOnClickListener(new OnFileFilterSearchClickListener());
			((EditText)mlinear_headerView.findViewById(R.id.FileTopbarSearch)).setOnEditorActionListener(new FilelistTopbarSearch(mlinear_headerView,mlistview,list));

		
		if(mlistview.getHeaderViewsCount() == 0){
			Log.i("HomeActivity","addheaderView");
			mlistview.addHeaderView(mlinear_headerView);
		}
		
		if(fg_not_need_to_update_adapter){
			Log.i("HomeActivity","not need to updata the adapter");
		}else{
			
			if(mlistview.getAdapter()!= null){
				mlistview.setAdapter(null);
			}
			
			mlistview.setAdapter(new MyFileAdapter(this,list));

			TextView mfiletitle = (TextView)findViewById(R.id.FileTitleName);
			if(!list.isEmpty())
			{
				Log.i("HomeActivity","debug 111" + FileInfoClass.getfileparentpath());
				// The title is still taken from FileInfoClass state, not from the list passed in.
				// The list only decides whether the title is updated.
				mfiletitle.setText(getfilelisttitlename());
				
			}
			mfiletitle.setOnClickListener(new OnFileBackclicklistener());
			ImageButton mfileback = (ImageButton)findViewById(R.id.filepathback);
			mfileback.setOnClickListener(new OnFileBackclicklistener());

			Log.i("HomeActivity","the visbleposition is " + mlistview.getLastVisiblePosition() + "the" + mlistview.getFirstVisiblePosition() 
					+ "headerview count is " + mlistview.getHeaderViewsCount() + " count is " + mlistview.getCount());
			
			// When the header is visible after a rebuild, it is shown again with false as the last
			// argument, the opposite of the search button's true.
			if(mlinear_headerView.getVisibility() == View.VISIBLE){
				show_search_and_filter_view(mlinear_headerView,view,mlistview,false);
			}
			
			if(fgGotoparentpath){
				mlistview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}

			fg_not_need_to_update_adapter = true;
		}
		

	}
	
	// The letter index and search button are shown only for lists with more than 10 rows.
	public void showandhideRightToolView(View view,LinearLayout headerview,ListView listview,ArrayList<FileInfoClass> list){
		// getCount() includes header rows. With the search header attached, 10 files plus the
		// header gives 11, which already shows the tools.
		if (10 < listview.getCount()) {
			Log.i("HomeActivity","the visbleposition is " + listview.getLastVisiblePosition() + "the" + listview.getFirstVisiblePosition() + " " + listview.getHeaderViewsCount() + 
					"count is " + listview.getCount());
			ImageButton msearchButton = (ImageButton) view.findViewById(R.id.righttool_search);
			msearchButton.setOnClickListener(new OnRightSearchButtonClicklistener(view,listview,headerview));
			msearchButton.setVisibility(View.VISIBLE);
			// This holds 26 letters plus '#', one entry per index cell handed to the right tool
			// view.
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			Righttoolview mright_tool = (Righttoolview) view.findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener(listview,list,view));  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) view.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) view.findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}
	

	/**
	 * This overload binds the letter listener to the given list but sets no click listener on the
	 * search button.
	 */
	public void showandhideRightToolView(View view,ListView list,ArrayList<FileInfoClass> filelist) {

		if (10 < list.getCount()) {
			ImageButton msearchButton = (ImageButton) view.findViewById(R.id.righttool_search);
			msearchButton.setVisibility(View.VISIBLE);
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			Righttoolview mright_tool = (Righttoolview) view.findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener(list,filelist,view));  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) view.findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) view.findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}

	public void showandhideRightToolView() {

		if (10 < mfilelistview.getCount()) {
			msearchButton = (ImageButton) findViewById(R.id.righttool_search);
			msearchButton.setOnClickListener(new OnRightSearchButtonClicklistener());
			msearchButton.setVisibility(View.VISIBLE);
			String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
			                "V", "W", "X", "Y", "Z", "#" };  
			  
			mright_tool = (Righttoolview) findViewById(R.id.righttool);  
			mright_tool.setB(b);  
			mright_tool.setOnTouchingLetterChangedListener(new LetterListViewListener());  
			mright_tool.setVisibility(View.VISIBLE);
		} else {
			Log.i("HomeActivity", "hide the righttool view");
			((ImageButton) findViewById(R.id.righttool_search)).setVisibility(View.GONE);
			((Righttoolview) findViewById(R.id.righttool)).setVisibility(View.GONE);
		}
	}
	
	// Returns the last segment of the current folder path, or the device name at the device root.
	public String getfilelisttitlename(){
		String file_title_name = null;
		// For cifs devices, the title comes from the Samba parent folder rather than the file
		// parent path. In both branches, compareTo(...) != 0 is a plain inequality test against
		// the root.
		if(FileInfoClass.device_type.equals("cifs")){
			Log.i("HomeActivity","the sambaparentfolder is " + FileInfoClass.getSambaparentfolder() + " devicename " + FileInfoClass.getdevicename());
			if(FileInfoClass.getSambaparentfolder().toString().compareTo(FileInfoClass.getdevicename()) != 0){
				int j = FileInfoClass.getSambaparentfolder().toString().length();
				int i = j-1;
				// This scans back from the last character to the last '/', so the path must
				// contain at least one '/'. If it has none, charAt(-1) throws
				// StringIndexOutOfBoundsException. For example, "/mnt/usb/Music" stops at index 8,
				// and i++ makes the title start at index 9, giving "Music".
				while(FileInfoClass.getSambaparentfolder().toString().charAt(i) != '/'){
					i--;
				}
				i++;
				file_title_name = FileInfoClass.getSambaparentfolder().toString().substring(i, j);
				file_title_name = new String(file_title_name);
			}else{
				file_title_name = new String(FileInfoClass.getdevicename());
			}
		}else{
			if(FileInfoClass.getfileparentpath().toString().compareTo(FileInfoClass.getdevicepath()) != 0){
				int j = FileInfoClass.getfileparentpath().toString().length();
				int i = j-1;
				// This is the same backward scan as the cifs branch, applied to the local parent
				// path. The device path itself is handled in the else branch, so the root shows
				// the device name instead of a path segment.
				while(FileInfoClass.getfileparentpath().toString().charAt(i) != '/'){
					i--;
				}
				i++;
				file_title_name = FileInfoClass.getfileparentpath().toString().substring(i, j);
				file_title_name = new String(file_title_name);
			}else{
				file_title_name = new String(FileInfoClass.getdevicename());
			}
		}
		return file_title_name;
	}

}
