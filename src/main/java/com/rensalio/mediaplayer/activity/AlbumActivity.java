/*
 * Binds to the playback service for the life of the screen, sends the volume keys to the music
 * stream and puts one list fragment into the main layout. The holder returned by the bind call in
 * onCreate is kept in a field so that onDestroy can release the same binding. Subclasses choose
 * which fragment is hosted by overriding createListFragment.
 */
package com.rensalio.mediaplayer.activity;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.browse.AlbumListFragment;
import com.rensalio.mediaplayer.util.ContextWrapperHolder;
import com.rensalio.mediaplayer.util.MediaUtils;

public class AlbumActivity extends AppCompatActivity implements ServiceConnection {

    private ContextWrapperHolder contextHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is in front, the hardware volume keys change the music stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The returned holder is the only handle onDestroy has for unbinding, so it must be kept
        // here.
        this.contextHolder = MediaUtils.bindService(this, this);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();

        // After a configuration change the fragment manager restores the earlier fragment into
        // this container, so a new one is added only when the container is empty; without this
        // check two lists would stack.
        if (fm.findFragmentById(R.id.activity_main_list_fragment) == null) {
            Fragment albumListFragment = createListFragment();
            fm.beginTransaction()
                    .add(R.id.activity_main_list_fragment, albumListFragment)
                    .commit();
        }
    }
    
    /**
     * The list fragment this launcher screen hosts.
     */
    protected Fragment createListFragment() {
        return new AlbumListFragment();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate through the stored holder, before the base class
        // tears down.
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
