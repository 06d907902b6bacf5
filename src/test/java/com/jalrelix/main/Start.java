/*
 * Launches a station through Phone, optionally with no active network, then runs each
 * comma-separated step from -Dtaps. wait lets six seconds pass, rotate recreates Main, and any
 * other name is looked up as a view id and tapped. After the launch and after each non-empty step,
 * show prints the visible view tree, any new toast, an open alert dialog, the activities started
 * and whether PlayService runs. With -Dshot, the final screen is drawn to a PNG before Phone
 * closes everything.
 */
package com.jalrelix.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.radio.Main;
import com.jalrelix.radio.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Runs the app as a phone would, under Robolectric: starts a station's launcher, follows it to
 * Main, taps the views named in -Dtaps and prints what the screen shows after each step.
 * mvn -q test -Dtest=Start [-Dstation=one|two] [-Dstream=URL] [-Doffline] [-Dtaps=a,wait,rotate,…]
 * [-Dshot=FILE.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private final Phone phone = new Phone();
	private int toastsShown;

	@Test
	public void run() throws Exception {
		// Any value counts, including an empty one, since only the property's presence is checked.
		if (System.getProperty("offline") != null) {
			// A null active network makes InternetUtil.isOnline return false.
			shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		// A missing or different station value launches station one.
		boolean two = "two".equals(System.getProperty("station"));
		phone.launch(two ? com.jalrelix.main.two.MainActivity.class : MainActivity.class, System.getProperty("stream"));
		show("start");
		// The default "" splits into a single empty step, which is skipped and not shown, so no
		// taps run. Empty entries such as in "a,,b" are skipped the same way.
		for (String step : System.getProperty("taps", "").split(",")) {
			if (step.equals("wait")) {
				// Sleeps six real seconds for background threads and advances the main looper's
				// clock by the same amount.
				phone.pass(6);
			} else if (step.equals("rotate")) {
				phone.rotate();
			} else if (!step.isEmpty()) {
				phone.tap(find(step));
			}
			if (!step.isEmpty()) {
				show(step);
			}
		}
		String shot = System.getProperty("shot");
		if (shot != null) {
			View root = phone.main().getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(shot)) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved to " + shot);
		}
		phone.close();
	}

	/** The view with that id name, in an open dialog first; android's own ids (button1) too. */
	private View find(String name) {
		// getIdentifier returns 0 when the name is unknown, which triggers the lookup among
		// android's own ids.
		int id = phone.app.getResources().getIdentifier(name, "id", phone.app.getPackageName());
		if (id == 0) {
			id = phone.app.getResources().getIdentifier(name, "id", "android");
		}
		// The latest dialog is searched first only while it is showing. Otherwise, or when the
		// dialog lacks the id, the search falls back to the current Main.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null) {
			view = phone.main().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view on the screen has the id " + name);
		}
		return view;
	}

	private void show(String step) {
		Main main = phone.main();
		System.out.println("== after " + step + (main.isFinishing() ? " (Main is closing)" : ""));
		print(main.getWindow().getDecorView());
		// Counting shown toasts prints each new toast once. When a step shows several toasts, only
		// the latest is printed.
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("dialog: " + shadowOf(alert).getMessage() + " [button1: " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [button2: " + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		// Draining the queue prints each started activity once, and none reappears at the next
		// step.
		for (Intent intent; (intent = shadowOf(phone.app).getNextStartedActivity()) != null; ) {
			System.out.println("activity started: " + intent);
		}
		System.out.println("PlayService " + (PlayService.isRunning() ? "running" : "not running"));
	}

	private void print(View view) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Views without an id have NO_ID (-1) and print without a name prefix.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
		// AdapterView is a ViewGroup, so it is tested first; its rows come from the adapter's
		// items and its child views are not walked. A TextView with empty text, such as a blank
		// EditText, prints nothing.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(id + "row: " + list.getItemAtPosition(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			// Masking drops the alpha byte: opaque white 0xFFFFFFFF prints as #FFFFFF.
			System.out.printf("%stext: %s [#%06X]%n", id, text.getText(), text.getCurrentTextColor() & 0xFFFFFF);
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int drawable = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			// A drawable not created from a resource reports 0 and prints "?".
			System.out.println(id + "image: " + (drawable > 0 ? view.getResources().getResourceEntryName(drawable) : "?"));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
