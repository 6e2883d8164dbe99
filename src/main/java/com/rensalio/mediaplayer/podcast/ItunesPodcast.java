/*
 * One podcast entry from a search response, with its fields copied from one JSON result object.
 */
package com.rensalio.mediaplayer.podcast;

import org.json.JSONException;
import org.json.JSONObject;

public class ItunesPodcast {
	public String trackName;
	public String feedUrl;
	public String trackViewUrl;
	public String artworkUrl;
	public String artistName;

	/**
	 * Throws JSONException if any of the five keys is missing, which aborts the whole list built
	 * in ItunesSearchClient.searchPodcasts. The artwork address comes from the artworkUrl100 key.
	 */
	public ItunesPodcast(JSONObject json) throws JSONException {
		trackName = json.getString("trackName");
		feedUrl = json.getString("feedUrl");
		trackViewUrl = json.getString("trackViewUrl");
		artworkUrl = json.getString("artworkUrl100");
		artistName = json.getString("artistName");
	}

}
