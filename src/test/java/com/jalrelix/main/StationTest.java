/*
 * Checks what each launcher sets in ParamGeralMemory and what Main shows right after launch. Each
 * test launches through Phone with STREAM in place of the station's radioURL, and the launcher's
 * own URL remains in phone.stationURL for comparison. Taps and rotation go through Phone, so
 * posted UI work and service starts run before each assertion. After each test, every Main is
 * destroyed and the service's onDestroy runs, which clears PlayService's static running flag.
 */
package com.jalrelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrelix.radio.Main;
import com.jalrelix.radio.ParamGeralMemory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The launchers and Main's own screen. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

	/**
	 * Replaces radioURL. Phone registers it with the shadow media player as an endless stream that
	 * takes one second to prepare.
	 */
	static final String STREAM = "http://127.0.0.1:1/";

	private final Phone phone = new Phone();

	@After
	public void close() {
		phone.close();
	}

	@Test
	public void stationOneStartsMainWithItsValues() {
		Main main = phone.launch(MainActivity.class, STREAM);
		// stationURL is radioURL as the launcher left it, before STREAM replaced it.
		assertEquals("http://sc.radio-one.example:13386/;", phone.stationURL);
		// Station one has no YouTube page; ScreensTest checks that its icon is hidden.
		assertEquals("", ParamGeralMemory.getInstance().youtubePage);
		assertStation(main, 1, R.drawable.onelogo50, "https://www.facebook.com/radioone");
	}

	@Test
	public void stationTwoStartsMainWithItsValues() {
		Main main = phone.launch(com.jalrelix.main.two.MainActivity.class, STREAM);
		assertEquals("http://player.station-two.example:9148/radio.mp3?type=http&nocache=302069", phone.stationURL);
		assertEquals("https://www.youtube.com/stationtwo", ParamGeralMemory.getInstance().youtubePage);
		assertStation(main, 2, R.drawable.twologo50, "https://www.facebook.com/stationtwo");
	}

	/**
	 * Shared checks for both stations: appId and facebookPage from ParamGeralMemory, Main's intent
	 * flags, the logo resource, the three tab labels, and the page shown first.
	 */
	private void assertStation(Main main, int appId, int logo, String facebookPage) {
		assertEquals(appId, (int) ParamGeralMemory.getInstance().appId);
		assertEquals(facebookPage, ParamGeralMemory.getInstance().facebookPage);
		// Compared for equality, so Main's intent must carry exactly these three flags and no
		// others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getIntent().getFlags());
		ImageView logoView = main.findViewById(R.id.playerview_main_image);
		// The logo is compared by the resource id its drawable was created from, not by pixels.
		assertEquals(logo, shadowOf(logoView.getDrawable()).getCreatedFromResId());
		assertEquals("Not\u00edcias", text(main, R.id.buttonTextThreeStateLeftDescrText));
		assertEquals("Player", text(main, R.id.buttonTextThreeStateCenterDescrText));
		assertEquals("Programa\u00e7\u00e3o", text(main, R.id.buttonTextThreeStateRightDescrText));
		// Child 1 is the middle page, matching the centre tab labelled Player.
		assertEquals(1, main.viewFlipper.getDisplayedChild());
	}

	@Test
	public void tabsFlipThePagesAndTheChosenTabIsWhite() {
		Main main = phone.launch(com.jalrelix.main.two.MainActivity.class, STREAM);
		ViewFlipper flipper = main.viewFlipper;

		phone.tap(main.findViewById(R.id.buttonTextThreeStateLeftMainLayout));
		assertEquals(0, flipper.getDisplayedChild());
		assertTabColours(main, R.color.branco, R.color.graylight, R.color.graylight);

		phone.tap(main.findViewById(R.id.buttonTextThreeStateRightMainLayout));
		assertEquals(2, flipper.getDisplayedChild());
		assertTabColours(main, R.color.graylight, R.color.graylight, R.color.branco);
		ListView schedule = main.findViewById(R.id.mainScheduleListview);
		// The adapter is kept so assertSame can prove that a second tap on the same tab does not
		// replace it.
		Object adapter = schedule.getAdapter();
		// The tab already chosen does nothing: the schedule is not loaded again.
		phone.tap(main.findViewById(R.id.buttonTextThreeStateRightMainLayout));
		assertSame(adapter, schedule.getAdapter());

		phone.tap(main.findViewById(R.id.buttonTextThreeStateCenterMainLayout));
		assertEquals(1, flipper.getDisplayedChild());
		assertTabColours(main, R.color.graylight, R.color.branco, R.color.graylight);
	}

	/**
	 * Compares resolved colour values, so the colour resources must resolve to the exact text
	 * colours.
	 */
	private void assertTabColours(Main main, int left, int center, int right) {
		assertEquals(main.getColor(left), ((TextView) main.findViewById(R.id.buttonTextThreeStateLeftDescrText)).getCurrentTextColor());
		assertEquals(main.getColor(center), ((TextView) main.findViewById(R.id.buttonTextThreeStateCenterDescrText)).getCurrentTextColor());
		assertEquals(main.getColor(right), ((TextView) main.findViewById(R.id.buttonTextThreeStateRightDescrText)).getCurrentTextColor());
	}

	@Test
	public void radioBoxOpensItsMarketPage() {
		Main main = phone.launch(MainActivity.class, STREAM);
		phone.tap(main.findViewById(R.id.imgRadioBox));
		Intent intent = shadowOf(phone.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The tap must open this exact market URI through ACTION_VIEW.
		assertEquals("market://details?id=com.manhattan.radiobox", intent.getDataString());
	}

	@Test
	public void bannerIsRequestedAndThePlaceholderShows() {
		Main main = phone.launch(MainActivity.class, STREAM);
		// Reads the first "Ads" log entry, so the banner request must be the first thing logged
		// under that tag.
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("banner requested"));
		// Right after launch, the test expects the loading placeholder to be visible and the ad
		// view to be gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.admobLoadingLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void recreatedMainKeepsItsTexts() {
		Main main = phone.launch(MainActivity.class, STREAM);
		((TextView) main.findViewById(R.id.layoutMainTextViewStatus)).setText("On-line");
		((TextView) main.findViewById(R.id.layoutMainTextViewCurrentStatus)).setText("Tocando");
		((TextView) main.findViewById(R.id.layoutMainTextViewMusicaAtual)).setText("Song - Artist");

		phone.rotate();
		Main recreated = phone.main();
		// Proves that rotate made a new Main, so the text checks below test the recreated views
		// and not the original ones.
		assertFalse(recreated == main);
		assertEquals("On-line", text(recreated, R.id.layoutMainTextViewStatus));
		assertEquals("Tocando", text(recreated, R.id.layoutMainTextViewCurrentStatus));
		assertEquals("Song - Artist", text(recreated, R.id.layoutMainTextViewMusicaAtual));
	}

	/**
	 * Package-private and static so other tests in this package can reuse it.
	 */
	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
