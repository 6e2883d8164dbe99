package com.rensalio.mediaplayer.podcast.feed;

import android.content.ContentValues;

/**
 * A feed's channel: title, description and lastBuildDate under those keys, and the URL of its
 * image.
 */
public class ChannelItem
{
	final ContentValues	values		= new ContentValues();
	String				imageUrl	= null;

	public ContentValues getValues()
	{
		return values;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}
}
