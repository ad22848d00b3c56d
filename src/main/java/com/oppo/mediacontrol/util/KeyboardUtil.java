/*
 * Drives an on-screen KeyboardView with three layouts (letters, numbers, symbols) and turns each
 * key press into two effects: a call to HttpClientRequest.OHttpClientRequestTclSendremotekey and
 * an update of the echoed text in a TextView. The constructor loads the layouts, finds the view in
 * the activity and attaches the anonymous listener. From then on the framework calls onKey, which
 * switches on the key code. Printable keys append to the public buffer Str through setInputTvText,
 * delete trims it, and after every key the buffer is pushed to the TextView. The flags fg_isnum,
 * fg_issym and fg_isupper record which layout and which letter case are current; onKey and
 * changeKey flip them.
 */
package com.oppo.mediacontrol.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.TouchInputActivity;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.util.List;

public class KeyboardUtil {
	private Activity act;
	private Context ctx;
	/**
	 * The three layouts are built once and swapped into keyboardView. k_ch is also changed in
	 * place by changeKey, so its labels and codes reflect the current case.
	 */
	private Keyboard k_ch;
	private Keyboard k_num;
	private Keyboard k_sym;
	private KeyboardView keyboardView;
	/**
	 * Receives the contents of Str after each key handled by onKey.
	 */
	private TextView tv;
	private static final String TAG = "KeyboardUtil";
	/**
	 * Holds the text echoed so far. It is null until the first printable key, then grown by
	 * setInputTvText and trimmed by delete. Being public, callers may read or reset it; after a
	 * reset to null, the next printable key starts a fresh string.
	 */
	public String Str;
	
	/**
	 * Codes the layouts send for space, digits and letters are their ASCII values. For example 'a'
	 * is 97 and 'A' is 65, exactly 32 apart, which changeKey relies on when it switches case.
	 */
	public static final int  KEYBD_space = 32;
    public static final int  KEYBD_NUMONE = 49;
    public static final int  KEYBD_NUMTWO = 50;
    public static final int  KEYBD_NUMTHREE = 51;
    public static final int  KEYBD_NUMFOUR = 52;
    public static final int  KEYBD_NUMFIVE = 53;
    public static final int  KEYBD_NUMSIX = 54;
    public static final int  KEYBD_NUMSEVEN = 55;
    public static final int  KEYBD_NUMEIGHT = 56;
    public static final int  KEYBD_NUMNINE = 57;
    public static final int  KEYBD_ZERO = 48;
    
    public static final int KEYBD_a = 97;
	public static final int KEYBD_b = 98;
	public static final int KEYBD_c = 99;
	public static final int KEYBD_d = 100;
	public static final int KEYBD_e = 101;
	public static final int KEYBD_f = 102;
	public static final int KEYBD_g = 103;
	public static final int KEYBD_h = 104;
	public static final int KEYBD_i = 105;
	public static final int KEYBD_j = 106;
	public static final int KEYBD_k = 107;
	public static final int KEYBD_l = 108;
	public static final int KEYBD_m = 109;
	public static final int KEYBD_n = 110;
	public static final int KEYBD_o = 111;
	public static final int KEYBD_p = 112;
	public static final int KEYBD_q = 113;
	public static final int KEYBD_r = 114;
	public static final int KEYBD_s = 115;
	public static final int KEYBD_t = 116;
	public static final int KEYBD_u = 117;
	public static final int KEYBD_v = 118;
	public static final int KEYBD_w = 119;
	public static final int KEYBD_x = 120;
	public static final int KEYBD_y = 121;
	public static final int KEYBD_z = 122;
	public static final int KEYBD_A = 65;
	public static final int KEYBD_B = 66;
	public static final int KEYBD_C = 67;
	public static final int KEYBD_D = 68;
	public static final int KEYBD_E = 69;
	public static final int KEYBD_F = 70;
	public static final int KEYBD_G = 71;
	public static final int KEYBD_H = 72;
	public static final int KEYBD_I = 73;
	public static final int KEYBD_J = 74;
	public static final int KEYBD_K = 75;
	public static final int KEYBD_L = 76;
	public static final int KEYBD_M = 77;
	public static final int KEYBD_N = 78;
	public static final int KEYBD_O = 79;
	public static final int KEYBD_P = 80;
	public static final int KEYBD_Q = 81;
	public static final int KEYBD_R = 82;
	public static final int KEYBD_S = 83;
	public static final int KEYBD_T = 84;
	public static final int KEYBD_U = 85;
	public static final int KEYBD_V = 86;
	public static final int KEYBD_W = 87;
	public static final int KEYBD_X = 88;
	public static final int KEYBD_Y = 89;
	public static final int KEYBD_Z = 90;

