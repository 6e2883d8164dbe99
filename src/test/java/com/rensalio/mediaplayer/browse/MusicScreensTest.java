/*
 * Robolectric tests that drive the music browse screens against a small test library. Before each
 * test, scanTracks loads four tracks into the media store, covering three albums and two artists,
 * and then serves the playback service, so every test starts from the same data. The helpers find
 * the list, tap a row, press the latest dialog's positive button and count rows at a content URI.
 * The tests check list titles with counts, row text, sorting and search, playing from a tapped
 * song, context-menu playlist creation and confirmed deletion, the artist drill-down, the
 * playlists screen, the now-playing bar and the banner.
 */
package com.rensalio.mediaplayer.browse;

import static com.rensalio.mediaplayer.TestHost.contextItem;
import static com.rensalio.mediaplayer.TestHost.idle;
import static com.rensalio.mediaplayer.TestHost.launch;
import static com.rensalio.mediaplayer.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensalio.mediaplayer.MediaPlayerService;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.TestHost;
import com.rensalio.mediaplayer.activity.AlbumActivity;
import com.rensalio.mediaplayer.activity.ArtistActivity;
import com.rensalio.mediaplayer.activity.PlaybackViewerActivity;
import com.rensalio.mediaplayer.activity.PlaylistActivity;
import com.rensalio.mediaplayer.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    /**
     * Ids returned by addTrack for the two Clouds tracks, kept so tests can queue them or add them
     * to a playlist by id.
     */
    private long sky;
    private long rain;

    @Before
    public void scanTracks() throws Exception {
        TestHost.media();
        // Durations are milliseconds; the song rows show 200000 as 3:20, 100000 as 1:40 and 150000
        // as 2:30.
        sky = TestHost.addTrack("Blue Sky", "Ann", "Clouds", 200000);
        rain = TestHost.addTrack("Grey Rain", "Ann", "Clouds", 100000);
        // Two albums by Ann and one by Bob give the expected totals: three albums, two artists,
        // and Ann with 2 albums and 3 songs.
        TestHost.addTrack("Red Sun", "Ann", "Fire", 150000);
        TestHost.addTrack("Green Field", "Bob", "Grass", 120000);
        TestHost.serve(MediaPlayerService.class);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.activity_main_list_fragment);
    }

    private static void tap(Activity activity, int position) {
        ListView list = list(activity);
        // The view argument is null; only the position and the adapter's id for that row reach the
        // list's item click listener.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void confirm() {
        // This assumes a dialog has already been shown; with none, the result is null and
        // getButton throws a NullPointerException.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int count(android.net.Uri uri) {
        // Queries every row and column at the URI and closes the cursor after counting.
        Cursor cursor = TestHost.app().getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void albumsAreListedSortedAndSearched() {
        AlbumActivity activity = launch(AlbumActivity.class);
        assertEquals("Albums: 3", activity.getTitle().toString());
        assertEquals("Clouds Ann", row(list(activity), 0));
        assertEquals("Grass Bob", row(list(activity), 2));
        SectionIndexer sections = (SectionIndexer) list(activity).getAdapter();
        // indexOf('F') is 6, the F section; with the albums sorted Clouds, Fire, Grass, that
        // section starts at position 1.
        assertEquals(1, sections.getPositionForSection(" ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('F')));

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.mnu_search).getActionView();
        // The query holds both the album word and the artist word, yet it still narrows the list
        // to the single Grass Bob row, and the title count drops to 1.
        search.setQuery("grass bob", false);
        idle();
        assertEquals("Albums: 1", activity.getTitle().toString());
        assertEquals("Grass Bob", row(list(activity), 0));
    }

    @Test
    public void anAlbumsSongsPlayFromTheOneTappedAndBackReturnsToTheAlbums() throws Exception {
        AlbumActivity activity = launch(AlbumActivity.class);
        // Row 0 is the Clouds album; the same activity now lists its songs, so the title becomes
        // the album name.
        tap(activity, 0);
        assertEquals("Clouds", activity.getTitle().toString());
        assertEquals("Blue Sky Ann 3:20", row(list(activity), 0));
        // Tapping the second song queues both of the album's songs but starts at the tapped one,
        // so the track is Grey Rain while the queue size is 2.
        tap(activity, 1);
        assertEquals("Grey Rain", MediaUtils.service.getTrackName());
        assertEquals(2, MediaUtils.service.getQueueSize());

        // Back leaves the album's songs and restores the album list in the same activity.
        TestHost.back(activity);
        assertEquals("Albums: 3", activity.getTitle().toString());
        assertEquals("Clouds Ann", row(list(activity), 0));
    }

    @Test
    public void theAlbumMenuMakesAPlaylistAndDeletesAfterConfirm() throws Exception {
        AlbumActivity activity = launch(AlbumActivity.class);
        // Picks the context menu item with id 129 on row 0 (Clouds); after confirmation, the first
        // playlist holds the album's two songs.
        contextItem(shown(activity), 0, 129);
        confirm();
        Cursor playlist = TestHost.app().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, null, null, null);
        assertTrue(playlist.moveToFirst());
        assertEquals("New playlist 1", playlist.getString(1));
        assertEquals(2, count(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getLong(0))));
        playlist.close();

        // Delete asks first: all four tracks are still present until the confirm, after which the
        // two Clouds tracks are gone and the album count falls from 3 to 2.
        contextItem(shown(activity), 0, R.id.delete_item);
        assertEquals(4, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        confirm();
        assertEquals(2, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals("Albums: 2", activity.getTitle().toString());
    }

    @Test
    public void artistsAndAnArtistsAlbumsAreListed() {
        ArtistActivity activity = launch(ArtistActivity.class);
        assertEquals("Artists: 2", activity.getTitle().toString());
        assertEquals("Ann 2 albums, 3 songs", row(list(activity), 0));
        tap(activity, 0);
        assertEquals("Ann", activity.getTitle().toString());
        assertEquals(2, list(activity).getCount());
        assertEquals("Fire Ann", row(list(activity), 1));
        // Deleting the first of Ann's albums, Clouds, removes its two tracks and leaves Red Sun
        // and Green Field; Ann's album list shrinks to the single Fire row.
        contextItem(shown(activity), 0, R.id.delete_item);
        confirm();
        assertEquals(2, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, list(activity).getCount());
        tap(activity, 0);
        assertEquals("Red Sun Ann 2:30", row(list(activity), 0));
        // Back goes from Fire's songs to Ann's albums, not to the artist list.
        TestHost.back(activity);
        assertEquals("Fire Ann", row(list(activity), 0));
    }

    @Test
    public void thePlaylistsScreenOpensAPlaylistsSongs() {
        MediaUtils.createPlaylist(TestHost.app().getContentResolver(), "Morning");
        // The ids are added rain first, then sky, and the playlist screen lists them in that order
        // rather than by title.
        MediaUtils.addToNamedPlaylist(TestHost.app().getContentResolver(), "Morning", new long[] { rain, sky });
        PlaylistActivity activity = launch(PlaylistActivity.class);
        assertEquals("Morning", row(list(activity), 0));
        tap(activity, 0);
        assertEquals("Morning", activity.getTitle().toString());
        assertEquals("Grey Rain Ann 1:40", row(list(activity), 0));
        assertEquals("Blue Sky Ann 3:20", row(list(activity), 1));
    }

    @Test
    public void theNowPlayingBarFollowsTheService() throws Exception {
        AlbumActivity activity = launch(AlbumActivity.class);
        activity.findViewById(R.id.nowplaying).performClick();
        // With nothing queued, a tap on the bar only shows a toast and starts no screen.
        assertEquals("Playlist is empty", ShadowToast.getTextOfLatestToast());

        // Queues sky then rain and starts at index 0, so the bar shows Blue Sky.
        MediaUtils.playAll(activity, new long[] { sky, rain }, 0, false);
        idle();
        assertEquals("Blue Sky", ((TextView) activity.findViewById(R.id.nowplaying_title)).getText().toString());
        ImageView pause = (ImageView) activity.findViewById(R.id.pause);
        // Pausing stops the service and swaps the button's image to the play drawable.
        pause.performClick();
        assertFalse(MediaUtils.service.isPlaying());
        assertEquals(R.drawable.ic_mp_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Grey Rain", ((TextView) activity.findViewById(R.id.nowplaying_title)).getText().toString());
        // Once a queue exists, the same tap opens the playback viewer instead of showing the
        // toast.
        activity.findViewById(R.id.nowplaying).performClick();
        assertEquals(PlaybackViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScreenOpenedWhileMusicPlaysShowsItInTheBar() throws Exception {
        // The first screen is fully set up and then destroyed after playback starts, so the second
        // launch finds a service that is already playing rather than one it started.
        ActivityController<AlbumActivity> first = Robolectric.buildActivity(AlbumActivity.class).setup();
        MediaUtils.playAll(first.get(), new long[] { sky, rain }, 0, false);
        idle();
        first.pause().stop().destroy();

        // launch resumes the screen, then lets the binding arrive
        AlbumActivity activity = launch(AlbumActivity.class);
        assertEquals("Blue Sky", ((TextView) activity.findViewById(R.id.nowplaying_title)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.nowplaying_artist)).getText().toString());
    }

    @Test
    public void theBannerShowsOnceLoaded() {
        AlbumActivity activity = launch(AlbumActivity.class);
        android.view.ViewGroup holder = (android.view.ViewGroup) activity.findViewById(R.id.linearLayout01);
        // After launch the banner holder has exactly one child, and that child is visible.
        assertEquals(1, holder.getChildCount());
        assertEquals(android.view.View.VISIBLE, holder.getChildAt(0).getVisibility());
    }
}
