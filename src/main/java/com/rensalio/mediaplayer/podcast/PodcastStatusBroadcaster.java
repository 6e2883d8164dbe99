package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class PodcastStatusBroadcaster
{
	private LocalBroadcastManager broadcastManager;
	
	public PodcastStatusBroadcaster(Context context)
	{
		broadcastManager = LocalBroadcastManager.getInstance(context);
	}
	
    /**
     * Sends in-process through LocalBroadcastManager. The action, extra key and category must
     * match the filter in EpisodeListFragment, where status 2 clears the refresh indicator.
     */
    public void sendStatus(int status)
    {
        Intent localIntent = new Intent();
        localIntent.setAction("com.rensalio.mediaplayer.podcast.BROADCAST");
        localIntent.putExtra("com.rensalio.mediaplayer.podcast.STATUS", status);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastManager.sendBroadcast(localIntent);
    }
}
