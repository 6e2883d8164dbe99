/*
 * The superclass indexes fast-scroll sections on the ALBUM column. Each bind reads the name, the
 * artist and the _ID from the cursor, and it loads the art through MediaUtils.getAlbumArt with one
 * shared placeholder drawable. ArtistsAdapter reuses nameOrUnknown for its artist names.
 */
package com.rensalio.mediaplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * Binds album rows: the album's name in line1, its artist in line2 and its art as the icon.
 * MediaStore's unknown marker shows as the localized unknown names.
 */
public class AlbumAdapter extends SectionCursorAdapter {
    private final Drawable defaultArt;
    private final String unknownAlbum;
    private final String unknownArtist;

    public AlbumAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags, MediaStore.Audio.Albums.ALBUM);
        // Loaded once and passed to every getAlbumArt call as the fallback image.
        defaultArt = context.getResources().getDrawable(R.drawable.albumart_mp_unknown_list, null);
        unknownAlbum = context.getString(R.string.unknown_album_name);
        unknownArtist = context.getString(R.string.unknown_artist_name);
    }

    /**
     * Null and MediaStore's unknown marker both give the supplied text. For example,
     * nameOrUnknown(null, "Unknown album") returns "Unknown album", while any other name is
     * returned unchanged.
     */
    static String nameOrUnknown(String name, String unknown) {
        return name == null || name.equals(MediaStore.UNKNOWN_STRING) ? unknown : name;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
        ((TextView) view.findViewById(R.id.line1)).setText(nameOrUnknown(album, unknownAlbum));
        ((TextView) view.findViewById(R.id.line2)).setText(nameOrUnknown(artist, unknownArtist));
        // In an albums row, _ID is the album id that the art lookup needs.
        long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(
                MediaUtils.getAlbumArt(context, albumId, defaultArt));
    }
}
