/*
 * Shows a full-screen on-screen keyboard with four panels: lowercase letters, uppercase letters,
 * digits with punctuation, and symbols. Only one panel is visible at a time; switch buttons toggle
 * visibility between them. Every key handles ACTION_DOWN twice over: it forwards the key through
 * the static remote-key call in HttpClientRequest, and it edits the local text buffer Str, which
 * is mirrored into the TextView tv. Holding a delete key starts a java.util.Timer whose task posts
 * messages to a main-thread Handler, which repeats the delete until the key is released. Enter
 * keys and the tap-out area close the activity; the tap-out path also hands Str to HomeActivity.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the typed text in Str for the life of the activity and shows it in tv. All listeners are
 * attached once in onCreate and are never removed.
 */
public class TouchInputActivity extends Activity{
	private static final String TAG = "TouchInputActivity";
	TextView mTextView;
	GestureDetector mTclInputGestureDetector;
	private Context ctx;
	private Activity act;
	/**
	 * Display view for Str, bound in onCreate. The delete paths and setInputTvText call setText on
	 * it from the main thread only.
	 */
	private TextView tv;
	/**
	 * Local copy of the typed text. Null means nothing was passed in the launch intent and nothing
	 * has been typed yet. Character keys append through setInputTvText, delete paths trim the last
	 * character, and btn_touchinput resets it to null.
	 */
	public String Str;
	/**
	 * Static, so the value survives this instance and can be read without a reference to it.
	 * onCreate clears it and the inputarea2 click sets it just before finish().
	 */
	public static boolean fg_touchinputfinishbytouch = false;
	/**
	 * Reassigned from the keybd_fanxiegang string resource on every onCreate. Because it is
	 * static, it keeps the last loaded value between instances.
	 */
	public static String fanxiegang;
	
	/**
	 * Value placed in Message.what by MyTimerTask and matched in TouchInputActivityHandler. Both
	 * sides must use the same constant, or repeat-delete messages are silently ignored.
	 */
	public static final int MSG_DELKEY_LONG_PRESSED = 0;
	/**
	 * Created in onCreate on the main thread, so the no-argument Handler binds to the main Looper.
	 * Timer-thread messages are therefore handled where views may be touched.
	 */
	TouchInputActivityHandler mTouchInputActivityHandler;
	/**
	 * Milliseconds between pressing a delete key and the first repeated delete. The press itself
	 * deletes once immediately, so the gap is 100 ms before the second deletion.
	 */
	private int DELDELAYTIME = 100;
	/**
	 * Milliseconds between repeated deletes after the first. Holding for 400 ms yields one delete
	 * on press plus timer runs at 100, 150, 200, 250, 300, 350 and 400 ms, about eight characters
	 * in total.
	 */
	private int DELPERIODTIME = 50;
	
	/**
	 * Replaced with a fresh Timer on every delete press. It is cancelled on release or touch
	 * cancel, and again in onDestroy if it is non-null.
	 */
	Timer timer;
	/**
	 * The repeating task scheduled on timer. It is cancelled together with the timer when the
	 * delete key is released.
	 */
	MyTimerTask task;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView and every findViewById call below.
        super.onCreate(savedInstanceState);
        
        // The layout has to be inflated first, because each init method below looks up its views
        // by id and would get null otherwise.
        setContentView(R.layout.activity_touchinput);
        // Starts on the lowercase panel and hides the other three. The switch buttons in
        // initChangeBoardButton assume exactly one panel is visible.
        findViewById(R.id.Keybdcs).setVisibility(View.VISIBLE);
        findViewById(R.id.Keybdcb).setVisibility(View.GONE);
        findViewById(R.id.Keybdnum).setVisibility(View.GONE);
        findViewById(R.id.Keybdsym).setVisibility(View.GONE);
        // The field is static, so it may still hold true from an earlier instance; clearing it
        // here means a new session starts as not finished by touch.
        fg_touchinputfinishbytouch = false;
        // The handler must exist before any delete press can schedule MyTimerTask. MyTimerTask
        // also checks for null before sending.
        mTouchInputActivityHandler = new TouchInputActivityHandler();
        
        tv = (TextView) findViewById(R.id.touchinput_text);
        // Seeds the buffer with text passed by the launcher under the INPUTTEXT extra. A missing
        // extra leaves Str null and keeps whatever text the layout gives tv.
        Str = this.getIntent().getStringExtra("INPUTTEXT");
        if(Str != null) {
        	tv.setText(Str);
        }
        
        // Sets the space and enter icons for the current locale and wires their touch handlers.
        // The other init methods wire the character, switch and delete keys.
        SpaceAndEnterDivisiveEnglishCh();
        initChangeBoardButton();
        initKeyboardCsButton();
        initKeyboardCbButton();
        initKeyboardNumButton();
        initKeyboardSymButton();
        
        act = this; 
        ctx = this;
        // Loaded after the keyboards are wired. Nothing in this activity reads it before this
        // point.
        fanxiegang = getString(R.string.keybd_fanxiegang).toString();
        
