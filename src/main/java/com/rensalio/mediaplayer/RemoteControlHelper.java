/*
 * Looks up AudioManager's registerRemoteControlClient and unregisterRemoteControlClient once, in a
 * static initializer, using the client class that RemoteControlCompat loads. registerClient then
 * invokes the register handle on a given AudioManager. If the class or the methods cannot be
 * found, available stays false and registerClient does nothing.
 */
package com.rensalio.mediaplayer;

import android.media.AudioManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Registers a {@link RemoteControlCompat}'s client with the
 * {@link AudioManager} through reflection.
 */
@SuppressWarnings("rawtypes")
public class RemoteControlHelper {
    private static Method registerMethod;
    private static Method unregisterMethod;

    /**
     * Set only after both methods are found, so a partial lookup leaves it false.
     */
    private static boolean available = false;
    static {
        try {
            Class remoteControlClientClass = RemoteControlCompat
                    .loadClientClass(RemoteControlHelper.class.getClassLoader());

            registerMethod = AudioManager.class.getMethod(
                    "registerRemoteControlClient", remoteControlClientClass);
            unregisterMethod = AudioManager.class.getMethod(
                    "unregisterRemoteControlClient", remoteControlClientClass);

            available = true;

        } catch (ClassNotFoundException e) {
            // remote control classes not available
        } catch (NoSuchMethodException e) {
            // remote control methods not available
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
        }
    }

    public static void registerClient(AudioManager am, RemoteControlCompat c) {
        if (available) {
            try {
                // Failures from the reflective call are logged rather than thrown.
                registerMethod.invoke(am, c.getRemoteControlClient());
            } catch (Exception ex) {
                Log.e("RemoteControlHelper", ex.getMessage(), ex);
            }
        }
    }
}
