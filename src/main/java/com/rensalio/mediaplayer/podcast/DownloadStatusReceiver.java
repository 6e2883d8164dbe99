/*
 * Clears the refresh spinner on the owning EpisodeListFragment's options menu when a local status
 * broadcast reports status 2, and ignores every other status; nothing happens before that fragment
 * has created its menu.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.rensalio.mediaplayer.R;

class DownloadStatusReceiver extends BroadcastReceiver
{
	final EpisodeListFragment fragment;

	DownloadStatusReceiver(EpisodeListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		MenuItem refreshItem = null;
		if(fragment.optionsMenu!=null)
		{
			refreshItem = fragment.optionsMenu.findItem(R.id.refresh);
		}
		
		// A broadcast without the status extra defaults to 2, so it also clears the spinner.
		switch(intent.getIntExtra("com.rensalio.mediaplayer.podcast.STATUS", 2))
		{
		case 2:
			if(refreshItem!=null)
			{
				refreshItem.setActionView(null);
				
			}
			break;
		default:
			
		}
	}

}
