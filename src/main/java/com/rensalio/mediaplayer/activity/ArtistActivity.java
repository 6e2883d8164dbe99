/*
 * Binds to the playback service for the life of the screen, sends the volume keys to the music
 * stream and adds an artist list fragment to the main layout on first creation. The holder from
 * the bind call in onCreate is passed back to unbind in onDestroy. A connect refreshes the
 * now-playing display and a disconnect does nothing.
 */
package com.rensalio.mediaplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.browse.ArtistsFragment;
import com.rensalio.mediaplayer.util.ContextWrapperHolder;
import com.rensalio.mediaplayer.util.MediaUtils;

public class ArtistActivity extends AppCompatActivity implements ServiceConnection {

    private ContextWrapperHolder contextHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The holder is kept so onDestroy can unbind this same connection.
        this.contextHolder = MediaUtils.bindService(this, this);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();
        
        // A restored activity already has the fragment back in this container, so a second one is
        // added only when the container is empty.
        if (fm.findFragmentById(R.id.activity_main_list_fragment) == null) {
            ArtistsFragment artistsFragment = new ArtistsFragment();
            
            fm.beginTransaction()
                    .add(R.id.activity_main_list_fragment, artistsFragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the holder saved in onCreate, before the base class finishes destruction.
        MediaUtils.unbindService(contextHolder);
        super.onDestroy();
    }

    // On connecting, the now-playing bar shows what plays
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MediaUtils.updateNowPlaying(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}
}
