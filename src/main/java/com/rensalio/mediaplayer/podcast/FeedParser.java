package com.rensalio.mediaplayer.podcast;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rensalio.mediaplayer.podcast.feed.FeedRequest;

import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a subscription's feed: the channel's values, its icon included, are collected for the
 * podcasts row, and each episode with media is inserted as a show of the subscription.
 */
public class FeedParser
{
	final Context	context;
	/**
	 * Set by the caller when it wants the title of the feed's first episode with media, which is
	 * then left in feedTitle.
	 */
	boolean			titleNeeded	= false;
	String			feedTitle	= null;

	FeedParser(Context context)
	{
		this.context = context;
	}

	void parse(String url, ContentValues channelValues, long subscriptionId) throws IOException, XmlPullParserException
	{
		try (InputStream in = new URL(url).openStream())
		{
			new FeedRequest(new ShowUpdateCallback(this, channelValues, new ByteArrayOutputStream()),
					new ShowInsertCallback(this, subscriptionId)).read(in);
		}
	}

	/**
	 * Returns null when the image cannot be fetched or decoded.
	 */
	Bitmap loadBitmap(String url)
	{
		try (InputStream in = new URL(url).openStream())
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			Log.w("podcast", "error while loading the icon: " + e.getMessage());
			return null;
		}
	}

	void moveKey(ContentValues values, String from, String to)
	{
		moveKeyIfPresent(values, from, to);
	}

	/**
	 * Moves the value, as text, from one key to the other; returns false, changing nothing, when
	 * there is none.
	 */
	boolean moveKeyIfPresent(ContentValues values, String from, String to)
	{
		if (!values.containsKey(from))
		{
			return false;
		}
		values.put(to, values.getAsString(from));
		values.remove(from);
		return true;
	}
}
