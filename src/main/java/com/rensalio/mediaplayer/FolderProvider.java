package com.rensalio.mediaplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The folders and audio files under a folder, taken from the MediaStore's music rows, behind
 * {@link MediaStoreUris#FILES_URI}. Its rows have the columns _id (an audio row's MediaStore id,
 * 0 for a folder), title, data and _data (the path) and type ("folder" or "audio"), sorted by
 * title, then type.
 * <p>
 * A query with one selection argument lists that folder: a "folder" row for each subfolder that
 * holds music and an "audio" row for each track directly in it; with none it lists the last
 * folder shown, kept under "pref.rootpath" (else the external storage). A query with two
 * arguments (a path and a type) answers that one file's row.
 */
public class FolderProvider extends ContentProvider {

    private static final String[] COLUMNS = new String[] { "_id", "title", "data", "_data", "type" };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        boolean oneFile = selectionArgs != null && selectionArgs.length == 2;
        String folder = selectionArgs != null ? selectionArgs[0]
                : PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref.rootpath",
                        Environment.getExternalStorageDirectory().getPath());

        List<Object[]> rows = new ArrayList<Object[]>();
        TreeSet<String> subfolders = new TreeSet<String>();
        Cursor audio = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA },
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        while (audio.moveToNext()) {
            String path = audio.getString(2);
            if (oneFile ? path.equals(folder) : path.startsWith(folder + "/")) {
                String rest = path.substring(Math.min(folder.length() + 1, path.length()));
                int slash = rest.indexOf('/');
                if (oneFile || slash == -1) {
                    rows.add(new Object[] { audio.getLong(0), audio.getString(1), path, path, "audio" });
                } else {
                    subfolders.add(rest.substring(0, slash));
                }
            }
        }
        audio.close();
        for (String name : subfolders) {
            String path = folder + "/" + name;
            rows.add(new Object[] { 0, name, path, path, "folder" });
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                int byTitle = ((String) a[1]).compareTo((String) b[1]);
                return byTitle != 0 ? byTitle : ((String) a[4]).compareTo((String) b[4]);
            }
        });

        MatrixCursor cursor = new MatrixCursor(COLUMNS, rows.size());
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
