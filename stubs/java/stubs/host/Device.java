/*
 * Stand-in for the parts of an Android device that Robolectric leaves to the caller: it creates
 * the services the app starts, opens the activities the app starts, runs the main looper in step
 * with real time (the stand-ins answer on real sockets), and reads what a screen shows.
 * Used by the start host and by the tests.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class Device {

	/** Services created so far, by class, so a second start reaches the same instance. */
	public final Map<String, Service> services = new HashMap<String, Service>();
	private Bitmap frame;
	public final List<ActivityController<? extends Activity>> activities =
			new ArrayList<ActivityController<? extends Activity>>();
	/** Intents for other apps (a browser, a mail app, a picture picker), in the order the app sent them. */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** The device of the run before this one in the JVM, whose windows a new start takes down. */
	private static Device last;
	private final WindowManagerGlobal windows = WindowManagerGlobal.getInstance();

	public Device() {
		// a new start of the app: no window of an earlier run is left to lay out (Robolectric
		// only forgets them, and one laid out again would meet the app's statics as this run sets them)
		if (last != null) {
			for (Object root : new ArrayList<Object>(ReflectionHelpers.<List<Object>>getField(last.windows, "mRoots"))) {
				// the traversal it had asked for went with the old run's looper queue
				ReflectionHelpers.setField(root, "mTraversalScheduled", false);
				ReflectionHelpers.callInstanceMethod(root, "die", ClassParameter.from(boolean.class, true));
			}
		}
		last = this;
		// LocalActivityManager (the pages of ViewMainActivity) launches through the activity
		// thread, whose check for SDK-sandbox activities needs services Robolectric lacks: this
		// device has no SDK sandbox, so that check is turned off.
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
			Class<?> api = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			Object real = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
			ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(api.getClassLoader(),
					new Class<?>[] { api }, (proxy, m, args) -> m.getName().equals("sandboxActivitySdkBasedContext")
							? Boolean.FALSE : m.invoke(real, args)));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T extends Activity> T launch(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		activities.add(c);
		return c.get();
	}

	public Activity current() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Runs the device for about ms milliseconds of real and looper time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds or ms pass; returns whether it holds. */
	public boolean runUntil(long ms, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(20);
		}
		return true;
	}

	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Activity a = current();
		if (a != null) {
			// Robolectric answers Activity.getCurrentFocus from a field of its own: the window's, as on Android
			shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
			// a display frame: lets scrollers and animations that advance in draw() move on
			View root = a.getWindow().getDecorView();
			if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
				frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
						Bitmap.Config.ARGB_8888);
			}
			root.draw(new Canvas(frame));
		}
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Robolectric keeps stops and starts apart: stops go first, as the app always stops a
		// service before it starts it again (a new instance, a new search)
		Intent stopped;
		while ((stopped = app.getNextStoppedService()) != null) {
			Service s = services.remove(stopped.getComponent().getClassName());
			if (s != null) {
				s.onDestroy();
			}
		}
		Intent service;
		while ((service = app.getNextStartedService()) != null) {
			startService(service);
		}
		Intent next;
		while ((next = app.getNextStartedActivity()) != null) {
			openActivity(next);
		}
		backFromFinished();
		// Robolectric's Activity.getParent() answers only what it was told: tell the pages of a
		// LocalActivityManager their parent, as Android does
		for (Object r : ((Map<?, ?>) ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mActivities")).values()) {
			Activity page = ReflectionHelpers.getField(r, "activity");
			if (page != null && page.isChild()) {
				shadowOf(page).setParent(ReflectionHelpers.getField(page, "mParent"));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			// an implicit intent: the service whose intent-filter in the manifest takes its action
			ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0)
					.serviceInfo;
			cn = new ComponentName(info.packageName, info.name);
		}
		Service s = services.get(cn.getClassName());
		try {
			if (s == null) {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
				s = Robolectric.buildService(cls, intent).create().get();
				services.put(cn.getClassName(), s);
			}
			s.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void openActivity(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			System.out.println("host: intent " + intent);
			outside.add(intent);
			return;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
			// the screen beneath stops, as on Android, with its window (which then lays out no more)
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity a = activities.get(i).get();
				if (!a.isFinishing() && !a.isDestroyed()) {
					activities.get(i).pause().stop();
					ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "setStoppedState",
							ClassParameter.from(IBinder.class, ReflectionHelpers.getField(a, "mToken")),
							ClassParameter.from(boolean.class, true));
					break;
				}
			}
			activities.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A screen that finished on top of one it stopped goes, and that one comes back, as on Android. */
	private void backFromFinished() {
		int top = activities.size() - 1;
		if (top < 1 || !activities.get(top).get().isFinishing() || activities.get(top).get().isDestroyed()) {
			return;
		}
		for (int i = top - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				if (ReflectionHelpers.<Boolean>getField(a, "mStopped")) {
					activities.get(top).pause().stop().destroy();
					ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "setStoppedState",
							ClassParameter.from(IBinder.class, ReflectionHelpers.getField(a, "mToken")),
							ClassParameter.from(boolean.class, false));
					activities.get(i).restart().resume();
				}
				return;
			}
		}
	}

	/** A finger dragging across most of the view's width, right to left (dx < 0) or back. */
	public void swipe(View v, int direction) {
		float y = v.getHeight() / 2f;
		float x = direction < 0 ? v.getWidth() * 0.9f : v.getWidth() * 0.1f;
		drag(v, x, y, x + direction * v.getWidth() * 0.8f, y);
	}

	/** A finger put on the view and lifted (for views that act on the touch itself). */
	public void press(View v) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A finger pulling down from the top of the view over most of its height (pull to refresh). */
	public void pull(View v) {
		drag(v, v.getWidth() / 2f, 1, v.getWidth() / 2f, v.getHeight() * 0.9f);
	}

	/**
	 * A finger pushing the content of a list up (scrolls on towards its end), put down on the
	 * visible part of its lowest child, as a finger in a gap between items moves nothing.
	 */
	public void scroll(View v) {
		float x = v.getWidth() / 2f, y = v.getHeight() * 0.9f;
		if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
			View c = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
			x = (c.getLeft() + c.getRight()) / 2f;
			y = (Math.max(c.getTop(), 0) + Math.min(c.getBottom(), v.getHeight())) / 2f;
		}
		drag(v, x, y, x, y - v.getHeight() * 0.8f);
	}

	private void drag(View v, float x, float y, float toX, float toY) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + (toX - x) * i / 5, y + (toY - y) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
		run(400);
	}

	/** The view with this id that the current screen shows (it and its parents visible), or null. */
	public View view(int id) {
		return find(current().getWindow().getDecorView(), id, null);
	}

	/** The button with this text on the open dialog, else on the current screen, or null. */
	public Button button(String text) {
		Dialog d = dialog();
		View b = d == null ? null : find(d.getWindow().getDecorView(), View.NO_ID, text);
		return (Button) (b != null ? b : find(current().getWindow().getDecorView(), View.NO_ID, text));
	}

	private static View find(View v, int id, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (text == null ? v.getId() == id : v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), id, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts shown on the current screen and its open dialog. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		Activity a = current();
		if (a != null) {
			collect(a.getWindow().getDecorView(), out);
		}
		Dialog d = dialog();
		if (d != null) {
			collect(d.getWindow().getDecorView(), out);
		}
		return out;
	}

	public static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Saves the current screen, with its open dialog drawn over it, as a PNG. */
	public void screenshot(String path) throws IOException {
		View root = current().getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		root.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((bm.getWidth() - dv.getWidth()) / 2f, (bm.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
