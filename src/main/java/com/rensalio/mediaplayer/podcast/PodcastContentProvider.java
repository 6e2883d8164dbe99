/*
 * Serves the shows table of PodcastDatabaseHelper's database under the paths podcasts and shows,
 * each with a /# form for one row. query reads through a join that adds the owning subscription's
 * title. insert refuses a url the subscription already has, and update writes the single show
 * named by the row URI. Each change notifies CONTENT_URI, the URI every returned cursor watches,
 * so loaders on either path reload. Deletes are refused.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The shows table, under two names: CONTENT_URI and SHOWS_URI, each with /ID for one show. Rows
 * read here also carry their subscription's title as subscriptionTitle.
 */
public class PodcastContentProvider extends ContentProvider
{
	private static final String		AUTHORITY	= "com.rensalio.mediaplayer.podcast.PodcastContentProvider";
	public static final Uri			CONTENT_URI	= Uri.parse("content://" + AUTHORITY + "/podcasts");
	public static final Uri			SHOWS_URI	= Uri.parse("content://" + AUTHORITY + "/shows");

	/**
	 * The subquery renames the podcasts columns to sid and subscriptionTitle so they do not clash
	 * with the show's own _id and title; a show with no matching subscription still appears, with
	 * a null subscriptionTitle.
	 */
	private static final String		SHOWS_WITH_SUBSCRIPTION_TITLE	= "shows LEFT JOIN (SELECT _id AS sid, title AS subscriptionTitle FROM podcasts) ON sid = subscriptionId";

	private static final int		SHOWS		= 1;
	private static final int		SHOW		= 2;
	private static final UriMatcher	uriMatcher	= new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		// Both path names map to the same codes, so shows/5 and podcasts/5 both name show 5.
		uriMatcher.addURI(AUTHORITY, "podcasts", SHOWS);
		uriMatcher.addURI(AUTHORITY, "shows", SHOWS);
		uriMatcher.addURI(AUTHORITY, "podcasts/#", SHOW);
		uriMatcher.addURI(AUTHORITY, "shows/#", SHOW);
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
		switch (uriMatcher.match(uri))
		{
		case SHOW:
			// The path's id is added to the caller's selection as a bound argument, e.g. shows/7
			// with selection "title = ?" becomes "(title = ?) AND (showId column = ?)" with args
			// [t, "7"].
			selection = DatabaseUtils.concatenateWhere(selection, PodcastDatabaseHelper.showId + " = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
			break;
		case SHOWS:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor cursor = helper.getReadableDatabase().query(SHOWS_WITH_SUBSCRIPTION_TITLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Cursors watch CONTENT_URI whatever URI was queried, because insert and update notify
		// only that URI.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	/**
	 * A show whose url the subscription already has is refused with IllegalArgumentException, so
	 * reading a feed again adds only its new shows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		String url = values.getAsString(PodcastDatabaseHelper.showUrl);
		// The duplicate test is per subscription: the same url under another subscription is
		// stored.
		if (DatabaseUtils.queryNumEntries(db, PodcastDatabaseHelper.showsTable, PodcastDatabaseHelper.showSubscriptionId
				+ " = ? AND " + PodcastDatabaseHelper.showUrl + " = ?",
				new String[] { values.getAsString(PodcastDatabaseHelper.showSubscriptionId), url }) != 0)
		{
			throw new IllegalArgumentException("show already stored: " + url);
		}
		long id = db.insert(PodcastDatabaseHelper.showsTable, null, values);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		// db.insert returns -1 when the row cannot be written; null is then returned, after the
		// change notice has already been sent.
		return id == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	/**
	 * Updates the show the row URI names.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// The caller's selection and args are ignored; only the id in the URI's last path segment
		// picks the row.
		int count = helper.getWritableDatabase().update(PodcastDatabaseHelper.showsTable, values,
				PodcastDatabaseHelper.showId + " = ?", new String[] { uri.getLastPathSegment() });
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("shows are not deleted");
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
