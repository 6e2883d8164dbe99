package com.rensalio.mediaplayer.podcast;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final PodcastPlaybackService service;
    
    PlaybackCompletionListener(PodcastPlaybackService parent) {
        service = parent;
    }

    public void onCompletion(MediaPlayer mp) {
        // Hold a temporary wake lock, with a timeout, while the end of the
        // track is handled.
        service.wakeLock.acquire(30000);
        // Messages 1 and 2 are queued in that order. The 30 s wake lock releases itself by timeout
        // if nothing releases it first.
        service.playbackHandler.sendEmptyMessage(1);
        service.playbackHandler.sendEmptyMessage(2);
        
    }

}
