/*
 * On a server-died error, releases the player and installs a new MediaPlayer that holds a partial
 * wake lock while playing. It then posts message 3 to the playback handler two seconds later;
 * other errors are only logged. Returning true marks the error handled, while false lets
 * MediaPlayer go on to call its completion listener.
 */
package com.rensalio.mediaplayer.podcast;

import android.media.MediaPlayer;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    
    final PodcastPlaybackService service;
    
    PlaybackErrorListener(PodcastPlaybackService service) {
        this.service = service;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                service.prepared = false;
                service.player.release();
                service.player = new MediaPlayer();
                service.player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
                Message msg = service.playbackHandler.obtainMessage(3);
                service.playbackHandler.sendMessageDelayed(msg, 2000);
                return true;
            default:
                Log.d("MultiPlayer", "Error: " + what + "," + extra);
                break;
        }
        return false;
    }

}
