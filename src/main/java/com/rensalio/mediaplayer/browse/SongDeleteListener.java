/*
 * When the delete prompt's positive button is tapped, passes the folder fragment's current
 * songIds, with the application context, to MediaUtils.deleteTracks; the dialog and button
 * arguments are not read.
 */
package com.rensalio.mediaplayer.browse;

import android.content.DialogInterface;

import com.rensalio.mediaplayer.util.MediaUtils;

/**
 * The song delete prompt's positive button: deletes the long-pressed song.
 */
class SongDeleteListener implements DialogInterface.OnClickListener {
	final FolderFragment fragment;

	SongDeleteListener(FolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.deleteTracks(fragment.getActivity().getApplicationContext(), fragment.songIds);
	}
}
