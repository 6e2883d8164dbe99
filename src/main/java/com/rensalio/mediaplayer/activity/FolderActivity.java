package com.rensalio.mediaplayer.activity;

import android.app.Fragment;

import com.rensalio.mediaplayer.browse.FolderFragment;

/**
 * The Folders launcher screen: AlbumActivity's screen hosting the folder browser.
 */
public class FolderActivity extends AlbumActivity {

    @Override
    protected Fragment createListFragment() {
        return new FolderFragment();
    }
}
