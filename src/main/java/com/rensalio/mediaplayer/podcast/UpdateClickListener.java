package com.rensalio.mediaplayer.podcast;

import android.view.View;

/**
 * Starts a feed update for the podcastId currently held by podcastView.
 */
class UpdateClickListener implements View.OnClickListener
{
	final PodcastView	podcastView;

	UpdateClickListener(PodcastView podcastView)
	{
		this.podcastView = podcastView;
	}

	@Override
	public void onClick(View v)
	{
		PodcastUpdateService.startUpdate(podcastView, podcastView.podcastId);
	}
}
