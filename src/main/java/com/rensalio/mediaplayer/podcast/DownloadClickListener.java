package com.rensalio.mediaplayer.podcast;

import android.view.View;

/**
 * Starts the download of the show whose podcastId podcastView holds.
 */
class DownloadClickListener implements View.OnClickListener
{
	final PodcastView	podcastView;

	DownloadClickListener(PodcastView podcastView)
	{
		this.podcastView = podcastView;
	}

	@Override
	public void onClick(View v)
	{
		PodcastUpdateService.downloadShow(podcastView, podcastView.podcastId);
	}
}
