/*
 * Runs on the service's focus handler and turns audio focus changes (message 4) into pause, resume
 * or volume fades. Fades are self-rescheduling messages: 5 lowers the volume and 6 raises it every
 * 20 ms, and starting one cancels the pending other. The volume field is the fade's current level
 * and is shared by both loops. The service's resumeAfterFocusLoss records whether a transient loss
 * interrupted playback.
 */
package com.rensalio.mediaplayer.podcast;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PlaybackFocusHandler extends Handler {

    final PodcastPlaybackService service; 
    float volume = 1.0f;
    
    PlaybackFocusHandler(PodcastPlaybackService service) {
        super();
        this.service = service;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Ducking stops at 0.2 rather than silence; from full volume that takes about 16 steps of
        // 0.05, roughly a third of a second.
        case 5:
            // fade the volume down
            volume -= .05f;
            if (volume > .2f) {
                service.focusHandler.sendEmptyMessageDelayed(5, 20);
            } else {
                volume = .2f;
            }
            service.setVolume(volume);
            break;
        // In 0.02 steps, going from 0.2 back to 1.0 takes about 40 steps (some 800 ms), and going
        // from 0 takes about 50.
        case 6:
            // fade the volume up
            volume += .02f;
            if (volume < 1.0f) {
                service.focusHandler.sendEmptyMessageDelayed(6, 20);
            } else {
                volume = 1.0f;
            }
            service.setVolume(volume);
            break;
        case 4:
            // audio focus change
            switch (msg.arg1) {
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.v("PodcastPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
                // A permanent loss clears the flag when playing, so a later gain does not restart
                // playback.
                if (service.isPlaying()) {
                    service.resumeAfterFocusLoss = false;
                }
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.v("PodcastPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                // A transient loss sets the flag only if something was playing, so a gain resumes
                // only what the loss interrupted.
                if (service.isPlaying()) {
                    service.resumeAfterFocusLoss = true;
                }
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Duck the volume
                service.focusHandler.removeMessages(6);
                service.focusHandler.sendEmptyMessage(5);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.v("PodcastPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
                if (!service.isPlaying() && service.resumeAfterFocusLoss) {
                    service.resumeAfterFocusLoss = false;
                    volume = 0.0f;
                    service.setVolume(volume);
                    service.start();
                } else {
                    // Otherwise any duck in progress is stopped and the volume fades back up to
                    // 1.0.
                    service.focusHandler.removeMessages(5);
                    service.focusHandler.sendEmptyMessage(6);
                }
                break;
            default:
                Log.e("PodcastPlaybackService", "Unknown audio focus change code");
            }
            break;
        default:
            break;
        }
    
    }

}
