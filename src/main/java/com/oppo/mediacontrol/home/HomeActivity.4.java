package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.SambaDeviceAccount;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivity extends Activity implements
		GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
	/**
	 * Shared by all instances. 0 all, 1 folder, 2 music, 3 video, 4 photo; other values are shown
	 * as "all".
	 */
	public static int filter_type = 0;
	private boolean fgfirstscroolwhenhide = false;
	/**
	 * Static, so a pending suppression survives across activity instances until one hide request
	 * consumes it.
	 */
	static private boolean fgmlinearheaderviewshow_filter = false;
	static private boolean fgmlinearheaderviewshow = false;
	public boolean fg_haveseclection = false;
	public static ArrayList<FileInfoClass> mfileinfo_list;
	static public int selectIndex;
	private ListView mfilelistview;
	private LinearLayout mlinear_headerView;

	public static boolean fg_shareactivityforen = false;
	private static final String LinearLayout = null;
	private boolean fgGotoparentpath;
	public void gotoparentpath() {
		hideInputKeyBoard();
		if (FileInfoClass.device_type.equals("cifs")) {
			Log.i("HomeActivity", "the parent_path is "
					+ FileInfoClass.parent_path);
			Log.i("HomeActivity",
					"the samba parent_folder is "
							+ FileInfoClass.getSambaparentfolder());

			String response = new String();
			String back_path;
			String back_path_;
			String sambabackpath;
			int i;
			int j = 0;
			back_path_ = FileInfoClass.getdevicepath();
			// When the current samba folder equals the device path, there is no parent to go to,
			// and the home view is shown instead.
			if (FileInfoClass.getSambaparentfolder().toString()
					.compareTo(back_path_) != 0) { // 共享文件夹下
				// The folder must contain a '/', or this backward scan reaches index -1 and
				// throws. For "dev/share/a" it stops at the last '/', so back_path becomes
				// "dev/share".
				for (i = FileInfoClass.getSambaparentfolder().length() - 1; FileInfoClass
						.getSambaparentfolder().charAt(i) != '/'; i--)
					;
				Log.i("HomeActivity", "now the getSambaparentfolder path is "
						+ FileInfoClass.getSambaparentfolder());
				back_path = FileInfoClass.getSambaparentfolder().substring(j, i);
				Log.i("HomeActivity", "the backpath is " + back_path);

				// The current folder is backed up here, before any branch below changes it.
				FileInfoClass.setmountbackupsambaparentfolder(FileInfoClass.getSambaparentfolder());
				
				// Leaving the share root (device_name/cifsmntpath_sambapath) goes back to the
				// device's list entry path and logs in to samba again, instead of listing a parent
				// folder.
				if (back_path
						.compareTo(back_path_) == 0
							&& FileInfoClass
									.getSambaparentfolder()
									.equals(FileInfoClass.device_name
											+ "/"
											+ FileInfoClass.cifsmntpath_sambapath)) {
					FileInfoClass
							.setSambaparentfolder(DataManager.mDeviceList.get(
									selectIndex).path);

					Log.i("HomeActivity", "the FileInfoClass.devicesambausername is "
							+ FileInfoClass.devicesambausername);
					Log.i("HomeActivity", "the FileInfoClass.devicesambapassword is "
							+ (FileInfoClass.devicesambapassword == null ? "null" : "***"));
					Log.i("HomeActivity", "the FileInfoClass.foldersambausername is "
							+ FileInfoClass.foldersambausername);
					Log.i("HomeActivity", "the FileInfoClass.foldersambapassword is "
							+ (FileInfoClass.foldersambapassword == null ? "null" : "***"));

					// The stored account for this device replaces the device credentials before
					// login. Passwords are logged only as "null" or "***".
					SambaDeviceAccount.Account sambaAccount = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
					FileInfoClass.devicesambausername = sambaAccount.username;
					FileInfoClass.devicesambapassword = sambaAccount.password;
					Log.i("HomeActivity", "the FileInfoClass.devicesambausername 2 is "
							+ FileInfoClass.devicesambausername);
					Log.i("HomeActivity", "the FileInfoClass.devicesambapassword 2 is "
							+ (FileInfoClass.devicesambapassword == null ? "null" : "***"));
					Log.i("HomeActivity", "the FileInfoClass.foldersambausername 2 is "
							+ FileInfoClass.foldersambausername);
					Log.i("HomeActivity", "the FileInfoClass.foldersambapassword 2 is "
							+ (FileInfoClass.foldersambapassword == null ? "null" : "***"));
					// A null or empty user name logs in without an ID. Any other name logs in with
					// the device name and password.
					if (FileInfoClass.devicesambausername == null
							|| FileInfoClass.devicesambausername.length() == 0) {
						Log.i("HomeActivity", "login samba without id");
						HttpClientRequest.OHttpClientRequestLoginSambaWithOutID(null, FileInfoClass.device_name);
					} else {	
						Log.i("HomeActivity", "login samba with device_name and password");
						HttpClientRequest.OHttpClientRequestLoginSambaWithID(
								null, FileInfoClass.device_name,
								FileInfoClass.devicesambausername, FileInfoClass.devicesambapassword, 1);
					}
				} else if (back_path.equals(FileInfoClass.device_name + "/"
						+ FileInfoClass.cifsmntpath_sambapath)) {// 到达了share文件夹目录
					FileInfoClass.setSambaparentfolder(back_path);

					sambabackpath = FileInfoClass.cifsmntpath;
					HttpClientRequest.OHttpClientRequestGetfilelist(response,
							sambabackpath, 0x02, 3);
					fgfirstscroolwhenhide = false;
				} else {
					// Deeper folders are listed at the mount path plus "/" plus the mount folder.
					FileInfoClass.setSambaparentfolder(back_path);
					sambabackpath = FileInfoClass.cifsmntpath + "/"
							+ FileInfoClass.getSambamountfolder();
					HttpClientRequest.OHttpClientRequestGetfilelist(response,
							sambabackpath, 0x02, 3);
					fgfirstscroolwhenhide = false;
				}
			} else {
				showView(0);
			}
		} else {
			Log.i("HomeActivity", "the parent_path is "
					+ FileInfoClass.parent_path);
			String response = new String();
			String back_path;
			String back_path_;
			int i;
			int j = 0;
			back_path_ = FileInfoClass.parent_path;
			if (back_path_.toString().compareTo(FileInfoClass.getdevicepath()) != 0) { // 非device目录下
				// The same rule applies here: parent_path must contain a '/'. For "usb/a/b" the
				// parent requested is "usb/a".
				for (i = FileInfoClass.parent_path.length() - 1; FileInfoClass.parent_path
						.charAt(i) != '/'; i--)
					;
				back_path = FileInfoClass.parent_path.substring(j, i);
				Log.i("HomeActivity", "the backpath is " + back_path);
				HttpClientRequest.OHttpClientRequestGetfilelist(response,
						back_path, 0x02, 3);
				FileInfoClass.setfileparentpath(back_path);
				// This is set only when a parent listing was actually requested, not when the
				// device root falls back to showView(0).
				fgGotoparentpath = true;
			} else {
				showView(0);
			}
			fgfirstscroolwhenhide = false;
			fg_haveseclection = true;
		}
	}

	private int getfirstvisiabletag() {
		int tag_position = 0;
		for (int i = mfilelistview.getFirstVisiblePosition(); i < mfilelistview
				.getCount(); i++) {
			// The list view's count can differ from the list size, so positions past the list are
			// skipped.
			if (i < mfileinfo_list.size() && mfileinfo_list.get(i).fgtag) {
				tag_position = i;
				break;
			}
		}
		// Returns 0 both when position 0 is the first tag and when no tag is visible.
		return tag_position;
	}

	private String getfirstvisiabletagname() {
		String tagname = null;
		// Returns the section name of the item just above the first visible one. It returns null
		// when the first visible position is 0 or past the end of the list.
		if ((mfilelistview.getFirstVisiblePosition() < mfileinfo_list.size())
				&& mfilelistview.getFirstVisiblePosition() > 0) {
			tagname = mfileinfo_list
					.get(mfilelistview.getFirstVisiblePosition() - 1).cursectionname;
		}
		return tagname;
	}

	private int getfirstvisiabletag(ListView listview,
			ArrayList<FileInfoClass> fileinfolist) {
		int tag_position = 0;
		for (int i = listview.getFirstVisiblePosition(); i < listview
				.getCount(); i++) {
			// The list view's count can differ from the list size, so positions past the list are
			// skipped. Returns 0 when no tag is found.
			if (i < fileinfolist.size() && fileinfolist.get(i).fgtag) {
				tag_position = i;
				break;
			}
		}
		return tag_position;
	}

	private String getfirstvisiabletagname(ListView listview,
			ArrayList<FileInfoClass> fileinfolist) {
		String tagname = null;
		// Returns null when the first visible position is 0 or past the end of fileinfolist.
		if (listview.getFirstVisiblePosition() < fileinfolist.size()
				&& listview.getFirstVisiblePosition() > 0) {
			tagname = fileinfolist.get(listview.getFirstVisiblePosition() - 1).cursectionname;
		}
		return tagname;
	}
	public boolean isWord(String str) {

		// Matches only ASCII letters, at least one. An empty string and accented letters give
		// false.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$"); 

		Matcher isNum = pattern.matcher(str);

		return isNum.matches();

		}

	public void show_search_and_filter_view(LinearLayout headerview,View view,ListView listview, boolean fg_show) {
		if (fg_show == true) {
			Log.i("HomeActivityshow searchandfilter view", "is visible");

			if (headerview == null) {
				Log.w("HomeActivity", "the headerview is nullll");
			} else {
				Log.i("HomeActivity", "the headerview is not null");
				headerview.setVisibility(View.VISIBLE);
				headerview.findViewById(R.id.FileTopbarSearchlayout)
						.setVisibility(View.VISIBLE);
				headerview.findViewById(R.id.FileTopbarOptionlayout)
						.setVisibility(View.VISIBLE);
				freshTheRightToolView();

				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.black));
				((EditText) headerview.findViewById(R.id.FileTopbarSearch)).setText(null);
				fgfirstscroolwhenhide = false;
			}
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// Filter types map to 0 all, 1 folder, 2 music, 3 video and 4 photo. Any other value
			// highlights "all".
			switch (filter_type) {
			case 0:
				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 1:
				((TextView) headerview.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 2:
				((TextView) headerview.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 3:
				((TextView) headerview.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 4:
				((TextView) headerview.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			default:
				((TextView) headerview.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			}
			// The list scrolls to the top so the search and filter bar is in view when it appears.
			if (listview.getFirstVisiblePosition() != 0) {
				listview.setSelectionFromTop(0, 0);
			}
			fgmlinearheaderviewshow = true;
			if(view != null){
				Log.i("HomeActivity","show the mview's header array");
				((LinearLayout) view.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}else{
		 		Log.i("HomeActivity","hide the header array");
		 		((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
			}
		} else {
			// This is a one-shot suppression. When the flag is set, one hide request is skipped
			// and the flag is cleared, so the next hide goes through.
			if (fgmlinearheaderviewshow_filter == true) {
				Log.i("HomeActivity","other place derect don't want to hide filelistheaderview");
				fgmlinearheaderviewshow_filter = false;
			} else {
				Log.i("HomeActivityshow searchandfilter view", "is not visible");
				headerview.findViewById(R.id.FileTopbarSearchlayout)
						.setVisibility(View.GONE);
				headerview.findViewById(R.id.FileTopbarOptionlayout)
						.setVisibility(View.GONE);
				headerview.setVisibility(View.GONE);
				fgmlinearheaderviewshow = false;
			}
		}
	}
	public void show_search_and_filter_view(boolean fg_show) {
		if(fg_show == true){
			Log.i("HomeActivityshow searchandfilter view","is visible");
			 Log.i("HomeActivitydebug ###","the first position is "+mfilelistview.getFirstVisiblePosition());
			 if (mlinear_headerView != null){
		 		mlinear_headerView.setVisibility(View.VISIBLE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarSearchlayout).setVisibility(View.VISIBLE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarOptionlayout).setVisibility(View.VISIBLE);
		 		freshTheRightToolView();

	 		}
	 		InitFileFilterItem();

	 		switch(filter_type){
			case 0:
				((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 1:
				((TextView) mlinear_headerView.findViewById(R.id.filter_floder)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 2:
				((TextView) mlinear_headerView.findViewById(R.id.filter_music)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 3:
				((TextView) mlinear_headerView.findViewById(R.id.filter_video)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			case 4:
				((TextView) mlinear_headerView.findViewById(R.id.filter_photo)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			default:
				((TextView) mlinear_headerView.findViewById(R.id.filter_all)).setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
				break;
			}

	 		if(mfilelistview.getFirstVisiblePosition() != 0)
	 		{
	 			mfilelistview.setSelectionFromTop(0, 0);
	 		}
	 		fgmlinearheaderviewshow = true;
	 		((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
		}else{
			// Same one-shot suppression as the other overload. The early return also skips the
			// soft-input mode reset at the end.
			if(fgmlinearheaderviewshow_filter == true){
				Log.i("HomeActivity","other place derect don't want to hide filelistheaderview");
				fgmlinearheaderviewshow_filter = false;
				return;
			}else{
				Log.i("HomeActivityshow searchandfilter view","is not visible");
		 		mlinear_headerView.findViewById(R.id.FileTopbarSearchlayout).setVisibility(View.GONE);
		 		mlinear_headerView.findViewById(R.id.FileTopbarOptionlayout).setVisibility(View.GONE);
		 		mlinear_headerView.setVisibility(View.GONE);
		 		fgmlinearheaderviewshow = false;
			}
		}
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	@SuppressWarnings("deprecation")
	private void showMusicNowplayingView()
	{
		Button btnNowplaying = (Button)findViewById(R.id.MenuNowplaying);
		btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
		btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));

		((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setOnSeekBarChangeListener(seekbarTimeListener);
		((SeekBar) findViewById(R.id.NowplayingVolumeSeekbar)).setOnSeekBarChangeListener(seekbarVolumeListener);

		((Button) findViewById(R.id.NowplayingSetting)).setVisibility(View.GONE);


		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);

		ImageView mMusicThumb = (ImageView)findViewById(R.id.NowplayingThumbnail);
		// The default thumbnail is set only when there is no cover path. Otherwise the current
		// image is left as it is.
		if(DataManager.NowplayingInfo.coverPath == null || DataManager.NowplayingInfo.coverPath.length() <= 0)
		{
			Log.i("HomeActivity", "showMusicNowplayingView set cover " + DataManager.NowplayingInfo.coverPath);
			mMusicThumb.setImageResource(R.drawable.nowplaying_thumb_music);
		}
		
		mMusicThumb.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {

			}
		});

		Button ButtonPrev = (Button)findViewById(R.id.NowplayingPrev);
		ButtonPrev.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {

				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "prev");
			}
		});
		Button ButtonNext = (Button)findViewById(R.id.NowplayingNext);
		ButtonNext.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.i("HomeActivity","NowplayingNext");
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "next");
			}
		});
		
		Button ButtonPlay = (Button)findViewById(R.id.NowplayingPlay);
		

		ButtonPlay.setOnClickListener(new Button.OnClickListener(){

			// Starts at 1, meaning playing, so the first click sends "pause". This flag is not
			// read back from the device.
			private int playflag = 1;
			public void onClick(View v) {

				if(playflag==1){
					playflag=0;
					updateTimeStop();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_play);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "pause");
				}
				else{
					playflag=1;
					updateTimeBegin();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_pause);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "play");
				}
			}
		});
		
		Button buttonMute = (Button)findViewById(R.id.NowplayingVolumeIcon);

		buttonMute.setOnClickListener(new Button.OnClickListener(){
			// The mute state is copied when the listener is created. After that, each click flips
			// it locally and sends the toggle key "MUT".
			private boolean isMute = DataManager.NowplayingInfo.isMute;
			public void onClick(View v) {
				Log.i("HomeActivity","buttonMute onClick");

				if(isMute==true){
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_vol);
					isMute = false;
					SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
					// Unmuting restores the seek bar to the stored volume. Muting shows 0 without
					// changing the stored volume.
					sbar.setProgress(DataManager.NowplayingInfo.volume);
				}else{
	  				findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_mute);
					isMute = true;
					SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
					sbar.setProgress(0);
				}
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
				DataManager.NowplayingInfo.setMute(isMute);
			}
		});
		
		Button buttonRepeatMode = (Button)findViewById(R.id.NowplayingRepeat);
		buttonRepeatMode.setOnClickListener(new Button.OnClickListener(){
			// The mode is copied once, when the listener is created. Later changes to
			// NowplayingInfo.repeatMode do not reach this counter.
			private int repeatMode = DataManager.NowplayingInfo.repeatMode;
			public void onClick(View v) {
				Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
				// cycle through the five play modes, advancing one step per click
				switch(repeatMode){
				case 0: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "shuffle_random");
					repeatMode = 1;
					break;
				case 1: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "shuffle_random");
					repeatMode = 2;
					break;
				case 2: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 3;
					break;
				case 3: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 4;
					break;
				case 4: 
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 0, "repeat");
					repeatMode = 0;
					break;
				}
				DataManager.NowplayingInfo.setRepeatMode(repeatMode);
			}
		});
		Button mButtonShare = (Button)findViewById(R.id.NowplayingShare);
		mButtonShare.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// English locales open the English share page. The flag records which share page
				// was opened.
				if(Locale.getDefault().getLanguage().equals("en")){
					ViewMainActivity.setViewSlide("ShareActivityforEn",ShareActivityforEn.class);
					fg_shareactivityforen = true;
				}else{
					ViewMainActivity.setViewSlide("ShareActivity",ShareActivity.class);
					fg_shareactivityforen = false;
				}				
			}
			
		});

		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);

		
		setTitleName();
		setNowplayingID3();
		
	}
}
