// Stand-in for Android's media provider (authority "media"), which Robolectric does not have: a
// SQLite store of the audio rows that the media scanner would insert, with the albums, artists,
// an artist's albums, playlists and their members derived from them, and the "filter" query
// parameter. Runs and tests register it and insert tracks into it.
package mediaprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ALBUM_ID = 4;
    private static final int ARTISTS = 5;
    private static final int ARTIST_ID = 6;
    private static final int ARTIST_ALBUMS = 7;
    private static final int PLAYLISTS = 8;
    private static final int PLAYLIST_ID = 9;
    private static final int MEMBERS = 10;
    private static final int MEMBER_ID = 11;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The volume segment matched by * is ignored, so internal and external URIs share one
        // store, unlike the platform's provider, which keeps each volume in its own database.
        matcher.addURI("media", "*/audio/media", AUDIO);
        matcher.addURI("media", "*/audio/media/#", AUDIO_ID);
        matcher.addURI("media", "*/audio/albums", ALBUMS);
        matcher.addURI("media", "*/audio/albums/#", ALBUM_ID);
        matcher.addURI("media", "*/audio/artists", ARTISTS);
        matcher.addURI("media", "*/audio/artists/#", ARTIST_ID);
        matcher.addURI("media", "*/audio/artists/#/albums", ARTIST_ALBUMS);
        matcher.addURI("media", "*/audio/playlists", PLAYLISTS);
        matcher.addURI("media", "*/audio/playlists/#", PLAYLIST_ID);
        matcher.addURI("media", "*/audio/playlists/#/members", MEMBERS);
        matcher.addURI("media", "*/audio/playlists/#/members/#", MEMBER_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " title_key TEXT, artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT,"
                        + " album_key TEXT, album_id INTEGER, album_art TEXT, duration INTEGER, track INTEGER,"
                        + " _data TEXT, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE artist_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist_key TEXT UNIQUE)");
                db.execSQL("CREATE TABLE album_keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_key TEXT UNIQUE)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE TRIGGER audio_cleanup AFTER DELETE ON audio BEGIN"
                        + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END");
                db.execSQL("CREATE TRIGGER playlist_cleanup AFTER DELETE ON playlists BEGIN"
                        + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END");
                db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album, album_key,"
                        + " MAX(album_art) AS album_art, artist, artist_id, COUNT(*) AS numsongs"
                        + " FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW playlist_members AS SELECT map._id AS _id, playlist_id, audio_id,"
                        + " play_order, title, title_key, artist, artist_id, album, album_id, duration,"
                        + " _data, is_music FROM audio_playlists_map map JOIN audio ON audio._id = audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The table or view behind each kind of URI.
     */
    private static String table(int match) {
        switch (match) {
        case AUDIO:
        case AUDIO_ID:
            return "audio";
        case ALBUMS:
        case ALBUM_ID:
        case ARTIST_ALBUMS:
            return "album_info";
        case ARTISTS:
        case ARTIST_ID:
            return "artist_info";
        case PLAYLISTS:
        case PLAYLIST_ID:
            return "playlists";
        case MEMBERS:
            return "playlist_members";
        case MEMBER_ID:
            return "audio_playlists_map";
        default:
            throw new IllegalArgumentException("Unknown URI");
        }
    }

    /**
     * What the URI itself selects: a row by its id, an artist's albums, a playlist's members, and
     * the words of the "filter" parameter.
     */
    private static String[] uriSelection(Uri uri, int match) {
        switch (match) {
        case AUDIO_ID:
        case ALBUM_ID:
        case ARTIST_ID:
        case PLAYLIST_ID:
        case MEMBER_ID:
            return new String[] { "_id = ?", uri.getLastPathSegment() };
        case ARTIST_ALBUMS:
            return new String[] { "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)",
                    uri.getPathSegments().get(3) };
        case MEMBERS:
            return new String[] { "playlist_id = ?", uri.getPathSegments().get(3) };
        }
        // Unlike the platform's provider, which splits the filter into words and matches each one
        // against the collation keys, the whole decoded string here is one LIKE pattern on the
        // plain names, so an album filter "Abbey Road Beatles" misses album "Abbey Road" by "The
        // Beatles", whose searched text is "Abbey Road The Beatles".
        String filter = uri.getQueryParameter("filter");
        if (filter == null || filter.isEmpty()) {
            return null;
        }
        // callers put Uri.encode(words) in it, as the platform's provider expects
        filter = Uri.decode(filter);
        String searched = match == ARTISTS ? "artist" : match == ALBUMS ? "album || ' ' || artist"
                : "title || ' ' || artist || ' ' || album";
        return new String[] { searched + " LIKE ?", "%" + filter + "%" };
    }

    private static String where(String[] own, String selection) {
        return own == null ? selection : DatabaseUtils.concatenateWhere(own[0], selection);
    }

    private static String[] whereArgs(String[] own, String[] selectionArgs) {
        if (own == null || selectionArgs == null) {
            return own == null ? selectionArgs : new String[] { own[1] };
        }
        return DatabaseUtils.appendSelectionArgs(new String[] { own[1] }, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = matcher.match(uri);
        String[] own = uriSelection(uri, match);
        Cursor cursor = helper.getReadableDatabase().query(table(match), projection,
                where(own, selection), whereArgs(own, selectionArgs), null, null, sortOrder);
        // Every cursor watches the external audio URI whatever was queried, where the platform's
        // provider registers the queried URI itself.
        cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = matcher.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (match == AUDIO) {
            row.put("title_key", MediaStore.Audio.keyFor(row.getAsString("title")));
            row.put("artist_key", MediaStore.Audio.keyFor(row.getAsString("artist")));
            row.put("album_key", MediaStore.Audio.keyFor(row.getAsString("album")));
            row.put("artist_id", keyId(db, "artist_keys", "artist_key", row.getAsString("artist_key")));
            row.put("album_id", keyId(db, "album_keys", "album_key", row.getAsString("album_key")));
        } else if (match == MEMBERS) {
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        String table = match == MEMBERS ? "audio_playlists_map" : table(match);
        long id = db.insertOrThrow(table, null, row);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * The id that the key has, given to it on its first use.
     */
    private static long keyId(SQLiteDatabase db, String table, String column, String key) {
        ContentValues values = new ContentValues();
        values.put(column, key);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + column + " = ?",
                new String[] { key });
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        String[] own = uriSelection(uri, match);
        String table = match == MEMBERS ? "audio_playlists_map" : table(match);
        int count = helper.getWritableDatabase().delete(table, where(own, selection),
                whereArgs(own, selectionArgs));
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        String[] own = uriSelection(uri, match);
        int count = helper.getWritableDatabase().update(table(match), values, where(own, selection),
                whereArgs(own, selectionArgs));
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, unlike the platform's provider, which gives the MIME type of
        // the row or directory.
        return null;
    }
}
