/*
 * Moves the podcast view to the subscription's next episode, wrapping from the last back to the
 * first, and reloads that episode's row. It also pauses any playback and shows the progress
 * controls only if the service's current show is the newly selected episode. It writes the view's
 * podcastId, episodeIndex and initialized fields directly.
 */
package com.rensalio.mediaplayer.podcast;

import android.view.View;

class NextEpisodeClickListener implements View.OnClickListener {
    
    final PodcastView podcastView;
    
    NextEpisodeClickListener (PodcastView podcastView) {
        this.podcastView = podcastView;
    }

    public void onClick(View view) {
        // podcastId is -1 when the view was opened without an episode id, and then the click does
        // nothing.
        if (podcastView.podcastId > 0) {
            //Advance to the next episode, wrapping around
            if (podcastView.episodeIndex < podcastView.episodeIds.length - 1) {
                podcastView.episodeIndex++;
            } else {
                podcastView.episodeIndex = 0;
            }
            
            podcastView.podcastId = podcastView.episodeIds[podcastView.episodeIndex];
            // Loads the selected episode's row, which shows it and is what play then plays.
            podcastView.initialized = false;
            podcastView.getLoaderManager().restartLoader(1, null, podcastView);
           
            // Stays -2 when the service is unbound (the call on null throws and is caught) or when
            // a remote call fails, and then the controls are hidden.
            long currentShowId = -2;
            try {
                if (podcastView.playbackControl.isPlaying()) {
                    podcastView.playbackControl.pause();
                    podcastView.updatePlayButton();
                }
                currentShowId = podcastView.playbackControl.getCurrentShowId();
            } catch (Exception ex) {
                //do nothing
            }
            
            if (currentShowId == podcastView.podcastId) {
                podcastView.seekBar.setVisibility(View.VISIBLE);
                podcastView.totalTimeView.setVisibility(View.VISIBLE);
                podcastView.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                podcastView.seekBar.setVisibility(View.INVISIBLE);
                podcastView.totalTimeView.setVisibility(View.INVISIBLE);
                podcastView.currentTimeView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
