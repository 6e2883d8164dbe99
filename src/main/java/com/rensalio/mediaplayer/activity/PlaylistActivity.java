package com.rensalio.mediaplayer.activity;

import android.app.Fragment;

import com.rensalio.mediaplayer.browse.PlaylistsFragment;

/**
 * The Playlists launcher screen: AlbumActivity's screen hosting the playlists.
 */
public class PlaylistActivity extends AlbumActivity {

    @Override
    protected Fragment createListFragment() {
        return new PlaylistsFragment();
    }
}
