/*
 * Exercises MediaPlayerService through the IMediaPlaybackService that the app holds in
 * MediaUtils.service. It covers playing a queue, moving on by next and by completion, inserting
 * into the queue, the equalizer calls and the binder proxy. Setup adds two tracks of 61 and 62
 * seconds, has TestHost create the service, then binds through MediaUtils. It idles the main
 * looper so the bind is delivered before any test uses MediaUtils.service. Broadcasts are counted
 * from the application's shadow, and completion is fired through the shadow of service.player.
 */
package com.rensalio.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rensalio.mediaplayer.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class MediaPlayerServiceTest {
    private MediaPlayerService service;
    private long one;
    private long two;

    @Before
    public void bindService() throws Exception {
        TestHost.media();
        one = TestHost.addTrack("One", "Band", "First", 61000);
        two = TestHost.addTrack("Two", "Band", "First", 62000);
        service = TestHost.serve(MediaPlayerService.class);
        MediaUtils.bindService(TestHost.app(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every broadcast sent so far in this test whose action equals the given one; an intent
     * with no action never matches.
     */
    private int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(TestHost.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void playAllPlaysTheTracksInOrderAndNextMovesOn() throws Exception {
        MediaUtils.playAll(TestHost.app(), new long[] { one, two }, 0, false);
        assertTrue(MediaUtils.service.isPlaying());
        assertEquals("One", MediaUtils.service.getTrackName());
        assertArrayEquals(new long[] { one, two }, MediaUtils.service.getQueue());

        MediaUtils.service.next();
        assertEquals(two, MediaUtils.service.getCurrentTrackId());
        assertEquals(1, MediaUtils.service.getQueuePosition());
        // Exactly two metadata changes: one when One started and one when next moved to Two.
        assertEquals(2, broadcasts("com.rensalio.mediaplayer.metachanged"));
        // Reads the lock-screen client's metadata through editMetadata(false), which does not
        // clear it, so the current track's title can be seen.
        RemoteControlClient lockScreen = (RemoteControlClient) service.remoteControl.getRemoteControlClient();
        assertEquals("Two", lockScreen.editMetadata(false).getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null));

        // the last track's completion ends the queue
        shadowOf(service.player).invokeCompletionListener();
        // Completion on the last row stops playback but leaves the current track on that row.
        assertFalse(MediaUtils.service.isPlaying());
        assertEquals(two, MediaUtils.service.getCurrentTrackId());
    }

    @Test
    public void completionPlaysTheNextTrack() throws Exception {
        MediaUtils.playAll(TestHost.app(), new long[] { one, two }, 0, false);
        // With a row after the current one, completion starts that row and keeps playing.
        shadowOf(service.player).invokeCompletionListener();
        assertTrue(MediaUtils.service.isPlaying());
        assertEquals("Two", MediaUtils.service.getTrackName());
    }

    @Test
    public void enqueuedTracksGoBeforeThePlayingRowOrAtTheEnd() throws Exception {
        MediaUtils.playAll(TestHost.app(), new long[] { one }, 0, false);
        // Action 0 inserts before the playing row, so the queue becomes two, one. The position
        // shifts from 0 to 1 so the same track stays current.
        MediaUtils.service.enqueueTracks(new long[] { two }, 0);
        assertEquals(1, MediaUtils.service.getQueuePosition());
        assertEquals(one, MediaUtils.service.getCurrentTrackId());
        MediaUtils.addToQueue(TestHost.app(), new long[] { two });
        // addToQueue appends at the end.
        assertArrayEquals(new long[] { two, one, two }, MediaUtils.service.getQueue());
        // Three queue changes: the playAll, the insert and the append.
        assertEquals(3, broadcasts("com.rensalio.mediaplayer.queuechanged"));
    }

    @Test
    public void equalizerMethodsReachTheAudioEffects() throws Exception {
        IMediaPlaybackService eq = MediaUtils.service;
        // The levels range from -1500 to 1500, the same range the equalizer screen maps onto its
        // bars.
        assertEquals(3, eq.getPresetCount());
        assertEquals("Rock", eq.getPresetName(1));
        assertEquals(5, eq.getBandCount());
        assertEquals(-1500, eq.getMinBandLevel());
        assertEquals(1500, eq.getMaxBandLevel());
        assertEquals(3600000, eq.getCenterFreq(3));

        eq.setBandLevel(2, 900);
        eq.setEqualizerEnabled(true);
        eq.setReverbPreset(PresetReverb.PRESET_PLATE);
        eq.setReverbEnabled(true);
        eq.setBassBoostStrength(400);
        eq.setBassBoostEnabled(true);
        eq.setVirtualizerStrength(700);
        eq.setVirtualizerEnabled(true);
        // Each setting is checked both in service.effects and back through the interface, so
        // setter and getter are covered for each effect.
        assertEquals(900, service.effects.getBandLevel((short) 2));
        assertEquals(900, eq.getBandLevel(2));
        assertTrue(service.effects.isEqualizerEnabled() && eq.isEqualizerEnabled());
        assertEquals(PresetReverb.PRESET_PLATE, eq.getReverbPreset());
        assertTrue(service.effects.isReverbEnabled() && eq.isReverbEnabled());
        assertEquals(400, eq.getBassBoostStrength());
        assertTrue(service.effects.isBassBoostEnabled() && eq.isBassBoostEnabled());
        assertEquals(700, service.effects.getVirtualizerStrength());
        assertEquals(700, eq.getVirtualizerStrength());
        assertTrue(service.effects.isVirtualizerEnabled() && eq.isVirtualizerEnabled());
        // The virtualizer strength is also stored in the default shared preferences under
        // vr.strength.
        assertEquals(700, PreferenceManager.getDefaultSharedPreferences(TestHost.app()).getInt("vr.strength", 0));

        // setEqualizerPreset takes the preset index itself, without the Customize offset the
        // screen's spinner adds.
        eq.setEqualizerPreset(2);
        assertEquals(2, eq.getCurrentPreset());
    }

    @Test
    public void proxyAndStubAgreeOverParcels() throws Exception {
        // The proxy wraps the service's binder directly. The test checks that a long array and a
        // negative level pass through it unchanged.
        IMediaPlaybackService proxy = new MediaPlayerServiceProxy(service.onBind(null));
        // Nothing is queued in this test, so the insert yields exactly two, one.
        proxy.enqueueTracks(new long[] { two, one }, 0);
        assertArrayEquals(new long[] { two, one }, proxy.getQueue());
        proxy.setBandLevel(4, -300);
        assertEquals(-300, service.effects.getBandLevel((short) 4));
    }
}
