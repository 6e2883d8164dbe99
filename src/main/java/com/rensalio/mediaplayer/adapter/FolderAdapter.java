/*
 * Rows must have "title" and "type" columns; getColumnIndexOrThrow throws if either is missing.
 * Each bind sets the text and picks one of two icons.
 */
package com.rensalio.mediaplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

/**
 * Binds the rows of a folder listing: the title, with an icon that tells a folder from a track.
 */
public class FolderAdapter extends CursorAdapter {

    public FolderAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.folder_listview, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.line1)).setText(
                cursor.getString(cursor.getColumnIndexOrThrow("title")));
        // Only the exact string "folder" counts; any other value, null included, gets the track
        // icon.
        boolean folder = "folder".equals(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(
                folder ? R.drawable.ic_folder : R.drawable.ic_track);
    }
}
