/*
 * Forwards each audio focus change to the service's focus handler as message 4, with the change
 * code in arg1, so it is handled on that handler's thread.
 */
package com.rensalio.mediaplayer.podcast;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PodcastPlaybackService service;
    
    AudioFocusListener(PodcastPlaybackService service) {
        this.service = service;
    }
    
    public void onAudioFocusChange(int focusChange) {
        // hand the change to the focus handler
        service.focusHandler.obtainMessage(4, focusChange, 0).sendToTarget();
    }

}
