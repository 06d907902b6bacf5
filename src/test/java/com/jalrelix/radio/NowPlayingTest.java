/*
 * Runs Main against IcyStreamServer, a local ICY stream server started on a loopback ServerSocket
 * in a daemon thread, and checks the now-playing and status texts. Background work in Main only
 * shows up after phone.sync runs the posted UI work, so the tests poll or sleep before asserting.
 * After each test, the phone is closed first and then the server, whose closing ends the serving
 * thread through its IOException.
 */
package com.jalrelix.radio;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalrelix.main.MainActivity;
import com.jalrelix.main.Phone;
import com.jalrelix.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import stream.IcyStreamServer;

/** The song now playing, read from the stream server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

	private final Phone phone = new Phone();
	private ServerSocket server;

	@After
	public void close() throws IOException {
		phone.close();
		server.close();
	}

	private String serve(String title) throws IOException {
		// Port 0 lets the system pick a free port, and the socket is bound only to the loopback
		// address, with a backlog of 50.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			try {
				IcyStreamServer.serve(server, title);
			} catch (IOException e) {
				// closed at the end of the test
			}
		});
		// A daemon thread cannot keep the JVM alive while blocked on the socket.
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void theSongNowPlayingIsShownAsTitleThenArtist() throws Exception {
		Main main = phone.launch(MainActivity.class, serve("Some Artist - Some Song"));
		// Polls at most 50 times, 100 ms apart, for about five seconds, syncing each time so the
		// UI sees results posted from background threads.
		for (int i = 0; i < 50 && text(main, R.id.layoutMainTextViewMusicaAtual).isEmpty(); i++) {
			Thread.sleep(100);
			phone.sync();
		}
		// IcyStreamMeta splits "Some Artist - Some Song" at " - " into artist "Some Artist" and
		// title "Some Song". The screen must show them as title, then artist.
		assertEquals("Some Song - Some Artist", text(main, R.id.layoutMainTextViewMusicaAtual));
		assertEquals("On-line", text(main, R.id.layoutMainTextViewStatus));
	}

	@Test
	public void aStreamWithNoTitleLeavesTheSongAsItWas() throws Exception {
		String stream = serve("");
		IcyStreamMeta meta = new IcyStreamMeta(new URL(stream));
		// With an empty title, getTitle returns it whole and getArtist finds no dash, so both come
		// back "".
		assertEquals("", meta.getTitle());
		assertEquals("", meta.getArtist());

		Main main = phone.launch(MainActivity.class, stream);
		Thread.sleep(2000);
		phone.sync();
		assertEquals("", text(main, R.id.layoutMainTextViewMusicaAtual));
		// After two seconds, the song text stays empty and the status is expected to read
		// "Off-line".
		assertEquals("Off-line", text(main, R.id.layoutMainTextViewStatus));
	}

	@Test
	public void closingMainLeavesNoTimerRunning() throws Exception {
		// java.util.Timer names its threads "Timer-" plus a number, so counting before and after
		// shows whether any timer from Main survives close.
		long before = timerThreads();
		phone.launch(MainActivity.class, serve(""));
		phone.close();
		// Allows up to five seconds for a cancelled timer's thread to finish.
		for (int i = 0; i < 50 && timerThreads() > before; i++) {
			Thread.sleep(100);
		}
		assertEquals(before, timerThreads());
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getName().startsWith("Timer-")).count();
	}
}