	/**
	 * Codes matched in onKey get the text written in their case as what is sent and echoed. A code
	 * with no case there reaches the default branch and does nothing.
	 */
	public static final int KEYBD_SYMTANHAO=33;
	public static final int KEYBD_SYMRIGHTYINGHAO=34;
	public static final int KEYBD_SYMJINGHAO=35;
	public static final int KEYBD_SYMMEIYUAN=36;
	public static final int KEYBD_SYMBAIFENHAO=37;
	public static final int KEYBD_SYMANDONE=38;
	public static final int KEYBD_SYMZHONGWENDOUHAO=39;
	public static final int KEYBD_SYMLEFTBRACKET = 40;
	public static final int KEYBD_SYMRIGHTBRACKET = 41;
	public static final int KEYBD_SYMXINGHAO = 42;
	public static final int KEYBD_SYMJIAHAO = 43;
	public static final int KEYBD_SYMDOUHAO = 44;
	public static final int KEYBD_SYMMINUS = 45;
	/**
	 * Same value as KEYBD_SYMXIADIANHAO. A switch can hold only one case per value, so onKey
	 * handles 250 under that other name only.
	 */
	public static final int KEYBD_SYMDIAN = 250;
	public static final int KEYBD_SYMSLASH = 47;
	public static final int KEYBD_SYMCOLON = 58;
	public static final int KEYBD_SYMFENHAO = 59;
	public static final int KEYBD_SYMXIAOYUHAO = 60;
	public static final int KEYBD_SYMDENGHAO = 61;
	public static final int KEYBD_SYMDAYUHAO = 62;
	public static final int KEYBD_SYMWENHAO = 63;
	public static final int KEYBD_SYMSHANGDOUHAO = 96;
	public static final int KEYBD_SYMLEFTZHONGKUOHAO = 91;
	public static final int KEYBD_SYMRIGHTXIEGANGHAO = 92;
	public static final int KEYBD_SYMRIGHTZHONGKUOHAO = 93;
	public static final int KEYBD_SYMTOPJIANHAO = 94;
	public static final int KEYBD_SYMXIAJIANHAO = 95;
	public static final int KEYBD_SYMRIGHTDAKUOHAO = 125;
	public static final int KEYBD_SYMLEFTDAKUOHAO = 123;
	public static final int KEYBD_SYMOUYUANHAO = 156;
	public static final int KEYBD_SYMRENMINGBIHAO = 157;
	public static final int KEYBD_SYMSHUGANGHAO = 179;
	public static final int KEYBD_SYMXIADIANHAO = 250;
	public static final int KEYBD_SYMBOLANGHAO = 126;
	
	public static final int  KEYBD_SYMANDTWO = 64;
	
	
	/**
	 * Same value as the literal -3 that onKey handles as enter.
	 */
	public static final int  KEYBD_ENTER = -3;
	
	
	
	/**
	 * fg_isnum and fg_issym say whether the number or symbol layout is showing. onKey never leaves
	 * both true, and with both false the letter layout is the one shown.
	 */
	public boolean fg_isnum = false;
	/**
	 * Records which case changeKey last applied to k_ch. It is kept while another layout shows,
	 * since k_ch is never rebuilt.
	 */
	public boolean fg_isupper = false;
	public boolean fg_issym = false;
	
	
	
