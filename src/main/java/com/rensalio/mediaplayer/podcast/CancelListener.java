/*
 * Dialog button handler that closes its dialog by cancelling it, so any cancel listener on that
 * dialog also runs.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener
{
	final PodcastListFragment	fragment;

	CancelListener(PodcastListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
