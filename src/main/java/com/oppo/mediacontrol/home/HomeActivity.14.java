package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.DBhelper;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;
import com.oppo.mediacontrol.util.SambaDeviceAccount;

import java.util.ArrayList;
import java.util.Map;

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,MyVerticalScroll.OnViewChangeListener,View.OnTouchListener{
    private ListView mfilelistview;
    private int gotoparentindex;
    private boolean fgGotoparentpath;
    private boolean fgfirstscroolwhenhide = false;
    ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();
    
    public static HomeActivityMsghandler mMsghandler;
    public static RefreshableListView mlistView;
    public static int mViewIndex;
    
    public static boolean filelisthaveclicked;
    
    public int mediaType;
    
    public static DBhelper bdhelper;

    public static ArrayList<FileInfoClass> mfileinfo_list;
    public static ArrayList<FileInfoClass> msearchfileinfo_list;
    public static int filter_type=0;
    public static boolean isSearchfilelist = false;
    
    public static int selectIndex;
    private ProgressBar refreshBar;
    private Button devRefreashBtn;
    private class onDevRefreashClick implements View.OnClickListener {
        @Override 
        public void onClick(View v){
            Log.i("HomeActivity","Refreash device list");
            
            // The refresh button is swapped for the progress bar while the device list is
            // requested.
            devRefreashBtn.setVisibility(View.GONE);
            refreshBar.setVisibility(View.VISIBLE);

            HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
        }
    }
    private class onDevItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("HomeActivity", "index " + Integer.toString(position) + " is select.Request file list and goto browse files.");
            // The position includes header views. For example, with one header, position 3 selects
            // device 2.
            if(HomeActivity.mlistView.getHeaderViewsCount() > 0)
                selectIndex = position - HomeActivity.mlistView.getHeaderViewsCount();
            else
                selectIndex = position;
            Log.i("HomeActivity", "the index" + selectIndex + "selected");
            String response = new String();

            Log.i("HomeActivity", "the file list is " + DataManager.mDeviceList.get(selectIndex).path);
            
            FileInfoClass.setfileparentpath(DataManager.mDeviceList.get(selectIndex).path);
            FileInfoClass.setdevicename(DataManager.mDeviceList.get(selectIndex).getName());
            FileInfoClass.setdevicepath(DataManager.mDeviceList.get(selectIndex).getPath());
            FileInfoClass.setdevicetype(DataManager.mDeviceList.get(selectIndex).getType());
            // Folder credentials from a previously selected device are cleared before the new
            // device is handled.
            FileInfoClass.foldersambausername=null;
            FileInfoClass.foldersambapassword=null;
            if (FileInfoClass.device_type.equals("cifs")) {
                Log.w("HomeActivity", "device is cifs");
                
                FileInfoClass.setSambaparentfolder(DataManager.mDeviceList.get(selectIndex).path);
                SambaDeviceAccount.Account deviceAccount = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
                // A missing account and the placeholder username/password pair are treated the
                // same way: the device has no stored credentials, so the database is consulted
                // instead.
                if (deviceAccount==null || 
                deviceAccount.username.equals("defaultUserName&withoutUserName")&&
                deviceAccount.password.equals("defaultPassword&withoutPassword")){
                    boolean database_hava_account=false;
                    String temp_username = new String();
                    String temp_password = new String();
                    Cursor s = bdhelper.query("samba_account");
                    
                    while(s.moveToNext())
                    {
                        Log.w("HomeActivity", "the s device name is " + s.getString(s.getColumnIndex("devicename")));
                        Log.w("HomeActivity", "the s user name is " + s.getString(s.getColumnIndex("user_name")));
                        // The first database row whose devicename matches wins. Any later rows for
                        // the same device are never read.
                        if(FileInfoClass.device_name.equals(s.getString(s.getColumnIndex("devicename"))))
                        {
                            database_hava_account=true;
                             temp_username = s.getString(s.getColumnIndex("user_name"));
                             temp_password = s.getString(s.getColumnIndex("user_password"));
                            break;
                        }
                    }
                    // The database account is used to log in and is then cached in
                    // SambaDeviceAccount. The next click on this device then takes the
                    // cached-account branch below.
                    if(database_hava_account)
                    {
                            Log.w("HomeActivity","use the database account to login");
                            HttpClientRequest.OHttpClientRequestLoginSambaWithID(null,FileInfoClass.device_name,temp_username,temp_password,1);
                            
                            //add to database manager
                             if((temp_username!=null))
                             {
                                 SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name, temp_username,temp_password );
                             }
                    }
                    else
                    {
                            Log.i("HomeActivity", "loginsambawithoutid failed");
                            // What is posted here is only the value 15. No account was found in
                            // either the cache or the database.
                            Message msg = new Message();
                            msg.what = 15;
                            mMsghandler.sendMessage(msg);
                    }
                }
                else{
                    FileInfoClass.devicesambausername = deviceAccount.username;
                    FileInfoClass.devicesambapassword = deviceAccount.password;
                    HttpClientRequest.OHttpClientRequestLoginSambaWithID(null, FileInfoClass.device_name,FileInfoClass.devicesambausername,FileInfoClass.devicesambapassword,1);
                }

                
            }
            else {
                Log.i("HomeActivity", "the file type is "  + FileInfoClass.device_type + " meidatype is 3");
                // Non-cifs devices are listed directly with no login, and the filter is reset to 0
                // for the new device.
                HttpClientRequest.OHttpClientRequestGetfilelist(response, DataManager.mDeviceList.get(selectIndex).path,0,3);
                filter_type = 0;
            }
            // The first-scroll-when-hidden state is reset for every device selection, whichever
            // branch ran.
            fgfirstscroolwhenhide = false;
        }
    }
    public class onFilelistItemClick implements AdapterView.OnItemClickListener{
        public ListView mlistview;
        public ArrayList<FileInfoClass> tempfilelist;
        /**
         * The list is chosen from isSearchfilelist at construction. Changing the flag later does
         * not affect a listener that already exists.
         */
        public onFilelistItemClick(){
            mlistview = mfilelistview;
            if(isSearchfilelist ){
            tempfilelist = msearchfileinfo_list;
            Log.i("HomeActivity", "search file list");
            }
            else{
            tempfilelist = mfileinfo_list;
            Log.i("HomeActivity", "normal file list");
            }
        }
        /**
         * The caller supplies both the list view and the list it indexes, so the two stay paired.
         */
        public onFilelistItemClick(ListView listview,ArrayList<FileInfoClass> mlist){
            mlistview = listview;
            tempfilelist = mlist;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // This flag is set only when a folder is opened. While it is true, every click on this
            // listener is ignored, and this listener never clears it.
            if(filelisthaveclicked)
            {
            Log.w("HomeActivity", "the filelist have clicked ,return");
            return;
            }
            int index;
            Log.i("HomeActivity", "position " + position + "position");
            // Header views are subtracted. For example, with two headers, position 2 maps to file
            // 0.
            if(mlistview.getHeaderViewsCount() > 0)
                index = position - mlistview.getHeaderViewsCount();
            else
                index = position;
            Log.i("HomeActivity", "index " + index + "pressed");
            // An empty list or an index past its end means nothing can be opened, so the click is
            // dropped.
            if(tempfilelist.isEmpty()){
                Log.i("HomeActivity", "the file list is Empty return");
                return;
            }
            if (index >= tempfilelist.size()) {
                Log.e("HomeActivity", "the index clicked is > the file_list size return");
                return;
            }
            // The keyboard is hidden only after the click has passed the guards above.
            hideInputKeyBoard();
            if(FileInfoClass.device_type.equals("cifs")){
                String response = new String();
                String servername= new String(FileInfoClass.device_name);
                String foldername = new String(tempfilelist.get(index).file_name);
                String foldersambapassword;
                String foldersambausername;
                int bwithid = 1;
                int bremeberid = 1;
                Log.i("HomeActivity", "debug 12222222");
                if(tempfilelist.get(index).file_type == 1) {
                    filelisthaveclicked = true;
                    String new_path = String.valueOf(FileInfoClass.getSambaparentfolder());
                    new_path += "/" + tempfilelist.get(index).file_name;
                    Log.i("HomeActivity", "position is " + index + "enter new path " + new_path);
                    Log.i("HomeActivity", "samba folder is " + FileInfoClass.getSambafolder() + " samba parent folder is " + FileInfoClass.getSambaparentfolder());
                    
                    Log.i("HomeActivity", "the cifsmntpath is " + FileInfoClass.cifsmntpath);
                    //has mounted cifs folder
                    if(FileInfoClass.cifsmntpath !=null&&(!FileInfoClass.getSambaparentfolder().equals(FileInfoClass.device_name))) 
                    {

                        FileInfoClass.setSambaparentfolder(new_path);
                        new_path = FileInfoClass.cifsmntpath + "/" +FileInfoClass.getSambamountfolder();

                        HttpClientRequest.OHttpClientRequestCheckfolderhasBDMV(null,new_path);
                        // The last entry of fileListList belongs to the folder being left. It
                        // stores that folder's filter type and scroll position alongside its
                        // listing.
                        Map<String, Object> map = fileListList.get(fileListList.size() - 1);
                        map.put("filtertype", new Integer(filter_type));
                        //request mounted folder file list and save the folder list
                        HttpClientRequest.OHttpClientRequestGetfilelist(response, new_path,2,3);
                        // The header count is added back, so the stored value is an adapter
                        // position rather than a data index. For example, first visible 5 with one
                        // header stores 6.
                        gotoparentindex = mlistview.getFirstVisiblePosition() + mlistview.getHeaderViewsCount();
                        fgGotoparentpath = false;
                        Map<String, Object> map2 = fileListList.get(fileListList.size() - 1);
                        map2.put("firstvisiableidx", new Integer(gotoparentindex));
                        fgfirstscroolwhenhide = false;
                        return;
                    }
                    // The current parent folder is backed up before it is overwritten with the
                    // folder being entered.
                    FileInfoClass.setmountbackupsambaparentfolder(FileInfoClass.getSambaparentfolder());
                    FileInfoClass.setSambaparentfolder(new_path);
                    new_path = FileInfoClass.getSambafolder();
                    
                    
                    SambaDeviceAccount.Account deviceAccount_2 = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name);
                    FileInfoClass.devicesambausername = deviceAccount_2.username;
                    FileInfoClass.devicesambapassword = deviceAccount_2.password;
                    SambaDeviceAccount.Account folderAccount_2 = SambaDeviceAccount.GetAccountFrom(FileInfoClass.device_name+"/"+FileInfoClass.getSambafolder());
                    FileInfoClass.foldersambausername = folderAccount_2.username;
                    FileInfoClass.foldersambapassword = folderAccount_2.password;
                    // A database account for the device takes precedence over the folder and
                    // device accounts just read. The method returns right after mounting with it.
                    Cursor s = bdhelper.query("samba_account");
                    boolean database_hava_account=false;
                    String temp_username = new String();
                    String temp_password = new String();
                    while(s.moveToNext())
                    {
                        Log.w("HomeActivity", "the s device name is " + s.getString(s.getColumnIndex("devicename")));
                        Log.w("HomeActivity", "the s user name is " + s.getString(s.getColumnIndex("user_name")));
                        if(FileInfoClass.device_name.equals(s.getString(s.getColumnIndex("devicename"))))
                        {
                            database_hava_account=true;
                             temp_username = s.getString(s.getColumnIndex("user_name"));
                             temp_password = s.getString(s.getColumnIndex("user_password"));
                            break;
                        }
                    }
                    if(database_hava_account)
                    {
                            Log.w("HomeActivity","use the database account to login");
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(null, servername ,new_path,bwithid ,temp_username,temp_password,bremeberid);
                                //add to database manager
                            if((temp_username!=null))
                            {
                                SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name, temp_username,temp_password );
                            }
                            return;
                    }
                    else
                    {
                        
                        // A folder account holding the placeholder pair counts as no folder
                        // account.
                        if(FileInfoClass.foldersambausername.equals("defaultUserName&withoutUserName")&&
                            FileInfoClass.foldersambapassword.equals("defaultPassword&withoutPassword"))
                        {
                            FileInfoClass.foldersambausername = null;
                            FileInfoClass.foldersambausername = null;
                        }
                        // The folder account is used when it is non-empty and either names a
                        // different user than the device account or has a real password. Otherwise
                        // the device account is used. If both are empty, the placeholder pair
                        // itself is sent.
                        if(FileInfoClass.foldersambausername!=null&&FileInfoClass.foldersambausername.length()!=0&&
                            (!FileInfoClass.foldersambausername.equals(FileInfoClass.devicesambausername)||
                            !FileInfoClass.foldersambapassword.equals("defaultPassword&withoutPassword")))
                        {
                            foldersambausername = FileInfoClass.foldersambausername;
                            foldersambapassword = FileInfoClass.foldersambapassword;
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                        else if(FileInfoClass.devicesambausername !=null&&FileInfoClass.devicesambausername.length()!=0)
                        {
                            foldersambausername = FileInfoClass.devicesambausername;
                            foldersambapassword = FileInfoClass.devicesambapassword;
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                        else
                        {
                            foldersambausername = "defaultUserName&withoutUserName";
                            foldersambapassword = "defaultPassword&withoutPassword";
                            //mount current folder
                            HttpClientRequest.OHttpClientRequestMountSharedFolder(response, servername ,new_path,bwithid ,foldersambausername,foldersambapassword,bremeberid);
                        }
                    }
                }
                else if(tempfilelist.get(index).file_type == 2) {
                    // Only media types 0, 1 and 2 are played. Other file types are ignored.
                    if(tempfilelist.get(index).file_media_type == 0||
                        tempfilelist.get(index).file_media_type == 2||
                        tempfilelist.get(index).file_media_type== 1 ){
                            
                        String response1 = new String();
                        String playpath = null;
                        // When the mount folder is the current samba folder, the file sits at the
                        // mount root. Otherwise the mount folder is inserted. For example,
                        // "/mnt/x" + "a" + "b.mp3" gives "/mnt/x/a/b.mp3".
                        if(FileInfoClass.getSambamountfolder()!=null&&FileInfoClass.getSambamountfolder().equals(FileInfoClass.getSambafolder()))
                        {
                            
                            playpath = FileInfoClass.cifsmntpath +"/"+ tempfilelist.get(index).file_name;
                        }
                        else if(FileInfoClass.getSambamountfolder()!=null)
                        {
                            playpath = FileInfoClass.cifsmntpath +"/"+ FileInfoClass.getSambamountfolder()+ "/" + tempfilelist.get(index).file_name;
                        }
                        // the file is already playing: switch to its player view instead of replaying it
                        if(!DataManager.NowplayingInfo.isNothingPlaying&&
                           playpath.equals(DataManager.NowplayingInfo.getFilePath()) &&
                           		tempfilelist.get(index).file_media_type !=2)
                        {
                            // For any other play status the method returns without changing view
                            // or replaying.
                            if(DataManager.NowplayingInfo.playStatus == 0x00 ||
                            		DataManager.NowplayingInfo.playStatus == 0x38)
                            {

                            
                                // The flags are tested in this order, so audio wins if several are
                                // set. The fallback view is 6.
                                if(DataManager.NowplayingInfo.isAudioPlaying)
                                {
                                    mViewIndex = 2;
                                }
                                else if(DataManager.NowplayingInfo.isPicPlaying){
                                    mViewIndex = 6;
                                }
                                else if(DataManager.NowplayingInfo.isVideoPlaying){
                                    mViewIndex = 3;
                                }
                                else if(DataManager.NowplayingInfo.isBdmvPlaying) {
                                    mViewIndex = 3;
                                }
                                else
                                {
                                    mViewIndex = 6;
                                }
                                showView(mViewIndex);
                            }
                            return;
                        }
                            String netpath = FileInfoClass.getdevicename();
                            // For cifs the device name is passed as the network path. The local
                            // branch passes null instead.
                            HttpClientRequest.OHttpClientRequestPlaynormalfile(response1, playpath, index,tempfilelist.get(index).file_media_type,FileInfoClass.getappdevicetype(),netpath);
                            mediaType = tempfilelist.get(index).file_media_type;
                    }
                }
			}
            else {
                if(tempfilelist.get(index).file_type == 1){ //folder
                	filelisthaveclicked = true;
                    String response = new String();
                    
                    String new_path = String.valueOf(FileInfoClass.parent_path);
                    new_path += "/" + tempfilelist.get(index).file_name;
                    Log.i("HomeActivity", "position is " + index + "enter new path " + new_path);
                    // An AVCHD folder is only checked for BDMV. The parent path, filter type and
                    // scroll position are not updated here, although the click flag is already
                    // set.
                    if (tempfilelist.get(index).file_name.equals("AVCHD"))
                    {
                        Log.i("HomeActivity", "select AVCHD folder");
                        HttpClientRequest.OHttpClientRequestCheckfolderhasBDMV(null,new_path);
                    }
                    else
                    {
                        HttpClientRequest.OHttpClientRequestGetfilelist(response, new_path,2,3);
                        fgfirstscroolwhenhide = false;
                        FileInfoClass.setfileparentpath(new_path);
                        // Same as the mounted case: the stored position is the first visible row
                        // plus the header count.
                        gotoparentindex = mlistview.getFirstVisiblePosition() + mlistview.getHeaderViewsCount();
                        fgGotoparentpath = false;
                        Map<String, Object> map = fileListList.get(fileListList.size() - 1);
                        map.put("filtertype", new Integer(filter_type));
                        Map<String, Object> map2 = fileListList.get(fileListList.size() - 1);
                        map2.put("firstvisiableidx", new Integer(gotoparentindex));
                    }
                }
                else if(tempfilelist.get(index).file_type == 2){ //file 
                	
                    if(tempfilelist.get(index).file_media_type == 0||
                        tempfilelist.get(index).file_media_type == 2||
                        tempfilelist.get(index).file_media_type== 1 ){
                    	FileInfoClass nowplayinfo = tempfilelist.get(index);
                   
                        if(!DataManager.NowplayingInfo.isNothingPlaying)
                        {
                            String new_path = String.valueOf(FileInfoClass.parent_path);
                            new_path += "/" + tempfilelist.get(index).file_name;
                            // the file is already playing: switch to its player view instead of replaying it
                			if(new_path.equals(DataManager.NowplayingInfo.getFilePath()) &&
                					tempfilelist.get(index).file_media_type !=2)
                			{
                				if(DataManager.NowplayingInfo.playStatus == 0x00 ||
                						DataManager.NowplayingInfo.playStatus == 0x38)
                				{
                                
                        
                        			if(DataManager.NowplayingInfo.isAudioPlaying)
                        			{
                        				mViewIndex = 2;
                        			}
                        			else if(DataManager.NowplayingInfo.isPicPlaying){
                        				mViewIndex = 6;
                        			}
                        			else if(DataManager.NowplayingInfo.isVideoPlaying){
                        				mViewIndex = 3;
                        			}
                        			else if(DataManager.NowplayingInfo.isBdmvPlaying) {
                                        mViewIndex = 3;
                                    }
                                    else
                                    {
                                        mViewIndex = 6;
                                    }
                                    showView(mViewIndex);
                			}
                                    return;
                            }
                            
                        }
                        String response = new String();
                        // A local play path is the parent path plus "/" plus the file name, the
                        // same form compared against the now-playing path above.
                        String playpath = String.valueOf(FileInfoClass.parent_path);
                        playpath += "/" + tempfilelist.get(index).file_name;

                        HttpClientRequest.OHttpClientRequestPlaynormalfile(response, playpath, index,tempfilelist.get(index).file_media_type,FileInfoClass.getappdevicetype(),null);
                        mediaType = tempfilelist.get(index).file_media_type;
                        // record the position's selected info
                        
                        FileInfoClass nowplaying_info;
                        nowplaying_info = tempfilelist.get(index);
                        // The index stored here is the data index, with header views already
                        // subtracted.
                        FileInfoClass.nowplaying_index = index;
                        View view1 = (View) mlistview.getItemAtPosition(index);
                        if(view1 == null){
                        	Log.i("HomeActivity", "the filelistview get item nullll");
                        }
                        
                    }
                }
            }
        }
    }
    private class onMoreItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("HomeActivity", "onMoreItemClick index " + Integer.toString(position)+ " is select");
            selectIndex = position;
            // Position is used as-is here, with no header offset. Row 0 opens the player and row 1
            // opens About.
            switch(position) {
            case 0:
                showPlayerView();
                break;
            case 1:
                ViewMainActivity.setViewSlide("AboutActivity",AboutActivity.class);
                break;
            default:
                break;
            }
        }
    }

}
