/*
 * Fast-scroll sections come from the ARTIST column, and each bind fills two text lines from the
 * cursor, using AlbumAdapter's rule for unknown names.
 */
package com.rensalio.mediaplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

/**
 * Binds artist rows: the artist's name in line1 and the counts of albums and songs in line2.
 */
public class ArtistsAdapter extends SectionCursorAdapter {
    private final String unknownArtist;

    public ArtistsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags, MediaStore.Audio.Artists.ARTIST);
        // Resolved once here rather than on every bind.
        unknownArtist = context.getString(R.string.unknown_artist_name);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
        ((TextView) view.findViewById(R.id.line1)).setText(AlbumAdapter.nameOrUnknown(artist, unknownArtist));
        // getInt on a null count gives 0 on the usual SQLite cursors.
        int albums = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));
        int songs = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
        ((TextView) view.findViewById(R.id.line2)).setText(
                context.getString(R.string.albums_songs_count, albums, songs));
    }
}
