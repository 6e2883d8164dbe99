/*
 * Click handler that moves playback forward by the view's seekForwardMs, clamping at the episode's
 * duration.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.RemoteException;
import android.view.View;

class SeekForwardListener implements View.OnClickListener
{
	final PodcastView	podcastView;

	SeekForwardListener(PodcastView podcastView)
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
				// Example: at 55000 ms with a 10000 ms step and a 60000 ms duration the target is
				// 65000, so playback seeks to 60000.
				long currentPosition = podcastView.playbackControl.getPosition();

				// check if seek fwd time is in the range of audio duration
				if ((currentPosition + podcastView.seekForwardMs) <= podcastView.playbackControl.getDuration())
				{
					podcastView.playbackControl.seekTo(currentPosition + podcastView.seekForwardMs);
				}
				else
				{
					// forward to end position
					podcastView.playbackControl.seekTo(podcastView.playbackControl.getDuration());
				}
			}
			catch (RemoteException e)
			{}
		}
	}
}
