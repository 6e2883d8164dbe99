package com.rensalio.mediaplayer.podcast.feed;

import android.content.ContentValues;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One reading of an RSS 2.0 feed: each item goes to the entry listener as it is read, then the
 * channel goes to the channel listener.
 */
public class FeedRequest
{
	private final ChannelListener	channelListener;
	private final EntryListener		entryListener;

	public FeedRequest(ChannelListener channelListener, EntryListener entryListener)
	{
		this.channelListener = channelListener;
		this.entryListener = entryListener;
	}

	public void read(InputStream in) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		ChannelItem channel = new ChannelItem();
		EpisodeItem episode = null;
		// The channel image has a title and link of its own, which are not the channel's.
		boolean inImage = false;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			String name = parser.getName();
			if (event == XmlPullParser.END_TAG && name.equals("item"))
			{
				entryListener.onEntry(this, episode);
				episode = null;
			}
			else if (event == XmlPullParser.END_TAG && name.equals("image"))
			{
				inImage = false;
			}
			else if (event != XmlPullParser.START_TAG)
			{
				continue;
			}
			else if (name.equals("item"))
			{
				episode = new EpisodeItem();
			}
			else if (episode != null)
			{
				readEpisodeField(parser, name, episode.values);
			}
			else if (name.equals("image"))
			{
				inImage = true;
			}
			else if (inImage && name.equals("url"))
			{
				channel.imageUrl = parser.nextText().trim();
			}
			else if (!inImage && (name.equals("title") || name.equals("description") || name.equals("lastBuildDate")))
			{
				channel.values.put(name, parser.nextText().trim());
			}
		}
		channelListener.onItem(this, channel);
	}

	private void readEpisodeField(XmlPullParser parser, String name, ContentValues values)
			throws XmlPullParserException, IOException
	{
		if (name.equals("title") || name.equals("description"))
		{
			values.put(name, parser.nextText().trim());
		}
		else if (name.equals("enclosure"))
		{
			values.put("mediaURL", parser.getAttributeValue(null, "url"));
			values.put("mediaSize", parser.getAttributeValue(null, "length"));
			values.put("type", parser.getAttributeValue(null, "type"));
		}
		else if (name.equals("pubDate"))
		{
			// RFC 822 dates; one that does not parse is left out, and the show takes the insert
			// time.
			try
			{
				values.put("publicationDate", new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
						.parse(parser.nextText().trim()).getTime());
			}
			catch (ParseException e)
			{
			}
		}
	}
}
