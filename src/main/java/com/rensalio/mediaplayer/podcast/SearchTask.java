package com.rensalio.mediaplayer.podcast;

import java.util.List;

import org.json.JSONException;

/**
 * Background search over a full URL. Each result and the done notice are posted in order, so all
 * rows are added before the refresh.
 */
class SearchTask implements Runnable {
	final PodcastSearchFragment fragment;
	final String query;

	SearchTask(PodcastSearchFragment fragment, String query) {
		this.fragment = fragment;
		this.query = query;
	}

	@Override
	public void run() {
		List<ItunesPodcast> podcasts = null;
		fragment.loading = true;
		ItunesSearchClient client = new ItunesSearchClient();
		try {
			podcasts = client.searchPodcasts(query);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		if (podcasts != null) {
			for (ItunesPodcast podcast : podcasts) {
				fragment.handler.post(new AddResultTask(this, podcast));
			}
		}
		fragment.handler.post(new NotifyDoneTask(this));

	}

}
