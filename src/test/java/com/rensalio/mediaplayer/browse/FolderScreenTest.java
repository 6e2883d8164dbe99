/*
 * Drives the folder browser over files that TestHost writes under Music on external storage, with
 * the root-path preference set to Music. It checks listing, tapping, going up, and the track and
 * folder context menus. addTrack names the folder after the album, so the tracks lie in
 * Music/Clouds, Music/Clouds/Bonus and Music/Fire. Both tap and TestHost.contextItem idle the main
 * looper afterwards, so the list and title are read after the fragment has reloaded.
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

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.rensalio.mediaplayer.MediaPlayerService;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.TestHost;
import com.rensalio.mediaplayer.activity.FolderActivity;
import com.rensalio.mediaplayer.util.MediaUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    private long rain;
    private FolderActivity activity;
    private FolderFragment folders;
    private ListView list;

    @Before
    public void openTheRootFolder() throws Exception {
        TestHost.media();
        TestHost.addTrack("Blue Sky", "Ann", "Clouds", 200000);
        rain = TestHost.addTrack("Grey Rain", "Ann", "Clouds", 100000);
        TestHost.addTrack("Extra", "Ann", "Clouds/Bonus", 90000);
        TestHost.addTrack("Red Sun", "Ann", "Fire", 150000);
        TestHost.serve(MediaPlayerService.class);
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit()
                .putString("pref.rootpath", new File(Environment.getExternalStorageDirectory(), "Music").getPath())
                .commit();
        activity = launch(FolderActivity.class);
        folders = (FolderFragment) activity.getFragmentManager().findFragmentById(R.id.activity_main_list_fragment);
        list = (ListView) activity.findViewById(android.R.id.list);
    }

    private void tap(int position) {
        // No row view is passed, so the click is handled from the position and id alone.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void theRootListsItsFoldersAndATapOpensOne() {
        assertEquals("Music", activity.getTitle().toString());
        // The root shows Clouds and Fire; Bonus is nested inside Clouds.
        assertEquals(2, list.getCount());
        assertEquals("Clouds", row(list, 0));
        tap(0);
        assertEquals("Clouds", activity.getTitle().toString());
        // Inside a folder, subfolders and tracks share one list ordered by name: Blue Sky, Bonus,
        // Grey Rain.
        assertEquals("Blue Sky", row(list, 0));
        assertEquals("Bonus", row(list, 1));
        assertEquals("Grey Rain", row(list, 2));
    }

    @Test
    public void aTapOnATrackPlaysTheFolderFromIt() throws Exception {
        tap(0);
        // the folder row Bonus comes before the tapped track
        tap(2);
        assertEquals("Grey Rain", MediaUtils.service.getTrackName());
        // Two tracks are queued although the list shows three rows, because the Bonus row is a
        // folder.
        assertEquals(2, MediaUtils.service.getQueueSize());
        assertEquals(View.GONE, activity.findViewById(R.id.nowplaying).getVisibility());
    }

    @Test
    public void theButtonGoesUpOneFolderUntilTheStorageRoot() {
        tap(0);
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Music", activity.getTitle().toString());
        assertEquals("Clouds", row(list, 0));
        // Above Music the button stops at the external storage root: a second press leaves the
        // same title and rows.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.fab).performClick();
            idle();
            assertEquals(Environment.getExternalStorageDirectory().getName(), activity.getTitle().toString());
            assertEquals("Music", row(list, 0));
        }
    }

    @Test
    public void aTracksMenuSetsTheRingtoneSharesAndDeletesAfterConfirm() throws Exception {
        tap(0);
        android.net.Uri track = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rain);
        // Picking item 131 on the Grey Rain row must leave that track's content URI as the system
        // ringtone.
        contextItem(folders, 2, 131);
        assertEquals(track.toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        contextItem(folders, 2, 8);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser. The inner intent is its EXTRA_INTENT, which carries
        // the track's URI as the stream.
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(track, share.getParcelableExtra(Intent.EXTRA_STREAM));

        contextItem(folders, 2, R.id.delete_item);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Nothing is deleted until the positive button is pressed. After that both the row and the
        // file are gone, leaving Blue Sky and Bonus.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list.getCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/Clouds/Grey Rain.mp3").exists());
    }

    @Test
    public void aFoldersMenuPlaysAllItsTracksAndNoneOfASiblingsOfLikeName() throws Exception {
        // Added after launch, Music/Clouds Live starts with the text Music/Clouds, so matching by
        // path prefix alone would take its track too.
        TestHost.addTrack("Late Show", "Ann", "Clouds Live", 80000);
        contextItem(folders, 0, 9);
        // Three tracks: Blue Sky and Grey Rain in Clouds and Extra in Clouds/Bonus, but not Late
        // Show.
        assertEquals(3, MediaUtils.service.getQueueSize());
        assertTrue(MediaUtils.service.isPlaying());
    }
}
