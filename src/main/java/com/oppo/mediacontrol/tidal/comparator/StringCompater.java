/*
 * Holds a default-locale collator for subclasses and offers a static comparison that walks two
 * strings character by character, case-insensitively, with non-letters sorting before ASCII
 * letters. The static Compare and isAlphaBeta never read the instance fields.
 */
package com.oppo.mediacontrol.tidal.comparator;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

public class StringCompater{
	protected boolean invert;
	protected RuleBasedCollator collator;
	protected Locale locale;
	
	/**
	 * The cast to RuleBasedCollator throws ClassCastException if the default locale yields a
	 * different Collator type.
	 */
	public StringCompater(){
		locale = Locale.getDefault();
		collator = (RuleBasedCollator) Collator.getInstance(locale);
	}
	
	/**
	 * Both arguments must be non-null; an empty string sorts before any non-empty one, and two
	 * empty strings tie.
	 */
	public static int Compare(String ls , String rs){
		int ret = 0;
		if(ls.length() == 0 && rs.length() == 0){
			ret = 0;
		}else{
			if(ls.length() == 0 || rs.length() == 0){
				if(ls.length() == 0){
					ret = -1;
				}else{
					ret = 1;
				}
			}else{
				// Compares up to the shorter length; if that part matches, the shorter string sorts
				// first ("ab" comes before "abc").
				for(int i = 0; i < ls.length() && i < rs.length(); i++){
					if(isAlphaBeta(ls.charAt(i)) && isAlphaBeta(rs.charAt(i))){
						ret = new String(ls.charAt(i) + "").compareToIgnoreCase(new String(rs.charAt(i) + ""));
					}else if(!isAlphaBeta(ls.charAt(i)) && !isAlphaBeta(rs.charAt(i))){
						ret =  new String(ls.charAt(i) + "").compareToIgnoreCase(new String(rs.charAt(i) + ""));
					}else if(isAlphaBeta(ls.charAt(i))){
						ret = 1;
					}else if(isAlphaBeta(rs.charAt(i))){
						ret = -1;
					}
					if(ret != 0){
						break;
					}
				}
				if(ret == 0){
					// With equal prefixes the result is the length difference, not just its sign:
					// "Ab" against "abcd" gives 2 - 4 = -2.
					ret = ls.length() - rs.length();
				}
			}			
		}	
		return ret;
	}
	/**
	 * Only ASCII a to z and A to Z count as letters; digits, punctuation and accented letters do
	 * not.
	 */
	public static boolean isAlphaBeta(char c){
		boolean istrue = false;
		if((c <= 'z' && c >= 'a') || ( c <= 'Z' && c >= 'A')){
			istrue = true;
		}
		return istrue;
	}
}