	/**
	 * Needs an activity whose content holds a KeyboardView with id keyboard_view; otherwise
	 * findViewById returns null and the next call throws. The field initializer for listener runs
	 * before this body, so the listener attached at the end is already built. The letter layout is
	 * shown first, matching both mode flags starting false.
	 */
	@SuppressLint("ResourceAsColor")
	public KeyboardUtil(Activity act, Context ctx, TextView edittext) {
		this.act = act;
		this.ctx = ctx; 
		this.tv = edittext;
		k_ch = new Keyboard(ctx, R.layout.keyboard_character);
		k_num = new Keyboard(ctx, R.layout.keyboard_num);
		k_sym = new Keyboard(ctx, R.layout.keyboard_symbol);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		keyboardView.setBackgroundResource(R.drawable.keyboard_bg);
		keyboardView.setKeyboard(k_ch);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * Flips fg_isupper and rewrites k_ch's letter keys in place. Each label changes case and its
	 * primary code moves by 32, so the 'a' key goes from 97 to 65 and back on the next call. Keys
	 * with a null label, or a label that fails isword, are left alone. Because the codes change
	 * with the labels, a later press on that key reaches the uppercase case in onKey. The caller
	 * must set k_ch on the view again so the new labels are drawn.
	 */
	private void changeKey() {
		List<Key> keylist = k_ch.getKeys();
		if (fg_isupper) {
			fg_isupper = false;
			for (Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {
			fg_isupper = true;
			for (Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * Only onKey does work; the swipe, press, release and text callbacks are left empty.
	 */
	private OnKeyboardActionListener listener = new OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		// Handles one key code per call. The negative codes are the framework's special keys: -5
		// delete, -1 shift, -2 mode change and -3 done, which here serves as enter. Every other
		// listed code sends one string with type 0 and appends the same string to Str.
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Log.d(TAG, "primaryCode is:" + primaryCode);
			// Logs the array reference, not its contents.
			Log.d(TAG, "keyCodes is:" + keyCodes);
			switch (primaryCode) {
			case -5:
				// Sends type 1 before trimming, so the call is made even when Str is null or empty
				// and there is nothing local to remove. For example, Str "abc" becomes "ab".
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,null,1);
				if(Str != null && Str.length() > 0)
				{
					Str = Str.substring(0, Str.length()-1);
					tv.setText(Str);
				}
				break;
			case -1:// toggle case, or switch between number and symbol keyboards
				// On the number or symbol layout, shift toggles between those two. From numbers,
				// for example, it sets fg_issym, clears fg_isnum and shows k_sym.
				if (fg_isnum || fg_issym) {
					if (fg_isnum) {
						fg_issym = true;
						fg_isnum = false;
						keyboardView.setKeyboard(k_sym);
					} else if (fg_issym) {
						fg_issym = false;
						fg_isnum = true;
						keyboardView.setKeyboard(k_num);
					}

				} else {
					// On the letter layout, shift flips the case. k_ch is set again after
					// changeKey so the view redraws the changed labels.
					changeKey();
					keyboardView.setKeyboard(k_ch);
				}
				break;
			case -2:// switch between character and number keyboards
				// -2 is Keyboard.KEYCODE_MODE_CHANGE. From the number or symbol keyboard it goes
				// back to letters and clears both flags.
				if (fg_isnum || fg_issym) {
					fg_isnum = false;
					fg_issym = false;
					keyboardView.setKeyboard(k_ch);
				} else {
					// From letters, mode change always lands on numbers. The symbol layout is
					// reached only from numbers, through shift.
					fg_isnum = true;
					keyboardView.setKeyboard(k_num);
				}
				break;
			case -3:// enter
				// Enter sends type 2 and leaves Str unchanged.
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,null,2);
				break;
			case KEYBD_space:
				// Space sends type 3 with no string rather than type 0, but still appends a space
				// to Str.
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,null,3);
				setInputTvText(" ");
				break;
			case KEYBD_NUMONE:
			
				// Digits and letters follow one pattern: send the character with type 0, then
				// append it to Str. The code-to-character match is plain ASCII; for example, 49
				// sends "1".
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"1",0);
				setInputTvText("1");
				break;
			case KEYBD_NUMTWO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"2",0);
				setInputTvText("2");
				break;
			case KEYBD_NUMTHREE:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"3",0);
				setInputTvText("3");
				break;
			case KEYBD_NUMFOUR:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"4",0);
				setInputTvText("4");
				break;
			case KEYBD_NUMFIVE:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"5",0);
				setInputTvText("5");
				break;
			case KEYBD_NUMSIX:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"6",0);
				setInputTvText("6");
				break;
			case KEYBD_NUMSEVEN:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"7",0);
				setInputTvText("7");
				break;
			case KEYBD_NUMEIGHT:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"8",0);
				setInputTvText("8");
				break;
			case KEYBD_NUMNINE:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"9",0);
				setInputTvText("9");
				break;
			case KEYBD_ZERO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"0",0);
				setInputTvText("0");
				break;
			case KEYBD_a:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"a",0);
				setInputTvText("a");
				break;
			case KEYBD_b:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"b",0);
				setInputTvText("b");
				break;
			case KEYBD_c:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"c",0);
				setInputTvText("c");
				break;
			case KEYBD_d:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"d",0);
				setInputTvText("d");
				break;
			case KEYBD_e:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"e",0);
				setInputTvText("e");
				break;
			case KEYBD_f:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"f",0);
				setInputTvText("f");
				break;
			case KEYBD_g:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"g",0);
				setInputTvText("g");
				break;
			case KEYBD_h:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"h",0);
				setInputTvText("h");
				break;
			case KEYBD_i:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"i",0);
				setInputTvText("i");
				break;
			case KEYBD_j:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"j",0);
				setInputTvText("j");
				break;
			case KEYBD_k:
			
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"k",0);
				setInputTvText("k");
				break;
			case KEYBD_l:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"l",0);
				setInputTvText("l");
				break;
			case KEYBD_m:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"m",0);
				setInputTvText("m");
				break;
			case KEYBD_n:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"n",0);
				setInputTvText("n");
				break;
			case KEYBD_o:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"o",0);
				setInputTvText("o");
				break;
			case KEYBD_p:
				
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"p",0);
				setInputTvText("p");
				break;
			case KEYBD_q:
				
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"q",0);
				setInputTvText("q");
				break;
			case KEYBD_r:
				
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"r",0);
				setInputTvText("r");
				
				break;
			case KEYBD_s:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"s",0);
				setInputTvText("s");
				break;
			case KEYBD_t:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"t",0);
				setInputTvText("t");
				break;
			case KEYBD_u:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"u",0);
				setInputTvText("u");
				break;
			case KEYBD_v:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"v",0);
				setInputTvText("v");
				break;
			case KEYBD_w:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"w",0);
				setInputTvText("w");
				break;
			case KEYBD_x:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"x",0);
				setInputTvText("x");
				break;
			case KEYBD_y:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"y",0);
				setInputTvText("y");
				break;
			case KEYBD_z:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"z",0);
				setInputTvText("z");
				break;
			// Uppercase codes arrive once changeKey has subtracted 32 from the letter keys. For
			// example, the 'a' key then sends 65 and lands here with "A".
			case KEYBD_A:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"A",0);
				setInputTvText("A");
				break;
			case KEYBD_B:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"B",0);
				setInputTvText("B");
				break;
			case KEYBD_C:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"C",0);
				setInputTvText("C");
				break;
			case KEYBD_D:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"D",0);
				setInputTvText("D");
				break;
			case KEYBD_E:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"E",0);
				setInputTvText("E");
				break;
			case KEYBD_F:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"F",0);
				setInputTvText("F");
				break;
			case KEYBD_G:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"G",0);
				setInputTvText("G");
				break;
			case KEYBD_H:
			
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"H",0);
				setInputTvText("H");
				
				break;
			case KEYBD_I:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"I",0);
				setInputTvText("I");
				break;
			case KEYBD_J:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"J",0);
				setInputTvText("J");
				break;
			case KEYBD_K:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"K",0);
				setInputTvText("K");
				break;
			case KEYBD_L:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"L",0);
				setInputTvText("L");
				break;
			case KEYBD_M:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"M",0);
				setInputTvText("M");
				break;
			case KEYBD_N:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"N",0);
				setInputTvText("N");
				break;
			case KEYBD_O:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"O",0);
				setInputTvText("O");
				break;
			case KEYBD_P:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"P",0);
				setInputTvText("P");
				break;
			case KEYBD_Q:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"Q",0);
				setInputTvText("Q");
				break;
			case KEYBD_R:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"R",0);
				setInputTvText("R");
				break;
			case KEYBD_S:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"S",0);
				setInputTvText("S");
				break;
			case KEYBD_T:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"T",0);
				setInputTvText("T");
				break;
			case KEYBD_U:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"U",0);
				setInputTvText("U");
				break;
			case KEYBD_V:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"V",0);
				setInputTvText("V");
				break;
			case KEYBD_W:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"W",0);
				setInputTvText("W");
				break;
			case KEYBD_X:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"X",0);
				setInputTvText("X");
				break;
			case KEYBD_Y:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"Y",0);
				setInputTvText("Y");
				break;
			case KEYBD_Z:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"Z",0);
				setInputTvText("Z");
				break;
			
				
				
			// Symbol cases use the same send-then-append pattern. The string written in each case,
			// not the constant's value, decides what is sent and echoed.
			case KEYBD_SYMTANHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"!",0);
				setInputTvText("!");
				break;

			case KEYBD_SYMRIGHTYINGHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"”",0);
				setInputTvText("”");
				break;

			case KEYBD_SYMJINGHAO:
			
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"#",0);
				setInputTvText("#");
				break;

			case KEYBD_SYMMEIYUAN:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"$",0);
				setInputTvText("$");
				break;

			case KEYBD_SYMBAIFENHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"%",0);
				setInputTvText("%");
				break;

			case KEYBD_SYMANDONE:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"&",0);
				setInputTvText("&");
				break;

			case KEYBD_SYMZHONGWENDOUHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,",",0);
				setInputTvText(",");
				break;

			case KEYBD_SYMLEFTBRACKET:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"(",0);
				setInputTvText("(");
				break;

			case KEYBD_SYMRIGHTBRACKET:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,")",0);
				setInputTvText(")");
				break;

			case KEYBD_SYMXINGHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"*",0);
				setInputTvText("*");
				
				break;

			case KEYBD_SYMJIAHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"+",0);
				setInputTvText("+");
				break;

			case KEYBD_SYMDOUHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,",",0);
				setInputTvText(",");
				break;

			case KEYBD_SYMMINUS:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"-",0);
				setInputTvText("-");
				break;

			// Code 250 reaches this case and sends ".".
			case KEYBD_SYMXIADIANHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,".",0);
				setInputTvText(".");
				break;

			case KEYBD_SYMSLASH:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"/",0);
				setInputTvText("/");
				break;

			case KEYBD_SYMCOLON:
				
			
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,":",0);
				setInputTvText(":");
				break;

			case KEYBD_SYMFENHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,";",0);
				setInputTvText(";");
				break;

			case KEYBD_SYMXIAOYUHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"<",0);
				setInputTvText("<");
				break;

			case KEYBD_SYMDENGHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"=",0);
				setInputTvText("=");
				break;

			case KEYBD_SYMDAYUHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,">",0);
				setInputTvText(">");
				break;

			case KEYBD_SYMWENHAO:
				


				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"?",0);
				setInputTvText("?");
				break;

			case KEYBD_SYMANDTWO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"@",0);
				setInputTvText("@");
				break;
			case KEYBD_SYMLEFTZHONGKUOHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"[",0);
				setInputTvText("[");
				break;
			case KEYBD_SYMRIGHTXIEGANGHAO:
				
				// The text for this key comes from TouchInputActivity.fanxiegang and is used for
				// both the send and the echo, so the two match.
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,TouchInputActivity.fanxiegang,0);
				setInputTvText(TouchInputActivity.fanxiegang);
				break;
			case KEYBD_SYMRIGHTZHONGKUOHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"]",0);
				setInputTvText("]");
				break;
			case KEYBD_SYMTOPJIANHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"^",0);
				setInputTvText("^");
				break;
			case KEYBD_SYMXIAJIANHAO:
				
			
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"_",0);
				setInputTvText("_");
				break;
			case KEYBD_SYMSHANGDOUHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"'",0);
				setInputTvText("'");
				break;
			case KEYBD_SYMBOLANGHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"~",0);
				setInputTvText("~");
				break;
			case KEYBD_SYMSHUGANGHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"|",0);
				setInputTvText("|");
				break;
			case KEYBD_SYMLEFTDAKUOHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"{",0);
				setInputTvText("{");
				break;
			case KEYBD_SYMRIGHTDAKUOHAO:
				
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null,"}",0);
				setInputTvText("}");
				break;
			// Unlisted codes, including any layout key whose code is not among the constants, only
			// go on to the refresh below.
			default:
				break;
			}
			// Runs after every key, shift and mode keys included, so the TextView shows Str once
			// the first printable key has set it. While Str is null, the TextView is not touched.
			if (Str != null) {
				tv.setText(Str);
			}
		}
	};

	/**
	 * Handles both GONE and INVISIBLE, so it reverses hideKeyboard as well as a view hidden some
	 * other way. A keyboard that is already visible is left as it is.
	 */
	public void showKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses INVISIBLE, which keeps the view's space in the layout, unlike GONE.
	 */
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns true when the lowercased label occurs in the alphabet string. Any single letter
	 * passes, and so does a run of consecutive letters such as "abc"; a digit or symbol fails.
	 */
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Appends str to Str, treating null as the start: with Str null, "a" gives "a", then "b" gives
	 * "ab". Only the buffer changes here; onKey's final step updates the TextView, so a caller
	 * outside onKey must set the text itself.
	 */
	public void setInputTvText(String str)
	{
		if(Str == null)
		{
			Str = str;
		}
		else
		{
			Str = Str+str;
		}
	}
}
