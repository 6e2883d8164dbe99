/*
 * Static helpers turn each request into an intent carrying an action and a URI: subscribe carries
 * the feed URL, update a subscription row URI, download a show row URI. onHandleIntent picks the
 * work by action, and any action other than subscribe or update is run as a download. IOException
 * and XmlPullParserException are logged rather than rethrown, so the status broadcast follows a
 * failed request as it does a successful one.
 */
package com.rensalio.mediaplayer.podcast;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Subscribes to feeds, reads them again and downloads shows, one request at a time on its own
 * thread. Status 2 is broadcast after each request, whether it worked or not.
 */
public class PodcastUpdateService extends IntentService
{
	private static final String	ACTION_SUBSCRIBE	= "com.rensalio.mediaplayer.podcast.SUBSCRIBE";
	private static final String	ACTION_UPDATE		= "com.rensalio.mediaplayer.podcast.UPDATE";
	private static final String	ACTION_DOWNLOAD		= "com.rensalio.mediaplayer.podcast.DOWNLOAD";

	public PodcastUpdateService()
	{
		super("PodcastUpdateService");
	}

	public static void subscribe(Context context, String url)
	{
		request(context, ACTION_SUBSCRIBE, Uri.parse(url));
	}

	/**
	 * Reads the subscription's feed again: new shows are added, and its last checked and latest
	 * show are updated.
	 */
	public static void updateSubscription(Context context, long subscriptionId)
	{
		request(context, ACTION_UPDATE, ContentUris.withAppendedId(SubscriptionProvider.CONTENT_URI, subscriptionId));
	}

	/**
	 * Downloads the show's media to its local path and records the file's length as its size.
	 */
	public static void downloadShow(Context context, long showId)
	{
		request(context, ACTION_DOWNLOAD, ContentUris.withAppendedId(PodcastContentProvider.CONTENT_URI, showId));
	}

	private static void request(Context context, String action, Uri data)
	{
		context.startService(new Intent(action, data, context, PodcastUpdateService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			if (ACTION_SUBSCRIBE.equals(intent.getAction()))
			{
				addSubscription(intent.getDataString());
			}
			else if (ACTION_UPDATE.equals(intent.getAction()))
			{
				refresh(intent.getData());
			}
			else
			{
				download(intent.getData());
			}
		}
		catch (IOException | XmlPullParserException e)
		{
			Log.w("podcast", "error while updating " + intent.getData() + ": " + e);
		}
		new PodcastStatusBroadcaster(this).sendStatus(2);
	}

	private void addSubscription(String url) throws IOException, XmlPullParserException
	{
		// The url stands as the title until the feed gives one.
		ContentValues values = new ContentValues();
		values.put(PodcastDatabaseHelper.podcastUrl, url);
		values.put(PodcastDatabaseHelper.podcastTitle, url);
		// A null URI from the insert is taken as an existing subscription to this url and ends the
		// request without reading the feed.
		Uri subscription = getContentResolver().insert(SubscriptionProvider.CONTENT_URI, values);
		if (subscription == null)
		{
			Log.w("podcast", "already subscribed to " + url);
			return;
		}
		try
		{
			readFeed(subscription, url);
		}
		catch (IOException | XmlPullParserException e)
		{
			// When the first read of the feed fails, the new row is removed so the bad url leaves
			// no subscription behind; the error is rethrown so onHandleIntent logs it.
			getContentResolver().delete(subscription, null, null);
			throw e;
		}
	}

	private void refresh(Uri subscription) throws IOException, XmlPullParserException
	{
		// The url is found by the row id, the subscription URI's last segment; an unknown id finds
		// no row and no feed is read.
		try (Cursor cursor = getContentResolver().query(SubscriptionProvider.CONTENT_URI,
				new String[] { PodcastDatabaseHelper.podcastUrl }, PodcastDatabaseHelper.podcastId + " = ?",
				new String[] { subscription.getLastPathSegment() }, null))
		{
			if (cursor.moveToFirst())
			{
				readFeed(subscription, cursor.getString(0));
			}
		}
	}

	private void readFeed(Uri subscription, String url) throws IOException, XmlPullParserException
	{
		ContentValues values = new ContentValues();
		FeedParser parser = new FeedParser(this);
		// With titleNeeded set, the parser keeps the title of the first episode with media, which
		// is stored as the latest show title in the same update as the channel values it
		// collected.
		parser.titleNeeded = true;
		// parseId takes the id from the URI's last segment, e.g. CONTENT_URI/42 gives 42, which
		// the inserted shows carry as their subscription.
		parser.parse(url, values, ContentUris.parseId(subscription));
		if (parser.feedTitle != null)
		{
			values.put(PodcastDatabaseHelper.podcastLatestShowTitle, parser.feedTitle);
		}
		getContentResolver().update(subscription, values, null, null);
	}

	private void download(Uri show) throws IOException
	{
		String url;
		String path;
		try (Cursor cursor = getContentResolver().query(show, null, null, null, null))
		{
			PodcastCursor podcast = new PodcastCursor(cursor);
			url = podcast.getUrl();
			path = podcast.getLocalPath(this);
		}
		// Copies in 8192-byte blocks; read returns -1 at the end of the stream, and each write
		// takes only count bytes because a block can be partly filled.
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(path))
		{
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) != -1;)
			{
				out.write(buffer, 0, count);
			}
		}
		ContentValues values = new ContentValues();
		// The size is the length of the file on disk, e.g. three full blocks and one of 100 bytes
		// give 24676.
		values.put(PodcastDatabaseHelper.showFileSize, new File(path).length());
		// The provider's update uses only the show id from this URI and notifies CONTENT_URI, so
		// open show lists reload with the new size.
		getContentResolver().update(show, values, null, null);
	}
}
