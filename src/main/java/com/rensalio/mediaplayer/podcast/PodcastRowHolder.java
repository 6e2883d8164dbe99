package com.rensalio.mediaplayer.podcast;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views so bindView fills them without repeated lookups; it is stored as the
 * row view's tag.
 */
class PodcastRowHolder
{

	TextView				titleView;
	TextView				dateView;
	ImageView				playIndicator;
	TextView				fileSizeView;
	final PodcastListAdapter	adapter;

	PodcastRowHolder(PodcastListAdapter adapter)
	{
		this.adapter = adapter;
	}
	

}
