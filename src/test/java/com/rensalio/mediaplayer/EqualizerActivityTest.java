/*
 * Drives the equalizer screen under Robolectric against a real MediaPlayerService, with the
 * DeviceEqualizer shadow in place. The tests check that the screen shows the service's effect
 * settings and that user changes reach those settings. Each test first has TestHost register the
 * media provider and create the service. It then opens the activity, which reaches the service
 * through the bind that TestHost answers with the service's binder. Bars apply their value only
 * when a drag ends, so tests either send a full touch sequence or set the progress and call
 * onStopTrackingTouch.
 */
package com.rensalio.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensalio.mediaplayer.activity.EqualizerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class EqualizerActivityTest {
    private MediaPlayerService service;
    private EqualizerActivity activity;

    @Before
    public void serve() {
        TestHost.media();
        service = TestHost.serve(MediaPlayerService.class);
    }

    /**
     * Setup takes the activity through create, start and resume. Idling the main looper then runs
     * the work posted meanwhile, so the views hold the service's values before any assert.
     */
    private void open() {
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each child of seekLayout is one band's row, holding its bar (seekHz) and its label (textHz).
     */
    private SeekBar band(int i) {
        ViewGroup bands = activity.findViewById(R.id.seekLayout);
        return bands.getChildAt(i).findViewById(R.id.seekHz);
    }

    /**
     * Touches at the bar's horizontal middle, so only y picks the value on these upright bars.
     */
    private void touch(SeekBar bar, int action, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, y, 0));
    }

    /**
     * Moves the bar to progress and ends the drag there.
     */
    private void drag(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone does not write to the service; the value is applied here, as a
        // finished drag would do.
        activity.onStopTrackingTouch(bar);
    }

    @Test
    public void showsTheBandsPresetsAndReverbPresets() {
        // Set before open so the screen reads these values while it builds.
        service.effects.setBandLevel((short) 1, (short) 600);
        service.effects.usePreset((short) 1);
        service.effects.setReverbPreset(PresetReverb.PRESET_PLATE);
        open();

        String[] labels = { "60Hz", "230Hz", "910Hz", "3kHz", "14kHz" };
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.seekLayout)).getChildCount());
        for (int i = 0; i < 5; i++) {
            TextView label = ((ViewGroup) band(i).getParent()).findViewById(R.id.textHz);
            assertEquals(labels[i], label.getText().toString());
        }
        // Progress is the level minus the minimum. With levels from -1500 to 1500 the max is 3000,
        // and level 600 shows as 600 + 1500 = 2100.
        assertEquals(3000, band(1).getMax());
        assertEquals(2100, band(1).getProgress());

        Spinner presets = activity.findViewById(R.id.spinPreset);
        // Position 0 is Customize and the three presets follow, so preset 1 sits at position 2,
        // Rock.
        assertEquals(4, presets.getCount());
        assertEquals("Customize", presets.getItemAtPosition(0));
        assertEquals("Rock", presets.getSelectedItem());
        Spinner reverbs = activity.findViewById(R.id.spinRvPreset);
        assertEquals(7, reverbs.getCount());
        assertEquals("Plate", reverbs.getSelectedItem());
    }

    @Test
    public void draggingABandUpSetsItsLevelWhenTheDragEnds() {
        open();
        SeekBar bar = band(2);
        // The track runs between the bar's left and right padding, turned upright.
        float track = bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f);
        // A quarter of the track below the top is three quarters of the range: 3000 * 3 / 4 =
        // 2250, which is level 2250 - 1500 = 750.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingRight() + track / 4);
        // Moving alone must not write the level; only the release does.
        assertEquals(0, service.effects.getBandLevel((short) 2));
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingRight() + track / 4);
        assertEquals(2250, bar.getProgress());
        assertEquals(750, service.effects.getBandLevel((short) 2));
    }

    @Test
    public void choosingAPresetAndAReverbPresetReachesTheEffects() {
        open();
        ((Spinner) activity.findViewById(R.id.spinPreset)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinRvPreset)).setSelection(1);
        // Spinner position 3 is preset 2, one past because of Customize. Reverb position 1 is
        // expected to give PRESET_LARGEROOM, so reverb positions are mapped to presets rather than
        // passed through as is.
        assertEquals(2, service.effects.getCurrentPreset());
        assertEquals(PresetReverb.PRESET_LARGEROOM, service.effects.getReverbPreset());
    }

    @Test
    public void eachBoxTurnsItsOwnEffectOn() {
        open();
        AudioEffectsManager effects = service.effects;
        int[] boxes = { R.id.chkEqOn, R.id.chkRvOn, R.id.chkBsOn, R.id.chkVrOn };
        for (int i = 0; i < boxes.length; i++) {
            activity.findViewById(boxes[i]).performClick();
            // After box i is clicked, effects 0..i are on and the rest are still off. Each click
            // turns on only its own effect and leaves the earlier ones on.
            assertArrayEquals(new boolean[] { true, i >= 1, i >= 2, i >= 3 },
                    new boolean[] { effects.isEqualizerEnabled(), effects.isReverbEnabled(),
                            effects.isBassBoostEnabled(), effects.isVirtualizerEnabled() });
        }
    }

    @Test
    public void theBassAndVirtualizerBarsSetTheirStrengths() {
        open();
        drag(R.id.seekBsPreset, 400);
        drag(R.id.seekVrPreset, 700);
        assertEquals(400, service.effects.getBassBoostStrength());
        assertEquals(700, service.effects.getVirtualizerStrength());
        assertEquals("700", ((TextView) activity.findViewById(R.id.textCurVirtual)).getText().toString());

        // once the service is gone, as when its process dies, a drag changes nothing
        for (ServiceConnection connection : shadowOf(TestHost.app()).getBoundServiceConnections()) {
            // Disconnecting every connection the app holds leaves the activity without a service,
            // so the next drag must not reach the old one.
            connection.onServiceDisconnected(null);
        }
        drag(R.id.seekVrPreset, 100);
        assertEquals(700, service.effects.getVirtualizerStrength());
    }

    @Test
    public void theSettingsOutliveTheService() {
        open();
        activity.findViewById(R.id.chkBsOn).performClick();
        drag(R.id.seekBsPreset, 300);
        ((Spinner) activity.findViewById(R.id.spinRvPreset)).setSelection(0);
        band(4).setProgress(1000);
        activity.onStopTrackingTouch(band(4));
        // The settings are checked on a newly built service, so they must be restored at creation
        // and not merely kept in the destroyed object.
        service.onDestroy();

        AudioEffectsManager effects = Robolectric.buildService(MediaPlayerService.class).create().get().effects;
        assertTrue(effects.isBassBoostEnabled());
        assertEquals(300, effects.getBassBoostStrength());
        assertEquals(PresetReverb.PRESET_LARGEHALL, effects.getReverbPreset());
        // Progress 1000 is level 1000 - 1500 = -500; reverb position 0 is expected to give
        // PRESET_LARGEHALL.
        assertEquals(-500, effects.getBandLevel((short) 4));
    }
}
