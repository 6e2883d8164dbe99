/*
 * Cursor adapter for playlist rows. Each bound row shows the playlist name on the first line,
 * picks an icon by playlist id, and hides the play indicator and the second line. Column indexes
 * are looked up again from the cursor on every bind, so they match the cursor being drawn. The
 * getView and newView overrides pass straight to the base class.
 */
package com.rensalio.mediaplayer.adapter;

import static android.provider.MediaStore.Audio.PlaylistsColumns.NAME;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

public class PlaylistAdapter extends SimpleCursorAdapter {

    /**
     * Column positions set by bindColumns; valid only for the cursor bound most recently.
     */
    int nameColumn;
    int idColumn;
    
    
    private Context context;

    public PlaylistAdapter(Context context, int layout, Cursor c, String[] from,
            int[] to, int flags) {
    	
        super(context, layout, c, from, to, flags);
        this.context = context;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the name or the
     * _ID column; a null cursor leaves the old indexes in place.
     */
    private void bindColumns(Cursor source) {
        if (source != null) {
            nameColumn = source.getColumnIndexOrThrow(NAME);
            idColumn = source.getColumnIndexOrThrow(BaseColumns._ID);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView line1 = (TextView) view.findViewById(R.id.line1);
        bindColumns(cursor);

        line1.setText(cursor.getString(nameColumn));        

        final long playlistId = cursor.getLong(idColumn);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        // Id -1 gets the recently-added icon; every other id gets the plain playlist icon.
        if (playlistId == -1) {
            icon.setImageResource(R.drawable.ic_mp_playlist_recently_added_list);

        } else {
            icon.setImageResource(R.drawable.ic_mp_playlist_list);
        }

        // Makes the icon wrap its content by editing its existing layout params in place.
        LayoutParams params = icon.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;

        ImageView indicator = (ImageView) view.findViewById(R.id.play_indicator);
        // Both are hidden on every bind, so no playlist row ever shows a play indicator or a
        // second line.
        indicator.setVisibility(View.GONE);

        View line2 = view.findViewById(R.id.line2);
        line2.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return super.newView(context, cursor, parent);
    }
}
