/*
 * Stand-in for the pinyin part of the native "httpserver" library behind util/OppoPinYinSpec,
 * which can't be had: a Robolectric shadow that skips the library load and does its work in Java
 * with pinyin4j. A Chinese character reads as its Hanyu pinyin with the tone number (first
 * reading, lower case, u-umlaut as "v"); any other character reads as itself in lower case. Two
 * strings compare by those readings, letters before every other character (which compare as in
 * ASCII among themselves), so "北京" sorts among names that start with "bei", "apple" and "Apple"
 * compare equal (the index tag "A" heads both), and names starting with a digit or a mark come
 * after "z", where the file list puts its "#" section (FileInfoClass moves the "#" tag ahead of
 * every entry that compares at or after "!").
 * Registered with shadows= in src/test/resources/robolectric.properties.
 */
package stubs.shadows;

import com.oppo.mediacontrol.util.OppoPinYinSpec;

import java.nio.charset.Charset;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OppoPinYinSpec.class)
public class ShadowOppoPinYinSpec {

	/** The class only loads the native library: nothing to do here. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Pinyin with tone number of one character, e.g. "zhong1"; null when it has none. */
	@Implementation
	protected static String getCNPinyinWithTone(short unicode) {
		return pinyin((char) unicode, HanyuPinyinToneType.WITH_TONE_NUMBER);
	}

	/** Pinyin without tone of one character, e.g. "zhong"; null when it has none. */
	@Implementation
	protected static String getCNPinyinWithNoTone(short unicode) {
		return pinyin((char) unicode, HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Compares the first str1_len bytes of str1 with the first str2_len bytes of str2 (text in the
	 * platform charset, as String.getBytes() gives it) by their pinyin readings: -1, 0 or 1.
	 */
	@Implementation
	protected static int getCNPinyinstringWithTone(byte[] str1, int str1_len, byte[] str2, int str2_len) {
		String s1 = new String(str1, 0, str1_len, Charset.defaultCharset());
		String s2 = new String(str2, 0, str2_len, Charset.defaultCharset());
		String r1 = reading(s1), r2 = reading(s2);
		for (int i = 0; i < Math.min(r1.length(), r2.length()); i++) {
			int c1 = rank(r1.charAt(i)), c2 = rank(r2.charAt(i));
			if (c1 != c2) {
				return c1 < c2 ? -1 : 1;
			}
		}
		return Integer.signum(r1.length() - r2.length());
	}

	/** Letters a-z first, then every other character in its own order. */
	private static int rank(char c) {
		return c >= 'a' && c <= 'z' ? c : 0x10000 + c;
	}

	private static String reading(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String p = pinyin(c, HanyuPinyinToneType.WITH_TONE_NUMBER);
			if (p != null) {
				b.append(p);
			} else {
				b.append(Character.toLowerCase(c));
			}
		}
		return b.toString();
	}

	private static String pinyin(char c, HanyuPinyinToneType tone) {
		if (c < 0x80) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(tone);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new IllegalStateException(e);
		}
	}
}
