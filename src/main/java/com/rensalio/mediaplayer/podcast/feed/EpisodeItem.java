package com.rensalio.mediaplayer.podcast.feed;

import android.content.ContentValues;

/**
 * One feed item: title and description under those keys, publicationDate in epoch milliseconds,
 * and the enclosure's url, length and type as mediaURL, mediaSize and type.
 */
public class EpisodeItem
{
	final ContentValues values = new ContentValues();

	public ContentValues getValues()
	{
		return values;
	}

	public String getMediaUrl()
	{
		return values.getAsString("mediaURL");
	}
}
