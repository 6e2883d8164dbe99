/*
 * Checks that effect settings outlive their manager: one AudioEffectsManager sets and saves them,
 * then a new one on a new MediaPlayer must read them back.
 */
package com.rensalio.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * DeviceEqualizer stands in for Equalizer here, giving the -1500 to 1500 millibel range that the
 * 600 level lies in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class AudioEffectsManagerTest {

    @Test
    public void settingsSurviveANewManagerOnANewSession() {
        Application app = RuntimeEnvironment.getApplication();
        AudioEffectsManager first = new AudioEffectsManager(app);
        first.attachToSession(new MediaPlayer());
        first.setEqualizerEnabled(true);
        first.setBandLevel((short) 1, (short) 600);
        first.setReverbPreset(PresetReverb.PRESET_LARGEHALL);
        first.setReverbEnabled(true);
        first.setBassBoostStrength((short) 300);
        first.setVirtualizerStrength((short) 700);
        first.setVirtualizerEnabled(true);
        // Saved before release, and the second manager is built only afterwards.
        first.savePreferences();
        first.release();

        AudioEffectsManager second = new AudioEffectsManager(app);
        second.attachToSession(new MediaPlayer());
        assertTrue(second.isEqualizerEnabled());
        assertEquals(600, second.getBandLevel((short) 1));
        assertTrue(second.isReverbEnabled());
        assertEquals(PresetReverb.PRESET_LARGEHALL, second.getReverbPreset());
        assertEquals(300, second.getBassBoostStrength());
        assertEquals(700, second.getVirtualizerStrength());
        assertTrue(second.isVirtualizerEnabled());
        // Bass boost got a strength but was never enabled, so its enabled flag is kept apart from
        // its strength.
        assertEquals(false, second.isBassBoostEnabled());
    }
}
