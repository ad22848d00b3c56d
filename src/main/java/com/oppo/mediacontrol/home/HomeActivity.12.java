package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener , MyVerticalScroll.OnViewChangeListener , View.OnTouchListener {

	private static final String ImageButton = null;

	//for fileexplorer
	public static ArrayList<FileInfoClass> mfileinfo_list;
	public static ArrayList<FileInfoClass> msearchfileinfo_list;
	public static boolean isSearchfilelist=false;
	
	public static int mViewIndex = 0;

	/**
	 * Set once a swipe back has trimmed a page.
	 */
	static boolean canChange = false;

	static ChildViewPager homePager = null;
	/**
	 * Shared by every instance. Entry n is the view at pager position n.
	 */
	static final ArrayList<View> homePagerList = new ArrayList<View>();
	public static boolean filelisthaveclicked = false;
	private boolean fgfirstscroolwhenhide = false;

	/* for file explorer */
	ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		@Override
		public void onPageSelected(int position) {
			Log.i("home onPageSelected", position + "/" + (homePagerList.size()-1)); 
			homePagerList.size();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("home onPageScrollStateChanged state:", state+""); 
			Log.i("home onPageScrollStateChanged index:", homePager.getCurrentItem()+"/" + (homePagerList.size()-1)); 

			// State 0 is the pager's idle state. Stopping idle on any page but the last means the
			// user swiped back to a parent folder, so the child page to its right and its list
			// entry are dropped. A pending folder click skips this so a newly added page survives.
			if(	state == 0
					&& homePager.getCurrentItem() < homePagerList.size()-1
					&& !filelisthaveclicked)
			{
				canChange = true;
				Log.w("HomeActivity","fileListList size: "+fileListList.size());
				// Expects at least one entry in fileListList; its last entry belongs to the page
				// removed next, so the two lists shrink together.
				fileListList.remove(fileListList.size() - 1);
				Log.w("HomeActivity","fileListList size: "+fileListList.size());

				homePagerList.remove(homePager.getCurrentItem()+1);
				resetHomePagerView();

				// A new adapter is set so the pager rebuilds from the shortened list; the current
				// item then goes to the new last page.
				homePager.setAdapter(new HomePagerAdapter(homePagerList));	
				homePager.setCurrentItem(homePagerList.size()-1);
				//this part is for the cifs file system to find the directory path
				if(FileInfoClass.device_type.equals("cifs")) {

					Log.i("HomeActivity","the parent_path is "+FileInfoClass.parent_path);
					Log.i("HomeActivity","the samba parent_folder is "+FileInfoClass.getSambaparentfolder());
					String path2 = new String(FileInfoClass.getdevicepath());
					// At the device root there is no parent to trim, so the view switches to index
					// 0 instead.
					if(FileInfoClass.getSambaparentfolder().toString().compareTo(path2) != 0) {
						String new_path;
						int i = 0;
						// step back to the last '/' to get the parent folder
						for (i = FileInfoClass.getSambaparentfolder().length()-1; FileInfoClass.getSambaparentfolder().charAt(i)!='/'; i--);
						Log.i("HomeActivity", "now the getSambaparentfolder path is "+FileInfoClass.getSambaparentfolder());
						new_path = FileInfoClass.getSambaparentfolder().substring(0, i);
						Log.i("HomeActivity", "debug 123");
						FileInfoClass.setSambaparentfolder(new_path);
						fgfirstscroolwhenhide = false;
					}
					else {
						showView(0);
					}
				}
				//this part is for the local file system to find the directory path

				else {
					if(fileListList.size()-1 >= 0) {
						@SuppressWarnings("unchecked")
						ArrayList<FileInfoClass> mlist = (ArrayList<FileInfoClass>) fileListList.get((fileListList.size()-1)).get("list");
						if(mlist.size()-1 >= 0)
						{
							if(FileInfoClass.parent_path.toString().compareTo(FileInfoClass.getdevicepath()) != 0)
							{
								int i=0;
								String new_path;
								FileInfoClass fileList = mlist.get(mlist.size()-1);
								// Scans back to the last '/' and stops at index 0 if none is
								// found, so i is never negative. For example, "/mnt/usb/music"
								// cuts at index 8, giving "/mnt/usb".
								for (i = FileInfoClass.parent_path.length()-1; i > 0; i--)
								{
									fileList = mlist.get(mlist.size()-1);
									if (FileInfoClass.parent_path.charAt(i)=='/')
									{
										break;					
									}
								}
								if(i >= 0) {
									fileList = mlist.get(mlist.size()-1);
									new_path = FileInfoClass.parent_path.substring(0, i);
									Log.i("HomeActivity", "the backpath is "+new_path);
									FileInfoClass.setfileparentpath(new_path);
									fileList = mlist.get(mlist.size()-1);
									Log.w("HomeActivity", "the current parent path is "+ FileInfoClass.parent_path);
								}
							}
							else {
								FileInfoClass fileList = mlist.get(mlist.size()-1);
								Log.w("HomeActivity", "now the parent path is "+ FileInfoClass.parent_path);
							}
						}
					}
				}
				Log.w("HomeActivity", "reset homepagerview when return to parent folder");
				hideInputKeyBoard();

				// 0 when only the root page remains, 1 when a folder page is still shown.
				if (homePagerList.size() == 1) {
					mViewIndex = 0;
				}
				else {
					mViewIndex = 1;
				}
			}
			// Once the pager rests on the last page, the click flag is cleared, so a later idle
			// stop on an earlier page trims pages again.
			if(state == 0
					&& homePager.getCurrentItem() == homePagerList.size()-1){
				filelisthaveclicked = false;
			}
		}


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.i("onPageScrolled", "position:" + position + " positionOffset:" + positionOffset);
			final float SCALE_MAX = 0.90f;
			// Indexes homePagerList by pager position, so the list must stay in the same order as
			// the pager's pages.
			View mLeft =  (View)homePagerList.get(position);
			View mRight = null;
			if(position < (homePagerList.size() -1)){
				mRight = (View)homePagerList.get(position+1);
			}
			if(mRight!=null){
				// The incoming page is raised so it draws over the fading left page.
				mRight.bringToFront();
			}
			if(mLeft != null)
			{
				ViewHelper.setAlpha(mLeft, 1 - positionOffset);
				// Scale runs from 1.0 at offset 0 down to SCALE_MAX at offset 1. At offset 0.5 the
				// left page is drawn at 0.95 scale and 0.5 alpha.
				float mScale = SCALE_MAX + (1 - SCALE_MAX) * (1 - positionOffset);
				float mTrans = positionOffsetPixels;
				ViewHelper.setScaleX(mLeft,mScale);
				ViewHelper.setScaleY(mLeft,mScale);	
				// Shifting right by the scrolled pixels cancels the pager's own scroll, so the
				// left page stays in place while it shrinks and fades under the incoming page.
				ViewHelper.setTranslationX(mLeft,mTrans);
			}
		}
	}

	public class MyFragmentAdapter extends FragmentPagerAdapter {
		protected final int[] CONTENT = new int[] {
				R.drawable.remotebutton_3d,
				R.drawable.remotebutton_abreplay,
				R.drawable.remotebutton_audio_pressed
		};

		LayoutInflater mInflater = getLayoutInflater();
		Fragment currentFragment;

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return (position==(CONTENT.length-1))
					? TestFragment.newInstance(CONTENT[position]) 
							: null;
		}

		@Override
		public int getCount() {
			return 0;
		}
	}

	public static class TestFragment extends Fragment {

		public static TestFragment newInstance(int content) {
			TestFragment fragment = new TestFragment();
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.page_remote_middle, container, false);
			return view;
		}
	}
	//for listview of inner storage
	public class FileViewHolder{
		public ImageButton file_type;
		public TextView file_title;
		public TextView file_subtitle;
		public ImageButton enter_folder;
	}
	//for listview of device
	public class DevViewHolder{
		public TextView name;
		public ImageView enter;
	}

	/**
	 * List adapter for file rows. Tag rows (fgtag) use a header layout; other rows show an icon, a
	 * title and the now-playing state.
	 */
	public class MyFileAdapter extends BaseAdapter {
		
		public List<FileInfoClass> tempfilelist;
		private LayoutInflater mInflater;
		private LayoutInflater mTagInflater;

		public MyFileAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// Shares the static list itself, so changes to mfileinfo_list show in this adapter.
			this.tempfilelist = HomeActivity.mfileinfo_list;
			// isSearchfilelist is static, so whichever adapter was built last decides the value
			// that every adapter's getItemId returns.
			isSearchfilelist =false;
		}
		
		public MyFileAdapter(Context context, String strsearch){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// getsearchfile runs before msearchfileinfo_list is read, so the adapter takes
			// whatever that call leaves in the list.
			FileInfoClass.getsearchfile(strsearch);
			this.tempfilelist = HomeActivity.msearchfileinfo_list;
			isSearchfilelist= true;
		}
		
		
		public MyFileAdapter(Context context,ArrayList<FileInfoClass> tempfilelist){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			
			this.tempfilelist = tempfilelist;
			isSearchfilelist =false;
		}

		public MyFileAdapter(Context context,ArrayList<FileInfoClass> tempfilelist, ArrayList<FileInfoClass> searcflist,String searchstr){
			this.mInflater = LayoutInflater.from(context);
			this.mTagInflater = LayoutInflater.from(context);
			// Only searcflist is shown; the other list and the search string are not stored.
			this.tempfilelist = searcflist;
			isSearchfilelist= true;
		}
		
		@Override
		public int getCount() {
			return tempfilelist.size();
		}
		@Override
		public Object getItem(int position) {
			Log.i("HomeActivity","fileadaptor get item at " + position);
			View convertView = mInflater.inflate(R.layout.list_file, null);
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			// Every row shares one id: 1 in search mode, 0 otherwise.
			if(isSearchfilelist)
				return 1;
			else
				return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FileViewHolder holder = null;

			if (convertView == null) {
				if(tempfilelist.get(position).fgtag) {
					convertView = mTagInflater.inflate(R.layout.list_file_tag, null);
				} else {
					holder = new FileViewHolder();
					convertView = mInflater.inflate(R.layout.list_file, null);
					holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
					holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
					holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
					holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
					convertView.setTag(holder);
				}

			} else {
				// Tag rows are always freshly inflated, even when a view is offered for reuse.
				if(tempfilelist.get(position).fgtag) {
					convertView = mTagInflater.inflate(R.layout.list_file_tag, null);
					((TextView)convertView.findViewById(R.id.file_list_item_tag)).setText(tempfilelist.get(position).file_name);
				} else {
					// A recycled view from a tag row carries no holder, so holder stays null and a
					// new file row is inflated below.
					holder = (FileViewHolder)convertView.getTag();
				}
			}
			
			if(tempfilelist.get(position).fgtag) {
				((TextView)convertView.findViewById(R.id.file_list_item_tag)).setText(tempfilelist.get(position).file_name);
			} else {
				if(holder == null)
				{
					// This new view gets no tag, so if it is recycled it is inflated again.
					holder = new FileViewHolder();
					convertView = mInflater.inflate(R.layout.list_file, null);
					holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
					holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
					holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
					holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
				}
				
				if(holder!=null &&holder.file_title!=null){
					holder.file_title.setText(tempfilelist.get(position).file_name);
				}
				// 1: folder, 2: file
				switch(tempfilelist.get(position).file_type){
				// Any file_type other than 1 or 2 leaves the row's icon and colours as they were
				// on the reused view.
				case 1:
					if(holder!=null &&holder.file_type!=null &&holder.enter_folder != null) {
						holder.file_type.setBackgroundResource(R.drawable.list_itemtype_folder);
						holder.enter_folder.setVisibility(View.VISIBLE);
					}
					holder.file_title.setTextColor(getResources().getColor(R.color.black));
					break;
				case 2:
					if(holder!=null && holder.enter_folder != null) {
						holder.enter_folder.setVisibility(View.GONE);

						// media type 0: music, 1: video, 2: photo
						int file_media_type = tempfilelist.get(position).file_media_type;
						if (file_media_type == 0)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_music);
						else if (file_media_type == 2)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_photo);
						else if (file_media_type == 1)
							holder.file_type.setBackgroundResource(R.drawable.list_itemtype_movie);
						Log.i("HomeActivity", "the play file is" + DataManager.NowplayingInfo.getFilePath());

						if (FileInfoClass.device_type.equals("cifs")) {
							String temppath = null;
							if (FileInfoClass.getSambamountfolder() != null && FileInfoClass.getSambamountfolder().equals(FileInfoClass.getSambafolder())) {
								// When the mounted folder is the share folder itself, files sit
								// directly under cifsmntpath. For example, "/mnt/cifs" plus
								// "song.mp3" gives "/mnt/cifs/song.mp3". Otherwise the mount
								// folder is inserted between them.
								temppath = FileInfoClass.cifsmntpath + "/"+ tempfilelist.get(position).file_name;
							}
							else if (FileInfoClass.getSambamountfolder() != null){
								temppath = FileInfoClass.cifsmntpath + "/" + FileInfoClass.getSambamountfolder() + "/" + tempfilelist.get(position).file_name;
							}
							else if (temppath == null){
								Log.e("HomeActivity", "fileadapter get view temppath null");
								break;
							}

							// play status 0: playing, 56: paused
							if (DataManager.NowplayingInfo.isNothingPlaying != true && temppath.equals(DataManager.NowplayingInfo.getFilePath())) {
								Log.w("HomeActivity", "the temppath is " + temppath + " the play file path is " + DataManager.NowplayingInfo.getFilePath()); 
								if (DataManager.NowplayingInfo.playStatus == 0) {
									holder.file_type.setBackgroundResource(R.drawable.file_nowplaing);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									// A repeat limit of -1 loops the marquee without end. The
									// marquee only runs while the view is selected, hence
									// setSelected(true).
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								} 
								else if (DataManager.NowplayingInfo.playStatus == 56) {
									holder.file_type.setBackgroundResource(R.drawable.file_paused);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else{
									holder.file_title.setTextColor(getResources().getColor(R.color.black));
									holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
								}
							}
							else if (DataManager.NowplayingInfo.isNothingPlaying != true && temppath.equals(DataManager.NowplayingInfo.getFilePath())) {
							}
							else {
								// Recycled rows may still carry the blue marquee style from a
								// playing file, so non-matching rows are reset to black with end
								// ellipsis.
								holder.file_title.setTextColor(getResources().getColor(R.color.black));
								holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
							}
						} 
						else {
							int playStatus = DataManager.NowplayingInfo.playStatus;

							// Locally, a row matches the playing file when parent_path, a "/" and
							// the file name equal its full path.
							if (DataManager.NowplayingInfo.isNothingPlaying != true && (FileInfoClass.parent_path + "/" + tempfilelist.get(position).file_name).equals(DataManager.NowplayingInfo.getFilePath())) {
								Log.i("HomeActivity", "123456");
								if(playStatus == 0) {
									holder.file_type.setBackgroundResource(R.drawable.file_nowplaing);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else if(playStatus == 56){
									holder.file_type.setBackgroundResource(R.drawable.file_paused);
									holder.file_title.setTextColor(getResources().getColor(R.color.blue));
									holder.file_title.setHorizontallyScrolling(true);
									holder.file_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									holder.file_title.setMarqueeRepeatLimit(-1);
									holder.file_title.setSelected(true);
								}
								else {
									holder.file_title.setTextColor(getResources().getColor(R.color.black));
									holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
								}
							}
							else if (DataManager.NowplayingInfo.isNothingPlaying != true && (FileInfoClass.parent_path + "/" + tempfilelist.get(position).file_name).equals(DataManager.NowplayingInfo.getFilePath())) {
							}
							else {
								holder.file_title.setTextColor(getResources().getColor(R.color.black));
								holder.file_title.setEllipsize(TextUtils.TruncateAt.END);
							}
						}
					} else {
						Log.i("HomeActivity","the enter_folder is null");
					}

					break;
				}
			}
			return convertView;
		}
	}

	public class MyDevAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;

		public MyDevAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return DataManager.mDeviceList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			DevViewHolder holder;
			
			if(convertView == null) {
				holder = new DevViewHolder();
				convertView = mInflater.inflate(R.layout.list_device, null);
				holder.name = (TextView) convertView.findViewById(R.id.DeviceName);
				holder.enter = (ImageView)convertView.findViewById(R.id.DeviceEnter);
				convertView.setTag(holder);
			} else {
				holder = (DevViewHolder)convertView.getTag();
			}
			
			if(position>= 0 && position < DataManager.mDeviceList.size())
				holder.name.setText(DataManager.mDeviceList.get(position).name);
			else
			{
				Log.i("HomeActivity", "the index outoufbounds");
				// An out-of-range position returns null instead of a row.
				convertView = null;
			}
			
			return convertView;
		}
	}

	public class MyFileListAdapter extends BaseAdapter {

		private ArrayList<FileInfoClass> mFileList;
		private LayoutInflater mInflater;

		/**
		 * This constructor leaves mFileList unset, so getCount needs the list constructor.
		 */
		public MyFileListAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		public MyFileListAdapter(Context context,ArrayList<FileInfoClass> filelist){
			this.mInflater = LayoutInflater.from(context);
			this.mFileList = filelist;
		}

		@Override
		public int getCount() {
			return mFileList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FileViewHolder holder;

			if (convertView == null) {
				holder = new FileViewHolder();
				convertView = mInflater.inflate(R.layout.list_file, null);
				holder.file_type =(ImageButton) convertView.findViewById(R.id.file_type);
				holder.file_title = (TextView)convertView.findViewById(R.id.file_title);
				holder.file_subtitle= (TextView) convertView.findViewById(R.id.file_secondtitile);
				holder.enter_folder = (ImageButton) convertView.findViewById(R.id.enter_folder);
				convertView.setTag(holder);
			} else {
				holder = (FileViewHolder)convertView.getTag();	
			}

			// Every row here gets the folder icon, whatever its type.
			holder.file_type.setBackgroundResource(R.drawable.list_itemtype_folder);
			holder.file_title.setText(mFileList.get(position).file_name);
			Log.i("HomeActivity","file name " + mFileList.get(position).file_name);
			notifyDataSetChanged();
			return convertView;
		}
	}
	
	}
