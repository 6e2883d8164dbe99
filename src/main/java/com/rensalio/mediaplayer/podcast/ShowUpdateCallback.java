/*
 * Channel listener that gathers a feed's channel details into the shared ContentValues for the
 * podcasts table. It copies the parsed values and downloads the channel image through
 * FeedParser.loadBitmap. It then scales the image to 120 by 120 and stores it PNG-encoded as the
 * icon blob. Finally it removes pubDate and thumbnail, for which the podcasts table has no column,
 * and moves lastBuildDate to last_checked.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.rensalio.mediaplayer.podcast.feed.ChannelItem;
import com.rensalio.mediaplayer.podcast.feed.ChannelListener;
import com.rensalio.mediaplayer.podcast.feed.FeedRequest;

import java.io.ByteArrayOutputStream;

class ShowUpdateCallback implements ChannelListener {
	final FeedParser feedUpdater;
	final ContentValues values;
	final ByteArrayOutputStream stream;

	ShowUpdateCallback(FeedParser feedUpdater, ContentValues values, ByteArrayOutputStream stream) {
		this.feedUpdater = feedUpdater;
		this.values = values;
		this.stream = stream;
	}

	@Override
	public void onItem(FeedRequest req, ChannelItem item) {
		values.putAll(item.getValues());
		String iconUrl = item.getImageUrl();
		if (iconUrl != null) {
			Bitmap icon = feedUpdater.loadBitmap(iconUrl);
			if (icon != null) {
				// Scaling to a fixed 120 by 120 ignores the aspect ratio, so non-square artwork is
				// stretched; filter true smooths the result.
				icon = Bitmap.createScaledBitmap(icon, 120, 120, true);
				// PNG is lossless, so the quality argument of 100 has no effect.
				icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
				values.put(PodcastDatabaseHelper.podcastIcon, stream.toByteArray());
			}
		}
		values.remove("pubDate");
		values.remove("thumbnail");
		feedUpdater.moveKey(values, "lastBuildDate", PodcastDatabaseHelper.podcastLastChecked);

	}

}
