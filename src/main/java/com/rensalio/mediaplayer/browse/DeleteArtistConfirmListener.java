/*
 * On the delete dialog's confirm button, deletes the tracks ArtistsFragment stored in
 * selectedTrackIds, then schedules a list redraw through the fragment's refresh handler.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

import com.rensalio.mediaplayer.util.MediaUtils;

class DeleteArtistConfirmListener implements DialogInterface.OnClickListener {
	final ArtistsFragment fragment;

	DeleteArtistConfirmListener(ArtistsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses the application context, which stays valid after the dialog and activity close.
		MediaUtils
				.deleteTracks(fragment.getActivity().getApplicationContext(),
						fragment.selectedTrackIds);
		// The redraw is delayed by 400 ms; ArtistsRefreshHandler ignores the message code 0.
		fragment.refreshHandler.sendEmptyMessageDelayed(0, 400);
	}
}
