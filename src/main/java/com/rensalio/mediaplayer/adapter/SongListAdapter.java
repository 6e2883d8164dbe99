/*
 * Cursor adapter for song rows. newView builds each row and attaches a holder with its child views
 * and reusable text buffers, and bindView fills in the title, formatted duration, artist, album
 * art and a now-playing marker from the cursor. Column indexes are resolved from the cursor on
 * each bind. The marker compares the row with the playback service, reached through the static
 * MediaUtils.service: by queue position when queueMode is set, otherwise by audio id, and setting
 * playlistMode turns the audio-id match off. Both public flags are read on every bind.
 */
package com.rensalio.mediaplayer.adapter;

import static android.provider.MediaStore.Audio.AudioColumns.ALBUM;
import static android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID;
import static android.provider.MediaStore.Audio.AudioColumns.ARTIST;
import static android.provider.MediaStore.Audio.AudioColumns.DURATION;
import static android.provider.MediaStore.MediaColumns.TITLE;

import android.content.Context;
import android.content.res.Resources;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.util.MediaUtils;

public class SongListAdapter extends SimpleCursorAdapter {
    
    /**
     * One builder is shared by all rows and emptied before each use.
     */
    private final StringBuilder artistBuilder = new StringBuilder();
    private final Resources resources;
    /**
     * Decoded once in the constructor and shared as the row background, the fallback art and the
     * art for unknown albums; filtering and dithering are turned off for it.
     */
    private final BitmapDrawable defaultArt;
    private final String unknownArtist;

    /**
     * When playlistMode is set and queueMode is clear, no row gets the play marker.
     */
    public boolean playlistMode;
    public boolean queueMode;
    int titleColumn;
    int durationColumn;
    int artistColumn;
    int albumColumn;
    int albumIdColumn;
    /**
     * Column of the audio id used for the marker match: the playlist member audio id when the
     * cursor has one, otherwise _ID.
     */
    int audioIdColumn;

    public SongListAdapter(Context context, int layout, Cursor c, String[] from,
                           int[] to, int flags) {
        super(context, layout, c, from, to, flags);

        this.resources = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.albumart_mp_unknown_list);
        this.defaultArt = new BitmapDrawable(resources, bitmap);
        this.defaultArt.setFilterBitmap(false);
        this.defaultArt.setDither(false);

        this.unknownArtist = context.getString(R.string.unknown_artist_name);
    }

    private void bindColumns(Cursor source) {
        if (source != null) {
            // These columns are required; if one is missing, getColumnIndexOrThrow throws out of
            // bindView.
            titleColumn = source.getColumnIndexOrThrow(TITLE);
            artistColumn = source.getColumnIndexOrThrow(ARTIST);
            durationColumn = source.getColumnIndexOrThrow(DURATION);
            albumColumn = source.getColumnIndexOrThrow(ALBUM);
            albumIdColumn = source.getColumnIndexOrThrow(ALBUM_ID);
            
            // A playlist members cursor carries AUDIO_ID; for other cursors this throws
            // IllegalArgumentException and _ID is used instead.
            try {
                audioIdColumn = source.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);

            } catch (IllegalArgumentException e) {
                audioIdColumn = source.getColumnIndexOrThrow(BaseColumns._ID);
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the holder set in newView, so every view bound here must come from this
        // adapter's newView.
        SongListHolder existing = (SongListHolder) view.getTag();
        bindColumns(cursor);

        // Copies the title into the holder's buffer, which the cursor enlarges if needed, so no
        // new String is made per row.
        cursor.copyStringToBuffer(titleColumn, existing.titleBuffer);
        existing.title.setText(existing.titleBuffer.data, 0, existing.titleBuffer.sizeCopied);

        // MediaStore durations are in milliseconds, so this gives whole seconds; anything under
        // one second, such as 800, becomes 0 and shows as blank.
        int duration = cursor.getInt(durationColumn) / 1000;
        if (duration == 0) {
            existing.duration.setText("");
        } else {
            existing.duration.setText(MediaUtils
                    .formatDuration(context, duration));
        }

        artistBuilder.delete(0, artistBuilder.length());

        String artist = cursor.getString(artistColumn);
        // Both null and MediaStore.UNKNOWN_STRING fall back to the localized unknown-artist text.
        if (artist != null && !artist.equals(MediaStore.UNKNOWN_STRING)) {
            artistBuilder.append(artist);
        } else {
            artistBuilder.append(unknownArtist);
        }


        int len = artistBuilder.length();
        // The array starts at 200 chars and only grows: a 250-char name replaces it with a
        // 250-slot array that is kept for later rows.
        if (existing.artistChars.length < len) {
            existing.artistChars = new char[len];
        }

        artistBuilder.getChars(0, len, existing.artistChars, 0);
        existing.artist.setText(existing.artistChars, 0, len);

        // The value stays -1 when there is no service or the call throws, so no row is marked. In
        // queue mode getQueuePosition() is compared with the row position; otherwise
        // getAudioId() is compared with the audio id.
        long currentId = -1;
        if (MediaUtils.service != null) {
            try {
                if (queueMode) {
                    currentId = MediaUtils.service.getQueuePosition();

                } else {
                    currentId = MediaUtils.service.getAudioId();
                }

            } catch (RemoteException ex) {
            }
        }

        ImageView art = existing.albumArt;
        long id = cursor.getLong(albumIdColumn);
        String albumname = cursor.getString(albumColumn);

        // Only albums with a real name look up art, and MediaUtils.getAlbumArt is given defaultArt
        // as its fallback.
        if (albumname != null && !albumname.equals(MediaStore.UNKNOWN_STRING)) {
            art.setImageDrawable(MediaUtils.getAlbumArt(context, id, defaultArt));

        } else {
            art.setImageDrawable(defaultArt);
        }

        ImageView indicator = existing.playIndicator;

        // Worked case: in queue mode, row 4 is marked when getQueuePosition() returns 4. Row
        // positions are never negative, so a currentId of -1 marks nothing.
        if ((queueMode && cursor.getPosition() == currentId)
                || (!queueMode && !playlistMode && cursor.getLong(audioIdColumn) == currentId)) {
            indicator.setImageResource(R.drawable.indicator_ic_mp_playing_list);
            indicator.setVisibility(View.VISIBLE);

        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the row through the base class, then caches its child views and preallocated buffers
     * in a holder tag so that bindView skips findViewById. The album art view gets defaultArt as
     * its background and one pixel of right padding.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);

        SongListHolder existing = new SongListHolder();

        existing.title = (TextView) v.findViewById(R.id.songTitle);
        existing.artist = (TextView) v.findViewById(R.id.artistName);
        existing.duration = (TextView) v.findViewById(R.id.duration);
        existing.albumArt = (ImageView) v.findViewById(R.id.coverArtImg);
        existing.albumArt.setBackgroundDrawable(defaultArt);
        existing.albumArt.setPadding(0, 0, 1, 0);
        existing.playIndicator = (ImageView) v
                .findViewById(R.id.play_indicator);
        // Starting sizes: a 100-char title buffer and a 200-char artist array, which bindView
        // grows when needed.
        existing.titleBuffer = new CharArrayBuffer(100);
        existing.artistChars = new char[200];

        v.setTag(existing);

        return v;
    }
}
