/*
 * Presents the playback queue as a Cursor over MediaStore audio rows, in queue order. reloadTracks
 * fetches the queue ids from the owner's service, runs one IN query for all of them sorted by _id,
 * and records the returned ids in mediaIds. onMove maps each queue index to its row by binary
 * search over those ids, and the column getters then read from that row of the wrapped cursor.
 * requery repeats the load.
 */
package com.rensalio.mediaplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

class WidgetCursor extends AbstractCursor {

    final WidgetRemoteViewsFactory owner;
    private Cursor cursor;

    /**
     * Starts empty, so count is 0 when the first getQueue call fails.
     */
    private long[] playlistIds = new long[]{};
    private long[] mediaIds;

    private String[] columnNames;
    private int count;
    private int position;
    private Context context;

    public WidgetCursor(WidgetRemoteViewsFactory owner, Context context,
                        String[] projection) {
        super();
        this.owner = owner;
        this.columnNames = projection;
        this.context = context;
        reloadTracks();
    }

    /**
     * Closes any previous query first, so repeated requery calls do not leave cursors open.
     */
    private void reloadTracks() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;

        try {
            playlistIds = owner.service.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Count follows the queue length, not the query result, so a duplicated id still takes one
        // position for each occurrence.
        this.count = playlistIds.length;

        if (count == 0) {
            return;
        }

        // build the query string. we search for all elements in the playlist
        // instead of searching one by one
        StringBuilder trackByTrackArgs = new StringBuilder();
        // For queue 12, 7, 30 the selection becomes _id IN (12,7,30).
        trackByTrackArgs.append("_id IN (");

        for (int i = 0; i < count; i++) {
            trackByTrackArgs.append(playlistIds[i]);
            if (i < count - 1) {
                // comma-separate the ids
                trackByTrackArgs.append(",");
            }
        }

        trackByTrackArgs.append(")");

        ContentResolver resolver = context.getContentResolver();

        // Sorting by _id keeps mediaIds ascending, which the binary search in onMove requires.
        cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.columnNames,
                trackByTrackArgs.toString(), null, "_id");

        if (cursor == null) {
            count = 0;
        } else {
            int queryResultLength = cursor.getCount();
            // mediaIds[i] holds the _id of row i of the sorted result.
            this.mediaIds = new long[queryResultLength];

            cursor.moveToFirst();

            int idIndex = cursor.getColumnIndexOrThrow("_id");

            for (int i = 0; i < queryResultLength; i++) {
                mediaIds[i] = cursor.getLong(idIndex);
                cursor.moveToNext();
            }

            cursor.moveToFirst();
            this.position = -1;
        }
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    @Override
    public int getInt(int column) {
        return cursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return cursor.getLong(column);
    }

    @Override
    public short getShort(int column) {
        return cursor.getShort(column);
    }

    @Override
    public String getString(int column) {
        return cursor.getString(column);
    }

    @Override
    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (oldPosition == newPosition) // no move.
            return true;

        // Moves past the end of the queue, and any move before a successful query, are refused.
        if (playlistIds == null || mediaIds == null
                || newPosition >= playlistIds.length)
            return false;

        long newPlaylistId = playlistIds[newPosition];
        // Example: queue 12, 7, 30 gives mediaIds 7, 12, 30; moving to position 0 looks up 12,
        // finds index 1, and moves the wrapped cursor to row 1.
        int location = Arrays.binarySearch(mediaIds, newPlaylistId);
        // An id absent from the result makes binarySearch return a negative value, so
        // moveToPosition fails and the move reports false.
        boolean moved = cursor.moveToPosition(location);
        this.position = newPosition;

        return moved;
    }

    @Override
    public void close() {
        super.close();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public boolean requery() {
        reloadTracks();
        return true;
    }

}
