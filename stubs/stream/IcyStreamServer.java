// Stand-in for a station's stream server, which can't be reached here: serves audio bytes on
// 127.0.0.1 and, to a client that asks with "Icy-MetaData: 1", an ICY metadata block after every
// METAINT bytes carrying StreamTitle='TITLE' (an empty block when TITLE is "").
// Run: java stubs/stream/IcyStreamServer.java PORT "Artist - Song"
package stream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class IcyStreamServer {

	static final int METAINT = 8192;

	public static void main(String[] args) throws IOException {
		serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()), args.length > 1 ? args[1] : "");
	}

	/** Serves each client on a thread of its own until the server socket is closed. */
	public static void serve(ServerSocket server, String title) throws IOException {
		while (true) {
			final Socket client = server.accept();
			new Thread(() -> serveClient(client, title)).start();
		}
	}

	static void serveClient(Socket client, String title) {
		try (Socket socket = client) {
			BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			boolean metadata = false;
			for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
				metadata |= line.toLowerCase().replace(" ", "").equals("icy-metadata:1");
			}
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n"
					+ (metadata ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			// Only zero bytes, unlike a real station, which sends encoded audio.
			byte[] audio = new byte[METAINT];
			while (true) {
				out.write(audio);
				if (metadata) {
					out.write(block(title));
				}
				out.flush();
			}
		} catch (IOException e) {
			// The client hung up.
		}
	}

	/** The length byte, in 16-byte units, then StreamTitle='…'; padded with zeros. */
	static byte[] block(String title) {
		byte[] text = title.isEmpty() ? new byte[0] : ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		int units = (text.length + 15) / 16;
		byte[] block = new byte[1 + units * 16];
		block[0] = (byte) units;
		System.arraycopy(text, 0, block, 1, text.length);
		return block;
	}
}
