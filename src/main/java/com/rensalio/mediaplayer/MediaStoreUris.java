package com.rensalio.mediaplayer;

import android.net.Uri;

/**
 * The URIs of the app's own views of the MediaStore.
 */
public class MediaStoreUris {

    /**
     * FolderProvider's files: the folders and audio files under a folder.
     */
    public static final Uri FILES_URI = Uri.parse("content://com.rensalio.mediaplayer.folders/files");
}
