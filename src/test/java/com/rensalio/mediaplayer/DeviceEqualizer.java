/*
 * Answers Equalizer parameter queries under Robolectric. It reads the parameter code as the key's
 * first int in native order; 8-byte keys carry a band or preset index as their second int. Known
 * codes get a native-order reply rewound to its start; other codes go to ShadowEqualizer.
 */
package com.rensalio.mediaplayer;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The host's part: an equalizer with a device's figures (Robolectric's reports no presets, a
 * [0,0] level range and centre frequencies of 0): five bands from -1500 to 1500 millibel, their
 * centre frequencies in milliHertz, three presets and no preset in use.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * Indexed by the key's second int; the preset count reported is this length, so indices run 0
     * to 2.
     */
    static final String[] PRESETS = { "Normal", "Rock", "Jazz" };
    static final int[] CENTER_FREQUENCIES = { 60000, 230000, 910000, 3600000, 14000000 };

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The duplicate takes native order without changing the caller's buffer.
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int code = key.getInt(0);
        if (code == Equalizer.PARAM_LEVEL_RANGE) {
            // Minimum then maximum, two shorts in four bytes.
            return answer(buffer(4).putShort((short) -1500).putShort((short) 1500));
        }
        // Only a code plus band index (8 bytes) is answered here.
        if (code == Equalizer.PARAM_CENTER_FREQ && key.capacity() == 8) {
            return answer(buffer(4).putInt(CENTER_FREQUENCIES[key.getInt(4)]));
        }
        if (code == Equalizer.PARAM_CURRENT_PRESET) {
            // -1 is the reply for no preset in use.
            return answer(buffer(2).putShort((short) -1));
        }
        if (code == Equalizer.PARAM_GET_NUM_OF_PRESETS) {
            return answer(buffer(2).putShort((short) PRESETS.length));
        }
        if (code == Equalizer.PARAM_GET_PRESET_NAME && key.capacity() == 8) {
            // The name bytes sit at the start of a zero-filled buffer of the maximum string size.
            return answer(buffer(Equalizer.PARAM_STRING_SIZE_MAX).put(PRESETS[key.getInt(4)].getBytes()));
        }
        return super.getDefaultParameter(parameter);
    }

    private static Optional<ByteBuffer> answer(ByteBuffer value) {
        // The puts leave the position at the end, so it goes back to 0 for the reader.
        value.rewind();
        return Optional.of(value);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }
}
