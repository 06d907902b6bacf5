package com.jalrelix.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalrelix.radio.Main;
import com.jalrelix.radio.ParamGeralMemory;
import com.jalrelix.radio.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part around the app, which Robolectric leaves out: follows a launcher's intent to
 * Main, creates, starts and destroys PlayService when the app starts, binds or stops it, and gives
 * the media player the stream it will be asked to play. Used by Start and by the tests.
 */
public class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final List<ActivityController<Main>> mains = new ArrayList<>();
	private PlayService service;
	private boolean serviceCreated;
	/** radioURL as the launcher set it, before a stream on this machine replaced it. */
	public String stationURL;

	/** Starts the launcher and Main from the intent it started; a stream replaces radioURL. */
	public Main launch(Class<? extends Activity> launcher, String stream) {
		// setup runs the launcher to resumed; the Main it starts is only recorded, read on the
		// next line.
		Robolectric.buildActivity(launcher).setup();
		Intent intent = shadowApp.getNextStartedActivity();
		// Read after setup, since the launcher is what sets radioURL.
		stationURL = ParamGeralMemory.getInstance().radioURL;
		if (stream != null) {
			ParamGeralMemory.getInstance().radioURL = stream;
		}
		// A live stream never ends; it takes a second to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ParamGeralMemory.getInstance().radioURL),
				new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 1000));
		// Built before Main, so the binder is there when Main binds.
		newService();
		return startMain(intent);
	}

	public Main startMain(Intent intent) {
		mains.add(Robolectric.buildActivity(Main.class, intent).setup());
		sync();
		return main();
	}

	/** The Main shown last. */
	public Main main() {
		return mains.get(mains.size() - 1).get();
	}

	public void tap(View view) {
		view.performClick();
		sync();
	}

	/** Recreates Main, as turning the phone does. */
	public void rotate() {
		mains.get(mains.size() - 1).recreate();
		sync();
	}

	/** Lets the app's threads and the UI clock run for that long. */
	public void pass(int seconds) throws InterruptedException {
		// Real time lets background threads run; the UI clock then moves the same span, 6000 ms
		// for pass(6).
		Thread.sleep(seconds * 1000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		sync();
	}

	/** Does what Android does for the services started and stopped, and runs the UI work posted. */
	public void sync() {
		runServices();
		// Repeats while services change, since UI work may start or stop one and a start may post
		// more UI work.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (runServices());
	}

	private boolean runServices() {
		boolean changed = false;
		// bindService with BIND_AUTO_CREATE is counted here too; a started service ignores it.
		// Called straight, since Robolectric's ServiceController would run the UI work posted before
		// the service has started, unlike Android.
		for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
			if (!serviceCreated) {
				// onCreate runs once per service object, as on Android.
				service.onCreate();
				serviceCreated = true;
			}
			service.onStartCommand(intent, 0, 1);
			changed = true;
		}
		while (shadowApp.getNextStoppedService() != null) {
			// A stop for a service never created is ignored; after onDestroy a fresh service takes
			// its place.
			if (serviceCreated) {
				service.onDestroy();
				newService();
				changed = true;
			}
		}
		return changed;
	}

	/** Destroys every Main still there, and the service. */
	public void close() {
		for (ActivityController<Main> controller : mains) {
			// Mains already destroyed are left alone.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		sync();
		// Destroyed directly, since a service that is only bound gets no stop.
		if (serviceCreated) {
			service.onDestroy();
			serviceCreated = false;
		}
	}

	private void newService() {
		// get only builds it; onCreate is left to runServices.
		service = Robolectric.buildService(PlayService.class).get();
		serviceCreated = false;
		// The binder bindService hands to Main, as Android gives it once the service is created.
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
				service.onBind(null));
	}
}
