/*
 * Runs a podcast search over HTTP. fetchJson downloads the response body into a string, and
 * searchPodcasts parses that string's "results" array into ItunesPodcast objects. fetchJson
 * catches network errors itself and returns an empty or partial string, so a failed request
 * reaches the caller as a JSONException from parsing.
 */
package com.rensalio.mediaplayer.podcast;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItunesSearchClient {

	private static final String logTag = null;

	public ItunesSearchClient() {
	}

	private String fetchJson(String url) {
		StringBuilder sb = new StringBuilder();

		// Only spaces are escaped; every other character is passed to URL unchanged.
		url = url.replaceAll(" ", "%20");
		try {
			URL searchUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) searchUrl.openConnection();
			// Reading times out after 10 s without data and connecting after 15 s; either timeout
			// raises an IOException that the catch below handles.
			connection.setReadTimeout(10000 /* milliseconds */);
			connection.setConnectTimeout(15000 /* milliseconds */);
			connection.connect();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = connection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String input;
				// readLine drops the line breaks, so the lines are joined with nothing between
				// them; JSON does not depend on them.
				while ((input = br.readLine()) != null) {
					sb.append(input);
				}
				br.close();
			}
			else {
				Log.e("fetchJSON", "Failed to receive response");
			}
			connection.disconnect();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Empty when the status is not 200 or an IOException was thrown before any line was read.
		return sb.toString();
	}

	public ArrayList<ItunesPodcast> searchPodcasts(String url) throws JSONException {
		String string = fetchJson(url);
		// An empty body makes the JSONObject constructor throw JSONException.
		JSONObject object = new JSONObject(string);
		JSONArray results = object.optJSONArray("results");

		ArrayList<ItunesPodcast> returnList = new ArrayList<ItunesPodcast>(results.length());
		for (int i = 0; i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			ItunesPodcast podcast = new ItunesPodcast(result);
			returnList.add(podcast);
		}

		return returnList;
	}
}
