/*
 * Customizes the ShareSDK authorization page and records which share target started an
 * authorization. onCreate hides the ShareSDK logo, then reads HomeActivity.fg_shareactivityforen
 * to choose between the ShareActivityforEn and ShareActivity static flags, and marks the
 * first-authorize flag of whichever platform button was touched. The PlatformActionListener
 * callbacks only log and change no state, and onResize toggles the follow checkbox when the soft
 * keyboard opens or closes.
 */
package com.oppo.mediacontrol.util;

import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.ShareActivity;
import com.oppo.mediacontrol.home.ShareActivityforEn;

import java.util.HashMap;

public class MyShareAuthPageAdapter extends AuthorizeAdapter implements PlatformActionListener
{
	private CheckedTextView ctvFollow;
	
	private static final String TAG = "MyShareAuthPageAdapter";
	
	public void onCreate() {
		
		Log.w(TAG, "debug 1111");
		
		hideShareSDKLogo();
		

		// The else-if chains let only one platform win, checked in the order Facebook, Twitter,
		// Sina; the English screen has no Sina branch, so a Sina touch there sets no flag.
		if(HomeActivity.fg_shareactivityforen)
		{
			if(ShareActivityforEn.facebook_touched_down)
			{
				Log.e(TAG, "facebook_authorize_process_en");
				ShareActivityforEn.facebook_first_authorize = true;
			}
			else if(ShareActivityforEn.twitter_touched_down)
			{
				Log.e(TAG, "twitter_authorize_process_en");
				ShareActivityforEn.twitter_first_authorize = true;
			}
		}
		else
		{
			if(ShareActivity.facebook_touched_down)
			{
				Log.e(TAG, "facebook_authorize_process");
				ShareActivity.facebook_first_authorize = true;
			}
			else if(ShareActivity.twitter_touched_down)
			{
				Log.e(TAG, "twitter_touched_down");
				ShareActivity.twitter_first_authorize = true;
			}
			else if(ShareActivity.sina_touched_down)
			{
				Log.e(TAG, "sina_touched_down");
				ShareActivity.sina_first_authorize = true;
			}
		}
	}

	public void onCancel(Platform platform, int action) {
		Log.e(TAG,"onCancel Platform is:" + platform);
		Log.e(TAG,"onCancel action is:" + action);
		
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.e(TAG,"onComplete Platform is:" + platform);
		Log.e(TAG,"onComplete action is:" + action);
		Log.e(TAG,"onComplete res is:" + res);
		
	}

	public void onError(Platform platform, int action, Throwable res) {
		Log.e(TAG,"onError Platform is:" + platform);
		Log.e(TAG,"onError action is:" + action);
		Log.e(TAG,"onError res is:" + res);
		
	}
	
	@Override
	public void onResize(int w, int h, int ow, int oh) {
		
		Log.w("hdz", "debug 1118");
		if (ctvFollow != null) {
			// A height drop of more than 100 pixels is taken as the soft keyboard opening: going
			// from 1200 to 700 gives 500, so the checkbox is hidden, while 1200 to 1150 gives 50
			// and shows it.
			if (oh - h > 100) {
				//软键盘显示
				ctvFollow.setVisibility(View.GONE);
			} else {
				//软键盘隐藏
				ctvFollow.setVisibility(View.VISIBLE);
			}
		}
	}
}
