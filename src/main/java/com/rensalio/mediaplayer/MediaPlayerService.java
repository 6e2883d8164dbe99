/*
 * Runs a play queue of MediaStore audio ids for MediaPlayerServiceBinder, which edits queue and
 * position directly and calls openTrack, play, playAt and queueChanged. openTrack fills the
 * current-track fields from the MediaStore and prepares the single MediaPlayer. play, pause and
 * stop act only once prepared is true, and each mirrors its state to the lock-screen client.
 * onCompletion moves on through playAt, so tracks chain until the end of the queue.
 */
package com.rensalio.mediaplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of MediaStore audio ids with a {@link MediaPlayer} and moves on to the next
 * track when one completes. It broadcasts com.rensalio.mediaplayer.metachanged when the track
 * changes and com.rensalio.mediaplayer.queuechanged when the queue changes, shows the track on the
 * lock screen and keeps the player's audio effects in an {@link AudioEffectsManager}.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Sent with no extras after every openTrack, whether or not the track prepared.
     */
    static final String META_CHANGED = "com.rensalio.mediaplayer.metachanged";
    /**
     * Sent by queueChanged, which the binder calls after each insert or removal.
     */
    static final String QUEUE_CHANGED = "com.rensalio.mediaplayer.queuechanged";

    /**
     * openTrack reads these columns by index 0 to 6, so reordering them means changing those reads
     * too.
     */
    private static final String[] TRACK_COLUMNS = new String[] { MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };

    MediaPlayer player;
    AudioEffectsManager effects;
    RemoteControlCompat remoteControl;
    private AudioManager audioManager;

    final List<Long> queue = new ArrayList<Long>();
    /**
     * Index into queue of the current track, -1 for none; openCurrent and playAt ignore any value
     * outside 0 to size-1.
     */
    int position = -1;
    /**
     * True only after openTrack's prepare succeeded, until stop or the next openTrack; guards the
     * player calls that need a prepared player.
     */
    boolean prepared;

    /**
     * The current track's fields stay -1 or null when the MediaStore has no row for it.
     */
    long trackId = -1;
    long artistId = -1;
    String title;
    String artist;
    String album;
    String path;

    private final IBinder binder = new MediaPlayerServiceBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        effects = new AudioEffectsManager(this);
        // Effects are attached once, to this one player, which openTrack reuses through reset
        // instead of replacing.
        effects.attachToSession(player);

        // Media-button presses from the lock screen come back as a broadcast limited to this
        // package.
        Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(getPackageName());
        remoteControl = new RemoteControlCompat(PendingIntent.getBroadcast(this, 0, mediaButton,
                PendingIntent.FLAG_IMMUTABLE));
        RemoteControlHelper.registerClient(audioManager, remoteControl);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a tap on a row of the home-screen widget names the queue row to play
        if (intent != null) {
            // Without the extra the index is -1, which playAt rejects, so a plain start does
            // nothing but keep the service running.
            playAt((int) intent.getLongExtra("EXTRA_PLAYBACK_ID", -1));
        }
        // A sticky service can be restarted with a null intent, which is why the intent is checked
        // above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The effects are released before the player they are attached to.
        effects.release();
        player.release();
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with 3 queued tracks, completing row 1 plays row 2, while completing row 2 only
        // marks the lock screen stopped and leaves prepared true, so a later play starts that
        // track over.
        if (position + 1 < queue.size()) {
            next();
        } else {
            setPlayState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    /**
     * Opens the queue row at position, if there is one.
     */
    void openCurrent() {
        // Positions out of range, including -1 on an empty queue, open nothing and leave prepared
        // as it was.
        if (position >= 0 && position < queue.size()) {
            openTrack(MediaStore.Audio.Media._ID + " = ?", String.valueOf(queue.get(position)));
        }
    }

    /**
     * Opens the first MediaStore track that the selection finds, or the file at arg when none is
     * found, and shows it as the current track.
     */
    void openTrack(String selection, String arg) {
        // Clearing first means a lookup that finds no row keeps nothing from the previous track.
        trackId = -1;
        artistId = -1;
        title = null;
        artist = null;
        album = null;
        // When no row matches, arg itself is used as the data source.
        path = arg;
        long duration = 0;
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                TRACK_COLUMNS, selection, new String[] { arg }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                trackId = cursor.getLong(0);
                title = cursor.getString(1);
                artist = cursor.getString(2);
                album = cursor.getString(3);
                artistId = cursor.getLong(4);
                duration = cursor.getLong(5);
                path = cursor.getString(6);
            }
            cursor.close();
        }

        // Cleared before reset so that a failed setDataSource or prepare leaves the service
        // unprepared; the error is only logged, and play then starts nothing.
        prepared = false;
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e("MediaPlayerService", "cannot open " + path, e);
        }

        // true starts the metadata empty, so none of the previous track's keys survive.
        remoteControl.editMetadata(true)
                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, album)
                .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration)
                .apply();
        // Sent even when prepare failed, so listeners also see the cleared fields.
        sendBroadcast(new Intent(META_CHANGED));
    }

    void play() {
        // After stop or a failed open, play first reopens queue[position]; if that fails again
        // nothing starts.
        if (!prepared) {
            openCurrent();
        }
        if (prepared) {
            player.start();
            setPlayState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    void pause() {
        // isPlaying is asked only when prepared, as the player may otherwise be reset or in error.
        if (prepared && player.isPlaying()) {
            player.pause();
            setPlayState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    void stop() {
        if (prepared) {
            player.stop();
            // A stopped MediaPlayer must be prepared again before start, so clearing this makes
            // the next play reopen the track.
            prepared = false;
            setPlayState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    /**
     * Plays queue row index, if the queue has one.
     */
    void playAt(int index) {
        if (index >= 0 && index < queue.size()) {
            // position is set before opening, so a track that fails to prepare still becomes the
            // current row.
            position = index;
            openCurrent();
            play();
        }
    }

    void next() {
        // At the last row position+1 is out of range and next does nothing; previous at row 0 does
        // the same.
        playAt(position + 1);
    }

    void previous() {
        playAt(position - 1);
    }

    void queueChanged() {
        sendBroadcast(new Intent(QUEUE_CHANGED));
        // the home-screen widget lists the queue
        AppWidgetManager widgets = AppWidgetManager.getInstance(this);
        // Makes each of this app's home-screen widgets reload its list from its adapter.
        widgets.notifyAppWidgetViewDataChanged(
                widgets.getAppWidgetIds(new ComponentName(this, WidgetProvider.class)), R.id.widget_list);
    }

    private void setPlayState(int state) {
        remoteControl.setPlaybackState(state);
    }

    int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    int getSampleRate() {
        String rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // 0 when the device reports no output sample rate.
        return rate == null ? 0 : Integer.parseInt(rate);
    }
}
