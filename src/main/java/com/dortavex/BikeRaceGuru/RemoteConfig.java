package com.dortavex.BikeRaceGuru;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the ad flag over HTTP from the URL in the descriptor's RemoteConfig-URL attribute.
 */
public final class RemoteConfig {

	private static RemoteConfig instance;

	public static RemoteConfig getInstance() {
		if (instance == null)
			instance = new RemoteConfig();
		return instance;
	}

	/**
	 * The response body, trimmed; null when the server does not answer 200.
	 */
	public String fetchFlag() throws IOException {
		HttpConnection connection = (HttpConnection) Connector
				.open(BikeRaceGuruMidlet.midlet.getAppProperty("RemoteConfig-URL"));
		try {
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				return null;
			InputStream in = connection.openInputStream();
			StringBuffer flag = new StringBuffer();
			int c;
			// Each byte becomes one char, so only single-byte text such as ASCII reads back as
			// sent.
			while ((c = in.read()) != -1)
				flag.append((char) c);
			in.close();
			// Trimming drops a trailing newline, so a body of "Yes\n" comes back as "Yes".
			return flag.toString().trim();
		} finally {
			// Closed on every path, the non-200 return included.
			connection.close();
		}
	}
}
