/*
 * Keeps Samba login credentials per device name in static, process-wide state and persists new
 * ones. AddAccountTo puts an Account into the shared map, appends that map to the list, and
 * inserts a row into the samba_account table when HomeActivity.bdhelper is set. GetAccountFrom
 * searches the list by device name and falls back to the default username and password when
 * nothing matches. None of this state is synchronized.
 */
package com.oppo.mediacontrol.util;

import android.content.ContentValues;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SambaDeviceAccount {
	
	public static ArrayList<HashMap<String, Account>> mdeviceaccountlist = new ArrayList<HashMap<String, Account>>();
	public static HashMap<String, Account> mdeviceaccount; 
	/**
	 * Default credentials returned for unknown devices, so GetAccountFrom always returns a
	 * non-null Account.
	 */
	public static final String defaultusername = "defaultUserName&withoutUserName"; 
	public static final String defaultpassword = "defaultPassword&withoutPassword"; 
	public class Account {
		public String devicename;
		public String username;
		public String password;
		
		public Account( String username,  String password) {
			this.username = username;
			this.password = password;
		}
		
		public Account( String username,  String password, String devicename) {
			this.username = username;
			this.password = password;
			this.devicename = devicename;
		}
	}
	
	/**
	 * The static map starts null, so an instance must be constructed before AddAccountTo can put
	 * into it.
	 */
	public SambaDeviceAccount(){
		if(null == mdeviceaccount){
			mdeviceaccount = new HashMap<String, Account>();
		}
	}
	public static boolean AddAccountTo(String devicename,String username,String password) {
		boolean ret = false;
		SambaDeviceAccount mSambaDeviceAccount = new SambaDeviceAccount();
		// Account is an inner class and needs an enclosing instance; creating that instance just
		// above also initializes the shared map.
		Account mAccount = mSambaDeviceAccount.new Account( username, password,devicename);
		mdeviceaccount.put(devicename,mAccount);
		if(null == mdeviceaccountlist){
			mdeviceaccountlist = new ArrayList<HashMap<String, Account>>();
		}
		// The same map object is appended on every call, so the list holds repeated references to
		// one map, and a second add for a device replaces the earlier Account in it.
		mdeviceaccountlist.add(mdeviceaccount);
		ret = true;
		
		// insert this device to database
		ContentValues bdvalues = new ContentValues();
		bdvalues.put("user_name", username);
		bdvalues.put("user_password", password);
		bdvalues.put("devicename", devicename);
		if(HomeActivity.bdhelper != null){
			HomeActivity.bdhelper.insert_samba_table_and_values("samba_account", bdvalues);	
		}
		Log.w("add a samba account","device name is "+devicename);
		Log.w("the username is ",username);
		
		
		return ret;
		
	}
	public static Account  GetAccountFrom(String devicename){
		Account mAccount = null;
		
		if(mdeviceaccountlist == null){
			Log.w("the getaccount return 1 ","defaultacount");
			mAccount = new SambaDeviceAccount().new Account(defaultusername,defaultpassword);
		}else {
			Log.w("the device name want to get is ",devicename);
			for(int i = 0;i<mdeviceaccountlist.size();i++){
				if(mdeviceaccountlist.get(i).get(devicename) == null){
					Log.w("not found the device name is list","continue");
					continue;
				}
				Log.w("the devcielist ","the name is "+mdeviceaccountlist.get(i).get(devicename).devicename);
				// There is no break, so the last list entry holding the name wins.
				if(mdeviceaccountlist.get(i).get(devicename).devicename.equals(devicename)){
					mAccount = mdeviceaccountlist.get(i).get(devicename);
				}
			}
			if(null == mAccount){
				Log.w("the getaccount return 2 ","defaultacount");
				mAccount = new SambaDeviceAccount().new Account(defaultusername,defaultpassword);
			}else{
				Log.w("getaccount have","the device name is "+devicename);
			}
			Log.w("device user name is ",mAccount.username);
		}
		return mAccount;
	}

}
