package com.rensalio.mediaplayer.podcast;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The search results' artwork by row position, holding at most maxBytes of bitmaps.
 */
class ThumbnailCache extends LruCache<Integer, Bitmap>
{
	ThumbnailCache(PodcastSearchAdapter adapter, int maxBytes, PodcastSearchFragment fragment)
	{
		super(maxBytes);
	}

	@Override
	protected int sizeOf(Integer position, Bitmap bitmap)
	{
		return bitmap.getByteCount();
	}
}
