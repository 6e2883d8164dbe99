package com.rensalio.mediaplayer.podcast.feed;

/**
 * Receives each item of a feed as soon as it has been read, in feed order.
 */
public interface EntryListener
{
	void onEntry(FeedRequest req, EpisodeItem item);
}
