/*
 * Runs the playback viewer over a two-track queue set directly on the service's binder. It checks
 * the labels, the marking of the current queue row, the next and pause buttons, a tap on a queue
 * row and the equalizer menu item. TestHost.launch idles the main looper after setup. Each click
 * that changes the track is followed by idle, so the screen catches up before it is read.
 */
package com.rensalio.mediaplayer;

import static com.rensalio.mediaplayer.TestHost.idle;
import static com.rensalio.mediaplayer.TestHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalio.mediaplayer.activity.EqualizerActivity;
import com.rensalio.mediaplayer.activity.PlaybackViewerActivity;
import com.rensalio.mediaplayer.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PlaybackViewerActivityTest {

    private static String text(PlaybackViewerActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row afresh from the adapter, with no view to reuse, so it reflects the adapter's
     * state and not the list's drawn children.
     */
    private static boolean marked(ListView queue, int position) {
        View row = queue.getAdapter().getView(position, null, queue);
        return row.findViewById(R.id.play_indicator).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theViewerShowsAndControlsThePlayingQueue() throws Exception {
        TestHost.media();
        long one = TestHost.addTrack("One", "Band", "First", 61000);
        long two = TestHost.addTrack("Two", "Band", "First", 62000);
        MediaPlayerService service = TestHost.serve(MediaPlayerService.class);
        MediaPlayerServiceStub.asInterface(service.onBind(null)).replaceQueue(new long[] { one, two }, 0);

        PlaybackViewerActivity viewer = launch(PlaybackViewerActivity.class);
        assertEquals("One", text(viewer, R.id.trackname));
        assertEquals("Band", text(viewer, R.id.artistname));
        assertEquals("First", text(viewer, R.id.albumname));
        // The total reads 3:00, not the 1:01 stored in the MediaStore, because TestHost.media
        // gives every opened file a 180000 ms duration.
        assertEquals("3:00", text(viewer, R.id.totaltime));
        ListView queue = (ListView) viewer.findViewById(android.R.id.list);
        assertEquals(2, queue.getCount());
        assertTrue(marked(queue, 0));
        assertFalse(marked(queue, 1));

        viewer.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Two", text(viewer, R.id.trackname));
        assertTrue(marked(queue, 1));

        ImageView pause = (ImageView) viewer.findViewById(R.id.pause);
        // The button's image is identified by the resource it was created from: pause while
        // playing, play while paused.
        assertEquals(R.drawable.ic_mp_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertFalse(MediaUtils.service.isPlaying());
        assertEquals(R.drawable.ic_mp_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertTrue(MediaUtils.service.isPlaying());

        // Tapping row 0 plays it although row 1 is current.
        queue.performItemClick(null, 0, queue.getItemIdAtPosition(0));
        idle();
        assertEquals("One", text(viewer, R.id.trackname));

        // A menu item carrying only the id is enough for the activity to start the equalizer
        // screen.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.equalizer));
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
