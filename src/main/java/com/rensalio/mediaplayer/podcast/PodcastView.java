/*
 * Shows one podcast episode with its title, description and subscription icon, and drives a bound
 * playback service through play, seek, next/previous and download controls. onCreate reads the
 * episode and subscription ids from the intent, wires the listeners and loads every episode id of
 * the subscription. Loader 1 then queries the episode row, and onEpisodesLoaded shows it. The
 * service is bound in onStart and unbound in onStop; once connected, refreshPlaybackState reads
 * the duration, data source and current show, and starts a self-rescheduling progress loop through
 * updateHandler. Listener classes in sibling files change this activity's package-private fields
 * directly.
 */
package com.rensalio.mediaplayer.podcast;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.util.MediaUtils;

import java.io.ByteArrayInputStream;

/**
 * Activity for viewing an individual podcast and playing/downloading it.
 */
public class PodcastView extends Activity implements LoaderManager.LoaderCallbacks {
    
    long subscriptionId;
    /**
     * Id of the displayed episode: -1 when the intent carries none, and replaced by the id of each
     * loaded row.
     */
    long podcastId;
    /**
     * Ids of the subscription's episodes in provider order; null if the query returned no cursor.
     */
    long episodeIds[];
    /**
     * Position of podcastId in episodeIds; it stays 0 if the id is not in the list.
     */
    int episodeIndex;
    
    private TextView showTitle;
    private TextView showDescription;
    private ImageButton playButton;
    private ImageButton backwardButton;
    private ImageButton forwardButton;
    private ImageButton downloadButton;
    private ImageView iconView;
    SeekBar seekBar;
    TextView currentTimeView;
    TextView totalTimeView;
    /**
     * Milliseconds reported by the service, divided by 1000 for display and used to scale between
     * positions and the 0..1000 seek bar.
     */
    long duration;
    
    long seekBackwardMs = 5000;
    long seekForwardMs = 5000;
    
    /**
     * When false, the next loaded row is shown even if its id equals podcastId; the next-episode
     * listener clears it before restarting the loader.
     */
    boolean initialized = false;

    /**
     * Also overwritten from the service's getDataSource in refreshPlaybackState.
     * togglePlayback compares it with selectedUrl so it does not add the same podcast twice.
     */
    private String currentUrl = null; //url of currently playing episode
    /**
     * URL or local path picked for the displayed episode on the last play request.
     */
    private String selectedUrl = null;
    IPodcastPlaybackService playbackControl = null;
    private boolean updatesPaused;
    
    long lastSeekTime;
    /**
     * Position in milliseconds that the user sought to; -1 means none, so updateProgress asks the
     * service instead.
     */
    long seekPosition = -1;
    /**
     * True from the start of a seek bar touch until it ends.
     */
    boolean userSeeking = false;
    
    //===============================================
    //  Click Listeners
    //===============================================

    private View.OnClickListener nextListener = new NextEpisodeClickListener(this);
    
    private View.OnClickListener previousListener = new PreviousEpisodeListener(this);

    private View.OnClickListener forwardListener = new SeekForwardListener(this);

    private View.OnClickListener backwardListener = new SeekBackwardListener(this);

    private View.OnClickListener playListener = new PlayPauseListener(this);

    private View.OnClickListener downloadListener = new DownloadClickListener(this);

    //===============================================
    //  Other Listeners & Handlers
    //===============================================
    
    private ServiceConnection serviceConnection = new PodcastServiceConnection(this);

