/*
 * Click handler that moves playback back by the view's seekBackwardMs, clamping at the start of
 * the episode.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.RemoteException;
import android.view.View;

class SeekBackwardListener implements View.OnClickListener
{
	final PodcastView	podcastView;

	SeekBackwardListener(PodcastView podcastView)
	{
		this.podcastView = podcastView;
	}

	@Override
	public void onClick(View v)
	{
		if (podcastView.playbackControl != null)
		{
			try
			{
				// Example: at 3000 ms with a 10000 ms step the target is -7000, which fails the
				// check, so playback seeks to 0.
				long currentPosition = podcastView.playbackControl.getPosition();

				// check if seek backward time is greater than 0 sec
				if ((currentPosition - podcastView.seekBackwardMs) >= 0)
				{
					podcastView.playbackControl.seekTo(currentPosition - podcastView.seekBackwardMs);
				}
				else
				{
					// backward to starting position
					podcastView.playbackControl.seekTo(0L);
				}
			}
			catch (RemoteException e)
			{}
		}
	}
}
