/*
 * Dialog listener that calls finish() on the AddPodcast it was built with, whichever button
 * (which) was pressed.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final AddPodcast podcast;

	FinishOnClickListener(AddPodcast addPodcast) {
		podcast = addPodcast;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		podcast.finish();
	}
}
