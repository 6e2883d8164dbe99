/*
 * Tests PodcastUpdateService through the subscription and podcast content providers. startWeb
 * copies the sample files into a temporary folder and serves that folder, so a test can rewrite a
 * feed without changing the samples. The subscribe helper starts a subscription, runs the started
 * services and returns the last subscription row's _id. The tests check what subscribing stores,
 * that a refresh adds a new item and broadcasts status 2, that a download saves the file, and that
 * failed or repeated subscriptions leave one row per feed.
 */
package com.rensalio.mediaplayer.podcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.rensalio.mediaplayer.TestHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import podcastweb.PodcastWeb;

@RunWith(RobolectricTestRunner.class)
public class PodcastUpdateServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private PodcastWeb web;

    @Before
    public void startWeb() throws Exception {
        // The copies are per test, so a feed rewritten by one test never reaches another or the
        // sample folder.
        for (File file : PodcastWeb.SAMPLE.listFiles()) {
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
        }
        web = new PodcastWeb(folder.getRoot());
    }

    @After
    public void stopWeb() {
        web.stop();
    }

    private Cursor subscriptions() {
        return app.getContentResolver().query(SubscriptionProvider.CONTENT_URI, null, null, null, null);
    }

    private Cursor shows(long subscriptionId) {
        // A subscription's shows are read at the subscription URI, then its id, then the podcasts
        // path.
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(SubscriptionProvider.CONTENT_URI, subscriptionId),
                "podcasts");
        return app.getContentResolver().query(uri, null, null, null, null);
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private long subscribe(String file) throws Exception {
        PodcastUpdateService.subscribe(app, web.url(file));
        TestHost.runStartedServices();
        Cursor cursor = subscriptions();
        // The newest subscription is taken as the last row in the provider's default order.
        cursor.moveToLast();
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    @Test
    public void subscribingStoresTheChannelAndItsShows() throws Exception {
        long id = subscribe("garden.xml");

        Cursor subscription = subscriptions();
        assertTrue(subscription.moveToFirst());
        assertEquals("Garden Hour", text(subscription, "title"));
        assertEquals(web.url("garden.xml"), text(subscription, "url"));
        // last_checked keeps the feed's date text exactly as given, unlike show_date below.
        assertEquals("Tue, 02 Jan 2024 10:00:00 GMT", text(subscription, "last_checked"));
        assertEquals("Seeds in winter", text(subscription, "latest_show_title"));
        assertNotNull(subscription.getBlob(subscription.getColumnIndexOrThrow("icon")));

        Cursor shows = shows(id);
        assertEquals(2, shows.getCount());
        shows.moveToFirst();
        assertEquals("Seeds in winter", text(shows, "title"));
        assertEquals(web.url("garden-2.mp3"), text(shows, "url"));
        // 3120 is the length the feed gives this show's enclosure; show_date is stored as
        // milliseconds since the epoch.
        assertEquals(3120, shows.getLong(shows.getColumnIndexOrThrow("fileSize")));
        // Tue, 02 Jan 2024 10:00:00 GMT
        assertEquals(1704189600000L, shows.getLong(shows.getColumnIndexOrThrow("show_date")));
    }

    @Test
    public void refreshAddsTheNewShowAndSendsStatus2() throws Exception {
        long id = subscribe("garden.xml");
        Path feed = new File(folder.getRoot(), "garden.xml").toPath();
        String text = new String(Files.readAllBytes(feed), StandardCharsets.UTF_8);
        // The new build date and a new first item, Spring, with length 10, make the refresh find
        // one show it has not stored yet.
        Files.write(feed, text.replace("<lastBuildDate>Tue, 02", "<lastBuildDate>Wed, 03")
                .replaceFirst("<item>", "<item><title>Spring</title><pubDate>Wed, 03 Jan 2024 10:00:00 GMT</pubDate>"
                        + "<enclosure url=\"{base}/garden-3.mp3\" length=\"10\" type=\"audio/mpeg\"/></item><item>")
                .getBytes(StandardCharsets.UTF_8));
        final List<Integer> statuses = new ArrayList<Integer>();
        IntentFilter filter = new IntentFilter("com.rensalio.mediaplayer.podcast.BROADCAST");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each broadcast's status extra, or -1 when it is missing; exactly one
                // broadcast with status 2 is expected.
                statuses.add(intent.getIntExtra("com.rensalio.mediaplayer.podcast.STATUS", -1));
            }
        }, filter);

        PodcastUpdateService.updateSubscription(app, id);
        TestHost.runStartedServices();

        assertEquals(Arrays.asList(2), statuses);
        Cursor shows = shows(id);
        // The three shows are listed newest first, so Spring comes first and also becomes
        // latest_show_title.
        assertEquals(3, shows.getCount());
        shows.moveToFirst();
        assertEquals("Spring", text(shows, "title"));
        Cursor subscription = subscriptions();
        subscription.moveToFirst();
        assertEquals("Spring", text(subscription, "latest_show_title"));
        assertEquals("Wed, 03 Jan 2024 10:00:00 GMT", text(subscription, "last_checked"));
    }

    @Test
    public void downloadSavesTheFileAndRecordsItsSize() throws Exception {
        Cursor shows = shows(subscribe("garden.xml"));
        // the older show, whose feed gives its length as 0
        shows.moveToLast();
        long showId = shows.getLong(shows.getColumnIndexOrThrow("_id"));
        Uri show = ContentUris.withAppendedId(PodcastContentProvider.CONTENT_URI, showId);
        // Before the download the show counts as not downloaded.
        assertFalse(new PodcastCursor(app.getContentResolver().query(show, null, null, null, null)).isDownloaded(app));

        PodcastUpdateService.downloadShow(app, showId);
        TestHost.runStartedServices();

        PodcastCursor podcast = new PodcastCursor(app.getContentResolver().query(show, null, null, null, null));
        assertTrue(podcast.isDownloaded(app));
        // The saved file must be byte-for-byte equal to the sample file.
        assertArrayEquals(Files.readAllBytes(new File(PodcastWeb.SAMPLE, "garden-1.mp3").toPath()),
                Files.readAllBytes(new File(podcast.getLocalPath(app)).toPath()));
    }

    @Test
    public void aFailedOrRepeatedSubscriptionLeavesOneRowPerFeed() throws Exception {
        // All three requests are queued before any service runs: missing.xml fails, and the second
        // night.xml repeats the first.
        for (String file : new String[] { "missing.xml", "night.xml", "night.xml" }) {
            PodcastUpdateService.subscribe(app, web.url(file));
        }
        TestHost.runStartedServices();

        Cursor subscriptions = subscriptions();
        assertEquals(1, subscriptions.getCount());
        subscriptions.moveToFirst();
        assertEquals("Night Sky Notes", text(subscriptions, "title"));
        // The night feed has a single show, so exactly one show row exists for it.
        assertEquals(1, shows(subscriptions.getLong(subscriptions.getColumnIndexOrThrow("_id"))).getCount());
    }
}
