/*
 * Joins several literal pieces, Base64-decodes them, XORs each byte with a repeating key and reads
 * the result as UTF-8; decodeString puts its first piece in front of that decoded text.
 */
package com.rensalio.mediaplayer;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64XorDecoder {
    public static String decodeString() {

        String base64String =
                "";

        String encoded = base64String;
        encoded +=
                "";

        encoded +=
                "";

        encoded +=
                "";

        return base64String + decodeBase64(encoded);
    }

    private static String decodeBase64(String str) {
        byte[] base64result = Base64.decode(str, Base64.NO_WRAP);
        String encryptionKey = "";
        return xorDecode(base64result, encryptionKey);
    }

    private static String xorDecode(byte[] buffer, String key) {
        byte[] keyBytes = key.getBytes();
        byte[] decrypted = new byte[buffer.length];
        int keyIndex = 0;

        // An empty key is rejected before the loop, which would otherwise index past the key
        // array.
        if (keyBytes.length == 0)
            throw new IllegalArgumentException("empty security key");

        // The key repeats: with a 3-byte key, bytes 0, 3 and 6 use key byte 0, and bytes 1, 4 and
        // 7 use key byte 1.
        for (int i = 0; i < buffer.length; i++) {
            decrypted[i] = (byte) (buffer[i] ^ keyBytes[keyIndex]);
            keyIndex++;

            if (keyIndex >= keyBytes.length)
                keyIndex = 0;
        }

        String res = "";

        try {
            res = new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }
}