        // Registered last. It wires the tap-out area and the close button, both of which end the
        // activity.
        initTclButton();
    }
    
    @Override
    protected void onDestroy() {
        // Can be null if no delete key was ever pressed in this instance.
        if(timer != null) {
        	timer.cancel();
        }
        // Cancelling the timer first stops new posts; removing queued messages afterwards drops
        // any delete that was already posted. Otherwise a delete and its remote key could still
        // run after the activity is gone.
        mTouchInputActivityHandler.removeMessages(MSG_DELKEY_LONG_PRESSED);
        super.onDestroy();
    }
    
    
    /**
     * Picks the space and enter images once, from the default locale's language code. "en" and
     * "ja" share one image set and every other language gets the other. The same captured code
     * later decides which images the space keys swap between while pressed.
     */
    public void SpaceAndEnterDivisiveEnglishCh() {
    	// Read once and captured by the listeners below. A locale change while this activity is
    	// alive does not change which image pair they use.
    	final String mNowLanguage = Locale.getDefault().getLanguage();
    	// Compares bare language codes, so regional variants such as en-GB also match "en".
    	if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
    		Log.d(TAG, "------------------------->SpaceAndEnterDivisiveEnglishCh!");
			((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_spacee_psd);
			((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_spacee_psd);
			((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_spacee_psd);
			((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_spacee_psd);
			((ImageButton)findViewById(R.id.entercs)).setImageResource(R.drawable.keybd_done);
			((ImageButton)findViewById(R.id.entercb)).setImageResource(R.drawable.keybd_done);
			((ImageButton)findViewById(R.id.enternum)).setImageResource(R.drawable.keybd_done);
			((ImageButton)findViewById(R.id.entersym)).setImageResource(R.drawable.keybd_done);
    	} else {
    		((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_space);
			((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_space);
			((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_space);
			((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_space);
			((ImageButton)findViewById(R.id.entercs)).setImageResource(R.drawable.keybd_finish);
			((ImageButton)findViewById(R.id.entercb)).setImageResource(R.drawable.keybd_finish);
			((ImageButton)findViewById(R.id.enternum)).setImageResource(R.drawable.keybd_finish);
			((ImageButton)findViewById(R.id.entersym)).setImageResource(R.drawable.keybd_finish);
		}
    	
		((ImageButton)findViewById(R.id.entercs)).setOnTouchListener(new OnTouchListener() {
			// Enter key on the lowercase panel. It acts on ACTION_DOWN rather than on click, so
			// the activity closes as soon as the finger lands.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				// Only ACTION_DOWN and ACTION_UP are matched; moves and cancels fall through with
				// no effect.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Sends the remote key with code 2 and no character, then closes the activity
					// without touching Str or HomeActivity.
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 2);
					// Called on DOWN, so the later UP for this touch usually arrives at a
					// finishing activity and does nothing.
					finish();
					break;
				case MotionEvent.ACTION_UP:	
					break;
				}
				// Returning false hands the event on to the button's own touch handling, so
				// pressed-state drawing still happens.
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.entercb)).setOnTouchListener(new OnTouchListener() {
			// Same enter behaviour for the uppercase panel's enter key: send code 2 and finish on
			// DOWN.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 2);
					finish();
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.enternum)).setOnTouchListener(new OnTouchListener() {
			// Same enter behaviour for the digit panel's enter key.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 2);
					finish();
					break;
				case MotionEvent.ACTION_UP:	
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.entersym)).setOnTouchListener(new OnTouchListener() {
			// Same enter behaviour for the symbol panel's enter key.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 2);
					finish();
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.spacecs)).setOnTouchListener(new OnTouchListener() {
			// Space key on the lowercase panel. DOWN sends code 3, appends one space to Str and
			// swaps in the alternate image; UP restores the image chosen at startup.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The remote side gets the space as code 3, not as a character, while the
					// local buffer gets a literal " ".
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 3);
					// With Str "ab", the buffer becomes "ab " and tv shows it at once.
					setInputTvText(" ");
					// Re-checks the captured language so the pressed image matches the family
					// picked at startup for this key.
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_spacee);
					} else {
						((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_space_psd);
					}
					break;
				// Restores the image set in the branch above for this language. ACTION_CANCEL is
				// not handled, so a cancelled touch keeps the pressed image.
				case MotionEvent.ACTION_UP:
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_spacee_psd);
					} else {
						((ImageButton)findViewById(R.id.spacecs)).setImageResource(R.drawable.keybd_space);
					}
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.spacecb)).setOnTouchListener(new OnTouchListener() {
			// Space key on the uppercase panel, with the same send, append and image swap as
			// spacecs.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 3);
					setInputTvText(" ");
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_spacee);
					} else {
						((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_space_psd);
					}
					break;
				case MotionEvent.ACTION_UP:	
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_spacee_psd);
					} else {
						((ImageButton)findViewById(R.id.spacecb)).setImageResource(R.drawable.keybd_space);
					}							
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.spacenum)).setOnTouchListener(new OnTouchListener() {
			// Space key on the digit panel, with the same behaviour as the other space keys.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 3);
					setInputTvText(" ");
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_spacee);
					} else {
						((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_space_psd);
					}
					break;
				case MotionEvent.ACTION_UP:
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_spacee_psd);
					} else {
						((ImageButton)findViewById(R.id.spacenum)).setImageResource(R.drawable.keybd_space);
					}
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.spacesym)).setOnTouchListener(new OnTouchListener() {
			// Space key on the symbol panel, the last of the four identical space handlers.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 3);
					setInputTvText(" ");
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_spacee);
					} else {
						((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_space_psd);
					}
					break;
				case MotionEvent.ACTION_UP:
					if(mNowLanguage.equals("en") || mNowLanguage.equals("ja")) {
						((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_spacee_psd);
					} else {
						((ImageButton)findViewById(R.id.spacesym)).setImageResource(R.drawable.keybd_space);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Wires the two ways to leave besides enter: tapping inputarea2 and pressing btn_touchinput.
	 */
	public void initTclButton() {
		((RelativeLayout)findViewById(R.id.inputarea2)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before finish() so code that runs after this activity closes can tell it
				// ended through this tap.
				fg_touchinputfinishbytouch = true;
				// Publishes the buffer to HomeActivity only when Str is non-null. A null buffer
				// leaves the earlier value of HomeActivity.Str_InputTouchText in place.
				if(Str != null) HomeActivity.Str_InputTouchText = Str;
				finish();
			}
		});
		
		((Button)findViewById(R.id.btn_touchinput)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the buffer and closes without writing to HomeActivity or setting the
				// touch-finish flag.
				Str = null;
				finish();
			}
		});
	}
	
	/**
	 * Appends one key's text to Str and refreshes tv. A null buffer is treated as empty: with Str
	 * null, "q" gives "q", then " " gives "q ". Callers pass only non-null single-character
	 * strings.
	 */
	public void setInputTvText(String str) {
		if(Str == null) {
			Str = str;
		} else {
			Str = Str + str;
		}
		if(Str != null) {
			tv.setText(Str);
		}
	}
	
	/**
	 * Moves the preview button to the pressed key's position, shifted down by deltay, and labels
	 * it, and makes it visible; setPreviewButtonGone hides it again.
	 */
	public void setPreviewButton(float x, float y, float deltay, String str) {
		// Looked up on every call instead of being cached in a field.
		Button btn = (Button)findViewById(R.id.previewbtn);
		btn.setX(x);
		// deltay is added to the key's own Y. For a key at y = 20 with deltay 1200, the preview
		// lands at y = 1220.
		btn.setY(y + deltay);
		btn.setText(str);
		// The preview stays visible until setPreviewButtonGone runs on the key's ACTION_UP.
		btn.setVisibility(View.VISIBLE);
		Log.d(TAG, "--->setPreviewButton<---!");
	}
	
	/**
	 * Hides the preview after a top-row key is released. GONE also removes it from layout.
	 */
	public void setPreviewButtonGone() {
		Button btn = (Button)findViewById(R.id.previewbtn);
		btn.setVisibility(View.GONE);
	}
	
	/**
	 * Wires the panel switch buttons and the four delete keys. Each switch handler hides the panel
	 * it leaves and shows its target. Starting from the single panel made visible in onCreate, one
	 * panel stays visible as long as each switch button is pressed from the panel it hides.
	 */
	public void initChangeBoardButton() {
		((ImageButton)findViewById(R.id.cstocb)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowercase to uppercase.
				findViewById(R.id.Keybdcs).setVisibility(View.GONE);
				findViewById(R.id.Keybdcb).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.cbtocs)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uppercase back to lowercase.
				findViewById(R.id.Keybdcb).setVisibility(View.GONE);
				findViewById(R.id.Keybdcs).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.cstonum)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lowercase to digits.
				findViewById(R.id.Keybdcs).setVisibility(View.GONE);
				findViewById(R.id.Keybdnum).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.cbtonum)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uppercase to digits. Returning from digits always lands on lowercase, not on
				// uppercase.
				findViewById(R.id.Keybdcb).setVisibility(View.GONE);
				findViewById(R.id.Keybdnum).setVisibility(View.VISIBLE);
			}
		});
		

		((ImageButton)findViewById(R.id.numtoabc)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Digits back to the lowercase letters.
				findViewById(R.id.Keybdnum).setVisibility(View.GONE);
				findViewById(R.id.Keybdcs).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.symtoabc)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Symbols back to the lowercase letters.
				findViewById(R.id.Keybdsym).setVisibility(View.GONE);
				findViewById(R.id.Keybdcs).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.numtosym)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Digits to symbols; symbols are only reachable from the digit panel.
				findViewById(R.id.Keybdnum).setVisibility(View.GONE);
				findViewById(R.id.Keybdsym).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.symtonum)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Symbols to digits.
				findViewById(R.id.Keybdsym).setVisibility(View.GONE);
				findViewById(R.id.Keybdnum).setVisibility(View.VISIBLE);
			}
		});
		
		((ImageButton)findViewById(R.id.delcs)).setOnTouchListener(new OnTouchListener() {
			// Delete key on the lowercase panel. DOWN deletes one character at once and starts
			// repeat deletion; UP or CANCEL stops it.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageButton)findViewById(R.id.delcs)).setImageResource(R.drawable.keybd_del_psd);
					// Sends code 1 to the remote side even when the local buffer is empty, so the
					// two sides can differ in length.
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 1);
					// Guards against a null or empty buffer. Trimming "abc" gives "ab", while ""
					// and null are left as they are.
					if(Str != null && Str.length() > 0) {
						Str = Str.substring(0, Str.length()-1);
						tv.setText(Str);
					}
					
					// A new Timer and task per press. The previous pair was cancelled on the
					// previous release, so one delete press owns one timer.
					timer = new Timer();
					task = new MyTimerTask();
					// First run after 100 ms, then every 50 ms, until cancelled on release.
					timer.schedule(task, DELDELAYTIME, DELPERIODTIME);
					
					break;
				case MotionEvent.ACTION_UP:
				// Sharing the release branch with ACTION_CANCEL stops the repeat when a parent
				// takes over the gesture, not only when the finger lifts.
				case MotionEvent.ACTION_CANCEL:
					((ImageButton)findViewById(R.id.delcs)).setImageResource(R.drawable.keybd_delpp);
					// Cancelling the Timer ends its thread and any future runs. A message already
					// posted can still be handled once afterwards.
					timer.cancel();
					task.cancel();
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.delcb)).setOnTouchListener(new OnTouchListener() {
			// Delete key on the uppercase panel, with the same immediate delete and timer-driven
			// repeat as delcs.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageButton)findViewById(R.id.delcb)).setImageResource(R.drawable.keybd_del_psd);
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 1);
					if(Str != null && Str.length() > 0) {
						Str = Str.substring(0, Str.length()-1);
						tv.setText(Str);
					}
					
					timer = new Timer();
					task = new MyTimerTask();
					timer.schedule(task, DELDELAYTIME, DELPERIODTIME);
					break;
				case MotionEvent.ACTION_UP:			
				case MotionEvent.ACTION_CANCEL:
					((ImageButton)findViewById(R.id.delcb)).setImageResource(R.drawable.keybd_delpp);
					timer.cancel();
					task.cancel();
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.delnum)).setOnTouchListener(new OnTouchListener() {
			// Delete key on the digit panel, with the same behaviour as delcs.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageButton)findViewById(R.id.delnum)).setImageResource(R.drawable.keybd_del_psd);
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 1);
					if(Str != null && Str.length() > 0) {
						Str = Str.substring(0, Str.length()-1);
						tv.setText(Str);
					}
					
					timer = new Timer();
					task = new MyTimerTask();
					timer.schedule(task, DELDELAYTIME, DELPERIODTIME);
					break;
				case MotionEvent.ACTION_UP:	
				case MotionEvent.ACTION_CANCEL:
					((ImageButton)findViewById(R.id.delnum)).setImageResource(R.drawable.keybd_delpp);
					timer.cancel();
					task.cancel();
					break;
				}
				return false;
			}
		});
		
		((ImageButton)findViewById(R.id.delsym)).setOnTouchListener(new OnTouchListener() {
			// Delete key on the symbol panel, with the same behaviour as delcs.
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((ImageButton)findViewById(R.id.delsym)).setImageResource(R.drawable.keybd_del_psd);
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 1);
					if(Str != null && Str.length() > 0) {
						Str = Str.substring(0, Str.length()-1);
						tv.setText(Str);
					}
					
					timer = new Timer();
					task = new MyTimerTask();
					timer.schedule(task, DELDELAYTIME, DELPERIODTIME);
					break;
				case MotionEvent.ACTION_UP:	
				case MotionEvent.ACTION_CANCEL:
					((ImageButton)findViewById(R.id.delsym)).setImageResource(R.drawable.keybd_delpp);
					timer.cancel();
					task.cancel();
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Wires all 26 lowercase letter keys. Each sends its letter with code 0 on DOWN, shows a
	 * pressed drawable and appends the letter; UP restores the normal drawable. Only the ten
	 * top-row keys also show the preview button. The locals are final because the anonymous
	 * listeners capture them.
	 */
	public void initKeyboardCsButton() {
		final ImageButton q = (ImageButton)findViewById(R.id.q);
		final ImageButton w = (ImageButton)findViewById(R.id.w);
		final ImageButton e = (ImageButton)findViewById(R.id.e);
		final ImageButton r = (ImageButton)findViewById(R.id.r);
		final ImageButton t = (ImageButton)findViewById(R.id.t);
		final ImageButton y = (ImageButton)findViewById(R.id.y);
		final ImageButton u = (ImageButton)findViewById(R.id.u);
		final ImageButton i = (ImageButton)findViewById(R.id.i);
		final ImageButton o = (ImageButton)findViewById(R.id.o);
		final ImageButton p = (ImageButton)findViewById(R.id.p);
		final ImageButton a = (ImageButton)findViewById(R.id.a);
		final ImageButton s = (ImageButton)findViewById(R.id.s);
		final ImageButton d = (ImageButton)findViewById(R.id.d);
		final ImageButton f = (ImageButton)findViewById(R.id.f);
		final ImageButton g = (ImageButton)findViewById(R.id.g);
		final ImageButton h = (ImageButton)findViewById(R.id.h);
		final ImageButton j = (ImageButton)findViewById(R.id.j);
		final ImageButton k = (ImageButton)findViewById(R.id.k);
		final ImageButton l = (ImageButton)findViewById(R.id.l);
		final ImageButton z = (ImageButton)findViewById(R.id.z);
		final ImageButton x = (ImageButton)findViewById(R.id.x);
		final ImageButton c = (ImageButton)findViewById(R.id.c);
		final ImageButton v = (ImageButton)findViewById(R.id.v);
		final ImageButton b = (ImageButton)findViewById(R.id.b);
		final ImageButton n = (ImageButton)findViewById(R.id.n);
		final ImageButton m = (ImageButton)findViewById(R.id.m);
		
		// Top-row key q. Its preview uses the largest offset, 1200; each key further right in the
		// row uses 50 less.
		q.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "q", 0);
					q.setImageResource(R.drawable.keybd_q_psd);
					// Logs the key's position so the preview offsets can be checked. Only q, w and
					// e log positions.
					Log.d(TAG, "x0 ="+ q.getX());
					Log.d(TAG, "y0 ="+ q.getY());
					// getX and getY are the button's position inside its parent, shifted by the
					// offset inside setPreviewButton.
					setPreviewButton(q.getX(), q.getY(), 1200, "q");
					setInputTvText("q");
					break;
				// Only ACTION_UP clears the pressed image and the preview. A cancelled touch
				// leaves both showing until the next UP on this key.
				case MotionEvent.ACTION_UP:		
					q.setImageResource(R.drawable.keybd_q);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key w, with preview offset 1150.
		w.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "w", 0);
					w.setImageResource(R.drawable.keybd_w_psd);
					Log.d(TAG, "x1 ="+ w.getX());
					Log.d(TAG, "y1 ="+ w.getY());
					setPreviewButton(w.getX(), w.getY(), 1150, "w");
					setInputTvText("w");
					break;
				case MotionEvent.ACTION_UP:	
					w.setImageResource(R.drawable.keybd_w);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key e, with preview offset 1100.
		e.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "e", 0);
					e.setImageResource(R.drawable.keybd_e_psd);
					Log.d(TAG, "x2 ="+ e.getX());
					Log.d(TAG, "y2 ="+ e.getY());
					setPreviewButton(e.getX(), e.getY(), 1100, "e");
					setInputTvText("e");
					break;
				case MotionEvent.ACTION_UP:	
					e.setImageResource(R.drawable.keybd_e);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key r, with preview offset 1050. From here on the row no longer logs positions.
		r.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "r", 0);
					r.setImageResource(R.drawable.keybd_r_psd);
					setPreviewButton(r.getX(), r.getY(), 1050, "r");
					setInputTvText("r");
					break;
				case MotionEvent.ACTION_UP:
					r.setImageResource(R.drawable.keybd_r);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key t, with preview offset 1000.
		t.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "t", 0);
					t.setImageResource(R.drawable.keybd_t_psd);
					setPreviewButton(t.getX(), t.getY(), 1000, "t");
					setInputTvText("t");
					break;
				case MotionEvent.ACTION_UP:	
					t.setImageResource(R.drawable.keybd_t);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key y, with preview offset 950. The local y is a button here, not a coordinate.
		y.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "y", 0);
					y.setImageResource(R.drawable.keybd_y_psd);
					setPreviewButton(y.getX(), y.getY(), 950, "y");
					setInputTvText("y");
					break;
				case MotionEvent.ACTION_UP:	
					y.setImageResource(R.drawable.keybd_y);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key u, with preview offset 900.
		u.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "u", 0);
					u.setImageResource(R.drawable.keybd_u_psd);
					setPreviewButton(u.getX(), u.getY(), 900, "u");
					setInputTvText("u");
					break;
				case MotionEvent.ACTION_UP:	
					u.setImageResource(R.drawable.keybd_u);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key i, with preview offset 850. The local i is a button, not a loop index.
		i.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "i", 0);
					i.setImageResource(R.drawable.keybd_i_psd);
					setPreviewButton(i.getX(), i.getY(), 850, "i");
					setInputTvText("i");
					break;
				case MotionEvent.ACTION_UP:	
					i.setImageResource(R.drawable.keybd_i);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key o, with preview offset 800.
		o.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "o", 0);
					o.setImageResource(R.drawable.keybd_o_psd);
					setPreviewButton(o.getX(), o.getY(), 800, "o");
					setInputTvText("o");
					break;
				case MotionEvent.ACTION_UP:	
					o.setImageResource(R.drawable.keybd_o);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key p, the last in the row, with preview offset 750.
		p.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "p", 0);
					p.setImageResource(R.drawable.keybd_p_psd);
					setPreviewButton(p.getX(), p.getY(), 750, "p");
					setInputTvText("p");
					break;
				case MotionEvent.ACTION_UP:	
					p.setImageResource(R.drawable.keybd_p);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// First key of the second row. Keys from here on update only the key image and the buffer,
		// never the preview button.
		a.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "a", 0);
					a.setImageResource(R.drawable.keybd_a_psd);
					setInputTvText("a");
					break;
				case MotionEvent.ACTION_UP:	
					a.setImageResource(R.drawable.keybd_as);
					break;
				}
				return false;
			}
		});
		
		// Key s, with the plain press-and-release pattern and no preview.
		s.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "s", 0);
					s.setImageResource(R.drawable.keybd_s_psd);
					setInputTvText("s");
					break;
				case MotionEvent.ACTION_UP:	
					s.setImageResource(R.drawable.keybd_s);
					break;
				}
				return false;
			}
		});
		
		// Key d.
		d.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "d", 0);
					d.setImageResource(R.drawable.keybd_d_psd);
					setInputTvText("d");
					break;
				case MotionEvent.ACTION_UP:	
					d.setImageResource(R.drawable.keybd_d);
					break;
				}
				return false;
			}
		});
		
		// Key f.
		f.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "f", 0);
					f.setImageResource(R.drawable.keybd_f_psd);
					setInputTvText("f");
					break;
				case MotionEvent.ACTION_UP:	
					f.setImageResource(R.drawable.keybd_f);
					break;
				}
				return false;
			}
		});
		
		// Key g.
		g.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "g", 0);
					g.setImageResource(R.drawable.keybd_g_psd);
					setInputTvText("g");
					break;
				case MotionEvent.ACTION_UP:	
					g.setImageResource(R.drawable.keybd_g);
					break;
				}
				return false;
			}
		});
		
		// Key h.
		h.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "h", 0);
					h.setImageResource(R.drawable.keybd_h_psd);
					setInputTvText("h");
					break;
				case MotionEvent.ACTION_UP:	
					h.setImageResource(R.drawable.keybd_h);
					break;
				}
				return false;
			}
		});
		
		// Key j.
		j.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "j", 0);
					j.setImageResource(R.drawable.keybd_j_psd);
					setInputTvText("j");
					break;
				case MotionEvent.ACTION_UP:	
					j.setImageResource(R.drawable.keybd_j);
					break;
				}
				return false;
			}
		});
		
		// Key k.
		k.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "k", 0);
					k.setImageResource(R.drawable.keybd_k_psd);
					setInputTvText("k");
					break;
				case MotionEvent.ACTION_UP:	
					k.setImageResource(R.drawable.keybd_k);
					break;
				}
				return false;
			}
		});
		
		// Key l, the last key of the second row.
		l.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "l", 0);
					l.setImageResource(R.drawable.keybd_l_psd);
					setInputTvText("l");
					break;
				case MotionEvent.ACTION_UP:	
					l.setImageResource(R.drawable.keybd_l);
					break;
				}
				return false;
			}
		});
		
		// First key of the bottom letter row, with the same plain pattern.
		z.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "z", 0);
					z.setImageResource(R.drawable.keybd_z_psd);
					setInputTvText("z");
					break;
				case MotionEvent.ACTION_UP:	
					z.setImageResource(R.drawable.keybd_z);
					break;
				}
				return false;
			}
		});
		
		// Key x. The local x is a button, not a coordinate.
		x.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "x", 0);
					x.setImageResource(R.drawable.keybd_x_psd);
					setInputTvText("x");
					break;
				case MotionEvent.ACTION_UP:	
					x.setImageResource(R.drawable.keybd_x);
					break;
				}
				return false;
			}
		});
		
		// Key c.
		c.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "c", 0);
					c.setImageResource(R.drawable.keybd_c_psd);
					setInputTvText("c");
					break;
				case MotionEvent.ACTION_UP:	
					c.setImageResource(R.drawable.keybd_c);
					break;
				}
				return false;
			}
		});
		
		// Key v. Inside onTouch the parameter v hides the local button v, so the image is set by
		// casting the parameter, which is the touched button itself.
		v.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "v", 0);
					((ImageView)v).setImageResource(R.drawable.keybd_v_psd);
					setInputTvText("v");
					break;
				case MotionEvent.ACTION_UP:	
					((ImageView)v).setImageResource(R.drawable.keybd_v);
					break;
				}
				return false;
			}
		});
		
		// Key b.
		b.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "b", 0);
					b.setImageResource(R.drawable.keybd_b_psd);
					setInputTvText("b");
					break;
				case MotionEvent.ACTION_UP:	
					b.setImageResource(R.drawable.keybd_b);
					break;
				}
				return false;
			}
		});
		
		// Key n.
		n.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "n", 0);
					n.setImageResource(R.drawable.keybd_n_psd);
					setInputTvText("n");
					break;
				case MotionEvent.ACTION_UP:	
					n.setImageResource(R.drawable.keybd_n);
					break;
				}
				return false;
			}
		});
		
		// Key m, the last lowercase key.
		m.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "m", 0);
					m.setImageResource(R.drawable.keybd_m_psd);
					setInputTvText("m");
					break;
				case MotionEvent.ACTION_UP:	
					m.setImageResource(R.drawable.keybd_m);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Wires the 26 uppercase letter keys in the same pattern as the lowercase panel. Each sends
	 * the capital letter with code 0, swaps pressed and normal drawables and appends the capital
	 * letter; the top row also shows the preview with the same offsets, 1200 down to 750.
	 */
	public void initKeyboardCbButton() {
		final ImageButton Q = (ImageButton)findViewById(R.id.Q);
		final ImageButton W = (ImageButton)findViewById(R.id.W);
		final ImageButton E = (ImageButton)findViewById(R.id.E);
		// Named RD instead of R because a local R would hide the generated resource class R, which
		// every R.id and R.drawable reference in this method needs.
		final ImageButton RD = (ImageButton)findViewById(R.id.R);
		final ImageButton T = (ImageButton)findViewById(R.id.T);
		final ImageButton Y = (ImageButton)findViewById(R.id.Y);
		final ImageButton U = (ImageButton)findViewById(R.id.U);
		final ImageButton I = (ImageButton)findViewById(R.id.I);
		final ImageButton O = (ImageButton)findViewById(R.id.O);
		final ImageButton P = (ImageButton)findViewById(R.id.P);
		final ImageButton A = (ImageButton)findViewById(R.id.A);
		final ImageButton S = (ImageButton)findViewById(R.id.S);
		final ImageButton D = (ImageButton)findViewById(R.id.D);
		final ImageButton F = (ImageButton)findViewById(R.id.F);
		final ImageButton G = (ImageButton)findViewById(R.id.G);
		final ImageButton H = (ImageButton)findViewById(R.id.H);
		final ImageButton J = (ImageButton)findViewById(R.id.J);
		final ImageButton K = (ImageButton)findViewById(R.id.K);
		final ImageButton L = (ImageButton)findViewById(R.id.L);
		final ImageButton Z = (ImageButton)findViewById(R.id.Z);
		final ImageButton X = (ImageButton)findViewById(R.id.X);
		final ImageButton C = (ImageButton)findViewById(R.id.C);
		final ImageButton V = (ImageButton)findViewById(R.id.V);
		final ImageButton B = (ImageButton)findViewById(R.id.B);
		final ImageButton N = (ImageButton)findViewById(R.id.N);
		final ImageButton M = (ImageButton)findViewById(R.id.M);
		
		// Top-row key Q, with preview offset 1200, matching lowercase q so both panels place the
		// preview alike.
		Q.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "Q", 0);
					Q.setImageResource(R.drawable.keybd_qd_psd);
					Log.d(TAG, "x0 ="+ Q.getX());
					Log.d(TAG, "y0 ="+ Q.getY());
					setPreviewButton(Q.getX(), Q.getY(), 1200, "Q");
					setInputTvText("Q");
					break;
				case MotionEvent.ACTION_UP:		
					Q.setImageResource(R.drawable.keybd_qd);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key W, with preview offset 1150.
		W.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "W", 0);
					W.setImageResource(R.drawable.keybd_wd_psd);
					Log.d(TAG, "x1 ="+ W.getX());
					Log.d(TAG, "y1 ="+ W.getY());
					setPreviewButton(W.getX(), W.getY(), 1150, "W");
					setInputTvText("W");
					break;
				case MotionEvent.ACTION_UP:	
					W.setImageResource(R.drawable.keybd_wd);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key E, with preview offset 1100.
		E.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "E", 0);
					E.setImageResource(R.drawable.keybd_ed_psd);
					Log.d(TAG, "x2 ="+ E.getX());
					Log.d(TAG, "y2 ="+ E.getY());
					setPreviewButton(E.getX(), E.getY(), 1100, "E");
					setInputTvText("E");
					break;
				case MotionEvent.ACTION_UP:	
					E.setImageResource(R.drawable.keybd_ed);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key R through the RD local, with preview offset 1050. It sends and appends the
		// letter "R".
		RD.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "R", 0);
					RD.setImageResource(R.drawable.keybd_rd_psd);
					setPreviewButton(RD.getX(), RD.getY(), 1050, "R");
					setInputTvText("R");
					break;
				case MotionEvent.ACTION_UP:
					RD.setImageResource(R.drawable.keybd_rd);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key T, with preview offset 1000.
		T.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "T", 0);
					T.setImageResource(R.drawable.keybd_td_psd);
					setPreviewButton(T.getX(), T.getY(), 1000, "T");
					setInputTvText("T");
					break;
				case MotionEvent.ACTION_UP:	
					T.setImageResource(R.drawable.keybd_td);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key Y, with preview offset 950.
		Y.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "Y", 0);
					Y.setImageResource(R.drawable.keybd_yd_psd);
					setPreviewButton(Y.getX(), Y.getY(), 950, "Y");
					setInputTvText("Y");
					break;
				case MotionEvent.ACTION_UP:	
					Y.setImageResource(R.drawable.keybd_yd);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key U, with preview offset 900.
		U.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "U", 0);
					U.setImageResource(R.drawable.keybd_ud_psd);
					setPreviewButton(U.getX(), U.getY(), 900, "U");
					setInputTvText("U");
					break;
				case MotionEvent.ACTION_UP:	
					U.setImageResource(R.drawable.keybd_ud);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key I, with preview offset 850.
		I.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "I", 0);
					I.setImageResource(R.drawable.keybd_id_psd);
					setPreviewButton(I.getX(), I.getY(), 850, "I");
					setInputTvText("I");
					break;
				case MotionEvent.ACTION_UP:	
					I.setImageResource(R.drawable.keybd_id);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key O, with preview offset 800.
		O.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "O", 0);
					O.setImageResource(R.drawable.keybd_od_psd);
					setPreviewButton(O.getX(), O.getY(), 800, "O");
					setInputTvText("O");
					break;
				case MotionEvent.ACTION_UP:	
					O.setImageResource(R.drawable.keybd_od);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Top-row key P, with preview offset 750, the last key that shows a preview on this panel.
		P.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "P", 0);
					P.setImageResource(R.drawable.keybd_pd_psd);
					setPreviewButton(P.getX(), P.getY(), 750, "P");
					setInputTvText("P");
					break;
				case MotionEvent.ACTION_UP:	
					P.setImageResource(R.drawable.keybd_pd);
					setPreviewButtonGone();
					break;
				}
				return false;
			}
		});
		
		// Second-row key A. Like the lowercase panel, rows below the top have no preview.
		A.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "A", 0);
					A.setImageResource(R.drawable.keybd_ad_psd);
					setInputTvText("A");
					break;
				case MotionEvent.ACTION_UP:	
					A.setImageResource(R.drawable.keybd_ad);
					break;
				}
				return false;
			}
		});
		
		// Key S.
		S.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "S", 0);
					S.setImageResource(R.drawable.keybd_sd_psd);
					setInputTvText("S");
					break;
				case MotionEvent.ACTION_UP:	
					S.setImageResource(R.drawable.keybd_sd);
					break;
				}
				return false;
			}
		});
		
		// Key D.
		D.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "D", 0);
					D.setImageResource(R.drawable.keybd_dd_psd);
					setInputTvText("D");
					break;
				case MotionEvent.ACTION_UP:	
					D.setImageResource(R.drawable.keybd_dd);
					break;
				}
				return false;
			}
		});
		
		// Key F.
		F.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "F", 0);
					F.setImageResource(R.drawable.keybd_fd_psd);
					setInputTvText("F");
					break;
				case MotionEvent.ACTION_UP:	
					F.setImageResource(R.drawable.keybd_fd);
					break;
				}
				return false;
			}
		});
		
		// Key G.
		G.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "G", 0);
					G.setImageResource(R.drawable.keybd_gd_psd);
					setInputTvText("G");
					break;
				case MotionEvent.ACTION_UP:	
					G.setImageResource(R.drawable.keybd_gd);
					break;
				}
				return false;
			}
		});
		
		// Key H.
		H.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "H", 0);
					H.setImageResource(R.drawable.keybd_hd_psd);
					setInputTvText("H");
					break;
				case MotionEvent.ACTION_UP:	
					H.setImageResource(R.drawable.keybd_hd);
					break;
				}
				return false;
			}
		});
		
		// Key J.
		J.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "J", 0);
					J.setImageResource(R.drawable.keybd_jd_psd);
					setInputTvText("J");
					break;
				case MotionEvent.ACTION_UP:	
					J.setImageResource(R.drawable.keybd_jd);
					break;
				}
				return false;
			}
		});
		
		// Key K.
		K.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "K", 0);
					K.setImageResource(R.drawable.keybd_kd_psd);
					setInputTvText("K");
					break;
				case MotionEvent.ACTION_UP:	
					K.setImageResource(R.drawable.keybd_kd);
					break;
				}
				return false;
			}
		});
		
		// Key L.
		L.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "L", 0);
					L.setImageResource(R.drawable.keybd_ld_psd);
					setInputTvText("L");
					break;
				case MotionEvent.ACTION_UP:	
					L.setImageResource(R.drawable.keybd_ld);
					break;
				}
				return false;
			}
		});
		
		// Bottom-row key Z.
		Z.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "Z", 0);
					Z.setImageResource(R.drawable.keybd_zd_psd);
					setInputTvText("Z");
					break;
				case MotionEvent.ACTION_UP:	
					Z.setImageResource(R.drawable.keybd_zd);
					break;
				}
				return false;
			}
		});
		
		// Key X.
		X.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "X", 0);
					X.setImageResource(R.drawable.keybd_xd_psd);
					setInputTvText("X");
					break;
				case MotionEvent.ACTION_UP:	
					X.setImageResource(R.drawable.keybd_xd);
					break;
				}
				return false;
			}
		});
		
		// Key C.
		C.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "C", 0);
					C.setImageResource(R.drawable.keybd_cd_psd);
					setInputTvText("C");
					break;
				case MotionEvent.ACTION_UP:	
					C.setImageResource(R.drawable.keybd_cd);
					break;
				}
				return false;
			}
		});
		
		// Key V. Unlike the lowercase panel, it uses the captured local V, because the listener
		// parameter is lowercase v and does not hide it.
		V.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "V", 0);
					V.setImageResource(R.drawable.keybd_vd_psd);
					setInputTvText("V");
					break;
				case MotionEvent.ACTION_UP:	
					V.setImageResource(R.drawable.keybd_vd);
					break;
				}
				return false;
			}
		});
		
		// Key B.
		B.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "B", 0);
					B.setImageResource(R.drawable.keybd_bd_psd);
					setInputTvText("B");
					break;
				case MotionEvent.ACTION_UP:	
					B.setImageResource(R.drawable.keybd_bd);
					break;
				}
				return false;
			}
		});
		
		// Key N.
		N.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "N", 0);
					N.setImageResource(R.drawable.keybd_nd_psd);
					setInputTvText("N");
					break;
				case MotionEvent.ACTION_UP:	
					N.setImageResource(R.drawable.keybd_nd);
					break;
				}
				return false;
			}
		});
		
		// Key M, the last uppercase key.
		M.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "M", 0);
					M.setImageResource(R.drawable.keybd_md_psd);
					setInputTvText("M");
					break;
				case MotionEvent.ACTION_UP:	
					M.setImageResource(R.drawable.keybd_md);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Wires the digit panel: ten digit keys and sixteen punctuation keys. Each sends its character
	 * with code 0, swaps drawables and appends the character. None of them use the preview button.
	 */
	public void initKeyboardNumButton() {
		final ImageButton num0 = (ImageButton)findViewById(R.id.keybd_num0);
		final ImageButton num1 = (ImageButton)findViewById(R.id.keybd_num1);
		final ImageButton num2 = (ImageButton)findViewById(R.id.keybd_num2);
		final ImageButton num3 = (ImageButton)findViewById(R.id.keybd_num3);
		final ImageButton num4 = (ImageButton)findViewById(R.id.keybd_num4);
		final ImageButton num5 = (ImageButton)findViewById(R.id.keybd_num5);
		final ImageButton num6 = (ImageButton)findViewById(R.id.keybd_num6);
		final ImageButton num7 = (ImageButton)findViewById(R.id.keybd_num7);
		final ImageButton num8 = (ImageButton)findViewById(R.id.keybd_num8);
		final ImageButton num9 = (ImageButton)findViewById(R.id.keybd_num9);
		final ImageButton henggang = (ImageButton)findViewById(R.id.henggang);
		final ImageButton zuoxiegang = (ImageButton)findViewById(R.id.zuoxiegang);
		final ImageButton maohao = (ImageButton)findViewById(R.id.maohao);
		final ImageButton fenhao = (ImageButton)findViewById(R.id.fenhao);
		final ImageButton zuokuohao = (ImageButton)findViewById(R.id.zuokuohao);
		final ImageButton youkuohao = (ImageButton)findViewById(R.id.youkuohao);
		final ImageButton meiyuan = (ImageButton)findViewById(R.id.meiyuan);
		final ImageButton and = (ImageButton)findViewById(R.id.and);
		final ImageButton youjian = (ImageButton)findViewById(R.id.youjian);
		final ImageButton youyinghao = (ImageButton)findViewById(R.id.youyinghao);
		final ImageButton dianhao = (ImageButton)findViewById(R.id.dianhao);
		final ImageButton douhao = (ImageButton)findViewById(R.id.douhao);
		final ImageButton xinghao = (ImageButton)findViewById(R.id.xinghao);
		final ImageButton wenhao = (ImageButton)findViewById(R.id.wenhao);
		final ImageButton tanhao = (ImageButton)findViewById(R.id.tanhao);
		final ImageButton shangdouhao = (ImageButton)findViewById(R.id.shangdouhao);
		
		// Digit 0. The digit keys have no preview and no repeat; each press adds exactly one
		// character.
		num0.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "0", 0);
					num0.setImageResource(R.drawable.keybd_numzero_psd);
					setInputTvText("0");
					break;
				case MotionEvent.ACTION_UP:	
					num0.setImageResource(R.drawable.keybd_numzero);
					break;
				}
				return false;
			}
		});
		
		// Digit 1.
		num1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "1", 0);
					num1.setImageResource(R.drawable.keybd_numone_psd);
					setInputTvText("1");
					break;
				case MotionEvent.ACTION_UP:	
					num1.setImageResource(R.drawable.keybd_numone);
					break;
				}
				return false;
			}
		});
		
		// Digit 2.
		num2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "2", 0);
					num2.setImageResource(R.drawable.keybd_numtwo_psd);
					setInputTvText("2");
					break;
				case MotionEvent.ACTION_UP:	
					num2.setImageResource(R.drawable.keybd_numtwo);
					break;
				}
				return false;
			}
		});
		
		// Digit 3.
		num3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "3", 0);
					num3.setImageResource(R.drawable.keybd_numthree_psd);
					setInputTvText("3");
					break;
				case MotionEvent.ACTION_UP:	
					num3.setImageResource(R.drawable.keybd_numthree);
					break;
				}
				return false;
			}
		});
		
		// Digit 4.
		num4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "4", 0);
					num4.setImageResource(R.drawable.keybd_numfour_psd);
					setInputTvText("4");
					break;
				case MotionEvent.ACTION_UP:	
					num4.setImageResource(R.drawable.keybd_numfour);
					break;
				}
				return false;
			}
		});
		
		// Digit 5.
		num5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "5", 0);
					num5.setImageResource(R.drawable.keybd_numfive_psd);
					setInputTvText("5");
					break;
				case MotionEvent.ACTION_UP:	
					num5.setImageResource(R.drawable.keybd_numfive);
					break;
				}
				return false;
			}
		});
		
		// Digit 6.
		num6.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "6", 0);
					num6.setImageResource(R.drawable.keybd_numsix_psd);
					setInputTvText("6");
					break;
				case MotionEvent.ACTION_UP:	
					num6.setImageResource(R.drawable.keybd_numsix);
					break;
				}
				return false;
			}
		});
		
		// Digit 7.
		num7.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "7", 0);
					num7.setImageResource(R.drawable.keybd_numseven_psd);
					setInputTvText("7");
					break;
				case MotionEvent.ACTION_UP:	
					num7.setImageResource(R.drawable.keybd_numseven);
					break;
				}
				return false;
			}
		});
		
		// Digit 8.
		num8.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "8", 0);
					num8.setImageResource(R.drawable.keybd_numeight_psd);
					setInputTvText("8");
					break;
				case MotionEvent.ACTION_UP:	
					num8.setImageResource(R.drawable.keybd_numeight);
					break;
				}
				return false;
			}
		});
		
		// Digit 9, the last digit key.
		num9.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "9", 0);
					num9.setImageResource(R.drawable.keybd_numnine_psd);
					setInputTvText("9");
					break;
				case MotionEvent.ACTION_UP:	
					num9.setImageResource(R.drawable.keybd_numnine);
					break;
				}
				return false;
			}
		});
		
		// Hyphen key. The symbol panel's hyphen key uses the same drawables.
		henggang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "-", 0);
					henggang.setImageResource(R.drawable.keybd_henggang_psd);
					setInputTvText("-");
					break;
				case MotionEvent.ACTION_UP:	
					henggang.setImageResource(R.drawable.keybd_henggang);
					break;
				}
				return false;
			}
		});
		
		// Forward slash key.
		zuoxiegang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "/", 0);
					zuoxiegang.setImageResource(R.drawable.keybd_zuoxiegang_psd);
					setInputTvText("/");
					break;
				case MotionEvent.ACTION_UP:	
					zuoxiegang.setImageResource(R.drawable.keybd_zuoxiegang);
					break;
				}
				return false;
			}
		});
		
		// Colon key.
		maohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ":", 0);
					maohao.setImageResource(R.drawable.keybd_maohao_psd);
					setInputTvText(":");
					break;
				case MotionEvent.ACTION_UP:	
					maohao.setImageResource(R.drawable.keybd_maohao);
					break;
				}
				return false;
			}
		});
		
		// Semicolon key.
		fenhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ";", 0);
					fenhao.setImageResource(R.drawable.keybd_fenhao_psd);
					setInputTvText(";");
					break;
				case MotionEvent.ACTION_UP:	
					fenhao.setImageResource(R.drawable.keybd_fenhao);
					break;
				}
				return false;
			}
		});
		
		// Opening parenthesis.
		zuokuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "(", 0);
					zuokuohao.setImageResource(R.drawable.keybd_zuokuohao_psd);
					setInputTvText("(");
					break;
				case MotionEvent.ACTION_UP:	
					zuokuohao.setImageResource(R.drawable.keybd_zuokuohao);
					break;
				}
				return false;
			}
		});
		
		// Closing parenthesis.
		youkuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ")", 0);
					youkuohao.setImageResource(R.drawable.keybd_youkuohao_psd);
					setInputTvText(")");
					break;
				case MotionEvent.ACTION_UP:	
					youkuohao.setImageResource(R.drawable.keybd_youkuohao);
					break;
				}
				return false;
			}
		});
		
		// Dollar sign key.
		meiyuan.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "$", 0);
					meiyuan.setImageResource(R.drawable.keybd_meiyuan_psd);
					setInputTvText("$");
					break;
				case MotionEvent.ACTION_UP:	
					meiyuan.setImageResource(R.drawable.keybd_meiyuan);
					break;
				}
				return false;
			}
		});
		
		// Ampersand key.
		and.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "&", 0);
					and.setImageResource(R.drawable.keybd_and_psd);
					setInputTvText("&");
					break;
				case MotionEvent.ACTION_UP:	
					and.setImageResource(R.drawable.keybd_and);
					break;
				}
				return false;
			}
		});
		
		// Registers a listener on the same ampersand button again. A view keeps only its most
		// recent OnTouchListener, so this one is what runs; its behaviour matches the block above.
		and.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "&", 0);
					and.setImageResource(R.drawable.keybd_and_psd);
					setInputTvText("&");
					break;
				case MotionEvent.ACTION_UP:	
					and.setImageResource(R.drawable.keybd_and);
					break;
				}
				return false;
			}
		});
		
		// At-sign key on the digit panel. The symbol panel has its own at-sign key with different
		// drawables.
		youjian.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "@", 0);
					youjian.setImageResource(R.drawable.keybd_youjian_psd);
					setInputTvText("@");
					break;
				case MotionEvent.ACTION_UP:	
					youjian.setImageResource(R.drawable.keybd_youjian);
					break;
				}
				return false;
			}
		});
		
		// Sends and appends the typographic closing double quote, not the ASCII double quote.
		youyinghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "”", 0);
					youyinghao.setImageResource(R.drawable.keybd_youyinghao_psd);
					setInputTvText("”");
					break;
				case MotionEvent.ACTION_UP:	
					youyinghao.setImageResource(R.drawable.keybd_youyinghao);
					break;
				}
				return false;
			}
		});
		
		// Period key. It shares the period drawables with the symbol panel's juhao key.
		dianhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ".", 0);
					dianhao.setImageResource(R.drawable.keybd_juhao_psd);
					setInputTvText(".");
					break;
				case MotionEvent.ACTION_UP:	
					dianhao.setImageResource(R.drawable.keybd_juhao);
					break;
				}
				return false;
			}
		});
		
		// Comma key.
		douhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ",", 0);
					douhao.setImageResource(R.drawable.keybd_douhao_psd);
					setInputTvText(",");
					break;
				case MotionEvent.ACTION_UP:	
					douhao.setImageResource(R.drawable.keybd_douhao);
					break;
				}
				return false;
			}
		});
		
		// Asterisk key on the digit panel. It uses the xinghaonum drawables, while the symbol
		// panel's asterisk uses the xinghao ones.
		xinghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "*", 0);
					xinghao.setImageResource(R.drawable.keybd_xinghaonum_psd);
					setInputTvText("*");
					break;
				case MotionEvent.ACTION_UP:	
					xinghao.setImageResource(R.drawable.keybd_xinghaonum);
					break;
				}
				return false;
			}
		});
		
		// Question mark key.
		wenhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "?", 0);
					wenhao.setImageResource(R.drawable.keybd_wenhao_psd);
					setInputTvText("?");
					break;
				case MotionEvent.ACTION_UP:	
					wenhao.setImageResource(R.drawable.keybd_wenhao);
					break;
				}
				return false;
			}
		});
		
		// Exclamation mark key.
		tanhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "!", 0);
					tanhao.setImageResource(R.drawable.keybd_tanhao_psd);
					setInputTvText("!");
					break;
				case MotionEvent.ACTION_UP:	
					tanhao.setImageResource(R.drawable.keybd_tanhao);
					break;
				}
				return false;
			}
		});
		
		// Apostrophe key, the last key on the digit panel.
		shangdouhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "'", 0);
					shangdouhao.setImageResource(R.drawable.keybd_shangdouhao_psd);
					setInputTvText("'");
					break;
				case MotionEvent.ACTION_UP:	
					shangdouhao.setImageResource(R.drawable.keybd_shangdouhao);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Wires the symbol panel's 26 keys in the same send, swap and append pattern. Several
	 * characters also exist on the digit panel; here they come from separate buttons with their
	 * own ids.
	 */
	public void initKeyboardSymButton() {
		final ImageButton zuozhongkuohao = (ImageButton)findViewById(R.id.zuozhongkuohao);
		final ImageButton youzhongkuohao = (ImageButton)findViewById(R.id.youzhongkuohao);
		final ImageButton zuodakuohao = (ImageButton)findViewById(R.id.zuodakuohao);
		final ImageButton youdakuohao = (ImageButton)findViewById(R.id.youdakuohao);
		final ImageButton jinghao = (ImageButton)findViewById(R.id.jinghao);
		final ImageButton baifenhao = (ImageButton)findViewById(R.id.baifenhao);
		final ImageButton shangjianhao = (ImageButton)findViewById(R.id.shangjianhao);
		// The local is named xinghao but bound to the xinghaosym id. It is separate from the digit
		// panel's local of the same name, which lives in a different method.
		final ImageButton xinghao = (ImageButton)findViewById(R.id.xinghaosym);
		final ImageButton jiahao = (ImageButton)findViewById(R.id.jiahao);
		final ImageButton denghao = (ImageButton)findViewById(R.id.denghao);
		final ImageButton xiahengxian = (ImageButton)findViewById(R.id.xiahengxian);
		final ImageButton youxiegang = (ImageButton)findViewById(R.id.youxiegang);
		final ImageButton shugang = (ImageButton)findViewById(R.id.shugang);
		final ImageButton bolanghao = (ImageButton)findViewById(R.id.bolanghao);
		final ImageButton xiaoyuhao = (ImageButton)findViewById(R.id.xiaoyuhao);
		final ImageButton dayuhao = (ImageButton)findViewById(R.id.dayuhao);
		final ImageButton henggangsym = (ImageButton)findViewById(R.id.henggangsym);
		final ImageButton zuoxiegangsym = (ImageButton)findViewById(R.id.zuoxiegangsym);
		final ImageButton maohaosym = (ImageButton)findViewById(R.id.maohaosym);
		final ImageButton fenhaosym = (ImageButton)findViewById(R.id.fenhaosym);
		final ImageButton juhao = (ImageButton)findViewById(R.id.juhao);
		final ImageButton douhaosym = (ImageButton)findViewById(R.id.douhaosym);
		final ImageButton youjiansym = (ImageButton)findViewById(R.id.youjianhaosym);
		final ImageButton wenhaosym = (ImageButton)findViewById(R.id.wenhaosym);
		final ImageButton tanhaosym = (ImageButton)findViewById(R.id.tanhaosym);
		final ImageButton shangdouhaosym = (ImageButton)findViewById(R.id.shangdouhaosym);
		
		// Opening square bracket.
		zuozhongkuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "[", 0);
					zuozhongkuohao.setImageResource(R.drawable.keybd_zuozhongkuohao_psd);
					setInputTvText("[");
					break;
				case MotionEvent.ACTION_UP:	
					zuozhongkuohao.setImageResource(R.drawable.keybd_zuozhongkuohao);
					break;
				}
				return false;
			}
		});
		
		// Closing square bracket.
		youzhongkuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "]", 0);
					youzhongkuohao.setImageResource(R.drawable.keybd_youzhongkuohao_psd);
					setInputTvText("]");
					break;
				case MotionEvent.ACTION_UP:	
					youzhongkuohao.setImageResource(R.drawable.keybd_youzhongkuohao);
					break;
				}
				return false;
			}
		});
		
		// Opening brace.
		zuodakuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "{", 0);
					zuodakuohao.setImageResource(R.drawable.keybd_zuodakuohao_psd);
					setInputTvText("{");
					break;
				case MotionEvent.ACTION_UP:	
					zuodakuohao.setImageResource(R.drawable.keybd_zuodakuohao);
					break;
				}
				return false;
			}
		});
		
		// Closing brace.
		youdakuohao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "}", 0);
					youdakuohao.setImageResource(R.drawable.keybd_youdakuohao_psd);
					setInputTvText("}");
					break;
				case MotionEvent.ACTION_UP:	
					youdakuohao.setImageResource(R.drawable.keybd_youdakuohao);
					break;
				}
				return false;
			}
		});
		
		// Hash key.
		jinghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "#", 0);
					jinghao.setImageResource(R.drawable.keybd_jinghao_psd);
					setInputTvText("#");
					break;
				case MotionEvent.ACTION_UP:	
					jinghao.setImageResource(R.drawable.keybd_jinghao);
					break;
				}
				return false;
			}
		});
		
		// Percent key.
		baifenhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "%", 0);
					baifenhao.setImageResource(R.drawable.keybd_baifenhao_psd);
					setInputTvText("%");
					break;
				case MotionEvent.ACTION_UP:	
					baifenhao.setImageResource(R.drawable.keybd_baifenhao);
					break;
				}
				return false;
			}
		});
		
		// Caret key.
		shangjianhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "^", 0);
					shangjianhao.setImageResource(R.drawable.keybd_shangjianhao_psd);
					setInputTvText("^");
					break;
				case MotionEvent.ACTION_UP:	
					shangjianhao.setImageResource(R.drawable.keybd_shangjianhao);
					break;
				}
				return false;
			}
		});
		
		// Asterisk key on the symbol panel. It sends the same "*" as the digit panel's key but
		// shows different drawables.
		xinghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "*", 0);
					xinghao.setImageResource(R.drawable.keybd_xinghao_psd);
					setInputTvText("*");
					break;
				case MotionEvent.ACTION_UP:	
					xinghao.setImageResource(R.drawable.keybd_xinghao);
					break;
				}
				return false;
			}
		});
		
		// Plus key.
		jiahao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "+", 0);
					jiahao.setImageResource(R.drawable.keybd_jiahao_psd);
					setInputTvText("+");
					break;
				case MotionEvent.ACTION_UP:	
					jiahao.setImageResource(R.drawable.keybd_jiahao);
					break;
				}
				return false;
			}
		});
		
		// Equals key.
		denghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "=", 0);
					denghao.setImageResource(R.drawable.keybd_denghao_psd);
					setInputTvText("=");
					break;
				case MotionEvent.ACTION_UP:	
					denghao.setImageResource(R.drawable.keybd_denghao);
					break;
				}
				return false;
			}
		});
		
		// Underscore key.
		xiahengxian.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "_", 0);
					xiahengxian.setImageResource(R.drawable.keybd_xiahenghao_psd);
					setInputTvText("_");
					break;
				case MotionEvent.ACTION_UP:	
					xiahengxian.setImageResource(R.drawable.keybd_xiahenghao);
					break;
				}
				return false;
			}
		});
		
		// Backslash key. "\\" in Java source is one backslash character, so one character is sent
		// and appended.
		youxiegang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "\\", 0);
					youxiegang.setImageResource(R.drawable.keybd_youxiegang_psd);
					setInputTvText("\\");
					break;
				case MotionEvent.ACTION_UP:	
					youxiegang.setImageResource(R.drawable.keybd_youxiegang);
					break;
				}
				return false;
			}
		});
		
		// Vertical bar key.
		shugang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "|", 0);
					shugang.setImageResource(R.drawable.keybd_shugang_psd);
					setInputTvText("|");
					break;
				case MotionEvent.ACTION_UP:	
					shugang.setImageResource(R.drawable.keybd_shugang);
					break;
				}
				return false;
			}
		});
		
		// Tilde key.
		bolanghao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "~", 0);
					bolanghao.setImageResource(R.drawable.keybd_bolanghao_psd);
					setInputTvText("~");
					break;
				case MotionEvent.ACTION_UP:	
					bolanghao.setImageResource(R.drawable.keybd_bolanghao);
					break;
				}
				return false;
			}
		});
		
		// Less-than key.
		xiaoyuhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "<", 0);
					xiaoyuhao.setImageResource(R.drawable.keybd_xiaoyuhao_psd);
					setInputTvText("<");
					break;
				case MotionEvent.ACTION_UP:	
					xiaoyuhao.setImageResource(R.drawable.keybd_xiaoyuhao);
					break;
				}
				return false;
			}
		});
		
		// Greater-than key.
		dayuhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ">", 0);
					dayuhao.setImageResource(R.drawable.keybd_dayuhao_psd);
					setInputTvText(">");
					break;
				case MotionEvent.ACTION_UP:	
					dayuhao.setImageResource(R.drawable.keybd_dayuhao);
					break;
				}
				return false;
			}
		});
		
		// Hyphen key on the symbol panel, sharing the digit panel's hyphen drawables.
		henggangsym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "-", 0);
					henggangsym.setImageResource(R.drawable.keybd_henggang_psd);
					setInputTvText("-");
					break;
				case MotionEvent.ACTION_UP:	
					henggangsym.setImageResource(R.drawable.keybd_henggang);
					break;
				}
				return false;
			}
		});
		
		// Forward slash on the symbol panel.
		zuoxiegangsym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "/", 0);
					zuoxiegangsym.setImageResource(R.drawable.keybd_zuoxiegang_psd);
					setInputTvText("/");
					break;
				case MotionEvent.ACTION_UP:	
					zuoxiegangsym.setImageResource(R.drawable.keybd_zuoxiegang);
					break;
				}
				return false;
			}
		});
		
		// Colon on the symbol panel.
		maohaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ":", 0);
					maohaosym.setImageResource(R.drawable.keybd_maohao_psd);
					setInputTvText(":");
					break;
				case MotionEvent.ACTION_UP:	
					maohaosym.setImageResource(R.drawable.keybd_maohao);
					break;
				}
				return false;
			}
		});
		
		// Semicolon on the symbol panel.
		fenhaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ";", 0);
					fenhaosym.setImageResource(R.drawable.keybd_fenhao_psd);
					setInputTvText(";");
					break;
				case MotionEvent.ACTION_UP:	
					fenhaosym.setImageResource(R.drawable.keybd_fenhao);
					break;
				}
				return false;
			}
		});
		
		// Period key on the symbol panel.
		juhao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ".", 0);
					juhao.setImageResource(R.drawable.keybd_juhao_psd);
					setInputTvText(".");
					break;
				case MotionEvent.ACTION_UP:	
					juhao.setImageResource(R.drawable.keybd_juhao);
					break;
				}
				return false;
			}
		});
		
		// Comma on the symbol panel.
		douhaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, ",", 0);
					douhaosym.setImageResource(R.drawable.keybd_douhao_psd);
					setInputTvText(",");
					break;
				case MotionEvent.ACTION_UP:	
					douhaosym.setImageResource(R.drawable.keybd_douhao);
					break;
				}
				return false;
			}
		});
		
		// At-sign on the symbol panel, bound to the youjianhaosym id, with its own youjiansymhao
		// drawables.
		youjiansym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "@", 0);
					youjiansym.setImageResource(R.drawable.keybd_youjiansymhao_psd);
					setInputTvText("@");
					break;
				case MotionEvent.ACTION_UP:	
					youjiansym.setImageResource(R.drawable.keybd_youjiansymhao);
					break;
				}
				return false;
			}
		});
		
		// Question mark on the symbol panel.
		wenhaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "?", 0);
					wenhaosym.setImageResource(R.drawable.keybd_wenhao_psd);
					setInputTvText("?");
					break;
				case MotionEvent.ACTION_UP:	
					wenhaosym.setImageResource(R.drawable.keybd_wenhao);
					break;
				}
				return false;
			}
		});
		
		// Exclamation mark on the symbol panel.
		tanhaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "!", 0);
					tanhaosym.setImageResource(R.drawable.keybd_tanhao_psd);
					setInputTvText("!");
					break;
				case MotionEvent.ACTION_UP:	
					tanhaosym.setImageResource(R.drawable.keybd_tanhao);
					break;
				}
				return false;
			}
		});
		
		// Apostrophe on the symbol panel, the last key wired in this activity.
		shangdouhaosym.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					HttpClientRequest.OHttpClientRequestTclSendremotekey(null, "'", 0);
					shangdouhaosym.setImageResource(R.drawable.keybd_shangdouhao_psd);
					setInputTvText("'");
					break;
				case MotionEvent.ACTION_UP:	
					shangdouhaosym.setImageResource(R.drawable.keybd_shangdouhao);
					break;
				}
				return false;
			}
		});
	}
	
	// Fires repeatedly while a delete key is held down.
	public class MyTimerTask extends TimerTask {
		/**
		 * Runs on the Timer's own background thread, where views must not be touched. So it only
		 * posts a message, and the main-thread handler does the actual delete.
		 */
		@Override
		public void run() {
			// A fresh Message per run. Each one can be sent only once.
			Message mesg = new Message();
			mesg.what = MSG_DELKEY_LONG_PRESSED;
			// Skips the post if the handler was never created.
			if(mTouchInputActivityHandler != null) {
				mTouchInputActivityHandler.sendMessage(mesg);
			}
		}
	}
	
	/**
	 * Handles repeat-delete messages on the main thread, because it was constructed there in
	 * onCreate. Every message causes one remote delete and one local trim.
	 */
	public class TouchInputActivityHandler extends Handler {
		@Override
		public void handleMessage(Message mesg) {
			switch(mesg.what) {
			case MSG_DELKEY_LONG_PRESSED:
				// Same remote call, code 1, as the immediate delete on key press, so each repeat
				// matches one press on the remote side.
				HttpClientRequest.OHttpClientRequestTclSendremotekey(null, null, 1);
				// A null or empty buffer is left alone while the remote deletes keep going. With
				// Str "hi", two repeats give "h" and then "".
				if(Str != null && Str.length() > 0) {
					Str = Str.substring(0, Str.length()-1);
					tv.setText(Str);
				}
				break;
			}
		}
	}
}
