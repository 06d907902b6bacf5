/*
 * Checks the news and schedule pages, the player page's icons, the offline dialog and the
 * suggestion flow. Each test launches through Phone with STREAM as radioURL. pass moves both real
 * time and the UI clock so loaders can finish, and started activities and toasts are read from
 * Robolectric's shadows after each tap.
 */
package com.jalrelix.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrelix.main.MainActivity;
import com.jalrelix.main.Phone;
import com.jalrelix.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pages and messages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static final String STREAM = "http://127.0.0.1:1/";

	private final Phone phone = new Phone();

	@After
	public void close() {
		phone.close();
	}

	/**
	 * Reads the adapter's first item, which is the loading row "Carregando…" while a page is still
	 * loading.
	 */
	private static String firstRow(Main main, int listId) {
		return ((ListView) main.findViewById(listId)).getAdapter().getItem(0).toString();
	}

	@Test
	public void stationOneNewsAndScheduleShowNoDataAfterLoading() throws Exception {
		Main main = phone.launch(MainActivity.class, STREAM);
		phone.tap(main.findViewById(R.id.buttonTextThreeStateLeftMainLayout));
		// Tapping a tab shows LoadingListAdapter's single row at once, before any data arrives.
		assertEquals("Carregando\u2026", firstRow(main, R.id.mainNewsListview));
		phone.tap(main.findViewById(R.id.buttonTextThreeStateRightMainLayout));
		assertEquals("Carregando\u2026", firstRow(main, R.id.mainScheduleListview));

		// Six seconds later, both pages for station one are expected to hold the "Nenhum dado
		// disponivel." row.
		phone.pass(6);
		assertEquals("Nenhum dado disponivel.", firstRow(main, R.id.mainNewsListview));
		assertEquals("Nenhum dado disponivel.", firstRow(main, R.id.mainScheduleListview));
	}

	@Test
	public void stationTwoShowsItsScheduleAndKeepsTheNewsLoading() throws Exception {
		Main main = phone.launch(com.jalrelix.main.two.MainActivity.class, STREAM);
		phone.tap(main.findViewById(R.id.buttonTextThreeStateRightMainLayout));
		ListView schedule = main.findViewById(R.id.mainScheduleListview);
		// Station two's schedule has its two rows as soon as the tab is tapped, with no waiting.
		assertEquals(2, schedule.getAdapter().getCount());
		assertEquals("Raz\u00e3o para Viver TODOS OS DIAS, das 8h \u00e0s 9h.", schedule.getAdapter().getItem(1));

		phone.tap(main.findViewById(R.id.buttonTextThreeStateLeftMainLayout));
		phone.pass(6);
		// Station two's news still shows the loading row after six seconds.
		assertEquals("Carregando\u2026", firstRow(main, R.id.mainNewsListview));
	}

	@Test
	public void playerIconsOpenTheStationPagesAndAnEmptyPageHasNoIcon() {
		Main main = phone.launch(MainActivity.class, STREAM);
		// Station one's four pages, in icon order. Each tap must start ACTION_VIEW on the matching
		// page, and the empty YouTube page leaves that icon GONE.
		int[] icons = {R.id.playerSiteIcon, R.id.playerFacebookIcon, R.id.playerInstagramIcon, R.id.playerTwitterIcon};
		String[] pages = {"http://www.radio-one.example/", "https://www.facebook.com/radioone",
				"https://www.instagram.com/radioone/", "https://twitter.com/radioone"};
		for (int i = 0; i < icons.length; i++) {
			phone.tap(main.findViewById(icons[i]));
			Intent intent = shadowOf(phone.app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
		}
		assertEquals(View.GONE, main.findViewById(R.id.playerYoutubeIcon).getVisibility());
	}

	@Test
	public void offlineDialogOpensSettingsOrClosesMain() {
		// With no active network, isOnline is false and Main is expected to show the internet
		// dialog.
		shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		phone.launch(MainActivity.class, STREAM);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A internet est\u00e1 desativada. Gostaria de ativ\u00e1-la?", shadowOf(dialog).getMessage());
		phone.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// The positive button is expected to open the data roaming settings screen.
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(phone.app).getNextStartedActivity().getAction());

		// With no settings screen to open, a message asks for it by hand.
		shadowOf(phone.app).checkActivities(true);
		// Each launch in this test adds a new Main, and the latest alert dialog belongs to it.
		phone.launch(MainActivity.class, STREAM);
		phone.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Unable to open Internet settings. Enable manually!", ShadowToast.getTextOfLatestToast());

		Main main = phone.launch(MainActivity.class, STREAM);
		// The negative button is expected to finish Main.
		phone.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(main.isFinishing());
	}

	@Test
	public void dismissClearsTheSuggestionAndSaysItWasSent() {
		Main main = phone.launch(MainActivity.class, STREAM);
		((EditText) main.findViewById(R.id.textSuggest)).setText("Mais samba");
		// The progress dialog is set on the field directly and dismiss is called by hand. The test
		// then expects the suggestion field cleared, the dialog closed and the success toast
		// shown.
		main.progressDialog = ProgressDialog.show(main, "", "");
		main.dismiss();
		phone.sync();
		assertEquals("", ((EditText) main.findViewById(R.id.textSuggest)).getText().toString());
		assertFalse(main.progressDialog.isShowing());
		assertEquals("Sugest\u00e3o enviada com sucesso!", ShadowToast.getTextOfLatestToast());
	}
}
