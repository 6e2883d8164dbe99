/*
 * Runnable for a background thread that runs one search against the given URL. It posts each
 * result, and then a done notice, to the fragment's handler, so the results list changes only on
 * that handler's thread.
 */
package com.rensalio.mediaplayer.podcast;

import java.util.List;

import org.json.JSONException;

class SearchTask implements Runnable {
	final PodcastSearchFragment fragment;
	final String url;

	SearchTask(PodcastSearchFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		List<ItunesPodcast> podcasts = null;
		fragment.loading = true;
		ItunesSearchClient client = new ItunesSearchClient();
		try {
			podcasts = client.searchPodcasts(url);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		// On a JSONException podcasts stays null and only the done notice is posted, so the footer
		// is still removed.
		if (podcasts != null) {
			for (ItunesPodcast podcast : podcasts) {
				fragment.handler.post(new AddResultTask(this, podcast));
			}
		}
		// Posted after every AddResultTask, so it runs after all the results have been added.
		fragment.handler.post(new NotifyDoneTask(this));

	}

}
