/*
 * Dims a pressed row or artist image while the finger is down and restores it on release.
 * ACTION_DOWN lowers alpha by 50 and starts a Timer that posts message 1 to a Handler every 10 ms.
 * The Handler lowers alpha by 2 and repaints while alpha is above 50. ACTION_UP or ACTION_CANCEL
 * stops the timer, drops queued messages and restores 255; the object passed in only selects which
 * views setAlpha changes.
 */
package com.oppo.mediacontrol.tidal.search;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.Timer;
import java.util.TimerTask;

public class TidalOnTouchListener implements View.OnTouchListener {
	private int alpha = 255;
	private Object obj;
	private View view;
	private Timer timer;
	private TimerTask task;
	/**
	 * Created in the constructor, so it runs handleMessage on that thread's looper rather than on
	 * the Timer's thread.
	 */
	private MyHandler handler;

	public TidalOnTouchListener(Object obj, View view) {

		this.obj = obj;
		this.view = view;
		handler = new MyHandler();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("onTouch", "event.getAction() = " + event.getAction());
		// Timer and task are rebuilt on demand because a cancelled Timer or TimerTask cannot be
		// scheduled again.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// From 255 alpha drops to 205 at once, then by 2 per tick: 203, 201 ... 51, 49, so
			// fading stops at 49 after 78 ticks, about 0.78 s.
			alpha -= 50;
			timer.schedule(task, 0, 10);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			alpha = 255;
			if (timer != null) {
				if (task != null) {
					task.cancel();
					task = null;
				}
				timer.cancel();
				timer = null;
			}
			// Removes messages already queued by the timer, so none dims the row after it is
			// restored.
			handler.removeMessages(1);
			setAlpha(obj, alpha);
		}

		// Returns false so the view's click and long-click listeners still receive the events.
		return false;
	}

	/**
	 * An Artist view is the cover ImageView itself; for the other types the cover and info layout
	 * are looked up inside the row and both are dimmed.
	 */
	private void setAlpha(Object obj, int alpha) {
		if (obj instanceof Artist) {
			ImageView cover = (ImageView) view;
			cover.getDrawable().setAlpha(alpha);
			view.invalidate();
		} else if (obj instanceof Playlist) {
			ImageView cover = (ImageView) view.findViewById(R.id.cover);
			cover.getDrawable().setAlpha(alpha);
			LinearLayout playlistinfolayout = (LinearLayout) view.findViewById(R.id.playlistinfolayout);
			playlistinfolayout.getBackground().setAlpha(alpha);
		} else if (obj instanceof Album) {
			ImageView cover = (ImageView) view.findViewById(R.id.cover);
			cover.getDrawable().setAlpha(alpha);
			LinearLayout albuminfolayout = (LinearLayout) view.findViewById(R.id.albuminfolayout);
			albuminfolayout.getBackground().setAlpha(alpha);
		} else if (obj instanceof Track) {
			ImageView cover = (ImageView) view.findViewById(R.id.trackcover);
			cover.getDrawable().setAlpha(alpha);
			LinearLayout trackinfolayout = (LinearLayout) view.findViewById(R.id.trackinfolayout);
			trackinfolayout.getBackground().setAlpha(alpha);
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (alpha > 50) {
					alpha = alpha - 2;
					setAlpha(obj, alpha);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
}
