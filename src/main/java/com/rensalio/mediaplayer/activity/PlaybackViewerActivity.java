/*
 * The activity binds the playback service in onCreate and releases it in onDestroy, and it reads
 * all of its state through the static MediaUtils.service. While the activity is started, a
 * broadcast receiver re-reads the track, the queue and the play state on each metachanged or
 * queuechanged action. A self-repeating runnable on the main handler moves the elapsed time once a
 * second. The queue list gets a MatrixCursor built by looking up each queued id in MediaStore. The
 * seek bar's max and progress are both set from the service's millisecond values.
 */
package com.rensalio.mediaplayer.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.adapter.SongListAdapter;
import com.rensalio.mediaplayer.util.ContextWrapperHolder;
import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * Shows the playing track with its times and a seek bar, the playback buttons and the queue, in
 * which a tap plays that row. It refreshes when the track or the queue changes.
 */
public class PlaybackViewerActivity extends AppCompatActivity implements ServiceConnection,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * queryQueue copies values by column index, so each MatrixCursor row lines up with this
     * projection; the same array serves as both the query projection and the matrix columns.
     */
    private static final String[] QUEUE_COLUMNS = new String[] { MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION };

    /**
     * Returned by MediaUtils.bindService and handed back in onDestroy.
     */
    private ContextWrapperHolder serviceToken;
    private TextView trackName;
    private TextView artistName;
    private TextView albumName;
    private TextView currentTime;
    private TextView totalTime;
    private SeekBar progress;
    private ImageView pauseButton;
    private SongListAdapter queueAdapter;

    /**
     * Built while the activity is created on the main thread, so it uses the main looper, and
     * posted runnables may touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Moves the elapsed time and the seek bar on once a second.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The chain reposts itself until onStop removes it, so there is at most one pending
            // tick while the activity is started.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered only between onStart and onStop, so no refreshes arrive while the screen is
     * hidden.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same full refresh, which also rebuilds the queue cursor.
            updateTrackInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_viewer);
        trackName = (TextView) findViewById(R.id.trackname);
        artistName = (TextView) findViewById(R.id.artistname);
        albumName = (TextView) findViewById(R.id.albumname);
        currentTime = (TextView) findViewById(R.id.currenttime);
        totalTime = (TextView) findViewById(R.id.totaltime);
        progress = (SeekBar) findViewById(R.id.progress);
        progress.setOnSeekBarChangeListener(this);
        pauseButton = (ImageView) findViewById(R.id.pause);
        MediaUtils.setPlaybackButtons(pauseButton, findViewById(R.id.next));
        findViewById(R.id.prev).setOnClickListener(this);

        // There is no cursor yet; updateTrackInfo supplies one once the service is available.
        queueAdapter = new SongListAdapter(this, R.layout.track_list_item, null, new String[] {},
                new int[] {}, 0);
        queueAdapter.queueMode = true;
        ListView queue = (ListView) findViewById(android.R.id.list);
        queue.setAdapter(queueAdapter);
        queue.setOnItemClickListener(this);

        // The binding lives from onCreate to onDestroy. If the connection arrives after onStart,
        // onStart's refresh returns early while MediaUtils.service is null, and onServiceConnected
        // refreshes again.
        serviceToken = MediaUtils.bindService(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rensalio.mediaplayer.metachanged");
        filter.addAction("com.rensalio.mediaplayer.queuechanged");
        registerReceiver(statusReceiver, filter);
        // Changes broadcast while the activity was stopped were missed, so the screen is refreshed
        // at once.
        updateTrackInfo();
        handler.post(progressUpdater);
    }

    @Override
    protected void onStop() {
        // Without this the runnable would keep rescheduling itself every second after the activity
        // is hidden.
        handler.removeCallbacks(progressUpdater);
        unregisterReceiver(statusReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MediaUtils.unbindService(serviceToken);
        // changeCursor closes the old cursor, which releases the last queue MatrixCursor.
        queueAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        updateTrackInfo();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Shows the service's current track, its queue and its play state.
     */
    void updateTrackInfo() {
        // Null before any connection; every field then keeps whatever it showed before.
        if (MediaUtils.service == null) {
            return;
        }
        try {
            trackName.setText(MediaUtils.service.getTrackName());
            artistName.setText(MediaUtils.service.getArtistName());
            albumName.setText(MediaUtils.service.getAlbumName());
            // Milliseconds. For example, 215000 gives formatDuration 215 seconds and a seek-bar
            // max of 215000, the same unit that updateProgress uses for the progress.
            long duration = MediaUtils.service.getDuration();
            totalTime.setText(MediaUtils.formatDuration(this, duration / 1000));
            progress.setMax((int) duration);
            // This runs on every track change as well, and each time it issues one MediaStore
            // query per queued id.
            queueAdapter.changeCursor(queryQueue(MediaUtils.service.getQueue()));
        } catch (RemoteException e) {
        }
        // These run even when a remote call above has thrown, so the button and the position still
        // refresh.
        MediaUtils.setPauseButtonImage(pauseButton);
        updateProgress();
    }

    void updateProgress() {
        if (MediaUtils.service == null) {
            return;
        }
        try {
            long position = MediaUtils.service.getPosition();
            currentTime.setText(MediaUtils.formatDuration(this, position / 1000));
            // The int cast keeps the bar in the same millisecond units as setMax.
            progress.setProgress((int) position);
        } catch (RemoteException e) {
        }
    }

    /**
     * The queue's tracks as MediaStore rows, in queue order.
     */
    private Cursor queryQueue(long[] ids) {
        // Each id gets its own query; an id that MediaStore does not return adds no row.
        MatrixCursor rows = new MatrixCursor(QUEUE_COLUMNS);
        for (long id : ids) {
            Cursor track = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    QUEUE_COLUMNS, MediaStore.Audio.Media._ID + " = ?",
                    new String[] { String.valueOf(id) }, null);
            if (track.moveToFirst()) {
                MatrixCursor.RowBuilder row = rows.newRow();
                for (int i = 0; i < QUEUE_COLUMNS.length; i++) {
                    // Every value is stored as a string, including _ID and DURATION; MatrixCursor
                    // parses them when a reader asks for a number.
                    row.add(track.getString(i));
                }
            }
            track.close();
        }
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The tapped row's list position is sent as the queue position.
            MediaUtils.service.setQueuePosition(position);
        } catch (RemoteException e) {
        }
    }

    /**
     * The previous button.
     */
    @Override
    public void onClick(View v) {
        try {
            MediaUtils.service.previous();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // updateProgress's own setProgress calls also land here with fromUser false; the check
        // stops each tick from seeking to where playback already is.
        if (fromUser && MediaUtils.service != null) {
            try {
                // The position is in milliseconds, because the bar's max was set from getDuration.
                MediaUtils.service.seekTo(position);
            } catch (RemoteException e) {
            }
            updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.playback_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the equalizer screen, which binds the service through its own connection.
        if (item.getItemId() == R.id.equalizer) {
            startActivity(new Intent(this, EqualizerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
