/*
 * Cursor adapter for track rows that follows the same steps as SongListAdapter. newView attaches a
 * TrackListHolder with the child views and reusable buffers, and bindView fills in the title,
 * duration, artist and album art and marks the playing row. There is no playlist-mode flag here,
 * and queueMode is package-private. Column indexes are resolved again on every bind, and the
 * playing row is found through the static MediaUtils.service.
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
import android.os.Handler;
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

public class TrackListAdapter extends SimpleCursorAdapter {
    
    /**
     * One builder is shared by every row and emptied before each use.
     */
    private final StringBuilder builder = new StringBuilder();
    private final Resources resources;
    private final BitmapDrawable defaultArt;
    private final String unknownArtist;
    
    /**
     * Package-private and false by default, so rows are matched by audio id unless code in this
     * package sets it.
     */
    boolean queueMode;
    
    int titleColumn;
    int durationColumn;
    int audioIdColumn;
    int artistColumn;
    int albumIdColumn;
    int albumColumn;

    /**
     * The no-argument constructor ties this handler to the looper of the thread that builds the
     * adapter; on a thread without a looper, construction throws.
     */
    Handler handler = new Handler();

    public TrackListAdapter(Context context, int layout, Cursor c, String[] from,
                            int[] to, int flags) {
        super(context, layout, c, from, to, flags);

        this.resources = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.albumart_mp_unknown_list);
        // Decoded once and reused for every row; filtering and dithering keep their defaults.
        this.defaultArt = new BitmapDrawable(resources, bitmap);
        this.unknownArtist = context.getString(R.string.unknown_artist_name);
    }

    private void bindColumns(Cursor source) {
        if (source != null) {
            // AUDIO_ID is tried first, and any exception here, not only a missing column, falls
            // back to _ID.
            try {
                audioIdColumn = source.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);

            } catch (Exception e) {
                audioIdColumn = source.getColumnIndexOrThrow(BaseColumns._ID);
            }
            
            // These columns are required; if one is missing, getColumnIndexOrThrow throws out of
            // bindView.
            titleColumn = source.getColumnIndexOrThrow(TITLE);
            artistColumn = source.getColumnIndexOrThrow(ARTIST);
            durationColumn = source.getColumnIndexOrThrow(DURATION);
            albumColumn = source.getColumnIndexOrThrow(ALBUM);
            albumIdColumn = source.getColumnIndexOrThrow(ALBUM_ID);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Depends on the holder that newView stored as the tag.
        TrackListHolder holder = (TrackListHolder) view.getTag();
        bindColumns(cursor);

        cursor.copyStringToBuffer(titleColumn, holder.titleBuffer);
        holder.title.setText(holder.titleBuffer.data, 0,
                holder.titleBuffer.sizeCopied);

        // Milliseconds become whole seconds, and anything under one second shows as blank.
        int duration = cursor.getInt(durationColumn) / 1000;
        if (duration == 0) {
            holder.duration.setText("");

        } else {
            holder.duration.setText(MediaUtils
                    .formatDuration(context, duration));
        }

        builder.delete(0, builder.length());

        String artist = cursor.getString(artistColumn);
        if (artist != null && !artist.equals(MediaStore.UNKNOWN_STRING)) {
            builder.append(artist);
        } else {
            builder.append(unknownArtist);
        }

        int len = builder.length();
        // Grows only when a name is longer than the current array: a 250-char name gets a 250-slot
        // array that later rows keep.
        if (holder.artistChars.length < len) {
            holder.artistChars = new char[len];
        }

        builder.getChars(0, len, holder.artistChars, 0);
        holder.artist.setText(holder.artistChars, 0, len);

        ImageView art = holder.albumArt;
        long id = cursor.getLong(albumIdColumn);
        String albumname = cursor.getString(albumColumn);
        // An album that is null or MediaStore.UNKNOWN_STRING shows defaultArt without a lookup.
        if (albumname == null || albumname.equals(MediaStore.UNKNOWN_STRING)) {
            art.setImageDrawable(defaultArt);

        } else {
            art.setImageDrawable(MediaUtils.getAlbumArt(context, id, defaultArt));
        }

        ImageView indicator = holder.playIndicator;
        // Remains -1 if there is no service or the call throws RemoteException.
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

        // Queue mode matches getQueuePosition() against the row position. Otherwise
        // getAudioId() is matched against the audio id, with no playlist-mode exception
        // here.
        if ((queueMode && cursor.getPosition() == currentId)
                || (!queueMode && cursor.getLong(audioIdColumn) == currentId)) {
            indicator.setImageResource(R.drawable.indicator_ic_mp_playing_list);
            indicator.setVisibility(View.VISIBLE);

        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Row views come from the base class; the holder caches their children so that bindView
        // skips findViewById.
        View v = super.newView(context, cursor, parent);
        TrackListHolder holder = new TrackListHolder();

        holder.title = (TextView) v.findViewById(R.id.songTitle);
        holder.artist = (TextView) v.findViewById(R.id.artistName);
        holder.duration = (TextView) v.findViewById(R.id.duration);
        holder.playIndicator = (ImageView) v.findViewById(R.id.play_indicator);
        holder.albumArt = (ImageView) v.findViewById(R.id.coverArtImg);

        holder.albumArt.setBackgroundDrawable(defaultArt);
        holder.albumArt.setPadding(0, 0, 1, 0);

        // Starting sizes for the reusable buffers, which bindView grows when a value is longer.
        holder.titleBuffer = new CharArrayBuffer(100);
        holder.artistChars = new char[200];

        v.setTag(holder);

        return v;
    }
}
