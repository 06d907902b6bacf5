package com.jalrelix.radio;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the song now playing from a stream's ICY metadata: asks for it with Icy-MetaData, skips
 * icy-metaint bytes of audio and reads the StreamTitle of the metadata block that follows. The
 * stream is read once, on the first get.
 */
public class IcyStreamMeta {

	/**
	 * Set once here; every get reads this same URL.
	 */
	private URL streamUrl;
	private String streamTitle;

	public IcyStreamMeta(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	/** The part of "artist - title" before the dash; "" when the stream sends no title. */
	public String getArtist() throws IOException {
		String title = getStreamTitle();
		// For "Some Artist - Some Song" the dash is at 11, so the artist is "Some Artist".
		int dash = title.indexOf(" - ");
		return dash < 0 ? "" : title.substring(0, dash);
	}

	/** The part of "artist - title" after the dash, or the whole title when it has no dash. */
	public String getTitle() throws IOException {
		String title = getStreamTitle();
		int dash = title.indexOf(" - ");
		// Skips the three characters of " - ": with the dash at 11, the title starts at 14, "Some
		// Song".
		return dash < 0 ? title : title.substring(dash + 3);
	}

	private String getStreamTitle() throws IOException {
		// Null only until the first read; the result, even "", is kept, so later gets never
		// reconnect.
		if (streamTitle == null) {
			streamTitle = readStreamTitle();
		}
		return streamTitle;
	}

	private String readStreamTitle() throws IOException {
		URLConnection connection = streamUrl.openConnection();
		connection.setRequestProperty("Icy-MetaData", "1");
		DataInputStream stream = new DataInputStream(connection.getInputStream());
		try {
			String metaint = connection.getHeaderField("icy-metaint");
			if (metaint == null) {
				throw new IOException("the stream sends no icy-metaint");
			}
			// The metadata block follows exactly icy-metaint bytes of audio, so these must all be
			// consumed first.
			stream.readFully(new byte[Integer.parseInt(metaint.trim())]);
			// The length byte counts 16-byte units: 2 gives a 32-byte block, 0 an empty one and so
			// the title "".
			byte[] metadata = new byte[stream.readUnsignedByte() * 16];
			stream.readFully(metadata);
			return parseStreamTitle(new String(metadata, StandardCharsets.UTF_8));
		} finally {
			stream.close();
		}
	}

	private static String parseStreamTitle(String metadata) {
		String start = "StreamTitle='";
		int begin = metadata.indexOf(start);
		if (begin < 0) {
			return "";
		}
		begin += start.length();
		// A title may hold a quote itself, so its end is the quote followed by ';'.
		int end = metadata.indexOf("';", begin);
		return metadata.substring(begin, end < 0 ? metadata.lastIndexOf('\'') : end).trim();
	}
}