    /**
     * Receives message 1, the progress tick, which scheduleProgressUpdate posts.
     */
    private final Handler updateHandler = new PodcastViewHandler(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * Wrapper for the displayed episode row, set by onEpisodesLoaded and read by togglePlayback
     * for the URL and titles.
     */
    private PodcastCursor episode;
    
    //===============================================
    //  Class Methods
    //===============================================
    
    private void showEpisode(PodcastCursor episode) {
        showTitle.setText(episode.getTitle());
        
        // The description is rendered as HTML; a null description leaves the previous text in
        // place.
        String description = episode.getDescription();
        if (description != null) {
            showDescription.setText(Html.fromHtml(description));
        }
        
        // The row's subscription id replaces the one from the intent before the icon is loaded.
        subscriptionId = episode.getSubscriptionId();
        loadSubscriptionIcon(subscriptionId);
    }
    
    /**
     * Helper method to bind the {@code PodcastPlaybackService} to the current Activity.
     * @return {@code true} if the service is bound.
     */
    private boolean bindPlaybackService() {
        // Starting the service as well as binding lets it outlive the binding until it stops
        // itself. Flags 0 means the bind does not create the service, so the start has to come
        // first.
        startService(new Intent(this, PodcastPlaybackService.class));
        return bindService(
                new Intent().setClass(this, PodcastPlaybackService.class), 
                serviceConnection, 
                0);
    }

    /**
     * Loads the IDs of all podcasts associated with {@code subscriptionId}
     * @param subscriptionId the ID of the subscription associated with the desired podcasts.
     * @return an array containing the IDs of all podcasts associated with the specified subscription.
     */
    private long[] loadEpisodeIds(long subscriptionId) {
        long[] episodeIds;
        Uri uri;
        Cursor cursor;
        
        uri = ContentUris.withAppendedId(SubscriptionProvider.CONTENT_URI, subscriptionId);
        // Builds the subscription's episode list URI: the subscription URI with the id appended,
        // then "podcasts".
        uri = Uri.withAppendedPath(uri, "podcasts");
        String[] projection = new String[]{
                "_id", 
                "title", 
                "url",
                "fileSize",
                "show_date"
        };
        cursor = getContentResolver().query(uri, 
                projection, 
                null, null, null);
        
        // Copies each id while finding podcastId's position: ids [7, 9, 12] with podcastId 9 give
        // episodeIndex 1. An empty cursor gives a zero-length array.
        if (cursor != null) {
            int count = cursor.getCount();
            
            episodeIds = new long[count];
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow("_id");
            for (int i = 0; i < count; i++) {
                episodeIds[i] = cursor.getLong(columnIndex);
                if (episodeIds[i] == podcastId) {
                    episodeIndex = i;
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            episodeIds = null;
        }

        return episodeIds;
    }
    
    /**
     * Helper method to unbind the {@code PodcastPlaybackService} from the current Activity.
     */
    private void unbindPlaybackService() {
        unbindService(serviceConnection);
        // onServiceDisconnected is not called for a normal unbind, so the reference is cleared
        // here for the null checks in the progress loop and the buttons.
        playbackControl = null;
    }
    
    /**
     * Schedules the information on the screen to be updated.  This is used to dynamically update
     * the current play progress.
     * @param delayMs delay in milliseconds before the next update
     */
    void scheduleProgressUpdate(long delayMs) {
        if (!updatesPaused) {
            Message message = updateHandler.obtainMessage(1);
            // Removing any pending tick first keeps a single update loop running, even when
            // several callers schedule one.
            updateHandler.removeMessages(1);
            updateHandler.sendMessageDelayed(message, delayMs);
        }
    }
    
    private void updateDownloadButton(PodcastCursor episode) {
        // Only switches to the discard icon; an episode that is not downloaded keeps the button's
        // current icon.
        if (episode.isDownloaded(this)) {
            downloadButton.setImageResource(R.drawable.ic_action_discard);
        }
    }

    /**
     * Update the screen according to the current playback state.
     *
     */
    final void refreshPlaybackState() {
        // Stays -2 if a remote call fails, which hides the progress controls below.
        long currentShowId = -2;
        try {
            duration = playbackControl.getDuration();
            currentUrl = playbackControl.getDataSource();
            currentShowId = playbackControl.getCurrentShowId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Milliseconds are formatted as whole seconds: 125000 becomes 125 s.
        totalTimeView.setText(MediaUtils.formatDuration(this, duration/1000));
        
        // The seek bar and times are shown only while the service's current show is the episode on
        // screen.
        if (currentShowId == podcastId) {
            seekBar.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
        }
        // updateProgress returns the delay to the next tick, so this starts or restarts the update
        // loop.
        scheduleProgressUpdate(updateProgress());
        updatePlayButton();
    }

    /**
     * Helper method to load and format the icon for the associated subscription.
     * @param subscriptionId ID of the subscription associated with this podcast.
     */
    private void loadSubscriptionIcon(long subscriptionId) {
        String[] projection = new String[]{
                "_id",
                "title", 
                "icon"
        };
        // The numeric id is joined into the selection string as a literal.
        String selection = "_id = " + subscriptionId;
        
        Cursor cursor = getContentResolver().query(SubscriptionProvider.CONTENT_URI,
                projection, selection, null, null);
        
        // Reads the first matching row's icon blob; a non-null blob is decoded into a bitmap,
        // otherwise a placeholder drawable is shown.
        cursor.moveToFirst();
        byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
        cursor.close();
        
        if (icon != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(icon));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            iconView.setImageDrawable(drawable);
        } else {
            Resources resources = getResources();
            iconView.setImageDrawable(resources.getDrawable(R.drawable.podcase_icon_unknown_list));
        }
    }
    
    /**
     * Method to update the current play progress on the screen, based on the
     * current playback status.
     * 
     * @return length of time until the next progress update should be displayed
     */
    final long updateProgress() {
        long pos;
        long delay;
        
        if (playbackControl == null) {
            // Not bound yet: poll again in half a second.
            delay = 500;
        } else {
            try {
                // During a drag the sought position is shown in place of the service's.
                if (seekPosition < 0) {
                    pos = playbackControl.getPosition();
                } else {
                    pos = seekPosition;
                }
                // Aligns the next tick with the next whole second: at pos 3250 the delay is 750
                // ms.
                delay = 1000 - (pos % 1000);
                // Without a positive duration the division below would fail, so the bar is reset
                // to 0 instead.
                if (pos >= 0 && duration > 0) {
                    currentTimeView.setText(MediaUtils.formatDuration(this, pos/1000));
                    
                    if (playbackControl.isPlaying()) {
                        currentTimeView.setVisibility(View.VISIBLE);
                    } else {
                        // While paused, the loop polls every 500 ms instead of once per second.
                        delay = 500;
                    }
                    
                    // Maps the position onto the bar's 0..1000 range: pos 30000 of duration 120000
                    // gives 250.
                    seekBar.setProgress((int) (1000 * pos / duration));
                } else {
                    seekBar.setProgress(0);
                }
            } catch (RemoteException ex) {
                // A failed remote call retries after half a second.
                delay = 500;
            }
        }
        
        return delay;
    }
    
    /**
     * Updates the play button depending on the current play state.
     */
    final void updatePlayButton() {
        try {
            // Shows pause while playing, and play otherwise, including while unbound.
            if (playbackControl != null && playbackControl.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_mp_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_mp_play);
            }
        } catch (RemoteException e) {
            // do nothing
        }
    }
    
    /**
     * Toggles the playback service between play and pause.  Determines the URL of the associated podcast,
     * and sends it to the playback service if that is not the currently playing podcast.
     */
    final void togglePlayback() {
        try {
            if (playbackControl != null) {
                if (playbackControl.isPlaying()) {
                    playbackControl.pause();
                } else {
                    //Get the URL of the file
                    if (episode.isDownloaded(this)) {
                        selectedUrl = episode.getLocalPath(this);
                    } else {
                        selectedUrl = episode.getUrl();
                    }
                    // The episode is set only when it differs from the one the service already
                    // has.
                    if (!selectedUrl.equals(currentUrl)) {
                        playbackControl.setDataSource(selectedUrl);
                        currentUrl = selectedUrl;
                    }
                    // The ids and titles are sent on every start, even when the source was
                    // unchanged.
                    playbackControl.setNowPlaying(podcastId, subscriptionId);
                    playbackControl.setTitles(
                            episode.getTitle(), 
                            episode.getSubscriptionTitle());
                    playbackControl.start();
                    // Re-reads the service state, which updates the controls and restarts the
                    // progress loop.
                    refreshPlaybackState();
                }
                updatePlayButton();
            }
        } catch (Exception ex) {
        }
    }
    

    public void onEpisodesLoaded(Loader loader, Cursor cursor) {
        // An empty result leaves the screen and the current episode unchanged.
        if (cursor.moveToFirst()) {
            episode = new PodcastCursor(cursor);
            // The row is redrawn only when its id differs from podcastId or the view was reset,
            // and podcastId then follows the loaded row.
            if (episode.getId() != podcastId || !initialized) {
                showEpisode(episode);
                initialized = true;
            }
            podcastId = episode.getId();
            updateDownloadButton(episode);
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_episodes);
        
        Intent intent = getIntent();
        // Both ids default to -1 when the intent lacks them.
        podcastId = intent.getLongExtra("PodcastId", -1);
        subscriptionId = intent.getLongExtra("subscriptionId", -1);
        
        showTitle = (TextView) findViewById(R.id.ViewShowTitle);
        showDescription = (TextView) findViewById(R.id.ViewShowDescription);
        backwardButton = (ImageButton) findViewById(R.id.btnBackward);
        backwardButton.setOnClickListener(backwardListener);
        forwardButton = (ImageButton) findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(forwardListener);
        findViewById(R.id.btnNext).setOnClickListener(nextListener);
        findViewById(R.id.btnPrevious).setOnClickListener(previousListener);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        playButton.requestFocus();
        playButton.setOnClickListener(playListener);
        downloadButton = (ImageButton) findViewById(R.id.download);
        downloadButton.setOnClickListener(downloadListener);
        iconView = (ImageView) findViewById(R.id.icon);
        
        // Uses the intent's subscriptionId, so episodeIndex points at the episode the view was
        // opened with.
        episodeIds = loadEpisodeIds(subscriptionId);
        
        currentTimeView = (TextView) findViewById(R.id.currenttime);
        totalTimeView = (TextView) findViewById(R.id.totaltime);
        seekBar = (SeekBar) findViewById(R.id.podcastSeekBar);
        // The 0..1000 scale is what updateProgress and SeekBarListener convert positions to and
        // from.
        seekBar.setMax(1000);
        if (seekBar instanceof SeekBar) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        
        // Loader 1 queries the row for podcastId, and onLoadFinished passes the result to
        // onEpisodesLoaded.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        String[] projection = new String[]{"_id", 
                "title", 
                "subscriptionId", 
                "subscriptionTitle", 
                "description", 
                "duration", 
                "fileSize", 
                "url"};
        
        Uri uri;
        CursorLoader cursorLoader;
        
        switch (id) {
        // Only loader id 1 is known; any other id gets null.
        case 1:
            //Query for this podcast
            uri = ContentUris.withAppendedId(
                    PodcastContentProvider.CONTENT_URI, podcastId);
            cursorLoader = new CursorLoader(this, uri, projection, null, null, null);
            break;
        default:
            cursorLoader = null;
        }
        
        return cursorLoader;
    }
    
    @Override
    protected void onDestroy() {
        // Cleared so that a later load redraws the row even when its id is unchanged.
        initialized = false;
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        onEpisodesLoaded(loader, (Cursor) cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Binding follows the visible lifetime: bound here and unbound in onStop.
        bindPlaybackService();
    }

    @Override
    protected void onStop() {
        unbindPlaybackService();
        super.onStop();
    }
    
}
