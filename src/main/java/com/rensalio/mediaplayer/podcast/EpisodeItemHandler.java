/*
 * Receives each episode parsed from a feed and turns it into a row for the podcast content
 * provider, tagged with the subscription id given at construction. Episodes without a media URL
 * are skipped. It shares state with FeedParser: it uses the parser's key-renaming helpers and
 * context, and writes the parser's feedTitle once, guarded by the titleNeeded flag.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentValues;
import android.util.Log;

import com.rensalio.mediaplayer.podcast.feed.EntryListener;
import com.rensalio.mediaplayer.podcast.feed.EpisodeItem;
import com.rensalio.mediaplayer.podcast.feed.FeedRequest;

/**
 * Stores each parsed episode for the subscription; does not handle channel info nor image info.
 */
class EpisodeItemHandler implements EntryListener {
    final FeedParser feedParser;
    final Integer subscriptionId;

    EpisodeItemHandler(FeedParser feedParser, Integer subscriptionId) {
        this.feedParser = feedParser;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void onEntry(FeedRequest feedRequest, EpisodeItem episodeItem) {
        // A null or empty media URL means there is nothing to play, so no row is stored and the
        // title is not taken from it.
        if (episodeItem.getMediaUrl() != null && episodeItem.getMediaUrl().length() != 0) {
            ContentValues values = episodeItem.getValues();
            // Parsed keys are renamed to the provider's column names before insert.
            feedParser.moveKey(values, "mediaURL", "url");
            feedParser.moveKey(values, "mediaSize", "fileSize");
            values.put("subscriptionId", subscriptionId);

            // show_date is rewritten as a Long only when moveKeyIfPresent reports success.
            if (feedParser.moveKeyIfPresent(values, "publicationDate", "show_date")) {
                values.put("show_date", values.getAsLong("show_date"));
            }

            // Rows are inserted only when a url column exists after the renaming.
            if (values.containsKey("url")) {
                try {
                    feedParser.context.getContentResolver().insert(PodcastContentProvider.CONTENT_URI, values);
                } catch (IllegalArgumentException e) {
                    Log.w("podcast", "error while inserting podcast: " + e.getMessage());
                }
            }

            // remember the title of the first episode
            if (feedParser.titleNeeded) {
                feedParser.feedTitle = values.get("title").toString();
                // Clearing the flag keeps later episodes from overwriting the first title.
                feedParser.titleNeeded = false;
            }
        }
    }
}
