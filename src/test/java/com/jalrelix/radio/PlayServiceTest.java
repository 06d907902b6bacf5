/*
 * Drives play, stop, buffering and errors through Main's buttons and checks how Main shows
 * PlayService's status messages. A create listener collects every MediaPlayer the shadow builds,
 * so tests can reach the service's player. The player prepares one second after prepareAsync,
 * which the prepare helper lets pass on the UI clock. Errors and buffering are fired on the shadow
 * player directly, followed by a sync so the service's messages reach Main.
 */
package com.jalrelix.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.main.MainActivity;
import com.jalrelix.main.Phone;
import com.jalrelix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Play, stop and the status messages between PlayService and Main. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

	static final String STREAM = "http://127.0.0.1:1/";

	private final Phone phone = new Phone();
	private final List<MediaPlayer> players = new ArrayList<>();
	private Main main;

	@Before
	public void launch() {
		// The listener is static on ShadowMediaPlayer, so it is set before each launch and
		// players.get(0) is the first player the service creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Reset so the count of play clicks starts from zero in each test.
		ParamGeralMemory.getInstance().playCount = 0;
		main = phone.launch(MainActivity.class, STREAM);
	}

	@After
	public void close() {
		phone.close();
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.layoutMainTextViewCurrentStatus)).getText().toString();
	}

	private int playImage() {
		return shadowOf(((ImageView) main.findViewById(R.id.layoutMainImagePlay)).getDrawable()).getCreatedFromResId();
	}

	private void prepare() {
		// One second matches the preparation time Phone registered, so onPrepared fires and the
		// service sends status 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		phone.sync();
	}

	@Test
	public void playStartsTheServiceAndPlaysTheStream() {
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		// Right after the tap, Main is expected to show "Inicializando" and the pause image,
		// before the player is prepared.
		assertEquals("Inicializando", status());
		assertTrue(PlayService.isRunning());
		assertEquals(R.drawable.pause32, playImage());
		prepare();
		assertEquals("Tocando", status());
		assertEquals(DataSource.toDataSource(STREAM), shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());

		// Every third play click asks for an interstitial.
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		// After the second click, only the banner request from launch is logged. The third click
		// adds an interstitial request at index 1.
		assertTrue(ShadowLog.getLogsForTag("Ads").size() == 1);
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.startsWith("interstitial requested"));
	}

	@Test
	public void stopStopsTheServiceAndShowsPlayAgain() {
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		prepare();
		phone.tap(main.findViewById(R.id.layoutMainImageStop));
		assertFalse(PlayService.isRunning());
		// The shadow player reaches END only after release, which the service's onDestroy calls.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(R.drawable.play_32_white, playImage());
		assertEquals("Parado", status());
	}

	@Test
	public void mainShowsBufferingAndAPlayerErrorTearsTheServiceDown() {
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		// The listener sits in a private MediaPlayer field, so it is read by reflection and called
		// directly. 45 becomes status 2 with percent "45", shown as "Buffering 45%".
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(players.get(0), "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(players.get(0), 45);
		phone.sync();
		assertEquals("Buffering 45%", status());

		// onError resets the player and sends status 1 carrying what 100 and extra -110. Main is
		// expected to turn these into the toast text, show Parado and stop the service.
		shadowOf(players.get(0)).invokeErrorListener(100, -110);
		phone.sync();
		assertEquals("Erro de conex\u00e3o com o servidor.\nTempo limite de espera atingido.", ShadowToast.getTextOfLatestToast());
		assertEquals("Parado", status());
		assertEquals(R.drawable.play_32_white, playImage());
		assertFalse(PlayService.isRunning());
	}

	@Test
	public void aPlayerThatCannotBeSetUpReportsTheError() {
		// setDataSource then throws, so the service sends status 6 with "no stream" and the toast
		// reads "Erro:no stream". The service keeps running, because it only reported the error.
		ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("no stream"));
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		assertEquals("Erro:no stream", ShadowToast.getTextOfLatestToast());
		assertTrue(PlayService.isRunning());
	}

	@Test
	public void aNewMainBindsTheRunningServiceAndLeavingStopsIt() {
		phone.tap(main.findViewById(R.id.layoutMainImagePlay));
		prepare();
		// The new Main registers with the running service, and the handler answers at once with
		// the stored status 0, shown as "Tocando".
		main = phone.startMain(main.getIntent());
		assertEquals("Tocando", status());

		// Closing destroys every Main, which is expected to stop the service and leave no service
		// connection bound.
		phone.close();
		assertFalse(PlayService.isRunning());
		assertTrue(shadowOf(phone.app).getBoundServiceConnections().isEmpty());
	}
}
