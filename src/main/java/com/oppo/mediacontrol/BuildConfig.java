package com.oppo.mediacontrol;

/** 
 * 程序配置类，用于调试程序时候的代码输入，如:
 * 
 * if (BuildConfig.DEBUG) {
 *     Log.i(TAG, "This won't appear when doing a release build.");
 *     Log.i(TAG, "DEBUG = " + BuildConfig.DEBUG);
 * }
 * 
 * 调试状态-》 true 
 * 发版状态-》 false
 */

public final class BuildConfig
{    
	public final static boolean DEBUG = true;
}
