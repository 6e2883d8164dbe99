/*
 * Serves the podcast subscriptions and each subscription's shows to content resolvers, over a
 * database helper created in onCreate. query sends a URI to one of two tables by its match code.
 * insert, update and delete write only the podcasts table, and each successful write notifies
 * CONTENT_URI. Subscription cursors listen on that URI, so they reload after any change.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * The podcasts table: CONTENT_URI lists the subscriptions, CONTENT_URI/ID is one of them and
 * CONTENT_URI/ID/podcasts its shows.
 */
public class SubscriptionProvider extends ContentProvider
{
	/**
	 * Both CONTENT_URI and the matcher patterns are built from this authority, so they change
	 * together.
	 */
	private static final String		AUTHORITY			= "com.rensalio.mediaplayer.podcast.SubscriptionProvider";
	public static final Uri			CONTENT_URI			= Uri.parse("content://" + AUTHORITY + "/subscriptions");

	/**
	 * Match codes uriMatcher returns; any other URI gets NO_MATCH and falls to query's default
	 * case.
	 */
	private static final int		SUBSCRIPTIONS		= 1;
	private static final int		SUBSCRIPTION_SHOWS	= 2;
	private static final UriMatcher	uriMatcher			= new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		uriMatcher.addURI(AUTHORITY, "subscriptions", SUBSCRIPTIONS);
		// "#" matches one numeric segment, so subscriptions/12/podcasts gives SUBSCRIPTION_SHOWS
		// and path segment 1 is "12".
		uriMatcher.addURI(AUTHORITY, "subscriptions/#/podcasts", SUBSCRIPTION_SHOWS);
	}

	private PodcastDatabaseHelper	helper;

	@Override
	public boolean onCreate()
	{
		helper = new PodcastDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor;
		switch (uriMatcher.match(uri))
		{
		case SUBSCRIPTIONS:
			cursor = helper.getReadableDatabase().query(PodcastDatabaseHelper.podcastsTable, projection, selection,
					selectionArgs, null, null, sortOrder);
			// Watching CONTENT_URI lets the notifyChange calls in insert, update and delete
			// refresh this cursor.
			cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
			return cursor;
		// The caller's selection is ANDed with the subscription filter, and the id goes after its
		// args to bind the last "?": selection "x = ?" with ["a"] becomes "(x = ?) AND (filter =
		// ?)" with ["a", "12"].
		case SUBSCRIPTION_SHOWS:
			// Newest first. The shows change through PodcastContentProvider, which notifies its own
			// URI.
			cursor = helper.getReadableDatabase().query(PodcastDatabaseHelper.showsTable, projection,
					DatabaseUtils.concatenateWhere(selection, PodcastDatabaseHelper.showSubscriptionId + " = ?"),
					DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) }),
					null, null, sortOrder != null ? sortOrder : PodcastDatabaseHelper.showDate + " DESC");
			cursor.setNotificationUri(getContext().getContentResolver(), PodcastContentProvider.CONTENT_URI);
			return cursor;
		default:
			// The single-subscription URI has no match code, so it lands here too.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Returns null when the feed url is already subscribed.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// The uri argument is not read; values always go to the podcasts table, and
		// SQLiteDatabase.insert gives -1 when the row is not written.
		long id = helper.getWritableDatabase().insert(PodcastDatabaseHelper.podcastsTable, null, values);
		if (id == -1)
		{
			return null;
		}
		// Listeners are told only after a row was really added.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	/**
	 * Updates the subscription the row URI names.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// selection and selectionArgs are not used; the row is the URI's last segment, "7" for
		// subscriptions/7. Listeners are notified even when the count is 0.
		int count = helper.getWritableDatabase().update(PodcastDatabaseHelper.podcastsTable, values,
				PodcastDatabaseHelper.podcastId + " = ?", new String[] { uri.getLastPathSegment() });
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	/**
	 * Deletes the subscription the row URI names.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// As with update, only the last path segment picks the row.
		int count = helper.getWritableDatabase().delete(PodcastDatabaseHelper.podcastsTable,
				PodcastDatabaseHelper.podcastId + " = ?", new String[] { uri.getLastPathSegment() });
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		// No MIME type is given for any URI.
		return null;
	}
}
