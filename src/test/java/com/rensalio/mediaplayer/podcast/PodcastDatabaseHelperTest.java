/*
 * Tests the upgrade path of PodcastDatabaseHelper. The Before step writes a version 1
 * podcastdata.db by hand with one podcast and one show, and each test then opens the file through
 * the helper, which brings it to version 2. One test checks that both rows survive, with the
 * show's podcast and length now read as subscriptionId and fileSize. The other checks that an
 * insert repeating the stored feed's title and url is refused.
 */
package com.rensalio.mediaplayer.podcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PodcastDatabaseHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A version 1 file as an older release left it: a show names its subscription podcast and its
     * size length.
     */
    @Before
    public void createVersion1Database() {
        // In a fresh test app the databases directory may not exist yet, and openOrCreateDatabase
        // does not create parent directories.
        app.getDatabasePath("podcastdata.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("podcastdata.db"), null);
        db.execSQL("create table podcasts (_id integer primary key autoincrement, title text not null, description text,"
                + " url text not null, iconurl text, last_checked text not null default CURRENT_TIMESTAMP,"
                + " latest_show_id integer, latest_show_title text, icon blob)");
        db.execSQL("create table shows (_id integer primary key autoincrement, podcast integer not null,"
                + " title text not null, description text, url text not null, length integer, type text,"
                + " show_date text not null default CURRENT_TIMESTAMP)");
        db.execSQL("insert into podcasts (_id, title, url, last_checked) values (7, 'Old Feed', 'http://old/feed.xml',"
                + " '2015-03-01 08:00:00')");
        db.execSQL("insert into shows (_id, podcast, title, url, length, show_date) values (40, 7, 'Old Show',"
                + " 'http://old/show.mp3', 1234, '2015-02-28 20:00:00')");
        // With the version set to 1 rather than left at 0, the helper's next open runs its upgrade
        // from 1 to 2 instead of creating the tables.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void version1UpgradesTo2KeepingItsRows() {
        // The first open through the helper is what triggers the upgrade.
        SQLiteDatabase db = new PodcastDatabaseHelper(app).getReadableDatabase();
        assertEquals(2, db.getVersion());

        Cursor podcast = db.rawQuery("select title, url, last_checked from podcasts where _id = 7", null);
        podcast.moveToFirst();
        assertEquals("Old Feed", podcast.getString(0));
        assertEquals("http://old/feed.xml", podcast.getString(1));
        assertEquals("2015-03-01 08:00:00", podcast.getString(2));

        // The old podcast column value 7 and length value 1234 must come back under the new column
        // names.
        Cursor show = db.rawQuery("select subscriptionId, title, url, fileSize, show_date from shows where _id = 40", null);
        show.moveToFirst();
        assertEquals(7, show.getLong(0));
        assertEquals("Old Show", show.getString(1));
        assertEquals("http://old/show.mp3", show.getString(2));
        assertEquals(1234, show.getLong(3));
        assertEquals("2015-02-28 20:00:00", show.getString(4));
    }

    @Test
    public void afterTheUpgradeAFeedIsStillSubscribedOnce() {
        ContentValues again = new ContentValues();
        again.put("title", "Old Feed");
        again.put("url", "http://old/feed.xml");
        // insert returns -1 when the row is rejected; the only stored row shares this title and
        // url.
        assertEquals(-1, new PodcastDatabaseHelper(app).getWritableDatabase().insert("podcasts", null, again));
    }
}
