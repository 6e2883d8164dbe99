/*
 * Feed entry listener that turns each parsed episode with a media URL into a row of the shows
 * table for one subscription, inserted through the content resolver at
 * PodcastContentProvider.SHOWS_URI. Before the insert, FeedParser's moveKey helpers rename the
 * parser's field names to the table's columns. The title of the first such entry that arrives
 * while titleNeeded is set is stored on the FeedParser as feedTitle.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentValues;
import android.util.Log;

import com.rensalio.mediaplayer.podcast.feed.EntryListener;
import com.rensalio.mediaplayer.podcast.feed.EpisodeItem;
import com.rensalio.mediaplayer.podcast.feed.FeedRequest;

class ShowInsertCallback implements EntryListener {
	final FeedParser feedUpdater;
	final long subscriptionId;

	ShowInsertCallback(FeedParser feedUpdater, long subscriptionId) {
		this.feedUpdater = feedUpdater;
		this.subscriptionId = subscriptionId;
	}

	@Override
	public void onEntry(FeedRequest req, EpisodeItem item) {
		// Entries whose media URL is null or empty are skipped entirely, including for the feed
		// title.
		if (item.getMediaUrl() != null && item.getMediaUrl().length() != 0) {
			ContentValues values = item.getValues();

			values.put(PodcastDatabaseHelper.showSubscriptionId, subscriptionId);
			// mediaURL becomes the url column and mediaSize becomes fileSize.
			feedUpdater.moveKey(values, "mediaURL", PodcastDatabaseHelper.showUrl);
			feedUpdater.moveKey(values, "mediaSize", PodcastDatabaseHelper.showFileSize);
			// When publicationDate is present it is moved to show_date and rewritten with
			// getAsLong, which turns a Number or numeric string into a Long, or null if it cannot.
			if (feedUpdater.moveKeyIfPresent(values, "publicationDate", PodcastDatabaseHelper.showDate))
				values.put(PodcastDatabaseHelper.showDate, values.getAsLong(PodcastDatabaseHelper.showDate));
			
			// "url" is the same name as PodcastDatabaseHelper.showUrl, so only entries that ended
			// up with a url column are inserted.
			if (values.containsKey("url")) {
			
				try {
					feedUpdater.context.getContentResolver().insert(PodcastContentProvider.SHOWS_URI, values);
				}
				catch (IllegalArgumentException ex) {
					// An IllegalArgumentException from the insert is only logged, so the remaining
					// entries are still processed.
					Log.w("Podcat", "error while inserting podcast: " + ex.getMessage());
				}
			}

			// Runs even when the insert above was skipped or failed.
			if (feedUpdater.titleNeeded) {
				feedUpdater.feedTitle = values.get("title").toString();
				feedUpdater.titleNeeded = false;
			}
		}
	}
}
