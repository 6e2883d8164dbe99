/*
 * Click handler that passes each tap on its view to the podcast view's togglePlayback method.
 */
package com.rensalio.mediaplayer.podcast;

import android.view.View;

class PlayPauseListener implements View.OnClickListener
{
	final PodcastView	podcastView;

	PlayPauseListener(PodcastView podcastView)
	{
		this.podcastView = podcastView;
	}

	@Override
	public void onClick(View v)
	{
		podcastView.togglePlayback();
	}
}
