/*
 * Collects a user name and password and sends them through HttpClientRequest either to log in to
 * the Samba service of the selected device or to mount one of its shared folders. mountloginflag
 * chooses which request the login button sends, and the handler messages LOGIN_CIFS_MSG and
 * LOGIN_MOUNT_CIFS_FOLDER_MSG set it. Typed credentials are held in static fields until the
 * matching success message copies them to FileInfoClass, stores them with SambaDeviceAccount and
 * clears them. Other code reaches this screen through the static mMsgHandler, and a finished or
 * cancelled login returns the pager to its second-to-last page.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.SambaDeviceAccount;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";
	
	/**
	 * Message codes are numbered in order from 0 to 7, so each what value picks exactly one case
	 * in LoginActivityMsgHandler.
	 */
	public static final int LOGIN_CIFS_SUCCESS_MSG = 0;
	public static final int LOGIN_CIFS_ERROR_MSG = LOGIN_CIFS_SUCCESS_MSG + 1;
	public static final int LOGIN_CIFS_MSG = LOGIN_CIFS_ERROR_MSG + 1;
	public static final int LOGIN_MOUNT_CIFS_FOLDER_SUCCESS_MSG = LOGIN_CIFS_MSG + 1;
	public static final int LOGIN_MOUNT_CIFS_FOLDER_ERR_MSG = LOGIN_MOUNT_CIFS_FOLDER_SUCCESS_MSG + 1;
	public static final int LOGIN_MOUNT_CIFS_FOLDER_MSG = LOGIN_MOUNT_CIFS_FOLDER_ERR_MSG + 1;
	public static final int LOGIN_HIDE_KEYBOARD_MSG = LOGIN_MOUNT_CIFS_FOLDER_MSG + 1;
	public static final int LOGIN_SHOW_KEYBOARD_MSG = LOGIN_HIDE_KEYBOARD_MSG + 1;	
    private Button loginBtn;
    private EditText userName;
	private EditText passWord;
	/**
	 * Static so other classes can post results here; each onCreate replaces it, and because it is
	 * built on the main thread its messages run on the main looper.
	 */
	public static LoginActivityMsgHandler mMsgHandler;
	private CheckBox  save; 
	/**
	 * Credentials held from a login click until LOGIN_CIFS_SUCCESS_MSG reads them; a login re-sent
	 * through LOGIN_CIFS_MSG does not set them, so they may still be null then and no account is
	 * stored.
	 */
	public static String devicesambausername = null;
	public static String devicesambapassword = null;
	public static String foldersambausername = null;
	public static String foldersambapassword = null;
	/**
	 * 1 makes the login button mount the current shared folder; 0 makes it log in to the device.
	 */
	public static int  mountloginflag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ApplicationManager.getInstance().addActivity(this);
        Log.i(TAG, "onCreate");
        // Set again in onResume so the tag names this activity each time it comes back to the
        // foreground.
        DataManager.callerActivityTag = TAG;
        mMsgHandler = new LoginActivityMsgHandler();
        
        Button cancelBtn = (Button) findViewById(R.id.ButtonLoginCancel);
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Goes back to the second-to-last pager page, e.g. page 2 when four views are
				// loaded.
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
			}
        });
        
        userName = (EditText) findViewById(R.id.LoginUsername);
        passWord = (EditText) findViewById(R.id.LoginPassword);
        save = (CheckBox)findViewById(R.id.LoginSavePwdIcon);
        // Starts checked, so the requests send 1 for saving the password unless the user unchecks
        // it.
        save.setChecked(true);
        
        loginBtn = (Button) findViewById(R.id.ButtonLogin);
        loginBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(mountloginflag == 1){
					Log.w(TAG, "RequestMountfolderLogin "+FileInfoClass.device_name);
					String response = new String();
					String servername = new String();
					servername = FileInfoClass.getdevicename();
					String folder = new String();
					folder = FileInfoClass.getSambafolder();
					int bwithid = 1;
					String username = new String();
					username = userName.getText().toString();
					String password = new String();
					password = passWord.getText().toString();
					int bsavepassword = 1;
				    if(!save.isChecked()){
				    	bsavepassword = 0;
				    }
					// Sends an empty response string and the fixed value 1 for bwithid, with the
					// folder from FileInfoClass.
					HttpClientRequest.OHttpClientRequestMountSharedFolder(
							response,servername,folder,bwithid,
							username,password,bsavepassword);
					// Staging after the request is still in time: this click and the handler both
					// run on the main thread, so no reply message can be handled before onClick
					// returns.
					foldersambausername = new String();
					foldersambausername = userName.getText().toString();
					foldersambapassword = new String();
					foldersambapassword = passWord.getText().toString();				
				}else{
					Log.w(TAG, "RequestLogin "+FileInfoClass.device_name);
					int bsavepassword = 1;
				    if(!save.isChecked()){
				    	bsavepassword = 0;
				    }
					HttpClientRequest.OHttpClientRequestLoginSambaWithID(null, FileInfoClass.device_name,
							userName.getText().toString(), passWord.getText().toString(), bsavepassword);
					devicesambausername = new String();
					devicesambausername = userName.getText().toString();
					devicesambapassword = new String();
					devicesambapassword = passWord.getText().toString();
				}
				
			}
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        DataManager.callerActivityTag = TAG;
		TextView name = (TextView) findViewById(R.id.LoginTitle);
		// Shows the name of the device at HomeActivity.selectIndex as the title.
		name.setText(DataManager.mDeviceList.get(HomeActivity.selectIndex).name);
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch(item.getItemId()) {
            case R.id.MenuExit:
                Log.i(TAG, "------------MenuExit");
                DialogClass.creatDialog(LoginActivity.this, 2);
                break;
            case R.id.MenuSelectPlayer:
                Log.i(TAG, "------------MenuSelectPlayer");
                Intent intent = new Intent(LoginActivity.this, PlayerActivity.class);
                startActivity(intent); 
                break;	
            case R.id.MenuAbout:
                Log.i(TAG, "------------MenuAbout");
                Intent intent1 = new Intent(LoginActivity.this, AboutActivity.class);
                startActivity(intent1); 
                break;	                
    	}
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Runs on the main thread and reads the input fields and static credentials that the click
	 * handler fills in.
	 */
	public class LoginActivityMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case LOGIN_CIFS_SUCCESS_MSG:
                // After a device login, asks for the share folder list, then records the staged
                // credentials as the current device account.
                HttpClientRequest.OHttpClientRequestGetSambaShareFolderlist(null, null);
                FileInfoClass.devicesambausername = devicesambausername;
                FileInfoClass.devicesambapassword = devicesambapassword;	
                if(devicesambausername != null){
                	SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name, devicesambausername, devicesambapassword);
                } 
                // Cleared so a later LOGIN_CIFS_MSG login, which stages nothing, does not save
                // these credentials again.
                devicesambausername = null;
                devicesambapassword = null;
                ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
				
				break;
			case LOGIN_CIFS_ERROR_MSG:
	            // Leaves the staged credentials alone; the next click overwrites them.
	            DialogClass.creatDialog( LoginActivity.this, 4);
	            break;
			case LOGIN_CIFS_MSG:
				// Resetting the flag makes later button clicks log in to the device rather than
				// mount a folder.
				mountloginflag = 0;            		
                Log.i(TAG, "the loginactivitymsghandler logincifsmsg");
				HttpClientRequest.OHttpClientRequestLoginSambaWithID(null, FileInfoClass.device_name,
						userName.getText().toString(), passWord.getText().toString(), !save.isChecked() ? 0 : 1);
            	break;
            	
			case LOGIN_MOUNT_CIFS_FOLDER_SUCCESS_MSG:
                Log.i(TAG, "mount cifs folder success");
                FileInfoClass.foldersambausername = foldersambausername;
                FileInfoClass.foldersambapassword = foldersambapassword;
                if(foldersambausername != null){
                	// Folder accounts are keyed by device and folder, e.g. "Nas/Movies", so they
                	// stay apart from the device's own entry.
                	SambaDeviceAccount.AddAccountTo(FileInfoClass.device_name+"/"+FileInfoClass.getSambafolder(), foldersambausername, foldersambapassword);
                }
                foldersambausername = null;
                foldersambapassword = null;
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
				//refresh the list
				HomeActivity.mMsghandler.sendMessage(obtainMessage(21, msg.obj));
				
				break;
			case LOGIN_MOUNT_CIFS_FOLDER_ERR_MSG:
	            DialogClass.creatDialog( LoginActivity.this, 6);
	            // Only the FileInfoClass copies are cleared; the staged folder credentials stay
	            // until the next click replaces them.
	            FileInfoClass.foldersambausername = null;
                FileInfoClass.foldersambapassword = null;
	            break;
			case LOGIN_MOUNT_CIFS_FOLDER_MSG:
				// Sets the flag first so a retry from the login button also mounts the folder.
				mountloginflag = 1;
    			HttpClientRequest.OHttpClientRequestMountSharedFolder(
    					null,FileInfoClass.device_name,
    					FileInfoClass.getSambafolder(),1,
						userName.getText().toString(), passWord.getText().toString(),save.isChecked() ? 1: 0);
				break;
			case LOGIN_SHOW_KEYBOARD_MSG:
	            Log.i(TAG, "LOGIN_SHOW_KEYBOARD_MSG");
	            // Refreshes the title and looks up the fields again before prefilling them for the
	            // selected device.
	            TextView name = (TextView) findViewById(R.id.LoginTitle);
	 	       name.setText(DataManager.mDeviceList.get(HomeActivity.selectIndex).name);
	          	userName = (EditText) findViewById(R.id.LoginUsername);
	          	passWord = (EditText) findViewById(R.id.LoginPassword);
		       
		           if(HomeActivity.bdhelper != null){
		          	 Cursor s;
		               s = HomeActivity.bdhelper.query("samba_account");
		               String temp_username = new String();
		               String temp_password = new String();
		               // prefill the saved account of the selected device
		               while(s != null && s.moveToNext()){
		            	   Log.w(TAG ,"the s device name is " + s.getString(s.getColumnIndex("devicename")));
		            	   if(DataManager.mDeviceList.get(HomeActivity.selectIndex).name.equals(s.getString(s.getColumnIndex("devicename")))){
		            		   temp_username = s.getString(s.getColumnIndex("user_name"));
		            		   temp_password = s.getString(s.getColumnIndex("user_password"));
		            		   break;
		            	   }
		               }
		               if(s != null){
		            	   s.close();
		               }
		               // With no matching row both fields are set to empty strings, clearing any
		               // earlier text.
		               userName.setText(temp_username);
		               passWord.setText(temp_password);
		            	
		            }
		           // Toggles the soft keyboard 100 ms later on the timer's own thread; cancelling
		           // inside run ends that thread after the single run.
		           final Timer timer = new Timer();
		            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            timer.schedule(new TimerTask() {  
		                public void run() {  
		                    inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
		                    timer.cancel();
		                }  
		            }, 100);
		        break;
		        
			case LOGIN_HIDE_KEYBOARD_MSG:
				Log.i(TAG, "LOGIN_HIDE_KEYBOARD_MSG");
				InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the user name field's window token.
				m.hideSoftInputFromWindow(userName.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);                                                                          
				break;
				
			default:
				break;
        	}
        }
    };
}
