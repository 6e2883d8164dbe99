package com.rensalio.mediaplayer;

import android.app.PendingIntent;

import java.lang.reflect.Method;

/**
 * A reflection-based wrapper around {@code android.media.RemoteControlClient}, which shows the
 * playing track and the play state on the lock screen where that class exists.
 */
@SuppressWarnings("rawtypes")
public class RemoteControlCompat {
    private static Class clientClass;
    private static Method editMetadataMethod;
    private static Method setPlaybackStateMethod;

    static boolean available = false;

    private Object client;

    static {
        try {
            clientClass = loadClientClass(RemoteControlCompat.class.getClassLoader());
            editMetadataMethod = clientClass.getMethod("editMetadata", Boolean.TYPE);
            setPlaybackStateMethod = clientClass.getMethod("setPlaybackState", Integer.TYPE);
            available = true;
        } catch (ClassNotFoundException e) {
            // remote control classes not available
        } catch (NoSuchMethodException e) {
            // remote control methods not available
        }
    }

    public static Class loadClientClass(ClassLoader loader) throws ClassNotFoundException {
        return loader.loadClass("android.media.RemoteControlClient");
    }

    /**
     * @param mediaButtonIntent the intent sent when a media button is pressed on the lock screen
     */
    @SuppressWarnings("unchecked")
    public RemoteControlCompat(PendingIntent mediaButtonIntent) {
        if (available) {
            try {
                client = clientClass.getConstructor(PendingIntent.class).newInstance(mediaButtonIntent);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Starts editing the metadata; apply() on the returned editor shows it.
     */
    public MetadataEditorWrapper editMetadata(boolean startEmpty) {
        Object editor = null;
        if (available) {
            try {
                editor = editMetadataMethod.invoke(client, startEmpty);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return new MetadataEditorWrapper(this, editor);
    }

    public void setPlaybackState(int state) {
        if (available) {
            try {
                setPlaybackStateMethod.invoke(client, state);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    public Object getRemoteControlClient() {
        return client;
    }
}
