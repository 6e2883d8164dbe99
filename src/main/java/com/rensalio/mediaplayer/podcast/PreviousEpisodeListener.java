package com.rensalio.mediaplayer.podcast;

import android.view.View;

class PreviousEpisodeListener implements View.OnClickListener
{
	long							lastId;

	final PodcastView				podcastView;

	PreviousEpisodeListener(PodcastView podcastView)
	{
		this.podcastView = podcastView;

		// lastId keeps its previous value if the service call below throws; it starts at -2.
		lastId = -2;
	}

	@Override
	public void onClick(View v)
	{
		// episodeIds must be non-empty here: with length 0 the wrap gives index -1 and the array
		// read throws.
		if (podcastView.podcastId > 0)
		{
			// step back one episode, wrapping around to the last one
			if (podcastView.episodeIndex > 0)
			{
				podcastView.episodeIndex--;
			}
			else
			{
				podcastView.episodeIndex = podcastView.episodeIds.length - 1;
			}

			podcastView.podcastId = podcastView.episodeIds[podcastView.episodeIndex];
			// Loads the selected episode's row, which shows it and is what play then plays.
			podcastView.initialized = false;
			podcastView.getLoaderManager().restartLoader(1, null, podcastView);

			// pause playback and fetch the id of the episode the service holds
			try
			{
				if (podcastView.playbackControl.isPlaying())
				{
					podcastView.playbackControl.pause();
					podcastView.updatePlayButton();
				}

				lastId = podcastView.playbackControl.getCurrentShowId();
			}
			catch (Exception e)
			{}

			// The seek bar and time labels show only when the service holds the episode just
			// selected.
			if (lastId == podcastView.podcastId)
			{
				podcastView.seekBar.setVisibility(View.VISIBLE);
				podcastView.totalTimeView.setVisibility(View.VISIBLE);
				podcastView.currentTimeView.setVisibility(View.VISIBLE);
			}
			else
			{
				podcastView.seekBar.setVisibility(View.INVISIBLE);
				podcastView.totalTimeView.setVisibility(View.INVISIBLE);
				podcastView.currentTimeView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
