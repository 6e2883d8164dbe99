/*
 * Wraps an equalizer, preset reverb, bass boost and virtualizer bound to one MediaPlayer's audio
 * session, and keeps their settings in the default shared preferences. attachToSession must run
 * first: it creates each effect that is still null, then restores the saved presets, band levels,
 * strengths and enabled flags. savePreferences writes the live values back under the same eq.,
 * prv., bb. and vr. keys, and release frees the effects. Before attachToSession, or after release,
 * the setters do nothing and the getters return -1, false or null; they return the same values
 * when the underlying effect call throws.
 */
package com.rensalio.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.preference.PreferenceManager;

/**
 * Manages the {@link Equalizer}, {@link PresetReverb}, {@link BassBoost} and
 * {@link Virtualizer} of a player's audio session and stores their settings
 * in the shared preferences.
 */
public class AudioEffectsManager {

    // the values are initialized in attachToSession (except prefs)
    private short maxBandLevel;
    /**
     * Band level bounds in millibels, copied from getBandLevelRange; they stay 0 before
     * attachToSession.
     */
    private short minBandLevel;
    private short bandCount;

    /**
     * Each effect stays null until attachToSession and becomes null again after release, so every
     * accessor tests it before use.
     */
    private Equalizer equalizer;
    private PresetReverb reverb;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    private SharedPreferences prefs;

