/*
 * Hands the bound playback service's remote interface to the podcast view and redraws its playback
 * state on connect. On disconnect it clears that reference, which several view methods check for
 * null.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PodcastServiceConnection implements ServiceConnection {
    
    final PodcastView podcastView;

    PodcastServiceConnection(PodcastView view) {
        podcastView = view;
    }

    public void onServiceConnected(ComponentName classname, IBinder obj) {
        podcastView.playbackControl = PodcastPlaybackServiceStub.asInterface(obj);
        podcastView.refreshPlaybackState();
    }
    
    public void onServiceDisconnected(ComponentName classname) {
        podcastView.playbackControl = null;
    }
}
