/*
 * Robolectric tests that drive the podcast screens against a local PodcastWeb server serving the
 * sample files. startWeb starts that server and points the pref.searchurl preference at its search
 * path; stopWeb stops it after each test. The helpers build state step by step: podcasts
 * subscribes garden.xml, runs the started services and launches PodcastActivity; episodes then
 * taps that subscription; results polls until a background search and its first artwork have
 * arrived. The tests cover unsubscribing, adding a feed by URL or by search words, keeping a
 * search across recreation, the no-network error, the episode list and refresh, playback controls
 * and download, and audio focus.
 */
package com.rensalio.mediaplayer.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.TestHost;
import com.rensalio.mediaplayer.activity.PodcastActivity;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import podcastweb.PodcastWeb;

@RunWith(RobolectricTestRunner.class)
public class PodcastScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PodcastWeb web;

    @Before
    public void startWeb() throws Exception {
        web = new PodcastWeb(PodcastWeb.SAMPLE);
        // commit writes synchronously, so AddPodcast reads the local server's search URL from its
        // first use.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref.searchurl", web.url("search")).commit();
    }

    @After
    public void stopWeb() {
        web.stop();
    }

    /** The Podcasts screen with the sample feed garden.xml subscribed. */
    private Activity podcasts() throws Exception {
        // subscribe only starts the service; running the started services stores the subscription
        // before the screen queries it.
        PodcastUpdateService.subscribe(app, web.url("garden.xml"));
        TestHost.runStartedServices();
        return TestHost.launch(PodcastActivity.class);
    }

    /** The garden feed's episodes screen. */
    private Activity episodes() throws Exception {
        Activity activity = podcasts();
        // Row 0 is the garden subscription; the tap swaps the same activity's list to its
        // episodes.
        list(activity).performItemClick(null, 0, 0);
        TestHost.idle();
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestHost.idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The subscriptions' titles, oldest first. */
    private String subscriptions() {
        // Sorting by _id gives subscription order; each title is followed by ";", so an empty
        // string means there are no subscriptions.
        Cursor cursor = app.getContentResolver().query(SubscriptionProvider.CONTENT_URI, null, null, null, "_id");
        String titles = "";
        while (cursor.moveToNext()) {
            titles += cursor.getString(cursor.getColumnIndexOrThrow("title")) + ";";
        }
        return titles;
    }

    /** The search's results, once the search and the first row's artwork, on threads of their own, are in. */
    private static ListView results(Activity activity) throws InterruptedException {
        ListView results = list(activity);
        // Polls at most 200 times at 20 ms each, about 4 s, until the loading footer is gone and
        // row 0's thumbnail has a drawable; on timeout it returns anyway and the caller's
        // assertions decide.
        for (int i = 0; i < 200 && (results.getFooterViewsCount() > 0 || ((ImageView) results.getChildAt(0)
                .findViewById(R.id.listview_content_thumbnail)).getDrawable() == null); i++) {
            Thread.sleep(20);
            TestHost.idle();
        }
        return results;
    }

    /** Types text into AddPodcast's field and presses its button. */
    private static void add(Activity addPodcast, String text) {
        ((EditText) addPodcast.findViewById(R.id.AddPodcastUrl)).setText(text);
        click(addPodcast, R.id.AddPodcastButton);
    }

    @Test
    public void podcastsListsASubscriptionUnsubscribesItAfterConfirmAndOpensAddPodcast() throws Exception {
        Activity activity = podcasts();
        ListView list = list(activity);
        // The row text starts with the feed title; the rest of the row is not fixed.
        assertTrue(TestHost.row(list, 0).startsWith("Garden Hour "));
        assertEquals(View.GONE, activity.findViewById(R.id.nowplaying).getVisibility());

        // A long click opens a dialog; item 0 is picked and the positive button confirms, which
        // removes the only subscription.
        list.getChildAt(0).performLongClick();
        TestHost.idle();
        shadowOf(dialog()).clickOnItem(0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(0, list.getCount());

        shadowOf(activity).clickMenuItem(R.id.add_podcast);
        assertEquals(AddPodcast.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addPodcastSubscribesAUrlAndSearchesWords() throws Exception {
        ActivityController<AddPodcast> controller = Robolectric.buildActivity(AddPodcast.class).setup();
        Activity activity = controller.get();
        add(activity, web.url("night.xml"));
        // Running the started services stores the new subscription; the URL field is then left
        // empty for the next entry.
        TestHost.runStartedServices();
        assertEquals("Night Sky Notes;", subscriptions());
        assertEquals("", ((EditText) activity.findViewById(R.id.AddPodcastUrl)).getText().toString());

        add(activity, "night");
        // The first search is waited out, so its results and artwork are in before the second
        // search starts.
        results(activity);
        // a second search, which the screen keeps when it is recreated
        add(activity, "garden");
        // recreate builds a new activity instance; the results are awaited again on that instance
        // and still show only the garden search.
        activity = controller.recreate().get();
        ListView results = results(activity);
        assertEquals(1, results.getCount());
        assertEquals("Garden Hour Green Shed Radio", TestHost.row(results, 0));

        // Tapping a result subscribes its feed and finishes the screen; in _id order the new feed
        // follows Night Sky Notes.
        results.performItemClick(null, 0, 0);
        TestHost.runStartedServices();
        assertEquals("Night Sky Notes;Garden Hour;", subscriptions());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchsLoadingRowTakesNoTap() throws Exception {
        // a search server that never answers keeps the loading row up
        ServerSocket silent = new ServerSocket(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref.searchurl", "http://localhost:" + silent.getLocalPort() + "/search").commit();
        Activity activity = Robolectric.buildActivity(AddPodcast.class).setup().get();
        add(activity, "garden");
        ListView results = list(activity);
        View loading = results.getChildAt(0);
        // The centre of the loading row; a raw down and up lets the list's own touch handling
        // decide whether the row is tapped.
        float x = loading.getWidth() / 2f, y = loading.getTop() + loading.getHeight() / 2f;
        results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // One second of clock lets any posted click run; the screen is still open afterwards, so
        // the loading row took no tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        // once the server is gone, the search ends
        silent.close();
        // Closing the socket ends the pending request, and the loop waits up to about 4 s for the
        // footer to go, so the search thread ends within the test.
        for (int i = 0; i < 200 && results.getFooterViewsCount() > 0; i++) {
            Thread.sleep(20);
            TestHost.idle();
        }
    }

    @Test
    public void addPodcastWithoutNetworkShowsAnErrorWhoseButtonCloses() {
        // A null active network means no connection: adding a URL shows an error dialog instead of
        // starting a service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(AddPodcast.class).setup().get();
        add(activity, web.url("night.xml"));
        assertFalse(activity.isFinishing());

        // The dialog's positive button closes the screen, and no service has been started.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void episodesListTheShowsRefreshClearsItsProgressOnStatus2AndBackReturns() throws Exception {
        Activity activity = episodes();
        ListView shows = list(activity);
        // The garden feed has two shows, listed newest first.
        assertEquals(2, shows.getCount());
        assertTrue(TestHost.row(shows, 0).startsWith("Seeds in winter "));
        assertTrue(TestHost.row(shows, 0).endsWith(" 3.0 KB"));
        // the older show has no size: bound into the newer one's row, it shows none
        View recycled = shows.getAdapter().getView(1, shows.getChildAt(0), shows);
        assertEquals("", ((TextView) recycled.findViewById(R.id.file_size)).getText().toString());

        EpisodeListFragment fragment = (EpisodeListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_main_list_fragment);
        // The fragment's optionsMenu field is read directly so the same MenuItem can be selected
        // and then inspected.
        MenuItem refresh = fragment.optionsMenu.findItem(R.id.refresh);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, refresh);
        // While the refresh runs, the item carries an action view; once the update service has
        // run, the view is removed again.
        assertNotNull(refresh.getActionView());
        TestHost.runStartedServices();
        assertNull(refresh.getActionView());

        // Back leaves the episodes and shows the subscriptions again.
        TestHost.back(activity);
        assertTrue(TestHost.row(list(activity), 0).startsWith("Garden Hour "));
    }

    @Test
    public void podcastViewPlaysSeeksStepsMovesAndDownloads() throws Exception {
        TestHost.media();
        // The served service instance is the one PodcastView controls, so the test can read its
        // state directly.
        PodcastPlaybackService service = TestHost.serve(PodcastPlaybackService.class);
        Activity episodes = episodes();
        // the older show, garden-1.mp3
        list(episodes).performItemClick(null, 1, 0);
        // The intent started by the tap is the one used to build PodcastView, so the view opens on
        // that show.
        PodcastView view = Robolectric.buildActivity(PodcastView.class, shadowOf(episodes).getNextStartedActivity())
                .setup().get();

        // The play button toggles: the first click starts garden-1.mp3, the second pauses it.
        click(view, R.id.btnPlay);
        assertTrue(service.isPlaying());
        assertEquals(web.url("garden-1.mp3"), service.getDataSource());
        click(view, R.id.btnPlay);
        assertFalse(service.isPlaying());

        // the bar seeks at most once per 250 ms of the clock
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a key press moves the bar 50 of its 1000 steps: 9 s of the player's 180 s
        view.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        TestHost.idle();
        assertEquals(9000, service.getPosition());
        // Forward adds 5000 ms to 9000, giving 14000; two Backward steps of 5000 ms each bring it
        // back to 4000.
        click(view, R.id.btnForward);
        assertEquals(14000, service.getPosition());
        click(view, R.id.btnBackward);
        click(view, R.id.btnBackward);
        assertEquals(4000, service.getPosition());

        long playing = view.podcastId;
        CharSequence title = ((TextView) view.findViewById(R.id.ViewShowTitle)).getText();
        // Next moves to the other show, and the seek bar hides because that show is not the one
        // playing; a second Next returns to the playing show, since the feed has two shows.
        click(view, R.id.btnNext);
        assertEquals(View.INVISIBLE, view.seekBar.getVisibility());
        assertNotEquals(title, ((TextView) view.findViewById(R.id.ViewShowTitle)).getText());
        click(view, R.id.btnNext);
        assertEquals(playing, view.podcastId);
        assertEquals(View.VISIBLE, view.seekBar.getVisibility());
        // Previous steps the same way in reverse, ending on the playing show with its original
        // title.
        click(view, R.id.btnPrevious);
        assertEquals(View.INVISIBLE, view.seekBar.getVisibility());
        click(view, R.id.btnPrevious);
        assertEquals(playing, view.podcastId);
        assertEquals(title, ((TextView) view.findViewById(R.id.ViewShowTitle)).getText());

        // After the download service runs, the local file matches the sample's length and the
        // button's image becomes the discard drawable.
        click(view, R.id.download);
        TestHost.runStartedServices();
        assertEquals(new File(PodcastWeb.SAMPLE, "garden-1.mp3").length(),
                new File(PodcastCursor.getPodcastDirectory(app), "garden-1.mp3").length());
        assertEquals(R.drawable.ic_action_discard,
                shadowOf(((ImageButton) view.findViewById(R.id.download)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void focusLossPausesAndALaterGainResumes() throws Exception {
        TestHost.media();
        PodcastPlaybackService service = TestHost.serve(PodcastPlaybackService.class);
        service.setDataSource(web.url("garden-1.mp3"));
        service.start();
        // The listener is taken from the service's last audio focus request, so the test can feed
        // it focus changes directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // A transient loss pauses playback; the gain that follows resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        TestHost.idle();
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        TestHost.idle();
        assertTrue(service.isPlaying());

        // after a lasting loss, a gain does not resume
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        TestHost.idle();
        assertFalse(service.isPlaying());

        // idle and unbound, it stops itself
        service.onUnbind(null);
        // One minute of clock lets the service's delayed stop run once it is idle and unbound.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
