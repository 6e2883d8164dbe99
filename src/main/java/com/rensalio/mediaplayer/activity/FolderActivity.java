package com.rensalio.mediaplayer.activity;

import android.app.Fragment;
import android.content.ComponentName;
import android.os.IBinder;

import com.rensalio.mediaplayer.browse.FolderFragment;

/**
 * The Folders launcher screen: AlbumActivity's screen hosting the folder browser.
 */
public class FolderActivity extends AlbumActivity {

    @Override
    protected Fragment createListFragment() {
        return new FolderFragment();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bar stays hidden: the folder list does not follow the playing track.
    }
}
