/*
 * Drives the view's progress loop: each message 1 refreshes the shown position and reposts itself
 * after the delay updateProgress returns, until scheduleProgressUpdate stops posting.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.Handler;
import android.os.Message;

class PodcastViewHandler extends Handler {
        final PodcastView podcastView;
        
        PodcastViewHandler(PodcastView view) {
            super();
            podcastView = view;
        }
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // update the play progress and schedule the next update
                long next = podcastView.updateProgress();
                podcastView.scheduleProgressUpdate(next);
                break;
            }
        }
    }