    public AudioEffectsManager(Context context) {
        // get the shared preferences here
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null both when there is no equalizer and when the effect rejects the preset index.
     */
    public String getPresetName(short preset) {
        if (equalizer != null) {
            try {
                return equalizer.getPresetName(preset);
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Saves the current effect settings to the shared preferences.
     */
    public void savePreferences() {
        // Only effects that currently exist are written, so the keys of a missing effect keep
        // their earlier stored values; apply stores the edits in memory at once and writes them to
        // disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        if (this.equalizer != null) {
            // attachToSession treats a stored -1 here as no preset and then restores the per-band
            // levels saved below.
            editor.putInt("eq.preset", this.equalizer.getCurrentPreset());
            short bandCount = this.equalizer.getNumberOfBands();
            for (int i = 0; i < bandCount; i++) {
                // One key per band, e.g. eq.blevel0 to eq.blevel4 for a five-band equalizer, read
                // back under the same names.
                editor.putInt("eq.blevel" + i,
                        this.equalizer.getBandLevel((short) i));
            }
            editor.putBoolean("eq.enabled", this.equalizer.getEnabled());
        }
        if (this.reverb != null) {
            editor.putInt("prv.preset", this.reverb.getPreset());
            editor.putBoolean("prv.enabled", this.reverb.getEnabled());
        }
        if (this.bassBoost != null) {
            editor.putInt("bb.strength", this.bassBoost.getRoundedStrength());
            editor.putBoolean("bb.enabled", this.bassBoost.getEnabled());
        }
        if (this.virtualizer != null) {
            editor.putInt("vr.strength", this.virtualizer.getRoundedStrength());
            editor.putBoolean("vr.enabled", this.virtualizer.getEnabled());
        }
        editor.apply();
    }

    /**
     * Effects are created only while their field is null, so a second call keeps the existing
     * instances on their original session and only re-applies the stored settings.
     */
    public void attachToSession(MediaPlayer player) {
        if (this.equalizer == null) {
            // Priority 0 is passed to every effect created here, together with the player's
            // session id.
            this.equalizer = new Equalizer(0, player.getAudioSessionId());
            bandCount = this.equalizer.getNumberOfBands();

            // Without a band level range the equalizer is released and dropped, which skips every
            // equalizer step below.
            if (this.equalizer.getBandLevelRange() != null) {
                this.minBandLevel = this.equalizer.getBandLevelRange()[0];
                this.maxBandLevel = this.equalizer.getBandLevelRange()[1];
            } else {
                this.equalizer.release();
                this.equalizer = null;
            }
        }

        if (this.reverb == null) {
            this.reverb = new PresetReverb(0, player.getAudioSessionId());
        }

        if (this.bassBoost == null) {
            this.bassBoost = new BassBoost(0, player.getAudioSessionId());
        }

        if (this.virtualizer == null) {
            this.virtualizer = new Virtualizer(0, player.getAudioSessionId());
        }

        // now apply the preferences

        // equalizer
        if (this.equalizer != null) {
            int preset = prefs.getInt("eq.preset", -1);

            if (preset != -1) {
                // A saved preset takes precedence, and the per-band keys are then ignored.
                this.equalizer.usePreset((short) preset);
            } else {
                // set each band to its preference
                short bc = equalizer.getNumberOfBands();
                // A stored level can never exceed max, so max + 1 marks a missing key: with max
                // 1500, a band with no saved key reads back 1501 and is set to 0 instead.
                int max = this.maxBandLevel;

                // unset value
                int unset = max + 1;

                for (int i = 0; i < bc; i++) {
                    int newLevel = prefs.getInt("eq.blevel" + i, unset);

                    // if preference is set
                    if (newLevel != unset) {
                        this.equalizer.setBandLevel((short) i, (short) newLevel);
                    } else {
                        // else set to default value (0)
                        this.equalizer.setBandLevel((short) i, (short) 0);
                    }
                }
            }
            // enabled/disabled
            setEqualizerEnabled(prefs.getBoolean(
                    "eq.enabled", false));
        }

        // reverb
        if (this.reverb != null) {
            // get the preset and set it
            int reverbPreset = prefs.getInt("prv.preset", 0);
            // With no saved value, reverb preset 0 is applied.
            this.reverb.setPreset((short) reverbPreset);

            // enabled/disable
            setReverbEnabled(prefs
                    .getBoolean("prv.enabled", false));
        }

        // bass boost
        if (this.bassBoost != null) {
            // Strength defaults to 0 when none was saved.
            int bassStrength = prefs.getInt("bb.strength", 0);
            if (bassStrength >= 0
                    || bassStrength <= 1000) {
                bassBoost.setStrength((short) bassStrength);
            }

            // As with the other effects, the enabled flag defaults to false, so the effect stays
            // off until it has been saved as enabled.
            setBassBoostEnabled(prefs.getBoolean(
                    "bb.enabled", false));
        }

        // virtualizer
        if (this.virtualizer != null) {
            int strength = prefs.getInt(
                    "vr.strength", 0);
            if (strength >= 0
                    || strength <= 1000) {
                virtualizer.setStrength((short) strength);
            }
            setVirtualizerEnabled(prefs.getBoolean(
                    "vr.enabled", false));
        }
    }

    /**
     * Invalid band or level values make the effect throw; the exception is swallowed and the call
     * returns quietly.
     */
    public void setBandLevel(short band, short level) {
        if (this.equalizer == null)
            return;

        try {
            this.equalizer.setBandLevel(band, level);
        } catch (Exception ex) {
            return;
        }
    }

    public void setEqualizerEnabled(boolean status) {
        if (this.equalizer != null) {
            this.equalizer.setEnabled(status);
        }
    }

    /**
     * Returns the band's level in millibels, or -1 when there is no equalizer or the call throws.
     */
    public short getBandLevel(short band) {
        if (this.equalizer == null) {
            return -1;
        }

        try {
            return this.equalizer.getBandLevel(band);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * releases all resources
     */
    public void release() {
        // Each effect is released and its field nulled, so a later attachToSession builds fresh
        // effects for the new session.
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }

        if (this.reverb != null) {
            this.reverb.release();
            this.reverb = null;
        }

        if (this.bassBoost != null) {
            this.bassBoost.release();
            this.bassBoost = null;
        }

        if (this.virtualizer != null) {
            this.virtualizer.release();
            this.virtualizer = null;
        }
    }

    public void setReverbEnabled(boolean status) {
        if (this.reverb != null) {
            this.reverb.setEnabled(status);
        }
    }

    /**
     * Center frequency of the band as reported by Equalizer, in milliHertz; -1 without an
     * equalizer or on error.
     */
    public int getCenterFreq(short band) {
        if (this.equalizer == null) {
            return -1;
        }

        try {
            return this.equalizer.getCenterFreq(band);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Stays 0 until attachToSession has created an equalizer and read its band count.
     */
    public short getBandCount() {
        return this.bandCount;
    }

    public void setBassBoostEnabled(boolean status) {
        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(status);
        }
    }

    public short getMinBandLevel() {
        return this.minBandLevel;
    }

    public void setVirtualizerEnabled(boolean status) {
        if (this.virtualizer != null) {
            this.virtualizer.setEnabled(status);
        }
    }

    /**
     * Negative preset numbers are ignored without calling the effect.
     */
    public void usePreset(short preset) {
        if (this.equalizer == null || preset < 0) {
            return;
        }
        try {
            this.equalizer.usePreset(preset);
        } catch (Exception ex) {
            return;
        }
    }

    public short getMaxBandLevel() {
        return this.maxBandLevel;
    }

    /**
     * Errors from the reverb are swallowed, so callers never see them.
     */
    public void setReverbPreset(short preset) {
        if (this.reverb == null) {
            return;
        }

        try {
            this.reverb.setPreset(preset);
        } catch (Exception ex) {
            // ignore
        }
    }

    public void setBassBoostStrength(short strength) {
        if (this.bassBoost == null) {
            return;
        }

        try {
            this.bassBoost.setStrength(strength);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Reports false both when the equalizer is missing and when reading its state throws.
     */
    public boolean isEqualizerEnabled() {
        if (this.equalizer == null) {
            return false;
        }

        try {
            return this.equalizer.getEnabled();
        } catch (Exception ex) {
            return false;
        }
    }

    public void setVirtualizerStrength(short strength) {
        if (this.virtualizer == null) {
            return;
        }

        try {
            this.virtualizer.setStrength(strength);
        } catch (Exception ex) {
            // ignore
        }
    }

    public boolean isReverbEnabled() {
        if (this.reverb == null) {
            return false;
        }

        try {
            return this.reverb.getEnabled();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isBassBoostEnabled() {
        if (this.bassBoost == null) {
            return false;
        }

        try {
            return this.bassBoost.getEnabled();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isVirtualizerEnabled() {
        if (this.virtualizer == null) {
            return false;
        }

        try {
            return this.virtualizer.getEnabled();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns -1 without an equalizer; otherwise returns the number of presets the device
     * equalizer offers.
     */
    public short getNumberOfPresets() {
        if (this.equalizer == null) {
            return -1;
        }

        try {
            return this.equalizer.getNumberOfPresets();
        } catch (Exception ex) {
            return -1;
        }
    }

    public short getCurrentPreset() {
        if (this.equalizer == null) {
            return -1;
        }

        try {
            return this.equalizer.getCurrentPreset();
        } catch (Exception ex) {
            return -1;
        }
    }

    public short getReverbPreset() {
        if (this.reverb == null) {
            return -1;
        }
        try {
            return this.reverb.getPreset();
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Rounded bass boost strength, in the 0 to 1000 range of BassBoost, or -1 when unavailable.
     */
    public short getBassBoostStrength() {
        if (this.bassBoost == null) {
            return -1;
        }
        try {
            return this.bassBoost.getRoundedStrength();
        } catch (Exception ex) {
            return -1;
        }
    }

    public short getVirtualizerStrength() {
        if (this.virtualizer == null) {
            return -1;
        }

        try {
            return this.virtualizer.getRoundedStrength();

        } catch (Exception ex) {
            return -1;
        }
    }
}
