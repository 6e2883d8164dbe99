/*
 * Forwards metadata calls to a RemoteControlClient.MetadataEditor object through reflection, so
 * nothing here refers to that type directly. The constructor looks up putString, putBitmap,
 * putLong, clear and apply once. Each put method then invokes its handle and returns this for
 * chaining, and apply commits the edits. When RemoteControlCompat.available is false, every call
 * is a no-op and the editor may be null.
 */
package com.rensalio.mediaplayer;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

/**
 * A reflection-based wrapper around a {@code RemoteControlClient.MetadataEditor},
 * used by the {@link RemoteControlCompat}.
 */
public class MetadataEditorWrapper {
    // methods to call the Remote Control Client

    final RemoteControlCompat client;
    private Object editor;
    private Method applyMethod;
    private Method clearMethod;
    private Method putStringMethod;
    private Method putBitmapMethod;
    private Method putLongMethod;

    MetadataEditorWrapper(RemoteControlCompat client, Object editor) {
        this.client = client;

        // When the API exists, a null editor would fail at getClass below, so it is rejected up
        // front.
        if (RemoteControlCompat.available && editor == null) {
            throw new IllegalArgumentException(
                    "Remote Control API's exist, should not be given a null MetadataEditor");
        }

        if (RemoteControlCompat.available) {

            // Lookups use the runtime class of the editor and exact parameter types, with int keys
            // as Integer.TYPE and long values as Long.TYPE.
            Class<?> editorClass = editor.getClass();
            try {
                putStringMethod = editorClass.getMethod("putString",
                        Integer.TYPE, String.class);
                putBitmapMethod = editorClass.getMethod("putBitmap",
                        Integer.TYPE, Bitmap.class);
                putLongMethod = editorClass.getMethod("putLong",
                        Integer.TYPE, Long.TYPE);
                clearMethod = editorClass.getMethod("clear");
                applyMethod = editorClass.getMethod("apply");

            } catch (Exception e) {
                // Any lookup failure, such as a missing method, is rethrown unchecked, so
                // construction fails instead of leaving null handles.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        this.editor = editor;
    }

    public MetadataEditorWrapper putLong(int key, long value) {
        if (RemoteControlCompat.available) {
            try {
                // Reflection unboxes the autoboxed key and value; exceptions raised by the target
                // are wrapped in RuntimeException.
                putLongMethod.invoke(editor, key, value);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public MetadataEditorWrapper putBitmap(int key, Bitmap value) {
        if (RemoteControlCompat.available) {
            try {
                putBitmapMethod.invoke(editor, key, value);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public MetadataEditorWrapper putString(int key, String value) {
        if (RemoteControlCompat.available) {
            try {
                putStringMethod.invoke(editor, key, value);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public void apply() {
        if (RemoteControlCompat.available) {
            try {
                applyMethod.invoke(editor);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
