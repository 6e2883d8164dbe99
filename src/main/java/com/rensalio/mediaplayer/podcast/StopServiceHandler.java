/*
 * Stops the playback service only when nothing is playing, no client is bound and no message 1 is
 * pending on the playback handler. In that case it releases the player and stops with the
 * service's stored start id.
 */
package com.rensalio.mediaplayer.podcast;

import android.os.Handler;
import android.os.Message;

class StopServiceHandler extends Handler {
    
    final PodcastPlaybackService service;
    
    StopServiceHandler(PodcastPlaybackService service) {
        super();
        this.service = service;
    }

    public void handleMessage(Message message) {
        if (!service.isPlaying() && !service.isBound && 
                !service.playbackHandler.hasMessages(1)) {
            service.releasePlayer();
            service.stopSelf(service.startId);
        }
    }
}
