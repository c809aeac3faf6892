/*
 * STAND-IN for an Android phone: runs the app under Robolectric the way a device would. It opens
 * the launcher activity named in the manifest, creates each activity and service that the app
 * starts (Robolectric only records them), ends the activities that finish, and taps views where
 * they stand on the screen. Its main is README's start: it serves the provisioning stand-in, then
 * reads commands, one a line, and after each prints the screen and writes its picture to target/.
 */
package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import provisioning.ProvisioningServer;

@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * The activity back stack with the top at the head: push, peek and pop all work on it.
	 */
	private static final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	/**
	 * Keyed by class name, so each service class has one controller, and a second start sends
	 * another start command to the same instance.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

	/** Opens the manifest's launcher activity, as a tap on the app's icon does. */
	public static Activity launch() {
		// An AsyncTask's background work runs where it is started; its result comes on the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return settle();
	}

	/** Runs what is due on the main looper and starts or ends what the app asked for. */
	public static Activity settle() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (true) {
			// Each pass runs the looper tasks that are due, then handles one item: a started
			// service, else a started activity, else a finished activity. It loops until none is
			// left.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			if ((intent = app.getNextStartedService()) != null) {
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService(load(name, Service.class), intent).create());
				}
				services.get(name).startCommand(0, 0);
			} else if ((intent = app.getNextStartedActivity()) != null) {
				start(intent);
			} else if (!activities.isEmpty() && activities.peek().get().isFinishing()) {
				closeDialog();
				activities.pop().pause().stop().destroy();
				if (!activities.isEmpty()) {
					activities.peek().restart().resume();
				}
			} else if (activities.stream().anyMatch(c -> c.get().isFinishing())) {
				// finished while out of sight: already stopped
				activities.stream().filter(c -> c.get().isFinishing()).findFirst().ifPresent(c -> {
					activities.remove(c);
					c.destroy();
				});
			} else {
				return current();
			}
		}
	}

	private static void start(Intent intent) {
		// The new activity is set up (created and resumed) before the one below is paused and
		// stopped.
		ActivityController<? extends Activity> below = activities.peek();
		closeDialog();
		activities.push(Robolectric.buildActivity(
				load(intent.getComponent().getClassName(), Activity.class), intent).setup());
		if (below != null) {
			below.pause().stop();
			// An activity that finished while starting the next one, as LinphoneActivity does when
			// it sends the user to sign in, is destroyed at once.
			if (below.get().isFinishing()) {
				activities.remove(below);
				below.destroy();
			}
		}
	}

	/**
	 * The named class must exist and be a subclass of type. Otherwise this throws
	 * IllegalStateException or ClassCastException.
	 */
	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity current() {
		return activities.isEmpty() ? null : activities.peek().get();
	}

	/** Ends every activity and service, as a reboot would. */
	public static void shutdown() {
		// Activities close from the top down, each through pause, stop and destroy. Services close
		// afterwards, in the order they started.
		while (!activities.isEmpty()) {
			activities.pop().pause().stop().destroy();
		}
		for (ServiceController<? extends Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
	}

	public static View view(String idName) {
		Activity a = current();
		// The name is looked up as an id resource in the app's package. An unknown name gives id 0
		// and then the exception below.
		View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
		}
		return v;
	}

	/** A finger down on the view's centre, held for the given time, then up. */
	public static Activity tap(View v, long holdMillis) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates. Sending the event through the activity lets
		// InCallActivity's touch handler run as it would on a device.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The looper clock advances during the hold, so long-press checks and delayed tasks that
		// fall inside it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		long up = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		return settle();
	}

	public static Activity tap(String idName) {
		// 50 ms is well under the long-press timeout, so this counts as a plain tap.
		return tap(view(idName), 50);
	}

	public static Activity hold(String idName) {
		// 100 ms past the long-press timeout, so the long press fires before the finger lifts.
		return tap(view(idName), ViewConfiguration.getLongPressTimeout() + 100);
	}

	/** Replaces the field's text, leaving the cursor at its end as typing does. */
	public static Activity type(String idName, String text) {
		EditText field = (EditText) view(idName);
		field.setText(text);
		field.setSelection(text.length());
		return settle();
	}

	/** The back key: closes the dialog that shows, or else goes back from the activity. */
	public static Activity back() {
		if (dialog() != null) {
			dialog().dismiss();
		} else {
			current().onBackPressed();
		}
		return settle();
	}

	public static AlertDialog dialog() {
		// Only the latest dialog is tracked, and one that no longer shows counts as none.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A dialog goes with the activity that showed it, once another one takes the screen. */
	private static void closeDialog() {
		if (dialog() != null) {
			dialog().dismiss();
		}
	}

	public static Activity waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return settle();
	}

	/** The screen's picture, drawn as the device would show it. */
	public static Bitmap screenshot() {
		View root = current().getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	private static void print(StringBuilder out, View v, String indent) {
		// An invisible or gone view is left out together with everything inside it.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without such an id are not printed, but their children are still walked.
		if (v.getId() > 0x7f000000) { // the app's own ids
			out.append(indent).append(v.getResources().getResourceEntryName(v.getId()))
					.append(" (").append(v.getClass().getSimpleName()).append(')');
			if (v instanceof TextView) {
				out.append(" \"").append(((TextView) v).getText()).append('"');
			}
			out.append(v.isSelected() ? " selected" : "").append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(out, ((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	public static String describe() {
		if (current() == null) {
			return "== home screen: the app is closed ==\n";
		}
		StringBuilder out = new StringBuilder("== ").append(current().getClass().getSimpleName()).append(" ==\n");
		print(out, current().getWindow().getDecorView(), "");
		if (dialog() != null) {
			out.append("dialog: ").append(shadowOf(dialog()).getMessage()).append('\n');
		}
		return out.toString();
	}

	@Test
	public void run() throws IOException {
		ProvisioningServer server = new ProvisioningServer(ProvisioningServer.PORT, new File("stubs/provisioning")).start();
		ShadowLog.stream = System.out;
		Toast lastToast = null;
		int step = 0;
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The first pass uses an empty line, so the screen is printed once before any command is
		// read. The loop ends at end of input.
		for (String line = ""; line != null; line = in.readLine()) {
			// Split into at most three parts, so the text given to type keeps its spaces.
			String[] words = line.trim().split("\\s+", 3);
			try {
				switch (words[0]) {
				case "": break;
				case "tap": tap(words[1]); break;
				case "hold": hold(words[1]); break;
				case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
				// Seconds may be fractional: "wait 1.5" advances 1500 ms.
				case "wait": waitFor((long) (Double.parseDouble(words[1]) * 1000)); break;
				case "back": back(); break;
				// continue skips the printout and the picture for an unknown command.
				default: System.out.println("commands: tap ID | hold ID | type ID TEXT | wait SECONDS | back"); continue;
				}
			} catch (RuntimeException e) {
				// A failing command is reported, and the session goes on with the next line.
				System.out.println("! " + e);
			}
			System.out.print(describe());
			// Compared by identity, so each toast is printed once, on the step where it appears.
			if (ShadowToast.getLatestToast() != lastToast) {
				lastToast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Once the last activity has closed there is nothing left to draw, so the session
			// ends.
			if (current() == null) {
				break;
			}
			// Numbered from 0, so an earlier session's pictures are overwritten. target/ must
			// exist, or the IOException ends the session.
			File png = new File("target/screen-" + step++ + ".png");
			try (FileOutputStream f = new FileOutputStream(png)) {
				screenshot().compress(Bitmap.CompressFormat.PNG, 100, f);
			}
			System.out.println("screenshot: " + png);
		}
		shutdown();
		server.stop();
	}

	public static void main(String[] args) {
		// Runs the one test method through JUnit so Robolectric's runner sets up Android. The exit
		// code is 0 only on success.
		Result result = new JUnitCore().run(Request.method(Device.class, "run"));
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
