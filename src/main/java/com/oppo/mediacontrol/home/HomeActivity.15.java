package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity holding the remote-control buttons. The long-press state and timings below are static,
 * so every instance of this class and of remotebuttonlistener reads and writes the same values.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,
		MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
	private static final String ImageButton = null;
	/**
	 * Only one long press is tracked at a time. isLongtouchon is true from the ACTION_DOWN that
	 * starts remotetimer until the release that cancels it. isLongtouchbackground becomes true
	 * once the timer task has run at least once.
	 */
	public static boolean isLongtouchon = false;
	public static boolean isLongtouchbackground = false;
	/**
	 * Set by the timer task when a held setup button fires its long-press key. The setup release
	 * reads it to skip the short-press key, then clears it.
	 */
	public static boolean remotesetuplongpress = false;
	/**
	 * All three timings are milliseconds, passed to Handler.postDelayed and Timer.schedule. With
	 * 50, 2000 and 100, a release shows the pressed image for about 50 ms. A held repeat button
	 * first repeats 2000 ms after the press, then every 100 ms.
	 */
	public static int remotebuttondelay = 50;
	public static int remotebuttonlongpressstarttimestart = 2000;
	public static int remotebuttonlongpresstimeinterval = 100;
	/**
	 * Replaced with a new task on every touch event. After the ACTION_DOWN that scheduled it, this
	 * field may already point at a later, unscheduled task, so stopping is done through
	 * remotetimer rather than this field.
	 */
	TimerTask remotetask;
	/**
	 * Null until the first ACTION_DOWN on a repeat or setup button. A new Timer is made for each
	 * press because a cancelled Timer cannot schedule again.
	 */
	public static Timer remotetimer;
	/**
	 * Brightness read when the light button is released. The delayed runnable writes it back after
	 * the 50 ms flash.
	 */
	public static int mRemoteLight = 0;

	/**
	 * Sends the remote key of the touched button when it is released, and repeats
	 * the volume, direction and setup keys while the button is held down.
	 */
	public class remotebuttonlistener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Created with no Looper argument, so it posts to the looper of the thread calling
            // onTouch, the UI thread. That is what lets mrunnable change view backgrounds.
            final Handler handler = new Handler();
            // Second half of a release: runs remotebuttondelay ms after ACTION_UP, sends the
            // button's key and restores its normal image. Ids not listed here do nothing.
            // ResponentString is always null as passed.
            final Runnable mrunnable = new Runnable() {
                public void run() {
                    String ResponentString = null;
                    Log.i("mrunnable", "mrunnable1111111111");
                    if (v.getId() == R.id.power) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "POW");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_power);
                    } else if (v.getId() == R.id.input) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SRC");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_input);
                    } else if (v.getId() == R.id.open) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "EJT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_open);
                    } else if (v.getId() == R.id.netflix) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NFX");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_netflix);
                    } else if (v.getId() == R.id.vudu) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vudu);
                    } else if (v.getId() == R.id.pureaudio) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PUR");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pureaudio);
                    } else if (v.getId() == R.id.vol1) {
                        // Also runs on the release that ends a long press. A held volume or
                        // direction button therefore sends one more key on release, on top of the
                        // timer repeats.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1);
                    } else if (v.getId() == R.id.vol2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VUP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2);
                    } else if (v.getId() == R.id.mute) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "MUT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_mute);
                    } else if (v.getId() == R.id.num1) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU1");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num1);
                    } else if (v.getId() == R.id.num2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU2");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num2);
                    } else if (v.getId() == R.id.num3) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU3");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num3);
                    } else if (v.getId() == R.id.home) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "HOM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_home);
                    } else if (v.getId() == R.id.num4) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU4");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num4);
                    } else if (v.getId() == R.id.num5) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU5");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num5);
                    } else if (v.getId() == R.id.num6) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU6");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num6);
                    } else if (v.getId() == R.id.num7) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU7");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num7);
                    } else if (v.getId() == R.id.num8) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU8");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num8);
                    } else if (v.getId() == R.id.num9) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU9");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num9);
                    } else if (v.getId() == R.id.pageup) {
                        // Page up and page down share one background on the pagebutton layout
                        // rather than on v. Either release restores that shared image, using the
                        // _cn art when the default locale language is "zh".
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PUP");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
                        } else {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page);
                        }
                    } else if (v.getId() == R.id.pagedown) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PDN");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
                        } else {
                            ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page);
                        }
                    } else if (v.getId() == R.id.clear) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "CLR");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_clear);
                    } else if (v.getId() == R.id.num0) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NU0");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num0);
                    } else if (v.getId() == R.id.gotobutton) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "GOT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_goto);
                    } else if (v.getId() == R.id.info) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "OSD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_info);
                    } else if (v.getId() == R.id.top) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "TTL");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_top);
                    } else if (v.getId() == R.id.pop) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "MNU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pop);
                    } else if (v.getId() == R.id.up) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NUP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup);
                    } else if (v.getId() == R.id.down) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NDN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown);
                    } else if (v.getId() == R.id.left) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NLT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft);
                    } else if (v.getId() == R.id.right) {
                        Log.i(" R.id.right", " R.id.right");
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NRT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright);
                    } else if (v.getId() == R.id.enter) {
                        // The enter art also has a "zh" variant, chosen again here because the
                        // locale is read fresh on every call.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SEL");
                        if (("zh".equals(Locale.getDefault().getLanguage()))) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_cn);
                        } else {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter);
                        }
                    } else if (v.getId() == R.id.option) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "OPT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_option);
                    } else if (v.getId() == R.id.returnbutton) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RET");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_return);
                    } else if (v.getId() == R.id.stop) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "STP");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_stop);
                    } else if (v.getId() == R.id.play) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PLA");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_play);
                    } else if (v.getId() == R.id.pause) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PAU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pause);
                    } else if (v.getId() == R.id.prev) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "PRE");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_prev);
                    } else if (v.getId() == R.id.rev) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "REV");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_rev);
                    } else if (v.getId() == R.id.fwd) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "FWD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_fwd);
                    } else if (v.getId() == R.id.next) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NXT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_next);
                    } else if (v.getId() == R.id.red) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RED");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_red);
                    } else if (v.getId() == R.id.green) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "GRN");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_green);
                    } else if (v.getId() == R.id.blue) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "BLU");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_blue);
                    } else if (v.getId() == R.id.yellow) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "YLW");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_yellow);
                    } else if (v.getId() == R.id.audio) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "AUD");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_audio);
                    } else if (v.getId() == R.id.subtitle) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SUB");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_subtitle);
                    } else if (v.getId() == R.id.zoom) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "ZOM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_zoom);
                    } else if (v.getId() == R.id.threed) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "M3D");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_3d);
                    } else if (v.getId() == R.id.setup) {
                        // Posted only for a short setup press. After a long press the release
                        // skips posting, so only the long-press key is sent.
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SET");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_setup);
                    } else if (v.getId() == R.id.abreplay) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "ATB");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_abreplay);
                    } else if (v.getId() == R.id.repeat) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "RPT");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_repeat);
                    } else if (v.getId() == R.id.dimmer) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "DIM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_dimmer);
                    } else if (v.getId() == R.id.resolution) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "HDM");
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_resolution);
                    } else if (v.getId() == R.id.light) {
                        // restore the brightness saved when the button was pressed
                        setScreenBrightness(HomeActivity.this, mRemoteLight);
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_light);
                    } 
                }
            };
            // Runs on the Timer's own thread, not the UI thread. It changes only static flags and
            // sends keys, never touches a view, and does nothing for buttons other than volume,
            // direction and setup.
            remotetask = new TimerTask() {
                public void run() {
                    String ResponentString = null;
                    // Set before the send so the next touch event on the UI thread switches to the
                    // pressed image, even while this send is still in progress.
                    isLongtouchbackground = true;
                    if (v.getId() == R.id.vol1) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VDN");
                    } else if (v.getId() == R.id.vol2) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "VUP");
                    } else if (v.getId() == R.id.up) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NUP");
                    } else if (v.getId() == R.id.down) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NDN");
                    } else if (v.getId() == R.id.left) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NLT");
                    } else if (v.getId() == R.id.right) {
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "NRT");
                    } else if (v.getId() == R.id.setup) {
                        // Set before sending SEH so the setup release, which may arrive at any
                        // time after this point, sees it and suppresses the short-press SET.
                        remotesetuplongpress = true;
                        HttpClientRequest.OHttpClientRequestSendremotekey(ResponentString, "SEH");
                    }
                }
            };
            Log.i("remotebuttonlistener", "button event !");
            // Buttons without long-press handling react only to ACTION_UP. Down and move events
            // change nothing, so no pressed image shows while the finger is down. The release
            // shows it briefly before mrunnable restores the normal art.
            if (v.getId() == R.id.power) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_power_pressed);
                    // Posting instead of sending now gives the pressed image about 50 ms on screen
                    // before mrunnable sends the key and swaps the image back.
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.input) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_input_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.open) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_open_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.netflix) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_netflix_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.vudu) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vudu_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pureaudio) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pureaudio_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.vol1) {
                // Volume down repeats while held. The release always posts mrunnable for one key,
                // then stops the repeat timer if one is running.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    // Guarded because remotetimer stays null until a press has started it. A tap
                    // shorter than 2000 ms cancels the timer before its first run, so exactly one
                    // key is sent.
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        // Cleared together with isLongtouchon so the next press starts with the
                        // normal image during its 2000 ms wait.
                        isLongtouchbackground = false;
                    }
                } else {
                    // Any event other than ACTION_UP lands here. Only ACTION_DOWN starts the
                    // timer; moves and other events just refresh the image below.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // With isLongtouchon already set, a second repeat button pressed while
                        // another is held starts no timer. Releasing either button cancels the one
                        // running timer.
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            // A TimerTask can be scheduled only once, so the task built for this
                            // very event is used. Holding for 3000 ms gives runs at 2000, 2100, …
                            // 2900 ms, about ten repeats, plus the key sent on release.
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    // While held, the image stays normal until the first repeat and is pressed
                    // afterwards. It changes only when a touch event arrives, not when the timer
                    // fires.
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol1);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.vol2) {
                // Same long-press handling as volume down, with VUP as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_vol2);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.mute) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_mute_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num1) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num1_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num2) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num2_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num3) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num3_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.home) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_home_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num4) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num4_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num5) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num5_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num6) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num6_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num7) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num7_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num8) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num8_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num9) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num9_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pageup) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The pressed art goes on the shared pagebutton layout, showing the page up
                    // half. The "zh" locale selects the _cn variant.
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pageup_pressed_cn);
                    } else {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pageup_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pagedown) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same as page up, with the page down pressed art on the shared layout.
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pagedown_pressed_cn);
                    } else {
                        ((RelativeLayout) HomeActivity.this.findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_pagedown_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.clear) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_clear_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.num0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_num0_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.gotobutton) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_goto_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.info) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_info_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.top) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_top_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pop) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pop_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.up) {
                // Same long-press handling as volume down, with NUP as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionup);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.down) {
                // Same long-press handling as volume down, with NDN as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directiondown);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.left) {
                // Same long-press handling as volume down, with NLT as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionleft);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.right) {
                // Same long-press handling as volume down, with NRT as the repeated key.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        isLongtouchbackground = false;
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart, remotebuttonlongpresstimeinterval);
                            isLongtouchon = true;
                        }
                    }
                    if (isLongtouchon) {
                        if (isLongtouchbackground) {
                            ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright_pressed);
                        } else {
                            if (!isLongtouchbackground) {
                                ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionright);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.enter) {
                // The pressed art for enter also depends on the "zh" locale, matching the normal
                // art restored in mrunnable.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (("zh".equals(Locale.getDefault().getLanguage()))) {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_pressed_cn);
                    } else {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_directionenter_pressed);
                    }
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.option) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_option_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.returnbutton) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_return_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.stop) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_stop_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.play) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_play_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.pause) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_pause_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.prev) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_prev_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.rev) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_rev_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.fwd) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_fwd_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.next) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_next_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.red) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_red_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.green) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_green_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.blue) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_blue_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.yellow) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_yellow_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.audio) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_audio_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.subtitle) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_subtitle_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.zoom) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_zoom_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.threed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_3d_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.setup) {
                // Setup has two actions. A release before 2000 ms sends SET. Holding past 2000 ms
                // sends SEH once from the timer, and the release then sends nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // While the long-press flag is set, the pressed image and the delayed SET are
                    // both skipped.
                    if (!remotesetuplongpress) {
                        ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_setup_pressed);
                        handler.postDelayed(mrunnable, remotebuttondelay);
                    }
                    // Stops a pending one-shot timer on a short press. The long-press flag is
                    // cleared only here, so it stays set until this release.
                    if (isLongtouchon) {
                        remotetimer.cancel();
                        isLongtouchon = false;
                        remotesetuplongpress = false;
                    }
                } else {
                    // Unlike the repeat buttons, non-UP events never change the setup image.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isLongtouchon) {
                            remotetimer = new Timer();
                            // No period argument, so the task runs at most once, 2000 ms after the
                            // press.
                            remotetimer.schedule(remotetask, remotebuttonlongpressstarttimestart);
                            isLongtouchon = true;
                        }
                    }
                }
            } else if (v.getId() == R.id.abreplay) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_abreplay_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.repeat) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_repeat_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.dimmer) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_dimmer_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.resolution) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_resolution_pressed);
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } else if (v.getId() == R.id.light) {
                // The light button raises the screen brightness for about remotebuttondelay ms,
                // then mrunnable puts the value read here back.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setBackgroundResource(R.drawable.remotebutton_light_pressed);
                     // Read before raising, so the restore returns to the brightness in effect
                     // just before this release.
                     mRemoteLight = getScreenBrightness(HomeActivity.this);  
                            // Values below 255 are raised to 255. At 255 or above the brightness
                            // is left unchanged, and the later restore writes back that same
                            // value.
                            if(mRemoteLight<255)
                            {
                               setScreenBrightness(HomeActivity.this, 255);  
                            }
                    // Posted last so the restore runs after the brightness has been raised.
                    handler.postDelayed(mrunnable, remotebuttondelay);
                }
            } 
    
            // True also for ids not handled above, so their events are consumed without any key
            // being sent.
            return true;
        }
    }
}
