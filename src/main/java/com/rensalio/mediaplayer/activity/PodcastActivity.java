package com.rensalio.mediaplayer.activity;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.podcast.AddPodcast;
import com.rensalio.mediaplayer.podcast.PodcastListFragment;

/**
 * The Podcasts launcher screen: the subscriptions, and a menu item that opens AddPodcast.
 */
public class PodcastActivity extends AlbumActivity {

    @Override
    protected Fragment createListFragment() {
        return new PodcastListFragment();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bar stays hidden: the subscriptions list does not follow the playing track.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.add_podcast, Menu.NONE, R.string.add_podcast);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_podcast) {
            startActivity(new Intent(this, AddPodcast.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
