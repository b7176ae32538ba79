/*
 * Downloads a whole response body into memory, decodes it as UTF-8 and parses it as a JSON array.
 * Any I/O failure is turned into a JSONException.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class AllWebservice {

	/**
	 * Fetches url and parses its body as a JSON array. A failed fetch is reported as a
	 * JSONException too, the only exception that the callers catch.
	 */
	public static JSONArray getJSONfromURL(String url) throws JSONException {

		String result;
		try {
			InputStream is = new URL(url).openStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			is.close();
			// The whole body is buffered before decoding, so a multi-byte character split across
			// two reads stays intact.
			result = bos.toString("UTF-8");
		} catch (IOException e) {
			throw new JSONException("Error fetching " + url + ": " + e.toString());
		}
		// Throws JSONException when the body is not an array, for example an HTML error page.
		return new JSONArray(result);
	}
}
