package com.rensalio.mediaplayer.podcast.feed;

/**
 * Receives a feed's channel once the whole feed has been read.
 */
public interface ChannelListener
{
	void onItem(FeedRequest req, ChannelItem item);
}
