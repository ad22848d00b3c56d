/*
 * Wraps native pinyin routines from the httpserver library: per-character lookup by UTF-16 code
 * unit and a byte-level comparison of two strings.
 */
package com.oppo.mediacontrol.util;

import android.util.Log;

public class OppoPinYinSpec {
	private final static String TAG = "OppoPinYinSpec";

	static {
		// Runs when the class is first used; a missing library fails there with
		// UnsatisfiedLinkError.
		System.loadLibrary("httpserver");
	}

	public native static String getCNPinyinWithTone(short unicode);
	public native static String getCNPinyinWithNoTone(short unicode);
	public native static int getCNPinyinstringWithTone(byte[] str1,int str1_len,byte[] str2,int str2_len);

	public OppoPinYinSpec() {
	}

	public static String getpinyinfromunicode(short unicode) {
        String pinyinstring =getCNPinyinWithTone (unicode);  
        Log.i(TAG, "the unicode " + unicode + " is " + pinyinstring);
		return pinyinstring;
	}

	public static int comparepinyinstring(String source1, String source2) {
		
		// Both strings go to native code as default-charset bytes with their byte lengths, not
		// their char counts.
		return getCNPinyinstringWithTone(source1.getBytes(),source1.getBytes().length,
				source2.getBytes(),source2.getBytes().length); 

	}

	// a string with multi-byte characters is treated as containing pinyin-convertible text
	public static boolean haspinyininstring(String source) {
		// Compares char count with byte count in the platform default charset: "abc" gives 3 and
		// 3, so false; any character encoded in more than one byte makes them differ and returns
		// true.
		if (source.length() == source.getBytes().length)
			return false;
		else
			return true;
	}
}
