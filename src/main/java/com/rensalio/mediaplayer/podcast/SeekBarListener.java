/*
 * Turns seek bar moves into service seeks, throttled to one every 250 ms. Bar progress from 0 to
 * 1000 is scaled to milliseconds of the view's duration. While a finger is on the bar, the sought
 * position stays set, so the view shows it instead of the service's position.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PodcastView podcastView;

    SeekBarListener(PodcastView podcastView) {
        super();
        this.podcastView = podcastView;
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser && podcastView.playbackControl != null) {
            // Throttle seeks to one every 250 ms.
            long now = SystemClock.elapsedRealtime();
            if ((now - podcastView.lastSeekTime) > 250) {
                podcastView.lastSeekTime = now;
                // Progress 250 with a duration of 120000 seeks to 30000 ms.
                podcastView.seekPosition = podcastView.duration * progress / 1000;
                try {
                    podcastView.playbackControl.seekTo(podcastView.seekPosition);
                } catch (RemoteException exception) {
                    //nothing
                }
                
                // not dragging: refresh the progress now
                if (!podcastView.userSeeking) {
                    podcastView.updateProgress();
                    podcastView.seekPosition = -1;
                }
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing the last seek time lets the first move of a drag seek at once.
        podcastView.lastSeekTime = 0;
        podcastView.userSeeking = true;
    }

    public void onStopTrackingTouch(SeekBar bar) {
        // Dropping the seek position lets progress updates read the service again.
        podcastView.seekPosition = -1;
        podcastView.userSeeking = false;
    }
}
