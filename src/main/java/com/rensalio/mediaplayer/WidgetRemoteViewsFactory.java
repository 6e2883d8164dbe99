/*
 * Feeds an app widget's list with one row per queued track. onCreate starts and binds the playback
 * service, and the connection callback fills the service field. onDataSetChanged builds a
 * WidgetCursor over the queue, but only once the service is connected. getViewAt reads title,
 * artist and duration from that cursor to fill each row, and attaches a fill-in intent that
 * carries the row position. onDestroy unbinds and closes the cursor.
 */
package com.rensalio.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private int appWidgetId;

    private Cursor cursor;
    private final String titleColumn = "title";
    private final String artistColumn = "artist";
    private final String durationColumn = "duration";

    /**
     * Written by WidgetServiceConnection on connect and on disconnect, and read by WidgetCursor to
     * fetch the queue.
     */
    IMediaPlaybackService service = null;

    /**
     * getViewAt resolves each column by name, so the index notes here are informational.
     */
    private String[] projection = new String[]{
            "_id", // index 0
            "title", // 1
            "album", // 2
            "artist", // 3
            "duration" // 4
    };

    private ServiceConnection serviceConnection = new WidgetServiceConnection(
            this);

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra("appWidgetId", 0);
    }

    private String formatTrackNumber(int position) {
        return String.format("%d", position);
    }

    /**
     * Converts milliseconds to m:ss: 185000 gives 185 seconds, shown as 3:05, and minutes are not
     * capped, so 3725000 shows 62:05; zero or negative durations give 0:00 or --:-- depending on
     * showZero.
     */
    public static String formatDuration(long duration, boolean showZero) {
        if (duration > 0) {
            long seconds = duration / 1000;

            return String.format("%d:%02d", seconds / 60,
                    seconds % 60);

        } else if (showZero)
            return "0:00";
        else
            return "--:--";
    }

    private boolean bindPlaybackService() {
        // start the service before binding to it
        Intent service = new Intent(context, MediaPlayerService.class);
        // A started service keeps running apart from this binding, and flags 0 bind without
        // auto-creating the service.
        context.startService(service);
        return context.bindService(service, serviceConnection, 0);
    }

    private void unbindPlaybackService() {
        context.unbindService(serviceConnection);
        service = null;
    }

    @Override
    public int getCount() {
        // Before the service connects no cursor exists, so the list shows no rows.
        if (cursor == null || cursor.isClosed())
            return 0;

        return cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_list_item);

        // load data from the cursor
        String trackTitle = context.getString(R.string.unknown_title_name);
        String trackArtist = context.getString(R.string.unknown_artist_name);
        long trackDuration = 0;

        // If the move fails, the row keeps the unknown title and artist and a zero duration.
        if (cursor.moveToPosition(position)) {
            trackTitle = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn));
            trackArtist = cursor.getString(cursor.getColumnIndexOrThrow(artistColumn));
            trackDuration = cursor.getLong(cursor.getColumnIndexOrThrow(durationColumn));
        }

        // Rows are numbered from 1.
        rv.setTextViewText(R.id.text1, formatTrackNumber(position + 1));
        rv.setTextViewText(R.id.text2, trackTitle);
        rv.setTextViewText(R.id.text3, trackArtist);

        // A zero duration shows a blank instead of --:--.
        if (trackDuration == 0) {
            // duration is not set
            rv.setTextViewText(R.id.text4, " ");
        } else {
            rv.setTextViewText(R.id.text4, formatDuration(trackDuration, false));
        }

        // fill-in intent carrying the clicked position
        Intent fillIntent = new Intent();
        Bundle extras = new Bundle();
        // The extra carries the list position, not a track id, even though it is stored as a long.
        extras.putLong("EXTRA_PLAYBACK_ID", position);
        fillIntent.putExtras(extras);
        rv.setOnClickFillInIntent(R.id.widget_list_item, fillIntent);

        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        bindPlaybackService();
    }

    @Override
    public void onDataSetChanged() {
        // Without a connected service no cursor is built, so the old cursor, if any, stays in use.
        if (service != null) {
            if (cursor != null)
                cursor.close();

            cursor = new WidgetCursor(this, context, projection);
        }
    }

    @Override
    public void onDestroy() {
        unbindPlaybackService();

        if (cursor != null)
            cursor.close();
    }

}
