/*
 * Dialog button listener for ArtistAlbumsFragment that deletes the tracks in that fragment's
 * selectedTrackIds, using the application context rather than the activity.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

import com.rensalio.mediaplayer.util.MediaUtils;

class SelectionClickListener implements DialogInterface.OnClickListener {
	final ArtistAlbumsFragment fragment;

	SelectionClickListener(ArtistAlbumsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.deleteTracks(fragment.getActivity().getApplicationContext(),
				fragment.selectedTrackIds);
	}
}
