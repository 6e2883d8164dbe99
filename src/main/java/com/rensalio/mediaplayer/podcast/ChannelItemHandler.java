package com.rensalio.mediaplayer.podcast;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.rensalio.mediaplayer.podcast.feed.ChannelItem;
import com.rensalio.mediaplayer.podcast.feed.ChannelListener;
import com.rensalio.mediaplayer.podcast.feed.FeedRequest;

import java.io.ByteArrayOutputStream;

/**
 * Called when the channel data (as opposed to the episode item data which is handled elsewhere) is parsed; collects
 * the channel data into the content values and stores a scaled icon so it can be used to show the thumbnail.
 */
class ChannelItemHandler implements ChannelListener {
    final FeedParser feedParser;
    final ContentValues values;
    final ByteArrayOutputStream iconStream;
    
    ChannelItemHandler(FeedParser feedParser, ContentValues values, ByteArrayOutputStream iconStream) {
        this.feedParser = feedParser;
        this.values = values;
        this.iconStream = iconStream;
    }
    
    @Override
    public void onItem(FeedRequest feedRequest , ChannelItem channelItem) {
        // Copies all channel fields first, so the removals and rename below act on the copied
        // values.
        values.putAll(channelItem.getValues());
        // store a scaled icon
        if (channelItem.getImageUrl() != null) {
            Bitmap bitmap = feedParser.loadBitmap(channelItem.getImageUrl());
            // Scaled to exactly 96x96 whatever the source aspect ratio; filter true smooths the
            // result.
            Bitmap tnBitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, true);

            // save the bitmap as PNG bytes
            tnBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream);

            // Quality 100 has no effect for lossless PNG.
            values.put("icon", iconStream.toByteArray());
        }

        // drop the fields that are not kept
        values.remove("pubDate");
        values.remove("thumbnail");
        // lastBuildDate is kept under last_checked, the column the subscription list shows.
        feedParser.moveKey(values, "lastBuildDate", "last_checked");
    }
}
